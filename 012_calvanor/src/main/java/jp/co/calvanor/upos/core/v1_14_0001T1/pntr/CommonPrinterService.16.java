package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * This is the abstract base for the POSPrinter service. Every property accessor casts the
 * inherited m_objProperties to PrinterCommonProperties, so that object must be of this type or
 * each call fails with ClassCastException. Per-station capabilities are looked up by index: 0 for
 * receipt, 2 for journal, and for slip the value of getSlipSelection(), except CapSlpPresent,
 * which uses 1.
 */
public abstract class CommonPrinterService extends CommonService
    implements BaseAccessToService, PrinterResponseListener,
               PrinterInitializeListener, StateListener,
               POSPrinterService114, BaseNotifyFirmProcess,
               BaseFirmEventListener {

    /** プリンタ設定クラス */
    protected BasePrinterSetting        m_objPrinterSetting  = null;
    /** デバイスケイパビリティ構造体クラス */
    protected DeviceCapabilityStruct    m_objCapStruct  = null;

    /**
     * POSPrinterプロパティ(CapJrnUnderlineプロパティ)を取得します。<BR>
     */
    public boolean getCapJrnUnderline () throws JposException {
        // Capability getters need only an open device, not a claim or enable.
        checkOpen();

        // Index 2 selects the journal station.
        return getCapUnderline(2);
    }

    /**
     * POSPrinterプロパティ(CapMapCharacterSetプロパティ)を取得します。<BR>
     */
    public boolean getCapMapCharacterSet () throws JposException {
        checkOpen();

        // CapMapCharacterSet is a single device-wide flag, not a per-station lookup.
        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapMapCharacterSet();
    }

    /**
     * POSPrinterプロパティ(CapRec2Colorプロパティ)を取得します。<BR>
     */
    public boolean getCapRec2Color () throws JposException {

        checkOpen();

        // Index 0 selects the receipt station, and all CapRec getters that go through a station
        // lookup use it.
        return getCap2Color(0);
    }

    /**
     * POSPrinterプロパティ(CapRecBarCodeプロパティ)を取得します。<BR>
     */
    public boolean getCapRecBarCode () throws JposException {

        checkOpen();

        return  getCapBarCode(0);
    }

    /**
     * POSPrinterプロパティ(CapRecBitmapプロパティ)を取得します。<BR>
     */
    public boolean getCapRecBitmap () throws JposException {

        checkOpen();

        return getCapBitmap(0);
    }

    /**
     * POSPrinterプロパティ(CapRecBoldプロパティ)を取得します。<BR>
     */
    public boolean getCapRecBold () throws JposException {

        checkOpen();

        return getCapBold(0);
    }

    /**
     * POSPrinterプロパティ(CapRecCartridgeSensorプロパティ)を取得します。<BR>
     */
    public int getCapRecCartridgeSensor () throws JposException {

        checkOpen();

        return getCapCartridgeSensor(0);
    }

    /**
     * POSPrinterプロパティ(CapRecColorプロパティ)を取得します。<BR>
     */
    public int getCapRecColor () throws JposException {

        checkOpen();

        return getCapColor(0);
    }

    /**
     * POSPrinterプロパティ(CapRecDhighプロパティ)を取得します。<BR>
     */
    public boolean getCapRecDhigh () throws JposException {

        checkOpen();

        return getCapDhigh(0);
    }

    /**
     * POSPrinterプロパティ(CapRecDwideプロパティ)を取得します。<BR>
     */
    public boolean getCapRecDwide () throws JposException {

        checkOpen();

        return getCapDwide(0);
    }

    /**
     * POSPrinterプロパティ(CapRecDwideDhighプロパティ)を取得します。<BR>
     */
    public boolean getCapRecDwideDhigh () throws JposException {

        checkOpen();

        return getCapDwideDhigh(0);
    }

    /**
     * POSPrinterプロパティ(CapRecEmptySensorプロパティ)を取得します。<BR>
     */
    public boolean getCapRecEmptySensor () throws JposException {

        checkOpen();

        return getCapEmptySensor(0);
    }

    /**
     * POSPrinterプロパティ(CapRecItalicプロパティ)を取得します。<BR>
     */
    public boolean getCapRecItalic () throws JposException {

        checkOpen();

        return getCapItalic(0);
    }

    /**
     * POSPrinterプロパティ(CapRecLeft90プロパティ)を取得します。<BR>
     */
    public boolean getCapRecLeft90 () throws JposException {

        checkOpen();

        return getCapLeft90(0);
    }

    /**
     * POSPrinterプロパティ(CapRecMarkFeedプロパティ)を取得します。<BR>
     */
    public int getCapRecMarkFeed () throws JposException {

        checkOpen();

        // Mark feed, paper cut and stamp are single values on the properties object, not
        // per-station lookups.
        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapRecMarkFeed();
    }

    /**
     * POSPrinterプロパティ(CapRecNearEndSensorプロパティ)を取得します。<BR>
     */
    public boolean getCapRecNearEndSensor() throws JposException {

        checkOpen();

        return getCapNearEndSensor(0);
    }

    /**
     * POSPrinterプロパティ(CapRecPapercutプロパティ)を取得します。<BR>
     */
    public boolean getCapRecPapercut() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapRecPapercut();
    }

    /**
     * POSPrinterプロパティ(CapRecPresentプロパティ)を取得します。<BR>
     */
    public boolean getCapRecPresent () throws JposException {

        checkOpen();

        return getCapPresent(0);
    }

    /**
     * POSPrinterプロパティ(CapRecRight90プロパティ)を取得します。<BR>
     */
    public boolean getCapRecRight90 () throws JposException {

        checkOpen();

        return getCapRight90(0);
    }

    /**
     * POSPrinterプロパティ(CapRecRotate180プロパティ)を取得します。<BR>
     */
    public boolean getCapRecRotate180 () throws JposException {

        checkOpen();

        return getCapRotate180(0);
    }

    /**
     * POSPrinterプロパティ(CapRecStampプロパティ)を取得します。<BR>
     */
    public boolean getCapRecStamp () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getCapRecStamp();
    }

    /**
     * POSPrinterプロパティ(CapRecUnderlineプロパティ)を取得します。<BR>
     */
    public boolean getCapRecUnderline () throws JposException {

        checkOpen();

        return getCapUnderline(0);
    }

    /**
     * POSPrinterプロパティ(CapSlp2Colorプロパティ)を取得します。<BR>
     */
    public boolean getCapSlp2Color () throws JposException {

        checkOpen();

        int     iSlipSelection;

        // Slip capabilities follow the current slip selection, and each call reads it afresh, so
        // the answer changes when the selection changes.
        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCap2Color(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpBarCodeプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpBarCode () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return  getCapBarCode(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpBitmapプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpBitmap () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapBitmap(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpBoldプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpBold () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                        .getSlipSelection();

        return getCapBold(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpBothSidesPrintプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpBothSidesPrint () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties)
                                                .getCapSlpBothSidesPrint();
    }

    /**
     * POSPrinterプロパティ(CapSlpCartridgeSensorプロパティ)を取得します。<BR>
     */
    public int getCapSlpCartridgeSensor () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapCartridgeSensor(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpColorプロパティ)を取得します。<BR>
     */
    public int getCapSlpColor () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapColor(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpDhighプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpDhigh () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapDhigh(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpDwideプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpDwide () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapDwide(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpDwideDhighプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpDwideDhigh () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapDwideDhigh(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpEmptySensorプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpEmptySensor () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapEmptySensor(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpFullslipプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpFullslip () throws JposException {

        checkOpen();

        boolean bFullslip;

        bFullslip = ((PrinterCommonProperties) m_objProperties)
                                                        .getCapSlpFullslip();

        // A slip selection of 3 always reports no full-slip capability, whatever value the
        // properties object stores.
        if (3 ==
            ((PrinterCommonProperties) m_objProperties).getSlipSelection()) {

            bFullslip = false;
        }

        return bFullslip;
    }

    /**
     * POSPrinterプロパティ(CapSlpItalicプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpItalic () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapItalic(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpLeft90プロパティ)を取得します。<BR>
     */
    public boolean getCapSlpLeft90 () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapLeft90(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpNearEndSensorプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpNearEndSensor() throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapNearEndSensor(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpPresentプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpPresent () throws JposException {

        checkOpen();

        // This reads fixed station index 1. The other CapSlp getters use the current slip
        // selection instead.
        return getCapPresent(1);
    }

    /**
     * POSPrinterプロパティ(CapSlpRight90プロパティ)を取得します。<BR>
     */
    public boolean getCapSlpRight90 () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapRight90(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpRotate180プロパティ)を取得します。<BR>
     */
    public boolean getCapSlpRotate180 () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                    .getSlipSelection();

        return getCapRotate180(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapSlpUnderlineプロパティ)を取得します。<BR>
     */
    public boolean getCapSlpUnderline () throws JposException {

        checkOpen();

        int     iSlipSelection;

        iSlipSelection = ((PrinterCommonProperties) m_objProperties)
                                                        .getSlipSelection();

        return getCapUnderline(iSlipSelection);
    }

    /**
     * POSPrinterプロパティ(CapTransactionプロパティ)を取得します。<BR>
     */
    public boolean getCapTransaction() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapTransaction();
    }

    /**
     * POSPrinterプロパティ(CapStn2Colorプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCap2Color(int iStationIndex) {

            // These protected lookups are the only place a station index reaches the properties
            // object, and no range check on iStationIndex happens here. A subclass that overrides
            // one changes every Jrn, Rec and Slp getter that calls it.
            return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStn2Color(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnBoldプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapBold(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnBold(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnCartridgeSensorプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected int getCapCartridgeSensor(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                    .getCapStnCartridgeSensor(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnColorプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected int getCapColor(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnColor(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnDhighプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapDhigh(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnDhigh(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnDwideプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapDwide(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnDwide(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnDwideDhighプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapDwideDhigh(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                        .getCapStnDwideDhigh(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnEmptySensorプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapEmptySensor(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                        .getCapStnEmptySensor(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnItalicプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapItalic(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnItalic(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnNearEndSensorプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapNearEndSensor(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                        .getCapStnNearEndSensor(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnPresentプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapPresent(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnPresent(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnUnderlineプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapUnderline(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnUnderline(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnBarCodeプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapBarCode(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                        .getCapStnBarCode(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnBitmapプロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapBitmap(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnBitmap(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnLeft90プロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapLeft90(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnLeft90(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnRight90プロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapRight90(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                            .getCapStnRight90(iStationIndex);
    }

    /**
     * POSPrinterプロパティ(CapStnRotate180プロパティ)取得時の内部処理処理を行います。<BR>
     * @param        iStationIndex ステーションのインデックス
     */
    protected boolean getCapRotate180(int iStationIndex) {

        return ((PrinterCommonProperties) m_objProperties)
                                    .getCapStnRotate180(iStationIndex);
    }


    /**
     * POSPrinterプロパティ(AsyncModeプロパティ)を取得します。<BR>
     */
    public boolean getAsyncMode() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getAsyncMode();
    }

    /**
     * POSPrinterプロパティ(AsyncModeプロパティ)を設定します。<BR>
     */
    public void setAsyncMode(boolean bAsyncMode) throws JposException {

        // AsyncMode can be changed whenever the device is open, with no claim or enable check.
        checkOpen();

        ((PrinterCommonProperties) m_objProperties).setAsyncMode(bAsyncMode);
    }

    /**
     * POSPrinterプロパティ(CartridgeNotifyプロパティ)を取得します。<BR>
     */
    public int getCartridgeNotify () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getCartridgeNotify();
    }

    /**
     * POSPrinterプロパティ(CartridgeNotifyプロパティ)を設定します。<BR>
     */
    public void setCartridgeNotify(int iNotify) throws JposException {

        checkOpen();

        // CartridgeNotify may change only while the device is disabled. This check runs before the
        // value is validated, so an enabled device rejects even an invalid value with the "Enable
        // state." error.
        if (((PrinterCommonProperties) m_objProperties).getDeviceEnabled()) {
            throw new JposException(106,
                                    1005,
                                    "Enable state.");
        }

        // 0 is always accepted. 1 is accepted only if the journal, receipt or slip station reports
        // a non-zero cartridge sensor capability, and the slip check follows the current slip
        // selection. Any other value is rejected.
        switch (iNotify) {
        case 0:
            break;
        case 1:
            if (getCapJrnCartridgeSensor() == 0
                && getCapRecCartridgeSensor() == 0
                && getCapSlpCartridgeSensor() == 0) {

                throw new JposException(106,
                                        1003,
                                        "There is no function.");
            }
            break;
        default:
            throw new JposException(106,
                                    1004,
                                    "Parameter is illegal.");
        }

        ((PrinterCommonProperties) m_objProperties).setCartridgeNotify(iNotify);
    }

    /**
     * POSPrinterプロパティ(CharacterSetプロパティ)を取得します。<BR>
     */
    public int getCharacterSet() throws JposException {

        // Unlike CharacterSetList, reading CharacterSet needs the device claimed and enabled.
        checkOpenClaimEnable();

        return ((PrinterCommonProperties) m_objProperties).getCharacterSet();
    }

    /**
     * POSPrinterプロパティ(CharacterSetプロパティ)を設定します。<BR>
     */
    public void setCharacterSet(int iCharacterSet) throws JposException {

        checkOpenClaimEnable();

        // The old character set has to be captured before setCharacterSet below overwrites it. It
        // decides whether moving off 254 or 255 must cancel the custom table.
        boolean bBlankToNormal = false;

        // Remember whether the current character set is a BLANK one.
        if (255 == ((PrinterCommonProperties) m_objProperties).getCharacterSet()
                || 254 == ((PrinterCommonProperties) m_objProperties).getCharacterSet())
        {

            bBlankToNormal = true;
        }

        // Only values that appear in CharacterSetList can be set. For example, with the list
        // "437,932" the value 932 passes and 850 is rejected with "Parameter is illegal.".
        String strCharacterSetList = getCharacterSetList();
        String[] astrCharacterSet = strCharacterSetList.split(",");

        boolean bFindCharacter = false;
        for(int i = 0; i < astrCharacterSet.length; i++)
        {
            // The scan stops at the first match, so duplicate entries in the list do no harm.
            if(Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet)
            {
                bFindCharacter = true;
                break;
            }
        }

        // When the designated value is not included in the property value, an error is notified.
        if(!bFindCharacter)
        {
            throw new JposException(106,
                                    1004,
                                    "Parameter is illegal.");
        }

        ((PrinterCommonProperties) m_objProperties).setCharacterSet(
                                                                iCharacterSet);

        // The property is stored before the printer setting is touched. Choosing 254 or 255 always
        // rebuilds the custom table for the new value, including a move from 254 to 255. Moving
        // from either of them to another set cancels the table with 65535. Moves between ordinary
        // sets leave the printer setting alone.
        switch (iCharacterSet) {

            case 254:
            case 255:
                // Set a custom character table.
                m_objPrinterSetting.setCharacterTableForUnicode(iCharacterSet);
                // Set the current character code.
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                break;

            default:

                if (bBlankToNormal) {
                    // Cancel the creation of the custom character table.
                    m_objPrinterSetting.setCharacterTableForUnicode(65535);
                }
                break;
        }
    }

    /**
     * POSPrinterプロパティ(CharacterSetListプロパティ)を取得します。<BR>
     */
    public String getCharacterSetList() throws JposException {

        checkOpen();

        int[] aiCharacterSetList = ((PrinterCommonProperties) m_objProperties)
                                            .getCharacterSetList();

        return convertListProperty(aiCharacterSetList, false);
    }

    /**
     * POSPrinterプロパティ(***List)プロパティを変換します。<BR>
     */
    protected String convertListProperty(int[] aiListProperty,
                                         boolean bRotateList) {

        // Values are joined with "," and no trailing separator, and an empty array gives "".
        // Without rotation names the numbers are printed as they are, so {437, 932} gives
        // "437,932". With bRotateList, {1, 257, 259} gives "0,R90,180".
        StringBuffer    objBuffer = new StringBuffer();

        for (int i = 0; i < aiListProperty.length; i++) {

            // The separator depends on whether text is already in the buffer, not on the index, so
            // the first value that adds text is never preceded by a comma.
            if (objBuffer.length() > 0) {
                objBuffer.append(",");
            }
            if (bRotateList) {
                String strTempValue = "";
                switch(aiListProperty[i])
                {
                    case 1:
                        strTempValue = "0";
                        break;
                    case 257:
                        strTempValue = "R90";
                        break;
                    case 258:
                        strTempValue = "L90";
                        break;
                    case 259:
                        strTempValue = "180";
                        break;
                    // Values other than the four rotation codes add no text of their own.
                    default:
                        break;
                }

                objBuffer.append(strTempValue);
            }
            else {
                objBuffer.append(aiListProperty[i]);
            }
        }

        return objBuffer.toString();
    }

    /**
     * POSPrinterプロパティ(CoverOpenプロパティ)を取得します。<BR>
     */
    public boolean getCoverOpen() throws JposException {

        // CoverOpen is read from the properties object and needs a claimed, enabled device.
        checkOpenClaimEnable();

        return ((PrinterCommonProperties) m_objProperties).getCoverOpen();
    }

    /**
     * POSPrinterプロパティ(ErrorLevelプロパティ)を取得します。<BR>
     */
    public int getErrorLevel() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorLevel();
    }

    /**
     * POSPrinterプロパティ(ErrorStationプロパティ)を取得します。<BR>
     */
    public int getErrorStation() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorStation();
    }

    /**
     * POSPrinterプロパティ(ErrorStringプロパティ)を取得します。<BR>
     */
    public String getErrorString() throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorString();
    }

    /**
     * POSPrinterプロパティ(FlagWhenIdleプロパティ)を取得します。<BR>
     */
    public boolean getFlagWhenIdle () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getFlagWhenIdle();
    }

    /**
     * POSPrinterプロパティ(FlagWhenIdleプロパティ)を設定します。<BR>
     */
    public void setFlagWhenIdle (boolean bFlagWhenIdle) throws JposException {

        checkOpen();

        // Setting the value it already has does nothing, and no event is fired.
        if (getFlagWhenIdle() == bFlagWhenIdle) {
            return;
        }

        ((PrinterCommonProperties) m_objProperties)
                                        .setFlagWhenIdle(bFlagWhenIdle);

        // The event is fired only after the new value has been stored, and only when the value
        // actually changed.
        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    /**
     * POSPrinterプロパティ(FontTypefaceListプロパティ)を取得します。<BR>
     */
    public String getFontTypefaceList() throws JposException {

        checkOpen();

        StringBuffer        objBuffer = new StringBuffer();

        String[] astrFonttypefaceName = ((PrinterCommonProperties) m_objProperties).getFontTypefaceList();

        // A comma is added before an entry from the second on only when that entry is non-null and
        // non-empty, so {"A", "", "B"} gives "A,B".
        for (int iCount = 0; iCount < astrFonttypefaceName.length; iCount++) {

            if (iCount >= 1 && astrFonttypefaceName[iCount] != null && ! astrFonttypefaceName[iCount].equals("")) {

                objBuffer.append(",");
            }

            objBuffer.append(astrFonttypefaceName[iCount]);
        }

        return objBuffer.toString();
    }

    /**
     * POSPrinterプロパティ(JrnCartridgeStateプロパティ)を取得します。<BR>
     */
    public int getJrnCartridgeState () throws JposException {

        // Cartridge state needs only a claim, not enable, and goes through no confirmStation call.
        checkOpenClaim();

        return getCartridgeState(2);
    }

    /**
     * POSPrinterプロパティ(JrnCurrentCartridgeプロパティ)を取得します。<BR>
     */
    public int getJrnCurrentCartridge () throws JposException {

        checkOpenClaimEnable();

        // confirmStation runs before any journal value is read or written, so any failure it
        // reports comes before the properties object is touched.
        confirmStation(2);

        return getCurrentCartridge(2);
    }

    /**
     * POSPrinterプロパティ(JrnCurrentCartridgeプロパティ)を設定します。<BR>
     */
    public void setJrnCurrentCartridge (int iCartridge) throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        setCurrentCartridge(2, iCartridge);
    }

    /**
     * POSPrinterプロパティ(JrnEmptyプロパティ)を取得します。<BR>
     */
    public boolean getJrnEmpty () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        return getEmpty(2);
    }

    /**
     * POSPrinterプロパティ(JrnLetterQualityプロパティ)を取得します。<BR>
     */
    public boolean getJrnLetterQuality () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        return getLetterQuality(2);
    }

    /**
     * POSPrinterプロパティ(JrnLetterQualityプロパティ)を設定します。<BR>
     */
    public void setJrnLetterQuality (boolean bJrnLetterQuality)
                                                throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        setLetterQuality(2, bJrnLetterQuality);
    }

    /**
     * POSPrinterプロパティ(JrnLineCharsプロパティ)を取得します。<BR>
     */
    public int getJrnLineChars () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        return getLineChars(2);
    }

    /**
     * POSPrinterプロパティ(JrnLineCharsプロパティ)を設定します。<BR>
     */
    public void setJrnLineChars (int iJrnLineChars) throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        setLineChars(2, iJrnLineChars);
    }

    /**
     * POSPrinterプロパティ(JrnLineCharsListプロパティ)を取得します。<BR>
     */
    public String getJrnLineCharsList () throws JposException {

        // LineCharsList needs only an open device, yet it still goes through confirmStation.
        checkOpen();

        confirmStation(2);

        return getLineCharsList(2);
    }

    /**
     * POSPrinterプロパティ(JrnLineHeightプロパティ)を取得します。<BR>
     */
    public int getJrnLineHeight () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        // Line height is held in dots. It is converted to the current MapMode unit with the
        // journal's vertical DPI, so the same stored height reads differently after MapMode
        // changes.
        int iLineHeight = getLineHeight(2);

        // Convert from dots to the current map mode unit.
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));

        return iLineHeight;
    }

    /**
     * POSPrinterプロパティ(JrnLineHeightプロパティ)を設定します。<BR>
     */
    public void setJrnLineHeight (int iJrnLineHeight) throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        // Convert from the current map mode unit to dots.
        int iMapLineHeight = UnitConversion.convertMapToDot(iJrnLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));

        // The height is stored in dots using the MapMode in effect at this call, so a later
        // MapMode change does not rescale it.
        setLineHeight(2, iMapLineHeight);
    }

    /**
     * POSPrinterプロパティ(JrnLineSpacingプロパティ)を取得します。<BR>
     */
    public int getJrnLineSpacing () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        int iLineSpacing = getLineSpacing(2);

        // This is the same dot-to-MapMode conversion as line height, using the journal's vertical
        // DPI.
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));

        return iLineSpacing;
    }

    /**
     * POSPrinterプロパティ(JrnLineSpacingプロパティ)を設定します。<BR>
     */
    public void setJrnLineSpacing (int iJrnLineSpacing) throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        // The spacing is converted to dots with the MapMode and journal DPI in effect now and
        // stored as dots.
        int iMapLineSpacing = UnitConversion.convertMapToDot(iJrnLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));

        setLineSpacing(2, iMapLineSpacing);
    }

    /**
     * POSPrinterプロパティ(JrnLineWidthプロパティ)を取得します。<BR>
     */
    public int getJrnLineWidth() throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        // Unlike line height and spacing, no MapMode conversion is applied here. The width comes
        // straight from getLineWidth.
        int iLineWidth = getLineWidth(2, true);

        return iLineWidth;
    }

    /**
     * POSPrinterプロパティ(JrnNearEndプロパティ)を取得します。<BR>
     */
    public boolean getJrnNearEnd () throws JposException {

        checkOpenClaimEnable();

        confirmStation(2);

        return getNearEnd(2);
    }

    /**
     * POSPrinterプロパティ(MapCharacterSetプロパティ)を取得します。<BR>
     */
    public boolean getMapCharacterSet () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getMapCharacterSet();
    }

    /**
     * POSPrinterプロパティ(MapCharacterSetプロパティ)を設定します。<BR>
     */
    public void setMapCharacterSet (boolean bMapCharacterSet)
                                                throws JposException {

        checkOpen();

        // MapCharacterSet can change only when the capability exists; without it, both true and
        // false are rejected.
        if (! getCapMapCharacterSet()) {
            throw new JposException(106,
                                    1003,
                                    "There is no function.");
        }

        ((PrinterCommonProperties) m_objProperties).setMapCharacterSet(
                                                            bMapCharacterSet);
    }

    /**
     * POSPrinterプロパティ(MapModeプロパティ)を取得します。<BR>
     */
    public int getMapMode () throws JposException {

        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getMapMode();
    }

    /**
     * POSPrinterプロパティ(MapModeプロパティ)を設定します。<BR>
     */
    public void setMapMode (int iMapMode) throws JposException {

        checkOpen();

        // Only the four JavaPOS map modes are accepted: 1 dots, 2 twips, 3 English, 4 metric. The
        // chosen mode governs later conversions of journal line height and spacing.
        switch (iMapMode) {
        case 1:
        case 2:
        case 3:
        case 4:
            ((PrinterCommonProperties) m_objProperties).setMapMode(iMapMode);
            break;
        default:
            throw new JposException(106,
                                    1004,
                                    "Parameter is illegal.");
        }
    }

    /**
     * POSPrinterプロパティ(RecBarCodeRotationListプロパティ)を取得します。<BR>
     */
    public String getRecBarCodeRotationList () throws JposException {

        checkOpen();

        confirmStation(0);

        // Rotation lists are returned as names such as "0,R90,L90,180" rather than numeric codes.
        int[] aiBarCodeList = getBarCodeRotationList(0);

        return convertListProperty(aiBarCodeList, true);
    }

    /**
     * POSPrinterプロパティ(RecBitmapRotationListプロパティ)を取得します。<BR>
     */
    public String getRecBitmapRotationList () throws JposException {

        checkOpen();

        confirmStation(0);

        int[] aiBitmapList = getBitmapRotationList(0);

        return convertListProperty(aiBitmapList, true);
    }

    /**
     * POSPrinterプロパティ(RecCartridgeStateプロパティ)を取得します。<BR>
     */
    public int getRecCartridgeState () throws JposException {

        checkOpenClaim();

        return getCartridgeState(0);
    }

    /**
     * POSPrinterプロパティ(RecCurrentCartridgeプロパティ)を取得します。<BR>
     */
    public int getRecCurrentCartridge () throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        return getCurrentCartridge(0);
    }

    /**
     * POSPrinterプロパティ(RecCurrentCartridgeプロパティ)を設定します。<BR>
     */
    public void setRecCurrentCartridge(int iCartridge) throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        setCurrentCartridge(0, iCartridge);
    }

    /**
     * POSPrinterプロパティ(RecEmptyプロパティ)を取得します。<BR>
     */
    public boolean getRecEmpty () throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        return getEmpty(0);
    }

    /**
     * POSPrinterプロパティ(RecLetterQualityプロパティ)を取得します。<BR>
     */
    public boolean getRecLetterQuality () throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        return getLetterQuality(0);
    }

    /**
     * POSPrinterプロパティ(RecLetterQualityプロパティ)を設定します。<BR>
     */
    public void setRecLetterQuality (boolean bRecLetterQuality)
                                                throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        setLetterQuality(0, bRecLetterQuality);
    }

    /**
     * POSPrinterプロパティ(RecLineCharsプロパティ)を取得します。<BR>
     */
    public int getRecLineChars () throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        return getLineChars(0);
    }

    /**
     * POSPrinterプロパティ(RecLineCharsプロパティ)を設定します。<BR>
     */
    public void setRecLineChars (int iRecLineChars) throws JposException {

        checkOpenClaimEnable();

        confirmStation(0);

        setLineChars(0, iRecLineChars);

        // Receipt sideways limits are recomputed only after the new line-chars value is stored.
        // They run only if setLineChars returns without throwing.
        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);
    }

    /**
     * POSPrinterプロパティ(RecLineCharsListプロパティ)を取得します。<BR>
     */
    public String getRecLineCharsList () throws JposException {

        checkOpen();

        confirmStation(0);

        return getLineCharsList(0);
    }

}
