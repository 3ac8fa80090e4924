/*
 * Extends genericService for receipt station index 0: it reads entry settings, derives receipt
 * properties and capabilities for 58 mm or 80 mm paper with or without column emulation, and adds
 * directIO commands and a checked markFeed. Paper layout and label position queries share one
 * pattern: a reply field is cleared, a command is sent, and the caller polls every 50 ms until
 * notifyPrinterResponse copies a matching reply into that field. executeSetPaperLayout validates
 * with isValidPaperLayout and builds bytes with getLayoutSettingCommand, while
 * executeGetPaperLayout parses with analyzeLayoutData. Both refresh CapRecMarkFeed from
 * m_objLayoutSetting, which updateProperties and setInitInformation also read.
 */
package jp.co.calvanor.upos.generic.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.generic.pntr.cmd.genericPaperLayoutStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * The two byte-array fields below are the reply slots of the polling pattern. Each is set to null
 * before its query is sent, is filled only by notifyPrinterResponse, and is read by the method
 * that waits for it. checkLabelPosition clears its slot again after reading it.
 */
public class P80IIService extends genericService implements UPOSPOSPrinterConst {
	// Paper Layout Response Data
	protected byte[] m_abyPaperLayoutCheckResponse = null;
	
	// Position Response Data
	protected byte[] m_abyPositionResponse = null;
	
	// Property File Setting
	protected void setPropertyFileValue() throws JposException {
		// Any exception, whether from the superclass load or from reading PageModeMaxHeight58mm,
		// is rethrown as a JposException with error code -1 and only the message, so failing to
		// read this key aborts the property load.
		try {
			// Super Class Execute
			super.setPropertyFileValue();
			
			// Page Mode
			m_iPropPageModeMaxHeight58mm = m_objEntry.getIntValue("PageModeMaxHeight58mm");
		} catch (Exception ex) {
			// Throw Jpos Exception
			throw new JposException(-1, 0, ex.getMessage());
		}
	}
	
	/**
	 * Set Initialize Information 
	 */
	public void setInitInformation() {
		// Super Class Execute
		super.setInitInformation();
		
		// Get Byte Array OutputStream
		ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
		
		// The layout command is built only when a layout setting is held; an IOException from the
		// in-memory stream is ignored.
		try {			
			// Layout Sensor
			if (m_objLayoutSetting != null) {
				objOutStream.write(getLayoutSettingCommand(m_objLayoutSetting));
			}
		} catch (IOException ex) {}
		
		// Auto Power Off
		Integer objAutoPowerOff = new Integer(m_iXmlAutoPowerOff);
		// Device setting slot 6 receives the auto power off value read by
		// initializeServiceSetting; if that read threw, the field keeps whatever value it held
		// before.
		m_objPrinterInit.setDeviceSetting(6, objAutoPowerOff);
	}
	
	/**
	 * The superclass settings load first. Each of the three entries below is then read in its own
	 * try block, so an entry whose read or parse throws leaves only its own field unchanged while
	 * the others are still read.
	 */
	protected void initializeServiceSetting() throws JposException {
		// Super Class Execute
		super.initializeServiceSetting();
		
		// The size in millimetres comes from the first two characters, so "58mm" gives 58 and
		// "80mm" gives 80; a value shorter than two characters, or with a non-digit there, throws
		// and is swallowed, leaving m_iXmlRecPaperSize unchanged.
		try {
			// Recpaper Size Setting Get
			String strXmlRecPaperSize = m_objEntry.getStringValue("RecPaperSize");
			
			if (strXmlRecPaperSize.equals("") || strXmlRecPaperSize.equals("")){
				m_bColumnEmulation = true;
			}
			
			// Recpaper Size Setting (mm)
			m_iXmlRecPaperSize = Integer.parseInt(strXmlRecPaperSize.substring(0, 2));
		}
		catch (Exception ex) {}

		try {
			// Auto Power Off Setting
			m_iXmlAutoPowerOff = m_objEntry.getIntValue("AutoPowerOff");
		}
		catch (Exception ex){}
		
		// The cutter flag is read the same way; on failure m_bXmlAutoCutter keeps its earlier
		// value.
		try {
			//Cutter Mode
			m_bXmlAutoCutter = m_objEntry.getBooleanValue("Cutter");
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Update Property 
	 */
	protected void updateProperties() {
		//異機種エミュレーション対応
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
			// When flexible fonts replace the font set of station 0,
			// updatePropertiesByExtentionFont does all of the work and nothing below runs,
			// including the paper width and page mode setup.
			updatePropertiesByExtentionFont();
			return;
		}		
	
		// Properties Get
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		
		// Station Setting
		int iStationIndex = 0;
		
		// Printer Language
		Integer objLanguageType = null;
		
		// Support UTF8
		if (!m_bPropSupportUTF8) {
			// Without UTF-8 the language type is the printer's device setting slot 2; with UTF-8
			// it is fixed at 64, the same value setRecCharcterFontInfo and
			// initializeRecUsingCommand use for UTF-8.
			objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
		}
		else {
			// UTF8
			objLanguageType = 64;
		}
		
		// Update
		if(!m_objExFontHelper.isFlexibleFontAvailableReplaced(0) && !m_objExFontHelper.isExtendCodepageAvailable()){
			// The flexible-font case has already returned above, so whenever
			// isFlexibleFontAvailableReplaced(0) gives the same answer twice, this choice turns on
			// extended code page availability alone: without one the plain character-set setup
			// runs.
			setCharacterSetProperties(objLanguageType);
		}else{
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}
		
		// Line Width
		int iPaperWidth = objProperties.getStnLineWidth(iStationIndex);
		if (m_objLayoutSetting != null) {
			iPaperWidth = m_objLayoutSetting.getLineWidth();
		}
		
		// Cutter Type
		int iOtherFunction = m_objPrinterInit.getOtherFunction();
		// Bit 0x1000 of the printer's other-function flags decides CapRecPapercut; for example
		// flags 0x1300 give 0x1000 and enable paper cut, while 0x0300 give 0 and disable it.
		// isValidPaperLayout reads this capability for its Sb and Sc limits.
		if ((iOtherFunction & 0x1000) == 0x0) {
			objProperties.setCapRecPapercut(false);
		}
		else {
			objProperties.setCapRecPapercut(true);
		}
		
		// Units for Paper Width
		Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
		int iPageModeHeight = m_iPropPageModeMaxHeight;

		// The page mode height limit here is the general maximum for every paper size; the 58 mm
		// height is applied only in initializeReceiptProperties.
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);
		
		// Paper Width
		int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
		
		// Paper Width mm
		int iPaparWidth = m_iPropPaparWidth80mm;

		// Settings for Each Paper Width 
		if (iPaperSize == 0) {
			// The printer reports the width in slot 3; its low 16 bits divided by 100 give
			// millimetres, so 8000 gives 80 and 5800 gives 58. Any low 16-bit value below 100
			// yields 0 and falls back to the configured RecPaperSize.
			iPaperSize = m_iXmlRecPaperSize;
		}
			// Without column emulation only 58 has its own settings; 80, or any other size the
			// printer reports, takes the 80 mm values.
			if (!m_bColumnEmulation){
				switch (iPaperSize) {
					case 58:
						// Paper Width
						iPaparWidth = m_iPropPaparWidth58mm;
						
						// Font Initialize
						if (m_iXmlRecPaperSize != iPaperSize) {
							// Font A is forced when the reported size differs from the configured
							// one. After the fallback to the configured size the two are equal, so
							// the current font index is kept.
							m_aobjStationSetting[iStationIndex].setFontIndex(0);
						}
						
						// Default Line Characters
						if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
							// Font index 0 selects the font A characters-per-line value, and any
							// other index selects the font B value.
							objProperties.setStnLineChars(m_iPropRecLineCharsA58mm, iStationIndex);
						}
						else {
							objProperties.setStnLineChars(m_iPropRecLineCharsB58mm, iStationIndex);
						}
						
						// Line Characters List
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm, iStationIndex);
						// Side Ways Max Lines
						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm, iStationIndex);
						break;
					default:
						// Paper Width
						iPaparWidth = m_iPropPaparWidth80mm;
						
						// Font Initialize
						if (m_iXmlRecPaperSize != iPaperSize) {
							m_aobjStationSetting[iStationIndex].setFontIndex(0);
						}
						
