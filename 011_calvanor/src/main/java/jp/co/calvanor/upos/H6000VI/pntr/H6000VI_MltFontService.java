/*
 * Printer service for a single receipt station (index 0) that builds on a parent printer service.
 * Before printing, it strips strike-through escape sequences from the text. It fills the
 * character-set capability properties, either from a fixed list or from the subset the
 * extension-font helper reports as printable. It sets line characters, line width and page-mode
 * area from the paper size read from the printer. It also hooks device-enable initialization,
 * power and recovery events, and byte conversion for character set 936. The initialization path is
 * initializeUsingCommand, then initializeRecUsingCommand, then
 * setCharacterSetPropertiesByExtentionFont, and it needs the command instance and capability
 * struct that createCommandInstance sets up.
 */
package jp.co.calvanor.upos.H6000VI.pntr;

import jp.co.calvanor.upos.H6000V.pntr.H6000VService;
import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting_UTF8;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * TM-H6000VI用のprinterサービス
 */
public class H6000VI_MltFontService extends H6000VService
{
    /************************************************************************************************/
    /** API Method                                                      **/
    /************************************************************************************************/

    /**
     * <p>対象文字列のプリンタ命令文字を削除し出力する入力文字列
     *
     * @param iStation 印刷対象プリンタ
     * @param strData 入力文字列
     */
    @Override
    public synchronized void printNormal(int iStation, String strData)throws JposException{

        // Strike-through sequences are removed before the parent handles the text, so it never
        // receives them; everything else in the text, other escape sequences included, passes
        // through unchanged.
        strData = deleteESCStrikeThrough(strData);
        super.printNormal(iStation, strData);
    }

    /**
     * <p>対象文字列のプリンタ命令文字を削除し出力する入力文字列
     *
     * @param iStation 印刷対象プリンタ
     * @param strData 入力文字列
     */
    @Override
    public synchronized void printImmediate(int iStation, String strData) throws JposException {

        // Filters the same way as printNormal; the filtered text then goes to the parent's
        // immediate-print path.
        strData = deleteESCStrikeThrough(strData);
        super.printImmediate(iStation, strData);
    }

    /**
     * <p>対象文字列のプリンタ命令文字を削除し出力する入力文字列
     *
     * @param strData 入力文字列
     */
    protected String deleteESCStrikeThrough(String strData){
        // The scan runs right to left over the unchanged input, and deletions go into a separate
        // buffer. Each "stC" is paired with the nearest ESC "|" before it. Calling this with null
        // throws NullPointerException here, and an empty string comes back unchanged because the
        // loop never runs.
        int iOffset = strData.length();
        StringBuffer strRemoveSTC = new StringBuffer(strData);

        // The loop ends once no earlier "stC" exists (index -1) or the last one found started at
        // position 0.
        while (iOffset > 0) {
            //前置コードを調べる(stC)
            int iSTIndex = -1;
            int iESCIndex = -1;
            // The search starts one character before the previous match, so each "stC" occurrence
            // is visited once, from the end of the string toward the start.
            iSTIndex = strData.lastIndexOf("stC", iOffset - 1);
            if (iSTIndex != -1) {
                // When "stC" is at index 0, the search start becomes -1, lastIndexOf returns -1,
                // and the pair is skipped.
                iESCIndex = strData.lastIndexOf("\033|", iSTIndex - 1);
                if (iESCIndex != -1) {
                    //前処理をチェック(前処理ではないことを確認する)
                    String strCheckNumericText = strData.substring(iESCIndex + 2, iSTIndex);
                    if (strCheckNumericText.length() == 0) {
                        // Deletes from the ESC character through the end of "stC". Example:
                        // "A\033|1stCB" has ESC at 1 and "stC" at 4, the text between is "1", and
                        // delete(1, 7) leaves "AB".
                        strRemoveSTC.delete(iESCIndex, iSTIndex + 3);
                    }
                    else if (strCheckNumericText.equals("0") || strCheckNumericText.equals("1") || strCheckNumericText.equals("!")) {
                        strRemoveSTC.delete(iESCIndex, iSTIndex + 3);
                    }
                }
            }
            // Because pairs are deleted from right to left, deleting a later span does not shift
            // the earlier positions that strData still reports.
            iOffset = iSTIndex;
        }
        return strRemoveSTC.toString();
    }

