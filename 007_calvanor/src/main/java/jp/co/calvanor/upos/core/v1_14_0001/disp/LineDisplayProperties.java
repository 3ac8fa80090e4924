/*
 * Holds a line display's capability and state values as plain fields with getters and setters, and
 * passes window-level values (rows, columns, cursor, marquee and inter-character wait) through to
 * an attached DisplayWindowProperties object. Callers attach that object with setWindowProperties;
 * until they do, and again after reset, each window-backed getter returns 0 or false instead of
 * failing. reset first lets the parent class restore its own state, then puts every field here
 * back to its declared initial value and detaches the window object. Setters store what they are
 * given with no range or consistency checks, and array setters and getters hand over the same
 * array reference rather than a copy.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowProperties;

/**
 * このクラスはラインディスプレイのプロパティを保持する。
 * 
 */
public class LineDisplayProperties extends CommonProperties {
	// ========================================================================
	// Definition of fields
	// ========================================================================

	// =========================================================
	// Protected fields
	// =========================================================

	/**
	 * <p>このフィールドは表示装置ウィンドウプロパティを保持する。
	 */
	protected DisplayWindowProperties m_objDisplayWindowProperties = null;

	// =========================================================
	// Private fields
	// =========================================================

	// =========================================================
	// Device Capability
	// =========================================================

	/**
	 * <p>このフィールドは点滅機能のサポートを示す。
	 */
	private int m_iCapBlink = 0;

	/**
	 * <p>このフィールドはカスタムビットマップのサポートを示す。
	 * (<code>true</code>:カスタムビットマップをサポートしている。<code>false</code>:カスタムビットマ
	 * ップをサポートしていない。)
	 */
	private boolean m_bCapBitmap = false;

	/**
	 * <p>このフィールドは点滅レートの設定のサポートを示す。
	 * (<code>true</code>:点滅レートの設定をサポートしている。<code>false</code>:点滅レートの設定をサポ
	 * ートしていない。)
	 */
	private boolean m_bCapBlinkRate = false;

	/**
	 * <p>このフィールドは輝度の設定のサポートを示す。
	 * (<code>true</code>:輝度の設定をサポートしている。<code>false</code>:輝度の設定をサポートしていない。)
	 */
	private boolean m_bCapBrightness = false;

	/**
	 * <p>このフィールドは現在サポートしている文字セットを保持する。
	 */
	private int m_iCapCharacterSet = 998;

	/**
	 * <p>このプロパティは使用可能なカーソルスタイルを保持する。
	 */
	private int m_iCapCursorType = 0;

	/**
	 * <p>このフィールドはカスタムグリフのサポートを示す。
	 * (<code>true</code>:カスタムグリフをサポートしている。<code>false</code>:カスタムグリフ
	 * をサポートしていない。)
	 */
	private boolean m_bCapCustomGlyph = false;

	/**
	 * <p>このフィールドは制御可能な物理 LED インジケータのサポートを示す。
	 * (<code>true</code>:物理 LED インジケータをサポートしている。<code>false</code>:物理 LED インジケ
	 * ータをサポートしていない。)
	 */
	private boolean m_bCapDescriptors = false;

	/**
	 * <p>このフィールドは水平スクロールのサポートを示す。
	 * (<code>true</code>:水平スクロールをサポートしている。<code>false</code>:水平スクロールをサポート
	 * していない。)
	 */
	private boolean m_bCapHMarquee = false;

	/**
	 * <p>このフィールドは文字送と文字送の間の待ち時間の設定のサポートを示す。
	 * (<code>true</code>:文字送と文字送の間の待ち時間の設定をサポートしている。
	 * <code>false</code>:文字送と文字送の間の待ち時間の設定をサポートしていない。)
	 */
	private boolean m_bCapICharWait = false;

	/**
	 * <p>このフィールドは文字セットマッピングのサポートを示す。
	 * (<code>true</code>:文字セットマッピングをサポートしている。
	 * <code>false</code>:文字セットマッピングをサポートしていない。)
	 */
	private boolean m_bCapMapCharacterSet = false;

	/**
	 * <p>このフィールドは読出し関数のサポートを示す。
	 */
	private int m_iCapReadBack = 0;

	/**
	 * <p>このフィールドは逆表示の設定のサポートを示す。
	 */
	private int m_iCapReverse = 0;