						// Default Line Characters
						if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
							objProperties.setStnLineChars(m_iPropRecLineCharsA80mm, iStationIndex);
						}
						else {
							objProperties.setStnLineChars(m_iPropRecLineCharsB80mm, iStationIndex);
						}
						
						// Line Characters List
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm, iStationIndex);
						// Side Ways Max Lines
						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm, iStationIndex);
						break;
				}
			}else{
				// With column emulation, 58 and 80 each have explicit settings, and any other
				// reported size is resolved by the configured size: a configured 58 means 58 mm
				// values, anything else the emulated 80 mm values.
				switch (iPaperSize) {
					case 58:
						// Paper Width
						iPaparWidth = m_iPropPaparWidth58mm;
						
						// Font Initialize
						if (m_iXmlRecPaperSize != iPaperSize) {
							m_aobjStationSetting[iStationIndex].setFontIndex(0);
						}
						
						// Default Line Characters
						if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
							objProperties.setStnLineChars(m_iPropRecLineCharsA58mm_ColumnEmulate, iStationIndex);
						}
						else {
							objProperties.setStnLineChars(m_iPropRecLineCharsB58mm_ColumnEmulate, iStationIndex);
						}
						
						// Line Characters List
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm_ColumnEmulate, iStationIndex);
						// Side Ways Max Lines
						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm_ColumnEmulate, iStationIndex);
						break;
					case 80:
						// Paper Width
						iPaparWidth = m_iPropPaparWidth80mm_ColumnEmulate;
						
						// Font Initialize
						if (m_iXmlRecPaperSize != iPaperSize) {
							m_aobjStationSetting[iStationIndex].setFontIndex(0);
						}
						
						// Default Line Characters
						if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
							objProperties.setStnLineChars(m_iPropRecLineCharsA80mm_ColumnEmulate, iStationIndex);
						}
						else {
							objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);
						}
						
						// Line Characters List
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);
	                    // Side Ways Max Lines
						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex);
						break;
					default:
						// In this branch the reported size is neither 58 nor 80, so when the
						// configured size is 58 the two always differ and font A is always forced
						// below; for example a report of 76 against a configured 58 resets the
						// font index to 0.
						if (m_iXmlRecPaperSize == 58){
							// Paper Width
							iPaparWidth = m_iPropPaparWidth58mm;
							
							// Font Initialize
							if (m_iXmlRecPaperSize != iPaperSize) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);
							}
							
							// Default Line Characters
							if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
								objProperties.setStnLineChars(m_iPropRecLineCharsA58mm_ColumnEmulate, iStationIndex);
							}
							else {
								objProperties.setStnLineChars(m_iPropRecLineCharsB58mm_ColumnEmulate, iStationIndex);
							}
							
							// Line Characters List
							objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm, iStationIndex);
							// Side Ways Max Lines
							objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm, iStationIndex);
							// This break leaves the switch from the 58 mm branch; the other branch
							// reaches the break after the if-else.
							break;
						}
						else{
							// Paper Width
							iPaparWidth = m_iPropPaparWidth80mm_ColumnEmulate;
							
							// Font Initialize
							if (m_iXmlRecPaperSize != iPaperSize) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);
							}
							
							// Default Line Characters
							if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
								objProperties.setStnLineChars(m_iPropRecLineCharsA80mm_ColumnEmulate, iStationIndex);
							}
							else {
								objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);
							}
							
							// Line Characters List
							objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);
		                    // Side Ways Max Lines
							objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex);						
						}
						break;
				}
			}
		

		// Column Emulation Line Characters Support
		if (!m_bColumnEmulation) {
			// For line width and page mode area, only a size of exactly 80 selects the 80 mm
			// width; every other value, 58 or unrecognised, gets the 58 mm width. Both are paired
			// with the general page mode height.
			if (iPaperSize == 80) {
				objProperties.setStnLineWidth(m_iPropPaparWidth80mm, iStationIndex);
				objProperties.setPageModeArea(new Dimension(m_iPropPaparWidth80mm, iPageModeHeight), iStationIndex);
				
			}
			else {
				objProperties.setStnLineWidth(m_iPropPaparWidth58mm, iStationIndex);
				objProperties.setPageModeArea(new Dimension(m_iPropPaparWidth58mm, iPageModeHeight), iStationIndex);				
			}
		}
		else {
			// The emulated widths follow the same exactly-80 rule.
			if (iPaperSize == 80) {
				objProperties.setStnLineWidth(m_iPropPaparWidth80mm_ColumnEmulate, iStationIndex);
				objProperties.setPageModeArea(new Dimension(m_iPropPaparWidth80mm_ColumnEmulate, iPageModeHeight), iStationIndex);			
			}
			else {
				objProperties.setStnLineWidth(m_iPropPaparWidth58mm_ColumnEmulate, iStationIndex);
				objProperties.setPageModeArea(new Dimension(m_iPropPaparWidth58mm_ColumnEmulate, iPageModeHeight), iStationIndex);			
			}
		}
		
		// Update Side Way Max Lines and Chars
		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);
		
		// Property Update
		long lIndependent = 1280L;
				
		// Set Independent Properties
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		
		// Update
		m_objPrinterSetting.setBuffer(false);
		// Buffering, typeface, escape sequence inclusion and station are reset on the live setting
		// before it is cloned, so the device copy starts from these values; updateProperties(null)
		// is then applied to the copy only.
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		
		// Clone
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		
		// Update Properties
		m_objDeviceSetting.updateProperties(null);

		// Set Line Character to Property
		try {
			// The characters-per-line just stored in the properties is pushed to station 0; a
			// failure is ignored and the property keeps the value chosen by the switch.
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		}
		catch (Exception ex) {
			// Dummy Exception
		}
		
		// Update Recline to PaperCut Line
		updateRecLinesToPaperCut();
	}
	
	/**
	 * Fills the receipt capability structure in stages. Fixed capabilities and metrics come first,
	 * then font A and B information. Without UTF-8 that information is chosen by the two-byte
	 * character setting, and with UTF-8 by the default code page. Any flexible-font override
	 * follows, and only then is the structure handed to the command setter, the command strings
	 * registered and the language type applied. setDeviceCapability must come after the override
	 * so it receives the final structure.
	 */
	protected void initializeRecUsingCommand() throws JposException {
		// Station Setting
		int iStationIndex = 0;
		
		// ANK Font A Character Height
		m_objCapStruct.setDefaultCharHeight(m_iPropCharacterHeightANKFontA, iStationIndex);
		
		// ANK Font Character Width
		m_objCapStruct.setDefaultCharWidth(m_iPropCharacterWidthANKFontA, iStationIndex);
		
		// Alignment Support
		m_objCapStruct.setCapAlignment(m_bPropCapAlignment, iStationIndex);
		
		// Under Line Base Line Dots
		m_objCapStruct.setBaseLineDots(m_iPropBaseLineDotsANKFontA, iStationIndex);
		
		// Left Margin Support
		m_objCapStruct.setCapLeftMargin(m_bPropCapLeftMargin, iStationIndex);
		
		// Reverse Video Support
		m_objCapStruct.setCapReverseVideo(m_bPropCapReverseVideo, iStationIndex);
		
		// Shading Support
		m_objCapStruct.setCapShading(m_bPropCapShading, iStationIndex);
		
		// Cutter Support
		m_objCapStruct.setCutterType(m_iPropSupportSupportCutterFunction, iStationIndex);
		
		// Distance Cutter from Printer Head
		m_objCapStruct.setDistanceHeadToCutter(m_iPropDistanceHeadToCutter, iStationIndex);
		
		// Distance of Media Stamp to Peeler
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		
		// Fixed Kanji Font
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		
		// Head Type / Receipt
		m_objCapStruct.setHeadType(3, iStationIndex);
		
		// Kanji Font Number
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		
		// Line Spacing Max
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		
		// Line Spacing Min
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		
		// Max Times Font Height
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		
		// Max Times Font Width
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		
		// Print DPI X
		m_objCapStruct.setPrintDpiX(m_iPropPrintDpiX, iStationIndex);
		
		// Print DPI Y
		m_objCapStruct.setPrintDpiY(m_iPropPrintDpiY, iStationIndex);
		
		// Reverse Feed Max Support
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		
		// Station Present 
		m_objCapStruct.setStationPresent(true, iStationIndex);
		
		// Under Line Thickness Max
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		
		// ARP Install Setting
		m_objCapStruct.setARPInstall(1, iStationIndex);
		
		// Strike Thruough Support Setting
		m_objCapStruct.setStrikeThrough(iStationIndex, true);
		
		// Max Page Mode Height
		int iMaxPageHeight = m_iPropPageModeMaxHeight;
		// The maximum page height is the general value whatever the paper size.
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
		// CharacterInformationStruct Create
		if (!m_bPropSupportUTF8) {
			// Each of the four font paths, chosen by UTF-8 support and column emulation, builds
			// fresh font A and B objects and stores them before the override step.
			if (!m_bColumnEmulation){
				// Font A Setting
				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				// Fonts A and B start with ANK sizes only. The two-byte branch below adds kanji
				// sizes for m_iXmlTwoByteCharacter 1 (JP sizes, kanji font number 2), 3 (TC sizes)
				// or 4 (SC sizes). A value of 0, 2 or anything else leaves the kanji sizes unset
				// and keeps the kanji font number 1 set earlier.
				objFontA.setFontType(0);
				objFontA.setWidth(m_iPropCharacterWidthANKFontA);
				objFontA.setHeight(m_iPropCharacterHeightANKFontA);
				objFontA.setUnit(0);
				
				// Font Setting
				CharacterInformationStruct objFontB = new CharacterInformationStruct();
				objFontB.setFontType(1);
				objFontB.setWidth(m_iPropCharacterWidthANKFontB);
				objFontB.setHeight(m_iPropCharacterHeightANKFontB);
				objFontB.setUnit(0);			
				
				// Switch Two Bytes Character
				if (m_iXmlTwoByteCharacter != 0) {
					// Japanese Character Setting
					if (m_iXmlTwoByteCharacter == 1) {
						// Kanji Font Setting
						m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
						
						// Font A Setting
						objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
						objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
						objFontA.setKanjiUnit(0);
						
						// Font B Setting
						objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB);
						objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB);
						objFontB.setKanjiUnit(0);			
					}
					else if (m_iXmlTwoByteCharacter == 3) {
						// Kanji Font Setting
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						
						// Font A Setting
						objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA);
						objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA);
						objFontA.setKanjiUnit(0);

						// Font B Setting
						objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontA);
						// For TC, font B takes the font A kanji sizes rather than its own; the SC
						// case below does the same.
						objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontA);
						objFontB.setKanjiUnit(0);
					}
					else if (m_iXmlTwoByteCharacter == 4) {
						// Kanji Font Setting
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

						// Font A Setting
						objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
						objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
						objFontA.setKanjiUnit(0);
						
						// Font B Setting
						objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA);
						objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA);
						objFontB.setKanjiUnit(0);
					}
				}
				
				// Set Font Information
				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				// The fonts are stored under indexes 0 and 1, the values the station font index
				// takes when setRecCharcterFontInfo and updateProperties choose between font A and
				// font B.
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			}else{
				// Font A Setting
				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				objFontA.setFontType(0);
				// The column emulation path has the same structure but uses the _ColumnEmulate
				// sizes, and here both TC and SC give font B its own font B sizes.
				objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
				objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
				objFontA.setUnit(0);
				
				// Font Setting
				CharacterInformationStruct objFontB = new CharacterInformationStruct();
				objFontB.setFontType(1);
				objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
				objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
				objFontB.setUnit(0);			
				
				// Switch Two Bytes Character
				if (m_iXmlTwoByteCharacter != 0) {
					// Japanese Character Setting
					if (m_iXmlTwoByteCharacter == 1) {
						// Kanji Font Setting
						m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
						
						// Font A Setting
						objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);
						
						// Font B Setting
						objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);			
					}
					else if (m_iXmlTwoByteCharacter == 3) {
						// Kanji Font Setting
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
						
						// Font A Setting
						objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);

						// Font B Setting
						objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);
					}
					else if (m_iXmlTwoByteCharacter == 4) {
						// Kanji Font Setting
						m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

						// Font A Setting
						objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
						objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
						objFontA.setKanjiUnit(0);
						
						// Font B Setting
						objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontB_ColumnEmulate);
						objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontB_ColumnEmulate);
						objFontB.setKanjiUnit(0);
					}
				}
				
				// Set Font Information
				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			}
		}
		else{
			// With UTF-8 both fonts carry kanji sizes from the start: SC font A sizes by default,
			// replaced by JP sizes for code page 932 or KO sizes for 949, each with kanji font
			// number 2. Any other code page keeps the SC sizes with kanji font number 1.
			if (!m_bColumnEmulation){
				// Font A Setting
				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				objFontA.setFontType(0);
				objFontA.setWidth(m_iPropCharacterWidthANKFontA);
				objFontA.setHeight(m_iPropCharacterHeightANKFontA);
				objFontA.setUnit(0);
				objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
				objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
				objFontA.setKanjiUnit(0);
				
				// Font Setting
				CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();
				// Font B is cloned from font A so it inherits the kanji fields, then its ANK sizes
				// are replaced; its kanji sizes are set to the SC font A values again before the
				// code-page check.
				objFontB.setFontType(1);
				objFontB.setWidth(m_iPropCharacterWidthANKFontB);
				objFontB.setHeight(m_iPropCharacterHeightANKFontB);
				objFontB.setUnit(0);
				objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA);
				objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA);
				objFontB.setKanjiUnit(0);			
				
				// Initializer Setting
				if (m_iXmlDefaultCodePage == 932) {
					// Set Kanji Font Number
					m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
	
					// JP Font Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
					objFontA.setKanjiUnit(0);
					
					// JP Font Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB);
					objFontB.setKanjiUnit(0);
				}else if (m_iXmlDefaultCodePage == 949) {
					// Set Kanji Font Number
					m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
	
					// KO Font Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthKOFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightKOFontA);
					objFontA.setKanjiUnit(0);
					
					// KO Font Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthKOFontB);
					objFontB.setKanjiHeight(m_iPropCharacterHeightKOFontB);
					objFontB.setKanjiUnit(0);
				}
				else {
					// Set Kanji Font Number
					m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
	
					// SC Font Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontA.setKanjiUnit(0);
					
					// SC Font Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontB.setKanjiUnit(0);			
				}
				
				// Set Font Information
				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
	    	}
			else{
				// Font A Setting
				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				objFontA.setFontType(0);
				objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
				objFontA.setHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
				objFontA.setUnit(0);
				objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
				objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
				objFontA.setKanjiUnit(0);
				
				// Font Setting
				CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();
				objFontB.setFontType(1);
				objFontB.setWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
				objFontB.setHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
				objFontB.setUnit(0);
				objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
				objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
				objFontB.setKanjiUnit(0);			
				
	            // Initializer Setting
				if (m_iXmlDefaultCodePage == 932) {
					// Set Kanji Font Number
					m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
	
					// JP Font Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);
					
					// JP Font Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
					objFontB.setKanjiUnit(0);
				}else if (m_iXmlDefaultCodePage == 949) {
					// Set Kanji Font Number
					m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
	
					// KO Font Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthKOFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightKOFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);
					
					// KO Font Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthKOFontB_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightKOFontB_ColumnEmulate);
					objFontB.setKanjiUnit(0);
				}
				else {
					// Set Kanji Font Number
					m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
	
					// SC Font Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);
					
					// SC Font Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
					objFontB.setKanjiUnit(0);			
				}
				
				// Set Font Information
				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
				m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			}
		}
		
			// フレキシブルフォントのオーバーライド。
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			// A flexible-font override replaces the whole capability structure, and does so before
			// setDeviceCapability, so the command setter receives the replaced one.
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}
		
		// Set Capability
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		
		// Set Command
		try {
			// Each command string is registered in turn; an IllegalParameterException from any
			// setter skips the remaining ones and is rethrown as a JposException with code -1 and
			// the cause attached. The page print command is a form feed character.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap2("");
			m_aobjCommandSetter[iStationIndex].setCommandMarkFeed("");
			
			//TTT Support
			if (m_iXmlTwoByteCharacter == 2 || m_bPropSupportUTF8) {
				// The kanji font command is registered here only for two-byte character setting 2
				// or UTF-8; updateUsingCommand also registers it whenever UTF-8 is off.
				m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			}
		}
		catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}

		// The language type is a single flag value: UTF-8 gives 64; otherwise two-byte character
		// setting 1 gives 2, 2 gives 8, 3 gives 4, 4 gives 16, and anything else gives 1. For
		// example setting 3 yields 4. setRecCharcterFontInfo uses the same mapping when no printer
		// initializer is present.
		int iKanjiType = 1;
		if (!m_bPropSupportUTF8) {
			switch(m_iXmlTwoByteCharacter){
			case 1:
				iKanjiType = 2;
				break;
			case 2:
				iKanjiType = 8;
				break;
			case 3:
				iKanjiType = 4;
				break;
			case 4:
				iKanjiType = 16;
				break;			
			default:
				iKanjiType = 1;
			}
		}else{
			iKanjiType = 64;
		}
		// Unlike updateProperties, this method always uses the extension-font variant, whatever
		// the code page availability.
		setCharacterSetPropertiesByExtentionFont(iKanjiType);
	}
	
	
	/**
	 * Sets the receipt line height and the current single-byte and two-byte character sizes for
	 * the current font index. A flexible-font replacement hands the whole job to
	 * setRecCharcterFontInfoByExtentionFont. Otherwise the superclass runs first and its results
	 * are overwritten here, then setPrinterSetting stores them for station 0.
	 */
	protected void setRecCharcterFontInfo() {
		// Only this method checks the font helper for null; the other methods in this class call
		// it directly.
		if(m_objExFontHelper != null){
			if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
				setRecCharcterFontInfoByExtentionFont();
				return;
			}
		}
		super.setRecCharcterFontInfo();
		
		// Property Get
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		
		// Station Index
		int iStationIndex = 0;
		
		// Language Type
		int iLanguageType = 1;		
		// Language type: 64 with UTF-8. Without UTF-8 it is printer device setting slot 2 when the
		// initializer exists, or else the same two-byte character mapping as
		// initializeRecUsingCommand.
		if (!m_bPropSupportUTF8) {
		if (m_objPrinterInit != null) {
			iLanguageType = ((Integer) m_objPrinterInit.getDeviceSetting(2)).intValue();
		}
		else {
			// Dummy
			switch(m_iXmlTwoByteCharacter){
			case 1:
				iLanguageType = 2;
				break;
			case 2:
				iLanguageType = 8;
				break;
			case 3:
				iLanguageType = 4;
				break;
			case 4:
				iLanguageType = 16;
				break;			
			default:
				iLanguageType = 1;
			}		
		}
		}else{
			iLanguageType = 64;
		}
		
		// The language type picks the two-byte sizes. Type 2, or 64 with character set 932, uses
		// JP sizes; 64 with 949 uses KO sizes; 4, 16, or 64 with 936 or 950 uses SC font A sizes
		// for both fonts. Anything else, for example type 8, is ANK only and leaves the current
		// two-byte sizes as they were.
		if (!m_bColumnEmulation){
			// Line Height
			if ((iLanguageType == 2)
				|| (iLanguageType == 64 && ((PrinterCommonProperties) m_objProperties).getCharacterSet() == 932)) {
				// Font Index
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					case 0:
						// Set Font Information
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA);
						break;
					case 1:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);
						break;
					// A font index other than 0 or 1 changes nothing, not even the line height.
					default:
						break;
				}
			} else if (iLanguageType == 64 && ((PrinterCommonProperties) m_objProperties).getCharacterSet() == 949) {
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					case 0:
						// Set Font Information
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontA);
						break;
					case 1:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB);
						break;
					default:
						break;
				}
			}
			else if ((iLanguageType == 4) || (iLanguageType == 16)
					  || (iLanguageType == 64 && ((PrinterCommonProperties) m_objProperties).getCharacterSet() == 936)
					  || (iLanguageType == 64 && ((PrinterCommonProperties) m_objProperties).getCharacterSet() == 950)) {
				// Font Index
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					case 0:
						// Set Font Information
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
						break;
					case 1:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
						break;
					default:
						break;
				}
			}
			else {
				// ANK Only
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					// ANK only sets the single-byte sizes; the two-byte values keep whatever was
					// stored before.
					case 0:
						// Set Font Information
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
						break;
					case 1:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
						break;
					default:
						break;
				}
			}
		}else{	
			// Line Height
			if ((iLanguageType == 2)
				|| (iLanguageType == 64 && ((PrinterCommonProperties) m_objProperties).getCharacterSet() == 932)) {
				// Font Index
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					// The column emulation half repeats the same grouping with the _ColumnEmulate
					// sizes throughout.
					case 0:
						// Set Font Information
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA_ColumnEmulate);
						break;
					case 1:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB_ColumnEmulate);
						break;
					default:
						break;
				}
	
			} else if (iLanguageType == 64 && ((PrinterCommonProperties) m_objProperties).getCharacterSet() == 949) {
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					case 0:
						// Set Font Information
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontA_ColumnEmulate);
						break;
					case 1:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB_ColumnEmulate);
						break;
					default:
						break;
				}
			}
			else if ((iLanguageType == 4) || (iLanguageType == 16)
					  || (iLanguageType == 64 && ((PrinterCommonProperties) m_objProperties).getCharacterSet() == 936)
					  || (iLanguageType == 64 && ((PrinterCommonProperties) m_objProperties).getCharacterSet() == 950)) {
				// Font Index
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					case 0:
						// Set Font Information
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA_ColumnEmulate);
						break;
					case 1:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA_ColumnEmulate);
						break;
					default:
						break;
				}
			}
			else {
				// ANK Only
				switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
					case 0:
						// Set Font Information
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
						break;
					case 1:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate, iStationIndex);
						
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
						break;
					default:
						break;
				}
			}
		}
		
		// Set To
		setPrinterSetting(iStationIndex);
	}
	
	/**
	 * Sets receipt property defaults in four passes. Capabilities come from the property-file
	 * fields, then 80 mm values are set, then values for the configured paper size overwrite them,
	 * then station defaults follow. Configured characters-per-line and line spacing, when present,
	 * are applied last and override the defaults.
	 */
	protected void initializeReceiptProperties() {
		// Properties Get
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		
		// Station Index Receipt
		int iStationIndex = 0;
		// Capability flags are copied unchanged from the property-file fields; updateProperties
		// later sets CapRecPapercut again from bit 0x1000 of the printer's flags.
		objProperties.setCapStn2Color(m_bPropCapStn2Color, iStationIndex);
		objProperties.setCapStnBarCode(m_bPropCapStnBarCode, iStationIndex);
		objProperties.setCapStnBitmap(m_bPropCapStnBitmap, iStationIndex);
		objProperties.setCapStnBold(m_bPropCapStnBold, iStationIndex);
		objProperties.setCapStnCartridgeSensor(m_iPropCapStnCartridgeSensor, iStationIndex);
		objProperties.setCapStnColor(m_iPropCapStnColor, iStationIndex);
		objProperties.setCapStnDhigh(m_bPropCapStnDhigh, iStationIndex);
		objProperties.setCapStnDwide(m_bPropCapStnDwide, iStationIndex);
		objProperties.setCapStnDwideDhigh(m_bPropCapStnDwideDhigh, iStationIndex);
		objProperties.setCapStnEmptySensor(m_bPropCapStnEmptySensor, iStationIndex);
		objProperties.setCapStnItalic(m_bPropCapStnItalic, iStationIndex);
		objProperties.setCapStnLeft90(m_bPropCapStnLeft90, iStationIndex);
		objProperties.setCapRecMarkFeed(m_iPropCapRecMarkFeed);
		objProperties.setCapStnNearEndSensor(m_bPropCapStnNearEndSensor, iStationIndex);
		objProperties.setCapRecPapercut(m_bPropCapRecPapercut);
		objProperties.setCapStnPresent(m_bPropCapStnPresent, iStationIndex);
		objProperties.setCapStnRight90(m_bPropCapStnRight90, iStationIndex);
		objProperties.setCapStnRotate180(m_bPropCapStnRotate180, iStationIndex);
		objProperties.setCapRecStamp(m_bPropCapRecStamp);
		objProperties.setCapStnUnderline(m_bPropCapStnUnderline, iStationIndex);
		objProperties.setCapStnPageMode(m_bPropCapStnPageMode, iStationIndex);
		
		// Rotation List
		objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		// Bar code and bitmap printing both accept all four rotations.
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		
		// These 80 mm values are provisional; the switch on the configured paper size below sets
		// the characters-per-line, list and width again.
		if (!m_bColumnEmulation){
			// Font A Chars
			objProperties.setStnLineChars(m_iPropRecLineCharsA80mm, iStationIndex);
			
			// Char List
			objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm, iStationIndex);
			
			// Line Width
			objProperties.setStnLineWidth(m_iPropPaparWidth80mm, iStationIndex);
		}else{
			// Font A Chars
			objProperties.setStnLineChars(m_iPropRecLineCharsA80mm_ColumnEmulate, iStationIndex);
			
			// Char List
			objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);
			// Line Width
			objProperties.setStnLineWidth(m_iPropPaparWidth80mm_ColumnEmulate, iStationIndex);			
		}
		
		// Set Other Information
		objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA, iStationIndex);
		// 0x1e is 30, the same spacing given to the station setting below.
		objProperties.setStnLineSpacing(0x1e, iStationIndex);
		objProperties.setStnSidewaysMaxChars(m_iPropRecSidewaysMaxChars80mm, iStationIndex);
		objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm, iStationIndex);
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
		// The lines-to-paper-cut value is the 80 mm one whatever the configured size.
		objProperties.setRecLinesToPaperCut(m_iPropRecLineToPaperCut80mm);
		
		int iPaperWidth = m_iPropPaparWidth80mm;
		int iPageModeHeight = m_iPropPageModeMaxHeight;
		int iCharactersPerLine = m_iPropRecLineCharsB80mm;
		if (!m_bColumnEmulation){
			// Without emulation only a configured 58 selects 58 mm values; 80, or a size that
			// failed to parse and kept its prior value, takes the 80 mm ones. The page mode height
			// stays the general maximum.
			switch (m_iXmlRecPaperSize) {
				case 58:
					// Char List and Width
					iCharactersPerLine = m_iPropRecLineCharsA58mm;
					objProperties.setStnLineChars(m_iPropRecLineCharsA58mm, iStationIndex);
					objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm, iStationIndex);
					objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm, iStationIndex);
					// Line Width
					iPaperWidth = m_iPropPaparWidth58mm;
					break;
				default:
					iCharactersPerLine = m_iPropRecLineCharsB80mm;
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mm, iStationIndex);
					objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm, iStationIndex);
					objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm, iStationIndex);
					
					// Line Width
					iPaperWidth = m_iPropPaparWidth80mm;
					break;
			}
		}else{
			// With emulation a configured 58 also switches the page mode height to the 58 mm
			// maximum read in setPropertyFileValue; every other size uses the general maximum.
			switch (m_iXmlRecPaperSize) {
				case 58:
					// Char List and Width
					iCharactersPerLine = m_iPropRecLineCharsA58mm_ColumnEmulate;
					objProperties.setStnLineChars(m_iPropRecLineCharsA58mm_ColumnEmulate, iStationIndex);
					objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm_ColumnEmulate, iStationIndex);

					objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm_ColumnEmulate, iStationIndex);
					
					// Line Width
					iPaperWidth = m_iPropPaparWidth58mm_ColumnEmulate;
					iPageModeHeight = m_iPropPageModeMaxHeight58mm;
					break;
				default:
					iCharactersPerLine = m_iPropRecLineCharsA80mm_ColumnEmulate;
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mm_ColumnEmulate, iStationIndex);
					objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);
					objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex);
					
					// Line Width
					iPaperWidth = m_iPropPaparWidth80mm_ColumnEmulate;
					iPageModeHeight = m_iPropPageModeMaxHeight;
					break;
			}
		}
		

		objProperties.setStnSidewaysMaxChars(m_iPropPaparWidth80mm, iStationIndex);
		// Width and page mode area come from the switch; for example a configured 58 with
		// emulation gives the emulated 58 mm width and the 58 mm page height.
		objProperties.setStnLineWidth(iPaperWidth, iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPaperWidth, iPageModeHeight), iStationIndex);
		
		// Station Setting
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		// The font index is reset to font A, alignment to -1, and the current sizes to the font A
		// ANK and JP sizes, emulated or not.
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		if(!m_bColumnEmulation){
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
		}else{
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA_ColumnEmulate);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA_ColumnEmulate);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA_ColumnEmulate);
		}

		// Control Register
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
		// Bit 0x40 is added to the supported functions without clearing other bits; peeler mode
		// then starts off, and updateCapRecMarkFeed and markFeed read that flag.
		m_iSupportFunction |= 0x40;
		
		// Peeler Mode
		m_bPeelerMode = false;
		
		// Set To
		setPrinterSetting(iStationIndex);
		
		// Line Character Setting Exist
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			// Characters Per Line
			iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			
			// Set Line Character to Property
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			
			// A failure of setLineChars is ignored, so the property keeps the configured count; a
			// non-numeric configured value has already thrown from parseInt, which nothing here
			// catches.
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			}
			catch (JposException ex) {
				// Dummy
			}
			
			// Font Type
			if (!m_bColumnEmulation){
				// The configured count decides the font. For configured size 80, a count equal to
				// the font A 80 mm value gives font index 0 and any other count gives 1; every
				// other size compares with the font A 58 mm value instead. Emulation uses the
				// _ColumnEmulate counts the same way.
				switch (m_iXmlRecPaperSize) {
					case 80:
						if (iCharactersPerLine == m_iPropRecLineCharsA80mm) {
							m_aobjStationSetting[iStationIndex].setFontIndex(0);
						}
						else {
							m_aobjStationSetting[iStationIndex].setFontIndex(1);
						}
						break;
					default:
						if (iCharactersPerLine == m_iPropRecLineCharsA58mm) {
							m_aobjStationSetting[iStationIndex].setFontIndex(0);
						}
						else {
							m_aobjStationSetting[iStationIndex].setFontIndex(1);
						}
						break;
				}
			}else{
				switch (m_iXmlRecPaperSize) {
					case 80:
						if (iCharactersPerLine == m_iPropRecLineCharsA80mm_ColumnEmulate) {
							m_aobjStationSetting[iStationIndex].setFontIndex(0);
						}
						else {
							m_aobjStationSetting[iStationIndex].setFontIndex(1);
						}
						break;
					default:
						if (iCharactersPerLine == m_iPropRecLineCharsA58mm_ColumnEmulate) {
							m_aobjStationSetting[iStationIndex].setFontIndex(0);
						}
						else {
							m_aobjStationSetting[iStationIndex].setFontIndex(1);
						}
						break;
				}
			}
		}
		
		// Line Spacing Setting
		if (m_iXmlRecLineSpacing != -1) {
			// Receipt Line Spacing
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			
			// Set Spacing to Property
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			
			// A value of -1 means no line spacing was configured. The property is set before the
			// device call, so a failed setLineSpacing leaves the property holding the configured
			// value.
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			}
			catch (JposException ex) {
				// Dummy Exception
			}
		}
	}

	/**
	 * Update Setting Using Command 
	 * @throws JposException jpos exception 
	 */
	protected void updateUsingCommand() throws JposException {
		// Without UTF-8, rebuilds font A and B information from the printer's language type in
		// device setting slot 2 and installs it in the capability structure; with UTF-8 only the
		// code-page handoff at the end runs.
		if (!m_bPropSupportUTF8) {
			// Kanji Font Number
			int iKanjiFontNumber = 0;
			
			// Station Index
			int iStationIndex = 0;
			
			// Language Type
			Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
			
			try {
				// The kanji font command is registered once here and again in each branch below,
				// each time ignoring any exception.
				m_aobjCommandSetter[0].setCommandKanjiFont("");
			} catch (Exception ex) {
				// Dummy Exception
			}
			
			// CapabilityStruct Settings
			// Font A Setting
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			objFontA.setFontType(0);
			objFontA.setWidth(m_iPropCharacterWidthANKFontA);
			// Only the font A width switches to the emulated value; font A height and all of font
			// B keep the normal sizes.
			if (m_bColumnEmulation) {
				objFontA.setWidth(m_iPropCharacterWidthANKFontA_ColumnEmulate);
			}
			objFontA.setHeight(m_iPropCharacterHeightANKFontA);
			objFontA.setUnit(0);
			
			// Font Setting
			CharacterInformationStruct objFontB = new CharacterInformationStruct();
			objFontB.setFontType(1);
			objFontB.setWidth(m_iPropCharacterWidthANKFontB);
			objFontB.setHeight(m_iPropCharacterHeightANKFontB);
			objFontB.setUnit(0);			
			
			// Language type 2 gives JP sizes and kanji font number 2. Type 4 gives TC font A sizes
			// and 16 gives SC font A sizes for both fonts, each with number 1. Type 1 or anything
			// else adds no kanji sizes and leaves the number at 0.
			if (!m_bColumnEmulation){
				// Date Structures to Capability
				if (objLanguageType.intValue() == 1) {
					try {
						m_aobjCommandSetter[0].setCommandKanjiFont("");
					} catch (Exception ex) {
						// Dummy Exception
					}
				}
				else if (objLanguageType.intValue() == 2) {
					try {
						m_aobjCommandSetter[0].setCommandKanjiFont("");
					} catch (Exception ex) {
						// Dummy Exception
					}
					
					// Set Kanji Font Number
					iKanjiFontNumber = 2;
	
					// Font A Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
					objFontA.setKanjiUnit(0);
					
					// Font Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB);
					objFontB.setKanjiUnit(0);			
				}
				else if (objLanguageType.intValue() == 4) {
					try {
						m_aobjCommandSetter[0].setCommandKanjiFont("");
					} catch (Exception ex) {
						// Dummy Exception
					}
	
					// Kanji Font Number
					iKanjiFontNumber = 1;
	
					// Font A Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontA.setKanjiUnit(0);
	
					// Font B Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontB.setKanjiUnit(0);					
				}
				else if (objLanguageType.intValue() == 16) {
					try {
						m_aobjCommandSetter[0].setCommandKanjiFont("");
					} catch (Exception ex) {
						// Dummy Exception
					}
	
					// Kanji Font Number
					iKanjiFontNumber = 1;
	
					// Font A Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontA.setKanjiUnit(0);
					
					// Font B Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontB.setKanjiUnit(0);			
				}else {
					try {
						m_aobjCommandSetter[0].setCommandKanjiFont("");
					} catch (Exception ex) {
						// Dummy Exception
					}
				}
			}else{
				if (objLanguageType.intValue() == 1) {
					try {
						m_aobjCommandSetter[0].setCommandKanjiFont("");
					} catch (Exception ex) {
						// Dummy Exception
					}
				}
				else if (objLanguageType.intValue() == 2) {
					try {
						m_aobjCommandSetter[0].setCommandKanjiFont("");
					} catch (Exception ex) {
						// Dummy Exception
					}
					
					// Set Kanji Font Number
					iKanjiFontNumber = 2;
	
					// Font A Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);
					
					// Font Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
					objFontB.setKanjiUnit(0);			
				}
				else if (objLanguageType.intValue() == 4) {
					try {
						m_aobjCommandSetter[0].setCommandKanjiFont("");
					} catch (Exception ex) {
						// Dummy Exception
					}
	
					// Kanji Font Number
					iKanjiFontNumber = 1;
	
					// Font A Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);
	
					// Font B Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontA_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontA_ColumnEmulate);
					objFontB.setKanjiUnit(0);					
				}
				else if (objLanguageType.intValue() == 16) {
					try {
						m_aobjCommandSetter[0].setCommandKanjiFont("");
					} catch (Exception ex) {
						// Dummy Exception
					}
	
					// Kanji Font Number
					iKanjiFontNumber = 1;
	
					// Font A Setting
					objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
					objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
					objFontA.setKanjiUnit(0);
					
					// Font B Setting
					objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA_ColumnEmulate);
					objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA_ColumnEmulate);
					objFontB.setKanjiUnit(0);			
				}else {
					try {
						m_aobjCommandSetter[0].setCommandKanjiFont("");
					} catch (Exception ex) {
						// Dummy Exception
					}
				}			
			}
			
			// Set Font Information
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			// Font B is stored next; the kanji font number, 0 when no two-byte sizes applied, goes
			// in after both fonts, and setDeviceCapability then passes the rebuilt structure to
			// the command setter.
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

			// Set Kanji Font Number
			m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);
			
			// Set To Common Service
			m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		}
		
		// Extention Font: pass the valid character information to the UnicodeByteArray module
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		// The code-page list handed to UnicodeByteArray is the flexible-only code pages of station
		// 0 with 255 appended as the last entry; for example {932, 949} becomes {932, 949, 255},
		// and with no such pages the list is just {255}.
		int[] aiOutofTargetCodePagesCommand = null;
		int i = 0;
		if (aiOutofTargetCodePages != null) {
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];
			for (i = 0; i < aiOutofTargetCodePages.length; i++) {
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		} else {
			aiOutofTargetCodePagesCommand = new int[1];
		}
		aiOutofTargetCodePagesCommand[(aiOutofTargetCodePagesCommand.length - 1)] = 255;

		// This handoff runs both with and without UTF-8.
		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), aiOutofTargetCodePagesCommand);
	}

	/**
	 * Receipt Image Command Setting 
	 */
	protected void createImageCommandStruct() {
		// Command Info Struct
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		// The list holds three entries when m_objNVControl exists and two otherwise. iIndex
		// advances only when an entry is stored, so every slot is filled: the entry with command
		// type 802 first when present, then 257, then 34.
		if (m_objNVControl == null) {
			// Command Info
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}
		
		// Index
		int iIndex = 0;
		
		// Command Class
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();
		
		// Command Not null
		if (m_objNVControl != null) {
			// Command Set
			objCommandStruct.setCommandType(802);
			// When m_objNVControl exists, its entry comes first and sets a bitmap, upright or
			// sideways, without printing it.
			objCommandStruct.setFunctionType(368);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			
			// Recpt Command Info
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}
		
		// Set Bitmap Info
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		
		// Set
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

        // Recpt Command Info
		aobjRecCommandInfo[iIndex++] = objCommandInfo;
		
		// Set Bitmap & Print Bitmap Info
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		
		// Set
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		// Only this last entry prints as well as sets the bitmap, and only it gets a maximum
		// command height.
		objCommandStruct.setMaxCommandHeight(1662);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		
        // Rcpt Command Info
		aobjRecCommandInfo[iIndex++] = objCommandInfo;
		
		// Create Info
		m_objImageCommandControl.setIndependedStation(false);
		// The list is registered for station 0 as not independent, and the download memory size
		// below is 512 * 3 = 1536.
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		
		// Memory Size
		m_objImageCommandControl.setDownloadMemorySize(512 * 3);
	}

	/**
	 * Adjusts only command types with bit 0x20 set and bit 0x100 clear. Of the types created in
	 * createImageCommandStruct, 34 (0x22) qualifies. 257 (0x101) lacks 0x20 and 802 (0x322) has
	 * 0x100, so both are left alone.
	 */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct,
									 ImageDataStruct objDataStruct) {
		// Rotation Mode
		boolean bSideway = (iRotateMode == PTR_RP_RIGHT90) || (iRotateMode == PTR_RP_LEFT90);
		
		// Command Type
		int iCommandType = objCommandStruct.getCommandType();
		
		if (((iCommandType & 0x20) == 0x20) && ((iCommandType & 0x100) != 0x100)) {
			// Image Size
			int iImageSize = 512;
			
			// DMA adjusting is enabled only for upright or 180-degree images on a non-zero port
			// type. The maximum command height is then 512 divided by the number of colours, for
			// example 256 for two colours.
			if (!bSideway && (m_iXmlPortType != 0)) {
				// DMA Adjusting
				objDataStruct.setAdjustingWithDMA(true);
			}
			
			// Adjusting Size
			objCommandStruct.setMaxCommandHeight(iImageSize / objDataStruct.getColor().length);
		}
	}

	/**
	 * Direct IO Method 
	 * @param iCommand Direct Io Command Type
	 * @param aiData Int Data
	 * @param object Object Data
	 * @throws JposException Jpos Exception
	 */
	public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException {
		// Open, Claim Check
		checkOpenClaimEnable();
		
		// Direct IO Command
		switch (iCommand) {
			case 600:
				// Check Input Parameter
				if ((aiData == null) || (aiData.length != 1)) {
					// Command 600 takes exactly one int between 0x30 and 0x3A inclusive; a null
					// array, another length or an out-of-range value fails with JPOS_E_ILLEGAL and
					// extended code 1004 before any state check.
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}
				
				// Input Parameter Checking
				if ((aiData[0] < 0x30) || (aiData[0] > 0x3A)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}
				
				// Command
				byte[] abyCommand = null;
				abyCommand = new byte[]{};
				abyCommand[6] = (byte) aiData[0];
				
				// Executable State Check
				try {
					// With offline command execution enabled, the state check uses condition -1
					// instead of 0; state errors become JPOS exceptions through
					// m_objUPOSExceptionCreator.
					if (!m_bOfflineCommandExecute) {
						// Condition Checking
						m_objConfirmState.confirmCondition(0);
					}
					else {
						// Condition Checking
						m_objConfirmState.confirmCondition(-1);
					}
				}
				catch (IllegalParameterException ex) {
					throw new JposException(-1, 0, ex.getMessage(), ex);
				}
				catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				
				// Send
				sendOutputCommand(abyCommand, 1, true, false);
				break;
			// Command 610 returns a bit mask in aiData[0]. Battery state 0 sets 0x10, codes 1017
			// to 1020 set 0x08 down to 0x01, and 1210 to 1212 set 0x80 down to 0x20. Power supply
			// 1015 adds 0x100 and 1016 adds 0x200. For example 1018 with 1016 gives 0x204 (516);
			// unknown codes add nothing.
			case 610:
				// Check Input Parameter
				if ((aiData == null) || (aiData.length != 1)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}
				
				// Int Data
				int iBatteryState = 0;
				
				// Battery State Setting
				switch (m_objConfirmState.getPrinterPropStruct().getBatteryState()) {
					case 0:
						iBatteryState = iBatteryState | 0x10;
						break;
					case 1017:
						iBatteryState = iBatteryState | 0x08;
						break;
					case 1018:
						iBatteryState = iBatteryState | 0x04;
						break;
					case 1019:
						iBatteryState = iBatteryState | 0x02;
						break;
					case 1020:
						iBatteryState = iBatteryState | 0x01;
						break;
					case 1210:
						iBatteryState = iBatteryState | 0x80;
						break;
					case 1211:
						iBatteryState = iBatteryState | 0x40;
						break;
					case 1212:
						iBatteryState = iBatteryState | 0x20;
						break;
					default:
						// Nothing
						break;
				}

				// Power
				switch (m_objConfirmState.getPrinterPropStruct().getPowerSupplyState()) {
					case 1015:
						iBatteryState = iBatteryState | 0x100;
						break;
					case 1016:
						iBatteryState = iBatteryState | 0x200;
						break;
					default:
						// Nothing
						break;
				}
				
				// Set To Data
				aiData[0] = iBatteryState;
				break;
			// Commands 711 and 710 read and write the paper layout; any other command goes to the
			// superclass.
			case 711:
				// Method Execute
				executeGetPaperLayout(object);
				break;
			case 710:
				// Method Execute
				executeSetPaperLayout(object);
				break;
			default:
				// Super Class Execute
				super.directIO(iCommand, aiData, object);
				break;
		}
	}
	
	/**
	 * Requires a one-element String[] and synchronous output. Clears the reply slot, checks the
	 * printer state and sends the non-dot layout query. It then waits until notifyPrinterResponse
	 * stores a reply, and writes the parsed text into the array's only element.
	 */
	protected void executeGetPaperLayout(Object objParam) throws JposException {
		// Parameter Type Checking
		if (!(objParam instanceof String[])) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		
		// String Array Checking
		if (((String[]) objParam).length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		
		// Async Mode
		boolean blAsync = ((PrinterCommonProperties) m_objProperties).getAsyncMode();
		
		// Async mode is refused with extended code 1005, since this call blocks until the reply
		// arrives.
		if (blAsync) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under asynchronous output.");
		}
		
		// Object
		Object objPosition = new Object();
		
		// Response Data
		m_abyPaperLayoutCheckResponse = null;
		
		// Command
		byte[] baLayoutCheckCommand = getLayoutCheckCommand(false);
		
		try {
			// Offline command execution selects condition -1 instead of 0, both for this check and
			// for each check while waiting.
			if (!m_bOfflineCommandExecute) {
				// Condition Checking
				m_objConfirmState.confirmCondition(0);
			}
			else {
				// Condition Checking
				m_objConfirmState.confirmCondition(-1);
			}
		}
		catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
		catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}
		
		// Send Output Command
		sendOutputCommand(baLayoutCheckCommand, 1,
						  true, true);
		
		// Wait
		synchronized (objPosition) {
			// objPosition is a new local object, so nothing else can notify it and wait(50) acts
			// as a 50 ms pause between checks. Each pass re-checks the printer state: error code
			// 2004 is tolerated and waiting continues, while any other state error ends the wait
			// with an exception. There is no time limit here; the loop ends only when the reply
			// arrives or a check throws.
			while (m_abyPaperLayoutCheckResponse == null) {
				try {
					if (!m_bOfflineCommandExecute) {
						// Condition Checking
						m_objConfirmState.confirmCondition(0);
					}
					else {
						// Condition Checking
						m_objConfirmState.confirmCondition(-1);
					}
				}
				catch (PrinterStateException ex) {
					// Error Code
					int iErrorCode = ex.getErrorCode();
					
					if (iErrorCode != 2004) {
						throw m_objUPOSExceptionCreator.createJposException(ex, false);
					}
				}
				catch (IllegalParameterException ex) {
					throw new JposException(-1, 0, ex.getMessage(), ex);
				}
				
				try {
					// Wait
					objPosition.wait(50);
				}
				catch (InterruptedException ex) {
					// Dummy
				}
			}
		}
		
		// Response Analyze
		((String[]) objParam)[0] = analyzeLayoutData(m_abyPaperLayoutCheckResponse, false);
		// analyzeLayoutData also replaces m_objLayoutSetting, or clears it on a bad reply, so the
		// mark feed capability is refreshed from the new layout.
		updateCapRecMarkFeed();
	}
	
	/**
	 * Expects exactly seven comma-separated integers: the paper type, then Sa to Sf. They go into
	 * an eight-slot array whose last slot stays 0; it is converted but never stored. Any parse
	 * failure becomes JPOS_E_ILLEGAL with code 1004.
	 */
	protected void executeSetPaperLayout(Object objParam) throws JposException {
		// Parameter Type Checking
		if (!(objParam instanceof String)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		
		// Split Array
		String[] params = ((String) objParam).split(",");
		int[] iaTmplayout = new int[8];

		// String Array Checking
		if (params.length != 7) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		
		// Analyze
		try {
			for (int i = 0; i < params.length; i++){
				iaTmplayout[i] = Integer.parseInt(params[i]);
			}
		}
		catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		
		// Map Mode
		int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();

		int iStationIndex = 0;
		// PaperLayout Struct
		genericPaperLayoutStruct layout = new genericPaperLayoutStruct();
		
		// Unit Conversion
		if (iCurrentMapMode == 4) {
			// In map mode 4 each value after the paper type is divided by 10, rounding positive
			// values up and values below 1 away from zero: 285 gives 29, -55 gives -64/10 = -6,
			// and 0 gives -9/10 = 0.
			for ( int i=1; i < iaTmplayout.length; i++){
				if (iaTmplayout[i] < 1){
					iaTmplayout[i] = (iaTmplayout[i]-9) /10;
				}
				else{
					iaTmplayout[i] = (iaTmplayout[i]+9) /10;
				}
			}
		}
		else {
			// Other map modes convert to dots at the Y resolution, then to map mode 4, then add 9
			// and divide by 10; here the +9 applies to negative values too, so a converted -55
			// becomes -46/10 = -4.
			for ( int i=1; i < iaTmplayout.length; i++){
				iaTmplayout[i] = (UnitConversion.convertMapToDot(iaTmplayout[i], iCurrentMapMode, (m_objCapStruct.getPrintDpiY(iStationIndex))));
				iaTmplayout[i] = (UnitConversion.convertDotToMap(iaTmplayout[i], 4, (m_objCapStruct.getPrintDpiY(iStationIndex))));
			    iaTmplayout[i] = (iaTmplayout[i]+9) /10;
			}
		}
		// The paper type is stored unconverted, so it must already be a code that
		// isValidPaperLayout accepts, such as 48 or 51.
		layout.setPaperType(iaTmplayout[0]);
		layout.setLabelSa(iaTmplayout[1]);
		layout.setLabelSb(iaTmplayout[2]);
		layout.setLabelSc(iaTmplayout[3]);
		layout.setLabelSd(iaTmplayout[4]);
		layout.setLabelSe(iaTmplayout[5]);
		layout.setLabelSf(iaTmplayout[6]);
		
		// Layout Setting Checking
		if (!isValidPaperLayout(layout)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		
		// Page Mode Checking
		if ((m_aobjPageMode[iStationIndex] != null)
			&& (m_aobjPageMode[iStationIndex].isPageMode())) {
			// Layout changes are refused while station 0 is in page mode; this check comes after
			// validation, so invalid values are reported first.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
		}
		
		// Line Width
		layout.setLineWidth(((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStationIndex));
		
		// Command
		byte[] baLayoutCommand = getLayoutSettingCommand(layout);
		
		try {
			if (!m_bOfflineCommandExecute) {
				// Condition Checking
				m_objConfirmState.confirmCondition(0);
			}
			else {
				// Condition Checking
				m_objConfirmState.confirmCondition(-1);
			}
		}
		catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
		catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}		

		// The layout is sent only after the state check passes, and the command carries the
		// station's current line width set above.
		sendOutputCommand(baLayoutCommand, 1,
						  true, true);

		// Line Width
		int iNewLineWidth = 0;

		// Set Layout Setting
		m_objLayoutSetting = (genericPaperLayoutStruct) layout.clone();
		// m_objLayoutSetting receives a clone holding the converted values; updateProperties,
		// setInitInformation and updateCapRecMarkFeed read it from here on.
		updateCapRecMarkFeed();
	}
	
	/**
	 * Returns false for null. Paper type 48 needs Sa to Se all 0; types 49 and 50 and every
	 * unknown type are refused; type 51 is checked against the ranges and relations below. Any
	 * type that passes then needs an Sf of 580 or 800.
	 */
	protected boolean isValidPaperLayout(genericPaperLayoutStruct objStruct) {
		// Null Checking
		if (objStruct == null) {
			// False
			return false;
		}
		
		// Properties
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		
		// Type Checking
		switch (objStruct.getPaperType()) {
			case 48:
				if (objStruct.getLabelSa() != 0) {
					return false;
				}
				
				if (objStruct.getLabelSb() != 0) {
					return false;
				}
				
				if (objStruct.getLabelSc() != 0) {
					return false;
				}
				
				if (objStruct.getLabelSd() != 0) {
					return false;
				}
				
				if (objStruct.getLabelSe() != 0) {
					return false;
				}
				
				break;
			case 49:
				return false;
			case 50:
				return false;
			case 51:
				// For type 51, Sa is 0 or within 284 to 3100. Sb must lie in -72 to 3000 without a
				// paper cut capability, or in -56 to 3000 with one. Sc must lie in -153 to 50 or
				// in -137 to 50 the same way, and Sd and Se must be 0.
				if ((objStruct.getLabelSa() != 0)
					&& ((objStruct.getLabelSa() < 284)
						|| (objStruct.getLabelSa() > 3100))) {
					return false;
				}
				
				// The paper cut capability is set by updateProperties from the printer's flags, so
				// the accepted Sb and Sc minimums follow the printer that reported them.
				if (!objProperties.getCapRecPapercut()) {
					if ((objStruct.getLabelSb() < - 72)
						|| (objStruct.getLabelSb() > 3000)) {
						return false;
					}
				}
				else {
					if ((objStruct.getLabelSb() < - 56)
						|| (objStruct.getLabelSb() > 3000)) {
						return false;
					}
				}
				
				if (!objProperties.getCapRecPapercut()) {
					if ((objStruct.getLabelSc() < - 153)
						|| (objStruct.getLabelSc() > 50)) {
						return false;
					}
				}
				else {
					if ((objStruct.getLabelSc() < - 137)
						|| (objStruct.getLabelSc() > 50)) {
						return false;
					}
				}
				
				if (objStruct.getLabelSd() != 0) {
					return false;
				}
				
				if (objStruct.getLabelSe() != 0) {
					return false;
				}
				
				// A negative Sb needs a negative Sc with |Sc| more than |Sb| + 20, and a non-zero
				// Sa larger than |Sc|. For example Sb -30, Sc -60 and Sa 500 pass because 60 > 50
				// and 500 > 60, while Sc -45 fails.
				if (objStruct.getLabelSb() < 0) {
					if (objStruct.getLabelSc() < 0) {
						if (Math.abs(objStruct.getLabelSc()) <= Math.abs(objStruct.getLabelSb()) + 20) {
							return false;
						}
						if ((objStruct.getLabelSa() != 0) && (objStruct.getLabelSa() <= Math.abs(objStruct.getLabelSc()))) {
							return false;
						}
					}
					else {
						return false;
					}
				}
				else {

					// With Sb of 0 or more and Sc negative, Sb + |Sc| must exceed 20 and a
					// non-zero Sa must exceed that sum; for example Sb 10 with Sc -15 gives 25 and
					// passes.
					if (objStruct.getLabelSc() < 0) {
						if (Math.abs(objStruct.getLabelSc()) + Math.abs(objStruct.getLabelSb()) <= 20) {
							return false;
						}
						if ((objStruct.getLabelSa() != 0) && (objStruct.getLabelSa() <= objStruct.getLabelSb() + Math.abs(objStruct.getLabelSc()))) {
							return false;
						}
						
					}
					else {
						// With both non-negative, Sb must be at least Sc + 20 and a non-zero Sa at
						// least Sb; for example Sb 100 with Sc 90 fails because 100 < 110.
						if (objStruct.getLabelSb() < objStruct.getLabelSc() + 20) {
							return false;
						}
						if ((objStruct.getLabelSa() != 0) && (objStruct.getLabelSa() < objStruct.getLabelSb())) {
							return false;
						}
					}
				}
				break;
			default:
				return false;
		}
		
		// Sf is checked for every type that gets this far, that is 48 and 51.
		if ((objStruct.getLabelSf() != 580) && (objStruct.getLabelSf() != 800)){
			return false;
		}
		
		return true;
	}

	/**
	 * Derives CapRecMarkFeed from the held layout's paper type, treating no layout as type 48.
	 * Type 48 gives 0, 49 and 50 give 5 in peeler mode or 13 otherwise, 51 gives 10, and any other
	 * type leaves the capability unchanged.
	 */
	protected void updateCapRecMarkFeed() {
		// Paper Type
		int iPaperType = 48;
		
		if (m_objLayoutSetting != null) {
			iPaperType = m_objLayoutSetting.getPaperType();
		}
		
		// Properties
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		
		switch (iPaperType) {
			case 48:
				objProperties.setCapRecMarkFeed(0);
				break;
			case 49:
				if (m_bPeelerMode) {
					objProperties.setCapRecMarkFeed(5);
				}
				else {
					objProperties.setCapRecMarkFeed(13);
				}
				break;
			case 50:
				if (m_bPeelerMode) {
					objProperties.setCapRecMarkFeed(5);
				}
				else {
					objProperties.setCapRecMarkFeed(13);
				}
				break;
			case 51:
				objProperties.setCapRecMarkFeed(10);
				break;
			default:
				// Nothing
				break;
		}
	}

	/**
	 * Only peeler mode or mark feed types 4 and 8 are checked, and everything else returns at
	 * once. The query also runs only for synchronous output with no open transaction on station 0,
	 * since it waits for a reply inline.
	 */
	protected void checkLabelPosition(boolean bPeeler, int iType) throws JposException {
		if (!(bPeeler || (iType == 4)
			  || (iType == 8))) {
			return;
		}
		
		if (!getAsyncMode() && m_aobjTransactionPrint[0] == null) {
			// Position Response Data Initialize
			m_abyPositionResponse = null;
			
			// Check
			Object objPosition = new Object();
			
			// Position Response Command
			byte[] abyCommand = getPositionResponseCommand();
			
			// This state check always uses condition 0, whatever the offline execution flag.
			try {
				// Condition Checking
				m_objConfirmState.confirmCondition(0);
			}
			catch (IllegalParameterException ex) {
				throw new JposException(-1, 0, ex.getMessage(), ex);
			}
			catch (PrinterStateException ex) {
				throw m_objUPOSExceptionCreator.createJposException(ex, false);
			}
			
			// Command Send
			sendOutputCommand(abyCommand,
							  1,
							  true, true);
			
			// Wait
			long lStartTime = System.currentTimeMillis();
			// The wait polls every 50 ms on a local object that nothing notifies, and gives up
			// with JPOS_E_TIMEOUT once m_lXmlTransmitTimeout milliseconds have passed; state error
			// 2004 is tolerated. An interrupt restores the thread's interrupt flag and fails with
			// JPOS_E_FAILURE.
			synchronized (objPosition) {
				while (m_abyPositionResponse == null) {
					if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
						throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
					}
					try {
						// Condition Checking
						m_objConfirmState.confirmCondition(0);
					}
					catch (PrinterStateException ex) {
						// Error Code
						int iErrorCode = ex.getErrorCode();
						
						if (iErrorCode != 2004) {
							throw m_objUPOSExceptionCreator.createJposException(ex, false);
						}
					}
					catch (IllegalParameterException ex) {
						throw new JposException(-1, 0, ex.getMessage(), ex);
					}
					
					try {
						// Wait
						objPosition.wait(50);
					}
					catch (InterruptedException ex) {
						Thread.currentThread().interrupt();
						throw new JposException(JposConst.JPOS_E_FAILURE, "The wait for the position response was interrupted.", ex);
					}
				}
			}
			
			// Check
			boolean bFeedTOF = false;
			
			// Response Check
			switch (iType) {
				// Type 1 reads bit 0 of byte 2, type 4 bit 0 of byte 3, and type 8 bit 1 of byte
				// 3; a clear bit means the label is in place. For example a byte 3 of 0x42 passes
				// type 4 and fails type 8. Any other type, which reaches here only in peeler mode,
				// always fails.
				case 1:
					if ((m_abyPositionResponse[2] & 1) == 0) {
						bFeedTOF = true;
					}
					break;
				case 4:
					if ((m_abyPositionResponse[3] & 1) == 0) {
						bFeedTOF = true;
					}
					break;
				case 8:
					if ((m_abyPositionResponse[3] & 2) == 0) {
						bFeedTOF = true;
					}
					break;
				default:
					// False
					bFeedTOF = false;
					break;
			}
			
			// Data Initialize
			m_abyPositionResponse = null;
			
			// The reply is cleared before the result is acted on, so a later check never reuses
			// it.
			if (!bFeedTOF) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The position of the label form illegal.");
			}
		}
	}

	public void notifyPrinterResponse(PrinterResponseEvent event) {
		// Check
		if ((event == null)
			|| !m_objProperties.getDeviceEnabled()) {
			return;
		}
		
		// Get Response Data
		int iResponseType = event.getResponseType();
		
		// Case
		switch (iResponseType) {
			case 64:
				// Byte Array
				byte[] abyData = event.getResponseByteArray();
				
				// Replies are dropped while the device is disabled or the event is null. Type 64
				// replies are offered to the position check first and the layout check second; one
				// that matches neither, and every other type, goes to the superclass. The two
				// shapes cannot both match, since a position reply has exactly five bytes and a
				// layout reply at least six.
				if (checkPositionResponse(abyData)) {
					// Position Data
					m_abyPositionResponse = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyPositionResponse, 0, abyData.length);
				}
				else if (checkLayoutResponse(abyData)) {
					// Layout Data
					m_abyPaperLayoutCheckResponse = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyPaperLayoutCheckResponse, 0, abyData.length);
				}
				else {
					// Super Class Execute
					super.notifyPrinterResponse(event);
				}
				break;
			default:
				// Super Class Execute
				super.notifyPrinterResponse(event);
				break;
		}
	}
	
	protected boolean checkPositionResponse(byte[] abyData) {
		// A position reply is exactly five bytes: byte 0 is not examined, byte 1 must be 56, byte
		// 2 must lie within 0x40 to 0x47, byte 3 within 0x40 to 0x43, and byte 4 must be zero.
		if (abyData.length != 5) {
			// False
			return false;
		}
		
		if (abyData[1] != 56) {
			// False
			return false;
		}
		
		if ((abyData[2] < 0x40) || (abyData[2] > 0x47)) {
			// False
			return false;
		}
		
		if ((abyData[3] < 0x40) || (abyData[3] > 0x43)) {
			// False
			return false;
		}
		
		if (abyData[4] != 0) {
			// False
			return false;
		}
		
		// True
		return true;
	}
	
	protected boolean checkLayoutResponse(byte[] abyData) {
		// Too short for a layout response
		if (abyData == null || abyData.length < 6) {
			return false;
		}
		if (abyData[0] != 55 || abyData[1] != 75)
			// False
			return false;
		if (!(((abyData[2] == 56) && (abyData[3] == 48))
			  || ((abyData[2] == 54) && (abyData[3] == 52)))) {
			// False
			return false;
		}
		
		if (abyData[4] != 31) {
			return false;
		}
		
		if ((abyData[5] < 48) || (abyData[5] > 51)) {
			return false;
		}
		
		return true;
	}

	// MarkFeed
	public synchronized void markFeed(int iType) throws JposException {
		// Super Class Execute
		super.markFeed(iType);
		
		// The superclass markFeed runs first. A printer whose other-function flags have neither
		// bit of 0x300 set is then refused with code 1003; for example 0x1000 fails while 0x1100
		// passes.
		if ((m_objPrinterInit.getOtherFunction() & 0x300)
			== 0x0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		// Station
		int iStationIndex = 0;
		
		// In peeler mode a type 1 feed is refused while station 0 prints rotated by 90 degrees.
		if (m_bPeelerMode
			&& ((m_aobjRotatePrint[iStationIndex] != null)
				&& m_aobjRotatePrint[iStationIndex].isRotate90())
			&& iType == 1) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
		}
		
		// Label Position Check
		checkLabelPosition(m_bPeelerMode, iType);
		
		// Command
		byte[] abyCommand = getMarkFeedCommand(m_bPeelerMode, iType);
		
		// Start
		BasePrinterSetting objStart = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The start setting is marked buffered and the end clone unbuffered; in peeler mode the
		// end setting also waits for label removal.
		BasePrinterSetting objEnd = (BasePrinterSetting) objStart.clone();
		objStart.setBuffer(true);
		objEnd.setBuffer(false);
		
		if (m_bPeelerMode) {
			objEnd.setBecomeWaitRemoval(true);
		}
		
		// With no open transaction the command is sent at once, asynchronously when async mode is
		// on. Otherwise it is added to the transaction, except in peeler mode when that
		// transaction already waits for removal.
		if (m_aobjTransactionPrint[iStationIndex] == null) {
			// OutputDataStruct Data
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyCommand, objStart, objEnd, true);
			sendOutputData(objOutputData, getAsyncMode(),
						   true, true);
		}
		else {
			if (m_bPeelerMode
				&& m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBecomeWaitRemoval()) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under transaction printing.");
			}
			
			addTransactionData(iStationIndex, abyCommand, objStart, objEnd);
		}
	}

	/**
	 * Builds the query sent by checkLabelPosition; its reply is recognised by
	 * checkPositionResponse.
	 */
	protected byte[] getPositionResponseCommand() {
		// Command
		ByteArray objArray = new ByteArray();
		objArray.append("");
		
		// Return
		return objArray.getBytes();
	}
	
	/**
	 * The final byte is 80 for the dot form and 64 otherwise; executeGetPaperLayout always asks
	 * for the non-dot form.
	 */
	protected byte[] getLayoutCheckCommand(boolean bDot) {
		ByteArray baLayoutCheckCommand = new ByteArray();
		baLayoutCheckCommand.append(new byte[]{});
		if (bDot) {
			baLayoutCheckCommand.append(80);
		}
		else {
			baLayoutCheckCommand.append(64);
		}
		
		return baLayoutCheckCommand.getBytes();
	}
	
	/**
	 * A null layout yields an empty array. Otherwise the parameter block is the paper type as one
	 * char, followed by Sa to Sf in decimal with each ending in ';', and then comes the line width
	 * in two bytes.
	 */
	protected byte[] getLayoutSettingCommand(genericPaperLayoutStruct objStruct) {
		if (objStruct == null) {
			return new byte[0];
		}
		
		ByteArray baCommand = new ByteArray();
		baCommand.append(new byte[]{});
		
		ByteArray objLayoutParameter = new ByteArray();
		objLayoutParameter.append((char) objStruct.getPaperType());
		
		char cSeparate = ';';
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSa()).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSb()).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSc()).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSd()).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSe()).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSf()).getBytes());
		objLayoutParameter.append(cSeparate);
		
		// The header byte at offset 3 is the parameter block length plus one; for Sa 500, Sb -3,
		// Sc -6, Sd 0, Se 0 and Sf 800, the decimal part alone is "500;-3;-6;0;0;800;", 18 bytes.
		baCommand.setAt(3, (byte) (objLayoutParameter.length() + 1));
		baCommand.append(objLayoutParameter.getBytes());
		
		ByteArray baWidth = new ByteArray();
		baWidth.append(new byte[]{});

		// The line width is written low byte first: 576 gives 64 and 2.
		baWidth.setAt(2, (byte) (objStruct.getLineWidth() % 256));
		baWidth.setAt(3, (byte) (objStruct.getLineWidth() / 256));
		baCommand.append(baWidth.getBytes());

		return baCommand.getBytes();
	}

	protected byte[] getMarkFeedCommand(boolean bPeeler, int iType) {
		byte[] abyCommand = null;
		// In peeler mode only types 1 and 4 have fixed commands, and any other type returns null;
		// outside peeler mode the command setter supplies the command for the type.
		if (bPeeler) {
			switch (iType) {
				case 1:
					abyCommand = new byte[]{};
					break;
				case 4:
					abyCommand = new byte[]{};
					break;
				default:
					// Nothing
					break;
			}
		}
		else {
			// Station Index
			int iStationIndex = 0;
			
			// Mark Feed Command
			abyCommand = m_aobjCommandSetter[iStationIndex].getCommandMarkFeed(iType);
		}
		
		// Return
		return abyCommand;
	}
	
	protected String analyzeLayoutData(byte[] baLayoutCheckCommand, boolean bDot) {
		// The bDot argument is overwritten, so callers cannot choose the form. A reply that fails
		// checkLayoutResponse clears m_objLayoutSetting and returns an empty string.
		bDot = false;
		
		String strReturn = "";
		
		if ((baLayoutCheckCommand != null) && checkLayoutResponse(baLayoutCheckCommand)) {
			if ((baLayoutCheckCommand[2] == 56) && (baLayoutCheckCommand[3] == 48)) {
				bDot = true;
			}
			else {
				bDot = false;
			}
			
			try {
				// The text starts at byte 5 and stops one byte before the end, so a 20-byte reply
				// yields 14 bytes, offsets 5 to 18.
				String strResponse = new String(baLayoutCheckCommand,
												5,
												baLayoutCheckCommand.length - 6,
												"UTF-8");
				String[] sa = strResponse.split(new String(""));
				int[] ia = new int[sa.length];
				int itmp = 0;
				int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
				int iStationIndex = 0;
				// The first field, the paper type, is kept as it is. The others are multiplied by
				// 10 in map mode 4, or converted from map mode 4 through dots into the current
				// mode, undoing the division in executeSetPaperLayout: a field of 29 becomes 290.
				for(int i = 0; i < sa.length; i++) {
					itmp = Integer.parseInt(sa[i]);
					if(i > 0) {
						if(iCurrentMapMode == 4) {
							itmp *= 10;
						}
						else {
							itmp = (UnitConversion.convertMapToDot(itmp * 10, 4, (m_objCapStruct.getPrintDpiY(iStationIndex))));
							itmp = (UnitConversion.convertDotToMap(itmp, iCurrentMapMode, (m_objCapStruct.getPrintDpiY(iStationIndex))));
						}
					}
					ia[i] = itmp;
				}
				m_objLayoutSetting = new genericPaperLayoutStruct();
				int iPaperType = 0;
				// Codes 0 to 3 become paper types 48 to 51; any other code clears the layout and
				// returns an empty string.
				switch (ia[0]) {
					case 0:
						iPaperType = 48;
						break;
					case 1:
						iPaperType = 49;
						break;
					case 2:
						iPaperType = 50;
						break;
					case 3:
						iPaperType = 51;
						break;
					default:
						m_objLayoutSetting = null;
						return strReturn;
				}
				m_objLayoutSetting.setPaperType(iPaperType);
				m_objLayoutSetting.setLabelSa(ia[1]);
				m_objLayoutSetting.setLabelSb(ia[2]);
				m_objLayoutSetting.setLabelSc(ia[3]);
				m_objLayoutSetting.setLabelSd(ia[4]);
				m_objLayoutSetting.setLabelSe(ia[5]);
				m_objLayoutSetting.setLabelSf(ia[6]);
				// The result is the paper type followed by every converted field, comma-separated,
				// such as "51,290,..."; fewer than seven fields, or a non-numeric one, throws
				// inside the try and ends with the layout cleared and an empty string.
				StringBuffer sb = new StringBuffer();
				sb.append(iPaperType);
				for(int i = 1; i < ia.length; i++) {
					sb.append(",");
					sb.append(ia[i]);
				}
				strReturn = sb.toString();
			}
			catch(Exception e) {
				m_objLayoutSetting = null;
				return "";
			}
		}
		else {
			m_objLayoutSetting = null;
		}
		return strReturn;
	}
	/**
	 * Delete Other Instance 
	 */
	protected void deleteOtherInstance() {
		// Super Class Execute
		super.deleteOtherInstance();
		
		// Layout Setting Null
		m_objLayoutSetting = null;
	}
}
