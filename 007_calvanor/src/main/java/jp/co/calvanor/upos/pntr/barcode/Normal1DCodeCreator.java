/*
 * Turns a byte string into one-dimensional barcode printer commands, using settings held on the
 * instance. The setters check and store the height, the width and its maximum, the font, the text
 * position and the symbology code. createBarCodeCommand picks a builder from the symbology code.
 * Each builder runs the same steps in order: check the data, choose a module width that fits the
 * requested width (and overwrite m_iWidth with the fitted width), set the margins, then put the
 * command header in front of the data. The data checks write m_iWideCount and m_iCode128Length,
 * which the sizing step then reads.
 */
package jp.co.calvanor.upos.pntr.barcode;

import java.util.Arrays;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Each build writes m_iWidth, both margins and the counters on the instance. A second build on the
 * same instance therefore starts from the width fitted by the first build, not from the width last
 * set.
 */
public class Normal1DCodeCreator implements Base1DCode {

    /**
     * ITF width tables, indexed by module width 0..6. The printed width is ITF_PROP_CONST[i] +
     * ITF_PROP_WIDTH[i] * data length.
     */
    private static final int[] ITF_PROP_CONST
            = new int[] {0, 9, 17, 26, 34, 43, 52};
    private static final int[] ITF_PROP_WIDTH
            = new int[] {0, 9, 16, 25, 32, 41, 50};
    /**
     * Codabar tables indexed by module width. MWIDE is the width for each character counted as
     * wide, and NWIDE is the width for each other character.
     */
    private static final int[] CODABAR_PROP_MWIDE
            = new int[] {0, 14, 25, 39, 50, 64, 78};
    private static final int[] CODABAR_PROP_NWIDE
            = new int[] {0, 12, 22, 34, 44, 56, 68};
    /**
     * Code39 width for each character, indexed by module width. checkSize_Code39 multiplies it by
     * the data length plus two.
     */
    private static final int[] CODE39_PROP
            = new int[] {0, 16, 29, 45, 58, 74, 90};
    /**
     * Code-set states used only inside checkDataCode128. The two SHIFT states last for one data
     * character or function code and then return to the plain set.
     */
    protected static final int CODE_A = 1;
    protected static final int CODE_B = 2;
    protected static final int CODE_C = 3;
    protected static final int CODE_A_SHIFT = 4;
    protected static final int CODE_B_SHIFT = 5;

    /**
     * Added to every computed width, and subtracted before dividing in
     * checkSize_UPC_EAN_Code93_Code128. It is 0 in this class.
     */
    protected int     m_iAdjustor = 0;
    /**
     * Clamp range for the module width that is found by dividing the requested width.
     */
    protected int     m_iMin_UPC_EAN_Code93_Code128 = 2;
    protected int     m_iMax_UPC_EAN_Code93_Code128 = 6;
    /**
     * These allocations are replaced in the constructor by references to the static tables, which
     * have seven entries.
     */
    protected int[]   m_aiITF_PROP_CONST = new int[6];
    protected int[]   m_aiITF_PROP_WIDTH = new int[6];
    protected int     m_iMin_ITF = 2;
    protected int     m_iMax_ITF = 6;
    protected int[]   m_aiCODABAR_PROP_MWIDE = new int[6];
    protected int[]   m_aiCODABAR_PROP_NWIDE = new int[6];
    protected int     m_iMin_Codabar = 2;
    protected int     m_iMax_Codabar = 6;
    protected int[]   m_aiCODE39_PROP = new int[6];
    protected int     m_iMin_Code39 = 2;
    protected int     m_iMax_Code39 = 6;
    /**
     * Written by checkDataCodabar and checkDataCode93, and read by checkSize_Codabar and
     * checkSize_Code93. The data check must therefore run before the sizing step.
     */
    protected int     m_iWideCount = 0;
    /**
     * Number of Code128 symbol positions, counting control sequences and data characters.
     * checkDataCode128 writes it and checkSize_Code128 reads it.
     */
    protected int     m_iCode128Length = 0;

    protected int   m_iHeight = 0;
    /**
     * Holds the requested width until a build runs. After the build it holds the width actually
     * produced.
     */
    protected int   m_iWidth = 0;
    protected int   m_iMaxHeight = 0;
    /**
     * With the default of 0, any positive width fails checkHeightWidth until setMaxWidth raises
     * this limit.
     */
    protected int   m_iMaxWidth = 0;

    /**
     * Set by checkQuietZone on each build as a base count multiplied by the chosen module width.
     */
    protected int   m_iLeftMargin = 0;
    protected int   m_iRightMargin = 0;
    protected int   m_iFontHeight_FONTA = 24;
    protected int   m_iFontHeight_FONTB = 17;
    protected int   m_iFontHeight_FONTC = 16;

