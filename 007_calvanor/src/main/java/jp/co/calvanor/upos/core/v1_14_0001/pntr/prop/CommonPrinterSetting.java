/*
 * Keeps the settings shared by a printer's stations: buffer flag, paper-removal wait, character
 * set, international character, ESC flag and typeface. It also holds up to five station objects:
 * receipt 0, slip 1, journal 2, validation 3 and slip reverse 4. Per-station getters and setters
 * are routed to the station that m_iStationIndex selects. Station 1 is reached through
 * m_objCurrentSlipProperty, which aliases whichever slip-type station m_iSlipSelection names. For
 * each of bits 0x10 to 0x400, a clear bit in m_lIndependentProperties makes a set value spread to
 * every station. getPrinterSetting, clone, compareProperties and updateProperties copy and compare
 * settings between instances.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.prop;

/**
 * 複数種類のプリンタに対応する共通の装置情報クラス.
 */
public class CommonPrinterSetting implements BasePrinterSetting {
	
	/** 同期設定情報 */
	protected boolean m_bBuffer = false;
	
	/** 用紙抜き取り待ち設定情報 */
	protected boolean m_bBecomeWaitRemoval = false;
	
	/** 用紙選択設定情報 */
	protected int m_iSlipSelection = -1;
	
	/** 共通で保持するプリンタの各種パラメータ */
	protected long m_lIndependentProperties = 0L;
	
	/** Station選択状態 */ 
	protected int m_iStationIndex = -1;
	
	/** 文字セット */ 
	protected int m_iCharacterSet = -1;
	
	/** 国際文字セット */ 
	protected int m_iInternationalCharacter = -1;
	
	/** エスケープシーケンスを含むか */
	protected int m_iIncludeEscSequence = -1;
	
	/** 印刷種別（書体） */
	protected int m_iFontTypeface = -1;
	
	/** 印刷種別（フォント） */
	protected String m_strFontTypefaceName = "";

	/** エラー状態 */
	protected int m_iErrorState = 0;

	/** Station設定保持 */
	protected BaseStationSetting m_objReceiptProperty = null;
	
	/**
	 * Journal station object, index 2. It is created when bit 1 of the constructor mask is set,
	 * and it stays null when that bit is clear.
	 */
	protected BaseStationSetting m_objJournalProperty = null;
	
	/**
	 * Aliases one of m_objSlipProperty, m_objSlipReverseProperty or m_objValidationProperty,
	 * chosen by m_iSlipSelection 1, 4 or 3. Every station-1 getter and setter except
	 * setRotationMode goes through this field, so repointing it redirects them without copying any
	 * values. It is null while no slip-type station is selected.
	 */
	protected BaseStationSetting m_objCurrentSlipProperty = null;
	
	/**
	 * Slip station object, reached as station index 1 with slip selection 1; created by enable bit
	 * 4.
	 */
	protected BaseStationSetting m_objSlipProperty = null;
	
	/**
	 * Slip reverse station object, stored under index 4 and slip selection 4; created by enable
	 * bit 0x10. While it is the current slip, getStation reports 1.
	 */
	protected BaseStationSetting m_objSlipReverseProperty = null;
	
	/**
	 * Validation station object, stored under index 3 and slip selection 3; created by enable bit
	 * 8.
	 */
	protected BaseStationSetting m_objValidationProperty = null;
	
	/** インデックス値：Char1_1の高さ */ 
	protected final int CHAR_HEIGHT = 1;

	/** インデックス値Char1_1の幅 */ 
	protected final int CHAR_WIDTH = 2;
	
	/** インデックス値Char1_1の文字のベースラインから上部までの文字幅 */
	protected final int CHAR_ABOVE_BASELINE = 3;
	
	/** インデックス値：Char1_2の高さ */ 
	protected final int TWO_BYTE_CHAR_HEIGHT = 4;

	/** インデックス値Char1_2の幅 */ 
	protected final int TWO_BYTE_CHAR_WIDTH = 5;
	
	/** インデックス値Char1_2の文字のベースラインから上部までの文字幅 */
	protected final int TWO_BYTE_CHAR_ABOVE_BASELINE = 6;
	
	/** 転送された画像のバイトサイズ */
	protected int m_iTransmitImageSize = 0;

	/**
	 * コンストラクタ
	 * @param iEnableStation Station有効情報（ビットフラグ）
	 */
	public CommonPrinterSetting( int iEnableStation ){
		
		// A new object still has null station fields, so each set bit creates one station. For
		// example, 0x1A (16 | 8 | 2) creates receipt, validation and slip reverse.
		if( ( iEnableStation & 1 ) == 1 && m_objJournalProperty == null ){
			// IJ識別の場合、IJがサポートされている
			m_objJournalProperty = new CommonStationSetting();
		}
		if( ( iEnableStation & 2 ) == 2 && m_objReceiptProperty == null ){
			// レシート識別の場合、レシートがサポートされている
			m_objReceiptProperty = new CommonStationSetting();
		}
		if( ( iEnableStation & 4 ) == 4 && m_objSlipProperty == null ){
			m_objSlipProperty = new CommonStationSetting();
		}
		if( ( iEnableStation & 8 ) == 8 && m_objValidationProperty == null ){
			m_objValidationProperty = new CommonStationSetting();
		}
		if( ( iEnableStation & 0x10 ) == 16 && m_objSlipReverseProperty == null ){
			m_objSlipReverseProperty = new CommonStationSetting();
		}
		// Selects the first slip-type station in the order slip, slip reverse, validation; for the
		// 0x1A example this is slip reverse with selection 4. m_iStationIndex stays -1 whatever
		// stations exist, so setStation must run before any station value can be read or written.
		if( m_objCurrentSlipProperty == null ){
			if( m_objSlipProperty != null ){
				m_objCurrentSlipProperty = m_objSlipProperty;
				m_iSlipSelection = 1;
			}else if( m_objSlipReverseProperty != null ){
				m_objCurrentSlipProperty = m_objSlipReverseProperty;
				m_iSlipSelection = 4;
			}else if( m_objValidationProperty != null ){
				m_objCurrentSlipProperty = m_objValidationProperty;
				m_iSlipSelection = 3;
			}else{
				// No slip-type station exists, so the current slip stays null and any later
				// setStation(1) is ignored.
				m_iSlipSelection = -1;
			}
		}
	}
	
	/**
	 * 同期・非同期情報を設定する.
	 * @param bBuffer 同期設定フラグ
	 */
	@Override
	public void setBuffer( boolean bBuffer ){
		// The value is only stored here. getPrinterSetting and updateStationProperty copy it to
		// other instances, and updateStationProperty resets it to false when the source is null or
		// has no station selected.
		m_bBuffer = bBuffer;
	}
	
	/**
	 * 同期・非同期情報を取得する.
	 * @return 同期設定フラグ
	 */
	@Override
	public boolean getBuffer(){
		return m_bBuffer;
	}
	
	/**
	 * 用紙抜き取り待ち情報を設定する.
	 * @param bBecomeWaitRemoval ブロッキング設定フラグ
	 */
	@Override
	public void setBecomeWaitRemoval( boolean bBecomeWaitRemoval ){
		// The value is stored as is. It is copied and reset along the same paths as the buffer
		// flag.
		m_bBecomeWaitRemoval = bBecomeWaitRemoval;
	}
	
	/**
	 * 用紙抜き取り待ち情報を取得する.
	 * @return ブロッキング設定フラグ
	 */
	@Override
	public boolean getBecomeWaitRemoval(){
		return m_bBecomeWaitRemoval;
	}
	
	/**
	 * Station設定.
	 * プロパティにターゲットStationを設定する.
	 * @param iStationIndex ターゲットStation
	 */
	@Override
	public void setStation( int iStationIndex ){
		// Values other than -1, 0, 1 and 2 are ignored. Values 0 to 2 take effect only when the
		// matching station exists, so a rejected request keeps the previous selection. Index 1 is
		// checked against the current slip, so it succeeds when only slip reverse or validation is
		// present.
		switch( iStationIndex ){
			case -1:
				// -1 is not assigned here. updateProperties(null) clears the independent mask and
				// resets the common fields and every existing station, and updateStationProperty
				// sets the index to -1. An object with no stations keeps its index.
				updateProperties( null );
				break;
			case 0:
				if( m_objReceiptProperty != null ){
					m_iStationIndex = iStationIndex;
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_iStationIndex = iStationIndex;
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_iStationIndex = iStationIndex;
				}
				break;
				
		}
	}
	
