/*
 * Implements a JavaPOS check scanner service. It reads settings and helper class names from the
 * configuration entry and a device XML file, then creates a port, a printer state object, printer
 * initialization and response objects, an image converter and a scanning control. Insertion,
 * scanning and removal are tracked through a numeric check-select state that the state object
 * holds and this class polls. endInsertion starts a scan and then blocks on m_objScanning until
 * scanComplete or scanError clears m_bScanning. Converted images are queued in m_vImageDataQueue
 * and delivered by fireDataEvent. Several paths branch on whether
 * CommonProperties.getUposVersion() returns "false" or "true": with "false", initialization
 * finishes asynchronously in notifyInitComplete; with "true", it runs during claim.
 */
package jp.co.calvanor.upos.check;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.PortControlFactory;
import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.BaseGetConfirmState;
import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.CommonService;
import jp.co.calvanor.upos.check.image.ContrastConfigStruct;
import jp.co.calvanor.upos.check.image.ImageComponentFactory;
import jp.co.calvanor.upos.check.image.ImageConfigStruct;
import jp.co.calvanor.upos.check.image.ImageDataStruct;
import jp.co.calvanor.upos.check.image.ImageException;
import jp.co.calvanor.upos.check.image.ScanImageConverter;
import jp.co.calvanor.upos.check.image.SharpnessConfigStruct;
import jp.co.calvanor.upos.check.image.TrimConfigStruct;
import jp.co.calvanor.upos.check.scan.BaseScanningControl;
import jp.co.calvanor.upos.check.scan.ScanCapStruct;
import jp.co.calvanor.upos.check.scan.ScanCompleteEvent;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanErrorEvent;
import jp.co.calvanor.upos.check.scan.ScanException;
import jp.co.calvanor.upos.check.scan.ScanImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanListener;
import jp.co.calvanor.upos.check.scan.ScanSettingStruct;
import jp.co.calvanor.upos.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.pntr.state.BaseCheckState;
import jp.co.calvanor.upos.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.pntr.state.StateEvent;
import jp.co.calvanor.upos.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.CommHelper;
import jp.co.calvanor.uposcommon.util.UPOSEntryException;
import jp.co.calvanor.uposcommon.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.CheckScannerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.CheckScannerService111;
import jpos.services.EventCallbacks;

/**
 * The base class of check scanner service object
 */
