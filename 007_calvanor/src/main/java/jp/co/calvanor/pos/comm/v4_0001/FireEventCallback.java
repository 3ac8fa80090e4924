package jp.co.calvanor.pos.comm.v4_0001;

import java.util.EventObject;

/**
 * Receives events identified by an integer ID, together with their event data.
 */
public interface FireEventCallback {

    /**
     * イベントの通知
     * <p>
     * イベントの通知を行う
     * @param iID 通知するイベントID
     * @param objEvent イベントデータ
     */
    boolean fireEvents(int iID, EventObject objEvent);
}
