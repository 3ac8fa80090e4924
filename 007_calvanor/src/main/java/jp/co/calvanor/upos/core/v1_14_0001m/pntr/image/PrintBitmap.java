/*
 * Builds printer command bytes from a bitmap that comes either from a file or from a byte array.
 * setClassNameStruct must succeed first, because it loads by class name the image checker and the
 * command factory that every later step uses. getImageCommandExtended validates width and
 * alignment, loads, scales and color-reduces the image through the checker, and stores the
 * alignment, rotation, paper width, DMA setting and dot sizes in fields. createCommand reads those
 * fields, adjusts the alignment and margin for page mode or the rotation mode, and wraps the
 * builder's output between alignment set and reset bytes. checkPageModeImage runs the same path
 * with the page-mode flag raised and keeps the resulting sideways data as a page-mode struct,
 * which is handed out once by getPageModeImageStruct.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * <p>印字ビットマップ共通クラス<p>
 */
public class PrintBitmap implements BasePrintBitmap
{
	//==============================================================
	// Global variables
	//==============================================================
	/* 印字ビットマップのイメージ(ラスタ)チェックを行うクラス */
	protected BaseCheckImageFile m_CheckImageFile = null;
	
	/* 印字ビットマップのコマンドを作成するクラス */
	protected ImageCommandFactory m_ImageCommandFactory = null;

	/* イメージのピクセル幅 */
	protected int m_iPixelWidth = 0;
	
	/* イメージのピクセル高さ */
	protected int m_iPixelHeight = 0;

	/* 画像の表示位置。
	   ページモードではページ幅に対する水平位置として利用する。 */
	protected int m_iAlignment = 0;

	/* 画像回転モード */
	protected int m_iRotateMode = 0;
	
	/* 最大幅 */
	protected int m_iMaxPaperSize = 0;
	
	/**
	 * イメージ印字時、DMAの調整を利用するか否か
	 */
	protected boolean m_bAdjustingWithDMA = false;

	/* 幅(ドット) */
	protected int m_iDotWidth = 0;

	/* 高さ(ドット) */
	protected int m_iDotHeight = 0;

	/* 印字データ送信命令の種類 */
	protected int m_iCommandType = 0;

	/* 改行(ドット)数 */
	protected int m_iLFDot = 0;

	/* 横方向に格納したイメージのデータ */
	protected SidewayPrintImageStruct m_SidewayImageStruct = null;

	/* ページモード用に格納したイメージのデータ */
	protected PageModeImageStruct m_PageModeImageStruct = null;

    /* PageMode内を指定したかどうか */
    protected boolean m_bPageMode = false;

    /* ページモードのページ幅 */
    protected int m_iPageWidth = 0;

    /* ページモードのページ高さ */
    protected int m_iPageHeight = 0;

	//==============================================================
	// Public method
	//==============================================================
	/**
	 * <p>クラス指定</p>
	 * 
	 * @param 	classNameStruct	用いるクラス名データ
	 * @throws Exception 
	 */
	@Override
	public void setClassNameStruct( ImageClassNameStruct classNameStruct ) throws Exception
	{
		try{
			// Both helpers are created reflectively through their no-argument constructors, and
			// the cast throws if the named class does not implement the expected type.
			m_CheckImageFile = (BaseCheckImageFile)Class.forName( classNameStruct.getCheckImageFileClassName() ).newInstance();
			m_ImageCommandFactory = (ImageCommandFactory)Class.forName( classNameStruct.getCommandFactoryClassName() ).newInstance();
		}catch( Exception ex ){
			// On any failure both fields are reset together, so getImageCommandExtended sees the
			// object as uninitialized instead of running with one new helper and one old one.
			m_CheckImageFile = null;
			m_ImageCommandFactory = null;
			throw ex;
		}
	}

	/* (非 Javadoc)
	 * @see BasePrintBitmap#clearImageData()
	 */
	@Override
	public void clearImageData()
	{
		// Before setClassNameStruct has succeeded there is no checker, so nothing is cleared.
		if( null != m_CheckImageFile ){
			m_CheckImageFile.clear();
		}
	}
	
