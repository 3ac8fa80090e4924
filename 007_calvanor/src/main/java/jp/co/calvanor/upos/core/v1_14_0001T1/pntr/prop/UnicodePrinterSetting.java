/*
 * Extends the common printer setting with three unicode character values: character table,
 * international character and kanji mode. They are carried through clone, comparison, per-station
 * extraction and both update methods. The two table values start at 0xFFFF and kanji mode at
 * PTR_PROP_UNKNOWN, and every null-update or reset path returns them there. compareProperties adds
 * unicode difference bits to the top-level checks and merges in a station-level comparison taken
 * from the station object matching the argument's station. getPrinterSetting builds a one-station
 * UnicodePrinterSetting snapshot from this setting.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop;

/**
 * Printer setting that also keeps the character settings for unicode.
 */
public class UnicodePrinterSetting extends CommonPrinterSetting {
	
	/**
	 * Constructor
	 * 
	 * @param iEnableStation Enabled stations (PTR_PROP_ENABLE_STATION_* combined by bit OR)
	 */
	public UnicodePrinterSetting(int iEnableStation) {
		// The enable mask goes unchanged to the superclass. Java runs the unicode field
		// initializers below only after this call returns.
		super(iEnableStation);
	}

	/**
	 * 0xFFFF is both the initial and the reset value for the character table and the international
	 * character; the setters below store any int without checks.
	 */
	protected int m_iCharacterTable = 0xFFFF;
    protected int m_iInternationalChar = 0xFFFF;
    protected int m_iKanjiMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
    
    /*
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting#setCharacterTableForUnicode(int)
     */
    public void setCharacterTableForUnicode(int iCharacterTable) {
        this.m_iCharacterTable = iCharacterTable;
    }
    
    /*
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting#getCharacterTableForUnicode()
     */
    public int  getCharacterTableForUnicode() {
        return this.m_iCharacterTable;
    }
    
    /*
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting#setInternationalCharForUnicode(int)
     */
    public void setInternationalCharForUnicode(int iInternationalChar) {
        this.m_iInternationalChar = iInternationalChar;
    }
    
    /*
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting#getInternationalCharForUnicode()
     */
    public int  getInternationalCharForUnicode() {
        return this.m_iInternationalChar;
    }
    
    /*
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting#setKanjiModeForUnicode(int)
     */
    public void setKanjiModeForUnicode(int iKanjiMode) {
        this.m_iKanjiMode = iKanjiMode;
    }
    
    /*
     * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting#getKanjiModeForUnicode()
     */
    public int  getKanjiModeForUnicode() {
        return this.m_iKanjiMode;
    }
    
	/*
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonPrinterSetting#clone()
	 */
	public Object clone() {
		BasePrinterSetting objRet = null;
		// The enable mask is rebuilt from the station objects that exist, so the copy has the same
		// stations enabled. Example: journal and receipt present, the rest null, gives 1 | 2 = 3.
		int iEnableStation = 0x00000000;
		if (this.m_objJournalProperty != null) {
			iEnableStation |= PrinterPropertyConst.PTR_PROP_ENABLE_STATION_JOURNAL;
		}
		if (this.m_objReceiptProperty != null) {
			iEnableStation |= PrinterPropertyConst.PTR_PROP_ENABLE_STATION_RECEIPT;
		}
		if (this.m_objSlipProperty != null) {
			iEnableStation |= PrinterPropertyConst.PTR_PROP_ENABLE_STATION_SLIP;
		}
		if (this.m_objSlipReverseProperty != null) {
			iEnableStation |= PrinterPropertyConst.PTR_PROP_ENABLE_STATION_SLIP_REVERSE;
		}
		if (this.m_objValidationProperty != null) {
			iEnableStation |= PrinterPropertyConst.PTR_PROP_ENABLE_STATION_VALIDATION;
		}
		objRet = new UnicodePrinterSetting(iEnableStation);
		// updateProperties copies the unicode fields first and then the inherited ones; station
		// contents are copied by the copyStationSettings call that follows.
		objRet.updateProperties(this);
		((CommonPrinterSetting)objRet).copyStationSettings(this);
		objRet.setStation(this.getStation());
		
		objRet.setCharacterTableForUnicode(this.getCharacterTableForUnicode());
		objRet.setInternationalCharForUnicode(this.getInternationalCharForUnicode());
		objRet.setKanjiModeForUnicode(this.getKanjiModeForUnicode());
		
		return objRet;
	}

