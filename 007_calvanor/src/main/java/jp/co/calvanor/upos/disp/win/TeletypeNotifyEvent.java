package jp.co.calvanor.upos.disp.win;

import java.util.EventObject;
import java.util.Vector;

/**
 * Teletype notify event
 *
 */
public class TeletypeNotifyEvent extends EventObject {
    /** Cursor row position */
    private int m_iCursorRow = 0;
    /** Cursor column position */
    private int m_iCursorColumn = 0;
    /** Display data */
    private Vector m_vData = null;
    
    /**
     * Constructor
     * @param source Event source
     * @param iCursorRow Cursor row position 
     * @param iCursorColumn Cursor column position
     * @param vData Display data list 
     */
    public TeletypeNotifyEvent( Object source, int iCursorRow, int iCursorColumn, Vector vData ) {
        // event source
        super( source );
        m_iCursorRow = iCursorRow;
        m_iCursorColumn = iCursorColumn;
        if( null != vData ) {
            // The list is copied, so later changes to the caller's vector do not show in the
            // event; the elements are shared.
            m_vData = new Vector( vData );
        }
    }

    /**
     * Get cursor row position
     * @return Cursor row position
     */
    public int getCursorRow() {
        return( m_iCursorRow );
    }
    
    /**
     * Get cursor column position
     * @return Cursor column position
     */
    public int getCursorColumn() {
        return( m_iCursorColumn );
    }
    
    /**
     * Get display data.
     * If Null, no data addition.
     * @return Display data
     */
    public Vector getData() {
        // Null when the constructor was given null data.
        return m_vData;
    }
}