	/**
	 * <p>このフィールドはスクリーンモードのサポートを示す。
	 * (<code>true</code>:スクリーンモードをサポートしている。<code>false</code>:スクリーンモードをサ
	 * ポートしていない。)
	 */
	private boolean m_bCapScreenMode = false;

	/**
	 * <p>このフィールドは垂直スクロール機能のサポートを示す。
	 * (<code>true</code>:垂直スクロール機能をサポートしている。<code>false</code>:垂直スクロール機能
	 * をサポートしていない。)
	 */
	private boolean m_bCapVMarquee = false;

	// =========================================================
	// Device State
	// =========================================================

	/**
	 * <p>このフィールドは点滅レートを示す。
	 */
	private int m_iBlinkRate = 0;

	/**
	 * <p>このフィールドは現在の文字セットを示す。
	 */
	private int m_iCharacterSet = 0;

	/**
	 * <p>このフィールドはサポートしている文字セットを保持する。
	 */
	private int[] m_aiCharacterSetList = null;

	/**
	 * <p>このフィールドは現在のウィンドウを示す。
	 */
	private int m_iCurrentWindow = 0;

	/**
	 * <p>このフィールドはカスタムグリフ定義を示す。
	 */
	private RangeOfCharacters[] m_aobjCustomGlyphList = null;

	/**
	 * <p>このフィールドは表示装置の輝度を示す。
	 */
	private int m_iDeviceBrightness = 100;

	/**
	 * <p>このフィールドは表示装置の列の数を示す。
	 */
	private int m_iDeviceColumns = 0;

	/**
	 * <p>このフィールドは制御可能なインジケータの数を示す。
	 */
	private int m_iDeviceDescriptors = 0;

	/**
	 * <p>このフィールドは表示装置の行の数を示す。
	 */
	private int m_iDeviceRows = 0;

	/**
	 * <p>このフィールドはこのデバイスでサポートされるウィンドウの数を示す。
	 */
	private int m_iDeviceWindows = 0;

	/**
	 * <p>カスタムグリフのy次元のグリフの定義である。
	 */
	private int m_iGlyphHeight = 0;

	/**
	 * <p>カスタムグリフのx次元のグリフの定義である。
	 */
	private int m_iGlyphWidth = 0;

	/**
	 * <p>このフィールドは文字セットマッピングが有効か無効かを示す。
	 * (<code>true</code>:文字セットマッピングが有効である。<code>false</code>:文字セットマッピングが
	 * 無効である。)
	 */
	private boolean m_bMapCharacterSet = false;

	/**
	 * <p>このフィールドはX方向のドットの数を示す。
	 */
	private int m_iMaximumX = 0;

	/**
	 * <p>このフィールドはY方向のドットの数を示す。
	 */
	private int m_iMaximumY = 0;

	/**
	 * <p>このフィールドは現在のスクリーンモードを示す。
	 */
	private int m_iScreenMode = 0;

	/**
	 * <p>この配列はスクリーンモードの一覧を示す。
	 */
	private DisplayScreenMode[] m_aobjScreenModeList = null;

	// ========================================================================
	// Public methods
	// ========================================================================

	// =========================================================
	// Control method
	// =========================================================

