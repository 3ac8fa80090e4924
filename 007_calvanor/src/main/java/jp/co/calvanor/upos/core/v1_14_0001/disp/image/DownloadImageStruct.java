/*
 * Extends the registration image record with the image number used on the device, which stays 0
 * until set.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.image;

/**
 *  ダウンロード済み画像情報を保持するクラスです。
 */
public class DownloadImageStruct extends RegistrationImageStruct{

   /** デバイスでの画像処理番号 */
	private int m_iDeviceNumber = 0;

   /**
     * デバイスでの画像番号を取得します。
     *
     * @return DeviceNumber
     */
	public int getDeviceNumber(){
		return m_iDeviceNumber;
	}
   /**
     * デバイスでの画像番号を保持します。
     *
     * @param iNumber DeviceNumber
     */
	public void setDeviceNumber(int iNumber){
		// Any int is stored as given; no range check is made.
		m_iDeviceNumber = iNumber;
	}
	
}
