/*
 * Holds one printer station's formatting values: rotation, font index, line height, print quality,
 * line spacing, alignment, left margin, and single- and two-byte character metrics. Every value
 * starts at PTR_PROP_UNKNOWN except alignment, which starts at 0. Each setter checks its input and
 * silently ignores anything out of range, so a stored value only ever changes to an accepted one.
 * Among the shown methods, only the constructor, updateProperties(null) and resetProperty put
 * fields back to their initial values. clone copies through updateProperties, and
 * compareProperties reports which of the rotation-to-left-margin properties differ from another
 * station setting as PTR_PROP_* bits.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop;

/**
 * Environment instance per current station
 */
public class CommonStationSetting implements BaseStationSetting {

    protected int m_iRotationMode;                  //< (Common to station) An output rotation is kept.(*PTR_RP_*)
    protected int m_iFontIndex;                     //< (Common to station) Index value of effective character variable is kept.
    //< This value ultimately possesses effective value for every station.
    //< The boundary thing of the variable is treated by the Common class parent.
    protected int m_iLineHeight;                    //< (Common to station) Held height of line feed.
    protected int m_iLetterQuality;                 //< (Common to station) It keeps Print quality.(*PTR_LQ_*)
    protected int m_iLineSpacing;                   //< (Common to station) It keeps line spacing.
    protected int m_iAlignment;                     //< (Common to station) It keeps aligned value.
    protected int m_iLeftMargin;                    //< (Common to station) It keeps Left margin.
    protected int m_iCurrentCharHeight;             //< Height of (Common to station)one byte code class (ANK class) char
    protected int m_iCurrentCharWidth;              //< (Common to station)Width of one byte code class (ANK class) char
    protected int m_iCurrentCharAboveBaseLine;      //< (Common to station)Upper space position of one byte code class (ANK class) char
    /**
     * Height of the two-byte code class (KANJI class) char; starts unknown, and its setter ignores
     * negative values.
     */
    protected int m_iCurrent2ByteCharHeight;
    /**
     * Width of the two-byte code class (KANJI class) char; starts unknown, and its setter ignores
     * negative values.
     */
    protected int m_iCurrent2ByteCharWidth;
    /**
     * Upper space position of the two-byte code class (KANJI class) char; starts unknown, and its
     * setter ignores negative values.
     */
    protected int m_iCurrent2ByteCharAboveBaseLine;
    
    /**
     * Constructor
     */
    public CommonStationSetting(){
        this.m_iRotationMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        this.m_iFontIndex = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        this.m_iLineHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        this.m_iLetterQuality = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        this.m_iLineSpacing = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        // Alignment starts at 0, not PTR_PROP_UNKNOWN. PTR_PROP_LEFT is also -1, so 0 is the value
        // that matches none of the three alignment constants setAlignment accepts.
        this.m_iAlignment = 0;
        this.m_iLeftMargin = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        this.m_iCurrentCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        this.m_iCurrentCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        this.m_iCurrentCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        this.m_iCurrent2ByteCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        this.m_iCurrent2ByteCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        this.m_iCurrent2ByteCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
    }

    /**
     * After bits 0x3000 are masked off, only 1, 257, 258 and 259 are stored; any other result
     * leaves the old value in place. For 257 to 259 the masked bits are dropped: 0x1000|257 = 4353
     * masks to 257, and 257 is stored. Value 1 is stored only when no masked bit was set, so
     * 0x1001 = 4097 masks to 1 but is ignored.
     */
    @Override
    public void setRotationMode(int rotationMode){
        //mask off the cut bits
        switch(rotationMode & ~0x3000){
            case 1:
                if(rotationMode == 1){
                    this.m_iRotationMode = 1;
                }
                break;
            case 257:
                this.m_iRotationMode = 257;
                break;
            case 258:
                this.m_iRotationMode = 258;
                break;
            case 259:
                this.m_iRotationMode = 259;
                break;
            default:
                break;
        }
    }

