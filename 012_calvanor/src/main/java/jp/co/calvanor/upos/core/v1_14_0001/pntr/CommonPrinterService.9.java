package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.io.ByteArrayOutputStream;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.services.POSPrinterService114;

/**
 * Common POSPrinter service that combines CommonService with the printer listener interfaces. Each
 * per-station array holds three entries and is indexed by station index. Any entry may be null.
 */
public abstract class CommonPrinterService extends CommonService
        implements BaseAccessToService,PrinterResponseListener,
                   PrinterInitializeListener,StateListener,POSPrinterService114,BaseNotifyFirmProcess,
                   BaseFirmEventListener
{
    /** Device specific information */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;


    /** Printer Condition Confirmation Class */
    protected BasePrinterState      m_objConfirmState       = null;
    /** Control code building class */
    protected BaseCommandSetter[]   m_aobjCommandSetter     = {null, null, null};
    /** Device Capability Information */
    protected DeviceCapabilityStruct m_objCapStruct          = null;
    /** Transaction Print Class */
    protected BaseTransactionPrint  [] m_aobjTransactionPrint = {null, null, null};
    /** 90-Degree Right Rotate Print Class */
    protected BaseRotatePrint       [] m_aobjRotatePrint      = {null, null, null};
    /** Page Mode Class */
    protected BasePageMode          [] m_aobjPageMode         = {null, null, null};


    /** Asynchronous output data control */
    protected AsyncThread m_objAsyncThread = null;
    /** Exception creation class */
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;


    /** Non-volatile memory image control class */
    protected NVImageControl    m_objNVControl = null;
    /** Bit image control class */
    protected ImageCommandControl m_objImageCommandControl   = new ImageCommandControl();
    /** Bit Image Save Class */
    protected BaseSetBitmap [] m_aobjSetBitmap            = {null, null, null};


    /** Print statistics operation class */
    protected StatisticsPrintStruct m_objPrintStruct  = null;


    /** Download capacity */
    protected int     m_iDownloadFreeSize  =  0;
    /** Response Data */
    protected byte[] m_abyResponseData = null;

    /** Binary Conversion Setting */
    protected int m_iBinaryConversion = 0;
    /** Saving Level for Non-Volatile Memory */
    protected int m_iXmlNVRAMLevel           = 1;
    /** Timeout Value */
    protected long m_lXmlTransmitTimeout     = 30000;

    /** Whether Commands Are Executed While Offline */
    protected boolean m_bOfflineCommandExecute = false;



    /**
     Overwrite Non-Volatile Memory Images and Device Information
     @param iStationIndex Station Index
     @exception JposException Occurs If Update Fails
    **/
    protected void matchingNVImage(int iStationIndex) throws JposException{


            //Status transmission command
        byte[] abyGetKeyCodeCommand = new byte[] {0x1d,0x28,0x4c,0x04,0x00,
                                0x30, 0x40, 0x4b, 0x43};
            //ASB Confirmation Response
        byte[] abyACK = new byte[] {0x06};


            //Response Acquisition
        ByteArrayOutputStream baos = new ByteArrayOutputStream();


            //Check End
        boolean bFinish = false;

            //Response Storage Area Reset
        m_abyResponseData = null;


            // Got ASB confirmation to do form Control, and confirm for completion of form execution
        try {
            // Only station index 1 switches the form control mode before its condition is checked.
            if (iStationIndex == 1) {
                m_objConfirmState.setFormControlMode(6);
            }
            // When commands may run while offline, the condition check uses -1 instead of the
            // station index.
            if (!m_bOfflineCommandExecute) {
                m_objConfirmState.confirmCondition(iStationIndex);
            }
            else {
                m_objConfirmState.confirmCondition(-1);
            }
        } catch (IllegalParameterException ex) {
            // Parameter errors from the condition check are reported with error code -1.
            throw new JposException(-1, 0, ex.getMessage() ,ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }


            //Make sure it is Idle state
        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);

        // objWaitResponse is a local object that nothing else can notify, so each wait(50) is a 50
        // ms poll. The response is stored in m_abyResponseData by another thread, and only this
        // loop clears it.
        Object objWaitResponse = new Object();
        try {
            // The finally block releases the immediate request even if the send throws. Without
            // it, the async thread would stay held.
            sendOutputCommand(abyGetKeyCodeCommand, 1, true, true);
        } finally {
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }

        while (true) {
                //Loading Response
            synchronized (objWaitResponse) {
                // The loop ends only when a response arrives or confirmOffline throws. That
                // exception is what stops a printer that has gone offline from blocking this call.
                while (m_abyResponseData == null) {
                    try {
                        m_objConfirmState.confirmOffline();
                    } catch (PrinterStateException ex) {
                        throw m_objUPOSExceptionCreator.createJposException(ex, false);
                    }
                    try {
                        // An interrupt is swallowed, and the loop keeps polling until a response
                        // arrives.
                        objWaitResponse.wait(50);
                    } catch (InterruptedException ex) {
                    }
                }
            }


                //Response Error Processing
            if (   m_abyResponseData            == null
                || m_abyResponseData.length     < 4
                || ((m_abyResponseData.length - 4) % 2) != 0 ) {
                // A valid block has at least 4 bytes, and its length minus 4 is even. For example,
                // a 10-byte block passes and its 6 payload bytes from index 3 are kept. A 9-byte
                // block is rejected.
                throw new JposException(111, "レスポンスが不正");
            }

                //Store Response
            baos.write(m_abyResponseData, 3, m_abyResponseData.length - 4);


                //ASB Transmission Finish Check
            if (m_abyResponseData[2] == (byte)0x40) {
                // Byte 2 equal to 0x40 marks the last block. Every earlier block is acknowledged
                // and the loop waits for the next one.
                bFinish = true;
            }


                //Response Storage Area Reset
            m_abyResponseData = null;

                //Send ASB Confirmation
            sendOutputCommand(abyACK, 1, true, false);

                //Transmission Finish Verification
            if (bFinish) {
                // The buffer is cleared before the ACK is sent, so the reply to the ACK is not
                // wiped out by the reset. The loop exits only after the final block has also been
                // acknowledged.
                break;
            }
        }

        CheckNVImage nvImage = new CheckNVImage();
        // The payload from all blocks is passed on in arrival order. A null or empty result means
        // there is nothing to send.
        byte[] abySettingCommand = nvImage.getNVImageSetting(m_strLogicalName, baos.toByteArray(), m_iXmlNVRAMLevel);

        if(abySettingCommand==null || abySettingCommand.length==0) {
            return;
        }

        // The setting command is sent with an explicit timeout of 10000.
        sendOutputCommand(abySettingCommand, true, true, 10000);

    }



    /**
     Determine Non-Volatile Memory Capacity
     @param iWidth Width
     @param iHeight Height
     @param iColor Color Count
     @return True Download Possible
     @exception JposException Occurs Upon Failure
    **/
    protected boolean checkNVRAMDownloadSize(int iWidth, int iHeight, int iColor) throws JposException {

            //Status transmission command
        byte[] abyGetSizeCommand = new byte[] {0x1d,0x28,0x4c,0x02,0x00,0x30,0x03};

        // The -1 sentinel is set before the query is sent. A reply that arrives quickly therefore
        // cannot be overwritten. The loop below waits until another thread replaces the sentinel,
        // or until confirmOffline throws.
        m_iDownloadFreeSize = -1;

        //////////////////////////////////////////////////////
            //Waiting for state value
        Object objWaitResponse = new Object();

            //Status transmission command
        sendOutputCommand(abyGetSizeCommand, 1, true, true);

        synchronized (objWaitResponse) {
            while (m_iDownloadFreeSize == -1) {
                try {
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException ex) {
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }
                try {
                    objWaitResponse.wait(50);
                } catch (InterruptedException ex) {
                }
            }
        }
        //////////////////////////////////////////////////////

            //Check Download Capacity
        return checkGraphDownloadSize(iWidth, iHeight, iColor, m_iDownloadFreeSize);
    }

    /**
     * Non-Volatile Memory Capacity Check; the base implementation never allows the download
     * @param iWidth Width
     * @param iHeight Height
     * @param iColor Color Count
     * @param iDownloadFreeSize Free Space
     * @return True Download Possible
    **/
    protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {


        // This base class always refuses the download. Only a subclass override can allow one.
        return false;
    }


    /**
     VRAM Bit Image Download
     @param iBitmapNumber Bitmap Number
     @param iStationIndex Station Index
     @param strFileName File Name
     @param iWidth Width
     @param iAlignment Alignment
     @param objImageCommandStruct Bit Image Operation Class
     @return True For Successful Image Download
     @exception JposException Occurs Upon Failure
    **/
    protected boolean setVRAMDownloadImage(int iBitmapNumber, int iStationIndex,
                                        String strFileName, int iWidth,
                                        int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException {

        //Number Of Current No Bitmap stores
        int iCurrentDownloadNo = 0;


            //If Another Processing Is Next
        if(m_objImageCommandControl.getDownloadBitmapNo() != -1){
            // While a download number is recorded, only that same number may be downloaded again.
            // Any other number returns false and leaves the state unchanged.
            if(iBitmapNumber != m_objImageCommandControl.getDownloadBitmapNo()) {
            return false;
            }
        }

        //Number Of Current No Bitmap Storage
        iCurrentDownloadNo = m_objImageCommandControl.getDownloadBitmapNo();

            //Stored Information Update and Change State
        m_objImageCommandControl.setDownloadBitmapNo(-1);



        byte[] abySettingCommand = null;
        ByteArray objArray = new ByteArray();

            //Image status check class (color, background color)
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);

            // Image structure modification
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);



            //Bit image data transmission process
        try {

            //Control code building class
            byte[] abySelectCommand = m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iStationIndex);

            //Get Bit Image Transmission Command
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth,
                                                                        iAlignment, objImageDataStruct, objImageCommandStruct);

            // An empty or null image command means there is nothing to download, so the call
            // returns false.
            if(abySettingCommand==null || abySettingCommand.length==0){
                return false;
            }

            //Transmission Command Generation
            objArray.append(abySelectCommand);
            objArray.append(abySettingCommand);
            // The sheet-select command is placed before the bitmap data, so the station is chosen
            // before the image arrives.
            abySettingCommand = objArray.getBytes();

        } catch(PrinterImageException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        }catch(IllegalParameterException ex){
            throw new JposException(ex.getErrorCode(), ex.getMessage());
        }



            //Verify Paper Feed Completion
        try {
            // Got ASB confirmation to do form Control, and confirm for completion of form execution
            if (iStationIndex == 1) {
                m_objConfirmState.setFormControlMode(6);
            }
            if (!m_bOfflineCommandExecute) {
                m_objConfirmState.confirmCondition(iStationIndex);
            }
            else {
                m_objConfirmState.confirmCondition(-1);
            }
        } catch(IllegalParameterException ex){
            throw new JposException(-1, 0, ex.getMessage() ,ex);
        } catch(PrinterStateException ex){
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

            //Verify Printer Capacity
        if(!checkVRAMDownloadSize(objImageCommandStruct.getImageWidth(),
                                   objImageCommandStruct.getImageHeight(),
                                   objImageDataStruct.getColor().length,
                                   m_objImageCommandControl.getDownloadMemorySize())) {
                        //Information of Currently Stored Bitmap when memory capacity is unavailable
                //Restoring Previous State
                if(iCurrentDownloadNo != -1) {
                    // After a failed capacity check, the number that was recorded before this call
                    // is put back. If no number was recorded (-1), the value stays -1.
                    m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
                }

            return false;
        }



            //Image Data Transmission
        try {
            // The send is bracketed by waitImmediateRequest(true/false). The catch below releases
            // the request before restoring the previous number and rethrowing.
            m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
            sendOutputCommand(abySettingCommand, true, true);
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }catch(JposException ex){
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);

            //Restoring Previous State
            if(iCurrentDownloadNo != -1){
                m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
            }

            throw ex;
        }

            //Store Bit Image Information
        try{
            // Failures while recording the bitmap are swallowed. The data has already been sent,
            // so the download number is still set and the event is still queued.
            m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
        }catch(PrinterImageException ex){
        }catch(IllegalParameterException ex){
        }




            //Bitmap Number and Station Information
        m_objImageCommandControl.setDownloadBitmapNo(iBitmapNumber);


            //Completion of Conversion
        DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),
                                110,
                                2, new Integer(0));
        // The event is queued only after a successful download. setMemoryImage queues event 110
        // with 1 instead of 2.
        queueEvent(5, objEvent);



        return true;
    }


    /**
     VRAM Download Capacity Comparison
     @param iWidth Width
     @param iHeight Height
     @param iColor Color Count
     @param iDownloadSize Download Capacity
     @return True Download Possible
     @exception JposException Occurs Upon Failure
    **/
    protected boolean checkVRAMDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadSize) throws JposException {

            //8-Dot Unit Conversion
        int iWidthBytes = (iWidth + 7) / 8;
        int iHeightBytes = (iHeight + 7)/8;
        // Both dimensions are rounded up to whole 8-dot bytes. For example, 100x50 gives 13*7 = 91
        // bytes.
        int iCommandSize = iWidthBytes* iHeightBytes;


        // A size equal to the capacity is accepted. For example, 91 bytes fits in a capacity of
        // 91.
        if (iCommandSize > iDownloadSize) {
            return false;
        } else {
            return true;
        }
    }


    /**
     Memory Bitmap Storage
     @param iBitmapNumber Bitmap Number
     @param iStationIndex Station Index
     @param strFileName File Name
     @param iWidth Width(Image Type Is Displayed)
     @param iAlignment Alignment(Image Type Is Displayed)
     @param objImageCommandStruct Bit Image Operation Class
     @return True For Successful Image Storage
     @exception JposException Occurs Upon Failure
    **/
    protected boolean setMemoryImage(int iBitmapNumber, int iStationIndex,
                                        String strFileName, int iWidth,
                                        int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException {

            //Sideway Print Image Command Structure Acquisition
        ImageCommandStruct objSidewayCommandStruct =
                    getImageCommandStruct(iStationIndex, 258, 0);


            //Image status check class (color, background color)
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);

            //Image structure modification
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);


            //Image Check and Bitmap Storage
        try{

            // When a sideway command structure exists, it is passed to both checkImage and
            // setBitmap along with the normal structure.
            if(objSidewayCommandStruct == null){
                //Check Bit Image
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth,
                                                         iAlignment, objImageDataStruct,  objImageCommandStruct);

                //Bitmap Storage
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
            }
            else{

                //Check Bit Image
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth,
                                                         iAlignment, objImageDataStruct, objImageCommandStruct, objSidewayCommandStruct);

                //Bitmap Storage
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct, objSidewayCommandStruct);
            }
        } catch (PrinterImageException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        } catch(IllegalParameterException ex){
            // Parameter errors are reported with error code -1. Image errors keep their own codes.
            throw new JposException(-1, 0, ex.getMessage() ,ex);
        }


        //Completion of Conversion
        DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),
                                110,
                                1, new Integer(0));
        queueEvent(5, objEvent);

        return true;
    }


    /**
     Bitmap Deletion Process
     @param iStationIndex Station Index
     @param iBitmapNumber Bitmap Number
     @param bSetBitmap Status Whether Set Bitmap Identification Number Is Available
     @exception JposException Occurs Upon Failure
    **/
    protected void deleteBitmap(int iStationIndex, int iBitmapNumber, boolean bSetBitmap) throws JposException {

        int iKeyCode = -1;
        int iCommandType = 0;

        try{

                //Non-Volatile Memory Bitmap Information Deletion
            if(bSetBitmap){
                if ( m_objNVControl != null ) {
                    // Nonvolatile memory is cleared only when bSetBitmap is true, an NV control
                    // exists and the bitmap has a key code other than -1.
                    if(m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber) != -1){

                            //Set Bitmap Information on Key Code
                        iKeyCode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);

                            //Delete Non-Volatile Memory Bitmap Information
                        m_objNVControl.deleteKeyCode(iKeyCode);

                            //Generate Non-Volatile Memory Bitmap Deletion Command
                        byte[] abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(iKeyCode);

                            //Send Deletion Command
                        sendOutputCommand(abyDeleteCommand, true, true);

                            //Set Current Statistics
                        countData(2007, 1);
                    }
                }
            }


                //Get Deleted Image Command Type
            iCommandType = m_aobjSetBitmap[iStationIndex].getImageCommandType(iBitmapNumber);


                //Delete Memory Bitmap Information
            m_aobjSetBitmap[iStationIndex].deleteBitmap(iBitmapNumber);


                //Bitmap Number and Station Information
            if(iCommandType == 257){
                // Command type 257 clears the download number to -1. Because of that, a later
                // setVRAMDownloadImage call accepts any bitmap number.
                m_objImageCommandControl.setStationIndex(iStationIndex);
                m_objImageCommandControl.setDownloadBitmapNo(-1);
            }

        }catch(IllegalParameterException ex){
            throw new JposException(-1, 0, ex.getMessage() , ex);
        }
    }




    /**
     * Normal Print
     * @param iStation Print Mode
     * @param strData Print Data
     * @throws JposException JposException
     */
    public synchronized void printNormal(int iStation, String strData) throws JposException {


            //Check Open, Claim, DeviceEnabled flag
        checkOpenClaimEnable();


            //Get Station Index
        int iStationIndex = getStationIndex(iStation);


            //Check Print Data
        if(strData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        //Binary Conversion for Specific Character Sets
        String strNewData = strData;

        // Character sets 254 and 254 are handled the same way: the text is turned into raw bytes
        // using m_iBinaryConversion. A conversion failure is reported as an illegal second
        // parameter.
        if(getCharacterSet() == 254 || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);

            } catch (JposException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
            }

                //Change String Encoding
            char[] achData = new char[abyData.length];
            for(int i=0;i<achData.length;i++){
                // Masking with 0xff widens each byte to a char in 0..255 without sign extension.
                // For example, byte 0xE9 (-23) becomes U+00E9, not U+FFE9.
                achData[i]  = (char)(abyData[i] & 0xff);
            }
            strNewData = new String(achData);
        }

            // End of Line Processing
        strNewData = replaceCRLF(strNewData);

            //Special Character Processing
        strNewData = replaceCharacter(strNewData) ;


            //Text Conversion by Additional Processing Module
        strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

            //Print Mode Flags
        boolean bRotatePrintMode  = false;
        boolean bTransaction = false;
        boolean bPageMode  = false;


            //90° Rotation Printing Mode
        if(     m_aobjRotatePrint[iStationIndex] != null
             && m_aobjRotatePrint[iStationIndex].isRotate90()) {
            // Rotation takes precedence. Page mode and transaction printing are considered only
            // when the station is not rotating.
            bRotatePrintMode = true;
        }

                // 90° Rotation Printing and Page Mode Printing Cannot Both Exist
        if( !bRotatePrintMode ) {
            if(     m_aobjPageMode[iStationIndex] != null
                 && m_aobjPageMode[iStationIndex].isPageMode()) {
                bPageMode = true;
            }
        }

            // 90° Rotation Printing and Transaction Print Cannot Exist Together
        if(!bRotatePrintMode){
            if(m_aobjTransactionPrint[iStationIndex] != null){
                // A transaction is assumed whenever a transaction object exists for the station.
                // No further flag is checked.
                bTransaction = true;
            }
        }


        // Page mode also takes precedence over a pending transaction.
        if(bPageMode){
                //Page モード印刷処理
            executePageModePrint(iStationIndex, strNewData);
        }
        else{
            if(!bRotatePrintMode){
                    //ﾉｰﾏﾙ印刷処理
                executeNormalPrint(iStationIndex, strNewData, bTransaction, true, false);
            }else{
                    //横向き印刷処理
                executeSidewayPrint(iStationIndex, strNewData);
            }
        }
    }




    /**
     Immediate Printing
     @param iStation Output Station
     @param strData Print Data
     @exception JposException Occurs Upon Failure
    **/
    public synchronized void printImmediate(int iStation, String strData) throws JposException {

            //Check Open, Claim, DeviceEnabled flag
        checkOpenClaimEnable();


            //Get Station Index
        int iStationIndex = getStationIndex(iStation);


            //Check Print Data
        if(strData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        //Binary Conversion for Specific Character Sets
        String strNewData = strData;

        if(getCharacterSet() == 254 || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);

            } catch (JposException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal." );
            }

                //Change String Encoding
            char[] achData = new char[abyData.length];
            for(int i=0;i<achData.length;i++){
                achData[i]  = (char)(abyData[i] & 0xff);
            }
            strNewData = new String(achData);
        }

            // End of Line Processing
        strNewData = replaceCRLF(strNewData);

            //Special Character Processing
        strNewData = replaceCharacter(strNewData) ;

            //Text Conversion by Additional Processing Module
        strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

            //Wait for Idle State
        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);

        // Immediate printing ignores rotation, page mode and transactions. The finally block
        // always releases the idle wait.
        try {
                //Immediate Printing
            executeNormalPrint(iStationIndex, strNewData, false, true, true);
        }finally {
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }
    }


    /**
     Memory Bitmap Printing
     @param iStation Output Station
     @param objData Image Data
     @param type 印刷方法
     @param width Width
     @param alignment Alignment
     @exception JposException Occurs Upon Failure
    **/
    public synchronized void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment) throws JposException {

            //Check Open, Claim, DeviceEnabled flag
        checkOpenClaimEnable();

            //Type Value Verification
        if (type < 0 || type > 3) {
            // Type 0 passes this range check but is rejected by checkImageType. Only types 1 to 3
            // get through.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file format is illegal.");
        }

            //Image Type and Data Existence Confirmation
        if(!checkImageType(objData, type)){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file format is illegal.");
        }



            //Get Station Index
        int iStationIndex = getStationIndex(iStation);
        // getStationIndex validates the station first. After that, station value 1 is refused for
        // memory bitmaps.
        if(iStation == 1){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,  "\"station\" parameter is illegal.");
        }


            //Verify present printing capabilities
        if(!getCapBitmap(iStationIndex)){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,  "There is no function.");
        }


            //Check Printing Capabilities During Page Mode
        if(     (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode())
              &&!checkPageModePrintBitmap(iStationIndex)){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,  "There is no function.");
        }


            //Parameter verification
        int iWidthDots      = width;
        int iAlignmentDots = alignment;
        checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);


            //Change Bitmap Unit
               //Current Set Unit Acquisition
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
               //Determine Unit Conversion DPI
        int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);
        if (m_aobjRotatePrint[iStationIndex] != null
            && m_aobjRotatePrint[iStationIndex].isRotate90()
            && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
            // When bitmaps are rotated 90 degrees, the width runs along the Y axis, so the Y DPI
            // is used.
            iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
        }

            //サイド印刷時、DPIが異なる場合あり
        boolean bPageMode = false;
        if(     m_aobjPageMode[iStationIndex] != null
             && m_aobjPageMode[iStationIndex].isPageMode()) {

            bPageMode = true;


            int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
            // In page mode, print directions 2 and 4 also use the Y DPI.
            if(iDirection == 4 || iDirection == 2) {
                iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
            }
        }


            //Change Setting Unit to Dot Unit
        if(iCurrentMapMode != 1){
            // Map mode 1 needs no conversion. Values of zero or below are passed on unconverted.
            if(iWidthDots > 0){
                 iWidthDots       = UnitConversion.convertMapToDot(width, iCurrentMapMode, iXDPI);
            }
            if(iAlignmentDots > 0){
                iAlignmentDots = UnitConversion.convertMapToDot(alignment, iCurrentMapMode, iXDPI);
            }
        }

            //DPI 間に差がある場合の対策
        if(iCurrentMapMode != 1 && iWidthDots > 0){
            // The width is converted again here, always with the X DPI. This replaces the
            // direction-based DPI chosen above. The alignment keeps the DPI chosen above.
            iWidthDots   = UnitConversion.convertMapToDot(width, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
        }


            //Page モード印刷処理
        if(bPageMode){
                //Page モード印刷処理
            executePageModePrintMemoryBitmap(iStationIndex, objData, iWidthDots, iAlignmentDots);
        }
        else{
                //Rotate Print 情報
            int iRotateMode = 1;
            boolean bRotatePrintMode = false;
            boolean bTransaction     = false;
            if(     m_aobjRotatePrint[iStationIndex] != null
                 && m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) {
                // The rotate mode defaults to 1. It is taken from the rotate object only when
                // bitmap rotation is on, and checkRotatePrint may still change it.
                iRotateMode =   m_aobjRotatePrint[iStationIndex].getMode();
                if( m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    bRotatePrintMode = true;
                }
            }
                //Check Rotation Print Mode
            iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

                //Transaction Print 情報
            if(!bRotatePrintMode){
                if(m_aobjTransactionPrint[iStationIndex] != null){
                    bTransaction = true;
                }
            }

                //印刷データ設定
            ImageControlFactory objImageControlFactory = new ImageControlFactory();
            BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

            // The bitmap command is built before the branch. The sideway path uses objPrintBitmap,
            // which was prepared by this call.
            byte[] abyData = getPrintBitmapCommand(iStationIndex, type, null, objData, iWidthDots, iAlignmentDots,
                    objPrintBitmap, iRotateMode);


                //90° Right Rotation Print Process
            if(bRotatePrintMode) {
                    //90° Right Rotation Print Process
                printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
            }
            else{
                    // Normal Bit Image Printing Process
                try {
                        //通常ﾋﾞｯﾄｲﾒｰｼﾞ印刷
                    printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);

                        //トランザクションプリントでない場合
                    if(!bTransaction){
                            //印刷ﾃﾞｰﾀ印刷行設定
                        setPrintedData(m_objPrintStruct);
                    }
                        //トランザクションプリントの場合
                    else{
                            //印刷ﾃﾞｰﾀ印刷行設定
                        m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                    }

                }
                catch(JposException ex){
                    throw ex;
                }
                finally{
                    // The print statistics structure is cleared whether printing succeeds or
                    // throws.
                    m_objPrintStruct = null;
                }
            }
        }
    }

    /**
     * Function for Determining Bitmap Image Type
     * @param objData Image Data (Bitmap)
     * @param type Image Type
     * @return Result
     */
    public  boolean checkImageType(byte[] objData, int type) {
        boolean result = true;

        // Null data is never a valid image, whatever the type.
        if(objData == null){
            result = false;
        }
        else{
            switch(type) {
                case 1:
                case 2:
                case 3:
                    break;

                default:
                    result = false;
            }
        }
        return result;
    }

}