	/**
	 * <p>ページモードイメージ印字データ・命令作成</p>
	 * <p>イメージデータと命令を作成し、取得する。<br>
	 * 以前画像として存在したイメージのデータは削除される。</p>
	 *
	 *
	 * @param	eImageDataType	イメージデータ・タイプ(ファイル or メモリ)
	 * @param	strFileName	ファイル名
	 * @param	objBitmap	メモリイメージ(※JavaAPIのみ)
	 * @param	iWidth	print bitmap width
	 * @param	iAlignment	横方向の位置
	 * @param	iDirection	回転角度
	 * @param	objPageModeSize	ページ領域の幅・高さ
	 * @param	imageDataStruct	イメージ(レシートライン)の情報を取得する
	 * @param	imageCommandStruct イメージの命令を作成するための情報
	 *
	 * @throws PrinterImageException 内部バッファー操作、印字命令作成に失敗
	 * @throws IllegalParameterException 不正なパラメータ
	 */
	@Override
	public void checkPageModeImage(
			final int eImageDataType,
			final String strFileName,
			final byte[] objBitmap,
			int iWidth,
			int iAlignment,
			int iDirection,
			Dimension objPageModeSize,
			ImageDataStruct imageDataStruct,
			ImageCommandStruct imageCommandStruct
	)
	throws IllegalParameterException, PrinterImageException
	{
		int iRotateMode = iDirection;
		byte[] abyCommand = null;
		
		// 初期化
		m_bPageMode = true;	// このメソッド内では ページモードであることが有効
		// createCommand overwrites m_SidewayImageStruct during this call; the earlier value is
		// restored in finally so a pending sideways result from a normal call survives a page-mode
		// call.
		SidewayPrintImageStruct objSidewayBackup = m_SidewayImageStruct;	// 呼び出し前の値をバックアップ
		PageModeImageStruct pageModeImageStruct = null;

		// Directions 1 and 3 both become rotation mode 1 and keep the page size; 2 and 4 become
		// 258 and 257 and swap width and height so m_iPageWidth runs along the image's width. Any
		// other direction throws IllegalParameterException.
		switch( iDirection ){
			case 1:
				iRotateMode = 1;
				m_iPageWidth = (int)objPageModeSize.getWidth();
				m_iPageHeight = (int)objPageModeSize.getHeight();
				break;

			case 2:
				// 横向きのため、ページの幅と高さを入れ替える
				iRotateMode = 258;
				m_iPageWidth = (int)objPageModeSize.getHeight();
				m_iPageHeight = (int)objPageModeSize.getWidth();
				break;

			case 3:
				iRotateMode = 1;
				m_iPageWidth = (int)objPageModeSize.getWidth();
				m_iPageHeight = (int)objPageModeSize.getHeight();
				break;

			case 4:
				// 横向きのため、ページの幅と高さを入れ替える
				iRotateMode = 257;
				m_iPageWidth = (int)objPageModeSize.getHeight();
				m_iPageHeight = (int)objPageModeSize.getWidth();
				break;

			default:
				throw new IllegalParameterException( 1004, "iRotateMode" );
		}

		try{
			// 指定モードにより、コマンド生成
			if( ( null != strFileName )&&( ! strFileName.equals("") )&&( null == objBitmap ) ){
				abyCommand = getImageCommand( strFileName, iWidth, iAlignment, iRotateMode, imageDataStruct, imageCommandStruct );
			}else{
				abyCommand = getMemoryBitmapImageCommand( objBitmap, iWidth, iAlignment, iRotateMode, imageDataStruct, imageCommandStruct );
			}

			// A sideways struct exists here only if createCommand ran in page mode, the image
			// fitted the page, and the builder did not throw; otherwise the page-mode result
			// becomes null.
			if( null != m_SidewayImageStruct ){
				// 横方向データを格納する構造体を生成
				pageModeImageStruct = new PageModeImageStruct();
				pageModeImageStruct.setCommandType( m_SidewayImageStruct.getCommandType() );
				pageModeImageStruct.setDotHeight( m_SidewayImageStruct.getDotHeight() );
				pageModeImageStruct.setDotWidth( m_SidewayImageStruct.getDotWidth() );
				pageModeImageStruct.setLineFeedDots( m_SidewayImageStruct.getLineFeedDots() );
				pageModeImageStruct.setPrintingCommand( m_SidewayImageStruct.getPrintingCommand() );
			}

		}finally{
			// Runs even when an exception escapes, so later normal calls never see page mode left
			// on.
			m_bPageMode = false;
			m_SidewayImageStruct = objSidewayBackup;	// バックアップ書き戻し
		}
		// Reached only on success; if an exception escapes, the previous page-mode struct is kept.
		m_PageModeImageStruct = pageModeImageStruct;
	}

	/* (非 Javadoc)
	 * @see BasePrintBitmap#getImageCommand(String, int, int, int, ImageDataStruct, ImageCommandStruct)
	 */
	@Override
	public byte[] getImageCommand(final String strFileName,
								int iWidth,
								int iAlignment,
								int iRotateMode,
								ImageDataStruct imageDataStruct,
								ImageCommandStruct imageCommandStruct)
	throws IllegalParameterException, PrinterImageException
	{
		// Both wrappers pass the service-wide data type; the real file or memory choice is made
		// from which of strFileName and objBitmap is null.
		return getImageCommandExtended(CommonPrinterService.imageDataType, strFileName, null, iWidth, iAlignment, iRotateMode, imageDataStruct, imageCommandStruct);
	}
	
