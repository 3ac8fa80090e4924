/*
 * Extends the common printer settings with three Unicode-only values: character table and
 * international character (both 0xffff when unset) and kanji mode (-1 when unset). These values
 * have no range checks. Each override of clone, compareProperties, getPrinterSetting,
 * updateStationProperty and updateProperties adds these fields to the parent's handling.
 * compareProperties builds a bit mask of changed items, including per-station bits from
 * CommonStationSetting. getPrinterSetting returns a new single-station object holding a clone of
 * the chosen station's settings.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.prop;

/**
 * 各印字モードのデフォルト値を保持するクラス。<BR>
 * Unicode用のクラス。
 */
public class UnicodePrinterSetting extends CommonPrinterSetting {
	/**
	 * インスタンス作成メソッド(コンストラクタ)。
	 * 親クラスのコンストラクタを呼び出す。
	 */
	public UnicodePrinterSetting(int enableStation) {
		// The enableStation value is passed unchanged to the parent, which decides which station
		// property objects are created.
		super(enableStation);
	}
	
	/** キャラクタテーブル。    */
	protected int m_iCharacterTable = 0xffff;
	
	/** 国際文字・言語コード。  */
	protected int m_iInternationalChar = 0xffff;

	/** 漢字モード。 */
	protected int m_iKanjiMode = -1;
		
	/**
	 * キャラクタテーブルを設定する。
	 * @param iCharacterTable キャラクタテーブル。
	 */
	@Override
	public void setCharacterTableForUnicode(int iCharacterTable) {
		// Any value is stored without a range check, unlike the station setters; the two setters
		// below behave the same way.
		m_iCharacterTable = iCharacterTable;
	}

	/**
	 * キャラクタテーブルを取得する。
	 * @return キャラクタテーブル。
	 */
	@Override
	public int getCharacterTableForUnicode(){
		return m_iCharacterTable;
	}

	/**
	 * 言語を設定する。
	 * @param iInternationalChar 言語。
	 */
	@Override
	public void setInternationalCharForUnicode(int iInternationalChar) {
		m_iInternationalChar = iInternationalChar;
	}

	/**
	 * 言語を取得する。
	 * @return 言語。
	 */
	@Override
	public int getInternationalCharForUnicode(){
		return m_iInternationalChar;
	}
	
	/**
	 * 漢字モードを設定する。
	 *  @param iKanjiMode 漢字モード。
	 */
	@Override
	public void setKanjiModeForUnicode(int iKanjiMode) {
		m_iKanjiMode = iKanjiMode;
	}
	
	/**
	 * 現在に設定されている漢字モードを取得する。
	 *  @return 漢字モード。
	 */
	@Override
	public int getKanjiModeForUnicode(){
		return m_iKanjiMode;
	}

	/**
	 * 本体を複製する。
	 */
	@Override
	public Object clone(){
		// 保持しているステーションプロパティから有効ステーションのビットを作成する。
		int iEnableStation = 0;
		// The enable bits are rebuilt from which station objects exist: journal 1, receipt 2, slip
		// 4, validation 8, slip reverse 0x10. For example, only receipt and journal present gives
		// 3.
		if(m_objJournalProperty != null){iEnableStation |= 1;}
		if(m_objReceiptProperty != null){iEnableStation |= 2;}
		if(m_objSlipProperty != null){iEnableStation |= 4;}
		if(m_objSlipReverseProperty != null){iEnableStation |= 0x10;}
		if(m_objValidationProperty != null){iEnableStation |= 8;}
		
		// Unicode用のクラスのため、インスタンスをUnicode用のクラスで生成
		BasePrinterSetting objRet = new UnicodePrinterSetting(iEnableStation);
		
		// 各プロパティをコピーする。
		objRet.updateProperties(this);
		((CommonPrinterSetting)objRet).copyStationSettings(this);
		// updateProperties (this class's override) has already copied the three Unicode fields, so
		// the setters below store the same values again.
		objRet.setStation(getStation());
		objRet.setCharacterTableForUnicode(getCharacterTableForUnicode());
		objRet.setInternationalCharForUnicode(getInternationalCharForUnicode());
		objRet.setKanjiModeForUnicode(getKanjiModeForUnicode());
		return objRet;
	}

