/*
 * Converts a UnifiedPOS print string into printer command bytes for a Unicode-capable printer, and
 * builds the command for embedded bar codes. createPrintCommand walks the string one character at
 * a time. It collects runs of ordinary text between an offset and the current index, then flushes
 * each run into a UnicodeByteArray, either as Unicode or as two-byte (Kanji) text. Along the way
 * it handles LF, CR, "ESC |" sequences (through the base class's checkESC), registered replacement
 * characters, line wrapping by width and a parallel strike-through buffer. createPrintCommand
 * stores the printer setting and properties on the instance, and createBarCodeCommand reads them,
 * so it relies on that setup. The check2Byte* methods decide whether a character is printed
 * two-byte by encoding it with MS932, GB2312/GB18030 or MS950 and testing the resulting bytes.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Analyzes escape sequences in print data and builds printer commands for Unicode text.
 */
public class UnicodeAnalyzeESCSequence extends CommonAnalyzeESCSequence
{
	/** Device information file name **/
	private String m_strDeviceInfoFileName = "";

	/**
	 * Sets the device information file name.
	 * @param strDeviceInfoFileName device information file name
	 */
	public void setDeviceInfoFileName( String strDeviceInfoFileName )
	{
		// Read on the next createPrintCommand call, which passes it to the command buffer through
		// setDeviceInfoName.
		this.m_strDeviceInfoFileName = strDeviceInfoFileName;
	}


	/** Control for registered replacement characters **/
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

	/**
	 * Sets the control for registered replacement characters.
	 * @param objUnicodeCharacterControl UnicodeCharacterControl object
	 */
	public void setUnicodeCharacterControl( UnicodeCharacterControl objUnicodeCharacterControl )
	{
		// When this control is null, createPrintCommand skips registered-character replacement and
		// sends every character through the plain printable or control branches.
		m_objUnicodeCharacterControl = objUnicodeCharacterControl;
	}


