/*
 * Adds to a registered image the device-side number that SetImage.updateNumber assigns and
 * getDisplayCommand sends.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

/**
 * 画像印刷の登録画像情報。
 */
public class DownloadImageStruct extends RegistrationImageStruct {

	private int m_iDeviceNumber = 0;

	public int getDeviceNumber() {
		return m_iDeviceNumber;
	}

	public void setDeviceNumber(int iNumber) {
		m_iDeviceNumber = iNumber;
	}

}
