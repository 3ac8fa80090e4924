package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 *  <p>DisplayWindow component of UnifiedPOS for Java</p>
 *  Class that analyzes indicated data.
 */
public class AnalyzeTextData {

    //======================
    // Member variables
    //======================

    /**
     *  <p>Flag that shows whether AnalyzeTextData instance was initialized</p>
     */
    protected boolean m_bInitializedInstance = false;

    /**
     *  <p>Attribute of the indicated character</p>
     */
    protected CharacterDataStruct m_objCharacterAttribute = null;

    /**
     *  <p>ESC sequence information structure</p>
     */
    protected CapEscapeSequenceStruct m_objCapEscapeSequence = null;

    /**
     *  <p>Result of the analysis(Bitmap display)</p>
     */
    protected boolean m_bDisplayBitmapFlag = false;

    /**
     *  <p>Flag that shows whether all characters must blink</p>
     */
    protected boolean m_bMustAllBlink = false;

    /**
     *  <p>Flag that shows whether all characters must be reversed</p>
     */
    protected boolean m_bMustAllReverse = false;

    /**
     * <p>Maximum number of the character display width </p>
     */
    protected int m_iMaxCharacterWidth = 0;

    /**
     * <p>Number of characters per line that can be displayed</p>
     */
    protected int m_iViewColumns = 0;

    /**
     *  <p>Character data after the analysis</p>
     */
    protected Vector m_vAnalyzedData = null;

    /**
     * <p>Character width of multi-byte characters</p>
     */
    protected int m_iMultibyteCharWidth = 2;

    //======================
    // Public methods
    //======================

    /**
     *  <p>Initialize the instance.</p>
     *
     *  <p>Exception:DisplayWindowException 12 The instance is already initialized.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     * - iViewportColumns or objCapEscapeSequence is illegal value.</p>
     *
     *  @param iViewportColumns    Number of characters printable on one line.
     *  @param objCapEscapeSequence    ESC sequence information structure
     *
     *  @throws IllegalParameterException
     *  @throws DisplayWindowException
     */
    public void initializeInstance(
            int iViewportColumns,                    // Number of characters printable on one line.
            CapEscapeSequenceStruct objCapEscapeSequence )    // ESC sequence information
            throws IllegalParameterException, DisplayWindowException {

        // Check the arguments
        if (iViewportColumns <= 0) {
            // Arguments are checked before the initialized state, so bad arguments report 1004
            // even on a second call.
            throw new IllegalParameterException (1004, "iViewColumns");
        }

        // Check the arguments
        if (objCapEscapeSequence == null) {
            throw new IllegalParameterException (1004, "objCapEscapeSequence");
        }
        // The instance is already initialized
        if (m_bInitializedInstance) {
            throw new DisplayWindowException (
                    12, "The instance is already initialized.");
        }

        m_iViewColumns = iViewportColumns;
        m_objCapEscapeSequence = objCapEscapeSequence;

        // m_objCharacterAttribute is not set here; analyzeData sets it on every call.
        resetAllValue();

        // Set the state of initialization
        m_bInitializedInstance = true;
    }

    /**
     *  <p>Delete the instance.</p>
     */
    public void finalizeInstance() {
        // After this, analyzeData fails with code 11 until initializeInstance is called again.
        resetAllValue();

        m_vAnalyzedData = null;
        m_iViewColumns = 0;
        m_objCapEscapeSequence = null;
        m_objCharacterAttribute = null;

        // Cancel the state of initialization
        m_bInitializedInstance = false;
    }


    /**
     *  <p>Return the attribute of the character</p>
     *
     *  @return Returns attribute of the character.
     *
     * @see CharacterDataStruct
     */
    public CharacterDataStruct getCharacterAttribute() {

        return m_objCharacterAttribute;
    }

    /**
     *  <p>Return flag that shows whether a bitmap display was found in the analysis</p>
     *
     *  @return <b>true</b> A bitmap is to be displayed.
     *  <br><b>false</b> No bitmap is to be displayed.
     */
    public boolean getDisplayBitmapFlag() {

        return m_bDisplayBitmapFlag;
    }

    /**
     *  <p>Return flag that shows whether all characters blink</p>
     *
     *  @return <b>true</b> All characters must blink.
     *  <br><b>false</b> All characters must not blink
     */
    public boolean getMustAllBlink() {

        return m_bMustAllBlink;
    }

    /**
     *  <p>Return flag that shows whether all characters are reversed</p>
     *
     *  @return <b>true</b> All characters must be reversed
     *  <br><b>false</b> All characters must not be reversed
     */
    public boolean getMustAllReverse() {

        return m_bMustAllReverse;
    }


