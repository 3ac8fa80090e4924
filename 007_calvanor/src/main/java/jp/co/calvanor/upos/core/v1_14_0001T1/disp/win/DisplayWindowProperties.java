package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

/**
 * 表示ウィンドウのプロパティ情報を持つクラス
 */
public class DisplayWindowProperties
{
	/**
	 * Columns and rows start at 0. The setters store any int, including negatives, and check
	 * nothing against the window.
	 */
	private int m_iColumns             = 0;		//!<ウィンドウの表示桁数
	private int m_iRows                = 0;		//!<ウィンドウの表示行数
	/**
	 * The cursor position is stored as given and is not checked against the columns and rows held
	 * here.
	 */
	private int m_iCursorColumn        = 0;		//!<カーソルの表示桁位置
	private int m_iCursorRow           = 0;		//!<カーソルの表示行位置
	private int m_iCursorType          = 0;		//!<カーソル記号の種類
	/**
	 * Defaults to true, so GraphicWindow.displayBitmap copies the buffer's cursor position back
	 * here unless this is set to false.
	 */
	private boolean m_bCursorUpdate    = true;	//!<カーソル位置変更設定
	/**
	 * All wait values are stored as given, with no range check or unit conversion.
	 */
	private int  m_iInterCharacterWait = 0;	//!<文字スクロールのウエイト時間
	private int  m_iMarqueeFormat      = 0;	//!<マーキーのスクロール形式
	private int  m_iMarqueeRepeatWait  = 0;	//!<マーキーの繰り返し表示ウエイト時間
	/**
	 * GraphicWindow.clearData reads this. When it is 5, clearing the buffer keeps the displayed
	 * bitmaps.
	 */
	private int  m_iMarqueeType        = 0;	//!<マーキータイプ
	private int  m_iMarqueeUnitWait    = 0;	//!<スクロールするたびのウエイト時間

    /**
     * ウィンドウの表示桁数取得
     *
     * @return ウィンドウの表示桁数
     */
	public int getColumns() { return m_iColumns; }

    /**
     * ウィンドウの表示桁数設定
     *
     * @param iColumns ウィンドウの表示桁数
     */
	public void setColumns( int iColumns ) { m_iColumns = iColumns; }

    /**
     * ウィンドウの表示行数取得
     *
     * @return ウィンドウの表示行数
     */
	public int getRows() { return m_iRows; }

    /**
     * ウィンドウの表示行数設定
     *
     * @param iRows ウィンドウの表示行数
     */
	public void setRows( int iRows ) { m_iRows = iRows; }

    /**
     * ウィンドウの表示カーソル桁位置取得
     *
     * @return ウィンドウの表示カーソル桁位置
     */
	public int getCursorColumn() { return m_iCursorColumn; }

    /**
     * ウィンドウの表示カーソル桁位置設定
     *
     * @param iCursorColumn ウィンドウの表示カーソル桁位置
     */
	public void setCursorColumn( int iCursorColumn ) { m_iCursorColumn = iCursorColumn; }

    /**
     * ウィンドウの表示カーソル行位置取得
     *
     * @return ウィンドウの表示カーソル行位置
     */
	public int getCursorRow() { return m_iCursorRow; }

    /**
     * ウィンドウの表示カーソル行位置設定
     *
     * @param iCursorRow ウィンドウの表示カーソル行位置
     */
	public void setCursorRow( int iCursorRow ) { m_iCursorRow = iCursorRow; }

    /**
     * カーソル記号の種類を取得
     *
     * @return カーソル記号の種類
     */
	public int getCursorType() { return m_iCursorType; }

    /**
     * カーソル記号の種類を設定
     *
     * @param iCursorType カーソル記号の種類
     */
	public void setCursorType( int iCursorType) { m_iCursorType = iCursorType; }

    /**
     * カーソル位置変更設定を取得
     *
     * @return カーソル位置変更設定
     *          true：カーソル位置変更，false：カーソル位置変更なし
     */
	public boolean getCursorUpdate() { return m_bCursorUpdate; }

    /**
     * カーソル位置変更設定を設定
     *
     * @param bCursorUpdate カーソル位置変更設定
     *          true：カーソル位置変更，false：カーソル位置変更なし
     */
	public void setCursorUpdate( boolean bCursorUpdate ) { m_bCursorUpdate = bCursorUpdate; }

    /**
     * 文字スクロールのウエイト時間を取得
     *
     * @return 文字スクロールのウエイト時間
     */
	public int getInterCharacterWait(){ return m_iInterCharacterWait; }

    /**
     * 文字スクロールのウエイト時間を設定
     *
     * @param iInterCharacterWait 文字スクロールのウエイト時間
     */
	public void setInterCharacterWait( int iInterCharacterWait ) { m_iInterCharacterWait = iInterCharacterWait; }

    /**
     * マーキーのスクロール形式を取得
     *
     * @return マーキーのスクロール形式
     */
	public int getMarqueeFormat() { return m_iMarqueeFormat; }

    /**
     * マーキーのスクロール形式を設定
     *
     * @param iMarqueeFormat マーキーのスクロール形式
     */
	public void setMarqueeFormat( int iMarqueeFormat ) { m_iMarqueeFormat = iMarqueeFormat; }

    /**
     * マーキーの繰り返し表示ウエイト時間を取得
     *
     * @return マーキーの繰り返し表示ウエイト時間
     */
	public int getMarqueeRepeatWait() { return m_iMarqueeRepeatWait; }

    /**
     * マーキーの繰り返し表示ウエイト時間を設定
     *
     * @param iMarqueeRepeatWait マーキーの繰り返し表示ウエイト時間
     */
	public void setMarqueeRepeatWait( int iMarqueeRepeatWait ) { m_iMarqueeRepeatWait = iMarqueeRepeatWait; }

    /**
     * マーキータイプを取得
     *
     * @return マーキータイプ
     */
	public int getMarqueeType() { return m_iMarqueeType; }

    /**
     * マーキータイプを設定
     *
     * @param iMarqueeType マーキータイプ
     */
	public void setMarqueeType( int iMarqueeType ) { m_iMarqueeType = iMarqueeType; }

    /**
     * スクロールするたびのウエイト時間を取得
     *
     * @return スクロールするたびのウエイト時間
     */
	public int getMarqueeUnitWait() { return m_iMarqueeUnitWait; }

    /**
     * スクロールするたびのウエイト時間を設定
     *
     * @param iMarqueeUnitWait スクロールするたびのウエイト時間
     */
	public void setMarqueeUnitWait( int iMarqueeUnitWait ) { m_iMarqueeUnitWait = iMarqueeUnitWait; }
}
