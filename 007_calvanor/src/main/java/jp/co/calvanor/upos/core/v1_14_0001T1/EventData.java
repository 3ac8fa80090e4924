package jp.co.calvanor.upos.core.v1_14_0001T1;

import jpos.events.JposEvent;

/**
 * サービスに依存しない、一般的なイベント情報を管理するデータクラス。<br>
 * 
 * 
 */
public class EventData
{
    protected JposEvent m_objEvent = null;	// イベントJOPOSEventクラス
	protected int       m_iEventType = 0;		// イベント種類

	// コンストラクタ
	/**
	* 各メンバ変数に値を設定する。<br>
	* 
	* @param iEventType イベント種類
	* @param objEvent JPOSEventクラス
	*/
	public EventData( int iEventType, JposEvent objEvent )
	{
		m_iEventType = iEventType;
		m_objEvent = objEvent;
	}
        
	/**
	* イベントタイプを返す。<br>
	* 
	* @return イベント種類
	*/
	public int getEventType()
	{
		return m_iEventType;
	}
        
	/**
	* イベント情報を返す。<br>
	* 
	* @return イベント情報
	*/
	public JposEvent getEventObject()
	{
		return m_objEvent;
	}
        
	/**
	* 保持しているイベントデータをリセットする。<br>
	* 
	*/
	public void reset()
	{
		// Type 0 matches no ServiceConst event type, so queue searches and removals skip a reset
		// entry.
		m_objEvent = null;    
		m_iEventType = 0;
	}
};