    /**
     *  <p>Set capESC.</p>
     *
     *  <p>Exception:IllegalParameterException 1004 Illegal parameter
     * - capESC is illegal value.</p>
     *
     *  @param objCapEscapeSequence    ESC sequence information structure
     *
     *  @throws IllegalParameterException
     */
    public void setCapEscapeSequence(
            CapEscapeSequenceStruct objCapEscapeSequence)     // ESC sequence information structure
            throws IllegalParameterException {

        if (objCapEscapeSequence == null) {
            throw new IllegalParameterException (1004, "objCapEscapeSequence");
        }
        m_objCapEscapeSequence = objCapEscapeSequence;
    }

    /**
     * <p>Set the character width of multi-byte characters.</p>
     *
     * <p>Exception:IllegalParameterException 1004 Illegal parameter
     *  - The set value is an illegal value.</p>
     *
     * @param iWidth The widths of multi-byte characters.
     *
     * @throws IllegalParameterException
     */
    public void setMultibyteCharWidth(int iWidth)
        throws IllegalParameterException{

        // Odd widths are refused because analyzeData halves the width per byte. 0 is accepted and
        // gives multi-byte characters no width.
        if ((iWidth < 0) || (iWidth % 2 != 0)) {
            throw new IllegalParameterException(1004, "iWidth");
        }

        m_iMultibyteCharWidth = iWidth;
    }

    /**
     *  <p>Text analysis.</p>
     *
     *  <p>Exception:DisplayWindowException 11 The instance has not been initialized yet.</p>
     *
     *  <p>Exception:IllegalParameterException 1004
     * - strData or attribute or CharacterData is illegal value.</p>
     *
     *  @param strData  Text data
     *  @param iAttribute  Character attribute
     *  @param cdsAttribute  Character attribute
     *
     *  @return Returns the analyzed text data.
     *
     *  @throws IllegalParameterException
     *  @throws DisplayWindowException
     *
     * @see java.util.Vector
     */
    public Vector analyzeData(
            String strData,                     // character strings
            int iAttribute,                             //Character attribute
            CharacterDataStruct cdsAttribute)            // character attribute
            throws IllegalParameterException, DisplayWindowException {

        return analyzeData(strData, iAttribute, 0, strData.length(), cdsAttribute);
    }