	/* (非 Javadoc)
	 * @see BasePrintBitmap#getMemoryBitmapImageCommand(byte[], int, int, int, ImageDataStruct, ImageCommandStruct)
	 */
	@Override
	public byte[] getMemoryBitmapImageCommand(final byte[] objBitmap,
								int iWidth,
								int iAlignment,
								int iRotateMode,
								ImageDataStruct imageDataStruct,
								ImageCommandStruct imageCommandStruct)
	throws IllegalParameterException, PrinterImageException
	{
		return getImageCommandExtended(CommonPrinterService.imageDataType, null, objBitmap, iWidth, iAlignment, iRotateMode, imageDataStruct, imageCommandStruct);

	}

	/**
	 * <p>イメージ印字データ・命令作成</p>
	 * <p>イメージデータと命令を作成し、取得する。<br>
	 * 以前画像として存在したイメージのデータは削除される。</p>
	 *
	 * @param	eImageDataType	イメージデータ・タイプ(ファイル or メモリ)
	 * @param	strFileName	ファイル名
	 * @param	objBitmap	メモリイメージ(※JavaAPIのみ)
	 * @param	iWidth	print bitmap width
	 * @param	iAlignment	横方向の位置
	 * @param	iRotateMode	回転角度
	 * @param	imageDataStruct	イメージ(レシートライン)の情報を取得する
	 * @param	imageCommandStruct イメージの命令を作成するための情報
	 *
	 * @throws PrinterImageException 内部バッファー操作、印字命令作成に失敗
	 * @throws IllegalParameterException 不正なパラメータ
	 */
	public byte[] getImageCommandExtended(
			final int eImageDataType,
			final String strFileName,
			final byte[] objBitmap,
			int iWidth,
			int iAlignment,
			int iRotateMode,
			ImageDataStruct imageDataStruct,
			ImageCommandStruct imageCommandStruct
	)
	throws IllegalParameterException, PrinterImageException
	{
		// Both structs are checked before the clone and before any image work, so a null argument
		// leaves the checker untouched.
		if( null == imageDataStruct ){
			// 不正なパラメータ
			throw new IllegalParameterException( 1004, "imageDataStruct" );
		}
		
		/* 呼び出し元の構造体を変更しないよう、複製して使用する */
		if( null == imageCommandStruct ){
			// 不正なパラメータ
			throw new IllegalParameterException( 1004, "imageCommandStruct" );
		}
		// The clone receives the pixel sizes here and possibly scales reset to 1 in createCommand,
		// none of which reach the caller's struct.
		ImageCommandStruct imageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();

		// Requires a successful setClassNameStruct; without it no image is loaded and nothing is
		// cleared.
		if( ( null == m_CheckImageFile )||( null == m_ImageCommandFactory ) ){
			// 初期化されていない
			throw new PrinterImageException( -1, "Was not initialized." );
		}

		int iNewWidth = iWidth;

		// パラメータチェック
		// 引数値を確認
		if( ( iNewWidth != -11 )&&( iNewWidth <= 0 ) ){
			// 負の値または 0
			throw new PrinterImageException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal." );
		}

		// For -11 this test passes trivially, because the value is negative; the real width is
		// checked once the image is loaded.
		if( iNewWidth > imageDataStruct.getMaxPaperWidth() ){
			// 用紙幅を超えて印字しようとしている。
			throw new PrinterImageException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal." );
		}

		// Non-negative values are dot offsets from the left; only -1, -2 and -3 are allowed below
		// zero.
		if(
				( 0 > iAlignment )&&
				( iAlignment != -1 )&&
				( iAlignment != -2 )&&
				( iAlignment != -3 )
		){
			// 負の値で、かつ左・中央・右寄せの指定以外
			throw new PrinterImageException( JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal." );
		}

		// イメージファイルチェッククラスに対し、ファイルチェック・配列格納を行う。
		m_CheckImageFile.clear();
		// The checker is cleared first so data from an earlier image cannot mix with the new one.
		if(( null != strFileName )&&( ! strFileName.equals("") )&&( null == objBitmap ) ){
			m_CheckImageFile.checkFile( strFileName );
		}else{
			m_CheckImageFile.setBitmapData( objBitmap );
		}

		// 幅を原寸(-11)で指定された場合、
		if( iNewWidth == -11 ){
			// 幅をイメージを用いる
			iNewWidth = m_CheckImageFile.getWidth();

			// 用紙幅を超えるイメージでないか、チェックする
			if( ( iNewWidth > imageDataStruct.getMaxPaperWidth() )||
				( ( iNewWidth + iAlignment ) > imageDataStruct.getMaxPaperWidth() ) ){
				// For original size the offset is checked too: width 400 at alignment 200 on
				// 576-dot paper gives 600 and throws TOOBIG, while alignment -2 gives 398 and
				// passes.
				throw new PrinterImageException( JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big." );
			}
		}

		// 原寸法を記録
		imageDataStruct.setOrgImageHeight( m_CheckImageFile.getHeight() );
		// The original sizes are recorded before convImageToPixels rescales the image.
		imageDataStruct.setOrgImageWidth( m_CheckImageFile.getWidth() );

		// 印字幅を、幅の倍率に合わせた値に直す。
		if( iNewWidth > imageCommandStructClone.getWidthScale() ){
			// The requested dot width becomes a pixel width: 512 with width scale 2 gives 256, and
			// 513 also gives 256 by integer division. A width not larger than the scale is left
			// unchanged.
			iNewWidth /= imageCommandStructClone.getWidthScale();
		}

		if(
				(( imageCommandStructClone.getCommandType() & 0x21 ) == 0x21 )&&
				(( imageCommandStructClone.getFunctionType() & 0x80000000 ) != 0x00 )
		){
			// When the command type has both bits of 0x21 and the function type has its top bit
			// set, the pixel width is doubled here and the dot sizes are halved after conversion,
			// so the dot width still ends near the request.
			iNewWidth *= 2;
		}
		// 内部密度で相殺
		float fRatio = imageDataStruct.getDPIRatio();
		// The DPI ratio shrinks the width only for LEFT90 and RIGHT90 rotation: width 300 with
		// ratio 1.5 gives 200.
		if(( fRatio != 1.0 )&&
			(( iRotateMode == POSPrinterConst.PTR_RP_LEFT90 )||( iRotateMode == POSPrinterConst.PTR_RP_RIGHT90 ))){
			iNewWidth = (int)( iNewWidth / fRatio );
		}
		// 本来のDPIに相殺
		fRatio *= (float)imageCommandStructClone.getWidthScale() / imageCommandStructClone.getHeightScale();	// 幅・高さの倍率も考慮する
		// fRatio now also carries width scale over height scale, so ratio 1.0 with scales 2 and 1
		// is passed as 2.0 with the target pixel width.
		m_CheckImageFile.convImageToPixels( iNewWidth, fRatio );
		// イメージの幅
		m_iPixelWidth = m_CheckImageFile.getWidth();
		// イメージの高さを求める
		m_iPixelHeight = m_CheckImageFile.getHeight();

		// Dot size is pixel size times scale: 256 pixels at width scale 2 gives 512 dots.
		m_iDotWidth = m_iPixelWidth * imageCommandStructClone.getWidthScale();
		m_iDotHeight = m_iPixelHeight * imageCommandStructClone.getHeightScale();
		if(
				(( imageCommandStructClone.getCommandType() & 0x21 ) == 0x21 )&&
				(( imageCommandStructClone.getFunctionType() & 0x80000000 ) != 0x00 )
		){
			m_iDotWidth /= 2;
			m_iDotHeight /= 2;
		}

		// A maximum height of -1 means no height limit. The error depends on the caller's request:
		// TOOBIG for original size (-11), illegal width otherwise.
		if(
				( m_iDotWidth > imageDataStruct.getMaxPaperWidth() )||
				((imageDataStruct.getMaxPaperHeight() != -1)&&( m_iDotHeight > imageDataStruct.getMaxPaperHeight() ))
		){
			if( iWidth == -11 ){
				throw new PrinterImageException( JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big." );
			}else{
				throw new PrinterImageException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal." );
			}
		}

		// 指定された色数へ変換
		m_CheckImageFile.reduceColor( imageDataStruct.getColor(), imageDataStruct.getReduceMode() );

		// データ配列を取得
		byte[][] abyPrimaryColor = m_CheckImageFile.getPrimaryColorData();
		// The custom color data may be null, and createCommand checks for that before converting
		// it.
		byte[][] abyCustomColor = m_CheckImageFile.getCostom1ColorData();

		// データ幅情報の更新
		imageCommandStructClone.setImageWidth( m_iPixelWidth );
		// The clone receives pixel sizes, while imageDataStruct below receives dot sizes.
		imageCommandStructClone.setImageHeight( m_iPixelHeight );

		// 中間データ保存
		m_iAlignment = iAlignment;
		// These fields are the input of createCommand, so they must be set before the call below.
		m_iRotateMode = iRotateMode;
		m_iMaxPaperSize = imageDataStruct.getMaxPaperWidth();
		m_bAdjustingWithDMA = imageDataStruct.getAdjustingWithDMA();
		m_iCommandType = imageCommandStructClone.getCommandType();	// 自分が使うためにメンバーに退避

		// 適した命令の作成
		imageDataStruct.setImageHeight( m_iDotHeight );
		imageDataStruct.setImageWidth( m_iDotWidth );

		return createCommand(
				abyPrimaryColor,
				abyCustomColor,
				imageCommandStructClone
		);
	}

	/**
	 * <p>イメージ印字コマンド作成</p>
	 * <p>
	 * 
	 * @param	abyPrimaryColor	プライマリーカラーデータ
	 * @param	abyCustomColor	カスタムカラーデータ
	 * @param	imageCommandStruct	コマンド作成で用いる、構造体
	 * @return	作成した印字命令
	 * @throws PrinterImageException 印字命令作成に失敗
	 */
	protected byte[] createCommand(
			byte[][] abyPrimaryColor,
			byte[][] abyCustomColor,
			ImageCommandStruct imageCommandStruct
	)
	throws PrinterImageException
	{
		// 中間データ取得
		int iMaxPaperSize = m_iMaxPaperSize;
		// A local copy lets this call switch DMA adjustment on as a fallback while
		// m_bAdjustingWithDMA still tells apart the configured case, which uses scales and dot
		// widths in the margin formulas.
		boolean bAdjustingWithDMA = m_bAdjustingWithDMA;
		int iMargin = 0;
		// Cleared so that only the page-mode and sideways branches leave a struct for the getters.
		m_SidewayImageStruct = null;

		// In page mode an image whose offset plus dot width passes the page width yields an empty
		// command and no sideways struct. After the check, -1 becomes 0, -2 becomes the centered
		// offset and -3 becomes the right offset: page 512 with image 200 gives 0, 156 and 312.
		if( m_bPageMode ){
			// ページモードでは左上が原点となる

			if( (m_iAlignment + m_iDotWidth) > m_iPageWidth ){
				// Check the image is too big.
				return new byte[0];
			}

			// ページモードではDMAの調整を利用しない
			bAdjustingWithDMA = false;

			// 横方向に格納したデータ構造体
			m_SidewayImageStruct = new SidewayPrintImageStruct();

			// Set align value
			if( m_iAlignment == -1 ){
				m_iAlignment = 0;
			}else if( m_iAlignment == -2 ){
				// Calculate and set an offset to the center.
				m_iAlignment = ( m_iPageWidth - m_iDotWidth ) / 2;
			}else if( m_iAlignment == -3 ){
				// Calculate and set an offset to the right.
				m_iAlignment = m_iPageWidth - m_iDotWidth;
			}
		}
		else if(( m_iRotateMode == 258 )||( m_iRotateMode == 257 )){
			// 横方向の表現格納準備
			m_iAlignment = 0;
			// 横方向に格納したデータ構造体
			m_SidewayImageStruct = new SidewayPrintImageStruct();
		}else if( m_iRotateMode == 259 ){
			// In mode 259 left and right swap: a positive offset is measured from the right edge,
			// so paper 576, image 200 and offset 50 give 326.
			if( ( m_iAlignment != -1 )&&( m_iAlignment != 0 ) ){
				if( m_iAlignment > 0 ){
					// 180度回転のための左・右意味反転
					m_iAlignment = iMaxPaperSize - ( m_iDotWidth + m_iAlignment );
				}else if( m_iAlignment == -2 ){
					// Configured DMA computes an explicit center offset; otherwise a width that is
					// not a multiple of 8, with command-type bit 2 set, switches DMA adjustment on
					// and keeps -2.
					if( bAdjustingWithDMA ){
						// 中心へのオフセット計算
						m_iAlignment = ( iMaxPaperSize - m_iDotWidth ) / 2;
					}else if( ( m_iPixelWidth % 8 != 0 )&&( ( imageCommandStruct.getCommandType() & 2 ) == 2 ) ){
						// 8ビット単位でない場合、DMA調整を使う
						bAdjustingWithDMA = true;
					}
				}else if( m_iAlignment == -3 ){
					// 右寄せは左端に反転
					m_iAlignment = 0;
				}
			}else if( bAdjustingWithDMA ){
				// 左寄せは右端へのオフセットに反転
				m_iAlignment = iMaxPaperSize - m_iDotWidth;
			}else{
				// 右寄せに変換、処理で使う
				m_iAlignment = -3;
				// Left (-1 or 0) without DMA is turned into right (-3), and with DMA into the
				// right-edge offset iMaxPaperSize minus the dot width.
				if( ( m_iPixelWidth % 8 != 0 )&&( ( imageCommandStruct.getCommandType() & 2 ) == 2 ) ){
					// 8ビット単位でない場合、DMA調整を使う
					bAdjustingWithDMA = true;
				}
			}

			// マージンの大きさを取得または計算
			int iWidthScale = 1;
			int iHeightScale = 1;
			// Only configured DMA takes the scales; the struct's scales are then set to 1 because
			// the conversion below already expands the data by them.
			if( bAdjustingWithDMA ){
				if( m_bAdjustingWithDMA ){	// DMA調整を利用する設定の場合は倍率を考慮
					// 計算に使う倍率は記録する
					iWidthScale = imageCommandStruct.getWidthScale();
					iHeightScale = imageCommandStruct.getHeightScale();
					// パラメータは1倍扱いする
					imageCommandStruct.setWidthScale(1);
					imageCommandStruct.setHeightScale(1);
				}

				// An offset is rounded down to a multiple of 8 and the remainder becomes the
				// margin: 326 gives margin 6 and offset 320.
				if( m_iAlignment > 0 ){
					// 8の倍数に満たない部分をマージンとする
					iMargin = m_iAlignment % 8;
					// マージン分、位置を左へずらす
					m_iAlignment -= iMargin;
				}else if(m_iAlignment == -2 ){
					// Center margin: configured DMA uses 4 minus dot width mod 4, so 198 dots give
					// 2; the fallback uses half of 8 minus pixel width mod 8, so 198 pixels give
					// 1.
					if( m_bAdjustingWithDMA ){
						// ドット幅からマージンを求める
						iMargin = 4 - ( m_iDotWidth % 4 );
					}else{
						// 8の倍数に満たない部分の半分をマージンとする
						iMargin = 8 - ( m_iPixelWidth % 8 );
						iMargin /= 2;	// 中心になる
					}
				}else if(m_iAlignment == -3 ){
					// Right margin: 8 minus width mod 8, so a width of 198 gives 2, using dots
					// under configured DMA and pixels otherwise.
					if( m_bAdjustingWithDMA ){
						// ドット幅からマージンを求める
						iMargin = 8 - ( m_iDotWidth % 8 );
					}else{
						// ピクセル幅からマージンを求める
						iMargin = 8 - ( m_iPixelWidth % 8 );
					}
				}
			}

			// 180度回転（余り処理）
			abyPrimaryColor = ConvertImageArray.convRotate180WithinMargin( abyPrimaryColor, m_iPixelWidth, iMargin, iWidthScale, iHeightScale );
			// Custom color data is optional and is converted only when present.
			if( null != abyCustomColor ){
				abyCustomColor = ConvertImageArray.convRotate180WithinMargin( abyCustomColor, m_iPixelWidth, iMargin, iWidthScale, iHeightScale );
			}
			// The stored width becomes scaled width plus margin, so 99 pixels at scale 2 with
			// margin 2 give 200; the height is only scaled.
			m_iPixelWidth *= iWidthScale;
			m_iPixelWidth += iMargin;

			m_iPixelHeight *= iHeightScale;
			// データ幅情報の更新
			imageCommandStruct.setImageWidth( m_iPixelWidth );
			imageCommandStruct.setImageHeight( m_iPixelHeight );
		}else{
			// 通常の向きの処理（余り処理）
			if( m_iAlignment == -1 ){
				// 左寄せの場合設定値簡略化
				m_iAlignment = -1;
			}else if(m_iAlignment == -2 ){
				// As in mode 259, configured DMA turns center and right into explicit offsets,
				// while the fallback switches DMA adjustment on for widths that are not a multiple
				// of 8 when command-type bit 2 is set.
				if( bAdjustingWithDMA ){
					// 中心値算出
					m_iAlignment = ( iMaxPaperSize - m_iDotWidth ) / 2;
				}else if( ( m_iPixelWidth % 8 != 0 )&&( ( imageCommandStruct.getCommandType() & 2 ) == 2 ) ){
					// 8の倍数でないイメージ幅の場合、DMAの調整を行う
					bAdjustingWithDMA = true;
				}
			}else if( m_iAlignment == -3 ){
				if( bAdjustingWithDMA ){
					// 右寄せの場合の設定値算出
					m_iAlignment = iMaxPaperSize - m_iDotWidth;
				}else if( ( m_iPixelWidth % 8 != 0 )&&( ( imageCommandStruct.getCommandType() & 2 ) == 2 ) ){
					// 8の倍数でないイメージ幅の場合、DMAの調整を行う
					bAdjustingWithDMA = true;
				}
			}

			// DMAの調整を行う場合はマージンを付けてラスタ配列を編集する
			if( bAdjustingWithDMA ){
				int iWidthScale = 1;
				int iHeightScale = 1;
				
				// Under configured DMA center and right are already positive offsets, so only the
				// offset remainder gives a margin; the fallback instead derives it from the pixel
				// width, so 100 pixels give 4 for right and 2 for center.
				if( m_bAdjustingWithDMA ){	// DMA調整を利用する設定の場合は倍率を考慮
					// 計算に使う倍率は記録する
					iWidthScale = imageCommandStruct.getWidthScale();
					iHeightScale = imageCommandStruct.getHeightScale();
					// パラメータは1倍扱いする
					imageCommandStruct.setWidthScale(1);
					imageCommandStruct.setHeightScale(1);
					// 8の倍数に満たない部分をマージンとする
					if( m_iAlignment > 0 ){
						iMargin = m_iAlignment % 8;
						// マージン分、位置を左へずらす
						m_iAlignment -= iMargin;
					}
				}else if(m_iAlignment == -2 ){
					// 8の倍数に満たない部分の半分をマージンとする
					iMargin = 8 - ( m_iPixelWidth % 8 );
					iMargin /= 2;
				}else if(m_iAlignment == -3 ){
					// 常に右
					iMargin = 8 - ( m_iPixelWidth % 8 );
				}
				// The rasters are rebuilt only when a margin or a scale actually changes their
				// layout.
				if( ( iMargin != 0 )||( iWidthScale != 1 )||( iHeightScale != 1 ) ){
					// データを編集
					abyPrimaryColor = ConvertImageArray.convRasterWithinMargin( abyPrimaryColor, m_iPixelWidth, iMargin, iWidthScale, iHeightScale );
					if( null != abyCustomColor ){
						abyCustomColor = ConvertImageArray.convRasterWithinMargin( abyCustomColor, m_iPixelWidth, iMargin, iWidthScale, iHeightScale );
					}
				}
				// Width and height are updated even when nothing was rebuilt, which leaves them
				// unchanged at margin 0 and scale 1.
				m_iPixelWidth *= iWidthScale;
				m_iPixelWidth += iMargin;

				m_iPixelHeight *= iHeightScale;
				// データ幅情報の更新
				imageCommandStruct.setImageWidth( m_iPixelWidth );
				imageCommandStruct.setImageHeight( m_iPixelHeight );
			}
		}
		
		// 命令作成	
		BaseImageCommand10 imageCommand = m_ImageCommandFactory.create( imageCommandStruct.getCommandType() );
		// The factory picks a builder by command type; with no builder for that type nothing is
		// written.
		if( null == imageCommand ){
			throw new PrinterImageException( -1, "Can not create instance." );
		}

		// ラスタ形式からカラム形式へ変換
		if( ( imageCommandStruct.getCommandType() & 1 ) == 1 ){
			// Command-type bit 1 selects column layout, converted from the final pixel width and
			// height so margins and scaling are already included.
			abyPrimaryColor = ConvertImageArray.convRasterToColumn( abyPrimaryColor, m_iPixelWidth, m_iPixelHeight );
			if( ( abyCustomColor != null )&&( abyCustomColor.length != 0 ) ){
				abyCustomColor = ConvertImageArray.convRasterToColumn( abyCustomColor, m_iPixelWidth, m_iPixelHeight );
			}
		}

		ByteArrayOutputStream bosRet = new ByteArrayOutputStream();
		// In page mode the builder receives the offset itself, and the alignment becomes 0 so the
		// set and reset commands add no bytes.
		if( m_bPageMode ){
			// 水平位置は命令側で指定する
			imageCommand.setHorizontalPosition( m_iAlignment );
			
			// 位置調整は不要になるので、位置移動を無しに
			m_iAlignment = 0;
		}

		// ページモードかどうかを命令側に渡す
		imageCommand.setAlignmentEnable( m_bPageMode );
 
		//イメージの印刷位置コマンド追加
		try{
			// The output is alignment set, image data, alignment reset; an offset of 300 is
			// written as 2C 01.
			bosRet.write( setAlignmentCommand( m_iAlignment ) );
			bosRet.write( imageCommand.getImageCommand( abyPrimaryColor, abyCustomColor, imageCommandStruct, m_SidewayImageStruct ) );
			bosRet.write( resetAlignmentCommand( m_iAlignment ) );
		}catch( Exception ex ){
			// 例外時は既に作成した命令も破棄する
			bosRet.reset();
			// Any exception empties the output and drops the sideways struct; it is not rethrown,
			// so the caller receives an empty array.
			m_SidewayImageStruct = null;
		}

		return bosRet.toByteArray();
	}

	/**
	 * <p>印字位置コマンド作成</p>
	 * 
	 * @param 	iAlignment	印字位置
	 * @return	作成した印字命令
	 */
	protected byte[] setAlignmentCommand(int iAlignment)
	{
		// Zero and any value other than -1, -2 or -3 produce no command.
		byte[] abyRet = new byte[0];

		//↓イメージの位置コマンド追加
		if( 0 < iAlignment ){
			// The offset is stored as two bytes, low byte first.
			abyRet = new byte[4];                     // GS L position
			abyRet[0] = 0x1d;                         // (29)
			abyRet[1] = 0x4C;                         // (76)
			abyRet[2] = (byte)(iAlignment & 0xff);    // L(Low)
			abyRet[3] = (byte)((iAlignment & 0xff00) >> 8); // H(High)
		}
		else if( -1 == iAlignment ){
			abyRet = new byte[3];    // ESC/POSコマンド 左寄せ            ESC a 0
			abyRet[0] = 0x1b;                         // (27)
			abyRet[1] = 0x61;                         // (97)
			abyRet[2] = 0x00;                         // (0)
		}
		else if( -2 == iAlignment ){
			abyRet = new byte[3];    // ESC/POSコマンド 中央寄せ          ESC a 1
			abyRet[0] = 0x1b;                         // (27)
			abyRet[1] = 0x61;                         // (97)
			abyRet[2] = 0x01;                         // (1)
		}
		else if( -3 == iAlignment ){
			abyRet = new byte[3];    // ESC/POSコマンド 右寄せ          ESC a 2
			abyRet[0] = 0x1b;                         // (27)
			abyRet[1] = 0x61;                         // (97)
			abyRet[2] = 0x02;                         // (2)
		}

		return abyRet;
	}

	/**
	 * <p>印字位置リセットコマンド作成</p>
	 *
	 * @param 	iAlignment	印字位置
	 * @return	作成した印字命令
	 */
	protected byte[] resetAlignmentCommand( int iAlignment )
	{
		// After the image a positive offset is set back to position 0, and every alignment code is
		// set back to left, so following output starts from the default.
		byte[] abyRet = new byte[0];

		//↓イメージの位置を戻すコマンド追加
		if( 0 < iAlignment ){
			abyRet = new byte[4];                     // GS L position
			abyRet[0] = 0x1d;                         // (29)
			abyRet[1] = 0x4C;                         // (76)
			abyRet[2] = (byte)0;    				  // L(Low)
			abyRet[3] = (byte)0;  					  // H(High)
		}
		else if( -1 == iAlignment ){
			abyRet = new byte[3];    // ESC/POSコマンド 左寄せ            ESC a 0
			abyRet[0] = 0x1b;                         // (27)
			abyRet[1] = 0x61;                         // (97)
			abyRet[2] = 0x00;                         // (0)
		}
		else if( -2 == iAlignment ){
			abyRet = new byte[3];    // ESC/POSコマンド 左寄せ            ESC a 0
			abyRet[0] = 0x1b;                         // (27)
			abyRet[1] = 0x61;                         // (97)
			abyRet[2] = 0x00;                         // (0)
		}
		else if( -3 == iAlignment ){
			abyRet = new byte[3];    // ESC/POSコマンド 左寄せ            ESC a 0
			abyRet[0] = 0x1b;                         // (27)
			abyRet[1] = 0x61;                         // (97)
			abyRet[2] = 0x00;                         // (0)
		}

		return abyRet;
	}

	/* (非 Javadoc)
	 * @see BasePrintBitmap#getSidewayPrintImageStruct()
	 */
	@Override
	public SidewayPrintImageStruct getSidewayPrintImageStruct()
	{
		// The result is handed out once: a clone is returned and the field is cleared, so a second
		// call returns null until a new command is built.
		if( null == m_SidewayImageStruct ){
			return null;
		}

		// クローン生成
		SidewayPrintImageStruct ret = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();
		//　横方向に格納したデータ構造体をクリア
		m_SidewayImageStruct = null;

		return ret;
	}

	/* (非 Javadoc)
	 * @see BasePrintBitmap#getPageModeImageStruct()
	 */
	@Override
	public PageModeImageStruct getPageModeImageStruct() throws PrinterImageException
	{
		// Like the sideways getter, it returns a clone once and clears the field until the next
		// successful checkPageModeImage.
		if( null == m_PageModeImageStruct ){
			return null;
		}

		// クローン生成
		PageModeImageStruct ret = (PageModeImageStruct)m_PageModeImageStruct.clone();
		//　ページモード用に格納したデータ構造体をクリア
		m_PageModeImageStruct = null;

		return ret;
	}

}
