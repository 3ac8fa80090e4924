/*
 * Holds printer-wide print settings together with up to five per-station setting objects: journal,
 * receipt, forward slip, validation and reverse slip. It routes each layout or character-size call
 * to the object chosen by m_iStationIndex. For the slip station that object is
 * m_objCurrentSlipProperty, which follows m_iSlipSelection. A layout setter writes to the selected
 * station and then copies the value to every existing station object, unless the matching bit in
 * m_lIndependentProperties is set. getPrinterSetting and clone build fresh instances through the
 * constructor, then fill them through the setters or updateProperties and updateStationProperty.
 * compareProperties reports, as a bit mask, which settings differ from another instance.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop;

/**
 * Slot indices used by setStationSettingObject, getStationSettingObject and resetStationProperty
 * are 0 receipt, 1 forward slip, 2 journal, 3 validation and 4 reverse slip. m_iStationIndex only
 * takes 0, 1, 2 or -1, with 1 meaning whichever slip object m_iSlipSelection names (1 forward, 3
 * validation, 4 reverse, -1 none). Bits in m_lIndependentProperties are 0x10 rotation, 0x20 font
 * index, 0x40 line height, 0x80 letter quality, 0x100 line spacing, 0x200 alignment and 0x400 left
 * margin.
 */
public class CommonPrinterSetting implements BasePrinterSetting {
	/**
	 * バッファリングの設定。
	 */
	protected boolean m_bBuffer = false;

	/**
	 * ジャーナル紙回収待ち状態の場合。
	 */
	protected boolean m_bBecomeWaitRemoval = false;

	/**
	 * API設定の文字コード。
	 */
	protected int m_iCharacterSet = -1;

	/**
	 * API設定の国際文字。
	 */
	protected int m_iInternationalCharacter = -1;

	/**
	 * デフォルトのESC/POSコマンド指定。
	 */
	protected int m_iIncludeEscSequence = -1;

	/**
	 * フォントの種類。
	 */
	protected int m_iFontTypeface = -1;

	/**
	 * フォント名称。
	 */
	protected String m_strFontTypefaceName = "";

	/**
	 * 各ステーションに依存しないプロパティの情報を保持。
	 */
	protected long m_lIndependentProperties = 0;

	/**
	 * ステーション。
	 */
	protected int m_iStationIndex = -1;

	/**
	 * 排紙選択情報。
	 */
	protected int m_iSlipSelection = -1;

	/**
	 * エラー状態管理のための変数。
	 */
	protected int m_iErrorState = 0;

	/**
	 * レシート情報。
	 */
	protected BaseStationSetting m_objReceiptProperty = null;

	/**
	 * ジャーナル情報。
	 */
	protected BaseStationSetting m_objJournalProperty = null;

	/**
	 * カレントスリップ情報。
	 */
	protected BaseStationSetting m_objCurrentSlipProperty = null;

	/**
	 * スリップ情報。
	 */
	protected BaseStationSetting m_objSlipProperty = null;

	/**
	 * リバーススリップ情報。
	 */
	protected BaseStationSetting m_objSlipReverseProperty = null;

	/**
	 * バリデーション情報。
	 */
	protected BaseStationSetting m_objValidationProperty = null;

	/**
	 * 文字の縦倍角倍率 [1] - 縦倍角倍率.
	 */
	protected final int CHAR_HEIGHT = 1;

	/**
	 * 文字の横倍角倍率 [2] - 横倍角倍率.
	 */
	protected final int CHAR_WIDTH = 2;

	/**
	 * 文字の上昇値 [3] - 上昇値.
	 */
	protected final int CHAR_ABOVE_BASELINE = 3;

	/**
	 * 2バイトコードに対する文字の縦倍角倍率 [4] - 縦倍角倍率.
	 */
	protected final int TWO_BYTE_CHAR_HEIGHT = 4;

	/**
	 * 2バイトコードに対する文字の横倍角倍率 [5] - 横倍角倍率.
	 */
	protected final int TWO_BYTE_CHAR_WIDTH = 5;

	/**
	 * 2バイトコードに文字の上昇値 [6] - 上昇値.
	 */
	protected final int TWO_BYTE_CHAR_ABOVE_BASELINE = 6;

    /**
     * イメージ転送により転送されたイメージの総サイズ.
     */
    protected int m_iTransmitImageSize = 0;

	/**
	 * コンストラクタ.
	 *
	 * @param iEnableStation 使用可能なステーション
	 */
	public CommonPrinterSetting(int iEnableStation) {

		// Each bit of iEnableStation creates one station object: 1 journal, 2 receipt, 4 forward
		// slip, 8 validation, 0x10 reverse slip. For example 0x16 creates receipt, forward slip
		// and reverse slip. The null checks always pass here because the field initializers have
		// just set every slot to null.
		if ((iEnableStation & 1) == 1) {
			if (m_objJournalProperty == null) {
				m_objJournalProperty = new CommonStationSetting();
			}
		}

		if ((iEnableStation & 2) == 2) {
			if (m_objReceiptProperty == null) {
				m_objReceiptProperty = new CommonStationSetting();
			}
		}

		if ((iEnableStation & 4) == 4) {
			if(m_objSlipProperty == null) {
				m_objSlipProperty = new CommonStationSetting();
			}
		}

		if ((iEnableStation & 8) == 8) {
			if (m_objValidationProperty == null) {
				m_objValidationProperty = new CommonStationSetting();
			}
		}

		if ((iEnableStation & 0x10) == 16) {
			if (m_objSlipReverseProperty == null) {
				m_objSlipReverseProperty = new CommonStationSetting();
			}
		}

		// Chooses the default slip object in the order forward slip (selection 1), reverse slip
		// (4), validation (3). With 0x18 the reverse slip wins and the selection becomes 4. With
		// iEnableStation 0, as getPrinterSetting passes, the selection stays -1 and no current
		// slip exists. The station index itself stays -1 until setStation or updateStationProperty
		// assigns it.
		if(m_objCurrentSlipProperty == null){
			if(m_objSlipProperty != null){
				m_objCurrentSlipProperty = m_objSlipProperty;
				m_iSlipSelection = 1;
			}
			else if(m_objSlipReverseProperty != null){
				m_objCurrentSlipProperty = m_objSlipReverseProperty;
				m_iSlipSelection = 4;
			}
			else if(m_objValidationProperty != null){
				m_objCurrentSlipProperty = m_objValidationProperty;
				m_iSlipSelection = 3;
			}
			else{
				m_iSlipSelection = -1;
			}
		}

		return;
	}

	/**
	 * バッファリングの設定を行う。
	 *
	 * @param  bBuffer     バッファリング設定の値
	 */
	@Override
	public void setBuffer(boolean bBuffer) {
		m_bBuffer = bBuffer;
		return;
	}

	/**
	 * バッファリングの設定を取得。
	 *
	 * @return バッファリングの設定
	 */
	@Override
	public boolean getBuffer() {
		return m_bBuffer;
	}

	/**
	 * ジャーナル紙回収待ち状態かを設定する。
	 * @param bBecomeWaitRemoval    ジャーナル紙回収待ち状態 (true:回収待ち状態, false:回収待ち状態ではない)
	 */
	@Override
	public void setBecomeWaitRemoval(boolean bBecomeWaitRemoval) {
		m_bBecomeWaitRemoval = bBecomeWaitRemoval;
		return;
	}

	/**
	 * ジャーナル紙回収待ち状態を取得する。
	 * @return ジャーナル紙回収待ち状態 (true:回収待ち状態, false:回収待ち状態ではない)
	 */
	@Override
	public boolean getBecomeWaitRemoval() {
		return m_bBecomeWaitRemoval;
	}

	/**
	 * ステーションを設定する。
	 * -1が引数で設定された場合はプロパティを初期化する。
	 *
	 * @param  iStationIndex     ステーション
	 */
	@Override
	public void setStation(int iStationIndex) {

		// A station is taken only if its object exists, so asking for a missing station leaves the
		// previous index unchanged without any error. For station 1 the check is on the current
		// slip pointer rather than on the forward slip slot, so a printer with only validation can
		// still select the slip station.
		switch (iStationIndex) {
			// レシート
			case 0:
				if (m_objReceiptProperty != null) {
					m_iStationIndex = iStationIndex;
				}
				break;

			// スリップ
			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_iStationIndex = iStationIndex;
				}
				break;

			// ジャーナル
			case 2:
				if (m_objJournalProperty != null) {
					m_iStationIndex = iStationIndex;
				}
				break;

			// -1 resets through updateProperties(null), which clears the independent flags, sets
			// the station index to -1 and resets every present station object. If no station
			// object exists, updateStationProperty returns at once and the station index stays as
			// it was.
			case -1:
				this.updateProperties(null);
				break;

			default:
				// Any value other than -1, 0, 1 or 2 is ignored.
				return;

		}