    /**
     *  <p>Text analysis.</p>
     *
     *  <p>Exception:DisplayWindowException 11 The instance has not been initialized yet.</p>
     *
     *  <p>Exception:IllegalParameterException 1004
     * - strData or attribute or Offset or Length or CharacterData is illegal value.</p>
     *
     *  @param strData  Text data
     *  @param iAttribute  Character attribute
     *  @param iOffset  Position to start the analysis
     *  @param iLength  Number of characters to be analyzed
     *  @param cdsAttribute  Character attribute
     *
     *  @return Returns the analyzed text data.
     *
     *  @throws IllegalParameterException
     *  @throws DisplayWindowException
     *
     * @see java.util.Vector
     */
    public Vector analyzeData(
            String strData,                     // Text data
            int iAttribute,                             // character attribute
            int iOffset,                // Offset of character string
            int iLength,                            // Number of characters
            CharacterDataStruct cdsAttribute)
            throws IllegalParameterException, DisplayWindowException {

        // Check the arguments
        checkAnalyzeDataParam(strData, iAttribute, iOffset, iLength, cdsAttribute);

        // Check if the instance has been initialized
        checkInitialized();

        // The caller's object is kept, not copied, so iAttribute bits and escape sequences change
        // cdsAttribute itself, and those changes remain after this call returns.
        m_objCharacterAttribute = cdsAttribute;

        int iAnalyzeLength = iLength;
        String strAnalyzeString = strData;
        int iCurrentPosition = 0;

        // This must run before checkAttributeParam, because it clears m_bMustAllBlink and
        // m_bMustAllReverse, which checkAttributeParam then sets again from iAttribute. It also
        // empties the result of the previous call.
        resetAllValue();

        // checkIllegalArea guarantees iOffset + iLength <= strData.length(), so when iLength
        // equals the whole length iOffset is 0 and no substring is needed.
        if (iLength != strData.length()) {

            strAnalyzeString = new String(strData.toCharArray(), iOffset, iLength);
            iAnalyzeLength = strAnalyzeString.length();
        }

        // Convert the property
        int iInternalAttribute = convertAttributes(iAttribute, true);
        // Check attribute
        checkAttributeParam (iInternalAttribute);

        // Loop
        int iAnalyzedCount = 0;
        int iAnalyzedPosition = iCurrentPosition;
        CharacterDataStruct cdsCurrentCharacter = null;

        byte[] abyEncodedArray = null;
        int iCharLength = 0;

        while (iCurrentPosition < iAnalyzeLength)     // Continue until the last character
        {
            iAnalyzedCount = 0;
            iAnalyzedPosition = iCurrentPosition;
            // Each character starts from a copy of the current attribute, so it carries the effect
            // of every escape sequence before it in the string.
            cdsCurrentCharacter = (CharacterDataStruct)m_objCharacterAttribute.clone();

            // If the specified character is ESC
            if (strAnalyzeString.charAt(iCurrentPosition) == '\u001b') {
                // analyzeEscapeSequence always returns a position past the ESC, so this loop
                // always advances. It returns iOffset+1 when no '|' follows, and the lone ESC is
                // dropped. It returns iOffset+2 when the body is not recognised, so ESC and '|'
                // are dropped and the rest is shown as text. Otherwise it returns the end of the
                // recognised sequence.
                iAnalyzedPosition = analyzeEscapeSequence(strAnalyzeString, iInternalAttribute, iCurrentPosition);
                iCurrentPosition = iAnalyzedPosition;
                continue;
            }

            else if (strAnalyzeString.charAt(iCurrentPosition) == '\n' ||
                strAnalyzeString.charAt(iCurrentPosition) == '\r') {

                // LF, LF CR and CR LF each count as one line break and are stored as a single byte
                // 10. A lone CR comes back at the same position, falls through, and is encoded as
                // an ordinary character.
                iAnalyzedPosition = analyzeReturn(strAnalyzeString, iCurrentPosition);

                if (iAnalyzedPosition != iCurrentPosition) {
                    cdsCurrentCharacter.setCharData((byte) 10);
                    addCharacterDataStruct(cdsCurrentCharacter);
                    iCurrentPosition = iAnalyzedPosition;
                    continue;
                }
            }

            // Get the encoded characters.
            abyEncodedArray = getEncodedData(
                strAnalyzeString, iCurrentPosition, m_objCharacterAttribute.getCharacterSet());

            iCharLength = abyEncodedArray.length;

            // When a multi-byte code was received, set the width of the character.
            if (iCharLength > 1) {
                // setMultibyteCharWidth only accepts even widths, so each byte gets half of it.
                // With the default 2 a two-byte character has width 1, and getMaxCharacterWidth
                // gives 1 x width rate 1 x length 2 = 2 columns.
                cdsCurrentCharacter.setCharWidth(m_iMultibyteCharWidth / 2);
            }

            int iCount;

            // For each byte of the multi-byte character, save it in the structure
            for (iCount = 0; iCount < iCharLength; iCount++) {

                // Set the attribute of the character
                cdsCurrentCharacter.setCharLength(iCharLength);
                // checkViewportLimit measures only at position 1, so a multi-byte character is
                // counted once, not once per byte.
                cdsCurrentCharacter.setMultiBytePosition(iCount + 1);
                cdsCurrentCharacter.setCharData(abyEncodedArray[iCount]);

                //Check the viewport limit.
                if (!checkViewportLimit(cdsCurrentCharacter)) {
                    // Code 42 is raised only when a character sets a new widest value for this
                    // call and that value exceeds m_iViewColumns. Example: a two-byte character at
                    // width rate 2 needs 1 x 2 x 2 = 4 columns and fails in a three-column
                    // viewport.
                    throw new DisplayWindowException(
                        42, "The width of the view port is too narrow to indicate the specified character.");
                }

                // Add the byte to the analyzed data
                addCharacterDataStruct(cdsCurrentCharacter);
            }

            iAnalyzedCount++;
            // Each pass consumes exactly one Java char, because getEncodedData encodes a one-char
            // substring.
            iCurrentPosition += iAnalyzedCount;
        }

        // A copy is returned because m_vAnalyzedData is emptied by resetAllValue on the next call
        // and by finalizeInstance.
        return (Vector)m_vAnalyzedData.clone();
    }

