package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.util.HashMap;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Per-station arrays of three entries are indexed by getStationIndex: 0 receipt, 1 slip, 2
 * journal. The station setting array has five entries, and createBarCodeInstance folds indexes 3
 * and 4 onto 1 when reading a three-entry array. A null m_aMapBarCodeType entry marks a station
 * without barcodes.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
        PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess,
        BaseFirmEventListener {
    //==========================================================================
    /**
     * PHRASE: Mutable members
     */
    //==========================================================================
    /** XML device information */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
    /** Printer setting */
    protected BasePrinterSetting m_objPrinterSetting = null;
    /** Station settings */
    protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};
    /** Command setters per station */
    protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};
    /** Device capabilities */
    protected DeviceCapabilityStruct m_objCapStruct = null;
    /** Transaction print objects per station */
    protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};
    /** Rotate print objects per station */
    protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};
    /** Page mode objects per station */
    protected BasePageMode[] m_aobjPageMode = {null, null, null};
    
    //------------------------------------------------------------------------------------------
    /** Supported barcode symbologies per station */
    protected HashMap[] m_aMapBarCodeType = {null, null, null};

    /** Default Code128 code set */
    protected int m_iCode128Type = 0;

    /** Binary conversion mode */
    protected int m_iBinaryConversion = 0;
    
    /** Minimum barcode module element per station */
    protected int[] m_aiBarcodeMinimumModuleElement = { 0, 0, 0 };
    
    /** Current barcode symbology */
    protected int m_iBarCodeSymbology = 0;

    /** Code128 compact print mode */
    protected int m_iXMLCode128CompactPrintMode = 0;

    /** Barcode larger module size */
    protected boolean m_bXMLBarcodeLargerModuleSize = false;
    //------------------------------------------------------------------------------------------
    
    //------------------------------------------------------------------------------------------
    /**
     * Function: clearBufferingData()
     * Purpose:  Clear all temporarily stored data
     */
    protected void clearBufferingData() {
        // Rotate data is flushed first, then transaction data, then page mode instances. Each slot
        // is set to null so later calls see no active mode. m_objPrinterSetting must already be
        // set when this runs.
        int i = 0;
        // Clear rotate print data
        int iCount = this.m_aobjRotatePrint.length;
        for (i = 0; i < iCount; i++) {
            if (this.m_aobjRotatePrint[i] != null) {
                this.m_aobjRotatePrint[i].flushRotateData();
                this.m_aobjRotatePrint[i] = null;
            }
            
            // The rotation mode of indexes 0-2 is reset to 1 even where no rotate print was
            // active.
            if (this.m_objPrinterSetting.getStationSettingObject(i) != null) {
                this.m_objPrinterSetting.getStationSettingObject(i).setRotationMode(1);
            }
        }
        
        // Clear transaction print data  
        iCount = this.m_aobjTransactionPrint.length;
        for (i = 0; i < iCount; i++) {
            if (this.m_aobjTransactionPrint[i] != null) {
                this.m_aobjTransactionPrint[i].flushData();
                this.m_aobjTransactionPrint[i] = null;
            }
        }
        
        // Clear pagemode data
        iCount = this.m_aobjPageMode.length;
        for (i = 0; i < iCount; i++) {
            if (this.m_aobjPageMode[i] != null) {
                this.m_aobjPageMode[i].deleteInstance();
                this.m_aobjPageMode[i] = null;
            }
        }
    }
    //------------------------------------------------------------------------------------------
    
    //==========================================================================
    /**
     * PHRASE: Factory & Cleanup Methods
     */
    //==========================================================================

    /**
     * Function: getStationIndex(int)
     * Purpose:  Get index specific to station
     */
    protected int getStationIndex(int iStation) throws JposException
    {
        int iStationIndex = 0;
        // The JavaPOS station values journal 1, receipt 2 and slip 4 map to indexes 2, 0 and 1.
        // Combined station values are rejected here, and confirmStation runs only for a valid
        // index.
        switch (iStation) {
            case 1:
                iStationIndex = 2;
                break;
            case 2:
                iStationIndex = 0;
                break;
            case 4:
                iStationIndex = 1;
                break;
            default:
                throw new JposException(106, 1004,
                        "\"station\" parameter is illegal.");
        }

        this.confirmStation(iStationIndex);
        return iStationIndex;
    }

    //==========================================================================
    /**
     * PHRASE: Public interface POSPrinterService
     */
    //==========================================================================

    /**
     * Prints a bar code on the printer.
     *
     * @param iStation
     *            Station to print.
     * @param strData
     *            The string to print in the specified bar code symbology.
     * @param iSymbology
     *            The code defining the bar code symbology.
     * @param iHeight
     *            Height of the bar code in the current map mode units.
     * @param iWidth
     *            Width of the bar code in the current map mode units.
     * @param iAlignment
     *            Position of the bar code within the line, either a predefined alignment value or a
     *            positive offset from the left edge.
     * @param iTextPosition
     *            Location of the human readable text.
     *
     * @throws jpos.JposException
     *             Indicates that an error has occurred.
     */
    public synchronized void printBarCode(int iStation, String strData, int iSymbology, int iHeight, int iWidth,
                                          int iAlignment, int iTextPosition) throws JposException {

        this.checkOpenClaimEnable();

        String ver_info = CommonProperties.getUposVersion();

        // Initialization is checked only when getUposVersion returns the string "false".
        if(ver_info.equals("false")){
            this.checkInitialized();
        }
        
        int iStationIndex = this.getStationIndex(iStation);
        // The journal (station 1) is rejected only after getStationIndex. An unknown station value
        // and the journal therefore give the same error, and confirmStation still runs for the
        // journal.
        if (iStation == 1) {
            throw new JposException(106,
                    1004,
                    "\"station\" parameter is illegal.");
       }
        
        // Notify an error if the model does not have this function
        if (this.getCapBarCode(iStationIndex) == false) {
            throw new JposException(106,
                    1003, "There is no function.");
        }

        // In page mode, the current print direction must support barcodes
        if (this.m_aobjPageMode[iStationIndex] != null) {
            if (this.m_aobjPageMode[iStationIndex].isPageMode() == true) {
                boolean bResult = this.checkPageModePrintBarcode(iStationIndex);
                if (bResult == false) {
                    throw new JposException(106,
                            1003,
                            "There is no function.");
                }
            }
        }

        int iHeightDots = iHeight;
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;
        
        // Parameters are checked in the caller's map mode units, before the conversion to dots
        // below. checkBarCodeSize converts its own 255-dot limit into those units to match.
        this.checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots, iWidthDots, iAlignmentDots,
                iTextPosition);

        // Convert map mode units to dots
        int iCurrentMapMode = ((PrinterCommonProperties) this.m_objProperties).getMapMode();
        if (iCurrentMapMode != 1) {
            // Map mode 1 is dots, so nothing is converted there. Only positive values are
            // converted because a negative alignment is one of the constants -1, -2 or -3 and must
            // pass through unchanged. Height and width are already known to be positive.
            if (iHeightDots > 0) {
                iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode, this.m_objCapStruct
                        .getPrintDpiY(iStationIndex));
            }
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, this.m_objCapStruct.getPrintDpiX(
                        iStationIndex));
            }
            if (iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, this.m_objCapStruct
                        .getPrintDpiX(iStationIndex));
            }
        }

        byte[] abyData = null;
        try {
            abyData = this.convertBarCodeData(strData, iSymbology);
        } catch (JposException ex) {
            // Any conversion failure, including a character wider than one byte, is reported as an
            // illegal "data" parameter. The original extended code is not kept.
            throw new JposException(106,
                                    1004,
                                    "\"data\" parameter is illegal.");
        }

        // Page mode: the barcode is drawn into the page mode area
        if (this.m_aobjPageMode[iStationIndex] != null) {
            if (this.m_aobjPageMode[iStationIndex].isPageMode() == true) {
                try {
                    // Alignment 0 goes to the creator and the real alignment is handed to
                    // executePageModePrintBarcode instead. The rotation follows the page mode
                    // direction. This path returns before the statistics update below.
                    BaseBarCodeCommandCreator objCommandCreator = this.createBarCodeInstance(iStationIndex,
                            iHeightDots, iWidthDots, 0, iTextPosition, this.getRotateModeFromPageModeDirection
                                                                       (iStationIndex));

                    this.executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData,
                            objCommandCreator);
                    return;
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
            }
        }
        int iRotateMode = 1;
        // True when the barcode is buffered by the sideways rotate print
        boolean bRotatePrintMode = false;
        // True when the rotate command is embedded into the barcode command
        boolean bAddRotateCommand = false;
        // True when the data is added to the transaction
        boolean bTransaction = false;

        // Rotation starts from RotateSpecial, and an active rotate print that covers barcodes
        // overrides it. Only a 90-degree rotate print sends the barcode to the sideways buffer.
        // checkRotatePrint may still change the result.
        iRotateMode = ((PrinterCommonProperties) this.m_objProperties).getRotateSpecial();

        // Rotate print is active for barcodes
        if (this.m_aobjRotatePrint[iStationIndex] != null) {
            if (this.m_aobjRotatePrint[iStationIndex].isRotateBarcode() == true) {
                iRotateMode = this.m_aobjRotatePrint[iStationIndex].getMode();
                if (this.m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    bRotatePrintMode = true;
                }
            }
        }

        iRotateMode = this.checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

        // When the barcode is not buffered sideways but still needs rotating, the rotation is
        // built into the barcode command. iRotateMode is then reset to 1 so printNormalBarCode
        // does not apply the rotation a second time.
        if (bRotatePrintMode == false && iRotateMode != 1) {
            bAddRotateCommand = true;
        }

        // Sideways buffering takes precedence over a transaction. A barcode buffered by rotate
        // print is never added to the transaction, and its statistics are not counted in this
        // method.
        if (bRotatePrintMode == false && this.m_aobjTransactionPrint[iStationIndex] != null) {
            bTransaction = true;
        }

        BarCodeCommandStruct objCommandStruct = null;
        try {
            BaseBarCodeCommandCreator objCommandCreator = this.createBarCodeInstance(iStationIndex, iHeightDots,
                    iWidthDots, iAlignmentDots, iTextPosition, iRotateMode);
            objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);
            // The rotation is already part of the command
            if (bAddRotateCommand) {
                iRotateMode = 1;
            }
        } catch (PrintBarCodeException ex) {
            throw new JposException(106, ex.getErrorCode(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }

        if (bRotatePrintMode == true) {
            this.printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
        }
        else {

            this.printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);

            // Update statistics
            StatisticsPrintStruct objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            // The barcode is counted as printed characters from its dot height and width, relative
            // to the default character size and line spacing, and as one printed barcode.
            objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(),
                                               this.m_objCapStruct.getDefaultCharHeight(iStationIndex),
                                               this.m_objCapStruct.getDefaultCharWidth(iStationIndex),
                                               this.m_objPrinterSetting.getLineSpacing());
            objPrintStruct.setBarCodePrintedCount(1);

            // Inside a transaction the count is handed to the transaction object instead of being
            // recorded at once.
            if (bTransaction == false) {
                setPrintedData(objPrintStruct);
            }
            else {
                this.m_aobjTransactionPrint[iStationIndex].incrementPrintData(objPrintStruct);
            }
            objPrintStruct = null;
        }
    }

    /**
     * Checks the parameters of printBarCode.
     *
     * @param iStationIndex Index of the printing station.
     * @param strData Data to be represented by a bar code.
     * @param iSymbology Code value of the bar code type.
     * @param iHeight Height of the bar code.
     * @param iWidth Width of the bar code.
     * @param iAlignment Position of the bar code within a line.
     * @param iTextPosition Position of the text of the bar code.
     *
     * @throws JposException
     *             Indicates that an error occurred.
     */
    protected void checkPrintBarCodeParameter(int iStationIndex, String strData, int iSymbology, int iHeight, int iWidth,
            int iAlignment, int iTextPosition) throws JposException {

        if (strData == null || strData.length() == 0) {
            throw new JposException(106,
                    1004, "\"data\" parameter is illegal.");
        }
        
        checkBarCodeType(iStationIndex, iSymbology);

        // setBarCodeSymbology runs before checkBarCodeSize because the size check and
        // createBarCodeInstance pick the height limit from m_iBarCodeSymbology. The symbology
        // stays set even when a later check throws.
        setBarCodeSymbology(iSymbology);

        int iRotateMode = ((PrinterCommonProperties) this.m_objProperties).getRotateSpecial();
        if (this.m_aobjRotatePrint[iStationIndex] != null) {
            if (this.m_aobjRotatePrint[iStationIndex].isRotateBarcode() == true) {
                iRotateMode = this.m_aobjRotatePrint[iStationIndex].getMode();
            }
        }
        // In page mode the rotation follows the page mode direction
        if (this.m_aobjPageMode[iStationIndex] != null) {
            if (this.m_aobjPageMode[iStationIndex].isPageMode() == true) {
                iRotateMode = this.getRotateModeFromPageModeDirection(iStationIndex);
            }
        }
        iRotateMode = this.checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

        checkBarCodeSize(iStationIndex, iHeight, iWidth, iAlignment, iRotateMode);

        // Only the three text positions -11, -12 and -13 (none, above, below) are accepted.
        if (iTextPosition != -11 && iTextPosition != -12
                && iTextPosition != -13) {
            throw new JposException(106,
                    1004, "\"textPosition\" parameter is illegal.");
        }
    }

    protected void checkBarCodeType(int iStationIndex, int iSymbology) throws JposException {
        // The station has no barcode function
        if (this.m_aMapBarCodeType[iStationIndex] == null) {
            throw new JposException(-1, "There is no function.");
        }

        // Accepted symbologies are the listed codes plus every value from 501 up. Gaps such as
        // 124-130, 135-200 and 208-500 fail with extended code 1004. Passing this range check is
        // not enough, because the station map below decides support.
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
        case 121:
        case 122:
        case 123:
        case 131:
        case 132:
        case 133:
        case 134:
        case 201:
        case 202:
        case 203:
        case 204:
        case 205:
        case 206:
        case 207:
        case 501:
            break;

        default:
            // Values from 501 upwards are accepted
            if (501 <= iSymbology) {
                break;
            }

            throw new JposException(106,
                                    1004,
                                    "\"symbology\" parameter is illegal.");
        }

        // The symbology must be supported by the station
        Integer objSymbology = new Integer(iSymbology);
        // The station map is keyed by Integer symbology. A missing entry means the station does
        // not support the symbology and fails with 1003, unlike the out-of-range 1004 above.
        Integer objStation = (Integer) this.m_aMapBarCodeType[iStationIndex].get(objSymbology);
        if (objStation == null) {
            throw new JposException(106,
                    1003, "\"symbology\" parameter is illegal.");
        }
    }

    /**
     * Function: checkBarCodeSize(int, int, int, int, int)
     * Purpose:  Verifies the validity of barcode size
     */
    protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode)
            throws JposException {
        if (iHeight <= 0) {
            throw new JposException(106,
                    1004, "\"height\" parameter is illegal.");
        }

        if (iWidth <= 0) {
            throw new JposException(106,
                    1004, "\"width\" parameter is illegal.");
        }

        // Alignment is either a non-negative offset or one of -1, -2, -3. Zero passes every check
        // below, since it neither exceeds the width nor needs a margin or alignment command.
        if (iAlignment < 0 && iAlignment != -1
                && iAlignment != -2 && iAlignment != -3) {
            throw new JposException(106,
                    1004, "\"alignment\" parameter is illegal.");
        }

        int iMaxWidth = getLineWidth(iStationIndex, true);
        int iMaxHeight = getMaxPageHeight(iStationIndex, true);

        // Rotated by 90 or 270 degrees: width and height swap
        if (iRotateMode == 257 || iRotateMode == 258) {
            int iTempHeight = iMaxHeight;
            iMaxHeight = iMaxWidth;
            iMaxWidth = iTempHeight;
        }

        // Barcode type 1 is limited to a height of 255 dots
        if (getBarCodeType(this.m_iBarCodeSymbology) == 1) {
            int iBoundaryValue = 255;
            int iMapMode = ((PrinterCommonProperties) this.m_objProperties).getMapMode();
            if (iMapMode != 1) {
                int iYDpi = this.m_objCapStruct.getPrintDpiY(iStationIndex);
                iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
            }

            if (iHeight > iBoundaryValue) {
                throw new JposException(106,
                        1004, "\"height\" parameter is illegal.");
            }
        }

        // After a 90-degree swap, width is compared with the maximum page height. Height itself is
        // limited only for barcode type 1.
        if (iWidth > iMaxWidth) {
            throw new JposException(106,
                    1004, "\"width\" parameter is illegal.");
        }

        if (iAlignment > 0) {
            if (iAlignment > iMaxWidth) {
                throw new JposException(106,
                        1004, "\"alignment\" parameter is illegal.");
            }

            // Both values are already within iMaxWidth, so the sum cannot overflow. For example, a
            // 512 line with alignment 100 allows a width of at most 412.
            if ((iWidth + iAlignment) > iMaxWidth) {
                throw new JposException(106,
                        1004, "\"width\" parameter is illegal.");
            }

            // An empty left margin command means the model cannot position at this offset, which
            // is reported as 1003 rather than as a bad value.
            if (this.m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0) {
                throw new JposException(106,
                        1003, "\"alignment\" parameter is illegal.");
            }
        }
        else if (iAlignment == -2 || iAlignment == -3) {
            // Center (-2) and right (-3) need an alignment command from the station. Left (-1)
            // needs none and is not checked.
            if (this.m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0) {
                throw new JposException(106,
                        1003, "\"alignment\" parameter is illegal.");
            }
        }
    }

    // Converts the barcode string into command bytes; barcode type 1 accepts single byte characters only
    public byte[] convertBarCodeData(String strData, int iSymbology) throws JposException {
        byte[] abyData = null;

        if (getBarCodeType(iSymbology) != 1) {
            abyData = convertStringToBytes(strData, this.m_iBinaryConversion);
        }
        else {
            String strBarCodeData = strData;

            // Symbologies 110 and 123 get a default code set prefix before conversion. The prefix
            // is ASCII, so it always passes the single-byte check.
            if (iSymbology == 110 || iSymbology == 123) {
                strBarCodeData = this.appendCode128Function(strData);
            }
            char[] acBarCodeData = strBarCodeData.toCharArray();
            abyData = new byte[acBarCodeData.length];

            byte[] abyDummy = new byte[2];
            char[] acTempData = new char[1];

            for (int iCount = 0; iCount < acBarCodeData.length; iCount++) {
                acTempData[0] = acBarCodeData[iCount];
                abyDummy[0] = (byte) (acTempData[0] & 0x00FF);
                abyDummy[1] = (byte) ((acTempData[0] & 0xFF00) >> 8);

                // For barcode type 1 every char must fit in one byte. For example, U+00E9 becomes
                // 0xE9, while U+3042 has high byte 0x30 and is rejected.
                if (abyDummy[1] != 0) {
                    throw new JposException(106,
                                            1004,
                                            "\"data\" parameter is illegal.");
                }

                abyData[iCount] = abyDummy[0];
            }
        }

        return abyData;
    }

    /**
     * Function: appendCode128Function(String)
     * Purpose:  Prefixes the default Code128 code set when the data does not start with one
     */
    protected String appendCode128Function(String strData) throws JposException {

        String strAppendData = null;

        // Data that already starts with "{A", "{B" or "{C" is left alone. Otherwise m_iCode128Type
        // 0, 1 or 2 prefixes "{A", "{B" or "{C", so "123456" with type 2 becomes "{C123456". Any
        // other type adds nothing.
        if (strData.startsWith("{A") || strData.startsWith("{B") || strData.startsWith("{C")) {
            strAppendData = strData;
        }
        else {
            String strAddData = "";
            switch (this.m_iCode128Type) {
            case 0:
                strAddData = "{A";
                break;
            case 1:
                strAddData = "{B";
                break;
            case 2:
                strAddData = "{C";
                break;
            default:
                break;
            }
            strAppendData = new StringBuffer().append(strAddData).append(strData).toString();
        }
        return strAppendData;
    }
    
    //-------------------------------------------------------------------------
    /**
     * Function: createBarCodeInstance(int, int, int, int, int, int)
     * Purpose: Create barcode instance and set relevant attributes
     */
    public BaseBarCodeCommandCreator createBarCodeInstance(int iStationIndex, int iHeight, int iWidth, int iAlignment,
            int iTextPosition, int iRotateMode) throws JposException, IllegalParameterException {
        BaseBarCodeCommandCreator objCommandCreator = null;
        try {
            objCommandCreator = this.createBarCodeCommandCreator(iStationIndex);

            int iMaxWidth = getLineWidth(iStationIndex, false);
            int iMaxHeight = getMaxPageHeight(iStationIndex, false);
            // The 255 here is in dots and is not converted, unlike in checkBarCodeSize. Unrotated,
            // only barcode type 1 has a height cap and other types get Integer.MAX_VALUE. For the
            // 90-degree modes 257 and 258, the page height becomes the width limit and the line
            // width becomes the height limit.
            if (iRotateMode != 257 && iRotateMode != 258) {
                // Barcode type 1 is limited to 255 dots in height
                if (getBarCodeType(this.m_iBarCodeSymbology) == 1) {
                    iMaxHeight = 255;
                }
                else {
                    iMaxHeight = Integer.MAX_VALUE;
                }
            }
            else {
                int iTempHeight = iMaxHeight;
                iMaxHeight = iMaxWidth;
                iMaxWidth = iTempHeight;
            }
            
            objCommandCreator.setMaxWidth(iMaxWidth);
            objCommandCreator.setMaxHeight(iMaxHeight);

            // Map the station font index to the barcode HRI font
            int iFontIndex = this.m_aobjStationSetting[iStationIndex].getFontIndex();
            // Station font index 0, 1 and 2 become creator fonts 1, 2 and 4. Any other value falls
            // back to 1.
            switch (iFontIndex) {
            case 0:
                iFontIndex = 1;
                break;
            case 1:
                iFontIndex = 2;
                break;
            case 2:
                iFontIndex = 4;
                break;
            default:
                iFontIndex = 1;
                break;
            }

            objCommandCreator.setFont(iFontIndex);

            // Multi stations use the settings of station 1
            int iBaseStation = iStationIndex;
            // m_aiBarcodeMinimumModuleElement has only three entries, so indexes 3 and 4 are
            // folded onto 1 before indexing it. The font and character height are still read at
            // the original index from the five-entry station setting array.
            if (iBaseStation == 3 || iBaseStation == 4) {
                iBaseStation = 1;
            }

            objCommandCreator.setHeight(iHeight);
            objCommandCreator.setWidth(iWidth);
            objCommandCreator.setFontHeight(this.m_aobjStationSetting[iStationIndex].getCurrentCharHeight());

            objCommandCreator.setAlignment(iAlignment);
            objCommandCreator.setText(iTextPosition);
            objCommandCreator.setRotateMode(iRotateMode);
            objCommandCreator.setWithMargin(true);
            objCommandCreator.setMinimumModuleSize(this.m_aiBarcodeMinimumModuleElement[iBaseStation]);

            objCommandCreator.setCode128CompactPrintMode(this.m_iXMLCode128CompactPrintMode);

            objCommandCreator.setBarcodeLargerModuleSize(this.m_bXMLBarcodeLargerModuleSize);
            
        } catch (IllegalParameterException ex) {
            throw ex;
        }

        return objCommandCreator;
    }

    /**
     * Function: createBarCodeCommandCreator(int)
     * Purpose:  Creates the barcode command creator of the station
     * @return the created barcode command creator
     */
    protected BaseBarCodeCommandCreator createBarCodeCommandCreator(int iStationIndex) throws JposException {
        BaseBarCodeCommandCreator objCommandCreator = null;

        try {
            objCommandCreator = BarCodeControlFactory.create(iStationIndex, this.m_objXMLDeviceInfo);
            
        } catch (Exception ex) {
            // A failed creation is reported below
        }

        // A thrown exception and a null result both arrive here as null and give the same -1
        // error, without the cause.
        if (objCommandCreator == null) {
            throw new JposException(-1, "Could not create an instance.");
        }

        return objCommandCreator;
    }

    // Sends the barcode command directly or adds it to the transaction
    protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction) throws JposException {
        BasePrinterSetting objStartSetting = this.m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(iRotateMode);
        objStartSetting.setBuffer(true);

        // The end setting is cloned after rotation and buffering are set. Both settings therefore
        // carry the same rotation and differ only in the buffer flag: true at the start of the
        // data, false at the end.
        BasePrinterSetting objEndSetting = (BasePrinterSetting) objStartSetting.clone();
        objEndSetting.setBuffer(false);

        if (bTransaction == false) {
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
            this.sendOutputData(objOutputData, this.getAsyncMode(), true, false);
        }
        else {
            this.addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }
    }

    // Adds the barcode to the buffered sideways (rotate) print data
    protected void printSidewayBarCode(int iStationIndex, BarCodeCommandStruct objCommandStruct, int iRotateMode)
            throws JposException {
        try {
            // Slip station
            if (iStationIndex == 1) {
                int iPrintSide = ((PrinterCommonProperties) this.m_objProperties).getSlpPrintSide();
                if (iPrintSide == 2) {
                    throw new JposException(106,
                            1003, "Function is not supported.");
                }
                else if (this.m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() !=
                         this.m_objPrinterSetting.getSlipSelection()) {
                    throw new JposException(106,
                                            1005,
                                            "The printer state is illegal.");
                }
            }

            BasePrinterSetting objPrinterSetting = this.m_objPrinterSetting.getPrinterSetting(iStationIndex);
            objPrinterSetting.setRotationMode(iRotateMode);
            this.m_aobjRotatePrint[iStationIndex].appendBarcodeData(objCommandStruct, objPrinterSetting,
                    (PrinterCommonProperties) this.m_objProperties);
            
        } catch (PrinterCommandException ex) {
            // The error codes of the printer command exception are passed through unchanged, but
            // the exception itself is not attached as the cause.
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Function: checkPageModePrintBarcode(int)
     * Purpose: Retrieve pagemode barcode print support info
     */
    protected boolean checkPageModePrintBarcode(int iStationIndex) {
        int iDirection = ((PrinterCommonProperties) this.m_objProperties).getPageModePrintDirection(iStationIndex);
        int iDescriptor = ((PrinterCommonProperties) this.m_objProperties).getPageModeDescriptor(iStationIndex);
        boolean bRet = false;

        int iFunctionBitMask = 0;
        switch (iDirection) {
        case 1:
            iFunctionBitMask = 2;
            break;

        case 2:
            iFunctionBitMask = 8;
            break;

        case 3:
            iFunctionBitMask = 2;
            break;

        case 4:
            iFunctionBitMask = 8;
            break;

        default:
            break;
        }

        // Opposite directions 1/3 and 2/4 test the same descriptor bit (2 or 8). An unknown
        // direction leaves the mask at 0, so the result is false.
        if ((iDescriptor & iFunctionBitMask) != 0) {
            bRet = true;
        }

        return bRet;
    }
}
