/*
 * Converts a printer image, read from a file or an in-memory bitmap, into printer command bytes.
 * getImageCommandExtended checks width and alignment and has a reflectively created image reader
 * scale and colour-reduce the picture. It stores sizes and options in fields that createCommand
 * reads to pad, mirror or reposition the data and to wrap the factory-built image command in
 * alignment set and reset bytes. checkPageModeImage raises a page-mode flag around that same path
 * and repackages the resulting sideways data. setClassNameStruct must run before any conversion,
 * and the sideways and page-mode results are each handed out once.
 */
package jp.co.calvanor.upos.pntr.image;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;

import jp.co.calvanor.upos.pntr.CommonPrinterService;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * 画像変換共通処理
 */
public class PrintBitmap implements BasePrintBitmap {
	// 画像ファイル読込
	protected BaseCheckImageFile	m_CheckImageFile = null;
	// コマンド変換
	protected ImageCommandFactory	m_ImageCommandFactory = null;
	// Pixel単位の画像幅
	protected int	m_iPixelWidth = 0;
	// Pixel単位の画像高さ
	protected int	m_iPixelHeight = 0;
	// アライメント指定
	protected int	m_iAlignment = 0;
	// 回転指定
	protected int	m_iRotateMode = 0;
	// 最大用紙サイズ
	protected int	m_iMaxPaperSize = 0;
	// DMAで調整可のときtrue
	protected boolean	m_bAdjustingWithDMA = false;
	// Dot単位の画像幅
	protected int	m_iDotWidth = 0;
	// Dot単位の画像高さ
	protected int	m_iDotHeight = 0;
	// 画像印刷コマンド種類
	protected int	m_iCommandType = 0;
	// 横向き印刷で改行する際のLineFeed量
	protected int	m_iLFDot = 0;
	// 横向き印刷用データ格納エリア
	protected SidewayPrintImageStruct	m_SidewayImageStruct = null;
	// PageMode用データ格納エリア
	protected PageModeImageStruct		m_PageModeImageStruct = null;
	// PageModeかどうかを示す
	protected boolean	m_bPageMode = false;
	// PageMode印刷幅
	protected int		m_iPageWidth = 0;
	// PageMode印刷高さ
	protected int		m_iPageHeight = 0;
	/**
	 * クラス名情報を設定します。
	 *
	 * @param classNameStruct クラス名情報
	 * @throws Exception 予期しないエラーの場合
	 */
	@Override
	public void setClassNameStruct(ImageClassNameStruct classNameStruct)
			throws Exception
	{
		// Both helpers are created by class name through their no-argument constructors, so the
		// names must resolve to classes that implement these types.
		try {
			m_CheckImageFile = (BaseCheckImageFile)
					(Class.forName(
							classNameStruct.getCheckImageFileClassName())).newInstance();
			m_ImageCommandFactory = (ImageCommandFactory)
					(Class.forName(
							classNameStruct.getCommandFactoryClassName())).newInstance();
		}
		catch(Exception ex) {
			// On any failure both fields are reset together, so a later conversion fails with "Was
			// not initialized." rather than running with a half-built pair.
			m_CheckImageFile = null;
			m_ImageCommandFactory = null;
			throw ex;
		}
	}

	/**
	 * ImageData を初期化します。
	 */
	@Override
	public void clearImageData() {
		// Before setClassNameStruct has succeeded this does nothing.
		if (m_CheckImageFile != null)
			m_CheckImageFile.clear();
	}

