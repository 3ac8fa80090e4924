package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

/**
 * プリンタデバイスの状態を格納する状態イベントです。
 */
public class StateEvent {
    /**
     * 状態イベントのタイプです。
     */
    protected int m_iEventType = 0;
    /**
     * 状態イベントの状態です。
     */
    protected int m_iState = 0;

    /**
     * 状態イベントを生成します。
     * @param iEventType 状態イベントのタイプ
     * @param iState 状態イベントの状態
     */
    public StateEvent(int iEventType, int iState){
        // Type and state are stored as given without any check. The setters let one event object
        // be reused for a later update.
        m_iEventType = iEventType;
        m_iState = iState;
    }
    /**
     * 状態イベントのタイプを取得します。
     * @return int 状態イベントのタイプ
     */
    public int getEventType() {
        return m_iEventType;
    }

    /**
     * 状態イベントのタイプを設定します。
     * @param iEventType 状態イベントのタイプ
     */
    public void setEventType(int iEventType) {
        m_iEventType = iEventType;
    }

    /**
     * 状態イベントの状態を取得します。
     * @return int 状態イベントの状態
     */
    public int getState() {
        return m_iState;
    }

    /**
     * 状態イベントの状態を設定します。
     * @param iState 状態イベントの状態
     */
    public void setState(int iState) {
        m_iState = iState;
    }
    
}
