package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.awt.Rectangle;
import java.util.HashMap;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseBitmapGradation;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
    protected BasePrinterSetting m_objPrinterSetting = null;
    protected DeviceCapabilityStruct m_objCapStruct = null;
    protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};
    protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};
    protected BasePageMode[] m_aobjPageMode = {null, null, null};
    protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();
    protected StatisticsPrintStruct m_objPrintStruct = null;
    protected HashMap[] m_aMapBarCodeType = {null, null, null};
    public static int imageDataType = 0;
    protected int m_iGradationType = 0;
    protected boolean m_bXMLHighQualityImagePrint = false;
    protected void executePageModePrintBarcode( int station, int symb, int align, byte[] arrcData, BaseBarCodeCommandCreator commander )
            throws JposException
    {
        BarCodeCommandStruct commandStructure = null;

        try
        {
            commandStructure = commander.createBarCodeCommand( symb, arrcData, false );
            commandStructure.setAlignment( align );
        }
        catch( PrintBarCodeException e )
        {
            // Barcode creation failures are reported as error 106 with the creator's extended
            // code. Parameter errors are reported as -1.
            throw new JposException( 106, e.getErrorCode(), e.getMessage(), e );
        }
        catch( IllegalParameterException e )
        {
            throw new JposException( -1, e.getMessage(), e );
        }


        // The barcode is appended with a per-station copy of the printer settings, taken after the
        // command was built successfully.
        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting( station );


        try
        {
            this.m_aobjPageMode[station].appendBarcodeData( commandStructure, objPrinterSetting, ( ( PrinterCommonProperties )this.m_objProperties ) );
        }
        catch( PrinterCommandException e )
        {
            throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e );
        }
        catch( IllegalParameterException e )
        {
            throw new JposException( -1, e.getMessage(), e );
        }

    }


    protected int getRotateModeFromPageModeDirection( int iStation )
    {
        int iRotateMode =  1;

        if( m_aobjPageMode[iStation] != null && m_aobjPageMode[iStation].isPageMode() )
        {
            int iPageModeDirection = ( ( PrinterCommonProperties )this.m_objProperties ).getPageModePrintDirection( iStation );

            // Page directions map to rotate modes 1, 257, 258 and 259. An unknown direction, or a
            // station not in page mode, gives mode 1.
            switch( iPageModeDirection )
            {
                case 1:
                    iRotateMode =  1;
                    break;
                case 4:
                    iRotateMode =  257;
                    break;
                case 2:
                    iRotateMode =  258;
                    break;
                case 3:
                    iRotateMode =  259;
                    break;
            }
        }

        return iRotateMode;
    }

    protected void addBarCodeList( int iStation, int iSymbology ) {
        if ( m_aMapBarCodeType[iStation] == null ) {
            m_aMapBarCodeType[iStation] = new HashMap( 0 );
        }

        Integer objSymbology = new Integer( iSymbology );
        // Only the first registration of a symbology is kept. Duplicates leave the stored station
        // unchanged.
        if ( m_aMapBarCodeType[iStation].get( objSymbology ) == null ) {
            Integer objStation = new Integer( iStation );

            m_aMapBarCodeType[iStation].put( objSymbology,objStation );
        }
    }


    /**
     * Only the lists at indexes 0 and 1 are cleared and dropped. Index 2 keeps its entries.
     */
    protected void clearBarcodeList() {
        if ( m_aMapBarCodeType[0] != null ) {
            m_aMapBarCodeType[0].clear();
            m_aMapBarCodeType[0] = null;
        }
        if ( m_aMapBarCodeType[1] != null ) {
            m_aMapBarCodeType[1].clear();
            m_aMapBarCodeType[1] = null;
        }
    }

    protected byte[] convertStringToBytes( String dataToPrint, int dataCount )
            throws JposException
    {
        byte[] data = null;


        switch( dataCount )
        {
            case 1:
            {
                if( dataToPrint.length() % 2 != 0 )
                {
                    throw new JposException( 106 );
                }
                char[] crchar = dataToPrint.toCharArray();
                int temp = 0;
                int temp2 = 0;
                int nData = 0;
                data = new byte[crchar.length / 2];
                // Each pair of digit characters is packed into one byte, high nibble first. For
                // example, "4142" becomes 0x41, 0x42. An odd length was rejected above, and an
                // empty string gives an empty array.
                for( int i = 0; i < crchar.length;)
                {
                    temp = crchar[i] - '0';
                    temp2 = crchar[i + 1] - '0';
                    data[nData++] = ( byte )( ( temp << 4 ) | temp2 );
                    i += 2;
                }
                break;
            }

            case 2:
            {
                if( dataToPrint.length() % 3 != 0 )
                    throw new JposException( 106 );

                char[] crchar = dataToPrint.toCharArray();
                int temp = 0;
                int nData = 0;
                data = new byte[crchar.length / 3];
                // Each group of three decimal digits becomes one byte. For example, "065066"
                // becomes 65, 66. The cast keeps only the low 8 bits, so "300" becomes 44.
                for( int i = 0; i < crchar.length;)
                {
                    temp = ( crchar[i] - '0' ) * 100;
                    temp += ( crchar[i + 1] - '0' ) * ( 10         );
                    temp += ( crchar[i + 2] - '0' );
                    data[nData++] = ( byte )temp;
                    i += 3;
                }
                break;
            }

            default:
            {
                // All other dataCount values encode the text in the code page of the current
                // character set. Any failure falls back to the platform default encoding.
                String strEncodingName = ByteArray.getCodePageString( ByteArray.getCodePageIndex( getCharacterSet() ) );

                try
                {
                    data = dataToPrint.getBytes( strEncodingName );
                }
                catch( Exception e )
                {
                    data = dataToPrint.getBytes();
                }
                break;
            }
        }

        return data;
    }