	/**
	 * Converts the print data into a printer command.
	 * @param strData print data
	 * @param objPrinterProperties printer properties
	 * @param objPrinterSetting printer setting
	 * @return printer command
	 * @exception PrinterCommandException if the command cannot be created
	 * @exception jp.co.calvanor.uposcommon.IllegalParameterException if a parameter is null
	 */
	@Override
	public byte[] createPrintCommand( String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting ) throws IllegalParameterException, PrinterCommandException
	{
		// Returned as is for empty input or when no command creator is set, so callers get a
		// zero-length array rather than null.
		byte[] abyCommand = new byte[0];
		// iKanjiSet takes the first of 932, 936 or 950 found in the supported character sets. It
		// stays 0 when none is present, which forces Kanji mode 0 below and makes
		// check2ByteCharUnicode return false for every character.
		int iKanjiSet = 0;
		boolean bFound = false;
		int[] ia = objPrinterProperties.getCharacterSetList();
		for(int ii=0;ii<ia.length;ii++)
		{
			switch(ia[ii])
			{
			case 932:
			case 936:
			case 950:
				bFound = true;
				iKanjiSet = ia[ii];
				break;
			}
			// The switch's break only leaves the switch; this one stops the for loop at the first
			// match.
			if(bFound)
			{
				break;
			}
		}

		if( strData == null )
		{
			throw new IllegalParameterException( 1004,
									"strData" );
		}
		// Empty data still installs a fresh statistics struct for the station, so counts from an
		// earlier call are not reported for this one.
		if( strData.equals( "" ) )
		{
			this.m_objPrintStruct = new StatisticsPrintStruct( objPrinterSetting.getStation() );
			return abyCommand;
		}
		if( objPrinterProperties == null )
		{
			throw new IllegalParameterException( 1004,
									"objPrinterProperties" );
		}
		if( objPrinterSetting == null )
		{
			throw new IllegalParameterException( 1004,
									"objPrinterSetting" );
		}
		
		// Without a command creator nothing is built, and none of the setting write-backs at the
		// end take place.
		if( m_objCommandCreator == null )
		{
			return abyCommand;
		}
		// Kept on the instance so createBarCodeCommand can read the current station, rotation and
		// line spacing while this call is running.
		m_objPrinterSetting = objPrinterSetting;
		m_objPrinterCommonProperties = objPrinterProperties;

		// iStartOffset is the index where the current pending run of text begins, or -1 when
		// nothing is pending. bWordChar says whether that run is two-byte text, and
		// bFirstCharacter stays true until the first printable character is handled.
		int iStartOffset = -1;
		boolean bFirstCharacter = true;
		boolean bWordChar = false;

		String strTmpDate = "";
		// -1 means nothing has been output yet. The first line feed, wrap or printable character
		// sets it to 0.
		m_iNeedFeed = -1;

		int iStationIndex = objPrinterSetting.getStation();
		this.m_objPrintStruct = new StatisticsPrintStruct( iStationIndex );
		this.m_objPrintStruct.resetCountData();
		this.resetCharacterAttribute();

		String strPrintData = strData;
		int iPrintDataLen = strPrintData.length();
		UnicodeByteArray objCommandData = new UnicodeByteArray();
		// iLineStart is a byte offset into objCommandData, not a string index. The left-align
		// command is inserted there when pending text is flushed at the end of a line.
		int iLineStart = 0;	// 現在の行の先頭位置
		// A flexible font may define its own code page
		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
		{
			// -1 from getFlexibleFontCodePage means the font defines no code page, so the
			// character set from the properties is used instead.
			int iCodePage = -1;
			iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage( iStationIndex, objPrinterSetting.getFontIndex() );
			if( iCodePage != -1 )
			{
				objCommandData.setCodePage( iCodePage );
			}
			else
			{
				objCommandData.setCodePage( objPrinterProperties.getCharacterSet() );
			}
		}
		else
		{
			objCommandData.setCodePage( objPrinterProperties.getCharacterSet() );
		}
		// The setting must be a UnicodePrinterSetting, or this cast throws ClassCastException. The
		// table, international set and Kanji mode left by the previous call are restored here and
		// written back at the end, so consecutive calls continue from the same state.
		objCommandData.setCharacterTable( ( (UnicodePrinterSetting)this.m_objPrinterSetting).getCharacterTableForUnicode() );
		objCommandData.setInternationalCharset( ( (UnicodePrinterSetting)this.m_objPrinterSetting ).getInternationalCharForUnicode() );
		// With no Kanji character set, Kanji mode is forced to 0 whatever the setting holds.
		if( iKanjiSet == 0 )
		{
			objCommandData.setKanjiMode( 0 );
		}
		else
		{
			objCommandData.setKanjiMode( ( (UnicodePrinterSetting)this.m_objPrinterSetting ).getKanjiModeForUnicode() );
		}
		objCommandData.setDeviceInfoName( this.m_strDeviceInfoFileName );
		objCommandData.setTwoByteCharacter( this.m_objDeviceCapabilityStruct.getTwoByteCharacter() );

		// The strike-through helper gets the same code page, table, charset and Kanji mode as the
		// command buffer, so its copy of each line is encoded the same way.
		this.m_objESCStrikeThrough.setStrikeThroughSupported( this.m_objDeviceCapabilityStruct.getStrikeThrough( iStationIndex ) );
		this.m_objESCStrikeThrough.initialize( strData, this.m_objDeviceCapabilityStruct.getHeadType( iStationIndex ),
											   objCommandData.getCodePage(), objCommandData.getCharacterTable(), objCommandData.getInternationalCharset(),
											   objCommandData.getKanjiMode(), iKanjiSet, this.m_objDeviceCapabilityStruct.getTwoByteCharacter() );

		// The strike-through buffer starts with the current attribute command so a replayed line
		// prints with the same attributes.
		this.m_objESCStrikeThrough.addStrikeThroughData( this.getAttributeCommand() );

		int		i;
		char	cPrintCharacter;
		// Line width of the station in the same units as character width times horizontal scale;
		// it is the limit used by the wrap checks.
		int		iMaxWidth = objPrinterProperties.getStnLineWidth( iStationIndex );
		this.m_bFirstData = false;
		// Reused three-byte buffer for ESC a 0. It is always inserted at the start of the current
		// line.
		byte[] abyAlingnmentdata = new byte[3];	// ESC a 0 (left alignment)

		// The body can advance i (a CR skipped after an LF, the length of an escape sequence), and
		// iPrintDataLen can grow when a logo is inserted into strPrintData.
		for( i = 0; i < iPrintDataLen; i++ )
		{
			cPrintCharacter = strPrintData.charAt( i );
			int iFontWidth;

			// Line feed
			if( cPrintCharacter == '\n' )
			{
				// Pending text is flushed before the newline so it stays on the line that is
				// ending.
				if( iStartOffset != -1 )
				{
					// m_balignmentcheck is reset to false after every flush here. Unless something
					// sets it again before the next line end, each finished line gets ESC a 0
					// inserted at iLineStart, ahead of all bytes written for that line.
					if ( !m_balignmentcheck ) {
						abyAlingnmentdata[0] = 0x1b;
						abyAlingnmentdata[1] = 0x61;
						abyAlingnmentdata[2] = 0x00;
						objCommandData.insert( iLineStart , abyAlingnmentdata );
					}
					
					// Flush the pending text
					strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
					// The run's mode decides the encoder: append_Kanji with the detected Kanji set
					// for two-byte runs, append_Unicode otherwise.
					if( bWordChar == true )
					{
						objCommandData.append_Kanji( strTmpDate ,  iKanjiSet );
					}
					else
					{
						objCommandData.append_Unicode( strTmpDate );
					}
					// The same text goes into the strike-through buffer, so the strike-through
					// command can cover exactly what was printed.
					this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
					iStartOffset = -1;
					m_balignmentcheck = false;
				}

				// When strike-through is active, its command for the finished line goes before the
				// newline. The attribute command is then re-sent because the strike-through output
				// may have changed it.
				if( this.m_objESCStrikeThrough.getStrikeThroughEnable() == true )
				{
					objCommandData.append( this.m_objESCStrikeThrough.getStrikeThroughCommand( objCommandData.getCharacterTable()) );
					objCommandData.append( this.getAttributeCommand() );
				}

				// Start a new strike-through line
				this.m_objESCStrikeThrough.initialize();
				this.m_objESCStrikeThrough.addStrikeThroughData( this.getAttributeCommand() );

				objCommandData.append( "\n" );
				// Recorded after the "\n" so that an insert at this offset lands at the start of
				// the new line.
				iLineStart = objCommandData.length();
				m_iWidthCursor = this.m_iCursorPosition = 0;
				if( this.m_iNeedFeed == -1 )
				{
					m_iNeedFeed = 0;
				}
				// A CR right after LF is skipped
				if( i < iPrintDataLen - 1 )
				{
					if( strPrintData.charAt( i + 1 ) == '\r' )
					{
						i++;
					}
				}
				// Reported to the statistics once for each LF handled here.
				m_objPrintStruct.setLineFeedCount( 1 );
			}
			// Carriage return
			else if( cPrintCharacter == '\r' )
			{
				// A CR flushes pending text the same way as LF but does not insert the alignment
				// command.
				if( iStartOffset != -1 )
				{
					strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
					if( bWordChar == true )
					{
						objCommandData.append_Kanji( strTmpDate , iKanjiSet );
					}
					else
					{
						objCommandData.append_Unicode( strTmpDate );
					}
					this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
					iStartOffset = -1;
				}

				// A CR at column 0 emits nothing. A CR directly followed by LF is also left alone,
				// because the LF branch ends the line on the next iteration.
				if( m_iCursorPosition != 0 )
				{
					if( !( i < iPrintDataLen - 1 && strPrintData.charAt( i + 1 ) == '\n' ) )
					{

						if( this.m_objESCStrikeThrough.getStrikeThroughEnable() == true )
						{
							objCommandData.append( this.m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()) );
							objCommandData.append( this.getAttributeCommand() );
						}
						this.m_objESCStrikeThrough.initialize();
						this.m_objESCStrikeThrough.addStrikeThroughData( this.getAttributeCommand() );

						m_iWidthCursor = 0;
						// Both branches append "\n" and reset the width cursor. Only the branch
						// for stations without CR support also records a line feed in the
						// statistics.
						if( this.m_abCanCR[iStationIndex] == true )
						{
							objCommandData.append( "\n" );
							if( this.m_iNeedFeed == -1 )
							{
								m_iNeedFeed = 0;
							}
						}
						else
						{
							objCommandData.append( "\n" );
							m_objPrintStruct.setLineFeedCount( 1 );
							if( this.m_iNeedFeed == -1 )
							{
								m_iNeedFeed = 0;
							}
						}
						m_iCursorPosition = 0;
					}
				}
			}
			// Escape sequence
			else if( strPrintData.startsWith( "\u001b|", i ) )
			{
				// ESC followed by '|' starts an embedded sequence. Pending text is flushed first
				// so the sequence's bytes follow it in order.
				if( iStartOffset != -1 )
				{
					strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
					if( bWordChar == true )
					{
						objCommandData.append_Kanji( strTmpDate , iKanjiSet );
					}
					else
					{
						objCommandData.append_Unicode( strTmpDate );
					}
					this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
					iStartOffset = -1;
				}

				// A one-element array used as an out-parameter: checkESC writes how many
				// characters after "ESC |" the sequence consumed.
				int[] aiNumSkipChars = new int[1];

				try
				{
					// Cleared before each checkESC so the flag reflects only this sequence.
					// createBarCodeCommand sets it when it emits a bar code.
					this.m_bESC_LineFeed = false;
					// i + 2 skips ESC and '|'.
					byte[] abyDate = this.checkESC( strPrintData, i + 2, aiNumSkipChars, false );
					
					// If the sequence ended a line, the strike-through of the finished line is
					// closed before the sequence's own bytes are appended.
					if( this.m_bESC_LineFeed == true )
					{
						if( this.m_objESCStrikeThrough.getStrikeThroughEnable() == true )
						{
							objCommandData.append( this.m_objESCStrikeThrough.getStrikeThroughCommand( objCommandData.getCharacterTable()) );
							objCommandData.append( this.getAttributeCommand() );
						}

						this.m_objESCStrikeThrough.initialize();
						this.m_objESCStrikeThrough.addStrikeThroughData( this.getAttributeCommand() );

						m_iWidthCursor = 0;
					}

					objCommandData.append( abyDate );

					byte[] abyData = abyDate;

					// Only the bytes of a sequence that did not end a line are mirrored into the
					// strike-through buffer.
					if( this.m_bESC_LineFeed == false )
					{
						this.m_objESCStrikeThrough.addStrikeThroughData( abyData );
					}
				}
				catch( PrinterCommandException pce )
				{

				}

				// Reached even when checkESC threw; in that case the sequence adds no bytes. A
				// skip count above 1 marks the setting as having contained an escape sequence.
				if( aiNumSkipChars[0] > 1 )
				{
					this.m_objPrinterSetting.setIncludeEscSequence( 1 );
				}

				i += aiNumSkipChars[0];
				if( this.m_iLogoType != 0 )
				{
					// The logo text is spliced into the string right after the sequence.
					// iPrintDataLen is refreshed so the loop also processes the inserted
					// characters.
					strPrintData = this.insertLogo( strPrintData, i + 1, this.m_iLogoType );
					iPrintDataLen = strPrintData.length();
				}
			}
			else if ( m_objUnicodeCharacterControl != null )
			{
				
				// Registered characters are replaced by their own command
				if ( m_objUnicodeCharacterControl.isRegistered( cPrintCharacter ) == true )
				{
				
					// A registered character is emitted as its own command, so any pending run is
					// flushed before it.
					if( iStartOffset != -1 )
					{
						strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
						if( bWordChar == true )
						{
							objCommandData.append_Kanji( strTmpDate , iKanjiSet );
						}
						else
						{
							objCommandData.append_Unicode( strTmpDate );
						}
						this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
						iStartOffset = -1;
					}
				
					int			iLastISetInfo;
					int			iLastTableInfo;
					int			iLastKanjiMode;
			
					// The buffer's current international set, table and Kanji mode select which
					// replacement command getCommand returns.
					iLastISetInfo = objCommandData.getISetInfo();
					iLastTableInfo = objCommandData.getTableInfo();
					iLastKanjiMode = objCommandData.getKanjiMode();
					byte[] abyReplaceCommand = new byte[0];
			
					// 65535 is passed to getCommand as 0.
					if ( iLastISetInfo == 65535 )
					{
						iLastISetInfo = 0;
					}
					if ( iLastTableInfo == 65535 )
					{
						iLastTableInfo = 0;
					}
					// An unset Kanji mode (-1) becomes 2 when a Kanji set was found, otherwise 0.
					if ( iLastKanjiMode == -1 )
					{
						if ( iKanjiSet != 0 )
						{
							iLastKanjiMode = 2;
						}
						else
						{
							iLastKanjiMode = 0;
						}
					}
					abyReplaceCommand = m_objUnicodeCharacterControl.getCommand( cPrintCharacter, iLastISetInfo, iLastTableInfo, iLastKanjiMode );
					m_bFirstData = true;
					if( this.m_iNeedFeed == -1 )
					{
						m_iNeedFeed = 0;
					}
					m_iCursorPosition++;
					
					m_objPrintStruct.setCharPrintedCount( 1 );
			
					// Width taken by one character is its base width times the horizontal scale in
					// m_aiFontSize[0].
					int iHScale = this.m_aiFontSize[0];
					iFontWidth = objPrinterSetting.getCurrentCharWidth();
					
					// Setting bWordChar here also decides the encoding of the next run flushed in
					// this call, until a printable character changes it again.
					if( !m_objUnicodeCharacterControl.isWordChar( cPrintCharacter ) )
					{
						bWordChar = false;
					}
					else
					{
						bWordChar = true;
						iFontWidth = objPrinterSetting.getCurrent2ByteCharWidth();
					}
					
					// iStartOffset is already -1 at this point because of the flush above, so a
					// wrap here only closes the strike-through line and starts a new one.
					if( this.m_objESCStrikeThrough.getStrikeThroughProcessingEnable() == true )
					{
						// Wrap the line when the character does not fit
						if( this.m_iWidthCursor + ( iFontWidth * iHScale ) > iMaxWidth )
						{
							if( iStartOffset != -1 )
							{
								if ( !m_balignmentcheck ) {
									abyAlingnmentdata[0] = 0x1b;
									abyAlingnmentdata[1] = 0x61;
									abyAlingnmentdata[2] = 0x00;
									objCommandData.insert( iLineStart , abyAlingnmentdata );
								}
								strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
								if( bWordChar == true )
								{
									objCommandData.append_Kanji( strTmpDate , iKanjiSet );
								}
								else
								{
									objCommandData.append_Unicode( strTmpDate );
								}
								this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
								iStartOffset = -1;
								m_balignmentcheck = false;
							}

							if( this.m_objESCStrikeThrough.getStrikeThroughEnable() == true )
							{
								objCommandData.append( this.m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()) );
								objCommandData.append( this.getAttributeCommand() );
							}

							this.m_objESCStrikeThrough.initialize();
							this.m_objESCStrikeThrough.addStrikeThroughData( this.getAttributeCommand() );

							objCommandData.append( "\n" );
							iLineStart = objCommandData.length();
							m_iCursorPosition = 0;
							if( this.m_iNeedFeed == -1 )
							{
								m_iNeedFeed = 0;
							}
							m_iWidthCursor = 0;
						}
						m_iWidthCursor += iFontWidth * iHScale;
					}
					
					
					objCommandData.append(abyReplaceCommand);
					this.m_objESCStrikeThrough.addStrikeThroughData( ' ', bWordChar );
				}
				else if( cPrintCharacter > 0x1F )
				{
					// Printable character
					this.m_bFirstData = true;
					// The printable branch used when a replacement-character control is set but
					// this character is not registered.
					if( this.m_iNeedFeed == -1 )
					{
						m_iNeedFeed = 0;
					}
                    // Graphic ASCII 0x21–0x7E is counted here. Other printable characters are
                    // counted in the two-byte or one-byte branch below, so a character is not
                    // counted in both places.
                    m_iCursorPosition++;
                    if (cPrintCharacter >= 0x21 && cPrintCharacter <= 0x7E) {
                        m_objPrintStruct.setCharPrintedCount( 1 );
                    }
					int iHScale = this.m_aiFontSize[0];
					iFontWidth = objPrinterSetting.getCurrentCharWidth();

					// The character is treated as two-byte only when encoding it in the Kanji set
					// yields a two-byte code that the checks accept.
					if( this.check2ByteCharUnicode( cPrintCharacter, iKanjiSet, objPrinterProperties.getCharacterSet() ) == true )
					{
						// A switch between one-byte and two-byte text, or the first character,
						// flushes the pending run in its old mode so each run is encoded in a
						// single mode. This happens only when the station supports Kanji;
						// otherwise the run keeps its mode and only the width changes.
						if( ( bWordChar == false || bFirstCharacter == true ) && this.m_abKanji[iStationIndex] == true )
						{
							if( iStartOffset != -1 )
							{
								strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
								if( bWordChar == true )
								{
									objCommandData.append_Kanji( strTmpDate , iKanjiSet );
								}
								else
								{
									objCommandData.append_Unicode( strTmpDate );
								}
								this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
								iStartOffset = -1;
							}

							bWordChar = true;
						}

						// Two-byte characters use the two-byte width for the wrap check, whether
						// or not the run mode changed.
						iFontWidth = objPrinterSetting.getCurrent2ByteCharWidth();
						this.m_objPrintStruct.setCharPrintedCount( 1 );
					}
					else
					{
						if( ( bWordChar == true || bFirstCharacter == true ) && this.m_abKanji[iStationIndex] == true )
						{
							if( iStartOffset != -1 )
							{
								strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
								if( bWordChar == true )
								{
									objCommandData.append_Kanji( strTmpDate , iKanjiSet );
								}
								else
								{
									objCommandData.append_Unicode( strTmpDate );
								}
								this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
								iStartOffset = -1;
							}

							bWordChar = false;
						}
						// Covers space and characters above 0x7E printed one-byte, which the ASCII
						// check above does not count.
						if (cPrintCharacter < 0x21 || cPrintCharacter > 0x7E) {
							this.m_objPrintStruct.setCharPrintedCount( 1 );
						}
					}
					bFirstCharacter = false;
					// Width is tracked and wrapping applied only while strike-through processing
					// is enabled.
					if( this.m_objESCStrikeThrough.getStrikeThroughProcessingEnable() == true )
					{
						// Wrap the line when the character does not fit
						if( this.m_iWidthCursor + ( iFontWidth * iHScale ) > iMaxWidth )
						{
							// The pending run covers the characters before i. It is flushed onto
							// the old line, and the current character then starts a new run on the
							// new line through the offset check below.
							if( iStartOffset != -1 )
							{
								// The alignment insert at iLineStart follows the same rule as at
								// an LF: it is made unless m_balignmentcheck is set.
								if ( !m_balignmentcheck ) {
									abyAlingnmentdata[0] = 0x1b;
									abyAlingnmentdata[1] = 0x61;
									abyAlingnmentdata[2] = 0x00;
									objCommandData.insert( iLineStart , abyAlingnmentdata );
								}
								
								strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
								if( bWordChar == true )
								{
									objCommandData.append_Kanji( strTmpDate , iKanjiSet );
								}
								else
								{
									objCommandData.append_Unicode( strTmpDate );
								}
								this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
								iStartOffset = -1;
								
								m_balignmentcheck = false;
							}

							if( this.m_objESCStrikeThrough.getStrikeThroughEnable() == true )
							{
								objCommandData.append( this.m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()) );
								objCommandData.append( this.getAttributeCommand() );
							}

							this.m_objESCStrikeThrough.initialize();
							this.m_objESCStrikeThrough.addStrikeThroughData( this.getAttributeCommand() );

							objCommandData.append( "\n" );
							iLineStart = objCommandData.length();
							m_iCursorPosition = 0;
							if( this.m_iNeedFeed == -1 )
							{
								m_iNeedFeed = 0;
							}
							m_iWidthCursor = 0;
						}
						m_iWidthCursor += iFontWidth * iHScale;
					}

					// Remember where the pending text starts
					if( iStartOffset == -1 )
					{
						iStartOffset = i;
					}
				}
				else
				{
					// Control characters other than LF and CR end the pending run and are written
					// directly. They are not counted, measured or added to the strike-through
					// buffer.
					if( iStartOffset != -1 )
					{
						strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
						if( bWordChar == true )
						{
							objCommandData.append_Kanji( strTmpDate , iKanjiSet );
						}
						else
						{
							objCommandData.append_Unicode( strTmpDate );
						}

						this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
						iStartOffset = -1;
					}

					objCommandData.append( cPrintCharacter );
				}
				
			}
			else if( cPrintCharacter > 0x1F )
			{
				// Printable character
				this.m_bFirstData = true;
				// Same handling as the printable branch above, used when no replacement-character
				// control is set. Example: for "A漢" with a 932 set and Kanji support, 'A' starts a
				// one-byte run at 0. At '漢' that run is flushed through append_Unicode, bWordChar
				// turns true, and the run restarts at 1; the final flush sends "漢" through
				// append_Kanji.
				if( this.m_iNeedFeed == -1 )
				{
					m_iNeedFeed = 0;
				}
                m_iCursorPosition++;
                if (cPrintCharacter >= 0x21 && cPrintCharacter <= 0x7E) {
                    m_objPrintStruct.setCharPrintedCount( 1 );
                }
				int iHScale = this.m_aiFontSize[0];
				iFontWidth = objPrinterSetting.getCurrentCharWidth();

				// The current character set from the properties, not the flexible-font code page,
				// is what check2ByteCharUnicode compares with the Kanji set.
				if( this.check2ByteCharUnicode( cPrintCharacter, iKanjiSet, objPrinterProperties.getCharacterSet() ) == true )
				{
					if( ( bWordChar == false || bFirstCharacter == true ) && this.m_abKanji[iStationIndex] == true )
					{
						if( iStartOffset != -1 )
						{
							strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
							if( bWordChar == true )
							{
								objCommandData.append_Kanji( strTmpDate , iKanjiSet );
							}
							else
							{
								objCommandData.append_Unicode( strTmpDate );
							}
							this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
							iStartOffset = -1;
						}

						bWordChar = true;
					}

					iFontWidth = objPrinterSetting.getCurrent2ByteCharWidth();
					this.m_objPrintStruct.setCharPrintedCount( 1 );
				}
				else
				{
					if( ( bWordChar == true || bFirstCharacter == true ) && this.m_abKanji[iStationIndex] == true )
					{
						if( iStartOffset != -1 )
						{
							strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
							if( bWordChar == true )
							{
								objCommandData.append_Kanji( strTmpDate , iKanjiSet );
							}
							else
							{
								objCommandData.append_Unicode( strTmpDate );
							}
							this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
							iStartOffset = -1;
						}

						bWordChar = false;
					}
					if (cPrintCharacter < 0x21 || cPrintCharacter > 0x7E) {
						this.m_objPrintStruct.setCharPrintedCount( 1 );
					}
				}
				bFirstCharacter = false;
				// The wrap check uses the width chosen above, so a two-byte character wraps on its
				// two-byte width.
				if( this.m_objESCStrikeThrough.getStrikeThroughProcessingEnable() == true )
				{
					// Wrap the line when the character does not fit
					if( this.m_iWidthCursor + ( iFontWidth * iHScale ) > iMaxWidth )
					{
						if( iStartOffset != -1 )
						{
							if ( !m_balignmentcheck ) {
								abyAlingnmentdata[0] = 0x1b;
								abyAlingnmentdata[1] = 0x61;
								abyAlingnmentdata[2] = 0x00;
								objCommandData.insert( iLineStart , abyAlingnmentdata );
							}
							strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
							if( bWordChar == true )
							{
								objCommandData.append_Kanji( strTmpDate , iKanjiSet );
							}
							else
							{
								objCommandData.append_Unicode( strTmpDate );
							}
							this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
							iStartOffset = -1;
							m_balignmentcheck = false;
						}

						if( this.m_objESCStrikeThrough.getStrikeThroughEnable() == true )
						{
							objCommandData.append( this.m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()) );
							objCommandData.append( this.getAttributeCommand() );
						}

						this.m_objESCStrikeThrough.initialize();
						this.m_objESCStrikeThrough.addStrikeThroughData( this.getAttributeCommand() );

						objCommandData.append( "\n" );
						iLineStart = objCommandData.length();
						m_iCursorPosition = 0;
						if( this.m_iNeedFeed == -1 )
						{
							m_iNeedFeed = 0;
						}
						m_iWidthCursor = 0;
					}
					m_iWidthCursor += iFontWidth * iHScale;
				}

				// Remember where the pending text starts
				if( iStartOffset == -1 )
				{
					iStartOffset = i;
				}
			}
			else
			{
				// Raw control character: the pending run is closed so the byte lands between runs
				// in source order.
				if( iStartOffset != -1 )
				{
					strTmpDate = this.extractStringData( strPrintData, iStartOffset, i );
					if( bWordChar == true )
					{
						objCommandData.append_Kanji( strTmpDate , iKanjiSet );
					}
					else
					{
						objCommandData.append_Unicode( strTmpDate );
					}

					this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );
					iStartOffset = -1;
				}

				objCommandData.append( cPrintCharacter );
			}
		}
		// Flush the remaining text
		if( iStartOffset != -1 )
		{
			strTmpDate = this.extractStringData( strPrintData, iStartOffset, strPrintData.length() );
			if( bWordChar == true )
			{
				objCommandData.append_Kanji( strTmpDate , iKanjiSet );
			}
			else
			{
				objCommandData.append_Unicode( strTmpDate );
			}
			this.m_objESCStrikeThrough.addStrikeThroughData( strTmpDate, bWordChar );

			if( this.m_objESCStrikeThrough.getStrikeThroughEnable() == true )
			{
				objCommandData.append( this.m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()) );
			}
			iStartOffset = -1;
		}

		// Printing returns to normal attributes at the end of every command, and the attribute
		// state is reset so the next call starts from it.
		objCommandData.append( this.createNormalCommand() );
		this.resetCharacterAttribute();

		// The buffer flag is set when the last line was left unfinished, that is, when the cursor
		// is not at column 0.
		objPrinterSetting.setBuffer( m_iCursorPosition != 0 );
		
		abyCommand = objCommandData.getBytes();
		// Saved for the next createPrintCommand, which restores them into its command buffer.
		objPrinterSetting.setCharacterTableForUnicode( objCommandData.getCharacterTable() );
		objPrinterSetting.setInternationalCharForUnicode( objCommandData.getInternationalCharset() );
		objPrinterSetting.setKanjiModeForUnicode( objCommandData.getKanjiMode() );

		return abyCommand;
	}

	/**
	 * Creates the bar code command for an embedded bar code sequence.
	 * 
	 * @param iNumber number
	 * @param strAttribute bar code attribute string
	 * @param bThrowException whether to throw on error
	 * @return bar code command
	 */
	@Override
	protected byte[] createBarCodeCommand( int iNumber, String strAttribute, boolean bThrowException ) throws PrinterCommandException
	{
		// Station value 1 is replaced by getSlipSelection() before any capability lookup.
		int iStation = this.m_objPrinterSetting.getStation();
		if( iStation == 1 )
		{
			iStation = this.m_objPrinterSetting.getSlipSelection();
		}
		// bThrowException picks between raising PrinterCommandException and returning an empty
		// array; every rejection below follows this pattern.
		boolean bFunction = this.m_objPrinterCommonProperties.getCapStnBarCode( iStation );
		if( bFunction == false )
		{
			if( bThrowException == true )
			{
				throw new PrinterCommandException( JposConst.JPOS_E_FAILURE, "BC is not supported." );
			}
			else
			{
				return new byte[0];
			}
		}
		
		// Attribute tags: s<symbology>h<height>w<width>a<alignment>t<text position>d<data>e
		String cSymbology = "s";
		String cHeight = "h";
		String cWidth = "w";
		String cAlignment = "a";
		String cTextPosition = "t";
		String cStartData = "d";
		String cEndData = "e";

		// iOffset is shared by the parseBarCodeAttribute calls, which run in tag order s, h, w, a,
		// t. Afterwards it holds the position used as the start of the data.
		int[] iOffset = new int[1];
		iOffset[0] = 0;

		// The attribute must begin with 's' and end with 'e'; anything else goes to the final else
		// and is rejected as invalid.
		if( strAttribute.startsWith( cSymbology ) == true && strAttribute.endsWith( cEndData ) == true )
		{
			int iSymbology = parseBarCodeAttribute( strAttribute, cSymbology, cHeight, iOffset );
			int iHeight = parseBarCodeAttribute( strAttribute, cHeight, cWidth, iOffset );
			int iWidth = parseBarCodeAttribute( strAttribute, cWidth, cAlignment, iOffset );
			int iAlignment = parseBarCodeAttribute( strAttribute, cAlignment, cTextPosition, iOffset );
			int iTextPosition = parseBarCodeAttribute( strAttribute, cTextPosition, cStartData, iOffset );
			int iStartIndex = iOffset[0];
			int iEndIndex = strAttribute.length()-1;
			// Rejects a negative symbology, a non-positive height or width, and data positions
			// that are negative or out of order.
			if (iSymbology < 0 ||
				iHeight <= 0 ||
				iWidth <= 0 ||
				iStartIndex < 0 ||
				iEndIndex < 0 ||
				iStartIndex > iEndIndex)
			{
				if (bThrowException == true)
				{
					throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification." );
				}
				else
				{
					return new byte[0];
				}
			}
			// Takes the characters after iStartIndex up to, but not including, the final 'e'. For
			// example, with the attribute ending "d12345e" and iStartIndex at that 'd', the data
			// is "12345".
			String strBarCodeData = strAttribute.substring( iStartIndex + 1, iEndIndex );
			int iRotationMode = this.m_objPrinterSetting.getRotationMode();
			// A rotated bar code is allowed only if the station's rotation list contains the
			// current rotation mode; normal mode needs no entry.
			int[] aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);
			
			// 90 degree rotation must be supported by the station
			if (iRotationMode == POSPrinterConst.PTR_RP_LEFT90 || iRotationMode == POSPrinterConst.PTR_RP_RIGHT90)
			{
				boolean bSupport = false;
				for (int iCount=0 ; iCount<aiBarCodeRotationList.length ; iCount++)
				{
					if (aiBarCodeRotationList[iCount] == iRotationMode)
					{
						bSupport = true;
						break;
					}
				}
				if (bSupport == false)
				{
					if (bThrowException == true)
					{
						throw new PrinterCommandException( -1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90" );
					}
					else
					{
						return new byte[0];
					}
				}
			}
			
			// 180 degree rotation must be supported by the station
			if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180)
			{
				boolean bSupport = false;
				for (int iCount=0 ; iCount<aiBarCodeRotationList.length ; iCount++)
				{
					if (aiBarCodeRotationList[iCount] == iRotationMode)
					{
						bSupport = true;
						break;
					}
				}
				if (bSupport == false)
				{
					if (bThrowException == true)
					{
						throw new PrinterCommandException( -1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180" );
					}
					else
					{
						return new byte[0];
					}
				}
			}
			
			// Station value 4 is refused even when the capability check above passed.
			if( iStation == 4 )
			{
				if (bThrowException == true)
				{
					throw new PrinterCommandException( JposConst.JPOS_E_FAILURE, "BC is not supported." );
				}
				else
				{
					return new byte[0];
				}
			}
			
			ByteArray objCommandData = new ByteArray();
			// The bar code starts on a new line
			if( this.m_iCursorPosition != 0 )
			{
				objCommandData.append( "\n" );
			}
			
			boolean bAddRotateCommand = false;
			if (iRotationMode != POSPrinterConst.PTR_RP_NORMAL)
			{
				bAddRotateCommand = true;
			}
			byte[] abyCommand = new byte[0];
			BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
			BarCodeCommandStruct objCommandStruct = null;
			try {
				this.m_objCommonPrinterService.setBarCodeSymbology( iSymbology );
				objBarCodeCommandCreator = this.m_objCommonPrinterService.createBarCodeInstance( iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode );
				PrinterCommonProperties pcpObject = this.m_objPrinterCommonProperties;

				objBarCodeCommandCreator.setPrintDpiX( this.m_objDeviceCapabilityStruct.getPrintDpiX( iStation ) );
				objBarCodeCommandCreator.setPrintDpiY( this.m_objDeviceCapabilityStruct.getPrintDpiY( iStation ) );
				
				objBarCodeCommandCreator.setPrintAreaX( pcpObject.getStnLineWidth( iStation ) );
				objBarCodeCommandCreator.setPrintAreaY( this.m_objDeviceCapabilityStruct.getMaxPageHeight( iStation ) );
				// Text position -11 sets the HRI size to 0. Otherwise the HRI width is the default
				// character width times the data length; for example, 12 × 5 characters of "12345"
				// gives 60.
				if( iTextPosition != -11 )
				{
					objBarCodeCommandCreator.setHRIFontSizeX( this.m_objDeviceCapabilityStruct.getDefaultCharWidth( iStation ) * strBarCodeData.length() );
					objBarCodeCommandCreator.setHRIFontSizeY( pcpObject.getStnLineHeight( iStation ) );
				}
				else
				{
					objBarCodeCommandCreator.setHRIFontSizeX( 0 );
					objBarCodeCommandCreator.setHRIFontSizeY( 0 );
				}
				
				byte [] abyBarCodeData = this.m_objCommonPrinterService.convertBarCodeData( strBarCodeData, iSymbology );
				objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand( iSymbology, abyBarCodeData, bAddRotateCommand );
				abyCommand = objCommandStruct.getCommand();
			} catch (IllegalParameterException ex1) {
				// Parameter and bar-code errors map to JPOS_E_ILLEGAL. Any other exception maps to
				// a failure code of -1 with its own message key.
				if( bThrowException == true )
				{
					throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification." );
				}
				else
				{
					return new byte[0];
				}
			} catch (PrintBarCodeException ex2) {
				if( bThrowException == true )
				{
					throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification." );
				}
				else
				{
					return new byte[0];
				}
			} catch (Exception e) {
				if( bThrowException == true )
				{
					throw new PrinterCommandException( -1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand" );
				}
				else
				{
					return new byte[0];
				}
			}
			
			// Statistics are recorded from the created bar code's size before the empty-command
			// check, so an empty command is still counted.
			this.m_objPrintStruct.setCharPrintedCount( objCommandStruct.getHeight(), objCommandStruct.getWidth(),
					this.m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
					this.m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation), 
					this.m_objPrinterSetting.getLineSpacing() );
			this.m_objPrintStruct.setBarCodePrintedCount( 1 );
			
			if( abyCommand.length == 0 )
			{
				return new byte[0];
			}

			// For 180 degree rotation the bar code is wrapped in upside-down on (false) and off
			// (true) commands, in that order.
			if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180)
			{
				objCommandData.append( this.m_objCommandCreator.getCommandUpsideDown( false ) );
			}
			// When alignment is supported and set, the bar code is aligned with -1, and
			// m_iAlignment is restored after it.
			if( this.m_iAlignment != -1 && this.m_objDeviceCapabilityStruct.getCapAlignment(iStation) )
			{
				objCommandData.append( this.m_objCommandCreator.getCommandAlignment( -1, iStation ) );
			}

			objCommandData.append( abyCommand );

			if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180)
			{
				objCommandData.append( this.m_objCommandCreator.getCommandUpsideDown( true ) );
			}
			if( this.m_iAlignment != -1 && this.m_objDeviceCapabilityStruct.getCapAlignment(iStation) )
			{
				objCommandData.append( this.m_objCommandCreator.getCommandAlignment( this.m_iAlignment, iStation ) );
			}

			iStation = m_objPrinterSetting.getStation();
			if( iStation == 1 )
			{
				iStation = m_objPrinterSetting.getSlipSelection();
			}

			if( iStation == 4 )
			{
				return new byte[0];
			}

			// createPrintCommand reads m_bESC_LineFeed after checkESC returns, closes the
			// strike-through line, and resets its width cursor. The cursor is 0 because the bar
			// code ends the line.
			m_bESC_LineFeed = true;
			m_iCursorPosition = 0;
			return objCommandData.getBytes();
		}
		else
		{
			if( bThrowException == true )
			{
				throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification." );
			}
			else
			{
				return new byte[0];
			}
		}
	}

	/**
	 * Checks whether the character is printed as a two-byte character.
	 * @param cCharacter character to check
	 * @param iKanjiSet Kanji character set
	 * @param iCurrentCharset current character set
	 * @return true if it is a two-byte character
	 */
	protected boolean check2ByteCharUnicode( char cCharacter, int iKanjiSet, int iCurrentCharset )
	{
	
		// False unless the current character set equals the Kanji set or is 997. For example,
		// Kanji set 932 with current set 437 returns false without encoding.
		if (iCurrentCharset != 997 && iKanjiSet != iCurrentCharset )
		{
			return false;
		}
	
		boolean bRet = false;
		
		switch( iKanjiSet )
		{
		case 932:	// SJIS(MS932)
			try
			{
				char[] acData = new char[1];
				acData[0] = cCharacter;
				// Characters are judged one at a time by their encoded length. For example, 'A'
				// gives one byte in MS932 and so is not two-byte. A charset missing from the JVM
				// throws, and the empty catch leaves bRet false.
				byte[] abyData = new String( acData ).getBytes( "MS932" );
				if( abyData.length == 2 )
				{
					bRet = true;
				}
			}
			catch( Exception e )
			{
			}
			break;
		case 936:	// GB2312(GB18030)
			try
			{
				char[] acData = new char[1];
				acData[0] = cCharacter;
				byte[] abyData = null;
				
				// The device's two-byte type 8 selects GB2312; any other value selects GB18030.
				if ( this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8 )
				{
					abyData = new String( acData ).getBytes( "GB2312" );
				}
				else
				{
					abyData = new String( acData ).getBytes( "GB18030" );
				}
				
				// A character GB2312 cannot map is replaced by a single byte, so it falls through
				// to false. Two-byte and four-byte results each go through their own range check.
				if( abyData.length == 2 )
				{
					bRet = this.check2ByteChar( acData[0], abyData );
				}
				else if( abyData.length == 4 )
				{
					bRet = this.check4ByteChar( acData[0], abyData );
				}
				else
				{
					bRet = false;
				}
			}
			catch( Exception e )
			{
			}
			break;
		case 950:	// BIG5
			try
			{
				char[] acData = new char[1];
				acData[0] = cCharacter;
				// MS950 (Big5) needs only the two-byte length; no further range check follows.
				byte[] abyData = new String( acData ).getBytes( "MS950" );
				if( abyData.length == 2 )
				{
					bRet = true;
				}
			}
			catch( Exception e )
			{
			}
			break;
		default:
			break;
		}
		
		return bRet;
		
	}
    
	/**
	 * Checks an encoded two-byte character.
	 * @param cText character
	 * @param abyText encoded bytes
	 * @return true if the character is printable
	 */
	protected boolean check2ByteChar( char cText, byte[] abyText )
	{
		// Dispatches on the same device two-byte type used to choose the encoder, so the byte
		// layout always matches the checker.
		if ( this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8 )
		{
			return check2ByteCharForGB2312( cText, abyText );
		}
		else
		{
			return check2ByteCharForGB18030( cText, abyText );
		}		
	}
	
	
	/**
	 * Checks an encoded four-byte character.
	 * @param cText character
	 * @param abyText encoded bytes
	 * @return true if the character is printable
	 */
	protected boolean check4ByteChar( char cText, byte[] abyText )
	{
		// GB2312 has no four-byte codes, so they are rejected in that mode.
		if ( this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8 )
		{
			return false;
		}
		else
		{
			return check4ByteCharForGB18030( cText, abyText );
		}		
	}

	/**
	 * Checks whether a two-byte GB2312 code is in a defined area.
	 *
	 * @param cText character
	 * @param abyText encoded bytes
	 * @return true if the character is printable
	 */
	protected boolean check2ByteCharForGB2312( char cText, byte[] abyText )
	{
		// Both sides are compared as signed Java bytes. Example: lead 0xB0, trail 0xA1 passes
		// every test below, since 0xB0 is outside 0xAA–0xAF, and returns true.
		if( abyText[0] < (byte)0xA1 )
		{
			return false;
		}

		if( abyText[0] >= (byte)0xF8)
		{
			return false;
		}
		
		if( abyText[1] < (byte)0xA0 )
		{
			return false;
		}
		
		if( abyText[1] == (byte)0xA0 || abyText[1] == (byte)0xFF )
		{
			return false;
		}

		// Undefined codes inside the symbol rows
		if( abyText[0] == (byte)0xA2 )
		{
			// Row 0xA2 rejects trail bytes 0xA0–0xB0, 0xE3–0xE4, 0xEF–0xF0 and 0xFD upward.
			if( abyText[1] >= (byte)0xA0 && abyText[1] <= (byte)0xB0 )
			{
				return false;
			}
			if( abyText[1] == (byte)0xE3 || abyText[1] == (byte)0xE4 )
			{
				return false;
			}
			if( abyText[1] == (byte)0xEF || abyText[1] == (byte)0xF0 )
			{
				return false;
			}
			if( abyText[1] >= (byte)0xFD )
			{
				return false;
			}
			
		}

		if( abyText[0] == (byte)0xA4 && abyText[1] >= (byte)0xF4 )
		{
			return false;
		}
		
		if( abyText[0] == (byte)0xA5 && abyText[1] >= (byte)0xF7 )
		{
			return false;
		}
		
		if( abyText[0] == (byte)0xA6 )
		{
			if( abyText[1] >= (byte)0xB9 && abyText[1] <= (byte)0xC0 )
			{
				return false;
			}
			
			if( abyText[1] >= (byte)0xD9 )
			{
				return false;
			}
			
		}
		
		if( abyText[0] == (byte)0xA7 )
		{
			if( abyText[1] >= (byte)0xC2 && abyText[1] <= (byte)0xD0 )
			{
				return false;
			}
			if( abyText[1] >= (byte)0xF2 )
			{
				return false;
			}
			
		}
		
		if( abyText[0] == (byte)0xA8 )
		{
			if( abyText[1] >= (byte)0xBB && abyText[1] <= (byte)0xC0 )
			{
				return false;
			}
			if( abyText[1] >= (byte)0xC1 && abyText[1] <= (byte)0xC4 )
			{
				return false;
			}
			if( abyText[1] >= (byte)0xEA )
			{
				return false;
			}
			
		}
		
		if( abyText[0] == (byte)0xA9 )
		{
			if( abyText[1] <= (byte)0xA3 )
			{
				return false;
			}
			if( abyText[1] >= (byte)0xF0 )
			{
				return false;
			}
			
		}
		
		// Lead bytes 0xAA–0xAF are rejected for any trail byte.
		if( abyText[0] >= (byte)0xAA && abyText[0] <= (byte)0xAF )
		{
			return false;
		}
		
		return true;
		
	}

	/**
	 * Checks whether a two-byte GB18030 code is printable.
	 * @param cText character
	 * @param abyText encoded bytes
	 * @return true if the character is printable
	 */
	protected boolean check2ByteCharForGB18030( char cText, byte[] abyText )
	{
		// Private use characters that are not printed
		if( cText >= (char)59238  && cText <= (char)59243 )
		{
			// These UTF-16 ranges are rejected before the bytes are examined.
			return false;
		}
		
		if( cText >= (char)59245 && cText <= (char)59276 )
		{
			return false;
		}
		
		if( cText >= (char)59287 && cText <= (char)59334 )
		{
			return false;
		}
		
		if( cText >= (char)59337 && cText <= (char)59366 )
		{
			return false;
		}
		
		if( cText >= (char)59380 && cText <= (char)59412 )
		{
			return false;
		}
		
		int[] aiText = new int[2];
		
		// Masking with 0xFF turns the bytes into unsigned values 0–255, so the range tests below
		// read as plain hex.
		aiText[0] = abyText[0] & 0xFF;
		aiText[1] = abyText[1] & 0xFF;
		
		if( aiText[0] >= 0xAA && aiText[0] <= 0xAF && aiText[1] >= 0xA1 && aiText[1] <= 0xFE )
		{
			return false;
		}
		
		if( aiText[0] >= 0xF8 && aiText[0] <= 0xFD && aiText[1] >= 0xA1 && aiText[1] <= 0xFE )
		{
			return false;
		}
		
		// Example: 0xA1 0x50 is rejected here, because 0xA1 is in 0xA1–0xA7 and 0x50 is in
		// 0x40–0x7E.
		if( aiText[0] >= 0xA1 && aiText[0] <= 0xA7 && aiText[1] >= 0x40 && aiText[1] <= 0x7E )
		{
			return false;
		}
		
		return true;

	}
	
	/**
	 * Checks whether a four-byte GB18030 code is printable.
	 * @param cText character
	 * @param abyText encoded bytes
	 * @return true if the character is printable
	 */
	protected boolean check4ByteCharForGB18030( char cText, byte[] abyText )
	{
		int[] aiText = new int[4];
		
		// Unsigned values as in the two-byte check. Only the four patterns below return true;
		// every other four-byte code returns false.
		aiText[0] = abyText[0] & 0xFF;
		aiText[1] = abyText[1] & 0xFF;
		aiText[2] = abyText[2] & 0xFF;
		aiText[3] = abyText[3] & 0xFF;
		
		if( aiText[0] == 0x81 && aiText[1] == 0x39 && aiText[2] == 0xEE && aiText[3] == 0x39 )
		{
			return true;
		}
		else if( aiText[0] == 0x81 && aiText[1] == 0x39 && aiText[2] >= 0xEF && aiText[2] <= 0xFE && aiText[3] >= 0x30 && aiText[3] <= 0x39 )
		{
			return true;
		}
		else if( aiText[0] == 0xFE && aiText[1] == 0x30 && aiText[2] >= 0x81 && aiText[2] <= 0xFE && aiText[3] >= 0x30 && aiText[3] <= 0x39 )
		{
			return true;
		}
		else if( aiText[0] == 0xFE && aiText[1] == 0x39 && aiText[2] >= 0x81 && aiText[2] <= 0xFE && aiText[3] >= 0x30 && aiText[3] <= 0x39 )
		{
			return true;
		}
		
		return false;
	}
	
}
