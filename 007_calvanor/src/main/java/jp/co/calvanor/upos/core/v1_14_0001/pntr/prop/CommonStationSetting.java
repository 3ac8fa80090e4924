/*
 * Holds one print station's character-mode settings (rotation, font index, line height, letter
 * quality, line spacing, alignment, left margin, and cell sizes for single-byte/mixed and
 * double-byte text), using -1 as "not set" except alignment, whose unset value is 0. Setters
 * accept only valid values and ignore others, so the only ways back to the unset values are
 * updateProperties(null) and resetProperty. compareProperties and resetProperty use the same bit
 * per field (0x10 through 0x400), so a caller can compare two settings and reset exactly the
 * fields that differ. clone and updateProperties copy all thirteen fields directly.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.prop;

import jpos.POSPrinterConst;

/**
 * 各印字モードのデフォルト値を保持するクラス。<BR>
 * 共通クラス。
 */
public class CommonStationSetting implements BaseStationSetting {
	/** インスタンス作成メソッド(コンストラクタ)。 */
	public CommonStationSetting() {
		
	}

	/** 文字の印字方向。    */
	protected int m_iRotationMode = -1;

	/** 文字フォントインデックス。    */
	protected int m_iFontIndex = -1;

	/** 印字ラインの高さ。 */
	protected int m_iLineHeight = -1;

	/** 文字の品質。    */
	protected int m_iLetterQuality = -1;
	
	/** 行送り量。  */
	protected int m_iLineSpacing = -1;

	/** アライメント。  */
	protected int m_iAlignment = 0;

	/** 左マージン。 */
	protected int m_iLeftMargin = -1;
	
	/** 1バイト文字および1バイト文字と2バイト文字の混在時のセル高さ。    */
	protected int m_iCurrentCharHeight = -1;

	/** 1バイト文字および1バイト文字と2バイト文字の混在時のセル幅。    */
	protected int m_iCurrentCharWidth = -1;

	/** 1バイト文字および1バイト文字と2バイト文字の混在時のベースラインより上にあるセル領域。    */
	protected int m_iCurrentCharAboveBaseLine = -1;

	/** 2バイト文字のみのセル高さ。    */
	protected int m_iCurrent2ByteCharHeight = -1;

	/** 2バイト文字のみのセル幅。    */
	protected int m_iCurrent2ByteCharWidth = -1;

	/** 2バイト文字のみのベースラインより上にあるセル領域。    */
	protected int m_iCurrent2ByteCharAboveBaseLine = -1;

	/**
	 * 文字の印字方向を設定する。
	 * 0x3000のビットは判定時に除外する。
	 * @param iRotationMode 文字の印字方向。(変換済み)
	 */
	@Override
	public void setRotationMode(int iRotationMode) {
		// The 0x3000 bits are masked off only to pick the case; for 257 to 259 the stored value
		// has them stripped, so 0x1101 (4353) masks to 0x101 (257) and 257 is stored. Any value
		// that matches no case leaves the previous rotation untouched.
		switch(iRotationMode & ~0x3000){
		case 1:
			// For case 1 the unmasked value must equal PTR_RP_NORMAL itself, so a 1 carrying any
			// 0x3000 bits is ignored instead of stored.
			if(iRotationMode == POSPrinterConst.PTR_RP_NORMAL){
				m_iRotationMode = 1;
			}
			break;
		case 257:
			m_iRotationMode = 257;
			break;
		case 258:
			m_iRotationMode = 258;
			break;
		case 259:
			m_iRotationMode = 259;
			break;
		default:
			break;
		}
	}

	/**
	 * 現在の文字の印字方向を取得する。
	 * @return 現在設定されている文字の印字方向。
	 */
	@Override
	public int getRotationMode() {
		return m_iRotationMode;
	}

	/**
	 * 文字フォントインデックスを設定する。
	 * @param iFontIndex 文字フォントインデックス。
	 */
	@Override
	public void setFontIndex(int iFontIndex) {
		// A negative argument is silently dropped, which also means a caller cannot put the -1
		// "unset" value back through this setter; the same rule holds for every numeric setter
		// below.
		if(iFontIndex < 0){
			return;
		}
		m_iFontIndex = iFontIndex;
	}
	
	/**
	 * 現在設定されているフォントインデックスを取得する。
	 * @return 現在設定されているフォントインデックス。
	 */
	@Override
	public int getFontIndex() {
		return m_iFontIndex;
	}

