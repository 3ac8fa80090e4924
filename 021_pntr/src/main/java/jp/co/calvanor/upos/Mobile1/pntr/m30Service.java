/*
 * Sets up a printer service that has a near-end sensor and an 11.6 mm head-to-cutter distance, and
 * that recomputes station properties when device settings change. updateProperties hands the whole
 * update to the extension-font routine when a flexible font replaces the standard one. Otherwise
 * it reads the character-code and paper-type settings, and it picks line width, characters per
 * line and sideways limits from the paper size. It then refreshes the printer setting, caches a
 * copy as the device setting, and reapplies line characters and the paper-cut line count, in that
 * order.
 */
package jp.co.calvanor.upos.Mobile1.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;

/**
 * <p>
 * TM-m30デバイスサービスクラスです。
 * </p>
 * 
 * @see Mobile1Service
 */
public class m30Service extends Mobile1Service {

// --------------------------------------------------------------------
//     コンストラクタ
// --------------------------------------------------------------------
	/**
	 * <p>
	 * コンストラクタ
	 * </p>
	 *
	 */
	public m30Service() {
		// Base construction runs first, so the description fields assigned below replace any
		// values the superclass set.
		super();
		
		// デバイスサービス説明
		m_strDeviceServiceDescription =
			"TM-m30 Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2015";

		// 物理デバイス説明
		m_strPhysicalDeviceDescription = "EPSON TM-m30 Printer";

		// 開発開始年を保持する
		m_iDevelopmentStart = 2015;
	}

// --------------------------------------------------------------------
//     Protected Method
// --------------------------------------------------------------------
	/**
	 * <p>
	 * ニアエンド機能を設定する。
	 * </p>
	 *
	 */
	protected void initializeNearEndSensor() {
		int iStationIndex = 0;

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//------------------------------------------------------------
		// ニアエンドセンサーのデフォルトプロパティ設定
		// 　TM-m30はニアエンドセンサ搭載
		//------------------------------------------------------------
		objProperties.setCapStnNearEndSensor(true, iStationIndex);

		// Near-end status starts cleared even though the sensor capability is reported present.
		objProperties.setStnNearEnd(false, iStationIndex);
	}

	/**
	 * ヘッドから紙カッターまでの距離を設定する。
	 */
	protected void initializeHeadToCutter() {
		int iStationIndex = 0;

		//------------------------------------------------------------
		// ヘッドから紙カッターまでの距離（プロパティ以外）(0.1mmに変換済み)
		// 　TM-m30は116（11.6mm）
		//------------------------------------------------------------
		m_objCapStruct.setDistanceHeadToCutter(116, iStationIndex);
	}

	/**
	 * <p>
	 * 指定したデバイスセッティングの属性が変更されたことを反映する。
	 * </p>
	 * 
	 */
	protected void updateProperties() {
		//------------------------------------------------------------
		// 専用フォント、または、外字をアサインする場合は別処理
		//------------------------------------------------------------
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			// For a replaced flexible font, returning here skips every standard-font step below.
			updatePropertiesByExtentionFont();
			return;
		}
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;
		int iPaparWidth;
		int iPageModeHeight;
		int iPaperSize;

		// 文字コードを取得する
		Integer objLanguageType =
			(Integer)m_objPrinterInit.getDeviceSetting(2);

		// 文字列関連プロパティをデフォルト値に設定する。
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == false && m_objExFontHelper.isExtendCodepageAvailable() == false) {
			// Standard character-set properties apply only when no extended code page is
			// available; otherwise the extension-font variant handles the character code.
			setCharacterSetProperties(objLanguageType);
		} else {
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}

		// 用紙種別を取得する
		Integer objPaperSize =
			(Integer)m_objPrinterInit.getDeviceSetting(3);

		//------------------------------------------------------------
		// ページモード高さは1200とする
		//------------------------------------------------------------
		iPageModeHeight = 1200;
		// The maximum page height is 1200 for every paper size, and the same value becomes the
		// page-mode area height further down.
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		// 用紙種別ごとのプロパティで変化する部分を設定する。
		iPaperSize = (objPaperSize.intValue() & 0xffff) / 100;

		// Only the low 16 bits of the setting count, divided by 100. For example, 5800 gives 58
		// and takes the narrow branch, while 8000 gives 80 and falls to the default branch.
		switch(iPaperSize) {
		case 58:
			iPaparWidth = 420;
			// When the paper size differs from m_iXmlRecPaperSize, the font index resets to 1, so
			// a new 58 selection starts at 42 characters; matching sizes keep the stored index.
			if (m_iXmlRecPaperSize != iPaperSize) {
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			}
			// Index 0 gives 35, index 2 gives 46, and any other index gives 42.
			if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
				objProperties.setStnLineChars(35, iStationIndex);
			} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
				objProperties.setStnLineChars(46, iStationIndex);
			} else {
				objProperties.setStnLineChars(42, iStationIndex);
			}
			objProperties.setStnLineCharsList("35,42,46", iStationIndex);

			objProperties.setStnSidewaysMaxLines(14, iStationIndex);
			break;
		default:
			iPaparWidth = 576;
			// A paper-size change resets the font index to 0 here, giving 48 characters per line.
			if (m_iXmlRecPaperSize != iPaperSize) {
				m_aobjStationSetting[iStationIndex].setFontIndex(0);
			}
			// Index 1 gives 57, index 2 gives 64, and any other index gives 48.
			if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
				objProperties.setStnLineChars(57, iStationIndex);
			} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2) {
				objProperties.setStnLineChars(64, iStationIndex);
			} else {
				objProperties.setStnLineChars(48, iStationIndex);
			}
			objProperties.setStnLineCharsList("48,57,64", iStationIndex);

			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			break;
		}
		// The chosen width feeds both the line width and the page-mode area, paired with the fixed
		// 1200 height.
		objProperties.setStnLineWidth(iPaparWidth, iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPaparWidth,
													iPageModeHeight), iStationIndex);
		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);

		m_objPrinterSetting.setIndependentProperties(1280L);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);

		// デバイスセッティングのキャッシュを取得
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		// The cache is cloned only after every setter above has run, so moving this earlier would
		// cache the old values.
		m_objDeviceSetting.updateProperties(null);

		// 文字の幅を設定する
		try {
			// Applies the line-character count chosen above; any exception is ignored, so the
			// paper-cut line update still runs.
			setLineChars(0, 
						 objProperties.getStnLineChars(iStationIndex));
		} catch(Exception objException) {
			;
		}
		// ペーパーカット時の改行数を更新する
		updateRecLinesToPaperCut();
	}

}
