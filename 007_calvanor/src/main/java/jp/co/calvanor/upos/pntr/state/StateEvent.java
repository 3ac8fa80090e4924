package jp.co.calvanor.upos.pntr.state;

/**
* ステートイベントオブジェクトクラス
* イベント種別と状態値を保持する
*/
public class StateEvent {

	/** イベント種別  */
	protected int    m_iEventType = 0;
	/** ステイトステータス */
	protected int    m_iState     = 0;

	/**
	 * コンストラクタ
	 *
	 * @param	iEventType		イベント種別
	 * @param	iState			状態値
	 */
	public StateEvent(int iEventType, int iState){
		// Neither value is range-checked. Any int is stored, so checking the range is left to
		// whoever reads the event.
		m_iEventType = iEventType;
		m_iState     = iState;
	}

	/**
	 * イベントタイプを取得する
	 * @return	イベントタイプ
	 */
	public int getEventType(){
		return m_iEventType;
	}
	/**
	 * イベントタイプを設定する
	 * @param	iEventType		設定するイベントタイプ
	 */
	public void setEventType(int iEventType){
		m_iEventType = iEventType;
	}

	/**
	 * ステート情報を取得する
	 * @return	ステート状態
	 */
	public int  getState(){
		return m_iState;
	}
	/**
	 * ステート状態を設定する
	 * @param	iState	ステート状態
	 */
	public void setState(int iState){
		m_iState = iState;
	}
}