	/*
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonPrinterSetting#compareProperties(jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting)
	 */
	@Override
	public long compareProperties(BasePrinterSetting objProperties) {
		// Any argument that isn't a UnicodePrinterSetting, null included (instanceof is false for
		// null), is compared by the superclass and gets no unicode bits.
		if ( !(objProperties instanceof UnicodePrinterSetting) ) {
			return super.compareProperties(objProperties);
		}	
		UnicodePrinterSetting objUnicodeSetting = (UnicodePrinterSetting)objProperties;
		if (objProperties == null) {
		    return PrinterPropertyConst.PTR_PROP_ALL;           //< (-1) for initializing
		}
		// While this setting's own station is still unknown, every property is reported as
		// changed.
		if (this.getStation() == PrinterPropertyConst.PTR_PROP_UNKNOWN) {
		    return PrinterPropertyConst.PTR_PROP_ALL;   //< (-1) for initializing
		}
		
		// lRet gathers one bit for each top-level property that differs. bAllChangedFlg starts
		// true and is cleared by any check that matches, so it survives only if every check
		// reports a change.
		long lRet = 0;
		boolean bAllChangedFlg = true;

		//< Station
		if ( this.m_iStationIndex != objProperties.getStation()) {
		    lRet |= PrinterPropertyConst.PTR_PROP_STATION;
		}else{
		    bAllChangedFlg = false;
		}

		//unicode
		if ( this.m_iCharacterTable != objUnicodeSetting.getCharacterTableForUnicode()) {
		    lRet |= PrinterPropertyConst.PTR_PROP_CHARACTER_SET;
		}else{
		    bAllChangedFlg = false;
		}
		if ( this.m_iInternationalChar != objUnicodeSetting.getInternationalCharForUnicode()) {
		    lRet |= PrinterPropertyConst.PTR_PROP_INTERNATIONAL_CHAR;
		}else{
		    bAllChangedFlg = false;
		}
		if ( this.m_iKanjiMode != objUnicodeSetting.getKanjiModeForUnicode()) {
		    lRet |= PrinterPropertyConst.PTR_PROP_KANJISELECT;
		}else{
		    bAllChangedFlg = false;
		}
		// This bit depends only on whether this setting's own include-ESC value is still unknown;
		// the argument's value is never read.
		if ( this.m_iIncludeEscSequence == PrinterPropertyConst.PTR_PROP_UNKNOWN) {
		    lRet |= PrinterPropertyConst.PTR_PROP_ESC_SEQUENCE;
		}else{
		    bAllChangedFlg = false;
		}
		
		//< appearance of effective character
		if ( this.m_iFontTypeface != objProperties.getFontTypeface()) {
		    lRet |= PrinterPropertyConst.PTR_PROP_FONT_TYPE_FACE;
		}else{
		    bAllChangedFlg = false;
		}
	    
		// The argument's values pass through CommonStationSetting's range-checking setters, so any
		// value those setters reject stays at its default (-1, or 0 for alignment) in this
		// temporary object. The character metrics are left unknown, which doesn't matter because
		// the station comparison ignores them.
		BaseStationSetting objStationProp = new CommonStationSetting();
		objStationProp.setRotationMode(objProperties.getRotationMode());
		objStationProp.setFontIndex(objProperties.getFontIndex());
		objStationProp.setLineHeight(objProperties.getLineHeight());
		objStationProp.setLetterQuality(objProperties.getLetterQuality());
		objStationProp.setLineSpacing(objProperties.getLineSpacing());
		objStationProp.setAlignment(objProperties.getAlignment());
		objStationProp.setLeftMargin(objProperties.getLeftMargin());

		// lResult stays 0 (no station difference) when the argument's station is not 0, 1 or 2, or
		// when the matching station object is null.
		long lResult = 0;
		
		/* value treated as "all changed" for the station setting result */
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
		// The argument's station selects which of this setting's station objects to compare
		// against: 0 the receipt object, 1 the current slip object, 2 the journal object.
		switch (objProperties.getStation()) {
		    case 0:
		        if( this.m_objReceiptProperty != null){
		            lResult = this.m_objReceiptProperty.compareProperties(objStationProp);
		        }
		        break;
		    case 1:
		        if( this.m_objCurrentSlipProperty != null){
		            lResult = this.m_objCurrentSlipProperty.compareProperties(objStationProp);
		        }
		        break;
		    case 2:
		        if( this.m_objJournalProperty != null){
		            lResult = this.m_objJournalProperty.compareProperties(objStationProp);
		        }
		        break;
		    default:
		        break;
		}

		/* when "Include-Escape sequence" is unknown, the station setting counts as all changed */
		if ( this.m_iIncludeEscSequence == PrinterPropertyConst.PTR_PROP_UNKNOWN) {
		    // An unknown include-ESC value forces the full station mask, which also carries the
		    // character set, international character and kanji bits.
		    lResult = lStationPropertyAllChange;
		}else{
		    //alignment and left margin are not taken from the comparison result.
		    lResult &= ~PrinterPropertyConst.PTR_PROP_ALIGNMENT;
		    lResult &= ~PrinterPropertyConst.PTR_PROP_LEFT_MARGIN;
		}
		
		/* if any corresponding bit is 0, we do not judge the whole change. */
		if (lResult != lStationPropertyAllChange) {
		    // CommonStationSetting.compareProperties only sets bits 0x10 to 0x400, never the
		    // character set, international character or kanji bits. lResult can therefore equal
		    // the full mask only through the unknown include-ESC branch above.
		    bAllChangedFlg = false;
		}
		
		lRet |= lResult;
		
		// Example: station, all three unicode values and the typeface differ, and include-ESC is
		// unknown. No check cleared the flag, so the method returns PTR_PROP_ALL (-1) instead of
		// the union of bits.
		if (bAllChangedFlg) {
	        //everything changed
	        lRet = PrinterPropertyConst.PTR_PROP_ALL;             //< (-1)
	    }

		return lRet;
	}