    @Override
    public int getRotationMode(){
        return this.m_iRotationMode;
    }

    /**
     * Negative indexes are ignored, so PTR_PROP_UNKNOWN (-1) can't be written through this setter;
     * resetProperty or updateProperties(null) restore it.
     */
    @Override
    public void setFontIndex(int fontIndex){
        if(fontIndex < 0){
            return;
        }
        this.m_iFontIndex = fontIndex;
    }

    @Override
    public int getFontIndex(){
        return this.m_iFontIndex;
    }

    @Override
    public void setLineHeight(int lineHeight){
        // A height of 0 is accepted; only negative input is dropped, and the previous value is
        // kept.
        if(lineHeight < 0){
            return;
        }
        this.m_iLineHeight = lineHeight;
    }

    @Override
    public int getLineHeight(){
        return this.m_iLineHeight;
    }

    /**
     * Only 0 and 1 (the values of PTR_PROP_HIGH_SPEED and PTR_PROP_HIGH_QUALITY) are stored; any
     * other input, including PTR_PROP_UNKNOWN, is ignored.
     */
    @Override
    public void setLetterQuality(int letterQuality){
        //Parameter
        switch(letterQuality){
            case 0:
                this.m_iLetterQuality = letterQuality;
                break;
            case 1:
                this.m_iLetterQuality = letterQuality;
                break;
            default:
                break;
        }
    }
 
    @Override
    public int getLetterQuality(){
        return this.m_iLetterQuality;
    }

    @Override
    public void setLineSpacing(int lineSpacing){
        // Same rule as the other numeric setters: negative input is ignored rather than clamped.
        if(lineSpacing < 0){
            return;
        }
        this.m_iLineSpacing = lineSpacing;
    }

    @Override
    public int getLineSpacing(){
        return this.m_iLineSpacing;
    }

    /**
     * Only PTR_PROP_RIGHT (-3), PTR_PROP_CENTER (-2) and PTR_PROP_LEFT (-1) are stored. Other
     * input, including the initial 0, leaves the current alignment unchanged.
     */
    @Override
    public void setAlignment(int alignment){
        //Parameter
        switch(alignment){
            case PrinterPropertyConst.PTR_PROP_RIGHT:
                this.m_iAlignment = alignment;
                break;
            case PrinterPropertyConst.PTR_PROP_CENTER:
                this.m_iAlignment = alignment;
                break;
            case PrinterPropertyConst.PTR_PROP_LEFT:
                this.m_iAlignment = alignment;
                break;
            default:
                break;
        }
    }

    @Override
    public int getAlignment(){
        return this.m_iAlignment;
    }

    /**
     * A margin of 0 is accepted; only negative values are dropped.
     */
    @Override
    public void setLeftMargin(int leftMargin){
        if(leftMargin < 0){
            return;
        }
        this.m_iLeftMargin = leftMargin;
    }
    
    @Override
    public int getLeftMargin(){
        return this.m_iLeftMargin;
    }

    /**
     * Like every character metric setter below, a negative value is ignored and the previous value
     * is kept.
     */
    @Override
    public void setCurrentCharHeight(int charHeight) {
        if(charHeight < 0){
            return;
        }
        this.m_iCurrentCharHeight = charHeight;
    }

    @Override
    public int getCurrentCharHeight() {
        return this.m_iCurrentCharHeight;
    }

    @Override
    public void setCurrentCharWidth(int charWidth) {
        if(charWidth < 0){
            return;
        }
        this.m_iCurrentCharWidth = charWidth;
    }

    @Override
    public int getCurrentCharWidth() {
        return this.m_iCurrentCharWidth;
    }
    
    @Override
    public void setCurrentCharAboveBaseLine(int charAboveBaseLine) {
        if(charAboveBaseLine < 0){
            return;
        }
        this.m_iCurrentCharAboveBaseLine = charAboveBaseLine;
    }