    /**
     * Builds the name of the device information file passed to the native module in
     * initializeUsingCommand. The fixed base name gets a language suffix and ".txt".
     */
    protected String getDeviceInfoFileName(){

        int iLanguageType;
        // When the printer-init object exists, its device setting 2 gives the language type
        // directly. Otherwise the XML two-byte-character setting is mapped: 1→2, 2→8, 3→4, 4→16,
        // and anything else→1.
        if(m_objPrinterInit != null){
             iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        } else {
            switch(m_iXmlTwoByteCharacter) {
                case 1 : iLanguageType = 2; break;
                case 2 : iLanguageType = 8; break;
                case 3 : iLanguageType = 4; break;
                case 4 : iLanguageType = 16; break;
                default : iLanguageType = 1; break;
            }
        }

        String strDeviceInfoFileName = "TM-H6000VI";
        // Type 8 has no case of its own and falls to "_ank" through default. For example, an XML
        // setting of 2 maps to 8 and gives the "_ank" file name.
        switch(iLanguageType) {
            case 1: strDeviceInfoFileName += "_ank"; break;
            case 2: strDeviceInfoFileName += "_jpn"; break;
            case 4: strDeviceInfoFileName += "_tc"; break;
            case 16: strDeviceInfoFileName += "_sc"; break;
            default: strDeviceInfoFileName += "_ank"; break;
        }
        strDeviceInfoFileName += ".txt";
        return strDeviceInfoFileName;
    }

