/*
 * Keeps up to twenty registered bitmap images for a POS printer and turns them into printer
 * command bytes. A caller first loads the checker and command-factory classes by reflection with
 * setClassNameStruct. checkImage then validates width and alignment, converts the image file to
 * pixels through the checker and leaves the result in the pending struct m_TempSetBitmapStruct.
 * setBitmap copies that pending result into slot number-1 and resets it. The getters build
 * printing, setting, sideway (90 degree) or page-mode command data from a slot, either reusing
 * stored NV commands or generating fresh ones in createCommand, and they pass intermediate results
 * through the instance fields m_SidewayImageStruct and m_bPageModeCommandCreate.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * ビットマップイメージ操作クラス.
 *
 */
public class SetBitmap implements BaseSetBitmap{

	// イメージ管理クラス
   	/** イメージチェッククラス */
	protected BaseCheckImageFile m_CheckImageFile = null;
	/** イメージコマンドファクトリクラス */
	protected ImageCommandFactory m_ImageCommandFactory = null;

	/**
	 * コンストラクタ.
	 * システムで使用されるビットマップ情報を作成します.
	 */
	public SetBitmap(){
		//ビットマップ情報を作成する
		for(int ii=0;ii<m_SetBitmapStruct.length;ii++){
			// The field initializer that creates the 20-element array at the end of the class runs
			// before this constructor body, so the array exists here and every slot ends up
			// holding a reset struct; later lookups by number index it without null checks.
			m_SetBitmapStruct[ii]=new SetBitmapStruct();
			m_SetBitmapStruct[ii].reset();
		}
	}

	/**
	 * 使用するコンバータクラスセットします.
	 * @param classNameStruct コンバータクラスパラメータ構造体
	 * @exception Exception クラスの生成に失敗した場合
	 */
	@Override
	public void setClassNameStruct(ImageClassNameStruct classNameStruct)
		throws Exception{
		Object	Object;
		// Both classes are created through their no-argument constructors. A missing class, a
		// failing constructor or a wrong type (ClassCastException from the casts) all land in the
		// catch block below.
		try{
			//イメージチェッククラス
			Object = Class.forName(classNameStruct.getCheckImageFileClassName()).newInstance();
			m_CheckImageFile = (BaseCheckImageFile)Object;

			//イメージコマンドファクトリクラス
			Object = Class.forName(classNameStruct.getCommandFactoryClassName()).newInstance();
			m_ImageCommandFactory = (ImageCommandFactory)Object;
		}catch(Exception ex){
			// Both fields are cleared together so that a half-configured pair is never kept;
			// checkImage then refuses to run with the "Was not initialized." error until a later
			// call succeeds.
			m_CheckImageFile = null;
			m_ImageCommandFactory = null;
			throw (ex);
		}
	}

	/**
	 * 画像ダウンロードに必要な領域確認コマンドを取得します.<br>
	 * @param iCommandType GetImageCommandが取得できるコマンド種別
	 * @return 使用するコンバーターに依存した画像ダウンロードに必要な領域確認に送信するコマンドデータ
	 */
	@Override
	public byte[] getCheckFreeSizeCommand(int iCommandType){
		// The empty array is the result on every failure path: a null factory
		// (NullPointerException), a failing create, or a created object that is not a
		// BaseDownloadImageCommand10 (ClassCastException) are all swallowed by the catch block.
		byte[] abyRet = new byte[0];
		BaseDownloadImageCommand10 DownloadImageCommand = null;

		//イメージダウンロードコマンドを作成する
		try{
			//画像ダウンロードコマンドオブジェクトの初期化
			DownloadImageCommand = (BaseDownloadImageCommand10)m_ImageCommandFactory.create(iCommandType);

		}catch(Exception ex){
			// 作成できない場合は空のコマンドを返す
		}
		// create may also return null without throwing, which leaves the empty default in place.
		if(DownloadImageCommand!=null){
			//指定されたコマンドに対応する領域確認コマンドを取得する
			abyRet = DownloadImageCommand.getCheckFreeSizeCommand(iCommandType);
		}
		return abyRet;
	}

	/**
	 * イメージチェック情報リセットします.
	 */
	@Override
	public void clearImageData(){
		// The checker exists only after setClassNameStruct has succeeded; before that, clearing is
		// a no-op.
		if(m_CheckImageFile != null){
			//イメージチェックを初期化する
			m_CheckImageFile.clear();
		}
	}

	/**
	 * イメージチェック・コマンド作成の実施します（単方向印刷）.
	 * @param iRegistNum ビットマップ番号
	 * @param strFileName イメージファイル名
	 * @param iWidth 印字位置の基準となるイメージの幅
	 * @param iAlignment イメージの印字位置
	 * @param imageDataStruct コンバータ用のイメージ情報
	 * @param imageCommandStruct イメージ印刷コマンド構造体
	 * @return セットするイメージコマンド
	 * @exception IllegalParameterException 準備処理でエラーが発生した場合
	 * @exception PrinterImageException イメージの形式情報の取得に失敗した場合
	 */
	@Override
	public byte[] checkImage(int iRegistNum,String strFileName,int iWidth,int iAlignment,
						ImageDataStruct imageDataStruct,ImageCommandStruct imageCommandStruct)
						throws IllegalParameterException,PrinterImageException{
		// Passing null for the sideway struct does not always skip the sideway pass: the full
		// overload still builds a sideway copy when the DPI ratio is not 1.0.
		return checkImage(iRegistNum, strFileName, iWidth, iAlignment, imageDataStruct, imageCommandStruct,null);
	}

	/**
	 * イメージチェック・コマンド作成の実施します（単方向/双方向印刷）.
	 * @param iRegistNum ビットマップ番号
	 * @param strFileName イメージファイル名
	 * @param iWidth 印字位置の基準となるイメージの幅
	 * @param iAlignment イメージの印字位置
	 * @param imageDataStruct コンバータ用のイメージ情報
	 * @param imageCommandStruct イメージ印刷コマンド構造体
	 * @param sidewayImageCommandStruct 双方向オプション用のイメージ印刷コマンド構造体
	 * @return セットするイメージコマンド
	 * @exception IllegalParameterException 準備処理でエラーが発生した場合
	 * @exception PrinterImageException イメージの形式情報の取得に失敗した場合
	 */
	@Override
	public byte[] checkImage(int iRegistNum,String strFileName,int iWidth,int iAlignment
						,ImageDataStruct imageDataStruct,ImageCommandStruct imageCommandStruct,ImageCommandStruct sidewayImageCommandStruct)
						throws IllegalParameterException,PrinterImageException {
		byte[] abyRet = new byte[0];

		// 引数のnullチェック
		if(imageDataStruct == null){
			// The argument null checks run before the initialization check, so a null struct is
			// reported as a parameter error even on an unconfigured instance.
			throw new IllegalParameterException(1004, "imageDataStruct");
		}
		if(imageCommandStruct == null){
			throw new IllegalParameterException(1004, "imageCommandStruct");
		}
		// 画像コマンド構造体のコピー
		ImageCommandStruct imageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();
		// The conversion steps write width, height and scales into these clones rather than into
		// the caller's structs; only width and height are copied back to imageCommandStruct after
		// the main pass.
		ImageCommandStruct sidewayImageCommandStructClone = null;

		if(sidewayImageCommandStruct != null){
			sidewayImageCommandStructClone = (ImageCommandStruct)sidewayImageCommandStruct.clone();
		}else{
			// For example, with a DPI ratio of 2.0 and no sideway struct, a second clone of the
			// main struct is made and the 90 degree pass runs with it.
			if(imageDataStruct.getDPIRatio() != 1.0f){
				// dpi比が異なる場合は90度回転イメージのチェックを行うために回転用のコマンド構造体を作成する
				sidewayImageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();
			}
		}

		//イメージチェック、コマンド作成オブジェクトが存在するか？
		if(m_CheckImageFile==null || m_ImageCommandFactory==null){
			// This check follows the clone step, so clones are made even when the method then
			// fails here.
			throw new PrinterImageException(-1, "Was not initialized.");
		}

		//ビットマップ番号の範囲確認
		if(iRegistNum<1 || iRegistNum>20){
			// Numbers outside 1 to 20 also discard whatever result is pending from an earlier
			// check, so a following setBitmap cannot register stale data.
			m_TempSetBitmapStruct.reset();
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"bitmapNumber\" parameter is illegal.");
		}

		//ファイル名が存在するか？
		if(strFileName==null || strFileName.length()==0){
			//初期化を行う
			m_TempSetBitmapStruct.reset();
			// An empty or null file name unregisters the slot and drops the pending check. It
			// returns the empty array without touching the checker.
			m_SetBitmapStruct[iRegistNum-1].reset();
			return abyRet;
		}

		//前回オープンしたファイル名と同じか？
		if(!(m_TempSetBitmapStruct.getFileName().equals(strFileName))){
			//以前に指定されたイメージ情報を初期化する
			clearImageData();
		}

