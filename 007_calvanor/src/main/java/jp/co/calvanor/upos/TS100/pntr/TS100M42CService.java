/*
 * Device service for a single-station receipt printer. It builds capability, property and
 * printer-setting state from inherited configuration fields. Two inputs pick the dot widths,
 * page-mode area, font metrics and characters per line: the paper width (58, or any other value
 * taken as the wide paper, read from the XML settings or from device setting 3 divided by 100) and
 * a two-color flag. The initialize methods fill the capability struct and receipt properties,
 * updateProperties and updateUsingCommand refresh them from the live device settings, and
 * setLineChars maps a requested characters-per-line value to a font and line spacing. Most paths
 * end by pushing station state into the printer setting or recounting lines to the paper cut.
 */
package jp.co.calvanor.upos.TS100.pntr;

import jp.co.calvanor.upos.T20.pntr.T20Service;
import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p> UnifiedPOS用プリンタデバイスサービスクラス</p>
 * <p> UnifiedPOS PrinterDeviceServiceクラス</p>
 * <p> 本クラスはT20Serviceクラスを継承する形で作成されています。</p>
 * <p> <内容></p>
 * <p> ・コンストラクタ</p>
 * <p> ・プロパティクラスの初期化</p>
 * <p> ・デバイスプロパティの制御</p>
 * <p> ・デバイス初期化処理</p>
 *
 * @see T20Service
 */
