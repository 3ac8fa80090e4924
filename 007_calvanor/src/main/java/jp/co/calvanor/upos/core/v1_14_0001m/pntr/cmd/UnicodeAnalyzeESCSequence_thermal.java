/*
 * Converts a print string containing UnifiedPOS escape sequences into a byte command for a thermal
 * printer. It handles Unicode text, double-byte character sets, registered replacement characters
 * and embedded bar codes. createPrintCommand walks the string once and keeps a pending run of
 * plain text, which it flushes into a UnicodeByteArray at each line break, escape sequence,
 * control character, width overflow or switch between one-byte and two-byte text. It measures each
 * character against the station line width to insert automatic line feeds and alignment commands,
 * and mirrors every appended piece into m_objESCStrikeThrough so strike-through commands can be
 * emitted line by line. Before each checkESC call, createPrintCommand points m_objTempCommandData
 * at its working buffer; createBarCodeCommand writes its line feed into that shared buffer. The
 * check2Byte and check4Byte helpers decide a character's width by encoding that single character
 * in the station's multibyte charset.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeCharacterControl;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * This class is used for converting Unicode to command for thermal printers. It converts character strings that have the format of ESC sequences and improved ESC sequences.
 */
public class UnicodeAnalyzeESCSequence_thermal extends CommonAnalyzeESCSequence_thermal {

    /**
     * Device Capability Information File Name
     */
    private String m_strDeviceInfoFileName = "";

    /**
     * Sets the Device Capability Information File Name
     * @param strDeviceInfoFileName Device Capability Information File Name
     */
    public void setDeviceInfoFileName(final String strDeviceInfoFileName) {
        // Stored as given and passed to the command buffer through setDeviceInfoName on every
        // later createPrintCommand call.
        m_strDeviceInfoFileName = strDeviceInfoFileName;
    }

    /**
     * UnicodeCharacterControl class instance
     */
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

    /**
     * Sets the UnicodeCharacterControl class instance
     * @param objUnicodeCharacterControl UnicodeCharacterControl class instance
     */
    public void setUnicodeCharacterControl(final UnicodeCharacterControl objUnicodeCharacterControl) {
        // When this is null, no character counts as registered, and the main loop skips the
        // replacement branch entirely.
        m_objUnicodeCharacterControl = objUnicodeCharacterControl;
    }

    /**
     * Creates a printer command. The character string is converted, and then the printer command is created. It analyzes the format of ESC sequence and improved ESC sequence.
     * @param strData character string
     * @param objPrinterProperties Common printer properties
     * @param objPrinterSetting Printer settings that can be shared by all UPOS methods
     * @return Printer command
     * @throws IllegalParameterException
     * @throws PrinterCommandException
     */
    @Override
    public byte[] createPrintCommand(final String strData, final PrinterCommonProperties objPrinterProperties, final BasePrinterSetting objPrinterSetting) throws IllegalParameterException, PrinterCommandException {

        // Returned unchanged for empty input or when no command creator is set, so those callers
        // get a zero-length command rather than null.
        byte[] abyCommand = new byte[0];

        // Picks the first double-byte set in the printer's supported character set list; 0 means
        // none was listed. For a list of 437, 936, 932 the loop stops at 936, so iKanjiSet is 936
        // and Kanji runs are later encoded with that set.
        int iKanjiSet = 0;
        boolean bFound = false;
        final int[] ia = objPrinterProperties.getCharacterSetList();

        for (int ii = 0; ii < ia.length; ++ii) {
            switch (ia[ii]) {
            case 932: // Shift JIS
            case 936: // GB2312
            case 950: // Big-5
                bFound = true;
                iKanjiSet = ia[ii];
                break;
            default:
                break;
            }
            if (bFound) {
                break;
            }
        }

        // Null text is rejected with error code 1004. An empty string is not an error: it only
        // replaces the statistics struct and returns the empty command, leaving alignment, cursor
        // and strike-through state untouched.
        if (strData == null) {
            throw new IllegalParameterException(1004, "strData");
        }
        
        if (strData.equals("")) {
            m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
            return abyCommand;
        }
        if (objPrinterProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterProperties");
        }
        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }
        // Without a command creator nothing can be built, so the call returns the empty command
        // before any field is reassigned.
        if (m_objCommandCreator == null) {
            return abyCommand;
        }

        // Stored in fields because createBarCodeCommand and the other helpers called during this
        // pass read the current setting and properties from these fields, not from parameters.
        m_objPrinterSetting = objPrinterSetting;
        m_objPrinterCommonProperties = objPrinterProperties;

        int		iStartOffset;
        boolean bWordChar;
        int		i;
        String  strTmpDate;
        boolean bFirstCharacter;
        boolean bReplace;
        byte[]  abyReplaceCommand;

        // iStartOffset is the index where the pending plain-text run begins, or -1 when nothing is
        // pending. bWordChar says whether that run is two-byte (appended with append_Kanji) or
        // one-byte (append_Unicode). bFirstCharacter stays true until the first printable or
        // replacement character has been laid out.
        iStartOffset = -1;
        bFirstCharacter = true;
        bWordChar = false;
        // -1 means nothing has been laid out yet; the first printed character or line break sets
        // it to 0.
        m_iNeedFeed = -1;
        final int iStationIndex = objPrinterSetting.getStation();
        // A new statistics struct is created on each call, so its counts reflect only this string.
        m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
        m_objPrintStruct.resetCountData();
        resetCharacterAttribute();

        // strPrintData is replaced when a logo is inserted during the loop, and iPrintDataLen is
        // recomputed at that point.
        String strPrintData = strData;
        int iPrintDataLen = strPrintData.length();
        // The command buffer carries its own encoding state: code page, character table,
        // international set and Kanji mode. That state is seeded below from the persistent setting
        // and written back to it at the end of the call.
        UnicodeByteArray objCommandData = new UnicodeByteArray();
        
