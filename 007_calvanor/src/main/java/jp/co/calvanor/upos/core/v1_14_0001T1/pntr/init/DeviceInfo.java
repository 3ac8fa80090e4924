package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

/**
 * Holds device specific information.
 *
 */
public class DeviceInfo {
	//***********************************************************************
	//	Member variable handling
	//***********************************************************************
	/** ASB information. */
	protected volatile int m_iCurrentASB = Integer.MIN_VALUE;

	/** Extended ASB information. */
	protected volatile int m_iCurrentExtASB = Integer.MIN_VALUE;

	/** ASB information of the ink. */
	protected volatile int m_iCurrentInkASB = Integer.MIN_VALUE;

	/** Color property. */
	protected int m_iDeviceColorSetting = Integer.MIN_VALUE;	
	
	/** The primary language of the device. */
	protected int m_iDeviceLanguageType = Integer.MIN_VALUE;
	
	/** The type of paper supported by the receipt printer devices. */
	protected int m_iDeviceRecPaperSize = Integer.MIN_VALUE;	
	
	/** Auto power off. */
	protected int m_iDeviceAutoPowerOff = Integer.MIN_VALUE;

	/** Definition of the thickness of the character printing. */
	protected int m_iDeviceSharpnessWith = Integer.MIN_VALUE;
	
	/** The type of image command. */
	protected int m_iDeviceImageCommType = Integer.MIN_VALUE;
	
	/** Firmware ID. */
	protected int m_iFirmID = Integer.MIN_VALUE;
	
	/** Device model ID. */
	protected int m_iDeviceID = Integer.MIN_VALUE;
	
	/** Type Id. */
	protected int m_iTypeID = Integer.MIN_VALUE;
	
	/** Custom Id. */
	protected int m_iCustomID = Integer.MIN_VALUE;
	
	/** The characteristics of device information. */
	protected long m_lTypeInfo = 0x80000000;
		
	/** Firm version. */
	protected String m_strFirmVersion = null;
	
	/** Boot version. */
	protected String m_strBootVersion = null;

	/** Manufacturer name. */
	protected  String m_strManufacturerName = null;

	/** Device name. */
	protected String m_strDeviceName = null;
	
	/** Serial number of the device. */
	protected String m_strSerialNo = null;
	
	/** Memory Switch information. Every entry starts as '2'. */
	protected byte[][] m_abyCurrentMemorySwitch = {
		{0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32},
		{0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32},
		{0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32},
		{0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32},
		{0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32},
		{0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32},
		{0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32},
		{0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32} };
	
	/** Specifying slip specific functions. */
	protected int m_iSlipFunction = Integer.MIN_VALUE;
	
	/** Device information. Feature information regarding model specific device. */
	protected int m_iOtherFunction = Integer.MIN_VALUE;

	/** Model ID. */
	protected int m_iDeviceID36 = Integer.MIN_VALUE;
	//***********************************************************************
	//	Public method handling
	//***********************************************************************
	/**
	 * <p>Return an ASB.</p>
	 * 
	 * @return ASB
	 */
	synchronized public int getASB() {
		// Returns Integer.MIN_VALUE until an ASB has been set.
		return m_iCurrentASB;
	}

	/**
	 * <p>Set an ASB.</p>
	 * 
	 * @param iASB 
	 */
	synchronized public void setASB(int iASB) {
		// The field is volatile and the methods are synchronized, so a status thread's write is
		// seen by other threads.
		m_iCurrentASB = iASB;
	}

	/**
	 * <p>Return an extended ASB.</p>
	 * 
	 * @return Extended ASB
	 */
	synchronized public int getExtASB() {
		// Returns Integer.MIN_VALUE until set.
		return m_iCurrentExtASB;
	}

	/**
	 * <p>Set an extended ASB.</p>
	 * 
	 * @param iExtASB 
	 */
	synchronized public void setExtASB(int iExtASB) {
		m_iCurrentExtASB = iExtASB;
	}

	/**
	 * <p>Return an ASB for the ink.</p>
	 * 
	 * @return Ink ASB
	 */
	synchronized public int getInkASB() {
		// Returns Integer.MIN_VALUE until set.
		return m_iCurrentInkASB;
	}

	/**
	 * <p>Set an ASB for the ink.</p>
	 * 
	 * @param iInkASB 
	 */
	synchronized public void setInkASB(int iInkASB) {
		m_iCurrentInkASB = iInkASB;
	}