    /**
     *  <p>Convert the character attribute.</p>
     *
     *  @param iAttribute Character attribute(Given by the user of this component).
     *  @param bConvertToOriginalValue
     *      <b> true</b> Convert from the original character attribut (given by the user of this component)
     * to the inter-component character attribute.
     * <br><b> false</b> Convert from the inter-component character attribute to the original character attribute
     * (given by the user).
     *
     *  @return Returns the converted character attribute.
     */
    public int convertAttributes(
            int iAttribute,                             // character attribute
            boolean bConvertToOriginalValue) {

        int iRetAttributesValue = 0;

        // UnifiedPOS => Conversion to the internal attribute held by this component
        if (bConvertToOriginalValue) {

            // Blink
            if ((iAttribute & 1) != 0) {
                // Only bit 1 (blink) and bit 2 (reverse) are kept, with the same values in both
                // directions. Other bits are dropped, so 7 becomes 3.
                iRetAttributesValue |= 1;
            }

            // Reverse
            if ((iAttribute & 2) != 0) {
                iRetAttributesValue |= 2;
            }
        }

        // Conversion to the attribute given by the user
        else {

            // Blink
            if ((iAttribute & 1) != 0) {
                iRetAttributesValue |= 1;
            }

            // Reverse
            if ((iAttribute & 2) != 0) {
                iRetAttributesValue |= 2;
            }
        }

        return iRetAttributesValue;
    }

    //=============================================================================================
    // Protected Methods
    //=============================================================================================

    /**
     *  <p>Add the character attribute to the analysis data</p>
     *
     *  @param objCharacterData character attribute
     *
     * @see java.util.Vector
     */
    protected void addCharacterDataStruct( CharacterDataStruct objCharacterData ) {

        if (m_vAnalyzedData == null) {
            m_vAnalyzedData = new Vector(0);
        }

        // Data type 1 marks a character entry. A copy is stored so later changes to the passed
        // object do not alter entries already added.
        objCharacterData.setDataType(1);
        m_vAnalyzedData.add(objCharacterData.clone());

    }

    /**
     *  <p>Add image attribute to analysis data</p>
     *
     *  @param idsImageData image attribute
     *
     * @see java.util.Vector
     */
    protected void addImageDataStruct( ImageDataStruct idsImageData ) {

        if (m_vAnalyzedData == null) {
            m_vAnalyzedData = new Vector(0);
        }

        // Data type 2 marks an image entry.
        idsImageData.setDataType(2);
        m_vAnalyzedData.add(idsImageData.clone());

    }

    /**
     *  <p>Convert AttributeCode to character attribute</p>
     *
     *  @param iAttribute AttributeCode
     *
     */
    protected void checkAttributeParam(int iAttribute) {
        // Blink
        if ((iAttribute & 1) != 0) {
            setBlinkAttribute(true);
        } else {
            setBlinkAttribute(false);
        }

        // Reverse
        if ((iAttribute & 2) != 0) {
            setReverseAttribute(true);
        } else {
            setReverseAttribute(false);
        }
    }

    /**
     *  <p>Set the blink attribute</p>
     *
     *  @param bBlinkAttribute Blink attribute
     *
     */
    protected void setBlinkAttribute( boolean bBlinkAttribute ) {

         // The flag follows the latest call, so an escape sequence that turns blink on also sets
         // m_bMustAllBlink.
         m_objCharacterAttribute.setBlinkAttribute(bBlinkAttribute);
        // If the blinking attribute is true, all the attributes are blinked.
        m_bMustAllBlink = bBlinkAttribute;
    }

    /**
     *  <p>Set the reverse attribute</p>
     *
     *  @param bReverseAttribute Reverse attribute
     *
     */
    protected void setReverseAttribute( boolean bReverseAttribute ) {

        m_objCharacterAttribute.setReverseAttribute(bReverseAttribute);
        // If the reverse attribute is true, all the attributes are reversed
        m_bMustAllReverse = bReverseAttribute;
    }

    /**
     *  <p>Set the high luminosity attribute</p>
     *
     *  @param bBoldAttribute High luminosity attribute
     *
     */
    protected void setBoldAttribute( boolean bBoldAttribute ) {

        m_objCharacterAttribute.setBoldAttribute(bBoldAttribute);
    }

    /**
     *  <p>Set the default value</p>
     *
     *  @param iAttribute Character attribute
     *
     */
    protected void setNormalAttribute(int iAttribute) {

        // Blinking attribute
        if ((iAttribute & 1) == 0) {
            // Blink and reverse requested through iAttribute for the whole call survive ESC|N.
            // Only those turned on by escape sequences are cleared. Bold and the size are always
            // reset.
            setBlinkAttribute(false);
        }

        // Reverse attribute
        if ((iAttribute & 2) == 0) {
            setReverseAttribute(false);
        }

        setBoldAttribute(false);

        setCharacterRate(1, 1);
    }

