/*
 * Holds a screen mode as a row and column count, set once in the constructor, and formats it as
 * rows, "x", columns, so 2 rows by 20 columns gives "2x20".
 */
package jp.co.calvanor.upos.disp;

public class DisplayScreenMode {

	protected int	m_iColumns	= 0;
	protected int	m_iRows		= 0;

	/**
	 *  DisplayScreenModeクラスのインスタンスを作成する。<br>
	 * 
	 *  @param  iRows 設定する表示行数
	 *  @param  iColumns 設定する表示カラム数
	 */
	public DisplayScreenMode(int iRows, int iColumns){
	    	// Note the argument order: rows first, then columns.
	    	m_iRows = iRows;
	    	m_iColumns = iColumns;
	}

	/**
	 *  表示行数を取得する。<br>
	 * 
	 *  @return 表示行数
	 */
	public int getRows(){
	    	return m_iRows;
	}

	/**
	 *  表示カラム数を取得する。<br>
	 * 
	 *  @return 表示カラム数
	 */
	public int getColumns(){
	    	return m_iColumns;
	}
	
	/**
	 *  文字列（行数ｘカラム数）に変換する。<br>
	 * 
	 *  @return 文字列
	 */
	public String toString(){
		StringBuffer objRetStringValue = new StringBuffer();
		String strXString = "x";
		
		objRetStringValue.append(m_iRows);
		objRetStringValue.append(strXString);
		objRetStringValue.append(m_iColumns);

		return objRetStringValue.toString();
	}
}
