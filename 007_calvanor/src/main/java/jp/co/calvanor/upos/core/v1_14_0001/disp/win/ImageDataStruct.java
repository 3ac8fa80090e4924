/*
 * Stores a column position, a row position and an image number for an image placement, extending
 * DisplayDataStruct, with each value starting at zero until set.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayDataStruct;

public class ImageDataStruct extends DisplayDataStruct{

	/**
	 * iColumnPosition
	 */
	private int m_iColumnPosition	= 0;
	/**
	 * iRowPosition
	 */
	private int m_iRowPosition 	= 0;
	/**
	 * iImageNumber
	 */
	private int m_iImageNumber	= 0;
	
	public int getColumnPosition(){
		return m_iColumnPosition;
	}
	/**
	 * Setters store any int as given, including negatives, with no range checking.
	 */
	public void setColumnPosition( int iColumnPosition ){
		m_iColumnPosition = iColumnPosition;
	}
	
	public int getRowPosition(){
		return m_iRowPosition;
	}
	public void setRowPosition( int iRowPosition ){
		m_iRowPosition = iRowPosition;
	}
	
	public int getImageNumber(){
		return m_iImageNumber;
	}
	public void setImageNumber( int iImageNumber ){
		m_iImageNumber = iImageNumber;
	}
	
}