    @Override
    public int getCurrentCharAboveBaseLine() {
        return this.m_iCurrentCharAboveBaseLine;
    }

    @Override
    public void setCurrent2ByteCharHeight(int charHeight) {
        if(charHeight < 0){
            return;
        }
        this.m_iCurrent2ByteCharHeight = charHeight;
    }

    @Override
    public int getCurrent2ByteCharHeight() {
        return this.m_iCurrent2ByteCharHeight;
    }

    @Override
    public void setCurrent2ByteCharWidth(int charWidth) {
        if(charWidth < 0){
            return;
        }
        this.m_iCurrent2ByteCharWidth = charWidth;
    }

    @Override
    public int getCurrent2ByteCharWidth() {
        return this.m_iCurrent2ByteCharWidth;
    }

    @Override
    public void setCurrent2ByteCharAboveBaseLine(int charAboveBaseLine) {
        if(charAboveBaseLine < 0){
            return;
        }
        this.m_iCurrent2ByteCharAboveBaseLine = charAboveBaseLine;
    }

    @Override
    public int getCurrent2ByteCharAboveBaseLine() {
        return this.m_iCurrent2ByteCharAboveBaseLine;
    }

    @Override
    /**
     * Copy of the object is returned. (It is administered individually by the instance.)
     * @return Same instantiated object
     */
    public Object clone(){
        // The copy gets all thirteen values by way of updateProperties, which reads them through
        // the getters without range checks. This method always creates a CommonStationSetting.
        BaseStationSetting objRet = new CommonStationSetting();
        objRet.updateProperties(this);
        return objRet;
    }

    /**
     * A set bit in the result means that property differs. 2032 is 0x7F0, the OR of
     * PTR_PROP_ROTATION_MODE (0x10) through PTR_PROP_LEFT_MARGIN (0x400), and each matching field
     * clears its bit. Only these seven fields are compared; the six character metric fields never
     * affect the result. Example: two settings that differ only in line height return 0x40 = 64,
     * identical settings return 0, and a null argument returns 2032.
     */
    @Override
    public long compareProperties(BaseStationSetting objPrintProperties){
        //Start with every station property bit set and clear the bits of matching values.
        long lRet = 2032;               //< All 7 station property bits set.

        if(objPrintProperties == null){
            //All mismatches.
            return lRet;
        }

        if(this.m_iRotationMode == objPrintProperties.getRotationMode()){
            //PTR_PROP_ROTATION_MODE
            lRet &= ~PrinterPropertyConst.PTR_PROP_ROTATION_MODE;
        }
    
        if(this.m_iFontIndex == objPrintProperties.getFontIndex()){
            //PTR_PROP_FONT_INDEX
            lRet &= ~PrinterPropertyConst.PTR_PROP_FONT_INDEX;
        }

        if(this.m_iLineHeight == objPrintProperties.getLineHeight()){
            //PTR_PROP_LINE_HEIGHT
            lRet &= ~PrinterPropertyConst.PTR_PROP_LINE_HEIGHT;
        }

        if(this.m_iLetterQuality == objPrintProperties.getLetterQuality()){
            //PTR_PROP_LETTER_QUALITY
            lRet &= ~PrinterPropertyConst.PTR_PROP_LETTER_QUALITY;
        }

        if(this.m_iLineSpacing == objPrintProperties.getLineSpacing()){
            //PTR_PROP_LINE_SPACING
            lRet &= ~PrinterPropertyConst.PTR_PROP_LINE_SPACING;
        }

        if(this.m_iAlignment == objPrintProperties.getAlignment()){
            //PTR_PROP_ALIGNMENT
            lRet &= ~PrinterPropertyConst.PTR_PROP_ALIGNMENT;
        }

        if(this.m_iLeftMargin == objPrintProperties.getLeftMargin()){
            //PTR_PROP_LEFT_MARGIN
            lRet &= ~PrinterPropertyConst.PTR_PROP_LEFT_MARGIN;
        }
        
        return lRet;
    }
    
