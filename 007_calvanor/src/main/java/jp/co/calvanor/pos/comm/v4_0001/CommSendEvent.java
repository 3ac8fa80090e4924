package jp.co.calvanor.pos.comm.v4_0001;

import java.util.EventObject;

/**
 * 通信コントロールからの送信イベント受信時にユーザーに渡すデータ
 * 
 * 
 */
public class CommSendEvent extends EventObject {
    private int m_iType = 0;
    private int m_iFlow = 0;
    private int m_iID = 0;
    private int m_iSize = 0;
    private Object m_objSender = null;

    /**
     * イベントオブジェクトの生成
     * 
     * @param iType
     *            送信イベントの種別
     * @param iFlow
     *            フロー制御状態
     */
    public CommSendEvent(int iType, int iFlow, int iID, int iSize,
            Object objSender, Object objSource) {
        // EventObject throws IllegalArgumentException for a null objSource. All other values are
        // stored as given without range checks, and objSender may be null.
        super(objSource);

        m_iType = iType;
        m_iFlow = iFlow;
        m_iID = iID;
        m_iSize = iSize;
        m_objSender = objSender;
    }

    /**
     * 送信イベントの種別を返す PORT_EVENT_SEND_END =データ送信の終了を示すことを示す
     * PORT_EVENT_SEND_TIMEOUT = 送信タイムアウトを示す PORT_EVENT_SEND_POWEROFF =
     * 送信中の電源OFFを示す
     * 
     * @return 送信イベントの種別
     */
    public int getType() {
        return m_iType;
    }

    /**
     * データ指定のフロー制御を返す
     * 
     * @return データ指定のフロー制御
     */
    public int getFlow() {
        return m_iFlow;
    }

    /**
     * データ指定のID情報を返す
     * 
     * @return データ指定のID情報
     */
    public int getID() {
        return m_iID;
    }

    /**
     * 書き込み済みのデータサイズを返す
     * 
     * @return 書き込み済みのデータサイズ
     */
    public int getSize() {
        return m_iSize;
    }

    /**
     * データ指定の送信元情報を返す
     * 
     * @return データ指定の送信元情報
     */
    public Object getSender() {
        return m_objSender;
    }
}
