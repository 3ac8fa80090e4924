package jp.co.calvanor.upos.disp.win;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * ウィンドウ情報構造体
 */
public class CapWindowStruct extends CommonStruct 
{
	/**
	 * 開始行
	 */
	private int m_iStartRow;
	/**
	 * 開始列
	 */
	private int m_iStartColumn;
	/**
	 * 表示ウィンドウの行数
	 */
	private int m_iViewportRows;
	/**
	 * 表示ウィンドウの列数
	 */
	private int m_iViewportColumns;
	/**
	 * 論理ウィンドウの行数
	 */
	private int m_iLogicalRows;
	/**
	 * 論理ウィンドウの列数
	 */
	private int m_iLogicalColumns;
	/**
	 * 点滅サポートの有無
	 */
	private int m_iCapBlinkAttribute;
	/**
	 * 反転サポート有無
	 */
	private int m_iCapReverseAttribute;
	/**
	 * サポートウィンドウ総数
	 */
	private int m_iWindowNumber;
	/**
	 * 透明文字サポートの有無
	 */
	private boolean m_bTransparent;
	
	/**
	 *  初期化する
	 */
	public CapWindowStruct()
	{
		// Every field starts at 0 or false. An instance that has not been filled in therefore
		// reports zero windows and a viewport and logical window of zero rows and columns.
		super();
		
		m_iStartRow = 0;
		m_iStartColumn = 0;
		m_iViewportRows = 0;
		m_iViewportColumns = 0;
		m_iLogicalRows = 0;
		m_iLogicalColumns = 0;
		// Blink and reverse support are held as ints, not booleans, so callers compare numeric
		// values. Transparency, by contrast, is a plain boolean.
		m_iCapBlinkAttribute = 0;
		m_iCapReverseAttribute = 0;
		m_iWindowNumber = 0;
		m_bTransparent = false;
	}
	
	/**
	 * 開始行を取得する
	 * 
	 * @return 開始行
	 */
	public int getStartRow()
	{
		return m_iStartRow;
	}
	
	/**
	 * 開始行を設定する
	 * 
	 * @param iStartRow 開始行
	 */
	public void setStartRow(int iStartRow)
	{
		// Stored without checks. Nothing here ties the start position, viewport size and logical
		// size to each other, so a viewport larger than the logical window is accepted.
		m_iStartRow = iStartRow;
	}
	
	/**
	 * 開始列を取得する
	 * 
	 * @return 開始列
	 */
	public int getStartColumn()
	{
		return m_iStartColumn;
	}
	
	/**
	 * 開始列を設定する
	 * 
	 * @param iStartColumn 開始列
	 */
	public void setStartColumn(int iStartColumn)
	{
		m_iStartColumn = iStartColumn;
	}
	
	/**
	 * 表示ウィンドウの行数を取得する
	 * 
	 * @return 表示ウィンドウの行数
	 */
	public int getViewportRows()
	{
		return m_iViewportRows;
	}
	
	/**
	 * 表示ウィンドウの行数を設定する
	 * 
	 * @param iViewportRows 表示ウィンドウの行数
	 */
	public void setViewportRows(int iViewportRows)
	{
		m_iViewportRows = iViewportRows;
	}
	
	/**
	 * 表示ウィンドウの列数を取得する
	 * 
	 * @return 表示ウィンドウの列数
	 */
	public int getViewportColumns()
	{
		return m_iViewportColumns;
	}
	
	/**
	 * 表示ウィンドウの列数を設定する
	 * 
	 * @param iViewportColumns 表示ウィンドウの列数
	 */
	public void setViewportColumns(int iViewportColumns)
	{
		m_iViewportColumns = iViewportColumns;
	}
	
	/**
	 * 論理ウィンドウの行数を取得する
	 * 
	 * @return 論理ウィンドウの行数
	 */
	public int getLogicalRows()
	{
		return m_iLogicalRows;
	}
	
	/**
	 * 論理ウィンドウの行数を設定する
	 * 
	 * @param iLogicalRows 論理ウィンドウの行数
	 */
	public void setLogicalRows(int iLogicalRows)
	{
		m_iLogicalRows = iLogicalRows;
	}
	
	/**
	 * 論理ウィンドウの列数を取得する
	 * 
	 * @return 論理ウィンドウの列数
	 */
	public int getLogicalColumns()
	{
		return m_iLogicalColumns;
	}
	
	/**
	 * 論理ウィンドウの列数を設定する
	 * 
	 * @param iLogicalColumns 論理ウィンドウの列数
	 */
	public void setLogicalColumns(int iLogicalColumns)
	{
		m_iLogicalColumns = iLogicalColumns;
	}
	
	/**
	 * 点滅サポートの有無を取得する
	 * 
	 * @return 点滅サポートの有無
	 */
	public int getCapBlinkAttribute()
	{
		return m_iCapBlinkAttribute;
	}
	
	/**
	 * 点滅サポートの有無を設定する
	 * 
	 * @param iCapBlinkAttribute 点滅サポートの有無
	 */
	public void setCapBlinkAttribute(int iCapBlinkAttribute)
	{
		m_iCapBlinkAttribute = iCapBlinkAttribute;
	}
	
	/**
	 * 反転サポートありなしを取得する
	 * 
	 * @return 反転サポートありなし
	 */
	public int getCapReverseAttribute()
	{
		return m_iCapReverseAttribute;
	}
	
	/**
	 * 反転サポート有無を設定する
	 * 
	 * @param iCapReverseAttribute 反転サポート有無
	 */
	public void setCapReverseAttribute(int iCapReverseAttribute)
	{
		m_iCapReverseAttribute = iCapReverseAttribute;
	}
	
	/**
	 * サポートウィンドウ総数を取得する
	 * 
	 * @return サポートウィンドウ総数
	 */
	public int getWindowNumber()
	{
		return m_iWindowNumber;
	}
	
	/**
	 * サポートウィンドウ総数を設定する
	 * 
	 * @param iWindowNumber サポートウィンドウ総数
	 */
	public void setWindowNumber(int iWindowNumber)
	{
		// Stored as given. 0 is the value before it is set.
		m_iWindowNumber = iWindowNumber;
	}
	
	/**
	 * 透明文字サポートの有無を取得する
	 * 
	 * @return 透明文字サポートの有無
	 */
	public boolean getTransparent()
	{
		return m_bTransparent;
	}
	
	/**
	 * 透明文字サポートの有無を設定する
	 * 
	 * @param bTransparent 透明文字サポートの有無
	 */
	public void setTransparent(boolean bTransparent)
	{
		m_bTransparent = bTransparent;
	}
}
