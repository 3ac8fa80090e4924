/*
 * Each threadProcess pass reads the medium's free space and compares it with a near-full threshold
 * and a full limit of 1.0. A StatusUpdateEvent is fired only when the medium first enters the
 * near-full or full state. The near-full flag lives in the shared EJState, while the full flag
 * belongs to this thread.
 */
package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.state.EJState;
import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.events.StatusUpdateEvent;

/**
 * 媒体の残容量をチェックして、エラーを制御するスレッド
 */
public class FreeSpaceMonitorThread extends EpsonCommonThread
{

	/*
	 ****************************************************************************************************
	 * Method
	 ****************************************************************************************************
	 */

	/**
	 * コンストラクタ
	 */
	public FreeSpaceMonitorThread(AccessToEJService EJService, float NearFullSize)
	{
		m_EJService = EJService;
		m_lNearFullSize = NearFullSize;
	}


	/**
	 * スレッドの処理を記述します	
	 */
	protected void threadProcess()
	{
		//--- 媒体の残容量を取得 ---
		float freespace = m_EJService.getEJProperties().getMediumFreeSpace();
		EJState ejState = m_EJService.getEJProperties().getStateStruct();

		// Any exception, including a failed cast of the event source, is swallowed, and the pass
		// ends without further state changes.
		try{

			//--- イベントソース ---
			ElectronicJournal eventSource = (ElectronicJournal)m_EJService.getEJEventSource();

			//--- 残容量が少なくなった場合 ---
			if(!ejState.getIsMediumNearFull() && freespace < m_lNearFullSize && freespace > 0)
			{
				// The flag is set before the event fires, so later passes skip this branch; a free
				// space of 0 or less never counts as near-full.
				ejState.setIsMediumNearFull(true);	
				//--- セントラルに通知 ---
				m_EJService.fireJposEvent(new StatusUpdateEvent(eventSource,ElectronicJournalConst.EJ_SUE_MEDIUM_NEAR_FULL),this);
			}
			//--- ニアフル状態が発生している場合。解除判断
			else if(ejState.getIsMediumNearFull() & freespace > m_lNearFullSize)
			{
				// Clearing needs free space strictly above the threshold, so a value equal to it
				// leaves the flag set.
				ejState.setIsMediumNearFull(false);
			}
			//--- 残りが保存できない場合 ---
			else if(freespace < 1.0f && !m_bMediumFull)
			{
				//--- 容量が少ない,セントラルに保存できないことを通知 ---
				m_EJService.fireJposEvent(new StatusUpdateEvent(eventSource,ElectronicJournalConst.EJ_SUE_MEDIUM_FULL),this);
				// Because the branches are exclusive, a pass that raises near-full does not also
				// check for full; the full event repeats only after free space rises above 1.0,
				// and exactly 1.0 neither sets nor clears the flag.
				m_bMediumFull = true;
			}
			//--- 残容量が1.0より多ければ、保存可能 ---
			else if(freespace > 1.0f){
				m_bMediumFull = false;
			}

		}catch(Exception ex){
			// 無視する
		}

		return;
	}


	/*
	 ****************************************************************************************************
	 * Member variable
	 ****************************************************************************************************
	 */
	/** EJServiceJEインスタンス(上位のクラス) */
	protected AccessToEJService m_EJService;

	/** 残容量が少ないとみなす値 */
	protected float m_lNearFullSize;

	/** 保存可能状態判断 */
	protected boolean m_bMediumFull;
}
