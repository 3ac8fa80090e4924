package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * Font metrics for one character font. Half-width and full-width (Kanji) characters each keep
 * their own width, height and resolution unit, so set both groups when a font has both.
 */
public class CharacterInformationStruct extends CommonStruct {

    private int m_iFontType;
    private int m_iWidth;
    private int m_iHeight;
    private int m_iUnit;
    /**
     * The Kanji fields are independent of the half-width fields. Setting one group never changes
     * the other.
     */
    private int m_iKanjiWidth;
    private int m_iKanjiHeight;
    private int m_iKanjiUnit;

    /**
     * Every field starts at 0, which matches the defaults documented on the getters. A caller that
     * reads a field before setting it gets 0, not an error.
     */
    public CharacterInformationStruct() {
        m_iFontType = 0;
        m_iWidth = 0;
        m_iHeight = 0;
        m_iUnit = 0;
        m_iKanjiWidth = 0;
        m_iKanjiHeight = 0;
        m_iKanjiUnit = 0;
    }

    /**
     * Character font type
     * @return Character Font Type (Default : 0)
     */
    public int getFontType() {
        return m_iFontType;
    }

    /**
     * Set the character font type
     * @param iFontType Character Font Type
     */
    public void setFontType(int iFontType) {
        m_iFontType = iFontType;
    }

    /**
     * @return The horizontal resolution of the half-width character font ( Default : 0 )
     */
    public int getWidth() {
        return m_iWidth;
    }

    /**
     * @param iWidth The horizontal resolution of the half-width character font
     */
    public void setWidth(int iWidth) {
        m_iWidth = iWidth;
    }

    /**
     * @return The vertical resolution of the half-width character font ( Default : 0 )
     */
    public int getHeight() {
        return m_iHeight;
    }

    /**
     * @param iHeight The vertical resolution of the half-width character font
     */
    public void setHeight(int iHeight) {
        m_iHeight = iHeight;
    }

    /**
     * @return Character font resolution unit ( Default : 0 )
     */
    public int getUnit() {
        return m_iUnit;
    }

    /**
     * @param iUnit Character font resolution unit
     */
    public void setUnit(int iUnit) {
        m_iUnit = iUnit;
    }

    /**
     * @return The horizontal resolution of the full-width character font ( Default : 0 )
     */
    public int getKanjiWidth() {
        return m_iKanjiWidth;
    }

    /**
     * @param iKanjiWidth The horizontal resolution of the full-width character font
     */
    public void setKanjiWidth(int iKanjiWidth) {
        m_iKanjiWidth = iKanjiWidth;
    }

    /**
     * @return The vertical resolution of the full-width character font ( Default : 0 )
     */
    public int getKanjiHeight() {
        return m_iKanjiHeight;
    }

    /**
     * @param iKanjiHeight The vertical resolution of the full-width character font
     */
    public void setKanjiHeight(int iKanjiHeight) {
        m_iKanjiHeight = iKanjiHeight;
    }

    /**
     * @return Full-width character font resolution unit ( Default : 0 )
     */
    public int getKanjiUnit() {
        return m_iKanjiUnit;
    }

    /**
     * @param iKanjiUnit Full-width character font resolution unit
     */
    public void setKanjiUnit(int iKanjiUnit) {
        m_iKanjiUnit = iKanjiUnit;
    }
}
