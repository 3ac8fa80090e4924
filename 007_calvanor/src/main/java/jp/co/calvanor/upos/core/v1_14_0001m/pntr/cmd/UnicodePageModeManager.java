/*
 * Extends page-mode management so each new area is a UnicodePageModeArea which, besides the common
 * setup, receives the device info file name and the Unicode character control stored here. Both
 * setters must be called before areas are created, because each value is handed to an area only at
 * the moment it is created.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeCharacterControl;

/**
 * ページモード管理
 *
 */
public class UnicodePageModeManager extends CommonPageModeManager
{
	/**
	 * デバイス機能情報XMLファイル名を設定
	 * @param strDeviceInfoFileName XMLファイル名
	 */
	public void setDeviceInfoFileName(String strDeviceInfoFileName)
	{
		m_strDeviceInfoFileName = strDeviceInfoFileName;
	};

	/**
	 * デバイス機能情報XMLファイル名。
	 */
	private String m_strDeviceInfoFileName = "";

	/**
	 * Unicode の取得・変換に関する制御を行うInstance
	 */
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

	/**
	 * Unicode の取得・変換に関する制御を行うInstance を設定する。
	 * @param objUnicodeCharacterControl UnicodeCharacterControlのインスタンス
	 */
	public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl)
	{
		m_objUnicodeCharacterControl = objUnicodeCharacterControl;
	}

	/**
	 * ページモード中のテキストや画像を扱うエリアクラスのインスタンスを生成する。
	 * @param objArea エリアの座標
	 * @return ページモード中のテキストや画像を扱うエリアクラスのインスタンス
	 */
	@Override
	protected BasePageModeArea createPageModeAreaInstance(Rectangle objArea)
	{
		BasePageModeArea objNewArea = null;

		// The casts further down rely on this being a UnicodePageModeArea.
		objNewArea = new UnicodePageModeArea();

		// 初期設定
		objNewArea.initializePageMode(m_iTargetStationIndex, m_objMaxPageModeSize, m_iPageModeDensity);
		// If any setter throws IllegalParameterException, the later ones are skipped and the area
		// is returned only partly configured, for example without the file name or Unicode
		// control.
		try {
			// エリアクラスへコマンド作成クラスのInstance設定
			objNewArea.setCommandCreator(m_objCommandCreator);
			// エリアクラスへ Device 機能情報クラスのInstance設定
			objNewArea.setDeviceCapability(m_objDeviceCapabilityStruct);
			// Bitmap クラスへのInstance 設定。
			objNewArea.setImageInstance(m_objSetBitmap);
			// 始めの状態保存のためのクラスを設定。
			objNewArea.setStartSetting((BasePrinterSetting)m_objStartPrinterSetting.clone());

			// ページモードエリア設定
			objNewArea.setPageModeArea(objArea);

			// デバイス機能情報XMLファイル名設定
			((UnicodePageModeArea)objNewArea).setDeviceInfoFileName(m_strDeviceInfoFileName);

			// Unicode の取得・変換に関する制御を行うInstance を設定
			((UnicodePageModeArea)objNewArea).setUnicodeCharacterControl(m_objUnicodeCharacterControl);

		} catch(IllegalParameterException e) {
			// 設定に失敗した場合もそのままエリアを返す。
		}

		// Never null, even when configuration failed.
		return objNewArea;
	}
}