/*
 *  public:  PrintBitmap
 *  Input:
 *           station - station
 *           filename - file name
 *           width - width
 *           alignment - position parameter
 *  Output:
 *           none
 */
    public synchronized void printBitmap( int iStation, String strFileName, int iWidth, int iAlignment )
            throws JposException
    {
        // All parameter checks run before any unit conversion or image loading, so a rejected call
        // leaves no state behind.
        checkOpenClaimEnable();

        int iStationIndex = getStationIndex( iStation );

        // Station 1 is rejected before capability checks, with extended code 1004.
        if( iStation == 1 )
        {
            throw new JposException( 106, 1004, "\"station\" parameter is illegal." );
        }

        if( !getCapBitmap( iStationIndex ) )
        {
            throw new JposException( 106, 1003, "There is no function." );
        }


        // A station in page mode can print a bitmap only if its descriptor supports the current
        // page direction.
        if( this.m_aobjPageMode[iStationIndex] != null )
        {
            if( this.m_aobjPageMode[iStationIndex].isPageMode() && ( !checkPageModePrintBitmap( iStationIndex ) ) )
            {
                throw new JposException( 106, 1003, "There is no function." );
            }
        }

        if( ( strFileName == null ) || ( strFileName.length() == 0 ) )
        {
            throw new JposException( 106, 1004, "The file type is different." );
        }


        // Gradation type 1 is refused for 90-degree bitmap rotation and for page mode, with error
        // 1005.
        if( this.m_iGradationType == 1 )
        {

            if( ( this.m_aobjRotatePrint[iStationIndex] != null ) && ( this.m_aobjRotatePrint[iStationIndex].isRotate90() ) && ( this.m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) )
            {
                throw new JposException( 106, 1005, "The printer state is illegal." );
            }


            if( ( this.m_aobjPageMode[iStationIndex] != null ) && ( this.m_aobjPageMode[iStationIndex].isPageMode() ) )
            {
                throw new JposException( 106, 1005, "The printer state is illegal." );
            }
        }

        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;

        checkBitmapParameter( iStationIndex, iWidthDots, iAlignmentDots, false );

        int mapMode = ( ( PrinterCommonProperties )m_objProperties ).getMapMode();

        // The Y resolution is used instead when the image is turned 90 degrees or the page
        // direction is 4 or 2, because then the image width runs along the other axis.
        int dpiX = this.m_objCapStruct.getPrintDpiX( iStationIndex );

        if( ( this.m_aobjRotatePrint[iStationIndex] != null ) && ( this.m_aobjRotatePrint[iStationIndex].isRotate90() ) && ( this.m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) )
        {

            dpiX = this.m_objCapStruct.getPrintDpiY( iStationIndex );
        }

        boolean bPageMode = false;
        int iDirection;

        if( this.m_aobjPageMode[iStationIndex] != null )
        {
            if( this.m_aobjPageMode[iStationIndex].isPageMode() )
            {
                bPageMode = true;
                iDirection = ( ( PrinterCommonProperties )m_objProperties ).getPageModePrintDirection( iStationIndex );

                if( ( iDirection == 4 ) || ( iDirection == 2 ) )
                {
                    dpiX = this.m_objCapStruct.getPrintDpiY( iStationIndex );
                }
            }

        }




        // In map mode 1 the values are already dots and are passed on unchanged. Zero and negative
        // values are never converted in any mode, so markers such as -1 or -11 reach the image
        // code as given.
        if( mapMode != 1 )
        {
            if( iWidthDots > 0 )
            {
                iWidthDots = UnitConversion.convertMapToDot( iWidth, mapMode, dpiX );
            }
            if( iAlignmentDots > 0 )
            {
                iAlignmentDots = UnitConversion.convertMapToDot( iAlignment, mapMode, dpiX );
            }
        }


        // Width is recomputed here against the station's X resolution, so only the alignment keeps
        // the resolution chosen above for rotated or page-mode printing. Only positive values are
        // converted.
        if( ( mapMode != 1 ) && ( iWidthDots > 0 ) )
        {
            iWidthDots = UnitConversion.convertMapToDot( iWidth, mapMode, this.m_objCapStruct.getPrintDpiX( iStationIndex ) );
        }

        if( bPageMode )
        {
            executePageModePrintFileBitmap( iStationIndex, strFileName, iWidthDots, iAlignmentDots );

            return;
        }


        int iRotateMode =  1;

        boolean bRotatePrintMode = false;

        boolean bTransaction = false;


        if( ( this.m_aobjRotatePrint[iStationIndex] != null ) && ( this.m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) )
        {

            iRotateMode = this.m_aobjRotatePrint[iStationIndex].getMode();


            if( this.m_aobjRotatePrint[iStationIndex].isRotate90() )
            {

                bRotatePrintMode = true;
            }
        }

        iRotateMode = checkRotatePrint( iStationIndex, iRotateMode, false, true, false );


        // Sideways bitmaps go through the rotate-print buffer, so they are never added to a
        // transaction, even while one is open.
        if( ( !bRotatePrintMode ) && ( this.m_aobjTransactionPrint[iStationIndex] != null ) )
        {

            bTransaction = true;
        }


        ImageControlFactory objImageControlFactory = new ImageControlFactory();

        BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap( this.m_objXMLDeviceInfo );

        if( objPrintBitmap instanceof BaseBitmapGradation )
        {

            ( ( BaseBitmapGradation )objPrintBitmap ).setGradationType( this.m_iGradationType );
        }


        if( strFileName.endsWith( ".bmp" ) )
        {
            // imageDataType is static, so every service instance sees the last value written by
            // any call. The extension tests are case-sensitive, and "jpeg" and "jpe" are matched
            // without a dot. A name such as "A.BMP" therefore gets type 3.
            imageDataType = 1;
        }
        else if( ( strFileName.endsWith( ".jpg" ) ) || ( strFileName.endsWith( "jpeg" ) ) || ( strFileName.endsWith( "jpe" ) ) )
        {

            imageDataType = 2;
        }
        else
        {
            imageDataType = 3;
        }


        byte[] arrbyPrintData = getPrintBitmapCommand( iStationIndex, imageDataType, strFileName, null, iWidthDots, iAlignmentDots, objPrintBitmap, iRotateMode );


        if( bRotatePrintMode )
        {

            printSidewayBitmap( iStationIndex, objPrintBitmap, iRotateMode );
        }
        else
        {

            try
            {
                printNormalBitmap( iStationIndex, arrbyPrintData, iRotateMode, bTransaction );


                // Outside a transaction the statistics are recorded at once. Inside a transaction
                // they are counted into the transaction and recorded with it.
                if( !bTransaction )
                {

                    setPrintedData( this.m_objPrintStruct );
                }
                else
                {

                    this.m_aobjTransactionPrint[iStationIndex].incrementPrintData( this.m_objPrintStruct );
                }
            }
            catch( JposException e )
            {
                throw e;
            }
            finally
            {
                // The statistics struct is cleared even when printing fails, so a later call never
                // reports this bitmap.
                this.m_objPrintStruct = null;
            }
        }
    }

