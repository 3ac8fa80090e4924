/*
 * A single-station printer service, using station index 0, built on T81_203Service. The
 * constructor replaces the properties, printer setting and station setting with
 * PrinterCommonProperties, UnicodePrinterSetting and CommonStationSetting instances.
 * initializeReceiptProperties lays out line characters, width, sideways lines and the page-mode
 * area from the XML paper size and the optional characters-per-line value, and picks font index 1
 * for the wider counts. updateProperties later redoes that layout from the paper size the device
 * reports, uses that font index to choose between the two counts, and then clones the printer
 * setting into m_objDeviceSetting.
 */
package jp.co.calvanor.upos.T81II.pntr;

import jp.co.calvanor.upos.T81.pntr.T81_203Service;
import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;

import jpos.JposException;

public class T81IIIService extends T81_203Service {

	/**
	 * Everything assigned after super() overrides what the parent constructor set.
	 */
	public T81IIIService() {
		super();

		m_objProperties = new PrinterCommonProperties();

		m_objPrinterSetting = new UnicodePrinterSetting(0);
		m_aobjStationSetting[0] = new CommonStationSetting();

		m_strDeviceServiceDescription = "TM-T81III Printer JavaPOS Service Driver, "
										+ "Copyright(c) Example Devices Corporation 2019";
		m_strPhysicalDeviceDescription = "EXAMPLE TM-T81III Printer";

		m_iDevelopmentStart = 2019;
	}

	protected void initializeReceiptProperties(){
		super.initializeReceiptProperties();
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;

		objProperties.setCapStnNearEndSensor(false, iStationIndex);

		int iPageModeWidth = 576;
		int iPageModeHeight = 1662;

		// Paper size 58 gives 35 characters (list "35,46"), width 420 and 14 sideways lines. Any
		// other value, such as 80, gives 48 characters (list "48,64"), width 576 and 19 lines. The
		// page height is 1662 in both cases.
		switch(m_iXmlRecPaperSize){
		case 58:
			objProperties.setStnLineChars(35, iStationIndex);
			objProperties.setStnLineCharsList("35,46", iStationIndex);
			objProperties.setStnLineWidth(420, iStationIndex);
			objProperties.setStnSidewaysMaxLines(14, iStationIndex);
			iPageModeWidth = 420;
			break;
		default:
			objProperties.setStnLineChars(48, iStationIndex);
			objProperties.setStnLineCharsList("48,64", iStationIndex);
			objProperties.setStnLineWidth(576, iStationIndex);
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			iPageModeWidth = 576;
			break;
		}

		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight),
				iStationIndex);
		// An empty XML value keeps the paper-size defaults. Otherwise the value is parsed with
		// Integer.parseInt, so a non-numeric value throws NumberFormatException out of this
		// method. A failure in setLineChars is ignored.
		if(!m_strXmlRecCharactersPerLine.equals("")){
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			}catch(JposException e){
			}

			// 46 and 64 are the second entries of the two lists, and they select font index 1,
			// which updateProperties reads back.
			if ((iCharactersPerLine == 46) || (iCharactersPerLine == 64) ){
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			}
		}
	}

	/**
	 * Replaces the parent's updateProperties entirely, since there is no super call.
	 */
	protected void updateProperties(){

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;

		Integer objLanguageType =  (Integer) m_objPrinterInit.getDeviceSetting(2);

		setCharacterSetProperties(objLanguageType);

		Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
		int iPageModeWidth = 576;
		int iPageModeHeight = 1662;
		// The paper size reported by the device is masked to its low 16 bits and divided by 100.
		// For example, 5800 becomes 58. Font index 1 keeps the wider count: 46 instead of 35, or
		// 64 instead of 48.
		switch((objPaperSize.intValue() & 0xFFFF) / 100){
		case 58:
			if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
				objProperties.setStnLineChars(46, iStationIndex);
			} else {
				objProperties.setStnLineChars(35, iStationIndex);
			}
			objProperties.setStnLineCharsList("35,46", iStationIndex);
			iPageModeWidth = 420;
			objProperties.setStnLineWidth(iPageModeWidth, iStationIndex);
			objProperties.setStnSidewaysMaxLines(14, iStationIndex);
			break;
		default:
			if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
				objProperties.setStnLineChars(64, iStationIndex);
			} else {
				objProperties.setStnLineChars(48, iStationIndex);
			}
			objProperties.setStnLineCharsList("48,64", iStationIndex);
			iPageModeWidth = 576;
			objProperties.setStnLineWidth(iPageModeWidth, iStationIndex);
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			break;
		}
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight),
				iStationIndex);

		// The sideways limits are recomputed after the width and line characters above have
		// changed.
		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);

		long lIndependent = 1280L;

		m_objPrinterSetting.setIndependentProperties(lIndependent);

		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);

		// The clone is taken after all the printer-setting changes above, so it includes them.
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		// Applies the chosen station-0 line characters to the device. Any failure is ignored.
		try {
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		}
		catch (Exception e) {
		}

		updateRecLinesToPaperCut();
	}

}
