package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * デバイス情報構造体
 */
public class DeviceInfoStruct extends CommonStruct {

    /**
     * The setters turn null into "", so neither name getter ever returns null.
     */
    private String m_strPhysicalDeviceName = ""; /** 物理デバイス名 */
    private String m_strPortName = ""; /** ポート名 */
    /**
     * Stays -1 until setPortType is called. The setter stores any int without a range check.
     */
    private int    m_iPortType = -1;   /** ポートタイプ */

    /**
     * 物理デバイス名の設定
     *
     * @param strPhysicalDeviceName   文字列 物理デバイス名
     */
    public void setPhysicalDeviceName(String strPhysicalDeviceName) {

        if (strPhysicalDeviceName == null) {
            m_strPhysicalDeviceName = "";
        } else {
            m_strPhysicalDeviceName = strPhysicalDeviceName;
        }
    }

    /**
     * 物理デバイス名の取得
     *
     * @return   文字列 物理デバイス名
     */
    public String getPhysicalDeviceName() {
        return m_strPhysicalDeviceName;
    }

    /**
     * ポート名の設定
     *
     * @param strPortName   文字列 ポート名
     */
    public void setPortName(String strPortName) {

        if (strPortName == null) {
            this.m_strPortName = "";
        } else {
            this.m_strPortName = strPortName;
        }
    }

    /**
     * ポート名の取得
     *
     * @return   文字列 ポート名
     **/
    public String getPortName() {
        return m_strPortName;
    }

    /**
     * ポートタイプの設定
     *
     * @param iPortType   整数 ポートタイプ
     */
    public void setPortType(int iPortType) {
        m_iPortType = iPortType;
    }

    /**
     * ポートタイプの取得
     *
     * @return   整数 ポートタイプ
     */
    public int getPortType() {
        return m_iPortType;
    }
}
