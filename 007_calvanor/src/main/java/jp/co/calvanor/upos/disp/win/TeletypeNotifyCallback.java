package jp.co.calvanor.upos.disp.win;

/**
 * Teletype notify Interface
 *
 */
public interface TeletypeNotifyCallback {
    /**
     * Create data which are scrolled at displaying by TeletypeWrite.
     *
     * @param notifyEvent Teletype notify event
     */
    public void notifyTeletypeData( TeletypeNotifyEvent notifyEvent );
}
