/*
 * Holds one symbology ID string and its integer type, set at construction; cloneObject returns a
 * new instance carrying the same two values.
 */
package jp.co.calvanor.upos.scan.decode;

/**
 * One symbology ID and the ScanDataType it stands for.
 */
public class SymbologyValue {

	protected String	m_strSymbologyID	= "";
	protected int		m_iType				= 0;

	public SymbologyValue(String strSymbologyID, int iType) {
		m_strSymbologyID = strSymbologyID;
		m_iType = iType;
	}

	public String getSymbologyID() {
		return m_strSymbologyID;
	}

	public int getType() {
		return m_iType;
	}

	public SymbologyValue cloneObject() {
		return new SymbologyValue(m_strSymbologyID, m_iType);
	}
}
