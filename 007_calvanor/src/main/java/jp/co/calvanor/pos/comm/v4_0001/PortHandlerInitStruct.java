/*
 * Holds the settings for one port handler as plain mutable fields on top of those inherited from
 * PortInitStruct: a logical port name, a remote service URL, a device type, and a set of integer
 * monitoring, keepalive and serial line values plus one boolean flag. Callers fill it through the
 * setters and read it back through the getters. Nothing is validated or derived, so each value
 * comes back exactly as stored. equals compares every field declared here before deferring to the
 * superclass, so two instances are equal only when both levels agree.
 */
package jp.co.calvanor.pos.comm.v4_0001;

public class PortHandlerInitStruct extends PortInitStruct {

	/** 論理ポート名 */
	protected String m_strLogicalPortName = "";

	/** リモートサービスURL */
	protected String m_strRemoteServiceURL = "";

	/** デバイスタイプ */
	protected int m_nDeviceType = 0;

	/**
	 * 引数で指定した、論理ポート名を返す。<br>
	 * @return 論理ポート名
	 */
	public String getLogicalPortName() {
		// Returns the empty string, not null, until setLogicalPortName is called. That setter
		// calls toString on its argument, so a null name throws NullPointerException before the
		// assignment, and the old value stays.
		return m_strLogicalPortName;
	}

	/**
	 * <p>論理ポート名指定(文字列)</p>
	 * <p>PortHandlerでの論理ポート名指定</p>
	 * @param strLogicalPortName 論理ポート名
	 */

	public void setLogicalPortName(String strLogicalPortName)
	{
		//引数で渡された文字列をコピーする
		m_strLogicalPortName = strLogicalPortName.toString();
	}

	/**
	 * 引数で指定したリモートサービスURLを返す。<br>
	 * @return リモートサービスURL
	 */
	public String getRemoteServiceURL() {
		// Starts as the empty string, and its setter dereferences the argument, so the setter
		// never stores null here. equals depends on this when it calls equals on this field.
		return m_strRemoteServiceURL;
	}

	/**
	 * <p>リモートサービスURL指定(文字列)</p>
	 * <p>リモートサービスURLの指定</p>
	 * @param strRemoteServiceURL リモートサービスURL
	 */
	public void setRemoteServiceURL(String strRemoteServiceURL)
	{
		//引数で渡された文字列をコピーする
		m_strRemoteServiceURL = strRemoteServiceURL.toString();
	}

	/**
	 * 初期化時に指定したデバイスタイプを返す。<br>
	 * @return デバイスタイプ
	 */
	public int getDeviceType() {
		// Zero until setDeviceType is called. No range is checked, so any int that is set is
		// returned unchanged.
		return m_nDeviceType;
	}

	/**
	 * デバイスタイプ指定(数値)
	 * @param nDeviceType デバイスタイプ
	 */
	public void setDeviceType(int nDeviceType)
	{
		//引数で渡された数値をコピーする
		m_nDeviceType = nDeviceType;
	}

	/**
	 * Port handler settings that PortHandlerIO hands to the port handler service; set from the
	 * configuration through the setters, as CommHelper sets every init struct. The serial
	 * defaults are those of SerialInitStruct.
	 */
	protected int m_iUseGetCount = 0;
	/**
	 * Zero is the starting value for these monitoring, offline, power-off and keepalive settings.
	 * No setter checks ranges, so zero or negative values pass through unchanged.
	 */
	protected int m_iPortNameType = 0;
	protected int m_iMonitorInterval = 0;
	protected int m_iMonitorTimeout = 0;
	protected int m_iWiredOfflineCount = 0;
	protected int m_iWiredOffCount = 0;
	protected int m_iWirelessOfflineCount = 0;
	protected int m_iWirelessOffCount = 0;
	protected int m_iPowerOffMonitorInterval = 0;
	protected int m_iPowerOffMonitorTimeout = 0;
	protected int m_iPowerOffMonitorRetryCount = 0;
	protected int m_iKeepaliveEnable = 0;
	protected int m_iKeepaliveInterval = 0;
	/**
	 * Starting serial values are baud rate 9600 and bit length 8, with parity and stop bits at 0
	 * and flow type at 1. These codes are stored as given and compared only numerically in equals.
	 */
	protected int m_iBaudRate = 9600;
	protected int m_iBitLength = 8;
	protected int m_iParity = 0;
	protected int m_iStopBits = 0;
	protected int m_iFlowType = 1;
	protected int m_iBtOpenRetryTime = 0;
	/**
	 * Defaults to false. It is the only boolean among these settings and takes part in equals like
	 * the ints.
	 */
	protected boolean m_bUsePCS = false;

