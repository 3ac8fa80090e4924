package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.DisplayWindowProperties;

/**
 * Holds the values of one line display's properties. Capability and device values are plain stored
 * fields that are only written through their setters. Window-dependent values (columns, rows,
 * cursor and marquee) are not stored here; they are read live from the attached
 * DisplayWindowProperties. No setter validates ranges or cross-checks fields, so any consistency,
 * such as CurrentWindow being below DeviceWindows, must be enforced by the caller.
 */
public  class LineDisplayProperties extends CommonProperties {

	//-------------------------------------------------------------------------
	//  Value
	//-------------------------------------------------------------------------

	protected	DisplayWindowProperties			m_objDisplayWindowProperties = null;		// ウィンドウプロパティ

	//-------------------------------------------------------------------------
	//  Variable
	//-------------------------------------------------------------------------
	//
	//  Capプロパティ
	//
	private int									m_iCapBlink					= 0;		// Blink設定可否
	private boolean								m_bCapBitmap				= false;	// Bitmap表示可否
	private boolean								m_bCapBlinkRate				= false;	// 点滅間隔設定可否
	private boolean								m_bCapBrightness			= false;	// 明度設定可否
	/**
	 * This non-zero default is restored by reset() as well. Change both together.
	 */
	private int									m_iCapCharacterSet			= 998;		// 文字セットの種類
	private int									m_iCapCursorType			= 0;		// カーソルタイプ
	private boolean								m_bCapCustomGlyph			= false;	// CustomGlyph可否
	private boolean								m_bCapDescriptors			= false;	// 表示器付属品接続可否
	private boolean								m_bCapHMarquee				= false;	// 水平方向マーキー表示可否
	private boolean								m_bCapICharWait				= false;	// ICharWaitプロパティ可否
	private boolean								m_bCapMapCharacterSet		= false;	// 文字セットマッピング可否
	private int									m_iCapReadBack				= 0;		// ReadBack可否
	private int									m_iCapReverse				= 0;		// Reverse可否
	private boolean								m_bCapScreenMode			= false;	// 画面モード可否
	private boolean								m_bCapVMarquee				= false;	// 垂直方向マーキー表示可否

	//
	//	プロパティ
	//
	private int									m_iBlinkRate				= 0;		// 点滅間隔（ミリ秒）
	private int									m_iCharacterSet				= 0;
	/**
	 * The caller's array is stored by reference. Its contents can change after being set, and null
	 * is a legal value.
	 */
	private int[]				 				m_aiCharacterSetList		= null;		// 文字セットリスト
	/**
	 * The value is stored independently of m_objDisplayWindowProperties. Changing it here does not
	 * switch which window object the window getters read.
	 */
	private int									m_iCurrentWindow			= 0;
	/**
	 * Stored by reference, and null until set. The elements are RangeOfCharacters objects whose
	 * bounds are not checked for order.
	 */
	private RangeOfCharacters[]					m_aobjCustomGlyphList		= null;		// カスタムグリフリスト
	/**
	 * Defaults to 100, and reset() restores 100. This is the only numeric property here that does
	 * not start at zero apart from CapCharacterSet.
	 */
	private int									m_iDeviceBrightness			= 100;		// 明度
	private int									m_iDeviceColumns			= 0;		// コラム数
	private int									m_iDeviceDescriptors		= 0;		// 表示器付属品数
	private int									m_iDeviceRows				= 0;		// ロー数
	private int									m_iDeviceWindows			= 0;		// ウィンドウ数
	private int									m_iGlyphHeight				= 0;		// グリフ高さ（ピクセル）
	private int									m_iGlyphWidth				= 0;		// グリフ幅（ピクセル）
	private boolean								m_bMapCharacterSet			= false;	// 文字セットマッピング可否
	private int									m_iMaximumX					= 0;		// 表示器横幅（ピクセル）
	private int									m_iMaximumY					= 0;		// 表示器縦幅（ピクセル）
	private int									m_iScreenMode				= 0;		// 画面モード
	/**
	 * Stored by reference, and null until set or after reset().
	 */
	private DisplayScreenMode[]					m_aobjScreenModeList		= null;		// 画面モードリスト

