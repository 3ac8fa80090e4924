/*
 * Checks the medium's free space on each threadProcess call and fires a StatusUpdateEvent on
 * threshold crossings: status 1 once when space drops below the near-full size while still
 * positive, and status 2 once when it falls below 1. The near-full flag lives in the shared
 * EJState, while the full flag is kept in this object and is cleared once space exceeds 1.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.state.EJState;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.events.StatusUpdateEvent;

/**
 * <p>プロパティからの使用容量を監視する<br>
 */
public class FreeSpaceMonitorThread  extends EpsonCommonThread{
	
	protected AccessToEJService m_EJService;
	protected float m_lNearFullSize;
	protected boolean m_bMediumFull;
		
	/**
	 * 監視スレッドを準備します。<br>
	 * @param EJService 親EJサービス
	 * @param NearFullSize イベントを発生させるバイト数
	 */
	public FreeSpaceMonitorThread(AccessToEJService EJService, float NearFullSize){
		m_EJService = EJService;
		m_lNearFullSize = NearFullSize;
	}
	
	protected void threadProcess(){
		float freespace = m_EJService.getEJProperties().getMediumFreeSpace();
		EJState ejState = m_EJService.getEJProperties().getStateStruct();

		ElectronicJournal eventSource;
		try{
			eventSource = (ElectronicJournal)(m_EJService.getEJEventSource());
			
			/********** ＮｅａｒＦｕｌｌ変化確認 **********/
			/* イベントがまだ発行されていない and 記録可能サイズが定数より小さい and 0 より大きい*/
			if((ejState.getIsMediumNearFull() == false) 
			 &&(freespace < m_lNearFullSize)&&(freespace > 0)){
				 ejState.setIsMediumNearFull(true);
				 m_EJService.fireJposEvent(new StatusUpdateEvent(
					eventSource,1), this);	 
			}else if(ejState.getIsMediumNearFull() 
				 		&(freespace > m_lNearFullSize)){
				// The branches are chained, so the full check runs only when neither near-full
				// branch applied; with threshold 1000, free 500 sets the flag and fires status 1,
				// then free 0 skips both near-full branches and fires status 2.
				ejState.setIsMediumNearFull(false); 
			}
			
			/********** ＦｕｌｌＣｈａｎｇｅ変化確認 **********/
			/*空き容量なし and Ｆｕｌｌイベントがまだ発行されていない　*/
			else if(freespace < 1 && m_bMediumFull == false){
				 m_EJService.fireJposEvent(new StatusUpdateEvent(
					eventSource,2), this);
				 m_bMediumFull = true;
			}else{
			/*ＦＵＬＬ状態を解除する*/
				if(freespace > 1){
				   m_bMediumFull = false;
				} 
			}
		}catch(Exception e){
			// Any exception, such as a failed cast of the event source, ends this pass without an
			// event.
			return;
		}
		
	}
}