public class TS100M42CService extends T20Service
    implements    UPOSPOSPrinterConst, BaseAccessToServiceEJ{

// ==========================================================================
// コンストラクタ
// ==========================================================================
    /**
     * <p> デバイスサービスの初期化を行う</p>
     * <p> プロパティクラス、プリンタ設定クラスを生成</p>
     */
    public TS100M42CService() {

        // プロパティクラス生成
        m_objProperties = new PrinterCommonProperties();

        // プリンタ設定クラス生成
        m_objPrinterSetting = new UnicodePrinterSetting(0);

        // ステーション設定クラス生成
        m_aobjStationSetting[0] = new CommonStationSetting();

        // 初期値の設定
        m_strDeviceServiceDescription = "";
        // The constructor only allocates the property, printer-setting and station-0 setting
        // objects. Widths, fonts and capabilities are filled later by the initialize and update
        // methods of this class.
        m_strPhysicalDeviceDescription = "";

        // 開発開始時期
        m_iDevelopmentStart = 2020;
    }
// #region デバイス情報の初期化

    /**
     * <p> デバイスの情報を更新する</p>
     * <p> ・文字セットの設定</p>
     * <p> ・用紙サイズ、色に応じたプロパティの更新</p>
     * <p> ・プリンタ設定の更新</p>
     */
    @Override
    protected void updateProperties()
    {
        // When the flexible font is active on station 0, updatePropertiesByExtentionFont does the
        // whole update and returns. None of the character-set, paper or color logic below runs on
        // that path.
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
        {
            updatePropertiesByExtentionFont();
            return;
        }

        // プロパティクラスをTM系のものにキャスト
        PrinterCommonProperties objProperties
                            = (PrinterCommonProperties)m_objProperties;
        // All station-specific calls in this method use index 0, the only station this class
        // addresses.
        int iStationIndex = 0;

        // 文字セットの設定
        Integer objLanguageType
                = (Integer)m_objPrinterInit.getDeviceSetting(2);
        // Device setting 2 is unboxed here as the language type, so it must be present. It goes to
        // the extension-font setter when an extended codepage is available, and to the plain
        // setter otherwise.
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)
                ||  m_objExFontHelper.isExtendCodepageAvailable())
        {
            setCharacterSetPropertiesByExtentionFont(objLanguageType.intValue());
        }
        else {
            setCharacterSetProperties(objLanguageType.intValue());
        }

        // These start values match the wide, single-color case. Both are reassigned in the
        // branches below before the page-mode area is set.
        int iPageModeWidth = 546;
        int iPageModeHeight = 1662;

            // Device setting 3 is read as the paper size and setting 1 as color flags. Both are
            // unboxed directly, so the printer init object must already hold Integer values for
            // them.
            Integer objPaperSize
                = (Integer)m_objPrinterInit.getDeviceSetting(3);
            Integer objColor
                    = (Integer)m_objPrinterInit.getDeviceSetting(1);

            // Bit 0x0002 of the color setting selects two-color mode. It halves the page-mode
            // height from 1662 to 831 dots and reports two-color capability, while the other
            // branch reports only the primary color.
            if ((objColor.intValue() & 0x0002) == 0x0002)
            {
                iPageModeHeight = 831;
                objProperties.setCapStn2Color(true, iStationIndex);
                objProperties.setCapStnColor(3, iStationIndex);
            } else {
                iPageModeHeight = 1662;
                objProperties.setCapStn2Color(false, iStationIndex);
                objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
            }
            // The capability struct's max page height is kept equal to the page-mode height chosen
            // just above.
            m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

            // The low 16 bits divided by 100 give the width: 5800 & 0xFFFF = 5800, and 5800 / 100
            // = 58. Any other result, such as 80 from 8000 or 0 from an unset value, takes the
            // wide branch.
            if ((objPaperSize.intValue() & 0xFFFF) /100 == 58)
            {
                // Line characters follow from the 378-dot line width over the font width set in
                // initializeRecUsingCommand for narrow paper. Font index 1 is 12 dots wide, giving
                // 378 / 12 = 31. The other font is 9 dots wide, giving 378 / 9 = 42.
                if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1)
                {
                    objProperties.setStnLineChars(31, iStationIndex);
                } else {
                    objProperties.setStnLineChars(42, iStationIndex);
                }
                // The line-chars list and sideways max lines are overwritten here on every update,
                // so values set at initialization do not survive a call to this method.
                objProperties.setStnLineCharsList("", iStationIndex);
                objProperties.setStnLineWidth(378, iStationIndex);
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                // The page-mode width mirrors the station line width so the page area matches the
                // printable width.
                iPageModeWidth = 378;
            } else {
                // On wide paper the 546-dot line gives 546 / 9 = 60 characters for the 9-dot font
                // at index 1, and 546 / 13 = 42 for the 13-dot font at index 0.
                if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1)
                {
                    objProperties.setStnLineChars(60, iStationIndex);
                } else {
                    objProperties.setStnLineChars(42, iStationIndex);
                }
                objProperties.setStnLineCharsList("", iStationIndex);
                objProperties.setStnLineWidth(546, iStationIndex);
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                iPageModeWidth = 546;
            }
        // The area is set after both branches so it combines the width from the paper branch with
        // the height from the color branch.
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

        // The sideways limits are recomputed only after the line width and page area are stored.
        updateSidewaysMaxLines(iStationIndex);
        updateSidewaysMaxChars(iStationIndex);

        // プリンタ設定クラス初期化
        long lIndependent = 1280L;
        // The printer setting is reset to a fixed base state: station 0, buffering off, no
        // typeface name and escape-sequence inclusion 0.
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(0);
        // The device setting is cloned from the printer setting only after those resets, so it
        // starts from the same values. Its own updateProperties is then called with null.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);

        // Re-applying the current line characters makes setLineChars pick the matching font and
        // spacing. Any exception, such as a count outside the list, is swallowed so the method
        // still reaches the paper-cut recount.
        try {
            this.setLineChars(0, objProperties.getStnLineChars(iStationIndex));
        } catch(Exception e) {}

        // This runs last, after setLineChars may have changed the font, line characters and
        // spacing.
        updateRecLinesToPaperCut();
    }

    /**
     * Fills the station-0 capability struct and two fonts for the XML paper size, and lets the
     * flexible font helper replace the struct. It then gives the struct to the command setter,
     * installs the command strings, sets the character set from the XML two-byte setting and
     * builds the melody table, in that order.
     */
    @Override
    protected void initializeRecUsingCommand() throws JposException {

        int iStationIndex = 0;
        // Font B begins as a clone of the still-unset font A, so both start from the same default
        // field values before each is filled separately.
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();

        // The branch is chosen by the XML paper size. The default label covers every width except
        // 58; its position before case 58 does not change which branch runs.
        switch (m_iXmlRecPaperSize)
        {
            default :
                // デバイス性能(ES_CAP_INFO)
                m_objCapStruct.setDefaultCharHeight(24, iStationIndex);		// 通常文字サイズ高さ(ドット)
                // The defaults here are those of font A on wide paper, 13 × 24 dots, with a 21-dot
                // baseline.
                m_objCapStruct.setDefaultCharWidth(13, iStationIndex);		// 通常文字サイズ横幅(ドット)
                m_objCapStruct.setCapAlignment(true, iStationIndex);		// 0：センタリングなし、1：センタリングあり
                m_objCapStruct.setBaseLineDots(21, iStationIndex);				// ベースラインまでのドット数
                m_objCapStruct.setCapLeftMargin(true, iStationIndex);
                m_objCapStruct.setCapReverseVideo(true, iStationIndex);
                m_objCapStruct.setCapShading(false, iStationIndex);
                m_objCapStruct.setCutterType(0x20, iStationIndex);
                m_objCapStruct.setDistanceHeadToCutter(100, iStationIndex);
                m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
                m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
                m_objCapStruct.setHeadType(3, iStationIndex);
                m_objCapStruct.setKanjiFontNumber(1, iStationIndex);			// フォントの数
                m_objCapStruct.setLineSpacingMax(255, iStationIndex);			// 行間の最大ドット数
                m_objCapStruct.setLineSpacingMin(1, iStationIndex);			// 行間の最短ドット数
                m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);			// 縦の最大拡大倍率
                m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);			// 横の最大拡大倍率
                m_objCapStruct.setPrintDpiX(203, iStationIndex);				// X軸方向の解像度
                m_objCapStruct.setPrintDpiY(203, iStationIndex);				// Y軸方向の解像度
                m_objCapStruct.setReverseFeedMax(0, iStationIndex);		// 逆方向の給紙量最大値
                m_objCapStruct.setStationPresent(true, iStationIndex);				// 搭載ステーション情報
                m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);			// アンダーラインの最大ドット数
                m_objCapStruct.setARPInstall(1, iStationIndex);
                // Strike-through support is set only in this method, not in updateUsingCommand.
                m_objCapStruct.setStrikeThrough(iStationIndex, true);        // 取り消し線サポート

                // Two-color mode halves the max page height from 1662 to 831 dots, the same rule
                // updateProperties applies from the device color flags.
                int iMaxPageHeight = 0;
                if (m_bXmlTwoColor)
                {
                    iMaxPageHeight = 831;
                } else {
                    iMaxPageHeight = 1662;
                }
                m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

                // 文字サイズのリスト作成
                objFontA.setFontType(0);
                // Wide paper uses font A at 13 × 24 and font B at 9 × 17, both with 26 × 24 kanji.
                // These widths yield the 42 and 60 characters used in updateProperties.
                objFontA.setWidth(13);
                objFontA.setHeight(24);
                objFontA.setUnit(0);
                objFontA.setKanjiWidth(26);
                objFontA.setKanjiHeight(24);
                objFontA.setKanjiUnit(0);
                objFontB.setFontType(1);
                objFontB.setWidth(9);
                objFontB.setHeight(17);
                objFontB.setUnit(0);
                objFontB.setKanjiWidth(26);
                objFontB.setKanjiHeight(24);
                objFontB.setKanjiUnit(0);

                // フォント情報の設定
                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
                // Font A is stored at font index 0 and font B at index 1, the indexes that
                // setRecCharcterFontInfo and the station font index refer to.
                m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
                break;

                // Narrow paper swaps the sizes: the default and font A are 9 × 17, font B is the
                // larger 12 × 24, and both use 24 × 24 kanji.
                case 58 :
                    // デバイス性能(ES_CAP_INFO)
                    m_objCapStruct.setDefaultCharHeight(17, iStationIndex);		// 通常文字サイズ高さ(ドット)
                    m_objCapStruct.setDefaultCharWidth(9, iStationIndex);		// 通常文字サイズ横幅(ドット)
                    m_objCapStruct.setCapAlignment(true, iStationIndex);		// 0：センタリングなし、1：センタリングあり
                    m_objCapStruct.setBaseLineDots(21, iStationIndex);				// ベースラインまでのドット数
                    m_objCapStruct.setCapLeftMargin(true, iStationIndex);
                    m_objCapStruct.setCapReverseVideo(true, iStationIndex);
                    m_objCapStruct.setCapShading(false, iStationIndex);
                    m_objCapStruct.setCutterType(0x20, iStationIndex);
                    m_objCapStruct.setDistanceHeadToCutter(100, iStationIndex);
                    m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
                    m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
                    m_objCapStruct.setHeadType(3, iStationIndex);
                    m_objCapStruct.setKanjiFontNumber(1, iStationIndex);			// フォントの数
                    m_objCapStruct.setLineSpacingMax(255, iStationIndex);			// 行間の最大ドット数
                    m_objCapStruct.setLineSpacingMin(1, iStationIndex);			// 行間の最短ドット数
                    m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);			// 縦の最大拡大倍率
                    m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);			// 横の最大拡大倍率
                    m_objCapStruct.setPrintDpiX(203, iStationIndex);				// X軸方向の解像度
                    m_objCapStruct.setPrintDpiY(203, iStationIndex);				// Y軸方向の解像度
                    m_objCapStruct.setReverseFeedMax(0, iStationIndex);		// 逆方向の給紙量最大値
                    m_objCapStruct.setStationPresent(true, iStationIndex);				// 搭載ステーション情報
                    m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);			// アンダーラインの最大ドット数
                    m_objCapStruct.setARPInstall(1, iStationIndex);
                    m_objCapStruct.setStrikeThrough(iStationIndex, true);        // 取り消し線サポート

                    int iMaxPageHeightTM = 0;
                    if(m_bXmlTwoColor)
                    {
                        iMaxPageHeightTM = 831;
                    } else {
                        iMaxPageHeightTM = 1662;
                    }

                    // This applies the same 831 or 1662 height rule as the wide branch.
                    m_objCapStruct.setMaxPageHeight(iMaxPageHeightTM, iStationIndex);

                    // 文字サイズのリスト作成
                    objFontA.setFontType(0);
                    objFontA.setWidth(9);
                    objFontA.setHeight(17);
                    objFontA.setUnit(0);
                    objFontA.setKanjiWidth(24);
                    objFontA.setKanjiHeight(24);
                    objFontA.setKanjiUnit(0);
                    objFontB.setFontType(1);
                    objFontB.setWidth(12);
                    objFontB.setHeight(24);
                    objFontB.setUnit(0);
                    objFontB.setKanjiWidth(24);
                    objFontB.setKanjiHeight(24);
                    objFontB.setKanjiUnit(0);

                    // フォント情報の設定
                    m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
                    // From here both branches share the same path: optional replacement by the
                    // font helper, then hand-off to the command setter.
                    m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
                    break;
        }

        // フォントクラスが利用可能な場合は書き換え
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex))
        {
            // ステーションの種類に応じた性能情報を書き換え
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }

        // コマンドセッターに性能設定
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        // 各種コマンドセット
        try
        {
            // 位置揃えコマンド
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");

            // ボールドコマンド
            m_aobjCommandSetter[iStationIndex].setCommandBold("");

            // バッファクリアコマンド
            m_aobjCommandSetter[iStationIndex].setCommandClearData("");

            // エラー解除コマンド
            m_aobjCommandSetter[iStationIndex].setCommandClearError("");

            // コードページ設定コマンド
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");

            // カラープリントコマンド
            m_aobjCommandSetter[iStationIndex].setCommandColor("");

            // カッターコマンド
            m_aobjCommandSetter[iStationIndex].setCommandCutter("");

            // フォントコマンド
            m_aobjCommandSetter[iStationIndex].setCommandFont("");

            // 文字サイズコマンド
            m_aobjCommandSetter[iStationIndex].setCommandFontSize("");

            // フォントタイプ設定コマンド
            m_aobjCommandSetter[iStationIndex].setCommandFontType("");

            // メンテナンスカウンター問い合わせコマンド
            m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");

            // リアルタイムステータス転送コマンド
            m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");

            // 国際文字選択コマンド
            m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");

            // 漢字アンダーラインコマンド
            m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");

            // 左マージン設定コマンド
            m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");

            // 行頭コマンド
            m_aobjCommandSetter[iStationIndex].setCommandLineHead("");

            // ページ開始コマンド
            m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");

            // ページ取消コマンド
            m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");

            // ページモード印字コマンド
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");

            // パネルスイッチ問い合わせコマンド
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");

            // 印字位置設定コマンド(種別0)
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");

            // 印字位置設定コマンド(種別1)
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");

            // フラッシュROM印字コマンド
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");

            // フラッシュROMカラー印字コマンド
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");

            // フィードコマンド
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");

            // 印字品質コマンド
            m_aobjCommandSetter[iStationIndex].setCommandQuality("");

            // メンテナンスカウンターリセットコマンド
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");

            // 白黒反転コマンド/反転モード(逆白黒)
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");

            // プリンタ選択コマンド
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");

            // 行間設定コマンド
            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");

            // アンダーラインコマンド
            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");

            // 単位フィードコマンド
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");

            // 上下逆さ印字コマンド
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

            // ページモードBEGIN
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");

            // ページモード領域クリア
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
            // ページモード印字方向設定
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
            // ページモード印字領域設定
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

            // メロディコマンド
            m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");


        }
        catch(IllegalParameterException ex)
        {
            // A command string rejected by the setter is rethrown as a JposException with code -1
            // and the original as its cause. Initialization then stops before the character set
            // and melody table are set.
            throw new JposException(-1, 0
                    , ex.getMessage(), ex);
        }

        // Maps the XML two-byte character setting to a kanji type: 1→2, 2→8, 3→4, 4→16, and 0 or
        // any other value→1. getDeviceInfoFileName uses the same mapping when no printer init
        // object exists.
        int iKanjiType = 1;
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
            case 0:
            default:
                iKanjiType = 1;
                break;
        }
        // Unlike updateProperties, this path always uses the extension-font character-set setter,
        // whatever the font helper reports.
        setCharacterSetPropertiesByExtentionFont(iKanjiType);

        // Sideways max characters are recomputed after the character set is set.
        updateSidewaysMaxChars(iStationIndex);

        // Each call allocates a new seven-row table that replaces any earlier one. Every row holds
        // three ints.
        m_iMelodyParameter = new int[7][];
        m_iMelodyParameter[0] = new int[]{1, 1, 1200};
        m_iMelodyParameter[1] = new int[]{2, 2, 1200};
        m_iMelodyParameter[2] = new int[]{3, 3, 1500};
        m_iMelodyParameter[3] = new int[]{4, 4, 800};
        m_iMelodyParameter[4] = new int[]{5, 5, 1200};
        m_iMelodyParameter[5] = new int[]{100, 6, 600};
        m_iMelodyParameter[6] = new int[]{101, 7, 600};
    }

    /**
     * <p> 1行の文字数を設定する</p>
     * <p> 設定できる文字数が無い場合例外が発生する</p>
     */
    @Override
    protected void setLineChars(int iStationIndex, int iLineChars) throws JposException
    {

        // 1行の文字数
        String strLineChars = getLineCharsList(iStationIndex);

        // Every element is later parsed with Integer.parseInt. A non-numeric element raises
        // NumberFormatException, which the JposException clause of a caller does not catch.
        String[] astrLineChars = strLineChars.split("");     // 文字数リストを区切って配列に保管

        int iFontIndex = 0;
        // Line spacing stays 0 only until one of the two branches below assigns it.
        int iLineSpacing = 0;

        // 設定できる文字数のリストから引数の文字数との差分をリスト化
        int[] aiLineChars = new int[astrLineChars.length];
        // Each slot holds the list value minus the request, so a non-negative slot can hold the
        // requested count. For example, entries 42 and 60 with a request of 50 give -8 and 10.
        for (int i=0; i<= aiLineChars.length-1; i++)
        {
            aiLineChars[i] = Integer.parseInt(astrLineChars[i].trim()) - iLineChars;
        }

        // Picks the largest entry that is at least the request, comparing against index 0 first.
        // With 42 and 60 and a request of 50 it ends at index 1. If no entry is large enough,
        // index 0 remains and the range check below rejects the request.
        for (int i=0; i<= aiLineChars.length-1; i++)
        {
            if (aiLineChars[i] >= 0)
            {
                // 文字数の大きい側にセット
                if (Integer.parseInt(astrLineChars[iFontIndex].trim()) < Integer.parseInt(astrLineChars[i].trim()))
                {
                    iFontIndex = i;
                }
           }
        }

        // The request must be positive and no larger than the chosen entry. Zero, negatives and
        // counts above every entry go to the JPOS_E_ILLEGAL throw at the end.
        if ( ( iLineChars > 0 ) && ( iLineChars <= Integer.parseInt(astrLineChars[iFontIndex]) ) )
        {
            // With the flexible font active, the count is matched against the fonts in the
            // capability struct instead of the list entries.
            if (m_objExFontHelper != null
                    && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex))
            {
                boolean bHit = false;
                int iCharsMax = 0;
                int iSelectSpacing = 0;
                int iSelectFont = 0;
                // フォントリスト取得
                for (iFontIndex=0; ; iFontIndex++)
                {
                    // フォント情報取得
                    CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
                    // The loop has no fixed bound. It stops at the first index for which
                    // getFontInfo returns null, and only ExtentionCharacterStruct entries are
                    // considered.
                    if (cs != null)
                    {
                        if (cs instanceof ExtentionCharacterStruct)
                        {
                            // A font's characters per line are the station line width divided by
                            // its width, using integer division: 546 / 13 = 42.
                            int iChars = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStationIndex)
                                    / ((ExtentionCharacterStruct) cs).getWidth();
                            // The font with the most characters per line is kept as the fallback,
                            // together with its line feed and print command.
                            if (iChars > iCharsMax) {
                                iFontIndex = 0;
                                iCharsMax = iChars;
                                iSelectSpacing = ((ExtentionCharacterStruct) cs).getLineFeed();
                                iSelectFont = ((ExtentionCharacterStruct) cs).getPrintCommand();
                            }

                            // An exact match takes that font's print command as the font index and
                            // its line feed as the spacing, then ends the search.
                            if (iLineChars == iChars) {
                                // インデックス取得
                                iFontIndex = ((ExtentionCharacterStruct) cs).getPrintCommand();
                                iLineSpacing = ((ExtentionCharacterStruct) cs).getLineFeed();
                                bHit = true;
                                break;
                            }
                        }
                    } else {
                        break;
                    }
                }

                // Without an exact match, the request is replaced by the largest count found, so
                // the stored line characters can differ from the argument.
                if (!bHit)
                {
                    iFontIndex = iSelectFont;
                    iLineChars = iCharsMax;
                    iLineSpacing = iSelectSpacing;
                }

                // A line feed of 0 falls back to the XML receipt line spacing.
                if (iLineSpacing == 0)
                {
                    iLineSpacing = m_iXmlRecLineSpacing;
                }
            }
            else {
                // The non-flexible path keeps the current station line spacing and chooses the
                // smallest list entry that still fits.
                iLineSpacing = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(iStationIndex);
                iFontIndex = 0;

                // Starting at index 0, an entry replaces the current choice when the choice's
                // difference is negative or larger. With differences -8 and 10, index 1 wins. With
                // a request of 34 the differences are 8 and 26, and index 0 wins.
                for (int i=0; i<= aiLineChars.length-1; i++)
                {
                    if (aiLineChars[i] >= 0)
                    {
                        // 差分が最小のものを選択
                        if (aiLineChars[iFontIndex] < 0)
                        {
                            iFontIndex = i;
                        }
                        if (aiLineChars[iFontIndex] > aiLineChars[i])
                        {
                            iFontIndex = i;
                        }
                    }
                }
                // The stored count becomes the chosen list entry, not the argument: a request of
                // 50 with entries 42 and 60 stores 60.
                iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
            }

            // The font index and spacing are written to the printer setting's station object and
            // to the properties before the font metrics are refreshed below.
            m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
            ((PrinterCommonProperties) m_objProperties).setStnLineChars(iLineChars, iStationIndex);
            ((PrinterCommonProperties) m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
            m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);

            // 文字の横幅、高さ、ベースラインを取得
            setCharcterFontInfo(iStationIndex);

            // CharacterSet設定を更新
            if (m_objExFontHelper != null) {
                int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet(
                        iStationIndex
                        , m_aobjStationSetting[iStationIndex].getFontIndex());
                // The printable character set is queried for the station's current font index and
                // written to the printer setting. This happens only when a font helper exists.
                m_objPrinterSetting.setCharacterSet(iPrintableChar);
            }

            // カットまでの行数を更新
            updateRecLinesToPaperCut();
        }
        else
        {
            // The request failed the range check. No field has been changed by this call at this
            // point.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "");
        }
    }