	/**
	 * <p>すべての値を初期化する。
	 */
	@Override
	public void reset() {
		// The parent reset runs first, so the inherited common properties are restored together
		// with the line-display fields below in a single call.
		super.reset();

		// Device Capability
		m_iCapBlink = 0;
		// Each assignment in this block must match the field's initializer; if one default changes
		// in only one place, a reset object will no longer equal a newly constructed one.
		m_bCapBitmap = false;
		m_bCapBlinkRate = false;
		m_bCapBrightness = false;
		// This capability resets to 998, the same value as its initializer, not to zero like the
		// other int capabilities; keep the two values in step.
		m_iCapCharacterSet = 998;
		m_iCapCursorType = 0;
		m_bCapCustomGlyph = false;
		m_bCapDescriptors = false;
		m_bCapHMarquee = false;
		m_bCapICharWait = false;
		m_bCapMapCharacterSet = false;
		m_iCapReadBack = 0;
		m_iCapReverse = 0;
		m_bCapScreenMode = false;
		m_bCapVMarquee = false;

		// Device State
		m_iBlinkRate = 0;
		// The current character set resets to 0 while the capability above resets to 998, so right
		// after reset the two do not agree until a caller sets them again.
		m_iCharacterSet = 0;
		// The lists are set to null rather than to empty arrays, so callers of
		// getCharacterSetList, getCustomGlyphList and getScreenModeList must handle null after a
		// reset.
		m_aiCharacterSetList = null;
		m_iCurrentWindow = 0;
		m_aobjCustomGlyphList = null;
		// Brightness resets to 100, matching its initializer, rather than to 0 like the other int
		// state fields.
		m_iDeviceBrightness = 100;
		m_iDeviceColumns = 0;
		m_iDeviceDescriptors = 0;
		m_iDeviceRows = 0;
		m_iDeviceWindows = 0;
		m_iGlyphHeight = 0;
		m_iGlyphWidth = 0;
		m_bMapCharacterSet = false;
		m_iMaximumX = 0;
		m_iMaximumY = 0;
		m_iScreenMode = 0;
		m_aobjScreenModeList = null;

		// This is the only place the window object is cleared, because setWindowProperties ignores
		// null; afterwards getColumns, getRows, the cursor getters and the marquee getters all
		// fall back to 0 or false.
		m_objDisplayWindowProperties = null;
	}

	/**
	 * <p>このメソッドは表示装置ウィンドウプロパティを設定する。
	 * <code>null</code> の場合は何もしない。
	 * 
	 * @param objWindowProperties
	 *		表示装置ウィンドウプロパティ
	 */
	public void setWindowProperties(DisplayWindowProperties objWindowProperties) {
		// A null argument leaves any window object already attached in place, so this method can
		// attach or replace the window object but never detach it.
		if (objWindowProperties != null) {
			// Only the reference is kept, so later changes made through the caller's object show
			// up in the window-backed getters of this class without another call here.
			m_objDisplayWindowProperties = objWindowProperties;
		}
	}

	// =========================================================
	// Getter/Setter method
	// =========================================================

	/**
	 * <p>このフィールドは点滅機能のサポートを示す。
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public int getCapBlink() {
		return m_iCapBlink;
	}

	/**
	 * @param iCapBlink
	 *		デバイスの能力プロパティ。
	 */
	public void setCapBlink(int iCapBlink)
	{
		// Any int is accepted; nothing here checks the value against the other blink fields.
		m_iCapBlink = iCapBlink;
	}

	/**
	 * <p>このフィールドはカスタムビットマップのサポートを示す。
	 * (<code>true</code>:カスタムビットマップをサポートしている。<code>false</code>:カスタムビットマ
	 * ップをサポートしていない。)
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public boolean getCapBitmap() {
		return m_bCapBitmap;
	}

	/**
	 * @param bCapBitmap
	 *		デバイスの能力プロパティ。
	 */
	public void setCapBitmap(boolean bCapBitmap)
	{
		m_bCapBitmap = bCapBitmap;
	}

	/**
	 * <p>このフィールドは点滅レートの設定のサポートを示す。
	 * (<code>true</code>:点滅レートの設定をサポートしている。<code>false</code>:点滅レートの設定をサポ
	 * ートしていない。)
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public boolean getCapBlinkRate() {
		return m_bCapBlinkRate;
	}

	/**
	 * @param bCapBlinkRate
	 *		デバイスの能力プロパティ。
	 */
	public void setCapBlinkRate(boolean bCapBlinkRate)
	{
		m_bCapBlinkRate = bCapBlinkRate;
	}

	/**
	 * <p>このフィールドは輝度の設定のサポートを示す。
	 * (<code>true</code>:輝度の設定をサポートしている。<code>false</code>:輝度の設定をサポートしていない。)
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public boolean getCapBrightness() {
		return m_bCapBrightness;
	}

	/**
	 * @param bCapBrightness
	 *		デバイスの能力プロパティ。
	 */
	public void setCapBrightness(boolean bCapBrightness)
	{
		m_bCapBrightness = bCapBrightness;
	}

	/**
	 * <p>このフィールドは現在サポートしている文字セットを保持する。
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public int getCapCharacterSet() {
		return m_iCapCharacterSet;
	}

	/**
	 * @param iCapCharacterSet
	 *		デバイスの能力プロパティ。
	 */
	public void setCapCharacterSet(int iCapCharacterSet)
	{
		// Nothing ties this value to m_aiCharacterSetList or m_iCharacterSet; each is set on its
		// own.
		m_iCapCharacterSet = iCapCharacterSet;
	}

