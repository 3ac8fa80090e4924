package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop;

/**
 * Control Interface of property items state storage energy in Printer Class.
 */
public interface BasePrinterSetting {

    /**
     * Set whether to output for a buffer.
     * @param buffer A value indicating whether to output for a buffer.
     */
    void    setBuffer(boolean buffer);
    
    /**
     * Retrieve current whether to output for a buffer.
     * @return The current value indicating whether to output for a buffer. 
     */
    boolean getBuffer();

    /**
     * We proposed a waiting for slips to be removed.
     * @param becomeWaitRemoval A value indicating whether to wait for slips to be removed.
     */
    void    setBecomeWaitRemoval(boolean becomeWaitRemoval);

    /**
     * Retrieve current whether to wait for slips to be removed.
     * @return The current value indicating whether to wait for slips to be removed.
     */
    boolean getBecomeWaitRemoval();

    /**
     * It sets station which made it to the object of setting.
     * @param station Station we proposed in the object of setting.
     */
    void    setStation(int station);
    
    /**
     * It acquires station which made it to the object of setting.
     * @return Station we proposed in the object of setting.
     */
    int     getStation();
    
    /**
     * It acquires setting data object per current station.
     * @param station Station we proposed in the object of setting. 
     * @return setting data object per station
     */
    BasePrinterSetting   getPrinterSetting(int station);

    /**
     * We set up Characters set value which is selected by the setCharacterSet method.
     * @param characterSet Characters set value
     */
    void    setCharacterSet(int characterSet);
    
    /**
     * We acquire Characters set value which is selected by the setCharacterSet method.
     * @return Characters set value
     */
    int     getCharacterSet();
    
    /**
     * We set up International characters set value which is selected by the setInternationalCharacter method.
     * @param internationalCharacter International characters set value
     */
    void    setInternationalCharacter(int internationalCharacter);

    /**
     * We acquire International characters set value which is selected by the setInternationalCharacter method.
     * @return International characters set value
     */
    int     getInternationalCharacter();
    
    /**
     * It sets Include-text value.
     * @param includeEscSequence Include-text value
     */
    void    setIncludeEscSequence(int includeEscSequence);
    
    /**
     * It acquires Include-text value.
     * @return Include-text value
     */
    int     getIncludeEscSequence();
    
    /**
     * It sets appearance of effective character.
     * @param fontTypeface appearance of effective character
     */
    void    setFontTypeface(int fontTypeface);
    
    /**
     * It acquires appearance of effective character.
     * @return appearance of effective character
     */
    int     getFontTypeface();
    
    /** 
     * The average of Property appearance name of effective character is propoted.
     * @param fontTypefaceName Average of Property appearance name of effective character
     */
    void    setFontTypefaceName(String fontTypefaceName);
    
    /**
     * The average of Property appearance name of effective character is acquired.
     * @return Average of Property appearance name of effective character
     */
    String  getFontTypefaceName();
    
    /**
     * It sets slips selection.
     * (When not completely with the slip station the value corresponding to the master it returns an error. )
     * @param slipSelection slips selection
     */
    void    setSlipSelection(int slipSelection);
    
    /**
     * It acquires slips selection.
     * (When not completely with the slip station the value corresponding to the master it returns an error. )
     * @return slips selection
     */
    int     getSlipSelection();
    
    /**
     * It sets ErrorState.
     * @param errorState ErrorState
     */
    void    setErrorState(int errorState);
     
    /**
     * It acquires ErrorState.
     * @return ErrorState
     */
    int     getErrorState();
    
    /**
     * It sets Independent properties.
     * @param inParameter Independent properties
     */
    void    setIndependentProperties(long inParameter);
    
    /**
     * It acquires Independent properties.
     * @return Independent properties
     */
    long    getIndependentProperties();
    
    /**
     * It sets setting object per station.<br>
     *  (Object which has effective setting necessary per this object and station cooperates.)
     * @param station station index (BasePrinter.PTR_S_*)
     * @param stationSetting  Station setting (It is same when design is null)
     */
    void    setStationSettingObject(int station, BaseStationSetting stationSetting);
    
