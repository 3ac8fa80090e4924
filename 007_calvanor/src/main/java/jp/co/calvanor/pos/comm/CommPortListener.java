/*
 * Listener receiving each CommPortEvent through commPortOccurred.
 */
package jp.co.calvanor.pos.comm;

import java.util.EventListener;

/**
 * ポートのイベントを通知するリスナーを提供します。
 */

public interface CommPortListener extends EventListener
{
    public void commPortOccurred(CommPortEvent event);
}
