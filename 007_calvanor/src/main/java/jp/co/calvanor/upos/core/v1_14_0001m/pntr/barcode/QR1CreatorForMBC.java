package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * <p>Title: QR1CreatorForMBC</p>
 */
public class QR1CreatorForMBC implements Base2DCode
{

	/**
	 * Access Parameter
	 */
	// Model
	protected byte m_byQRModel = 0x31;
	// Minimum module width
	protected int m_iMinModuleWidth = 1;
	// Maximum module width
	protected int m_iMaxModuleWidth = 0x10;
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
	// module width
	protected int m_iModuleWidth = 0;
	// Barcode larger module size
	protected boolean m_bBarcodeLargerModuleSize = false;
	/**
	 * Access ( Set )
	 */
	@Override
	public void setHeight(int iHeight)
	{
	}

	@Override
	public void setWidth(int iWidth) throws IllegalParameterException
	{
		// The maximum width defaults to 0, so setMaxWidth must come first. Until then every width
		// is rejected.
		if ((iWidth < 1) || (iWidth > m_iMaxWidth))
		{
			throw new IllegalParameterException(1004, "width");
		}

		this.m_iWidth = iWidth;
	}

	@Override
	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException
	{
		if (iMaxHeight < 0)
		{
			throw new IllegalParameterException(1004, "height");
		}

		m_iMaxHeight = iMaxHeight;
	}

	@Override
	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException
	{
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
	public int getLeftMargin()
	{
		return m_iLeftMargin;
	}

	@Override
	public int getHeight()
	{
		return m_iHeight;
	}

	@Override
	public int getRightMargin()
	{
		return m_iRightMargin;
	}

	@Override
	public int getWidth()
	{
		return m_iWidth;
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
		// The value is stored as is. It becomes the start of the module-width search in checkSize.
		m_iMinModuleWidth = iSize;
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
		// A null array fails on length. Empty data or more than 7089 bytes is rejected.
		int iBarCodeDataLength = abyBarCodeData.length;

		// data length check
		if ((iBarCodeDataLength < 1) || (iBarCodeDataLength > 7089))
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
		// calculate barcode size
		BcodeInfStruct 		bis = new BcodeInfStruct(); 		// Barcode information structure
		EncodeBarcode		eb = new EncodeBarcode();			// Barcode check pattern class
		// set barcode type (QR Code)
		bis.setType(258);
		// The symbol is measured at a fixed 2-dot module. Only the module count is used from the
		// result.
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);
		bis.setErrorLevel(0);
		// '1' or '2' becomes model number 1 or 2.
		bis.setModel(m_byQRModel - '0');
		bis.setInputVersion(0);
		// The encoder is bounded by the maximum width, so an oversized symbol fails before the
		// width search.
		bis.setMaxWidth(m_iMaxWidth);
		// check barcode size
		int iRet = eb.checkSize(bis, abyBarCodeData);
		if(iRet != 0){
				throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}
		// get module number from barcode width
		int iWidth = bis.getWidth();
		m_iModuleWidth = bis.getModuleWidth();
		int iModuleNumber = iWidth / m_iModuleWidth;

		// The height is divided by the module width because both were set to 2 above.
		int iModuleHeightNum = bis.getHeight() / m_iModuleWidth;

		// check module with
		m_iModuleWidth = m_iMinModuleWidth;
		// The search picks the largest module width whose total width fits the requested width.
		// With the larger-size flag, it picks the first one that reaches or passes it. Example: 25
		// modules at width 120 stops at 4 (100 dots), or at 5 (125 dots) with the flag.
		while (m_iModuleWidth <= m_iMaxModuleWidth) {
			if (m_iWidth == (iModuleNumber * m_iModuleWidth)) {
				break;
			}
			else {
				// The equality case is handled above, so this branch only runs when the requested
				// width is still larger.
				if (m_iWidth >= (iModuleNumber * m_iModuleWidth)){
					m_iModuleWidth++;
					continue;
				}

				// This step does not go below the minimum, even if the symbol at the minimum
				// already overshoots.
				if (m_iModuleWidth != m_iMinModuleWidth && m_bBarcodeLargerModuleSize != true){
					m_iModuleWidth--;
				}
				break;
			}
		}
		// The loop leaves one past the maximum when every width was too small.
		if (m_iModuleWidth > m_iMaxModuleWidth) {
			m_iModuleWidth = m_iMaxModuleWidth;
		}
		// The reported size is recomputed from the chosen module width, so it can differ from the
		// requested width.
		m_iWidth = iModuleNumber * m_iModuleWidth;
		m_iHeight = iModuleHeightNum * m_iModuleWidth;
	}

	/**
	 * Quiet zone check before bar code print
	 * @param abyBarCodeData バーコードデータ
	 */
	protected void checkQuietZone(byte[] abyBarCodeData){

		// The quiet zone is 4 module widths on every side.
		m_iLeftMargin = m_iModuleWidth * 4;
		m_iRightMargin = m_iModuleWidth * 4;
		m_iTopMargin  = m_iModuleWidth * 4;
		m_iBottomMargin  = m_iModuleWidth * 4;

	}

	/**
	 * Generate Bar Code Command
	 * @param abyBarCodeData バーコードデータ
	 * @return Command print code
	 */
	protected byte[] generateCommand(byte[] abyBarCodeData) {
	    byte[] abyBarCodeCommand = new byte[0];
        int iBarCodeDataLength = abyBarCodeData.length;

	    int iPL = (( iBarCodeDataLength + 3 ) % 256);
	    int iPH = (( iBarCodeDataLength + 3 ) / 256);

        byte[] abyModel = { 0x1D, 0x28, 0x6B, 0x04, 0x00, 0x31, 0x41, m_byQRModel, 0x00 };
	    byte[] abyModuleWidth = { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte)m_iModuleWidth };
	    byte[] abyErrorCorrection = { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, 0x30 };
	    // Same length rule as PDF417: data length + 3, split into low and high bytes.
	    byte[] abyStoreCommand = { 0x1D, 0x28, 0x6B, (byte)iPL, (byte)iPH, 0x31, 0x50, 0x30 };
	    byte[] abyPrint = { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30 };

	    //命令設定
	    abyBarCodeCommand = append(abyBarCodeCommand, abyModel );
	    abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth );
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
