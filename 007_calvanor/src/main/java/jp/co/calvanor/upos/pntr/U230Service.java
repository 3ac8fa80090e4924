package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * TM-U230のService
 * 
 */
public class U230Service extends CommonPrinterService implements UPOSPOSPrinterConst
{
    /**
     * コンストラクタ
     */
    public U230Service()
    {
        m_objProperties = new PrinterCommonProperties();

        // プリンタ設定クラスの作成とレシートの設定のみ
        m_objPrinterSetting = new CommonPrinterSetting(0);
        // 基本設定クラスの作成
        m_aobjStationSetting[0] = new CommonStationSetting();
        
        // デバイスサービス説明文の設定
        m_strDeviceServiceDescription = "TM-U230 Printer JavaPOS Service Driver, Copyright(c) Sample Devices Ltd. 2000-2004";
        // 物理デバイス説明文の設定
        m_strPhysicalDeviceDescription = "SAMPLE TM-U230 Printer";
    }
    

    //****************************************************************************
    // protected
    //****************************************************************************
    
    /**
     * Propertyの初期化処理を行う。
     */
    @Override
    protected void initializeCommonProperties()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        // 初期設定値
        m_objProperties.setCapPowerReporting(1);
        m_objProperties.setCapStatisticsReporting(true);
        m_objProperties.setCapUpdateStatistics(true);
        
        // 接続方法によるPowerReportingの設定
        switch( m_iXmlPortType )
        {
        case 1:
            m_objProperties.setCapPowerReporting(0);
            break;

        case 2:
        case 3:
        case 5:
            m_objProperties.setCapPowerReporting(2);
            break;
            
        default:
            break;
        }

