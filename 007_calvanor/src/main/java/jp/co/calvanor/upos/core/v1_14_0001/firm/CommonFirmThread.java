package jp.co.calvanor.upos.core.v1_14_0001.firm;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;
import jp.co.calvanor.uposcommon.ntv.firm.V1.FirmNativeAccess;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmCondition;

/**
 * 共通の処理スレッドを実装するクラスです。
 */
public class CommonFirmThread extends EpsonCommonThread
{
    /** ファーム更新通知条件の通知用インタフェースです。*/
    protected BaseNotifyFirmCondition m_objNotifyFirmCondition = null;

    /** ファーム更新通知条件の通知用インタフェースを設定します。
	 * @param objNotifyFirmCondition ファーム更新通知条件の通知用インタフェース
     */
    public void setNotifyFirmCondition(BaseNotifyFirmCondition objNotifyFirmCondition)
	{
	    // The notifier must be a CommonFirmware, or the cast throws ClassCastException. The native
	    // access object is taken from that notifier; null (as finalizeFirmware passes) releases both.
	    m_objNotifyFirmCondition = objNotifyFirmCondition;
		firmAccess = (m_objNotifyFirmCondition == null) ? null : ((CommonFirmware)m_objNotifyFirmCondition).firmAccess;
	}

	/** 処理を行うかどうかのフラグです。*/
	protected boolean m_bFirmThreadSuspend = true;

    /** Native Accessクラスです。*/
    protected FirmNativeAccess firmAccess = null;

    /** 処理を行うかどうかのフラグを設定します。
	 * @param bFirmThreadSuspend 処理を行うかどうか
     */
    public void setFirmThreadSuspend(boolean bFirmThreadSuspend)
	{
	    m_bFirmThreadSuspend = bFirmThreadSuspend;
	}

    @Override
	protected void threadProcess()
	{
		if(m_bFirmThreadSuspend)
		{
		    return;
		}
	}
}
