package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

import java.util.EventObject;

/**
 * <p>EventObjects that are notified when firmware processing is completed.</p>
 */
public class FirmProcessEndEvent extends EventObject {

    /** Classes indicating the firmware ending process. **/
    protected int m_iResult = 0;

    /**
     * <p>It is an Constructor of the class.</p>
     * @param _iResult Classes indicating the firmware ending process.
     * @param _objSource Source event
     */
    public FirmProcessEndEvent(int _iResult, Object _objSource) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(_objSource);

        // Stored as given with no mapping or range check.
        m_iResult = _iResult;
    }

    /**
     * <p>Returns the classes indicating the process end.</p>
     * @return Class indicating process end
     */
    public int getResult() {
        return m_iResult;
    }

}
