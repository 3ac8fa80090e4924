package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

/**
 * PDFバーコードOptionalInfoクラス
 */
public class PDF417OptionalInfo {

    /**
     * 誤り訂正レベルを保持します。
     * -1:タグ指定無し、0～8:レベル0～レベル8
     */
    protected int m_iErrorCorrection = -1;

    /**
     * 数字切り替えモードを保持します。
     * -1:タグ指定なし、0:通常モード、1:数字のみモード
     */
    protected int m_iCompactMode = -1;

    /**
     * 列数を保持します。
     * -1:タグ指定なし、0～30
     */
    protected int m_iColumnCount = -1;

    /**
     * 行数を保持します。
     * -1:タグ指定なし、3～90
     */
    protected int m_iRowCount = -1;

    /**
     * 縦倍率を保持します。
     * -1:タグ指定なし、0～30
     */
    protected int m_iHeight = -1;

    /**
     * 誤り訂正レベルを取得します。
     * @return  誤り訂正レベル
     */
    public int getErrorCorrection() {
        return m_iErrorCorrection;
    }

    /**
     * 誤り訂正レベルを設定します。
     * @param iErrorCorrection 誤り訂正レベル
     */
    public void setErrorCorrection(int iErrorCorrection) {
        // There is no range check here. The PDF417 creator sends the level through a byte cast,
        // and any value other than -1 and 0 to 8 is divided by 10.
        m_iErrorCorrection = iErrorCorrection;
    }

    /**
     * 数字切り替えモードを取得します。
     * @return  数字切り替えモード
     */
    public int getCompactMode() {
        return m_iCompactMode;
    }

    /**
     * 数字切り替えモードを設定します。
     * @param iCompactMode 数字切り替えモード
     */
    public void setCompactMode(int iCompactMode) {
        m_iCompactMode = iCompactMode;
    }

    /**
     * 列数を取得します。
     * @return  列数
     */
    public int getColumnCount() {
        return m_iColumnCount;
    }

    /**
     * 列数を設定します。
     * @param iColumnCount 列数
     */
    public void setColumnCount(int iColumnCount) {
        // -1 lets the column count be computed from the symbol size; any other value is sent as
        // given.
        m_iColumnCount = iColumnCount;
    }

    /**
     * 行数を取得します。
     * @return  行数
     */
    public int getRowCount() {
        return m_iRowCount;
    }

    /**
     * 行数を設定します。
     * @param iRowCount 行数
     */
    public void setRowCount(int iRowCount) {
        m_iRowCount = iRowCount;
    }

    /**
     * 縦倍率を取得します。
     * @return  縦倍率
     */
    public int getHeight() {
        return m_iHeight;
    }

    /**
     * 縦倍率を設定します。
     * @param iHeight 縦倍率
     */
    public void setHeight(int iHeight) {
        m_iHeight = iHeight;
    }
}
