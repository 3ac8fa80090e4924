package jp.co.calvanor.upos.core.v1_14_0001;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

//#=======================================================================
//#
//# イベント通知コールバック関数向けInterface
//#
//#=======================================================================


public interface ServiceEventCallback
{

	/**
	 * One method per JPOS event class; none returns a value or declares a checked exception.
	 */
	public abstract void
		fireDataEvent
		(
		DataEvent ev
		);

	public abstract void
		fireErrorEvent
		(
		ErrorEvent ev
		);

	public abstract void
		fireStatusUpdateEvent
		(
		StatusUpdateEvent ev
		);

	public abstract void
		fireOutputCompleteEvent
		(
		OutputCompleteEvent ev
		);

	public abstract void
		fireDirectIOEvent
		(
		DirectIOEvent ev
		);
}
