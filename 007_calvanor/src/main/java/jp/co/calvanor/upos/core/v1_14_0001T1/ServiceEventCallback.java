/*
 * Sink for the five standard JavaPOS event classes, with one method per class. Each method takes
 * one event and returns nothing. A DataEventEx, being a DataEvent, can be passed to fireDataEvent.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * イベントクラス群の配信を行うインターフェースです。<br>
 * 
 * 
 */
public interface ServiceEventCallback
{
    public void fireDataEvent( DataEvent objEvent );		// データイベント(データ入力通知)
	public void fireErrorEvent( ErrorEvent objEvent );	// エラーイベント(エラー発生時にアプリケーションに通知)
	public void fireStatusUpdateEvent( StatusUpdateEvent objEvent );	// ステータスアップデートイベント(デバイス状態変化時に通知)
	public void fireOutputCompleteEvent( OutputCompleteEvent objEvent );	// 出カイベント完了時に通知)
	public void fireDirectIOEvent( DirectIOEvent objEvent );	// ダイレクトIOイベントに通知)
}
