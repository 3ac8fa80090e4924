/*
 * Holds a printer's settings in two parts. The common part covers buffering, character set,
 * international character, the ESC-sequence flag, typeface, error bits and image transfer size.
 * The station part has up to five station setting objects: receipt, journal, front slip,
 * validation and reverse slip. The last three share public station index 1 through a current-slip
 * pointer chosen by the slip selection. Property setters write to the station picked by the
 * station index, and for any property whose bit in the independent-properties mask is clear they
 * also write the same value to every existing station. Whole settings move between instances
 * through updateProperties, getPrinterSetting, clone and compareProperties.
 */
package jp.co.calvanor.upos.pntr.prop;

/**
 * <p>プリンタ共通設定クラス</p>
 *
 */
public class CommonPrinterSetting implements BasePrinterSetting {

    ////////////////////////////////////////////////////////////////
    // 内部情報
    ////////////////////////////////////////////////////////////////
    //印刷バッファフラグ
    protected boolean m_bBuffer = false;
    //BecomeWaitRemovalフラグ
    protected boolean m_bBecomeWaitRemoval = false;

    //スリップ選択状態(-1:なし, 1:スリップ, 3:バリデーション, 4:裏面スリップ)
    protected int m_iSlipSelection = -1;
    
    //ステーション独立プロパティ
    protected long m_lIndependentProperties = 0;

    //対象ステーション(-1:なし, 0:レシート, 1:スリップ, 2:ジャーナル)
    protected int m_iStationIndex = -1;
    //文字セット・国際文字
    protected int m_iCharacterSet = -1;
    /**
     * setInternationalCharacter accepts only 0 to 15. A value of -1 means unset here, as it does
     * for the character set, ESC flag and typeface.
     */
    protected int m_iInternationalCharacter = -1;
    //ESCシーケンス設定対象フラグ
    protected int m_iIncludeEscSequence = -1;
    //フォント書体設定
    protected int m_iFontTypeface = -1;
    /**
     * Never null, because setFontTypefaceName turns null into an empty string. The reset branch of
     * updateStationProperty leaves this value unchanged.
     */
    protected String m_strFontTypefaceName = "";

    //エラーステータス
    protected int m_iErrorState = 0;
    
    //各ステーション設定
    protected BaseStationSetting m_objReceiptProperty = null;
    /**
     * A station object exists only if its bit was given to the constructor or it was stored by
     * setStationSettingObject. A null field means the station is absent, and every delegating
     * method checks for null before calling into it.
     */
    protected BaseStationSetting m_objJournalProperty = null;
    /**
     * Not a separate object: it aliases whichever of the front slip, validation or reverse slip
     * fields matches m_iSlipSelection, so writes through it reach that station. Most getters and
     * setters resolve station index 1 through this pointer.
     */
    protected BaseStationSetting m_objCurrentSlipProperty = null;
    protected BaseStationSetting m_objSlipProperty = null;
    protected BaseStationSetting m_objSlipReverseProperty = null;
    protected BaseStationSetting m_objValidationProperty = null;

    //ステーション独立プロパティの汎用処理用の定数
    //文字の高さ
    protected final int CHAR_HEIGHT = 1;
    //文字の幅
    protected final int CHAR_WIDTH = 2;
    //文字のベースラインからの高さ
    protected final int CHAR_ABOVE_BASELINE = 3;
    //2バイト文字の高さ
    protected final int TWO_BYTE_CHAR_HEIGHT = 4;
    //2バイト文字の幅
    protected final int TWO_BYTE_CHAR_WIDTH = 5;
    //2バイト文字のベースラインからの高さ
    protected final int TWO_BYTE_CHAR_ABOVE_BASELINE = 6;
    
    //画像転送サイズ
    protected int m_iTransmitImageSize = 0;

    
    
    /**
     * コンストラクタ
     * @param <I>iEnableStation 有効なステーションの指定</I>
     */
    public CommonPrinterSetting(int iEnableStation) {

        //ジャーナルステーションが指定された場合
        if ((iEnableStation & 0x0001) == 1) {
            // Bit 0x0001 selects the journal. The other bits are 0x0002 receipt, 0x0004 front
            // slip, 0x0008 validation and 0x0010 reverse slip, the same layout that clone rebuilds
            // from the stations present.
            if (m_objJournalProperty == null) {
                m_objJournalProperty = new CommonStationSetting();
            }
        }

        //レシートステーションが指定された場合
        if ((iEnableStation & 0x0002) == 0x0002) {
            if (m_objReceiptProperty == null) {
                m_objReceiptProperty = new CommonStationSetting();
            }
        }

        //スリップステーションが指定された場合
        if ((iEnableStation & 0x0004) == 0x0004) {
            if (m_objSlipProperty == null) {
                m_objSlipProperty = new CommonStationSetting();
            }
        }

        //バリデーションステーションが指定された場合
        if ((iEnableStation & 0x0008) == 0x0008) {
            if (m_objValidationProperty == null) {
                m_objValidationProperty = new CommonStationSetting();
            }
        }

        //裏面スリップステーションが指定された場合
        if ((iEnableStation & 0x0010) == 0x0010) {
            if (m_objSlipReverseProperty == null) {
                m_objSlipReverseProperty = new CommonStationSetting();
            }
        }
        
        //現在選択が設定されていなければスリップステーションを選択
        if (m_objCurrentSlipProperty == null) {
            // The default slip choice follows the order front slip, reverse slip, validation. For
            // example, iEnableStation 0x1A (receipt, validation, reverse slip) ends with selection
            // 4 and the pointer on the reverse slip object. The station index stays -1 until
            // setStation or an update picks one.
            if ( m_objSlipProperty != null) {
                m_objCurrentSlipProperty = m_objSlipProperty;
                m_iSlipSelection = 1;
            } else if (m_objSlipReverseProperty != null) {
                m_objCurrentSlipProperty = m_objSlipReverseProperty;
                m_iSlipSelection = 4;
            } else if ( m_objValidationProperty != null) {
                m_objCurrentSlipProperty = m_objValidationProperty;
                m_iSlipSelection = 3;
            } else {
                // With no slip-type station the selection is -1 and the current-slip pointer stays
                // null, so a later setStation(1) is refused.
                m_iSlipSelection = -1;
            }
        }
    }

    /*-------------------------------------
     *
     * BuffferプロパティのSet
     *
     *-------------------------------------*/
    public void setBuffer(boolean bBuffer) {
        m_bBuffer = bBuffer;
    }

    /*-------------------------------------
     *
     * Bufferプロパティの取得
     *
     *-------------------------------------*/
    public boolean getBuffer() {
        return m_bBuffer;
    }
    
    /*--------------------------------------
     * BecomeWaitRemovalプロパティの設定処理
     *-------------------------------------*/
    public void setBecomeWaitRemoval(boolean bBecomeWaitRemoval) {
        m_bBecomeWaitRemoval = bBecomeWaitRemoval;
    }

