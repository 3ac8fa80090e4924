package jp.co.calvanor.upos.core.v1_14_0001.ej;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.ej.cmd.CommandQueue;
import jp.co.calvanor.upos.core.v1_14_0001.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001.ej.state.EJState;

//-----------------------------------------------------------------------------
/**
 * EJProperties クラス
 * プロパティクラスです。
 *
 */
//-----------------------------------------------------------------------------
public class EJProperties extends CommonProperties {
//=============================================================================
// メンバ
//=============================================================================
	//---------------------------------------------------------------------
	// Properties
	//---------------------------------------------------------------------
	protected boolean m_bAsyncMode;
	protected boolean m_bCapAddMarker;
	protected boolean m_bCapErasableMedium;
	protected boolean m_bCapInitializeMedium;
	protected boolean m_bCapMediumIsAvailable;
	protected boolean m_bCapPrintContent;
	protected boolean m_bCapPrintContentFile;
	protected boolean m_bCapRetrieveCurrentMarker;
	protected boolean m_bCapRetrieveMarker;
	protected boolean m_bCapRetrieveMarkerByDateTime;
	protected boolean m_bCapRetrieveMarkersDateTime;
	/**
	 * This field is an int despite its prefix. reset sets it to 1.
	 */
	protected int     m_bCapStation;
	protected boolean m_bCapStorageEnabled;
	protected boolean m_bCapSuspendPrintContent;
	protected boolean m_bCapSuspendQueryContent;
	protected boolean m_bCapWaterMark;
	protected boolean m_bFlagWhenIdle;
	protected String  m_strMediumID;
	protected boolean m_bMediumIsAvailable;
	protected float   m_dMediumSize;
	protected int     m_iStation;
	protected boolean m_bWaterMark;

	/**
	 * Created once by the service constructor or by initInstance. setCommandQueue,
	 * setPrinterLockObject, getState and the StorageEnabled accessors all dereference it. After
	 * the no-arg constructor, initInstance must run before any of them.
	 */
	protected EJState m_EJState;

	/**
	 * getMediumFreeSpace, getMediumID and getMediumSize go through this object's disk info, so it
	 * must be set before they are called.
	 */
	protected CommonEJService m_ServiceObject;

	//---------------------------------------------------------------------
	// セルフテストモード
	//---------------------------------------------------------------------
	protected boolean m_bSuspended;

	//---------------------------------------------------------------------
	// CommandQueue
	//---------------------------------------------------------------------
	protected CommandQueue m_CommandQueue;

	//---------------------------------------------------------------------
	// 内部状態
	//---------------------------------------------------------------------
	protected int m_iState;     // 本オブジェクト内部管理ステータス

	// Medium Software Directory
	protected String m_strMediumDirectory;
	protected String m_strDeviceName;
	protected String m_strLogicalName;

//=============================================================================
// コンストラクタ
//=============================================================================
	//-------------------------------------------------------------------------
	//    説明	構築
	//
	//    引数	なし
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public EJProperties(){}

	//-------------------------------------------------------------------------
	//    説明	構築
	//
	//    引数	service        サービスオブジェクト
	//        	strMediumDirectory    ボリューム
	//        	strDeviceName     デバイス名
	//        	strLogicalName    論理デバイス名
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public EJProperties(CommonEJService service,
                        String strMediumDirectory,
                        String strDeviceName,
                        String strLogicalName){

		m_ServiceObject = service;
		m_strMediumDirectory = strMediumDirectory;
		m_strDeviceName = strDeviceName;
		m_strLogicalName = strLogicalName;

		// An EJState is built only if none exists yet, and it is handed this object.
		if (m_EJState == null) {
			m_EJState = new EJState(m_ServiceObject, this);
		}
	}

//=============================================================================
// メソッド
//=============================================================================
	//-------------------------------------------------------------------------
	//    説明	インスタンスへの初期設定を行います。
	//
	//    引数	service         サービスオブジェクト
	//        	strMediumDirectory    ボリューム
	//        	strDeviceName     デバイス名
	//        	strLogicalName    論理デバイス名
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void initInstance(CommonEJService service,
                             String strMediumDirectory,
                             String strDeviceName,
                             String strLogicalName) {
		m_ServiceObject = service;
		m_strMediumDirectory = strMediumDirectory;
		m_strDeviceName = strDeviceName;
		m_strLogicalName = strLogicalName;
		// A repeated call keeps the existing EJState, so the queue, lock and state already set on
		// it survive. The new service is stored here but is not passed to that EJState.
		if (m_EJState == null) {
			m_EJState = new EJState(m_ServiceObject, this);
		}
	}

