/*
 * Extends the common printer settings with three Unicode-only values, character table,
 * international character set and kanji mode, which start at 65535, 65535 and PTR_PROP_UNKNOWN and
 * return to those on a reset or a null source. The copying paths (clone, updateProperties,
 * updateStationProperty, getPrinterSetting) carry these three values along with the inherited
 * ones. When given another Unicode setting, compareProperties builds its own change mask from the
 * shared values and the target station's values, adding every station bit while the escape mode is
 * still unknown and collapsing to PTR_PROP_ALL when every checked value differs.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop;

public class UnicodePrinterSetting extends CommonPrinterSetting {

	/** 文字コード体系 */
	protected int m_iCharacterTable;
	/** 国別文字セット(UnicodeOPOSでは、UPOS規格に合わせる) */
	protected int m_iInternationalChar;
	/** 漢字モード */
	protected int m_iKanjiMode;

	public UnicodePrinterSetting(int iEnableStation) {
		super(iEnableStation);

		m_iCharacterTable = 65535;
		m_iInternationalChar = 65535;
		m_iKanjiMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
	}

	/////////////////////////////////////////////////////////////////////////
	// UnicodePrinterSetting独自のgetter/setter ([CommonPrinterSetting])
	/////////////////////////////////////////////////////////////////////////
	@Override
	public void setCharacterTableForUnicode(int iCharacterTable) {
		// Stored without any range check, unlike the station setters.
		m_iCharacterTable = iCharacterTable;
	}

	@Override
	public int getCharacterTableForUnicode() {
		return m_iCharacterTable;
	}

	@Override
	public void setInternationalCharForUnicode(int iInternationalChar) {
		m_iInternationalChar = iInternationalChar;
	}

	@Override
	public int getInternationalCharForUnicode() {
		return m_iInternationalChar;
	}

	@Override
	public void setKanjiModeForUnicode(int iKanjiMode) {
		m_iKanjiMode = iKanjiMode;
	}

	@Override
	public int getKanjiModeForUnicode() {
		return m_iKanjiMode;
	}

	/////////////////////////////////////////////////////////////////////////
	// インタフェースBasePrinterSetting
	/////////////////////////////////////////////////////////////////////////
	/**
	 * <p>
	 * 現在のこのクラスのインスタンスのコピーを作成します。
	 * </p>
	 */
	@Override
	public Object clone(){
		// Rebuilds the enabled-station mask from which inherited station objects exist, e.g. only
		// receipt and journal present gives 0x02 | 0x01 = 0x03, so the copy is constructed with
		// the same stations before values and station settings are copied in.
		int iEnableStation = 0;

		if(m_objJournalProperty != null){
			iEnableStation = iEnableStation | PrinterPropertyConst.PTR_PROP_ENABLE_STATION_JOURNAL;
		}
		if(m_objReceiptProperty != null){
			iEnableStation = iEnableStation | PrinterPropertyConst.PTR_PROP_ENABLE_STATION_RECEIPT;
		}
		if(m_objSlipProperty != null){
			iEnableStation = iEnableStation | PrinterPropertyConst.PTR_PROP_ENABLE_STATION_SLIP;
		}
		if(m_objSlipReverseProperty != null){
			iEnableStation = iEnableStation | PrinterPropertyConst.PTR_PROP_ENABLE_STATION_SLIP_REVERSE;
		}
		if(m_objValidationProperty != null){
			iEnableStation = iEnableStation | PrinterPropertyConst.PTR_PROP_ENABLE_STATION_VALIDATION;
		}

		BasePrinterSetting objRet = new UnicodePrinterSetting(iEnableStation);
		objRet.updateProperties(this);
		((CommonPrinterSetting)objRet).copyStationSettings(this);
		objRet.setStation(this.getStation());

		objRet.setCharacterTableForUnicode(this.getCharacterTableForUnicode());
		objRet.setInternationalCharForUnicode(this.getInternationalCharForUnicode());
		objRet.setKanjiModeForUnicode(this.getKanjiModeForUnicode());

		return objRet;
	}

	/**
	 * このオブジェクトが現在持っているプロパティと
	 * 指定されたプロパティセットとの各属性値を比較します。
	 * PTR_PROP_ALL の値はサポートされず、
	 * 現在のプロパティが PTR_PROP_ALL のときにこのメソッドを呼び出すと失敗し、
	 * 値 PTR_PROP_ALL を返します。
	 */
	@Override
	public long compareProperties(BasePrinterSetting objProperties) {

		// Unicode用ではない場合、共通の処理に任せる。
		if(!(objProperties instanceof UnicodePrinterSetting)){
			// A null argument also fails the instanceof test, so null is handled by the inherited
			// comparison.
			return super.compareProperties(objProperties);
		}
		UnicodePrinterSetting objUnicodeSetting = (UnicodePrinterSetting)objProperties;

		if(objProperties == null){
			return PrinterPropertyConst.PTR_PROP_ALL;
		}
		if(this.getStation() == PrinterPropertyConst.PTR_PROP_ALL){
			return PrinterPropertyConst.PTR_PROP_ALL;
		}

		// Each check below sets its bit on a difference and otherwise clears bAllChangedFlg, so
		// the flag survives only if station, character table, international character, kanji mode
		// and typeface all differ, the escape mode is still unknown and the station comparison
		// yields the full mask.
		long lRet = 0;

		// 全プロパティを比較
		boolean bAllChangedFlg = true;

		// ステーションが異なった場合変化有り
		if(m_iStationIndex != objProperties.getStation()){
			lRet = lRet | PrinterPropertyConst.PTR_PROP_STATION;
		}else{
			bAllChangedFlg = false;
		}

		// 文字セットが異なった場合変化あり
		if(m_iCharacterTable != objUnicodeSetting.getCharacterTableForUnicode()){
			lRet = lRet | PrinterPropertyConst.PTR_PROP_CHARACTER_SET;
		}else{
			bAllChangedFlg = false;
		}

		// 国際文字セットが異なった場合変化あり
		if(m_iInternationalChar != objUnicodeSetting.getInternationalCharForUnicode()){
			lRet = lRet | PrinterPropertyConst.PTR_PROP_INTERNATIONAL_CHAR;
		}else{
			bAllChangedFlg = false;
		}

		// 漢字モードが異なった場合変化あり
		if(m_iKanjiMode != objUnicodeSetting.getKanjiModeForUnicode()){
			lRet = lRet | PrinterPropertyConst.PTR_PROP_KANJISELECT;
		}else{
			bAllChangedFlg = false;
		}

		// イニシャライズ中の場合、エスケープシーケンスのプロパティを全て比較対象とする。
		if(m_iIncludeEscSequence == PrinterPropertyConst.PTR_PROP_UNKNOWN){
			// The other object's escape mode is not compared; only this object's unknown state
			// decides the bit.
			lRet = lRet | PrinterPropertyConst.PTR_PROP_ESC_SEQUENCE;
		}else{
			bAllChangedFlg = false;
		}

		// 文字種が異なった場合変化あり
		if(m_iFontTypeface != objProperties.getFontTypeface()){
			lRet = lRet | PrinterPropertyConst.PTR_PROP_FONT_TYPE_FACE;
		}else{
			bAllChangedFlg = false;
		}

		// The temporary station object is filled through the validating setters, so invalid or
		// negative values from objProperties leave -1 (or 0 for alignment) in it before
		// comparison.
		BaseStationSetting objStationProp = new CommonStationSetting();
		objStationProp.setRotationMode(objProperties.getRotationMode());
		objStationProp.setFontIndex(objProperties.getFontIndex());
		objStationProp.setLineHeight(objProperties.getLineHeight());
		objStationProp.setLetterQuality(objProperties.getLetterQuality());
		objStationProp.setLineSpacing(objProperties.getLineSpacing());
		objStationProp.setAlignment(objProperties.getAlignment());
		objStationProp.setLeftMargin(objProperties.getLeftMargin());

		long lResult = 0;
		// Ten bits, 0x17F6 in total: the seven station layout bits plus character set,
		// international character and kanji select.
		long lStationPropertyAllChange = PrinterPropertyConst.PTR_PROP_CHARACTER_SET |
				PrinterPropertyConst.PTR_PROP_INTERNATIONAL_CHAR |
				PrinterPropertyConst.PTR_PROP_ROTATION_MODE |
				PrinterPropertyConst.PTR_PROP_FONT_INDEX |
				PrinterPropertyConst.PTR_PROP_LINE_HEIGHT |
				PrinterPropertyConst.PTR_PROP_LETTER_QUALITY |
				PrinterPropertyConst.PTR_PROP_LINE_SPACING |
				PrinterPropertyConst.PTR_PROP_ALIGNMENT |
				PrinterPropertyConst.PTR_PROP_LEFT_MARGIN |
				PrinterPropertyConst.PTR_PROP_KANJISELECT;

		//==========
		// 各ステーション単位での設定値の値を、objPropertiesの設定値に変更するのに必要な値を取得する。
		// (0:Receipt, 1:Slip, 2:Journal)
		//==========
		switch(objProperties.getStation()){
		// Station 1 compares against the current-slip object rather than m_objSlipProperty; any
		// other station index leaves lResult at 0.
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
		}

		// イニシャライズ時(Unknown時)の場合、更新する設定値として
		// ステーション固有設定の全プロパティを設定する。
		// 通常の場合は、Alignment,LeftMarginは、変化させない。
		if(m_iIncludeEscSequence == PrinterPropertyConst.PTR_PROP_UNKNOWN){
			// Replacing rather than or-ing means all ten bits are reported, even those the station
			// comparison found equal.
			lResult = lStationPropertyAllChange;
		}else{
			// Outside initialisation alignment and left margin are never reported, so lResult can
			// no longer equal the full mask and the check below then always clears the flag.
			lResult = lResult & ~(PrinterPropertyConst.PTR_PROP_ALIGNMENT);
			lResult = lResult & ~(PrinterPropertyConst.PTR_PROP_LEFT_MARGIN);
		}

		if(lResult != lStationPropertyAllChange){
			bAllChangedFlg = false;
		}
		lRet = lRet | lResult;

		// 引数として受け取ったステーションの各プロパティが現在設定しているプロパティと全て異なる値の場合
		// lRetは最終的にPTR_PROP_ALLとする。
		if(bAllChangedFlg){
			lRet = PrinterPropertyConst.PTR_PROP_ALL;
		}

		return lRet;
	}

	@Override
	public BasePrinterSetting getPrinterSetting(int iStationIndex){

		int iStation = iStationIndex;

		BaseStationSetting objStationSetting = null;
		// ステーション (0:Receipt, 1:Slip, 2:Journal)
		switch(iStationIndex){
		case 0:
			if(m_objReceiptProperty != null){
				objStationSetting = (BaseStationSetting)m_objReceiptProperty.clone();
			}
			break;
		case 1:
			// Slip selections 1, 3 and 4 choose the slip, validation and slip reverse objects; 3
			// and 4 also change the index the clone is stored under.
			switch(m_iSlipSelection){
			case 1:
				if(m_objSlipProperty != null){
					objStationSetting = (BaseStationSetting)m_objSlipProperty.clone();
				}
				break;
			case 3:
				if(m_objValidationProperty != null){
					objStationSetting = (BaseStationSetting)m_objValidationProperty.clone();
					iStation = 3;
				}
				break;
			case 4:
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
		}

		// Reached with null for an index outside 0 to 2, an unhandled slip selection, or a station
		// with no settings object.
		if(objStationSetting == null){
			return null;
		}

		// The result starts with no stations enabled and receives only the cloned station, under
		// index 1, 3 or 4 for the slip case.
		BasePrinterSetting objRet = new UnicodePrinterSetting(0);
		objRet.setStationSettingObject(iStation, objStationSetting);
		// For the slip station the chosen index (1, 3 or 4) is recorded as slip selection, while
		// setStation still receives the requested index 1.
		if(iStationIndex == 1){
			objRet.setSlipSelection(iStation);
		}
		objRet.setStation(iStationIndex);
		objRet.setBuffer(this.getBuffer());
		objRet.setBecomeWaitRemoval(this.getBecomeWaitRemoval());
		objRet.setFontTypeface(this.getFontTypeface());
		objRet.setFontTypefaceName(this.getFontTypefaceName());
		objRet.setIncludeEscSequence(this.getIncludeEscSequence());
		objRet.setCharacterSet(this.getCharacterSet());
		objRet.setInternationalCharacter(this.getInternationalCharacter());

		objRet.setCharacterTableForUnicode(this.getCharacterTableForUnicode());
		objRet.setInternationalCharForUnicode(this.getInternationalCharForUnicode());
		objRet.setKanjiModeForUnicode(this.getKanjiModeForUnicode());

		return objRet;
	}

	@Override
	public void updateStationProperty(BasePrinterSetting objProperties, int iStationIndex) {
		// 基本処理
		super.updateStationProperty(objProperties, iStationIndex);
		// Unicode用処理
		if(objProperties == null){
			// Null restores the constructor's Unicode defaults, after the inherited values were
			// updated above.
			m_iCharacterTable = 65535;
			m_iInternationalChar = 65535;
			m_iKanjiMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}else{
			m_iCharacterTable = objProperties.getCharacterTableForUnicode();
			m_iInternationalChar = objProperties.getInternationalCharForUnicode();
			m_iKanjiMode = objProperties.getKanjiModeForUnicode();
		}
	}

	@Override
	public void updateProperties(BasePrinterSetting objProperties) {
		// Unicode用処理
		if(objProperties == null){
			// Here the Unicode values are set before the inherited update, the reverse of
			// updateStationProperty's order.
			m_iCharacterTable = 65535;
			m_iInternationalChar = 65535;
			m_iKanjiMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}else{
			m_iCharacterTable = objProperties.getCharacterTableForUnicode();
			m_iInternationalChar = objProperties.getInternationalCharForUnicode();
			m_iKanjiMode = objProperties.getKanjiModeForUnicode();
		}
		// 基本処理
		super.updateProperties(objProperties);
	}


	@Override
	public void resetCharacterSettingForUnicode(){
		// Restores the same three defaults the constructor sets; inherited character set values
		// are left alone.
		m_iCharacterTable = 65535;
		m_iInternationalChar = 65535;
		m_iKanjiMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
	}

}