    /**
     *  <p>Set the character rate</p>
     *
     *  @param iESCHolizontal holizontal rate(-1 = without change)
     *  @param iESCVertical Vertical rate(-1 = without change)
     *
     */
    protected void setCharacterRate( int iESCHolizontal, int iESCVertical ) {

        int iHolizontal = iESCHolizontal;
        int iVertical = iESCVertical;

        /*************************
            Change the magnification of the character
        *************************/

        // Vertical magnification factor
        if (iVertical != -1) {
            // -1 leaves the rate unchanged. Any other value is clamped to between 1 and the
            // capability maximum. Example: 5 with a maximum of 2 becomes 2, and 0 becomes 1.
            if (iVertical < 1 || iVertical > m_objCapEscapeSequence.getESCVerticalRate()) {
                if (iVertical < 1) {
                    iVertical = 1;
                }
                else if (iVertical > m_objCapEscapeSequence.getESCVerticalRate()) {
                    iVertical = m_objCapEscapeSequence.getESCVerticalRate();
                }
            }
        }

        // Horizontal magnification factor
        if (iHolizontal != -1) {
            if (iHolizontal < 1 || iHolizontal > m_objCapEscapeSequence.getESCHorizontalRate()) {
                if (iHolizontal < 1) {
                    iHolizontal = 1;
                }
                else if (iHolizontal > m_objCapEscapeSequence.getESCHorizontalRate()) {
                    iHolizontal = m_objCapEscapeSequence.getESCHorizontalRate();
                }
            }
        }

        // Vertical magnification factor
        if (iVertical != -1) {
            // A capability maximum of 0 would clamp the rate to 0; this raises it back to 1.
            if (iVertical == 0) {
                iVertical = 1;
            }
            m_objCharacterAttribute.setHeightRate(iVertical);
        }
        // Horizontal magnification factor
        if (iHolizontal != -1) {
            if (iHolizontal == 0) {
                iHolizontal = 1;
            }
            m_objCharacterAttribute.setWidthRate(iHolizontal);
        }
    }

    /**
     *  <p>Set the ESC sentence conversion method</p>
     *
     *  @param iESCValue ESC sentence conversion value
     *
     */
    protected void convertESCC( int iESCValue ) {

        int iValue = iESCValue;

        // Check the arguments
        if (iValue < 1) {
            iValue = 1;
        }
        else if (iValue > 4) {
            iValue = 4;
        }

        switch (iValue) {
            case 1:
                setCharacterRate(1, 1);
                break;
            case 2:
                setCharacterRate(2, 1);
                break;
            case 3:
                setCharacterRate(1, 2);
                break;
            case 4:
                setCharacterRate(2, 2);
                break;

        }
    }

    /**
     *  <p>Set the bitmap display</p>
     *
     *  @param iESCImageNumber Image number
     *
     */
    protected void setDisplayBitmap( int iESCImageNumber ) {

        int iImageNumber = iESCImageNumber;

        // Check the arguments
        if (iImageNumber < 1) {
            iImageNumber = 1;
        }
        else if (iImageNumber > 100) {
            iImageNumber = 100;
        }

        // Bitmap display execution
        m_bDisplayBitmapFlag = true;

        ImageDataStruct idsImageData = new ImageDataStruct();

        idsImageData.setImageNumber(iImageNumber);

        addImageDataStruct(idsImageData);

    }


    /**
     *  <p>Analyze line feed.</p>
     *
     *  @param strData  Text data
     *  @param iOffset  Position to start the analysis
     *
     *  @return Returns the result<br>
     *  =iOffset    Wrong format(line feed code is not correct).<br>
     *  !=iOffset   Position after the line feed code
     */
    protected int analyzeReturn(String strData,int iOffset) {

        int iCurrentPosition = iOffset;     // Position to analyze this time
        int iRetValue = iOffset;
        int iLength = strData.length();

        // LF
        if (strData.charAt(iCurrentPosition) == '\n') {

            iCurrentPosition++;

            // Next character, CR
            if (iCurrentPosition < iLength && strData.charAt(iCurrentPosition) == '\r') {
                iCurrentPosition++;
            }

            iRetValue = iCurrentPosition;
        }

        // CR
        else if (strData.charAt(iCurrentPosition) == '\r') {

            // Next character,  LF
            if ( (iCurrentPosition + 1) < iLength && strData.charAt(iCurrentPosition + 1) == '\n') {
                iCurrentPosition += 2;
            }

            iRetValue = iCurrentPosition;
        }

        return iRetValue;
    }