    /*--------------------------------------
     * BecomeWaitRemovalプロパティの取得処理
     *-------------------------------------*/
    public boolean getBecomeWaitRemoval() {
        return m_bBecomeWaitRemoval;
    }

    /*-------------------------------------
     *
     * StationプロパティのSet
     *
     *-------------------------------------*/    
    public void setStation(int iStationIndex) {
        // Only an existing station can be selected. An unknown value, or one naming an absent
        // station, leaves the index unchanged and reports nothing. Index 1 means whichever
        // slip-type station the current-slip pointer refers to.
        switch(iStationIndex) {
            //解除用指定
            case -1:
                // -1 is not stored directly. updateProperties(null) resets the common values and
                // each existing station, and that reset path sets the index to -1. With no
                // stations at all, only the independent-properties mask is cleared.
                updateProperties(null);
                break;
            case 0:
                if (m_objReceiptProperty != null) {
                    m_iStationIndex = iStationIndex;
                }
                break;
            case 1:
                if (m_objCurrentSlipProperty != null) {
                    m_iStationIndex = iStationIndex;
                }
                break;
            case 2:
                if (m_objJournalProperty != null) {
                    m_iStationIndex = iStationIndex;
                }
                break;
            //無効なステーション指定の場合は無視
            default:
                break;
        }
    }

    /*-------------------------------------
     *
     * Stationプロパティの取得
     *
     *-------------------------------------*/
    public int getStation() {
        return m_iStationIndex;
    }

    /*------------------------------------------------------
     *
     * 指定ステーションの設定情報の取得
     *
     *------------------------------------------------------*/
    public BasePrinterSetting getPrinterSetting(int iStationIndex) {
        // Builds a separate settings object for one public station index, holding a clone of that
        // station's settings plus copies of the common values.
        BaseStationSetting objStationSetting = null;
        // iStation is the internal slot number used when storing into the copy. It differs from
        // the public index only for validation (3) and reverse slip (4).
        int iStation = iStationIndex;
        switch(iStationIndex) {
            case 0:
                if (m_objReceiptProperty != null) {
                    objStationSetting = (BaseStationSetting)m_objReceiptProperty.clone();
                }
                break;
            case 1:
                // Public index 1 is resolved by the slip selection number, not by the current-slip
                // pointer. A selection of -1, or one whose station is absent, leaves
                // objStationSetting null.
                switch (m_iSlipSelection) {
                    case 1:
                        if (m_objSlipProperty != null) {
                            objStationSetting = (BaseStationSetting)m_objSlipProperty.clone();
                        }
                        break;
                    case 3:
                        if (m_objValidationProperty != null) {
                            objStationSetting = (BaseStationSetting)m_objValidationProperty.clone();
                            iStation = 3; //内部用のバリデーションステーション番号に置き換え
                        }
                        break;
                    case 4:
                        if (m_objSlipReverseProperty != null) {
                            objStationSetting = (BaseStationSetting)m_objSlipReverseProperty.clone();
                            iStation = 4; //内部用の裏面スリップステーション番号に置き換え
                        }
                        break;
                }
                break;
            case 2:
                if (m_objJournalProperty != null) {
                    objStationSetting = (BaseStationSetting)m_objJournalProperty.clone();
                }
                break;
            default:
                break;
        }
        // null is returned for an unknown index or an absent station, so callers must check the
        // result before use.
        if (objStationSetting == null) {
            return null;
        }
        // The copy starts with no stations, so afterwards it holds exactly the one cloned station.
        BasePrinterSetting objRet = new CommonPrinterSetting(0);
        // The order matters. The station object is stored first, then setSlipSelection points the
        // copy's current slip at it, and only then can setStation(1) succeed, since it needs a
        // non-null current slip. Example: public index 1 with selection 3 stores the validation
        // clone in slot 3, selects 3, then selects station 1.
        objRet.setStationSettingObject(iStation, objStationSetting);
        if (iStationIndex == 1) {
            objRet.setSlipSelection(iStation);
        }
        objRet.setStation(iStationIndex);
        // Only these common values are copied. The copy keeps its constructor defaults for the
        // independent-properties mask (0), the error state (0) and the image transfer size (0).
        objRet.setBuffer(getBuffer());
        objRet.setBecomeWaitRemoval(getBecomeWaitRemoval());
        objRet.setFontTypeface(getFontTypeface());
        objRet.setFontTypefaceName(getFontTypefaceName());
        objRet.setIncludeEscSequence(getIncludeEscSequence());
        objRet.setCharacterSet(getCharacterSet());
        objRet.setInternationalCharacter(getInternationalCharacter());
        return objRet;
    }

    /*-------------------------------------
     *
     * CharacterSetプロパティをセットする
     *
     *-------------------------------------*/
    public void setCharacterSet(int iCharacterSet) {
        // Negative values are ignored, so -1 (unset) cannot be restored through this setter; only
        // the reset branch of updateStationProperty puts it back.
        if (iCharacterSet < 0) {
            return;
        }
        m_iCharacterSet = iCharacterSet;
    }

    /*-------------------------------------
     *
     * CharacterSetプロパティを取得する
     *
     *-------------------------------------*/
    public int getCharacterSet() {
        return m_iCharacterSet;
    }

