/*
 * Abstract base for a USB printer port. Public calls such as init, portOpen, portWrite and
 * portRead check the instance state and the arguments, cap lengths at the buffer sizes, and then
 * pass the work to abstract hooks that subclasses supply. init must succeed before portOpen, and
 * most other calls need an open port. The m_bPortConnect flag is shared by these calls: while it
 * is false, reads and writes return 0 and control calls do nothing. Helper methods try port names
 * by index until createPortName returns null, and pick a port by its one-byte ID reply, its serial
 * number, or whether it opens at all.
 */
package jp.co.calvanor.pos.comm;

import java.util.HashMap;
import java.util.Map;
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.UsbIOStruct;

public abstract class CommonUsbIO extends CommonPortIO {

	/**
	 * Flow policy read by setFlowType: 0 allows only flow off, 1 allows only flow on, and any
	 * other value allows both. Nothing in this class changes it from 1.
	 */
	protected int m_iFlowControl = 1;

	/**
	 * Returned by getCapPowerStatus. It starts at 2, and init sets it to 1 when the pipe type
	 * comes out as 2.
	 */
	protected int m_iCapPower = 2;

	/**
	 * Pipe numbers come from the init frame. init accepts only the pairs out 0x00 with in 0x01,
	 * and out 0x50 with in 0x51.
	 */
	protected int m_iOutPipe = 0;

	protected int m_iInPipe = 1;

	protected int m_iPortNameType = 0;

	/**
	 * Derived in init from the pipe pair, as 1 or 2. It is passed as iType to every public read
	 * and write and to the name scans that use the current type.
	 */
	protected int m_iPipeType = 1;

	/**
	 * True only between a successful open or reconnect and the next close or reconnect. While
	 * false, I/O returns 0, portIoControl returns, and checkPowerStatus returns 4.
	 */
	protected boolean m_bPortConnect = false;

	/**
	 * Static, so every instance shares this one map. In this class it serves only as the monitor
	 * that serializes portReconnect.
	 */
	protected static Map g_mapPortInstance = null;

	/**
	 * Refreshed from getSerialNumber on each open and each reconnect.
	 */
	protected String m_strSerialNumber = null;

	/**
	 * getPortName reports through throwCommException while this is null. This class never assigns
	 * it.
	 */
	protected String m_strSymbolicLinkName = null;

	static{
		g_mapPortInstance = new HashMap();
	}

	/**
	 * インデックス値に応じたデバイスオブジェクトの名称を作成する
	 *
	 * @param iIndex インデックス値
	 *
	 * @return デバイスオブジェクト名
	 */
	abstract protected String createPortName(int iIndex);

	/**
	 * プリンタのシリアル番号を取得する
	 *
	 * @return プリンタのシリアル番号
	 */
	abstract protected String getSerialNumber();

	/**
	 * USBポートのオープン処理を行う
	 *
	 * @throws CommControlException USBポートオープンに失敗した場合
	 */
	abstract protected void portOpenImpl() throws CommControlException;

	/**
	 * 既にインスタンスが同一のポートに対応していないか検査する
	 *
	 * @return
	 * true : 存在する<br>
	 * false : 存在しない
	 */
	abstract protected boolean checkExistingPort();

	/**
	 * USBポートのオープン処理を行う
	 *
	 * @param strDevicePath デバイスオブジェクト名
	 * @param iType パイプ番号
	 *
	 * @throws CommControlException USBポートのオープン処理に失敗した場合
	 */
	abstract protected void openUsbPort(String strDevicePath, int iType)throws CommControlException;

	/**
	 * USBポートのクローズ処理を行う
	 */
	abstract protected void closeUsbPort();

	/**
	 * 出力データを送出する
	 *
	 * @param iType パイプ番号
	 * @param abyData 送信データが格納された配列
	 * @param iOffset 送信データが始まる位置のオフセット
	 * @param iLength 送信対象のデータ量
	 *
	 * @exception CommControlException 送信に失敗した場合
	 *
	 * @return 送信したバイト数
	 */
	abstract protected int portWriteImpl(int iType, byte[] abyData, int iOffset, int iLength)throws CommControlException;