// #endregion
// ==========================================================================
// デバイス初期化
// ==========================================================================
// #region プロパティクラス初期化

    /**
     * <p> プロパティクラスの初期化</p>
     * <p> デバイスの能力に基づいてプロパティの初期値を設定する</p>
     */
    @Override
    protected void initializeReceiptProperties()
    {
        // プロパティクラスをTM系のものにキャスト
        PrinterCommonProperties objProperties
            = (PrinterCommonProperties)m_objProperties;
        // Capabilities are first set to single-color defaults. The two-color check further down
        // overrides the color-related ones.
        int iStationIndex = 0;

        // 2色印字
            objProperties.setCapStn2Color(false, iStationIndex);
        // バーコード印字
        objProperties.setCapStnBarCode(true, iStationIndex);
        // ビットマップ印字
        objProperties.setCapStnBitmap(true, iStationIndex);
        // ボールド
        objProperties.setCapStnBold(true, iStationIndex);
        // カートリッジセンサー
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        // カラー印字
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
        // 縦2倍
        objProperties.setCapStnDhigh(true, iStationIndex);
        // 横2倍
        objProperties.setCapStnDwide(true, iStationIndex);
        // 縦横2倍
        objProperties.setCapStnDwideDhigh(true, iStationIndex);
        // 紙無しセンサー
        objProperties.setCapStnEmptySensor(true, iStationIndex);
        // イタリック
        objProperties.setCapStnItalic(false, iStationIndex);
        // 左90度
        objProperties.setCapStnLeft90(true, iStationIndex);
        // マークフィード
        objProperties.setCapRecMarkFeed(0);
        // ニアエンドセンサー
        objProperties.setCapStnNearEndSensor(false, iStationIndex);
        // レシート用ペーパーカット
        objProperties.setCapRecPapercut(true);
        // ステーション搭載
            objProperties.setCapStnPresent(true, iStationIndex);
        // 右90度
        objProperties.setCapStnRight90(true, iStationIndex);
        // 180度
        objProperties.setCapStnRotate180(true, iStationIndex);
        // スタンプ
        objProperties.setCapRecStamp(false);
        // アンダーライン
        objProperties.setCapStnUnderline(true, iStationIndex);
        // ページモード
        objProperties.setCapStnPageMode(true, iStationIndex);
        // バーコード回転
        objProperties.setStnBarCodeRotationList(new int[]{
                PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
            }, iStationIndex);
        // ビットマップ回転
        objProperties.setStnBitmapRotationList(new int[]{
                PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
            }, iStationIndex);
            // カートリッジ状態
            objProperties.setStnCartridgeState(
                PTR_CART_UNKNOWN, iStationIndex);
            // The base values assume wide paper with font A: 42 characters, 24-dot line height,
            // 30-dot spacing and a 546-dot width.
            objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
            objProperties.setStnEmpty(false, iStationIndex);
            objProperties.setStnLetterQuality(false, iStationIndex);
            objProperties.setStnLineChars(42, iStationIndex);
            objProperties.setStnLineCharsList("", iStationIndex);
            objProperties.setStnLineHeight(24, iStationIndex);
            objProperties.setStnLineSpacing(30, iStationIndex);
            objProperties.setStnLineWidth(546, iStationIndex);
            objProperties.setStnNearEnd(false, iStationIndex);
            objProperties.setStnSidewaysMaxChars(127, iStationIndex);
            objProperties.setStnSidewaysMaxLines(18, iStationIndex);

            objProperties.setPageModeDescriptor(15, iStationIndex);

            objProperties.setPageModePrintDirection(
                                1,iStationIndex);
            // The print area starts empty at (0, 0, 0, 0), and the page-mode positions start at
            // the origin.
            objProperties.setPageModePrintArea(
                                new Rectangle(0, 0, 0, 0), iStationIndex);

            objProperties.setPageModeHorizontalPosition(0, iStationIndex);
            objProperties.setPageModeVerticalPosition(0, iStationIndex);

            int iPageModeWidth = 546;
            int iPageModeHeight = 1662;
            // Lines to the paper cut are set to 4 here and set to 4 again after the page area, so
            // the value is the same either way.
            objProperties.setRecLinesToPaperCut(4);

            // This switch uses the XML paper size, while updateProperties later reads device
            // setting 3, so the two can pick different branches.
            switch (m_iXmlRecPaperSize)
            {
                default :
                    objProperties.setStnLineChars(42, iStationIndex);
                    objProperties.setStnLineCharsList("", iStationIndex);
                    objProperties.setStnLineWidth(546, iStationIndex);
                    objProperties.setStnSidewaysMaxLines(18, iStationIndex);
                    objProperties.setStnSidewaysMaxChars(127, iStationIndex);
                    iPageModeWidth = 546;
                    break;

                case 58 :
                    objProperties.setStnLineChars(42, iStationIndex);
                    objProperties.setStnLineCharsList("", iStationIndex);
                    objProperties.setStnLineWidth(378, iStationIndex);
                    objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                    objProperties.setStnSidewaysMaxChars(184, iStationIndex);
                    iPageModeWidth = 378;
                    break;
            }

            // Two-color mode sets sideways max characters to 69 and the page height to 831.
            // Otherwise they become 138 and 1662. Either way this replaces the 127 or 184 set in
            // the switch above.
            if ( m_bXmlTwoColor )
            {
                objProperties.setStnSidewaysMaxChars(69,iStationIndex);
                objProperties.setCapStn2Color(true, iStationIndex);
                objProperties.setCapStnColor(3, iStationIndex);

                iPageModeHeight = 831;
            } else {
                objProperties.setStnSidewaysMaxChars(138,iStationIndex);
                iPageModeHeight = 1662;
            }

            // The page area combines the width from the paper switch with the height from the
            // color check.
            objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

            // カットまでの行数
            objProperties.setRecLinesToPaperCut(4);

            // ステーション設定
            switch (m_iXmlRecPaperSize)
            {
                // Station settings start on font index 0 with a 24-dot line height and 30-dot
                // spacing. Only the single-byte character size differs: 13 × 24 on wide paper and
                // 9 × 17 on narrow paper.
                default :
                    m_aobjStationSetting[iStationIndex].setFontIndex(0);
                    m_aobjStationSetting[iStationIndex].setAlignment(-1);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                    m_aobjStationSetting[iStationIndex].setLeftMargin(0);
                    m_aobjStationSetting[iStationIndex].setLetterQuality(0);
                    m_aobjStationSetting[iStationIndex].setLineHeight(24);
                    m_aobjStationSetting[iStationIndex].setLineSpacing(30);
                    m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

                    break;
                case 58 :
                    m_aobjStationSetting[iStationIndex].setFontIndex(0);
                    m_aobjStationSetting[iStationIndex].setAlignment(-1);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                    m_aobjStationSetting[iStationIndex].setLeftMargin(0);
                    m_aobjStationSetting[iStationIndex].setLetterQuality(0);
                    m_aobjStationSetting[iStationIndex].setLineHeight(24);
                    m_aobjStationSetting[iStationIndex].setLineSpacing(30);
                    m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

                    break;
            }

            // プリンタ設定に反映
            setPrinterSetting(iStationIndex);

            // A non-empty XML characters-per-line value is parsed and stored in the properties
            // before setLineChars runs, so the stored count remains even if setLineChars rejects
            // it, and that rejection is ignored. Integer.parseInt requires a numeric string here.
            if(!m_strXmlRecCharactersPerLine.equals(""))
            {
                int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
                ((PrinterCommonProperties)m_objProperties).setStnLineChars(iCharactersPerLine,iStationIndex);
                try
                {
                    this.setLineChars(iStationIndex,iCharactersPerLine);
                }catch (JposException je)
                {

                }
                // A value of 56 forces font index 1 after setLineChars has run, overriding
                // whatever font it picked.
                if (iCharactersPerLine == 56)
                {
                    m_aobjStationSetting[iStationIndex].setFontIndex(1);
                }
            }

            // Only a value other than -1 is applied. It is stored in the properties and then
            // passed to setLineSpacing, whose JposException is ignored.
            if(m_iXmlRecLineSpacing != -1)
            {
                int iRecLineSpacing = m_iXmlRecLineSpacing;
                ((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iRecLineSpacing,iStationIndex);
                try
                {
                    this.setLineSpacing(iStationIndex,iRecLineSpacing,false);
                }
                catch (JposException je)
                {

                }
            }
    }
// #endregion
// ==========================================================================
// デバイスの各動作実装
// ==========================================================================
    @Override
    protected void updateUsingCommand() throws JposException {

        // Rebuilds the capability struct and fonts like initializeRecUsingCommand, but picks the
        // branch from device setting 3 instead of the XML paper size. It does not set
        // strike-through, call the font helper or touch the command setter.
        int iStationIndex = 0;
        Integer objPaperSize
                = (Integer)m_objPrinterInit.getDeviceSetting(3);

        // This is the same conversion as in updateProperties: 5800 gives 58. Zero low bits give 0,
        // which takes the default wide branch.
        int iPaperSize = (objPaperSize.intValue() & 0xFFFF) /100;
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // As in initializeRecUsingCommand, font B is cloned from an unset font A and then filled
        // on its own.
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();

        switch (iPaperSize)
        {
            default :
                // デバイス性能(ES_CAP_INFO)
                m_objCapStruct.setDefaultCharHeight(24, iStationIndex);		// 通常文字サイズ高さ(ドット)
                m_objCapStruct.setDefaultCharWidth(13, iStationIndex);		// 通常文字サイズ横幅(ドット)
                m_objCapStruct.setCapAlignment(true, iStationIndex);		// 0：センタリングなし、1：センタリングあり
                m_objCapStruct.setBaseLineDots(21, iStationIndex);				// ベースラインまでのドット数
                m_objCapStruct.setCapLeftMargin(true, iStationIndex);
                m_objCapStruct.setCapReverseVideo(true, iStationIndex);
                m_objCapStruct.setCapShading(false, iStationIndex);
                m_objCapStruct.setCutterType(0x20, iStationIndex);
                m_objCapStruct.setDistanceHeadToCutter(100, iStationIndex);
                m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
                m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
                m_objCapStruct.setHeadType(3, iStationIndex);
                m_objCapStruct.setKanjiFontNumber(1, iStationIndex);			// フォントの数
                m_objCapStruct.setLineSpacingMax(255, iStationIndex);			// 行間の最大ドット数
                m_objCapStruct.setLineSpacingMin(1, iStationIndex);			// 行間の最短ドット数
                m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);			// 縦の最大拡大倍率
                m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);			// 横の最大拡大倍率
                m_objCapStruct.setPrintDpiX(203, iStationIndex);				// X軸方向の解像度
                m_objCapStruct.setPrintDpiY(203, iStationIndex);				// Y軸方向の解像度
                m_objCapStruct.setReverseFeedMax(0, iStationIndex);		// 逆方向の給紙量最大値
                m_objCapStruct.setStationPresent(true, iStationIndex);				// 搭載ステーション情報
                m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);			// アンダーラインの最大ドット数
                m_objCapStruct.setARPInstall(1, iStationIndex);

                int iMaxPageHeight = 0;
                if (m_bXmlTwoColor)
                {
                    iMaxPageHeight = 831;
                } else {
                    iMaxPageHeight = 1662;
                }
                // The max page height follows the XML two-color flag here, not the device color
                // bit that updateProperties reads.
                m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

                // 文字サイズのリスト作成
                objFontA.setFontType(0);
                objFontA.setWidth(13);
                objFontA.setHeight(24);
                objFontA.setUnit(0);
                objFontA.setKanjiWidth(26);
                objFontA.setKanjiHeight(24);
                objFontA.setKanjiUnit(0);
                objFontB.setFontType(1);
                objFontB.setWidth(9);
                objFontB.setHeight(17);
                objFontB.setUnit(0);
                objFontB.setKanjiWidth(26);
                objFontB.setKanjiHeight(24);
                objFontB.setKanjiUnit(0);

                // フォント情報の設定
                m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
                // The wide branch stores 13 × 24 at index 0 and 9 × 17 at index 1.
                m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
                break;
            case 58 :
                    // デバイス性能(ES_CAP_INFO)
                    m_objCapStruct.setDefaultCharHeight(17, iStationIndex);		// 通常文字サイズ高さ(ドット)
                    m_objCapStruct.setDefaultCharWidth(9, iStationIndex);		// 通常文字サイズ横幅(ドット)
                    m_objCapStruct.setCapAlignment(true, iStationIndex);		// 0：センタリングなし、1：センタリングあり
                    m_objCapStruct.setBaseLineDots(21, iStationIndex);				// ベースラインまでのドット数
                    m_objCapStruct.setCapLeftMargin(true, iStationIndex);
                    m_objCapStruct.setCapReverseVideo(true, iStationIndex);
                    m_objCapStruct.setCapShading(false, iStationIndex);
                    m_objCapStruct.setCutterType(0x20, iStationIndex);
                    m_objCapStruct.setDistanceHeadToCutter(100, iStationIndex);
                    m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
                    m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
                    m_objCapStruct.setHeadType(3, iStationIndex);
                    m_objCapStruct.setKanjiFontNumber(1, iStationIndex);			// フォントの数
                    m_objCapStruct.setLineSpacingMax(255, iStationIndex);			// 行間の最大ドット数
                    m_objCapStruct.setLineSpacingMin(1, iStationIndex);			// 行間の最短ドット数
                    m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);			// 縦の最大拡大倍率
                    m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);			// 横の最大拡大倍率
                    m_objCapStruct.setPrintDpiX(203, iStationIndex);				// X軸方向の解像度
                    m_objCapStruct.setPrintDpiY(203, iStationIndex);				// Y軸方向の解像度
                    m_objCapStruct.setReverseFeedMax(0, iStationIndex);		// 逆方向の給紙量最大値
                    m_objCapStruct.setStationPresent(true, iStationIndex);				// 搭載ステーション情報
                    m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);			// アンダーラインの最大ドット数
                    m_objCapStruct.setARPInstall(1, iStationIndex);

                    int iMaxPageHeightTM = 0;
                    if (m_bXmlTwoColor) {
                        iMaxPageHeightTM = 831;
                    } else {
                        iMaxPageHeightTM = 1662;
                    }

                    // The narrow branch applies the same 831 or 1662 height rule, then stores 9 ×
                    // 17 at index 0 and 12 × 24 at index 1.
                    m_objCapStruct.setMaxPageHeight(iMaxPageHeightTM, iStationIndex);

                    // 文字サイズのリスト作成
                    objFontA.setFontType(0);
                    objFontA.setWidth(9);
                    objFontA.setHeight(17);
                    objFontA.setUnit(0);
                    objFontA.setKanjiWidth(24);
                    objFontA.setKanjiHeight(24);
                    objFontA.setKanjiUnit(0);
                    objFontB.setFontType(1);
                    objFontB.setWidth(12);
                    objFontB.setHeight(24);
                    objFontB.setUnit(0);
                    objFontB.setKanjiWidth(24);
                    objFontB.setKanjiHeight(24);
                    objFontB.setKanjiUnit(0);

                    // フォント情報の設定
                    m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
                    m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
                    break;
        }

        // Sideways max characters are recomputed after the fonts are stored.
        updateSidewaysMaxChars(iStationIndex);
    }

    /**
     * 定義ファイル（デバイス情報）のファイル名を取得する
     *
     * @return String
     */
    @Override
    protected String getDeviceInfoFileName()
    {
        // The language type starts at 1. When a printer init object exists its setting 2 is
        // unboxed and used; otherwise the XML two-byte setting is mapped as in
        // initializeRecUsingCommand.
        int iLanguageType = 1;

        if ( null != m_objPrinterInit )
        {
            iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(
                    2);
        }
        else
        {
            switch(m_iXmlTwoByteCharacter)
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
                case 0:
                default:
                    iLanguageType = 1;
                    break;
            }
        }

        // 母体となる文字列を作成
        String strDeviceInfoFileName = "";

        // 言語別の文字列を付加
        switch (iLanguageType)
        {
            // Type 8 has no case of its own and falls to default, as does any other value outside
            // 1, 2, 4 and 16.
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

        // ファイル拡張子を付けて返却
        strDeviceInfoFileName += "";

        // The name is assembled from a base part, a language part and an extension part, in that
        // order.
        return strDeviceInfoFileName;
    }

    @Override
    public String getRecLineCharsList() throws JposException
    {
        // The superclass list is the starting point. Only the order of its elements can change
        // below.
        String strLineCharsList = super.getRecLineCharsList();
        String[] astrLineCharsList = strLineCharsList.split("");
        // When there is no printer init object, or its setting 3 has zero low bits, the XML paper
        // size is used. Otherwise the low 16 bits divided by 100 are used.
        int iPaperSize = 0;
        if (m_objPrinterInit == null)
        {
            iPaperSize = m_iXmlRecPaperSize;
        } else {
            Integer objPaperSize
                    = (Integer)m_objPrinterInit.getDeviceSetting(3);

            if ((objPaperSize.intValue() & 0xFFFF) > 0)
            {
                iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
            } else {
                iPaperSize = m_iXmlRecPaperSize;
            }
        }

        switch(iPaperSize)
        {
            // 58mm紙幅ではリストを逆順に並べ替える
            case 58:
                // For 58 the elements are appended from last to first, so elements 31 and 42 come
                // back as 42 then 31.
                for (int i=astrLineCharsList.length-1; 0<=i; i--)
                {
                    if (i == astrLineCharsList.length-1)
                    {
                        strLineCharsList = astrLineCharsList[i];
                    } else {
                        strLineCharsList += "";
                        strLineCharsList += astrLineCharsList[i];
                    }
                }
                break;

            default:
                break;
        }
        // Any width other than 58 returns the superclass list unchanged.
        return strLineCharsList;
    }

    /**
     * <p>文字の横幅、高さ、ベースラインを取得してプリンタステーションを更新する</p>
     **/
    @Override
    protected void setRecCharcterFontInfo()
    {
        // Superclass metrics are applied first and then overridden here for the two known paper
        // widths.
        super.setRecCharcterFontInfo();

        int iStationIndex = 0;
        // Paper size stays in hundredths form, 8000 or 5800, and is not divided by 100. The device
        // setting replaces the XML-based value only when its low 16 bits are non-zero, and any
        // result other than 8000 or 5800 keeps the superclass metrics.
        int iPaperSize = 8000;
        if (m_iXmlRecPaperSize == 58)
        {
            iPaperSize = 5800;
        }
        Integer objPaperSize;

        if (m_objPrinterInit != null) {
            objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
            if ((objPaperSize.intValue() & 0xFFFF) > 0)
            {
                iPaperSize = objPaperSize.intValue() & 0xFFFF;
            }
        }

        // Wide paper: font index 0 is 13 × 24 with baseline 21, and index 1 is 9 × 17 with
        // baseline 16. Both use a 26-dot kanji width.
        if (iPaperSize == 8000)
        {
            // 用紙サイズ応じてプロパティ設定とStationSettingに設定を書き込む
            switch (m_aobjStationSetting[iStationIndex].getFontIndex())
            {
                // Font_A(13×24)
                case 0x00:
                    ((PrinterCommonProperties) m_objProperties).setStnLineHeight(24, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                    break;
                // Font_B(9×17)
                case 0x01:
                    ((PrinterCommonProperties) m_objProperties).setStnLineHeight(17, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                    break;
                // Indexes 2, 0xFE and 0xFF, and any index without a case, keep the superclass
                // metrics.
                case 0x02:
                    break;
                case 0xFE:
                    break;
                case 0xFF:
                    break;
            }
        } else if (iPaperSize == 5800)
        {
            // 用紙サイズ応じてプロパティ設定とStationSettingに設定を書き込む
            switch (m_aobjStationSetting[iStationIndex].getFontIndex())
            {
                // Font_A(9×17)
                case 0x00:
                    ((PrinterCommonProperties) m_objProperties).setStnLineHeight(17, iStationIndex);
                    // Narrow paper: font index 0 is 9 × 17 with baseline 16, and index 1 is 12 ×
                    // 24 with baseline 21. Both use a 24-dot kanji width.
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                    break;
                // Font_B(12×24)
                case 0x01:
                    ((PrinterCommonProperties) m_objProperties).setStnLineHeight(24, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                    break;
                case 0x02:
                    break;
                case 0xFE:
                    break;
                case 0xFF:
                    break;
            }
        }
        // Station values are pushed into the printer setting on every call, whether or not a case
        // above changed them.
        setPrinterSetting(iStationIndex);
    }

}