    /**
     *  <p>Analyze ESC sentence</p>
     *
     *  @param strData  Text data
     *  @param iAttribute  Character attribute
     *  @param iOffset  Position to start the analysis
     *
     *  @return Returns the result<br>
     *  =iOffset    Wrong format (ESC sentence too short).<br>
     *  !=iOffset   Position where ESC sentence ends (normally, iOffset+1)
     */
    protected int analyzeEscapeSequence(String strData,int iAttribute,int iOffset) {

        // Position to analyze this time
        int iCurrentPosition = iOffset + 1;
        int iRetValue = iOffset + 1;
        // Number of remained characters
        int iLength = strData.length();

        // Only ESC followed by '|' starts a sequence; iRetValue and iCurrentPosition are equal
        // here.
        if (iRetValue < iLength && strData.charAt(iCurrentPosition) == '|') {

            // Check the next character
            iCurrentPosition++;

            if (iCurrentPosition < iLength) {

                // Analyze the ESC sentence without ranges
                iRetValue = checkESCWithoutRange(strData, iAttribute, iCurrentPosition);

                if (iRetValue == iCurrentPosition) {

                    // Analyze the ESC sentence with ranges
                    iRetValue = checkESCWithRange(strData, iAttribute, iCurrentPosition);

                    if (iRetValue == iCurrentPosition) {
                        // Incorrect ESC sentence
                        iRetValue = iOffset + 2;
                    }
                }
            }
            // Reached end of the data
            else if (iCurrentPosition == iLength) {
                // Incorrect ESC sentence
                iRetValue = iOffset + 2;
            }

        }

        // End
        if (iRetValue > iLength) {
            iRetValue = iOffset + 2;
        }

        return iRetValue;
    }

    /**
     *  <p>Analyze ESC sentence(without ranges)</p>
     *
     *  @param strData  Text data
     *  @param iAttribute  Character attribute
     *  @param iOffset  Position to start the analysis
     *
     *  @return Returns the result<br>
     *  =iOffset    Wrong format (ESC sentence too short).<br>
     *  !=iOffset   Position where ESC sentence ends (normally, iOffset+optional)
     */
    protected int checkESCWithoutRange(String strData, int iAttribute, int iOffset) {

        // Position to analyze this time
        int iCurrentPosition = iOffset;
        int iRetValue = iOffset;
        // Number of remained characters
        int iLength = strData.length();

        // Reverse mode ON
        if (iCurrentPosition + "rvC".length() <= iLength &&
            strData.startsWith("rvC", iCurrentPosition)) {

            // The sequence is consumed even when the capability is off; only the attribute change
            // is skipped.
            if (m_objCapEscapeSequence.getESCReverse()) {
                setReverseAttribute(true);
            }
            iRetValue = iCurrentPosition + "rvC".length();

        }

            // High luminosity mode ON
        else if (iCurrentPosition + "bC".length() <= iLength &&
            strData.startsWith("bC", iCurrentPosition)) {

            if (m_objCapEscapeSequence.getESCBold()) {
                setBoldAttribute(true);
            }
            iRetValue = iCurrentPosition + "bC".length();
        }
            // Blink mode ON
        else if (iCurrentPosition + "kC".length() <= iLength &&
            strData.startsWith("kC", iCurrentPosition)) {

            if (m_objCapEscapeSequence.getESCBlink()) {
                setBlinkAttribute(true);
            }
            iRetValue = iCurrentPosition + "kC".length();
        }

            // Normal mode
        else if (iCurrentPosition + "N".length() <= iLength &&
            strData.startsWith("N", iCurrentPosition)) {

            setNormalAttribute(iAttribute);
            iRetValue = iCurrentPosition + "N".length();
        }

        return iRetValue;
    }

