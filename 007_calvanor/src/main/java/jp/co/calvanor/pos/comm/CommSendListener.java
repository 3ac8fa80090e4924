/*
 * Listener contract by which send notifications arrive, each as a CommSendEvent passed to
 * commSendOccurred.
 */
package jp.co.calvanor.pos.comm;

import java.util.EventListener;

/**
 * 送信イベントを通知するリスナーを提供します。
 * Written for this build after v4_0001.CommSendListener, typed on this package's CommSendEvent,
 * which PortControl hands to commSendOccurred.
 */

public interface CommSendListener extends EventListener
{
    public void commSendOccurred(CommSendEvent event);
}
