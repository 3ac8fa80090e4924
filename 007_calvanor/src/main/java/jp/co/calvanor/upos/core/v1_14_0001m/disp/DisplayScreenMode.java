/*
 * Holds a character screen size as rows and columns, set by the constructor and formatted as rows
 * x columns.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp;

/**
 * 画面イメージ（文字）の桁数、行数、モード（文字）
 */
public class DisplayScreenMode 
{
	// 列
	protected int m_iColumns         = 0;
	// 行
	protected int m_iRows            = 0;
    
    /**
     * Arguments are rows first, then columns.
     */
    public DisplayScreenMode(int iRows, int iColumns)
	{
		m_iRows = iRows;
		m_iColumns = iColumns;
	}
	/**
	 * Rowをリターンする。
	 * @return m_iRows
	 */
	public int getRows()
	{
		return m_iRows;
	}
	/**
	 * Columnをリターンする。
	 * @return m_iColumns
	 */
	public int getColumns()
	{
		return m_iColumns;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Produces rows, then "x", then columns, so (2, 20) gives "2x20".
		StringBuffer objRetStringValue = new StringBuffer();
		String strXString = "x";
		
		objRetStringValue.append(m_iRows);
		objRetStringValue.append(strXString);
		objRetStringValue.append(m_iColumns);
		
		return objRetStringValue.toString();
	}

}
