package jp.co.calvanor.upos.firm;

import java.util.EventListener;

/**
 * ファーム処理のステータスを受け取るインターフェースです。<br>
 * このインターフェースを実装することでファーム処理の状態を取得することができます。
 */
public interface BaseFirmEventListener extends EventListener {
    /**
     * ファーム処理の経過状態を受け取ります。<br>
     *
     * @param evt FirmProgressEventで経過状態を格納します。<br>
     */
    public void firmProgressEventOccurred(FirmProgressEvent evt);

    /**
     * ファーム処理の終了状態を受け取ります。<br>
     *
     * @param evt FirmProcessEndEventで終了状態を格納します。<br>
     */
    public void firmProcessEndEventOccurred(FirmProcessEndEvent evt);

    /**
     * ファーム処理でエラーが発生した際に呼び出されます。<br>
     *
     * @param evt FirmProcessErrorEventでエラーの情報を格納します。<br>
     */
    public void firmProcessErrorEventOccurred(FirmProcessErrorEvent evt);
}
