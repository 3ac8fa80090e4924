package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.FirmProcessEndEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.FirmProcessErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.FirmProgressEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {
	protected PortInitStruct m_objPortInitStruct = null;
	protected BasePortControl                 m_objPort              = null;
	protected BasePrinterSetting              m_objPrinterSetting    = null;
	protected BaseStationSetting              m_aobjStationSetting[] = {null, null, null, null, null};
	protected BasePrinterState                m_objConfirmState      = null;

	protected BaseCommandSetter m_aobjCommandSetter[] = {null, null, null};
	protected BaseRotatePrint                 m_aobjRotatePrint[] = {null, null, null};
	protected BasePrinterResponseAnalyzer     m_objResponseAnalyzer  = null;
	protected BasePrinterInitialization m_objPrinterInit = null;
	protected BaseUPOSExceptionCreator         m_objUPOSExceptionCreator         = null;

	protected volatile boolean                                                                m_bClearError = false;

	protected boolean                                                                         m_bFirstInitializeFirmwareRecovery = true;
	protected boolean m_bSupportBuzzer = false;
	protected int m_iLastSelectStation = -1;
	protected int                                                                             m_iXmlTwoByteCharacter = 0;
	protected boolean                                                                         m_bXmlUsedNVRAM    = false;
	protected boolean                                                                         m_bInitialized = false;
	protected int m_iGradationType = 0;

	protected volatile boolean m_bMelodyStop = false;
	protected int[][]                                                                         m_iMelodyParameter = null;

	protected boolean                                                                         m_bIsSlipRotateFontType      = false;
	protected int m_iSlipRotateFontType = 0;
	protected int m_iBarCodeSymbology = 0;

	protected boolean                                                                         m_bOfflineCommandExecute     = false;
	protected int[] m_aiXMLRelationKeycodeBitmapNumber = null;
	protected UnicodeCharacterControl                                                         m_objUnicodeCharacterControl = null;

	 /**  
    * {@inheritDoc}   
    */
	public void processEndOfFirm() throws JposException {

		// Initialize recovery
		m_objConfirmState.endFirmwareUpdate();

		// Opening port
		TraceWriter.println(
				"m_objPort@" + Integer.toHexString(m_objPort.hashCode()) +
				" - in", 2);
		// The port is opened only when nobody holds it open. Locking on the port keeps the counter
		// check and the open together.
		synchronized (m_objPort) {
			if (m_objPort.getOpenCounter() == 0) {
				try {
					m_objPort.openPort(this);
				} catch ( CommControlException ex ) {
					// The "out" trace is written before throwing, so every "in" trace has a
					// matching "out".
					TraceWriter.println(
							"m_objPort@" + Integer.toHexString(m_objPort.hashCode()) +
							" - out", 2);
					throw new JposException(111,
							0,
							"The error occurred during recovery of firmware processing.",
							ex);
				}
			}
		}
		TraceWriter.println(
				"m_objPort@" + Integer.toHexString(m_objPort.hashCode()) +
				" - out", 2);

		// データ取得フラグの設定
		setGetDeviceDataFlag(true);

		// The error processing at the time of post firmware recovery processing
		if (m_bFirstInitializeFirmwareRecovery) {
			try {
				m_objConfirmState.endFirmwareProcess();

				TraceWriter.println(
						"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) +
						" - in", 2);
				m_objPrinterInit.startInitialization();
				TraceWriter.println(
						"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) +
						" - out", 2);
				m_bFirstInitializeFirmwareRecovery = false;
			} catch (JposException ex) {
				TraceWriter.println(
						"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) +
						" - out", 2);

				// A more specific state error is preferred over the initialization failure. Codes
				// -2 and 2004 are let through so that the ASB check below can run.
				try {
					m_objConfirmState.confirmCondition(
							-1);
				} catch (IllegalParameterException ex1) {
					initializeErrorFromFirmwareRecover();
					throw new JposException(
							-1,
							ex1.getMessage(),
							ex1);
				} catch (PrinterStateException ex1) {
					if (ex1.getErrorCode() != -2 &&
							ex1.getErrorCode() != 2004) {

						initializeErrorFromFirmwareRecover();
						throw m_objUPOSExceptionCreator.createJposException(ex1,false);
					}
				}

				int iLastASB = m_objPrinterInit.getLastASB();
				// Integer.MIN_VALUE means no ASB was received, so the ASB check is skipped.
				if (iLastASB != Integer.MIN_VALUE) {
					try {
						m_objConfirmState.checkDetailsOfASB(
								iLastASB,
								-1);
					} catch (PrinterStateException ex1) {
						initializeErrorFromFirmwareRecover();
						throw m_objUPOSExceptionCreator.createJposException(ex1,false);
					}
				}

				// The original initialization exception is rethrown only when neither state check
				// produced its own error.
				initializeErrorFromFirmwareRecover();
				throw ex;
			}
		}
	}

	/**
	 * The power event is raised while the state is marked as in firmware processing. The
	 * first-recovery flag is cleared so that initialization is not tried again.
	 */
	protected void initializeErrorFromFirmwareRecover() {

		m_objConfirmState.startFirmwareProcess();
		m_bFirstInitializeFirmwareRecovery = false;

		m_objResponseAnalyzer.firePowerEvent(this);
		m_objConfirmState.endFirmwareProcess();
	}

	/**  
    * {@inheritDoc}   
    */
	public void firmProgressEventOccurred(FirmProgressEvent objEvent) {

		int    iStatus            = 0;
		int iNotifyEventType = 0;

		JposEvent              objNotifyEventType = null;

		iStatus            = objEvent.getProgress();
		// Progress and end results are both queued as status update events of type 3, with the raw
		// value as the status.
		iNotifyEventType = 3;
		objNotifyEventType =
			new StatusUpdateEvent(
					getEventSource(),
					iStatus);

		queueEvent(iNotifyEventType, objNotifyEventType);

	}

	/**  
    * {@inheritDoc}   
    */
	public void firmProcessEndEventOccurred(FirmProcessEndEvent objEvent) {

		int    iStatus            = 0;
		int iNotifyEventType = 0;

		JposEvent              objNotifyEventType = null;

		iStatus            = objEvent.getResult();
		iNotifyEventType = 3;
		objNotifyEventType =
			new StatusUpdateEvent(
					getEventSource(),
					iStatus);

		queueEvent(iNotifyEventType, objNotifyEventType);
	}

	/**  
    * {@inheritDoc}   
    */
	public void firmProcessErrorEventOccurred(FirmProcessErrorEvent objEvent) {
	}

	/**
	 * Checking the condition of the device. <br>
	 *
	 * @throws JposException
	 *           Signal generated if the device is not ready
	 */
	public void checkDeviceCondition() throws JposException {

		try {

			// When offline commands are enabled, the two-argument overload is used.
			if(m_bOfflineCommandExecute){
				m_objConfirmState.confirmCondition(-1,true);
			}else{
				m_objConfirmState.confirmCondition(-1);
			}
		} catch (IllegalParameterException ex) {
			throw new JposException(
					-1,
					"checkDeviceCondition",
					ex);
		} catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}

		// Device condition errors are reported before the busy state check.
		if (m_objProperties.getState() == 3) {
			throw new JposException(
					113,
					"Under asynchronous output.");
		}
	}

	protected void initializeUnicodeControl() {
		// The instance is created before initialization, so the field stays non-null even when
		// initialization fails. deleteUnicodeControl needs this method to have run first.
		m_objUnicodeCharacterControl = new UnicodeCharacterControl();
		try {
			m_objUnicodeCharacterControl.initializeInstance(m_objEntry);
		} catch (IllegalParameterException e) {
			/* Without a valid setting, Unicode control is silently left disabled */
		}
	}

	protected void deleteUnicodeControl() {
		m_objUnicodeCharacterControl.deleteInstance();
		m_objUnicodeCharacterControl = null;
	}

	/**
	 * It is for judging whether it is in an initialization state.
	 */
	protected void checkInitialized() throws JposException {
		// When not initialized, this throws only if the last ASB is nonzero. An ASB of 0 lets the
		// call pass. An ASB-derived state error wins over the generic "not initialized" error.
		if ((m_bInitialized == false) || (m_objPort.isPHInitialized() == false)) {
			int iLastASB = m_objPrinterInit.getLastASB();
			if (iLastASB != 0) {
				try{
					m_objConfirmState.checkDetailsOfASB(iLastASB, -1);
				} catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				throw new JposException(111, "It is not initialized.");
			}
		}
	}

	 /**  
    * {@inheritDoc}   
    */
	public String getConnectedPortName() throws JposException {

		try {
			return m_objPort.getConnectedPortName();
		} catch (CommControlException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex);
		}
	}

	protected void ringBuzzerWithTime(int[] aiData) throws JposException {

		int     iTime;
		byte[]     abyRingBuzzer = null;

		if(m_bSupportBuzzer == false){
			throw new JposException(106,
					1003,
			"Function is not supported.");
		}

		// The data must be exactly one non-negative element. A null array, an empty one or a
		// longer one is rejected.
		if(aiData != null && aiData.length == 1){
			if(aiData[0] < 0){
				throw new JposException(106,1004,"The 2nd parameter is illegal.");
			}
		}else{
			throw new JposException(106,1004,"The 2nd parameter is illegal.");
		}

		iTime = aiData[0];
		// The value is clamped so that half of it fits in one unsigned byte: 510 / 2 = 255. For
		// example, 300 sends 150 and waits 300 ms. An odd 301 also sends 150, and anything above
		// 510 waits 510 ms.
		if(iTime > 510){
			iTime = 510;
		}
		iTime = iTime/2;

		abyRingBuzzer = new byte[]{0x1B,'p',1,(byte)iTime,(byte)iTime};
		try {
			m_objConfirmState.setBuzzer(true);
			sendOutputCommand(
					m_objPrinterSetting.getStation(),
					abyRingBuzzer,
					2,
					true, false);
			Thread.sleep(iTime * 2);
		} catch (JposException ex) {
			throw ex;
		} catch (InterruptedException ex) {
		} finally {
			// The buzzer flag is always cleared, even if the send fails or the sleep is
			// interrupted. The interruption itself is swallowed.
			m_objConfirmState.setBuzzer(false);
		}
	}

	protected void resetDefaultStation() {

		// Station preference is 0, then 2, then 1. It falls back to 0 when none is present.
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

	protected void clearAllPrinterLocks() {
	}

	protected void initializeCommonPropertiesByExtentionFont(){
	}

	protected void initializePropertiesByExtentionFont() {
	}

	protected void setBitmapPrintingType(int iPrintingType) throws JposException {

		// Only types 0 and 1 are accepted. Any other value leaves m_iGradationType unchanged.
		switch(iPrintingType){
		case 0:
		case 1:
			m_iGradationType = iPrintingType;
			break;
		default:
			throw new JposException(106,1004,"The 2nd parameter is illegal.");
		}
	}

	protected void soundMeldy(int[] aiData,Object object) throws JposException{

		// aiData must hold at least one element. It is read before the support check.
		int iPattern = aiData[0];
		int                    iCount;
		String strTemp;
		byte[]            abyCommand           = null;
		int[]               iaParam              = new int[2];
		int iStationIndex      = 0;
		int iMelodyPattern     = 0;
		long                   lMargin              = 0;
		long                   lTimeout             = 0;
		OutputDataStruct       objPacket            = null;
		BasePrinterSetting     objPrinterSetting    = null;
		BasePrinterSetting     objEndSetting        = null;
		boolean                blAsync              = false;

		if (m_iMelodyParameter == null) {
			throw new JposException(
					106,
					1003,
			"Function is not supported.");
		}

		// The search only proves the pattern is listed. The check inside throws once the last row
		// has been passed without a match. Column 0 of each row is the pattern number.
		for (int iIndex = 0; iIndex < m_iMelodyParameter.length && m_iMelodyParameter[iIndex][0] != iPattern; iIndex++) {
			if (iIndex == m_iMelodyParameter.length - 1) {
				throw new JposException(
						106,
						1004,
				"The 2nd parameter is illegal.");
			}
		}
		if (object instanceof String) {
			strTemp = (String)object;
		} else {
			throw new JposException(
					106,
					1004,
			"The 3rd parameter is illegal.");
		}
		iaParam    = melodyParameterAnalyze(strTemp);
		iMelodyPattern = 0;

		for (iCount = 0; iCount < m_iMelodyParameter.length; iCount++) {
			if (m_iMelodyParameter[iCount][0] == iPattern) {
				iMelodyPattern = m_iMelodyParameter[iCount][1];
				// The timeout is the repeat count times column 2, in milliseconds, plus a margin
				// of 10% but never less than 1000. For example, 3 repeats of 2000 gives 6000 +
				// 1000 = 7000, and 100 repeats of 2000 gives 200000 + 20000 = 220000.
				lTimeout       = (iaParam[0] * m_iMelodyParameter[iCount][2]);
				lMargin        = lTimeout / 10;
				if (lMargin < 1000) {
					lMargin = 1000;
				}
				lTimeout += lMargin;
				break;
			}
		}

		// Melody commands always use station index 0.
		abyCommand = m_aobjCommandSetter[iStationIndex].getSoundMelodyCommand(
				iMelodyPattern,
				iaParam[0],iaParam[1]);

		// The async check comes after parameter validation, so parameter errors are reported
		// first.
		blAsync = ((PrinterCommonProperties)m_objProperties).getAsyncMode();
		if (blAsync) {
			throw new JposException(106,
					1005,
			"Under asynchronous output.");
		}

		objPacket = new OutputDataStruct();

		objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The end setting starts as a copy of the current station setting.
		objEndSetting     = (BasePrinterSetting)objPrinterSetting.clone();

		objPacket.setDataInformation(
				abyCommand,
				objPrinterSetting,
				objEndSetting,
				true);

		// The stop flag is cleared before sending, so a stop left over from an earlier melody
		// cannot end this wait at once.
		m_bMelodyStop = false;
		sendOutputData(
				objPacket,
				1,
				false,
				true,
				false);

		waitMelodyStopEvent(lTimeout);

		try {
			m_objConfirmState.confirmCondition(
					-1);
		} catch (IllegalParameterException ex) {
			throw new JposException(
					-1,
					"checkDeviceCondition",
					ex);
		} catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}
	}

	protected int[] melodyParameterAnalyze(String strParam) throws JposException{

		String[]  astrParam;
		int[] aiParam = null;

		int iCount = 0;

		astrParam = strParam.split(",");
		if(astrParam.length != 2){
			throw new JposException(106,1004,"The 3rd parameter is illegal.");
		}

		// The first split has already ensured exactly two fields. Because split drops trailing
		// empty strings, "5," yields one field and is rejected.
		astrParam = strParam.split(",",2);
		aiParam = new int[astrParam.length];

		for(iCount = 0;iCount < aiParam.length;iCount++){
			try{
				// parseInt does not trim, so " 5" is rejected as illegal.
				aiParam[iCount] = Integer.parseInt(astrParam[iCount]);
			}catch(NumberFormatException ex){
				throw new JposException(106,1004,"The 3rd parameter is illegal.",ex);
			}
		}

		if(aiParam[0] < 1 || aiParam[0] > 255){
			throw new JposException(106,1004,"The 3rd parameter is illegal.");
		}

		if(aiParam[1] < 100 || aiParam[1] > 60000){
			throw new JposException(106,1004,"The 3rd parameter is illegal.");
		}

		// The interval is rounded down to a multiple of 100, so 250 becomes 200. The range check
		// runs first, so the result is never below 100.
		if((aiParam[1] % 100) != 0){
			aiParam[1] -= (aiParam[1] % 100);
		}

		return aiParam;
	}

	protected void waitMelodyStopEvent(long lTimeout) throws JposException{

		long  lStartTime    = System.currentTimeMillis();
		long  lElapseTime   = 0L;
		int   iCurretStatusOfPowerStatus = 0;
		// This lock is local and nothing notifies it, so wait(50) only acts as a 50 ms pause
		// between polls of the volatile stop flag.
		Object objWaitMelody = new Object();

		synchronized (objWaitMelody) {
			while (true) {

				if (m_bMelodyStop) {
					break;
				}

				if (lStartTime + lTimeout <= System.currentTimeMillis()) {
					throw new JposException(
							111,
							1007,
					"Could not complete processing within the specified period.");
				}

				try {
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException ex) {
					// Only these two offline codes abort the wait. Any other offline state is
					// ignored and polling goes on until the stop flag or the timeout.
					if (ex.getErrorCode() == 2002) {
						throw m_objUPOSExceptionCreator.createJposException(ex, true);
					} else if (ex.getErrorCode() == 5010) {
						throw m_objUPOSExceptionCreator.createJposException(111,
								5009,  "The printer power was restored.", null);
					}
				}

				try {
					objWaitMelody.wait(50);
				} catch (InterruptedException e) {
				}
			}
		}

		lStartTime  = System.currentTimeMillis();
		lElapseTime = 0;

		// Recheck of status (re-inquiry about power supply status, etc.)
		waitStatusConfirmation_Status:
			while (true) {

				// This is preset to 2000, so a failed power status query never counts as 2001 and
				// the loop goes on to the condition check.
				iCurretStatusOfPowerStatus = 2000;

				try {
					iCurretStatusOfPowerStatus = CommHelper.getPowerStatus(
							m_objPort.getPowerStatus(),
							m_objPort.getCapPowerStatus(),
							m_objPortInitStruct);
				} catch (CommControlException ex) {
				}

				if (iCurretStatusOfPowerStatus == 2001) {
					break waitStatusConfirmation_Status;
				}

				try {
					m_objConfirmState.confirmCondition(-1);
					break waitStatusConfirmation_Status;
				} catch (IllegalParameterException ex) {
					break waitStatusConfirmation_Status;
				} catch (PrinterStateException ex) {
					// Only these error codes keep the recheck going
					if (ex.getErrorCode() != 0 && ex.getErrorCode() != 2004) {
						break waitStatusConfirmation_Status;
					}
				}

				// Wait about 50ms before rechecking, for about 500ms in total
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				lElapseTime = System.currentTimeMillis() - lStartTime;
				// The loop ends after about 500 ms of rechecks, or at once if the clock moves
				// backwards and the elapsed time turns negative.
				if (!(lElapseTime >= 0 && lElapseTime <= 500)) {
					break waitStatusConfirmation_Status;
				}
			}
	}

	protected String getDeviceInfoFileName() {

		int    iLanguageType = 1;
		String strDeviceInfoFileName = null;

		if(m_objPrinterInit != null){
			// The language comes from the device setting once initialization exists, and otherwise
			// from the XML two-byte setting. For example, language 2 yields
			// "<PhysicalPrinterName>_jpn.txt".
			iLanguageType = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
		}else{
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
			break;
			}
		}

		try {
			strDeviceInfoFileName = m_objEntry.getStringValue("PhysicalPrinterName");
		} catch (Exception e) {
		}

		switch (iLanguageType) {
		case 1:
			strDeviceInfoFileName += "_ank";
			break;
		case 2:
			strDeviceInfoFileName += "_jpn";
			break;
		case 4:
			strDeviceInfoFileName += "_tc";
			break;
		case 8:
		case 16:
			strDeviceInfoFileName += "_sc";
			break;
		default:
			strDeviceInfoFileName += "_ank";
			break;
		}

		strDeviceInfoFileName += ".txt";

		return strDeviceInfoFileName;
	}

	protected void setSlipRotateFontType(int iFontType) throws JposException {

		int iStationIndex = 1;

		if(m_bIsSlipRotateFontType == false){
			throw new JposException(106,
					1003,
			"Function is not supported.");
		}

		// The font type cannot change while slip rotation printing is active.
		if(m_aobjRotatePrint[1] != null){
			throw new JposException(106,
					1005,
			"Under rotation printing.");
		}

		// The slip station is index 1 unless a slip selection is set.
		if(m_objPrinterSetting.getSlipSelection() != -1){
			iStationIndex = m_objPrinterSetting.getSlipSelection();
		}

		// The width is set before the font type is stored, so an illegal type leaves both
		// unchanged. Type 0 gives width 6 and type 1 gives width 9.
		switch(iFontType){
		case 0:
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
			break;
		case 1:
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			break;
		default:
			throw new JposException(106,
					1004,
			"The 2nd parameter is illegal.");
		}

		m_iSlipRotateFontType = iFontType;
		// The sideways maximum character count depends on the width just set.
		updateSidewaysMaxChars(iStationIndex);
	}

	public void setBarCodeSymbology(int iSymbology){
		m_iBarCodeSymbology = iSymbology;
	}

	protected int getBarCodeType(int iSymbology) {

		int iType = 0;

		// A value whose upper 16 bits are 201 maps to type 4 before the switch, so (201 << 16) | n
		// never reaches case 201. Unlisted values give 99.
		if ((iSymbology >> 16) == 201) {
			iType = 4;
			return iType;
		}

		switch (iSymbology) {
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 119:
			case 120:
				iType = 1;
				break;
			case 123:
				iType = 1;
				break;

			case 131:
			case 132:
			case 506:
			case 507:
				iType = 1;
				break;

			case 201:
				iType = 2;
				break;

			case 202:
			case 501:
			case 502:
			case 503:
				iType = 2;
				break;

			case 203:
			case 206:
				iType = 2;
				break;

			case 204:
			case 205:
			case 504:
			case 505:
				iType = 2;
				break;

			case 508:
			case 509:
			case 510:
				iType = 2;
				break;

			// unknown
			default:
				iType = 99;
				break;
		}

		return iType;
	}

	 /**  
    * {@inheritDoc}   
    */
	public void cancelError() {
		// The flag is volatile because it is set and read on different threads.
		m_bClearError = true;
	}

	protected boolean checkNVBMPImageNumber(int iBMPNumber){

		boolean bRet = false;

		if(m_bXmlUsedNVRAM == false)return bRet;

		if (m_aiXMLRelationKeycodeBitmapNumber == null ||
				m_aiXMLRelationKeycodeBitmapNumber.length == 0) {

			return false;
		}

		// The array holds records of 5 ints, and the first int of each record is the bitmap
		// number.
		for(int iCount=0;iCount < m_aiXMLRelationKeycodeBitmapNumber.length;iCount+=5){
			if(m_aiXMLRelationKeycodeBitmapNumber[iCount] == iBMPNumber){
				return true;
			}
		}

		return bRet;
	}

	protected int getNVImageIndex(int iBMPNumber){

		int iRet = -1;

		if(m_bXmlUsedNVRAM == false)return iRet;

		if (m_aiXMLRelationKeycodeBitmapNumber == null ||
				m_aiXMLRelationKeycodeBitmapNumber.length == 0) {

			return iRet;
		}

		for(int iCount=0;iCount < m_aiXMLRelationKeycodeBitmapNumber.length;iCount+=5){
			if(m_aiXMLRelationKeycodeBitmapNumber[iCount] == iBMPNumber){
				// This returns the array offset of the record, not the record number. For example,
				// the third record gives 10. It returns -1 when NVRAM is unused or there is no
				// match.
				return iCount;
			}
		}

		return iRet;
	}

	 /**  
    * {@inheritDoc}   
    */
	public int getCapRecRuledLine() throws JposException {

		checkOpen();

		return getCapRuledLine(0);
	}

	 /**  
    * {@inheritDoc}   
    */
	public int getCapSlpRuledLine() throws JposException {

		checkOpen();

		// The slip capability is reported for the currently selected slip station.
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();

		return getCapRuledLine(iSlipSelection);
	}

	protected int getCapRuledLine(int iStationIndex) {

		int iResult = ((PrinterCommonProperties)m_objProperties).getCapStnRuledLine(iStationIndex);

		// A station that is not present always reports 0, whatever capability is stored.
		if(((PrinterCommonProperties)m_objProperties).getCapStnPresent(iStationIndex) == false){
			iResult = 0;
		}

		return iResult;
	}

	 /**  
    * {@inheritDoc}   
    */
	public void drawRuledLine(int iStation, String strPositionList,int iLineDirection, int iLineWidth, int iLineStyle, int iLineColor)throws JposException {

		checkOpenClaimEnable();
		// The station is validated first, and an invalid station throws here. Station 1 is then
		// rejected as illegal, and every other station gets "no function". This method never
		// returns normally.
		getStationIndex(iStation);

		if(iStation == 1){
			throw new JposException(
					106,
					1004,
			"\"station\" parameter is illegal.");
		}

		throw new JposException(106,
				1003,
		"There is no function.");
	}
}