		//画像情報を初期化する
		m_TempSetBitmapStruct.reset();

		//画像のチェックを行う
		abyRet = checkAndGetImage(iRegistNum,strFileName,iWidth,iAlignment,imageDataStruct,imageCommandStructClone,false);
		// 幅と高さの設定
		imageCommandStruct.setImageWidth(imageCommandStructClone.getImageWidth());
		// The caller learns the converted pixel size (before scaling) from its own struct; no
		// other field of the struct is changed.
		imageCommandStruct.setImageHeight(imageCommandStructClone.getImageHeight());

		// 双方向印刷をサポートしない機種はnullが来る
		if(sidewayImageCommandStructClone == null){
			// Without a sideway clone, only the main pass runs.
			return abyRet;
		}

		// 双方向印刷用にイメージのチェックを行う
		checkAndGetImage(iRegistNum,strFileName,iWidth,iAlignment,imageDataStruct,sidewayImageCommandStructClone,true);
		// The sideway pass only fills the 90 degree fields of the pending struct. Its return value
		// is discarded, so the caller always gets the main pass result.
		return abyRet;
	}

	/**
	 * イメージチェック・コマンド作成の実施します.
	 * @param iRegistNum ビットマップ番号
	 * @param strFileName イメージファイル名
	 * @param iWidth 印字位置の基準となるイメージの幅
	 * @param iAlignment イメージの印字位置
	 * @param imageDataStruct コンバータ用のイメージ情報
	 * @param imageCommandStruct イメージ印刷コマンド構造体
	 * @param bSideway 双方向イメージのチェック・コマンド取得モード
	 * @return セットするイメージコマンド(NVダウンロード以外は空の配列)
	 * @exception IllegalParameterException 準備処理でエラーが発生した場合
	 * @exception PrinterImageException イメージの形式情報の取得に失敗した場合
	 */
	protected byte[] checkAndGetImage(int iRegistNum,String strFileName,int iWidth,int iAlignment,
						ImageDataStruct imageDataStruct,ImageCommandStruct imageCommandStruct,boolean bSideway)
						throws IllegalParameterException,PrinterImageException {

		// Runs once per orientation. It validates the arguments (main pass only), loads or reuses
		// the image header, converts the image to pixels at the scaled width and checks that the
		// scaled dots fit the paper. It then resolves the alignment, reduces colours and stores
		// the result: main-pass data goes into the regular fields of m_TempSetBitmapStruct,
		// sideway data into its 90 degree fields. Only a main pass with a 0x100 command type
		// returns a non-empty setting command.
		byte[] abyRet=new byte[0];
		// 画像の幅チェック
		int iNewWidth=iWidth;
		int iPixelWidth = 0;
		int iPixelHeight = 0;

		int iDotWidth = 0;
		int iDotHeight = 0;

		// 双方向印刷時には幅や印字位置のチェックを行わない
		if(!bSideway){
			// -11 is the original-width request (see the check further down). Any other zero or
			// negative width is rejected, and a positive width may not exceed the paper width.
			if(iNewWidth!=-11 && iNewWidth<=0){
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}
			// 用紙幅を超えている場合はエラーとする
			if(iNewWidth > imageDataStruct.getMaxPaperWidth()){
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}

			// 位置指定の範囲チェック
			if(iAlignment < 0) {
				// Negative alignments must be one of the three JavaPOS bitmap constants. Zero and
				// positive values are dot offsets from the left edge, bounded by the paper width.
				if(iAlignment != POSPrinterConst.PTR_BM_LEFT &&
						iAlignment != POSPrinterConst.PTR_BM_CENTER &&
						iAlignment != POSPrinterConst.PTR_BM_RIGHT) {
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
				}
			} else {
				if(iAlignment > imageDataStruct.getMaxPaperWidth()){
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
				}
			}
		}

		//イメージのファイルチェックを行う
		if(m_CheckImageFile.getWidth()==0){
			//----------------------
			//ファイルのヘッダを読み込む
			//----------------------
			//前回作成した情報をクリアする
			m_CheckImageFile.clear();
			// The header is read only when the checker holds no image width. The sideway pass and
			// repeated checks of the same file take the resetImageInfo branch and reuse the loaded
			// header; checkImage clears the checker when the file name differs from the pending
			// one.
			m_CheckImageFile.checkFile(strFileName);
		}else{
			//----------------------
			//イメージ情報のみリセットする
			//----------------------
			m_CheckImageFile.resetImageInfo();
		}

		//オリジナル幅指定の場合、元画像の幅を設定する
		if(iNewWidth==-11){
			// Example: with an original width of 300, an alignment of 100 and a paper width of
			// 360, 300 + 100 = 400 > 360, so the image is reported as too big. Negative alignment
			// constants take part in this sum as plain numbers.
			iNewWidth = m_CheckImageFile.getWidth();
			// 用紙幅を超える場合はエラーとする
			if(  (iNewWidth > imageDataStruct.getMaxPaperWidth()) || (iNewWidth + iAlignment) > imageDataStruct.getMaxPaperWidth()){
				throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG,"This image is too big.");
			}
		}

		//元画像のサイズを保存する
		imageDataStruct.setOrgImageHeight(m_CheckImageFile.getHeight());
		// The original size is recorded before any scaling or rotation changes what the checker
		// reports.
		imageDataStruct.setOrgImageWidth(m_CheckImageFile.getWidth());

		//カスタムスケーリングの解除
		if(iNewWidth > imageCommandStruct.getWidthScale()){
			// The requested width counts scaled dots, so it is turned into source pixels. For
			// example, width 400 with width scale 2 converts at 200 pixels. Widths not greater
			// than the scale are left as they are.
			iNewWidth = iNewWidth / imageCommandStruct.getWidthScale();
		}

		//カスタムサイズ対応機種かつ倍角の場合、横幅を2倍にする
		if(((imageCommandStruct.getCommandType() & 0x21) == 0x21)){
			if((imageCommandStruct.getFunctionType() & 0x80000000) != 0){
				// The 0x21 type with the top function bit set is the custom-size double mode named
				// in the comment above, and the conversion width is doubled for it.
				iNewWidth *= 2;
			}
		}

		// 双方向印刷用のイメージの場合、メインイメージの二重回転を取ることになるので事前に逆回転させる
		// 元イメージは等倍なので回転時にdpi比によるスケーリングが必要

		// 元イメージの変換係数を取得する
		float fRatio = imageDataStruct.getDPIRatio();

		// dpi比を取得する
		if(fRatio != 1.0f && bSideway){
			// 逆回転用なのでdpi比を逆数とする
			fRatio = 1.0f / fRatio;

			// 指定幅が元イメージ幅基準なので逆回転用の変換を行う
			if(iNewWidth > imageCommandStruct.getWidthScale()){
				// dpi比と同じ比率で逆変換を行う
				iNewWidth = (int)((float)iNewWidth / fRatio);
			}
		}

		// 横倍率と縦倍率の比から必要なスケーリング係数を設定
		fRatio *= (float)imageCommandStruct.getWidthScale() / (float)imageCommandStruct.getHeightScale();

		// fRatio is the DPI ratio multiplied by widthScale/heightScale. On the sideway pass, when
		// the ratio is not 1.0, it is inverted first and iNewWidth is divided by the inverse:
		// ratio 2.0 gives 0.5, so width 200 becomes 400. With ratio 1.0 and scales 2 and 1, 2.0 is
		// passed.
		m_CheckImageFile.convImageToPixels(iNewWidth,fRatio);

		// After conversion, the checker reports the converted pixel size rather than the file's
		// original size.
		iPixelWidth = m_CheckImageFile.getWidth();	//イメージのドットのチェック(横方向)
		iPixelHeight = m_CheckImageFile.getHeight();	//イメージのドットのチェック(縦方向)

		//縦横の倍率を加味した幅と高さの算出
		iDotWidth = iPixelWidth * imageCommandStruct.getWidthScale();	//イメージの横ドット数計算(倍率を加味する)
		// Example: 200 pixels with width scale 2 give 400 dots; the device checks below compare
		// against these scaled dots.
		iDotHeight = iPixelHeight * imageCommandStruct.getHeightScale();	//イメージの縦ドット数計算(倍率を加味する)

		//カスタムサイズ対応機種かつ倍角の場合、用紙幅とのチェックを行う前に2分の1にする
		// デバイスとの比較には実ドットを使用する。
		if(((imageCommandStruct.getCommandType() & 0x21) == 0x21)){
			if((imageCommandStruct.getFunctionType() & 0x80000000) != 0){
				// In the double mode the doubled conversion is undone here, so that real device
				// dots are compared with the paper size.
				iDotWidth /= 2;
				iDotHeight /= 2;
			}
		}

		//用紙サイズを超えるか？
		if(iDotWidth>imageDataStruct.getMaxPaperWidth() || ( (imageDataStruct.getMaxPaperHeight() != -1) && (iDotHeight>imageDataStruct.getMaxPaperHeight() ))){
			// A max paper height of -1 disables the height check. The error code depends on what
			// the caller asked for: the original width (-11) gives TOOBIG, and an explicit width
			// gives an illegal-width error.
			if(iWidth==-11){
				//ドット幅を超えている　＝　巨大過ぎる
				throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG,"This image is too big.");
			}else{
				//ドット幅を超えている　＝　指定幅が大き過ぎる
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}
		}

		//指定位置に幅を加味した値と用紙幅との比較
		if(iAlignment>0 && (iDotWidth+iAlignment)>imageDataStruct.getMaxPaperWidth()){
			// Only explicit positive offsets are checked against the scaled width. Example: paper
			// 576, 400 dots at offset 200 gives 600 > 576, which is rejected.
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}
		//位置のチェック
		if(iAlignment == POSPrinterConst.PTR_BM_LEFT){
			//左詰の場合
			iAlignment = 0;
		}else if(iAlignment == POSPrinterConst.PTR_BM_CENTER){
			//DMA調整可能な機器の場合
			if(imageDataStruct.getAdjustingWithDMA())
			{
				//中央寄せ計算
				iAlignment = (imageDataStruct.getMaxPaperWidth()-iDotWidth) / 2;
			}
		}else if(iAlignment == POSPrinterConst.PTR_BM_RIGHT){
			//DMA調整可能な機器の場合のみ右寄せ位置を計算する
			if(imageDataStruct.getAdjustingWithDMA()){
				// Example with paper 576 and 400 dots: right alignment becomes 176 and centre
				// becomes (576-400)/2 = 88. Without DMA adjustment, centre and right keep their
				// negative codes for createCommand to resolve, while left always becomes 0.
				iAlignment = imageDataStruct.getMaxPaperWidth() - iDotWidth;

			}
		}

		//----------------------
		//減色プロパティの処理
		//----------------------
		m_CheckImageFile.reduceColor(imageDataStruct.getColor(),imageDataStruct.getReduceMode());

		// メインイメージと双方向印刷イメージの生成処理を分ける
		if(!bSideway){
			//----------------------
			//色情報のセット
			//----------------------
			//プライマリカラーのデータセット
			m_TempSetBitmapStruct.setPrimaryColorData(m_CheckImageFile.getPrimaryColorData());
			//カスタムカラーのデータセット
			byte[][] CustomColor = m_CheckImageFile.getCostom1ColorData();
			// Both colour planes are stored as they are after reduceColor, so createCommand can
			// later rebuild commands from this data without rereading the file.
			m_TempSetBitmapStruct.setCostomColorData(CustomColor);
			//----------------------
			//各種プロパティのセット
			//----------------------
			// コマンドオブジェクトに実サイズをセット
			imageCommandStruct.setImageWidth(iPixelWidth);
			// The command struct stores the unscaled pixel size, while imageDataStruct receives
			// the scaled dot size a few lines below.
			imageCommandStruct.setImageHeight(iPixelHeight);
			//イメージコマンド構造体セット
			m_TempSetBitmapStruct.setImageCommandStruct(imageCommandStruct);
			//ＤＭＡ補正有無セット
			m_TempSetBitmapStruct.setAdjustingWithDMA(imageDataStruct.getAdjustingWithDMA());
			//位置セット
			m_TempSetBitmapStruct.setAlignment(iAlignment);
			//用紙幅セット
			m_TempSetBitmapStruct.setMaxPaperWidth(imageDataStruct.getMaxPaperWidth());
			//イメージ幅
			m_TempSetBitmapStruct.setImageWidth(iPixelWidth);
			//イメージ高さ
			m_TempSetBitmapStruct.setImageHeight(iPixelHeight);

			//コンバータ用のイメージ情報に倍率を加味したドットサイズをセットする
			imageDataStruct.setImageHeight(iDotHeight);
			imageDataStruct.setImageWidth(iDotWidth);

			//イメージコマンド生成部分
			if((imageCommandStruct.getCommandType() & 0x100) == 0x100){

				//モノクロ専用のコマンド種別の場合
				if(imageCommandStruct.getCommandType() == 257){
					// モノクロ以外はコマンドを作成しない
					if(imageDataStruct.getColor().length != 1)
					{
						// A monochrome-only type with more than one colour returns an empty
						// command before any download command is built, though the pending struct
						// already holds the image data set above.
						return abyRet;
					}
				}

				// This struct is handed to getImageCommand together with the image data, and the
				// result is stored in the pending struct for sideway and page-mode use.
				SidewayPrintImageStruct sidewayPrintImageStruct = new SidewayPrintImageStruct();
				//一時変数
				BaseDownloadImageCommand10 DownloadImageCommand = null;
				//画像ダウンロードコマンドオブジェクトの初期化
				if((imageCommandStruct.getCommandType() & 0x100) == 0x100){
					//作成テスト
					DownloadImageCommand = (BaseDownloadImageCommand10)m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
					// A null result means the factory had no class for this type; a class that is
					// not a BaseDownloadImageCommand10 fails at the cast instead.
					if(DownloadImageCommand == null){
						//クラス生成に失敗
						throw new PrinterImageException(-1,"Can not create instance.");
					}
				}

				//イメージの列データを取得する
				byte[][] bytesListPrimary = m_CheckImageFile.getPrimaryColorData();
				byte[][] bytesListCustom = m_CheckImageFile.getCostom1ColorData();

				byte[] NVCommand = null;

				// 列形式のコマンドの場合はラスタ形式から列形式へ変換する
				if((imageCommandStruct.getCommandType() & 1) == 1){
					// Bit 0 of the command type selects column-ordered output. The custom plane is
					// converted only when it exists and is non-empty.
					bytesListPrimary = ConvertImageArray.convRasterToColumn(bytesListPrimary, iPixelWidth, iPixelHeight);
					if(bytesListCustom != null && bytesListCustom.length != 0){
						bytesListCustom = ConvertImageArray.convRasterToColumn(bytesListCustom, iPixelWidth, iPixelHeight);
					}
				}

				//ダウンロードコマンドを取得する
				NVCommand = DownloadImageCommand.getImageCommand(bytesListPrimary,bytesListCustom,imageCommandStruct,sidewayPrintImageStruct);
				//コマンド配列をセット
				m_TempSetBitmapStruct.setSettingCommand(NVCommand);

				//印字コマンドを作成する
				m_TempSetBitmapStruct.setPrintingCommand(DownloadImageCommand.getPrintingCommand());
				//双方向印刷データをセットする
				m_TempSetBitmapStruct.setSidewayPrintImageStruct(sidewayPrintImageStruct);

				// The checksum is taken over the primary data after any column conversion, and
				// getCheckSum exposes it for the pending check.
				m_TempSetBitmapStruct.setCheckSum( createCheckSum(bytesListPrimary) );

				// For 0x100 types the download (setting) command is the method's result, and
				// checkImage returns it to its caller.
				abyRet = m_TempSetBitmapStruct.getSettingCommand();
			}
		}else{
			//----------------------
			//色情報のセット
			//----------------------
			//プライマリカラーのデータセット
			m_TempSetBitmapStruct.setPrimaryColorData90(m_CheckImageFile.getPrimaryColorData());
			//カスタムカラーのデータセット
			byte[][] CustomColor = m_CheckImageFile.getCostom1ColorData();
			// The sideway pass keeps its data in separate 90 degree fields. createCommand switches
			// to these fields for 90 degree rotations or when m_bUseSidewayCommand is set.
			m_TempSetBitmapStruct.setCostomColorData90(CustomColor);
			//----------------------
			//各種プロパティのセット
			//----------------------
			// 90度回転イメージコマンドオブジェクトに実サイズをセット
			imageCommandStruct.setImageWidth(iPixelWidth);
			// The width and height read here belong to the rotated conversion, and createCommand
			// later reads them from this struct instead of the main image size.
			imageCommandStruct.setImageHeight(iPixelHeight);
			//イメージコマンド構造体セット
			m_TempSetBitmapStruct.setSidewayImageCommandStruct(imageCommandStruct);

			// それ以外の情報は単方向イメージと同じため記憶する必要はない
		}
		// Returns the empty array for the sideway pass and for command types without bit 0x100.
		return abyRet;
	}

	/**
	 * イメージチェック・コマンド作成の実施します（単方向印刷）.
	 * @param iRegistNum ビットマップ番号
	 * @param imageCommandStruct イメージ印刷コマンド種別
	 * @exception IllegalParameterException 準備処理でエラーが発生した場合
	 * @exception PrinterImageException イメージの形式情報の取得に失敗した場合
	 */
	@Override
	public void setBitmap(int iRegistNum,ImageCommandStruct imageCommandStruct)
				throws IllegalParameterException,PrinterImageException {
		// The same struct serves as the sideway struct, so a slot registered this way gets a clone
		// of the main struct as its sideway struct whenever checkImage produced none.
		setBitmap(iRegistNum,imageCommandStruct,imageCommandStruct);
	}

	/**
	 * イメージチェック・コマンド作成の実施します.
	 * @param iRegistNum ビットマップ番号
	 * @param imageCommandStruct イメージ印刷コマンド種別
	 * @param sidewayImageCommandStruct 双方向イメージ印刷コマンド
	 * @exception IllegalParameterException 準備処理でエラーが発生した場合
	 * @exception PrinterImageException イメージの形式情報の取得に失敗した場合
	 */
	@Override
	public void setBitmap(int iRegistNum,ImageCommandStruct imageCommandStruct,ImageCommandStruct sidewayImageCommandStruct)
				throws IllegalParameterException,PrinterImageException {

		//ビットマップ番号の範囲確認
		if(iRegistNum<1 || iRegistNum>20){
			// Same 1 to 20 range as checkImage; slot index is number-1.
			throw new IllegalParameterException(1004, "iRegistNum");
		}
		//引数のnullチェック
		if(imageCommandStruct == null){
			throw new IllegalParameterException(1004, "imageCommandStruct");
		}

		//引数のnullチェック
		if(sidewayImageCommandStruct == null){
			throw new IllegalParameterException(1004, "sidewayImageCommandStruct");
		}

		// A successful checkImage must come first. Because the pending struct is reset at the end
		// of this method, each check result can be registered only once.
		if(m_TempSetBitmapStruct.getImageCommandStruct() == null){
			// 初期化がされていない
			throw new PrinterImageException(-1);
		}

		// The pixel data was converted with the scales given at check time, so registering with
		// different scales is rejected instead of reusing mismatched data.
		if(m_TempSetBitmapStruct.getImageCommandStruct().getWidthScale() != imageCommandStruct.getWidthScale() ||
				m_TempSetBitmapStruct.getImageCommandStruct().getHeightScale() != imageCommandStruct.getHeightScale()){
			// 最新のチェックから変更されている
			throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
		}

		// A pending NV (0x100) result may be registered under a non-NV type, but not under a
		// different NV type.
		if((m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() & 0x100) == 0x100){
			//前回のチェック結果がNVダウンロード用の場合
			if(m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() != imageCommandStruct.getCommandType()){
				//前回チェックのイメージコマンドと今回設定するイメージコマンドが異なる
				if((imageCommandStruct.getCommandType() & 0x100) == 0x100){
					//今回もNVダウンロード用の場合はエラーとする
					throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
				}else{
					//NVダウンロード用のコマンドを破棄する
					m_TempSetBitmapStruct.setSettingCommand(null);
					// Switching from an NV type to a normal type drops the prepared NV commands
					// but keeps the pixel data, so createCommand can build printing commands from
					// it later.
					m_TempSetBitmapStruct.setPrintingCommand(null);
					m_TempSetBitmapStruct.setSidewayPrintImageStruct(null);
				}
			}else{
				// NVダウンロード済みイメージの場合は印字コマンドのみを作成し直す
				if((imageCommandStruct.getCommandType() & 0x300) == 0x300){
					//////////////////////////////////////////////////////////////////
					//コマンドの作成
					//////////////////////////////////////////////////////////////////
					//一時変数
					BaseNVDownloadImageCommand10 DownloadImageCommand = null;
					//画像ダウンロードコマンドオブジェクトの初期化
					if((imageCommandStruct.getCommandType() & 0x300) == 0x300){
						//作成テスト
						DownloadImageCommand = (BaseNVDownloadImageCommand10)m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
						// As in checkAndGetImage, a null result means the factory had no class for
						// this type; a class of the wrong type fails at the cast.
						if(DownloadImageCommand == null){
							//クラス生成に失敗
							throw new PrinterImageException(-1,"Can not create instance.");
						}
					}

					// For 0x300 types only the printing command is rebuilt from the caller's
					// struct, and the setting command is then dropped; getSettingCommand therefore
					// returns null for such a slot.
					byte[] NVCommand = null;

					//印字コマンドを取得する
					NVCommand = DownloadImageCommand.getPrintingCommand(imageCommandStruct);

					//コマンド配列をセット
					m_TempSetBitmapStruct.setPrintingCommand(NVCommand);

					// 双方向印刷構造体へも最新の印字コマンドを設定する
					m_TempSetBitmapStruct.getSidewayPrintImageStruct().setPrintingCommand(m_TempSetBitmapStruct.getPrintingCommand());

					// 印字コマンドを作成してセットしたので設定コマンドのデータはもう不要
					m_TempSetBitmapStruct.setSettingCommand(null);
				}

				// イメージ情報を解放する
				m_TempSetBitmapStruct.setPrimaryColorData((byte[][])null);
				// Once NV registration with the same type is accepted, printing uses the stored
				// command, so the pixel planes are released to save memory.
				m_TempSetBitmapStruct.setCostomColorData((byte[][])null);
			}
		}else{
			// Normal (non-NV) types must match the type used at check time exactly.
			if(m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() != imageCommandStruct.getCommandType()){
				// 通常機種はコマンド種別が異なるとエラーとする
				throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
			}
		}

		// 最新のチェック処理の情報をクローンする
		SetBitmapStruct tempSetBitmapStruct = (SetBitmapStruct)m_TempSetBitmapStruct.clone();

		// 最新のチェック結果のコマンド構造体を置き換える
		tempSetBitmapStruct.setImageCommandStruct((ImageCommandStruct)imageCommandStruct.clone());
		// チェック結果の幅と高さを設定する
		tempSetBitmapStruct.getImageCommandStruct().setImageHeight(tempSetBitmapStruct.getImageHeight());
		// The slot receives a clone of the pending result, carrying a clone of the caller's
		// command struct whose width and height are taken from the checked image.
		tempSetBitmapStruct.getImageCommandStruct().setImageWidth(tempSetBitmapStruct.getImageWidth());

		// The caller's sideway struct is used only when checkImage did not already produce a 90
		// degree command struct.
		if(m_TempSetBitmapStruct.getSidewayImageCommandStruct() == null){
			// 双方向イメージコマンドを設定する
			tempSetBitmapStruct.setSidewayImageCommandStruct((ImageCommandStruct)sidewayImageCommandStruct.clone());
			tempSetBitmapStruct.getSidewayImageCommandStruct().setImageHeight(tempSetBitmapStruct.getImageHeight());
			// The sideway struct gets the main image's pixel size here, because no 90 degree
			// conversion exists for this slot.
			tempSetBitmapStruct.getSidewayImageCommandStruct().setImageWidth(tempSetBitmapStruct.getImageWidth());
		}

		// 登録対象のビットマップ情報を設定する
		m_SetBitmapStruct[iRegistNum-1] = tempSetBitmapStruct;

		// 仮設定の値をクリアする
		m_TempSetBitmapStruct.reset();

		// By this point the pending struct has been reset, so getCheckSum and a repeated setBitmap
		// no longer see the registered check.
		return;
	}


	/**
	 * 設定コマンドを取得します.
	 * @param iRegistNum ビットマップ番号
	 * @return セットするイメージの設定コマンド
	 * @exception IllegalParameterException 準備処理でエラーが発生した場合
	 */
	@Override
	public byte[] getSettingCommand(int iRegistNum)
				throws IllegalParameterException {

		//ビットマップ番号の範囲確認
		if(iRegistNum<1 || iRegistNum>20){
			throw new IllegalParameterException(1004, "iRegistNum");
		}
		// An unregistered slot yields an empty array rather than an exception.
		if(m_SetBitmapStruct[iRegistNum-1].getImageCommandStruct() == null){
			return new byte[0];
		}
		// Normal types have no setting command, because their commands are generated at print
		// time.
		if((m_SetBitmapStruct[iRegistNum-1].getImageCommandStruct().getCommandType() & 0x100) != 0x100){
			//NV関係ではない
			return new byte[0];
		}
		return m_SetBitmapStruct[iRegistNum-1].getSettingCommand();
	}

	/**
	 * コマンドを取得します.
	 * @param iRegistNum ビットマップ番号
	 * @param iRotateMode 回転モード(90度、270度回転は指定不可)
	 * @return セットするイメージコマンド
	 * @exception IllegalParameterException 準備処理でエラーが発生した場合
	 * @exception PrinterImageException イメージの形式情報の取得に失敗した場合
	 */
	@Override
	public byte[] getPrintingCommand(int iRegistNum,int iRotateMode)
				throws IllegalParameterException,PrinterImageException {

		byte[] abyRet = null;

		//ビットマップ番号の範囲確認
		if(iRegistNum<1 || iRegistNum>20){
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		// 90 degree rotations are served by getSidewayPrintImageStruct instead.
		if(iRotateMode == POSPrinterConst.PTR_RP_RIGHT90 || iRotateMode == POSPrinterConst.PTR_RP_LEFT90){
			throw new IllegalParameterException(1004, "iRotateMode");
		}

		//コマンドを生成する
		SetBitmapStruct  tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum-1];

		// コマンド構造体が未作成の場合は処理終了
		if(tempSetBitmapStruct.getImageCommandStruct() == null){
			return new byte[0];
		}
		ByteArrayOutputStream bosRet = new ByteArrayOutputStream();
		// NV types wrap the stored printing command in alignment commands. Other types go to
		// createCommand with a clone of the stored struct, because createCommand may set the
		// scales to 1 and rewrite width and height.
		if((tempSetBitmapStruct.getImageCommandStruct().getCommandType() & 0x100) == 0x100){
			try{
				// ビットマップ印字
				// 位置合わせ
				int iAlignment = m_SetBitmapStruct[iRegistNum-1].getAlignment();

				// The stored alignment is either a dot offset or a negative alignment code.
				// setAlignmentCommand and resetAlignmentCommand produce the matching command
				// before and after the image.
				bosRet.write(setAlignmentCommand(iAlignment));

				//ビットマップ情報で保持しているコマンドを利用する
				bosRet.write(tempSetBitmapStruct.getPrintingCommand());

				// 位置リセット
				bosRet.write(resetAlignmentCommand(iAlignment));

			}catch(Exception ex){
				// If any write fails, the partial output is discarded and an empty array is
				// returned.
				bosRet.reset();
			}
			abyRet = bosRet.toByteArray();
		}else{
			// コンバータを使用してイメージコマンドを作成する
			abyRet = createCommand(tempSetBitmapStruct,(ImageCommandStruct)tempSetBitmapStruct.getImageCommandStruct().clone(),iRotateMode);
		}

		return abyRet;
	}

	/**
	 * 双方向印刷用データを取得します.
	 * @param iRegistNum ビットマップ番号
	 * @param iRotateMode 回転モード(90度または270度回転)
	 * @return 双方向印刷用データ
	 * @exception IllegalParameterException 準備処理でエラーが発生した場合
	 * @exception PrinterImageException イメージの形式情報の取得に失敗した場合
	 */
	@Override
	public SidewayPrintImageStruct getSidewayPrintImageStruct(int iRegistNum,int iRotateMode)
				throws IllegalParameterException,PrinterImageException {

		//ビットマップ番号の範囲確認
		if(iRegistNum<1 || iRegistNum>20){
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		// 双方向印刷情報を取得する場合は回転モードに制限をかける
		if(iRotateMode != POSPrinterConst.PTR_RP_RIGHT90 && iRotateMode != POSPrinterConst.PTR_RP_LEFT90){
			// Only 90 degree rotations are accepted here, which is the reverse of
			// getPrintingCommand.
			throw new IllegalParameterException(1004, "iRotateMode");
		}

		//コマンドを生成する
		SetBitmapStruct  tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum-1];

		// コマンド構造体が未作成の場合は処理終了
		if(tempSetBitmapStruct.getSidewayImageCommandStruct() == null){
			// 双方向印刷をサポートしていないプリンターは双方向印刷情報を提供しない
			return null;
		}

		// 最新の情報を取得する
		m_SidewayImageStruct = tempSetBitmapStruct.getSidewayPrintImageStruct();

		// The stored struct is cloned so that swapping in the current printing command does not
		// change the registered copy. The result is also left in the shared field
		// m_SidewayImageStruct.
		if(m_SidewayImageStruct != null){
			// 作成済みの双方向印刷情報をクローン
			m_SidewayImageStruct = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();
			// 印字コマンドのみ最新の物にすり替える
			m_SidewayImageStruct.setPrintingCommand(tempSetBitmapStruct.getPrintingCommand());
		}else{
			// 作成済みの情報がない場合はコマンドを作成して取得する
			createCommand(tempSetBitmapStruct,(ImageCommandStruct)tempSetBitmapStruct.getSidewayImageCommandStruct().clone(),iRotateMode);
			// m_SidewayImageStructにデータが作成される
		}

		// In the else branch, createCommand resets the field and, for a 90 degree rotation,
		// creates a new struct for it; the field is null again if writing the command failed.
		return m_SidewayImageStruct;
	}

	/** ページモードの方向に対する印字位置 */
	protected int m_iPageModeAlignment = 0;
	/** ページモードの方向に対する幅 */
	protected int m_iPageModeWidth = 0;
	/** ページモード用のコマンド作成中 */
	protected boolean m_bPageModeCommandCreate = false;

	/**
	 * ページモード用へイメージデータを提供します.
	 * @param iRegistNum ビットマップ番号
	 * @param iDirection ページモードの方向指定(1～4)
	 * @param iAlignment ページモードの方向に対する印字位置
	 * @param iMaxWidth ページモードの方向に対する幅
	 * @return 情報構造体（情報を取得できない場合はnullを返す）
	 * @exception IllegalParameterException 準備処理でエラーが発生した場合
	 * @exception PrinterImageException イメージの形式情報の取得に失敗した場合
	 */
	@Override
	public PageModeImageStruct getPageModeImageStruct(int iRegistNum,int iDirection,int iAlignment,int iMaxWidth)
				throws IllegalParameterException,PrinterImageException {
		//ビットマップ番号の範囲確認
		if(iRegistNum<1 || iRegistNum>20){
			// Same 1 to 20 range as the other getters, checked before the direction.
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		// 回転モードと使用するイメージコマンド構造体を合わせる
		int iRotateMode = iDirection;
		boolean bSideway = false;

		// Directions 1 and 3 use the main struct with rotate mode 1; directions 2 and 4 use the
		// sideway struct with rotate modes 258 and 257; any other value is rejected.
		switch(iDirection){
			case 1:
				// 通常イメージ
				iRotateMode = 1;
				bSideway = false;
				break;
			case 2:
				// 双方向印刷イメージ
				iRotateMode = 258;
				bSideway = true;
				break;
			case 3:
				// 通常イメージ
				iRotateMode = 1;
				bSideway = false;
				break;
			case 4:
				// 双方向印刷イメージ
				iRotateMode = 257;
				bSideway = true;
				break;
			default:
				// パラメータエラー
				throw new IllegalParameterException(1004, "iRotateMode");
		}

		//コマンドを生成する
		SetBitmapStruct  tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum-1];

		ImageCommandStruct imageCommandStruct = null;
		// A missing sideway struct, or one that is neither NV nor page-mode capable, falls back to
		// the main image.
		if(bSideway){
			// 双方向イメージを取得する
			imageCommandStruct = tempSetBitmapStruct.getSidewayImageCommandStruct();
			if(imageCommandStruct == null){
				// 双方向イメージがない場合は通常印刷と同様の処理を行う
				bSideway = false;
			}else{
				//双方向コマンドとして有効な場合は処理を続ける。
				if( ((imageCommandStruct.getCommandType() & 0x100) != 0x100)
					&& !imageCommandStruct.getPageMode() ){
					// ページモードで使用できない場合は通常印刷と同様の処理を行う
					bSideway = false;
				}
			}
		}
		if(!bSideway){
			// 双方向印刷ではない場合
			iRotateMode = 1;
			imageCommandStruct = tempSetBitmapStruct.getImageCommandStruct();
			// 未登録の場合は終了
			if(imageCommandStruct == null){
				return null;
			}
			//ページモードで使用できない場合は終了
			if( ((imageCommandStruct.getCommandType() & 0x100) != 0x100)
				&& !imageCommandStruct.getPageMode() ){
				// Page mode needs either an NV (0x100) type or a struct flagged for page mode;
				// otherwise the method returns null, as it does for an empty slot.
				return null;
			}
		}

		//調整用の値を保持する
		m_iPageModeAlignment = iAlignment;
		// These values are read by adjustPageModeAlignment during the call below.
		m_iPageModeWidth = iMaxWidth;

		PageModeImageStruct pageModeImageStruct = null;
		try{
			// The flag changes how createCommand places the image. try/finally keeps it set only
			// for this call, and it is cleared even when an exception is thrown.
			m_bPageModeCommandCreate = true;
			pageModeImageStruct = createPageModeImageStruct(tempSetBitmapStruct,imageCommandStruct,iRotateMode);
		}finally{
			m_bPageModeCommandCreate = false;
		}

		return pageModeImageStruct;
	}

	/**
	 * ページモードの配置用情報からイメージ位置を求めます.
	 * @param iSetBitmapAlignment ビットマップの位置
	 * @param iImageWidth ドット幅
	 * @return 新たな位置
	 */
	protected int adjustPageModeAlignment(int iSetBitmapAlignment,int iImageWidth){
		// Example with page width 512 and a 200-dot image: right gives 312 and centre gives
		// (512-200)/2 = 156. Left takes the page-mode start position, and 0 or positive offsets
		// pass through unchanged.
		int iAlignment = iSetBitmapAlignment;
		if(iAlignment == -1){
			// 左詰の場合はページモードの指定位置
			iAlignment = m_iPageModeAlignment;
		}else if(iAlignment == -3){
			// 右詰の場合はページモード幅基準の右端
			iAlignment = m_iPageModeWidth - iImageWidth;
		}else if(iAlignment == -2){
			// 中央の場合はページモード幅基準の中央
			iAlignment = (m_iPageModeWidth - iImageWidth) / 2;
		}
		return iAlignment;
	}
	/**
	 * ページモード用画像提供内容を作成します.
	 * @param objBitmapStruct ビットマップ情報構造体
	 * @param objImageCommandStruct コマンド構造体
	 * @param iDirection 回転モード
	 * @return ページモード用イメージ情報
	 * @exception PrinterImageException イメージの形式情報の取得に失敗した場合
	 */
	protected PageModeImageStruct createPageModeImageStruct(SetBitmapStruct objBitmapStruct,ImageCommandStruct objImageCommandStruct,int iDirection)
				throws PrinterImageException {

		ByteArrayOutputStream bosRet = new ByteArrayOutputStream();
		// 双方向印刷情報がある場合は双方向、ない場合は通常印刷コマンドとして取得
		byte[] abyCommand = null;
		// NV types reuse the stored printing command, prefixed with an absolute horizontal
		// position; other types are generated by createCommand in page mode.
		if((objImageCommandStruct.getCommandType() & 0x100) == 0x100){
			// 双方向印刷情報を取得
			m_SidewayImageStruct = objBitmapStruct.getSidewayPrintImageStruct();

			// The image width used for placement is the pixel width times the width scale, so it
			// counts dots.
			try{
				// ページモード用の位置を求める
				int iAlignment = adjustPageModeAlignment(objBitmapStruct.getAlignment(),objBitmapStruct.getImageWidth() * objImageCommandStruct.getWidthScale());
				// 横方向の位置指定
				bosRet.write(setHorizontalPositionCommand(iAlignment));
				// 印字コマンド
				bosRet.write(objBitmapStruct.getPrintingCommand());
			}catch(Exception ex){
				// A write failure leaves an empty command; a stored sideway struct is still cloned
				// and receives that empty command.
				bosRet.reset();
			}

			abyCommand = bosRet.toByteArray();
			// The clone keeps the registered sideway data unchanged when its printing command is
			// replaced.
			if(m_SidewayImageStruct != null){
				// 双方向印刷情報を複製して生成したコマンドをセットする
				m_SidewayImageStruct = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();
				m_SidewayImageStruct.setPrintingCommand(abyCommand);
			}
		}else{
			// コマンド構造体からコマンドを作成する
			abyCommand = createCommand(objBitmapStruct,(ImageCommandStruct)objImageCommandStruct.clone(),iDirection);
		}

		// 双方向印刷情報がある場合はその情報から構造体を作成する
		PageModeImageStruct pageModeImageStruct = null;
		// createCommand in page mode always sets m_SidewayImageStruct to a new struct unless
		// writing failed, so this branch is the usual one. The else branch applies to NV slots
		// without sideway data.
		if(m_SidewayImageStruct != null){
			pageModeImageStruct = new PageModeImageStruct();
			pageModeImageStruct.setCommandType(m_SidewayImageStruct.getCommandType());
			pageModeImageStruct.setDotHeight(m_SidewayImageStruct.getDotHeight());
			pageModeImageStruct.setDotWidth(m_SidewayImageStruct.getDotWidth());
			pageModeImageStruct.setLineFeedDots(m_SidewayImageStruct.getLineFeedDots());
			pageModeImageStruct.setPrintingCommand(m_SidewayImageStruct.getPrintingCommand());
		}else if(abyCommand != null){
			// 上記以外の通常印刷コマンドの場合
			pageModeImageStruct = new PageModeImageStruct();
			pageModeImageStruct.setCommandType(objImageCommandStruct.getCommandType());
			// The fallback takes dot sizes from the command struct, which holds the pixel size set
			// at registration.
			pageModeImageStruct.setDotHeight(objImageCommandStruct.getImageHeight());
			pageModeImageStruct.setDotWidth(objImageCommandStruct.getImageWidth());
			pageModeImageStruct.setLineFeedDots(objImageCommandStruct.getLineFeedDots());
			pageModeImageStruct.setPrintingCommand(abyCommand);
		}

		return pageModeImageStruct;
	}

	/**
	 * 横方向の絶対位置指定コマンドを作成します.
	 * @param iPosition 移動位置
	 * @return 位置指定コマンド
	 */
	protected byte[] setHorizontalPositionCommand(int iPosition){
		// A zero position emits nothing, so the image starts where the page-mode origin already
		// is.
		if(iPosition == 0){
			return new byte[0];
		}

		byte[] abyRet = new byte[4];
		//ESC $を付加する
		abyRet[0]=(byte)0x1b;
		abyRet[1]=(byte)'$';

		//ここで値が決まる
		abyRet[2]=(byte)(iPosition & 0x00ff);
		// The position is split little-endian into two bytes; only the low 16 bits are kept.
		// Example: 300 = 0x012C gives 0x2C, 0x01.
		abyRet[3]=(byte)((iPosition & 0xff00) >> 8);

		return abyRet;
	}

	/**
	 * イメージコマンドを作成します.
	 * @param bitmapStruct ビットマップ情報構造体
	 * @param imageCommandStruct イメージ印刷コマンド構造体
	 * @param iRotateMode 回転モード
	 * @return イメージコマンド
	 * @exception PrinterImageException イメージの形式情報の取得に失敗した場合
	 */
	protected byte[] createCommand(SetBitmapStruct bitmapStruct,ImageCommandStruct imageCommandStruct,int iRotateMode)
						throws PrinterImageException {
		// 変数の定義
		int iMargin = 0;	//位置合わせ用の余白
		// Builds one image command from a registered slot. It picks the normal or 90 degree data,
		// applies page-mode, 180 degree or normal placement (possibly rotating the data, expanding
		// the scales into it and adding a left margin), converts to column order if needed, and
		// wraps the converter's output in alignment commands. imageCommandStruct is modified here,
		// so callers pass a clone.
		boolean bAdjustingWithDMA = false;//マージン補正要否
		int iMaxPaperSize = 0;//用紙サイズ
		int iAlignment = 0;	//印字位置
		int iPixelHeight = 0; //イメージ縦サイズ
		int iPixelWidth = 0;	//イメージ横サイズ
		byte[][] baPrimaryColor = null;				//プライマリカラーのイメージ列データ保持用
		byte[][] baCustomColor = null;				//カスタムカラーのイメージ列データ保持用
		int iDotWidth;

		//各種プロパティの取得
		bAdjustingWithDMA = bitmapStruct.getAdjustingWithDMA();		//ＤＭＡ補正要否セット
		iMaxPaperSize = bitmapStruct.getMaxPaperWidth();			//用紙サイズセット
		iAlignment = bitmapStruct.getAlignment();						//位置セット
		iPixelHeight = bitmapStruct.getImageHeight();				//イメージ縦サイズセット
		iPixelWidth = bitmapStruct.getImageWidth();					//イメージ横サイズセット
		baPrimaryColor = bitmapStruct.getPrimaryColorData();		//プライマリカラーの列データ取得
		baCustomColor = bitmapStruct.getCostomColorData();		//カスタムカラーの列データ取得

		// 双方向印刷データ保持
		m_SidewayImageStruct = null;

		// The 90 degree data exists only if checkImage ran a sideway pass. Without it, the normal
		// data and the stored size are used.
		if( (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90 ) || (iRotateMode == POSPrinterConst.PTR_RP_LEFT90) || m_bUseSidewayCommand){
			// 双方向印刷コマンドを作成する際は事前に作成された90回転用イメージを処理対象とする
			if(bitmapStruct.getPrimaryColorData90() != null){
				baPrimaryColor = bitmapStruct.getPrimaryColorData90();
				baCustomColor = bitmapStruct.getCostomColorData90();

				// ドット幅を事前に作成された90度用イメージコマンド構造体から取得する
				iPixelHeight = imageCommandStruct.getImageHeight();
				iPixelWidth = imageCommandStruct.getImageWidth();
			}

			// 双方向印刷データを提供する場合は位置合わせをコマンドで行う
			bAdjustingWithDMA = false;
		}

		//イメージの横ドット数計算(実幅を指定するため倍率を加味する)
		iDotWidth = iPixelWidth * imageCommandStruct.getWidthScale();

		//カスタムサイズ対応機種かつ倍角の場合、２分の１にする
		if(((imageCommandStruct.getCommandType() & 0x21) == 0x21)){
			if((imageCommandStruct.getFunctionType() & 0x80000000) != 0){
				iDotWidth /= 2;
			}
		}

		//----------------------------------------
		// 印字位置の調整を行う
		//----------------------------------------
		if(m_bPageModeCommandCreate){
			// ページモード用のコマンド作成時は双方向印刷情報も作成する
			m_SidewayImageStruct = new SidewayPrintImageStruct();
			// In page mode the DMA flag is forced on, so the alignment is resolved to a number
			// here rather than emitted as an alignment code.
			bAdjustingWithDMA = true;
			// ページモードの配置情報から位置を求める
			iAlignment = adjustPageModeAlignment(iAlignment,iDotWidth);
		}else{
			// This branch covers normal and 180 degree printing; 90 degree output is handled in
			// the else branch further down.
			if(!(iRotateMode == POSPrinterConst.PTR_RP_LEFT90 || iRotateMode == POSPrinterConst.PTR_RP_RIGHT90) && !m_bUseSidewayCommand){
				if(iRotateMode == POSPrinterConst.PTR_RP_ROTATE180){
					// 180度回転の場合は左右の位置を反転させる
					if(iAlignment != -1 && iAlignment != 0){
						// Example with paper 576 and a 200-dot image: offset 50 becomes
						// 576-(200+50) = 326, measured from the other side after the flip.
						if(iAlignment > 0){
							//指定位置を用紙の逆側からの位置にする
							iAlignment = iMaxPaperSize-(iDotWidth+iAlignment);
						}else if(iAlignment == -2){
							if(bAdjustingWithDMA){
								//中央寄せ計算
								iAlignment = (iMaxPaperSize-iDotWidth) / 2;
							}else if(iPixelWidth % 8 != 0 && (imageCommandStruct.getCommandType() & 2) == 2){
								//8ドット単位でない場合は余白で位置合わせを行う
								bAdjustingWithDMA = true;
							}
						}else if(iAlignment == -3){
							//右詰は左詰になる
							iAlignment = 0;
						}
					}else if(bAdjustingWithDMA){
						//左詰は右詰になる
						iAlignment = iMaxPaperSize-iDotWidth;
					}else{
						//左詰は右詰になる
						iAlignment = -3;
						// The -3 code is kept as a command only when the width is a multiple of 8
						// or bit 1 of the type is clear. Otherwise a margin is used instead.
						if(iPixelWidth % 8 != 0 && (imageCommandStruct.getCommandType() & 2) == 2){
							//8ドット単位でない場合は余白で位置合わせを行う
							bAdjustingWithDMA = true;
						}
					}

					// These factors stay 1 unless the slot itself allows DMA adjustment. In that
					// case the scales are built into the data and the command is sent with scale
					// 1.
					int iXScale = 1;
					int iYScale = 1;
					if(bAdjustingWithDMA){
						if(bitmapStruct.getAdjustingWithDMA()){
							//倍率はイメージデータ側で展開する
							iXScale = imageCommandStruct.getWidthScale();
							iYScale = imageCommandStruct.getHeightScale();
							imageCommandStruct.setWidthScale(1);
							imageCommandStruct.setHeightScale(1);
						}
						//8ドット単位に満たない分を余白とする
						if(iAlignment > 0){
							// Example: offset 326 gives margin 326 % 8 = 6 and offset 320, so the
							// command offset is a multiple of 8 and the remaining 6 dots become
							// blank columns.
							iMargin = iAlignment % 8;
							iAlignment -= iMargin;
						}else if(iAlignment == -2){
							if(bitmapStruct.getAdjustingWithDMA()){
								// Example for centre: 202 dots with DMA gives 4 - 2 = 2 margin
								// dots; 203 pixels without DMA gives (8 - 3) / 2 = 2.
								iMargin = 4 - iDotWidth % 4;
							}else{
								iMargin = (8 - iPixelWidth % 8) / 2;
							}
						}else if(iAlignment == -3){
							if(bitmapStruct.getAdjustingWithDMA()){
								iMargin = 8 - iDotWidth % 8;
							}else{
								iMargin = 8 - iPixelWidth % 8;
							}
						}
					}

					//イメージを180度回転して余白を付加する
					baPrimaryColor = ConvertImageArray.convRotate180WithinMargin(baPrimaryColor, iPixelWidth, iMargin, iXScale, iYScale);
					if(baCustomColor != null){
						baCustomColor = ConvertImageArray.convRotate180WithinMargin(baCustomColor, iPixelWidth, iMargin, iXScale, iYScale);
					}
					// The reported width grows by the expanded scale and the margin. Example: 203
					// pixels × 2 + 6 = 412.
					iPixelWidth *= iXScale;
					iPixelWidth += iMargin;
					iPixelHeight *= iYScale;
					imageCommandStruct.setImageWidth(iPixelWidth);
					imageCommandStruct.setImageHeight(iPixelHeight);
				}else{
					// Normal orientation resolves the codes the same way as the 180 degree branch,
					// without mirroring.
					if(iAlignment == -1){
						//左詰の場合
						iAlignment = 0;
					}else if(iAlignment == -2){
						if(bAdjustingWithDMA){
							//中央寄せ計算
							iAlignment = (iMaxPaperSize-iDotWidth) / 2;
						}else if(iPixelWidth % 8 != 0 && (imageCommandStruct.getCommandType() & 2) == 2){
							//8ドット単位でない場合は余白で位置合わせを行う
							bAdjustingWithDMA = true;
						}
					}else if(iAlignment == -3){
						if(bAdjustingWithDMA){
							//右寄せ計算
							iAlignment = iMaxPaperSize-iDotWidth;
						}else if(iPixelWidth % 8 != 0 && (imageCommandStruct.getCommandType() & 2) == 2){
							//8ドット単位でない場合は余白で位置合わせを行う
							bAdjustingWithDMA = true;
						}
					}

					int iXScale = 1;
					int iYScale = 1;
					if(bAdjustingWithDMA){
						// Only slots with DMA adjustment expand the scales and split the offset
						// into a multiple of 8 plus a margin. Slots without it use a centre or
						// right margin derived from the pixel width.
						if(bitmapStruct.getAdjustingWithDMA()){
							//倍率はイメージデータ側で展開する
							iXScale = imageCommandStruct.getWidthScale();
							iYScale = imageCommandStruct.getHeightScale();
							imageCommandStruct.setWidthScale(1);
							imageCommandStruct.setHeightScale(1);
							//8ドット単位に満たない分を余白とする
							iMargin = iAlignment % 8;
							iAlignment -= iMargin;
						}else if(iAlignment == -2){
							iMargin = (8 - iPixelWidth % 8) / 2;
						}else if(iAlignment == -3){
							iMargin = 8 - iPixelWidth % 8;
						}

						//イメージに余白を付加する
						baPrimaryColor = ConvertImageArray.convRasterWithinMargin(baPrimaryColor, iPixelWidth, iMargin, iXScale, iYScale);
						if(baCustomColor != null){
							baCustomColor = ConvertImageArray.convRasterWithinMargin(baCustomColor, iPixelWidth, iMargin, iXScale, iYScale);
						}
						// Example: 203 pixels, scale 1, right margin 8 - 3 = 5 gives 208, a whole
						// number of bytes.
						iPixelWidth *= iXScale;
						iPixelWidth += iMargin;
						iPixelHeight *= iYScale;
						imageCommandStruct.setImageWidth(iPixelWidth);
						imageCommandStruct.setImageHeight(iPixelHeight);
					}
				}
			}else{
				// For 90 degree output the position is left at 0. A new sideway struct is handed
				// to the converter along with the data.
				iAlignment = 0;
				//双方向印刷情報を作成する
				m_SidewayImageStruct = new SidewayPrintImageStruct();
			}
		}

		//----------------------------------------
		//イメージコマンド生成部分
		//----------------------------------------

		//イメージコマンド生成クラスを取得する
		BaseImageCommand10 imageCommand = m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
		// A null result from the factory means no converter exists for this command type.
		if(imageCommand == null){
			//クラス生成に失敗
			throw new PrinterImageException(-1,"Can not create instance.");
		}

		// 列形式のコマンドの場合はラスタ形式から列形式へ変換する
		if((imageCommandStruct.getCommandType() & 1) == 1){
			// The column conversion uses the final width and height, including any expanded scale
			// and margin added above.
			baPrimaryColor = ConvertImageArray.convRasterToColumn(baPrimaryColor, iPixelWidth, iPixelHeight);
			if(baCustomColor != null && baCustomColor.length != 0){
				baCustomColor = ConvertImageArray.convRasterToColumn(baCustomColor, iPixelWidth, iPixelHeight);
			}
		}

		ByteArrayOutputStream bosRet = new ByteArrayOutputStream();
		// In page mode the position goes into the image command itself, and the alignment is
		// zeroed so that no separate alignment bytes are written.
		if(m_bPageModeCommandCreate){
			// ページモード時は位置をイメージコマンド側で指定する
			imageCommand.setHorizontalPosition(iAlignment);
			iAlignment = 0;
		}
		// The command object learns whether page-mode positioning is active; outside page mode it
		// is told false.
		imageCommand.setAlignmentEnable(m_bPageModeCommandCreate);

		try{
			// 位置合わせ
			bosRet.write(setAlignmentCommand(iAlignment));

			// コマンド生成
			bosRet.write(imageCommand.getImageCommand(baPrimaryColor, baCustomColor, imageCommandStruct, m_SidewayImageStruct));

			// 位置リセット
			bosRet.write(resetAlignmentCommand(iAlignment));

		}catch(Exception ex){
			// On a write failure the sideway struct is dropped as well, so callers see null rather
			// than data for a command that was not produced.
			bosRet.reset();
			m_SidewayImageStruct = null;
		}

		return(bosRet.toByteArray());
	}

	/**
	 * 位置指定コマンド作成します.
	 * @param iAlignment 印字位置
	 * @return 位置指定コマンド
	 */
	protected byte[] setAlignmentCommand(int iAlignment){
		byte[] abyRet = new byte[0];
		// Positive offsets use GS L with a little-endian two-byte value (300 gives 0x2C, 0x01).
		// The three negative codes map to ESC a with 0, 1 or 2. Zero and other negative values
		// produce no bytes.
		if(iAlignment > 0){
			//左マージン指定
			abyRet = new byte[4];
			//GS Lを付加する
			abyRet[0]=(byte)0x1D;
  			abyRet[1]=(byte)'L';

  			//ここで値が決まる
	  		abyRet[2]=(byte)(iAlignment & 0x00ff);
	  		abyRet[3]=(byte)((iAlignment & 0xff00) >> 8);
		}else if(iAlignment == -1){
			// -1 is left, -3 right and -2 centre, matching the comments below.
			abyRet = new byte[3];

			//ESC aを付加する
			abyRet[0] = 0x1b;
			abyRet[1] = 0x61;

			//左詰
			abyRet[2] = 0;
		}else if(iAlignment == -3){
			abyRet = new byte[3];

			//ESC aを付加する
			abyRet[0] = 0x1b;
			abyRet[1] = 0x61;

			//右詰
			abyRet[2] = 2;
		}else if(iAlignment == -2){
			abyRet = new byte[3];

			//ESC aを付加する
			abyRet[0] = 0x1b;
			abyRet[1] = 0x61;

			//中央
			abyRet[2] = 1;
		}

		return abyRet;
	}

	/**
	 * 位置指定リセットコマンド作成します.
	 * @param iAlignment 印字位置
	 * @return 位置指定リセットコマンド
	 */
	protected byte[] resetAlignmentCommand(int iAlignment){
		byte[] abyRet = new byte[0];
		// Every non-empty command from setAlignmentCommand has a matching reset here. The margin
		// goes back to 0, and all ESC a codes return to left, so later output starts from the
		// left.
		if(iAlignment > 0){
			abyRet = new byte[4];
			//左マージンを0に戻す
  			abyRet[0]=(byte)0x1D;
  			abyRet[1]=(byte)'L';
  			//ここで値が決まる
	  		abyRet[2]=(byte)0x00;
	  		abyRet[3]=(byte)0x00;
		}else if(iAlignment == -1){
			abyRet = new byte[3];
			//ESC aを付加する
			abyRet[0] = 0x1b;
			abyRet[1] = 0x61;

			//左詰に戻す
			abyRet[2] = 0;
		}else if(iAlignment == -3){
			abyRet = new byte[3];
			//ESC aを付加する
			abyRet[0] = 0x1b;
			abyRet[1] = 0x61;

			//左詰に戻す
			abyRet[2] = 0;
		}else if(iAlignment == -2){
			abyRet = new byte[3];
			//ESC aを付加する
			abyRet[0] = 0x1b;
			abyRet[1] = 0x61;
			//左詰に戻す
			abyRet[2] = 0;
		}

		return abyRet;
	}

	/**
	 * 最新のチェック結果のチェックサムを取得します.
	 * @return チェックサム
	 */
	@Override
	public int getCheckSum(){
		// The value is whatever the pending struct holds: the checksum of the last NV check, or
		// its reset value after setBitmap or a failed check.
		int iRet = -1;
		if(m_TempSetBitmapStruct != null){
			iRet = m_TempSetBitmapStruct.getCheckSum();
		}

		return iRet;
	}

	/**
	 * キーコードを取得します.
	 * @param iRegistNum ビットマップ番号
	 * @return キーコード(キーコードをもたない場合は-1を返却)
	 * @exception IllegalParameterException 準備処理でエラーが発生した場合
	 */
	@Override
	public int getKeyCode(int iRegistNum) throws IllegalParameterException{
		// -1 is returned for out-of-slot cases that pass the range check: an empty slot, or a type
		// without both 0x100 and 0x200 bits.
		int iRet = -1;

		// ビットマップ番号の範囲確認
		if(iRegistNum<1 || iRegistNum>20){
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		if(m_SetBitmapStruct[iRegistNum-1].getImageCommandStruct() == null){
			return -1;
		}

		// NVダウンロードコマンドかどうか
		if((m_SetBitmapStruct[iRegistNum-1].getImageCommandStruct().getCommandType() & 0x300) ==  0x300){
			// Only 0x300 command types carry a key code here.
			iRet = m_SetBitmapStruct[iRegistNum-1].getImageCommandStruct().getKeyCode();
		}

		return iRet;
	}

	/**
	 * チェックサムを取得します.
	 * @param data チェックサムを取得する対象のデータ配列
	 * @return チェックサム
	 */
	protected int createCheckSum(byte[][] data){
		// Each unsigned byte is weighted by its index in its row, so the first byte of every row
		// adds nothing. Example: one row {1,2,3} gives 0 + 2 + 6 = 8.
		int iCheckSum = 0;

		for(int ii=0;ii<data.length;ii++){
			for(int jj=0;jj<data[ii].length;jj++){

				// 各配列の値をunsignedにして位置で重み付けする
				iCheckSum += (data[ii][jj] & 0xff) * jj;

				// オーバーフロー対策
				if(iCheckSum > 0x6FFFFFFF){
					// Reducing the running sum once it passes 0x6FFFFFFF keeps it far from int
					// overflow, because one step adds at most 255 × row index.
					iCheckSum = iCheckSum % 253;
				}
			}
		}

		// The result always lies in 0 to 252; for the example above it stays 8.
		iCheckSum = iCheckSum % 253;

		return iCheckSum;
	}

	/**
	 * イメージコマンド種別を取得します.
	 * @param iBitmapNo ビットマップ番号
	 * @return 印刷コマンド種別
	 * @exception IllegalParameterException 準備処理でエラーが発生した場合
	 */
	@Override
	public int getImageCommandType(int iBitmapNo)
	throws IllegalParameterException {

		// 0 is returned for an empty slot, so callers cannot tell it from a registered type of 0.
		int iCommandType = 0;

		// ビットマップ番号の範囲確認
		if(iBitmapNo<1 || iBitmapNo>20){
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		//登録済みのビットマップ情報を取得する
		SetBitmapStruct  tempSetBitmapStruct = m_SetBitmapStruct[iBitmapNo-1];
		if(tempSetBitmapStruct.getImageCommandStruct() != null){
			iCommandType = tempSetBitmapStruct.getImageCommandStruct().getCommandType();
		}

		return iCommandType;
	}

	/**
	 * ビットマップの登録を解除します.<br>
	 *
	 * @param iBitmapNo [in] ビットマップ番号(１－２０)
	 * @throws IllegalParameterException 準備処理でエラーが発生した場合
	 */
	@Override
	public void deleteBitmap(int iBitmapNo)
	throws IllegalParameterException {

		// ビットマップ番号の範囲確認
		if(iBitmapNo<1 || iBitmapNo>20){
			// Same 1 to 20 range as the other slot methods. The slot is reset in place rather than
			// replaced, which is the same action checkImage takes for an empty file name.
			throw new IllegalParameterException(1004, "iRegistNum");
		}

		// ビットマップ情報の初期化処理
		m_SetBitmapStruct[iBitmapNo-1].reset();
	}


	//-----------------------------------------------------------------
	// 処理情報記憶
	//-----------------------------------------------------------------

	/** 登録済みのビットマップ情報 */
	protected SetBitmapStruct[] m_SetBitmapStruct = new SetBitmapStruct[20];

	/** チェック中の仮情報 */
	protected SetBitmapStruct m_TempSetBitmapStruct = new SetBitmapStruct();

	/** 双方向印刷用サイズ情報 */
	protected SidewayPrintImageStruct m_SidewayImageStruct = null;

	/** trueの場合は回転が指定されていなくても90度回転用のイメージでコマンドを作成する */
	protected boolean m_bUseSidewayCommand = false;

}