	/**
	 * <p>Return the color property.</p>
	 * 
	 * @return Color property.
	 */
	synchronized public int getDeviceColorSetting() {
		// All int settings below start at Integer.MIN_VALUE, which marks them as not yet set.
		return m_iDeviceColorSetting;
	}	
	/**
	 * <p>Set the color property.</p>
	 * 
	 * @param iDeviceColorSetting Color property.
	 */		
	synchronized public void setDeviceColorSetting(int iDeviceColorSetting) {
		m_iDeviceColorSetting = iDeviceColorSetting;
	}
	
	/**
	 * <p>Return the primary language of the device.</p>
	 * 
	 * @return The primary language of the device.
	 */	
	synchronized public int getDeviceLanguageType() {
		return m_iDeviceLanguageType;
	}
				
	/**
	 * <p>Set The primary language of the device.</p>
	 * 
	 * @param iDeviceLanguageType The primary language of the device.
	 */	
	synchronized public void setDeviceLanguageType(int iDeviceLanguageType) {
		m_iDeviceLanguageType = iDeviceLanguageType;
	}
	
	/**
	 * <p>Return The type of paper supported by the receipt printer devices.</p>
	 * 
	 * @return The type of paper supported by the receipt printer devices.
	 */	
	synchronized public int getDeviceRecPaperSize() {
		return m_iDeviceRecPaperSize;
	}

	/**
	 * <p>Set The type of paper supported by the receipt printer devices.</p>
	 * 
	 * @param iDeviceRecPaperSize The type of paper supported by the receipt printer devices.
	 */	
	synchronized public void setDeviceRecPaperSize(int iDeviceRecPaperSize) {
		m_iDeviceRecPaperSize = iDeviceRecPaperSize;
	}
	
	/**
	 * <p>Return the auto power off setting value.</p>
	 * 
	 * @return Auto power off setting value.
	 */
	synchronized public int getDeviceAutoPowerOff() {
		return m_iDeviceAutoPowerOff;
	}

	/**
	 * <p>Set the auto power off setting value.</p>
	 * 
	 * @param iDeviceAutoPowerOff Auto power off setting value.
	 */
	synchronized public void setDeviceAutoPowerOff(int iDeviceAutoPowerOff) {
		m_iDeviceAutoPowerOff = iDeviceAutoPowerOff;
	}

	/**
	 * <p>Return the definition of the thickness of the character printing.</p>
	 * 
	 * @return the definition of the thickness of the character printing.
	 */		
	synchronized public int getDeviceSharpnessWith() {
		return m_iDeviceSharpnessWith;
	}
	
	/**
	 * <p>Set the definition of the thickness of the character printing.</p>
	 * 
	 * @param iDeviceSharpnessWith the definition of the thickness of the character printing.
	 */					
	synchronized public void setDeviceSharpnessWith(int iDeviceSharpnessWith) {
		m_iDeviceSharpnessWith = iDeviceSharpnessWith;
	}
		
	/**
	 * <p>Return the type of image command.</p>
	 * 
	 * @return Type of image command.
	 */	
	synchronized public int getDeviceImageCommType() {
		return m_iDeviceImageCommType;
	}
		
	/**
	 * <p>Set the type of image command.</p>
	 * 
	 * @param iDeviceImageCommType Type of image command.
	 */	
	synchronized public void setDeviceImageCommType(int iDeviceImageCommType) {
		m_iDeviceImageCommType = iDeviceImageCommType;
	}
	
	/**
	 * <p> Return FirmID.</p>
	 * 
	 * @return FirmID.
	 */
	synchronized public int getFirmID() {
		// Returns Integer.MIN_VALUE until the firmware ID has been set.
		return m_iFirmID;
	}

	/**
	 * <p> Set FirmID.</p>
	 * 
	 * @param iFirmID FirmID.
	 */
	synchronized public void setFirmID(int iFirmID) {
		m_iFirmID = iFirmID;
	}

	/**
	 * <p>Return the Device Id.</p>
	 * 
	 * @return The Device ID obtained from the device.
	 */
	synchronized public int getDeviceID() { 
		return m_iDeviceID;
	}
	
	/**
	 * <p>Set the Device Id.</p>
	 * 
	 * @param iDeviceID The Device ID obtained from the device.
	 */
	synchronized public void setDeviceID(int iDeviceID) {
		m_iDeviceID = iDeviceID;
	}
	
	/**
	 * <p>Return the type ID.</p>
	 * 
	 * @return Type ID.
	 */
	synchronized public int getTypeID() {
		return m_iTypeID;
	}
	
