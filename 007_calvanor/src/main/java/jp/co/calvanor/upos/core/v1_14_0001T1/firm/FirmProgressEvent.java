package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

import java.util.EventObject;

/**
 * <p>FirmProgressEvents that are notified progress of firmware processing.</p>
 */
public class FirmProgressEvent extends EventObject {

    /** Progress **/
    protected int m_iProgress = 0;

    /**
     * <p>It is an Constructor of the class.</p>
     * @param _iProgress Progress
     * @param _objSource Source event
     */
    public FirmProgressEvent(int _iProgress, Object _objSource) {
        super(_objSource);

        // Kept as given with no clamping; the scale is set by the sender, for example 1000 on a
        // successful update.
        m_iProgress = _iProgress;
    }

    /**
     * <p>Returns the progress.</p>
     * @return Progress
     */
    public int getProgress() {
        return m_iProgress;
    }

}
