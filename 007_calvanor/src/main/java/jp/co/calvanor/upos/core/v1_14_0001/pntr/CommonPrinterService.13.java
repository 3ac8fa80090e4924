package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * A class that provides interface common to all Printer service.
 * It is a base class that concrete and universal printer service classes inherit.
 *
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114,BaseNotifyFirmProcess,BaseFirmEventListener {

    protected BasePortControl m_objPort = null;
    protected BasePrinterSetting m_objDeviceSetting = null; //These class hold property that genuine printer has.
    protected BasePrinterSetting m_objPrinterSetting = null; //These class hold property that Printer service has.
    protected BasePrinterState m_objConfirmState = null;
    protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};
    protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};
    protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};
    protected BasePageMode[] m_aobjPageMode = {null, null, null};
    protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
    protected NVImageControl m_objNVControl = null;
    protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};
    protected StatisticsPrintStruct m_objPrintStruct = null;
    protected long m_lDirectIOOutputTime = 0;
    protected int m_iXmlPortType = 0;
    protected boolean m_bOfflineCommandExecute = false;
    protected boolean m_bXMLHighQualityImagePrint = false;

    /**
     * <p>Print and/or form by page mode.
     * <p>Throws JposException when entering page mode during rotation printing.
     *
     * @param control The mode for processing command data in the buffer
     */
    public void pageModePrint(int control) throws JposException {

        //Check state
        checkOpenClaimEnable();

        String ver_info = CommonProperties.getUposVersion();
        if ( ver_info.equals("false") ) {
            checkInitialized();
        }

        int iStation = 0;
        iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iStation == 0){
            throw new JposException(106, 1005,
                    "Invalid value is set to the PageModeStation property.");
        }

        int iStationIndex = getStationIndex(iStation);
        boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
        if(bCapPageMode == false){
            throw new JposException(106, 1003,
                    "Station that was specified with the PageModeStation property is not supporting this function.");
        }
        // Judge the asynchronous mode or synchronous mode.
        boolean bAsync = ((PrinterCommonProperties) m_objProperties).getAsyncMode();
        // In the UnifiedPOS page-mode constants, 1 enters page mode, 2 prints and stays in it, 3
        // prints and leaves it, and 4 cancels. Only 1 may run with no page-mode instance; 2 to 4
        // throw unless one exists and is in page mode.
        switch (control) {
            case 1:
                if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
                    //Already in page mode.
                    return;
                } else if (m_aobjRotatePrint[iStationIndex] != null) {
                    throw new JposException(106, 1005, "Under rotation printing.");
                }
                break;
            case 2:
                if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
                    printPageMode(iStationIndex, bAsync);
                } else {
                    throw new JposException(106, 1005, "Not pagemode printing.");
                }
                break;
            case 3:
                if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
                    printPageMode(iStationIndex, bAsync);
                } else {
                    throw new JposException(106, 1005, "Not pagemode printing.");
                }
                break;
            case 4:
                if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
                    //Only of Page Mode
                } else {
                    throw new JposException(106, 1005, "Not pagemode printing.");
                }
                break;
            default:
                throw new JposException(106, 1004, "Parameter is illegal.");
        }
            // Only case 1 can reach here with a null slot, because every other case has already
            // returned or thrown. The start setting is a snapshot of the station's settings at the
            // moment page mode is entered.
            if (m_aobjPageMode[iStationIndex] == null) {
                // In case that print buffer not create yet,try to create.
                initializePageModeStation(iStationIndex);
                m_aobjPageMode[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
            }

        try {
            m_aobjPageMode[iStationIndex].setMode(control, (PrinterCommonProperties)m_objProperties);
        } catch (Exception ex) {
            throw new JposException(-1, "pageModePrint: setMode.", ex);
        }
        // Once setMode has left page mode, the buffer is dropped, so the next entry builds a new
        // instance with a fresh start snapshot.
        if (m_aobjPageMode[iStationIndex].isPageMode() == false) {
            //Delete Page Mode print buffer.
            deletePageModeInstance(iStationIndex);
        }
    }

    protected void printPageMode(int iStationIndex, boolean bAsyncMode) throws JposException {
        ByteArray objArray = new ByteArray();
        objArray.append(m_aobjPageMode[iStationIndex].getPageModeData((PrinterCommonProperties)m_objProperties));
        BasePrinterSetting objStartSetting = m_aobjPageMode[iStationIndex].getStartSetting();

        //Judge the final property and the difference of initial property in Page Mode.
        BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setBuffer(true);
        objEndSetting.setBuffer(false);

        // Bit mask of properties to re-send after the page data. Independent properties are always
        // included. The bits are then OR'd with the properties that changed between the page-mode
        // end setting and the current station setting. For example, a mask of 0 appends nothing.
        long lDifference = m_objPrinterSetting.getIndependentProperties();
        lDifference |= m_aobjPageMode[iStationIndex].getEndSetting().compareProperties(objEndSetting);
        if (lDifference != 0) {
            //Convert to data that can be output from the difference, and add (Independent property is reference).
            objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
        }

        // Only the direct-send path below clears this struct. The transaction path leaves it set.
        m_objPrintStruct = m_aobjPageMode[iStationIndex].getStatisticsPrintStruct();
        if (m_aobjTransactionPrint[iStationIndex] != null) {//if(In transaction processing mode)
            //Add setting items of difference of Page Mode heading and tailings to record.
            addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
        } else {
            // Do print processing by Page Mode.
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);
            try {
                // Synchronous or asynchronous output follows AsyncMode. setPrintedData runs only
                // if the send returned without throwing.
                sendOutputData(objOutputData, bAsyncMode, true, false);
                setPrintedData(m_objPrintStruct);
            } finally {
                //In Spite of Completion or Failure, Delete PrintStruct
                m_objPrintStruct = null;
            }
        }
    }

    /**
     * <p>Accesses device-specific commands and settings.
     *
     * @param command A device-specific command code.
     * @param data Specified data.
     * @param string Specified data.
     */
    public synchronized void directIO(int command, int[] data, Object string) throws JposException {

        //Check state
        checkOpenClaimEnable();

        // Both checks apply to every command, including ones that ignore data or string. Callers
        // must pass non-null placeholders.
        if (data == null) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }
        if (string == null) {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }

        switch (command) {
            case -92196:
                // Wait until the service is no longer busy.
                Object objPerformance = new Object();
                // The monitor is a fresh local object that nothing else can notify, so only the 10
                // ms timeout wakes the loop. The loop keeps polling until the state leaves 3, the
                // JavaPOS busy state. Interrupts are swallowed and polling resumes.
                synchronized (objPerformance) {
                    while (getState() == 3) {
                        try {
                            objPerformance.wait(10L);
                        } catch (Exception ex) {
                            //do nothing.
                        }
                    }
                }
                break;
            case 120:
                recoverError();
                break;
            case 100:
                if ((string instanceof byte[])) {
                    // Raw output is refused with busy (113) while asynchronous EJ output is
                    // running.
                    if (m_objConfirmState.getEJAsyncOutputStatus()) {
                        throw new JposException(113, 0, "Printer is being used by another process.");
                    }
                    // Time of the last raw output, recorded before the send so it is set even if
                    // the send fails.
                    m_lDirectIOOutputTime = System.currentTimeMillis();
                    sendOutputCommand(m_objPrinterSetting.getStation(), (byte[]) string, 1, true, false);
                } else {
                    throw new JposException(106, 1004, "The 3rd parameter is illegal.");
                }
                break;
            // Unlike 100, this sends with no station. Device settings are then reapplied, because
            // the raw bytes may have changed printer state the service tracks.
            case 101:
                if ((string instanceof byte[])) {
                    if (m_objConfirmState.getEJAsyncOutputStatus()) {
                        throw new JposException(113, 0, "Printer is being used by another process.");
                    }
                    m_lDirectIOOutputTime = System.currentTimeMillis();
                    sendOutputCommand((byte[]) string, 1, false, false);
                    //Update the property that is set by this method,by reapplying the property.
                    //(Finish the update property by executing the command .)
                    m_objDeviceSetting.updateProperties(null);
                } else {
                    throw new JposException(106, 1004, "The 3rd parameter is illegal.");
                }
                break;
            case 1:
                getSupportFunction(data);
                break;
            case 2:
                setBinaryConversionType(data);
                break;
            case 3:
                setCode128Type(data);
                break;
            case 121:
                executeHardwareReset();
                break;
            // These codes are always rejected as unsupported (106/1003), whatever the parameters.
            case 310:
            case 500:
            case 501:
            case 600:
            case 610:
                //This printer service is not support.
                throw new JposException(106, 1003, "Function is not supported.");
            case 200:
                executeFlashBitmap(data, string);
                break;
            case 201:
                executeFlashBitmapColor(data, string);
                break;
            case 210:
                deleteNVImage(data);
                break;
            case 800:
                ringBuzzerWithTime(data);
                break;
            case 110:
                setPanelSwitch(data);
                break;
            case 300:
                setSlipStation(data);
                break;
            case 400:
                executeLabelCommand(command, data, string);
                break;
            case 401:
                executeLabelCommand(command, data, string);
                break;
            case 402:
                executeLabelCommand(command, data, string);
                break;
            case 403:
                executeLabelCommand(command, data, string);
                break;
            case 1900:
                getOfflineCondition(data);
                break;
            case 2000:
                // Only data[0] is read. Any further elements are ignored.
                selectSlipPaperType(data[0]);
                break;
            default:
                throw new JposException(106, 1003, "Function is not supported.");
        }
    }

    protected void executeHardwareReset() throws JposException {

        //Check state
        checkOpenClaimEnable();

        // Hardware reset is only offered for port types 2, 3 and 5. Every other port type gets
        // 106/1003.
        if (m_iXmlPortType == 3 || m_iXmlPortType == 5
                || m_iXmlPortType == 2) {

            try {
                m_objPort.resetPort();
            } catch (CommControlException ex) {
                throw m_objUPOSExceptionCreator.createJposException(ex);
            }

            //Set state to initial state after hardware resetting.
            try {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);

                // A failure here is traced and swallowed, so the device settings are still
                // reapplied and the power event still fires.
                m_objConfirmState.setSlipSelect(-1); // clear the saved slip select value.

                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            } catch (Exception e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            }

            // Reapplied after the port reset so the printer returns to the service's settings
            // before listeners see the power event.
            m_objDeviceSetting.updateProperties(null);
            //Generate power event.
            m_objResponseAnalyzer.firePowerEvent(this);

        } else {
            //Not supported on this port type.
            throw new JposException(106, 1003, "Function is not supported.");
        }
    }

    protected void setPanelSwitch(int[] data) throws JposException {

        // Exactly one element is accepted: 0 disables the panel switch and 1 enables it. Anything
        // else is 106/1004.
        if ((data != null) && (data.length == 1)) {
            if ((data[0] == 0) || (data[0] == 1)) {
                if (m_objConfirmState.getEJAsyncOutputStatus()) {
                    throw new JposException(113, 0, "Printer is being used by another process.");
                }
                boolean bAvail = true;
                byte[] abyCommand = null;
                if (data[0] == 0) {
                    bAvail = false;
                }
                // The command always comes from setter 0, but it is sent to the current station.
                abyCommand = m_aobjCommandSetter[0].getCommandPanelSwitch(bAvail);
                // An empty command means the model has no panel-switch command.
                if (abyCommand.length != 0) {
                    //Send print data(Synchronous mode:true)
                    sendOutputCommand(m_objPrinterSetting.getStation(), abyCommand, true, true);
                } else {
                    throw new JposException(106, "The 1st parameter is illegal.");
                }
            } else {
                throw new JposException(106, 1004, "The 2nd parameter is illegal.");
            }
        } else {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }
    }

    /**
     * Prints a stored bitmap by key code on the current station. The third parameter is a numeric
     * string that selects alignment or a left margin.
     */
    protected void executeFlashBitmap(int[] data, Object string) throws JposException {
        if (data == null) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }
        if (string == null) {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }
        int iStationIndex = m_objPrinterSetting.getStation();
        boolean bCap = getCapBitmap(iStationIndex);
        if(bCap == false){
            throw new JposException(106, 1003, "Function is not supported.");
        }

        // Check data[0].
        //Currently,this printer service support only keycode.
        if (data.length != 1) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        } else if((data[0] < 1) || (data[0] > 255) ){
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        boolean bLetterQuality = getLetterQuality(iStationIndex);
        // The XML high-quality flag can only force letter quality on, never off.
        if(m_bXMLHighQualityImagePrint){
            bLetterQuality = m_bXMLHighQualityImagePrint;
        }

        // This first build only probes support. An empty result means unsupported, and the command
        // is built again below when the data is assembled.
        byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(
                iStationIndex, data[0], bLetterQuality);
        if (abyCommand.length == 0) {
            throw new JposException(106, 1003, "Function is not supported.");
        }

        //Check string(alignment).
        if (string instanceof String) {
            try {
                int iAlignment = Integer.parseInt((String) string);
                ByteArray objArray = new ByteArray();

                byte[] abyAlignment = null;
                byte[] abyLeftMargin = null;
                byte[] abyResetAlignment = null;

                // -1, -2 and -3 are passed through as alignment with margin 0. Any other number is
                // used as a left margin with alignment -1. For example, "40" gives alignment -1
                // and left margin 40.
                switch (iAlignment) {
                    case -3:
                    case -2:
                    case -1:
                        abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment,
                                iStationIndex);
                        abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                        break;
                    default:
                        abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
                                -1, iStationIndex);
                        abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
                                iAlignment, iStationIndex);
                        break;
                }
                objArray.append(abyAlignment);
                objArray.append(abyLeftMargin);
                byte[] abyFlashCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(
                        iStationIndex, data[0], bLetterQuality);
                objArray.append(abyFlashCommand);

                // Trailing commands restore the defaults. After -2 or -3 alignment goes back to
                // -1. After a margin the margin goes back to 0. -1 and 0 already match the
                // defaults, so nothing is appended.
                switch (iAlignment) {
                    case -3:
                    case -2:
                        abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
                                -1, iStationIndex);
                        break;
                    case -1:
                    case 0:
                        break;
                    default:
                        abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                        break;
                }
                if (abyResetAlignment != null) {
                    objArray.append(abyResetAlignment);
                }

                sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);

            } catch (NumberFormatException ex) {
                // Only a non-numeric string lands here. parseInt is the only call in the try that
                // throws NumberFormatException.
                throw new JposException(106, 1004, "The 3rd parameter is illegal.");
            }
        } else {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }
    }

    /**
     * Same sequence as executeFlashBitmap, except the key code is two printable ASCII bytes packed
     * into data[0].
     */
    protected void executeFlashBitmapColor(int[] data, Object string) throws JposException {
        byte byUpper = 0;
        byte byLower = 0;
        long	lTmp = 0;
        int iAlignment = 0;

        //Check data int Array.
        if (data == null) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        //Check string(alignment).
        if (string == null) {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }
        int iStationIndex = m_objPrinterSetting.getStation();
        boolean bCap = getCapBitmap(iStationIndex);
        if(bCap == false){
            throw new JposException(106, 1003, "Function is not supported.");
        }

        // Check data[0]
        if (data.length != 1) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        // Color image data cannot be set for slip selection type 4.
        if (iStationIndex == 1
                && (((PrinterCommonProperties) m_objProperties).getSlipSelection() == 4))
        {
            throw new JposException(
                    106,
                    1003,
                    "Function is not supported.");
        }

        // The byte casts keep only the low 8 bits of each half. For example, data[0] = 0x00410042
        // gives upper 0x41 and lower 0x42. Both must fall in 32 to 126.
        lTmp = data[0] >> 16;
        byUpper = (byte) (lTmp & 0xffff);
        byLower = (byte) (data[0] & 0xffff);

        // Both key code bytes must be printable ASCII characters.
        if( ((byUpper < 32) || (byUpper > 126))
                || ((byLower < 32) || (byLower > 126)) ){
            throw new JposException(106,
                    1004,
                    "The 2nd parameter is illegal.");
        }

        //Check string(alignment).
        if (string instanceof String) {
            try {
                iAlignment = Integer.parseInt((String) string);
            } catch (NumberFormatException ex) {
                throw new JposException(106, 1004, "The 3rd parameter is illegal.");
            }
        } else {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }

        boolean bLetterQuality = getLetterQuality(iStationIndex);
        if(m_bXMLHighQualityImagePrint){
            bLetterQuality = m_bXMLHighQualityImagePrint;
        }

        // Probe build: an empty command means unsupported. It is built again below with the same
        // arguments.
        byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor(
                iStationIndex, byUpper, byLower, bLetterQuality);
        if (abyCommand.length == 0) {
            throw new JposException(106, 1003, "Function is not supported.");
        }

        ByteArray objArray = new ByteArray();

        byte[] abyAlignment = null;
        byte[] abyLeftMargin = null;
        byte[] abyResetAlignment = null;

        switch (iAlignment) {
            case -3:
            case -2:
            case -1:
                abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex);
                abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                break;
            default:
                abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
                        -1, iStationIndex);
                abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex);
                break;
        }
        objArray.append(abyAlignment);
        objArray.append(abyLeftMargin);
        byte[] abyFlashCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor(
                iStationIndex, byUpper, byLower, bLetterQuality);
        objArray.append(abyFlashCommand);

        switch (iAlignment) {
            case -3:
            case -2:
                abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
                        -1, iStationIndex);
                break;
            case -1:
            case 0:
                break;
            default:
                abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                break;
        }
        if (abyResetAlignment != null) {
            objArray.append(abyResetAlignment);
        }

        //Send print data(Synchronous mode:true).
        sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);

    }

    /**
     * Deletes a stored NV image by key code, or all of them when data[0] is -1. Without an NV
     * controller the command is unsupported.
     */
    protected void deleteNVImage(int[] data) throws JposException {
        if (data == null) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }
        if (m_objNVControl != null) {
            if (data.length != 1) {
                throw new JposException(106, 1004, "The 2nd parameter is illegal.");
            }


            // Each station holds bitmap numbers 1 to 20. The station index array maps loop
            // position to station, and here the two are equal.
            int iMaxBitmapNumber = 20;
            int[] aiStationIndex = new int[]{0, 1};
            byte[] abyDeleteCommand = new byte[0];
            int iDeleteCount = 0;
            int iTargetCount = 0;
            int iTargetNumber = 0;
            int iStationIndex = 0;

            //Check printer state
            try {
                for (int i = 0; i < aiStationIndex.length; i++) {
                    iStationIndex = aiStationIndex[i];
                    // Only stations with a bitmap holder are checked. Slip (index 1) gets form
                    // control mode 6 first. The offline flag makes the check ignore the station
                    // (-1).
                    if (m_aobjSetBitmap[iStationIndex] != null) {
                        if (iStationIndex == 1) {
                            m_objConfirmState.setFormControlMode(6);
                        }
                        //When value of m_bOfflineCommandExecute is false, check the state of the station.
                        //Otherwise check the state without a station.
                        if (!m_bOfflineCommandExecute) {
                            m_objConfirmState.confirmCondition(iStationIndex);
                        } else {
                            m_objConfirmState.confirmCondition(-1);
                        }
                    }
                }
            } catch (IllegalParameterException ex) {
                // State and parameter failures become JposExceptions before anything is sent or
                // any key code is recorded.
                throw new JposException(-1, 0, ex.getMessage(), ex);
            } catch (PrinterStateException ex) {
                throw m_objUPOSExceptionCreator.createJposException(ex, false);
            }

            // Retains keycode which should be deleted.
            m_objNVControl.deleteKeyCode(data[0]);

            if (data[0] != -1) {
                try {
                    for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
                        if (m_aobjSetBitmap[iCount] != null) {
                            // getKeyCode returns -1 for an empty slot. The search records only the
                            // first matching number for each station.
                            for (int iNumber = 1; iNumber <= iMaxBitmapNumber; iNumber++) {
                                if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) != -1) {
                                    if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) == data[0]) {
                                        //Retain target command and start number.
                                        iTargetCount = iCount;
                                        iTargetNumber = iNumber;
                                        iDeleteCount++;
                                        break;
                                    }
                                }
                            }
                            if (abyDeleteCommand.length != 0) {
                                break;
                            }
                        }
                    }
                    if ((abyDeleteCommand.length != 0) && (iDeleteCount > 0)) {
                        sendOutputCommand(abyDeleteCommand, true, true);
                        //Count statistics data.
                        countData(2007, 1);
                        deleteBitmap(aiStationIndex[iTargetCount], iTargetNumber, false);
                    }
                } catch (JposException ex) {
                    throw ex;
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, 0, ex.getMessage(), ex);
                }
            } else { //If iKeyCode is ALL
                try {
                    // For -1 the command is sent and counted (statistic 2007) before any local
                    // entries are removed. If the send throws, the service's bitmap records stay
                    // untouched.
                    abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(data[0]);
                    sendOutputCommand(abyDeleteCommand, true, true);
                    //Count statistics data.
                    countData(2007, 1);

                    // Delete all stored bitmap image information in printer service.
                    for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
                        if (m_aobjSetBitmap[iCount] != null) {
                            for (int iNumber = 1; iNumber <= iMaxBitmapNumber; iNumber++) {
                                if (m_aobjSetBitmap[iCount].getKeyCode(iNumber)
                                        != -1) {
                                    // Every occupied slot on both stations is cleared to match the
                                    // printer.
                                    deleteBitmap(aiStationIndex[iCount], iNumber, false);
                                }
                            }
                        }
                    }
                } catch (JposException ex) {
                    throw ex;
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, 0, ex.getMessage(), ex);
                }
            }
        } else {
            //No processing.
            throw new JposException(106, 1003, "Function is not supported.");
        }
    }

}
