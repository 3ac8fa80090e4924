package jp.co.calvanor.upos.H6000IV.pntr;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

import jpos.JposConst;
import jpos.JposException;

public class H6000IVService
    extends CommonPrinterService
    implements UPOSPOSPrinterConst, BaseAccessToServiceEJ
{
    // *********************************************
    //      Protected Method
    // *********************************************
    /**
     *  拡張文字モデルを使用する場合の文字集合リストを設定する
     */
    protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType)
    {
        int iCharacterSet = 997;
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        switch(iKanjiType){
            case 1:
                iCharacterSet = 997;
                objProperties.setCharacterSetList(new int[]{});
                objProperties.setCharacterSet(997);
                objProperties.setCapCharacterSet(997);
                m_objCapStruct.setKanjiCodePage(iCharacterSet);
                break;
            //  Shift JIS
            case 2:
                iCharacterSet = 932;
                objProperties.setCharacterSetList(new int[]{});
                objProperties.setCharacterSet(997);
                objProperties.setCapCharacterSet(997);
                m_objCapStruct.setKanjiCodePage(iCharacterSet);
                break;
            //  Big5
            case 4:
                iCharacterSet = 950;
                objProperties.setCharacterSetList(new int[]{});
                objProperties.setCharacterSet(997);
                objProperties.setCapCharacterSet(997);
                m_objCapStruct.setKanjiCodePage(iCharacterSet);
                break;
            //  GBK
            case 8:
                iCharacterSet = 936;
                objProperties.setCharacterSetList(new int[]{});
                objProperties.setCharacterSet(997);
                objProperties.setCapCharacterSet(997);
                m_objCapStruct.setKanjiCodePage(iCharacterSet);
                break;
            default:
        }
        int[] iaPrintableCharList = objProperties.getCharacterSetList();

        // 拡張文字エリア使用可能な場合のみ、
        // 印字可能リストを作り直す
        if( m_objExFontHelper.isExtendCodepageAvailable() ||
                m_objExFontHelper.isFlexibleFontAvailableExtended(0) ||
                m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
            m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
            iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
            objProperties.setCharacterSetList(iaPrintableCharList);
        }
        // XML設定ファイル指定CodePageの設定
        if( m_iXmlDefaultCodePage != -1 ){
            // XML設定ファイルで設定したコードページが印字可能な場合のみ、
            // コードページプロパティに設定。
            for( int i = 0 ; i < iaPrintableCharList.length ; i++ ){
                if( iaPrintableCharList[i] == m_iXmlDefaultCodePage ){
                    objProperties.setCharacterSet(m_iXmlDefaultCodePage);
                    break;
                }
            }
        }

    }

    /**
     *      コマンドクラス生成を行う
     * @exception   JposException   コマンドクラス生成に失敗した場合例外が返ります
     */
    @Override
    protected void createCommandInstance()
        throws JposException
    {
        // コマンドセッタークラス指定なしの場合
        if (m_astrXmlCmdSetClass[0] == null && m_astrXmlCmdSetClass[1] == null) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }

        // コマンドセッタークラス名前が空の場合（ブランクの場合）
        if (m_astrXmlCmdSetClass[0].length() == 0 && m_astrXmlCmdSetClass[1].length() == 0) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }
        // 指定されたクラスのインスタンスを生成する
        try {
            m_aobjCommandSetter[0] =
                (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
            m_aobjCommandSetter[1] =
                (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
        }
            // インスタンスの生成に問題があった場合
        catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
        }

        // Capabilityクラスを作成
        m_objCapStruct = new DeviceCapabilityStruct();
        // 2バイト文字の設定
        m_objCapStruct.setTwoByteCharacter(8);

    }

    /**
    *    コマンドを使用した初期化を行います。
    * @exception   JposException  初期化に失敗しました。
    */
    @Override
    protected void initializeUsingCommand()
        throws JposException
    {
        // フレキシブルフォント専用のコードページリストを取得
        int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
        // 非対象リスト
        int[] aiOutofTargetCodePagesCommand;
        if (aiOutofTargetCodePages != null) {
            aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
            for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
                aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
            }

        }
        else {
            aiOutofTargetCodePagesCommand = new int[2];
        }
        // 末尾2要素に0xFFと0xFEを追加
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0xFF;
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFE;

        //コマンドのブランク部分の設定
        if (!UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),
                m_objExFontHelper.getExtendedBlankSet(),
                aiOutofTargetCodePagesCommand)) {
            // 初期化に失敗しました
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "");
        }

        initializeRecUsingCommand();
        initializeSlipUsingCommand();
        initializeSlipReverseUsingCommand();
    }
    /**
    *            レシートを使用した初期化を行う
    * @exception   JposException   初期化に失敗しました。
    */

    protected void initializeRecUsingCommand()
        throws JposException
    {
        //「***********  Capability Settings  ***********」
        int iStationIndex = 0;

        //一文字幅(高さ)
        m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
        //一文字幅(横幅)
        m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
        //アラインメント
        m_objCapStruct.setCapAlignment(true, iStationIndex);
         //ベース
        m_objCapStruct.setBaseLineDots(21, iStationIndex);
        //左余白
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        //反転
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        //Shading
        m_objCapStruct.setCapShading(false, iStationIndex);
        //Cutter
        m_objCapStruct.setCutterType(32, iStationIndex);
        //Head Cutter Dist
        m_objCapStruct.setDistanceHeadToCutter(109, iStationIndex);
        //Manual Stamp Dist
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        //Fixed Kanji Font
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        //ヘッドタイプ
        m_objCapStruct.setHeadType(3, iStationIndex);
        //漢字Font Number
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        //最大ライン間
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
        //最小ライン間
        m_objCapStruct.setLineSpacingMin(1, iStationIndex);
        //Maximum Times Font Height
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
        //Maximum Times Font Font Width
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
        //Printer dpi Property
        m_objCapStruct.setPrintDpiX(180, iStationIndex);
        //Printer dpi Property
        m_objCapStruct.setPrintDpiY(180, iStationIndex);
        //Reverse Feed
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
        //Station
        m_objCapStruct.setStationPresent(true, iStationIndex);
        //下線最大厚み
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
        //取り消し線
        m_objCapStruct.setStrikeThrough(iStationIndex, true);

        //ANKの一文字あたりの情報
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        CharacterInformationStruct objFontB;
        //Font A文字 -> fontType
        objFontA.setFontType(0);
        //Font A文字 -> 横幅(ドット)
        objFontA.setWidth(12);
        //Font A文字 -> 高さ
        objFontA.setHeight(24);
        //Font A文字 -> 単位
        objFontA.setUnit(0);


        //漢字の一文字あたりの情報の場合
        //Font A文字 -> 漢字横幅(ドット)
        objFontA.setKanjiWidth(24);
        //Font A文字 -> 漢字高さ
        objFontA.setKanjiHeight(24);
        //Font A文字 -> 漢字単位
        objFontA.setKanjiUnit(0);

        //ANKの一文字あたりのフォントB情報の場合
        objFontB = (CharacterInformationStruct)objFontA.clone();
        //FontB の文字種
        objFontB.setFontType(1);
        //Font B の文字横幅(ドット)
        objFontB.setWidth(9);
        //Font B の文字高さ
        objFontB.setHeight(17);
        //Font B の 文字単位
        objFontB.setUnit(0);

        //各フォントをセット
        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        //フレキシブルフォント情報のアップデート
        if( m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) ){
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }

        /* セッタークラスに Capability構造体を設定 */
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        /* 各種コマンドを設定 */
        try {
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");

            m_aobjCommandSetter[iStationIndex].setCommandBold("");

            m_aobjCommandSetter[iStationIndex].setCommandClearData("");

            m_aobjCommandSetter[iStationIndex].setCommandClearError("");

            m_aobjCommandSetter[iStationIndex].setCommandColor("");
            
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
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

            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");

            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
            
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
            
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
            
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
            
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");

            m_aobjCommandSetter[iStationIndex].setCommandQuality("");
            
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
            
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");

            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");

            m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
            
            m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");

            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");

            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");

            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");

            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0x00, "");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0x01, "");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");

        }
        catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        // 2色印字の場合はCapability構造体を再設定
        if(m_bXmlTwoColor){
            m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
        }

        //ロールの1ページの最大高さ
        m_objCapStruct.setMaxPageHeight(1662, iStationIndex);

        // *****************************************************
        //  プロパティ設定
        // *****************************************************

        int iKanjiType = 1;

        switch (m_iXmlTwoByteCharacter) {
            case 1:
                //Shift JIS
                iKanjiType = 2;
                break;
            case 2:
                //GBK
                iKanjiType = 8;
                break;
            case 3:
                //Big5
                iKanjiType = 4;
                break;
            default:
                iKanjiType = 1;
        }

        // 拡張フォントありの場合の文字集合リストを更新
        if( m_objExFontHelper != null ){
            setCharacterSetPropertiesByExtentionFont(iKanjiType);
        }
    }
    /**
     *     スリップを使用した初期化を行う
     * @exception   JposException   初期化に失敗しました。
     */

    protected void initializeSlipUsingCommand()
        throws JposException
    {
        //「***********  Capability Settings  ***********」
        int iStationIndex = 1;

        //一文字幅(高さ)
        m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
        //一文字幅(横幅)
        m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
        //アラインメント
        m_objCapStruct.setCapAlignment(true, iStationIndex);
         //ベース
        m_objCapStruct.setBaseLineDots(9, iStationIndex);
        //左余白
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        //反転
        m_objCapStruct.setCapReverseVideo(false, iStationIndex);
        //Shading
        m_objCapStruct.setCapShading(false, iStationIndex);
        //Cutter
        m_objCapStruct.setCutterType(0, iStationIndex);
        //Head Cutter Dist
        m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
        //Manual Stamp Dist
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        //Fixed Kanji Font
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        //ヘッドタイプ
        m_objCapStruct.setHeadType(1, iStationIndex);
        //漢字Font Number
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        //最大ライン間
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
        //最小ライン間
        m_objCapStruct.setLineSpacingMin(0, iStationIndex);
        //Maximum Times Font Height
        m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
        //Maximum Times Font Font Width
        m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
        //Printer dpi Property
        m_objCapStruct.setPrintDpiX(80, iStationIndex);
        //Printer dpi Property
        m_objCapStruct.setPrintDpiY(72, iStationIndex);
        //Reverse Feed
        m_objCapStruct.setReverseFeedMax(255, iStationIndex);
        //Station
        m_objCapStruct.setStationPresent(true, iStationIndex);
        //下線最大厚み
        m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
        //スリップの1ページの最大高さ
        m_objCapStruct.setMaxPageHeight(704, iStationIndex);

        m_objCapStruct.setStrikeThrough(iStationIndex, true);

        //ANKの一文字あたりの情報
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        CharacterInformationStruct objFontB;
        //Font A文字 -> fontType
        objFontA.setFontType(0);
        //Font A文字 -> 横幅(ドット)
        objFontA.setWidth(6);
        //Font A文字 -> 高さ
        objFontA.setHeight(9);
        //Font A文字 -> 単位
        objFontA.setUnit(0);


        //漢字の一文字あたりの情報の場合
        //Font A文字 -> 漢字横幅(ドット)
        objFontA.setKanjiWidth(18);
        //Font A文字 -> 漢字高さ
        objFontA.setKanjiHeight(9);
        //Font A文字 -> 漢字単位
        objFontA.setKanjiUnit(1);

        //ANKの一文字あたりのフォントB情報の場合
        objFontB = (CharacterInformationStruct)objFontA.clone();
        //FontB の文字種
        objFontB.setFontType(1);
        //Font B の文字横幅(ドット)
        objFontB.setWidth(9);
        //Font B の文字高さ
        objFontB.setHeight(9);
        //Font B の 文字単位
        objFontB.setUnit(1);

        //各フォントをセット
        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);


        /* セッタークラスに Capability構造体を設定 */
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        /* 各種コマンドを設定 */
        try {
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");

            m_aobjCommandSetter[iStationIndex].setCommandBold("");

            m_aobjCommandSetter[iStationIndex].setCommandClearData("");

            m_aobjCommandSetter[iStationIndex].setCommandClearError("");

            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");

            m_aobjCommandSetter[iStationIndex].setCommandColor("");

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

            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");

            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
            
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
            
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
            
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
            
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");

            m_aobjCommandSetter[iStationIndex].setCommandQuality("");

            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
            
            m_aobjCommandSetter[iStationIndex].setCommandReverseFeed("");

            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");

            m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
            
            m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");

            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipCancelInsertion("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipEndInsertion("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipRelease("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipRemain("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipRemove("\f");

            m_aobjCommandSetter[iStationIndex].setCommandSlipSide("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipTOF("");

            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");

            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");

            m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed("");

            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipReverseEject("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipClampTime("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0x00, "");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0x01, "");

            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");

            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");

            m_aobjCommandSetter[iStationIndex].setCommandSlipPaperType("");

        }
        catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

    }

}
