package jp.co.calvanor.upos.core.v1_14_0001.disp;

/**
 * <p>タイトル         : DisplayScreenMode クラス</p>
 */
public class DisplayScreenMode {
	
	protected int m_iColumns = 0;
	protected int m_iRows = 0;
	
	/**
	 * コンストラクタ
	 * @param iRows 表示行数
	 * @param iColumns 表示桁数
	 */
	public DisplayScreenMode(int iRows, int iColumns){
		
		// The constructor takes rows first, then columns, the reverse of the field declaration
		// order.
		m_iRows = iRows;                  
		m_iColumns = iColumns;            
	}
	
	/**
	 * 表示行数を取得する
	 * @return 表示行数
	 */
	public int getRows(){
		return m_iRows;
	}
	
	/**
	 * 表示桁数を取得する
	 * @return 表示桁数
	 */
	public int getColumns(){
		return m_iColumns;
	}
	
	/**
	 * 下記の文字列を返す。
	 * [表示行数]x[表示桁数]
	 * (例)2x20
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		
		// The text is rows, then "x", then columns; new DisplayScreenMode(2,20) gives "2x20".
		StringBuffer objRetStringValue = new StringBuffer();
		String strXString = "x";
		
		objRetStringValue.append(m_iRows);
		objRetStringValue.append(strXString);
		objRetStringValue.append(m_iColumns);
		
		return objRetStringValue.toString();
	}

}
