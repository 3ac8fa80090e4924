/*
 * Records a marker's name, log number and position as plain properties, with no validation on set.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers;

public class MarkerContentStruct {
	/**
	 * Defaults to an empty string, so getters never return null unless null is set.
	 */
	protected String m_MarkerName = "";
	protected int m_LogNumber;
	protected long m_MarkerPosition;

	public void setMarkerName(String markerName) {
		this.m_MarkerName = markerName;
	}

	public String getMarkerName() {
		return this.m_MarkerName;
	}

	public void setLogNumber(int logNumber) {
		this.m_LogNumber = logNumber;
	}

	public int getLogNumber() {
		return this.m_LogNumber;
	}

	public void setMarkerPosition(long markerPosition) {
		this.m_MarkerPosition = markerPosition;
	}

	public long getMarkerPosition() {
		return this.m_MarkerPosition;
	}
}
