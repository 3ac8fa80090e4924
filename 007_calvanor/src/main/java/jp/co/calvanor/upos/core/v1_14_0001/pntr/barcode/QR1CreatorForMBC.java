package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * Builds the GS ( k byte sequence for a QR Code symbol. It picks the largest module width whose
 * symbol does not exceed the requested width, or the next larger one when that is preferred. Sizes
 * are valid only after createBarCodeCommand.
 */
public class QR1CreatorForMBC implements Base2DCode
{
	protected byte m_byQRModel = 0x31; // QR model to use for printing :
									   // 0x31 for QR Code model 1,
									   // 0x32 for QR Code model 2
	protected int m_iMinModuleWidth = 1;
	/**
	 * This is the range searched by checkSize; results above 16 are clamped.
	 */
	protected int m_iMaxModuleWidth = 16;

	/** 体高。高さ(ドット数)を表わす。 */
	protected int			m_iHeight            = 0;
	/** 体幅。幅(ドット数)を表わす。 */
	protected int			m_iWidth	         = 0;
	/** 最大体高*/
	protected int      m_iMaxHeight		 = 0;
	/** 最大体幅*/
	protected int   m_iMaxWidth		 = 0;

	/** 余白左サイズ */
	protected int			m_iLeftMargin	     = 0;
	/** 余白右サイズ */
	protected int			m_iRightMargin       = 0;
	/** Top quiet zone step size in dots */
	protected int          m_iTopMargin              = 0;
	/** Bottom quiet zone step size in dots */
	protected int          m_iBottomMargin           = 0;

	/** Module size in dots */
	protected int          m_iModuleWidth    = 0;

	/**
	 * Barcodeのサイズが大きい方を採用する。
	 */
	protected boolean m_bBarcodeLargerModuleSize = false;

	/**
	 * Height comes from checkSize, so this value is ignored.
	 */
	@Override
	public void setHeight(int iHeight) {
		//MBC 不需要使用
	}


	/**
	 *
	 * 体高を取得する。
	 * @return 設定した体高
	 *
	 */
	public int getHeight() {
		return m_iHeight;
	}

	/**
	 *
	 * 体幅を設定する。
	 * @param iWidth 設定する体幅
	 * @throws IllegalParameterException 体幅が不正な場合
	 *
	 */
	public void setWidth(
			int iWidth
	) throws IllegalParameterException {
		// setMaxWidth must be called first: with the default maximum of 0, every width is
		// rejected.
		if (!(iWidth >= 1 && iWidth <= m_iMaxWidth)) {
			throw(new IllegalParameterException(1004, "width"));
		}
		m_iWidth = iWidth;

	}

	/**
	 *
	 * 体幅を取得する。
	 * @return 設定した体幅
	 *
	 */
	public int getWidth() {
		return m_iWidth;
	}

	/**
	 *
	 * 最大体高を設定する。
	 * @param iMaxHeight 設定する最大体高
	 * @throws IllegalParameterException 最大体高が不正な場合
	 *
	 */
	public void setMaxHeight(
			int iMaxHeight
	) throws IllegalParameterException {
		if (iMaxHeight < 0) throw(new IllegalParameterException(1004, "height"));
		m_iMaxHeight = iMaxHeight;

	}

	/**
	 *
	 * 最大体幅を設定する。
	 * @param iMaxWidth 設定する最大体幅
	 * @throws IllegalParameterException 最大体幅が不正な場合
	 *
	 */
	public void setMaxWidth(
			int iMaxWidth
	) throws IllegalParameterException {
		// Zero is accepted; only negative values are rejected.
		if (iMaxWidth < 0) throw(new IllegalParameterException(1004, "width"));
		m_iMaxWidth = iMaxWidth;
	}

	/**
	 *
	 * 左余白を取得する。
	 * @return 左余白
	 *
	 */
	public int getLeftMargin() {
		return m_iLeftMargin;
	}

	/**
	 *
	 * 右余白を取得する。
	 * @return 右余白
	 *
	 */
	public int getRightMargin() {
		return m_iRightMargin;
	}

	/**
	 *
	 * 上余白を取得する。
	 * @return 上余白
	 *
	 */
	public int getTopMargin() {
		return m_iTopMargin;
	}

	/**
	 *
	 * 下余白を取得する。
	 * @return 下余白
	 *
	 */
	public int getBottomMargin() {
		return m_iBottomMargin;
	}

	/**
	 * Order matters: checkSize sets the module width that checkQuietZone and generateCommand read.
	 */
	public byte[] createBarCodeCommand(
			byte[] abyBarCodeData               // BCコマンドデータ格納変数
	) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];

		// ---------------------------------
		//          チェック処理
		// ---------------------------------

		// 入力データ（バイト長）のチェック
		checkParameter(abyBarCodeData);


		// QR条件のチェック
		checkSize(abyBarCodeData);

		// 余白のチェック
		checkQuietZone(abyBarCodeData);

		// BCコマンドの生成
		abyBarCodeCommand = generateCommand(abyBarCodeData);

		return abyBarCodeCommand;
	}	
	
	/**
	 * Stored without checks. It is the starting point of the search in checkSize, and a value
	 * above m_iMaxModuleWidth ends up clamped there.
	 */
	public void setMinimumModuleSize(
			int iSize           // module width(dots)
	)
	{
		m_iMinModuleWidth = iSize;
	}

	@Override
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	// ==========================================================================================
	//
	//                                    チェックメソッド
	//
	// ==========================================================================================

	/**
	 *
	 * パラメーターのチェックを行う（互換性）
	 * @param abyBarCodeData BCコマンドデータ格納変数
	 * @throws PrintBarCodeException 印刷データがサンプルの大きさよりも大きいとき
	 *
	 */
	protected void checkParameter(
			byte[] abyBarCodeData               // BCコマンドデータ格納変数
	) throws IllegalParameterException, PrintBarCodeException {

		// Allows 1 to 7089 bytes, so the store header count is at most 7092, which gives pL 180
		// and pH 27.
		int iBarCodeDataLength = abyBarCodeData.length;

		//  入力データ（バイト長）のチェック
		if (!(iBarCodeDataLength >= 1 && iBarCodeDataLength <= 7089)) throw(new PrintBarCodeException(1004, "\"data\" is too big to fit in the form."));
	}

	/**
	 *
	 * サイズのチェックを行う。
	 * @param abyBarCodeData BCコマンドデータ格納変数
	 * @throws PrintBarCodeException データが収まらない場合
	 *
	 */
	protected void checkSize(
			byte[] abyBarCodeData               // BCコマンドデータ格納変数
	) throws PrintBarCodeException {

		int iModuleNumber = 0;	//4*h + 17
		int iModuleHeightNum = 0;	//4*v + 17

		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();
		bis.setType(258);
		// Sizing runs at module width 2, and the results are divided by the module width below, so
		// only module counts are kept.
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);
		bis.setErrorLevel(0);
		// 0x31 - 0x30 = 1, the model number.
		bis.setModel(m_byQRModel - 0x30);
		bis.setInputVersion(0);

		bis.setMaxWidth(m_iMaxWidth);

		int iRet = eb.checkSize(bis,abyBarCodeData);
		if(iRet != 0)
			throw(new PrintBarCodeException(1004, "\"data\" is too big to fit in the form."));

		// Modules per side. For example, 50 dots at module width 2 gives 25 modules.
		iModuleNumber = bis.getWidth()/bis.getModuleWidth();	//4*h + 17
		m_iModuleWidth = bis.getModuleWidth();
		// Modules are square, so the height is also divided by the module width.
		iModuleHeightNum = bis.getHeight()/m_iModuleWidth;	//4*v + 17

		// Search the module width that matches the requested width
		m_iModuleWidth = m_iMinModuleWidth;
		// The search steps up from the minimum and stops on an exact match. The first width that
		// overshoots is stepped back by one, unless it is the minimum or the larger size is
		// preferred. For example, with 25 modules and a requested 80 dots: width 3 gives 75, width
		// 4 gives 100, so 3 is kept, or 4 when the larger size is preferred.
		while(m_iModuleWidth <= m_iMaxModuleWidth)
		{
			if(m_iWidth == iModuleNumber * m_iModuleWidth)
				break;
			else
			{
				if(m_iWidth < iModuleNumber * m_iModuleWidth)
				{
					if(m_iModuleWidth != m_iMinModuleWidth && !m_bBarcodeLargerModuleSize)
						m_iModuleWidth = m_iModuleWidth - 1;

					break;
				}

				m_iModuleWidth = m_iModuleWidth + 1;
			}
		}

		// The loop ends one past the maximum when even the largest width is still too narrow.
		if(m_iModuleWidth > m_iMaxModuleWidth)
			m_iModuleWidth = m_iMaxModuleWidth;

		// The stored width becomes a multiple of the module count and may differ from the value
		// given to setWidth.
		m_iWidth = iModuleNumber * m_iModuleWidth;
		m_iHeight = iModuleHeightNum * m_iModuleWidth;
	}

	/**
	 *
	 * 余白のチェックを行う。
	 * @param abyBarCodeData BCコマンドデータ格納変数
	 *
	 */
	protected void checkQuietZone(
			byte[] abyBarCodeData               // BCコマンドデータ格納変数
	)
	{
		// ---------------------------------
		//  Each margin is 4 module widths.
		// ---------------------------------

		// 左余白設定値
		m_iLeftMargin = m_iModuleWidth*4;
		// 右余白設定値
		m_iRightMargin = m_iModuleWidth*4;
		// Quiet zone step size in dots top
		m_iTopMargin  =  m_iModuleWidth * 4;
		// Quiet zone step size in dots bottom
		m_iBottomMargin = m_iModuleWidth*4;
	}

	/**
	 *
	 * 印刷コマンドを生成し、格納する。
	 * @param abyBarCodeData BCコマンドデータ格納変数
	 * @return BCコマンド格納変数
	 *
	 */
	protected byte[] generateCommand(
			byte[] abyBarCodeData               // BCコマンドデータ格納変数
	)
	{
		byte[] abyBarCodeCommand = new byte[0]; // 戻り値（BCコマンド）
		int iBarCodeDataLength = abyBarCodeData.length;
		// The count covers the data plus the three bytes after pH in the store header, low byte
		// first.
		int iPL = (iBarCodeDataLength + 3) % 256;
		int iPH = (iBarCodeDataLength + 3) / 256;
		byte[] abyModel 	  =  {0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, m_byQRModel, 0x00};    //Model
		byte[] abyModuleWidth =  {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, (byte)m_iModuleWidth};    //Module Width
		byte[] abyErrorCorrection = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, 0x30};  				//Error Correction Level
		byte[] abyStoreCommand	 = {0x1d, 0x28, 0x6b, (byte)iPL, (byte) iPH, 0x31, 0x50, 0x30};        //Store data
		byte[] abyPrint			 = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30};        			//Print Data
		
		// Model and settings precede the store header. The data must directly follow the header,
		// and print comes last.
		abyBarCodeCommand = append(abyBarCodeCommand, abyModel);
		abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth);
		abyBarCodeCommand = append(abyBarCodeCommand, abyErrorCorrection);
		abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
		abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
		abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

		return abyBarCodeCommand;
	}

	/**
	 *
	 * 配列aby1の文字列の後に配列aby2の文字列を連結する
	 * @param aby1 配列#1
	 * @param aby2 配列#2
	 * @return 配列#1 + 配列#2
	 *
	 */
	protected byte[] append(byte[] aby1,
							byte[] aby2
	)
	{
		// Returns a new array; neither input is modified.
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;
		byte[] newArray = new byte[aby1_Length + aby2_Length];
		System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
		return newArray;
	}

	/**
	 * These Base2DCode members do not apply to this symbol: setters ignore their arguments and
	 * getters return 0.
	 */
	public void setOptionalInfo(Object iaOptionalInfo)
	{
		return;
	}

	public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {
		return;
	}
	public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {
		return;
	}
	public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
		return;
	}
	public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
		return;
	}
	public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
		return;
	}
	public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {
		return;
	}
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
		return;
	}
	public int getHRIFontSizeX() {
		return 0;
	}
	public int getHRIFontSizeY() {
		return 0;
	}
	public int getText() {
		return 0;
	}

	/**
	 * Height of the barcode above the baseline.
	 * @return Height above the baseline.
	 */
	public int getAboveLine() {
		// The whole symbol sits below the baseline, so getBelowLine reports the full height.
		return 0;
	}

	/**
	 * Height of the barcode below the baseline.
	 * @return Height below the baseline.
	 */
	public int getBelowLine() {
		return getHeight();
	}

	public void setText(int iText) throws IllegalParameterException {
		return;
	}
}