    /**
     * Holds 1, 2 or 4. generateCommand maps these to font bytes 0, 1 and 2.
     */
    protected int   m_iFont = 1;
    /**
     * Holds -11, -12 or -13. generateCommand maps these to text bytes 0, 1 and 2.
     */
    protected int   m_iText = -11;

    /**
     * The default 101 selects the UPC-A builder in createBarCodeCommand.
     */
    protected int   m_iSymbologyType = 101;

    public Normal1DCodeCreator() {
        // The fields now share the static arrays by reference. Because the tables have seven
        // entries, the ITF, Codabar and Code39 maxima below come out as 6.
        m_aiITF_PROP_CONST = ITF_PROP_CONST;
        m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH;
        m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE;
        m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE;
        m_aiCODE39_PROP = CODE39_PROP;

        m_iMin_UPC_EAN_Code93_Code128 = 2;
        m_iMin_ITF = 2;
        m_iMin_Codabar = 2;
        m_iMin_Code39 = 2;
        m_iMax_UPC_EAN_Code93_Code128 = 6;
        m_iMax_ITF = m_aiITF_PROP_CONST.length - 1;
        m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length - 1;
        m_iMax_Code39 = m_aiCODE39_PROP.length - 1;
    }

    /**
     * Returns the stored height for font 1, 2 or 4 (24, 17 and 16 by default). Any other value
     * gives 0.
     */
    @Override
    public int getFontHeight(final int fontType) {

        int retFontHeight = 0;

        switch (fontType) {
            case 1:
                retFontHeight = m_iFontHeight_FONTA;
                break;
            case 2:
                retFontHeight = m_iFontHeight_FONTB;
                break;
            case 4:
                retFontHeight = m_iFontHeight_FONTC;
                break;
            default:
                break;

        }

        return retFontHeight;
    }

    @Override
    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    @Override
    public int getRightMargin() {
        return m_iRightMargin;
    }

    @Override
    public void setFont(final int font) throws IllegalParameterException {
        if (font == 1
                || font == 2
                || font == 4) {
            m_iFont = font;
        } else {
            throw new IllegalParameterException(-1004, "Can't use the font type.");
        }
    }

    @Override
    public void setText(final int textPosition) throws IllegalParameterException {
        if (textPosition == -11
                || textPosition == -12
                || textPosition == -13) {
            m_iText = textPosition;
        } else {
            throw new IllegalParameterException(1004, "textPosition");
        }
    }

    @Override
    public void setSymbologyType(final int symbology) throws IllegalParameterException {
        if (symbology == 101
                || symbology == 102
                || symbology == 103
                || symbology == 104
                || symbology == 106
                || symbology == 107
                || symbology == 108
                || symbology == 109
                || symbology == 110) {
            m_iSymbologyType = symbology;
        } else if (symbology == 123) {
            m_iSymbologyType = symbology;
        } else {
            throw new IllegalParameterException(1004, "symbology");
        }
    }

    @Override
    public void setHeight(final int mm) throws IllegalParameterException {
        if (mm < 1 || mm > 255) {
            throw new IllegalParameterException(1004, "height");
        }
        m_iHeight = mm;
    }

    @Override
    public int getHeight() {
        return m_iHeight;
    }

    @Override
    public void setWidth(final int mm) throws IllegalParameterException {
        if (mm < 0 && mm > m_iMaxWidth) {
            throw new IllegalParameterException(1004, "width");
        }
        m_iWidth = mm;
    }

    @Override
    public int getWidth() {
        return m_iWidth;
    }

    @Override
    public void setMinimumModuleSize(final int minimumModuleSize) {
        // Normal一次元バーコードでは処理しない
    }

    @Override
    public void setMaxHeight(int height) throws IllegalParameterException {
        if (height >= 0) {
            m_iMaxHeight = height;
        } else {
            throw new IllegalParameterException(1004, "height");
        }
    }

    @Override
    public void setMaxWidth(final int width) throws IllegalParameterException {
        if (width >= 0) {
            m_iMaxWidth = width;
        } else {
            throw new IllegalParameterException(1004, "width");
        }
    }

    @Override
    public byte[] createBarCodeCommand(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] command = new byte[0];

        if (data == null) {
            throw new IllegalParameterException(1004, "data");
        }