    /**
     * It returns setting object per station.<br>
     *  (Object which has effective setting necessary per this object and station cooperates.)
     * @param station station index (BasePrinter.PTR_S_*)
     * @return  It returns station setting object (It is same when design is null)
     */
    BaseStationSetting  getStationSettingObject(int station);

    /**
     * (Common to station) It sets an output rotation.<br>
     * (It will change a value correspondence into the parameter by the subclass.)
     * @param rotationMode Output rotations(readable Japanese value or printer variable), 
     * such as *PTR_RM_* and 90 degrees clock rotation output
     */
    void    setRotationMode(int rotationMode);
    
    /**
     * (Common to station)Output rotations are acquired.
     * @return Output rotations(readable Japanese value or printer variable), 
     * such as *PTR_RM_* and 90 degrees clock rotation output
     */
    int     getRotationMode();
    
    /**
     * (Common to station) It sets Index value of effective condition character variable.
     * @param fontIndex Index value of effective condition character variable. 
     * (It corresponds to recommendation Index field of the PropertyDefinition class.)
     */
    void    setFontIndex(int fontIndex);
    
    /**
     * (Common to station) It returns Index value of effective condition character variable.
     * @return Index value of effective condition character variable. 
     * (It corresponds to recommendation Index field of the PropertyDefinition class.)
     */
    int     getFontIndex();
    
    /**
     * (Common to station) It sets height of condition line feed
     * @param lineHeight height of condition line feed
     */
    void    setLineHeight(int lineHeight);
    
    /**
     * (Common to station) It acquires height of condition line feed
     * @return height of condition line feed
     */
    int     getLineHeight();
    
    /**
     * (Common to station) It sets Print quality
     * @param letterQuality Print quality(*PTR_LQ_*)
     */
    void    setLetterQuality(int letterQuality);
 
    /**
     * (Common to station) It acquires Print quality
     * @return Print quality(*PTR_LQ_*)
     */
    int     getLetterQuality();
    
    /**
     * (Common to station) It sets Line spacing
     * @param lineSpacing Line spacing
     */
    void    setLineSpacing(int lineSpacing);
    
    /**
     * (Common to station) It acquires Line spacing
     * @return Line spacing
     */
    int     getLineSpacing();
    
    /**
     * (Common to station) It sets alignment value
     * @param alignment Alignment value
     */
    void    setAlignment(int alignment);
    
    /**
     * (Common to station) It acquires alignment value
     * @return Alignment value
     */
    int     getAlignment();
    
    /**
     * (Common to station) It sets Left margin
     * @param leftMargin Left margin
     */
    void    setLeftMargin(int leftMargin);
    
    /**
     * (Common to station) It acquires Left margin
     * @return Left margin
     */
    int     getLeftMargin();

    /**
     * The height of (Common to station)one byte code class (ANK class) char is proposed.
     * @param charHeight Height of one byte code class (ANK class) char
     */
     void setCurrentCharHeight(int charHeight);    
    
    /**
     * (Common to station)height of one byte code class (ANK class) char is acquired
     * @return height of one byte code class (ANK class) char
     */
    int getCurrentCharHeight();

    /**
     * Width of the (Common to station)one byte code class (ANK class) char is proposed.
     * @param charWidth Width of one byte code class (ANK class) char
     */
      void setCurrentCharWidth(int charWidth);
    
    /**
     * Width of the (Common to station)one byte code class (ANK class) char is acquired.
     * @return Width of one byte code class (ANK class) char
     */
    int getCurrentCharWidth();

    /**
     * Upper space position of the (Common to station)one byte code class (ANK class) char is proposed.
     * @param iCharAboveBaseLine Upper space of one byte code class (ANK class) char
     */
    void setCurrentCharAboveBaseLine(int iCharAboveBaseLine);
    
    /**
     * (Common to station)Upper space position of one byte code class (ANK) char is acquired.
     * @return Upper space of one byte code class (ANK) char
     */
    int getCurrentCharAboveBaseLine();

