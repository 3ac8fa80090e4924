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
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

abstract public class CommonPrinterService extends CommonService
                implements BaseAccessToService, PrinterResponseListener,
                           PrinterInitializeListener, StateListener,
                           POSPrinterService114, BaseNotifyFirmProcess,
                           BaseFirmEventListener {

    //Port control
    protected BasePortControl m_objPort = null;
    //Printer setting
    protected BasePrinterSetting m_objPrinterSetting = null;
    //Each station setting
    protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};
    //Printer Status Control
    protected BasePrinterState m_objConfirmState = null;
    //Capability value of each station
    protected DeviceCapabilityStruct m_objCapStruct = null;
    //Response Analyzer
    protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
    //Printer initialization
    protected BasePrinterInitialization m_objPrinterInit = null;
    //The exception class which creates UPOSException
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
    //Internal Character List
    protected HashMap m_objInternalCharList = null;
    //Initialization at firmware recovery process flag
    protected boolean m_bFirstInitializeFirmwareRecovery = true;
    //Firmware update progress range
    protected int m_iXmlFirmProgressRange = 0;
    //Firmware update log file record flag
    protected boolean m_bXmlFirmRecordLog = false;
    //Firmware update progress notice flag
    protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
    //Firmoware update log file name
    protected String m_strXmlFirmLogFileName = null;
    //The maxinum size of firmware update log file
    protected int m_iXmlFirmLogFileSize = 0;
    //Firmware update class name (Java)
    protected String m_strXmlFirmwareClass = null;
    //Firmware update class name (with .NET Framework)
    protected String m_strXmlFirmwareClassAssem = null;
    //Initialization method substitution flag
    protected boolean m_bInitialized = false;
    //Receipt line spacing used when the station setting has none
    protected int m_iXmlRecLineSpacing = -1;
    //Flag of using small font orientation in a slip station
    protected boolean m_bIsSlipRotateFontType = false;
    //The kind of font when using small font orientation in a slip station
    protected int m_iSlipRotateFontType = 0;
    //Offline command execute flag
    protected boolean m_bOfflineCommandExecute = false;
    //Unicode character information control class
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;
    //The maximum number of sideways characters
    protected int  getSidewaysMaxChars(int iStationIndex){
        return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxChars(iStationIndex);
    }

    // Line settings

    //The number of chacacters in a line
    protected int getLineChars(int iStationIndex){
        return((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
    }

    //Modify ‘LineChars’
    protected void setLineChars(int iStationIndex, int iLineChars) throws JposException{
        String strLineChars = getLineCharsList(iStationIndex);
        String[] astrLineChars = strLineChars.split(",");

        int iFontIndex = 0;

        // Check ‘LineChars’ value before calling actual method
        if (iLineChars <= 0 ||
                iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1])) {
            throw new JposException(106, 1004,
                                                                "Parameter is illegal.");
        }


        // Pick the first list entry that can hold the requested count
        for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
            if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
                iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
                break;
            }
        }

        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

        setCharcterFontInfo(iStationIndex);
    }

    //The capable number of charateres of a line
    protected String getLineCharsList(int iStationIndex){
        return((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
    }

    //Height of a line
    protected int getLineHeight(int iStationIndex){
        int     iLineHeight;        // the value of line height

        // Get each station's ‘LineHeight’ value from the printer properties
        iLineHeight = ((PrinterCommonProperties)
                       m_objProperties).getStnLineHeight(iStationIndex);

        return iLineHeight;
    }

    //Modify ‘LineHeight’
    protected void setLineHeight(int iStationIndex, int iLineHeight) throws JposException{
        // Check ‘LineHeight’ value before calling actual method
        if (iLineHeight <= 0){
            throw new JposException(106, 1004,
                                                                "Parameter is illegal.");
        }
    }


    //The number of dots of line feed size
    protected int getLineSpacing(int iStationIndex){
        int iLineSpacing;

        iLineSpacing = ((PrinterCommonProperties)
                                m_objProperties).getStnLineSpacing(iStationIndex);

        return iLineSpacing;
    }

   //The number of dots of line feed size -- set
    protected void setLineSpacing(int iStationIndex, int iLineSpacing) throws JposException{
        setLineSpacing(iStationIndex, iLineSpacing, true);
        return;
    }
    protected void setLineSpacing(int iStationIndex, int iLineSpacing, boolean performCheck) throws JposException{
        if (performCheck) {
            int iMaxLineSpacingValue = 0;

            if (iLineSpacing < m_objCapStruct.getLineSpacingMin(iStationIndex)) {
                throw new JposException(106, 1004,
                        "Parameter is illegal.");
            } else {
                iMaxLineSpacingValue = m_objCapStruct.getLineSpacingMax(iStationIndex);

                if (iLineSpacing > iMaxLineSpacingValue) {
                    //Clamp LineSpacing to the maximum value
                    iLineSpacing = iMaxLineSpacingValue;
                }
            }
        }
        ((PrinterCommonProperties)
                                           m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);

        m_aobjStationSetting[iStationIndex].setLineSpacing(iLineSpacing);

        setPrinterSetting(iStationIndex);

        return;
    }


    //The number of dots of line width
    protected int getLineWidth(int iStationIndex, boolean bConvert){
        int     iLineWidth;         // the value of line width
        int     iMapMode;           // the value of map mode
        int     iXDpi;              // the value of X DPI

        iLineWidth = ((PrinterCommonProperties)
                                 m_objProperties).getStnLineWidth(iStationIndex);

        if (bConvert) {

            iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

            // Map mode 1 is dots, no conversion needed
            if (iMapMode != 1) {
                iXDpi = m_objCapStruct.getPrintDpiX(iStationIndex);
                iLineWidth = UnitConversion.convertDotToMap(iLineWidth, iMapMode, iXDpi);
            }
        }

        return iLineWidth;
    }

    //The number of dots of the maximum page height
    protected int getMaxPageHeight(int iStationIndex, boolean bConvert){
        int     iPageHeight;        // the value of page height
        int     iMapMode;           // the value of map mode
        int     iYDpi;              // the value of Y DPI

        iPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);

        if (bConvert) {

            iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

            if (iMapMode != 1) {
                iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
                iPageHeight = UnitConversion.convertDotToMap(iPageHeight, iMapMode, iYDpi);
            }
        }

        return iPageHeight;
    }


    //Whether the paper is near end
    protected boolean getNearEnd(int iStationIndex){
        boolean     bNearEnd;

        // Get each station's ‘NearEnd’ value from the printer properties
        bNearEnd = ((PrinterCommonProperties)
                                    m_objProperties).getStnNearEnd(iStationIndex);

        return bNearEnd;
    }

    //Janudge Station Index
     protected void confirmStation(int iStationIndex) throws JposException{
        // Check the target station is mount or not
        if (getCapPresent(iStationIndex) == false) {
            // The specified station is not mounted
             throw new JposException(106, 1003,
                                         "The specified station is not mounted.");
        }
        return;
    }

    //Set the font information of a station
    protected void setCharcterFontInfo(int iStationIndex){
        switch (iStationIndex) {
            case 0:     // receipt
                setRecCharcterFontInfo();
                break;
            case 1:     // slip
                setSlpCharcterFontInfo();
                break;
            case 2:     // journal
                setJrnCharcterFontInfo();
                break;
        }

        return;
    }
    //Set the font information of a journal station
    protected void setJrnCharcterFontInfo(){
        // do nothing at initialization.
        return;
    }

    //Set the font information of a receipt station
    protected void setRecCharcterFontInfo(){
        // do nothing at initialization.
        return;
    }

    //Set the font information of a slip station
    protected void setSlpCharcterFontInfo(){
        // do nothing at initialization.
        return;
    }

    //Deliver the station object to the print class
     protected void setPrinterSetting(int iStationIndex){

        // Set the each station setting object to printer setting
        m_objPrinterSetting.setStationSettingObject(iStationIndex,
                                             m_aobjStationSetting[iStationIndex]);
    }

    //Update RecLinesToPaperCut.
    protected void updateRecLinesToPaperCut(){
        int iRecLinesToPaperCut = -1;      //Calculation result
        /*
         * Calculate the Receipt station's RecLinesToPaperCut.
         * RecLinesToPaperCut = distance from head to cutter / line spacing, rounded up
         */
        //Set the receipt station as the target.
        int iStationIndex = 0;
        //Get line spacing
        int iLineSpacing = m_aobjStationSetting[iStationIndex].getLineSpacing();
        if (iLineSpacing == 0) {
                iLineSpacing = m_iXmlRecLineSpacing;
        }

        if (iLineSpacing != 0) {
            //Get the distance from head to the cutter
            int iDistanceHeadToCutter = m_objCapStruct.getDistanceHeadToCutter(iStationIndex);
            // Calculate RecLinesToPaperCut

            iRecLinesToPaperCut = iDistanceHeadToCutter/iLineSpacing;
            if ((iDistanceHeadToCutter%iLineSpacing) != 0) {
                iRecLinesToPaperCut++;
            }
            int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
            CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
            if (cs != null) {
                int iminPaperCut = iDistanceHeadToCutter/cs.getHeight();
                if ((iDistanceHeadToCutter % cs.getHeight()) != 0) {
                    iminPaperCut++;
                }
                if (iLineSpacing < cs.getHeight()) {
                    iRecLinesToPaperCut = iminPaperCut;
                }
            }
        }
        //Set to printer properties
        ((PrinterCommonProperties)m_objProperties).setRecLinesToPaperCut(iRecLinesToPaperCut);
    }

    //Get ‘SidewaysMaxChars’ value
    protected void updateSidewaysMaxChars(int iStationIndex){
        int iSidewaysMaxChars = 0;
        int iCharWidth = m_aobjStationSetting[iStationIndex].getCurrentCharWidth();
        iSidewaysMaxChars = getMaxPageHeight(iStationIndex, false) / iCharWidth;
        if (getCapLeft90(iStationIndex) == false) {
            iSidewaysMaxChars = 0;
        }
        //Change results in accordance with font type in a small font orientation.
        if ((getCapLeft90(iStationIndex) || getCapRight90(iStationIndex))
                && ((iStationIndex == 1) || (iStationIndex == 3))
                && m_bIsSlipRotateFontType) {
            int iUnit = 1;
            if (m_iSlipRotateFontType == 1) {            // Font Type B
                iCharWidth = m_objCapStruct.getFontInfo(1, iStationIndex).getWidth();
                iUnit = 2;
            } else {                                //Font Type A
                iCharWidth = m_objCapStruct.getFontInfo(0, iStationIndex).getWidth();
            }
            iSidewaysMaxChars = (getMaxPageHeight(iStationIndex, false) * iUnit) / iCharWidth;
        }
        ((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iStationIndex);
    }

    //The maximum number of sideways lines
    protected void updateSidewaysMaxLines(int iStationIndex){
        int iBaseLineSpace = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
        int iSidewaysMaxLines = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex);

        int iCharHeight = m_aobjStationSetting[iStationIndex].getCurrentCharHeight();
        int iBaseLineDot = m_objCapStruct.getBaseLineDots(iStationIndex);
        if (iBaseLineSpace < iCharHeight) {
            iBaseLineSpace = iCharHeight;
        }
        if (((iSidewaysMaxLines - iBaseLineDot) % iBaseLineSpace) != 0) {
            iSidewaysMaxLines = ((iSidewaysMaxLines - iBaseLineDot) / iBaseLineSpace) + 1;
        } else {
            iSidewaysMaxLines = ((iSidewaysMaxLines - iBaseLineDot) / iBaseLineSpace);
        }

        if (getCapLeft90(iStationIndex) == false) {
            iSidewaysMaxLines = 0;
        }
        ((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxLines(iSidewaysMaxLines, iStationIndex);
    }

    // Internal character

    protected int getInternalCharConst(int iCharacterSet) {
        int iInternalConst = -1;
        if ((m_objInternalCharList != null) &&
                (m_objInternalCharList.containsKey( new Integer(iCharacterSet)))) {

            Integer objValue = (Integer)m_objInternalCharList.get( new Integer(iCharacterSet));
            return objValue.intValue();
        }
        return iInternalConst;
    }

    protected void addInternalCharList(int iCharacterSet, int iInternalConst) {
        if ( m_objInternalCharList == null) {
            m_objInternalCharList = new HashMap(0);
        }
        if (!m_objInternalCharList.containsKey(new Integer(iCharacterSet))) {
            m_objInternalCharList.put(new Integer(iCharacterSet), new Integer(iInternalConst));
        }
    }


    protected void setInternalCharList() {
        addInternalCharList(863, 1);
        addInternalCharList(865, 9);
        addInternalCharList(932, 8);
        addInternalCharList(936, 15);
        addInternalCharList(949, 13);
        return;
    }

    protected void clearInternalCharList() {
        if ( m_objInternalCharList != null ) {
            m_objInternalCharList.clear();
            m_objInternalCharList = null;
        }
    }

    // The method which initializes the property of common
    abstract protected void initializeCommonProperties();

    // The method which initializes the property of receipt
    abstract protected void initializeReceiptProperties();

    // The method which initializes the property of slip
    abstract protected void initializeSlipProperties();

    // The method which initializes the property of journal
    abstract protected void initializeJournalProperties();

    // The method which updates the property
    abstract protected void updateProperties();

    // The method which initializes using command
    abstract protected void initializeUsingCommand() throws JposException;

    // The method which updates using command
    abstract protected void updateUsingCommand() throws JposException;

    // Start up the class in case to use the firmware update
    protected void initializeFirmware() throws JposException{
        boolean bCapCompareFirmwareVersion;

        boolean bCapUpdateFirmware;

        bCapCompareFirmwareVersion = m_objProperties.getCapCompareFirmwareVersion();
        bCapUpdateFirmware = m_objProperties.getCapUpdateFirmware();

        if (bCapCompareFirmwareVersion || bCapUpdateFirmware) {

            // create object of FirmwareLogStruct class
            if (m_bXmlFirmRecordLog) {
                createFirmwareLogStruct(m_strXmlFirmLogFileName, m_iXmlFirmLogFileSize);
            }

            // create object of FirmwareInitStruct class
            createFirmwareInitStruct(m_objPort.getPortInitStruct(),
                                        this, this,
                                        m_bXmlFirmNotifyAllProgressEvents,
                                        m_iXmlFirmProgressRange);

            // initialize obuject of firmware
            initializeFirmwareInstance(m_strXmlFirmwareClass, m_strXmlFirmwareClassAssem);



        }
    }

    // Close the class in case to use the firmware update
    protected void deleteFirmware(){

        finalizeFirmwareInstance();
    }

    // Called back just before executing firmware process
    public void processStartOfFirm() throws JposException {

        TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - in", 2);
        synchronized (m_objPort) {

            if (m_objPort.getOpenCounter() > 1) {
                TraceWriter.println("m_objPort@" +
                        Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
                throw new JposException(106, 1005,
                        "The same communication port is using another.");
            }

            setGetDeviceDataFlag(false);

            try {
                m_objPort.closePort(this);
            } catch (CommControlException ex) {
                //Do nothing
            }
        }
        TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);

        m_bFirstInitializeFirmwareRecovery = true;

        m_objConfirmState.startFirmwareProcess();

        m_objConfirmState.startFirmwareUpdate();

    }


    // Called back not only when firmware process will be completed, but also when firmware process will be aborted
    public void processEndOfFirm() throws JposException {
        m_objConfirmState.endFirmwareUpdate();

        TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - in", 2);
        synchronized (m_objPort) {

            if (m_objPort.getOpenCounter() == 0) {
                try {
                    m_objPort.openPort(this);
                } catch (CommControlException ex) {
                    TraceWriter.println("m_objPort@" +
                            Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
                    throw new JposException(111, 0,
                            "The error occurred during recovery of firmware processing.", ex);
                }
            }
        }
        TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);

        setGetDeviceDataFlag(true);


        if (m_bFirstInitializeFirmwareRecovery) {
            try {

                m_objConfirmState.endFirmwareProcess();

                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);

                m_objPrinterInit.startInitialization();
                TraceWriter.println("m_objPrinterInit@" +
                        Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
                m_bFirstInitializeFirmwareRecovery = false;

                return;

            } catch (JposException ex) {

                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);

                try {
                    // Check the current priner status
                    m_objConfirmState.confirmCondition(-1);
                } catch (IllegalParameterException ex1) {
                    initializeErrorFromFirmwareRecover();
                    throw new JposException(-1, ex1.getMessage(), ex1);
                } catch (PrinterStateException ex1) {
                    if (ex1.getErrorCode() != -2 &&
                            ex1.getErrorCode() != 2004) {
                        initializeErrorFromFirmwareRecover();
                        throw m_objUPOSExceptionCreator.createJposException(ex1, false);
                    }
                }

                int iLastASB = m_objPrinterInit.getLastASB();
                int iLastInkASB = m_objPrinterInit.getLastInkASB();

                if (iLastASB != Integer.MIN_VALUE) {
                    try {
                        m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
                    } catch (PrinterStateException ex1) {
                        // Set the still occurring error to controller
                        initializeErrorFromFirmwareRecover();
                        throw m_objUPOSExceptionCreator.createJposException(ex1, false);
                    }
                }

                // Set the previous initialze error to controller
                initializeErrorFromFirmwareRecover();

                // Issue JposException
                throw ex;
            }
        }
    }

    // set the occurring initialize error to controller
    protected void initializeErrorFromFirmwareRecover() {
        m_objConfirmState.startFirmwareProcess();
        m_bFirstInitializeFirmwareRecovery = false;
        m_objResponseAnalyzer.firePowerEvent(this);
        m_objConfirmState.endFirmwareProcess();
    }

    // Called back when progress notification comes
    public void firmProgressEventOccurred(FirmProgressEvent objEvent) {

        int iStatus = 0;
        int iNotifyEventType = 0;
        JposEvent objNotifyEventType = null;

        iStatus = objEvent.getProgress();
        iNotifyEventType = 3;
        objNotifyEventType = new StatusUpdateEvent(getEventSource(), iStatus);

        queueEvent(iNotifyEventType, objNotifyEventType);
    }

    // Called back when finished
    public void firmProcessEndEventOccurred(FirmProcessEndEvent objEvent) {

        int iStatus = 0;
        int iNotifyEventType = 0;
        JposEvent objNotifyEventType = null;

        iStatus = objEvent.getResult();
        iNotifyEventType = 3;
        objNotifyEventType = new StatusUpdateEvent(getEventSource(), iStatus);

        queueEvent(iNotifyEventType, objNotifyEventType);
    }

    // Called back when it occurs
    public void firmProcessErrorEventOccurred(FirmProcessErrorEvent objEvent) {
    }

    //The method which judges Printer Status
    public void checkDeviceCondition() throws JposException{
        try {
            if (m_bOfflineCommandExecute) {
                m_objConfirmState.confirmCondition(-1, true);
            } else {
                m_objConfirmState.confirmCondition(-1);
            }
        } catch (IllegalParameterException ex) {

            throw new JposException(-1, "checkDeviceCondition", ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

        if (m_objProperties.getState() == 3) {
            throw new JposException(113,
                    "Under asynchronous output.");
        }
    }

    // Initialize the Unicode control class
    protected void initializeUnicodeControl() {
        m_objUnicodeCharacterControl = new UnicodeCharacterControl();
        try {
            m_objUnicodeCharacterControl.initializeInstance(m_objEntry);
        } catch (IllegalParameterException ex) {
            ;
        }
    }

    // Close the Unicode control class
    protected void deleteUnicodeControl() {
            m_objUnicodeCharacterControl.deleteInstance();
            m_objUnicodeCharacterControl = null;
    }

    // The method which judges whether PH is initialized or not.
    protected void checkInitialized() throws JposException{
        int iLastASB = 0;

        //If not initilize or re-initialized is needed, check the ASB and check the printer status.
        if (m_bInitialized == false || m_objPort.isPHInitialized() == false) {

            iLastASB    = m_objPrinterInit.getLastASB();
            int iLastInkASB    = m_objPrinterInit.getLastInkASB();

            if ((iLastASB != 0) || (iLastInkASB != 0)) {
                //If there is ASB, check the status.
                try {
                    //Check the status
                    m_objConfirmState.checkDetailsOfASB(iLastASB,iLastInkASB);
                } catch (PrinterStateException ex) {
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }

                //there is no error status
                throw new JposException(111,
                                                                "It is not initialized.");
            }
        }

        return;
    }

    public String getConnectedPortName() throws JposException {
        try {
            return m_objPort.getConnectedPortName();
        } catch (CommControlException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex);
        }
    }
}
