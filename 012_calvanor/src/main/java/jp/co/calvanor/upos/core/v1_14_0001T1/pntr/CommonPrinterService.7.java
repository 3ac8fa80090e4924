package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;
import java.util.HashMap;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PDF417OptionalInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.QRCodeOptionalInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Common printer service class.
 */
public abstract class CommonPrinterService extends CommonService
    implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {
    /**
     * Printer management information
     */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

    /**
     * Printer setting value class
     */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /**
     * Station Setting Value Class
     */
    protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};

    /**
     * Command generation class
     */
    protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};

    /**
     * Capacity Information
     */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    /**
     * Class for rotating print processing
     */
    protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};

    /**
     * Page Mode Command Creation Class
     */
    protected BasePageMode[] m_aobjPageMode = {null, null, null};

    /**
     * Barcode symbology
     */
    protected HashMap[] m_aMapBarCodeType = {null, null, null};

    /**
     * Information that distinguishes the code set of CODE128
     */
    protected int m_iCode128Type = 0;

    /**
     * Whether CODE128 auto is enabled
     */
    protected boolean m_bCode128AutoEnabled = false;

    /**
     * Binary data conversion BinaryConversion (depending on the property)
     */
    protected int m_iBinaryConversion = 0;

    /**
     * BARCODE minimum module width diversion setting
     */
    protected int[] m_aiBarcodeMinimumModuleElement = {0, 0, 0};

    /**
     * Bar code symbology
     */
    protected int m_iBarCodeSymbology = 0;

    /**
     * XML CODE128 compact print mode
     */
    protected int m_iXMLCode128CompactPrintMode = 0;

    /**
     * XML CODE128 auto
     */
    protected int m_iXMLEnabledCode128Auto = 0;

    /**
     * XML GS1-128 substitution
     */
    protected boolean m_bXMLGS1128GSReplace = false;

    /**
     * XML QR Code Correction Capabilities
     */
    protected int m_iXMLQRCodeErrorCorrection = 0;

    /**
     * XML PDF417 code correction capability
     */
    protected int m_iXMLPDF417ErrorCorrection = -1;

    /**
     * XML PDF417 Compact Mode
     */
    protected int m_iXMLPDF417CompactMode = -1;

    /**
     * XML PDF417 column count
     */
    protected int m_iXMLPDF417ColumnCount = -1;

    /**
     * XML PDF417 row count
     */
    protected int m_iXMLPDF417RowCount = -1;

    /**
     * XML PDF417 code height
     */
    protected int m_iXMLPDF417Height = -1;

    /**
     * BARCODE big module width
     */
    protected boolean m_bXMLBarcodeLargerModuleSize = false;

    /**
     * BARCODE compression process
     */
    protected boolean m_bXMLBarcodeCompression = false;
    
    /**
     * XML Aztec code correction capability
     */
    protected int m_iXMLAztecErrorCorreaction = 23;

    /**
     * XML Aztec compact mode
     */
    protected int m_iXMLAztecCombactMode = 0;
    
    /**
     * Checks the size of a barcode. (Throws an Exception when any errors are found)
     * @param iStationIndex Station index
     * @param iHeight height 
     * @param iWidth width
     * @param iAlignment Align position
     * @param iRotateMode Rotate print mode
     * @exception JposException
     */
    protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode ) throws JposException {
        // Check the parameters themselves
        if (iHeight <= 0) {
            throw new JposException(
                106,
                1004,
                "\"height\" parameter is illegal.");
        }

        if (iWidth <= 0) {
            throw new JposException(
                106,
                1004,
                "\"width\" parameter is illegal.");
        }

        // Among negative values only -1, -2 and -3 are accepted. Zero and positive values pass
        // here, and positive values are checked against the line width below.
        if ((iAlignment < 0) && (iAlignment != -1) && (iAlignment != -2) && (iAlignment != -3)) {
            throw new JposException(
                106,
                1004,
                "\"alignment\" parameter is illegal.");
        }

        int iMaxWidth;
        int iMaxHeight;

        iMaxWidth = getLineWidth(iStationIndex, true);
        iMaxHeight = getMaxPageHeight(iStationIndex, true);

        // 90 degrees rotate print, the width and height are reversed
        if ((iRotateMode == 257) || (iRotateMode == 258)) {
            int iTempHeight = iMaxHeight;
            iMaxHeight = iMaxWidth;
            iMaxWidth = iTempHeight;
        }

        // Check height
        if (getBarCodeType(m_iBarCodeSymbology) == 1) {
            // The height limit is 255 dots, converted to the current map mode
            int iBoundaryValue = 255;
            int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
            // In map mode 1 the 255 limit is used as is. Other modes convert it using the
            // station's vertical DPI.
            if (iMapMode != 1) {
                int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
                iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
            }

            if (iHeight > iBoundaryValue) {
                throw new JposException(
                    106,
                    1004,
                    "\"height\" parameter is illegal.");
            }
        }

        // Check width
        if (iWidth > iMaxWidth) {
            throw new JposException(
                106,
                1004,
                "\"width\" parameter is illegal.");
        }

        // A positive alignment is a left offset, and it must fit on the line together with the
        // barcode. For example, with a line width of 512, a width of 400 and an alignment of 150,
        // the total of 550 is rejected.
        if (iAlignment > 0){
            // The alignment and the barcode width together must fit in the line width
            if (iAlignment > iMaxWidth) {
                throw new JposException(
                    106,
                    1004,
                    "\"alignment\" parameter is illegal.");
            }

            if ((iWidth + iAlignment) > iMaxWidth) {
                throw new JposException(
                    106,
                    1004,
                    "\"width\" parameter is illegal.");
            }

            // Command acquisition
            if (m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0) {
                // An empty left-margin command means the offset cannot be expressed. It is
                // reported with a different extended code from the range errors above.
                throw new JposException(
                    106,
                    1003,
                    "\"alignment\" parameter is illegal.");
            }
        }
        else if ((iAlignment == -2)
         || (iAlignment == -3)) {
            // Command acquisition
            if (m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0) {
                throw new JposException(
                    106,
                    1003,
                    "\"alignment\" parameter is illegal.");
            }
        }
    }

    /**
     * Convert the barcode data and return it as an array of byte[] types.
     * @param strData BARCODE data
     * @param iSymbology Barcode symbol system
     * @return BARCODE data as byte[] type
     * @exception JposException
     */
    public byte[] convertBarCodeData(String strData, int iSymbology) throws JposException {
        byte[] abyData = null;

        // Symbologies whose type is not 1 go through the binary conversion setting. Type-1 data
        // must map one character to one byte.
        if (getBarCodeType(iSymbology) != 1) {
            // BinaryConversion Set
            abyData = convertStringToBytes(strData, m_iBinaryConversion);
        }
        else {
            String strBarCodeData = strData;

            // Set the code set for CODE128 barcode characters
            if (   (iSymbology == 110)
                || (iSymbology == 123)) {
                // The result is kept in a field, and createBarCodeCommandCreator reads it later to
                // pick the creator class. Conversion must therefore run before the creator is
                // built, or the creator follows the previous barcode's setting.
                m_bCode128AutoEnabled = checkCode128Enabled(strData);

                // The code set prefix is added only when auto is off and compact print mode is
                // neither 3 nor 4. In those cases the data reaches the creator exactly as given.
                if (   (m_bCode128AutoEnabled == false)
                    && (m_iXMLCode128CompactPrintMode != 3)
                    && (m_iXMLCode128CompactPrintMode != 4)) {
                    strBarCodeData = appendCode128Function(strData);
                }
            }

            char[] acBarCodeData = strBarCodeData.toCharArray();
            // The output length always equals the character count, including any prefix added
            // above.
            abyData = new byte[acBarCodeData.length];

            byte[] abyDummy = new byte[2];
            char[] acTempData = new char[1];
            for (int iCount = 0; iCount < acBarCodeData.length; iCount++) {
                acTempData[0] = acBarCodeData[iCount];

                abyDummy[0] = (byte) ((acTempData[0] >> 0) & 0xff);
                abyDummy[1] = (byte) ((acTempData[0] >> 8) & 0xff);
                // Any character above 0xFF is rejected rather than truncated. For example, 'A'
                // (0x0041) gives a high byte of 0x00 and is kept as 0x41, while U+3042 gives a
                // high byte of 0x30 and fails.
                if (abyDummy[1] != 0x00) {
                    throw new JposException(
                        106,
                        1004,
                        "\"data\" parameter is illegal.");
                }

                abyData[iCount] = abyDummy[0];
            }
        }
        
        // Deal with GS1-128
        if((iSymbology & 0x78)== 120) {
            abyData = convertGS1128Data(abyData, iSymbology);
        }
        
        return abyData;
    }
    
    /**
     * Check options, whether CODE128 auto is valid or not.
     * @param strBarcodeData Barcode
     * @return Whether CODE128 auto is enabled
     */
    protected boolean checkCode128Enabled(String strBarcodeData) {
        boolean bRet = false;

        switch (m_iXMLEnabledCode128Auto) {
            case 0 :
            // Not available
                bRet = false;
                break;
            case 1 :
            // Available when the data contains no "{" and the code set is not B or C
                if (   (strBarcodeData.indexOf("{") == -1)
                    && (m_iCode128Type != 1)
                    && (m_iCode128Type != 2)) {
                    bRet = true;
                }
                break;
            case 2 :
            // Always available
                bRet = true;
                break;
        }

        return bRet;
    }

    /**
     * Transform the GS character in GS1-128 data into {1.
     * @param abyBarCodeData Barcode data
     * @param  iSymbology Barcode symbol system
     * @return Converted data
     */
    protected byte[] convertGS1128Data(byte[] abyBarCodeData, int iSymbology)
    {
        // Return the barcode data as it is if GS replacement is not used
        if (!m_bXMLGS1128GSReplace) {
            return abyBarCodeData;
        }
        
        ByteArray objNewData = new ByteArray();
        int iCount = 0;
        int iCurrentPosition = 0;
        boolean bSeparator = false;
        
        // Copy the leading part up to the "\|" separator unchanged
        if(iSymbology>>16 == 201) {
            for(iCount = 0; iCount<abyBarCodeData.length; iCount++) {
                // bSeparator is true only when the previous byte was '\' (0x5C). A '|' (0x7C)
                // after any other byte does not end the leading part.
                if(bSeparator == true && abyBarCodeData[iCount] == 0x7c) {
                    objNewData.append(abyBarCodeData[iCount]);
                    // The replacement loop below starts right after the '|', which has already
                    // been copied.
                    iCurrentPosition = iCount+1;
                    break;
                }
                else if(abyBarCodeData[iCount] == 0x5c) {
                    bSeparator = true;
                }
                else {
                    bSeparator = false;
                }
                objNewData.append(abyBarCodeData[iCount]);
            }
        }
        
        for(iCount = iCurrentPosition; iCount < abyBarCodeData.length; iCount++) {
            // Each GS (0x1D) becomes the two bytes "{1", so the output grows by one byte per GS.
            // For example, "01", GS, "10" (5 bytes) becomes "01{110" (6 bytes).
            if(abyBarCodeData[iCount] == 0x1D) {
                objNewData.append(0x7B); // {
                objNewData.append(0x31); // 1
            }
            else {
                objNewData.append(abyBarCodeData[iCount]);
            }
        }

        return objNewData.getBytes();
    }
    
    /**
     * Refer to the Station Setting and return the data with the code set added at the beginning of the Barcode Data Character String.
     * @param strData The specified barcode
     * @return Specified barcode with the code set added
     */
    protected String appendCode128Function(String strData) throws JposException {
        // Variables
        String strAppendData = null;

        // Data that already starts with {A, {B or {C is returned unchanged. Otherwise the prefix
        // comes from m_iCode128Type, so type 2 with "1234" gives "{C1234". A type outside 0 to 2
        // leaves the prefix empty and the data unchanged.
        if (   (!strData.startsWith("{A"))
            && (!strData.startsWith("{B"))
            && (!strData.startsWith("{C"))) {
            // Prepend the code set when none is given
            String strAddData = "";
            switch (m_iCode128Type) {
                case 0 :
                    strAddData = "{A";
                    break;
                case 1 :
                    strAddData = "{B";
                    break;
                case 2 :
                    strAddData = "{C";
                    break;
            }
            strAppendData = strAddData + strData;
        }
        else {
            strAppendData = strData;
        }

        return strAppendData;
    }

    /**
     * Create an instance of BARCODE creation class.
     * @param iStationIndex Station index
     * @param iHeight height
     * @param iWidth width
     * @param iAlignment Align position
     * @param iTextPosition String print position
     * @param iRotateMode Rotate print mode
     * @return BARCODE creation class instance
     * @exception JposException  Thrown when arguments are not correct.
     * @exception IllegalParameterException Thrown when a setting is illegal
     */
    public BaseBarCodeCommandCreator createBarCodeInstance(
        int iStationIndex,
        int iHeight,
        int iWidth,
        int iAlignment,
        int iTextPosition,
        int iRotateMode)
        throws JposException,
        IllegalParameterException
    {
        BaseBarCodeCommandCreator objCommandCreator = null;

        try {
            // Instance creation
            objCommandCreator = createBarCodeCommandCreator(iStationIndex);

            // Max Width
            int iMaxWidth = getLineWidth(iStationIndex, false);
            int iMaxHeight = getMaxPageHeight(iStationIndex, false);

            // 90 degrees rotate print, the width and height are reversed
            if ((iRotateMode == 257) || (iRotateMode == 258)) {
                int iTempHeight = iMaxHeight;
                iMaxHeight = iMaxWidth;
                iMaxWidth = iTempHeight;
            }
            else {
                // Without 90-degree rotation, the height limit is 255 for type-1 symbologies and
                // unlimited otherwise. Here 255 is passed as is, while checkBarCodeSize converts
                // it to the current map mode.
                if(getBarCodeType(m_iBarCodeSymbology) == 1) {
                    iMaxHeight = 255;
                } else {
                    // No height limit for other barcode types
                    iMaxHeight = Integer.MAX_VALUE;
                }
            }
            objCommandCreator.setMaxWidth(iMaxWidth);
            objCommandCreator.setMaxHeight(iMaxHeight);

            // Font
            int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
            // Map the station font index to the barcode font value
            switch (iFontIndex) {
                case 0 :
                    iFontIndex = 1;
                break;
                case 1 :
                    iFontIndex = 2;
                break;
                case 2 :
                    iFontIndex = 4;
                break;
                default:
                    iFontIndex = 1;
            }
            objCommandCreator.setFont(iFontIndex);

            // Station number conversion (stations 3 and 4 use the settings of station 1)
            int iBaseStation = iStationIndex;
            if (iBaseStation == 3 || iBaseStation == 4) {
                iBaseStation = 1;
            }

            // Height
            objCommandCreator.setHeight(iHeight);

            // Width
            objCommandCreator.setWidth(iWidth);

            // Character height (base of alignment)
            objCommandCreator.setFontHeight(m_aobjStationSetting[iStationIndex].getCurrentCharHeight());

            // Align. Position
            objCommandCreator.setAlignment(iAlignment);

            // The print position of the characters
            objCommandCreator.setText(iTextPosition);

            // Rotate print mode
            objCommandCreator.setRotateMode(iRotateMode);

            // Adding Left / Right margins
            objCommandCreator.setWithMargin(true);

            // BARCODE minimum module width diversion setting
            objCommandCreator.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iBaseStation]);

            // CODE128 compact print mode
            objCommandCreator.setCode128CompactPrintMode(m_iXMLCode128CompactPrintMode);

            // BARCODE big module width
            objCommandCreator.setBarcodeLargerModuleSize(m_bXMLBarcodeLargerModuleSize);

            // BARCODE compression process
            objCommandCreator.setBarcodeCompression(m_bXMLBarcodeCompression);

            // Option information
            switch (m_iBarCodeSymbology) {
                case 201 :
                    objCommandCreator.setOptionalInfo(createOptionalInfoPDF417());
                    break;
                case 203 :
                    objCommandCreator.setOptionalInfo(createOptionalInfoDatamatrix(iWidth, iHeight));
                    break;
                case 204 :
                case 205 :
                case 504 :
                case 505 :
                    objCommandCreator.setOptionalInfo(createOptionalInfoQRCode());
                    break;
                case 206 :
                    objCommandCreator.setOptionalInfo(createOptionalInfoAztec());
                    break;
            }
        } catch (IllegalParameterException ex) {
            throw ex;
        }

        return objCommandCreator;
    }
    
    /**
     * Generate AZTEC optional information.
     * @return Array of optional information
     */
    protected Object createOptionalInfoAztec()
    {
        // Order matters: compact mode comes first and error correction second, and the consumer
        // reads the values by position.
        int[] iaOptionalInfo = {m_iXMLAztecCombactMode, m_iXMLAztecErrorCorreaction};
        return iaOptionalInfo;
    }

    /**
     * Generate a DATAMATRIX optional information.
     * @param iWidth width
     * @param iHeight height
     * @return Array of optional information
     */
    protected Object createOptionalInfoDatamatrix(int iWidth, int iHeight)
    {
        // Type of DATAMATRIX
        // Width > height: type 1, otherwise type 0
        int iDatamatrixtype = 0;
        // A square symbol (width equal to height) gives type 0.
        if (iWidth > iHeight) {
            iDatamatrixtype = 1;
        }

        int[] iaOptionalInfo = {iDatamatrixtype};
        return iaOptionalInfo;
    }

    /**
     * Generate QRCode option information.
     * @return QRCode optional information
     */
    protected QRCodeOptionalInfo createOptionalInfoQRCode()
    {
        QRCodeOptionalInfo objOptionalInfo = new QRCodeOptionalInfo();

        // Error correction ability
        objOptionalInfo.setErrorCorrection(m_iXMLQRCodeErrorCorrection);

        return objOptionalInfo;
    }

    /**
     * Generate PDF417 option information.
     * @return PDF417 optional information
     */
    protected PDF417OptionalInfo createOptionalInfoPDF417()
    {
        PDF417OptionalInfo objOptionalInfo = new PDF417OptionalInfo();

        // Error correction ability
        objOptionalInfo.setErrorCorrection(m_iXMLPDF417ErrorCorrection);

        // PDF417 Compact mode
        objOptionalInfo.setCompactMode(m_iXMLPDF417CompactMode);

        // Number of columns
        objOptionalInfo.setColumnCount(m_iXMLPDF417ColumnCount);

        // Number of rows
        objOptionalInfo.setRowCount(m_iXMLPDF417RowCount);

        // Height
        objOptionalInfo.setHeight(m_iXMLPDF417Height);

        return objOptionalInfo;
    }

    /**
     * Creates an instance of BARCODE creator; the extended CODE128 creator is used when CODE128 auto is enabled.
     * @param iStationIndex Station index
     * @return BARCODE creation class instance
     * @exception JposException Cannot generate class
     */
    protected BaseBarCodeCommandCreator createBarCodeCommandCreator(int iStationIndex)
    throws JposException {
        BaseBarCodeCommandCreator objCommandCreator = null; 

        // With auto enabled, the extended CODE128 factory is named explicitly. Otherwise the
        // factory comes from the device information for the station.
        if(m_bCode128AutoEnabled == true) {
            // Try to create an instance of the extended CODE128
            try {
                // Set class name
                BarCodeNameStruct objNameStruct = new BarCodeNameStruct();
                objNameStruct.setCommandFactoryClassName(
                    "jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.CodeFactory_ExtendCode128");
                objNameStruct.setCommandFactoryClassAssemName("Epson.opos.tm.service");
                objNameStruct.setCreateBarCodeClassName(
                    "jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandCreator");
                objNameStruct.setCreateBarCodeClassAssemName("Epson.opos.tm.service");

                objCommandCreator = BarCodeControlFactory.create(objNameStruct);
            } catch (Exception ex) {
                // Do nothing
            }
        } else {
            // Create the instance from the device information
            try {
                objCommandCreator = BarCodeControlFactory.create(iStationIndex, m_objXMLDeviceInfo);
            } catch (Exception ex) {
                // Do nothing
            }
        }

        // Exceptions from either path are swallowed and leave the creator null. This single
        // exception is then all the caller sees, without the original cause.
        if (objCommandCreator == null) {
            throw new JposException(-1, "Could not create an instance.");
        }

        return objCommandCreator;
    }

    /**
     * Perform normal barcode processing.
     * @param iStationIndex Station index
     * @param abyData Barcode data
     * @param iRotateMode Rotate print mode
     * @param bTransaction Transaction mode
     * @exception JposException  Thrown when arguments are not correct.
     */
    protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction)
        throws JposException
    {
        // Set up the settings for normal barcode printing
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(iRotateMode);
        objStartSetting.setBuffer(true);

        // The clone is taken after the rotation and buffer flag are set, so the end setting
        // carries the same rotation. Only the buffer flag differs between the start and end
        // settings.
        BasePrinterSetting objEndSetting = (BasePrinterSetting) objStartSetting.clone();
        objEndSetting.setBuffer(false);

        if (bTransaction == false) {
            // Print Output Processing
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
            // Whether the send is asynchronous follows the current getAsyncMode setting.
            sendOutputData(objOutputData, getAsyncMode(), true, false);
        }
        else {
            // When in transaction management, manage data
            addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }
    }

    /**
     * Generate data for bar code sideways print and attach it.
     * @param iStationIndex Station index
     * @param objCommandStruct Structure of the completed barcode
     * @param iRotateMode Rotate print mode
     */
    protected void printSidewayBarCode(int iStationIndex, BarCodeCommandStruct objCommandStruct, int iRotateMode)
        throws JposException
    {
        try {
            // Confirm available station
            if (iStationIndex == 1) {
                // Sideways barcode printing is not supported on this print side
                int iPrintSide = ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
                // Only station 1 checks the print side. Side 2 rejects sideways barcodes before
                // any data is appended.
                if (iPrintSide == 2) {
                    throw new JposException(
                        106,
                        1003,
                        "Function is not supported.");
                }

                // The slip selection must match the one at the start of rotate print
                if (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
                != m_objPrinterSetting.getSlipSelection()) {
                    throw new JposException(
                        106,
                        1005,
                        "The printer state is illegal.");
                }
            }

            // Processing for Rotate Print
            BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
            objPrinterSetting.setRotationMode(iRotateMode);

            m_aobjRotatePrint[iStationIndex].appendBarcodeData(
                objCommandStruct,
                objPrinterSetting,
                (PrinterCommonProperties) m_objProperties);
        } catch (PrinterCommandException ex) {
            // The printer command error codes are carried over unchanged into the JposException.
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());

        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Confirm if the printer can print barcodes in Page Mode
     * @param iStationIndex Station index
     * @return true:Barcode can be printed
     *                false:Barcode cannot be printed
     */
    protected boolean checkPageModePrintBarcode(int iStationIndex)
    {
        int iDirection = ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);
        int iDescriptor = ((PrinterCommonProperties) m_objProperties).getPageModeDescriptor(iStationIndex);
        int iFunctionBitMask = 0;

        // Determine the bit required for the print direction,
        // which is used as the filter when checking the capability information.
        switch (iDirection) {
            // Directions 1 and 3 need bit 2 of the descriptor, and directions 2 and 4 need bit 8.
            // Any other direction leaves the mask at 0, so the result is false.
            case 1 :
                iFunctionBitMask = 2;
                break;
            case 2 :
                iFunctionBitMask = 8;
                break;
            case 3 :
                iFunctionBitMask = 2;
                break;
            case 4 :
                iFunctionBitMask = 8;
                break;
        }

        boolean bRet = false;
        if ((iDescriptor & iFunctionBitMask) != 0) {
            // Barcode printing is available when the required bit is in the capability information
            bRet = true;
        }
        return bRet;
    }

    /**
     * Perform Barcode processing in Page Mode
     * @param iStationIndex Station index
     * @param iSymbology Bar Code Type
     * @param iAlignment Align position
     * @param abyData The specified barcode
     * @param objCommandCreater Command setter for Barcode
     * @exception JposException  Thrown when arguments are not correct.
     */
    protected void executePageModePrintBarcode(
        int iStationIndex,
        int iSymbology,
        int iAlignment,
        byte[] abyData,
        BaseBarCodeCommandCreator objCommandCreater)
        throws JposException
    {
        BarCodeCommandStruct objCommandStruct = null;

        // Get barcode command
        try {
            objCommandStruct = objCommandCreater.createBarCodeCommand(iSymbology, abyData, false);

            // Align. Position
            objCommandStruct.setAlignment(iAlignment);
        } catch (PrintBarCodeException ex) {
            // Barcode creation errors keep their own extended code in the resulting JposException.
            throw new JposException(106, ex.getErrorCode(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }

        // Get station setting value
        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        // Append the barcode data to the page mode data
        try {
            m_aobjPageMode[iStationIndex].appendBarcodeData(
                objCommandStruct,
                objPrinterSetting,
                (PrinterCommonProperties) m_objProperties);
        } catch (PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Determine the rotation mode based on the printing direction of PageMode.
     * @param iStationIndex Station index
     * @return Rotate print mode
     */
    protected int getRotateModeFromPageModeDirection(int iStationIndex)
    {
        // Defaults to 1 when page mode is off or the direction is unknown. Direction 2 gives 258
        // and direction 4 gives 257, the modes that swap width and height in checkBarCodeSize.
        int iRotateMode = 1;

        if (   (m_aobjPageMode[iStationIndex] != null)
            && (m_aobjPageMode[iStationIndex].isPageMode() == true)) {
            int iDirection = ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);

            // Process according to print direction
            switch (iDirection) {
                case 1 :
                    iRotateMode = 1;
                    break;
                case 2 :
                    iRotateMode = 258;
                    break;
                case 3 :
                    iRotateMode = 259;
                    break;
                case 4 :
                    iRotateMode = 257;
                    break;
            }
        }

        return iRotateMode;
    }

    /**
     * Add a key in Barcode Symbology Setting Value.
     * @param iStationIndex Station index
     * @param iSymbology Barcode symbol system
     */
    protected void addBarCodeList(int iStationIndex, int iSymbology)
    {
        // The map is created on first use for each station.
        if (m_aMapBarCodeType[iStationIndex] == null) {
            m_aMapBarCodeType[iStationIndex] = new HashMap(0);
        }

        Integer objSymbology = new Integer(iSymbology);
        // A symbology already listed keeps its first entry, so duplicates are ignored. The stored
        // value is the station index.
        if (m_aMapBarCodeType[iStationIndex].get(objSymbology) == null) {
            Integer objStation = new Integer(iStationIndex);
            m_aMapBarCodeType[iStationIndex].put(objSymbology, objStation);
        }
    }

    /**
     * Clear BarcodeList.
     */
    protected void clearBarcodeList()
    {
        if (m_aMapBarCodeType[0] != null) {
            m_aMapBarCodeType[0].clear();
            m_aMapBarCodeType[0] = null;
        }

        if (m_aMapBarCodeType[1] != null) {
            m_aMapBarCodeType[1].clear();
            m_aMapBarCodeType[1] = null;
        }
    }

}
