package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

/**
 * Hold device settings.
 *
 */
public class DeviceSettings {
	//***********************************************************************
	//	Member variable handling
	//***********************************************************************
	protected int m_iColorSetting = -1;
	/**
	 * -1 marks an int setting as not given. The NV level defaults to 2 instead.
	 */
	protected int m_iLanguageType = -1;
	protected int m_iReceiptPaperSize = -1;
	protected int m_iAutoPowerOff = -1;
	protected int m_iSharpnessWith = -1;
	protected int m_iImageCommType = -1;
	protected String m_strLogicalName = null;
    protected int m_iNVLevel = 2;
	protected byte[] m_abyPrinterSetting = null;
	/** Detail information acquisition flag. */
	protected boolean m_bCheckDetailInfo = true;
	/** Default memory switch to be updated. */
	protected int m_iDefaultMemSwitch = 0;
	//***********************************************************************
	//	Constructor
	//***********************************************************************
	public DeviceSettings() {
		;
	}
	
	/**
	 * Copies every field.
	 */
	protected DeviceSettings(DeviceSettings objSource) {
		m_iColorSetting = objSource.getColorSetting();
		m_iLanguageType = objSource.getLanguageType();
		m_iReceiptPaperSize = objSource.getReceiptPaperSize();
		m_iAutoPowerOff = objSource.getAutoPowerOff();
		m_iSharpnessWith = objSource.getSharpnessWith();
		m_iImageCommType = objSource.getImageCommType();
		m_strLogicalName = objSource.getLogicalName();
		m_iNVLevel = objSource.getNVLevel();
		// getPrinterSetting returns a clone, so the copy never shares the array with its source.
		m_abyPrinterSetting = objSource.getPrinterSetting();
		m_bCheckDetailInfo = objSource.getCheckDetailInfo();
		m_iDefaultMemSwitch = objSource.getDefaultMemSwitch();
	}
	//***********************************************************************
	//	Public method handling
	//***********************************************************************
	/**
	 * <p>Return color setting.</p>
	 * 
	 * @return Color setting
	 */
	public int getColorSetting() {
		return m_iColorSetting;
	}
	
	/**
	 * <p>Set color setting.</p>
	 * 
	 * @param iColorSetting Color setting
	 */
	public void setColorSetting(int iColorSetting) {
		m_iColorSetting = iColorSetting;
	}
	
	/**
	 * <p>Return a default language type.</p>
	 * 
	 * @return Default language type
	 */
	public int getLanguageType() {
		return m_iLanguageType;
	}
	
	/**
	 * <p>Set a default language type.</p>
	 * 
	 * @param iLanguageType Default language type
	 */
	public void setLanguageType(int iLanguageType) {
		m_iLanguageType = iLanguageType;
	}	
	
	
	/**
	 * <p>Return a receipt paper size.</p>
	 * 
	 * @return Receipt paper size
	 */
	public int getReceiptPaperSize() {
		return m_iReceiptPaperSize;
	}
	
	/**
	 * <p>Set a receipt paper size.</p>
	 * 
	 * @param iReceiptPaperSize Receipt paper size
	 */
	public void setReceiptPaperSize(int iReceiptPaperSize) {
		m_iReceiptPaperSize = iReceiptPaperSize;
	}	
	
	/**
	 * <p>Return Auto Power Off time(min).</p>
	 * 
	 * @return Auto Power Off time(min)
	 */			
	public int getAutoPowerOff() {
		return m_iAutoPowerOff;
	}
		
	/**
	 * <p>Set Auto Power Off time(min).</p>
	 * 
	 * @param iAutoPowerOff Auto Power Off time(min)
	 */		
	public void setAutoPowerOff(int iAutoPowerOff) {
		m_iAutoPowerOff = iAutoPowerOff;
	}
		
	/**
	 * <p>Return character print thickness.</p>
	 * 
	 * @return Character print thickness
	 */			
	public int getSharpnessWith() {
		return m_iSharpnessWith;
	}
		
	/**
	 * <p>Set character print thickness.</p>
	 * 
	 * @param iSharpnessWith Character print thickness
	 */		
	public void setSharpnessWith(int iSharpnessWith) {
		m_iSharpnessWith = iSharpnessWith;
	}
		
	/**
	 * <p>Return image processing method　setting.</p>
	 * 
	 * @return Image processing method　setting
	 */			
	public int getImageCommType() {
		return m_iImageCommType;
	}
		
	/**
	 * <p>Set image processing method　setting.</p>
	 * 
	 * @param iImageCommType Image processing method　setting
	 */		
	public void setImageCommType(int iImageCommType) {
		m_iImageCommType = iImageCommType;
	}
	
	
	/**
	 * <p>Return a logical name.</p>
	 * 
	 * @return Logical name
	 */
	public String getLogicalName() {
		return m_strLogicalName;
	}
	
	/**
	 * <p>Set a logical name.</p>
	 * 
	 * @param strLogicalName Logical name
	 */
	public void setLogicalName(String strLogicalName) {
		m_strLogicalName = strLogicalName;
	}

