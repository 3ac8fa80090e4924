/*
 * Holds printer-wide print settings and up to five station setting objects (receipt, journal,
 * slip, validation, reverse slip), and sends the per-station getters and setters to whichever
 * station m_iStationIndex selects. The three slip-like stations share station index 1;
 * m_iSlipSelection (1, 3 or 4) and m_objCurrentSlipProperty record which of them index 1 currently
 * means. The setters for rotation, font, line height, quality, spacing, alignment, margin and
 * character size also copy their value to every present station unless the matching bit of
 * m_lIndependentProperties is set. updateProperties and updateStationProperty load state from
 * another setting object, or reset it when given null or a source at station -1. compareProperties
 * returns a bit mask of differing settings, and getPrinterSetting and clone build new instances
 * through the constructor and these update methods.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop;

/**
 * CommonPrinterSetting
 */
public class CommonPrinterSetting implements BasePrinterSetting {

    /**
     * constructor
     * @param iEnableStation 指定したステーション以外は強制的にNULLになる。
     */
    public CommonPrinterSetting(int iEnableStation) {
        // The integer settings start at -1, which setInternationalCharacter, setIncludeEscSequence
        // and setFontTypeface refuse to store, so for those fields a -1 read back means the value
        // was never set, or was loaded or reset as -1 by updateStationProperty.
        this.m_bBuffer = false;
		this.m_bBecomeWaitRemoval = false;
        // Stays -1 until the slip choice at the end of the constructor finds a slip-like station
        // to select.
        this.m_iSlipSelection = -1;
        // Zero means no property is marked independent, so every shared setter below copies its
        // value to all present stations.
        this.m_lIndependentProperties = 0;
        // With station -1 the per-station getters fall through to their defaults and the
        // per-station setters change no single station; only the propagation step can still write.
        this.m_iStationIndex = -1;
        this.m_iCharacterSet = -1;
        this.m_iInternationalCharacter = -1;
        this.m_iIncludeEscSequence = -1;
        this.m_iFontTypeface = -1;
        this.m_strFontTypefaceName = "";
        // setErrorState ORs non-zero codes into this field, so it has to start at zero for the
        // accumulated bits to mean anything.
        this.m_iErrorState = 0;

        // All station references are cleared before the enable mask is read, so the mask alone
        // decides which stations exist in the new object.
        this.m_objReceiptProperty = null;
        this.m_objJournalProperty = null;
        this.m_objCurrentSlipProperty = null;
        this.m_objSlipProperty = null;
        this.m_objSlipReverseProperty = null;
        this.m_objValidationProperty = null;

        //---- iEnableStation: 1=Journal, 2=Receipt, 4=Slip, 8=Validation, 0x10=Slip(逆方向)
        if((iEnableStation & 1) == 1) {
            // Bit 1 enables the journal. Example: iEnableStation = 6 (2 | 4) creates receipt and
            // slip objects only, so getStationSettingObject later returns null for indices 2, 3
            // and 4.
            if(this.m_objJournalProperty == null)
                this.m_objJournalProperty = new CommonStationSetting();
        }
        // Bit 2 enables the receipt, which is station index 0 elsewhere in this class, so the mask
        // bits and the station indices do not line up.
        if((iEnableStation & 2) == 2) {
            if(this.m_objReceiptProperty == null)
                this.m_objReceiptProperty = new CommonStationSetting();
        }
        if((iEnableStation & 4) == 4) {
            if(this.m_objSlipProperty == null)
                this.m_objSlipProperty = new CommonStationSetting();
        }
        // Bit 8 enables validation, reached through station index 1 with slip selection 3, and
        // stored at index 3 by setStationSettingObject.
        if((iEnableStation & 8) == 8) {
            if(this.m_objValidationProperty == null)
                this.m_objValidationProperty = new CommonStationSetting();
        }
        // Bit 0x10 enables the reverse slip, which is slip selection 4 and station index 4 in
        // setStationSettingObject.
        if((iEnableStation & 0x10)  == 0x10){
            if(this.m_objSlipReverseProperty == null)
                this.m_objSlipReverseProperty = new CommonStationSetting();
        }
        // The default slip is picked in the order plain slip (selection 1), reverse slip (4),
        // validation (3); correctSelection and resetStationProperty repeat this order. Example:
        // mask 0x18 creates validation and reverse slip, so the reverse slip becomes current with
        // selection 4.
        if(this.m_objCurrentSlipProperty == null) {
            if(this.m_objSlipProperty != null) {
                this.m_objCurrentSlipProperty = this.m_objSlipProperty;
                this.m_iSlipSelection = 1;
            } else if(this.m_objSlipReverseProperty != null) {
                this.m_objCurrentSlipProperty = this.m_objSlipReverseProperty;
                this.m_iSlipSelection = 4;
            } else if(this.m_objValidationProperty != null) {
                this.m_objCurrentSlipProperty = this.m_objValidationProperty;
                this.m_iSlipSelection = 3;
            } else {
                // With no slip-like station, m_objCurrentSlipProperty stays null, so setStation(1)
                // is refused and every slip branch of the per-station getters returns its default.
                m_iSlipSelection = -1;
            }
        }
    }

    /**
     * BUFFERの設定
     * @param bBuffer BUFFERのON/OFF
     */
    public void setBuffer(boolean bBuffer) {
        this.m_bBuffer = bBuffer;
    }

    /**
     * BUFFERの取得
     * @return BUFFERのON/OFF
     */
    public boolean getBuffer() {
        return m_bBuffer;
    }

    /**
     * 外的要因による印刷待ち状態の発生を対応アプリケーションに通知するかどうかを設定します
     * @param bBecomeWaitRemoval 外的要因による印刷待ち状態の発生を対応アプリケーションに通知するかどうか
     */
    public void setBecomeWaitRemoval(boolean bBecomeWaitRemoval){
    	this.m_bBecomeWaitRemoval = bBecomeWaitRemoval;
    }

    /**
     * 外的要因による印刷待ち状態の発生を対応アプリケーションに通知するかどうかを取得します
     * @return 外的要因による印刷待ち状態の発生を対応アプリケーションに通知するかどうか
     */
    public boolean getBecomeWaitRemoval(){
    	return m_bBecomeWaitRemoval;
    }

    /**
     * ステーションの設定
     * @param iStationIndex 設定するステーション
     */
    public void setStation(int iStationIndex) {
        // Station index 0 is receipt, 1 the currently selected slip, 2 journal; a request for a
        // station this object lacks leaves m_iStationIndex unchanged, with no error reported.
        switch(iStationIndex) {
            case 0 :
                if(this.m_objReceiptProperty != null)
                    this.m_iStationIndex =  iStationIndex;
                break;
            case 2 :
                if(this.m_objJournalProperty != null)
                    this.m_iStationIndex = iStationIndex;
                break;
            case 1 :
                // Index 1 is checked against m_objCurrentSlipProperty rather than
                // m_objSlipProperty, so an object holding only validation or only the reverse slip
                // can still select station 1.
                if(this.m_objCurrentSlipProperty != null)
                    this.m_iStationIndex = iStationIndex;
                break;
            case -1 :
				// -1 does not assign the index directly: updateProperties(null) clears the
				// independent flags and, when at least one station object exists, runs the reset
				// path of updateStationProperty, which sets the index to -1 and resets
				// printer-wide fields and stations.
				this.updateProperties(null);
                break;
            // Indices 3 and 4 fall here and are ignored; validation and reverse slip are reached
            // as station 1 after setSlipSelection.
            default:
				break;
        }
    }

    /**
     * ステーションの取得
     * @return 現在のステーション
     */
    public int getStation() {
        return m_iStationIndex;
    }