	/**
	 * <p>このプロパティは使用可能なカーソルスタイルを保持する。
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public int getCapCursorType() {
		return m_iCapCursorType;
	}

	/**
	 * @param iCapCursorType
	 *		デバイスの能力プロパティ。
	 */
	public void setCapCursorType(int iCapCursorType)
	{
		// The cursor-style capability stored here is separate from getCursorType, which reads the
		// attached window, and neither value is checked against the other.
		m_iCapCursorType = iCapCursorType;
	}

	/**
	 * <p>このフィールドはカスタムグリフのサポートを示す。
	 * (<code>true</code>:カスタムグリフをサポートしている。<code>false</code>:カスタムグリフ
	 * をサポートしていない。)
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public boolean getCapCustomGlyph() {
		return m_bCapCustomGlyph;
	}

	/**
	 * @param bCapCustomGlyph
	 *		デバイスの能力プロパティ。
	 */
	public void setCapCustomGlyph(boolean bCapCustomGlyph)
	{
		m_bCapCustomGlyph = bCapCustomGlyph;
	}

	/**
	 * <p>このフィールドは制御可能な物理 LED インジケータのサポートを示す。
	 * (<code>true</code>:物理 LED インジケータをサポートしている。<code>false</code>:物理 LED インジケ
	 * ータをサポートしていない。)
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public boolean getCapDescriptors() {
		return m_bCapDescriptors;
	}

	/**
	 * @param bCapDescriptors
	 *		デバイスの能力プロパティ。
	 */
	public void setCapDescriptors(boolean bCapDescriptors)
	{
		m_bCapDescriptors = bCapDescriptors;
	}

	/**
	 * <p>このフィールドは水平スクロールのサポートを示す。
	 * (<code>true</code>:水平スクロールをサポートしている。<code>false</code>:水平スクロールをサポート
	 * していない。)
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public boolean getCapHMarquee() {
		return m_bCapHMarquee;
	}

	/**
	 * @param bCapHMarquee
	 *		デバイスの能力プロパティ。
	 */
	public void setCapHMarquee(boolean bCapHMarquee)
	{
		m_bCapHMarquee = bCapHMarquee;
	}

	/**
	 * <p>このフィールドは文字送と文字送の間の待ち時間の設定のサポートを示す。
	 * (<code>true</code>:文字送と文字送の間の待ち時間の設定をサポートしている。
	 * <code>false</code>:文字送と文字送の間の待ち時間の設定をサポートしていない。)
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public boolean getCapICharWait() {
		return m_bCapICharWait;
	}

	/**
	 * @param bCapICharWait
	 *		デバイスの能力プロパティ。
	 */
	public void setCapICharWait(boolean bCapICharWait)
	{
		m_bCapICharWait = bCapICharWait;
	}

	/**
	 * <p>このフィールドは文字セットマッピングのサポートを示す。
	 * (<code>true</code>:文字セットマッピングをサポートしている。
	 * <code>false</code>:文字セットマッピングをサポートしていない。)
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public boolean getCapMapCharacterSet() {
		return m_bCapMapCharacterSet;
	}

	/**
	 * @param bCapMapCharacterSet
	 *		デバイスの能力プロパティ。
	 */
	public void setCapMapCharacterSet(boolean bCapMapCharacterSet)
	{
		m_bCapMapCharacterSet = bCapMapCharacterSet;
	}

	/**
	 * <p>このフィールドは読出し関数のサポートを示す。
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public int getCapReadBack() {
		return m_iCapReadBack;
	}

	/**
	 * @param iCapReadBack
	 *		デバイスの能力プロパティ。
	 */
	public void setCapReadBack(int iCapReadBack)
	{
		m_iCapReadBack = iCapReadBack;
	}

	/**
	 * <p>このフィールドは逆表示の設定のサポートを示す。
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public int getCapReverse() {
		return m_iCapReverse;
	}

	/**
	 * @param iCapReverse
	 *		デバイスの能力プロパティ。
	 */
	public void setCapReverse(int iCapReverse)
	{
		m_iCapReverse = iCapReverse;
	}