	/**
	 * Station取得. プロパティから現在設定されている印刷ターゲットStationを取得する.
	 * @return ターゲットStation
	 */
	@Override
	public int getStation(){
		// Returns 1 for any slip-type station; getSlipSelection tells slip, slip reverse and
		// validation apart.
		return m_iStationIndex;
	}
	
	/**
	 * 指定したStationでの印刷に必要なプロパティを取得する.
	 * @param iStationIndex 指定Station
	 * @return 指定Stationでの印刷プロパティ
	 */
	@Override
	public BasePrinterSetting getPrinterSetting( int iStationIndex ){
		BaseStationSetting objStationSetting = null;
		BasePrinterSetting objRet;
		// iStation is the index under which the cloned station is stored in the result. It differs
		// from iStationIndex only when the slip selection is slip reverse (4) or validation (3).
		int iStation = iStationIndex;
		
		// 当該Stationの印刷に必要なプロパティを取得する
		switch( iStationIndex ){
		case 0:
			if( m_objReceiptProperty != null ) {
				objStationSetting = (BaseStationSetting)m_objReceiptProperty.clone();
			}
			break;
		case 2:
			if( m_objJournalProperty != null ) {
				objStationSetting = (BaseStationSetting)m_objJournalProperty.clone();
			}
			break;
		case 1:
			// For station 1, this object's slip selection picks which slip-type station is cloned.
			// A selection of -1, an index other than 0, 1 or 2, or an absent station leaves
			// objStationSetting null, and the method then returns null.
			switch( m_iSlipSelection ){
			case 1:
				if( m_objSlipProperty != null ){
					objStationSetting = (BaseStationSetting)m_objSlipProperty.clone();
				}
				break;
			case 4:
				if( m_objSlipReverseProperty != null ){
					objStationSetting = (BaseStationSetting)m_objSlipReverseProperty.clone();
					iStation = 4;
				}
				break;
			case 3:
				if( m_objValidationProperty != null ){
					objStationSetting = (BaseStationSetting)m_objValidationProperty.clone();
					iStation = 3;
				}
				break;
			default:
				break;
			}
		}
		
		if( objStationSetting == null ) {
			return null;
		}
		
		// 機種に対応するプロパティを生成する
		objRet = new CommonPrinterSetting( 0x0000 );

		// The result was built with mask 0 and has no stations, so it holds only this clone. With
		// selection 4, for example, the slip reverse clone is stored under index 4 and the other
		// four station fields stay null.
		objRet.setStationSettingObject( iStation, objStationSetting );
		
		// setSlipSelection has to run before setStation. Storing a station does not set the
		// current slip, and setStation(1) is ignored while the current slip is null.
		if( iStationIndex == 1 ) {
			objRet.setSlipSelection(iStation);
		}
		
		// This succeeds because the matching station was just stored; a slip-type station stored
		// under 3 or 4 is selected as station 1.
		objRet.setStation( iStationIndex );
		
		// The result gets these seven common values. Its error state, independent mask and
		// transmitted image size keep the 0 from the field initialisers.
		objRet.setBuffer( getBuffer() );
		objRet.setBecomeWaitRemoval( this.getBecomeWaitRemoval() );
		
		// setFontTypeface drops negative values, so a source typeface of -1 leaves the result at
		// its own default of -1, which gives the same value.
		objRet.setFontTypeface( this.getFontTypeface() );
		objRet.setFontTypefaceName(this.getFontTypefaceName());
		
		objRet.setIncludeEscSequence(this.getIncludeEscSequence());
		objRet.setCharacterSet(this.getCharacterSet());
		objRet.setInternationalCharacter(this.getInternationalCharacter());
		
		return objRet;
	}
	
	/**
	 * 文字セット設定(CharacterSet).
	 * @param iCharacterSet 文字セット
	 */
	@Override
	public void setCharacterSet( int iCharacterSet ){
		// Any value is accepted. compareProperties reports a difference in this field as bit 2.
		m_iCharacterSet = iCharacterSet;
	}
	
	/**
	 * 文字セット取得 (CharacterSet).
	 * @return 文字セット
	 */
	@Override
	public int getCharacterSet(){
		return m_iCharacterSet;
	}
	
	/**
	 * 国際文字セット設定.
	 * 0から17までの国際文字セット値のみを設定する.
	 * @param iInternationalCharacter 国際文字セット値
	 */
	@Override
	public void setInternationalCharacter( int iInternationalCharacter ){
		// Values outside 0 to 17 are dropped and the previous value stays; for example, 18 or -1
		// after 5 leaves 5. compareProperties reports a difference as bit 4.
		switch( iInternationalCharacter ){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
				m_iInternationalCharacter = iInternationalCharacter;
				break;
		}
	}
	
	/**
	 * 国際文字セット取得(InternationalCharacter). プロパティから国際文字セット値を取得する.
	 * @return 国際文字セット
	 */
	@Override
	public int getInternationalCharacter(){
		return m_iInternationalCharacter;
	}
	
	/**
	 * ESC系シーケンスを印字するか設定.
	 * 0または1のみを設定する.
	 * @param iIncludeEscSequence ESC系シーケンスを印字するか否か
	 */
	@Override
	public void setIncludeEscSequence( int iIncludeEscSequence ){
		// Only 0 or 1 is stored, so the initial -1 can return only through updateStationProperty.
		// While the field is -1, compareProperties sets bit 0x800 and counts every station
		// property as changed.
		switch( iIncludeEscSequence ){
			case 0:
			case 1:
				m_iIncludeEscSequence = iIncludeEscSequence;
		}
	}

	/**
	 * ESC系シーケンスを印字するか取得.
	 * @return ESC系シーケンスを印字するか否か
	 */
	@Override
	public int getIncludeEscSequence(){
		return m_iIncludeEscSequence;
	}
	
	/**
	 * 書体設定（FontTypeface）.負の値は無視する.
	 * @param iFontTypeface 書体
	 */
	@Override
	public void setFontTypeface( int iFontTypeface ){
		// The initial -1 can come back only through updateStationProperty. compareProperties
		// reports a difference in this field as bit 8.
		if( iFontTypeface < 0 ){
			return;
		}
		m_iFontTypeface = iFontTypeface;
	}
	
	/**
	 * 書体取得（FontTypeface）. プロパティから書体を取得する.
	 * @return 書体
	 */
	@Override
	public int getFontTypeface(){
		return m_iFontTypeface;
	}
	
	/**
	 * フォント設定（FontTypefaceName）.nullの場合は空文字を設定する.
	 * @param strFontTypefaceName フォント
	 */
	@Override
	public void setFontTypefaceName( String strFontTypefaceName ){
		// Null becomes an empty string, so this setter never stores null. updateStationProperty
		// assigns the source's name directly.
		if( strFontTypefaceName == null ){
			strFontTypefaceName = "";
		}
		m_strFontTypefaceName = strFontTypefaceName;
	}
	
	/**
	 * フォント取得（FontTypefaceName）.プロパティからフォントを取得する.
	 * @return フォント
	 */
	@Override
	public String getFontTypefaceName(){
		return m_strFontTypefaceName;
	}
	
	/**
	 * 用紙選択設定（SlipSelection）
	 * 用紙選択設定を行う
	 * @param iSlipSelection 用紙選択種類
	 */
	@Override
	public void setSlipSelection(int iSlipSelection){

		// Each selection takes effect only when its station exists, and it also repoints the
		// current slip; any other value, including 2, is ignored. -1 is stored without touching
		// the current slip object. Station-1 setters still reach that object, while
		// getPrinterSetting(1) and updateProperties see no selection.
		switch(iSlipSelection){
		case 1:
			if( m_objSlipProperty != null ){
				m_objCurrentSlipProperty = m_objSlipProperty;
				m_iSlipSelection = iSlipSelection;
			}
			break;
		case 3:
			if( m_objValidationProperty != null ){
				m_objCurrentSlipProperty = m_objValidationProperty;
				m_iSlipSelection = iSlipSelection;
			}
			break;
		case 4:
			if( m_objSlipReverseProperty != null ){
				m_objCurrentSlipProperty = m_objSlipReverseProperty;
				m_iSlipSelection = iSlipSelection;
			}
			break;
		case -1:
			m_iSlipSelection = iSlipSelection;
			break;
		}
		
	}
	
