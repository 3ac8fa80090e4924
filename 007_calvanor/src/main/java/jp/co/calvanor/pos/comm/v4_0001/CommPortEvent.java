package jp.co.calvanor.pos.comm.v4_0001;

import java.util.EventObject;

/**
 * 通信コントロールからのポートイベント受信時にユーザーに渡すデータ
 * 
 * 
 */
public class CommPortEvent extends EventObject {
    private int m_iType = 0;

    /**
     * イベントオブジェクト生成
     * 
     * @param iType
     *            ポートイベントの種別
     * @param objSource
     *            イベントデータの発行元オブジェクト
     */
    public CommPortEvent(int iType, Object objSource) {
        super(objSource);

        // Any int is accepted as the type without checks. EventObject rejects a null objSource.
        m_iType = iType;
    }

    /**
     * ポートイベント種別の取得
     * 
     * @return ポートイベント種別
     */
    public int getType() {
        return m_iType;
    }
}