/*
 *  protected:  getPrintBitmapCommand
 *  Input:
 *           station - station
 *           imageDataType - image data type
 *           filename - file name
 *           imageData - image data
 *           width - width
 *           alignment - position parameter
 *           printBitmap - bitmap class
 *           rotateMode - rotate mode
 *  Output:
 *           print command data
 */
    protected byte[] getPrintBitmapCommand( int iStationIndex, int eImageDataType, String strFileName, byte[] abyImageData, int iWidth, int iAlignment, BasePrintBitmap objPrintBitmap, int iRotateMode )
            throws JposException
    {
        byte[] arrbyPrintData = null;

        try
        {
            this.m_objImageCommandControl.setStationIndex( iStationIndex );
            this.m_objImageCommandControl.setSetBitmap( false );


            if( this.m_bXMLHighQualityImagePrint )
            {

                this.m_objImageCommandControl.setLetterQuality( this.m_bXMLHighQualityImagePrint );
            }
            else
            {
                this.m_objImageCommandControl.setLetterQuality( getLetterQuality( iStationIndex ) );
            }



            ImageCommandStruct objCommandStruct = getImageCommandStruct( iStationIndex, iRotateMode,  -1 );


            ImageDataStruct objDataStruct = getImageDataStruct( iStationIndex, iRotateMode );


            adjustImageStruct( iStationIndex, iRotateMode, objCommandStruct, objDataStruct );


            // Having neither a file name nor image data is reported as error 109 before any image
            // work is done.
            if( ( strFileName == null || strFileName.equals( "" ) ) && ( abyImageData == null ) )
            {

                throw new PrinterImageException( 109, "The file was not found." );
            }


            // In-memory data takes priority. When abyImageData is given, it is used even if a file
            // name is also set.
            if( ( strFileName == null || strFileName.equals( "" ) ) || ( abyImageData != null ) )
            {

                arrbyPrintData = objPrintBitmap.getMemoryBitmapImageCommand( abyImageData, iWidth, iAlignment, iRotateMode, objDataStruct, objCommandStruct );
            }
            else
            {



                arrbyPrintData = objPrintBitmap.getImageCommand( strFileName, iWidth, iAlignment, iRotateMode, objDataStruct, objCommandStruct );
            }


            // The statistics struct is created only after the command was built. A failure before
            // this leaves m_objPrintStruct as it was.
            this.m_objPrintStruct = new StatisticsPrintStruct( iStationIndex );

            int iImageWidth = iWidth;

            // A width of -11 makes the statistics use the image's own width instead of the
            // requested one.
            if( iWidth == -11 )
            {

                iImageWidth = objDataStruct.getOrgImageWidth();
            }
            this.m_objPrintStruct.setCharPrintedCount( iImageWidth, objDataStruct.getOrgImageWidth(), objDataStruct.getOrgImageHeight(), this.m_objCapStruct.getDefaultCharHeight( iStationIndex ), this.m_objCapStruct.getDefaultCharWidth( iStationIndex ), this.m_objPrinterSetting.getLineSpacing() );


        }
        catch( PrinterImageException e )
        {
            throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e );


        }
        catch( IllegalParameterException e )
        {
            throw new JposException( -1, e.getMessage(), e );


        }
        catch( JposException e )
        {
            throw e;


        }
        catch( Exception e )
        {
            throw new JposException( -1, e.getMessage(), e );


        }
        finally
        {
            // The decoded image is released whether building the command succeeded or failed.
            objPrintBitmap.clearImageData();
        }

        return arrbyPrintData;
    }