    /**
     * The height of (Common to station)TwoByte code class (KANJI class) char is proposed.
     * @param iCurrent2ByteCharHeight Height of TwoByte code class (KANJI class) char
     */
     void setCurrent2ByteCharHeight(int iCurrent2ByteCharHeight);    
    
    /**
     * (Common to station)height of two byte code class (KANJI class) char is acquired
     * @return height of two byte code class (KANJI class) char
     */
    int getCurrent2ByteCharHeight();

    /**
     * Width of the (Common to station)two byte code class (KANJI class) char is proposed.
     * @param iCurrent2ByteCharWidth Width of two byte code class (KANJI class) char
     */
      void setCurrent2ByteCharWidth(int iCurrent2ByteCharWidth);
    
    /**
     * Width of the (Common to station)two byte code class (KANJI class) char is acquired.
     * @return Width of two byte code class (KANJI class) char
     */
    int getCurrent2ByteCharWidth();

    /**
     * Upper space position of the (Common to station)two byte code class (KANJI class) char is proposed.
     * @param iCurrent2ByteCharAboveBaseLine Upper space of two byte code class (KANJI class) char
     */
    void setCurrent2ByteCharAboveBaseLine(int iCurrent2ByteCharAboveBaseLine);
    
    /**
     * Upper space position of the (Common to station)two byte code class (KANJI class) char is acquired.
     * @return Upper space of two byte code class (KANJI class) char
     */
    int getCurrent2ByteCharAboveBaseLine();

    /**
     * Copy of the object is returned. (It is administered individually by the instance.)
     * @return Same instantiated object
     */
    Object clone();

    /**
     * When compared with parameter, difference state is returned.
     * (Constitution of the value returned from PTR_PROP_* has specialized it in every 
     * subclass and it used it methods.)
     * @param printerSetting Object which is compared
     * @return Difference state with parameter (value is negative when parameter is null)
     */
    long compareProperties(BasePrinterSetting printerSetting);
    
    /**
     * Data of the parameter are converted by itself for general properties processing.
     * (It changes it by which converted value each Property.)
     * @param sourceStationSetting  updated data 
     */
    void updateProperties(BasePrinterSetting sourceStationSetting);

    /**
     * Data of the parameter are converted by itself for general properties processing.
     * (It changes it by which converted value each Property.)
     * @param sourceStationSetting  updated data 
     * @param station Updated station
     */
    void updateStationProperty(BasePrinterSetting sourceStationSetting, int station);
    
    /**
     * It acquires transmitimagesize of ADD command.
     * @return Return value Transmitimagesize of ADD command
     */
    int getTransmitImageSize();
    
    /**
     * Add transmitimagesize of ADD command.
     * @param size Number of increase
     */
    void incrementTransmitImageSize(int size);
    
    /**
     * Clear transmitimagesize of ADD command.
     */
    void clearTransmitImageSize();
    
    /**
     * Sets a value of TableForUnicode. 
     * @param characterTable The character mode for unicode.
     */
    void setCharacterTableForUnicode(int characterTable);
    
    /**
     * Retrieve a value of TableForUnicode.
     * @return The character mode for unicode.
     */
    int  getCharacterTableForUnicode();
    
    /**
     * Sets a value of InternationalCharForUnicode. 
     * @param internationalChar The international character mode for unicode.
     */
    void setInternationalCharForUnicode(int internationalChar);
    
    /**
     * Retrieve a value of InternationalCharForUnicode.
     * @return The international character mode for unicode.
     */
    int  getInternationalCharForUnicode();
    
    /**
     * Sets a value of KanjiModeForUnicode. 
     * @param kanjiMode The kanji mode for unicode.
     */
    void setKanjiModeForUnicode(int kanjiMode);
    
    /**
     * Retrieve a value of KanjiModeForUnicode.
     * @return The kanji mode for unicode.
     */
    int  getKanjiModeForUnicode();
    
    /**
     * Reset settings of mode character settings for unicode.
     */
    void resetCharacterSettingForUnicode();
    
}
