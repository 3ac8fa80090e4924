package jp.co.calvanor.upos.core.v1_14_0001m.disp.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 * <p>登録済みイメージの情報を保持、制御するクラス
 */
public class RegistrationImageStruct extends CommonStruct {

    /** イメージデータ */
    private byte[] m_abyColumnImageData = null;

    /** イメージ番号 */
    private int m_iImageNumber = 0;

    /** イメージの幅 */
    private int m_iImageWidth = 0;


    /** イメージの高さ */
    private int m_iImageHeight = 0;

    /** 座標X */
    private int m_iAlignmentX = 0;

    /** 座標Y */
    private int m_iAlignmentY = 0;


    /**
     * イメージデータを取得する
     * @return イメージデータ
     */
    public byte[] getColumnImageData() {
        // Returns the held array itself, so changes by the caller alter the registered data.
        return m_abyColumnImageData;
    }

    /**
     * イメージデータを設定する
     * @param abyImageData イメージデータ
     */
    public void setColumnImageData(byte[] abyImageData) {
        // The reference is stored without a copy. SetImage reads its length when sizing the buffer
        // and writes it in download data, so it must be set before either step.
        m_abyColumnImageData = abyImageData;
    }

    /**
     * イメージ番号を取得する
     * @return イメージ番号
     */
    public int getImageNumber() {
        return m_iImageNumber;
    }

    /**
     * イメージ番号を設定する
     * @param iNumber イメージ番号
     */
    public void setImageNumber(int iNumber) {
        m_iImageNumber = iNumber;
    }

    /**
     * イメージの幅を取得する
     * @return イメージの幅
     */
    public int getImageWidth() {
        return m_iImageWidth;
    }

    /**
     * イメージの幅を設定する
     * @param iWidth イメージの幅
     */
    public void setImageWidth(int iWidth) {
        // Sent to the device as two bytes, low byte first, so only 0 to 65535 survive.
        m_iImageWidth = iWidth;
    }

    /**
     * イメージの高さを取得する
     * @return イメージの高さ
     */
    public int getImageHeight() {
        return m_iImageHeight;
    }

    /**
     * イメージの高さを設定する
     * @param iHeight イメージの高さ
     */
    public void setImageHeight(int iHeight) {
        m_iImageHeight = iHeight;
    }

    /**
     * 座標Xを取得する
     * @return 座標X
     */
    public int getAlignmentX() {
        return m_iAlignmentX;
    }

    /**
     * 座標Xを設定する
     * @param iAlignment 座標X
     */
    public void setAlignmentX(int iAlignment) {
        m_iAlignmentX = iAlignment;
    }

    /**
     * 座標Yを取得する
     * @return 座標Y
     */
    public int getAlignmentY() {
        return m_iAlignmentY;
    }

    /**
     * 座標Yを設定する
     * @param iAlignment 座標Y
     */
    public void setAlignmentY(int iAlignment) {
        m_iAlignmentY = iAlignment;
    }
}
