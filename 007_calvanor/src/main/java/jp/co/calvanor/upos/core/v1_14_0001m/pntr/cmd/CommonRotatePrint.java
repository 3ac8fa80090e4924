/*
 * Turns POS print text, embedded escape sequences, barcodes and bitmaps into page-mode printer
 * commands for printing turned by 90 degrees. The three append methods check their input, sync
 * printer settings through setPrintSetting and move two cursors: m_iWidthCursor runs along a line
 * up to the device's maximum page height, and m_iHeightCursor runs across lines up to the station
 * line width, because the page is turned. Each line break goes through CRLF, which pushes the
 * pending byte buffer and a RotateLineFeedInfo record onto m_listRotateData. getRotateData later
 * walks that list and emits unit feeds and text between page-begin and page-print commands. The
 * device capability, command creator and start setting must be set, and a rotate-90 mode chosen
 * with setMode, before any append; appendPrintData takes a snapshot with saveRotateData and rolls
 * back through undoRotateData when a print-area check throws.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * The cursor, buffer and attribute fields are instance state shared by the append methods,
 * getRotateData and the ESC helpers, and flushRotateData is what resets buffers and cursors
 * between jobs.
 */
public class CommonRotatePrint implements BaseRotatePrint {

	/**
	 * Bodies of the five '!' cancel sequences, matched by checkESC once the ESC '|' prefix has
	 * been skipped; their lengths are what checkESC adds to the skip count.
	 */
	protected final String ESC_BOLD_CANCEL = "!bC";
	
	protected final String ESC_ITALIC_CANCEL = "!iC";
	
	protected final String ESC_REVERSE_VIDEO_CANCEL = "!rvC";
	
	protected final String ESC_SUBSCRIPT_CANCEL = "!tbC";
	
	protected final String ESC_SUPERSCRIPT_CANCEL = "!tpC";
	
	/**
	 * Supplies per-station limits such as maximum page height, baseline dots, minimum line
	 * spacing, magnification limits and underline thickness; almost every method dereferences it
	 * without a null check.
	 */
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;
	
	/**
	 * Replaced on each append: appendPrintData keeps the caller's object, while the barcode and
	 * bitmap appends store a clone.
	 */
	protected PrinterCommonProperties m_objPrinterCommonProperties = null;
	
	/**
	 * Source of every printer command byte sequence; the command helpers use it without a null
	 * check.
	 */
	protected BaseCommandCreator m_objCommandCreator = null;
	
	/**
	 * Baseline for the first setPrintSetting comparison and the station used when setStartSetting
	 * creates the statistics struct.
	 */
	protected BasePrinterSetting m_objStartPrinterSetting = null;
	
	/**
	 * Null until the first append; after that each append replaces it with the caller's setting,
	 * carrying over the ESC-included flag and the transmit image size.
	 */
	protected BasePrinterSetting m_objCurrentPrinterSetting = null;
	
	/**
	 * Provider of sideways image data read by createBitmapCommand for embedded bitmap sequences.
	 */
	protected BaseSetBitmap m_objSetBitmap = null;
	
	/**
	 * Service that createBarCodeCommand uses to pick a symbology, build the barcode creator and
	 * convert the data.
	 */
	protected CommonPrinterService m_objCommonPrinterService = null;
	
	/**
	 * Created by setStartSetting and set to null by flushRotateData; appendPrintData, checkESC,
	 * undoRotateData and the barcode and bitmap paths write to it without null checks, so a new
	 * one must exist before the next append after a flush.
	 */
	protected StatisticsPrintStruct m_objPrintStruct = null;
	
	protected String m_strTopLogo = "";
	
	protected String m_strBottomLogo = "";
	
	/**
	 * Bytes of the line being built; CRLF and appendPrintData move it into m_listRotateData and
	 * start a fresh buffer with the current code page, so a buffer already in the list is never
	 * appended to again.
	 */
	protected ByteArray m_objBufferData = new ByteArray();
	
	/**
	 * Mix of ByteArray chunks and RotateLineFeedInfo records, kept in the order they were
	 * produced; getRotateData dispatches on each element's type.
	 */
	protected ArrayList m_listRotateData = new ArrayList();
	
	/**
	 * Strike-through mode and data; saveRotateData and flushSavedRotateData keep its own snapshot
	 * in step with the rotate buffers.
	 */
	protected ESC_StrikeThrough m_objESCStrikeThrough = new ESC_StrikeThrough();
	
	/**
	 * Last attribute commands set by escape sequences, always built with bThrowException false;
	 * getAttributeCommand replays them around barcodes and bitmaps, and ESC|N empties them all.
	 */
	protected byte[] m_abyAttributeBold = new byte[0];
	protected byte[] m_abyAttributeItalic = new byte[0];
	protected byte[] m_abyAttributeReverse = new byte[0];
	protected byte[] m_abyAttributeFontSize = new byte[0];
	protected byte[] m_abyAttributeAlignment = new byte[0];
	protected byte[] m_abyAttributeUnderline = new byte[0];
	protected byte[] m_abyAttributeCustomColor = new byte[0];
	protected byte[] m_abyAttributeRGBColor = new byte[0];
	protected byte[] m_abyAttributeShading = new byte[0];

	protected boolean m_bESC_LineFeed = false;
	
	/**
	 * Limit for m_iWidthCursor, taken from the device's maximum page height because the page is
	 * turned.
	 */
	protected int m_iPageModeMaxWidth = 0;
	
	/**
	 * Limit for m_iHeightCursor, taken from the station line width.
	 */
	protected int m_iPageModeMaxHeight = 0;
	
	/**
	 * Widest line in dots seen by CRLF; getRotateData passes it as the page area length.
	 */
	protected int m_iPageModeWidth = 0;
	
	/**
	 * Dots used on the current turned line; zero means the cursor is at a line start, which is
	 * what the LF, CR, barcode and bitmap paths test.
	 */
	protected int m_iWidthCursor = 0;
	
	/**
	 * Count of characters placed since the last feed command or alignment CR; CRLF does not reset
	 * it, and a nonzero value makes center, right and normal commands insert a CR first.
	 */
	protected int m_iWidthCharCursor = 0;
	
	/**
	 * Dots used across lines from the top of the page; each overflow check compares it plus the
	 * next feed with m_iPageModeMaxHeight.
	 */
	protected int m_iHeightCursor = 0;
	
	/**
	 * Rotation mode; 1 is normal and makes every append throw. isRotate90 and getModeDirection
	 * mask off the 0x1000 and 0x2000 bits, which isRotateBarcode and isRotateBitmap test.
	 */
	protected int m_iRotateMode = 1;
	
	/**
	 * Tallest scaled above-baseline extent on the current line; CRLF stores it in the line record
	 * and then resets it to the current character's value.
	 */
	protected int m_iAboveBaseLineDots = 21;
	
	/**
	 * Copied into each line record; getRotateData falls back to it when a computed below-baseline
	 * feed turns negative, and setDeviceCapability and the barcode and bitmap appends recompute
	 * it.
	 */
	protected int m_iInitialAboveBaseLineDots = 21;
	
	/**
	 * Tallest scaled character height on the current line; CRLF records it and sets it back to
	 * zero.
	 */
	protected int m_iMaxCharHeightDots = 0;
	
	/**
	 * Feed already reserved for the current line, so a later character only advances
	 * m_iHeightCursor by the part of its need beyond this value; CRLF clears it.
	 */
	protected int m_iFeedValue = 0;
	
	/**
	 * Underline room for the current line, thickness plus one dot, kept as a maximum until CRLF
	 * uses it for the extra below-baseline dots.
	 */
	protected int m_iUnderLineDots = 0;
	
	/**
	 * The attribute fields from here down mirror what the create*Command helpers last sent;
	 * resetCharacterAttributes returns them to defaults without sending anything.
	 */
	protected boolean m_bBold = false;
	
	protected int m_iUnderLineThickness = 0;
	
	protected boolean m_bItalic = false;
	
	protected int m_iColor = 1;
	
	protected boolean m_bReverseVideo = false;
	
	/**
	 * Magnification as {width, height}; createFontSizeCommand writes index 0 from its width
	 * argument and index 1 from its height argument.
	 */
	protected int[] m_aiFontSize = {1, 1};
	
	/**
	 * -1 is the default left alignment; checkESC maps center to -2 and right to -3.
	 */
	protected int m_iAlignment = -1;
	
	/**
	 * Barcode quiet zones; getRotateData turns them into unit feeds before and after the page,
	 * swapping them for the left-90 direction. Each barcode overwrites both, so only the last
	 * barcode's margins reach getRotateData.
	 */
	protected int m_iBarCodeLeftMarginDots = 0;
	
	protected int m_iBarCodeRightMarginDots = 0;
	
	/**
	 * Snapshot fields filled by saveRotateData and copied back by undoRotateData;
	 * flushSavedRotateData sets them back to empty or zero.
	 */
	protected ByteArray m_objCopyBufferData = new ByteArray();
	
	protected ArrayList m_ListCopyRotateData = new ArrayList();
	
	protected int m_iCopyPageModeWidth = 0;
	
	protected int m_iCopyPageModeHeight = 0;
	
	protected int m_iCopyFeedValue = 0;
	
	protected int m_iCopyWidthCursor = 0;
	
	protected int m_iCopyCursorPosition = 0;
	
	protected int m_iCopyHeightCursor = 0;
	
	protected int m_iCopyAboveBaseLineDots = 0;
	
	protected int m_iCopyMaxCharHeightDots = 0;
	
	protected int m_iCopyUnderLineDots = 0;
	
	/**
	 * When true, getRotateData wraps the page print command in bold-on and bold-off commands.
	 */
	protected boolean m_bSlipEmphasis = false;

	/**
	 * Set when an ESC|E raw-data sequence contributes bytes; nothing in this class clears it.
	 */
	protected boolean m_bESCCommandIncluded = false;
	
	/**
	 * Logo request from the last checkESC call, 0 for none, 1 top, 2 bottom; appendPrintData
	 * splices the logo text into the input right after the sequence.
	 */
	protected int m_iLogoType = 0;
	
	protected boolean m_bSlipRotateFont = false;
	
	protected int m_iSlipRotateFontType = 0;
	
	/**
	 * Null is refused with an IllegalParameterException and the previous value is kept, as in the
	 * other setters.
	 */
	@Override
	public void setImageInstance(BaseSetBitmap objSetBitmap)
		throws IllegalParameterException {
		if(objSetBitmap == null) {
			throw new IllegalParameterException(1004, "objSetBitmap");
		}
		m_objSetBitmap = objSetBitmap;
	}
	
	@Override
	public void setPrinterService(CommonPrinterService objCommonPrinterService)
		throws IllegalParameterException {
		if(objCommonPrinterService == null) {
			throw new IllegalParameterException(1004, "objCommonPrinterService");
		}
		m_objCommonPrinterService = objCommonPrinterService;
	}
	
