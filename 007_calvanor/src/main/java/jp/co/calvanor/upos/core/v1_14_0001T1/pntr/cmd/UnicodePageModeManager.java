/*
 * Creates and configures Unicode page-mode areas for a CommonPageModeManager subclass. The device
 * info file name and Unicode control set on the manager are passed to each area when it is
 * created, so they must be set beforehand to reach that area; later changes affect only areas
 * created afterwards.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

/**
 * Unicode用のPageModeを管理するクラス
 */
public class UnicodePageModeManager extends CommonPageModeManager{
	/** デバイス情報ファイル名 */
	private String m_strDeviceInfoFileName = "";

	/**
	 * 
	 * デバイス情報ファイル名を設定する
	 *
	 * @param strDeviceInfoFileName デバイス情報ファイル名
	 * 
	 */
	public void setDeviceInfoFileName(String strDeviceInfoFileName){
		// Stays an empty string until set, and that value is what new areas receive.
		m_strDeviceInfoFileName = strDeviceInfoFileName;
	}

	/** Unicode制御インスタンス */
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;
	
	/**
	 * Unicode制御クラスの設定を行う。
	 *
	 * @param objUnicodeCharacterControl Unicode制御クラス
	 *
	 */
	public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl) {
		m_objUnicodeCharacterControl = objUnicodeCharacterControl;
	}
	
	/**
	 * ページモードの領域を作成して返す
	 *
	 * @param objArea 領域
	 * @return ページモード領域
	 */
	@Override
	protected BasePageModeArea createPageModeAreaInstance(Rectangle objArea){
		BasePageModeArea objNewArea = null;

		objNewArea = new UnicodePageModeArea();

		// Sizing and density come first, from the manager's inherited station index, maximum size
		// and density.
		objNewArea.initializePageMode(m_iTargetStationIndex, m_objMaxPageModeSize, m_iPageModeDensity);
		
		// If one of these setters throws, the later ones are skipped and the area is still
		// returned.
		try {
			objNewArea.setCommandCreator(m_objCommandCreator);
			objNewArea.setDeviceCapability(m_objDeviceCapabilityStruct);
			objNewArea.setImageInstance(m_objSetBitmap);
			// Each area gets its own clone of the start setting rather than the manager's
			// instance.
			objNewArea.setStartSetting((BasePrinterSetting)m_objStartPrinterSetting.clone());
			objNewArea.setPageModeArea(objArea);
			((UnicodePageModeArea)objNewArea).setDeviceInfoFileName(m_strDeviceInfoFileName);
			((UnicodePageModeArea)objNewArea).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
		} catch (IllegalParameterException e) {
			//ここではエラーとならない。
		}

		return objNewArea;
	}
}