	/**
	 * Each getter and setter pair from here down reads or writes one field directly, with no
	 * check, conversion or side effect. A getter called before its setter returns the starting
	 * value given above.
	 */
	public int getUseGetCount() {
		return m_iUseGetCount;
	}
	public void setUseGetCount(int iUseGetCount) {
		m_iUseGetCount = iUseGetCount;
	}
	public int getPortNameType() {
		return m_iPortNameType;
	}
	public void setPortNameType(int iPortNameType) {
		m_iPortNameType = iPortNameType;
	}
	public int getMonitorInterval() {
		return m_iMonitorInterval;
	}
	public void setMonitorInterval(int iMonitorInterval) {
		m_iMonitorInterval = iMonitorInterval;
	}
	public int getMonitorTimeout() {
		return m_iMonitorTimeout;
	}
	public void setMonitorTimeout(int iMonitorTimeout) {
		m_iMonitorTimeout = iMonitorTimeout;
	}
	public int getWiredOfflineCount() {
		return m_iWiredOfflineCount;
	}
	public void setWiredOfflineCount(int iWiredOfflineCount) {
		m_iWiredOfflineCount = iWiredOfflineCount;
	}
	public int getWiredOffCount() {
		return m_iWiredOffCount;
	}
	public void setWiredOffCount(int iWiredOffCount) {
		m_iWiredOffCount = iWiredOffCount;
	}
	public int getWirelessOfflineCount() {
		return m_iWirelessOfflineCount;
	}
	public void setWirelessOfflineCount(int iWirelessOfflineCount) {
		m_iWirelessOfflineCount = iWirelessOfflineCount;
	}
	public int getWirelessOffCount() {
		return m_iWirelessOffCount;
	}
	public void setWirelessOffCount(int iWirelessOffCount) {
		m_iWirelessOffCount = iWirelessOffCount;
	}
	public int getPowerOffMonitorInterval() {
		return m_iPowerOffMonitorInterval;
	}
	public void setPowerOffMonitorInterval(int iPowerOffMonitorInterval) {
		m_iPowerOffMonitorInterval = iPowerOffMonitorInterval;
	}
	public int getPowerOffMonitorTimeout() {
		return m_iPowerOffMonitorTimeout;
	}
	public void setPowerOffMonitorTimeout(int iPowerOffMonitorTimeout) {
		m_iPowerOffMonitorTimeout = iPowerOffMonitorTimeout;
	}
	public int getPowerOffMonitorRetryCount() {
		return m_iPowerOffMonitorRetryCount;
	}
	public void setPowerOffMonitorRetryCount(int iPowerOffMonitorRetryCount) {
		m_iPowerOffMonitorRetryCount = iPowerOffMonitorRetryCount;
	}
	public int getKeepaliveEnable() {
		return m_iKeepaliveEnable;
	}
	public void setKeepaliveEnable(int iKeepaliveEnable) {
		m_iKeepaliveEnable = iKeepaliveEnable;
	}
	public int getKeepaliveInterval() {
		return m_iKeepaliveInterval;
	}
	public void setKeepaliveInterval(int iKeepaliveInterval) {
		m_iKeepaliveInterval = iKeepaliveInterval;
	}
	public int getBaudRate() {
		return m_iBaudRate;
	}
	public void setBaudRate(int iBaudRate) {
		m_iBaudRate = iBaudRate;
	}
	public int getBitLength() {
		return m_iBitLength;
	}
	public void setBitLength(int iBitLength) {
		m_iBitLength = iBitLength;
	}
	public int getParity() {
		return m_iParity;
	}
	public void setParity(int iParity) {
		m_iParity = iParity;
	}
	public int getStopBits() {
		return m_iStopBits;
	}
	public void setStopBits(int iStopBits) {
		m_iStopBits = iStopBits;
	}
	public int getFlowType() {
		return m_iFlowType;
	}
	public void setFlowType(int iFlowType) {
		m_iFlowType = iFlowType;
	}
	public int getBtOpenRetryTime() {
		return m_iBtOpenRetryTime;
	}
	public void setBtOpenRetryTime(int iBtOpenRetryTime) {
		m_iBtOpenRetryTime = iBtOpenRetryTime;
	}
	public boolean getUsePCS() {
		return m_bUsePCS;
	}
	public void setUsePCS(boolean bUsePCS) {
		m_bUsePCS = bUsePCS;
	}

