package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseBitmapGradation;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService114;

/**
 * Each per-station array holds three slots indexed by the result of getStationIndex, and index 1
 * is handled as the slip station. A null slot is treated the same as the mode being off.
 * imageDataType is static, so every instance shares it and each printBitmap call overwrites it.
 */
public abstract class CommonPrinterService
    extends CommonService
    implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener,
    StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {

    /**
     * Object containing information obtained from the XML file to be read.
     */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

    /**
     * Object that manages the printer settings.
     */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /**
     * Encapsulation structure for information obtained from the capability file
     */
    protected DeviceCapabilityStruct m_objCapStruct = null;
    /**
     * Object array for managing transaction printing of each station
     */
    protected BaseTransactionPrint[] m_aobjTransactionPrint =
        {null, null, null};
    /**
     * Object array for managing rotated printing of each station
     */
    protected BaseRotatePrint[] m_aobjRotatePrint =
        {null, null, null};
    /**
     * Object array for managing page mode
     */
    protected BasePageMode[] m_aobjPageMode =
        {null, null, null};
    /**
     * Object for managing image commands
     */
    protected ImageCommandControl m_objImageCommandControl =
        new ImageCommandControl();
    /**
     * Statistics of the image being printed
     */
    protected StatisticsPrintStruct m_objPrintStruct = null;

    /**
     * Image data type
     */
    public static int imageDataType = 0;

    /**
     * Gradation method for normal image printing
     */
    protected int m_iGradationType = 0;

    /**
     * When set, images are always printed in high quality
     */
    protected boolean m_bXMLHighQualityImagePrint = false;

    /**
     * Support flag for electronic journal
     */
    protected boolean m_bEJSupported = false;

    /**
     * Set while printed data is also written to the electronic journal
     */
    protected boolean m_IsWriteToEJ = false;

    //--------------------------------------------------------------------------
    //	protected methods
    //--------------------------------------------------------------------------
    /**
     * <p>Convert data to bytes based on BinaryConversion.</p>
     *
     * @param strData Data to convert
     * @param iBinaryConversion Conversion method
     * @return Converted value
     * @throws JposException Error occurred
     */
    protected byte[] convertStringToBytes(String strData,
                                          int iBinaryConversion)
        throws JposException {

        byte[] abyData = null;

        // Process according to conversion method
        switch (iBinaryConversion) {
            // Each character minus '0' becomes one nibble, so "1234" becomes {0x12, 0x34}. An
            // empty string yields an empty array.
            case 1:
                // every two characters make one byte, one nibble each

                // string length check(even number)
                if (strData.length() % 2 != 0) {
                    // Odd lengths are rejected before any byte is converted.
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }

                char[] acData = strData.toCharArray();
                int iHigh = 0;         // high nibble
                int iLow = 0;          // low nibble
                abyData = new byte[acData.length / 2];

                int iOffset = 0;
                for (int i = 0; i < acData.length; i += 2) {
                    // convert to one byte
                    iHigh = acData[i] - '0';
                    iLow = acData[i + 1] - '0';
                    abyData[iOffset++] = (byte) (iHigh << 4 | iLow);
                }
                break;
            // Three decimal digits form one byte, so "065066" becomes {65, 66}. The byte cast
            // keeps only the low eight bits, so "300" yields 44.
            case 2:
                // every three decimal digits make one byte

                // string length check(multiple of 3)
                if (strData.length() % 3 != 0) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }

                char[] acData2 = strData.toCharArray();
                int iData = 0;
                abyData = new byte[acData2.length / 3];

                int iOffset2 = 0;
                for (int i = 0; i < acData2.length; i += 3) {
                    iData = (acData2[i] - '0') * 100;
                    iData += (acData2[i + 1] - '0') * 10;
                    iData += (acData2[i + 2] - '0');
                    abyData[iOffset2++] = (byte) iData;
                }
                break;
            default:

                // Get code page
                String strEncodingName =
                    ByteArray.getCodePageString(ByteArray.getCodePageIndex(getCharacterSet()));

                // An unsupported encoding name makes getBytes throw, and the platform default
                // charset is used instead.
                try {
                    abyData = strData.getBytes(strEncodingName);
                } catch (Exception ex) {
                    abyData = strData.getBytes();
                }
                break;
        }

        return abyData;
    }

    //--------------------------------------------------------------------------
    //	POSPrinterService implementation, public methods
    //--------------------------------------------------------------------------

    /**
     * <p>Prints an image file.</p>
     *
     * @param iStation The printing station
     * @param strFileName Name of the file to print
     * @param iWidth Width of the image to print
     * @param iAlignment Alignment of the image to print
     * @throws JposException Class that processes errors
     */
    public synchronized void printBitmap(int iStation, String strFileName,
                                         int iWidth, int iAlignment) throws JposException {

        // The flag is set before the try so the finally block clears it on every exit, including
        // failures in checkOpenClaimEnable and the parameter checks. Only the receipt station on a
        // device with electronic journal support sets it.
        if (m_bEJSupported && iStation == POSPrinterConst.PTR_S_RECEIPT) {
            // Only for electronic journal support devices and when printing on the receipt
            m_IsWriteToEJ = true;
        }

        try {
            checkOpenClaimEnable();

            // Get station index
            int iStationIndex = getStationIndex(iStation);
            // Check parameters
            if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
                // The journal station cannot print images
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"station\" parameter is illegal.");
            } else
            if (!getCapBitmap(iStationIndex)) {
                // The device does not support the corresponding function.
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "There is no function.");
            } else
            if (m_aobjPageMode[iStationIndex] != null
                && m_aobjPageMode[iStationIndex].isPageMode()
                && !checkPageModePrintBitmap(iStationIndex)) {
                // Bitmap printing is not supported in the current page print direction
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "There is no function.");
            } else
            if (strFileName == null
                || strFileName.length() == 0) {
                // No file name given
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The file type is different.");
            } else
            if (m_iGradationType == 1) {
                // With this gradation type
                // 90 and 270 degree rotation of images is not possible
                if (m_aobjRotatePrint[iStationIndex] != null
                    && m_aobjRotatePrint[iStationIndex].isRotate90()
                    && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                    // With gradation type 1, 90/270-degree rotated bitmaps and page mode are
                    // rejected with extended code 1005 before any parameter conversion.
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1005,
                        "The printer state is illegal.");
                } else
                // Page mode printing is not possible
                if (m_aobjPageMode[iStationIndex] != null
                    && m_aobjPageMode[iStationIndex].isPageMode()) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1005,
                        "The printer state is illegal.");
                }
            }

            // Check print parameters
            int iWidthDots = iWidth;
            int iAlignmentDots = iAlignment;
            checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

            // Get XDPI for printing
            int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
            // The X resolution is the default. The Y resolution replaces it when the bitmap is
            // rotated 90/270 or page mode prints in direction 2 or 4.
            int iXDPI =
                m_objCapStruct.getPrintDpiX(iStationIndex);
            // When printing with rotation angle 90 or 270
            if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotate90()
                && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                iXDPI =
                    m_objCapStruct.getPrintDpiY(iStationIndex);
            }
            // Page mode flag
            boolean bPageMode = false;
            if (m_aobjPageMode[iStationIndex] != null
                && m_aobjPageMode[iStationIndex].isPageMode()) {
                // In the case of page mode
                bPageMode = true;
                // Get the page mode print direction
                int iDirection =
                    ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(
                        iStationIndex);
                // Directions 2 and 4 are the same ones that checkPageModePrintBitmap tests against
                // bit 4 of the page mode descriptor.
                if (iDirection == 4
                    || iDirection == 2) {
                    // Vertical print directions use the Y resolution
                    iXDPI =
                        m_objCapStruct.getPrintDpiY(iStationIndex);
                }
            }
            // Conversion of print parameters when MapMode is not Dots
            if (iCurrentMapMode != POSPrinterConst.PTR_MM_DOTS) {
                // Conversion of print width
                if (iWidthDots > 0) {
                    // Only positive values are map units. Zero and negative JavaPOS constants such
                    // as PTR_BM_ASIS must reach the image code unchanged.
                    iWidthDots = UnitConversion.convertMapToDot(
                        iWidth, iCurrentMapMode, iXDPI);
                }
                // Conversion of print (horizontal) position
                if (iAlignmentDots > 0) {
                    // Negative alignment constants (PTR_BM_LEFT, PTR_BM_CENTER, PTR_BM_RIGHT) skip
                    // conversion and stay recognisable later on.
                    iAlignmentDots = UnitConversion.convertMapToDot(
                        iAlignment, iCurrentMapMode, iXDPI);
                }
            }

            // The print width is converted again with the X resolution of the station
            if (iCurrentMapMode != POSPrinterConst.PTR_MM_DOTS && iWidthDots > 0) {
                // The width is converted again with the station's X resolution, which overwrites
                // the value computed above. Only the alignment keeps the Y resolution chosen for
                // 90/270-degree rotation or vertical page directions. In metric map mode (0.01
                // mm), a width of 2540 at 180 dpi becomes about 180 dots.
                iWidthDots = UnitConversion.convertMapToDot(
                    iWidth, iCurrentMapMode,
                    m_objCapStruct.getPrintDpiX(iStationIndex));
            }

            // The execution of page mode is different from normal mode
            if (bPageMode) {
                // The page mode path returns here, so none of the rotation, transaction or
                // statistics handling below applies to it.
                executePageModePrintFileBitmap(iStationIndex, strFileName,
                    iWidthDots, iAlignmentDots);

                // exit
                return;
            }

            // The following is processing in the case of normal mode

            // Get rotation angle
            int iRotateMode = 1;
            // Sideways print flag
            boolean bRotatePrintMode = false;
            // Transaction mode flag
            boolean bTransaction = false;

            if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                // Get rotation angle
                iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                // Any bitmap rotation supplies iRotateMode, but only 90/270 switches to sideways
                // printing. checkRotatePrint below may still change the mode.
                if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    // Printing in sideways mode
                    bRotatePrintMode = true;
                }
            }

            // Check the rotation for bitmap printing
            iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);
            // bRotatePrintMode is only true when m_aobjRotatePrint[iStationIndex] is non-null,
            // which printSidewayBitmap relies on. Transaction handling applies only to
            // non-sideways printing.
            if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
                // When it is not in sideways mode and it is in transaction mode
                bTransaction = true;
            }

            // Create the image control object for the device
            ImageControlFactory objImageControlFactory = new ImageControlFactory();
            BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

            // When using the gradation processing of the device
            // set a gradation type in the image control.
            if (objPrintBitmap instanceof BaseBitmapGradation) {
                ((BaseBitmapGradation)objPrintBitmap).setGradationType(m_iGradationType);
            }

            // Image data type obtained from file name extension
            if (strFileName.endsWith(".bmp")) {
                // The extension match is case-sensitive, so "A.BMP" falls through to type 3.
                imageDataType = 1;
            } else
            if (!strFileName.endsWith(".jpg")
                && !strFileName.endsWith("jpeg")
                && !strFileName.endsWith("jpe")) {
                // Any name not ending in .bmp, .jpg, jpeg or jpe gets type 3. The last two also
                // match without a dot.
                imageDataType = 3;
            } else {
                imageDataType = 2;
            }

            // Get image command
            byte[] abyData = getPrintBitmapCommand(
                iStationIndex, imageDataType, strFileName, null,
                iWidthDots, iAlignmentDots, objPrintBitmap, iRotateMode);


            // Sideways printing does not use abyData; it buffers the image structure in the
            // rotate-print object. getPrintBitmapCommand still has to run first, because it fills
            // m_objPrintStruct, which printSidewayBitmap adds to the rotated print's statistics.
            if (bRotatePrintMode) {
                // In the case of sideways printing
                printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
            } else {
                try {
                    // Printing in the case of other than the sideways printing
                    printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);

                    // Inside a transaction the statistics go to the transaction instead of being
                    // recorded now.
                    if (!bTransaction) {
                        // Update the printed statistics
                        setPrintedData(m_objPrintStruct);
                    } else {
                        // In the case of transaction mode
                        // add the statistics to the transaction.
                        m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                    }

                } catch (JposException ex) {
                    throw ex;
                } finally {
                    // The statistics structure is reset on success and on failure, so this image
                    // cannot be counted again by a later call.
                    m_objPrintStruct = null;
                }
            }

        } finally {
            m_IsWriteToEJ = false;
        }
    }

    //--------------------------------------------------------------------------
    //	protected methods
    //--------------------------------------------------------------------------
    /**
     * <p>Builds the print command for an image.</p>
     *
     * @param iStationIndex Index number of the station
     * @param eImageDataType Image data type
     * @param strFileName		Pathname of the graphics file.
     * @param objBitmap		Array of bitmap data.
     * @param iWidth			Desired print width of print image excluding offset.
     * @param iAlignment		Horizontal print position in print frame.
     * @param objPrintBitmap		Image control object
     * @param iRotateMode Rotation mode
     * @return Image command byte string
     * @throws JposException Class that processes errors
     */
    protected byte[] getPrintBitmapCommand(
        int iStationIndex,
        int eImageDataType, String strFileName, byte[] objBitmap,
        int iWidth, int iAlignment,
        BasePrintBitmap objPrintBitmap, int iRotateMode)
        throws JposException {

        byte[] abyPrintData = null;

        // The shared m_objImageCommandControl is reset for this station before each command. Its
        // letter quality must be set before the structures below are built.
        try {
            // Image command initialization
            m_objImageCommandControl.setStationIndex(iStationIndex);
            m_objImageCommandControl.setSetBitmap(false);
            // Print quality of the image
            if (m_bXMLHighQualityImagePrint) {
                // The XML high-quality setting overrides the station's own letter quality.
                m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
            } else {
                m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
            }

            // Get image command structure object
            ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, iRotateMode, -1);

            // Get image data structure object
            ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);

            // Image command structure object adjustments
            adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);

            // check bitmap data whether memory or file
            if(strFileName != null && !(strFileName.equals("")) && (objBitmap == null)) {
                // bitmap data is file name
                abyPrintData = objPrintBitmap.getImageCommand(strFileName, iWidth, iAlignment, iRotateMode,
                        objDataStruct, objCommandStruct);

            } else {
                // bitmap data is byte[] list of BMP format data
                if (objBitmap == null) {
                    throw new PrinterImageException(
                        JposConst.JPOS_E_NOEXIST,
                        "The file was not found.");
                }
                // This path is taken whenever objBitmap is non-null, even if a file name is also
                // given. With neither a name nor data, the exception above is thrown.
                abyPrintData = objPrintBitmap.getMemoryBitmapImageCommand(objBitmap, iWidth, iAlignment, iRotateMode,
                        objDataStruct, objCommandStruct);

            }
            // Instantiate a structure.
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            // PTR_BM_ASIS is treated as the original image size.
            int iImageWidth = iWidth;
            // PTR_BM_ASIS means original size, so the statistics use the image's own width instead
            // of the constant.
            if (iWidth == POSPrinterConst.PTR_BM_ASIS) {
                iImageWidth = objDataStruct.getOrgImageWidth();
            }
            // Set the necessary information of the image in the structure.
            m_objPrintStruct.setCharPrintedCount(iImageWidth,
                objDataStruct.getOrgImageWidth(),
                objDataStruct.getOrgImageHeight(),
                m_objCapStruct.getDefaultCharHeight(iStationIndex),
                m_objCapStruct.getDefaultCharWidth(iStationIndex),
                m_objPrinterSetting.getLineSpacing());

        } catch (PrinterImageException ex) {
            // Image errors keep their error code and extended code. IllegalParameterException and
            // other exceptions become error code -1.
            throw new JposException(ex.getErrorCode(),
                ex.getErrorCodeExtended(),
                ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1,
                ex.getMessage(), ex);
        } catch (JposException ex) {
            // An existing JposException is passed on unchanged instead of being wrapped as -1 by
            // the handler below.
            throw ex;
        } catch (Exception ex) {
            // other exception.
            throw new JposException(-1,
                ex.getMessage(), ex);
        } finally {
            // Image data is cleared on every exit, whether the command was built or not.
            objPrintBitmap.clearImageData();
        }

        return abyPrintData;
    }

    /**
     * <p>Performs processing of bitmap printing in the case of non-sideways mode.</p>
     *
     * @param iStationIndex Index number of the station
     * @param abyData    Print data
     * @param iRotateMode    Rotation mode
     * @param bTransaction Transaction object flag
     * @throws JposException Class that processes errors
     */
    protected void printNormalBitmap(
        int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction)
        throws JposException {
        // -------------------------------------------
        // Set print buffering and end of buffering in front and in rear.
        // -------------------------------------------
        // Start setting turns buffering on.
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(1);
        objStartSetting.setBuffer(true);
        // End setting turns buffering off.
        BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
        // The end setting is cloned after the start setting got rotation mode 1 and buffering on,
        // so it inherits rotation mode 1. Buffering is switched off only on the clone.
        objEndSetting.setBuffer(false);
        objEndSetting.clearTransmitImageSize();
        // The end setting carries the size of exactly this command; a 1024-byte image leaves it at
        // 1024.
        objEndSetting.incrementTransmitImageSize(abyData.length);

        if (!bTransaction) {
            // When out of transaction mode
            // Generate parameter information containing start and end settings, and send print data.
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
            // Send print data.
            sendOutputData(objOutputData, getAsyncMode(), true, false);
        } else {
            // In the case of transaction mode
            // add the data to the transaction.
            addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }

    }

    /**
     * <p>Performs processing of bitmap printing in the case of sideways printing.</p>
     *
     * @param iStationIndex Index number of the station
     * @param objPrintBitmap      Image control object
     * @param iRotateMode    Rotation mode
     * @throws JposException Class that processes errors
     */
    protected void printSidewayBitmap(
        int iStationIndex, BasePrintBitmap objPrintBitmap, int iRotateMode)
        throws JposException {

        // In the case of sideways printing, the data must use the SidewayPrintImageStruct object not the print command.
        try {
            // When printing to the slip station
            if (iStationIndex == 1) {
                // Currently set print side
                int iPrintSide = ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
                // On the slip station (index 1), print side 2 is rejected with extended code 1003.
                if (iPrintSide == 2) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1003,
                        "Function is not supported.");
                } else
                // The slip selection has changed since the rotated printing began.
                if(m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
                    != m_objPrinterSetting.getSlipSelection()) {
                    // The slip selection must still match the one recorded when rotated printing
                    // started; otherwise the call fails with 1005.
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1005,
                        "The printer state is illegal.");
                }
            }

            // Create PrinterSetting from PrinterSetting object in the device class.
            BasePrinterSetting objPrinterSetting =
                m_objPrinterSetting.getPrinterSetting(iStationIndex);
            objPrinterSetting.setRotationMode(iRotateMode);

            // Get the structure
            SidewayPrintImageStruct objSidewayStruct =
                objPrintBitmap.getSidewayPrintImageStruct();

            // Buffer sideways bitmap data
            m_aobjRotatePrint[iStationIndex].appendBitmapData(objSidewayStruct,
                objPrinterSetting, (PrinterCommonProperties) m_objProperties);

            // After buffering, add the statistics of the image.
            m_aobjRotatePrint[iStationIndex].incrementPrintData(
                m_objPrintStruct);

        } catch (PrinterCommandException ex) {
            // PrinterCommandException codes are passed on without the original exception as cause.
            throw new JposException(ex.getErrorCode(),
                ex.getErrorCodeExtended(), ex.getMessage());
        } catch (IllegalParameterException ex) {
            throw new JposException(-1,
                ex.getMessage(), ex);
        } finally {
            // The sideways branch of printBitmap does not reset m_objPrintStruct, so it is
            // released here on every exit.
            objPrintBitmap.clearImageData();
            m_objPrintStruct = null;
        }
    }

    //--------------------------------------------------------------------------
    //	protected methods for Page Mode
    //--------------------------------------------------------------------------
    /**
     * <p>Checks whether image printing is possible in the current page print direction</p>
     *
     * @param iStationIndex Index number of the station
     * @return Possible: Available for printing
     *             Impossible: Impossible to print
     */
    protected boolean checkPageModePrintBitmap(int iStationIndex) {

        // Get the print direction set in the property
        int iDirection =
            ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);

        // Page mode capability value
        int iDescriptor =
            ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(iStationIndex);

        // Bit mask value of environment information corresponding to the print direction
        int iFunctionBitMask = 0;

        // Directions 1 and 3 need bit 1 of the descriptor, and 2 and 4 need bit 4. Any other
        // direction yields mask 0 and always returns false. A descriptor of 5 allows all four
        // directions; a descriptor of 1 allows only 1 and 3.
        switch (iDirection) {
            case 1:
                iFunctionBitMask = 1;
                break;
            case 2:
                iFunctionBitMask = 4;
                break;
            case 3:
                iFunctionBitMask = 1;
                break;
            case 4:
                iFunctionBitMask = 4;
                break;
            default:
                // Unsupported
                iFunctionBitMask = 0;
                break;
        }

        boolean bRet = false;

        if ((iDescriptor & iFunctionBitMask) != 0) {
            // The XML file specifies that bitmap printing is possible in the corresponding print direction
            bRet = true;
        }

        // True:Available for printing False:Impossible to print
        return bRet;
    }

    /**
     * <p>Performs PrintBitmap printing processing in the case of page mode.</p>
     *
     * @param iStationIndex Index number of the station
     * @param eImageDataType Image data type
     * @param strFileName		Pathname of the graphics file.
     * @param objBitmap		Array of bitmap data.
     * @param iWidthDots 		Desired print width of print image excluding offset.
     * @param iAlignmentDots	Horizontal print position in print frame.
     * @throws JposException Class that processes errors
     */
    protected void executePageModePrintBitmap(
        int iStationIndex,
        int eImageDataType, String strFileName, byte[] objBitmap,
        int iWidthDots, int iAlignmentDots)
        throws JposException {

        PrinterCommonProperties objProperties =
            (PrinterCommonProperties)m_objProperties;

        // Get parameters necessary for generating bitmap command

        // page print direction
        int iDirection =
            objProperties.getPageModePrintDirection(iStationIndex);
        // rotation mode for the page print direction
        int iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);

        // Image command initialization
        m_objImageCommandControl.setStationIndex(iStationIndex);
        m_objImageCommandControl.setSetBitmap(false);
        // Print quality of the image
        if (m_bXMLHighQualityImagePrint) {
            m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
        } else {
            m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
        }

	    // Get image command structure object
	    final int iBdRotate = 258;
	    // The command structure is always requested with 258, whatever the page direction. The
	    // data structure and the adjustment below use the rotate mode derived from the direction.
	    ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, iBdRotate, -1);

	    // Get image data structure object
	    ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);

	    // Image command structure object adjustments
	    adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);

        // Get image device object
        ImageControlFactory objImageControlFactory = new ImageControlFactory();
        BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

        // check alignment parameter
        int iAlignment = iAlignmentDots;
        // PTR_BM_LEFT is replaced by the page mode horizontal position, so a left-aligned image is
        // placed there instead.
        if (iAlignment == POSPrinterConst.PTR_BM_LEFT) {
            iAlignment = objProperties.getPageModeHorizontalPosition(iStationIndex);
        }
        Rectangle objPrintArea =objProperties.getPageModePrintArea(iStationIndex);

        PageModeImageStruct objPageModeImageStruct = null;

        try {
            // check data and limits, then get the page mode print image structure object.
            objPrintBitmap.checkPageModeImage(eImageDataType, strFileName, objBitmap,
                    iWidthDots, iAlignment, iDirection, objPrintArea.getSize(),
                    objDataStruct, objCommandStruct);
            // The structure has to be fetched here, before the finally block clears the image
            // data.
            objPageModeImageStruct = objPrintBitmap.getPageModeImageStruct();
        } catch (PrinterImageException ex) {
            // Extended error 206 reported as JPOS_E_EXTENDED is dropped. The structure stays null,
            // and the method returns below without printing and without an error.
            if (ex.getErrorCodeExtended() == 206
                && ex.getErrorCode() == JposConst.JPOS_E_EXTENDED) {
                // This error is ignored and nothing is printed
            } else {
                throw new JposException(ex.getErrorCode(),
                    ex.getErrorCodeExtended(),
                    ex.getMessage(), ex);
            }
        } catch (Exception ex) {
            // Exceptions other than PrinterImageException
            throw new JposException(-1,
                ex.getMessage(), ex);
        } finally {
            objPrintBitmap.clearImageData();
        }

        // This is also reached when getPageModeImageStruct returned null without throwing.
        if (objPageModeImageStruct == null) {
            // Nothing to print
            return;
        }

        // Create PrinterSetting from PrinterSetting object in the device class.
        BasePrinterSetting objPrinterSetting =
            m_objPrinterSetting.getPrinterSetting(iStationIndex);

        try {
            // write to PageMode class the structured information and necessary parameters
            m_aobjPageMode[iStationIndex].appendBitmapData(objPageModeImageStruct,
                objPrinterSetting, objProperties);
        } catch (PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(),
                ex.getErrorCodeExtended(), ex.getMessage());
        } catch (IllegalParameterException ex) {
            throw new JposException(-1,
                ex.getMessage(), ex);
        }
    }
}