	/**
	 * 用紙選択取得（SlipSelection）
	 * 用紙選択設定を取得する
	 * @return 用紙選択種類
	 */
	@Override
	public int getSlipSelection(){
		return m_iSlipSelection;
	}
	
	/**
	 * 共通で保持するプリンタのパラメータ更新フラグを設定する.
	 * @param lProperties 各プロパティの更新フラグ
	 */
	@Override
	public void setIndependentProperties( long lProperties ){
		// 2032 is 0x7F0, the seven flags 0x10 (rotation) through 0x400 (left margin). Other bits
		// are cleared, so 0xFFF becomes 0x7F0. A set bit keeps that property per station. A clear
		// bit makes the setters and updateStationProperty write the value to every station.
		long lAllProperties = 2032L;
		m_lIndependentProperties = lProperties & lAllProperties;
	}
	
	/**
	 * 共通で保持するプリンタのパラメータ更新フラグを取得する
	 * @return 各プロパティの変更フラグ
	 */
	@Override
	public long getIndependentProperties(){
		return m_lIndependentProperties;
	}
	
	/**
	 * エラー状態を取得する.
	 * @return エラー状態
	 */
	@Override
	public int getErrorState() {
		return m_iErrorState;
	}
	
	/**
	 * エラー状態を設定する.0以外は既存の状態に追加し、0はクリアする.
	 * @param iErrorState エラー状態
	 */
	@Override
	public void setErrorState( int iErrorState ) {
		// Non-zero values accumulate by OR, so 0x01 followed by 0x04 gives 0x05. Only 0 clears,
		// and it clears every bit at once; a single bit cannot be removed.
		if (iErrorState != 0) {
			m_iErrorState |= iErrorState;
		} else {
			m_iErrorState = iErrorState;
		}
	}