	@Override
	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability)
		throws IllegalParameterException {
		if(objDeviceCapability == null) {
			throw new IllegalParameterException(1004, "objDeviceCapability");
		}
		m_objDeviceCapabilityStruct = objDeviceCapability;
		// The initial baseline can only be refreshed when a start setting already exists;
		// otherwise it keeps its current value until the barcode or bitmap appends recompute it.
		if(m_objStartPrinterSetting != null) {
			m_iInitialAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_objStartPrinterSetting.getStation());
		}
	}
	
	@Override
	public void setCommandCreator(BaseCommandCreator objCommandCreator)
		throws IllegalParameterException {
		if(objCommandCreator == null) {
			throw new IllegalParameterException(1004, "objCommandCreator");
		}
		m_objCommandCreator = objCommandCreator;
	}
	
	/**
	 * Walks one print string character by character, sending text runs, escape-sequence commands
	 * and line records into the rotate buffers while moving both cursors. The input may grow while
	 * it is parsed, because a logo escape inserts the logo text into it.
	 */
	@Override
	public void appendPrintData(String strData, 
								BasePrinterSetting objPrinterSetting,
								PrinterCommonProperties objPrinterCommonProperties)
		throws
		IllegalParameterException, PrinterCommandException {
		
		// Parameter check
		if(strData == null) {
			throw new IllegalParameterException(1004, "strData");
		}
		if(objPrinterSetting == null) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}
		if(objPrinterCommonProperties  == null) {
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		}
		
		// Rotate check
		if (!isRotate90()) {
			throw new PrinterCommandException(-1, "AppendPrintData not in Rotate 90 mode");
		}
		
		// Print string nothing return
		if (strData.equals("")) {
			return;
		}
		
		// Printer settings are always update
		setPrintSetting(objPrinterSetting);
		
		// Station 1 is replaced by the slip selection for the capability lookups in this method;
		// m_objCurrentPrinterSetting itself keeps its station value.
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1) {
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}
		m_objPrinterCommonProperties = objPrinterCommonProperties;
		// The axes are swapped: the line length comes from the page height and the line count room
		// from the line width.
		m_iPageModeMaxWidth  = m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
		m_iPageModeMaxHeight = objPrinterCommonProperties.getStnLineWidth(iStationIndex);
		
		// Start index of the pending plain-text run, or -1 when none is open; each
		// appendActualStringData call flushes the run and returns -1.
		int iOffset = -1;
		int iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();
		// Statistics counts, applied only if the string produced any bytes.
		int iTempCharCount = 0; 
		int iTempLineFeedCount = 0;
		
		try {
			// Save the current rotate data so it can be restored on an exception
			saveRotateData();
			m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
			
			// Reset the character attributes
			resetCharacterAttributes();
			
			// strInput is reassigned when a logo is inserted, and iDataLen is refreshed with it so
			// the loop covers the new text.
			String strInput = strData;
			// Analyzing strings
			int iDataLen = strInput.length();
			for(int i = 0;i < iDataLen;i++) {
				char cInput = strInput.charAt(i);
				// LF detected
				if(cInput == '\n') {
					// It outputs the data currently stored
					iOffset = appendActualStringData(strInput, iOffset, i);
					
					// Invalid printing area check
					if(m_iWidthCursor == 0) {
						if(m_iHeightCursor + iLineFeedDots > m_iPageModeMaxHeight) {
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
														1004,
														"The print data is sticking out of the valid print area.");
						}
						m_iHeightCursor += iLineFeedDots;
					}
	
					// Cursor processing
					CRLF(m_objCurrentPrinterSetting.getLineSpacing());
	
					// When followed by CR skip
					if(i < (iDataLen - 1) && strInput.charAt(i + 1) == '\r') {
						i++;
					}
					iTempLineFeedCount++;
				}
				else if(cInput == '\r') {
					// It outputs the data currently stored
					iOffset = appendActualStringData(strInput, iOffset, i);
					
					// Automatic processing when not included in a string
					if(m_iWidthCursor != 0 && (i >= (iDataLen - 1) || strInput.charAt(i + 1) != '\n')) {
						
						// Newline processing
						if((m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0)) {
							CRLF(0);
						}
						else {
							// Invalid printing area check
							if(m_iHeightCursor + iLineFeedDots > m_iPageModeMaxHeight) {
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
															1004,
															"The print data is sticking out of the valid print area.");
							}
							m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
							CRLF(m_objCurrentPrinterSetting.getLineSpacing());
							iTempLineFeedCount++;
						}
					}
				}
                    
                // ESC detected | ESC "|"
				else if(strInput.startsWith("\u001b|", i)) {
					// It outputs the data currently stored
					iOffset = appendActualStringData(strInput, iOffset, i);
					
					// Parse ESC
					int[] aiNumSkipChars = {0};
					m_objBufferData.append(checkESC(strInput, i + 2, aiNumSkipChars));
					i += aiNumSkipChars[0];
                    
                    // In the case of a logo
					if(m_iLogoType != 0) {
						// The logo text goes in right after the sequence, at i + 1, so the loop
						// parses the logo's content next, including any sequences it holds.
						strInput = insertLogo(strInput, i + 1, m_iLogoType);
						iDataLen = strInput.length();
					}
                    
                    // ESC detected
					if(aiNumSkipChars[0] > 1) {
						m_objCurrentPrinterSetting.setIncludeEscSequence(1);
					}
				}
                    
                // Other than control characters
				else if (cInput > 0x1f) {

                    // Counting number of characters not include ESC handling
					if(cInput >= 0x21 && cInput <= 0x7e) {
						iTempCharCount++;
					}
					
					// Variable initialization
					int iCharHeight = 0;
					int iHScale = m_aiFontSize[0];
					int iVScale = m_aiFontSize[1];
					int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
								
					// Set when horizontal and vertical have been 0.
					int iAddCharHeight = 0;
					if(((m_iHeightCursor == 0) && (m_iWidthCursor == 0)) &&
							(m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) > iAboveBaseLineDots)) {
						iAddCharHeight = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) - iAboveBaseLineDots;
						m_iHeightCursor = iAddCharHeight;
					}
					
					int iFontWidth = m_objCurrentPrinterSetting.getCurrentCharWidth();
					int iFontHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();
					
					// If 2 bytes code
					if(isTwoByteChar(cInput)) {
						
						// Does not support
						if(m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0) {
							continue;
						}
						
						iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
						iFontWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
						iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
						
						// If set is incomplete
						if(iAboveBaseLineDots == 0 || iFontWidth == 0 || iFontHeight == 0) {
							continue;
						}
						
                        // Count 2 bytes character
						iTempCharCount++;
					}
					
					// Paper width check (ignore overlap bytes)
					if(m_iWidthCursor + (iFontWidth * iHScale) > m_iPageModeMaxWidth) {
						iOffset = appendActualStringData(strInput, iOffset, i);
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());

						m_iWidthCursor = 0;
					}
					
					// Character state cursor
					m_iWidthCharCursor++;
					
                    // Direction cursor
					if(m_iWidthCursor == 0 && m_iHeightCursor != 0) {
						m_iAboveBaseLineDots = iAboveBaseLineDots;
					}
					m_iWidthCursor += iFontWidth * iHScale;
					
					// Highest position of the character string to be stored for later
					iCharHeight = iFontHeight * iVScale;
					// Scaled by vertical magnification, so a 21-dot above-baseline at double
					// height counts as 42.
					m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
					m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);
					
                    // Store start position
					if(iOffset == -1) {
						iOffset = i;
					}
					
					// Space calculation to be fed
					int iNecessaryLineFeedDots = iCharHeight; 
					int iLineToLineDots = 0;
					
					// Underline processing
					if(m_iUnderLineThickness > 0) {
						m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
						iNecessaryLineFeedDots += m_iUnderLineDots;
					}
					
					// Feed space correction
					if(iNecessaryLineFeedDots < iLineFeedDots) {
						iLineToLineDots = iLineFeedDots - iNecessaryLineFeedDots;
						iNecessaryLineFeedDots = iLineFeedDots;
					}
					
					// Feed processing
					if(m_iFeedValue < iNecessaryLineFeedDots) {
						boolean bLastLine = false;
						int iOrgNecessaryLineFeedDots = 0;
						
						// LF processing
						if(m_iHeightCursor + iNecessaryLineFeedDots > m_iPageModeMaxHeight) {
							
							// Lower area check
							if(iLineToLineDots != 0) {
								iOrgNecessaryLineFeedDots = iNecessaryLineFeedDots;
								bLastLine = true;
								int iTmp = (m_iHeightCursor + (iNecessaryLineFeedDots - iLineToLineDots - m_iFeedValue));
								if(iTmp < m_iPageModeMaxHeight) {
									iNecessaryLineFeedDots -= iLineToLineDots; 
								}
							}

							// Invalid printing area check
							if((m_iHeightCursor + (iNecessaryLineFeedDots - m_iFeedValue)) > m_iPageModeMaxHeight) {
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
															1004,
															"The print data is sticking out of the valid print area.");
							}
						}
						if(!bLastLine) {
							// When the vertical and horizontal 0, the space feed of the first character
							if(iAddCharHeight != 0){
								m_iHeightCursor += m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine(); 
							}
							// Average case
							else{
								m_iHeightCursor += (iNecessaryLineFeedDots - m_iFeedValue);
							}
							m_iFeedValue = iNecessaryLineFeedDots;
						}
						else {
							m_iHeightCursor = m_iPageModeMaxHeight;
							m_iFeedValue = iOrgNecessaryLineFeedDots;
						}
					}
				}
				
                // Other control characters( CR, LF not default treatment of processing is a control character )
				else {
                    
					// It outputs the data currently stored
					iOffset = appendActualStringData(strInput, iOffset, i);
					m_objBufferData.append(cInput);
				}
			}
                
			// It outputs the data currently stored
			iOffset = appendActualStringData(strInput, iOffset, iDataLen);
			
			// Adds the end move command
			m_objBufferData.append(createNormalCommand());
			// This function is initialized character attribute,
			// and attribute addition command was created when appending line printing
			resetCharacterAttributes();
			
			// The return of the data to the list
			if(m_objBufferData.getBytes().length != 0) {
				m_listRotateData.add(m_objBufferData);
				
				m_objBufferData = new ByteArray();
				m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
				
				// Statistical Information Setting
				m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
				m_objPrintStruct.setLinePrintedCount(1);
			}
		}
		catch (PrinterCommandException pcex) {
			// When an exception is thrown to return the previously 
			undoRotateData();
			throw pcex;
		} finally {
			// can be de-allocated after work list
			flushSavedRotateData();
		}
	}
	
	/**
	 * Places a prepared barcode as a line of its own: checks that it fits, closes any open line,
	 * takes its margins, adds its command and two line records, then advances the height cursor.
	 * Unlike appendPrintData it uses the station as stored, without the slip-selection
	 * substitution.
	 */
	@Override
	public void appendBarcodeData(BarCodeCommandStruct objBarcodeStruct, 
								  BasePrinterSetting objPrinterSetting, 
                                  PrinterCommonProperties objPrinterCommonProperties)
		throws IllegalParameterException, PrinterCommandException {
			// Parameter checking
			if(objBarcodeStruct == null) {
				throw new IllegalParameterException(1004, "objBarcodeStruct");
			}
			if(objPrinterSetting == null) {
				throw new IllegalParameterException(1004, "objPrinterSetting");
			}
			if(objPrinterCommonProperties  == null) {
				throw new IllegalParameterException(1004, "objPrinterCommonProperties");
			}
			// Rotate Check
			if (!isRotate90()) {
				throw new PrinterCommandException(-1, "AppendBarcode not in Rotate 90 mode");
			}
			// Printer settings are always update
			setPrintSetting(objPrinterSetting);
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			m_objPrinterCommonProperties = (PrinterCommonProperties)objPrinterCommonProperties.clone();
			m_iPageModeMaxWidth  = m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
			m_iPageModeMaxHeight = objPrinterCommonProperties.getStnLineWidth(iStationIndex);
			
			// Invalid printing area check
			if(objBarcodeStruct.getWidth() > m_iPageModeMaxWidth) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
											1004,
											"The bar code width is sticking out from the valid print area.");
			}
			int iBarCodeHeight = objBarcodeStruct.getHeight();
			if((m_iHeightCursor + iBarCodeHeight) > m_iPageModeMaxHeight) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
											1004,
											"The bar code height is sticking out from the valid print area.");
			}
			
			// Feed process
			if(m_iWidthCursor != 0) {
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());
			}
			
			// Includes a margin in the bar code
			m_iBarCodeRightMarginDots = objBarcodeStruct.getRightMargin();
			m_iBarCodeLeftMarginDots = objBarcodeStruct.getLeftMargin();
			
			// Valid paper width adjustments to the margin
			m_iWidthCursor = objBarcodeStruct.getWidth(); 
			if(m_iWidthCursor + m_iBarCodeRightMarginDots <= m_iPageModeMaxWidth) {
				m_iWidthCursor += m_iBarCodeRightMarginDots;
				m_iBarCodeRightMarginDots = 0;
			}
			
			// Expand ESC command(Strike Through) END
			if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
				if (m_objBufferData instanceof UnicodeByteArray) {
					m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
				}
				m_objBufferData.append(getAttributeCommand());
			}
			m_objESCStrikeThrough.initialize();
			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

			// Store data
			m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
			m_objBufferData.append(objBarcodeStruct.getCommand());
			
			// Line processing
			m_iAboveBaseLineDots = objBarcodeStruct.getAboveLine();
			m_iInitialAboveBaseLineDots = m_objCurrentPrinterSetting.getLineSpacing()
				- m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
			CRLF(m_iAboveBaseLineDots);
			CRLF(objBarcodeStruct.getBelowLine());
			// The height cursor moves by the barcode height only after both records exist; CRLF
			// never moves it.
			m_iHeightCursor += iBarCodeHeight;
			
			// Statistical information adding processing
			m_objPrintStruct.setCharPrintedCount(iBarCodeHeight,
												objBarcodeStruct.getWidth(),
												m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),
												m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),
												m_objCurrentPrinterSetting.getLineSpacing());
			m_objPrintStruct.setBarCodePrintedCount(1);
	}
	
	/**
	 * Places a sideways image as a line of its own, following the same steps as appendBarcodeData;
	 * the command type picks how much feed goes above and below it.
	 */
	@Override
	public void appendBitmapData(SidewayPrintImageStruct objSidewayPrintImageStruct,
			   					 BasePrinterSetting objPrinterSetting,
			   					 PrinterCommonProperties objPrinterCommonProperties)
		throws IllegalParameterException, PrinterCommandException {
			
			// Parameter checking
			if(objSidewayPrintImageStruct == null) {
				throw new IllegalParameterException(1004, "objSidewayPrintImageStruct");
			}
			if(objPrinterSetting == null) {
				throw new IllegalParameterException(1004, "objPrinterSetting");
			}
			if(objPrinterCommonProperties  == null) {
				throw new IllegalParameterException(1004, "objPrinterCommonProperties");
			}

			// Rotate check
			if (!isRotate90()) {
				throw new PrinterCommandException(-1, "AppendBitmap not in Rotate 90 mode");
			}
			
			// Printer settings are always update
			setPrintSetting(objPrinterSetting);
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			m_objPrinterCommonProperties = (PrinterCommonProperties)objPrinterCommonProperties.clone();
			m_iPageModeMaxWidth  = m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
			m_iPageModeMaxHeight = objPrinterCommonProperties.getStnLineWidth(iStationIndex);
			int iBitmapType = objSidewayPrintImageStruct.getCommandType();
			int iBitmapHeight = objSidewayPrintImageStruct.getDotHeight();
			int iBitmapWidth = objSidewayPrintImageStruct.getDotWidth();
			
			// Invalid printing area check
			if(iBitmapWidth > m_iPageModeMaxWidth) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
						1004,
						"The bitmap width is sticking out from the valid print area.");
			}
			if((m_iHeightCursor + iBitmapHeight) > m_iPageModeMaxHeight) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
											1004,
						"The bitmap height is sticking out from the valid print area.");
			}

			// An open text line is closed first so the image starts on a fresh line.
			if(m_iWidthCursor != 0) {
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());
			}
			
			// Valid paper width adjustments to the margin
			m_iWidthCursor = iBitmapWidth;
			
			// Expand ESC command(Strike Through) END
			if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
				if (m_objBufferData instanceof UnicodeByteArray) {
					m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
				}
				m_objBufferData.append(getAttributeCommand());
			}
			m_objESCStrikeThrough.initialize();
			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
						
			// Store data
			m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
			switch(iBitmapType) {
			
			// In case of print command type
			case 1:
				byte [] abyData = objSidewayPrintImageStruct.getPrintingCommand();
				
				//Print data exists
				if(abyData.length > 3) {
					m_objBufferData.append(abyData);
				}
				// Line processing
				m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
				CRLF(objSidewayPrintImageStruct.getLineFeedDots());
				break;
			
			// Bitmap command types
			case 2:
			// For these types the whole image height is treated as above the baseline, and the
			// initial baseline is reset to spacing minus the character's above-baseline.
			case 257:
			case 289:
			case 290:
			case 801:
			case 802:
				
				m_objBufferData.append(objSidewayPrintImageStruct.getPrintingCommand());
				// Line processing
				m_iAboveBaseLineDots = iBitmapHeight;
				m_iInitialAboveBaseLineDots = m_objCurrentPrinterSetting.getLineSpacing()
					- m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
				CRLF(m_iAboveBaseLineDots);
				break;
			
			// Raster or logo command types
			case 17:
			case 33:
			case 34:
				m_objBufferData.append(objSidewayPrintImageStruct.getPrintingCommand());
				int iBaseLineDot = objSidewayPrintImageStruct.getLineFeedDots();
				int iDeviceBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
				if(iBaseLineDot > iDeviceBaseLineDots) {
					m_iAboveBaseLineDots = iBaseLineDot;
				}
				else {
					m_iAboveBaseLineDots = iDeviceBaseLineDots;
				}
				m_iInitialAboveBaseLineDots = m_objCurrentPrinterSetting.getLineSpacing()
					- m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
				CRLF(iDeviceBaseLineDots);
				break;
			
			// An unknown type adds no command and no line record; the height cursor still advances
			// and the width set above is dropped.
			default:
				break;
			}
			// The height advances by the image height after the line record exists, and the width
			// cursor is cleared even where no CRLF ran.
			m_iHeightCursor += iBitmapHeight;
			m_iWidthCursor = 0;
	}
	
	/**
	 * Assembles the final page: an optional top margin feed, page area and page begin commands,
	 * then each line's unit feed and bytes, an optional bold wrapper around page print, and an
	 * optional bottom margin feed.
	 */
	@Override
	public byte[] getRotateData() {
		// An empty list gives an empty array; m_objCurrentPrinterSetting is first used below this
		// check, so that setting must exist whenever data does.
		if(m_listRotateData.isEmpty()) {
			return new byte[0];
		}
			
		ByteArray objOutputData = new ByteArray();
		ByteArray objBufferData = new ByteArray();
		
		int iLineFeedDots = 0;
		boolean bFirst = true;
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		
		// Rotate data information to be set
		saveRotateData();

		// Before a pagemode command such as setting the start positon
		CRLF(m_objCurrentPrinterSetting.getLineSpacing());
		int iTopMarginDots = m_iBarCodeLeftMarginDots;
		int iBottomMarginDots = m_iBarCodeRightMarginDots;
		// In the left-90 direction the two barcode margins swap places, so the margin from the
		// barcode's right side is fed before the page.
		if(getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {
			iTopMarginDots = m_iBarCodeRightMarginDots;
			iBottomMarginDots = m_iBarCodeLeftMarginDots;
		}
		if(iTopMarginDots != 0) {
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));				
		}
		objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, m_iPageModeWidth, 0, 1));
		objOutputData.append(m_objCommandCreator.getCommandPageBegin(getModeDirection(), m_iPageModeMaxHeight, m_iPageModeWidth));
		
		// Only for the string, the present process
		for(int i = 0;i < m_listRotateData.size();i++) {
			Object obj = m_listRotateData.get(i);
			if(obj instanceof ByteArray) {
				// Storage string data
				objBufferData.append(((ByteArray)obj).getBytes());
			}
			else if(obj instanceof RotateLineFeedInfo) {
				RotateLineFeedInfo objRotateLineFeedInfo =(RotateLineFeedInfo) obj;
				
				// For start position
				if(objRotateLineFeedInfo.getWidthCursor() == 0) {
					iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
				}
				else {
					// Vertical position correction
					if(bFirst) {
						if(objRotateLineFeedInfo.getAboveBaseLineDots() > m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)) {
							iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots() -
											m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
						}
						else {
							// 先行する空行の行送りのみ行う
						}
					}
					else {
						iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
					}
					// A unit feed is sent for every printed line, even when the computed feed is
					// zero.
					objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
					
                    // Before making the command
					objOutputData.append(objBufferData.getBytes());
					objBufferData = new ByteArray();
					
					// To feed to the next line
					iLineFeedDots = 0;
					if(objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()) {
						if(objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()) {
							iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots() - 
													objRotateLineFeedInfo.getAboveBaseLineDots();
						}
						else {
							iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() -
								m_objCurrentPrinterSetting.getCurrentCharHeight();
						}
					}
					else {
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() -
								objRotateLineFeedInfo.getAboveBaseLineDots();
					}

					//When run-out line forcibly reflects last line processing.
					if(iLineFeedDots < 0) {
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() -
								objRotateLineFeedInfo.getMaxCharHeightDots();
						iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
					}
					
					// Underline room that did not fit inside the line spacing is added below the
					// line.
					iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();
					
					bFirst = false;
				}
			}
		}
		
		// The last command created
		if(objBufferData.getBytes().length != 0) {
			objOutputData.append(objBufferData.getBytes());
		}

		// Bold is turned on just for the page print command and off right after, with zero for
		// underline and sizes.
		if(getSlipEmphasis() == true) {
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			
			// Get command
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex,
																	true,
																	0,
																	0,
																	0,
																	iStationIndex));
		}

		// Page printing commands
		objOutputData.append(m_objCommandCreator.getCommandPagePrint());
		
		if(getSlipEmphasis() == true) {
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			
			// Get command
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex,
																	false,
																	0,
																	0,
																	0,
																	iStationIndex));
		}
		// The bottom margin feed follows page print, outside the page.
		if(iBottomMarginDots != 0) {
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));				
		}
		return objOutputData.getBytes();
	}
	
	/**
	 * Clears the cursors, buffer, line list, barcode margins and snapshot for the next job. The
	 * statistics struct is dropped, so setStartSetting or incrementPrintData must supply a new one
	 * before the next append.
	 */
	@Override
	public void flushRotateData() {
		m_iWidthCursor = 0;
		m_iWidthCharCursor = 0;
		m_iHeightCursor = 0;
		m_objBufferData = null;
		m_objBufferData = new ByteArray();
		m_listRotateData.clear();
		m_listRotateData = new ArrayList();
		
		m_objPrintStruct = null;
		
		m_iBarCodeLeftMarginDots = 0;
		m_iBarCodeRightMarginDots = 0;
		
        // Release the Saved data
		flushSavedRotateData();
	}
	
	/**
	 * Empties the snapshot, including the strike-through one; appendPrintData calls this in
	 * finally, and undoRotateData calls it once restored.
	 */
	protected void flushSavedRotateData() {
		// Everything is discarded
		m_ListCopyRotateData.clear();
		m_ListCopyRotateData = null;
		m_ListCopyRotateData = new ArrayList();
		m_objCopyBufferData = null;
		m_objCopyBufferData = new ByteArray(0);
		m_iCopyFeedValue = 0;
		m_iCopyPageModeHeight = 0;
		m_iCopyPageModeWidth = 0;
		m_iCopyWidthCursor = 0;
		m_iCopyCursorPosition = 0;
		m_iCopyHeightCursor = 0;
		m_iCopyAboveBaseLineDots = 0;
		m_iCopyMaxCharHeightDots = 0;
		m_iCopyUnderLineDots = 0;
		
		// Release the strike through Save Data
		m_objESCStrikeThrough.flushSavedStrikeThroughData();
	}
	
	/**
	 * Creates a fresh statistics struct for the start station, discarding counts not yet read; the
	 * above-baseline is taken from the setting only once the device capability is known.
	 */
	@Override
	public void setStartSetting(BasePrinterSetting objPrinterSetting) {
		
		m_objStartPrinterSetting = objPrinterSetting;
		if(m_objDeviceCapabilityStruct != null) {
			m_iAboveBaseLineDots = objPrinterSetting.getCurrentCharAboveBaseLine();
		}

		// Statistical information 
		if(m_objStartPrinterSetting != null) {
			
			// Statistical information to initialize the structure
			int iStationIndex = m_objStartPrinterSetting.getStation();
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		}
	}
	
	@Override
	public BasePrinterSetting getStartSetting() {
		return m_objStartPrinterSetting;
	}
	
	@Override
	public BasePrinterSetting getPrintSetting() {
		return m_objCurrentPrinterSetting;
	}
	
	@Override
	public void setMode(int iMode) {
		m_iRotateMode = iMode;
	}
	
	@Override
	public int getMode() {
		return m_iRotateMode;
	}
	
	/**
	 * Masks off the barcode and bitmap bits before comparing, so a mode of 0x1101 reduces to 257
	 * and counts as rotate 90.
	 */
	@Override	
	public boolean isRotate90() {
		
		// Normal mode
		if (m_iRotateMode == 1) {
			return false;
		}
		
		// Barcode and bitmap flags are irrelevant
		int iValue = m_iRotateMode & ~0x3000;
		
		// Right 90
		if (iValue == 257) {
			return true;
		}
		
		// Left 90
		if (iValue == 258) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isRotateBarcode() {
		if((m_iRotateMode & 0x1000) == 0x1000) {
			return true;
		}
		return false;
	}
	
	@Override	
	public boolean isRotateBitmap() {
		if((m_iRotateMode & 0x2000) == 0x2000) {
			return true;
		}
		return false;
	}

	/**
	 * Returns a copy and zeroes the held counts, so each call reports only what was added since
	 * the previous call.
	 */
	@Override
	public StatisticsPrintStruct getStatisticsPrintStruct() {
		if(m_objPrintStruct == null) {
			return null;
		}
		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
		m_objPrintStruct.resetCountData();
		return objPrintStruct;
	}
	
	/**
	 * Takes a copy of the given struct when none is held; otherwise passes each of its counters to
	 * the matching setter of the held struct.
	 */
	@Override
	public void incrementPrintData(StatisticsPrintStruct objPrintStruct) {
		if(objPrintStruct == null) {
			return;
		}
		if(m_objPrintStruct == null) {
			m_objPrintStruct = (StatisticsPrintStruct)objPrintStruct.clone();
		}
		else {
			// Statistics information updating processing
			m_objPrintStruct.setCharPrintedCount(objPrintStruct.getCharPrintedCount());
			m_objPrintStruct.setLinePrintedCount(objPrintStruct.getLinePrintedCount());
			m_objPrintStruct.setLineFeedCount(objPrintStruct.getLineFeedCount());
			m_objPrintStruct.setRecPaperCutCount(objPrintStruct.getRecPaperCutCount());
			m_objPrintStruct.setBarCodePrintedCount(objPrintStruct.getBarCodePrintedCount());
			m_objPrintStruct.setStampFireCount(objPrintStruct.getStampFireCount());
		}
	}
	
	/**
	 * Ends the current line: records its metrics in a RotateLineFeedInfo, stores the pending bytes
	 * and the record, and resets the per-line values. It never touches m_iHeightCursor or
	 * m_iWidthCharCursor; callers advance height themselves.
	 */
	protected void CRLF(int iLineFeedDots) {
		// Underline processing
		int iAddedUnderLineDots = 0;
		if(m_iUnderLineDots != 0) {
			// Extra underline dots are what does not fit between the tallest glyph and the line
			// spacing. With spacing 30 and 3 underline dots: height 24 leaves 6, so none are
			// added; 28 leaves 2, so 1 is added; 30 leaves 0, so all 3 are added.
			int iUnderLineDifference = m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots;
			
			// Underlined if less than the line spacing is the case of the underline width
			if(iUnderLineDifference <= 0) {
				iAddedUnderLineDots = m_iUnderLineDots;
			}
			
			// If it exceeds the line spacing but less than the underline only underline Difference beyond
			else if(iUnderLineDifference < m_iUnderLineDots) {
				iAddedUnderLineDots = m_iUnderLineDots - iUnderLineDifference;
			}
			
			// If additional dots underline is 0 because it exceeds the line spacing of the underline width
			else {
				iAddedUnderLineDots = 0;
			}
		}
		
		// Save the structure for the creation
		RotateLineFeedInfo objRotateLineFeedInfo = new RotateLineFeedInfo();
		objRotateLineFeedInfo.setLineFeedDots(iLineFeedDots);
		objRotateLineFeedInfo.setMaxCharHeightDots(m_iMaxCharHeightDots);
		objRotateLineFeedInfo.setAddedBelowBaseLineDots(iAddedUnderLineDots);
		objRotateLineFeedInfo.setWidthCursor(m_iWidthCursor);
		objRotateLineFeedInfo.setAboveBaseLineDots(m_iAboveBaseLineDots);
		objRotateLineFeedInfo.setInitialBaseLineDots(m_iInitialAboveBaseLineDots);
		
		// Width of the largest records
		if(m_iWidthCursor > m_iPageModeWidth) {
			m_iPageModeWidth = m_iWidthCursor;
		}
		// Adds an array of storage
		m_listRotateData.add(m_objBufferData);
		m_listRotateData.add(objRotateLineFeedInfo);
		
		m_objBufferData = new ByteArray();
		m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
		
		// Initialize Cursor
		m_iWidthCursor = 0;
		m_iMaxCharHeightDots = 0;
		
		// For the next record determine offset Maximum values
		m_iUnderLineDots = 0;
		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		
		// Reset feed value
		m_iFeedValue = 0;
	}
	
	/**
	 * Replaces every top-logo and bottom-logo sequence in the text with the matching logo text
	 * from the command creator, searching from the start after each replacement.
	 */
	protected String appendLogo(String strData) {
		String strTOP_LOGO		= "\u001b|tL";
		String strBOTTOM_LOGO	= "\u001b|bL";
		
		StringBuffer strOutput = new StringBuffer(strData);
		int iLocation = 0;
		
		while ( (iLocation = strOutput.indexOf(strTOP_LOGO)) != -1 ) {
			strOutput.replace(iLocation, iLocation + strTOP_LOGO.length(), m_objCommandCreator.getLogo(1));
		}
		iLocation = 0;
		while ( (iLocation = strOutput.indexOf(strBOTTOM_LOGO)) != -1 ) {
			strOutput.replace(iLocation, iLocation + strBOTTOM_LOGO.length(), m_objCommandCreator.getLogo(2));
		}
		return strOutput.toString();

	}

	/**
	 * Only types 1 and 2 insert anything; any other type returns the source unchanged.
	 */
	protected String insertLogo(String strSource, int iOffset, int iLogoType) {
		String strRet = strSource;
		
		switch ( iLogoType ) {
			// Top logo
			case 1:
				strRet = insertString(strSource, iOffset, m_objCommandCreator.getLogo(1));
				break;
			// Bottom logo
			case 2:
				strRet = insertString(strSource, iOffset, m_objCommandCreator.getLogo(2));
				break;
			default:
				break;
		}
		
		return strRet;
	}
	
	/**
	 * Copies the source around the inserted value; iOffset must lie between 0 and the source
	 * length or System.arraycopy throws. Inserting "X" at 1 in "ab" gives "aXb".
	 */
	protected String insertString(String strSource, int iOffset, String strValue) {
	    char[] acSource = strSource.toCharArray();
	    char[] acValue = strValue.toCharArray();
	    char[] acNewString = new char[acSource.length + acValue.length];
	    
	    System.arraycopy(acSource, 0, acNewString, 0, iOffset);
	    System.arraycopy(acValue, 0, acNewString, iOffset, acValue.length);
	    System.arraycopy(acSource, iOffset, acNewString, iOffset + acValue.length, acSource.length - iOffset);
	    return new String(acNewString);
	}
	
	/**
	 * Decides by encoding the character in the current code page: indexes 6, 7 and 8 need exactly
	 * two bytes, index 14 accepts two or more, and all other pages or encoding failures give
	 * false.
	 */
	protected boolean isTwoByteChar(char cInput) {
		
		boolean bOutput = false;
		Character cCheck = new Character(cInput);
		
		int iCodePage = ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet());
		switch ( iCodePage ) {
		case 6:
		case 7:
		case 8:
			
			byte[] abyData;
			
			try {
				abyData = cCheck.toString().getBytes(ByteArray.getCodePageString(iCodePage));
				if (abyData.length == 2) {
					bOutput = true;
				}
			} catch (Exception e) {
				
			}
			break;
		case 14:
			
			try {
				abyData = cCheck.toString().getBytes(ByteArray.getCodePageString(iCodePage));
				if (abyData.length >= 2) {
					bOutput = true;
				}
			} catch (Exception e) {
				
			}
			break;
		// Other
		default:
			break;
		}
		
		return bOutput;
	}
	
	/**
	 * Only resets the fields; no command bytes are produced.
	 */
	protected void resetCharacterAttributes() {
		m_bBold = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;
		m_iColor = 1;
		m_bReverseVideo = false;
		m_aiFontSize[0] = 1;
		m_aiFontSize[1] = 1;
		m_iAlignment = -1;
	}
	
	/**
	 * Any direction other than 258 after masking, including normal mode, yields 257.
	 */
	protected int getModeDirection() {
		int iRotateDirection = 257;
		// Barcode and bitmap flags are irrelevant
		int iValue = m_iRotateMode & ~0x3000;
		if(iValue == 257){
			iRotateDirection = 257;			
		}
		if(iValue == 258){
			iRotateDirection = 258;						
		}
		return iRotateDirection;
	}
	
	/**
	 * The difference bitmask picks which setting commands getAppendedCommand builds into the
	 * buffer. On the first call it compares against the start setting and adds the independent
	 * properties, so those are always sent once.
	 */
	protected void setPrintSetting(BasePrinterSetting objPrinterSetting) {
		
		long lDifference = 0;
		
		// First store all
		if(m_objCurrentPrinterSetting == null) {
			lDifference = m_objStartPrinterSetting.compareProperties(objPrinterSetting);
			lDifference |= objPrinterSetting.getIndependentProperties();				
			m_objCurrentPrinterSetting = objPrinterSetting;
		} 
		// Settings exists
		else {
			// When rotate printing, not if updating ESC command, even if change immediately
			lDifference = m_objCurrentPrinterSetting.compareProperties(objPrinterSetting);
			int iStoreValue = m_objCurrentPrinterSetting.getIncludeEscSequence();
			int iRetainImageSize = m_objCurrentPrinterSetting.getTransmitImageSize();
			objPrinterSetting.incrementTransmitImageSize(iRetainImageSize);
			m_objCurrentPrinterSetting = objPrinterSetting;
            m_objCurrentPrinterSetting.setIncludeEscSequence(iStoreValue);
		}
		if(lDifference != 0) {
			m_objBufferData.append(m_objCommandCreator.getAppendedCommand(lDifference, objPrinterSetting));
		}
	}
	
	/**
	 * Appends text from iOffset up to but not including iEnd when a run is open, ignores substring
	 * errors, and always returns -1 so the caller's run is closed.
	 */
	protected int appendActualStringData(String strData, int iOffset, int iEnd) {
		if(iOffset != -1) {
			try {
				m_objBufferData.append(strData.substring(iOffset, iEnd));
			} catch(Exception e) {
				// Data acquisition error
			}
		}
		return -1;
	}
	
	protected void saveRotateData() {
		m_ListCopyRotateData.clear();
		m_ListCopyRotateData = null;
		// ArrayList.clone copies only references, which is enough because buffers in the list are
		// replaced rather than appended to once added.
		m_ListCopyRotateData = (ArrayList)m_listRotateData.clone();
		m_objCopyBufferData = new ByteArray(m_objBufferData.getBytes());
		// The code page comes from the current setting, so setPrintSetting must have run first.
		m_objCopyBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
		
		m_iCopyFeedValue = m_iFeedValue;
		m_iCopyPageModeHeight = m_iPageModeMaxHeight;
		m_iCopyPageModeWidth = m_iPageModeWidth;
		m_iCopyWidthCursor = m_iWidthCursor;
		m_iCopyCursorPosition = m_iWidthCharCursor;
		m_iCopyHeightCursor = m_iHeightCursor;
		m_iCopyAboveBaseLineDots = m_iAboveBaseLineDots;
		m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;
		m_iCopyUnderLineDots = m_iUnderLineDots;
		// Store the strike through data
		m_objESCStrikeThrough.saveStrikeThroughData();
	}
	
	/**
	 * Restores the list, buffer and cursors from the snapshot and zeroes the pending statistics
	 * counts, including those from earlier strings not yet read; attribute fields are not
	 * restored.
	 */
	@Override
	public void undoRotateData() {
		m_listRotateData.clear();
		m_listRotateData = null;
		m_listRotateData = (ArrayList)m_ListCopyRotateData.clone();
		m_objBufferData = new ByteArray(m_objCopyBufferData.getBytes());
		m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());
		
		m_objPrintStruct.resetCountData();
		
		m_iFeedValue = m_iCopyFeedValue;
		m_iPageModeMaxHeight  = m_iCopyPageModeHeight;
		m_iPageModeWidth = m_iCopyPageModeWidth;
		m_iWidthCursor = m_iCopyWidthCursor;
		m_iWidthCharCursor = m_iCopyCursorPosition;
		m_iHeightCursor = m_iCopyHeightCursor;
		m_iUnderLineDots = m_iCopyUnderLineDots;
		m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;
		m_iAboveBaseLineDots =  m_iCopyAboveBaseLineDots;
		flushSavedRotateData();
	}
	
	@Override
	public void setSlipEmphasis(int iSlipEmphasis) {
		// Only 1 turns emphasis on; every other value turns it off.
		if(iSlipEmphasis == 1) {
			m_bSlipEmphasis = true;
		}
		else {
			m_bSlipEmphasis = false;
		}
	}

	protected boolean getSlipEmphasis() {
		return m_bSlipEmphasis;
	}
	
	/**
	 * Parses one sequence body starting just after ESC '|', returns its command bytes and writes
	 * into aiNextOffset[0] how far appendPrintData advances. iNewOffset starts at 1 for the '|'
	 * and each match adds its own length. Parameterless names are tried only when no number came
	 * first; commands that take a number are tried while bNext stays true.
	 */
	protected byte[] checkESC(String strData, int iOffset, int[] aiNextOffset)
	throws PrinterCommandException {
		
		int iLoopCounter = 0;
		// The logo request is cleared at the start of every parse, so it describes only this
		// sequence.
		m_iLogoType = 0;
		
		// Parameter checking
		if (strData == null) {
			// These early returns leave aiNextOffset unchanged, so for a string ending in ESC '|'
			// the caller steps over ESC only and prints the '|' as text.
			return new byte[0];
		}
		if (aiNextOffset == null) {
			return new byte[0];
		}
		
		if (iOffset > (strData.length() - 1)) {
			return new byte[0];
		}
		
		ByteArray objCommandData = new ByteArray();
		int iNumber = 0;
		boolean bNumFlag = false;
		int iNewOffset = 1;
		boolean bNext = true;
		// It is never set true in this method, so every helper called from here runs in
		// non-throwing mode.
		boolean bThrowException = false;
		
		// ESC parsing
		try {
			// Prefixed asterisk determination processing
			boolean bAsterisk = false;
			// The '*' is stepped over through iOffset only; commands that allow it add its
			// character to the skip count themselves. A '*' at the end of the string skips just
			// the '|'.
			if (strData.charAt(iOffset) == '*') {
				bAsterisk = true;
				iOffset++;
				if (iOffset > strData.length() - 1) {
					aiNextOffset[0] = 1;
					return objCommandData.getBytes();
				}
			}
			
			// Extracting integer
			if(Character.isDigit(strData.charAt(iOffset))) {
				int i = iOffset;
				long lNumber = 0;
				
				try {
					// Digits collect in a long; iNumber keeps the last value that fitted in an
					// int, and iLoopCounter counts digits for the barcode check.
					while (Character.isDigit(strData.charAt(i))) {
						iLoopCounter++;
						lNumber = lNumber * 10 + Character.digit(strData.charAt(i), 10);
						// Once the value passes Integer.MAX_VALUE it is also above MAX_VALUE / 10,
						// so parsing always stops there and bNext is cleared, which skips every
						// command that takes a number.
						if (lNumber > (long) Integer.MAX_VALUE) {
							bNext = false;
							if (lNumber >= (long) Integer.MAX_VALUE / 10) {
								i++;
								break;
							}
						} else {
							iNumber = (int) lNumber;
						}
						i++;
					}
				} catch (Throwable th) {
					// Found parameter even when it comes to end
					// concomitant therewith, rotatedata is handled as a simple character string
					aiNextOffset[0] = 1;
					return objCommandData.getBytes();
				}
				
				// If no error
				iNewOffset += i - iOffset;
				iOffset = i;
				bNumFlag = true;
			}

			// Other than the integer
			else {
				// tL TOP LOGO
				if (strData.startsWith("tL", iOffset)) {
					iNewOffset += 2;
					bNext = false;
					m_iLogoType = 1;
				}
				// bL BOTTOM LOGO
				else if (strData.startsWith("bL", iOffset)) {
					iNewOffset += 2;
					bNext = false;
					m_iLogoType = 2;
				}
				// sL SKIP LOGO
				else if (strData.startsWith("sL", iOffset)) {
					iNewOffset += 2;
					bNext = false;
				}
				// bC Bold Character
				else if (strData.startsWith("bC", iOffset)) {
					iNewOffset += 2;
					objCommandData.append(createBoldCommand(true, bThrowException));
					bNext = false;
					m_abyAttributeBold = createBoldCommand(true, false);
				}
				// iC Italic Character
				else if (strData.startsWith("iC", iOffset)) {
					iNewOffset += 2;
					objCommandData.append(createItalicCommand(true, bThrowException));
					bNext = false;
					m_abyAttributeItalic = createItalicCommand(true, false);
				}
				// rvC Reverse Video Character
				else if (strData.startsWith("rvC", iOffset)) {
					iNewOffset += 3;
					objCommandData.append(createReverseVideoCommand(true, bThrowException));
					bNext = false;
					m_abyAttributeReverse = createReverseVideoCommand(true, false);
				}
				// tbC Subscript Character
				else if (strData.startsWith("tbC", iOffset)) {
					iNewOffset += 3;
					objCommandData.append(createSubScriptCommand(true, bThrowException));
					bNext = false;
				}
				// tpC Superscript Character
				else if (strData.startsWith("tpC", iOffset)) {
					iNewOffset += 3;
					objCommandData.append(createSuperScriptCommand(true, bThrowException));
					bNext = false;
				}		
				// cA Center Alignment  no parameters
				else if (strData.startsWith("cA", iOffset)) {
					iNewOffset += 2;
					bNext = false;
					// Alignment bytes, including any CR, are only stored for getAttributeCommand
					// and are not added to this sequence's output; m_iAlignment is still updated.
					m_abyAttributeAlignment = createAlignmentCommand(-2, false);
				}
				// rA Right Alignment no parameters
				else if (strData.startsWith("rA", iOffset)) {
					iNewOffset += 2;
					bNext = false;
					m_abyAttributeAlignment = createAlignmentCommand(-3, false);
				}		
				// N Normal no parameters
				else if (	strData.startsWith("N", iOffset)) {
					// ESC|N sends the full normal command, resets the attribute fields, turns
					// strike-through and double height off and empties every stored attribute
					// command.
					iNewOffset++;
					objCommandData.append(createNormalCommand());
					resetCharacterAttributes();
					bNext = false;
					
					// Strike through exclusive initialization
					m_objESCStrikeThrough.setHeightDouble(false);
					m_objESCStrikeThrough.setStrikeThroughMode(false);
					
					m_abyAttributeBold = new byte[0];
					m_abyAttributeItalic = new byte[0];
					m_abyAttributeReverse = new byte[0];
					m_abyAttributeFontSize = new byte[0];
					m_abyAttributeAlignment = new byte[0];
					m_abyAttributeUnderline = new byte[0];
					m_abyAttributeCustomColor = new byte[0];
					m_abyAttributeRGBColor = new byte[0];
					m_abyAttributeShading = new byte[0];
				}	
				// lA Left Alignment no parameters
				else if (strData.substring(iOffset).startsWith("lA")) {
					iNewOffset += 2;
					bNext = false;
					m_abyAttributeAlignment = createAlignmentCommand(-1, false);
				}	
				// !bC Cancel Bold no parameters
				else if (strData.substring(iOffset).startsWith(ESC_BOLD_CANCEL)) {
					iNewOffset += ESC_BOLD_CANCEL.length();
					objCommandData.append(createBoldCommand(false, bThrowException));
					bNext = false;
					m_abyAttributeBold = createBoldCommand(false, false);
				}
				// !iC Cancel Italic no parameters
				else if (strData.substring(iOffset).startsWith(ESC_ITALIC_CANCEL)) {
					iNewOffset += ESC_ITALIC_CANCEL.length();
					objCommandData.append(createItalicCommand(false, bThrowException));
					bNext = false;
					m_abyAttributeItalic = createItalicCommand(false, false);
				}
				// !rvC Cancel Reverse Video no parameters
				else if (strData.substring(iOffset).startsWith(ESC_REVERSE_VIDEO_CANCEL)) {
					iNewOffset += ESC_REVERSE_VIDEO_CANCEL.length();
					objCommandData.append(createReverseVideoCommand(false, bThrowException));
					bNext = false;
					m_abyAttributeReverse = createReverseVideoCommand(false, false);
				}
				// !tbC Cancel Subscript no parameters
				else if (strData.substring(iOffset).startsWith(ESC_SUBSCRIPT_CANCEL)) {
					iNewOffset += ESC_SUBSCRIPT_CANCEL.length();
					objCommandData.append(createSubScriptCommand(false, bThrowException));
					bNext = false;
				}
				// !tpC Cancel Superscript no parameter
				else if (strData.substring(iOffset).startsWith(ESC_SUPERSCRIPT_CANCEL)) {
					iNewOffset += ESC_SUPERSCRIPT_CANCEL.length();
					objCommandData.append(createSuperScriptCommand(false, bThrowException));
					bNext = false;
				}
			}
			
			// Reached after a parsed number, or when no parameterless name matched.
			if(bNext == true) {
				// P Paper Cut or Eject no parameter
				if (strData.startsWith("P", iOffset)) {
					iNewOffset++;
				}
				// fP Paper Feed No parameter
				else if (strData.startsWith("fP", iOffset)) {
					iNewOffset += 2;
				}
				// sP Paper Feed to Start No parameter
				else if (strData.startsWith("sP", iOffset)) {
					iNewOffset += 2;
				}
				// B Bitmap Data
				else if (strData.startsWith("B", iOffset)) {
					iNewOffset++;
					// The returned bytes are not used; the bitmap enters the buffer through
					// appendBitmapData inside createBitmapCommand.
					createBitmapCommand(iNumber, bThrowException);
				}
				// lF Line Feed
				else if (strData.startsWith("lF", iOffset)) {
					iNewOffset += 2;
					objCommandData.append(createFeedLinesCommand(bNumFlag, iNumber, bThrowException));
					// Store number of lines feed
					m_objPrintStruct.setLineFeedCount(iNumber);
				}
				// uF Unit Feed
				else if (strData.startsWith("uF", iOffset)) {
					iNewOffset += 2;
					objCommandData.append(createFeedUnitsCommand(bNumFlag, iNumber, bThrowException));
				}
				// rF Reverse Feed # of lines to do
				else if (strData.startsWith("rF", iOffset)) {
					iNewOffset += 2;
				}
				// E Print raw data
				else if (strData.startsWith("E", iOffset)) {
					// No parameter, default settings only 1 byte of data
					if(!bNumFlag) {
						iNumber = 1;
					}
					else {
						if(iNumber > 999) {
							iNumber = 999;
						}
					}
					if(bAsterisk == true ) {
						iNewOffset++;
					}
					
					if(strData.length() <= ((iOffset + iNumber))) {
						// If you want to send more than the data length
						// just send the remaining data
						iNumber = ((strData.length() - 1) - iOffset);
					}
					// p usually 1, when there is an omission, 
					// advance the parameter length
					iNewOffset += (iNumber + 1);
					
					// Data does not exist, the ignored
					if(iNumber > 0) {
						int iStart = iOffset + 1;
						int iEnd = (iStart + iNumber);
						byte[] abyData = null;
						int iCodePage = m_objPrinterCommonProperties.getCharacterSet();
						
						try {
							abyData = strData.substring(iStart, iEnd).getBytes(
								ByteArray.getCodePageString(ByteArray.getCodePageIndex(iCodePage)));
						} catch (Exception e) {
							abyData = strData.substring(iStart, iEnd).getBytes();
						}
						objCommandData.append(abyData);
						m_bESCCommandIncluded = true;
					}
				}
				// fT Font Typeface
				else if (strData.startsWith("fT", iOffset)) {
					if(!bNumFlag) {
						iNumber = 0;				
					}
					iNewOffset += 2;
					byte[] abyCommand = createFontTypefaceCommand(iNumber, bThrowException);
					objCommandData.append(abyCommand);
				}
				// uC Underline Character
				else if (strData.startsWith("uC", iOffset)) {
					iNewOffset += 2;
					objCommandData.append(createUnderlineCommand(bNumFlag, iNumber, bThrowException));
					// Retain attributes parameter
					m_abyAttributeUnderline = createUnderlineCommand(bNumFlag, iNumber, false);
				}
				// !uC Cancel Underline no parameters
				else if (strData.startsWith("!uC", iOffset)) {
					iNewOffset += 3;
					iNumber = 0;
					objCommandData.append(createUnderlineCommand(true, iNumber, bThrowException));
					// Retain attributes parameter
					m_abyAttributeUnderline = createUnderlineCommand(true, iNumber, false);
				}
				// rC Custom Color
				else if (strData.startsWith("rC", iOffset)) {
					iNewOffset += 2;
					objCommandData.append(createColorCommand(bNumFlag, iNumber, bThrowException));
					// Retain attributes parameter
					m_abyAttributeCustomColor = createColorCommand(bNumFlag, iNumber, false);
				}
				// sC Shading Character
				else if (strData.startsWith("sC", iOffset)) {
					iNewOffset += 2;
					objCommandData.append(createShadingCommand(bNumFlag, iNumber, bThrowException));
					// Retain attributes parameter
					m_abyAttributeShading = createShadingCommand(bNumFlag, iNumber, false);
				}
				// C Character Size
				else if (strData.startsWith("C", iOffset)) {
					iNewOffset++;
					
					// Define the magnification of vertical and horizontal Initialization
					int iWidth = 1;
					int iHeight = 1;
					// Set the multiplier in accordance with the parameters
					switch(iNumber) {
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
						// Parameter is not output and completesESC analysis if there is no corresponding
						aiNextOffset[0] = 1;
						return objCommandData.getBytes();
					}
					byte[] abyCommand = new byte[0];
					abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);
					objCommandData.append(abyCommand);
					// Strike through the setting of double height determination
					boolean bHeightDouble = false;
					if (iHeight == 2) {
						bHeightDouble = true;
					}
					m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
					// Retain attributes parameter
					m_abyAttributeFontSize = createFontSizeCommand(iHeight, iWidth, false);
				}
				// hC Character Size Wide
				else if (strData.startsWith("hC", iOffset)) {
					iNewOffset += 2;
					// Single magnification when there is no parameter
					if(!bNumFlag) {
						iNumber = 1;
					}
					objCommandData.append(createFontSizeCommand(m_aiFontSize[1],
																iNumber,
																bThrowException));
					// Retain attributes parameter
					m_abyAttributeFontSize = createFontSizeCommand(m_aiFontSize[1],
																	iNumber,
																	false);
				}		
				// vC Character Size High
				else if (strData.startsWith("vC", iOffset)) {
					iNewOffset += 2;
					// Single magnification when there is no parameter
					if(!bNumFlag) {
						iNumber = 1;
					}					
					objCommandData.append(createFontSizeCommand(iNumber,
																m_aiFontSize[0],
																bThrowException));
					
					// Strike through the setting of double height determination
		    		boolean bHeightDouble = false;
		    		// A height above 1 marks double height for strike-through.
		    		if (iNumber > 1) {
		    			bHeightDouble = true;
		    		}
		    		m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
						
					// Retain attributes parameter
					m_abyAttributeFontSize = createFontSizeCommand(iNumber,
																m_aiFontSize[0],
																false);
				}		
				// fC RGB Font Color
				else if (strData.startsWith("fC", iOffset)) {
					iNewOffset += 2;
					objCommandData.append(createRGBColorCommand(bNumFlag, iNumber, bThrowException));
					// Retain attributes parameter
					m_abyAttributeRGBColor = createRGBColorCommand(bNumFlag, iNumber, false);
				}		
				// R Barcode
				else if (strData.substring(iOffset).startsWith("R")) {
					// possible prefix
					if(bAsterisk == true ) {
						iNewOffset++;
					}
					iNewOffset++;
					// More than nine digits or a value above 999999999 makes the whole sequence
					// print as text, since only the '|' is skipped.
					if ((iNumber > 999999999) || (iLoopCounter > 9)) {
						iNewOffset = 1;
					} else {
						String strAttribute = strData.substring(iOffset + 1);
						// Exception handling and termination process
						// number of data 0  data does not exist
						// length of data is less than the barcode data length is short
						if(strAttribute.equals("") || iNumber == 0 || strAttribute.length() < iNumber) {
							if(bThrowException) {
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
														  "Embedded data length is shorter than specified length.");
							}
							
							// Only the first character is processed when "iNumber" is 0
							if(iNumber == 0){
								aiNextOffset[0] = iNewOffset;
								return new byte[0];	
							}
							
							// "iNumber" Cut according to the length of the input data If zero or less than number
							iNumber = strAttribute.length();
						}
						
						// Restrict the number of length of the data to as 
						// "iNumber" if it exceeds the number of
						if(strAttribute.length() > iNumber) {
							strAttribute = strAttribute.substring(0, iNumber);
						}
						
						// createBarCodeCommand returns no bytes here; the barcode goes into the
						// buffer through appendBarcodeData.
						byte[] abyCommand = createBarCodeCommand(iNumber, strAttribute, bThrowException);
						objCommandData.append(abyCommand);
						iNewOffset += iNumber;
					}
				}		
				// dL Ruled Line
				else if (strData.startsWith("dL", iOffset)) {
					// possible prefix
					if(bAsterisk == true ) {
						iNewOffset++;
					}
					iNewOffset += 2;
					// Without a number the sequence is not consumed; with one, the count is capped
					// at 65535 and the same shortening rules as the barcode apply.
					if(bNumFlag) {
						if(iNumber > 65535) {
							iNumber = 65535;
						}
						String strAttribute = strData.substring(iOffset + 2);
						// Exception handling and suspended processing
						// number of data 0  data does not exist
						// length of data is less than the barcode data length is short
						if(strAttribute.equals("") || iNumber == 0 || strAttribute.length() < iNumber) {
							if(bThrowException) {
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
										  "Embedded data length is shorter than specified length.");
							}
							// Only the first character is processed when "iNumber" is 0
							if(iNumber == 0){
								aiNextOffset[0] = iNewOffset;
								return new byte[0];	
							}
							// "iNumber" Cut according to the length of the input data If zero or less than number
							iNumber = strAttribute.length();
						}
						
						// Restrict the number of length of the data to as 
						// "iNumber" if it exceeds the number of
						if(strAttribute.length() > iNumber) {
							strAttribute = strAttribute.substring(0, iNumber);
						}
						
						// Cuts the parameters
						objCommandData.append(createRuledLineCommand(iNumber, strAttribute, bThrowException));
						iNewOffset += iNumber;
					}
					else
					{
						// Do not put the string of ESCAnalysis
						iNewOffset = 1;
					}
				}
				// stC Strike through
				else if (strData.startsWith("stC", iOffset)) {
					iNewOffset += 3;
					if(!bNumFlag) {
						// If there is no parameter, and the number 1 cut the line
						iNumber = 1;
					}
					setStrikeThrough(iNumber, true, false);
				}
				// !stC Cancel Strike Through no parameters
				else if (strData.startsWith("!stC", iOffset)) {
					iNewOffset += 4;
					setStrikeThrough(0, false, false);
				}
			}
			// When an asterisk does not match the command remainder private
			else if(strData.substring(iOffset).startsWith("R")) {
				// Put the string of ESCAnalysis
				iNewOffset = 1;
			}
		}
		catch(PrinterCommandException e) {
			throw e;
		}
		aiNextOffset[0] = iNewOffset;
		return objCommandData.getBytes();
	}
	
	/**
	 * Returns no bytes when the station cannot print bold, and refuses to turn bold on for an
	 * OCR-B typeface, leaving m_bBold unchanged. Otherwise the command carries the current
	 * underline and the height and width magnification.
	 */
	protected byte[] createBoldCommand(boolean bBold, boolean bThrowException)
		throws PrinterCommandException {
		
		// Function support not
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBold(iStationIndex); 
		if(!bFunction) {
			return new byte[0];
		}
		int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
		
		if ( ((m_objCurrentPrinterSetting.getFontTypeface() != 0 ) && (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B"))) && bBold){
			return new byte[0];
		}
		
		// Update Settings
		m_bBold = bBold;
		
		// Get command
		return m_objCommandCreator.getCommandBold(iFontIndex,
												   m_bBold,
												   m_iUnderLineThickness,
												   m_aiFontSize[1],
												   m_aiFontSize[0],
												   iStationIndex);
	}
	
	/**
	 * Only records the italic state; no bytes are ever produced.
	 */
	protected byte[] createItalicCommand(boolean bItalic, boolean bThrowException)
		throws PrinterCommandException {
		
		// Function support not
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		boolean bFunction = m_objPrinterCommonProperties.getCapStnItalic(iStationIndex); 
		if(!bFunction) {
			return new byte[0];
		}
		
		// Update Settings
		m_bItalic = bItalic;
		
		return new byte[0];
	}
	
	/**
	 * Uses the device capability rather than the common properties, and refuses to turn reverse
	 * video on for an OCR-B typeface.
	 */
	protected byte[] createReverseVideoCommand(boolean bReverseVideo, boolean bThrowException)
		throws PrinterCommandException {
	
		// Function support not
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		boolean bFunction = m_objDeviceCapabilityStruct.getCapReverseVideo(iStationIndex);
		if(!bFunction) {
			return new byte[0];
		}
		if ( ((m_objCurrentPrinterSetting.getFontTypeface() != 0 ) && (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B"))) && bReverseVideo) {
			return new byte[0];
		}
		
		// Update Settings
		m_bReverseVideo = bReverseVideo;
			
		// Get command
		return m_objCommandCreator.getCommandReverseVideo(bReverseVideo, iStationIndex);
	}

	/**
	 * Accepted so checkESC can consume the sequence; no bytes are produced.
	 */
	protected byte[] createSubScriptCommand(boolean bSubScript, boolean bThrowException)
		throws PrinterCommandException {
		return new byte[0];
	}
	
	protected byte[] createSuperScriptCommand(boolean bSuperScript, boolean bThrowException)
		throws PrinterCommandException {
		return new byte[0];
	}

	/**
	 * Without alignment support nothing changes, including m_iAlignment. Center and right
	 * alignment first send a CR when characters are already on the line and the device allows a
	 * zero minimum line spacing.
	 */
	protected byte[] createAlignmentCommand(int iAlignment, boolean bThrowException) 
		throws PrinterCommandException {
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		boolean bFunction = m_objDeviceCapabilityStruct.getCapAlignment(iStationIndex);
		if(!bFunction) {
			return new byte[0];
		}

		// Store temporal data		
		ByteArray objCommandData = new ByteArray();
		
		// Check CR support
		boolean bCanCR = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0);
		
		// CR processing for center or right alignment if the cursor is not at the line start
		if ( (iAlignment == -2	) ||
			 (iAlignment == -3	) ) {
			if(m_iWidthCharCursor != 0) {
				if(bCanCR) {
					objCommandData.append("\r");
				}
			}
		}

		objCommandData.append(m_objCommandCreator.getCommandAlignment(iAlignment, iStationIndex));
		m_iAlignment = iAlignment;
		return objCommandData.getBytes();
	}
	
	/**
	 * Builds the sequence that returns the printer to defaults: a CR when alignment moved and
	 * characters were placed, then a font command for the default typeface only, then a cancel for
	 * each active attribute. Alignment and left margin are always reset.
	 */
	protected byte[] createNormalCommand() {
		ByteArray objCommandData = new ByteArray();
		try {
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			boolean bThrowException = false;
			
			// Check CR support
			boolean bCanCR = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0);
	
			// CR processing when the alignment is not default and the cursor is not at the line start
			if ((m_iAlignment != -1) && (m_iWidthCharCursor != 0) && bCanCR) {
				objCommandData.append("\r");
				m_iWidthCharCursor = 0;
				m_bESC_LineFeed = true;
			}			
			
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			
			// Font command only for the default typeface
			if(m_objCurrentPrinterSetting.getFontTypeface() == 0 ) { 
			
				// Get command
				objCommandData.append(m_objCommandCreator.getCommandFont(iFontIndex,
																	   false,
																	   0,
																	   1,
																	   1,
																	   iStationIndex));
			}
			
			// Bold Release
			if(m_bBold) {
				objCommandData.append(createBoldCommand(false, bThrowException));
			}
			
			// UnderLine Cancel
			if(m_iUnderLineThickness != 0) {
				objCommandData.append(createUnderlineCommand(true, 0, bThrowException));
			}
			
			// Size of Cancel
			if((m_aiFontSize[0] != 1) ||
					(m_aiFontSize[1] != 1)) {
				objCommandData.append(createFontSizeCommand(1,
															1,
															bThrowException));
			}
			
			// Italic Cancel
			if(m_bItalic) {
				objCommandData.append(createItalicCommand(false, bThrowException));
			}
			
			// RGB Color Cancel
			objCommandData.append(createRGBColorCommand(true, 0, bThrowException));
			
			// Color Cancel
			if(m_iColor != 1) {
				objCommandData.append(createColorCommand(true, 1, bThrowException));
			}
			
			// Reverse Video Cancel
			if(m_bReverseVideo) {
				objCommandData.append(createReverseVideoCommand(false, bThrowException));
			}

			// Alignment Cancel
			objCommandData.append(createAlignmentCommand(-1, bThrowException));

			// Find Left indent Cancel
			objCommandData.append(m_objCommandCreator.getCommandLeftMargin(0, iStationIndex));
			
		} catch (PrinterCommandException e) {
			
		}
		
		return objCommandData.getBytes();
	}

	/**
	 * Reads the integer between a start letter found exactly at iOffset[0] and the next end
	 * letter, then moves iOffset[0] to that end letter so calls chain. Any failure sets it to -1,
	 * which makes every later call in the chain return -1 at once.
	 */
	protected int parseBarCodeAttribute(	String strData, 
											String strParseStart, 
											String strParseEnd,
											int[] iOffset) {
		
		// value invalid
		if (iOffset[0] < 0 ) {
			return -1;
		}
		
		// The start string must be at the current offset
		if (strData.indexOf(strParseStart, iOffset[0]) != iOffset[0]) {
			iOffset[0] = -1;
			return -1;
		}
		
		int iStartIndex = strData.indexOf(strParseStart, iOffset[0]) + strParseStart.length() - 1;
		int iEndIndex = strData.indexOf(strParseEnd, iOffset[0]);
		
		// No start and end character exception processing
		if (iStartIndex < 0 || iEndIndex < iStartIndex) {
			iOffset[0] = -1;
			return -1;
		}
		
		// Parse the attribute value
		String strParsedAttributeValue = strData.substring(iStartIndex + 1, iEndIndex);
		try {
			int iReturn = Integer.parseInt(strParsedAttributeValue);
			iOffset[0] = iEndIndex; 
			return iReturn;
		} catch (Exception e) {
			iOffset[0] = -1;
			return -1;
		}
	}
	
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException)
		throws PrinterCommandException {
		
		// Set the station
		int iStation = m_objCurrentPrinterSetting.getStation();
		if(iStation == 1) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}

		// Check for bar code support
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
		if(!bFunction) {
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC not supported.");
			}
			return new byte[0];
		}
		
		String cSymbology = "s";
		String cHeight = "h";
		String cWidth = "w";
		String cAlignment = "a";
		String cTextPosition = "t";
		String cStartData = "d";
		String cEndData = "e";
		
		int[] iOffset = new int[1];
		iOffset[0] = 0;
		
		// The text must start with 's' and end with 'e'. For "s1h5w2a0t0d12e" the chained parses
		// give 1, 5, 2, 0 and 0, the offset stops at 'd' in position 10, and the data is "12",
		// between 'd' and the final 'e'.
		if (strAttribute.startsWith(cSymbology) && 
			strAttribute.endsWith(cEndData)) {
			
			int iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
			int iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
			int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
			int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
			int iTextPosition =  parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
			int iStartIndex = iOffset[0];
			int iEndIndex = strAttribute.length() - 1;
			
			// Symbology must be at least 0 and height and width above 0; alignment and text
			// position are passed on unchecked.
			if (iSymbology < 0 || iHeight <= 0 || iWidth <= 0 || 
				iStartIndex < 0  || iEndIndex < 0 || 
				iStartIndex > iEndIndex) {
				if(bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
										"Embedded attribute is invalid. It does not match the attribute specification.");
				}
				return new byte[0];
			}
 			
			String strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);
			
			// Create Bar Code
			int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();
			BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
			BarCodeCommandStruct objBarCodeStruct = null;

			// The barcode enters the buffer through appendBarcodeData, so every path returns no
			// bytes. A PrinterCommandException, such as an area overflow, always propagates to
			// appendPrintData's rollback; other failures throw only when requested.
			try {
				m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
				objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, 
																		iWidth, iAlignment, iTextPosition, iRotationMode);
				byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
				objBarCodeStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, false);

                // Append data
				appendBarcodeData(objBarCodeStruct, 
									m_objCurrentPrinterSetting, 
									m_objPrinterCommonProperties);
			}
			catch (IllegalParameterException ex1) {
				if(bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
										"Embedded attribute is invalid. It does not match the attribute specification.");
				}
				return new byte[0];
			}			
			catch (PrintBarCodeException ex2) {
				if(bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
										"Embedded attribute is invalid. It does not match the attribute specification.");
				}
				return new byte[0];
			}			
			catch (PrinterCommandException pcex) {
				throw pcex;
			}
			catch (Exception ex) {
				if(bThrowException) {
					throw new PrinterCommandException(-1, "CommonRotatePrint.CreateBarCodeCommand.getCommand");
				}
				return new byte[0];
			}
			return new byte[0];
		}
		else {
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
									"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
		}
	}
	
	/**
	 * Only numbers 1 to 20 are accepted, and station 4 is refused; the slip-selection substitution
	 * happens before both the capability and station checks.
	 */
	protected byte[] createBitmapCommand(int iNumber, boolean bThrowException)
			throws PrinterCommandException {
		
		// Station and image support information
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1) {
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap(iStationIndex);
		if(!bFunction) {
			return new byte[0];
		}
		
		// Error is not output for the tasks specified outside the range
		if ((iNumber < 1) || (iNumber > 20)) {
			return new byte[0];
		}

		// Get the value of the transfer direction
		int iRotateModeForImage = getModeDirection();
		
		// Only left 90 and right 90 are supported
		if ((iRotateModeForImage != 258) && (iRotateModeForImage != 257)) {
			return new byte[0];
		}
			
		// No rotation printing support for this station
		if(iStationIndex == 4) {
			return new byte[0];
		}
		
		// use the AppendBitmap method addition
		ByteArray objCommandData = new ByteArray();
		// In case the cursor is in the first line
		if(m_iWidthCharCursor != 0) {
			objCommandData.append("\n");
		}
		objCommandData.append(createAlignmentCommand(-1, bThrowException));
			
		// Exceptions other than PrinterCommandException are dropped, leaving the sequence with no
		// output.
		try {
			SidewayPrintImageStruct objSidewayPrintImageStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, iRotateModeForImage);
			appendBitmapData(objSidewayPrintImageStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);
			
			// Statistics information
			m_objPrintStruct.setCharPrintedCount(objSidewayPrintImageStruct.getDotHeight(),
								objSidewayPrintImageStruct.getDotWidth(),
								objSidewayPrintImageStruct.getDotHeight(),
								m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),
								m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),
								m_objCurrentPrinterSetting.getLineSpacing());
		}
		catch(PrinterCommandException pcex) {
			throw pcex;
		}
		catch(Exception e) {
			
		}
		return new byte[0];
	}
	
	/**
	 * Feeds whole lines at the current spacing: no number means 1, and values above 10000 become
	 * 9999. Three lines at spacing 30 move the height cursor 90 dots, without a line record, so
	 * the feed bytes stay inside the current line's buffer.
	 */
	protected byte[] createFeedLinesCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException {
		ByteArray objCommandData = new ByteArray();
		
		// If there is no parameter 1 Concrete processing
		if(!bNumFlag) {
			iNumber = 1;
		}
		else {
			if(iNumber > 10000) {
				iNumber = 9999;
			}
		}
		
		int iFeed = iNumber * m_objCurrentPrinterSetting.getLineSpacing();
			
		// Invalid printing area check
		if(m_iHeightCursor + iFeed > m_iPageModeMaxHeight) {
			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
										1004,
										"The print data is sticking out of the valid print area.");
		}
		m_iHeightCursor += iFeed;
		
		// Get command
		objCommandData.append(m_objCommandCreator.getCommandPrintLF(iNumber));
		m_bESC_LineFeed = true;
		m_iWidthCharCursor = 0;
		return objCommandData.getBytes();
	}
	
	/**
	 * Converts the count from the map mode to dots using the station's vertical resolution; no
	 * number means 1, and the cap is 9999.
	 */
	protected byte[] createFeedUnitsCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException {

		// Set the station
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1) {
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}
		
		ByteArray objCommandData = new ByteArray();
		
		// Upper limit adjustment
		if(!bNumFlag) {
			iNumber = 1;
		}
		else {
			if(iNumber > 9999) {
				iNumber = 9999;
			}
		}
		// Convert units to dots
		int iFeed = UnitConversion.convertMapToDot(iNumber,
							 					   m_objPrinterCommonProperties.getMapMode(),
							 					   m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex));
		
		// Invalid printing area check
		if(m_iHeightCursor + iFeed > m_iPageModeMaxHeight) {
			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 
										1004,
										"The print data is sticking out of the valid print area.");
		}
		m_iHeightCursor += iFeed;
		
		// Get command
		objCommandData.append(m_objCommandCreator.getCommandUnitFeed(iFeed));
		m_bESC_LineFeed = true;
		m_iWidthCharCursor = 0;
		return objCommandData.getBytes();
	}
	
	/**
	 * Index 0 selects the default typeface, and 1 to the list length select a named entry.
	 * Commands are sent only when OCR-B is left or entered; other changes update only the settings
	 * and return no bytes.
	 */
	protected byte[] createFontTypefaceCommand(int iNumber, boolean bThrowException)
		throws PrinterCommandException {
		
		// Set the station
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1) {
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}
		
		String[] astrFontTypefaceTable = m_objPrinterCommonProperties.getFontTypefaceList();
		
		// Return immediately if the font is not supported
		if ((astrFontTypefaceTable == null) || 
				(astrFontTypefaceTable.length == 1 && astrFontTypefaceTable[0].equals(""))) {
			return new byte[0];
		}
		// Return immediately if the font index is out of range
		if ((iNumber < 0) || (iNumber > astrFontTypefaceTable.length)) {
			return new byte[0];
		
		}

		ByteArray objCommandData = new ByteArray();
		
		// Current or requested typeface is OCR-B
		if ( ( m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) ||
             ( (iNumber >= 1) && (astrFontTypefaceTable[iNumber - 1].equals("OCR-B")) ) ) {
			
			int iLetterQuality = 0;
			if(m_objPrinterCommonProperties.getStnLetterQuality(iStationIndex)) {
				iLetterQuality = 1;
			}

			m_objCurrentPrinterSetting.setFontTypeface(iNumber); 
			// Leaving OCR-B re-sends the font, quality, bold, underline, size and reverse settings
			// so the printer matches the fields again, with letter quality when the station
			// reports it.
			if (iNumber == 0 ) { 
				// Back to the default typeface: restore font and character attributes
				int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
				m_objCurrentPrinterSetting.setFontTypefaceName("");
				
				// Get command (Font command)
				objCommandData.append(m_objCommandCreator.getCommandFont(iFontIndex,
						   											   m_bBold,
						   											   m_iUnderLineThickness,
						   											   m_aiFontSize[1],
						   											   m_aiFontSize[0],
						   											   iStationIndex));
	
				// Get command (Quality command)
				objCommandData.append(m_objCommandCreator.getCommandQuality(iLetterQuality, iStationIndex));

				// Bold Setting
				objCommandData.append(createBoldCommand(m_bBold, bThrowException));
				
				// Underline Setting
				objCommandData.append(createUnderlineCommand(true, m_iUnderLineThickness, bThrowException));
				
				// Font Size Setting
				objCommandData.append(createFontSizeCommand(	m_aiFontSize[1], 
																m_aiFontSize[0], 
																bThrowException));
				// Reverse Video Setting
				objCommandData.append(createReverseVideoCommand(m_bReverseVideo, bThrowException));

			}
			else {
				// Entering OCR-B sends font type 1 and quality 1.
				m_objCurrentPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);
				objCommandData.append(m_objCommandCreator.getCommandFontType(1, iStationIndex));
				objCommandData.append(m_objCommandCreator.getCommandQuality(1, iStationIndex));
			}
		}
		else { // Not OCR-B: only the settings are updated
			
			// Update Settings
			m_objCurrentPrinterSetting.setFontTypeface(iNumber);
			
			if(iNumber >= 1) { 
				m_objCurrentPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);
			}
			else {
				m_objCurrentPrinterSetting.setFontTypefaceName("");
			}
			return new byte[0];
		}
	
		return objCommandData.getBytes();
	}
		
	protected byte[] createUnderlineCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException {
		
		// Set the station
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		
		// Maximum underline thickness
		int iUnderLineThicknessMax = m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex);
		
		// If there is no underline support or width
		boolean bFunction = (iUnderLineThicknessMax > 0);
		// A zero maximum thickness means no underline support. No number means thickness 1, and
		// values above the maximum are lowered to it.
		if(!bFunction) {
			return new byte[0];
		}
		
		if(!bNumFlag) {
			iNumber = 1;
		}
		if (iNumber > iUnderLineThicknessMax) {
			iNumber = iUnderLineThicknessMax;
		}
		
		// OCR-B allows only removing the underline; any nonzero thickness is refused.
		if ( ((m_objCurrentPrinterSetting.getFontTypeface() != 0 ) && (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B"))) && (iNumber != 0)){
			return new byte[0];
		}
		
		// Get command
		int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(m_objCommandCreator.getCommandUnderline(iFontIndex,
																   m_bBold,
																   iNumber,
																   m_aiFontSize[1],
																   m_aiFontSize[0],
																   iStationIndex));
		
		// Update Setting
		m_iUnderLineThickness = iNumber;
		return objCommandData.getBytes();
	}

	protected byte[] createColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException {
		 
		// No number means color 2. There is no capability check, and OCR-B allows only color 1.
		if(!bNumFlag) {
			iNumber = 2;
		}
		
		// Set the station
		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		if ( ((m_objCurrentPrinterSetting.getFontTypeface() != 0 ) && (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B"))) && (iNumber != 1)){
			return new byte[0];
		}
		
		// Get command
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(m_objCommandCreator.getCommandColor(iNumber, iStationIndex));
		
		// Update Setting
		m_iColor = iNumber;
		return objCommandData.getBytes();
	}

	protected byte[] createShadingCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException{
		
		// Set the station
		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		// Check the shading
		boolean bFunction = m_objDeviceCapabilityStruct.getCapShading(iStationIndex);
		if(!bFunction) {
			return new byte[0];
		}
		
		return new byte[0];
	}

	protected byte[] createFontSizeCommand(int iHeight, int iWidth, boolean bThrowException)
		throws PrinterCommandException {
		
		// Set the station
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		
		// Parameter check
		if (iHeight < 1 || iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex) ||
			iWidth < 1  || iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex))
		{
			if (iHeight == 0) {
				iHeight = 1;
			}
			else if (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex)) {
				iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex);
			}
			else {
				return new byte[0];					
			}
			
			if (iWidth == 0) {
				iWidth = 1;
			}
			else if (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex)) {
				iWidth  = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex);
			}
			else{
				return new byte[0];
			}
		}
		
		// OCR-B supports only single magnification
		if ( ((m_objCurrentPrinterSetting.getFontTypeface() != 0 ) && 
				(m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B"))) && 
			                      	      			     ((iHeight != 1) || (iWidth != 1))){
			return new byte[0];
		}
		
		// Get command
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(m_objCommandCreator.getCommandFontSize(   m_objCurrentPrinterSetting.getFontIndex(),
																	  m_bBold,
																	  m_iUnderLineThickness,
																	  iHeight,
																	  iWidth,
																	  iStationIndex));
		m_aiFontSize[0] = iWidth;
		m_aiFontSize[1] = iHeight;
		return objCommandData.getBytes();
	}
	
	protected byte[] createRGBColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException) 
		throws PrinterCommandException {
		return new byte[0];
	}
	
	@Override
	public boolean getESCCommandIncluded() {
		return m_bESCCommandIncluded;
	}
	
	@Override
	public boolean getSlipRotateFont() {
		return m_bSlipRotateFont;
	}
	
	@Override
	public int getSlipRotateFontType() {
		return m_iSlipRotateFontType;
	}
	
	@Override
	public void setSlipRotateFont(boolean bSet) {
		m_bSlipRotateFont = bSet;
	}
	
	@Override
	public void setSlipRotateFontType(int iFontType) {
		// Only types 0 and 1 are stored; any other value keeps the previous type.
		switch(iFontType) {
		case 0:
		case 1:
			// Set only supported font types
			m_iSlipRotateFontType = iFontType;
			break;
		default:
			break;
		}
	}

	/**
	 * Fills each empty attribute slot with its cancel or default command, then joins all nine
	 * slots in a fixed order. Filling a slot runs the helper, so m_bBold, m_aiFontSize,
	 * m_iAlignment and the other fields can be reset as a side effect; an exception leaves a
	 * partial result.
	 */
	protected byte[] getAttributeCommand() {
		ByteArray abyAttributeCommand = new ByteArray();
		try {
			if ((m_abyAttributeBold == null) || (m_abyAttributeBold.length == 0)) {
				m_abyAttributeBold	= createBoldCommand(false, false);
			}
			if ((m_abyAttributeItalic == null) || (m_abyAttributeItalic.length == 0)) {
				m_abyAttributeItalic	= createItalicCommand(false, false);
			}
			if ((m_abyAttributeReverse == null) || (m_abyAttributeReverse.length == 0)) {
				m_abyAttributeReverse	= createReverseVideoCommand(false, false);
			}
			if ((m_abyAttributeFontSize == null) || (m_abyAttributeFontSize.length == 0)) {
				m_abyAttributeFontSize	= createFontSizeCommand(1,
								1, false);
			}
			if ((m_abyAttributeAlignment == null) || (m_abyAttributeAlignment.length == 0)) {
				m_abyAttributeAlignment	= createAlignmentCommand(-1, false);
			}
			if ((m_abyAttributeUnderline == null) || (m_abyAttributeUnderline.length == 0)) {
				m_abyAttributeUnderline	= createUnderlineCommand(true, 0, false);
			}
			if ((m_abyAttributeCustomColor == null) || (m_abyAttributeCustomColor.length == 0)) {
				m_abyAttributeCustomColor	= createColorCommand(true, 1, false);
			}
			if ((m_abyAttributeRGBColor == null) || (m_abyAttributeRGBColor.length == 0)) {
				m_abyAttributeRGBColor	= createRGBColorCommand(true, 0, false);
			}
			if ((m_abyAttributeShading == null) || (m_abyAttributeShading.length == 0)) {
				m_abyAttributeShading	= createShadingCommand(true, 0, false);
			}
			abyAttributeCommand.append(m_abyAttributeBold);
			abyAttributeCommand.append(m_abyAttributeItalic);
			abyAttributeCommand.append(m_abyAttributeReverse);
			abyAttributeCommand.append(m_abyAttributeFontSize);
			abyAttributeCommand.append(m_abyAttributeAlignment);
			abyAttributeCommand.append(m_abyAttributeUnderline);
			abyAttributeCommand.append(m_abyAttributeCustomColor);
			abyAttributeCommand.append(m_abyAttributeRGBColor);
			abyAttributeCommand.append(m_abyAttributeShading);
		} catch (Exception e) {
		}
		return abyAttributeCommand.getBytes();
	}

	/**
	 * Only checks ruled-line support and throws when it is missing and throwing was requested; no
	 * bytes are produced.
	 */
	public byte[] createRuledLineCommand(int iNumber, String strAttribute, boolean bThrowException)
		throws PrinterCommandException {
		
		// Temporarily records the station 
		int iStation = m_objCurrentPrinterSetting.getStation();
		
		// If it is a slip station, refers to the slip selection	
		if(iStation == 1) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}
		
		// Obtains support status
		int iRet = m_objPrinterCommonProperties.getCapStnRuledLine(iStation);
		if(iRet == 0){
			
			// Error when ruled line is not supported
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, 
				"Ruled line is not supported.");
			}
		}
		return new byte[0];
	}	

	/**
	 * Uses the device's per-station capability. Enabling with a positive number turns
	 * strike-through on; zero or disabling turns it off.
	 */
	public void setStrikeThrough(int iNumber, boolean bEnable, boolean bThrowException)
		throws PrinterCommandException {
		
		// Temporarily records the station 
		int iStation = m_objCurrentPrinterSetting.getStation();
		
		// If it is a slip station, refers to the slip selection	
		if(iStation == 1) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}
		
		// Abruptly return if non-supported
		boolean bSupported = m_objDeviceCapabilityStruct.getStrikeThrough(iStation); 
		if(!bSupported) {
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, 
				"Strike through, is not supported.");
			}
			return;
		}
		
		if(bEnable == true) {
			// A positive value enables strike through
			if(iNumber > 0) {
				m_objESCStrikeThrough.setStrikeThroughMode(true);
			}
			// "0" is canceled
			else {
				m_objESCStrikeThrough.setStrikeThroughMode(false);
			}
		} else {
			m_objESCStrikeThrough.setStrikeThroughMode(false);
		}
	}
	
}