	/**
	 * 他のプロパティと比較する。
	 * @param objProperties 比較するプロパティ
	 * @return 比較した各プロパティの変更点。すべて異なる場合は-1。
	 */
	@Override
	public long compareProperties(BasePrinterSetting objProperties){
		// A null argument fails the instanceof test, so nulls and non-Unicode settings are handled
		// by the parent's compareProperties.
		if(!(objProperties instanceof UnicodePrinterSetting)){
			return super.compareProperties(objProperties);
		}
		UnicodePrinterSetting objUnicodeSetting = (UnicodePrinterSetting)objProperties;
		if(objProperties == null){
			return -1L;
		}
		// When this object's station index is -1, the result is always -1, the same value used for
		// "everything changed".
		if(this.getStation() == -1){
			return -1L;
		}
		// Each item that matches clears bAllChangedFlg. The flag stays true, and -1 is returned,
		// only when no item matched.
		long lRet = 0L;
		boolean bAllChangedFlg = true;
		// ステーション比較。
		if(m_iStationIndex != objProperties.getStation()){
			lRet |= 1L;
		}else{
			bAllChangedFlg = false;
		}
		// キャラクタテーブル比較。
		if(m_iCharacterTable != objUnicodeSetting.getCharacterTableForUnicode()){
			lRet |= 2L;
		}else{
			bAllChangedFlg = false;
		}
		// 言語比較。
		if(m_iInternationalChar != objUnicodeSetting.getInternationalCharForUnicode()){
			lRet |= 4L;
		}else{
			bAllChangedFlg = false;
		}
		
		// 漢字モード比較。
		if(m_iKanjiMode != objUnicodeSetting.getKanjiModeForUnicode()){
			lRet |= 0x1000L;
		}else{
			bAllChangedFlg = false;
		}
		
		// エスケープシーケンスを含めるかの設定が未設定かを判断。
		if(m_iIncludeEscSequence == -1 ){
			lRet |= 0x800L;
		}else{
			bAllChangedFlg = false;
		}
		
		// フォントのタイプ比較。
		if(m_iFontTypeface != objProperties.getFontTypeface()){
			lRet |= 8L;
		}else{
			bAllChangedFlg = false;
		}

		// 各ステーション別比較。
		BaseStationSetting objStationProp = new CommonStationSetting();
		// The argument's flat values pass through CommonStationSetting's validating setters, so
		// any value a setter rejects stays -1 in this temporary object before comparison.
		objStationProp.setRotationMode(objProperties.getRotationMode());
		objStationProp.setFontIndex(objProperties.getFontIndex());
		objStationProp.setLineHeight(objProperties.getLineHeight());
		objStationProp.setLetterQuality(objProperties.getLetterQuality());
		objStationProp.setLineSpacing(objProperties.getLineSpacing());
		objStationProp.setAlignment(objProperties.getAlignment());
		objStationProp.setLeftMargin(objProperties.getLeftMargin());
		
		long lResult = 0;// 各ステーション比較の戻り値。

		// Value used as the station result when the escape setting is unset, and tested below to
		// decide whether the station part counts as changed.
		long lStationPropertyAllChange = 6134L;

		// Station 0 compares against receipt, 1 against the current slip object, 2 against
		// journal. Any other index, or a missing station object, leaves lResult at 0.
		switch(objProperties.getStation()){
		case 0:
			if(m_objReceiptProperty != null){
				lResult = m_objReceiptProperty.compareProperties(objStationProp);
			}
			break;
		case 1:
			if(m_objCurrentSlipProperty != null){
				lResult = m_objCurrentSlipProperty.compareProperties(objStationProp);
			}
			break;
		case 2:
			if(m_objJournalProperty != null){
				lResult = m_objJournalProperty.compareProperties(objStationProp);
			}
			break;
		default:
			break;
		}
		// When the escape setting is unset, the station result is replaced by 6134. Otherwise the
		// alignment (0x200) and left margin (0x400) bits are dropped, so a receipt differing only
		// in font gives 0x20.
		if (m_iIncludeEscSequence == -1) {
			// エスケープシーケンスの設定が未設定の場合は、ステーションの処理をすべて行う。
			lResult = lStationPropertyAllChange;
		} else {
			// それ以外の場合は、AlignmentとLeftMarginの変更を除外する。
			lResult &= ~(0x200L | 0x400L);
		}
		// A replaced result equals 6134 and leaves the flag as it was; any other station result
		// clears it.
		if (lResult != lStationPropertyAllChange) {
			bAllChangedFlg = false;
		}

		lRet |= lResult;		

		// 両方比較してすべて異なっていた場合は、-1を返す。
		if(bAllChangedFlg){
			// -1 sets every bit, so callers testing single bits also see every item as changed.
			lRet = -1L;
		}
		
		return lRet;
	}

