/*
 * Carries the layout of one display window: its top-left row and column, its viewport and logical
 * sizes, blink and reverse values, window number, transparency flag and a standard-mode value. It
 * is a plain holder; the constructor zeroes every field and the setters store any value without
 * range checks, so callers have to validate rows and columns themselves.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * 内部使用のWindow管理構造体
 */
public class CapWindowStruct extends CommonStruct
{
	//上端の行数
	private int m_iStartRow;
	//左端の列数
	private int m_iStartColumn;
	//表示ウィンドウの最大行数
	private int m_iViewportRows;
	//表示ウィンドウの最大列数
	private int m_iViewportColumns;
	//論理的な最大行数
	private int m_iLogicalRows;
	//論理的な最大列数
	private int m_iLogicalColumns;
	//Blinkの設定
	private int m_iCapBlinkAttribute;
	//リバースの設定
	private int m_iCapReverseAttribute;
	//ウィンドウ番号
	private int m_iWindowNumber;
	//透明色の設定
	private boolean m_bTransparent;
	/**
	 * Set and read only through setStandardMode and getStandardMode, and like the other fields it
	 * starts at 0.
	 */
	private int m_iStandardMode;

	public CapWindowStruct()
	{
		m_iStartRow = 0;
		m_iStartColumn = 0;
		m_iViewportRows = 0;
		m_iViewportColumns = 0;
		m_iLogicalRows = 0;
		m_iLogicalColumns = 0;
		m_iCapBlinkAttribute = 0;
		m_iCapReverseAttribute = 0;
		m_iWindowNumber = 0;
		m_bTransparent = false;
		m_iStandardMode = 0;
	}


	public int getStartRow()
	{
		return m_iStartRow;
	}

	public void setStartRow( final int iStartRow )
	{
		m_iStartRow = iStartRow;
	}

	public int getStartColumn()
	{
		return m_iStartColumn;
	}

	public void setStartColumn( final int iStartColumn )
	{
		m_iStartColumn = iStartColumn;
	}

	public int getViewportRows()
	{
		return m_iViewportRows;
	}

	public void setViewportRows( final int iViewportRows )
	{
		m_iViewportRows = iViewportRows;
	}

	public int getViewportColumns()
	{
		return m_iViewportColumns;
	}

	public void setViewportColumns( final int iViewportColumns )
	{
		m_iViewportColumns = iViewportColumns;
	}

	public int getLogicalRows()
	{
		return m_iLogicalRows;
	}

	public void setLogicalRows( final int iLogicalRows )
	{
		m_iLogicalRows = iLogicalRows;
	}

	public int getLogicalColumns()
	{
		return m_iLogicalColumns;
	}

	public void setLogicalColumns( final int iLogicalColumns )
	{
		m_iLogicalColumns = iLogicalColumns;
	}

	/**
	 * Blink and reverse are stored as int values rather than booleans and are passed through
	 * unchanged.
	 */
	public int getCapBlinkAttribute()
	{
		return m_iCapBlinkAttribute;
	}

	public void setCapBlinkAttribute( final int iCapBlinkAttribute )
	{
		m_iCapBlinkAttribute = iCapBlinkAttribute;
	}

	public int getCapReverseAttribute()
	{
		return m_iCapReverseAttribute;
	}

	public void setCapReverseAttribute( final int iCapReverseAttribute )
	{
		m_iCapReverseAttribute = iCapReverseAttribute;
	}

	public int getWindowNumber()
	{
		return m_iWindowNumber;
	}

	public void setWindowNumber( final int iWindowNumber )
	{
		m_iWindowNumber = iWindowNumber;
	}

	/**
	 * The transparency flag is read through getTransparent, not an is-prefixed getter.
	 */
	public boolean getTransparent()
	{
		return m_bTransparent;
	}

	public void setTransparent( final boolean bTransparent )
	{
		m_bTransparent = bTransparent;
	}

	public void setStandardMode(final int iStandardMode)
	{
		m_iStandardMode = iStandardMode;
	}
	public int getStandardMode()
	{
		return m_iStandardMode;
	}
}
