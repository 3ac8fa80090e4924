/*
 * Specializes the generic printer service for one receipt station (index 0) on 58 mm paper, with
 * five ANK fonts A to E and two-byte font sizes chosen by language type or code page. Setup reads
 * extra property-file keys, then fills the receipt properties, the device capabilities and an
 * all-empty command table. Font information is rebuilt later whenever the language, line height or
 * line chars change. The language type comes from device setting 2, from the XML two-byte setting,
 * or is fixed at 64 when UTF-8 is supported. Image command entries and directIO codes 600 and 610
 * are also defined here, and all other directIO codes go to the base class.
 */
package jp.co.calvanor.upos.generic.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * <P>This class is a specific module for P20II devices.</P>
 * <br>
 * <b>Implemented Interface</b><br>
 * This class implements UPOSPOSPrinterConst.
 * 
 */
public class P20IIService extends genericService implements UPOSPOSPrinterConst {

	///////////////////////////////////////////////////////////////////////////////////////////
	//		Variables
	///////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * <p>The response of the position acquisition command</p>
	 */
	protected byte[] m_abyPositionResponse = null;

	///////////////////////////////////////////////////////////////////////////////////////////
	//		Abstract Prototype Methods
	///////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * <p>Reads the hardware property values from the property file, and sets them into the model property class.</p>
	 *
	 * @exception JposException Means the exception has occurred when JavaPOS operated.
	 */
	@Override
	protected void setPropertyFileValue() throws JposException {
		// Any failure while reading keys is rethrown as a JposException with error code -1 and
		// only the message text, so the original exception is not kept as a cause. This includes a
		// JposException raised by the base class, because the catch takes every Exception.
		try {
			// Runs before the model-specific reads, so a failure in the base class ends the method
			// before any of the fields below are assigned.
			super.setPropertyFileValue();

			// Maximum page-mode height for 58 mm paper. Later code uses it as the page-mode area
			// height, the maximum page height capability, the cap on the page-mode image command
			// height, and the dividend for sideways character counts.
			m_iPropPageModeMaxHeight58mm = m_objEntry.getIntValue("PageModeMaxHeight58mm");

			// Fonts D and E get their own width, height and baseline values from the file here.
			// The font A, B and C values used elsewhere in this class are not read in this method.
			// A missing or non-numeric key ends up in the catch below.
			m_iPropCharacterWidthANKFontD = m_objEntry.getIntValue("CharacterWidthANKFontD");
			m_iPropCharacterHeightANKFontD = m_objEntry.getIntValue("CharacterHeightANKFontD");
			m_iPropBaseLineDotsANKFontD = m_objEntry.getIntValue("BaseLineDotsANKFontD");
			m_iPropCharacterWidthANKFontE = m_objEntry.getIntValue("CharacterWidthANKFontE");
			m_iPropCharacterHeightANKFontE = m_objEntry.getIntValue("CharacterHeightANKFontE");
			m_iPropBaseLineDotsANKFontE = m_objEntry.getIntValue("BaseLineDotsANKFontE");

			// Characters per line for fonts D and E on 58 mm paper. initializeReceiptProperties
			// compares a configured characters-per-line count against these to select font index 3
			// or 4.
			m_iPropRecLineCharsD58mm = m_objEntry.getIntValue("RecLineCharsD58mm");
			m_iPropRecLineCharsE58mm = m_objEntry.getIntValue("RecLineCharsE58mm");

		} catch (Exception ex) {
			throw new JposException(-1, 0, ex.getMessage());
		}

	}

	/**
	 * <P>Sets initialization information.</P>
	 */
	@Override
	public void setInitInformation() {
		// The base initialization runs first, so the entry written below is the last value stored
		// at device setting 6.
		super.setInitInformation();

		// Auto power off setting
		Integer objAutoPowerOff = new Integer(m_iXmlAutoPowerOff);
		// Device setting slot 6 receives the auto power off value that initializeServiceSetting
		// read from the entry. If that read failed, the field still holds whatever value it had
		// before.
		m_objPrinterInit.setDeviceSetting(6, objAutoPowerOff);
	}

	/**
	 * <P>Initialize the service private environment.</P>
	 * 
	 * @exception JposException Though this class cannot throw an exception, calls JposException occurred within own methods.
	 */
	@Override
	protected void initializeServiceSetting() throws JposException {
		super.initializeServiceSetting();

		// A missing or unreadable AutoPowerOff key is ignored by the empty catch, leaving
		// m_iXmlAutoPowerOff at its previous value instead of failing service initialization.
		try {
			m_iXmlAutoPowerOff = m_objEntry.getIntValue("AutoPowerOff");
		}
		catch(Exception e) {
		}

		// Extension-font setup runs last, after the base settings and the AutoPowerOff read.
		initializeSettingExtentionFont();

	}

	/**
	 * <p>Updates values of console properties.</p>
	 */
	@Override
	protected void updateProperties() {
		// When the flexible font replaces the built-in fonts on station 0, the extension-font
		// variant does all of the property work. None of the steps below run, including the
		// paper-cut line update at the end.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			updatePropertiesByExtentionFont();
			return;
		}
		// Every step below targets station index 0, the only station this class configures.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		Integer objLanguageType = null;

