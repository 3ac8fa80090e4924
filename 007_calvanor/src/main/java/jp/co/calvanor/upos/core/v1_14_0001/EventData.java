package jp.co.calvanor.upos.core.v1_14_0001;

import jpos.events.JposEvent;

//#=======================================================================
//#
//# イベント用データクラス
//#
//#=======================================================================

public class EventData
{

	protected JposEvent	m_objEvent;			//# イベントオブジェクト
	/**
	 * Pairs a type code with its event; nothing checks that the type matches the event's class.
	 */
	protected int		m_iEventType;		//# イベントタイプ



	//#=======================================================================
	//#
	//# コンストラクタ
	//#
	//# 引数：
	//#
	//#		iEventType		イベントタイプ
	//#		objEvent		イベントオブジェクト
	//#
	//#=======================================================================

	public EventData(
		int iEventType,
		JposEvent objEvent
		)
	{
		//# メンバ変数設定
		m_iEventType = iEventType;
		m_objEvent = objEvent;
	}


	//#=======================================================================
	//#
	//# メンバ変数取得
	//#
	//#=======================================================================

	public int getEventType()
	{
		return m_iEventType;
	}

	public JposEvent getEventObject()
	{
		return m_objEvent;
	}


	//#=======================================================================
	//#
	//# メンバ変数リセット
	//#
	//#=======================================================================

	public void reset()
	{
		// After reset the type is 0, which matches no SERVICE_EVENT constant, and the event is
		// null.
		m_objEvent = null;
		m_iEventType = 0;
	}

}