	/**
	 * 入力データを受信する
	 *
	 * @param iType パイプ番号
	 * @param abyData 受信データを格納する配列
	 * @param iUsbReadBuffSize 受信データ量
	 *
	 * @exception CommControlException 受信に失敗した場合
	 *
	 * @return 受信したバイト数
	 */
	abstract protected int portReadImpl(int iType, byte[] abyData, int iUsbReadBuffSize)throws CommControlException;

	/**
	 * USBポートのI/O制御を行う
	 *
	 * @param UsbIOStruct 制御内容
	 *
	 * @exception CommControlException 制御に失敗した場合
	 */
	abstract protected void usbIoControl(UsbIOStruct UsbIOStruct)throws CommControlException;

	/**
	 * ポートのデータのクリア処理を行う
	 *
	 * @param iType クリアのタイプ
	 *
	 * @exception CommControlException クリア処理に失敗した場合
	 */
	abstract protected void portClearImpl(int iType)throws CommControlException;

	/**
	 * プリンターへの電源供給の状態を取得する
	 *
	 * @return プリンターへの電源供給状態<br>
	 * 0 : 電源供給状態<br>
	 * 0以外 : 電源未供給状態
	 *
	 * @exception CommControlException 状態確認に失敗した場合
	 */
	abstract protected int checkPowerStatusImpl()throws CommControlException;

	/**
	 * ポートの状態を取得する
	 *
	 * @return ポートの状態
	 *
	 * @exception CommControlException 状態確認に失敗した場合
	 */
	abstract protected int checkPortStatusImpl()throws CommControlException;

	/**
	 * ポートをリセットする
	 *
	 * @exception CommControlException リセットに失敗した場合
	 */
	abstract protected void portResetImpl()throws CommControlException;

	/**
	 * ソフトウェアフロー制御の有効・無効を設定する
	 *
	 * @param bSw true : 有効, false : 無効
	 *
	 * @exception CommControlException 設定に失敗した場合
	 */
	abstract protected void setFlow(boolean bSw)throws CommControlException;

	/**
	 * ソフトウェアフロー制御の有効・無効を取得する
	 *
	 * @return
	 * true : 有効<br>
	 * false : 無効
	 *
	 * @exception CommControlException 取得に失敗した場合
	 */
	abstract protected boolean getFlow()throws CommControlException;

	/**
	 * 読み出しタイムアウト値の設定を行う
	 *
	 * @param iValue タイムアウト値(ms)
	 *
	 * @exception CommControlException 設定に失敗した場合
	 */
	abstract protected void setReadTimeout(int iValue)throws CommControlException;

	/**
	 * 書き込みタイムアウト値の設定を行う
	 *
	 * @param iValue タイムアウト値(ms)
	 *
	 * @exception CommControlException 設定に失敗した場合
	 */
	abstract protected void setWriteTimeout(int iValue)throws CommControlException;

	/**
	 * タイムアウト値を初期値に戻す
	 *
	 * @exception CommControlException 設定に失敗した場合
	 */
	abstract protected void initializeTimeout()throws CommControlException;