        // A flexible font code page for the current station and font overrides the printer
        // character set. A return of -1 from getFlexibleFontCodePage means none is defined, so the
        // character set is used instead.
        if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
        	final int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, objPrinterSetting.getFontIndex());//CodePage	
        	if (iCodePage != -1) {
        		objCommandData.setCodePage(iCodePage);
        	} else {
        		objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
        	}
        } else {
        	objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
        }
        
        // Restores the table and international charset that the previous call wrote back at its
        // end, keeping encoding state continuous across calls.
        objCommandData.setCharacterTable(((UnicodePrinterSetting)m_objPrinterSetting).getCharacterTableForUnicode());
        objCommandData.setInternationalCharset(((UnicodePrinterSetting)m_objPrinterSetting).getInternationalCharForUnicode());
        // The double-byte capability value set here is also what check2ByteCharUnicode tests, to
        // choose between GB2312 and GB18030.
        objCommandData.setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());

        // Kanji mode is forced to 0 when the printer lists no double-byte set; otherwise the mode
        // saved by the previous call is reused.
        if (iKanjiSet == 0) {
            objCommandData.setKanjiMode(0);
        } else {
            objCommandData.setKanjiMode(((UnicodePrinterSetting)m_objPrinterSetting).getKanjiModeForUnicode());
        }

        // The buffer receives the device capability file name set through setDeviceInfoFileName;
        // it stays an empty string if that setter was never called.
        objCommandData.setDeviceInfoName(m_strDeviceInfoFileName);

        // Alignment tracking restarts on each call: no alignment selected, no measured width on
        // the line, and no alignment command offset recorded.
        m_iAlignment = -1;
        m_iAlignmentStringWidth = 0;
        m_iAlignmentCommandOffset = -1;
        m_iBeforAlignment = -1;

        // The strike-through tracker is told whether the station supports strike-through and gets
        // the whole input plus the same encoding parameters as the command buffer. It then starts
        // its first segment with the current attribute command.
        m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex));
        
        m_objESCStrikeThrough.initialize(strData, 
				m_objDeviceCapabilityStruct.getHeadType(iStationIndex), 
				objCommandData.getCodePage(), 
				objCommandData.getCharacterTable(),
				objCommandData.getInternationalCharset(),
				objCommandData.getKanjiMode(),
				iKanjiSet,
				m_objDeviceCapabilityStruct.getTwoByteCharacter());
        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

        strTmpDate = "";

        // bReplace and abyReplaceCommand hold a registered character's command for one iteration.
        // The character is detected at one index and laid out at the start of the next iteration,
        // or after the loop if it was the last character.
        bReplace = false;
        abyReplaceCommand = new byte[0];

        // The index advances by more than one when a carriage return after a line feed is
        // consumed, or when an escape sequence is skipped. iPrintDataLen can grow during the loop
        // when a logo is inserted.
        for (i = 0; i < iPrintDataLen; i++) {

            // Lays out the replacement character found on the previous iteration before the
            // current character is examined. It is measured with the Kanji width if isWordChar
            // said so, otherwise with the normal width, and it is wrapped and aligned like
            // ordinary text. Its command bytes are appended only after any automatic line feed, so
            // they land on the new line.
            if (bReplace == true) {
                final CharacterInformationStruct fontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(), m_objPrinterSetting.getStation());

                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }
                m_iCursorPosition++;

                if (bWordChar == false) {
                    m_objPrintStruct.setCharPrintedCount(1);
                }

                if (bWordChar == true) {
                    // Two-byte width is the Kanji width multiplied by the horizontal font size
                    // multiplier m_aiFontSize[0].
                    final int iCharWidth = fontStruct.getKanjiWidth() * m_aiFontSize[0];
                    // Automatic wrap: if this character would push the line past the station line
                    // width, the pending run is flushed, the strike-through segment for the
                    // finished line is closed, and a line feed is emitted before the character.
                    // Example: with line width 576, Kanji width 24 and size 1, the 24th Kanji
                    // gives 552 + 24 = 576 and still fits, but the 25th gives 576 + 24 > 576 and
                    // wraps.
                    if (m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset + 1, i);
                            objCommandData.append(abyReplaceCommand);
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                            bReplace = false;

                            if (bWordChar == true) {
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            } else {
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }
                        
						// With strike-through on, the tracker's command for the line is appended,
						// followed by the attribute command.
						// m_iStrikeThroughAlignmentCommandOffset is turned from a position within
						// the tracker into a position in the main buffer: the buffer length is
						// added before the command is appended. With strike-through off, the
						// offset is cleared to -1.
						if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
							m_iStrikeThroughAlignmentCommandOffset = m_iStrikeThroughAlignmentCommandOffset + objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append(getAttributeCommand());
                        } else {
						    m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
						// The tracker starts a fresh segment for the next line, seeded with the
						// current attribute command.
						m_objESCStrikeThrough.initialize();
						m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        
                        feedLine("\n", objCommandData);
                        // The cursor becomes 1, not 0, because the wrapped character is about to
                        // be printed on the new line.
                        m_iCursorPosition = 1;
                        m_iAlignmentStringWidth = 0;
                    }
                    // At the start of a line (measured width 0), an alignment command is inserted
                    // when an alignment is set, or on any line that follows the first character.
                    // updateAlignment is called first, then the command from
                    // createAlignmentCommand(-1, false) is appended to both the buffer and the
                    // tracker.
                    if (m_iAlignmentStringWidth == 0) {
                        if ((m_iAlignment != -1) || (!bFirstCharacter && m_iAlignment == -1)) {
                            updateAlignment(objCommandData);
                            objCommandData.append(createAlignmentCommand(-1, false));
                            m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));

                            // Both offsets are taken four bytes back from the end of their buffer,
                            // right after the alignment command is appended.
                            m_iAlignmentCommandOffset = objCommandData.length() - 4;

                            m_iAlignmentStringWidth = 0;
                            m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                        }
                    }

                    // The width is counted after the wrap and alignment steps, so it belongs to
                    // the line the character actually ends up on.
                    m_iAlignmentStringWidth += iCharWidth;

                    // When the station is in Kanji mode and the text switches from one-byte to
                    // two-byte (or this is the first character), the pending one-byte run is
                    // flushed with append_Unicode before bWordChar flips. Each appended run
                    // therefore holds a single kind of character. If m_abKanji is false for the
                    // station, bWordChar is not changed here.
                    if (bWordChar == false || bFirstCharacter) {
                        if (m_abKanji[iStationIndex] == true) {
                            if (iStartOffset != -1) {
                                strTmpDate = extractStringData(strPrintData, iStartOffset + 1, i);
                                objCommandData.append(abyReplaceCommand);
                                bReplace = false;
                                m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                                if (bWordChar == true) {
                                    objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                                } else {
                                    objCommandData.append_Unicode(strTmpDate);
                                }
                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                iStartOffset = -1;
                            }

                            bWordChar = true;
                        }
                    }
                    m_objPrintStruct.setCharPrintedCount(1);
                } else {
                    // One-byte width is the normal font width multiplied by the horizontal size
                    // multiplier.
                    final int iCharWidth = fontStruct.getWidth() * m_aiFontSize[0];
                    if (m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset + 1, i);
                            objCommandData.append(abyReplaceCommand);
                            bReplace = false;
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                            if (bWordChar == true) {
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            } else {
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }
                        
						if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
							m_iStrikeThroughAlignmentCommandOffset = m_iStrikeThroughAlignmentCommandOffset + objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append(getAttributeCommand());
                        } else {
						    m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
						m_objESCStrikeThrough.initialize();
						m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        
                        feedLine("\n", objCommandData);
                        m_iCursorPosition = 1;
                        m_iAlignmentStringWidth = 0;
                    }

                    if (m_iAlignmentStringWidth == 0) {
                        if ((m_iAlignment != -1) || (!bFirstCharacter && m_iAlignment == -1)) {
                            updateAlignment(objCommandData);
                            objCommandData.append(createAlignmentCommand(-1, false));
                            m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));

                            m_iAlignmentCommandOffset = objCommandData.length() - 4;

                            m_iAlignmentStringWidth = 0;
                            m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                        }
                    }

                    m_iAlignmentStringWidth += iCharWidth;
                    // Mirror of the two-byte case: a switch back to one-byte text flushes the
                    // pending two-byte run with append_Kanji before bWordChar becomes false.
                    if (bWordChar == true || bFirstCharacter) {
                        if (m_abKanji[iStationIndex] == true) {
                            if (iStartOffset != -1) {
                                strTmpDate = extractStringData(strPrintData, iStartOffset + 1, i);
                                objCommandData.append(abyReplaceCommand);
                                m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                                bReplace = false;

                                if (bWordChar == true) {
                                    objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                                } else {
                                    objCommandData.append_Unicode(strTmpDate);
                                }
                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                iStartOffset = -1;
                            }

                            bWordChar = false;
                        }
                    }
                }

                // From here on every character has a predecessor, so later line starts get an
                // alignment command even when no alignment is set.
                bFirstCharacter = false;

                // The next text run starts at the current index i, not at the replaced character,
                // which has already been consumed.
                if (iStartOffset == -1) {
                    iStartOffset = i;
                }

                m_objPrintStruct.setCharPrintedCount(1);

                // The replacement command is appended here only if no flush above already appended
                // it and cleared bReplace. The tracker receives a space in place of the replaced
                // character.
                if (bReplace == true) {
                    objCommandData.append(abyReplaceCommand);
                    m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                }
                bReplace = false;
                abyReplaceCommand = new byte[0];

            }
            final char cPrintCharacter = strPrintData.charAt(i);
            
            // Line feed: pending text is flushed, the strike-through segment is closed, the feed
            // is emitted, and the cursor, width cursor and measured width all return to 0.
            if (cPrintCharacter == '\n') {
                if (iStartOffset != -1) {
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);

                    if (bWordChar == true) {
                        objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                    } else {
                        objCommandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }
                
				if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
					m_iStrikeThroughAlignmentCommandOffset = m_iStrikeThroughAlignmentCommandOffset + objCommandData.length();
                    objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                    objCommandData.append(getAttributeCommand());
                } else {
				    m_iStrikeThroughAlignmentCommandOffset = -1;
                }
				m_objESCStrikeThrough.initialize();
				m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
				
                // m_iWidthCursor is reset on explicit breaks; automatic wraps leave it unchanged.
                m_iWidthCursor = 0;

                feedLine("\n", objCommandData);
                // The cursor is 0 here, unlike the wrap case, because no character is carried onto
                // the new line.
                m_iCursorPosition = 0;
                m_iAlignmentStringWidth = 0;

                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }

                // A carriage return right after the line feed is consumed with it, so a line feed
                // followed by a carriage return produces one feed.
                if (i < (iPrintDataLen - 1) && strPrintData.charAt(i + 1) == '\r') {
                    i++;
                }

                // Only explicit line feeds are counted here; automatic wraps never call
                // setLineFeedCount.
                m_objPrintStruct.setLineFeedCount(1);
            } else if (cPrintCharacter == '\r') {
                if (iStartOffset != -1) {
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if (bWordChar == true) {
                        objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                    } else {
                        objCommandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }

                if (m_iCursorPosition == 0 || (i < (iPrintDataLen - 1) && strPrintData.charAt(i + 1) == '\n')) {
                    ;
                } else {
					if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
						m_iStrikeThroughAlignmentCommandOffset = m_iStrikeThroughAlignmentCommandOffset + objCommandData.length();
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                        objCommandData.append(getAttributeCommand());
                    } else {
    					m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
					m_objESCStrikeThrough.initialize();
					m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
					
                    m_iWidthCursor = 0;
                    // Stations flagged in m_abCanCR get a real carriage return, which is not
                    // counted as a line feed. Other stations get a line feed instead, which is
                    // counted in the statistics.
                    if (m_abCanCR[iStationIndex] == true) {
                        feedLine("\r", objCommandData);
                        if (m_iNeedFeed == -1) {
                            m_iNeedFeed = 0;
                        }
                    } else {
                        feedLine("\n", objCommandData);
                        m_objPrintStruct.setLineFeedCount(1);

                        if (m_iNeedFeed == -1) {
                            m_iNeedFeed = 0;
                        }
                    }
                    m_iCursorPosition = 0;
                    m_iAlignmentStringWidth = 0;
                }
            } else if (strPrintData.startsWith("\u001b|", i)) {
                // Escape sequence starting with ESC and '|': pending text is flushed first so the
                // sequence bytes follow it in order. checkESC then parses from the character after
                // the '|'.
                if (iStartOffset != -1) {
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);

                    if (bWordChar == true) {
                        objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                    } else {
                        objCommandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }

                // checkESC reports through this one-element array how many characters it consumed.
                final int[]  aiNumSkipChars = new int[1];
                
                // Exposes the working buffer to handlers run during checkESC;
                // createBarCodeCommand, for example, appends its line feed to
                // m_objTempCommandData.
                m_objTempCommandData = objCommandData;
                try {
                	// Cleared before parsing; createBarCodeCommand sets it when it ends the line.
                	// When it is set, the strike-through segment is closed before the returned
                	// bytes, and those bytes are kept out of the tracker.
                	m_bESC_LineFeed = false;
                    // If checkESC throws PrinterCommandException, the empty catch below discards
                    // it, nothing from this sequence is appended, and the loop goes on.
                    final byte[] abyDate = checkESC(strPrintData, i + 2, aiNumSkipChars, false);
                    
                    if (m_bESC_LineFeed == true) {
						if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
							m_iStrikeThroughAlignmentCommandOffset = m_iStrikeThroughAlignmentCommandOffset + objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append(getAttributeCommand());
                        } else {
						    m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
						m_objESCStrikeThrough.initialize();
						m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                    }
                    
                    objCommandData.append(abyDate);
                    if (m_bESC_LineFeed == false) {
                        m_objESCStrikeThrough.addStrikeThroughData(abyDate);
                    }
                } catch (PrinterCommandException ex) {
                }
                
                // Takes back whatever buffer m_objTempCommandData now refers to, so any appends
                // made by handlers during the sequence stay in the working buffer.
                objCommandData = (UnicodeByteArray)m_objTempCommandData;
                
                // update alignment
                if (m_iBeforAlignment != m_iAlignment) {
                    // An alignment change inside the sequence re-aligns the text already on the
                    // line and restarts the width count.
                    if (m_iAlignmentStringWidth != 0) {
                        updateAlignment(objCommandData);
                        m_iAlignmentStringWidth = 0;
                    }
                }
                // If the sequence left the cursor at column 0 while width was still being counted,
                // the line's alignment is applied and remembered in m_iBeforAlignment.
                if (m_iCursorPosition == 0) {
                    if (m_iAlignmentStringWidth != 0) {
                    	m_iBeforAlignment = m_iAlignment;
                        updateAlignment(objCommandData);
                        m_iAlignmentStringWidth = 0;
                    }
                }
                if (aiNumSkipChars[0] > 1) {
                	// Update "Whether the data of ESC sequence is included".
                    m_objPrinterSetting.setIncludeEscSequence(1);
                }

                // The loop's own i++ then moves past the last consumed character: an ESC at index
                // 5 with a skip count of 3 resumes at index 9.
                i += aiNumSkipChars[0];

                // A non-zero m_iLogoType replaces the string with insertLogo's result for position
                // i + 1. The length is refreshed so the loop also covers any added text.
                if (m_iLogoType != 0) {
                    strPrintData = insertLogo(strPrintData, i + 1, m_iLogoType);
                    iPrintDataLen = strPrintData.length();
                }
            } else if (m_objUnicodeCharacterControl != null && m_objUnicodeCharacterControl.isRegistered(cPrintCharacter)) {
                // A character registered with m_objUnicodeCharacterControl is replaced by a
                // command from getCommand instead of being encoded; pending text is flushed first.
                if (iStartOffset != -1) {
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if (bWordChar == true) {
                        objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                    } else {
                        objCommandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }

                byte[] abyUnicodeCommand = null;
                // The command is built against the encoding state the buffer is currently in,
                // namely its I-set, table and Kanji mode.
                int     iLastISetInfo = objCommandData.getISetInfo();
                int     iLastTableInfo = objCommandData.getTableInfo();
                int     iLastKanjiMode = objCommandData.getKanjiMode();

                // fall back to defaults when the current state is unknown
                if (iLastISetInfo == 65535) {
                    iLastISetInfo = 0;
                }
                if (iLastTableInfo == 65535) {
                    iLastTableInfo = 0;
                }
                // An unknown Kanji mode (-1) becomes 2 when the printer lists a double-byte set
                // and 0 otherwise; with iKanjiSet 932, for example, getCommand receives 2.
                if (iLastKanjiMode == -1) {
                    if (iKanjiSet != 0) {
                        iLastKanjiMode = 2;
                    } else {
                        iLastKanjiMode = 0;
                    }
                }
                abyUnicodeCommand = m_objUnicodeCharacterControl.getCommand(cPrintCharacter,
                        iLastISetInfo,
                        iLastTableInfo,
                        iLastKanjiMode);

                // Layout is deferred: the command is held in abyReplaceCommand, and the character
                // is measured and appended at the start of the next iteration or after the loop.
                // bWordChar decides between Kanji and normal width.
                bReplace = true;
                m_bFirstData = true;
                if (m_objUnicodeCharacterControl.isWordChar(cPrintCharacter) == false)	{
                    bWordChar = false;
                } else {
                    bWordChar = true;
                }
                abyReplaceCommand = abyUnicodeCommand;
            } else if (cPrintCharacter > 0x1f) {
                final CharacterInformationStruct fontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(), m_objPrinterSetting.getStation());
                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }

                m_iCursorPosition++;

                if ((cPrintCharacter >= 0x21) && (cPrintCharacter <= 0x7e)) {
                	m_objPrintStruct.setCharPrintedCount(1);
                }

                // check2ByteCharUnicode gives the character two-byte width by encoding it in the
                // double-byte set. It returns false unless the printer's current character set is
                // 997 or equals iKanjiSet.
                if (check2ByteCharUnicode(cPrintCharacter, iKanjiSet, objPrinterProperties.getCharacterSet())) { //2-byte character
                    final int iCharWidth = fontStruct.getKanjiWidth() * m_aiFontSize[0];
                    if (m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);

                            if (bWordChar == true) {
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            } else {
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }

                        
						if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
							m_iStrikeThroughAlignmentCommandOffset = m_iStrikeThroughAlignmentCommandOffset + objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append(getAttributeCommand());
                        } else {
						    m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
						m_objESCStrikeThrough.initialize();
						m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
						
                        feedLine("\n", objCommandData);
                        m_iCursorPosition = 1;
                        m_iAlignmentStringWidth = 0;
                    }

                    if (m_iAlignmentStringWidth == 0) {
                        if ((m_iAlignment != -1) || (!bFirstCharacter && m_iAlignment == -1)) {
                            updateAlignment(objCommandData);
                            objCommandData.append(createAlignmentCommand(-1, false));
                            m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));

                            m_iAlignmentCommandOffset = objCommandData.length() - 4;

                            m_iAlignmentStringWidth = 0;
                            m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                        }
                    }

                    m_iAlignmentStringWidth += iCharWidth;
                    // Same run-splitting rule as for replacement characters: in Kanji mode, a
                    // two-byte character after one-byte text ends the one-byte run.
                    if (bWordChar == false || bFirstCharacter) {
                        if (m_abKanji[iStationIndex] == true) {
                            if (iStartOffset != -1) {
                                strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                                if (bWordChar == true) {
                                    objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                                } else {
                                    objCommandData.append_Unicode(strTmpDate);
                                }
                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                iStartOffset = -1;
                            }

                            bWordChar = true;
                        }
                    }
                    m_objPrintStruct.setCharPrintedCount(1);
                } else { //1-byte character
                    final int iCharWidth = fontStruct.getWidth() * m_aiFontSize[0];
                    if (m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                            if (bWordChar == true) {
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            } else {
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }
                        
						if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
							m_iStrikeThroughAlignmentCommandOffset = m_iStrikeThroughAlignmentCommandOffset + objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append(getAttributeCommand());
                        } else {
						    m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
						m_objESCStrikeThrough.initialize();
						m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
						
                        feedLine("\n", objCommandData);
                        m_iCursorPosition = 1;
                        m_iAlignmentStringWidth = 0;
                    }

                    if (m_iAlignmentStringWidth == 0) {
                        if ((m_iAlignment != -1) || (!bFirstCharacter && m_iAlignment == -1)) {
                            updateAlignment(objCommandData);
                            objCommandData.append(createAlignmentCommand(-1, false));
                            m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));

                            m_iAlignmentCommandOffset = objCommandData.length() - 4;

                            m_iAlignmentStringWidth = 0;
                            m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                        }
                    }

                    m_iAlignmentStringWidth += iCharWidth;
                    // In Kanji mode, a one-byte character after two-byte text ends the two-byte
                    // run, which is then appended with append_Kanji.
                    if (bWordChar == true || bFirstCharacter) {
                        if (m_abKanji[iStationIndex] == true) {
                            if (iStartOffset != -1) {
                                strTmpDate = extractStringData(strPrintData, iStartOffset, i);

                                if (bWordChar == true) {
                                    objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                                } else {
                                    objCommandData.append_Unicode(strTmpDate);
                                }
                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                iStartOffset = -1;
                            }
                            bWordChar = false;
                        }
                    }
                }
                // iStartOffset is set only when no run is pending, so consecutive characters of
                // the same kind share one run and are encoded by a single append call.
                bFirstCharacter = false;
                if (iStartOffset == -1) {
                    iStartOffset = i;
                }

                m_objPrintStruct.setCharPrintedCount(1);

            } else {
                if (m_iBeforAlignment == m_iAlignment) {
                	if (m_iAlignmentStringWidth != 0) {
						
					}
                }
                // Any other control character below 0x20 ends the pending run and is appended to
                // the buffer as is, with no width, cursor or strike-through tracking.
                if (iStartOffset != -1) {
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if (bWordChar == true) {
                        objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                    } else {
                        objCommandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }

                objCommandData.append(cPrintCharacter);
            }
        }

        // A replacement character at the very end of the string has no next iteration to lay it
        // out, so the same layout runs here once more, using the string's full length as the end
        // of any flush.
        if (bReplace == true) {
            final CharacterInformationStruct fontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(), m_objPrinterSetting.getStation());

            if (m_iNeedFeed == -1) {
                m_iNeedFeed = 0;
            }
            m_iCursorPosition++;

            if (bWordChar == false) {
                m_objPrintStruct.setCharPrintedCount(1);
            }

            if (bWordChar == true) {
                final int iCharWidth = fontStruct.getKanjiWidth() * m_aiFontSize[0];
                if (m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                    if (iStartOffset != -1) {
                        strTmpDate = extractStringData(strPrintData, iStartOffset + 1, strPrintData.length());
                        objCommandData.append(abyReplaceCommand);
                        m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                        bReplace = false;

                        if (bWordChar == true) {
                            objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                        } else {
                            objCommandData.append_Unicode(strTmpDate);
                        }
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        iStartOffset = -1;
                    }
                    
					if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
						m_iStrikeThroughAlignmentCommandOffset = m_iStrikeThroughAlignmentCommandOffset + objCommandData.length();
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                        objCommandData.append(getAttributeCommand());
                    } else {
					    m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
					m_objESCStrikeThrough.initialize();
					m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
					
                    feedLine("\n", objCommandData);
                    m_iCursorPosition = 1;
                    m_iAlignmentStringWidth = 0;
                }

                if (m_iAlignmentStringWidth == 0) {
                    if ((m_iAlignment != -1) || (!bFirstCharacter && m_iAlignment == -1)) {
                        updateAlignment(objCommandData);
                        objCommandData.append(createAlignmentCommand(-1, false));
                        m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));

                        m_iAlignmentCommandOffset = objCommandData.length() - 4;

                        m_iAlignmentStringWidth = 0;
                        m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                    }
                }

                m_iAlignmentStringWidth += iCharWidth;

                if (bWordChar == false || bFirstCharacter) {
                    if (m_abKanji[iStationIndex] == true) {
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset + 1, strPrintData.length());
                            objCommandData.append(abyReplaceCommand);
                            bReplace = false;
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                            if (bWordChar == true) {
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            } else {
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }

                        bWordChar = true;
                    }
                }
                m_objPrintStruct.setCharPrintedCount(1);
            } else {
                final int iCharWidth = fontStruct.getWidth() * m_aiFontSize[0];
                if (m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                    if (iStartOffset != -1) {
                        strTmpDate = extractStringData(strPrintData, iStartOffset + 1, strPrintData.length());
                        objCommandData.append(abyReplaceCommand);
                        bReplace = false;

                        m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);

                        if (bWordChar == true) {
                            objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                        } else {
                            objCommandData.append_Unicode(strTmpDate);
                        }
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        iStartOffset = -1;
                    }
                    
					if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
						m_iStrikeThroughAlignmentCommandOffset = m_iStrikeThroughAlignmentCommandOffset + objCommandData.length();
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                        objCommandData.append(getAttributeCommand());
                    } else {
					    m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
					m_objESCStrikeThrough.initialize();
					m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
					
                    feedLine("\n", objCommandData);
                    m_iCursorPosition = 1;
                    m_iAlignmentStringWidth = 0;
                }

                if (m_iAlignmentStringWidth == 0) {
                    if ((m_iAlignment != -1) || (!bFirstCharacter && m_iAlignment == -1)) {
                        updateAlignment(objCommandData);
                        objCommandData.append(createAlignmentCommand(-1, false));
                        m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));

                        m_iAlignmentCommandOffset = objCommandData.length() - 4;

                        m_iAlignmentStringWidth = 0;
                        m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                    }
                }

                m_iAlignmentStringWidth += iCharWidth;
                if (bWordChar == true || bFirstCharacter) {
                    if (m_abKanji[iStationIndex] == true) {
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset + 1, strPrintData.length());
                            objCommandData.append(abyReplaceCommand);
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                            bReplace = false;

                            if (bWordChar == true) {
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            } else {
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }

                        bWordChar = false;
                    }
                }
            }
            bFirstCharacter = false;

            m_objPrintStruct.setCharPrintedCount(1);

            if (bReplace == true) {
                objCommandData.append(abyReplaceCommand);
                m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
            }
            bReplace = false;

            abyReplaceCommand = new byte[0];
            // With iStartOffset cleared, the final flush below is skipped.
            iStartOffset = -1;
        }
        // Flushes the last pending run to the end of the string and appends the strike-through
        // command for the last line if strike-through is enabled. The tracker is not reinitialised
        // here because processing ends.
        if (iStartOffset != -1) {
            strTmpDate = extractStringData(strPrintData, iStartOffset, strPrintData.length());
            if (bWordChar == true) {
                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
            } else {
                objCommandData.append_Unicode(strTmpDate);
            }
            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

			if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
				m_iStrikeThroughAlignmentCommandOffset = m_iStrikeThroughAlignmentCommandOffset + objCommandData.length();
                objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                objCommandData.append(getAttributeCommand());
			}
			
            iStartOffset = -1;
        }

        // If the last line holds text and an alignment is set, that line is aligned, the alignment
        // is remembered, and the alignment command is appended again.
        if (m_iCursorPosition != 0) {
            // update position
            if (m_iAlignmentStringWidth != 0) {
                if (m_iAlignment != -1) {
                	m_iBeforAlignment = m_iAlignment;
                    updateAlignment(objCommandData);
                    m_iAlignmentStringWidth = 0;
                    objCommandData.append(createAlignmentCommand(-1, false));
                }
            }
        }

        // Absolute alignment mode is cleared at the end of every call.
        m_bAbsoluteAlign = false;

        // Character attributes are returned to normal at the end of every command, and the
        // internal attribute state is reset to match.
        objCommandData.append(createNormalAttributeCommand());
        resetCharacterAttribute();
        // Records whether the command ends in the middle of a line, that is, with the cursor not
        // at column 0.
        m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);

		abyCommand = objCommandData.getBytes();
        // The encoding state the buffer ended in is written back, so the next call's buffer starts
        // from it; see the setup near the start of the method.
        objPrinterSetting.setCharacterTableForUnicode(objCommandData.getTableInfo());
        objPrinterSetting.setInternationalCharForUnicode(objCommandData.getInternationalCharset());
        objPrinterSetting.setKanjiModeForUnicode(objCommandData.getKanjiMode());

		resetInstance();
        
        return abyCommand;
    }

    /**
     * Adds line feed command (or carriage return).
     * This method performs the processing of ESC/POS line feed in the following cases:
     * in case of carriage return but its printer driver cannot handle carriage return,
     * or in case of line feed.
     * @param feedCommand Line feed command (or carriage return)
     * @param objCommandData Stores command information
     * @throws PrinterCommandException
     * @throws IllegalParameterException
     */
    protected void feedLine(final String feedCommand, final UnicodeByteArray objCommandData) throws PrinterCommandException, IllegalParameterException {

        // The feed is appended before the alignment update, so updateAlignment runs on the
        // finished line. The width count is cleared even when no alignment is set.
        objCommandData.append(feedCommand);
        
        if (m_iAlignment != -1) {
        	m_iBeforAlignment = m_iAlignment;
            updateAlignment(objCommandData);
        }

        m_iAlignmentStringWidth = 0;

    }

    /**
     * Creates a bar code printer command. The attribute string starts with "s" and ends with "e";
     * the bar code data is the text between the attribute "d" and the trailing "e".
     * @param iNumber Index of current character string to be printed
     * @param strAttribute Bar code attribute string
     * @param bThrowException Specifies whether to throw PrinterCommandException.
     * @return Byte array of a bar code command
     * @throws PrinterCommandException if the bar code cannot be created and bThrowException is true.
     */
    @Override
    protected byte[] createBarCodeCommand(final int iNumber, final String strAttribute, final boolean bThrowException) throws PrinterCommandException {

        // Station 1 is resolved through getSlipSelection, and the resolved value drives every
        // capability lookup below.
        int iStation = m_objPrinterSetting.getStation();
        if (iStation == 1){
        	iStation = m_objPrinterSetting.getSlipSelection();
        }
        // Each failure path depends on bThrowException: it either throws a PrinterCommandException
        // or returns an empty array, so the caller emits nothing.
        final boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
        if (bFunction == false) {
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            } else {
                return new byte[0];
            }
        }

        final String cSymbology = "s";
        final String cHeight = "h";
        final String cWidth = "w";
        final String cAlignment = "a";
        final String cTextPosition = "t";
        final String cStartData = "d";
        final String cEndData = "e";

        final int[] iOffset = new int[1];
        iOffset[0] = 0;

        // The attribute must start with s and end with e. The fields are then read in fixed order
        // s, h, w, a, t, with iOffset carried from each parse to the next. After the last parse,
        // iOffset[0] is taken as the position just before the data.
        if (!(strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData))) {
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        }

        final int iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
        final int iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
        final int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
        final int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
        final int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
        final int iStartIndex = iOffset[0];
        final int iEndIndex = strAttribute.length() - 1;

        // Rejects a negative symbology, a height or width of 0 or less, or a data start beyond the
        // final character.
        if (!(iSymbology >= 0 && iHeight > 0 && iWidth > 0 && iStartIndex >= 0 && iEndIndex >= 0 && iStartIndex <= iEndIndex)) {
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        }

        // The data runs from just after iStartIndex up to, but not including, the trailing e. With
        // iStartIndex 10 in a 15-character attribute it is substring(11, 14), three characters.
        final String strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);
        final int iRotationMode = m_objPrinterSetting.getRotationMode();
        final int[] aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);
        // A 90-degree rotation is allowed only if the station's bar code rotation list contains
        // that exact mode; 180 degrees is checked the same way below, and normal rotation needs no
        // check.
        if (iRotationMode == POSPrinterConst.PTR_RP_LEFT90 || iRotationMode == POSPrinterConst.PTR_RP_RIGHT90) {
            boolean bSupport = false;
            for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
                if (aiBarCodeRotationList[iCount] == iRotationMode) {
                    bSupport = true;
                    break;
                }
            }
            if (bSupport == false) {
                if (bThrowException) {
                    throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                } else {
                    return new byte[0];
                }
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
                if (bThrowException) {
                    throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                } else {
                    return new byte[0];
                }
            }
        }
        
        // Station value 4 is refused after all the attribute and rotation checks.
        if (iStation == 4){
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            } else {
                return new byte[0];
            }
    		
    	}

        // A local buffer for the bar code output; the line feed below goes to the shared text
        // buffer, not into this one.
        final ByteArray objCommandData = new ByteArray();
        // If text is on the current line, that line is ended in createPrintCommand's shared buffer
        // before the bar code bytes are produced.
        if (m_iCursorPosition != 0) {
            feedLine("\n", m_objTempCommandData);
        }

        // Any rotation other than normal asks the creator to add its rotation command.
        boolean bAddRotateCommand = false;
        if (iRotationMode != POSPrinterConst.PTR_RP_NORMAL) {
            bAddRotateCommand = true;
        }

        byte[] abyCommand = new byte[0];
        BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
        BarCodeCommandStruct objCommandStruct = null;
        try {
            // The symbology is set on the service before createBarCodeInstance builds a creator
            // for this station and geometry. The creator then receives the station's resolution,
            // line width and maximum page height as its print area.
            m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
            objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);
            final PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;
            objBarCodeCommandCreator.setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStation));
            objBarCodeCommandCreator.setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStation));
            objBarCodeCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStation));
            objBarCodeCommandCreator.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));

            // -11: no HRI text
            if (iTextPosition != -11) {
                // The HRI text width is the default character width multiplied by the data length;
                // a width of 12 with 8 digits gives 96.
                objBarCodeCommandCreator.setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation) * strBarCodeData.length());
                objBarCodeCommandCreator.setHRIFontSizeY(pcpObject.getStnLineHeight(iStation));
            } else {
                objBarCodeCommandCreator.setHRIFontSizeX(0);
                objBarCodeCommandCreator.setHRIFontSizeY(0);
            }

            // The data string is converted to bytes for the chosen symbology before the command is
            // created.
            final byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);

            objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, bAddRotateCommand);
            abyCommand = objCommandStruct.getCommand();

        } catch (final IllegalParameterException ex1) {
            // Parameter and bar code errors map to JPOS_E_ILLEGAL; any other exception maps to
            // code -1 with a message key.
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        } catch (final PrintBarCodeException ex2) {
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        } catch (final Exception ex) {
            if (bThrowException) {
                throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
            } else {
                return new byte[0];
            }
        }

        // Statistics are updated from the created bar code's height and width together with the
        // default character size and line spacing, before the empty-command check. One bar code is
        // also counted.
        m_objPrintStruct.setCharPrintedCount(
            objCommandStruct.getHeight(),
            objCommandStruct.getWidth(),
            m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
            m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
            m_objPrinterSetting.getLineSpacing());
        m_objPrintStruct.setBarCodePrintedCount(1);


        // An empty command from the creator gives an empty result.
        if (abyCommand.length == 0) {
            return new byte[0];
        } else {
            // For 180-degree rotation only, upside-down mode is switched on before the alignment
            // command and bar code and switched off after them.
            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
            }
            // The alignment command is added only when an alignment is set and the station
            // supports alignment.
            if (m_iAlignment != -1) {
                if (m_objDeviceCapabilityStruct.getCapAlignment(iStation) == true) {
                    objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
                }
            }
            objCommandData.append(abyCommand);

            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
            }

            // The station is resolved again, and value 4 gives an empty result at this point too.
            iStation = m_objPrinterSetting.getStation();
            if (iStation == 1){
            	iStation = m_objPrinterSetting.getSlipSelection();
            }
            
            if (iStation == 4){
            	return new byte[0];
            }
            
            // m_bESC_LineFeed tells createPrintCommand that the line was ended, so it closes the
            // strike-through segment and keeps these bytes out of the tracker; the cursor returns
            // to column 0.
            m_bESC_LineFeed = true;
            m_iCursorPosition = 0;
            
            return objCommandData.getBytes();
        }
    }

    /**
     * Determines whether a character is a 2-byte character in Unicode
     * @param cCharacter Character to be checked
     * @param iKanjiSet Kanji character set
     * @param iCurrentCharset Current character set
     * @return true: 2-byte character., false: 1-byte character.
     */
    protected boolean check2ByteCharUnicode(final char cCharacter, final int iKanjiSet, final int iCurrentCharset) {
        // Width detection applies only when the current charset is 997 or is the double-byte set
        // itself; in every other case the character is one-byte.
        if (iCurrentCharset == 997
                || iKanjiSet == iCurrentCharset) {
            ;
        } else {
            return false;
        }
        boolean bRet = false;

        // A character counts as two-byte when encoding it alone in the set's Java charset yields
        // two bytes. With MS932, 'A' gives one byte (false) and a hiragana character gives two
        // (true). An encoding exception leaves the result false, and an iKanjiSet of 0 or any
        // unlisted value also gives false.
        switch (iKanjiSet) {
        case 932: // Shift JIS
            try {
                final char[] acData = new char[1];
                acData[0] = cCharacter;
                final byte[] abyData = new String(acData).getBytes("MS932");
                if (abyData.length == 2) {
                    bRet = true;
                }
            } catch (final Exception ex) {
            }
            break;
        case 950: // Big-5
            try {
                final char[] acData = new char[1];
                acData[0] = cCharacter;
                final byte[] abyData = new String(acData).getBytes("MS950");
                if (abyData.length == 2) {
                    bRet = true;
                }
            } catch (final Exception ex) {
            }
            break;
        case 936: // GB2312
            try {
                final char[] acData = new char[1];
                acData[0] = cCharacter;
                byte[] abyData = null;
                // When getTwoByteCharacter() returns 8, GB2312 encoding and its rules apply.
                // Otherwise GB18030 is used, where a character can encode to two or four bytes and
                // each length has its own rule set; any other length is false.
                if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
                    abyData = new String(acData).getBytes("GB2312");
                } else {
                    abyData = new String(acData).getBytes("GB18030");
                }
                if (abyData.length == 2) {
                    bRet = check2ByteChar(acData[0], abyData);
                } else if (abyData.length == 4) {
                    bRet = check4ByteChar(acData[0], abyData);
                } else {
                    bRet = false;
                }
            } catch (final Exception ex) {
            }
            break;
        default:
            break;
        }

        return bRet;

    }

    /**
     * Determines whether a character is a 2-byte character
     * @param cText Character to be checked
     * @param abyText 2-byte character
     * @return true: 2-byte character.; false: 1-byte character.
     */
    protected boolean check2ByteChar(final char cText, final byte[] abyText) {
        // Chooses the GB2312 rules when the capability value is 8 and the GB18030 rules otherwise.
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            return check2ByteCharForGB2312(cText, abyText);
        }

        return check2ByteCharForGB18030(cText, abyText);
    }

    /**
     * Determines whether a character is a 4-byte character
     * @param cText Character to be checked
     * @param abyText 4-byte character
     * @return true: 4-byte character.; false: 1-byte character.
     */
    protected boolean check4ByteChar(final char cText, final byte[] abyText) {
        // Under the capability value 8, four-byte sequences are never accepted.
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            return false;
        }
        return check4ByteCharForGB18030(cText, abyText);
    }

    /**
     * Determines whether a character is a 2-byte character in GB2312
     * @param cText Character to be checked
     * @param abyText 2-byte character
     * @return true: 2-byte character.; false: 1-byte character.
     */
    protected boolean check2ByteCharForGB2312(final char cText, final byte[] abyText) {
        // Compares signed Java bytes with constants cast to byte, rejecting the listed lead and
        // trail byte ranges and accepting the rest. Example: bytes B0 A1 pass every test (the lead
        // is not below A1 or from F8 upward, the trail is neither A0 nor FF, and the lead matches
        // none of the specially checked values), so the result is true.
        if (abyText[0] < (byte)0xa1) {
            return false;
        }
        if (abyText[0] >= (byte)0xf8) {
            return false;
        }
        if (abyText[1] < (byte)0xa0) {
            return false;
        }
        if (abyText[1] == (byte)0xa0
                || abyText[1] == (byte)0xff) {
            return false;
        }
        if (abyText[0] == (byte)0xa2) {
            if ((abyText[1] >= (byte)0xa0)
                    && (abyText[1] <= (byte)0xb0)) {
                return false;
            }
            if (abyText[1] == (byte)0xe3
                    && abyText[1] == (byte)0xe4) {
                return false;
            }
            if (abyText[1] == (byte)0xef
                    && abyText[1] == (byte)0xf0) {
                return false;
            }
            if (abyText[1] >= (byte)0xfd) {
                return false;
            }
        }
        if (abyText[0] == (byte)0xa4
                && abyText[1] >= (byte)0xf4) {
            return false;
        }
        if (abyText[0] == (byte)0xa5
                && abyText[1] >= (byte)0xf7) {
            return false;
        }
        if (abyText[0] == (byte)0xa6) {
            if ((abyText[1] >= (byte)0xb9)
                    && (abyText[1] <= (byte)0xc0)) {
                return false;
            }
            if (abyText[1] >= (byte)0xd9) {
                return false;
            }
        }
        if (abyText[0] == (byte)0xa7) {
            if ((abyText[1] >= (byte)0xc2)
                    && (abyText[1] <= (byte)0xd0)) {
                return false;
            }
            if (abyText[1] >= (byte)0xf2) {
                return false;
            }
        }
        if (abyText[0] == (byte)0xa8) {
            if (abyText[1] >= (byte)0xbb && abyText[1] <= (byte)0xc0) {
                return false;
            }
            if (abyText[1] >= (byte)0xc1 && abyText[1] <= (byte)0xc4) {
                return false;
            }
            if (abyText[1] >= (byte)0xea) {
                return false;
            }
        }
        if (abyText[0] == (byte)0xa9) {
            if (abyText[1] <= (byte)0xa3) {
                return false;
            }
            if (abyText[1] >= (byte)0xf0) {
                return false;
            }
        }
        // Lead bytes AA through AF are rejected whatever the trail byte.
        if ((abyText[0] >= (byte)0xaa) && abyText[0] <= ((byte)0xaf)) {
            return false;
        }
        return true;
    }

    /**
     * Determines whether a character is a 2-byte character in GB18030
     * @param cText Character to be checked
     * @param abyText 2-byte character
     * @return true: 2-byte character., false: 1-byte character.
     */
    protected boolean check2ByteCharForGB18030(final char cText, final byte[] abyText) {
        // Before the encoded bytes are examined, five ranges of char values between 0xE766 and
        // 0xE814 are rejected outright.
        if (cText >= 0xe766 && cText <= 0xe76b) {
            return false;
        }

        if (cText >= 0xe76d && cText <= 0xe78c) {
            return false;
        }

        if (cText >= 0xe797 && cText <= 0xe7c6) {
            return false;
        }

        if (cText >= 0xe7c9 && cText <= 0xe7e6) {
            return false;
        }

        if (cText >= 0xe7f4 && cText <= 0xe814) {
            return false;
        }

        final int[] aiText = new int[2];
        aiText[0] = (byte)(abyText[0] & 0xff);
        aiText[1] = (byte)(abyText[1] & 0xff);

        // A lead byte of AA to AF combined with a trail byte of A1 to FE is rejected; both sides
        // are compared in signed byte form.
        if ((aiText[0] >= (byte)0xaa) && aiText[0] <= (byte)0xaf && (aiText[1] >= (byte)0xa1) && aiText[1] <= (byte)0xfe) {
            return false;
        }

        if (aiText[0] >= 0xf8 && aiText[0] <= 0xfd && aiText[1] >= 0xa1 && aiText[1] <= 0xfe) {
            return false;
        }

        if (aiText[0] >= (byte)0xa1 && aiText[0] <= (byte)0xa7 && aiText[1] >= 0x40 && aiText[1] <= 0x7e) {
            return false;
        }

        return true;
    }

    /**
     * Determines whether a character is a 4-byte character in GB18030
     * @param cText Character to be checked
     * @param abyText 4-byte character
     * @return true: 4-byte character.; false: 1-byte character.
     */
    protected boolean check4ByteCharForGB18030(final char cText, final byte[] abyText) {
        // Here the bytes are masked to 0–255, so the comparisons use unsigned values. Four
        // patterns of first and second bytes, each with third and fourth bytes in given ranges,
        // are accepted, and anything else is false. Example: 81 39 EF 30 matches the second
        // pattern and returns true, while 81 39 EE 30 matches none and returns false.
        final int[] aiText = new int[4];
        aiText[0] = abyText[0] & 0xff;
        aiText[1] = abyText[1] & 0xff;
        aiText[2] = abyText[2] & 0xff;
        aiText[3] = abyText[3] & 0xff;

        if (aiText[0] == 0x81 && aiText[1] == 0x39 && aiText[2] == 0xee && aiText[3] == 0x39) {
            return true;
        }

        if (aiText[0] == 0x81 && aiText[1] == 0x39 && aiText[2] >= 0xef && aiText[2] <= 0xfe && aiText[3] >= 0x30 && aiText[3] <= 0x39) {
            return true;
        }

        if (aiText[0] == 0xfe && aiText[1] == 0x30 && aiText[2] >= 0x81 && aiText[2] <= 0xfe && aiText[3] >= 0x30 && aiText[3] <= 0x39) {
            return true;
        }

        if (aiText[0] == 0xfe && aiText[1] == 0x39 && aiText[2] >= 0x81 && aiText[2] <= 0xfe && aiText[3] >= 0x30 && aiText[3] <= 0x39) {
            return true;
        }

        return false;
    }
}
