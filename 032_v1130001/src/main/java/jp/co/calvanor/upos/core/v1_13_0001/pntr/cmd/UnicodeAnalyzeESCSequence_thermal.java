/*
 * Turns a string of print data into one byte command for a thermal printer station, encoding text
 * runs either as Unicode or as double-byte characters and mixing in embedded ESC '|' sequences,
 * line breaks, word wrap, alignment and strike-through. createPrintCommand walks the string once.
 * It keeps the start of a pending text run and flushes that run into a UnicodeByteArray whenever a
 * break, a sequence, a width-type switch or a registered character interrupts it. Line state lives
 * in inherited fields such as the cursor position, the accumulated line width and the alignment,
 * and feedLine and createBarCodeCommand update that state while writing into the same buffer,
 * reached through m_objTempCommandData. The check methods decide whether a character prints
 * double-width by encoding it in MS932, MS950, GB2312 or GB18030 and testing the resulting bytes.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.CommonAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontDeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeCommandCreator_GS1;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnicodeCharacterControl;

import jpos.JposConst;
import jpos.POSPrinterConst;

public class UnicodeAnalyzeESCSequence_thermal extends CommonAnalyzeESCSequence_thermal {


	/**
	 * Device-info file name handed to each new output buffer through setDeviceInfoName; it stays
	 * empty until setDeviceInfoFileName is called.
	 */
	private String m_strDeviceInfoFileName = "";

	/**
	 * Registry of Unicode characters that have their own printer commands; while it is null,
	 * createPrintCommand sends every character through the ordinary branches.
	 */
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;


	/**
	 * Takes effect on the next createPrintCommand call, which copies the name into its new buffer.
	 */
	public void setDeviceInfoFileName( String strDeviceInfoFileName ){
		m_strDeviceInfoFileName = strDeviceInfoFileName;
	}

	/**
	 * The control is consulted per character through isRegistered, getCommand and isWordChar;
	 * passing null turns that branch off.
	 */
	public void setUnicodeCharacterControl( UnicodeCharacterControl objUnicodeCharacterControl ) {
		m_objUnicodeCharacterControl = objUnicodeCharacterControl;
	}


    /**
     * Validates the inputs, builds a buffer configured from the settings, then scans objData one
     * character at a time. Line breaks, ESC '|' sequences, registered Unicode characters,
     * printable characters and other control characters each take their own branch. Printable
     * characters are not encoded one by one: consecutive ones of the same width type build up as a
     * run from iStringPos and are appended in one call when something interrupts them. At the end,
     * the buffer's table, international and kanji state is written back to the setting and the
     * bytes are returned.
     */
    public byte[] createPrintCommand( String objData, PrinterCommonProperties objPrinterCommonProperties, BasePrinterSetting objPrinterSetting ) throws
            IllegalParameterException, PrinterCommandException {

        int        i;
        int        station;
        byte[]     abPrintCommand = new byte[0];

        // Pick the first double-byte code page (932, 936 or 950) in the supported list
        int beContainedKanjiCodeRegion = 0;
        int[] characterSetList = objPrinterCommonProperties.getCharacterSetList();
        boolean isCharSet = false;

        // Stops at the first match, so a list of {437, 936, 932} gives 936. With no 932, 936 or
        // 950 the value stays 0, which later forces kanji mode 0 and makes check2ByteCharUnicode
        // report no double-width characters.
        for (i = 0; i < characterSetList.length; i++) {
            switch (characterSetList[i]) {
                case 932:
                case 936:
                case 950:
                    isCharSet = true;
                    beContainedKanjiCodeRegion = characterSetList[i];
                    break;
                default:
                    break;
            }
            if (isCharSet == true) {
                break;
            }
        }

        // A null string is an error with code 1004 naming strData. An empty string is accepted:
        // statistics are reset for the station and an empty command is returned before the other
        // arguments are checked.
        if( objData == null ) {
            throw new IllegalParameterException( 1004, "strData" );
        }

        if( objData.equals( "" ) ) {
            m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
            return abPrintCommand;
        }

        if( objPrinterCommonProperties == null ) {
            throw new IllegalParameterException( 1004, "objPrinterProperties" );
        }
        if( objPrinterSetting == null ) {
            throw new IllegalParameterException( 1004, "objPrinterSetting" );
        }
        // Without a command creator an empty array comes back, and neither the statistics nor the
        // stored setting and properties change.
        if( m_objCommandCreator == null ) {
            return abPrintCommand;
        }

        // Kept in fields because createBarCodeCommand and the inherited code called below read the
        // setting and properties from there rather than from parameters.
        m_objPrinterSetting = objPrinterSetting;

        m_objPrinterCommonProperties = objPrinterCommonProperties;

        // iStringPos is the index where the pending, not yet encoded run starts, or -1 when there
        // is none. flgChecked turns true once a printable character has been seen. bKanji tells
        // whether the pending run holds double-width characters, which picks append_Kanji over
        // append_Unicode when the run is flushed.
        int     iStringPos = -1;
        boolean flgChecked = false;
        boolean bKanji = false;

        // -1 means nothing has been output yet; each printed character or line break sets it to 0.
        m_iNeedFeed = -1;
        
        
        station = objPrinterSetting.getStation();

        // Statistics start fresh for each call and build up during the scan: printed characters,
        // line feeds and bar codes.
        m_objPrintStruct = new StatisticsPrintStruct(station);
        m_objPrintStruct.resetCountData();

        resetCharacterAttribute();

        String strData = objData;

        int        dataLen = strData.length();

        UnicodeByteArray abPrintCommand_temp = new UnicodeByteArray();
        // A flexible font code page for the current station and font index wins when the device
        // capability supports it and returns something other than -1. Otherwise the property
        // character set is used, as it is for any other capability type.
        if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
        	ExtentionFontDeviceCapabilityStruct DeviceCapabilityStruct = (ExtentionFontDeviceCapabilityStruct)(m_objDeviceCapabilityStruct);
        	int codePage = DeviceCapabilityStruct.getFlexibleFontCodePage(station, objPrinterSetting.getFontIndex());
        	if (codePage != -1) {
        		abPrintCommand_temp.setCodePage(codePage);
        	} else {
        		abPrintCommand_temp.setCodePage(objPrinterCommonProperties.getCharacterSet());
        	}
        } else {
        	abPrintCommand_temp.setCodePage(objPrinterCommonProperties.getCharacterSet());
        }
        
        // The setting is cast to UnicodePrinterSetting, so any other setting type fails here with
        // a ClassCastException. The table, international charset and kanji mode pick up from where
        // the previous call left them, because they are written back at the end.
        abPrintCommand_temp.setCharacterTable( ((UnicodePrinterSetting)m_objPrinterSetting).getCharacterTableForUnicode() );

        abPrintCommand_temp.setInternationalCharset( ((UnicodePrinterSetting)m_objPrinterSetting).getInternationalCharForUnicode() );
        
        abPrintCommand_temp.setTwoByteCharacter( m_objDeviceCapabilityStruct.getTwoByteCharacter() );

        // Kanji mode is forced to 0 when the supported list holds no double-byte code page,
        // whatever the setting says.
        if (beContainedKanjiCodeRegion == 0 ) {
        	abPrintCommand_temp.setKanjiMode(0);
        } else {
        	abPrintCommand_temp.setKanjiMode(((UnicodePrinterSetting)m_objPrinterSetting).getKanjiModeForUnicode());
        }

        abPrintCommand_temp.setDeviceInfoName( m_strDeviceInfoFileName );
        
        // -1 means no alignment was requested; the width, offset and previous alignment track the
        // current line for updateAlignment.
        m_iAlignment = -1;
        m_iAlignmentStringWidth = 0;
        m_iAlignmentCommandOffset = -1;
        m_iBeforAlignment = -1;

        // The strike-through helper receives the whole input and the buffer's encoding state, and
        // its command stream is seeded with the attribute command in force at the start of the
        // line.
        m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(station));
        m_objESCStrikeThrough.initialize( objData, m_objDeviceCapabilityStruct.getHeadType(station), abPrintCommand_temp.getCodePage(), abPrintCommand_temp.getCharacterTable(), abPrintCommand_temp.getInternationalCharset(), abPrintCommand_temp.getKanjiMode(), beContainedKanjiCodeRegion, m_objDeviceCapabilityStruct.getTwoByteCharacter() );
        m_objESCStrikeThrough.addStrikeThroughData( getAttributeCommand() );
        
        // flgCheck is set when the previous pass met a registered Unicode character; abPreCommand
        // then holds that character's command, which is appended only at the start of the
        // following pass.
        String strStringData = "";
        boolean flgCheck = false;

        byte[]     abPreCommand = new byte[0];

        // The index also moves inside the loop: past a CR that follows an LF, and past the
        // characters of an ESC sequence. insertLogo can lengthen strData, which is why dataLen is
        // refreshed.
        for( i = 0 ; i < dataLen; i++ ) {
            // Emit the command of a registered Unicode character found in the previous pass
            if( flgCheck ) {
                // The registered character is laid out like a printable one. Its width, single or
                // double according to bKanji from isWordChar, is checked against the line, with
                // wrapping and alignment applied as needed, before its stored command is emitted.
                CharacterInformationStruct objTempFontInfo = m_objDeviceCapabilityStruct.getFontInfo( m_objPrinterSetting.getFontIndex(), m_objPrinterSetting.getStation() );

                if( m_iNeedFeed == -1 ) {
                    m_iNeedFeed = 0;
                }
                // m_iCursorPosition counts the characters on the current line; 0 means the line is
                // empty.
                m_iCursorPosition ++;

                if ( !bKanji ) {
                    m_objPrintStruct.setCharPrintedCount( 1 );
                }

                // Double-width size is the font's kanji width times m_aiFontSize[0]; for example,
                // a kanji width of 24 with a factor of 2 takes 48 units of the line.
                if( bKanji ) {
                    int scrKanjiFontWidth = objTempFontInfo.getKanjiWidth() * m_aiFontSize[0];
                    // Wraps when the character would not fit. With a line width of 576 and 24-unit
                    // characters, 24 characters fill 576 exactly, and the 25th gives 600 > 576, so
                    // a line feed goes in before it.
                    if( (m_iAlignmentStringWidth + scrKanjiFontWidth) > m_objPrinterCommonProperties.getStnLineWidth( (m_objPrinterSetting.getStation() ) )) {
                        if (iStringPos != -1) {
                            strStringData = extractStringData(strData, iStringPos + 1, i);
                        	abPrintCommand_temp.append(abPreCommand);
                        	m_objESCStrikeThrough.addStrikeThroughData(' ', bKanji);
                        	flgCheck = false;

                            if( bKanji ) {
                                abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                            } else {
                                abPrintCommand_temp.append_Unicode( strStringData );
                            }
                            m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                            iStringPos = -1;
                        }
                        
                        if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                        	// The strike-through offset is shifted by the buffer length before the
                        	// strike-through command is appended, and the attribute command is
                        	// repeated after it; without strike-through the offset becomes -1.
                        	m_iStrikeThroughAlignmentCommandOffset += abPrintCommand_temp.length();
                            abPrintCommand_temp.append( m_objESCStrikeThrough.getStrikeThroughCommand(abPrintCommand_temp.getCharacterTable()) );
                            abPrintCommand_temp.append( getAttributeCommand() );
                        } else {
                        	m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        // The helper restarts for the next line, again seeded with the current
                        // attributes.
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData( getAttributeCommand() );


                        // The cursor becomes 1, not 0, because the character that caused the wrap
                        // is the first one on the new line.
                        feedLine("\n", abPrintCommand_temp);
                        m_iCursorPosition = 1;
                        m_iAlignmentStringWidth = 0;
                    }
                    
                    // At the start of a line, once an alignment is set or any text has already
                    // been placed, the previous line's alignment is settled. A fresh alignment
                    // command is then written into both the buffer and the strike-through stream.
                    if( m_iAlignmentStringWidth == 0 ) {
                        if( (m_iAlignment != -1) ||
                           ((flgChecked == true) && (m_iAlignment==-1)) ) {
                            updateAlignment( abPrintCommand_temp );
                            abPrintCommand_temp.append( createAlignmentCommand( -1, false ) );
                            m_objESCStrikeThrough.addStrikeThroughData( createAlignmentCommand( -1, false ) );
                            // Both offsets are taken four bytes before the end of their buffers,
                            // right after the alignment command is appended.
                            m_iAlignmentCommandOffset = abPrintCommand_temp.length() - 4;
                            m_iAlignmentStringWidth = 0;
                            m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                        }
                    }
                    // The width builds up per character and drives both the wrap test and the
                    // alignment.
                    m_iAlignmentStringWidth += scrKanjiFontWidth;
                    // Runs are split by width type only on stations where m_abKanji is set. When
                    // the type changes, or no character has been seen yet, the pending run is
                    // flushed in its old mode, so each run is encoded uniformly.
                    if( (bKanji == false || flgChecked == false) && m_abKanji[station] ) {
                        if (iStringPos != -1) {
                            abPrintCommand_temp.append(abPreCommand);
                            strStringData = extractStringData(strData, iStringPos + 1, i);
                        	flgCheck = false;
                            m_objESCStrikeThrough.addStrikeThroughData( ' ',bKanji );
                            if (bKanji) {
                                abPrintCommand_temp.append_Kanji(strStringData, beContainedKanjiCodeRegion);
                            } else {
                                abPrintCommand_temp.append_Unicode(strStringData);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strStringData, bKanji);
                            iStringPos = -1;
                        }
                        bKanji = true;
                    }
                    m_objPrintStruct.setCharPrintedCount( 1 );
                } else {
                    int scrFontWidth = objTempFontInfo.getWidth() * m_aiFontSize[0];
                    if( (m_iAlignmentStringWidth + scrFontWidth) > m_objPrinterCommonProperties.getStnLineWidth( (m_objPrinterSetting.getStation() ) )) {
                        if (iStringPos != -1) {
                            strStringData = extractStringData(strData, iStringPos + 1, i);
                            abPrintCommand_temp.append(abPreCommand);
                            flgCheck = false;
                            m_objESCStrikeThrough.addStrikeThroughData(' ',bKanji);
                            if (bKanji) {
                                abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                            } else {
                                abPrintCommand_temp.append_Unicode( strStringData );
                            }
                            m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                            iStringPos = -1;
                        }
                        if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                        	m_iStrikeThroughAlignmentCommandOffset += abPrintCommand_temp.length();
                            abPrintCommand_temp.append( m_objESCStrikeThrough.getStrikeThroughCommand(abPrintCommand_temp.getCharacterTable()) );
                            abPrintCommand_temp.append( getAttributeCommand() );
                        } else {
                        	m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData( getAttributeCommand() );
                        feedLine("\n", abPrintCommand_temp);
                        m_iCursorPosition = 1;
                        m_iAlignmentStringWidth = 0;
                    }
                    
                    if( m_iAlignmentStringWidth == 0 ) {
                        if( (m_iAlignment != -1) ||
                           ((flgChecked == true) && (m_iAlignment==-1)) ) {
                            updateAlignment( abPrintCommand_temp );
                            abPrintCommand_temp.append( createAlignmentCommand( -1, false ) );
                            m_objESCStrikeThrough.addStrikeThroughData( createAlignmentCommand( -1, false ) );
                            m_iAlignmentCommandOffset = abPrintCommand_temp.length() - 4;
                            m_iAlignmentStringWidth = 0;
                            m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                        }
                    }
                    m_iAlignmentStringWidth += scrFontWidth;
                    if( (bKanji || flgChecked == false) && m_abKanji[station] ) {
                        if (iStringPos != -1) {
                            strStringData = extractStringData(strData, iStringPos + 1, i);
                            abPrintCommand_temp.append(abPreCommand);
                            m_objESCStrikeThrough.addStrikeThroughData( ' ',bKanji );
                            flgCheck = false;
                            if( bKanji ) {
                                abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                            } else {
                                abPrintCommand_temp.append_Unicode( strStringData );
                            }
                            m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                            iStringPos = -1;
                        }
                        bKanji = false;
                    }
                }
                // The run restarts at this index if none is pending.
                flgChecked = true;
                if( iStringPos == -1 )
                {
                    iStringPos = i;
                }
                m_objPrintStruct.setCharPrintedCount( 1 );
                // The registered character's command goes into the buffer here, and a space is
                // given to the strike-through data in its place.
                if (flgCheck) {
                    abPrintCommand_temp.append(abPreCommand);
                    m_objESCStrikeThrough.addStrikeThroughData( ' ',bKanji );
                }
                flgCheck = false;
                // Clearing both keeps the command from being emitted twice.
                abPreCommand = new byte[0];
            }

            // LF flushes the pending run, closes the strike-through for the line, feeds, and
            // resets the cursor and width, so the next character starts at column 0.
            if( strData.charAt( i ) == '\n' ) {
                if( iStringPos != -1 ) {
                    strStringData = extractStringData( strData, iStringPos, i );
                    if( bKanji ) {
                        abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                    } else {
                        abPrintCommand_temp.append_Unicode( strStringData );
                    }
                    m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                    iStringPos = -1;
                }
                // The strike-through stream gathered for this line is written before the feed, and
                // a new one is begun, as on the wrap path.
                if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                	m_iStrikeThroughAlignmentCommandOffset += abPrintCommand_temp.length();
                    abPrintCommand_temp.append( m_objESCStrikeThrough.getStrikeThroughCommand(abPrintCommand_temp.getCharacterTable()) );
                    abPrintCommand_temp.append( getAttributeCommand() );
                } else {
                	m_iStrikeThroughAlignmentCommandOffset = -1;
                }
                m_objESCStrikeThrough.initialize();
                m_objESCStrikeThrough.addStrikeThroughData( getAttributeCommand() );
                // m_iWidthCursor is also zeroed on each line break.
                m_iWidthCursor = 0;
                feedLine( "\n", abPrintCommand_temp );
                m_iCursorPosition = 0;
                m_iAlignmentStringWidth = 0;
                if( m_iNeedFeed == -1 ) {
                    m_iNeedFeed = 0;
                }
                // A CR directly after LF belongs to the same line break
                if( (i < dataLen - 1) && (strData.charAt( i + 1 ) == '\r') ) {
                    i++;
                }
                // One line feed is counted even when a following CR was skipped, so LF CR counts
                // once.
                m_objPrintStruct.setLineFeedCount( 1 );
            } else if( strData.charAt( i ) == '\r' ) {
                // CR flushes the pending run; it ends the line only when text is on it and the
                // next character is not an LF.
                if( iStringPos != -1 ) {
                    strStringData = extractStringData( strData, iStringPos, i );
                    if( bKanji ) {
                        abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                    } else {
                        abPrintCommand_temp.append_Unicode( strStringData );
                    }
                    m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                    iStringPos = -1;
                }
                // In 'AB\r\nC' the CR just flushes 'AB' and the LF does the feed. In 'AB\rC' the
                // CR ends the line. A CR at column 0 produces nothing.
                if( (m_iCursorPosition != 0) &&
                    ((i >= dataLen - 1) || (strData.charAt( i + 1 ) != '\n')) ) {
                    if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                    	m_iStrikeThroughAlignmentCommandOffset += abPrintCommand_temp.length();
                        abPrintCommand_temp.append( m_objESCStrikeThrough.getStrikeThroughCommand(abPrintCommand_temp.getCharacterTable()) );
                        abPrintCommand_temp.append( getAttributeCommand() );
                    } else {
                    	m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
                    m_objESCStrikeThrough.initialize();
                    m_objESCStrikeThrough.addStrikeThroughData( getAttributeCommand() );
                    m_iWidthCursor = 0;
                    // Stations that can return the carriage get a CR; the others get an LF
                    // instead, which is counted as a line feed.
                    if( m_abCanCR[station] ) {
                        feedLine( "\r", abPrintCommand_temp );
                        if( m_iNeedFeed == -1 ) {
                            m_iNeedFeed = 0;
                        }
                    } else {
                        feedLine( "\n", abPrintCommand_temp );
                        m_objPrintStruct.setLineFeedCount( 1 );
                        if( m_iNeedFeed == -1 ) {
                            m_iNeedFeed = 0;
                        }
                    }
                    m_iCursorPosition = 0;
                    m_iAlignmentStringWidth = 0;
                }
            } else if (strData.startsWith("\u001B|", i)) {
                // For an ESC '|' sequence the pending run is flushed first, so the sequence's
                // output lands after the text that came before it.
                if( iStringPos != -1 ) {
                    strStringData = extractStringData( strData, iStringPos , i );
                    if ( bKanji ) {
                        abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                    } else {
                        abPrintCommand_temp.append_Unicode( strStringData );
                    }
                    m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                    iStringPos = -1;
                }
                // One-element array used as an out parameter, in which checkESC reports how many
                // characters the sequence took.
                int[] iESCCharCnt = new int[1];
                // Sharing the buffer lets code reached through checkESC, such as
                // createBarCodeCommand, write a line feed straight into it.
                m_objTempCommandData = abPrintCommand_temp;
                try {
                    // Cleared before parsing; a sequence that ends the line, such as a bar code,
                    // sets it.
                    m_bESC_LineFeed = false;
                    byte[] createCommand = checkESC( strData, i + 2, iESCCharCnt, false );
                    // If the sequence ended the line, the strike-through for that line is closed
                    // before the sequence's bytes are appended, and those bytes are kept out of
                    // the new strike-through stream.
                    if ( m_bESC_LineFeed ) {
                        if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                        	m_iStrikeThroughAlignmentCommandOffset += abPrintCommand_temp.length();
                        	abPrintCommand_temp.append( m_objESCStrikeThrough.getStrikeThroughCommand(abPrintCommand_temp.getCharacterTable()) );
                            abPrintCommand_temp.append( getAttributeCommand() );
                        } else {
                        	m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData( getAttributeCommand() );
                    }
                    abPrintCommand_temp.append( createCommand );
                    if ( !m_bESC_LineFeed ) {
                        m_objESCStrikeThrough.addStrikeThroughData( createCommand );
                    }
                } catch( PrinterCommandException e ) {
                }
                // The buffer is read back from the shared field. If checkESC threw, nothing from
                // the sequence was appended here, and processing continues with the alignment
                // checks.
                abPrintCommand_temp = (UnicodeByteArray) m_objTempCommandData;
                // A changed alignment with text already on the line settles the line through
                // updateAlignment and restarts the width.
                if( m_iBeforAlignment != m_iAlignment ) {
                    if( m_iAlignmentStringWidth != 0 ) {
                        updateAlignment( abPrintCommand_temp );
                        m_iAlignmentStringWidth = 0;
                    }
                }
                // When a sequence left the cursor at column 0 with width still counted, the
                // previous alignment is recorded and the line is settled the same way.
                if( m_iCursorPosition == 0 ) {
                    if( m_iAlignmentStringWidth != 0 ) {
                        m_iBeforAlignment = m_iAlignment;
                        updateAlignment( abPrintCommand_temp );
                        m_iAlignmentStringWidth = 0;
                    }
                }
                // Only a count above 1 marks the setting as containing an escape sequence.
                if( iESCCharCnt[0] > 1 ) {
                    m_objPrinterSetting.setIncludeEscSequence( 1 );
                }
                // Skips the characters checkESC consumed before the loop increments again.
                i = i + iESCCharCnt[0];
                // A logo request from the sequence splices logo data into strData right after the
                // sequence, so the next passes parse it as input; dataLen follows the new length.
                if( m_iLogoType != 0 ) {
                    strData = insertLogo( strData, (i + 1), m_iLogoType );
                    dataLen = strData.length();
                }
            } else if ((m_objUnicodeCharacterControl != null) && (m_objUnicodeCharacterControl.isRegistered( strData.charAt( i )))) {
                // For a registered character the pending run is flushed, then the character's
                // command is built for the buffer's current table, international set and kanji
                // mode.
                if( iStringPos != -1 ) {
                    strStringData = extractStringData( strData, iStringPos , i );
                    if ( bKanji ) {
                        abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                    } else {
                        abPrintCommand_temp.append_Unicode( strStringData );
                    }
                    m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                    iStringPos = -1;
                }

                int iIC_PrinterSet = abPrintCommand_temp.getISetInfo();
                int iCH_PrinterSet = abPrintCommand_temp.getTableInfo();
                int iKJ_PrinterSet = abPrintCommand_temp.getKanjiMode();
                
                // 0xFFFF from the buffer is treated as 0 for both the table and the international
                // set.
                if ( iIC_PrinterSet == 0xFFFF ) {
                	iIC_PrinterSet = 0;
                }
                if ( iCH_PrinterSet == 0xFFFF ) {
                	iCH_PrinterSet = 0;
                }
                // An unset kanji mode (-1) becomes 2 when a double-byte code page is supported,
                // and 0 otherwise.
                if ( iKJ_PrinterSet == -1 ){
                    if (beContainedKanjiCodeRegion != 0){
                    	iKJ_PrinterSet = 2;
                    } else {
                    	iKJ_PrinterSet = 0;
                    }
                }
                // The command is emitted at the start of the next pass
                abPreCommand = m_objUnicodeCharacterControl.getCommand( strData.charAt( i ), iIC_PrinterSet, iCH_PrinterSet, iKJ_PrinterSet );
                m_bFirstData = true;

                // isWordChar sets the width type that the next pass uses for wrapping and run
                // splitting.
                if(m_objUnicodeCharacterControl.isWordChar( strData.charAt( i ) ))
                    bKanji = true;
                else
                    bKanji = false;
                flgCheck = true;
            } else if ( strData.charAt( i ) > 0x001f ) {
                // A printable character above 0x1F gets the same width accounting, wrap, alignment
                // and run splitting as a registered one, but the character itself stays in the
                // pending run and is encoded when the run is flushed.
                CharacterInformationStruct objTempFontInfo = m_objDeviceCapabilityStruct.getFontInfo( m_objPrinterSetting.getFontIndex(), m_objPrinterSetting.getStation() );
                if( m_iNeedFeed == -1 ) {
                    m_iNeedFeed = 0;
                }
                m_iCursorPosition ++;

                // Characters 0x21 to 0x7E get an extra count here; space does not.
                if( (strData.charAt( i ) >= 0x0021) && 
                    (strData.charAt( i ) <= 0x007e) ) {
                    m_objPrintStruct.setCharPrintedCount( 1 );
                }
                // Double width is decided from the character set in the properties, not from the
                // code page chosen for the buffer.
                if ( check2ByteCharUnicode( strData.charAt( i ) ,beContainedKanjiCodeRegion, objPrinterCommonProperties.getCharacterSet() ) ) {
                    int scrKanjiFontWidth = objTempFontInfo.getKanjiWidth() * m_aiFontSize[0];
                    if( (m_iAlignmentStringWidth + scrKanjiFontWidth) > m_objPrinterCommonProperties.getStnLineWidth( (m_objPrinterSetting.getStation() ) )) {
                        if (iStringPos != -1) {
                            // Here the run is flushed up to but excluding i, so the character that
                            // does not fit starts the new line's run.
                            strStringData = extractStringData(strData, iStringPos , i);
                            if( bKanji ) {
                                abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                            } else {
                                abPrintCommand_temp.append_Unicode( strStringData );
                            }
                            m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                            iStringPos = -1;
                        }
                        if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                        	m_iStrikeThroughAlignmentCommandOffset += abPrintCommand_temp.length();
                            abPrintCommand_temp.append( m_objESCStrikeThrough.getStrikeThroughCommand(abPrintCommand_temp.getCharacterTable()) );
                            abPrintCommand_temp.append( getAttributeCommand() );
                        } else {
                        	m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData( getAttributeCommand() );


                        feedLine("\n", abPrintCommand_temp);
                        m_iCursorPosition = 1;
                        m_iAlignmentStringWidth = 0;
                    }
                    
                    if( m_iAlignmentStringWidth == 0 ) {
                        if( (m_iAlignment != -1) ||
                           ((flgChecked == true) && (m_iAlignment==-1)) ) {
                            updateAlignment( abPrintCommand_temp );
                            abPrintCommand_temp.append( createAlignmentCommand( -1, false ) );
                            m_objESCStrikeThrough.addStrikeThroughData(  createAlignmentCommand( -1, false ) );
                            m_iAlignmentCommandOffset = abPrintCommand_temp.length() - 4;
                            m_iAlignmentStringWidth = 0;
                            m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                        }
                    }
                    m_iAlignmentStringWidth += scrKanjiFontWidth;
                    // On an m_abKanji station, entering double-width mode flushes a pending
                    // single-width run. For example, in 'AB' followed by a kanji, 'AB' goes out
                    // through append_Unicode and the kanji starts a new run.
                    if(( bKanji == false || flgChecked == false) && m_abKanji[station] ) {
                        if (iStringPos != -1) {
                            strStringData = extractStringData(strData, iStringPos , i);
                            if( bKanji ) {
                                abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                            } else {
                                abPrintCommand_temp.append_Unicode( strStringData );
                            }
                            m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                            iStringPos = -1;
                        }
                        bKanji = true;
                    }
                    m_objPrintStruct.setCharPrintedCount( 1 );
                } else {
                    int scrFontWidth = objTempFontInfo.getWidth() * m_aiFontSize[0];
                    if( (m_iAlignmentStringWidth + scrFontWidth) > m_objPrinterCommonProperties.getStnLineWidth( (m_objPrinterSetting.getStation() ) )) {
                        if (iStringPos != -1) {
                            strStringData = extractStringData(strData, iStringPos , i);
                            if( bKanji ) {
                                abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                            } else {
                                abPrintCommand_temp.append_Unicode( strStringData );
                            }
                            m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                            iStringPos = -1;
                        }
                        if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                        	m_iStrikeThroughAlignmentCommandOffset += abPrintCommand_temp.length();
                            abPrintCommand_temp.append( m_objESCStrikeThrough.getStrikeThroughCommand(abPrintCommand_temp.getCharacterTable()) );
                            abPrintCommand_temp.append( getAttributeCommand() );
                        } else {
                        	m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData( getAttributeCommand() );

                        feedLine( "\n", abPrintCommand_temp );
                        m_iCursorPosition = 1;
                        m_iAlignmentStringWidth = 0;
                    }
                    
                    if( m_iAlignmentStringWidth == 0 ) {
                        if( (m_iAlignment != -1) ||
                           ((flgChecked == true) && (m_iAlignment==-1)) ) {
                            updateAlignment( abPrintCommand_temp );
                            abPrintCommand_temp.append( createAlignmentCommand( -1, false ) );
                            m_objESCStrikeThrough.addStrikeThroughData(  createAlignmentCommand( -1, false ) );
                            m_iAlignmentCommandOffset = abPrintCommand_temp.length() - 4;
                            m_iAlignmentStringWidth = 0;
                            m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                        }
                    }
                    m_iAlignmentStringWidth += scrFontWidth;
                    // Leaving double-width mode flushes the pending double-width run through
                    // append_Kanji with the detected code page.
                    if((bKanji || flgChecked == false) && m_abKanji[station] ){
                        if (iStringPos != -1) {
                            strStringData = extractStringData(strData, iStringPos , i);
                            if( bKanji ) {
                                abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                            } else {
                                abPrintCommand_temp.append_Unicode( strStringData );
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strStringData,bKanji);
                            iStringPos = -1;
                        }
                        bKanji = false;
                    }
                }
                flgChecked = true;
                if( iStringPos == -1 )
                {
                    iStringPos = i;
                }

                m_objPrintStruct.setCharPrintedCount( 1 );
            } else {
                if( (m_iBeforAlignment == m_iAlignment) &&
                    (m_iAlignmentStringWidth == 0) ) {
                }
                // Any other control character below 0x20 ends the pending run and is appended as
                // it stands, with no width or cursor change.
                if( iStringPos != -1 ) {
                    strStringData = extractStringData( strData, iStringPos, i );
                    if( bKanji ) {
                        abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                    } else {
                        abPrintCommand_temp.append_Unicode( strStringData );
                    }
                    m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                    iStringPos = -1;
                }
                abPrintCommand_temp.append( strData.charAt( i ) );
            }
        } 
        // A registered Unicode character at the very end is still pending
        if (flgCheck) {
            // Same layout as at the top of the loop, except that the run end is the string length.
            // iStringPos is cleared afterwards so the final flush does not encode it again.
            CharacterInformationStruct objTempFontInfo = m_objDeviceCapabilityStruct.getFontInfo( m_objPrinterSetting.getFontIndex(), m_objPrinterSetting.getStation() );

            if( m_iNeedFeed == -1 ) {
                m_iNeedFeed = 0;
            }
            m_iCursorPosition ++;

            if ( !bKanji ) {
                m_objPrintStruct.setCharPrintedCount( 1 );
            }

            if( bKanji ) {
                int scrKanjiFontWidth = objTempFontInfo.getKanjiWidth() * m_aiFontSize[0];
                if( (m_iAlignmentStringWidth + scrKanjiFontWidth) > m_objPrinterCommonProperties.getStnLineWidth( (m_objPrinterSetting.getStation() ) )) {
                    if (iStringPos != -1) {
                        strStringData = extractStringData(strData, iStringPos + 1, strData.length() );
                    	abPrintCommand_temp.append(abPreCommand);
                    	m_objESCStrikeThrough.addStrikeThroughData(' ',bKanji);
                    	flgCheck = false;
                        if( bKanji ) {
                            abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                        } else {
                            abPrintCommand_temp.append_Unicode( strStringData );
                        }
                        m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                        iStringPos = -1;
                    }
                    
                    if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                    	m_iStrikeThroughAlignmentCommandOffset += abPrintCommand_temp.length();
                        abPrintCommand_temp.append( m_objESCStrikeThrough.getStrikeThroughCommand(abPrintCommand_temp.getCharacterTable()) );
                        abPrintCommand_temp.append( getAttributeCommand() );
                    } else {
                    	m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
                    m_objESCStrikeThrough.initialize();
                    m_objESCStrikeThrough.addStrikeThroughData( getAttributeCommand() );


                    feedLine("\n", abPrintCommand_temp);
                    m_iCursorPosition = 1;
                    m_iAlignmentStringWidth = 0;
                }
                
                if( m_iAlignmentStringWidth == 0 ) {
                    if( (m_iAlignment != -1) ||
                       ((flgChecked == true) && (m_iAlignment==-1)) ) {
                        updateAlignment( abPrintCommand_temp );
                        abPrintCommand_temp.append( createAlignmentCommand( -1, false ) );
                        m_objESCStrikeThrough.addStrikeThroughData( createAlignmentCommand( -1, false ) );
                        m_iAlignmentCommandOffset = abPrintCommand_temp.length() - 4;
                        m_iAlignmentStringWidth = 0;
                        m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                    }
                }
                m_iAlignmentStringWidth += scrKanjiFontWidth;
                if( (bKanji == false || flgChecked == false) && m_abKanji[station] ) {
                    if( iStringPos != -1 ) {
                        abPrintCommand_temp.append(abPreCommand);
                        flgCheck = false;
                        strStringData = extractStringData(strData, iStringPos + 1 , strData.length() );
                        m_objESCStrikeThrough.addStrikeThroughData( ' ',bKanji );
                        if( bKanji ) {
                            abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                        } else {
                            abPrintCommand_temp.append_Unicode( strStringData );
                        }
                        m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                        iStringPos = -1;
                    }
                    bKanji = true;
                }
                m_objPrintStruct.setCharPrintedCount( 1 );
            } else {
                int scrFontWidth = objTempFontInfo.getWidth() * m_aiFontSize[0];
                if( (m_iAlignmentStringWidth + scrFontWidth) > m_objPrinterCommonProperties.getStnLineWidth( (m_objPrinterSetting.getStation() ) )) {
                    if (iStringPos != -1) {
                        strStringData = extractStringData(strData, iStringPos + 1, strData.length() );
                        abPrintCommand_temp.append(abPreCommand);
                        flgCheck = false;
                        m_objESCStrikeThrough.addStrikeThroughData(' ',bKanji);
                        if( bKanji ) {
                            abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                        } else {
                            abPrintCommand_temp.append_Unicode( strStringData );
                        }
                        m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                        iStringPos = -1;
                    }
                    
                    if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                    	m_iStrikeThroughAlignmentCommandOffset += abPrintCommand_temp.length();
                        abPrintCommand_temp.append( m_objESCStrikeThrough.getStrikeThroughCommand(abPrintCommand_temp.getCharacterTable()) );
                        abPrintCommand_temp.append( getAttributeCommand() );
                    } else {
                    	m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
                    m_objESCStrikeThrough.initialize();
                    m_objESCStrikeThrough.addStrikeThroughData( getAttributeCommand() );


                    feedLine("\n", abPrintCommand_temp);
                    m_iCursorPosition = 1;
                    m_iAlignmentStringWidth = 0;
                }
                
                if( m_iAlignmentStringWidth == 0 ) {
                    if( (m_iAlignment != -1) ||
                       ((flgChecked == true) && (m_iAlignment==-1)) ) {
                        updateAlignment( abPrintCommand_temp );
                        abPrintCommand_temp.append( createAlignmentCommand( -1, false ) );
                        m_objESCStrikeThrough.addStrikeThroughData( createAlignmentCommand( -1, false ) );
                        m_iAlignmentCommandOffset = abPrintCommand_temp.length() - 4;
                        m_iAlignmentStringWidth = 0;
                        m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                    }
                }
                m_iAlignmentStringWidth += scrFontWidth;
                if( (bKanji || flgChecked == false) && m_abKanji[station]  ) {
                    if( iStringPos != -1 ) {
                        abPrintCommand_temp.append(abPreCommand);
                        m_objESCStrikeThrough.addStrikeThroughData( ' ',bKanji );
                        flgCheck = false;
                        strStringData = extractStringData(strData, iStringPos + 1 , strData.length() );
                        if( bKanji ) {
                            abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
                        } else {
                            abPrintCommand_temp.append_Unicode( strStringData );
                        }
                        m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
                        iStringPos = -1;
                    }
                    bKanji = false;
                }
            }
            flgChecked = true;

            m_objPrintStruct.setCharPrintedCount( 1 );
            if (flgCheck) {
                abPrintCommand_temp.append(abPreCommand);
                m_objESCStrikeThrough.addStrikeThroughData( ' ',bKanji );
            }
            flgCheck = false;
            abPreCommand = new byte[0];
            iStringPos = -1;
        }
        // Flushes a run that reached the end of the data and closes its strike-through if that is
        // enabled.
        if (iStringPos != -1) {
            strStringData = extractStringData(strData, iStringPos, strData.length() );
            if( bKanji ) {
                abPrintCommand_temp.append_Kanji( strStringData, beContainedKanjiCodeRegion );
            } else {
                abPrintCommand_temp.append_Unicode( strStringData );
            }
            m_objESCStrikeThrough.addStrikeThroughData( strStringData, bKanji );
            if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
            	m_iStrikeThroughAlignmentCommandOffset += abPrintCommand_temp.length();
                abPrintCommand_temp.append( m_objESCStrikeThrough.getStrikeThroughCommand(abPrintCommand_temp.getCharacterTable()) );
                abPrintCommand_temp.append( getAttributeCommand() );
            }
            iStringPos = -1;
        }
        
        // A last line that has text and a requested alignment is settled and followed by
        // createAlignmentCommand(-1, false).
        if( (m_iCursorPosition != 0) &&
            (m_iAlignmentStringWidth != 0)          &&
            (m_iAlignment != -1) ) {
            m_iBeforAlignment = m_iAlignment;
            updateAlignment( abPrintCommand_temp );
            m_iAlignmentStringWidth = 0;
            abPrintCommand_temp.append(createAlignmentCommand( -1, false ));
        }
        // The output ends with the normal-attribute command, and the attribute state is reset for
        // the next call.
        m_bAbsoluteAlign=false;
        abPrintCommand_temp.append( createNormalAttributeCommand() );


        resetCharacterAttribute();
        
        
        // Records whether the output ends mid-line, that is, with the cursor not at 0.
        m_objPrinterSetting.setBuffer( m_iCursorPosition != 0 );
        
        abPrintCommand = abPrintCommand_temp.getBytes();
        
        
	   
        // The buffer's table, international charset and kanji mode after encoding are stored back
        // in the setting, where the next call reads them during setup.
        m_objPrinterSetting.setCharacterTableForUnicode( abPrintCommand_temp.getTableInfo() );
	   
        m_objPrinterSetting.setInternationalCharForUnicode( abPrintCommand_temp.getInternationalCharset() );

        m_objPrinterSetting.setKanjiModeForUnicode( abPrintCommand_temp.getKanjiMode() );
	    
        resetInstance();
        
        return abPrintCommand;
    }
    
    /**
     * Appends the break characters. If an alignment is set, it is remembered as the previous
     * alignment and the finished line is settled through updateAlignment. The line width restarts
     * at 0 either way.
     */
    protected void feedLine( String localstring, UnicodeByteArray dmyCommand ) throws PrinterCommandException, IllegalParameterException{

        dmyCommand.append( localstring );
	    if( m_iAlignment != -1 ){
            m_iBeforAlignment = m_iAlignment;
            updateAlignment( dmyCommand );
        }
        m_iAlignmentStringWidth = 0;
    }

    /**
     * Builds a bar code from an embedded attribute shaped as s, h, w, a, t and d markers followed
     * by a closing 'e', with the values between markers read by parseBarCodeAttribute. Each
     * refusal either throws or returns an empty array, as bThrowException chooses. On success it
     * returns the bar code bytes, possibly framed by upside-down and alignment commands, and sets
     * m_bESC_LineFeed with the cursor at 0 so the caller treats the bar code as ending the line.
     */
    protected byte[] createBarCodeCommand( int iCommand, String strAttribute, boolean bThrowException ) throws PrinterCommandException {
        // Station 1 is resolved to the slip selection before the capability check.
        int iStation = m_objPrinterSetting.getStation();
        if( iStation == 1 ) {
            iStation = m_objPrinterSetting.getSlipSelection();
        }
        if( !m_objPrinterCommonProperties.getCapStnBarCode( iStation ) ) {
            if( bThrowException ) {
                throw new PrinterCommandException( JposConst.JPOS_E_FAILURE, "BC is not supported." );
            }
            return new byte[0];
        }
        int[] aiPosition = new int[1];
        aiPosition[0] = 0;
        // Anything that does not start with 's' and end with 'e' is rejected at the bottom.
        if( strAttribute.startsWith( "s" ) && strAttribute.endsWith( "e" ) ) {
            int iSymbology = parseBarCodeAttribute( strAttribute, "s", "h", aiPosition );
            int iHeight = parseBarCodeAttribute( strAttribute, "h", "w", aiPosition );
            int iWidth = parseBarCodeAttribute( strAttribute, "w", "a", aiPosition );
            int iAlignment = parseBarCodeAttribute( strAttribute, "a", "t", aiPosition );
            int iTextPosition = parseBarCodeAttribute( strAttribute, "t", "d", aiPosition );
            // The data lies between aiPosition[0] and the closing 'e', both excluded; with
            // aiPosition[0] at 20 in a 25-character attribute, characters 21 to 23 are taken.
            int iDataStart = aiPosition[0];
            int iDataEnd = strAttribute.length() - 1;
            // The symbology must be non-negative, the height and width positive, and the data
            // range not reversed.
            if( (iSymbology >= 0) && (iHeight > 0) && (iWidth > 0) && (iDataStart >= 0)
                    && (iDataEnd >= 0) && (iDataStart <= iDataEnd) ) {
                String strBarCodeData = strAttribute.substring( iDataStart + 1, iDataEnd );
                int iRotation = m_objPrinterSetting.getRotationMode();
                int[] aiRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList( iStation );
                // A 90-degree rotation in either direction must appear in the station's bar code
                // rotation list.
                if( (iRotation == POSPrinterConst.PTR_RP_LEFT90) || (iRotation == POSPrinterConst.PTR_RP_RIGHT90) ) {
                    boolean bSupported = false;
                    for( int j = 0; j < aiRotationList.length; j++ ) {
                        if( aiRotationList[j] == iRotation ) {
                            bSupported = true;
                            break;
                        }
                    }
                    if( !bSupported ) {
                        if( bThrowException ) {
                            throw new PrinterCommandException( -1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90" );
                        }
                        return new byte[0];
                    }
                }
                // A 180-degree rotation must likewise appear in the list.
                if( iRotation == POSPrinterConst.PTR_RP_ROTATE180 ) {
                    boolean bSupported = false;
                    for( int j = 0; j < aiRotationList.length; j++ ) {
                        if( aiRotationList[j] == iRotation ) {
                            bSupported = true;
                            break;
                        }
                    }
                    if( !bSupported ) {
                        if( bThrowException ) {
                            throw new PrinterCommandException( -1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180" );
                        }
                        return new byte[0];
                    }
                }
                // Station 4 is refused even when the capability reports bar code support.
                if( iStation == 4 ) {
                    if( bThrowException ) {
                        throw new PrinterCommandException( JposConst.JPOS_E_FAILURE, "BC is not supported." );
                    }
                    return new byte[0];
                }
                ByteArray abCommand = new ByteArray();
                // Text already on the line is ended first in the shared buffer, so the bar code
                // starts on its own line.
                if( m_iCursorPosition != 0 ) {
                    feedLine( "\n", m_objTempCommandData );
                }
                boolean bRotate = false;
                if( iRotation != POSPrinterConst.PTR_RP_NORMAL ) {
                    bRotate = true;
                }
                BarCodeCommandStruct objBarCodeStruct;
                byte[] abBarCodeCommand;
                try {
                    // The symbology is set on the service before the creator is made for this
                    // station, size, alignment, text position and rotation.
                    m_objCommonPrinterService.setBarCodeSymbology( iSymbology );
                    BaseBarCodeCommandCreator objBarCodeCreator = m_objCommonPrinterService.createBarCodeInstance( iStation,
                            iHeight, iWidth, iAlignment, iTextPosition, iRotation );
                    // A GS1 creator also needs the station's resolution and print area, plus an
                    // HRI font size taken from the default character width times the data length
                    // and from the line height; text position -11 gives a size of zero.
                    if( objBarCodeCreator instanceof BarCodeCommandCreator_GS1 ) {
                        BarCodeCommandCreator_GS1 objGS1Creator = (BarCodeCommandCreator_GS1)objBarCodeCreator;
                        objGS1Creator.setPrintDpiX( m_objDeviceCapabilityStruct.getPrintDpiX( iStation ) );
                        objGS1Creator.setPrintDpiY( m_objDeviceCapabilityStruct.getPrintDpiY( iStation ) );
                        objGS1Creator.setPrintAreaX( m_objPrinterCommonProperties.getStnLineWidth( iStation ) );
                        objGS1Creator.setPrintAreaY( m_objDeviceCapabilityStruct.getMaxPageHeight( iStation ) );
                        if( iTextPosition != -11 ) {
                            objGS1Creator.setHRIFontSizeX( m_objDeviceCapabilityStruct.getDefaultCharWidth( iStation ) * strBarCodeData.length() );
                            objGS1Creator.setHRIFontSizeY( m_objPrinterCommonProperties.getStnLineHeight( iStation ) );
                        } else {
                            objGS1Creator.setHRIFontSizeX( 0 );
                            objGS1Creator.setHRIFontSizeY( 0 );
                        }
                    }
                    // The data is converted for the symbology before the command is made; bRotate
                    // tells the creator whether the rotation is anything other than normal.
                    objBarCodeStruct = objBarCodeCreator.createBarCodeCommand( iSymbology,
                            m_objCommonPrinterService.convertBarCodeData( strBarCodeData, iSymbology ), bRotate );
                    abBarCodeCommand = objBarCodeStruct.getCommand();
                } catch( IllegalParameterException e ) {
                    if( bThrowException ) {
                        throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification." );
                    }
                    return new byte[0];
                } catch( PrintBarCodeException e ) {
                    if( bThrowException ) {
                        throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification." );
                    }
                    return new byte[0];
                } catch( Exception e ) {
                    if( bThrowException ) {
                        throw new PrinterCommandException( -1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand" );
                    }
                    return new byte[0];
                }
                // Statistics are counted before the empty-command check, so a creator that returns
                // no bytes still counts one bar code.
                m_objPrintStruct.setCharPrintedCount( objBarCodeStruct.getHeight(), objBarCodeStruct.getWidth(),
                        m_objDeviceCapabilityStruct.getDefaultCharHeight( iStation ),
                        m_objDeviceCapabilityStruct.getDefaultCharWidth( iStation ), m_objPrinterSetting.getLineSpacing() );
                m_objPrintStruct.setBarCodePrintedCount( 1 );
                if( abBarCodeCommand.length == 0 ) {
                    return new byte[0];
                }
                // For 180 degrees the bar code is framed by upside-down on and off commands, with
                // the alignment command inside the frame, before the bar code.
                if( iRotation == POSPrinterConst.PTR_RP_ROTATE180 ) {
                    abCommand.append( m_objCommandCreator.getCommandUpsideDown( false ) );
                }
                if( (m_iAlignment != -1) && m_objDeviceCapabilityStruct.getCapAlignment( iStation ) ) {
                    abCommand.append( m_objCommandCreator.getCommandAlignment( -1, iStation ) );
                }
                abCommand.append( abBarCodeCommand );
                if( iRotation == POSPrinterConst.PTR_RP_ROTATE180 ) {
                    abCommand.append( m_objCommandCreator.getCommandUpsideDown( true ) );
                }
                // The current station is resolved again; station 4 here yields no bytes even
                // though the statistics were already counted.
                int iCurrentStation = m_objPrinterSetting.getStation();
                if( iCurrentStation == 1 ) {
                    iCurrentStation = m_objPrinterSetting.getSlipSelection();
                }
                if( iCurrentStation == 4 ) {
                    return new byte[0];
                }
                // Tells createPrintCommand that the line ended, so it closes the strike-through
                // and keeps these bytes out of the next strike-through stream.
                m_bESC_LineFeed = true;
                m_iCursorPosition = 0;
                return abCommand.getBytes();
            }
            if( bThrowException ) {
                throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification." );
            }
            return new byte[0];
        }
        if( bThrowException ) {
            throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification." );
        }
        return new byte[0];
    }

    /**
     * Returns true when the character would print double-width for the given double-byte code
     * page. It encodes the character in the matching Java charset and checks the byte count and,
     * for 936, the byte ranges. Any encoding exception gives false.
     */
    protected boolean check2ByteCharUnicode( char cStr , int iTwoByteCharacterSet, int iPrinterSet )
    {
        boolean bChk = false;
        // 997: Unicode character set
        if( iPrinterSet != 997 ) {
        	// With a printer set other than 997, the result is false unless it equals the
        	// double-byte page; for example, printer set 437 with page 932 returns false straight
        	// away.
        	if ( iPrinterSet != iTwoByteCharacterSet ) {
        		return bChk;
        	}
        }
        // Page 0, meaning none was found, and any unlisted page fall to default and give false.
        switch(iTwoByteCharacterSet){
            case 932:
                try {
                    char[] cTmp = new char[1];
                    cTmp[0] = cStr;

                    // Two bytes in MS932 means double width; 'A' encodes to one byte and gives
                    // false.
                    if(new String( cTmp ).getBytes( "MS932" ).length == 2){
                        bChk = true;
                    }
                } catch(Exception e){
                }
                break;
            case 936:
                try {
                    char[] cTmp = new char[1];
                    cTmp[0] = cStr;
                    
                    byte[] abBuf;

                    // A device two-byte setting of 8 selects GB2312; any other value selects
                    // GB18030.
                    if( m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8 ){
                        abBuf = new String( cTmp ).getBytes("GB2312");
                    } else {
                        abBuf = new String( cTmp ).getBytes("GB18030");
                    }
                    // Two-byte and four-byte encodings are checked further; other lengths, such as
                    // one byte for ASCII, give false.
                    if(abBuf.length == 2){
                        bChk = check2ByteChar( cTmp[0] , abBuf );
                    } else if ( abBuf.length == 4 ) {
                        bChk = check4ByteChar( cTmp[0] , abBuf );
                    } else {
                        bChk = false;
                    }
                } catch(Exception e){
                }
                break;

            case 950:
                try {
                    char[] cTmp = new char[1];
                    cTmp[0] = cStr;

                    // The same two-byte test, using MS950.
                    if(new String( cTmp ).getBytes("MS950").length == 2){
                        bChk = true;
                    }
                } catch(Exception e){
                }
                break;

            default:
                break;
        }
        return bChk;
    }
    
    /**
     * Sends a two-byte GB encoding to the GB2312 or the GB18030 range check, chosen by the same
     * device setting that picked the encoder.
     */
    protected boolean check2ByteChar( char c, byte[] chars )
    {
        boolean bChk = false;
        
        if( m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8 ) {
            bChk = check2ByteCharForGB2312( c, chars );
        } else {
            bChk = check2ByteCharForGB18030( c, chars );
        }
        
        return bChk;
    }

    /**
     * With setting 8 the encoder was GB2312, so a four-byte result gives false; otherwise the
     * GB18030 four-byte check decides.
     */
    protected boolean check4ByteChar( char c, byte[] chars )
    {
        boolean bChk = false;
        
        if( m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8 ) {
            bChk = false;
        } else {
            bChk = check4ByteCharForGB18030( c, chars );
        }
        
        return bChk;
    }
    
    // Byte values are compared as signed bytes
    protected boolean check2ByteCharForGB2312( char c, byte[] chars )
    {
        // Returns false for GB2312 byte pairs in the excluded ranges tested below and true
        // otherwise. Among bytes 0x80 to 0xFF, signed order matches unsigned order: 0xB0 is -80
        // and 0xA1 is -95, so -80 >= -95 behaves like 0xB0 >= 0xA1.
        boolean bChk = false;

        // Lead bytes 0x80 to 0xA0 are rejected.
        if( chars[0] < (byte)0xA1 ) {
            return bChk;
        }

		// Lead bytes 0xF8 to 0xFF are rejected.
		if( chars[0] >= (byte)0xF8 ) {
			return bChk;
		}

        // Trail bytes 0x80 to 0x9F are rejected here, and 0xA0 and 0xFF just below.
        if( chars[1] < (byte)0xA0 ) {
            return bChk;
        }

        if( (chars[1] == (byte)0xA0) || (chars[1] == (byte)0xFF) ) {
            return bChk;
        }

        // Row 0xA2 rejects trail bytes 0xA0 to 0xB0 and those from 0xFD up.
        if( chars[0] == (byte)0xA2 ) {
        	if ( (chars[1] >= (byte)0xA0) && (chars[1] <= (byte)0xB0) ) {
        		return bChk;
        	}
        	if ( (chars[1] == (byte)0xE3) && (chars[1] == (byte)0xE4) ) {
        		return bChk;
        	}
        	if ( (chars[1] == (byte)0xEF) && (chars[1] == (byte)0xF0) ) {
        		return bChk;
        	}
        	if ( chars[1] >= (byte)0xFD ) {
        		return bChk;
        	}
        }

        // Rows 0xA4 and 0xA5 end early: trail bytes from 0xF4 and from 0xF7 up, respectively, are
        // rejected.
        if ( chars[0] == (byte)0xA4 ) {
            if ( chars[1] >= (byte)0xF4 ) {
                return bChk;
            }
        }
        if ( chars[0] == (byte)0xA5 ) {
            if ( chars[1] >= (byte)0xF7 ) {
                return bChk;
            }
        }

        // Row 0xA6 rejects 0xB9 to 0xC0 and everything from 0xD9 up.
        if( chars[0] == (byte)0xA6 ) {
            if( (chars[1] >= (byte)0xB9) && (chars[1] <= (byte)0xC0) ) {
                return bChk;
            }
            if ( chars[1] >= (byte)0xD9 ) {
                return bChk;
            }
        }
        // Row 0xA7 rejects 0xC2 to 0xD0 and everything from 0xF2 up.
        if( chars[0] == (byte)0xA7 ) {
            if( (chars[1] >= (byte)0xC2) && (chars[1] <= (byte)0xD0) ) {
                return bChk;
            }
            if ( chars[1] >= (byte)0xF2 ) {
                return bChk;
            }
        }
        // Row 0xA8 rejects 0xBB to 0xC4 and everything from 0xEA up.
        if( chars[0] == (byte)0xA8 ) {
            if( (chars[1] >= (byte)0xBB) && (chars[1] <= (byte)0xC0) ) {
                return bChk;
            }
            if ( (chars[1] >= (byte)0xC1) && (chars[1] <= (byte)0xC4) ) {
                return bChk;
            }
            if ( chars[1] >= (byte)0xEA ) {
                return bChk;
            }
        }
        // Row 0xA9 rejects trail bytes up to 0xA3 and from 0xF0 up.
        if( chars[0] == (byte)0xA9 ) {
            if( chars[1] <= (byte)0xA3 ) {
                return bChk;
            }
            if ( chars[1] >= (byte)0xF0 ) {
                return bChk;
            }
        }

        // Rows 0xAA to 0xAF are rejected whole.
        if( (chars[0] >= (byte)0xAA) && (chars[0] <= (byte)0xAF) ) {
        	return bChk;
        }

        // A pair that passes every test counts as double-width.
        return true;
    }
    
    /**
     * Rejects characters in five listed ranges of the Unicode private use area. It then rejects
     * byte pairs in rows 0xAA to 0xAF with trail bytes 0xA1 to 0xFE, and rows 0xA1 to 0xA7 with
     * trail bytes 0x40 to 0x7E.
     */
    protected boolean check2ByteCharForGB18030( char c, byte[] chars )
    {
        boolean bChk = false;

        if( (c >= 0xe766) && (c <= 0xe76b) ) {
            return bChk;
        }
        if( (c >= 0xe76d) && (c <= 0xe78c) ) {
            return bChk;
        }
        if( (c >= 0xe797) && (c <= 0xe7c6) ) {
            return bChk;
        }
        if( (c >= 0xe7c9) && (c <= 0xe7e6) ) {
            return bChk;
        }
        if( (c >= 0xe7f4) && (c <= 0xe814) ) {
            return bChk;
        }

        // first and second hold the bytes as signed values from -128 to 127, so any comparison
        // with a constant of 0x80 or above needs the constant cast to byte, as in the row and
        // trail tests below.
        int first = (byte)(chars[0] & 0xFF);
        int second = (byte)(chars[1] & 0xFF);
        
        if ((first >= (byte)0xAA) && (first <= (byte)0xAF) && (second >= (byte)0xA1) && (second <= (byte)0xFE)) {
            return bChk;
        }
        
        if ((first >= 0xF8) && (first <= 0xFD) && (second >= 0xA1) && (second <= 0xFE)) {
            return bChk;
        }
        
        if ((first >= (byte)0xA1) && (first <= (byte)0xA7) && (second >= 0x40) && (second <= 0x7E)) {
            return bChk;
        }
        
        bChk = true;
        
        return bChk;
    }

    /**
     * Accepts only the four-byte GB18030 sequences that match the patterns below and returns false
     * for any other.
     */
    protected boolean check4ByteCharForGB18030( char c, byte[] chars )
    {
        boolean bChk = false;
        
        // The bytes are kept signed, so values of 0x80 and above are compared with byte-cast
        // constants, while 0x30 to 0x39 are positive and compared directly.
        int b1 = (byte)(chars[0] & 0xFF);
        int b2 = (byte)(chars[1] & 0xFF);
        int b3 = (byte)(chars[2] & 0xFF);
        int b4 = (byte)(chars[3] & 0xFF);
        
        // Accepted: 81 39 EE 39 exactly; 81 39 with a third byte of EF to FE and a fourth of 30 to
        // 39; and FE 30 or FE 39 with a third byte of 81 to FE and a fourth of 30 to 39.
        if( (b1 == (byte)0x81) && (b2 == 0x39) && (b3 == (byte)0xEE) && (b4 == 0x39) ) {
            return true;
        } else if( (b1 == (byte)0x81) && (b2 == 0x39) && (b3 >= (byte)0xEF) && (b3 <= (byte)0xFE) && (b4 >= 0x30) && (b4 <= 0x39) ) {
            return true;
        } else if( (b1 == (byte)0xFE) && (b2 == 0x30) && (b3 >= (byte)0x81) && (b3 <= (byte)0xFE) && (b4 >= 0x30) && (b4 <= 0x39) ) {
            return true;
        } else if( (b1 == (byte)0xFE) && (b2 == 0x39) && (b3 >= (byte)0x81) && (b3 <= (byte)0xFE) && (b4 >= 0x30) && (b4 <= 0x39) ) {
            return true;
        }
        
        return bChk;
    }

}