	/**
	 * 印字ラインの高さを設定する。
	 * @param iLineHeight 印字ラインの高さ。
	 */
	@Override
	public void setLineHeight(int iLineHeight) {
		if(iLineHeight < 0){
			return;
		}
		m_iLineHeight = iLineHeight;
	}
	
	/**
	 * 現在の印字ラインの高さを取得する。
	 * @return 現在設定されている印字ラインの高さ。
	 */
	@Override
	public int getLineHeight() { 
		return m_iLineHeight;
	}

	/**
	 * 文字の品質を設定する。
	 * @param iLetterQuality 文字の品質。(0または1のみ受け付ける)
	 */
	@Override
	public void setLetterQuality(int iLetterQuality) {
		// Only 0 and 1 are stored; anything else keeps the current quality, including the initial
		// -1.
		switch(iLetterQuality){
		case 0:
			m_iLetterQuality = iLetterQuality;
			break;
		case 1:
			m_iLetterQuality = iLetterQuality;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 現在設定されている文字の品質を取得する。
	 * @return 現在設定されている文字の品質。
	 */
	@Override
	public int getLetterQuality() {
		return m_iLetterQuality;
	}

	/**
	 * 行送り量を設定する。
	 * @param iLineSpacing 行送り量。
	 */
	@Override
	public void setLineSpacing(int iLineSpacing) {
		if(iLineSpacing < 0){
			return;
		}
		m_iLineSpacing = iLineSpacing;
	}
	
	/**
	 * 現在設定されている行送り量を取得する。
	 * @return 現在設定されている行送り量。
	 */
	@Override
	public int getLineSpacing(){
		return m_iLineSpacing;
	}

	/**
	 * アライメントを設定する。
	 * @param iAlignment アライメント。(-3、-2、-1のみ受け付ける)
	 */
	@Override
	public void setAlignment(int iAlignment) {
		// Only -3, -2 and -1 are stored; 0 is the unset value and can be restored only through
		// updateProperties(null) or resetProperty(512).
		switch(iAlignment){
		case -3:
			m_iAlignment = iAlignment;
			break;
		case -2:
			m_iAlignment = iAlignment;
			break;
		case -1:
			m_iAlignment = iAlignment;
			break;
		default:
			break;
		}
	}
	
	/**
	 * 現在に設定されている アライメントを取得する。
	 * @return アライメント。
	 */
	@Override
	public int getAlignment(){
		return m_iAlignment;
	}

	/**
	 * 左マージンを設定する。
	 * @param iLeftMargin 左マージン。
	 */
	@Override
	public void setLeftMargin(int iLeftMargin) {
		if(iLeftMargin < 0){
			return;
		}
		m_iLeftMargin = iLeftMargin;
	}
	
	/**
	 * 現在設定されている左マージンを取得する。
	 * @return 現在設定されている左マージン。
	 */
	@Override
	public int getLeftMargin(){
		return m_iLeftMargin;
	}
	
	/**
	 * 1バイト文字または1バイト文字と2バイト文字の混在の文字のセル高さを設定する。
	 * @param iCharHeight 1バイト文字および1バイト文字と2バイト文字の混在の文字のセル高さ。
	 */
	@Override
	public void setCurrentCharHeight(int iCharHeight) {
		if(iCharHeight < 0){
			return;
		}
		m_iCurrentCharHeight = iCharHeight;
	}
	
	/**
	 * 現在設定されている1バイト文字または1バイト文字と2バイト文字の混在の文字のセル高さを取得する。
	 * @return 現在設定されている1バイト文字または1バイト文字と2バイト文字の混在の文字のセル高さ。
	 */
	@Override
	public int getCurrentCharHeight(){
		return m_iCurrentCharHeight;
	}

	/**
	 * 1バイト文字または1バイト文字と2バイト文字の混在の文字のセル幅を設定する。
	 * @param iCharWidth 1バイト文字または1バイト文字と2バイト文字の混在の文字のセル幅。
	 */
	@Override
	public void setCurrentCharWidth(int iCharWidth) {
		if(iCharWidth < 0){
			return;
		}
		m_iCurrentCharWidth = iCharWidth;
	}
	
	/**
	 * 現在設定されている1バイト文字または1バイト文字と2バイト文字の混在の文字のセル幅を取得する。
	 * @return 現在設定されているセル幅。
	 */
	@Override
	public int getCurrentCharWidth(){
		return m_iCurrentCharWidth;
	}

	/**
	 * 1バイト文字または1バイト文字と2バイト文字の混在の文字のベースラインより上にあるセル領域を設定する。
	 * @param iCharAboveBaseLine 1バイト文字または1バイト文字と2バイト文字の混在の文字のベースラインより上にあるセル領域。
	 */
	@Override
	public void setCurrentCharAboveBaseLine(int iCharAboveBaseLine) {
		if(iCharAboveBaseLine < 0){
			return;
		}
		m_iCurrentCharAboveBaseLine = iCharAboveBaseLine;
	}
	
	/**
	 * 1バイト文字または1バイト文字と2バイト文字の混在の文字のベースラインより上にあるセル領域を取得する。
	 * @return 文字のベースラインより上にあるセル領域。
	 */
	@Override
	public int getCurrentCharAboveBaseLine(){
		return m_iCurrentCharAboveBaseLine;
	}

	/**
	 * 2バイト文字のみのセル高さを設定する。
	 * @param iCurrent2ByteCharHeight 2バイト文字のセル高さ。
	 */
	@Override
	public void setCurrent2ByteCharHeight(int iCurrent2ByteCharHeight) {
		if(iCurrent2ByteCharHeight < 0){
			return;
		}
		m_iCurrent2ByteCharHeight = iCurrent2ByteCharHeight;
	}
	
	/**
	 * 2バイト文字のセル高さを取得する。
	 * @return 2バイト文字のセル高さ。
	 */
	@Override
	public int getCurrent2ByteCharHeight(){
		return m_iCurrent2ByteCharHeight;
	}

	/**
	 * 2バイト文字のセル幅を設定する。
	 * @param iCurrent2ByteCharWidth 2バイト文字のセル幅。
	 */
	@Override
	public void setCurrent2ByteCharWidth(int iCurrent2ByteCharWidth) {
		if(iCurrent2ByteCharWidth < 0){
			return;
		}
		m_iCurrent2ByteCharWidth = iCurrent2ByteCharWidth;
	}
	
	/**
	 * 2バイト文字のセル幅を取得する。
	 * @return 2バイト文字のセル幅。
	 */
	@Override
	public int getCurrent2ByteCharWidth(){
		return m_iCurrent2ByteCharWidth;
	}

	/**
	 * 2バイト文字の文字のベースラインより上にあるセル領域を設定する。
	 * @param iCurrent2ByteCharAboveBaseLine 2バイト文字のベースラインより上にあるセル領域。
	 */
	@Override
	public void setCurrent2ByteCharAboveBaseLine(int iCurrent2ByteCharAboveBaseLine) {
		if(iCurrent2ByteCharAboveBaseLine < 0){
			return;
		}
		m_iCurrent2ByteCharAboveBaseLine = iCurrent2ByteCharAboveBaseLine;
	}

	/**
	 * 2バイト文字のベースラインより上にあるセル領域を取得する。
	 * @return 文字のベースラインより上にあるセル領域。
	 */
	@Override
	public int getCurrent2ByteCharAboveBaseLine(){
		return m_iCurrent2ByteCharAboveBaseLine;
	}

	/**
	 * 本体を複製する。
	 */
	@Override
	public Object clone(){
		// The copy is always a CommonStationSetting, whatever the runtime class of this object.
		BaseStationSetting objRet = new CommonStationSetting();
		// updateProperties assigns fields directly rather than through the validating setters, so
		// unset -1 values carry over unchanged into the copy.
		objRet.updateProperties(this);
		return objRet;
	}

	/**
	 * 他のプロパティと比較する。
	 * 一致したプロパティのビットは戻り値から除外する。
	 * @param objProperties 比較するプロパティ情報。
	 * @return 比較した各プロパティの変更点。0以外の場合は何らかのプロパティに変更がある。
	 */
	@Override
	public long compareProperties(BaseStationSetting objProperties){
		// 2032 is 0x10+0x20+0x40+0x80+0x100+0x200+0x400, one bit per compared field, so every
		// field starts out counted as changed; a null argument returns all seven bits.
		long lRet = 2032L;
		if(objProperties == null){
			return lRet;
		}
		// 文字の印字方向比較。
		if(m_iRotationMode == objProperties.getRotationMode()){
			// Each matching field clears its own bit. If only the font index differs, every other
			// bit is cleared and the result is 0x20 (32).
			lRet = (lRet & ~0x10L);
		}
		// 文字フォントインデックス比較。
		if(m_iFontIndex == objProperties.getFontIndex()){
			lRet = (lRet & ~0x20L);
		}
		// 印字ラインの高さ比較。
		if(m_iLineHeight == objProperties.getLineHeight()){
			lRet = (lRet & ~0x40L);
		}
		// 文字の品質比較。
		if(m_iLetterQuality == objProperties.getLetterQuality()){
			lRet = (lRet & ~0x80L);
		}
		// 行送り量比較。
		if(m_iLineSpacing == objProperties.getLineSpacing()){
			lRet = (lRet & ~0x100L);
		}
		// アライメント比較。
		if(m_iAlignment == objProperties.getAlignment()){
			lRet = (lRet & ~0x200L);
		}
		// 左マージン比較。
		if(m_iLeftMargin == objProperties.getLeftMargin()){
			lRet = (lRet & ~0x400L);
		}
		// The six cell height, width and above-baseline fields are not compared, so they never
		// affect the result.
		return lRet;
	}

	/**
	 * 指定したプロパティに指定の値をもとにプロパティを更新する。
	 * nullの場合は初期値に戻す。
	 * @param objProperties 更新するプロパティ。
	 */	
	@Override
	public void updateProperties(BaseStationSetting objProperties){
		// Null restores every field to its initial value: -1 for all fields except alignment,
		// which goes back to 0.
		if(objProperties == null){
			m_iRotationMode = -1;
			m_iFontIndex = -1;
			m_iLineHeight = -1;
			m_iLetterQuality = -1;
			m_iLineSpacing = -1;
			m_iAlignment = 0;
			m_iLeftMargin = -1;

			m_iCurrentCharHeight = -1;
			m_iCurrentCharWidth = -1;
			m_iCurrentCharAboveBaseLine = -1;

			m_iCurrent2ByteCharHeight = -1;
			m_iCurrent2ByteCharWidth = -1;
			m_iCurrent2ByteCharAboveBaseLine = -1;
			return;
		}
		// Values are taken from the source's getters and assigned directly, skipping the range
		// checks in the setters.
		m_iRotationMode = objProperties.getRotationMode(); 
		m_iFontIndex = objProperties.getFontIndex();       
		m_iLineHeight = objProperties.getLineHeight();      
		m_iLetterQuality = objProperties.getLetterQuality(); 
		m_iLineSpacing = objProperties.getLineSpacing();    
		m_iAlignment = objProperties.getAlignment();        
		m_iLeftMargin = objProperties.getLeftMargin();      

		m_iCurrentCharHeight = objProperties.getCurrentCharHeight();
		m_iCurrentCharWidth = objProperties.getCurrentCharWidth();
		m_iCurrentCharAboveBaseLine = objProperties.getCurrentCharAboveBaseLine();

		m_iCurrent2ByteCharHeight = objProperties.getCurrent2ByteCharHeight();
		m_iCurrent2ByteCharWidth = objProperties.getCurrent2ByteCharWidth();
		m_iCurrent2ByteCharAboveBaseLine = objProperties.getCurrent2ByteCharAboveBaseLine();
	}
	
	/**
	 * 指定した種類のプロパティ情報をリセットする。
	 * @param lPropertyType リセットするプロパティの種類。
	 */
	@Override
	public void resetProperty(long lPropertyType){
		// The argument must equal one bit exactly, using the same bits as compareProperties; a
		// combined mask such as 48 (0x10|0x20) matches no branch and resets nothing.
		if(lPropertyType == 16L){
			m_iRotationMode = -1;
		}else if(lPropertyType == 32L){
			// フォントリセット時は2バイトフォントセル情報もリセットする。
			m_iFontIndex = -1;
			// Clearing the font index also clears all six cell size fields, both single-byte/mixed
			// and double-byte, since they describe the font that was in use.
			m_iCurrentCharHeight = -1;
			m_iCurrentCharWidth = -1;
			m_iCurrentCharAboveBaseLine = -1;
			
			m_iCurrent2ByteCharHeight = -1;
			m_iCurrent2ByteCharWidth = -1;
			m_iCurrent2ByteCharAboveBaseLine = -1;
		}else if(lPropertyType == 64L){
			m_iLineHeight = -1;
		}else if(lPropertyType == 128L){
			m_iLetterQuality = -1;
		}else if(lPropertyType == 256L){
			m_iLineSpacing = -1;
		}else if(lPropertyType == 512L){
			m_iAlignment = 0;
		}else if(lPropertyType == 1024L){
			// Left margin goes back to -1, whereas alignment, handled just above, goes back to 0.
			m_iLeftMargin = -1;
		}
	}	

}
