/*
 * Turns a print string with embedded ESC '|' sequences into printer bytes. Text runs are encoded
 * through a UnicodeByteArray under the device code page, and as double-byte kanji runs when the
 * character set list offers code page 932, 936 or 950. createPrintCommand scans the string once,
 * holding the start of a pending text run and flushing it whenever the byte class changes, a line
 * ends, an escape sequence or registered control character appears, or the width passes the line
 * width. Inherited cursor, width, strike-through and statistics fields are updated along the way.
 * createBarCodeCommand builds one embedded barcode command, and the check methods decide which
 * characters count as double-byte.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CommonAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontDeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnicodeCharacterControl;

import jpos.JposConst;

public class UnicodeAnalyzeESCSequence extends CommonAnalyzeESCSequence {
    /**
     * Passed to every UnicodeByteArray built by createPrintCommand via setDeviceInfoName; it stays
     * empty until setDeviceInfoFileName is called, so the setter must run before the first print
     * call for the value to take effect.
     */
    private String m_strDeviceInfoFileName = "";
    /**
     * Optional. While it is null, no character takes the registered-character branch of
     * createPrintCommand, and every character goes through normal text encoding.
     */
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

    public void setDeviceInfoFileName(String strDeviceInfoFileName) {
        // Only stores the name; it is read when the next createPrintCommand builds its byte array,
        // not at this point.
        this.m_strDeviceInfoFileName = strDeviceInfoFileName;
    }

    public void setUnicodeCharacterControl(UnicodeCharacterControl uinfo) {
        // Replaces the object consulted for registered characters; passing null turns that branch
        // off for later calls.
        this.m_objUnicodeCharacterControl = uinfo;
    }

    /**
     * Returns the bytes for one print string and leaves the encoder's character table,
     * international charset and kanji mode in the printer setting for the next call. A null data
     * string is rejected with code 1004. An empty string, or a missing command creator, yields an
     * empty array. The setting argument must be a UnicodePrinterSetting, because it is cast to
     * that type below.
     */
    public byte[] createPrintCommand(String strPrintData, PrinterCommonProperties objPrinterCommonProperties, BasePrinterSetting objPrinterSetting) throws IllegalParameterException, PrinterCommandException {
        byte[] emptyBytes = new byte[0];
        // Zero means the character set list holds none of the double-byte code pages; later code
        // keys kanji mode, registered-character commands and double-byte detection off this value.
        int _2byte_codepage = 0;
        boolean b2bytecp_found = false;
        int[] _cslist = objPrinterCommonProperties.getCharacterSetList();
        // Keeps the first of 932, 936 or 950 in list order and stops there. For example, the list
        // {437, 936, 932} gives 936, and {437, 850} leaves 0.
        for (int i = 0; i < _cslist.length; i++) {

            switch (_cslist[i]) {
                case 932:
                case 936:
                case 950:
                    b2bytecp_found = true;
                    _2byte_codepage = _cslist[i];
                    break;
            }
            if (b2bytecp_found == true) {
                break;
            }
        }

        if (strPrintData == null) {
            throw new IllegalParameterException(1004, "strData");
        }

        // An empty string still replaces the statistics struct, so counts from a previous call are
        // not carried over, and it returns before the remaining arguments are checked.
        if (strPrintData.equals("")) {
            this.m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
            return emptyBytes;
        }

        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterProperties");
        }

        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }

        if (this.m_objCommandCreator == null) {
            return emptyBytes;
        }

        // Stored in inherited fields because checkESC, the attribute helpers and
        // createBarCodeCommand read the setting and properties from there rather than from
        // parameters.
        this.m_objPrinterSetting = objPrinterSetting;
        this.m_objPrinterCommonProperties = objPrinterCommonProperties;

        // i is the index in strData where the pending, not yet encoded text run starts, or -1 when
        // none is pending. b2byte tells whether that run is encoded as kanji. bFirstChar forces
        // the class decision on the first printable character.
        int i = -1;
        boolean bFirstChar = true;
        boolean b2byte = false;
        // Stays -1 until any text, registered character or line end is seen. Each such place sets
        // it to 0 only from -1, so a value set elsewhere is not overwritten here.
        this.m_iNeedFeed = -1;
        int iStation = this.m_objPrinterSetting.getStation();
        this.m_objPrintStruct = new StatisticsPrintStruct(iStation);
        this.m_objPrintStruct.resetCountData();

        resetCharacterAttribute();

        String strData = strPrintData;
        int iDataLength = strData.length();

        UnicodeByteArray ba = new UnicodeByteArray();
        // Byte offset in ba where the current output line begins. It is reset after each emitted
        // newline so that a command can later be inserted in front of the whole line.
        int iLineStart = 0; // start of the current line

        // フォントのコードページを設定する
        if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
            int fontCodePage;
            fontCodePage = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStation, m_objPrinterSetting.getFontIndex());
            // A flexible font code page of -1 means the device defines none for this station and
            // font index, so the common character set is used, as it is for devices without
            // extended font capability.
            if (fontCodePage != -1) {
                ba.setCodePage(fontCodePage);
            } else {
                ba.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        } else {
            ba.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
        }

        // These values are written back at the end of the call, so each call starts from the
        // encoder state the previous call left.
        ba.setCharacterTable(((UnicodePrinterSetting) this.m_objPrinterSetting).getCharacterTableForUnicode());
        ba.setInternationalCharset(((UnicodePrinterSetting) this.m_objPrinterSetting).getInternationalCharForUnicode());
        // 2バイトコードページが無い場合は漢字モードを0とする
        if (_2byte_codepage == 0) {
            // Without a double-byte code page, any saved kanji mode is ignored and 0 is used.
            // Because it is saved again at the end, the setting then holds 0.
            ba.setKanjiMode(0);
        } else {
            ba.setKanjiMode(((UnicodePrinterSetting) this.m_objPrinterSetting).getKanjiModeForUnicode());
        }
        ba.setDeviceInfoName(m_strDeviceInfoFileName);
        ba.setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());

        // The strike-through helper gets the whole string and the same encoding parameters as ba,
        // and its data is seeded with the current attribute command. After each line end it is
        // re-initialized and re-seeded in the same way.
        this.m_objESCStrikeThrough.setStrikeThroughSupported(this.m_objDeviceCapabilityStruct.getStrikeThrough(iStation));
        this.m_objESCStrikeThrough.initialize(strPrintData
                , this.m_objDeviceCapabilityStruct.getHeadType(iStation), ba.getCodePage(), ba.getCharacterTable()
                , ba.getInternationalCharset(), ba.getKanjiMode(), _2byte_codepage
                , this.m_objDeviceCapabilityStruct.getTwoByteCharacter());
        this.m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
        String bf = "";
        // Upper bound for m_iWidthCursor. A character whose width times font size would push the
        // cursor past it starts a new line.
        int iMaxLineWidth = objPrinterCommonProperties.getStnLineWidth(iStation);
        this.m_bFirstData = false;
        char cVal = 0;
        // k can jump ahead, by the length an escape sequence reports and over a CR that follows an
        // LF. strData can grow when a logo is inserted, which is why iDataLength is refreshed
        // there.
        for (int k = 0; k < iDataLength; k++) {
            cVal = strData.charAt(k);

            // On LF, the pending run is flushed. The command is inserted at iLineStart only while
            // m_balignmentcheck is false, so it comes before all bytes of that line. After that
            // the strike-through command and attributes are re-emitted, the helper is reset and
            // the cursors are cleared. A CR right after the LF is consumed, so "\n\r" gives one
            // break, and each LF counts one line feed.
            if (cVal == '\n') {
                if (i != -1) {
                    if (this.m_balignmentcheck == false) {
                        byte[] b1 = {0x1b, 0x61, 0};
                        // Inserted at the start of the current line.
                        ba.insert(iLineStart, b1);
                    }

                    String bf_sub = extractStringData(strData, i, k);
                    if (b2byte) {
                        ba.append_Kanji(bf_sub, _2byte_codepage);
                    } else {
                        ba.append_Unicode(bf_sub);
                    }
                    this.m_objESCStrikeThrough.addStrikeThroughData(bf_sub, b2byte);

                    i = -1;
                    this.m_balignmentcheck = false;
                }
                // When strike-through is active, its command for the finished line is emitted
                // before the newline, followed by the attribute command so that the attributes
                // still hold after it.
                if (this.m_objESCStrikeThrough.getStrikeThroughEnable()) {
                    ba.append(m_objESCStrikeThrough.getStrikeThroughCommand(ba.getCharacterTable()));

                    byte[] abyCmd = this.getAttributeCommand();
                    ba.append(abyCmd);
                }
                this.m_objESCStrikeThrough.initialize();
                this.m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                ba.append("\n");
                iLineStart = ba.length();
                this.m_iWidthCursor = 0;
                this.m_iCursorPosition = 0;
                if (this.m_iNeedFeed == -1) {
                    this.m_iNeedFeed = 0;
                }
                // The bounds test comes first so that charAt(k + 1) is never read past the end.
                // For "A\n\rB", the CR at index 2 is skipped and B starts the next line.
                if (k < iDataLength - 1
                        && strData.charAt(k + 1) == '\r') {
                    k++;
                }
                this.m_objPrintStruct.setLineFeedCount(1);
            } else if (cVal == '\r') {

                // A CR flushes the pending run. It ends the line only when the cursor is not at
                // column 0 and the next character is not LF. For "AB\rCD" a newline is written
                // between AB and CD. For "AB\r\n" the CR does nothing and the LF makes the break.
                // A leading CR is ignored.
                if (i != -1) {
                    String bf_sub = extractStringData(strData, i, k);
                    if (b2byte) {
                        ba.append_Kanji(bf_sub, _2byte_codepage);
                    } else {
                        ba.append_Unicode(bf_sub);
                    }
                    this.m_objESCStrikeThrough.addStrikeThroughData(bf_sub, b2byte);
                    i = -1;
                }
                if (this.m_iCursorPosition != 0) {
                    if ((k >= iDataLength - 1) || (strData.charAt(k + 1) != '\n')) {
                        if (this.m_objESCStrikeThrough.getStrikeThroughEnable()) {
                            ba.append(m_objESCStrikeThrough.getStrikeThroughCommand(ba.getCharacterTable()));
                            byte[] abyCmd = this.getAttributeCommand();
                            ba.append(abyCmd);
                        }
                        this.m_objESCStrikeThrough.initialize();
                        this.m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        this.m_iWidthCursor = 0;
                        // Both branches append a newline. Only when the station cannot take a CR
                        // (m_abCanCR false) is a line feed counted in the statistics.
                        if (this.m_abCanCR[iStation]) {
                            ba.append("\n");
                            if (this.m_iNeedFeed == -1) {
                                this.m_iNeedFeed = 0;
                            }
                        } else {
                            ba.append("\n");
                            this.m_objPrintStruct.setLineFeedCount(1);
                            if (this.m_iNeedFeed == -1) {
                                this.m_iNeedFeed = 0;
                            }
                        }
                        this.m_iCursorPosition = 0;
                    }
                }
            } else {
                // The two-character ESC '|' prefix starts an embedded sequence. Pending text is
                // flushed first so that the sequence bytes land after it. checkESC parses from k +
                // 2 and reports in iCntR[0] how far k must move.
                if (strData.startsWith("\u001b|", k)) {
                    if (i != -1) {
                        String bf_sub = extractStringData(strData, i, k);
                        if (b2byte) {
                            ba.append_Kanji(bf_sub, _2byte_codepage);
                        } else {
                            ba.append_Unicode(bf_sub);
                        }
                        this.m_objESCStrikeThrough.addStrikeThroughData(bf_sub, b2byte);
                        i = -1;
                    }
                    int[] iCntR = new int[1];
                    try {
                        int num = 2;
                        // Cleared before checkESC so that a true value afterwards comes from this
                        // sequence. createBarCodeCommand sets it, for example. When it is true,
                        // the strike-through line is closed as at a newline, and the sequence
                        // bytes are not added to the strike-through data.
                        this.m_bESC_LineFeed = false;
                        byte[] cre_ESCcmd = this.checkESC(strData, k + num, iCntR, false);
                        if (this.m_bESC_LineFeed) {
                            if (this.m_objESCStrikeThrough.getStrikeThroughEnable()) {
                                ba.append(m_objESCStrikeThrough.getStrikeThroughCommand(ba.getCharacterTable()));
                                byte[] abyCmd = this.getAttributeCommand();
                                ba.append(abyCmd);
                            }
                            this.m_objESCStrikeThrough.initialize();
                            this.m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                            this.m_iWidthCursor = 0;
                        }
                        ba.append(cre_ESCcmd);
                        if (this.m_bESC_LineFeed == false) {
                            this.m_objESCStrikeThrough.addStrikeThroughData(cre_ESCcmd);
                        }
                    } catch (PrinterCommandException e) {
                    }
                    // A reported length above 1 marks the setting as holding an escape sequence.
                    if (iCntR[0] > 1) {
                        this.m_objPrinterSetting.setIncludeEscSequence(1);
                    }
                    k += iCntR[0];
                    // A non-zero logo type makes insertLogo splice data into strData after the
                    // sequence, at k + 1. The loop's next step then reads from there, so the
                    // length is refreshed.
                    if (this.m_iLogoType != 0) {
                        strData = insertLogo(strData, k + 1, this.m_iLogoType);
                        iDataLength = strData.length();
                    }
                } else if ((this.m_objUnicodeCharacterControl != null)
                        && (this.m_objUnicodeCharacterControl.isRegistered(cVal))) {
                    // A registered character is sent as the command the control object returns
                    // rather than through the text encoder, so any pending run is flushed first
                    // and no new run is started.
                    if (i != -1) {
                        String bf_sub = extractStringData(strData, i, k);
                        if (b2byte) {
                            ba.append_Kanji(bf_sub, _2byte_codepage);
                        } else {
                            ba.append_Unicode(bf_sub);
                        }
                        this.m_objESCStrikeThrough.addStrikeThroughData(bf_sub, b2byte);
                        i = -1;
                    }
                    int iSet = ba.getISetInfo();
                    int iTable = ba.getTableInfo();
                    int iKanji = ba.getKanjiMode();
                    byte[] cmd = new byte[0];
                    // The values 65535 for set and table, and -1 for kanji mode, are replaced
                    // before the lookup. Kanji mode becomes 2 when a double-byte code page was
                    // found and 0 otherwise.
                    if (iSet == 65535) {
                        iSet = 0;
                    }
                    if (iTable == 65535) {
                        iTable = 0;
                    }
                    if (iKanji == -1) {
                        if (_2byte_codepage != 0) {
                            iKanji = 2;
                        } else {
                            iKanji = 0;
                        }
                    }
                    cmd = this.m_objUnicodeCharacterControl.getCommand(cVal, iSet, iTable, iKanji);
                    this.m_bFirstData = true;
                    if (this.m_iNeedFeed == -1) {
                        this.m_iNeedFeed = 0;
                    }
                    // Counts as one printed character. isWordChar picks the double-byte width, and
                    // b2byte records which class the character belongs to.
                    this.m_iCursorPosition += 1;
                    this.m_objPrintStruct.setCharPrintedCount(1);
                    int iFontSize = this.m_aiFontSize[0];
                    int iCurCharWidth = this.m_objPrinterSetting.getCurrentCharWidth();
                    if (!this.m_objUnicodeCharacterControl.isWordChar(cVal)) {
                        b2byte = false;
                    } else {
                        b2byte = true;
                        iCurCharWidth = this.m_objPrinterSetting.getCurrent2ByteCharWidth();
                    }
                    // Wrapping is checked only while strike-through processing is enabled. With
                    // m_iWidthCursor 540, width 12, font size 2 and a max of 576: 540 + 24 = 564
                    // does not wrap. At 564, 588 exceeds 576, so a newline is written before the
                    // character and the cursor restarts at 24.
                    if (this.m_objESCStrikeThrough.getStrikeThroughProcessingEnable()) {
                        if (this.m_iWidthCursor + iCurCharWidth * iFontSize > iMaxLineWidth) {
                            if (i != -1) {
                                if (this.m_balignmentcheck == false) {
                                    byte[] b1 = {0x1b, 0x61, 0};
                                    ba.insert(iLineStart, b1);
                                }
                                String bf_sub = extractStringData(strData, i, k);
                                if (b2byte) {
                                    ba.append_Kanji(bf_sub, _2byte_codepage);
                                } else {
                                    ba.append_Unicode(bf_sub);
                                }
                                this.m_objESCStrikeThrough.addStrikeThroughData(bf_sub, b2byte);
                                i = -1;
                                this.m_balignmentcheck = false;
                            }
                            if (this.m_objESCStrikeThrough.getStrikeThroughEnable()) {
                                ba.append(m_objESCStrikeThrough.getStrikeThroughCommand(ba.getCharacterTable()));
                                byte[] abyCmd = this.getAttributeCommand();
                                ba.append(abyCmd);
                            }
                            this.m_objESCStrikeThrough.initialize();
                            this.m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                            ba.append("\n");
                            iLineStart = ba.length();
                            this.m_iCursorPosition = 0;
                            if (this.m_iNeedFeed == -1) {
                                this.m_iNeedFeed = 0;
                            }
                            this.m_iWidthCursor = 0;
                        }
                        this.m_iWidthCursor += iCurCharWidth * iFontSize;
                    }
                    ba.append(cmd);
                    // In the strike-through data the character is recorded as a single space
                    // flagged with b2byte.
                    this.m_objESCStrikeThrough.addStrikeThroughData(' ', b2byte);
                } else if (cVal > 31) {
                    // Printable characters only extend the pending run. The encoding happens when
                    // the run is flushed. For statistics, ASCII '!' to '~' counts here, a
                    // double-byte character counts below, and any other single-byte character,
                    // including space, counts in the else branch.
                    this.m_bFirstData = true;
                    if (this.m_iNeedFeed == -1) {
                        this.m_iNeedFeed = 0;
                    }
                    this.m_iCursorPosition += 1;
                    if ((cVal >= '!')
                            && (cVal <= '~')) {
                        this.m_objPrintStruct.setCharPrintedCount(1);
                    }
                    int iFontSize = this.m_aiFontSize[0];
                    int iCurCharWidth = this.m_objPrinterSetting.getCurrentCharWidth();
                    // When the character's class differs from the pending run's, or this is the
                    // first printable character, and the station supports kanji, the run is
                    // flushed under the old class and b2byte is switched. Without kanji support
                    // b2byte stays as it is, but the double-byte width is still used for the wrap
                    // test.
                    if (check2ByteCharUnicode(cVal, _2byte_codepage, objPrinterCommonProperties.getCharacterSet())) {
                        if (!b2byte
                                || bFirstChar) {
                            if (this.m_abKanji[iStation]) {
                                if (i != -1) {
                                    String bf_sub = extractStringData(strData, i, k);
                                    if (b2byte) {
                                        ba.append_Kanji(bf_sub, _2byte_codepage);
                                    } else {
                                        ba.append_Unicode(bf_sub);
                                    }
                                    this.m_objESCStrikeThrough.addStrikeThroughData(bf_sub, b2byte);
                                    i = -1;
                                }
                                b2byte = true;
                            }
                        }
                        iCurCharWidth = this.m_objPrinterSetting.getCurrent2ByteCharWidth();
                        this.m_objPrintStruct.setCharPrintedCount(1);
                    } else {
                        // The mirror case: a single-byte character after a double-byte run closes
                        // that run and switches back to Unicode encoding, again only on a
                        // kanji-capable station.
                        if (b2byte
                                || bFirstChar) {
                            if (this.m_abKanji[iStation]) {
                                if (i != -1) {
                                    String bf_sub = extractStringData(strData, i, k);
                                    if (b2byte) {
                                        ba.append_Kanji(bf_sub, _2byte_codepage);
                                    } else {
                                        ba.append_Unicode(bf_sub);
                                    }
                                    this.m_objESCStrikeThrough.addStrikeThroughData(bf_sub, b2byte);
                                    i = -1;
                                }
                                b2byte = false;
                            }
                        }
                        if ((cVal < '!') || (cVal > '~')) {
                            this.m_objPrintStruct.setCharPrintedCount(1);
                        }
                    }
                    bFirstChar = false;
                    // The same wrap rule as for registered characters. Here a pending run can
                    // exist, so it is flushed, and the line-start command is inserted when needed,
                    // before the newline.
                    if (this.m_objESCStrikeThrough.getStrikeThroughProcessingEnable()) {
                        if (this.m_iWidthCursor + iCurCharWidth * iFontSize > iMaxLineWidth) {
                            if (i != -1) {
                                if (this.m_balignmentcheck == false) {
                                    byte[] b1 = {0x1b, 0x61, 0};
                                    ba.insert(iLineStart, b1);
                                }
                                String bf_sub = extractStringData(strData, i, k);
                                if (b2byte) {
                                    ba.append_Kanji(bf_sub, _2byte_codepage);
                                } else {
                                    ba.append_Unicode(bf_sub);
                                }
                                this.m_objESCStrikeThrough.addStrikeThroughData(bf_sub, b2byte);
                                i = -1;
                                this.m_balignmentcheck = false;
                            }
                            if (this.m_objESCStrikeThrough.getStrikeThroughEnable()) {
                                ba.append(m_objESCStrikeThrough.getStrikeThroughCommand(ba.getCharacterTable()));
                                byte[] abyCmd = this.getAttributeCommand();
                                ba.append(abyCmd);
                            }
                            this.m_objESCStrikeThrough.initialize();
                            this.m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                            ba.append("\n");
                            iLineStart = ba.length();
                            this.m_iCursorPosition = 0;
                            if (this.m_iNeedFeed == -1) {
                                this.m_iNeedFeed = 0;
                            }
                            this.m_iWidthCursor = 0;
                        }
                        this.m_iWidthCursor += iCurCharWidth * iFontSize;
                    }
                    // Only the first character of a run sets i, so consecutive same-class
                    // characters are encoded by one extractStringData call at the next flush.
                    if (i == -1) {
                        i = k;
                    }
                } else {
                    // A control character below 32 other than CR or LF ends the pending run and is
                    // appended directly, without going through the text encoder.
                    if (i != -1) {
                        String bf_sub = extractStringData(strData, i, k);
                        if (b2byte) {
                            ba.append_Kanji(bf_sub, _2byte_codepage);
                        } else {
                            ba.append_Unicode(bf_sub);
                        }
                        this.m_objESCStrikeThrough.addStrikeThroughData(bf_sub, b2byte);
                        i = -1;
                    }
                    ba.append(cVal);
                }
            }
        }
        // Flushes the trailing run with no line end. Here the strike-through command is appended
        // without the attribute command that follows it at a line end.
        if (i != -1) {
            String bf_sub = extractStringData(strData, i, strData.length());
            if (b2byte) {
                ba.append_Kanji(bf_sub, _2byte_codepage);
            } else {
                ba.append_Unicode(bf_sub);
            }
            this.m_objESCStrikeThrough.addStrikeThroughData(bf_sub, b2byte);
            if (this.m_objESCStrikeThrough.getStrikeThroughEnable()) {
                ba.append(m_objESCStrikeThrough.getStrikeThroughCommand(ba.getCharacterTable()));
            }
            i = -1;
        }
        // createNormalCommand closes the data, and the attributes are reset so that the next call
        // starts from defaults.
        ba.append(this.createNormalCommand());

        resetCharacterAttribute();
        // True when the last line holds text that no line end has closed.
        this.m_objPrinterSetting.setBuffer(!(this.m_iCursorPosition == 0));

        byte[] buffer_ = ba.getBytes();
        // Saves the encoder state that the setup before the loop reads back on the next call.
        m_objPrinterSetting.setCharacterTableForUnicode(ba.getCharacterTable());
        m_objPrinterSetting.setInternationalCharForUnicode(ba.getInternationalCharset());
        m_objPrinterSetting.setKanjiModeForUnicode(ba.getKanjiMode());
        return buffer_;

    }

    /**
     * Builds the bytes for an embedded barcode whose attribute string has the form 's' ... 'e'.
     * When isException is false, each failure returns an empty array instead of throwing. On
     * success the inherited cursor is reset and m_bESC_LineFeed is set, so a caller that tests
     * that flag, as createPrintCommand's escape branch does, treats the barcode as ending the
     * line.
     */
    protected byte[] createBarCodeCommand(int iParam, String strBarCode, boolean isException) throws PrinterCommandException {

        int iStation = this.m_objPrinterSetting.getStation();

        // A station value of 1 is replaced by the slip selection before capabilities are checked.
        // The same substitution is repeated near the end.
        if (iStation == 1) {
            iStation = this.m_objPrinterSetting.getSlipSelection();
        }

        if (!this.m_objPrinterCommonProperties.getCapStnBarCode(iStation)) {
            if (isException) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            } else {
                return new byte[0];
            }
        }
        int[] iCntR = new int[1];
        iCntR[0] = 0;
        int iSymb = -1;
        int iWidth = -1;
        int iHeight = -1;
        int iHRI = -1;
        int iTextPosition = -1;
        int iStart;
        int iEnd;
        int iDataLen;

        // The markers are read in the order s→h, h→w, w→a, a→t and t→d, each call continuing from
        // iCntR. The barcode data is the text after index iStart, up to but not including the
        // final 'e'.
        if (strBarCode.startsWith("s") && strBarCode.endsWith("e")) {
            iSymb = parseBarCodeAttribute(strBarCode, "s", "h", iCntR);
            iHeight = parseBarCodeAttribute(strBarCode, "h", "w", iCntR);
            iWidth = parseBarCodeAttribute(strBarCode, "w", "a", iCntR);
            iHRI = parseBarCodeAttribute(strBarCode, "a", "t", iCntR);
            iTextPosition = parseBarCodeAttribute(strBarCode, "t", "d", iCntR);
            iStart = iCntR[0];
            iEnd = strBarCode.length() - 1;

            // A negative symbology, a non-positive height or width, or a data start at or past the
            // final 'e' is rejected. The HRI and text-position values are not checked here.
            if ((iSymb < 0)
                    || (iHeight <= 0)
                    || (iWidth <= 0)
                    || (iStart < 0)
                    || (iEnd < 0)
                    || (iStart > iEnd)) {
                if (isException) {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                            "Embedded attribute is invalid. It does not match the attribute specification.");
                } else {
                    return new byte[0];
                }
            }
            strBarCode = strBarCode.substring(iStart + 1, iEnd);
        } else {
            if (isException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        }

        // iDataLen holds the rotation mode, not a data length.
        iDataLen = this.m_objPrinterSetting.getRotationMode();

        int[] iArrayRotate = this.m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);

        // Modes 257 and 258, which the error message ties to a 90-degree rotation, and 259, which
        // it ties to 180 degrees, are accepted only when the station's rotation list contains that
        // exact value.
        if ((iDataLen == 258)
                || (iDataLen == 257)) {
            boolean find = false;
            for (int i = 0; i < iArrayRotate.length; i++) {
                if (iArrayRotate[i] == iDataLen) {
                    find = true;
                    break;
                }
            }

            if (!find) {
                if (isException) {
                    throw new PrinterCommandException(-1,
                            "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                } else {
                    return new byte[0];
                }
            }
        }

        if (iDataLen == 259) {
            boolean find = false;
            for (int i = 0; i < iArrayRotate.length; i++) {
                if (iArrayRotate[i] == iDataLen) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                if (isException) {
                    throw new PrinterCommandException(-1,
                            "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                } else {
                    return new byte[0];
                }
            }
        }

        if (iStation == 4) {
            if (isException) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            } else {
                return new byte[0];
            }
        }
        ByteArray ba = new ByteArray();
        // A barcode starts on a fresh line, so a newline is prepended when text is already on the
        // current one.
        if (this.m_iCursorPosition != 0) {
            ba.append("\n");
        }

        boolean bBackward = false;
        // Any rotation mode other than 1 sets the backward flag given to the creator.
        if (iDataLen != 1) {
            bBackward = true;
        }

        byte[] command = new byte[0];

        BarCodeCommandStruct barcodecommand;
        try {
            // The symbology is set on the service before createBarCodeInstance, and the creator is
            // then sized to the station's resolution, line width and maximum page height.
            this.m_objCommonPrinterService.setBarCodeSymbology(iSymb);
            BaseBarCodeCommandCreator creator = this.m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iHRI, iTextPosition, iDataLen);

            PrinterCommonProperties printerconfig_value = m_objPrinterCommonProperties;

            // 共通属性セット
            creator.setPrintDpiX(this.m_objDeviceCapabilityStruct.getPrintDpiX(iStation));
            creator.setPrintDpiY(this.m_objDeviceCapabilityStruct.getPrintDpiY(iStation));
            creator.setPrintAreaX(printerconfig_value.getStnLineWidth(iStation));

            // 用紙サイズ
            creator.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));

            // HRI文字の大きさを設定（HRI無しの場合は0）
            if (iTextPosition != -11) {
                creator.setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation) * strBarCode.length());
                creator.setHRIFontSizeY(printerconfig_value.getStnLineHeight(iStation));
            } else {
                creator.setHRIFontSizeX(0);
                creator.setHRIFontSizeY(0);
            }
            byte[] abyBarCode = this.m_objCommonPrinterService.convertBarCodeData(strBarCode, iSymb);
            barcodecommand = creator.createBarCodeCommand(iSymb, abyBarCode, bBackward);
            command = barcodecommand.getCommand();
        } catch (IllegalParameterException e) {
            if (isException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        } catch (PrintBarCodeException e) {
            if (isException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        } catch (Exception e) {
            if (isException) {
                throw new PrinterCommandException(-1,
                        "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
            } else {
                return new byte[0];
            }
        }

        // バーコードの高さと幅を与え、印字済み文字数を計算する。
        m_objPrintStruct.setCharPrintedCount(
                barcodecommand.getHeight(), barcodecommand.getWidth(),
                m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
                m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation), m_objPrinterSetting.getLineSpacing());

        m_objPrintStruct.setBarCodePrintedCount(1);

        if (command.length == 0) {
            return new byte[0];
        }
        // ここに制御文字
        if (iDataLen == 259) {
            ba.append(this.m_objCommandCreator.getCommandUpsideDown(false));
        }

        // 配置情報を付加する
        if (this.m_iAlignment != -1
                && this.m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
            ba.append(this.m_objCommandCreator.getCommandAlignment(-1, iStation));
        }

        ba.append(command);
        if (iDataLen == 259) {
            ba.append(this.m_objCommandCreator.getCommandUpsideDown(true));
        }
        // 配置情報を戻す
        if (this.m_iAlignment != -1
                && this.m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
            ba.append(this.m_objCommandCreator.getCommandAlignment(this.m_iAlignment, iStation));
        }

        // ステーションを再取得し、スリップの場合は空を返す
        iStation = this.m_objPrinterSetting.getStation();
        if (iStation == 1) {
            iStation = this.m_objPrinterSetting.getSlipSelection();
        }

        if (iStation == 4) {
            return new byte[0];
        }

        // 改行した場合はバッファ管理変数を改行に合わせておく
        this.m_bESC_LineFeed = true;
        this.m_iCursorPosition = 0;

        return ba.getBytes();

    }

    protected boolean check2ByteCharUnicode(char cVal, int _2byte_codepage, int deviceCodePage) {
        /*
            cp932, cp936, cp950のいずれかが来ている場合は、それを使って判定する
            cp932(Shift_JIS)のコードページが来ている場合は、機種の設定に関わらず
            Shift_JIS系の2バイト処理にする。
        */
        if ((deviceCodePage != 997) && (_2byte_codepage != deviceCodePage)) {
            return false;
        }

        boolean ret = false;
        switch (_2byte_codepage) {
            case 936:  // cp936
                // A character counts as double-byte when it encodes to two bytes. The GB2312 or
                // GB18030 range checks then decide. A four-byte GB18030 result goes to
                // check4ByteChar. Any other length, or an unsupported charset name, leaves ret
                // false.
                try {
                    char[] charData = new char[1];
                    charData[0] = cVal;
                    byte[] dataStr_byte = null;

                    //機種の設定により、ByteのString生成方法を変更する
                    if (this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
                        dataStr_byte = new String(charData).getBytes("GB2312");
                    } else {
                        dataStr_byte = new String(charData).getBytes("GB18030");
                    }

                    if (dataStr_byte.length == 2) {
                        ret = check2ByteChar(charData[0], dataStr_byte);
                    } else if (dataStr_byte.length == 4) {
                        ret = check4ByteChar(charData[0], dataStr_byte);
                    } else {
                        ret = false;
                    }
                } catch (Exception ex) {
                }
                break;
            // Under MS932 a kanji such as '漢' encodes to two bytes and returns true, while 'A'
            // encodes to one byte and returns false.
            case 932:
                try {
                    char[] data = new char[1];
                    data[0] = cVal;
                    String dataStr = new String(data);
                    if (dataStr.getBytes("MS932").length == 2) {
                        ret = true;
                    }
                } catch (Exception ex) {
                    ret = false;
                    break;
                }
                break;
            // The same two-byte length test with the MS950 charset. An unsupported charset name
            // gives false.
            case 950:
                try {
                    char[] data = new char[1];
                    data[0] = cVal;
                    String dataStr = new String(data);
                    if (dataStr.getBytes("MS950").length == 2) {
                        ret = true;
                    }
                } catch (Exception ex) {
                    ret = false;
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * 2バイトにエンコードされた文字を、型式指定（和文文字機能）に応じて
     * GB2312又はGB18030の2バイト文字として判定します。
     *
     * @param cVal   　判定する文字
     * @param dataStr　アプリケーションから送られた文字列(bytes)
     * @return 判定結果
     */
    protected boolean check2ByteChar(char cVal, byte[] dataStr) {
        // Capability value 8 selects the GB2312 table check, and every other value selects the
        // GB18030 check.
        if (this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            return check2ByteCharForGB2312(cVal, dataStr);
        }
        return check2ByteCharForGB18030(cVal, dataStr);
    }

    /**
     * 4バイトにエンコードされた文字を判定します。
     * 型式指定（和文文字機能）がGB2312の場合は常にfalseを返します。
     *
     * @param cVal   　判定する文字
     * @param dataStr　アプリケーションから送られた文字列(bytes)
     * @return 判定結果
     */
    protected boolean check4ByteChar(char cVal, byte[] dataStr) {
        // With capability 8 no four-byte character counts as double-byte, since GB2312 has no
        // four-byte codes.
        if (this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            return false;
        } else {
            return check4ByteCharForGB18030(cVal, dataStr);
        }
    }

    /**
     * 2バイトコードと判定された文字が、GB2312の有効な文字か否かを判定します。
     * <p/>
     * 比較はすべて符号付きbyte値で行います。
     *
     * @param e        判定する文字
     * @param dataStr　アプリケーションから送られた文字列(bytes)
     * @return 判定結果
     */
    protected boolean check2ByteCharForGB2312(char e, byte[] dataStr) {
        // result starts at 1, and the first matching branch may set it to 0. Comparisons use
        // signed bytes: 0xA1 is -95 and 0xF8 is -8. For bytes B0 A1 (-80, -95) no rejection
        // applies, so the result is true. For A2 A5, -91 lies within -96 to -80, so it is
        // rejected.
        int result = 1;

        // 第１バイト　　上位バイト
        // 0xA1ー0xF7 までが第１バイトの値として有効
        if (dataStr[0] < (byte) 0xa1) {
            // 0xA1未満は第１バイト有効領域外
            result = 0;
        } else if (dataStr[0] >= (byte) 0xF8) {
            // 0xF7より大きいは第１バイト有効領域外
            result = 0;
        }
        // 第２バイト　　下位バイト
        else if (dataStr[1] < (byte) 0xA0) {
            // 0xA0未満は第２バイト有効領域外
            result = 0;
        } else if (dataStr[1] == (byte) 0xa0
                || dataStr[1] == (byte) 0xff) {
            // 0xA0，0xFF は第２バイト有効領域外
            result = 0;
        }
        // 第一，第２バイト飛び領域
        else if (dataStr[0] == (byte) 0xa2) {
            // （0xA2，0xA0〜0xB0） は飛び領域
            if (dataStr[1] >= (byte) 0xa0
                    && dataStr[1] <= (byte) 0xb0) {
                result = 0;
            } else if (dataStr[1] == (byte) 0xe3
                    && dataStr[1] == (byte) 0xe4) {
                result = 0;
            } else if (dataStr[1] == (byte) 0xef
                    && dataStr[1] == (byte) 0xf0) {
                result = 0;
            }
            // （0xA2，0xFD以上）は飛び領域
            else if (dataStr[1] >= (byte) 0xfd) {
                result = 0;
            }
        } else if (dataStr[0] == (byte) 0xa4
                && (dataStr[1] >= (byte) 0xf4)) {
            // （0xA4，0xF4〜0xFE)は飛び領域
            result = 0;
        } else if (dataStr[0] == (byte) 0xa5
                && dataStr[1] >= (byte) 0xf7) {
            // （0xA5，0xF7以上）は飛び領域
            result = 0;
        } else if (dataStr[0] == (byte) 0xa6) {
            // （0xA6，0xB9〜0xC0）は飛び領域
            if (dataStr[1] >= (byte) 0xb9
                    && dataStr[1] <= (byte) 0xc0) {
                result = 0;
            } else if (dataStr[1] >= (byte) 0xd9) {
                // （0xA6，0xD9以上）は飛び領域
                result = 0;
            }
        } else if (dataStr[0] == (byte) 0xa7) {
            // （0xA7，0xC2〜0xD0）は飛び領域
            if (dataStr[1] >= (byte) 0xc2
                    && dataStr[1] <= (byte) 0xd0) {
                result = 0;
            } else if (dataStr[1] >= (byte) 0xf2) {
                // （0xA7，0xf2以上）は飛び領域
                result = 0;
            }
        } else if (dataStr[0] == (byte) 0xa8) {
            // （0xA8，0xBB〜0xC0）は飛び領域
            if (dataStr[1] >= (byte) 0xbb
                    && dataStr[1] <= (byte) 0xc0) {
                result = 0;
            }
            // （0xA8，0xBF〜0xC4）は飛び領域
            else if (dataStr[1] >= (byte) 0xbf
                    && dataStr[1] <= (byte) 0xc4) {
                result = 0;
            } else if (dataStr[1] >= (byte) 0xea) {
                // （0xA8,0xEA以上）は飛び領域
                result = 0;
            }
        } else if (dataStr[0] == (byte) 0xa9) {
            // （0xA9，0xA3以下）は飛び領域
            if (dataStr[1] <= (byte) 0xa3) {
                result = 0;
            } else if (dataStr[1] >= (byte) 0xf0) {
                // （0xA9，0xf0 以上）は飛び領域
                result = 0;
            }
        } else if (dataStr[0] >= (byte) 0xaa
                && dataStr[0] <= (byte) 0xaf) {
            // （0xAA〜0xAF）全域は無効領域
            result = 0;
        } else {
            result = 1;
        }

        if (result == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 2バイトコードと判定された文字が、GB18030の文字か否かを判定します。
     *
     * @param e        判定する文字
     * @param dataStr　アプリケーションから送られた文字列(bytes)
     * @return 判定結果
     */
    protected boolean check2ByteCharForGB18030(char e, byte[] dataStr) {
        int result;

        // 独自拡張文字の範囲はfalseを返す
        if (e >= 0xE766 && e <= 0xE76B) {
            return false;
        }
        if (e >= 0xE76D && e <= 0xE78C) {
            return false;
        }
        if (e >= 0xE797 && e <= 0xE7C6) {
            return false;
        }
        if (e >= 0xE7C9 && e <= 0xE7E6) {
            return false;
        }
        if (e >= 0xE7F4 && e <= 0xE814) {
            return false;
        }

        // 符号付きbyte値として保持する
        int[] newInt = new int[2];
        // Masking and casting back gives the same signed value, so for example 0xAA is held as -86
        // and compared against (byte) constants.
        newInt[0] = (byte) (dataStr[0] & 0xff);
        newInt[1] = (byte) (dataStr[1] & 0xff);

        // 無効文字領域
        //  第１バイトが 0xAA - 0xAF、第２バイトが 0xA1 - 0xFE
        //  第１バイトが 0xF8 - 0xFD、第２バイトが 0xA1 - 0xFE
        //  第１バイトが 0xA1 - 0xA7、第２バイトが 0x40 - 0x7E
        if ((newInt[0] >= (byte) 0xAA && newInt[0] <= (byte) 0xAF && newInt[1] >= (byte) 0xA1 && newInt[1] <= (byte) 0xFE) ||
                (newInt[0] >= (byte) 0xF8 && newInt[0] <= (byte) 0xFD && newInt[1] >= (byte) 0xA1 && newInt[1] <= (byte) 0xFE) ||
                (newInt[0] >= (byte) 0xA1 && newInt[0] <= (byte) 0xA7 && newInt[1] >= 0x40 && newInt[1] <= 0x7E)
                ) {
            // 無効領域
            result = 0;
        } else {
            result = 1;
        }

        if (result == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 4バイトコードであるGB18030と判定された文字が、下記の範囲に含まれるかを判定します。
     *
     * @param e        判定する文字
     * @param dataStr　アプリケーションから送られた文字列(bytes)
     * @return 判定結果
     */
    protected boolean check4ByteCharForGB18030(char e, byte[] dataStr) {
        int result;

        // 符号付きbyte値として保持する
        int newInt[] = new int[4];
        newInt[0] = (byte) (dataStr[0] & 0xff);
        newInt[1] = (byte) (dataStr[1] & 0xff);
        newInt[2] = (byte) (dataStr[2] & 0xff);
        newInt[3] = (byte) (dataStr[3] & 0xff);

        // 4バイトコード
        // 「81 39 EE 39」、「81 39 EF 30」〜「81 39 FE 39」、
        // 「FE 30 81 30」〜「FE 30 FE 39」、「FE 39 81 30」〜「FE 39 FE 39」の場合はtrue
        if (newInt[0] == (byte) 0x81 && newInt[1] == 0x39
                && newInt[2] == (byte) 0xEE && newInt[3] == 0x39) {
            result = 1;
        } else if ((newInt[0] == (byte) 0x81 && newInt[1] == 0x39
                && newInt[2] >= (byte) 0xEF && newInt[2] <= (byte) 0xFE && newInt[3] >= 0x30 && newInt[3] <= 0x39)) {
            result = 1;
        } else if ((newInt[0] == (byte) 0xFE && newInt[1] == 0x30
                && newInt[2] >= (byte) 0x81 && newInt[2] <= (byte) 0xFE && newInt[3] >= 0x30 && newInt[3] <= 0x39)) {
            result = 1;
        } else if ((newInt[0] == (byte) 0xFE && newInt[1] == 0x39
                && newInt[2] >= (byte) 0x81 && newInt[2] <= (byte) 0xFE && newInt[3] >= 0x30 && newInt[3] <= 0x39)) {
            result = 1;
        } else {
            result = 0;
        }

        if (result == 1) {
            return true;
        } else {
            return false;
        }
    }
}
