package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.util.Arrays;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

import jpos.JposConst;
import jpos.POSPrinterConst;

public class CommonAnalyzeESCSequence_thermal extends CommonAnalyzeESCSequence_191 implements BaseAnalyzeESCSequence {

    /** アライメントイベントコマンド幅 */
    protected int m_iAlignmentStringWidth = 0;

    /** アライメントイベントコマンドのバイト位置 */
    protected int m_iAlignmentCommandOffset = -1;

    /** 処理より前に存在するアラインコマンド */
    protected int m_iBeforAlignment = -1;

    /** コマンドを配置するかどうか */
    protected boolean m_bAbsoluteAlign = false;

    /** Command buffer used while an escape sequence is processed. */
    protected ByteArray m_objTempCommandData = null;

    protected int m_iStrikeThroughAlignmentCommandOffset = 0;

    public CommonAnalyzeESCSequence_thermal() {
        Arrays.fill(m_abKanji, false);
        Arrays.fill(m_abCanCR, false);
    }

    /**
     * Converts one print string with embedded "ESC |" sequences into a printer command stream. It
     * also updates per-station statistics, the pending-line flag in the setting, and m_iNeedFeed.
     * It ends by calling resetInstance, which clears the collaborators and the command creator, so
     * each call needs them set again.
     */
    @Override
    public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting) throws IllegalParameterException, PrinterCommandException {
        byte[] abyCommand = new byte[0];

        // check parameter
        if (null == strData) {
            throw new IllegalParameterException(1004,
                    "strData");
        }
        // An empty string produces no bytes, but it still starts a fresh statistics record for the
        // station.
        if (strData.equals("")) {
            m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
            return abyCommand;
        }
        if (null == objPrinterProperties) {
            throw new IllegalParameterException(1004,
                    "objPrinterProperties");
        }
        if (null == objPrinterSetting) {
            throw new IllegalParameterException(1004,
                    "objPrinterSetting");
        }
        // Without a command creator, no command can be built, and an empty array is returned.
        // Nothing is stored in that case.
        if (m_objCommandCreator == null) {
            return abyCommand;
        }

        // Store to the argument
        m_objPrinterSetting = objPrinterSetting;
        m_objPrinterCommonProperties = objPrinterProperties;

        // Variable definition
        //Set aside a character.
        int iStartOffset = -1;
        boolean isFirstCharacter = true;
        boolean bWordChar = false; //True: the previous character was a 2byte character.
        m_iNeedFeed = -1;

        // Acquisition of station
        int iStationIndex = objPrinterSetting.getStation();
        m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
        m_objPrintStruct.resetCountData();
        // Reset the character attributes.
        resetCharacterAttribute();

        String strPrintData = strData;
        int iPrintDataLen = strPrintData.length();
        int i;
        ByteArray objCommandData = new ByteArray();
        objCommandData.setCodePage(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
        // These four values start from left alignment on every call. The alignment is not carried
        // over from a previous string.
        m_iAlignment = -1;
        m_iAlignmentStringWidth = 0; // Alignment event command width.
        m_iAlignmentCommandOffset = -1; // The alignment command position
        m_iBeforAlignment = -1;           // The align command which exists before
        for (i = 0; i < iPrintDataLen; i++) {
            char cPrintCharacter = strPrintData.charAt(i);

            // Process for line feed character.
            if (cPrintCharacter == '\n') {
                //Insert the command of the set aside character.
                if (iStartOffset != -1) {
                    objCommandData.append(extractStringData(strPrintData,
                            iStartOffset, i));
                    iStartOffset = -1;
                } // if

                //Insert into 'command data'.
                feedLine("\n", objCommandData);
                m_iCursorPosition = 0;
                // Initialize the alignment command width.
                m_iAlignmentStringWidth = 0;
                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }
                // When next character is CR, skip CR.
                if ((i < iPrintDataLen - 1) && strPrintData.charAt(i + 1) == '\r') {
                    i++;
                }
                m_objPrintStruct.setLineFeedCount(1);
            } // if
            // Process for a character CR
            else if (cPrintCharacter == '\r') {
                //Insert the command of the set aside character.
                if (iStartOffset != -1) {
                    objCommandData.append(extractStringData(strPrintData,
                            iStartOffset, i));
                    iStartOffset = -1;
                }

                // In case the cursor has moved from line head and CR is not followed by LF
                if ((m_iCursorPosition != 0)
                        && ((i >= iPrintDataLen - 1)
                        || (strPrintData.charAt(i + 1) != '\n'))
                        ) {
                    //CR can be issued.
                    if (m_abCanCR[iStationIndex]) {
                        feedLine("\r", objCommandData);
                        if (m_iNeedFeed == -1) {
                            m_iNeedFeed = 0;
                        }
                    } // if
                    // CR can not be issued. (Line feed is instead)
                    else {
                        feedLine("\n", objCommandData);
                        m_objPrintStruct.setLineFeedCount(1);
                        if (m_iNeedFeed == -1) {
                            m_iNeedFeed = 0;
                        }
                    }
                    m_iCursorPosition = 0;
                    // Initialize the alignment command width.
                    m_iAlignmentStringWidth = 0;
                } // if
            } // else if
            // ESC sequence
            else if (strPrintData.startsWith("\u001b|", i)) {
                //Insert the command of the set aside character.
                if (iStartOffset != -1) {
                    objCommandData.append(extractStringData(strPrintData,
                            iStartOffset, i));
                    iStartOffset = -1;
                }
                // ESC sequence processing

                int[] aiNumSkipChars = new int[1];
                // Barcode and bitmap creation call feedLine on m_objTempCommandData. Pointing it
                // at the live buffer first puts their line feed ahead of the returned command
                // bytes, because the argument to append is evaluated before append runs.
                m_objTempCommandData = objCommandData;
                try {
                    objCommandData.append(checkESC(strPrintData, i + 2, aiNumSkipChars, false));
                } catch (PrinterCommandException pCE) {
                    // Ignored.
                }
                objCommandData = m_objTempCommandData;
                // The alignment changed while text was pending. The placeholder is closed with the
                // old alignment so that the text before the change keeps its position.
                if ((m_iBeforAlignment != m_iAlignment) && (m_iAlignmentStringWidth != 0)) {
                    updateAlignment(objCommandData);
                    // Initialize the alignment command width.
                    m_iAlignmentStringWidth = 0;
                }

                if ((m_iCursorPosition == 0) && (m_iAlignmentStringWidth != 0)) {
                    m_iBeforAlignment = m_iAlignment;
                    updateAlignment(objCommandData);
                    // Initialize the alignment command width.
                    m_iAlignmentStringWidth = 0;
                }
                // Process in case Buffer contains ESC sequences.
                if (aiNumSkipChars[0] > 1) {
                    m_objPrinterSetting.setIncludeEscSequence(1);
                }

                // Adjust the offset a character.
                i += aiNumSkipChars[0];
                //When the logo specified, insert the logo data.

                if (m_iLogoType != 0) {
                    // The logo text is spliced in right after the sequence so that it is scanned
                    // like ordinary input, and the length is re-read because the string has grown.
                    strPrintData = insertLogo(strPrintData, i + 1, m_iLogoType);
                    iPrintDataLen = strPrintData.length();
                }
            } // else if
            // Printable character
            else if (cPrintCharacter > 0x1F) {
                //Acquisition of the font data used by now.
                CharacterInformationStruct fontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(), m_objPrinterSetting.getStation());

                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }
                m_iCursorPosition++;
                // Only printable ASCII counts here. A 2-byte character is counted once more in its
                // own branch.
                if ((cPrintCharacter >= '!') && (cPrintCharacter <= '~')) {
                    m_objPrintStruct.setCharPrintedCount(1);
                }

                // 2byte character
                if (check2ByteChar(cPrintCharacter)) {
                    // The width in dots scales with the horizontal magnification, m_aiFontSize[0].
                    int iCharWidth = fontStruct.getKanjiWidth() * m_aiFontSize[0];
                    // Check the line full.
                    if ((m_iAlignmentStringWidth + iCharWidth) > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                        //Insert the command of the set aside character.
                        if (iStartOffset != -1) {
                            objCommandData.append(extractStringData(strPrintData,
                                    iStartOffset, i));
                            iStartOffset = -1;
                        }
                        //Feed a line.
                        feedLine("\n", objCommandData);
                        m_iCursorPosition = 1;
                        // Initialize the alignment command width.
                        m_iAlignmentStringWidth = 0;
                    }
                    // A new placeholder is opened at the start of each line segment. The first
                    // character of a left-aligned string needs none; later segments always get
                    // one.
                    if ((m_iAlignmentStringWidth == 0)
                            && ((m_iAlignment != -1)
                            || (!isFirstCharacter && (m_iAlignment == -1)))) {
                        // This time for setting the alignment.
                        updateAlignment(objCommandData);
                        // Set the alignment.
                        objCommandData.append(createAlignmentCommand(-1, false));
                        //Hold the alignment event command position.
                        m_iAlignmentCommandOffset = objCommandData.length() - 4;
                        //Initialize the alignment command width.
                        m_iAlignmentStringWidth = 0;
                    }

                    //Add the print character to the alignment command width.
                    m_iAlignmentStringWidth += iCharWidth;
                    //Generate the command when the previous character was 1byte character.
                    if ((!bWordChar || isFirstCharacter)
                            && m_abKanji[iStationIndex]) {
                        //Insert the command of the set aside character.
                        if (iStartOffset != -1) {
                            objCommandData.append(extractStringData(strPrintData,
                                    iStartOffset, i));
                            iStartOffset = -1;
                        }
                        bWordChar = true; //Set the switch.
                    }
                    m_objPrintStruct.setCharPrintedCount(1);
                } // if
                // 1byte character
                else {
                    int iCharWidth = fontStruct.getWidth() * m_aiFontSize[0];
                    // Check the line full.
                    if ((m_iAlignmentStringWidth + iCharWidth) > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                        //Insert the command of the set aside character.
                        if (iStartOffset != -1) {
                            objCommandData.append(extractStringData(strPrintData,
                                    iStartOffset, i));
                            iStartOffset = -1;
                        }

                        // Line feed.
                        feedLine("\n", objCommandData);
                        m_iCursorPosition = 1;
                        // Initialize the alignment command width.
                        m_iAlignmentStringWidth = 0;
                    }
                    if ((m_iAlignmentStringWidth == 0)
                            && ((m_iAlignment != -1)
                            || (!isFirstCharacter && (m_iAlignment == -1)))
                            ) {
                        // This time for setting the alignment.
                        updateAlignment(objCommandData);
                        // Set the alignment.
                        objCommandData.append(createAlignmentCommand(-1, false));
                        //Hold the alignment event command position.
                        m_iAlignmentCommandOffset = objCommandData.length() - 4;
                        //Initialize the alignment command width.
                        m_iAlignmentStringWidth = 0;
                    }

                    //Add the print character to the alignment command width.
                    m_iAlignmentStringWidth += iCharWidth;
                    // Generate the command when the previous character was 2byte character.
                    if ((bWordChar || isFirstCharacter)
                            && m_abKanji[iStationIndex]) {
                        //Insert the command of the set aside character.
                        if (iStartOffset != -1) {
                            objCommandData.append(extractStringData(strPrintData,
                                    iStartOffset, i));
                            iStartOffset = -1;
                        }
                        bWordChar = false; //Set the switch.
                    }
                } // else
                isFirstCharacter = false;
                //When an print characters are not set aside, set aside.
                if (-1 == iStartOffset) {
                    iStartOffset = i;
                } // if
            } // else if
            // process for a control character other than the line feed, or CR.
            else {
                if ((m_iBeforAlignment == m_iAlignment)
                        && (m_iAlignmentStringWidth == 0)) {
                    // Nothing to do.
                } // if

                //When an print characters are set aside, insert the command.
                if (iStartOffset != -1) {
                    objCommandData.append(extractStringData(strPrintData,
                            iStartOffset, i));
                    iStartOffset = -1;
                } // if
                // Other control characters go to the printer unchanged, after the pending text.
                objCommandData.append(cPrintCharacter);
            } // else
        } // for

        //Insert the command of the set aside character.
        if (iStartOffset != -1) {
            objCommandData.append(extractStringData(strPrintData,
                    iStartOffset, strPrintData.length()));
            iStartOffset = -1;
        }
        // In case there are print characters and the alignment is not left,
        // update the pending alignment command.
        if ((m_iCursorPosition != 0) && (m_iAlignmentStringWidth != 0)
                && (m_iAlignment != -1)) {
            m_iBeforAlignment = m_iAlignment;
            updateAlignment(objCommandData);
            // Initialize the alignment command width.
            m_iAlignmentStringWidth = 0;

            objCommandData.append(createAlignmentCommand(-1, false));
        } // if
        // Absolute positioning applies only within one call. The next string must select its
        // alignment again.
        m_bAbsoluteAlign = false;
        //Restore the character attribute.
        objCommandData.append(createNormalAttributeCommand());

        resetCharacterAttribute();
        //Mark whether unprinted characters remain in the line.

        m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);
        abyCommand = objCommandData.getBytes();
        resetInstance();
        return abyCommand;
    } // createPrintCommand(String, PrinterCommonProperties, BasePrinterSetting)

    /**
     * Parses one escape sequence whose code starts at iOffset, just after "ESC |". aiNextOffset[0]
     * receives 1 plus the characters consumed after the '|'. The caller adds this to its index and
     * its loop adds one more, so the scan resumes right after the sequence. For "ESC|bC" at index
     * 0, iNewOffset is 3, i becomes 3, and the loop continues at 4. A result of 1 drops only "ESC
     * |", and the rest is then read as text.
     */
    @Override
    protected byte[] checkESC(
            String strData, int iOffset, int[] aiNextOffset,
            boolean bThrowException
    ) throws jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException {
        int iLoopCounter = 0;
        ByteArray objCommandData = new ByteArray();
        // Cleared on every call, so a logo type set by tL or bL lasts for only one sequence.
        m_iLogoType = 0;
        if (null == strData) {
            return new byte[0];
        }
        // "ESC |" at the very end of the string returns with aiNextOffset untouched at 0. The
        // caller then skips only the ESC and prints the '|'.
        if (iOffset > (strData.length() - 1)) {
            return objCommandData.getBytes();
        }
        if (null == aiNextOffset) {
            return objCommandData.getBytes();
        }

        // Define local variables
        boolean bEscapeSequence = false;
        int iNumber = 0;                              //The value when parameter is numeric value.
        boolean bNumFlag = false;                     //Parameter exists or not
        // Starts at 1 so that the '|' already passed by the caller is included in the count.
        int iNewOffset = 1;                         // Number of characters consumed
        // True only while a numeric parameter may still be followed by a letter code. Every
        // letter-only sequence sets it to false so that the second table below cannot match at the
        // same offset.
        boolean bCanDesignateDigit = true;          // False: the following numeric escape sequences are not processed.
        boolean bAsterisk = false;                    //Asterisk exists or not

        // Check whether asterisk (*) is appended in escape attribute.
        if (strData.charAt(iOffset) == '*') {

            // The '*' is stepped over in iOffset but not counted in iNewOffset. The sequences that
            // accept it (E, R, dL) add it back themselves.
            bAsterisk = true;
            iOffset++;
            if (iOffset > (strData.length() - 1)) {
                aiNextOffset[0] = 1;
                return objCommandData.getBytes();
            }
        }
        //Acquire the number parameter.
        if (Character.isDigit(strData.charAt(iOffset))) {
            int i = iOffset;
            long lNumber = 0L;
            try {
                while (Character.isDigit(strData.charAt(i))) {
                    iLoopCounter++;
                    lNumber = lNumber * 10 + Character.digit(strData.charAt(i), 10);
                    // Past Integer.MAX_VALUE the digit-driven sequences are disabled. iNumber
                    // keeps the last value that fitted, and scanning stops one digit later. For
                    // "2147483648", all ten digits are read and then the loop breaks.
                    if (lNumber > Integer.MAX_VALUE) {
                        bCanDesignateDigit = false;
                        if (lNumber >= 214748364) {
                            i++;
                            break;
                        }
                    } else {
                        iNumber = (int) lNumber;
                    }
                    i++;
                }
            }catch (Throwable e){
                aiNextOffset[0] = 1;
                return objCommandData.getBytes();
            }

            iNewOffset += i - iOffset;
            iOffset = i;
            bNumFlag = true;
        } // Case: Numeric value
        // ESC tL
        else if (strData.startsWith("tL", iOffset)) {
            iNewOffset += 2;
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_iLogoType = 1;
        }
        // ESC bL
        else if (strData.startsWith("bL", iOffset)) {
            iNewOffset += 2;
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_iLogoType = 2;
        } // ESC sL
        else if (strData.startsWith("sL", iOffset)) {
            iNewOffset += 2;
            //Execute the command.
            objCommandData.append(createStampCommand(bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } // ESC bC
        else if (strData.startsWith("bC", iOffset)) {
            // Character bold specification
            iNewOffset += 2;
            // Execute the command.
            objCommandData.append(createBoldCommand(true, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            // Save the attribute information.
            m_abyAttributeBold = createBoldCommand(true, false);
        } // ESC iC
        else if (strData.startsWith("iC", iOffset)) {
            // Font italic specification
            iNewOffset += 2;
            //Execute the command.
            objCommandData.append(createItalicCommand(true, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            // Save the attribute information.
            m_abyAttributeItalic = createItalicCommand(true, false);
        } // ESC rvC
        else if (strData.startsWith("rvC", iOffset)) {
            // Reverse print specification
            iNewOffset += 3;
            // Execute the command.
            objCommandData.append(createReverseVideoCommand(true,
                    bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            // Save the attribute information.
            m_abyAttributeReverse = createReverseVideoCommand(true, false);
        } // ESC tbC
        else if (strData.startsWith("tbC", iOffset)) {
            // Subscript specification
            iNewOffset += 3;
            // Execute the command.
            objCommandData.append(createSubScriptCommand(true, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } // ESC tpC
        else if (strData.startsWith("tpC", iOffset)) {
            // Superscript specification
            iNewOffset += 3;
            // Execute the command.
            objCommandData.append(createSuperScriptCommand(true,
                    bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } // ESC cA
        else if (strData.startsWith("cA", iOffset)) {
            // Align a center specification
            iNewOffset += 2;
            // Set even when the alignment is unchanged. This flag is what lets updateAlignment
            // write positions for the rest of this createPrintCommand call.
            m_bAbsoluteAlign = true;
            // Repeating the current alignment changes no state and leaves bEscapeSequence false.
            // With bThrowException set, this is reported as "not an escape sequence".
            if (m_iAlignment != -2) {
                // The previous alignment is kept because the pending placeholder must still be
                // patched for the text laid out before this change.
                m_iBeforAlignment = m_iAlignment;
                m_iAlignment = -2;
                bCanDesignateDigit = false;
                bEscapeSequence = true;
                // Save the attribute information.
                m_abyAttributeAlignment = createAlignmentCommand(-2, false);
            }
        } // ESC rA
        else if (strData.startsWith("rA", iOffset)) {
            // Align right specification
            iNewOffset += 2;
            m_bAbsoluteAlign = true;
            if (m_iAlignment != -3) {
                m_iBeforAlignment = m_iAlignment;
                m_iAlignment = -3;
                bCanDesignateDigit = false;
                bEscapeSequence = true;
                // Save the attribute information.
                m_abyAttributeAlignment = createAlignmentCommand(-3, false);
            }
        } // ESC lA
        else if (strData.substring(iOffset).startsWith("lA")) {
            // Align left specification
            iNewOffset += 2;
            m_bAbsoluteAlign = true;
            if (m_iAlignment != -1) {
                m_iBeforAlignment = m_iAlignment;
                m_iAlignment = -1;
                bCanDesignateDigit = false;
                bEscapeSequence = true;
                // Save the attribute information.
                m_abyAttributeAlignment = createAlignmentCommand(-1, false);
            }
        } // ESC N
        else if (strData.startsWith("N", iOffset)) {
            // Reset to normal print
            iNewOffset += 1;

            // ESC N also returns the alignment to left and clears every saved attribute.
            // Attributes re-sent afterwards therefore start from an empty set.
            if (m_iAlignment != -1) {
                m_iBeforAlignment = m_iAlignment;
                m_iAlignment = -1;
            }
            // Execute the command.
            objCommandData.append(createNormalAttributeCommand());
            resetCharacterAttribute();

            bCanDesignateDigit = false;
            bEscapeSequence = true;

            m_objESCStrikeThrough.setHeightDouble(false);
            m_objESCStrikeThrough.setStrikeThroughMode(false);

            // Save the attribute information.
            m_abyAttributeBold = new byte[0];
            m_abyAttributeItalic = new byte[0];
            m_abyAttributeReverse = new byte[0];
            m_abyAttributeFontSize = new byte[0];
            m_abyAttributeAlignment = new byte[0];
            m_abyAttributeUnderline = new byte[0];
            m_abyAttributeCustomColor = new byte[0];
            m_abyAttributeRGBColor = new byte[0];
            m_abyAttributeShading = new byte[0];
        } // ESC !bC
        else if (strData.substring(iOffset).startsWith("!bC")) {
            // Cancel the character bold specification
            // Create the escape sequence
            iNewOffset += "!bC".length();
            objCommandData.append(createBoldCommand(false, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;

            // Save the attribute information.
            m_abyAttributeBold = createBoldCommand(false, false);
        } // ESC !iC
        else if (strData.substring(iOffset).startsWith("!iC")) {
            // Cancel the font italic specification
            // Create the escape sequence
            iNewOffset += "!iC".length();
            objCommandData.append(createItalicCommand(false, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            // Save the attribute information.
            m_abyAttributeItalic = createItalicCommand(false, false);
        } // ESC !rvC
        else if (strData.substring(iOffset).startsWith("!rvC")) {
            // Cancel the revers print specification
            // Create the escape sequence
            iNewOffset += "!rvC".length();
            objCommandData.append(
                    createReverseVideoCommand(false, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            // Save the attribute information.
            m_abyAttributeReverse = createReverseVideoCommand(false, false);
        } // ESC !tbC
        else if (strData.substring(iOffset).startsWith("!tbC")) {
            // Cancel the subscript specification
            // Create the escape sequence
            iNewOffset += "!tbC".length();
            objCommandData.append(createSubScriptCommand(false, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } // ESC !tpC
        else if (strData.substring(iOffset).startsWith("!tpC")) {
            // Cancel the superscript specification
            // Create the escape sequence
            iNewOffset += "!tpC".length();
            objCommandData.append(
                    createSuperScriptCommand(false, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } // ESC others
        else {
            // invalid escape attribute
            if (bThrowException == true) {
                int iESC_R = -1;
                int iSymbology = -1;
                int iHeight = -1;
                int iWidth = -1;
                int iAlignment = -1;
                int iTextPosition = -1;
                int iStartData = -1;
                int iEndData = -1;
                try {
                    iESC_R = strData.indexOf(82, iOffset + 1);
                    iSymbology = strData.indexOf(115, iESC_R);
                    iHeight = strData.indexOf(104, iSymbology);
                    iWidth = strData.indexOf(119, iHeight);
                    iAlignment = strData.indexOf(97, iWidth);
                    iTextPosition = strData.indexOf(116, iAlignment);
                    iStartData = strData.indexOf(100, iTextPosition);
                    iEndData = strData.indexOf(101, iStartData);
                } catch (Exception e) {
                }

                //Another checks are done by the subsequent processing.
                if ((10 > (iESC_R - iOffset)) && (0 <= iESC_R)
                        && (iESC_R < iSymbology) && (iSymbology < iHeight)
                        && (iHeight < iWidth) && (iWidth < iAlignment)
                        && (iAlignment < iTextPosition)) {

                    // Barcode without a length: insert the length in front of R.
                    String strPreData = strData.substring(0, iOffset);
                    String strPostData = strData.substring(iESC_R, strData.length());
                    iNumber = strPostData.length() - 1;
                    strData = strPreData + iNumber + strPostData;
                    iNewOffset += (new Integer(iNumber).toString()).length();
                    // Moves iOffset onto the R in the rebuilt string. With a prefix of p
                    // characters and an n-digit length, iNewOffset is 1 + n, so iOffset is p + n.
                    // The R branch below then proceeds with iNumber as that length.
                    iOffset = strPreData.length() + iNewOffset - 1;
                    bCanDesignateDigit = true;
                }
            } // bThrowException
        } // else

        // Branch processing by the character following digit
        if (bCanDesignateDigit == true) {
            // ESC P
            if (strData.startsWith("P", iOffset)) {
                // cut
                iNewOffset += 1;

                //Execute the command if the station was specified.
                byte[] abyCommand = createPaperCutCommand(bNumFlag, iNumber,
                        bThrowException);
                // m_iNeedFeed records what the first output of the call was. Text or a plain line
                // feed sets it to 0. A cut, bitmap, barcode or typeface change that comes first
                // sets it to 1, which getNeedFeed reports as true.
                if ((m_iNeedFeed == -1) && (abyCommand.length != 0)) {
                    m_iNeedFeed = 1;
                }
                objCommandData.append(abyCommand);
                // Counted even when createPaperCutCommand returns no bytes.
                m_objPrintStruct.setRecPaperCutCount(1);
                bEscapeSequence = true;
            } // ESC fP
            else if (strData.startsWith("fP", iOffset)) {
                // feed and cut
                iNewOffset += 2;
                //Execute command when the station was specified.
                objCommandData.append(
                        createFeedCutCommand(bNumFlag, iNumber, bThrowException));
                m_objPrintStruct.setRecPaperCutCount(1);
                bEscapeSequence = true;
            } // ESC sP
            else if (strData.startsWith("sP", iOffset)) {
                // stamp and cut
                iNewOffset += 2;
                //Execute command when the station was specified 
                objCommandData.append(
                        createStampCutCommand(bNumFlag, iNumber, bThrowException));
                m_objPrintStruct.setRecPaperCutCount(1);
                bEscapeSequence = true;
            } // ESC B
            else if (strData.startsWith("B", iOffset)) {
                // bitmap printing specification
                iNewOffset += 1;

                //Execute the command if the station was specified.
                byte[] abyCommand = createBitmapCommand(iNumber, bThrowException);
                if ((m_iNeedFeed == -1) && (abyCommand.length != 0)) {
                    m_iNeedFeed = 1;
                }
                objCommandData.append(abyCommand);
                m_objPrinterSetting.incrementTransmitImageSize(
                        abyCommand.length);
                bEscapeSequence = true;
            } // ESC lF
            else if (strData.startsWith("lF", iOffset)) {
                // feed line
                iNewOffset += 2;

                objCommandData.append(
                        createFeedLinesCommand(bNumFlag, iNumber, bThrowException));
                bEscapeSequence = true;
                m_objPrintStruct.setLineFeedCount(iNumber);
            } // ESC uF
            else if (strData.startsWith("uF", iOffset)) {
                // feed unit
                iNewOffset += 2;

                objCommandData.append(createFeedUnitsCommand(bNumFlag, iNumber,
                        bThrowException));
                bEscapeSequence = true;
            } // ESC rF
            else if (strData.startsWith("rF", iOffset)) {
                // feed reverse
                iNewOffset += 2;

                objCommandData.append(createFeedReverseCommand(bNumFlag,
                        iNumber, bThrowException));
                bEscapeSequence = true;
            } // ESC E
            else if (strData.startsWith("E", iOffset)) {
                // Embedded data
                if (bNumFlag == false) {
                    // Without a number, E embeds one character. Larger values are capped at 999.
                    iNumber = 1;
                } else if (iNumber > 999) {
                    iNumber = 999;
                }

                if (bAsterisk) {
                    iNewOffset++;
                }
                // True when fewer than iNumber characters follow the 'E'. Without an exception,
                // the count shrinks to what remains. For "ESC|3Eab", the length is 6 and 'E' is at
                // 3, so 6 <= 6 and iNumber becomes 6 - 1 - 3 = 2.
                if (strData.length() <= iOffset + iNumber) {
                    if (bThrowException) {
                        //The length of the data is short.
                        throw new PrinterCommandException(
                                JposConst.JPOS_E_ILLEGAL,
                                "Embedded data length is shorter than specified length."
                        );
                    } // if
                    else {
                        iNumber = strData.length() - 1 - iOffset;
                    }
                }
                //Offset for the data length of the parameter specified
                iNewOffset += iNumber + 1;

                if (iNumber > 0) {
                    // Acquire the specified byte data.
                    int iStart = iOffset + 1;
                    int iEnd = iStart + iNumber;
                    byte[] byData = null;
                    int iCodePage = m_objPrinterCommonProperties.getCharacterSet();
                    try {
                        // The data is encoded in the printer's character set. If that fails, the
                        // platform default charset is used.
                        byData = strData.substring(iStart, iEnd).getBytes(
                                ByteArray.getCodePageString(ByteArray.getCodePageIndex(iCodePage)));
                    } catch (Exception e) {
                        byData = strData.substring(iStart, iEnd).getBytes();
                    }
                    objCommandData.append(byData);
                    // Reported, and then cleared, by getESCCommandIncluded.
                    m_bESCCommandIncluded = true;
                } // if
                bEscapeSequence = true;
            } // ESC fT
            else if (strData.startsWith("fT", iOffset)) {
                // Font typeface specification
                if (bNumFlag == false) {
                    if (bThrowException == true) {
                        throw new PrinterCommandException(
                                JposConst.JPOS_E_FAILURE,
                                "Font set is not supported.");
                    } // if
                    else {
                        iNumber = 0;
                    }
                }

                iNewOffset += 2;

                // Compared before createFontTypefaceCommand runs, because that call may change the
                // current typeface.
                boolean bChange = iNumber != m_objPrinterSetting.getFontTypeface();

                byte[] abyCommand =
                        createFontTypefaceCommand(iNumber, bThrowException);
                // Needs a line feed if changed.
                if (bChange && (m_iNeedFeed == -1) && (abyCommand.length != 0)) {
                    m_iNeedFeed = 1;
                }
                objCommandData.append(abyCommand);

                bEscapeSequence = true;
            } // ESC uC
            else if (strData.startsWith("uC", iOffset)) {
                // Make the character underline
                //Create the escape sequence.
                iNewOffset += 2;
                objCommandData.append(createUnderlineCommand(
                        bNumFlag, iNumber, bThrowException));

                bEscapeSequence = true;

                //Save the attribute information
                m_abyAttributeUnderline = createUnderlineCommand(
                        bNumFlag, iNumber, false);
            } // ESC !uC
            else if (strData.startsWith("!uC", iOffset)) {
                // Cancel of the underline specification
                //Create the escape sequence.
                iNewOffset += 3;
                objCommandData.append(createUnderlineCommand(
                        true, 0, bThrowException));

                bEscapeSequence = true;

                //Save the attribute information
                m_abyAttributeUnderline = createUnderlineCommand(
                        true, 0, false);
            } // ESC rC
            else if (strData.startsWith("rC", iOffset)) {
                //Print color specification
                //Create the escape sequence
                iNewOffset += 2;
                objCommandData.append(createColorCommand(
                        bNumFlag, iNumber, bThrowException));

                bEscapeSequence = true;

                //Save the attribute information
                m_abyAttributeCustomColor = createColorCommand(
                        bNumFlag, iNumber, false);
            } // ESC sC
            else if (strData.startsWith("sC", iOffset)) {
                //Character shading specification
                //Create the escape sequence
                iNewOffset += 2;
                objCommandData.append(createShadingCommand(
                        bNumFlag, iNumber, bThrowException));

                bEscapeSequence = true;

                //Save the attribute information
                m_abyAttributeShading = createShadingCommand(
                        bNumFlag, iNumber, false);
            } // ESC C
            else if (strData.startsWith("C", iOffset)) {
                //Character size
                //Create the escape sequence 
                iNewOffset += 1;
                int iWidth = 1;
                int iHeight = 1;
                // Sizes 1 to 4 map to width x height as 1x1, 2x1, 1x2 and 2x2.
                switch (iNumber) {
                    case 1:
                        break;
                    case 2:
                        iWidth = 2;
                        break;
                    case 3:
                        iHeight = 2;
                        break;
                    case 4:
                        iWidth = 2;
                        iHeight = 2;
                        break;
                    default:
                        // parameter out of range
                        aiNextOffset[0] = 1;
                        if (bThrowException) {
                            throw new PrinterCommandException(
                                    JposConst.JPOS_E_ILLEGAL,
                                    "It is not escape sequence."
                            );
                        }
                        return objCommandData.getBytes();
                } // switch
                byte[] abyCommand = new byte[0];

                // Execute the command.
                try {
                    abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);
                } catch (PrinterCommandException pce) {
                    // A 106 from createFontSizeCommand is re-reported as 111. This happens
                    // whatever bThrowException is.
                    if (pce.getErrorCode() == JposConst.JPOS_E_ILLEGAL) {
                        throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, pce.getMessage());
                    } else {
                        throw pce;
                    }
                }
                objCommandData.append(abyCommand);

                bEscapeSequence = true;

                boolean bHeightDouble = false;
                if (iHeight == 2)
                    bHeightDouble = true;

                m_objESCStrikeThrough.setHeightDouble(bHeightDouble);

                //Save the attribute information
                m_abyAttributeFontSize = createFontSizeCommand(
                        iHeight, iWidth, false);
            } // ESC hC
            else if (strData.startsWith("hC", iOffset)) {

                //Horizontal magnification specification
                //Create the escape sequence
                iNewOffset += 2;
                if (bNumFlag == false) {
                    // Default value when the parameter was not specified.
                    iNumber = 1;
                } // if

                // m_aiFontSize[1] holds the height and m_aiFontSize[0] the width. hC changes only
                // the width and keeps the current height.
                objCommandData.append(createFontSizeCommand(
                        m_aiFontSize[1], iNumber, bThrowException));

                bEscapeSequence = true;

                //Save the attribute information
                m_abyAttributeFontSize = createFontSizeCommand(
                        m_aiFontSize[1], iNumber, false);
            } // ESC vC
            else if (strData.startsWith("vC", iOffset)) {
                //vertical magnification specification 
                //Create the escape sequence
                iNewOffset += 2;
                if (bNumFlag == false) {
                    // Default value when the parameter was not specified.
                    iNumber = 1;
                } // if
                // vC changes only the height and keeps the current width.
                objCommandData.append(createFontSizeCommand(
                        iNumber, m_aiFontSize[0], bThrowException));

                bEscapeSequence = true;

                boolean bHeightDouble = false;
                if (iNumber > 1)
                    bHeightDouble = true;

                m_objESCStrikeThrough.setHeightDouble(bHeightDouble);

                //Save the attribute information
                m_abyAttributeFontSize = createFontSizeCommand(
                        iNumber, m_aiFontSize[0], false);
            } // ESC fC
            else if (strData.startsWith("fC", iOffset)) {
                //RGB print color
                //Create the escape sequence
                iNewOffset += 2;
                objCommandData.append(createRGBColorCommand(
                        bNumFlag, iNumber, bThrowException));

                bEscapeSequence = true;

                //Save the attribute information
                m_abyAttributeRGBColor = createRGBColorCommand(
                        bNumFlag, iNumber, false);
            } // ESC R
            else if (strData.substring(iOffset).startsWith("R")) {
                // barcode printing specification

                // create escape sequence. 
                if (bAsterisk) {
                    iNewOffset += 1;
                }
                iNewOffset += 1;

                //The number of digits is limited to 9.
                if ((iNumber <= 999999999) && (iLoopCounter <= 9)) {
                    //After the escape sequence
                    String strAttribute = strData.substring(iOffset + 1);
                    if (strAttribute.equals("")
                            || iNumber == 0
                            || strAttribute.length() < iNumber) {
                        if (bThrowException) {
                            //The data length is short
                            throw new PrinterCommandException(
                                    JposConst.JPOS_E_ILLEGAL,
                                    "Embedded data length is shorter than specified length."
                            );
                        } // 
                        else {
                            if (iNumber == 0) {
                                //If the length was not specified, do not print.
                                aiNextOffset[0] = iNewOffset;
                                return new byte[0];
                            } // if
                            else {
                                // Correct the length to the remaining data.
                                iNumber = strAttribute.length();
                            }
                        }
                    }
                    //If parameter data is long, cut it to the length.
                    if (strAttribute.length() > iNumber) {
                        strAttribute = strAttribute.substring(0, iNumber);
                    } // if

                    // Execute the command in case the station was specified
                    byte[] abyCommand = createBarCodeCommand(
                            iNumber, strAttribute, bThrowException);
                    if ((m_iNeedFeed == -1) && (abyCommand.length != 0)) {
                        m_iNeedFeed = 1;
                    }
                    objCommandData.append(abyCommand);
                    bEscapeSequence = true;

                    //Add the parameter data length
                    iNewOffset += iNumber;
                } // if
                // Process in case the parameter is invalid
                else {
                    iNewOffset = 1;
                } // else
            } // else if
            // ESC dL
            else if (strData.startsWith("dL", iOffset)) {
                //Ruled line specification

                //Create the escape sequence 
                if (bAsterisk) {
                    iNewOffset += 1;
                }
                iNewOffset += 2;
                if (true == bNumFlag) {
                    // Limit to the upper limit value 65535.
                    if (iNumber > 65535) {
                        iNumber = 65535;
                    } // if

                    //After the escape sequence.
                    String strAttribute = strData.substring(iOffset + 2);
                    if (strAttribute.equals("")
                            || (iNumber == 0)
                            || (strAttribute.length() < iNumber)) {
                        if (bThrowException) {
                            //The data length is short
                            throw new PrinterCommandException(
                                    JposConst.JPOS_E_ILLEGAL,
                                    "Embedded data length is shorter than specified length."
                            );
                        } // 
                        else {
                            if (iNumber == 0) {
                                //If the length was not specified, do not print.
                                aiNextOffset[0] = iNewOffset;
                                return new byte[0];
                            } // if
                            else {
                                // Correct the length to the remaining data.
                                iNumber = strAttribute.length();
                            }
                        }
                    }
                    //If parameter data is long, cut it to the length.
                    if (strAttribute.length() > iNumber) {
                        strAttribute = strAttribute.substring(0, iNumber);
                    } // if

                    // Execute the command.
                    objCommandData.append(createRuledLineCommand(
                            iNumber, strAttribute, bThrowException));
                    iNewOffset += iNumber;
                    bEscapeSequence = true;
                } // if
                // Data length cannot be acquired as the parameter was abnormal.
                else {
                    iNewOffset = 1;
                } // else
            } // else if
            // ESC stC
            else if (strData.startsWith("stC", iOffset)) {
                //Character strikethrough on/off
                //Create escape sequence
                iNewOffset += 3;
                bEscapeSequence = true;
                if (bNumFlag == false) {
                    iNumber = 1;
                }//If the prameter has not been acquired, apply the default value.
                setStrikeThrough(iNumber, true, false);
            } // ESC !stC
            else if (strData.startsWith("!stC", iOffset)) {
                // Cancel the character strikethrough specification
                // Create the escape sequence
                iNewOffset += 4;
                bEscapeSequence = true;
                setStrikeThrough(0, false, false);
            }
        } // if

        // ESC R following a too long number
        else if (strData.substring(iOffset).startsWith("R")) {
            iNewOffset = 1;
        } // ESC R
        // The normal returning value. 
        aiNextOffset[0] = iNewOffset;

        // In case of error
        if ((bEscapeSequence == false) && (bThrowException == true)) {
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                    "It is not escape sequence.");
        } // if

        return objCommandData.getBytes();
    } // checkESC(String, int, int[], boolean)

    /**
     * Every alignment is emitted as the same 4-byte placeholder "ESC $ 0 0", whatever the
     * arguments. The caller records its start as length() - 4 and updateAlignment later patches
     * bytes 2 and 3 with the real position. Changing the length or layout of this command breaks
     * that offset arithmetic.
     */
    @Override
    protected byte[] createAlignmentCommand (
            int iAlignment, boolean bThrowException) throws PrinterCommandException {
        ByteArray objCommandData;
        objCommandData = new ByteArray("\u001b$\0\0");
        return objCommandData.getBytes();
    } //createAlignmentCommand(int,boolean)

    /**
     * Acquire the command which restore printer to the normal condition
     *
     * @return command for returning normal
     */
    @Override
    protected byte[] createNormalCommand() {
        ByteArray objCommandData = new ByteArray();
        // Restore printer to the default status(size, color, bold, underline,
        // italic, reverse video font and alignment
        int iStationIndex = m_objPrinterSetting.getStation();

        // Under a non-left alignment, a partly filled line is ended with CR first, so its text is
        // not affected by the reset that follows.
        if ((m_iAlignment != -1)
                && (m_iCursorPosition != 0)
                && (m_abCanCR[iStationIndex])) {
            // CR can be issued. And it is any character other than LEFT.
            objCommandData.append("\r");
            m_iCursorPosition = 0;
            m_bESC_LineFeed = true;
        }
        int iFontIndex = m_objPrinterSetting.getFontIndex();
        // A font command is issued only when typeface 0 is in use.
        if (m_objPrinterSetting.getFontTypeface() == 0) {

            objCommandData.append(
                    m_objCommandCreator.getCommandFont(iFontIndex,
                            false, 0,
                            1, 1,iStationIndex));
        }
        try {
            if (m_bBold == true) {
                objCommandData.append(createBoldCommand(false, false));
            }
            if (m_iUnderLineThickness != 0) {
                objCommandData.append(createUnderlineCommand(true, 0, false));
            }
            if ((m_aiFontSize[0] != 1) || (m_aiFontSize[1] != 1)) {
                objCommandData.append(createFontSizeCommand(1, 1, false));
            }
            if (m_bItalic == true) {
                objCommandData.append(createItalicCommand(false, false));
            }

            // The RGB colour is always reset. The custom colour is reset only when it is not 1.
            objCommandData.append(createRGBColorCommand(true, 0, false));
            if (m_iColor != 1) {
                objCommandData.append(createColorCommand(true, 1, false));
            }
            if (m_bReverseVideo == true) {
                objCommandData.append(createReverseVideoCommand(false, false));
            }
            objCommandData.append(createAlignmentCommand(-1, false));
            objCommandData.append(m_objCommandCreator.getCommandLeftMargin(
                    0, iStationIndex));
        } catch (PrinterCommandException pce) {
            // do nothing.
        }
        return objCommandData.getBytes();
    } // createNormalCommand()

    /**
     * Create the barcode print command
     *
     * @param iNumber           length of the barcode attribute
     * @param strAttribute      barcode attribute
     * @param bThrowException   TRUE: Throw the exception, FALSE: Not throw
     * @return escape sequence
     * @exception PrinterCommandException
     */
    @Override
    protected byte[] createBarCodeCommand (
            int iNumber, String strAttribute, boolean bThrowException
    ) throws PrinterCommandException {
        int iStation = m_objPrinterSetting.getStation();
        // For the slip, the selected slip sub-station decides which capabilities apply.
        if (iStation == 1) { // Case:SLIP
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        boolean bFunction =
                m_objPrinterCommonProperties.getCapStnBarCode(iStation);

        // When barcode is not supported
        if (bFunction == false) {
            if (bThrowException == true) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,
                        "BC is not supported.");
            }
            return new byte[0];
        } // if

        //Acquire "height", "Width", "Alignment", "TextPosition" and "schema".
        String strAttribute_Height = "h";
        String strAttribute_Symbology = "s";
        String strAttribute_Width = "w";
        String strAttribute_Alignment = "a";
        String strAttribute_TextPosition = "t";
        String strAttribute_StartData = "d";
        String strAttribute_EndData = "e";

        // parse attribute.
        int[] iOffset = new int[1];
        iOffset[0] = 0;

        // The string must start with 's' and end with 'e'. The barcode data is everything after
        // iOffset[0] up to, but not including, that final 'e'.
        if (strAttribute.startsWith("s") && strAttribute.endsWith("e")) {

            int iSymbology = parseBarCodeAttribute(strAttribute,
                    strAttribute_Symbology,
                    strAttribute_Height, iOffset);
            int iHeight = parseBarCodeAttribute(strAttribute,
                    strAttribute_Height,
                    strAttribute_Width, iOffset);
            int iWidth = parseBarCodeAttribute(strAttribute, strAttribute_Width,
                    strAttribute_Alignment, iOffset);
            int iAlignment = parseBarCodeAttribute(strAttribute,
                    strAttribute_Alignment,
                    strAttribute_TextPosition, iOffset);
            int iTextPosition = parseBarCodeAttribute(strAttribute,
                    strAttribute_TextPosition,
                    strAttribute_StartData, iOffset);
            int iStartIndex = iOffset[0];
            int iEndIndex = strAttribute.length() - 1;

            if (iSymbology < 0 || iHeight <= 0 || iWidth <= 0
                    || iStartIndex < 0 || iEndIndex < 0
                    || iStartIndex > iEndIndex) {

                // the process is parameter invalid
                if (bThrowException) {
                    throw new PrinterCommandException(
                            JposConst.JPOS_E_ILLEGAL,
                            "Embedded attribute is invalid. It does not match the attribute specification."
                    );
                } // if
                else {
                    return new byte[0];
                } // else
            } // if

            // Acquire the barcode data
            String strBarCodeData = strAttribute.substring(iStartIndex + 1,
                    iEndIndex);

            // Check supportive of barcode rotation processing
            int iRotationMode = m_objPrinterSetting.getRotationMode();
            int[] aiBarCodeRotationList =
                    m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);

            if (iRotationMode == POSPrinterConst.PTR_RP_LEFT90 ||
                    iRotationMode == POSPrinterConst.PTR_RP_RIGHT90) {
                boolean bSupport = false;
                for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
                    if (aiBarCodeRotationList[iCount] == iRotationMode) {
                        bSupport = true;
                        break;
                    }
                }
                if (bSupport == false) {
                    if (bThrowException == true) {
                        throw new PrinterCommandException(-1,
                                "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                    } // if
                    else {
                        return new byte[0];
                    } // else
                }
            }
            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                boolean bSupport = false;
                for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
                    if (aiBarCodeRotationList[iCount] == iRotationMode) {
                        bSupport = true;
                        break;
                    }
                }
                if (bSupport == false) {
                    if (bThrowException == true) {
                        throw new PrinterCommandException(-1,
                                "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                    } // if
                    else {
                        return new byte[0];
                    } // else
                }
            }

            // Process In case of journal only
            if (iStation == 4) {
                if (bThrowException == true) {
                    throw new PrinterCommandException(
                            JposConst.JPOS_E_FAILURE,
                            "BC is not supported.");
                } // if
                else {
                    return new byte[0];
                } // else
            } // if

            //Variable definition
            ByteArray objCommandData = new ByteArray();

            // If the line has characters, insert LF

            if (m_iCursorPosition != 0) {
                feedLine("\n", m_objTempCommandData);
            } // if

            // Rotation specification check
            boolean bAddRotateCommand = false;
            if (iRotationMode != POSPrinterConst.PTR_RP_NORMAL) {
                bAddRotateCommand = true;
            } // if

            // Create the barcode data.
            byte[] abyCommand = new byte[0];
            BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
            BarCodeCommandStruct objCommandStruct = null;
            try {
                m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

                objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(
                        iStation,
                        iHeight,
                        iWidth,
                        iAlignment,
                        iTextPosition,
                        iRotationMode
                );

                // Convert barcode data to byte array
                byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);

                // Acquire barcode print command
                objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(
                        iSymbology, abyBarCodeData, bAddRotateCommand
                );
                abyCommand = objCommandStruct.getCommand();
            } catch (IllegalParameterException ile) {
                // the command is invalid
                if (bThrowException == true) {
                    throw new PrinterCommandException(
                            JposConst.JPOS_E_ILLEGAL,
                            "Embedded attribute is invalid. It does not match the attribute specification."
                    );
                } // if
                else {
                    return new byte[0];
                } // else
            } catch (PrintBarCodeException pbce) {
                // the command is invalid
                if (bThrowException == true) {
                    throw new PrinterCommandException(
                            JposConst.JPOS_E_ILLEGAL,
                            "Embedded attribute is invalid. It does not match the attribute specification."
                    );
                } // if
                else {
                    return new byte[0];
                } // else
            } catch (Exception e) {
                if (bThrowException == true) {
                    throw new PrinterCommandException(
                            -1,
                            "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
                } // if
                else {
                    return new byte[0];
                } // else
            }

            // Update the print statistics.
            m_objPrintStruct.setCharPrintedCount(
                    objCommandStruct.getHeight(), objCommandStruct.getWidth(),
                    m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
                    m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
                    m_objPrinterSetting.getLineSpacing());
            m_objPrintStruct.setBarCodePrintedCount(1);

            // No command was created.
            if (abyCommand.length == 0) {
                return new byte[0];
            }

            // Upside-down command
            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                // Start creating the upside-down command
                objCommandData.append(
                        m_objCommandCreator.getCommandUpsideDown(false));
            } // print rotation specification
            // Alignment command
            if (m_iAlignment != -1) {
                if (m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
                    // alignment setting
                    objCommandData.append(
                            m_objCommandCreator.getCommandAlignment(-1, iStation));
                }
            }
            objCommandData.append(abyCommand);
            // Upside-down command
            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                // Upside-down print Finish creating the command
                objCommandData.append(
                        m_objCommandCreator.getCommandUpsideDown(true));
            } // print rotation specification

            iStation = m_objPrinterSetting.getStation();
            if (iStation == 1) {
                iStation = m_objPrinterSetting.getSlipSelection();
            }
            // Return if it's journal
            if (iStation == 4) {
                return new byte[0];
            }

            // The barcode ends the line, so the next text starts at column 0.
            m_bESC_LineFeed = true;
            m_iCursorPosition = 0;
            return objCommandData.getBytes();
        } // if
        // When the barcode command was unsuitable
        else {
            if (bThrowException == true) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification."
                );
            } // if
            else {
                return new byte[0];
            } // else
        }
    } // createBarCodeCommand(int, String, boolean)

    /**
     * Builds the print command for stored bitmap 1 to 20. A text line in progress is first ended
     * in the caller's buffer, and cursor and statistics are updated on success.
     */
    @Override
    protected byte[] createBitmapCommand(
            int iNumber,
            boolean bThrowException
    ) throws PrinterCommandException {
        int iStation = m_objPrinterSetting.getStation();
        if (iStation == 1) { // Case:SLIP
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        boolean bFunction =
                m_objPrinterCommonProperties.getCapStnBitmap(iStation);

        // when the bitmap cannot be printed
        if (bFunction == false) {
            if (bThrowException == true) {
                throw new PrinterCommandException(
                        JposConst.JPOS_E_FAILURE,
                        "Bitmap print is not supported.");
            } // if
            else {
                return new byte[0];
            } // else
        } // if
        if ((iNumber < 1) || (iNumber > 20)) {
            if (bThrowException == true) {
                throw new PrinterCommandException(
                        JposConst.JPOS_E_FAILURE,
                        "Bitmap number is not supported.");
            } // if
            else {
                return new byte[0];
            } // else
        } // if

        int iRotationMode = m_objPrinterSetting.getRotationMode();
        int[] aiBitmapRotationList =
                m_objPrinterCommonProperties.getStnBitmapRotationList(iStation);

        // No command is created for 90 degree rotation.
        if (iRotationMode == POSPrinterConst.PTR_RP_LEFT90 ||
                iRotationMode == POSPrinterConst.PTR_RP_RIGHT90) {
            boolean bSupport = false;
            for (int iCount = 0; iCount < aiBitmapRotationList.length; iCount++) {
                if (aiBitmapRotationList[iCount] == iRotationMode) {
                    bSupport = true;
                    break;
                }
            }
            if (bSupport == false) {
                if (bThrowException == true) {
                    throw new PrinterCommandException(-1,
                            "CommonAnalyzeESCSequence.createBitmapCommand.Rotate90");
                } // if
            }
            return new byte[0];
        } // BMPfile rotation check

        int iRotateModeForImage = 1;

        if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
            boolean bSupport = false;
            for (int iCount = 0; iCount < aiBitmapRotationList.length; iCount++) {
                if (aiBitmapRotationList[iCount] == iRotationMode) {
                    bSupport = true;
                    break;
                }
            }
            if (bSupport == false) {
                if (bThrowException == true) {
                    throw new PrinterCommandException(-1,
                            "CommonAnalyzeESCSequence.createBitmapCommand.Rotate180");
                } // if
                else {
                    return new byte[0];
                } // else
            }
            iRotateModeForImage = 259;
        } // BMP file rotation upside-down check

        // Process in case of Journal only
        if (iStation == 4) {
            if (bThrowException == true) {
                throw new PrinterCommandException(
                        JposConst.JPOS_E_FAILURE,
                        "Bitmap print is not supported.");
            } // if
            else {
                return new byte[0];
            } // else
        } // if

        //Variable definition
        ByteArray objCommandData = new ByteArray();

        // If the line has characters, insert LF
        if (m_iCursorPosition != 0) {
            feedLine("\n", m_objTempCommandData);
        }

        // Acquire the print command.
        byte[] abyCommand = new byte[0];
        try {
            abyCommand =
                    m_objSetBitmap.getPrintingCommand(iNumber, iRotateModeForImage);
        } catch (Exception e) {
            // In case of failing to acquire the command, nothing is printed.
        }

        // No command was created.
        if (abyCommand.length == 0) {
            return new byte[0];
        }

        // Upside-down command
        boolean bResetUpsideDown = true;
        if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
            try {
                SidewayPrintImageStruct objSidewayImageStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);
                if (objSidewayImageStruct != null) {
                    int iCommandType = objSidewayImageStruct.getCommandType();
                    // Some image command types do not use the upside-down command.
                    if (((iCommandType & 0x100) == 256)
                            || ((iCommandType & 0x300) == 768)) {
                        bResetUpsideDown = false;
                    }
                }
            } // try
            catch (Exception e) {
                // Ignored.
            } // catch
        } // if
        // Print rotation specification
        if ((iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) && bResetUpsideDown) {
            // Start creating the upside-down command
            objCommandData.append(
                    m_objCommandCreator.getCommandUpsideDown(false));
        } // print rotation specification
        // Alignment command
        if (m_iAlignment != -1) {
            if (m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
                // Align setting
                objCommandData.append(
                        m_objCommandCreator.getCommandAlignment(-1, iStation));
            } // if
        } // if alignment specification

        objCommandData.append(abyCommand);

        if ((iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) && bResetUpsideDown) {
            // Finish creating the upside-down command
            objCommandData.append(
                    m_objCommandCreator.getCommandUpsideDown(true));
        } // print rotation specification

        m_bESC_LineFeed = true;
        m_iCursorPosition = 0;

        // Update the print statistics.
        SidewayPrintImageStruct objSidewayStruct = null;
        try {
            objSidewayStruct =
                    m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);

            // Statistics use the sideways image data for mode 258. If that data cannot be read,
            // the statistics are left unchanged.
            m_objPrintStruct.setCharPrintedCount(
                    objSidewayStruct.getDotHeight(),
                    objSidewayStruct.getDotHeight(),
                    objSidewayStruct.getDotWidth(),
                    m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
                    m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
                    m_objPrinterSetting.getLineSpacing()
            );
        } // try
        catch (Exception e) {
            // Ignored.
        } // catch

        return objCommandData.getBytes();
    } // createBitmapCommand(int, boolean)

    /***
     * Acquire the command which restore printer to the normal condition
     *
     * @return Normal command
     */
    protected byte[] createNormalAttributeCommand() {
        ByteArray objCommandData = new ByteArray();
        // Restore printer to the default status(size, color, bold, underline,italic and reverse video font)
        int iStationIndex = m_objPrinterSetting.getStation();

        if ((m_iAlignment != -1)
                && (m_iCursorPosition != 0)
                && (m_abCanCR[iStationIndex])) {
            // CR can be issued. And it is any character other than LEFT.
            objCommandData.append("\r");
            m_iCursorPosition = 0;
            m_bESC_LineFeed = true;
        }
        int iFontIndex = m_objPrinterSetting.getFontIndex();

        if (m_objPrinterSetting.getFontTypeface() == 0) {

            objCommandData.append(m_objCommandCreator.getCommandFont(iFontIndex, false, 0, 1, 1,iStationIndex));
        }
        try {
            if (m_bBold == true) {
                objCommandData.append(createBoldCommand(false, false));
            }
            if (m_iUnderLineThickness != 0) {
                objCommandData.append(createUnderlineCommand(true, 0, false));
            }
            if ((m_aiFontSize[0] != 1) || (m_aiFontSize[1] != 1)) {
                objCommandData.append(createFontSizeCommand(1, 1, false));
            }
            if (m_bItalic == true) {
                objCommandData.append(createItalicCommand(false, false));
            }

            objCommandData.append(createRGBColorCommand(true, 0, false));
            if (m_iColor != 1) {
                objCommandData.append(createColorCommand(true, 1, false));
            }
            if (m_bReverseVideo == true) {
                objCommandData.append(createReverseVideoCommand(false, false));
            }
        } catch (PrinterCommandException pce) {
            // do nothing.
        }
        return objCommandData.getBytes();
    } //createNormalAttributeCommand()

    /**
     * Write the position for the current alignment into the pending alignment command.
     *
     * @param  objCommandData  command data holding the alignment command
     */
    protected void updateAlignment(ByteArray objCommandData) {

        // Positions are written only when this call saw an explicit cA, rA or lA. Otherwise the
        // placeholders keep position 0.
        if (m_bAbsoluteAlign) {
            //行幅合わせコマンドがない場合何もしない

            if (m_iAlignmentCommandOffset != -1) {
                int iCommandParam = 0;
                int iMaxSize = m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation());
                if (m_iBeforAlignment == -3) {
                    iCommandParam = iMaxSize - m_iAlignmentStringWidth;
                } else if (m_iBeforAlignment == -2) {
                    iCommandParam = (iMaxSize - m_iAlignmentStringWidth) / 2;
                } else if (m_iBeforAlignment == -1) {
                    iCommandParam = 0;
                }
                objCommandData.setAt(m_iAlignmentCommandOffset + 2,
                        iCommandParam & 0x00FF);
                objCommandData.setAt(m_iAlignmentCommandOffset + 3,
                        (iCommandParam & 0xFF00) >> 8);
                // A strike-through offset larger than the strike-through object's command length
                // is treated as pointing into objCommandData. A smaller one is handed to
                // m_objESCStrikeThrough to patch inside its own buffer.
                if (m_iStrikeThroughAlignmentCommandOffset > m_objESCStrikeThrough.getCommandLength()) {
                    objCommandData.setAt(m_iStrikeThroughAlignmentCommandOffset + 2,
                            iCommandParam & 0x00FF);
                    objCommandData.setAt(
                            m_iStrikeThroughAlignmentCommandOffset + 3,
                            (iCommandParam & 0xFF00) >> 8);
                } else {
                    m_objESCStrikeThrough.updateAlignment(m_iStrikeThroughAlignmentCommandOffset,
                            iCommandParam);
                }
            }
        }
        // This cleanup runs even when nothing was patched. Afterwards no placeholder is pending,
        // and the alignment now in force becomes the reference for the next one.
        m_iStrikeThroughAlignmentCommandOffset = -1;
        m_iAlignmentCommandOffset = -1;
        m_iAlignmentStringWidth = 0;
        m_iBeforAlignment = m_iAlignment;

    }

    /**
     * Create the command of "feed cut".
     *
     * @param  bNumFlag
     * whether the number parameter was specified
     * @param  iNumber
     * number parameter
     * @param  bThrowException
     * TRUE: Error, FALSE:other than TRUE process
     *
     * @return     printing command.
     * @exception
     * PrinterCommandException
     */
    @Override
    protected byte[] createFeedCutCommand(
            boolean bNumFlag,
            int iNumber,
            boolean bThrowException
    ) throws PrinterCommandException {
        // Whether the receipt station uses the cutter function B.
        boolean bFuncB = false;
        int iStation = m_objPrinterSetting.getStation();
        if ((iStation == 0) && ((
                m_objDeviceCapabilityStruct.getARPFunction(iStation) & 0x01) == 0x01)) {
            bFuncB = true;
        }

        ByteArray objCutCommand = new ByteArray();
        // The plain cut command is built in both cases, so its exceptions are raised even when
        // function B is used.
        objCutCommand.append(createPaperCutCommand(bNumFlag, iNumber,
                bThrowException));

        ByteArray objCommandData = new ByteArray();
        m_iBeforAlignment = m_iAlignment;
        int iDistanceHeadToCutter = m_objDeviceCapabilityStruct.getDistanceHeadToCutter(iStation);
        if (bFuncB) {
            // With function B, the cutter command receives the head-to-cutter distance itself, so
            // the preceding unit feed is 0. Without it, the paper is fed by that distance and then
            // cut.
            objCommandData.append(m_objCommandCreator.getCommandUnitFeed(0));
            objCommandData.append(m_objCommandCreator.getCommandCutterFuncB(
                    iNumber, iDistanceHeadToCutter));
        } else {
            objCommandData.append(m_objCommandCreator.getCommandUnitFeed(
                    iDistanceHeadToCutter));
            objCommandData.append(objCutCommand.getBytes());
        }
        m_bESC_LineFeed = true;
        m_iCursorPosition = 0;
        // Unlike a plain cut, a feed-and-cut as the first output marks that no extra feed is
        // needed.
        if ((objCommandData.length() != 0) && (m_iNeedFeed == -1)) {
            m_iNeedFeed = 0;
        }

        return objCommandData.getBytes();
    }

    /**
     * Appends the line-end character. Under a non-left alignment, it also closes the pending
     * placeholder using the current alignment.
     */
    protected void feedLine(
            String feedCommand, ByteArray objCommandData
    ) throws PrinterCommandException {
        objCommandData.append(feedCommand);
        // Update the pending alignment command at the line end.
        if (m_iAlignment != -1) {
            m_iBeforAlignment = m_iAlignment;
            updateAlignment(objCommandData);
        }

        // Initialize the alignment command width.
        m_iAlignmentStringWidth = 0;
    }

    /**
     * Clears per-call state and collaborators. The Kanji and CR flags become false for all three
     * station slots. Until the command creator is set again, createPrintCommand returns an empty
     * array.
     */
    protected void resetInstance() {
        if (m_iAlignment != -1) {
            //Initialize the alignment command width
            m_iAlignmentStringWidth = 0;
            m_iAlignmentCommandOffset = -1;
        }
        m_objDeviceCapabilityStruct = null;
        m_objPrinterSetting = null;
        m_objSetBitmap = null;
        m_objCommandCreator = null;
        m_objPrinterCommonProperties = null;
        m_iCursorPosition = 0;
        m_abKanji = new boolean[3];
        m_abCanCR = new boolean[3];
        //Initialize the character attributes. 
        m_bBold = false;
        m_iUnderLineThickness = 0;
        m_bItalic = false;
        m_iColor = 1;
        m_bReverseVideo = false;
        // Reset the font size.
        m_aiFontSize = new int[]{1, 1};
        m_iAlignment = -1;
        m_iLogoType = 0;
    }

    /**
     * Read-and-clear: true only when a cut, bitmap, barcode or typeface change was the first
     * output. An unset value is reported as false.
     */
    @Override
    public boolean getNeedFeed() {
        int iRet = m_iNeedFeed;
        m_iNeedFeed = 0;
        return iRet == 1;
    }

    /**
     * Read-and-clear: true when an ESC E sequence embedded data since the last query.
     */
    @Override
    public boolean getESCCommandIncluded() {
        boolean bESCCommandIncluded = m_bESCCommandIncluded;
        m_bESCCommandIncluded = false;
        return bESCCommandIncluded;
    }
}