    /**
     *  <p>Analyze ESC sentence(With ranges)</p>
     *
     *  @param strData  Text data
     *  @param iAttribute  Character attribute
     *  @param iOffset  Position to start the analysis
     *
     *  @return Returns the result<br>
     *  =iOffset    Wrong format (ESC sentence too short).<br>
     *  !=iOffset   Position where ESC sentence ends (normally, iOffset+?)
     */
    protected int checkESCWithRange(String strData, int iAttribute, int iOffset) {

        // Position to analyze this time
        int iCurrentPosition = iOffset;
        int iRetValue = iOffset;
        // Number of remained characters
        int iLength = strData.length();

        int iValue = 0;
        int iCheckPosition = iOffset;
        char cCheckCharacter = '\0';

        int iCheckNumeral = -1;

        // Move while characters from [0-9] come
        do {
            // The digit run is read one char at a time. toIntValue returns -1 once the run no
            // longer fits in an int, which stops the scan with iCheckNumeral left at -1.
            cCheckCharacter = strData.charAt(iCheckPosition);

            if (Character.isDigit(cCheckCharacter)) {
                iCheckNumeral = toIntValue(strData.substring(iOffset, iCheckPosition + 1));

                if (iCheckNumeral >= 0) {
                    iCheckPosition++;
                }
                else {
                    break;
                }
            }
            else {
                break;
            }

        } while (iCheckPosition < iLength);

        iValue = iCheckNumeral;

        // If not a number
        if (iValue < 0) {

            // With no leading digit iCheckPosition is still iOffset, so the sequence is reported
            // as not recognised.
            iRetValue = iCheckPosition;
        }
        else {

            // The next position of the numeric characters extracted
            iCurrentPosition = iCurrentPosition + (iCheckPosition - iOffset);

            // Horizontal
            if (iCurrentPosition + "hC".length() <= iLength &&
                strData.startsWith("hC", iCurrentPosition)) {

                setCharacterRate(iValue, -1);
                iRetValue = iCurrentPosition + "hC".length();
            }
                // and Vertical
            else if (iCurrentPosition + "vC".length() <= iLength &&
                strData.startsWith("vC", iCurrentPosition)) {

                setCharacterRate(-1, iValue);
                iRetValue = iCurrentPosition + "vC".length();
            }
                // ESC Conversion
            else if (iCurrentPosition + "C".length() <= iLength &&
                strData.startsWith("C", iCurrentPosition)) {

                convertESCC(iValue);
                iRetValue = iCurrentPosition + "C".length();
            }
                // Specify bitmap
            else if (iCurrentPosition + "B".length() <= iLength &&
                strData.startsWith("B", iCurrentPosition)) {
                // As with the fixed forms, the bitmap sequence is consumed even when the
                // capability is off.
                if (m_objCapEscapeSequence.getESCBitmap()) {
                    setDisplayBitmap(iValue);
                }
                iRetValue = iCurrentPosition + "B".length();
            }
        }

        // If the digits are followed by none of the known suffixes, iRetValue is still iOffset and
        // the caller treats the sequence as unrecognised.
        return iRetValue;
    }

    /**
     *  <p>Get the encoded character data</p>
     *
     *  @param strData  Text data
     *  @param iOffset  Position to start the analysis
     *  @param iCharacterSet  Character set
     *
     *  @return encoded character string
     */
    protected byte[] getEncodedData(String strData, int iOffset, int iCharacterSet ) {

        byte[] abyEncodedArray = new byte[0];

        int iCodePageIndex = ByteArray.getCodePageIndex(iCharacterSet);

        try {
            // One char is encoded in the code page for iCharacterSet. More than one resulting byte
            // marks a multi-byte character in analyzeData.
            abyEncodedArray = strData.substring(iOffset, iOffset + 1).getBytes(ByteArray.getCodePageString(iCodePageIndex));
        }
        catch (UnsupportedEncodingException ueex) {
            // This falls back to the platform default charset when the code page name is not
            // supported.
            abyEncodedArray = strData.substring(iOffset, iOffset + 1).getBytes();
        }

        return abyEncodedArray;
    }

    /**
     *  <p>Convert to an int value.</p>
     *
     *  @param strNumber  string to be converted
     *
     *  @return converted number
     */
    protected int toIntValue(String strNumber) {

        // No number
        if (strNumber.length() == 0) {
            // A negative result means "no number". Parse failures, including overflow, also give
            // -1.
            return -1;
        }

        int iValue = -1;

        try {
            Integer objNumber = new Integer(strNumber);
            iValue = objNumber.intValue();
        } catch (Exception ex) { }

        return iValue;
    }

     /**
     *  <p>Check whether the AnalyzeTextData instance was initialized.</p>
     *
     *  <p>Exception:DisplayWindowException 11 The instance has not been initialized yet.</p>
     *
     *  @throws DisplayWindowException
     */
    protected void checkInitialized() throws DisplayWindowException {

        // The instance has not been initialized yet.
        if (!m_bInitializedInstance) {
            throw new DisplayWindowException(11, "The instance is not initialized.");
        }
    }