    /**
     * BasePrinterSettingオブジェクトの取得
     * @param iStationIndex ステーション
     * @return BasePrinterSettingクラスのオブジェクト
     */
    public BasePrinterSetting getPrinterSetting(int iStationIndex) {
        // Builds a new object holding a clone of just one station, plus copies of the printer-wide
        // fields, so the caller can change it without touching this object's stations.
        BaseStationSetting objStationSetting = null;
        // iStation is the slot the clone is stored at in the new object; it stays equal to the
        // request except for a slip request, where it follows this object's slip selection.
        int iStation = iStationIndex;

        switch(iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                objStationSetting = (BaseStationSetting)(this.m_objReceiptProperty.clone());
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                objStationSetting = (BaseStationSetting)(this.m_objJournalProperty.clone());
            break;
        case 1 :
            // Station 1 resolves through m_iSlipSelection. Example: selection 4 clones the reverse
            // slip and sets iStation to 4, so the new object stores it at index 4 and then selects
            // slip 4.
            switch(this.m_iSlipSelection) {
            case 1 :
                if(this.m_objSlipProperty != null) {
                    objStationSetting = (BaseStationSetting)(this.m_objSlipProperty.clone());
                }
                break;
            case 4 :
                if(this.m_objSlipReverseProperty != null) {
                    objStationSetting = (BaseStationSetting)(this.m_objSlipReverseProperty.clone());
					iStation = 4;
                }
                break;
            case 3 :
                if(this.m_objValidationProperty != null){
                    objStationSetting = (BaseStationSetting)(this.m_objValidationProperty.clone());
					iStation = 3;
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }

        if (objStationSetting != null) {
            // The object starts with mask 0 and so has no stations; setStationSettingObject with a
            // non-null clone installs exactly one and skips correctSelection.
            BasePrinterSetting objRet = new CommonPrinterSetting(0);
            objRet.setStationSettingObject(iStation, objStationSetting);
            // For a slip request the selection must point at the installed clone before
            // setStation(1), because setStation checks m_objCurrentSlipProperty, which a fresh
            // mask-0 object leaves null.
            if(iStationIndex == 1)
                objRet.setSlipSelection(iStation);

            // The station is selected only after its object is installed, since setStation
            // silently refuses an index whose station is missing.
            objRet.setStation(iStationIndex);
            // Only these seven printer-wide values are copied; the independent flags, error state
            // and transmit image count keep the new object's defaults of zero.
            objRet.setBuffer(this.getBuffer());
			objRet.setBecomeWaitRemoval(this.getBecomeWaitRemoval());
            // A -1 font typeface or international character is rejected by the target's setter,
            // which leaves the target's own -1 in place, so an unset value stays unset in the
            // copy.
            objRet.setFontTypeface(this.getFontTypeface());
            objRet.setFontTypefaceName(this.getFontTypefaceName());
            objRet.setIncludeEscSequence(this.getIncludeEscSequence());
            objRet.setCharacterSet(this.getCharacterSet());
            objRet.setInternationalCharacter(this.getInternationalCharacter());
            return objRet;
        }
        // null comes back when the index is not 0, 1 or 2, when that station is absent, or when
        // the slip selection names a slip this object lacks.
        return null;
    }

    /**
     * 文字セット領域の設定
     * @param iCharacterSet 文字セット領域
     */
    public void setCharacterSet(int iCharacterSet) {
        // Stored without any range check, unlike the international character and ESC sequence
        // setters that follow.
        this.m_iCharacterSet = iCharacterSet;
    }

    /**
     * 文字セット領域の取得
     * @return 文字セット領域
     */
    public int getCharacterSet() {
        return this.m_iCharacterSet;
    }

    /**
     * 国別文字の設定
     * @param iInternationalCharacter 国別文字
     */
    public void setInternationalCharacter(int iInternationalCharacter) {
        // Only 0 to 17 are stored; any other value, including -1, is ignored and leaves the
        // previous value, so this setter cannot clear the field.
        switch (iInternationalCharacter) {
            case 0  :
            case 1  :
            case 2  :
            case 3  :
            case 4  :
            case 5  :
            case 6  :
            case 7  :
            case 8  :
            case 9  :
            case 10 :
            case 11 :
            case 12 :
            case 13 :
            case 14 :
            case 15 :
            case 16 :
            case 17 :
                this.m_iInternationalCharacter = iInternationalCharacter;
                break;
            default:
                break;
        }
    }

    /**
     * 国別文字の取得
     * @return 国別文字
     */
    public int getInternationalCharacter() {
        return m_iInternationalCharacter;
    }

    /**
     * ESCシーケンスのつけ方の設定
     * @param iIncludeEscSequence ESCシーケンスのつけ方
     */
    public void setIncludeEscSequence(int iIncludeEscSequence) {
        // Only 0 and 1 are stored; compareProperties treats the initial -1 as a special case, and
        // this setter cannot bring the field back to -1.
        switch (iIncludeEscSequence) {
            case 0 :
            case 1 :
                this.m_iIncludeEscSequence = iIncludeEscSequence;
                break;
            default:
                break;
        }
    }

    /**
     * ESCシーケンスのつけ方の取得
     * @return ESCシーケンスのつけ方
     */
    public int getIncludeEscSequence() {
        return m_iIncludeEscSequence;
    }

    /**
     * メモリ上に展開されているフォントタイプの番号の設定
     * @param iFontTypeface フォントタイプの番号
     */
    public void setFontTypeface(int iFontTypeface) {
        // Negative values are dropped, so 0 is the lowest typeface number this setter accepts and
        // -1 can only come from the constructor or updateStationProperty.
        if(iFontTypeface < 0)
            return;

        this.m_iFontTypeface = iFontTypeface;
    }

    /**
     * メモリ上に展開されているフォントタイプの番号の取得
     * @return フォントタイプの番号
     */
    public int getFontTypeface() {
        return m_iFontTypeface;
    }

    /**
     * メモリ上に展開されているフォントの名前の設定
     * @param strFontTypefaceName フォントの名前
     */
    public void setFontTypefaceName(String strFontTypefaceName) {
        // A null name is turned into an empty string, so this setter never stores null.
        if(strFontTypefaceName == null){
            strFontTypefaceName = "";
        }
        this.m_strFontTypefaceName = strFontTypefaceName;
    }

    /**
     * メモリ上に展開されているフォントの名前の取得
     * @return フォントの名前
     */
    public String getFontTypefaceName() {
        return this.m_strFontTypefaceName;
    }

    /**
     * 現在指定されている用紙モードの選択
     * @param iSlipSelection 用紙モード
     */
    public void setSlipSelection(int iSlipSelection) {
        // The selection number and m_objCurrentSlipProperty move together, and only when the
        // requested slip-like station exists; a request for a missing slip changes nothing.
        switch (iSlipSelection) {
            case     1:
                if (this.m_objSlipProperty != null) {
                    this.m_objCurrentSlipProperty = this.m_objSlipProperty;
                    this.m_iSlipSelection = iSlipSelection;
                }
                break;
            case     3:
                if (this.m_objValidationProperty != null) {
                    this.m_objCurrentSlipProperty = this.m_objValidationProperty;
                    this.m_iSlipSelection = iSlipSelection;
                }
                break;
            case     4:
                if (this.m_objSlipReverseProperty != null) {
                    this.m_objCurrentSlipProperty = this.m_objSlipReverseProperty;
                    this.m_iSlipSelection = iSlipSelection;
                }
                break;
            case    -1:
                // -1 clears the selection number but leaves m_objCurrentSlipProperty pointing
                // where it was, so station 1 getters and setters still reach that slip object.
                this.m_iSlipSelection = iSlipSelection;
                break;
            // Selection 2 and other values are ignored; 2 is not a slip kind here.
            default:
				break;
        }
    }

    /**
     * 現在指定されている用紙モードの選択
     * @return 用紙モード
     */
    public int getSlipSelection() {
        return m_iSlipSelection;
    }

    /**
     * 各種プロパティを個別に設定しているかどうかの設定
     * @param lProperties 各種プロパティを個別に設定しているかどうか
     */
    public void setIndependentProperties(long lProperties) {
        // 2032 is 0x7F0, the OR of the seven per-station bits 0x10 through 0x400, so other bits
        // are dropped. Example: 0x830 is stored as 0x030, keeping rotation and font and dropping
        // 0x800.
        long lAllProperties = 2032L;

        lAllProperties = lProperties & lAllProperties;
        m_lIndependentProperties = lAllProperties;
    }

    /**
     * 各種プロパティを個別に設定しているかどうかの取得
     * @return 各種プロパティを個別に設定しているかどうか
     */
    public long getIndependentProperties() {
        return m_lIndependentProperties;
    }

     /**
     * 内部エラー状態の取得
     * @return 内部エラー状態
     */
   public int getErrorState(){
        return m_iErrorState;
    }

    /**
     * 内部エラー状態の設定
     * @param iErrorState 内部エラー状態
     */
    public void setErrorState(int iErrorState){
        // Non-zero codes accumulate by OR and only zero clears. Example: setErrorState(2) then
        // setErrorState(4) leaves 6; setErrorState(0) gives 0.
        if(iErrorState != 0)
            m_iErrorState |= iErrorState;
        else
            m_iErrorState = iErrorState;
    }



    /**
     * ステーションプロパティの設定
     * @param iStationIndex ステーション (0=Receipt, 1=Slip, 2=Journal, 3=Validation, 4=Slip(逆方向))
     * @param objStationSetting BaseStationSettingオブジェクト
     */
    public void setStationSettingObject(int iStationIndex, BaseStationSetting objStationSetting) {
        // The index here is a storage slot (0 receipt, 1 slip, 2 journal, 3 validation, 4 reverse
        // slip), which differs from the constructor's mask bits.
        switch(iStationIndex) {
        case 0 :
            if(m_objReceiptProperty  != null){
                m_objReceiptProperty = null;
            }
            // The given object is stored by reference; installing a non-null object does not
            // change m_iSlipSelection or m_objCurrentSlipProperty, so callers such as
            // getPrinterSetting call setSlipSelection afterwards.
            m_objReceiptProperty = objStationSetting;
            break;
        case 1 :
            if(m_objSlipProperty  != null){
                m_objSlipProperty = null;
            }
            m_objSlipProperty = objStationSetting;
            break;
        case 2 :
            if(m_objJournalProperty  != null) {
                m_objJournalProperty = null;
            }
            m_objJournalProperty = objStationSetting;
            break;
        case 3 :
            if(m_objValidationProperty  != null) {
                m_objValidationProperty = null;
            }
            m_objValidationProperty = objStationSetting;
            break;
        case 4 :
            if(m_objSlipReverseProperty  != null) {
                m_objSlipReverseProperty = null;
            }
            m_objSlipReverseProperty = objStationSetting;
            break;
        default:
            // An unknown slot returns at once and skips correctSelection, so the current selection
            // is left as it is.
            return;
        }
        if(objStationSetting == null){
            // Removing a station can leave the slip selection or station index naming a missing
            // object, and correctSelection moves both to a station that still exists.
            correctSelection();
        }
    }

    /**
     * 現在値の補正
     */
    protected void correctSelection() {
        // Repairs the slip selection first and the station index second, because station 1 is
        // judged by m_objCurrentSlipProperty, which the first step may change.
        boolean bChangeSlip = false;
        boolean bChangeStation = false;
        //---- Slipの設定の補正
        switch(m_iSlipSelection) {
        case 1 :
            if(m_objSlipProperty == null){
                bChangeSlip = true;
            }
            break;
        case 3 :
            if(m_objValidationProperty == null){
                bChangeSlip = true;
            }
            break;
        case 4 :
            if(m_objSlipReverseProperty == null){
                bChangeSlip = true;
            }
            break;
        default:
            break;
        }

        // Falls back in the same order as the constructor: plain slip, reverse slip, then
        // validation.
        if(bChangeSlip){
            if(m_objSlipProperty != null){
                m_iSlipSelection = 1;
                m_objCurrentSlipProperty = m_objSlipProperty;
            }
            else if(m_objSlipReverseProperty != null){
                m_iSlipSelection = 4;
                m_objCurrentSlipProperty = m_objSlipReverseProperty;
            }
            else if(m_objValidationProperty != null){
                m_iSlipSelection = 3;
                m_objCurrentSlipProperty = m_objValidationProperty;
            }
            else{
                // Clearing the current slip here lets the station check below see that index 1 no
                // longer has a target.
                m_iSlipSelection = -1;
                m_objCurrentSlipProperty = null;
            }
        }

        //---- Stationの設定の補正
        switch(m_iStationIndex) {
        case 2 :
            if(m_objJournalProperty == null) {
                bChangeStation = true;
            }
            break;
        case 0 :
            if(m_objReceiptProperty == null) {
                bChangeStation = true;
            }
            break;
        case 1 :
            if(m_objCurrentSlipProperty == null) {
                bChangeStation = true;
            }
            break;
        default:
            break;
        }

        // Falls back to receipt, then slip, then journal. Example: station 2 with the journal just
        // removed, no receipt and a slip present ends at station 1.
        if(bChangeStation){
            if(m_objReceiptProperty != null){
                m_iStationIndex = 0;
            }
            else if(m_objCurrentSlipProperty != null){
                m_iStationIndex = 1;
            }
            else if(m_objJournalProperty != null){
                m_iStationIndex = 2;
            }
            else{
                m_iStationIndex = -1;
            }
        }
    }

    /**
     * ステーションプロパティの取得
     * @param iStationIndex ステーション
     * @return Stationプロパティオブジェクト
     */
    public BaseStationSetting getStationSettingObject(int iStationIndex) {
        // Returns the stored object itself, so a caller's changes act on this setting; slot 1
        // returns the plain slip whatever the current slip selection is.
        switch(iStationIndex) {
        case 0 :
            return this.m_objReceiptProperty;

        case 1 :
            return this.m_objSlipProperty;

        case 2 :
            return this.m_objJournalProperty;

        case 3 :
            return this.m_objValidationProperty;

        case 4 :
            return this.m_objSlipReverseProperty;

        default:
            return null;
        }
    }

    /**
     * 印字の向きの設定
     * @param iRotationMode 印字の向き
     */
    public void setRotationMode(int iRotationMode) {
        // At station 1 the value goes to all three slip-like objects, not only the current one;
        // the receipt and journal branches write a single station.
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setRotationMode(iRotationMode);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setRotationMode(iRotationMode);
            break;
        case 1 :
            if(this.m_objSlipProperty != null)
                this.m_objSlipProperty.setRotationMode(iRotationMode);
            if(this.m_objSlipReverseProperty != null)
                this.m_objSlipReverseProperty.setRotationMode(iRotationMode);
            if(this.m_objValidationProperty != null)
                this.m_objValidationProperty.setRotationMode(iRotationMode);
            break;
        default:
            break;
        }
        // With bit 0x10 clear the rotation is then written to every present station, so the switch
        // above matters only when rotation is marked independent.
        if((m_lIndependentProperties & 0x10L) == 0){
            updateIndependentProperties(0x10L, iRotationMode);
        }
    }

    /**
     * 印字の向きの取得
     * @return 印字の向き
     */
    public int getRotationMode() {
        // Falls back to 1 when no station is selected or the selected one is missing; the other
        // getters fall back to 0 or -1 instead.
        int iRet = 1;
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = this.m_objReceiptProperty.getRotationMode();
            return iRet;

        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = this.m_objCurrentSlipProperty.getRotationMode();
            return iRet;

        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = this.m_objJournalProperty.getRotationMode();
            return iRet;

        default:
            return iRet;
        }
    }

