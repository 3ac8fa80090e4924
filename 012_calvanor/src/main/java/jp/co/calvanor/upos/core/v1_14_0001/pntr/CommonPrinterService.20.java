package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PDF417OptionalInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.QRCodeOptionalInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Shared base for printer services: it holds port, setting, state and per-station objects, and
 * implements the melody, slip rotation font, slip paper type, NV bitmap lookup and barcode option
 * helpers. Station arrays are indexed by the station index used throughout, with 0 as the receipt.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {
    /** Port Initialize information */
    protected PortInitStruct m_objPortInitStruct = null;
    /** Port to control */
    protected BasePortControl m_objPort = null;
    /** Printer setting */
    protected BasePrinterSetting m_objPrinterSetting = null;
    /** Station setting information */
    protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};
    /** Printer status execution class */
    protected BasePrinterState m_objConfirmState = null;
    /** Command setter per station */
    protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};
    /** Rotation printing class */
    protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};
    /** Printer initializer */
    protected BasePrinterInitialization m_objPrinterInit = null;
    /** Creation class for JposException */
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

    /** Flag set by cancelError */
    protected volatile boolean m_bClearError = false;

    /** Two-byte character set */
    protected int m_iXmlTwoByteCharacter = 0;
    /** Use flag of NVRAM */
    protected boolean m_bXmlUsedNVRAM = false;

    /** sound melody complete flag */
    protected volatile boolean m_bMelodyStop = false;
    /** Supported melody patterns: {pattern, command value, play time} */
    protected int[][] m_iMelodyParameter = null;

    /** Whether the slip rotation font type can be set */
    protected boolean m_bIsSlipRotateFontType = false;

    /** slip rotation character corresponding */
    protected int m_iSlipRotateFontType = 0;

    /** Barcode symbology property */
    protected int m_iBarCodeSymbology = 0;

    /** Slip paper orientation selected by Service */
    protected int m_iSlipPaperType = 2;
    /** The presence or absence of function selectSlipPaperType */
    protected boolean m_bSelectSlipPaperFunc = false;

    /** QRCode error correction level */
    protected int m_iXMLQRCodeErrorCorrection = 0;

    /** PDF417 error correction level */
    protected int m_iXMLPDF417ErrorCorrection = -1;
    /** PDF417 Compaction mode */
    protected int m_iXMLPDF417CompactMode = -1;
    /** PDF417 Number of columns (data Number of columns) */
    protected int m_iXMLPDF417ColumnCount = -1;
    /** PDF417 Number rows (data rows count) */
    protected int m_iXMLPDF417RowCount = -1;
    /** PDF417 Line Height */
    protected int m_iXMLPDF417Height = -1;

    /** Relation of Keycode and bitmap number */
    protected int[] m_aiXMLRelationKeycodeBitmapNumber = null;
    /** Aztec Error correction rate */
    protected int m_iXMLAztecErrorCorreaction = 23;
    /** Aztec compact mode */
    protected int m_iXMLAztecCombactMode = 0;

    /** !
     * Sound melody
     *
     * @param aiData command parameter from the application
     * @param objOption melody parameter string
     * @throws JposException Capability Exception
     */
    protected void soundMeldy(int[] aiData, Object objOption) throws JposException {
        int iMelodyParameter = aiData[0];           // The 2nd parameter
        int iMelodyLevel     = 0;                   // Sound melody level
        long lTimeOutTime    = 0;                   // Time-out time
        byte[] abyCommand    = new byte[0];         // Comannd
        int[] iaParam        = new int[2];          // Parameter array

        // Check the device support
        if (m_iMelodyParameter == null) {
            throw new JposException(106, 1003, "Function is not supported.");
        }
        // A code is accepted only if it matches the first column of some row; the error is raised
        // when the last row is reached without a match.
        for (int ii = 0; ii < m_iMelodyParameter.length; ii++) {
            if (m_iMelodyParameter[ii][0] == iMelodyParameter) {
                break;
            }
            // Check the 2nd parameter range
            else if (ii == m_iMelodyParameter.length - 1) {
                throw new JposException(106, 1004, "The 2nd parameter is illegal.");
            }
        }
        // Check the 3rd parameter type
        if (!(objOption instanceof String)) {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }

        // Melody always goes to station 0, the receipt.
        int iStationIndex = 0; // The station(receipt)
        String strTemp = (String) objOption;             // The 3rd parameter

        abyCommand = new byte[0];
        iaParam = new int[2];
        lTimeOutTime = 0;
        iMelodyLevel = 0;
        // Analysis of parameter
        iaParam = this.melodyParameterAnalyze(strTemp);

        // Converted according to a given model
        for (int ii = 0; ii < m_iMelodyParameter.length; ii++) {
            // Looking for the model which equals the 2nd parameter
            if (m_iMelodyParameter[ii][0] == iMelodyParameter) {

                // Command value
                iMelodyLevel = m_iMelodyParameter[ii][1];

                // Time-out time: play time plus a tenth of it, at least 1 second
                lTimeOutTime = m_iMelodyParameter[ii][2] * iaParam[0];
                // Example: play time 3000 x count 2 = 6000 ms; a tenth is 600, raised to 1000, so
                // the timeout is 7000 ms. At 20000 ms the tenth is 2000 and the timeout is 22000
                // ms.
                long defaultDelay = lTimeOutTime / 10;
                if (defaultDelay < 1000L) {
                    defaultDelay = 1000L;
                }
                lTimeOutTime += defaultDelay;
                break;
            }
        }

        // Creating sound melody command
        abyCommand = m_aobjCommandSetter[iStationIndex].getSoundMelodyCommand(iMelodyLevel, iaParam[0], iaParam[1]);

        //---------------------------------------------------------------------
        //	Check Synchronize-mode
        //---------------------------------------------------------------------
        boolean blAsync = ((PrinterCommonProperties)this.m_objProperties).getAsyncMode();
        // The melody is sent and waited for on the calling thread, so asynchronous output mode is
        // refused.
        if (blAsync) {
            throw new JposException(106, 1005, "Under asynchronous output.");
        }


        //---------------------------------------------------------------------
        //	Creat transmit packet
        //---------------------------------------------------------------------
        OutputDataStruct objPacket = new OutputDataStruct();
        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        BasePrinterSetting objEndSetting = (BasePrinterSetting)objPrinterSetting.clone();
        // Set Transmit data
        objPacket.setDataInformation(abyCommand, objPrinterSetting, objEndSetting, true);

        //---------------------------------------------------------------------
        //	Send data
        //---------------------------------------------------------------------
        m_bMelodyStop = false;
        sendOutputData(objPacket, 1, false, true, false);

        // wait melody stop event
        this.waitMelodyStopEvent(lTimeOutTime);

        // Check Device status
        try {
            // Errors the printer reached while playing are reported only after the wait ends.
            m_objConfirmState.confirmCondition(-1);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, "checkDeviceCondition", ex);
        } catch (PrinterStateException ex) {
            throw this.m_objUPOSExceptionCreator.createJposException(ex, false);
        }
    }

    /** !
     * Analysis parameter
     *
     * @param strParam detailed parameters
     * @return analysis result
     * @throws JposException Capability Exception
     */
    protected int[] melodyParameterAnalyze(String strParam) throws JposException {
        // Delimiter
        String[] afterBeforeSplit = strParam.split(",");
        // Check the parameter number
        if (afterBeforeSplit.length != 2) {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }
        // Delimiter based on the number of parameters
        afterBeforeSplit = strParam.split(",", 2);
        int[] iaParam = new int[afterBeforeSplit.length];
        // Contvert string to number
        for (int ii = 0; ii < iaParam.length; ii++) {
            try {
                iaParam[ii] = Integer.parseInt(afterBeforeSplit[ii]);
            } catch (NumberFormatException ex) {
                throw new JposException(106, 1004, "The 3rd parameter is illegal.", ex);
            }
        }
        // Check range
        if ((iaParam[0] < 1) || (iaParam[0] > 255)) {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }
        // Check range
        if ((iaParam[1] < 100) || (iaParam[1] > 60000)) {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }
        // Round down to a multiple of 100
        if ((iaParam[1] % 100) != 0) {
            iaParam[1] -= iaParam[1] % 100;
        }

        return iaParam;
    }

    /** !
     * Wait melody stop event
     *
     * @param lTimeout Timeout
     * @throws JposException Capability Exception
     */
    protected void waitMelodyStopEvent(long lTimeout) throws JposException {
        long lStartTime = System.currentTimeMillis();
        Object objWaitMelody = new Object();
        synchronized (objWaitMelody) {
            while (!m_bMelodyStop) {
                // The lock object is local and never notified, so wait(50) only paces the poll at
                // about 50 ms; the loop ends when another thread sets m_bMelodyStop, on timeout,
                // or on one of the two offline codes below. Other PrinterStateException codes are
                // ignored and polling goes on.
                if (lStartTime + lTimeout <= System.currentTimeMillis()) {
                    // Time over
                    throw new JposException(111, 1007, "Could not complete processing within the specified period.");
                }
                else {
                    try {
                        m_objConfirmState.confirmOffline();
                    } catch (PrinterStateException ex) {
                        JposException jpex = null;
                        if (ex.getErrorCode() == 2002) {
                            jpex = m_objUPOSExceptionCreator.createJposException(ex, true);
                            throw jpex;
                        }
                        else if (ex.getErrorCode() == 5010) {
                            jpex = m_objUPOSExceptionCreator.createJposException(111, 5009, "The printer power was restored.", null);
                            throw jpex;
                        }
                    }
                    try {
                        objWaitMelody.wait(50);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        // Wait briefly while the printer reports no error or a cover close
        lStartTime = System.currentTimeMillis();
        // Second phase, capped at about 500 ms: it polls every 50 ms only while confirmCondition
        // throws code 0 or 2004. It stops at once on power status 2001, on any other code, on an
        // IllegalParameterException, when no exception is thrown, or if the clock runs backwards
        // (negative elapsed time).
        long lElapseTime = 0;
        while (true) {
            // Default used when the port query fails, so a failed query does not end the wait by
            // itself.
            int iCurretPowerStatus = 2000;
            try {
                iCurretPowerStatus = CommHelper.getPowerStatus(m_objPort.getPowerStatus(), m_objPort.getCapPowerStatus(), m_objPortInitStruct);
            } catch (CommControlException e) {
                // Here is not processed.
            }
            if (iCurretPowerStatus == 2001) {
                break;
            }
            try {
                m_objConfirmState.confirmCondition(-1);
            } catch (IllegalParameterException ex) {
                break;
            } catch (PrinterStateException ex) {
                if (ex.getErrorCode() == 0 ||
                    ex.getErrorCode() == 2004) {
                }
                else {
                    break;
                }

                try {
                    Thread.sleep(50);
                } catch (InterruptedException exInt) {
                }
                lElapseTime = System.currentTimeMillis() - lStartTime;
                if (lElapseTime < 0 || lElapseTime > 500 ) {
                    break;
                }
                continue;
            }
            break;
        }
    }

    /** !
     * Get device information file
     *
     * @return file name
     */
    protected String getDeviceInfoFileName() {
        int iLanguageType = 1;
        // A device setting read from the initializer, once it exists, wins over the two-byte
        // character value.
        if (m_objPrinterInit != null) {
            iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        }
        else {
            switch (m_iXmlTwoByteCharacter) {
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

        String strDeviceInfoFileName = m_strPhysicalDeviceName;
        // Example: physical device name "X" with m_iXmlTwoByteCharacter 3 and no initializer gives
        // "X_tc.txt"; values 2 and 4 both give "_sc", and anything unmatched gives "_ank".
        switch (iLanguageType)
        {
        case 2:
            strDeviceInfoFileName += "_jpn";
            break;
        case 8:
        case 16:
            strDeviceInfoFileName += "_sc";
            break;
        case 4:
            strDeviceInfoFileName += "_tc";
            break;
        default:
            strDeviceInfoFileName += "_ank";
            break;
        }
        strDeviceInfoFileName += ".txt";

        return strDeviceInfoFileName;
    }

    /** !
     * The corresponding character of slip rotation
     *
     * @param iFontType 1. Font type
     * @throws JposException Capability Exception
     */
    protected void setSlipRotateFontType(int iFontType) throws JposException {
        // Check the device support
        if (!m_bIsSlipRotateFontType) {
            throw new JposException(106, 1003, "Function is not supported.");
        }
        // Sideways Printing
        if (m_aobjRotatePrint[1] != null) {
            throw new JposException(106, 1005, "Under rotation printing.");
        }

        int iStationIndex = 1;
        // Slip station index 1 unless the printer setting reports a selection other than -1.
        if (m_objPrinterSetting.getSlipSelection() != -1 ) {
            iStationIndex = m_objPrinterSetting.getSlipSelection();
        }

        // An invalid type throws before anything is changed; a valid one sets the character width,
        // then the stored type, then recomputes the sideways maximum for that station.
        switch (iFontType) {
        case 0:
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
            break;
        case 1:
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
            break;
        default:
            // When other than above is specified
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        // Update sideways Max chars.
        m_iSlipRotateFontType = iFontType;
        this.updateSidewaysMaxChars(iStationIndex);
    }

    /**
     * Set barcode type
     * @param iSymbology   The barcode type
     */
    public void setBarCodeSymbology( int iSymbology ) {
        m_iBarCodeSymbology = iSymbology;
    }

    /** !
     * Obtain barcode type
     *
     * @param iSymbology barcode symbology
     * @return barcode type (1: contrast, 2: two dimensional, 4: symbology whose upper bits are 201, 99: other)
     */
    protected int getBarCodeType(int iSymbology) {
        int iType = 0;

        // Bar code type
        if ((iSymbology >> 16) == 201 ) {
            iType = 4;
            return iType;
        }

        // Returns 1 or 2 only for the listed codes; every other value, including 0, gives 99.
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
            iType = 1;	// Contrast Barcode
            break;
        case 123:
            iType = 1;	// Contrast Barcode
            break;
        case 131:
        case 132:
        case 506:
        case 507:
            iType = 1;	// Contrast Barcode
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

        default:
            iType = 99;
            break;
        }

        return iType;
    }

    /** !
     * Cancel the error
     *
     */
    @Override
    public void cancelError() {
        // Only sets the volatile flag so another thread can see it; the running operation decides
        // when to act on it.
        m_bClearError = true;
    }

    /** !
     * Select slip paper type
     *
     * @param iType slip operation method
     * @throws JposException Capability Exception
     */
    protected void selectSlipPaperType(int iType) throws JposException {
        // check function support
        if (!m_bSelectSlipPaperFunc) {
            throw new JposException(106, 1003, "Function is not supported.");
        }

        // check slip side
        if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() != 0) {
            throw new JposException(106, 1005, "The printer state is illegal.");
        }

        // check parameter
        switch (iType) {
        case 1:
        case 2:
            this.m_iSlipPaperType = iType;
            break;
        default:
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }
    }

    /** !
     * Check existance of NV bitmap
     *
     * @param iBMPNumber Bitmap number
     * @return check result
     */
    protected boolean checkNVBMPImageNumber(int iBMPNumber) {
        boolean blRet = false;
        if (!m_bXmlUsedNVRAM) {
            // Not supported
            return blRet;
        }
        if (m_aiXMLRelationKeycodeBitmapNumber == null || m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return blRet;
        }

        // Each entry occupies 5 elements, the bitmap number first
        for (int i = 0; i < m_aiXMLRelationKeycodeBitmapNumber.length; i = i + 5) {
            if (m_aiXMLRelationKeycodeBitmapNumber[i] == iBMPNumber) {
                blRet = true;
                break;
            }
        }

        return blRet;
    }

    /** !
     * Check existance of NV bitmap and return index number
     * @param iBMPNumber Bitmap number
     * @return Index number of m_aiXMLRelationKeycodeBitmapNumber
     */
    protected int getNVImageIndex(int iBMPNumber) {
        int iRet = -1;
        if (!m_bXmlUsedNVRAM) {
            // Not supported
            return iRet;
        }
        if (m_aiXMLRelationKeycodeBitmapNumber == null || m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return iRet;
        }

        // Returns the start of the matching group, always a multiple of 5 (a match in the second
        // group gives 5), or -1 when NVRAM is unused, the table is null or empty, or nothing
        // matches.
        for (int i = 0; i < m_aiXMLRelationKeycodeBitmapNumber.length; i = i + 5) {
            if (m_aiXMLRelationKeycodeBitmapNumber[i] == iBMPNumber) {
                iRet = i;
                break;
            }
        }

        return iRet;
    }

    /** !
     * Obtain the Possibility of REC ruled line drawing
     * @throws JposException Not executing open
     * @return Result
     */
    @Override
    public int getCapRecRuledLine() throws JposException {
        final int iStationIndex = 0;

        this.checkOpen();

        int iResult = this.getCapRuledLine(iStationIndex);

        return iResult;
    }

    /** !
     * Obtain the Possibility of SLP ruled line drawing
     * @throws JposException Not executing open
     * @return Result
     */
    @Override
    public int getCapSlpRuledLine() throws JposException {
        this.checkOpen();

        // The slip capability follows the current slip selection, not a fixed index.
        int iSlipSelection = ((PrinterCommonProperties)this.m_objProperties).getSlipSelection();
        int iResult = this.getCapRuledLine(iSlipSelection);

        return iResult;
    }

    /** !
     * Obtain the Possibility of DRAW ruled line drawing
     * @param  iStationIndex detailed station
     * @return result
     */
    protected int getCapRuledLine(int iStationIndex) {
        // Obtain the potential of specified station
        int iResult = ((PrinterCommonProperties)this.m_objProperties).getCapStnRuledLine(iStationIndex);
        // When the station does not exist, it returns 0
        if ( !(((PrinterCommonProperties)this.m_objProperties).getCapStnPresent(iStationIndex)) ) {
            // An absent station reports 0 even if its ruled-line capability is set.
            iResult = 0;
        }

        return iResult;
    }

    /** !
     * Ruled line drawing
     * @param iStation    station to be drawn
     * @param strPositionList detailed coordinate point to draw a ruled line
     * @param iLineDirection Drawing direction
     * @param iLineWidth Line width
     * @param iLineStyle Line style
     * @param iLineColor Line color
     * @exception JposException Other exceptions
     */
    @Override
    public void drawRuledLine(
            int iStation, String strPositionList, int iLineDirection, int iLineWidth, int iLineStyle, int iLineColor)
            throws JposException {
        checkOpenClaimEnable();
        // Its return value is not used; any exception it throws comes before the ones below. The
        // method never completes normally: station 1 gives 1004, any other station 1003.
        this.getStationIndex(iStation);
        if (iStation == 1) {
            throw new JposException(106, 1004, "\"station\" parameter is illegal.");
        }
        else {
            // When not supporting
            throw new JposException(106, 1003, "There is no function.");
        }
    }

    /** !
     * Aztec process
     *
     * @return Option Information
     */
    protected Object createOptionalInfoAztec() {
        int[] iaOptionalInfo = new int[2];
        // Order matters to the reader of this array: compact mode first, then error correction.
        iaOptionalInfo[0] = m_iXMLAztecCombactMode;
        iaOptionalInfo[1] = m_iXMLAztecErrorCorreaction;
        return iaOptionalInfo;
    }

    /** !
     * Datamatrix process
     *
     * @param iWidth   width
     * @param iHeight  height
     * @return Option Information
     */
    protected Object createOptionalInfoDatamatrix(int iWidth, int iHeight) {
        int iDatamatrixtype = 0;
        // Type 1 only when wider than tall; equal sides give 0.
        if ( iWidth > iHeight ) {
            iDatamatrixtype = 1;
        }

        int[] iaOptionalInfo = new int[1];
        iaOptionalInfo[0] = iDatamatrixtype;
        return iaOptionalInfo;
    }

    /** !
     * QRCode process
     *
     * @return Option Information
     */
    protected QRCodeOptionalInfo createOptionalInfoQRCode() {
        QRCodeOptionalInfo objOptionalInfo = new QRCodeOptionalInfo();
        objOptionalInfo.setErrorCorrection(m_iXMLQRCodeErrorCorrection);
        return objOptionalInfo;
    }

    /** !
     * PDF417 process
     *
     * @return Option Information
     */
    protected PDF417OptionalInfo createOptionalInfoPDF417() {
        PDF417OptionalInfo objOptionalInfo = new PDF417OptionalInfo();
        // Values are passed as they stand, including the -1 defaults when none were set.
        objOptionalInfo.setErrorCorrection(m_iXMLPDF417ErrorCorrection);
        objOptionalInfo.setCompactMode(m_iXMLPDF417CompactMode);
        objOptionalInfo.setColumnCount(m_iXMLPDF417ColumnCount);
        objOptionalInfo.setRowCount(m_iXMLPDF417RowCount);
        objOptionalInfo.setHeight(m_iXMLPDF417Height);
        return objOptionalInfo;
    }

}