    /*-------------------------------------
     *
     * InternationalCharacterプロパティをセットする
     *
     *-------------------------------------*/
    public void setInternationalCharacter(int iInternationalCharacter) {
        // Any value outside 0 to 15 returns before the assignment and leaves the stored value
        // unchanged.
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
                break;
            default:
                return;
        }
        m_iInternationalCharacter = iInternationalCharacter;
    }

    /*-------------------------------------
     *
     * InternationalCharacterプロパティを取得する
     *
     *-------------------------------------*/
    public int getInternationalCharacter() {
        return m_iInternationalCharacter;
    }

    /*-------------------------------------
     *
     * IncludeEscSequenceプロパティをセットする
     *
     *-------------------------------------*/
    public void setIncludeEscSequence(int iIncludeEscSequence) {
        // Only 0 and 1 are stored; any other value, including -1, is ignored. compareProperties
        // treats a stored -1 as never set.
        switch (iIncludeEscSequence) {
            case 0:
                m_iIncludeEscSequence = iIncludeEscSequence;
                break;
            case 1:
                m_iIncludeEscSequence = iIncludeEscSequence;
                break;
            default:
                return;
        }
    }

    /*-------------------------------------
     *
     * IncludeEscSequenceプロパティを取得する
     *
     *-------------------------------------*/
    public int getIncludeEscSequence() {
        return m_iIncludeEscSequence;
    }

    /*-------------------------------------
     *
     * FontTypefaceプロパティをセットする
     *
     *-------------------------------------*/
    public void setFontTypeface(int iFontTypeface) {
        // Negative values are ignored, as in setCharacterSet, so -1 can only return through the
        // reset branch of updateStationProperty.
        if (iFontTypeface < 0) {
            return;
        }
        m_iFontTypeface = iFontTypeface;
    }

    /*-------------------------------------
     *
     * FontTypefaceプロパティを取得する
     *
     *-------------------------------------*/
    public int getFontTypeface() {
        return m_iFontTypeface;
    }

    /*-------------------------------------
     *
     * FontTypefaceNameプロパティをセットする
     *
     *-------------------------------------*/
    public void setFontTypefaceName(String strFontTypefaceName) {
        // Replacing null with an empty string keeps getFontTypefaceName from ever returning null.
        if (strFontTypefaceName == null) {
            strFontTypefaceName = "";
        }
        m_strFontTypefaceName = strFontTypefaceName;
    }

    /*-------------------------------------
     *
     * FontTypefaceNameプロパティを取得する
     *
     *-------------------------------------*/
    public String  getFontTypefaceName() {
        return m_strFontTypefaceName;
    }

    /*-------------------------------------
     *
     * SlipSelectionプロパティのSet
     *
     *-------------------------------------*/
    public void setSlipSelection(int iSlipSelection) {
        // Values 1, 3 and 4 switch both the selection number and the current-slip pointer, but
        // only when that station exists; otherwise nothing changes. A value of -1 changes only the
        // number and leaves the pointer where it was. Any other value is ignored.
        switch (iSlipSelection) {
            case -1:
                m_iSlipSelection = iSlipSelection;
                break;
            case 1:
                if (m_objSlipProperty != null) {
                    m_objCurrentSlipProperty = m_objSlipProperty;
                    m_iSlipSelection = iSlipSelection;
                } 
                break;
            case 3:
                if (m_objValidationProperty != null) {
                    m_objCurrentSlipProperty = m_objValidationProperty;
                    m_iSlipSelection = iSlipSelection;
                }
                break;
            case 4:
                if (m_objSlipReverseProperty != null) {
                    m_objCurrentSlipProperty = m_objSlipReverseProperty;
                    m_iSlipSelection = iSlipSelection;
                }
                break;
            default:
                return;
        }
    }

    /*-------------------------------------
     *
     * SlipSelectionプロパティの取得
     *
     *-------------------------------------*/
    public int getSlipSelection() {
        return m_iSlipSelection;
    }


    /*-------------------------------------
     *
     * IndependentPropertiesプロパティのSet
     *
     *-------------------------------------*/
    public void setIndependentProperties(long lProperties) {
        //ステーション独立プロパティの全ビット(0x10～0x400)
        long lAllProperties = 2032L;

        // 2032 is 0x7F0, the seven bits 0x10 rotation, 0x20 font index, 0x40 line height, 0x80
        // letter quality, 0x100 line spacing, 0x200 alignment and 0x400 left margin; all other
        // bits are dropped. Example: 0x811 is stored as 0x010. A set bit keeps that property per
        // station, and a clear bit makes the setters write it to every station.
        m_lIndependentProperties = lProperties & lAllProperties;
    }

    /*-------------------------------------
     *
     * IndependentPropertiesプロパティの取得
     *
     *-------------------------------------*/
    public long getIndependentProperties() {
        return m_lIndependentProperties;
    }

    /*--------------------------------------
     * ErrorStateプロパティの取得処理
     *-------------------------------------*/
    public int getErrorState() {
        return m_iErrorState;
    }

    /*--------------------------------------
     * ErrorStateプロパティの設定処理
     *-------------------------------------*/
    public void setErrorState(int iErrorState) {
        // Error bits accumulate. A non-zero value is ORed into the current state and only 0 clears
        // it. Example: state 0x2 followed by setErrorState(0x4) gives 0x6, and setErrorState(0)
        // returns it to 0.
        if (iErrorState != 0) {
            m_iErrorState |= iErrorState;
        } else {
            m_iErrorState = iErrorState;
        }
    }

    /*-------------------------------------
     *
     * [機能]StationIndexを使用して各ステーション設定を設定する
     *
     *-------------------------------------*/
    public void setStationSettingObject(int iStationIndex, 
                                        BaseStationSetting objStationSetting) {
        // Stores the object in the slot for internal index 0 receipt, 1 front slip, 2 journal, 3
        // validation or 4 reverse slip, replacing any previous object; other indexes return with
        // no change. Storing a non-null object does not move the slip selection or the
        // current-slip pointer, so callers pair it with setSlipSelection, as getPrinterSetting
        // does.
        switch(iStationIndex) {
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
        //設定が解除された場合は内部の選択状態を補正する
        if (objStationSetting == null) {
            correctSelection();
        }
    }

    /** 現在の選択状態を補正する */
    protected void correctSelection() {
        //スリップ選択状態の補正
        boolean bChangeSlip = false;
        // The slip selection needs moving only when the station it names is now null. A selection
        // of -1 is left as it is.
        switch (m_iSlipSelection) {
            case 1:
                if (m_objSlipProperty == null) {
                    bChangeSlip = true; 
                }
                break;
            case 4:
                if (m_objSlipReverseProperty == null) {
                    bChangeSlip = true; 
                }
                break;
            case 3:
                if (m_objValidationProperty == null) {
                    bChangeSlip = true; 
                }
                break;
            default:
                break;
        }
        // The fallback order is front slip, reverse slip, validation. Example: selection 3 with
        // validation just removed, no front slip but a reverse slip present, becomes 4 and the
        // pointer moves to the reverse slip.
        if (bChangeSlip) {
            if (m_objSlipProperty != null) {
                m_iSlipSelection = 1;
                m_objCurrentSlipProperty = m_objSlipProperty;
            } else if (m_objSlipReverseProperty != null) {
                m_iSlipSelection = 4;
                m_objCurrentSlipProperty = m_objSlipReverseProperty;
            } else if (m_objValidationProperty != null) {
                m_iSlipSelection = 3;
                m_objCurrentSlipProperty = m_objValidationProperty;
            } else {
                m_iSlipSelection = -1;
                m_objCurrentSlipProperty = null;
            }
        }

        //ステーション選択状態の補正
        boolean bChangeStation = false;
        // The station index is checked after the slip correction, so index 1 is tested against the
        // already corrected current-slip pointer.
        switch (m_iStationIndex) {
            case 2:
                if (m_objJournalProperty == null) {
                    bChangeStation = true; 
                }
                break;
            case 0:
                if (m_objReceiptProperty == null) {
                    bChangeStation = true; 
                }
                break;
            case 1:
                if (m_objCurrentSlipProperty == null) {
                    bChangeStation = true; 
                }
                break;
            default:
                break;
        }
        // The station fallback prefers receipt, then slip, then journal. With nothing left the
        // index becomes -1.
        if (bChangeStation) {
            if (m_objReceiptProperty != null) {
                m_iStationIndex = 0;
            } else if (m_objCurrentSlipProperty != null) {
                m_iStationIndex = 1;
            } else if (m_objJournalProperty != null) {
                m_iStationIndex = 2;
            } else {
                m_iStationIndex = -1;
            }
        }
    }
    
    /*-------------------------------------
     *
     * [機能]StationIndexを使用して各ステーション設定を取得する
     *
     *-------------------------------------*/
    public BaseStationSetting getStationSettingObject(int iStationIndex) {
        // Returns the stored object itself, not a clone, so changes made through it change this
        // instance. Index 1 returns the front slip field rather than the current slip; validation
        // and reverse slip are reached only as 3 and 4.
        switch(iStationIndex) {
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
    
    
    /*-------------------------------------
     *
     * RotationModeプロパティをセットする
     *
     *-------------------------------------*/
    public void setRotationMode(int iRotationMode) {
        // For station 1 the value goes to all three slip-type stations, not just the current one,
        // while the other per-property setters write only through the current-slip pointer.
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
                if (m_objSlipReverseProperty != null) {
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
            default:
                break;
        }
        // A clear 0x10 bit means rotation is shared, so the value is then written to every
        // existing station as well. With the bit set, only the station chosen by the index
        // changes. Each setter below follows this pattern with its own bit.
        if ((m_lIndependentProperties & 0x10L) == 0) {
            updateIndependentProperties(0x10L, iRotationMode);
        }
    }

    /*-------------------------------------
     *
     * RotationModeプロパティを取得する
     *
     *-------------------------------------*/
    public int getRotationMode() {
        // Returns 1 when no station is selected or the selected one is absent. The other getters
        // fall back to 0 or -1 instead.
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * FontIndexプロパティをセットする
     *
     *-------------------------------------*/
    public void setFontIndex(int iFontIndex) {
        // Station 1 writes only through the current-slip pointer, so the other slip-type stations
        // keep their own font index unless bit 0x20 is clear.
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
            default:
                break;
        }
        // Font index is governed by bit 0x20. The six character size setters further down also
        // check this bit.
        if ((m_lIndependentProperties & 0x20L) == 0) {
            updateIndependentProperties(0x20L, iFontIndex);
        }
    }

    /*-------------------------------------
     *
     * FontIndexプロパティを取得する
     *
     *-------------------------------------*/
    public int getFontIndex() {
        // Defaults to 0 when no station is selected or present.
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * LineHeightプロパティをセットする
     *
     *-------------------------------------*/
    public void setLineHeight(int iLineHeight) {
        // Routed by the station index like the other setters; a station index of -1 writes to no
        // station here, but the shared broadcast below still runs.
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
            default:
                break;
        }
        // Bit 0x40 governs line height; when it is clear, every existing station receives
        // iLineHeight.
        if ((m_lIndependentProperties & 0x40L) == 0) {
            updateIndependentProperties(0x40L, iLineHeight);
        }
    }

    /*-------------------------------------
     *
     * LineHeightプロパティを取得する
     *
     *-------------------------------------*/
    public int getLineHeight() {
        // Defaults to -1 when no station is selected or present, unlike the 0 default of font
        // index.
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * LetterQualityプロパティをセットする
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        // Bit 0x80 governs letter quality.
        if ((m_lIndependentProperties & 0x80L) == 0) {
            updateIndependentProperties(0x80L, iLetterQuality);
        }
    }

    /*-------------------------------------
     *
     * LetterQualityプロパティを取得する
     *
     *-------------------------------------*/
    public int getLetterQuality() {
        // Defaults to -1 when no station is selected or present.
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * LineSpacingプロパティをセットする
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        // Bit 0x100 governs line spacing.
        if ((m_lIndependentProperties & 0x100L) == 0) {
            updateIndependentProperties(0x100L, iLineSpacing);
        }
    }

    /*-------------------------------------
     *
     * LineSpacingプロパティを取得する
     *
     *-------------------------------------*/
    public int getLineSpacing() {
        // Defaults to 0 when no station is selected or present.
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * Alignmentプロパティをセットする
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        // Bit 0x200 governs alignment. compareProperties drops the alignment and left margin bits
        // once the ESC flag is set.
        if ((m_lIndependentProperties & 0x200L) == 0) {
            updateIndependentProperties(0x200L, iAlignment);
        }
    }

    /*-------------------------------------
     *
     * Alignmentプロパティを取得する
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * LeftMarginプロパティをセットする
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        // Bit 0x400 governs left margin, the highest of the seven mask bits.
        if ((m_lIndependentProperties & 0x400L) == 0) {
            updateIndependentProperties(0x400L, iLeftMargin);
        }
    }

    /*-------------------------------------
     *
     * LeftMarginプロパティを取得する
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * 現在設定されているの文字の高さプロパティをセットする
     *
     *-------------------------------------*/
    public void setCurrentCharHeight(int iCurrentCharHeight) {
        // Character size setters route by station index like the other setters, but their
        // broadcast goes through updateCharSizeProperties, keyed by a CHAR_* constant rather than
        // a mask bit.
        switch (m_iStationIndex) {
            case 0:
                if (m_objReceiptProperty != null) {
                    m_objReceiptProperty.setCurrentCharHeight(iCurrentCharHeight);
                }
                break;
            case 1:
                if (m_objCurrentSlipProperty != null) {
                    m_objCurrentSlipProperty.setCurrentCharHeight(iCurrentCharHeight);
                }
                break;
            case 2:
                if (m_objJournalProperty != null) {
                    m_objJournalProperty.setCurrentCharHeight(iCurrentCharHeight);
                }
                break;
            default:
                break;
        }
        //ステーション独立プロパティ変更
        if ((m_lIndependentProperties & 0x20L) == 0) {
            // The broadcast is governed by bit 0x20, the font index bit, so character sizes are
            // shared or kept per station together with the font index.
            updateCharSizeProperties(CHAR_HEIGHT, iCurrentCharHeight);
        }
    }

    /*-------------------------------------
     *
     * 現在設定されているの文字の高さプロパティを取得する
     *
     *-------------------------------------*/
    public int getCurrentCharHeight() {
        // Defaults to 0 when no station is selected or present, as do the other five character
        // size getters.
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * 現在設定されているの文字の幅プロパティをセットする
     *
     *-------------------------------------*/
    public void setCurrentCharWidth(int iCurrentCharWidth) {
        switch (m_iStationIndex) {
            case 0:
                if (m_objReceiptProperty != null) {
                    m_objReceiptProperty.setCurrentCharWidth(iCurrentCharWidth);
                }
                break;
            case 1:
                if (m_objCurrentSlipProperty != null) {
                    m_objCurrentSlipProperty.setCurrentCharWidth(iCurrentCharWidth);
                }
                break;
            case 2:
                if (m_objJournalProperty != null) {
                    m_objJournalProperty.setCurrentCharWidth(iCurrentCharWidth);
                }
                break;
            default:
                break;
        }
        //ステーション独立プロパティ変更
        if ((m_lIndependentProperties & 0x20L) == 0) {
        	// CHAR_WIDTH (2) selects the single-byte width setter in updateCharSizeProperties.
        	updateCharSizeProperties(CHAR_WIDTH, iCurrentCharWidth);
        }
    }

    /*-------------------------------------
     *
     * 現在設定されているの文字の幅プロパティを取得する
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * 現在設定されているの文字のベースラインの高さプロパティをセットする
     *
     *-------------------------------------*/
    public void setCurrentCharAboveBaseLine(int iCurrentCharAboveBaseLine) {
        switch (m_iStationIndex) {
            case 0:
                if (m_objReceiptProperty != null) {
                    m_objReceiptProperty.setCurrentCharAboveBaseLine(iCurrentCharAboveBaseLine);
                }
                break;
            case 1:
                if (m_objCurrentSlipProperty != null) {
                    m_objCurrentSlipProperty.setCurrentCharAboveBaseLine(iCurrentCharAboveBaseLine);
                }
                break;
            case 2:
                if (m_objJournalProperty != null) {
                    m_objJournalProperty.setCurrentCharAboveBaseLine(iCurrentCharAboveBaseLine);
                }
                break;
            default:
                break;
        }
        //ステーション独立プロパティ変更
        if ((m_lIndependentProperties & 0x20L) == 0) {
        	// CHAR_ABOVE_BASELINE (3) selects the single-byte above-baseline setter.
        	updateCharSizeProperties(CHAR_ABOVE_BASELINE, iCurrentCharAboveBaseLine);
        }
    }

    /*-------------------------------------
     *
     * 現在設定されているの文字のベースラインの高さプロパティを取得する
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * 現在設定されている2バイト文字の高さプロパティをセットする
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        //ステーション独立プロパティ変更
        if ((m_lIndependentProperties & 0x20L) == 0) {
            // TWO_BYTE_CHAR_HEIGHT (4) selects the two-byte height setter.
            updateCharSizeProperties(TWO_BYTE_CHAR_HEIGHT, iCurrent2ByteCharHeight);
        }
    }

    /*-------------------------------------
     *
     * 現在設定されている2バイト文字の高さプロパティを取得する
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * 現在設定されている2バイト文字の幅プロパティをセットする
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        //ステーション独立プロパティ変更
        if ((m_lIndependentProperties & 0x20L) == 0) {
        	// TWO_BYTE_CHAR_WIDTH (5) selects the two-byte width setter.
        	updateCharSizeProperties(TWO_BYTE_CHAR_WIDTH, iCurrent2ByteCharWidth);
        }
    }

    /*-------------------------------------
     *
     * 現在設定されている2バイト文字の幅プロパティを取得する
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * 現在設定されている2バイト文字のベースラインの高さプロパティをセットする
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        //ステーション独立プロパティ変更
        if ((m_lIndependentProperties & 0x20L) == 0) {
        	// TWO_BYTE_CHAR_ABOVE_BASELINE (6) selects the two-byte above-baseline setter.
        	updateCharSizeProperties(TWO_BYTE_CHAR_ABOVE_BASELINE, iCurrent2ByteCharAboveBaseLine);
        }
    }

    /*-------------------------------------
     *
     * 現在設定されている2バイト文字のベースラインの高さプロパティを取得する
     *
     *-------------------------------------*/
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
            default:
                break;
        }
        return iRet;
    }

    /*-------------------------------------
     *
     * このクラスをクローン(自身をコピーして新たなインスタンスを返す)
     *
     *-------------------------------------*/
    public Object clone() {
        // The enable mask is rebuilt from the stations present, in the constructor's bit layout,
        // so the copy gets new station objects in the same slots. Example: receipt and reverse
        // slip present gives 2 | 16 = 18.
        int iEnableStation = 0;
        
        if (m_objJournalProperty != null) {
            iEnableStation |= 1;
        }
        if (m_objReceiptProperty != null) {
            iEnableStation |= 2;
        }
        if (m_objSlipProperty != null) {
            iEnableStation |= 4;
        }
        if (m_objSlipReverseProperty != null) {
            iEnableStation |= 16;
        }
        if (m_objValidationProperty != null) {
            iEnableStation |= 8;
        }
        // The constructor gives the copy a default slip selection from the stations present. The
        // updateProperties call then replaces it with this object's selection whenever a slip-type
        // station exists.
        BasePrinterSetting objRet = new CommonPrinterSetting(iEnableStation);
        // Each station of the copy then receives this object's values for that station.
        // updateProperties also overwrites the station index once per station it visits,
        // so setStation restores the original selection afterwards.
        objRet.updateProperties(this);
        ((CommonPrinterSetting)objRet).copyStationSettings(this);
        objRet.setStation(getStation());
        return objRet;
    } 

    /*-------------------------------------
     *
     * 各ステーションのプロパティを複写元のステーションごとの値で上書きする
     *
     *-------------------------------------*/
    protected void copyStationSettings(CommonPrinterSetting objSrc) {
        // Each slot is filled from the same slot of objSrc. Because clone builds this object with
        // the same stations as objSrc, the source object is non-null whenever the target one is.
        if (m_objJournalProperty != null)
            m_objJournalProperty.updateProperties(objSrc.m_objJournalProperty);
        if (m_objReceiptProperty != null)
            m_objReceiptProperty.updateProperties(objSrc.m_objReceiptProperty);
        if (m_objSlipProperty != null)
            m_objSlipProperty.updateProperties(objSrc.m_objSlipProperty);
        if (m_objValidationProperty != null)
            m_objValidationProperty.updateProperties(objSrc.m_objValidationProperty);
        if (m_objSlipReverseProperty != null)
            m_objSlipReverseProperty.updateProperties(objSrc.m_objSlipReverseProperty);
    }

    /*------------------------------------------------
     * [機能] 自身のプロパティと新しく設定したいと
     *        の設定情報比較して変更された項目を
     *        各ビットを変更するプロパティ
     *        で返す
     *
     *-----------------------------------------------*/
    public long compareProperties(BasePrinterSetting objProperties) {
        //必須データがない場合は無視
        if (objProperties == null) {
            // Both a null argument and an unselected own station return -1, the same value
            // returned below when every item changed.
            return -1;
        }
        if (getStation() == -1) {
            return -1;
        }
        // The result bits are 0x1 station, 0x2 character set, 0x4 international character, 0x8
        // typeface, 0x800 ESC flag never set, plus the station property bits 0x10 to 0x400.
        // bAllChangedFlg starts true, and any unchanged item clears it.
        long lRet = 0, lResult = 0;
        boolean bAllChangedFlg = true;
        //コモン設定値の変更
        //選択STATIONの比較
        if (m_iStationIndex != objProperties.getStation()) {
           // Station equality uses public indexes, so front slip, validation and reverse slip all
           // compare as 1.
           lRet |= 0x1L;
        } else {
           bAllChangedFlg = false;
        }
        //文字セットの比較
        if (m_iCharacterSet != objProperties.getCharacterSet()) {
            lRet |= 0x2L;
        } else {
           bAllChangedFlg = false;
        }
        //国際文字の比較
        if (m_iInternationalCharacter != objProperties.getInternationalCharacter()) {
            lRet |= 0x4L;
        } else {
           bAllChangedFlg = false;
        }
        //ESCシーケンス未設定の確認
        if (m_iIncludeEscSequence == -1) {
            // This check looks only at this object's value. A stored -1 counts as a change
            // whatever the argument holds.
            lRet |= 0x800L;
        } else {
           bAllChangedFlg = false;
        }
        //フォント書体の比較
        if (m_iFontTypeface != objProperties.getFontTypeface()) {
            lRet |= 0x8L;
        } else {
           bAllChangedFlg = false;
        }
        
        //ステーション設定値のテンポラリを作成し、比較処理を呼び出す
        BaseStationSetting objStationProp = new CommonStationSetting();
        // The temporary station receives the argument's seven mask-governed values, each read from
        // the argument's selected station, so the comparison runs station against station.
        objStationProp.setRotationMode(objProperties.getRotationMode());
        objStationProp.setFontIndex(objProperties.getFontIndex());
        objStationProp.setLineHeight(objProperties.getLineHeight());
        objStationProp.setLetterQuality(objProperties.getLetterQuality());
        objStationProp.setLineSpacing(objProperties.getLineSpacing());
        objStationProp.setAlignment(objProperties.getAlignment());
        objStationProp.setLeftMargin(objProperties.getLeftMargin());
        
        lResult = 0;
        //ステーション独立プロパティの全ビット(0x10～0x400)
        long lStationPropertyAllChange = 2032L;
        // The station compared against is chosen by the argument's station index, not this
        // object's. An absent station or an unknown index leaves lResult at 0.
        switch (objProperties.getStation()) {
            case 0:
                if (m_objReceiptProperty != null) {
                    lResult = m_objReceiptProperty.compareProperties(objStationProp);
                }
                break;
            case 1:
                if (m_objCurrentSlipProperty != null) {
                    lResult = m_objCurrentSlipProperty.compareProperties(objStationProp);
                }
                break;
            case 2:
                if (m_objJournalProperty != null) {
                    lResult = m_objJournalProperty.compareProperties(objStationProp);
                }
                break;
            default:
                break;
        }
        //ESCシーケンス未設定の場合はすべて変更とし、
        //設定済みの場合は揃え,左マージンを変更対象から外す
        if (m_iIncludeEscSequence == -1) {
            // Example: ESC unset and everything else equal gives lRet 0x800 | 0x7F0 = 0xFF0. With
            // ESC set, the alignment and left margin bits are cleared, so lResult can never equal
            // 2032, and -1 can be returned only while ESC is unset.
            lResult = lStationPropertyAllChange;
        } else {
            lResult &= (~0x200L);
            lResult &= (~0x400L);
        }
        if (lResult != lStationPropertyAllChange) {
            bAllChangedFlg = false;
        }
        lRet |= lResult;
        //すべて設定変更された場合はすべて1を返す
        if (bAllChangedFlg) {
            // -1 has every bit set, so a caller testing any single bit sees it as changed.
            lRet = -1;
        }
        return lRet;
    }

    /*------------------------------------------------
     * [機能] 自身のプロパティと新しく設定したいと
     *        の設定情報に従って、自身のプロパティを
     *        更新する
     *-----------------------------------------------*/
    public  void updateProperties(BasePrinterSetting objProperties) {
        //必須データがない場合は初期化
        if (objProperties == null) {
            // Only a null argument clears the mask. The calls below then reset each existing
            // station with the same null argument.
            m_lIndependentProperties = 0;
        }

        //STATION(全Common,Local)のプロパティ設定を個別に呼び出す
        //パラメータがnullの場合は各Stationがリセットされる
        if (m_objJournalProperty != null) {
            //コモンのプロパティをStation別プロパティ変更処理にて引き渡す
            updateStationProperty(objProperties, 2);
        }
        // Stations are visited in the order journal, receipt, slip, and each receives the
        // argument's values read from the argument's selected station. Each call overwrites
        // m_iStationIndex, so after a normal update the index is the last station visited: 1 if a
        // slip-type station is present.
        if (m_objReceiptProperty != null) {
            //コモンのプロパティをStation別プロパティ変更処理にて引き渡す
            updateStationProperty(objProperties, 0);
        }
        if (m_objCurrentSlipProperty != null) {
            //コモンのプロパティをStation別プロパティ変更処理にて引き渡す
            switch (m_iSlipSelection) {
                case 1:
                    if (m_objSlipProperty != null) {
                        updateStationProperty(objProperties, 1);
                    }
                    break;
                case 4:
                    if (m_objSlipReverseProperty != null) {
                        updateStationProperty(objProperties, 4);
                    }
                    break;
                case 3:
                    if (m_objValidationProperty != null) {
                        updateStationProperty(objProperties, 3);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*------------------------------------------------
     * [機能] 自身のプロパティと新しく設定したいと
     *        の設定情報に従って、自身のプロパティを
     *        更新する
     *
     *-----------------------------------------------*/
    public  void updateStationProperty(BasePrinterSetting objProperties, int iStationIndex) {
        //各ステーションのプロパティがない場合は終了
        if ((m_objReceiptProperty == null) &&
            (m_objJournalProperty == null) &&
            (m_objSlipProperty == null) &&
            (m_objSlipReverseProperty == null) &&
            (m_objValidationProperty == null)) {
            // With no station at all nothing changes, not even the common values.
            return;
        }
        //各種パラメータのnullチェック必須データがない場合は初期化処理を行う
        if ((objProperties == null) || 
            (objProperties != null && objProperties.getStation() == -1)) {
            // A null argument, or one with no station selected, resets the common values to their
            // defaults. The typeface name and the independent-properties mask are left as they
            // are.
            m_bBuffer = false;
            m_bBecomeWaitRemoval = false;
            m_iStationIndex = -1;
            m_iCharacterSet = -1;
            m_iInternationalCharacter = -1;
            m_iIncludeEscSequence = -1;
            m_iFontTypeface = -1;
            if (objProperties != null) {
            	// On this reset branch, the argument's image transfer size is added to this
            	// object's running total rather than cleared.
            	incrementTransmitImageSize(objProperties.getTransmitImageSize());
            }
            // Station settings and all shared properties are reset by resetStationProperty for the
            // given internal index.
            resetStationProperty(iStationIndex);
            return;            
        }
        // Internal indexes 3 and 4 are public station 1. Example: an update for the reverse slip
        // (4) leaves m_iStationIndex at 1.
        m_iStationIndex = (iStationIndex == 3 || iStationIndex == 4) ? 1 : iStationIndex;
        m_bBuffer = objProperties.getBuffer();
        m_bBecomeWaitRemoval = objProperties.getBecomeWaitRemoval();
        //コモンプロパティの設定を行う
        m_iCharacterSet = objProperties.getCharacterSet();
        m_iInternationalCharacter = objProperties.getInternationalCharacter();
        m_iIncludeEscSequence = objProperties.getIncludeEscSequence();
        m_iFontTypeface = objProperties.getFontTypeface();
        m_strFontTypefaceName = objProperties.getFontTypefaceName();
        // The mask is taken from the argument before the broadcasts below, so they follow the
        // argument's split between shared and per-station properties.
        m_lIndependentProperties = objProperties.getIndependentProperties();
        // A normal update zeroes the image transfer size, while the reset branch above adds to it.
        m_iTransmitImageSize = 0;
        //ステーション別プロパティの設定を行う
        BaseStationSetting objUpdateStationProperty = null;
        switch (iStationIndex) {
            case 0:
                objUpdateStationProperty = m_objReceiptProperty;
                break;
            case 3:
            case 4:
            case 1:
                //コモンの選択スリップ状態を設定する
                m_iSlipSelection = objProperties.getSlipSelection();
                //現在選択されているステーションに従って処理を行う
                switch (m_iSlipSelection) {
                    case 1:
                        if (m_objSlipProperty != null) {
                            objUpdateStationProperty = m_objSlipProperty;
                            m_objCurrentSlipProperty = m_objSlipProperty;
                        }
                        break;
                    case 4:
                        if (m_objSlipReverseProperty != null) {
                            objUpdateStationProperty = m_objSlipReverseProperty;
                            m_objCurrentSlipProperty = m_objSlipReverseProperty;
                        }
                        break;
                    case 3:
                        if (m_objValidationProperty != null) {
                            objUpdateStationProperty = m_objValidationProperty;
                            m_objCurrentSlipProperty = m_objValidationProperty;
                        }
                        break;
                }
                break;
            case 2:
                objUpdateStationProperty = m_objJournalProperty;
                break;
            default:
                objUpdateStationProperty = null;
                break;
        }
        // Copies all thirteen per-station values from the argument's selected station into the
        // chosen station object: the seven mask-governed properties and the six character sizes.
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
        //ステーション独立プロパティの変更セットを行う
        if ( (m_lIndependentProperties & 0x10L) == 0) {
             // Each property whose bit is clear in the new mask is then written to all existing
             // stations. Example: a mask of 0x010 keeps rotation only on the target station, while
             // font index through left margin go to every station.
             updateIndependentProperties(0x10L, objProperties.getRotationMode());
        }
        if ( (m_lIndependentProperties & 0x20L) == 0) {
             updateIndependentProperties(0x20L, objProperties.getFontIndex());
        }
        if ( (m_lIndependentProperties & 0x40L) == 0) {
             updateIndependentProperties(0x40L, objProperties.getLineHeight());
        }
        if ( (m_lIndependentProperties & 0x80L) == 0) {
             updateIndependentProperties(0x80L, objProperties.getLetterQuality());
        }
        if ( (m_lIndependentProperties & 0x100L) == 0) {
             updateIndependentProperties(0x100L, objProperties.getLineSpacing());
        }
        if ( (m_lIndependentProperties & 0x200L) == 0) {
             updateIndependentProperties(0x200L, objProperties.getAlignment());
        }
        if ( (m_lIndependentProperties & 0x400L) == 0) {
             updateIndependentProperties(0x400L, objProperties.getLeftMargin());
        }

    }

    /** 各ステーションのプロパティを初期化する */
    protected void resetStationProperty(int iStationIndex) {
        // Resets one station's own settings, with internal indexes 0 to 4 mapped as elsewhere. Any
        // other index resets no station, but the realignment and shared resets below still run.
        switch(iStationIndex) {
            case 2:
                if (m_objJournalProperty != null) {
                    m_objJournalProperty.updateProperties(null);
                }
                break;
            case 0:
                if (m_objReceiptProperty != null) {
                    m_objReceiptProperty.updateProperties(null);
                }
                break;
            case 1:
                if (m_objSlipProperty != null) {
                    m_objSlipProperty.updateProperties(null);
                }
                break;
            case 4:
                if (m_objSlipReverseProperty != null) {
                    m_objSlipReverseProperty.updateProperties(null);
                }
                break;
            case 3:
                if (m_objValidationProperty != null) {
                    m_objValidationProperty.updateProperties(null);
                }
                break;
            default:
                break;
        }
        //デフォルトのステーションを合わせる
        if (m_objCurrentSlipProperty != null) {
            // The slip pointer moves to the first existing slip-type station in the order front
            // slip, reverse slip, validation, but only when a pointer already exists. The
            // selection can therefore move even when the station reset was not a slip type.
            if ( m_objSlipProperty != null) {
                m_objCurrentSlipProperty = m_objSlipProperty;
                m_iSlipSelection = 1;
            } else if (m_objSlipReverseProperty != null) {
                m_objCurrentSlipProperty = m_objSlipReverseProperty;
                m_iSlipSelection = 4;
            } else if ( m_objValidationProperty != null) {
                m_objCurrentSlipProperty = m_objValidationProperty;
                m_iSlipSelection = 3;
            }
        }

        //ステーション独立プロパティを設定されている下記のビットのみの設定を初期化する
        if ((m_lIndependentProperties & 0x10L) == 0) {
            // Every property that is still shared (bit clear) is reset on all stations, so
            // resetting one station also resets shared values on the others. After
            // updateProperties(null) the mask is 0, so all seven are reset on every station.
            resetIndependentProperties(0x10L);
        }
        if ((m_lIndependentProperties & 0x20L) == 0) {
            resetIndependentProperties(0x20L);
        }
        if ((m_lIndependentProperties & 0x40L) == 0) {
            resetIndependentProperties(0x40L);
        }
        if ((m_lIndependentProperties & 0x80L) == 0) {
            resetIndependentProperties(0x80L);
        }
        if ((m_lIndependentProperties & 0x100L) == 0) {
            resetIndependentProperties(0x100L);
        }
        if ((m_lIndependentProperties & 0x200L) == 0) {
            resetIndependentProperties(0x200L);
        }
        if ((m_lIndependentProperties & 0x400L) == 0) {
            resetIndependentProperties(0x400L);
        }
    }
    
    /*------------------------------------------------
     * [機能] すべての各ステーションプロパティに
     *        指定プロパティを反映させる
     *
     *-----------------------------------------------*/
    protected void updateIndependentProperties(long lPropertyType,
                                               int iPropertySetting) {
        //対象のプロパティがRotationの場合
        if (lPropertyType == 0x10L) {
            // Writes one value to every existing station. lPropertyType must be exactly one of the
            // seven mask bits; any other value, including combined bits, matches no branch and
            // changes nothing.
            if (m_objJournalProperty != null) {
                m_objJournalProperty.setRotationMode(iPropertySetting);
            }
            if (m_objReceiptProperty != null) {
                m_objReceiptProperty.setRotationMode(iPropertySetting);
            }
            if (m_objSlipProperty != null) {
                m_objSlipProperty.setRotationMode(iPropertySetting);
            }
            if (m_objValidationProperty != null) {
                m_objValidationProperty.setRotationMode(iPropertySetting);
            }
            if (m_objSlipReverseProperty != null) {
                m_objSlipReverseProperty.setRotationMode(iPropertySetting);
            }
        //対象のプロパティがFontIndexの場合
        } else if (lPropertyType == 0x20L) {
            // Bit 0x20 sends the value to each station's font index setter.
            if (m_objJournalProperty != null) {
                m_objJournalProperty.setFontIndex(iPropertySetting);
            }
            if (m_objReceiptProperty != null) {
                m_objReceiptProperty.setFontIndex(iPropertySetting);
            }
            if (m_objSlipProperty != null) {
                m_objSlipProperty.setFontIndex(iPropertySetting);
            }
            if (m_objValidationProperty != null) {
                m_objValidationProperty.setFontIndex(iPropertySetting);
            }
            if (m_objSlipReverseProperty != null) {
                m_objSlipReverseProperty.setFontIndex(iPropertySetting);
            }
        //対象のプロパティがLineHeightの場合
        } else if (lPropertyType == 0x40L) {
                if (m_objJournalProperty != null) {
                    m_objJournalProperty.setLineHeight(iPropertySetting);
                }
                if (m_objReceiptProperty != null) {
                    m_objReceiptProperty.setLineHeight(iPropertySetting);
                }
                if (m_objSlipProperty != null) {
                    m_objSlipProperty.setLineHeight(iPropertySetting);
                }
                if (m_objValidationProperty != null) {
                    m_objValidationProperty.setLineHeight(iPropertySetting);
                }
                if (m_objSlipReverseProperty != null) {
                    m_objSlipReverseProperty.setLineHeight(iPropertySetting);
                }
        //対象のプロパティがLetterQualityの場合
        } else if (lPropertyType == 0x80L) {
            // Bit 0x80 sends the value to each station's letter quality setter.
            if (m_objJournalProperty != null) {
                m_objJournalProperty.setLetterQuality(iPropertySetting);
            }
            if (m_objReceiptProperty != null) {
                m_objReceiptProperty.setLetterQuality(iPropertySetting);
            }
            if (m_objSlipProperty != null) {
                m_objSlipProperty.setLetterQuality(iPropertySetting);
            }
            if (m_objValidationProperty != null) {
                m_objValidationProperty.setLetterQuality(iPropertySetting);
            }
            if (m_objSlipReverseProperty != null) {
                m_objSlipReverseProperty.setLetterQuality(iPropertySetting);
            }
        //対象のプロパティがLineSpacingの場合
        } else if (lPropertyType == 0x100L) {
            if (m_objJournalProperty != null) {
                m_objJournalProperty.setLineSpacing(iPropertySetting);
            }
            if (m_objReceiptProperty != null) {
                m_objReceiptProperty.setLineSpacing(iPropertySetting);
            }
            if (m_objSlipProperty != null) {
                m_objSlipProperty.setLineSpacing(iPropertySetting);
            }
            if (m_objValidationProperty != null) {
                m_objValidationProperty.setLineSpacing(iPropertySetting);
            }
            if (m_objSlipReverseProperty != null) {
                m_objSlipReverseProperty.setLineSpacing(iPropertySetting);
            }
        //対象のプロパティがAlignmentの場合
        } else if (lPropertyType == 0x200L) {
            if (m_objJournalProperty != null) {
                m_objJournalProperty.setAlignment(iPropertySetting);
            }
            if (m_objReceiptProperty != null) {
                m_objReceiptProperty.setAlignment(iPropertySetting);
            }
            if (m_objSlipProperty != null) {
                m_objSlipProperty.setAlignment(iPropertySetting);
            }
            if (m_objValidationProperty != null) {
                m_objValidationProperty.setAlignment(iPropertySetting);
            }
            if (m_objSlipReverseProperty != null) {
                m_objSlipReverseProperty.setAlignment(iPropertySetting);
            }
        //対象のプロパティがleftMarginの場合
        } else if (lPropertyType == 0x400L) {
            if (m_objJournalProperty != null) {
                m_objJournalProperty.setLeftMargin(iPropertySetting);
            }
            if (m_objReceiptProperty != null) {
                m_objReceiptProperty.setLeftMargin(iPropertySetting);
            }
            if (m_objSlipProperty != null) {
                m_objSlipProperty.setLeftMargin(iPropertySetting);
            }
            if (m_objValidationProperty != null) {
                m_objValidationProperty.setLeftMargin(iPropertySetting);
            }
            if (m_objSlipReverseProperty != null) {
                m_objSlipReverseProperty.setLeftMargin(iPropertySetting);
            }
        }
    }


    /*------------------------------------------------
     * [機能] 各ステーションの文字サイズ関連の指定
     *        関してのデータのセット
     *
     *-----------------------------------------------*/
    protected void updateCharSizeProperties(int iPropertyType,
                                            int iPropertySetting) {
        //対象のプロパティがCurrentCharを含む文字サイズ関連の場合
        if (m_objJournalProperty != null) {
            // iPropertyType must be one of the six CHAR_* constants. Any other value matches no
            // case and leaves that station unchanged. The same switch is repeated for each
            // existing station in the order journal, receipt, slip, validation, reverse slip.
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
        if (m_objReceiptProperty != null) {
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
        if (m_objSlipProperty != null) {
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
        if (m_objValidationProperty != null) {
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
        if (m_objSlipReverseProperty != null) {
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
    
    /*------------------------------------------------
     * [機能] 指定プロパティの設定を
     *        すべての各ステーション単位設定に
     *        対して初期化処理を行う
     *
     *-----------------------------------------------*/
    protected void resetIndependentProperties(long lPropertyType) {
        // Passes the mask bit to resetProperty on each existing station. What a reset value is
        // depends on the station class.
        if (m_objJournalProperty != null) {
            m_objJournalProperty.resetProperty(lPropertyType);
        }
        if (m_objReceiptProperty != null) {
            m_objReceiptProperty.resetProperty(lPropertyType);
        }
        if (m_objSlipProperty != null) {
            m_objSlipProperty.resetProperty(lPropertyType);
        }
        if (m_objValidationProperty != null) {
            m_objValidationProperty.resetProperty(lPropertyType);
        }
        if (m_objSlipReverseProperty != null) {
            m_objSlipReverseProperty.resetProperty(lPropertyType);
        }

    }

    /*-------------------------------------
     *
     * 画像転送サイズを取得する
     *
     *-------------------------------------*/
    public int getTransmitImageSize() {
        // Returns the running total, which is zeroed by a normal updateStationProperty or by
        // clearTransmitImageSize and raised by incrementTransmitImageSize.
        return m_iTransmitImageSize;
    }
    
    /*-------------------------------------
     *
     * 画像転送サイズを加算する
     *
     *-------------------------------------*/
    public void incrementTransmitImageSize(int iImageSize) {
        // There is no bound check. A negative size lowers the total, and a sum past the int range
        // wraps as Java int arithmetic does.
        m_iTransmitImageSize += iImageSize;
    }

    public void clearTransmitImageSize() {
    	// Resets the running total to 0 without touching any other state.
    	m_iTransmitImageSize = 0;
    }
}