	/**
	 * PageMode用画像チェック
	 *
	 * @param eImageDataType 画像データタイプ
	 * @param strFileName ファイル名
	 * @param objBitmap データ
	 * @param iWidth 印字幅
	 * @param iAlignment アライメント
	 * @param iDirection 印字方向
	 * @param objPageModeSize PageModeの領域指定時のサイズ情報
	 * @param imageDataStruct イメージプロパティ格納構造体
	 * @param imageCommandStruct コマンドプロパティ格納構造体
	 * @throws IllegalParameterException
	 * @throws PrinterImageException
	 */
	@Override
	public void checkPageModeImage(
			int eImageDataType, String strFileName, byte[] objBitmap, int iWidth, int iAlignment, int iDirection,
			Dimension objPageModeSize, ImageDataStruct imageDataStruct, ImageCommandStruct imageCommandStruct
	)
			throws IllegalParameterException, PrinterImageException
	{
		// Direction must be 1 to 4. Directions 1 and 3 keep the page size as given with rotate
		// mode 1. Directions 2 and 4 swap page width and height and pass rotate mode 258 or 257.
		int iRotateMode = iDirection;
		byte abyCommand[] = null;
		// PageModeであることをmarkする
		m_bPageMode = true;
		// SidewayImageStructのバックアップ(PageMode内部で使用するため)
		SidewayPrintImageStruct	objSidewayBackup = m_SidewayImageStruct;
		// PageModeImageStructの初期化(取得エラーの場合はnullを設定)
		PageModeImageStruct		pageModeImageStruct = null;

		// m_iPageWidth and m_iPageHeight are set here because createCommand reads them while
		// m_bPageMode is true. An unknown direction throws before the flag is reset, so
		// m_bPageMode stays true.
		switch (iDirection) {
			case 1:
				iRotateMode = 1;
				m_iPageWidth  = (int)objPageModeSize.getWidth();
				m_iPageHeight = (int)objPageModeSize.getHeight();
				break;

			case 2:
				iRotateMode = 258;
				m_iPageWidth  = (int)objPageModeSize.getHeight();
				m_iPageHeight = (int)objPageModeSize.getWidth();
				break;

			case 3:
				iRotateMode = 1;
				m_iPageWidth  = (int)objPageModeSize.getWidth();
				m_iPageHeight = (int)objPageModeSize.getHeight();
				break;

			case 4:
				iRotateMode = 257;
				m_iPageWidth  = (int)objPageModeSize.getHeight();
				m_iPageHeight = (int)objPageModeSize.getWidth();
				break;

			default:
				throw new IllegalParameterException(
						1004, "iRotateMode");
		}

		// A non-empty file name with no bitmap takes the file path. Any other combination converts
		// the in-memory bitmap. The returned bytes are not kept, because only the sideways data
		// produced as a side effect is used.
		try {
			// 画像コマンド生成処理(PageMode用に変換)
			if (strFileName != null && !strFileName.equals("") && objBitmap == null)
				abyCommand = getImageCommand(
						strFileName, iWidth,
						iAlignment, iRotateMode, imageDataStruct, imageCommandStruct);
			else
				abyCommand = getMemoryBitmapImageCommand(
						objBitmap, iWidth,
						iAlignment, iRotateMode, imageDataStruct, imageCommandStruct);

			// 終了後にPageMode構造体に値を詰め替える
			if (m_SidewayImageStruct != null) {
				// In page mode createCommand fills m_SidewayImageStruct, and its values are copied
				// into a new page-mode record. The finally block then restores the caller's
				// sideways data, so a pending getSidewayPrintImageStruct result survives this
				// call.
				pageModeImageStruct = new PageModeImageStruct();
				pageModeImageStruct.setCommandType(m_SidewayImageStruct.getCommandType());
				pageModeImageStruct.setDotHeight(m_SidewayImageStruct.getDotHeight());
				pageModeImageStruct.setDotWidth(m_SidewayImageStruct.getDotWidth());
				pageModeImageStruct.setLineFeedDots(m_SidewayImageStruct.getLineFeedDots());
				pageModeImageStruct.setPrintingCommand(m_SidewayImageStruct.getPrintingCommand());
			}
		}
		finally {
			// PageModeでなくなったことをmarkする
			m_bPageMode = false;
			// 保存されていたSidewayImageStructを復旧させる
			m_SidewayImageStruct = objSidewayBackup;
		}

		// This is reached only after a successful conversion. If the image did not fit the page,
		// no sideways data was made and the stored result becomes null.
		m_PageModeImageStruct = pageModeImageStruct;
	}