	/**
	 * <p>このフィールドはスクリーンモードのサポートを示す。
	 * (<code>true</code>:スクリーンモードをサポートしている。<code>false</code>:スクリーンモードをサ
	 * ポートしていない。)
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public boolean getCapScreenMode() {
		return m_bCapScreenMode;
	}

	/**
	 * @param bCapScreenMode
	 *		デバイスの能力プロパティ。
	 */
	public void setCapScreenMode(boolean bCapScreenMode)
	{
		m_bCapScreenMode = bCapScreenMode;
	}

	/**
	 * <p>このフィールドは垂直スクロール機能のサポートを示す。
	 * (<code>true</code>:垂直スクロール機能をサポートしている。<code>false</code>:垂直スクロール機能
	 * をサポートしていない。)
	 * 
	 * @return デバイスの能力プロパティ。
	 */
	public boolean getCapVMarquee() {
		return m_bCapVMarquee;
	}

	/**
	 * @param bCapVMarquee
	 *		デバイスの能力プロパティ。
	 */
	public void setCapVMarquee(boolean bCapVMarquee)
	{
		m_bCapVMarquee = bCapVMarquee;
	}

	// =========================================================
	// Getter/Setter method Device State
	// =========================================================

	/**
	 * <p>このフィールドは点滅レートを示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getBlinkRate() {
		return m_iBlinkRate;
	}

	/**
	 * @param iBlinkRate
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setBlinkRate(int iBlinkRate)
	{
		m_iBlinkRate = iBlinkRate;
	}

	/**
	 * <p>このフィールドは現在の文字セットを示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getCharacterSet() {
		return m_iCharacterSet;
	}

	/**
	 * @param iCharacterSet
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setCharacterSet(int iCharacterSet)
	{
		m_iCharacterSet = iCharacterSet;
	}

	/**
	 * <p>このフィールドはサポートしている文字セットを保持する。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int[] getCharacterSetList() {
		// Returns the stored array itself, so changing an element through the result changes this
		// object's state; the result is null until a list is set.
		return m_aiCharacterSetList;
	}

	/**
	 * @param aiCharacterSetList
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setCharacterSetList(int[] aiCharacterSetList)
	{
		// Keeps the caller's array reference, so later edits the caller makes to that array are
		// seen by getCharacterSetList.
		m_aiCharacterSetList = aiCharacterSetList;
	}

	/**
	 * <p>このフィールドは現在のウィンドウを示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getCurrentWindow() {
		return m_iCurrentWindow;
	}

	/**
	 * @param iCurrentWindow
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setCurrentWindow(int iCurrentWindow)
	{
		m_iCurrentWindow = iCurrentWindow;
	}

	/**
	 * <p>このフィールドはカスタムグリフ定義を示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public RangeOfCharacters[] getCustomGlyphList() {
		// Returns the stored array itself, or null if no glyph list has been set or after reset.
		return m_aobjCustomGlyphList;
	}

	/**
	 * @param aobjGlyphCodeList
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setCustomGlyphList(RangeOfCharacters[] aobjGlyphCodeList)
	{
		// Null is accepted and is treated the same as the reset state.
		m_aobjCustomGlyphList = aobjGlyphCodeList;
	}

	/**
	 * <p>このフィールドは表示装置の輝度を示す。
	 *
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getDeviceBrightness() {
		return m_iDeviceBrightness;
	}

	/**
	 * @param iDeviceBrightness
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setDeviceBrightness(int iDeviceBrightness)
	{
		// The value is stored as given, with no clamping, although the initial and reset value is
		// 100.
		m_iDeviceBrightness = iDeviceBrightness;
	}

	/**
	 * <p>このフィールドは表示装置の列の数を示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getDeviceColumns() {
		return m_iDeviceColumns;
	}

	/**
	 * @param iDeviceColumnws
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setDeviceColumns(int iDeviceColumnws)
	{
		// This device-level column count is independent of getColumns, which reads the attached
		// window; for example, after setDeviceColumns(20) with a window that reports 10 columns,
		// getDeviceColumns returns 20 and getColumns returns 10.
		m_iDeviceColumns = iDeviceColumnws;
	}

	/**
	 * <p>このフィールドは制御可能なインジケータの数を示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getDeviceDescriptors() {
		return m_iDeviceDescriptors;
	}

	/**
	 * @param iDeviceDescriptors
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setDeviceDescriptors(int iDeviceDescriptors)
	{
		m_iDeviceDescriptors = iDeviceDescriptors;
	}

	/**
	 * <p>このフィールドは表示装置の行の数を示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getDeviceRows() {
		return m_iDeviceRows;
	}

	/**
	 * @param iDeviceRows
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setDeviceRows(int iDeviceRows)
	{
		// Like the column count, this device row count is separate from getRows, which reads the
		// window object.
		m_iDeviceRows = iDeviceRows;
	}

	/**
	 * <p>このフィールドはこのデバイスでサポートされるウィンドウの数を示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getDeviceWindows() {
		return m_iDeviceWindows;
	}

	/**
	 * @param iDeviceWindows
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setDeviceWindows(int iDeviceWindows)
	{
		// This stored window count is not checked against m_iCurrentWindow; both are set
		// independently.
		m_iDeviceWindows = iDeviceWindows;
	}

	/**
	 * <p>カスタムグリフのy次元のグリフの定義である。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getGlyphHeight() {
		return m_iGlyphHeight;
	}

	/**
	 * @param iGlyphHeight
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setGlyphHeight(int iGlyphHeight)
	{
		m_iGlyphHeight = iGlyphHeight;
	}

	/**
	 * <p>カスタムグリフのx次元のグリフの定義である。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getGlyphWidth() {
		return m_iGlyphWidth;
	}

	/**
	 * @param iGlyphWidth
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setGlyphWidth(int iGlyphWidth)
	{
		m_iGlyphWidth = iGlyphWidth;
	}

	/**
	 * <p>このフィールドは文字セットマッピングが有効か無効かを示す。
	 * (<code>true</code>:文字セットマッピングが有効である。<code>false</code>:文字セットマッピングが
	 * 無効である。)
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public boolean getMapCharacterSet() {
		return m_bMapCharacterSet;
	}

	/**
	 * @param bCharacterSetMapping
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setMapCharacterSet(boolean bCharacterSetMapping)
	{
		// This stores the enabled state only; it is not checked against getCapMapCharacterSet, so
		// it can be true while the capability is false.
		m_bMapCharacterSet = bCharacterSetMapping;
	}

	/**
	 * <p>このフィールドはX方向のドットの数を示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getMaximumX() {
		return m_iMaximumX;
	}

	/**
	 * @param iMaximumX
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setMaximumX(int iMaximumX)
	{
		m_iMaximumX = iMaximumX;
	}

	/**
	 * <p>このフィールドはY方向のドットの数を示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getMaximumY() {
		return m_iMaximumY;
	}

	/**
	 * @param iMaximumY
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setMaximumY(int iMaximumY)
	{
		m_iMaximumY = iMaximumY;
	}

	/**
	 * <p>このフィールドは現在のスクリーンモードを示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public int getScreenMode() {
		return m_iScreenMode;
	}

	/**
	 * @param iScreenMode
	 *		デバイスに状態を示すプロパティ。
	 */
	public void setScreenMode(int iScreenMode)
	{
		m_iScreenMode = iScreenMode;
	}