        // 設定値の格納
        objProperties.setCapCharacterSet(998);
        objProperties.setCapConcurrentJrnRec(false);
        objProperties.setCapConcurrentJrnSlp(false);
        objProperties.setCapConcurrentRecSlp(false);
        objProperties.setCapCoverSensor(true);
        objProperties.setCapMapCharacterSet(false);
        objProperties.setCapTransaction(true);
        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);
        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        m_objProperties.setState(JPOS_S_IDLE);
        objProperties.setAsyncMode(false);
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);
        objProperties.setCharacterSet(437);
        objProperties.setCharacterSetList(new int[]{254, 255, 437, 850, 858, 860, 863, 865});
        objProperties.setCoverOpen(false);
        objProperties.setErrorLevel(1);
        objProperties.setErrorStation(0);
        objProperties.setErrorString("");
        objProperties.setFlagWhenIdle(false);
        objProperties.setFontTypefaceList(new String[]{""});
        objProperties.setMapCharacterSet(false);
        objProperties.setMapMode(PTR_MM_DOTS);
        objProperties.setRotateSpecial(PTR_RP_NORMAL);
        objProperties.setPageModeStation(0);
        
        // 2バイト文字の種別を漢字タイプに変換する
        int iKanjiType = 1;
        
        switch( m_iXmlTwoByteCharacter )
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
            
        default:
            iKanjiType = 1;
            break;
        }
        
        // 文字種別による設定
        setCharacterSetProperties(iKanjiType);
    }


    /**
     * ジャーナルに関するPropertyの初期化処理を行う。
     * このプリンタはジャーナルがないため何もしない。
     */
    @Override
    protected void initializeJournalProperties()
    {
        // 何もしない
    }


    /**
     * レシートに関するPropertyの初期化処理を行う。
     */
    @Override
    protected void initializeReceiptProperties()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;
        
        // 初期設定値の格納
        objProperties.setCapStn2Color(false, iStationIndex);
        objProperties.setCapStnBarCode(false, iStationIndex);
        objProperties.setCapStnBitmap(true, iStationIndex);
        objProperties.setCapStnBold(true, iStationIndex);
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setCapStnDhigh(true, iStationIndex);
        objProperties.setCapStnDwide(true, iStationIndex);
        objProperties.setCapStnDwideDhigh(true, iStationIndex);
        objProperties.setCapStnEmptySensor(true, iStationIndex);
        objProperties.setCapStnItalic(false, iStationIndex);
        objProperties.setCapStnLeft90(false, iStationIndex);
        objProperties.setCapRecMarkFeed(0);
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapRecPapercut(true);
        objProperties.setCapStnPresent(true, iStationIndex);
        objProperties.setCapStnRight90(false, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iStationIndex);
        objProperties.setCapStnPageMode(false, iStationIndex);

        if( m_bXmlTwoColor == true )
        {
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
        }
        else
        {
            objProperties.setCapStn2Color(false, iStationIndex);
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
        }
        objProperties.setStnBarCodeRotationList(new int[]{}, iStationIndex);
        objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_ROTATE180}, iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        objProperties.setStnLineChars(33, iStationIndex);
        objProperties.setStnLineCharsList("33,40", iStationIndex);
        objProperties.setStnLineHeight(9, iStationIndex);
        objProperties.setStnLineSpacing(12, iStationIndex);
        objProperties.setStnLineWidth(200, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(0, iStationIndex);
        objProperties.setStnSidewaysMaxLines(0, iStationIndex);
        objProperties.setPageModeArea(new Dimension(0, 0), iStationIndex); 
        objProperties.setPageModeDescriptor(0, iStationIndex); 
        objProperties.setPageModePrintDirection(0, iStationIndex); 
        objProperties.setPageModePrintArea(new Rectangle(0 ,0 ,0 ,0), iStationIndex); 
        objProperties.setPageModeHorizontalPosition(0, iStationIndex); 
        objProperties.setPageModeVerticalPosition(0, iStationIndex); 
        objProperties.setRecLinesToPaperCut(8);
        
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(9);
        m_aobjStationSetting[iStationIndex].setLineSpacing(24);
        m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
        
        setPrinterSetting(iStationIndex);
    }
    
    
    /**
     * スリップに関するPropertyの初期化処理を行う。
     * このプリンタはスリップがないため何もしない。
     */
    @Override
    protected void initializeSlipProperties()
    {
        // 何もしない
    }
    
    
    /**
     * デバイス設定情報の初期化時にプロパティに値を設定する。
     */
    @Override
    protected void updateProperties()
    {
        // プロパティの設定（言語種別の取得）
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        
        // 文字種別を設定する
        setCharacterSetProperties(objLanguageType);
        
        // プリンタの制御設定
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(0);

        // 独立して扱うプロパティの設定
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);

        // 制御のクローンを作成し、更新のみ実施する
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }


    /**
     * 使用文字種別のPropertyを設定する。
     * 
     * @param iKanjiType    漢字タイプ
     */
    protected void setCharacterSetProperties(int iKanjiType)
    {
        int iCharacterSet =  437;
        
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        switch(iKanjiType)
        {
        case 1:
            // 漢字なし
            iCharacterSet =  437;
            objProperties.setCharacterSetList(new int[]{
                    254, 255, 437, 850, 858, 860, 863, 865});
            objProperties.setCharacterSet(iCharacterSet);            
            objProperties.setCapCharacterSet(998);
            m_objPrinterSetting.setCharacterSet(iCharacterSet);
            break;

        case 2:
            // 日本語
            iCharacterSet =  932;
            objProperties.setCharacterSetList(new int[]{
                    254, 255, 437, 850, 858, 860, 863, 865, 932
                    });
            objProperties.setCharacterSet(iCharacterSet);            
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(iCharacterSet);
            break;

        case 4:
            // 繁体字中国語
            iCharacterSet =  950;
            objProperties.setCharacterSetList(new int[]{
                    254, 255, 437, 850, 858, 860, 863, 865, 950
                    });
            objProperties.setCharacterSet(iCharacterSet);            
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(iCharacterSet);
            break;
            
        case 8:
            // 簡体字中国語
            iCharacterSet =  936;
            objProperties.setCharacterSetList(new int[]{
                    254, 255, 437, 850, 858, 860, 863, 865, 936
                    });
            objProperties.setCharacterSet(iCharacterSet);            
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(iCharacterSet);
            break;
            
        }

        // 国際文字
        if( m_bXmlUsedInterCharacterSet == false )
        {
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }


    /**
     * プリンターコマンド操作コマンドを使用するためのインスタンス生成を行う。
     * 
     * @throws JposException
     *      JavaPOSでの例外
     */
    @Override
    protected void createCommandInstance() throws JposException
    {
        // 選択されたコマンドによってインスタンス生成を分ける。
        if( m_astrXmlCmdSetClass[0] == null )
        {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        if( m_astrXmlCmdSetClass[0].length() == 0 )
        {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        try
        {
            m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
        }
        catch (Exception e)
        {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }

        // 能力クラスの設定
        m_objCapStruct = new DeviceCapabilityStruct();
    }


    /**
     * コマンド機能の存在有無を設定する。
     * 
     * @throws JposException
     *      JavaPOSでの例外
     */
    @Override
    protected void initializeUsingCommand() throws JposException
    {
        initializeRecUsingCommand();
        
        return;
    }


    /**
     * レシートステーションのコマンド機能の存在有無を設定する。
     * 
     * @throws JposException
     *      JavaPOSでの例外
     */
    protected void initializeRecUsingCommand() throws JposException
    {
        int iStationIndex = 0;

        m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
        m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
        m_objCapStruct.setCapAlignment(true, iStationIndex);
        m_objCapStruct.setBaseLineDots(9, iStationIndex);
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        m_objCapStruct.setCapShading(false, iStationIndex);
        m_objCapStruct.setCutterType(0x20, iStationIndex);
        m_objCapStruct.setDistanceHeadToCutter(180, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(1, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        m_objCapStruct.setLineSpacingMax(127, iStationIndex);
        m_objCapStruct.setLineSpacingMin(0, iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
        m_objCapStruct.setPrintDpiX(80, iStationIndex);
        m_objCapStruct.setPrintDpiY(72, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
        m_objCapStruct.setMaxPageHeight(0, iStationIndex);

        // フォント情報
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(9);
        objFontA.setUnit(1);
        objFontA.setKanjiWidth(16);
        objFontA.setKanjiHeight(9);
        objFontA.setKanjiUnit(0);

        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(1);
        objFontB.setWidth(10);
        objFontB.setHeight(9);
        objFontB.setUnit(1);

        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
        
        // 能力情報をコマンドに設定する
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
        
        try
        {
            // コマンドの設定
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("\u001ba");
            m_aobjCommandSetter[iStationIndex].setCommandBold("\u001bE");
            m_aobjCommandSetter[iStationIndex].setCommandClearError("\u0010\u0005\u0002");
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("\u001bt");
            if( m_bXmlTwoColor == true )
            {
                m_aobjCommandSetter[iStationIndex].setCommandColor("\u001br");
            }
            m_aobjCommandSetter[iStationIndex].setCommandCutter("\u001dV");
            m_aobjCommandSetter[iStationIndex].setCommandFont("\u001b!");
            m_aobjCommandSetter[iStationIndex].setCommandFontSize("\u001b!");
            m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("\u0010\u0004");
            m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("\u001bR");
            m_aobjCommandSetter[iStationIndex].setCommandLineHead("\u001bd\u0001");
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("\u001bc5");
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("\u001bd");
            m_aobjCommandSetter[iStationIndex].setCommandQuality("\u001bU");
            m_aobjCommandSetter[iStationIndex].setCommandReverseFeed("\u001be");
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("\u001b=\u0001");
            m_aobjCommandSetter[iStationIndex].setCommandSetLF("\u001b3");
            m_aobjCommandSetter[iStationIndex].setCommandUnderline("\u001b-");
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("\u001bJ");
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("\u001b{");
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }


    /**
     * 外部ファイルの情報も含めた現在のコマンド機能の存在有無を設定する。
     */
    @Override
    protected void updateUsingCommand()
    {
    }


    /**
     * 画像印刷コマンドのエンコードを行うクラスにパラメータを設定する。
     */
    @Override
    protected void createImageCommandStruct()
    {
        ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[1];

        int  iIndex = 0;
        
        // 通常レシートによる設定を行う。
        ImageCommandInfo     objCommandInfo = new ImageCommandInfo();
        ImageCommandStruct    objCommandStruct = new ImageCommandStruct();
        
        // ************************************************
        // TM-U230
        // 印字
        //      通常レシート
        // 横倒し
        //      通常
        // 制御可能
        //      印字
        //      ダウンロード
        // ************************************************
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        objCommandStruct.setCommandType(1);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(1);
        objCommandStruct.setLineFeedDots(16);
        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);
        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        m_objImageCommandControl.setIndependedStation(true);
        m_objImageCommandControl.setStationIndex(0);
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
        m_objImageCommandControl.setDownloadMemorySize(0);
    }


    /**
     * デバイスに対するバーコードサポートリストを設定する。
     */
    @Override
    protected void setBarCodeList()
    {
    }


    /**
     * 機器固有の動作を行う。
     * 
     * @param iCommand
     *      デバイス依存機能コマンド
     * @param aiData
     *      インテジャデータ
     * @param object
     *      オブジェクトデータ
     *
     * @throws JposException
     *      JavaPOSでの例外
     */
    @Override
    public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException
    {
        // オープンかクレームされていないと呼び出し不可
        checkOpenClaimEnable();

        // DeviceEnableの状態にかかわらず出来るコマンドの為、
        // PrinterStateを参照しない。

        switch (iCommand)
        {
        case 500:
            // GS V b n を出力する
            if ((aiData == null) || (aiData.length == 0))
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }
            // 0番目のパラメータチェックのみ。
            else if( aiData.length != 1)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                1004,"The 2nd parameter is illegal.");
            }
            else
            {
                ByteArray objArray = new ByteArray();
                objArray.append("\u001dVb");
                if( (aiData[0] < 0) || (aiData[0] > 255) )
                {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                           1004,"The 2nd parameter is illegal.");
                }
                objArray.append(aiData[0]);
                sendOutputCommand(objArray.getBytes(), true, true);
                countData(2008,1 );
            }
            
            break;

        default:
            super.directIO(iCommand, aiData, object);
            break;
        }
    }


    /**
     * m_objImageCommandControl.getImageCommandInfo から取得した ImageCommandStruct
     * にプリンタデフォルトを再設定する。
     *
     * @param iStationIndex
     *      ステーション指定
     * @param iRotateMode
     *      回転方向
     * @param iKeyCode
     *      キーコード
     * @return
     *      画像印刷コマンドのエンコードを行うクラスへ設定パラメータ
     */
    @Override
    protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode)
    {
        ImageCommandStruct objCommandStruct = super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);
        
        if( objCommandStruct != null )
        {
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);
            if( objCommandStruct.getCommandType() == 257 )
            {
                objCommandStruct.setFunctionType(1);
            }
            else if( objCommandStruct.getCommandType() == 1 )
            {
                objCommandStruct.setFunctionType(0);
            }
        }
        
        return objCommandStruct;
    }


    /**
     * 行間隔を設定する。<br>
     * ステーション設定には指定値の2倍の値を設定する。
     * 
     * @param iStationIndex
     *      ステーション指定
     * @param iLineSpacing
     *      行間隔
     *
     * @throws JposException
     *      JavaPOSでの例外
     */
    @Override
    protected void setLineSpacing(int iStationIndex, int iLineSpacing) throws JposException
    {
        super.setLineSpacing(iStationIndex, iLineSpacing);
        
        m_aobjStationSetting[iStationIndex].setLineSpacing(iLineSpacing*2);
        setPrinterSetting(iStationIndex);
    }
    

}
