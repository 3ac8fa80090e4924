package jp.co.calvanor.upos.generic.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

/**
 * Holds the column-emulation font fields and the routine that applies
 * per-station character sizes for the 36, 34 and 30 column modes.
 */
public class SBm30Service extends genericService implements UPOSPOSPrinterConst {

    /**
     * Column emulation flags. setRecCharcterFontInfo reads them as a priority chain, 36 before 34
     * before 30, so only one mode takes effect at a time.
     */
    protected boolean  m_bColumnEmulation36                    = false;
    protected boolean  m_bColumnEmulation34                    = false;
    protected boolean  m_bColumnEmulation30                    = false;
    /**
     * Sizes for the 36-column mode, one set per font A, B and C. ANK sizes feed the single-byte
     * character settings. JP, SC and KO sizes feed the 2-byte settings. All start at 0, so a mode
     * switched on before these are assigned would apply zero sizes.
     */
    protected int      m_iPropCharacterWidthANKFontAColumnEmulate36        = 0;
    protected int      m_iPropCharacterHeightANKFontAColumnEmulate36       = 0;
    protected int      m_iPropBaseLineDotsANKFontAColumnEmulate36          = 0;
    protected int      m_iPropCharacterWidthANKFontBColumnEmulate36        = 0;
    protected int      m_iPropCharacterHeightANKFontBColumnEmulate36       = 0;
    protected int      m_iPropBaseLineDotsANKFontBColumnEmulate36          = 0;
    protected int      m_iPropCharacterWidthANKFontCColumnEmulate36        = 0;
    protected int      m_iPropCharacterHeightANKFontCColumnEmulate36       = 0;
    protected int      m_iPropBaseLineDotsANKFontCColumnEmulate36          = 0;
    protected int      m_iPropCharacterWidthJPFontAColumnEmulate36         = 0;
    protected int      m_iPropCharacterHeightJPFontAColumnEmulate36        = 0;
    protected int      m_iPropBaseLineDotsJPFontAColumnEmulate36           = 0;
    protected int      m_iPropCharacterWidthJPFontBColumnEmulate36         = 0;
    protected int      m_iPropCharacterHeightJPFontBColumnEmulate36        = 0;
    protected int      m_iPropBaseLineDotsJPFontBColumnEmulate36           = 0;
    protected int      m_iPropCharacterWidthJPFontCColumnEmulate36         = 0;
    protected int      m_iPropCharacterHeightJPFontCColumnEmulate36        = 0;
    protected int      m_iPropBaseLineDotsJPFontCColumnEmulate36           = 0;
    protected int      m_iPropCharacterWidthSCFontAColumnEmulate36         = 0;
    protected int      m_iPropCharacterHeightSCFontAColumnEmulate36        = 0;
    protected int      m_iPropBaseLineDotsSCFontAColumnEmulate36           = 0;
    protected int      m_iPropCharacterWidthSCFontBColumnEmulate36         = 0;
    protected int      m_iPropCharacterHeightSCFontBColumnEmulate36        = 0;
    protected int      m_iPropBaseLineDotsSCFontBColumnEmulate36           = 0;
    protected int      m_iPropCharacterWidthSCFontCColumnEmulate36         = 0;
    protected int      m_iPropCharacterHeightSCFontCColumnEmulate36        = 0;
    protected int      m_iPropBaseLineDotsSCFontCColumnEmulate36           = 0;
    protected int      m_iPropCharacterWidthKOFontAColumnEmulate36         = 0;
    protected int      m_iPropCharacterHeightKOFontAColumnEmulate36        = 0;
    protected int      m_iPropBaseLineDotsKOFontAColumnEmulate36           = 0;
    protected int      m_iPropCharacterWidthKOFontBColumnEmulate36         = 0;
    protected int      m_iPropCharacterHeightKOFontBColumnEmulate36        = 0;
    protected int      m_iPropBaseLineDotsKOFontBColumnEmulate36           = 0;
    protected int      m_iPropCharacterWidthKOFontCColumnEmulate36         = 0;
    protected int      m_iPropCharacterHeightKOFontCColumnEmulate36        = 0;
    protected int      m_iPropBaseLineDotsKOFontCColumnEmulate36           = 0;

