package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.firm.FirmProcessEndEvent;
import jp.co.calvanor.upos.core.v1_14_0001.firm.FirmProcessErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001.firm.FirmProgressEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService implements
	BaseAccessToService,
	PrinterResponseListener,
	PrinterInitializeListener,
	StateListener,
	POSPrinterService114,
	BaseNotifyFirmProcess,
	BaseFirmEventListener
{
	protected BasePortControl m_objPort = null;
	protected BasePrinterSetting m_objPrinterSetting = null;
	/**
	 * Indexed by station index, with five slots. Slots are null until a subclass fills them.
	 */
	protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};
	protected BasePrinterState m_objConfirmState = null;
	protected DeviceCapabilityStruct m_objCapStruct = null;
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
	protected BasePrinterInitialization m_objPrinterInit = null;
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	protected HashMap m_objInternalCharList = null;
	/**
	 * True after processStartOfFirm, until the first recovery initialization succeeds or fails.
	 */
	protected boolean m_bFirstInitializeFirmwareRecovery = true;
	protected boolean m_bSupportBuzzer = false;
	/**
	 * Stays -1 until resetDefaultStation selects a station.
	 */
	protected int m_iLastSelectStation = -1;
	protected int m_iXmlFirmProgressRange = 0;
	protected boolean m_bXmlFirmRecordLog = false;
	protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
	protected String m_strXmlFirmLogFileName = null;
	protected int m_iXmlFirmLogFileSize = 0;
	protected String m_strXmlFirmwareClass = null;
	protected String m_strXmlFirmwareClassAssem = null;
	protected boolean m_bInitialized = false;
	protected int m_iXmlRecLineSpacing = -1;
	protected int m_iGradationType = 0;
	protected boolean m_bIsSlipRotateFontType = false;
	protected int m_iSlipRotateFontType = 0;
	protected boolean m_bOfflineCommandExecute = false;
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

	/**
	 * String obtains the line feed Chars list to do display result at a device class. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @return String Line feed Chars list
	 */
	protected String getLineCharsList(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
	}

	/**
	 * int obtains the line height to do display result at a device class. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @return int Line height
	 */
	protected int getLineHeight(int iStationIndex)
	{
		int iLineHeight = ((PrinterCommonProperties)m_objProperties).getStnLineHeight(iStationIndex);
		return iLineHeight;
	}

	/**
	 * Checks the line height of the station. <BR>
	 * 
	 * @param iStationIndex Station index
	 * @param iLineHeight Line height
	 * @exception JposException if the line height is not positive.
	 */
	protected void setLineHeight(int iStationIndex, int iLineHeight)
		throws JposException
	{
		// Check Valid Value
		if (iLineHeight <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1004,
				                    "Parameter is illegal.");
		}
	}

	/**
	 * int obtains the line spacing to do display result at a device class. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @return int iLineSpacing Line Spacing
	 */
	protected int getLineSpacing(int iStationIndex)
	{
		int iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
		return iLineSpacing;
	}

	/**
	 * Set the line spacing of the station. <BR>
	 * 
	 * @param iStationIndex Station index
	 * @param iLineSpacing Line Spacing
	 * @exception JposException if the line spacing is illegal.
	 */
	protected void setLineSpacing(int iStationIndex, int iLineSpacing)
		throws JposException
	{
		setLineSpacing(iStationIndex, iLineSpacing, true);
	}

	/**
	 * Set the line spacing of the station. <BR>
	 * 
	 * @param iStationIndex Station index
	 * @param iLineSpacing Line Spacing
	 * @param performCheck do the check method
	 * @exception JposException if the line spacing is illegal.
	 */
	protected void setLineSpacing(int iStationIndex, int iLineSpacing, boolean performCheck)
		throws JposException
	{
		if (performCheck) {
			// Check Valid Value 
			int iMaxLineSpacingValue = 0;
			// Values below the minimum are rejected. Values above the maximum are silently clamped
			// to it. With performCheck false, any value is stored as given.
			if (iLineSpacing < m_objCapStruct.getLineSpacingMin(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1004,
										"Parameter is illegal.");
			}
			iMaxLineSpacingValue = m_objCapStruct.getLineSpacingMax(iStationIndex);
			if (iLineSpacing > iMaxLineSpacingValue) {
				iLineSpacing = iMaxLineSpacingValue;
			}
		}

		((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
		// The station setting object must be updated before setPrinterSetting hands it to the
		// printer setting.
		m_aobjStationSetting[iStationIndex].setLineSpacing(iLineSpacing);
		setPrinterSetting(iStationIndex);
	}

	/**
	 * int obtains the line width to do display result at a device class. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @param bConvert State item boolean 
	 *                   It obtains the line width that converted 
	 *                   to the MapMode value when it becomes True. 
	 * @return iLineWidth Line width
	 */
	protected int getLineWidth(int iStationIndex, boolean bConvert)
	{
		// Get the LineWidth Value From Properties
		int iLineWidth = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex);

		// Convert Dot If bConvert Is TRUE  
		if (bConvert) {
			// Get the MapMode Value From Properties
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// Check Valid MapMode
			if (iMapMode != 1) {
				// Get DpiX From Cap
				int iXDpi = m_objCapStruct.getPrintDpiX(iStationIndex);
				// Convert the Value From Dot According to the MapMode 
				iLineWidth = jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion.convertDotToMap(iLineWidth, iMapMode, iXDpi);
			}

		}

		return iLineWidth;
	}

	/**
	 * int obtains the maximum page height to do display result at a device class. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @param bConvert State item boolean 
	 *                   It obtains the page height that converted 
	 *                   to the MapMode value when it becomes True. 
	 * @return iPageHeight Page height
	 */
	protected int getMaxPageHeight(int iStationIndex, boolean bConvert)
	{
		// Get the Page Height Value From Cap
		int iPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);

		// Convert Dot If bConvert Is TRUE
		if(bConvert)
		{
			// Get the MapMode Value From Properties
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// Check Valid MapMode
			if(iMapMode != 1)
			{
				// Get DpiY From Cap
				int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
				// Convert the Value From Dot According to the MapMode 
				iPageHeight = jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion.convertDotToMap(iPageHeight, iMapMode, iYDpi);
			}
		}

		return iPageHeight;
	}

	/**
	 * boolean obtains NearEnd value from Printer status. <BR>
	 * 
	 * @param iStationIndex State item Station index
	 * @return bNearEnd NearEnd value from Printer status
	 */
	protected boolean getNearEnd(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnNearEnd(iStationIndex);
	}

	/**
	 * confirmStation confirm Supported Station of the specified station. <BR>
	 * 
	 * @param iStationIndex Station index 
	 * @exception JposException if the specified station is not mounted.
	 */
	protected void confirmStation(int iStationIndex)
	 	throws JposException
	{
		// Confirm the Station
		if (!getCapPresent(iStationIndex)) {
			// Throw an Exception
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1003,
									"The specified station is not mounted.");
		}
	}

	/**
	 * setCharcterFontInfo set information of font of character in specified station. <BR>
	 * 
	 * @param iStationIndex Station index
	 */
	protected void setCharcterFontInfo(int iStationIndex)
	{
		switch(iStationIndex) {
			case 0:
				setRecCharcterFontInfo();
			break;
			case 1:
				setSlpCharcterFontInfo();
			break;
			case 2:
				setJrnCharcterFontInfo();
			break;
			default:
			break;
		}
	}

	/** 
	 * setJrnCharcterFontInfo set information of font of character in journal. <BR>
	 * Override by a subclass if need to set information. <BR>
	 */
	protected void setJrnCharcterFontInfo() { }

	/**
	 * setRecCharacterFontInfo set information of font of character in receipt. <BR>
	 * Override by a subclass if need to set information. <BR>
	 */
	protected void setRecCharcterFontInfo() { }

	/** 
	 * setSlpCharcterFontInfo set information of font of character in slip. <BR>
	 * Override by a subclass if need to set information. <BR>
	 */
	protected void setSlpCharcterFontInfo() { }

	/** 
	 * setPrinterSetting inform setting value of a station to printer setting. <BR>
	 *
	 * @param iStationIndex Station index 
	 */
	protected void setPrinterSetting(int iStationIndex)
	{
		// Passes the station setting object of the index into the printer setting. The index must
		// be within the five slots of m_aobjStationSetting.
		m_objPrinterSetting.setStationSettingObject(iStationIndex, m_aobjStationSetting[iStationIndex]);
	}
	
	protected void updateRecLinesToPaperCut()
	{
		int iRecLinesToPaperCut = -1;
		// Always computed for station 0, the receipt station in setCharcterFontInfo. A line
		// spacing of 0 falls back to the XML spacing.
		int iStationIndex = 0;

		int iLineSpacing = m_aobjStationSetting[iStationIndex].getLineSpacing();
		if(0 == iLineSpacing)
		{
			iLineSpacing = m_iXmlRecLineSpacing;
		}
		
		if(0 != iLineSpacing)
		{
			int iDistanceHeadToCutter = m_objCapStruct.getDistanceHeadToCutter(iStationIndex);
			// Rounds up, because a partial line still has to be fed to reach the cutter. With
			// distance 100 and spacing 30, 100/30 = 3 remainder 10, so 4 lines.
			iRecLinesToPaperCut = iDistanceHeadToCutter / iLineSpacing;
			if(0 != (iDistanceHeadToCutter % iLineSpacing))
			{
				iRecLinesToPaperCut++;
			}

			int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
			CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
			if(null != cs)
			{
				int iminPaperCut = iDistanceHeadToCutter / cs.getHeight();
				if(0 != (iDistanceHeadToCutter % cs.getHeight()))
				{
					iminPaperCut++;
				}
				// When the spacing is smaller than the font height, lines are counted by font
				// height instead. With height 24, 100/24 = 4 remainder 4, so 5 lines. If both
				// spacings are 0, the value stays -1.
				if(iLineSpacing < cs.getHeight())
				{
					iRecLinesToPaperCut = iminPaperCut;
				}
			}
		}

		((PrinterCommonProperties)m_objProperties).setRecLinesToPaperCut(iRecLinesToPaperCut);
	}

	/** 
	 * updateSidewaysMaxChars update max sideways chars.
	 * 
	 * @param iStationIndex Station index
	 */
	protected void updateSidewaysMaxChars(int iStationIndex)
	{
		int iSidewaysMaxChars = 0;
		// Get Character Width 
		int iCharWidth = m_aobjStationSetting[iStationIndex].getCurrentCharWidth();
		// Get Page Height
		iSidewaysMaxChars = getMaxPageHeight(iStationIndex, false) / iCharWidth;
		// Does not Support Sideways
		if (!getCapLeft90(iStationIndex)) {
			// Set Sideways MaxChars to 0
			iSidewaysMaxChars = 0;
		}
		// Slip stations 1 and 3 with a rotate font type override the value above, even when only
		// Right90 is supported. Type 1 uses the width of font 1 and doubles the page height. With
		// height 1000 and width 24, 2000/24 = 83 chars.
		if((getCapLeft90(iStationIndex) || getCapRight90(iStationIndex)) &&
		   (1 == iStationIndex || 3 == iStationIndex) &&
		   m_bIsSlipRotateFontType)
		{
			// HiRes or Monochrome Font
			int iUnit = 1;
			if (1 == m_iSlipRotateFontType) {
				iCharWidth = m_objCapStruct.getFontInfo(1, iStationIndex).getWidth();
				iUnit = 2;
			} else {
				iCharWidth = m_objCapStruct.getFontInfo(0, iStationIndex).getWidth();
			}
			iSidewaysMaxChars = getMaxPageHeight(iStationIndex, false) * iUnit  / iCharWidth;
		}
		// Set SidewaysMaxChars to Properties Class
		((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iStationIndex);		
	}

	/** 
	 * updateSidewaysMaxLines update max sideways Lines.
	 * 
	 * @param iStationIndex Station index
	 */
	protected void updateSidewaysMaxLines(int iStationIndex)
	{
		// Get Line Spacing
		int iBaseLineSpace = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
		// Get Line Width
		int iSidewaysMaxLines = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex);
		// Get the Character Height
		int iCharHeight = m_aobjStationSetting[iStationIndex].getCurrentCharHeight();
		// Get the BaseLine Dot Value
		int iBaseLineDot = m_objCapStruct.getBaseLineDots(iStationIndex);
		// In Case Character Height is More Larger Line Space Value
		if (iBaseLineSpace < iCharHeight) {
			// Character Height Value is Used as a Line Space
			iBaseLineSpace = iCharHeight;
		}
		// Rest of LineWidth by BaseLineDot Value
		if ((iSidewaysMaxLines-iBaseLineDot)%iBaseLineSpace != 0) {
			// Lines that amount to only the BaseLineDot value
			iSidewaysMaxLines = (iSidewaysMaxLines-iBaseLineDot)/iBaseLineSpace + 1;
		} else {
			// Lines that amount to only the BaseLineDot value
			iSidewaysMaxLines = (iSidewaysMaxLines-iBaseLineDot)/iBaseLineSpace;
		}
		// Does not Support Sideways
		if (!getCapLeft90(iStationIndex)) {
			// LineWidth is 0
			iSidewaysMaxLines = 0;
		}
		// Set SidewaysMaxLines to Properties Class
		((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxLines(iSidewaysMaxLines, iStationIndex);		
	}

	protected int getInternalCharConst(int iCharacterSet)
	{
	    int iInternalConst = -1;
	    
		// Returns -1 when the list was never built or the character set has no mapping.
		if(null != m_objInternalCharList)
		{
			if(m_objInternalCharList.containsKey(new Integer(iCharacterSet)))
			{
				Integer objValue = (Integer)m_objInternalCharList.get(new Integer(iCharacterSet));
				return objValue.intValue();
			}
		}
	    return iInternalConst;
	}

	
	protected void addInternalCharList(int iCharacterSet, int iInternalConst)
	{
		if(null == m_objInternalCharList)
		{
			m_objInternalCharList = new HashMap(0);
		}
		// The first mapping for a character set wins; later duplicates are ignored.
		if(!m_objInternalCharList.containsKey(new Integer(iCharacterSet)))
		{
			m_objInternalCharList.put(new Integer(iCharacterSet), new Integer(iInternalConst));
		}
	}

	protected void setInternalCharList()
	{
		// 863  0x35f Canadian-French
		addInternalCharList(863, 1);
		// 865  0x361 Nordic
		addInternalCharList(865, 9);
		// 932  0x3a4 Japanese
		addInternalCharList(932, 8);
		// 936  0x3a8 Simplified Chinese
		addInternalCharList(936, 15);
		// 949  0x3ad Korean
		addInternalCharList(949, 13);
	}

	protected void clearInternalCharList()
	{
		if(null != m_objInternalCharList)
		{
			m_objInternalCharList.clear();
			// The list is set to null so the next addInternalCharList builds a new one.
			m_objInternalCharList = null;
		}
	}

	protected abstract void initializeJournalProperties();

	protected abstract void initializeReceiptProperties();

	protected abstract void initializeSlipProperties();

	/**
	 * init all common properties. <BR>
	 * set default value to all properties.
	 */
	protected abstract void initializeCommonProperties();

	/**
	 * update common value to all properties to using value from printer.
	 */
	protected abstract void updateProperties();

	/**
	 * init value using from printer in each class. <BR>
	 */
	protected abstract void initializeUsingCommand()
		throws JposException;

	/**
	 * update common value to using value from printer in each class. <BR>
	 */
	protected abstract void updateUsingCommand()
		throws JposException;

	/**
	 * initialize about firmware of subclass.
	 */
	protected void initializeFirmware()
		throws JposException
	{
		boolean bCapCompareFirmwareVersion = m_objProperties.getCapCompareFirmwareVersion();
		boolean bCapUpdateFirmware = m_objProperties.getCapUpdateFirmware();
		// Firmware support is set up only when either firmware capability is present. The log
		// struct is created first, then the init struct, with this service as both listeners, and
		// then the instance.
		if (bCapCompareFirmwareVersion || bCapUpdateFirmware) {
			if(m_bXmlFirmRecordLog)
			{
				createFirmwareLogStruct(	m_strXmlFirmLogFileName, 
											m_iXmlFirmLogFileSize);	
			}
			createFirmwareInitStruct(m_objPort.getPortInitStruct(), this, this, m_bXmlFirmNotifyAllProgressEvents, m_iXmlFirmProgressRange);
			initializeFirmwareInstance(m_strXmlFirmwareClass, m_strXmlFirmwareClassAssem);
		}
	}

	/**
	 * delete instance about firmware of subclass.
	 */
	protected void deleteFirmware()
	{
		finalizeFirmwareInstance();
	}

	/**
	 * start of firmware common process. <BR>
	 */
	public void processStartOfFirm()
		throws	JposException
	{
		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - in", 2);

		synchronized (m_objPort) {
			// Check Multiple Use of Port
			if (m_objPort.getOpenCounter() > 1) {
				TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1005,
					                    "The same communication port is using another.");
			}
			// Stop Getting Data from Device
			setGetDeviceDataFlag(false);
			try {
				// Close Port
				m_objPort.closePort(this);
			} catch(CommControlException e) {
				// Errors on close are ignored
			}
		}
		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
		
		// Arms the one-time reinitialization in processEndOfFirm.
		m_bFirstInitializeFirmwareRecovery = true;

		// State(FirmwareProcess/FirmwareUpdate) 
		m_objConfirmState.startFirmwareProcess();
		m_objConfirmState.startFirmwareUpdate();
	}

	/**
	 * end of firmware common process. <BR>
	 */
	public void processEndOfFirm()
		throws	JposException
	{

		// State(FirmwareUpdate)
		m_objConfirmState.endFirmwareUpdate();

		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - in", 2);
		synchronized (m_objPort) {
			// Is Open Port ?
			if (m_objPort.getOpenCounter() == 0) {
				// Open Process
				try {
					m_objPort.openPort(this);
				} catch (CommControlException ex) {
					TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_FAILURE,
											0,
						                    "The error occurred during recovery of firmware processing.",
											ex);
				}
			}
		}
		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);

		// Start Getting Data from Device
		setGetDeviceDataFlag(true);

		// Initialization runs only on the first call after processStartOfFirm. Success clears the
		// flag, and so does the error path through initializeErrorFromFirmwareRecover, so later
		// calls only reopen the port and resume data.
		if(m_bFirstInitializeFirmwareRecovery)
		{
			try {
				// State(FirmwareProcess)
				m_objConfirmState.endFirmwareProcess();
				// Start Initialize
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
				m_objPrinterInit.startInitialization();
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
				m_bFirstInitializeFirmwareRecovery = false;

			} catch (JposException ex) {
				TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
				try {
					// State(One)
					m_objConfirmState.confirmCondition(-1);
				} catch (jp.co.calvanor.uposcommon.IllegalParameterException pe2) {
					initializeErrorFromFirmwareRecover();
					throw new JposException(-1,
											pe2.getMessage(),
											pe2);
				} catch (PrinterStateException pe2) {
					// Check Error
					if  (pe2.getErrorCode() == -2 ||
						 pe2.getErrorCode() == 2004) 
					{
						// NOP
					} else {
						initializeErrorFromFirmwareRecover();
						throw m_objUPOSExceptionCreator.createJposException(pe2, false);
					}
				}

				// State(other except(Cert,Retryable))
				int	iLastASB = m_objPrinterInit.getLastASB();
				int	iLastInkASB = m_objPrinterInit.getLastInkASB();
				// Integer.MIN_VALUE means no ASB was recorded, so the detail check is skipped. If
				// nothing more specific is found, the original initialization exception is
				// rethrown below.
				if (iLastASB != Integer.MIN_VALUE) {
					// State Analysis
					try {
						// State(Others)
						m_objConfirmState.checkDetailsOfASB( iLastASB, iLastInkASB );
					} catch (PrinterStateException pe) {
						// Check Error
						initializeErrorFromFirmwareRecover();
						throw m_objUPOSExceptionCreator.createJposException(pe, false);
					}
				} 

				// State(May be unknowns)
				initializeErrorFromFirmwareRecover();
				throw ex;
			} 
		}
	}


	/**
	 * Does the error process of subclass.
	 */
	protected void initializeErrorFromFirmwareRecover()
	{
		// State(FirmwareProcess)
		m_objConfirmState.startFirmwareProcess();
		// Flag Reset
		m_bFirstInitializeFirmwareRecovery = false;
		// Relevance of Unrecoverability
		m_objResponseAnalyzer.firePowerEvent(this);
		// State(FirmwareProcess)
		m_objConfirmState.endFirmwareProcess();
	}

	public void firmProgressEventOccurred(FirmProgressEvent objEvent)
	{
		int iStatus = 0;
		int iNotifyEventType = 0;
		JposEvent objNotifyEventType = null;
		
		// Process By Status Item
		iStatus = objEvent.getProgress();
		
		// Event Generation
		iNotifyEventType = 3;
		// Progress and end results are both forwarded as a StatusUpdateEvent carrying the raw
		// value, queued as event type 3.
		objNotifyEventType = new StatusUpdateEvent(getEventSource(), iStatus);
		queueEvent(iNotifyEventType, objNotifyEventType);		
	}

	public void firmProcessErrorEventOccurred(FirmProcessErrorEvent objEvent) 
	{
		
	}

	public void firmProcessEndEventOccurred(FirmProcessEndEvent objEvent)
	{
		int iStatus = 0;
		int iNotifyEventType = 0;
		JposEvent objNotifyEventType = null;
		
		// Process By Status Item
		iStatus = objEvent.getResult();
		
		// Event Generation
		iNotifyEventType = 3;
		objNotifyEventType = new StatusUpdateEvent(getEventSource(), iStatus);
		queueEvent(iNotifyEventType, objNotifyEventType);
	}

	public void checkDeviceCondition() throws JposException{
		//send command to confirm the current condition
		try {
			// The offline variant of the condition check is used when the offline-command flag is
			// set. Device condition errors are reported before the busy check.
			if (m_bOfflineCommandExecute) {
				m_objConfirmState.confirmCondition(-1, true);
			}
			else {
			m_objConfirmState.confirmCondition(-1);
			}
		} catch (jp.co.calvanor.uposcommon.IllegalParameterException pe) {
			throw new JposException(-1,
				"checkDeviceCondition",
				pe);
		} catch (PrinterStateException pe) {				
			throw m_objUPOSExceptionCreator.createJposException(pe, false);
		}

		//if current state is asynchronous output, throw exception
		if (m_objProperties.getState() == JposConst.JPOS_S_BUSY) {
			throw new JposException(JposConst.JPOS_E_BUSY,
									"Under asynchronous output.");
		} 
	}

	/**
	 * Does the initialization process of unicode control.
	 */
	protected void initializeUnicodeControl(){
		//create UnicodeCharacterControl
		m_objUnicodeCharacterControl = new UnicodeCharacterControl();
		// An IllegalParameterException is ignored, so the control object exists even when its
		// initialization failed.
		try{
			//initialize UnicodeCharacterControl
			m_objUnicodeCharacterControl.initializeInstance(m_objEntry);
		}catch(jp.co.calvanor.uposcommon.IllegalParameterException pe){
			//ignored
		}
	}

	/**
	 * Does the termination process of unicode control.
	 */
	protected void deleteUnicodeControl(){

		//delete UnicodeCharacterControl
		m_objUnicodeCharacterControl.deleteInstance();
		m_objUnicodeCharacterControl = null;
	}

	protected void checkInitialized() throws JposException {
		// Initialize Complete ?
		if (!m_bInitialized || !m_objPort.isPHInitialized()) {
			// Error Null ?
			int	iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();
			// Throws only when a last ASB value is nonzero. A detailed state error takes
			// precedence over the generic failure. When not initialized but both values are zero,
			// this returns without an exception.
			if (iLastASB != 0 || iLastInkASB != 0) {
				// State Analysis
				try {
					m_objConfirmState.checkDetailsOfASB( iLastASB, iLastInkASB );
				} catch (PrinterStateException pe) {
					// Check Error
					throw m_objUPOSExceptionCreator.createJposException(pe, false);
				}
				throw new JposException(JposConst.JPOS_E_FAILURE,
					                    "It is not initialized.");
			}
		}
	}

	public String getConnectedPortName()
		throws JposException
	{
		String strPortName = "";

		try {
			strPortName = m_objPort.getConnectedPortName();

		} catch (CommControlException e) {
			// Port errors are converted to a JposException.
			throw m_objUPOSExceptionCreator.createJposException(e);
		}

		return strPortName;
	}

	protected void ringBuzzerWithTime(int[] aiData) throws JposException {
		if(!m_bSupportBuzzer){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			1003,
			"Function is not supported.");
		}

		//check 2nd parameter
		if(aiData == null || aiData.length != 1){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			1004,
			"The 2nd parameter is illegal.");
		}

		if(aiData[0] < 0){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
			1004,
			"The 2nd parameter is illegal.");
		}

		int iTime = aiData[0];
		if(iTime > 510){
			iTime = 510;
		}

		iTime /= 2;

		// Only the halved time goes into the command, in its last two bytes. The 510 cap keeps the
		// halved value at most 255, so it fits one byte: 300 becomes 150, 600 is capped to 510 and
		// becomes 255.
		byte[] abyRingBuzzer = {(byte)0x1b, (byte)0x70, (byte)0x01, (byte)iTime, (byte)iTime};

		//State(Buzzer: On)
		try{
			m_objConfirmState.setBuzzer(true);
			sendOutputCommand(m_objPrinterSetting.getStation(), abyRingBuzzer, 2, true, false);

			try{
				// Waits about as long as the requested time in milliseconds. An odd request loses
				// one: 301 halves to 150 and sleeps 300 ms. The buzzer state is cleared in finally
				// even when sending fails.
				Thread.sleep(iTime * 2);
			}catch(InterruptedException ex){
				//nop
			}

		}finally{
			//State(Buzzer: Off)
			m_objConfirmState.setBuzzer(false);
		}
	}

	protected void resetDefaultStation() {
		// Preference order is station 0, then 2, then 1. If none is present, station 0 is chosen
		// anyway.
		if(getCapPresent(0)){
			m_iLastSelectStation = 0;
		} else if (getCapPresent(2)) {
			m_iLastSelectStation = 2;
		} else if (getCapPresent(1)) {
			m_iLastSelectStation = 1;
		} else {
			m_iLastSelectStation = 0;
		}
	}

	/**
	 * Override by a subclass if printer locks have to be cleared. <BR>
	 */
	protected void clearAllPrinterLocks() { }

	/**
	 * Override by a subclass if common properties depend on the extension font. <BR>
	 */
	protected void initializeCommonPropertiesByExtentionFont() { }

	/**
	 * Override by a subclass if properties depend on the extension font. <BR>
	 */
	protected void initializePropertiesByExtentionFont() { }

	protected void setBitmapPrintingType(int iPrintingType) throws JposException {
		// Only 0 and 1 are accepted. Any other value is rejected and leaves the current type
		// unchanged.
		switch(iPrintingType){
			case 0: //Graphics Printing
			case 1: //Error Diffusion
				m_iGradationType = iPrintingType;
				break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
	}
}