        switch (m_iSymbologyType) {
            case 101:
                command = createBarCodeCommand_UPCA(data);
                break;
            case 102:
                command = createBarCodeCommand_UPCE(data);
                break;
            case 103:
                command = createBarCodeCommand_EAN8(data);
                break;
            case 104:
                command = createBarCodeCommand_EAN13(data);
                break;
            case 106:
                command = createBarCodeCommand_ITF(data);
                break;
            case 107:
                command = createBarCodeCommand_Codabar(data);
                break;
            case 108:
                command = createBarCodeCommand_Code39(data);
                break;
            case 109:
                command = createBarCodeCommand_Code93(data);
                break;
            case 110:
                command = createBarCodeCommand_Code128(data);
                break;
            case 123:
                command = createBarCodeCommand_Code128_Parsed(data);
                break;
            default:
                throw new IllegalParameterException(1004, "symbology");
        }

        return command;
    }

    /**
     * For example, with m_iWidth 300 the step 300 / 95 gives module width 3, m_iWidth becomes 285,
     * and the margins become 33 and 21.
     */
    protected byte[] createBarCodeCommand_UPCA(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] command = new byte[0];
        int moveLength = 0;
        byte symbologyType = 0x41;
        int baseWidth = 95;
        int LeftMarginBase = 11;
        int RightMarginBase = 7;

        // The order matters: checking first ensures the height and width are within limits before
        // the width is rewritten.
        checkParameter_UPCA(data);

        moveLength = checkSize_UPC_EAN_Code93_Code128(data, baseWidth);
        checkQuietZone(LeftMarginBase, RightMarginBase, moveLength);

        command = generateCommand(data, symbologyType, moveLength);

        return command;
    }

    /**
     * Same pipeline as UPC-A, with a base of 51 and a required leading '0' checked in
     * checkParameter_UPCE.
     */
    protected byte[] createBarCodeCommand_UPCE(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] command = new byte[0];
        int moveLength = 0;
        byte symbologyType = 0x42;
        int baseWidth = 51;
        int LeftMarginBase = 11;
        int RightMarginBase = 7;

        checkParameter_UPCE(data);

        moveLength = checkSize_UPC_EAN_Code93_Code128(data, baseWidth);
        checkQuietZone(LeftMarginBase, RightMarginBase, moveLength);

        command = generateCommand(data, symbologyType, moveLength);

        return command;
    }

    /**
     * Same pipeline, with base 67 and margin bases 7 and 7.
     */
    protected byte[] createBarCodeCommand_EAN8(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] command = new byte[0];
        int moveLength = 0;
        byte symbologyType = 0x44;
        int baseWidth = 67;
        int LeftMarginBase = 7;
        int RightMarginBase = 7;

        checkParameter_EAN8(data);

        moveLength = checkSize_UPC_EAN_Code93_Code128(data, baseWidth);
        checkQuietZone(LeftMarginBase, RightMarginBase, moveLength);

        command = generateCommand(data, symbologyType, moveLength);

        return command;
    }

    /**
     * Same pipeline and numbers as UPC-A, but with a different symbology byte and 12 or 13 digits.
     */
    protected byte[] createBarCodeCommand_EAN13(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] command = new byte[0];
        int moveLength = 0;
        byte symbologyType = 0x43;
        int baseWidth = 95;
        int LeftMarginBase = 11;
        int RightMarginBase = 7;

        checkParameter_EAN13(data);

        moveLength = checkSize_UPC_EAN_Code93_Code128(data, baseWidth);
        checkQuietZone(LeftMarginBase, RightMarginBase, moveLength);

        command = generateCommand(data, symbologyType, moveLength);

        return command;
    }

    /**
     * The ITF width depends on the data length through table lookups rather than a fixed base.
     */
    protected byte[] createBarCodeCommand_ITF(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] command = new byte[0];
        int moveLength = 0;
        byte symbologyType = 0x46;
        int LeftMarginBase = 10;
        int RightMarginBase = 10;

        checkParameter_ITF(data);

        moveLength = checkSize_ITF(data);
        checkQuietZone(LeftMarginBase, RightMarginBase, moveLength);

        command = generateCommand(data, symbologyType, moveLength);

        return command;
    }

    /**
     * checkParameter_Codabar fills m_iWideCount, which checkSize_Codabar needs. The two calls must
     * stay in this order.
     */
    protected byte[] createBarCodeCommand_Codabar(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] command = new byte[0];
        int moveLength = 0;
        byte symbologyType = 0x47;
        int LeftMarginBase = 10;
        int RightMarginBase = 10;

        checkParameter_Codabar(data);

        moveLength = checkSize_Codabar(data);
        checkQuietZone(LeftMarginBase, RightMarginBase, moveLength);

        command = generateCommand(data, symbologyType, moveLength);

        return command;
    }

    /**
     * Code39 sizing uses only the data length, so no counter is needed from the check.
     */
    protected byte[] createBarCodeCommand_Code39(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] command = new byte[0];
        int moveLength = 0;
        byte symbologyType = 0x45;
        int LeftMarginBase = 10;
        int RightMarginBase = 10;

        checkParameter_Code39(data);

        moveLength = checkSize_Code39(data);
        checkQuietZone(LeftMarginBase, RightMarginBase, moveLength);

        command = generateCommand(data, symbologyType, moveLength);

        return command;
    }

    /**
     * checkDataCode93 counts the wide characters that checkSize_Code93 uses to build its base
     * width.
     */
    protected byte[] createBarCodeCommand_Code93(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] command = new byte[0];
        int moveLength = 0;
        byte symbologyType = 0x48;
        int LeftMarginBase = 10;
        int RightMarginBase = 10;

        checkParameter_Code93(data);

        moveLength = checkSize_Code93(data);
        checkQuietZone(LeftMarginBase, RightMarginBase, moveLength);

        command = generateCommand(data, symbologyType, moveLength);

        return command;
    }

    /**
     * checkDataCode128 sets m_iCode128Length, which checkSize_Code128 turns into a base width.
     */
    protected byte[] createBarCodeCommand_Code128(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        byte[] command = new byte[0];
        int moveLength = 0;
        byte symbologyType = 0x49;
        int LeftMarginBase = 10;
        int RightMarginBase = 10;

        checkParameter_Code128(data);

        moveLength = checkSize_Code128(data);
        checkQuietZone(LeftMarginBase, RightMarginBase, moveLength);

        command = generateCommand(data, symbologyType, moveLength);

        return command;
    }

    /**
     * Replaces each run of digit text after "{C" with one character per digit pair, then hands the
     * result to the plain Code128 builder, which checks it again.
     */
    protected byte[] createBarCodeCommand_Code128_Parsed(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        // The raw text is checked first. In code C, digit bytes are below 0x64, so unexpanded
        // digit text passes.
        checkParameter_Code128(data);

        String orgBarCodeData = new String(data);
        StringBuffer newBarCodeData = new StringBuffer();

        final String strCodeA = "{A";
        final String strCodeB = "{B";
        final String strCodeC = "{C";

        int iCurrentIndex = 0;

        // Each pass copies text up to and including the next "{C", expands the digits up to the
        // next code-set header, and resumes at that header. If no "{C" remains, the rest is copied
        // unchanged.
        while (iCurrentIndex < orgBarCodeData.length()) {

            int iCodeCPosition = orgBarCodeData.indexOf(strCodeC, iCurrentIndex);

            if (iCodeCPosition != -1) {

                newBarCodeData.append(orgBarCodeData.substring(iCurrentIndex, iCodeCPosition + 2));

                int iNextCodeAPosition = orgBarCodeData.indexOf(strCodeA, iCodeCPosition + 2);
                int iNextCodeBPosition = orgBarCodeData.indexOf(strCodeB, iCodeCPosition + 2);
                int iNextCodeCPosition = orgBarCodeData.indexOf(strCodeC, iCodeCPosition + 2);

                // For example, with "{C1234{B5" the "{B" at index 6 is the nearest header, so
                // "1234" becomes the characters 12 and 34, followed by "{B5".
                int iNextPosition = check_Code128_CodeHeader(iNextCodeAPosition, iNextCodeBPosition, iNextCodeCPosition);

                if (iNextPosition == -1) {
                    // With no later header, the code-C text runs to the end of the data.
                    iNextPosition = orgBarCodeData.length();
                }

                String strCodeCText = orgBarCodeData.substring(iCodeCPosition + 2, iNextPosition);
                newBarCodeData.append(createCode128_Paesed_CodeC(strCodeCText));

                iCurrentIndex = iNextPosition;

            } else {
                newBarCodeData.append(orgBarCodeData.substring(iCurrentIndex, orgBarCodeData.length()));
                iCurrentIndex = orgBarCodeData.length();
            }

        }

        // Every expanded value is 0..99, so it stays within 7-bit range when converted back to
        // bytes.
        return createBarCodeCommand_Code128(newBarCodeData.toString().getBytes());

    }

    /**
     * Splits the text at each "{1" and converts every two digits between these markers into a
     * single character of that value. The "{1" markers are copied through unchanged.
     */
    protected String createCode128_Paesed_CodeC(String strInputData)
            throws PrintBarCodeException {

        final String strFnc1 = "{1";

        int iCurrentIndex = 0;
        StringBuffer newBarCodeData = new StringBuffer();

        while (iCurrentIndex < strInputData.length()) {

            int iFnc1Position = strInputData.indexOf(strFnc1, iCurrentIndex);

            if (iFnc1Position == -1) {
                // With no "{1" left, the last segment runs to the end of the text.
                iFnc1Position = strInputData.length();
            }

            String strOrgCodeCData = strInputData.substring(iCurrentIndex, iFnc1Position);
            String strCodeCData;

            // An odd-length segment gets a leading "0". For example, "12345{167" becomes the
            // values 0, 23, 45, then "{1", then 67.
            if (strOrgCodeCData.length() % 2 == 0) {
                strCodeCData = strOrgCodeCData;
            } else {
                strCodeCData = "0" + strOrgCodeCData;
            }

            for (int i = 0; i < strCodeCData.length(); ) {
                String strNum = strCodeCData.substring(i, i + 2);
                try {
                    newBarCodeData.append((char) Integer.parseInt(strNum));
                } catch (Exception ex) {
                    // A pair that Integer.parseInt cannot read, such as "1A", is reported as
                    // illegal data.
                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                }

                i += 2;

            }

            // The position advances by the unpadded segment length, because the padding "0" does
            // not exist in the input.
            iCurrentIndex += strOrgCodeCData.length();

            // The marker is re-emitted only when one was actually found. A marker at the very end
            // still ends the loop, since the index then reaches the length.
            if (iFnc1Position != strInputData.length()) {
                newBarCodeData.append(strFnc1);
                iCurrentIndex += 2;
            }

        }

        return newBarCodeData.toString();
    }


    /**
     * Returns the smallest of the three positions that is not -1, or -1 when all three are
     * missing. For example, (-1, 9, 4) sorts to (-1, 4, 9) and returns 4.
     */
    protected int check_Code128_CodeHeader(int iCodeAPosition, int iCodeBPosition, int iCodeCPosition) {
        int[] aiTempPosition = new int[] {iCodeAPosition, iCodeBPosition, iCodeCPosition};
        Arrays.sort(aiTempPosition);

        int iCount = 0;
        for (iCount = 0; iCount < aiTempPosition.length; iCount++) {
            if (aiTempPosition[iCount] != -1) {
                return aiTempPosition[iCount];
            }
        }

        return -1;
    }

    protected void checkParameter_UPCA(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        checkHeightWidth();
        checkDataNum(data);
        checkLength(data.length, 11, 12);
    }

    protected void checkParameter_UPCE(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        checkHeightWidth();
        // The first byte must be '0'. This is checked before the digit and length checks.
        if (data[0] != 0x30) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        checkDataNum(data);
        checkLength(data.length, 11, 12);
    }

    protected void checkParameter_EAN8(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        checkHeightWidth();
        checkDataNum(data);
        checkLength(data.length, 7, 8);
    }

    protected void checkParameter_EAN13(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        checkHeightWidth();
        checkDataNum(data);
        checkLength(data.length, 12, 13);
    }

    protected void checkParameter_ITF(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        checkHeightWidth();
        checkDataNum(data);
        checkLength(data.length, 2, 254);
        // After the 2..254 length check, an odd digit count is rejected, so the count is 2, 4, ...
        // 254.
        if (data.length % 2 == 1) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
    }

    protected void checkParameter_Codabar(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        checkHeightWidth();
        // The character check runs before the length check and also rejects empty data on its own.
        checkDataCodabar(data);
        checkLength(data.length, 2, 255);
    }

    protected void checkParameter_Code39(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        checkHeightWidth();
        checkDataCode39(data);
        checkLength(data.length, 1, 255);
    }

    protected void checkParameter_Code93(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        checkHeightWidth();
        checkDataCode93(data);
        checkLength(data.length, 1, 255);
    }

    protected void checkParameter_Code128(final byte[] data)
            throws IllegalParameterException, PrintBarCodeException {
        checkHeightWidth();
        checkDataCode128(data);
        checkLength(data.length, 2, 255);
    }

    /**
     * Runs at build time. It throws IllegalParameterException, unlike the data checks, which throw
     * PrintBarCodeException.
     */
    protected void checkHeightWidth()
            throws IllegalParameterException {

        if (m_iHeight > 255) {
            throw new IllegalParameterException(1004, "height");
        }

        if (m_iWidth > m_iMaxWidth) {
            throw new IllegalParameterException(1004, "width");
        }

    }

    /**
     * <p>データ長が範囲内かチェックします。 </p>
     * @param curLength 現在のデータ長
     * @param lowerLength　最小値
     * @param upperLength　最大値
     * @throws PrintBarCodeException
     */
    protected void checkLength(final int curLength, final int lowerLength,
                               final int upperLength) throws PrintBarCodeException {
        // Both bounds are inclusive.
        if (curLength < lowerLength || curLength > upperLength) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
    }

    /**
     * <p>data の各要素の文字の値をチェックします。 </p>
     * @param data
     * @throws PrintBarCodeException
     */
    protected void checkDataNum(final byte[] data) throws PrintBarCodeException {
        // Accepts only the ASCII digits '0' to '9'.
        for (int i = 0; i < data.length; i++) {
            if (data[i] < 0x30 || data[i] > 0x39) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     * Digits are plain characters. 'A'-'D' and ':', '/', '.', '+' each add one to m_iWideCount,
     * '$' and '-' are accepted without counting, and any other byte throws.
     */
    protected void checkDataCodabar(final byte[] data) throws PrintBarCodeException {
        m_iWideCount = 0;
        for (int i = 0; i < data.length; i++) {
            if (data[i] < 0x30 || data[i] > 0x39) {
                if (data[i] >= 0x41 && data[i] <= 0x44) {
                    // 'A'-'D' may appear only at the first or last position. For example, "A1B2A"
                    // fails at the 'B'.
                    if (i != 0 && i != (data.length - 1)) {
                        throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                    }
                    m_iWideCount++;
                } else if (data[i] == 0x3A || data[i] == 0x2F || data[i] == 0x2E || data[i] == 0x2B) {
                    m_iWideCount++;
                } else if (data[i] == 0x24 || data[i] == 0x2D) {
                    // narrow character, accepted as is
                } else {
                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                }
            }
        }
        // The data must also start and end with one of 'A'-'D'. Empty data fails here.
        if (data.length == 0 || !(data[0] >= 0x41 && data[0] <= 0x44) ||
                !(data[data.length - 1] >= 0x41 && data[data.length - 1] <= 0x44)) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
    }

    protected void checkDataCode39(final byte[] data) throws PrintBarCodeException {
        for (int i = 0; i < data.length; i++) {
            // Accepts '-' through '9' (which includes '.', '/' and the digits), 'A'-'Z', space,
            // '$', '%' and '+'.
            if (!(data[i] >= 0x2D && data[i] <= 0x39) &&
                    !(data[i] >= 0x41 && data[i] <= 0x5A) && data[i] != 0x20 &&
                    data[i] != 0x24 && data[i] != 0x25 && data[i] != 0x2B) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
        }
    }

    /**
     * Any 7-bit byte is allowed. Bytes outside space, '$', '%', '+', '-', '.', '/', the digits and
     * 'A'-'Z' are counted in m_iWideCount.
     */
    protected void checkDataCode93(final byte[] data) throws PrintBarCodeException {
        m_iWideCount = 0;
        for (int i = 0; i < data.length; i++) {
            if (!(data[i] >= 0x00 && data[i] <= 0x7F)) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            if ((data[i] >= 0x00 && data[i] <= 0x1F) || (data[i] >= 0x21 && data[i] <= 0x23) ||
                    (data[i] >= 0x26 && data[i] <= 0x2A) || data[i] == 0x2C ||
                    (data[i] >= 0x3A && data[i] <= 0x40) || (data[i] >= 0x5B && data[i] <= 0x7F)) {
                m_iWideCount++;
            }
        }
    }

    protected void checkDataCode128(final byte[] data) throws PrintBarCodeException {
        int iCode = 0x00;
        int iCodeChar;
        boolean bControl = false;
        boolean bChangeShift;

        // The data must open with '{' followed by 'A', 'B' or 'C'. This guarantees a code set is
        // chosen before any data character is checked.
        if (data.length < 2 || data[0] != '{' || (data[0] == '{' && !(data[1] == 'A' || data[1] == 'B' || data[1] == 'C'))) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        m_iCode128Length = 0;
        bChangeShift = false;
        iCodeChar = 0;

        // '{' starts a two-byte control sequence. A '{' in the last position is rejected because
        // it would have no second byte.
        for (int i = 0; i < data.length; i++) {
            if (!(data[i] >= 0x00 && data[i] <= 0x7F)) {
                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
            }
            if (data[i] == '{' && !bControl) {
                if (i == (data.length - 1)) {
                    throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                }
                bControl = true;
            } else {
                bChangeShift = false;
                if (bControl) {
                    bControl = false;
                    iCodeChar = data[i] & 0xff;
                    // Every accepted control adds one to the length. Switching to the set whose
                    // rules already apply is rejected. "{S" shifts between A and B for one
                    // character, and "{{" is allowed only in code B.
                    switch (iCodeChar) {
                        case '1':
                            m_iCode128Length++;
                            bChangeShift = true;
                            break;
                        // '2', '3' and '4' are refused in code C. '1' is allowed in every set.
                        case '2':
                        case '3':
                        case '4':
                            if (iCode == CODE_C) {
                                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                            }
                            m_iCode128Length++;
                            bChangeShift = true;
                            break;
                        case 'A':
                            if (iCode == CODE_A || iCode == CODE_B_SHIFT) {
                                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                            }
                            iCode = CODE_A;
                            m_iCode128Length++;
                            break;
                        case 'B':
                            if (iCode == CODE_B || iCode == CODE_A_SHIFT) {
                                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                            }
                            iCode = CODE_B;
                            m_iCode128Length++;
                            break;
                        case 'C':
                            if (iCode == CODE_C) {
                                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                            }
                            iCode = CODE_C;
                            m_iCode128Length++;
                            break;
                        case 'S':
                            if (iCode == CODE_A || iCode == CODE_B_SHIFT) {
                                iCode = CODE_A_SHIFT;
                            } else if (iCode == CODE_B || iCode == CODE_A_SHIFT) {
                                iCode = CODE_B_SHIFT;
                            } else {
                                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                            }
                            m_iCode128Length++;
                            break;
                        case '{':
                            if (iCode != CODE_B) {
                                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                            }
                            m_iCode128Length++;
                            bChangeShift = true;
                            break;
                        default:
                            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                    }
                } else {
                    // Checks each data byte against the current rules: below 0x60 for A, at least
                    // 0x20 for B, and below 0x64 for C, whose bytes carry values 0..99.
                    if ((iCode == CODE_A || iCode == CODE_B_SHIFT) && data[i] >= 0x60) {
                        throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                    }
                    if ((iCode == CODE_B || iCode == CODE_A_SHIFT) && data[i] <= 0x1F) {
                        throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                    }
                    if (iCode == CODE_C && data[i] >= 0x64) {
                        throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                    }
                    bControl = false;
                    m_iCode128Length++;
                    bChangeShift = true;
                }
                // A data character or function code ends a shift. For example, "{A" "AB" "{S" "a"
                // "C" counts 6 and returns to A after the 'a'.
                if (bChangeShift) {
                    if (iCode == CODE_A_SHIFT) {
                        iCode = CODE_A;
                    } else if (iCode == CODE_B_SHIFT) {
                        iCode = CODE_B;
                    }
                }
            }
        }
    }

    /**
     * Divides the width that remains after the adjustor by the base, clamps the result to 2..6,
     * and stores the resulting exact width. For example, a width of 100 with base 95 gives 1,
     * which is raised to 2, and m_iWidth becomes 190.
     */
    protected int checkSize_UPC_EAN_Code93_Code128(final byte[] data, final int iBaseWidth)
            throws IllegalParameterException {
        int iBarCodeSize = (m_iWidth - m_iAdjustor) / iBaseWidth;

        if (iBarCodeSize < m_iMin_UPC_EAN_Code93_Code128) {
            iBarCodeSize = m_iMin_UPC_EAN_Code93_Code128;
        } else if (iBarCodeSize > m_iMax_UPC_EAN_Code93_Code128) {
            iBarCodeSize = m_iMax_UPC_EAN_Code93_Code128;
        }

        m_iWidth = iBaseWidth * iBarCodeSize + m_iAdjustor;

        return iBarCodeSize;
    }

    protected int checkSize_ITF(final byte[] data)
            throws IllegalParameterException {
        int i = 0;
        // Searches downward from module width 6 for the first width whose total fits m_iWidth. It
        // stops at 2 even if that does not fit. For example, 10 digits with a width of 300 settle
        // on 3, giving 276.
        for (i = m_iMax_ITF; i > m_iMin_ITF &&
                m_aiITF_PROP_CONST[i] + m_aiITF_PROP_WIDTH[i] * data.length + m_iAdjustor > m_iWidth; i--);
        m_iWidth = m_aiITF_PROP_CONST[i] + m_aiITF_PROP_WIDTH[i] * data.length + m_iAdjustor;
        return i;
    }

    protected int checkSize_Codabar(final byte[] data)
            throws IllegalParameterException {
        int i = 0;
        int iBarCodeWidth = 0;
        // Tries module widths from 6 down to 3 and keeps the first that fits. For example, "A123B"
        // (two wide characters) with a width of 200 gives 354, 291 and 228, then 177 at module
        // width 3.
        for (i = m_iMax_Codabar; i > m_iMin_Codabar; i--) {
            iBarCodeWidth = m_aiCODABAR_PROP_MWIDE[i] * m_iWideCount + m_aiCODABAR_PROP_NWIDE[i]
                    * (data.length - m_iWideCount) - i + m_iAdjustor;
            if (iBarCodeWidth <= m_iWidth) {
                break;
            }
        }
        // The width is recomputed here because, when no width fits, the loop exits at 2 without
        // having evaluated it.
        m_iWidth = m_aiCODABAR_PROP_MWIDE[i] * m_iWideCount + m_aiCODABAR_PROP_NWIDE[i]
                * (data.length - m_iWideCount) - i + m_iAdjustor;
        return i;
    }


    protected int checkSize_Code39(final byte[] data)
            throws IllegalParameterException {
        int i = 0;
        // For example, 3 characters with a width of 300 give 444 and 365, then 286 at module width
        // 4, which is kept.
        for (i = m_iMax_Code39; i > m_iMin_Code39 &&
                m_aiCODE39_PROP[i] * (data.length + 2) - i + m_iAdjustor > m_iWidth; i--);
        m_iWidth = m_aiCODE39_PROP[i] * (data.length + 2) - i + m_iAdjustor;
        return i;
    }

    protected int checkSize_Code93(final byte[] data)
            throws IllegalParameterException {
        // For example, "AB" has no wide characters, so the base is 19 + 9 * 4 = 55. A width of 200
        // then gives module width 3 and a width of 165.
        int iBaseWidth = 19 + 9 * (data.length - m_iWideCount + 2) + 18 * m_iWideCount;
        return checkSize_UPC_EAN_Code93_Code128(data, iBaseWidth);
    }

    protected int checkSize_Code128(final byte[] data)
            throws IllegalParameterException {
        // For example, "{Babc" counts 4, giving a base of 68, so a width of 300 gives module width
        // 4 and a width of 272.
        int iBaseWidth = 24 + 11 * m_iCode128Length;
        return checkSize_UPC_EAN_Code93_Code128(data, iBaseWidth);
    }

    /**
     * The third argument is the module width chosen by the sizing step, not the total width.
     */
    protected void checkQuietZone(int LeftMarginBase, int RightMarginBase, int iWidth) {
        m_iLeftMargin = LeftMarginBase * iWidth;
        m_iRightMargin = RightMarginBase * iWidth;

    }

    /**
     * Builds five three-byte setting sequences that begin with 0x1d, followed by the barcode
     * sequence, its length byte and the raw data. The length check of at most 255 bytes keeps the
     * length within one byte.
     */
    protected byte[] generateCommand(final byte[] data, final byte symbologyType, final int iWidth) {
        byte[] command = new byte[0];
        byte[] GS_h = new byte[] { 0x1d, 0x68, (byte) m_iHeight };
        // Only the module width chosen for this build is sent. The fitted m_iWidth itself never
        // goes into the command.
        byte[] GS_w = new byte[] { 0x1d, 0x77, getByWidth(iWidth) };
        byte font = 0;
        switch (m_iFont) {
            case 1:
                font = 0;
                break;
            case 2:
                font = 1;
                break;
            case 4:
                font = 2;
                break;
            default:
                break;
        }
        byte[] GS_f = new byte[] { 0x1d, 0x66, font };
        byte text = 0;
        switch (m_iText) {
            case -11:
                text = 0;
                break;
            case -12:
                text = 1;
                break;
            case -13:
                text = 2;
                break;
            default:
                break;
        }
        byte[] GS_H = new byte[] { 0x1d, 0x48, text };
        byte[] GS_k = new byte[] {0x1d, 0x6b, symbologyType, (byte) data.length};

        // The order of the settings is fixed, and they all come before the barcode sequence and
        // its data.
        command = append(command, GS_h);
        command = append(command, GS_w);
        command = append(command, GS_f);
        command = append(command, GS_H);
        command = append(command, GS_k);
        command = append(command, data);

        return command;
    }

    /**
     * Keeps the low 8 bits. Module widths of 2..6 pass through unchanged.
     */
    protected byte getByWidth(final int width) {
        return (byte) width;
    }

    /**
     * Returns a new array holding data1 followed by data2, and leaves both inputs unchanged.
     */
    protected byte[] append(final byte[] data1, final byte[] data2) {
        int data1_Length = data1.length;
        int data2_Length = data2.length;

        byte[] newArray = new byte[data1_Length + data2_Length];

        System.arraycopy(data1, 0, newArray, 0, data1_Length);
        System.arraycopy(data2, 0, newArray, data1_Length, data2_Length);

        return newArray;
    }

}
