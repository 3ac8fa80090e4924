/*
 * Implements the JavaPOS LineDisplay service for ESC/POS-style displays. open reads the entry and
 * XML device settings, then builds the port control, command builder, glyph and image registries
 * and a base window; close tears them down in roughly the reverse order. Text, bitmap, descriptor
 * and window requests are checked against the LineDisplayProperties held in m_objProperties and
 * applied to the current BaseDisplayWindow in m_aobjBaseDisplayWindow, and the bytes that window
 * produces go out through DisplayPortControl. Most operations need open, claim and enable in that
 * order, and many paths branch on the string returned by CommonProperties.getUposVersion. Port,
 * image and window errors become JposException through the createException helpers, and every one
 * of those helpers ends by throwing.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.glyph.DisplayGlyph;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.glyph.DisplayGlyphException;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.image.BaseSetImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.image.DisplayImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayIOException;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayIntializationThread;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayPortControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayPortStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayStatusEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayStatusListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.BaseDisplayWindow;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.BaseGraphicWindow;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.ClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.DisplayWindowException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.LineDisplayService114;

/**
 * ＥＳＣ／ＰＯＳ機種用のLineDisplayサービスオブジェクトの実装
 */
public class CommonDisplayService extends CommonService
    implements LineDisplayService114, DisplayStatusListener
{
    /** Deviceオブジェクト固有情報 */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

    /** UPOS例外定義生成クラスのインスタンス */
    protected BaseUPOSExceptionCreator m_objExceptionCreator = null;

    /** その他のプロパティ */
    /** Windowオブジェクトの配列 */
    protected BaseDisplayWindow[] m_aobjBaseDisplayWindow = null;

    /** WindowNumberの配列 */
    protected int[] m_aiWindowNumber = null;

    /** DisplayPortControl */
    protected DisplayPortControl m_objDisplayPortControl = null;

    /** Cap用ESCシーケンス */
    protected CapEscapeSequenceStruct m_objCapEscapeSequenceStruct = null;

    /** イメージ定義オブジェクト */
    protected BaseSetImage m_objBaseSetImage = null;

    /** イメージ登録が変更されたかどうかを保持 */
    protected boolean m_bChangeImageRegistry = false;

    /** デバイスとの接続方法を保持 */
    protected int m_iPortType = 0;

    /** Claim時のエラー数を保持 */
    protected int m_iClaimErrorCount = 0;

    /** コマンド生成オブジェクト */
    protected DisplayServiceCommand m_objCommand = null;

    /** サブウインドウのクラス名保持 */
    protected ClassNameStruct m_objWindowClassName = null;

    /** Descriptor属性を保持する配列 */
    protected int[] m_aiDescriptors = null;

    /** 動的プロパティ値作成用 */
    /** CharacterSetListプロパティ作成用 */
    protected String m_strCharacterSetListProperty = "";

    /** CustomGlyphListプロパティ作成用 */
    protected String m_strCustomGlyphListProperty = "";

    /** ScreenModeListプロパティ作成用 */
    protected String m_strScreenModeListProperty = "";

    /** デバイス無効時のMarqueeType保存用変数 */
    protected int[] m_aiDisableMarqueeType = null;

    /** デバイス無効時のMarqueeFormat保存用変数 */
    protected int[] m_aiDisableMarqueeFormat = null;

    /** デバイス無効時のInterCharacterWait保存用変数 */
    protected int[] m_aiDisableIChar = null;

    /** 行間スペースを保持 */
    protected int m_iLineSpacing = 0;

    /** ウィンドウカウント保持用 */
    protected int m_iMaxWindowCount = 0;

    /** 現在指定されているフォントの種類を保持 */
    protected int m_iCurrentGraphicFontType = 1;

    /** 対応グリフ数指定 */
    protected int m_iSupportFontCount = 0;

    /** 文字登録クラスのインスタンスを持つ配列 */
    protected DisplayGlyph[] m_aobjDisplayGlyph = null;

    /** デフォルト指定のフォントの種類 */
    protected int m_iGlyphDefaultFont = 0;

    /** 各フォントサイズのキャラクタ幅を保持する配列 */
    protected int[] m_aiCharacterWidth = null;

    /** 各フォントサイズのキャラクタ高さを保持する配列 */
    protected int[] m_aiCharacterHeight = null;

    /** 漢字のデフォルトの幅 */
    protected int m_iMultibyteWidth = 0;

    /** 漢字サポート指定 */
    protected boolean m_bSupportMultibyteCommand = false;

    /** 次に作成するのが、テキストウインドウかグラフィックウインドウかを指定 */
    protected boolean m_bNextCreateGraphic = false;

    /** 次に作成するグラフィックウインドウの透過モード */
    protected boolean m_bTransparent = false;

    /** 最大テキスト行を保持 */
    protected int m_iMaxCharacterRows = 0;

    /** 最大テキストカラムを保持 */
    protected int m_iMaxCharacterColumns = 0;

    /** 最大グラフィック行を保持 */
    protected int m_iMaxGraphicRows = 0;

    /** 最大グラフィックカラムを保持 */
    protected int m_iMaxGraphicColumns = 0;

    /** デバイス有効化処理中かのフラグ */
    protected boolean m_bDuringDeviceEnabled = false;

    /** デバイスがInitされているかのフラグ */
    protected boolean m_bInitialized = false;

    /** デバイス初期化スレッド */
    public DisplayIntializationThread m_InitThread = null;

    /** デバイスのStatusUpdateが有効かの情報を保持 */
    protected boolean m_bStatusUpdateDone = false;

    /** 前回のパワーステート */
    private int m_iPreviousPowerState = 0;

    /** XMLファイルSetting関連 ******************************************/
    /** その他のXML関連情報 */
    /** Statisticsのサポート有無 */
    protected boolean m_bXMLSupportStatistics = false;

    /** Printerの物理名 */
    protected String m_strXMLPrinterName = "";

    /** PrinterのMemorySwitch（デバイス用） */
    protected int m_iXMLPrinterMemorySwitch = 0;

    /** DisplayデバイスのMaxImageSize */
    protected int m_iXMLPrinterDisplayMaxImageSize = -1;

    /** 初期化スレッドのsleep時間 */
    protected long m_lThreadSleepTime = 1000;

    /** PrinterのInit応答待ち時間 */
    protected int m_iXMLPrinterInitResponseTimeout = 0;

    /** InitThreadのインターバル */
    protected int m_iXMLPrinterInitThreadInterval = 0;

    /** Printerに関するXMLファイル名 */
    protected String m_strXMLPrinterSettingFileName = "";

    /** デバイスに関するXMLファイル名 */
    protected String m_strXMLDeviceSettingFileName = "";

    /** 2バイト文字サポート有無 */
    protected int m_iXMLTwoByteChar = 0;

    /** 文字モード */
    protected int m_iXMLCharacterMode = 0;

    /** グラフィック面論理座標の有効化 */
    protected boolean m_bXMLGraphicLogicalArea = false;

    /** 接続方法 */
    protected int m_iXMLConnectionType = 0;

    /** XMLファイル内記載の各クラス名 */
    /** イメージ登録用クラス名 */
    protected String m_strXMLBitmapRegistryClassName = "";

    /** Glyph用クラス名 */
    protected String m_strXMLGlyphRegistryClassName = "";

    /** テキストウインドウ用クラス名 */
    protected String m_strXMLTextWindowClassName = "";

    /** グラフィックウインドウ用クラス名 */
    protected String m_strXMLGraphicWindowClassName = "";

    /** Display用ポートクラス名 */
    protected String m_strXMLPortClassName = "";

    /** 統計情報用クラス名 */
    protected String m_strXMLStatisticsClassName = "";

    /** UPOS例外生成クラス名 */
    protected String m_strXMLExceptionCreatorClassName = "";

    /** イメージ登録用アセンブリ名 */
    protected String m_strXMLBitmapRegistryAssemName = "";

    /** Glyph用アセンブリ名 */
    protected String m_strXMLGlyphRegistryAssemName = "";

    /** テキストウインドウ用アセンブリ名 */
    protected String m_strXMLTextWindowAssemName = "";

    /** グラフィックウインドウ用アセンブリ名 */
    protected String m_strXMLGraphicWindowAssemName = "";

    /** Display用ポートアセンブリ名 */
    protected String m_strXMLPortAssemName = "";

    /** 統計情報用アセンブリ名 */
    protected String m_strXMLStatisticsAssemName = "";

    /** UPOS例外生成アセンブリ名 */
    protected String m_strXMLExceptionCreatorAssemName = "";

    /** Printer用クラス名 */
    /** プリンタ初期化クラス名 */
    protected String m_strXMLPrinterInitClassName = "";

    /** プリンター応答解析クラス名 */
    protected String m_strXMLPrinterAnalyzerClassName = "";

    /** プリンタ初期化アセンブリ名 */
    protected String m_strXMLPrinterInitAssemName = "";

    /** プリンター応答解析アセンブリ名 */
    protected String m_strXMLPrinterAnalyzerAssemName = "";

    /** Enable時に使用するポート情報を保持 */
    protected static DisplayPortStruct m_objPortStruct = null;

    /** XMLファイルSetting関連 ＥＮＤ *************************************/

    /********************************************************************/
    /** コンストラクタ                                                  */
    /********************************************************************/
    /**
     * コンストラクタ<BR>
     * プロパティを生成する。
     */
    public CommonDisplayService()
    {
        // LineDisplay用プロパティの生成
        m_objProperties = new LineDisplayProperties();
    }

    /**
     * デバイスの使用可能／不可能の状況をセットする。
     * @param deviceEnabled true: 使用可能 /  false: 使用不可能
     * @exception JposException
     */
    public synchronized void setDeviceEnabled(boolean deviceEnabled)
         throws JposException
    {
        // This string selects one of two flows through the method. With "true", the status-update
        // flag is cleared and enableDevice runs directly. With "false", an enable request first
        // probes the port's power, and enabling then goes through the port's device_Intialize and
        // the initialization flag.
        String ver_info = CommonProperties.getUposVersion();
        // UPOS Open,Claimチェック
        checkOpenClaim();
        // In the "true" flow the flag is cleared on every call, including disable. So each enable
        // registers the status listener again and asks the port for a fresh power report.
        if (ver_info.equals("true")) {
            m_bStatusUpdateDone = false;
        }

        // Only an enable request in the "false" flow probes power. It builds a separate
        // BasePortControl from the static port structure saved at open. A power status of 4 while
        // the service is not yet enabled becomes a PrinterStateException with code 2002 and the
        // message shown.
        if (ver_info.equals("false") && deviceEnabled == true) {
            try {
                // A CommControlException from building this port or reading its status is
                // swallowed in the last catch. A port that cannot be probed therefore does not by
                // itself stop the enable.
                BasePortControl m_objPort = PortControlFactory.createInstance(m_objPortStruct.getPortInitStruct());
                int power_check = m_objPort.getPowerStatus();
                if (power_check == 4 && !super.getDeviceEnabled()) {
                    throw new PrinterStateException(2002,"The power supply of the device is off.");
                }
            } catch (PrinterStateException ex) {
                // The state error is wrapped as a DisplayIOException with code 102 so that
                // createException sends it through the exception creator. createException always
                // throws, so enabling ends here with no property changed.
                try {
                    throw new DisplayIOException(102, ex.getMessage(), ex);
                } catch (DisplayIOException pe) {
                    createException(pe);
                }
            } catch (CommControlException e) { /* Do nothing. */ }
        }

        // Asking for the state already held returns before any side effect, so repeated enable or
        // disable calls send nothing and leave the listener and threads as they are.
        if (m_objProperties.getDeviceEnabled() == deviceEnabled) {
            return;
        }
        // In the "false" flow the port control gets a reference to this service and the
        // DeviceEnabled property changes to the requested value before the enable or disable work
        // runs. enableDevice and disableDevice later set the property again to the same value.
        if (ver_info.equals("false")) {
            // Display制御オブジェクトの属性値の設定
            m_objDisplayPortControl.setDisplayservice(this);
            m_objProperties.setDeviceEnabled(deviceEnabled);
        }

        // The previous power state is reset to 0, so displayStatusOccurred compares the next event
        // with 0. Any non-zero power status is then reported as a change after each enable.
        if (deviceEnabled) {
        // Enableされた時の処理
            m_iPreviousPowerState = 0;

            // m_bDuringDeviceEnabled marks an enable as pending for threadIntialize_Display. If
            // the device is already initialized, enableDevice runs now. Otherwise only the status
            // listener is set up, and the initialization thread completes the enable later.
            if (ver_info.equals("false")) {
                // Device有効化処理中フラグを有効に
                m_bDuringDeviceEnabled = true;
                // The initialization flag is read only after device_Intialize returns, so the
                // state that call leaves behind decides between enabling now and deferring.
                m_objDisplayPortControl.device_Intialize(this);
                // Device初期化完了していれば、EnableDeviceを行う
                if (m_bInitialized) {
                    // デバイス有効時の処理
                    enableDevice();
                } else {
                    // StatusUpdateのみ行う
                    deviceStatusUpdate();
                }
            } else if (ver_info.equals("true")) {
                // デバイス有効時の処理
                enableDevice();
            }
        }
        else {
            // The flag is cleared before disableDevice removes the status listener, so the next
            // enable registers the listener again and requests a new power report.
            m_bStatusUpdateDone = false;
            // デバイス無効時の処理
            disableDevice();
        }
    }
    /**
     * StatusUpdateの処理を行う<BR>
     * @throw JposException
     */
    protected void deviceStatusUpdate()
        throws JposException
    {
        // パワー通知が有効の場合
        if (super.getPowerNotify() == JposConst.JPOS_PN_ENABLED) {
            // （ただし、まだ一度も行われていない場合）
            if(m_bStatusUpdateDone == false) {
                // Registers this service as a listener and asks the port to report its current
                // status, which arrives through displayStatusOccurred. On failure the listener is
                // removed, the flag stays false, and a program error naming enableDevice is
                // thrown.
                m_objDisplayPortControl.addDisplayStatusListener(this);
                // 現在のポートステータスを通知させる
                try {
                    m_objDisplayPortControl.handleDisplayPortStatusEvent();
                } catch (DisplayIOException ex) {
                    m_objDisplayPortControl.removeDisplayStatusListener(this);
                    m_bStatusUpdateDone = false;
                    createExceptionProgramError("enableDevice", ex);
                }
            }
        }
        // The flag is set even when power notification is off or a report was already made.
        // enableDevice checks the same flag, so it does not register the listener or request a
        // report a second time.
        m_bStatusUpdateDone = true;
    }

    /*****************************************************************************************/
    /** Common 前処理／後処理                                                            */
    /*****************************************************************************************/

    /**
     * Device の制御を開始する。
     * @param logicalName エントリに登録されている論理デバイス名
     * @param cb イベントコールバック
     * @exception JposException
     */
    public synchronized void open(String logicalName, EventCallbacks cb)
        throws JposException
    {
        // serviceOpen in the base class runs first, with 3 as its last argument. If any later step
        // in subOpenDevice throws, subCloseDevice releases whatever was built and the original
        // exception is rethrown, so a failed open leaves the service closed.
        serviceOpen(logicalName, cb, 3);
        try {
            subOpenDevice(logicalName);
        } catch(JposException ex) {
            // subCloseDevice copes with objects that were never created, because each finalize
            // step checks for null or only clears fields.
            subCloseDevice();
            throw ex;
        }
    }

    /**
     * Device の制御を終了する。
     * @exception JposException
     */
    public synchronized void close()
        throws JposException
    {
        // Close可能状態チェック
        checkOpen();

        // A claimed device is released first, which disables it, stops the initialization thread
        // and closes the port before the windows and registries are destroyed.
        if (m_objProperties.getClaimed()) {
            release();
        }

        // subCloseDevice ends with serviceClose, so after this call the service is closed and a
        // new open can start again.
        subCloseDevice();
    }

    /**
     * Device の制御の権限を獲得する。
     * @param timeout Device がほかのアプリケーションにより占有されていた際の最大待ち時間。
     * @exception JposException
     */
    public synchronized void claim(int timeout)
        throws JposException
    {
        checkOpen();
        // Negative timeouts other than -1 are rejected with a generic bad-parameter error. For
        // example, -5 fails, while -1, 0 and any positive value pass.
        if (timeout != -1 && timeout < 0) {
            createExceptionBadParam(0, "timeout", null);
        }

        // A second claim while already claimed does nothing. The port is not reopened and the
        // initialization commands are not sent again.
        if (m_objProperties.getClaimed()) {
            return;
        }

        try {
            // If exclusive access cannot be gained, subReleaseDevice still runs. Statistics, the
            // port and queued events are reset and Claimed is set to false before the exception
            // leaves.
            claimExclusivePretension(timeout);
        } catch(JposException ex) {
            subReleaseDevice();
            throw ex;
        }

        try {
            // If opening the port or sending the initialization commands fails, both the release
            // work and the exclusive access are undone. A failed claim therefore holds neither the
            // port nor the exclusive right.
            subClaimDevice(timeout);
        } catch(JposException ex) {
            subReleaseDevice();
            releaseExclusiveAccess();
            throw ex;
        }
    }

    /**
     * Device の制御の権限を開放する。
     * @exception JposException
     */
    public synchronized void release()
        throws JposException
    {
        checkOpen();

        // Releasing without a claim is an error, unlike claim, which silently accepts a repeat.
        if (m_objProperties.getClaimed() == false) {
            throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        "The exclusive access right had not been acquired.");
        }

        // The device is disabled first, so window threads are suspended, the status listener is
        // removed and the marquee and wait values are saved before the port closes.
        if (m_objProperties.getDeviceEnabled()) {
            setDeviceEnabled(false);
        }

        // Releaseと同時に、Device初期化を実行していたThreadを止める。
        String ver_info = CommonProperties.getUposVersion();
        // In the "false" flow the initialization flag is cleared and the thread is stopped and
        // dropped. The next claim then creates a new thread, and the device is initialized again
        // before an enable completes.
        if (ver_info.equals("false")) {
            m_bInitialized = false;
            if (m_InitThread != null) {
                m_InitThread.stopThread();
                m_InitThread = null;
            }
        }
        // subReleaseDevice runs the device hook, saves and deletes statistics, closes the port and
        // clears queued events. Exclusive access is given up only after all of that.
        subReleaseDevice();

        // 排他アクセス権を開放する
        releaseExclusiveAccess();
    }

    /**
     * 初期化スレッド実行関数<BR>
     * デバイスの初期化とEnable時の処理がこの中にある。<BR>
     */
    public void threadIntialize_Display()
        throws JposException
    {
        // The initialization thread calls this method. When an enable is pending, it sends the
        // full initialization block and runs enableDevice only if DeviceEnabled is still true. If
        // the application disabled the device in between, it does not enable. If no step throws,
        // the device is then marked initialized.
        if (getDuringDeviceEnable()) {
            sendInitializeCommand();
            // Not when the application has disabled the device since.
            if (m_objProperties.getDeviceEnabled()) {
                enableDevice();
            }
            // The pending flag is cleared after the enable attempt, so a later
            // setDeviceEnabled(true) starts a new round through device_Intialize.
            setDuringDeviceEnable(false);
        }
        setDevice_Initalized(true);
    }

    /**
     * Command を直接 Device へ送信する。
     * @param command Command 実行の ID 指定。
     * @param data    追加情報
     * @param object  Command 実行のために必要となる引数
     * @exception JposException
     */
    public synchronized void directIO(int command, int[] data, Object object)
        throws JposException
    {
        checkOpenClaimEnable();

        // data is required even for command 100, which uses only object. A null in either argument
        // fails with a bad-parameter error naming argument 2 or 3.
        if (data == null) {
            createExceptionBadParam(2, "data", null);
        }
        if (object == null) {
            createExceptionBadParam(3, "object", null);
        }

        // Command 100 sends the object's bytes straight to the port through doDirectIOOutput.
        // Every other command goes to the base class unchanged, together with data.
        switch (command) {
          case 100:
            // デバイスに対してコマンドを直接送信
            doDirectIOOutput(object);
            break;

          default:
            super.directIO(command, data, object);
            break;
        }
    }

    /*****************************************************************************************/
    /** LineDisplayServiceプロパティ関連 */
    /*****************************************************************************************/

    /**
     * サポートBLINK種類を取得する。
     * @return サポートBLINK種類
     * @exception JposException
     */
    public int getCapBlink()
        throws JposException
    {
        // Capability getters only require the device to be open. They return the values that
        // initializeProperties set at open from the reset LineDisplayProperties.
        checkOpen();

        // Blink属性サポートを取得
        return (((LineDisplayProperties)m_objProperties).getCapBlink());
    }

    /**
     * BitMap表示をサポートしているかを取得する。
     * @return true:表示サポート  / false:表示サポートではない
     * @exception JposException
     */
    public boolean getCapBitmap()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapBitmap());
    }

    /**
     * BlinkRateの設定をサポートしているかを取得する。
     * @return true:設定サポート  / false:設定サポートではない
     * @exception JposException
     */
    public boolean getCapBlinkRate()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapBlinkRate());
    }

    /**
     * 輝度レベル設定サポート有無を取得する。
     * @return true:輝度レベル設定サポート  / false:輝度レベル設定サポートではない
     * @exception JposException
     */
    public boolean getCapBrightness()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapBrightness());
    }

    /**
     * 文字コード系のサポート種類を取得する。
     * @return 文字コード系のサポート種類
     * @exception JposException
     */
    public int getCapCharacterSet()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapCharacterSet());
    }

    /**
     * サポートする Cursor の種類を取得する。
     * @return サポートカーソルタイプ
     * @exception JposException
     */
    public int getCapCursorType()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapCursorType());
    }

    /**
     * CustomGlyph設定サポートの有無を取得する。
     * @return true:設定サポート  / false:設定サポートではない
     * @exception JposException
     */
    public boolean getCapCustomGlyph()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapCustomGlyph());
    }

    /**
     * Device有効化処理中かのフラグを取得する
     * @return Device有効化処理中か
     */
    public boolean getDuringDeviceEnable()
    {
        // Read by threadIntialize_Display to decide whether an enable request is waiting for
        // initialization to finish.
        return (m_bDuringDeviceEnabled);
    }

    /**
     * Device有効化処理中かのフラグをセットする
     * @param value trueは処理中を保持
     */
    public void setDuringDeviceEnable(boolean value)
    {
        // Set to true by setDeviceEnabled before device_Intialize. Cleared by
        // threadIntialize_Display once the pending enable has been handled.
        m_bDuringDeviceEnabled = value;
    }

    /**
     * Device初期化済みかのフラグを取得する
     * @return Device初期化済みか
     */
    public boolean getDevice_Initalized()
    {
        // Public so that code outside this class can test whether the initialization sequence has
        // completed since the last release.
        return (m_bInitialized);
    }

    /**
     * Device初期化済みかのフラグをセットする
     * @param value trueは初期化済みを保持
     */
    public void setDevice_Initalized(boolean value)
    {
        // threadIntialize_Display sets this to true at the end of each run that does not throw.
        // release sets it back to false in the "false" flow.
        m_bInitialized = value;
    }

    /**
     * Descriptorをサポートしているかを取得する。
     * @return true:サポート  / false:サポートではない
     * @exception JposException
     */
    public boolean getCapDescriptors()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapDescriptors());
    }

    /**
     * 水平方向のマーキーをサポートするかを取得する。
     * @return true:マーキーサポート  / false:マーキーサポートではない
     * @exception JposException
     */
    public boolean getCapHMarquee()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapHMarquee());
    }

    /**
     * InterCharacterWaitをサポートするかを取得する。
     * @return true:サポート  / false:サポートではない
     * @exception JposException
     */
    public boolean getCapICharWait()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapICharWait());
    }

    /**
     * 自動文字コード変換が可能であるかを取得する。
     * @return true:自動文字コード変換サポート  / false:自動文字コード変換サポートではない
     * @exception JposException
     */
    public boolean getCapMapCharacterSet()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapMapCharacterSet());
    }

    /**
     * READ機能のサポート種類を取得する。
     * @return  READサポート種類
     * @exception JposException
     */
    public int getCapReadBack()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapReadBack());
    }

    /**
     * REVERSEへの対応を取得する。
     * @return  REVERSEサポート種類
     * @exception JposException
     */
    public int getCapReverse()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapReverse());
    }

    /**
     * 複数画面モード制御有無を取得する。
     * @return  true:複数画面モード制御有り / false:複数画面モード制御無し
     * @exception JposException
     */
    public boolean getCapScreenMode()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapScreenMode());
    }

    /**
     * 縦方向マーキーの対応を取得する。
     * @return  true:縦方向マーキーの対応 / false:縦方向マーキーの無し
     * @exception JposException
     */
    public boolean getCapVMarquee()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCapVMarquee());
    }

    /**
     * デバイスにセットされたBlinkRateを取得する。
     * @return BlinkRate
     * @exception JposException
     */
    public int getBlinkRate()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getBlinkRate());
    }

    /**
     * Displayにセットする BlinkRate を設定する。
     * @param blinkRate BlinkRate
     * @exception JposException
     */
    public synchronized void setBlinkRate(int blinkRate)
        throws JposException
    {
        checkOpen();

        // The capability is checked before the value, so a device without blink-rate support
        // reports the capability error even for a bad rate.
        if (((LineDisplayProperties)m_objProperties).getCapBlinkRate() == false) {
            createExceptionCapability(null);
        }

        // blinkRate条件制限
        if (blinkRate <= 0) {
            // Zero and negative rates are rejected. Any positive value is handed to the port
            // control.
            createExceptionBadParam(0, "blinkRate", null);
        }

        // Deviceのパラメータを設定する。
        try {
            // The port control is updated first. The property is changed only if the port control
            // succeeds, and it is then set from the value the port control reports back, not from
            // the argument.
            m_objDisplayPortControl.setBlinkRate(blinkRate);
        } catch (DisplayIOException ex) {
            // The form-removal case is recognised only in the "false" flow, only for error code
            // 102, and only when the message matches exactly. It becomes JPOS_E_FAILURE with
            // extended code 1024. Any other 102 goes through createException and the exception
            // creator.
            String ver_info = CommonProperties.getUposVersion();
            // フォーム取り除き待ちの場合は専用のエラーとする
            if (ver_info.equals("false") &&
                ex.getErrorCode() == 102 &&
                ex.getMessage().equals("Waiting for the completion of a form removal.")) {
                throw new JposException(
                                JposConst.JPOS_E_FAILURE,
                                1024,
                                ex.getMessage(),
                                ex);
            }
            createException(ex);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setBlinkRate", ex);
        }

        // Deviceに設定されたBlinkRateの取得
        int iAjustedBlinkRate = m_objDisplayPortControl.getBlinkRate();

        // 新しい BlinkRate の保存
        ((LineDisplayProperties)m_objProperties).setBlinkRate(iAjustedBlinkRate);
    }

    /**
     * キャラクタセットを取得する
     * @return キャラクタセット
     * @exception JposException
     */
    public int getCharacterSet()
        throws JposException
    {
        // Unlike most getters here, CharacterSet requires open, claim and enable.
        checkOpenClaimEnable();

        return(((LineDisplayProperties)m_objProperties).getCharacterSet());
    }

    /**
     * キャラクタセットを指定する。
     * @param characterSet キャラクタセットの指定
     * @exception JposException
     */
    public synchronized void setCharacterSet(int characterSet)
        throws JposException
    {
        // 使用可能か
        checkOpenClaimEnable();

        // キャラクタセットチェック
        checkCharacterSetParam(characterSet);

        // キャラクタセットをプロパティにセット
        ((LineDisplayProperties)m_objProperties).setCharacterSet(characterSet);
    }

    /**
     * サポートされているキャラクタセットのカンマ区切り文字列を取得する。
     * @return サポートしてるCharacterSetの一覧
     * @exception JposException
     */
    public String getCharacterSetList()
        throws JposException
    {
        // Open 可能状態チェック
        checkOpen();

         // Returns the comma-separated list built once at open by createCharacterSetListProperty.
         // Nothing rebuilds it while the device stays open.
         return m_strCharacterSetListProperty;
    }

    /**
     * （窓枠内に表示される）文字の最大列数を取得する。
     * @return 文字の最大列数
     * @exception JposException
     */
    public int getColumns()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getColumns());
    }

    /**
     * 現在指定されているWindow番号を取得する。
     * @return 現在指定されているWindow番号
     * @exception JposException
     */
    public int getCurrentWindow()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getCurrentWindow());
    }

    /**
     * Window番号を設定する。
     * @param currentWindow Window番号
     * @exception JposException
     */
    public synchronized void setCurrentWindow(int currentWindow)
        throws JposException
    {
        checkOpen();

        // Window numbers run from 0, the base window, to DeviceWindows, because the window array
        // has DeviceWindows + 1 slots. A number in range whose slot is empty is rejected as well.
        int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();
        if (currentWindow < 0 || currentWindow > iDeviceWindows) {
            createExceptionBadParam(0, "currentWindow", null);
        }
        BaseDisplayWindow objCurrentWindow = m_aobjBaseDisplayWindow[currentWindow];
        if (objCurrentWindow == null) {
            createExceptionBadParam(0, "currentWindow", null);
        }

        // changeWindowNumber copies the chosen window's properties into the service properties.
        // After this, getters such as getRows and getCursorRow describe that window.
        changeWindowNumber(currentWindow);
    }

    /**
     * 現在の Cursor の列位置を取得する。
     * @return 現在の Cursor の列位置
     * @exception JposException
     */
    public int getCursorColumn()
        throws JposException
    {
        checkOpen();

        // CursorColumn値を取得
        return (((LineDisplayProperties)m_objProperties).getCursorColumn());
    }

    /**
     * Cursor の列位置を設定する。
     * @param cursorColumn Cursor の列位置
     * @exception JposException
     */
    public synchronized void setCursorColumn(int cursorColumn)
        throws JposException
    {
        checkOpen();

        // 不正な列位置指定
        if (cursorColumn < 0 ||
            ((LineDisplayProperties)m_objProperties).getColumns() < cursorColumn) {
            // A column equal to Columns is accepted, one position past the last character. For a
            // 20-column window the range is 0 to 20, and 21 or -1 fails.
            createExceptionBadParam(0, "cursorColumn", null);
        }

        // The column is applied to the current window object. An IllegalParameterException from
        // the window is reported as a program error naming setCursorColumn.
        try {
            // カレントウインドウのCursorColumnをセット
            getCurrentDisplayWindow().setCursorColumn(cursorColumn);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setCursorColumn", ex);
        }
    }

    /**
     * 現在の Cursor の行位置を取得する。
     * @return 現在の Cursor の行位置
     * @exception JposException
     */
    public int getCursorRow()
        throws JposException
    {
        checkOpen();

        // CursorRow値を取得
        return (((LineDisplayProperties)m_objProperties).getCursorRow());
    }

    /**
     * Cursor の行位置を設定する。
     * @param cursorRow Cursor の行位置の指定
     * @exception JposException
     */
    public synchronized void setCursorRow(int cursorRow)
        throws JposException
    {
        checkOpen();

        // 不正な行位置指定
        if (cursorRow < 0 ||
            ((LineDisplayProperties)m_objProperties).getRows() <= cursorRow) {
            // Rows uses a strict bound, unlike columns. For a 2-row window only 0 and 1 pass.
            createExceptionBadParam(0, "cursorRow", null);
        }

        try {
            // カレントウインドウのCursorRowをセット
            getCurrentDisplayWindow().setCursorRow(cursorRow);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setCursorRow", ex);
        }
    }

    /**
     * 現在の Cursor の表示形態を取得する。
     * @exception JposException
     */
    public int getCursorType()
        throws JposException
    {
        checkOpen();

        // CursorType値を取得
        return (((LineDisplayProperties)m_objProperties).getCursorType());
    }

    /**
     * Cursor の表示形態を設定する。
     * @param cursorType CursorType
     * @exception JposException
     */
    public synchronized void setCursorType(int cursorType)
        throws JposException
    {
        checkOpen();

        // CursorType条件制限
        checkCursorTypeParam(cursorType);

        // checkCursorTypeParam has already matched the value against CapCursorType, so any window
        // error left over is reported as a program error.
        try {
            // カレントウインドウのCursorTypeをセット
            getCurrentDisplayWindow().setCursorType(cursorType);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setCursorType", ex);
        }
    }

    /**
     * CursorUpdate の有無を取得する。
     * @return CursorUpdateの有無
     * @exception JposException
     */
    public boolean getCursorUpdate()
        throws JposException
    {
        checkOpen();

        // CursorUpdate値を取得
        return (((LineDisplayProperties)m_objProperties).getCursorUpdate());
    }

    /**
     * Cursorの表示位置を更新するかどうかの指定をする。
     * @param cursorUpdate trueならCURSORを更新
     * @exception JposException
     */
    public synchronized void setCursorUpdate(boolean cursorUpdate)
        throws JposException
    {
        // The flag goes to the current window only. No capability or range check applies to it.
        checkOpen();

        // カレントウインドウの CursorUpdate をセット
        getCurrentDisplayWindow().setCursorUpdate(cursorUpdate);
    }

    /**
     * サポートされている Glyph コードのカンマ区切り文字列を取得する。
     * @return サポートされている Glyph コードの一覧
     * @exception JposException
     */
    public String getCustomGlyphList()
        throws JposException
    {
        checkOpen();

        // Returns the comma-separated glyph ranges built at open by createCustomGlyphListProperty.
        return m_strCustomGlyphListProperty;
    }

    /**
     * 現在の明るさレベルを取得する。
     * @exception JposException
     */
    public int getDeviceBrightness()
        throws JposException
    {
        // Brightness needs open, claim and enable, both to read it and to set it.
        checkOpenClaimEnable();

        return (((LineDisplayProperties)m_objProperties).getDeviceBrightness());
    }

    /**
     * 明るさレベルを設定する。
     * @param deviceBrightness 明るさレベル (0～100)
     * @exception JposException
     */
    public synchronized void setDeviceBrightness(int deviceBrightness)
        throws JposException
    {
        checkOpenClaimEnable();
        if (((LineDisplayProperties)m_objProperties).getCapBrightness() == false) {
            createExceptionCapability(null);
        }

        // DeviceBrightness条件制限
        if (deviceBrightness < 0 || 100 < deviceBrightness) {
            // The valid range is 0 to 100 inclusive. Both -1 and 101 are rejected.
            createExceptionBadParam(0, "deviceBrightness", null);
        }

        // The online check runs before brightness is sent. An offline device reports its port
        // error, and the property keeps its old value because the update happens only after both
        // calls succeed.
        try {
            // オンラインチェック
            m_objDisplayPortControl.checkPrinterOnline();
            // Deviceへの設定
            m_objDisplayPortControl.setDeviceBrightness(deviceBrightness);
        } catch (DisplayIOException ex) {
            // Same form-removal handling as in setBlinkRate: an exact message with code 102 in the
            // "false" flow gives JPOS_E_FAILURE with extended code 1024.
            String ver_info = CommonProperties.getUposVersion();
            // フォーム取り除き待ちの場合は専用のエラーとする
            if (ver_info.equals("false") &&
                ex.getErrorCode() == 102 &&
                ex.getMessage().equals("Waiting for the completion of a form removal.")) {
                throw new JposException(
                                JposConst.JPOS_E_FAILURE,
                                1024,
                                ex.getMessage(),
                                ex);
            }
            createException(ex);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setDeviceBrightness", ex);
        }

        // プロパティの設定
        ((LineDisplayProperties)m_objProperties).setDeviceBrightness(deviceBrightness);
    }

    /**
     * デバイスのColumnsを取得する
     * @return Columns
     * @exception JposException
     */
    public int getDeviceColumns()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getDeviceColumns());
    }

    /**
     * デバイスのDescriptor数を取得する
     * @return Descriptor数
     * @exception JposException
     */
    public int getDeviceDescriptors()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getDeviceDescriptors());
    }

    /**
     * デバイスの表示行数を取得する。
     * @return デバイスの行数
     * @exception JposException
     */
    public int getDeviceRows()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getDeviceRows());
    }

    /**
     * Deviceで使用可能なwindow数を取得する。
     * @return 使用可能 Window 数
     * @exception JposException
     */
    public int getDeviceWindows()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getDeviceWindows());
    }

    /**
     * Glyph の縦サイズを取得する。
     * @return Glyph の縦サイズ
     * @exception JposException
     */
    public int getGlyphHeight()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getGlyphHeight());
    }

    /**
     * Glyph の横サイズを取得する。
     * @return Glyph の横サイズ
     * @exception JposException
     */
    public int getGlyphWidth()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getGlyphWidth());
    }

    /**
     * キャラクタの表示間隔を取得する。
     * @return キャラクタの表示間隔
     * @exception JposException
     */
    public int getInterCharacterWait()
        throws JposException
    {
        checkOpen();

        int iRetValue = 0;
        // デバイス使用可能かチェック
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        // While the device is disabled, the value comes from the per-window array indexed by the
        // current window. That array is filled by saveDisableProperties or by
        // setInterCharacterWait during the disabled period. While the device is enabled, the value
        // comes from the properties.
        if (bDeviceEnabled == false) {
            int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
            iRetValue = m_aiDisableIChar[iCurrentWindow];
        } else {
            // InterCharacterWait値を取得
            iRetValue = ((LineDisplayProperties)m_objProperties).getInterCharacterWait();
        }

        return iRetValue;
    }

    /**
     * InterCharacterWait値を設定する。
     * @param interCharacterWait InterCharacterWait値
     * @exception JposException
     */
    public synchronized void setInterCharacterWait(int interCharacterWait)
        throws JposException
    {
        checkOpen();

        // The capability is checked before the value, so a device without the capability fails
        // even for a valid wait.
        if (((LineDisplayProperties)m_objProperties).getCapICharWait() == false) {
            createExceptionCapability(null);
        }

        // InterCharacterWait条件制限
        if (interCharacterWait < 0) {
            createExceptionBadParam(0, "interCharacterWait", null);
        }

        // カレントウインドウクラスの取得
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        // InterCharaterWaitの保存用
        int iCurrentWindow = ((LineDisplayProperties) m_objProperties).getCurrentWindow();
        // The old wait is captured before the window changes, so a change from a non-zero wait to
        // 0 can be detected below.
        int iOldICharWait = ((LineDisplayProperties) m_objProperties).getInterCharacterWait();
        // デバイス使用可能かチェック
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        // While disabled, only the saved array changes. restoreDisableProperties applies the value
        // to the window at the next enable, and that is also where a drop to 0 flushes held data.
        if (bDeviceEnabled == false) {
            // デバイス無効時の動作
            m_aiDisableIChar[iCurrentWindow] = interCharacterWait;
            return;
        }

        try {
            // カレントウインドウのInterCharcterWaitをセット
            objCurrentWindow.setInterCharacterWait(interCharacterWait);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setInterCharacterWait", ex);
        }

        // InterCharacterWaitが0に再設定された時は、
        // 既に登録されたキャラクタを一斉送信する。
        if (interCharacterWait == 0 && iOldICharWait != 0) {
            // マーキーでなければScreenに一斉送信
            int iMarqueeType =
                objCurrentWindow.getWindowProperties().getMarqueeType();
            // A drop of the wait from non-zero to 0 releases text the window was holding back. If
            // the window has no marquee type, its pending output is sent with its attribute.
            // Either way, the teletype buffer is then cleared.
            if (iMarqueeType == LineDisplayConst.DISP_MT_NONE) {
                // WindowからCommand読み取り
                byte[] abyOutputCommand =
                    objCurrentWindow.getOutputCommand();
                int iAttribute = objCurrentWindow.getAttribute();
                try {
                    sendCommand(abyOutputCommand, iCurrentWindow, iAttribute);
                } catch (JposException ex) {
                    // If the flush fails, the window is put back: the old wait is restored, its
                    // display thread resumes and its data is undone. Then the send error is
                    // rethrown, so the property reflects the previous wait again.
                    try {
                        objCurrentWindow.setInterCharacterWait(iOldICharWait);
                    } catch (IllegalParameterException exe) {
                        createExceptionProgramError("setInterCharacterWait", exe);
                    }
                    try {
                        objCurrentWindow.setDisplayThreadSuspend(false);
                    } catch(DisplayWindowException e) {
                        // 何もしない。
                    }
                    objCurrentWindow.undoData();
                    throw ex;
                }
            }
            // Reached after a successful flush or when the window has a marquee type. Held
            // teletype data is dropped in both cases so it is not typed out later.
            objCurrentWindow.clearTeletypeData();
        }
    }

    /**
     * 自動文字コード変換が有効かの情報を取得する。
     * @return 自動文字コード変換が有効か
     * @exception JposException
     */
    public boolean getMapCharacterSet()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getMapCharacterSet());
    }

    /**
     * 自動文字コード変換を有効にするかの指定を行う。
     * @param mapCharacterSet trueなら自動文字コード変換を有効
     * @exception JposException
     */
    public synchronized void setMapCharacterSet(boolean mapCharacterSet)
        throws JposException
    {
        checkOpen();

        // Setting the flag to false is always accepted. Only true needs the CapMapCharacterSet
        // capability.
        if ((((LineDisplayProperties)m_objProperties).getCapMapCharacterSet() == false) &&
            (mapCharacterSet == true)) {
            createExceptionCapability(null);
        }

        // プロパティに設定
        ((LineDisplayProperties)m_objProperties).setMapCharacterSet(mapCharacterSet);
    }

    /**
     * マーキー表示の形式を取得する。
     * @return マーキー表示の形式
     * @exception JposException
     */
    public int getMarqueeFormat()
        throws JposException
    {
        checkOpen();

        int iRetValue = 0;
        // デバイス使用可能かチェック
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        // Same disabled-versus-enabled split as getInterCharacterWait: a disabled device answers
        // from the per-window saved array for the current window.
        if (bDeviceEnabled == false) {
            // カレントウィンドウ値を取得
            int iCurrentWindow = ((LineDisplayProperties) m_objProperties).getCurrentWindow();
            iRetValue = m_aiDisableMarqueeFormat[iCurrentWindow];
        } else {
            iRetValue = ((LineDisplayProperties)m_objProperties).getMarqueeFormat();
        }

        return iRetValue;
    }

    /**
     * マーキー表示の形式を設定する。
     * @param marqueeFormat マーキー表示形式
     * @exception JposException
     */
    public synchronized void setMarqueeFormat(int marqueeFormat)
        throws JposException
    {
        checkOpen();
        // Marquee settings are refused on window 0. The format is checked against the current
        // window's shape before the enabled state decides whether the window or the saved array
        // receives it.
        checkBaseWindowNumber();
        checkMarqueeFormatParam(marqueeFormat);

        // デバイス使用可能かチェック
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        if (bDeviceEnabled) {
            try {
                // カレントウィンドウのMarqueeFormatをセット
                getCurrentDisplayWindow().setMarqueeFormat(marqueeFormat);
            } catch (IllegalParameterException ex) {
                createExceptionProgramError("setMarqueeFormat", ex);
            }
        } else {
            // カレントウィンドウ値を取得
            int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
            // While disabled, only the saved value changes. restoreDisableProperties later applies
            // it to the window in the order format, then type, then wait.
            m_aiDisableMarqueeFormat[iCurrentWindow] = marqueeFormat;
        }
    }

    /**
     * マーキー表示の繰り返し待ち時間を取得する。
     * @return マーキー表示の繰り返し待ち時間
     * @exception JposException
     */
    public int getMarqueeRepeatWait()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getMarqueeRepeartWait());
    }

    /**
     * マーキー表示の繰り返し待ち時間を設定する。
     * @param marqueeRepeatWait マーキー表示の繰り返し待ち時間
     * @exception JposException
     */
    public synchronized void setMarqueeRepeatWait(int marqueeRepeatWait)
        throws JposException
    {
        checkOpen();

        // MarqueeDirectionチェック
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
        // Direction type 3 requires a window that can scroll in at least one direction. That means
        // horizontal or vertical marquee capability plus a logical size larger than the viewport
        // in some dimension.
        checkMarqueeDirection(3, objCurrentWindow);

        // MarqueeRepeatWait条件制限
        if (marqueeRepeatWait < 0) {
            createExceptionBadParam(0, "marqueeRepeatWait", null);
        }

        try {
            // MarqueeRepeatWait値をセット
            objCurrentWindow.setMarqueeRepeatWait(marqueeRepeatWait);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setMarqueeRepeatWait", ex);
        }
    }

    /**
     * マーキー動作の種類を取得する。
     * @return マーキー動作の種類
     * @exception JposException
     */
    public int getMarqueeType()
        throws JposException
    {
        checkOpen();

        int iRetValue = 0;
        // デバイス使用可能かチェック
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        if (bDeviceEnabled == false) {
            // カレントウィンドウ値を取得
            int iCurrentWindow = ((LineDisplayProperties) m_objProperties).getCurrentWindow();
            // A disabled device answers from the saved per-window array, the same as
            // getMarqueeFormat.
            iRetValue = m_aiDisableMarqueeType[iCurrentWindow];
        } else {
            // MarqueeType値を取得
            iRetValue = ((LineDisplayProperties)m_objProperties).getMarqueeType();
        }

        return iRetValue;
    }

    /**
     * マーキー動作の種類を設定する。
     * @param marqueeType マーキー動作の種類
     * @exception JposException
     */
    public synchronized void setMarqueeType(int marqueeType)
        throws JposException
    {
        checkOpen();
        checkBaseWindowNumber();
        // Window 0 is refused first. Then the type is checked for the scroll direction it needs on
        // the current window.
        checkMarqueeTypeParam(marqueeType);

        // デバイス使用可能かチェック
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        // 現在指定されているMarqueeTypeを取得
        int iOldMarqueeType = ((LineDisplayProperties)m_objProperties).getMarqueeType();

        // オンラインチェック
        try {
            // The online check runs even while the device is disabled. Port errors here stop the
            // call before the type is stored anywhere.
            m_objDisplayPortControl.checkPrinterOnline();
        } catch (DisplayIOException ex) {
            String ver_info = CommonProperties.getUposVersion();
            // フォーム取り除き待ちの場合は専用のエラーとする
            if (ver_info.equals("false") &&
                ex.getErrorCode() == 102 &&
                ex.getMessage().equals("Waiting for the completion of a form removal.")) {
                throw new JposException(
                                JposConst.JPOS_E_FAILURE,
                                1024,
                                ex.getMessage(),
                                ex);
            }
            createException(ex);
        }

        // While enabled, the window receives the new type, and any exception from it becomes a
        // program error. While disabled, only the saved array changes.
        if (bDeviceEnabled) {
            try {
                // カレントウィンドウのMarqueeTypeをセット
                getCurrentDisplayWindow().setMarqueeType(marqueeType);
            } catch(Exception ex) {
                createExceptionProgramError("setMarqueeType", ex);
            }

            // マーキー初期化モードから解除された場合は表示データを送信する
            if (iOldMarqueeType == LineDisplayConst.DISP_MT_INIT &&
                marqueeType == LineDisplayConst.DISP_MT_NONE) {
                // Windowよりコマンドを取り込み
                byte[] abyOutputCommand = getCurrentDisplayWindow().getOutputCommand();
                // Moving from DISP_MT_INIT to DISP_MT_NONE sends the output the window collected
                // during init mode. The type read before the change is what makes this transition
                // detectable.
                int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
                int iAttribute = getCurrentDisplayWindow().getAttribute();
                try {
                    // A window attribute of -1 selects the send without an attribute. A
                    // DisplayIOException from either send is ignored, so the type change stands
                    // even if the collected text never reaches the device.
                    if (iAttribute == -1) {
                        m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iCurrentWindow);
                    } else {
                        m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iCurrentWindow,iAttribute);
                    }
                } catch(DisplayIOException e) {
                    // 何もしない。
                } catch (IllegalParameterException ex) {
                    createExceptionProgramError("setMarqueeType", ex);
                }
            }
        }

        else {
            // カレントウィンドウに MarqueeType を保存
            int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
            // Stored under the current window's number and applied by restoreDisableProperties at
            // the next enable.
            m_aiDisableMarqueeType[iCurrentWindow] = marqueeType;
        }
    }

    /**
     * マーキー表示での各データの表示時間を取得する。
     * @return マーキー表示での各データの表示時間
     * @exception JposException
     */
    public int getMarqueeUnitWait()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getMarqueeUnitWait());
    }

    /**
     * マーキー表示での各データの表示時間を設定する。
     * @param marqueeUnitWait マーキー表示での各データの表示時間
     * @exception JposException
     */
    public synchronized void setMarqueeUnitWait(int marqueeUnitWait)
        throws JposException
    {
        checkOpen();

        // MarqueeDirectionチェック
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();

        // Same direction type 3 check as setMarqueeRepeatWait. It runs before the value check, so
        // a window that cannot scroll fails even for a negative wait.
        checkMarqueeDirection(3, objCurrentWindow);

        // MarqueeUnitWait条件制限
        if (marqueeUnitWait < 0) {
            createExceptionBadParam(0, "marqueeUnitWait", null);
        }

        try {
            // MarqueeUnitWait値をセット
            objCurrentWindow.setMarqueeUnitWait(marqueeUnitWait);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setMarqueeUnitWait", ex);
        }
    }

    /**
     * 水平方向の画素の最大値を取得する。
     * @return MaximumX
     * @exception JposException
     */
    public int getMaximumX()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getMaximumX());
    }

    /**
     * 垂直方向の画素の最大値を取得する。
     * @return MaximumY
     * @exception JposException
     */
    public int getMaximumY()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getMaximumY());
    }

    /**
     * （窓枠内に表示される）文字の最大行数を取得する。
     * @return 文字の最大行数
     * @exception JposException
     */
    public int getRows()
        throws JposException
    {
        checkOpen();

        return (((LineDisplayProperties)m_objProperties).getRows());
    }

    /**
     * 現在の ScreenMode を取得する。
     * @return ScreenMode
     * @exception JposException
     */
    public int getScreenMode()
        throws JposException
    {
        // ScreenMode requires a claim but not enable, because it can only be changed while the
        // device is disabled.
        checkOpenClaim();

        return(((LineDisplayProperties)m_objProperties).getScreenMode());
    }


    /**
     * ScreenMode を設定する。
     * @param screenMode ScreenMode
     * @exception JposException
     */
    public synchronized void setScreenMode(int screenMode)
        throws JposException
    {
        checkOpenClaim();

        // Deviceの使用状況チェック
        if (m_objProperties.getDeviceEnabled()) {
            // A change is refused while the device is enabled, with JPOS_E_ILLEGAL and extended
            // code 1005.
            throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1005,
                        "Enable state.");
        }

        // 複数画面モード制御をサポートしているかどうか
        if ((((LineDisplayProperties)m_objProperties).getCapScreenMode() == false) &&
            (screenMode != 0)) {
            // Without the capability, only mode 0 is accepted. Any other value fails with the
            // capability error before the range check.
            createExceptionCapability(null);
        }

        // Setting the mode already in use returns before the range check.
        if (((LineDisplayProperties)m_objProperties).getScreenMode() == screenMode) {
            return;
        }

        // 指定値チェック
        DisplayScreenMode[] aobjScreenModeList =
            ((LineDisplayProperties)m_objProperties).getScreenModeList();
        // Values from 0 to the list length are accepted. With three listed modes, 0 to 3 pass and
        // 4 fails.
        if (screenMode < 0 || aobjScreenModeList.length < screenMode) {
            createExceptionBadParam(0, "screenMode", null);
        }

        // プロパティの設定
        ((LineDisplayProperties)m_objProperties).setScreenMode(screenMode);
    }

    /**
     * サポートしている画面モードの一覧を取得する。
     * @return サポートしている画面モード
     * @exception JposException
     */
    public String getScreenModeList()
        throws JposException
    {
        checkOpen();

        // Returns the comma-separated modes built at open by createScreenModeListProperty.
        return m_strScreenModeListProperty;
    }

    /*****************************************************************************************/
    /** LineDisplayServiceメソッド関連                                                               */
    /*****************************************************************************************/

    /**
     * キャラクタをクリアし、 Cursor を（０，０）に戻す。
     * @exception JposException
     */
    public synchronized void clearText()
        throws JposException
    {
        // 使用可能か
        checkOpenClaimEnable();

        // カレントウィンドウオブジェクトを取得
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        // MarqueeMode時の使用はエラー
        checkMarquee(objCurrentWindow, false);

        // WindowのclearText呼び出し
        try {
            // Passing false to checkMarquee rejects running marquee mode but not marquee init
            // mode, so text can be cleared during init.
            objCurrentWindow.clearText();
        } catch (DisplayWindowException ex) {
            createExceptionProgramError("clearText", ex);
        }

        // 送信＋データ保持
        try {
            // The cleared window is sent without the immediate-mode check or an attribute, so even
            // a teletype window sends its clear at once. If the send fails, a teletype window's
            // display thread is resumed before the error is rethrown.
            sendCommandAndSaveData(false, false, 0);
        } catch (JposException ex) {
            // Teletype時は、スレッドを再開する
            if (objCurrentWindow.isTeletypeMode() == true) {
                try {
                    objCurrentWindow.setDisplayThreadSuspend(false);
                } catch(DisplayWindowException e) {
                    // 何もしない。
                }
            }
            throw ex;
        }

        // Teletype時は、Teletypeデータをクリア
        if (objCurrentWindow.isTeletypeMode() == true) {
            // After a successful send, held teletype data is discarded so it is not typed out
            // again on top of the cleared window.
            objCurrentWindow.clearTeletypeData();
        }
    }

    /**
     * カーソル位置に文字列を表示する。
     * @param data 表示文字列
     * @param attribute 表示属性
     * @exception JposException
     */
    public synchronized void displayText(
                                 String data,
                                 int attribute)
        throws JposException
    {
        // カーソル位置（行・列）を取得
        int iCursorRow = ((LineDisplayProperties)m_objProperties).getCursorRow();
        // The cursor row and column come from the properties, which describe the current window.
        // The same checks as displayTextAt then apply to that position.
        int iCursorColumn = ((LineDisplayProperties)m_objProperties).getCursorColumn();
        // 共通処理
        subDisplayTextAt(iCursorRow, iCursorColumn, data, attribute);
    }

    /**
     * 指定位置に文字列のデータを表示する。
     * @param row 表示位置行
     * @param column 表示位置列
     * @param data 表示文字列
     * @param attribute 表示属性
     * @exception JposException
     */
    public synchronized void displayTextAt(
                                 int row,
                                 int column,
                                 String data,
                                 int attribute)
        throws JposException
    {
        // 共通処理
        subDisplayTextAt(row, column, data, attribute);
    }

    /**
     * 表示されている文字列を縦方向・横方向にスクロールさせる
     * @param direction スクロールさせる方向
     * @param units スクロールさせる文字数
     * @exception JposException
     */
    public synchronized void scrollText(
                                 int direction,
                                 int units)
        throws JposException
    {
        // 使用可能か
        checkOpenClaimEnable();

        // スクロールパラメータチェック。
        checkScrollTextParam(direction, units);

        // カレントウィンドウオブジェクトを取得
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        // MarqueeMode、テレタイプモード時の使用チェック
        checkMarquee(objCurrentWindow, true);
        // Scrolling is refused in marquee mode, in marquee init mode and in teletype mode.
        checkTeletype(objCurrentWindow);

        // WindowのscrollText呼び出し
        try {
            // Any exception from the window's scroll becomes a program error. The refreshed window
            // is then sent without the immediate-mode check.
            objCurrentWindow.scrollText(direction, units);
        } catch (Exception ex) {
            createExceptionProgramError("scrollText", ex);
        }

        // 画面更新を行う
        sendCommandAndSaveData(false, false, 0);
    }

    /**
     * 全Descriptorをクリアする。
     * @exception JposException
     */
    public synchronized void clearDescriptors()
        throws JposException
    {
        // 使用可能か
        checkOpenClaimEnable();

        // Descriptorサポートチェック
        boolean bCapDescriptors =((LineDisplayProperties)m_objProperties).getCapDescriptors();
        // Without descriptor capability the call fails before any command is built.
        if(bCapDescriptors == false) {
            createExceptionCapability(null);
        }

        // Command取り出し
        byte[] abyOutputCommand = m_objCommand.getAllDescriptorClearCommand();
        // Deviceにコマンド送信
        sendCommand(abyOutputCommand, 999);
        // Descriptor属性値をクリア
        initializeDescriptor();
    }

    /**
     * 指定Descriptorを指定された状態にする。
     * @param descriptor 設定されるDescriptor番号
     * @param attribute 表示属性
     * @exception JposException
     */
    public synchronized void setDescriptor(int descriptor, int attribute)
        throws JposException
    {
        // 使用可能か
        checkOpenClaimEnable();

        // Descriptorサポートチェック
        int iDeviceDescriptors = ((LineDisplayProperties)m_objProperties).getDeviceDescriptors();
        // The descriptor count is read before the capability check but is used only for the range
        // test below.
        boolean bCapDescriptors = ((LineDisplayProperties)m_objProperties).getCapDescriptors();
        if (bCapDescriptors == false) {
            createExceptionCapability(null);
        }

        // Descriptor範囲外の値指定
        if (descriptor < 0 ||
            descriptor >= iDeviceDescriptors) {
            // Valid descriptors run from 0 to DeviceDescriptors - 1. With 8 descriptors, 8 is
            // rejected.
            createExceptionBadParam(1, "descriptor", null);
        }
        // Attributeは３つのタイプのみをサポートしているのでチェック
        if (attribute != 1 &&
            attribute != 0 &&
            attribute != 2) {
            // Only attributes 0, 1 and 2 are accepted.
            createExceptionBadParam(2, "attribute", null);
        }

        // 消灯済みのものを消灯する場合は何もしない。
        int iDescriptorStatus = m_aiDescriptors[descriptor];
        // Turning off a descriptor that is already off sends nothing. Turning on one that is
        // already on resends its command.
        if ((iDescriptorStatus == attribute) &&
            (attribute == 0)){
            return;
        }

        // Descriptor点灯Command生成
        byte[] abyOutputCommand =
            m_objCommand.createDescriptorCommand(descriptor, attribute);
        // The output flag passed to the port is 1 only for attribute 2 and 0 for the others.
        int iOutputAttribute = attribute;
        // 点滅の場合のみ出力属性を1とする
        if (iOutputAttribute == 2) {
            iOutputAttribute = 1;
        } else {
            iOutputAttribute = 0;
        }

        try {
            // Attribute 0 goes through sendCommand with id 999. Attributes 1 and 2 go through the
            // four-argument outputToDisplay with the computed flag and a last argument of 1.
            if (attribute == 0) {
                sendCommand(abyOutputCommand, 999);
            } else {
                m_objDisplayPortControl.outputToDisplay(
                                                    abyOutputCommand,
                                                    999,
                                                    iOutputAttribute,
                                                    1
                                                    );
            }
        } catch (DisplayIOException ex) {
            String ver_info = CommonProperties.getUposVersion();
            // フォーム取り除き待ちの場合は専用のエラーとする
            if (ver_info.equals("false") &&
                ex.getErrorCode() == 102 &&
                ex.getMessage().equals("Waiting for the completion of a form removal.")) {
                throw new JposException(
                                JposConst.JPOS_E_FAILURE,
                                1024,
                                ex.getMessage(),
                                ex);
            }
            createException(ex);
        } catch (IllegalParameterException ex) {
            createExceptionProgramError("setDescriptor", ex);
        }

        // 点滅指定は1として保持する
        int iSaveAttribute = attribute;
        // The saved state maps 2 to 1. After a re-initialization, getRefreshCommand therefore
        // rebuilds that descriptor with createDescriptorCommand using 1, not 2.
        if (iSaveAttribute == 2) {
            iSaveAttribute = 1;
        }
        // Attribute値を保持
        m_aiDescriptors[descriptor] = iSaveAttribute;
    }

    /**
     * 新しいWindowを作成する。
     * @param viewportRow ウインドウの左上の行位置の指定
     * @param viewportColumn ウインドウの左上の列位置の指定
     * @param viewportHeight 表示される行数
     * @param viewportWidth 表示される文字数
     * @param windowHeight viewportHeightと同じまたは大きい値で、論理的な行数
     * @param windowWidth viewportWidthと同じまたは大きい値で、論理的な文字数
     * @exception JposException
     */
    public synchronized void createWindow(
                                 int viewportRow,
                                 int viewportColumn,
                                 int viewportHeight,
                                 int viewportWidth,
                                 int windowHeight,
                                 int windowWidth)
        throws JposException
    {
        // -1 marks that no window slot has been chosen yet. The cleanup in the catch touches the
        // array only after searchCreateWindowNumber returned a number.
        int iWindowNumber = -1;
        try {
            // 使用可能か
            checkOpenClaimEnable();

            // CreateWindowパラメータチェック
            checkCreateWindowParam(viewportRow,
                                   viewportColumn,
                                   viewportHeight,
                                   viewportWidth,
                                   windowHeight,
                                   windowWidth);

            // 新しいWindow番号を求める
            iWindowNumber = searchCreateWindowNumber();

            // CapWindowStruct作成
            CapWindowStruct objWindowStruct = new CapWindowStruct();
            // The structure carries the viewport and logical size from the arguments, the blink
            // and reverse capabilities, the chosen number, and the transparency set for the next
            // graphic window.
            objWindowStruct.setStartRow(viewportRow);
            objWindowStruct.setStartColumn(viewportColumn);
            objWindowStruct.setViewportRows(viewportHeight);
            objWindowStruct.setViewportColumns(viewportWidth);
            objWindowStruct.setLogicalRows(windowHeight);
            objWindowStruct.setLogicalColumns(windowWidth);
            objWindowStruct.setCapBlinkAttribute(((LineDisplayProperties)m_objProperties).getCapBlink());
            objWindowStruct.setCapReverseAttribute(((LineDisplayProperties)m_objProperties).getCapReverse());
            objWindowStruct.setWindowNumber(iWindowNumber);
            objWindowStruct.setTransparent(m_bTransparent);

            // コマンドの設定
            ByteArray objOutputCommand = new ByteArray(new byte[0]);
            // 登録変更されたイメージのコマンド
            if (m_bNextCreateGraphic && m_bChangeImageRegistry) {
                // Image downloads are put first only for a graphic window whose image
                // registrations changed since they were last sent.
                objOutputCommand.append(getImageSettingCommand());
            }

            // createWindowコマンド
            objOutputCommand.append(subCreateWindow(objWindowStruct));

            // Glyph登録しなおしのコマンド
            objOutputCommand.append(getGlyphSettingCommand());

            // Commnad送信
            byte[] abyOutputCommand = objOutputCommand.getBytes();
            // One command holds the image downloads, the window creation and every stored glyph.
            // Glyph definitions are appended after each window creation, here and in
            // getRefreshCommand.
            sendCommand(abyOutputCommand, 999);

            // (グラフィックの場合）透過モードを、ポートに設定
            if (m_bNextCreateGraphic) {
                // For a graphic window the port learns its number and transparency. The image
                // registry is marked as sent only after the combined command was accepted.
                m_objDisplayPortControl.setGraphicWindowInfo(iWindowNumber, m_bTransparent);
                if (m_bChangeImageRegistry) {
                    if (m_objBaseSetImage != null) {
                        m_objBaseSetImage.updateNumber();
                    }
                    m_bChangeImageRegistry = false;
                }
            }

            // Window番号を保持
            changeWindowNumber(iWindowNumber);
            // The new window becomes current, and its number moves to the end of the creation
            // order that getRefreshCommand replays.
            updateWindowNumber(iWindowNumber, true);

            // InterCharWait最小値とMarqueeRepeatWait最小値をセット
            setMinimumWaitValue();

        } catch(JposException ex) {
            // If anything fails after a slot was chosen, the window stored there is deleted and
            // the slot emptied, so the number is free for the next createWindow.
            if (iWindowNumber != -1) {
                if(m_aobjBaseDisplayWindow[iWindowNumber] != null) {
                    try {
                        m_aobjBaseDisplayWindow[iWindowNumber].deleteBaseDisplayWindow();
                    } catch(DisplayWindowException e) {
                        // オブジェクトのクリアのみなので、問題ではない。
                    }
                    // createWindowに失敗した場合、Windowをクリアする。
                    m_aobjBaseDisplayWindow[iWindowNumber] = null;
                }
            }
            throw ex;
        } finally {
            // The graphic request covers one createWindow call only, whether it succeeds or fails.
            m_bNextCreateGraphic = false;
        }
    }

    /**
     * カレントWindowを破棄する。
     * @exception JposException
     */
    public synchronized void destroyWindow()
        throws JposException
    {
        checkOpenClaimEnable();

        // Base Window番号かチェック
        int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
        // Window 0 cannot be destroyed. The window number is read before the check only to be used
        // after the destroy.
        checkBaseWindowNumber();

        // カレントウィンドウクラスを取得
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        // 現在指定されているウィンドウタイプを取得
        int iWindowType = objCurrentWindow.getCurrentWindowType();

        try {
            objCurrentWindow.destroyWindow();
        } catch (DisplayWindowException ex) {
            createExceptionProgramError("destroyWindow", ex);
        }

        // The destroy command comes from the window after its destroyWindow call. If sending
        // fails, the window's display thread resumes and the window keeps its slot.
        byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();
        try {
            // Destroy Command送信
            sendCommand(abyOutputCommand, 999);
        } catch (JposException ex) {
            try {
                objCurrentWindow.setDisplayThreadSuspend(false);
            } catch(DisplayWindowException e) {
                // 何もしない。
            }
            throw ex;
        }

        // オブジェクトのクリア
        try {
            objCurrentWindow.deleteBaseDisplayWindow();
        } catch(DisplayWindowException e) {
            // クリアのみなので、問題ではない。
        }

        // The slot is emptied and the number removed from the creation order. Then the base window
        // becomes current, and its properties replace the destroyed window's.
        m_aobjBaseDisplayWindow[iCurrentWindow] = null;
        updateWindowNumber(iCurrentWindow, false);

        // 指定ウィンドウをBaseWindowに変更する
        iCurrentWindow = 0;
        changeWindowNumber(iCurrentWindow);

        // GraphicWindowが無くなったので -1 を設定
        if(iWindowType == 2) {
            // Type 2 is the window type that checkGraphicWindow looks for. The port is told -1 and
            // non-transparent, meaning no graphic window is registered any more.
            m_objDisplayPortControl.setGraphicWindowInfo(-1, false);
        }
        // 最小のMarqueeRepeatWait値、InterCharWait値をセット
        setMinimumWaitValue();
    }

    /**
     * 指定Windowを画面に反映する。
     * @param window Window番号
     * @exception JposException
     */
    public synchronized void refreshWindow(int window)
        throws JposException
    {
        checkOpenClaimEnable();

        // Windowパラメータチェック
        int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();
        // Accepts 0 to DeviceWindows, the same range as setCurrentWindow. An empty slot is also
        // rejected.
        if (window < 0 ||
            window > iDeviceWindows) {
            createExceptionBadParam(0, "window", null);
        }

        BaseDisplayWindow objCurrentWindow = m_aobjBaseDisplayWindow[window];
        if (objCurrentWindow == null) {
            createExceptionBadParam(0, "window", null);
        }

        // マーキー状態の場合は、refreshはしない。
        checkMarquee(objCurrentWindow, false);

        // ウィンドウスレッドのサスペンド
        try {
            // The window's display thread is suspended during the refresh. It is resumed on the
            // way out only for teletype windows, and a refresh error also resumes a teletype
            // window before the program error is thrown.
            objCurrentWindow.setDisplayThreadSuspend(true);
        } catch(DisplayWindowException e) {
            // 何もしない。
        }

        try {
            // カレントWindowのrefreshWindow呼び出し
            objCurrentWindow.refreshWindow();
        } catch (DisplayWindowException e) {
            if (objCurrentWindow.isTeletypeMode() == true) {
                try {
                    objCurrentWindow.setDisplayThreadSuspend(false);
                } catch(DisplayWindowException ex) {
                    // 何もしない。
                }
            }
            createExceptionProgramError("refreshWindow", e);
        }

        // OutputCommand取得
        byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();

        // The refreshed output is sent under this window's number. A failure is rethrown before
        // the window becomes current.
        try {
            // 送信
            sendCommand(abyOutputCommand, window);
        } catch(JposException ex) {
            throw ex;
        } finally {
            // Teletype時はウィンドウスレッドを再開する
            if (objCurrentWindow.isTeletypeMode() == true) {
                try {
                    objCurrentWindow.setDisplayThreadSuspend(false);
                } catch(DisplayWindowException ex) {
                    // 何もしない。
                }
            }
        }

        // カレントウインドウ変更
        changeWindowNumber(window);
        // ウィンドウ番号順序更新
        updateWindowNumber(window, true);
    }

    /**
     * 新しい Glyph を登録する。
     * @param glyphCode Glyph Code
     * @param glyph Glyph を表す byte 配列
     * @exception JposException
     */
    public synchronized void defineGlyph(int glyphCode, byte[] glyph)
        throws JposException
    {
        checkOpenClaimEnable();

        // CapCustomGlyphチェック
        if (((LineDisplayProperties)m_objProperties).getCapCustomGlyph() == false) {
            // Without the custom-glyph capability the call fails before the code or the data is
            // examined.
            createExceptionCapability(null);
        }

        // パラメータチェック
        DisplayGlyph objCurrentGlyphInstance = checkDefineGlyphParam(glyphCode, glyph);

        // checkDefineGlyphParam returns the registry whose glyph size matches the data length. A
        // DisplayGlyphException while building the command becomes JPOS_E_ILLEGAL with extended
        // code 3001.
        byte[] abyOutputCommand = null;
        try {
            // GlyphCommand生成
            abyOutputCommand =
                objCurrentGlyphInstance.getGlyphCommand(glyphCode, glyph);
         } catch (DisplayGlyphException e) {
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    3001,
                    e.getMessage(),
                    e);
         } catch(IllegalParameterException ex) {
             createExceptionProgramError("defineGlyph", ex);
         }

        // Glyph data is kept only after the device accepts it. A failed send clears the pending
        // data, and a successful one saves it so getGlyphSettingCommand can resend it later.
        try {
            // Commnad送信
            sendCommand(abyOutputCommand, 999);
        } catch (JposException ex) {
            // 送信失敗したので、GlyphDataの取り消し
            objCurrentGlyphInstance.clearGlyphData();
            throw ex;
        }

        // GlyphDataの保存
        objCurrentGlyphInstance.saveGlyphData();
    }

    /**
     * カーソル位置にある文字を読み込む。
     * @param aChar 読み込んだ１文字を格納する配列
     * @exception JposException
     */
    public synchronized void readCharacterAtCursor(int[] aChar)
        throws JposException
    {
        checkOpenClaimEnable();

        // ReadBack Cap値を取得
        int iReadBack = ((LineDisplayProperties)m_objProperties).getCapReadBack();
        // A CapReadBack of 0 refuses the read. Any other value allows it.
        if (iReadBack == 0) {
            createExceptionCapability(null);
        }
        // 1番目の配列にCharacterが返る
        if (aChar == null || aChar.length == 0) {
            // Only the first element is written. A null or empty array is rejected.
            createExceptionBadParam(0, "aChar", null);
        }
        // カレントウインドウを取得
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        // カーソル位置の文字を取得
        aChar[0] = objCurrentWindow.getCursorCharacter();
    }

    /**
     * イメージを表示する。
     * @param fileName 表示するファイルの名前
     * @param width 幅
     * @param alignmentX 水平表示位置
     * @param alignmentY 垂直表示位置
     * @exception JposException
     */
    public synchronized void displayBitmap(
                                 String fileName,
                                 int width,
                                 int alignmentX,
                                 int alignmentY)
        throws JposException
    {
        // All checks and sending happen in subDisplayBitmap, which also serves other callers.
        subDisplayBitmap(fileName, width, alignmentX, alignmentY);
    }

    /**
     * イメージファイルを登録する。
     * @param bitmapNumber 設定するイメージ番号
     * @param fileName 設定するイメージのファイル名
     * @param width 幅
     * @param alignmentX 水平表示位置
     * @param alignmentY 垂直表示位置
     * @exception JposException
     */
    public synchronized void setBitmap(
                                 int bitmapNumber,
                                 String fileName,
                                 int width,
                                 int alignmentX,
                                 int alignmentY)
        throws JposException
    {
        // All checks, registration and sending happen in subSetBitmap.
        subSetBitmap(bitmapNumber, fileName, width, alignmentX, alignmentY);
    }

    /*****************************************************************************************/
    /***** Display イベント受信IF   *******************************************************/
    /*****************************************************************************************/
    /**
     * ポートステータスのイベントを受信する
     */
    public void displayStatusOccurred(DisplayStatusEvent objDisplayStatusEvent)
    {
        // Events arrive from the port control while this service is a registered listener. A null
        // event is ignored.
        if (objDisplayStatusEvent == null) {
            return;
        }

        // The plain power status is stored in PowerState and compared across events. The
        // event-specific value is what the application receives in the StatusUpdateEvent.
        int iPowerStatus = objDisplayStatusEvent.getPowerStatus();
        int iEventPowerStatus = objDisplayStatusEvent.getEventPowerStatus();
        // パワー通知が有効で、デバイスが有効な場合のみ通知する
        if (m_objProperties.getPowerNotify() == JposConst.JPOS_PN_ENABLED &&
            m_objProperties.getDeviceEnabled()) {
            // 前回と状態が変わった場合のみ通知する
            if (m_iPreviousPowerState != iPowerStatus) {
                // Only a change is reported. With a previous state of 0, a first event with status
                // 3 is queued and stored, and a second event with status 3 is not.
                StatusUpdateEvent objPowerEvent =
                    new StatusUpdateEvent(getEventSource(), iEventPowerStatus);
                m_objProperties.setPowerState(iPowerStatus);
                queueEvent(3, objPowerEvent);
            }
            // The previous state is updated only while notification is on and the device is
            // enabled. Events received at other times are dropped and leave it unchanged.
            m_iPreviousPowerState = iPowerStatus;
            return;
        }
    }

    /*****************************************************************************************/
    /**
     * デバイス有効時の処理を実行する。<BR>
     */
    protected void enableDevice()
        throws JposException
    {
        // デバイス無効時に保持していた情報を回復
        restoreDisableProperties();

        // Marquee・Teletypeのウィンドウのスレッドを再開させる
        BaseDisplayWindow objCurrentWindow = null;
        // Saved marquee and wait values are restored first. Then windows in marquee or teletype
        // mode restart their display threads. Other windows are not resumed here.
        int iCount = 0;
        for (iCount = 0; iCount < m_iMaxWindowCount; iCount++) {
            objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
            if (objCurrentWindow != null) {
                if (objCurrentWindow.isMarqueeMode() == true ||
                    objCurrentWindow.isTeletypeMode() == true) {
                    try {
                        objCurrentWindow.setDisplayThreadSuspend(false);
                    } catch(DisplayWindowException e) {
                        // 何もしない。
                    }
                }
            }
        }

        // Enable状態へ遷移
        m_objProperties.setDeviceEnabled(true);
        // パワー通知が有効で、まだステータス通知を行っていない場合
        if (m_objProperties.getPowerNotify() == JposConst.JPOS_PN_ENABLED &&
            m_bStatusUpdateDone == false) {
            // When power notification is on and no report was made since the last reset, the
            // listener is registered and the port is asked for its current status. If that fails,
            // the listener and flag are undone and a program error is thrown, with DeviceEnabled
            // already true.
            m_objDisplayPortControl.addDisplayStatusListener(this);
            m_bStatusUpdateDone = true;
            // 現在のポートステータスを通知させる
            try {
                m_objDisplayPortControl.handleDisplayPortStatusEvent();
            } catch (DisplayIOException ex) {
                m_objDisplayPortControl.removeDisplayStatusListener(this);
                m_bStatusUpdateDone = false;
                createExceptionProgramError("enableDevice", ex);
            }
        }
    }

    /**
     * デバイス無効時に保持していた情報を回復する<BR>
     */
    protected void restoreDisableProperties()
        throws JposException
    {
        BaseDisplayWindow objCurrentWindow = null;

        int iMarqueeFormat = 0;
        int iMarqueeType = 0;
        int iICharWait = 0;
        int iOldICharWait = 0;
        int iAttribute = 0;
        byte[] abyOutputCommand = null;

        int iCount = 0;
        // Loops over each existing window, from the base window up to DeviceWindows, and applies
        // the values saved at disable time: format, then type, then inter-character wait.
        for (iCount = 0; iCount < m_iMaxWindowCount; iCount++) {
            objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
            if (objCurrentWindow != null) {
                iMarqueeFormat = m_aiDisableMarqueeFormat[iCount];
                iMarqueeType = m_aiDisableMarqueeType[iCount];
                iICharWait = m_aiDisableIChar[iCount];
                // The window's current wait is read before it is overwritten, so a change from
                // non-zero to 0 can be detected.
                iOldICharWait = objCurrentWindow.getWindowProperties().getInterCharacterWait();

                try {
                    // MarqueeFormat・MarqueeType・IntercharacterWaitの設定
                    objCurrentWindow.setMarqueeFormat(iMarqueeFormat);
                    objCurrentWindow.setMarqueeType(iMarqueeType);
                    objCurrentWindow.setInterCharacterWait(iICharWait);
                } catch (Exception ex) {
                    // Any exception from the three setters becomes a program error, and the
                    // remaining windows are not restored.
                    createExceptionProgramError("restoreDisableProperties", ex);
                }

                // InterCharacterWaitが0になった場合は保持データを一斉送信
                if (iICharWait == 0 && iOldICharWait != 0) {
                    // WindowからCommand読み取り
                    iAttribute = objCurrentWindow.getAttribute();
                    // As in setInterCharacterWait, a wait that drops to 0 flushes the window's
                    // held output with its attribute and clears its teletype data. A send error is
                    // rethrown unchanged and stops the loop.
                    abyOutputCommand =
                        objCurrentWindow.getOutputCommand();
                    try {
                        sendCommand(abyOutputCommand, iCount, iAttribute);
                    } catch (JposException ex) {
                        throw ex;
                    }
                    objCurrentWindow.clearTeletypeData();
                }
            }
        }
    }

    /**
     * デバイス無効時の処理を実行する<BR>
     */
    protected void disableDevice()
        throws JposException
    {
        // ステータスリスナー解除
        m_objDisplayPortControl.removeDisplayStatusListener(this);

        // パワーステートを不明にする
        m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);

        // The listener was removed and PowerState set to unknown before this loop. No status event
        // is queued while the device is being disabled.
        BaseDisplayWindow objCurrentWindow = null;
        int iCount = 0;
        // Every existing window's display thread is suspended, whatever its mode, so no marquee or
        // teletype output continues while the device is disabled.
        for (iCount = 0; iCount < m_iMaxWindowCount; iCount++) {
            objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
            if (objCurrentWindow != null) {
                // 表示スレッドを停止する
                try {
                    objCurrentWindow.setDisplayThreadSuspend(true);
                } catch(DisplayWindowException e) {
                    // 何もしない。
                }
            }
        }

        // A pending graphic request is dropped, so the first createWindow after re-enabling makes
        // a text window unless a graphic one is requested again.
        m_bNextCreateGraphic = false;

        // MarqueeFormat・MarqueeType・IntercharacterWaitの保存
        saveDisableProperties();
        // Values are saved while the windows still hold them, and the enabled flag is cleared
        // last. The getters then switch to the saved arrays.
        m_objProperties.setDeviceEnabled(false);
    }

    /**
     * デバイス無効時にMarqueeFormat・MarqueeType・IntercharacterWaitを保存する<BR>
     */
    protected void saveDisableProperties()
    {
        BaseDisplayWindow objCurrentWindow = null;
        int iMarqueeFormat = 0;
        int iMarqueeType = 0;
        int iICharWait = 0;

        int iCount = 0;
        // Copies each existing window's marquee format, marquee type and inter-character wait into
        // the arrays, at the index of its window number. Slots of missing windows keep whatever
        // they held before.
        for (iCount = 0; iCount < m_iMaxWindowCount; iCount++) {
            objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
            if (objCurrentWindow != null) {
                iMarqueeFormat = objCurrentWindow.getWindowProperties().getMarqueeFormat();
                iMarqueeType = objCurrentWindow.getWindowProperties().getMarqueeType();
                iICharWait = objCurrentWindow.getWindowProperties().getInterCharacterWait();

                // MarqueeFormat・MarqueeType・IntercharacterWaitの保存
                m_aiDisableMarqueeFormat[iCount] = iMarqueeFormat;
                m_aiDisableMarqueeType[iCount] = iMarqueeType;
                m_aiDisableIChar[iCount] = iICharWait;
            }
        }
    }

    /*****************************************************************************************/
    /** 共通の関数 						*/
    /*****************************************************************************************/
    /**
     * Deviceの制御を開始する。<BR>
     * @param strLogicalDeviceName エントリに登録されている論理デバイス名
     * @exception JposException
     */
    protected void subOpenDevice(String strLogicalDeviceName)
        throws JposException
    {
        // XMLファイルから、基本設定を読み込み
        readServiceSetting();

        // OSが"Linux"且つ、PortTypeが6の場合はサポート外
        String strOS =  System.getProperty("os.name");
        // The os.name property must equal "Linux" exactly for this check. There, a port type of 6
        // from the entry fails with extended code 1003 before any object is built. The objects
        // after it are built in a needed order: the port control comes before the properties read
        // its power capability, and the properties come before the glyph, image and descriptor
        // setup read capabilities. The device hook runs before the base window is created.
        if (strOS.equals("Linux") && m_iPortType == 6) {
            throw new JposException(
                                            JposConst.JPOS_E_ILLEGAL,
                                            1003,
                                            "Function is not supported.");
        }

        // 例外生成インスタンスの生成
        m_objExceptionCreator =
            (BaseUPOSExceptionCreator)createInstance(
                            m_strXMLExceptionCreatorClassName,
                            m_strXMLExceptionCreatorAssemName);

        // コマンド生成クラスの生成
        m_objCommand = new DisplayServiceCommand();
        // ポート制御インスタンスの初期化
        initializeDisplayPortControl();
        // LineDisplayServiceクラスの初期化
        initializeDisplayService();
        // プロパティ値の生成
        initializeProperties();
        // Cap用ESCSequenceStructクラスの生成
        m_objCapEscapeSequenceStruct = createCapEscapeStruct();
        // CheckHealthクラス初期化
        initializeCheckHealth();
        // Descriptor属性値を保持する変数の生成
        initializeDescriptor();
        // Imageクラスの初期化
        initializeSetImage();
        // Glyphクラスの初期化
        initializeDisplayGlyph();

        // 各デバイス個別処理
        specificDisplayOpen(strLogicalDeviceName);

        // DisplayWindowクラス初期化
        initializeDisplayWindow();
        // デバイスバージョン取得
        try {
            // The service version and update year come from the device XML, and the description
            // from the entry. Any failure, including a version that Integer.parseInt cannot read,
            // becomes a program error named SubOpenDevice, and the caller then closes the device.
            String strSOVersion =
                m_objXMLDeviceInfo.getValue(
                                "LineDisplayVersion",
                                "ServiceObjectVersion");
            m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);

            String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
            String strUpdated =
                m_objXMLDeviceInfo.getValue(
                                "LineDisplayVersion",
                                "UpdatedYear");
            // DeviceDescription作成
            createDeviceDescription(strDeviceDesc, strUpdated);
        } catch (Exception e) {
            createExceptionProgramError("SubOpenDevice", e);
        }
        // イベントスレッドを開始
        startEventThread();

        // State更新
        m_objProperties.setState(JposConst.JPOS_S_IDLE);
    }

    /**
     * 各デバイス個別オープン処理をする<BR>
     * DEVICE別でオーバーライドするためのインターフェイス関数
     */
    protected void specificDisplayOpen(String strLogicalDeviceName)
        throws JposException
    {
    }

    /**
     * XMLファイルから必要情報を読み込む<BR>
     */
    protected void readServiceSetting()
        throws JposException
    {
        // 必須項目を取得する。
        try {
            // PhysicalDevice, DeviceDesc and ConfigurationFile are required. A failure to read any
            // of them ends open with JPOS_E_NOSERVICE.
            m_strPhysicalDeviceName = m_objEntry.getStringValue("PhysicalDevice");
            m_strPhysicalDeviceDescription = m_objEntry.getStringValue("DeviceDesc");
            m_strXMLDeviceSettingFileName = m_objEntry.getStringValue("ConfigurationFile");
        } catch (Exception ex) {
            throw new JposException(
                                            JposConst.JPOS_E_NOSERVICE,
                                            "The information is not described in XML.");
        }

        // XMLファイル情報を初期化
        m_bXMLSupportStatistics = false;
        // Optional values are reset to their defaults first, so a later open with an entry that
        // lacks them does not keep values from an earlier open.
        m_iXMLConnectionType = 0;
        m_iXMLTwoByteChar = 0;
        m_iXMLCharacterMode = 0;
        m_bXMLGraphicLogicalArea = false;

        // Option扱いなので、例外は吐かない
        // 統計情報サポートの可否をチェック
        try {
            // Each optional value is read in its own try block. A missing key leaves its default
            // in place and does not affect the others.
            m_bXMLSupportStatistics =
                m_objEntry.getBooleanValue("SupportStatistics");
        } catch (Exception e) {
            // 何もしない。
        }
        // Printerとの接続形式
        try {
            m_iXMLConnectionType = m_objEntry.getIntValue("ConnectionType");
        } catch (Exception e) {
            // 何もしない。
        }
        // ２バイト文字サポートの可否をチェック
        try {
            m_iXMLTwoByteChar = m_objEntry.getIntValue("TwoByteCharacter");
        } catch (Exception e) {
            // 何もしない。
        }
        // 文字モード設定
        try {
            m_iXMLCharacterMode = m_objEntry.getIntValue("CharacterMode");
        } catch (Exception e) {
            // 何もしない。
        }
        // グラフィックウインドウ論理エリアの可否をチェック
        try {
            m_bXMLGraphicLogicalArea =
                m_objEntry.getBooleanValue("GraphicWindowLogicalArea");
        } catch (Exception e) {
            // 何もしない。
        }

        // ポートタイプ取得
        try {
            // PortType is required here. createDisplayPortStruct later replaces it with the port
            // type from the port init structure.
            m_iPortType = m_objEntry.getIntValue("PortType");
        } catch (Exception ex) {
            throw new JposException(
                            JposConst.JPOS_E_NOSERVICE,
                            "The information is not described in XML.",
                            ex);
        }

        // デバイスXML取得
        m_objXMLDeviceInfo = getDeviceInfo(m_strPhysicalDeviceName, m_strXMLDeviceSettingFileName);
        // Display関連クラス名の取得
        readDisplayInstanceName(m_objXMLDeviceInfo);
        // XMLファイルよりPrinterに関する設定を取得
        readPrinterSetting();
    }

    /**
     * Display関連クラス名の取得<BR>
     *
     * @param objDeviceInfo Deviceオブジェクト固有情報
     */
    protected void readDisplayInstanceName(BaseXMLDeviceInfo objDeviceInfo)
        throws JposException
    {
        // 各ウィンドウのクラス設定
        m_objWindowClassName = new ClassNameStruct();

        // クラス名を取得
        String strInstanceName = "";
        // Every class name is required. The first missing key stops the block with a program
        // error, so the names after it are not read.
        try {
            m_strXMLStatisticsClassName = objDeviceInfo.getValue("Common", "Statistics");

            // Display固有部分
            m_strXMLExceptionCreatorClassName = objDeviceInfo.getValue("PrinterCommon", "UposException");
            m_strXMLBitmapRegistryClassName = objDeviceInfo.getValue("DisplayImage", "SetImage");
            m_strXMLGlyphRegistryClassName = objDeviceInfo.getValue("DisplayGlyph", "DisplayGlyph");
            m_strXMLTextWindowClassName = objDeviceInfo.getValue("DisplayWindow", "TextWindow");
            m_strXMLGraphicWindowClassName = objDeviceInfo.getValue("DisplayWindow", "GraphicWindow");
            m_strXMLPortClassName = objDeviceInfo.getValue("DisplayIO", "DisplayPortControl");

            // Text解析クラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "AnalyzeTextData");
            m_objWindowClassName.setAnalyzeTextData(strInstanceName);
            // TextDisplayクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextDisplayData");
            m_objWindowClassName.setTextDisplayData(strInstanceName);
            // TextMarqueeクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextMarquee");
            m_objWindowClassName.setTextMarquee(strInstanceName);
            // Teletypeクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextTeletype");
            m_objWindowClassName.setTextTeletype(strInstanceName);

            // GraphicDisplayクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicDisplayData");
            m_objWindowClassName.setGraphicDisplayData(strInstanceName);
            // GraphicMarqueeクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicMarquee");
            m_objWindowClassName.setGraphicMarquee(strInstanceName);
            // GraphicTeletypeクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicTeletype");
            m_objWindowClassName.setGraphicTeletype(strInstanceName);

            // イメージ参照用
            m_objWindowClassName.setDisplayImage(objDeviceInfo.getValue("DisplayImage", "DisplayImage"));
        } catch (XMLParserException ex) {
            createExceptionProgramError("readDisplayInstanceName(Class)", ex);
        }

        // アセンブリ名を取得
        try {
            // Assembly names are read from keys with the Assem suffix, spelled exactly as they
            // stand, including TextTeletypeeAssem and GraphicTeletypeeAssem.
            m_strXMLStatisticsAssemName = objDeviceInfo.getValue("Common", "StatisticsAssem");

            // Display固有部分
            m_strXMLExceptionCreatorAssemName = objDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");
            m_strXMLBitmapRegistryAssemName = objDeviceInfo.getValue("DisplayImage", "SetImageAssem");
            m_strXMLGlyphRegistryAssemName = objDeviceInfo.getValue("DisplayGlyph", "DisplayGlyphAssem");
            m_strXMLTextWindowAssemName = objDeviceInfo.getValue("DisplayWindow", "TextWindowAssem");
            m_strXMLGraphicWindowAssemName = objDeviceInfo.getValue("DisplayWindow", "GraphicWindowAssem");
            m_strXMLPortAssemName = objDeviceInfo.getValue("DisplayIO", "DisplayPortControlAssem");

            // Text解析クラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "AnalyzeTextDataAssem");
            m_objWindowClassName.setAnalyzeTextDataAssem(strInstanceName);
            // TextDisplayクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextDisplayDataAssem");
            m_objWindowClassName.setTextDisplayDataAssem(strInstanceName);
            // TextMarqueeクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextMarqueeAssem");
            m_objWindowClassName.setTextMarqueeAssem(strInstanceName);
            // Teletypeクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "TextTeletypeeAssem");
            m_objWindowClassName.setTextTeletypeAssem(strInstanceName);

            // GraphicDisplayクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicDisplayDataAssem");
            m_objWindowClassName.setGraphicDisplayDataAssem(strInstanceName);
            // GraphicMarqueeクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicMarqueeAssem");
            m_objWindowClassName.setGraphicMarqueeAssem(strInstanceName);
            // GraphicTeletypeクラス
            strInstanceName = objDeviceInfo.getValue("DisplayWindow", "GraphicTeletypeeAssem");
            m_objWindowClassName.setGraphicTeletypeAssem(strInstanceName);

            // イメージ参照用
            m_objWindowClassName.setDisplayImageAssem(
                objDeviceInfo.getValue("DisplayImage", "DisplayImageAssem"));
        } catch (XMLParserException ex) {
            createExceptionProgramError("readDisplayInstanceName(Assem)", ex);
        }
    }

    /**
     * 接続するプリンタの情報を取得する<BR>
     */
    protected void readPrinterSetting()
        throws JposException
    {
        // プリンタ経由の接続でなければ何もしない
        if (m_iXMLConnectionType == 0 ||
            m_iXMLConnectionType == 4 ||
            (m_iPortType == 2 &&
             m_iXMLConnectionType == 2)) {
            // Connection types 0 and 4, and connection type 2 combined with port type 2, skip the
            // printer settings. The printer name then keeps its previous value, which is empty on
            // a first open.
            return;
        }

        // A missing PhysicalPrinterName is ignored. Without a non-empty name, no printer file is
        // read and no printer values reach the port structure.
        try {
            m_strXMLPrinterName =
                m_objEntry.getStringValue("PhysicalPrinterName");
        } catch(Exception e) {
            // 何もしない。
        }

        // PhysicalPrinterNameの値がnull、且つ、空文字でなければ
        if (m_strXMLPrinterName != null &&
            m_strXMLPrinterName.length() != 0) {
            // Once a printer name is present, PrinterConfigurationFile is required, and its
            // absence ends open with JPOS_E_NOSERVICE.
            try {
                m_strXMLPrinterSettingFileName =
                    m_objEntry.getStringValue("PrinterConfigurationFile");
            } catch(Exception e) {
                // Physical名があってConfigが無い場合はエラー
                throw new JposException(
                                                JposConst.JPOS_E_NOSERVICE,
                                                "The information is not described in XML.");
            }

            // デフォルト値で初期化
            m_iXMLPrinterInitResponseTimeout = 1000;
            // Defaults are 1000 for the response timeout and the thread interval, 0 for the memory
            // switch and -1 for the maximum image size. Each is overwritten only if the entry
            // supplies it.
            m_iXMLPrinterMemorySwitch = 0;
            m_iXMLPrinterInitThreadInterval = 1000;
            m_iXMLPrinterDisplayMaxImageSize = -1;

            try {
                m_iXMLPrinterInitResponseTimeout =
                    m_objEntry.getIntValue("InitializeResponseTimeout");
            } catch (Exception e) {
            }
            try {
                m_iXMLPrinterInitThreadInterval =
                    m_objEntry.getIntValue("InitializeThreadTime");
            } catch (Exception e) {
            }
            try {
                m_iXMLPrinterMemorySwitch =
                    m_objEntry.getIntValue("MemorySwitch");
            } catch (Exception e) {
            }
            try {
                m_iXMLPrinterDisplayMaxImageSize =
                    m_objEntry.getIntValue("DisplayMaxImageSize");
            } catch (Exception e) {
            }

            // プリンタのXML情報を読み込み
            BaseXMLDeviceInfo objPrinterInfo = getDeviceInfo(m_strXMLPrinterName, m_strXMLPrinterSettingFileName);
            // プリンタクラス名の取得
            readPrinterInstanceName(objPrinterInfo);
        }
    }

    /**
     * プリンタクラス名の取得<BR>
     *
     * @param  objDeviceInfo       デバイス固有情報クラス
     * @exception  JposException  XMLから取得できなかった場合
     */
    protected void readPrinterInstanceName(BaseXMLDeviceInfo objDeviceInfo)
        throws JposException
    {
        String strInstanceName = "";

        // All four printer class and assembly names are required. The first missing key becomes a
        // program error, and the early return skips the catch on success.
        try {
            // 初期化用クラス
            strInstanceName =
                objDeviceInfo.getValue("PrinterInitialize",
                                       "PrinterInitialization");
            m_strXMLPrinterInitClassName = strInstanceName;

            // プリンタ応答解析クラス
            strInstanceName =
                objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
            m_strXMLPrinterAnalyzerClassName = strInstanceName;

            // 初期化用アセンブリ
            strInstanceName =
                objDeviceInfo.getValue("PrinterInitialize",
                                       "PrinterInitializationAssem");
            m_strXMLPrinterInitAssemName = strInstanceName;

            // プリンタ応答解析アセンブリ
            strInstanceName =
                objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
            m_strXMLPrinterAnalyzerAssemName = strInstanceName;
            return;
        } catch (XMLParserException ex) {
            createExceptionProgramError("readPrinterInstanceName", ex);
        }
    }

    /**
     * デバイスのXML情報を取得<BR>
     *
     * @param  strDeviceName       デバイス名
     * @param  strParserFileName   XMLファイル名
     * @return  デバイスのXML情報
     * @exception  JposException  XML情報を取得できなかった場合。
     */
    protected BaseXMLDeviceInfo getDeviceInfo(
                                        String strDeviceName,
                                        String strParserFileName)
        throws JposException
    {
        BaseXMLDeviceInfo objDeviceInfo = null;
        try {
            // The file is parsed through the static executeParser call before a new parser looks
            // up the device by name. Any failure in either step becomes JPOS_E_NOSERVICE with the
            // cause attached.
            XMLParser.executeParser(strParserFileName);
            // Deviceクラスオブジェクトの取得
            XMLParser objXmlParser = new XMLParser();
            objDeviceInfo = objXmlParser.getDeviceInfo(strDeviceName);
        } catch(Exception ex) {
            throw new JposException(
                                            JposConst.JPOS_E_NOSERVICE,
                                            "The information is not described in XML.",
                                            ex);
        }
        return objDeviceInfo;
    }

    /**
     * LineDisplayクラス自体の初期化<BR>
     */
    protected void initializeDisplayService()
    {
        // 対応フォント数指定
        m_iSupportFontCount = 1;

        // Text windows may be up to 200 columns and 50 rows logically. checkCreateWindowParam uses
        // these as the limits for windowWidth and windowHeight of text windows.
        m_iMaxCharacterColumns = 200;
        m_iMaxCharacterRows = 50;

        // The width and height arrays have one entry per supported font, here one. setFontType
        // reads them at the current graphic font index.
        m_aiCharacterWidth = new int[m_iSupportFontCount];
        m_aiCharacterHeight = new int[m_iSupportFontCount];

        // 漢字サポートの初期化
        m_bSupportMultibyteCommand = false;

        // 重ね合わせは行わない
        m_objDisplayPortControl.setSupportZOder(false);
    }

    /**
     * プロパティ値の初期化<BR>
     */
    protected void initializeProperties()
    {
        // The property values are reset first. The window count, character handling and list
        // strings are then derived from the reset values, so they must follow it.
        initializePropertyValue();

        // 最大ウィンドウ数を保持
        int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();
        // ベースウィンドウ分を加える
        m_iMaxWindowCount = iDeviceWindows + 1;

        // ２バイト文字サポートの初期化
        initializeTwoByte();
        // キャラクタモードの設定
        initializeCharacterMode();

        // CharacterSetListプロパティ作成
        createCharacterSetListProperty();
        // CustomGlyphListプロパティ作成
        createCustomGlyphListProperty();
        // ScreenModeListプロパティ作成
        createScreenModeListProperty();

        // Disable時の値保存用（インデックスはウィンドウ番号）
        m_aiDisableMarqueeType = new int[m_iMaxWindowCount];
        // The saved arrays have one slot per window, base window included. With 3 device windows,
        // m_iMaxWindowCount is 4 and each array has slots 0 to 3.
        m_aiDisableMarqueeFormat = new int[m_iMaxWindowCount];
        m_aiDisableIChar = new int[m_iMaxWindowCount];
    }

    /**
     * プロパティ値の初期値を設定する<BR>
     */
    protected void initializePropertyValue()
    {
        // プロパティ初期化
        ((LineDisplayProperties)m_objProperties).reset();

        // Statistics reporting and updating both follow the SupportStatistics entry value. Power
        // reporting comes from the port control, which must already exist when this runs.
        m_objProperties.setCapStatisticsReporting(m_bXMLSupportStatistics);
        m_objProperties.setCapUpdateStatistics(m_bXMLSupportStatistics);
        // パワーレポートのサポートはポート制御オブジェクトから取得する
        int iCapPowerReporting =
            m_objDisplayPortControl.getCapPowerReporting();
        m_objProperties.setCapPowerReporting(iCapPowerReporting);
    }

    /**
     * CheckHealthの初期化<BR>
     */
    protected void initializeCheckHealth()
    {
        setSupportCheckHealth(4);

        // Sets up the interactive health-check dialog with its title, prompt text, a flag and the
        // button label. doCheckHealthInteractive supplies the output.
        configCheckHealthDialog("LineDisplay Service",
                                "Click [Display] Button",
                                true,
                                "Display");
    }

    /**
     * DisplayWindow初期化<BR>
     * Window配列を生成し、ベースウィンドウを作成する。
     */
    protected void initializeDisplayWindow()
        throws JposException
    {
        int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();

        // ウィンドウクラス配列の生成
        m_aobjBaseDisplayWindow = new BaseDisplayWindow[m_iMaxWindowCount];
        // 窓枠の作成順位を保持する為のWindowNumber値保持用配列を生成
        m_aiWindowNumber = new int[m_iMaxWindowCount];
        int iCount = 0;
        // Every entry starts as -1, which marks an unused place in the creation order and ends the
        // replay in getRefreshCommand.
        for (iCount = 0; iCount < m_aiWindowNumber.length; iCount++) {
            m_aiWindowNumber[iCount] = -1;
        }

        // ベースウィンドウを作成
        createBaseWindow();
        int iCurrentWindow = 0;
        // The base window is created in slot 0, put first in the creation order and made current
        // before the minimum waits are set on it.
        updateWindowNumber(iCurrentWindow, true);
        changeWindowNumber(iCurrentWindow);
        // 最小のMarqueeRepeatWait値、InterCharWait値をセット
        setMinimumWaitValue();
    }

    /**
     * ポート制御オブジェクトの初期化<BR>
     * 接続情報を生成する。
     */
    protected void initializeDisplayPortControl()
        throws JposException
    {
        // 接続情報生成
        DisplayPortStruct objPortStruct = createDisplayPortStruct();
        // ポート制御クラスインスタンス生成
        m_objDisplayPortControl =
            (DisplayPortControl)createInstance(
                                    m_strXMLPortClassName,
                                    m_strXMLPortAssemName);

        // Errors from initializeInstance are converted by createException. The structure is then
        // kept in the static field, shared by all instances of this class, for the power probe in
        // setDeviceEnabled.
        try {
            // 生成後、初期化を行う
            m_objDisplayPortControl.initializeInstance(objPortStruct);
        } catch(DisplayIOException ex) {
            createException(ex);
        } catch(IllegalParameterException ex) {
            createExceptionProgramError("initializeDisplayPortControl", ex);
        }
        // setDeviceEnabledで使用するため保持する
        m_objPortStruct = objPortStruct;
    }

    /**
     * 文字登録クラスの初期化<BR>
     */
    protected void initializeDisplayGlyph()
        throws JposException
    {
        // Without the custom-glyph capability m_aobjDisplayGlyph stays null, and
        // getGlyphSettingCommand then contributes no bytes.
        boolean bCapCustomGlyph = ((LineDisplayProperties)m_objProperties).getCapCustomGlyph();
        if(!bCapCustomGlyph) {
            return;
        }

        DisplayGlyph objGlyphInstance = null;

        // One registry per font is created from its class name and initialized with that font's
        // glyph width, height and maximum count. Here that is 4 glyphs for font 0.
        m_aobjDisplayGlyph = new DisplayGlyph[m_iSupportFontCount];

        int[] aiGlyphWidth = getGlyphWidthSize();
        int[] aiGlyphHeight = getGlyphHeightSize();
        int[] aiMaxGlyphCount = getMaxGlyphCount();

        // フォント数分、生成
        int iCount = 0;
        for (iCount = 0; iCount < m_iSupportFontCount; iCount++) {
            objGlyphInstance =
                (DisplayGlyph)createInstance(
                                    m_strXMLGlyphRegistryClassName,
                                    m_strXMLGlyphRegistryAssemName);
            // インスタンス初期化
            objGlyphInstance.initializeInstance(
                                    aiGlyphWidth[iCount],
                                    aiGlyphHeight[iCount],
                                    aiMaxGlyphCount[iCount]);
            m_aobjDisplayGlyph[iCount] = objGlyphInstance;
        }
    }

    /**
     * イメージ登録クラスの初期化<BR>
     */
    protected void initializeSetImage()
        throws JposException
    {
        // Without bitmap capability m_objBaseSetImage stays null. createWindow,
        // getImageSettingCommand and sendInitializeCommand check for null before using it.
        boolean bCapBitmap = ((LineDisplayProperties)m_objProperties).getCapBitmap();
        if(!bCapBitmap) {
            return;
        }

        // インスタンス生成
        m_objBaseSetImage =
            (BaseSetImage)createInstance(
                                m_strXMLBitmapRegistryClassName,
                                m_strXMLBitmapRegistryAssemName);

        // 初期化
        m_objBaseSetImage.initInstance(m_objXMLDeviceInfo);
    }

    /**
     * Descriptor属性を保持する変数を生成
     */
    protected void initializeDescriptor()
    {
        // Descriptorの数を取得
        int iDeviceDescriptors = ((LineDisplayProperties)m_objProperties).getDeviceDescriptors();
        // Called at open and by clearDescriptors. With the capability, it replaces the array with
        // a new all-zero one sized to DeviceDescriptors. Without it, the array is left as it is.
        boolean bCapDescriptors = ((LineDisplayProperties)m_objProperties).getCapDescriptors();
        if(bCapDescriptors == false) {
            return;
        }

        m_aiDescriptors = new int[iDeviceDescriptors];

        // 初期化
        int iCount = 0;
        for (iCount = 0; iCount < m_aiDescriptors.length; iCount++) {
            m_aiDescriptors[iCount] = 0;
        }
    }

    /**
     * 2バイト文字サポートの初期化<BR>
     */
    protected void initializeTwoByte()
    {
    }

    /**
     * キャラクタモードの設定<BR>
     */
    protected void initializeCharacterMode()
    {
    }

    /**
     * デバイスへの接続パラメータを生成する。<BR>
     */
    protected DisplayPortStruct createDisplayPortStruct()
        throws JposException
    {
        // ポート制御構造体（設定値）
        DisplayPortStruct objPortStruct = new DisplayPortStruct();
        PortInitStruct objPortInitStruct = null;

        // エントリより、ポート接続情報取得
        try {
            // CommHelper reads the port settings from the entry. Any failure makes open fail with
            // JPOS_E_NOSERVICE and no cause attached.
            objPortInitStruct = CommHelper.getIoStruct(m_objEntry);
        } catch (Exception ex) {
            throw new JposException(
                            JposConst.JPOS_E_NOSERVICE,
                            "The information is not described in XML.");
        }
        objPortStruct.setPortInitStruct(objPortInitStruct);
        // ポートタイプ取得
        int iPortType =  objPortInitStruct.getPortType();
        objPortStruct.setPortType(iPortType);
        // The port type from the init structure replaces the one read from the entry, so later
        // checks use this value.
        m_iPortType = iPortType;
        // フロータイプの取得
        int iFlowType = CommHelper.getFlowType(objPortInitStruct);
        // The flow type is derived from the same init structure. The connection type and
        // statistics flag come from the values readServiceSetting stored.
        objPortStruct.setFlowType(iFlowType);
        // 接続タイプを設定する
        objPortStruct.setConnectType(m_iXMLConnectionType);
        // 統計情報サポートの有無を設定する
        objPortStruct.setSupportStatistics(m_bXMLSupportStatistics);

        // PhysicalPrinterNameの値がnull、且つ、空文字でなければ
        if (m_strXMLPrinterName != null &&
            m_strXMLPrinterName.length() != 0) {
            // PrinterNameを設定する
            objPortStruct.setPOSPrinterName(
                                    m_strXMLPrinterName);
            // メモリスイッチ
            objPortStruct.setPrinterMemorySwitch(
                                    m_iXMLPrinterMemorySwitch);
            // 初期応答タイムアウト
            objPortStruct.setPrinterInitResponseTimeout(
                                    m_iXMLPrinterInitResponseTimeout);
            // 初期化スレッドのインターバル
            objPortStruct.setPrinterInitThreadInterval(
                                    m_iXMLPrinterInitThreadInterval);
            // Displayの最大イメージサイズ
            objPortStruct.setPrinterDisplayMaxImageSize(
                                    m_iXMLPrinterDisplayMaxImageSize);
            // 応答解析クラス
            objPortStruct.setPrinterAnalyzerClassName(
                                    m_strXMLPrinterAnalyzerClassName);

            // Printer values are copied only when a printer name was read. A connection without a
            // printer leaves these fields at the structure's defaults.
            objPortStruct.setPrinterAnalyzerAssemName(
                                    m_strXMLPrinterAnalyzerAssemName);
            // プリンター初期化クラス
            objPortStruct.setPrinterInitClassName(
                                    m_strXMLPrinterInitClassName);

            objPortStruct.setPrinterInitAssemName(
                                    m_strXMLPrinterInitAssemName);
        }
        return objPortStruct;
    }

    /**
     * Glyphの横幅値の配列を生成<BR>
     */
    protected int[] getGlyphWidthSize()
    {
        // Only index 0 is filled, which covers the whole array while one font is supported.
        int[] aiGlyphWidth = new int[m_iSupportFontCount];
        // プロパティ値を取得してくる
        int iGlyphWidth = ((LineDisplayProperties)m_objProperties).getGlyphWidth();
        aiGlyphWidth[0] = iGlyphWidth;
        return aiGlyphWidth;
    }

    /**
     * Glyphの縦幅値の配列を生成<BR>
     */
    protected int[] getGlyphHeightSize()
    {
        int[] aiGlyphHeight = new int[m_iSupportFontCount];
        // プロパティ値を取得してくる
        int iGlyphHeight = ((LineDisplayProperties)m_objProperties).getGlyphHeight();
        aiGlyphHeight[0] = iGlyphHeight;
        return aiGlyphHeight;
    }

    /**
     * 最大Glyph数の配列を生成<BR>
     */
    protected int[] getMaxGlyphCount()
    {
        int[] aiMaxGlyphCount = new int[m_iSupportFontCount];
        // Font 0 allows 4 custom glyphs. The value is passed to the registry's initializeInstance.
        aiMaxGlyphCount[0] = 4;
        return aiMaxGlyphCount;
    }

    /**
     * サポートされているScreenMode一覧のプロパティを生成<BR>
     */
    protected void createScreenModeListProperty()
    {
        // プロパティ参照
        DisplayScreenMode[] aobjScreenModeList =
            ((LineDisplayProperties)m_objProperties).getScreenModeList();

        // プロパティ生成
        StringBuffer objScreenModeListProperty = new StringBuffer();
        // Joins each mode's toString with commas and no trailing comma. Modes a, b and c give
        // "a,b,c", and an empty list gives an empty string.
        int iSupportScrrenMode = aobjScreenModeList.length;
        String strSeparateString = ",";

        int iCount = 0;
        for (iCount = 0; iCount < iSupportScrrenMode; iCount++) {
            objScreenModeListProperty.append(
                aobjScreenModeList[iCount].toString());
            if (iCount != iSupportScrrenMode -1) {
                objScreenModeListProperty.append(strSeparateString);
            }
        }
        // プロパティ値保存
        m_strScreenModeListProperty = objScreenModeListProperty.toString();
    }

    /**
     * サポートされているCustomGlyphコードの一覧のプロパティを生成する<BR>
     */
    protected void createCustomGlyphListProperty()
    {
        RangeOfCharacters[] aobjCustomGlyphList =
            ((LineDisplayProperties)m_objProperties).getCustomGlyphList();

        // プロパティ生成
        StringBuffer objCustomGlyphListProperty = new StringBuffer();
        // Each range's toString is joined the same way. With no ranges the property is an empty
        // string.
        int iSupportCustomGlyphListRange = aobjCustomGlyphList.length;
        String strSeparateString = ",";

        int iCount = 0;
        for (iCount = 0; iCount < iSupportCustomGlyphListRange; iCount++) {
            objCustomGlyphListProperty.append(
                aobjCustomGlyphList[iCount].toString());
            if (iCount != iSupportCustomGlyphListRange -1) {
                objCustomGlyphListProperty.append(strSeparateString);
            }
        }
        // プロパティ値保存
        m_strCustomGlyphListProperty =
            objCustomGlyphListProperty.toString();
    }

    /**
     * サポートされているキャラクタセットの一覧のプロパティを生成する<BR>
     */
    protected void createCharacterSetListProperty()
    {
        // プロパティ参照
        int[] aiCharacterSetListTable =
            ((LineDisplayProperties)m_objProperties).getCharacterSetList();

        // プロパティ生成
        StringBuffer objCharacterSetListProperty = new StringBuffer();
        int iSupportCharacterSet = aiCharacterSetListTable.length;
        int iTempCharacterSet = 0;
        String strSeparateString = ",";

        int iCount = 0;
        // Numbers are joined with commas, with no spaces and no trailing comma. For example, a
        // table of 997, 998 and 101 gives "997,998,101".
        for (iCount = 0; iCount < iSupportCharacterSet; iCount++) {
            iTempCharacterSet = aiCharacterSetListTable[iCount];
            objCharacterSetListProperty.append(iTempCharacterSet);
            if (iCount != iSupportCharacterSet -1) {
                objCharacterSetListProperty.append(strSeparateString);
            }
        }
        // プロパティ値保存
        m_strCharacterSetListProperty = objCharacterSetListProperty.toString();
    }

    /**
     * Device機能のクローズ処理<BR>
     * Open時に生成したオブジェクトに関して
     * ここで終了処理を行う
     */
    protected void subCloseDevice()
        throws JposException
    {
        // イベントスレッドを停止
        stopEventThread();

        // 各Windowを消す
        finalizeDisplayWindow();
        // 文字登録クラスの破棄
        finalizeDisplayGlyph();
        // イメージクラスの破棄
        finalizeSetImage();
        // Descriptor属性値変数の破棄
        finalizeDescriptor();
        // ポート制御オブジェクトの破棄
        finalizeDisplayPortControl();

        // 各デバイス個別処理
        specificDisplayClose();

        // 各終了処理を呼び出す
        finalizeDisplayService();
        // 例外クリエータ削除
        m_objExceptionCreator = null;

        // Close状態へ遷移
        m_objProperties.setState(JposConst.JPOS_S_CLOSED);

        // Runs last, after the event thread is stopped, the windows, registries, descriptor state
        // and port control are dropped, the device hook runs, the fields are cleared and the state
        // is set to closed. The finalize steps check for null, so this also works after a partly
        // failed open.
        serviceClose();
    }

    /**
     * 各デバイス個別クローズ処理<BR>
     */
    protected void specificDisplayClose()
        throws JposException
    {
    }

    /**
     * クラス自体の終了処理<BR>
     */
    protected void finalizeDisplayService()
    {
        // Clears the references built at open. The list strings become null rather than empty
        // until the next open rebuilds them.
        m_objXMLDeviceInfo = null;
        m_objCapEscapeSequenceStruct = null;
        m_objWindowClassName = null;
        m_aiCharacterWidth = null;
        m_aiCharacterHeight = null;
        m_strCharacterSetListProperty = null;
        m_strCustomGlyphListProperty = null;
        m_strScreenModeListProperty = null;
        m_aiDisableMarqueeType = null;
        m_aiDisableMarqueeFormat = null;
        m_aiDisableIChar = null;

        // コマンドクラスを破棄する。
        m_objCommand = null;
    }

    /**
     * ポートオブジェクトの破棄処理<BR>
     */
    protected void finalizeDisplayPortControl()
    {
        if(m_objDisplayPortControl != null) {
            // An error while finalizing the port control is ignored, and the reference is still
            // cleared.
            try {
                m_objDisplayPortControl.finalizeInstance();
            } catch(DisplayIOException e) {
                // 終了処理なので何もしない。
            }
            m_objDisplayPortControl = null;
        }
    }

    /**
     * 文字登録クラスのインスタンスの破棄を行う。<BR>
     */
    protected void finalizeDisplayGlyph()
    {
        if(m_aobjDisplayGlyph != null) {
            // Each non-null registry is deleted and its slot emptied before the array itself is
            // dropped.
            int iGlyphCount = m_aobjDisplayGlyph.length;
            DisplayGlyph objGlyphInstance = null;
            int iCount = 0;
            for (iCount = 0; iCount < iGlyphCount; iCount++) {
                objGlyphInstance = m_aobjDisplayGlyph[iCount];
                if (m_aobjDisplayGlyph[iCount] != null) {
                    objGlyphInstance.deleteInstance();
                    m_aobjDisplayGlyph[iCount] = null;
                }
            }
            m_aobjDisplayGlyph = null;
        }
    }

    /**
     * イメージクラスの終了処理<BR>
     */
    protected void finalizeSetImage()
    {
        if(m_objBaseSetImage != null) {
            // The image registry is destroyed only if open created it, that is, when bitmaps were
            // supported.
            m_objBaseSetImage.destroyInstance();
            m_objBaseSetImage = null;
        }
    }

    /**
     * Descriptor属性値変数の終了処理<BR>
     */
    protected void finalizeDescriptor()
    {
        m_aiDescriptors = null;
    }

    /**
     * 各Windowオブジェクトを破棄<BR>
     */
    protected void finalizeDisplayWindow()
    {
        if(m_aobjBaseDisplayWindow != null) {
            BaseDisplayWindow objCurrentWindow = null;
            int iCount = 0;
            // Each existing window is destroyed and then deleted. An error from either call is
            // ignored, and the slot is still cleared.
            for (iCount = 0; iCount < m_iMaxWindowCount; iCount++) {
                objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
                if(objCurrentWindow != null) {
                    try {
                        objCurrentWindow.destroyWindow();
                        objCurrentWindow.deleteBaseDisplayWindow();
                    } catch(DisplayWindowException e) {
                        // クリアのみなので、問題ではない。
                    }
                    m_aobjBaseDisplayWindow[iCount] = null;
                }
            }
            m_aobjBaseDisplayWindow = null;
        }
        m_aiWindowNumber = null;
    }

    /**
     * Deviceの制御の獲得を行う<BR>
     * @param iTimeout 最大待ち時間
     */
    protected void subClaimDevice(int iTimeout)
        throws JposException
    {
        // ポートオープン
        portOpen();

        // After the port opens, the "false" flow creates an initialization thread only when the
        // port control has no printer initializer. The "true" flow sends the initialization
        // commands at once.
        String ver_info = CommonProperties.getUposVersion();
        if (ver_info.equals("false")) {
            // プリンタ初期化クラスが無い場合は初期化スレッドを生成する
            if(m_objDisplayPortControl.m_objPrinterInit == null) {
            	// The thread gets m_lThreadSleepTime, 1000 unless changed, and is started with
            	// this service and then suspended right away.
            	m_InitThread = new DisplayIntializationThread();
            	m_InitThread.setSleepTime(m_lThreadSleepTime);
            	m_InitThread.start(this);
            	m_InitThread.suspendThread();
            }
            // ポート制御オブジェクトにサービスの参照をセット
            if(m_objDisplayPortControl != null)
                m_objDisplayPortControl.setDisplayservice(this);
        }

        // Statistics are created and the claim errors counted before Claimed is set, so Claimed is
        // true only after every earlier step has succeeded.
        if (ver_info.equals("true")) {
            // 初期化コマンド送信
            sendInitializeCommand();
        }
        // 統計情報初期化処理
        initializeStatistics();
        // Claim状態をセットする
        m_objProperties.setClaimed(true);
    }

    /**
     * 各デバイス個別Claim処理<BR>
     * DEVICE別でオーバーライドするためのインターフェイス関数
     */
    protected void specificDisplayClaim(int iTimeout)
        throws JposException
    {
    }

    /**
     * ポート接続をオープンする。<BR>
     */
    protected void portOpen()
        throws JposException
    {
        try {
            m_objDisplayPortControl.openPort(m_objEntry);
        } catch (DisplayIOException ex) {
            String ver_info = CommonProperties.getUposVersion();
            // アクセス拒否の場合は何もしない
            if (ver_info.equals("false") && (ex.getErrorCode() == 20)) {
                return;
            }
            // The count rises before createException throws, so the failure is still counted even
            // though this claim fails.
            m_iClaimErrorCount++;
            createException(ex);
        } catch (IllegalParameterException ex) {
            m_iClaimErrorCount++;
            createExceptionProgramError("portOpen", ex);
        }
    }

    /**
     * 初期化コマンドを送信する<BR>
     */
    public void sendInitializeCommand()
        throws JposException
    {
        // Builds one block in this order: the device-specific initialization bytes, the glyph and
        // image definitions, then commands that recreate and redraw each window in creation order
        // and relight descriptors that are on.
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        // 初期化コマンド
        objOutputCommand.append(getInitializeCommand());
        // 設定値（Glyph・イメージ）のコマンド
        objOutputCommand.append(getSettingCommand());
        // 各ウィンドウ・Descriptorの再表示コマンド
        objOutputCommand.append(getRefreshCommand());

        try {
            int iOutputCommandFlag = 0;
            // Flag bits 0x100 and 0x20000 are combined, giving 0x20100 for this output.
            iOutputCommandFlag |= 0x100;
            iOutputCommandFlag |= 0x20000;
            m_objDisplayPortControl.outputToDisplay(objOutputCommand.getBytes(),
                                                    999,
                                                    0, iOutputCommandFlag);
        } catch (DisplayIOException ex) {
            String ver_info = CommonProperties.getUposVersion();
            // フォーム取り除き待ちの場合は専用のエラーとする
            if (ver_info.equals("false") &&
                ex.getErrorCode() == 102 &&
                ex.getMessage().equals("Waiting for the completion of a form removal.")) {
                throw new JposException(
                                JposConst.JPOS_E_FAILURE,
                                1024,
                                ex.getMessage(),
                                ex);
            }
            // Failures other than the form-removal case count as claim errors before
            // createException converts them.
            m_iClaimErrorCount++;
            createException(ex);
        } catch (IllegalParameterException e) {
            createExceptionProgramError("sendInitializeCommand", e);
        }

        // 登録されたイメージは送信済みとする
        if (m_objBaseSetImage != null) {
            // After a successful send, updateNumber marks the registered images as sent. A failed
            // send throws before this point.
            m_objBaseSetImage.updateNumber();
        }
    }

    /**
     * 統計情報インスタンス生成<BR>
     * Claim時のエラー数も加算する<BR>
     */
    public void initializeStatistics()
    {
        boolean bCapStatisticsReporting =
            m_objProperties.getCapStatisticsReporting();
        // Without statistics reporting the method returns before the claim error count is recorded
        // or cleared.
        if (bCapStatisticsReporting == false) {
            return;
        }

        // Statisticsインスタンスを生成
        createDataStruct(
            m_strXMLStatisticsClassName,
            m_strXMLStatisticsAssemName,
            "", "", m_iPortType);
        createStatisticsInstance(null);

        // Statistic 1012 grows by the number of claim errors collected since the last recording,
        // and the count then restarts at 0.
        countData(1012, m_iClaimErrorCount);
        // Claimエラー数をクリアする
        m_iClaimErrorCount = 0;
    }

    /**
     * デバイス初期化用のコマンドを取得する<BR>
     */
    protected byte[] getInitializeCommand()
    {
        // This class sends no initialization bytes of its own. A subclass can return a device
        // sequence here.
        return new byte[0];
    }

    /**
     * デバイス設定値のコマンド生成<BR>
     */
    protected byte[] getSettingCommand()
        throws JposException
    {
        // Glyph definitions come before image downloads in the combined setting command.
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        objOutputCommand.append(getGlyphSettingCommand());
        objOutputCommand.append(getImageSettingCommand());

        return objOutputCommand.getBytes();
    }

    /**
     * 各ウィンドウのリフレッシュコマンドを生成する<BR>
     * Descriptorも保持されていれば、それも復旧<BR>
     */
    protected byte[] getRefreshCommand()
        throws JposException
    {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        if (m_aobjBaseDisplayWindow != null &&
            m_aobjBaseDisplayWindow.length != 0) {
            BaseDisplayWindow objCurrentWindow = null;
            byte[] abyOutputCommand = null;
            byte[] abyCreateWindowCommand = null;

            int iCurrentWindowNumber = 0;

            int iCount = 0;
            for(iCount = 0; iCount < m_iMaxWindowCount; iCount++) {
                // m_aiWindowNumber holds window numbers in creation order and ends at the first
                // -1, so windows are rebuilt oldest first. For 0, 2, 1, -1 the order is 0, 2, 1.
                iCurrentWindowNumber = m_aiWindowNumber[iCount];
                if (iCurrentWindowNumber == -1) {
                    break;
                }

                objCurrentWindow = m_aobjBaseDisplayWindow[iCurrentWindowNumber];
                if (objCurrentWindow != null) {
                    // ウィンドウ作成コマンド
                    abyCreateWindowCommand =
                    objCurrentWindow.getCreateWindowCommand();
                    // Glyph definitions are appended after each non-empty window creation command,
                    // the same pattern createWindow uses.
                    if (abyCreateWindowCommand.length != 0) {
                        objOutputCommand.append(abyCreateWindowCommand);
                        objOutputCommand.append(getGlyphSettingCommand());
                    }
                    try {
                        // Window再表示コマンド
                        objCurrentWindow.refreshWindow();
                        abyOutputCommand = objCurrentWindow.getOutputCommand();
                        objOutputCommand.append(abyOutputCommand);
                    } catch(DisplayWindowException ex) {
                        createExceptionProgramError("getRefreshCommand", ex);
                    }
                }
            }
        }

        // Descriptorが設定されていた場合の処理
        if (m_aiDescriptors != null &&
            m_aiDescriptors.length != 0) {
            ByteArray objDescriptorCommand = new ByteArray(new byte[0]);
            int iAttribute = 0;
            int iCount = 0;
            for (iCount = 0; iCount < m_aiDescriptors.length; iCount++) {
                // Only descriptors that are on are relit, using the stored value 1. A descriptor
                // set with attribute 2 was stored as 1.
                if (m_aiDescriptors[iCount] != 0) {
                    iAttribute = m_aiDescriptors[iCount];
                    objDescriptorCommand.append(
                        m_objCommand.createDescriptorCommand(iCount, iAttribute));
                }
            }
            objOutputCommand.append(objDescriptorCommand.getBytes());
        }
        return objOutputCommand.getBytes();
    }

    /**
     * Glyph登録関連設定コマンドの生成を行う
     */
    protected byte[] getGlyphSettingCommand()
        throws JposException
    {
        ByteArray objGlyphCommand = new ByteArray(new byte[0]);

        if (m_aobjDisplayGlyph != null &&
            m_aobjDisplayGlyph.length != 0) {
            // The glyph enable command comes first, followed by all stored glyphs from each
            // registry. With no registries the result is empty.
            objGlyphCommand.append(m_objCommand.getGlyphOnCommand());

            int iGlyphInstanceCount = m_aobjDisplayGlyph.length;
            DisplayGlyph objGlyph = null;
            // 各Glyph登録クラスを巡回
            int iCount = 0;
            for (iCount = 0; iCount < iGlyphInstanceCount; iCount++) {
                objGlyph = m_aobjDisplayGlyph[iCount];
                try {
                    objGlyphCommand.append(objGlyph.getAllGlyphDataCommand());
                } catch(DisplayGlyphException e) {
                    createExceptionProgramError("getGlyphSettingCommand", e);
                }
            }
        }
        return objGlyphCommand.getBytes();
    }

    /**
     * イメージ登録コマンドを取得する
     */
    protected byte[] getImageSettingCommand()
        throws JposException
    {
        byte[] abyImageCommand = new byte[0];

        // Returns no bytes when bitmaps are unsupported. Otherwise it returns the registry's
        // current download command.
        if (m_objBaseSetImage != null) {
            abyImageCommand = m_objBaseSetImage.getDownloadCommand();
        }
        return abyImageCommand;
    }

    /**
     * Deviceの制御の排他を解除する<BR>
     */
    protected void subReleaseDevice()
        throws JposException
    {
        // デバイスのリリース個別処理を実行
        specificDisplayRelease();
        // 統計情報破棄処理
        deleteStatistics();
        // ポートクローズ
        portClose();

        // 残っているイベントを破棄する
        clearAllEvents();

        // Claimステータスを保持
        m_objProperties.setClaimed(false);
    }

    /**
     * 各デバイス個別リリース処理<BR>
     * DEVICE別でオーバーライドするためのインターフェイス関数
     */
    protected void specificDisplayRelease()
        throws JposException
    {
    }

    /**
     * ポート接続をクローズする。<BR>
     */
    protected void portClose()
        throws JposException
    {
        // Errors while closing the port are ignored, so release continues to clear events and the
        // claim.
        try {
            // 接続クローズ
            m_objDisplayPortControl.closePort();
        } catch (DisplayIOException ex) {
            // 何もしない。
        }
    }

    /**
     * 統計データの保存と破棄処理<BR>
     */
    protected void deleteStatistics()
    {
        // データの保存
        saveStatisticsData(true);
        // 統計インスタンスを破棄
        deleteStatisticsInstance();
    }

    /**
     * DirectIOによるデバイスへの直接出力処理<BR>
     */
    protected void doDirectIOOutput(Object objObject)
        throws JposException
    {
        // Only a byte array is accepted as object. Any other type, or null, fails as a bad
        // parameter for argument 3.
        if (objObject == null || !(objObject instanceof byte[])) {
            createExceptionBadParam(3, "object", null);
        }

        // 直接コマンド送信を行う
        byte[] abyOutputCommand = (byte[])objObject;
        try {
            int iCommandFlag = 0;
            // Direct bytes are sent with flag 0x10000, under id 999 and attribute 0.
            iCommandFlag |= 0x10000;
            m_objDisplayPortControl.outputToDisplay(
                                        abyOutputCommand,
                                        999,
                                        0, iCommandFlag);
        } catch(DisplayIOException ex) {
            String ver_info = CommonProperties.getUposVersion();
            // フォーム取り除き待ちの場合は専用のエラーとする
            if (ver_info.equals("false") &&
                ex.getErrorCode() == 102 &&
                ex.getMessage().equals("Waiting for the completion of a form removal.")) {
                throw new JposException(
                                JposConst.JPOS_E_FAILURE,
                                1024,
                                ex.getMessage(),
                                ex);
            }
            createException(ex);
        } catch(IllegalParameterException e) {
            createExceptionProgramError("doDirectIOOutput", e);
        }
    }

    /**
     * インタラクティブチェック時のエラーチェックを行う<BR>
     * （全ウィンドウがマーキー・テレタイプでないことのチェック）<BR>
     */
    protected void checkExtendInteractive()
        throws JposException
    {
        BaseDisplayWindow objCurrentWindow = null;
        int iCount = 0;
        // Interactive health checks are refused with JPOS_E_BUSY if any existing window is in
        // marquee or teletype mode.
        for (iCount = 0; iCount < m_iMaxWindowCount; iCount++) {
            objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
            if(objCurrentWindow != null) {
                if(objCurrentWindow.isMarqueeMode() ||
                    objCurrentWindow.isTeletypeMode()) {
                    throw new JposException(
                                JposConst.JPOS_E_BUSY,
                                "All the windows are not in the immediate mode.");
                }
            }
        }
    }

    /**
     * インタラクティブチェックの処理を行う<BR>
     */
    protected void doCheckHealthInteractive(BaseCheckHealth dlg)
        throws JposException
    {
        int iAttribute = 0;
        // Shows fixed text with the physical device name at row 0, column 0 of the current window.
        // It goes through subDisplayTextAt, so the open, claim and enable checks apply.
        String strData = "Interactive HCheck!!\nDeviceName=" + m_strPhysicalDeviceName;
        subDisplayTextAt(0, 0, strData, iAttribute);
    }

    /*****************************************************************************************/
    /** パラメータチェックメソッド                                      */
    /*****************************************************************************************/
    /**
     * キャラクタセット指定パラメータのチェック<BR>
     */
    protected void checkCharacterSetParam(int iCharacterSet)
        throws JposException
    {
        // サポートキャラクタセットを取得
        int[] aiCharacterSetTable = ((LineDisplayProperties)m_objProperties).getCharacterSetList();
        // サポートキャラクタかの判定結果を保持
        boolean bRetValue = false;

        int iCurrentValue = 0;

        int iCount =0;
        // A linear search for an exact match in the supported table. The first match ends the
        // search, and no match fails as a generic bad parameter.
        for (iCount = 0; iCount < aiCharacterSetTable.length; iCount++)
        {
            iCurrentValue = aiCharacterSetTable[iCount];
            // 指定値と各値を比較
            if (iCharacterSet == iCurrentValue) {
                bRetValue = true;
                break;
            }
        }

        // サポートキャラクタセットでない場合
        if (bRetValue == false) {
            createExceptionBadParam(0, "characterSet", null);
        }
    }

    /**
     * CursorTypeのパラメータチェック<BR>
     */
    protected void checkCursorTypeParam(int iCursorType)
        throws JposException
    {
        // CursorType Cap値を取得
        int iCapCursorType = ((LineDisplayProperties)m_objProperties).getCapCursorType();
        // A CapCursorType of 0 refuses every cursor type.
        if(iCapCursorType == 0) {
            createExceptionCapability(null);
        }

        int iCurrentCursorType = iCursorType;

        // リバース指定のチェック
        if((iCursorType & 0x10000000) != 0) {
            // Bit 0x10000000 in the request needs capability bits 0x40 and 1. For example, with a
            // capability of 0x43 and a request of 0x10000002, both bits are present, the base
            // becomes 2, and 2 passes because the capability has bit 0x02.
            if((iCapCursorType & 0x40) == 0) {
                createExceptionCapability(null);
            } else {
                if((iCapCursorType & 1) == 0) {
                    createExceptionCapability(null);
                }

                // リバース指定を除いた値
                iCurrentCursorType &= 0xEFFFFFFF;

                // Clearing bit 0x10000000 leaves the base type. 0x10000002 becomes 2, while
                // 0x10000000 alone becomes 0 and is rejected.
                if(iCurrentCursorType == 0) {
                    createExceptionBadParam(0, "cursorType", null);
                }
            }
        } else {
            // Without the 0x10000000 bit in the request, capability bit 1 must be clear. A
            // capability of 0x43 therefore refuses a plain request of 2.
            if((iCapCursorType & 1) != 0) {
                createExceptionCapability(null);
            }
        }

        // The remaining value must be 0 or 2 to 6. Type 2 needs capability bit 0x02, 3 needs 0x04,
        // 4 needs 0x08, 5 needs 0x10 and 6 needs 0x20. Type 1, and any value above 6, fails as a
        // bad parameter.
        switch(iCurrentCursorType)
        {
          case 0:
            // 指定なし
            break;
          case 2:
            if((iCapCursorType & 2) == 0)
                createExceptionCapability(null);
            break;
          case 3:
            if((iCapCursorType & 4) == 0)
                createExceptionCapability(null);
            break;
          case 4:
            if((iCapCursorType & 8) == 0)
                createExceptionCapability(null);
            break;
          case 5:
            if((iCapCursorType & 0x10) == 0)
                createExceptionCapability(null);
            break;
          case 6:
            if((iCapCursorType & 0x20) == 0)
                createExceptionCapability(null);
            break;
          default:
            createExceptionBadParam(0, "cursorType", null);
            break;
        }
    }

    /**
     * MarqueeFormatパラメータチェック
     */
    protected void checkMarqueeFormatParam(int iMarqueeFormat)
        throws JposException
    {
        // カレントウインドウクラスを取得
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

        // Formats 0 and 1 both require a window that can scroll in some direction. Any other
        // format is a generic bad parameter.
        switch(iMarqueeFormat)
        {
          case 0:
            // 水平・垂直チェック
            checkMarqueeDirection(
                                3,
                                objCurrentWindow);
            break;
          case 1:
            // 水平・垂直チェック
            checkMarqueeDirection(
                                3,
                                objCurrentWindow);
            break;
          default:
            createExceptionBadParam(0, "marqueeFormat", null);
            break;
        }
    }

    /**
     * MarqueeTypeのパラメータチェック<BR>
     */
    protected void checkMarqueeTypeParam(int iMarqueeType)
        throws JposException
    {
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

        // Type 0 needs no check. Types 1 and 2 need vertical scrolling (direction 2), types 3 and
        // 4 need horizontal scrolling (direction 1), and type 5 needs either. Any other value is
        // rejected.
        switch(iMarqueeType)
        {
          case 0:
            // 特別な指定はいらない
            break;
          case 1:
            checkMarqueeDirection(
                                2,
                                objCurrentWindow);
            break;
          case 2:
            checkMarqueeDirection(
                                2,
                                objCurrentWindow);
            break;
          case 3:
            checkMarqueeDirection(
                                1,
                                    objCurrentWindow);
            break;
          case 4:
            checkMarqueeDirection(
                                1,
                                objCurrentWindow);
            break;
          case 5:
            checkMarqueeDirection(
                                3,
                                objCurrentWindow);
            break;
          default:
            createExceptionBadParam(0, "marqueeType", null);
            break;
        }
    }

    /**
     * DisplayTextAtパラメータチェック<BR>
     */
    protected void checkDisplayTextAtParam(
                                int iRow,
                                int iColumn,
                                String strData,
                                int iAttribute)
        throws JposException
    {
        // row値条件制限
        if (iRow < 0 ||
            iRow >= ((LineDisplayProperties)m_objProperties).getRows()) {
            // row must be below Rows, but column may equal Columns. For a window of 2 rows and 20
            // columns, row 2 fails while column 20 passes.
            createExceptionBadParam(-1, "row", null);
        }

        // columnの値条件制限
        if (iColumn < 0 || iColumn > ((LineDisplayProperties)m_objProperties).getColumns()) {
            createExceptionBadParam(-1, "column", null);
        }

        // dataの値条件制限
        if (strData == null) {
            // A null text is rejected. An empty string passes these checks and goes to the window.
            createExceptionBadParam(-1, "data", null);
        }

        // attributeの値条件制限
        if (iAttribute != 0 &&
            iAttribute != 1 &&
            iAttribute != 2 &&
            iAttribute != 3) {
            // Only attributes 0 to 3 pass.
            createExceptionBadParam(-1, "attribute", null);
        }
    }

    /**
     * CreateWindowパラメータチェック<BR>
     */
    protected void checkCreateWindowParam(
                                int iViewportRow,
                                int iViewportColumn,
                                int iViewportHeight,
                                int iViewportWidth,
                                int iWindowHeight,
                                int iWindowWidth)
        throws JposException
    {
        int iViewPortHeightMax = 0;
        int iViewPortWidthMax = 0;
        int iWindowHeightMax = 0;
        int iWindowWidthMax = 0;

        // Graphic windows measure the viewport in dots against MaximumX and MaximumY, and the
        // logical size against m_iMaxGraphicRows and m_iMaxGraphicColumns. Text windows use the
        // device rows and columns and the 50-row, 200-column limits.
        if (m_bNextCreateGraphic) {
            // グラフィックの場合はドット数を最大値とする
            iViewPortHeightMax = ((LineDisplayProperties)m_objProperties).getMaximumY();
            iViewPortWidthMax = ((LineDisplayProperties)m_objProperties).getMaximumX();

            iWindowHeightMax = m_iMaxGraphicRows;
            iWindowWidthMax = m_iMaxGraphicColumns;
        }
        else {
            // テキストの場合はデバイスの行・列数を最大値とする
            iViewPortHeightMax = ((LineDisplayProperties)m_objProperties).getDeviceRows();
            iViewPortWidthMax = ((LineDisplayProperties)m_objProperties).getDeviceColumns();
            iWindowHeightMax = m_iMaxCharacterRows;
            iWindowWidthMax = m_iMaxCharacterColumns;
        }

        // viewportRow条件制限
        if (iViewportRow < 0 || iViewportRow > iViewPortHeightMax -1) {
            createExceptionBadParam(1, "viewportRow", null);
        }

        // viewportColumn条件制限
        if (iViewportColumn < 0 || iViewportColumn > iViewPortWidthMax -1) {
            createExceptionBadParam(2, "viewportColumn", null);
        }

        // viewportHeight条件制限
        if (iViewportHeight <= 0 ||
            ((iViewportHeight + iViewportRow) > iViewPortHeightMax)) {
            // The viewport must fit on the device. With 2 device rows, viewportRow 1 with height 1
            // passes, but height 2 fails because 1 + 2 exceeds 2.
            createExceptionBadParam(3, "viewportHeight", null);
        }

        // viewportWidth条件制限
        if (iViewportWidth <= 0 ||
            ((iViewportWidth + iViewportColumn) > iViewPortWidthMax)) {
            createExceptionBadParam(4, "viewportWidth", null);
        }

        // windowHeight条件制限
        if (iWindowHeight < iViewportHeight || iWindowHeight > iWindowHeightMax) {
            // The logical height must lie between the viewport height and the maximum. For a text
            // viewport of height 2, windowHeight may run from 2 to 50.
            createExceptionBadParam(5, "windowHeight", null);

        }

        // windowWidth条件制限
        if (iWindowWidth < iViewportWidth || iWindowWidth > iWindowWidthMax) {
            createExceptionBadParam(6, "windowWidth", null);
        }

        // グラフィックで論理エリアが無効の場合
        if (m_bNextCreateGraphic &&
            (m_bXMLGraphicLogicalArea == false)) {
            // 論理エリアがビューポートより大きくてはいけない。
            if (iWindowHeight > iViewportHeight) {
                // Unless GraphicWindowLogicalArea is set, a graphic window's logical size must
                // equal its viewport in both directions.
                createExceptionBadParam(5, "windowHeight", null);
            }
            if (iWindowWidth > iViewportWidth) {
                createExceptionBadParam(6, "windowWidth", null);
            }
        }
        // 縦横両方向に論理エリアを持つことはできない
        if (iWindowHeight > iViewportHeight &&
            iWindowWidth > iViewportWidth) {
            // A window larger than its viewport in both directions is rejected, and the error
            // names windowHeight.
            createExceptionBadParam(5, "windowHeight", null);
        }
    }

    /**
     * DisplayBitmapパラメータチェック
     */
    protected void checkDisplayBitmapParam(
                               String strFileName,
                               int iWidth,
                               int iAlignmentX,
                               int iAlignmentY)
        throws JposException
    {
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

        // カレントウィンドウの論理サイズ取得
        int iLogicalColumns = objCurrentWindow.getCapWindowStruct().getLogicalColumns();
        int iLogicalRows = objCurrentWindow.getCapWindowStruct().getLogicalRows();

        // fileName条件制限
        if (strFileName == null || strFileName.equals("")) {
            // An empty file name is rejected here, unlike setBitmap, where an empty name clears a
            // registration.
            createExceptionBadParam(-1, "fileName", null);
        }

        // width条件制限
        if ((iWidth != -11 && iWidth <= 0) ||
            iWidth > iLogicalColumns) {
            // width must be -11 or lie from 1 to the logical columns. With 100 columns, -11, 1 and
            // 100 pass, while 0, -1 and 101 fail.
            createExceptionBadParam(-1, "width", null);
        }

        // alignmentX条件制限
        if ((iAlignmentX != -1 &&
             iAlignmentX != -3 &&
             iAlignmentX != -2 &&
             iAlignmentX < 0) ||
            iAlignmentX >= iLogicalColumns) {
            // alignmentX accepts -1, -2 and -3, or 0 to logical columns - 1. alignmentY follows
            // the same rule against logical rows.
            createExceptionBadParam(-1, "alignmentX", null);
        }

        // alignmentY条件制限
        if ((iAlignmentY != -1 &&
             iAlignmentY != -3 &&
             iAlignmentY != -2 &&
             iAlignmentY < 0) ||
            iAlignmentY >= iLogicalRows) {
            createExceptionBadParam(-1, "alignmentY", null);
        }

        // 表示位置と幅の合計が論理幅を超えてはいけない
        if (iAlignmentX >= 0 &&
            iWidth >= 0 &&
            (iAlignmentX + iWidth) > iLogicalColumns) {
            // An explicit position must leave room for the width. alignmentX 60 with width 50 in
            // 100 columns fails because 110 is greater than 100.
            createExceptionBadParam(-1, "width", null);
        }
    }

    /**
     * SetBitmapパラメータチェック<BR>
     */
    protected void checkSetBitmapParam(
                                int iBitmapNumber,
                                String strFileName,
                                int iWidth,
                                int iAlignmentX,
                                int iAlignmentY)
        throws JposException
    {
        // bitmapNumber値条件制限
        int iDeviceBBStorage = 100;
        // Image numbers 1 to 100 are valid, so 0 and 101 fail.
        if (iBitmapNumber <= 0 || iBitmapNumber > iDeviceBBStorage) {
            createExceptionBadParam(-1, "bitmapNumber", null);
        }

        // fileNameの値条件制限
        if (strFileName == null) {
            createExceptionBadParam(-1, "fileName", null);
        }
        // 空文字（登録解除）の場合は以降のチェックを行わない
        if(strFileName.equals("")) {
            // An empty name means the registration is cleared, so the width and alignment checks
            // are skipped.
            return;
        }

        // width条件制限
        if ((iWidth != -11 && iWidth <= 0)) {
                createExceptionBadParam(-1, "width", null);
        }

        // alignmentX条件制限
        if (iAlignmentX != -1 &&
            iAlignmentX != -3 &&
            iAlignmentX != -2 &&
            iAlignmentX < 0 || iAlignmentX >= m_iMaxGraphicColumns) {
            // The same alignment rules as displayBitmap apply, but they are measured against
            // m_iMaxGraphicColumns and m_iMaxGraphicRows rather than a window's logical size.
            createExceptionBadParam(-1, "alignmentX", null);
        }

        // alignmentY条件制限
        if (iAlignmentY != -1 &&
            iAlignmentY != -3 &&
            iAlignmentY != -2 &&
            iAlignmentY < 0 || iAlignmentY >= m_iMaxGraphicRows) {
            createExceptionBadParam(-1, "alignmentY", null);
        }

        // 表示位置と幅の合計が最大グラフィック幅を超えてはいけない
        if (iAlignmentX >= 0 && iWidth >= 0 &&
            (iAlignmentX + iWidth) > m_iMaxGraphicColumns) {
            // An explicit position plus width may not pass the maximum graphic columns.
            createExceptionBadParam(-1, "width", null);
        }
    }

    /**
     * DefineGlyphパラメータチェック<BR>
     * データ長が一致する文字登録クラスを返す。
     */
    protected DisplayGlyph checkDefineGlyphParam(
                                int iGlyphCode,
                                byte[] abyGlyph)
        throws JposException
    {
        RangeOfCharacters[] aobjCustomGlyphList =
            ((LineDisplayProperties)m_objProperties).getCustomGlyphList();
        int iCheckCount = aobjCustomGlyphList.length;
        int iMinValue = 0;
        int iMaxValue = 0;
        // GlyphCodeの値条件制限
        boolean bCheckFlag = false;
        int iCount = 0;
        // glyphCode must fall inside one of the CustomGlyphList ranges, with both ends inclusive.
        for (iCount = 0; iCount < iCheckCount; iCount++) {
            iMinValue = aobjCustomGlyphList[iCount].getFrom();
            iMaxValue = aobjCustomGlyphList[iCount].getTo();
            if (iMinValue <= iGlyphCode && iGlyphCode <= iMaxValue) {
                bCheckFlag = true;
                break;
            }
        }
        if(bCheckFlag == false) {
            createExceptionBadParam(1, "glyphCode", null);
        }

        // Glyphデータの値条件制限
        if (abyGlyph == null) {
            createExceptionBadParam(2, "glyph", null);
        }

        DisplayGlyph[] aobjTempGlyphInstance = null;
        // グラフィックウインドウが存在する場合
        if (checkGraphicWindow() != -1) {
            aobjTempGlyphInstance = m_aobjDisplayGlyph;
        } else {
            // グラフィックウインドウが無い時は、デフォルトフォントのみ使用可
            aobjTempGlyphInstance = new DisplayGlyph[1];
            aobjTempGlyphInstance[0] = m_aobjDisplayGlyph[m_iGlyphDefaultFont];
        }

        DisplayGlyph objCurrentGlyph = null;
        bCheckFlag = false;
        for (iCount = 0; iCount < aobjTempGlyphInstance.length; iCount++) {
            objCurrentGlyph = aobjTempGlyphInstance[iCount];
            int iGlyphWidth = objCurrentGlyph.getGlyphWidth();
            int iGlyphHeight = objCurrentGlyph.getGlyphHeight();

            // Each glyph row takes whole bytes. Width 5 and height 7 need (5+7)/8 = 1 byte per
            // row, so 7 bytes. Width 12 and height 24 need 2 bytes per row, so 48 bytes.
            int iByteWidth = (iGlyphWidth + 7) / 8;
            int iDataLength = iGlyphHeight * iByteWidth;

            // データ長照合
            if(iDataLength == abyGlyph.length) {
                bCheckFlag = true;
                break;
            }
        }

        if (bCheckFlag == false) {
            createExceptionBadParam(2, "glyph", null);
        }
        // Returns the first registry whose expected length equals the data length.
        return objCurrentGlyph;
    }

    /**
     * ScrollTextパラメータチェック<BR>
     */
    protected void checkScrollTextParam(
                                    int iDirection,
                                    int iUnits)
        throws JposException
    {
        // Direction条件制限
        switch(iDirection) {
          // Directions 1 to 4 pass, and anything else names argument 1. units must be at least 1.
          case 1:
          case 2:
          case 3:
          case 4:
            break;
          default:
            createExceptionBadParam(1, "direction", null);
            break;
        }

        // iUnits条件制限
        if (iUnits <= 0) {
            createExceptionBadParam(2, "units", null);
        }
    }

    /*****************************************************************************************/
    /** 内部処理                                                                           */
    /*****************************************************************************************/
    /**
     * 各ウィンドウに最小のMarqueeWait値、InterCharWait値を<BR>
     * セットする。<BR>
     */
    protected void setMinimumWaitValue()
        throws JposException
    {
        int iMinMarqueeWait = 0;
        int iMinInterCharacterWait = 0;

        int iWindowNumber = 0;
        // Every existing window gets minimum marquee and inter-character waits from the two
        // per-window hooks. In this class both return 0.
        for (iWindowNumber = 0; iWindowNumber < m_iMaxWindowCount; iWindowNumber++) {
            // ウィンドウがあれば
            if (m_aobjBaseDisplayWindow[iWindowNumber] != null) {
                iMinMarqueeWait =
                    getMinMarqueeWait(iWindowNumber);
                iMinInterCharacterWait =
                    getMinInterCharacterWait(iWindowNumber);

                try {
                    m_aobjBaseDisplayWindow[iWindowNumber].setMinimumThreadWait(
                                                               iMinMarqueeWait,
                                                               iMinInterCharacterWait);
                } catch(IllegalParameterException ex) {
                    createExceptionProgramError("setMinimumWaitValue", ex);
                }
            }
        }
    }

    /**
     * 最小のMarqueeWait値を取得する<BR>
     */
    protected int getMinMarqueeWait(int iWindowNumber)
    {
        // A subclass can override this to set a per-window minimum. The base class places no
        // floor.
        return 0;
    }

    /**
     * 最小のInterCharacterWait値を取得する<BR>
     */
    protected int getMinInterCharacterWait(int iWindowNumber)
    {
        // Same as the marquee hook: the base class uses 0 for every window.
        return 0;
    }

    /**
     * ベースウィンドウを生成する<BR>
     */
    protected byte[] createBaseWindow()
        throws JposException
    {
        // Window 0 covers the whole device. Its viewport and logical size both equal DeviceRows by
        // DeviceColumns, starting at row 0, column 0. The device receives it later through
        // getRefreshCommand when the initialization block is sent.
        int iDeviceRows = ((LineDisplayProperties)m_objProperties).getDeviceRows();
        int iDeviceColumns = ((LineDisplayProperties)m_objProperties).getDeviceColumns();

        // CapWindowStruct作成
        CapWindowStruct objWindowStruct = new CapWindowStruct();
        objWindowStruct.setStartRow(0);
        objWindowStruct.setStartColumn(0);
        objWindowStruct.setViewportRows(iDeviceRows);
        objWindowStruct.setViewportColumns(iDeviceColumns);
        objWindowStruct.setLogicalRows(iDeviceRows);
        objWindowStruct.setLogicalColumns(iDeviceColumns);
        objWindowStruct.setCapBlinkAttribute(((LineDisplayProperties)m_objProperties).getCapBlink());
        objWindowStruct.setCapReverseAttribute(((LineDisplayProperties)m_objProperties).getCapReverse());
        objWindowStruct.setWindowNumber(0);

        return subCreateWindow(objWindowStruct);
    }

    /**
     * CreateWindowと、CreateBaseWindowの共通Window作成処理<BR>
     */
    protected byte[] subCreateWindow(CapWindowStruct objCapWindow)
        throws JposException
    {
        BaseDisplayWindow objNewWindow = null;
        String strWindowClassName = "";
        String strWindowAssemName = "";
        int iWindowNumber = objCapWindow.getWindowNumber();

        // m_bNextCreateGraphic selects the graphic or text window class, and createWindowSetting
        // reads the same flag.
        if (m_bNextCreateGraphic) {
            strWindowClassName = m_strXMLGraphicWindowClassName;
            strWindowAssemName = m_strXMLGraphicWindowAssemName;
        } else {
            strWindowClassName = m_strXMLTextWindowClassName;
            strWindowAssemName = m_strXMLTextWindowAssemName;
        }

        try {
            objNewWindow =
                (BaseDisplayWindow)createInstance(strWindowClassName,
                                                strWindowAssemName);
        } catch(JposException ex) {
            // BaseWindowの時は、そのまま投げる
            if (iWindowNumber == 0) {
                // A class-loading failure for window 0 is rethrown as JPOS_E_NOSERVICE from
                // createInstance. For any other window it becomes a program error.
                throw ex;
            }

            createExceptionProgramError("subCreateWindow", ex);
        }

        // 各種Windowに渡す必要な情報の設定
        createWindowSetting(objNewWindow);

        try {
            // 生成後、各パラメータを渡し、Createする
            objNewWindow.createWindow(objCapWindow, m_objXMLDeviceInfo, m_objDisplayPortControl);
        } catch(Exception ex) {
            // Any exception from the window's own createWindow becomes a program error. Only a
            // window created successfully is stored in its slot.
            createExceptionProgramError("subCreateWindow", ex);
        }

        // インスタンス生成後、コンテナ格納
        m_aobjBaseDisplayWindow[iWindowNumber] = objNewWindow;

        // Createコマンド取得
        return objNewWindow.getOutputCommand();
    }

    /**
     * Windowインスタンス生成時の設定<BR>
     */
    protected void createWindowSetting(BaseDisplayWindow objNewWindow)
        throws JposException
    {
        CapEscapeSequenceStruct objEscapeStruct = null;

        // クラス名の情報設定を行う
        try {
            objNewWindow.setInstanceClassName(m_objWindowClassName);
        } catch(IllegalParameterException ex) {
            createExceptionProgramError("createWindowSetting", ex);
        }

        // Graphic windows get a new escape capability set, the multibyte width, the font type, the
        // line spacing and the image registry. Text windows share the set built at open.
        if(m_bNextCreateGraphic) {
            // グラフィック用CapEscapeStruct作成
            objEscapeStruct = createCapEscapeStruct();

            // マルチバイト文字幅の設定
            try {
                ((BaseGraphicWindow)objNewWindow).setMultibyteCharWidth(m_iMultibyteWidth);
            } catch(IllegalParameterException ex) {
                createExceptionProgramError("createWindowSetting", ex);
            }

            // FontType初期化（GraphicWindowのみ）
            setFontType(objNewWindow);
            // 行間スペースの初期化（GraphicWindowのみ）
            setLineSpacing(objNewWindow);

            // イメージクラス設定
            if (m_objBaseSetImage != null) {
                try {
                    ((BaseGraphicWindow)objNewWindow).setBaseSetImage(m_objBaseSetImage);
                } catch(IllegalParameterException ex)
                {
                    createExceptionProgramError("createWindowSetting", ex);
                }
            }
        } else {
            objEscapeStruct =  m_objCapEscapeSequenceStruct;
        }

        // サポートESCシーケンス値設定
        try {
            objNewWindow.setCapEscapeSequence(objEscapeStruct);
        } catch(IllegalParameterException ex) {
            createExceptionProgramError("createWindowSetting", ex);
        }

        // サポート漢字処理有無の設定
        objNewWindow.setSupportMultibyteCommand(m_bSupportMultibyteCommand);
    }

    /**
     * ESCシーケンスのCapを作成する
     */
    protected CapEscapeSequenceStruct createCapEscapeStruct()
    {
        CapEscapeSequenceStruct objCapEscape = new CapEscapeSequenceStruct();

        // Graphic windows allow bitmap, bold and reverse sequences, with horizontal and vertical
        // rates of 8. Text windows allow only reverse, with rates of 0. Blink is off for both.
        if (m_bNextCreateGraphic) {
            objCapEscape.setESCBitmap(true);
            objCapEscape.setESCBlink(false);
            objCapEscape.setESCBold(true);
            objCapEscape.setESCHorizontalRate(8);
            objCapEscape.setESCReverse(true);
            objCapEscape.setESCVerticalRate(8);
        } else {
            objCapEscape.setESCBitmap(false);
            objCapEscape.setESCBlink(false);
            objCapEscape.setESCBold(false);
            objCapEscape.setESCHorizontalRate(0);
            objCapEscape.setESCReverse(true);
            objCapEscape.setESCVerticalRate(0);
        }
        return objCapEscape;
    }

    /**
     * FontTypeを設定する（GraphicWindowのみ）
     */
    protected void setFontType(BaseDisplayWindow objWindow)
        throws JposException
    {
        // Only type 2 windows take a font. The window's font number is the service's plus one, so
        // 0 becomes 1 and 1 becomes 2. Any other value is a program error. The width and height
        // come from the arrays at the service's index.
        if (objWindow.getCurrentWindowType() == 2) {
            int iWindowFontType = 0;
            // Windowクラスのフォントタイプは、サービスの値より1大きい
            if (m_iCurrentGraphicFontType == 0) {
                iWindowFontType = 1;
            } else if(m_iCurrentGraphicFontType == 1) {
                iWindowFontType = 2;
            } else {
                createExceptionProgramError("setFontType", null);
            }

            try {
                objWindow.setFontType(
                    iWindowFontType,
                    m_aiCharacterWidth[m_iCurrentGraphicFontType],
                    m_aiCharacterHeight[m_iCurrentGraphicFontType]);
            }
            catch(Exception ex)
            {
                createExceptionProgramError("setFontType", ex);
            }
        }
    }

    /**
     * 行間スペースを設定する<BR>
     */
    protected void setLineSpacing(BaseDisplayWindow objWindow)
        throws JposException
    {
        // Only type 2 windows receive m_iLineSpacing, and a window error becomes a program error.
        if (objWindow.getCurrentWindowType() == 2) {
            try {
                objWindow.setLineSpacing(m_iLineSpacing);
            } catch(Exception ex) {
                createExceptionProgramError("setLineSpacing", ex);
            }
        }
    }

    /**
     * DisplayTextAtの共通関数<BR>
     */
    protected void subDisplayTextAt(
                                int iRow,
                                int iColumn,
                                String strData,
                                int iAttribute)
        throws JposException
    {
        // 使用可能か
        checkOpenClaimEnable();

        // 引数チェック
        checkDisplayTextAtParam(iRow, iColumn, strData, iAttribute);

        // カレントウィンドウオブジェクトを取得
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        // MarqueeMode時の使用チェック
        checkMarquee(objCurrentWindow, false);

        // The current CharacterSet property is passed to the window together with the text.
        int iCharacterSet = ((LineDisplayProperties)m_objProperties).getCharacterSet();

        try {
            objCurrentWindow.displayTextAt(iRow,
                                           iColumn,
                                           strData,
                                           iAttribute,
                                           iCharacterSet);
        } catch(IllegalParameterException ex) {
            createExceptionProgramError("subDisplayTextAt", ex);
        } catch(DisplayWindowException ex) {
            // エラーコードを変換する。
            int iWindowErrorCode = ex.getErrorCode();
            String strMessage = ex.getMessage();

            int iErrorCode = 0;
            int iErrorCodeExtended = 0;

            // Window errors 41 and 42 become bad-parameter errors on data. Any other code becomes
            // error code -1 with the window code as the extended code, so window error 45 gives -1
            // and 45.
            switch(iWindowErrorCode) {
              case 41:
                createExceptionBadParam(-1, "data", ex);
                break;
              case 42:
                createExceptionBadParam(-1, "data", ex);
                break;
              default:
                iErrorCode = -1;
                iErrorCodeExtended = iWindowErrorCode;
                break;
            }
            throw new JposException(iErrorCode,
                                    iErrorCodeExtended,
                                    strMessage,
                                    ex);
        }

        // マーキー初期化モード時は送信しない
        if (((LineDisplayProperties)m_objProperties).getMarqueeType() !=
                5) {
            // While the MarqueeType property is 5, nothing is sent and saveData is not called.
            // Otherwise the window's attribute is used, and sending waits for immediate mode.
            iAttribute = objCurrentWindow.getAttribute();
            // 送信＋データ保持
            sendCommandAndSaveData(true, true, iAttribute);
        }

        // Statistic 5001 grows by one for each call that gets this far, whether or not the text
        // was sent.
        countData(5001, 1);
    }

    /**
     * DisplayBitmapの共通関数
     */
    protected void subDisplayBitmap(
                                String strFileName,
                                int iWidth,
                                int iAlignmentX,
                                int iAlignmentY)
        throws JposException
    {
        // 使用可能か
        checkOpenClaimEnable();

        // CapBitmapチェック
        if (((LineDisplayProperties)m_objProperties).getCapBitmap() == false) {
            createExceptionCapability(null);
        }

        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

        int iMaxBitmapWidth =
            objCurrentWindow.getCapWindowStruct().getLogicalColumns();
        // テキストウィンドウではイメージ表示できない
        if (objCurrentWindow.getCurrentWindowType()
            == 1) {
            // Type 1 windows, the text windows, refuse bitmaps with JPOS_E_ILLEGAL and extended
            // code 1005.
            throw new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            1005,
                            "This operation cannot be performed in the current window mode.");
        }

        // 引数チェック
        checkDisplayBitmapParam(
                                strFileName,
                                iWidth,
                                iAlignmentX,
                                iAlignmentY);

        // MarqueeMode、テレタイプモード時の使用チェック
        checkMarquee(objCurrentWindow, true);
        checkTeletype(objCurrentWindow);

        try {
            objCurrentWindow.displayBitmap(strFileName,
                                            iWidth,
                                            iAlignmentX,
                                            iAlignmentY);
        } catch(IllegalParameterException ex) {
            createExceptionProgramError("displayBitmap", ex);
        } catch(DisplayWindowException ex) {
            // エラーコードを変換する。
            int iErrorCode = 0;
            int iErrorCodeExtended = 0;
            String strMessage = "";

            int iImageErrorCode = ex.getErrorCode();

            // Window error 51 becomes code 106 with its message. Error 52 passes the wrapped
            // DisplayImageException to createException. Any other code becomes -1 with the window
            // code as the extended code.
            switch(iImageErrorCode) {
              case 51:
                iErrorCode = 106;
                strMessage = ex.getMessage();
                break;
              case 52:
                // イメージ例外の変換
                createException((DisplayImageException)ex.getThrowable());
                break;
              default:
                iErrorCode = -1;
                iErrorCodeExtended = iImageErrorCode;
                strMessage = "displayBitmap";
                break;
            }
            throw new JposException(iErrorCode,
                                    iErrorCodeExtended,
                                    strMessage,
                                    ex);
        }

        // 送信＋データ保持
        sendCommandAndSaveData(false, false, 0);
        // Statistic 5001 grows by one for each bitmap shown, the same counter that text output
        // uses.
        countData(5001, 1);
    }

    /**
     * SetBitmapの共通関数<BR>
     */
    protected void subSetBitmap(
                                int iBitmapNumber,
                                String strFileName,
                                int iWidth,
                                int iAlignmentX,
                                int iAlignmentY)
        throws JposException
    {
        // 使用可能か
        checkOpenClaimEnable();
        // CapBitmapチェック
        if (((LineDisplayProperties)m_objProperties).getCapBitmap() == false) {
            createExceptionCapability(null);
        }

        // 引数チェック
        checkSetBitmapParam(
                            iBitmapNumber,
                            strFileName,
                            iWidth,
                            iAlignmentX,
                            iAlignmentY);

        // グラフィックウィンドウの番号を取得する
        int iGraphicWindowNumber = checkGraphicWindow();

        // When a graphic window exists, an image number it is showing cannot be replaced, and that
        // window must not be in marquee mode.
        if (iGraphicWindowNumber != -1) {
            BaseDisplayWindow objGraphicWindow = m_aobjBaseDisplayWindow[iGraphicWindowNumber];

            // 表示中のイメージ番号は登録できない
            try {
                if(((BaseGraphicWindow)objGraphicWindow).isDisplayImage(iBitmapNumber)) {
                    throw new JposException(
                                JposConst.JPOS_E_ILLEGAL,
                                "The image that is registered to the specified number is currently being indicated.");
                }
            } catch(IllegalParameterException ex) {
                createExceptionProgramError("setBitmap", ex);
            }
            checkMarquee(objGraphicWindow, false);
        }

        try {
            // イメージファイルの登録
            m_objBaseSetImage.setBitmap(iBitmapNumber,
                                        strFileName,
                                        iWidth,
                                        iAlignmentX,
                                        iAlignmentY);
            // The change flag tells the next graphic createWindow to put the image downloads
            // first.
            m_bChangeImageRegistry = true;
        } catch(DisplayImageException ex) {
            createException(ex);
        } catch(IllegalParameterException ex) {
            createExceptionProgramError("setBitmap", ex);
        }

        // グラフィックウィンドウがあり、ファイル名が指定されていれば送信する
        if (iGraphicWindowNumber != -1 &&
            strFileName.length() != 0) {
            // With a graphic window present and a non-empty file name, the download is sent at
            // once, and a failed send discards the work image. Without a graphic window, the
            // registration waits for the next createWindow or initialization block.
            byte[] abyOutputCommand = m_objBaseSetImage.getDownloadCommand();
            try {
                sendCommand(abyOutputCommand, 999);
            } catch (JposException ex) {
                m_objBaseSetImage.clearWorkImage();
                throw ex;
            }
            // 送信に成功すれば、更新済みとする
            m_objBaseSetImage.updateNumber();
        }
        // saveWorkImage runs after an immediate send, a deferred registration or a cleared
        // registration.
        m_objBaseSetImage.saveWorkImage();
    }

    /**
     * コマンドを送信する
     */
    protected void sendCommand(byte[] abyOutputCommand, int iID)
        throws JposException
    {
        // A null command is skipped without an error. Port errors go through the same form-removal
        // and createException handling as other outputs.
        if (abyOutputCommand != null) {
            try {
                m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iID);
            } catch (DisplayIOException ex) {
                String ver_info = CommonProperties.getUposVersion();
                // フォーム取り除き待ちの場合は専用のエラーとする
                if (ver_info.equals("false") &&
                    ex.getErrorCode() == 102 &&
                    ex.getMessage().equals("Waiting for the completion of a form removal.")) {
                    throw new JposException(
                                    JposConst.JPOS_E_FAILURE,
                                    1024,
                                    ex.getMessage(),
                                    ex);
                }
                createException(ex);
            } catch (IllegalParameterException ex) {
                createExceptionProgramError("sendCommand", ex);
            }
        }
    }

    /**
     * 属性付きでコマンドを送信する
     */
    protected void sendCommand(byte[] abyOutputCommand, int iID, int iAttribute)
        throws JposException
    {
        // The attribute is passed to the port unchanged, including -1.
        if (abyOutputCommand != null) {
            try {
                m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iID, iAttribute);
            } catch (DisplayIOException ex) {
                String ver_info = CommonProperties.getUposVersion();
                // フォーム取り除き待ちの場合は専用のエラーとする
                if (ver_info.equals("false") &&
                    ex.getErrorCode() == 102 &&
                    ex.getMessage().equals("Waiting for the completion of a form removal.")) {
                    throw new JposException(
                                    JposConst.JPOS_E_FAILURE,
                                    1024,
                                    ex.getMessage(),
                                    ex);
                }
                createException(ex);
            } catch (IllegalParameterException ex) {
                createExceptionProgramError("sendCommand", ex);
            }
        }
    }

    /**
     * カレントウィンドウのコマンドを送信し、表示データを保持する<BR>
     * 送信に失敗した場合は表示データを元に戻す。
     */
    protected void sendCommandAndSaveData(
                            boolean bCheckImmdiateMode,
                            boolean bUseAttribute,
                            int iAttribute)
        throws JposException
    {
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

        byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();

        int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
        // 即時表示モードでなければ送信しない
        boolean bSendFlag = true;
        // With the immediate-mode check, a window that has a marquee type or a non-zero
        // inter-character wait keeps its data without sending it. saveData still runs afterwards.
        if (bCheckImmdiateMode) {
            int iMarqueeType =
                objCurrentWindow.getWindowProperties().getMarqueeType();
            int iInterCharacterWait =
                objCurrentWindow.getWindowProperties().getInterCharacterWait();
            if (iMarqueeType != LineDisplayConst.DISP_MT_NONE ||
                iInterCharacterWait != 0) {
                bSendFlag = false;
            }
        }

        if (abyOutputCommand != null && bSendFlag) {
            try {
                if (bUseAttribute) {
                    m_objDisplayPortControl.outputToDisplay(
                                    abyOutputCommand,
                                    iCurrentWindow,
                                    iAttribute);
                } else {
                    m_objDisplayPortControl.outputToDisplay(
                                    abyOutputCommand,
                                    iCurrentWindow);
                }
            } catch (DisplayIOException ex) {
                // 送信失敗ならば、データを元に戻す
                objCurrentWindow.undoData();
                String ver_info = CommonProperties.getUposVersion();
                // フォーム取り除き待ちの場合は専用のエラーとする
                if (ver_info.equals("false") &&
                    ex.getErrorCode() == 102 &&
                    ex.getMessage().equals("Waiting for the completion of a form removal.")) {
                    throw new JposException(
                                    JposConst.JPOS_E_FAILURE,
                                    1024,
                                    ex.getMessage(),
                                    ex);
                }
                createException(ex);
            } catch (IllegalParameterException ex) {
                // 送信失敗ならば、データを元に戻す
                objCurrentWindow.undoData();
                createExceptionProgramError("sendCommandAndSaveData", ex);
            }
        }
        // saveData is reached only when no exception was thrown, including the cases where nothing
        // was sent.
        objCurrentWindow.saveData();
    }

    /**
     * クラス名からインスタンスを生成する
     */
    protected Object createInstance(
                                String strCreateClassName,
                                String strCreateAssemName)
        throws JposException
    {
        Object objNewInstance = null;
        try {
            // Loads the class by name and calls its no-argument constructor. Any failure becomes
            // JPOS_E_NOSERVICE with no cause attached.
            objNewInstance = Class.forName(strCreateClassName).newInstance();
            return objNewInstance;
        } catch(Exception ex) {
            throw new JposException(
                            JposConst.JPOS_E_NOSERVICE,
                            "Could not create an instance.");
        }
    }

    /**
     * マーキー方向有効チェック
     */
    protected void checkMarqueeDirection(
                                int iDirectionType,
                                BaseDisplayWindow objBaseDisplayWindow)
        throws JposException
    {
        // 水平・垂直のサポートチェック
        boolean bCapHMarquee = ((LineDisplayProperties)m_objProperties).getCapHMarquee();
        boolean bCapVMarquee = ((LineDisplayProperties)m_objProperties).getCapVMarquee();
        CapWindowStruct objCapWindow = objBaseDisplayWindow.getCapWindowStruct();
        int iWindowType = objBaseDisplayWindow.getCurrentWindowType();

        int iLogicalColumns = objCapWindow.getLogicalColumns();
        int iLogicalRows = objCapWindow.getLogicalRows();
        int iViewportColumns = objCapWindow.getViewportColumns();
        int iViewportRows = objCapWindow.getViewportRows();

        // Direction 1 needs CapHMarquee and logical columns that differ from the viewport columns,
        // so a 20-column viewport with 40 logical columns passes. Direction 2 checks rows and
        // checks the vertical capability only for type 1 windows. Direction 3 needs either
        // capability and fails only when both sizes equal the viewport.
        switch(iDirectionType) {
          case 1:
            // 水平方向
            if (bCapHMarquee == false) {
                createExceptionCapability(null);
            }
            if (iLogicalColumns == iViewportColumns) {
                throw new JposException(
                                JposConst.JPOS_E_ILLEGAL,
                                "The sizes of the window and the view port are the same.");
            }
            break;

          case 2:
            // 垂直方向（テキストウィンドウのみCapをチェック）
            if (iWindowType == 1 && bCapVMarquee == false) {
                createExceptionCapability(null);
            }
            if (iLogicalRows == iViewportRows) {
                throw new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            "The sizes of the window and the view port are the same.");
            }
            break;

          case 3:
            // 水平・垂直のいずれか
            if (bCapHMarquee == false &&
                bCapVMarquee == false) {
                createExceptionCapability(null);
            }

            if(checkWindowSize(objCapWindow)) {
                throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    "The sizes of the window and the view port are the same.");
            }
            break;

          default:
            // Direction types other than 1 to 3 are a program error.
            createExceptionProgramError("checkMarqueeDirection", null);
            break;
        }
    }

    /**
     * マーキー状態チェック
     */
    protected void checkMarquee(
                    BaseDisplayWindow objCurrentWindow,
                    boolean bCheckInitMode)
        throws JposException
    {
        // マーキー状態であれば
        if (objCurrentWindow.isMarqueeMode()) {
            throw new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            1005,
                            "Marquee is in execution.");
        }
        // With bCheckInitMode set, DISP_MT_INIT is refused too. scrollText and subDisplayBitmap
        // pass true, while text display and clearing pass false.
        if (bCheckInitMode) {
            int iMarqueeType = objCurrentWindow.getWindowProperties().getMarqueeType();
            if (iMarqueeType == LineDisplayConst.DISP_MT_INIT) {
                throw new JposException(
                                JposConst.JPOS_E_ILLEGAL,
                                1005,
                                "Marquee initialization mode");
            }
        }
    }

    /**
     * 指定ウィンドウがテレタイプモードかどうかをチェック
     */
    protected void checkTeletype(BaseDisplayWindow objCurrentWindow)
        throws JposException
    {
        // テレタイプモードであれば
        if (objCurrentWindow.isTeletypeMode()) {
            // Teletype mode refuses scrolling and bitmaps with extended code 1005.
            throw new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            1005,
                            "Teletype mode");
        }
    }

    /**
     * グラフィックウィンドウの存在チェック
     * @return グラフィックウィンドウの番号（無ければ-1）
     */
    protected int checkGraphicWindow()
    {
        int iWindowNumber = -1;
        BaseDisplayWindow objCurrentWindow = null;
        int iCurrentWindow = 0;
        // Returns the lowest-numbered type 2 window, or -1 if there is none. The first match ends
        // the search.
        for (iCurrentWindow = 0; iCurrentWindow < m_iMaxWindowCount; iCurrentWindow++) {
            objCurrentWindow = m_aobjBaseDisplayWindow[iCurrentWindow];
            if(objCurrentWindow != null) {
                if(objCurrentWindow.getCurrentWindowType()
                    == 2) {
                    iWindowNumber = iCurrentWindow;
                    break;
                }
            }
        }
        return iWindowNumber;
    }

    /**
     * Baseウィンドウ番号の判定
     */
    protected void checkBaseWindowNumber()
        throws JposException
    {
        int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
        // Window 0 is refused with JPOS_E_ILLEGAL and no extended code.
        if (iCurrentWindow == 0) {
            throw new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            "This operation cannot be performed when the window number is \"0\".");
        }
    }

    /**
     * ウィンドウ番号順序配列を更新する<BR>
     * 指定番号を削除し、追加指定時は末尾に加える
     */
    protected void updateWindowNumber(
                                    int iWindowNumber,
                                    boolean bAddWindowFlag)
    {
        int iMaxWindowCount = m_aiWindowNumber.length;

        // 指定値を削除する
        int iCount = 0;
        // Removes the number and shifts the later entries forward. For example, removing 2 from 0,
        // 2, 1, -1 gives 0, 1, -1, -1, and adding it back gives 0, 1, 2, -1.
        for (iCount = 0; iCount < iMaxWindowCount; iCount++) {
            if (m_aiWindowNumber[iCount] == iWindowNumber) {
                m_aiWindowNumber[iCount] = -1;

                // 後ろの値を前につめる
                int iCount2 = 0;
                for (iCount2 = iCount + 1; iCount2 < iMaxWindowCount; iCount2++) {
                    m_aiWindowNumber[iCount2 - 1] = m_aiWindowNumber[iCount2];
                }
                // The last place always becomes -1 after a removal, so the list keeps its end
                // marker.
                m_aiWindowNumber[iMaxWindowCount - 1] = -1;
                break;
            }
        }
        if (bAddWindowFlag == false) {
            return;
        }

        // 空きの先頭に追加する
        for (iCount = 0; iCount < iMaxWindowCount; iCount++) {
            // The number is placed in the first free place, which is the end of the list because
            // removals always close the gaps.
            if (m_aiWindowNumber[iCount] == -1) {
                m_aiWindowNumber[iCount] = iWindowNumber;
                break;
            }
        }
    }

    /**
     * 生成可能なウィンドウ番号を取得
     */
    protected int searchCreateWindowNumber()
        throws JposException
    {
        int iWindowNumber = 0;
        int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();

        // 1番から空いているウィンドウ番号を探す
        for(iWindowNumber = 1; iWindowNumber < m_iMaxWindowCount; iWindowNumber++) {
            // Finds the lowest free number starting at 1. With 3 device windows and slots 1 to 3
            // full, the loop ends at 4, which exceeds DeviceWindows and raises extended code 3002.
            if (m_aobjBaseDisplayWindow[iWindowNumber] == null) {
                break;
            }
        }

        // 空きが無い場合
        if (iDeviceWindows < iWindowNumber) {
            throw new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            3002,
                            "Cannot create windows anymore.");
        }
        return iWindowNumber;
    }

    /**
     * 現在指定されているウィンドウオブジェクトを取得
     */
    protected BaseDisplayWindow getCurrentDisplayWindow()
    {
        int iCurrentWindow = ((LineDisplayProperties)m_objProperties).getCurrentWindow();
        // Returns whatever the slot for CurrentWindow holds. Callers rely on changeWindowNumber
        // setting CurrentWindow only to a window that exists.
        return m_aobjBaseDisplayWindow[iCurrentWindow];
    }

    /**
     *  カレントウィンドウ変更処理
     */
    protected void changeWindowNumber(int iWindowNumber)
    {
        BaseDisplayWindow objCurrentWindow = null;
        int iDeviceWindows = ((LineDisplayProperties)m_objProperties).getDeviceWindows();

        // A number out of range, or an empty slot, is ignored without an error, and the current
        // window stays as it was.
        if (iWindowNumber < 0 || iWindowNumber > iDeviceWindows) {
            return;
        }

        objCurrentWindow = m_aobjBaseDisplayWindow[iWindowNumber];
        if (objCurrentWindow == null) {
            return;
        }

        // カレントウィンドウの設定値をプロパティに反映
        ((LineDisplayProperties)m_objProperties).setWindowProperties(objCurrentWindow.getWindowProperties());
        // カレントウィンドウ番号変更
        ((LineDisplayProperties)m_objProperties).setCurrentWindow(iWindowNumber);
    }

    /**
     *  ウィンドウとビューポートのサイズが同じかを判定する<BR>
     *  @return 同じであればtrue
     */
    protected boolean checkWindowSize(CapWindowStruct objCapWindow)
    {
        int iLogicalColumns = objCapWindow.getLogicalColumns();
        int iLogicalRows = objCapWindow.getLogicalRows();
        int iViewportColumns = objCapWindow.getViewportColumns();
        int iViewportRows = objCapWindow.getViewportRows();
        boolean bRetValue = false;
        // True only when both logical dimensions equal the viewport. A 2-by-20 viewport with
        // 2-by-40 logical size gives false.
        if ((iLogicalColumns == iViewportColumns) &&
            (iLogicalRows == iViewportRows)) {
            bRetValue = true;
        }
        return bRetValue;
    }

    /********************************************************************/
    /** Exception処理                                                   */
    /********************************************************************/
    /**
     * 不正パラメータ例外の生成処理
     * @param iParam パラメータ位置（0の場合はパラメータ名を含めない）
     * @param strParamName パラメータ名
     * @param objException 原因例外
     * @throw JposException
     */
    protected void createExceptionBadParam(
                                int iParam,
                                String strParamName,
                                Exception objException)
        throws JposException
    {
        String strMessage = "";
        // Position 0 gives the generic "Parameter is illegal." Any other position, including -1,
        // names the parameter, for example "\"width\" parameter is illegal." Both use extended
        // code 1004.
        if (iParam == 0) {
            strMessage = "Parameter is illegal.";
        } else {
            strMessage =
                "\"" + strParamName + "\"" + " parameter is illegal.";
        }
        throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1004,
                        strMessage,
                        objException);
    }

    /**
     * サポートされてない機能を使っている場合の例外生成処理
     * @param objException 原因例外
     * @throw JposException
     */
    protected void createExceptionCapability(Exception objException)
        throws JposException
    {
        // Every missing capability is reported as JPOS_E_ILLEGAL with extended code 1003.
        throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1003,
                        "There is no function.",
                        objException);
    }

    /**
     * プログラムエラー例外の生成処理
     */
    protected void createExceptionProgramError(
                                String strFunctionName, Exception objException)
        throws JposException
    {
        // Error code -1, with the function name as the message and the cause attached, possibly
        // null.
        throw new JposException(
                        -1,
                        strFunctionName,
                        objException);
    }

    /**
     * イメージ例外をJposExceptionに変換する
     */
    protected void createException(DisplayImageException objImageException)
        throws JposException
    {
        int iImageErrorCode = objImageException.getErrorCode();
        int iErrorCode = 0;
        int iErrorCodeExtended = 0;
        String strMessage = objImageException.getMessage();

        // Image codes map as follows: 1 to 109, 2 to 114 with 201, 3 to 114 with 202, 4 to 106,
        // and 11 to a bad width parameter. Any other code becomes -1 with the image code as the
        // extended code.
        switch(iImageErrorCode) {
          case 1:
            iErrorCode = 109;
            break;
          case 2:
            iErrorCode = 114;
            iErrorCodeExtended = 201;
            break;
          case 3:
            iErrorCode = 114;
            iErrorCodeExtended = 202;
            break;
          case 4:
            iErrorCode = 106;
            break;
          case 11:
            createExceptionBadParam(-1, "width", objImageException);
            break;
          default:
            iErrorCode = -1;
            iErrorCodeExtended = iImageErrorCode;
        }
        throw new JposException(
                                iErrorCode,
                                iErrorCodeExtended,
                                strMessage,
                                objImageException);
    }

    /**
     * ポート制御例外をJposExceptionに変換する
     */
    protected void createException(DisplayIOException objIOException)
        throws JposException
    {
        int iNewErrorCode = 0;
        int iNewErrorCodeExtended = 0;
        String strNewMessage = objIOException.getMessage();

        Throwable objOriginalThrowable = objIOException.getThrowable();
        int iErrorCode = objIOException.getErrorCode();

        // Port codes map as follows: 3 to 104 with a fixed message, 7 to 111 with 1008, 20 to 111,
        // 30 to 107, and 31 and 32 to 108. Codes 100 to 102 rethrow or rebuild the wrapped cause.
        // Any other code becomes -1 with the port code as the extended code.
        switch(iErrorCode)
        {
          case 3:
            // インスタンス生成エラー
            iNewErrorCode = 104;
            strNewMessage = "Could not create an instance.";
            break;
          case 7:
            iNewErrorCode = 111;
            iNewErrorCodeExtended = 1008;
            break;
          case 20:
            iNewErrorCode = 111;
            break;
          case 30:
            iNewErrorCode = 107;
            break;
          case 31:
            iNewErrorCode = 108;
            break;
          case 32:
            iNewErrorCode = 108;
            break;
          case 100:
            // 元のJposExceptionをそのまま投げる
            throw (JposException)objOriginalThrowable;
          case 101:
            throw m_objExceptionCreator.createJposException((CommControlException)objOriginalThrowable);
          case 102:
            // Code 102 has the exception creator build the exception from the wrapped
            // PrinterStateException, with 7 and false. The power-off case from setDeviceEnabled
            // arrives here.
            throw m_objExceptionCreator.createJposException((PrinterStateException)objOriginalThrowable, 7, false);
          default:
            iNewErrorCode = -1;
            iNewErrorCodeExtended = iErrorCode;
            break;
        }

        throw new JposException(
                                iNewErrorCode,
                                iNewErrorCodeExtended,
                                strNewMessage,
                                objIOException);
    }
}
