package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.util.StringTokenizer;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStatePropStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

/**
 * Base for printer services. Each per-station array holds three entries indexed by station, and
 * the slip uses entry 1. All command output is funnelled through the sendOutputData paths below.
 */
public abstract class CommonPrinterService extends CommonService
implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener,
        StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {

    /** Device setting */
    protected BasePrinterSetting m_objDeviceSetting = null;
    /** Printer setting */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /** Printer state */
    protected BasePrinterState m_objConfirmState = null;

    /** Printer command setter */
    protected BaseCommandSetter[] m_aobjCommandSetter = { null, null, null };
    /** Printer transaction print */
    protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };
    /** Printer rotate print */
    protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };
    /** Printer page mode */
    protected BasePageMode[] m_aobjPageMode = { null, null, null };

    /** Output to the printer */
    protected BaseOutputToPrinter m_objOutputToPrinter = null;

    /** Asynchronous data queue */
    protected AsyncDataQueue m_objDataQueue = null;

    /** Printer initializer */
    protected BasePrinterInitialization m_objPrinterInit = null;

    /** Code128 type */
    protected int m_iCode128Type = 0;

    /** Binary conversion type */
    protected int m_iBinaryConversion = 0;

    /** Current slip station index */
    protected int m_iCurrentSlipIndex = 1;

    /** Supported functions */
    protected int m_iSupportFunction = 0;

    /** Time of the last response command output */
    protected long m_lDirectIOOutputTime = 0;

    /** Whether the output time of a response command is to be recorded */
    protected boolean m_bCreateResponseCommand = false;

    /** Transmit type */
    protected int m_iXmlOutputCompleteType = 2;

    /** Transmit timeout (milliseconds) */
    protected long m_lXmlTransmitTimeout = 30000L;

    /** Output buffer size */
    protected int m_iXmlOutputBufferSize = 62;

    /** Whether the offline condition can be fetched */
    protected boolean m_bOfflineCommandExecute = false;

    /**
     * <p>Parses the "CountMode" string of the 3rd parameter.</p>
     * <p>The string holds five values separated by ';'.</p>
     *
     * @param strCountMode String to be parsed
     *
     * @return Parsing result
     *
     * @exception JposException JposException Parsed String error
     */
    protected int[] parseCountMode(String strCountMode) throws JposException {
        /* String - NULL -> Exception */
        if (strCountMode == null
                || strCountMode.equals("")) {
            // Null and the empty string are rejected before tokenizing, so the token count below
            // is never taken on null.
            throw new JposException(
                    106, // Exception code
                    1004, // Extended error code
                    "The 3rd parameter is illegal."); // Error message text
        }

        /* Set Tokenizer */
        StringTokenizer objTokenizer = new StringTokenizer(strCountMode, ";");

        /* Fetches parameter */
        int[] aiValue = new int[objTokenizer.countTokens()];

        /* Parameter number - !5 -> Exception */
        if (aiValue.length != 5) {
            // StringTokenizer collapses consecutive ';' into one separator and drops empty fields.
            // So "1;;2;3;4;5" still counts as five tokens, while "1;2;3;4" is rejected.
            throw new JposException(106, 1004,
                    "The 3rd parameter is illegal.");
        }

        int iCount = 0;
        while (objTokenizer.hasMoreTokens()) {
            aiValue[iCount] = Integer.parseInt(objTokenizer.nextToken().trim());

            /* Value - Under 0 -> Exception */
            if (aiValue[iCount] < 0) {
                // Negative values are rejected as each token is read, so a later token is never
                // parsed once one fails.
                throw new JposException(106, 1004,
                        "The 3rd parameter is illegal.");
            }
            iCount++;
        }

        /* Value 0 - OVER 0xffff -> Exception */
        if (aiValue[0] > 0xffff) {
            throw new JposException(106, 1004,
                    "The 3rd parameter is illegal.");
        }

        /* Value 1 - OVER 0xffff -> Exception */
        if (aiValue[1] > 0xffff) {
            throw new JposException(106, 1004,
                    "The 3rd parameter is illegal.");
        }

        /* Value 2 - OVER 0xff -> Exception */
        if (aiValue[2] > 0xff) {
            throw new JposException(106, 1004,
                    "The 3rd parameter is illegal.");
        }

        /* Value 3 - OVER 0xff -> Exception */
        if (aiValue[3] > 0xff) {
            throw new JposException(106, 1004,
                    "The 3rd parameter is illegal.");
        }

        /* Value 4 - OVER 0xffff -> Exception */
        if (aiValue[4] > 0xffff) {
            throw new JposException(106, 1004,
                    "The 3rd parameter is illegal.");
        }

        /*****************************/
        /* Parameter check finishing */
        /*****************************/

        return aiValue;
    }

    /**
     * <p>Executes a command to clear the error state.</p>
     *
     * @exception JposException Processing of s JavaPOS error
     */
     protected void recoverError() throws JposException {

        // Gets a printer selected
        int iStationIndex = m_objPrinterSetting.getStation();

        // A station is selected
        if (iStationIndex != -1
                && m_aobjCommandSetter[iStationIndex] != null) {

            // In asynchronous output
        	if(m_objConfirmState.getEJAsyncOutputStatus()) {

                // Exception
                throw new JposException(
                    113, // Exception code
                    0, // Extended error code
                    "Printer is being used by another process."); // Error message text
            }

            // An empty command array means the station has no clear-error command. This is
            // reported as 1003, not treated as a no-op.
            byte abyCommand[] = m_aobjCommandSetter[iStationIndex].getCommandClearError();


            // Is there a command to be sent?
            if (abyCommand.length != 0) {

                // Command transmission
                sendOutputCommand(abyCommand,   // Command
                                                      1,
                                                      false,    // Flow control
                                                      true);    // Add a device?

                // Updates the state property held
                m_objDeviceSetting.updateProperties(null);
                // A failure in setSlipSelect is logged and swallowed. The command has already been
                // sent, so the recovery still returns normally.
                try {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                    m_objConfirmState.setSlipSelect(-1);
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                } catch(Exception exObject) {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                }

            // No command to be sent
            } else {

                // Exception
                throw new JposException(
                    106,    // Exception code
                    1003,    // Extended error code
                    "Function is not supported.");    // Error message text
            }
        }

        return;
    }

    /**
     * <p>Selects the slip station.</p>
     *
     * @param aiData Station (0 or 1)
     *
     * @throws JposException In one of cases as follows:
     * <ul>
     *   <li>The parameter is invalid
     *	 <li>The slip function is not supported
     *	 <li>Page mode is in use on the slip
     *	 <li>The slip print side or the rotation / transaction print setting does not allow it
     * </ul>
     */
    protected void setSlipStation(int aiData[]) throws JposException {

        // Parameters are invalid
        if (aiData == null) {

            // Exception
            throw new JposException(
                106,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        // The slip function is not supported
        if ((m_objPrinterInit.getSlipFunction() & 2) != 2) {
            // Fundtion is not supported
            throw new JposException(
                106,    // Exception code
                1003, // Extended error code
                "Function is not supported.");    // Error message text
        }

        /** Number of array elements -  A value other than '1' -> ILLEGAL */
        if (aiData.length != 1) {
            throw new JposException(
                106,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        // First parameter - A value other than 0 or 1 -> ILLEGAL
        if (aiData[0] != 0
        		&& aiData[0] != 1) {
            throw new JposException(
                106,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        /** Page mode in use on the slip -> ILLEGAL */
        if (m_aobjPageMode[1] != null && m_aobjPageMode[1].isPageMode()) {
            // Only the slip entry (index 1) of the page mode array is checked. Page mode on the
            // other stations does not block a change of slip.
            throw new JposException(
                106,    // Exception code
                1005, // Extended error code
                "Under pagemode printing.");	// Error message text
        }

        /** Slip print side other than 0 -> ILLEGAL */
        if (((PrinterCommonProperties) m_objProperties).getSlpPrintSide() != 0) {
            // Selection is allowed only while the slip print side is 0.
            throw new JposException(
                106,    // Exception code
                1005, // Extended error code
                "The printer state is illegal.");    // Error message text
        }

        // Station index for the selected slip
        int iSlipStationIndex = 1;
        // Station 0 maps to index 1 and station 1 maps to index 3. The default m_iCurrentSlipIndex
        // of 1 therefore corresponds to station 0.
        if (aiData[0] == 1) {
            iSlipStationIndex = 3;
        }

        // Is the rotation print being set?
        if (m_aobjRotatePrint[1] != null) {
        	// A rotation print already set up on the slip must have started with the same slip
        	// selection. Switching slips in the middle of a rotation sequence is refused with
        	// 1005.
        	if(m_aobjRotatePrint[1].getStartSetting().getSlipSelection() != iSlipStationIndex) {
        		throw new JposException(
                        106,    // Exception code
                        1005, // Extended error code
                        "The printer state is illegal.");    // Error message text
            }
        }
        /** Is the transaction print being set? */
        if (m_aobjTransactionPrint[1] != null) {
        	// The same rule applies to a transaction print that is already set up on the slip.
        	if(m_aobjTransactionPrint[1].getStartSetting().getSlipSelection() != iSlipStationIndex) {
                throw new JposException(
                        106,    // Exception code
                        1005, // Extended error code
                        "The printer state is illegal.");    // Error message text
            }
        }

        // Sets value
        m_iCurrentSlipIndex = iSlipStationIndex;

        // m_iCurrentSlipIndex is already updated before this block. Any exception here is
        // swallowed after the trace, so the field can differ from the state, setting and property
        // holders if one of these calls fails.
        try {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
            m_objConfirmState.selectSlipInstance(m_iCurrentSlipIndex);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

            m_objPrinterSetting.setSlipSelection(m_iCurrentSlipIndex);
            ((PrinterCommonProperties)m_objProperties).setSlipSelection(m_iCurrentSlipIndex);
        } catch (Exception e) {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
        }
    }

    /**
     * Sets the Code128 type.
     * The value in <code>aiData[0]</code> must be 0, 1 or 2.
     * If it is taken other than the above, an exception takes place.
     *
     * @param aiData            Value to be set
     * @throws JposException    Parameters are invalid or Code128 is not supported
     */
    protected void setCode128Type(int aiData[]) throws JposException {
        // Parameters are invalid
        if (aiData == null
                || aiData.length != 1) {
            throw new JposException(
                106,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        // Check of the value
        if (aiData[0] != 0
                && aiData[0] != 1
                && aiData[0] != 2) {
            throw new JposException(
                106,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        // A barcode type failure on the current station is re-raised as 1003 with the original
        // exception as its cause. The value is stored only after every check passes.
        try {
            // Barcode type
            checkBarCodeType(m_objPrinterSetting.getStation(), 110);
        } catch (JposException e) {
            // Function not supported
            throw new JposException(106,    // Exception code
                    1003,  // Extended error code
                    "Function is not supported.", // Error message text
                    e);
        }

        //Setting value
        m_iCode128Type = aiData[0];
    }


    /**
     * Stores the binary conversion type. It accepts only a one-element array holding 0, 1 or 2.
     * Unlike the Code128 setter, it makes no support check before storing.
     */
    protected void setBinaryConversionType(int aiData[]) throws JposException {
        if (aiData == null
                || aiData.length != 1) {
            throw new JposException(
                    106,    // Exception code
                    1004,        // Extended error code
                    "The 2nd parameter is illegal."); // Error message text
        }
        // Check of the value
        if (aiData[0] != 0
                && aiData[0] != 1
                && aiData[0] != 2) {
            throw new JposException(
                    106,     // Exception code
                    1004,         // Extended error code
                    "The 2nd parameter is illegal."); // Error message text
        }
        //Setting value
        m_iBinaryConversion = aiData[0];
    }

    /**
     * Executes label printing command
     *
     * @param iCommand			Command for label printing
     * <table>
     * <tr><th>value		<th>reference</th>
     * <tr><td>400			<td><code>getCommandCounterFormat</code></tr>
     * <tr><td>401			<td><code>getCommandCounterMode</code></tr>
     * <tr><td>402			<td><code>getCommandCounterPrint</code></tr>
     * <tr><td>403          <td><code>getCommandCounterValue</code></tr>
     * </table>
     * @param		aiData			First parameter (Int type)
     * @param		objData			Second parameter (Object type)
     *
     * @throws		JposException	Parameters are invalid
     * @throws		JposException	Function is not supported
     */
    protected void executeLabelCommand(int iCommand, int aiData[], Object objData)
            throws JposException {
        // Parameters are invalid
        if (aiData == null) {
            throw new JposException(106,
                    1004,
                    "The 2nd parameter is illegal.");
        }

        // Support bit 0x100 is checked before the command code. Because of that, an unsupported
        // printer gets 1003 for any code. On a supported printer, a code other than 400 to 403
        // passes through the switch, sending nothing and raising nothing.
        if ((m_objPrinterInit.getOtherFunction() & 0x100) != 0x100) {
            throw new JposException(106,
                    1003,
                    "Function is not supported.");
        }

        // Command to be sent
        byte abyCommand[] = null;

        // Station 0 fixed
        int iStationIndex = 0;

        // Processing for each command type
        switch (iCommand) {

            // Printing the counter format
            case 400 :

                // First parameter - Value other than 0, 1 or 2 -> ILLEGAL
                if (aiData == null
                        || aiData.length != 1) {
                    throw new JposException(106,
                            1004,
                            "The 2nd parameter is illegal.");
                }

                if (aiData[0] != 2 && aiData[0] != 1 &&
                        aiData[0] != 0) {
                    throw new JposException(106,
                            1004,
                            "The 2nd parameter is illegal.");
                }

                // Second parameter - NULL -> Exception
                if (objData == null || !(objData instanceof String)) {
                    throw new JposException(106,
                            1004,
                            "The 3rd parameter is illegal.");
                }

                int iFormat = 0;
                try {
                    // A non-numeric format string is converted to the same 1004 error as an
                    // out-of-range one.
                    iFormat = Integer.parseInt((String) objData);
                } catch (NumberFormatException e) {
                    throw new JposException(106,
                            1004,
                            "The 3rd parameter is illegal.");
                }

                // Printer number of digits - OVER 5 or minus -> Exception
                if (iFormat > 5 || iFormat < 0) {
                    // The accepted digit counts are 0 to 5. For example, "5" passes and "6" or
                    // "-1" throws.
                    throw new JposException(106,
                            1004,
                            "The 3rd parameter is illegal.");
                }

                // Command acquisition
                abyCommand = m_aobjCommandSetter[0].getCommandCounterFormat(iFormat, aiData[0]);

                // Is there a command to be sent?
                if (abyCommand.length != 0) {

                    // Transmits the command
                    sendOutputCommand(
                          iStationIndex,    // Station
                          abyCommand,    // Command
                          true,    // Flow control
                          true);			// Add a device?

                 // No command to be sent
                } else {

                    // Function not supported
                    throw new JposException(106,    // Exception code
                            1003,        // Extended error code
                            "Function is not supported."); // Error message text
                }

            break;


            // Label printing mode setting
            case 401 :

                // Second parameter - NULL -> Exception
                if (objData == null || !(objData instanceof String)) {
                    // The mode string must be a String. Its five-value format is checked in
                    // parseCountMode.
                    throw new JposException(106,
                            1004,
                            "The 3rd parameter is illegal.");
                }

                // Second parameter - parsed into five values
                int[] aiValue = parseCountMode((String) objData);

                // Command acquisition
                abyCommand = m_aobjCommandSetter[0].
                        getCommandCounterMode(aiValue[0], aiValue[1], aiValue[2], aiValue[3], aiValue[4]);

                // Is there a command to be sent?
                if (abyCommand.length != 0) {

                    // Transmits the command
                    sendOutputCommand(
                          iStationIndex,    // Station
                          abyCommand,    // Command
                          true,    // Flow control
                          true);			// Add a device?

                 // No command to be sent
                } else {

                    // Function not supported
                    throw new JposException(106,    // Exception code
                            1003,        // Extended error code
                            "Function is not supported."); // Error message text
                }
            break;


            // Label printing command
            case 402 :

                // Command acquisition
                abyCommand = m_aobjCommandSetter[0].
                        getCommandCounterPrint();

                // Is there a command to be sent?
                if (abyCommand.length != 0) {

                    // Transmits the command
                    sendOutputCommand(
                          iStationIndex,    // Station
                          abyCommand,    // Command
                          true,    // Flow control
                          true);			// Add a device?

                 // No command to be sent
                } else {

                    // Function not supported
                    throw new JposException(106,    // Exception code
                            1003,        // Extended error code
                            "Function is not supported."); // Error message text
                }

            break;

            // Counter Value Specification
            case 403 :
                // First parameter - outside 0 to 65535 -> Exception
                if (aiData == null
                    || aiData.length != 1) {
                    throw new JposException(106,
                            1004,
                            "The 2nd parameter is illegal.");
                }

                // The counter value must fit in 16 bits, 0 to 65535. For example, 65535 passes and
                // 65536 throws.
                if (aiData[0] > 65535 || aiData[0] < 0) {
                    throw new JposException(106,
                            1004,
                            "The 2nd parameter is illegal.");
                }

                // Command acquisition
                abyCommand = m_aobjCommandSetter[0].getCommandCounterValue(aiData[0]);

                // Is there a command to be sent?
                if (abyCommand.length != 0) {

                    // Transmits the command
                    sendOutputCommand(
                          iStationIndex,    // Station
                          abyCommand,    // Command
                          true,    // Flow control
                          true);			// Add a device?

                 // No command to be sent
                } else {

                    // Function not supported
                    throw new JposException(106,    // Exception code
                            1003,        // Extended error code
                            "Function is not supported."); // Error message text
                }
                break;
        }
    }

    /**
     * Stores the supported functions in <code>aiData[0]</code>.
     *
     * @param aiData Array that receives the value
     * @throws JposException Parameters are invalid
     */
    protected void getSupportFunction(int[] aiData)
        throws JposException {

        /** Number of array elements - A value other than '1' -> ILLEGAL */
        if(aiData == null
            || aiData.length != 1) {
            throw new JposException(106,
                1004,
                    "The 2nd parameter is illegal.");
        }

        // The stored support value is copied out as it is. The only check is that the caller
        // passes exactly one element.
        aiData[0] = m_iSupportFunction;
    }

    /**
     * <p>Obtains information about the offline state of the printer held.</p>
     * <p>The following values are set in <code>aiData[0]</code></p>
     * <table>
     *   <tr><th>Value<th>explanation
     *   <tr><td>1	<td>RECEIPT_OFFLINE_ONLY
     *   <tr><td>2	<td>SLIP_OFFLINE_ONLY
     *   <tr><td>3	<td>ALL_OFFLINE
     *   <tr><td>4	<td>NOT_OFFLINE (Online state)
     *   <tr><td>5	<td>OFFLINE_UNDEFINED
     * </table>
     *
     * @param aiData                Printer state to be stored
     * @throws JposException        Parameters are invalid (Other than 1 element)
     */
    protected void getOfflineCondition(int[] aiData)
        throws JposException {

        // Number of array elements -  A value other than '1' -> ILLEGAL
        if(aiData == null
            || aiData.length != 1) {
            throw new JposException(
                106,    // Exception code
                1004, // Extended error code
                "The 2nd parameter is illegal."); // Error message text
        }

        // Not supported unless offline command execution is enabled
        if (!m_bOfflineCommandExecute) {
            // Fundtion is not supported
            throw new JposException(
                106,    // Exception code
                1003, // Extended error code
                "Function is not supported."); // Error message text
        }

        // Fetches the status property held
        int iOfflineState = 0;
        PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();

        // Offline determination; the first matching condition decides
        boolean bStately = false;
            // The order of these checks decides the result. Power state 2002 wins first, then
            // error 5001 or 5004 (both give 5), then error 5002 or 5003 (gives 4). Only after that
            // are the receipt and slip offline flags consulted, and power 2003 or 2004 is the last
            // resort. For example, error 5002 with the receipt offline reports 4, not 1.
            if (!bStately && objPrinterPropStruct.getPowerState() == 2002) {
                iOfflineState = 5;
                bStately = true;
            }
            if (!bStately && objPrinterPropStruct.getErrorState() == 5001) {
                iOfflineState = 5;
                bStately = true;
            }
            if (!bStately && objPrinterPropStruct.getErrorState() == 5004) {
                iOfflineState = 5;
                bStately = true;
            }
            if (!bStately && (objPrinterPropStruct.getErrorState() == 5002
                    || objPrinterPropStruct.getErrorState() == 5003)) {
                iOfflineState = 4;
                bStately = true;
            }
            if (!bStately) {
                boolean bRecOffline = objPrinterPropStruct.getRecOffline();
                boolean bSlpOffline = objPrinterPropStruct.getSlpOffline();
                boolean bOfflineExecute = objPrinterPropStruct.getOfflineExecute();
                if (!bStately && bRecOffline && !bSlpOffline) {
                    iOfflineState = 1;
                    bStately = true;
                }
                if (!bStately && !bRecOffline && bSlpOffline) {
                    iOfflineState = 2;
                    bStately = true;
                }
                // Both stations offline gives 3 only when offline execute is false. With it true,
                // the result falls through to the power check below.
                if (!bStately && bRecOffline && bSlpOffline && !bOfflineExecute) {
                    iOfflineState = 3;
                    bStately = true;
                }
            }
            if (!bStately) {
                int iPower = objPrinterPropStruct.getPowerState();
                if (iPower == 2004 || iPower == 2003) {
                    iOfflineState = 5;
                    bStately = true;
                }
            }

        // If nothing matched, 0 is stored. This value is outside the 1 to 5 listed for callers.
        aiData[0] = iOfflineState;
    }

    /**
     * <p>Sends a command to the printer.</p>
     *
     * @param abyCommand     Command to be transmitted
     * @param bFlow          Flow control valid/invalid
     * @param bAppendDevice  Whether to append the device
     * @throws JposException
     */
    protected void sendOutputCommand(
             byte abyCommand[],
             boolean bFlow,
             boolean bAppendDevice)
        throws JposException {
        // This overload falls back to m_iXmlOutputCompleteType as the transmit type.
        sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice);
    }

    /**
     * <p>Sends a command to the printer.</p>
     *
     * @param abyCommand     Command to be transmitted
     * @param bFlow          Flow control valid/invalid
     * @param bAppendDevice  Whether to append the device
     * @param iPortTimeout   Timeout in port connection (Milliseconds)
     * @throws JposException
     */
    protected void sendOutputCommand(
             byte abyCommand[],
             boolean bFlow,
             boolean bAppendDevice,
             int iPortTimeout)
        throws JposException {
        sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice, iPortTimeout);
    }

    /**
     * <p>Sends a command to the printer.</p>
     *
     * @param abyCommand     Command to be transmitted
     * @param iTransmitType  Transmit type
     * @param bFlow          Flow control valid/invalid
     * @param bAppendDevice  Whether to append the device
     * @throws JposException
     */
    protected void sendOutputCommand(
             byte abyCommand[],
             int iTransmitType,
             boolean bFlow,
             boolean bAppendDevice)
        throws JposException {

        // A port timeout of -1 is passed when the caller gives none.
        sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice, -1);
    }

    /**
     * <p>Sends a command to the printer.</p>
     *
     * @param abyCommand     Command to be transmitted
     * @param iTransmitType  Transmit type
     * @param bFlow          Flow control valid/invalid
     * @param bAppendDevice  Whether to append the device
     * @param iPortTimeout   Timeout in port connection (Milliseconds)
     * @throws JposException
     */
    protected void sendOutputCommand(
             byte abyCommand[],
             int iTransmitType,
             boolean bFlow,
             boolean bAppendDevice,
             int iPortTimeout)
        throws JposException {

        // The final form below attaches no start or end printer setting and always sends
        // synchronously. It therefore fails with 113 while asynchronous data is still queued.
        sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice, iPortTimeout, false);
    }

    /**
     * Sends a command to the printer.
     *
     * @param abyCommand     Command to be transmitted
     * @param iTransmitType  Transmit type
     * @param bFlow          Flow control valid/invalid
     * @param bAppendDevice  Whether to append the device
     * @param iPortTimeout   Timeout in port connection (Milliseconds)
     * @param bAppendLF      Whether to append LF
     * @throws JposException
     */
    protected void sendOutputCommand(
             byte abyCommand[],
             int iTransmitType,
             boolean bFlow,
             boolean bAppendDevice,
             int iPortTimeout,
             boolean bAppendLF)
        throws JposException {

        // Output data structure
        OutputDataStruct objOutputData = new OutputDataStruct();

        // Set the received data
        objOutputData.setDataInformation(abyCommand, null, null, bAppendDevice, bAppendLF);

        // Sets timeout
        objOutputData.setPortTimeout(iPortTimeout);

        // The command is output synchronously, not via the queue
        sendOutputData(objOutputData, iTransmitType, false, bFlow, false);
    }

    /**
     * Sends a command to the printer for a station.
     *
     * @param iStationIndex     Station index
     * @param abyCommand        Command to be transmitted
     * @param bFlow             Flow control valid/invalid
     * @param bAppendDevice     Whether to append the device
     * @throws JposException
     */
    protected void sendOutputCommand(
             int iStationIndex,
             byte abyCommand[],
             boolean bFlow,
             boolean bAppendDevice)
        throws JposException {

        // The station form uses the station's live setting as the start setting and a clone of it
        // as the end setting. Later changes to the live setting do not alter the end value
        // recorded for this command.
        sendOutputCommand(iStationIndex, abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice);
    }

    /**
     * Sends a command to the printer for a station.
     *
     * @param iStationIndex     Station index
     * @param abyCommand        Command to be transmitted
     * @param iTransmitType     Transmit type
     * @param bFlow             Flow control valid/invalid
     * @param bAppendDevice     Whether to append the device
     * @throws JposException
     */
    protected void sendOutputCommand(
             int iStationIndex,
             byte abyCommand[],
             int iTransmitType,
             boolean bFlow,
             boolean bAppendDevice)
        throws JposException {
        // Output data structure
        OutputDataStruct objDataStruct = new OutputDataStruct();

        // Start setting
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        // Fixes value at the command transmission timing
        BasePrinterSetting objEndSetting = (BasePrinterSetting )objStartSetting.clone();

        // Set the received data
        objDataStruct.setDataInformation(abyCommand, objStartSetting, objEndSetting, bAppendDevice);

        // Command transmission
        sendOutputData(objDataStruct, iTransmitType, false, bFlow, false);
    }

    /**
     * Sends output data to the printer.
     *
     * @param objOutputData     Output data structure
     * @param bAsync            TRUE:Asynchronous FALSE:Synchronous
     * @param bFlow             Flow control valid/invalid
     * @param bQueueOneShot     TRUE: output directly without the queue
     * @throws JposException
     */
    protected void sendOutputData(
             OutputDataStruct objOutputData,
             boolean bAsync,
             boolean bFlow,
             boolean bQueueOneShot)
        throws JposException {
        // This overload uses the default transmit type, m_iXmlOutputCompleteType.
        sendOutputData(objOutputData, m_iXmlOutputCompleteType, bAsync, bFlow, bQueueOneShot);
    }

    /**
     * Sends output data to the printer.
     *
     * @param objOutputData     Output data structure
     * @param iTransmitType     Transmit type
     * @param bAsync            TRUE:Asynchronous FALSE:Synchronous
     * @param bFlow             Flow control valid/invalid
     * @param bQueueOneShot     TRUE: output directly without the queue
     * @throws JposException
     */
    protected void sendOutputData(
             OutputDataStruct objOutputData,
             int iTransmitType,
             boolean bAsync,
             boolean bFlow,
             boolean bQueueOneShot)
        throws JposException {

        String ver_info = CommonProperties.getUposVersion();
        if( ver_info.equals("false") ) {
            // Processing of JavaPOS exeption
            checkInitialized();
        }

        // Slip station while the slip is in the writable selection -> end insertion
        if (objOutputData.getStationIndex()[0] == 1 &&
            m_objConfirmState.getPrinterPropStruct().getSlipSelect() ==
                1124) {
            // This runs before the queue check and on both the synchronous and asynchronous paths.
            // Any output whose first station index is 1 therefore ends insertion first whenever
            // the slip select state is 1124.
            endInsertion();
        }

        // Is the command executed in sync mode not via the queue?
        if (!bAsync
            && !bQueueOneShot ) {

            // If there is asynchronous or not data
            TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
            // A synchronous direct write is refused with 113 while queued asynchronous data is
            // pending. This means a direct command can never reach the printer ahead of data that
            // was queued earlier.
            if (!m_objDataQueue.isEmpty()) {
                // The "out" trace is written before the throw so that every "in" line still has a
                // matching "out".
                TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);

                // Exception
                throw new JposException(
                    113, // Exception code
                    "Under asynchronous output."); // Error message text
            }
            TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
        }

        // Flow control value setting
        int iFlowType = 1;
        if (!bFlow) {
            iFlowType = 0;
        }

        // In sending the response command in synchronization mode
        if (m_bCreateResponseCommand) {

            // Get the transmission time set
            m_lDirectIOOutputTime = System.currentTimeMillis();
            // The flag is one-shot. Only the next send records its time, whichever path it takes,
            // and then the flag is cleared.
            m_bCreateResponseCommand = false;
        }

        // Generates and gets the output ID
        int iOutputID = m_objProperties.getOutputID();

        // In asynchronous mode not using oneshot
        if (bAsync
            && !bQueueOneShot) {

            // Set the data to the queue
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
            // Lock order is the data queue first and then the properties object. Any other code
            // that holds both locks must take them in the same order, or the two threads can
            // deadlock.
            synchronized (m_objDataQueue) {

                // Sets status and asynchronous printing
                TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
                synchronized (m_objProperties) {
                    // Only the JavaPOS idle state (2) moves to busy (3). Any other state is left
                    // as it is.
                    if (m_objProperties.getState() == 2) {

                        m_objProperties.setState(3);
                    }
                }

                TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
                if (m_objConfirmState != null) {
                    m_objConfirmState.setAsyncOutput(true);
                }

                iOutputID++;
                m_objProperties.setOutputID(iOutputID);

                // Sets flow control
                objOutputData.setTransmitInformation(iOutputID, iFlowType, iTransmitType, 
                    m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);

                // Set the data to the queue
                m_objDataQueue.setData(objOutputData);
            }
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);

        } else {
            // Sets properties to the structure
            objOutputData.setTransmitInformation(iOutputID, iFlowType, iTransmitType,
                m_lXmlTransmitTimeout, m_iXmlOutputBufferSize);

            // Executes the output to the printer
            TraceWriter.println("m_objOutputToPrinter@" + Integer.toHexString(m_objOutputToPrinter.hashCode()) + " - in", 2);
            // This branch is taken for synchronous output and also for asynchronous one-shot
            // output. In both cases the data bypasses the queue and the output ID is not
            // incremented.
            m_objOutputToPrinter.outputToPrinter(objOutputData);
            TraceWriter.println("m_objOutputToPrinter@" + Integer.toHexString(m_objOutputToPrinter.hashCode()) + " - out", 2);
        }
    }

    /**
     * <p>Passes the printed data to the statistics.</p>
     *
     * @param objPrintStruct		Printed-data (StatisticsPrintStruct class)
     */
    protected void setPrintedData(StatisticsPrintStruct objPrintStruct) {

        // If the statistical processing is used and the printed-data is set
        if (m_objStatistics != null && objPrintStruct != null) {
            // Printed data is passed on only when statistics are in use and data is supplied. A
            // null on either side makes this a no-op.
            m_objStatistics.setPrintData(objPrintStruct);
        }

        return;
    }

    /**
     * Handles a state event while the device is enabled.
     *
     * @param objEvent Event
     */
    @Override
    public void updateState(StateEvent objEvent)  {
        // If there is no event to be processed or the device is the OFF state, event in ignored
        if (objEvent == null
            || !m_objProperties.getDeviceEnabled()) {
            // Events arriving while the device is disabled are dropped, not deferred. They are not
            // replayed when the device is enabled again.
            return;
        }

        // Only types 1, 2 and 3 are handled. Any other type is ignored without error.
        int iType = objEvent.getEventType();

        // State acquisition
        int iState = objEvent.getState();

        // Processing for each event type
        switch (iType) {

            // Status update event
            case 1 :
                updateStatusUpdate(iState);
                break;

            // Specifics update event
            case 2 :
                updateSpecifics(iState);
                break;

            // Error count event
            case 3 :
                setErrorCount(iState);
                break;

            default :
                break;
        }
    }

    /**
     * Updates the state properties and posts a StatusUpdateEvent.
     * Power state changes are posted only if <code>PowerNotify</code> is enabled.
     *
     * @param iState Status supplied to event
     */
    protected void updateStatusUpdate(int iState) {

        // Property update
        updateStateProperties();

        // A power state is posted only if power notification is enabled
        if (iState == 2001
            || iState == 2003
            || iState == 2002
            || iState == 2004) {
            // The state properties are refreshed before this check. A power event that is dropped
            // because PowerNotify is not enabled (1) still updates the properties.
            if (m_objProperties.getPowerNotify() != 1) {
                return;
            }
        }
        // Generates event
        StatusUpdateEvent objEvent = new StatusUpdateEvent(getEventSource(), iState);

        // Sets in the queue
        queueEvent(3, objEvent);
    }




}
