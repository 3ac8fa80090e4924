/*
 * Builds the printer command bytes for a stacked GS1 barcode and works out its printed size. The
 * caller sets the maximum width and height, then the width, height, resolution and print area. It
 * then calls createBarCodeCommand, which picks one of three pipelines from the current symbology
 * number. Each pipeline checks the data, asks the native encoder for the real size, zeroes the
 * margins and joins the command blocks. The size step rewrites width, height and module size, so
 * the getters report the encoder's figures after a successful call.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;


import jp.co.calvanor.uposcommon.IllegalParameterException;

public class GS1DataStackedCreator implements Base2DCode {
    protected int m_iBottomMargin = 0;
    protected int m_iTopMargin = 0;
    protected int m_iHeight = 0;
    protected int m_iWidth = 0;
    protected int m_iLeftMargin = 0;
    protected int m_iRightMargin = 0;
    protected int m_iMaxHeight = 0;
    protected int m_iMaxWidth = 0;
    protected int m_iModuleWidth = 0;
    /**
     * Filled only from the native encoder's output in checkSize, then written as the last byte of
     * the module-size command after a cast to byte, so values above 255 wrap.
     */
    protected int m_iModuleSize = 0;
    protected int m_iPrintDpiX = 0;
    protected int m_iPrintDpiY = 0;
    protected int m_iPrintAreaX = 0;
    protected int m_iPrintAreaY = 0;
    protected int m_iHRIFontSizeX = 0;
    protected int m_iHRIFontSizeY = 0;
    /**
     * A new instance starts on 133, so it follows the single 13-digit pipeline until
     * setSymbologyType picks another value.
     */
    protected int m_iSymbologyType = 133;

    public void setOptionalInfo(Object objInfo) {
    }

    public int getBottomMargin() {
        return m_iBottomMargin;
    }

    public int getText() {
        return 0;
    }

    public int getTopMargin() {
        return m_iTopMargin;
    }

    /**
     * Null data is rejected before any dispatch. 133 and 509 go to the 13-digit pipeline that
     * needs a leading 0 or 1, 134 and 510 go to the free-text pipeline, and 508 goes to the plain
     * 13-digit pipeline. The default branch can only be reached if a subclass stores some other
     * value in m_iSymbologyType.
     */
    public byte[] createBarCodeCommand(byte[] abyData) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyRet = new byte[0];

        if (abyData == null) {
            throw new IllegalParameterException(1004, "data");
        }

        switch (m_iSymbologyType) {
            case 133 :
            case 509 :
                abyRet = createBarCodeCommand_GS1_S_O(abyData);
                break;

            case 134 :
            case 510 :
                abyRet = createBarCodeCommand_GS1_E_S(abyData);
                break;

            case 508 :
                abyRet = createBarCodeCommand_GS1(abyData);
                break;

            default :
                throw new IllegalParameterException(1004, "symbology");

        }
        return abyRet;
    }

    public int getHeight() {
        return m_iHeight;
    }

    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    public int getRightMargin() {
        return m_iRightMargin;
    }

    public int getWidth() {
        return m_iWidth;
    }

    /**
     * The upper bound is m_iMaxHeight, which starts at 0. Unless setMaxHeight has been called
     * first, only 0 is accepted. checkSize later replaces this value with the encoder's height.
     */
    public void setHeight(int iHeight) throws IllegalParameterException {
        if (0 <= iHeight && iHeight <= m_iMaxHeight) {
            m_iHeight = iHeight;
        } else {
            throw new IllegalParameterException(1004, "height");
        }
    }

    public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
        if (iMaxHeight >= 0) {
            m_iMaxHeight = iMaxHeight;
        } else {
            throw new IllegalParameterException(1004, "height");
        }
    }

    public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
        if (iMaxWidth >= 0) {
            m_iMaxWidth = iMaxWidth;
        } else {
            throw new IllegalParameterException(1004, "width");
        }
    }

    public void setMinimumModuleSize(int iSize) {
    }

    public void setText(int iText) throws IllegalParameterException {
    }

    /**
     * Same rule as setHeight: call setMaxWidth first, or any width above 0 throws. checkSize
     * replaces the value with the encoder's width.
     */
    public void setWidth(int iWidth) throws IllegalParameterException {
        if (0 <= iWidth && iWidth <= m_iMaxWidth) {
            m_iWidth = iWidth;
        } else {
            throw new IllegalParameterException(1004, "width");
        }
    }

    public int getAboveLine() {
        return 0;
    }

    /**
     * The code sits entirely below the line, so its full height is reported here and getAboveLine
     * reports 0.
     */
    public int getBelowLine() {
        return this.getHeight();
    }

    public void setPrintDpiX(int iDpiX) throws IllegalParameterException {
        if (iDpiX >= 0) {
            m_iPrintDpiX = iDpiX;
        } else {
            throw new IllegalParameterException(1004, "PrintDpiX");
        }
    }

    public void setPrintDpiY(int iDpiY) throws IllegalParameterException {
        if (iDpiY >= 0) {
            m_iPrintDpiY = iDpiY;
        } else {
            throw new IllegalParameterException(1004, "PrintDpiY");
        }
    }

    public void setPrintAreaX(int iAreaX) throws IllegalParameterException {
        if (iAreaX >= 0) {
            m_iPrintAreaX = iAreaX;
        } else {
            throw new IllegalParameterException(1004, "PrintAreaX");
        }
    }

    public void setPrintAreaY(int iAreaY) throws IllegalParameterException {
        if (iAreaY >= 0) {
            m_iPrintAreaY = iAreaY;
        } else {
            throw new IllegalParameterException(1004, "PrintAreaY");
        }
    }

    public void setHRIFontSizeX(int iFontSizeX) throws IllegalParameterException {
        if (iFontSizeX >= 0) {
            m_iHRIFontSizeX = 0;
        } else {
            throw new IllegalParameterException(1004, "HRIFontSizeX");
        }
    }

    public void setHRIFontSizeY(int iFontSizeY) throws IllegalParameterException {
        if (iFontSizeY >= 0) {
            m_iHRIFontSizeY = 0;
        } else {
            throw new IllegalParameterException(1004, "HRIFontSizeY");
        }
    }

    public int getHRIFontSizeX() {
        return 0;
    }

    public int getHRIFontSizeY() {
        return 0;
    }

    /**
     * Accepts exactly the five numbers that createBarCodeCommand dispatches on. Anything else
     * throws and leaves the current type unchanged.
     */
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
        switch (iSymbologyType) {
            case 134 :
            case 510 :
            case 508 :
            case 133 :
            case 509 :
                m_iSymbologyType = iSymbologyType;
                break;

            default :
                throw new IllegalParameterException(1004, "symbology");
        }
    }

    public byte[] createBarCodeCommand_GS1(byte[] abyData)
        throws IllegalParameterException, PrintBarCodeException {

        // Code byte sent in the header command for the plain 13-digit type. The other two
        // pipelines send 73 and 76.
        int iSymbologyType = 72;

        // Check the parameters
        checkParameter(abyData);

        // Check the size
        checkSize(abyData);

        // Check the quiet zones
        checkQuietZone(abyData);

        // Generate command
        return generateCommand(abyData, (byte)iSymbologyType);

    }

    public byte[] createBarCodeCommand_GS1_S_O(byte[] abyData)
        throws IllegalParameterException, PrintBarCodeException {

        // Same steps as createBarCodeCommand_GS1, but the first character is limited to 0 or 1 and
        // the code byte is 73.
        int iSymbologyType = 73;

        // Check the parameters
        checkParameter_S(abyData);

        // Check the size
        checkSize(abyData);

        // Check the quiet zones
        checkQuietZone(abyData);

        // Generate command
        return generateCommand(abyData, (byte)iSymbologyType);

    }

    public byte[] createBarCodeCommand_GS1_E_S(byte[] abyData)
        throws IllegalParameterException, PrintBarCodeException {

        // Code byte 76 is also the value that makes generateCommand add the width block.
        int iSymbologyType = 76;

        // Check the parameters
        checkParameter_E_S(abyData);

        // Check the size
        checkSize(abyData);

        // Check the quiet zones
        checkQuietZone(abyData);

        // Generate command
        return generateCommand(abyData, (byte)iSymbologyType);

    }

    /*
     * Check the parameters
     */
    protected void checkParameter(byte[] data)
        throws IllegalParameterException, PrintBarCodeException {
        // Needs exactly 13 bytes, each an ASCII digit from 0x30 to 0x39. For example,
        // "4901234567894" passes, while a 12-digit string or one containing a space throws
        // PrintBarCodeException.
        int data_size = data.length;

        // Only 13 digits are allowed
        if (data_size != 13) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // The characters other than [0-9] are not allowed.
        for (int i = 0; i < data_size; i++) {
            if (data[i] < 0x30 || data[i] > 0x39 ) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }

        return;
    }

    /*
     * Check the parameters
     */
    protected void checkParameter_S(byte[] data)
        throws IllegalParameterException, PrintBarCodeException {

        // Same 13-digit rule as checkParameter, except that data[0] must be '0' or '1'. For
        // example, "1901234567894" passes and "2901234567894" throws.
        int data_size = data.length;

        // Only 13 digits are allowed
        if (data_size != 13) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // The characters other than [0,1] are not allowed for first character.
        if (data[0] != 0x30 && data[0] != 0x31) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // The characters other than [0-9] are not allowed.
        for (int i = 1; i < data_size; i++) {
            if (data[i] < 0x30 || data[i] > 0x39 ) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }

        return;
    }

    /*
     * Check the parameters
     */
    protected void checkParameter_E_S(byte[] data)
        throws IllegalParameterException, PrintBarCodeException {

        // Accepts 2 to 255 bytes. The data starts with a two-digit prefix, either bare as in
        // "0112345" or in parentheses as in "(01)12345". The scan of the remaining bytes then
        // starts after that prefix.
        int data_size = data.length;

        // Only 2 to 255 bytes are allowed
        if (data_size < 2 || data_size > 255) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        // Check the first 2 digits (AI)
        int i = 0;
        // When the data opens with '(', the digits are at positions 1 and 2, so the scan resumes
        // at index 3. Otherwise the digits are at 0 and 1 and the scan resumes at 2.
        if (data[0] != (byte)0x28) {
            // The AI must start with 2 digits.
            if (data[0] < (byte)0x30 || data[0] > (byte)0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            if (data[1] < (byte)0x30 || data[1] > (byte)0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            i=2;
        } else {
            // The 2 digits following '(' are checked.
            if (data[1] < (byte)0x30 || data[1] > (byte)0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            // A two-byte input such as "(0" would otherwise read past the array at data[2], so
            // this length test comes first.
            if (data_size < 3 || data[2] < (byte)0x30 || data[2] > (byte)0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            i=3;
        }

        // Only the characters below and the sequences {1, {( and {) are allowed.
        for (; i < data_size; i++) {
            // Java bytes are signed, so any byte from 0x80 up is negative, falls outside every
            // range, and reaches the '{' check below, where it throws.
            if ( ((byte)0x20 <= data[i] && data[i] <= (byte)0x22) ||     // !"
                 ((byte)0x25 <= data[i] && data[i] <= (byte)0x3f) ||     // %&'()*+,-./0123456789:;<=>?
                 ((byte)0x41 <= data[i] && data[i] <= (byte)0x5a) ||     // A-Z
                  (byte)0x5f == data[i] ||                               // _
                 ((byte)0x61 <= data[i] && data[i] <= (byte)0x7a)) {     // a-z
                continue;
            } else {
                // { is allowed.
                if ((i + 1) < data_size) {
                    // A '{' must be followed by '1', '(' or ')'. The loop does not skip that
                    // second byte, but all three are inside the allowed ranges, so it passes on
                    // the next pass. A '{' in the last position throws at the else branch below.
                    if ((data[i] == (byte)'{' &&  data[i + 1] == (byte)'1') ||
                        (data[i] == (byte)'{' &&  data[i + 1] == (byte)'(') ||
                        (data[i] == (byte)'{' &&  data[i + 1] == (byte)')')) {
                        continue;
                     } else {
                        throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                    }
                } else {
                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                }
            }
        }

        return;
    }

    /*
     * Check the quiet zones
     */
    protected void checkQuietZone(byte[] data) {
        // In case of GS1DataStackedCreator, the quiet zones are 0.
        m_iLeftMargin = 0;
        // All four margins are forced to 0 on every build, so the margin getters return 0 after
        // any successful call.
        m_iRightMargin = 0;
        m_iTopMargin = 0;
        m_iBottomMargin = 0;

        return;
    }

    /*
     * Check the size
     */
    protected void checkSize(byte[] data)
        throws IllegalParameterException, PrintBarCodeException {

        // GS1 bar code width/hight pre calculation
        GS1InputStruct  in_struct = new GS1InputStruct();
        BarcodeOutputStruct out_struct = new BarcodeOutputStruct();

        // Set the parameters
        in_struct.iBarcodeType = m_iSymbologyType;
        // The current symbology number, width, height, resolution, print area and HRI font sizes
        // are handed to the native encoder. The data is converted to a String with the platform
        // default charset.
        in_struct.pBarcodeData = new String(data);
        in_struct.iBarcodeDataSize = data.length;
        in_struct.iBarcodeSizeX = m_iWidth;
        in_struct.iBarcodeSizeY = m_iHeight;
        in_struct.iResolutionX = m_iPrintDpiX;
        in_struct.iResolutionY = m_iPrintDpiY;
        in_struct.iPrintAreaX = m_iPrintAreaX;
        in_struct.iPrintAreaY = m_iPrintAreaY;
        in_struct.iHRIFontSizeX = m_iHRIFontSizeX;
        in_struct.iHRIFontSizeY = m_iHRIFontSizeY;

        // Call the native library
        long lResult = NativeCodeInfo.EncodeGS1Barcode(in_struct, out_struct);
        // Any non-zero status from the encoder is reported as data too large for the form. The
        // stored width, height and module size are left as they were.
        if (lResult != 0) {
            throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
        }

        m_iModuleSize = out_struct.iBarcodeModuleSize;
        // The caller's width and height are overwritten with the encoder's result. For example, an
        // output of 120 by 80 with an HRI font height of 0 gives a width of 120 and a height of
        // 80.
        m_iWidth = out_struct.iBarcodeSizeX;
        m_iHeight = out_struct.iBarcodeSizeY - this.m_iHRIFontSizeY;

        if (this.m_iHRIFontSizeY > 0) {
            // Two more dots are removed for the gap before the HRI text. For example, 80 minus a
            // font height of 16 minus 2 gives 62.
            m_iHeight = m_iHeight - 2;   // HRI Character space is two dots.
        }

        return;
    }

    /*
     * Generate command
     */
    protected byte[] generateCommand(byte[] data, byte iCodeType) {
        byte[] tmp = new byte[0];

        int data_size = data.length;
        // The length field counts the four bytes 0x33, 0x50, 0x30 and the code byte, plus the
        // data. For 13 digits that is 17, so nl is 17 and nm is 0.
        int header_data_size = data_size + 4;
        byte[] CmdHeader;
        byte[] CmdPrint;

        byte nl = (byte)(header_data_size % 256);
        byte nm = (byte)(header_data_size / 256);
        int width = this.m_iWidth;
        // The width is split little-endian. For example, 300 gives pL 44 and pH 1.
        byte pL = (byte)(width % 256);
        byte pH = (byte)(width / 256);

        // Generate the commands
        byte[] CmdSetModule = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x33, 0x43, (byte)this.m_iModuleSize};
        // Each block starts with 0x1d 0x28 0x6b, followed by a two-byte little-endian count of the
        // bytes after it: 3 for the module and print blocks, 4 for the width block.
        byte[] CmdSetWidth = {0x1d, 0x28, 0x6b, 0x04, 0x00, 0x33, 0x47, pL, pH};
        CmdHeader = new byte[]{0x1d, 0x28, 0x6b, nl, nm, 0x33, 0x50, 0x30, iCodeType};
        CmdPrint = new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x33, 0x51, 0x30};

        // Generate the command
        tmp = append(tmp, CmdSetModule);
        // The width is set only for the expanded stacked type
        if (iCodeType == (byte)76) {
            // Only the free-text pipeline passes 76, so the two 13-digit types are sent without
            // this block.
            tmp = append(tmp, CmdSetWidth);
        }
        tmp = append(tmp, CmdHeader);
        // The raw data goes between the header block and the print block, with no escaping. Its
        // length must match the nl and nm values computed above.
        tmp = append(tmp, data);
        tmp = append(tmp, CmdPrint);

        return tmp;
    }

    /*
     * Combine two arrays
     */
    protected byte[] append(byte[] org, byte[] add) {
        int orgSize = org.length;
        int addSize = add.length;
        int size = orgSize + addSize;
        // Allocates a fresh array on each call and leaves both inputs unchanged, so
        // generateCommand copies the growing buffer once per block.
        byte[] tmp = new byte[size];

        System.arraycopy(org, 0, tmp, 0, orgSize);
        System.arraycopy(add, 0, tmp, orgSize, addSize);

        return tmp;
    }
}
