/*
 * Holds where an image is placed on a display: a start column, a start row and an image number, as
 * a DisplayDataStruct subtype. Each value is a plain int with a getter and a setter. The setters
 * store whatever they are given with no range check, so callers must supply valid positions and
 * numbers.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

/**
 * イメージの配置データの管理を行うクラス<br>
 * (core v1_14_0001T1 の同名クラスと同じ形)
 */
public class ImageDataStruct extends DisplayDataStruct
{

    private int m_iColumnPosition; 		//!<開始桁位置
    private int m_iRowPosition; 		//!<開始行位置
    private int m_iImageNumber; 		//!<イメージ番号

    /**
     * コンストラクタ
     */
    public ImageDataStruct()
    {
        // All three values start at zero, so a struct whose setters were never called places image
        // number 0 at column 0, row 0.
        m_iColumnPosition = 0;
        m_iRowPosition = 0;
        m_iImageNumber = 0;
    }

    /**
     * イメージの開始左位置取得
     *
     * @return 開始左位置
     */
    public int getColumnPosition() { return m_iColumnPosition; }

    /**
     * イメージの開始左位置設定
     *
     * @param iColumnPosition 開始左位置
     */
    public void setColumnPosition( int iColumnPosition ) { m_iColumnPosition = iColumnPosition; }

    /**
     * イメージの開始上位置取得
     *
     * @return 開始上位置
     */
    public int getRowPosition() { return m_iRowPosition; }

    /**
     * イメージの開始上位置設定
     *
     * @param iRowPosition 開始上位置
     */
    public void setRowPosition( int iRowPosition ) { m_iRowPosition = iRowPosition; }

    /**
     * イメージ番号取得
     * @return イメージ番号
     */
    public int getImageNumber() { return m_iImageNumber; }

    /**
     * イメージ番号設定
     *
     * @param iImageNumber イメージ番号
     */
    public void setImageNumber( int iImageNumber ) { m_iImageNumber = iImageNumber; }
}
