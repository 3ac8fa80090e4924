package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.NVImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService
        implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener,
                   StateListener, POSPrinterService114,
                   BaseNotifyFirmProcess, BaseFirmEventListener
{
    // member to use setup data
    /** static descriptor information */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
    /** port initialization struct */
    protected PortInitStruct m_objPortInitStruct = null;
    /** port instance */
    protected BasePortControl m_objPort = null;
    /** instance for reading setting-up data */
    protected BasePrinterSetting m_objDeviceSetting = null;
    /** instance confirming the state */
    protected BasePrinterState m_objConfirmState = null;
    /** instance making a printer command
     *  index [0]:station RECEIPT  [1]:station SLIP  [2]:station JOURNAL */
    protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};
    /** instance to save model difference */
    protected DeviceCapabilityStruct m_objCapStruct = null;
    /** instance analyzing printer status */
    protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
    /** instance for data output */
    protected BaseOutputToPrinter m_objOutputToPrinter = null;
    /** instance for asynchronous control */
    protected AsyncDataQueue m_objDataQueue = null;
    /** instance for asynchronous data output */
    protected AsyncThread m_objAsyncThread = null;
    /** instance for printer initialization */
    protected BasePrinterInitialization m_objPrinterInit = null;
    /** instance to convert exception class */
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
    /** instance for NVImage(NVRAM) control */
    protected NVImageControl m_objNVControl = null;
    /** ImageDataInfo instance.
     *  index [0]:station RECEIPT  [1]:station SLIP  [2]:station JOURNAL */
    protected ImageDataStruct[] m_aobjImageDataStruct = {null, null, null};
    /** ImageCommandInfo control instance. */
    protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();
    /** instance to create image-related instances */
    protected ImageControlFactory m_objImageControlFactory = null;
    /** instance making printer command by bit map to set
     *  index [0]:station RECEIPT  [1]:station SLIP  [2]:station JOURNAL */
    protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};
    
    /** initialize command */
    protected byte[] m_abyInitializeCommand = null;
    /** error counter in claim process */
    protected int m_iClaimErrorCount = 0;
    /** YN flag controlling statistics */
    protected boolean m_bXmlSupportStats = false;
    /** Interval to execute polling during printer initialization (ms) */
    protected int m_iXmlInitThreadTime = 1000;
    /** Wait time to receive response as a result of printer initialization (ms) */
    protected int m_iXmlInitializeResponseTimeout = 1000;
    /** switch value to set in the memory switch in initialization */
    protected int m_iXmlMemorySwitch = 0;
    /** priority execution maximum that asynchronous output supports */
    protected int m_iXmlAsyncProcessingSize = 2;
    /** Setting value of two-color printing */
    protected boolean m_bXmlTwoColor = false;
    /** Setting value of the second color in two-color standards */
    protected int m_rgbXmlCustom1Color = 0;
    /** Halftone setting at image printing */
    protected int m_iXmlHalftone = 0;
    /** YN flag controlling the use of the NVRAM at image printing */
    protected boolean m_bXmlUsedNVRAM = false;
    /** reduction level of the ImageNV */
    protected int m_iXmlNVRAMLevel = 1;
    /** YN flag controlling the slip condition setting when cancelling (power off, offlineing)
        whether or not executing the reverse jam removing command */
    protected boolean m_bXmlSlpReverseEject = false;
    /** time-out time of the internal writing of the printing class */
    protected long m_lXmlTransmitTimeout = 30000;
    /** Printer Buffer Size */
    protected int m_iXmlOutputBufferSize = 62;
    /** Image Maximum Display Size */
    protected int m_iXmlDisplayMaxImageSize = -1;
    
    /** The name of the output class. */
    protected String m_strXmlOutputClass = null;
    /** The name of the asynchronous thread class. */
    protected String m_strXmlAsyncThreadClass = null;
    /** The name of the statistics class. */
    protected String m_strXmlStatisticsClass = null;
    /** The assembly string of statistics class. */
    protected String m_strXmlStatisticsClassAssem = null;
    
    /** Initialization flag */
    protected boolean m_bInitialized = false;
    /** USB-serial compatible flag.
      * When set, power status 4 is treated as 3 in the power check. */
    protected boolean m_bUSBSerialCompatible = false;
    /** flag to check that it is not writing but a offline command has sent */
    protected boolean m_bOfflineCommandExecute = false;
    /** YN flag controlling the printing of comprehensive interface*/
    protected boolean m_bXmlMultiInterfacePrinting = false;
    /**  compatible mode flag
     *  (the printer is initialized in initializePrinter instead of on enable). */
    protected boolean m_bCompatibleMode = false;
    
    /** printer condition cap. */
    protected PrinterStateCapStruct m_objPrinterStateCapStruct = null;
    
    /**
     *  Initialize the printer.
     *
     *  @throws JposException
     *      UninitializedException
     *      OtherUnavailableException
     *      IllegalParameterException
     */
    protected void initializePrinter() throws JposException {
        // setInitInformation always runs. The printer is initialized here only in compatible mode;
        // otherwise initializeOnEnable does it. The listener is added only after initialization
        // and completeInitialize both succeed.
        try {
            // configure the static setting in the printer.
            setInitInformation();
            
            // execute initialization each
            if (m_bCompatibleMode) {
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
                m_objPrinterInit.startInitialization();
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);

                // other processes when initialization ends
                completeInitialize();
                
                // addListener
                m_objPrinterInit.addPrinterInitializeListener(this);
            }
        }
        catch (JposException ex) {
            // Pairs with the " - in" trace when startInitialization or completeInitialize throws.
            TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
            
            // Counted on every failed initialization. initializeStatistics reports this count
            // under 1012 and then resets it.
            m_iClaimErrorCount++;
            // confirm the current printer condition.
            try {
                m_objConfirmState.confirmCondition(-1);
            }
            catch (IllegalParameterException iex) {
                throw new JposException(-1, iex.getMessage(), iex);
            }
            catch (PrinterStateException psx) {
                // Error codes -2 and 2004 from the condition check are tolerated, and processing
                // goes on to the ASB check. Any other code replaces the original exception.
                if (psx.getErrorCode() != -2 &&
                    psx.getErrorCode() != 2004) {
                    throw m_objUPOSExceptionCreator.createJposException(psx, false);
                }
            }
            
            // get the last asb in the initialization
            int iLastASB = m_objPrinterInit.getLastASB();
            // The ASB check is skipped when getLastASB returns Integer.MIN_VALUE. If the check
            // passes, the original exception is still thrown below, so this block can only change
            // which exception is thrown.
            if (iLastASB != Integer.MIN_VALUE) {
                try {
                    m_objConfirmState.checkDetailsOfASB(iLastASB, -1);
                }
                catch (PrinterStateException psx) {
                    // when an offline command has been sent and the asb error is 201, throw the original exception.
                    if (m_bOfflineCommandExecute && psx.getErrorCode() == 201) {
                        throw ex;
                    }
                    throw m_objUPOSExceptionCreator.createJposException(psx, false);
                }
            }
            
            // printer initialize failed.
            throw ex;
        }
        
        // Reached only after a successful initialization; a failure above always leaves by a
        // throw.
        try {
            if (m_bCompatibleMode) {
                // get the cap struct to confirm the condition from the get cap instance.
                PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
                // back up condition cap
                if (m_bXmlMultiInterfacePrinting) {
                    // For multi-interface printing, a clone() is kept as the backup before the
                    // struct is handed to the state checker.
                    m_objPrinterStateCapStruct = (PrinterStateCapStruct)objCapStruct.clone();
                }
                
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                m_objConfirmState.setPrinterCapStruct(objCapStruct);
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            }
        }
        catch (IllegalParameterException iex) {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            throw new JposException(-1, iex.getMessage(), iex);
        }
    }
    
    /**
     * Set the data to enable in the printer initialization at the time.
     */
    protected void setInitInformation() {
        // configure the timeout information in the instance.
        m_objPrinterInit.setInitializeTimeout(m_iXmlInitializeResponseTimeout);
        // Both values default to 1000 ms.
        m_objPrinterInit.setInitializeThreadTime(m_iXmlInitThreadTime);
        // configure the information about the detail function in the initialization.
        m_objPrinterInit.checkDetailInformation(m_bXmlSupportStats);
        
        // if NVImage use
        if (m_bXmlUsedNVRAM) {
            // NV image settings are passed only when NVRAM is used. deleteInitInformation clears
            // them with "" and 0.
            m_objPrinterInit.setNVImageSetting(m_strLogicalName, m_iXmlNVRAMLevel);
        }
        
        // memory switch, buffer size, display max image size
        m_objPrinterInit.setDeviceSetting(7, new Integer(m_iXmlMemorySwitch));
        // Setting keys 7, 13 and 14 carry the memory switch, buffer size and display max image
        // size from the XML settings (defaults 0, 62 and -1).
        m_objPrinterInit.setDeviceSetting(13, new Integer(m_iXmlOutputBufferSize));
        m_objPrinterInit.setDeviceSetting(14, new Integer(m_iXmlDisplayMaxImageSize));
        
        // collect the commands to send at initialization
        ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
        // Send order is the initialize command, then the image downloads, then the slip
        // reverse-eject setting. A write on ByteArrayOutputStream does not fail, so the empty
        // catch only satisfies the declared IOException.
        try {
            // initialization command
            if (m_abyInitializeCommand != null) {
                objOutStream.write(m_abyInitializeCommand);
            }
            // download the image data
            objOutStream.write(getDownloadImageData());
            // slip reverse when cancelling
            if (getCapPresent(1) == true) {
                // The slip reverse-eject command is added only when station 1 is present, so
                // command setter [1] must exist in that case.
                byte[] abyCommand = m_aobjCommandSetter[1].getCommandSlipReverseEject(m_bXmlSlpReverseEject);
                objOutStream.write(abyCommand);
            }
        }
        catch (IOException ioe) {
        }
        m_objPrinterInit.setPrinterSetting(objOutStream.toByteArray());
        
        // A transmit image size from the device setting is used once and then cleared. Without a
        // device setting the size falls back to 128, passed with the flag true.
        if (m_objDeviceSetting != null) {
            // image send buffer size
            m_objPrinterInit.setNullDataSize(m_objDeviceSetting.getTransmitImageSize(), false);
            // clear transmit image size
            m_objDeviceSetting.clearTransmitImageSize();
        }
        else {
            // default null data size
            m_objPrinterInit.setNullDataSize(128, true);
        }
    }
    
    /**
     * The byte array to be downloaded is obtained.
     * (Image)
     * 
     * @return 
     *    The byte array to be downloaded is returned.
     */
    protected byte[] getDownloadImageData() {
        // For each station that has a SetBitmap instance, image numbers 1 to 20 are scanned. Only
        // command types 257, 289 and 290 are kept, each preceded by that station's select command.
        // Example: images 2 and 5 qualify on station 0, giving select, setting(2), select,
        // setting(5). The result is empty when nothing qualifies.
        ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
        
        // Checks up to three stations.
        for (int i = 0; i < m_aobjSetBitmap.length; i++) {
            if (m_aobjSetBitmap[i] != null) {
                // Obtains the command to choose the configuration paper.
                byte[] abySelectCommand = m_aobjCommandSetter[i].getCommandSelectSettingSheet(i);
                int iCommandType = 0;
                for (int j = 1; j <= 20; j++) {
                    // An exception for one image number only skips that number; the scan continues
                    // with the next.
                    try {
                        iCommandType = m_aobjSetBitmap[i].getImageCommandType(j);
                        // Only these processing types are downloaded.
                        if (iCommandType == 257 ||
                            iCommandType == 289 ||
                            iCommandType == 290) {
                            // Adds the configuration command choice.
                            objOutStream.write(abySelectCommand);
                            // Adds the setup command
                            objOutStream.write(m_aobjSetBitmap[i].getSettingCommand(j));
                        }
                    }
                    catch (Exception ex) {
                        // Since the command for the image number cannot be obtained,
                        // a message is not output.
                    }
                }
            }
        }
        
        // Returns the command data.
        return objOutStream.toByteArray();
    }
    
    /**
     * Delete the setting data in the printer control.
     */
    protected void deleteInitInformation() {
        // if the instance is created
        if (m_objPrinterInit != null) {
            // clear nv setting
            m_objPrinterInit.setNVImageSetting("", 0);
            // clear printer setting commands
            m_objPrinterInit.setPrinterSetting(new byte[0]);
            // clear device settings
            Integer iSetting = new Integer(-1);
            // Device setting keys 6, 1, 2 and 3 are reset to -1.
            m_objPrinterInit.setDeviceSetting(0x06, iSetting);
            m_objPrinterInit.setDeviceSetting(0x01, iSetting);
            m_objPrinterInit.setDeviceSetting(0x02, iSetting);
            m_objPrinterInit.setDeviceSetting(0x03, iSetting);
        }
    }
    
    /**
     * Create the instance required for data transmission.
     *
     * @throws JposException 
     *      OtherUnavailableException
     *      UninitializedException
     *      IllegalParameterException
     */
    protected void createOutputInstance() throws JposException {
        // execute up to when the instance is created for the first time.
        try {
            // Runs only when no async thread exists yet. Once created, output, queue and thread
            // are all left as they are on later calls.
            if (m_objAsyncThread == null) {
                // create OutputToPrinter instance
                m_objOutputToPrinter = (BaseOutputToPrinter)Class.forName(m_strXmlOutputClass).newInstance();
                if (m_objOutputToPrinter == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                // other information configuration
                m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() & 0x4000) == 0x4000);
                // open with the port and the response analyzer.
                m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
                // set the exception creator.
                m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
                
                // create AsyncDataQueue instance
                m_objDataQueue = new AsyncDataQueue();
                if (m_objDataQueue == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                // configure the execution priority control.
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
                m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
                
                // create AsyncThread instance
                m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
                if (m_objAsyncThread == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                // The thread is handed the opened output, this service, the event source cast to
                // POSPrinter, and the queue. The event source must therefore be a POSPrinter.
                m_objAsyncThread.setInstance(m_objOutputToPrinter, this, (POSPrinter)getEventSource(), m_objDataQueue);
                // Started and then immediately suspended, so the thread is left suspended when
                // this method returns.
                m_objAsyncThread.start();
                // wait starting
                m_objAsyncThread.suspendThread();
            }
        }
        catch (Exception ex) {
            // Any failure, including a missing class or a wrong class type from the configured
            // names, is wrapped with code -1 and the cause kept.
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }
    
    /**
     * Delete the instance controlling data transmission.
     */
    protected void deleteOutputInstance() {
        // Order matters: the queue is cleared first so no queued data is left for the thread, then
        // the thread is stopped, and only then is the output closed that the thread was given in
        // setInstance.
        if (m_objDataQueue != null) {
            // delete the data queue
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
            m_objDataQueue.clearData();
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            m_objDataQueue = null;
        }
        // delete the thread
        if (m_objAsyncThread != null) {
            // wait until the state becomes idle or the timeout passes
            Object objWait = new Object();
            long lStartTime = System.currentTimeMillis();
            synchronized (objWait) {
                // Waits at most twice the transmit timeout for the state to reach 2, polling every
                // 25 ms. With the default 30000 ms this is up to 60000 ms. If the state never
                // reaches 2, the thread is stopped anyway once the time has passed. An interrupt
                // is swallowed and the loop keeps waiting.
                while ((lStartTime + (m_lXmlTransmitTimeout * 2) >= System.currentTimeMillis()) &&
                        (m_objProperties.getState() != 2)) {
                    try {
                        // wait() is only legal while holding the monitor of objWait, hence the
                        // synchronized block. Nothing ever notifies this private object, so each
                        // call is a plain 25 ms pause.
                        objWait.wait(25);
                    }
                    catch (InterruptedException ie) {
                    }
                }
            }
            
            m_objAsyncThread.stopThread();
            m_objAsyncThread = null;
        }
        // delete an instance of data transmission
        if (m_objOutputToPrinter != null) {
            m_objOutputToPrinter.close();
            m_objOutputToPrinter = null;
        }
        // Runs even when none of the instances existed.
        clearWritingData(true);
    }
    
    /**
     * Create the instance related with the image.
     * 
     * @throws JposException 
     *      IllegalParameterException
     */
    protected void initializeImageSetting() throws JposException {
        // create ImageControlFactory instance.
        m_objImageControlFactory = new ImageControlFactory();
        // create image instance.
        createSetBitmapInstance();
        // create image status.
        createImageDataStruct();
        // NVRAM information creation
        if (m_bXmlUsedNVRAM) {
            // The NV control is looked up by logical name and NVRAM level.
            m_objNVControl = NVImage.getInstance(m_strLogicalName, m_iXmlNVRAMLevel);
        }
        // create instance related to the image command
        createImageCommandStruct();
    }
    
    /**
     * Create the instance to create the image controlling data.<br>
     * 
     * Created for the station indexes 0 and 1 that support bitmaps.
     * 
     * @throws JposException 
     *      IllegalParameterException
     */
    protected void createSetBitmapInstance() throws JposException {
        // Only stations 0 and 1 get a SetBitmap, so station 2 is never part of the image download.
        // Existing instances are kept.
        if (getCapBitmap(0) == true &&
            m_aobjSetBitmap[0] == null) {
            m_aobjSetBitmap[0] =
                m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
        }
        if (getCapBitmap(1) == true &&
            m_aobjSetBitmap[1] == null) {
            m_aobjSetBitmap[1] =
                m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
        }
    }

    /**
     * Delete the instance to create the image controlling data.
     */
    protected void deleteSetBitmapInstance() {
        // Also drops the NV control, since NV use is tied to the image setup.
        int iLoopSize = m_aobjSetBitmap.length;
        // delete setting information
        for (int i = 0; i < iLoopSize; i++) {
            m_aobjSetBitmap[i] = null;
        }
        if (m_objNVControl != null) {
            m_objNVControl = null;
        }
    }
    
    /**
     * Create a data struct to control the image.
     */
    protected void createImageDataStruct() {
        // Existing structs are reused, but all settings are re-applied on each call. Two-color
        // applies only to station 0; station 1 is always monochrome.
        int iStationIndex = 0;
        int iDpiX = 1;
        int iDpiY = 1;
        
        // for receipt
        if (getCapBitmap(0) == true) {
            // RECEIPT index
            iStationIndex = 0;
            // if already created should use existed struct.
            if (m_aobjImageDataStruct[iStationIndex] == null) {
                // image data transmission struct of RECEIPT
                m_aobjImageDataStruct[iStationIndex] =
                                new ImageDataStruct(getLineWidth(iStationIndex, false));
            }
            // setting transmission data (Halftone, bithmap, expansion)
            m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
            // DMA adjusting is always off for both stations.
            m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
            // setting device information
            m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));
            if (m_bXmlTwoColor == false) {
                // setting color information (monochrome)
                m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0x00});
            }
            else {
                // setting two-color information
                m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0x00, m_rgbXmlCustom1Color});
            }
            // setting expansion ratio
            iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
            iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
            if (iDpiX != iDpiY) {
                // Ratio is Y over X and is set only when they differ. The float cast avoids
                // integer division: X=360, Y=180 gives 0.5, whereas int division would give 0.
                m_aobjImageDataStruct[iStationIndex].setDPIRatio(iDpiY / (float)iDpiX);
            }
        }
        // for slip
        if (getCapBitmap(1) == true) {
            // SLIP index
            iStationIndex = 1;
            // if already created should use existed struct.
            if (m_aobjImageDataStruct[iStationIndex] == null) {
                // image data transmission struct of SLIP
                m_aobjImageDataStruct[iStationIndex] =
                                new ImageDataStruct(getLineWidth(iStationIndex, false));
            }
            // setting transmission data (Halftone, bithmap, expansion)
            m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
            m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
            // setting device information
            m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));
            // setting color information (monochrome)
            m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0x00});
            // setting expansion ratio
            iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
            iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
            if (iDpiX != iDpiY) {
                m_aobjImageDataStruct[iStationIndex].setDPIRatio(iDpiY / (float)iDpiX);
            }
        }
    }
    
    /**
     * Delete the data structs to control the image.
     */
    protected void deleteImageDataStruct() {
        int iLoopSize = m_aobjImageDataStruct.length;
        
        // delete setting information
        for (int i = 0; i < iLoopSize; i++) {
            m_aobjImageDataStruct[i] = null;
        }
    }
    
    /**
     * Create an instance related to the image.
     */
    protected abstract void createImageCommandStruct();
    
    /**
     * Delete an instance related to the image.
     */
    protected void deleteImageCommandStruct() {
        // erase each processing
        m_objImageCommandControl.setStationIndex(0);
        // The control acts on the currently selected station, so the index must be set before
        // clearing each station's info.
        m_objImageCommandControl.setImageCommandInfo(null);
        
        m_objImageCommandControl.setStationIndex(1);
        m_objImageCommandControl.setImageCommandInfo(null);
        
        // The field is left null, so a second call would throw NullPointerException at
        // setStationIndex unless a new instance is assigned.
        m_objImageCommandControl = null;
    }
    
    /**
     * Create the instance related with the barcode.
     * 
     * @throws JposException 
     *      IllegalParameterException
     */
    protected void initializeBarCodeSetting() throws JposException {
        // create TypeBarInstance
        setBarCodeList();
    }

    /**
     * 
     * Create an instance related to the barcode.
     *
     */
    protected abstract void setBarCodeList();
    
    /**
     * Configure statistics control.<br>
     * 
     * It enables sending when using the statistics.
     */
    protected void initializeStatistics() {
        // Statistics instances are created only when statistics are supported. The claim error
        // count is reset either way.
        if (m_bXmlSupportStats == true) {
            createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
                            m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(),
                            m_objPortInitStruct.getPortType());
            createStatisticsInstance(m_objPort);
            // Claim error
            countData(1012, m_iClaimErrorCount);
        }
        m_iClaimErrorCount = 0;
    }

    /**
     * Save statistics data, and delete the statistics instance.
     */
    protected void deleteStatistics() {
        // Data is saved before the instance is deleted; the reverse order would lose it.
        saveStatisticsData(true);
        deleteStatisticsInstance();
    }
    
    /**
     * If enabling may be done by any means, and the printer model is checked to be connected
     * before enabling.
     * 
     * @param bEnabled The given argument of setDeviceEnabled.
     * @throws JposException 
     *      OtherUnavailableException
     *      UninitializedException
     */
    public synchronized void setDeviceEnabled(boolean bEnabled)
            throws JposException
    {
        // checks up to claim.
        checkOpenClaim();

        // If it is the same as a current status, the processing is complete at this point.
        if(bEnabled == m_objProperties.getDeviceEnabled()) {
            // The claim check runs first, so an unclaimed device still throws even when the state
            // would not change.
            return;
        }

        // When enabling.
        if(bEnabled) {
            // Initializes when it enables (initializes the printer).
            initializeOnEnable();

            // Updates the information of a device.
            m_objProperties.setDeviceEnabled(bEnabled);

            // enables the device.
            enableDevice();
        }
        // When disabling.
        else{
            // Updates the information of a device.
            m_objProperties.setDeviceEnabled(bEnabled);

            // When disabling, the property is cleared before the device is disabled. When
            // enabling, initializeOnEnable runs before the property is set, so a failed
            // initialization leaves DeviceEnabled false.
            disableDevice();
        }
    }
    
    /**
     *  When enabling, it initializes.
     * 
     *  When power condition is off, it will be abnormal.
     * 
     *  @throws JposException
     *      OtherUnavailableException
     *      UninitializedException
     *      IllegalParameterException
     */
    protected void initializeOnEnable() throws JposException {
        // does not act to initialization each.
        if (m_bCompatibleMode) {
            // In compatible mode initializePrinter already ran the initialization, so nothing is
            // done on enable.
            return;
        }
        
        // when initialized.
        if (m_bInitialized == true) {
            // power condition check.
            checkPrinterPowerOff();
        }
        // when not initialized.
        else {
            // If synchronous initialization fails, a power-off printer stops enabling here with an
            // exception. Otherwise initialization is retried asynchronously. The listener is added
            // in both cases.
            try {
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
                m_objPrinterInit.startInitialization();
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
                
                // other processes when initialization each ends
                completeInitialize();
            }
            catch (JposException ex) {
                // check the power condition
                checkPrinterPowerOff();
                // if error occurs, will change to asynchronous processing.
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
                m_objPrinterInit.startAsyncInitialization(this);
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
            }
            
            // addListener
            m_objPrinterInit.addPrinterInitializeListener(this);
        }
    }
    
    /**
     * Determine that the power switch of the printer is not off.
     * 
     * @throws JposException    When power is off of the printer.
     */
    protected void checkPrinterPowerOff() throws JposException {
        try {
            // get the power condition.
            int power_check = m_objPort.getPowerStatus();
            // In USB-serial compatible mode status 4 is mapped to 3, so the power-off check below
            // can never fire for it.
            if(m_bUSBSerialCompatible == true && power_check == 4){
                power_check = 3;
            }
            // power off.
            if (power_check == 4) {
                throw new PrinterStateException(2002,
                                                "The power supply of the device is off.");
            }
        }
        // if the power is off, there is no response at the time of enpc. check state and throw exception.
        catch(CommControlException cce) {
            // A CommControlException becomes a power-off error only while the service is not
            // enabled and the message matches this exact text. In every other case it is swallowed
            // and the method returns normally.
            try {
                if (super.getDeviceEnabled() == false) {
                    // compatible check message "Enpc response was incorrect."
                    if (cce.getMessage().equals("Enpc response was incorrect.")) {
                        throw new PrinterStateException(2002,
                                                        "The power supply of the device is off.");
                    }
                }
            }
            catch(PrinterStateException ex) {
                // when occur PrinterStateException, createJposException.
                throw m_objUPOSExceptionCreator.createJposException(ex, false);
            }
        }
        catch(PrinterStateException ex) {
            // when occur PrinterStateException, createJposException.
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }
    }
    
    /**
     * Return this instance of event type.<br>
     * 
     * Default information is 0x98.
     * 
     * @return Event type
     */
    protected int notifyEventType() {
        // initialize eventtype
        int iNotifyType = 0x98;

        // power notification
        int iCartridgeNotify = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();
        // Base 0x98 always sets bits 0x08, 0x10 and 0x80. Example: power notify on and station 1
        // present, nothing else: 0x98 | 0x01 | 0x20 = 0xB9.
        if (1 == m_objProperties.getPowerNotify()) {
            iNotifyType |= 0x01;
        }
        // cartridge notify is enabled
        if (iCartridgeNotify == 1) {
            iNotifyType |= 0x02;
        }
        // firmware function 0x2000000
        if ((m_objPrinterInit.getOtherFunction() & 0x2000000) ==
                0x2000000) {
            iNotifyType |= 0x04;
        }

        // does it have the index 1 station?
        if (getCapPresent(1) == true) {
            iNotifyType |= 0x20;
        }
        // firmware function 0x40
        if((m_objPrinterInit.getOtherFunction() & 0x40) ==
                                                 0x40) {
            // Firmware bits 0x40 and 0x100 are passed through to the same bit positions; 0x2000000
            // maps to 0x04.
            iNotifyType |= 0x40;
        }
        // firmware function 0x100
        if((m_objPrinterInit.getOtherFunction() & 0x100) ==
                0x100) {
            iNotifyType |= 0x100;
        }

        return iNotifyType;
    }
}
