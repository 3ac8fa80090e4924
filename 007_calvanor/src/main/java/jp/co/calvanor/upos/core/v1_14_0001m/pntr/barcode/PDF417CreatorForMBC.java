package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * <p>Title: PDF417CreatorForMBC</p>
 */
public class PDF417CreatorForMBC implements Base2DCode
{

	/**
	 * Define Const
	 */
	// MAX value of columns of pdf417
	protected static final int PTR_PDF_MAX_COLUMNS = 30;
	// MAX value of rows of pdf417
	protected static final int PTR_PDF_MAX_ROWS = 90;
	// Number of modules in one PDF417 code word
	protected static final int PTR_PDF_NUM_MODULES = 17;

	/**
	 * Access Parameter
	 */
	// bar code height
	protected int m_iHeight = 0;
	// bar code width
	protected int m_iWidth = 0;
	// Max Height
	protected int m_iMaxHeight = 0;
	// Max Width
	protected int m_iMaxWidth = 0;
	// left margin
	protected int m_iLeftMargin = 0;
	// right margin
	protected int m_iRightMargin = 0;
	// top margin
	protected int m_iTopMargin = 0;
	// bottom margin
	protected int m_iBottomMargin = 0;
	// number of columns
	protected int m_iColumns = 0;
	// number of rows
	protected int m_iRows = 0;
	// module width
	protected int m_iModuleWidth = 0;
	// module height
	protected int m_iModuleHeight = 0;
	// Barcode larger module size
	protected boolean m_bBarcodeLargerModuleSize = false;
	// Minimum module width
	protected int m_iMinModuleWidth = 2;
	// Maximum module width
	protected int m_iMaxModuleWidth = 8;

	/**
	 * Height is not taken from the caller; checkSize derives it from the data and module size.
	 */
	@Override
	public void setHeight(int iHeight) {}

	@Override
	public void setWidth(int iWidth) throws IllegalParameterException {
		if ((iWidth < 0) || (iWidth > m_iMaxWidth))
		{
			throw new IllegalParameterException(1004, "width");
		}

		m_iWidth = iWidth;
	}

	@Override
	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
		if (iMaxHeight < 0)
		{
			throw new IllegalParameterException(1004, "height");
		}

