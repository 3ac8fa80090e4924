/*
 * Carries one swipe from the hook driver to a CardDataListener. The constructor keeps the given
 * arrays and the getters return those same arrays, so sender and listeners share them. Nothing
 * checks that the two arrays have matching lengths.
 */
package jp.co.calvanor.upos.msr.io;

/**
 * Card data of one swipe, split into tracks by the hook driver. Index i holds track i+1. A track
 * status is 0 when the track was read (or has no sentinels), 1 when its start sentinel is missing
 * or misplaced and 2 when its end sentinel is missing.
 */
public class CardDataEvent {
	/**
	 * Track data, without sentinels
	 */
	private String[] m_astrData = null;
	/**
	 * Status of each track
	 */
	private int[] m_aiTrackStatus = null;
	/**
	 * Status of the device
	 */
	private int m_iDeviceStatus = 0;

	public CardDataEvent(String[] astrData, int[] aiTrackStatus, int iDeviceStatus) {
		m_astrData = astrData;
		m_aiTrackStatus = aiTrackStatus;
		m_iDeviceStatus = iDeviceStatus;
	}

	public String[] getData() {
		return m_astrData;
	}

	public int[] getTrackStatus() {
		return m_aiTrackStatus;
	}

	public int getDeviceStatus() {
		return m_iDeviceStatus;
	}
}