	//-------------------------------------------------------------------------
	//    説明	EJState のメンバを設定します。
	//
	//    引数	commandqueue   コマンドキュー
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCommandQueue(CommandQueue commandqueue) {
		m_CommandQueue = commandqueue;
        // Both this object and EJState hold the queue, and they are kept in step here. Calling
        // this before an EJState exists throws NullPointerException.
        m_EJState.setCommandQueue(m_CommandQueue);
	}

	//-------------------------------------------------------------------------
	//    説明	プリンタロックオブジェクトを設定します。
	//
	//    引数	printerlock         プリンタロックオブジェクト
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setPrinterLockObject(PrinterLock printerlock){
        // Only EJState keeps the lock; this class holds no reference to it.
        m_EJState.setPrinterLock(printerlock);
	}

	//-------------------------------------------------------------------------
	//    説明	プロパティのステータスを返します。
	//
	//    引数	なし
	//
	//    戻り値	m_iState           ステータス
	//-------------------------------------------------------------------------
	public int getState(){
		// State codes: 4 for error, 2 for idle, 3 for busy. Error is checked first, so it wins
		// over idle.
		boolean bError  = false;

        try{
            boolean bIdle = m_EJState.getIsIdle();
            bError = m_EJState.getIsError();

            if (bError) {	// エラーなら
            	m_iState = 4;
            }
            else if(bIdle) {	// アイドルなら
            	m_iState = 2;
            }
            else if (!bIdle && m_iState != 4) {	// ビジーなら
            	m_iState = 3;
            }

        }catch(EJException ex){
               // Thru.
		}

    	// The superclass copy is refreshed on every query so both copies agree.
    	super.setState(m_iState);

    	return(m_iState);
	}

	//-------------------------------------------------------------------------
	//    説明	デバイスの現在の状態を設定します。
	//
	//    引数	ステータス
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setState(int iState){
		// Both copies are written so that getState starts from the value set here.
		super.setState(iState);
		m_iState = iState;
	}

	//-------------------------------------------------------------------------
	//    説明	デバイスの有効/無効を設定します。
	//
	//    引数	bDeviceEnabled  true:デバイス有効  false:デバイス無効
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setDeviceEnabled( boolean bDeviceEnabled ) {
		super.setDeviceEnabled(bDeviceEnabled);

		// Disabling the device also turns storage off. Enabling leaves StorageEnabled unchanged.
		if(!bDeviceEnabled){
			setStorageEnabled(false);
		}
	}

	//-------------------------------------------------------------------------
	//    説明	EJState を参照します。
	//
	//    引数	なし
	//
	//    戻り値	EJState
	//-------------------------------------------------------------------------
	public EJState getStateStruct() {
		return m_EJState;
	}