    /**
     * <p>Check analyzeData parameters.</p>
     *
     * <p>Exception:IllegalParameterException 1004 Illegal parameter
     * - strData or iOffset or iLength or objCharacterAttribute is illegal value.</p>
     *
     * @param strData Text data to print.
     * @param iAttribute Character attribute.
     * @param iOffset Offset to text data
     * @param iLength Size of the text data to print
     * @param objCharacterAttribute Character properties
     *
     * @throws IllegalParameterException
     */
    protected void checkAnalyzeDataParam(
        String strData, int iAttribute, int iOffset, int iLength, CharacterDataStruct objCharacterAttribute)
        throws IllegalParameterException{

        //Check parameters
        if (strData == null) {
            throw new IllegalParameterException(1004, "strData");
        }

        // Check offset/length
        checkIllegalArea(iOffset, iLength, strData.length());

        // Check objCharacterAttribute
        if (objCharacterAttribute == null) {
            throw new IllegalParameterException(1004, "objCharacterAttribute");
        }
    }

    /**
     * <p>Check validity of data of the specified region.</p>
     *
     * <p>Exception:IllegalParameterException 1004 Illegal parameter
     * - iOffset or iLength is illegal value.</p>
     *
     * @param iOffset Offset to the data to be inspected
     * @param iLength Size of the data to be examined
     * @param iSize Total size of the data.
     *
     * @throws IllegalParameterException
     */
    protected void checkIllegalArea(int iOffset, int iLength, int iSize)
        throws IllegalParameterException{
        //Check Offset.
        if (iOffset < 0) {
            // The checks run in this order, so a negative offset is reported before a range or
            // length problem.
            throw new IllegalParameterException(1004, "iOffset");
        }

        //Check offset and length
        if (iOffset + iLength > iSize) {
            throw new IllegalParameterException(1004, "iOffset or iLength");
        }

        //Check length
        if (iLength <= 0) {
            // Because a zero length is refused, an empty strData always fails with "iLength".
            throw new IllegalParameterException(1004, "iLength");
        }

    }

    /**
     * <p>Initialize of the properties</p>
     */
    protected void resetAllValue() {

        if (m_vAnalyzedData != null) {
            m_vAnalyzedData.removeAllElements();
        }

        // m_iViewColumns and the escape sequence capabilities are not reset here.
        m_vAnalyzedData = new Vector(0);
        m_bDisplayBitmapFlag = false;
        m_iMaxCharacterWidth = 0;
        m_bMustAllBlink = false;
        m_bMustAllReverse = false;
    }

    /**
     *  <p>Check the viewport limit</p>
     *
     *  @param objCurrentCharacter Character Attribute
     *
     *  @return <b>true:</b> No problem.
     *  <br><b>false:</b> If the width of the character string exceeded the width of the display(property)
     */
    protected boolean checkViewportLimit(CharacterDataStruct objCurrentCharacter) {
        boolean bResult = true;
        int iCurrentCharacterWidth = 0;

        if (objCurrentCharacter.getMultiBytePosition() == 1) {
            iCurrentCharacterWidth = getMaxCharacterWidth(objCurrentCharacter);

            // m_iMaxCharacterWidth only grows within one call, so a narrower character after a
            // wider one is not checked again.
            if (updateMaxCharacterWidth(iCurrentCharacterWidth) && (m_iMaxCharacterWidth > m_iViewColumns)) {
                bResult = false;
            }
        }
        return bResult;
    }

    /**
     *  <p>Update the maximum width</p>
     *
     *  @param iMaxCharacterWidth New width value
     *
     *  @return <b>true:</b> value was updated.
     *  <br><b>false:</b> if the maximum value was not updated.
     */
    protected boolean updateMaxCharacterWidth(int iMaxCharacterWidth) {
        boolean bResult = false;

        if (m_iMaxCharacterWidth < iMaxCharacterWidth) {
            m_iMaxCharacterWidth = iMaxCharacterWidth;
            bResult = true;
        }
        return bResult;
    }

    /**
     *  <p>Get the width of the display character.</p>
     *
     *  @param objCharacterData 文字属性
     *
     *  @return 表示文字の表示上の幅
     */
    protected int getMaxCharacterWidth(CharacterDataStruct objCharacterData) {
        int iWidthCharacterSize = 1;
        int iCharWidth = 0;
        int iWidthRate = 0;

        iCharWidth = objCharacterData.getCharWidth();
        iWidthRate = objCharacterData.getWidthRate();

        // Width = char width x width rate x byte count. For example, a single-byte character at
        // double width gives 1 x 2 x 1 = 2.
        iWidthCharacterSize = iCharWidth * iWidthRate;

        iWidthCharacterSize *= objCharacterData.getCharLength();

        return iWidthCharacterSize;
    }

}
