/*
 * Configures a receipt printer service for 36-, 34- and 30-column emulation on 58mm and 80mm
 * paper, layering per-mode character metrics, line counts and widths over the generic service.
 * setPropertyFileValue copies many per-mode sizes from the property entry into fields.
 * initializeServiceSetting then matches the XML RecPaperSize text against the per-mode setup
 * strings, sets at most one mode flag in a call, and stores the numeric paper width.
 * updateProperties, initializeRecUsingCommand, setRecCharcterFontInfo, initializeReceiptProperties
 * and updateUsingCommand each test those flags first and hand control to the superclass when none
 * is set. The property load must therefore run before the paper-size match, and the match before
 * these hooks, or the flags stay false and the sizes stay zero. All per-mode work targets station
 * index 0, the receipt.
 */
package jp.co.calvanor.upos.generic.pntr;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;
import java.awt.Dimension;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import java.awt.Rectangle;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

/**
 * The printer service class for 
 * SBm30. <p>
 * <p>
 * Receipt service that adds 36-, 34- and 30-column emulation on top of genericService; when none
 * of these modes is active, property updates go to the superclass.
 * Holds the column-emulation font fields and the routine that applies
 * per-station character sizes for the 36, 34 and 30 column modes.
 * Receipt setup for column emulation. When no emulation flag is set, the inherited setup runs
 * instead and none of the code below applies.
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
     * Font sizes of the column emulation modes that setPropertyFileValue reads and
     * the receipt setup applies, beside the ones above
     */
    protected int m_iPropBaseLineDotsTCFontAColumnEmulate36 = 0;
    /**
     * Like every size field here, this starts at 0 and holds a configured value only after
     * setPropertyFileValue has run. Any hook that reads it before that load works with a zero-dot
     * size, so the property load has to come first.
     */
    protected int m_iPropBaseLineDotsTCFontBColumnEmulate36 = 0;
    protected int m_iPropBaseLineDotsTCFontCColumnEmulate36 = 0;
    /**
     * The 34-column group below includes font C metrics beside A and B. The 34-column branches of
     * updateProperties, initializeRecUsingCommand and setRecCharcterFontInfo handle font indexes 0
     * and 1 only, so a font index of 2 in that mode takes the else or default arm of each choice.
     */
    protected int m_iPropBaseLineDotsANKFontCColumnEmulate34 = 0;
    protected int m_iPropCharacterWidthANKFontCColumnEmulate34 = 0;
    protected int m_iPropCharacterHeightANKFontCColumnEmulate34 = 0;
    protected int m_iPropCharacterWidthJPFontCColumnEmulate34 = 0;
    protected int m_iPropCharacterHeightJPFontCColumnEmulate34 = 0;
    /**
     * Korean (KO) sizes for 34 columns are chosen only when UTF-8 is supported and the character
     * set or default code page is 949, in setRecCharcterFontInfo and in the UTF-8 path of
     * initializeRecUsingCommand. The non-UTF-8 paths never pick Korean sizes.
     */
    protected int m_iPropCharacterWidthKOFontCColumnEmulate34 = 0;
    protected int m_iPropCharacterHeightKOFontCColumnEmulate34 = 0;
    protected int m_iPropCharacterWidthSCFontCColumnEmulate34 = 0;
    protected int m_iPropCharacterHeightSCFontCColumnEmulate34 = 0;
    protected int m_iPropCharacterWidthTCFontCColumnEmulate34 = 0;
    protected int m_iPropCharacterHeightTCFontCColumnEmulate34 = 0;
    protected int m_iPropBaseLineDotsJPFontCColumnEmulate34 = 0;
    protected int m_iPropBaseLineDotsKOFontAColumnEmulate34 = 0;
    protected int m_iPropBaseLineDotsKOFontBColumnEmulate34 = 0;
    protected int m_iPropBaseLineDotsKOFontCColumnEmulate34 = 0;
    protected int m_iPropBaseLineDotsSCFontCColumnEmulate34 = 0;
    protected int m_iPropBaseLineDotsTCFontAColumnEmulate34 = 0;
    protected int m_iPropBaseLineDotsTCFontBColumnEmulate34 = 0;
    protected int m_iPropBaseLineDotsTCFontCColumnEmulate34 = 0;
    /**
     * The 30-column group mixes baselines with 2-byte widths and heights. Baselines go to
     * setCurrentCharAboveBaseLine and setCurrent2ByteCharAboveBaseLine in setRecCharcterFontInfo,
     * while widths and heights also go into the CharacterInformationStruct descriptors stored in
     * the capability struct.
     */
    protected int m_iPropBaseLineDotsANKFontAColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsANKFontCColumnEmulate30 = 0;
    /**
     * In the UTF-8, code page 949 branch of initializeRecUsingCommand, the KO font B sizes for 30
     * columns also fill font C. These fields therefore govern the 2-byte size of both fonts B and
     * C there.
     */
    protected int m_iPropCharacterWidthKOFontAColumnEmulate30 = 0;
    protected int m_iPropCharacterHeightKOFontAColumnEmulate30 = 0;
    protected int m_iPropCharacterWidthKOFontBColumnEmulate30 = 0;
    protected int m_iPropCharacterHeightKOFontBColumnEmulate30 = 0;
    protected int m_iPropCharacterWidthKOFontCColumnEmulate30 = 0;
    protected int m_iPropCharacterHeightKOFontCColumnEmulate30 = 0;
    protected int m_iPropCharacterWidthSCFontBColumnEmulate30 = 0;
    protected int m_iPropCharacterHeightSCFontBColumnEmulate30 = 0;
    protected int m_iPropCharacterWidthSCFontCColumnEmulate30 = 0;
    protected int m_iPropCharacterHeightSCFontCColumnEmulate30 = 0;
    protected int m_iPropCharacterWidthTCFontBColumnEmulate30 = 0;
    protected int m_iPropCharacterHeightTCFontBColumnEmulate30 = 0;
    protected int m_iPropCharacterWidthTCFontCColumnEmulate30 = 0;
    protected int m_iPropCharacterHeightTCFontCColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsJPFontAColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsJPFontCColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsKOFontAColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsKOFontBColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsKOFontCColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsSCFontAColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsSCFontBColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsSCFontCColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsTCFontAColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsTCFontBColumnEmulate30 = 0;
    protected int m_iPropBaseLineDotsTCFontCColumnEmulate30 = 0;

    /**
     * プロパティファイル読み込み値設定
     */
    protected void setPropertyFileValue() throws JposException{
        // Any exception from the entry reads, including a JposException from the superclass load,
        // is caught and rethrown as a new JposException. Fields assigned before the failing key
        // keep their new values, and the rest keep their old ones.
        try{
            // Runs first so the inherited settings are loaded before the emulation keys are read.
            // The hooks mix both kinds; for example, initializeRecUsingCommand takes the default
            // character size from the inherited font B fields, and updateProperties falls back to
            // the inherited 80mm width.
            super.setPropertyFileValue();

            // Each setup string is the exact RecPaperSize text that selects its mode in
            // initializeServiceSetting. The comparison uses String.equals, so case and spacing
            // must match the XML value exactly.
            m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate36  = m_objEntry.getStringValue("SetupPOSRecPaperSize58mm_ColumnEmulate36");
            m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate34  = m_objEntry.getStringValue("SetupPOSRecPaperSize58mm_ColumnEmulate34");
            m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate30  = m_objEntry.getStringValue("SetupPOSRecPaperSize58mm_ColumnEmulate30");
            m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate36  = m_objEntry.getStringValue("SetupPOSRecPaperSize80mm_ColumnEmulate36");
            m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate34  = m_objEntry.getStringValue("SetupPOSRecPaperSize80mm_ColumnEmulate34");
            m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate30  = m_objEntry.getStringValue("SetupPOSRecPaperSize80mm_ColumnEmulate");

            // These widths are used in dots. updateProperties and initializeReceiptProperties copy
            // the one for the active mode and paper into the station line width and into the width
            // of the page mode area.
            m_iPropPaparWidth80mmColumnEmulate36  = m_objEntry.getIntValue("PaparWidth80mmColumnEmulate36");
            m_iPropPaparWidth80mmColumnEmulate34  = m_objEntry.getIntValue("PaparWidth80mmColumnEmulate34");
            m_iPropPaparWidth58mmColumnEmulate36  = m_objEntry.getIntValue("PaparWidth58mmColumnEmulate36");
            m_iPropPaparWidth58mmColumnEmulate34  = m_objEntry.getIntValue("PaparWidth58mmColumnEmulate34");
            m_iPropPaparWidth58mmColumnEmulate30  = m_objEntry.getIntValue("PaparWidth58mmColumnEmulate30");

            // Characters per line for fonts A, B and C. updateProperties picks one by the station
            // font index, and initializeReceiptProperties compares the XML numChars value with the
            // A and C counts to decide which font index to start with.
            m_iPropRecLineCharsA58mmColumnEmulate36  = m_objEntry.getIntValue("RecLineCharsA58mmColumnEmulate36");
            m_iPropRecLineCharsA58mmColumnEmulate34  = m_objEntry.getIntValue("RecLineCharsA58mmColumnEmulate34");
            m_iPropRecLineCharsA58mmColumnEmulate30  = m_objEntry.getIntValue("RecLineCharsA58mmColumnEmulate30");
            m_iPropRecLineCharsB58mmColumnEmulate36  = m_objEntry.getIntValue("RecLineCharsB58mmColumnEmulate36");
            m_iPropRecLineCharsB58mmColumnEmulate34  = m_objEntry.getIntValue("RecLineCharsB58mmColumnEmulate34");
            m_iPropRecLineCharsB58mmColumnEmulate30  = m_objEntry.getIntValue("RecLineCharsB58mmColumnEmulate30");
            m_iPropRecLineCharsC58mmColumnEmulate36  = m_objEntry.getIntValue("RecLineCharsC58mmColumnEmulate36");
            m_iPropRecLineCharsC58mmColumnEmulate34  = m_objEntry.getIntValue("RecLineCharsC58mmColumnEmulate34");
            m_iPropRecLineCharsC58mmColumnEmulate30  = m_objEntry.getIntValue("RecLineCharsC58mmColumnEmulate30");
            // The lists are passed to setStnLineCharsList as read; this class never splits or
            // checks them.
            m_strPropRecLineCharsList58mmColumnEmulate36  = m_objEntry.getStringValue("RecLineCharsList58mmColumnEmulate36");
            m_strPropRecLineCharsList58mmColumnEmulate34  = m_objEntry.getStringValue("RecLineCharsList58mmColumnEmulate34");
            m_strPropRecLineCharsList58mmColumnEmulate30  = m_objEntry.getStringValue("RecLineCharsList58mmColumnEmulate30");
            // Maximum line counts for rotated printing. updateProperties stores the one for the
            // mode and paper through setStnSidewaysMaxLines before it calls
            // updateSidewaysMaxLines.
            m_iPropRecSidewaysMaxLines58mmColumnEmulate36  = m_objEntry.getIntValue("RecSidewaysMaxLines58mmColumnEmulate36");
            m_iPropRecSidewaysMaxLines58mmColumnEmulate34  = m_objEntry.getIntValue("RecSidewaysMaxLines58mmColumnEmulate34");
            m_iPropRecSidewaysMaxLines58mmColumnEmulate30  = m_objEntry.getIntValue("RecSidewaysMaxLines58mmColumnEmulate30");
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
            // Single-byte (ANK) metrics for 36 columns. Width and height become the width and
            // height of each CharacterInformationStruct. Together with the baseline, they also
            // become the station's current character metrics in setRecCharcterFontInfo and
            // initializeReceiptProperties.
            m_iPropCharacterWidthANKFontAColumnEmulate36  = m_objEntry.getIntValue("CharacterWidthANKFontAColumnEmulate36");
            m_iPropCharacterHeightANKFontAColumnEmulate36  = m_objEntry.getIntValue("CharacterHeightANKFontAColumnEmulate36");
            m_iPropBaseLineDotsANKFontAColumnEmulate36  = m_objEntry.getIntValue("BaseLineDotsANKFontAColumnEmulate36");
            m_iPropCharacterWidthANKFontBColumnEmulate36  = m_objEntry.getIntValue("CharacterWidthANKFontBColumnEmulate36");
            m_iPropCharacterHeightANKFontBColumnEmulate36  = m_objEntry.getIntValue("CharacterHeightANKFontBColumnEmulate36");
            m_iPropBaseLineDotsANKFontBColumnEmulate36  = m_objEntry.getIntValue("BaseLineDotsANKFontBColumnEmulate36");
            m_iPropCharacterWidthANKFontCColumnEmulate36  = m_objEntry.getIntValue("CharacterWidthANKFontCColumnEmulate36");
            m_iPropCharacterHeightANKFontCColumnEmulate36  = m_objEntry.getIntValue("CharacterHeightANKFontCColumnEmulate36");
            m_iPropBaseLineDotsANKFontCColumnEmulate36  = m_objEntry.getIntValue("BaseLineDotsANKFontCColumnEmulate36");
            // Japanese 2-byte metrics for 36 columns. They are used when the language is Japanese:
            // two-byte setting 1 in initializeRecUsingCommand, language value 2 in
            // updateUsingCommand and setRecCharcterFontInfo, or code page 932 under UTF-8.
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

            // Traditional Chinese (TC) sizes. The non-UTF-8 path of initializeRecUsingCommand uses
            // them per font when the two-byte setting is 3. updateUsingCommand applies the font A
            // pair to all fonts when the language value is 4.
            m_iPropBaseLineDotsTCFontAColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsTCFontAColumnEmulate36");
            m_iPropCharacterWidthTCFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthTCFontBColumnEmulate36");
            m_iPropCharacterHeightTCFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightTCFontBColumnEmulate36");
            m_iPropBaseLineDotsTCFontBColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsTCFontBColumnEmulate36");
            m_iPropCharacterWidthTCFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthTCFontCColumnEmulate36");
            m_iPropCharacterHeightTCFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightTCFontCColumnEmulate36");
            m_iPropBaseLineDotsTCFontCColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsTCFontCColumnEmulate36");
            // Simplified Chinese (SC) sizes. They are chosen for two-byte setting 4 and language
            // value 16, and under UTF-8 for any code page other than 932 and 949 in
            // initializeRecUsingCommand, where only the font A pair is applied to all three fonts.
            m_iPropCharacterWidthSCFontAColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthSCFontAColumnEmulate36");
            m_iPropCharacterHeightSCFontAColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightSCFontAColumnEmulate36");
            m_iPropBaseLineDotsSCFontAColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsSCFontAColumnEmulate36");
            m_iPropCharacterWidthSCFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthSCFontBColumnEmulate36");
            m_iPropCharacterHeightSCFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightSCFontBColumnEmulate36");
            m_iPropBaseLineDotsSCFontBColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsSCFontBColumnEmulate36");
            m_iPropCharacterWidthSCFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthSCFontCColumnEmulate36");
            m_iPropCharacterHeightSCFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightSCFontCColumnEmulate36");
            m_iPropBaseLineDotsSCFontCColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsSCFontCColumnEmulate36");
            // Korean sizes for 36 columns apply only under UTF-8 with character set or default
            // code page 949. In that case initializeRecUsingCommand gives font C the font B
            // values.
            m_iPropCharacterWidthKOFontAColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthKOFontAColumnEmulate36");
            m_iPropCharacterHeightKOFontAColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightKOFontAColumnEmulate36");
            m_iPropBaseLineDotsKOFontAColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsKOFontAColumnEmulate36");
            m_iPropCharacterWidthKOFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthKOFontBColumnEmulate36");
            m_iPropCharacterHeightKOFontBColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightKOFontBColumnEmulate36");
            m_iPropBaseLineDotsKOFontBColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsKOFontBColumnEmulate36");
            m_iPropCharacterWidthKOFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterWidthKOFontCColumnEmulate36");
            m_iPropCharacterHeightKOFontCColumnEmulate36 = m_objEntry.getIntValue("CharacterHeightKOFontCColumnEmulate36");
            m_iPropBaseLineDotsKOFontCColumnEmulate36 = m_objEntry.getIntValue("BaseLineDotsKOFontCColumnEmulate36");

            // The 34-column block reads the same key pattern as the 36-column block, with the 34
            // suffix, including the font C keys.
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

            // The 30-column block has its own 58mm widths and line counts. On 80mm paper,
            // updateProperties and initializeReceiptProperties read the width, counts, list and
            // sideways lines from the fields without a column suffix.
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
            // Error code -1 and extended code 0 are used for every failure; only the message text
            // of the caught exception is carried over.
            throw new JposException(-1, 0, e.getMessage());
        }
    }
	// コラムエミュレーションモード
	protected boolean m_bColumnEmulation36 = false;
					///< コラムエミュレーション(36桁)モードか？
	
	protected boolean m_bColumnEmulation34 = false;
					///< コラムエミュレーション(34桁)モードか？
	
	protected boolean m_bColumnEmulation30 = false;
		///< （コラムエミュレーション用）80mm紙時の文字回転時の印字できる最大行数
	
	@Override
	protected void initializeServiceSetting() throws JposException
	{
		// Runs the inherited initialisation first. The matching below compares against setup
		// strings that setPropertyFileValue must already have loaded; otherwise they are still
		// empty.
		super.initializeServiceSetting();
		
		// Any exception inside clears all four emulation flags and leaves m_iXmlRecPaperSize
		// unchanged. Examples are a RecPaperSize shorter than two characters, one that does not
		// start with two digits, or a null value, which makes the first equals call throw.
		try
		{
			// This one raw XML string drives both the mode choice and the numeric paper size
			// parsed below.
			String strXmlRecPaperSize = m_objEntry.getStringValue("RecPaperSize");
			
			// The first matching test wins. The generic strings and the 80mm 30-column string set
			// the inherited m_bColumnEmulation flag; after that the 36, 34 and 30 strings are
			// tried in turn. A matching branch sets only its own flag; the other flags keep the
			// values they held before this call.
			if (strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate) ||
				strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate) ||
				strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate30))
			{
				m_bColumnEmulation = true;
			}
			else if (strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate36) ||
					strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate36))
			{
				// With this flag set, updateProperties uses the 58mm values only when the paper
				// size it works with is exactly 58. Every other size takes the 80mm 36-column
				// values.
				m_bColumnEmulation36 = true;
			}
			else if (strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate34) ||
					strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate34))
			{
				m_bColumnEmulation34 = true;
			}
			else if (strXmlRecPaperSize.equals(m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate30))
			{
				// Only the 58mm setup string reaches this test. The 80mm 30-column string already
				// matched the first test and sets the inherited flag instead.
				m_bColumnEmulation30 = true;
			}
			else
			{
				// No setup string matched, so every mode flag, the inherited one included, is
				// cleared. All of this class's hooks then fall back to the superclass.
				m_bColumnEmulation = false;
				m_bColumnEmulation36 = false;
				m_bColumnEmulation34 = false;
				m_bColumnEmulation30 = false;
			}
			
			// Takes the first two characters as the width in millimetres, so "58mm" gives 58 and
			// "80mm" gives 80. This runs after the flags are set, so a value such as "X1" that
			// matched a setup string still clears the flags in the catch.
			m_iXmlRecPaperSize = Integer.parseInt(strXmlRecPaperSize.substring(0,2));
		}
		catch (Exception ex)
		{
			m_bColumnEmulation = false;
			m_bColumnEmulation36 = false;
			m_bColumnEmulation34 = false;
			m_bColumnEmulation30 = false;
		}
	}
	
	/**
	 * プロパティ管理クラスの内容を更新し、印字幅、印字文字、等を設定する。
	 */
	@Override
	protected void updateProperties()
	{
		// Only the three column modes handled here stop delegation. With just the inherited
		// m_bColumnEmulation flag set, the update still goes to the superclass.
		if (m_bColumnEmulation36 == false && m_bColumnEmulation34 == false && m_bColumnEmulation30 == false)
		{
			// 36/34/30桁コラムエミュレーションモードで無い場合はスーパークラスに処理を委譲して終了。
			super.updateProperties();
			return;
		}
		
		// When a flexible font replaces the built-in one on station 0, the whole update goes to
		// updatePropertiesByExtentionFont, and none of the column sizes below are applied.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			updatePropertiesByExtentionFont();
			return;
		}
		
		////////////////////////////////////////
		// 機種依存で、共通処理で処理できない項目
		////////////////////////////////////////
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		// Index 0 is the receipt station in m_aobjStationSetting, in the property setters and in
		// the capability struct throughout this class.
		int iStationIndex = 0;	// レシート
		
		// 言語種別
		Integer objLanguageType = null;
		// The language value comes from device setting 2 unless UTF-8 is supported, in which case
		// the fixed value 64 is used. setRecCharcterFontInfo and initializeRecUsingCommand use the
		// same 64 for UTF-8, so the three methods agree on the value.
		if (!m_bPropSupportUTF8)
		{
			objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		}
		else
		{
			objLanguageType = 64;
		}
		// The flexible-font case already returned above, so this test reaches the first branch
		// only through the extended code page check.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ||
				m_objExFontHelper.isExtendCodepageAvailable())
		{
			// フレキシブルフォント対応、自由コードページ時
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}
		else
		{
			// 公式コードページ、UTF-8モード時
			setCharacterSetProperties(objLanguageType);
		}

		// Device setting 3 is read as an Integer. Its low 16 bits, divided by 100, give the paper
		// width in millimetres below.
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// ページモードの高さはプロパティから取得
		int iPageModeHeight = m_iPropPageModeMaxHeight;
		// The page mode height comes from the property value and is set on the capability struct
		// before the paper width is known. Only the width of the page area depends on the branches
		// below.
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);
		// 下位16ビットから用紙幅(mm)を取得
		int iPaperSize = (objPaperSize.intValue() & 0x0000FFFF) / 100;
		// Each emulation branch below replaces this starting value, because at this point one of
		// the three flags is known to be set and every switch has a default arm.
		int iPaparWidth = m_iPropPaparWidth80mm;
		
		// On a zero result the size parsed from the XML RecPaperSize is used instead. Both sizes
		// are then equal, so the font index reset below does not fire on this path.
		if (iPaperSize == 0)
		{
			iPaperSize = m_iXmlRecPaperSize;
		}
		
		// Only exactly 58 selects the 58mm values. Any other value, such as 80, 76 or an
		// unresolved 0, takes the default arm with the 80mm values.
		if (m_bColumnEmulation36)
		{
			switch(iPaperSize)
			{
			case 58:
				iPaparWidth = m_iPropPaparWidth58mmColumnEmulate36;	// ラインの幅
				
				// When the paper size in use differs from the XML size, the font index is forced:
				// font B (index 1) on 58mm, font A (index 0) on the default arm. Example: XML 80
				// with a device reporting 58 sets index 1 before the line count is chosen.
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(1);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				// The line count follows the font index, which may just have been reset. Index 0
				// takes the A count, 2 takes the C count, and any other index, 1 included, takes
				// the B count.
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA58mmColumnEmulate36, iStationIndex);			// フォントAで印刷可能な文字数
				}
				else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsC58mmColumnEmulate36, iStationIndex);			// フォントCで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate36, iStationIndex);			// フォントBで印刷可能な文字数
				}
				// The list and sideways maximum lines come from the same mode and paper as the
				// width chosen above, so the three settings stay consistent.
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate36, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate36, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			// On the default arm the index test is reversed: 1 takes B, 2 takes C, and anything
			// else, 0 included, takes A.
			default:
				iPaparWidth = m_iPropPaparWidth80mmColumnEmulate36;	// ラインの幅
				
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(0);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate36, iStationIndex);		// フォントBで印刷可能な文字数
				}
				else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsC80mmColumnEmulate36, iStationIndex);		// フォントCで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mmColumnEmulate36, iStationIndex);		// フォントAで印刷可能な文字数
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate36, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mmColumnEmulate36, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			}
		}
		else if (m_bColumnEmulation34)
		{
			// 34-column mode has no font C count here. On 58mm any index other than 0 takes B, and
			// on other paper any index other than 1 takes A, so index 2 prints with B's or A's
			// count respectively.
			switch(iPaperSize)
			{
			case 58:
				iPaparWidth = m_iPropPaparWidth58mmColumnEmulate34;	// ラインの幅
				
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(1);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA58mmColumnEmulate34, iStationIndex);			// フォントAで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate34, iStationIndex);			// フォントBで印刷可能な文字数
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate34, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate34, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			default:
				iPaparWidth = m_iPropPaparWidth80mmColumnEmulate34;	// ラインの幅
				
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(0);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate34, iStationIndex);		// フォントBで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mmColumnEmulate34, iStationIndex);		// フォントAで印刷可能な文字数
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate34, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mmColumnEmulate34, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			}
		}
		else if (m_bColumnEmulation30)
		{
			switch(iPaperSize)
			{
			case 58:
				iPaparWidth = m_iPropPaparWidth58mmColumnEmulate30;	// ラインの幅
				
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(1);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA58mmColumnEmulate30, iStationIndex);			// フォントAで印刷可能な文字数
				}
				else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsC58mmColumnEmulate30, iStationIndex);			// フォントCで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate30, iStationIndex);			// フォントBで印刷可能な文字数
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate30, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate30, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			default:
				// The 80mm path of 30-column mode takes its width, line counts, list and sideways
				// lines from the fields without a column suffix.
				iPaparWidth = m_iPropPaparWidth80mm_ColumnEmulate;	// ラインの幅
				
				if (m_iXmlRecPaperSize != iPaperSize)
				{
					m_aobjStationSetting[iStationIndex].setFontIndex(0);	// デフォルトのフォント変更(XMLの用紙サイズと違う場合)
				}
				
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);		// フォントBで印刷可能な文字数
				}
				else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2)
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsC80mm_ColumnEmulate, iStationIndex);		// フォントCで印刷可能な文字数
				}
				else
				{
					objProperties.setStnLineChars(m_iPropRecLineCharsA80mm_ColumnEmulate, iStationIndex);		// フォントAで印刷可能な文字数
				}
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);				    // 用紙サイズ毎の印字文字数
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex);	// １ラインを文字回転する際の最大ライン数
				break;
			}
		}
		
		// Runs after every branch, so the width matches the mode and paper just chosen. The page
		// mode area pairs that width with the page mode height already set on the capability
		// struct.
		objProperties.setStnLineWidth(iPaparWidth, iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPaparWidth, iPageModeHeight), iStationIndex);
		
		// These run after the width and sideways maximum lines for station 0 have been stored, so
		// anything they derive from those properties sees this call's values.
		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);
		
		// PrinterSettingのDevicePropertiesを更新
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		
		// Buffering, typeface (index 0 with an empty name), escape-sequence inclusion and the
		// station are reset on the printer setting before it is cloned into the device setting.
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		
		// デバイス設定にも反映させる
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		
		// レシートラインに合わせて文字数を設定する
		try
		{
			// Pushes the line count chosen above to station 0. Any exception is swallowed, so the
			// paper cut update below still runs and the StnLineChars property keeps the chosen
			// count.
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		}
		catch (Exception ex)
		{
		}
		
		// 用紙カット前行数を更新する
		updateRecLinesToPaperCut();
	}
	/**
	 * Remaining 36-column sizes for fonts B and C and for SC and KO. Under UTF-8 with a code page
	 * other than 932 or 949, initializeRecUsingCommand applies the SC font A pair to all three
	 * fonts.
	 */
	protected int m_iPropCharacterWidthTCFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightTCFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthTCFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightTCFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthSCFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightSCFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthSCFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightSCFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthSCFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightSCFontCColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthKOFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightKOFontAColumnEmulate36 = 0;
	protected int m_iPropCharacterWidthKOFontBColumnEmulate36 = 0;
	protected int m_iPropCharacterHeightKOFontBColumnEmulate36 = 0;

	/**
	 * <p>Receipt character width and height in 34 column emulation mode. </p>
	 */
	protected int m_iPropCharacterWidthANKFontAColumnEmulate34 = 0;
	/**
	 * The 34-column font B pair is the starting current character size in
	 * initializeReceiptProperties, because that method always starts the station on font index 1.
	 */
	protected int m_iPropCharacterHeightANKFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthANKFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightANKFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthJPFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightJPFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthJPFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightJPFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthTCFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightTCFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthTCFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightTCFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthSCFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightSCFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthSCFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightSCFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthKOFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightKOFontAColumnEmulate34 = 0;
	protected int m_iPropCharacterWidthKOFontBColumnEmulate34 = 0;
	protected int m_iPropCharacterHeightKOFontBColumnEmulate34 = 0;

	/**
	 * <p>Receipt character width and height in 30 column emulation mode. </p>
	 */
	protected int m_iPropCharacterWidthANKFontAColumnEmulate30 = 0;
	/**
	 * 30-column single-byte sizes. initializeReceiptProperties uses the font B pair as the
	 * starting current character size, and setRecCharcterFontInfo picks by font index.
	 */
	protected int m_iPropCharacterHeightANKFontAColumnEmulate30 = 0;
	protected int m_iPropCharacterWidthANKFontBColumnEmulate30 = 0;
	protected int m_iPropCharacterHeightANKFontBColumnEmulate30 = 0;
	protected int m_iPropCharacterWidthANKFontCColumnEmulate30 = 0;
	protected int m_iPropCharacterHeightANKFontCColumnEmulate30 = 0;
	protected int m_iPropCharacterWidthJPFontAColumnEmulate30 = 0;

	/**
	 * <p>Settings used when integrating commands.</p>
	 */
	@Override
	protected void initializeRecUsingCommand() throws JposException
	{
		// Only the 36, 34 and 30 flags take this method's path. With none of them set, the
		// inherited command setup runs and the method returns.
		if ( (!m_bColumnEmulation36) && (!m_bColumnEmulation34) && (!m_bColumnEmulation30)){

			// No column emulation mode is in use
			super.initializeRecUsingCommand();
			return;
		}

		int iStationIndex = 0;

		// Settings for m_objCapStruct specifying the print station of the receipt
		m_objCapStruct.setDefaultCharHeight( m_iPropCharacterHeightANKFontB, iStationIndex );
		m_objCapStruct.setDefaultCharWidth( m_iPropCharacterWidthANKFontB, iStationIndex );
		m_objCapStruct.setCapAlignment( m_bPropCapAlignment, iStationIndex );
		m_objCapStruct.setBaseLineDots( m_iPropBaseLineDotsANKFontB, iStationIndex );
		m_objCapStruct.setCapLeftMargin( m_bPropCapLeftMargin, iStationIndex );
		m_objCapStruct.setCapReverseVideo( m_bPropCapReverseVideo, iStationIndex );
		m_objCapStruct.setCapShading( m_bPropCapShading, iStationIndex );
		m_objCapStruct.setCutterType( m_iPropSupportSupportCutterFunction, iStationIndex );
		m_objCapStruct.setDistanceHeadToCutter( m_iPropDistanceHeadToCutter, iStationIndex );
		// Fixed capabilities: stamp-to-cutter distance 0, no fixed kanji font, line spacing from 1
		// to 0xff (255), and a maximum of 8 for font height and width multiples, and 2 for
		// underline thickness.
		m_objCapStruct.setDistanceStampToCutter( 0, iStationIndex );
		m_objCapStruct.setFixedKanjiFont( 0, iStationIndex );
		m_objCapStruct.setHeadType( 3, iStationIndex );
		m_objCapStruct.setKanjiFontNumber( 0, iStationIndex );
		m_objCapStruct.setLineSpacingMax( 0x0ff, iStationIndex );
		m_objCapStruct.setLineSpacingMin( 1, iStationIndex );
		m_objCapStruct.setMaxTimesFontHeight( 8, iStationIndex );
		m_objCapStruct.setMaxTimesFontWidth( 8, iStationIndex );
		m_objCapStruct.setPrintDpiX( m_iPropPrintDpiX, iStationIndex );
		m_objCapStruct.setPrintDpiY( m_iPropPrintDpiY, iStationIndex );
		m_objCapStruct.setReverseFeedMax( 0, iStationIndex );
		m_objCapStruct.setStationPresent( true, iStationIndex );
		m_objCapStruct.setUnderLineThicknessMax( 2, iStationIndex );
		m_objCapStruct.setARPInstall( 1, iStationIndex);
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		int iTemp = m_iPropPageModeMaxHeight;

		m_objCapStruct.setMaxPageHeight( iTemp, iStationIndex );

		// Without UTF-8, the XML two-byte setting decides the 2-byte sizes: 1 selects Japanese, 3
		// Traditional Chinese and 4 Simplified Chinese. Setting 0, and any other value such as 2
		// or 5, leaves the kanji sizes of the descriptors unset.
		if(!m_bPropSupportUTF8 ){
			//Case UTF-8 is not supported
			if(m_bColumnEmulation36 ){
				// Three descriptors are built for font types 0, 1 and 2, each with its single-byte
				// size in unit 0. 2-byte sizes are added below only for a recognised two-byte
				// setting.
				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				/********** Font A                                *******/
				/**********************************************************/
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate36);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate36);
				objCharInfoFontA.setUnit(0);

				CharacterInformationStruct objCharInfoFontB = new CharacterInformationStruct();
				/********** Font B                                *******/
				/**********************************************************/
				objCharInfoFontB.setFontType( 1);
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
				objCharInfoFontB.setUnit(0);

				CharacterInformationStruct objCharInfoFontC = new CharacterInformationStruct();
				/********** Font C                                *******/
				/**********************************************************/
				objCharInfoFontC.setFontType( 2);
				objCharInfoFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate36);
				objCharInfoFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate36);
				objCharInfoFontC.setUnit(0);

				if (m_iXmlTwoByteCharacter != 0) {
					if(m_iXmlTwoByteCharacter == 1 ){
						// For Japanese, the generic service's kanji font count decides the number:
						// exactly 1 registers kanji font number 1, and any other value registers
						// 2.
						if (m_iGenericServiceSupportKanjiFontNum == 1) {
							m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
						}else{
							m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
						}

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate36);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate36);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate36);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate36);
						objCharInfoFontC.setKanjiUnit(0);


					}else if(m_iXmlTwoByteCharacter == 3 ){
						// The Chinese settings always register kanji font number 1, whatever the
						// generic service's count.
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate36);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate36);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthTCFontBColumnEmulate36);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightTCFontBColumnEmulate36);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthTCFontCColumnEmulate36);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightTCFontCColumnEmulate36);
						objCharInfoFontC.setKanjiUnit(0);

					}else if(m_iXmlTwoByteCharacter == 4 ){
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontBColumnEmulate36);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontBColumnEmulate36);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthSCFontCColumnEmulate36);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightSCFontCColumnEmulate36);
						objCharInfoFontC.setKanjiUnit(0);
					}
				}
				// Descriptors are stored only after all their sizes are filled in, by index: 0 for
				// A, 1 for B and 2 for C.
				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontC , 2 , iStationIndex );

			}else if( m_bColumnEmulation34 ){
				// 34-column mode builds and stores only fonts A and B, so this branch does not
				// write capability index 2.
				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				/********** Font A                                *******/
				/**********************************************************/
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate34);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate34);
				objCharInfoFontA.setUnit(0);

				CharacterInformationStruct objCharInfoFontB = new CharacterInformationStruct();
				/********** Font B                                *******/
				/**********************************************************/
				objCharInfoFontB.setFontType( 1);
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
				objCharInfoFontB.setUnit(0);

				if (m_iXmlTwoByteCharacter != 0) {
					if(m_iXmlTwoByteCharacter == 1 ){
						if (m_iGenericServiceSupportKanjiFontNum == 1) {
							m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
						}else{
							m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
						}

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate34);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate34);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate34);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate34);
						objCharInfoFontB.setKanjiUnit(0);

					}else if(m_iXmlTwoByteCharacter == 3 ){
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate34);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate34);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthTCFontBColumnEmulate34);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightTCFontBColumnEmulate34);
						objCharInfoFontB.setKanjiUnit(0);

					}else if(m_iXmlTwoByteCharacter == 4 ){
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate34);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate34);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontBColumnEmulate34);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontBColumnEmulate34);
						objCharInfoFontB.setKanjiUnit(0);
					}
				}
				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );
			}
			else if( m_bColumnEmulation30 ){
				// The 30-column path mirrors the 36-column one, with three fonts, but reads the
				// fields with the 30 suffix.
				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				/********** Font A                                *******/
				/**********************************************************/
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate30);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate30);
				objCharInfoFontA.setUnit(0);

				CharacterInformationStruct objCharInfoFontB = new CharacterInformationStruct();
				/********** Font B                                *******/
				/**********************************************************/
				objCharInfoFontB.setFontType( 1);
				// Font B's single-byte size for 30 columns is also the station's starting size in
				// initializeReceiptProperties.
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
				objCharInfoFontB.setUnit(0);

				CharacterInformationStruct objCharInfoFontC = new CharacterInformationStruct();
				/********** Font C                                *******/
				/**********************************************************/
				objCharInfoFontC.setFontType( 2);
				objCharInfoFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate30);
				objCharInfoFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate30);
				objCharInfoFontC.setUnit(0);

				if (m_iXmlTwoByteCharacter != 0) {
					if(m_iXmlTwoByteCharacter == 1 ){
						if (m_iGenericServiceSupportKanjiFontNum == 1) {
							m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
						}else{
							m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
						}

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate30);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate30);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate30);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate30);
						objCharInfoFontC.setKanjiUnit(0);


					}else if(m_iXmlTwoByteCharacter == 3 ){
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate30);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate30);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthTCFontBColumnEmulate30);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightTCFontBColumnEmulate30);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthTCFontCColumnEmulate30);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightTCFontCColumnEmulate30);
						objCharInfoFontC.setKanjiUnit(0);

					}else if(m_iXmlTwoByteCharacter == 4 ){
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

						objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
						objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
						objCharInfoFontA.setKanjiUnit(0);

						objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontBColumnEmulate30);
						objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontBColumnEmulate30);
						objCharInfoFontB.setKanjiUnit(0);

						objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthSCFontCColumnEmulate30);
						objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightSCFontCColumnEmulate30);
						objCharInfoFontC.setKanjiUnit(0);
					}
				}
				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontC , 2 , iStationIndex );

			}
		}//End of the case UTF-8 is not supported
		//Case UTF-8 is supported
		else{
			// Under UTF-8 the default code page, not the two-byte setting, picks the 2-byte sizes:
			// 932 Japanese, 949 Korean, and anything else Simplified Chinese.
			if(m_bColumnEmulation36 ){

				// Font A is built first with Japanese kanji sizes. Fonts B and C are cloned from
				// it and then overwritten field by field, so every value they end with is set
				// explicitly here.
				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate36);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate36);
				objCharInfoFontA.setUnit(0);
				objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
				objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
				objCharInfoFontA.setKanjiUnit(0);

				// The clone starts B from A's settings; its type, single-byte size, unit and kanji
				// size are then replaced.
				CharacterInformationStruct objCharInfoFontB = (CharacterInformationStruct)objCharInfoFontA.clone();

				objCharInfoFontB.setFontType( 1);
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
				objCharInfoFontB.setUnit(0);
				// B and C start with font A's Japanese kanji size. Every code page branch below
				// replaces that size for each font.
				objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
				objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
				objCharInfoFontB.setKanjiUnit(0);

				CharacterInformationStruct objCharInfoFontC = (CharacterInformationStruct)objCharInfoFontA.clone();

				objCharInfoFontC.setFontType( 2);
				objCharInfoFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate36);
				objCharInfoFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate36);
				objCharInfoFontC.setUnit(0);
				objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
				objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
				objCharInfoFontC.setKanjiUnit(0);

				// Example: code page 932 gives each font its own JP size. Code page 949 gives A
				// and B their KO sizes and C the KO font B size. Any other code page, such as
				// 1252, gives all three fonts the SC font A size.
				if(m_iXmlDefaultCodePage == 932      ){
					//Case code page 932 (Japanese)

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate36);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate36);
					objCharInfoFontB.setKanjiUnit(0);

					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate36);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate36);
					objCharInfoFontC.setKanjiUnit(0);

				}else if(m_iXmlDefaultCodePage == 949 ){
					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthKOFontAColumnEmulate36);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightKOFontAColumnEmulate36);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthKOFontBColumnEmulate36);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightKOFontBColumnEmulate36);
					objCharInfoFontB.setKanjiUnit(0);

					// Font C reuses the Korean font B size here.
					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthKOFontBColumnEmulate36);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightKOFontBColumnEmulate36);
					objCharInfoFontC.setKanjiUnit(0);

				}else{ //Other code pages
					// Code pages other than 932 and 949 always register kanji font number 1.
					m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
					objCharInfoFontB.setKanjiUnit(0);

					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
					objCharInfoFontC.setKanjiUnit(0);
				}


				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontC , 2 , iStationIndex );

			}else if(m_bColumnEmulation34 ){

				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate34);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate34);
				objCharInfoFontA.setUnit(0);
				objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate34);
				objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate34);
				objCharInfoFontA.setKanjiUnit(0);

				CharacterInformationStruct objCharInfoFontB = (CharacterInformationStruct)objCharInfoFontA.clone();

				objCharInfoFontB.setFontType( 1);
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
				objCharInfoFontB.setUnit(0);
				objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate34);
				objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate34);
				objCharInfoFontB.setKanjiUnit(0);

				// The 34-column UTF-8 path makes the same code page choice as 36 columns, but
				// sizes and stores only fonts A and B.
				if(m_iXmlDefaultCodePage == 932    ){
					//Case code page 932 (Japanese)

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate34);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate34);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate34);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate34);
					objCharInfoFontB.setKanjiUnit(0);

				}else if(m_iXmlDefaultCodePage == 949 ){
					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthKOFontAColumnEmulate34);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightKOFontAColumnEmulate34);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthKOFontBColumnEmulate34);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightKOFontBColumnEmulate34);
					objCharInfoFontB.setKanjiUnit(0);

				}else{ //Other code pages
					m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate34);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate34);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate34);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate34);
					objCharInfoFontB.setKanjiUnit(0);

				}

				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );

			}else if(m_bColumnEmulation30){

				CharacterInformationStruct objCharInfoFontA = new CharacterInformationStruct();
				objCharInfoFontA.setFontType( 0);
				objCharInfoFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate30);
				objCharInfoFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate30);
				objCharInfoFontA.setUnit(0);
				objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
				objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
				objCharInfoFontA.setKanjiUnit(0);

				// As in the other UTF-8 paths, B and C are cloned from A and then fully
				// overwritten before storage.
				CharacterInformationStruct objCharInfoFontB = (CharacterInformationStruct)objCharInfoFontA.clone();

				objCharInfoFontB.setFontType( 1);
				objCharInfoFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
				objCharInfoFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
				objCharInfoFontB.setUnit(0);
				objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
				objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
				objCharInfoFontB.setKanjiUnit(0);

				CharacterInformationStruct objCharInfoFontC = (CharacterInformationStruct)objCharInfoFontA.clone();

				objCharInfoFontC.setFontType( 2);
				objCharInfoFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate30);
				objCharInfoFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate30);
				objCharInfoFontC.setUnit(0);
				objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
				objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
				objCharInfoFontC.setKanjiUnit(0);

				// Under 932 each 30-column font gets its own JP size; the 949 and other code page
				// branches follow the 36-column pattern.
				if(m_iXmlDefaultCodePage == 932      ){
					//Case code page 932 (Japanese)

					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);
					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate30);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate30);
					objCharInfoFontB.setKanjiUnit(0);

					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate30);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate30);
					objCharInfoFontC.setKanjiUnit(0);

				}else if(m_iXmlDefaultCodePage == 949 ){
					if (m_iGenericServiceSupportKanjiFontNum == 1) {
						m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					}else{
						m_objCapStruct.setKanjiFontNumber( 2 , iStationIndex);
					}
					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthKOFontAColumnEmulate30);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightKOFontAColumnEmulate30);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthKOFontBColumnEmulate30);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightKOFontBColumnEmulate30);
					objCharInfoFontB.setKanjiUnit(0);

					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthKOFontBColumnEmulate30);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightKOFontBColumnEmulate30);
					objCharInfoFontC.setKanjiUnit(0);

				}else{ //Other code pages
					// Other code pages give all three 30-column fonts the SC font A size and
					// register one kanji font.
					m_objCapStruct.setKanjiFontNumber( 1 , iStationIndex);

					objCharInfoFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
					objCharInfoFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
					objCharInfoFontA.setKanjiUnit(0);

					objCharInfoFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
					objCharInfoFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
					objCharInfoFontB.setKanjiUnit(0);

					objCharInfoFontC.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
					objCharInfoFontC.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
					objCharInfoFontC.setKanjiUnit(0);
				}

				m_objCapStruct.setFontInfo(objCharInfoFontA , 0 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontB , 1 , iStationIndex );
				m_objCapStruct.setFontInfo(objCharInfoFontC , 2 , iStationIndex );
			}

		}
		//Case flexible font is enabled
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		// The capability struct is handed to the station 0 command setter only after all font
		// descriptors and the flexible-font step have been applied.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability( m_objCapStruct );

		// Commands for the receipt
		try{
			// Every command template is set to an empty string except the page print command,
			// which is a form feed. An IllegalParameterException from any setter skips the rest
			// and becomes a JposException that keeps it as the cause.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment( "" );
			m_aobjCommandSetter[iStationIndex].setCommandBold( "" );
			m_aobjCommandSetter[iStationIndex].setCommandClearData( "" );
			m_aobjCommandSetter[iStationIndex].setCommandClearError( "" );
			m_aobjCommandSetter[iStationIndex].setCommandCodepage( "" );
			// Whether there are 2 colors
			if( m_bXmlTwoColor ){
				m_aobjCommandSetter[iStationIndex].setCommandColor( "" );
			}
			else{
				m_aobjCommandSetter[iStationIndex].setCommandColor( "" );
			}
			// With GS28V support the cutter and cutter function B commands are both set; otherwise
			// only the cutter command is set.
			if (m_bGenericServiceSupportGS28V)
			{
				m_aobjCommandSetter[iStationIndex].setCommandCutter("");
				m_aobjCommandSetter[iStationIndex].setCommandCutterFuncB("");
			}
			else{
				m_aobjCommandSetter[iStationIndex].setCommandCutter( "" );
			}

			// for ESC/m
			if ( m_bGenericServiceSupportESCM ) {
				m_aobjCommandSetter[iStationIndex].setCommandFont( "" );
			}
			else{
				m_aobjCommandSetter[iStationIndex].setCommandFont( "" );
			}

			// The reserved cut command is set only when that support flag is on.
			if (m_bGenericServiceSupportReservedCut) {
				m_aobjCommandSetter[iStationIndex].setReservedCutCommand("");
			}
			m_aobjCommandSetter[iStationIndex].setCommandFontSize( "" );
			m_aobjCommandSetter[iStationIndex].setCommandFontType( "" );
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance( "" );
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime( "" );
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar( "" );
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline( "" );
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin( "" );
			m_aobjCommandSetter[iStationIndex].setCommandLineHead( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel( "" );
			// The form feed is the only non-empty command this method installs.
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint( "\f" );
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPosition( 0 , "" );
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap2( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPosition( 1 , "" );
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF( "" );
			m_aobjCommandSetter[iStationIndex].setCommandQuality( "" );
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance( "" );
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo( "" );
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter( "" );
			m_aobjCommandSetter[iStationIndex].setCommandSetLF( "" );
			m_aobjCommandSetter[iStationIndex].setCommandUnderline( "" );
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed( "" );
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin( 0 , "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection( "" );
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea( "" );

			// The kanji font command is set only for two-byte setting 2 or when UTF-8 is
			// supported.
			if ( (m_iXmlTwoByteCharacter == 2)
				|| m_bPropSupportUTF8) {
				m_aobjCommandSetter[iStationIndex].setCommandKanjiFont( "" );
				
			} 
			m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand( "" );
		}
		catch( IllegalParameterException objException ){
			throw new JposException( -1, 0,
					objException.getMessage(), objException );
		}

		// Maps the two-byte setting to a language value: 1 to 2, 2 to 8, 3 to 4, 4 to 16, 5 to 32,
		// and anything else to 1; UTF-8 uses 64. setRecCharcterFontInfo uses the same table.
		// Example: setting 3 gives 4, which setRecCharcterFontInfo serves with the SC sizes.
		int iType = 1;

		if (!m_bPropSupportUTF8) {
			switch (m_iXmlTwoByteCharacter) {
			case 1:
				iType = 2;
				break;
			case 2:
				iType = 8;
				break;
			case 3:
				iType = 4;
				break;
			case 4:
				iType = 16;
				break;
			case 5:
				iType = 32;
				break;
			default:
				iType = 1;
				break;
			}
		}		
		else{
			iType = 64 ;
		}
		// Character set properties go through the extension-font path here, with the language
		// value just computed, whether or not a flexible font is active.
		setCharacterSetPropertiesByExtentionFont(iType );

		//Melody Parameter: ID, Sound, Interval  
		m_iMelodyParameter = new int[7][];
		m_iMelodyParameter[0] = new int[] {1, 1, 1200};
		m_iMelodyParameter[1] = new int[] {2, 2, 1200};
		m_iMelodyParameter[2] = new int[] {3, 3, 1500};
		m_iMelodyParameter[3] = new int[] {4, 4, 800};
		m_iMelodyParameter[4] = new int[] {5, 5, 1200};
		m_iMelodyParameter[5] = new int[] {100, 6, 600};
		m_iMelodyParameter[6] = new int[] {101, 7, 600};

	}//end of initializeRecUsingCommand()
    /**
     * SC and KO baselines for 36 columns, and ANK, JP and SC baselines for 34 columns.
     * setRecCharcterFontInfo passes them to the station's above-baseline setters, and
     * initializeReceiptProperties does so for font B.
     */
    protected int      m_iPropBaseLineDotsSCFontAColumnEmulate36           = 0;
    protected int      m_iPropBaseLineDotsSCFontBColumnEmulate36           = 0;
    protected int      m_iPropBaseLineDotsSCFontCColumnEmulate36           = 0;
    protected int      m_iPropBaseLineDotsKOFontAColumnEmulate36           = 0;
    protected int      m_iPropBaseLineDotsKOFontBColumnEmulate36           = 0;
    protected int      m_iPropCharacterWidthKOFontCColumnEmulate36         = 0;
    protected int      m_iPropCharacterHeightKOFontCColumnEmulate36        = 0;
    protected int      m_iPropBaseLineDotsKOFontCColumnEmulate36           = 0;
    protected int      m_iPropBaseLineDotsANKFontAColumnEmulate34          = 0;
    protected int      m_iPropBaseLineDotsANKFontBColumnEmulate34          = 0;
    protected int      m_iPropBaseLineDotsJPFontAColumnEmulate34           = 0;
    protected int      m_iPropBaseLineDotsJPFontBColumnEmulate34           = 0;
    protected int      m_iPropBaseLineDotsSCFontAColumnEmulate34           = 0;
    protected int      m_iPropBaseLineDotsSCFontBColumnEmulate34           = 0;

    /**
     * Sets station 0's line height and its current 1-byte and 2-byte character metrics for the
     * active column mode, language and font index, on top of what the superclass set.
     */
    @Override
    protected void setRecCharcterFontInfo() {
        // Without one of the three column modes, the inherited font info is applied unchanged.
        if ((m_bColumnEmulation36 || m_bColumnEmulation34 || m_bColumnEmulation30) == false) {
            super.setRecCharcterFontInfo();
        } else {
            // A flexible font on station 0 takes over completely. The helper is checked for null
            // before it is used.
            if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
                setRecCharcterFontInfoByExtentionFont();
                return;
            }
            // The superclass runs first. The code below overwrites only station 0's line height
            // and current metrics, so the other settings the superclass made remain.
            super.setRecCharcterFontInfo();
            final PrinterCommonProperties objProperties = (PrinterCommonProperties) this.m_objProperties;
            int iStationIndex;
            iStationIndex = 0;
            // Font set language code; 64 when UTF-8 is supported
            int iFontSetLanguage;

            if (m_bPropSupportUTF8 == false) {
                // Without a printer init object, the language value is derived from the XML
                // two-byte setting with the same table as initializeRecUsingCommand. The default
                // label falls into case 0, giving 1.
                if (m_objPrinterInit != null) {
                    iFontSetLanguage = (Integer) m_objPrinterInit.getDeviceSetting(2);
                } else {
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
                    default:
                    case 0:
                        iFontSetLanguage =  1;
                    }
                }
            } else {
                iFontSetLanguage = 64;
            }

            // The branch order is the same in each mode: Japanese (language 2, or 64 with
            // character set 932), Korean (64 with 949), single-byte only, and then the SC sizes
            // for the rest. Example: language 8 reaches the single-byte branch, so only the 1-byte
            // metrics change.
            if (m_bColumnEmulation36) {
                if ((iFontSetLanguage == 2)
                    || ((iFontSetLanguage == 64) && (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() == 932))) {
                    // The font index picks the A, B or C sizes; any other index leaves all values
                    // as the superclass set them. The line height is taken from the single-byte
                    // height only, in every branch.
                    switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
                    case 0:
                        objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontAColumnEmulate36, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontAColumnEmulate36);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontAColumnEmulate36);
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
                    default:
                    }

                } else if ((iFontSetLanguage == 64) && (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() == 949)) {
                    // Under UTF-8 with character set 949, the Korean sizes fill the 2-byte
                    // metrics.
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
                    // Language 1, 8 and 32, and UTF-8 with character sets other than 932, 949, 936
                    // and 950, land here. Only the single-byte metrics are set, so the 2-byte
                    // metrics keep the superclass values.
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
                    // Language 4 or 16, or UTF-8 with character set 936 or 950, all take the SC
                    // sizes for the 2-byte metrics.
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
                if ((iFontSetLanguage == 2)
                    || ((iFontSetLanguage == 64) && (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() == 932))) {
                    // 34 columns handle font indexes 0 and 1 only. Index 2 falls to the default
                    // arm and leaves the superclass values.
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
                    // The Korean 34-column sizes are used only for fonts A and B.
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
                if (   (iFontSetLanguage == 2)
                    || ((iFontSetLanguage == 64) && (((PrinterCommonProperties) this.m_objProperties).getCharacterSet() == 932))) {
                    // The 30-column branches match the 36-column ones case for case, including
                    // font C.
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
            // The updated station metrics are written into the printer setting for station 0 after
            // the branches, so all of them take effect together.
            setPrinterSetting(iStationIndex);
        }
    }
	protected int						m_iPropBaseLineDotsANKFontBColumnEmulate30			= 0;

	protected int						m_iPropCharacterWidthJPFontBColumnEmulate30			= 0;
	protected int						m_iPropCharacterHeightJPFontBColumnEmulate30		= 0;
	protected int						m_iPropBaseLineDotsJPFontBColumnEmulate30			= 0;

	/**
	 * Method that initializes the receipt properties.
	 */
	@Override
	protected void initializeReceiptProperties()
	{
		// In a column mode the receipt properties are built here in full instead of calling the
		// superclass. Capability flags are copied from the inherited property fields.
		if (m_bColumnEmulation36 || m_bColumnEmulation34 || m_bColumnEmulation30) {
			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
			int iStationIndex = 0;
			objProperties.setCapStn2Color(m_bPropCapStn2Color, iStationIndex);
			objProperties.setCapStnBarCode(m_bPropCapStnBarCode, iStationIndex);
			objProperties.setCapStnBitmap(m_bPropCapStnBitmap, iStationIndex);
			objProperties.setCapStnBold(m_bPropCapStnBold, iStationIndex);
			objProperties.setCapStnCartridgeSensor(m_iPropCapStnCartridgeSensor, iStationIndex);
			objProperties.setCapStnColor(m_iPropCapStnColor, iStationIndex);
			objProperties.setCapStnDhigh(m_bPropCapStnDhigh, iStationIndex);
			objProperties.setCapStnDwide(m_bPropCapStnDwide, iStationIndex);
			objProperties.setCapStnDwideDhigh(m_bPropCapStnDwideDhigh, iStationIndex);
			objProperties.setCapStnEmptySensor(m_bPropCapStnEmptySensor, iStationIndex);
			objProperties.setCapStnItalic(m_bPropCapStnItalic, iStationIndex);
			objProperties.setCapStnLeft90(m_bPropCapStnLeft90, iStationIndex);
			// Receipt-only capabilities such as mark feed, paper cut and stamp take no station
			// argument.
			objProperties.setCapRecMarkFeed(m_iPropCapRecMarkFeed);
			objProperties.setCapStnNearEndSensor(m_bPropCapStnNearEndSensor, iStationIndex);
			objProperties.setStnNearEnd(m_bPropStnNearEnd, iStationIndex);
			objProperties.setCapRecPapercut(m_bPropCapRecPapercut);
			objProperties.setCapStnPresent(m_bPropCapStnPresent, iStationIndex);
			objProperties.setCapStnRight90(m_bPropCapStnRight90, iStationIndex);
			objProperties.setCapStnRotate180(m_bPropCapStnRotate180, iStationIndex);
			objProperties.setCapRecStamp(m_bPropCapRecStamp);
			objProperties.setCapStnUnderline(m_bPropCapStnUnderline, iStationIndex);
			objProperties.setCapStnPageMode(m_bPropCapStnPageMode, iStationIndex);
			// Barcodes and bitmaps allow all four rotations: normal, right 90, left 90 and 180.
			objProperties.setStnBarCodeRotationList(new int[] { PTR_RP_NORMAL,
																PTR_RP_RIGHT90,
																PTR_RP_LEFT90,
																PTR_RP_ROTATE180
																}, iStationIndex);
			objProperties.setStnBitmapRotationList(new int[] {	PTR_RP_NORMAL,
																PTR_RP_RIGHT90,
																PTR_RP_LEFT90,
																PTR_RP_ROTATE180 }, iStationIndex);
			// The cartridge state starts as unknown with the primary colour cartridge current, and
			// the station starts not empty and without letter quality.
			objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
			objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
			objProperties.setStnEmpty(false, iStationIndex);
			objProperties.setStnLetterQuality(false, iStationIndex);

			// This first pass sets the 80mm font B values for the mode. The paper-size switch
			// below writes the line chars and list again, and the width is set again afterwards,
			// so these hold only until then.
			if (m_bColumnEmulation36) {

				objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate36, iStationIndex);
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate36, iStationIndex);
				objProperties.setStnLineWidth(m_iPropPaparWidth80mmColumnEmulate36, iStationIndex);
			}
			else if (m_bColumnEmulation34) {
				objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate34, iStationIndex);
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate34, iStationIndex);
				objProperties.setStnLineWidth(m_iPropPaparWidth80mmColumnEmulate34, iStationIndex);
			}
			else if (m_bColumnEmulation30) {
				// 30-column mode's 80mm values come from the fields without a column suffix.
				objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);
				objProperties.setStnLineWidth(m_iPropPaparWidth80mm_ColumnEmulate, iStationIndex);
			}
			// The line height uses the inherited font B height and the spacing starts at 30.
			// Sideways maximum chars and lines start from the inherited 80mm values, and the
			// switch below replaces the lines.
			objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex);
			objProperties.setStnLineSpacing(30, iStationIndex);
			objProperties.setStnSidewaysMaxChars(m_iPropRecSidewaysMaxChars80mm, iStationIndex);
			objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm, iStationIndex);
			// Page mode starts with descriptor 15, direction 1, an empty print area and position
			// 0,0.
			objProperties.setPageModeDescriptor(15, iStationIndex);
			objProperties.setPageModePrintDirection(1, iStationIndex);
			objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
			objProperties.setPageModeHorizontalPosition(0, iStationIndex);
			objProperties.setPageModeVerticalPosition(0, iStationIndex);
			// Lines to paper cut use the inherited 80mm value whatever the paper, and are set
			// again with the same value after the width.
			objProperties.setRecLinesToPaperCut(m_iPropRecLineToPaperCut80mm);

			// Paper width/Page mode size, line chars/sideways print area

			int iPaperWidth = m_iPropPaparWidth80mm;
			int iPageModeHeight = m_iPropPageModeMaxHeight;
			// Each mode branch below replaces these starting values. iCharactersPerLine is
			// replaced again if the XML gives numChars.
			int iCharactersPerLine = m_iPropRecLineCharsB80mm;

			if (m_bColumnEmulation36) {

				// The XML paper size picks the values here, not the device-reported size that
				// updateProperties uses. Exactly 58 takes the 58mm set, and any other value, 0
				// included, takes the 80mm set.
				switch (m_iXmlRecPaperSize) {
					case 58:
						iCharactersPerLine = m_iPropRecLineCharsB58mmColumnEmulate36;

						objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate36, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate36, iStationIndex);

						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate36, iStationIndex);
						iPaperWidth = m_iPropPaparWidth58mmColumnEmulate36;
						break;

					default:
						iCharactersPerLine = m_iPropRecLineCharsB80mmColumnEmulate36;

						objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate36, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate36, iStationIndex);


						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mmColumnEmulate36, iStationIndex);
						iPaperWidth = m_iPropPaparWidth80mmColumnEmulate36;
					break;

				}
			}
			else if (m_bColumnEmulation34) {
				// In 34-column mode, font B counts are used for both paper sizes, in line with the
				// font B start below.
				switch (m_iXmlRecPaperSize) {
					case 58:
						iCharactersPerLine = m_iPropRecLineCharsB58mmColumnEmulate34;

						objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate34, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate34, iStationIndex);

						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate34, iStationIndex);
						iPaperWidth = m_iPropPaparWidth58mmColumnEmulate34;
						break;

					default:
						iCharactersPerLine = m_iPropRecLineCharsB80mmColumnEmulate34;

						objProperties.setStnLineChars(m_iPropRecLineCharsB80mmColumnEmulate34, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mmColumnEmulate34, iStationIndex);


						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mmColumnEmulate34, iStationIndex);
						iPaperWidth = m_iPropPaparWidth80mmColumnEmulate34;
						break;

				}
			}
			else if (m_bColumnEmulation30) {
				// The 30-column 58mm values have their own fields, while the default arm reads the
				// fields without a column suffix.
				switch (m_iXmlRecPaperSize) {
					case 58:
						iCharactersPerLine = m_iPropRecLineCharsB58mmColumnEmulate30;

						objProperties.setStnLineChars(m_iPropRecLineCharsB58mmColumnEmulate30, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mmColumnEmulate30, iStationIndex);

						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mmColumnEmulate30, iStationIndex);
						iPaperWidth = m_iPropPaparWidth58mmColumnEmulate30;
						break;

					default:
						iCharactersPerLine = m_iPropRecLineCharsB80mm_ColumnEmulate;

						objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex);
						objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex);


						objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex);
						iPaperWidth = m_iPropPaparWidth80mm_ColumnEmulate;
						break;
				}
			}
			objProperties.setStnSidewaysMaxChars(m_iPropPaparWidth80mm, iStationIndex);
			iPageModeHeight = m_iPropPageModeMaxHeight;

			// Width and page area are set once from the branch result, so on 58mm paper the 80mm
			// width stored earlier is replaced.
			objProperties.setStnLineWidth(iPaperWidth, iStationIndex);
			objProperties.setPageModeArea(new Dimension(iPaperWidth, iPageModeHeight), iStationIndex);

			objProperties.setRecLinesToPaperCut(m_iPropRecLineToPaperCut80mm);

			// The station always starts on font B with alignment -1. The current metrics below are
			// the font B sizes of the active mode, and the 2-byte ones are the Japanese sizes
			// whatever the language.
			m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
			m_aobjStationSetting[iStationIndex].setAlignment(-1);// Set alignment.

			if (m_bColumnEmulation36) {
				// Set current 2-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontBColumnEmulate36);
					// Set current 2-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontBColumnEmulate36);
					// Set current 2-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontBColumnEmulate36);
					// Set current 1-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
					// Set current 1-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
					// Set current 1-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate36);
			}
			else if (m_bColumnEmulation34) {
				// Set current 2-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontBColumnEmulate34);
					// Set current 2-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontBColumnEmulate34);
					// Set current 2-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontBColumnEmulate34);
					// Set current 1-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
					// Set current 1-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
					// Set current 1-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate34);
			}
			else if (m_bColumnEmulation30) {
				// Set current 2-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontBColumnEmulate30);
					// Set current 2-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontBColumnEmulate30);
					// Set current 2-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontBColumnEmulate30);
					// Set current 1-byte character height.
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
					// Set current 1-byte character width.
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
					// Set current 1-byte character above baseline.
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontBColumnEmulate30);
			}

			// Fixed start values are a left margin of 0, letter quality 0, line height 24, spacing
			// 30 and normal rotation. The line height 24 here does not depend on the font B height
			// stored in the properties above. setPrinterSetting then writes these values to the
			// printer setting.
			m_aobjStationSetting[iStationIndex].setLeftMargin(0);// Set left margin.
			m_aobjStationSetting[iStationIndex].setLetterQuality(0);// Set letter quality.
			m_aobjStationSetting[iStationIndex].setLineHeight(24);// Set line height.
			m_aobjStationSetting[iStationIndex].setLineSpacing(30);// Set line spacing.
			m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);// Set character rotation mode.
			setPrinterSetting(iStationIndex);// Set printer settings.

			
			// カラムエミュレーション対応 ここから.
				// XML 設定ファイルの numChars 指定を反映.

			
			
			if (! m_strXmlRecCharactersPerLine.equals("")) {// Character printable column. specified.

				// 1行あたりの文字数を取得
				iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);

				// A numChars value from XML overrides the line count. It must be a decimal
				// integer, because a NumberFormatException from parseInt is not caught and leaves
				// this method.
				objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);

				try {
					// A JposException from setLineChars is ignored, so a count the station rejects
					// still stays in the StnLineChars property.
					setLineChars(iStationIndex, iCharactersPerLine);// Set character printable column.
				}
				catch (JposException objException) {
				}

				// 文字列が指定したnumCharsの時のフォント設定.
				if (m_bColumnEmulation36) {

					// The font is chosen by comparing numChars with the A and C counts for the XML
					// paper. 80 is the explicit case, and every other size, 58 included, uses the
					// 58mm counts. A is tested before C, and any other value keeps B. Example:
					// 80mm with numChars equal to the 80mm A count selects index 0.
					switch (m_iXmlRecPaperSize) {
						case 80:
							if (iCharactersPerLine == m_iPropRecLineCharsA80mmColumnEmulate36) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else if (iCharactersPerLine == m_iPropRecLineCharsC80mmColumnEmulate36) {
								m_aobjStationSetting[iStationIndex].setFontIndex(2);// Set font type C.
							}
							else {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;

						default:
							if (iCharactersPerLine == m_iPropRecLineCharsA58mmColumnEmulate36) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else if (iCharactersPerLine == m_iPropRecLineCharsC58mmColumnEmulate36) {
								m_aobjStationSetting[iStationIndex].setFontIndex(2);// Set font type C.
							}
							else {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;
					}
				}
				else if (m_bColumnEmulation34) {
					// 34 columns compare only with the A count; any other value keeps font B.
					switch (m_iXmlRecPaperSize) {
						case 80:
							if (iCharactersPerLine == m_iPropRecLineCharsA80mmColumnEmulate34) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else  {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;

						default:
							if (iCharactersPerLine == m_iPropRecLineCharsA58mmColumnEmulate34) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;
					}
				}
				else if (m_bColumnEmulation30) {
					switch (m_iXmlRecPaperSize) {
						case 80:
							// The 30-column 80mm counts compared here come from the fields without
							// a column suffix.
							if (iCharactersPerLine == m_iPropRecLineCharsA80mm_ColumnEmulate) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else if (iCharactersPerLine == m_iPropRecLineCharsC80mm_ColumnEmulate) {
								m_aobjStationSetting[iStationIndex].setFontIndex(2);// Set font type C.
							}
							else {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;

						default:
							if (iCharactersPerLine == m_iPropRecLineCharsA58mmColumnEmulate30) {
								m_aobjStationSetting[iStationIndex].setFontIndex(0);// Set font type A.
							}
							else if (iCharactersPerLine == m_iPropRecLineCharsC58mmColumnEmulate30) {
								m_aobjStationSetting[iStationIndex].setFontIndex(2);// Set font type C.
							}
							else {
								m_aobjStationSetting[iStationIndex].setFontIndex(1);// Set font type B.
							}
							break;
					}
				}
			}

			// カラムエミュレーション対応 ここまで.

			if (m_iXmlRecLineSpacing != -1) {// Line spacing specified.
				// A value of -1 means the XML gives no spacing. Otherwise the value is stored in
				// the property and applied, and a JposException from setLineSpacing is ignored.
				int iRecLineSpacing = m_iXmlRecLineSpacing;

				objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);

				try {
					setLineSpacing(iStationIndex, iRecLineSpacing, false);// Set line spacing.
				}
				catch (JposException objException) {
				}
			}
		} else {
			super.initializeReceiptProperties();
		}
	}
	protected int					m_iPropCharacterHeightJPFontAColumnEmulate30 = 0;
	protected int					m_iPropCharacterWidthJPFontCColumnEmulate30 = 0;
	protected int					m_iPropCharacterHeightJPFontCColumnEmulate30 = 0;
	protected int					m_iPropCharacterWidthTCFontAColumnEmulate30 = 0;
	protected int					m_iPropCharacterHeightTCFontAColumnEmulate30 = 0;
	protected int					m_iPropCharacterWidthSCFontAColumnEmulate30 = 0;
	protected int					m_iPropCharacterHeightSCFontAColumnEmulate30 = 0;

	/**
	 * Rebuilds the capability font descriptors and the kanji font number from the language value
	 * the printer reports, then enables the code page module again with a trailing 0xff marker.
	 */
	@Override
	protected void updateUsingCommand() throws JposException
	{
		// Runs only in one of the three column modes; otherwise the superclass does the update.
		if (m_bColumnEmulation36 || m_bColumnEmulation34 || m_bColumnEmulation30) {

			// Update the Font Information
			int iStationIndex = 0;
			// Starts with language 1 and kanji font number 0. If reading device setting 2 throws,
			// the catch leaves these values, and the final setKanjiFontNumber writes 0.
			int iLanguageType = 1;
			int iKanjiFontNumber = 0;
			// The descriptors start with the inherited A, B and C sizes. Each mode branch replaces
			// the single-byte sizes of the fonts it stores.
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			objFontA.setFontType(0);
			objFontA.setWidth(m_iPropCharacterWidthANKFontA);
			objFontA.setHeight(m_iPropCharacterHeightANKFontA);
			objFontA.setUnit(0);

			CharacterInformationStruct objFontB = new CharacterInformationStruct();
			objFontB.setFontType(1);
			objFontB.setWidth(m_iPropCharacterWidthANKFontB);
			objFontB.setHeight(m_iPropCharacterHeightANKFontB);
			objFontB.setUnit(0);

			CharacterInformationStruct objFontC = new CharacterInformationStruct();
			objFontC.setFontType(2);
			objFontC.setWidth(m_iPropCharacterWidthANKFontC);
			objFontC.setHeight(m_iPropCharacterHeightANKFontC);
			objFontC.setUnit(0);

			// With UTF-8 support on, nothing below runs and no state changes; the descriptors
			// built above are not stored.
			if (!m_bPropSupportUTF8) {
				try {
					// Device setting 2 supplies the language value: 1, 2, 4 and 16 have their own
					// branches, and any other value takes the last one.
					iLanguageType = ((Integer)(m_objPrinterInit.getDeviceSetting(2))).intValue();

					// 36 columns replace the single-byte sizes of all three fonts before the
					// language branch.
					if (m_bColumnEmulation36) {
						objFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate36);
						objFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate36);
						objFontA.setUnit(0);
						objFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate36);
						objFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate36);
						objFontB.setUnit(0);
						objFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate36);
						objFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate36);
						objFontC.setUnit(0);

						// Language 1 registers kanji font number 0. Language 2 registers number 3
						// with JP sizes. Languages 4 and 16 register number 1 with the TC or SC
						// font A size on every font. Any other value registers 0.
						if (iLanguageType == 1){
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								0,
								iStationIndex
							);
						} else if (iLanguageType == 2){
							iKanjiFontNumber = 3;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								3,
								iStationIndex
							);
							objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate36);
							objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate36);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate36);
							objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate36);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate36);
							objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate36);
							objFontC.setKanjiUnit(0);
						} else if (iLanguageType == 4){
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
							);
							// The loop first sets 24 by 24 kanji sizes on the capability struct's
							// descriptors 0 to 2. setFontInfo below then writes objFontA, objFontB
							// and objFontC to those same indexes, so the final kanji sizes are the
							// TC values.
							CharacterInformationStruct objFontInfo = null;
							for( int i = 0; i < 3; i++ ){
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate36);
							objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate36);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate36);
							objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate36);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate36);
							objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate36);
							objFontC.setKanjiUnit(0);
						}
						else if (iLanguageType == 16) {
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
								);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
								);
							CharacterInformationStruct objFontInfo = null;
							for (int i = 0; i < 3; i++) {
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
							objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
							objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate36);
							objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate36);
							objFontC.setKanjiUnit(0);
						}
						else {
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								0,
								iStationIndex
							);
						}
						m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
						m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
						m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);

					} else if (m_bColumnEmulation34) {
						objFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate34);
						objFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate34);
						objFontA.setUnit(0);
						objFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate34);
						objFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate34);
						objFontB.setUnit(0);

						// 34 columns register kanji font number 2 for Japanese rather than 3, and
						// only fonts A and B are sized and stored.
						if (iLanguageType == 1){
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								0,
								iStationIndex
							);
						} else if (iLanguageType == 2){
							iKanjiFontNumber = 2;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								2,
								iStationIndex
							);
							objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate34);
							objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate34);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate34);
							objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate34);
							objFontB.setKanjiUnit(0);
						} else if (iLanguageType == 4){
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
							);
							CharacterInformationStruct objFontInfo = null;
							// Only descriptors 0 and 1 are touched in 34-column mode.
							for( int i = 0; i < 2; i++ ){
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate34);
							objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate34);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate34);
							objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate34);
							objFontB.setKanjiUnit(0);
						}
						else if (iLanguageType == 16) {
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
								);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
								);
							CharacterInformationStruct objFontInfo = null;
							for (int i = 0; i < 2; i++) {
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate34);
							objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate34);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate34);
							objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate34);
							objFontB.setKanjiUnit(0);
						}
						else {
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								0,
								iStationIndex
							);
						}
						m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
						m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

					} else if (m_bColumnEmulation30) {
						objFontA.setWidth(m_iPropCharacterWidthANKFontAColumnEmulate30);
						objFontA.setHeight(m_iPropCharacterHeightANKFontAColumnEmulate30);
						objFontA.setUnit(0);
						objFontB.setWidth(m_iPropCharacterWidthANKFontBColumnEmulate30);
						objFontB.setHeight(m_iPropCharacterHeightANKFontBColumnEmulate30);
						objFontB.setUnit(0);
						objFontC.setWidth(m_iPropCharacterWidthANKFontCColumnEmulate30);
						objFontC.setHeight(m_iPropCharacterHeightANKFontCColumnEmulate30);
						objFontC.setUnit(0);

						if (iLanguageType == 1){
							m_aobjCommandSetter[0].setCommandKanjiFont(
							""
						);
						m_objCapStruct.setKanjiFontNumber(
							0,
							iStationIndex
						);
						} else if (iLanguageType == 2){
							// 30 columns use kanji font number 3 for Japanese, as 36 columns do.
							iKanjiFontNumber = 3;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								3,
								iStationIndex
							);
							objFontA.setKanjiWidth(m_iPropCharacterWidthJPFontAColumnEmulate30);
							objFontA.setKanjiHeight(m_iPropCharacterHeightJPFontAColumnEmulate30);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthJPFontBColumnEmulate30);
							objFontB.setKanjiHeight(m_iPropCharacterHeightJPFontBColumnEmulate30);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthJPFontCColumnEmulate30);
							objFontC.setKanjiHeight(m_iPropCharacterHeightJPFontCColumnEmulate30);
							objFontC.setKanjiUnit(0);
						} else if (iLanguageType == 4){
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
							);
							CharacterInformationStruct objFontInfo = null;
							for( int i = 0; i < 3; i++ ){
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate30);
							objFontA.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate30);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate30);
							objFontB.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate30);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthTCFontAColumnEmulate30);
							objFontC.setKanjiHeight(m_iPropCharacterHeightTCFontAColumnEmulate30);
							objFontC.setKanjiUnit(0);
						}
						else if (iLanguageType == 16) {
							iKanjiFontNumber = 1;
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								1,
								iStationIndex
							);
							CharacterInformationStruct objFontInfo = null;
							for( int i = 0; i < 3; i++ ){
								objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
								objFontInfo.setKanjiWidth(24);
								objFontInfo.setKanjiHeight(24);
								objFontInfo.setKanjiUnit(0);
								m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
							}
							iKanjiFontNumber = 1;
							objFontA.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
							objFontA.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
							objFontA.setKanjiUnit(0);
							objFontB.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
							objFontB.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
							objFontB.setKanjiUnit(0);
							objFontC.setKanjiWidth(m_iPropCharacterWidthSCFontAColumnEmulate30);
							objFontC.setKanjiHeight(m_iPropCharacterHeightSCFontAColumnEmulate30);
							objFontC.setKanjiUnit(0);
						}
						else {
							m_aobjCommandSetter[0].setCommandKanjiFont(
								""
							);
							m_objCapStruct.setKanjiFontNumber(
								0,
								iStationIndex
							);
						}
						m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
						m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
						m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
					}
				} catch (Exception ex) {
				}
				// Apply the font information gathered above
				m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);
				// The station 0 command setter gets the updated capability struct before the code
				// page module is enabled.
				m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

				// Code pages left out of the command set, closed by a 0xff marker
				int[]	aiOutofTargetCodePagesCommand;
				// Example: flexible-only code pages {3, 7} become {3, 7, 0xff}, and a null result
				// gives {0xff}. The array is passed to UnicodeByteArray.EnabledModule together
				// with the device info file name and the extended blank set.
				int[]	aiOutofTargetCodePages = m_objExFontHelper
					.getFlexibleOnlyCodepage(0);
				if (aiOutofTargetCodePages != null) {
					aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];
					for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
						aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
					}
				} else {
					aiOutofTargetCodePagesCommand = new int[1];
				}

				// The last slot holds the 0xff marker; on the non-null path the copy loop leaves
				// that slot free for it.
				aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xff;
				UnicodeByteArray.EnabledModule(
					getDeviceInfoFileName(),
					m_objExFontHelper.getExtendedBlankSet(),
					aiOutofTargetCodePagesCommand
				);
			}

		} else {
			super.updateUsingCommand();
		}
	}

	/**
	 * Unlike the other hooks, this one does not test the emulation flags. It always enables the
	 * module and then calls initializeRecUsingCommand, which delegates to the superclass when no
	 * column mode is set.
	 */
	@Override
	protected void initializeUsingCommand() throws JposException
	{
		// Code pages left out of the command set, closed by 0xff and 0xfe markers
		int[]	aiOutofTargetCodePagesCommand;
		// Example: {3, 7} becomes {3, 7, 0xff, 0xfe}, and a null result gives {0xff, 0xfe}.
		// updateUsingCommand appends only 0xff.
		int[]	aiOutofTargetCodePages = m_objExFontHelper
			.getFlexibleOnlyCodepage(0);
		if (aiOutofTargetCodePages != null) {
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
			for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		} else {
			aiOutofTargetCodePagesCommand = new int[2];
		}

		// The two markers take the last two slots, after the copied code pages.
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xff;
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xfe;
		UnicodeByteArray.EnabledModule(
			getDeviceInfoFileName(),
			m_objExFontHelper.getExtendedBlankSet(),
			aiOutofTargetCodePagesCommand
		);

		// Runs after the module is enabled. In a column mode, it is this class's
		// initializeRecUsingCommand that builds the receipt commands and capability struct.
		initializeRecUsingCommand();
	}
}