	/**
	 * <p>Return NV object creation level.</p>
	 * 
	 * @return NV object creation level
	 */
	public int getNVLevel() {
		return m_iNVLevel;
	}
	
	/**
	 * <p>Set NV object creation level.</p>
	 * 
	 * @param iNVLevel NV object creation level
	 */
	public void setNVLevel(int iNVLevel) {
		m_iNVLevel = iNVLevel;
	}
	
	/**
	 * <p>Return a copy of the printer setting.</p>
	 * 
	 * @return Printer setting
	 */
	public byte[] getPrinterSetting () {
		if (null == m_abyPrinterSetting) {
			return null;
		}
		else {
			// A clone, so callers cannot change the stored setting.
			return m_abyPrinterSetting.clone();
		}
	}
	
	/**
	 * <p>Set a copy of the printer setting.</p>
	 * 
	 * @param abyPrinterSetting Printer setting
	 */
	public void setPrinterSetting (byte[] abyPrinterSetting) {
		if (null == abyPrinterSetting) {
			m_abyPrinterSetting = null;
		}
		else {
			// The caller's array is cloned, so later edits to it do not reach this object.
			m_abyPrinterSetting = abyPrinterSetting.clone();
		}
	}
	
	/**
	 * <p>Return the detail information acquisition flag.</p>
	 * 
	 * @return Detail information acquisition flag
	 */
	public boolean getCheckDetailInfo() {
				return m_bCheckDetailInfo;
	}

	/**
	 * <p>Set the detail information acquisition flag.</p>
	 * 
	 * @param bCheckDetailInfo  Detail information acquisition flag
	 */
	public void setCheckDetailInfo(boolean bCheckDetailInfo) {
		m_bCheckDetailInfo = bCheckDetailInfo;
	}
	
	/**
	 * <p> Return a default memory switch.</p>
	 * 
	 * @return Default MemorySwitch
	 */
	public int getDefaultMemSwitch() {
		return m_iDefaultMemSwitch;
	}	

	/**
	 * <p>Set the default base memory switch.</p>
	 * 
	 * @param iDefaultMemSwitch Default base memory switch
	 */
	public void setDefaultMemSwitch(int iDefaultMemSwitch) {
		m_iDefaultMemSwitch = iDefaultMemSwitch;
	}
	
	/**
	 * <p>Compare different objects.</p>
	 * 
	 * @return false except for the same
	 */
	public boolean compare(DeviceSettings objTarget) {
		// A null objTarget throws NullPointerException. m_iDefaultMemSwitch is not compared, so
		// two settings that differ only there count as equal.
		if (m_iColorSetting != objTarget.m_iColorSetting) {
			return false;
		}
		if (m_iLanguageType != objTarget.m_iLanguageType) {
			return false;
		}
		if (m_iReceiptPaperSize != objTarget.m_iReceiptPaperSize) {
			return false;
		}
		if (m_iAutoPowerOff != objTarget.m_iAutoPowerOff) {
			return false;
		}
		if (m_iSharpnessWith != objTarget.m_iSharpnessWith) {
			return false;
		}
		if (m_iImageCommType != objTarget.m_iImageCommType) {
			return false;
		}								
		// Case-sensitive comparison. The next check covers this side being null, so two null names
		// count as equal.
		if ((null != m_strLogicalName) && (!m_strLogicalName.equals(objTarget.m_strLogicalName))) {
			return false;
		}
		if ((null == m_strLogicalName) && (null != objTarget.m_strLogicalName)) {
			return false;
		}
		if (m_iNVLevel != objTarget.m_iNVLevel) {
			return false;
		}
		// Compares contents, not references. Two null arrays are equal.
		if (!compareArray(m_abyPrinterSetting, objTarget.m_abyPrinterSetting)) {
			return false;
		}
		if (m_bCheckDetailInfo != objTarget.m_bCheckDetailInfo) {
			return false;
		}
		
		return true;		
	}
	/**
	 * <p>Return a clone object.</p>
	 * 
	 * @return Clone object
	 */
	public DeviceSettings cloneSetting() {
		return new DeviceSettings(this);	
	}
	

	//***********************************************************************
	//	Protected method handling
	//***********************************************************************
	/**
	 * <p>Compare the array.</p>
	 * 
	 * @param abyVal1 Compare the subject
	 * @param abyVal2 Matching the subject
	 * @return Whether the match
	 */
	protected boolean compareArray(byte[] abyVal1, byte[] abyVal2) {
		// Null equals only null. A null array never equals an empty one.
		if (null == abyVal1) {
			if (null == abyVal2) {
				return true;
			}
			else {
				return false;
			}
		}
		
		if (null == abyVal2) {
			return false;
		}
		
		// Arrays of different length are never equal, even if one is a prefix of the other.
		if (abyVal1.length != abyVal2.length) {
			return false;
		}

		for (int n = 0; n < abyVal1.length; ++n) {
			if (abyVal1[n] != abyVal2[n]) {
				return false;
			}
		}
		
		return true;
	}
}
