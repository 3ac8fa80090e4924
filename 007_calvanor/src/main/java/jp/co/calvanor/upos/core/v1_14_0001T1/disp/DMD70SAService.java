/*
 * Device service that inherits all behaviour from DMD70Service and only replaces the description
 * and sets m_iDevelopmentStart.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

/**
 * DM-D70用デバイスサービスクラス<br>
 */
public class DMD70SAService extends DMD70Service {

	/**
	 * コンストラクタ
	 */
	public DMD70SAService()
	{
		super();

		m_strDeviceServiceDescription =
			"DM-D70 LineDisplay Service Driver, Copyright(c) Example Devices Corporation";
		
		// 開発着手年度を設定
		m_iDevelopmentStart = 2020;
	}
}