/*
 *  protected:  printNormalBitmap
 *  Input:
 *           station - station
 *           data - print data
 *           rotateMode - rotate mode
 *           transaction - transaction mode
 *  Output:
 *           none
 */
    protected void printNormalBitmap( int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction )
            throws JposException
    {
        BasePrinterSetting objStartSetting = this.m_objPrinterSetting.getPrinterSetting( iStationIndex );


        // A normal bitmap is always sent with rotation mode 1, because the rotation is already
        // applied in the command data.
        objStartSetting.setRotationMode( 1);

        objStartSetting.setBuffer( true );

        // The end setting is a copy, so turning off buffering and resetting the transmit size
        // below leaves the start setting untouched.
        BasePrinterSetting objEndSetting = ( BasePrinterSetting )objStartSetting.clone();


        objEndSetting.setBuffer( false );

        objEndSetting.clearTransmitImageSize();


        // The end setting carries exactly this command's byte count as the transmitted image size.
        objEndSetting.incrementTransmitImageSize( abyData.length );


        if( !bTransaction )
        {

            OutputDataStruct objOutputData = new OutputDataStruct();


            objOutputData.setDataInformation( abyData, objStartSetting, objEndSetting, true );


            sendOutputData( objOutputData, getAsyncMode(), true, false );

        }
        else
        {

            addTransactionData( iStationIndex, abyData, objStartSetting, objEndSetting );
        }
    }

