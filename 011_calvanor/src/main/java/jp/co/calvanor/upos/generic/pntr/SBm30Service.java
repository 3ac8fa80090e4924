package jp.co.calvanor.upos.generic.pntr;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;

/**
 * The printer service class for 
 * SBm30. <p>
 */
public class SBm30Service extends genericService implements UPOSPOSPrinterConst {
    /**
     * Paper size 58mm(36 characters)
     */
    protected String m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate36 =  "";
    /**
     * Paper size 58mm(34 characters)
     */
    protected String m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate34 =  "";
    /**
     * Paper size 58mm(30 characters)
     */
    protected String m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate30 =  "";
    /**
     * Paper size 80mm
     */
    protected String m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate36 =  "";
    /**
     * Paper size 80mm
     */
    protected String m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate34 =  "";
    /**
     * Paper size 80mm
     */
    protected String m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate30 =  "";

    /**
     * 80mm width in DotsPerInch
     */
    protected int m_iPropPaparWidth80mmColumnEmulate36  = 0;
    /**
     * 80mm width in DotsPerInch
     */
    protected int m_iPropPaparWidth80mmColumnEmulate34  = 0;
    /**
     * 58mm width in DotsPerInch
     */
    protected int m_iPropPaparWidth58mmColumnEmulate36  = 0;
    /**
     * 58mm width in DotsPerInch
     */
    protected int m_iPropPaparWidth58mmColumnEmulate34  = 0;
    /**
     * 58mm width in DotsPerInch
     */
    protected int m_iPropPaparWidth58mmColumnEmulate30  = 0;

    /**
     * 58mm width Font A use columns
     */
    protected int m_iPropRecLineCharsA58mmColumnEmulate36   = 0;
    /**
     * 58mm width Font A use columns
     */
    protected int m_iPropRecLineCharsA58mmColumnEmulate34   = 0;
    /**
     * 58mm width Font A use columns
     */
    protected int m_iPropRecLineCharsA58mmColumnEmulate30   = 0;
    /**
     * 58mm width Font B use columns
     */
    protected int m_iPropRecLineCharsB58mmColumnEmulate36   = 0;
    /**
     * 58mm width Font B use columns
     */
    protected int m_iPropRecLineCharsB58mmColumnEmulate34   = 0;
    /**
     * 58mm width Font B use columns
     */
    protected int m_iPropRecLineCharsB58mmColumnEmulate30   = 0;

    /**
     * 58mm width Font C use columns
     */
    protected int m_iPropRecLineCharsC58mmColumnEmulate36   = 0;
    /**
     * 58mm width Font C use columns
     */
    protected int m_iPropRecLineCharsC58mmColumnEmulate34   = 0;
    /**
     * 58mm width Font C use columns
     */
    protected int m_iPropRecLineCharsC58mmColumnEmulate30   = 0;

    /**
     * コロンで区切った文字幅リスト(58mm)
     */
    protected String m_strPropRecLineCharsList58mmColumnEmulate36 = "";
    /**
     * コロンで区切った文字幅リスト(58mm)
     */
    protected String m_strPropRecLineCharsList58mmColumnEmulate34 = "";
    /**
     * コロンで区切った文字幅リスト(58mm)
     */
    protected String m_strPropRecLineCharsList58mmColumnEmulate30 = "";

    /**
     * 58mm width Sideways maximun use lines
     */
    protected int m_iPropRecSidewaysMaxLines58mmColumnEmulate36 = 0;
    /**
     * 58mm width Sideways maximun use lines
     */
    protected int m_iPropRecSidewaysMaxLines58mmColumnEmulate34 = 0;
    /**
     * 58mm width Sideways maximun use lines
     */
    protected int m_iPropRecSidewaysMaxLines58mmColumnEmulate30 = 0;

    /**
     * 80mm width Font A use columns
     */
    protected int m_iPropRecLineCharsA80mmColumnEmulate36   = 0;
    /**
     * 80mm width Font A use columns
     */
    protected int m_iPropRecLineCharsA80mmColumnEmulate34   = 0;
    /**
     * 80mm width Font B use columns
     */
    protected int m_iPropRecLineCharsB80mmColumnEmulate36   = 0;
    /**
     * 80mm width Font B use columns
     */
    protected int m_iPropRecLineCharsB80mmColumnEmulate34   = 0;
    /**
     * 80mm width Font C use columns
     */
    protected int m_iPropRecLineCharsC80mmColumnEmulate36   = 0;
    /**
     * 80mm width Font C use columns
     */
    protected int m_iPropRecLineCharsC80mmColumnEmulate34   = 0;

