/*
 * Turns text into page-mode printer command bytes. appendPrintData scans the input one char at a
 * time and measures each printable char in dots against the page-mode print area. It collects runs
 * of text in m_objBufferData, and CRLF wraps each finished line with position and feed commands
 * and moves it into m_listPageModeData. Tabs, embedded escape sequences, registered replacement
 * characters and other control chars flush the pending text first and then append their own bytes.
 * savePageModeData snapshots the list, buffer and cursors, undoPageModeData restores that snapshot
 * and flushSavedPageModeData discards it. getPageModeData joins the print-area command, the stored
 * lines and, when no character was counted as printed, a dummy space.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.UnicodeConverterTable;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

import jpos.JposConst;

/**
 * Cursors, font sizes, line lists, the strike-through helper and the command creator are inherited
 * from CommonPageModeArea. This class keeps every buffer it creates as a UnicodeByteArray, because
 * many methods here cast m_objBufferData to that type.
 */
public class UnicodePageModeArea_UTF8 extends CommonPageModeArea {

	/**
	 * Given to each new UnicodeByteArray through setDeviceInfoName. It stays empty until
	 * setDeviceInfoFileName is called.
	 */
	private String m_strDeviceInfoFileName;

	/**
	 * Passed as the kanji set to append_Kanji, to the strike-through helper and to the kanji-mode
	 * choices. It is zero after construction and is set back to zero at the start of every
	 * appendPrintData.
	 */
	private int m_iKanjiSet;

	/**
	 * True while the current run of text is made of two-byte chars. Every switch between modes
	 * flushes the pending text, so each run is appended under one mode. resetCharacterAttributes
	 * clears it.
	 */
	private boolean m_bKanjiMode;

	/**
	 * UNICODECharacterController
	 */
	protected UnicodeCharacterControl m_objUnicodeCharacterControl;

	/**
	 * @param objUnicodeCharacterControl
	 */
	public void setUnicodeCharacterControl(
		UnicodeCharacterControl objUnicodeCharacterControl) {
		// When this is left null, appendPrintData skips the registered-character branch and
		// handles every char as ordinary text.
		this.m_objUnicodeCharacterControl = objUnicodeCharacterControl;
	}

	/**
	 *
	 * @param cData char
	 * @return true if the character is full-width
	 */
	protected boolean isFullWidthChar(char cData) {
		// Decides width from the converter index table. Printable ASCII counts as half-width, and
		// any other char counts as full-width when it has no converter entries.
		boolean bResult = false;

		// Masking the char gives a code point in the range 0..0xFFFF.
		long lCodePoint = cData & 0xffffL;
		// The range 0x20 to 0x7F is treated as half-width without consulting the table.
		if (lCodePoint >= 0x0020L && lCodePoint <= 0x007fL) {
			bResult = false;
		} else {
			// Entries [cp-1] and [cp] mark where the converter entries for cp start and end. With
			// values 10 and 12 the range is non-empty and the char is half-width. With values 10
			// and 10 the range is empty and the char is full-width.
			int[] aiUconvIndex = UnicodeConverterTable.getUconvIndex();

			int nStartPosition = aiUconvIndex[(int)(lCodePoint-1)];
			int nEndPosition = aiUconvIndex[(int)lCodePoint];

			if (nEndPosition > nStartPosition) {
				bResult = false;

			} else {
				bResult = true;

			}

		}

		return bResult;
	}

	/**
	 * Both the live buffer and the snapshot buffer start as empty UnicodeByteArray objects, so
	 * later casts to that type succeed.
	 */
	public UnicodePageModeArea_UTF8() {
		m_strDeviceInfoFileName = "";
		m_iKanjiSet = 0;
		m_bKanjiMode = false;
		m_objUnicodeCharacterControl = null;

		m_objBufferData = (ByteArray)new UnicodeByteArray();
		m_objCopyBufferData = (ByteArray)new UnicodeByteArray();

	}

	/**
	 *
	 * @param strDeviceInfoFileName
	 */
	public void setDeviceInfoFileName(String strDeviceInfoFileName) {
		m_strDeviceInfoFileName = strDeviceInfoFileName;

		return;
	}