public class CommonCheckScannerService extends CommonService
                 implements CheckScannerService111,
                            PrinterResponseListener, StateListener,
                            PrinterInitializeListener,
                            ScanListener,
                            BaseGetConfirmState {

    /*******************************************************************************************************************
     *      Property
     *******************************************************************************************************************/
    /** Completion flag of initialization */
    protected boolean                   m_bInitialized              = false;

    /** During device enabled flag */
    protected boolean                   m_bDuringDeviceEnabled      = false;

    /** Imformation of port */
    protected PortInitStruct            m_objPortStruct             = null;

    /** Port control */
    protected BasePortControl           m_objPort                   = null;

    /** Printer response analyzing instance */
    protected BasePrinterResponseAnalyzer   m_objPrinterResponse    = null;

    /** Printer unit initializing instance */
    protected BasePrinterInitialization m_objPrinterInit            = null;

    /** UPOS Exception creation instance */
    protected BaseUPOSExceptionCreator  m_objExceptionCreator       = null;

    /** Printer initialization count */
    protected int                       m_iPrinterInitializeCount   = 0;

    /** Initialization response timeout */
    protected int                       m_iPrinterInitializeTimeout = 1000;

    /** Initialization interval */
    protected int                       m_iPrinterInitializeInterval= 25;

    /** Printer memory switch */
    protected int                       m_iPrinterMemorySwitch      = 0;

    /** Printer state check instance */
    protected BaseCheckState            m_objCheckState             = null;

    /** Class name of printer response analyze */
    protected String                    m_strAnalyzerClassName      = null;

    /** Assembly name of printer response analyze */
    protected String                    m_strAnalyzerAssemblyName   = null;

    /** Class name of printer unit initialize */
    protected String                    m_strInitClassName          = null;

    /** Assembly name of printer unit initialize */
    protected String                    m_strInitAssemblyName       = null;

    /** Service name */
    protected String                    m_strDeviceName             = null;

    /** Class name of printer statistics */
    protected String                    m_strStatisticsClassName    = null;

    /** Assembly name of printer statistics */
    protected String                    m_strStatisticsAssemblyName = null;

    /** Class name of UPOS exception creator */
    protected String                    m_strExceptionClassName     = null;

    /** Assembly name of UPOS exception creator */
    protected String                    m_strExceptionAssemblyName  = null;

    /** Service function support statistics flag */
    protected boolean                   m_bSupportStatistics        = false;

    /** Claim error count */
    protected int                       m_iClaimErrorCount          = 0;

    /** Scan control instance */
    protected BaseScanningControl       m_objScanControl            = null;

    /** Image converter */
    protected ScanImageConverter        m_objImageConverter         = null;

    /** Image data process component factory */
    protected ImageComponentFactory     m_objImageComponentFactory  = null;

    /** Scan control class name */
    protected String                    m_strScanClassName          = null;

    /** Scan control assembly name */
    protected String                    m_strScanAssemblyName       = null;

    /** Image converter class name */
    protected String                    m_strImageClassName         = null;

    /** Image converter assembly name */
    protected String                    m_strImageAssemblyName      = null;

    /** Image data process component factory class name */
    protected String                    m_strComponentClassName     = null;

    /** Image data process component factory assembly name */
    protected String                    m_strComponentAssemblyName  = null;

    /** Port open flag */
    protected boolean                   m_bPortOpen                 = false;

    /** Image data queue */
    protected Vector                    m_vImageDataQueue           = null;

    /** Object for thread synchronization */
    protected Object                    m_objScanning               = null;

    /** Under scan flag */
    protected boolean                   m_bScanning                 = false;

    /** Scan error */
    protected int                       m_iScanError                = 0;

    /** Crop area container instance */
    protected CropAreaContainer         m_objCropArea               = null;

    /** Image storage memory instance*/
    protected StorageMemory             m_objStorageMemory          = null;

    /** Current scan station */
    protected ScanStation               m_objCurrentStation         = null;

    /** Set replication scan station array */
    protected ScanStation[]             m_aobjStationArray          = null;

    /** Scan service configure instance */
    protected CheckScannerConfigStruct  m_objConfig                 = null;

    /** Set replication of sharpness configuration*/
    protected SharpnessConfigStruct[]   m_aobjSharpnessConfig       = null;

    /** Set replication of trimming configuration */
    protected TrimConfigStruct[]        m_aobjTrimConfig            = null;

    /** Set replication of contrast configuration */
    protected ContrastConfigStruct[]    m_aobjContrastConfig        = null;

    /** Executed retrieveMemory method flag */
    protected boolean                   m_bExecutedRetrieveMemory   = false;

    /** Binary read support flag */
    protected boolean                   m_bSupportBinary            = false;

    /** Card support flag */
    protected boolean                   m_bSupportCard              = false;

    /** Support sharpness flag */
    protected boolean                   m_bSupportSharpness         = false;

    /** Support storage flag */
    protected boolean                   m_bSupportStorage           = false;

    /** First block reading timeout */
    protected int                       m_iFirstBlockTimeout        = 80000;

    /** Image receipt (after block) timeout */
    protected int                       m_iReadTimeout              = 5000;

    /** Max retry count */
    protected int                       m_iMaxRetryCount            = 3;

    /** Retry count */
    protected int                       m_iRetryCount               = 0;

    /** Storage memory capacity */
    protected int                       m_iStorageMemoryCapacity    = 16 * 0x100000;

    /** Storage directory */
    protected String                    m_strStorageDirectory       = "";

    /** Gray scale JPEG compression rate */
    protected int                       m_iJpegGrayScaleQuality     = 75;

    /** Monocolour JPEG compression rate */
    protected int                       m_iJpegMonoQuality          = 15;

    /** Slip detecting side. This fields are used on Multi-thread. */
    protected volatile int              m_iSlipSide                 = -1;

    /** Slip clamp time */
    protected int                       m_iClampTime                = 0;

    /** Status update completed flag */
    protected boolean                   m_bStatusUpdateDone         = false;


    /*******************************************************************************************************************
     *      Constructor
     *******************************************************************************************************************/
    /**
     * Constructor
     */
    public CommonCheckScannerService() {
        // The base constructor runs before the properties object is replaced, so m_objProperties
        // ends up as the check scanner subclass.
        super();
        // Every accessor in this class casts m_objProperties to CheckScannerProperties, so this
        // object must be of that concrete type or each cast throws ClassCastException.
        m_objProperties = new CheckScannerProperties();
    }


    /*******************************************************************************************************************
     *
     *      Interface CheckScannerService Method
     *
     *******************************************************************************************************************/
    /*******************************************************************************************************************
     *      Property
     *******************************************************************************************************************/
    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCapAutoGenerateFileID
     */
    public boolean getCapAutoGenerateFileID() throws JposException {
        // Each capability getter calls checkOpen first, so reading any property before open throws
        // instead of returning a default, and the value comes straight from the shared properties
        // object.
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapAutoGenerateFileID();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCapAutoGenerateImageTagData
     */
    public boolean getCapAutoGenerateImageTagData() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapAutoGenerateImageTagData();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCapAutoSize
     */
    public boolean getCapAutoSize() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapAutoSize();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCapColor
     */
    public int getCapColor() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapColor();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCapConcurrentMICR
     */
    public boolean getCapConcurrentMICR() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapConcurrentMICR();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCapDefineCropArea
     */
    public boolean getCapDefineCropArea() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapDefineCropArea();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCapImageFormat
     */
    public int getCapImageFormat() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapImageFormat();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCapImageTagData
     */
    public boolean getCapImageTagData() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapImageTagData();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCapMICRDevice
     */
    public boolean getCapMICRDevice() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapMICRDevice();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCapStoreImageFiles
     */
    public boolean getCapStoreImageFiles() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapStoreImageFiles();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCapValidationDevice
     */
    public boolean getCapValidationDevice() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapValidationDevice();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getColor
     */
    public int getColor() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getColor();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#setColor
     */
    public synchronized void setColor(int color) throws JposException {
        // Like the other setters, this is synchronized on the service, so a property change cannot
        // interleave with open, claim or the scan methods that share this monitor.
        checkOpen();

        // Maps the color value 1..5 onto one bit of the CapColor bitmask, 1 << (color - 1). For
        // example, color 3 gives mask 4; with a CapColor of 3 (bits 1 and 2), color 3 is rejected
        // with 1003 while colors 1 and 2 pass.
        int iMask = -1;
        switch (color) {
            case 1:
                iMask = 1;
                break;
            case 2:
                iMask = 2;
                break;
            case 3:
                iMask = 4;
                break;
            case 4:
                iMask = 8;
                break;
            case 5:
                iMask = 16;
                break;
            default:
                break;
        }
        // Values outside 1..5 never reach the capability test, so they report extended code 1004
        // (illegal parameter) rather than 1003 (no function).
        if(iMask == -1){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        int iCapColor = ((CheckScannerProperties) m_objProperties).getCapColor();
        // A zero AND result means the device does not report that color, so the request fails with
        // extended code 1003 and the stored Color stays unchanged.
        if( (iCapColor & iMask) == 0){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }
        ((CheckScannerProperties) m_objProperties).setColor(color);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getConcurrentMICR
     */
    public boolean getConcurrentMICR() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getConcurrentMICR();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#setConcurrentMICR
     */
    public synchronized void setConcurrentMICR(boolean concurrentMICR) throws JposException {
        checkOpen();
        // Only an attempt to turn ConcurrentMICR on is checked against the capability; setting it
        // to false is always accepted, even on devices without the capability.
        boolean bCapConcurrentMICR = ((CheckScannerProperties) m_objProperties).getCapConcurrentMICR();
        if(bCapConcurrentMICR == false && concurrentMICR == true)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }
        ((CheckScannerProperties) m_objProperties).setConcurrentMICR(concurrentMICR);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getCropAreaCount
     */
    public int getCropAreaCount() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCropAreaCount();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getDocumentHeight
     */
    public int getDocumentHeight() throws JposException {
        checkOpen();
        // DocumentHeight is stored in dots. It is converted to the caller's MapMode units on every
        // read using the current Quality, so changing MapMode or Quality changes the reported
        // number without touching the stored dots.
        int iPropValue = ((CheckScannerProperties) m_objProperties).getDocumentHeight();
        int iMapMode = ((CheckScannerProperties) m_objProperties).getMapMode();
        int iQuality = ((CheckScannerProperties) m_objProperties).getQuality();
        iPropValue = UnitConversion.convertDotToMap(iPropValue, iMapMode, iQuality);
        return iPropValue;
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#setDocumentHeight
     */
    public synchronized void setDocumentHeight(int documentHeight) throws JposException {
        checkOpen();
        // Negative heights are rejected; zero passes and is stored as zero dots.
        if (documentHeight < 0){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        int iMapMode = ((CheckScannerProperties) m_objProperties).getMapMode();
        int iQuality = ((CheckScannerProperties) m_objProperties).getQuality();

        int iPropValue = 0;
        // The conversion uses the MapMode and Quality current at the time of the call. A later
        // MapMode change does not rescale the stored value, only the way it is read back.
        iPropValue = UnitConversion.convertMapToDot(documentHeight, iMapMode, iQuality);

        ((CheckScannerProperties) m_objProperties).setDocumentHeight(iPropValue);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getDocumentWidth
     */
    public int getDocumentWidth() throws JposException {
        checkOpen();
        // Same dot-to-MapMode conversion on read as getDocumentHeight, driven by the current
        // MapMode and Quality.
        int iPropValue = ((CheckScannerProperties) m_objProperties).getDocumentWidth();
        int iMapMode = ((CheckScannerProperties) m_objProperties).getMapMode();
        int iQuality = ((CheckScannerProperties) m_objProperties).getQuality();
        iPropValue = UnitConversion.convertDotToMap(iPropValue, iMapMode, iQuality);
        return iPropValue;
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#setDocumentWidth
     */
    public synchronized void setDocumentWidth(int documentWidth) throws JposException {
        checkOpen();
        // Negative widths are rejected before conversion; zero is accepted.
        if (documentWidth < 0){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        int iMapMode = ((CheckScannerProperties) m_objProperties).getMapMode();
        int iQuality = ((CheckScannerProperties) m_objProperties).getQuality();

        int iPropValue = 0;
        // Stored in dots, like the height, so later reads convert back through the then-current
        // MapMode.
        iPropValue = UnitConversion.convertMapToDot(documentWidth, iMapMode, iQuality);

        ((CheckScannerProperties) m_objProperties).setDocumentWidth(iPropValue);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getFileID
     */
    public String getFileID() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getFileID();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#setFileID
     */
    public synchronized void setFileID(String fileID) throws JposException {
        checkOpen();
        // A null FileID is rejected. An empty string is accepted and stored as is.
        if (fileID == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        // Check File ID length
        if(fileID.length() > 1024){
            // IDs longer than 1024 characters are rejected; exactly 1024 passes.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }

        ((CheckScannerProperties) m_objProperties).setFileID(fileID);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getFileIndex
     */
    public int getFileIndex() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getFileIndex();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#setFileIndex
     */
    public synchronized void setFileIndex(int fileIndex) throws JposException{
        checkOpen();
        // Only negative indexes are rejected here. Whether the index exists in storage is checked
        // later, when getStorageFileIndex resolves it for clearImage or retrieveMemory.
        if (fileIndex < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        ((CheckScannerProperties) m_objProperties).setFileIndex(fileIndex);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getImageData
     */
    public byte[] getImageData() throws JposException {
        checkOpen();
        // Returns the bytes placed in the property by fireDataEvent, or null after
        // clearInputProperties.
        return ((CheckScannerProperties) m_objProperties).getImageData();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService111#getImageFormat
     */
    public int getImageFormat() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getImageFormat();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService111#setImageFormat
     */
    public synchronized void setImageFormat(int imageFormat) throws JposException {
        checkOpen();
        // Uses the same bit scheme as setColor. Format n maps to mask 1 << (n - 1), e.g. format 2
        // gives mask 2. With a CapImageFormat of 14 (bits 2, 4 and 8), formats 2, 3 and 4 are
        // accepted and formats 1 and 5 fail with 1003.
        int iMask = -1;

        switch (imageFormat) {
            case 1:
                iMask = 1;
                break;
            case 2:
                iMask = 2;
                break;
            case 3:
                iMask = 4;
                break;
            case 4:
                iMask = 8;
                break;
            case 5:
                iMask = 16;
                break;
            default:
                break;
        }
        // Unknown format numbers fail as illegal parameters (1004) before the capability check
        // runs.
        if(iMask == -1){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        int iCapFormat = ((CheckScannerProperties) m_objProperties).getCapImageFormat();
        if( (iCapFormat & iMask) == 0){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }
        ((CheckScannerProperties) m_objProperties).setImageFormat(imageFormat);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getImageMemoryStatus
     */
    public int getImageMemoryStatus() throws JposException {
        // Unlike most getters, this one calls checkOpenClaim, so the device must be claimed as
        // well as open.
        checkOpenClaim();
        return ((CheckScannerProperties) m_objProperties).getImageMemoryStatus();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getImageTagData
     */
    public String getImageTagData() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getImageTagData();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#setImageTagData
     */
    public synchronized void setImageTagData(String imageTagData) throws JposException {
        checkOpen();
        // A null tag is rejected. The empty string is accepted and is what retrieveMemory later
        // uses as a lookup key when searching by tag.
        if (imageTagData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        //  Check Image tag data length
        if( imageTagData.length() > 1024){
            // Tag data longer than 1024 characters is rejected, matching the FileID limit.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        ((CheckScannerProperties) m_objProperties).setImageTagData(imageTagData);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getMapMode
     */
    public int getMapMode() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getMapMode();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#setMapMode
     */
    public synchronized void setMapMode(int mapMode) throws JposException {
        checkOpen();
        boolean bCheck = false;
        // Only MapMode values 1 to 4 are accepted. The stored value then drives every map/dot
        // conversion in the document-size, crop-area and directIO rectangle code.
        switch(mapMode) {
            case 1:
            case 2:
            case 3:
            case 4:
                bCheck = true;
                break;
            default:
                break;
        }
        if(bCheck != true){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        ((CheckScannerProperties) m_objProperties).setMapMode(mapMode);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getMaxCropAreas
     */
    public int getMaxCropAreas() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getMaxCropAreas();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getQuality
     */
    public int getQuality() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getQuality();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#setQuality
     */
    public synchronized void setQuality(int quality) throws JposException {
        checkOpen();

        // The quality must be one of the entries returned by getQualityList on the properties. The
        // built-in stations list only 200, so any other value fails with 1004 for them.
        if(checkQualityList(quality) == false){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        ((CheckScannerProperties) m_objProperties).setQuality(quality);
    }

    /**
     * Resolution check.
     * @param iQuality : (I) Value of resolution
     * @return True is returned when the resolution is found in the supported list.
     *         False is returned if the resolution is not found in the supported list.
     **/
    protected boolean checkQualityList(int iQuality){
        // Linear search over the supported resolutions. An empty list makes every value fail, so
        // setQuality can then never succeed.
        int[] aiList = ((CheckScannerProperties) m_objProperties).getQualityList();
        boolean bRet = false;
        int iLength = aiList.length;
        for(int iCount = 0; iCount < iLength; iCount++){
            if(aiList[iCount] == iQuality){
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getQualityList
     */
    public String getQualityList() throws JposException {
        // Builds a comma-separated list with no trailing comma. For example, {200} gives "200" and
        // {200, 300} gives "200,300".
        checkOpen();
        int[] aiList = ((CheckScannerProperties) m_objProperties).getQualityList();
        int iLength = aiList.length;
        // An empty list yields the empty string rather than a lone comma or an exception.
        if(iLength == 0){
            return "";
        }
        StringBuffer sbQualityList = new StringBuffer();
        sbQualityList.append(aiList[0]);
        for(int iCount = 1; iCount < iLength; iCount++){
            sbQualityList.append(",");
            sbQualityList.append(aiList[iCount]);
        }
        return sbQualityList.toString();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#getRemainingImagesEstimate
     */
    public int getRemainingImagesEstimate() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getRemainingImagesEstimate();
    }



    /*******************************************************************************************************************
     *      Method
     *******************************************************************************************************************/
    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#setDeviceEnabled
     */
    @Override
    public synchronized void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        // The version string is read once per call and selects between the "false" path, which
        // checks power and initializes asynchronously, and the "true" path, which only calls
        // doDeviceEnabled.
        String ver_info = CommonProperties.getUposVersion();

        // Enabling requires an open and claimed device; the claim is where port and printer
        // objects are created.
        checkOpenClaim();

        // false starts...
         if (ver_info.equals("false")) {

            // In "false" mode, power is checked before enabling. A CommControlException from the
            // port is handled separately below.
            try {
                // Checks the status of the whole device first.
                if (deviceEnabled) {
                    // A power status of 4 from the port is reported as power off (extended 2002),
                    // but only while the device is still disabled. Re-enabling an enabled device
                    // does not fail here.
                    int power_check = m_objPort.getPowerStatus();
                    if (power_check == 4) {
                        if (!super.getDeviceEnabled())
                            throw new PrinterStateException(2002,
                                                            "The power supply of the device is off.");
                    }
                }
            }
            catch(CommControlException cce) {
                try {
                    // A port exception whose message is exactly "Enpc response was incorrect." is
                    // also treated as power off while disabled. Any other CommControlException is
                    // swallowed and enabling continues.
                    if (!super.getDeviceEnabled() && cce.getMessage().equals("Enpc response was incorrect."))
                        throw new PrinterStateException(2002,
                                                        "The power supply of the device is off.");
               }
                catch(PrinterStateException ex) {
                    // The nested catch is needed because the PrinterStateException thrown inside
                    // the catch block is not covered by the outer catch clauses.
                    throw m_objExceptionCreator.createJposException(ex, false);
                }
            }
            catch (PrinterStateException ex) {
                // Conversion goes through the exception creator loaded in open, so the
                // JposException code depends on that class.
                throw m_objExceptionCreator.createJposException(ex, false);
            }
        }
         // ... false finishes.

        if (m_objProperties.getDeviceEnabled() == deviceEnabled) {
            // Returns without change when already in the requested state. The power check above
            // has already run, so a redundant enable still queries the port once.
            return;
        }

        // before the initialization of device, sets the object to analyze the
        // device state before device opening.
        if (deviceEnabled && m_objPrinterInit != null) {
            // Hands the service to the initialization object before device initialization starts,
            // so it can analyze state on the service's behalf.
            m_objPrinterInit.set_service(this);
        }
        // ver_info true starts...
        if (ver_info.equals("true")) {
            // In "true" mode the status-update flag is reset so that doDeviceEnabled registers the
            // state listener and sends the initial status again.
            m_bStatusUpdateDone = false;
        }
        // ... true finishes.

        // Check ver value
        if (ver_info.equals("false")) {
            // The response listener must be attached before initializeDevice runs so that
            // responses produced by initialization reach notifyPrinterResponse.
            // m_bDuringDeviceEnabled tells notifyInitComplete to finish the enable through
            // doDeviceEnabled(true).
            if (deviceEnabled) {
               // Add the reponse listener.
                m_objPrinterResponse.addPrinterResponseListener(this, false);
                // Set the flag for void CheckScannerService#setDeviceEnabled(boolean b).
                m_bDuringDeviceEnabled = true;

               // Device Setting
                if (m_bInitialized == false) {
                    // The reset counter is incremented and given to the response analyzer as the
                    // power counter before initialization, tying later responses to this run. For
                    // example, a counter of 4 becomes 5 and is passed to initializeDevice and
                    // startInitialize.
                    int iResetCounter = m_objPrinterInit.getResetCounter();
                    iResetCounter++;
                    m_objPrinterResponse.setPowerCounter(iResetCounter);
                    // Initializations of device.
                    m_objPrinterInit.initializeDevice(iResetCounter);

                    // Check Initialization Process.
                    if (m_objPrinterInit.checkInitializeProgress(iResetCounter) != 2) {
                        // When the progress check does not return 2, initialization is announced
                        // and the state object is told to start tracking it under the same
                        // counter.
                        notifyInitialization(true, iResetCounter);
                        // Start initializaton.
                        m_objCheckState.startInitialize(iResetCounter);
                    }
                    // Update the State when the initialization has not completed yet.
                    if (m_bInitialized == false) {
                        // While initialization is still pending, the device is reported enabled
                        // and the status is pushed now. The remaining device setup waits for
                        // notifyInitComplete.
                        deviceStatusUpdate();
                    }
                }
                else {
                    // Already initialized, so the enable can finish immediately without a new
                    // initialization round.
                    doDeviceEnabled(deviceEnabled);
                }
            }
            else {
                // Processes to enter the device in unused state.
                doDeviceEnabled(deviceEnabled);
            }
        }
        else if (ver_info.equals("true")) // This is for true.
        {
            // In "true" mode, initialization and the scanning control were already set up in
            // startDeviceControl during claim, so only the enable bookkeeping is needed.
            doDeviceEnabled(deviceEnabled);
        }
    }
    /**
     * Registers the state listener and notifies the current status.
     */
    protected void deviceStatusUpdate() {
        // Registers the service with the state object using the value 33. An
        // IllegalParameterException is ignored, so a rejected registration still marks the device
        // enabled.
        try {
            // add State Listener update DeviceEnable here.
            m_objCheckState.addStateListener(this, 33, false);
        }
        catch (IllegalParameterException ex) {
        }
        // because it becomes the enable state, and it rewrites the flag.
        m_objProperties.setDeviceEnabled(true);
        // notifystatusupdate first initialize
        m_objCheckState.notifyStatusUpdate(this);
        // Set the flag.
        m_bStatusUpdateDone = true;
    }

    /**
     * Enables or disables the device.
     */
    protected void doDeviceEnabled(boolean bDeviceEnabled) {
        // In "false" mode this is also called from notifyInitComplete before m_bInitialized is
        // set, so the not-initialized branch below runs at that point.
        String ver_info = CommonProperties.getUposVersion();
        if (bDeviceEnabled) {

            // Skips listener registration and the first status notification when
            // deviceStatusUpdate already did them during a pending initialization, avoiding a
            // duplicate status event.
            if (m_bStatusUpdateDone == false) {
                try {
                    m_objCheckState.addStateListener(this, 33, false);
                }
                catch (IllegalParameterException ex) {
                }
                // because it becomes the enable state, and it rewrites the flag.
                m_objProperties.setDeviceEnabled(true);
                // notifystatusupdate first initialize
                m_objCheckState.notifyStatusUpdate(this);
            }
            // In "false" mode the first enable after initialization reads device function bits and
            // creates the scanning control. createAndInitializeScanningControl uses the m_bSupport
            // flags set by extendDeviceSetting and initializeDeviceFunction, so it must stay after
            // them. A JposException is swallowed so the enable itself does not fail.
            if (ver_info.equals("false")) {
                if (m_bInitialized == false) {
                    try {
                        extendDeviceSetting();
                        initializeDeviceFunction();
                        initializeStatistics();

                        // This must come after initializeStatistics().
                        createAndInitializeScanningControl();
                    }
                    catch (JposException ex1) {
                    }
                }
            }
        }
        else {
            // Disabling clears the status-update flag so the next enable registers and notifies
            // again, and it sets the PowerState property to unknown so that the first power event
            // after re-enabling is not suppressed as a duplicate.
            m_bStatusUpdateDone = false;
            m_objProperties.setDeviceEnabled(false);
            try {
                m_objCheckState.removeStateListener(this);
            }
            catch (IllegalParameterException ex) {
            }
            // Remove the response listener.
            if (ver_info.equals("false")) {
                // Only "false" mode added the service as a response listener in setDeviceEnabled;
                // in "true" mode the listener is removed in deletePrinterInstance.
                m_objPrinterResponse.removePrinterResponseListener(this);
            }
            m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
        }
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#setDataEventEnabled
     */
    public synchronized void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        // DataEventEnabled may be changed without a claim; only an open device is required.
        checkOpen();

        // No-op when unchanged, so notifyEvent is not called for a redundant set.
        if (m_objProperties.getDataEventEnabled() == dataEventEnabled) {
            return;
        }
        m_objProperties.setDataEventEnabled(dataEventEnabled);
        // Called after the property change, so delivery of queued events is re-evaluated under the
        // new setting.
        notifyEvent();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#open
     */
    public synchronized void open(String logicalName, EventCallbacks cb) throws JposException {
        /* Open processing of COMMON */
        serviceOpen(logicalName, cb, 3);

        /* Updating the property */
        m_objProperties.reset();
        // The value 4 is passed through unchanged to the base class check-health support.
        setSupportCheckHealth(4);

        // Sets the titles and texts used by the interactive check-health dialog built in
        // createCheckHealthDialog.
        configCheckHealthDialog("CheckScanner Service", "Insert Check", true, "Read");

        // Stays null in the first phase; it is only filled by loadDeviceInfo in the second phase.
        BaseXMLDeviceInfo objDeviceInfo;
        /* Setting of service */
        try {
            // First phase: the configuration entries, then the printer entries, then the port. A
            // failure here has created nothing that needs deleting, so only serviceClose runs.
            // initializeServiceSetting must come first because it creates m_objConfig and the trim
            // and contrast arrays that initializeStation reads later.
            initializeServiceSetting();
            initializePrinterSetting();
            createPortControl();
            objDeviceInfo = null;
        }
        catch(JposException jex){
            serviceClose();
            throw jex;
        }
        /* Extend open processing() */
        try {
            // Second phase, which depends on the port created above: initializeProperties reads
            // the port's power capability, and createStorageMemoryInstance may name its directory
            // after the port. On failure, the created instances are removed in reverse order
            // before the service closes.
            objDeviceInfo = loadDeviceInfo(m_strPhysicalDeviceName);
            readDeviceConfig(objDeviceInfo);
            createUPOSExceptionCreator();
            createImageInstance();
            extendOpen(objDeviceInfo);
            // Sets CapDefineCropArea and CapStoreImageFiles to true, so it must run before the
            // crop and storage factories below, which read those capabilities.
            initializeProperties();

            // Uses the trim and contrast arrays built by initializeServiceSetting, so it must come
            // after that call.
            initializeStation();
            createCropContainerInstance();
            createStorageMemoryInstance();
        }
        catch(JposException jex){
            deleteImageInstance();
            deleteUPOSExceptionCreator();
            deletePortControl();
            serviceClose();
            throw jex;
        }
        // The queue must exist before the event thread starts, because fireDataEvent,
        // fireErrorEvent, doClearInput and queueDataEvent all lock on it.
        m_vImageDataQueue = new Vector();

        /* Start of event thread */
        startEventThread();

        /* Updating of state */
        m_objProperties.setState(JposConst.JPOS_S_IDLE);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#close
     */
    @Override
    public synchronized void close() throws JposException {
        // Release runs first so that device control and the port are torn down while the printer
        // objects still exist.
        checkOpen();
        /* Execution of release */
        if(m_objProperties.getClaimed() == true){
            release();
        }

        /* Extend close processing() */
        extendClose();

        /* Termination of event thread */
        stopEventThread();

        // Instances are removed in roughly the reverse order of open, after the event thread has
        // stopped, so no event delivery can touch the queue or the converter while they are being
        // removed.
        deleteStorageMemoryInstance();
        deleteCropContainerInstance();
        deleteImageInstance();
        deleteUPOSExceptionCreator();
        deletePortControl();

        // Queued image data is discarded without firing events, and the queue reference is dropped
        // until the next open creates a new one.
        m_vImageDataQueue.removeAllElements();
        m_vImageDataQueue = null;

        /* Updating of state */
        m_objProperties.setState(JposConst.JPOS_S_CLOSED);

        /* Close processing of COMMON */
        serviceClose();
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#claim
     */
    public synchronized void claim(int timeout) throws JposException {
        // Timeout -1 means wait forever; any other negative value is rejected as illegal.
        checkOpen();

        /* acquisition of exclusion  */
        if (timeout != -1 && timeout < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        // A second claim while already claimed returns silently instead of re-opening the port.
        if(m_objProperties.getClaimed() == true){
            return;
        }
        // Exclusive access is taken before the port is touched, and it is released again below if
        // device startup fails.
        claimExclusivePretension(timeout);

        /* Start device control */
        try {
            // openPort creates the m_objScanning lock before startDeviceControl builds objects
            // that use the port. On any failure the port is closed and exclusive access released,
            // so a failed claim leaves the Claimed property false.
            openPort();
            startDeviceControl();
        }
        catch(JposException ex){
            closePort();
            releaseExclusiveAccess();
            throw ex;
        }

        /* Updating of the Claimed property */
        m_objProperties.setClaimed(true);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#release
     */
    public synchronized void release() throws JposException {
        // Release requires a prior claim and throws JPOS_E_ILLEGAL otherwise, unlike claim, which
        // tolerates repeats.
        checkOpen();

        if ( m_objProperties.getClaimed() == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The exclusive access right had not been acquired.");
        }

        /* Processing when a Device is valid. */
        if  (m_objProperties.getDeviceEnabled()) {
            // Disabling first removes the state and response listeners while the printer objects
            // they belong to still exist; endDeviceControl deletes those objects next.
            doDeviceEnabled(false);
        }

        /* End device control */
        endDeviceControl();

        // The port is closed only after the scanning control and printer objects that write to it
        // are gone; closing also drops the m_objScanning lock.
        closePort();

        /* Clear the data at claim */
        clearAllEvents();
        // Pending events and queued image data from this claim are dropped so a later claim starts
        // with DataCount 0.
        doClearInput();

        /* Release of exclusion  */
        releaseExclusiveAccess();

        /* Updating of the Claimed property */
        m_objProperties.setClaimed(false);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#clearInput
     */
    public synchronized void clearInput() throws JposException {
        checkOpenClaim();
        // Shares doClearInput with release and input-error handling; only the claim check differs.
        doClearInput();
    }

    /**
     * To do for Clear Input
     */
    protected void doClearInput(){
        // Clearing the input events and the image queue under the queue lock keeps fireDataEvent
        // from popping an item whose event was just removed, or the reverse.
        synchronized (m_vImageDataQueue ) {
            clearInputEvents();
            m_vImageDataQueue.removeAllElements();
            m_objProperties.setDataCount(0);
        }
        // The state returns to idle after clearing, whatever it was before.
        m_objProperties.setState(JposConst.JPOS_S_IDLE);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#clearInputProperties
     */
    public void clearInputProperties() throws JposException {
        checkOpenClaim();
        ((CheckScannerProperties) m_objProperties).setImageData(null);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#directIO
     */
    @Override
    public synchronized void directIO(int command, int[] data, Object object) throws JposException {
        // All directIO commands need the device open, claimed and enabled, including the pure
        // configuration commands.
        checkOpenClaimEnable();

        int[] aiData = null;
        Object objData = null;

        // Both arguments must be non-null for every command, even those that ignore one of them,
        // such as ReadArea, which ignores data.
        if (data == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if (object == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }

        aiData = data;
        objData = object;
        // Commands 1 to 9 are handled here; any other command number goes to the base class
        // directIO unchanged.
        switch(command){
            case 1:
                directIO_PreScan(aiData, objData);
                break;

            case 2:
                directIO_ReadArea(aiData, objData);
                break;

            case 3:
                directIO_ImageFilter(aiData, objData);
                break;

            case 4:
                directIO_BorderColor(aiData, objData);
                break;

            case 5:
                directIO_TMStoreSetIndex(aiData, objData);
                break;

            case 6:
                directIO_TMStoreGetFreeMemory(aiData, objData);
                break;

            case 7:
                directIO_ChangeMode(aiData, objData);
                break;

            case 8:
                directIO_SharpnessImage(aiData, objData);
                break;

            case 9:
                directIO_GetSupportFunction(aiData, objData);
                break;

            default:
                super.directIO(command, data, object);
                break;
        }
    }

    /**
     * directIO: pre scan
     */
    protected void directIO_PreScan(int[] aiData, Object objData) throws JposException {
        // The active station from directIO_ChangeMode is applied first, and the printer is checked
        // for offline before prescanning.
        updateCurrentStation();
        checkPrinterCondition();

        /* Mode check */
        int iMode = m_objCheckState.getCheckSelect();
        // Prescan is allowed only in state 1131 with a known slip side. m_iSlipSide is set by
        // updateState on the state thread, which is why the field is volatile.
        if(iMode != 1131 || m_iSlipSide == -1 ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1005,
                                    "Prescanning cannot be executed under the current condition.");
        }

        /* Update the mode (Check Prescan) */
        try {
            // The state moves to 1133 before the command is sent. A PrinterStateException means
            // the state object refused the change, which is reported as not possible now (1005).
            // An IllegalParameterException is ignored.
            m_objCheckState.setCheckSelect(1133);
        }
        catch (PrinterStateException ex1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1005,
                                    "Prescanning cannot be executed under the current condition.");
        }
        catch (IllegalParameterException ex) {
        }

        /* Sending a command */
        int iSlipSide = 1;
        // Only side 2 is passed through; side 1 (the only other known value here) is sent as 1.
        if( m_iSlipSide == 2){
            iSlipSide = 2;
        }
        int iWaitState;
        // If sending fails, the state is set to -1 and the scan exception is converted through
        // createUPOSException(ScanException).
        try {
            // Updates the newest obverse and inversion information.
            m_objScanControl.preScan(iSlipSide);
            // After a successful prescan the code waits for the state to return to 1131, the state
            // required on entry.
            iWaitState = 1131;
        }
        catch (ScanException ex) {
            // Setting the state to -1 keeps it from staying at 1133 after a failed command.
            changeUnknownMode();
            throw createUPOSException(ex);
        }

        /* Wait for the change in mode */
        try {
            // Waits up to 10000 ms. A timeout is reported as JPOS_E_FAILURE with 1007 instead of
            // the timeout code from waitCheckStateChange, and the state is set to -1 first.
            waitCheckStateChange(iWaitState, 10000);
        }
        catch (JposException jex) {
            changeUnknownMode();
            throw new JposException(JposConst.JPOS_E_FAILURE,
                                    1007,
                                    "Could not complete processing within the specified period.");
        }
    }

    /**
     * directIO: read area
     */
    protected void directIO_ReadArea(int[] aiData, Object objData) throws JposException {
        // The area is passed as a String in the object argument; the int array is not used by this
        // command.
        if (objData instanceof String == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 3rd parameter is illegal.");
        }
        String strRectString = (String) objData;
        // An empty string clears the read area, because checkAndCreateDIORectangle returns null
        // for "". Otherwise a string such as "10,20,110,70" is stored as a dot rectangle and later
        // rotated by adjustCommandRectangle when scan settings are built.
        m_objConfig.setReadArea(checkAndCreateDIORectangle(strRectString));
    }

    /**
     * directIO: image filter
     */
    protected void directIO_ImageFilter(int[] aiData, Object objData) throws JposException {
        /* Support check */
        Rectangle[] aobjFilterAreas = m_objConfig.getFilterAreas();
        // A null filter array means filters are unsupported. initializeServiceSetting installs a
        // 10-slot array, so this happens only if that array was never set.
        if(aobjFilterAreas == null){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "Function is not supported.");
        }

        /* Parameter check */
        if (aiData == null || aiData.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }
        if (objData instanceof String == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 3rd parameter is illegal.");
        }
        // data[0] selects the slot. 0 clears every slot and requires an empty string; 1..size sets
        // slot index - 1. For example, data[0] = 3 with "10,10,40,20" fills slot 2, and an empty
        // string for that index clears only that slot.
        int iIndex = aiData[0];
        String strRectString = (String) objData;
        int iArraySize = aobjFilterAreas.length;

        /* Filter setting reset */
        if( iIndex == 0){
            if(strRectString.equals("")){
                for(int iCount = 0; iCount < iArraySize; iCount++){
                    aobjFilterAreas[iCount] = null;
                }
                // The array returned by the configuration is changed in place and then stored
                // back, so all slots other than the chosen one keep their rectangles.
                m_objConfig.setFilterAreas(aobjFilterAreas);
                return;
            }
            else{
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "The 2nd parameter is illegal.");
            }
        }
        else if(iIndex > 0 && iIndex <= iArraySize){
            // Any non-null slot makes isImageFilterEmpty false, which turns off automatic trimming
            // in configureConvertImage.
            aobjFilterAreas[iIndex - 1] = checkAndCreateDIORectangle(strRectString);
            m_objConfig.setFilterAreas(aobjFilterAreas);
            return;
        }
        // Reached for negative indexes and indexes larger than the slot count.
        throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                1004,
                                "The 2nd parameter is illegal.");
    }

    /**
     * directIO: border color
     */
    protected void directIO_BorderColor(int[] aiData, Object objData) throws JposException {
        /* Parameter Check */
        if (aiData == null || aiData.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }
        // The value must fit a signed byte, -128 to 127. configureConvertImage adds 128 to give
        // 0..255 for the converter, so -28 becomes 100, while configureScanningControl passes the
        // raw value to the device.
        int iValue = aiData[0];
        /* Range check */
        if(iValue < -128 || iValue > 127){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }

        m_objConfig.setThreshold(iValue);
    }

    /**
     * directIO: set the storage index
     */
    protected void directIO_TMStoreSetIndex(int[] aiData, Object objData) throws JposException {
        /* Support check */
        int iFunction = m_objConfig.getSupportFunction();
        // Bit 4 of the support mask is set by initializeDeviceFunction only when the device
        // reports storage, so this fails with 1003 before the device functions have been read.
        if((iFunction & 4) == 0){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "Function is not supported.");
        }

        /* Parameter Check */
        if (aiData == null || aiData.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }
        /* Range check */
        int iValue = aiData[0];
        // Accepts 1 to 65534. The index is used by startScanProcess when the configured storage
        // mode is not 0, and it is sent as the scan ID in configureScanningControl.
        if(iValue < 1 || iValue > 65534){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }

        m_objConfig.setStorageIndex(iValue);
    }

    /**
     * directIO: get the free memory of the storage
     */
    protected void directIO_TMStoreGetFreeMemory(int[] aiData, Object objData) throws JposException {
        /* Support check */
        int iFunction = m_objConfig.getSupportFunction();
        // Same storage-support gate as the set-index command.
        if((iFunction & 4) == 0){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "Function is not supported.");
        }

        /* Parameter Check */
        if (aiData == null || aiData.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }

        /* Printer Status check */
        checkPrinterCondition();

        /* Execute Free Memory check. */
        try {
            // The device is queried first, and the cached size is then read back into data[0], so
            // the caller's array is the output channel.
            m_objScanControl.updateFreeMemorySize();
        }
        catch (ScanException ex) {
            throw createUPOSException(ex);
        }
        aiData[0] = m_objScanControl.getFreeMemorySize();
    }

    /**
     * directIO: change the scan mode
     */
    protected void directIO_ChangeMode(int[] aiData, Object objData) throws JposException {
        /* Parameter Check */
        if (aiData == null || aiData.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }
        // data[0] is the requested mode: 0 for the check station and 1 for the card station, as
        // built in initializeStation.
        int iValue = aiData[0];

        /* Check the current mode */
        int iCurrentMode = m_objConfig.getActiveScanMode();
        // Requesting the mode that is already active returns before any support check, so it
        // succeeds even before the device functions are known.
        if(iCurrentMode == iValue){
            // operation will do nothing if they are the same mode.
            return;
        }

        /* Support check */
        int iFunction = m_objConfig.getSupportFunction();
        int iSupportMask = -1;
        // Mode 0 needs support bit 1 and mode 1 needs bit 2 from initializeDeviceFunction; any
        // other mode is an illegal parameter.
        switch(iValue){
            case 0:
                iSupportMask = 1;
                break;
            case 1:
                iSupportMask = 2;
                break;
            default:
                break;
        }
        if(iSupportMask == -1){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }
        if((iFunction & iSupportMask) == 0){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "Function is not supported.");
        }

        /* Station check */
        ScanStation objStation = getStationInstance(iValue);
        // A station is found by matching its type to the mode. Only the properties and the active
        // mode change here; m_objCurrentStation is switched by updateCurrentStation on the next
        // prescan, beginInsertion or endInsertion.
        if(objStation == null){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "Function is not supported.");
        }

        /* Update the station property */
        StationProperties objProperties = objStation.getStationProperties();
        ((CheckScannerProperties)m_objProperties).setStationProperties(objProperties);

        /* Update the active mode */
        m_objConfig.setActiveScanMode(iValue);
    }

    /**
     * directIO: sharpness image
     */
    protected void directIO_SharpnessImage(int[] aiData, Object objData) throws JposException {
        /* Parameter Check */
        if (aiData == null || aiData.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }
        // 0 turns sharpening off unconditionally; 1 turns it on after a support check; any other
        // value is illegal.
        int iValue = aiData[0];

        /* Sharpness support check */
        switch(iValue){
            case 0:
                m_objConfig.setSharpness(false);
                break;
            case 1:
                // Sharpness mode 0 means the device sharpens (see configureScanningControl) and
                // needs the device's sharpness support bit. Any other mode means the converter
                // sharpens, which needs binary read support and the gray bit (2) in CapColor,
                // because the scan is then taken in gray.
                if(m_objConfig.getSharpnessMode() == 0){
                    if(m_bSupportSharpness == false){
                        throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                                1003,
                                                "Function is not supported.");
                    }
                }
                else{
                    // Binary reading and gray scale are required.
                    int iCapColor = ((CheckScannerProperties)m_objProperties).getCapColor();
                    if(m_bSupportBinary == false || (iCapColor & 2) == 0){
                        throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                                1003,
                                                "Function is not supported.");
                    }
                }
                m_objConfig.setSharpness(true);
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "The 2nd parameter is illegal.");
        }
    }

    /**
     * directIO: get the supported functions
     */
    protected void directIO_GetSupportFunction(int[] aiData, Object objData) throws JposException {
        /* Parameter Check */
        if (aiData == null || aiData.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }
        // Returns the bitmask from initializeDeviceFunction: 1 check, 2 card, 4 storage. For
        // example, a slip function of 0x30 and an other function of 0x05 give 7. Before the
        // functions are read, the value is whatever the configuration was created with.
        aiData[0] = m_objConfig.getSupportFunction();
    }

    /**
     * directIO: trim margin
     */
    protected void directIO_TrimImage(int[] aiData, Object objData) throws JposException {
        /* Parameter Check */
        if (aiData == null || aiData.length == 0) {
            // This handler is not among the commands directIO dispatches; it takes the margin from
            // data[0].
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }
        /* Range check */
        int iValue = aiData[0];
        // The margin must be within 0..100; configureConvertImage then uses it as the trim's
        // horizontal margin.
        if(iValue < 0 || iValue > 100){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }
        m_objConfig.setTrimMargin(iValue);
    }

    /**
     * Checks the parameter rectangle. Creates it if there is no error.
     * @param strRectString : (I) Value of rectangle(including one directIOs)
     * @return Value of the rectangle. (When the rectangle is empty, null is returned.)
     **/
    protected Rectangle checkAndCreateDIORectangle(String strRectString) throws JposException {
        /* Empty is acceptable. */
        if(strRectString.equals("")){
            // An empty string returns null, which the callers store to clear the area or filter
            // slot.
            return null;
        }
        // StringTokenizer merges consecutive commas, so "1,,2,3" yields three tokens and is
        // rejected, like any string without exactly four values.
        StringTokenizer objTokenizer = new StringTokenizer(strRectString, ",");
        // There must be four values.
        if(objTokenizer.countTokens() != 4 ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 3rd parameter is illegal.");
        }

        /*  Checks the each value. */
        String strToken = null;
        int[] aiValue = new int[4];
        int iMapMode = ((CheckScannerProperties)m_objProperties).getMapMode();
        int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();
        int iTemp = 0;
        // The four values are the left, top, right and bottom edges in MapMode units. Each must
        // parse as a non-negative int and is converted to dots with the current MapMode and
        // Quality.
        for(int iCount = 0; iCount < 4; iCount++){
            strToken = objTokenizer.nextToken();
            try{
                iTemp = Integer.parseInt(strToken);
            }
            catch(NumberFormatException nfex){
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "The 3rd parameter is illegal.");
            }
            if(iTemp < 0){
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "The 3rd parameter is illegal.");
            }
            /* Change valid value from unit of MapMode to Dot. */
            aiValue[iCount] = UnitConversion.convertMapToDot(iTemp, iMapMode, iQuality);
        }
        /* Creating value of conversion */
        if(aiValue[0] >= aiValue[2] ||
           aiValue[1] >= aiValue[3]){
            // After conversion, the left edge must be strictly left of the right edge and the top
            // strictly above the bottom. Equal edges, which would give a zero-size area, are
            // rejected.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 3rd parameter is illegal.");
        }
        Rectangle objRect = null;
        // Edges are turned into an origin and a size. For example, converted edges 10, 20, 110 and
        // 70 give Rectangle(10, 20, 100, 50).
        objRect = new Rectangle(aiValue[0],
                                aiValue[1],
                                aiValue[2] - aiValue[0],
                                aiValue[3] - aiValue[1]);
        return objRect;
    }

    /**
     * It adjusts the specified rectangle to the device command area and returns it.
     * @param objRect : (I) Value of rectangle
     * @return Value of rectangle (null when the parameter is null)
     **/
    protected Rectangle adjustCommandRectangle(Rectangle objRect){
        // A null area stays null, which lets setScanningAreaSetting pass empty filter slots
        // through unchanged.
        if(objRect == null){
            return null;
        }
        int iX = objRect.x;
        int iY = objRect.y;
        int iWidth = objRect.width;
        int iHeight = objRect.height;
        int iBaseWidth = 0;
        int iBaseHeight = 0;

        // The document size is read in dots straight from the properties, without the MapMode
        // conversion that the public getters apply.
        iBaseHeight = ((CheckScannerProperties)m_objProperties).getDocumentHeight();
        iBaseWidth = ((CheckScannerProperties)m_objProperties).getDocumentWidth();
        int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();

        /* Convert the dot values into the command unit. */
        iX = UnitConversion.convertDotToMap(iX, 4, iQuality) / 100;
        // All six values go through MapMode 4 at the current Quality and are then divided by 100
        // with integer truncation, putting the rectangle and the document into the same coarser
        // unit.
        iY = UnitConversion.convertDotToMap(iY, 4, iQuality) / 100;
        iWidth = UnitConversion.convertDotToMap(iWidth, 4, iQuality) / 100;
        iHeight = UnitConversion.convertDotToMap(iHeight, 4, iQuality) / 100;
        iBaseWidth = UnitConversion.convertDotToMap(iBaseWidth, 4, iQuality) / 100;
        iBaseHeight = UnitConversion.convertDotToMap(iBaseHeight, 4, iQuality) / 100;

        /* Rotate the coordinates and swap width and height, */
        /*  then round them to even values and clip them to the command range. */
        int iTemp = 0;
        // Rotates the area into the device's frame: the new x is measured from the document height
        // and the new y from the document width, and width and height are swapped. For example, a
        // document of 200 x 100 and an area (10, 20, 30, 40) give x = 100 - 20 - 40 = 40, y = 200
        // - 10 - 30 = 160, width 40 and height 30.
        iTemp = iBaseWidth - iX - iWidth;
        iX = iBaseHeight - iY - iHeight;
        iY = iTemp;
        iTemp = iWidth;
        iWidth = iHeight;
        iHeight = iTemp;
        // The mask clears bit 0. Origins are rounded down to even numbers and sizes rounded up,
        // e.g. a width of 31 becomes 32 and 30 stays 30.
        int iEvenMask = 0xFFFFFFFE;
        iX &= iEvenMask;
        iY &= iEvenMask;
        iWidth = (iWidth + 1) & iEvenMask;
        iHeight = (iHeight + 1) & iEvenMask;

        // The origin is capped at 98 across and 228 down. A size that is zero or less becomes 2;
        // otherwise the size is cut so the area ends at 100 and 230. In the example above, 160 +
        // 30 = 190 is within 230, so the result stays (40, 160, 40, 30).
        if(98 < iX){
            iX = 98;
        }
        if(228 < iY){
            iY = 228;
        }
        if( iWidth <= 0){
            iWidth = 2;
        }
        else if(100 < (iX + iWidth)){
            iWidth = 100 - iX;
        }
        if(iHeight <= 0){
            iHeight = 2;
        }
        else if(230 < (iY + iHeight)){
            iHeight = 230 - iY;
        }

        Rectangle objReturn = null;
        objReturn = new Rectangle(iX, iY, iWidth, iHeight);
        return objReturn;
    }

    /*******************************************************************************************************************
     *      UPOS
     *******************************************************************************************************************/
    /**
     * Creates the check health dialog.
     */
    @Override
    protected BaseCheckHealth createCheckHealthDialog() {
        // A new hidden Frame is created as the owner of each dialog; the local reference is
        // dropped once the dialog holds it.
        Frame objOwner = new Frame();
        CheckScannerHealthDialog dlg = new CheckScannerHealthDialog(objOwner);
        objOwner = null;
        // The dialog uses the same image component factory as the service, created in
        // createImageInstance during open, and it reports actions back to this service.
        dlg.setComponentFactory(m_objImageComponentFactory);
        dlg.addActionCallback(this);
        return dlg;
    }

    /**
     * Destroys the check health dialog.
     */
    @Override
    protected void destroyCheckHealthDialog(BaseCheckHealth dlgHealth) {
        // The callback is removed before the dialog is destroyed, so no action can reach the
        // service during teardown.
        dlgHealth.removeActionCallback();
        dlgHealth.destroyDialog();
    }
    /**
     * Interactive check health: scans an inserted check.
     */
    @Override
    protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException {
        {
            // bInsert records whether an insertion completed; iRet holds the operator's answer to
            // the prompt.
            boolean bInsert = false;
            int iRet = 0;

            /*  This sets the station of the device from which the document will be scanned. */
            setCheckHealthStation();

            // Polls for an insertion in 1-second slices. After each timeout an OK/Cancel prompt is
            // shown; Cancel ends the loop without an insertion, while any error other than a
            // timeout propagates at once.
            while(true){
                try{
                    /* Wait insertion */
                    doBeginInsertion(1000);
                    bInsert = true;
                }
                catch(JposException ex){
                    if(ex.getErrorCode() == JposConst.JPOS_E_TIMEOUT){
                        // There is no paper yet
                    } else {
                        throw ex;
                    }
                    iRet = JOptionPane.showConfirmDialog(null,
                                                         "Please insert a check.",
                                                         "beginInsertion",
                                                         JOptionPane.OK_CANCEL_OPTION,
                                                         JOptionPane.INFORMATION_MESSAGE);
                    if(iRet != JOptionPane.OK_OPTION){
                        break;
                    }
                }
                if(bInsert){
                    break;
                }
            }

            // doEndInsertion runs even after a Cancel. The finally block always tries to eject
            // with timeout 0 and then end the removal, and ignores their errors, so an exception
            // from the scan is the one that reaches the caller.
            try{
                doEndInsertion();
            }
            finally{
                // the document is ejected.
                try{
                    doBeginRemoval(0);
                    doEndRemoval();
                }
                catch(JposException ex2){
                    // do nothing
                }
            }
        }
    }
    /*******************************************************************************************************************
     *
     *      Interface CheckScannerService
     *
     *******************************************************************************************************************/

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#beginInsertion
     */
    public synchronized void beginInsertion(int timeout) throws JposException {
        // The version string decides below whether initialization must already be complete.
        String ver_info = CommonProperties.getUposVersion();

        checkOpenClaimEnable();

        // In "false" mode initialization finishes asynchronously, so insertion is refused with
        // JPOS_E_FAILURE until notifyInitComplete has set m_bInitialized.
        if (ver_info.equals("false")){
            checkInitialized();
        }

        // Timeout -1 waits forever; other negative values are illegal.
        if (timeout != -1 && timeout < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        /* Confirm the current station for a while */
        updateCurrentStation();

        /* Do begin insertion */
        doBeginInsertion(timeout);
    }

    /**
     * To do for beginInsertion
     * @param iTimeout : (I) Time Out value
     */
    protected void doBeginInsertion(int iTimeout) throws JposException {
        // The current state is checked before any mode change, so the feasibility check sees the
        // state as it was on entry.
        int iSlipState = 0;

        iSlipState = m_objCheckState.getCheckSelect();
        checkBeginInsertionFeasible(iSlipState);

        // Only from state 1100 is the wait-insertion state 1130 requested; from other states, such
        // as 1130 itself, the code just waits.
        if (iSlipState == 1100) {
            changeWaitInsertionMode();
        }

        // Waits for state 1131, the state that directIO_PreScan requires on entry and that
        // doBeginRemoval ejects from. For example, with a timeout of 5000 this polls about every
        // 50 ms and throws JPOS_E_TIMEOUT if 1131 is not reached.
        int            iRequestState = 1131;
        waitCheckStateChange(iRequestState, iTimeout);
    }

    /**
     * Check that beginInsertion is possible or not.
     * @param iSlipState : Current status
     */
    protected void checkBeginInsertionFeasible(int iSlipState) throws JposException {
        // Locking the state object makes setting the form control mode and checking the condition
        // one step relative to the other feasibility checks, which lock the same object.
        synchronized (m_objCheckState) {
            try {
                // Mode 1 is set before confirmCondition(5), so the condition is checked under the
                // insertion form control mode.
                m_objCheckState.setFormControlMode(1);
                // Printer Status Check Printerconst Property Check Online check
                m_objCheckState.confirmCondition(5);
            }
            catch (PrinterStateException ex) {
                // Error codes other than 1 go through the exception creator. For code 1, an
                // extended value of 1024 becomes JPOS_E_FAILURE 1024 and anything else becomes
                // JPOS_E_ILLEGAL 1005.
                if (ex.getErrorCode() != 1) {
                    throw createUPOSException(ex);
                }
                if(ex.getErrorCodeExtended() == 1024){
                    throw new JposException(JposConst.JPOS_E_FAILURE,
                                            1024,
                                            ex.getMessage(),
                                            ex);
                }
                else{
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            1005,
                                            ex.getMessage(),
                                            ex);
                }
            }
            catch (IllegalParameterException ex) {
                // An IllegalParameterException from the state object is reported with error code
                // -1 and keeps its message and cause.
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#beginRemoval
     */
    public synchronized void beginRemoval(int timeout) throws JposException {
        // Same open, claim, enable and initialization gates as beginInsertion.
        String ver_info = CommonProperties.getUposVersion();

        checkOpenClaimEnable();

        if (ver_info.equals("false")){
            checkInitialized();
        }

        /* Parameter check */
        if (timeout != -1 && timeout < 0) {
            // -1 waits forever; other negative timeouts are rejected.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        /* Do begin removal */
        doBeginRemoval(timeout);
    }

    /**
     * To do for beginRemoval
     * @param iTimeout : (I) Time Out value
     */
    protected void doBeginRemoval(int iTimeout) throws JposException {
        // The state is read once and used both for the feasibility check and to decide whether to
        // eject.
        int iSlipState = 0;

        iSlipState = m_objCheckState.getCheckSelect();
        checkBeginRemovalFeasible(iSlipState);

        // Only state 1131 triggers an eject; from other states the code only waits for 1100. The
        // catch that follows rethrows unchanged.
        if (iSlipState == 1131) {
            try{
                changeEjectMode();
            }
            catch(JposException jex){
                throw jex;
            }
        }
        // Waits for state 1100, the state from which doBeginInsertion starts a new insertion.
        int    iRequestState = 1100;
        waitCheckStateChange(iRequestState, iTimeout);
        // The removal result is queried after the state reaches 1100; the call's return value is
        // not used.
        m_objCheckState.isRemovalSuccess();
    }

    /**
     * Checks the condition of the form can execute the removing processing.
     * @param iSlipState : (I) Current Setting for S Check
     */
    protected void checkBeginRemovalFeasible(int iSlipState) throws JposException {
        // Locked on the state object like the other feasibility checks, with form control mode 3
        // set before the condition check.
        synchronized (m_objCheckState) {
            try {
                /* Paper loading control mode change */
                m_objCheckState.setFormControlMode(3);

                // Status Check (setFormCheck)
                m_objCheckState.confirmCondition(5);
            }
            catch (PrinterStateException ex) {
                // A failed condition check is ignored when the state is already 1100 and the state
                // object reports a successful removal. beginRemoval then continues to the wait,
                // which ends on the first poll.
                if (iSlipState == 1100 &&
                    m_objCheckState.isRemovalSuccess()) {
                    return;
                }
                // Codes other than 1 are converted through the exception creator; code 1 becomes
                // JPOS_E_ILLEGAL 1005.
                if (ex.getErrorCode() != 1) {
                    throw createUPOSException(ex);
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1005,
                                        ex.getMessage(),
                                        ex);
            }
            catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }
    }
    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#endInsertion
     */
    public synchronized void endInsertion() throws JposException {
        // Same gates as beginInsertion, and the active station is applied before scanning so the
        // scan uses its trim and contrast settings.
        String ver_info = CommonProperties.getUposVersion();

        checkOpenClaimEnable();

        if (ver_info.equals("false")){
            checkInitialized();
        }

        /* Confirm the current station for a while */
        updateCurrentStation();

        /* Do end insertion */
        doEndInsertion();
    }

    /**
     * To do for endInsertion
     */
    protected void doEndInsertion() throws JposException {
        // The state captured here decides how a failed feasibility check is cleaned up.
        int iSlipState = 0;

        iSlipState = m_objCheckState.getCheckSelect();

        // When the feasibility check fails while waiting for insertion (state 1130),
        // cancelWaitInsertionMode runs and its own errors are ignored, so the original error is
        // the one reported.
        try {
            checkEndInsertionFeasible(iSlipState);
        }
        catch (JposException jex) {
            if (iSlipState == 1130) {
                try {
                    /* Cancel the wait insertion mode */
                    cancelWaitInsertionMode();
                }
                catch (JposException ex2) {
                }
            }
            throw jex;
        }

        /* Scan start command and mode changes */
        try {
            // startScanProcess sets the state to -1 itself when the scan command fails, so no
            // cleanup is needed here; the catch rethrows unchanged.
            startScanProcess();
        }
        catch (JposException jex) {
            throw jex;
        }

        /* Wait for the scan result */
        try {
            // Blocks until a scan callback clears m_bScanning, then waits for state 1100. On a
            // scan error, the scan is cancelled, the scan control reset and the state set to -1
            // before the error is rethrown.
            waitScanEvent();
            endScanProcess();
        }
        catch (JposException jex) {
            cancelScanProcess();
            changeUnknownMode();

            throw jex;
        }
    }

    /**
     * Check that endInsertion is possible or not.
     * @param iSlipState : Current status
     */
    protected void checkEndInsertionFeasible(int iSlipState) throws JposException {
        // Form control mode 2 is set under the state lock before the condition check, matching the
        // insertion check.
        synchronized (m_objCheckState) {
            try {
                /* Paper loading/print control mode change */
                m_objCheckState.setFormControlMode(2);
                // Printer Status Check Printerconst Property Check Online check
                m_objCheckState.confirmCondition(5);
            }
            catch (PrinterStateException ex) {
                // Errors other than code 1 go through the exception creator, and extended 1024
                // becomes JPOS_E_FAILURE 1024 as in checkBeginInsertionFeasible.
                if (ex.getErrorCode() != 1) {
                    throw createUPOSException(ex);
                }
                if(ex.getErrorCodeExtended() == 1024){
                    throw new JposException(JposConst.JPOS_E_FAILURE,
                                            1024,
                                            ex.getMessage(),
                                            ex);
                }
                // When the state is -1, 1100 or 1110, the failure is reported as JPOS_E_EXTENDED
                // with JPOS_ECHK_NOCHECK; other states give JPOS_E_ILLEGAL 1005.
                if(iSlipState == -1 ||
                   iSlipState == 1100 ||
                   iSlipState == 1110
                ) {
                    throw new JposException(JposConst.JPOS_E_EXTENDED,
                                            CheckScannerConst.JPOS_ECHK_NOCHECK,
                                            ex.getMessage(),
                                            ex);
                }
                else{
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            1005,
                                            ex.getMessage(),
                                            ex);
                }
            }
            catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }
    }
    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#endRemoval
     */
    public synchronized void endRemoval() throws JposException {
        // Same open, claim, enable and "false"-mode initialization gates as the other insertion
        // and removal methods.
        String ver_info = CommonProperties.getUposVersion();

        checkOpenClaimEnable();

        if (ver_info.equals("false")){
            checkInitialized();
        }

        /* Do end removal */
        doEndRemoval();
    }

    /**
     * To do for endRemoval
     */
    protected void doEndRemoval() throws JposException {
        // Ending a removal sends nothing to the device; it only runs the feasibility check against
        // the current state.
        int iSlipState = 0;

        iSlipState = m_objCheckState.getCheckSelect();

        checkEndRemovalFeasible(iSlipState);
    }

    /**
     * Check that endRemoval is possible or not.
     * @param iSlipState : Current status
     */
    protected void checkEndRemovalFeasible(int iSlipState) throws JposException {
        // Form control mode 4 is set under the state lock before the condition check.
        synchronized (m_objCheckState) {
            try {
                /* Paper loading/print control mode change */
                m_objCheckState.setFormControlMode(4);
                // printer state check Property Check Online check
                m_objCheckState.confirmCondition(5);
            }
            catch (PrinterStateException ex) {
                if (ex.getErrorCode() != 1) {
                    throw createUPOSException(ex);
                }
                // In states 1114, 1115, 1134 and 1135, a failed check is reported as
                // JPOS_E_EXTENDED with JPOS_ECHK_CHECK; any other state gives JPOS_E_ILLEGAL 1005.
                if(iSlipState == 1114 ||
                   iSlipState == 1115 ||
                   iSlipState == 1134 ||
                   iSlipState == 1135){
                    throw new JposException(JposConst.JPOS_E_EXTENDED,
                                            CheckScannerConst.JPOS_ECHK_CHECK,
                                            ex.getMessage(),
                                            ex);
                }
                else{
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            1005,
                                            ex.getMessage(),
                                            ex);
                }
            }
            catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#defineCropArea
     */
    public synchronized void defineCropArea(int cropAreaID, int x, int y, int cx, int cy) throws JposException {
        // Crop areas can only be defined while the device is enabled, and only when
        // CapDefineCropArea is true, which createCropContainerInstance may have turned off at
        // open.
        checkOpenClaimEnable();

        if(((CheckScannerProperties) m_objProperties).getCapDefineCropArea() == false){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }
        int iQuality = ((CheckScannerProperties) m_objProperties).getQuality();
        int iMapMode = ((CheckScannerProperties) m_objProperties).getMapMode();
        // -2 removes every area and -1 changes nothing. Any other ID is stored with its
        // coordinates converted to dots, except negative values, which pass through unchanged. In
        // every case CropAreaCount is then refreshed from the container.
        switch(cropAreaID){
            case -2:
                m_objCropArea.removeAll();
                break;
            case -1:
                // Nothing to do for the default crop area.
                break;
            default:
                m_objCropArea.defineCropArea(cropAreaID,
                                             convertMapToDot(x, iMapMode, iQuality),
                                             convertMapToDot(y, iMapMode, iQuality),
                                             convertMapToDot(cx, iMapMode, iQuality),
                                             convertMapToDot(cy, iMapMode, iQuality));
                break;
        }
        ((CheckScannerProperties) m_objProperties).setCropAreaCount(m_objCropArea.getDefineCropCount());
    }

    /**
     * Change to Dot from the unit of MapMode
     * @param iValue : Value to convert
     * @param iMapMode : Value of MapMode
     * @param iQuality : Value of Quality
     * @return Values after conversion (negative values are returned as they are)
     */
    protected int convertMapToDot(int iValue, int iMapMode, int iQuality){
        // Negative values skip conversion and reach the crop container as given; non-negative
        // values use the shared map-to-dot conversion.
        if(iValue < 0){
            return iValue;
        }
        return UnitConversion.convertMapToDot(iValue, iMapMode, iQuality);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#clearImage
     */
    public synchronized void clearImage(int by) throws JposException {
        // Storage must be supported; createStorageMemoryInstance turns this capability off when
        // the storage cannot be set up.
        checkOpenClaimEnable();

        if(((CheckScannerProperties) m_objProperties).getCapStoreImageFiles() == false){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }
        // by 1 deletes every stored image. 2, 3 and 4 select one image by FileID, FileIndex or
        // ImageTagData through getStorageFileIndex keys 1, 2 and 3. For example, clearImage(3)
        // deletes the image whose index is in the FileIndex property.
        if(by == 1){
            m_objStorageMemory.deleteAll();
        }
        else{
            int iFileIndex = 0;
            int iLocateBy = 0;
            switch(by){
                case 2:
                    iLocateBy = 1;
                    break;
                case 3:
                    iLocateBy = 2;
                    break;
                case 4:
                    iLocateBy = 3;
                    break;
                default:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            1004,
                                            "Parameter is illegal.");
            }
            // A missing image makes getStorageFileIndex throw JPOS_E_NOEXIST before anything is
            // deleted. On success, RemainingImagesEstimate and ImageMemoryStatus are refreshed
            // from the storage.
            iFileIndex = getStorageFileIndex(iLocateBy);
            m_objStorageMemory.deleteAt(iFileIndex);
        }
        ((CheckScannerProperties)m_objProperties)
                .setRemainingImagesEstimate(m_objStorageMemory.getRemainingImagesEstimate());
        ((CheckScannerProperties)m_objProperties)
                .setImageMemoryStatus(m_objStorageMemory.getImageMemoryStatus());
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#retrieveImage
     */
    public synchronized void retrieveImage(int cropAreaID) throws JposException {
        // Needs an enabled device; the image comes from the converter's last scan or retrieval.
        checkOpenClaimEnable();

        // After retrieveMemory, this method is blocked until the next scan, because only
        // updateImage clears m_bExecutedRetrieveMemory.
        if(m_bExecutedRetrieveMemory == true){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1005,
                                    "This function cannot be used after the RetrieveMemory.");
        }
        byte[] abyImageData = null;
        // -1 returns the whole converted image and any other ID returns that crop. An empty result
        // throws JPOS_E_ILLEGAL 1005 before anything is queued.
        abyImageData = getImageDataBytes(cropAreaID);

        int iFileIndex = 0;
        String strFileID = null;
        String strImageTagData = null;
        // The current file properties are attached to the data event as they are; retrieveImage
        // does not change them.
        iFileIndex = ((CheckScannerProperties)m_objProperties).getFileIndex();
        strFileID = ((CheckScannerProperties)m_objProperties).getFileID();
        strImageTagData = ((CheckScannerProperties)m_objProperties).getImageTagData();

        queueDataEvent(abyImageData, iFileIndex, strFileID, strImageTagData);
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#retrieveMemory
     */
    public synchronized void retrieveMemory(int by) throws JposException {
        // Needs storage support, like clearImage and storeImage.
        checkOpenClaimEnable();

        if(((CheckScannerProperties) m_objProperties).getCapStoreImageFiles() == false){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }

        // Single-element arrays act as output parameters that retrieve fills with the stored
        // FileID and tag data.
        byte[] abyImageData = null;
        String[] astrFileID = {""};
        String[] astrImageTagData = {""};
        // Unlike clearImage, by is passed straight through: 1 FileID, 2 FileIndex, 3 ImageTagData.
        // An image that does not exist throws JPOS_E_NOEXIST here.
        int iFileIndex = getStorageFileIndex(by);
        // With tag data support and by 3, the index sent to retrieve is replaced by 0, and the
        // ImageTagData property is placed in the tag slot of the call.
        if(getCapImageTagData() == true){
            if(by == 3){
                iFileIndex = 0;
                String strImageTagData = ((CheckScannerProperties)m_objProperties).getImageTagData();
                astrImageTagData[0] = strImageTagData;
            }
        }

        // The index is passed in a one-element array, as StorageMemory.retrieve expects.
        int[] temp = new int[1];
        temp[0] = iFileIndex;
        abyImageData = m_objStorageMemory.retrieve(temp, astrFileID, astrImageTagData);

        /* Update byte data to an image converter */
        try{
            // The retrieved bytes become the converter's current image, so a later storeImage or
            // crop works on this image instead of the last scan.
            m_objImageConverter.updateImageDataBytes(abyImageData);
        }
        catch(IllegalParameterException ex){

            throw new JposException(-1, "retrieveMemory", ex);
        }

        /* File information update */
        CheckScannerProperties objProperties = null;
        objProperties = (CheckScannerProperties) m_objProperties;
        // The index is resolved again from by, rather than reusing the 0 substituted above, and
        // the properties take the values the storage returned.
        iFileIndex = getStorageFileIndex(by);
        objProperties.setFileIndex(iFileIndex);
        objProperties.setFileID(astrFileID[0]);
        objProperties.setImageTagData(astrImageTagData[0]);

        queueDataEvent(abyImageData, iFileIndex, astrFileID[0], astrImageTagData[0]);

        // Set after queuing, which blocks retrieveImage until the next scan.
        m_bExecutedRetrieveMemory = true;
    }

    /**
     * CheckScannerService
     * @see jpos.services.CheckScannerService#storeImage
     */
    public synchronized void storeImage(int cropAreaID) throws JposException {
        // Stores the current image, or a crop of it, under the current FileID and ImageTagData.
        checkOpenClaimEnable();

        if(((CheckScannerProperties) m_objProperties).getCapStoreImageFiles() == false){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }

        byte[] abyImageData = null;
        // Throws before storing when there is no image or the crop is empty.
        abyImageData = getImageDataBytes(cropAreaID);

        int iFileIndex = 0;
        String strFileID = null;
        String strImageTagData = null;
        strFileID = ((CheckScannerProperties)m_objProperties).getFileID();
        strImageTagData = ((CheckScannerProperties)m_objProperties).getImageTagData();

        // The storage assigns the index, which becomes the FileIndex property;
        // RemainingImagesEstimate and ImageMemoryStatus are then refreshed.
        iFileIndex = m_objStorageMemory.store(abyImageData, strFileID, strImageTagData);

        ((CheckScannerProperties)m_objProperties).setFileIndex(iFileIndex);
        ((CheckScannerProperties)m_objProperties)
                .setRemainingImagesEstimate(m_objStorageMemory.getRemainingImagesEstimate());
        ((CheckScannerProperties)m_objProperties)
                .setImageMemoryStatus(m_objStorageMemory.getImageMemoryStatus());
    }


    /*******************************************************************************************************************
     *
     *      CommonService Method
     *
     *******************************************************************************************************************/
     /**
      * CommonService
      * Fires the data event with the queued image data.
      */
    @Override
    public void fireDataEvent(DataEvent e) {
        // Pops the oldest queued image under the queue lock. With an empty queue, for example
        // after clearInput, the event is dropped without being invoked.
        synchronized (m_vImageDataQueue) {
            if (m_vImageDataQueue.isEmpty() == true) {
                return;
            }
            DataEventItemStruct objData = (DataEventItemStruct) m_vImageDataQueue.firstElement();
            m_vImageDataQueue.removeElementAt(0);

            CheckScannerProperties objProperties = (CheckScannerProperties) m_objProperties;
            // ImageData is set before the event is delivered, so the application reads this
            // event's image from the property.
            objProperties.setImageData(objData.getImageData());

            // DataCount becomes the number of images still queued; one pending image leaves
            // DataCount 0 once it fires.
            m_objProperties.setDataCount(m_vImageDataQueue.size());
        }
        // Settings the flag of DataEventEnabled off.
        m_objProperties.setDataEventEnabled(false);

        /* Invoking events */
        invokeDataEvent(e);
    }

    /**
     * CommonService
     * Fires the error event.
     */
    @Override
    public void fireErrorEvent(ErrorEvent e) {
        /* Input errors wait behind the queued data */
        synchronized(m_vImageDataQueue){
            // While image data is still queued, an input error is queued again instead of
            // delivered, so it reaches the application after the pending data events.
            if(m_vImageDataQueue.isEmpty() == false && e.getErrorLocus() == JposConst.JPOS_EL_INPUT){
                queueEvent(2, e);
                return;
            }
        }
        // The error is delivered first. Input errors, and any error the application answers with
        // Clear, then discard queued data and return the state to idle.
        invokeErrorEvent(e);
        if(e.getErrorLocus() == JposConst.JPOS_EL_INPUT || e.getErrorResponse() == JposConst.JPOS_ER_CLEAR){
            doClearInput();
        }
    }

    /*******************************************************************************************************************
     *
     *      Listener Method
     *
     *******************************************************************************************************************/
    /**
     * Get the instance of BaseConfirmState
     * @return Instance of BaseConfirmState
     */
    @Override
    public BaseConfirmState getConfirmStateCommon() {
        // Returns the state object, which exists only between claim (createPrinterInstance) and
        // release, so the result is null outside a claim.
        return m_objCheckState;
    }


    /*******************************************************************************************************************
     *
     *      PrinterResponseListener Method
     *
     *******************************************************************************************************************/
    /**
     * Respond to PrinterResponseListener
     * @param printerResponseEvent : Respond status
     */
    @Override
    public void notifyPrinterResponse(PrinterResponseEvent printerResponseEvent) {
        // obtains the ver value.
        String ver_info = CommonProperties.getUposVersion();

        // Only response type 8 is handled. Value 1 with a non-zero reset counter starts a new
        // initialization; value 2002 is left to the state events.
        if (printerResponseEvent.getResponseType() == 8) {
            /* The processing to do when the power was on(1) */
            if (printerResponseEvent.getResponseInt() == 1) {
                // The reset counter from the response is kept in m_iPrinterInitializeCount and
                // used for this initialization round.
                m_iPrinterInitializeCount = printerResponseEvent.getResetCounter();
                if (m_iPrinterInitializeCount != 0) {
                    if( m_objPrinterInit != null){
                        m_objPrinterInit.initializeDevice(m_iPrinterInitializeCount);
                    }

                    // Device disconnected flag setting.
                    if(m_objPrinterInit.checkInitializeProgress(m_iPrinterInitializeCount) != 2 &&
                       ver_info.equals("false")){
                        // In "false" mode, a pending re-initialization marks the service
                        // uninitialized, so insertion and removal calls fail in checkInitialized
                        // until notifyInitComplete runs.
                        m_bInitialized = false;
                    }
                    // The initialization is announced and the state object starts tracking it
                    // under the counter taken from the response.
                    notifyInitialization(true, m_iPrinterInitializeCount);
                    m_objCheckState.startInitialize(m_iPrinterInitializeCount);
                }
            }
            else if (printerResponseEvent.getResponseInt() == 2002) {
                // The power off is reported by the StateEvent.
                // nothing.
            }
        }
    }

    /*******************************************************************************************************************
     *
     *      StateListener Method
     *
     *******************************************************************************************************************/
    /**
     * StateListener
     * Updates the slip side and the power state.
     */
    @Override
    public void updateState(StateEvent stateEvent) {
        // Event type 2 carries the slip side. Only -1, 1 and 2 are stored; any other value leaves
        // m_iSlipSide unchanged.
        if (stateEvent.getEventType() == 2) {
            switch (stateEvent.getState()) {
                case -1:
                    m_iSlipSide = -1;
                    break;

                case 1:
                    m_iSlipSide = 1;
                    break;

                case 2:
                    m_iSlipSide = 2;
                    break;
                }
            return;
        }
        else if (stateEvent.getEventType() == 1) {
            // Power events are handled under the properties lock, so the comparison with
            // PowerState and its update cannot interleave with another power event.
            synchronized (m_objProperties) {
                int       iPowerState = JposConst.JPOS_PS_UNKNOWN;

                /* Update the power state */
                int iPowerEvent = stateEvent.getState();
                // Maps each JposConst status-update power code to the matching power state; any
                // other code leaves the state unknown.
                switch (iPowerEvent) {
                    case JposConst.JPOS_SUE_POWER_ONLINE:
                        iPowerState = JposConst.JPOS_PS_ONLINE;
                        break;
                    case JposConst.JPOS_SUE_POWER_OFF:
                        iPowerState = JposConst.JPOS_PS_OFF;
                        break;
                    case JposConst.JPOS_SUE_POWER_OFFLINE:
                        iPowerState = JposConst.JPOS_PS_OFFLINE;
                        break;
                    case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
                        iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
                        break;
                    default:
                        break;
                }
                // The event is dropped unless power notification is enabled, the device is enabled
                // and the state is known.
                if (m_objProperties.getPowerNotify() != JposConst.JPOS_PN_ENABLED ||
                    m_objProperties.getDeviceEnabled() ==  false ||
                    iPowerState == JposConst.JPOS_PS_UNKNOWN) {
                    return;
                }

                // A repeated power state is suppressed, so only changes are reported.
                if (iPowerState == m_objProperties.getPowerState()) {
                    return;
                }

                // The event carries the original status-update code, and PowerState is updated
                // before the event is queued.
                StatusUpdateEvent objPowerEvent = new StatusUpdateEvent(getEventSource(), iPowerEvent);
                m_objProperties.setPowerState(iPowerState);

                queueEvent(3, objPowerEvent);
            }
        }
    }

    /*******************************************************************************************************************
     *
     *      PrinterInitializeListener Method
     *
     *******************************************************************************************************************/
    /**
     * Respond to notifyInitComplete
     * @param event : Initialization status
     */
    @Override
    public synchronized void notifyInitComplete(PrinterInitializeEvent event) {
        // obtains the ver value.
        String ver_info = CommonProperties.getUposVersion();
        // In "false" mode, a pending enable from setDeviceEnabled is finished here, which sets up
        // device functions and the scanning control. Otherwise only the status is notified.
        // m_bInitialized is set last, after doDeviceEnabled has seen it as false.
        if (ver_info.equals("false")){
            if (m_bDuringDeviceEnabled) {
                // Processes to enter the device in used state.
                doDeviceEnabled(true);
                // Reset the flag for CheckScannerService#setDeviceEnabled(boolean b).
                m_bDuringDeviceEnabled = false;
            }
            else {
                // Notifies the status after the initialization.
                m_objCheckState.notifyStatusUpdate(this);
            }
            m_bInitialized = true;
        }

        // With statistics support, the end of initialization is counted and the data saved, and
        // save errors are ignored.
        if (m_bSupportStatistics) {
            notifyInitialization(false, event.getResetCount());
            try {
                saveStatisticsData(false);
            }
            catch (Exception ex1) {
            }
            // obtains a serial number and a firmware version.
            if (m_objPrinterInit.getSerialNo() != null &&
                m_objPrinterInit.getSerialNo().length() != 0 &&
                getDeviceSerialNumber() != null &&
                getDeviceSerialNumber().length() != 0) {
                // it refreshes the statistics when the serial number
                // which got in the process of a start is different.
                if (!getDeviceSerialNumber().equals(
                    m_objPrinterInit.getSerialNo())) {
                    // When both serial numbers are non-empty and differ, the statistics instance
                    // is rebuilt with the newly read serial number.
                    deleteStatisticsInstance();
                    initializeStatistics();
                }
            }
        }
        // The state object is told the round is finished, using the reset counter from the event.
        m_objCheckState.endInitialize(event.getResetCount());
    }

    /*******************************************************************************************************************
     *
     *      ScanLister Method
     *
     *******************************************************************************************************************/
    /**
     * Event when the scan job are completed
     * @param objEvent : Scan Complete Event
     */
    @Override
    public void scanComplete(ScanCompleteEvent objEvent) {
        // Called by the scanning control when a scan finishes.
        ScanImageDataStruct[] aobjData = objEvent.getScanDataArray();
        boolean bUpdateImage = false;
        // All changes to m_bScanning and m_iScanError happen under this lock, which is also the
        // monitor waitScanEvent waits on.
        synchronized (m_objScanning) {
            // Ignored when no scan is waiting, for example after scanError has already ended it.
            if (m_bScanning == false) {
                return;
            }
            // The image is taken only when exactly one data block with non-null data arrives;
            // otherwise the scan still completes but the image is not updated.
            if (aobjData != null && aobjData.length == 1 && aobjData[0].getData() != null) {
                updateImage(aobjData[0]);
                bUpdateImage = true;
            }
            // Counts statistic 4001 once per completed scan, whether or not an image was taken.
            countData(4001, 1);
            // Status update 11 is queued only outside health mode and only when an image was
            // taken.
            if(isHealthMode() == false && bUpdateImage == true){
                StatusUpdateEvent objCompleteEvent =
                    new StatusUpdateEvent(getEventSource(), 11);
                queueEvent(3, objCompleteEvent);
            }

           // Clearing the flag and the error and then calling notify wakes waitScanEvent and lets
           // endInsertion succeed.
           m_bScanning = false;
           m_iScanError = 0;
           m_objScanning.notify();
       }
    }

    /**
     * Event when the error occurs during the scan job
     * @param objEvent : Scan event
     */
    @Override
    public void scanError(ScanErrorEvent objEvent) {
        // The response defaults to 1, which ends the scan with this error; 2 and 3 let the
        // scanning control continue.
        int iErrorCode = objEvent.getErrorCode();
        int iErrorResponse = 1;
        synchronized (m_objScanning) {
            if (m_bScanning == false) {
                return;
            }
            // Error 102 is answered with 3 up to m_iMaxRetryCount times. With the default of 3,
            // the first three occurrences are retried and the fourth ends the scan with error 102.
            if(iErrorCode == 102){
                if(m_iRetryCount < m_iMaxRetryCount){
                    iErrorResponse = 3;
                    m_iRetryCount++;
                }
            }
            // device storage memory errors
            else if(iErrorCode == 11 ||
                    iErrorCode == 9 ||
                    iErrorCode == 10){
                if(m_objConfig.getDeviceStorageMode() == 2){
                    iErrorResponse = 2;
                }
                m_iScanError = iErrorCode;
            }
            // The scan ends only for a response of 1 and an error other than -1. The waiter is
            // woken with m_iScanError set, which waitScanEvent turns into an exception.
            if(iErrorCode != -1 &&
               iErrorResponse == 1){
                m_bScanning = false;
                m_iScanError = iErrorCode;
                m_objScanning.notify();
            }
        }
        if(iErrorCode != -1 &&
           iErrorResponse == 1){
            // Counts statistic 4002 outside the lock, and only for errors that end the scan.
            countData(4002, 1);
        }
        // The chosen response travels back to the scanning control through the event object.
        objEvent.setErrorResponse(iErrorResponse);
    }


    /*******************************************************************************************************************
     *
     *      Original Method
     *
     *******************************************************************************************************************/
    /**
     * Initialization of service setting (open processing)
     * @exception jpos.JposException
     */
    protected void initializeServiceSetting() throws JposException {
        // A new configuration object is created on every open, so directIO settings such as the
        // read area, filters and storage index do not survive close and reopen.
        m_objConfig = new CheckScannerConfigStruct();

        int iValue = 0;
        boolean bValue = false;
        String strValue = "";
        // The entries are read in order. An IllegalParameterException silently stops the remaining
        // reads and leaves their defaults; a missing entry (UPOSEntryException) fails the open
        // with JPOS_E_NOSERVICE.
        try{
            m_bSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");

            /* Sharpness */
            iValue = m_objEntry.getIntValue("SharpnessWith");
            m_objConfig.setSharpnessMode(iValue);

            /* Rotate */
            bValue = m_objEntry.getBooleanValue("RotateImage");
            m_objConfig.setRotate(bValue);

            /* Device Storage Mode */
            iValue = m_objEntry.getIntValue("DeviceStorageMode");
            m_objConfig.setDeviceStorageMode(iValue);

            /* Pre Scan */
            bValue = m_objEntry.getBooleanValue("PreScan");
            m_objConfig.setPreScanEnable(bValue);

            /* Trim Margin */
            iValue = m_objEntry.getIntValue("TrimMargin");
            m_objConfig.setTrimMargin(iValue);

            /* Read Binary */
            iValue = m_objEntry.getIntValue("ReadBinary");
            m_objConfig.setReadMode(iValue);

            /* Read Timeout */
            iValue = m_objEntry.getIntValue("ReadTimeout");
            m_iReadTimeout = iValue;

            /* Retry Count */
            iValue = m_objEntry.getIntValue("RetryCount");
            m_iMaxRetryCount = iValue;

            /* Storage Directory */
            strValue = m_objEntry.getStringValue("StorageDirectory");
            m_strStorageDirectory = strValue;

            /* Gray Scale JPEG: compression rate into quality */
            iValue = m_objEntry.getIntValue("JPEGCompressGrayScale");
            // The entry is a compression rate and is stored as quality 100 minus the rate, e.g. a
            // rate of 25 gives quality 75.
            m_iJpegGrayScaleQuality = 100 - iValue;

            /* Mono JPEG: compression rate into quality */
            iValue = m_objEntry.getIntValue("JPEGCompressMono");
            // Same inversion for mono images; the default quality of 15 corresponds to a rate of
            // 85.
            m_iJpegMonoQuality = 100 - iValue;
        }
        catch(IllegalParameterException ex){
        }
        catch (UPOSEntryException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Sharpness, trim and contrast are read after the main settings, each with the same
        // missing-entry rule.
        initializeSharpnessSetting();
        initializeTrimSetting();
        initializeContrastSetting();

        // Ten empty slots are what make directIO_ImageFilter supported; the slots are filled by
        // index 1 to 10.
        m_objConfig.setFilterAreas(new Rectangle[10]);

    }

    /**
     * Initialize the configuration about Sharpness
     */
    protected void initializeSharpnessSetting() throws JposException {
        // The binary config is cloned from the gray config after the three thresholds are read, so
        // it shares the thresholds but gets its own weights and table size.
        SharpnessConfigStruct    objGraySharpnessConfig = new SharpnessConfigStruct();
        SharpnessConfigStruct    objMonoSharpnessConfig = null;

        m_aobjSharpnessConfig = new SharpnessConfigStruct[2];

        int iValue = 0;
        float fValue = 0;

        try {
            /* 2 values' threshold */
            iValue = m_objEntry.getIntValue("Threshold");
            objGraySharpnessConfig.setBiTonalThreshold(iValue);

            /* The lowest brightness value */
            iValue = m_objEntry.getIntValue("BlackThreshold");
            objGraySharpnessConfig.setBlackThreshold(iValue);

            /* The highest brightness value */
            iValue = m_objEntry.getIntValue("WhiteThreshold");
            objGraySharpnessConfig.setWhiteThreshold(iValue);

            objMonoSharpnessConfig = (SharpnessConfigStruct)objGraySharpnessConfig.clone();

            /* [Grayscale] Center weight */
            fValue = m_objEntry.getFloatValue("SharpnessGrayScaleCenterWeight");
            objGraySharpnessConfig.setCenterWeight(fValue);

            /* [Grayscale] Border weight (absolute value) */
            fValue = m_objEntry.getFloatValue("SharpnessGrayScaleEdgesWeight");
            // The edge weight is configured as a positive number and stored negated, e.g. 0.5
            // becomes -0.5.
            objGraySharpnessConfig.setBorderWeight(fValue * -1);

            /* [Grayscale] Table size */
            iValue = m_objEntry.getIntValue("SharpnessGrayScaleTableSize");
            objGraySharpnessConfig.setMatrixSize(iValue);

            /* [2-value] Center weight */
            fValue = m_objEntry.getFloatValue("SharpnessMonoCenterWeight");
            objMonoSharpnessConfig.setCenterWeight(fValue);

            /* [2-value] Border weight (absolute value) */
            fValue = m_objEntry.getFloatValue("SharpnessMonoEdgesWeight");
            objMonoSharpnessConfig.setBorderWeight(fValue * -1);

            /* [2-value] Table size */
            iValue = m_objEntry.getIntValue("SharpnessMonoTableSize");
            objMonoSharpnessConfig.setMatrixSize(iValue);

            /* Setting array */
            m_aobjSharpnessConfig[0] = objMonoSharpnessConfig;
            // Index 0 is binary and index 1 is gray; configureConvertImage picks index 0 when
            // Color is 1. If an IllegalParameterException ends the reads early, these slots stay
            // null.
            m_aobjSharpnessConfig[1] = objGraySharpnessConfig;

        }
        catch (IllegalParameterException ex1) {
        }
        catch (UPOSEntryException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                                    "The information is not described in XML.");
        }
    }

    /**
     * Initializes the configuration of Trim
     */
    protected void initializeTrimSetting() throws JposException {
        // One threshold is read and copied, so both entries start with the same threshold.
        TrimConfigStruct objTrimConfig = new TrimConfigStruct();

        m_aobjTrimConfig = new TrimConfigStruct[2];

        int iValue = 0;

        try {
            /* CropingThreshold (two value) */
            iValue = m_objEntry.getIntValue("CropingThreshold");
            objTrimConfig.setThreshold(iValue);
            // The clone goes to index 0, for binary, and the original to index 1, for gray.
            m_aobjTrimConfig[0] =
                    (TrimConfigStruct) objTrimConfig.clone();

            /* For CropingThreshold (gray scales) */
            m_aobjTrimConfig[1] = objTrimConfig;
        }
        catch (IllegalParameterException ex1) {
        }
        catch (UPOSEntryException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                                    "The information is not described in XML.");
        }

        // The binary entry trims side 6 with left and bottom limits of 500, and the gray entry
        // trims side 0. configureConvertImage trims only when the side is non-zero, so the card
        // station, which uses entry 1, is never trimmed automatically.
        m_aobjTrimConfig[0].setTrimSide(6);
        m_aobjTrimConfig[0].setMaxLeft(500);
        m_aobjTrimConfig[0].setMaxBottom(500);
        m_aobjTrimConfig[1].setTrimSide(0);
    }

    /**
     * Initializes the configuration of Contrast
     */
    protected void initializeContrastSetting() throws JposException {
        // A single contrast setting is shared by both stations.
        ContrastConfigStruct objContrastConfig = new ContrastConfigStruct();

        m_aobjContrastConfig = new ContrastConfigStruct[1];

        int iValue = 0;

        try {
            /* Contrast Type */
            iValue = m_objEntry.getIntValue("ContrastType");
            objContrastConfig.setType(iValue);

            /* Contrast Ratio */
            iValue = m_objEntry.getIntValue("ContrastRatio");
            objContrastConfig.setRatio(iValue);

            // The array slot is filled only when both entries are read; an
            // IllegalParameterException leaves it null.
            m_aobjContrastConfig[0] = objContrastConfig;
        }
        catch (IllegalParameterException ex1) {
        }
        catch (UPOSEntryException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                                    "The information is not described in XML.");
        }
    }

    /**
     * Setting of printer unit(open processing)
     */
    protected void initializePrinterSetting() throws JposException {
        /* Initialization of response timeout */
        try {
            // Response timeout, initialization interval and memory switch are all required; any
            // Throwable while reading them fails the open with JPOS_E_NOSERVICE.
            m_iPrinterInitializeTimeout =
                    m_objEntry.getIntValue("InitializeResponseTimeout");
        } catch (Throwable ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        /* Initialization interval */
        try {
            m_iPrinterInitializeInterval =
                    m_objEntry.getIntValue("InitializeThreadTime");
        } catch (Throwable ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        /* Printer memory switch */
        try {
            m_iPrinterMemorySwitch =
                    m_objEntry.getIntValue("MemorySwitch");
        } catch (Throwable ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // The clamp time falls back from the check scanner entry to the default entry and then to
        // 0, and is then clamped to 0..6400, e.g. 7000 becomes 6400 and -5 becomes 0.
        try {
            m_iClampTime = m_objEntry.getIntValue("CheckScannerSlpClampTime");
        }
        catch (Throwable ex) {
            try {
                m_iClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
            }
            catch (Throwable ex1) {
                m_iClampTime = 0;
            }
        }
        if(m_iClampTime < 0){
            m_iClampTime = 0;
        }
        if(m_iClampTime > 6400){
            m_iClampTime = 6400;
        }
    }

    /**
     * Gets the XMLDeviceInfo object, and returns it.
     */
    protected BaseXMLDeviceInfo loadDeviceInfo(String strDeviceName)
            throws JposException {
        // The path of the device XML comes from the configuration entry's "ConfigurationFile"
        // value.
        String strXmlFile = "";
        BaseXMLDeviceInfo objDeviceInfo = null;

        try {
            strXmlFile = m_objEntry.getStringValue("ConfigurationFile");
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
        }
        // An empty path is treated like a missing entry.
        if (strXmlFile.length() == 0) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                                    "The information is not described in XML.");
        }
        try {
            // The file is parsed through the static method first, and a parser instance then looks
            // up the device by its physical name; any failure is reported as JPOS_E_NOSERVICE.
            XMLParser.executeParser(strXmlFile);
            XMLParser objXmlParser = new XMLParser();
            objDeviceInfo = objXmlParser.getDeviceInfo(strDeviceName);
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
        }
        return objDeviceInfo;
    }

    /**
     * Reads the device configuration (open processing)
     * @param objDeviceInfo : Device information
     */
    protected void readDeviceConfig(BaseXMLDeviceInfo objDeviceInfo)
            throws JposException {
        // The class names read here are later passed to createInstance and the factories; the
        // assembly names are stored alongside them.
        try {
            /* Device name */
            m_strDeviceName = objDeviceInfo.getDeviceName();

            /* Statistics */
            m_strStatisticsClassName = objDeviceInfo.getValue("Common", "Statistics");
            m_strStatisticsAssemblyName = objDeviceInfo.getValue("Common", "StatisticsAssem");

            /* Analysis of response */
            m_strAnalyzerClassName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
            m_strAnalyzerAssemblyName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");

            /* Setting of initialization */
            m_strInitClassName = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
            m_strInitAssemblyName = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");

            /* UPOS Exception creator */
            m_strExceptionClassName = objDeviceInfo.getValue("PrinterCommon", "UposException");
            m_strExceptionAssemblyName = objDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");

            /* Scan control */
            m_strScanClassName = objDeviceInfo.getValue("CheckScannerScan", "CheckScanningControl");
            m_strScanAssemblyName = objDeviceInfo.getValue("CheckScannerScan", "CheckScanningControlAssem");

            /* Image converter */
            m_strImageClassName = objDeviceInfo.getValue("CheckScannerImage", "CheckImageConverter");
            m_strImageAssemblyName = objDeviceInfo.getValue("CheckScannerImage", "CheckImageConverterAssem");

            /* Image component */
            m_strComponentClassName = objDeviceInfo.getValue("CheckScannerImage", "CheckImageComponentFactory");
            m_strComponentAssemblyName = objDeviceInfo.getValue("CheckScannerImage", "CheckImageComponentFactoryAssem");

            /* Service object version information */
            String strSOVersion = objDeviceInfo.getValue("CheckScannerVersion", "ServiceObjectVersion");
            // A version value that is not a number throws NumberFormatException, which the generic
            // catch reports with error code -1.
            m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);

            // The description combines the entry's DeviceDesc with the XML's updated-year value.
            String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
            String strUpdated = objDeviceInfo.getValue("CheckScannerVersion", "UpdatedYear");

            /* Device information */
            createDeviceDescription(strDeviceDesc, strUpdated);
        } catch (XMLParserException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
        } catch (Exception ex1) {
            throw new JposException(-1, 0, ex1.getMessage(), ex1);
        }
    }

    /**
     * Initializes the property (After determination of CapPowerReporting)
     */
    protected void initializeProperties() {
        // Port power capability 1 becomes standard reporting, 2 advanced, and anything else none.
        int iCapPower =  m_objPort.getCapPowerStatus();
        switch (iCapPower) {
            case 1:
                m_objProperties
                        .setCapPowerReporting(JposConst.JPOS_PR_STANDARD);
                break;
            case 2:
                m_objProperties
                        .setCapPowerReporting(JposConst.JPOS_PR_ADVANCED);
                break;
            default:
                m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_NONE);
                break;
        }
        // These capabilities are fixed to true here. createCropContainerInstance and
        // createStorageMemoryInstance may turn crop areas and storage off again.
        CheckScannerProperties objProperties = (CheckScannerProperties) m_objProperties;
        objProperties.setCapAutoSize(true);
        objProperties.setCapDefineCropArea(true);
        objProperties.setCapMICRDevice(true);
        objProperties.setCapStoreImageFiles(true);
        objProperties.setCapImageTagData(true);
        // Statistics are enabled only if the Statistics XML information is true.
        objProperties.setCapStatisticsReporting(m_bSupportStatistics);
        objProperties.setCapUpdateStatistics(m_bSupportStatistics);
    }

    /**
     * Initializes the scanning station
     */
    protected void initializeStation() {
        // Index 0 holds the check station (type 0) and index 1 the card station (type 1);
        // getStationInstance matches by type, not by position.
        m_aobjStationArray = new ScanStation[2];
        m_aobjStationArray[0] = createCheckStationInstance();
        m_aobjStationArray[1] = createCardStationInstance();

        ScanStation objScanStation = m_aobjStationArray[0];
        // The check station's properties are active at open, and it is the current station until
        // updateCurrentStation switches it.
        StationProperties objStationProp = objScanStation.getStationProperties();
        ((CheckScannerProperties)m_objProperties).setStationProperties(objStationProp);

        m_objCurrentStation = objScanStation;
    }

    /**
     * Creates the check station
     */
    protected ScanStation createCheckStationInstance() {
        // The check station uses scan and state flag 1, binary color (1), image format 2 and only
        // 200 dpi. It reports CapColor 3, so binary and gray are accepted by setColor.
        ScanStation objScanStation = new ScanStation();
        StationProperties objStationProp = objScanStation.getStationProperties();

        /* ScanStation */
        objScanStation.setStationType(0);
        objScanStation.setScanStationFlag(1);
        objScanStation.setStateFlag(1);

        /* Station property */
        objStationProp.setCapAutoSize(true);
        objStationProp.setCapColor(3);
        objStationProp.setCapConcurrentMICR(false);
        objStationProp.setCapImageFormat(14);
        objStationProp.setCapValidationDevice(false);
        objStationProp.setColor(1);
        objStationProp.setConcurrentMICR(false);
        objStationProp.setImageFormat(2);
        objStationProp.setQuality(200);
        objStationProp.setQualityList(new int[]{200});
        objStationProp.setCapAutoContrast(false);
        objStationProp.setCapContrast(true);
        objStationProp.setContrast(50);

        objScanStation.setStationProperties(objStationProp);
        // The check station uses the binary trim entry and the shared contrast entry.
        objScanStation.setTrimConfig(m_aobjTrimConfig[0]);
        objScanStation.setContrastConfig(m_aobjContrastConfig[0]);
        return objScanStation;
    }
    /**
     * Creates the Card station
     */
    protected ScanStation createCardStationInstance() {
        // The card station uses flags 2, CapColor 2 (gray only), Color 2 and image format 4, also
        // at 200 dpi.
        ScanStation objScanStation = new ScanStation();
        StationProperties objStationProp = objScanStation.getStationProperties();

        /* ScanStation */
        objScanStation.setStationType(1);
        objScanStation.setScanStationFlag(2);
        objScanStation.setStateFlag(2);
        /* Station property */
        objStationProp.setCapAutoSize(true);
        objStationProp.setCapColor(2);
        objStationProp.setCapConcurrentMICR(false);
        objStationProp.setCapImageFormat(14);
        objStationProp.setCapValidationDevice(false);
        objStationProp.setColor(2);
        objStationProp.setConcurrentMICR(false);
        objStationProp.setImageFormat(4);
        objStationProp.setQuality(200);
        objStationProp.setQualityList(new int[]{200});
        objStationProp.setCapAutoContrast(false);
        objStationProp.setCapContrast(true);
        objStationProp.setContrast(50);

        objScanStation.setStationProperties(objStationProp);
        // The card station uses the gray trim entry, whose side 0 disables automatic trimming.
        objScanStation.setTrimConfig(m_aobjTrimConfig[1]);
        objScanStation.setContrastConfig(m_aobjContrastConfig[0]);
        return objScanStation;
    }

    /**
     * Extends open method(open processing)
     * @param objDeviceInfo : XMLDeviceInfo for printer
     */
    protected void extendOpen(BaseXMLDeviceInfo objDeviceInfo)
            throws JposException {
    }

    /**
     * Extends close method(close processing)
     */
    protected void extendClose(){
    }

    /**
     * Start of device control(claim processing)
     */
    protected void startDeviceControl() throws JposException {
        // obtains the ver value.
        String ver_info = CommonProperties.getUposVersion();

        // The printer objects are created first; a failure there has nothing else to remove.
        try {
            createPrinterInstance();
        }
        catch(JposException jex){
            throw jex;
        }
        // In "true" mode the device is initialized synchronously and the scanning control is
        // created here. Any failure removes the scanning control and printer objects and rethrows.
        try {
            initializePrinter();
            extendDeviceSetting();
            initializeDeviceFunction();
            if (ver_info.equals("true")){
                createAndInitializeScanningControl();
            }
            initializeCommand();
        }
        catch(JposException jex){
            deleteScanningControl();
            deletePrinterInstance();
            throw jex;
        }
        // The statistics are created after the serial number is obtained.
        if (ver_info.equals("true")){
            // Statistics need the serial number that initialization reads, so in "true" mode they
            // are created last; in "false" mode doDeviceEnabled does this.
            initializeStatistics();
        }
    }

    /**
     * End of device control(releases processing)
     */
    protected void endDeviceControl() {
        // obtains the ver value.
        String ver_info = CommonProperties.getUposVersion();

        // Teardown runs in reverse: statistics are saved first, then the scanning control's
        // listener is removed while the response analyzer still exists, then the printer objects
        // are deleted.
        deleteStatistics();
        deleteScanningControl();
        deletePrinterInstance();
        // In "false" mode the next claim must initialize again before insertion or removal is
        // allowed.
        if (ver_info.equals("false")) {
            m_bInitialized = false;
        }
    }

    /**
     * Extends setting of device(claim processing)
     */
    protected void extendDeviceSetting() throws JposException {
        // Bit 8 of the device's other-function value enables binary read; the flag is set either
        // way.
        int iFunction = m_objPrinterInit.getOtherFunction();
        if((iFunction & 8) !=0){
            m_bSupportBinary = true;
        }
        else{
            m_bSupportBinary = false;
        }
    }

    /**
     * Initializes the device function
     */
    protected void initializeDeviceFunction() {
        // The support mask is built from device function bits. Slip 0x10 gives bit 1, slip 0x20
        // gives bit 2 (card), other 1 gives bit 4 (storage), and other 4 enables sharpness. For
        // example, slip 0x30 and other 0x05 give 7.
        int iFunction = 0;
        int iSupportFunction = 0;

        iFunction = m_objPrinterInit.getSlipFunction();
        if((iFunction & 0x10) != 0){
            iSupportFunction |= 1;
        }
        if((iFunction & 0x20) != 0){
            m_bSupportCard = true;
            iSupportFunction |= 2;
        }

        iFunction = m_objPrinterInit.getOtherFunction();
        if((iFunction & 1) != 0){
            m_bSupportStorage = true;
            iSupportFunction |= 4;
        }
        if((iFunction & 4) != 0){
            m_bSupportSharpness = true;
        }

        // directIO_TMStoreSetIndex, directIO_ChangeMode and directIO_GetSupportFunction read this
        // mask.
        m_objConfig.setSupportFunction(iSupportFunction);
    }
    /**
     * Initializes the Command for this printer(claim processing)
     */
    protected void initializeCommand() {
    }
    /**
     * Create an instance of PortControl
     */
    protected void createPortControl() throws JposException {
        // Port parameters come from the configuration entry; any failure is reported as missing
        // configuration.
        try {
            m_objPortStruct = CommHelper.getIoStruct(m_objEntry);
        }
        catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                                    "The information is not described in XML.");
        }
        // The factory may return null, in which case the port struct is cleared so
        // deletePortControl does nothing.
        BasePortControl objPort = PortControlFactory.createInstance(m_objPortStruct);
        if(objPort == null){
            m_objPortStruct = null;
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                                    "Could not create an instance.");
        }
        m_objPort = objPort;
    }

    /**
     * Destory an instance of PortControl
     */
    protected void deletePortControl() {
        // Deletion is keyed by the port struct, so a null struct means there is nothing to delete.
        if(m_objPortStruct == null){
            return;
        }
        PortControlFactory.deleteInstance(m_objPortStruct);
        m_objPort = null;
        m_objPortStruct = null;
    }

    /**
     * Creates an instance of UPOSExceptionCreator
     */
    protected void createUPOSExceptionCreator() throws JposException {
        // The creator converts printer and port exceptions into JposExceptions, so it must exist
        // before any claim.
        m_objExceptionCreator = (BaseUPOSExceptionCreator)createInstance(m_strExceptionClassName,
                                                                         m_strExceptionAssemblyName);
    }

    /**
     * Release an instance of UPOSExceptionCreator
     */
    protected void deleteUPOSExceptionCreator(){
        m_objExceptionCreator = null;

    }

    /**
     * Creates an instance of image converter
     */
    protected void createImageInstance() throws JposException{
        // The converter and the component factory are created together; if either fails, both
        // references are cleared.
        try{
            m_objImageConverter =
                    (ScanImageConverter)createInstance(m_strImageClassName,
                                                       m_strImageAssemblyName);
            m_objImageComponentFactory =
                    (ImageComponentFactory)createInstance(m_strComponentClassName,
                                                          m_strComponentAssemblyName);
        }
        catch(JposException jex){
            m_objImageConverter = null;
            m_objImageComponentFactory = null;
            throw jex;
        }
        try{
            // A failed converter initialization keeps both references; the cleanup in open then
            // resets them through deleteImageInstance.
            m_objImageConverter.initializeInstance();
        }
        catch(ImageException iex){
            throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, iex.getMessage(), iex);
        }
    }

    /**
     * Release an instance of image converter
     */
    protected void deleteImageInstance(){
        // The component factory is reset before the reference is dropped; the converter is only
        // dereferenced.
        m_objImageConverter = null;
        if(m_objImageComponentFactory != null){
            m_objImageComponentFactory.reset();
            m_objImageComponentFactory = null;
        }
    }

    /**
     * Creates an instance of crop container
     */
    protected void createCropContainerInstance() throws JposException {
        // When crop areas are unsupported or the maximum is 0, the capability, maximum and count
        // are all forced to 0 or false and no container is created, so m_objCropArea stays null.
        CheckScannerProperties objProperties = (CheckScannerProperties) m_objProperties;
        if(objProperties.getCapDefineCropArea() == false || objProperties.getMaxCropAreas() == 0){
            objProperties.setCapDefineCropArea(false);
            objProperties.setMaxCropAreas(0);
            objProperties.setCropAreaCount(0);
            return;
        }
        m_objCropArea = new CropAreaContainer();
        m_objCropArea.initializeInstance(objProperties.getMaxCropAreas());
    }

    /**
     * Release an instance of container
     */
    protected void deleteCropContainerInstance(){
        if(m_objCropArea != null){
            m_objCropArea.deleteInstance();
            m_objCropArea = null;
        }
    }

    /**
     * Creates an instance of Storage
     */
    protected void createStorageMemoryInstance() throws JposException {
        // Without storage, ImageMemoryStatus is 1 and RemainingImagesEstimate is 0.
        CheckScannerProperties objProperties = (CheckScannerProperties) m_objProperties;
        int iImageMemoryStatus = 1;
        int iRemainingImagesEstimate = 0;
        if(objProperties.getCapStoreImageFiles()){
            m_objStorageMemory = new StorageMemory();
            try{
                // The capacity is 16 MiB. If initialization fails, the storage is dropped and
                // CapStoreImageFiles turned off instead of failing the open.
                m_objStorageMemory.initializeInstance(getStorageDirectory(),
                                                      m_iStorageMemoryCapacity);
                iImageMemoryStatus = m_objStorageMemory.getImageMemoryStatus();
                iRemainingImagesEstimate = m_objStorageMemory.getRemainingImagesEstimate();
            }
            catch(JposException ex1){
                m_objStorageMemory = null;
                objProperties.setCapStoreImageFiles(false);
            }
        }
        objProperties.setImageMemoryStatus(iImageMemoryStatus);
        objProperties.setRemainingImagesEstimate(iRemainingImagesEstimate);
    }

    /**
     * Release an instance of StorageMemory
     */
    protected void deleteStorageMemoryInstance(){
        if(m_objStorageMemory != null){
            m_objStorageMemory.deleteInstance();
            m_objStorageMemory = null;
        }
    }

    /**
     * Get the storage directory
     */
    protected String getStorageDirectory(){
        // A configured directory is used as is; an empty value derives a directory from the port
        // name.
        String strDir = m_strStorageDirectory;

        // In case no directory is specified, a directory per port is used.
        if (strDir.equals("")){
            String strPortName = m_objPortStruct.getPortName();
            // Make the port name usable as a directory name.
            strPortName = strPortName.replace(File.separatorChar, '_');
            // Separator characters and dots in the port name become underscores so the name can
            // serve as one directory component.
            strPortName = strPortName.replace('.', '_');
            // COMn is named Serialn and LPTn is named Paralleln.
            if(strPortName.startsWith("COM")){
                // "COM" and "LPT" prefixes are renamed, e.g. COM3 becomes Serial3 and LPT1 becomes
                // Parallel1.
                strPortName = "Serial" + strPortName.substring(3);
            }
            if(strPortName.startsWith("LPT")){
                strPortName = "Parallel" + strPortName.substring(3);
            }
            String strDirectory = "";
            // The directory sits under the service's "CSMemory" temporary path.
            strDirectory = XMLParser.getServiceTemporaryPath("CSMemory");
            strDirectory += File.separatorChar + strPortName;
            strDir = strDirectory;
        }
        return strDir;
    }

    /**
     * Creates instance and initializes scanning control
     */
    protected void createAndInitializeScanningControl() throws JposException {
        // Any creation failure is reported with error code -1, losing the original exception.
        try{
            m_objScanControl = (BaseScanningControl)createInstance(m_strScanClassName, m_strScanAssemblyName);
        }
        catch(JposException jex){
            m_objScanControl = null;
            throw new JposException(-1, "Could not create an instance.");
        }
        // The capability struct describes what the device supports, based on the flags set by
        // extendDeviceSetting and initializeDeviceFunction.
        ScanCapStruct objSetting = new ScanCapStruct();

        /* Information of capability */
        objSetting.setSupportCard(m_bSupportCard);
        objSetting.setSupportStorage(m_bSupportStorage);
        objSetting.setSupportSharpness(m_bSupportSharpness);
        // Binary read is offered only when the device supports it and the ReadBinary entry is 1.
        if(m_bSupportBinary && m_objConfig.getReadMode() == 1){
            objSetting.setSupportBinary(true);
        }
        else{
            objSetting.setSupportBinary(false);
        }

        // The scanning control shares the port and state object with the service.
        m_objScanControl.initializeInstance(m_objPort,
                                            m_objCheckState,
                                            objSetting);
        // The first block may take up to m_iFirstBlockTimeout (80000 ms by default); later blocks
        // use the configured read timeout.
        m_objScanControl.setReadTimeout(m_iFirstBlockTimeout, m_iReadTimeout);
        m_objScanControl.setClampTime(m_iClampTime);
        m_objScanControl.addScanListener(this);

        // The scanning control's own response listener is attached to the analyzer so device
        // responses reach it; deleteScanningControl detaches it in reverse order.
        m_objPrinterResponse.addPrinterResponseListener(m_objScanControl.getPrinterResponseListener(), false);

    }

    /**
     * Deletes the scanning control
     */
    protected void deleteScanningControl(){
        // Safe to call when the control was never created, as the cleanup in startDeviceControl
        // does.
        if(m_objScanControl == null){
            return;
        }
        m_objPrinterResponse.removePrinterResponseListener(m_objScanControl.getPrinterResponseListener());
        m_objScanControl.removeScanListener(this);
        m_objScanControl.deleteInstance();
        m_objScanControl = null;
    }

    /**
     * Creates the instance
     */
    protected Object createInstance(String strClassName,
                                   String strAssemblyName)
            throws JposException {
        // Only the class name is used; the class is loaded by name and built through its
        // no-argument constructor, and any failure becomes JPOS_E_NOSERVICE.
        Object objInstance = null;

        try {
            objInstance = Class.forName(strClassName).newInstance();
            return objInstance;
        }
        catch(ClassNotFoundException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,"Could not create an instance.", ex);
        }
        catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,"Could not create an instance.", ex);
        }
    }

    /**
     * Create the printer instance
     */
    protected void createPrinterInstance() throws JposException {
        // The state, initialization and response objects are created by factories; the last two
        // are keyed by the port.
        m_objCheckState = (BaseCheckState)PrinterStateFactory.createInstance(m_objEntry, m_strDeviceName);
        m_objPrinterInit = PrinterInitializeFactory
                .createInstance(m_objPort,
                                m_strInitClassName,
                                m_strInitAssemblyName);
        m_objPrinterResponse = ResponseAnalyzerFactory
                .createInstance(m_objPort,
                                m_strAnalyzerClassName,
                                m_strAnalyzerAssemblyName);
        // If any of the three is missing, those already created are deleted before the error is
        // thrown.
        if(m_objCheckState == null || m_objPrinterInit == null || m_objPrinterResponse == null) {
            deletePrinterInstance();
            throw new JposException(-1, "Could not create an instance.");
        }
    }
    /**
     * Deletes the instance
     */
    protected void deletePrinterInstance() {
        // obtains the ver value.
        String ver_info = CommonProperties.getUposVersion();

        // In "true" mode the service's response listener was added in initializePrinter, so it is
        // removed here before the analyzer is deleted.
        if (m_objPrinterResponse != null) {
            if (ver_info.equals("true"))
                m_objPrinterResponse.removePrinterResponseListener(this);

            ResponseAnalyzerFactory.deleteInstance(m_objPort);
            m_objPrinterResponse = null;
        }

        // The service is removed as an initialization listener before the object is deleted.
        if (m_objPrinterInit != null) {
            m_objPrinterInit.removePrinterInitializeListener(this);
            PrinterInitializeFactory.deleteInstance(m_objPort);
            m_objPrinterInit = null;
        }
        if(m_objCheckState != null){
            PrinterStateFactory.deleteInstance(m_objCheckState);
            m_objCheckState = null;
        }
    }

    /**
     * Initializes the printer
     */
    protected void initializePrinter() throws JposException {
        // obtains the ver value.
        String ver_info = CommonProperties.getUposVersion();

        // The count is reset to 0 for each claim.
        m_iPrinterInitializeCount = 0;

        try{
            // The capability struct is set before initialization and again afterwards, once
            // initialization has filled it in.
            m_objCheckState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
        }
        catch(IllegalParameterException ex) {}

        // The analyzer passes the device state it analyzes to the check state object.
        m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer)m_objCheckState);
        // Timing values come from initializePrinterSetting.
        m_objPrinterInit.setInitializeTimeout(m_iPrinterInitializeTimeout);
        m_objPrinterInit.setInitializeThreadTime(m_iPrinterInitializeInterval);
        m_objPrinterInit.checkDetailInformation(m_bSupportStatistics);
        // Initialize the printer memory switch.
        m_objPrinterInit.setDeviceSetting(7,new Integer(m_iPrinterMemorySwitch));
        // Unconditionally, changes it into the stacker mode.
        Integer objInt = new Integer(1);
        // Setting 9 is given the value 1 before initialization.
        m_objPrinterInit.setDeviceSetting(9, objInt);
        try {
            // In "true" mode initialization fails with JPOS_E_BUSY while asynchronous output is
            // pending; otherwise the device is initialized and the service attached as a response
            // listener.
            if (ver_info.equals("true")) {
                // when the state concerning Async is pending, it displays the Exception.
                if (m_objCheckState.getAsyncOutputStatus() ||
                    m_objCheckState.getEJAsyncOutputStatus()) {
                    throw new JposException(JposConst.JPOS_E_BUSY, 0, "The device is busy.");
                }
                // Initializes the device.
                m_objPrinterInit.initializeDevice();
                // Add the printer response listener.
                m_objPrinterResponse.addPrinterResponseListener(this, false);
            }
            // Register the listener of the initialization completion.
            m_objPrinterInit.addPrinterInitializeListener(this);
        }
        catch (JposException jex) {
            // A failed claim adds to the claim error count that initializeStatistics later
            // reports.
            m_iClaimErrorCount++;
            // Checks the latest status of the device.
            try{
                // The latest device status is checked. Any state error except -2 and 2004 replaces
                // the original exception.
                m_objCheckState.confirmCondition( -1);
            }
            catch (IllegalParameterException ex1) {
                throw new JposException(-1, ex1.getMessage(), ex1);
            }
            catch (PrinterStateException ex1) {
                if (ex1.getErrorCode() != -2 &&
                    ex1.getErrorCode() != 2004) {
                     throw createUPOSException(ex1);
                }
            }
            // performs the internal state check with the last ASB.
            int iLastASB = m_objPrinterInit.getLastASB();
            int iLastInkASB = m_objPrinterInit.getLastInkASB();
            // Integer.MIN_VALUE means no status block was recorded, so the detail check runs only
            // when one exists and may throw a more specific error; otherwise the original
            // exception is rethrown.
            if (iLastASB != Integer.MIN_VALUE) {
                try {
                    m_objCheckState.checkDetailsOfASB(iLastASB, iLastInkASB);
                }
                catch (PrinterStateException ex1) {
                    throw createUPOSException(ex1);
                }
            }
            throw jex;
        }
        // The capability struct is set again after initialization has filled it in.
        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
        try{
            m_objCheckState.setPrinterCapStruct(objCapStruct);
        }
        catch(IllegalParameterException ex) {}

    }

    /**
     * Initializes the device statistics
     */
    protected void initializeStatistics() {
        // Skipped when neither statistics capability is on; initializeProperties sets both from
        // SupportStatistics.
        if (!m_objProperties.getCapStatisticsReporting() &&
            !m_objProperties.getCapUpdateStatistics())
            return;
        createDataStruct(m_strStatisticsClassName,
                         m_strStatisticsAssemblyName,
                         m_objPrinterInit.getSerialNo(),
                         m_objPrinterInit.getFirmVersion(),
                         m_objPortStruct.getPortType());
        createStatisticsInstance(m_objPort);
        // Claim failures counted since the last report are recorded under 1012, and the counter is
        // reset.
        countData(1012,
                  m_iClaimErrorCount);
        m_iClaimErrorCount = 0;
    }

    /**
     * Deletes the device statistics
     */
    protected void deleteStatistics() {
        // Statistics are saved before the instance is deleted, under the same capability condition
        // used for creation.
        if (!m_objProperties.getCapStatisticsReporting() &&
            !m_objProperties.getCapUpdateStatistics())
            return;

        saveStatisticsData(true);
        deleteStatisticsInstance();
    }

    /**
     * Opens the port
     */
    protected void openPort() throws JposException{
        // Idempotent; a second call while open does nothing.
        if(m_bPortOpen){
            return;
        }
        try{
            m_objPort.openPort();
        }
        catch(CommControlException ex){
            // A port failure is counted as a claim error before being converted.
            m_iClaimErrorCount++;
            throw createUPOSException(ex);
        }
        // A new lock object is created on each open, so waitScanEvent and the scan callbacks
        // always lock the instance that belongs to the current claim.
        m_objScanning = new Object();
        m_bPortOpen = true;
    }

    /**
     * Closes the port
     */
    protected void closePort(){
        // Closing errors are ignored, and the lock object is dropped with the port.
        if(m_bPortOpen == false){
            return;
        }
        try{
            m_objPort.closePort();
        }
        catch(CommControlException ex){
        }
        m_objScanning = null;
        m_bPortOpen = false;
    }

    /**
     * Checks the device condition
     */
    protected void checkPrinterCondition() throws JposException {
        // -1 means only the offline check; other values check the condition of that station.
        checkPrinterCondition(-1);
    }

    /**
     * Checks the device condition
     */
    protected void checkPrinterCondition(int iStation) throws JposException {
        // An IllegalParameterException is ignored, while a state exception is converted through
        // the exception creator.
        try{
            if(iStation != -1){
                m_objCheckState.confirmCondition(iStation);
            }
            else{
                m_objCheckState.confirmOffline();
            }
        }
        catch(IllegalParameterException ex){

        }
        catch(PrinterStateException ex){
            throw createUPOSException(ex);
        }
    }

    /**
     * Check initializing condition
     */
    protected void checkInitialized() throws JposException {
        // Only used in "false" mode, where m_bInitialized is set by notifyInitComplete and cleared
        // by endDeviceControl or a re-initialization.
        if (m_bInitialized == false) {
            throw new JposException(JposConst.JPOS_E_FAILURE, "It is not initialized.");
        }
    }

    /**
     * Convert the UPOS creator
     */
    protected JposException createUPOSException(CommControlException objCCE){
        // Delegates to the creator loaded at open.
        return m_objExceptionCreator.createJposException(objCCE);
    }

    /**
     * Convert the UPOS exception creator (check scan)
     * @param objSE : Scan control exception
     */
    protected JposException createUPOSException(ScanException objSE){
        // Scan errors 201 to 205 map to JposConst codes: 111 is JPOS_E_FAILURE, 106
        // JPOS_E_ILLEGAL, 107 JPOS_E_NOHARDWARE and 114 JPOS_E_EXTENDED. For example, 201 becomes
        // FAILURE 1007 with the timeout message.
        int iErrorCode = 0;
        int iErrorCodeExtended = 0;
        String strMessage = objSE.getMessage();
        JposException objException = null;
        // Cases 301 and 302 wrap an exception of another class.
        switch(objSE.getErrorCode()){
            case 201:
                iErrorCode = 111;
                iErrorCodeExtended = 1007;
                strMessage = "Could not complete processing within the specified period.";
                break;
            case 202:
                iErrorCode = 106;
                iErrorCodeExtended = 1005;
                break;
            case 203:
                iErrorCode = 111;
                iErrorCodeExtended = 1009;
                break;
            case 204:
                iErrorCode = 107;
                iErrorCodeExtended = 5008;
                strMessage = "The power supply of the device is off.";
                break;
            case 205:
                iErrorCode = 114;
                iErrorCodeExtended = 201;
                break;
            // Cases 301 and 302 convert the wrapped cause with the matching overload and cast it
            // to that overload's type.
            case 301:
                objException = createUPOSException(
                        (CommControlException)objSE.getThrowable());
                break;
            case 302:
                objException = createUPOSException(
                        (PrinterStateException)objSE.getThrowable());
                break;
            // Unknown scan errors give code -1 with a fixed message.
            default:
                iErrorCode = -1;
                strMessage = "createUPOSException";
                break;
        }
        if(objException == null){
            objException = new JposException(iErrorCode,
                                              iErrorCodeExtended,
                                              strMessage);
        }
        return objException;
    }

    /**
     * Convert the UPOS state exception
     */
    protected JposException createUPOSException(PrinterStateException objPSE){
        // Uses the creator with the value 5 and false.
        return m_objExceptionCreator.createJposException(objPSE, 5, false);
    }

    /**
     * Waits for the state changes
     * @param iState : Request state
     * @param iTimeout : Time Out value
     */
    protected void waitCheckStateChange(int iState, int iTimeout)
            throws JposException{
        // Polls the state every 50 ms until it equals the requested value; -1 waits forever.
        int iSlipState = 0;
        long lEndTime = System.currentTimeMillis() + iTimeout;
        boolean bChange = false;
        boolean bForever = false;
        // The local object is used only for a timed wait, so the poll never blocks on a shared
        // monitor.
        Object objLockObject = new Object();

        if(iTimeout == -1){
            bForever = true;
        }
        while(true){
            iSlipState = m_objCheckState.getCheckSelect();
            if(iSlipState == iState){
                bChange = true;
                break;
            }
            // The offline check runs on every poll, so an offline device ends the wait with its
            // own exception instead of a timeout.
            checkPrinterCondition();
            try{
                synchronized(objLockObject){ objLockObject.wait(50);}
            }
            catch(InterruptedException ex){}
            // The deadline is checked after the wait, so at least one poll always happens. A
            // timeout of 0 polls once, waits 50 ms and then times out; 10000 allows about 200
            // polls.
            if(System.currentTimeMillis() > lEndTime && !bForever){
                break;
            }
        }
        if(!bChange){
            throw new JposException(JposConst.JPOS_E_TIMEOUT,
                                    "Could not complete processing within the given amount of time.");
        }
    }

    /**
     * Change the mode as unknown mode
     */
    protected void changeUnknownMode(){
        // Errors from the state object are ignored; the state is set to -1 after failures.
        try{
            m_objCheckState.setCheckSelect(-1);
        }
        catch(IllegalParameterException ex){
        }
        catch(PrinterStateException ex){
        }
    }

    /**
     * Change the mode into the wait insertion mode
     */
    protected void changeWaitInsertionMode() throws JposException{
        // Errors are ignored, and the wait for 1131 in doBeginInsertion then decides the outcome.
        try{
            m_objCheckState.setCheckSelect(1130);
        }
        catch(IllegalParameterException ex){
        }
        catch(PrinterStateException ex){
        }
    }

    /**
     * Cancels the wait insertion mode
     */
    protected void cancelWaitInsertionMode() throws JposException{
    }

    /**
     * Change the mode as Eject mode
     */
    protected void changeEjectMode() throws JposException {
        // A single form feed byte is sent through the scanning control and the state is then set
        // to 1134; a send failure is converted, while a refused state change is ignored.
        byte[] abyCommand = {0x0C}; // FF
        try{
            m_objScanControl.output(abyCommand, true, false);
        }
        catch(ScanException ex){
            throw createUPOSException(ex);
        }
        try{
            m_objCheckState.setCheckSelect(1134);
        }
        catch(IllegalParameterException ex){
        }
        catch(PrinterStateException ex){
        }
    }

    /**
     * Starts the scan process
     */
    protected void startScanProcess() throws JposException {
        /* Update mode (check scan) */
        try{
            // The state is set to 1132 before the scan command.
            m_objCheckState.setCheckSelect(1132);
        }
        catch(IllegalParameterException ex){
        }
        catch(PrinterStateException ex){
        }

        /* Set up the scan conditions. */
        int iStorageMode = m_objConfig.getDeviceStorageMode();

        // Health mode forces storage mode 0 and the fixed health-check settings; otherwise the
        // converter and the scan settings are built from the current properties.
        if (isHealthMode()) {
            iStorageMode = 0;
            configureHealthScanningControl();
        }
        else {
            configureConvertImage();
            configureScanningControl();
        }

        // The flags are set before the scan command so that a callback arriving right away is
        // accepted; scanComplete and scanError ignore events while m_bScanning is false.
        m_bScanning = true;
        m_iScanError = 0;
        m_iRetryCount = 0;
        try {
            // Storage mode 0 scans to the host, while any other mode stores to the device under
            // the index set by directIO.
            if (iStorageMode == 0) {
                m_objScanControl.scan();
            }
            else {
                int iIndex = m_objConfig.getStorageIndex();
                m_objScanControl.store(iIndex);
            }
        }
        catch(ScanException ex1) {
            // A command failure sets the state to -1 before the converted error is thrown.
            changeUnknownMode();
            throw createUPOSException(ex1);
        }
    }

    /**
     * Ends the scan process
     * @throws jpos.JposException
     */
    protected void endScanProcess() throws JposException {
        // After resetting the scanning control, the code waits up to 10000 ms for state 1100. A
        // timeout is ignored, so endInsertion still succeeds.
        m_objScanControl.resetScanProcess();
        int iRequestState = 1100;

        /* Wait for the change in mode */
        try {
            waitCheckStateChange(iRequestState, 10000);
        }
        catch (JposException jex) {
        }
    }

    /**
     * Cancels the scan process
     */
    protected void cancelScanProcess(){
        // The scan is cancelled and the scanning control reset for the next scan.
        m_objScanControl.cancel();
        m_objScanControl.resetScanProcess();
    }

    /**
     * Waits for the scanning event
     * @throws jpos.JposException
     */
    protected void waitScanEvent() throws JposException{
        // Waits in 100 ms slices until a callback clears m_bScanning. There is no deadline here;
        // the end depends on the scanning control calling back, for example after its read
        // timeouts.
        synchronized (m_objScanning) {
            while (m_bScanning) {
                try {
                    m_objScanning.wait(100);
                }
                catch (InterruptedException ex) {
                }
            }
            // A non-zero error left by scanError becomes a JposException.
            if (m_iScanError != 0) {
                throw createScanProcessException(m_iScanError);
            }
        }
    }

    /**
     * Creates an exception that expressed processing error
     * @param iScanError : Scan control error code
     */
    protected JposException createScanProcessException(int iScanError) {
        // Each error gets a code and extended code, with defaults 106 (JPOS_E_ILLEGAL) and 9001.
        // For example, error 9 gives 106 and 9010, and error 102 gives 111 (JPOS_E_FAILURE) and
        // 9001.
        int iErrorCode = 106;
        int iErrorExtended = 9001;
        String strMessage = "";

        switch(iScanError) {
            case -1:
                iErrorCode = -1;
                strMessage = "createScanProcessException:CHECK_ERROR_PROCESS_CANCELED";
                break;
            case 1:
                iErrorCode = 111;
                iErrorExtended = 9005;
                strMessage = "Could not read the image data.";
                break;
            case 2:
                iErrorExtended = 9002;
                strMessage = "The scanning operation was canceled.";
                break;
            case 3:
                iErrorExtended = 9002;
                strMessage = "The cover was opened during the scanning operation.";
                break;
            case 4:
                iErrorCode = 111;
                iErrorExtended = 9007;
                strMessage = "An error occurred during the scanning operation.";
                break;
            case 5:
                iErrorExtended = 9008;
                strMessage = "The form size is illegal.";
                break;
            case 6:
                iErrorCode = 111;
                iErrorExtended = 9007;
                strMessage = "An error occurred during the insertion operation.";
                break;
            case 7:
                iErrorCode = 111;
                iErrorExtended = 9009;
                strMessage = "Failed to compress the image data.";
                break;
            case 8:
                iErrorCode = 111;
                iErrorExtended = 9007;
                strMessage = "An error occurred during the paper feed operation.";
                break;
            case 9:
                iErrorExtended = 9010;
                strMessage = "There is not enough free space of the device storage memory.";
                break;
            case 10:
                iErrorCode = 111;
                iErrorExtended = 9011;
                strMessage = "Failed to write in the image to the device storage memory.";
                break;
            case 11:
                iErrorCode = 111;
                iErrorExtended = 9011;
                strMessage = "Failed to delete the image that is stored in the device storage memory.";
                break;
            case 12:
                iErrorCode = -1;
                strMessage = "createScanProcessException:CHECK_ERROR_MEMORY_READ";
                break;
            case 101:
                iErrorCode = 111;
                iErrorExtended = 9004;
                strMessage = "Could not receive the image data within the specified time.";
                break;
            case 102:
                iErrorCode = 111;
                iErrorExtended = 9001;
                strMessage = "A communication error occurred during image data reception.";
                break;
            default:
                iErrorCode = -1;
                strMessage = "createScanProcessException:" + String.valueOf(iScanError);
                break;
        }
        JposException objException = null;
        objException = new JposException(iErrorCode, iErrorExtended, strMessage);
        return objException;
    }

    /**
     * Configure image converter
     */
    protected void configureConvertImage() {
        // Builds the converter settings from the current properties, configuration and station.
        CheckScannerProperties  objProperties = null;
        ImageConfigStruct       objImageConfig = new ImageConfigStruct();
        SharpnessConfigStruct   objSharpnessConfig = null;
        TrimConfigStruct        objTrimConfig = null;
        ContrastConfigStruct    objContrastConfig = null;

        int iColor = 1;
        int iFormat = 1;
        int iTrimType = 0;
        int iResolution = 200;
        int iFrameSize = 0;

        // The trim type is 1 in every branch.
        iTrimType = 1;

        objProperties = (CheckScannerProperties) m_objProperties;
        // The signed threshold -128..127 from directIO is shifted to 0..255.
        objImageConfig.setThreshold(m_objConfig.getThreshold() + 128);

        if (m_objConfig.getRotate()) {
            objImageConfig.setRotate(1);
        }
        else {
            objImageConfig.setRotate(0);
        }

        int iContrast = 50;

        // Color 1 uses the mono quality, a fixed contrast of 50 and the binary sharpness settings;
        // other colors use the gray quality, the Contrast property and the gray sharpness
        // settings.
        if (objProperties.getColor() == 1) {
            objImageConfig.setQuality(m_iJpegMonoQuality);
            objImageConfig.setContrast(iContrast);
            objSharpnessConfig = m_aobjSharpnessConfig[0];
            iColor = 1;
        }
        else {
            objImageConfig.setQuality(m_iJpegGrayScaleQuality);
            iContrast = ((CheckScannerProperties) m_objProperties).getContrast();
            objImageConfig.setContrast(iContrast);
            objSharpnessConfig = m_aobjSharpnessConfig[1];
            iColor = 2;
        }
        // Sharpness mode 0 frames the trim with half the matrix size, using integer division (e.g.
        // 5 gives 2); other modes let the converter sharpen.
        if (m_objConfig.getSharpness()) {
            if (m_objConfig.getSharpnessMode() == 0) {
                iTrimType = 1;
                iFrameSize = objSharpnessConfig.getMatrixSize() / 2;
            }
            else {
                objImageConfig.setSharpness(true);
            }
        }
        // Property formats 2, 3 and 4 map to converter formats 2, 1 and 3; anything else maps to
        // 0.
        switch (objProperties.getImageFormat()) {
            case 2:
                iFormat = 2;
                break;
            case 3:
                iFormat = 1;
                break;
            case 4:
                iFormat = 3;
                break;
            default:
                iFormat = 0;
        }
        // The resolution follows Quality for both axes.
        iResolution = objProperties.getQuality();

        /* Trim Setting */
        objTrimConfig = m_objCurrentStation.getTrimConfig();
        // The station's trim settings are changed in place, so these values persist on the station
        // between scans.
        objTrimConfig.setHMargin(m_objConfig.getTrimMargin());
        objTrimConfig.setFrameSize(iFrameSize);
        objTrimConfig.setTrimType(iTrimType);
        if (objTrimConfig.getTrimSide() != 0 &&
            m_objConfig.getReadArea() == null && isImageFilterEmpty()) {
            // Automatic trimming happens only when the trim side is non-zero and neither a read
            // area nor a filter is set; otherwise a default rectangle from createImageAreaRect is
            // given when the side is non-zero.
            objImageConfig.setTrim(true );
        }
        else {
            objImageConfig.setTrim(false);
            if (objTrimConfig.getTrimSide() != 0) {
                objImageConfig.setDefaultRect(createImageAreaRect());
            }
        }
        // Uses the station's contrast settings, which both stations share.
        objContrastConfig = m_objCurrentStation.getContrastConfig();

        /* Setting */
        try {
            // A rejected setting is ignored, so the remaining settings still apply.
            m_objImageConverter.setColor(iColor);
            m_objImageConverter.setFormat(iFormat);
            m_objImageConverter.setXResolution(iResolution);
            m_objImageConverter.setYResolution(iResolution);

            m_objImageConverter.setImageConfig(objImageConfig);
            m_objImageConverter.setSharpnessConfig(objSharpnessConfig);
            m_objImageConverter.setTrimConfig(objTrimConfig);
            m_objImageConverter.setContrastConfig(objContrastConfig);
        }
        catch (IllegalParameterException ex1) {
        }
    }

    /**
     * Sets up the scan setting
     */
    protected void configureScanningControl(){
        // Builds the device scan settings from the current properties and configuration.
        CheckScannerProperties objProperties = null;
        ScanCapStruct objCapStruct = null;
        ScanSettingStruct objSetting = new ScanSettingStruct();

        objProperties = (CheckScannerProperties)m_objProperties;
        objCapStruct = m_objScanControl.getCapStruct();

        int iColor = 1;
        int iFormat = 2;
        int iResolution = 200;
        // Prescan is allowed only for Color 1; other colors turn it off.
        boolean bPreScan = m_objConfig.getPreScanEnable();

        /* Color */
        switch(objProperties.getColor()){
            case 1:
                iColor = 1;
                break;
            case 2:
                iColor = 2;
                bPreScan = false;
                break;
            default:
                iColor = 2;
                bPreScan = false;
                break;
        }
        /* Format */
        switch(objProperties.getImageFormat()){
            case 2:
                iFormat = 3;
                break;
            case 3:
                iFormat = 2;
                break;
            case 4:
                iFormat = 4;
                break;
            default:
                iFormat = 2;
                break;
        }
        // For binary scans to the host, format 2 is used only with binary support on port type 2,
        // otherwise 3; when storing to the device, format 4 is replaced by 3.
        if(iColor == 1){
            /*  When iColor is Binary, considering the appearance of Storage or Binary, */
            /*  set to iFormat. */
            if(m_objConfig.getDeviceStorageMode() == 0){
                if(objCapStruct.getSupportBinary() == false ||
                   m_objPortStruct.getPortType() != 2){
                    iFormat = 3;
                }
                else{
                    iFormat = 2;
                }
            }
            else{
                // In case of Storage
                if(iFormat == 4){
                    iFormat = 3;
                }
            }
        }
        /* Sharpness */
        if(m_objConfig.getSharpness()){
            if(m_objConfig.getSharpnessMode() == 0){
                objSetting.setSharpness(true);
            }
            else{
                // Read in gray scale when the image is sharpened by the service.
                if(m_objConfig.getDeviceStorageMode() == 0 &&
                   (objProperties.getCapColor() & 2) != 0){
                    iFormat = 1;
                    iColor = 2;
                }
            }
        }

        /* Scale */
        iResolution = objProperties.getQuality();

        // The scan ID is the storage index, the threshold is the raw signed value, the type is the
        // station's scan flag, and the side is always 1.
        objSetting.setPreScan(bPreScan);
        objSetting.setID(m_objConfig.getStorageIndex());
        objSetting.setThreshold(m_objConfig.getThreshold());
        objSetting.setXResolution(iResolution);
        objSetting.setYResolution(iResolution);
        objSetting.setType(m_objCurrentStation.getScanStationFlag());
        objSetting.setColor(iColor);
        objSetting.setFormat(iFormat);
        objSetting.setSide(1);

        /* Read area and image filter areas set by directIO */
        setScanningAreaSetting(objSetting);

        /* Setting */
        m_objScanControl.setScanSetting(objSetting);
    }

    /**
     * Set the scanning area setting
     */
    protected void setScanningAreaSetting(ScanSettingStruct objSetting){
        // Both areas are cleared first so that settings from an earlier scan are not kept.
        objSetting.setReadArea(null);
        objSetting.setFilterAreas(null);

        /* Read Area */
        if(m_objConfig.getReadArea() != null){
            // The read area is converted into the device frame by adjustCommandRectangle.
            objSetting.setReadArea(adjustCommandRectangle(m_objConfig.getReadArea()));
        }
        /* Non image Area */
        Rectangle[] objFilters = m_objConfig.getFilterAreas();
        if(objFilters == null){
            return;
        }

        /* Creates the argument. */
        int iSize = objFilters.length;
        // Each filter slot is converted separately and empty slots stay null, so the slot
        // positions are kept.
        Rectangle[] objCommand = new Rectangle[iSize];
        for(int iCount = 0; iCount < iSize; iCount++){
            objCommand[iCount] = adjustCommandRectangle(objFilters[iCount]);
        }

        objSetting.setFilterAreas(objCommand);
    }

    /**
     * Creates the Image Area Rectangle
     * @return null is returned in the case of not target for trimming.
     **/
    protected Rectangle createImageAreaRect(){
        // Returns null when a read area is set or no filter is set.
        Rectangle objArea = null;
        if(m_objConfig.getReadArea() != null || isImageFilterEmpty() == true){
            return objArea;
        }
        // The document size in dots has a minimum of 1 in each direction.
        int iWidth = ((CheckScannerProperties)m_objProperties).getDocumentWidth();
        int iHeight = ((CheckScannerProperties)m_objProperties).getDocumentHeight();
        if(iWidth <= 0){
            iWidth = 1;
        }
        if(iHeight <= 0){
            iHeight = 1;
        }
        // Rectangle(int, int) takes width and height with the origin at 0, so the width comes from
        // DocumentHeight and the height from DocumentWidth.
        objArea = new Rectangle(iHeight, iWidth);
        return objArea;
    }

    /**
     * Sets up the scan setting (Health Check).
     */
    protected void configureHealthScanningControl(){
        // The health check uses fixed settings: binary, 200 dpi, side 1.
        ScanCapStruct objCapStruct = null;
        ScanSettingStruct objSetting = new ScanSettingStruct();
        Rectangle objReadArea = null;

        objCapStruct = m_objScanControl.getCapStruct();

        int iColor = 1;
        int iFormat = 2;
        int iResolution = 200;

        // Format 2 is used only with binary support on port type 2, otherwise 3.
        if(objCapStruct.getSupportBinary() == false ||
           m_objPortStruct.getPortType() != 2){
            iFormat = 3;
        }
        else{
            iFormat = 2;
        }

        /* Scan Area */
        objReadArea = new Rectangle(0, 0, 40, 20);
        // The read area is fixed at (0, 0, 40, 20) and passed as is, without
        // adjustCommandRectangle.
        objSetting.setReadArea(objReadArea);

        /* Resolution */
        objSetting.setXResolution(iResolution);
        objSetting.setYResolution(iResolution);

        /* Others */
        objSetting.setType(m_objCurrentStation.getScanStationFlag());
        objSetting.setColor(iColor);
        objSetting.setFormat(iFormat);
        objSetting.setSide(1);

        /* Setting */
        m_objScanControl.setScanSetting(objSetting);
    }

    /**
     * Checks whether the image filter setting is empty or not
     * @return False is returned when any of filter is set up
     */
    protected boolean isImageFilterEmpty() {
        // A null array counts as empty, and so does an array whose slots are all null.
        boolean bRet = true;
        Rectangle[] aobjFilterAreas = m_objConfig.getFilterAreas();
        if(aobjFilterAreas == null){
            return bRet;
        }
        int iArraySize = aobjFilterAreas.length;
        for(int iCount = 0; iCount < iArraySize; iCount++){
            if(aobjFilterAreas[iCount] != null){
                bRet = false;
                break;
            }
        }
        return bRet;
    }

    /**
     * Retrieves the storage file index
     * @param iBy : Retrieve key
     * @return Storage file index
     * @throws JposException
     */
    protected int getStorageFileIndex(int iBy) throws JposException {
        // Key 1 looks up FileID, 2 uses FileIndex directly and 3 looks up ImageTagData; any other
        // key is illegal.
        int iFileID = 0;
        String strTemp = null;
        switch(iBy){
            case 1:
                strTemp = ((CheckScannerProperties)m_objProperties).getFileID();
                iFileID = m_objStorageMemory.getFileIndexFromFileID(strTemp);
                break;
            case 2:
                iFileID = ((CheckScannerProperties)m_objProperties).getFileIndex();
                break;
            case 3:
                strTemp = ((CheckScannerProperties)m_objProperties).getImageTagData();
                iFileID = m_objStorageMemory.getFileIndexFromImageTagData(strTemp);
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "Parameter is illegal.");
        }
        // A negative result means no such image and is reported as JPOS_E_NOEXIST; index 0 is
        // accepted.
        if(iFileID < 0){
            throw new JposException(JposConst.JPOS_E_NOEXIST,
                                    "No image data exist.");
        }
        return iFileID;
    }

    /**
     * Retrieves the image data bytes
     * @param iCropAreaID : Crop area
     * @return Array byte instance of image data
     */
    protected byte[] getImageDataBytes(int iCropAreaID) throws JposException{
        // -1 returns the whole image; other IDs need crop support and an image with a positive
        // width and height.
        byte[] abyImageData = null;
        if(iCropAreaID == -1){
            abyImageData = m_objImageConverter.getImageDataBytes();
        }
        else{
            if(((CheckScannerProperties) m_objProperties).getCapDefineCropArea() == false){
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "There is no function.");
            }
            int iImageWidth = m_objImageConverter.getImageWidth();
            int iImageHeight = m_objImageConverter.getImageHeight();
            if(iImageWidth > 0 && iImageHeight > 0){
                // The crop area is computed by the container against the current image size.
                Rectangle objCropRect = m_objCropArea.getCropArea(iCropAreaID,
                                                                  iImageWidth,
                                                                  iImageHeight);
                abyImageData = m_objImageConverter.getImageDataBytes(objCropRect);
            }
        }
        // A missing or empty result, for example before any scan, is reported as JPOS_E_ILLEGAL
        // 1005.
        if(abyImageData == null || abyImageData.length == 0){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1005,
                                    "No image data exist.");
        }
        return abyImageData;
    }

    /**
     * Updates the image instance
     * @param objScanImage : Scan control request instance
     */
    protected void updateImage(ScanImageDataStruct objScanImage) {
        // Colors 1 and 2 are copied as they are and other values keep the default; formats 1 to 4
        // become 0 to 3.
        ImageDataStruct objImage = new ImageDataStruct();
        switch (objScanImage.getColor()) {
            case 1:
                objImage.setColor(1);
                break;
            case 2:
                objImage.setColor(2);
                break;
        }

        switch (objScanImage.getFormat()) {
            case 1:
                objImage.setFormat(0);
                break;
            case 2:
                objImage.setFormat(1);
                break;
            case 3:
                objImage.setFormat(2);
                break;
            case 4:
                objImage.setFormat(3);
                break;
        }
        objImage.setData(objScanImage.getData());
        objImage.setHeight(objScanImage.getHeight());
        objImage.setWidth(objScanImage.getWidth());
        objImage.setXResolution(objScanImage.getXResolution());
        objImage.setYResolution(objScanImage.getYResolution());

        // In health mode the image goes only to the dialog; the converter, the document size and
        // the retrieve flag stay as they were.
        if (isHealthMode()) {
            CheckScannerHealthDialog objDlg = (CheckScannerHealthDialog)getHealthDialog();
            objDlg.setImageBytes(objImage);
            return;
        }

        /* Update image */
        try{
            // After conversion, the document size properties are set in dots from the converted
            // image; a rejected image is ignored.
            m_objImageConverter.convertImage(objImage);
            ((CheckScannerProperties)m_objProperties).setDocumentHeight(m_objImageConverter.getImageHeight());
            ((CheckScannerProperties)m_objProperties).setDocumentWidth(m_objImageConverter.getImageWidth());
        }
        catch(IllegalParameterException ex){

        }
        // A new scan allows retrieveImage again.
        m_bExecutedRetrieveMemory = false;
    }

    /**
     * Queues the data event with image data
     * @param abyImageData : Image data
     * @param iFileIndex : File index
     * @param strFileID : File ID
     * @param strImageTagData : Image tag data
     */
    protected void queueDataEvent(byte[] abyImageData,
                                  int iFileIndex,
                                  String strFileID,
                                  String strImageTagData){
        // The event item carries the image and file information, which fireDataEvent later copies
        // into the properties.
        DataEventItemStruct objEventData = new DataEventItemStruct();
        objEventData.setImageData(abyImageData);
        objEventData.setFileIndex(iFileIndex);
        objEventData.setFileID(strFileID);
        objEventData.setImageTagData(strImageTagData);
        // The item is added and the event queued under the queue lock, so fireDataEvent always
        // finds an item for each event.
        synchronized (m_vImageDataQueue){
            DataEvent objEvent = new DataEvent(getEventSource(), 0);
            m_vImageDataQueue.add(objEventData);
            ((CheckScannerProperties) m_objProperties).setDataCount(m_vImageDataQueue.size());
            queueEvent(1, objEvent);
        }
        // With AutoDisable set, the device is disabled after the data is queued.
        if(m_objProperties.getAutoDisable()){
            doDeviceEnabled(false);
        }
    }

    /**
     * Retrieves scanning station instance passed by the parameter order
     * @param iStation : Station
     * @return The corresponding scanning station instance retrieved.
     */
    protected ScanStation getStationInstance(int iStation){
        // Matches by station type, so ChangeMode values 0 and 1 select the check and card
        // stations; the result is null when no station matches.
        int iStationCount = m_aobjStationArray.length;
        ScanStation objStation = null;
        for(int iCount = 0; iCount < iStationCount; iCount++){
            if(m_aobjStationArray[iCount].getStationType() == iStation){
                objStation = m_aobjStationArray[iCount];
                break;
            }
        }
        return objStation;
    }

    /**
     * Updates the current scanning station
     */
    protected void updateCurrentStation() throws JposException {
        // The active scan mode decides the station. When none matches, the previous station is
        // kept and a message goes to standard error.
        int iCurrentMode = m_objConfig.getActiveScanMode();
        ScanStation objTemp = getStationInstance(iCurrentMode);
        if(objTemp == null){
            System.err.println("getStationInstance");
            return;
        }
        m_objCurrentStation = objTemp;
        try{
            // The state object gets the station's state flag; a refusal is converted to a
            // JposException.
            m_objCheckState.setCheckMode(m_objCurrentStation.getStateFlag());
        }
        catch(IllegalParameterException ex){
        }
        catch(PrinterStateException ex){
            throw createUPOSException(ex);
        }
    }

    /**
     * Sets the check health station
     */
    protected void setCheckHealthStation() {
        // Always uses station 0 (the check station), and errors from the state object are ignored.
        ScanStation objTemp = getStationInstance(0);
        if(objTemp == null){
            System.err.println("getStationInstance");
            return;
        }
        m_objCurrentStation = objTemp;
        try{
            m_objCheckState.setCheckMode(m_objCurrentStation.getStateFlag());
        }
        catch(IllegalParameterException ex){
        }
        catch(PrinterStateException ex){

        }
    }

    /**
     * Reads the property as set by the station properties.
     */
    public boolean getCapAutoContrast() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapAutoContrast();
    }

    public boolean getCapContrast() throws JposException {
        checkOpen();
        return ((CheckScannerProperties) m_objProperties).getCapContrast();
    }

    /**
     * Unlike the other getters, this one requires the device to be open, claimed and enabled.
     */
    public int getContrast() throws JposException {
        checkOpenClaimEnable();

        return ((CheckScannerProperties) m_objProperties).getContrast();
    }

    /**
     * Requires an enabled device and the contrast capability.
     */
    public synchronized void setContrast(int iContrast) throws JposException {
        checkOpenClaimEnable();

        boolean bCapContrast = ((CheckScannerProperties) m_objProperties).getCapContrast();
        if(bCapContrast == false)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }
        // Accepts 0..100, or -1; -1 also needs CapAutoContrast.
        if(!((iContrast >= 0 && iContrast <= 100) || iContrast == -1)){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        // Both built-in stations set CapAutoContrast to false, so -1 is rejected unless the
        // properties report otherwise.
        boolean bCapAutoContrast = ((CheckScannerProperties) m_objProperties).getCapAutoContrast();
        if(bCapAutoContrast == false && iContrast == -1)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }

        ((CheckScannerProperties) m_objProperties).setContrast(iContrast);
    }

}
