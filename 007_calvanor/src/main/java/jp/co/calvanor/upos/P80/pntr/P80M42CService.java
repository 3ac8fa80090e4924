/*
 * Sets up the service for the P80M42C receipt printer on top of P80Service, using only station
 * index 0. The constructor installs the property and setting objects. The initialize methods then
 * fill in default properties, apply overrides read from XML configuration, and build the static
 * capability struct and command table that the command setter uses. Two fonts are supported: FontA
 * is 13x24 dots and gives 42 characters on the 546-dot line, and FontB is 9x17 dots and gives 60.
 * State is shared through m_objProperties, m_aobjStationSetting[0], m_objCapStruct and
 * m_aobjCommandSetter[0]. updatePropertiesByLineWidth reads the maximum page height that
 * initializeRecUsingCommand stores.
 */
package jp.co.calvanor.upos.P80.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 *
 * P80M42C モデル用サービス<br>
 */
public class P80M42CService extends P80Service
                             implements UPOSPOSPrinterConst {
    //[Class]-----------------------------------------------------------
	/**
	 * P80M42C モデル用サービスのインスタンス生成を行います。<br>
	 */
    public P80M42CService() {
        // The base constructor runs first, so the model-specific objects assigned below overwrite
        // whatever it left in these inherited fields.
        super();
        // プロパティクラスの生成
        m_objProperties = new PrinterCommonProperties();
        // 設定クラスの初期化
        m_objPrinterSetting   = new UnicodePrinterSetting(0);
        // Only slot 0 is filled. Every other method here hard-codes station index 0, except
        // updatePropertiesByLineWidth, which receives the index as a parameter.
        m_aobjStationSetting[0] = new CommonStationSetting();

        // サービスの説明文字列
        m_strDeviceServiceDescription = "";
        // 製品固有の文字列
        m_strPhysicalDeviceDescription = "";
        // 開発開始年度
        m_iDevelopmentStart = 2013;
    }

    //[Receipt]---------------------------------------------------------

    /**
     * プロパティの初期化を行います。<br>
     */
    @Override
    protected void initializeReceiptProperties(){
        // The base defaults are applied first and then overwritten by the model values below.
        // After those values are set, the method ORs bit 6 (value 64) into m_iSupportFunction
        // without clearing other bits. It ends with setPrinterSetting, so the station settings are
        // passed on only once they are complete.
        super.initializeReceiptProperties();

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        // Station 0 is the only station this model configures.
        int                     iStationIndex = 0;

        // 2色機能 有効無効
        objProperties.setCapStn2Color(false, iStationIndex);
        // バーコード印字機能 有効無効
        objProperties.setCapStnBarCode(true, iStationIndex);
        // ビットマップ印字機能 有効無効
        objProperties.setCapStnBitmap(true, iStationIndex);
        // 強調印字機能 有効無効
        objProperties.setCapStnBold(true, iStationIndex);
        // インクエンドセンサ
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        // 設定可能な色
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);

        // DhighFont 有効無効
        objProperties.setCapStnDhigh(true, iStationIndex);
        // DwideFont 有効無効
        objProperties.setCapStnDwide(true, iStationIndex);
        // DwideDhighFont 有効無効
        objProperties.setCapStnDwideDhigh(true, iStationIndex);
        // 紙なし状態を検出可能 有効無効
        objProperties.setCapStnEmptySensor(true, iStationIndex);
        // 斜体印字機能 有効無効
        objProperties.setCapStnItalic(false, iStationIndex);
        // Left90Rotation機能 有効無効
        objProperties.setCapStnLeft90(true, iStationIndex);
        // ARPマークフィード機能
        objProperties.setCapRecMarkFeed(0);

        // 紙切れ間近状態を検出可能 有効無効
        objProperties.setCapStnNearEndSensor(false, iStationIndex);
        // 紙カット機能 有効無効
        objProperties.setCapRecPapercut(m_bXmlAutoCutter);
        // 個別プロパティ値 Station が存在する。 有効無効
        objProperties.setCapStnPresent(true, iStationIndex);
        // Right90Rotation機能 有効無効
        objProperties.setCapStnRight90(true, iStationIndex);
        // 180度回転 有効無効
        objProperties.setCapStnRotate180(true, iStationIndex);

        // スタンプ機能 有効無効
        objProperties.setCapRecStamp(false);
        // 下線印字機能 有効無効
        objProperties.setCapStnUnderline(true, iStationIndex);
        // PageMode機能有効無効
        objProperties.setCapStnPageMode(true, iStationIndex);

        // バーコード回転可能方向リスト
        objProperties.setStnBarCodeRotationList(new int[]{
                PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
        // ビットマップ回転可能方向リスト
        objProperties.setStnBitmapRotationList(new int[]{
                PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}
            , iStationIndex);

        // カートリッジ状態
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        // 使用カートリッジ
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        // 紙なし状態を検出しているかどうか
        objProperties.setStnEmpty(false, iStationIndex);
        // レター品位
        objProperties.setStnLetterQuality(false, iStationIndex);
        // 行当たりの最大文字数
        objProperties.setStnLineChars(42, iStationIndex);
        // 行当たりの最大文字数のリスト
        objProperties.setStnLineCharsList("", iStationIndex);
        // 行の高さ
        objProperties.setStnLineHeight(24, iStationIndex);
        // 行間隔
        objProperties.setStnLineSpacing(30, iStationIndex);

        // 印字ドット幅
        objProperties.setStnLineWidth(546, iStationIndex);

        // 紙切れ間近状態を検出しているかどうか
        objProperties.setStnNearEnd(false, iStationIndex);
        // 90度回転時の行当たり最大文字数
        objProperties.setStnSidewaysMaxChars(127, iStationIndex);
        // 90度回転時の行数
        objProperties.setStnSidewaysMaxLines(18, iStationIndex);

		// ページモード印刷領域
		objProperties.setPageModeArea(new Dimension(546, 1662), iStationIndex);
		// ページモード印刷方向
		objProperties.setPageModeDescriptor(15, iStationIndex);
		// ページモード印刷方向の変更
		objProperties.setPageModePrintDirection(1, iStationIndex);
		// ページモード印刷領域
		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStationIndex);
		// ページモード印刷領域 Origin
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		// ページモード印刷領域 Origin
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// 紙のカットまでのラインカウント
        objProperties.setRecLinesToPaperCut(3);

        // 文字フォント設定
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        // 配置設定
        m_aobjStationSetting[iStationIndex].setAlignment( -1 );
        // 漢字フォント設定
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
        // The double-byte cell is 24x24 and sits 21 dots above the baseline, which leaves 3 dots
        // below it.
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
        // FontA設定
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
        // FontA is 13 dots wide, so 42 characters fill exactly 42 * 13 = 546 dots, the line width
        // set above.
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
        // This is the same baseline offset as the double-byte font, so single-byte and double-byte
        // characters line up on one row.
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

        // 左マージン
        m_aobjStationSetting[iStationIndex].setLeftMargin( 0 );

        // 品位
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        // 行高さ
        m_aobjStationSetting[iStationIndex].setLineHeight(24);
        // 行間隔
        m_aobjStationSetting[iStationIndex].setLineSpacing(30);
        // 回転指定
        m_aobjStationSetting[iStationIndex].setRotationMode( PTR_RP_NORMAL );

        // ARP機能の有効化
        m_iSupportFunction |= (0x01 << 6);
        // Peeler Modeの設定を行います。
        m_bPeelerMode = false;

        // その他デバイス設定の受け渡し
        setPrinterSetting(iStationIndex);
    }

    /**
     * プロパティの初期化を行います。<br>
     */
    @Override
    protected void initializePrintingProperties() {
        // XML overrides are applied onto properties that are assumed to be already initialized,
        // such as the character set list read below.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int                     iStationIndex = 0;

        // XMLファイルから取得した文字コードページのデバイス内での対応チェック処理
        if(m_iXmlDefaultCodePage != -1){
            // The length is read once, but the list getter is called again on every iteration to
            // compare each entry.
            int iLength = objProperties.getCharacterSetList().length;
            boolean bHit = false;
            for(int i=0; i< iLength; i++){
                if(m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]){
                    bHit = true;
                    break;
                }
            }
            // A code page from the XML that the device list lacks falls back to PTR_CS_UNICODE.
            // When the XML value is -1, the whole block is skipped and the current character set
            // stays as it is.
            if(bHit){
                objProperties.setCharacterSet(m_iXmlDefaultCodePage);
            }else{
                //デフォルトのUNICODEを設定する。
                objProperties.setCharacterSet(PTR_CS_UNICODE);
            }
        }


        //
        // 1行当たり文字数
        //
        if(!(m_strXmlRecCharactersPerLine.equals("")) ){
            // A non-numeric setting makes Integer.parseInt throw NumberFormatException, which this
            // method does not catch.
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);

            // 行当たり文字数変更に伴う処理
            int iLineChars       = objProperties.getStnLineChars( iStationIndex );
            int iSidewaysMaxChar = 0;
            // Only 42 and 60 are recognised. Any other count keeps the current font and metrics,
            // and the sideways maximum written below becomes 0.
            switch( iLineChars ) {
            case 42:
                m_aobjStationSetting[iStationIndex].setFontIndex( 0 );
                objProperties.setStnLineHeight( 24, iStationIndex );
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);

                // 127 equals the page height 1662 divided by the FontA width 13, truncated (1662 /
                // 13 = 127.8).
                iSidewaysMaxChar = 127;
                break;
            case 60:
                m_aobjStationSetting[iStationIndex].setFontIndex( 1 );
                // Switching to FontB also changes the line height property from 24 to 17.
                objProperties.setStnLineHeight( 17, iStationIndex );
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);

                // The double-byte metrics stay at 24x24 with FontB, so only the single-byte cell
                // shrinks.
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);

                // 184 equals 1662 divided by the FontB width 9, truncated (1662 / 9 = 184.7).
                iSidewaysMaxChar = 184;
                break;
            default:
                break;
            }
            // 1行当たり文字数設定
            ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

            // プロパティ値の更新
            ((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChar, iStationIndex);
        }


        //
        // 行間隔
        //
        if( m_iXmlRecLineSpacing != -1 ){
            // プロパティに指定値を設定
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            // The property is written before validation, so it keeps the XML value even if the
            // check below fails.
            objProperties.setStnLineSpacing( iRecLineSpacing, iStationIndex );

            // バリデーションチェックを行う
            try{
                // If this throws JposException, the exception is swallowed and
                // updateSidewaysMaxLines is skipped, so the sideways line count keeps its earlier
                // value.
                setLineSpacing( iStationIndex, iRecLineSpacing, false );
                // SidewaysMaxLinesの更新
                updateSidewaysMaxLines(iStationIndex);
            }
            catch ( JposException je ){
                // 無視
            }
        }

    }

    /**
     * コマンド生成に使用する静的Capabilityとコマンドの初期化を行います。
     */
    @Override
    protected void initializeRecUsingCommand() throws JposException {
        int    iStationIndex = 0;

        // 各静的Capabilityパラメータの設定
        m_objCapStruct.setDefaultCharHeight     (24, iStationIndex);
        // These defaults match FontA (13x24, baseline 21) and the initial station settings.
        m_objCapStruct.setDefaultCharWidth      (13, iStationIndex);
        m_objCapStruct.setCapAlignment      (true, iStationIndex);
        m_objCapStruct.setBaseLineDots          (21, iStationIndex);
        m_objCapStruct.setCapLeftMargin     (true, iStationIndex);
        m_objCapStruct.setCapReverseVideo   (true, iStationIndex);
        m_objCapStruct.setCapShading        (false, iStationIndex);
        m_objCapStruct.setCutterType            (32, iStationIndex);
        m_objCapStruct.setDistanceHeadToCutter  (72, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont        (0, iStationIndex);
        m_objCapStruct.setHeadType                  (3, iStationIndex);
        m_objCapStruct.setKanjiFontNumber       (1, iStationIndex);	//常に1を設定
        // Line spacing is bounded to 1..255, which covers the default of 30.
        m_objCapStruct.setLineSpacingMax     (255, iStationIndex);
        m_objCapStruct.setLineSpacingMin     (1, iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight (8, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth  (8, iStationIndex);
        // Both axes use 203 dots per inch.
        m_objCapStruct.setPrintDpiX     		    (203, iStationIndex);
        m_objCapStruct.setPrintDpiY     		    (203, iStationIndex);
        m_objCapStruct.setReverseFeedMax        (0, iStationIndex);
        m_objCapStruct.setStationPresent        (true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax (2, iStationIndex);
        // 1662 is the page mode area height set earlier. updatePropertiesByLineWidth reads this
        // value back when the line width changes.
        m_objCapStruct.setMaxPageHeight              (1662, iStationIndex);
        m_objCapStruct.setARPInstall            (1, iStationIndex);
        m_objCapStruct.setStrikeThrough   (iStationIndex, true);

        // FontA/FontBの文字情報
        CharacterInformationStruct objCharaInfoA = new CharacterInformationStruct();
        objCharaInfoA.setFontType   (0);
        objCharaInfoA.setWidth      (13);
        objCharaInfoA.setHeight     (24);
        objCharaInfoA.setUnit       (0);
        objCharaInfoA.setKanjiWidth (24);
        objCharaInfoA.setKanjiHeight(24);
        objCharaInfoA.setKanjiUnit  (0);

        // The clone carries FontA's kanji width, height and unit into FontB, so only the fields
        // set below differ.
        CharacterInformationStruct objCharaInfoB = (CharacterInformationStruct)objCharaInfoA.clone();
        objCharaInfoB.setFontType   (1);
        objCharaInfoB.setWidth      (9);
        objCharaInfoB.setHeight     (17);
        objCharaInfoB.setUnit       (0);

        // Slot 0 and slot 1 correspond to font index values 0 and 1 in the station setting.
        m_objCapStruct.setFontInfo(objCharaInfoA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objCharaInfoB, 1, iStationIndex);

        // 出来た静的パラメータ一式をCommandSetterに設定する
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
        // The command setter receives the struct before this check. A replacement only reassigns
        // the m_objCapStruct field to the returned object.
        if(m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
            // 拡張フォントの情報でCapabilityを置き換える
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }

        // Each command string is registered for station 0. A rejected value raises
        // IllegalParameterException, which is converted below.
        try{
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
            m_aobjCommandSetter[iStationIndex].setCommandBold("");
            m_aobjCommandSetter[iStationIndex].setCommandClearData("");
            m_aobjCommandSetter[iStationIndex].setCommandClearError("");
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
            m_aobjCommandSetter[iStationIndex].setCommandCutter(""); // カッター機能
            m_aobjCommandSetter[iStationIndex].setCommandFont("");
            m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
            m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
            m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
            m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
            m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
            m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
            m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
            m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
            m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
            // Page printing uses the form feed character.
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
            m_aobjCommandSetter[iStationIndex].setCommandQuality("");
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed(""); // 単位指定の改行
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");
            m_aobjCommandSetter[iStationIndex].setCommandMarkFeed(""); // マークフィード
        }catch(IllegalParameterException ex){
            // The JposException carries error code -1, extended code 0, the original message, and
            // the original exception as its cause.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
        // XMLの2バイト文字設定から漢字種別を決定
        int iKanjiType = 1;
        // XML two-byte setting values 1, 2, 3 and 4 map to kanji types 2, 8, 4 and 16. Any other
        // value maps to 1.
        switch(m_iXmlTwoByteCharacter){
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
        default:
            iKanjiType = 1;
        }
        // The chosen kanji type is passed on so that the character set properties follow the
        // extension font handling.
        setCharacterSetPropertiesByExtentionFont(iKanjiType);

    }

    /**
     * 選択されているフォントにもとづいて、プロパティ値を更新する。
     */
    @Override
    protected void setRecCharcterFontInfo(){
        // When a flexible extension font has replaced the built-in fonts, its own routine updates
        // the properties instead, and nothing below runs.
        if(m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
            setRecCharcterFontInfoByExtentionFont();
            return;
        }
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int                     iStationIndex = 0;

        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

        // Font index 0 restores the FontA metrics and index 1 the FontB metrics. Any other index
        // leaves the current values untouched.
        switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
        case 0:
            objProperties.setStnLineHeight(24, iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
            break;

        case 1:
            objProperties.setStnLineHeight(17, iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
            break;

        // Even on an unknown font index, setPrinterSetting still runs with the existing values.
        default:
            break;
        }

        // 更新されたプロパティ値を元に、Command Setterの内容を更新
        setPrinterSetting(iStationIndex);
    }

    /**
     * 印字幅によるプロパティの値更新。
     * @param iNewLineWidth	プロパティ上で処理が行われた後の値
     * @param iStationIndex ステーション番号
     */
    @Override
    protected void updatePropertiesByLineWidth(int iNewLineWidth, int iStationIndex){
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // ページモード原稿領域幅
        int iMaxPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);
        // The page mode area takes the new line width and keeps the capability's maximum page
        // height of 1662 as its height.
        objProperties.setPageModeArea(new Dimension(iNewLineWidth, iMaxPageHeight),
                                      iStationIndex);

        // 印字可能面幅
        objProperties.setStnLineWidth(iNewLineWidth, iStationIndex);

        // 行あたり文字数
        int iFontA = iNewLineWidth / 13;
        // Integer division truncates. For example, a width of 546 gives 546 / 13 = 42 and 546 / 9
        // = 60, and a width of 400 gives 30 and 44.
        int iFontB = iNewLineWidth / 9;
        StringBuffer strLineCharList = new StringBuffer();
        strLineCharList.append( Integer.toString(iFontA) );
        strLineCharList.append("");
        strLineCharList.append( Integer.toString(iFontB) );
        // Both per-font counts are combined into the line chars list, FontA first and FontB
        // second.
        objProperties.setStnLineCharsList(strLineCharList.toString(), iStationIndex);

        // 現在選択されているフォントに応じ、行あたり文字数を設定する。
        int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
        // The active count follows the currently selected font, so a font change and a width
        // change each keep LineChars consistent.
        switch( iFontIndex ){
        case 0:
            objProperties.setStnLineChars(iFontA, iStationIndex);
            break;
        case 1:
            objProperties.setStnLineChars(iFontB, iStationIndex);
            break;
        // An unexpected font index is treated as FontA.
        default:
            objProperties.setStnLineChars(iFontA, iStationIndex);
            break;
        }
        // SidewaysMaxLinesの更新
        updateSidewaysMaxLines(iStationIndex);


    }

    /**
     * 用紙種別・用紙幅から印字ドット幅を算出するメソッドです。
     * @param lPaperType  用紙種別
     * @param lPaperWidth 用紙幅
     */
    @Override
    protected int convertLineWidthProp(int lPaperType, int lPaperWidth){
        int lLineWidth = 0;
        // Paper types 48 and 51 always give the full 546 dots, whatever the width. Any unlisted
        // type returns 0.
        switch(lPaperType){
        case 48:
        case 51:
            lLineWidth = 546;
            break;
        case 49:
        case 50:
            // Widths from 570 to 600 fall into fixed bands. Any other width uses (lPaperWidth / 10
            // - 9) * 8 with integer division. For example, 800 gives (80 - 9) * 8 = 568, 580 gives
            // 388, and 560 gives (56 - 9) * 8 = 376.
            if(lPaperWidth >= 590 && lPaperWidth <= 600){
                lLineWidth = 400;
            }
            else if(lPaperWidth >= 585 && lPaperWidth <= 589){
                lLineWidth = 392;
            }
            else if(lPaperWidth >= 575 && lPaperWidth <= 584){
                lLineWidth = 388;
            }
            else if(lPaperWidth >= 570 && lPaperWidth <= 574){
                lLineWidth = 384;
            }
            //上記以外の場合は用紙幅から算出
            else lLineWidth = (lPaperWidth / 10 - 9) * 8;
            // Types 49 and 50 share the width-dependent calculation.
            break;
        default:
            break;
        }
        return lLineWidth;
    }

    /**
     * 言語種別に対応したデバイス情報ファイル名を取得。
     */
    @Override
    protected String getDeviceInfoFileName(){
        // The language type defaults to 1, the same value the fallback mapping uses for unknown
        // XML settings.
        int iLanguageType = 1;
        if(m_objPrinterInit != null){
            // When the init object exists, device setting 2 supplies the language type, and the
            // XML value is not consulted.
            iLanguageType = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
        }else{
            // This uses the same mapping as the kanji type in initializeRecUsingCommand: 1, 2, 3
            // and 4 become 2, 8, 4 and 16.
            switch(m_iXmlTwoByteCharacter){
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
            default:
                iLanguageType = 1;
            }
        }
        String strDeviceInfoFileName = "";
        // Types 1, 2, 4 and 16 have their own branches. Type 8 and any other value take the
        // default branch.
        switch(iLanguageType){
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
        }

        // A common part is appended after the language-specific part, whatever the type.
        strDeviceInfoFileName += "";

        // The combined name is returned.
        return strDeviceInfoFileName;
    }
}
