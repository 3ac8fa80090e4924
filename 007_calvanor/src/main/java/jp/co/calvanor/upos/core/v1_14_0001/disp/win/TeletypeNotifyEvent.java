package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import java.util.EventObject;
import java.util.Vector;

/**
 * Defines the event which is raised to send character strings to the display device.
 */
public class TeletypeNotifyEvent extends EventObject {

	/**
	 * Cursor Row Position
	 */
	private int m_iCursorRow = 0;
	/**
	 * Cursor Column Position
	 */
	private int m_iCursorColumn = 0;
	/**
	 * Data
	 */
	private Vector m_vData		= null;


	/**
	 * Constructor of TeletypeNotifyEvent
	 * @param objSource event source
	 * @param iCursorRow row position
	 * @param iCursorColumn column position
	 * @param vData character data
	 */
	public TeletypeNotifyEvent(
		Object objSource,
		int iCursorRow,
		int iCursorColumn,
		Vector vData
	){
		super( objSource );

		m_iCursorRow	= iCursorRow;
		m_iCursorColumn = iCursorColumn;
		if( vData != null ){
			// Copied so that later changes to the caller's Vector do not alter the event. The
			// elements themselves are shared.
			m_vData		= new Vector( vData );
		}
	}

	public int getCursorRow(){
		return m_iCursorRow;
	}
	public int getCursorColumn(){
		return m_iCursorColumn;
	}
	public Vector getData(){
		// Null when the event was built with null data. Otherwise this returns the event's own
		// copy, not a new one.
		return m_vData;
	}
}
