package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop;

/**
 * Description state storage energy class
 */
public interface BaseStationSetting {

    /**
     * (Common to station) It sets an output rotation.<br>
     * (It will change a value correspondence into the parameter by the subclass.)
     * @param rotationMode Output rotations(readable Japanese value or printer variable), 
     * such as *PTR_RM_* and 90 degrees clock rotation output
     */
    void setRotationMode(int rotationMode);
    
    /**
     * (Common to station)Output rotations are acquired.
     * @return Output rotations(readable Japanese value or printer variable), 
     * such as *PTR_RM_* and 90 degrees clock rotation output
     */
    int  getRotationMode();
    
    /**
     * (Common to station) It sets Index value of effective condition character variable.
     * @param fontIndex Index value of effective condition character variable. 
     * (It corresponds to recommendation Index field of the PropertyDefinition class.)
     */
    void setFontIndex(int fontIndex);
    
    /**
     * (Common to station) It returns Index value of effective condition character variable.
     * @return Index value of effective condition character variable. 
     * (It corresponds to recommendation Index field of the PropertyDefinition class.)
     */
    int  getFontIndex();
    
    /**
     * (Common to station) It sets height of condition line feed
     * @param lineHeight height of condition line feed
     */
    void setLineHeight(int lineHeight);
    
    /**
     * (Common to station) It acquires height of condition line feed
     * @return height of condition line feed
     */
    int  getLineHeight();
    
    /**
     * (Common to station) It sets Print quality
     * @param letterQuality Print quality(*PTR_LQ_*)
     */
    void setLetterQuality(int letterQuality);
 
    /**
     * (Common to station) It acquires Print quality
     * @return Print quality(*PTR_LQ_*)
     */
    int  getLetterQuality();
    
    /**
     * (Common to station) It sets Line spacing
     * @param lineSpacing Line spacing
     */
    void setLineSpacing(int lineSpacing);
    
    /**
     * (Common to station) It acquires Line spacing
     * @return Line spacing
     */
    int  getLineSpacing();
    
    /**
     * (Common to station) It sets alignment value
     * @param alignment Alignment value
     */
    void setAlignment(int alignment);
    
    /**
     * (Common to station) It acquires alignment value
     * @return Alignment value
     */
    int  getAlignment();
    
    /**
     * (Common to station) It sets Left margin
     * @param leftMargin Left margin
     */
    void setLeftMargin(int leftMargin);
    
    /**
     * (Common to station) It acquires Left margin
     * @return Left margin
     */
    int  getLeftMargin();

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
     * @param objPrintProperties Object which is compared
     * @return Difference state with parameter (value is negative when parameter is null)
     */
    long compareProperties(BaseStationSetting objPrintProperties);
    
    /**
     * It acquires Property appropriate to itself from station setting as setting 
     * object of converted value from the equivalent value.
     * @param objStationSetting Updated station setting
     */
    public void updateProperties(BaseStationSetting objStationSetting);
    
    /**
     * It resets acquiring value and keeps for type appointed variable.
     * @param propertyType Variable type
     */
    public void resetProperty(long propertyType);
}