	/**
	 * UTF-8
	 * @param strData strData
	 * @param objPrinterSetting objPrinterSetting
	 * @param objPrinterCommonProperties objPrinterCommonProperties
	 */
	public void appendPrintData(String strData, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
		// abyCurrentReplaceCommand holds the replacement bytes for the registered char met in this
		// iteration. At the top of the next iteration they move to abyBeforeReplaceCommand. The
		// next flush then writes them in place of the char at iOffset, and every flush clears
		// them.
		byte[] abyBeforeReplaceCommand = new byte[0];
		byte[] abyCurrentReplaceCommand = new byte[0];

		// Kanji state is reset on every call, so kanji-mode settings from one call never carry
		// into the next.
		m_iKanjiSet = 0;

		// All three arguments are required, and a null one throws IllegalParameterException with
		// code 1004.
		if (strData == null) {
			throw new IllegalParameterException(1004, "strData");
		}

		if (objPrinterSetting == null) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}

		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		}

		// An empty string returns before setPrintSetting and savePageModeData, so no state changes
		// and nothing is snapshotted.
		if (strData.equals("")) {
			return;
		}

		// This has to run first, because m_objCurrentPrinterSetting is read right after it.
		setPrintSetting(objPrinterSetting);

		// Station 1 is replaced by the slip selection. For example, station 1 with slip selection
		// 4 uses index 4 for every device lookup below.
		final int iStationIndex = (m_objCurrentPrinterSetting.getStation() == 1)
								? m_objCurrentPrinterSetting.getSlipSelection() : m_objCurrentPrinterSetting.getStation();

		initializePositionSetting();

		initializeLineSetting();

		// Stored in the field because CRLF and the buffer set-up code read the character set from
		// m_objPrinterCommonProperties, not from the argument.
		m_objPrinterCommonProperties = objPrinterCommonProperties;

		// Calculate an anchor point.
		m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);

		// Directions 1 and 3 keep the width and height as they are, and directions 2 and 4 swap
		// them. Any other direction leaves both at 0, so the first printable char overflows the
		// area.
		int iAreaWidth = 0;
		int iAreaHeight = 0;

		if ((m_iDirection == 1) || (m_iDirection == 3)) {
			iAreaWidth = m_iPageModePrintAreaWidth;
			iAreaHeight = m_iPageModePrintAreaHeight;

		} else if ((m_iDirection == 2) || (m_iDirection == 4)) {
			iAreaWidth = m_iPageModePrintAreaHeight;
			iAreaHeight = m_iPageModePrintAreaWidth;

		}

		// A value of -1 means no text is pending. Otherwise it is the index of the first char not
		// yet written to the buffer.
		int iOffset = -1;
		final int iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();

		final int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

		final CharacterInformationStruct objFont = m_objDeviceCapabilityStruct.getFontInfo(iFontIndex, iStationIndex);

		// These are the single-byte font metrics. The getKanji values below are the two-byte
		// metrics, and a unit of 0 marks a size that is doubled at density 1.
		int iCurrentAnkFontWidth = objFont.getWidth();
		int iCurrentAnkFontHeight = objFont.getHeight();
		int iCurrentAnkFontUnit = objFont.getUnit();
		int iCurrentMltFontWidth = objFont.getKanjiWidth();
		int iCurrentMltFontHeight = objFont.getKanjiHeight();
		int iCurrentMltFontUnit = objFont.getKanjiUnit();

		// Alignment -1 means the text starts at the horizontal position. Any other alignment keeps
		// the current width cursor.
		if (m_iAlignment == -1) {
			m_iWidthCursor = m_iHorizontalPosition;
		}

		m_iHeightCursor = m_iVerticalPosition;
		m_iCurrentBaseLine += m_iVerticalPosition;

		// Density 1 doubles the horizontal measures. For example, an area 256 dots wide becomes
		// 512, and a font 12 dots wide with unit 0 becomes 24. Fonts with another unit are not
		// doubled.
		if (m_iDensity == 1) {
			iAreaWidth *= 2;
			m_iWidthCursor *= 2;

			if (iCurrentAnkFontUnit == 0) {
				iCurrentAnkFontWidth *= 2;
			}

			if (iCurrentMltFontUnit == 0) {
				iCurrentMltFontWidth *= 2;
			}

		}

		// Set so that the first CRLF emits the print-direction and absolute vertical-position
		// commands.
		m_bFirstLine = true;

		// Ensure.
		m_iCurrentFontWidth = 0;
		m_iCurrentFontHeight = 0;
		m_iCurrentFontUnit = 0;

		// These counters are written to m_objPrintStruct only when the call leaves a non-empty
		// buffer behind.
		int iTempCharCount = 0;
		int iTempLineFeedCount = 0;

		try {
			// The snapshot is taken before anything changes, so undoPageModeData can restore this
			// state. The finally block discards it at the end of the call.
			savePageModeData();

			// The buffer uses the device's flexible-font code page when the device struct supports
			// one and returns a value other than -1. Otherwise it uses the common character set.
			// The same choice is repeated wherever a new buffer is created.
			if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
				int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(
					iStationIndex, objPrinterSetting.getFontIndex());

				if (iCodePage != -1) {
					m_objBufferData.setCodePage(iCodePage);

				} else {
					m_objBufferData.setCodePage(objPrinterCommonProperties.getCharacterSet());

				}

			} else {
				m_objBufferData.setCodePage(objPrinterCommonProperties.getCharacterSet());

			}

			((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
			((UnicodeByteArray)m_objBufferData).setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());

			// m_iKanjiSet was set to 0 at the top of the method, so the buffer always starts in
			// kanji mode 0 here.
			if (m_iKanjiSet == 0) {
				((UnicodeByteArray)m_objBufferData).setKanjiMode(0);

			} else {
				((UnicodeByteArray)m_objBufferData).setKanjiMode(
					objPrinterSetting.getKanjiModeForUnicode());

			}

			// Every call starts from plain attributes: size 1×1, no bold, no underline and
			// alignment -1.
			resetCharacterAttributes();

			// The loop scans strInput, the result of appendLogo. The strike-through helper below
			// is initialized with strData.
			final String strInput = appendLogo(strData);

			int i = 0;
			final int iDataLen = strInput.length();

			// The strike-through helper is given the same code page, table, charset and kanji
			// state as the buffer, and is seeded with the current attribute command.
			m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex));
			m_objESCStrikeThrough.initialize(
				strData,
				m_objDeviceCapabilityStruct.getHeadType(iStationIndex),
				m_objBufferData.getCodePage(),
				((UnicodeByteArray)m_objBufferData).getCharacterTable(),
				((UnicodeByteArray)m_objBufferData).getInternationalCharset(),
				((UnicodeByteArray)m_objBufferData).getKanjiMode(),
				m_iKanjiSet,
				m_objDeviceCapabilityStruct.getTwoByteCharacter());
			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

			// Every branch writes the text pending before i before it writes any bytes of its own,
			// so the output keeps the input order.
			for (i = 0; i < iDataLen; i++) {
				char cInput = strInput.charAt(i);

				// True, if cInput is a two-bytes character.
				boolean bMultiByte = false;
				// bMultiByte is set by the registered-character branch and bMultiByte2 by the
				// ordinary-character branch.
				boolean bMultiByte2 = false;
				boolean bSurrogate = false;

				// Judgment of surrogate.
				if (Character.isSurrogate(cInput)) {
					// A surrogate in the last position has no partner, so the loop ends and that
					// char is dropped.
					if ((i + 1) >= iDataLen) {
						break;
					}

					// A surrogate pair is measured once, using its first char. The extra step at
					// the bottom of the loop then skips the second char.
					bSurrogate = true;
				}

				// The replacement bytes from the previous iteration become the "before" bytes, so
				// the next flush emits them.
				if (abyCurrentReplaceCommand.length != 0) {
					abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
					System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0, abyCurrentReplaceCommand.length);

					abyCurrentReplaceCommand = new byte[0];
				}

				// A newline flushes the pending text and ends the line. The feed count goes up
				// only when another line spacing still fits in the area.
				if (cInput == '\n') {
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

					abyBeforeReplaceCommand = new byte[0];

					// For example, with a height cursor of 100, a spacing of 30 and an area 128
					// high, 130 is greater than 128, so the line feed is not counted.
					if (m_iHeightCursor + iLineFeedDots <= iAreaHeight) {
						// In the case of line head, the amount of label feed increases.
						if (m_iWidthCursor == 0) {
							m_iHeightCursor += iLineFeedDots;
						}

						iTempLineFeedCount++;
					}

					// Set a line head and feed line.
					CRLF(m_objCurrentPrinterSetting.getLineSpacing());

					// A "\n\r" pair is taken as a single line break.
					if ((i < (iDataLen - 1)) && (strInput.charAt(i + 1) == '\r')) {
						i = i + 1;
					}

				} else if (cInput == '\r') {
					// A carriage return flushes the pending text but breaks the line only after
					// text, and only when no "\n" follows, which the newline branch handles.
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

					abyBeforeReplaceCommand = new byte[0];

					if (m_iWidthCursor != 0 && !(i < (iDataLen - 1) && strInput.charAt(i + 1) == '\n')) {
						// When the station's minimum line spacing is 0, CRLF(0) returns to the
						// start of the line. It feeds only the below-baseline and underline dots.
						if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0) {
							CRLF(0);
						} else {
							// This test uses a strict "<", while the newline branch uses "<=". A
							// line that would land exactly on the area height is fed here only by
							// the newline branch.
							if (m_iHeightCursor + iLineFeedDots < iAreaHeight) {
								// In case of line head -> If the label is ended, the amount of label feed increases.
								CRLF(m_objCurrentPrinterSetting.getLineSpacing());
								m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();

								iTempLineFeedCount++;
							}

						}

					}

				} else if (cInput == '\t') {
					// Tabs are measured with the device's default char size, not with the current
					// font.
					int iDefaultFontWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
					int iDefaultFontHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);

					if (m_iDensity == 1) {
						iDefaultFontWidth *= 2;
					}

					// Tab stops are every eight default characters.
					int iBaseTab = iDefaultFontWidth * 8;

					// This rounds up to the next multiple of iBaseTab and always moves forward.
					// With a default width of 12, iBaseTab is 96, and a cursor of 100 or of 96
					// both give a tab position of 192.
					int iTabPosition = ((m_iWidthCursor + iBaseTab) / iBaseTab) * iBaseTab;

					// A tab stop past the right edge ends the line. The cursor is first moved to
					// the full width.
					if (iTabPosition > iAreaWidth) {
						// Append the string before the tab character.
						iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

						abyBeforeReplaceCommand = new byte[0];

						m_iWidthCursor = iAreaWidth;

						CRLF(m_objCurrentPrinterSetting.getLineSpacing());

					} else {
						// When alignment is not -1, the tab is expanded into spaces in the default
						// font. With alignment -1, the tab char itself is written and the width
						// cursor does not move.
						if (m_iAlignment != -1) {
							// Data replacing the tab character.
							UnicodeByteArray objTabData = new UnicodeByteArray();

							if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
								int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(
									iStationIndex, objPrinterSetting.getFontIndex());

								if (iCodePage != -1) {
									objTabData.setCodePage(iCodePage);

								} else {
									objTabData.setCodePage(objPrinterCommonProperties.getCharacterSet());

								}

							} else {
								objTabData.setCodePage(objPrinterCommonProperties.getCharacterSet());

							}

							// Calculate the number of spaces up to the tab position.
							int iSpaceNumber = (iTabPosition - m_iWidthCursor) / iDefaultFontWidth;

							int iDefaultFontIndex = 0;

							// Re-search the font index.
							final boolean bOrigReverseVideo = m_bReverseVideo;
							CharacterInformationStruct objDefaultFont = null;

							// This searches for the first font whose width equals the undoubled
							// default width and whose height equals the default height. The search
							// stops when getFontInfo returns null.
							do {
								objDefaultFont = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStationIndex);

								if ((objDefaultFont != null) &&
									(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex) == objDefaultFont.getWidth()) &&
									(iDefaultFontHeight == objDefaultFont.getHeight())) {
									break;
								}

								iDefaultFontIndex++;

							} while (objDefaultFont != null);

							// IllegalParameterException is not a PrinterCommandException, so the
							// catch below does not handle it. It leaves the method after the
							// finally block runs.
							if (objDefaultFont == null) {
								throw new IllegalParameterException(-1, "Default font index was not found.");

							}

							// Set the default font.
							final byte[] abyFontCmd = m_objCommandCreator.getCommandFont(
								iDefaultFontIndex,
								false,
								0,
								1,
								1,
								iStationIndex);

							// The font command goes before the spaces so each space is exactly one
							// default width, which matches the count computed above.
							objTabData.append(abyFontCmd);

							// Check the reverse video setting.
							if (bOrigReverseVideo) {
								// Cancel reverse video mode for the spaces.
								objTabData.append(createReverseVideoCommand(false, true));
							}

							// Add space of the same size as tab.
							int iCount = 0;

							for (iCount = 0; iCount < iSpaceNumber; iCount++) {
								objTabData.append(0x20);
							}

							// Restored the font of m_objCurrentPrinterSetting.
							final byte[] abyRetFontCmd = m_objCommandCreator.getCommandFont(
								iFontIndex,
								m_bBold,
								m_iUnderLineThickness,
								m_aiFontSize[1],
								m_aiFontSize[0],
								iStationIndex);

							objTabData.append(abyRetFontCmd);

							// Check the reverse video setting.
							if (bOrigReverseVideo) {
								// Restored the setting of reverse video mode.
								objTabData.append(createReverseVideoCommand(true, true));
							}

							// Append the string before the tab character.
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

							abyBeforeReplaceCommand = new byte[0];

							// Append the tab data.
							m_objBufferData.append(objTabData.getBytes());
							// The cursor jumps straight to the tab stop. The spaces are not
							// measured one by one.
							m_iWidthCursor = iTabPosition;
							// The same bytes are mirrored into the strike-through data so it
							// covers the tab area.
							m_objESCStrikeThrough.addStrikeThroughData(objTabData.getBytes());

						} else {
							// Append the string before the tab character.
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

							abyBeforeReplaceCommand = new byte[0];

							// The raw tab char is written in the current mode, and the width
							// cursor does not move.
							if (m_bKanjiMode) {
								((UnicodeByteArray)m_objBufferData).append_Kanji(cInput, m_iKanjiSet);

							} else {
								((UnicodeByteArray)m_objBufferData).append_Unicode(cInput);

							}

							m_objESCStrikeThrough.addStrikeThroughData(cInput, m_bKanjiMode);

						}
					}

				} else if(strInput.startsWith("\u001b|", i)) { // Replace an escape sequence if a string starts with the escape sequence.
					// Append the string before the escape sequence.
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

					// The pending text has just been written to the buffer, so the escape bytes
					// follow it in order.
					abyBeforeReplaceCommand = new byte[0];

					// checkESC reports through aiNumSkipChars how far to move i. The loop's own
					// i++ then adds one more step.
					final int[] aiNumSkipChars = {0};

					// This is cleared first so that only the sequence parsed now can mark a line
					// feed.
					m_bESC_LineFeed = false;

					final byte[] abyDate = checkESC(
						strInput,
						i+2,
						aiNumSkipChars);

					// When the sequence feeds a line, the strike-through for the finished line is
					// closed and then restarted with the current attributes. The width cursor goes
					// back to 0.
					if (m_bESC_LineFeed) {
						if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
							m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(
								((UnicodeByteArray)m_objBufferData).getCharacterTable()));

							m_objBufferData.append(getAttributeCommand());
						}

						m_objESCStrikeThrough.initialize();
						m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
						m_iWidthCursor = 0;
					}

					m_objBufferData.append(abyDate);

					// The bytes of a line-feed sequence are not added to the strike-through data.
					if (!m_bESC_LineFeed) {
						m_objESCStrikeThrough.addStrikeThroughData(abyDate);
					}

					i += aiNumSkipChars[0];

					// A skip of more than one char marks the printer setting as containing an
					// escape sequence.
					if (aiNumSkipChars[0] > 1) {
						m_objCurrentPrinterSetting.setIncludeEscSequence(1);
					}

				} else if ((m_objUnicodeCharacterControl != null) &&
						   (m_objUnicodeCharacterControl.isRegistered(cInput))) {
					// Append the string before this character.
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

					// A registered char is replaced by command bytes from
					// m_objUnicodeCharacterControl, chosen by the buffer's last charset, table and
					// kanji state.
					abyBeforeReplaceCommand = new byte[0];

					int iLastISetInfo = ((UnicodeByteArray)m_objBufferData).getISetInfo();
					int iLastTableInfo = ((UnicodeByteArray)m_objBufferData).getTableInfo();
					int iLastKanjiMode = ((UnicodeByteArray)m_objBufferData).getKanjiMode();

					// Default international character set.
					if (iLastISetInfo == 65535) {
						iLastISetInfo = 0;
					}

					// Default character table.
					if (iLastTableInfo == 65535) {
						iLastTableInfo = 0;
					}

					// Unknown kanji mode.
					if (iLastKanjiMode == -1) {
						// An unknown kanji mode (-1) becomes 2 when a kanji set is active and 0
						// otherwise.
						iLastKanjiMode = (m_iKanjiSet != 0) ? 2 : 0;
					}

					// Command replacing the registered character.
					abyCurrentReplaceCommand = m_objUnicodeCharacterControl.getCommand(
						cInput,
						iLastISetInfo,
						iLastTableInfo,
						iLastKanjiMode);

					// Judgment of two-bytes character.
					if (!m_objUnicodeCharacterControl.isWordChar(cInput)) {
						// isWordChar decides whether the replaced char is measured with the
						// two-byte metrics.
						bMultiByte = false;

					} else {
						bMultiByte = true;

					}

					// Judgment of the character for control.
					if (cInput <= 0x1f) {
						// Chars up to 0x1F take no width. Their replacement bytes are written
						// right away and not kept for the next flush.
						m_objBufferData.append(abyCurrentReplaceCommand);
						abyCurrentReplaceCommand = new byte[0];
					}
					// Wider registered chars are measured like ordinary text. Their replacement
					// stays in abyCurrentReplaceCommand and is written by a later flush in place
					// of the char at iOffset.
					if (cInput > 0x1f) {
						int iCharWidth = 0;
						int iCharHeight = 0;

						// Character.
						int iHScale = m_aiFontSize[0];
						int iVScale = m_aiFontSize[1];

						int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
						int iBelowBaseLineDots = 0;

						// The single-byte metrics are the default. The two-byte branch below
						// replaces them.
						int iFontWidth = iCurrentAnkFontWidth;
						int iFontHeight = iCurrentAnkFontHeight;

						m_iCurrentFontWidth = iCurrentAnkFontWidth;
						m_iCurrentFontHeight = iCurrentAnkFontHeight;
						m_iCurrentFontUnit = iCurrentAnkFontUnit;

						// For example, a font 24 dots high with 20 dots above the baseline leaves
						// 4 dots below it.
						if (iFontHeight > iAboveBaseLineDots) {
							iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;

						}

						if (bMultiByte) {
							// Without a two-byte font on this station, the char and its
							// replacement are dropped. Because of the continue, the surrogate skip
							// at the bottom of the loop does not run.
							if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) > 0) {
								// Save the current two-bytes character font height information.
								iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();

								// Save the current two-bytes character font size information.
								iFontWidth = iCurrentMltFontWidth;
								iFontHeight = iCurrentMltFontHeight;

								// Variable for checking amount of line feed when a line feed may be inserted in the two-bytes character.
								iFontWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
								// The width and height that are finally used come from the current
								// two-byte settings.
								iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
								// Only unit-0 fonts are doubled at density 1.
								if (m_iDensity == 1 && iCurrentMltFontUnit == 0) {
									iFontWidth = iFontWidth * 2;
								}

								// Save the current two-bytes character font information.
								m_iCurrentFontWidth = iCurrentMltFontWidth;
								m_iCurrentFontHeight = iCurrentMltFontHeight;
								m_iCurrentFontUnit = iCurrentMltFontUnit;

								if (iFontHeight > iAboveBaseLineDots) {
									iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
								}

							} else {
								abyCurrentReplaceCommand = new byte[0];
								continue;
							}

							// A zero metric drops the char and its replacement.
							if (iAboveBaseLineDots == 0 || iFontWidth == 0 || iFontHeight == 0) {
								abyCurrentReplaceCommand = new byte[0];
								continue;
							}

							// Entering two-byte mode flushes the pending single-byte text first,
							// so each run is written under one mode.
							if (!m_bKanjiMode) {
								iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

								abyBeforeReplaceCommand = new byte[0];
							}

							m_bKanjiMode = true;

						} else {
							// Leaving two-byte mode flushes the pending two-byte text in the same
							// way.
							if (m_bKanjiMode) {
								iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

								abyBeforeReplaceCommand = new byte[0];

							}

							m_bKanjiMode = false;

						}

						// Adjust the width of character.
						if (m_iWidthCursor + (iFontWidth * iHScale) > iAreaWidth) {

							// A char that would pass the right edge ends the line before it. For
							// example, a cursor at 500 plus a scaled width of 24 gives 524, which
							// passes an area 512 wide.
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

							abyBeforeReplaceCommand = new byte[0];

							CRLF(m_objCurrentPrinterSetting.getLineSpacing());

							m_iWidthCursor = 0;
						}

						// The first char of a line resets the line's above and below baseline
						// extents.
						if (m_iWidthCursor == 0) {
							m_iAboveBaseLineDots = iAboveBaseLineDots;
							m_iBelowBaseLineDots = iBelowBaseLineDots;
						}

						iCharWidth = iFontWidth * iHScale;

						iCharHeight = iFontHeight * iVScale;

						// The extents grow with the vertical scale, so a double-height char
						// doubles its baseline extents.
						m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
						m_iBelowBaseLineDots = Math.max(m_iBelowBaseLineDots, iBelowBaseLineDots * iVScale);

						m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

						// Widen the feed when a taller character appears in the line.
						if ((m_iWidthCursor != 0) && (m_iMaxCharHeightDots > m_iFeedValue)) {
							// A taller char in mid-line widens the line. For example, a maximum
							// height of 48 against a feed value of 30 adds 18 dots.
							final int iWidenCursor = m_iMaxCharHeightDots - m_iFeedValue;

							// This exception is handled by the catch below, which keeps the lines
							// written so far.
							if ((m_iHeightCursor + iWidenCursor) > iAreaHeight) {
								throw new PrinterCommandException(
									JposConst.JPOS_E_ILLEGAL,
									1004,
									"The print data is sticking out of the valid print area.");

							}

							m_iHeightCursor += iWidenCursor;
							m_iFeedValue += iWidenCursor;

						}

						// The first char on a line reserves that line's height. It needs the char
						// height plus the underline, and at least the line spacing.
						if (m_iWidthCursor == 0) {
							if (m_iUnderLineThickness > 0) {
								// The underline needs its thickness plus one dot. For example, a
								// thickness of 2 reserves 3 dots.
								m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
							}

							// The amount of line feed dots.
							int iNecessaryLineFeedDots = iCharHeight + m_iUnderLineDots;

							if (iLineFeedDots > iNecessaryLineFeedDots) {
								iNecessaryLineFeedDots = iLineFeedDots;
							}

							// For example, with a height cursor of 100, a char height of 24, no
							// underline, a spacing of 30 and an area 128 high: 124 fits but 130
							// does not, so the cursor advances by 24 only.
							if ((m_iHeightCursor + (iCharHeight + m_iUnderLineDots)) > iAreaHeight) {
								throw new PrinterCommandException(
									JposConst.JPOS_E_ILLEGAL,
									1004,
									"The print data is sticking out of the valid print area.");

							} else if ((m_iHeightCursor + (iNecessaryLineFeedDots)) > iAreaHeight) {
								m_iHeightCursor += iCharHeight + m_iUnderLineDots;
								m_iFeedValue = iCharHeight + m_iUnderLineDots;

							} else {
								m_iHeightCursor += (iNecessaryLineFeedDots);
								m_iFeedValue = iNecessaryLineFeedDots;

							}

						}

						// m_iWidthCharCursor counts chars on the line. createBarCodeCommand reads
						// it to see whether the line is empty.
						m_iWidthCursor += iCharWidth;
						m_iWidthCharCursor++;

						// A space (0x20) is not counted unless it is a two-byte char.
						if (cInput >= 0x21) {
							iTempCharCount++;

						} else if (bMultiByte) {
							iTempCharCount++;
						}

						// The first character position to append.
						if (iOffset == -1) {
							// The first measured char opens the pending range, which the next
							// flush writes out.
							iOffset = i;
						}

					}

				} else if (cInput > 0x1f) {
					// Ordinary printable chars follow the same measuring steps as registered
					// chars. Here check2ByteCharUnicode makes the two-byte decision.
					int iCharWidth = 0;
					int iCharHeight = 0;

					// Character.
					int iHScale = m_aiFontSize[0];
					int iVScale = m_aiFontSize[1];

					int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

					int iBelowBaseLineDots = 0;

					int iFontWidth = iCurrentAnkFontWidth;
					int iFontHeight = iCurrentAnkFontHeight;

					m_iCurrentFontWidth = iCurrentAnkFontWidth;
					m_iCurrentFontHeight = iCurrentAnkFontHeight;
					m_iCurrentFontUnit = iCurrentAnkFontUnit;

					if (iFontHeight > iAboveBaseLineDots) {
						iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;

					}

					if (check2ByteCharUnicode(cInput, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet())) {
						bMultiByte2 = true;

					} else {
						bMultiByte2 = false;

					}

					if (bMultiByte2) {
						if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) > 0) {
							// Save the current two-bytes character font height information.
							iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();

							// Save the current two-bytes character font size information.
							iFontWidth = iCurrentMltFontWidth;
							iFontHeight = iCurrentMltFontHeight;

							// Variable for checking amount of line feed when a line feed may be inserted in the two-bytes character.
							iFontWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
							iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
							if (m_iDensity == 1 && iCurrentMltFontUnit == 0) {
								iFontWidth = iFontWidth * 2;
							}

							// Save the current two-bytes character font information.
							m_iCurrentFontWidth = iCurrentMltFontWidth;
							m_iCurrentFontHeight = iCurrentMltFontHeight;
							m_iCurrentFontUnit = iCurrentMltFontUnit;

							if (iFontHeight > iAboveBaseLineDots) {
								iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;

							}

						} else {
							// As in the registered branch, a two-byte char with no two-byte font
							// is dropped, and the surrogate skip is bypassed.
							continue;
						}

						// A zero metric also drops the char.
						if (iAboveBaseLineDots == 0 || iFontWidth == 0 || iFontHeight == 0) {
							continue;
						}

						// Entering two-byte mode flushes the pending single-byte text first.
						if (!m_bKanjiMode) {
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

							abyBeforeReplaceCommand = new byte[0];
						}

						m_bKanjiMode = true;

					} else {
						// Leaving two-byte mode flushes the pending two-byte text.
						if (m_bKanjiMode) {
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

							abyBeforeReplaceCommand = new byte[0];

						}

						m_bKanjiMode = false;

					}

					// Adjust the width of character.
					if (m_iWidthCursor + (iFontWidth * iHScale) > iAreaWidth) {

						// The pending text is written before the line break, so it stays on the
						// old line.
						iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);

						abyBeforeReplaceCommand = new byte[0];

						CRLF(m_objCurrentPrinterSetting.getLineSpacing());

						m_iWidthCursor = 0;
					}

					// The first char of a line resets the baseline extents.
					if (m_iWidthCursor == 0) {
						m_iAboveBaseLineDots = iAboveBaseLineDots;
						m_iBelowBaseLineDots = iBelowBaseLineDots;

					}

					iCharWidth = iFontWidth * iHScale;

					iCharHeight = iFontHeight * iVScale;

					m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
					m_iBelowBaseLineDots = Math.max(m_iBelowBaseLineDots, iBelowBaseLineDots * iVScale);

					m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

					// Widen the feed when a taller character appears in the line.
					if ((m_iWidthCursor != 0) && (m_iMaxCharHeightDots > m_iFeedValue)) {
						// A taller char adds the difference between its height and the current
						// feed to the feed.
						final int iWidenCursor = m_iMaxCharHeightDots - m_iFeedValue;

						if (m_iHeightCursor + iWidenCursor > iAreaHeight) {
							throw new PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								1004,
								"The print data is sticking out of the valid print area.");

						}

						m_iHeightCursor += iWidenCursor;
						m_iFeedValue += iWidenCursor;

					}

					if (m_iWidthCursor == 0) {
						if (m_iUnderLineThickness > 0) {
							m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);

						}

						// The amount of line feed dots.
						int iNecessaryLineFeedDots = iCharHeight + m_iUnderLineDots;

						if (iLineFeedDots > iNecessaryLineFeedDots) {
							iNecessaryLineFeedDots = iLineFeedDots;
						}

						// A char that cannot fit its own height plus underline throws. The catch
						// below handles the exception.
						if ((m_iHeightCursor + (iCharHeight + m_iUnderLineDots)) > iAreaHeight) {
							throw new PrinterCommandException(
								JposConst.JPOS_E_ILLEGAL,
								1004,
								"The print data is sticking out of the valid print area.");

						} else if ((m_iHeightCursor + (iNecessaryLineFeedDots)) > iAreaHeight) {
							m_iHeightCursor += iCharHeight + m_iUnderLineDots;
							m_iFeedValue = iCharHeight + m_iUnderLineDots;

						} else {
							m_iHeightCursor += (iNecessaryLineFeedDots);
							m_iFeedValue = iNecessaryLineFeedDots;

						}

					}

					m_iWidthCursor += iCharWidth;
					m_iWidthCharCursor++;

					// Only chars from 0x21 up, and two-byte chars, count as printed.
					if (cInput >= 0x21) {
						iTempCharCount++;

					} else if (check2ByteCharUnicode(cInput, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet())) {
						iTempCharCount++;

					}

					// The first character position to append.
					if (iOffset == -1) {
						// This opens the pending range at the first measured char.
						iOffset = i;

					}

				} else {
					// Append the string before this character.
					iOffset = appendActualStringData(strInput, iOffset, i + (bSurrogate ? 1 : 0), abyBeforeReplaceCommand);

					// Adding Control Character
					abyBeforeReplaceCommand = new byte[0];

					// Other control chars are written directly in the current mode and take no
					// width.
					if (m_bKanjiMode) {
						((UnicodeByteArray)m_objBufferData).append_Kanji(cInput, m_iKanjiSet);

					} else {
						((UnicodeByteArray)m_objBufferData).append_Unicode(cInput);

					}

					m_objESCStrikeThrough.addStrikeThroughData(cInput, m_bKanjiMode);

				}

				// Skipping for surrogate.
				if (bSurrogate) {
					// This steps past the second half of the pair. The pending range still spans
					// both halves.
					i += 1;
				}

			}

			// A replacement taken by the last char is moved so the final flush writes it.
			if (abyCurrentReplaceCommand.length != 0) {
				abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
				System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0, abyCurrentReplaceCommand.length);

				abyCurrentReplaceCommand = new byte[0];
			}

			// This flushes all text still pending, up to the end of the input.
			iOffset = appendActualStringData(strInput, iOffset, iDataLen, abyBeforeReplaceCommand);

			abyBeforeReplaceCommand = new byte[0];
			// A non-empty buffer is closed as the last line, and one printed line is recorded.
			if (m_objBufferData.getBytes().length != 0) {
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());

				m_objPrintStruct.setLinePrintedCount(1);
			}

			// The reset command is written before the attributes are cleared, so the printer and
			// the area end in the same state.
			final byte[] abyNormalCommand = createNormalCommand();

			m_objBufferData.append(abyNormalCommand);
			m_objESCStrikeThrough.addStrikeThroughData(abyNormalCommand);

			resetCharacterAttributes();

			// After that last CRLF the buffer holds the reset bytes. They become a separate list
			// entry, followed by a fresh buffer.
			if (m_objBufferData.getBytes().length != 0) {
				if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
					m_objBufferData.append(
						m_objESCStrikeThrough.getStrikeThroughCommand(
							((UnicodeByteArray)m_objBufferData).getCharacterTable()));
				}

				m_listPageModeData.add(m_objBufferData);
				m_objBufferData = new UnicodeByteArray();

				if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
					int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(
						iStationIndex, objPrinterSetting.getFontIndex());

					if (iCodePage != -1) {
						m_objBufferData.setCodePage(iCodePage);

					} else {
						m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());

					}

				} else {
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());

				}

				((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

				if (m_iKanjiSet == 0) {
					((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
				}

				m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);

				m_objESCStrikeThrough.initialize();

			}

			// Preserved information of beginning part.
			objPrinterSetting.setCharacterSet(
				((UnicodeByteArray)m_objBufferData).getTableInfo());
			// The setting receives the charset and table state of the fresh buffer.
			objPrinterSetting.setInternationalCharacter(
				((UnicodeByteArray)m_objBufferData).getISetInfo());

		} catch (PrinterCommandException pcex) {
			// On an area overflow or a barcode error, the text already built is closed and kept.
			// The exception is not rethrown, so the caller sees a normal return.
			if (m_objBufferData.getBytes().length != 0) {
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());

				m_objPrintStruct.setLinePrintedCount(1);
			}

			// The reset command is still written, so later data starts with plain attributes.
			m_objBufferData.append(createNormalCommand());

			resetCharacterAttributes();

			if (m_objBufferData.getBytes().length != 0) {
				m_listPageModeData.add(m_objBufferData);
				m_objBufferData = new UnicodeByteArray();

				if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
					int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(
						iStationIndex, objPrinterSetting.getFontIndex());

					if (iCodePage != -1) {
						m_objBufferData.setCodePage(iCodePage);

					} else {
						m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());

					}

				} else {
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());

				}

				((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

				if (m_iKanjiSet == 0) {
					((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
				}

				m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);

			}

		} finally {
			// Delete the old page mode data.
			flushSavedPageModeData();

		}

		return;
	}

	/**
	 * Clears all page data and cursors. It sets m_objPrintStruct to null, so getPageModeData then
	 * adds its dummy space.
	 */
	public void flushPageModeData() {
		m_iWidthCursor = 0;
		m_iWidthCharCursor = 0;
		m_iHeightCursor = 0;

		m_objBufferData = null;

		m_objBufferData = new UnicodeByteArray();

		// A code page is set only when properties have been supplied by an earlier
		// appendPrintData.
		if (m_objPrinterCommonProperties != null) {
			if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
				int iStationIndex = m_objCurrentPrinterSetting.getStation();
				if (iStationIndex == 1) {
					iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
				}

				int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
				if (iCodePage != -1) {
					m_objBufferData.setCodePage(iCodePage);
				}
				else {
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
			}
			else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}

		m_objESCStrikeThrough.flushStrikeThroughData();

		m_listPageModeData.clear();
		// The list is replaced by a new ArrayList.
		m_listPageModeData = new ArrayList();

		m_objPrintStruct = null;

		flushSavedPageModeData();

		return;
	}

	/**
	 * 
	 * @param iLineFeedDots iLineFeedDots
	 */
	protected void CRLF(int iLineFeedDots) {
		// Ends one line. It wraps the pending buffer with direction, position and feed commands,
		// stores it as a new list entry and resets the per-line cursors.
		UnicodeByteArray objBufferData = new UnicodeByteArray();

		int iAboveAdjustment = 0;
		int iBelowAdjustment = 0;

		// The baseline uses the inherited m_iStationIndex, not a station worked out here.
		final int  iBaseLineDots   = m_objDeviceCapabilityStruct.getBaseLineDots(m_iStationIndex);
		final int  iBelowDots      = m_iCurrentFontHeight - iBaseLineDots;

		int iPosition = 0;

		int  iAreaHeight = 0;

		if ((m_iDirection == 1) ||
			(m_iDirection == 3)) {
			iAreaHeight = m_iPageModePrintAreaHeight;

		} else if ((m_iDirection == 2) ||
				   (m_iDirection == 4)) {
			iAreaHeight = m_iPageModePrintAreaWidth;

		}

		// Chars that rise above the device baseline need extra feed before the line. For example,
		// 30 dots above the baseline against a device baseline of 24 gives 6.
		if (m_iAboveBaseLineDots > iBaseLineDots) {
			iAboveAdjustment = m_iAboveBaseLineDots - iBaseLineDots;

		}

		// It judges whether Line feed can be performed.
		if ((m_iCurrentBaseLine + iAboveAdjustment) > iAreaHeight) {
			// When the next baseline would pass the area height, the pending bytes are dropped
			// instead of stored. The baseline is clamped to the area height, and the width cursor
			// and extents keep their values.
			m_iCurrentBaseLine = iAreaHeight;

			m_objBufferData = null;

			m_objBufferData = new UnicodeByteArray();

			if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
				int iStationIndex = m_objCurrentPrinterSetting.getStation();
				if (iStationIndex == 1) {
					iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
				}

				int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
				if (iCodePage != -1) {
					m_objBufferData.setCodePage(iCodePage);
				}
				else {
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
			}
			else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}

			((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

			if (m_iKanjiSet == 0) {
				((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
			}

			m_objESCStrikeThrough.initialize();
			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

			return;
		}

		// The strike-through for this line is closed before the line is stored, and then restarted
		// with the current attributes.
		if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
			m_objBufferData.append(
				m_objESCStrikeThrough.getStrikeThroughCommand(
					((UnicodeByteArray)m_objBufferData).getCharacterTable()));

			m_objBufferData.append(
				getAttributeCommand());
		}

		m_objESCStrikeThrough.initialize();
		m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

		// The feed below the line is the larger of the requested feed and the dots below the
		// baseline, plus any underline shortfall.
		iBelowAdjustment = iLineFeedDots;

		if (m_iBelowBaseLineDots > iBelowAdjustment) {
			iBelowAdjustment = m_iBelowBaseLineDots;
		}

		int iAddedUnderLineDots = 0;

		// Extra feed needed for the underline.
		if (m_iUnderLineDots != 0) {
			// For example, with an underline of 3 dots and chars 24 high: a spacing of 30 gives a
			// difference of 6, so nothing is added. A spacing of 26 gives 2, so 1 is added. A
			// spacing of 24 gives 0, so all 3 are added.
			final int iUnderLineDifference = m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots;

			if (iUnderLineDifference <= 0) {
				iAddedUnderLineDots = m_iUnderLineDots;
			} else if (iUnderLineDifference < m_iUnderLineDots) {
				iAddedUnderLineDots = m_iUnderLineDots - iUnderLineDifference;
			} else {
				iAddedUnderLineDots = 0;
			}

		}

		iBelowAdjustment += iAddedUnderLineDots;

		// Position of print start.
		if ((m_iAlignment == -1) && (m_bFirstLine)) {
			// Only the first line with alignment -1 starts at the horizontal position. Every later
			// line starts at 0.
			iPosition = m_iHorizontalPosition;
		}

		// Commands for print direction.
		if (m_bFirstLine) {
			// The first line fixes the print direction and an absolute vertical start at the
			// vertical position plus the baseline dots.
			objBufferData.append(
				createPrintDirectionCommand(true));

			objBufferData.append(
				createVerticalPositionCommand(
					m_iVerticalPosition + iBaseLineDots, true));

		}

		if (iAboveAdjustment != 0) {
			objBufferData.append(
				m_objCommandCreator.getCommandUnitFeed(iAboveAdjustment));

		}

		// Each stored line has this order: the first-line commands, the feed above, the horizontal
		// position, the text and the feed below.
		objBufferData.append(
			createHorizontalPositionCommand(iPosition, true));

		objBufferData.append(
			m_objBufferData.getBytes());

		objBufferData.append(
			m_objCommandCreator.getCommandUnitFeed(iBelowAdjustment));

		// The baseline tracks the total feed, so the overflow test above can check the next line.
		m_iCurrentBaseLine = m_iCurrentBaseLine + iAboveAdjustment + iBelowAdjustment;

		// The line is stored as a new array, and m_objBufferData is replaced, not cleared.
		m_listPageModeData.add(objBufferData);
		m_objBufferData = new UnicodeByteArray();

		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			if (iStationIndex == 1) {
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}

			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if (iCodePage != -1) {
				m_objBufferData.setCodePage(iCodePage);
			}
			else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}
		else {
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}

		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		if (m_iKanjiSet == 0) {
			((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
		}


		// Per-line state is reset, and later lines skip the direction and vertical-position
		// commands.
		m_iWidthCursor = 0;

		m_iMaxCharHeightDots = 0;
		m_iUnderLineDots = 0;

		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		m_iBelowBaseLineDots = 0;

		m_iFeedValue = 0;

		m_bFirstLine = false;

		return;
	}

	/**
	 * Restores the state taken by savePageModeData. It gives that result only between a save and
	 * the following flushSavedPageModeData, because the flush empties the copies.
	 */
	protected void undoPageModeData() {
		m_listPageModeData.clear();
		m_listPageModeData = null;
		// ArrayList.clone copies the list but not its elements.
		m_listPageModeData = (ArrayList)(m_listCopyPageModeData.clone());

		// The buffer is rebuilt from the saved bytes, and its code page is chosen again from the
		// current setting.
		m_objBufferData = new UnicodeByteArray(m_objCopyBufferData.getBytes());

		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			if (iStationIndex == 1) {
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}

			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if (iCodePage != -1) {
				m_objBufferData.setCodePage(iCodePage);
			}
			else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}
		else {
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}

		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		m_objESCStrikeThrough.undoStrikeThroughData();

		m_objPrintStruct.resetCountData();

		// The cursors and line metrics go back to their saved values.
		m_iFeedValue = m_iCopyFeedValue;
		m_iPageModeHeight = m_iCopyPageModeHeight;
		m_iPageModeWidth = m_iCopyPageModeWidth;
		m_iWidthCursor = m_iCopyWidthCursor;
		m_iWidthCharCursor = m_iCopyCursorPosition;
		m_iHeightCursor = m_iCopyHeightCursor;
		m_iUnderLineDots = m_iCopyUnderLineDots;
		m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;
		m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;

		flushSavedPageModeData();

		return;
	}

	/**
	 * Moves the current buffer into the list as it stands, without the position and feed commands
	 * that CRLF adds.
	 */
	protected void addDataBufferToList() {
		m_listPageModeData.add(m_objBufferData);

		m_objBufferData = new UnicodeByteArray();

		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iStationIndex = m_objCurrentPrinterSetting.getStation();

			if (iStationIndex == 1) {
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}

			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());

			if (iCodePage != -1) {
				m_objBufferData.setCodePage(iCodePage);
			} else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}

		} else {
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());

		}

		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		if (m_iKanjiSet == 0) {
			((UnicodeByteArray)m_objBufferData).setKanjiMode(0);

		}

		return;
	}

	/**
	 * 
	 * @param strData String Object
	 * @param iOffset Append Start Position
	 * @param iEnd Append End Position
	 * @return -1
	 */
	protected int appendActualStringData(String strData, int iOffset, int iEnd) {
		// Writes chars iOffset up to but not including iEnd as UTF-8 and mirrors them into the
		// strike-through data. For example, an offset of 3 and an end of 7 write chars 3 to 6. It
		// always returns -1, so callers that assign the result mark nothing as pending.
		int iRetOffset = -1;

		try {
			// An offset of -1 means there is nothing to write.
			if (iOffset != -1) {
				((UnicodeByteArray)m_objBufferData).append_Unicode_UTF8(
					strData.substring(iOffset, iEnd));

				m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset, iEnd), m_bKanjiMode);

			}

		} catch (Exception ex) {
		}

		return iRetOffset;
	}

	/**
	 * 
	 * @param strData
	 * @param iOffset
	 * @param iEnd
	 * @param abyReplaceCommand
	 * @return -1
	 */
	protected int appendActualStringData(String strData, int iOffset, int iEnd, byte[] abyReplaceCommand) {
		// Without replacement bytes this is the plain flush.
		if((abyReplaceCommand == null) || (abyReplaceCommand.length == 0)) {
			return appendActualStringData(strData, iOffset, iEnd);
		}

		int iRetOffset = -1;

		try {
			// The replacement bytes are written only when a range is pending. They take the place
			// of the char at iOffset, and the rest of the range starts at iOffset+1.
			if (iOffset != -1) {
				((UnicodeByteArray)m_objBufferData).append(abyReplaceCommand);

				// Dummy data for Strikethrough.
				m_objESCStrikeThrough.addStrikeThroughData(' ', m_bKanjiMode);

				// The replaced character itself is skipped.
				((UnicodeByteArray)m_objBufferData).append_Unicode_UTF8(
					strData.substring(iOffset + 1, iEnd));

				// The strike-through data mirrors the rest of the range after the placeholder
				// space added for the replaced char.
				m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset + 1, iEnd), m_bKanjiMode);

			}

		} catch (Exception ex) {
		}

		return iRetOffset;
	}

	/**
	 *
	 * @param iNumber
	 * @param strAttribute
	 * @param bThrowException
	 * @return
	 * @throws PrinterCommandException
	 */
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException {
		// Every path returns an empty array or throws. A barcode is emitted through
		// appendBarcodeData, which adds its command to the page data.
		final int iStationIndex = (m_objCurrentPrinterSetting.getStation() == 1)
								? m_objCurrentPrinterSetting.getSlipSelection() : m_objCurrentPrinterSetting.getStation();

		// Barcodes need both the station barcode capability and the page-mode barcode capability.
		final boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStationIndex) & m_objPrinterCommonProperties.getCapStnPageModeBarCode(iStationIndex);

		if (bFunction == false) {
			return (new byte[0]);
		}

		// Any direction other than 1 to 4 produces no barcode.
		final int iPageModePrintDirection = getPrintDirection();

		int iAreaWidth = 0;

		if (iPageModePrintDirection == 1 || 
			iPageModePrintDirection == 3) {
			iAreaWidth = m_iPageModePrintAreaWidth;

		} else if (iPageModePrintDirection == 2 || 
				   iPageModePrintDirection == 4) {
			iAreaWidth = m_iPageModePrintAreaHeight;

		} else {
			return (new byte[0]);
		}

		// Station index 4 never produces a barcode.
		if (iStationIndex == 4) {
			return (new byte[0]);
		}

		ByteArray objCommandData = new UnicodeByteArray();

		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if (iCodePage != -1) {
				objCommandData.setCodePage(iCodePage);
			}
			else {
				objCommandData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}
		else {
			objCommandData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}

		// When the associated data is exist, appending the new empty line.
		if (!(m_iWidthCharCursor == 0)) {
			objCommandData.append("\n");
		}

		// The attribute must start with "s" and end with "e". Its fields are read in the order s,
		// h, w, a, t, with iOffset moving forward after each field.
		String cSymbology = "s";
		String cHeight = "h";
		String cWidth = "w";
		String cAlignment = "a";
		String cTextPosition = "t";
		String cStartData = "d";
		String cEndData = "e";
		int[] iOffset = new int[1];
		int iSymbology = 0;
		int iHeight = 0;
		int iWidth = 0;
		int iAlignment = 0;
		int iTextPosition = 0;
		int iStartIndex = 0;
		int iEndIndex = 0;
		String strBarCodeData = null;
		int iRotationMode = 0;
		byte[] abyBarCodeData = null;

		iOffset[0] = 0;

		if (strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData)) {
			// Analyze the barcode attribute.
			iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
			iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
			iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
			iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
			iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);

			// The data runs from after iOffset[0] to just before the final "e". For example, an
			// offset of 20 in a 27-char attribute takes chars 21 to 25.
			iStartIndex = iOffset[0];
			iEndIndex = strAttribute.length() - 1;

			// Check the data and barcode data.
			if (iSymbology < 0 || iHeight <= 0 || iWidth <= 0 || iStartIndex < 0 || iEndIndex < 0 ||  iStartIndex > iEndIndex) {
				// A negative symbology, a height or width of 0 or less, or a data range that
				// cannot be read throws only when bThrowException is set. Otherwise it gives an
				// empty result.
				if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Barcode print is not supported.");
				}

				return (new byte[0]);
			}

			strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);

			// The rotation mode comes from the current setting.
			iRotationMode = m_objCurrentPrinterSetting.getRotationMode();

			BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
			BarCodeCommandStruct objCommandStruct = null;

			// The symbology is set on the service before the creator is built.
			try {
				// Set the barcode attribute.
				m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

				// Create the barcode creator.
				objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(
					iStationIndex,
					iHeight,
					iWidth,
					iAlignment,
					iTextPosition,
					iRotationMode);
			
				final PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;

				objBarCodeCommandCreator.setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStationIndex));
				objBarCodeCommandCreator.setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex));
				// The width comes from the station's line width and the height from the device's
				// maximum page height.
				objBarCodeCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));

				objBarCodeCommandCreator.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex));

				// When the text position is not -11, the human-readable text is sized as the
				// default char width times the data length, for example 12 × 8 = 96, with the
				// station line height. When it is -11, both sizes are 0.
				if(iTextPosition != -11) {
					objBarCodeCommandCreator.setHRIFontSizeX (m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex) * strBarCodeData.length());

					objBarCodeCommandCreator.setHRIFontSizeY (pcpObject.getStnLineHeight(iStationIndex));

				} else {
					objBarCodeCommandCreator.setHRIFontSizeX (0);
					objBarCodeCommandCreator.setHRIFontSizeY (0);

				}

				// Convert barcode data by the barcode attribute.
				abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);

				objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(
					iSymbology,
					abyBarCodeData,
					false);

				// Append the barcode command.
				appendBarcodeData(
					objCommandStruct,
					m_objCurrentPrinterSetting,
					m_objPrinterCommonProperties);

			} catch (IllegalParameterException ie) {
				// Parameter and barcode errors throw only when bThrowException is set. A
				// PrinterCommandException always propagates, and any other exception gives an
				// empty result.
				if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
				}

				return (new byte[0]);

			} catch (PrintBarCodeException pre) {
				if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
				}

				return (new byte[0]);

			} catch (PrinterCommandException pcex) {
				throw pcex;
			
			} catch (Exception e) {
				return (new byte[0]);
			}

		} else {
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}

			return (new byte[0]);
		}

		return (new byte[0]);
	}

	/**
	 * Takes a snapshot of the list, a copy of the buffer bytes, the strike-through data, the
	 * direction and every cursor that undoPageModeData restores.
	 */
	protected void savePageModeData() {
		m_listCopyPageModeData.clear();
		m_listCopyPageModeData = null;
		m_listCopyPageModeData = (ArrayList)(m_listPageModeData.clone());

		m_objCopyBufferData = new UnicodeByteArray(m_objBufferData.getBytes());

		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			if (iStationIndex == 1) {
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}

			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if (iCodePage != -1) {
				m_objBufferData.setCodePage(iCodePage);
			}
			else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}
		else {
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}

		((UnicodeByteArray)m_objCopyBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		m_objESCStrikeThrough.saveStrikeThroughData();

		m_iCopyFeedValue = m_iFeedValue;
		m_iCopyPageModeHeight = m_iPageModeHeight;
		m_iCopyPageModeWidth = m_iPageModeWidth;
		m_iCopyPrintDirection = m_iDirection;

		m_iCopyWidthCursor = m_iWidthCursor;
		m_iCopyCursorPosition = m_iWidthCharCursor;
		m_iCopyHeightCursor = m_iHeightCursor;

		m_iCopyAboveBaseLineDots = m_iAboveBaseLineDots;
		m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;
		m_iCopyUnderLineDots = m_iUnderLineDots;

		return;
	}

	/**
	 * Empties every snapshot field. The copy buffer gets code page -1 and an empty device info
	 * name.
	 */
	protected void flushSavedPageModeData() {
		m_listCopyPageModeData.clear();
		m_listCopyPageModeData = null;
		m_listCopyPageModeData = new ArrayList();

		m_objCopyBufferData = null;
		m_objCopyBufferData = new UnicodeByteArray(0);

		m_objCopyBufferData.setCodePage(-1);

		((UnicodeByteArray)m_objCopyBufferData).setDeviceInfoName("");

		// Delete the data.
		m_objESCStrikeThrough.flushSavedStrikeThroughData();

		m_iCopyFeedValue = 0;
		m_iCopyPageModeHeight = 0;
		m_iCopyPageModeWidth = 0;

		m_iCopyWidthCursor = 0;
		m_iCopyCursorPosition = 0;
		m_iCopyHeightCursor = 0;

		m_iCopyAboveBaseLineDots = 0;
		m_iCopyMaxCharHeightDots = 0;
		m_iCopyUnderLineDots = 0;

		return;
	}

	/**
	 * 
	 * @param cCharacter
	 * @param iKanjiSet
	 * @param iCurrentCharset
	 * @return true if the character is a two-bytes character
	 */
	protected boolean check2ByteCharUnicode(char cCharacter, int iKanjiSet, int iCurrentCharset) {
		// The kanji set and character set are ignored. Only the converter-table width test decides
		// the result.
		return isFullWidthChar(cCharacter);
	}

	/**
	 * After this reset the next append starts at the horizontal position, because alignment is -1,
	 * with size 1×1 and color 1.
	 */
	protected void resetCharacterAttributes() {
		// Initialization.
		m_bBold = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;
		m_iColor = 1;
		m_bReverseVideo = false;
		m_aiFontSize[0] = 1;
		m_aiFontSize[1] = 1;
		m_iAlignment = -1;
		m_bKanjiMode = false;

		return;
	}

	/**
	 *
	 * @return byte[]
	 */
	public byte[] getPageModeData() {
		// The output order is the print-area command, bold if m_bEmphasis is set, every stored
		// entry in order and then the optional dummy space.
		ByteArray objOutputData = new ByteArray();

		int iLineFeedDots = 0;
		boolean bFirst = true;
		final int iStationIndex = m_iStationIndex;

		final Rectangle objArea = new Rectangle();

		// Set the print area.
		objArea.x = m_iPageModePrintAreaX;
		objArea.y = m_iPageModePrintAreaY;
		// The area uses the unswapped width and height whatever the print direction is.
		objArea.width = m_iPageModePrintAreaWidth;
		objArea.height = m_iPageModePrintAreaHeight;

		objOutputData.append(m_objCommandCreator.getCommandPageModePrintArea(objArea));

		if (m_bEmphasis) {
			final int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));

		}

		// Add strings stored in the list.
		if (m_listPageModeData.size() != 0) {
			int i;
			Object obj;

			for (i = 0; i < m_listPageModeData.size(); i++) {
				obj = m_listPageModeData.get(i);

				if (obj instanceof ByteArray) {
					objOutputData.append(((ByteArray)obj).getBytes());

					// The setting takes each entry's table, charset and kanji state in turn, so it
					// ends with the state of the last UnicodeByteArray in the list.
					if (obj instanceof UnicodeByteArray) {
						m_objCurrentPrinterSetting.setCharacterTableForUnicode(
							((UnicodeByteArray)obj).getCharacterTable());
						m_objCurrentPrinterSetting.setInternationalCharForUnicode(
							((UnicodeByteArray)obj).getInternationalCharset());
						m_objCurrentPrinterSetting.setKanjiModeForUnicode(
							((UnicodeByteArray)obj).getKanjiMode());

					}

				}

			}

		}

		// With no printed characters, send a dummy space.
		if (m_objPrintStruct == null || m_objPrintStruct.getCharPrintedCount() == 0) {
			// When no char was counted, one space is written in direction 2 and direction 1 is
			// restored. This happens only if a font matching the default width and height exists.
			final ByteArray objDummy = new ByteArray();

			int iDefaultFontIndex = 0;
			final int iDefaultFontWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
			final int iDefaultFontHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);
			CharacterInformationStruct objFont = null;
			boolean bFind = false;
			for(objFont = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStationIndex);
				objFont != null;
				objFont = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStationIndex)) {
				if ((objFont.getWidth() ==iDefaultFontWidth) && (objFont.getHeight() ==iDefaultFontHeight)){
					bFind = true;
					break;
				}
				++iDefaultFontIndex;
			}

			if (bFind) {
				objDummy.append(m_objCommandCreator.getCommandPageModePrintDirection(2));
				objDummy.append(0x20);
				objDummy.append(m_objCommandCreator.getCommandPageModePrintDirection(1));

				objOutputData.append(objDummy.getBytes());
			}
		}

		return objOutputData.getBytes();
	}

	/**
	 * @param cText
	 * @param abyText
	 * @return
	 */
	protected boolean check2ByteChar(char cText, byte[] abyText) {
		// Devices whose two-byte type is 8 use the GB2312 test, and all others use the GB18030
		// test.
		if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
			return check2ByteCharForGB2312(cText, abyText);
		}

		return check2ByteCharForGB18030(cText, abyText);
	}

	/**
	 * @param cText
	 * @param abyText
	 * @return
	 */
	protected boolean check4ByteChar(char cText, byte[] abyText) {
		// For the type-8 devices no four-byte sequence is accepted.
		if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
			return false;
		}

		return check4ByteCharForGB18030(cText, abyText);
	}

	/**
	 * @param cText
	 * @param abyText
	 * @return
	 */
	protected boolean check2ByteCharForGB2312(char cText, byte[] abyText) {
		// Reads the first two bytes of abyText. It returns false when the lead and trail bytes
		// fall in one of the listed ranges, and true otherwise.
		if (abyText[0] < (byte)0xA1) {
			return false;
		}

		if (abyText[0] >= (byte)0xf8) {
			return false;
		}

		if (abyText[1] < (byte)0xa0) {
			return false;
		} else if (abyText[1] == (byte)0xa0 || abyText[1] == (byte)0xff) {
			return false;
		} else if (abyText[0] == (byte)0xa2) {
			if (abyText[1] >= (byte)0xa0 && abyText[1] <= (byte)0xb0) {
				return false;
			} else if (abyText[1] == (byte)0xe3 && abyText[1] == (byte)0xe4) {
				return false;
			} else if (abyText[1] == (byte)0xef && abyText[1] == (byte)0xf0) {
				return false;
			} else if (abyText[1] >= (byte)0xfd) {
				return false;
			}
		} else if (abyText[0] == (byte)0xa4 && abyText[1] >= (byte)0xf4) {
			return false;
		} else if (abyText[0] == (byte)0xa5 && abyText[1] >= (byte)0xf7) {
			return false;
		} else if (abyText[0] == (byte)0xa6 && (abyText[1] >= (byte)0xb9 && abyText[1] <= (byte)0xc0 || abyText[1] >= (byte)0xd9)) {
			return false;
		} else if (abyText[0] == (byte)0xa7) {
			if (abyText[1] >= (byte)0xc2 && abyText[1] <= (byte)0xd0) {
				return false;
			}
			if (abyText[1] >= (byte)0xf2) {
				return false;
			}
		} else if (abyText[0] == (byte)0xa8) {
			if (abyText[1] >= (byte)0xbb && abyText[1] <= (byte)0xc0) {
				return false;
			}
			if (abyText[1] >= (byte)0xc1 && abyText[1] <= (byte)0xc4) {
				return false;
			}
			if (abyText[1] >= (byte)0xea) {
				return false;
			}
		} else if (abyText[0] == (byte)0xa9) {
			if (abyText[1] <= (byte)0xa3) {
				return false;
			} else if (abyText[1] >= (byte)0xf0) {
				return false;
			}
		} else if (abyText[0] >= (byte)0xaa && abyText[0] <= (byte)0xaf) {
			return false;
		}

		return true;
	}

	/**
	 * @param cText
	 * @param abyText
	 * @return
	 */
	protected boolean check2ByteCharForGB18030(char cText, byte[] abyText) {
		// Excluded private use area ranges.
		if (cText >= 0xE766 && cText <= 0xE76B) {
			return false;
		}
		if (cText >= 0xE76D && cText <= 0xE78C) {
			return false;
		}
		if (cText >= 0xE797 && cText <= 0xE7C6) {
			return false;
		}
		if (cText >= 0xE7C9 && cText <= 0xE7E6) {
			return false;
		}
		if (cText >= 0xE7F4 && cText <= 0xE814) {
			return false;
		}

		// The first tests reject fixed ranges of the char. Then both bytes are masked to 0..255.
		// For example, a lead byte of 0xAB with a trail byte of 0xC0 matches the first byte rule
		// and returns false.
		int[] aiText = new int[2];
		aiText[0] = abyText[0] & 0xFF;
		aiText[1] = abyText[1] & 0xFF;

		// Excluded user-defined byte ranges.
		if (aiText[0] >= 0xAA && aiText[0] <= 0xAF
			&& aiText[1] >= 0xA1 && aiText[1] <= 0xFE) {
			return false;
		}
		if (aiText[0] >= 0xF8 && aiText[0] <= 0xFD
			&& aiText[1] >= 0xA1 && aiText[1] <= 0xFE) {
			return false;
		}
		if (aiText[0] >= 0xA1 && aiText[0] <= 0xA7
			&& aiText[1] >= 0x40 && aiText[1] <= 0x7E) {
			return false;
		}

		return true;
	}

	/**
	 * @param cText
	 * @param abyText
	 * @return
	 */
	protected boolean check4ByteCharForGB18030(char cText, byte[] abyText) {
		// Reads four bytes and returns true only for the listed patterns. For example, 0x81 0x39
		// 0xF0 0x35 matches the second rule.
		int[] aiText = new int[4];
		aiText[0] = abyText[0] & 0xFF;
		aiText[1] = abyText[1] & 0xFF;
		aiText[2] = abyText[2] & 0xFF;
		aiText[3] = abyText[3] & 0xFF;


		if (aiText[0] == 0x81 && aiText[1] == 0x39 && aiText[2] == 0xEE && aiText[3] == 0x39) {
			return true;
		}
		if (aiText[0] == 0x81 && aiText[1] == 0x39 && aiText[2] >= 0xEF && aiText[2] <= 0xFE && aiText[3] >= 0x30 && aiText[3] <= 0x39) {
			return true;
		}
		if (aiText[0] == 0xFE && aiText[1] == 0x30 && aiText[2] >= 0x81 && aiText[2] <= 0xFE && aiText[3] >= 0x30 && aiText[3] <= 0x39) {
			return true;
		}
		if (aiText[0] == 0xFE && aiText[1] == 0x39 && aiText[2] >= 0x81 && aiText[2] <= 0xFE && aiText[3] >= 0x30 && aiText[3] <= 0x39) {
			return true;
		}

		return false;
	}
};