	/**
	 * ファイル画像をコマンドに変換します。
	 *
	 * @param strFileName ファイル名
	 * @param iWidth 印字幅
	 * @param iAlignment アライメント
	 * @param iRotateMode 回転の有無
	 * @param imageDataStruct イメージプロパティ格納構造体
	 * @param imageCommandStruct コマンドプロパティ格納構造体
	 * @return 生成したコマンド
	 * @throws IllegalParameterException 不正なパラメータの場合
	 * @throws PrinterImageException 予期しないエラーの場合
	 */
	@Override
	public byte[] getImageCommand(
			String strFileName, int iWidth, int iAlignment, int iRotateMode,
			ImageDataStruct imageDataStruct, ImageCommandStruct imageCommandStruct
	)
			throws IllegalParameterException, PrinterImageException
	{
		// Both public entry points pass the shared data type and leave exactly one of file name
		// and bitmap set.
		return	getImageCommandExtended(
				CommonPrinterService.imageDataType ,strFileName , null ,
				iWidth ,iAlignment, iRotateMode , imageDataStruct , imageCommandStruct );
	}
	
	/**
	 * ビットマップ画像をコマンドに変換します。
	 *
	 * @param objBitmap ビットマップデータ
	 * @param iWidth 印字幅
	 * @param iAlignment アライメント
	 * @param iRotateMode 回転の有無
	 * @param imageDataStruct イメージプロパティ格納構造体
	 * @param imageCommandStruct コマンドプロパティ格納構造体
	 * @return 生成したコマンド
	 * @throws IllegalParameterException 不正なパラメータの場合
	 * @throws PrinterImageException 予期しないエラーの場合
	 */
	@Override
	public byte[] getMemoryBitmapImageCommand(
			byte[] objBitmap, int iWidth, int iAlignment,
			int iRotateMode, ImageDataStruct imageDataStruct,
			ImageCommandStruct imageCommandStruct)
			throws IllegalParameterException, PrinterImageException
	{
		return	getImageCommandExtended(
				CommonPrinterService.imageDataType ,null , objBitmap ,
				iWidth ,iAlignment , iRotateMode , imageDataStruct ,imageCommandStruct );
	}


	/**
	 * 画像をコマンドに変換します。<br>
	 * ・画像ファイルから<b>１画像分のコマンドを</b>作成します。<br>
	 * ・印字の横幅以上の画像の場合は、強引に縮小します。<br>
	 * ・横幅を指定しない場合は、画面の横幅以内であること<br>
	 * ・最大の縦サイズを超える場合はエラーとします。<br>
	 * 
	 * @param eImageDataType データタイプ
	 * @param strFileName ファイル名
	 * @param objBitmap ビットマップデータ
	 * @param iWidth 印字幅
	 * @param iAlignment アライメント
	 * @param iRotateMode 回転の有無
	 * @param imageDataStruct イメージプロパティ格納構造体
	 * @param imageCommandStruct コマンドプロパティ格納構造体
	 * @return 生成したコマンド
	 * @throws IllegalParameterException 不正なパラメータの場合
	 * @throws PrinterImageException 予期しないエラーの場合
	 */
	public byte[] getImageCommandExtended(
			int eImageDataType, String strFileName, byte[] objBitmap,
			int iWidth, int iAlignment, int iRotateMode,
			ImageDataStruct imageDataStruct, ImageCommandStruct imageCommandStruct
	)
			throws IllegalParameterException, PrinterImageException
	{
		// Both structures are required. The command structure is cloned, and every later
		// setImageWidth or setWidthScale call goes to that clone rather than to the caller's
		// object.
		if (imageDataStruct == null)
			throw new IllegalParameterException(
					1004, "imageDataStruct");
		if(imageCommandStruct == null)
			throw new IllegalParameterException(
					1004, "imageCommandStruct");
		ImageCommandStruct imageCommandStructClone=(ImageCommandStruct) imageCommandStruct.clone();
		// This check runs after the null checks, so a missing structure is reported even before
		// initialization.
		if (m_CheckImageFile == null || m_ImageCommandFactory == null)
			throw new PrinterImageException(
					-1, "Was not initialized.");

		int iNewWidth = iWidth;

		// -11 means use the image's own width. Any other width must be in 1..max paper width.
		if (iNewWidth != -11) {
			// 印字幅チェック
			if (iNewWidth <= 0) {
				throw new PrinterImageException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
			}
			if (iNewWidth > imageDataStruct.getMaxPaperWidth()) {
				throw new PrinterImageException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
			}
		}

		// アライメントチェック
		if ((iAlignment < 0) && (iAlignment != -1) &&
				(iAlignment != -2) &&
				(iAlignment != -3)) {
			throw new PrinterImageException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_ALIGNMENT);
		}