	/**
	 * <p>この配列はスクリーンモードの一覧を示す。
	 * 
	 * @return デバイスに状態を示すプロパティ。
	 */
	public DisplayScreenMode[] getScreenModeList() {
		return m_aobjScreenModeList;
	}

	/**
	 * @param aobjScreenModeList デバイスに状態を示すプロパティ。
	 */
	public void setScreenModeList(DisplayScreenMode[] aobjScreenModeList)
	{
		// Keeps the caller's array reference, and null is accepted.
		m_aobjScreenModeList = aobjScreenModeList;
	}

	/**
	 * <p>この値は表示装置の列の数を示す。
	 * 
	 * @return m_objDisplayWindowProperties の列数
	 */
	public int getColumns() {
		// The 0 default is what callers receive when no window object is attached, for example
		// before setWindowProperties is first called or after reset.
		int iColumns = 0;
		if (m_objDisplayWindowProperties != null) {
			// The value comes from the attached window, not from m_iDeviceColumns.
			iColumns = m_objDisplayWindowProperties.getColumns();
		}
		return iColumns;
	}

	public int getCursorColumn() {
		// A result of 0 can mean either that the cursor is in column 0 or that no window is
		// attached; callers cannot tell these apart from this value alone.
		int iCursorColumn = 0;
		if (m_objDisplayWindowProperties != null) {
			// The window object is read on every call rather than cached, so a cursor moved
			// through that object is reflected at once.
			iCursorColumn = m_objDisplayWindowProperties.getCursorColumn();
		}
		return iCursorColumn;
	}

