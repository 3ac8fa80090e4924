/*
 * Declares the callback through which cash drawer status update events are delivered.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.drw;

import jpos.events.StatusUpdateEvent;

public interface CashDrawerEventCallback {
	public void fireCashDrawerStatusUpdate(StatusUpdateEvent objEvent);
}