		// Data from the previous image is cleared before a new file or bitmap is loaded into the
		// shared reader.
		m_CheckImageFile.clear();
		// ファイル読込
		if (strFileName != "" && objBitmap == null)
			m_CheckImageFile.checkFile(strFileName);
		else
			m_CheckImageFile.setBitmapData(objBitmap);


		// 実画像サイズを読み込む
		if (iNewWidth == -11) {
			// For the -11 case the loaded width plus the alignment must fit the paper. Example:
			// max 576, width 500, alignment 100 gives 600 > 576, which throws the too-big error.
			iNewWidth = m_CheckImageFile.getWidth();
			if (iNewWidth > imageDataStruct.getMaxPaperWidth() ||
					iNewWidth + iAlignment > imageDataStruct.getMaxPaperWidth()) {
				throw new PrinterImageException(
						JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG,
						PrinterImageErrorStringConst.ERROR_STR_IMG_TOOBIG);
			}
		}
		// These record the image size as loaded, because they are read before convImageToPixels
		// runs.
		imageDataStruct.setOrgImageHeight(m_CheckImageFile.getHeight());
		imageDataStruct.setOrgImageWidth(m_CheckImageFile.getWidth());

		// 画像幅の調整
		if (iNewWidth > imageCommandStructClone.getWidthScale())
			iNewWidth /= imageCommandStructClone.getWidthScale();	// 画像調整後

		// When both bit tests pass, the target width is doubled here and the dot sizes are halved
		// again after conversion.
		if ((imageCommandStructClone.getCommandType() & 0x21) == 33 &&
				(imageCommandStructClone.getFunctionType() & 0x80000000) != 0)
			iNewWidth *= 2;

		// DPI比率でもう一度調整(横向き印刷時)
		float fRatio = imageDataStruct.getDPIRatio();
		if ((fRatio != 1.0f && (iRotateMode == POSPrinterConst.PTR_RP_LEFT90) ||
				(iRotateMode == POSPrinterConst.PTR_RP_RIGHT90)))
			iNewWidth = (int)(iNewWidth / fRatio);

		// 縦横倍率の比をfRatioに反映
		fRatio *= (float)imageCommandStructClone.getWidthScale() / imageCommandStructClone.getHeightScale();

		// 画像幅調整後のピクセルデータ配列を取得
		m_CheckImageFile.convImageToPixels(iNewWidth, fRatio);

		// The reader's size after conversion is the pixel size, and dots are pixels times scale.
		// Example: 200 pixels at width scale 2 give 400 dots.
		m_iPixelWidth = m_CheckImageFile.getWidth();
		m_iPixelHeight = m_CheckImageFile.getHeight();
		m_iDotWidth = m_iPixelWidth * imageCommandStructClone.getWidthScale();
		m_iDotHeight = m_iPixelHeight * imageCommandStructClone.getHeightScale();
		if ((imageCommandStructClone.getCommandType() & 0x21) == 33 &&
				(imageCommandStructClone.getFunctionType() & 0x80000000) != 0) {
			m_iDotWidth /= 2;
			m_iDotHeight /= 2;
		}

