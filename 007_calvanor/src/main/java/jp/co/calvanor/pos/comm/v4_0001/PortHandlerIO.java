/*
 * Wraps a native port object so that a POS device port can be opened, read, written, cleared,
 * reset and controlled through the common port interface. init must run first: it copies every
 * setting from a PortHandlerInitStruct into the native object and passes it the install path.
 * portOpen stores the native handle in m_JNIHandle, waits for a power status, sets flow control
 * and discards pending input. Every later call checks the open state, passes m_JNIHandle to the
 * native method and turns a nonzero return code into a CommControlException through
 * throwJNIErrorException.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.uposcommon.ntv.pcs.V1.PortAccess;
import jp.co.calvanor.uposcommon.util.JposEnv;
import jp.co.calvanor.pos.comm.CommControlException;

// ネイティブコールをラップするポートI/O
public class PortHandlerIO extends CommonPortIO implements BasePortUSBSerialCompatible, BasePortIOForPH
{

	/**
	 * Native object shared by every method; init fills its public setting fields before any native
	 * call uses them.
	 */
	protected PortAccess port = new PortAccess();

	/**
	 * Power codes returned by checkPowerStatus; raw port states 0 to 3 keep their values.
	 */
	protected static final int JNI_PORT_POWER_UNKNOWN = -1;
	protected static final int JNI_PORT_POWER_ONLINE = 0;
	protected static final int JNI_PORT_POWER_DSR_OFFLINE = 1;
	protected static final int JNI_PORT_POWER_CTS_OFFLINE = 2;
	protected static final int JNI_PORT_POWER_OFFLINE = 3;
	/**
	 * checkPowerStatus maps a raw value of 4 to UNKNOWN, so this code is produced only inside
	 * portOpen, when the power wait times out.
	 */
	protected static final int JNI_PORT_POWER_POWEROFF = 4;

	// エラーステータス
	protected static final int PHJNI_SUCCESS					=  0;	//!< エラーなし
	protected static final int PHJNI_INVALID_HANDLE				= -1;	//!< ハンドルが無効
	protected static final int PHJNI_INVALID_CONFIGURATION		= -2;	//!< 設定が無効
	protected static final int PHJNI_INVALID_PARAMETER			= -3;	//!< パラメータが無効
	protected static final int PHJNI_NOT_SUPPORTED				= -4;	//!< サポートされていない操作
	protected static final int PHJNI_UNEXPECTED_WIN32_ERROR		= -5;	//!< Win32エラー
	protected static final int PHJNI_ALLOCATION_ERROR			= -6;	//!< メモリ確保エラー
	protected static final int PHJNI_INSUFFICIENT_MEMORY		= -7;	//!< 不足メモリ
	protected static final int PHJNI_NO_DATA					= -8;	//!< データが見つからない
	protected static final int PHJNI_LOCK_REQUIRED				= -9;	//!< ロック中にアクセス
	protected static final int PHJNI_NO_CONNECTION				= -10;	//!< コネクションがない
	protected static final int PHJNI_TIMEOUT					= -11;	//!< タイムアウト
	protected static final int PHJNI_PENDING					= -12;	//!< 処理継続中
	protected static final int PHJNI_PERMISSION_ERROR			= -13;	//!< アクセス権限がない
	protected static final int PHJNI_NOT_EPSON					= -14;	//!< EPSONプリンタ以外のUSBデバイス
	protected static final int PHJNI_PORT_OPEN_FAILURE 			= -15;	//!< ポートオープン失敗
	protected static final int PHJNI_PORT_IO_ERROR	 			= -16;	//!< ポートI/Oエラー
	/**
	 * portOpen tests for this code itself before the general mapping, so an open refused for
	 * power-off gives PORT_ERROR_BADPORT.
	 */
	protected static final int PHJNI_PORT_POWER_OFF	 			= -17;	//!< ポート電源OFF
	protected static final int PHJNI_PORT_BUSY		 			= -18;	//!< ポートビジー(RS232C)
	protected static final int PHJNI_ILLEGAL_ERROR   			= -100;	//!< ILLEGALエラー

	// 内部状態
	protected String m_PortHandlerPortName = null;
	protected String m_strRemoteServiceURL = null;
	/**
	 * Default device type; init replaces it either from the init struct or from the pipe name
	 * prefix.
	 */
	protected int m_nDeviceType = 1;
	/**
	 * Zero until portOpen stores the handle from the native Open; every native call after that
	 * passes it.
	 */
	protected long m_JNIHandle = 0L;
	protected int m_iFlowType = 1;						// ポートフロータイプ
	/**
	 * Set in portOpen from getCapPowerStatus and not refreshed later.
	 */
	protected int m_iCapPowerStatus = 0;				// ポートのCAP電源ステータス
	/**
	 * Set by setUSBSerialMode; when true, portOpen turns a power-off result into plain offline.
	 */
	protected boolean m_bUSBSerialCompatible = false;
	protected boolean m_bInitSuspend = false;			// 初期セット時の取得中断フラグ
	protected int m_iPortType = 0;

	/**
	 * Can run only once, because a second call fails on m_bInitialize; that flag is set only at
	 * the end, so a failure part way leaves the object uninitialized.
	 */
	@Override
	public void init(PortInitStruct pis) throws CommControlException
	{
		int jniRet = 0;

		// 初期化チェック
		if(true == m_bInitialize)
		{
	        throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
		}

		// PH用の引数かどうか
		if(!(pis instanceof PortHandlerInitStruct))
		{
	        throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// 共通項目の初期化
		initializeCommonSettings(pis);

		// PH特殊項目の初期化
		PortHandlerInitStruct phis = (PortHandlerInitStruct)pis;

		// PH論理ポート名をセット
		String strTmp = phis.getLogicalPortName();
		// A name without the pipe prefix is used as given, and the device type comes from the
		// struct; with the prefix, the device type follows from the name itself.
		if(false == strTmp.startsWith("pipe://"))
		{
			m_PortHandlerPortName = strTmp;
			m_nDeviceType = phis.getDeviceType();
		}
		else
		{
			m_PortHandlerPortName = strTmp.substring(10);
			if(strTmp.startsWith("pipe://TM"))
			{
				m_nDeviceType = 1;
			}
			else
			{
				// TM以外はESとして扱う
				m_nDeviceType = 2;
			}

		}

		// リモートサービスURL
		m_strRemoteServiceURL = phis.getRemoteServiceURL();

		// ポート種別
		m_iPortType = phis.getPortType();

		// PH独自項目の設定
		port.m_strPortName			= phis.getPortName();
		port.m_iUseGetCount			= phis.getUseGetCount();
		port.m_nPortNameType		= phis.getPortNameType();
		port.m_iMonitorInterval		= phis.getMonitorInterval();
		port.m_iMonitorTimeout		= phis.getMonitorTimeout();
		port.m_iWiredOfflineCount	= phis.getWiredOfflineCount();
		port.m_iWiredOffCount		= phis.getWiredOffCount();
		port.m_iWirelessOfflineCount= phis.getWirelessOfflineCount();
		port.m_iWirelessOffCount	= phis.getWirelessOffCount();
		// PowerOffMonitor関連
		port.m_iPowerOffMonitorInterval		= phis.getPowerOffMonitorInterval();
		port.m_iPowerOffMonitorTimeout		= phis.getPowerOffMonitorTimeout();
		port.m_iPowerOffMonitorRetryCount	= phis.getPowerOffMonitorRetryCount();
		// KeepAlive関連
		port.m_iKeepaliveEnable		= phis.getKeepaliveEnable();				// 有効・無効
		port.m_iKeepaliveInterval	= phis.getKeepaliveInterval();				// インターバル
		// RS232C用ボーレートなど
		port.m_iBaudRate			= phis.getBaudRate();
		port.m_iBitLength			= phis.getBitLength();
		port.m_iParity				= phis.getParity();
		port.m_iStopBits			= phis.getStopBits();
		port.m_iFlowType			= phis.getFlowType();
		// Bluetooth接続時のオープンリトライ間隔
		port.m_iBtOpenRetryTime		= phis.getBtOpenRetryTime();
		// ポート種別
		port.m_iPortType			= m_iPortType;
		// PCS使用有無
		port.m_bUsePCS				= phis.getUsePCS();
		// From here the install path goes to the native side as bytes, with any "&frasl;" replaced
		// by "/".
		port.m_strJposLibLocation	= JposEnv.g_strJposLibLocation ;

		// PCSインストール位置
		String strPCSInstallPath = JposEnv.g_strJposInstallLocation ;
		// "&frasl;" をスラッシュに置換
		strPCSInstallPath = strPCSInstallPath.replaceAll("&frasl;", "/");
		try{
			byte[] abyInstallLocation =  new byte[0];
			// An empty path is passed as a zero-length array with no terminator; any other path is
			// copied into an array one byte longer whose last byte is 0.
			if( 0 != strPCSInstallPath.length() )
			{
				// NUL終端のバイト列にする
				byte[] abyData = new byte[256];
				byte[] abyPath = strPCSInstallPath.getBytes();
				abyData = new byte[abyPath.length+1];
				System.arraycopy(abyPath, 0, abyData, 0, abyPath.length);
				abyData[abyPath.length]=0;
				abyInstallLocation = abyData ;
			}
			// Any exception thrown by the native call becomes PORT_ERROR_NATIVE.
			jniRet = port.SetPCSPath(abyInstallLocation);
		}catch(Exception ex){
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		// 初期化完了
		m_bInitialize = true;
	}

	/**
	 * Requires init and a closed port. After the native Open succeeds it marks the port open,
	 * polls the power status, closes again if the device reads as powered off, and then sets flow
	 * and drains input.
	 */
	@Override
	public void portOpen() throws CommControlException
	{
		int jniRet = 0;
		long[] pHandle = new long[1];

        // 初期化チェック
    	checkInitialize();

		if(true == m_bOpen)
		{
	        throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
		}

		// Open
		try
		{
			jniRet = port.Open(m_strRemoteServiceURL, m_PortHandlerPortName, m_nDeviceType, pHandle);
		}catch(Exception ex){
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
		// 電源OFF
		if(PHJNI_PORT_POWER_OFF == jniRet){
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
		else if (PHJNI_INVALID_PARAMETER == jniRet)
		{
			// パラメータ不正はポートI/Oエラーとして扱う
			throwJNIErrorException(PHJNI_PORT_IO_ERROR);
		}
		else if(PHJNI_SUCCESS != jniRet)
		{
			throwJNIErrorException(jniRet);
		}

		// JNIハンドルを保存
		m_JNIHandle = pHandle[0];

		// オープン状態にする
		m_bOpen = true;

		// CAP電源ステータスを取得
		m_iCapPowerStatus = getCapPowerStatus();

		// 電源状態がUNKNOWNの間は最大3秒待つ
		int iPower = JNI_PORT_POWER_UNKNOWN;
		// Polls every 50 ms, and exceptions from the check are ignored. If the status is still
		// UNKNOWN after 3000 ms it is treated as power off, so about 60 polls at most.
		long lTimeOut = System.currentTimeMillis() + 3000L;
		while (iPower == JNI_PORT_POWER_UNKNOWN) {
			try { Thread.sleep(50); } catch(Exception ex) {}
			try { iPower = checkPowerStatus(); } catch(Exception ex) {}

			if(iPower == JNI_PORT_POWER_UNKNOWN && lTimeOut <  System.currentTimeMillis()) {
				// 電源OFF
				iPower = JNI_PORT_POWER_POWEROFF;
				break;
			}
		}

		// USBS Compatibleの場合，電源OFFが帰ってきても通常のオフラインとする．
		if (m_bUSBSerialCompatible && iPower == JNI_PORT_POWER_POWEROFF) {
			iPower = JNI_PORT_POWER_OFFLINE;
		}

		// The handle is closed and the open flag cleared before the exception, so portOpen can be
		// called again.
		if(iPower == JNI_PORT_POWER_POWEROFF) {
			try { jniRet = port.Close(m_JNIHandle); } catch(Exception ex) {}
			m_bOpen = false;
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		// Flow type 1 sends native flow value 0; see setFlowType.
		setFlowType(1);

		// 受信済みデータを読み捨てる
		int iBufSice = 4096;
		byte[] byBuf = new byte[iBufSice];
		// One read of up to 4096 bytes; if more data is waiting than that, the rest stays queued.
		portRead( byBuf, iBufSice ) ;
		byBuf = null ;

	}

    /**
     * m_bOpen is cleared only when the native Close returns success; if it fails, the port stays
     * marked open with the same handle.
     */
    @Override
    public void portClose() throws CommControlException
    {
		int jniRet = 0;

			checkOpenPort() ;
			try
			{
				jniRet = port.Close(m_JNIHandle);
			}catch(Exception ex){
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			if(PHJNI_SUCCESS != jniRet)
			{
				throwJNIErrorException(jniRet);

			}
			m_bOpen = false;
    }

    @Override
    public void portReconnect() throws CommControlException
    {
    	checkOpenPort() ;
    }
    @Override
    public void portReset() throws CommControlException
    {
		int jniRet = 0;

			checkOpenPort() ;
			try
			{
				// The value 3 is passed to the native reset unchanged.
				jniRet = port.ResetDevice(m_JNIHandle, 3);
			}catch(Exception ex){
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			if(PHJNI_SUCCESS != jniRet)
			{
				throwJNIErrorException(jniRet);
			}
    }

    @Override
    public int portWrite(byte[] abyData, int iOffset, int iOutputLength) throws CommControlException
    {
    	// Uses the output timeout kept by the common base class.
    	return portWrite(abyData, iOffset, iOutputLength, m_iOutputTimeout);
    }

    @Override
    public int portWrite(byte[] abyData, int iOffset, int iOutputLength, int iTimeout) throws CommControlException
    {
		int jniRet = 0;
		int[] WrittenBytes = new int[1];
		WrittenBytes[0] = 0;

			// 処理中断
			checkOpenPort();
			
			// データチェック
			if(null == abyData)
			{
	        	throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}

			// 配列のオフセット(負)
			if(iOffset < 0)
			{
	        	throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}

			// 送信サイズ(負)
			if(iOutputLength < 0)
			{
	        	throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}

			// 配列のオフセット(越え)
			if(abyData.length <= iOffset)
			{
	        	throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}

			// 送信サイズ(越え)
			if((abyData.length - iOffset) < iOutputLength)
			{
	        	throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}

			// Send
			byte[] SendData = new byte[iOutputLength];
			for(int i=0; i<iOutputLength; i++)
			{
				SendData[i] = abyData[iOffset+i];
			}
			try
			{
		        jniRet = port.Write(m_JNIHandle, SendData, iOutputLength, iTimeout, WrittenBytes);
			}catch(Exception ex){
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			if(PHJNI_SUCCESS != jniRet)
			{
				// A native error is thrown only if nothing was written; after a partial write the
				// error code is dropped and the partial count is returned.
				if(0 == WrittenBytes[0])
				{
					throwJNIErrorException(jniRet);
				}
			}
		return WrittenBytes[0];
    }

	/**
	 * Returns the number of bytes the native Read stored at the start of abyDataBuffer, which may
	 * be 0.
	 */
	@Override
	public int portRead(byte[] abyDataBuffer, int iLength) throws CommControlException
    {
		int jniRet = 0;
		int[] ReceiveBytes = new int[1];

			// 処置中断
			checkOpenPort() ;

			// 領域チェック
			if(null == abyDataBuffer)
			{
	        	throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}

			// 要求サイズ(0以下)
			if(iLength <= 0)
			{
	        	throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}

			// 要求サイズ(越え)
			if(abyDataBuffer.length < iLength)
			{
	        	throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}

			try
			{
		        jniRet = port.Read(m_JNIHandle, abyDataBuffer, iLength, ReceiveBytes);
			}catch(Exception ex){
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			if(PHJNI_SUCCESS != jniRet)
			{
				throwJNIErrorException(jniRet);
			}

			// Sleeping 25 ms when nothing arrived keeps a caller that polls in a loop from
			// spinning.
			if (0 == ReceiveBytes[0] && true == m_bSleepRead) {
				try { Thread.sleep(25); } catch(Exception ex) {}		// 0byte受信になるときはCPUを休ませてみる
			}
		return ReceiveBytes[0];
    }

    @Override
    public int portRead(byte[] abyDataBuffer, int iLength, int iTimeout) throws CommControlException
    {
    	// The timeout argument is ignored; this behaves exactly like the two-argument read.
    	return portRead(abyDataBuffer, iLength);
    }

    @Override
    public void portClear(int iClear) throws CommControlException
    {
		int jniRet = 0;

			// 処置中断
			checkOpenPort() ;
			try
			{
				jniRet = port.Clear(m_JNIHandle);
			}catch(Exception ex){
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
			}
			if(PHJNI_SUCCESS != jniRet)
			{
				throwJNIErrorException(jniRet);
			}
    }

    @Override
    public void portIoControl(CommonIOStruct cis) throws CommControlException
    {
		int jniRet = 0;

		// 処理中断
		checkOpenPort() ;

		// PH用の引数かチェック
		if(!(cis instanceof PortHandlerIOStruct))
		{
	        throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// 値を取出し
		PortHandlerIOStruct phis = (PortHandlerIOStruct)cis;
		int ControlID = cis.getCommandID();
		byte[] SendData = phis.getSendData();
		int DataBytes = phis.getSendByte();
		byte[] ReceiveArea = phis.getRecvBuffer();
		// Receive capacity is the whole buffer length, or 0 when no buffer was given.
		int AreaBytes = 0;
		if(null == ReceiveArea)
		{
			AreaBytes = 0;
		}
		else
		{
			AreaBytes = ReceiveArea.length;
		}
		int[] ReceiveBytes = new int[1];

		// IoCtl実行
		try
		{
			jniRet = port.IOCtl(m_JNIHandle, ControlID, SendData, DataBytes, ReceiveArea, AreaBytes, ReceiveBytes);
		}catch(Exception ex){
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
		if(PHJNI_SUCCESS != jniRet)
		{
			throwJNIErrorException(jniRet);
		}

		// 結果をセット
		phis.setRecvData(ReceiveArea);
		phis.setRecvByte(ReceiveBytes[0]);
    }

	@Override
	public int checkPowerStatus() throws CommControlException
	{
		int PoweStatusID = JNI_PORT_POWER_UNKNOWN;


		// 処理中断
		checkOpenPort() ;

		long[] alValue = new long[1];
		// Reads native property 4 as the raw port state.
		port.GetProperty(m_JNIHandle,4,alValue);
		PoweStatusID = (int)alValue[0];

		// オンライン以外なら最大100msの間、再取得する
		long lEndTime = System.currentTimeMillis()+100;
		Object objLockObject = new Object();
		while(PoweStatusID!=JNI_PORT_POWER_ONLINE && System.currentTimeMillis()<lEndTime){
			try
			{
				synchronized(objLockObject){
					objLockObject.wait(m_iOfflineRetryIntervalTime);
				}
			}
			catch(java.lang.InterruptedException e)
			{}

			port.GetProperty(m_JNIHandle,4,alValue);
			PoweStatusID = (int)alValue[0];
		}

		// PHのポート状態を電源ステータスに変換
		switch(PoweStatusID)
		{
			// Raw states 1 (DSR offline), 2 (CTS offline) and 3 keep their values; any other value
			// gives UNKNOWN.
			case JNI_PORT_POWER_ONLINE:
				PoweStatusID = JNI_PORT_POWER_ONLINE;
				break;
			case JNI_PORT_POWER_DSR_OFFLINE:
				PoweStatusID = JNI_PORT_POWER_DSR_OFFLINE;
				break;
			case JNI_PORT_POWER_CTS_OFFLINE:
				PoweStatusID = JNI_PORT_POWER_CTS_OFFLINE;
				break;
			case JNI_PORT_POWER_OFFLINE:
				PoweStatusID = JNI_PORT_POWER_OFFLINE;
				break;
			default:
				PoweStatusID = JNI_PORT_POWER_UNKNOWN;
				break;
		}

		return PoweStatusID;
	}

	@Override
	public int checkPortStatus() throws CommControlException {
		checkOpenPort();
		return 0;
	}

	/**
	 * フロー制御種別を設定する
	 * @param iFlow
	 */
	@Override
	public void setFlowType(int iFlow) throws CommControlException
	{
		int jniRet = 0;
		// 処理中断
		checkOpenPort() ;

		long lPortHandlerFlow;
		// Native and interface values are inverted: iFlow 0 sends 1, and any other iFlow is
		// normalized to 1 and sends 0.
		if(iFlow == 0) {
			iFlow = 0;
			lPortHandlerFlow = 1L;

		} else {
			iFlow = 1;
			lPortHandlerFlow = 0L;
			}

		try
		{
			jniRet = port.SetProperty(m_JNIHandle,3,1,lPortHandlerFlow);
		}catch(Exception ex){
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
		if(PHJNI_SUCCESS != jniRet)
		{
			throwJNIErrorException(jniRet);
		}

		// Updated only after the native call succeeds, so a failed set leaves the previous flow
		// type in place.
		m_iFlowType = iFlow;

	}

	/**
	 * フロー制御種別を取得する
	 * @return
	 */
	@Override
	public int getFlowType() throws CommControlException
	{
			// 処理中断
			checkOpenPort() ;

		// Returns the value cached by setFlowType and does not query the native side.
		return m_iFlowType;
	}

	@Override
	public int getCapPowerStatus() throws CommControlException {
		int CapPowerStatus = 0;
		int iValue = 0;

		// ポート種別ごとの電源状態検出能力
		switch (m_iPortType) {
			case 0:
				iValue = 9;
				break;
			case 1:
				iValue = 7;
				break;
			case 2:
				if (m_nDeviceType == 2) {
					iValue = 13;
				} else {
					iValue = 7;
				}
				break;
			case 3:
			case 5:
				iValue = 7;
				break;
			case 6:
				iValue = 5;
				break;

			default:
				iValue = 0;
				break;
		}

		// ステータス区分け
		if((iValue & 1) != 1) {
			CapPowerStatus = 0;
		} else if ((iValue & 8) == 8) {
			CapPowerStatus = 1;
		} else if ((iValue & 6) == 6) {
			CapPowerStatus = 2;
		} else if ((iValue & 5) == 5) {
			CapPowerStatus = 1;
		} else {
			CapPowerStatus = 0;
		}

		return CapPowerStatus;
	}
	@Override
	public int getFlowControl() throws CommControlException {
		checkInitialize();
		// Requires only init and always returns 2.
		return 2;
	}


	/**
	 * Like the open inside portOpen, but with no power-off or parameter special cases and no
	 * change to m_JNIHandle or m_bOpen.
	 */
	private void temporaryOpen(long[] pHandle) throws CommControlException
    {
		int jniRet = 0;
		try
		{
			jniRet = port.Open(m_strRemoteServiceURL, m_PortHandlerPortName, m_nDeviceType, pHandle);
		}catch(Exception ex){
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
		if(PHJNI_SUCCESS != jniRet)
		{
			throwJNIErrorException(jniRet);
		}
    }
    
	private void temporaryClose(long Handle) throws CommControlException
    {
		int jniRet = 0;
		try
		{
			jniRet = port.Close(Handle);
		}catch(Exception ex){
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
		if(PHJNI_SUCCESS != jniRet)
		{
			throwJNIErrorException(jniRet);
		}
    }

	/**
	 * PHのエラー番号からCRSFのエラーに繋ぐ
	 * @param JNIErrorID
	 */
	private void throwJNIErrorException(int JNIErrorID) throws CommControlException
	{
		// Success returns normally; every other code, including unknown ones, throws. Unknown
		// codes fall to PORT_ERROR_FAILURE with a generic message.
		switch(JNIErrorID)
		{
			case PHJNI_SUCCESS:
				// 成功はExceptionにしない	
				break;
			case PHJNI_INVALID_HANDLE:
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
				break;
			case PHJNI_INVALID_CONFIGURATION:
				throwCommException(CommControlConst.PORT_ERROR_BADPORT);
				break;
			case PHJNI_INVALID_PARAMETER:
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
				break;
			case PHJNI_NOT_SUPPORTED:
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
				break;
			case PHJNI_UNEXPECTED_WIN32_ERROR:
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "PortHandler Win32 error.");
				break;
			case PHJNI_ALLOCATION_ERROR:
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "PortHandler allocation error.");
				break;
			case PHJNI_INSUFFICIENT_MEMORY:
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
				break;
			case PHJNI_NO_DATA:
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL);
				break;
			case PHJNI_LOCK_REQUIRED:
				throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
				break;
			case PHJNI_NO_CONNECTION:
				throwCommException(CommControlConst.PORT_ERROR_POWEROFF);
				break;
			case PHJNI_TIMEOUT:
				// Timeout
				throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
				break;
			case PHJNI_PENDING:
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler PENDING" );
				break;
			case PHJNI_PERMISSION_ERROR:
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler PERMISSION_ERROR" );
				break;
			case PHJNI_NOT_EPSON:
					// EPSONプリンタ以外
				throwCommException(CommControlConst.PORT_ERROR_ILLEGAL, "PortHandler NOT_EPSON" );
				break;
			case PHJNI_PORT_OPEN_FAILURE:
				// ポートオープン失敗
				throwCommException(CommControlConst.PORT_ERROR_BADPORT);
				break;
			case PHJNI_PORT_IO_ERROR:
				// ポートI/Oエラー
				throwCommException(CommControlConst.PORT_ERROR_BADPORT);
				break;
			case PHJNI_PORT_POWER_OFF:
				throwCommException(CommControlConst.PORT_ERROR_POWEROFF);
				break;
			case PHJNI_PORT_BUSY:
				// RS232C一時的にBUSY
				throwCommException(CommControlConst.PORT_ERROR_BUSY);
				break;
			case PHJNI_ILLEGAL_ERROR:
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "PortHandlerIO JNI illegal error.");
				break;
			default:
				throwCommException(CommControlConst.PORT_ERROR_FAILURE, "PortHandler unexpected error.");
				break;
		}
	}


	/**
	 * 電源状態をチェックする
	 * @param iFlow
	 */
	@Override
	public int checkPowerStatus(int iFlow) throws CommControlException
	{
		// オープンしているか？
		checkOpenPort() ;

		if(iFlow != 1 && 
			iFlow != 2 && iFlow != 1 && iFlow!=0)
		{
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		// Adjusts the raw status by flow mode: with iFlow 1, CTS offline (2) counts as online, and
		// with iFlow 2, DSR offline (1) counts as online; iFlow 0 leaves it unchanged.
		int iPowerStatus = checkPowerStatus();
		switch(iFlow)
		{
			case 1:
				if(iPowerStatus == 2)
				{
					iPowerStatus = 0;
				}
				break;
			case 2:
				if(iPowerStatus == 1)
				{
					iPowerStatus = 0;
				}
				break;
			default:
				break;

		}
		
		return iPowerStatus;
	}
	@Override
	public void setUSBSerialMode(boolean bSet) {
		// Needs no open port; it takes effect at the next portOpen.
		m_bUSBSerialCompatible = bSet;
	}

	@Override
	public boolean isPHInitializeFinished() throws CommControlException
	{ 
		// Always true, and unlike most methods here it needs no open check.
		return true;
	}

	@Override
	public boolean isPHInitialized()
	{ 
		return true;
	}
}