	/**
	 * Returns false for other types. When the port name, URL, device type and port handler settings
	 * all match, the result depends on the superclass comparison.
	 */
	public boolean equals(Object obj){
		//渡されたオブジェクトが自分と同じクラスのインスタンスかを調べる。
		if((obj instanceof PortHandlerInitStruct) == false){
			// instanceof is false for null as well as for unrelated classes, so equals(null)
			// returns false here without reading any field.
			return false;
		}
		// Subclass instances also pass the instanceof test, so from here on only the fields
		// declared in this class are compared.
		PortHandlerInitStruct comparison = (PortHandlerInitStruct)obj;

		//項目が一致すれば上位クラスのequalsに比較を依頼
		if(this.m_strLogicalPortName.equals(comparison.m_strLogicalPortName) &&
		   this.m_strRemoteServiceURL.equals(comparison.m_strRemoteServiceURL) &&
		   this.m_nDeviceType == comparison.m_nDeviceType &&
		   this.m_iUseGetCount == comparison.m_iUseGetCount &&
		   this.m_iPortNameType == comparison.m_iPortNameType &&
		   this.m_iMonitorInterval == comparison.m_iMonitorInterval &&
		   this.m_iMonitorTimeout == comparison.m_iMonitorTimeout &&
		   this.m_iWiredOfflineCount == comparison.m_iWiredOfflineCount &&
		   this.m_iWiredOffCount == comparison.m_iWiredOffCount &&
		   this.m_iWirelessOfflineCount == comparison.m_iWirelessOfflineCount &&
		   this.m_iWirelessOffCount == comparison.m_iWirelessOffCount &&
		   this.m_iPowerOffMonitorInterval == comparison.m_iPowerOffMonitorInterval &&
		   this.m_iPowerOffMonitorTimeout == comparison.m_iPowerOffMonitorTimeout &&
		   this.m_iPowerOffMonitorRetryCount == comparison.m_iPowerOffMonitorRetryCount &&
		   this.m_iKeepaliveEnable == comparison.m_iKeepaliveEnable &&
		   this.m_iKeepaliveInterval == comparison.m_iKeepaliveInterval &&
		   this.m_iBaudRate == comparison.m_iBaudRate &&
		   this.m_iBitLength == comparison.m_iBitLength &&
		   this.m_iParity == comparison.m_iParity &&
		   this.m_iStopBits == comparison.m_iStopBits &&
		   this.m_iFlowType == comparison.m_iFlowType &&
		   this.m_iBtOpenRetryTime == comparison.m_iBtOpenRetryTime &&
		   this.m_bUsePCS == comparison.m_bUsePCS){
		   // Reached only when all twenty-three fields declared here match. The original obj goes
		   // to the superclass equals, and its answer becomes the result.
		   return super.equals(obj);
		}
		else{
			// The && chain stops at the first mismatch. For example, two structs equal except for
			// baud rate 9600 against 19200 fail that test, so they return false without calling
			// super.equals. String fields are compared case-sensitively with String.equals.
			return false; 	//比較項目が異なる
		}
	}
}