	//-------------------------------------------------------------------------
	//  Out Method
	//-------------------------------------------------------------------------
   /**
	* プロパティを初期化します。
	*/
	@Override
	public void reset() {

		// The inherited common properties are reset first and the display-specific ones after.
		// Nothing below reads the inherited state, so the order only matters if a subclass
		// override depends on it.
		super.reset();

		// Every value assigned in reset() must match the field initializer above. That keeps a
		// freshly built object and a reset object identical. A new field needs an entry in both
		// places, or reset() will leave a stale value behind.
		m_iCapBlink					= 0;
		m_bCapBitmap				= false;
		m_bCapBlinkRate				= false;
		m_bCapBrightness			= false;
		// The restored value must stay equal to the 998 given at the field declaration.
		m_iCapCharacterSet			= 998;
		m_iCapCursorType			= 0;
		m_bCapCustomGlyph			= false;
		m_bCapDescriptors			= false;
		m_bCapHMarquee				= false;
		m_bCapICharWait				= false;
		m_bCapMapCharacterSet		= false;
		m_iCapReadBack				= 0;
		m_iCapReverse				= 0;
		m_bCapScreenMode			= false;
		m_bCapVMarquee				= false;

		m_iBlinkRate				= 0;
		m_iCharacterSet				= 0;
		// The list fields go back to null, not to empty arrays. Getters of these lists can
		// therefore return null after a reset or before the first set call.
		m_aiCharacterSetList		= null;
		m_iCurrentWindow			= 0;
		m_aobjCustomGlyphList		= null;
		// Brightness goes back to 100, not 0, to match the field initializer.
		m_iDeviceBrightness			= 100;
		m_iDeviceColumns			= 0;
		m_iDeviceDescriptors		= 0;
		m_iDeviceRows				= 0;
		m_iDeviceWindows			= 0;
		m_iGlyphHeight				= 0;
		m_iGlyphWidth				= 0;
		m_bMapCharacterSet			= false;
		m_iMaximumX					= 0;
		m_iMaximumY					= 0;
		m_iScreenMode				= 0;
		m_aobjScreenModeList		= null;

		// Cleared last, after every stored value. From here until setWindowProperties is called
		// again, getColumns, getRows, the cursor getters and the marquee getters return 0 or false
		// instead of reading a window.
		m_objDisplayWindowProperties = null;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setWindowProperties
//    Description		: 指定されたDisplayWindowProperties情報を設定します
//-----------------------------------------------------------------------------
//    Input Parameters	: DisplayWindowProperties		情報
//    Output Parameters	: -
//    Return Values		: -
//*****************************************************************************
	public void setWindowProperties( DisplayWindowProperties objDisplayWindowProperties )
	{
		// A null argument is ignored, so this method can never detach the window. Only reset()
		// clears the reference. The object passed in is kept by reference, not copied, so later
		// changes made through it show up in every window-based getter below.
		if( objDisplayWindowProperties != null ){
			m_objDisplayWindowProperties = objDisplayWindowProperties;
		}
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapBlink
//    Description		: CapBlinkプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int	CapBlinkプロパティ値
//*****************************************************************************
	public int getCapBlink()
	{
		return m_iCapBlink;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapBlink
//    Description		: CapBlinkプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	CapBlinkプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapBlink( int iValue )
	{
		// The value is stored without a range check.
		m_iCapBlink = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapBitmap
//    Description		: CapBitmapプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		CapBitmapプロパティ値
//*****************************************************************************
	public boolean getCapBitmap() {

		return m_bCapBitmap;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapBitmap
//    Description		: CapBitmapプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: boolean bValue	CapBitmapプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapBitmap( boolean bValue ) {

		m_bCapBitmap = bValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapBlinkRate
//    Description		: CapBlinkRateプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		CapBlinkRateプロパティ値
//*****************************************************************************
	public boolean getCapBlinkRate() {

		return m_bCapBlinkRate;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapBlinkRate
//    Description		: CapBlinkRateプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: boolean bValue	CapBlinkRateプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapBlinkRate( boolean bValue ) {

		m_bCapBlinkRate = bValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapBrightness
//    Description		: CapBrightnessプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		CapBrightnessプロパティ値
//*****************************************************************************
	public boolean getCapBrightness() {

		return m_bCapBrightness;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapBrightness
//    Description		: CapBrightnessプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: boolean bValue	CapBrightnessプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapBrightness( boolean bValue ) {

		m_bCapBrightness = bValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapCharacterSet
//    Description		: CapCharacterSetプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int		CapCharacterSetプロパティ値
//*****************************************************************************
	public int getCapCharacterSet() {

		return m_iCapCharacterSet;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapCharacterSet
//    Description		: CapCharacterSetプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	CapCharacterSetプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapCharacterSet( int iValue )
	{
		// Any int is stored, and no check ties it to CharacterSet or CharacterSetList.
		m_iCapCharacterSet = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapCursorType
//    Description		: CapCursorTypeプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int		CapCursorTypeプロパティ値
//*****************************************************************************
	public int getCapCursorType() {

		return m_iCapCursorType;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapCursorType
//    Description		: CapCursorTypeプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	CapCursorTypeプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapCursorType( int iValue ) {

		m_iCapCursorType = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapCustomGlyph
//    Description		: CapCustomGlyphプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		CapCustomGlyphプロパティ値
//*****************************************************************************
	public boolean getCapCustomGlyph() {

		return m_bCapCustomGlyph;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapCustomGlyph
//    Description		: CapCustomGlyphプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: boolean	bValue	CapCustomGlyphプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapCustomGlyph( boolean bValue ) {

		m_bCapCustomGlyph = bValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapDescriptors
//    Description		: CapDescriptorsプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		CapDescriptorsプロパティ値
//*****************************************************************************
	public boolean getCapDescriptors() {

		return m_bCapDescriptors;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapDescriptors
//    Description		: CapDescriptorsプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: boolean bValue	CapDescriptorsプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapDescriptors( boolean bValue ) {

		m_bCapDescriptors = bValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapHMarquee
//    Description		: CapHMarqueeプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		CapHMarqueeプロパティ値
//*****************************************************************************
	public boolean getCapHMarquee() {

		return m_bCapHMarquee;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapHMarquee
//    Description		: CapHMarqueeプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: boolean	bValue	CapHMarqueeプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapHMarquee( boolean bValue ) {

		m_bCapHMarquee = bValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapICharWait
//    Description		: CapICharWaitプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		CapICharWaitプロパティ値
//*****************************************************************************
	public boolean getCapICharWait() {

		return m_bCapICharWait;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapICharWait
//    Description		: CapICharWaitプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: boolean bValue	CapICharWaitプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapICharWait( boolean bValue ) {

		m_bCapICharWait = bValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapMapCharacterSet
//    Description		: CapMapCharacterSetプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		CapMapCharacterSetプロパティ値
//*****************************************************************************
	public boolean getCapMapCharacterSet() {

		return m_bCapMapCharacterSet;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapMapCharacterSet
//    Description		: CapMapCharacterSetプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: boolean bValue	CapMapCharacterSetプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapMapCharacterSet( boolean bValue ) {

		m_bCapMapCharacterSet = bValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapReadBack
//    Description		: CapReadBackプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			CapReadBackプロパティ値
//*****************************************************************************
	public int getCapReadBack() {

		return m_iCapReadBack;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapReadBack
//    Description		: CapReadBackプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	CapReadBackプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapReadBack( int iValue ) {

		m_iCapReadBack = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapReverse
//    Description		: CapReverseプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			CapReverseプロパティ値
//*****************************************************************************
	public int getCapReverse() {

		return m_iCapReverse;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapReverse
//    Description		: CapReverseプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	CapReverseプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapReverse( int iValue ) {

		m_iCapReverse = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapScreenMode
//    Description		: CapScreenModeプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		CapScreenModeプロパティ値
//*****************************************************************************
	public boolean getCapScreenMode() {

		return m_bCapScreenMode;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapScreenMode
//    Description		: CapScreenModeプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: boolean	bValue	CapScreenModeプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapScreenMode( boolean bValue ) {

		m_bCapScreenMode = bValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCapVMarquee
//    Description		: CapVMarqueeプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		CapVMarqueeプロパティ値
//*****************************************************************************
	public boolean getCapVMarquee() {

		return m_bCapVMarquee;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCapVMarquee
//    Description		: CapVMarqueeプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: boolean	bValue	CapVMarqueeプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCapVMarquee( boolean bValue ) {

		m_bCapVMarquee = bValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getBlinkRate
//    Description		: BlinkRateプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			BlinkRateプロパティ値
//*****************************************************************************
	public int getBlinkRate() {

		return m_iBlinkRate;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setBlinkRate
//    Description		: BlinkRateプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	BlinkRateプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setBlinkRate( int iValue ) {

		// There is no range check here, so negative or zero rates are stored as given.
		m_iBlinkRate = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCharacterSet
//    Description		: CharacterSetプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			CharacterSetプロパティ値
//*****************************************************************************
	public int getCharacterSet() {

		return m_iCharacterSet;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCharacterSet
//    Description		: CharacterSetプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	CharacterSetプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCharacterSet( int iValue ) {

		// Nothing checks that the value appears in CharacterSetList.
		m_iCharacterSet = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCharacterSetList
//    Description		: CharacterSetListプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int[]			CharacterSetListプロパティ値
//*****************************************************************************
	public int[] getCharacterSetList() {

		// The stored array itself is returned, not a copy. A caller that writes into it changes
		// the value every later caller sees. The result may be null.
		return m_aiCharacterSetList;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCharacterSetList
//    Description		: CharacterSetListプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int[] aiValue	CharacterSetListプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCharacterSetList( int[] aiValue ) {

		// Only the reference is stored. Later writes by the caller into aiValue change this
		// property. Null is accepted, as is an empty array.
		m_aiCharacterSetList = aiValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCurrentWindow
//    Description		: CurrentWindowプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			CurrentWindowプロパティ値
//*****************************************************************************
	public int getCurrentWindow() {

		return m_iCurrentWindow;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCurrentWindow
//    Description		: CurrentWindowプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	CurrentWindowプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCurrentWindow( int iValue ) {

		// Nothing checks this against DeviceWindows, and the attached window properties are not
		// switched.
		m_iCurrentWindow = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCustomGlyphList
//    Description		: CustomGlyphListプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: RangeOfCharacters[]			CustomGlyphListプロパティ値
//*****************************************************************************
	public RangeOfCharacters[] getCustomGlyphList() {

		// The stored array is returned directly, and it may be null.
		return m_aobjCustomGlyphList;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setCustomGlyphList
//    Description		: CustomGlyphListプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: RangeOfCharacters[] objValue	CustomGlyphListプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setCustomGlyphList(RangeOfCharacters[] objValue) {

		// The reference is kept without copying or checking it. Null and entries with m_cFrom
		// above m_cTo are stored as given.
		m_aobjCustomGlyphList = objValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getDeviceBrightness
//    Description		: DeviceBrightnessプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			DeviceBrightnessプロパティ値
//*****************************************************************************
	public int getDeviceBrightness() {

		return m_iDeviceBrightness;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setDeviceBrightness
//    Description		: DeviceBrightnessプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	DeviceBrightnessプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setDeviceBrightness( int iValue ) {

		// Any int is stored, and no clamp to a percentage range is applied.
		m_iDeviceBrightness = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getDeviceColumns
//    Description		: DeviceColumnsプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			DeviceColumnsプロパティ値
//*****************************************************************************
	public int getDeviceColumns() {

		return m_iDeviceColumns;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setDeviceColumns
//    Description		: DeviceColumnsプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	DeviceColumnsプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setDeviceColumns( int iValue ) {

		// This is the stored device value only. getColumns() reads the window instead and may
		// differ.
		m_iDeviceColumns = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getDeviceDescriptors
//    Description		: DeviceDescriptorsプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			DeviceDescriptorsプロパティ値
//*****************************************************************************
	public int getDeviceDescriptors() {

		return m_iDeviceDescriptors;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setDeviceDescriptors
//    Description		: DeviceDescriptorsプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	DeviceDescriptorsプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setDeviceDescriptors( int iValue ) {

		m_iDeviceDescriptors = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getDeviceRows
//    Description		: DeviceRowsプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			DeviceRowsプロパティ値
//*****************************************************************************
	public int getDeviceRows() {

		return m_iDeviceRows;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setDeviceRows
//    Description		: DeviceRowsプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	DeviceRowsプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setDeviceRows( int iValue ) {

		// This is the stored device value only. getRows() reads the window instead and may differ.
		m_iDeviceRows = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getDeviceWindows
//    Description		: DeviceWindowsプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			DeviceWindowsプロパティ値
//*****************************************************************************
	public int getDeviceWindows() {

		return m_iDeviceWindows;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setDeviceWindows
//    Description		: DeviceWindowsプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	DeviceWindowsプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setDeviceWindows( int iValue ) {

		// Not compared with CurrentWindow when set.
		m_iDeviceWindows = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getGlyphHeight
//    Description		: GlyphHeightプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			GlyphHeightプロパティ値
//*****************************************************************************
	public int getGlyphHeight() {

		return m_iGlyphHeight;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setGlyphHeight
//    Description		: GlyphHeightプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	GlyphHeightプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setGlyphHeight( int iValue ) {

		// This is stored independently of MaximumY, and no relation between them is enforced.
		m_iGlyphHeight = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getGlyphWidth
//    Description		: GlyphWidthプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			GlyphWidthプロパティ値
//*****************************************************************************
	public int getGlyphWidth() {

		return m_iGlyphWidth;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setGlyphWidth
//    Description		: GlyphWidthプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	GlyphWidthプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setGlyphWidth( int iValue ) {

		// This is stored independently of MaximumX, and no relation between them is enforced.
		m_iGlyphWidth = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getMapCharacterSet
//    Description		: MapCharacterSetプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		MapCharacterSetプロパティ値
//*****************************************************************************
	public boolean getMapCharacterSet() {

		return m_bMapCharacterSet;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setMapCharacterSet
//    Description		: MapCharacterSetプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: boolean bValue	MapCharacterSetプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setMapCharacterSet( boolean bValue ) {

		m_bMapCharacterSet = bValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getMaximumX
//    Description		: MaximumXプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			MaximumXプロパティ値
//*****************************************************************************
	public int getMaximumX() {

		return m_iMaximumX;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setMaximumX
//    Description		: MaximumXプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	MaximumXプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setMaximumX( int iValue ) {

		m_iMaximumX = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getMaximumY
//    Description		: MaximumYプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			MaximumYプロパティ値
//*****************************************************************************
	public int getMaximumY() {

		return m_iMaximumY;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setMaximumY
//    Description		: MaximumYプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	MaximumYプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setMaximumY( int iValue ) {

		m_iMaximumY = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getScreenMode
//    Description		: ScreenModeプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			ScreenModeプロパティ値
//*****************************************************************************
	public int getScreenMode() {

		return m_iScreenMode;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setScreenMode
//    Description		: ScreenModeプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: int iValue	ScreenModeプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setScreenMode( int iValue ) {

		// Nothing checks that the value is an index into ScreenModeList.
		m_iScreenMode = iValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getScreenModeList
//    Description		: ScreenModeListプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: DisplayScreenMode[]			ScreenModeListプロパティ値
//*****************************************************************************
	public DisplayScreenMode[] getScreenModeList() {

		// The stored array is returned directly, and it may be null.
		return m_aobjScreenModeList;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: setScreenModeList
//    Description		: ScreenModeListプロパティ値を設定します。
//-----------------------------------------------------------------------------
//    Input Parameters	: DisplayScreenMode[] objValue	ScreenModeListプロパティ値
//    Output Parameters	: -
//    Return Values		: なし
//*****************************************************************************
	public void setScreenModeList( DisplayScreenMode[] objValue ) {

		// The reference is kept without copying. Null is accepted, and no check ties ScreenMode to
		// an entry of this list.
		m_aobjScreenModeList = objValue;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getColumns
//    Description		: Columnsプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			Columnsプロパティ値
//*****************************************************************************
	public int getColumns()
	{
		// A zero fallback is returned when no window is attached. A caller cannot tell this apart
		// from a window that really reports 0 columns.
		int iColumns = 0;
		if( m_objDisplayWindowProperties != null ){
			iColumns = m_objDisplayWindowProperties.getColumns();
		}
		return iColumns;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCursorColumn
//    Description		: CursorColumnプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			CursorColumnプロパティ値
//*****************************************************************************
	public int getCursorColumn()
	{
		// Returns 0 when no window is attached.
		int iCursorColumn = 0;
		if( m_objDisplayWindowProperties != null ){
			iCursorColumn = m_objDisplayWindowProperties.getCursorColumn();
		}
		return iCursorColumn;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCursorRow
//    Description		: CursorRowプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			CursorRowプロパティ値
//*****************************************************************************
	public int getCursorRow()
	{
		// Returns 0 when no window is attached.
		int iCursorRow = 0;
		if( m_objDisplayWindowProperties != null ){
			iCursorRow = m_objDisplayWindowProperties.getCursorRow();
		}
		return iCursorRow;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCursorType
//    Description		: CursorTypeプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			CursorTypeプロパティ値
//*****************************************************************************
	public int getCursorType()
	{
		// This reads the window's cursor type, not CapCursorType. It is 0 when no window is
		// attached.
		int iCursorType = 0;
		if( m_objDisplayWindowProperties != null ){
			iCursorType = m_objDisplayWindowProperties.getCursorType();
		}
		return iCursorType;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getCursorUpdate
//    Description		: CursorUpdateプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: boolean		CursorUpdateプロパティ値
//*****************************************************************************
	public boolean getCursorUpdate()
	{
		// Returns false when no window is attached, which is indistinguishable from a window with
		// updates off.
		boolean bCursorUpdate = false;
		if( m_objDisplayWindowProperties != null ){
			bCursorUpdate = m_objDisplayWindowProperties.getCursorUpdate();
		}
		return bCursorUpdate;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getInterCharacterWait
//    Description		: InterCharacterWaitプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			InterCharacterWaitプロパティ値
//*****************************************************************************
	public int getInterCharacterWait()
	{
		// Returns 0 when no window is attached.
		int iInterCharacterWait = 0;
		if( m_objDisplayWindowProperties != null ){
			iInterCharacterWait = m_objDisplayWindowProperties.getInterCharacterWait();
		}
		return iInterCharacterWait;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getMarqueeFormat
//    Description		: MarqueeFormatプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			MarqueeFormatプロパティ値
//*****************************************************************************
	public int getMarqueeFormat()
	{
		// Returns 0 when no window is attached.
		int iMarqueeFormat = 0;
		if( m_objDisplayWindowProperties != null ){
			iMarqueeFormat = m_objDisplayWindowProperties.getMarqueeFormat();
		}
		return iMarqueeFormat;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getMarqueeRepeartWait
//    Description		: MarqueeRepeatWaitプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			MarqueeRepeatWaitプロパティ値
//*****************************************************************************
	public int getMarqueeRepeartWait()
	{
		// This reads the window's getMarqueeRepeatWait value. Callers must use the method name as
		// it is spelled here, because it differs from the property name.
		int iMarqueeRepeartWait = 0;
		if( m_objDisplayWindowProperties != null ){
			iMarqueeRepeartWait = m_objDisplayWindowProperties.getMarqueeRepeatWait();
		}
		return iMarqueeRepeartWait;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getMarqueeType
//    Description		: MarqueeTypeプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			MarqueeTypeプロパティ値
//*****************************************************************************
	public int getMarqueeType()
	{
		// Returns 0 when no window is attached.
		int iMarqueeType = 0;
		if( m_objDisplayWindowProperties != null ){
			iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();
		}
		return iMarqueeType;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getMarqueeUnitWait
//    Description		: MarqueeUnitWaitプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			MarqueeUnitWaitプロパティ値
//*****************************************************************************
	public int getMarqueeUnitWait()
	{
		// Returns 0 when no window is attached.
		int iMarqueeUnitWait = 0;
		if( m_objDisplayWindowProperties != null ){
			iMarqueeUnitWait = m_objDisplayWindowProperties.getMarqueeUnitWait();
		}
		return iMarqueeUnitWait;
	}

//*****************************************************************************
//    Type				: Method
//    Name				: getRows
//    Description		: Rowsプロパティ値を取得します。
//-----------------------------------------------------------------------------
//    Input Parameters	: -
//    Output Parameters	: -
//    Return Values		: int			Rowsプロパティ値
//*****************************************************************************
	public int getRows()
	{
		// This reads the window's row count, not DeviceRows. It is 0 when no window is attached.
		int iRows = 0;
		if( m_objDisplayWindowProperties != null ){
			iRows = m_objDisplayWindowProperties.getRows();
		}
		return iRows;
	}
}
