package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

/**
 * テレタイプ表示通知をアプリケーションに通知するクラス
 */
public interface TeletypeNotifyCallback
{
    /**
     * テレタイプ通知データを受け取った際にイベントを発行する
     * アプリケーションに通知する。
     *
     * @param objNotifyEvent 通知情報
     */
    void notifyTeletypeData( TeletypeNotifyEvent objNotifyEvent );
}
