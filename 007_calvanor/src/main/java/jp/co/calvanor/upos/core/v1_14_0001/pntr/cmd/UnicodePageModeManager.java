/*
 * Creates page-mode areas of the Unicode kind by overriding the area factory and copying the
 * manager's current state into each new area. The device info file name and the Unicode character
 * control are held here through setters and handed over only when an area is created, so they must
 * be set before the areas they should affect are made.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

public class UnicodePageModeManager extends CommonPageModeManager {
	private String m_strDeviceInfoFileName = "";
	public void setDeviceInfoFileName(String strDeviceInfoFileName) {
		m_strDeviceInfoFileName = strDeviceInfoFileName;	
	}

    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;
    public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl) {
    	m_objUnicodeCharacterControl = objUnicodeCharacterControl;
    }
	@Override
	protected BasePageModeArea createPageModeAreaInstance(Rectangle objArea) {
		BasePageModeArea	objNewArea = null;
		// Initialisation comes before the setters, which configure the area afterwards.
		objNewArea = new UnicodePageModeArea();
		objNewArea.initializePageMode(m_iTargetStationIndex,
				m_objMaxPageModeSize, m_iPageModeDensity);
		try {
			//エリアの初期設定をする
			objNewArea.setCommandCreator(m_objCommandCreator);
			objNewArea.setDeviceCapability(m_objDeviceCapabilityStruct);
			objNewArea.setImageInstance(m_objSetBitmap);
			objNewArea.setStartSetting(
							(BasePrinterSetting)m_objStartPrinterSetting.clone());
			objNewArea.setPageModeArea(objArea);
			((UnicodePageModeArea) objNewArea).setDeviceInfoFileName(m_strDeviceInfoFileName);
			((UnicodePageModeArea) objNewArea).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
		} catch (IllegalParameterException e1) {
		}
		return objNewArea;
	}
}
