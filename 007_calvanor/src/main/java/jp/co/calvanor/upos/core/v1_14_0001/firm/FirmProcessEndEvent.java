package jp.co.calvanor.upos.core.v1_14_0001.firm;

import java.util.EventObject;

/**
 * ファーム処理の終了状態を示すイベント用クラスです。<br>
 * このイベントを受け取るとファーム処理完了となります。
 */
public class FirmProcessEndEvent extends EventObject {
    /** 処理が終わった状態 */
    protected int m_iResult = 0;

    /**
     * コンストラクタ<br>
     *
     * @param iResult ファーム終了ステータスを指定します。<br>
     * @param objSource イベントの発行元を指定します。<br>
     */
    public FirmProcessEndEvent(int iResult, Object objSource) {
        // objSource must not be null, since EventObject throws IllegalArgumentException for a null
        // source.
        super(objSource);
        m_iResult = iResult;
    }

    /**
     * ファーム処理の終了ステータスを返します。<br>
     *
     * @return ファーム処理の終了ステータスを返します。<br>
     */
    public int getResult() {
        return m_iResult;
    }

}
