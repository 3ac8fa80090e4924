package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

import java.util.EventListener;

/**
 * <p>A listener for receiving events from firmware processing.<br>
 * This class is an interface.</p>
 */
public interface BaseFirmEventListener extends EventListener {
    /**
     * <p>Called when progress of firmware processes is posted.</p>
     * @param _objEvent progressEvent.
     */
    public void firmProgressEventOccurred(FirmProgressEvent _objEvent);

    /**
     * <p>Called when a firmware process is completed.</p>
     * @param _objEvent Firmware process end event
     */
    public void firmProcessEndEventOccurred(FirmProcessEndEvent _objEvent);

    /**
     * <p>Called when the firmware process is interrupted by an error.</p>
     * @param _objEvent Firmware process error event
     */
    public void firmProcessErrorEventOccurred(FirmProcessErrorEvent _objEvent);
}
