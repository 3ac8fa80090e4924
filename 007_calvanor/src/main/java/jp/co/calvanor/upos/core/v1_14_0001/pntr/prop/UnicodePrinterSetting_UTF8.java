/*
 * Holds the per-station receipt settings for UTF-8 mode on top of UnicodePrinterSetting. Every
 * copy it makes also carries the Unicode character table, the international character and the
 * kanji mode. clone rebuilds the station mask from the station properties that are present and
 * copies everything across. getPrinterSetting cuts one station out into a new object built with
 * mask 0. compareProperties marks a Unicode comparison with bit 2. Both copying methods build
 * UnicodePrinterSetting_UTF8, so the class is kept on every copy.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.prop;

/***********************************************************************
 * <P> UTF-8 モード時のステーションごとのレシート設定情報を保持します。
 * <P>
 ***********************************************************************/
public class UnicodePrinterSetting_UTF8 extends UnicodePrinterSetting
{
	/*************************************************************************
	 * コンストラクタ
	 * <P>
	 * @param	enableStation	:有効ステーション（ビット指定）
	 *************************************************************************/
	public UnicodePrinterSetting_UTF8(int enableStation) {
		// The mask turns on one station property per set bit: journal 0x01, receipt 0x02, slip
		// 0x04, validation 0x08, slip reverse 0x10.
		super(enableStation);
	}
	
	/**
	 * The copy is always a new UnicodePrinterSetting_UTF8, whatever the runtime class of this
	 * object.
	 */
	@Override
	public Object clone() {
		// Rebuilds the station mask from the properties that exist, so the copy gets the same
		// stations. For example, journal and receipt only gives 0x03.
		int iEnableStation = 0;
		// A station property that is null counts as a disabled station, so its bit stays clear.
		if (m_objJournalProperty != null) {
			iEnableStation = iEnableStation | 0x01;
		}
		if (m_objReceiptProperty != null) {
			iEnableStation = iEnableStation | 0x02;
		}
		if (m_objSlipProperty != null) {
			iEnableStation = iEnableStation | 0x04;
		}
		if (m_objSlipReverseProperty != null) {
			iEnableStation = iEnableStation | 0x10;
		}
		if (m_objValidationProperty != null) {
			iEnableStation = iEnableStation | 0x08;
		}
		
		BasePrinterSetting objRet = new UnicodePrinterSetting_UTF8(iEnableStation);
		// The Unicode character table, international character and kanji mode are copied one by
		// one after the base properties.
		objRet.updateProperties(this);
		((CommonPrinterSetting)objRet).copyStationSettings(this);
		// This copies the current station index, not the mask built above.
		objRet.setStation(getStation());
		objRet.setCharacterTableForUnicode(getCharacterTableForUnicode());
		objRet.setInternationalCharForUnicode(getInternationalCharForUnicode());
		objRet.setKanjiModeForUnicode(getKanjiModeForUnicode());
		
		return objRet;
	}
	
	/*************************************************************************
	 * プロパティー変更情報を比較し、変更があるかどうかを返します。
	 * <P>
	 * @param	objProperties	:比較対象のプロパティー変更情報
	 * @return	long			:
	 * <br>	-1					:プロパティー変更なし
	 * <br>	-1 以外				:bit指定のプロパティー変更あり
	 *************************************************************************/
	@Override
	public long compareProperties(BasePrinterSetting objProperties) {
		// An argument that is not a UnicodePrinterSetting gets the base result unchanged, without
		// bit 2.
		if ( !(objProperties instanceof UnicodePrinterSetting) ) {
			return super.compareProperties(objProperties);
		}
		
		long lRet = super.compareProperties(objProperties);
		
		// When both objects are UnicodePrinterSetting, any change the base reports also sets bit
		// 2. A result of -1, meaning no change, is returned as is.
		if (lRet != -1) {
			lRet = lRet | 2L;
		}
		
		return lRet;
    }
	
	/*************************************************************************
	 * プロパティー変更情報を生成します。<br>
	 * （各ステーションで指定対象外となるプロパティーは未設定になります。また、変更情報の有無はチェックされません。）
	 * <P>
	 * @param	iStationIndex	:出力ステーション
	 * @return	BasePrinterSetting:プロパティー変更情報
	 * <br> null :対象ステーションのプロパティー変更情報がない。
	 *************************************************************************/
	@Override
	public BasePrinterSetting getPrinterSetting(int iStationIndex) {
		// iStation is the key the setting is stored under. It starts as the caller's index and
		// changes only for validation (3) or slip reverse (4).
		int iStation = iStationIndex;
		BaseStationSetting objStationSetting = null;
		
		// Index 2 is journal, 0 is receipt and 1 is slip. For 1, the slip selection picks slip
		// (1), validation (3) or slip reverse (4). Any other index or selection, or a missing
		// property, returns null.
		switch (iStationIndex) {
			case 2:
				if (m_objJournalProperty != null) {
					// The result holds what clone() returns, not the field itself.
					objStationSetting = (BaseStationSetting)(m_objJournalProperty.clone());
				}
				break;
			case 0:
				if (m_objReceiptProperty != null) {
					objStationSetting = (BaseStationSetting)(m_objReceiptProperty.clone());
				}
				break;
			case 1:
				switch (m_iSlipSelection) {
					case 1:
						if (m_objSlipProperty != null) {
							objStationSetting = (BaseStationSetting)(m_objSlipProperty.clone());
						}
						break;
					case 3:
						if (m_objValidationProperty != null) {
							objStationSetting = (BaseStationSetting)(m_objValidationProperty.clone());
							// The setting is stored under the sub-station, but setStation below
							// still records the caller's index 1.
							iStation = 3;
						}
						break;
					case 4:
						if (m_objSlipReverseProperty != null) {
							objStationSetting = (BaseStationSetting)(m_objSlipReverseProperty.clone());
							iStation = 4;
						}
						break;
				}
				break;
		}
		if (objStationSetting == null) {
			return null;
		}
		
		// Mask 0 creates no station properties, so the copy holds only the one station set next.
		BasePrinterSetting objRet = new UnicodePrinterSetting_UTF8(0);
		// With slip selection 3, the property is stored under key 3 while the station recorded
		// below is 1. A receipt request gives key 0 and station 0.
		objRet.setStationSettingObject(iStation,objStationSetting);
		
		// Only the slip index carries a slip selection. It mirrors the key, so it is 1, 3 or 4.
		if( iStationIndex == 1 ){
			objRet.setSlipSelection(iStation);
		}
		objRet.setStation(iStationIndex);
		// The shared print options are copied from this object whatever the station: buffer, wait
		// for removal, font, escape sequences, character set and international character.
		objRet.setBuffer(this.getBuffer());
		objRet.setBecomeWaitRemoval(this.getBecomeWaitRemoval());
		objRet.setFontTypeface(this.getFontTypeface());
		objRet.setFontTypefaceName(this.getFontTypefaceName());
		objRet.setIncludeEscSequence(this.getIncludeEscSequence());
		objRet.setCharacterSet(this.getCharacterSet());
		objRet.setInternationalCharacter(this.getInternationalCharacter());
		
		// The Unicode fields are copied last, as in clone, so the cut-out station keeps the same
		// UTF-8 table, international character and kanji mode.
		objRet.setCharacterTableForUnicode(this.getCharacterTableForUnicode());
		objRet.setInternationalCharForUnicode(this.getInternationalCharForUnicode());
		objRet.setKanjiModeForUnicode(this.getKanjiModeForUnicode());
		
		return objRet;
	}
}