    /**
     * フォント設定の設定
     * @param iFontIndex フォント設定
     */
    public void setFontIndex(int iFontIndex) {
        // Writes the selected station only; at station 1 that is the current slip, not all three
        // slip-like objects.
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setFontIndex(iFontIndex);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty .setFontIndex(iFontIndex);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setFontIndex(iFontIndex);
            break;
        default:
            break;
        }
        // Example: with flags 0 a font index of 2 reaches every present station; with flags 0x20
        // it stays on the selected station.
        if((m_lIndependentProperties & 0x20L) == 0){
            updateIndependentProperties(0x20L, iFontIndex);
        }
    }

    /**
     * フォント設定の取得
     * @return フォント設定
     */
    public int getFontIndex() {
        // Returns 0 when no station is selected or the selected station is absent.
        int iRet = 0;
        switch(this.m_iStationIndex) {
        case 0 :
            if(m_objReceiptProperty != null)
                iRet = m_objReceiptProperty.getFontIndex();
            return iRet;

        case 1 :
            if(m_objCurrentSlipProperty != null)
                iRet = m_objCurrentSlipProperty.getFontIndex();
            return iRet;

        case 2 :
            if(m_objJournalProperty != null)
                iRet = m_objJournalProperty.getFontIndex();
            return iRet;

        default:
            return iRet;
        }
    }

    /**
     * 「幅」×「高速・高精細」のサイズの設定
     * @param iLineHeight 「幅」×「高速・高精細」のサイズ
     */
    public void setLineHeight(int iLineHeight) {
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setLineHeight(iLineHeight);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty.setLineHeight(iLineHeight);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setLineHeight(iLineHeight);
            break;
        default:
            break;
        }
        // Line height is tied to bit 0x40; once that bit is set, each station keeps its own value.
        if((m_lIndependentProperties & 0x40L) == 0){
            updateIndependentProperties(0x40L, iLineHeight);
        }
    }

    /**
     * 「幅」×「高速・高精細」のサイズの取得
     * @return 「幅」×「高速・高精細」のサイズ
     */
    public int getLineHeight() {
        // Falls back to -1 rather than 0 when no station is selected or the selected station is
        // absent.
        int iRet = -1;
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = this.m_objReceiptProperty.getLineHeight();
            return iRet;

        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = this.m_objCurrentSlipProperty.getLineHeight();
            return iRet;

        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = this.m_objJournalProperty.getLineHeight();
            return iRet;

        default:
            return iRet;
        }
    }

    /**
     * 印字品質の設定
     * @param iLetterQuality 印字品質
     */
    public void setLetterQuality(int iLetterQuality) {
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setLetterQuality(iLetterQuality);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty.setLetterQuality(iLetterQuality);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setLetterQuality(iLetterQuality);
            break;
        default:
            break;
        }
        // Letter quality is tied to bit 0x80.
        if((m_lIndependentProperties & 0x80L) == 0){
            updateIndependentProperties(0x80L, iLetterQuality);
        }
    }

    /**
     * 印字品質の取得
     * @return 印字品質
     */
    public int getLetterQuality() {
        // Like line height, the fallback here is -1.
        int iRet = -1;
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = m_objReceiptProperty.getLetterQuality();
            return iRet;

        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = m_objCurrentSlipProperty.getLetterQuality();
            return iRet;

        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = m_objJournalProperty.getLetterQuality();
            return iRet;
        default:
            return iRet;
        }
    }

    /**
     * 行送り量の設定
     * @param iLineSpacing 行送り量
     */
    public void setLineSpacing(int iLineSpacing) {
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setLineSpacing(iLineSpacing);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty.setLineSpacing(iLineSpacing);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setLineSpacing(iLineSpacing);
            break;
        default:
            break;
        }
        // Line spacing is tied to bit 0x100.
        if((m_lIndependentProperties & 0x100L) == 0){
            updateIndependentProperties(0x100L, iLineSpacing);
        }
    }

    /**
     * 行送り量の取得
     * @return 行送り量
     */
    public int getLineSpacing() {
        // Falls back to 0 when no station is selected or the selected station is absent.
        int iRet = 0;
        switch(m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = this.m_objReceiptProperty.getLineSpacing();
            return iRet;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = this.m_objCurrentSlipProperty.getLineSpacing();
            return iRet;
        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = this.m_objJournalProperty.getLineSpacing();
            return iRet;
        default:
            return iRet;
        }
    }

    /**
     * 印字位置の設定
     * @param iAlignment 印字位置
     */
    public void setAlignment(int iAlignment) {
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setAlignment(iAlignment);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty.setAlignment(iAlignment);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setAlignment(iAlignment);
            break;
        default:
            break;
        }
        // Alignment is tied to bit 0x200, one of the two bits compareProperties strips from the
        // station comparison.
        if((m_lIndependentProperties & 0x200L) == 0){
            updateIndependentProperties(0x200L, iAlignment);
        }
    }

    /**
     * 印字位置の取得
     * @return 印字位置
     */
    public int getAlignment() {
        // Falls back to 0 when no station is selected or the selected station is absent.
        int iRet = 0;
        switch(m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = this.m_objReceiptProperty.getAlignment();
            return iRet;

        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = this.m_objCurrentSlipProperty.getAlignment();
            return iRet;

        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = this.m_objJournalProperty.getAlignment();
            return iRet;

        default:
            return iRet;
        }
    }

    /**
     * 左マージンの設定
     * @param iLeftMargin 左マージン
     */
    public void setLeftMargin(int iLeftMargin) {
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setLeftMargin(iLeftMargin);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty.setLeftMargin(iLeftMargin);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setLeftMargin(iLeftMargin);
            break;
        default:
            break;
        }
        // Left margin is tied to bit 0x400, the other bit compareProperties strips from the
        // station comparison.
        if((m_lIndependentProperties & 0x400L) == 0){
            updateIndependentProperties(0x400L, iLeftMargin);
        }
    }

    /**
     * 左マージンの取得
     * @return 左マージン
     */
    public int getLeftMargin() {
        // Uses break and one return instead of a return per case; the result is the same, 0 when
        // there is no station.
        int iRet = 0;
        switch(m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = this.m_objReceiptProperty.getLeftMargin();
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = this.m_objCurrentSlipProperty.getLeftMargin();
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = this.m_objJournalProperty.getLeftMargin();
            break;
        default:
            break;
        }
        return iRet;
    }

    /**
     * 現在選択されている1バイト文字サイズの高さの設定
     * @param iCharHeight 現在選択されている1バイト文字サイズの高さ
     */
    public void setCurrentCharHeight(int iCharHeight) {
        // Sets the single-byte character height on the selected station only; the propagation step
        // below decides whether other stations follow.
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setCurrentCharHeight(iCharHeight);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty.setCurrentCharHeight(iCharHeight);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setCurrentCharHeight(iCharHeight);
            break;
        default:
            break;
        }
        // Character sizes have no bit of their own and follow the font bit 0x20, so marking the
        // font independent also keeps every size setting per station.
        if((m_lIndependentProperties & 0x20L) == 0){
            updateCharSizeProperties(CHAR_HEIGHT, iCharHeight);
        }
    }

    /**
     * 現在選択されている1バイト文字サイズの高さの取得
     * @return 現在選択されている1バイト文字サイズの高さ
     */
    public int getCurrentCharHeight() {
        // Falls back to 0 when no station is selected or the selected station is absent.
        int iRet = 0;
        switch(m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = this.m_objReceiptProperty.getCurrentCharHeight();
            return iRet;

        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = this.m_objCurrentSlipProperty.getCurrentCharHeight();
            return iRet;

        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = this.m_objJournalProperty.getCurrentCharHeight();
            return iRet;

        default:
            return iRet;
        }
    }

    /**
     * 現在選択されている1バイト文字サイズの幅の設定
     * @param iCharWidth 現在選択されている1バイト文字サイズの幅
     */
    public void setCurrentCharWidth(int iCharWidth) {
        // Same routing as setCurrentCharHeight, with the width passed on.
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setCurrentCharWidth(iCharWidth);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty.setCurrentCharWidth(iCharWidth);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setCurrentCharWidth(iCharWidth);
            break;
        default:
            break;
        }
        // Uses the font bit 0x20 and passes the CHAR_WIDTH code so updateCharSizeProperties calls
        // the width setter.
        if((m_lIndependentProperties & 0x20L) == 0){
            updateCharSizeProperties(CHAR_WIDTH, iCharWidth);
        }
    }

    /**
     * 現在選択されている1バイト文字サイズの幅の取得
     * @return 現在選択されている1バイト文字サイズの幅
     */
    public int getCurrentCharWidth() {
        int iRet = 0;
        switch(m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = this.m_objReceiptProperty.getCurrentCharWidth();
            return iRet;

        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = this.m_objCurrentSlipProperty.getCurrentCharWidth();
            return iRet;

        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = this.m_objJournalProperty.getCurrentCharWidth();
            return iRet;

        default:
            return iRet;
        }
    }

    /**
     * 現在選択されている1バイト文字サイズの上部余白の設定
     * @param iCharAboveBaseLine 現在選択されている1バイト文字サイズの上部余白
     */
    public void setCurrentCharAboveBaseLine(int iCharAboveBaseLine){
        // Same routing as the other size setters, with the value above the baseline passed on.
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setCurrentCharAboveBaseLine(iCharAboveBaseLine);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty.setCurrentCharAboveBaseLine(iCharAboveBaseLine);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setCurrentCharAboveBaseLine(iCharAboveBaseLine);
            break;
        default:
            break;
        }
        // Passes the CHAR_ABOVE_BASELINE code, again governed by the font bit 0x20.
        if((m_lIndependentProperties & 0x20L) == 0){
            updateCharSizeProperties(CHAR_ABOVE_BASELINE, iCharAboveBaseLine);
        }
    }

    /**
     * 現在選択されている1バイト文字サイズの上部余白の取得
     * @return 現在選択されている1バイト文字サイズの上部余白
     */
    public int getCurrentCharAboveBaseLine(){
        int iRet = 0;
        switch(m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = this.m_objReceiptProperty.getCurrentCharAboveBaseLine();
            return iRet;

        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = this.m_objCurrentSlipProperty.getCurrentCharAboveBaseLine();
            return iRet;

        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = this.m_objJournalProperty.getCurrentCharAboveBaseLine();
            return iRet;

        default:
            return iRet;
        }
    }

    /**
     * 現在選択されている2バイト文字サイズの高さの設定
     * @param iCurrent2ByteCharHeight 現在選択されている2バイト文字サイズの高さ
     */
    public void setCurrent2ByteCharHeight(int iCurrent2ByteCharHeight){
        // Same routing for the two-byte character height.
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setCurrent2ByteCharHeight(iCurrent2ByteCharHeight);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty.setCurrent2ByteCharHeight(iCurrent2ByteCharHeight);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setCurrent2ByteCharHeight(iCurrent2ByteCharHeight);
            break;
        default:
            break;
        }
        // Two-byte sizes use codes 4 to 6 and are governed by the same font bit 0x20.
        if((m_lIndependentProperties & 0x20L) == 0){
            updateCharSizeProperties(TWO_BYTE_CHAR_HEIGHT, iCurrent2ByteCharHeight);
        }
    }

    /**
     * 現在選択されている2バイト文字サイズの高さの取得
     * @return 現在選択されている2バイト文字サイズの高さ
     */
    public int getCurrent2ByteCharHeight(){
        int iRet = 0;
        switch(m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = this.m_objReceiptProperty.getCurrent2ByteCharHeight();
            return iRet;

        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = this.m_objCurrentSlipProperty.getCurrent2ByteCharHeight();
            return iRet;

        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = this.m_objJournalProperty.getCurrent2ByteCharHeight();
            return iRet;

        default:
            return iRet;
        }
    }

    /**
     * 現在選択されている2バイト文字サイズの幅の設定
     * @param iCurrent2ByteCharWidth 現在選択されている2バイト文字サイズの幅
     */
    public void setCurrent2ByteCharWidth(int iCurrent2ByteCharWidth){
        // Same routing for the two-byte character width.
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setCurrent2ByteCharWidth(iCurrent2ByteCharWidth);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty.setCurrent2ByteCharWidth(iCurrent2ByteCharWidth);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setCurrent2ByteCharWidth(iCurrent2ByteCharWidth);
            break;
        default:
            break;
        }
        // Passes the TWO_BYTE_CHAR_WIDTH code under the font bit 0x20.
        if((m_lIndependentProperties & 0x20L) == 0){
            updateCharSizeProperties(TWO_BYTE_CHAR_WIDTH, iCurrent2ByteCharWidth);
        }
    }

    /**
     * 現在選択されている2バイト文字サイズの幅の取得
     * @return 現在選択されている2バイト文字サイズの幅
     */
    public int getCurrent2ByteCharWidth(){
        int iRet = 0;
        switch(m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = this.m_objReceiptProperty.getCurrent2ByteCharWidth();
            return iRet;

        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = this.m_objCurrentSlipProperty.getCurrent2ByteCharWidth();
            return iRet;

        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = this.m_objJournalProperty.getCurrent2ByteCharWidth();
            return iRet;

        default:
            return iRet;
        }
    }

    /**
     * 現在選択されている2バイト文字サイズの上部余白の設定
     * @param iCurrent2ByteCharAboveBaseLine 現在選択されている2バイト文字サイズの上部余白
     */
    public void setCurrent2ByteCharAboveBaseLine(int iCurrent2ByteCharAboveBaseLine){

        // Same routing for the two-byte value above the baseline.
        switch(this.m_iStationIndex) {
        case 0 :
            if(this.m_objReceiptProperty != null)
                this.m_objReceiptProperty.setCurrent2ByteCharAboveBaseLine(iCurrent2ByteCharAboveBaseLine);
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                this.m_objCurrentSlipProperty.setCurrent2ByteCharAboveBaseLine(iCurrent2ByteCharAboveBaseLine);
            break;
        case 2 :
            if(this.m_objJournalProperty != null)
                this.m_objJournalProperty.setCurrent2ByteCharAboveBaseLine(iCurrent2ByteCharAboveBaseLine);
            break;
        default:
            break;
        }
        // Passes the TWO_BYTE_CHAR_ABOVE_BASELINE code, the last of the six size codes.
        if((m_lIndependentProperties & 0x20L) == 0){
            updateCharSizeProperties(TWO_BYTE_CHAR_ABOVE_BASELINE, iCurrent2ByteCharAboveBaseLine);
        }
    }

    /**
     * 現在選択されている2バイト文字サイズの上部余白の取得
     * @return 現在選択されている2バイト文字サイズの上部余白
     */
    public int getCurrent2ByteCharAboveBaseLine(){
        // Falls back to 0 when no station is selected or the selected station is absent.
        int iRet = 0;
        switch(m_iStationIndex) {

        case 0 :
            if(this.m_objReceiptProperty != null)
                iRet = this.m_objReceiptProperty.getCurrent2ByteCharAboveBaseLine();
            return iRet;

        case 1 :
            if(this.m_objCurrentSlipProperty != null)
                iRet = this.m_objCurrentSlipProperty.getCurrent2ByteCharAboveBaseLine();
            return iRet;

        case 2 :
            if(this.m_objJournalProperty != null)
                iRet = this.m_objJournalProperty.getCurrent2ByteCharAboveBaseLine();
            return iRet;

        default:
            return iRet;

        }
    }

    /**
     * オブジェクトの複製
     * @return オブジェクトの複製
     */
    public Object clone() {

        // Rebuilds the constructor's enable mask from the stations present here, so the copy has
        // the same set of station objects. Example: journal and validation present gives 1 | 8 =
        // 9.
        int iEnableStation = 0;
        if(m_objJournalProperty != null)
            iEnableStation |= 1;

        if(m_objReceiptProperty != null)
            iEnableStation |= 2;

        if(m_objSlipProperty != null)
            iEnableStation |= 4;

        if(m_objSlipReverseProperty != null)
            iEnableStation |= 0x10;

        if(m_objValidationProperty != null)
            iEnableStation |= 8;

        // The constructor picks its own default slip selection; updateProperties below then takes
        // the source's selection through updateStationProperty.
        BasePrinterSetting objRet = new CommonPrinterSetting(iEnableStation);

        // Each station in the copy is filled through updateStationProperty from this object's
        // getters, and then every station receives the matching source station's own settings.
        objRet.updateProperties(this);
        ((CommonPrinterSetting)objRet).copyStationSettings(this);
        // Each updateStationProperty call in updateProperties sets m_iStationIndex to the station
        // it handled, leaving the last one, so the source's selected station has to be restored
        // last; a source at -1 goes through setStation(-1) and resets again.
        objRet.setStation(getStation());

        return objRet;
    }

    /**
     * ステーションプロパティの複写
     * @param objSrc 複写元
     */
    protected void copyStationSettings(CommonPrinterSetting objSrc) {
        // Pairs stations by field; clone builds this object from the source's own mask, so on that
        // path both sides of each pair exist.
        if(m_objJournalProperty != null)
            m_objJournalProperty.updateProperties(objSrc.m_objJournalProperty);
        if(m_objReceiptProperty != null)
            m_objReceiptProperty.updateProperties(objSrc.m_objReceiptProperty);
        if(m_objSlipProperty != null)
            m_objSlipProperty.updateProperties(objSrc.m_objSlipProperty);
        if(m_objValidationProperty != null)
            m_objValidationProperty.updateProperties(objSrc.m_objValidationProperty);
        if(m_objSlipReverseProperty != null)
            m_objSlipReverseProperty.updateProperties(objSrc.m_objSlipReverseProperty);
    }

    /**
     * プロパティの比較
     * @param objProperties 比較対象のプロパティ
     * @return 変更されたプロパティのフラグを加算した値
     * <table border=0>
     * <tr><td nowrap>0x00000001L </td><td>PTR_PROP_STATION_CHANGED </td><td>:ステーションの変更  </td></tr>
     * <tr><td nowrap>0x00000002L </td><td>PTR_PROP_CHARSET_CHANGED </td><td>:文字コード領域の変更</td></tr>
     * <tr><td nowrap>0x00000004L </td><td>PTR_PROP_INTER_CHANGED   </td><td>:国別文字の変更      </td></tr>
     * <tr><td nowrap>0x00000008L </td><td>PTR_PROP_FONT_CHANGED    </td><td>:FontTypefaceの変更  </td></tr>
     * <tr><td nowrap>0x00000010L </td><td>PTR_PROP_ROTATE_CHANGED  </td><td>:印字の向きの変更    </td></tr>
     * <tr><td nowrap>0x00000020L </td><td>PTR_PROP_FONT2_CHANGED   </td><td>:フォント設定の変更  </td></tr>
     * <tr><td nowrap>0x00000040L </td><td>PTR_PROP_LSIZE_CHANGED   </td><td>:ラインハイトの変更  </td></tr>
     * <tr><td nowrap>0x00000080L </td><td>PTR_PROP_LQ_CHANGED      </td><td>:印字品質の変更      </td></tr>
     * <tr><td nowrap>0x00000100L </td><td>PTR_PROP_LS_CHANGED      </td><td>:ラインスペースの変更</td></tr>
     * <tr><td nowrap>0x00000200L </td><td>PTR_PROP_ALIGN_CHANGED   </td><td>:印字位置の変更      </td></tr>
     * <tr><td nowrap>0x00000400L </td><td>PTR_PROP_MARGIN_CHANGED  </td><td>:左マージンの変更    </td></tr>
     * <tr><td nowrap>0x00000800L </td><td>PTR_PROP_REGION_CHANGED  </td><td>:外字の変更          </td></tr>
     * <tr><td nowrap>-1             </td><td>PTR_PROP_ALL_CHANGED     </td><td>:全ての変更          </td></tr>
     * <tr><td nowrap>0              </td><td>PTR_PROP_NOTHING_CHANGED </td><td>:比較対象と同じとき  </td></tr>
     * </table>
     */
    public long compareProperties(BasePrinterSetting objProperties) {

        // A missing object to compare against counts as everything changed.
        if(objProperties == null) {
            return -1;
        }

        // This object with no selected station also counts as everything changed, whatever the
        // other object holds.
        if(this.getStation() == -1) {
            return -1;
        }

        // Builds the mask bit by bit: station 0x1, character set 0x2, international character 0x4,
        // typeface 0x8; 0x800 is set when this object's ESC sequence setting is still -1, without
        // looking at the other object.
        long lRet = 0;
        // Starts true and any printer-wide item that matches clears it, so -1 is returned only
        // when every item compared differs. Example: same station but different character set
        // gives 0x2 plus the station part, not -1.
        boolean bAllChangedFlg = true;

        //---- Stationの比較
        if(m_iStationIndex != objProperties.getStation())
            lRet |= 0x1L;
        else
            bAllChangedFlg = false;

        //---- 文字セットの比較
        if(m_iCharacterSet != objProperties.getCharacterSet())
            lRet |= 0x2L;
        else
            bAllChangedFlg = false;

        //---- 国別文字の比較
        if(m_iInternationalCharacter != objProperties.getInternationalCharacter())
            lRet |= 0x4L;
        else
            bAllChangedFlg = false;

        //---- EscSequenceの比較（未サポート）
        if(m_iIncludeEscSequence == -1)
            lRet |= 0x800L;
        else
            bAllChangedFlg = false;

        //---- FontTypefaceの比較
		if(m_iFontTypeface != objProperties.getFontTypeface())
            lRet |= 0x8L;
        else
            bAllChangedFlg = false;


        // Loads a new station object with the seven values the other setting reports for its own
        // selected station, so both sides are compared station to station.
        BaseStationSetting objStationProp = new CommonStationSetting();
        objStationProp.setRotationMode(objProperties.getRotationMode());
        objStationProp.setFontIndex(objProperties.getFontIndex());
        objStationProp.setLineHeight(objProperties.getLineHeight());
        objStationProp.setLetterQuality(objProperties.getLetterQuality());
        objStationProp.setLineSpacing(objProperties.getLineSpacing());
        objStationProp.setAlignment(objProperties.getAlignment());
        objStationProp.setLeftMargin(objProperties.getLeftMargin());

        long lResult = 0;
        // 2032 is the seven per-station bits 0x10 to 0x400 together, the value used below to stand
        // for all station properties changed.
        long lStationPropertyAllChange = 2032L;
        // Picks this object's station by the other object's station index; if that station is
        // absent here or the index is -1, lResult stays 0.
        switch(objProperties.getStation()){
        case 0 :
            if(this.m_objReceiptProperty != null) {
                lResult = m_objReceiptProperty.compareProperties(objStationProp);
            }
            break;
        case 1 :
            if(this.m_objCurrentSlipProperty != null) {
                lResult = m_objCurrentSlipProperty.compareProperties(objStationProp);
            }
            break;
        case 2 :
            if(this.m_objJournalProperty != null) {
                lResult = m_objJournalProperty.compareProperties(objStationProp);
            }
            break;
        default:
            break;
        }


        // With ESC sequence -1 the station part is forced to all seven bits whatever the
        // comparison gave; otherwise bits 0x200 and 0x400 are cleared, so alignment and margin
        // differences are not reported.
        if(m_iIncludeEscSequence == -1) {
            lResult = lStationPropertyAllChange;
        }
        else {
            //---- 非サポートのプロパティを除去する
            lResult &= ~0x200L;
            lResult &= ~0x400L;
        }

        // The station part stops the all-changed result unless it equals exactly 2032, every
        // station bit set.
        if(lResult != lStationPropertyAllChange)
            bAllChangedFlg = false;

        //---- ステーションプロパティ全体での比較結果の追加
        lRet |= lResult;

        //---- 全て変更された場合
        if(bAllChangedFlg) {
            // Example: ESC sequence -1 makes the station part 2032 and sets 0x800; if station,
            // character set, international character and typeface also differ, -1 replaces the
            // mask.
            lRet = -1L;
        }
        return lRet;
    }

    /**
     * プロパティの更新
     * @param objProperties プロパティ
     */
    public void updateProperties(BasePrinterSetting objProperties) {
        if(objProperties == null) {
            // Clearing the flags first means the reset path in resetStationProperty resets all
            // seven properties on every present station.
            m_lIndependentProperties = 0;
        }

        //---- Journalステーションの変更
        if (m_objJournalProperty != null) {
            // Stations are processed journal, receipt, then the slip; each call overwrites
            // m_iStationIndex, so with a non-null source the last station handled decides the
            // index until a caller resets it.
            updateStationProperty(objProperties, 2);
        }
        //---- receiptステーションの変更
        if (m_objReceiptProperty != null) {
            updateStationProperty(objProperties, 0);
        }
        //---- Slipステーションの変更
        if (m_objCurrentSlipProperty != null) {
            // Only the slip kind named by this object's own selection at call time is handed to
            // updateStationProperty, which then replaces that selection with the source's.
            switch (m_iSlipSelection) {
                case     1:
                    if (m_objSlipProperty != null)
                        updateStationProperty(objProperties, 1);
                    break;
                case     3:
                    if (m_objValidationProperty != null)
                        updateStationProperty(objProperties, 3);
                    break;
                case     4:
                    if (m_objSlipReverseProperty != null)
                        updateStationProperty(objProperties, 4);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ステーションプロパティの更新
     * @param objProperties 更新元となるBaseStationSettingオブジェクト
     * @param iStationIndex ステーション
     */
    public void updateStationProperty(BasePrinterSetting objProperties, int iStationIndex) {
        // With no station objects at all, nothing is changed, not even the printer-wide fields.
        if(this.m_objReceiptProperty == null && this.m_objJournalProperty == null && this.m_objSlipProperty== null &&
           this.m_objSlipReverseProperty == null && this.m_objValidationProperty == null) {
            return;
        }

        // A null source or a source at station -1 takes the reset path: printer-wide values go
        // back to their start values and only the given station object is reset; the typeface name
        // is not cleared here.
        if(objProperties == null || objProperties != null && objProperties.getStation() == -1) {
            m_bBuffer = false;
            m_bBecomeWaitRemoval = false;
            m_iStationIndex = -1;
            m_iCharacterSet = -1;
            m_iInternationalCharacter = -1;
            m_iIncludeEscSequence = -1;
            m_iFontTypeface = -1;

            if(objProperties != null){
                // Keeps the larger of the two transmit image counts, so a reset does not lower
                // this object's count.
                this.incrementTransmitImageSize(objProperties.getTransmitImageSize());
            }
            resetStationProperty(iStationIndex);
            return;
        }

        // Validation and reverse slip share station index 1 with the plain slip, so 3 and 4 are
        // stored as 1.
        m_iStationIndex = (iStationIndex == 3 || iStationIndex == 4) ? 1 : iStationIndex;
        m_bBuffer = objProperties.getBuffer();
		m_bBecomeWaitRemoval = objProperties.getBecomeWaitRemoval();
        m_iCharacterSet = objProperties.getCharacterSet();
        m_iInternationalCharacter = objProperties.getInternationalCharacter();
        m_iIncludeEscSequence = objProperties.getIncludeEscSequence();
        m_iFontTypeface = objProperties.getFontTypeface();
        m_strFontTypefaceName = objProperties.getFontTypefaceName();
        // The source's independent flags are taken before the propagation checks below, so the
        // source decides which values spread to all stations.
        m_lIndependentProperties = objProperties.getIndependentProperties();
        // This path clears the count, while the reset path above can only raise it.
        m_iTransmitImageSize = 0;

        BaseStationSetting objUpdateStationProperty = null;

        //---- ステーションプロパティの変更
        switch(iStationIndex) {
        case 0 :
            objUpdateStationProperty = m_objReceiptProperty;
            break;
        case 3 :
        case 4 :
        case 1 :
            // The slip selection is copied from the source, and m_objCurrentSlipProperty follows
            // it when that slip exists. If the source's selection names a slip this object lacks,
            // no slip is updated.
            m_iSlipSelection = objProperties.getSlipSelection();
            switch(m_iSlipSelection) {
                case 1 :
                    if(m_objSlipProperty != null) {
                        objUpdateStationProperty = m_objSlipProperty;
                        m_objCurrentSlipProperty = m_objSlipProperty;
                    }
                    break;
                case 4 :
                    if(m_objSlipReverseProperty != null) {
                        objUpdateStationProperty = m_objSlipReverseProperty;
                        m_objCurrentSlipProperty = m_objSlipReverseProperty;
                    }
                    break;
                case 3 :
                    if(m_objValidationProperty != null) {
                        objUpdateStationProperty = m_objValidationProperty;
                        m_objCurrentSlipProperty = m_objValidationProperty;
                    }
                    break;
                default:
                    break;
            }
            break;
        case 2 :
            objUpdateStationProperty = m_objJournalProperty;
            break;
        default:
            // Only indices 0 to 4 pick a station object. Any other index leaves it null, so
            // only the printer-wide fields and the propagation below take effect.
            objUpdateStationProperty = null;
            break;

        }
        // All thirteen values come from the source's getters, which read the source's selected
        // station, not necessarily the station named by iStationIndex.
        if (objUpdateStationProperty != null) {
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
        // Each of the seven values with a clear bit is then written to every present station.
        // Example: source flags 0x20 leave the font index on the updated station only, while the
        // other six spread; character sizes are not propagated here.
        if((m_lIndependentProperties & 0x10L) == 0){
            updateIndependentProperties(0x10L,
                                    objProperties.getRotationMode());
        }
        if((m_lIndependentProperties & 0x20L) == 0){
            updateIndependentProperties(0x20L,
                                        objProperties.getFontIndex());
        }
        if((m_lIndependentProperties & 0x40L) == 0){
            updateIndependentProperties(0x40L,
                                        objProperties.getLineHeight());
        }
        if((m_lIndependentProperties & 0x80L) == 0){
            updateIndependentProperties(0x80L,
                                        objProperties.getLetterQuality());
        }
        if((m_lIndependentProperties & 0x100L) == 0){
            updateIndependentProperties(0x100L,
                                        objProperties.getLineSpacing());
        }
        if((m_lIndependentProperties & 0x200L) == 0){
            updateIndependentProperties(0x200L,
                                        objProperties.getAlignment());
        }
        if((m_lIndependentProperties & 0x400L) == 0){
            updateIndependentProperties(0x400L,
                                        objProperties.getLeftMargin());
        }
    }

    /**
     * ステーションプロパティのリセット
     * @param iStationIndex ステーション
     */
    protected void resetStationProperty(int iStationIndex) {
        // Resets just the named station object through its own updateProperties(null); indices
        // outside 0 to 4 reset no station but still run the steps below.
        switch(iStationIndex) {
            case 0 :
                if(m_objReceiptProperty != null)
                    m_objReceiptProperty.updateProperties(null);
                break;
            case 1 :
                if(m_objSlipProperty != null)
                    m_objSlipProperty.updateProperties(null);
                break;
            case 2 :
                if(m_objJournalProperty != null)
                    m_objJournalProperty.updateProperties(null);
                break;
            case 3 :
                if(m_objValidationProperty != null)
                    m_objValidationProperty.updateProperties(null);
                break;
            case 4 :
                if(m_objSlipReverseProperty != null)
                    m_objSlipReverseProperty.updateProperties(null);
                break;
            default:
                break;
        }
        // When a current slip exists, the selection goes back to the constructor's default order
        // after any reset, even one for receipt or journal.
        if(m_objCurrentSlipProperty != null){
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
        }

        // Each property whose bit is clear is reset on every present station, and one marked
        // independent keeps its per-station value.
        if((m_lIndependentProperties & 0x10L) == 0){
            resetIndependentProperties(0x10L);
        }
        if((m_lIndependentProperties & 0x20L) == 0){
            resetIndependentProperties(0x20L);
        }
        if((m_lIndependentProperties & 0x40L) == 0){
            resetIndependentProperties(0x40L);
        }
        if((m_lIndependentProperties & 0x80L) == 0){
            resetIndependentProperties(0x80L);
        }
        if((m_lIndependentProperties & 0x100L) == 0){
            resetIndependentProperties(0x100L);
        }
        if((m_lIndependentProperties & 0x200L) == 0){
            resetIndependentProperties(0x200L);
        }
        if((m_lIndependentProperties & 0x400L) == 0){
            resetIndependentProperties(0x400L);
        }
    }

    /**
     * 指定したプロパティを全ステーションに対して設定する
     * @param lPropertyType プロパティタイプ
     * @param iPropertySetting プロパティ設定値
     */
    protected void updateIndependentProperties(long lPropertyType, int iPropertySetting){
        // lPropertyType has to be exactly one of the seven bits; a combined value such as 0x30
        // matches no branch and changes nothing.
        if(lPropertyType == 0x10L){
            if(m_objJournalProperty != null){
                m_objJournalProperty.setRotationMode(iPropertySetting);
            }
            if(m_objReceiptProperty != null){
                m_objReceiptProperty.setRotationMode(iPropertySetting);
            }
            if(m_objSlipProperty != null){
                m_objSlipProperty.setRotationMode(iPropertySetting);
            }
            if(m_objValidationProperty != null){
                m_objValidationProperty.setRotationMode(iPropertySetting);
            }
            if(m_objSlipReverseProperty != null){
                m_objSlipReverseProperty.setRotationMode(iPropertySetting);
            }
        }
        else if(lPropertyType == 0x20L){
            if(m_objJournalProperty != null){
                m_objJournalProperty.setFontIndex(iPropertySetting);
            }
            if(m_objReceiptProperty != null){
                m_objReceiptProperty.setFontIndex(iPropertySetting);
            }
            if(m_objSlipProperty != null){
                m_objSlipProperty.setFontIndex(iPropertySetting);
            }
            if(m_objValidationProperty != null){
                m_objValidationProperty.setFontIndex(iPropertySetting);
            }
            if(m_objSlipReverseProperty != null){
                m_objSlipReverseProperty.setFontIndex(iPropertySetting);
            }
        }
        else if(lPropertyType == 0x40L){
            if(m_objJournalProperty != null){
                m_objJournalProperty.setLineHeight(iPropertySetting);
            }
            if(m_objReceiptProperty != null){
                m_objReceiptProperty.setLineHeight(iPropertySetting);
            }
            if(m_objSlipProperty != null){
                m_objSlipProperty.setLineHeight(iPropertySetting);
            }
            if(m_objValidationProperty != null){
                m_objValidationProperty.setLineHeight(iPropertySetting);
            }
            if(m_objSlipReverseProperty != null){
                m_objSlipReverseProperty.setLineHeight(iPropertySetting);
            }
        }
        else if(lPropertyType == 0x80L){
            if(m_objJournalProperty != null){
                m_objJournalProperty.setLetterQuality(iPropertySetting);
            }
            if(m_objReceiptProperty != null){
                m_objReceiptProperty.setLetterQuality(iPropertySetting);
            }
            if(m_objSlipProperty != null){
                m_objSlipProperty.setLetterQuality(iPropertySetting);
            }
            if(m_objValidationProperty != null){
                m_objValidationProperty.setLetterQuality(iPropertySetting);
            }
            if(m_objSlipReverseProperty != null){
                m_objSlipReverseProperty.setLetterQuality(iPropertySetting);
            }
        }
        else if(lPropertyType == 0x100L){
            if(m_objJournalProperty != null){
                m_objJournalProperty.setLineSpacing(iPropertySetting);
            }
            if(m_objReceiptProperty != null){
                m_objReceiptProperty.setLineSpacing(iPropertySetting);
            }
            if(m_objSlipProperty != null){
                m_objSlipProperty.setLineSpacing(iPropertySetting);
            }
            if(m_objValidationProperty != null){
                m_objValidationProperty.setLineSpacing(iPropertySetting);
            }
            if(m_objSlipReverseProperty != null){
                m_objSlipReverseProperty.setLineSpacing(iPropertySetting);
            }
        }
        else if(lPropertyType == 0x200L){
            if(m_objJournalProperty != null){
                m_objJournalProperty.setAlignment(iPropertySetting);
            }
            if(m_objReceiptProperty != null){
                m_objReceiptProperty.setAlignment(iPropertySetting);
            }
            if(m_objSlipProperty != null){
                m_objSlipProperty.setAlignment(iPropertySetting);
            }
            if(m_objValidationProperty != null){
                m_objValidationProperty.setAlignment(iPropertySetting);
            }
            if(m_objSlipReverseProperty != null){
                m_objSlipReverseProperty.setAlignment(iPropertySetting);
            }
        }
        else if(lPropertyType == 0x400L){
            if(m_objJournalProperty != null){
                m_objJournalProperty.setLeftMargin(iPropertySetting);
            }
            if(m_objReceiptProperty != null){
                m_objReceiptProperty.setLeftMargin(iPropertySetting);
            }
            if(m_objSlipProperty != null){
                m_objSlipProperty.setLeftMargin(iPropertySetting);
            }
            if(m_objValidationProperty != null){
                m_objValidationProperty.setLeftMargin(iPropertySetting);
            }
            if(m_objSlipReverseProperty != null){
                m_objSlipReverseProperty.setLeftMargin(iPropertySetting);
            }
        }
    }

    /**
     * 各種プロパティの設定
     * @param iPropertyType 	 プロパティタイプ
     * @param iPropertySetting プロパティ設定値
     */
    protected void updateCharSizeProperties(int iPropertyType, int iPropertySetting) {
        // iPropertyType is one of the six size codes declared at the end of the class; any other
        // value leaves every station unchanged. Stations are visited journal, receipt, slip,
        // validation, reverse slip.
        if(m_objJournalProperty != null) {
            switch(iPropertyType) {
            case CHAR_HEIGHT :
                m_objJournalProperty.setCurrentCharHeight(iPropertySetting);
                break;
            case CHAR_WIDTH :
                m_objJournalProperty.setCurrentCharWidth(iPropertySetting);
                break;
            case CHAR_ABOVE_BASELINE :
                m_objJournalProperty.setCurrentCharAboveBaseLine(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_HEIGHT :
                m_objJournalProperty.setCurrent2ByteCharHeight(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_WIDTH :
                m_objJournalProperty.setCurrent2ByteCharWidth(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_ABOVE_BASELINE:
                m_objJournalProperty.setCurrent2ByteCharAboveBaseLine(iPropertySetting);
                break;
            default:
                break;
            }
        }
        if(m_objReceiptProperty != null) {
            switch(iPropertyType) {
            case CHAR_HEIGHT :
                m_objReceiptProperty.setCurrentCharHeight(iPropertySetting);
                break;
            case CHAR_WIDTH :
                m_objReceiptProperty.setCurrentCharWidth(iPropertySetting);
                break;
            case CHAR_ABOVE_BASELINE :
                m_objReceiptProperty.setCurrentCharAboveBaseLine(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_HEIGHT :
                m_objReceiptProperty.setCurrent2ByteCharHeight(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_WIDTH :
                m_objReceiptProperty.setCurrent2ByteCharWidth(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_ABOVE_BASELINE:
                m_objReceiptProperty.setCurrent2ByteCharAboveBaseLine(iPropertySetting);
                break;
            default:
                break;
            }
        }
        if(m_objSlipProperty != null) {
            switch(iPropertyType) {
            case CHAR_HEIGHT :
                m_objSlipProperty.setCurrentCharHeight(iPropertySetting);
                break;
            case CHAR_WIDTH :
                m_objSlipProperty.setCurrentCharWidth(iPropertySetting);
                break;
            case CHAR_ABOVE_BASELINE :
                m_objSlipProperty.setCurrentCharAboveBaseLine(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_HEIGHT :
                m_objSlipProperty.setCurrent2ByteCharHeight(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_WIDTH :
                m_objSlipProperty.setCurrent2ByteCharWidth(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_ABOVE_BASELINE:
                m_objSlipProperty.setCurrent2ByteCharAboveBaseLine(iPropertySetting);
                break;
            default:
                break;
            }
        }
        if(m_objValidationProperty != null) {
            switch(iPropertyType) {
            case CHAR_HEIGHT :
                m_objValidationProperty.setCurrentCharHeight(iPropertySetting);
                break;
            case CHAR_WIDTH :
                m_objValidationProperty.setCurrentCharWidth(iPropertySetting);
                break;
            case CHAR_ABOVE_BASELINE :
                m_objValidationProperty.setCurrentCharAboveBaseLine(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_HEIGHT :
                m_objValidationProperty.setCurrent2ByteCharHeight(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_WIDTH :
                m_objValidationProperty.setCurrent2ByteCharWidth(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_ABOVE_BASELINE:
                m_objValidationProperty.setCurrent2ByteCharAboveBaseLine(iPropertySetting);
                break;
            default:
                break;
            }
        }
        if(m_objSlipReverseProperty != null) {
            switch(iPropertyType) {
            case CHAR_HEIGHT :
                m_objSlipReverseProperty.setCurrentCharHeight(iPropertySetting);
                break;
            case CHAR_WIDTH :
                m_objSlipReverseProperty.setCurrentCharWidth(iPropertySetting);
                break;
            case CHAR_ABOVE_BASELINE :
                m_objSlipReverseProperty.setCurrentCharAboveBaseLine(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_HEIGHT :
                m_objSlipReverseProperty.setCurrent2ByteCharHeight(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_WIDTH :
                m_objSlipReverseProperty.setCurrent2ByteCharWidth(iPropertySetting);
                break;
            case TWO_BYTE_CHAR_ABOVE_BASELINE:
                m_objSlipReverseProperty.setCurrent2ByteCharAboveBaseLine(iPropertySetting);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 指定したプロパティを全ステーションに対してリセットする
     * @param lPropertyType 	プロパティタイプ
     */
    protected void resetIndependentProperties(long lPropertyType) {
        // Passes the single property bit to each present station's resetProperty, in the same
        // station order as the update helpers.
        if(m_objJournalProperty != null){
            m_objJournalProperty.resetProperty(lPropertyType);
        }
        if(m_objReceiptProperty != null){
            m_objReceiptProperty.resetProperty(lPropertyType);
        }
        if(m_objSlipProperty != null){
            m_objSlipProperty.resetProperty(lPropertyType);
        }
        if(m_objValidationProperty != null){
            m_objValidationProperty.resetProperty(lPropertyType);
        }
        if(m_objSlipReverseProperty != null){
            m_objSlipReverseProperty.resetProperty(lPropertyType);
        }
    }


    /**
     * ImageDataの送信数を取得する
     * @return ImageDataの送信数
     */
    public int getTransmitImageSize() {
        // Returns the largest count recorded since the last clear or the last non-reset
        // updateStationProperty call.
        return m_iTransmitImageSize;
    }

    /**
     * ImageDataの送信数を増加させる
     * @param iImageSize 比較対象
     */
    public void incrementTransmitImageSize(int iImageSize) {
        // Keeps the maximum, not a sum. Example: calls with 3, then 5, then 4 leave 5.
        if(m_iTransmitImageSize < iImageSize) {
            m_iTransmitImageSize = iImageSize;
        }
    }

    /**
     * ImageDataの送信数を初期化する
     */
    public void clearTransmitImageSize() {
        // Clearing to zero lets the next incrementTransmitImageSize call record any positive size.
        m_iTransmitImageSize = 0;
    }

    /**
     * The Unicode character settings are not kept in this class: these setters discard their
     * arguments and the getters return -1.
     */
    public void setCharacterTableForUnicode(int characterTable) {
    }

    public int getCharacterTableForUnicode() {
        return -1;
    }

    public void setInternationalCharForUnicode(int internationalChar) {
    }

    public int getInternationalCharForUnicode() {
        return -1;
    }

    public void setKanjiModeForUnicode(int kanjiMode) {
    }

    public int getKanjiModeForUnicode() {
        return -1;
    }

    /**
     * Does nothing, as there is no Unicode character state here to reset.
     */
    public void resetCharacterSettingForUnicode() {
    }

    //---------------------------------------------------
    //---- Fields
    //---------------------------------------------------
    /**
     * トランザクションバッファ（BUFFERの設定）の保持
     */
    protected boolean m_bBuffer;

    /**
     * 外的要因による印刷待ち状態の発生を対応アプリケーションに通知するかどうかを保持
     */
    protected boolean m_bBecomeWaitRemoval;
    /**
     * ステーションの保持
     */
    protected int m_iStationIndex;
    /**
     * 文字セット領域保持
     */
    protected int m_iCharacterSet;
    /**
     * 国別文字保持
     */
    protected int m_iInternationalCharacter;
    /**
     * インクルードエスケープシーケンス値保持
     */
    protected int m_iIncludeEscSequence;
    /**
     * フォントタイプフェイス値保持
     */
    protected int m_iFontTypeface;
    /**
     * フォントタイプフェイス名保持
     */
    protected String m_strFontTypefaceName;
    /**
     * 各プロパティを個別に設定しているかどうかの保持
     */
    protected long m_lIndependentProperties;
    /**
     * 選択されているSlipの保持
     */
    protected int m_iSlipSelection;
    /**
     * 内部エラー状態
     */
    protected int m_iErrorState;


    /**
     * Receiptステーションのプロパティ
     */
    protected BaseStationSetting m_objReceiptProperty;
    /**
     * Journalステーションのプロパティ
     */
    protected BaseStationSetting m_objJournalProperty;
    /**
     * 現在選択されているSlip
     */
    protected BaseStationSetting m_objCurrentSlipProperty;
    /**
     * Slipステーションのプロパティ
     */
    protected BaseStationSetting m_objSlipProperty;
    /**
     * 逆方向ステーションのプロパティ
     */
    protected BaseStationSetting m_objSlipReverseProperty;
    /**
     * Validationステーションのプロパティ
     */
    protected BaseStationSetting m_objValidationProperty;



    /**
     * Instance constants that updateCharSizeProperties switches on to choose which of the six
     * character size setters it calls; the public size setters pass them.
     */
    protected final int CHAR_HEIGHT                 = 1;
    protected final int CHAR_WIDTH                  = 2;
    protected final int CHAR_ABOVE_BASELINE         = 3;
    protected final int TWO_BYTE_CHAR_HEIGHT        = 4;
    protected final int TWO_BYTE_CHAR_WIDTH         = 5;
    protected final int TWO_BYTE_CHAR_ABOVE_BASELINE= 6;

    /**
     * Raised only by incrementTransmitImageSize and set to zero by clearTransmitImageSize or by a
     * non-reset updateStationProperty call.
     */
    protected int m_iTransmitImageSize;

}