	/**
	 * 指定のステーションのプロパティを取得する。
	 * @param iStationIndex プロパティを取得するステーション。
	 * @return プロパティを取得するステーションのプロパティ。(プロパティがない場合は、null)
	 */
	@Override
	public BasePrinterSetting getPrinterSetting(int iStationIndex){
		// 印字モードプロパティクラスを取得する。
		int iStation = iStationIndex;
		// The switch below picks which stored station object to clone. iStation starts as the
		// requested index and is replaced only when slip selection points to validation or slip
		// reverse.
		BaseStationSetting objStationSetting = null;
		switch(iStationIndex){
		case 0:
			if(m_objReceiptProperty != null){
				objStationSetting = (BaseStationSetting)m_objReceiptProperty.clone();
			}
			break;
		case 1:
			// 伝票用紙選択時は、指定のモードのステーションプロパティを使用する。
			switch(m_iSlipSelection){
			// For station 1 the source depends on m_iSlipSelection: 1 is slip, 3 is validation, 4
			// is slip reverse; any other selection leaves the result null.
			case 1:
				if(m_objSlipProperty != null){
					objStationSetting = (BaseStationSetting)m_objSlipProperty.clone();
				}
				break;
			case 3:
				// ターゲット印字モードを置き換える。
				if(m_objValidationProperty != null){
					objStationSetting = (BaseStationSetting)m_objValidationProperty.clone();
					// The clone is stored under 3 (or 4 below), while setStation later still
					// receives the requested index 1.
					iStation = 3;
				}
				break;
			case 4:
				// ターゲット印字モードを置き換える。
				if(m_objSlipReverseProperty != null){
					objStationSetting = (BaseStationSetting)m_objSlipReverseProperty.clone();
					iStation = 4;
				}
				break;
			default:
				break;
			}
			break;
		case 2:
			if(m_objJournalProperty != null){
				objStationSetting = (BaseStationSetting)m_objJournalProperty.clone();
			}
			break;
		default:
			break;
		}
		// An unknown index or a missing station object gives null, not an empty settings object.
		if(objStationSetting == null){
			return null;
		}

		// プロパティ情報を作成する。
		BasePrinterSetting objRet = new UnicodePrinterSetting(0);
		// The new object is created with enable bits 0, and the cloned station settings are
		// attached here, so changes made by the caller do not reach this object's stations.
		objRet.setStationSettingObject(iStation, objStationSetting);

		// Slip selection is recorded only for slip requests, as 1, 3 or 4 to match the slot chosen
		// above.
		if(iStationIndex == 1){
			objRet.setSlipSelection(iStation);
		}
		// ターゲットのステーションを設定する。
		objRet.setStation(iStationIndex);
		
		// 現在バッファー、待ち解除、フォントのタイプ、ESCシーケンスの
		// 有無、キャラクタセット、国際文字をコピーする。
		objRet.setBuffer(this.getBuffer());
		// Only the settings shared by all stations are copied below; the other stations are not
		// carried over.
		objRet.setBecomeWaitRemoval(this.getBecomeWaitRemoval());
		objRet.setFontTypeface(this.getFontTypeface());
		objRet.setFontTypefaceName(this.getFontTypefaceName());
		objRet.setIncludeEscSequence(this.getIncludeEscSequence());
		objRet.setCharacterSet(this.getCharacterSet());
		objRet.setInternationalCharacter(this.getInternationalCharacter());

		// ※ 以降のプロパティはUnicodePrinterSetting独自。
		// キャラクタテーブル、国際文字、漢字モードをコピーする。
		objRet.setCharacterTableForUnicode(this.getCharacterTableForUnicode());
		// These three Unicode fields are copied the same way as the shared settings above.
		objRet.setInternationalCharForUnicode(this.getInternationalCharForUnicode());
		objRet.setKanjiModeForUnicode(this.getKanjiModeForUnicode());

		return objRet;
	}

	/**
	 * 指定したステーションプロパティに指定の値をもとにプロパティを更新する。
	 * @param objProperties 更新するプロパティオブジェクト。
	 * @param iStationIndex 更新時に参照するステーション種類。
	 */
	@Override
	public void updateStationProperty(BasePrinterSetting objProperties,int iStationIndex){
		// 各ステーションプロパティの更新を行う。
		super.updateStationProperty(objProperties, iStationIndex);
		// UnicodeSetting独自のプロパティ更新を行う。
		if(objProperties == null){
			// Null restores the Unicode fields to their defaults after the parent has updated the
			// station properties.
			m_iCharacterTable = 0xffff;
			m_iInternationalChar = 0xffff;
			m_iKanjiMode = -1;
		}else{
			// Values are taken as given, with no range checks.
			m_iCharacterTable = objProperties.getCharacterTableForUnicode();
			m_iInternationalChar = objProperties.getInternationalCharForUnicode();
			m_iKanjiMode = objProperties.getKanjiModeForUnicode();
		}
	}

	/**
	 * 指定したプロパティに指定の値をもとにプロパティを更新する。
	 * nullの場合は初期値に戻す。
	 * @param objProperties 更新するプロパティ。
	 */	
	@Override
	public void updateProperties(BasePrinterSetting objProperties){
		// Here the Unicode fields are set before the parent update, the reverse of
		// updateStationProperty; null restores 0xffff, 0xffff and -1.
		if(objProperties == null){
			m_iCharacterTable = 0xffff;
			m_iInternationalChar = 0xffff;
			m_iKanjiMode = -1;
		}else{
			m_iCharacterTable = objProperties.getCharacterTableForUnicode();
			m_iInternationalChar = objProperties.getInternationalCharForUnicode();
			m_iKanjiMode = objProperties.getKanjiModeForUnicode();
		}
		// UnicodePrinterSetting以外のプロパティと共通部分の更新を行う。
		super.updateProperties(objProperties);
	}	
	
	/**
	 * 文字関連のプロパティをリセットする。
	 */
	@Override
	public void resetCharacterSettingForUnicode(){
		// These are the same defaults used by updateProperties(null); only the three Unicode
		// fields change.
		m_iCharacterTable = 0xffff;
		m_iInternationalChar = 0xffff;
		m_iKanjiMode = -1;
	}

}