    /**
     * コロンで区切った文字幅リスト(80mm)
     */
    protected String m_strPropRecLineCharsList80mmColumnEmulate36 = "";
    /**
     * コロンで区切った文字幅リスト(80mm)
     */
    protected String m_strPropRecLineCharsList80mmColumnEmulate34 = "";

    /**
     * 80mm width Sideways maximun use lines
     */
    protected int m_iPropRecSidewaysMaxLines80mmColumnEmulate36 = 0;
    /**
     * 80mm width Sideways maximun use lines
     */
    protected int m_iPropRecSidewaysMaxLines80mmColumnEmulate34 = 0;

    /**
     * ANK character width expressed in dots for Font A
     */
    protected int m_iPropCharacterWidthANKFontAColumnEmulate36   = 0;
    /**
     * ANK character height expressed in dots for Font A
     */
    protected int m_iPropCharacterHeightANKFontAColumnEmulate36  = 0;
    /**
     * ANK base line expressed in dots for Font A
     */
    protected int m_iPropBaseLineDotsANKFontAColumnEmulate36     = 0;
    /**
     * ANK character width expressed in dots for Font B
     */
    protected int m_iPropCharacterWidthANKFontBColumnEmulate36   = 0;
    /**
     * ANK character height expressed in dots for Font B
     */
    protected int m_iPropCharacterHeightANKFontBColumnEmulate36  = 0;
    /**
     * ANK base line expressed in dots for Font B
     */
    protected int m_iPropBaseLineDotsANKFontBColumnEmulate36     = 0;
    /**
     * ANK character width expressed in dots for Font C
     */
    protected int m_iPropCharacterWidthANKFontCColumnEmulate36   = 0;
    /**
     * ANK character height expressed in dots for Font C
     */
    protected int m_iPropCharacterHeightANKFontCColumnEmulate36  = 0;
    /**
     * ANK base line expressed in dots for Font C
     */
    protected int m_iPropBaseLineDotsANKFontCColumnEmulate36     = 0;

    /**
     * Japanese Text character width expressed in dots for Font A
     */
    protected int m_iPropCharacterWidthJPFontAColumnEmulate36    = 0;
    /**
     * Japanese Text character height expressed in dots for Font A
     */
    protected int m_iPropCharacterHeightJPFontAColumnEmulate36   = 0;
    /**
     * Japanese Text base line expressed in dots for Font A
     */
    protected int m_iPropBaseLineDotsJPFontAColumnEmulate36      = 0;
    /**
     * Japanese Text character width expressed in dots for Font B
     */
    protected int m_iPropCharacterWidthJPFontBColumnEmulate36    = 0;
    /**
     * Japanese Text character height expressed in dots for Font B
     */
    protected int m_iPropCharacterHeightJPFontBColumnEmulate36   = 0;
    /**
     * Japanese Text base line expressed in dots for Font B
     */
    protected int m_iPropBaseLineDotsJPFontBColumnEmulate36      = 0;
    /**
     * Japanese Text character width expressed in dots for Font C
     */
    protected int m_iPropCharacterWidthJPFontCColumnEmulate36    = 0;
    /**
     * Japanese Text character height expressed in dots for Font C
     */
    protected int m_iPropCharacterHeightJPFontCColumnEmulate36   = 0;
    /**
     * Japanese Text base line expressed in dots for Font C
     */
    protected int m_iPropBaseLineDotsJPFontCColumnEmulate36      = 0;

    /**
     * Traditional Chinese character width expressed in dots for Font A
     */
    protected int m_iPropCharacterWidthTCFontAColumnEmulate36   = 0;
    /**
     * Traditional Chinese character height expressed in dots for Font A
     */
    protected int m_iPropCharacterHeightTCFontAColumnEmulate36  = 0;