	/**
	 * <p>Set the type ID.</p>
	 * 
	 * @param iTypeID Type ID.
	 */
	synchronized public void setTypeID(int iTypeID) {
		m_iTypeID = iTypeID;
	}

	/**
	 * <p>Return the Custom Id.</p>
	 * 
	 * @return Custom Id.
	 */
	synchronized public int getCustomID() {
		return m_iCustomID;
	}

	/**
	 * <p>Set the Custom Id.</p>
	 * 
	 * @param iCustomID Custom Id.
	 */
	synchronized public void setCustomID(int iCustomID) {
		m_iCustomID = iCustomID;
	}

	/**
	 * <p>Return the characteristics of device information.</p>
	 * 
	 * @return Characteristics of device information.
	 */
	synchronized public long getTypeInfo() {
		// Until set, this returns 0x80000000 taken as an int literal and widened to long, which is
		// -2147483648, not 2147483648.
		return m_lTypeInfo;
	}
	/**
	 * <p> Set The characteristics of device information.</p>
	 * 
	 * @param lTypeInfo Characteristics of device information.
	 */		
	synchronized public void setTypeInfo(long lTypeInfo) {
		m_lTypeInfo = lTypeInfo;
	}
		
	/**
	 * <p>Return the firm version.</p>
	 * 
	 * @return Firm version.
	 */
	synchronized public String getFirmVersion() {
		// Null until set. Nothing here tells an empty version from an unread one.
		return m_strFirmVersion;
	}

	/**
	 * <p>Set the firm version.</p>
	 * 
	 * @param strFirmVersion Firm version.
	 */
	synchronized public void setFirmVersion (String strFirmVersion) {
		m_strFirmVersion = strFirmVersion;
	}

	/**
	 * <p>Return the boot version</p>
	 * 
	 * @return Boot version
	 */
	synchronized public String getBootVersion() {
		return m_strBootVersion;
	}
	
	/**
	 * <p>Set the boot version.</p>
	 * 
	 * @param strBootVersion Boot version.
	 */
	synchronized public void setBootVersion(String strBootVersion) {
		m_strBootVersion = strBootVersion;
	}
	
	/**
	 * <p>Return the manufacturer name.</p>
	 * 
	 * @return Manufacturer name.
	 */
	synchronized public String getManufacturerName() {
		return m_strManufacturerName;
	}
	
	/**
	 * <p>Set the manufacturer name.</p>
	 * 
	 * @param strManufacturerName Manufacturer name.
	 */
	synchronized public void setManufacturerName(String strManufacturerName) {
		m_strManufacturerName = strManufacturerName;
	}

	/**
	 * <p>Return the device name.</p>
	 * 
	 * @return Device name.
	 */
	synchronized public String getDeviceName() {
		return m_strDeviceName;
	}

	/**
	 * <p>Set the device name.</p>
	 * 
	 * @param strDeviceName Device name.
	 */
	synchronized public void setDeviceName(String strDeviceName) {
		this.m_strDeviceName = strDeviceName;
	}
	
	/**
	 * <p>Return the serial No. of the device.</p>
	 * 
	 * @return Serial No. of the device.
	 */
	synchronized public String getSerialNo() {
		return m_strSerialNo;
	}
	
	/**
	 * <p>Set the serial No.</p>
	 * 
	 * @param strSerialNo Serial No.
	 */
	synchronized public void setSerialNo(String strSerialNo) {
		m_strSerialNo = strSerialNo;
	}

	/**
	 * <p>Return the Memory Switch.</p>
	 * 
	 * @return Memory Switch value(Memory Switch list for devices)
	 */
	synchronized public byte[][] getMemorySwitch() {
		// Each row is cloned, so callers cannot change the stored switches through the returned
		// array. The default is 8 rows of 8 bytes, each 0x32.
		byte[][] abyReturn = m_abyCurrentMemorySwitch.clone();
		for (int n = 0; n < m_abyCurrentMemorySwitch.length; ++n) {
			abyReturn[n] = m_abyCurrentMemorySwitch[n].clone();
		}
		return abyReturn;
	}
	