	/**
	 * SlipReverse, Slip, Validation, Receipt, Journalの機種固有情報を保持するためのクラスを設定する.
	 * nullを設定した場合は選択項目を補正する.
	 * @param iStationIndex 対象Station
	 * @param objStationSetting 機種固有情報を保持するためのクラス
	 */
	@Override
	public void setStationSettingObject( int iStationIndex, BaseStationSetting objStationSetting ){
		// Storing a station does not repoint m_objCurrentSlipProperty. After the selected slip
		// object is replaced, the current slip keeps the previous object until setSlipSelection
		// runs, which is why getPrinterSetting calls it.
		switch( iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty = null;
				}
				m_objReceiptProperty = objStationSetting;
				break;
			case 1:
				if( m_objSlipProperty != null ){
					m_objSlipProperty = null;
				}
				m_objSlipProperty = objStationSetting;
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty = null;
				}
				m_objJournalProperty = objStationSetting;
				break;
			case 3:
				if( m_objValidationProperty != null ){
					m_objValidationProperty = null;
				}
				m_objValidationProperty = objStationSetting;
				break;
			case 4:
				if( m_objSlipReverseProperty != null ){
					m_objSlipReverseProperty = null;
				}
				m_objSlipReverseProperty = objStationSetting;
				break;
			default:
				// Indices outside 0 to 4 change nothing and skip the correction below.
				return;
		}
		// Only removing a station triggers correctSelection, which moves the slip selection and
		// the station index off any station that no longer exists.
		if( objStationSetting == null ){
			correctSelection();
		}
	}
	
	/**
	 * 以下の選択項目において不当なものは妥当な選択項目に補正する。
	 * 印刷選択項目、用紙選択項目
	 */
	protected void correctSelection(){

		//用紙選択において
		boolean bChangeSlip = false;
		// A selection of -1, or one whose station still exists, is left as it is.
		switch(m_iSlipSelection){
		case 1:
			if( m_objSlipProperty == null ){
				bChangeSlip = true;
			}
			break;
		case 4:
			if( m_objSlipReverseProperty == null ){
				bChangeSlip = true;
			}
			break;
		case 3:
			if( m_objValidationProperty == null ){
				bChangeSlip = true;
			}
			break;
		}
		// If slip reverse (4) is removed, there is no slip, and validation exists, the selection
		// becomes 3 and the current slip points at validation. If no slip-type station is left,
		// they become -1 and null.
		if( bChangeSlip ){
			// 現用紙選択は非選択になった場合最初の用紙選択項目に変更する
			if( m_objSlipProperty != null ){
				m_iSlipSelection = 1;
				m_objCurrentSlipProperty = m_objSlipProperty;
			}else if( m_objSlipReverseProperty != null ){
				m_iSlipSelection = 4;
				m_objCurrentSlipProperty = m_objSlipReverseProperty;
			}else if( m_objValidationProperty != null ){
				m_iSlipSelection = 3;
				m_objCurrentSlipProperty = m_objValidationProperty;
			}else{
				m_iSlipSelection = -1;
				m_objCurrentSlipProperty = null;
			}
		}
		
		//印刷選択
		boolean bChangeStation = false;
		// This runs after the slip correction, so station 1 is tested against the corrected
		// current slip. An index of -1 is never changed here. For example, if station 1 is
		// selected and its only slip-type station is removed while a receipt exists, the index
		// becomes 0.
		switch(m_iStationIndex){
		case 2:
			if( m_objJournalProperty == null ){
				bChangeStation = true;
			}
			break;
		case 0:
			if( m_objReceiptProperty == null ){
				bChangeStation = true;
			}
			break;

		case 1:
			if( m_objCurrentSlipProperty == null ){
				bChangeStation = true;
			}
			break;
		}
		// 現印刷選択は非選択になった場合、次の優先順位で選択する
		// 1.レシート、２．現在選択中の用紙項目、３．ジャーナル
		if( bChangeStation ){
			if( m_objReceiptProperty != null ){
				m_iStationIndex = 0;
			}else if( m_objCurrentSlipProperty != null ){
				m_iStationIndex = 1;
			}else if( m_objJournalProperty != null ){
				m_iStationIndex = 2;
			}else{
				m_iStationIndex = -1;
			}
		}
	}
	
	/**
	 * 特定Stationの機種固有情報を保持するためのクラスを取得する.
	 * @param iStationIndex 対象Station
	 * @return 特定Stationの機種固有情報を保持するためのクラス
	 */
	@Override
	public BaseStationSetting getStationSettingObject( int iStationIndex ){
		// Index 1 returns the plain slip object, not the current slip, so it returns null when
		// only slip reverse or validation exists; those two are reached with 4 and 3.
		switch( iStationIndex ){
			case 0:
				return m_objReceiptProperty;
			case 1:
				return m_objSlipProperty;
			case 2:
				return m_objJournalProperty;
			case 3:
				return m_objValidationProperty;
			case 4:
				return m_objSlipReverseProperty;
			default:
				return null;
		}
	}
	
	/**
	 * 印刷方向設定.用紙回転印字の設定をする.
	 * @param iRotationMode 回転モード
	 */
	@Override
	public void setRotationMode(int iRotationMode){
		// For station 1, all three slip-type objects receive the rotation, not only the current
		// slip, so a later change of slip selection keeps it.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setRotationMode(iRotationMode);
				}
				break;
			case 1:
				if( m_objSlipProperty != null ){
					m_objSlipProperty.setRotationMode(iRotationMode);
				}
				if( m_objSlipReverseProperty != null ){
					m_objSlipReverseProperty.setRotationMode(iRotationMode);
				}
				if( m_objValidationProperty != null ){
					m_objValidationProperty.setRotationMode(iRotationMode);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setRotationMode(iRotationMode);
				}
				break;
		}
		// With bit 0x10 clear, the value is also written to every existing station. With mask 0
		// and receipt selected, for example, setRotationMode(2) reaches receipt, journal and every
		// slip-type station.
		if( (m_lIndependentProperties & 0x10L) == 0 ){
			updateIndependentProperties( 16L, iRotationMode );
		}
	}

	/**
	 * 印刷方向取得. プロパティから用紙回転印字の設定を取得する.
	 * @return 回転モード
	 */
	@Override
	public int getRotationMode(){
		// 1 is returned when no station is selected or the selected one is absent. The other
		// getters fall back to 0 or -1.
		int iRet = 1;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getRotationMode();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getRotationMode(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getRotationMode();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * 文字フォント番号設定.
	 * @param iFontIndex フォント番号
	 */
	@Override
	public void setFontIndex( int iFontIndex ){
		// Only the selected station is written, and for index 1 that is the current slip. With
		// index -1 nothing is written here, but the broadcast below still reaches every station
		// when bit 0x20 is clear.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setFontIndex(iFontIndex);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setFontIndex(iFontIndex);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setFontIndex(iFontIndex);
				}
				break;
		}
		// Bit 0x20 also decides the broadcast in the six character-size setters, so setting it
		// keeps the font index and the character sizes per station together.
		if( (m_lIndependentProperties & 0x20L) == 0 ){
			updateIndependentProperties( 32L, iFontIndex );
		}
	}
	
	/**
	 * 文字フォント番号取得.プロパティからフォント番号を取得する.
	 * @return 文字フォント番号
	 */
	@Override
	public int getFontIndex(){
		// 0 when no station is selected or the selected station is absent.
		int iRet = 0;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getFontIndex();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getFontIndex(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getFontIndex();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * 行の高さ設定. 行の高さを設定する.
	 * @param iLineHeight 行の高さ
	 */
	@Override
	public void setLineHeight( int iLineHeight ){
		// Routed like setFontIndex, and broadcast to every station while bit 0x40 is clear.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setLineHeight(iLineHeight);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setLineHeight(iLineHeight);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setLineHeight(iLineHeight);
				}
				break;
		}
		if( (m_lIndependentProperties & 0x40L) == 0 ){
			updateIndependentProperties( 64L, iLineHeight );
		}
	}
	
	/**
	 * 行の高さ取得. プロパティから行の高さを取得する.
	 * @return 行の高さ
	 */
	@Override
	public int getLineHeight(){
		// The fallback is -1 here, unlike the 0 that getFontIndex returns.
		int iRet = -1;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getLineHeight();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getLineHeight(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getLineHeight();
				}
				break;
		}
		
		return iRet;
	}

	/**
	 * 文字品質設定. 文字品質を設定する.
	 * @param iLetterQuality 文字品質
	 */
	@Override
	public void setLetterQuality( int iLetterQuality ){
		// Routed to the selected station; broadcast to every station while bit 0x80 is clear.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setLetterQuality(iLetterQuality);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setLetterQuality(iLetterQuality);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setLetterQuality(iLetterQuality);
				}
				break;
		}
		if( (m_lIndependentProperties & 0x80L) == 0 ){
			updateIndependentProperties( 128L, iLetterQuality );
		}
	}
	
	/**
	 * 文字品質取得. プロパティから文字品質設定を取得する.
	 * @return 文字品質
	 */
	@Override
	public int getLetterQuality(){
		// -1 when no station is selected or the selected station is absent.
		int iRet = -1;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getLetterQuality();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getLetterQuality();
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getLetterQuality();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * 行間の設定. 印字の行間を設定する.
	 * @param iLineSpacing 設定する印字の行間
	 */
	@Override
	public void setLineSpacing( int iLineSpacing ){
		// Routed to the selected station; broadcast to every station while bit 0x100 is clear.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setLineSpacing(iLineSpacing);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setLineSpacing(iLineSpacing);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setLineSpacing(iLineSpacing);
				}
				break;
		}
		if( (m_lIndependentProperties & 0x100L) == 0 ){
			updateIndependentProperties( 256L, iLineSpacing );
		}
	}
	
	/**
	 * 行間を取得. プロパティから印字の行間を取得する.
	 * @return 印字の行間
	 */
	@Override
	public int getLineSpacing(){
		// 0 when no station is selected or the selected station is absent.
		int iRet = 0;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getLineSpacing();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getLineSpacing(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getLineSpacing();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * 文字位置を設定. 文字の位置を設定する.
	 * @param iAlignment 印字の文字位置
	 */
	@Override
	public void setAlignment( int iAlignment){
		// Broadcast is controlled by bit 0x200. compareProperties clears this bit from the station
		// result, so an alignment difference never shows there.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setAlignment(iAlignment);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setAlignment(iAlignment);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setAlignment(iAlignment);
				}
				break;
		}
		if( (m_lIndependentProperties & 0x200L) == 0 ){
			updateIndependentProperties( 512L, iAlignment );
		}
	}
	
	/**
	 * 文字位置を取得. 文字の位置を取得する.
	 * @return 印字の文字位置
	 */
	@Override
	public int getAlignment(){
		// 0 when no station is selected or the selected station is absent.
		int iRet = 0;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getAlignment();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getAlignment(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getAlignment();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * 左端を設定. 左端を設定する.
	 * @param iLeftMargin 設定する左端
	 */
	@Override
	public void setLeftMargin( int iLeftMargin ){
		// Broadcast is controlled by bit 0x400, which compareProperties also clears from the
		// station result.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setLeftMargin(iLeftMargin);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setLeftMargin(iLeftMargin);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setLeftMargin(iLeftMargin);
				}
				break;
		}
		if( (m_lIndependentProperties & 0x400L) == 0 ){
			updateIndependentProperties( 1024L, iLeftMargin );
		}
	}
	
	/**
	 * 左端を取得. 左端を取得する.
	 * @return 左端位置
	 */
	@Override
	public int getLeftMargin(){
		// 0 when no station is selected or the selected station is absent.
		int iRet = 0;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getLeftMargin();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getLeftMargin(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getLeftMargin();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * 文字高さを設定.文字高さを設定する.
	 * @param iCharHeight 文字高さ
	 */
	@Override
	public void setCurrentCharHeight( int iCharHeight ){
		// The broadcast goes through updateCharSizeProperties with index CHAR_HEIGHT, and it
		// depends on bit 0x20, the same bit as the font index.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setCurrentCharHeight(iCharHeight);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setCurrentCharHeight(iCharHeight);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setCurrentCharHeight(iCharHeight);
				}
				break;
		}
		if( ( m_lIndependentProperties & 0x20L ) == 0 ){
			this.updateCharSizeProperties( CHAR_HEIGHT, iCharHeight );
		}
	}
	
	/**
	 * 文字幅を設定．文字幅を設定する.
	 * @param iCharWidth 文字幅
	 */
	@Override
	public void setCurrentCharWidth( int iCharWidth ){
		// Same as setCurrentCharHeight with index CHAR_WIDTH; bit 0x20 decides the broadcast.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setCurrentCharWidth(iCharWidth);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setCurrentCharWidth(iCharWidth);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setCurrentCharWidth(iCharWidth);
				}
				break;
		}
		if( ( m_lIndependentProperties & 0x20L ) == 0 ){
			this.updateCharSizeProperties( CHAR_WIDTH, iCharWidth );
		}
	}
	
	/**
	 * 文字の位置をベースラインから設定する
	 * @param iCharAboveBaseLine 文字位置
	 */
	@Override
	public void setCurrentCharAboveBaseLine( int iCharAboveBaseLine ){
		// Same pattern with index CHAR_ABOVE_BASELINE.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setCurrentCharAboveBaseLine(iCharAboveBaseLine);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setCurrentCharAboveBaseLine(iCharAboveBaseLine);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setCurrentCharAboveBaseLine(iCharAboveBaseLine);
				}
				break;
		}
		if( ( m_lIndependentProperties & 0x20L ) == 0 ){
			this.updateCharSizeProperties( CHAR_ABOVE_BASELINE, iCharAboveBaseLine );
		}
	}
	
	/**
	 * 文字高さを取得
	 * @return 文字高さ
	 */
	@Override
	public int getCurrentCharHeight(){
		// 0 when no station is selected or the selected station is absent. For station 1 the value
		// is read from the current slip.
		int iRet = 0;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getCurrentCharHeight();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getCurrentCharHeight(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getCurrentCharHeight();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * 文字幅を取得
	 * @return 文字幅
	 */
	@Override
	public int getCurrentCharWidth(){
		// Reads the selected station like getCurrentCharHeight and falls back to 0 in the same
		// way.
		int iRet = 0;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getCurrentCharWidth();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getCurrentCharWidth(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getCurrentCharWidth();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * 文字のベースラインを取得
	 * @return ベースライン
	 */
	@Override
	public int getCurrentCharAboveBaseLine(){
		// Reads the selected station, with the same 0 fallback.
		int iRet = 0;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getCurrentCharAboveBaseLine();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getCurrentCharAboveBaseLine(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getCurrentCharAboveBaseLine();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * Char1_2の文字高さを設定する.
	 * @param iCurrent2ByteCharHeight 文字高さ
	 */
	@Override
	public void setCurrent2ByteCharHeight( int iCurrent2ByteCharHeight ){
		// Two-byte height, index TWO_BYTE_CHAR_HEIGHT; the broadcast again depends on bit 0x20.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setCurrent2ByteCharHeight(iCurrent2ByteCharHeight);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setCurrent2ByteCharHeight(iCurrent2ByteCharHeight);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setCurrent2ByteCharHeight(iCurrent2ByteCharHeight);
				}
				break;
		}
		if( ( m_lIndependentProperties & 0x20L ) == 0 ){
			this.updateCharSizeProperties( TWO_BYTE_CHAR_HEIGHT, iCurrent2ByteCharHeight );
		}
	}
	
	/**
	 * Char1_2の文字幅を設定.
	 * @param iCurrent2ByteCharWidth 文字幅
	 */
	@Override
	public void setCurrent2ByteCharWidth( int iCurrent2ByteCharWidth ){
		// Two-byte width, index TWO_BYTE_CHAR_WIDTH; the broadcast again depends on bit 0x20.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setCurrent2ByteCharWidth(iCurrent2ByteCharWidth);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setCurrent2ByteCharWidth(iCurrent2ByteCharWidth);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setCurrent2ByteCharWidth(iCurrent2ByteCharWidth);
				}
				break;
		}
		if( ( m_lIndependentProperties & 0x20L ) == 0 ){
			this.updateCharSizeProperties( TWO_BYTE_CHAR_WIDTH, iCurrent2ByteCharWidth );
		}
	}
	
	/**
	 * Char1_2の文字ベースラインを設定.
	 * @param iCurrent2ByteCharAboveBaseLine 文字位置
	 */
	@Override
	public void setCurrent2ByteCharAboveBaseLine( int iCurrent2ByteCharAboveBaseLine ){
		// Two-byte baseline, index TWO_BYTE_CHAR_ABOVE_BASELINE; the broadcast again depends on
		// bit 0x20.
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.setCurrent2ByteCharAboveBaseLine(iCurrent2ByteCharAboveBaseLine);
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					m_objCurrentSlipProperty.setCurrent2ByteCharAboveBaseLine(iCurrent2ByteCharAboveBaseLine);
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.setCurrent2ByteCharAboveBaseLine(iCurrent2ByteCharAboveBaseLine);
				}
				break;
		}
		if( ( m_lIndependentProperties & 0x20L ) == 0 ){
			this.updateCharSizeProperties( TWO_BYTE_CHAR_ABOVE_BASELINE, iCurrent2ByteCharAboveBaseLine );
		}
	}
	
	/**
	 * Char1_2の文字高さを取得する.
	 * @return 文字高さ
	 */
	@Override
	public int getCurrent2ByteCharHeight(){
		// The three two-byte getters read the selected station and return 0 when it is absent or
		// none is selected.
		int iRet = 0;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getCurrent2ByteCharHeight();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getCurrent2ByteCharHeight(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getCurrent2ByteCharHeight();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * Char1_2の文字幅を取得する.
	 * @return 文字幅
	 */
	@Override
	public int getCurrent2ByteCharWidth(){
		int iRet = 0;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getCurrent2ByteCharWidth();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getCurrent2ByteCharWidth(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getCurrent2ByteCharWidth();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * Char1_2の文字ベースラインを取得する.
	 * @return 文字位置
	 */
	@Override
	public int getCurrent2ByteCharAboveBaseLine(){
		int iRet = 0;
		
		switch( m_iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					iRet = m_objReceiptProperty.getCurrent2ByteCharAboveBaseLine();
				}
				break;
			case 1:
				if( m_objCurrentSlipProperty != null ){
					iRet = m_objCurrentSlipProperty.getCurrent2ByteCharAboveBaseLine(); 
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					iRet = m_objJournalProperty.getCurrent2ByteCharAboveBaseLine();
				}
				break;
		}
		
		return iRet;
	}
	
	/**
	 * プロパティの複製を行う.
	 * @return プロパティの複製
	 */
	@Override
	public Object clone(){
		
		// The mask mirrors the stations present here, so the copy's constructor creates the same
		// set. For example, receipt and slip reverse give 2 | 0x10 = 0x12. The constructor then
		// picks a default current slip, which updateProperties later replaces with this object's
		// slip selection.
		int iEnableStation = 0x0000;
		
		if( m_objJournalProperty != null ){
			iEnableStation |= 1;
		}
		if( m_objReceiptProperty != null ){
			iEnableStation |= 2;
		}
		if( m_objSlipProperty != null ){
			iEnableStation |= 4;
		}
		if( m_objSlipReverseProperty != null ){
			iEnableStation |= 0x10;
		}
		if( m_objValidationProperty != null ){
			iEnableStation |= 8;
		}
		
		BasePrinterSetting objRet = new CommonPrinterSetting( iEnableStation );
		
		// The copy gets fresh station objects from the constructor, and updateProperties then
		// fills them. Each station in the copy then receives the source station's own values.
		objRet.updateProperties( this );
		((CommonPrinterSetting)objRet).copyStationSettings( this );
		// updateProperties leaves m_iStationIndex at the last station it copied, so the source's
		// selection is restored here.
		objRet.setStation( this.getStation() );
		
		return objRet;
		
	}
	
	/**
	 * ステーションプロパティの複写.
	 * @param objSrc 複写元
	 */
	protected void copyStationSettings( CommonPrinterSetting objSrc ){
		// Each station is copied from the source station with the same role. This assumes the
		// source has the same stations as this object, which clone ensures by building its mask
		// from the source. The common fields, the slip selection and the station index are not
		// touched here.
		if( m_objJournalProperty != null ){
			m_objJournalProperty.updateProperties( objSrc.m_objJournalProperty );
		}
		if( m_objReceiptProperty != null ){
			m_objReceiptProperty.updateProperties( objSrc.m_objReceiptProperty );
		}
		if( m_objSlipProperty != null ){
			m_objSlipProperty.updateProperties( objSrc.m_objSlipProperty );
		}
		if( m_objValidationProperty != null ){
			m_objValidationProperty.updateProperties( objSrc.m_objValidationProperty );
		}
		if( m_objSlipReverseProperty != null ){
			m_objSlipReverseProperty.updateProperties( objSrc.m_objSlipReverseProperty );
		}
	}
	
	/**
	 * 設定値の差分取得.
	 * 引数の内容と比較して結果フラグを返す.
	 * @param objProperties Componentのプロパティクラス
	 * @return プロパティフラグ<br>
	 *         -1 全項目変更<br>
	 *         それ以外は変更があった項目のフラグがセットされる
	 */
	@Override
	public long compareProperties( BasePrinterSetting objProperties ){
		long lRet = 0L;
		BaseStationSetting objStationProp; 
		long lResult;
		// bAllChangedFlg stays true only if every check below finds a difference. A single match
		// clears it, and if it is still true at the end, the flags are replaced by -1.
		boolean bAllChangedFlg = true;
		// 2032 (0x7F0) is the full set of station-property flags 0x10 to 0x400, the same mask that
		// setIndependentProperties applies.
		long lStationPropertyAllChange = 2032L;
		
		// -1 means everything changed. It is returned when there is no argument, and below when
		// this object has no selected station.
		if( objProperties == null ){
			return -1L;
		}
		
		if( this.getStation() == -1 ){
			return -1L;
		}
		
		// Bits in the result: 1 station index, 2 character set, 4 international character, 0x800
		// ESC flag, 8 typeface, and 0x10 to 0x400 for the station properties.
		if( m_iStationIndex != objProperties.getStation() ){
			lRet |= 1L;
		}else{
			bAllChangedFlg = false;
		}
		
		if( m_iCharacterSet != objProperties.getCharacterSet() ){
			lRet |= 2L;
		}else{
			bAllChangedFlg = false;
		}
		
		if( m_iInternationalCharacter != objProperties.getInternationalCharacter() ){
			lRet |= 4L;
		}else{
			bAllChangedFlg = false;
		}
		
		// Only this object's own value is tested, not the argument's, so bit 0x800 is set every
		// time while the field is -1.
		if( m_iIncludeEscSequence == -1 ){
			lRet |= 0x800L;
		}else{
			bAllChangedFlg = false;
		}
		
		if( m_iFontTypeface != objProperties.getFontTypeface() ){
			lRet |= 8L;
		}else{
			bAllChangedFlg = false;
		}
		
		// The argument's selected-station values are packed into a temporary station object, so
		// the matching station here can compare them in one call. Character sizes are not
		// included.
		objStationProp = new CommonStationSetting();
		objStationProp.setRotationMode( objProperties.getRotationMode() );
		objStationProp.setFontIndex( objProperties.getFontIndex() );
		objStationProp.setLineHeight( objProperties.getLineHeight() );
		objStationProp.setLetterQuality( objProperties.getLetterQuality() );
		objStationProp.setLineSpacing( objProperties.getLineSpacing() );
		objStationProp.setAlignment( objProperties.getAlignment() );
		objStationProp.setLeftMargin( objProperties.getLeftMargin() );
		
		lResult = 0L;
		// The station is chosen by the argument's index, not by this object's. An argument index
		// of -1, or a station absent here, leaves lResult at 0.
		switch( objProperties.getStation() ){
		case 0:
			if( m_objReceiptProperty != null ){
				lResult = m_objReceiptProperty.compareProperties( objStationProp );
			}
			break;
		case 1:
			if( m_objCurrentSlipProperty != null ){
				lResult = m_objCurrentSlipProperty.compareProperties( objStationProp );
			}
			break;
		case 2:
			if( m_objJournalProperty != null ){
				lResult = m_objJournalProperty.compareProperties( objStationProp );
			}
			break;
		}
		
		
		// While the ESC flag is -1, the station part counts as fully changed (2032). Otherwise the
		// alignment bit (0x200) and the left-margin bit (0x400) are cleared, so those two never
		// report a difference.
		if( m_iIncludeEscSequence == -1 ){
			lResult = lStationPropertyAllChange;
		}else{		
			lResult &= ~0x200L;
			lResult &= ~0x400L;
		}
		
		// The -1 result is possible only when the ESC flag is -1, because otherwise the check
		// above has already cleared the flag. If the ESC flag is -1 but the typeface matches, the
		// result is 1 | 2 | 4 | 0x800 | 0x7F0 = 0xFF7.
		if( lResult != lStationPropertyAllChange ){
			bAllChangedFlg = false;
		}
		lRet |= lResult;
		
		if( bAllChangedFlg ){
			lRet = -1L;
		}
		
		return lRet;
	}
	
	/**
	 * <ul>
	 * <li>機種固有のプロパティを除くプロパティを複写する.
	 * <li>機種固有の設定情報を暗黙的に継承する.
	 * </ul>
	 * @param objProperties 設定項目
	 */
	@Override
	public void updateProperties( BasePrinterSetting objProperties ){
		// A null argument clears the independent mask first, so resetStationProperty resets all
		// seven shared properties on every station.
		if( objProperties == null ){
			m_lIndependentProperties = 0L;
		}
		// Every station here receives the values of the argument's single selected station, and
		// each call sets m_iStationIndex. Because the order is journal, receipt, slip, a source
		// with a selected station leaves the index at 1 if a slip-type station is selected here,
		// otherwise at 0, then 2.
		if( m_objJournalProperty != null ){
			updateStationProperty( objProperties, 2 );
		}
		if( m_objReceiptProperty != null ){
			updateStationProperty( objProperties, 0 );
		}
		// Only the slip-type station named by this object's selection is visited. Inside
		// updateStationProperty, the argument's slip selection then decides which slip-type object
		// actually receives the values.
		if( m_objCurrentSlipProperty != null ){
			switch(m_iSlipSelection){
			case 1:
				if( m_objSlipProperty != null ){
					updateStationProperty( objProperties, 1 );
				}
				break;
			case 4:
				if( m_objSlipReverseProperty != null ){
					updateStationProperty( objProperties, 4 );
				}
				break;
			case 3:
				if( m_objValidationProperty != null ){
					updateStationProperty( objProperties, 3 );
				}
				break;
			}
		}
	}
	
	/**
	 * <ul>
	 * <li>Station別の設定項目を複写する.
	 * <li>機種固有の設定情報を暗黙的に継承する.
	 * <li>指定しているStationにあわせた固有情報のStationを設定する.
	 * </ul>
	 * @param objProperties 設定項目
	 * @param iStationIndex Station
	 */
	@Override
	public void updateStationProperty( BasePrinterSetting objProperties, int iStationIndex ) {

		// An object with no stations at all is left unchanged, including its common fields and
		// station index.
		if( m_objReceiptProperty == null && m_objJournalProperty == null && m_objSlipProperty == null && m_objSlipReverseProperty == null && m_objValidationProperty == null ){
			return;
		}
		
		// A null source, or one with no selected station, resets the common fields to their
		// initial values and resets only the station named by iStationIndex.
		if( objProperties == null || ( objProperties != null && objProperties.getStation() == -1 ) ){
			m_bBuffer = false;
			m_bBecomeWaitRemoval = false;
			m_iStationIndex = -1;
			m_iCharacterSet = -1;
			m_iInternationalCharacter = -1;
			m_iIncludeEscSequence = -1;
			m_iFontTypeface = -1;
			
			// The image size keeps the larger of the two values here, while the copy branch below
			// sets it to 0.
			if( objProperties != null ) {
				this.incrementTransmitImageSize( objProperties.getTransmitImageSize() );
			}
			
			resetStationProperty(iStationIndex);
		}else{
			// Indices 3 and 4 are slip-type stations, so they are reported as station 1;
			// iStationIndex 4, for example, gives m_iStationIndex 1.
			m_iStationIndex = (iStationIndex == 3 || iStationIndex == 4) ? 1 : iStationIndex;
			m_bBuffer = objProperties.getBuffer();
			m_bBecomeWaitRemoval = objProperties.getBecomeWaitRemoval();
			m_iCharacterSet = objProperties.getCharacterSet();
			m_iInternationalCharacter = objProperties.getInternationalCharacter();
			m_iIncludeEscSequence = objProperties.getIncludeEscSequence();
			m_iFontTypeface = objProperties.getFontTypeface();
			m_strFontTypefaceName = objProperties.getFontTypefaceName();
			// The mask is copied before the broadcasts below, so the source's mask decides which
			// values spread to every station.
			m_lIndependentProperties = objProperties.getIndependentProperties();
			
			m_iTransmitImageSize = 0;
			
			BaseStationSetting objUpdateStationProperty = null;
			switch( iStationIndex ){
			case 0:
				objUpdateStationProperty = m_objReceiptProperty;
				break;
			case 2:
				objUpdateStationProperty = m_objJournalProperty;
				break;
			case 3:
			case 4:
			case 1:
				// For slip, the source's slip selection decides which of slip, slip reverse or
				// validation receives the station values and becomes the current slip. A
				// selection of -1 updates no station object.
				m_iSlipSelection = objProperties.getSlipSelection();
				switch(m_iSlipSelection){
				case 1:
					if( m_objSlipProperty != null){
						objUpdateStationProperty = m_objSlipProperty;
						m_objCurrentSlipProperty = m_objSlipProperty;
					}
					break;
				case 4:
					if( m_objSlipReverseProperty != null){
						objUpdateStationProperty = m_objSlipReverseProperty;
						m_objCurrentSlipProperty = m_objSlipReverseProperty;
					}
					break;
				case 3:
					if( m_objValidationProperty != null){
						objUpdateStationProperty = m_objValidationProperty;
						m_objCurrentSlipProperty = m_objValidationProperty;
					}
					break;
				default:
					break;
				}
				break;
				// Any other index updates no station object, but the common fields and the raw
				// index are still assigned above.
				default:
					objUpdateStationProperty = null;
			}
			
			// All thirteen values come from the source's selected station, whichever station of
			// this object receives them.
			if( objUpdateStationProperty != null ){
				objUpdateStationProperty.setRotationMode( objProperties.getRotationMode() );
				objUpdateStationProperty.setFontIndex( objProperties.getFontIndex() );
				objUpdateStationProperty.setLineHeight( objProperties.getLineHeight() );
				objUpdateStationProperty.setLetterQuality( objProperties.getLetterQuality() );
				objUpdateStationProperty.setLineSpacing( objProperties.getLineSpacing() );
				objUpdateStationProperty.setAlignment( objProperties.getAlignment() );
				objUpdateStationProperty.setLeftMargin( objProperties.getLeftMargin() );
				objUpdateStationProperty.setCurrentCharHeight( objProperties.getCurrentCharHeight() );
				objUpdateStationProperty.setCurrentCharWidth( objProperties.getCurrentCharWidth() );
				objUpdateStationProperty.setCurrentCharAboveBaseLine( objProperties.getCurrentCharAboveBaseLine() );
				objUpdateStationProperty.setCurrent2ByteCharHeight( objProperties.getCurrent2ByteCharHeight() );
				objUpdateStationProperty.setCurrent2ByteCharWidth( objProperties.getCurrent2ByteCharWidth() );
				objUpdateStationProperty.setCurrent2ByteCharAboveBaseLine( objProperties.getCurrent2ByteCharAboveBaseLine() );
			}
			
			// For each clear bit, the value also goes to every existing station. The six character
			// sizes are not broadcast here; they reach only the target station.
			if( (m_lIndependentProperties & 0x10L) == 0 ){
				this.updateIndependentProperties( 16L,
														objProperties.getRotationMode() );
			}
			if( (m_lIndependentProperties & 0x20L) == 0 ){
				this.updateIndependentProperties( 32L,
														objProperties.getFontIndex() );
			}
			if( (m_lIndependentProperties & 0x40L) == 0 ){
				this.updateIndependentProperties( 64L,
														objProperties.getLineHeight() );
			}
			if( (m_lIndependentProperties & 0x80L) == 0 ){
				this.updateIndependentProperties( 128L,
														objProperties.getLetterQuality() );
			}
			if( (m_lIndependentProperties & 0x100L) == 0 ){
				this.updateIndependentProperties( 256L,
														objProperties.getLineSpacing() );
			}
			if( (m_lIndependentProperties & 0x200L) == 0 ){
				this.updateIndependentProperties( 512L,
														objProperties.getAlignment() );
			}
			if( (m_lIndependentProperties & 0x400L) == 0 ){
				this.updateIndependentProperties( 1024L,
														objProperties.getLeftMargin() );
			}
			
		}
	}

	/**
	 * Station別の設定項目を初期化する.
	 * <br>指定Stationプロパティを初期化する
	 * @param iStationIndex 初期化するStation
	 */
	protected void resetStationProperty(int iStationIndex) {
		// Index 1 resets the plain slip object, not the current slip.
		switch(iStationIndex ){
			case 0:
				if( m_objReceiptProperty != null ){
					m_objReceiptProperty.updateProperties( null );
				}
				break;
			case 1:
				if( m_objSlipProperty != null ){
					m_objSlipProperty.updateProperties( null );
				}
				break;
			case 2:
				if( m_objJournalProperty != null ){
					m_objJournalProperty.updateProperties( null );
				}
				break;
			case 3:
				if( m_objValidationProperty != null ){
					m_objValidationProperty.updateProperties( null );
				}
				break;
			case 4:
				if( m_objSlipReverseProperty != null ){
					m_objSlipReverseProperty.updateProperties( null );
				}
				break;
			default:
				break;
		}
		// If a current slip exists, the selection returns to the first slip-type station in the
		// order slip, slip reverse, validation, whichever station was reset. For example,
		// validation selected with a slip present switches back to slip.
		if( m_objCurrentSlipProperty != null ){
			if( m_objSlipProperty != null){
				m_objCurrentSlipProperty = m_objSlipProperty;
				m_iSlipSelection = 1;
			}else if( m_objSlipReverseProperty != null){
				m_objCurrentSlipProperty = m_objSlipReverseProperty;
				m_iSlipSelection = 4;
			}else if( m_objValidationProperty != null){
				m_objCurrentSlipProperty = m_objValidationProperty;
				m_iSlipSelection = 3;
			}
		}
		// Each clear bit resets that property on every station. A mask of 0x30, for example, skips
		// rotation and font index and resets the other five.
		if( (m_lIndependentProperties & 0x10L) == 0 ){
			this.resetIndependentProperties( 16L );
		}
		if( (m_lIndependentProperties & 0x20L) == 0 ){
			this.resetIndependentProperties( 32L );
		}
		if( (m_lIndependentProperties & 0x40L) == 0 ){
			this.resetIndependentProperties( 64L );
		}
		if( (m_lIndependentProperties & 0x80L) == 0 ){
			this.resetIndependentProperties( 128L );
		}
		if( (m_lIndependentProperties & 0x100L) == 0 ){
			this.resetIndependentProperties( 256L );
		}
		if( (m_lIndependentProperties & 0x200L) == 0 ){
			this.resetIndependentProperties( 512L );
		}
		if( (m_lIndependentProperties & 0x400L) == 0 ){
			this.resetIndependentProperties( 1024L );
		}
	}

	/**
	 * 共通で保持するプリンタのパラメータを全Stationに設定する.
	 * @param lPropertyType プロパティ種別
	 * @param iPropertySetting 設定値
	 */
	protected void updateIndependentProperties( long lPropertyType, int iPropertySetting ){
		// lPropertyType must equal exactly one flag. A combined value such as 48 (0x10 | 0x20)
		// matches no branch and changes nothing. Each branch writes the same value into every
		// existing station.
		if( lPropertyType == 16L ){
			if( m_objJournalProperty != null ){
				m_objJournalProperty.setRotationMode( iPropertySetting );
			}
			if( m_objReceiptProperty != null ){
				m_objReceiptProperty.setRotationMode( iPropertySetting );
			}
			if( m_objSlipProperty != null ){
				m_objSlipProperty.setRotationMode( iPropertySetting );
			}
			if( m_objValidationProperty != null ){
				m_objValidationProperty.setRotationMode( iPropertySetting );
			}
			if( m_objSlipReverseProperty != null ){
				m_objSlipReverseProperty.setRotationMode( iPropertySetting );
			}
		}else if( lPropertyType == 32L ){
			if( m_objJournalProperty != null ){
				m_objJournalProperty.setFontIndex( iPropertySetting );
			}
			if( m_objReceiptProperty != null ){
				m_objReceiptProperty.setFontIndex( iPropertySetting );
			}
			if( m_objSlipProperty != null ){
				m_objSlipProperty.setFontIndex( iPropertySetting );
			}
			if( m_objValidationProperty != null ){
				m_objValidationProperty.setFontIndex( iPropertySetting );
			}
			if( m_objSlipReverseProperty != null ){
				m_objSlipReverseProperty.setFontIndex( iPropertySetting );
			}
		}else if( lPropertyType == 64L ){
			if( m_objJournalProperty != null ){
				m_objJournalProperty.setLineHeight( iPropertySetting );
			}
			if( m_objReceiptProperty != null ){
				m_objReceiptProperty.setLineHeight( iPropertySetting );
			}
			if( m_objSlipProperty != null ){
				m_objSlipProperty.setLineHeight( iPropertySetting );
			}
			if( m_objValidationProperty != null ){
				m_objValidationProperty.setLineHeight( iPropertySetting );
			}
			if( m_objSlipReverseProperty != null ){
				m_objSlipReverseProperty.setLineHeight( iPropertySetting );
			}
		}else if( lPropertyType == 128L ){
			if( m_objJournalProperty != null ){
				m_objJournalProperty.setLetterQuality( iPropertySetting );
			}
			if( m_objReceiptProperty != null ){
				m_objReceiptProperty.setLetterQuality( iPropertySetting );
			}
			if( m_objSlipProperty != null ){
				m_objSlipProperty.setLetterQuality( iPropertySetting );
			}
			if( m_objValidationProperty != null ){
				m_objValidationProperty.setLetterQuality( iPropertySetting );
			}
			if( m_objSlipReverseProperty != null ){
				m_objSlipReverseProperty.setLetterQuality( iPropertySetting );
			}
		}else if( lPropertyType == 256L ){
			if( m_objJournalProperty != null ){
				m_objJournalProperty.setLineSpacing( iPropertySetting );
			}
			if( m_objReceiptProperty != null ){
				m_objReceiptProperty.setLineSpacing( iPropertySetting );
			}
			if( m_objSlipProperty != null ){
				m_objSlipProperty.setLineSpacing( iPropertySetting );
			}
			if( m_objValidationProperty != null ){
				m_objValidationProperty.setLineSpacing( iPropertySetting );
			}
			if( m_objSlipReverseProperty != null ){
				m_objSlipReverseProperty.setLineSpacing( iPropertySetting );
			}
		}else if( lPropertyType == 512L ){
			if( m_objJournalProperty != null ){
				m_objJournalProperty.setAlignment( iPropertySetting );
			}
			if( m_objReceiptProperty != null ){
				m_objReceiptProperty.setAlignment( iPropertySetting );
			}
			if( m_objSlipProperty != null ){
				m_objSlipProperty.setAlignment( iPropertySetting );
			}
			if( m_objValidationProperty != null ){
				m_objValidationProperty.setAlignment( iPropertySetting );
			}
			if( m_objSlipReverseProperty != null ){
				m_objSlipReverseProperty.setAlignment( iPropertySetting );
			}
		}else if( lPropertyType == 1024L ){
			if( m_objJournalProperty != null ){
				m_objJournalProperty.setLeftMargin( iPropertySetting );
			}
			if( m_objReceiptProperty != null ){
				m_objReceiptProperty.setLeftMargin( iPropertySetting );
			}
			if( m_objSlipProperty != null ){
				m_objSlipProperty.setLeftMargin( iPropertySetting );
			}
			if( m_objValidationProperty != null ){
				m_objValidationProperty.setLeftMargin( iPropertySetting );
			}
			if( m_objSlipReverseProperty != null ){
				m_objSlipReverseProperty.setLeftMargin( iPropertySetting );
			}
		}
		
	}
	
	/**
	 * 文字サイズ関連のパラメータを全Stationに設定する.
	 * @param iPropertyType プロパティ種別
	 * @param iPropertySetting 設定値
	 */
	protected void updateCharSizeProperties( int iPropertyType, int iPropertySetting ){
		// iPropertyType must be one of the six index constants, 1 to 6; any other value writes
		// nothing. Each existing station receives the value.
		if( m_objJournalProperty != null ){
			switch( iPropertyType ){
				case CHAR_HEIGHT:
					m_objJournalProperty.setCurrentCharHeight( iPropertySetting );
					break;
				case CHAR_WIDTH:
					m_objJournalProperty.setCurrentCharWidth( iPropertySetting );
					break;
				case CHAR_ABOVE_BASELINE:
					m_objJournalProperty.setCurrentCharAboveBaseLine( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_HEIGHT:
					m_objJournalProperty.setCurrent2ByteCharHeight( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_WIDTH:
					m_objJournalProperty.setCurrent2ByteCharWidth( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_ABOVE_BASELINE:
					m_objJournalProperty.setCurrent2ByteCharAboveBaseLine( iPropertySetting );
					break;
			}
		}
		if( m_objReceiptProperty != null ){
			switch( iPropertyType ){
				case CHAR_HEIGHT:
					m_objReceiptProperty.setCurrentCharHeight( iPropertySetting );
					break;
				case CHAR_WIDTH:
					m_objReceiptProperty.setCurrentCharWidth( iPropertySetting );
					break;
				case CHAR_ABOVE_BASELINE:
					m_objReceiptProperty.setCurrentCharAboveBaseLine( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_HEIGHT:
					m_objReceiptProperty.setCurrent2ByteCharHeight( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_WIDTH:
					m_objReceiptProperty.setCurrent2ByteCharWidth( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_ABOVE_BASELINE:
					m_objReceiptProperty.setCurrent2ByteCharAboveBaseLine( iPropertySetting );
					break;
			}
		}
		if( m_objSlipProperty != null ){
			switch( iPropertyType ){
				case CHAR_HEIGHT:
					m_objSlipProperty.setCurrentCharHeight( iPropertySetting );
					break;
				case CHAR_WIDTH:
					m_objSlipProperty.setCurrentCharWidth( iPropertySetting );
					break;
				case CHAR_ABOVE_BASELINE:
					m_objSlipProperty.setCurrentCharAboveBaseLine( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_HEIGHT:
					m_objSlipProperty.setCurrent2ByteCharHeight( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_WIDTH:
					m_objSlipProperty.setCurrent2ByteCharWidth( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_ABOVE_BASELINE:
					m_objSlipProperty.setCurrent2ByteCharAboveBaseLine( iPropertySetting );
					break;
			}
		}
		if( m_objValidationProperty != null ){
			switch( iPropertyType ){
				case CHAR_HEIGHT:
					m_objValidationProperty.setCurrentCharHeight( iPropertySetting );
					break;
				case CHAR_WIDTH:
					m_objValidationProperty.setCurrentCharWidth( iPropertySetting );
					break;
				case CHAR_ABOVE_BASELINE:
					m_objValidationProperty.setCurrentCharAboveBaseLine( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_HEIGHT:
					m_objValidationProperty.setCurrent2ByteCharHeight( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_WIDTH:
					m_objValidationProperty.setCurrent2ByteCharWidth( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_ABOVE_BASELINE:
					m_objValidationProperty.setCurrent2ByteCharAboveBaseLine( iPropertySetting );
					break;
			}
		}
		if( m_objSlipReverseProperty != null ){
			switch( iPropertyType ){
				case CHAR_HEIGHT:
					m_objSlipReverseProperty.setCurrentCharHeight( iPropertySetting );
					break;
				case CHAR_WIDTH:
					m_objSlipReverseProperty.setCurrentCharWidth( iPropertySetting );
					break;
				case CHAR_ABOVE_BASELINE:
					m_objSlipReverseProperty.setCurrentCharAboveBaseLine( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_HEIGHT:
					m_objSlipReverseProperty.setCurrent2ByteCharHeight( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_WIDTH:
					m_objSlipReverseProperty.setCurrent2ByteCharWidth( iPropertySetting );
					break;
				case TWO_BYTE_CHAR_ABOVE_BASELINE:
					m_objSlipReverseProperty.setCurrent2ByteCharAboveBaseLine( iPropertySetting );
					break;
			}
		}
	}
	
	/**
	 * 共通で保持するプリンタのパラメータを初期化する
	 * @param lPropertyType プロパティ種別
	 */
	protected void resetIndependentProperties( long lPropertyType ){
		// The flag is passed unchanged to each existing station's resetProperty; no station gets
		// more than one call.
		if( m_objJournalProperty != null ){
			m_objJournalProperty.resetProperty( lPropertyType );
		}
		if( m_objReceiptProperty != null ){
			m_objReceiptProperty.resetProperty( lPropertyType );
		}
		if( m_objSlipProperty != null ){
			m_objSlipProperty.resetProperty( lPropertyType );
		}
		if( m_objValidationProperty != null ){
			m_objValidationProperty.resetProperty( lPropertyType );
		}
		if( m_objSlipReverseProperty != null ){
			m_objSlipReverseProperty.resetProperty( lPropertyType );
		}
	}
	
	/**
	 * 転送された画像のバイトサイズを取得する.
	 * @return 画像のバイトサイズ
	 */
	@Override
	public int getTransmitImageSize() {
		return m_iTransmitImageSize;
	}

	/**
	 * 転送された画像のバイトサイズを更新する.
	 * 現在の値より大きい場合のみ更新する.
	 * @param iImageSize 画像のバイトサイズ
	 */
	@Override
	public void incrementTransmitImageSize( int iImageSize ) {
		// Keeps the largest size seen rather than a running sum. For example, 100 then 80 leaves
		// 100, and a later 150 gives 150.
		if( m_iTransmitImageSize < iImageSize ){
			m_iTransmitImageSize = iImageSize;
		}
	}

	/**
	 * 転送された画像のバイトサイズを0で初期化する.
	 */
	@Override
	public void clearTransmitImageSize() {
		// updateStationProperty also sets this to 0 when it copies from a source with a selected
		// station.
		m_iTransmitImageSize = 0;
	}
	
	/**
	 * This getter and the two that follow return -1 in this class. Their setters and the reset
	 * method store nothing, so the values never change here.
	 */
	@Override
	public int getCharacterTableForUnicode() {
		return -1;
	}

	@Override
	public int getInternationalCharForUnicode() {
		return -1;
	}

	@Override
	public int getKanjiModeForUnicode() {
		return -1;
	}

	/**
	 * Empty, because this class keeps no Unicode character state to reset or set.
	 */
	@Override
	public void resetCharacterSettingForUnicode() {
	}

	@Override
	public void setCharacterTableForUnicode(int characterTable) {
	}

	@Override
	public void setInternationalCharForUnicode(int internationalChar) {
	}

	@Override
	public void setKanjiModeForUnicode(int kanjiMode) {
	}

}
