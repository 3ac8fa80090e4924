/*
 * Base for the firmware worker threads: it keeps the callback that receives progress and end
 * results, the native firmware access read from that callback, and a flag that threadProcess
 * checks. setNotifyFirmCondition must run before a subclass uses firmAccess, which stays null
 * until then.
 */
package jp.co.calvanor.upos.firm;

import jp.co.calvanor.uposcommon.ntv.firm.V1.FirmNativeAccess;
import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

/**
 * ファームウェア処理用スレッドにて必要となる共通の処理を定義する．
 *
 */
public class CommonFirmThread extends EpsonCommonThread
{
	protected BaseNotifyFirmCondition	m_objNotifyFirmCondition = null;
	/**
	 * Starts true, so threadProcess returns at once until setFirmThreadSuspend(false) is called.
	 */
	protected boolean	m_bFirmThreadSuspend	= true;	//	スレッドの中断有り無しの決定

	protected FirmNativeAccess	firmAccess	= null;

	/**
	 * コンストラクタ
	 */
	public CommonFirmThread()
	{
	}

	/**
	 * ファーム処理の状況・結果をサービス層に通知するClassを設定する．
	 *
	 * @param objNotifyFirmCondition
	 */
	public void setNotifyFirmCondition(BaseNotifyFirmCondition objNotifyFirmCondition)
	{
		m_objNotifyFirmCondition = objNotifyFirmCondition;

		// The callback must be a CommonFirmware or this cast throws ClassCastException; a null
		// callback passes the cast but then fails with NullPointerException when firmAccess is
		// read.
		CommonFirmware firm = (CommonFirmware)m_objNotifyFirmCondition;
		firmAccess = firm.firmAccess;
	}

	/**
	 * ファーム処理用スレッドの中断有り無しを設定する．<br>
	 * この値は{@link #threadProcess()} にて判定する．
	 *
	 * @param bFirmThreadSuspend スレッドの中断有り無し
	 */
	public void setFirmThreadSuspend(boolean bFirmThreadSuspend)
	{
		m_bFirmThreadSuspend = bFirmThreadSuspend;
	}

	/** ファーム処理実行部分処理 */
	protected void threadProcess()
	{
		if (m_bFirmThreadSuspend)
		{
			return;
		}

	}
}