	/**
	 * <p>Set the value of Memory Switch.</p>
	 * 
	 * @param abyCurrentMemorySwitch Memory Switch value(Memory Switch list for devices)
	 */
	synchronized public void setMemorySwitch(byte[][] abyCurrentMemorySwitch) {
		// Stores a deep copy, so later changes to the caller's array do not affect this object.
		// Row count and row length are not checked, so any shape is kept. A null array or a null
		// row throws NullPointerException.
		byte[][] abyData = abyCurrentMemorySwitch.clone();
		for (int n = 0; n < abyCurrentMemorySwitch.length; ++n) {
			abyData[n] = abyCurrentMemorySwitch[n].clone();
		}

		// The stored reference is replaced only after the whole copy succeeds, so a failed copy
		// leaves the previous switches in place.
		m_abyCurrentMemorySwitch = abyData;
	}

	/**
	 * <p>Return the slip-specific setting value specificed for the device.(SLIP_xxxx)</p>
	 * 
	 * @return Slip setting
	 */
	synchronized public int getSlipFunction() {
		return m_iSlipFunction;
	}

	/**
	 * <p>Set The slip-specific setting value specificed for the device.</p>
	 * 
	 * @param iSlipFunction Slip setting
	 */
	synchronized public void setSlipFunction(int iSlipFunction) {
		m_iSlipFunction = iSlipFunction;
	}

	/**
	 * <p>Check slip device.(SLIP_xxxx)</p>
	 * 
	 * @param iSlipChkValue Check value
	 * @return Supported:true, Not supported:false
	 */
	synchronized public boolean checkSlipFunction(int iSlipChkValue) {
		// True only when every bit of the check value is set. A check value of 0 is always true.
		// Before any set, m_iSlipFunction holds only bit 31, so every check without bit 31 returns
		// false.
		return (m_iSlipFunction & iSlipChkValue) == iSlipChkValue;
	}

	/**
	 * <p>Add slip function.</p>
	 * 
	 * @param iSlipFunction Slip function
	 */
	synchronized public void addSlipFunction(int iSlipFunction) {
		// ORs into the current value. Starting from Integer.MIN_VALUE, adding 0x04 gives
		// 0x80000004, and bit 31 stays until removed or the value is overwritten.
		m_iSlipFunction |= iSlipFunction;
	}

	/**
	 * <p>Remove slip function.</p>
	 * 
	 * @param iSlipFunction slip function
	 */
	synchronized public void removeSlipFunction(int iSlipFunction) {
		// Clears only the given bits. Bits that were not set stay unchanged.
		m_iSlipFunction &= (~iSlipFunction);
	}
	
	/**
	 * <p> Return the device-specific setting(OTHER_xxxx).</p>
	 * 
	 * @return Details of the function
	 */
	synchronized public int getOtherFunction() {
		return m_iOtherFunction;
	}	

	/**
	 * <p> Set the device-specific setting(OTHER_xxxx).</p>
	 * 
	 * @param iOtherFunction Detailed function information
	 */
	synchronized public void setOtherFunction(int iOtherFunction) {
		m_iOtherFunction = iOtherFunction;
	}

	/**
	 * <p>Check of the device-specific setting value(OTHER_xxxx).</p>
	 * 
	 * @param iOtherData Check value
	 * @return Supported:true, Not Supported:false
	 */
	synchronized public boolean checkOtherFunction(int iOtherData) {
		// Same rule as the slip check: every bit of iOtherData must be set. Before any set, only
		// bit 31 is present.
		return (m_iOtherFunction & iOtherData) == iOtherData;
	}

	/**
	 * <p>Add the device specific function settings (OTHER_ xxxx).</p>
	 * 
	 * @param iOtherData Detailed information
	 */
	synchronized public void addOtherFunction(int iOtherData) {
		// ORs into the current value, so bit 31 from the initial Integer.MIN_VALUE stays unless
		// cleared.
		m_iOtherFunction |= iOtherData;
	}

	/**
	 * <p>Remove the device specific function settings(OTHER_xxxx).</p>
	 * 
	 * @param iOtherData Detailed information
	 */
	synchronized public void removeOtherFunction(int iOtherData) {
		// Clears only the given bits.
		m_iOtherFunction &= ~iOtherData;
	}

	/**
	 * <p>Get the model ID.</p>
	 * 
	 * @return Device ID
	 */
	synchronized public int getDeviceID36() {
		// Kept apart from m_iDeviceID. Setting one leaves the other unchanged.
		return m_iDeviceID36;
	}

	/**
	 * <p>Set the model ID.</p>
	 * 
	 * @param iDeviceID Device ID
	 */
	synchronized public void setDeviceID36(int iDeviceID) {	
		m_iDeviceID36 = iDeviceID;
	}
}