    /**
     * It acquires Property appropriate to itself from station setting as setting 
     * object of converted value from the equivalent value.
     * @param objStationSetting Updated station setting
     */
    public void updateProperties(BaseStationSetting objStationSetting){
        //When null is given, every value is reset to its initial value.
        if(objStationSetting == null){
            this.m_iRotationMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iFontIndex = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iLineHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iLetterQuality = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iLineSpacing = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iAlignment = 0;
            this.m_iLeftMargin = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iCurrentCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iCurrentCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iCurrentCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iCurrent2ByteCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iCurrent2ByteCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iCurrent2ByteCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            return;
        }
        
        // Values are copied through the source's getters, bypassing the setters' range checks.
        // Unknown (-1) values and alignment 0 therefore carry over exactly, which is what lets
        // clone reproduce a setting that was never fully set.
        this.m_iRotationMode = objStationSetting.getRotationMode();
        this.m_iFontIndex = objStationSetting.getFontIndex();
        this.m_iLineHeight = objStationSetting.getLineHeight();
        this.m_iLetterQuality = objStationSetting.getLetterQuality();
        this.m_iLineSpacing = objStationSetting.getLineSpacing();
        this.m_iAlignment = objStationSetting.getAlignment();
        this.m_iLeftMargin = objStationSetting.getLeftMargin();
        this.m_iCurrentCharHeight = objStationSetting.getCurrentCharHeight();
        this.m_iCurrentCharWidth = objStationSetting.getCurrentCharWidth();
        this.m_iCurrentCharAboveBaseLine = objStationSetting.getCurrentCharAboveBaseLine();
        this.m_iCurrent2ByteCharHeight = objStationSetting.getCurrent2ByteCharHeight();
        this.m_iCurrent2ByteCharWidth = objStationSetting.getCurrent2ByteCharWidth();
        this.m_iCurrent2ByteCharAboveBaseLine = objStationSetting.getCurrent2ByteCharAboveBaseLine();
    }

    /**
     * It resets acquiring value and keeps for type appointed variable.
     * @param propertyType Variable type
     */
    public void resetProperty(long propertyType){
        // propertyType is compared with == against single PTR_PROP_* bits. A combined mask such as
        // PTR_PROP_ROTATION_MODE | PTR_PROP_LINE_HEIGHT, or PTR_PROP_ALL, matches no branch and
        // changes nothing.
        if(propertyType == PrinterPropertyConst.PTR_PROP_ROTATION_MODE){
            this.m_iRotationMode = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        }else if(propertyType == PrinterPropertyConst.PTR_PROP_FONT_INDEX){
            // The font index branch is the only one that touches more than one field: it also
            // returns all six character metric fields to unknown.
            this.m_iFontIndex = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            //other variables resets as well.
            this.m_iCurrentCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iCurrentCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iCurrentCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iCurrent2ByteCharHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iCurrent2ByteCharWidth = PrinterPropertyConst.PTR_PROP_UNKNOWN;
            this.m_iCurrent2ByteCharAboveBaseLine = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        }else if(propertyType == PrinterPropertyConst.PTR_PROP_LINE_HEIGHT){
            this.m_iLineHeight = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        }else if(propertyType == PrinterPropertyConst.PTR_PROP_LETTER_QUALITY){
            this.m_iLetterQuality = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        }else if(propertyType == PrinterPropertyConst.PTR_PROP_LINE_SPACING){
            this.m_iLineSpacing = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        }else if(propertyType == PrinterPropertyConst.PTR_PROP_ALIGNMENT){
            // Alignment resets to 0, its constructor value, not to PTR_PROP_UNKNOWN.
            this.m_iAlignment = 0;
        }else if(propertyType == PrinterPropertyConst.PTR_PROP_LEFT_MARGIN){
            this.m_iLeftMargin = PrinterPropertyConst.PTR_PROP_UNKNOWN;
        }
    }
}