    /**
     * プロパティファイル読み込み値設定
     */
    protected void setPropertyFileValue() throws JposException{
        // Any exception thrown by the base load or by any read below is turned into a
        // JposException with error code -1, extended code 0 and the original message only. The
        // original exception type and stack trace are dropped. The reads run in order with no
        // rollback, so after a failure the fields read before the failing key hold new values and
        // the later ones keep their previous values.
        try{
            // The base class values are loaded first. If that call throws, none of the fields in
            // this class are touched.
            super.setPropertyFileValue();

            // Each key is the field name without its m_strProp or m_iProp prefix, and the trailing
            // 36, 34 or 30 picks the column emulation setting. A key renamed in code but not in
            // the property file, or the other way round, no longer matches.
            m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate36  = m_objEntry.getStringValue("SetupPOSRecPaperSize58mm_ColumnEmulate36");
            m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate34  = m_objEntry.getStringValue("SetupPOSRecPaperSize58mm_ColumnEmulate34");
            m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate30  = m_objEntry.getStringValue("SetupPOSRecPaperSize58mm_ColumnEmulate30");
            m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate36  = m_objEntry.getStringValue("SetupPOSRecPaperSize80mm_ColumnEmulate36");
            m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate34  = m_objEntry.getStringValue("SetupPOSRecPaperSize80mm_ColumnEmulate34");
            // This key has no column-count suffix, unlike the five paper-size keys above. The
            // property file entry must be named exactly as written here for this field to be
            // filled.
            m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate30  = m_objEntry.getStringValue("SetupPOSRecPaperSize80mm_ColumnEmulate");

            // The key spelling "Papar" must match the property file exactly; an entry spelled
            // "Paper" would not be found. Only the 58mm width is read for emulation 30. The 80mm
            // width is read for 36 and 34 only.
            m_iPropPaparWidth80mmColumnEmulate36  = m_objEntry.getIntValue("PaparWidth80mmColumnEmulate36");
            m_iPropPaparWidth80mmColumnEmulate34  = m_objEntry.getIntValue("PaparWidth80mmColumnEmulate34");
            m_iPropPaparWidth58mmColumnEmulate36  = m_objEntry.getIntValue("PaparWidth58mmColumnEmulate36");
            m_iPropPaparWidth58mmColumnEmulate34  = m_objEntry.getIntValue("PaparWidth58mmColumnEmulate34");
            m_iPropPaparWidth58mmColumnEmulate30  = m_objEntry.getIntValue("PaparWidth58mmColumnEmulate30");

            // Columns per line for fonts A, B and C on 58mm paper are read for each of the three
            // emulation settings, giving 9 values.
            m_iPropRecLineCharsA58mmColumnEmulate36  = m_objEntry.getIntValue("RecLineCharsA58mmColumnEmulate36");
            m_iPropRecLineCharsA58mmColumnEmulate34  = m_objEntry.getIntValue("RecLineCharsA58mmColumnEmulate34");
            m_iPropRecLineCharsA58mmColumnEmulate30  = m_objEntry.getIntValue("RecLineCharsA58mmColumnEmulate30");
            m_iPropRecLineCharsB58mmColumnEmulate36  = m_objEntry.getIntValue("RecLineCharsB58mmColumnEmulate36");
            m_iPropRecLineCharsB58mmColumnEmulate34  = m_objEntry.getIntValue("RecLineCharsB58mmColumnEmulate34");
            m_iPropRecLineCharsB58mmColumnEmulate30  = m_objEntry.getIntValue("RecLineCharsB58mmColumnEmulate30");
            m_iPropRecLineCharsC58mmColumnEmulate36  = m_objEntry.getIntValue("RecLineCharsC58mmColumnEmulate36");
            m_iPropRecLineCharsC58mmColumnEmulate34  = m_objEntry.getIntValue("RecLineCharsC58mmColumnEmulate34");
            m_iPropRecLineCharsC58mmColumnEmulate30  = m_objEntry.getIntValue("RecLineCharsC58mmColumnEmulate30");
            // The colon-separated character width lists are stored as raw strings. They are
            // neither split nor checked here, so a malformed list is only noticed by whatever code
            // parses it later.
            m_strPropRecLineCharsList58mmColumnEmulate36  = m_objEntry.getStringValue("RecLineCharsList58mmColumnEmulate36");
            m_strPropRecLineCharsList58mmColumnEmulate34  = m_objEntry.getStringValue("RecLineCharsList58mmColumnEmulate34");
            m_strPropRecLineCharsList58mmColumnEmulate30  = m_objEntry.getStringValue("RecLineCharsList58mmColumnEmulate30");
            // The maximum sideways print lines on 58mm paper are read once per emulation setting.
            m_iPropRecSidewaysMaxLines58mmColumnEmulate36  = m_objEntry.getIntValue("RecSidewaysMaxLines58mmColumnEmulate36");
            m_iPropRecSidewaysMaxLines58mmColumnEmulate34  = m_objEntry.getIntValue("RecSidewaysMaxLines58mmColumnEmulate34");
            m_iPropRecSidewaysMaxLines58mmColumnEmulate30  = m_objEntry.getIntValue("RecSidewaysMaxLines58mmColumnEmulate30");
            // The 80mm line-character, list and sideways values exist only for emulations 36 and
            // 34. The 58mm block above also covers 30.
            m_iPropRecLineCharsA80mmColumnEmulate36  = m_objEntry.getIntValue("RecLineCharsA80mmColumnEmulate36");
            m_iPropRecLineCharsA80mmColumnEmulate34  = m_objEntry.getIntValue("RecLineCharsA80mmColumnEmulate34");
            m_iPropRecLineCharsB80mmColumnEmulate36  = m_objEntry.getIntValue("RecLineCharsB80mmColumnEmulate36");
            m_iPropRecLineCharsB80mmColumnEmulate34  = m_objEntry.getIntValue("RecLineCharsB80mmColumnEmulate34");
            m_iPropRecLineCharsC80mmColumnEmulate36  = m_objEntry.getIntValue("RecLineCharsC80mmColumnEmulate36");
            m_iPropRecLineCharsC80mmColumnEmulate34  = m_objEntry.getIntValue("RecLineCharsC80mmColumnEmulate34");
            m_strPropRecLineCharsList80mmColumnEmulate36  = m_objEntry.getStringValue("RecLineCharsList80mmColumnEmulate36");
            m_strPropRecLineCharsList80mmColumnEmulate34  = m_objEntry.getStringValue("RecLineCharsList80mmColumnEmulate34");
            m_iPropRecSidewaysMaxLines80mmColumnEmulate36  = m_objEntry.getIntValue("RecSidewaysMaxLines80mmColumnEmulate36");
            m_iPropRecSidewaysMaxLines80mmColumnEmulate34  = m_objEntry.getIntValue("RecSidewaysMaxLines80mmColumnEmulate34");
            // From here the font metrics for emulation 36 are read in groups of three per font:
            // width, height and baseline in dots. Fonts A, B and C are read for each character set
            // in the order ANK, JP, TC, SC, KO. That gives 5 sets x 3 fonts x 3 values = 45
            // integers per emulation setting.
            m_iPropCharacterWidthANKFontAColumnEmulate36  = m_objEntry.getIntValue("CharacterWidthANKFontAColumnEmulate36");
            m_iPropCharacterHeightANKFontAColumnEmulate36  = m_objEntry.getIntValue("CharacterHeightANKFontAColumnEmulate36");
            m_iPropBaseLineDotsANKFontAColumnEmulate36  = m_objEntry.getIntValue("BaseLineDotsANKFontAColumnEmulate36");
            m_iPropCharacterWidthANKFontBColumnEmulate36  = m_objEntry.getIntValue("CharacterWidthANKFontBColumnEmulate36");
            m_iPropCharacterHeightANKFontBColumnEmulate36  = m_objEntry.getIntValue("CharacterHeightANKFontBColumnEmulate36");
            m_iPropBaseLineDotsANKFontBColumnEmulate36  = m_objEntry.getIntValue("BaseLineDotsANKFontBColumnEmulate36");
            m_iPropCharacterWidthANKFontCColumnEmulate36  = m_objEntry.getIntValue("CharacterWidthANKFontCColumnEmulate36");
            m_iPropCharacterHeightANKFontCColumnEmulate36  = m_objEntry.getIntValue("CharacterHeightANKFontCColumnEmulate36");
            m_iPropBaseLineDotsANKFontCColumnEmulate36  = m_objEntry.getIntValue("BaseLineDotsANKFontCColumnEmulate36");
            m_iPropCharacterWidthJPFontAColumnEmulate36  = m_objEntry.getIntValue("CharacterWidthJPFontAColumnEmulate36");
            m_iPropCharacterHeightJPFontAColumnEmulate36  = m_objEntry.getIntValue("CharacterHeightJPFontAColumnEmulate36");
            m_iPropBaseLineDotsJPFontAColumnEmulate36  = m_objEntry.getIntValue("BaseLineDotsJPFontAColumnEmulate36");
            m_iPropCharacterWidthJPFontBColumnEmulate36  = m_objEntry.getIntValue("CharacterWidthJPFontBColumnEmulate36");
            m_iPropCharacterHeightJPFontBColumnEmulate36  = m_objEntry.getIntValue("CharacterHeightJPFontBColumnEmulate36");
            m_iPropBaseLineDotsJPFontBColumnEmulate36  = m_objEntry.getIntValue("BaseLineDotsJPFontBColumnEmulate36");
            m_iPropCharacterWidthJPFontCColumnEmulate36  = m_objEntry.getIntValue("CharacterWidthJPFontCColumnEmulate36");
            m_iPropCharacterHeightJPFontCColumnEmulate36  = m_objEntry.getIntValue("CharacterHeightJPFontCColumnEmulate36");
            m_iPropBaseLineDotsJPFontCColumnEmulate36  = m_objEntry.getIntValue("BaseLineDotsJPFontCColumnEmulate36");
            m_iPropCharacterWidthTCFontAColumnEmulate36  = m_objEntry.getIntValue("CharacterWidthTCFontAColumnEmulate36");
            m_iPropCharacterHeightTCFontAColumnEmulate36  = m_objEntry.getIntValue("CharacterHeightTCFontAColumnEmulate36");

            // The Traditional Chinese group continues with the Font A baseline, then fonts B and
            // C. The Simplified Chinese and Korean groups follow in the same width, height,
            // baseline order.
            m_iPropBaseLineDotsTCFontAColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsTCFontAColumnEmulate36");
            m_iPropCharacterWidthTCFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthTCFontBColumnEmulate36");
            m_iPropCharacterHeightTCFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightTCFontBColumnEmulate36");
            m_iPropBaseLineDotsTCFontBColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsTCFontBColumnEmulate36");
            m_iPropCharacterWidthTCFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthTCFontCColumnEmulate36");
            m_iPropCharacterHeightTCFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightTCFontCColumnEmulate36");
            m_iPropBaseLineDotsTCFontCColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsTCFontCColumnEmulate36");
            m_iPropCharacterWidthSCFontAColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthSCFontAColumnEmulate36");
            m_iPropCharacterHeightSCFontAColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightSCFontAColumnEmulate36");
            m_iPropBaseLineDotsSCFontAColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsSCFontAColumnEmulate36");
            m_iPropCharacterWidthSCFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthSCFontBColumnEmulate36");
            m_iPropCharacterHeightSCFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightSCFontBColumnEmulate36");
            m_iPropBaseLineDotsSCFontBColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsSCFontBColumnEmulate36");
            m_iPropCharacterWidthSCFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthSCFontCColumnEmulate36");
            m_iPropCharacterHeightSCFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightSCFontCColumnEmulate36");
            m_iPropBaseLineDotsSCFontCColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsSCFontCColumnEmulate36");
            m_iPropCharacterWidthKOFontAColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthKOFontAColumnEmulate36");
            m_iPropCharacterHeightKOFontAColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightKOFontAColumnEmulate36");
            m_iPropBaseLineDotsKOFontAColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsKOFontAColumnEmulate36");
            m_iPropCharacterWidthKOFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthKOFontBColumnEmulate36");
            m_iPropCharacterHeightKOFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightKOFontBColumnEmulate36");
            m_iPropBaseLineDotsKOFontBColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsKOFontBColumnEmulate36");
            m_iPropCharacterWidthKOFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthKOFontCColumnEmulate36");
            m_iPropCharacterHeightKOFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightKOFontCColumnEmulate36");
            m_iPropBaseLineDotsKOFontCColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsKOFontCColumnEmulate36");

            // The 45 font metric values for emulation 34 follow. They use the same character set,
            // font and metric order as the 36 block, so a key added to one block should be added
            // at the matching place in the other two.
            m_iPropCharacterWidthANKFontAColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthANKFontAColumnEmulate34");
            m_iPropCharacterHeightANKFontAColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightANKFontAColumnEmulate34");
            m_iPropBaseLineDotsANKFontAColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsANKFontAColumnEmulate34");
            m_iPropCharacterWidthANKFontBColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthANKFontBColumnEmulate34");
            m_iPropCharacterHeightANKFontBColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightANKFontBColumnEmulate34");
            m_iPropBaseLineDotsANKFontBColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsANKFontBColumnEmulate34");
            m_iPropCharacterWidthANKFontCColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthANKFontCColumnEmulate34");
            m_iPropCharacterHeightANKFontCColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightANKFontCColumnEmulate34");
            m_iPropBaseLineDotsANKFontCColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsANKFontCColumnEmulate34");
            m_iPropCharacterWidthJPFontAColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthJPFontAColumnEmulate34");
            m_iPropCharacterHeightJPFontAColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightJPFontAColumnEmulate34");
            m_iPropBaseLineDotsJPFontAColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsJPFontAColumnEmulate34");
            m_iPropCharacterWidthJPFontBColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthJPFontBColumnEmulate34");
            m_iPropCharacterHeightJPFontBColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightJPFontBColumnEmulate34");
            m_iPropBaseLineDotsJPFontBColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsJPFontBColumnEmulate34");
            m_iPropCharacterWidthJPFontCColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthJPFontCColumnEmulate34");
            m_iPropCharacterHeightJPFontCColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightJPFontCColumnEmulate34");
            m_iPropBaseLineDotsJPFontCColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsJPFontCColumnEmulate34");
            m_iPropCharacterWidthTCFontAColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthTCFontAColumnEmulate34");
            m_iPropCharacterHeightTCFontAColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightTCFontAColumnEmulate34");
            m_iPropBaseLineDotsTCFontAColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsTCFontAColumnEmulate34");
            m_iPropCharacterWidthTCFontBColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthTCFontBColumnEmulate34");
            m_iPropCharacterHeightTCFontBColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightTCFontBColumnEmulate34");
            m_iPropBaseLineDotsTCFontBColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsTCFontBColumnEmulate34");
            m_iPropCharacterWidthTCFontCColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthTCFontCColumnEmulate34");
            m_iPropCharacterHeightTCFontCColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightTCFontCColumnEmulate34");
            m_iPropBaseLineDotsTCFontCColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsTCFontCColumnEmulate34");
            m_iPropCharacterWidthSCFontAColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthSCFontAColumnEmulate34");
            m_iPropCharacterHeightSCFontAColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightSCFontAColumnEmulate34");
            m_iPropBaseLineDotsSCFontAColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsSCFontAColumnEmulate34");
            m_iPropCharacterWidthSCFontBColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthSCFontBColumnEmulate34");
            m_iPropCharacterHeightSCFontBColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightSCFontBColumnEmulate34");
            m_iPropBaseLineDotsSCFontBColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsSCFontBColumnEmulate34");
            m_iPropCharacterWidthSCFontCColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthSCFontCColumnEmulate34");
            m_iPropCharacterHeightSCFontCColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightSCFontCColumnEmulate34");
            m_iPropBaseLineDotsSCFontCColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsSCFontCColumnEmulate34");
            m_iPropCharacterWidthKOFontAColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthKOFontAColumnEmulate34");
            m_iPropCharacterHeightKOFontAColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightKOFontAColumnEmulate34");
            m_iPropBaseLineDotsKOFontAColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsKOFontAColumnEmulate34");
            m_iPropCharacterWidthKOFontBColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthKOFontBColumnEmulate34");
            m_iPropCharacterHeightKOFontBColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightKOFontBColumnEmulate34");
            m_iPropBaseLineDotsKOFontBColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsKOFontBColumnEmulate34");
            m_iPropCharacterWidthKOFontCColumnEmulate34 = m_objEntry.getIntValue("CharacterWidthKOFontCColumnEmulate34");
            m_iPropCharacterHeightKOFontCColumnEmulate34 = m_objEntry.getIntValue("CharacterHeightKOFontCColumnEmulate34");
            m_iPropBaseLineDotsKOFontCColumnEmulate34 = m_objEntry.getIntValue("BaseLineDotsKOFontCColumnEmulate34");

            // The 45 font metric values for emulation 30 follow, in the same order as the 36 and
            // 34 blocks.
            m_iPropCharacterWidthANKFontAColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthANKFontAColumnEmulate30");
            m_iPropCharacterHeightANKFontAColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightANKFontAColumnEmulate30");
            m_iPropBaseLineDotsANKFontAColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsANKFontAColumnEmulate30");
            m_iPropCharacterWidthANKFontBColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthANKFontBColumnEmulate30");
            m_iPropCharacterHeightANKFontBColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightANKFontBColumnEmulate30");
            m_iPropBaseLineDotsANKFontBColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsANKFontBColumnEmulate30");
            m_iPropCharacterWidthANKFontCColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthANKFontCColumnEmulate30");
            m_iPropCharacterHeightANKFontCColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightANKFontCColumnEmulate30");
            m_iPropBaseLineDotsANKFontCColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsANKFontCColumnEmulate30");
            m_iPropCharacterWidthJPFontAColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthJPFontAColumnEmulate30");
            m_iPropCharacterHeightJPFontAColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightJPFontAColumnEmulate30");
            m_iPropBaseLineDotsJPFontAColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsJPFontAColumnEmulate30");
            m_iPropCharacterWidthJPFontBColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthJPFontBColumnEmulate30");
            m_iPropCharacterHeightJPFontBColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightJPFontBColumnEmulate30");
            m_iPropBaseLineDotsJPFontBColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsJPFontBColumnEmulate30");
            m_iPropCharacterWidthJPFontCColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthJPFontCColumnEmulate30");
            m_iPropCharacterHeightJPFontCColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightJPFontCColumnEmulate30");
            m_iPropBaseLineDotsJPFontCColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsJPFontCColumnEmulate30");

            // The Traditional Chinese, Simplified Chinese and Korean metrics for emulation 30
            // complete the 45 values for this setting.
            m_iPropCharacterWidthTCFontAColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthTCFontAColumnEmulate30");
            m_iPropCharacterHeightTCFontAColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightTCFontAColumnEmulate30");
            m_iPropBaseLineDotsTCFontAColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsTCFontAColumnEmulate30");
            m_iPropCharacterWidthTCFontBColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthTCFontBColumnEmulate30");
            m_iPropCharacterHeightTCFontBColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightTCFontBColumnEmulate30");
            m_iPropBaseLineDotsTCFontBColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsTCFontBColumnEmulate30");
            m_iPropCharacterWidthTCFontCColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthTCFontCColumnEmulate30");
            m_iPropCharacterHeightTCFontCColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightTCFontCColumnEmulate30");
            m_iPropBaseLineDotsTCFontCColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsTCFontCColumnEmulate30");
            m_iPropCharacterWidthSCFontAColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthSCFontAColumnEmulate30");
            m_iPropCharacterHeightSCFontAColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightSCFontAColumnEmulate30");
            m_iPropBaseLineDotsSCFontAColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsSCFontAColumnEmulate30");
            m_iPropCharacterWidthSCFontBColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthSCFontBColumnEmulate30");
            m_iPropCharacterHeightSCFontBColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightSCFontBColumnEmulate30");
            m_iPropBaseLineDotsSCFontBColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsSCFontBColumnEmulate30");
            m_iPropCharacterWidthSCFontCColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthSCFontCColumnEmulate30");
            m_iPropCharacterHeightSCFontCColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightSCFontCColumnEmulate30");
            m_iPropBaseLineDotsSCFontCColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsSCFontCColumnEmulate30");
            m_iPropCharacterWidthKOFontAColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthKOFontAColumnEmulate30");
            m_iPropCharacterHeightKOFontAColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightKOFontAColumnEmulate30");
            m_iPropBaseLineDotsKOFontAColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsKOFontAColumnEmulate30");
            m_iPropCharacterWidthKOFontBColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthKOFontBColumnEmulate30");
            m_iPropCharacterHeightKOFontBColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightKOFontBColumnEmulate30");
            m_iPropBaseLineDotsKOFontBColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsKOFontBColumnEmulate30");
            m_iPropCharacterWidthKOFontCColumnEmulate30 = m_objEntry.getIntValue("CharacterWidthKOFontCColumnEmulate30");
            m_iPropCharacterHeightKOFontCColumnEmulate30 = m_objEntry.getIntValue("CharacterHeightKOFontCColumnEmulate30");
            m_iPropBaseLineDotsKOFontCColumnEmulate30 = m_objEntry.getIntValue("BaseLineDotsKOFontCColumnEmulate30");
        } catch(Exception e) {
            // Only the message text carries over. A null message from the cause is passed through
            // unchanged as the description.
            throw new JposException(-1, 0, e.getMessage());
        }
    }
}