		return;
	}

	/**
	 * ステーションを取得する。
	 *
	 * @return ステーション
	 */
	@Override
	public int getStation() {
		return m_iStationIndex;
	}

	/**
	 * 指定されたステーションの情報をもったCommonPrinterSettingを返す。
	 *
	 * @return ステーション単位の情報
	 */
	@Override
	public BasePrinterSetting getPrinterSetting(int iStationIndex) {

		// Builds a single-station copy: the chosen station object is cloned into a new instance
		// that has no other stations, together with the printer-wide values. iStation is the slot
		// the clone is stored under; it differs from iStationIndex only for slip output through
		// validation (3) or reverse slip (4).
		BaseStationSetting objStationSetting = null;
		int iStation = iStationIndex;

		switch (iStationIndex) {
			// 通常印字
			case 0:
				if(m_objReceiptProperty != null) {
					objStationSetting = (BaseStationSetting)m_objReceiptProperty.clone();
				}
				break;

			// スリップ印字
			case 1:
				// Which slip object is copied depends on the current selection. A selection of -1,
				// or a selected slot that is empty, leaves objStationSetting null, and the method
				// then returns null.
				switch(m_iSlipSelection){
					// 順排紙
					case 1:
						if(m_objSlipProperty != null){
							objStationSetting = (BaseStationSetting)m_objSlipProperty.clone();
						}
						break;
					// バリデーション排紙
					case 3:
						if(m_objValidationProperty != null){
							objStationSetting = (BaseStationSetting)m_objValidationProperty.clone();
							iStation = 3;
						}
						break;
					// 逆排紙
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

			// ジャーナル印字
			case 2:
				if(m_objJournalProperty != null) {
					objStationSetting = (BaseStationSetting)m_objJournalProperty.clone();
				}
				break;

			default:
				objStationSetting = null;
				break;

		}

		// ステーション情報がnullの場合
		if (objStationSetting == null) {
			return null;
		}

		// ベースとなるCommonPrinterSettingの生成。
		BasePrinterSetting objRet = new CommonPrinterSetting(0); // ステーションは0(無効)で生成

		// The new instance starts with no station objects, so this installs the cloned one into
		// slot iStation. A non-null install does not run correctSelection, so the new instance's
		// slip selection is still -1 at this point.
		objRet.setStationSettingObject(iStation, objStationSetting);

		// Selecting the slip must come before setStation(1), because setStation accepts 1 only
		// when a current slip object exists. For example, a validation copy stored in slot 3 needs
		// setSlipSelection(3) to point the current slip at it first.
		if (iStationIndex == 1) {
			objRet.setSlipSelection(iStation);
		}

		// Uses the original index 0, 1 or 2 rather than iStation, because setStation ignores 3 and
		// 4.
		objRet.setStation(iStationIndex);

		// Only these seven printer-wide values are copied; the independent flags, the error state
		// and the transmitted image size of the new instance keep their constructor values. The
		// receiving setters apply their own range checks, so a source value of -1 for the
		// international character, ESC sequence or typeface leaves the new instance's default,
		// which is also -1.
		objRet.setBuffer(this.getBuffer());
		objRet.setBecomeWaitRemoval(this.getBecomeWaitRemoval());
		objRet.setFontTypeface(this.getFontTypeface());
		objRet.setFontTypefaceName(this.getFontTypefaceName());
		objRet.setIncludeEscSequence(this.getIncludeEscSequence());
		objRet.setCharacterSet(this.getCharacterSet());
		objRet.setInternationalCharacter(this.getInternationalCharacter());

		return objRet;
	}

	/**
	 * 文字セットを設定する。
	 *
	 * @param  iCharacterSet     文字セット
	 */
	@Override
	public void setCharacterSet(int iCharacterSet) {
		m_iCharacterSet = iCharacterSet;
		return;
	}

	/**
	 * 文字セットを取得する。
	 *
	 * @return 文字セット
	 */
	@Override
	public int getCharacterSet() {
		return m_iCharacterSet;
	}

	/**
	 * 国際文字を設定する。
	 *
	 * @param  iInternationalCharacter     国際文字セット
	 */
	@Override
	public void setInternationalCharacter(int iInternationalCharacter) {
		// Only 0 through 17 are stored; any other value, such as 18 or -1, leaves the previous
		// value. Returning to -1 is therefore possible only through the reset path of
		// updateStationProperty.
		switch (iInternationalCharacter) {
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
			default:
				return;
		}
		return;
	}

	/**
	 * 国際文字を取得する。
	 *
	 * @return 国際文字セット
	 */
	@Override
	public int getInternationalCharacter() {
		return m_iInternationalCharacter;
	}

	/**
	 * ESC/POSコマンド指定を設定する。
	 *
	 * @param  iIncludeEscSequence ESC/POSコマンド指定
	 */
	@Override
	public void setIncludeEscSequence(int iIncludeEscSequence) {
		// Only 0 and 1 are stored. The initial -1 means "not set", which compareProperties reports
		// as bit 0x800 and treats as every layout property changed.
		switch (iIncludeEscSequence) {
			case 0:
				m_iIncludeEscSequence = iIncludeEscSequence;
				break;
			case 1:
				m_iIncludeEscSequence = iIncludeEscSequence;
				break;
			default:
				break;
		}
		return;
	}

	/**
	 * ESC/POSコマンド指定を取得する。
	 *
	 * @return ESC/POSコマンド指定
	 */
	@Override
	public int getIncludeEscSequence() {
		return m_iIncludeEscSequence;
	}

	/**
	 * タイペーフェイスを設定する。
	 * 負の値は無視する。
	 *
	 * @param  iFontTypeface     タイペーフェイス
	 */
	@Override
	public void setFontTypeface(int iFontTypeface) {

		// Because negatives are ignored, the -1 set by the reset path of updateStationProperty
		// cannot be restored through this setter.
		if (iFontTypeface < 0) {
			return;
		}

		m_iFontTypeface = iFontTypeface;
		return;
	}

	/**
	 * タイペーフェイスを取得する。
	 *
	 * @return タイペーフェイス
	 */
	@Override
	public int getFontTypeface() {
		return m_iFontTypeface;
	}

	/**
	 * フォントネームを設定する。
	 *
	 * @param  strFontTypefaceName フォントネーム
	 */
	@Override
	public void setFontTypefaceName(String strFontTypefaceName) {
		// A null name becomes the empty string, so this setter never stores null.
		if (strFontTypefaceName == null) {
			strFontTypefaceName = "";
		}
		m_strFontTypefaceName = strFontTypefaceName;
		return;
	}

	/**
	 * フォントネームを取得する。
	 *
	 * @return フォントネーム
	 */
	@Override
	public String getFontTypefaceName() {
		return m_strFontTypefaceName;
	}

	/**
	 * 排紙選択情報を設定する。
	 *
	 * @param  iSlipSelection    排紙選択情報
	 */
	@Override
	public void setSlipSelection(int iSlipSelection) {
		// Accepts -1, 1, 3 and 4. Values 1, 3 and 4 are stored only if the matching slot is
		// filled, and they move the current slip pointer to that object. -1 changes only the
		// selection number and leaves m_objCurrentSlipProperty as it is. Other values do nothing.
		switch (iSlipSelection) {
			case -1:
				m_iSlipSelection = iSlipSelection;
				break;
			case 1:
				if(m_objSlipProperty != null){
					m_objCurrentSlipProperty = m_objSlipProperty;
					m_iSlipSelection = iSlipSelection;
				}
				break;
			case 3:
				if(m_objValidationProperty != null){
					m_objCurrentSlipProperty = m_objValidationProperty;
					m_iSlipSelection = iSlipSelection;
				}
				break;
			case 4:
				if(m_objSlipReverseProperty != null){
					m_objCurrentSlipProperty = m_objSlipReverseProperty;
					m_iSlipSelection = iSlipSelection;
				}
				break;
			default:
				break;
		}
		return;
	}

	/**
	 * 排紙選択情報を取得する。
	 *
	 * @return 排紙選択情報
	 */
	@Override
	public int getSlipSelection() {
		return m_iSlipSelection;
	}

	/**
	 * 各ステーションに依存しないプロパティの変更情報を設定する。
	 *
	 * @param lProperties プロパティーの変更 (ROTATION_MODE,FONT_INDEX,LINE_HEIGHT,
	 *        LETTER_QUALITY,LINE_SPACING,ALIGN_HORIZONTAL,LEFT_MARGING)
	 */
	@Override
	public void setIndependentProperties(long lProperties) {
		// 2032 is 0x7F0, the seven layout bits from 0x10 to 0x400. Any other bit is dropped; for
		// example 0x811 is stored as 0x10.
		long lAllProperties = 2032L;
		lProperties = lProperties & lAllProperties;
		m_lIndependentProperties = lProperties;
		return;
	}

	/**
	 * 各ステーションに依存しないプロパティのリストを取得する。
	 *
	 * @return プロパティーの変更 (ROTATION_MODE,FONT_INDEX,LINE_HEIGHT,LETTER_QUALITY,
	 *         LINE_SPACING,ALIGN_HORIZONTAL,LEFT_MARGING)
	 */
	@Override
	public long getIndependentProperties() {
		return m_lIndependentProperties;
	}

	/**
	 * 現在のエラー状態を取得する。
	 *
	 * @return エラー状態
	 */
	@Override
	public int getErrorState() {
		return m_iErrorState;
	}

	/**
	 * 現在のエラー状態を設定する。
	 *
	 * @param iErrorState エラー状態
	 */
	@Override
	public void setErrorState(int iErrorState) {
		// A nonzero value is ORed into the accumulated state, and only 0 clears it. For example,
		// setting 2 then 4 gives 6, and setting 0 afterwards gives 0.
		if (iErrorState != 0) {
			m_iErrorState |= iErrorState;
		}
		else {
			m_iErrorState = iErrorState;
		}
		return;
	}

	/**
	 * ステーション毎のオブジェクトを設定する。
	 *
	 * @param iStationIndex ステーションインデックス
	 * @param  objStationSetting     ステーションごとのオブジェクト
	 */
	@Override
	public void setStationSettingObject(int iStationIndex,
								BaseStationSetting objStationSetting) {
		// Replaces the object in the given slot. Setting the field to null before assigning it has
		// the same result as assigning directly. An index outside 0 to 4 returns without any
		// change and without running correctSelection.
		switch (iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty = null;
				}
				m_objReceiptProperty = objStationSetting;
				break;

			case 1:
				if (m_objSlipProperty != null) {
					m_objSlipProperty = null;
				}
				m_objSlipProperty = objStationSetting;
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty = null;
				}
				m_objJournalProperty = objStationSetting;
				break;

			case 3:
				if (m_objValidationProperty != null) {
					m_objValidationProperty = null;
				}
				m_objValidationProperty = objStationSetting;
				break;

			case 4:
				if (m_objSlipReverseProperty != null) {
					m_objSlipReverseProperty = null;
				}
				m_objSlipReverseProperty = objStationSetting;
				break;

			default:
				return;

		}

		// correctSelection runs only when a slot is emptied. It moves the slip selection and the
		// station index away from a slot that no longer holds an object.
		if(objStationSetting == null){
			this.correctSelection();
		}
		return;
	}

	/**
	 * 存在しないステーションが選択されている場合に、排紙選択とステーションを補正する。
	 */
	protected void correctSelection(){
		// Runs in two stages: the slip selection is repaired first, so the station check below can
		// rely on the repaired current slip pointer. For example, with station 1, selection 3 and
		// only a journal left after validation is removed, the selection becomes -1, the pointer
		// becomes null, and the station then falls through to 2.
		boolean bChangeSlip = false;
		switch(this.m_iSlipSelection){
		// 順排紙
		case 1:
			if(this.m_objSlipProperty == null){
				bChangeSlip = true;
			}
			break;
		// バリデーション排紙
		case 3:
			if(this.m_objValidationProperty == null){
				bChangeSlip = true;
			}
			break;
		// 逆排紙
		case 4:
			if(this.m_objSlipReverseProperty == null){
				bChangeSlip = true;
			}
			break;
		default:
			break;
		}

		// Uses the same preference order as the constructor: forward slip, then reverse slip, then
		// validation, else no slip at all.
		if(bChangeSlip){
			if(this.m_objSlipProperty != null){
				this.m_iSlipSelection = 1;
				this.m_objCurrentSlipProperty = this.m_objSlipProperty;
			}
			else if(this.m_objSlipReverseProperty != null){
				this.m_iSlipSelection = 4;
				this.m_objCurrentSlipProperty = this.m_objSlipReverseProperty;
			}
			else if(this.m_objValidationProperty != null){
				this.m_iSlipSelection = 3;
				this.m_objCurrentSlipProperty = this.m_objValidationProperty;
			}
			else{
				this.m_iSlipSelection = -1;
				this.m_objCurrentSlipProperty = null;
			}
		}

		boolean bChangeStation = false;
		switch (this.m_iStationIndex) {
			// ジャーナル
		case 2:
			if (this.m_objJournalProperty == null) {
				bChangeStation = true;
			}
			break;
			// レシート
		case 0:
			if (this.m_objReceiptProperty == null) {
				bChangeStation = true;
			}
			break;
			// スリップ
		case 1:
			if (this.m_objCurrentSlipProperty == null) {
				bChangeStation = true;
			}
			break;
		default:
			break;
		}

		// Prefers receipt, then slip, then journal. If no station object remains, the index
		// becomes -1.
		if(bChangeStation){
			if(this.m_objReceiptProperty != null){
				this.m_iStationIndex = 0;
			}
			else if(this.m_objCurrentSlipProperty != null){
				this.m_iStationIndex = 1;
			}
			else if(this.m_objJournalProperty != null){
				this.m_iStationIndex = 2;
			}
			else{
				this.m_iStationIndex = -1;
			}
		}
	}

	/**
	 * ステーション毎のオブジェクトを取得する。
	 *
	 * @param iStationIndex ステーションインデックス
	 */
	@Override
	public BaseStationSetting getStationSettingObject(int iStationIndex) {
		// Returns the raw slot. Index 1 is always the forward slip, whatever the slip selection
		// is, unlike the property getters, which read the current slip for station 1.
		switch (iStationIndex) {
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
	 * 回転モードを設定する。
	 *
	 * @param  iRotationMode     回転モード(ROTATION_MODE_NORMAL,
	 *         				ROTATION_MODE_RIGHT_90,
	 *         				ROTATION_MODE_LEFT_90,
	 *         				ROTATION_MODE_ROTATE_180)
	 */
	@Override
	public void setRotationMode(int iRotationMode) {
		// For the slip station the value is written to all three slip objects, not only to the
		// current one. A station index of -1 matches no case, so only the fan-out below can apply.
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setRotationMode(iRotationMode);
				}
				break;
			case 1:
				if (m_objSlipProperty != null) {
					m_objSlipProperty.setRotationMode(iRotationMode);
				}
				if(m_objSlipReverseProperty != null){
					m_objSlipReverseProperty.setRotationMode(iRotationMode);
				}
				if (m_objValidationProperty != null) {
					m_objValidationProperty.setRotationMode(iRotationMode);
				}
				break;
			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setRotationMode(iRotationMode);
				}
				break;
		}

		// prop update
		if ((m_lIndependentProperties & 0x10L) == 0) {
			updateIndependentProperties(16L, iRotationMode);
		}

		return;
	}

	/**
	 * 回転モードを取得する。
	 *
	 * @return iRotationMode     回転モード(<BR>
	 *         				ROTATION_MODE_NORMAL,   正常<BR>
	 *         				ROTATION_MODE_RIGHT_90, 右に９０°<BR>
	 *         				ROTATION_MODE_LEFT_90,  左に９０°<BR>
	 *         				ROTATION_MODE_ROTATE_180 １８０°<BR>
	 */
	@Override
	public int getRotationMode() {
		// Returns 1 when no station is selected or the selected object is missing. The other
		// getters fall back to 0, or to -1 for line height and letter quality.
		int iRet = 1;

		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getRotationMode();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getRotationMode();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getRotationMode();
				}
				break;

		}

		return iRet;
	}

	/**
	 * フォントのインデックスを設定する。
	 *
	 * @param  iFontIndex     フォントインデックス
	 */
	@Override
	public void setFontIndex(int iFontIndex) {
		// Same pattern as the other layout setters: write to the selected station, with station 1
		// going to the current slip only. The value is then copied to all stations while the
		// property's bit is clear, here 0x20.
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setFontIndex(iFontIndex);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setFontIndex(iFontIndex);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setFontIndex(iFontIndex);
				}
				break;

		}

		// prop update
		if ((m_lIndependentProperties & 0x20L) == 0) {
			updateIndependentProperties(32L, iFontIndex);
		}

		return;

	}

	/**
	 * プリンタに設定されているフォントのインデックスを取得する。
	 *
	 * @return フォントインデックス
	 */
	@Override
	public int getFontIndex() {

		// Each getter reads only the selected station's object, and for station 1 the current
		// slip. Values stored in the other stations are not visible through it.
		int iRet = 0;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getFontIndex();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getFontIndex();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getFontIndex();
				}
				break;

		}

		return iRet;

	}

	/**
	 * ラインの高さを設定する。
	 *
	 * @param  iLineHeight     ラインの高さ
	 */
	@Override
	public void setLineHeight(int iLineHeight) {
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setLineHeight(iLineHeight);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setLineHeight(iLineHeight);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setLineHeight(iLineHeight);
				}
				break;

		}

		// prop update
		if ((m_lIndependentProperties & 0x40L) == 0) {
			updateIndependentProperties(64L, iLineHeight);
		}

		return;

	}

	/**
	 * プリンタに設定されているラインの高さを取得する。
	 *
	 * @return ラインの高さ
	 */
	@Override
	public int getLineHeight() {

		// Line height falls back to -1 rather than 0 when there is nothing to read.
		int iRet = -1;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getLineHeight();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getLineHeight();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getLineHeight();
				}
				break;

		}

		return iRet;

	}

	/**
	 * プリンタの文字の印字品質モードを設定する。
	 *
	 * @param  iLetterQuality     文字の品質
	 */
	@Override
	public void setLetterQuality(int iLetterQuality) {
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setLetterQuality(iLetterQuality);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setLetterQuality(iLetterQuality);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setLetterQuality(iLetterQuality);
				}
				break;

		}

		// prop update
		if ((m_lIndependentProperties & 0x80L) == 0) {
			updateIndependentProperties(128L, iLetterQuality);
		}

		return;

	}

	/**
	 * 文字の印字品質モードを取得する。
	 *
	 * @return 文字の品質
	 */
	@Override
	public int getLetterQuality() {

		// Letter quality also falls back to -1 when no station object can be read.
		int iRet = -1;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getLetterQuality();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getLetterQuality();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getLetterQuality();
				}
				break;

		}

		return iRet;

	}

	/**
	 * 1行の間隔を設定する。
	 *
	 * @param  iLineSpacing     1行の間隔を表す倍数
	 */
	@Override
	public void setLineSpacing(int iLineSpacing) {
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setLineSpacing(iLineSpacing);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setLineSpacing(iLineSpacing);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setLineSpacing(iLineSpacing);
				}
				break;

		}

		// prop update
		if ((m_lIndependentProperties & 0x100L) == 0) {
			updateIndependentProperties(256L, iLineSpacing);
		}

		return;

	}

	/**
	 * 現在設定されている1行の間隔の値を取得する。
	 *
	 * @return 1行の間隔を表す倍数
	 */
	@Override
	public int getLineSpacing() {

		int iRet = 0;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getLineSpacing();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getLineSpacing();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getLineSpacing();
				}
				break;

		}

		return iRet;

	}

	/**
	 * 文字の水平方向の配置を設定する。
	 *
	 * @param  iAlignment 文字の水平方向の配置
	 */
	@Override
	public void setAlignment(int iAlignment) {
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setAlignment(iAlignment);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setAlignment(iAlignment);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setAlignment(iAlignment);
				}
				break;

		}

		// prop update
		if ((m_lIndependentProperties & 0x200L) == 0) {
			updateIndependentProperties(512L, iAlignment);
		}

		return;

	}

	/**
	 * 文字の水平方向の配置を取得する。
	 *
	 * @return 文字の水平方向の配置
	 */
	@Override
	public int getAlignment() {

		int iRet = 0;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getAlignment();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getAlignment();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getAlignment();
				}
				break;

		}

		return iRet;

	}

	/**
	 * 左マージンを設定する。
	 *
	 * @param  iLeftMargin 左マージン
	 */
	@Override
	public void setLeftMargin(int iLeftMargin) {
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setLeftMargin(iLeftMargin);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setLeftMargin(iLeftMargin);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setLeftMargin(iLeftMargin);
				}
				break;

		}

		// prop update
		if ((m_lIndependentProperties & 0x400L) == 0) {
			updateIndependentProperties(1024L, iLeftMargin);
		}

		return;

	}

	/**
	 * 左マージンを取得する。
	 *
	 * @return 左マージン
	 */
	@Override
	public int getLeftMargin() {

		int iRet = 0;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getLeftMargin();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getLeftMargin();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getLeftMargin();
				}
				break;

		}

		return iRet;

	}

	/**
	 * 文字の縦倍角倍率を設定する。
	 *
	 * @param  iCharHeight     文字の縦倍角倍率
	 */
	@Override
	public void setCurrentCharHeight(int iCharHeight) {
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setCurrentCharHeight(iCharHeight);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setCurrentCharHeight(iCharHeight);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setCurrentCharHeight(iCharHeight);
				}
				break;

		}

		// ステーションの括りで継承される設定情報なので反映させる。
		if ((m_lIndependentProperties & 0x20L) == 0) {
			updateCharSizeProperties(CHAR_HEIGHT, iCharHeight);
		}

		return;

	}

	/**
	 * 文字の縦倍角倍率を取得する。
	 *
	 * @return 文字の縦倍角倍率
	 */
	@Override
	public int getCurrentCharHeight() {

		int iRet = 0;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getCurrentCharHeight();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getCurrentCharHeight();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getCurrentCharHeight();
				}
				break;

		}

		return iRet;

	}

	/**
	 * 文字の横倍角倍率を設定する。
	 *
	 * @param  iCharWidth     文字の横倍角倍率
	 */
	@Override
	public void setCurrentCharWidth(int iCharWidth) {
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setCurrentCharWidth(iCharWidth);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setCurrentCharWidth(iCharWidth);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setCurrentCharWidth(iCharWidth);
				}
				break;

		}

		// ステーションの括りで継承される設定情報なので反映させる。
		if ((m_lIndependentProperties & 0x20L) == 0) {
			// Uses the font index bit 0x20 again; CHAR_WIDTH tells updateCharSizeProperties which
			// field to write.
			updateCharSizeProperties(CHAR_WIDTH, iCharWidth);
		}

		return;

	}

	/**
	 * 文字の横倍角倍率を取得する。
	 *
	 * @return 文字の横倍角倍率
	 */
	@Override
	public int getCurrentCharWidth() {

		int iRet = 0;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getCurrentCharWidth();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getCurrentCharWidth();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getCurrentCharWidth();
				}
				break;

		}

		return iRet;

	}

	/**
	 * 文字の上昇値を設定する。
	 *
	 * @param  iCharAboveBaseLine     文字の上昇値
	 */
	@Override
	public void setCurrentCharAboveBaseLine(int iCharAboveBaseLine) {
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setCurrentCharAboveBaseLine(iCharAboveBaseLine);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setCurrentCharAboveBaseLine(iCharAboveBaseLine);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setCurrentCharAboveBaseLine(iCharAboveBaseLine);
				}
				break;

		}

		// ステーションの括りで継承される設定情報なので反映させる。
		if ((m_lIndependentProperties & 0x20L) == 0) {
			updateCharSizeProperties(CHAR_ABOVE_BASELINE, iCharAboveBaseLine);
		}

		return;

	}

	/**
	 * 文字の上昇値を取得する。
	 *
	 * @return 文字の上昇値
	 */
	@Override
	public int getCurrentCharAboveBaseLine() {

		int iRet = 0;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getCurrentCharAboveBaseLine();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getCurrentCharAboveBaseLine();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getCurrentCharAboveBaseLine();
				}
				break;

		}

		return iRet;

	}

	/**
	 * 2バイトコードに対する文字の縦倍角倍率を設定する。
	 *
	 * @param  iCurrent2ByteCharHeight     2バイトコードに対する文字の縦倍角倍率
	 */
	@Override
	public void setCurrent2ByteCharHeight(int iCurrent2ByteCharHeight) {
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setCurrent2ByteCharHeight(iCurrent2ByteCharHeight);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setCurrent2ByteCharHeight(iCurrent2ByteCharHeight);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setCurrent2ByteCharHeight(iCurrent2ByteCharHeight);
				}
				break;

		}

		// ステーションの括りで継承される設定情報なので反映させる。
		if ((m_lIndependentProperties & 0x20L) == 0) {
			// Two-byte sizes follow the same 0x20 rule, so making the font index independent also
			// stops this value from spreading to the other stations.
			updateCharSizeProperties(TWO_BYTE_CHAR_HEIGHT, iCurrent2ByteCharHeight);
		}

		return;

	}

	/**
	 * 2バイトコードに対する文字の縦倍角倍率を取得する。
	 *
	 * @return 2バイトコードに対する文字の縦倍角倍率
	 */
	@Override
	public int getCurrent2ByteCharHeight() {

		int iRet = 0;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getCurrent2ByteCharHeight();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getCurrent2ByteCharHeight();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getCurrent2ByteCharHeight();
				}
				break;

		}

		return iRet;

	}

	/**
	 * 2バイトコードに対する文字の横倍角倍率を設定する。
	 *
	 * @param  iCurrent2ByteCharWidth     2バイトコードに対する文字の横倍角倍率
	 */
	@Override
	public void setCurrent2ByteCharWidth(int iCurrent2ByteCharWidth) {
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setCurrent2ByteCharWidth(iCurrent2ByteCharWidth);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setCurrent2ByteCharWidth(iCurrent2ByteCharWidth);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setCurrent2ByteCharWidth(iCurrent2ByteCharWidth);
				}
				break;

		}

		// ステーションの括りで継承される設定情報なので反映させる。
		if ((m_lIndependentProperties & 0x20L) == 0) {
			updateCharSizeProperties(TWO_BYTE_CHAR_WIDTH, iCurrent2ByteCharWidth);
		}

		return;

	}

	/**
	 * 2バイトコードに対する文字の横倍角倍率を取得する。
	 *
	 * @return 2バイトコードに対する文字の横倍角倍率
	 */
	@Override
	public int getCurrent2ByteCharWidth() {

		int iRet = 0;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getCurrent2ByteCharWidth();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getCurrent2ByteCharWidth();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getCurrent2ByteCharWidth();
				}
				break;

		}

		return iRet;

	}

	/**
	 * 2バイトコードに対する文字の上昇値を設定する。
	 *
	 * @param  iCurrent2ByteCharAboveBaseLine     2バイトコードに対する文字の上昇値
	 */
	@Override
	public void setCurrent2ByteCharAboveBaseLine(int iCurrent2ByteCharAboveBaseLine) {
		switch (m_iStationIndex) {
			case 0:
				if (m_objReceiptProperty != null) {
					m_objReceiptProperty.setCurrent2ByteCharAboveBaseLine(iCurrent2ByteCharAboveBaseLine);
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					m_objCurrentSlipProperty.setCurrent2ByteCharAboveBaseLine(iCurrent2ByteCharAboveBaseLine);
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					m_objJournalProperty.setCurrent2ByteCharAboveBaseLine(iCurrent2ByteCharAboveBaseLine);
				}
				break;

		}

		// ステーションの括りで継承される設定情報なので反映させる。
		if ((m_lIndependentProperties & 0x20L) == 0) {
			updateCharSizeProperties(TWO_BYTE_CHAR_ABOVE_BASELINE, iCurrent2ByteCharAboveBaseLine);
		}

		return;

	}

	/**
	 * 2バイトコードに対する文字の上昇値を取得する。
	 *
	 * @return 2バイトコードに対する文字の上昇値
	 */
	@Override
	public int getCurrent2ByteCharAboveBaseLine() {

		int iRet = 0;
		switch (m_iStationIndex) {

			case 0:
				if (m_objReceiptProperty != null) {
					iRet = m_objReceiptProperty.getCurrent2ByteCharAboveBaseLine();
				}
				break;

			case 1:
				if (m_objCurrentSlipProperty != null) {
					iRet = m_objCurrentSlipProperty.getCurrent2ByteCharAboveBaseLine();
				}
				break;

			case 2:
				if (m_objJournalProperty != null) {
					iRet = m_objJournalProperty.getCurrent2ByteCharAboveBaseLine();
				}
				break;

		}

		return iRet;

	}

	/**
	 * コピー処理を行う。<BR>
	 *
	 * @return 自オブジェクトのコピー
	 */
	@Override
	public Object clone() {

		// 使用可能なステーションを集計する。

		int iEnableStation = 0;

		if(m_objJournalProperty != null ) {
			iEnableStation |= 1;
		}

		if(m_objReceiptProperty != null) {
			iEnableStation |= 2;
		}

		if(m_objSlipProperty != null) {
			iEnableStation |= 4;
		}

		if(m_objSlipReverseProperty != null) {
			iEnableStation |= 0x10;
		}

		if(m_objValidationProperty != null) {
			iEnableStation |= 8;
		}

		// The order of the following steps matters. updateProperties copies the printer-wide
		// values and copies the source's current-station values into all stations while the
		// independent bits are clear. copyStationSettings then restores each slot's own values.
		// updateStationProperty leaves the station index at whichever slot it processed last, so
		// setStation puts back the source's index.
		BasePrinterSetting objRet = new CommonPrinterSetting(iEnableStation);

		//Propertyのコピー
		objRet.updateProperties(this);
		((CommonPrinterSetting)objRet).copyStationSettings(this);
		objRet.setStation(this.getStation());

		return objRet;
	}

	/**
	 * 各ステーションのプロパティを複写元のステーションごとの値で上書きする。
	 *
	 * @param objSrc 複写元
	 */
	protected void copyStationSettings(CommonPrinterSetting objSrc) {
		// Both instances have the same filled slots when called from clone, so each present slot
		// is updated from the source's slot of the same kind.
		if(m_objJournalProperty != null) {
			m_objJournalProperty.updateProperties(objSrc.m_objJournalProperty);
		}
		if(m_objReceiptProperty != null) {
			m_objReceiptProperty.updateProperties(objSrc.m_objReceiptProperty);
		}
		if(m_objSlipProperty != null) {
			m_objSlipProperty.updateProperties(objSrc.m_objSlipProperty);
		}
		if(m_objValidationProperty != null) {
			m_objValidationProperty.updateProperties(objSrc.m_objValidationProperty);
		}
		if(m_objSlipReverseProperty != null) {
			m_objSlipReverseProperty.updateProperties(objSrc.m_objSlipReverseProperty);
		}
	}

	/**
	 * 渡されたプロパティが設定されているプロパティと異なるかを確認した結果を返す。
	 *
	 * @param objProperties プロパティ
	 * @return 変更されたプロパティ情報を返す。(引数がnull、ステーションが無効、またはすべてのプロパティが変更されている場合は-1)
	 */
	@Override
	public long compareProperties(BasePrinterSetting objProperties) {

		// Result bits: 1 station, 2 character set, 4 international character, 8 typeface, 0x800
		// ESC sequence not set, plus the station-level layout bits 0x10 to 0x400. -1 is returned
		// for a null argument, for no station selected on this instance, or when everything counts
		// as changed.
		if(objProperties == null){
			return -1;
		}

		// ステーションが無効な場合は -1 とする
		if(this.getStation() == -1){
			return -1;
		}

		long lRet = 0;

		// 全てのプロパティが変更されている場合は -1
		boolean bAllChangedFlg = true;

		// ステーション
		if(m_iStationIndex != objProperties.getStation()){
			// 変更あり
			lRet |= 1L;
		} else {
			// 変更なし
			bAllChangedFlg = false;
		}

		// キャラクタセット
		if(m_iCharacterSet != objProperties.getCharacterSet()){
			// 変更あり
			lRet |= 2L;
		} else {
			// 変更なし
			bAllChangedFlg = false;
		}

		// 国際文字
		if(m_iInternationalCharacter != objProperties.getInternationalCharacter()){
			// 変更あり
			lRet |= 4L;
		} else {
			// 変更なし
			bAllChangedFlg = false;
		}

		// ESC/POSコマンド設定(未設定の場合は変更あり)
		if(m_iIncludeEscSequence == -1){
			// 変更あり
			lRet |= 0x800L;
		} else {
			// 変更なし
			bAllChangedFlg = false;
		}

		// フォントタイプフェイス
		if(m_iFontTypeface != objProperties.getFontTypeface()){
			// 変更あり
			lRet |= 8L;
		} else {
			// 変更なし
			bAllChangedFlg = false;
		}

		// Builds a temporary station object from the argument's layout getters, which read the
		// argument's own selected station. It is compared with this instance's object for the
		// station the argument has selected, not the one this instance has.
		BaseStationSetting objStationProp = new CommonStationSetting();
		objStationProp.setRotationMode( objProperties.getRotationMode() );
		objStationProp.setFontIndex( objProperties.getFontIndex() );
		objStationProp.setLineHeight( objProperties.getLineHeight() );
		objStationProp.setLetterQuality( objProperties.getLetterQuality() );
		objStationProp.setLineSpacing( objProperties.getLineSpacing() );
		objStationProp.setAlignment( objProperties.getAlignment() );
		objStationProp.setLeftMargin( objProperties.getLeftMargin() );

		long lResult = 0;

		// ステーション単位のプロパティがすべて変更された場合の値
		final long lStationPropertyAllChange = 2032L;

		// A station outside 0 to 2, or a missing object, leaves the station-level result at 0.
		switch(objProperties.getStation()){
		// 標準印字
		case 0:
			if(m_objReceiptProperty != null) {
				lResult = m_objReceiptProperty.compareProperties(objStationProp);
			}
			break;
		// スリップ印字
		case 1:
			if(m_objCurrentSlipProperty != null) {
				lResult = m_objCurrentSlipProperty.compareProperties(objStationProp);
			}
			break;
		// ジャーナル印字
		case 2:
			if(m_objJournalProperty != null) {
				lResult = m_objJournalProperty.compareProperties(objStationProp);
			}
			break;
		}

		// ESC/POSコマンド指定が未設定の場合はすべて変更ありとする。
		if(m_iIncludeEscSequence == -1){
			// An unset ESC sequence marks all seven layout bits as changed. Otherwise alignment
			// 0x200 and left margin 0x400 are always cleared, so lResult can equal 2032 only in
			// the unset case.
			lResult = lStationPropertyAllChange;
		} else {
			// 配置と左マージンは変更なしとする
			lResult &= ~0x200L;
			lResult &= ~0x400L;
		}

		// ステーションのプロパティがすべて変更されてはいない場合
		if(lResult != lStationPropertyAllChange){
			// All-changed therefore requires that station, character set, international character
			// and typeface all differ and that the ESC sequence is unset. Example: station 0
			// against 2, different character set, international character and typeface, ESC -1:
			// the method returns -1 instead of 0xFFF.
			bAllChangedFlg = false;
		}

		lRet |= lResult;

		// 全てのプロパティが変更されている場合は -1 とする
		if(bAllChangedFlg){
			// -1 replaces the whole mask, so a caller cannot tell this case apart from a null
			// argument or an unselected station.
			lRet = -1;
		}

		return lRet;
	}

	/**
	 * 渡されたプロパティを設定(上書き)する。
	 *
	 * @param objProperties プロパティ(nullの場合は初期化)
	 */
	@Override
	public void updateProperties(BasePrinterSetting objProperties) {
		// A null argument means a full reset: the independent flags are cleared first, so the
		// reset path in resetStationProperty resets all seven layout properties on every station.
		if(objProperties == null){
			// 各ステーションに依存しないプロパティのフラグ(0で設定)
			m_lIndependentProperties = 0;
		}

		// Stations are processed in the order journal, receipt, slip. Each call assigns
		// m_iStationIndex, so after a non-reset copy the index is left at the last station
		// processed: 1 if a slip exists, else 0, else 2.
		if(m_objJournalProperty != null ) {
			updateStationProperty(objProperties, 2);
		}

		if(m_objReceiptProperty != null) {
			updateStationProperty(objProperties, 0);
		}

		if(m_objCurrentSlipProperty != null) {
			// Validation and reverse slip are passed as 3 and 4. In the copy path those indices
			// are handled as the slip, and the station is recorded as 1.
			switch(m_iSlipSelection){

			case 1:
				if(m_objSlipProperty != null) {
					updateStationProperty(objProperties, 1);
				}
				break;

			case 3:
				if(m_objValidationProperty != null) {
					updateStationProperty(objProperties, 3);
				}
				break;

			case 4:
				if(m_objSlipReverseProperty != null) {
					updateStationProperty(objProperties, 4);
				}
				break;

			default:
				break;

			}
		}

	}

	/**
	 * 指定したステーションが使用可能の場合にそのステーションのプロパティを更新する。
	 *
	 * @param objProperties プロパティ
	 * @param iStationIndex ステーション指定
	 */
	@Override
	public void updateStationProperty(BasePrinterSetting objProperties, int iStationIndex){

		// With no station object at all nothing is changed, not even the printer-wide values.
		if(m_objReceiptProperty == null &&
			m_objJournalProperty == null &&
			(m_objSlipProperty == null &&
			m_objSlipReverseProperty == null &&
			m_objValidationProperty == null)) {
			return;
		}

		// A null source, or a source with no station selected, resets the printer-wide values. The
		// station index becomes -1, and the character set, international character, ESC sequence
		// and typeface become -1. The font name keeps its value.
		if(objProperties == null || objProperties != null && objProperties.getStation() == -1){
			m_bBuffer = false;
			m_bBecomeWaitRemoval = false;
			m_iStationIndex = -1;
			m_iCharacterSet = -1;
			m_iInternationalCharacter = -1;
			m_iIncludeEscSequence = -1;
			m_iFontTypeface = -1;

			if(objProperties != null){
				// The source's transmitted image size is added to this instance's running total
				// rather than replacing it.
				incrementTransmitImageSize(objProperties.getTransmitImageSize());
			}
			// Only the slot named by iStationIndex is reset here; updateProperties(null) calls
			// this once for each present station.
			resetStationProperty(iStationIndex);
			return;
		}

		// 渡されたプロパティの設定を取得。
		m_iStationIndex = (iStationIndex == 3 || iStationIndex == 4) ? 1 : iStationIndex;
		m_bBuffer = objProperties.getBuffer();
		m_bBecomeWaitRemoval = objProperties.getBecomeWaitRemoval();
		m_iCharacterSet = objProperties.getCharacterSet();
		m_iInternationalCharacter = objProperties.getInternationalCharacter();
		m_iIncludeEscSequence = objProperties.getIncludeEscSequence();
		m_iFontTypeface = objProperties.getFontTypeface();
		m_strFontTypefaceName = objProperties.getFontTypefaceName();

		// 各ステーションに依存しないプロパティのフラグ
		m_lIndependentProperties =
				objProperties.getIndependentProperties();

		// A normal copy restarts the image-size total at 0, unlike the reset path above, which
		// adds to it.
		m_iTransmitImageSize = 0;

		BaseStationSetting objUpdateStationProperty = null;
		switch (iStationIndex) {
		// 標準印字
		case 0:
			objUpdateStationProperty = m_objReceiptProperty;
			break;
		// スリップ
		case 3:
		case 4:
		case 1:
			// For the slip, the source's selection replaces this one, and the matching object
			// becomes the current slip.
			m_iSlipSelection = objProperties.getSlipSelection();
			switch(m_iSlipSelection){

			case 1:
				if(m_objSlipProperty != null){
					objUpdateStationProperty = m_objSlipProperty;
					m_objCurrentSlipProperty = m_objSlipProperty;
				}
				break;

			case 3:
				if(m_objValidationProperty != null){
					objUpdateStationProperty = m_objValidationProperty;
					m_objCurrentSlipProperty = m_objValidationProperty;
				}
				break;

			case 4:
				if(m_objSlipReverseProperty != null){
					objUpdateStationProperty = m_objSlipReverseProperty;
					m_objCurrentSlipProperty = m_objSlipReverseProperty;
				}
				break;
			default:
				break;
			}
			break;
		// ジャーナル印字
		case 2:
			objUpdateStationProperty = m_objJournalProperty;
			break;
		default:
			objUpdateStationProperty = null;
			break;
		}

		if (objUpdateStationProperty != null) {

			// The values come from the source's getters, which read the source's own selected
			// station. For example, a source on station 0 gives its receipt values, whichever slot
			// is being updated here.
			objUpdateStationProperty.setRotationMode(objProperties.getRotationMode());
			objUpdateStationProperty.setFontIndex(objProperties.getFontIndex());
			objUpdateStationProperty.setLineHeight(objProperties.getLineHeight());
			objUpdateStationProperty.setLetterQuality(objProperties.getLetterQuality());
			objUpdateStationProperty.setLineSpacing(objProperties.getLineSpacing());
			objUpdateStationProperty.setAlignment(objProperties.getAlignment());
			objUpdateStationProperty.setLeftMargin(objProperties.getLeftMargin());

			objUpdateStationProperty.setCurrentCharHeight(objProperties.getCurrentCharHeight());
			objUpdateStationProperty.setCurrentCharWidth(objProperties.getCurrentCharWidth());
			objUpdateStationProperty.setCurrentCharAboveBaseLine(objProperties.getCurrentCharAboveBaseLine());
			objUpdateStationProperty.setCurrent2ByteCharHeight(objProperties.getCurrent2ByteCharHeight());
			objUpdateStationProperty.setCurrent2ByteCharWidth(objProperties.getCurrent2ByteCharWidth());
			objUpdateStationProperty.setCurrent2ByteCharAboveBaseLine(objProperties.getCurrent2ByteCharAboveBaseLine());
		}

		// ステーションの括りで継承される設定情報なので反映させる。

		if ((m_lIndependentProperties & 0x10L) == 0) {
			// These fan-outs use the source's values for every property whose bit is clear, so
			// after updateProperties copies a full instance, all non-independent layout values are
			// the same on every station.
			updateIndependentProperties(16L, objProperties.getRotationMode());
		}

		if ((m_lIndependentProperties & 0x20L) == 0) {
			updateIndependentProperties(32L, objProperties.getFontIndex());
		}

		if ((m_lIndependentProperties & 0x40L) == 0) {
			updateIndependentProperties(64L, objProperties.getLineHeight());
		}

		if ((m_lIndependentProperties & 0x80L) == 0) {
			updateIndependentProperties(128L, objProperties.getLetterQuality());
		}

		if ((m_lIndependentProperties & 0x100L) == 0) {
			updateIndependentProperties(256L, objProperties.getLineSpacing());
		}

		if ((m_lIndependentProperties & 0x200L) == 0) {
			updateIndependentProperties(512L, objProperties.getAlignment());
		}

		if ((m_lIndependentProperties & 0x400L) == 0) {
			updateIndependentProperties(1024L, objProperties.getLeftMargin());
		}
	}

	/**
	 * ステーションのレベルで継承されるプロパティを初期値にリセットする。
	 * @param iStationIndex ステーション指定
	 */
	protected void resetStationProperty(int iStationIndex){

		// Resetting a slot clears only that station object's own values through its
		// updateProperties(null).
		switch(iStationIndex){
			// 標準印字
			case 0:
				if(this.m_objReceiptProperty != null) {
					this.m_objReceiptProperty.updateProperties(null);
				}
				break;
			// スリップ
			case 1:
				if(this.m_objSlipProperty != null) {
					this.m_objSlipProperty.updateProperties(null);
				}
				break;
			// ジャーナル印字
			case 2:
				if(this.m_objJournalProperty != null) {
					this.m_objJournalProperty.updateProperties(null);
				}
				break;
			// バリデーション
			case 3:
				if(this.m_objValidationProperty != null) {
					this.m_objValidationProperty.updateProperties(null);
				}
				break;
			// 逆排紙
			case 4:
				if(this.m_objSlipReverseProperty != null) {
					this.m_objSlipReverseProperty.updateProperties(null);
				}
				break;
			default:
				break;

		}

		// When a current slip exists, the selection returns to the default preference of forward
		// slip, then reverse slip, then validation, whatever it was before. With no current slip,
		// nothing here changes.
		if(this.m_objCurrentSlipProperty != null){
			if(this.m_objSlipProperty != null){
				this.m_objCurrentSlipProperty = this.m_objSlipProperty;
				this.m_iSlipSelection = 1;
			}
			else if(this.m_objSlipReverseProperty != null) {
				this.m_objCurrentSlipProperty = this.m_objSlipReverseProperty;
				this.m_iSlipSelection = 4;
			}
			else if(this.m_objValidationProperty != null) {
				this.m_objCurrentSlipProperty = this.m_objValidationProperty;
				this.m_iSlipSelection = 3;
			}
		}

		// For each layout property that is not independent, resetProperty is called on every
		// present station object with that property's bit.
		if ((m_lIndependentProperties & 0x10L) == 0) {
			resetIndependentProperties(16L);
		}

		if ((m_lIndependentProperties & 0x20L) == 0) {
			resetIndependentProperties(32L);
		}

		if ((m_lIndependentProperties & 0x40L) == 0) {
			resetIndependentProperties(64L);
		}

		if ((m_lIndependentProperties & 0x80L) == 0) {
			resetIndependentProperties(128L);
		}

		if ((m_lIndependentProperties & 0x100L) == 0) {
			resetIndependentProperties(256L);
		}

		if ((m_lIndependentProperties & 0x200L) == 0) {
			resetIndependentProperties(512L);
		}

		if ((m_lIndependentProperties & 0x400L) == 0) {
			resetIndependentProperties(1024L);
		}
	}

	/**
	 * ステーションの括りで継承される設定値(ステーションに依存しない設定)ステーションすべて設定
	 * されているときに変更される。
	 * @param lPropertyType 設定プロパティ
     * @param iPropertySetting 設定値
	 */
	protected void updateIndependentProperties(
			long lPropertyType, int iPropertySetting) {

		// lPropertyType must be exactly one of the seven layout bits. A combined mask such as 0x30
		// matches no branch and changes nothing.
		if (lPropertyType == 16L) {
			if(m_objJournalProperty != null) {
				m_objJournalProperty.setRotationMode(iPropertySetting);
			}
			if(m_objReceiptProperty != null) {
				m_objReceiptProperty.setRotationMode(iPropertySetting);
			}
			if(m_objSlipProperty != null) {
				m_objSlipProperty.setRotationMode(iPropertySetting);
			}
			if(m_objValidationProperty != null) {
				m_objValidationProperty.setRotationMode(iPropertySetting);
			}
			if(m_objSlipReverseProperty != null) {
				m_objSlipReverseProperty.setRotationMode(iPropertySetting);
			}
		}
		else if (lPropertyType == 32L) {
			if(m_objJournalProperty != null) {
				m_objJournalProperty.setFontIndex(iPropertySetting);
			}
			if(m_objReceiptProperty != null) {
				m_objReceiptProperty.setFontIndex(iPropertySetting);
			}
			if(m_objSlipProperty != null) {
				m_objSlipProperty.setFontIndex(iPropertySetting);
			}
			if(m_objValidationProperty != null) {
				m_objValidationProperty.setFontIndex(iPropertySetting);
			}
			if(m_objSlipReverseProperty != null) {
				m_objSlipReverseProperty.setFontIndex(iPropertySetting);
			}
		}
		else if (lPropertyType == 64L) {
			if(m_objJournalProperty != null) {
				m_objJournalProperty.setLineHeight(iPropertySetting);
			}
			if(m_objReceiptProperty != null) {
				m_objReceiptProperty.setLineHeight(iPropertySetting);
			}
			if(m_objSlipProperty != null) {
				m_objSlipProperty.setLineHeight(iPropertySetting);
			}
			if(m_objValidationProperty != null) {
				m_objValidationProperty.setLineHeight(iPropertySetting);
			}
			if(m_objSlipReverseProperty != null) {
				m_objSlipReverseProperty.setLineHeight(iPropertySetting);
			}
		}
		else if (lPropertyType == 128L) {
			if(m_objJournalProperty != null) {
				m_objJournalProperty.setLetterQuality(iPropertySetting);
			}
			if(m_objReceiptProperty != null) {
				m_objReceiptProperty.setLetterQuality(iPropertySetting);
			}
			if(m_objSlipProperty != null) {
				m_objSlipProperty.setLetterQuality(iPropertySetting);
			}
			if(m_objValidationProperty != null) {
				m_objValidationProperty.setLetterQuality(iPropertySetting);
			}
			if(m_objSlipReverseProperty != null) {
				m_objSlipReverseProperty.setLetterQuality(iPropertySetting);
			}
		}
		else if (lPropertyType == 256L) {
			if(m_objJournalProperty != null) {
				m_objJournalProperty.setLineSpacing(iPropertySetting);
			}
			if(m_objReceiptProperty != null) {
				m_objReceiptProperty.setLineSpacing(iPropertySetting);
			}
			if(m_objSlipProperty != null) {
				m_objSlipProperty.setLineSpacing(iPropertySetting);
			}
			if(m_objValidationProperty != null) {
				m_objValidationProperty.setLineSpacing(iPropertySetting);
			}
			if(m_objSlipReverseProperty != null) {
				m_objSlipReverseProperty.setLineSpacing(iPropertySetting);
			}
		}
		else if (lPropertyType == 512L) {
			if(m_objJournalProperty != null) {
				m_objJournalProperty.setAlignment(iPropertySetting);
			}
			if(m_objReceiptProperty != null) {
				m_objReceiptProperty.setAlignment(iPropertySetting);
			}
			if(m_objSlipProperty != null) {
				m_objSlipProperty.setAlignment(iPropertySetting);
			}
			if(m_objValidationProperty != null) {
				m_objValidationProperty.setAlignment(iPropertySetting);
			}
			if(m_objSlipReverseProperty != null) {
				m_objSlipReverseProperty.setAlignment(iPropertySetting);
			}
		}
		else if (lPropertyType == 1024L) {
			if(m_objJournalProperty != null) {
				m_objJournalProperty.setLeftMargin(iPropertySetting);
			}
			if(m_objReceiptProperty != null) {
				m_objReceiptProperty.setLeftMargin(iPropertySetting);
			}
			if(m_objSlipProperty != null) {
				m_objSlipProperty.setLeftMargin(iPropertySetting);
			}
			if(m_objValidationProperty != null) {
				m_objValidationProperty.setLeftMargin(iPropertySetting);
			}
			if(m_objSlipReverseProperty != null) {
				m_objSlipReverseProperty.setLeftMargin(iPropertySetting);
			}

		}

	}
	/**
	 * ステーションの括りで継承される設定値(文字に関する設定情報)すべて設定されているときに
	 * 変更される。
	 * @param iPropertyType CHAR_HEIGHT～TWO_BYTE_CHAR_ABOVE_BASELINE
     * @param iPropertySetting 設定値
	 */
	protected void updateCharSizeProperties(
			int iPropertyType, int iPropertySetting) {

		// ジャーナル
		if(m_objJournalProperty != null) {
			// iPropertyType must be one of the six constants 1 to 6; any other value leaves every
			// station unchanged. The same switch is repeated for journal, receipt, forward slip,
			// validation and reverse slip, in that order.
			switch (iPropertyType) {
				case CHAR_HEIGHT:
					m_objJournalProperty.setCurrentCharHeight(iPropertySetting);
					break;
				case CHAR_WIDTH:
					m_objJournalProperty.setCurrentCharWidth(iPropertySetting);
					break;
				case CHAR_ABOVE_BASELINE:
					m_objJournalProperty.setCurrentCharAboveBaseLine(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_HEIGHT:
					m_objJournalProperty.setCurrent2ByteCharHeight(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_WIDTH:
					m_objJournalProperty.setCurrent2ByteCharWidth(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_ABOVE_BASELINE:
					m_objJournalProperty.setCurrent2ByteCharAboveBaseLine(iPropertySetting);
					break;
			}
		}

		// レシート
		if(m_objReceiptProperty != null) {
			switch (iPropertyType) {
				case CHAR_HEIGHT:
					m_objReceiptProperty.setCurrentCharHeight(iPropertySetting);
					break;
				case CHAR_WIDTH:
					m_objReceiptProperty.setCurrentCharWidth(iPropertySetting);
					break;
				case CHAR_ABOVE_BASELINE:
					m_objReceiptProperty.setCurrentCharAboveBaseLine(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_HEIGHT:
					m_objReceiptProperty.setCurrent2ByteCharHeight(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_WIDTH:
					m_objReceiptProperty.setCurrent2ByteCharWidth(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_ABOVE_BASELINE:
					m_objReceiptProperty.setCurrent2ByteCharAboveBaseLine(iPropertySetting);
					break;
			}
		}

		// 順排紙
		if(m_objSlipProperty != null) {
			switch (iPropertyType) {
				case CHAR_HEIGHT:
					m_objSlipProperty.setCurrentCharHeight(iPropertySetting);
					break;
				case CHAR_WIDTH:
					m_objSlipProperty.setCurrentCharWidth(iPropertySetting);
					break;
				case CHAR_ABOVE_BASELINE:
					m_objSlipProperty.setCurrentCharAboveBaseLine(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_HEIGHT:
					m_objSlipProperty.setCurrent2ByteCharHeight(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_WIDTH:
					m_objSlipProperty.setCurrent2ByteCharWidth(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_ABOVE_BASELINE:
					m_objSlipProperty.setCurrent2ByteCharAboveBaseLine(iPropertySetting);
					break;
			}
		}

		// バリデーション
		if(m_objValidationProperty != null) {
			switch (iPropertyType) {
				case CHAR_HEIGHT:
					m_objValidationProperty.setCurrentCharHeight(iPropertySetting);
					break;
				case CHAR_WIDTH:
					m_objValidationProperty.setCurrentCharWidth(iPropertySetting);
					break;
				case CHAR_ABOVE_BASELINE:
					m_objValidationProperty.setCurrentCharAboveBaseLine(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_HEIGHT:
					m_objValidationProperty.setCurrent2ByteCharHeight(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_WIDTH:
					m_objValidationProperty.setCurrent2ByteCharWidth(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_ABOVE_BASELINE:
					m_objValidationProperty.setCurrent2ByteCharAboveBaseLine(iPropertySetting);
					break;
			}
		}

		// 逆排紙
		if(m_objSlipReverseProperty != null) {
			switch (iPropertyType) {
				case CHAR_HEIGHT:
					m_objSlipReverseProperty.setCurrentCharHeight(iPropertySetting);
					break;
				case CHAR_WIDTH:
					m_objSlipReverseProperty.setCurrentCharWidth(iPropertySetting);
					break;
				case CHAR_ABOVE_BASELINE:
					m_objSlipReverseProperty.setCurrentCharAboveBaseLine(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_HEIGHT:
					m_objSlipReverseProperty.setCurrent2ByteCharHeight(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_WIDTH:
					m_objSlipReverseProperty.setCurrent2ByteCharWidth(iPropertySetting);
					break;
				case TWO_BYTE_CHAR_ABOVE_BASELINE:
					m_objSlipReverseProperty.setCurrent2ByteCharAboveBaseLine(iPropertySetting);
					break;
			}
		}
	}

	/**
	 * ステーションの括りで継承される設定値(ステーションに依存しない設定)ステーションの
	 * ワーニングプロパティをクリアする。
	 * @param lPropertyType 設定プロパティ
	 */
	protected void resetIndependentProperties(long lPropertyType){

		// Passes the single property bit to each present station object in the same slot order as
		// the update methods.
		if(m_objJournalProperty != null) {
			m_objJournalProperty.resetProperty(lPropertyType);
		}
		if(m_objReceiptProperty != null) {
			m_objReceiptProperty.resetProperty(lPropertyType);
		}
		if(m_objSlipProperty != null) {
			m_objSlipProperty.resetProperty(lPropertyType);
		}
		if(m_objValidationProperty != null) {
			m_objValidationProperty.resetProperty(lPropertyType);
		}
		if(m_objSlipReverseProperty != null) {
			m_objSlipReverseProperty.resetProperty(lPropertyType);
		}
	}

    /**
     * 文字コードテーブルを取得する。
     * @return 文字コードテーブル(常に-1)
     */
    @Override
    public int getCharacterTableForUnicode() {
        // Unicode character settings are not kept by this class: the getters return the fixed -1,
        // and the setters and the reset ignore their input.
        return -1;
    }

    /**
     * 文字コードテーブルを設定する。
     * @param characterTable 文字コードテーブル
     */
    @Override
    public void setCharacterTableForUnicode(int characterTable) {
        // Do Nothing.
    }

    /**
     * 国際文字を取得する。
     * @return 国際文字(常に-1)
     */
	@Override
	public int getInternationalCharForUnicode() {
		// Always -1, whatever was passed to setInternationalCharForUnicode.
		return -1;
	}

	/**
	 * 国際文字を設定する。
	 * @param internationalChar 国際文字
	 */
	@Override
	public void setInternationalCharForUnicode(int internationalChar) {
	}

   /**
	* 漢字モードを取得する。
    * @return 漢字モード(常に-1)
    */
	@Override
	public int getKanjiModeForUnicode() {
		// Always -1, whatever was passed to setKanjiModeForUnicode.
		return -1;
	}
	
    /**
     * 漢字モードを設定する。
     * @param kanjiMode 漢字モード
     */
    @Override
    public void setKanjiModeForUnicode(int kanjiMode) {
        // Do Nothing.
       return;
    }

    /**
     * Unicode用文字設定の設定初期化を行う。
     */
    @Override
    public void resetCharacterSettingForUnicode() {
        // Do Nothing.
       return;
    }


    /**
     * イメージ転送時のイメージデータサイズを取得する。
     * @return イメージ転送時のイメージデータサイズ(byte)
     */
    @Override
    public int getTransmitImageSize() {
        // Running total in bytes. It is increased by incrementTransmitImageSize and by the reset
        // path of updateStationProperty, and set back to 0 by clearTransmitImageSize and by a
        // normal updateStationProperty copy.
        return m_iTransmitImageSize;
    }

    /**
     * イメージ転送時のイメージデータサイズの合計値に引数で渡されたイメージデータサイズを加える。
     * @param iImageSize イメージデータサイズ(byte)
     */
    @Override
    public void incrementTransmitImageSize(int iImageSize) {
        // Plain int addition: a negative size reduces the total, and a sum past Integer.MAX_VALUE
        // wraps to a negative value.
        m_iTransmitImageSize += iImageSize;
    }

    /**
     * イメージ転送時のイメージデータサイズの合計値をクリアする。
     */
    @Override
    public void clearTransmitImageSize() {
        // Only the image-size total is cleared; no other state changes.
        m_iTransmitImageSize = 0;
    }
}
