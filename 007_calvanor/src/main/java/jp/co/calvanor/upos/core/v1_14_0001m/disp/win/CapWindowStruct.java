package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 * ディスプレイのウィンドウ機能を使用できるかを取得/設定するためのクラス
 */
public class CapWindowStruct extends CommonStruct {
    // スタートロー
    private int m_iStartRow             = 0;
    // スタートカラム
    private int m_iStartColumn          = 0;
    // ビューポートローサイズ
    private int m_iViewportRows         = 0;
    // ビューポートカラムサイズ
    private int m_iViewportColumns      = 0;
    // リニアローサイズ
    private int m_iLogicalRows          = 0;
    // リニアカラムサイズ
    private int m_iLogicalColumns       = 0;
    // ブリンク文字可能設定
    private int m_iCapBlinkAttribute    = 0;
    // 反転文字設定
    private int m_iCapReverseAttribute  = 0;
    // ウィンドウ番号
    private int m_iWindowNumber         = 0;
    // 透過設定
    private boolean m_bTransparent      = false;
    
    /**
     * スタートロー番号を返す。
     * @return スタートロー番号
     */
    public int getStartRow() {
        // Every field starts at 0 or false. No setter checks a range or checks one field against
        // another, so start positions, sizes and the window number are stored exactly as passed.
        return(m_iStartRow);
    }
    
    /**
     * スタートロー番号を設定する。
     * @param iStartRow スタートロー番号
     */
    public void setStartRow(int iStartRow) {
        this.m_iStartRow = iStartRow;
    }
    
    /**
     * スタートカラム番号を返す。
     * @return スタートカラム番号
     */
    public int getStartColumn() {
        return(m_iStartColumn);
    }
    
    /**
     * スタートカラム番号を設定する。
     * @param iStartColumn スタートカラム番号
     */
    public void setStartColumn(int iStartColumn) {
        this.m_iStartColumn = iStartColumn;
    }
    
    /**
     * ビューポートローサイズを返す。
     * @return ビューポートローサイズ
     */
    public int getViewportRows() {
        // Viewport sizes and logical sizes are held separately, and nothing here keeps one no
        // larger than the other.
        return(m_iViewportRows);
    }
    
    /**
     * ビューポートローサイズを設定する。
     * @param iViewportRows ビューポートローサイズ
     */
    public void setViewportRows(int iViewportRows) {
        this.m_iViewportRows = iViewportRows;
    }
    
    /**
     * ビューポートカラムサイズを返す。
     * @return ビューポートカラムサイズ
     */
    public int getViewportColumns() {
        return(m_iViewportColumns);
    }

    /**
     * ビューポートカラムサイズを設定する。
     * @param iViewportColumns ビューポートカラムサイズ
     */
    public void setViewportColumns(int iViewportColumns) {
        this.m_iViewportColumns = iViewportColumns;
    }
    
    /**
     * リニアローサイズを返す。
     * @return リニアローサイズ
     */
    public int getLogicalRows() {
        return(m_iLogicalRows);
    }
    
    /**
     * リニアローサイズを設定する。
     * @param iLogicalRows リニアローサイズ
     */
    public void setLogicalRows(int iLogicalRows) {
        this.m_iLogicalRows = iLogicalRows;
    }
    
    /**
     * リニアカラムサイズを返す。
     * @return リニアカラムサイズ
     */
    public int getLogicalColumns() {
        return(m_iLogicalColumns);
    }
    
    /**
     * リニアカラムサイズを設定する。
     * @param iLogicalColumns リニアカラムサイズ
     */
    public void setLogicalColumns(int iLogicalColumns) {
        this.m_iLogicalColumns = iLogicalColumns;
    }
    
    /**
     * ブリンク文字可能設定を返す。
     * @return ブリンク文字可能設定
     */
    public int getCapBlinkAttribute() {
        // This capability is an int, not a boolean like the flags in CapEscapeSequenceStruct, so
        // any value passed in comes back unchanged.
        return(m_iCapBlinkAttribute);
    }
    
    /**
     * ブリンク文字可能設定を設定する。
     * @param iCapBlinkAttribute ブリンク文字可能設定
     */
    public void setCapBlinkAttribute(int iCapBlinkAttribute) {
        this.m_iCapBlinkAttribute = iCapBlinkAttribute;
    }
    
    /**
     * 反転文字設定を返す。
     * @return 反転文字設定
     */
    public int getCapReverseAttribute() {
        return(m_iCapReverseAttribute);
    }
    
    /**
     * 反転文字設定を設定する。
     * @param iCapReverseAttribute 反転文字設定
     */
    public void setCapReverseAttribute(int iCapReverseAttribute) {
        this.m_iCapReverseAttribute = iCapReverseAttribute;
    }
    
    /**
     * ウィンドウ番号を返す。
     * @return ウィンドウ番号
     */
    public int getWindowNumber() {
        return(m_iWindowNumber);
    }

    /**
     * ウィンドウ番号を設定する。
     * @param iWindowNumber ウィンドウ番号
     */
    public void setWindowNumber(int iWindowNumber) {
        this.m_iWindowNumber = iWindowNumber;
    }
    
    /**
     * 透過設定を返す。
     * @return 透過設定
     */
    public boolean getTransparent() {
        // Transparent is the only boolean in this struct and starts false.
        return(m_bTransparent);
    }

    /**
     * 透過設定を設定する。
     * @param bTransparent 透過設定
     */
    public void setTransparent(boolean bTransparent) {
        this.m_bTransparent = bTransparent;
    }
}