/*
 *  protected:  printSidewayBitmap
 *  Input:
 *           station - station
 *           printBitmap - bitmap class
 *           rotateMode - rotate mode
 *  Output:
 *           none
 */
    protected void printSidewayBitmap( int iStationIndex, BasePrintBitmap objPrintBitmap, int iRotateMode )
            throws JposException
    {
        try
        {
            // Sideways printing on station index 1 is refused for slip print side 2 with error
            // 1003. It is also refused with error 1005 when the slip selection differs from the
            // one in effect when rotate printing started.
            if( iStationIndex == 1 )
            {
                int iSlpPrintSide = ( ( PrinterCommonProperties )this.m_objProperties ).getSlpPrintSide();


                if( iSlpPrintSide == 2 )
                {

                    throw new JposException( 106, 1003, "Function is not supported." );
                }
                if( this.m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() != this.m_objPrinterSetting.getSlipSelection() )
                {


                    throw new JposException( 106, 1005, "The printer state is illegal." );
                }
            }


            BasePrinterSetting objPrinterSetting = this.m_objPrinterSetting.getPrinterSetting( iStationIndex );


            objPrinterSetting.setRotationMode( iRotateMode );


            SidewayPrintImageStruct objSidewayStruct = objPrintBitmap.getSidewayPrintImageStruct();


            this.m_aobjRotatePrint[iStationIndex].appendBitmapData( objSidewayStruct, objPrinterSetting, ( ( PrinterCommonProperties )this.m_objProperties ) );


            this.m_aobjRotatePrint[iStationIndex].incrementPrintData( this.m_objPrintStruct );

        }
        catch( PrinterCommandException e )
        {
            throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage() );


        }
        catch( IllegalParameterException e )
        {
            throw new JposException( -1, e.getMessage(), e );


        }
        finally
        {
            objPrintBitmap.clearImageData();

            // The statistics struct is cleared here as well, so it is not counted again by a later
            // call.
            this.m_objPrintStruct = null;
        }
    }

