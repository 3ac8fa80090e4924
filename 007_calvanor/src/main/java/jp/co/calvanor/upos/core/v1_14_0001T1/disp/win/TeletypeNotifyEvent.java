package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.util.EventObject;
import java.util.Vector;

/**
 * テレタイプ表示通知をアプリケーションに通知するクラス
 */
public class TeletypeNotifyEvent extends EventObject
{
    private int m_iCursorRow       = 0;		//!<表示行
    private int m_iCursorColumn    = 0;		//!<表示桁
    private Vector m_vData         = null;	//!<テレタイプ表示データ
    /**
     * The four-argument constructor sets this to an empty string; the five-argument constructor
     * stores what it is given, even null.
     */
    private String m_strOriginalData = null;

    /**
     * コンストラクタ
     * @param source
     * @param iCursorRow 表示行
     * @param iCursorColumn 表示桁
     * @param vData テレタイプ表示データ
     */
    public TeletypeNotifyEvent( Object source, int iCursorRow, int iCursorColumn, Vector vData )
    {
        super( source );

        m_iCursorRow = iCursorRow;
        m_iCursorColumn = iCursorColumn;
        m_strOriginalData = "";
        if (vData != null)
        {
            // The vector is copied, so later adds or removes by the caller do not appear here, but
            // the elements are shared. A null vData leaves this field null.
            m_vData = new Vector(vData);
        }
    }

    /**
     * コンストラクタ
     * @param source
     * @param iCursorRow 表示行
     * @param iCursorColumn 表示桁
     * @param vData テレタイプ表示データ
     * @param strOriginalData アプリケーションから送信されたオリジナルデータ
     */
    public TeletypeNotifyEvent( Object source, int iCursorRow, int iCursorColumn, Vector vData, String strOriginalData )
    {
        super( source );

        m_iCursorRow = iCursorRow;
        m_iCursorColumn = iCursorColumn;
        // Stored as passed; null is not replaced with an empty string.
        m_strOriginalData = strOriginalData;
        if (vData != null)
        {
            m_vData = new Vector(vData);
        }
    }

    /**
     * アプリケーションから送信されたオリジナルデータ取得
     * @return オリジナルデータ
    */
    public String getStrOriginalData(){ return m_strOriginalData; }

    /**
     * 表示行の取得
     * @return 表示行
     */
    public int getCursorRow() { return m_iCursorRow; }

    /**
     * 表示桁の取得
     * @return 表示桁
     */
    public int getCursorColumn() { return m_iCursorColumn; }

    /**
     * テレタイプ表示データの取得
     * @return テレタイプ表示データ
     */
    public Vector getData() { return m_vData; }
}
