package jp.co.calvanor.upos.generic.pntr;

import java.awt.Dimension;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

import jpos.JposException;

public class genericService extends CommonPrinterService implements UPOSPOSPrinterConst
{
    //--------------------------------------------------------------------------
    //  Field
    //--------------------------------------------------------------------------
    // Printer 共通パラメータ
    protected int m_iPropPaparWidth80mm             = 0;                    // 80mm
    protected int m_iPropPaparWidth58mm             = 0;                    // 58mm
    protected int m_iPropPageModeMaxHeight          = 0;
    protected int m_iPropCapCharacterSet            = 0;
    protected boolean m_bPropCapMapCharacterSet     = false;
    protected boolean m_bPropCapStatisticsReporting = false;
    protected boolean m_bPropCapUpdateStatistics    = false;
    protected boolean m_bPropCapConcurrentJrnRec    = false;                // ジャーナルとレシートの同時印字サポート有無
    protected boolean m_bPropCapConcurrentJrnSlp    = false;                // ジャーナルとスリップの同時印字サポート有無
    protected boolean m_bPropCapConcurrentRecSlp    = false;                // レシートとスリップの同時印字サポート有無
    protected boolean m_bPropCapCoverSensor         = false;
    protected boolean m_bPropCapTransaction         = false;
    protected boolean m_bPropSupportUTF8           = false;
    protected int m_iGenericServiceSupportBarcode   = 0;

    /**
     * 拡張フォントのプロパティを更新します。
     */
    protected void updatePropertiesByExtentionFont()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        // The extended font is applied to the receipt station (index 0) only.
        int iStationIndex = 0;       // 常にレシートのみ

