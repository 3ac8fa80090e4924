package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Abstract base class of the POSPrinter service.<br>
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
        PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess,
        BaseFirmEventListener {

//-----------------------------------------------------------------------
// Variable Declaration
//-----------------------------------------------------------------------
    /** Command transmission data management class. */
    protected AsyncDataQueue        m_objDataQueue            = null;
    /** Device information management class. */
    protected BasePrinterState      m_objConfirmState         = null;
    /** "Device preferences" customer community object. */
    protected BasePrinterSetting    m_objDeviceSetting        = null;
    /** "Vendor's product property" customer community object. */
    protected BasePrinterSetting    m_objPrinterSetting       = null;
    /** ESC/POS command generation class.(0:none station 1:slip station 2:receipt/journal station)*/
    protected BaseCommandSetter[]   m_aobjCommandSetter       = new BaseCommandSetter[] {null, null, null};
    /** Device performance class. */
    protected DeviceCapabilityStruct m_objCapStruct           = null;
    /** State management class in page mode. */
    protected BasePageMode[]        m_aobjPageMode            = new BasePageMode[] {null, null, null};
    /** UPOS Exception class. */
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
    /** The object of the class "setBitmap" model dependency.(It doesn't initialize it for the model with which it isn't performed.)*/
    protected BaseSetBitmap[]       m_aobjSetBitmap           = new BaseSetBitmap[] {null, null, null};

    // Property value
    /** Conversion mode of Data String. */
    protected int                   m_iBinaryConversion       = 0;
    /** The waiting time at the time of "endInsertion" is specified in the XML setting file. */
    protected int                   m_iXmlSlipClampTime       = 0;
    /** The ESC/POS conversion class that inherited BaseAnalyzeESCSequence.(0:none station 1:slip station 2:receipt/journal station)*/
    protected String[]              m_astrXmlNormalClass      = new String[] {null, null, null};
    /** The type of slip paper (the property value set by "SlipPaperType"). */
    protected int                   m_iSlipPaperType          = 2;
    /** If the construction "SlipPaperType" is supported, it is set with it.*/
    protected boolean               m_bSelectSlipPaperFunc    = false;

//-----------------------------------------------------------------------
// Public Method(POSPrinter EPSON Extended)
//-----------------------------------------------------------------------
    /**
     * Ends the insertion of the slip into the station.<br>
     *
     * @exception JposException                 class that notifies this error when error occurs in service.
     */ 
    public synchronized void endInsertion() throws JposException {
        String ver_info = CommonProperties.getUposVersion();
        int iSlipSelect = -1;
        int i_timeout = 0;

        // 1. Do initial check  
        checkOpenClaimEnable();
        // The initialization check is made only when the version setting reads "false".
        if (ver_info.equals("false")) {
            checkInitialized();
        }

        // All slip insertion and removal steps operate on the slip station, index 1 of the
        // per-station arrays.
        confirmStation(1);

        iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

        // 2. Judging whether it is possible to insert the slip paper into the station
        checkEndInsertionFeasible(iSlipSelect);

        // 3. Sending the slip paper loading command
        sendLoadingCommand(iSlipSelect);

        // 4. Wait for the completion of slip paper supply
        try {
            // The fixed 10000 ms is extended by the configured clamp time. For example, a clamp
            // time of 500 gives a wait of 10500 ms.
            i_timeout = 10000 + m_iXmlSlipClampTime;
            waitLoading(iSlipSelect, i_timeout);
            // Counted only when loading completed without an exception.
            countData(2002, 1);
        } catch (JposException e) {
            // The wait failed, so the slip is sent back before the original exception is rethrown.
            // If cancelInsertion itself throws, that exception replaces the original one.
            cancelInsertion();
            throw e;
        }
    }
 
    /**
     * Checks whether the slip insertion can be ended.<br>
     *
     * @param iSlipSelect   State of the slip in the printer
     *
     * @exception JposException     class that notifies this error when error occurs in service.
     */
    protected void checkEndInsertionFeasible(int iSlipSelect) throws JposException {
        // Paper State checked.
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
        // Setting the form control mode and checking the condition are done under the state
        // object's lock. Another thread using the same object can then not change the mode between
        // the two calls.
        synchronized(m_objConfirmState){
            try{
                m_objConfirmState.setFormControlMode(2);
                m_objConfirmState.confirmCondition(1);
            } catch (PrinterStateException e){
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                if (e.getErrorCode() != 1) {
                    throw m_objUPOSExceptionCreator.createJposException(e, false);
                }
                // Error code 1 has two outcomes. With the slip at -1, 1100 or 1110 it becomes
                // extended error 204, and in any other state it becomes illegal error 1005. Every
                // other error code is mapped by the exception creator.
                if (iSlipSelect != -1
                    && iSlipSelect != 1100
                    && iSlipSelect != 1110) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
                }
                throw new JposException(JposConst.JPOS_E_EXTENDED, 204, e.getMessage(), e);
            } catch (IllegalParameterException e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                throw new JposException(-1, e.getMessage(), e);
            }
        }
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

        // Data from asynchronous output is judged whether it does  existence
        TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
        // The state check runs first, so a paper-state error is reported before a busy queue.
        if (!m_objDataQueue.isEmpty()) {
            TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            //Data from asynchronous output is existed then...
            throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        }
        TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
 
    }

    /**
     * The command for slip loading is sent to the printer.<br>
     *
     * @param iSlipSelect        State of the slip in the printer
     *
     * @exception JposException     class that notifies this error when error occurs in service.
     * @see #sendOutputCommand
     */
    protected void sendLoadingCommand(int iSlipSelect) throws JposException {
        // 3.1. Do command's set
        byte[] abyLoadingCommand = new byte[0];
        // Index 1 is the slip station in the per-station arrays.
        int iStationIndex = 1;

        // Clamp time and end insertion commands
        if (iSlipSelect == 1111) {
            ByteArray objArray = new ByteArray();
            objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipClampTime(m_iXmlSlipClampTime));
            objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
            abyLoadingCommand = objArray.getBytes();
        }

        // Top of form command
        if (iSlipSelect == 1124) {
            abyLoadingCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();
        }

        // 3.2. Command transmission
        if (abyLoadingCommand.length != 0) {
            // The paper type command always follows the loading command, and it is added only when
            // SlipPaperType is supported.
            if( m_bSelectSlipPaperFunc ) {
                ByteArray objArray = new ByteArray();
                objArray.append(abyLoadingCommand);
                objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipPaperType(m_iSlipPaperType));
                abyLoadingCommand = objArray.getBytes();
            }
            // The slip state moves to 1112 only after the send returns. A failed send leaves the
            // state unchanged.
            sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);
            try{
                // 3.3. Update the slip state
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                m_objConfirmState.setSlipSelect(1112);
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            } catch(Exception e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

                if (e.getMessage().equals("An Error occured while transmitting data")) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
                }
                throw new JposException(-1, e.getMessage(), e);
            }
        }
    }

    /**
     * It waits for supply completion of the slip by "sendLoadingCommand".<br>
     *
     * @param iSelect       State of the slip in the printer
     * @param iTimeout      Specified time waiting for processing
     *
     * @exception JposException class that notifies this error when error occurs in service.
     */
    protected void waitLoading(int iSelect, int iTimeout) throws JposException {
        // The lock object is local and nothing can notify it, so wait(50) only acts as a 50 ms
        // pause between polls.
        Object objLoading = new Object();
        long lTimeout = System.currentTimeMillis() + iTimeout;
        // Paper state is read for the slip station only.
        int iStationIndex = 1;
        int iSlipSelect = 0;
        int iPaperState = 0;
        boolean bSuccess = false;

        // 4.1. Wait for the supply completion of slip.
        synchronized(objLoading) {
            do {
                iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

                // The state is read before the deadline is checked, so a slip that already reached
                // 1113 succeeds even when the time has run out.
                if (iSlipSelect == 1113) {
                    bSuccess = true;
                    break;
                } 

                try {
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException e) {
                    throw m_objUPOSExceptionCreator.createJposException(e, false);             
                }

                try {
                    iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
                    // Paper state 2 on the slip station ends the wait at once with extended error
                    // 204 instead of a timeout.
                    if ( iPaperState == 2) {
                        throw new JposException(JposConst.JPOS_E_EXTENDED, 204, "A form was drawn out.");
                    }
                } catch (IllegalParameterException e) {
                    throw new JposException(-1, e.getMessage(), e);
                }

                try {
                    // An interrupt is swallowed, and polling continues until success or the
                    // deadline.
                    objLoading.wait(50);
                } catch (InterruptedException ex) {
                }

            } while (lTimeout >= System.currentTimeMillis());
        }

        // Timed out.
        if (!bSuccess) {
            // Reached only when the deadline passed without the slip reaching 1113.
            throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
        }
    }

    /**
     * The slip paper which can be processed is sent back to inside the printer when the slip paper causes the problem in processing.<br>
     *
     * @exception JposException class that notifies this error when error occurs in service  
     * @see #sendOutputCommand
     */
    protected void cancelInsertion() throws JposException {
        // 1.Do command's set
        byte[] abyCancelCommand = m_aobjCommandSetter[1].getCommandSlipCancelInsertion();
        byte[] abyRemoveCommand = m_aobjCommandSetter[1].getCommandSlipRemove();

        // 2. Command transmission. The cancel and remove commands are sent together.
        if (abyCancelCommand.length != 0 && abyRemoveCommand.length != 0) {
            ByteArray objArray = new ByteArray();
            objArray.append(abyCancelCommand);
            objArray.append(abyRemoveCommand);
            sendOutputCommand(objArray.getBytes(), 1, false, true);

            // Properties are refreshed after the commands are queued and before the slip state is
            // reset to -1.
            m_objDeviceSetting.updateProperties(null);

            try{
                // 2.1. Update the slip state
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                m_objConfirmState.setSlipSelect(-1);
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            } catch (Exception e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

                if (e.getMessage().equals("An Error occured while transmitting data")) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
                }
                throw new JposException(-1, e.getMessage(), e);
            }
        } 
    }

    /**
     * The paper in the station is extracted.<br>
     *
     * @param iTimeout              Specified time waiting for processing 
     *
     * @exception JposException     class that notifies this error when error occurs in service
     */
    public synchronized void beginRemoval(int iTimeout) throws JposException {
        String ver_info = CommonProperties.getUposVersion();
        int iSlipSelect = 0;

        // 1.Do initial check 
        checkOpenClaimEnable();
        if (ver_info.equals("false")) {
            checkInitialized();
        }

        // -1 means wait forever. Every other negative value is rejected, and 0 polls once.
        if (iTimeout != -1
            && iTimeout < 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        confirmStation(1);

        iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

        // 2. Judging whether it is possible to take out the slip paper
        checkBeginRemovalFeasible(iSlipSelect);

        // 3. Sending the slip paper take out command
        sendEjectCommand(iSlipSelect);

        // 4. Wait for the completion of slip paper discharge
        waitRemoval(iTimeout);
    }

    /**
     * Checks whether the slip removal can be started.<br>
     *
     * @param iSlipSelect   State of the slip in the printer
     *
     * @exception JposException     class that notifies this error when error occurs in service
     */
    protected void checkBeginRemovalFeasible(int iSlipSelect) throws JposException {
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);

        // Paper State checked.
        synchronized(m_objConfirmState){
            try{
                m_objConfirmState.setFormControlMode(3);
                m_objConfirmState.confirmCondition(1);
            } catch (PrinterStateException e){
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

                if (iSlipSelect == 1100
                    && m_objConfirmState.isRemovalSuccess()) {
                    // A slip already at 1100 whose removal succeeded is accepted even though the
                    // condition check failed. This also skips the queue check below, and later
                    // steps then do nothing: sendEjectCommand ignores 1100 and waitRemoval returns
                    // at once.
                    return;
                }
                if (e.getErrorCode() != 1) {
                    throw m_objUPOSExceptionCreator.createJposException(e, false);
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
            } catch (IllegalParameterException e){
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                throw new JposException(-1, e.getMessage(), e);
            } 
        }
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

        // Data from asynchronous output is judged whether it does existence
        TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
        if (!m_objDataQueue.isEmpty()) {
            TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            //Data from asynchronous output is existed then...
            throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        }
        TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);  
    }

    /**
     * The command for slip paper discharge is sent to the printer.<br>
     *
     * @param iSlipSelect   State of the slip in the printer
     *
     * @exception JposException     class that notifies this error when error occurs in service
     * @see #sendOutputCommand
     */
    protected void sendEjectCommand(int iSlipSelect) throws JposException {
        // A removal command is sent only from states 1113 and 1124. Any other state sends nothing
        // and leaves the state for waitRemoval to judge.
        if (iSlipSelect == 1113
            || iSlipSelect == 1124) 
        {
            try {
                // 2.1. Do command's set and send command.
                byte[] abyRemoveCommand = m_aobjCommandSetter[1].getCommandSlipRemove();
                sendOutputCommand(abyRemoveCommand, 0, false, true, -1, true);
                
                // 4.2. Update the slip state
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                // The state moves to 1114 only after the remove command has been handed over.
                m_objConfirmState.setSlipSelect(1114);
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            } catch (IllegalParameterException e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                throw new JposException(-1, e.getMessage(), e);               
            } catch (PrinterStateException e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

                if (e.getMessage().equals("An Error occured while transmitting data")) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
                }
                throw new JposException(-1, e.getMessage(), e);
            }
        }
    }

    /**
     * It waits for extraction completion of the slip which is sent with "sendEjectCommand".<br>
     *
     * @param iTimeout              Specified time waiting for processing (-1: wait forever)
     *
     * @exception JposException     class that notifies this error when error occurs in service
     */
    protected void waitRemoval(int iTimeout) throws JposException {
        Object objRemoval = new Object();
        // With -1 this deadline is meaningless. isForever then keeps the loop running until the
        // slip reaches 1100 or an offline error is thrown.
        long lTimeout = System.currentTimeMillis() + iTimeout;
        boolean isForever = true;             //Judging whether waiting is continued
        if (iTimeout != -1) {
            isForever = false;
        }

        int iSlipSelect = 0;
        boolean bSuccess = false;

        // 4.3. Wait for the completion of slip paper discharge
        synchronized(objRemoval) {
            do {
                iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

                if (iSlipSelect == 1100) {
                    m_objConfirmState.isRemovalSuccess();
                    bSuccess = true;
                    break;
                } 

                try {
                    // Each poll checks for offline, so a printer going offline ends the wait with
                    // that error instead of a timeout.
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException e) {
                    throw m_objUPOSExceptionCreator.createJposException(e, false);             
                }

                try {
                    objRemoval.wait(50);
                } catch (InterruptedException ex) {
                }

            } while (lTimeout >= System.currentTimeMillis() || isForever);
        }

        // Reached only by leaving the loop without seeing 1100, which cannot happen when waiting
        // forever.
        if (!bSuccess) {
            //Waiting time is elapsed then...
            throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
        }
    }

    /**
     * It ends a chain of the methods of "Removal".<br>
     *
     * @exception JposException     class that notifies this error when error occurs in service  
     */
    public synchronized void endRemoval() throws JposException {
        String ver_info = CommonProperties.getUposVersion();
        int iSlipSelect = 0;

        // 1. Do initial check
        checkOpenClaimEnable();
        if (ver_info.equals("false")) {
            checkInitialized();
        }

        confirmStation(1);

        iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

        // 2. Judging whether it is possible to take out the slip paper
        checkEndRemovalFeasible(iSlipSelect);

    }

    /**
     * The existence of inhibition of "endRemoval" is checked it.<br>
     *
     * @param iSlipSelect   State of the slip in the printer 
     *
     * @exception JposException     class that notifies this error when error occurs in service
     */
    protected void checkEndRemovalFeasible(int iSlipSelect) throws JposException {
        // Paper State checked
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
        synchronized(m_objConfirmState){
            try{
                m_objConfirmState.setFormControlMode(4);
                m_objConfirmState.confirmCondition(1);
            } catch (PrinterStateException ex) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

                if (ex.getErrorCode() != 1) {
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }
                // With error code 1, states 1114, 1115, 1134 and 1135 give extended error 205 and
                // any other state gives illegal error 1005. Unlike the two other checks, this one
                // does not look at the asynchronous queue.
                if (iSlipSelect != 1114
                    && iSlipSelect != 1115
                    && iSlipSelect != 1134
                    && iSlipSelect != 1135) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex);
                }
                throw new JposException(JposConst.JPOS_E_EXTENDED, 205, ex.getMessage(), ex);
            } catch (IllegalParameterException e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                throw new JposException(-1, e.getMessage(), e);
            }
        }
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    }



    /**
     * It confirms whether specifying station and data are adaptable.<br>
     *
     * @param iStation              The station to validate.
     * @param strData               The data to check.
     *
     * @exception JposException     class that notifies this error when error occurs in service
     */
    public synchronized void validateData(int iStation, String strData) throws JposException {
        checkOpenClaimEnable();
        int iStationIndex = getStationIndex(iStation);

        // 1. Check the data
        if (strData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        // 2. In case of binary character, conversion is done.
        String strNewData = strData;
        // Character sets 254 and 255 take binary data. The string is first converted to bytes with
        // the configured conversion mode, and a failed conversion is reported as an illegal second
        // parameter.
        if (getCharacterSet() == 254
                || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            } catch (JposException e) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }

            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++) {
                // The mask keeps each byte in 0..255. Byte -1 becomes char 255, not 0xFFFF by sign
                // extension.
                achData[i] = (char)(abyData[i] & 0xff);
            }

            strNewData = new String(achData);
        }

        // 3. CR+LF is changed into LF.
        strNewData = replaceCRLF(strNewData);

        try {
            // 4. Select the validate class to use.
            String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
            // The escape sequences are searched in the raw argument, not in the converted text.
            // When neither is present, everything from the first "_thermal" in the class name
            // onward is dropped, so a different analyzer class is loaded.
            if (strData.indexOf("\u001b|cA") == -1 && strData.indexOf("\u001b|rA") == -1) {
                if (strXmlNormalClass.indexOf("_thermal") != -1) {
                    strXmlNormalClass = strXmlNormalClass.substring(0,
                                strXmlNormalClass.indexOf("_thermal"));
                }
            }

            // 5. Create the validate class.
            BaseAnalyzeESCSequence objESCSequence =
                    (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();
            objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
            objESCSequence.setDeviceCapability(m_objCapStruct);
            if (m_aobjSetBitmap[iStationIndex] != null) {
                objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
            }
            objESCSequence.setPrinterService(this);
            BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
            objESCSequence.setDevicePrintersetting(objPrinterSetting);
            // 6. Validate
            objESCSequence.validateData(strNewData, (PrinterCommonProperties)m_objProperties, objPrinterSetting);
            // Detaches the setting after a successful validation. The analyzer is local, so it is
            // discarded on failure as well.
            objESCSequence.setDevicePrintersetting(null);
        } catch (PrinterCommandException e) {
            // Command errors keep their own error code and extended code. Anything else becomes
            // the generic -1 error.
            throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage());
        } catch (Exception e) {
            throw new JposException(-1, e.getMessage(), e);
        }
    }

    /**
     * Replaces CR+LF in the character string with LF, repeating the replacement up to 3 times.<br>
     *<br>
     * @param strOriginal               String before conversion 
     *
     * @return Converted string
     *
     * @exception None.
     */
    protected String replaceCRLF(String strOriginal) {
        String strReturn = null;
        String strTemp = strOriginal;
        final String  strCRLF = "\r\n";
        final String  strLF   = "\n";

        // Replace CR+LF with LF (up to 3 times)
        for(int iCount = 0 ; iCount < 3; iCount++) {
            int iIndex = strTemp.indexOf(strCRLF);
            if (iIndex == -1) {
                strReturn = strTemp;
                break;
            }

            // Up to three passes, because one replaceAll pass can create a new CR+LF. Example:
            // "\r\r\n\n" becomes "\r\n\n" after the first pass and "\n\n" after the second.
            // Nesting deeper than three levels keeps a CR+LF, and the last replaced string is
            // returned.
            strReturn = strTemp.replaceAll(strCRLF , strLF);
            strTemp = strReturn;
        }

        return strReturn;
    }

    /**
     * Defines a logo on printing.<br>
     *
     * @param iLocation             Specify the logo to print above or below<br>
     *            PTR_L_TOP        : Prints above<br>
     *            PTR_L_BOTTOM     : Prints below<br>
     * @param strData               Logo definition data                     
     *
     * @exception JposException     class that notifies this error when error occurs in service
     * @see #replaceCRLF
     */
    public synchronized void setLogo(int iLocation, String strData) throws JposException {
        checkOpenClaimEnable();

        // 1. Argument check
        if (iLocation < 1
                || iLocation > 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
        }
        // Logo data may not contain the top- or bottom-logo escape sequences, so a logo cannot
        // embed a logo.
        if (strData ==null
                || strData.indexOf("\u001b|tL") != -1
                || strData.indexOf("\u001b|bL") != -1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        String strNewData = strData;

        // 2. In case of binary character, conversion is done.
        if (getCharacterSet() == 254
                || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            } catch (JposException e) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }

            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++) {
                achData[i] = (char)(abyData[i] & 0xff);
            }

            strNewData = new String(achData);
        }
        // 3. CR+LF is changed into LF.
        strNewData = replaceCRLF(strNewData);

        int iLoopMax = m_aobjCommandSetter.length;
        // The logo is applied to every station that has a command setter. If one setter throws,
        // stations handled earlier keep the new logo.
        for (int i = 0; i < iLoopMax; i++) {
            if (m_aobjCommandSetter[i] != null) {
                try {
                    m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
                } catch (IllegalParameterException e) {
                    throw new JposException(-1, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Clears the print area of the page mode station.<br>
     *<br>
     * @exception JposException     class that notifies this error when error occurs in service
     */
    public void clearPrintArea() throws JposException {
        checkOpenClaimEnable();

        // 1.Confirmation of the property value
        int iStation = 0;
        iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

        // A PageModeStation of 0 names no station and cannot be mapped to an index.
        if (iStation == 0) {            // when null station
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }
        int iStationIndex = getStationIndex(iStation);

        // 2. Nothing to do when the station has no page mode.
        if (m_aobjPageMode[iStationIndex] == null) {
            return;
        }

        try {
            m_aobjPageMode[iStationIndex].clearPrintArea((PrinterCommonProperties)m_objProperties);
        } catch (PrinterCommandException e) {
            throw new JposException(-1, "clearPrintArea: Throw PrinterCommandException.", e);
        } catch (IllegalParameterException e) {
            throw new JposException(-1, "clearPrintArea: Throw IllegalParameterException.", e);
        }
    }
}