		// Language type 64 is used whenever UTF-8 support is on. Otherwise the value is read from
		// device setting 2 and cast to Integer, so that slot must hold an Integer.
		if(m_bPropSupportUTF8 == false){
			objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		}else{
			objLanguageType = 64;
		}
		// Given the early return above, the choice here turns on whether an extended code page is
		// available. Without one, the plain character-set properties are set; with one, the
		// extension-font variant is used with the same language type.
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == false && m_objExFontHelper.isExtendCodepageAvailable() == false)
		{
			setCharacterSetProperties(objLanguageType);
		}
		else
		{
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}

		//  Line Chars List
		objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm, iStationIndex);
		// Sideways max lines starts from the 58 mm property value. updateSidewaysMaxLines below
		// recomputes it once the line width and page-mode area have been stored.
		objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm, iStationIndex);

		//  Paper Line Width
		objProperties.setStnLineWidth(m_iPropPaparWidth58mm, iStationIndex);

		//  Page Height
		objProperties.setPageModeArea(new Dimension(m_iPropPaparWidth58mm, m_iPropPageModeMaxHeight58mm), iStationIndex);

		// The two sideways limits are recomputed only after the line width and page-mode area
		// above have been stored. Keep this order if more geometry settings are added.
		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);

		// The independent-properties value is passed to the printer setting unchanged. Together
		// with the buffer, typeface and escape-sequence resets, it forms the state that is then
		// cloned.
		long lIndependent = 1280L;

		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		// The clone is taken after all the resets above, so the device setting starts with the
		// values just placed on the printer setting.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

		m_objDeviceSetting.updateProperties(null);


		// Recomputes the lines-to-paper-cut value as the final step of the non-flexible path. The
		// flexible path returns before it reaches this call.
		updateRecLinesToPaperCut();
	}

	/**
	 * <p>Initialize Specific Property.</p>
	 */
	protected void initializePrintingProperties(){
		// Applies the XML-configured code page, characters per line, two-byte font and line
		// spacing on top of the defaults set by initializeReceiptProperties, which calls this
		// method as its last step.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		//  Character Set List
		if(m_iXmlDefaultCodePage != -1){
			// A configured default code page (anything but -1) is applied only if it appears in
			// the character set list. A value not in the list falls back to character set 997
			// instead of raising an error. For example, with a list of 932 and 437, a default of
			// 932 is kept while 1252 becomes 997.
			boolean bHit = false;
			// Linear scan of the list with an early break on the first equal entry. An empty list
			// leaves bHit false, which selects the fallback.
			for(int i = 0; i < objProperties.getCharacterSetList().length; i++){
				if(m_iXmlDefaultCodePage== objProperties.getCharacterSetList()[i]){
					bHit = true;
					break;
				}
			}
			if(bHit){
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}else{
				objProperties.setCharacterSet(997);
			}
		}

		//  Line Character Count
		if(m_strXmlRecCharactersPerLine.equals("")){
			// With no characters-per-line setting, the station starts on font index 2 (font C).
			// Its ANK width, height and baseline become current, and the JP font C sizes are the
			// two-byte sizes unless the language checks below replace them.
			m_aobjStationSetting[iStationIndex].setFontIndex(2);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC);

			objProperties.setStnLineChars(m_iPropRecLineCharsC58mm, iStationIndex);
			objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontC, iStationIndex);
			// Sideways max chars is the page-mode maximum height divided by the current ANK width,
			// using integer division. For example, a height of 400 dots with 12-dot wide
			// characters gives 33. A zero width from the property file would throw
			// ArithmeticException here.
			objProperties.setStnSidewaysMaxChars(m_iPropPageModeMaxHeight58mm / m_iPropCharacterWidthANKFontC, iStationIndex);
			// Without UTF-8, the XML two-byte setting picks the two-byte sizes: 1 keeps JP, 3
			// takes TC and 4 takes SC; 0 and any other value leave the JP sizes set just above.
			// With UTF-8, the default code page decides: 932 gives JP, 936 SC, 949 KO and 950 TC,
			// and other code pages keep JP.
			if(m_bPropSupportUTF8 == false){
				//  Double Byte Characters  Set
				if(m_iXmlTwoByteCharacter == 0){

				} else if(m_iXmlTwoByteCharacter == 1){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC);
				} else if(m_iXmlTwoByteCharacter == 3){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsTCFontA);
				} else if(m_iXmlTwoByteCharacter == 4){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
				}
			}else{
				// In this branch, code page 949 uses the KO font B sizes, as do the branches for
				// fonts D, E and B. Only the font A branch uses KO font A.
				if(m_iXmlDefaultCodePage == 932){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC);}
				else if(m_iXmlDefaultCodePage == 936){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
				}else if(m_iXmlDefaultCodePage == 949){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB);}
				else if(m_iXmlDefaultCodePage == 950){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsTCFontA);
				}

			}
		} else if(m_strXmlRecCharactersPerLine.equals("")){
			m_aobjStationSetting[iStationIndex].setFontIndex(0);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA);

			objProperties.setStnLineChars(m_iPropRecLineCharsA58mm, iStationIndex);
			objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA, iStationIndex);
			objProperties.setStnSidewaysMaxChars(m_iPropPageModeMaxHeight58mm / m_iPropCharacterWidthANKFontA, iStationIndex);

			if(m_bPropSupportUTF8 == false){
				//  Double Byte Characters  Set
				if(m_iXmlTwoByteCharacter == 0){

				} else if(m_iXmlTwoByteCharacter == 1){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA);
				} else if(m_iXmlTwoByteCharacter == 3){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsTCFontA);
				} else if(m_iXmlTwoByteCharacter == 4){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
				}
			}else{
				if(m_iXmlDefaultCodePage == 932){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA);}
				else if(m_iXmlDefaultCodePage == 936){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
				}else if(m_iXmlDefaultCodePage == 949){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontA);}
				else if(m_iXmlDefaultCodePage == 950){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsTCFontA);
				}

			}
		} else if(m_strXmlRecCharactersPerLine.equals("")){
			m_aobjStationSetting[iStationIndex].setFontIndex(3);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontD);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontD);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontD);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);

			objProperties.setStnLineChars(m_iPropRecLineCharsD58mm, iStationIndex);
			objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontD, iStationIndex);
			objProperties.setStnSidewaysMaxChars(m_iPropPageModeMaxHeight58mm / m_iPropCharacterWidthANKFontD, iStationIndex);
			if(m_bPropSupportUTF8 == false){
				//  Double Byte Characters  Set
				if(m_iXmlTwoByteCharacter == 0){

				} else if(m_iXmlTwoByteCharacter == 1){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);
				} else if(m_iXmlTwoByteCharacter == 3){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsTCFontA);
				} else if(m_iXmlTwoByteCharacter == 4){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
				}
			}else{
				if(m_iXmlDefaultCodePage == 932){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);}
				else if(m_iXmlDefaultCodePage == 936){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
				}else if(m_iXmlDefaultCodePage == 949){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB);}
				else if(m_iXmlDefaultCodePage == 950){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsTCFontA);
				}

			}
		} else if(m_strXmlRecCharactersPerLine.equals("")){
			m_aobjStationSetting[iStationIndex].setFontIndex(4);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontE);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontE);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontE);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC);

			objProperties.setStnLineChars(m_iPropRecLineCharsE58mm, iStationIndex);
			objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontE, iStationIndex);
			objProperties.setStnSidewaysMaxChars(m_iPropPageModeMaxHeight58mm / m_iPropCharacterWidthANKFontE, iStationIndex);
			if(m_bPropSupportUTF8 == false){
				//  Double Byte Characters  Set
				if(m_iXmlTwoByteCharacter == 0){

				} else if(m_iXmlTwoByteCharacter == 1){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC);
				} else if(m_iXmlTwoByteCharacter == 3){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsTCFontA);
				} else if(m_iXmlTwoByteCharacter == 4){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
				}
			}else{
				if(m_iXmlDefaultCodePage == 932){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC);}
				else if(m_iXmlDefaultCodePage == 936){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
				}else if(m_iXmlDefaultCodePage == 949){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB);}
				else if(m_iXmlDefaultCodePage == 950){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsTCFontA);
				}

			}
		} else {
			// A non-empty characters-per-line setting lands here and selects font index 1 (font B)
			// with its ANK and JP font B sizes. The line chars property gets the 58 mm font B
			// count, and sideways max chars is derived from the font B width in the same way as
			// above.
			m_aobjStationSetting[iStationIndex].setFontIndex(1);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);
			objProperties.setStnLineChars(m_iPropRecLineCharsB58mm, iStationIndex);
			objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex);
			objProperties.setStnSidewaysMaxChars(m_iPropPageModeMaxHeight58mm / m_iPropCharacterWidthANKFontB, iStationIndex);
			// The two-byte selection follows the same rules as the font C branch, with JP font B
			// in place of JP font C for the default, for setting 1 and for code page 932.
			if(m_bPropSupportUTF8 == false){
				//  Double Byte Characters  Set
				if(m_iXmlTwoByteCharacter == 0){

				} else if(m_iXmlTwoByteCharacter == 1){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);
				} else if(m_iXmlTwoByteCharacter == 3){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsTCFontA);
				} else if(m_iXmlTwoByteCharacter == 4){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
				}
			}else{
				if(m_iXmlDefaultCodePage == 932){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);}
				else if(m_iXmlDefaultCodePage == 936){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
				}else if(m_iXmlDefaultCodePage == 949){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB);}
				else if(m_iXmlDefaultCodePage == 950){
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthTCFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsTCFontA);
				}

			}
		}
		// Line Space
		if(m_iXmlRecLineSpacing != -1) {

			// A configured line spacing (anything but -1) is stored on the property first. If
			// setLineSpacing then rejects it, the exception is dropped and the property still
			// holds the configured value.
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);

			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);

				// Sideways max lines is recomputed only when setLineSpacing returns normally. When
				// it throws, this step is skipped.
				updateSidewaysMaxLines(iStationIndex);
			} catch(JposException e) {
			}
		}
	}

	/**
	 * <p>Sets the device capability from the service.</p>
	 */
	@Override
	protected void initializeRecUsingCommand() throws JposException {
		// Fills the capability struct for station 0, hands it to the command setter, clears the
		// command table, and finally applies the character-set properties for the derived kanji
		// type.
		int iStationIndex = 0;

		m_aobjStationSetting[iStationIndex].getFontIndex();

		// The default character size and baseline come from ANK font A, matching the font index 0
		// that initializeReceiptProperties starts the station on.
		m_objCapStruct.setDefaultCharHeight(m_iPropCharacterHeightANKFontA, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(m_iPropCharacterWidthANKFontA, iStationIndex);
		m_objCapStruct.setCapAlignment(m_bPropCapAlignment, iStationIndex);
		m_objCapStruct.setBaseLineDots(m_iPropBaseLineDotsANKFontA, iStationIndex);
		m_objCapStruct.setCapLeftMargin(m_bPropCapLeftMargin, iStationIndex);
		m_objCapStruct.setCapReverseVideo(m_bPropCapReverseVideo, iStationIndex);
		m_objCapStruct.setCapShading(m_bPropCapShading, iStationIndex);
		m_objCapStruct.setCutterType(m_iPropSupportSupportCutterFunction, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(m_iPropDistanceHeadToCutter, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		// Head type, a spacing range of 1 to 255, size multipliers up to 8, underline thickness up
		// to 2 and no reverse feed are fixed for this model. The kanji font number 3 set on the
		// next line is replaced below, except when the non-UTF-8 two-byte setting is 0 or a value
		// the branches do not handle. Every UTF-8 case replaces it.
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(3, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		m_objCapStruct.setPrintDpiX(m_iPropPrintDpiX, iStationIndex);
		m_objCapStruct.setPrintDpiY(m_iPropPrintDpiY, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		m_objCapStruct.setARPInstall(1, iStationIndex);
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		// The maximum page height capability uses the same 58 mm page-mode height that caps the
		// page-mode image command.
		int iMaxPageHeight = m_iPropPageModeMaxHeight58mm;
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		// Five font descriptions are built, with types 0 to 4 for fonts A to E. Each gets its ANK
		// size and SC font A as the starting kanji size, and the two-byte setting may then
		// overwrite the kanji sizes of all five.
		if(m_bPropSupportUTF8 == false){
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			objFontA.setFontType(0);
			objFontA.setWidth(m_iPropCharacterWidthANKFontA );
			objFontA.setHeight(m_iPropCharacterHeightANKFontA );
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA );
			objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA );
			objFontA.setKanjiUnit(0);

			CharacterInformationStruct objFontB = new CharacterInformationStruct();
			objFontB.setFontType(1);
			objFontB.setWidth(m_iPropCharacterWidthANKFontB );
			objFontB.setHeight(m_iPropCharacterHeightANKFontB );
			objFontB.setUnit(0);
			objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA );
			objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA );
			objFontB.setKanjiUnit(0);

			CharacterInformationStruct objFontC = new CharacterInformationStruct();
			objFontC.setFontType(2);
			objFontC.setWidth(m_iPropCharacterWidthANKFontC );
			objFontC.setHeight(m_iPropCharacterHeightANKFontC );
			objFontC.setUnit(0);
			objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontA );
			objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontA );
			objFontC.setKanjiUnit(0);

			CharacterInformationStruct objFontD = new CharacterInformationStruct();
			objFontD.setFontType(3);
			objFontD.setWidth(m_iPropCharacterWidthANKFontD );
			objFontD.setHeight(m_iPropCharacterHeightANKFontD );
			objFontD.setUnit(0);
			objFontD.setKanjiWidth(m_iPropCharacterWidthSCFontA );
			objFontD.setKanjiHeight(m_iPropCharacterHeightSCFontA );
			objFontD.setKanjiUnit(0);

			CharacterInformationStruct objFontE = new CharacterInformationStruct();
			objFontE.setFontType(4);
			objFontE.setWidth(m_iPropCharacterWidthANKFontE );
			objFontE.setHeight(m_iPropCharacterHeightANKFontE );
			objFontE.setUnit(0);
			objFontE.setKanjiWidth(m_iPropCharacterWidthSCFontA );
			objFontE.setKanjiHeight(m_iPropCharacterHeightSCFontA );
			objFontE.setKanjiUnit(0);

			// Setting 1 gives kanji font number 2 and JP sizes: font A takes JP A, fonts B and D
			// take JP B, and fonts C and E take JP C. Settings 3 and 4 give kanji font number 1
			// with TC or SC font A for every font. Setting 0 and other values keep the SC starting
			// sizes and kanji font number 3.
			if(m_iXmlTwoByteCharacter == 0){

			} else if(m_iXmlTwoByteCharacter == 1){
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);

				objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA );
				objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA );
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB );
				objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB );
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC );
				objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC );
				objFontC.setKanjiUnit(0);

				objFontD.setKanjiWidth(m_iPropCharacterWidthJPFontB );
				objFontD.setKanjiHeight(m_iPropCharacterHeightJPFontB );
				objFontD.setKanjiUnit(0);

				objFontE.setKanjiWidth(m_iPropCharacterWidthJPFontC );
				objFontE.setKanjiHeight(m_iPropCharacterHeightJPFontC );
				objFontE.setKanjiUnit(0);
			} else if(m_iXmlTwoByteCharacter == 3){
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

				objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA );
				objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA );
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontA );
				objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontA );
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontA );
				objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontA );
				objFontC.setKanjiUnit(0);

				objFontD.setKanjiWidth(m_iPropCharacterWidthTCFontA );
				objFontD.setKanjiHeight(m_iPropCharacterHeightTCFontA );
				objFontD.setKanjiUnit(0);

				objFontE.setKanjiWidth(m_iPropCharacterWidthTCFontA );
				objFontE.setKanjiHeight(m_iPropCharacterHeightTCFontA );
				objFontE.setKanjiUnit(0);
			} else if(m_iXmlTwoByteCharacter == 4){
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

				objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA );
				objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA );
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA );
				objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA );
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontA );
				objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontA );
				objFontC.setKanjiUnit(0);

				objFontD.setKanjiWidth(m_iPropCharacterWidthSCFontA );
				objFontD.setKanjiHeight(m_iPropCharacterHeightSCFontA );
				objFontD.setKanjiUnit(0);

				objFontE.setKanjiWidth(m_iPropCharacterWidthSCFontA );
				objFontE.setKanjiHeight(m_iPropCharacterHeightSCFontA );
				objFontE.setKanjiUnit(0);
			}

			// Fonts are registered by index 0 to 4 on station 0. These are the indexes that the
			// station font index and the search in setLineHeight refer to.
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
			m_objCapStruct.setFontInfo(objFontD, 3, iStationIndex);
			m_objCapStruct.setFontInfo(objFontE, 4, iStationIndex);
		}else{

			// Under UTF-8, fonts B to E start as clones of font A. Every field is then set again,
			// so their values are built the same way as in the non-UTF-8 path.
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			objFontA.setFontType(0);
			objFontA.setWidth(m_iPropCharacterWidthANKFontA );
			objFontA.setHeight(m_iPropCharacterHeightANKFontA );
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA );
			objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA );
			objFontA.setKanjiUnit(0);

			CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
			objFontB.setFontType(1);
			objFontB.setWidth(m_iPropCharacterWidthANKFontB );
			objFontB.setHeight(m_iPropCharacterHeightANKFontB );
			objFontB.setUnit(0);
			objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA );
			objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA );
			objFontB.setKanjiUnit(0);

			CharacterInformationStruct objFontC = (CharacterInformationStruct)objFontA.clone();
			objFontC.setFontType(2);
			objFontC.setWidth(m_iPropCharacterWidthANKFontC );
			objFontC.setHeight(m_iPropCharacterHeightANKFontC );
			objFontC.setUnit(0);
			objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontA );
			objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontA );
			objFontC.setKanjiUnit(0);

			CharacterInformationStruct objFontD = (CharacterInformationStruct)objFontA.clone();
			objFontD.setFontType(3);
			objFontD.setWidth(m_iPropCharacterWidthANKFontD );
			objFontD.setHeight(m_iPropCharacterHeightANKFontD );
			objFontD.setUnit(0);
			objFontD.setKanjiWidth(m_iPropCharacterWidthSCFontA );
			objFontD.setKanjiHeight(m_iPropCharacterHeightSCFontA );
			objFontD.setKanjiUnit(0);

			CharacterInformationStruct objFontE = (CharacterInformationStruct)objFontA.clone();
			objFontE.setFontType(4);
			objFontE.setWidth(m_iPropCharacterWidthANKFontE );
			objFontE.setHeight(m_iPropCharacterHeightANKFontE );
			objFontE.setUnit(0);
			objFontE.setKanjiWidth(m_iPropCharacterWidthSCFontA );
			objFontE.setKanjiHeight(m_iPropCharacterHeightSCFontA );
			objFontE.setKanjiUnit(0);

			// The default code page picks the kanji sizes. 932 gives kanji font number 2 with JP
			// sizes; 949 gives 2 with KO A for font A and KO B for the rest. Any other code page,
			// including 936 and 950, gives 1 with SC font A sizes.
			if(m_iXmlDefaultCodePage ==  932){
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);

				objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA );
				objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA );
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB );
				objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB );
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC );
				objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC );
				objFontC.setKanjiUnit(0);

				objFontD.setKanjiWidth(m_iPropCharacterWidthJPFontB );
				objFontD.setKanjiHeight(m_iPropCharacterHeightJPFontB );
				objFontD.setKanjiUnit(0);

				objFontE.setKanjiWidth(m_iPropCharacterWidthJPFontC );
				objFontE.setKanjiHeight(m_iPropCharacterHeightJPFontC );
				objFontE.setKanjiUnit(0);
			} else if(m_iXmlDefaultCodePage ==  949){
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);

				objFontA.setKanjiWidth(m_iPropCharacterWidthKOFontA );
				objFontA.setKanjiHeight(m_iPropCharacterHeightKOFontA );
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthKOFontB );
				objFontB.setKanjiHeight(m_iPropCharacterHeightKOFontB );
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthKOFontB );
				objFontC.setKanjiHeight(m_iPropCharacterHeightKOFontB );
				objFontC.setKanjiUnit(0);

				objFontD.setKanjiWidth(m_iPropCharacterWidthKOFontB );
				objFontD.setKanjiHeight(m_iPropCharacterHeightKOFontB );
				objFontD.setKanjiUnit(0);

				objFontE.setKanjiWidth(m_iPropCharacterWidthKOFontB );
				objFontE.setKanjiHeight(m_iPropCharacterHeightKOFontB );
				objFontE.setKanjiUnit(0);
			} else {
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

				objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA );
				objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA );
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA );
				objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA );
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontA );
				objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontA );
				objFontC.setKanjiUnit(0);

				objFontD.setKanjiWidth(m_iPropCharacterWidthSCFontA );
				objFontD.setKanjiHeight(m_iPropCharacterHeightSCFontA );
				objFontD.setKanjiUnit(0);

				objFontE.setKanjiWidth(m_iPropCharacterWidthSCFontA );
				objFontE.setKanjiHeight(m_iPropCharacterHeightSCFontA );
				objFontE.setKanjiUnit(0);
			}

			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
			m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
			m_objCapStruct.setFontInfo(objFontD, 3, iStationIndex);
			m_objCapStruct.setFontInfo(objFontE, 4, iStationIndex);
		}

		// When the flexible font replaces the built-in fonts, the struct returned by the helper
		// replaces the field before the command setter receives it. The setter is therefore handed
		// the updated struct.
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex))
		{
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		try {
			// It initializes all commands as they are not supported.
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
			// Page print is the only command given content, a form feed character. Every other
			// command here is set to an empty string.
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
			// The kanji font command is cleared only for two-byte setting 2 or under UTF-8. For
			// other settings, this method leaves it untouched.
			if((m_iXmlTwoByteCharacter == 2) || (m_bPropSupportUTF8)){
				m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			}

		} catch (IllegalParameterException ex) {
			// An IllegalParameterException from any setter skips the remaining assignments. It is
			// rethrown as a JposException with code -1, keeping the original as the cause.
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}

		// The kanji type uses the same mapping as the language type elsewhere in this class:
		// setting 1 gives 2, 2 gives 8, 3 gives 4, 4 gives 16, and anything else 1. UTF-8 always
		// gives 64. For example, a two-byte setting of 3 yields 4.
		int iKanjiType = 1;
		if(m_bPropSupportUTF8 == false){
			switch(m_iXmlTwoByteCharacter){
				case 1:iKanjiType = 2;break;
				case 2:iKanjiType = 8;break;
				case 3:iKanjiType = 4;break;
				case 4:iKanjiType = 16;break;
				default:iKanjiType = 1;break;
			}
		}else{
			iKanjiType = 64;
		}
		// updateProperties chooses between the plain and extension-font character-set methods, but
		// this path always calls the extension-font variant.
		setCharacterSetPropertiesByExtentionFont(iKanjiType);

	}

	/**
	 * <p>Sets the font property values from the device capability.</p>
	 */
	@Override
	protected void setRecCharcterFontInfo() {
		//for Extention Font
		if(m_objExFontHelper!= null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			// The null check lets this method run even when the helper has not been created. With
			// the flexible font active, the extension-font variant replaces everything below,
			// including the base class call.
			setRecCharcterFontInfoByExtentionFont();
			return;
		}

		// The base class sets its font information first. The station font sizes and line height
		// written below then replace those values for the current font index.
		super.setRecCharcterFontInfo();

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;

		// The language type starts at 1. It is read from device setting 2 when printer init
		// exists, and otherwise derived from the XML two-byte setting with the same mapping as
		// initializeRecUsingCommand. UTF-8 forces 64.
		int iLanguageType = 1;
			if(m_bPropSupportUTF8 == false){
				//   Double Byte Characters Set
				if(m_objPrinterInit!= null) {
					iLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
				} else {
					switch(m_iXmlTwoByteCharacter){
					case 1:iLanguageType = 2;break;
					case 2:iLanguageType = 8;break;
					case 3:iLanguageType = 4;break;
					case 4:iLanguageType = 16;break;
					default:iLanguageType = 1;break;
				   }
				}
			}else{
				iLanguageType = 64;
			}

		// The outer test separates Japanese (language 2, or 64 with character set 932), handled by
		// the final else with JP sizes, from all other types. Inside, 64 with 949 takes KO sizes,
		// and 4, 16, or 64 with 936 or 950 take SC font A sizes. The remaining types, such as 1 or
		// 8, change only the single-byte sizes. For example, 64 with 950 fails both the KO test
		// and the single-byte test, so it lands in the SC branch.
		if(iLanguageType != 2 && (iLanguageType != 64
				|| ((PrinterCommonProperties)m_objProperties).getCharacterSet() != 932)){
			if(iLanguageType == 64
					&& ((PrinterCommonProperties)m_objProperties).getCharacterSet() == 949){
				// Korean path: font A uses KO font A for its two-byte sizes, and fonts B to E use
				// KO font B. The station line height follows the ANK height of the current font.
				switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
					//  Font Type A
					case 0:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontA);
						break;

					//  Font Type B
					case 1:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB);
						break;

					//  Font Type C
					case 2:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontC, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB);
						break;

					//  Font Type D
					case 3:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontD, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontD);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontD);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontD);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB);
						break;

					//  Font Type E
					case 4:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontE, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontE);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontE);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontE);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontB);
						break;

					// An unknown font index leaves the line height and all sizes unchanged, here
					// and in the other switches of this method.
					default:
						break;
				}
			} else if(iLanguageType != 4 && iLanguageType != 16
					&& (iLanguageType != 64 || ((PrinterCommonProperties)m_objProperties).getCharacterSet() != 936)
					&& (iLanguageType != 64 || ((PrinterCommonProperties)m_objProperties).getCharacterSet() != 950)){
				// Single byte characters only
				switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
					//  Font Type A
					case 0:
						// Only single-byte metrics change in this switch. The two-byte sizes left
						// from earlier setup stay as they were.
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
						break;

					//  Font Type B
					case 1:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
						break;

					//  Font Type C
					case 2:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontC, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
						break;

					//  Font Type D
					case 3:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontD, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontD);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontD);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontD);
						break;

					//  Font Type E
					case 4:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontE, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontE);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontE);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontE);
						break;

					default:
						break;
				}
			} else {
				// Every font uses the SC font A two-byte sizes here, including the language 4 and
				// code page 950 cases.
				switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
					//  Font Type A
					case 0:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
						break;

					//  Font Type B
					case 1:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
						break;

					//  Font Type C
					case 2:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontC, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
						break;

					//  Font Type D
					case 3:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontD, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontD);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontD);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontD);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
						break;

					//  Font Type E
					case 4:
						objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontE, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontE);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontE);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontE);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontA);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontA);
						break;

					default:
						break;
				}
			}
		} else {
			// Japanese path: fonts A, B and C use JP A, B and C, while fonts D and E reuse JP B
			// and JP C. This is the same pairing used in the capability font descriptions.
			switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
				//  Font Type A
				case 0:
					objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA, iStationIndex);

					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA);
					break;

				//  Font Type B
				case 1:
					objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex);

					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);
					break;

				//  Font Type C
				case 2:
					objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontC, iStationIndex);

					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC);
					break;

				//  Font Type D
				case 3:
					objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontD, iStationIndex);

					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontD);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontD);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontD);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);
					break;

				//  Font Type E
				case 4:
					objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontE, iStationIndex);

					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontE);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontE);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontE);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontC);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontC);
					break;

				default:
					break;
			}

		}

		// Pushes the station settings to the printer setting once the font metrics are final.
		// Every path except the flexible-font early return reaches this call.
		setPrinterSetting(iStationIndex);
	}

	/**
	 * <p>Sets the Printer level property of the Receipt station.</p>
	 *
	 */
	@Override
	protected void initializeReceiptProperties() {
		// Sets the receipt capabilities from the model properties, then station defaults for font
		// A, then any XML characters-per-line and line spacing, and ends with
		// initializePrintingProperties.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;

		// Capability flags are copied from the model properties for station 0. The mark feed,
		// paper cut and stamp setters are receipt-only and take no station index.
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
		objProperties.setCapRecMarkFeed(m_iPropCapRecMarkFeed );
		objProperties.setCapStnNearEndSensor(m_bPropCapStnNearEndSensor, iStationIndex);
		objProperties.setCapRecPapercut(m_bPropCapRecPapercut );
		objProperties.setCapStnPresent(m_bPropCapStnPresent, iStationIndex);
		objProperties.setCapStnRight90(m_bPropCapStnRight90, iStationIndex);
		objProperties.setCapStnRotate180(m_bPropCapStnRotate180, iStationIndex);
		objProperties.setCapRecStamp(m_bPropCapRecStamp );
		objProperties.setCapStnUnderline(m_bPropCapStnUnderline, iStationIndex);
		objProperties.setCapStnPageMode(m_bPropCapStnPageMode, iStationIndex);

		// Barcodes and bitmaps both accept all four rotations: normal, right 90, left 90 and 180.
		objProperties.setStnBarCodeRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);

		// Runtime state starts as an unknown cartridge state with the primary colour, not empty,
		// and without letter quality.
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);

		// The initial line metrics are for font A on 58 mm paper, with a line spacing of 30.
		objProperties.setStnLineChars(m_iPropRecLineCharsA58mm, iStationIndex);
		objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm, iStationIndex);
		objProperties.setStnLineWidth(m_iPropPaparWidth58mm, iStationIndex);
		objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontA, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnSidewaysMaxChars(m_iPropRecSidewaysMaxChars58mm, iStationIndex);
		objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm, iStationIndex);


		// Page mode starts with a zero-sized print area and both positions at 0.
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// Lines to paper cut takes the 58 mm property value. updateProperties later calls
		// updateRecLinesToPaperCut.
		objProperties.setRecLinesToPaperCut(m_iPropRecLineToPaperCut58mm);


		int iPaperWidth = m_iPropPaparWidth58mm;
		int iPageModeHeight = m_iPropPageModeMaxHeight58mm;
		int iCharactersPerLine = m_iPropRecLineCharsA58mm;
		iCharactersPerLine = m_iPropRecLineCharsB58mm;
		objProperties.setStnLineChars(m_iPropRecLineCharsA58mm, iStationIndex);
		objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm, iStationIndex);
		objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm, iStationIndex);
		iPaperWidth = m_iPropPaparWidth58mm;
		objProperties.setStnSidewaysMaxChars(m_iPropPaparWidth58mm, iStationIndex);

			//  Receipt Width
		objProperties.setStnLineWidth(iPaperWidth, iStationIndex);

			//  Page Height
		objProperties.setPageModeArea(new Dimension(iPaperWidth, iPageModeHeight), iStationIndex);

		// Station defaults are font index 0 with ANK and JP font A metrics, alignment -1, no left
		// margin, letter quality 0, line height 24, line spacing 30 and normal rotation.
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontA);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontA);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontA);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontA);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontA);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontA);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// Adds a supported function flag
		m_iSupportFunction |= 0x40;

		// The initialization of a Printer setup
		setPrinterSetting(iStationIndex);

		// An XML characters-per-line value is read from its first two characters, so it must start
		// with two digits; for example, "42" gives 42. A one-character value throws
		// StringIndexOutOfBoundsException and a non-digit throws NumberFormatException, and
		// neither is caught here.
		if(!m_strXmlRecCharactersPerLine.equals("")){
			iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine.substring(0,2));
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			// On success, setLineChars rounds the count up to a listed value and stores that value
			// instead. If it throws, the exception is dropped and the unrounded value from the
			// line above stays on the property.
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch(JposException e) {

			}

			// The font index is then chosen by exact match of the parsed count against the 58 mm
			// counts for fonts A to E, in that order. A count equal to two fonts' counts picks the
			// earlier font. A count with no exact match, such as 40 against counts of 32 and 42,
			// falls back to font index 0.
			if(iCharactersPerLine == m_iPropRecLineCharsA58mm){
				m_aobjStationSetting[iStationIndex].setFontIndex(0);
			} else if(iCharactersPerLine == m_iPropRecLineCharsB58mm){
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			} else if(iCharactersPerLine == m_iPropRecLineCharsC58mm){
				m_aobjStationSetting[iStationIndex].setFontIndex(2);
			} else if(iCharactersPerLine == m_iPropRecLineCharsD58mm){
				m_aobjStationSetting[iStationIndex].setFontIndex(3);
			} else if(iCharactersPerLine == m_iPropRecLineCharsE58mm){
				m_aobjStationSetting[iStationIndex].setFontIndex(4);
			} else {
				m_aobjStationSetting[iStationIndex].setFontIndex(0);
			}

		}

		// Line Space
		if(m_iXmlRecLineSpacing != -1) {

			// A configured spacing is stored on the property first, and a rejected setLineSpacing
			// is ignored. No sideways recompute follows here; initializePrintingProperties, called
			// next, handles the same setting again.
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);

			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch(JposException e) {
			}
		}

		// Runs last, so the XML code page, characters-per-line and two-byte settings it applies
		// are set after the defaults above.
		initializePrintingProperties();
	}

	/**
	 * <p>Sets the device capability from the model property class,</p>
	 * <p>and create the command setter.</p>
	 */
	@Override
	protected void updateUsingCommand() throws JposException {
		// Rebuilds the five font descriptions with kanji sizes for the current language and stores
		// them, with the kanji font number, in the capability struct. It then passes the struct to
		// the command setter and enables the Unicode byte module with a code-page list.
		int iStationIndex = 0;

		int iLanguageType = 1;

		int iKanjiFontNumber = 0;

		//  Font Type A
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		// Each font starts with only its ANK size and unit. Kanji sizes are filled in below only
		// for languages that have two-byte fonts.
		objFontA.setFontType(0);
		objFontA.setWidth(m_iPropCharacterWidthANKFontA);
		objFontA.setHeight(m_iPropCharacterHeightANKFontA);
		objFontA.setUnit(0);

		//  Font Type B
		CharacterInformationStruct objFontB = new CharacterInformationStruct();
		objFontB.setFontType(1);
		objFontB.setWidth(m_iPropCharacterWidthANKFontB);
		objFontB.setHeight(m_iPropCharacterHeightANKFontB);
		objFontB.setUnit(0);

		//  Font Type C
		CharacterInformationStruct objFontC = new CharacterInformationStruct();
		objFontC.setFontType(2);
		objFontC.setWidth(m_iPropCharacterWidthANKFontC);
		objFontC.setHeight(m_iPropCharacterHeightANKFontC);
		objFontC.setUnit(0);

		//  Font Type D
		CharacterInformationStruct objFontD = new CharacterInformationStruct();
		objFontD.setFontType(3);
		objFontD.setWidth(m_iPropCharacterWidthANKFontD);
		objFontD.setHeight(m_iPropCharacterHeightANKFontD);
		objFontD.setUnit(0);

		//  Font Type E
		CharacterInformationStruct objFontE = new CharacterInformationStruct();
		objFontE.setFontType(4);
		objFontE.setWidth(m_iPropCharacterWidthANKFontE);
		objFontE.setHeight(m_iPropCharacterHeightANKFontE);
		objFontE.setUnit(0);

		if(m_bPropSupportUTF8 == false){
			try {
				// Without UTF-8, the language comes from device setting 2. Type 2 uses JP sizes,
				// while 4 and 16 use TC and SC font A sizes; type 1 and any other value set no
				// kanji sizes. Any exception in this block, such as a failed cast or a rejected
				// command, is swallowed, and the fonts keep the sizes set so far.
				iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

				if(iLanguageType == 1){
					m_aobjCommandSetter[0].setCommandKanjiFont("");
					m_objCapStruct.setKanjiFontNumber(0, iStationIndex);
				} else if(iLanguageType == 2){
					iKanjiFontNumber = 2;
					m_aobjCommandSetter[0].setCommandKanjiFont("");
					m_objCapStruct.setKanjiFontNumber(3, iStationIndex);

					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC);
					objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC);
					objFontC.setKanjiUnit(0);

					objFontD.setKanjiWidth(m_iPropCharacterWidthJPFontB);
					objFontD.setKanjiHeight(m_iPropCharacterHeightJPFontB);
					objFontD.setKanjiUnit(0);

					objFontE.setKanjiWidth(m_iPropCharacterWidthJPFontC);
					objFontE.setKanjiHeight(m_iPropCharacterHeightJPFontC);
					objFontE.setKanjiUnit(0);
				} else if(iLanguageType == 4){
					iKanjiFontNumber = 1;
					m_aobjCommandSetter[0].setCommandKanjiFont("");
					m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

					CharacterInformationStruct objFontInfo = null;
					for(int iKanjiIndex = 0; iKanjiIndex < 5; iKanjiIndex++) {
						objFontInfo = m_objCapStruct.getFontInfo(iKanjiIndex, iStationIndex);
						objFontInfo.setKanjiWidth(24);
						objFontInfo.setKanjiHeight(24);
						objFontInfo.setKanjiUnit(0);

						m_objCapStruct.setFontInfo(objFontInfo, iKanjiIndex, iStationIndex);
					}
					iKanjiFontNumber = 1;

					objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontC.setKanjiUnit(0);

					objFontD.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontD.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontD.setKanjiUnit(0);

					objFontE.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontE.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontE.setKanjiUnit(0);
				} else if(iLanguageType == 16){
					iKanjiFontNumber = 1;
					m_aobjCommandSetter[0].setCommandKanjiFont("");
					m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

					CharacterInformationStruct objFontInfo = null;
					for(int iKanjiIndex = 0; iKanjiIndex < 5; iKanjiIndex++) {
						objFontInfo = m_objCapStruct.getFontInfo(iKanjiIndex, iStationIndex);
						objFontInfo.setKanjiWidth(24);
						objFontInfo.setKanjiHeight(24);
						objFontInfo.setKanjiUnit(0);

						m_objCapStruct.setFontInfo(objFontInfo, iKanjiIndex, iStationIndex);
					}
					iKanjiFontNumber = 1;

					objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontC.setKanjiUnit(0);

					objFontD.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontD.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontD.setKanjiUnit(0);

					objFontE.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontE.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontE.setKanjiUnit(0);
				} else {
					m_aobjCommandSetter[0].setCommandKanjiFont("");
					m_objCapStruct.setKanjiFontNumber(0, iStationIndex);
				}
			} catch(Exception e) {
			}

		}else{
			// Under UTF-8, the character set property decides. 932 gives JP sizes, 949 KO (A for
			// font A, B for the rest), 950 TC font A and 936 SC font A. Any other set leaves the
			// kanji sizes unset and the kanji font number at 0.
			try {
				m_aobjCommandSetter[0].setCommandKanjiFont("");
				if(((PrinterCommonProperties)m_objProperties).getCharacterSet() == 932){
					iKanjiFontNumber = 2;
					m_objCapStruct.setKanjiFontNumber(3, iStationIndex);

					objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontB);
					objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontB);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontC);
					objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontC);
					objFontC.setKanjiUnit(0);

					objFontD.setKanjiWidth(m_iPropCharacterWidthJPFontB);
					objFontD.setKanjiHeight(m_iPropCharacterHeightJPFontB);
					objFontD.setKanjiUnit(0);

					objFontE.setKanjiWidth(m_iPropCharacterWidthJPFontC);
					objFontE.setKanjiHeight(m_iPropCharacterHeightJPFontC);
					objFontE.setKanjiUnit(0);
				}else if(((PrinterCommonProperties)m_objProperties).getCharacterSet() == 949){
					iKanjiFontNumber = 2;
					m_objCapStruct.setKanjiFontNumber(2, iStationIndex);

					objFontA.setKanjiWidth(m_iPropCharacterWidthKOFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightKOFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthKOFontB);
					objFontB.setKanjiHeight(m_iPropCharacterHeightKOFontB);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthKOFontB);
					objFontC.setKanjiHeight(m_iPropCharacterHeightKOFontB);
					objFontC.setKanjiUnit(0);

					objFontD.setKanjiWidth(m_iPropCharacterWidthKOFontB);
					objFontD.setKanjiHeight(m_iPropCharacterHeightKOFontB);
					objFontD.setKanjiUnit(0);

					objFontE.setKanjiWidth(m_iPropCharacterWidthKOFontB);
					objFontE.setKanjiHeight(m_iPropCharacterHeightKOFontB);
					objFontE.setKanjiUnit(0);
				}else if(((PrinterCommonProperties)m_objProperties).getCharacterSet() == 950){
					iKanjiFontNumber = 1;
					m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

					CharacterInformationStruct objFontInfo = null;
					for(int iKanjiIndex = 0; iKanjiIndex < 5; iKanjiIndex++) {
						objFontInfo = m_objCapStruct.getFontInfo(iKanjiIndex, iStationIndex);
						objFontInfo.setKanjiWidth(24);
						objFontInfo.setKanjiHeight(24);
						objFontInfo.setKanjiUnit(0);

						m_objCapStruct.setFontInfo(objFontInfo, iKanjiIndex, iStationIndex);
					}
					iKanjiFontNumber = 1;

					objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontC.setKanjiUnit(0);

					objFontD.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontD.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontD.setKanjiUnit(0);

					objFontE.setKanjiWidth(m_iPropCharacterWidthTCFontA);
					objFontE.setKanjiHeight(m_iPropCharacterHeightTCFontA);
					objFontE.setKanjiUnit(0);
				}else if(((PrinterCommonProperties)m_objProperties).getCharacterSet() == 936){
					iKanjiFontNumber = 1;
					m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

					CharacterInformationStruct objFontInfo = null;
					for(int iKanjiIndex = 0; iKanjiIndex < 5; iKanjiIndex++) {
						objFontInfo = m_objCapStruct.getFontInfo(iKanjiIndex, iStationIndex);
						objFontInfo.setKanjiWidth(24);
						objFontInfo.setKanjiHeight(24);
						objFontInfo.setKanjiUnit(0);

						m_objCapStruct.setFontInfo(objFontInfo, iKanjiIndex, iStationIndex);
					}
					iKanjiFontNumber = 1;

					objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontA.setKanjiUnit(0);

					objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontB.setKanjiUnit(0);

					objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontC.setKanjiUnit(0);

					objFontD.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontD.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontD.setKanjiUnit(0);

					objFontE.setKanjiWidth(m_iPropCharacterWidthSCFontA);
					objFontE.setKanjiHeight(m_iPropCharacterHeightSCFontA);
					objFontE.setKanjiUnit(0);
				}else {
					m_objCapStruct.setKanjiFontNumber(0, iStationIndex);
				}
			} catch(Exception e) {
			}

		}
		// The locally built fonts are stored at indexes 0 to 4 after the language branches, so
		// they are the entries the command setter receives.
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
		m_objCapStruct.setFontInfo(objFontD, 3, iStationIndex);
		m_objCapStruct.setFontInfo(objFontE, 4, iStationIndex);

		// The kanji font number stored last is iKanjiFontNumber: 2 for JP and KO, 1 for TC and SC,
		// and 0 otherwise or when the block above threw before assigning it. For example, language
		// type 2 ends with 2.
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);

		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// Code pages handled only by the flexible font, plus a dummy entry
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] aiOutofTargetCodePagesCommand = null;
		// The list handed to the Unicode module is the flexible-only code pages with one more
		// slot, which is then set to 255. For example, two code pages become a three-element array
		// ending in 255, and a null result becomes a single-element array holding 255.
		if(aiOutofTargetCodePages != null)
		{
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];
			for(int iIndex = 0; iIndex < aiOutofTargetCodePages.length; iIndex++)
			{
				aiOutofTargetCodePagesCommand[iIndex] = aiOutofTargetCodePages[iIndex];
			}
		}
		else
			aiOutofTargetCodePagesCommand = new int[1];

		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 255;	//for dummy
		// Enables Unicode byte conversion with the device info file name, the helper's extended
		// blank set and the array built above. This runs after the capability struct has been
		// handed to the setter.
		UnicodeByteArray.EnabledModule(
				getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), aiOutofTargetCodePagesCommand);
	}
	/**
	 * <p>Creates the ImageCommandStruct.</p>
	 */
	@Override
	protected void createImageCommandStruct() {
		// The array holds three entries when NV control exists and two otherwise. iIndex fills it
		// in order: the NV entry when present, then the command type 257 entry, then the page-mode
		// entry.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];

		if(m_objNVControl == null) {
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}
		int iIndex = 0;

		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		if(m_objNVControl != null) {
			// Command type 802 is registered for normal and sideways output with bitmap setup but
			// no direct print. Its function type stored last is 323.
			objCommandStruct.setCommandType(802);
			objCommandStruct.setFunctionType(368);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			objCommandStruct.setFunctionType(323);


			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);

			objCommandInfo.setImageCommandStruct(objCommandStruct);

			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// Command type 257 has no function type set. It supports normal and sideways setup only,
		// without direct bitmap print.
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);

		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Page Mode
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// The page-mode entry (command type 34, function type 368) is the only one with print
		// bitmap enabled. Its command height is capped at the 58 mm page-mode maximum height.
		objCommandStruct.setCommandType(34);
		objCommandStruct.setFunctionType(368);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(m_iPropPageModeMaxHeight58mm);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);

		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Image commands are shared on station 0 rather than set up per station, with a download
		// memory size of 1536.
		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * <p>Adjusts the image data struct according to the printer name.</p>
	 *
	 * @param iStationIndex a station for print an image using the image command
	 * @param iRotateMode a rotation mode for print an image using the image command
	 * @param objCommandStruct an ImageCommandStruct object for print an image using the image command
	 * @param objDataStruct an ImageDataStruct object for print an image using the image command
	 */
	@Override
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct,
			ImageDataStruct objDataStruct) {
		// Only right 90 and left 90 count as sideways; normal and 180 rotations do not.
		boolean bSideway = (iRotateMode == PTR_RP_RIGHT90
				|| iRotateMode == PTR_RP_LEFT90);

		int iCommandType = objCommandStruct.getCommandType();

		// Adjustment applies only when bit 0x20 of the command type is set and bit 0x100 is clear.
		// Of the types registered in createImageCommandStruct, 34 (0x22) qualifies. 257 (0x101)
		// lacks bit 0x20, and 802 (0x322) has bit 0x100 set.
		if (((iCommandType & 0x20) == 32)
				&& ((iCommandType & 0x100) != 256)) {

			int iImageSize = 512;
			// DMA adjustment is requested only for non-sideways output on a port type other than
			// 0.
			if (!bSideway && m_iXmlPortType != 0) {
				objDataStruct.setAdjustingWithDMA(true);
			}

			// The 512 budget is divided by the number of colours, so one colour allows a command
			// height of 512 and two colours allow 256. The colour array must not be empty, or the
			// division fails.
			objCommandStruct.setMaxCommandHeight(iImageSize / objDataStruct.getColor().length);
		}
	}

	/**
	 * <p>Executes the printer-dependent commands(directIO).</p>
	 * <p>A case other than the following, it is addressed in a base class's method.</p>
	 * <br><br>
	 * <b>NormalOutputCommand : 600</b><br>
	 * A normal output command is sent.<br>
	 * <br>
	 * <b>GetBatteryInformation : 610</b><br>
	 * The battery charge state and a current power supply state can be acquired.<br>
	 * < second parameter > The output: A current power supply state and a battery state are reported.<br>
	 * <br>
	 * The corresponding bit of each state becomes 1 respectively.<br>
	 * Battery states (BatteryState field in the PrinterPropertyStruct class)<br>
	 *  0x01 to 0x80<br>
	 *  
	 * Power Supply State (PowerSupplyState field in the PrinterPropertyStruct class)<br>
	 *  0x100, 0x200<br>
	 * < Exception > JPOS_E_ILLEGAL; The second argument is invalid.<br>
	 * <br>
	 * @param iCommand        a command for the DirectIO method
	 * @param aiData          an int array of data for the first argument in the DirectIO method.<BR>
	 *                        This data differs according to functions.
	 * @param object          an Object of data for the third argument in the DirectIO method.<BR>
	 *                        This data differs according to functions.
	 * @exception JposException when the argument is invalid or the command cannot be executed
	 */
	@Override
	synchronized public void directIO(int iCommand, int[] aiData, Object object) throws JposException {
		//Is check if the device is opened or claimed?
		checkOpenClaimEnable();

		//According to Command
		switch (iCommand) {
			// Code 600 accepts exactly one value, from 0x30 to 0x3A inclusive, in the first
			// argument. Anything else, including null, fails with JPOS_E_ILLEGAL and extended code
			// 1004 before any state check or output.
			case 600:
				//The check of the data for the second one of parameters
				if ((aiData == null || aiData.length != 1)
						|| (aiData[0] < 0x30 || aiData[0] > 0x3A)) {
					//Exception generation
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}

				byte abyCommand[] = null;

				abyCommand = new byte[] {};

				//The change of the parameters is done.
				abyCommand[ 6] = (byte) aiData[0];

				// The printer state is checked before sending, with argument 0 normally and -1
				// when offline command execution is allowed. An IllegalParameterException becomes
				// a JposException with code -1, and a PrinterStateException is converted by the
				// exception creator.
				try {
					//It is checked at inoperative time.
					if (m_bOfflineCommandExecute == false) {
						m_objConfirmState.confirmCondition(0);
						//If there is a change in of normal condition here, an exception is broken out of.
					} else {
						m_objConfirmState.confirmCondition(-1);
					}
				}
				catch (IllegalParameterException ex) {
					throw new JposException(-1, 0, ex.getMessage(), ex);
				}
				catch (PrinterStateException ex) {
					//Exception generation
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}

				//The sending of the command is done.
				sendOutputCommand(abyCommand, 1, true, false);
				break;

			// Code 610 reports battery and power supply state by overwriting the single element of
			// the first argument. A null array or any other length fails with JPOS_E_ILLEGAL.
			case 610:
				if (aiData == null || aiData.length != 1) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}
				// Each known battery state code maps to one bit in the low byte; for example, 1018
				// sets 0x04 and 0 sets 0x10. Unknown codes set no bit.
				int iBatteryState = 0;
				switch (m_objConfirmState.getPrinterPropStruct().getBatteryState()) {
				case 0:
					iBatteryState |= 0x10;
					break;
				case 1017:
					iBatteryState |= 0x08;
					break;
				case 1018:
					iBatteryState |= 0x04;
					break;
				case 1019:
					iBatteryState |= 0x02;
					break;
				case 1020:
					iBatteryState |= 0x01;
					break;
				case 1210:
					iBatteryState |= 0x80;
					break;
				case 1211:
					iBatteryState |= 0x40;
					break;
				case 1212:
					iBatteryState |= 0x20;
					break;
				default:
					break;
				}

				// Power supply code 1015 adds 0x100 and 1016 adds 0x200. For example, battery code
				// 1018 with power code 1015 gives 0x104, which is 260.
				switch (m_objConfirmState.getPrinterPropStruct().getPowerSupplyState()) {
				case 1015:
					iBatteryState |= 0x100;
					break;
				case 1016:
					iBatteryState |= 0x200;
					break;
				default:
					break;
				}
				aiData[0] = iBatteryState;
				break;

			// All other codes go to the base class with the arguments unchanged, after the open
			// and claim check above has already passed.
			default:
				//The data for the base class are passed.
				super.directIO(iCommand, aiData, object);
				break;
		}
	}

	/**
	 * <p>Sets the line height of the Receipt station.</p>
	 * <p>The <code>RecLineHeight</code> property is done.</p>
	 *
	 * @param iStationIndex station Index.
	 * @param iLineHeight a line height for set.
	 *
	 * @exception JposException <code>JPOS_E_ILLEGAL</code> Parameter is illegal.
	 */
	@Override
	protected void setLineHeight(int iStationIndex, int iLineHeight) throws JposException {
		// The base class runs first. If it throws, no font switch happens here.
		super.setLineHeight(iStationIndex, iLineHeight);

		// A height equal to the current character height needs no font change.
		if(iLineHeight == m_aobjStationSetting[iStationIndex].getCurrentCharHeight()) {
			return;
		}

		// Searches fonts 0 to 4 for one with the current character width and the requested height.
		// For example, with a current width of 12 and a request of 24, a font described as 12 by
		// 24 becomes the station font, the line height property is set and the font info is
		// refreshed. Without a match, only the base class effects remain.
		int iCurrentCharWidth = m_aobjStationSetting[iStationIndex].getCurrentCharWidth();

		CharacterInformationStruct objFontInfo = null;
		for(int iIndex = 0; iIndex < 5; iIndex++) {
			objFontInfo = m_objCapStruct.getFontInfo(iIndex, iStationIndex);
			if(iCurrentCharWidth == objFontInfo.getWidth() && iLineHeight == objFontInfo.getHeight()) {
				m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iIndex);
				((PrinterCommonProperties)m_objProperties).setStnLineHeight(iLineHeight, iStationIndex);

				setCharcterFontInfo(iStationIndex);

				break;
			}
		}
	}

	/**
	 * <p>Sets the number of characters per line of the specified station.</p>
	 * <p>The <code>RecLineChars</code> property is done.</p>
	 *
	 * @param iStationIndex a station Index.
	 * @param iLineChars a value which is line chars
	 *
	 * @exception JposException <code>JPOS_E_ILLEGAL</code> The line chars are out of range.
	 */
	@Override
	protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {

		// Acquire List of Characters, and initialize
		String strLineChars = getLineCharsList(iStationIndex);
		// The line chars list is expected to be a comma-separated ascending list with one entry
		// per font, whose last entry is the maximum, for example "32,42,48".
		String []strLineChars2 = strLineChars.split(",");

		// Variable for the number of characters for every font
		int iFontIndex = 0;
		// List position maps directly to font index, so positions 0 to 4 are fonts A to E.
		int [] aiFontIndex = {0, 1, 2, 3, 4};

		// Counts of zero or less, or above the last list entry, fail with JPOS_E_ILLEGAL and
		// extended code 1004.
		if(iLineChars <= 0 || iLineChars > Integer.parseInt(strLineChars2[strLineChars2.length-1])) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// The first entry not smaller than the request wins, and the request is rounded up to it.
		// With "32,42,48", a request of 40 becomes 42 on font index 1, and 32 stays 32 on index 0.
		// Because the request is at most the last entry, the loop always breaks.
		for(iFontIndex = 0; iFontIndex < strLineChars2.length; iFontIndex++) {
			if(iLineChars <= Integer.parseInt(strLineChars2[iFontIndex].trim())) {
				iLineChars = Integer.parseInt(strLineChars2[iFontIndex].trim());
				break;
			}
		}

		// The font index is set before the property and font info, so setCharcterFontInfo sees the
		// new font.
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(aiFontIndex[iFontIndex]);

		((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

		setCharcterFontInfo(iStationIndex);
	}
}
