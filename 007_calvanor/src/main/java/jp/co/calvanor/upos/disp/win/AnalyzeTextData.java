package jp.co.calvanor.upos.disp.win;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * Splits a CapText string into a vector of entries in text order: one CharacterDataStruct per
 * encoded byte, plus one ImageDataStruct per bitmap escape sequence. initializeInstance must be
 * called before analyzeData. Each analysis rewrites the instance fields (the result vector, the
 * flags and the maximum width), so one instance handles one analysis at a time.
 */
public class AnalyzeTextData {

    /**
     * Instance is initialized.
     */
    protected boolean m_bInitializedInstance = false;
    /**
     * Character attribute.
     */
    protected CharacterDataStruct m_objCharacterAttribute = null;
    /**
     * CapEscapeSequence.
     */
    protected CapEscapeSequenceStruct m_objCapEscapeSequence = null;
    /**
     * The bitmap is displayed.
     */
    protected boolean m_bDisplayBitmapFlag = false;
    /**
     * All blink flag.
     */
    protected boolean m_bMustAllBlink = false;
    /**
     * All reverse flag.
     */
    protected boolean m_bMustAllReverse = false;
    /**
     * Maximum of character width.
     */
    protected int m_iMaxCharacterWidth = 0;
    /**
     * Number of characters that the viewport can display. 
     */
    protected int m_iViewColumns = 0;
    /**
     * The immediately preceding result of the analysis data.
     */
    protected Vector m_vAnalyzedData = null;
    /**
     * The width of a multibyte character.
     */
    protected int m_iMultibyteCharWidth = 2;
	
    /**
     * Initialize the instance of this class. 
     * @param iViewColumns Number of characters that the viewport can display. 
     * @param objCapEscapeSequence CapEscapeSequence.
     * @throws IllegalParameterException An invalid value is set to the parameter. 
     * The setting of the parameter is checked with a top priority.
     * @throws DisplayWindowException After the parameter is normal, it is thrown under the following conditions.
     * <UL>
     * <LI>initializeInstance is already called when this method is called.
     * </UL>
     */
    public void initializeInstance(int iViewColumns, CapEscapeSequenceStruct objCapEscapeSequence)
        throws IllegalParameterException, DisplayWindowException {
        //Check the parameter.
        if (iViewColumns <= 0) {
            // Parameters are checked before the initialized state, so a bad argument always gives
            // IllegalParameterException, even on a second call.
            throw new IllegalParameterException(1004, "iViewColumns");
        }
        if (objCapEscapeSequence == null) {
            throw new IllegalParameterException(1004, "objCapEscapeSequence");
        }
        
        //Initialized it has already done?
        if (m_bInitializedInstance == true) {
            //It is ILLEGAL when already intialized.
            throw new DisplayWindowException(12,
                    "The instance is already initialized.");
        }
        
        m_iViewColumns = iViewColumns;
        m_objCapEscapeSequence = objCapEscapeSequence;
        //Initialize.
        resetAllValue();
        
        //Completed the initialization.
        m_bInitializedInstance = true;
        
    }
    /**
     * Finalize the instance of this class. 
     */
    public void finalizeInstance() {
        // After this, analyzeData fails with DisplayWindowException 11 until initializeInstance is
        // called again.
        resetAllValue();
        m_vAnalyzedData = null;
        m_iViewColumns = 0;
        m_objCapEscapeSequence = null;
        m_objCharacterAttribute = null;
        m_bInitializedInstance = false;
    }

