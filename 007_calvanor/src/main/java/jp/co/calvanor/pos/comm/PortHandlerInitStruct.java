/*
 * Holds the settings PortHandlerIO.init reads: logical port name, remote service URL and device
 * type. Both setters call toString on their argument, so a null argument throws
 * NullPointerException and the string fields stay non-null, which equals relies on. The device
 * type defaults to 0 here, unlike the default of 1 in PortHandlerIO.
 */
package jp.co.calvanor.pos.comm;

public class PortHandlerInitStruct extends PortInitStruct {

	protected	String	m_strLogicalPortName = "";
	protected	String	m_strRemoteServiceURL = "";
	protected	int		m_nDeviceType = 0;

	public	String	getLogicalPortName () {
		return m_strLogicalPortName;
	}
	public	void	setLogicalPortName (String strLogicalPortName) {
		m_strLogicalPortName = strLogicalPortName.toString();
		return;
	}

	public	String	getRemoteServiceURL () {
		return m_strRemoteServiceURL;
	}
	public	void	setRemoteServiceURL (String strRemoteServiceURL) {
		m_strRemoteServiceURL = strRemoteServiceURL.toString();
		return;
	}

	public	int		getDeviceType () {
		return m_nDeviceType;
	}

	public	void	setDeviceType (int nDeviceType) {
		m_nDeviceType = nDeviceType;
		return;
	}

	/**
	 * Compares the port name, URL and device type first and returns false at the first difference.
	 * Only when all three match does the result come from super.equals.
	 */
	public boolean equals(Object object) {

		if (!(object instanceof PortHandlerInitStruct)) {
			return false;
		}
		PortHandlerInitStruct phis = (PortHandlerInitStruct)object;

		if (!m_strLogicalPortName.equals(phis.m_strLogicalPortName)) {
			return false;
		}
		if (!m_strRemoteServiceURL.equals(phis.m_strRemoteServiceURL)) {
			return false;
		}
		if (m_nDeviceType != phis.m_nDeviceType) {
			return false;
		}
		return super.equals(object);
	}
}
