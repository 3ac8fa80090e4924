/*
 * Specialises an inherited printer service for a single receipt station (index 0) on a printer
 * that can use replacement or extended fonts. Initialisation loads the Unicode conversion module
 * and then fills the capability structure, the font table and the command setters;
 * `updateProperties` later reads the paper size from the device, derives line width, characters
 * per line and page area, and selects a font through `setLineChars`. Most branches depend on two
 * flags: column emulation, and whether the extended-font helper reports a replaced flexible font.
 * The printer setting is cloned into `m_objDeviceSetting`, which recovery and power events
 * reapply. Print data has certain escape sequences removed before it reaches the base class, and
 * text is sent as UTF-8 when character set 936 is active.
 */
package jp.co.calvanor.upos.m50.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting_UTF8;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>Title: m50_MltFontService</p>
 * <p>Description: TM-m50_MultiFontにおける固有処理</p>
 */
public class m50_MltFontService extends m50Service
{

    /**
     * <p>コンストラクタ</p>
     */
    public m50_MltFontService()
    {
        //～Propertiesの設定
        m_objProperties                 = new PrinterCommonProperties();
        // The printer setting is the Unicode UTF-8 variant, and `setCharacterSet` and the
        // character-set helpers below keep its character set in step with the properties object.
        m_objPrinterSetting             = new UnicodePrinterSetting_UTF8(0);
        // Only slot 0 of the station array is created, matching the station index 0 that every
        // method below uses.
        m_aobjStationSetting[0]         = new CommonStationSetting();

        //フィールドの固定値設定
        m_strDeviceServiceDescription   = "TM-m50_MltFont Printer JavaPOS Service Driver, Copyright(c) Sample Corporation 2020";
        // These descriptive fields are fixed values, set once here and never changed elsewhere in
        // this class.
        m_strPhysicalDeviceDescription  = "Sample TM-m50 Printer";
        m_iDevelopmentStart             = 2020;
    }

    /**
     * <p>コマンドクラス名を取得する。</p>
     * @throws JposException 属性値が不正の場合
     */
    @Override
    protected void getCommandClassName() throws JposException
    {
        // The base class resolves the class names first, so the replacement below only overrides
        // its result.
        super.getCommandClassName();

        //カラム自動エミュレーション有効時は回転印刷クラスを差し替える
        if (m_bColumnEmulation && !m_astrXmlRotateClass[0].equals("")){
            // Under column emulation, a rotate class that the base resolution left non-empty is
            // swapped for the column-emulating rotate printer; an empty entry is left as it was.
            m_astrXmlRotateClass[0] = "jp.co.calvanor.upos.m50.pntr.cmd.m50_MltFontColumnEmulateRotatePrint";
        }
    }

    /**
     * <p>文字セット属性を設定する。</p>
     * @param iKanjiType 漢字タイプ
     */
    @Override
    protected void setCharacterSetProperties(int iKanjiType)
    {
        //デバイス依存属性取得
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        //変換対応文字セット空指定
        objProperties.setCharacterSetList(new int[]{});

        //文字セット指定
        if (m_iXmlDefaultCodePage != -1)
        {
            //XML指定
            //文字セット比較フラグ
            boolean bHit = false;
            //文字セットが印刷可能文字セット内にあるかチェックする
            for (int i = 0; i < objProperties.getCharacterSetList().length; i++)
            {
                //印刷可能文字セットと設定文字セット値を比較する
                if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i])
                {
                    //指定された文字セットが対応している
                    bHit = true;
                    break;
                }
            }