		// 用紙幅、または設定用紙サイズに対する画像サイズ判定
		if ((m_iDotWidth > imageDataStruct.getMaxPaperWidth()) ||
				((imageDataStruct.getMaxPaperHeight() != -1) &&
						(m_iDotHeight > imageDataStruct.getMaxPaperHeight()))) {
			if (iWidth == -11) {
				throw new PrinterImageException(
						JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG,
						PrinterImageErrorStringConst.ERROR_STR_IMG_TOOBIG);
			}
			else {
				throw new PrinterImageException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						PrinterImageErrorStringConst.ERROR_STR_IMG_INVALID_WIDTH);
			}
		}

		// 色の量子化
		m_CheckImageFile.reduceColor(
				imageDataStruct.getColor(), imageDataStruct.getReduceMode());
		// The custom-colour plane may be null, and later steps test for that before converting it.
		byte abyPrimaryColor[][] = m_CheckImageFile.getPrimaryColorData();
		byte abyCostom1Color[][] = m_CheckImageFile.getCostom1ColorData();

		// コマンド生成
		imageCommandStructClone.setImageWidth(m_iPixelWidth);
		imageCommandStructClone.setImageHeight(m_iPixelHeight);
		
		
		// アライメント候補の保持
		m_iAlignment = iAlignment;
		// 回転指定の保持
		m_iRotateMode = iRotateMode;
		// 最大用紙サイズの保持
		m_iMaxPaperSize = imageDataStruct.getMaxPaperWidth();
		// DMAの動作モードの保持
		m_bAdjustingWithDMA = imageDataStruct.getAdjustingWithDMA();
		// 画像印刷コマンド種類の保持
		m_iCommandType = imageCommandStructClone.getCommandType();
		
		// The caller's data structure gets the dot size even if createCommand later returns empty
		// bytes.
		imageDataStruct.setImageHeight(m_iDotHeight);
		imageDataStruct.setImageWidth(m_iDotWidth);
		
		return createCommand(
				abyPrimaryColor, abyCostom1Color,
				imageCommandStructClone);
	}

	/**
	 * コマンド生成処理
	 *
	 * @param abyPrimaryColor プライマリカラー
	 * @param abyCostom1Color カスタムカラー
	 * @param imageCommandStruct コマンドプロパティ格納構造体
	 * @return 生成したコマンド
	 * @throws PrinterImageException 予期しないエラーの場合
	 */
	protected byte[] createCommand(
			byte abyPrimaryColor[][], byte abyCostom1Color[][],
			ImageCommandStruct imageCommandStruct
	)
			throws PrinterImageException
	{
		// iMargin is the count of padding pixels added to each row when the image data is rebuilt
		// below.
		int	iMargin = 0;
		// DMAの動作モードの保持
		boolean	bAdjustingWithDMA = m_bAdjustingWithDMA;
		// 初期化
		m_SidewayImageStruct = null;

		// In page mode an image wider than the page yields no bytes and no sideways data. For
		// named alignments the offset is then taken from the page width. Example: page 400, dot
		// width 300, -2 gives 50.
		if (m_bPageMode) {
			// PageModeの場合 m_iPageWidth 内に収まらなければ何も出力しない
			if (m_iAlignment + m_iDotWidth > m_iPageWidth)
				return	new byte[0];
			
			// PageModeの場合 DMAを使用する処理は行わない
			bAdjustingWithDMA = false;

			// 以降常に横向き印刷
			m_SidewayImageStruct = new SidewayPrintImageStruct();
			// m_iAlignmentがCENTER or RIGHTだった場合は、PageWidthを基準に再計算する
			if (m_iAlignment == -1) {
				m_iAlignment = 0;
			}
			else if (m_iAlignment == -2) {
				m_iAlignment = (m_iPageWidth -m_iDotWidth) / 2;
			}
			else if (m_iAlignment == -3) {
				m_iAlignment = m_iPageWidth -m_iDotWidth;
			}
		}
		else {
			// Normalモードで90-270度回転時は縦方向印字になるためAlignment設定は無効
			if ((m_iRotateMode == 258) ||
					(m_iRotateMode == 257))
			{
				// 左端印刷 の設定
				m_iAlignment = 0;
				// 以降常に横向き印刷
				m_SidewayImageStruct = new SidewayPrintImageStruct();
			} else {
				// Rotate180度の時
				if (m_iRotateMode == 259) {
					// 左寄せ指定は回転後に右寄せとして処理する
					if ((m_iAlignment == -1) || (m_iAlignment == 0))
					{
						// Rotate mode 259 mirrors the alignment. Example: max 576, dot width 200:
						// left becomes 376 with DMA, offset 50 becomes 326, and right becomes 0.
						if (bAdjustingWithDMA) {
							m_iAlignment = m_iMaxPaperSize - m_iDotWidth;
						}
						// DMAが有効でない場合にDotData流し込み後にMarginを挿入することとする場合   
						else {
							// Without DMA, left becomes right alignment. If the pixel width is not
							// a multiple of 8 and command-type bit 2 is set, the local flag is
							// turned on so padding is built into the data.
							m_iAlignment = -3;
							if ((m_iPixelWidth % 8 != 0) && ((imageCommandStruct.getCommandType() & 2) == 2))
								bAdjustingWithDMA = true;
						}
					}
					else if (m_iAlignment > 0) {
						m_iAlignment = m_iMaxPaperSize - (m_iDotWidth + m_iAlignment);
					}
					else if (m_iAlignment == -2) {
						if (bAdjustingWithDMA)
							m_iAlignment = (m_iMaxPaperSize - m_iDotWidth) / 2;
						// DMAが有効でない場合にDotData流し込み後にMarginを挿入することとする場合   
						else {
							if ((m_iPixelWidth % 8 != 0) && ((imageCommandStruct.getCommandType() & 2) == 2))
								bAdjustingWithDMA = true;
						}
					}
					else if (m_iAlignment == -3) {
						m_iAlignment = 0;
					}

					// DMAが有効な場合は、通常通りのアライメント処理を行なってOK
					// Rotateの場合はAlignmentを無効とし、自身でイメージデータを作成する
					int	iXScale = 1;
					int iYScale = 1;
					// 倍率の一時保管
					if (bAdjustingWithDMA)	{
						// 変更前のscaleを保持
						if (m_bAdjustingWithDMA)	{							
							// The printer's scaling is taken over here only when DMA was
							// configured. The scale is then applied while rotating, and the
							// command struct's scale is set to 1.
							iXScale = imageCommandStruct.getWidthScale();
							iYScale = imageCommandStruct.getHeightScale();
							imageCommandStruct.setWidthScale(1);
							imageCommandStruct.setHeightScale(1);
						}

						// マージン量の計算
						if (m_iAlignment > 0) {
							// A positive offset is rounded down to a multiple of 8 and the rest
							// becomes padding. Example: 326 gives a margin of 6 and an offset of
							// 320.
							iMargin = m_iAlignment % 8;
							m_iAlignment -= iMargin;
						}
						else if (m_iAlignment == -2) {
							if (m_bAdjustingWithDMA)
								// 画像サイズ調整後のImageWidthから調整する
								iMargin = 4 - (m_iDotWidth % 4);
							else
								// 画像サイズ変更前のImageWidthから調整する
								iMargin = (8 - (m_iPixelWidth % 8)) / 2;
						}
						else if (m_iAlignment == -3) {
							if (m_bAdjustingWithDMA)
								// 画像サイズ調整後のImageWidthから調整する
								iMargin = 8 - (m_iDotWidth % 8);
							else
								// 画像サイズ変更前のImageWidthから調整する
								iMargin = 8 - (m_iPixelWidth % 8);
						}
					}
					// 画像データを回転
					abyPrimaryColor = ConvertImageArray.convRotate180WithinMargin(
							abyPrimaryColor, m_iPixelWidth, iMargin, iXScale, iYScale);
					if (abyCostom1Color != null)
						abyCostom1Color = ConvertImageArray.convRotate180WithinMargin(
								abyCostom1Color, m_iPixelWidth, iMargin, iXScale, iYScale);
					
					// The size is updated to match the rebuilt data. Example: width 203, scale 1,
					// margin 5 gives 208, and the same values go into the command struct.
					m_iPixelWidth *= iXScale;
					m_iPixelWidth += iMargin;
					m_iPixelHeight *= iYScale;

					// コマンドに回転後の画像サイズを設定
					imageCommandStruct.setImageWidth(m_iPixelWidth);
					imageCommandStruct.setImageHeight(m_iPixelHeight);
				}
				else {
					// Normalモードの処理
					if (m_iAlignment == -1) {
						// A left alignment of -1 is kept as given.
						m_iAlignment = -1;
					}
					else if (m_iAlignment == -2) {
						// Named alignments become fixed offsets when DMA is on. Otherwise padding
						// is forced, as in the rotated case, when the width is not a multiple of 8
						// and command-type bit 2 is set.
						if (bAdjustingWithDMA)
							m_iAlignment = (m_iMaxPaperSize - m_iDotWidth) / 2;
						// DMAが有効でない場合にDotData流し込み後にMarginを挿入することとする場合   
						else {
							if ((m_iPixelWidth % 8 != 0) && ((imageCommandStruct.getCommandType() & 2) == 2))
								bAdjustingWithDMA = true;
						}
					}
					else if (m_iAlignment == -3) {
						if (bAdjustingWithDMA)
							m_iAlignment = m_iMaxPaperSize - m_iDotWidth;
						// DMAが有効でない場合にDotData流し込み後にMarginを挿入することとする場合   
						else {
							if ((m_iPixelWidth % 8 != 0) && ((imageCommandStruct.getCommandType() & 2) == 2))
								bAdjustingWithDMA = true;
						}
					}
	
					// DMAが有効でない場合にDotData流し込み後にMarginを挿入する   
					if (bAdjustingWithDMA) {
						int	iXScale = 1;
						int iYScale = 1;
						// 倍率の一時保管
						if (m_bAdjustingWithDMA) {
							// 変更前のscaleを保持
							iXScale = imageCommandStruct.getWidthScale();
							iYScale = imageCommandStruct.getHeightScale();
							// DMAの場合はScale値を1として、自身でScaleする
							imageCommandStruct.setWidthScale(1);
							imageCommandStruct.setHeightScale(1);
	
							// Alignment 値の調整
							if (m_iAlignment > 0) {
								// Only with configured DMA is a positive offset split into an
								// 8-aligned offset and a margin.
								iMargin = m_iAlignment % 8;
								m_iAlignment -= iMargin;
							}
						}
						else {
							if (m_iAlignment == -2)
								iMargin = (8 - (m_iPixelWidth % 8)) / 2;
							else if (m_iAlignment == -3)
								iMargin = 8 - (m_iPixelWidth % 8);
						}
	
						// Rebuilding is skipped when there is no padding and no scaling, which
						// leaves the arrays as they are.
						if (iMargin != 0 || iXScale != 1 || iYScale != 1) {
							abyPrimaryColor = ConvertImageArray.convRasterWithinMargin(
									abyPrimaryColor, m_iPixelWidth, iMargin, iXScale, iYScale);
							if (abyCostom1Color != null)
								abyCostom1Color = ConvertImageArray.convRasterWithinMargin(
										abyCostom1Color, m_iPixelWidth, iMargin, iXScale, iYScale);
						}
						
						m_iPixelWidth *= iXScale;
						m_iPixelWidth += iMargin;
						m_iPixelHeight *= iYScale;
						
						// コマンドに変換後の画像サイズを設定
						imageCommandStruct.setImageWidth(m_iPixelWidth);
						imageCommandStruct.setImageHeight(m_iPixelHeight);
					}
				}
			}
		}

		// The command builder is chosen by command type and must be non-null.
		BaseImageCommand10	imageCommand =
				m_ImageCommandFactory.create(imageCommandStruct.getCommandType());
		if (imageCommand == null) {
			// 生成できない場合
			throw new PrinterImageException(
					-1, "Can not create instance.");
		}

		// カラム形式のコマンドならばデータを縦方向に変換
		if ((imageCommandStruct.getCommandType() & 1) == 1) {
			// Command-type bit 1 selects column layout, so both planes are converted from rows
			// using the final pixel size.
			abyPrimaryColor = ConvertImageArray.convRasterToColumn(
					abyPrimaryColor, m_iPixelWidth, m_iPixelHeight);
			if (abyCostom1Color != null && abyCostom1Color.length != 0)
				abyCostom1Color = ConvertImageArray.convRasterToColumn(
						abyCostom1Color, m_iPixelWidth, m_iPixelHeight);
		}
		
		ByteArrayOutputStream	bosRet = new ByteArrayOutputStream();
		// PageModeの時はAlignmentを自前で設定するので、これを無効とする
		if (m_bPageMode) {
			// In page mode the offset goes into the command itself. Alignment is set to 0 so that
			// the set and reset helpers both emit nothing.
			imageCommand.setHorizontalPosition(m_iAlignment);
			m_iAlignment = 0;
		}
		// PageModeかどうかをコマンド生成側に通知する
		imageCommand.setAlignmentEnable(m_bPageMode);

		try {
			// The output is the alignment prefix, then the image command, then the matching reset,
			// all using the same alignment value.
			bosRet.write(setAlignmentCommand(m_iAlignment));
			bosRet.write(imageCommand.getImageCommand(
					abyPrimaryColor, abyCostom1Color, imageCommandStruct, m_SidewayImageStruct));
			bosRet.write(resetAlignmentCommand(m_iAlignment));
		}
		catch(Exception ex) {
			// Any write or build failure gives an empty array and no sideways data instead of an
			// exception.
			bosRet.reset();
			m_SidewayImageStruct = null;
		}

		return	bosRet.toByteArray();
	}

	/**
	 * アライメント設定系コマンド発行
	 *
	 * @return アライメントコマンド
	 */
	protected byte[] setAlignmentCommand(int iAlignment){
		// Zero and negative values other than -1..-3 produce no bytes.
		byte abyRet[] = new byte[0];
		// アライメント設定コマンドの発行	
		if(iAlignment>0){
			// A positive offset is sent as two bytes, low byte first. Example: 320 gives 0x40,
			// 0x01. Only the low 16 bits are kept.
			abyRet = new byte[]{(byte)0x1d, (byte)0x4c,
					(byte)(iAlignment & 0xFF), (byte)((iAlignment & 0xFF00) >> 8)};
		}else if(iAlignment == -1){
			abyRet = new byte[]{(byte)0x1b, (byte)0x61, (byte)0x00};
		}else if(iAlignment == -2){
			abyRet = new byte[]{(byte)0x1b, (byte)0x61, (byte)0x01};
		}
		else if(iAlignment == -3){
			abyRet = new byte[]{(byte)0x1b, (byte)0x61, (byte)0x02};
		}					
		return abyRet;
	}
	
	
	/**
	 * アライメントリセットコマンド発行
	 *
	 * @return アライメントリセットコマンド
	 */
	protected byte[] resetAlignmentCommand(int iAlignment){
		byte abyRet[] = new byte[0];
		// アライメントリセットコマンドの発行	
		if(iAlignment>0){
			// Each branch is paired with setAlignmentCommand for the same value. A positive offset
			// is reset by sending a zero offset.
			abyRet = new byte[]{(byte)0x1d, (byte)0x4c, 0x00, 0x00};
		}else if(iAlignment == -1){
			abyRet = new byte[]{(byte)0x1b, (byte)0x61, (byte)0x00};
		}else if(iAlignment == -2){
			abyRet = new byte[]{(byte)0x1b, (byte)0x61, 00};
		}
		else if(iAlignment == -3){
			abyRet = new byte[]{(byte)0x1b, (byte)0x61, 00};
		}					
		return abyRet;
	}
	
	/**
	 * 横向き印刷用データ格納エリア取り出し
	 * @return SidewayPrintImageStruct
	 */
	@Override
	public SidewayPrintImageStruct	getSidewayPrintImageStruct() {
		// Returns a clone and clears the field, so a second call returns null until another
		// conversion runs.
		if(m_SidewayImageStruct ==null){
			return null;
		}
		
		SidewayPrintImageStruct	ret = (SidewayPrintImageStruct)(m_SidewayImageStruct.clone());
		m_SidewayImageStruct = null;
		
		return	ret;
	}
	
	/**
	 * PageMode用データを取得
	 * @return PageModeImageStruct
	 */
	@Override
	public PageModeImageStruct	getPageModeImageStruct() throws PrinterImageException
	{
		// This is also one-shot: the stored page-mode result is cleared once it has been cloned
		// out.
		if(m_PageModeImageStruct == null)
			return	null;
		
		PageModeImageStruct	ret = (PageModeImageStruct)(m_PageModeImageStruct.clone());
		m_PageModeImageStruct = null;

		return	ret;
	}
}
