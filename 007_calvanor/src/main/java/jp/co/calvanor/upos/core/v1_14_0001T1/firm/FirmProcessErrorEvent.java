package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

import java.util.EventObject;

/**
 * <p>FirmProcessErrorEvents that are notified when firmware processing is stopped by an error.</p>
 */
public class FirmProcessErrorEvent extends EventObject {

    /** OPOS error code. **/
    protected int m_iErrorCode = 0;

    /** OPOS extended error code. **/
    protected int m_iErrorCodeExtended = 0;

    /**
     * <p>It is an Constructor of the class.</p>
     * @param _iErrorCode  OPOS error code.
     * @param _iErrorCodextended OPOS extended error code.
     * @param _objSource Source event
     */
    public FirmProcessErrorEvent(int _iErrorCode, int _iErrorCodextended, Object _objSource) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(_objSource);

        // Both codes are stored unchanged and unvalidated; the extended code is kept independently
        // of the main code.
        m_iErrorCode = _iErrorCode;
        m_iErrorCodeExtended = _iErrorCodextended;
    }

    /**
     * <p>Returns the OPOS error code.</p>
     * @return OPOS error code
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }

    /**
     * <p>Returns the OPOS extended error code.</p>
     * @return OPOS extended error code
     */
    public int getErrorCodeExtended() {
        return m_iErrorCodeExtended;
    }

}