        // ドライバ設定値の取得
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);

        // ページモード時の印字領域を更新
        int iPageModeHeight = m_iPropPageModeMaxHeight;
        
        // ページモード時の印字最大領域を更新
        m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);
        
        // Only the low 16 bits of the setting count, divided by 100: a low half of 8000 gives 80
        // and 5800 gives 58. Any other value, including a remainder such as 8050, still gives the
        // 80mm width.
        int iPaperSize = ((int)(((int)(objPaperSize).intValue()) & 0xffff)) / 100;
        int iParperWidth = m_iPropPaparWidth80mm;
        switch ( iPaperSize ) {
        case 80:	// 80mm
            iParperWidth = m_iPropPaparWidth80mm;
            break;
            
        case 58:	// 58mm
            iParperWidth = m_iPropPaparWidth58mm;
            break;
            
        default:
            iParperWidth = m_iPropPaparWidth80mm;
            break;
        }

        // 拡張フォントから現在の設定にあったフォント値(1:幅, 2:高さ)を取得しプロパティに設定
        int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
        int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);
        objProperties.setStnLineWidth(iParperWidth, iStationIndex);
        // The font width must not be zero, or this throws before the try below. For example, a
        // width of 576 with a font width of 12 gives 48 characters.
        objProperties.setStnLineChars(iParperWidth / iFontWidth, iStationIndex);
        objProperties.setStnLineCharsList(
            m_objExFontHelper.getLineCharsList(iStationIndex, iParperWidth), iStationIndex);

        objProperties.setStnLineHeight(iFontHeight, iStationIndex);
        updateSidewaysMaxLines(iStationIndex);

        // The page-mode area pairs the chosen paper width with the page-mode maximum height used
        // for the cap structure above.
        objProperties.setPageModeArea(new Dimension(iParperWidth, iPageModeHeight), iStationIndex);
        
        // PrinterSetting 更新
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        // 変更した印刷設定をClone
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        // 印刷設定を更新
        m_objDeviceSetting.updateProperties(null);

        // Receiptの文字数表示を更新
        try {
            // Exceptions are dropped here because the line character properties were already set
            // above.
            setLineChars(0, iParperWidth / iFontWidth);
        } catch (Exception ex) {
        }
        
        // This must run after the line characters are updated above.
        updateRecLinesToPaperCut();

    }

    /**
     * BarCodeListの初期化を行います。 <BR>
     * <BR>
     */
    @Override
    protected void setBarCodeList()
    {
        int iStationIndex = 0;                        // Receipt

        // Receipt
        addBarCodeList(iStationIndex, 101);
        addBarCodeList(iStationIndex, 102);
        addBarCodeList(iStationIndex, 103);
        addBarCodeList(iStationIndex, 103);
        addBarCodeList(iStationIndex, 104);
        addBarCodeList(iStationIndex, 104);
        addBarCodeList(iStationIndex, 108);
        addBarCodeList(iStationIndex, 106);
        addBarCodeList(iStationIndex, 107);
        addBarCodeList(iStationIndex, 109);
        addBarCodeList(iStationIndex, 110);
        addBarCodeList(iStationIndex, 123);
        addBarCodeList(iStationIndex, 201);
        addBarCodeList(iStationIndex, 504);
        addBarCodeList(iStationIndex, 505);
        addBarCodeList(iStationIndex, 204);
        addBarCodeList(iStationIndex, 120);
        addBarCodeList(iStationIndex, 131);
        addBarCodeList(iStationIndex, 132);
        addBarCodeList(iStationIndex, 133);
        addBarCodeList(iStationIndex, 134);
        addBarCodeList(iStationIndex, 506);
        addBarCodeList(iStationIndex, 507);
        addBarCodeList(iStationIndex, 508);
        addBarCodeList(iStationIndex, 509);
        addBarCodeList(iStationIndex, 510);
        addBarCodeList(iStationIndex, 13172839);
        addBarCodeList(iStationIndex, 13172840);
        addBarCodeList(iStationIndex, 13172837);
        addBarCodeList(iStationIndex, 13172838);
        addBarCodeList(iStationIndex, 13172867);
        addBarCodeList(iStationIndex, 13173242);
        addBarCodeList(iStationIndex, 13173244);
        addBarCodeList(iStationIndex, 13173245);
        addBarCodeList(iStationIndex, 13172869);
        addBarCodeList(iStationIndex, 13173243);
        addBarCodeList(iStationIndex, 13172868);
        addBarCodeList(iStationIndex, 13173246);
        addBarCodeList(iStationIndex, 13172870);
        addBarCodeList(iStationIndex, 13172856);
        addBarCodeList(iStationIndex, 202);
        addBarCodeList(iStationIndex, 501);
        addBarCodeList(iStationIndex, 502);
        addBarCodeList(iStationIndex, 503);

        // Codes 206 and 203 are left off the receipt list only when this setting is exactly 1.
        if (m_iGenericServiceSupportBarcode != 1) {
            addBarCodeList(iStationIndex, 206);
            addBarCodeList(iStationIndex, 203);
        }

    }

    @Override
    protected void initializeCommonProperties() 
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        objProperties.setCapCharacterSet(m_iPropCapCharacterSet);
        objProperties.setCapMapCharacterSet(m_bPropCapMapCharacterSet);

        //共通Property設定
        m_objProperties.setCapPowerReporting(1);
        m_objProperties.setCapStatisticsReporting(m_bPropCapStatisticsReporting);
        m_objProperties.setCapUpdateStatistics(m_bPropCapUpdateStatistics);
        
        // Power 通知設定
        // これは XML の Port 設定から決定する
        switch ( m_iXmlPortType ) {
        // Port types 2, 3 and 5 report power at level 2. Types 0 and 6 and any unknown type fall
        // back to level 1, the same value set just above.
        case 0:
        case 6:
            m_objProperties.setCapPowerReporting(1);
            break;
            
        case 2:
        case 3:
        case 5:
            m_objProperties.setCapPowerReporting(2);
            break;
            
        default:
            m_objProperties.setCapPowerReporting(1);
            break;
        }
        //POS Printer独自Property設定
        //Codepage切り替え機能
        if (!m_bPropSupportUTF8){
            // The two lists differ only in 255, which is offered only without UTF-8 support. The
            // capability is 998 here and 997 in the UTF-8 branch.
            objProperties.setCapCharacterSet(998);
            objProperties.setCharacterSetList(new int[] { 120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155, 255,
                                                          437, 720, 737, 775, 850, 851, 852, 853, 855,
                                                          857, 858, 860, 861, 862, 863, 864, 865, 866,
                                                          869, 997, 998, 999, 1098, 1125,
                                                          1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258 });
        }
        else{
            objProperties.setCapCharacterSet(997);
            objProperties.setCharacterSetList(new int[] { 120, 121, 126, 130, 131, 150, 151, 152, 153, 154, 155,
                                                          437, 720, 737, 775, 850, 851, 852, 853, 855,
                                                          857, 858, 860, 861, 862, 863, 864, 865, 866,
                                                          869, 997, 998, 999, 1098, 1125,
                                                          1250, 1251, 1252, 1253, 1254, 1255, 1256, 1257, 1258 });
        }
        objProperties.setCapConcurrentJrnRec(m_bPropCapConcurrentJrnRec);
        objProperties.setCapConcurrentJrnSlp(m_bPropCapConcurrentJrnSlp);
        objProperties.setCapConcurrentRecSlp(m_bPropCapConcurrentRecSlp);
        objProperties.setCapCoverSensor(m_bPropCapCoverSensor);
        objProperties.setCapMapCharacterSet(m_bPropCapMapCharacterSet);
        objProperties.setCapTransaction(m_bPropCapTransaction);

        //共通Property初期化
        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);
        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(0);
        m_objProperties.setState(2);
        
        //POS Printer独自Property初期化
        objProperties.setAsyncMode(false);
        objProperties.setCartridgeNotify(0);
        // The current character set always starts at 997, whichever capability was set above.
        objProperties.setCharacterSet(997);
        objProperties.setCoverOpen(false);
        objProperties.setErrorLevel(1);
        objProperties.setErrorStation(0);
        objProperties.setErrorString("");
        objProperties.setFlagWhenIdle(false);
        objProperties.setFontTypefaceList(new String[]{""});
        objProperties.setMapCharacterSet(true);
        objProperties.setMapMode(1);
        objProperties.setRotateSpecial(1);
        objProperties.setPageModeStation(0);

        // 2バイト文字設定から漢字コード種別を決定
        int iKanjiType = 1;
        //Codepage切り替え機能
        if( !m_bPropSupportUTF8 )
        {
            // Each two-byte setting becomes a single-bit kanji type: 1→2, 2→8, 3→4, 4→16, 5→32,
            // and anything else →1. The UTF-8 branch always uses 64.
            switch ( m_iXmlTwoByteCharacter )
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
                case 5:
                    iKanjiType = 32;
                    break;
                default :
                    iKanjiType = 1;
                    break;
            }
        }
        else
        {
            iKanjiType = 64;
        }
        setCharacterSetProperties(iKanjiType);
    }

    /**
     * 共通プロパティの初期設定を行います。 <BR>
     * <BR>
     * <p><strong>Tip : </strong>
     * 拡張フォントを考慮した初期化を行います。
     * <p>
     */
    @Override
    public void initializeCommonPropertiesByExtentionFont()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        // This replaces any earlier helper. It is built from the current character set list, so
        // the list set in initializeCommonProperties must already be in place.
        m_objExFontHelper = new ExtentionFontHelper();
        m_objExFontHelper.initInstance(
            m_strXMLExFontCount, m_strXMLExFontHeight,
            m_strXMLExFontWidht, m_strXMLExFontBaseLine, 
            m_strXMLExFontLineFeed, m_strXMLExFontCodePage,
            m_strXMLExFontRegistered, m_strXMLExFontStation, objProperties.getCharacterSetList());
        // Only station 0 is checked. The list is replaced by the helper's printable set only when
        // an extended code page or flexible font is present.
        if (m_objExFontHelper.isExtendCodepageAvailable() 
            || m_objExFontHelper.isFlexibleFontAvailableReplaced(0) 
            || m_objExFontHelper.isFlexibleFontAvailableExtended(0)) {
            // フレキシブルフォントのコードページを追加登録
            objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
        }
    }

    /**
     * 物理プロパティを拡張フォントを考慮し、初期化を行います。
     */
    @Override
    protected void initializePropertiesByExtentionFont()
    {
        // Station 0 is the only station passed here.
        initializePropertiesByExtentionFont(0);
    }

    /**
     * 物理プロパティを拡張フォントに従い変更します。
     */
    protected void initializePropertiesByExtentionFont(int iStIndex)
    {
        // 拡張フォント対応
        initializeStPropertiesByExtentionFont(0);    // 現在レシートのみ
        
        // This runs after the station update, so the printable set replaces the list only when an
        // extended code page exists.
        if (m_objExFontHelper.isExtendCodepageAvailable()) {
            PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
            objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
        }
    }
    
    /**
     * 物理プロパティを指定ステーションの拡張フォントに従い変更します。
     */
    protected void initializeStPropertiesByExtentionFont(int iStIndex)
    {
        int iStationIndex = iStIndex;
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        // フレキシブルフォントの登録がある場合のみ処理を行う
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
            // The line width read here must already be set for this station. Otherwise the
            // character counts are based on a stale width.
            int iLineWidth = objProperties.getStnLineWidth(iStationIndex);
            int iPageModeHeight = m_iPropPageModeMaxHeight;
            // 拡張フォント対応 (1:フォント幅)
            int iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
            objProperties.setStnLineChars(iLineChars, iStationIndex);   // 文字数
            objProperties.setStnLineCharsList(                                          // 文字数リスト
                m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth), iStationIndex);
                                                                                        // 文字高さ
            objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);
            
            // 4:改行量
            int iLineFeed = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
            // A zero line feed from the extended font means none was given, so the XML receipt
            // line spacing is used.
            if (iLineFeed == 0) {
                iLineFeed = m_iXmlRecLineSpacing;  // 指定なければ固定値
            }
            objProperties.setStnLineSpacing(iLineFeed, iStationIndex);                  // 行間スペース
            
            // デフォルトのフォント幅からページモード高さで印字できる最大文字数を計算
            int iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
            objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);         // 横印字に必要な文字数
            updateSidewaysMaxLines(iStationIndex);                                      // 横印字の行数(iStationIndexが基準になる）
        }
    }

    /**
     * 出力可能キャラクタ設定に依存しているプロパティを初期設定します。
     */
    @Override
    protected void initializeUsingCommand() throws JposException
    {
        // The result is the list of code pages given to the Unicode module, with 0xff and 0xfe
        // always appended. For example {864, 1098} becomes {864, 1098, 0xff, 0xfe}, and null
        // becomes {0xff, 0xfe}.
        int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
        
        // フレキシブルフォントのみで存在するコードページに 0xff, 0xfe を加えて渡す
        int[] aiOutofTargetCodePagesCommand;
        if (aiOutofTargetCodePages != null) {
            aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length+2];
            for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
                aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
            }
        } 
        else {
            aiOutofTargetCodePagesCommand = new int[2];
        }
        // The last two slots are filled after the copy loop, so the copied code pages always come
        // first.
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xff;
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xfe;
        
        // ユニコード変換時に禁止空白文字を渡す
        if (!UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), aiOutofTargetCodePagesCommand))
        {
            // If the module does not load, open stops here and initializeRecUsingCommand is never
            // reached.
            throw new JposException(111, 0, "Failed to load the JNI.");
        }

        initializeRecUsingCommand();
    }
}