/*
 *  protected:  checkPageModePrintBitmap
 *  Input:
 *           station - station
 *  Output:
 *           supported
 */
    protected boolean checkPageModePrintBitmap( int iStation )
    {
        int iDirection = ( ( PrinterCommonProperties )this.m_objProperties ).getPageModePrintDirection( iStation );
        int iDescriptor = ( ( PrinterCommonProperties )this.m_objProperties ).getPageModeDescriptor( iStation );

        int iFunctionBitMask = 0;

        // Directions 1 and 3 need descriptor bit 1, and directions 4 and 2 need bit 4. Any other
        // direction leaves the mask at 0 and is reported as unsupported. For example, a descriptor
        // of 5 supports every listed direction, and 1 supports only directions 1 and 3.
        switch( iDirection )
        {
            case 1:

            case 3:
                iFunctionBitMask = 1;
                break;
            case 4:

            case 2:
                iFunctionBitMask = 4;
                break;
        }


        boolean bRet = false;


        if( ( iDescriptor & iFunctionBitMask ) != 0 )
        {

            bRet = true;
        }
        else
        {
            bRet = false;
        }


        return bRet;
    }

/*
 *  protected:  executePageModePrintBitmap
 *  Input:
 *           station - station
 *           imageDataType - image data type
 *           filename - file name
 *           imageData - image data
 *           width - width
 *           alignment - position parameter
 *  Output:
 *           none
 */
    protected void executePageModePrintBitmap( int iStation, int eImageDataType, String strFileName, byte[] abyImageData, int iWidthDots, int iAlignmentDots )
            throws JposException
    {
        PrinterCommonProperties objProperties = ( PrinterCommonProperties )m_objProperties;


        int iDirection = objProperties.getPageModePrintDirection( iStation );
        int iRotateMode = getRotateModeFromPageModeDirection( iStation );

        this.m_objImageCommandControl.setStationIndex( iStation );
        this.m_objImageCommandControl.setSetBitmap( false );


        if( this.m_bXMLHighQualityImagePrint )
        {

            this.m_objImageCommandControl.setLetterQuality( this.m_bXMLHighQualityImagePrint );
        }
        else
        {
            this.m_objImageCommandControl.setLetterQuality( getLetterQuality( iStation ) );
        }




        // The command struct is built for mode 258 whatever the page direction is. The data struct
        // and the adjustment use the mode for the actual direction.
        ImageCommandStruct objCommandStruct = getImageCommandStruct( iStation, 258,  -1 );


        ImageDataStruct objDataStruct = getImageDataStruct( iStation, iRotateMode );


        adjustImageStruct( iStation, iRotateMode, objCommandStruct, objDataStruct );


        ImageControlFactory objImageControlFactory = new ImageControlFactory();

        BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap( this.m_objXMLDeviceInfo );



        int iAlignment = iAlignmentDots;

        // An alignment of -1 means the current page-mode horizontal position is used as the start.
        if( iAlignment == -1 )
        {

            iAlignment = objProperties.getPageModeHorizontalPosition( iStation );
        }

        // The image is checked against the size of the current page-mode print area.
        Rectangle objPrintArea = objProperties.getPageModePrintArea( iStation );

        PageModeImageStruct objPageModeImageStruct = null;
        try
        {
            objPrintBitmap.checkPageModeImage( eImageDataType, strFileName, abyImageData, iWidthDots, iAlignment, iDirection, objPrintArea.getSize(), objDataStruct, objCommandStruct );


            objPageModeImageStruct = objPrintBitmap.getPageModeImageStruct();


        }
        catch( PrinterImageException e )
        {
            // error 114 / 206 is not reported; nothing is printed then
            if( ( e.getErrorCodeExtended() != 206 ) || ( e.getErrorCode() != 114 ) )
            {
                throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e );
            }
        }
        catch( Exception e )
        {
            throw new JposException( -1, e.getMessage(), e );
        }
        finally
        {
            objPrintBitmap.clearImageData();
        }

        // A null struct ends the call without appending anything to the page. This happens after
        // the 114/206 case above is swallowed.
        if( objPageModeImageStruct == null )
        {

            return;
        }


        BasePrinterSetting objPrinterSetting = this.m_objPrinterSetting.getPrinterSetting( iStation );


        try
        {
            // The image is appended to the page buffer only. Nothing is sent to the printer here.
            this.m_aobjPageMode[iStation].appendBitmapData( objPageModeImageStruct, objPrinterSetting, objProperties );

        }
        catch( PrinterCommandException e )
        {

            throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage() );


        }
        catch( IllegalParameterException e )
        {
            throw new JposException( -1, e.getMessage(), e );
        }
    }

}