	public int getCursorRow() {
		// As with the column, a result of 0 is returned both for row 0 and when no window is
		// attached.
		int iCursorRow = 0;
		if (m_objDisplayWindowProperties != null) {
			iCursorRow = m_objDisplayWindowProperties.getCursorRow();
		}
		return iCursorRow;
	}

	/**
	 * <p>この値はカーソルのスタイルを示す。
	 * 
	 * @return m_objDisplayWindowProperties のカーソルタイプ
	 */
	public int getCursorType() {
		int iCursorType = 0;
		if (m_objDisplayWindowProperties != null) {
			// This reads the attached window's current cursor style, whereas m_iCapCursorType
			// holds the separately set capability value.
			iCursorType = m_objDisplayWindowProperties.getCursorType();
		}
		return iCursorType;
	}

	public boolean getCursorUpdate() {
		// Without an attached window this returns false, so a caller that only checks this flag
		// will see cursor updating as off.
		boolean bCursorUpdate = false;
		if (m_objDisplayWindowProperties != null) {
			bCursorUpdate = m_objDisplayWindowProperties.getCursorUpdate();
		}
		return bCursorUpdate;
	}

	// =========================================================
	// Getter/Setter method DisplayWindowProperties
	// =========================================================

	/**
	 * <p>この値は文字送と文字送の間の待ち時間を示す。
	 * 
	 * @return m_objDisplayWindowProperties の文字送間待ち時間
	 */
	public int getInterCharacterWait() {
		int iInterCharacterWait = 0;
		if (m_objDisplayWindowProperties != null) {
			// The wait value comes from the window object; m_bCapICharWait is not consulted, so a
			// nonzero wait can be returned even when that capability is false.
			iInterCharacterWait = m_objDisplayWindowProperties.getInterCharacterWait();
		}
		return iInterCharacterWait;
	}

	/**
	 * <p>この値はマーキーフォーマットを示す。
	 * 
	 * @return m_objDisplayWindowProperties のマーキー指定時の表示指定値
	 */
	public int getMarqueeFormat() {
		int iMarqueeFormat = 0;
		if (m_objDisplayWindowProperties != null) {
			// With no window attached the format is 0, the same value this method returns when a
			// window holds format 0.
			iMarqueeFormat = m_objDisplayWindowProperties.getMarqueeFormat();
		}
		return iMarqueeFormat;
	}

	public int getMarqueeRepeartWait() {
		// The public method name is spelled differently from the window method it reads,
		// getMarqueeRepeatWait; callers of this class must use the name shown here.
		int iMarqueeRepeartWait = 0;
		if (m_objDisplayWindowProperties != null) {
			// The value is passed through unchanged from the attached window, and 0 is returned
			// when none is attached.
			iMarqueeRepeartWait = m_objDisplayWindowProperties.getMarqueeRepeatWait();
		}
		return iMarqueeRepeartWait;
	}

	/**
	 * <p>この値はマーキータイプを示す。
	 * 
	 * @return m_objDisplayWindowProperties のマーキータイプ指定値
	 */
	public int getMarqueeType() {
		int iMarqueeType = 0;
		if (m_objDisplayWindowProperties != null) {
			// Neither m_bCapHMarquee nor m_bCapVMarquee is consulted here; the window's marquee
			// type is returned whatever the capability flags say.
			iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();
		}
		return iMarqueeType;
	}

	public int getMarqueeUnitWait() {
		int iMarqueeUnitWait = 0;
		if (m_objDisplayWindowProperties != null) {
			// The unit wait is read from the same window object as the other marquee values, so
			// they always describe one window at a time.
			iMarqueeUnitWait = m_objDisplayWindowProperties.getMarqueeUnitWait();
		}
		return iMarqueeUnitWait;
	}

	public int getRows() {
		// Defaults to 0 when no window is attached, following the same pattern as getColumns.
		int iRows = 0;
		if (m_objDisplayWindowProperties != null) {
			// The row count comes from the attached window, not from m_iDeviceRows, so the two can
			// differ in the same way as the column counts.
			iRows = m_objDisplayWindowProperties.getRows();
		}
		return iRows;
	}
}