    /**
     * <p>文字セットのプロパティ設定を行う
     * @param iKanjiType 言語設定情報
     */
    protected void setCharacterSetProperties(int iKanjiType){
        // Sets the fixed code-page list, then picks the current character set. The XML default is
        // used only if it appears in the list; otherwise the set becomes 997. iKanjiType does not
        // affect the result.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        objProperties.setCharacterSetList(new int[]{
                120, 121, 126,
                130, 131, 150,
                151, 152, 153,
                154, 155, 437,
                720, 737, 775,
                850, 851, 852,
                853, 855, 857,
                858, 860, 861,
                862, 863, 864,
                865, 866, 869,
                936,
                950,
                997,
                998,
                999,
                1098, 1125, 1250,
                1251, 1252, 1253,
                1254, 1255, 1256,
                1257, 1258});

        // A value of -1 means no XML default, and in that case whatever CharacterSet already holds
        // is kept.
        if (m_iXmlDefaultCodePage != -1){
            boolean bHit = false;
            for (int i = 0; i < objProperties.getCharacterSetList().length; i++){
                if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]){
                    bHit = true;
                    break;
                }
            }
            if (bHit){
                objProperties.setCharacterSet(m_iXmlDefaultCodePage);
            }
            else{
                objProperties.setCharacterSet(997);
            }
        }
        // The chosen set is copied into the printer-setting object, so the property value and the
        // value used for output stay the same.
        m_objPrinterSetting.setCharacterSet(objProperties.getCharacterSet());
    }

    /**
     * Like setCharacterSetProperties, but the list can be narrowed by the extension-font helper.
     * The XML default is applied only if it survives in that final list, with no fallback to 997,
     * so an unmatched default leaves CharacterSet unchanged. m_objExFontHelper must be non-null.
     */
    protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType){
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        //capCharacters
        objProperties.setCapCharacterSet(997);

        //characteSetList
        objProperties.setCharacterSetList(new int[]{
                120, 121, 126,
                130, 131, 150,
                151, 152, 153,
                154, 155, 437,
                720, 737, 775,
                850, 851, 852,
                853, 855, 857,
                858, 860, 861,
                862, 863, 864,
                865, 866, 869,
                936,
                950,
                997,
                998,
                999,
                1098, 1125, 1250,
                1251, 1252, 1253,
                1254, 1255, 1256,
                1257, 1258});

        objProperties.setCapCharacterSet(997);
        int[] iaPrintableCharList = objProperties.getCharacterSetList();

        // The helper replaces the list only when it reports an extended code page or flexible
        // fonts (extended or replaced) on station 0. It is given the full list and returns the
        // printable subset, which becomes CharacterSetList.
        if (m_objExFontHelper.isExtendCodepageAvailable()
                || m_objExFontHelper.isFlexibleFontAvailableExtended(0)
                || m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {

            m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
            iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
            objProperties.setCharacterSetList(iaPrintableCharList);
        }

        if (m_iXmlDefaultCodePage != -1){
            for(int i = 0; i < iaPrintableCharList.length; i++){
                if (iaPrintableCharList[i] == m_iXmlDefaultCodePage){
                    objProperties.setCharacterSet(m_iXmlDefaultCodePage);
                    break;
                }
            }
        }

        // Copies the final CharacterSet to the printer setting, as the non-extension variant does.
        m_objPrinterSetting.setCharacterSet(objProperties.getCharacterSet());
    }

    /**
     * <p>印字文字数設定(内部メソッド)
     *
     * @param iStationIndex Station
     * @param iLineChars Characters per Line
     * @throws JposException JposException
     */
    @Override
    protected void setLineChars(int iStationIndex, int iLineChars)throws JposException
    {
        // The allowed counts come as a comma-separated string, and its last entry is treated as
        // the maximum. A count of 0 or less, or above that maximum, throws JPOS_E_ILLEGAL with
        // extended code 1004, and no state changes.
        String strLineChars = getLineCharsList(iStationIndex);
        String[] astrLineChars = strLineChars.split(",");
        int iFontIndex = 0;
        int iLineSpacing = 0;

        if((iLineChars > 0) && (iLineChars <= Integer.parseInt(astrLineChars[astrLineChars.length - 1]))){

            // When flexible fonts replace the built-in ones, the count is matched against the
            // fonts the capability struct describes instead of against the list.
            if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
                //フォント可変有効
                boolean bHit = false;
                int iCharsMax = 0;
                int iSelectSpacing = 0;
                int iSelectFont = 0;
                iFontIndex = 0;

                while(true){
                    // Font entries are read by increasing index until getFontInfo returns null.
                    // Only ExtentionCharacterStruct entries count toward the match.
                    CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
                    if (cs == null) {
                        break;
                    }
                    if (cs instanceof ExtentionCharacterStruct){
                        // The characters a font fits is the station line width divided by its
                        // character width. Example: a width of 512 and a character width of 12
                        // give 42.
                        int iChars = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex) / ((ExtentionCharacterStruct)cs).getWidth();
                        if(iChars > iCharsMax)
                        {
                            iFontIndex = 0;
                            iCharsMax = iChars;
                            iSelectSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
                            iSelectFont = ((ExtentionCharacterStruct)cs).getPrintCommand();
                        }
                        // On an exact match, iFontIndex takes the font's print command instead of
                        // its position, and that value is what gets stored as the station font
                        // index.
                        if(iLineChars == iChars) {
                            iFontIndex = ((ExtentionCharacterStruct) cs).getPrintCommand();
                            iLineSpacing = ((ExtentionCharacterStruct) cs).getLineFeed();
                            bHit = true;
                            break;
                        }
                    }
                    iFontIndex++;
                }
                // With no exact match, the largest character count found is used, with that font
                // and its line feed.
                if (!bHit) {
                    iFontIndex = iSelectFont;
                    iLineChars = iCharsMax;
                    iLineSpacing = iSelectSpacing;
                }
                // A font line feed of 0 falls back to the XML receipt line spacing.
                if (iLineSpacing == 0) {
                    iLineSpacing = m_iXmlRecLineSpacing;
                }
            }
            else {
                //フォント可変無効
                iLineSpacing = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(iStationIndex);

                //一致しない場合は文字数が多くなるように設定する
                for(iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++){
                    // Without flexible fonts, a requested count is rounded up to the first list
                    // entry that can hold it. Example: with "42,51,56", a request of 45 becomes 51
                    // with font index 1. The list must be in ascending order for this to work.
                    if(iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
                        iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
                        break;
                    }
                }
            }

            //フォント幅を設定
            m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

            ((PrinterCommonProperties) m_objProperties).setStnLineChars(iLineChars, iStationIndex);
            ((PrinterCommonProperties) m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
            // Line chars and spacing are written both to the public properties and to the
            // station's printer setting, so both hold the same values.
            m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);

            // The character font information is refreshed after the font index changes, and before
            // the printable-set lookup below that depends on it.
            this.setCharcterFontInfo(iStationIndex);

            if(m_objExFontHelper != null)
            {
                //フォント幅が変更されたので文字セットを再取得
                m_objExFontHelper.getPrintableCharacterSet(iStationIndex, m_aobjStationSetting[iStationIndex].getFontIndex());
                m_objPrinterSetting.setCharacterSet(((PrinterCommonProperties)m_objProperties).getCharacterSet());
            }

            //印字可能行数再計算
            this.updateRecLinesToPaperCut();
        }
        else{
            //文字数不正
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

    }

    /************************************************************************************************/
    /** Constructor                                                 **/
    /************************************************************************************************/
    public H6000VI_MltFontService(){
        // The parent constructor runs first, and then this service replaces the parent's property,
        // printer-setting and station-0 objects with its own types.
        super();

        m_objProperties = new PrinterCommonProperties();
        // Output settings use the UTF-8 Unicode setting object, built with argument 0.
        m_objPrinterSetting = new UnicodePrinterSetting_UTF8(0);
        m_aobjStationSetting[0] = new CommonStationSetting();

        m_strDeviceServiceDescription = "TM-H6000VI_MltFont Printer JavaPOS Service Driver, Copyright(c) Acme Devices Ltd. 2023";
        m_strPhysicalDeviceDescription = "ACME TM-H6000VI_MltFont Printer";

        m_iDevelopmentStart = 2023;
    }

    /************************************************************************************************/
    /** Override Method                                                 **/
    /************************************************************************************************/
    /**
     * <p>伝票プロパティ初期化(Override)
     */
    protected void initializeSlipProperties(){}

    /**
     * <p>共通プロパティ初期化（AcknowledgeDeviceEnabled）
     */
    protected void initializeCommonProperties(){

        // Fills the common and receipt capabilities and defaults that apply at device enable. The
        // character-set defaults set here can then be changed by setCharacterSetProperties at the
        // end.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        //CapPowerReporting
        m_objProperties.setCapPowerReporting(1);

        //CapStatisticsReporting
        m_objProperties.setCapStatisticsReporting(true);

        //CapUpdateStatistics
        m_objProperties.setCapUpdateStatistics(true);

        // In USB-serial compatible mode the port type is forced to 0, which matches no case below,
        // so CapPowerReporting keeps the value 1.
        if (m_bUSBSerialCompatible) {
            m_iXmlPortType = 0;
        }

        // Port type 1 sets CapPowerReporting to 0; types 2, 3 and 5 set it to 2; any other type
        // keeps 1.
        switch(m_iXmlPortType) {
            case 1: m_objProperties.setCapPowerReporting(0); break;
            case 2:
            case 3: case 5: m_objProperties.setCapPowerReporting(2); break;
            default: break;
        }

        //characters
        objProperties.setCapCharacterSet(997);

        //CapConcurrentJrnRec
        objProperties.setCapConcurrentJrnRec(false);

        //CapConcurrentJrnSlp
        objProperties.setCapConcurrentJrnSlp(false);

        //CapConcurrentRecSlp
        objProperties.setCapConcurrentRecSlp(false);

        //CapCoverSensor
        objProperties.setCapCoverSensor(true);

        //CapMapCharacterSet
        objProperties.setCapMapCharacterSet(true);

        //CapTransaction
        objProperties.setCapTransaction(true);

        //CheckHealthText
        m_objProperties.setCheckHealthText("");

        //Claimed
        m_objProperties.setClaimed(false);

        //DeviceEnabled
        m_objProperties.setDeviceEnabled(false);

        //FreezeEvents
        m_objProperties.setFreezeEvents(false);

        //OutputID
        m_objProperties.setOutputID(0);

        //PowerNorify
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);

        //State
        m_objProperties.setState(JPOS_S_IDLE);

        //AsyncMode
        objProperties.setAsyncMode(false);

        //CartridgeNotify
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);

        //Characters
        objProperties.setCharacterSet(997);

        // The list here matches the one set again in setCharacterSetProperties, so
        // CharacterSetList is complete even before the XML default is checked.
        objProperties.setCharacterSetList(new int[] {
                120, 121, 126,
                130, 131, 150,
                151, 152, 153,
                154, 155, 437,
                720, 737, 775,
                850, 851, 852,
                853, 855, 857,
                858, 860, 861,
                862, 863, 864,
                865, 866, 869,
                936,
                950,
                997,
                998,
                999,
                1098, 1125, 1250,
                1251, 1252, 1253,
                1254, 1255, 1256,
                1257, 1258
        });

        //CoverOpen
        objProperties.setCoverOpen(false);

        //ErrorLeve
        objProperties.setErrorLevel(1);

        //ErrorStaion
        objProperties.setErrorStation(0);

        //ErrorStstring
        objProperties.setErrorString("");

        //FlagWhenIdle
        objProperties.setFlagWhenIdle(false);

        //FontTypefaceList
        objProperties.setFontTypefaceList(new String[]{""});

        //MapCharacterSet
        objProperties.setMapCharacterSet(true);

        //MapMode
        objProperties.setMapMode(PTR_MM_DOTS);

        //RotateSpecial
        objProperties.setRotateSpecial(PTR_RP_NORMAL);

        // PageModeStation
        objProperties.setPageModeStation(0);

        //CharacterSetディレクティブの設定
        setCharacterSetProperties(64);
    }

    /**
     * <p>文字列初期化 using Command
     *
     * @throws JposException JposException
     */
    protected void initializeRecUsingCommand()throws JposException{

        // The parent's receipt initialization runs first. The steps after it then override
        // strike-through and the character-set properties it may have set.
        super.initializeRecUsingCommand();

        // 取消線を解除
        int iStationIndex = 0;
        // Strike-through is turned off for station 0 in the capability struct, so no printing
        // starts with it still on.
        m_objCapStruct.setStrikeThrough(iStationIndex, false);

        // Rebuilds the character-set list through the extension-font helper, because the
        // flexible-font and extended-code-page state is known only after the printer is
        // initialized.
        setCharacterSetPropertiesByExtentionFont(64);
    }

    public void setCharacterSet(int iCharacterSet) throws JposException{

        // If the parent rejects the value it throws, and then neither the kanji font number nor
        // the printer setting is changed.
        super.setCharacterSet(iCharacterSet);

        int iStationIndex = 0;
        // After any accepted change, station 0 kanji font number is set to 1, and the printer
        // setting gets the new code page for byte conversion.
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        m_objPrinterSetting.setCharacterSet(iCharacterSet);
    }

    /**
     * <p>通知されたイベントに付随する処理を行う
     *
     * @param objEvent 電源イベント
     */
    protected void notifyPowerEvent(PrinterResponseEvent objEvent){

        // Only response codes 1 and 2002 are handled; any other power response is ignored here.
        switch(objEvent.getResponseInt()){

            // Pending output is cleared and melody playback stops. The device snapshot and the
            // Unicode international and kanji modes are reset only when both the printer-init and
            // device-setting objects exist.
            case 1:
                clearWritingData(true);
                m_bMelodyStop = true;

                // updateProperties(null) reapplies the device-setting snapshot, which
                // updateProperties() clones from the printer setting.
                if(m_objPrinterInit != null && m_objDeviceSetting != null){
                    //更新前の値を初期化し、アップデートする
                    m_objDeviceSetting.updateProperties(null);

                    if(m_objPrinterSetting != null){
                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                    }
                }
                break;

            // Same reset as code 1, except that nothing is null-checked, so the device and printer
            // settings must already exist. Statistics are also saved with argument true.
            case 2002:
                clearWritingData(true);

                //更新前の値を初期化し、アップデートする
                m_objDeviceSetting.updateProperties(null);
                m_objPrinterSetting.setInternationalCharForUnicode(0);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                saveStatisticsData(true);
                break;
        }

    }

    /**
     * <p>印字可能領域幅の変更に伴うプロパティ値の変更を行う
     */
    protected void updateProperties(){

        // When flexible fonts replace the built-ins, the extension-font path does all the work,
        // and none of the steps below run.
        if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
            updatePropertiesByExtentionFont();
            return;
        }

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        final int iStationIndex = 0;

        // TM-H6000VI LineChars
        int iFontAValue = 42;
        int iFontBValue = 56;
        int iFontCValue = 51;

        // TM-H6000VI LanguageType
        final int iLanguageType = 64;

        //LineChars
        final Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
        // Paper size is taken from device setting 3: its low 16 bits divided by 100. Example: 5800
        // gives 58 and selects the narrow layout, while 8000 gives 80 and falls to default.
        int iPaperSize = (objPaperSize.intValue() & 0xffff)/100;

        // Each case sets line chars, line-chars list, line width, sideways max lines and page-mode
        // area together, plus the per-font A/B/C counts used below.
        switch(iPaperSize){
            case 58:
                objProperties.setStnLineChars(30 , iStationIndex);
                objProperties.setStnLineCharsList("30,36,40", iStationIndex);
                objProperties.setStnLineWidth(360, iStationIndex);
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                objProperties.setPageModeArea(new Dimension(360, 1662), iStationIndex);
                // TM-H6000VI LineChars
                iFontAValue = 30;
                iFontBValue = 40;
                iFontCValue = 36;
                break;
            default:
                objProperties.setStnLineChars(42 , iStationIndex);
                objProperties.setStnLineCharsList("42,51,56", iStationIndex);
                objProperties.setStnLineWidth(512, iStationIndex);
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                objProperties.setPageModeArea(new Dimension(512, 1662), iStationIndex);
                break;
        }

        // With a receipt characters-per-line setting present, the count applied depends on the
        // selected font: 0 is A, 1 is B, and anything else is C. Example: paper size 58 with font
        // B gives 40. A non-numeric setting throws NumberFormatException from parseInt.
        if(!m_strXmlRecCharactersPerLine.equals("")){
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            //選択フォントに応じた文字数を設定
            if (m_iSelectRecFontAB == 0)
                iCharactersPerLine = iFontAValue;
            else if (m_iSelectRecFontAB == 1)
                iCharactersPerLine = iFontBValue;
            else
                iCharactersPerLine = iFontCValue;

            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            // Errors from setLineChars are discarded, so StnLineChars keeps the value just set
            // even if the font selection fails.
            try{ this.setLineChars(iStationIndex, iCharactersPerLine); }catch(JposException je){ }
        }

        // An XML line spacing of -1 means none is configured, and the spacing from the station
        // defaults is kept.
        if(m_iXmlRecLineSpacing != -1){
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try{ this.setLineSpacing(iStationIndex, iRecLineSpacing, false);  }catch(JposException je){ }
        }

        //SidewaysMaxLines
        this.updateSidewaysMaxLines(iStationIndex);//StnLineChars変更後に実行する

        //FontTypefaceの設定
        m_objPrinterSetting.setBuffer(false);
        // The printer setting's typeface, escape-sequence flag and station are reset to 0 or empty
        // before the snapshot below is cloned from it.
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(0);

        long lIndependent = 1408L;

        //SidewaysMaxChars
        updateSidewaysMaxChars(iStationIndex);

        m_objPrinterSetting.setIndependentProperties(lIndependent);
        // The device setting becomes a clone of the printer setting taken here. Power events and
        // recovery later reapply this snapshot.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);

        // Runs setLineChars again with the current StnLineChars so that the font index, spacing
        // and printable set agree after the snapshot. Any exception is discarded.
        try{ this.setLineChars(0, objProperties.getStnLineChars(iStationIndex)); }catch(Exception e){};
        this.updateSidewaysMaxChars(0);
        this.updateSidewaysMaxLines(0);

        // The recalculation of lines to the paper cut has to come after the line chars and spacing
        // are final.
        this.updateRecLinesToPaperCut();

        // The extension-font variant is chosen only with replaced flexible fonts or an extended
        // code page; otherwise the fixed list is used.
        if((m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) || (m_objExFontHelper.isExtendCodepageAvailable())){
            setCharacterSetPropertiesByExtentionFont(iLanguageType);
        }
        else {
            setCharacterSetProperties(iLanguageType);
        }

    }

    /**
     * Runs the same paper-size and XML steps as updateProperties. It then overrides line chars,
     * list and line height from the extension-font defaults, and does not rebuild the typeface
     * settings or the device snapshot.
     */
    protected void updatePropertiesByExtentionFont(){

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        final int iStationIndex = 0;

        // TM-H6000VI LanguageType
        final int iLanguageType = 64;

        // TM-H6000VI PageModeArea
        int iPageModeWidth = 512;

        // TM-H6000VI LineChars
        int iFontAValue = 42;
        int iFontBValue = 56;
        int iFontCValue = 51;
        final Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
        // Same paper-size calculation as in updateProperties; iPageModeWidth keeps the chosen
        // width, 360 or 512, for the division below.
        int iPaperSize = (objPaperSize.intValue() & 0xffff)/100;

        //LineChars
        switch(iPaperSize){
            case 58: iPageModeWidth = 360;
                objProperties.setStnLineChars(30 , iStationIndex);
                objProperties.setStnLineCharsList("30,36,40", iStationIndex);
                objProperties.setStnLineWidth(360, iStationIndex);
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                objProperties.setPageModeArea(new Dimension(360, 1662), iStationIndex);
                // TM-H6000VI LineChars
                iFontAValue = 30;
                iFontBValue = 40;
                iFontCValue = 36;
                break;
            default: iPageModeWidth = 512;
                objProperties.setStnLineChars(42 , iStationIndex);
                objProperties.setStnLineCharsList("42,51,56", iStationIndex);
                objProperties.setStnLineWidth(512, iStationIndex);
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                objProperties.setPageModeArea(new Dimension(512, 1662), iStationIndex);
                break;
        }

        if(!m_strXmlRecCharactersPerLine.equals("")){
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            //選択フォントに応じた文字数を設定
            if (m_iSelectRecFontAB == 0)
                iCharactersPerLine = iFontAValue;
            else if (m_iSelectRecFontAB == 1)
                iCharactersPerLine = iFontBValue;
            else
                iCharactersPerLine = iFontCValue;

            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            try{ this.setLineChars(iStationIndex, iCharactersPerLine); }catch(JposException je){ }
        }

        if(m_iXmlRecLineSpacing != -1){
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try{ this.setLineSpacing(iStationIndex, iRecLineSpacing, false);  }catch(JposException je){ }
        }

        //拡張フォントの既定値からLineChars/LineHeightを設定
        int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
        int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);

        // This replaces any line chars set above. Example: width 512 and font width 12 give 42,
        // while 360 and 12 give 30.
        objProperties.setStnLineChars(iPageModeWidth / iFontWidth, iStationIndex);
        // The list comes from the helper for the page width, so the range check in setLineChars
        // uses the extension fonts' counts.
        objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iPageModeWidth), iStationIndex);
        objProperties.setStnLineHeight(iFontHeight, iStationIndex);

        //SidewaysMaxLines
        this.updateSidewaysMaxLines(iStationIndex);     //StnLineChars変更後に実行する

        // Picks the same character-set path as updateProperties, after the line properties have
        // been set.
        if( (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) || (m_objExFontHelper.isExtendCodepageAvailable()) ){
            setCharacterSetPropertiesByExtentionFont(iLanguageType);
        }
        else {
            setCharacterSetProperties(iLanguageType);
        }
    }

    /**
     * Only character set 936 changes behaviour. Every other set, and 936 with conversion 1 or 2,
     * goes to the parent conversion unchanged.
     */
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException
    {
        int iCodePage = getCharacterSet();

        if (iCodePage != 936)
        {
            return super.convertStringToBytes(strData, iBinaryConversion);
        }

        //戻り値用
        byte[] abyData = null;

        switch ( iBinaryConversion )
        {
            case 1:
            case 2:
            {
                abyData = super.convertStringToBytes(strData, iBinaryConversion);
                break;
            }
            default:
            {
                // For 936, the text is encoded as UTF-8 ("UTF8" is a Java alias for that charset)
                // instead of going through the parent's table.
                String strEncodingName = "UTF8";
                try
                {
                    abyData = strData.getBytes(strEncodingName);
                }
                catch(Exception ex)
                {
                    // If the encoding name is rejected, the platform default charset is used, so
                    // the method still returns bytes instead of failing.
                    abyData = strData.getBytes();
                }

                break;
            }
        }

        return abyData;
    }

    /**
     * Runs after the printer recovers. It saves statistics first and rebuilds them if the
     * printer's serial number has changed. It then resets the Unicode modes and refreshes the
     * offline-command capability.
     */
    protected void completeRecovery(){

        //プリンタ固有の統計情報を保存
        if(m_bXmlSupportStats){
            // Statistics are saved with argument false before any comparison, so counts for the
            // previous device are kept if the instance is recreated.
            this.saveStatisticsData(false);
            // The comparison happens only when both serial numbers are non-null and non-empty. A
            // missing one leaves the current statistics instance in place.
            if(m_objPrinterInit.getSerialNo() != null && m_objPrinterInit.getSerialNo().length() != 0 && getDeviceSerialNumber() != null && getDeviceSerialNumber().length() != 0){
                // On a mismatch the old instance is deleted and a new data structure is built from
                // the printer-init serial, firmware and device name and the port type. The
                // statistics instance is then recreated on the current port.
                if(!getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())){
                    deleteStatisticsInstance();
                    createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPrinterInit.getDeviceName(), m_objPortInitStruct.getPortType());
                    createStatisticsInstance(m_objPort);
                }
            }
        }

        // Reapplies the device-setting snapshot and clears the Unicode international-character and
        // kanji modes, as the power events do.
        if(m_objDeviceSetting != null){
            //更新前の値を初期化し、アップデートする
            m_objDeviceSetting.updateProperties(null);

            if(m_objPrinterSetting != null){
                m_objPrinterSetting.setInternationalCharForUnicode(0);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
            }
        }

        // Whether commands run while offline is read again from the state capability the
        // printer-init object reports after recovery.
        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();

    }

    protected void createCommandInstance() throws JposException{

        // The command-setter class name comes from the first XML entry. If it is null or empty,
        // JPOS_E_NOSERVICE is thrown before any reflection.
        if(m_astrXmlCmdSetClass[0] == null){
            throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        else if(m_astrXmlCmdSetClass[0].length() == 0){
            throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        try{
            // The class is loaded by name and built with its no-argument constructor. Any failure,
            // including a class that is not a BaseCommandSetter, becomes JPOS_E_NOSERVICE.
            m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
        }
        catch(Exception ex){
            throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }

        // A new capability struct is created after the command setter, with two-byte character 64;
        // later setLineChars and strike-through calls read it.
        m_objCapStruct = new DeviceCapabilityStruct();
        m_objCapStruct.setTwoByteCharacter(64);
    }

    /**
     * コマンドを使用して初期化を行う(Override)
     *
     * @throws JposException
     */
    protected void initializeUsingCommand()throws JposException{

        //特殊JNIで出力可能な文字セット
        int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
        // The code pages from the helper get two extra slots at the end. Example: [a, b] becomes
        // [a, b, 0xFF, 0xFE], and a null result becomes just [0xFF, 0xFE].
        int[] aiOutofTargetCodePagesCommand;
        if(aiOutofTargetCodePages != null){
            aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
            for(int i = 0; i < aiOutofTargetCodePages.length; i++){
                aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
            }
        }
        else{
            aiOutofTargetCodePagesCommand = new int[2];
        }
        // The two fixed markers always fill the last two slots, whether or not the helper returned
        // any code pages.
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xFF;
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFE;

        // The native module is enabled with the device-information file name, the helper's
        // extended blank set and the code-page array. A false result throws JPOS_E_FAILURE, and
        // the receipt is then left uninitialized.
        if(UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), aiOutofTargetCodePagesCommand) == false){
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "Failed to load the JNI.");
        }

        // Receipt initialization runs only after the native module loads successfully.
        initializeRecUsingCommand();
    }
}