    /**
     * Sizes for the 34-column mode. Only fonts A and B exist here, matching the 34-column
     * branches, which handle font index 0 and 1 only.
     */
    protected int      m_iPropCharacterWidthANKFontAColumnEmulate34        = 0;
    protected int      m_iPropCharacterHeightANKFontAColumnEmulate34       = 0;
    protected int      m_iPropBaseLineDotsANKFontAColumnEmulate34          = 0;
    protected int      m_iPropCharacterWidthANKFontBColumnEmulate34        = 0;
    protected int      m_iPropCharacterHeightANKFontBColumnEmulate34       = 0;
    protected int      m_iPropBaseLineDotsANKFontBColumnEmulate34          = 0;
    protected int      m_iPropCharacterWidthJPFontAColumnEmulate34         = 0;
    protected int      m_iPropCharacterHeightJPFontAColumnEmulate34        = 0;
    protected int      m_iPropBaseLineDotsJPFontAColumnEmulate34           = 0;
    protected int      m_iPropCharacterWidthJPFontBColumnEmulate34         = 0;
    protected int      m_iPropCharacterHeightJPFontBColumnEmulate34        = 0;
    protected int      m_iPropBaseLineDotsJPFontBColumnEmulate34           = 0;
    protected int      m_iPropCharacterWidthSCFontAColumnEmulate34         = 0;
    protected int      m_iPropCharacterHeightSCFontAColumnEmulate34        = 0;
    protected int      m_iPropBaseLineDotsSCFontAColumnEmulate34           = 0;
    protected int      m_iPropCharacterWidthSCFontBColumnEmulate34         = 0;
    protected int      m_iPropCharacterHeightSCFontBColumnEmulate34        = 0;
    protected int      m_iPropBaseLineDotsSCFontBColumnEmulate34           = 0;