            //対応しているかを判定
            if (true == bHit)
            {
                //XML指定された文字セットを設定
                objProperties.setCharacterSet(m_iXmlDefaultCodePage);
            }
            else
            {
                //対応していないコードページが設定された場合は997を設定
                objProperties.setCharacterSet(997);
            }
        }

        //制御部にプロパティ値を設定
        m_objPrinterSetting.setCharacterSet(objProperties.getCharacterSet());
    }

    /**
     * <p>文字セット属性を設定する。</p>
     * @param iKanjiType 漢字タイプ
     */
    @Override
    protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType)
    {
        //デバイス依存属性取得
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        //CapCharacterSetの設定
        objProperties.setCapCharacterSet(997);
        //文字セット空指定
        objProperties.setCharacterSetList(new int[]{});
        //CapCharacterSetの設定
        objProperties.setCapCharacterSet(997);

        // Starts from the list that was just cleared, so the XML code page below can only be
        // accepted if the helper supplies a printable list.
        int[] iaPrintableCharList = objProperties.getCharacterSetList();

        //拡張フォントが使用可能な場合のみ印刷可能文字セットを取得する
        if(m_objExFontHelper.isExtendCodepageAvailable()
                || m_objExFontHelper.isFlexibleFontAvailableExtended(0)
                || m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
            //変換対応文字セット取得
            m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
            // The helper is given the current list and then returns the printable set, which
            // replaces both the local array and the property used by the search below.
            iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
            objProperties.setCharacterSetList(iaPrintableCharList);
        }

        //プリンタ固有の文字セットの設定
        if (m_iXmlDefaultCodePage != -1){
            //指定されたコードページが印刷可能文字セットに含まれる場合のみ設定する
            for (int i = 0; i < iaPrintableCharList.length; i++){
                // The XML code page is applied only on an exact match; with no match the property
                // keeps whatever character set it already held, with no 997 fallback as in
                // `setCharacterSetProperties`.
                if (iaPrintableCharList[i] == m_iXmlDefaultCodePage){
                    objProperties.setCharacterSet(m_iXmlDefaultCodePage);
                    break;
                }
            }
        }

        //現在の文字セットを再設定
        m_objPrinterSetting.setCharacterSet(objProperties.getCharacterSet());
    }

    /**
     * <p>デバイス依存属性値を更新する。</p>
     */
    @Override
    protected void updateProperties()
    {
        // When a replaced flexible font is reported, the extended-font variant computes every
        // value instead and the fixed paper tables below are skipped entirely.
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
            updatePropertiesByExtentionFont();
            return;
        }

        //デバイス依存属性取得
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        //ステーション
        int iStationIndex = 0;
        
        //言語タイプ
        Integer objLanguageType = 0x40;
        
        //文字セット属性値の設定
        if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0) 
                || m_objExFontHelper.isExtendCodepageAvailable()){
            // The language type 0x40 is passed as the kanji type; neither branch of the
            // character-set setup reads that parameter in the code shown.
            setCharacterSetPropertiesByExtentionFont(objLanguageType);
            
        }else{
            setCharacterSetProperties(objLanguageType);
        }
        
        //用紙サイズ取得
        Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);

        //自動カット時の印刷可能領域の高さ
        int iPageModeHeight
            = 2400;

        //MaxPageHeightを設定
        m_objCapStruct.setMaxPageHeight(iPageModeHeight,
                                iStationIndex);

        //用紙サイズから各種値を設定
        int iPaperSize = ( objPaperSize.intValue() & 0xffff ) / 100;
        
        //ステーション別属性値の更新
        int iPaparWidth = 512; //用紙幅(dots)
        // Paper size arrives in hundredths of a millimetre in the low 16 bits, so a low half of
        // 5800 gives 58 and 8000 gives 80. Integer division also maps 5850 to 58.
        switch(iPaperSize)
        {
        // For 58 mm paper the font index is reset to 0 when the XML paper size differs from the
        // detected one. The resulting index then picks 30 characters for font 0 or 40 for any
        // other index.
        case 58:
            // 58mmの場合
            iPaparWidth = 360;

            //用紙サイズが変更された場合、初期値に設定
            if (m_iXmlRecPaperSize != iPaperSize)
            {
                // Resetting the font index here means a paper change always starts from font 0,
                // which the character count just below then reads.
                m_aobjStationSetting[iStationIndex]
                .setFontIndex(0);
            }
            
            //フォント情報によって、行当たりの文字数を設定
            if (m_aobjStationSetting[iStationIndex].getFontIndex() ==
                0)
            {
                objProperties.setStnLineChars(30, iStationIndex);
            }
            else
            {
                objProperties.setStnLineChars(40, iStationIndex);
            }
            objProperties.setStnLineCharsList("30,40", iStationIndex);
            // 90度回転時の最大行数を設定
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
        
            break;
        // For 80 mm paper the test is reversed: only font index 1 gives 56 characters, and every
        // other index gives 42.
        case 80:
            // 80mmの場合
            iPaparWidth = 512;

            //用紙サイズが変更された場合、初期値に設定
            if (m_iXmlRecPaperSize != iPaperSize)
            {
                m_aobjStationSetting[iStationIndex]
                .setFontIndex(0);
            }
            
            //フォント情報によって、行当たりの文字数を設定
            if (m_aobjStationSetting[iStationIndex].getFontIndex() ==
                1)
            {
                objProperties.setStnLineChars(56, iStationIndex);
            }
            else
            {
                objProperties.setStnLineChars(42, iStationIndex);
            }
            objProperties.setStnLineCharsList("42,56", iStationIndex);
            // 90度回転時の最大行数を設定
            objProperties.setStnSidewaysMaxLines(17, iStationIndex);
        
            break;
        // For an unrecognised paper size the width stays at its initial 512 dots, and the
        // character counts follow the XML paper size instead. The stored font index is not reset
        // in this branch.
        default:
            // In this branch, font index 1 selects the larger count and every other index selects
            // the smaller one.
            if (m_iXmlRecPaperSize == 58){
                if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
                    //フォント情報によって、行当たりの文字数を設定
                    objProperties.setStnLineChars(40, iStationIndex);
                }else{
                    //フォント情報によって、行当たりの文字数を設定
                    objProperties.setStnLineChars(30, iStationIndex);
                }
                objProperties.setStnLineCharsList("30,40", iStationIndex);
                // 90度回転時の最大行数を設定
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            }else{
                if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
                    //フォント情報によって、行当たりの文字数を設定
                    objProperties.setStnLineChars(56, iStationIndex);
                }else{
                    //フォント情報によって、行当たりの文字数を設定
                    objProperties.setStnLineChars(42, iStationIndex);
                }
                objProperties.setStnLineCharsList("42,56", iStationIndex);
                // 90度回転時の最大行数を設定
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                break;
            }
        }

        //カラム自動エミュ使用時はデフォルトで一行当たりの文字数調整
        if( m_bColumnEmulation ) {
            // Column emulation runs after the normal tables and overwrites the line chars, the
            // line-chars list, the sideways line limit and, for 58 or 80 mm, the paper width.
            switch( iPaperSize ) {
            case 58:
                // 58mmの場合
                iPaparWidth = 360;
    
                // 用紙サイズが変更された場合、初期値に設定
                if( m_iXmlRecPaperSize != iPaperSize ) {
                    m_aobjStationSetting[iStationIndex].setFontIndex(0);
                }
    
                // フォント情報によって、行当たりの文字数を設定
                if( m_aobjStationSetting[iStationIndex].getFontIndex() == 0 ) {
                    objProperties.setStnLineChars(36, iStationIndex);
                } else {
                    objProperties.setStnLineChars(40, iStationIndex);
                }
                objProperties.setStnLineCharsList("36,40", iStationIndex);
                // 90度回転時の最大行数を設定
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                break;
            // With column emulation on 80 mm paper the width becomes 480 dots. Font index 1 gives
            // 53 characters per line and any other index gives 42.
            case 80:
                // 80mmの場合
                iPaparWidth = 480;
    
                // 用紙サイズが変更された場合、初期値に設定
                if( m_iXmlRecPaperSize != iPaperSize ) {
                    m_aobjStationSetting[iStationIndex].setFontIndex(0);
                }
    
                // フォント情報によって、行当たりの文字数を設定
                if( m_aobjStationSetting[iStationIndex].getFontIndex() == 1 ) {
                    objProperties.setStnLineChars(53, iStationIndex);
                } else {
                    objProperties.setStnLineChars(42, iStationIndex);
                }
                objProperties.setStnLineCharsList("48,53", iStationIndex);
                // 90度回転時の最大行数を設定
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                break;
            // For an unrecognised paper size under column emulation the width is left as chosen
            // above, and the XML paper size picks between 36/40 and 48/53 characters.
            default:
                if( m_iXmlRecPaperSize == 58 ) {
                    if( m_aobjStationSetting[iStationIndex].getFontIndex() == 1 ) {
                        //フォント情報によって、行当たりの文字数を設定
                        objProperties.setStnLineChars(40, iStationIndex);
                    } else {
                        //フォント情報によって、行当たりの文字数を設定
                        objProperties.setStnLineChars(36, iStationIndex);
                    }
                    objProperties.setStnLineCharsList("36,40", iStationIndex);
                    // 90度回転時の最大行数を設定
                    objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                    break;
                } else {
                    if( m_aobjStationSetting[iStationIndex].getFontIndex() == 1 ) {
                        //フォント情報によって、行当たりの文字数を設定
                        objProperties.setStnLineChars(53, iStationIndex);
                    } else {
                        //フォント情報によって、行当たりの文字数を設定
                        objProperties.setStnLineChars(48, iStationIndex);
                    }
                    objProperties.setStnLineCharsList("48,53", iStationIndex);
                    // 90度回転時の最大行数を設定
                    objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                    break;
                }
            }
        }
        
        //用紙幅の設定
        objProperties.setStnLineWidth(iPaparWidth, iStationIndex);
        
        //印刷可能領域(用紙幅×印刷可能領域高さ)をセット
        objProperties.setPageModeArea(new Dimension(iPaparWidth,
                                                    iPageModeHeight),
                                      iStationIndex);

        //最大回転行数の設定
        updateSidewaysMaxLines(iStationIndex);
        //最大回転文字数の設定
        updateSidewaysMaxChars(iStationIndex);

        //制御部にプロパティ値を設定
        long lIndependent = 1280L;
        // These values are set on the live printer setting before it is cloned, so the clone
        // carries them too.
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);
        // The cloned setting is the one that `completeRecovery` and `notifyPowerEvent` reapply
        // with `updateProperties(null)`.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        // Applies the device setting immediately, before `setLineChars` changes font and spacing
        // on the live printer setting.
        m_objDeviceSetting.updateProperties(null);

        //現在のコマンドセットに沿った形でフォントタイプ属性を初期化する。
        try
        {
            // Re-selects the font and line spacing for the line chars chosen above. Any exception,
            // including an out-of-range count, is swallowed, so `updateRecLinesToPaperCut` still
            // runs.
            setLineChars(0, objProperties.getStnLineChars(iStationIndex));
        }
        //例外は無視する
        catch (Exception e ){
        }

        //レシート紙カット時の1行当たりの縦の文字数を設定
        updateRecLinesToPaperCut();
    }

    /**
     * <p>デバイス依存属性値を更新する(拡張フォント置き換え時)。</p>
     */
    @Override
    protected void updatePropertiesByExtentionFont()
    {
        //デバイス依存属性取得
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        //ステーション
        int iStationIndex = 0;

        //用紙サイズ取得
        Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);

        //自動カット時の印刷可能領域の高さ
        int iPageModeHeight
            = 2400;

        //MaxPageHeightを設定
        m_objCapStruct.setMaxPageHeight(iPageModeHeight,
                                iStationIndex);

        //用紙サイズから各種値を設定
        int iPaperSize = ( objPaperSize.intValue() & 0xffff ) / 100;

        // Only the line width depends on the paper size here; the character counts come from the
        // extended font metrics that the helper reports.
        int iParperWidth = 512;// 80mm用紙幅(dots)
        switch(iPaperSize)
        {
        case 58:
            // 58mmの場合
            iParperWidth = 360;
            break;
        case 80:
            iParperWidth = 512;
            break;
        default:
            iParperWidth = 512;
            break;
        }
        // The second argument selects which default value is read: 1 gives the width in dots and 2
        // gives the height, as the names of the receiving variables show.
        int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
        int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);

        //用紙幅の設定
        objProperties.setStnLineWidth(iParperWidth, iStationIndex);
        // The line chars are the whole number of default-width characters that fit the paper; for
        // example, a width of 12 on 512 dots gives 42.
        objProperties.setStnLineChars((iParperWidth / iFontWidth), iStationIndex);
        // The list of allowed counts comes from the helper for this paper width, not from fixed
        // strings as in `updateProperties`.
        String strLineCharlist = m_objExFontHelper.getLineCharsList(iStationIndex, iParperWidth);

        objProperties.setStnLineCharsList(strLineCharlist, iStationIndex);
        // The line height is taken straight from the default font height, unlike the fixed 24 or
        // 17 dots used without extended fonts.
        objProperties.setStnLineHeight(iFontHeight, iStationIndex);

        //最大回転行数の設定
        updateSidewaysMaxLines(iStationIndex);

        //印刷可能領域(用紙幅×印刷可能領域高さ)をセット
        objProperties.setPageModeArea(new Dimension(iParperWidth,
                                                    iPageModeHeight),
                                      iStationIndex);

        //制御部にプロパティ値を設定
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        m_objDeviceSetting.updateProperties(null);

        //現在のコマンドセットに沿った形でフォントタイプ属性を初期化する。
        try
        {
            setLineChars(0, (iParperWidth / iFontWidth));
        }
        //例外は無視する
        catch (Exception e )
        {
        }

        //レシート紙カット時の1行当たりの縦の文字数を設定
        updateRecLinesToPaperCut();
    }

    /**
     * <p>各属性値を初期化する。</p>
     */
    @Override
    protected void initializeCommonProperties()
    {
        //デバイス非依存属性値初期化
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        // Sets the capability, then the character set to 997, and leaves the character-set list
        // empty; `setCharacterSetProperties(64)` at the end then applies the XML code page.
        objProperties.setCapCharacterSet(997);

        objProperties.setCapMapCharacterSet(true);

        //ポートの電源通知能力に合わせて設定
        int iCapPower = m_objPort.getCapPowerStatus();
        // Power reporting mirrors the port's own capability: values 1 and 2 are copied unchanged,
        // and anything else becomes 0.
        switch (iCapPower){
            case 1:
                objProperties.setCapPowerReporting(1);
                break;
            case 2:
                objProperties.setCapPowerReporting(2);
                break;
            default:
                objProperties.setCapPowerReporting(0);
                break;

        }

        // Both statistics capabilities follow the same XML flag, so they are always enabled or
        // disabled together.
        objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
        objProperties.setCapUpdateStatistics(m_bXmlSupportStats);

        objProperties.setCapCharacterSet(997);
        objProperties.setCapConcurrentJrnRec(false);
        objProperties.setCapConcurrentJrnSlp(false);
        objProperties.setCapConcurrentRecSlp(false);
        objProperties.setCapCoverSensor(true);
        objProperties.setCapMapCharacterSet(true);
        objProperties.setCapTransaction(true);
        // The state below is the closed, disabled, idle baseline, so this method must run before
        // any claim or enable changes it.
        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);
        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        m_objProperties.setState(JPOS_S_IDLE);
        objProperties.setAsyncMode(false);
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);
        objProperties.setCharacterSet(997);
        // An empty list at this point means no code page is convertible until a later
        // character-set setup fills it.
        objProperties.setCharacterSetList(new int[]{}); //空値で初期化
        objProperties.setCoverOpen(false);
        objProperties.setErrorLevel(1);
        objProperties.setErrorStation(0);
        objProperties.setErrorString("");
        objProperties.setFlagWhenIdle(false);
        objProperties.setFontTypefaceList(new String[]{""});
        objProperties.setMapCharacterSet(true);
        objProperties.setMapMode(PTR_MM_DOTS);
        objProperties.setRotateSpecial(PTR_RP_NORMAL);
        objProperties.setPageModeStation(0);

        //デバイス依存属性値初期化
        //文字セット属性の設定
        setCharacterSetProperties(64);
    }

    
    /**
     * m50_MltFontデバイス初期化
     */
    @Override
    protected void initializeUsingCommand() throws JposException
    {
        //フレキシブルフォントのみ定義する文字セットの取得
        int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
        // Builds the code-page array for blank-character detection: the helper's flexible-only
        // pages followed by two fixed entries. For example, {a, b} becomes {a, b, 255, 254}, and
        // null becomes {255, 254}.
        int[] aiOutofTargetCodePagesCommand;

        //空白文字判定に使用するコードページを追加
        if (aiOutofTargetCodePages != null)
        {
            //既定の値
            aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length+2];
            //フレキシブルフォントのみ定義のコードページ
            for (int i = 0; i < aiOutofTargetCodePages.length; i++)
            {
                // The copy keeps the helper's order and leaves the last two slots free for the
                // fixed values written below.
                aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
            }
        }
        else
        {
            //既定の値のみ
            aiOutofTargetCodePagesCommand = new int[2];
        }
        // The fixed entries always take the last two positions, whatever the helper returned.
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 255;
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 254;

        //JNIモジュールのロード判定
        if (UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),
                                           m_objExFontHelper.getExtendedBlankSet(),
                                           aiOutofTargetCodePagesCommand) == false)
        {
            // A false result from the conversion module ends initialisation with `JPOS_E_FAILURE`,
            // so `initializeRecUsingCommand` is never reached in that case.
            throw new JposException(JposConst.JPOS_E_FAILURE,
                                    0,
                                    "Failed to load the JNI.");
        }

        //レシートに関係する印刷能力構造体（フォント情報も含む）、およびコマンドセッターを
        //設定する。
        initializeRecUsingCommand();
    }

    /**
     * <p>レシートに関係する初期化（印刷能力構造体、コマンドセッター）</p>
     * @throws JposException 
     */
    @Override
    protected void initializeRecUsingCommand() throws JposException
    {
        //------------------------
        //印刷能力構造体の設定
        //------------------------
        //ステーション
        int iStationIndex = 0;

        //デフォルトの文字サイズを設定
        m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
        // The default width is 12 dots unless column emulation narrows it to 10 on the next lines,
        // matching the width of font A below.
        m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
        //カラム自動エミュレーション時は文字幅を10に設定
        if( m_bColumnEmulation ) {
            // The default character width in this cap struct is overwritten here, so it must come
            // after the 12-dot default.
            m_objCapStruct.setDefaultCharWidth(10, iStationIndex);
        }

        //アラインメントは設定可能
        m_objCapStruct.setCapAlignment(true,iStationIndex);

        //ベースラインのドット数
        m_objCapStruct.setBaseLineDots(21, iStationIndex);

        //左マージンは設定可能
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);

        //反転印刷可能
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);

        //濃淡印刷は不可
        m_objCapStruct.setCapShading(false, iStationIndex);

        //カッタータイプ
        m_objCapStruct.setCutterType(32, iStationIndex);

        //ヘッドからカッターまでの距離
        m_objCapStruct.setDistanceHeadToCutter(116, iStationIndex);

        //スタンプからカッターまでの距離
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);

        //固定漢字フォント
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);

        //ヘッドタイプ
        m_objCapStruct.setHeadType(3, iStationIndex);

        //漢字フォントIndex
        m_objCapStruct.setKanjiFontNumber(1 , iStationIndex);

        //行間の最大値
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);

        //行間の最小値
        m_objCapStruct.setLineSpacingMin(1, iStationIndex);

        //最大文字高さ拡大率
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);

        //最大文字幅拡大率
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);

        //印刷解像度x
        m_objCapStruct.setPrintDpiX(180, iStationIndex);

        //印刷解像度y
        m_objCapStruct.setPrintDpiY(180, iStationIndex);

        //逆方向フィード無し
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);

        //ステーションあり
        m_objCapStruct.setStationPresent(true, iStationIndex);

        //アンダーライン幅の最大値
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

        //ARP・打ち消し線の設定
        m_objCapStruct.setARPInstall(1, iStationIndex);
        // The argument order differs from the other capability setters: the station index comes
        // first here.
        m_objCapStruct.setStrikeThrough(iStationIndex, true);

        //自動カット時の印刷可能領域の高さ
        int iMaxPageHeight
            = 2400;

        //MaxPageHeightを設定
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight,
                                        iStationIndex);

        //フォントAの設定
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // Font A is 12 x 24 dots and font B is 9 x 17 dots. Their indexes 0 and 1 match the font
        // index that `setRecCharcterFontInfo` switches on.
        objFontA.setFontType(0);                       //フォントA
        objFontA.setWidth(12);                         //幅12ドット
        objFontA.setHeight(24);                        //高さ24ドット
        objFontA.setUnit(0);                           //単位

        //フォントBの設定
        CharacterInformationStruct objFontB = new CharacterInformationStruct();
        // Font B is built the same way as font A with the smaller dimensions; both are replaced
        // below when column emulation is on.
        objFontB.setFontType(1);                       //フォントB
        objFontB.setWidth(9);                          //幅9ドット
        objFontB.setHeight(17);                        //高さ17ドット
        objFontB.setUnit(0);                           //単位

        // カラムエミュレーション時の設定変更
        if( m_bColumnEmulation ) {
            // フォントA
            objFontA = new CharacterInformationStruct();
            // Column emulation rebuilds font A at 10 dots wide with a 20 x 24 double-byte cell.
            // Font B starts as a clone of it and then gets its own single-byte size.
            objFontA.setFontType(0);                            // フォントA
            objFontA.setWidth(10);                              // 幅10ドット
            objFontA.setHeight(24);                             // 高さ24ドット
            objFontA.setUnit(0);                                // 単位
            objFontA.setKanjiWidth(20);                         // 幅20ドット
            objFontA.setKanjiHeight(24);                        // 高さ24ドット
            objFontA.setKanjiUnit(0);                           // 単位
            // フォントB
            objFontB = (CharacterInformationStruct)objFontA.clone();
            objFontB.setFontType(1);                            // フォントB
            objFontB.setWidth(9);                               // 幅9ドット
            objFontB.setHeight(17);                             // 高さ17ドット
            objFontB.setUnit(0);                                // 単位
            objFontB.setKanjiWidth(20);                         // 幅20ドット
            objFontB.setKanjiHeight(24);                        // 高さ24ドット
            objFontB.setKanjiUnit(0);                           // 単位

            // 936, 949, 950の場合は、2バイト文字の幅を24ドットにする。
            if( m_iXmlDefaultCodePage == 936 || m_iXmlDefaultCodePage == 949 || m_iXmlDefaultCodePage == 950 ) {
                // For the double-byte code pages 936, 949 and 950 the double-byte width is widened
                // to 24 in both fonts; 932 keeps 20.
                objFontA.setKanjiWidth(24);
                objFontB.setKanjiWidth(24);
            }
        }

        //2バイト文字セットの場合の漢字フォント番号
        if ((m_iXmlDefaultCodePage == 932) || (m_iXmlDefaultCodePage == 936)
         || (m_iXmlDefaultCodePage == 949) || (m_iXmlDefaultCodePage == 950)) {
            // Writes the same kanji font number already set above, so the double-byte check leaves
            // the value unchanged.
            m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        }

        //フォント情報を設定
        m_objCapStruct.setFontInfo(objFontA, 0,iStationIndex);
        // Both fonts must be registered before the helper may rebuild the cap struct, since
        // `updateCapabilityStruct` receives the structure that holds them.
        m_objCapStruct.setFontInfo(objFontB, 1,iStationIndex);

        
        //印刷能力構造体をコマンドクラスに設定
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
            //拡張フォントに応じて印刷能力構造体を更新する
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }
        
        // `m_objCapStruct` may have been replaced just above, so the command setter receives the
        // extended version when a replaced flexible font is reported.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        //------------------------
        //コマンドセッターの設定
        //------------------------
        try
        {
            // Every command is installed as an empty string except the page print command, which
            // is a form feed.
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
            m_aobjCommandSetter[iStationIndex].setCommandBold("");
            m_aobjCommandSetter[iStationIndex]
                               .setCommandClearData("");
            m_aobjCommandSetter[iStationIndex].setCommandClearError("");
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
            if (m_bXmlTwoColor)
            {
                m_aobjCommandSetter[iStationIndex].setCommandColor("");
            }
            else
            {
                m_aobjCommandSetter[iStationIndex].setCommandColor("");
            }
            m_aobjCommandSetter[iStationIndex].setCommandCutter("");
            m_aobjCommandSetter[iStationIndex].setCommandFont("");
            m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
            m_aobjCommandSetter[iStationIndex].setCommandFontType("");
            m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
            m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
            m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
            m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
            m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
            m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
            m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
            m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
            // This is the only non-empty command that the setter receives.
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap2("");
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
            m_aobjCommandSetter[iStationIndex].setCommandQuality("");
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

            //ページモード関係
            m_aobjCommandSetter[iStationIndex]
                    .setCommandPageModeBegin(0, "");
            m_aobjCommandSetter[iStationIndex]
                    .setCommandPageModeClear("");
            m_aobjCommandSetter[iStationIndex]
                    .setCommandPageModePrintDirection("");
            m_aobjCommandSetter[iStationIndex]
                    .setCommandPageModePrintArea("");

            //漢字フォント
            m_aobjCommandSetter[iStationIndex]
                               .setCommandKanjiFont("");

            //サウンドコマンド
            m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");
        }
        catch (IllegalParameterException ex)
        {
            // Any rejected command parameter is rethrown as a `JposException` with code -1,
            // keeping the original as its cause.
            throw new JposException(-1,
                                    0,
                                    ex.getMessage(),
                                    ex);
        }

        //拡張フォントの各種情報を設定する。
        //印刷可能文字セットを設定する。
        int iKanjiType = 1;
        // Maps the XML two-byte setting to a kanji type: 1→2, 2→8, 3→4, 4→16, anything else→1.
        // `getDeviceInfoFileName` uses the same mapping when no printer init object exists.
        switch (m_iXmlTwoByteCharacter)
        {
        case 1:
            iKanjiType = 2;
            break;
        case 2:
            iKanjiType = 8;
            break;
        case 3:
            iKanjiType = 4;
            break;
        case 4:
            iKanjiType = 16;
            break;
        default :
            iKanjiType = 1;
            break;
        }

        // Runs after the cap struct and command setters are in place, so the printable character
        // set reflects the extended-font state chosen above.
        setCharacterSetPropertiesByExtentionFont(iKanjiType);

        //メロディパラメータの設定
        m_iMelodyParameter = new int[7][];
        // Seven melody entries of three integers each are stored for later lookup; the first
        // column runs 1–5, then 100 and 101.
        m_iMelodyParameter[0] = new int[]{
            1, 1, 1200
            };
        m_iMelodyParameter[1] = new int[]{
            2, 2, 1200
            };
        m_iMelodyParameter[2] = new int[]{
            3, 3, 1500
            };
        m_iMelodyParameter[3] = new int[]{
            4, 4, 800
            };
        m_iMelodyParameter[4] = new int[]{
            5, 5, 1200
            };
        m_iMelodyParameter[5] = new int[]{
            100, 6, 600
            };
        m_iMelodyParameter[6] = new int[]{
            101, 7, 600
            };
    }

    /**
     * <p>1行あたりの文字数を設定し、フォント・行間を更新する。</p>
     * @param iStationIndex  ステーション No
     * @param iLineChars     1行あたりの文字数
     * @throws JposException 範囲外の文字数が指定された場合
     */
    @Override
    protected void setLineChars(int iStationIndex, int iLineChars)
    throws JposException
    {
        //サポートしていない文字数が設定された場合はエラー
        String strLineChars = getLineCharsList(iStationIndex);
        // The last list entry is the largest count accepted; for example, with "42,56" a request
        // of 57 or 0 throws `JPOS_E_ILLEGAL` with extended code 1004.
        String[] astrLineChars = strLineChars.split(",");
        //フォントインデクスとライン間隔を一旦デフォルトで設定
        int iFontIndex = 0;
        // Both values start at 0; the extended branch treats a spacing still at 0 as a request to
        // use the XML line spacing.
        int iLineSpacing = 0;

        //範囲外の指定の場合はエラー
        if (iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1]))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "Parameter is illegal.");
        }

        //拡張フォントチェック
        if (m_objExFontHelper != null
            && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
            //各フォントの設定を取得
            boolean bHit = false;
            // These track the font that fits the most characters per line, which is used when no
            // font matches the requested count exactly.
            int iCharsMax = 0;
            int iSelectSpacing = 0;
            int iSelectFont = 0;
            iFontIndex = 0;

            // Font indexes are read upward until `getFontInfo` returns null. Only
            // `ExtentionCharacterStruct` entries are considered.
            for(;;iFontIndex++){
                //フォント情報の取得
                CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
                // A null entry ends the scan, so the font table must be contiguous from index 0.
                if (cs == null){
                    //値が存在しなければ終了
                    break;
                }else{
                    //拡張フォントの場合のみ処理を行う
                    if (cs instanceof ExtentionCharacterStruct){
                        //1行に印刷できる文字数を算出
                        int iChars = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex)
                                        / ((ExtentionCharacterStruct)cs).getWidth();

                        //1ライン中に表示できる最大文字数の場合
                        if (iChars > iCharsMax){
                            //文字数とライン高さを保存
                            iFontIndex = 0;
                            // Characters per line are the station line width divided by this
                            // font's width; a larger count replaces the saved best font, its line
                            // feed and its print command.
                            iCharsMax = iChars;
                            iSelectSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
                            iSelectFont = ((ExtentionCharacterStruct)cs).getPrintCommand();
                        }

                        //合致する文字数の場合
                        if (iLineChars == iChars){
                            //フォントインデックスを選択する
                            iFontIndex = ((ExtentionCharacterStruct)cs).getPrintCommand();
                            // On an exact match the chosen font index is the font's print command
                            // rather than its position in the table, and the font's line feed
                            // becomes the spacing.
                            iLineSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
                            bHit = true;
                            break;
                        }
                    }
                }
            }

            //合致するものが存在しなかった場合は1ライン中の最大表示数のフォントを選択する
            if (!bHit){
                // With no exact match the request is replaced by the widest-fitting font's count,
                // so the stored line chars can differ from what the caller asked for.
                iFontIndex = iSelectFont;
                iLineChars = iCharsMax;
                iLineSpacing = iSelectSpacing;
            }

            //行間が設定されていなかったらXML指定の行間を使用する。
            if (iLineSpacing == 0){
                // A line spacing of 0 falls back to the spacing configured in XML.
                iLineSpacing = m_iXmlRecLineSpacing;
            }
        }else{
            //指定の文字数以上となる最初の印刷可能文字数を選択する
            iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
            // Without extended fonts, the position of the first list entry at or above the request
            // becomes the font index. For example, with "42,56" a request of 50 selects 56 and
            // font index 1, and 30 selects 42 and font index 0.
            for (int i = 0; i < astrLineChars.length; i++)
            {
                // The current station line spacing is kept here, and only the font and the
                // character count change.
                if (iLineChars <= Integer.parseInt(astrLineChars[i].trim()))
                {
                    iLineChars = Integer.parseInt(astrLineChars[i].trim());
                    iFontIndex = i;
                    break;
                }
            }
        }

        //フォントを設定
        m_objPrinterSetting.getStationSettingObject(iStationIndex)
                           .setFontIndex(iFontIndex);

        //プロパティを変更
        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars,
                                                                          iStationIndex);

        //行間を変更
        ((PrinterCommonProperties)m_objProperties).setStnLineSpacing(
                    iLineSpacing,
                    iStationIndex);

        //制御部にも行間を設定
        m_objPrinterSetting.getStationSettingObject(
                                iStationIndex)
                           .setLineSpacing(iLineSpacing);

        //フォントの情報を更新しコマンド設定を行う。
        setCharcterFontInfo(iStationIndex);

        // After the font changes, the helper is asked again for the printable set of the new font
        // index, and the properties' character set is pushed to the printer setting.
        if (m_objExFontHelper != null){
            // The font index passed here is read from the station setting, not from the local
            // value chosen above.
            m_objExFontHelper.getPrintableCharacterSet(iStationIndex, m_aobjStationSetting[iStationIndex].getFontIndex());
            //制御部に文字セットを設定
            m_objPrinterSetting.setCharacterSet(((PrinterCommonProperties)m_objProperties).getCharacterSet());
        }

        //レシート紙カット時の1行当たりの縦の文字数を設定
        updateRecLinesToPaperCut();
    }

    /**
     * <p>レシートに関係するフォント情報を設定する。</p>
     */
    @Override
    protected void setRecCharcterFontInfo()
    {
        //拡張フォントでの設定
        if (m_objExFontHelper != null
            && m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
        {
            // The extended-font variant replaces all of the work below, including the base-class
            // call.
            setRecCharcterFontInfoByExtentionFont();
            return;
        }

        // The base class sets its values first, and the code below overwrites line height and
        // character sizes for fonts 0 and 1; other font indexes keep the base values.
        super.setRecCharcterFontInfo();

        //変数の設定
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;

        //2バイト文字セットの場合は2バイト文字のサイズも設定する
        if ((((PrinterCommonProperties)m_objProperties).getCharacterSet() == 932)
            || (((PrinterCommonProperties)m_objProperties).getCharacterSet() == 936)
            || (((PrinterCommonProperties)m_objProperties).getCharacterSet() == 949)
            || (((PrinterCommonProperties)m_objProperties).getCharacterSet() == 950)){

            // For double-byte sets, font A uses 12 x 24 single-byte and 24 x 24 double-byte cells;
            // font B uses 9 x 17 single-byte but the same 24 x 24 double-byte cell, with baseline
            // 21.
            switch(m_aobjStationSetting[iStationIndex].getFontIndex())
            {
            //フォントAの場合
            case 0:
                // The station line height equals the font height, so line height always tracks the
                // selected font.
                objProperties.setStnLineHeight(24, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                //2Byte
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                break;
            //フォントBの場合
            case 1:
                // Font B has a baseline of 16 for its single-byte characters, while its
                // double-byte cell keeps the 21 of font A.
                objProperties.setStnLineHeight(17, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                //2Byte
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                break;
            default:
                break;
            }
        }
        //1Byte
        else
        {
            // Single-byte sets set only the single-byte metrics, so any double-byte values set
            // earlier remain as they were.
            switch(m_aobjStationSetting[iStationIndex].getFontIndex())
            {
            //フォントAの場合
            case 0:
                objProperties.setStnLineHeight(24, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                break;
            //フォントBの場合
            case 1:
                objProperties.setStnLineHeight(17, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                break;
            default:
                break;
            }
        }

        // カラム自動エミュレーション使用時はフォントAの文字幅を10ドットに設定
        if( m_bColumnEmulation ) {
            // 932の場合は2バイト文字の幅を20ドットにする
            if (((PrinterCommonProperties)m_objProperties).getCharacterSet() == 932)
            {
                // Column emulation runs after the branches above and overwrites their values, so
                // its widths take effect: font A is 10 wide, and the double-byte width is 20 for
                // 932.
                switch(m_aobjStationSetting[iStationIndex].getFontIndex())
                {
                // フォントAの場合
                case 0:
                    // Only the width differs from the non-emulated font A; height 24 and baseline
                    // 21 are unchanged.
                    objProperties.setStnLineHeight(24, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                    //2Byte
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                    // The double-byte width of 20 is twice the emulated single-byte width of 10.
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    break;

                // フォントBの場合
                case 1:
                    objProperties.setStnLineHeight(17, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                    //2Byte
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    break;
                default:
                    break;
                }
            }
            else if(    (((PrinterCommonProperties)m_objProperties).getCharacterSet() == 936)
                    ||  (((PrinterCommonProperties)m_objProperties).getCharacterSet() == 949)
                    ||  (((PrinterCommonProperties)m_objProperties).getCharacterSet() == 950) ){
                // 936, 949, 950の場合は2バイト文字の幅を24ドットにする
                switch(m_aobjStationSetting[iStationIndex].getFontIndex())
                {
                    //フォントAの場合
                    case 0:
                        // For 936, 949 and 950 the double-byte width stays 24 even under
                        // emulation, matching the kanji width given to these code pages in
                        // `initializeRecUsingCommand`.
                        objProperties.setStnLineHeight(24, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                        //2Byte
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                        break;

                    //フォントBの場合
                    case 1:
                        objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        //2Byte
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                        break;
                    default:
                        break;
                }
            } else {
                // 1バイト文字セットの場合
                switch(m_aobjStationSetting[iStationIndex].getFontIndex())
                {
                    //フォントAの場合
                    case 0:
                        objProperties.setStnLineHeight(24, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                        break;
                    //フォントBの場合
                    case 1:
                        objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        break;
                    default:
                        break;
                }
            }
        }
        //設定をプリンタにセットする
        setPrinterSetting(iStationIndex);
    }

    /**
     * <p>文字セットを設定する。</p>
     * @param iCharacterSet  文字セット
     * @throws JposException 
     */
    @Override
    public void setCharacterSet(int iCharacterSet)
    throws JposException{

        // The base class validates and stores the value first; the printer setting is updated only
        // if that call does not throw.
        super.setCharacterSet(iCharacterSet);
        // Keeps the printer setting's character set in step with the property, which
        // `convertStringToBytes` reads back through `getCharacterSet`.
        m_objPrinterSetting.setCharacterSet(iCharacterSet);
    }
    
    
    
    /**
     * <p>PrintNormalを実行する。</p>
     * @param iStation       ステーション
     * @param strData        印字データ
     * @throws JposException
     */
    @Override
    public synchronized void printNormal(int iStation, String strData)
    throws JposException{

        //エスケープシーケンスを除去
        strData = deleteESCStrikeThrough(strData);

        // The escape sequences are removed before the base class parses the data, so it never sees
        // them.
        super.printNormal(iStation, strData);
    }

    /**
     * <p>PrintImmediateを実行する。</p>
     * @param iStation       ステーション
     * @param strData        印字データ
     * @throws JposException
     */
    @Override
    public synchronized void printImmediate(int iStation, String strData)
    throws JposException{

        //エスケープシーケンスを除去
        strData = deleteESCStrikeThrough(strData);

        // Applies the same stripping as `printNormal` so that both print paths send the same data.
        super.printImmediate(iStation, strData);
    }
    
    /**
     * Unicode変換モジュールの設定を更新する。
     */
    @Override
    protected void updateUsingCommand()
    throws JposException{
        //フレキシブルフォントのみ定義する文字セットの取得
        int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
        // Rebuilds the blank-detection list like `initializeUsingCommand`, but with a single fixed
        // entry 255 at the end; for example, {a} becomes {a, 255}.
        int[] aiOutofTargetCodePagesCommand;

        //空白文字判定に使用するコードページを追加
        if (aiOutofTargetCodePages != null)
        {
            //既定の値
            aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length+1];
            //フレキシブルフォントのみ定義のコードページ
            for (int i = 0; i < aiOutofTargetCodePages.length; i++)
            {
                aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
            }
        }
        else
        {
            //既定の値のみ
            aiOutofTargetCodePagesCommand = new int[1];
        }
        // The fixed value always takes the last slot, which is also the only slot when the helper
        // returned null.
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 255;

        //Unicode変換テーブルの更新
        UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),
                                       m_objExFontHelper.getExtendedBlankSet(),
                                       aiOutofTargetCodePagesCommand);
    }

    /**
     * <p>印字データから指定のエスケープシーケンスを除去します。</p>
     * @param strData printNormal、printImmediateなどで渡された印字データ
     * @return  除去後の印字データ
     */
    protected String deleteESCStrikeThrough(String strData)
    {
        //後ろから処理する。
        int iOffset = strData.length();
        // Deletions go into a copy, while the positions are searched in the unchanged original.
        // Because the scan moves backward, each deletion lies after the next position found, so
        // those positions stay valid in the copy.
        StringBuffer strRemoveSTC = new StringBuffer(strData);
        // Each pass finds a terminator before the offset, then the escape before that terminator,
        // and moves the offset to the terminator, so each terminator is examined only once.
        while (iOffset > 0)
        {
            int iSTIndex = -1;
            int iESCIndex = -1;
            // The search starts one character before the current offset, so the terminator found
            // last time is not matched again.
            iSTIndex = strData.lastIndexOf("", iOffset - 1);
            if (iSTIndex != -1){
                // The escape is searched for before the terminator; if none is found, the pair is
                // left in place and the scan continues backward.
                iESCIndex = strData.lastIndexOf("", iSTIndex - 1);
                if (iESCIndex != -1){
                    //間のパラメータ文字列を取得
                    String strCheckNumericText = strData.substring(iESCIndex + 2, iSTIndex);

                    // The parameter text starts two characters after the escape. Only an empty
                    // parameter, or exactly "0", "1" or "!", causes deletion from the escape
                    // through two characters past the terminator.
                    if (strCheckNumericText.length() == 0){
                        //除去
                        strRemoveSTC.delete(iESCIndex, iSTIndex + 3);
                    }
                    else if (strCheckNumericText.equals("0") 
                                || strCheckNumericText.equals("1") 
                                || strCheckNumericText.equals("!"))
                    {
                        //除去
                        strRemoveSTC.delete(iESCIndex, iSTIndex + 3);
                    }
                }
            }

            // Moving the offset to the terminator ends the loop once the search returns -1.
            iOffset = iSTIndex;
        }

        // Input without any matching pair comes back unchanged.
        return strRemoveSTC.toString();
    }


    /*
     * バイナリ変換
     */
    @Override
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException {
        
        // Only character set 936 is handled here; every other set is converted entirely by the
        // base class.
        if (getCharacterSet() != 936){
            //変更不要ならば処理を行わない
            return super.convertStringToBytes(strData, iBinaryConversion);
        }
        
        //結合データ格納先
        byte[] abyData = null;
        
        //文字コードの変換
        switch (iBinaryConversion)
        {
        //----------------------
        //親クラスで変換
        //----------------------
        case 1:
        // Conversion modes 1 and 2 still go to the base class even for 936.
        case 2:
            abyData = super.convertStringToBytes(strData, iBinaryConversion);
            break;

        //----------------------
        //UTF-8で送信
        //----------------------
        default:
            // Every other mode for 936 sends the text as UTF-8.
            String strEncodingName = "UTF8";
            
            try{
                abyData = strData.getBytes(strEncodingName);
            }
            catch(Exception ex){
                // If the encoding cannot be used, the bytes come from the platform default charset
                // instead of the method throwing.
                abyData = strData.getBytes();
            }

            break;
        }
        return abyData;
    }
    
    /**
     * 使用するプリンタ情報ファイルのファイル名を取得する。
     */
    @Override
    protected String getDeviceInfoFileName()
    {
        //言語タイプ
        int iLanguageType = 1;

        //言語タイプの取得
        if (m_objPrinterInit != null)
        {
            // Once the printer init object exists, its device setting 2 supplies the language
            // type, and the XML-based mapping below is used only before that.
            iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(
                                                    2);
        }

        //XMLの設定から決定
        else
        {
            //漢字タイプ
            switch (m_iXmlTwoByteCharacter)
            {
            case 1:
                iLanguageType = 2;
                break;
            case 2:
                iLanguageType = 8;
                break;
            case 3:
                iLanguageType = 4;
                break;
            case 4:
                iLanguageType = 16;
                break;
            default :
                iLanguageType = 1;
                break;
            }
        }

        //ファイル名指定
        String strDeviceInfoFileName = "";
                 // A fragment is appended for the language types 1, 2, 4 and 16, and a default for
                 // any other value, including 8. The extension ".txt" is always added after it.
                 switch (iLanguageType){
                    case 1:
                        strDeviceInfoFileName += "";
                        break;
                    case 2:
                        strDeviceInfoFileName += "";
                        break;
                    case 4:
                        strDeviceInfoFileName += "";
                        break;
                    case 16:
                        strDeviceInfoFileName += "";
                        break;
                    default:
                        strDeviceInfoFileName += "";
                        break;
                 }

                 //拡張子設定
                 strDeviceInfoFileName += ".txt";

        // The same file name is passed to the conversion module in both `initializeUsingCommand`
        // and `updateUsingCommand`.
        return strDeviceInfoFileName;
    }

    /**
     * <p>復帰完了後の処理を実行する。</p>
     */
    @Override
    protected void completeRecovery()
    {
        //統計情報未使用時は処理をしない
        if (m_bXmlSupportStats == true)
        {
            //復帰時に統計データの保存を行う。
            saveStatisticsData(false);

            // Statistics are saved first, then rebuilt only when both serial numbers are non-empty
            // and they differ.
            if (m_objPrinterInit.getSerialNo() != null
                && m_objPrinterInit.getSerialNo().length() != 0)
            {
                //シリアル番号が変わった場合は統計情報を再作成する
                if (getDeviceSerialNumber() != null
                 && getDeviceSerialNumber().length() != 0
                 && !getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()))
                {
                    // The old statistics instance is deleted before the new data structure is
                    // created, and the instance is recreated on the current port.
                    deleteStatisticsInstance();
                    createDataStruct(m_strXmlStatisticsClass,
                    				 m_strXmlStatisticsClassAssem,
                                     m_objPrinterInit.getSerialNo(),
                                     m_objPrinterInit.getFirmVersion(),
                                     m_objPrinterInit.getDeviceName(),
                                     m_objPortInitStruct.getPortType());

                    createStatisticsInstance(m_objPort);
                }
            }
        }

        //デバイス設定を再反映する。
        if (null != m_objDeviceSetting)
        {
            // Reapplies the setting cloned in `updateProperties`, then resets the Unicode
            // international-character and kanji modes to 0 and -1.
            m_objDeviceSetting.updateProperties(null);

            if (null != m_objPrinterSetting)
            {
                // These resets run only when the device setting exists, and then only if the
                // printer setting also exists.
                m_objPrinterSetting.setInternationalCharForUnicode(0);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
            }
        }

        // The offline command flag is refreshed on every recovery, whether or not statistics are
        // enabled.
        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
        //オフラインでのコマンド実行可否情報をセットする。
        m_bOfflineCommandExecute
                   = objCapStruct.getOfflineCommandExecuteFunction();
    }

    /*
     * 電源イベント通知
     */
    @Override
    protected void notifyPowerEvent(PrinterResponseEvent objEvent)
    {
        // イベントの種類別処理
        switch(objEvent.getResponseInt())
        {
        // For response 1, pending write data is cleared, the melody is flagged to stop, and the
        // device setting is reapplied when it and the printer init exist.
        case 1:

            // ライトデータクリア
            this.clearWritingData(true);

            // メロディ停止
            m_bMelodyStop = true;

            //設定を初期値に戻す
            if (m_objPrinterInit != null && m_objDeviceSetting != null)
            {
                m_objDeviceSetting.updateProperties(null);
                if (null != m_objPrinterSetting)
                {
                    m_objPrinterSetting.setInternationalCharForUnicode(0);
                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                }

            }

            break;

        // Response 2002 clears write data, reapplies the device setting and Unicode modes without
        // checking for null, and then saves statistics with `true`.
        case 2002:

            // ライトデータクリア
            this.clearWritingData(true);

            //設定を初期値に戻す
            m_objDeviceSetting.updateProperties(null);
            // These calls repeat the mode resets of response 1 and of `completeRecovery`; other
            // response codes do nothing.
            m_objPrinterSetting.setInternationalCharForUnicode(0);
            m_objPrinterSetting.setKanjiModeForUnicode(-1);

            //統計データの保存を行う。
            saveStatisticsData(true);

            break;

        // その他イベント
        default:
            break;
        }
    }
}
