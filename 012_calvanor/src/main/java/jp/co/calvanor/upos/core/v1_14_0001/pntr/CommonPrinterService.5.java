package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImage;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * <p>POSPrinterサービスを実現する基底クラスです
 *
 */
public abstract class CommonPrinterService
     extends CommonService
  implements   BaseAccessToService,
               PrinterResponseListener,
               PrinterInitializeListener,
               StateListener,
               POSPrinterService114,
               BaseNotifyFirmProcess,
               BaseFirmEventListener {

	/**
   * XMLファイル情報
	 */
	protected BaseXMLDeviceInfo  m_objXMLDeviceInfo = null;

  /**
   * ポート初期化構造体
   */
	protected PortInitStruct     m_objPortInitStruct = null;

  /**
   * ポート制御インスタンス
   */
  protected BasePortControl    m_objPort = null;

  /**
   * プリンタ設定インスタンス(可変項目も含む)
   */
	protected BasePrinterSetting m_objDeviceSetting = null;

  /**
   * プリンタ設定インスタンス(可変項目を除く)
   */
  protected BasePrinterSetting m_objPrinterSetting = null;

  /**
   * プリンタ状態インスタンス
   */
  protected BasePrinterState   m_objConfirmState = null;

  /**
   * ケーパビリティ構造体
   */
  protected DeviceCapabilityStruct      m_objCapStruct = null;


  /**
   * ステーション別トランザクション制御インスタンス<br>
   * m_aobjTransactionPrint[ステーションインデックス]<br>
   *   null：トランザクション未制御
   */
  protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };


  /**
   * ステーション別回転印字制御インスタンス<br>
   * m_aobjRotatePrint[ステーションインデックス]<br>
   *   null：回転印字未制御
   */
  protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };


  /**
   * ステーション別ページモード制御インスタンス<br>
   * m_aobjPageMode[ステーションインデックス]<br>
   *   null：ページモード未制御
   */
  protected BasePageMode[] m_aobjPageMode = { null, null, null };


  /**
   * プリンタへのデータ出力、及びレスポンス受付の制御インスタンス
   */
  protected BaseOutputToPrinter m_objOutputToPrinter = null;

	/**
	 * 非同期出力データ保持インスタンス
   */
  protected AsyncDataQueue m_objDataQueue = null;

  /**
   * 非同期処理スレッドインスタンス
   */
  protected AsyncThread m_objAsyncThread = null;

  /**
   *  初期化制御インスタンス
   */
	protected BasePrinterInitialization m_objPrinterInit = null;

  /**
   * 例外生成ヘルパ
   */
  protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

  
  /** 
   * NVイメージコントロール
   */
  protected NVImageControl m_objNVControl = null;
  
  /**
   * ステーション別イメージ制御インスタンス<br>
   * m_aobjImageDataStruct[ステーションインデックス]<br>
   *   イメージ情報構造体
   */
  protected ImageDataStruct[] m_aobjImageDataStruct = { null, null, null };


  /**
   * イメージ印刷コマンド制御
   */
  protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();

  /**
   * イメージ生成ヘルパー
   */
  protected ImageControlFactory m_objImageControlFactory = null;

  
  /**
   * ビットマップセット制御インスタンス<br>
   * m_aobjSetBitmap[ステーションインデックス]<br>
   *   null：ビットマップセット制御未制御
   */
  protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };


  /**
   * エラーレスポンス処理を待つためのオブジェクト
   */
  protected Object m_objWaitErrorResponse = new Object();

  /**
   * エラーレスポンスの種別
   */
  protected int m_iErrorResponse = -1;

  /**
   *  ClaimError発生回数
   */
  protected int m_iClaimErrorCount = 0;

  /**
   *  レスポンスコマンドの作成の有無確認用
   */
  protected boolean m_bCreateResponseCommand = false;

  /**
   * 前回選択ステーション種別
   */
  protected int m_iLastSelectStation = -1;


  // ***************************************************************
  // XML設定値
  // ***************************************************************

  /**
   * 統計情報取得可能区分(XML設定用)
   */
  protected boolean m_bXmlSupportStats = false;

  /**
   * 2 色対応区分(XML設定用)
   */
  protected boolean m_bXmlTwoColor = false;

  /**
   * カスタムカラー 1(XML設定用)
   */
  protected int     m_rgbXmlCustom1Color = 0;
  
  /**
   * ハーフトーン(XML設定用)
   */
  protected int     m_iXmlHalftone = 0;

  /**
   * NVRAM制御可能フラグ(XML設定用)
   */
  protected boolean m_bXmlUsedNVRAM = false;
  
  /**
   * NVRAMレベル(XML設定用)
   */
  protected int m_iXmlNVRAMLevel = 1;
  
  /**
   * 出力タイムアウト時間(XML設定用)
   */
  protected long    m_lXmlTransmitTimeout = 30000;

  /**
   * 統計情報サービスクラス(XML設定用)
   */
  protected String  m_strXmlStatisticsClass = null;
  protected String  m_strXmlStatisticsClassAssem = null;

  
  
  /**
   *  初期化済みか否か<br>
   *  false:未初期化、true：初期化済み
   */
  protected boolean m_bInitialized = false;

  /**
   * USBシリアル互換機能が設定されたことを保持する
   */
  protected boolean m_bUSBSerialCompatible = false;

  /**
   *  power_offline時にofflineコマンドを実行したか否か
   */
  protected boolean m_bOfflineCommandExecute = false;

  
  
  /**
   *  出力用インスタンスを削除
   */
  protected void deleteOutputInstance() {

    //
    // プリンタデータキューを削除(データもクリア)
    //
    if ( m_objDataQueue != null ) {

      // The queue is emptied before the thread is stopped, so queued data is thrown away, not
      // printed, during teardown.
      TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
      m_objDataQueue.clearData();
      TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
      m_objDataQueue = null;
    }

    //
    // スレッド停止
    //
    if(m_objAsyncThread != null) {

      // Polls every 25 ms for up to twice the transmit timeout (60000 ms with the default 30000)
      // until the state property reads 2. The thread is stopped after that, whether or not the
      // state was reached.
      Object objWait = new Object();
      long   lStartTime = System.currentTimeMillis();

      synchronized(objWait) {
      
        //
        //アイドル状態になるまで待つ。タイムアウト時間を過ぎた場合は待機を終える。
        //
        while ((lStartTime + (m_lXmlTransmitTimeout * 2)) >= System.currentTimeMillis()
            && m_objProperties.getState() != 2) {

          try {

            // An interrupt is ignored here. The loop condition is checked again, so only the
            // deadline or the state ends the wait.
            objWait.wait(25);
          }
          catch(InterruptedException e) {
            // 何もしない
          }
        }
      }
      
      //
      // 処理途中のデータが有っても強制終了する。
      //
      m_objAsyncThread.stopThread();
      // Called after the wait in every case, so output still in progress is cut off once the
      // deadline passes.
      m_objAsyncThread = null;
    }

    //
    // 出力インスタンスを解放
    //
    if(m_objOutputToPrinter != null) {

      m_objOutputToPrinter.close();
      m_objOutputToPrinter = null;
    }

    // Runs after the output instance is closed and even when every field above was already null,
    // so this method can be called more than once.
    clearWritingData(true);
  }


  /**
   * イメージ関連のインスタンス生成
   *
   * @throws JposException オープンエラー
   */
  protected void initializeImageSetting() throws JposException {

    //
    // イメージヘルパー生成
    //
    m_objImageControlFactory = new ImageControlFactory();

    //
    // ビットマップインスタンス作成
    //
    createSetBitmapInstance();

    //
    // イメージ構造体作成
    //
    createImageDataStruct();
    
    //
    // NVRAM使用時のみNVイメージコントロール取得
    //
    if(m_bXmlUsedNVRAM) {
    	// Fetched only when NVRAM use is enabled. Otherwise the field keeps its current value.
    	m_objNVControl = NVImage.getInstance(m_strLogicalName, m_iXmlNVRAMLevel);
    }

    //
    // イメージコマンド構造体作成
    //
    createImageCommandStruct();
  }


  /**
   * BaseSetBitmapインスタンスの生成
   *
   * @throws JposException BaseSetBitmapのインスタンス生成が失敗
   */
  protected void createSetBitmapInstance () throws JposException {

    // Bitmap instances are made only for slots 0 and 1. Slot 2 never gets one here. An existing
    // instance is kept, so calling this again creates nothing new.
    if(getCapBitmap(0)) {

      if(m_aobjSetBitmap[0] == null) {

        m_aobjSetBitmap[0] = m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
      }
    }

    if(getCapBitmap(1)) {

      if(m_aobjSetBitmap[1] == null) {

        m_aobjSetBitmap[1] = m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
      }
    }
  }


  /**
   * BaseSetBitmapインスタンスを解除する。
   */
  protected void deleteSetBitmapInstance () {

    int iLoopSize = m_aobjSetBitmap.length;

    for(int i = 0; i < iLoopSize; i++) {

       // Clears all slots, including slot 2, which createSetBitmapInstance never fills.
       m_aobjSetBitmap[i] = null;
    }

    if(m_objNVControl != null) {
    	m_objNVControl = null;
    }

  }


  /**
   * イメージ構造体作成
   */
  protected void createImageDataStruct () {

    int iStationIndex = 0;
    int iDpiX = 1;
    int iDpiY = 1;

    if(getCapBitmap(0)) {

      iStationIndex = 0;

      if(m_aobjImageDataStruct[iStationIndex] == null) {
        // An existing structure is reused, but the settings below are applied again every time.
        m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct(getLineWidth(iStationIndex, false));
      }
      m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
      m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
      m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));

      // Only slot 0 follows the two-color setting. Slot 1 is always set to one color.
      if(!m_bXmlTwoColor) {
        // 1色
        m_aobjImageDataStruct[iStationIndex].setColor(new int[] {0});
      }
      else {
        // 2色
        m_aobjImageDataStruct[iStationIndex].setColor(
          new int[] {0, m_rgbXmlCustom1Color});
      }
      // DPI補正倍率：Y/X
      iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
      iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
      // The ratio is Y/X and is set only when the two differ. For example, 180 dpi across and 360
      // dpi down gives 360 / 180 = 2.0.
      if (iDpiX != iDpiY) {
        m_aobjImageDataStruct[iStationIndex].setDPIRatio((float)iDpiY / iDpiX);
      }
    }

    if(getCapBitmap(1)) {

      iStationIndex = 1;

      if(m_aobjImageDataStruct[iStationIndex] == null) {
        m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct(getLineWidth(iStationIndex, false));
      }
      m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
      m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
      m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));

      m_aobjImageDataStruct[iStationIndex].setColor(new int[] {0});
      // DPI補正倍率：Y/X
      iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
      iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
      if (iDpiX != iDpiY) {
        m_aobjImageDataStruct[iStationIndex].setDPIRatio((float)iDpiY / iDpiX);
      }
    }
  }


  /**
   * イメージ構造体を解除する。
   */
  protected void deleteImageDataStruct() {

    int iLoopSize = m_aobjImageDataStruct.length;

    for(int i = 0; i < iLoopSize; i++) {

       m_aobjImageDataStruct[i] = null;
    }
  }


  /**
   * イメージ印刷コマンド構造体作成
   */
  protected abstract void createImageCommandStruct();


  /**
   * イメージ印刷コマンド構造体を解除する。
   */
  protected void deleteImageCommandStruct() {

    // The station index is selected first, so each null below clears the entry for that station.
    m_objImageCommandControl.setStationIndex(0);
    m_objImageCommandControl.setImageCommandInfo(null);
    
    m_objImageCommandControl.setStationIndex(1);
    m_objImageCommandControl.setImageCommandInfo(null);

    // After this the field is null, so it must be assigned again before any further use.
    m_objImageCommandControl = null;
  }


  /**
   *  バーコード機能関連インスタンスの初期化
   *
   * @throws JposException オープンエラー
   */
  protected void initializeBarCodeSetting() throws JposException {

     setBarCodeList();
  }


  /**
   * ステーション別バーコード操作インスタンス、シンボル種別機能情報の設定
   */
  protected abstract void setBarCodeList();


  /**
   *  統計情報機能関連インスタンスの初期化
   */
  protected void initializeStatistics() {

    //
    // 統計情報取得サービス利用
    //
    if ( m_bXmlSupportStats ) {

      // 統計情報構造体設定
      createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
        m_objPrinterInit.getSerialNo(), 
        m_objPrinterInit.getFirmVersion(),
        m_objPortInitStruct.getPortType());

      // 統計情報インスタンス作成
      createStatisticsInstance(m_objPort);

      //
      // オープンで発生したClaimErrorを設定
      //
      countData(1012, m_iClaimErrorCount);
    }

    //
    // オープンで作成したClaimError発生回数を初期化
    //
    m_iClaimErrorCount = 0;
  }


  /**
   *  統計情報関連インスタンスの削除。
   */
  protected void deleteStatistics() {

    // Statistics are saved before the instance is deleted, so counts are written out first.
    saveStatisticsData(true);

    deleteStatisticsInstance();
  }


  /**
   * <b>DeviceEnabledの値を設定します</b><br><br>
   * <p>同じ値を設定した場合は何も処理を行いません。
   * <dl>
   * <dt>trueを設定された場合：
   * <dd>- プリンタを初期化し、プロパティを設定した後、状態変化通知を開始<br>
   * <dt>falseを設定された場合：
   * <dd>- プロパティを設定した後、状態変化通知を停止し、非同期出力スレッドを待機<br>
   * </dl>
   *
   * @param bEnabled 指定値
   *
   * @exception JposException 設定が失敗した場合
   */
  @Override
  public synchronized void setDeviceEnabled(boolean bEnabled) throws JposException {

    checkOpenClaim();

    //前回設定値と今回設定値の比較
    //前回設定と同じ場合は何もしない
    if (bEnabled == m_objProperties.getDeviceEnabled()) {
         return;
    }

    //有効化へ
    if(bEnabled) {

      //プリンタの初期化
      initializeOnEnable();

      //プロパティを設定
      m_objProperties.setDeviceEnabled(bEnabled);

      //プリンタの有効化の処理
      enableDevice();
    }
    //無効化へ
    else {

      //プロパティを設定
      m_objProperties.setDeviceEnabled(bEnabled);

      //プリンタの無効化の処理
      disableDevice();
    }
  }



  /**
   *  setDeviceEnabled(true)の次の動作を行う。
   *
   *  1.初期化の有無確認<br>
   *  2.初期化を行う<br>
   * @throws JposException 初期化エラー
   */
  protected void initializeOnEnable() throws JposException{


    //
    //初期化の有無確認を行う。
    //
    String ver_info = CommonProperties.getUposVersion();

    //設定値が"true"の場合
    if(ver_info.equals("true")) {

      //
      //初期化を行わない
      //
      return;
    }

    //初期化済みの場合は電源確認のみ行う
    if(m_bInitialized) {

       // A printer that is already initialized only has its power checked. Power off raises error
       // 2002.
       checkPrinterPowerOff();
    }
    else {
      //
      //初期化する
      //
      try {

        //同期初期化
        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
        // On success the printer is initialized synchronously. Any JposException falls back to
        // asynchronous initialization with this service as the callback.
        m_objPrinterInit.startInitialization();
        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);

        //同期初期化の完了処理
        completeInitialize();
      }
      catch (JposException ex) {

        //電源確認
        checkPrinterPowerOff();

        //非同期初期化
        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
        m_objPrinterInit.startAsyncInitialization(this);
        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
      }

      //PrinterInitializeListenerの登録
      m_objPrinterInit.addPrinterInitializeListener(this);
    }
  }
  
  
  /**
   * プリンタの電源断を確認
   * 
   * @exception JposException 電源断の場合
   */
  protected void checkPrinterPowerOff() throws JposException {
    
    try {

      //電源確認
      int power_check = m_objPort.getPowerStatus();

      // With USB serial compatibility, status 4 is mapped to 3, so this check never reports power
      // off in that mode.
      if ( m_bUSBSerialCompatible && power_check == 4 ) {
        power_check = 3;
      }

      //電源断の場合は例外発生(エラー番号:2002)
      if(power_check == 4) {

        throw new PrinterStateException(2002, "The power supply of the device is off.");
      }

    }
    catch (CommControlException cce) {
      // A CommControlException is turned into an error only while the device is disabled and the
      // message matches this text exactly. In every other case it is swallowed and the power check
      // passes.
      try {

        //無効状態で、getPowerStatusの応答が不正な場合は例外を発生
        if(!super.getDeviceEnabled() && cce.getMessage().equals("Enpc response was incorrect.")) {
        
          //例外を発生
          throw new PrinterStateException(2002, "The power supply of the device is off.");
        }
      } catch (PrinterStateException ex) {
        throw m_objUPOSExceptionCreator.createJposException(ex, false);
      }
    }
    catch (PrinterStateException ex) {
      throw m_objUPOSExceptionCreator.createJposException(ex, false);
    }
  }


  /**
   * PowerNotify、CartridgeNotify等に応じたイベント種別を返す。
   *
   * @return イベント種別値
   */
  protected int notifyEventType () {

    //
    // 共通に使用する通知種別
    //
    int iNotifyType = 152;
    // The base value 152 is 0x98. Each enabled option ORs in one more bit. For example, with
    // PowerNotify and CartridgeNotify both 1 and none of the other conditions true, the result is
    // 152 | 1 | 2 = 155.
    int iCartridgeNotify = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();

    //
    // PowerNotifyが有効の場合に通知種別に加える。
    //
    if(1 == m_objProperties.getPowerNotify()) {
      iNotifyType |= 1;
    }

    //
    // CartridgeNotifyが有効の場合に通知種別に加える。
    //
    if (iCartridgeNotify == 1) {
      iNotifyType |= 2;
    }

    //
    // プリンタの機能情報に応じて通知種別に加える。
    //
    if(((m_objPrinterInit.getOtherFunction() & 0x2000000) == 33554432)) {

      iNotifyType |= 4;
    }

    // Added only when station 1 is present.
    if (getCapPresent(1)) {
      iNotifyType |= 0x20;
    }

    if((m_objPrinterInit.getOtherFunction() & 0x40) == 64) {

      iNotifyType |= 0x40;
    }

    if((m_objPrinterInit.getOtherFunction() & 0x100) == 256) {

      iNotifyType |= 0x100;
    }

    return iNotifyType;
  }


  /**
   * 状態変化通知開始<br>
   * <br>
   * - 状態変動イベント通知の開始(フラグ)の設定<br>
   * - 状態変動イベント通知の実処理を行う。<br>
   */
  protected void deviceStatusUpdate () {

    int iNotifyType = notifyEventType();


    // 開始
    try {
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
       // A rejected registration is only traced. The FlagWhenIdle event and the status
       // notification below still run.
       m_objConfirmState.addStateListener(this, iNotifyType, true);
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    }
    catch (IllegalParameterException ex) {
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    }
    //FlagWhenIdleイベント通知
    fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());

    //通知
    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
    m_objConfirmState.notifyStatusUpdate(this);
    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
  }


  /**
   * 状態変化通知停止<br>
   * <br>
   * - 状態変動イベント通知の停止(フラグ)の設定<br>
   *
   */
  protected void resetDeviceStatusUpdate() {

    // 停止
    try {
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
      m_objConfirmState.removeStateListener(this);
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    }
    catch (IllegalParameterException ex) {
      TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    }
    // Set even when removeStateListener threw.
    m_objProperties.setPowerState(2000);
  }


  /**
   * setDeviceEnabled()内での電源監視開始。<br>
   *  - 状態変動イベント通知の開始(フラグ)の設定<br>
   *  - 状態変動イベント通知の実処理を行う。<br>
   *  - 非同期出力スレッド処理再開
   * @throws JposException 電源状態開始エラー
   */
  protected void enableDevice () throws JposException {

    // Status notification is started before the output thread resumes, so state listeners are in
    // place before queued output reaches the printer.
    deviceStatusUpdate();

    //スレッドの再開
    m_objAsyncThread.resumeThread();
  }


  /**
   * setDeviceEnabled()内での電源監視停止。<br>
   *   - 非同期出力スレッド処理を中止
   *
   * @throws JposException 処理中止失敗
   */
  protected void disableDevice () throws JposException {

    // Listeners are removed and the power state is reset before the thread is suspended, so no
    // state events arrive during the drain below.
    resetDeviceStatusUpdate();

    //スレッドの待機
    m_objAsyncThread.suspendThread();

    //非同期出力待ち
    Object objWait = new Object();
    long   lStartTime = System.currentTimeMillis();

    synchronized(objWait) {

      while (((lStartTime + (m_lXmlTransmitTimeout * 2)) >= System.currentTimeMillis())) {

        // This loop reads m_objDataQueue and m_objAsyncThread without null checks, so both must
        // exist when a device is disabled.
        TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);

        // The wait ends once the thread has really suspended or the queue reports no asynchronous
        // work. It is bounded by twice the transmit timeout, like the teardown wait.
        if(m_objAsyncThread.isSuspend() || (!m_objDataQueue.isAsyncProcessing())) {

          TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
          break;
        }
        else {

          TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
        }

        try {

          objWait.wait(25);
        }
        catch(InterruptedException e) {
          // 何もしない
          continue;
        }
      }
    }

    //エラーレスポンス待ちを終了させる
    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
    synchronized(m_objWaitErrorResponse) {

      // A value of 11 wakes a thread blocked on the error-response monitor, so it does not wait
      // forever after the device is disabled. clearOutput uses 12 for the same wake-up.
      m_iErrorResponse = 11;
      m_objWaitErrorResponse.notify();
    }
    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
  }


  /**
   *  デバイスからのステータスを取得する前処理<br>
   *   <br>
   *   - 選択ステーションの状態チェック<br>
   *
   * @throws JposException 状態エラー
   */
  @Override
  protected void doCheckHealthInternal() throws JposException {

    int iStationIndex = m_objDeviceSetting.getStation();

    //オフラインコマンドを実行した後の場合、オフラインコマンド実行時のステーション
    //を使用する。
    if(m_bOfflineCommandExecute) {

      // After an offline command, health is checked on the station that was last selected, not on
      // the configured one. With no selection recorded (-1), station 0 is used.
      iStationIndex = m_iLastSelectStation;

      //ステーション未選択の場合は代替値として0を使う
      if(iStationIndex == -1) {

        iStationIndex = 0;
      }
  }

    try {
      m_objConfirmState.confirmCondition(iStationIndex);
    }
    catch (IllegalParameterException ex) {

      //例外の種類
      throw new JposException(-1, 0, ex.getMessage(), ex);
    }
    catch (PrinterStateException ex) {

      throw m_objUPOSExceptionCreator.createJposException(ex, false);
    }
  }


  /**
   *  HCheck時に必要なチェック
   *
   * @throws JposException 初期化されていない場合
   */
  @Override
  protected void checkExtendInteractive() throws JposException {


    try {

    //m_strUPOSSpecが"false"の場合は初期化状態確認を行う。
    if(m_strUPOSSpec.equals("false")) {

      //初期化されているか否かの確認を行う
      checkInitialized();
    }
    }
    catch (JposException ex) {

      // そのまま返す
      throw ex;
    }
  }


  /**
   *  外部HC
   *
   * @throws JposException 印刷エラー
   */
  @Override
  protected void doCheckHealthExternal() throws JposException {

    StringBuffer strBuf = new StringBuffer();

    strBuf.append("External HCheck !!\n");
    strBuf.append("EPSON UPOS ADK");
    strBuf.append("\n");
    strBuf.append("ServiceVersion = ");
    strBuf.append(Integer.toString(m_iDeviceServiceVersion));
    strBuf.append("\n");
    strBuf.append("DeviceName = ");
    strBuf.append(m_strPhysicalDeviceName);
    strBuf.append("\n");


    //
    // ステーション情報が選択されていなければ初期値に置き換える
    //
    if(m_iLastSelectStation == -1) {

      resetDefaultStation();
    }

    //
    // 印刷
    //
    executeNormalPrint(m_iLastSelectStation, strBuf.toString());
  }


  /**
   *  対話型HC
   *
   * @throws JposException 印刷エラー
   */
  @Override
  protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException {

    StringBuffer strBuf = new StringBuffer();
    strBuf.append("Interactive HCheck !!\n");
    strBuf.append("EPSON UPOS ADK");
    strBuf.append("\n");
    strBuf.append("ServiceVersion = ");
    strBuf.append(Integer.toString(m_iDeviceServiceVersion));
    strBuf.append("\n");
    strBuf.append("DeviceName = ");
    strBuf.append(m_strPhysicalDeviceName);
    strBuf.append("\n");

    //
    // ステーション情報が選択されていなければ初期値に置き換える
    //
    if(m_iLastSelectStation == -1) {
      resetDefaultStation();
    }

    //
    // 印刷
    //
    executeNormalPrint(m_iLastSelectStation, strBuf.toString());

  }


  /**
   * <b>出力エラー情報をクリアします</b><br>
   * 出力中の場合は出力を停止(成功保障なし)<br><br>
   * <p>Open・Claimされていなければ例外を返します。
   * <p>他のプロセスが非同期出力中の場合は、E_BUSYの例外をスローします。
   *
   * @exception JposException 上記の場合に発生
   */
  public synchronized void clearOutput() throws JposException {

    checkOpenClaim();

    // 非同期出力処理？
    if(m_objConfirmState.getEJAsyncOutputStatus()) {

      // Error code 113 is thrown while asynchronous EJ output is active. Nothing has been cleared
      // at that point.
      throw new JposException(113, 0, "Printer is being used by another process.");
    }

    //
    // 非同期スレッドのイベントを削除
    //
    clearOutputEvents();

    if(m_objDataQueue != null) {

       // 未出力のデータを消去
      TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
       m_objDataQueue.clearData();
      TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
    }

    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
    synchronized(m_objWaitErrorResponse) {

      //エラー停止しているスレッドを解除
      m_iErrorResponse = 12;
      m_objWaitErrorResponse.notify();
    }
    TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);

    // 保持しているデータをクリア
    clearBufferingData();

    // レスポンスコマンド作成フラグの初期化
    m_bCreateResponseCommand = false;

    // 印刷しているデータが無ければ
    if (m_objDataQueue != null && m_objDataQueue.isEmpty()) {

      // プロパティを変更
      TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
      synchronized(m_objProperties) {

        m_objProperties.setState(2);
      }
      TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);

      // 非同期出力制御フラグをクリア
      if(m_objConfirmState != null) {

        m_objConfirmState.setAsyncOutput(false);
      }
    } else if ( m_objDataQueue != null ) {

      // プロパティを変更
      TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
      synchronized(m_objProperties) {

        m_objProperties.setState(3);
      }
      TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
    }

    // プロパティを変更
    ((PrinterCommonProperties) m_objProperties).setErrorLevel(1);
    ((PrinterCommonProperties) m_objProperties).setErrorString("");

    // プリンタロックを全解除
    clearAllPrinterLocks ();
  }


  /**
   *  保持しているデータをクリア。
   */
  protected void clearBufferingData () {

    int i = 0, iCount = 0;

    iCount = m_aobjRotatePrint.length;

    for(i = 0; i < iCount; i++) {

      if(m_aobjRotatePrint[i] != null) {

         // Pending rotate data is flushed before the instance is dropped. The next rotate request
         // needs a new instance.
         m_aobjRotatePrint[i].flushRotateData();
         m_aobjRotatePrint[i] = null;
      }

      // The rotation mode is reset to 1 for every station that has settings, even stations without
      // a rotate instance.
      if (m_objPrinterSetting.getStationSettingObject(i) != null) {
        m_objPrinterSetting.getStationSettingObject(i).setRotationMode(
          1);
      }
    }

    iCount = m_aobjTransactionPrint.length;

    for(i = 0; i < iCount; i++) {

      if(m_aobjTransactionPrint[i] != null) {

         m_aobjTransactionPrint[i].flushData();
         m_aobjTransactionPrint[i] = null;
      }
    }

    iCount = m_aobjPageMode.length;

    for(i = 0; i < iCount; i++) {

      if(m_aobjPageMode[i] != null) {

         m_aobjPageMode[i].deleteInstance();
         m_aobjPageMode[i] = null;
      }
    }
  }


  /**
   * ステーションインデックスの取得<br>
   * <br>
   * - ステーションのチェック<br>
   *
   * @param  iStation ステーション種別
   * @return int ステーションインデックス
   * @throws JposException パラメータエラー
   */
  protected int getStationIndex(int iStation) throws JposException {

    int iStationIndex = 0;

    // Maps station values to array slots: 1 to 2, 2 to 0, 4 to 1. Combined flags such as 3 or 6
    // fall to the error branch.
    switch (iStation) {

      case 1: // ジャーナル
      {
        iStationIndex = 2;
        break;
      }
      case 2: { // レシート
        iStationIndex = 0;
        break;
      }
      case 4:  // スリップ
      {
        iStationIndex = 1;
        break;
      }

      // 存在しないステーション
      default: {

        // Error code 106 with extended code 1004.
        throw new JposException(106,
                                1004,
                                "\"station\" parameter is illegal.");
      }
    }

    // Runs only after the mapping succeeds, with the array index and not the station value.
    confirmStation(iStationIndex);

    return iStationIndex;
  }


}
