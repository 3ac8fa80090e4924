package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

//	初期化状態を送るイベントリスナ

public interface PrinterInitializeListener {

    /**
     * 初期化ステータスを通知します
     * @param objStatusEvent イベント情報
     */
    public void notifyInitStatus(PrinterInitializeEvent objStatusEvent);
}