	/**
	 * 接続対象ポートの情報を設定する
	 *
	 * @param initFrame 接続対象ポートの情報
	 *
	 * @exception CommControlException 既に初期化済である場合<br>
	 * 不正な値が与えられた場合
	 */
	@Override
	public void init(PortInitStruct initFrame)throws CommControlException
	{
		// A second init is rejected, so the pipe settings are fixed for the life of the instance.
		if (m_bInitialize){
			throw new CommControlException(CommControlConst.PORT_ERROR_INITIALIZED);
		}

		// The type is checked before initializeCommonSettings, so a frame of the wrong kind
		// changes nothing.
		if (!(initFrame instanceof UsbInitStruct)){
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		initializeCommonSettings(initFrame);

		UsbInitStruct usbInitFrame = (UsbInitStruct)initFrame;

		//IN・OUTパイプ番号の設定
		//・IN0x01・OUT0x00（初期値）
		//・IN0x51・OUT0x50（パイプ番号が多い仕様）
		m_iOutPipe = usbInitFrame.getOutPipe();
		m_iInPipe = usbInitFrame.getInPipe();

		//ポート名の種類を設定
		m_iPortNameType = usbInitFrame.getPortNameType();

		// For example, in 0x51 with out 0x50 gives type 2, in 0x01 with out 0x00 gives type 1, and
		// any mixed pair such as in 0x51 with out 0x00 goes to throwCommException.
		if(m_iInPipe == 0x51
				&& m_iOutPipe == 0x50){
			m_iPipeType = 2;
		}
		else if(m_iInPipe == 0x01
				&& m_iOutPipe == 0x00){
			m_iPipeType = 1;
		}
		else{
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		//パイプ番号が多い仕様の場合
		if(m_iPipeType == 2){
			// With pipe type 1, m_iCapPower keeps its default of 2.
			m_iCapPower = 1;
		}

		// Subclass hook. It runs after the pipe fields are set, so it can read them. The base
		// version does nothing.
		initializeUsbSettings(usbInitFrame);

		// The flag is set last. If any earlier step throws, the instance stays uninitialized and
		// init can be called again.
		m_bInitialize = true;
	}

	/**
	 * USB 接続の初期化を行う
	 *
	 * @param usbInitFrame USB 接続の情報
	 *
	 * @exception CommControlException
	 */
	protected void initializeUsbSettings(UsbInitStruct usbInitFrame)throws CommControlException
	{

	}

	/**
	 * ポートのオープン処理を行う
	 *
	 * @exception CommControlException 既にオープン済である場合<br>
	 * ポートオープンに失敗した場合
	 */
	@Override
	public void portOpen()throws CommControlException
	{
		// 初期化フラグチェック
		checkInitialize();

		//既にオープン済
		if (m_bOpen) {
			throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
		}

		// When a matching port already exists, portOpenImpl is skipped and only the serial number
		// and the flags are refreshed.
		if (!checkExistingPort()) {
			portOpenImpl();
		}

		m_strSerialNumber = getSerialNumber();

		// Both flags are set only after the open and the serial read succeed. A throw in either
		// step leaves the port marked closed.
		m_bOpen = true;
		m_bPortConnect = true;
	}

	/**
	 * ポートをクローズする
	 *
	 * @exception CommControlException 既にクローズ済である場合
	 */
	@Override
	public void portClose()throws CommControlException
	{
    	// 初期化フラグチェック
		checkOpenPort();

		// The flags drop before the native close. portCloseImpl declares no checked exception, so
		// the instance ends marked closed even if the device close misbehaves.
		m_bOpen = false;
		m_bPortConnect = false;

		portCloseImpl();
	}

	/**
	 * USBポートをクローズする
	 */
	protected void portCloseImpl()
	{
		closeUsbPort();
	}

	/**
	 * ポート再接続を行う
	 *
	 * @exception CommControlException ポートがオープン状態ではない場合
	 */
	@Override
	public void portReconnect()throws CommControlException
	{
		// 初期化フラグチェック
		checkOpenPort();

		// m_bOpen stays true throughout. If portOpenImpl or getSerialNumber throws, m_bPortConnect
		// stays false, so later reads and writes quietly return 0 until a reconnect succeeds.
		synchronized(g_mapPortInstance){
			//擬似的な未接続状態
			m_bPortConnect = false;

			portCloseImpl();

			if (!checkExistingPort()) {
				portOpenImpl();
			}

			m_strSerialNumber = getSerialNumber();

			m_bPortConnect = true;
		}
	}

	/**
	 * ポートリセットを行う
	 *
	 * @exception CommControlException ポートがオープン状態ではない場合
	 */
	@Override
	public void portReset()throws CommControlException
	{
		// 初期化フラグチェック
		checkOpenPort();

		portResetImpl();
	}

	/**
	 * USBでのデータ送信を行う
	 *
	 * @param abyData 入力データ
	 * @param iOffset 入力データの読み取り開始位置
	 * @param iOutputLength 送信データ量
	 *
	 * @return 送信データ量
	 *
	 * @exception CommControlException 未初期化である場合<br>
	 * ポートがオープン状態ではない場合<br>
	 * 入力データがない場合<br>
	 * 不正な値が指定された場合<br>
	 * 配列とオフセットとサイズが合わない場合
	 */
	@Override
	public int portWrite(byte[] abyData,
					int iOffset,
					int iOutputLength)throws CommControlException
	{
		// 初期化フラグチェック
		checkOpenPort();

		if (abyData == null) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// A zero length counts as invalid, not as an empty write.
		if (iOffset < 0 || iOutputLength <= 0) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// For example, an array of 10 bytes with offset 4 and length 7 needs 11 bytes, so the call
		// is rejected.
		if (abyData.length < iOffset + iOutputLength) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		int iNewOutputLength = iOutputLength;
		// The length is capped at m_iOutputBufferSize. A request of 5000 bytes against a buffer of
		// 4096 sends at most 4096, and the return value says how many bytes went out.
		if(m_iOutputBufferSize < iOutputLength){
			iNewOutputLength = m_iOutputBufferSize;
		}

		// Arguments are validated before the connection check, so bad input is still rejected
		// while the port is disconnected.
		if (!m_bPortConnect) {
			return 0;
		}

		return portWriteImpl(m_iPipeType, abyData, iOffset, iNewOutputLength);
	}

	/**
	 * ポートにデータを書き込む(USBポート)
	 *
	 * @param abyData 入力データ
	 * @param iOffset 入力データの読み取り開始位置
	 * @param iOutputLength 送信データ量
	 * @param iTimeMS タイムアウト時間(ms)
	 *
	 * @return 送信データ量
	 *
	 * @exception CommControlException 未初期化である場合<br>
	 * ポートがオープン状態ではない場合<br>
	 * 入力データがない場合<br>
	 * 不正な値が指定された場合<br>
	 * 配列とオフセットとサイズが合わない場合
	 */
	@Override
	public int portWrite(byte[] abyData,
					int iOffset,
					int iOutputLength,
					int iTimeMS)throws CommControlException
	{
		// 初期化フラグチェック
		checkOpenPort();

		if (abyData == null) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// A timeout of 0 is accepted, and only negative values are rejected.
		if (iOffset < 0 || iOutputLength <= 0 || iTimeMS < 0) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		if (abyData.length < iOffset + iOutputLength) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		if (!m_bPortConnect) {
			return 0;
		}

		int iWriteLen = 0;
		boolean bSetTimeout = false;

		// The timeout changes only when it differs from m_iOutputTimeout. If setWriteTimeout
		// fails, the error is swallowed and the write runs with the current timeout.
		if (iTimeMS != m_iOutputTimeout) {
            try {
            	setWriteTimeout(iTimeMS);
            	bSetTimeout = true;
            } catch (CommControlException ce) {
            }
        }

		int iNewOutputLength = iOutputLength;
		if(m_iOutputBufferSize < iOutputLength){
			iNewOutputLength = m_iOutputBufferSize;
		}

		try {
            iWriteLen = portWriteImpl(m_iPipeType,
    				abyData,
    				iOffset,
    				iNewOutputLength);
        } catch (CommControlException cce) {
        	throw cce;
        } finally {
            // The timeout is restored in finally only if this call changed it, so the restore also
            // runs when portWriteImpl throws.
            if (bSetTimeout) {
            	try {
            		initializeTimeout();
            	} catch (CommControlException ce) {
                }
            }
        }

		return iWriteLen;
	}

	/**
	 * USBでのデータ受信を行う
	 *
	 * @param abyDataBuffer 入力データ読み込み先配列
	 * @param iLength 入力データ量
	 *
	 * @return 受信データ量
	 *
	 * @exception CommControlException 未初期化である場合<br>
	 * ポートがオープン状態ではない場合<br>
	 * 入力データがない場合<br>
	 * 不正な値が指定された場合<br>
	 * 配列とサイズが合わない場合
	 */
	@Override
	public int portRead(byte[] abyDataBuffer,
					int iLength)throws CommControlException
	{
		// 初期化フラグチェック
		checkOpenPort();

		// Unlike portWrite, reads take no offset. Data lands from index 0 of the buffer.
		if (abyDataBuffer == null || iLength <= 0) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		if (abyDataBuffer.length < iLength) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		if (!m_bPortConnect) {
			// With m_bSleepRead set, a read while disconnected pauses for 25 ms before returning
			// 0. This keeps a caller that polls in a loop from spinning.
			if (m_bSleepRead) {
				try {
					Thread.sleep(25L);
				} catch (InterruptedException e) {
				}
			}
			return 0;
		}

		int iNewInputLength = iLength;
		// The read is capped at m_iInputBufferSize. A request of 2048 bytes against a buffer of
		// 512 reads at most 512.
		if(m_iInputBufferSize < iLength){
			iNewInputLength = m_iInputBufferSize;
		}

		return portReadImpl(m_iPipeType, abyDataBuffer, iNewInputLength);
	}

	/**
	 * ポートからデータを読み込む(USBポート)
	 *
	 * @param abyDataBuffer 入力データ読み込み先配列
	 * @param iLength 入力データ量
	 * @param iTimeOutMS 読み込みのタイムアウト値（ミリ秒）
	 *
	 * @return 受信データ量
	 *
	 * @exception CommControlException 未初期化である場合<br>
	 * ポートがオープン状態ではない場合<br>
	 * 入力データがない場合<br>
	 * 不正な値が指定された場合<br>
	 * 配列とサイズが合わない場合
	 */
	@Override
	public int portRead(byte[] abyDataBuffer,
					int iLength,
					int iTimeOutMS)throws CommControlException
	{
		// 初期化フラグチェック
		checkOpenPort();

		if (abyDataBuffer == null || iLength <= 0 || iTimeOutMS < 0) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		if (abyDataBuffer.length < iLength) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		if (!m_bPortConnect) {
			if (m_bSleepRead) {
				try {
					Thread.sleep(25L);
				} catch (InterruptedException e) {
				}
			}
			return 0;
		}

		int iReadLeng = 0;
		boolean bSetTimeout = false;

		// Same pattern as the timed write: set the read timeout only when it differs, ignore a
		// failure to set it, and undo it in finally.
		if (iTimeOutMS != m_iInputTimeout) {
			try {
				setReadTimeout(iTimeOutMS);
				bSetTimeout = true;
			} catch (CommControlException ce) {
			}
		}

		int iNewInputLength = iLength;
		if(m_iInputBufferSize < iLength){
			iNewInputLength = m_iInputBufferSize;
		}

		try {
            iReadLeng = portReadImpl(m_iPipeType, abyDataBuffer, iNewInputLength);
        } catch (CommControlException cce) {
        	throw cce;
        } finally {
            if (bSetTimeout) {
            	try {
            		initializeTimeout();
            	} catch (CommControlException ce) {
				}
            }
        }

		return iReadLeng;
	}

	/**
	 * データクリアを行う
	 *
	 * @param iClear クリアタイプ
	 *
	 * @exception CommControlException ポートがオープン状態ではない場合<br>
	 * クリア処理に失敗した場合
	 */
	@Override
	public void portClear(int iClear)throws CommControlException
	{
		// 初期化フラグチェック
		checkOpenPort();

		// iClear goes to the subclass as given, with no range check here.
		portClearImpl(iClear);
	}

	/**
	 * ポートのI/O制御を行う
	 *
	 * @param commonIOStruct 制御内容
	 *
	 * @exception CommControlException メソッドが現ポートクラス用に作成されたものではない場合<br>
	 * 制御に失敗した場合
	 */
	@Override
	public void portIoControl(CommonIOStruct commonIOStruct)throws CommControlException
	{
		// 初期化フラグチェック
		checkOpenPort();

		// Non-USB control frames are rejected even while disconnected, and only then is the
		// connection checked.
		if(!(commonIOStruct instanceof UsbIOStruct)){
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		if (!m_bPortConnect) {
			return;
		}

		UsbIOStruct frameUsb = (UsbIOStruct)commonIOStruct;
		usbIoControl(frameUsb);
	}

	/**
	 * 電源供給状態を取得する(USBポート)
	 *
	 * @return 電源供給状態
	 *
	 * @exception CommControlException 電源供給状態の取得に失敗した場合
	 */
	@Override
	public int checkPowerStatus()throws CommControlException
	{
		int iPower = 0;

		// 初期化フラグチェック
		checkOpenPort();

		// 4 is returned here without touching the device. A return of 0 means power is supplied.
		if (!m_bPortConnect) {
			return 4;
		}

		iPower = checkPowerStatusImpl();

		long lEndTime = System.currentTimeMillis() + 50L;
		Object objLockObject = new Object();

		// Retries run only after a nonzero first reading. Because the loop is do-while, at least
		// one retry happens, so m_iOfflineCount 0 gives 2 checks in all and 3 gives at most 4,
		// each retry following a wait of m_iOfflineRetryIntervalTime ms.
		if (iPower != 0) {
			int iRetryCount = 0;
			do {
				try
				{
	                synchronized (objLockObject)
	                {
	                    // A wait on a local object that nothing notifies works as a timed sleep.
	                    objLockObject.wait(m_iOfflineRetryIntervalTime);
	                }
	            }
	            catch (Exception exception)
	            { }
				iPower = checkPowerStatusImpl();
				if (iPower == 0) {
			    	break;
		    	}
				iRetryCount++;
			}while(iRetryCount < m_iOfflineCount);

		}

		return iPower;
	}

	/**
	 * ポートの状態を取得する(USBポート)
	 *
	 * @return ポートの状態
	 *
	 * @exception CommControlException 状態の取得に失敗した場合
	 */
	@Override
	public int checkPortStatus()throws CommControlException
	{
		// 初期化フラグチェック
		checkOpenPort();

		// Unlike the other status calls, this one queries the device even while m_bPortConnect is
		// false.
		int iStatus = checkPortStatusImpl();

    	return iStatus;
	}

	/**
	 * フロー情報を設定する
	 *
	 * @param iFlow フロー情報
	 *
	 * @exception CommControlException 未初期化である場合<br>
	 * ポートがオープン状態ではない場合<br>
	 * 不正な引数が送られた場合<br>
	 * 初期化時に定義値とは異なる引数が送られた場合
	 */
	@Override
	public void setFlowType(int iFlow)throws CommControlException
	{
		// 初期化フラグチェック
		checkOpenPort();

		// 0 means flow off, 1 and 2 both mean flow on, and any other value is a parameter error.
		boolean bSw = true;

		switch(iFlow){
		case 0 :
			bSw = false;
			break;
		case 1 :
		case 2 :
			break;
		default :
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// A request that conflicts with the policy set in m_iFlowControl is reported as not
		// supported.
		switch(m_iFlowControl){
		case 0:
			//No Flow Setting
			if(bSw){
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			}
			break;
		case 1:
			//XON/XOFF Flow Setting
			if(!bSw){
				throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			}
			break;
		}
		// While disconnected, the request is validated but not applied.
		if (!m_bPortConnect) {
			return;
		}

		// setFlow is called repeatedly until getFlow reports the requested state.
		while (this.getFlow() != bSw) {
			setFlow(bSw);
		}
	}

	/**
	 * フロー情報を取得する(USBポート)
	 *
	 * @return フロー情報
	 *
	 * @exception CommControlException 未初期化である場合<br>
	 * ポートがオープン状態ではない場合
	 */
	@Override
	public int getFlowType()throws CommControlException
	{
		// 初期化フラグチェック
		checkOpenPort();

		// Only 1 or 0 comes back, so a flow type of 2 set earlier reads back as 1.
		int iRet = 1;

		if (!getFlow()) {
        	iRet = 0;
		}
		return iRet;
	}

	/**
	 * 電源供給制御の状態を取得する(USBポート)
	 *
	 * @return 電源供給制御状態
	 *
	 * @exception CommControlException 未初期化である場合
	 */
	@Override
	public int getCapPowerStatus()throws CommControlException
	{
		// 初期化フラグチェック
		checkInitialize();

		// Needs only init, not an open port.
		return m_iCapPower;
	}

	/**
	 * フロー制御状態を取得する
	 *
	 * @return フロー制御状態
	 *
	 * @exception CommControlException 未初期化である場合
	 */
	@Override
	public int getFlowControl()throws CommControlException
	{
		// 初期化フラグチェック
		checkInitialize();

		return m_iFlowControl;
	}

	/**
	 * デバイスオブジェクトのデバイスIDからポート名を取得する
	 *
	 * @param strDevice デバイスID
	 *
	 * @return ポート名
	 */
	protected String getPortNameFromDevice(String strDevice) {
		// Indexes 0, 1, 2 and so on are tried until createPortName returns null. Each name is
		// opened with pipe type 1, and ports that fail to open are skipped. The result is the
		// first name whose ID reply matches, or null if none does, and the port is closed in
		// finally either way.
		if (strDevice == null) {
			return null;
		}
		String strPortName = null;
		int iIndex = 0;
		strPortName = createPortName(iIndex);
		while (strPortName != null) {
			try {
				openUsbPort(strPortName, 1);
				if (checkPtrID(strDevice)) {
					closeUsbPort();
					break;
				}
			}catch(CommControlException ce){
			}catch(Throwable t){
                // Only CommControlException is skipped. Any other throwable ends the scan.
                throw t;
            }finally{
				closeUsbPort();
			}
			iIndex++;
			strPortName = createPortName(iIndex);
		}
		return strPortName;
	}

	/**
	 * プリンタ名を取得し、指定されたプリンタ名と一致するか否か検査する
	 *
	 * @param strPtrName プリンタ名
	 *
	 * @return
	 * true : 一致する<br>
	 * false : 一致しない
	 *
	 * @exception CommControlException 送受信に失敗した場合
	 */
	protected boolean checkPtrName(String strPtrName) throws CommControlException {
		if (strPtrName == null) {
			return false;
		}
		// 「TM-U210」対応
		String strSubPtrName = strPtrName;
		// One specific requested name is compared as a different name. The original name is still
		// used for the fallback check further down.
		if (strSubPtrName.equals("TM-U210")) {
			strSubPtrName = "TM-U200";
		}
		byte[] abyGSI = {29, 73, 67};
		int iWrite = 0;
		int iAll = 0;
		// Writes are retried for up to 500 ms, pausing 25 ms after each attempt. If 2 of the 3
		// bytes go out, the next call sends from offset 2 with length 1.
		long lTimeout = System.currentTimeMillis() + 500L;
		Object objLockObject = new Object();
		do {
			iWrite = this.portWriteImpl(1, abyGSI, iAll, abyGSI.length - iAll);
			iAll += iWrite;
			try {
				// 一定時間待つ
				synchronized (objLockObject) {
					objLockObject.wait(25L);
				}
			} catch (InterruptedException e) {
				;
			}
		} while ((iAll < abyGSI.length) && System.currentTimeMillis() < lTimeout);

		// An incomplete command means no match, without any attempt to read.
		if (iAll < abyGSI.length) {
			return false;
		}

		byte[] abyData = new byte[1024];
		int iReadLen = 0;
		StringBuffer objStrBuffer = new StringBuffer();
		lTimeout = System.currentTimeMillis() + 1000L;

		// Replies are collected for up to 1 s. A byte of 95 starts capture, the following nonzero
		// bytes are appended, and a 0 during capture ends it. For example, 7, 95, 65, 66, 0 yields
		// "AB", and bytes before the 95 are ignored.
		boolean bHeader = false;
		boolean bRead = false;
		do {
			iReadLen = this.portReadImpl(1, abyData, 1024);
			if (iReadLen > 0) {
				for (int iCnt = 0; iCnt < iReadLen; iCnt++) {
					switch (abyData[iCnt]) {
					case 0:
						if (bHeader) {
							bRead = true;
							bHeader = false;
						}
						break;
					case 95:
						bHeader = true;
						break;
					default:
						if (bHeader) {
							objStrBuffer.append((char)abyData[iCnt]);
						}
						break;
					}
				}
			} else {
				try {
					// 一定時間待つ
					synchronized (objLockObject) {
						objLockObject.wait(25L);
					}
				} catch (InterruptedException e) {
					;
				}
			}
		} while (!bRead && System.currentTimeMillis() < lTimeout);

		// A reply with no terminating 0 within the deadline means no match.
		if (!bRead) {
			return false;
		}

		boolean bRet = false;
		String strResponse = objStrBuffer.toString();
		// An exact match gives true. Two specific response strings force false, and for three
		// specific requested names any other response falls back to the one-byte ID check.
		if (strSubPtrName.equals(strResponse)) {
			bRet = true;
		} else if (strResponse.equals("TM-H6000II")
				|| strResponse.equals("TM-T88III")) {
			bRet = false;
		} else if (strPtrName.equals("TM-H5000II")
				|| strPtrName.equals("TM-H6000")
				|| strPtrName.equals("TM-T88II")) {
			bRet = this.checkPtrID(strPtrName);
		}

		return bRet;
	}

	/**
	 * プリンタからデバイスIDを取得し、対象のデバイスIDと一致するか否か検査する
	 *
	 * @param strDevice デバイス名
	 *
	 * @return
	 * true : 一致する<br>
	 * false : 一致しない
	 *
	 * @exception CommControlException 送受信に失敗した場合
	 */
	protected boolean checkPtrID(String strDevice) throws CommControlException {
		// Input is drained in 16-byte reads until one returns 0, so stale bytes are not taken as
		// the ID reply.
		if (strDevice == null) {
			return false;
		}
		byte[] abyBuffer = new byte[16];
		int iReadDust = 0;
		// バッファのクリア
		do {
			iReadDust = this.portReadImpl(1, abyBuffer, abyBuffer.length);
		} while (iReadDust != 0);

		//GSIコマンド送信
		byte[] abyGSI = {29, 73, 49};
		int iWrite = 0;
		int iAll = 0;
		// Same write loop as checkPtrName: a 500 ms deadline, with the remaining bytes resent from
		// offset iAll.
		long lTimeout = System.currentTimeMillis() + 500L;
		Object objLockObject = new Object();
		do {
			iWrite = this.portWriteImpl(1, abyGSI, iAll, abyGSI.length -  iAll);
			iAll += iWrite;
			try {
				// 一定時間待つ
				synchronized (objLockObject) {
					objLockObject.wait(25L);
				}
			} catch (InterruptedException e) {
				;
			}
		} while ((iAll < abyGSI.length) && System.currentTimeMillis() < lTimeout);

		if (iAll < abyGSI.length) {
			return false;
		}

		byte[] abyData = new byte[16];
		int iReadLen = 0;

		// Polls for up to 1 s and stops at the first read that returns any bytes.
		lTimeout = System.currentTimeMillis() + 1000L;
		do {
			iReadLen = this.portReadImpl(1, abyData, abyData.length);
			if (iReadLen > 0) {
				break;
			}
			try {
				// 一定時間待つ
				synchronized (objLockObject) {
					objLockObject.wait(25L);
				}
			} catch (InterruptedException e) {
				;
			}
		} while (System.currentTimeMillis() < lTimeout);


		// デバイスIDは1バイトで返る
		if (iReadLen != 1) {
			return false;
		}

		// The reply must be exactly one byte, and it matches if it equals any entry of the
		// inherited m_aiDeviceIDs. A reply of two bytes, or no reply, gives false.
		boolean bRet = false;
		for (int iCount = 0; iCount < m_aiDeviceIDs.length; iCount++) {
			if (m_aiDeviceIDs[iCount] == abyData[0]) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/**
	 * オープン可能な最初のポートのポート名を取得する
	 *
	 * @return ポート名
	 */
	protected String getPortNameFromFirst(){
		// Returns the first name that opens with the current pipe type, or null if none opens. The
		// port is closed again in finally, so the caller gets only the name.
		String strPortName = null;
		int iIndex = 0;
		strPortName = createPortName(iIndex);
		while (strPortName != null) {
			try {
				openUsbPort(strPortName, m_iPipeType);
				break;
			}catch(CommControlException ce){
			}catch(Throwable t){
                throw t;
            }finally{
				closeUsbPort();
			}
			iIndex++;
			strPortName = createPortName(iIndex);
		}
		return strPortName;
	}

	/**
	 * 初期化対象となるポートのポート名を取得する
	 *
	 * @return ポート名
	 */
	protected String getUsePortName()throws CommControlException{
		// The base version returns null, and subclasses override it.
		return null;
	}

	/**
	 * シリアル番号からポート名を取得する
	 *
	 * @param strSerialNumber シリアル番号
	 *
	 * @return ポート名
	 */
	protected String getPortNameFromSerialNumber(String strSerialNumber) {
		// Each candidate is opened with the current pipe type and its serial number compared. The
		// scan stops at the first match and closes the port in finally, and a null serial number
		// returns null without scanning.
		if (strSerialNumber == null) {
			return null;
		}
		String strPortName = null;
		int iIndex = 0;
		strPortName = createPortName(iIndex);
		while (strPortName != null) {
			try {
				openUsbPort(strPortName, m_iPipeType);
				if (strSerialNumber.equals(getSerialNumber())) {
					break;
				}
			}catch(CommControlException ce){
			}catch(Throwable t){
                throw t;
            }finally{
				closeUsbPort();
			}
			iIndex++;
			strPortName = createPortName(iIndex);
		}
		return strPortName;
	}

	/**
	 * ポート名を取得する
	 *
	 * @return ポート名
	 *
	 * @exception CommControlException 名称がnullである場合
	 */
	@Override
	public String getPortName()throws CommControlException{
		if (m_strSymbolicLinkName == null) {
			throwCommException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}

		return m_strSymbolicLinkName;
	}

}
