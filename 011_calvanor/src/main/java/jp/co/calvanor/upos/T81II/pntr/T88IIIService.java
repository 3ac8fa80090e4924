package jp.co.calvanor.upos.T81II.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/********************************************************************
Printer service for the TM-T88III.
	Sets character set and paper size dependent properties and
	controls open / claim through the statistics check state.
********************************************************************/
public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst {

	/******************************************************************
		Constructor
	******************************************************************/
	public T88IIIService() {
		super();
		m_strDeviceServiceDescription = 
			"TM-T88III Printer JavaPOS Service Driver, Copyright(c) Sample Devices Corporation 2001-2004";
		// initializeStatistics and completeRecovery compare against this exact string, so changing
		// it skips the check-state setup and sets the check state to 1.
		m_strPhysicalDeviceDescription =
			 "Sample TM-T88III Printer";	// Physical Device Description
	}

	/******************************************************************
		setCharacterSetProperties

		@param iKanjiType	Language type

		It is a method for setting function unique with printer 
		according to Language Type.
	******************************************************************/
	@Override
	protected void setCharacterSetProperties(int iKanjiType) {
		//** Set Kanji Character Information by Language Type.
		int iCharacterSet = 437;
		PrinterCommonProperties objProperties = 
			(PrinterCommonProperties)m_objProperties;
		// Only these five single-bit language types are handled. Any other value leaves the
		// properties as they were, while iCharacterSet stays 437 for the international character
		// below.
		switch (iKanjiType) {
			case 0x0001:	// NONE
				iCharacterSet = 437;
				objProperties.setCharacterSetList(new int[] {
					255, 437, 850, 852, 858, 860
					, 863, 865, 866, 999,  1252});
				objProperties.setCharacterSet(437);
				objProperties.setCapCharacterSet(998);
				m_objPrinterSetting.setCharacterSet(437);
				break;
			case 0x0002:	// SHIFT_JIS
				iCharacterSet = 932;
				objProperties.setCharacterSetList(new int[] {
					255, 437, 850, 852, 858, 860
					, 863, 865, 866, 932, 999, 1252});
				objProperties.setCharacterSet(932);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(932);
				break;
			case 0x0004:	// BIG5
				iCharacterSet = 950;
				objProperties.setCharacterSetList(new int[] {
					255, 437, 850, 852, 858, 860
					, 863, 865, 866, 950, 999, 1252});
				objProperties.setCharacterSet(950);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(950);
				break;
			case 0x0008:	// GB2312
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[] {
					255, 437, 850, 852, 858, 860
					, 863, 865, 866, 936, 999, 1252});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(936);
				break;
			case 0x0010:	// PRC
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[] {
					255, 437, 850, 852, 858, 860
					, 863, 865, 866, 936, 999, 1252});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				// The application sees 936, but the printer setting holds 18030. setCharacterSet
				// repeats this mapping whenever 936 is chosen later.
				m_objPrinterSetting.setCharacterSet(18030);

				// PRC: the printer uses GB18030
				m_iSupportFunction |= 0x10;
				break;
		}

		// The international character is taken from iCharacterSet only when the XML does not fix
		// it. For PRC this is 936, not 18030.
		if (!m_bXmlUsedInterCharacterSet) {
			// Get Code Value
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/******************************************************************
		updateProperties
	
		Update values of the property from the device settings.
	******************************************************************/
	@Override
	protected void updateProperties() {
		PrinterCommonProperties objProperties = 
			(PrinterCommonProperties)m_objProperties;
		
		int iStationIndex = 0;

		//**** Property Setting
		//*** CharacterSet Information
		// Get Device Setting (language type)
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

		// Character List
		setCharacterSetProperties(objLanguageType.intValue());
		
		//*** Paper Size
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// Only the low 16 bits are used, in hundredths. For example, 5800 gives 58 and 8000 gives
		// 80.
		int iPaperSize = (objPaperSize.intValue() & 0x0000ffff) / 100;
		
		//*** The number of characters by the width of the paper
		switch (iPaperSize) {
		// Only 58 selects the narrow layout. Any other width, including 0, uses the default case.
		case 58:
			{
				// Not 30 or 40 characters -> set 30
				int iLineChars = objProperties.getStnLineChars(iStationIndex);
				// A LineChars value already in the list is kept. Otherwise it is reset to the
				// first entry of the list.
				if (iLineChars != 30 && iLineChars != 40) {
					objProperties.setStnLineChars(30, iStationIndex);
				}
				// 30,40
				objProperties.setStnLineCharsList(
					"30,40", iStationIndex);
	
				// 360
				objProperties.setStnLineWidth(360, iStationIndex);
				
				// Sideways max lines
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				// 360 (width) X 831
				objProperties.setPageModeArea(new Dimension(360, 831), iStationIndex);
			}
			break;
		// 42 and 56 characters fit the 512-dot line, and the page area keeps the same 831 height
		// as the narrow paper.
		default:
			{
				// Not 42 or 56 characters -> set 42
				int iLineChars = objProperties.getStnLineChars(iStationIndex);
				if (iLineChars != 42 && iLineChars != 56) {
					objProperties.setStnLineChars(42, iStationIndex);
				}
 
				// 42,56
				objProperties.setStnLineCharsList(
					"42,56", iStationIndex);

				// 512
				objProperties.setStnLineWidth(512, iStationIndex);
				
				// Sideways max lines
				objProperties.setStnSidewaysMaxLines(17, iStationIndex);
				// 512 (width) X 831
				objProperties.setPageModeArea(new Dimension(512, 831), iStationIndex);
			}
			break;
		}
		//*** Sideways max lines by character size
		updateSidewaysMaxLines(iStationIndex);
				
		//**** Device Setting Information
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		
		//*** Buffer
		m_objPrinterSetting.setBuffer(false);
		//*** Escape Sequence
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		//*** Station
		m_objPrinterSetting.setStation(iStationIndex);

		// The device setting is copied from the printer setting, so this must stay after every
		// printer setting assignment above.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * Specifies the code page for the available characters on the device.<br>
	 * <br>
	 * This sets the printer's current code page to the specified<br>
	 * code page value. For 936 the printer uses GB18030 when the<br>
	 * language type is PRC.<br>
	 *
	 * @param iCharacterSet	integer CharacterSet List property value
	 * @exception JposException Failed to change property.
	 */
	@Override
	public void setCharacterSet(int iCharacterSet) throws JposException {
		// The superclass runs first, so for 936 the printer setting written here is the last one
		// written.
		super.setCharacterSet(iCharacterSet);
		
		if (iCharacterSet == 936) {
			// GBK unless the language type selects GB18030
			int iTempCharacterSet = iCharacterSet;
			// Without the init object the language type cannot be read, so the XML two-byte
			// setting decides instead.
			if (m_objPrinterInit != null) {
				Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
				// Language type 16 is the 0x0010 PRC case in setCharacterSetProperties.
				if (objLanguageType.intValue() == 16) {
					iTempCharacterSet = 18030;
				}
			} else {
				if (m_iXmlTwoByteCharacter == 4) {
					iTempCharacterSet = 18030;
				}
			}
			m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
		}
	}

	@Override
	protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException {
		// Only 936 takes its own path, because the printer may use GBK or GB18030 under the same
		// 936 property. The encoding name therefore comes from the printer setting.
		if (getCharacterSet() != 936) {
			return super.convertStringToBytes(strData, iBinaryConversion);
		}
		byte bytes[] = null;

		switch (iBinaryConversion) {
			// Binary conversions 1 and 2 are handled by the superclass unchanged.
			case 1:
			case 2:
				bytes = super.convertStringToBytes(strData, iBinaryConversion);
				break;
			default:
				// Encoding Transcode
				String strEncodingName = ByteArray.getCodePageString(
					ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
				try {
					// If the code page name is not a supported Java charset, the text is encoded
					// with the platform default charset instead.
					bytes = strData.getBytes(strEncodingName);
				} catch (Exception ex) {
					bytes = strData.getBytes();
				}
				break;
		}

		return bytes;
	}

 	/**
 	 * Initializes statistics and the check state. <br>
 	 * Counts the claim errors. <br>
 	 */
 	@Override
 	protected void initializeStatistics() {
 		// With statistics off, the check state is untouched and only the claim error count is
 		// reset.
 		if (m_bXmlSupportStats) {
 			// Create Structure 
 			createDataStruct(m_strXmlStatisticsClass
 							, m_strXmlStatisticsClassAssem
 							, m_objPrinterInit.getSerialNo()
 							, m_objPrinterInit.getFirmVersion()
 							, m_objPrinterInit.getDeviceName()
 							, m_objPortInitStruct.getPortType());
 			// Create Instance 
 			createStatisticsInstance(m_objPort);

 			// Claim Error Count
			countData(1012, m_iClaimErrorCount);

			// The claim error count is reported before it is reset at the end of this method.
			if ("Sample TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
				// SerialNo Request
				m_strSerialNumber = m_objPrinterInit.getSerialNo();
				// A null or empty serial number is replaced by a fixed value.
				if (m_strSerialNumber == null ||
					m_strSerialNumber.equals("")) {
					m_strSerialNumber = "1234567890";
				}
				
				// At First check_Error (0) -> check_Error (1) -> init
				if (m_iCheckError == 0 || m_iCheckError == 1) {
					// Only states 0 and 1 are initialized here, so states 2 and 3 survive
					// re-initialization.
					InitSoftware();
				}
			} else {
				// Except TM - T88III do not use
				m_iCheckError = 1;
			}

 		}

		// 初期化
		m_iClaimErrorCount = 0;
	}

 	 /**
 	 * Sets the check state and delay time. <br>
 	 */
 	protected void InitSoftware() {
 		int iRet = 0;
		// A TM-T88IV whose setting -1 is true gets state 0 with no timer.
		if (m_objPrinterInit.getDeviceSetting(-2) != null &&
 			((String)m_objPrinterInit.getDeviceSetting(-2)).
 				equals("TM-T88IV") && 
 			(Boolean)m_objPrinterInit.getDeviceSetting(-1)) {
 			m_iCheckError = 0;
 			return;
 		}
 		
 		// With iRet at 0 the delay is 0 ms, so state 2 starts a timer that has already run out.
 		if (iRet % 10 == 0) {
 			m_lDelayTime = iRet * 1000L;
 		 	m_iCheckError = 2;
 	 		m_lStartTimeForCheck = System.currentTimeMillis();
 	 	} else {
 	 		m_lDelayTime = -1L;
 	 		m_iCheckError = 0;
 	 		m_lStartTimeForCheck = 0L;
 	 	}
 	}

	/**
	 * Checks whether open / claim is allowed by the check state.<br>
	 *
	 */
	@Override
	public void checkOpenClaimEnable() throws JposException {
		super.checkOpenClaimEnable();

		// State 3 refuses every call. State 2 refuses once the delay has passed and then moves to
		// 3.
		if (m_iCheckError == 2) {
			// count over?
			if ((System.currentTimeMillis() - m_lStartTimeForCheck) >= m_lDelayTime) {
				// The claim error is counted once, on the change from 2 to 3, and not again for
				// later refusals in state 3.
				m_iCheckError = 3;
				// ClaimError Count
				countData(-2001, 1);
				throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
			}
		} else if (m_iCheckError == 3) {
			throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
		} 

		// States 0 and 2 read BarcodePrintedCount. State 1 skips the read.
		if (m_iCheckError == 0 || m_iCheckError == 2) {
			int iData = 0;
			String strData = null;
			// A missing or non-numeric value leaves the state unchanged, because any exception
			// here is caught.
			try {
				strData = getStatisticsData("BarcodePrintedCount");
				iData = Integer.parseInt(strData);
				
				// Negative count: block further open / claim
				if (iData < 0) {
					// A delay of 0 together with state 3 makes the state-3 check refuse every
					// later call.
					m_lDelayTime = 0L;
					m_iCheckError = 3;
	 	 			m_lStartTimeForCheck = System.currentTimeMillis();
					throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
				}
				
				// valid value (not negative)
				if (!(iData < 0) && m_iCheckError == 0) {
					// Only state 0 moves to 1. State 2 keeps its timer.
					m_iCheckError = 1;
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Recovery completion; resets the check state.
 	 */
 	@Override
 	protected void completeRecovery() {
 		// Unlike initializeStatistics, InitSoftware runs here from any state, so recovery can also
 		// leave state 3.
 		super.completeRecovery();

 		if (m_bXmlSupportStats) {
 			if ("Sample TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
 				// SerialNo Request
 	 			m_strSerialNumber = m_objPrinterInit.getSerialNo();
 				if (m_strSerialNumber == null ||
 					m_strSerialNumber.equals("")) {
 					m_strSerialNumber = "1234567890";
 				}
 				
 				InitSoftware();
 			} else {
 				// Except TM - T88III do not use
 				m_iCheckError = 1;
 			}
 		}
 	}
}
