package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

/**
 * スクリーンモード情報クラス<br>
 * スクリーンモードは、カラム、ローのモードを指します。<br>
 * 例：xxx列(カラム)×yyy行(ロー) <br>
 */
public class DisplayScreenMode {

	/** 列数 */
	protected int m_iColumns = 0;
	/** 行数 */
	protected int m_iRows = 0;

	/**
	 * コンストラクタ
	 *
	 * @param iRows 行
	 * @param iColumns 列
	 */
	public DisplayScreenMode(int iRows, int iColumns) {
		// The argument order is rows, then columns, the reverse of the field order.
		m_iRows = iRows;
		m_iColumns = iColumns;
	}

	/**
	 * 行数を返します
	 * @return 行数
	 */
	public int getRows() {
		return m_iRows;
	}

	/**
	 * 列数を返します
	 * @return 列数
	 */
	public int getColumns() {
		return m_iColumns;
	}

	/**
	 * 列、行情報を文字列に変換します
	 * @return 文字列化したスクリーンモード情報
	 */
	public String toString() {
		StringBuffer objRetStringValue = new StringBuffer();
		String strXString = "x";
		// Rows come first, so 4 rows and 32 columns give "4x32".
		objRetStringValue.append(m_iRows);
		objRetStringValue.append(strXString);
		objRetStringValue.append(m_iColumns);
		return objRetStringValue.toString();
	}
}