	/*
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonPrinterSetting#getPrinterSetting(int)
	 */
	public BasePrinterSetting getPrinterSetting(int station) {
		// Returns null when station is not 0, 1 or 2, when station 1's slip selection is not 1, 3
		// or 4, or when the chosen station object is null.
		BasePrinterSetting objRet = null;
		int iStation = station;
		BaseStationSetting objStationSetting = null;
		
		switch(station){
			case 0:
				if (this.m_objReceiptProperty != null) {
					// The returned setting holds the object that clone() produces, not this
					// setting's own station object.
					objStationSetting = (BaseStationSetting)this.m_objReceiptProperty.clone();
				}
				break;
			case 1:
				// For station 1, the slip selection chooses both the source object and the index
				// it is stored under: 1 uses the slip object at index 1, 3 the validation object
				// at index 3, 4 the slip-reverse object at index 4.
				switch(this.m_iSlipSelection) {
					case 1:
						if (this.m_objSlipProperty != null) {
							objStationSetting = (BaseStationSetting)this.m_objSlipProperty.clone();
						}
						break;
					case 3:
						if (this.m_objValidationProperty != null) {
							iStation = 3;
							objStationSetting = (BaseStationSetting)this.m_objValidationProperty.clone();
						}
						break;
					case 4:
						if (this.m_objSlipReverseProperty != null) {
							iStation = 4;
							objStationSetting = (BaseStationSetting)this.m_objSlipReverseProperty.clone();
						}
						break;
					default:
						break;
				}
				break;
			case 2:
				if (this.m_objJournalProperty != null) {
					objStationSetting = (BaseStationSetting)this.m_objJournalProperty.clone();
				}
				break;
			default:
				break;
		}
		if (objStationSetting == null) {
		    return null;
		}
	    
		// The snapshot is created with enable mask 0 and receives only the one cloned station
		// object.
		objRet = new UnicodePrinterSetting(0);
		objRet.setStationSettingObject(iStation,objStationSetting);
		
		//For the slip, keep the selected slip type
		if (station == 1) {
		    // Example: station 1 with slip selection 3 and a validation object present gives a
		    // setting with its station object at index 3, slip selection 3 and station 1.
		    objRet.setSlipSelection(iStation);
		}
		
		// Only these top-level values and the three unicode values are carried over; other
		// inherited values, such as error state, keep whatever the new object's constructor set.
		objRet.setStation(station);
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
	
	/*
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonPrinterSetting#updateStationProperty(jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting, int)
	 */
	@Override
	public void updateStationProperty(BasePrinterSetting objProperties, int station) {
		// The superclass update runs first; the unicode fields are then copied, or reset to 0xFFFF
		// and PTR_PROP_UNKNOWN when objProperties is null.
		super.updateStationProperty(objProperties, station);
		
		if (objProperties == null) {
			this.m_iCharacterTable = 0xFFFF;
			this.m_iInternationalChar = 0xFFFF;
			this.m_iKanjiMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}else{
		    
			// objProperties may be any BasePrinterSetting, so the values come from its own getter
			// implementations and are stored without checks.
			this.m_iCharacterTable = objProperties.getCharacterTableForUnicode();
			this.m_iInternationalChar = objProperties.getInternationalCharForUnicode();
			this.m_iKanjiMode = objProperties.getKanjiModeForUnicode();

		}
		
		return;
	}

	/*
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonPrinterSetting#updateProperties(jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting)
	 */
	@Override
	public void updateProperties(BasePrinterSetting objProperties) {
		// Unlike updateStationProperty, the unicode fields are set before the superclass update
		// runs. clone relies on this method to copy them.
		if (objProperties == null) {
			this.m_iCharacterTable = 0xFFFF;		
			this.m_iInternationalChar = 0xFFFF;
			this.m_iKanjiMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
		}else{
		    
			this.m_iCharacterTable = objProperties.getCharacterTableForUnicode();		
			this.m_iInternationalChar = objProperties.getInternationalCharForUnicode();
			this.m_iKanjiMode = objProperties.getKanjiModeForUnicode();

		}

		super.updateProperties(objProperties);
	}


	/*
	 * Resets the character settings for unicode to their initial values.
	 */
	public void resetCharacterSettingForUnicode(){
		// These are the same values as the field initializers and the null branches of both update
		// methods.
		this.m_iCharacterTable = 0xFFFF;
		this.m_iInternationalChar = 0xFFFF;
		this.m_iKanjiMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
	}
	
}
