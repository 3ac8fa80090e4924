/*
 * Adds to a registered image its slot number on the device. updateNumber assigns this number and
 * getDisplayCommand passes it on to createShowImageCommand.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.image;

/**
 * <p>登録済みイメージの情報を保持、制御するクラス
 */
public class DownloadImageStruct extends RegistrationImageStruct {

    /** デバイスイメージ番号 */
    private int m_iDeviceNumber = 0;

    /**
     * デバイスイメージ番号を取得する
     * @return デバイスイメージ番号
     */
    public int getDeviceNumber() {
        return m_iDeviceNumber;
    }

    /**
     * デバイスイメージ番号を設定する
     * @param iNumber デバイスイメージ番号
     */
    public void setDeviceNumber(int iNumber) {
        m_iDeviceNumber = iNumber;
    }
}