    /**
     * Applies the column-emulation character sizes to station 0 on top of the base routine's
     * values. The language code picks the 2-byte table (JP, KO, SC or none), and the station's
     * font index picks which font's sizes are used.
     */
    @Override
    protected void setRecCharcterFontInfo() {
        // Emulation applies only when at least one of the three column flags is set. Otherwise the
        // base routine alone decides the sizes. If more than one flag is set, 36 wins over 34 and
        // 34 wins over 30, because the branches below form an else-if chain.
        if ((m_bColumnEmulation36 || m_bColumnEmulation34 || m_bColumnEmulation30) == false) {
            super.setRecCharcterFontInfo();
        } else {
            // When the flexible font for index 0 has been replaced, the extension-font routine
            // takes over. The return skips both the base routine call below and the
            // setPrinterSetting call at the end of this method.
            if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
                setRecCharcterFontInfoByExtentionFont();
                return;
            }
            // The base routine runs first so that everything below only overrides it. Any size
            // this method does not set keeps the value the base routine gave it. That includes the
            // 2-byte sizes in the ANK-only branches, and every size when the font index has no
            // matching case.
            super.setRecCharcterFontInfo();
            // The properties object must be a PrinterCommonProperties, or this cast throws
            // ClassCastException.
            final PrinterCommonProperties objProperties = (PrinterCommonProperties) this.m_objProperties;
            int iStationIndex;
            // Only station index 0 is adjusted. Every array access below and the final
            // setPrinterSetting call use this index.
            iStationIndex = 0;
            // Font set language code; 64 when UTF-8 is supported
            int iFontSetLanguage;

            if (m_bPropSupportUTF8 == false) {
                if (m_objPrinterInit != null) {
                    // When a printer init object exists, its device setting 2 supplies the
                    // language code directly and the XML setting is not consulted. The value is
                    // used as-is. A code outside 2, 4, 16 and 64 reaches the ANK-only branches
                    // below.
                    iFontSetLanguage = (Integer) m_objPrinterInit.getDeviceSetting(2);
                } else {
                    // Maps the two-byte character setting from XML onto the bit-valued language
                    // codes: 1 to 2, 2 to 8, 3 to 4, 4 to 16, 5 to 32. The order is not monotonic,
                    // since 2 maps above 3. Keep this mapping in step with the checks below, which
                    // test 2 for the JP sizes and 4 or 16 for the SC sizes.
                    switch(m_iXmlTwoByteCharacter){                    
                    case 1:
                        iFontSetLanguage =  2;
                        break;
                    case 2:
                        iFontSetLanguage =  8;
                        break;
                    case 3:
                        iFontSetLanguage =  4;
                        break;
                    case 4:
                        iFontSetLanguage =  16;
                        break;
                    case 5:
                        iFontSetLanguage =  32;
                        break;
                    // Unknown values fall through to case 0 and get 1, which later selects the
                    // ANK-only sizes.
                    default:
                    case 0:
                        iFontSetLanguage =  1;
                    }
                }
            } else {
                // With UTF-8 the language code alone no longer picks a table, so the branches
                // below read the character set as well. 932 selects the JP sizes, 949 the KO
                // sizes, 936 and 950 the SC sizes, and any other the ANK-only sizes.
                iFontSetLanguage = 64;
            }

            // Each condition below reads the character set only when the language code is 64. For
            // other codes the language alone picks the table.
            if (m_bColumnEmulation36) {
                // JP case: language 2, or UTF-8 with character set 932.
                if ((iFontSetLanguage == 2)
                    || ((iFontSetLanguage == 64) && (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() == 932))) {
                    // Font index 0, 1 and 2 pick the font A, B and C sizes. Any other index
                    // matches the empty default and leaves every size as the base routine set it.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        // The station line height follows the ANK character height even when
                        // 2-byte sizes are also set. A taller 2-byte size does not raise the line
                        // height here.
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate36);
                        // The 2-byte sizes come from the JP table for the same font letter as the
                        // ANK sizes above.
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontAColumnEmulate36);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontBColumnEmulate36);
                        break;
                    case 2:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontCColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontCColumnEmulate36);
                        break;
                    // The empty default leaves station 0 with the base routine's sizes.
                    default:
                    }

                } else if ((iFontSetLanguage == 64) && (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() == 949)) {
                    // The KO sizes are reached only through UTF-8 with character set 949; no
                    // language code without UTF-8 selects them.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontAColumnEmulate36);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontBColumnEmulate36);
                        break;
                    case 2:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontCColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontCColumnEmulate36);
                        break;
                    default:
                    }

                } else if ((iFontSetLanguage != 4) && (iFontSetLanguage != 16)
                    && ((iFontSetLanguage != 64) || (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() != 936))
                    && ((iFontSetLanguage != 64) || (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() != 950))) {
                    // ANK-only case. It covers any language code other than 2, 4, 16 and 64, plus
                    // UTF-8 with a character set other than 932, 949, 936 or 950. The 2-byte sizes
                    // stay as the base routine set them.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate36);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate36);
                        break;
                    case 2:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontCColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontCColumnEmulate36);
                        break;
                    default:
                    }

                } else {
                    // SC case: language 4 or 16, or UTF-8 with character set 936 or 950. Both
                    // character sets share the same SC sizes.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontAColumnEmulate36);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontBColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontBColumnEmulate36);
                        break;
                    case 2:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontCColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontCColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontCColumnEmulate36);
                        break;
                    default:
                    }
                }
            } else if (m_bColumnEmulation34) {
                // JP case for the 34-column mode, same condition as the 36-column mode.
                if ((iFontSetLanguage == 2)
                    || ((iFontSetLanguage == 64) && (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() == 932))) {
                    // The 34-column mode has sizes for fonts A and B only. Font index 2 falls to
                    // the default and keeps the base routine's sizes, unlike the 36 and 30 column
                    // modes.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate34, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontAColumnEmulate34);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate34, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontBColumnEmulate34);
                        break;
                    default:
                    }

                } else if ((iFontSetLanguage == 64) && (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() == 949)) {
                    // KO case for the 34-column mode, fonts A and B only. Font index 2 keeps the
                    // base routine's sizes.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate34, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontAColumnEmulate34);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate34, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontBColumnEmulate34);
                        break;
                    default:
                    }

                } else if ((iFontSetLanguage != 4) && (iFontSetLanguage != 16)
                    && ((iFontSetLanguage != 64) || (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() != 936))
                    && ((iFontSetLanguage != 64) || (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() != 950))) {
                    // ANK-only case for the 34-column mode, fonts A and B only. The 2-byte sizes
                    // are left untouched.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate34, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate34);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate34, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate34);
                        break;
                    default:
                    }

                } else {
                    // SC case for the 34-column mode, fonts A and B only. Character sets 936 and
                    // 950 share these sizes.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate34, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontAColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontAColumnEmulate34);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate34, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontBColumnEmulate34);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontBColumnEmulate34);
                        break;
                    default:
                    }
                }
            } else if (m_bColumnEmulation30) {
                // The 30-column mode uses the same language and character set selection as the
                // 36-column mode, with all three fonts.
                if (   (iFontSetLanguage == 2)
                    || ((iFontSetLanguage == 64) && (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() == 932))) {
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontAColumnEmulate30);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontBColumnEmulate30);
                        break;
                    case 2:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontCColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontCColumnEmulate30);
                        break;
                    default:
                    }

                } else if ((iFontSetLanguage == 64) && (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() == 949)) {
                    // KO case for the 30-column mode, reached only through UTF-8 with character
                    // set 949.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontAColumnEmulate30);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontBColumnEmulate30);
                        break;
                    case 2:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontCColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightKOFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthKOFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsKOFontCColumnEmulate30);
                        break;
                    default:
                    }

                } else if ((iFontSetLanguage != 4) && (iFontSetLanguage != 16)
                    && ((iFontSetLanguage != 64) || (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() != 936))
                    && ((iFontSetLanguage != 64) || (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() != 950))) {
                    // ANK-only case for the 30-column mode. The 2-byte sizes stay as the base
                    // routine set them.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate30);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate30);
                        break;
                    case 2:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontCColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontCColumnEmulate30);
                        break;
                    default:
                    }

                } else {
                    // SC case for the 30-column mode: language 4 or 16, or UTF-8 with character
                    // set 936 or 950.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontAColumnEmulate30);
                        break;
                    case 1:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontBColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontBColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontBColumnEmulate30);
                        break;
                    case 2:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontCColumnEmulate30, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightSCFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthSCFontCColumnEmulate30);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsSCFontCColumnEmulate30);
                        break;
                    default:
                    }
                }
            }
            // Called for station 0 after every emulation branch, including those where no case
            // matched, so it always sees the final values of this method.
            setPrinterSetting(iStationIndex);
        }
    }

}