    /**
     * Get character attribute.
     * @return character attribute.
     */
    public CharacterDataStruct getCharacterAttribute() {
        // This is the object passed to the last analyzeData call, changed in place by its
        // attribute and escape sequence handling. It is null before the first call and after
        // finalizeInstance.
        return (m_objCharacterAttribute);
    }
    /**
     * Get display bitmap flag.
     * @return display bitmap flag.
     */
    public boolean getDisplayBitmapFlag() {
        return (m_bDisplayBitmapFlag);
    }
    /**
     * Get 'MustAllBlink' flag.
     * @return 'MustAllBlink' flag.
     */
    public boolean getMustAllBlink() {
        return (m_bMustAllBlink);
    }
    /**
     * Get 'MustAllReverse' flag.
     * @return 'MustAllReverse' flag.
     */
    public boolean getMustAllReverse() {
        return (m_bMustAllReverse);
    }
    /**
     * Set 'CapEscapeSequenceStruct' class. 
     * @param objCapEscapeSequence 'CapEscapeSequenceStruct' class.
     * @throws IllegalParameterException The 'objCapEscapeSequence' is null.
     */
    public void setCapEscapeSequence(CapEscapeSequenceStruct objCapEscapeSequence)
        throws IllegalParameterException {
        if (objCapEscapeSequence == null) {
            throw new IllegalParameterException(1004, "objCapEscapeSequence");
        }
        m_objCapEscapeSequence = objCapEscapeSequence;
    }
    /**
     * Set multibyte character width. 
     * @param iWidth value of width (zero or a positive even number). 
     * @throws IllegalParameterException An invalid value is set to the parameter. 
     */
    public void setMultibyteCharWidth(int iWidth)
        throws IllegalParameterException {
        //check the parameter.
        if (iWidth < 0 || iWidth % 2 == 1) {
            // The width must be even because each byte of a multibyte character gets half of it.
            // For example, width 2 on a two-byte character gives 1 per byte and 2 in total.
            // Negative values are rejected before the odd check.
            throw new IllegalParameterException(1004, "iWidth");
        }
        m_iMultibyteCharWidth = iWidth;
    }
    /**
     * Analyze string data. 
     * @param strData string to write to the viewport.
     * @param iAttribute character attribute. 
     * @param objAttribute base character information. 
     * @return array of the information of the character analyzed.
     * @throws IllegalParameterException an invalid parameter is set.
     * @throws DisplayWindowException error is generated while analyzing a character. 
     */
    public Vector analyzeData(String strData, int iAttribute, CharacterDataStruct objAttribute)
        throws IllegalParameterException, DisplayWindowException {
        // Covers the whole string. An empty string fails the length check with
        // IllegalParameterException naming iLength.
        return (analyzeData(strData, iAttribute, 0, strData.length(), objAttribute));
    }
    /**
     * Analyze string data. 
     * @param strData string to write to the viewport.
     * @param iAttribute character attribute. 
     * @param iOffset position of where to start reading a string. 
     * @param iLength number of counts of a string. 
     * @param objAttribute base character information. 
     * @return array of the information of the character analyzed.
     * @throws IllegalParameterException an invalid parameter is set.
     * @throws DisplayWindowException error is generated while analyzing a character. 
     */
    public Vector analyzeData(String strData, int iAttribute, 
                              int iOffset, int iLength, CharacterDataStruct objAttribute)
        throws IllegalParameterException, DisplayWindowException {
        //Check the parameter.
        checkAnalyzeDataParam(strData, iAttribute, iOffset, iLength, objAttribute);
        //Check initialization is done.
        checkInitialized();
        // Stored by reference. The attribute changes below and in escape sequences modify the
        // caller's object, and each output entry is a clone of that object's state at that point.
        m_objCharacterAttribute = objAttribute;
        
        //Variables used in this method.
        int     iAnalyzeLength = iLength;
        String  strAnalyzeString = strData;
        int     iInternalAttribute = 0;
        int     iCurrentPosition = 0;
        
        //Initialize the instance variables.
        resetAllValue();
        //Convert and set the character attribute. 
        iInternalAttribute = convertAttributes(iAttribute, true);
        // Must follow resetAllValue, which clears the MustAll flags that this call then sets from
        // the blink and reverse bits.
        checkAttributeParam(iInternalAttribute);
        
        //Analyze data.
        if (iLength != strData.length()) {
            // When iLength equals the whole length, the range check has already forced iOffset to
            // 0, so the original string is used as is. All positions below are relative to
            // strAnalyzeString, so escape sequences are never read past iOffset + iLength.
            strAnalyzeString = new String(strData.toCharArray(), iOffset, iLength);
            iAnalyzeLength = strAnalyzeString.length();
        }
        
        int iAnalyzedCount = 0;
        int iAnalyzedPosition = iCurrentPosition;
        int iCount = 0;
        CharacterDataStruct objCurrentCharacter = null;
        byte[] abyEncodedArray = null;
        int iCharLength = 0;
        
        while(iCurrentPosition < iAnalyzeLength) {
            //initialize analyzed position the first.
            iAnalyzedCount = 0;
            iAnalyzedPosition = iCurrentPosition;
            
            // Cloned before the character is handled, so the entry reflects every escape sequence
            // seen so far and none that come later.
            objCurrentCharacter = (CharacterDataStruct)m_objCharacterAttribute.clone();
            //check if escape sequence exists at the current position. 
            if (strAnalyzeString.charAt(iCurrentPosition) == '\u001b') {
                // An escape sequence adds no character entry, but it may change
                // m_objCharacterAttribute or add an image entry. The returned position is always
                // at least one past ESC, so the loop always advances.
                iAnalyzedPosition = analyzeEscapeSequence(strAnalyzeString, iInternalAttribute, iCurrentPosition);
                //set current position.
                iCurrentPosition = iAnalyzedPosition;
                continue;
            }
            //check if return character exists at the current position. 
            else if ((strAnalyzeString.charAt(iCurrentPosition) == '\n') || 
                (strAnalyzeString.charAt(iCurrentPosition) == '\r')) {
                
                iAnalyzedPosition = analyzeReturn(strAnalyzeString, iCurrentPosition);
            
                // analyzeReturn returns the same position only for a lone '\r', which then falls
                // through and is encoded as an ordinary character. "\n", "\n\r" and "\r\n" each
                // become one '\n' entry.
                if (iAnalyzedPosition != iCurrentPosition) {
                    objCurrentCharacter.setCharData((byte)'\n');
                    addCharacterDataStruct(objCurrentCharacter);
                    //set current position.
                    iCurrentPosition = iAnalyzedPosition;
                    continue;
                }
            }
            
            //encode the character at the current position. 
            abyEncodedArray = getEncodedData(strAnalyzeString, iCurrentPosition, 
                           m_objCharacterAttribute.getCharacterSet());
            // Each UTF-16 char is encoded on its own, so the two halves of a surrogate pair are
            // encoded separately.
            iCharLength = abyEncodedArray.length;
            //when it is a multibyte character, the width per byte is taken from the multibyte width.
            if (iCharLength > 1) {
                // For example, with a multibyte width of 2, each byte of a two-byte character gets
                // width 1, and getMaxCharacterWidth counts the character as 1 × width rate × 2.
                // Single-byte characters keep the width given in objAttribute.
                objCurrentCharacter.setCharWidth(m_iMultibyteCharWidth / 2);
            }
            // One entry is made per encoded byte, each carrying the total byte count and its
            // 1-based position. The same object is reused for every byte, which is why
            // addCharacterDataStruct stores a clone.
            for (iCount=0; iCount < iCharLength; iCount++) {
                objCurrentCharacter.setCharLength(iCharLength);
                objCurrentCharacter.setMultiBytePosition(iCount + 1);
                objCurrentCharacter.setCharData(abyEncodedArray[iCount]);
                //verify the occupation space. 
                if (checkViewportLimit(objCurrentCharacter) == false) {
                    // The first character wider than the viewport aborts the whole call. Entries
                    // already added stay in the internal vector, but nothing is returned.
                    throw new DisplayWindowException(
                            42,
                            "The width of the view port is too narrow to indicate the specified character.");
                }
                addCharacterDataStruct(objCurrentCharacter);
            }
            
            //move to the next position.
            iAnalyzedCount ++;
            // Always advances by exactly one char, since iAnalyzedCount is reset to 0 on each
            // pass.
            iCurrentPosition += iAnalyzedCount;
        }
        
        // Returns a shallow copy. A later call rebuilds the internal vector without affecting this
        // copy, but the entries are the same objects that were stored.
        return ((Vector)m_vAnalyzedData.clone());
        
    }
    /**
     * Convert the attribute type. 
     * @param iAttributes the attribute value to convert.
     * @param bConvertToOriginalValue if true, convert from the original value, otherwise convert to the original value.
     * @return a converted value.
     */
    public int convertAttributes(int iAttributes, boolean bConvertToOriginalValue) {
        //Both directions currently keep the same bit values.
        int iRetAttributesValue = 0;
        
        // Only bit 1 (blink) and bit 2 (reverse) survive, in either direction. For example, 7
        // becomes 3.
        if (bConvertToOriginalValue == true) {
            //from original value.
            if ((iAttributes & 1) != 0) {
                iRetAttributesValue |= 1;
            }
            if ((iAttributes & 2) != 0) {
                iRetAttributesValue |= 2;
            }
        } else {
            //to original value;
            if ((iAttributes & 1) != 0) {
                iRetAttributesValue |= 1;
            }
            if ((iAttributes & 2) != 0) {
                iRetAttributesValue |= 2;
            }
        }
        return (iRetAttributesValue);
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    /// Routines for adding analyzed data
    ////////////////////////////////////////////////////////////////////////////////////
    /**
     * Add a copy of 'CharacterDataStruct' to the analyzed data.
     * @param objCharacterData a data structure associated with the character.
     */
    protected void addCharacterDataStruct(CharacterDataStruct objCharacterData) {
        if (m_vAnalyzedData == null) {
            m_vAnalyzedData = new Vector(0);
        }
        // The type is set on the caller's object before cloning: 1 marks a character entry and 2
        // marks an image entry.
        objCharacterData.setDataType(1);
        // Cloned because analyzeData keeps changing the same object for the next byte.
        m_vAnalyzedData.add(objCharacterData.clone());
    }
    /**
     * Add a copy of 'ImageDataStruct' to the analyzed data.
     * @param objImageData a data structure associated with the image.
     */
    protected void addImageDataStruct(ImageDataStruct objImageData) {
        if (m_vAnalyzedData == null) {
            m_vAnalyzedData = new Vector(0);
        }
        objImageData.setDataType(2);
        m_vAnalyzedData.add(objImageData.clone());
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    /// Routines for setting character attribute.
    ////////////////////////////////////////////////////////////////////////////////////
    /**
     * Set the blink and reverse attributes from the specified attribute.
     * @param iAttribute 
     *        specified attribute.
     */
    protected void checkAttributeParam(int iAttribute) {
        //Blink attribute.
        if ((iAttribute & 1) != 0) {
            setBlinkAttribute(true);
        } else {
            setBlinkAttribute(false);
        }
        //Reverse-Video attribute.
        if ((iAttribute & 2) != 0) {
            setReverseAttribute(true);
        } else {
            setReverseAttribute(false);
        }
    }
    /**
     * Set the blink attribute.
     * @param bBlinkAttribute true to set, false to reset.
     */
    protected void setBlinkAttribute(boolean bBlinkAttribute) {
        m_objCharacterAttribute.setBlinkAttribute(bBlinkAttribute);
        // The MustAll flag follows the last blink state set, including changes by ESC|kC and ESC|N
        // inside the text, not only the call's attribute.
        m_bMustAllBlink = bBlinkAttribute;
    }
    /**
     * Set the Reverse-Video attribute.
     * @param bReverseAttribute true to set, false to reset.
     */
    protected void setReverseAttribute(boolean bReverseAttribute) {
        m_objCharacterAttribute.setReverseAttribute(bReverseAttribute);
        m_bMustAllReverse = bReverseAttribute;
    }
    /**
     * Set the bold attribute.
     * @param bBoldAttribute true to set, false to reset.
     */
    protected void setBoldAttribute(boolean bBoldAttribute) {
        m_objCharacterAttribute.setBoldAttribute(bBoldAttribute);
    }
    /**
     * Return to the normal attribute.
     * @param iAttribute specified attribute.
     */
    protected void setNormalAttribute(int iAttribute) {
        // Blink and reverse are cleared only when the call's attribute does not request them. Bold
        // and the character rate are always reset.
        if ((iAttribute & 1) == 0) {
            setBlinkAttribute(false);
        }
        if ((iAttribute & 2) == 0) {
            setReverseAttribute(false);
        }
        //Reset bold.
        setBoldAttribute(false);
        //Reset the character rate.
        setCharacterRate(1, 1);
    }
    /**
     * Set the character rate.
     * @param iESCHolizontal horizontal rate (-1: unchanged).
     * @param iESCVertical vertical rate (-1: unchanged).
     */
    protected void setCharacterRate(int iESCHolizontal, int iESCVertical) {
        // A value of -1 leaves that direction unchanged; any other value is clamped to the range 1
        // through the capability maximum. For example, with a horizontal maximum of 2, ESC|5hC
        // gives 2 and ESC|0hC gives 1.
        int iHolizontal = iESCHolizontal;
        int iVertical = iESCVertical;
        
        //Clamp the vertical rate to the supported range.
        if (iVertical != -1) {
            if (iVertical < 1 || iVertical > m_objCapEscapeSequence.getESCVerticalRate()) {
                if (iVertical < 1) {
                    iVertical = 1;
                } else {
                    if (iVertical > m_objCapEscapeSequence.getESCVerticalRate()) {
                        iVertical = m_objCapEscapeSequence.getESCVerticalRate();
                    }
                }
            }
        }
        //Clamp the horizontal rate to the supported range.
        if (iHolizontal != -1) {
            if (iHolizontal < 1 || iHolizontal > m_objCapEscapeSequence.getESCHorizontalRate()) {
                if (iHolizontal < 1) {
                    iHolizontal = 1;
                } else {
                    if (iHolizontal > m_objCapEscapeSequence.getESCHorizontalRate()) {
                        iHolizontal = m_objCapEscapeSequence.getESCHorizontalRate();
                    }
                }
            }
        }
        
        if (iVertical != -1) {
            // A zero here can only come from a capability maximum of 0, which the clamp above
            // copies into the value.
            if (iVertical == 0) {
                //If it is '0', consider it '1'.
                iVertical = 1;
            }
            m_objCharacterAttribute.setHeightRate (iVertical);
        }
        if (iHolizontal != -1) {
            if (iHolizontal == 0) {
                //If it is '0', consider it '1'.
                iHolizontal = 1;
            }
            m_objCharacterAttribute.setWidthRate (iHolizontal);
        }
    }
    /**
     * Process the "C" escape sequence.
     * @param iESCValue value of the escape sequence.
     */
    protected void convertESCC(int iESCValue) {
        // Values outside 1 to 4 are clamped, so ESC|9C acts as 4. The pairs passed to
        // setCharacterRate are (horizontal, vertical), and they are still limited by the
        // capability maxima.
        int iValue = iESCValue;
        
        //Range.
        if (iValue < 1) {
            iValue = 1;
        } else if (iValue > 4) {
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
            default:
                //Nothing to do.
                break;
        }
    }
    /**
     * Add the image to display.
     * @param iESCImageNumber image number of the escape sequence.
     */
    protected void setDisplayBitmap(int iESCImageNumber) {
        // The number is clamped to 1 through 100. The image entry is placed among the character
        // entries at the point where the sequence occurred.
        int iImageNumber = iESCImageNumber;
        
        //if the value is not in a supported range, consider the value an allowable one by modifying it.
        if (iImageNumber < 1) {
            iImageNumber = 1;
        } else if (iImageNumber > 100) {
            iImageNumber = 100;
        }
        
        //Set the flag.
        m_bDisplayBitmapFlag = true;
        
        //Add ImageDataStruct.
        ImageDataStruct objImageData = new ImageDataStruct();
        objImageData.setImageNumber(iImageNumber);
        addImageDataStruct(objImageData);
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    /// Routine for analyzing
    ////////////////////////////////////////////////////////////////////////////////////
    /**
     * Analyzing line feeding and carriage return character.
     * @param strData string.
     * @param iOffset Offset.
     * @return next Offset.
     */
    protected int analyzeReturn(String strData, int iOffset) {
        // "\n" advances 1, and "\n\r" or "\r\n" advances 2. Anything else, including a lone '\r',
        // returns iOffset unchanged.
        int iCurrentPosition = iOffset;
        int iRetValue = iOffset;
        int iLength = strData.length();
        if (strData.charAt(iCurrentPosition) == '\n') {
            iCurrentPosition++;
            if (iCurrentPosition < iLength) {
                if (strData.charAt(iCurrentPosition) == '\r') {
                    iCurrentPosition++;
                }
            }
            iRetValue = iCurrentPosition;
        } else if (strData.charAt(iCurrentPosition) == '\r') {
            if (iCurrentPosition + 1 < iLength) {
                if (strData.charAt(iCurrentPosition + 1) == '\n') {
                    iCurrentPosition += 2;
                }
            }
            iRetValue = iCurrentPosition;
        }
        return (iRetValue);
    }
    /**
     * Analyzing the escape sequence.
     * @param strData string.
     * @param iAttribute Attribute of CapText.
     * @param iOffset Offset.
     * @return next Offset.
     */
    protected int analyzeEscapeSequence(String strData, int iAttribute, int iOffset) {
        // ESC at the end, or ESC not followed by '|', skips only ESC, so the next char is read as
        // text. ESC| at the end or followed by an unknown sequence skips both characters. A
        // recognized sequence skips to its end.
        int iCurrentPosition = iOffset;
        //if the sequence is not recognized, only the ESC character is skipped.
        int iRetValue = iOffset + 1;
        int iLength = strData.length();
        
        //move to the character just after ESC.
        iCurrentPosition++;
        
        if (iCurrentPosition < iLength) {
            if (strData.charAt(iCurrentPosition) == '|') {
                iCurrentPosition++;

                //check those not requiring range.
                if (iCurrentPosition < iLength) {
                    
                    // Sequences without a number are tried first. A number-led sequence never
                    // starts with r, b, k or N, so the order does not change which one matches.
                    iRetValue = checkESCWithoutRange(strData, iAttribute, iCurrentPosition);
                    
                    //if nothing matched, check those requiring range.
                    if (iRetValue == iCurrentPosition) {
                        iRetValue = checkESCWithRange(strData, iAttribute, iCurrentPosition);
                        
                        //if the escape sequence is not an allowable string, skip ESC and "|",
                        //treating the following characters as ordinary characters.
                        if (iRetValue == iCurrentPosition) {
                            iRetValue = iOffset + 2;
                        }
                    }
                    
                } else if (iCurrentPosition == iLength) {
                    //the string ends with ESC and "|", skip both.
                    iRetValue = iOffset + 2;
                }
            }
        }
        
        if (iRetValue > iLength) {
            //if an attempt to move beyond the length, skip ESC and "|" only. 
            iRetValue = iOffset + 2;
        }
        return (iRetValue);
    }
    /**
     * Check the escape sequences without a value: rvC, bC, kC, N.
     * @param strData string.
     * @param iAttribute Attribute of CapText.
     * @param iOffset Offset.
     * @return next Offset.
     */
    protected int checkESCWithoutRange(String strData, int iAttribute, int iOffset) {
        int iCurrentPosition = iOffset;
        //if nothing matches, returns original iCurrentPosition value.
        int iRetValue = iOffset;
        int iLength = strData.length();
        
        // The do { } while (false) form is a breakable block, so the first matching sequence wins.
        // A sequence whose capability is off is still consumed but changes nothing. ESC|N has no
        // capability check.
        do {
            //Reverse-Video.
            if ((iCurrentPosition + "rvC".length()) <= iLength) {
                if (strData.startsWith("rvC", iCurrentPosition)) {
                    if (m_objCapEscapeSequence.getESCReverse() == true) {
                        setReverseAttribute(true);
                    }
                    iRetValue = iCurrentPosition + "rvC".length();
                    break;
                }
            }
            //Bold.
            if ((iCurrentPosition + "bC".length()) <= iLength) {
                if (strData.startsWith("bC", iCurrentPosition)) {
                    if (m_objCapEscapeSequence.getESCBold() == true) {
                        setBoldAttribute(true);
                    }
                    iRetValue = iCurrentPosition + "bC".length();
                    break;
                }
            }
            //Blink.
            if ((iCurrentPosition + "kC".length()) <= iLength) {
                if (strData.startsWith("kC", iCurrentPosition)) {
                    if (m_objCapEscapeSequence.getESCBlink() == true) {
                        setBlinkAttribute(true);
                    }
                    iRetValue = iCurrentPosition + "kC".length();
                    break;
                }
            }
            //Normal.
            if ((iCurrentPosition + "N".length()) <= iLength) {
                if (strData.startsWith("N", iCurrentPosition)) {
                    setNormalAttribute(iAttribute);
                    iRetValue = iCurrentPosition + "N".length();
                    break;
                }
            }
            
        } while (false);
        
        return (iRetValue);
    }
    
    /**
     * Check the escape sequences with a value: hC, vC, C, B.
     * @param strData string.
     * @param iAttribute Attribute of CapText.
     * @param iOffset Offset.
     * @return next Offset.
     */
    protected int checkESCWithRange(String strData, int iAttribute, int iOffset) {
        int     iCurrentPosition = iOffset;
        //if nothing matches, returns original iCurrentPosition value.
        int     iRetValue = iOffset;
        int     iLength = strData.length();
        int     iESCValueLength = 0;
        int     iValue = 0;
        //position being checked.
        int     iCheckPosition = iOffset;
        //character being checked.
        char    cCheckCharacter = 0x00;
        //check if a valid numerical value exists. -1 = non-existence.
        int     iCheckNumeral = -1;

        // Same breakable-block form. Precondition: iOffset is less than the string length, which
        // analyzeEscapeSequence checks before calling.
        do {
            //read the sequence of digits.
            do {
                cCheckCharacter = strData.charAt(iCheckPosition);
                //stop at the first character that is not a digit.
                if (!Character.isDigit(cCheckCharacter)) {
                    break;
                }
                //if a value less than 0, this is invalid, therefore discontinue the process.
                iCheckNumeral = toIntValue(strData.substring(iOffset, iCheckPosition + 1));
                // toIntValue returns -1 when the digits overflow int. The sequence then ends at
                // the digit that overflowed, and the characters from there on are read as text.
                if (iCheckNumeral < 0) {
                    break;
                }
                //check the following digit.
                iCheckPosition++;
                //terminate on reaching the end of the line.
                if (iCheckPosition >= iLength) {
                    break;
                }
            } while (true);
            
            iValue = iCheckNumeral;
            //if the value is not defined or invalid, stop the escape sequence.
            if (iValue < 0) {
                // With no digit at all, iCheckPosition is still iOffset, which the caller reads as
                // no match.
                iRetValue = iCheckPosition;
                break;
            }
            //number of digits of the value.
            iESCValueLength = iCheckPosition - iOffset;
            
            //move from the end of the numeric value.
            iCurrentPosition += iESCValueLength;
            //Apply the value according to the following sequence.
            if ((iCurrentPosition + "hC".length()) <= iLength) {
                // A number without a known suffix, such as "3X" or digits running to the end of
                // the string, leaves iRetValue at iOffset. The caller then skips only ESC and '|'
                // and shows the digits as text.
                if (strData.startsWith("hC", iCurrentPosition)) {
                    setCharacterRate(iValue, -1);
                    iRetValue = iCurrentPosition + "hC".length();
                    break;
                }
            }
            if ((iCurrentPosition + "vC".length()) <= iLength) {
                if (strData.startsWith("vC", iCurrentPosition)) {
                    setCharacterRate(-1, iValue);
                    iRetValue = iCurrentPosition + "vC".length();
                    break;
                }
            }
            if ((iCurrentPosition + "C".length()) <= iLength) {
                if (strData.startsWith("C", iCurrentPosition)) {
                    convertESCC(iValue);
                    iRetValue = iCurrentPosition + "C".length();
                    break;
                }
            }
            if ((iCurrentPosition + "B".length()) <= iLength) {
                if (strData.startsWith("B", iCurrentPosition)) {
                    // With the bitmap capability off, the sequence is consumed and no image entry
                    // is added.
                    if (m_objCapEscapeSequence.getESCBitmap() == true) {
                        setDisplayBitmap(iValue);
                    }
                    iRetValue = iCurrentPosition + "B".length();
                    break;
                }
            }
            
        } while (false);
        
        return (iRetValue);
    }
    /**
     * Get an encoded character code. 
     * @param strData character string. 
     * @param iOffset position. (start at 0.)
     * @param iCharacterSet character code. 
     * @return encoded data.
     */
    protected byte[] getEncodedData(String strData, int iOffset, int iCharacterSet) {
        byte[] abyEncodedArray = new byte[0];
        
        // Encodes exactly one char at iOffset. An encoding name the JVM does not support falls
        // back to the platform default charset.
        int iCodePageIndex = ByteArray.getCodePageIndex(iCharacterSet);
        try {
            abyEncodedArray = strData.substring(iOffset, iOffset + 1).
                getBytes(ByteArray.getCodePageString(iCodePageIndex));
        } catch (UnsupportedEncodingException uee) {
            //if the encoding is not supported, use the default encoding of the JVM.
            abyEncodedArray = strData.substring(iOffset, iOffset + 1).getBytes();
        }
        return (abyEncodedArray);
    }
    
    /**
     * Convert from string to number. 
     * @param strNumber 
     *        String object that should consist of digits. 
     * @return 0 or more: Numbers, -1: invalid value and not numerical value
     */
    protected int toIntValue(String strNumber) {

        // Only digits reach this from checkESCWithRange. "0" is a valid 0, while empty input and
        // values beyond Integer.MAX_VALUE give -1.
        if (strNumber.length() == 0) {
            //If empty, consider the value to be invalid. 
            return (-1);
        }
        
        //The value is invalid value which isn't digit. 
        int iValue = -1;
        
        try {
            Integer objNumber = new Integer(strNumber);
            iValue = objNumber.intValue();
        } catch (Exception e) {
            iValue = -1;
        }
        return (iValue);
    }
    /**
     * Check if initialization is done. 
     * @throws DisplayWindowException thrown with the following conditions.
     * <UL>
     * <LI> If initialization is not done. 
     * </UL>
     */
    protected void checkInitialized() throws DisplayWindowException {
        if (m_bInitializedInstance == false) {
            //ErrorException because initialize of the instance is not done.
            throw new DisplayWindowException(11,
                "The instance is not initialized.");
        }
    }
    /**
     * Check the parameter of the call method analyzeData(). 
     * @param strData string to write to the viewport.
     * @param iAttribute character attribute. 
     * @param iOffset position of where to start reading a string. 
     * @param iLength number of counts of a string. 
     * @param objCharacterAttribute base character information. 
     * @throws IllegalParameterException if an illegal parameter is set
     */
    protected void checkAnalyzeDataParam(String strData, int iAttribute, 
        int iOffset, int iLength, CharacterDataStruct objCharacterAttribute)
        throws IllegalParameterException {
        //parameter check.
        if (strData == null) {
            throw new IllegalParameterException(1004, "strData");
        }
        //Check wrong domain. 
        checkIllegalArea(iOffset, iLength, strData.length());
        if (objCharacterAttribute == null) {
            throw new IllegalParameterException(1004, "objCharacterAttribute");
        }
    }
    /**
     * Check wrong domain of the string. 
     * @param iOffset position of where to start reading a string. 
     * @param iLength number of counts of a string.
     * @param iSize length of the whole string.
     * @throws IllegalParameterException if an illegal parameter is set
     */
    protected void checkIllegalArea(int iOffset, int iLength, int iSize) 
    		throws IllegalParameterException {

        if (iOffset < 0) {
            throw new IllegalParameterException(1004, "iOffset");
        }
        // Checked in the order offset, range, length, so each failure names the first bad
        // parameter. A zero length is rejected.
        if (iOffset + iLength > iSize) {
            throw new IllegalParameterException(1004, "iOffset or iLength");
        }
        if (iLength <= 0) {
            throw new IllegalParameterException(1004, "iLength");
        }
    }
    /**
     * Reset all value held in this instance.
     */
    protected void resetAllValue() {
        //Reset the storage for the character information and image information.
        if (m_vAnalyzedData != null) {
            m_vAnalyzedData.removeAllElements();
        }
        // The vector is replaced rather than reused, so copies returned earlier keep their
        // entries. m_objCharacterAttribute is not reset here.
        m_vAnalyzedData = new Vector(0);

        //Reset the display bitmap flag.
        m_bDisplayBitmapFlag = false;
        //Reset the maximum character width.
        m_iMaxCharacterWidth = 0;
        //Reset character attribute.
        m_bMustAllBlink = false;
        m_bMustAllReverse = false;
    }
    /**
     * Verify whether the occupation space of the current character exceeds the view port.
     * @param objCurrentCharacter structure for the character information.
     * @return true when not exceeding a view port, false in exceeding. 
     */
    protected boolean checkViewportLimit(CharacterDataStruct objCurrentCharacter) {
        boolean bResult = true;
        int iCurrentCharacterWidth = 0;
        
        //Verify only at the first byte of a character.
        if ((objCurrentCharacter.getMultiBytePosition() == 1)) {
            iCurrentCharacterWidth = getMaxCharacterWidth(objCurrentCharacter);
            //map the maximum character width.
            if (updateMaxCharacterWidth(iCurrentCharacterWidth)) {
                if (m_iMaxCharacterWidth > m_iViewColumns) {
                    //over.
                    bResult = false;
                }
            }
        }
        return (bResult);
    }
    /**
     * Update maximum character width value.
     * @param iMaxCharacterWidth Maximum of character width. 
     * @return true when the value updates, false when the value does not update. 
     */
    protected boolean updateMaxCharacterWidth(int iMaxCharacterWidth) {
        //The return value (default = false)
        boolean bResult = false;
        
        if (m_iMaxCharacterWidth < iMaxCharacterWidth) {  
            //set the maximum character width.
            m_iMaxCharacterWidth = iMaxCharacterWidth;
            //the maximum value updated.
            bResult = true;
        }
        return (bResult);
    }
    /**
     * Get the width occupied by the character. 
     * @param objCharacterData The character information. 
     * @return the width of the character.
     */
    protected int getMaxCharacterWidth(CharacterDataStruct objCharacterData) {
        int iWidthCharacterSize = 1;
        
        int iCharWidth = objCharacterData.getCharWidth();
        int iWidthRate = objCharacterData.getWidthRate();
        // For example, a single-byte character of width 1 at width rate 2 takes 2 columns, which
        // fails checkViewportLimit in a 1-column viewport.
        iWidthCharacterSize = iCharWidth * iWidthRate;
        iWidthCharacterSize *= objCharacterData.getCharLength();
        
        return (iWidthCharacterSize);
    }
}
