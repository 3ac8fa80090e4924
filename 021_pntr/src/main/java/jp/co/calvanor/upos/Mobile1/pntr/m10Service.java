/*
 * Sets up a printer service with no near-end paper sensor and a 12.4 mm head-to-cutter distance.
 * It extends Mobile1Service and overrides only the description fields and two initialization
 * hooks.
 */
package jp.co.calvanor.upos.Mobile1.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;

/**
 * <p>
 * TM-m10デバイスサービスクラスです。
 * </p>
 * 
 * @see Mobile1Service
 */
public class m10Service extends Mobile1Service {

// --------------------------------------------------------------------
//     コンストラクタ
// --------------------------------------------------------------------
	/**
	 * <p>
	 * コンストラクタ
	 * </p>
	 *
	 */
	public m10Service() {
		// Base construction runs first, so the description fields assigned below replace any
		// values the superclass set.
		super();
		
		// デバイスサービス説明
		m_strDeviceServiceDescription =
			"TM-m10 Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2015";

		// 物理デバイス説明
		m_strPhysicalDeviceDescription = "EPSON TM-m10 Printer";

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
		// Only station index 0 is configured, and both near-end properties below are written for
		// it.
		int iStationIndex = 0;

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//------------------------------------------------------------
		// ニアエンドセンサーのデフォルトプロパティ設定
		// 　TM-m10はニアエンドセンサ搭載しない
		//------------------------------------------------------------
		objProperties.setCapStnNearEndSensor(false, iStationIndex);

		// Near-end status starts cleared, which matches the sensor capability being reported as
		// absent.
		objProperties.setStnNearEnd(false, iStationIndex);
	}

	/**
	 * ヘッドから紙カッターまでの距離を設定する。
	 */
	protected void initializeHeadToCutter() {
		int iStationIndex = 0;

		//------------------------------------------------------------
		// ヘッドから紙カッターまでの距離（プロパティ以外）(0.1mmに変換済み)
		// 　TM-m10は124（12.4mm）
		//------------------------------------------------------------
		m_objCapStruct.setDistanceHeadToCutter(124, iStationIndex);
	}

}