	//-------------------------------------------------------------------------
	//    説明	プロパティ、内部管理用変数の初期化を行います。
	//
	//    引数	なし
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void reset() {
		// The superclass is reset first, then every capability and property here returns to its
		// default.
		super.reset();

		m_bAsyncMode                     = false;
		m_bCapAddMarker                  = false;
		m_bCapErasableMedium             = false;
		m_bCapInitializeMedium           = false;
		m_bCapMediumIsAvailable          = false;
		m_bCapPrintContent               = false;
		m_bCapPrintContentFile           = false;
		m_bCapRetrieveCurrentMarker      = false;
		m_bCapRetrieveMarker             = false;
		m_bCapRetrieveMarkerByDateTime   = false;
		m_bCapRetrieveMarkersDateTime    = false;
		// Both station values default to 1, and every capability flag defaults to false.
		m_bCapStation                    = 1;
		m_bCapStorageEnabled             = false;
		m_bCapSuspendPrintContent        = false;
		m_bCapSuspendQueryContent        = false;
		m_bCapWaterMark                  = false;
		m_bFlagWhenIdle                  = false;
		m_strMediumID                    = "";
		m_bMediumIsAvailable             = false;
		m_dMediumSize                    = 0;
		m_iStation                       = 1;
		m_bWaterMark                     = false;

    	// Data events are always left disabled after a reset.
    	super.setDataEventEnabled(false);

		// The null check lets reset run before initInstance has created the EJState.
		if (m_EJState != null) {
			m_EJState.reset();
		}
	}