		m_iMaxHeight = iMaxHeight;
	}

	@Override
	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
		if (iMaxWidth < 0)
		{
			throw new IllegalParameterException(1004, "width");
		}

		m_iMaxWidth = iMaxWidth;
	}


	/**
	 * Acquisition of parameter
	 */
	@Override
	public int getTopMargin() {
	    return m_iTopMargin;
	}

	@Override
	public int getBottomMargin() {
        return m_iBottomMargin;
    }

	@Override
	public int getHeight()
	{
		return m_iHeight;
	}

	@Override
	public int getWidth()
	{
		return m_iWidth;
	}

	@Override
	public int getLeftMargin()
	{
		return m_iLeftMargin;
	}

	@Override
	public int getRightMargin()
	{
		return m_iRightMargin;
	}

	/**
	 * Generate print command.
	 * <br>Exception:IllegalParameterException PrintBarCodeException
	 * @param abyBarCodeData バーコードデータ
	 * @return Command print byte array
	 * @throws PrintBarCodeException 指定したバーコードデータが
	 *                       範囲外、またはサイズをオーバーした場合。
	 */
	@Override
	public byte[] createBarCodeCommand(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0];

        // The order matters: checkSize sets the module width that checkQuietZone and
        // generateCommand read.
        checkParameter(abyBarCodeData);

        checkSize(abyBarCodeData);

        checkQuietZone(abyBarCodeData);

        abyBarCodeCommand = generateCommand(abyBarCodeData);

        return abyBarCodeCommand;
	}

	/**
	 * Set Minimum Module Width / Height.
	 * @param iSize Set Module Width / Height.
	 */
	@Override
	public void setMinimumModuleSize(int iSize){
		// Zero or negative sizes leave the current width unchanged. Sizes above the maximum are
		// clamped to 8. A size of 1 is accepted and handled in checkSize.
		if (iSize > 0){
			m_iModuleWidth = iSize;
		}
		if (iSize> m_iMaxModuleWidth ){
			m_iModuleWidth = m_iMaxModuleWidth;
		}
	}

	/**
	 * Set Barcode larger module width.
	 * @param bBarcodeLargerModuleSize
	 */
	@Override
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize){
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	@Override
    public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {}

	@Override
    public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {}

	@Override
    public int getHRIFontSizeX() {
        return 0;
    }

	@Override
    public int getHRIFontSizeY() {
        return 0;
    }

	@Override
    public void setOptionalInfo(Object iaOptionalInfo) {}

	@Override
    public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {}

	@Override
    public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {}

	@Override
    public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {}

	@Override
    public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {}

	@Override
    public int getText() {
        return 0;
    }

	@Override
    public int getAboveLine() {
        return 0;
    }

	@Override
    public int getBelowLine() {
        return getHeight();
    }

	@Override
    public void setText(int iText) throws IllegalParameterException {}

	@Override
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {}

   /**
	 * Parameter check before bar code print
	 * <br>Exception:IllegalParameterException PrintBarCodeException
	 * @param abyBarCodeData バーコードデータ
	 * @throws PrintBarCodeException Barcode data length is invalid.
	 */
	protected void checkParameter(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {
		// A null array fails here on length. The upper bound keeps length + 3 within the 16-bit
		// pL/pH pair: 65532 + 3 = 65535.
		int iBarCodeDataLength = abyBarCodeData.length;

		// data length check
		if ((iBarCodeDataLength < 1) || (iBarCodeDataLength > 65532))
		{
  			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}

		return ;
	}

	/**
	 * Size check before bar code print
	 * @param abyBarCodeData バーコードデータ
	 * @throws PrintBarCodeException Printed size was over
	 */
	protected void checkSize(byte[] abyBarCodeData)
			throws PrintBarCodeException {
		boolean bSet = false;
		int iColumns = 0;
		int iBarCodeWidth = 0;
		int iNumCodeWord = 0;
		// original module width flag
		int iOrgModuleWidth = 0;

		// use the module width set by the user
		if( m_iModuleWidth == 0 ){
			// A width of 0 means no user setting, so a default of 3 dots is used.
			m_iModuleWidth = 3;
		}
		else if( m_iModuleWidth == 1 ){	//	calculate as module width 2
			// Width 1 is sized as width 2 over a doubled area. The end of this method halves the
			// width back and restores 1.
			iOrgModuleWidth = 1;
			m_iModuleWidth = 2;
			// double the bar code width for module width 2
			m_iWidth = 2 * m_iWidth;
		}
		// module height ratio
		m_iModuleHeight = 3;

		// calculate barcode size
		BcodeInfStruct		bis = new BcodeInfStruct(); 	// Barcode information structure
		EncodeBarcode		eb = new EncodeBarcode();			// Barcode check pattern class
		// set barcode type (PDF417)
		bis.setType(257);
		bis.setErrCrctLvlType(1);
		bis.setErrCrctLvl(1);
		bis.setModuleWidth(m_iModuleWidth);
		bis.setModuleHeight(m_iModuleHeight);
		bis.setColumn(0);
		bis.setRow(0);
		bis.setOption(0);
		bis.setWidth(m_iWidth);
		// check barcode size
		int iRet = eb.checkSize(bis, abyBarCodeData);
		if(iRet != 0){
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}
		// The encoder may adjust width, height and module size, so the stored fields take its
		// results, not the requested values.
		m_iWidth = bis.getWidth();
		m_iHeight = bis.getHeight();
		m_iModuleWidth = bis.getModuleWidth();
		m_iModuleHeight = bis.getModuleHeight();
		// Rows are the height divided by one row's dot height, the module height ratio times the
		// module width.
		m_iRows = m_iHeight / (m_iModuleHeight * m_iModuleWidth);
		// Each row carries start, left indicator and right indicator codewords of 17 modules each,
		// plus an 18-module stop: 17*4 + 1 = 69 modules of overhead. Example: width 600 at module
		// 3 gives 200 modules, and (200 - 69) / 17 = 7 columns.
		m_iColumns = (m_iWidth / m_iModuleWidth - 17*4 - 1) / PTR_PDF_NUM_MODULES;

		// This undoes the width-1 sizing, so callers see the real module width and width.
		if (iOrgModuleWidth != 0){
			m_iWidth = m_iWidth / 2;
			m_iModuleWidth = 1;
		}
		return;
	}

	/**
	 * Quiet zone check before bar code print
	 * @param abyBarCodeData バーコードデータ
	 */
	protected void checkQuietZone(byte[] abyBarCodeData){

		// The quiet zone is 2 module widths on every side. It uses the width left by checkSize.
		m_iLeftMargin = m_iModuleWidth * 2;
		m_iRightMargin = m_iModuleWidth * 2;
		m_iTopMargin  = m_iModuleWidth * 2;
		m_iBottomMargin  = m_iModuleWidth * 2;

	}

	/**
	 * Generate Bar Code Command
	 * @param abyBarCodeData バーコードデータ
	 * @return Command print code
	 */
	protected byte[] generateCommand(byte[] abyBarCodeData) {
	    byte[] abyBarCodeCommand = new byte[0];
        int iBarCodeDataLength = abyBarCodeData.length;
	    // The store command's length counts the 3 bytes after pH plus the data. Example: 300 bytes
	    // gives 303, so pL = 47 and pH = 1.
	    int iPL = (( iBarCodeDataLength + 3 ) % 256);
	    int iPH = (( iBarCodeDataLength + 3 ) / 256);

	    byte[] abyModuleWidth = { 0x1D,0x28,0x6B,0x03,0x00,0x30,0x43,(byte)m_iModuleWidth };
	    byte[] abyColumns = { 0x1D,0x28,0x6B,0x03,0x00,0x30,0x41,(byte)m_iColumns };
	    byte[] abyErrorCorrection = { 0x1D,0x28,0x6B,0x04,0x00,0x30,0x45,0x31,0x01 };
	    byte[] abyStoreCommand = { 0x1D,0x28,0x6B,(byte)iPL,(byte)iPH,0x30,0x50,0x30 };
	    byte[] abyPrint = { 0x1D,0x28,0x6B,0x03,0x00,0x30,0x51,0x30 };

	    //命令設定
	    abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth );
	    // Settings go out before the store command, and the print command comes last, after the
	    // stored data.
	    abyBarCodeCommand = append(abyBarCodeCommand, abyColumns );
	    abyBarCodeCommand = append(abyBarCodeCommand, abyErrorCorrection );
	    abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand );
	    abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData );
	    abyBarCodeCommand = append(abyBarCodeCommand, abyPrint );

        return abyBarCodeCommand;
	}

	/**
	 * Array append
	 * @return Byte array
	 */
	protected byte[] append(byte[] aby1, byte[] aby2)
	{
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;
		byte[] newArray = new byte[aby1_Length + aby2_Length];
		System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
		return newArray;
	}
}
