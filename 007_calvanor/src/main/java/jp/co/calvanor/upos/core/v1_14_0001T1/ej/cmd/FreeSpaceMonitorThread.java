package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.state.EJState;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.events.StatusUpdateEvent;

/**
 * Thread that monitors the free space of the medium.
 */
public class FreeSpaceMonitorThread extends EpsonCommonThread{

    /**
     * The abstract UnifiedPOSService instance.
     */
    protected AccessToEJService m_EJService;

	/**
	 * The size of Nearfull
	 */
	protected float m_lNearFullSize;

	/**
	 * Whether the medium full event has been fired.
	 */
	protected boolean m_bMediumFull;

	/**
	 * Constructor.
	 *
	 * @param EJService <code>AccessToEJService</code> object.
	 * @param NearFullSize The size of Near full.
	 */
    public FreeSpaceMonitorThread(AccessToEJService EJService, float NearFullSize) {
        m_EJService = EJService;
		m_lNearFullSize = NearFullSize;
	}

	/**
	 * thread process
	 */
	@Override
	protected void threadProcess(){
		// Near full fires once when free space is below the threshold but above zero. Full fires
		// once when space drops below 1.
		float freespace = m_EJService.getEJProperties().getMediumFreeSpace();
        EJState ejState = m_EJService.getEJProperties().getStateStruct();

		// Any exception is swallowed; this pass simply ends.
		try{

            ElectronicJournal eventSource = (ElectronicJournal)m_EJService.getEJEventSource();
			if (!ejState.getIsMediumNearFull()
				&& freespace < m_lNearFullSize
				&& freespace > 0) {
                // fire near full
                ejState.setIsMediumNearFull(true);
				m_EJService.fireJposEvent(new StatusUpdateEvent(eventSource, ElectronicJournalConst.EJ_SUE_MEDIUM_NEAR_FULL),this);
			} else if (ejState.getIsMediumNearFull()
					  & freespace > m_lNearFullSize){
                // The near-full flag clears once space rises above the threshold, so a later drop
                // fires the event again.
                ejState.setIsMediumNearFull(false);
			} else if (freespace < 1
					   && !m_bMediumFull) {
                // fire full
				m_EJService.fireJposEvent(new StatusUpdateEvent(eventSource, ElectronicJournalConst.EJ_SUE_MEDIUM_FULL),this);
                m_bMediumFull = true;
			} else if (freespace > 1){
				m_bMediumFull = false;
			}
		}catch(Exception exception){
		}
	}

}