	//=============================================================================
	//	Property Member
	//=============================================================================
	//-------------------------------------------------------------------------
	//    説明	非同期モードのフラグを設定します。
	//
	//    引数	bvalue  true:非同期モード有効  false：非同期モード無効
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setAsyncMode(boolean bvalue) {
		m_bAsyncMode = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	非同期モードのフラグを返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bAsyncMode    true:非同期モード有効  false：非同期モード無効
	//-------------------------------------------------------------------------
	public boolean getAsyncMode() {
		return m_bAsyncMode;
	}

	//-------------------------------------------------------------------------
	//    説明	AddMarker メソッドのサポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapAddMarker(boolean bvalue) {
		m_bCapAddMarker = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	AddMarker メソッドのサポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapAddMarker    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapAddMarker() {
		return m_bCapAddMarker;
	}

	//-------------------------------------------------------------------------
	//    説明	２つ以上のジャーナル収録内容を保持可能かを設定します。
	//
	//    引数	bvalue  true:保持可能  false：保持可能数は１つ。
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapErasableMedium(boolean bvalue) {
		m_bCapErasableMedium = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	２つ以上のジャーナル収録内容を保持可能かを返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapErasableMedium    true:保持可能  false：保持可能数は１つ。
	//-------------------------------------------------------------------------
	public boolean getCapErasableMedium() {
		return m_bCapErasableMedium;
	}

	//-------------------------------------------------------------------------
	//    説明	デバイスがInitializeMediumメソッドを実行可能かを設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapInitializeMedium(boolean bvalue) {
		m_bCapInitializeMedium = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	デバイスがInitializeMediumメソッドを実行可能かを返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapInitializeMedium    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapInitializeMedium() {
		return m_bCapInitializeMedium;
	}

	//-------------------------------------------------------------------------
	//    説明	MediumIDとMediumSizeのサポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapMediumIsAvailable(boolean bvalue) {
		m_bCapMediumIsAvailable = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	MediumIDとMediumSizeのサポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapMediumIsAvailable    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapMediumIsAvailable() {
		return m_bCapMediumIsAvailable;
	}

	//-------------------------------------------------------------------------
	//    説明	PrintContentメソッドのサポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapPrintContent(boolean bvalue) {
		m_bCapPrintContent = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	PrintContentメソッドのサポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapPrintContent    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapPrintContent() {
		return m_bCapPrintContent;
	}

	//-------------------------------------------------------------------------
	//    説明	PrintContentFileメソッドとPrintContentWindowメソッドのサポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapPrintContentFile(boolean bvalue) {
		m_bCapPrintContentFile = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	PrintContentFileメソッドとPrintContentWindowメソッドのサポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapPrintContentFile    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapPrintContentFile() {
		return m_bCapPrintContentFile;
	}

	//-------------------------------------------------------------------------
	//    説明	CurrentMarkerプロパティのサポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapRetrieveCurrentMarker(boolean bvalue) {
		m_bCapRetrieveCurrentMarker = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	CurrentMarkerプロパティのサポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapRetrieveCurrentMarker    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapRetrieveCurrentMarker() {
		return m_bCapRetrieveCurrentMarker;
	}

	//-------------------------------------------------------------------------
	//    説明	RetrieveMarkerメソッドのサポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapRetrieveMarker(boolean bvalue) {
		m_bCapRetrieveMarker = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	RetrieveMarkerメソッドのサポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapRetrieveMarker    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapRetrieveMarker() {
		return m_bCapRetrieveMarker;
	}

	//-------------------------------------------------------------------------
	//    説明	RetrieveMarkerByDateTimeメソッドのサポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapRetrieveMarkerByDateTime(boolean bvalue) {
		m_bCapRetrieveMarkerByDateTime = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	RetrieveMarkerByDateTimeメソッドのサポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapRetrieveMarkerByDateTime    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapRetrieveMarkerByDateTime() {
		return m_bCapRetrieveMarkerByDateTime;
	}

	//-------------------------------------------------------------------------
	//    説明	MarkerDateTimeBeginプロパティとMarkerDateTimeEndプロパティの
	//    	サポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapRetrieveMarkerDateTime(boolean bvalue) {
		// This setter writes the same field that getCapRetrieveMarkerDateTime reads.
		m_bCapRetrieveMarkersDateTime = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	CapStationプロパティの値を設定します。
	//
	//    引数	station    CapStationプロパティの値
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapStation(int station){
		m_bCapStation = station;
	}

	//-------------------------------------------------------------------------
	//    説明	CapStationプロパティの値を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapStation    CapStationプロパティの値
	//-------------------------------------------------------------------------
	public int getCapStation(){
		return m_bCapStation;
	}

	//-------------------------------------------------------------------------
	//    説明	MarkerDateTimeBeginプロパティとMarkerDateTimeEndプロパティの
	//    	サポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapRetrieveMarkersDateTime    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapRetrieveMarkerDateTime() {
		return m_bCapRetrieveMarkersDateTime;
	}


	//-------------------------------------------------------------------------
	//    説明	StorageEnabledプロパティのサポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapStorageEnabled(boolean bvalue) {
		m_bCapStorageEnabled = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	StorageEnabledプロパティのサポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapStorageEnabled    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapStorageEnabled() {
		return m_bCapStorageEnabled;
	}

	//-------------------------------------------------------------------------
	//    説明	SuspendPrintContentメソッドのサポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapSuspendPrintContent(boolean bvalue) {
		m_bCapSuspendPrintContent = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	SuspendPrintContentメソッドのサポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapSuspendPrintContent    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapSuspendPrintContent() {
		return m_bCapSuspendPrintContent;
	}

	//-------------------------------------------------------------------------
	//    説明	RequestContentQueryメソッドのサポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapSuspendQueryContent(boolean bvalue) {
		m_bCapSuspendQueryContent = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	RequestContentQueryメソッドのサポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapSuspendQueryContent    true:サポート
	//   	    	false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapSuspendQueryContent() {
		return m_bCapSuspendQueryContent;
	}

	//-------------------------------------------------------------------------
	//    説明	透かし機能のサポートの可否を設定します。
	//
	//    引数	bvalue  true:サポート  false：未サポート
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setCapWaterMark(boolean bvalue) {
		m_bCapWaterMark = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	透かし機能のサポートの可否を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bCapWaterMark    true:サポート  false：未サポート
	//-------------------------------------------------------------------------
	public boolean getCapWaterMark() {
		return m_bCapWaterMark;
	}

	//-------------------------------------------------------------------------
	//    説明	印刷時に保持する cflag を設定します。
	//
	//    引数	bvalue  true:保持cflag  false：保持しないcflag
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setFlagWhenIdle(boolean bvalue) {
		m_bFlagWhenIdle = bvalue;
	}

	//-------------------------------------------------------------------------
	//    説明	印刷時に保持する cflagを返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bFlagWhenIdle    true:保持cflag  false：保持しないcflag
	//-------------------------------------------------------------------------
	public boolean getFlagWhenIdle() {
		return m_bFlagWhenIdle;
	}

	//-------------------------------------------------------------------------
	//    説明	現在のデバイス内の空き容量を返します。
	//
	//    引数	なし
	//
	//    戻り値	デバイス内の空き容量
	//-------------------------------------------------------------------------
	public long getMediumFreeSpace() {
		// Read from the service's disk info on every call, not cached.
		return m_ServiceObject.getDiskInfo().getMediumFreeSpace();
	}

	//-------------------------------------------------------------------------
	//    説明	現在のメディアの ID (ドライブ名) を返します。
	//
	//    引数	なし
	//
	//    戻り値	メディアの ID
	//-------------------------------------------------------------------------
	public String getMediumID(){
		// The ID is the drive letter from the service's disk info, read on each call.
		return m_ServiceObject.getDiskInfo().getDriveLetter();
	}

	//-------------------------------------------------------------------------
	//    説明	現在のジャーナル収録にもちいられているメディアで保持可能なサイズを返します。
	//
	//    引数	なし
	//
	//    戻り値	保持可能なサイズ
	//-------------------------------------------------------------------------
	public long getMediumSize() {
		// Read from the service's disk info on every call.
		return m_ServiceObject.getDiskInfo().getMediumSize();
	}

	//-------------------------------------------------------------------------
	//    説明	Stationプロパティの値を設定します。
	//
	//    引数	ivalue    Stationプロパティーの値
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setStation(int ivalue) {
		m_iStation = ivalue;
	}

	//-------------------------------------------------------------------------
	//    説明	Stationプロパティの値を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_iStation    Stationプロパティーの値
	//-------------------------------------------------------------------------
	public int getStation() {
		return m_iStation;
	}

	//-------------------------------------------------------------------------
	//    説明	現在の印刷(書き込み)中の対象ジャーナルを設定します。
	//
	//    引数	bvalue    true:印刷中（書き込み中) false：未印刷（未書き込み）
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void setStorageEnabled(boolean bvalue) {
		// StorageEnabled lives in EJState, so EJState.reset and setDeviceEnabled(false) both
		// affect it.
		m_EJState.setIsStorageEnabled(bvalue);
	}

	//-------------------------------------------------------------------------
	//    説明	現在の印刷(書き込み)中の対象ジャーナルを返します。
	//
	//    引数	なし
	//
	//    戻り値	StorageEnabled     true:印刷中（書き込み中)
	//        	                 false：未印刷（未書き込み）
	//-------------------------------------------------------------------------
	public boolean getStorageEnabled() {
		return m_EJState.getIsStorageEnabled();
	}

	//-------------------------------------------------------------------------
	//    説明	自己診断モード
	//
	//    引数	なし
	//
	//    戻り値	m_bSuspended     自己診断モード
	//-------------------------------------------------------------------------
    public boolean getSuspended(){
    	 // reset does not touch this flag, so the self-test mode survives a reset.
    	 return(m_bSuspended);
    }

    //-------------------------------------------------------------------------
	//    説明	自己診断モードを設定します。
	//
	//    引数	value    自己診断モード
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
    public void setSuspended(boolean value){
    	m_bSuspended = value;
    }

    //-------------------------------------------------------------------------
	//    説明	透かし機能の有効無効を設定します。
	//
	//    引数	bvalue     true:有効  false：無効
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
    public void setWaterMark(boolean bvalue) {
        // The flag is only stored here, and reset sets it back to false.
        m_bWaterMark = bvalue;
    }

    //-------------------------------------------------------------------------
	//    説明	透かし機能の有効無効を返します。
	//
	//    引数	なし
	//
	//    戻り値	m_bWaterMark     true:有効  false：無効
	//-------------------------------------------------------------------------
    public boolean getWaterMark() {
        return m_bWaterMark;
    }


}
