package jp.co.calvanor.upos.core.v1_13_0002.pntr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.ImageCommandInfo;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

public class U950Service extends CommonPrinterService implements UPOSPOSPrinterConst {
	
	// for XML
	protected int     m_iXmlStampSupport    			 = 0;               /* 0なら非サポート、1ならサポート */
    
    public U950Service() {
        
        m_objProperties = new PrinterCommonProperties();
        m_objPrinterSetting = new CommonPrinterSetting(0);
        
        // 局ごとのプロパティ情報
        m_aobjStationSetting[2] = new CommonStationSetting();
        m_aobjStationSetting[0] = new CommonStationSetting();
        m_aobjStationSetting[1] = new CommonStationSetting();

        m_strDeviceServiceDescription  = "TM-U950 Printer JavaPOS Service Driver, Copyright(c) SEIKO EPSON CORPORATION 1999-2004";
        m_strPhysicalDeviceDescription = "EPSON TM-U950 Printer";
    }
    
    //------------------------------------------------------------------------------------
    // 初期化系メソッド
    //------------------------------------------------------------------------------------
	/**
	 * サービス固有の設定を取得します。
	 * @throws JposException						XML取得時の例外発生
	 */
	protected void initializeServiceSetting() throws JposException {
	    super.initializeServiceSetting();
	    
	    // for XML
	    try {
		    m_iXmlStampSupport = m_objEntry.getIntValue("Stamp");
        } catch (Exception e) {
        }
	}
    
    /**
     * プロパティのデフォルト値を設定する。<BR>
     */
    protected void initializeCommonProperties() {
    	
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        // for XML
        m_objProperties.setCapPowerReporting(1);
        m_objProperties.setCapStatisticsReporting(true);
        m_objProperties.setCapUpdateStatistics(true);
        
        // ポート種別により電源通知の能力を変更する
        switch(m_iXmlPortType){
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

        objProperties.setCapCharacterSet(998);
        objProperties.setCapConcurrentJrnRec(true);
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
        objProperties.setCharacterSetList(new int[] {});
        objProperties.setCoverOpen(false);
        objProperties.setErrorLevel(1);
        objProperties.setErrorStation(0);
        objProperties.setErrorString("");
        objProperties.setFlagWhenIdle(false);
        objProperties.setFontTypefaceList(new String[] {""});
        objProperties.setMapCharacterSet(false);
        objProperties.setMapMode(PTR_MM_DOTS);
        objProperties.setRotateSpecial(PTR_RP_NORMAL);
        objProperties.setPageModeStation(0);
        // XMLの2バイト文字設定から文字コード種別を確定する
        int iCharCode;
        switch (m_iXmlTwoByteCharacter) {
        case 1:
            iCharCode = 2;
            break;
        case 2:
            iCharCode = 8;
            break;
        case 3:
            iCharCode = 4;
            break;
        default:
            iCharCode = 1;
            break;
        }
        setCharacterSetProperties(iCharCode);
    }
    
    /** journal局のプロパティを設定する。<BR>
     */
    protected void initializeJournalProperties() {
        
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        // プロパティを設定する。
        objProperties.setCapStn2Color(false, 2);
        objProperties.setCapStnBarCode(false, 2);
        objProperties.setCapStnBitmap(false, 2);
        objProperties.setCapStnBold(true, 2);
        objProperties.setCapStnCartridgeSensor(0, 2);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, 2);
        objProperties.setCapStnDhigh(true, 2);
        objProperties.setCapStnDwide(true, 2);
        objProperties.setCapStnDwideDhigh(true, 2);
        objProperties.setCapStnEmptySensor(true, 2);
        objProperties.setCapStnItalic(false, 2);
        objProperties.setCapStnLeft90(false, 2);
        objProperties.setCapRecMarkFeed(0);
        objProperties.setCapStnNearEndSensor(true, 2);
        objProperties.setCapRecPapercut(false);
        objProperties.setCapStnPresent(true, 2);
        objProperties.setCapStnRight90(false, 2);
        objProperties.setCapStnRotate180(false, 2);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, 2);
        
        objProperties.setStnBarCodeRotationList(new int[0], 2);
        objProperties.setStnBitmapRotationList(new int[0], 2);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, 2);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, 2);
        objProperties.setStnEmpty(false, 2);
        objProperties.setStnLetterQuality(false, 2);
        objProperties.setStnLineChars(30, 2);
        objProperties.setStnLineCharsList("30,40", 2);
        objProperties.setStnLineHeight(9, 2);
        objProperties.setStnLineSpacing(12, 2);
        objProperties.setStnLineWidth(180, 2);
        objProperties.setStnNearEnd(false, 2);
        objProperties.setStnSidewaysMaxChars(0, 2);
        objProperties.setStnSidewaysMaxLines(0, 2);
        
        // 局ごとの設定値を設定する。
        m_aobjStationSetting[2].setFontIndex(0);
        m_aobjStationSetting[2].setAlignment(-1);
        m_aobjStationSetting[2].setCurrent2ByteCharHeight(16);
        m_aobjStationSetting[2].setCurrent2ByteCharWidth(8);
        m_aobjStationSetting[2].setCurrent2ByteCharAboveBaseLine(16);
        m_aobjStationSetting[2].setCurrentCharHeight(9);
        m_aobjStationSetting[2].setCurrentCharWidth(6);
        m_aobjStationSetting[2].setCurrentCharAboveBaseLine(9);
        m_aobjStationSetting[2].setLeftMargin(0);
        m_aobjStationSetting[2].setLetterQuality(0);
        m_aobjStationSetting[2].setLineHeight(9);
        m_aobjStationSetting[2].setLineSpacing(12);
        m_aobjStationSetting[2].setRotationMode(PTR_RP_NORMAL);
        
        setPrinterSetting(2);
    }
    
    /** レシート局のプロパティ情報を設定する。<BR>
     */
    protected void initializeReceiptProperties() {

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        // プロパティを設定する。 
        objProperties.setCapStn2Color(false, 0);
        objProperties.setCapStnBarCode(false, 0);
        objProperties.setCapStnBitmap(true, 0);
        objProperties.setCapStnBold(true, 0);
        objProperties.setCapStnCartridgeSensor(0, 0);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, 0);
        objProperties.setCapStnDhigh(true, 0);
        objProperties.setCapStnDwide(true, 0);
        objProperties.setCapStnDwideDhigh(true, 0);
        objProperties.setCapStnEmptySensor(true, 0);
        objProperties.setCapStnItalic(false, 0);
        objProperties.setCapStnLeft90(false, 0);
        objProperties.setCapRecMarkFeed(0);
        objProperties.setCapStnNearEndSensor(true, 0);
        objProperties.setCapRecPapercut(true);
        objProperties.setCapStnPresent(true, 0);
        objProperties.setCapStnRight90(false, 0);
        objProperties.setCapStnRotate180(true, 0);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, 0);
        // ----- PageMode Properties -----
        // PageModeはサポートしない
        objProperties.setCapStnPageMode(false, 0);
        
        objProperties.setStnBarCodeRotationList(new int[0], 0);
        objProperties.setStnBitmapRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_ROTATE180 }, 0);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, 0);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, 0);
        objProperties.setStnEmpty(false, 0);
        objProperties.setStnLetterQuality(false, 0);
        objProperties.setStnLineChars(30, 0);
        objProperties.setStnLineCharsList("30,40", 0);
        objProperties.setStnLineHeight(9, 0);
        objProperties.setStnLineSpacing(12, 0);
        objProperties.setStnLineWidth(180, 0);
        objProperties.setStnNearEnd(false, 0);
        objProperties.setStnSidewaysMaxChars(0, 0);
        objProperties.setStnSidewaysMaxLines(0, 0);
        
        // ----- PageMode Properties ----- (サポートしていないため全て0)
        objProperties.setPageModeArea(new Dimension(0, 0), 0);
        objProperties.setPageModeDescriptor(0, 0);
        objProperties.setPageModePrintDirection(0, 0);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), 0);
        objProperties.setPageModeHorizontalPosition(0, 0);
        objProperties.setPageModeVerticalPosition(0, 0);
        
        // ----- receipt Properties -----        
        objProperties.setRecLinesToPaperCut(10);
        
        // スタンプをサポートする場合は値を再設定
        if ( 1 == m_iXmlStampSupport ) {
	        objProperties.setCapRecStamp(true);
        }
	        
        // 局ごとの設定値を設定する。
        m_aobjStationSetting[0].setFontIndex(0);
        m_aobjStationSetting[0].setAlignment(-1);
        m_aobjStationSetting[0].setCurrent2ByteCharHeight(16);
        m_aobjStationSetting[0].setCurrent2ByteCharWidth(8);
        m_aobjStationSetting[0].setCurrent2ByteCharAboveBaseLine(16);
        m_aobjStationSetting[0].setCurrentCharHeight(9);
        m_aobjStationSetting[0].setCurrentCharWidth(6);
        m_aobjStationSetting[0].setCurrentCharAboveBaseLine(9);
        m_aobjStationSetting[0].setLeftMargin(0);
        m_aobjStationSetting[0].setLetterQuality(0);
        m_aobjStationSetting[0].setLineHeight(9);
        m_aobjStationSetting[0].setLineSpacing(12);
        m_aobjStationSetting[0].setRotationMode(PTR_RP_NORMAL);
        
        // 印字用プロパティを設定する。
        setPrinterSetting(0);
    }
    
    /** スリップ局のプロパティ情報を設定する。<BR>
     */
    protected void initializeSlipProperties() {
        
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        // プロパティを設定する。
        objProperties.setCapStn2Color(false, 1);
        objProperties.setCapStnBarCode(false, 1);
        objProperties.setCapStnBitmap(true, 1);
        objProperties.setCapStnBold(true, 1);
        objProperties.setCapStnCartridgeSensor(0, 1);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, 1);
        objProperties.setCapStnDhigh(true, 1);
        objProperties.setCapStnDwide(true, 1);
        objProperties.setCapStnDwideDhigh(true, 1);
        objProperties.setCapStnEmptySensor(true, 1);
        objProperties.setCapStnItalic(false, 1);
        objProperties.setCapStnLeft90(false, 1);
        objProperties.setCapStnNearEndSensor(true, 1);
        objProperties.setCapStnPresent(true, 1);
        objProperties.setCapStnRight90(false, 1);
        objProperties.setCapStnRotate180(true, 1);
        objProperties.setCapStnUnderline(true, 1);
        objProperties.setCapStnPageMode(false, 1);
        
        objProperties.setStnBarCodeRotationList(new int[0], 1);
        objProperties.setStnBitmapRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_ROTATE180 }, 1);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, 1);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, 1);
        objProperties.setStnEmpty(true, 1);
        objProperties.setStnLetterQuality(false, 1);
        objProperties.setStnLineChars(66, 1);
        objProperties.setStnLineCharsList("66,88", 1);
        objProperties.setStnLineHeight(9, 1);
        objProperties.setStnLineSpacing(12, 1);
        objProperties.setStnLineWidth(400, 1);
        objProperties.setStnNearEnd(false, 1);
        objProperties.setStnSidewaysMaxChars(0, 1);
        objProperties.setStnSidewaysMaxLines(0, 1);
        
        // ----- PageMode Properties -----
        objProperties.setPageModeArea(new Dimension(0, 0), 1);
        objProperties.setPageModeDescriptor(0, 1);
        objProperties.setPageModePrintDirection(0, 1);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), 1);
        objProperties.setPageModeHorizontalPosition(0, 1);
        objProperties.setPageModeVerticalPosition(0, 1);
        
        // ----- slip Properties -----
        objProperties.setCapSlpBothSidesPrint(false);
        objProperties.setCapSlpFullslip(true);
        objProperties.setSlpLinesNearEndToEnd(0);
        objProperties.setSlpMaxLines(0);
        objProperties.setSlpPrintSide(0);
        
        // 局ごとの設定値を設定する。
        m_aobjStationSetting[1].setFontIndex(0);
        m_aobjStationSetting[1].setAlignment(-1);
        m_aobjStationSetting[1].setCurrent2ByteCharHeight(16);
        m_aobjStationSetting[1].setCurrent2ByteCharWidth(8);
        m_aobjStationSetting[1].setCurrent2ByteCharAboveBaseLine(16);
        m_aobjStationSetting[1].setCurrentCharHeight(9);
        m_aobjStationSetting[1].setCurrentCharWidth(6);
        m_aobjStationSetting[1].setCurrentCharAboveBaseLine(9);
        m_aobjStationSetting[1].setLeftMargin(0);
        m_aobjStationSetting[1].setLetterQuality(0);
        m_aobjStationSetting[1].setLineHeight(9);
        m_aobjStationSetting[1].setLineSpacing(12);
        m_aobjStationSetting[1].setRotationMode(PTR_RP_NORMAL);
        
        // 印字用プロパティを設定する。
        setPrinterSetting(1);
    }
    
    /** ファームウェア情報を基にプロパティの値を更新する。<BR>
     */
    protected void updateProperties() {
            
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        // 文字セットをファームウェアの値で更新
        setCharacterSetProperties(((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue());

        int iDeviceFirmVersion = m_objPrinterInit.getFirmID();
        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        
        // 古いファームウェアの場合は文字セット一覧からユーロ(858)を除く
        if ((    ((iDeviceFirmVersion < 8)
                && ((iSlipFunction & 0x08) != 0)
               )
              || ((iDeviceFirmVersion < 7)
                && ((iSlipFunction & 0x08) == 0)
               )
            )
           ) {
        	
            int iEuroPos;
            boolean blEuroTransmission;
            int[] aiCharacterSet;
            
            blEuroTransmission = false;
            int aiCharacter[] = ((PrinterCommonProperties)m_objProperties).getCharacterSetList();
            
        	for (iEuroPos=0; iEuroPos < aiCharacter.length; iEuroPos++)
        	{
        		if (aiCharacter[iEuroPos] == 858)
        		{
        			blEuroTransmission = true;
        			break;
        		}
        	}

            if(blEuroTransmission)
            	{
            	// ユーロ文字が入っているのでそれを除いた配列を作る
            	aiCharacterSet = new int[aiCharacter.length-1];
            	System.arraycopy(aiCharacter, 0, aiCharacterSet, 0, iEuroPos);
            	System.arraycopy(aiCharacter, iEuroPos+1,
            			aiCharacterSet, iEuroPos, aiCharacterSet.length-iEuroPos);
   				((PrinterCommonProperties)m_objProperties).setCharacterSetList(aiCharacterSet);
            }
        }
        
        // 印字用プロパティを初期化する。
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setSlipSelection(1);
        m_objPrinterSetting.setStation(0);
        
        // クローンのプロパティを更新する。
        m_objPrinterSetting.setIndependentProperties(1408L);
        
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }
    
    /** 文字セット関連のプロパティを設定する。<BR>
     * @param iTwoByteCharacter		文字コード
     */
    protected void setCharacterSetProperties(int iTwoByteCharacter) {

        // 文字コードごとのプロパティを設定する。
        int iCharacterSet = 437;
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        
        switch (iTwoByteCharacter) {
        case 1:
            iCharacterSet = 437;
            objProperties.setCharacterSetList(new int[] {});
            objProperties.setCharacterSet(iCharacterSet);
            objProperties.setCapCharacterSet(998);
            m_objPrinterSetting.setCharacterSet(iCharacterSet);
            objProperties.setCapRecStamp(false);
            break;
        case 2:
            iCharacterSet = 932;
            objProperties.setCharacterSetList(new int[] {});
            objProperties.setCharacterSet(iCharacterSet);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(iCharacterSet);
            objProperties.setCapRecStamp(true);
            break;
        case 4:
            iCharacterSet = 950;
            objProperties.setCharacterSetList(new int[] {});
            objProperties.setCharacterSet(iCharacterSet);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(iCharacterSet);
            objProperties.setCapRecStamp(true);
            break;
        case 8:
            iCharacterSet = 936;
            objProperties.setCharacterSetList(new int[] {});
            objProperties.setCharacterSet(iCharacterSet);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(iCharacterSet);
            objProperties.setCapRecStamp(true);
            break;
        default:
            break;
        }

        // 外部ファイルで国際文字を設定しない場合は文字セットから求める。
        if (m_bXmlUsedInterCharacterSet == false) {
            int iInternalCharCode = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharCode);
        }
    }

    //------------------------------------------------------------------------------------
    // コマンドインスタンス生成コマンド
    //------------------------------------------------------------------------------------
    /**
     * コンポーネント初期化時に必要なコマンドオブジェクトを生成する。
     * 
     * @exception JposException 致命的な例外が発生した場合
     */
    protected void createCommandInstance() throws JposException {
        if (m_astrXmlCmdSetClass[2] == null
            && m_astrXmlCmdSetClass[0] == null
            && m_astrXmlCmdSetClass[1] == null) {
            
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        
        if (m_astrXmlCmdSetClass[2].length() == 0
            && m_astrXmlCmdSetClass[0].length() == 0
            && m_astrXmlCmdSetClass[1].length() == 0) {
            
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        try {
            m_aobjCommandSetter[2] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[2]).newInstance();
            m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
            m_aobjCommandSetter[1] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
            
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
        m_objCapStruct = new DeviceCapabilityStruct();
    }
    
    /**
     * コマンド使用時のプロパティの初期値を設定する
     * 
     * @exception JposException 内部処理で例外が発生した場合
     */
    protected void initializeUsingCommand() throws JposException {

        // ----- journal station capability setting -----
        initializeJrnUsingCommand();
        
        // ----- receipt station capability setting -----
        initializeRecUsingCommand();

        // ----- slip station capability setting -----
        initializeSlpUsingCommand();
    }
    
    /** journal局のキャパビリティを設定する。<BR>
     * <P>局ごとに異なる設定値を設定する。</P>
     * 
     * @exception JposException    コマンドの設定に失敗した場合
     */
    protected void initializeJrnUsingCommand() throws JposException {
        
        // 能力構造体を初期化する。
        m_objCapStruct.setDefaultCharHeight(9, 2);
        m_objCapStruct.setDefaultCharWidth(6, 2);
        m_objCapStruct.setCapAlignment(true, 2);
        m_objCapStruct.setBaseLineDots(9, 2);
        m_objCapStruct.setCapLeftMargin(true, 2);
        m_objCapStruct.setCapReverseVideo(false, 2);
        m_objCapStruct.setCapShading(false, 2);
        m_objCapStruct.setCutterType(0, 2);
        m_objCapStruct.setDistanceHeadToCutter(0, 2);
        m_objCapStruct.setDistanceStampToCutter(0, 2);
        m_objCapStruct.setFixedKanjiFont(0, 2);
        m_objCapStruct.setHeadType(1, 2);
        m_objCapStruct.setKanjiFontNumber(1, 2);
        m_objCapStruct.setLineSpacingMax(255, 2);
        m_objCapStruct.setLineSpacingMin(0, 2);
        m_objCapStruct.setMaxTimesFontHeight(2, 2);
        m_objCapStruct.setMaxTimesFontWidth(2, 2);
        m_objCapStruct.setPrintDpiX(75, 2);
        m_objCapStruct.setPrintDpiY(72, 2);
        m_objCapStruct.setReverseFeedMax(255, 2);
        m_objCapStruct.setStationPresent(true, 2);
        m_objCapStruct.setUnderLineThicknessMax(1, 2);
        m_objCapStruct.setMaxPageHeight(0, 2);
        
        // 文字属性を設定する。
        CharacterInformationStruct objFont = new CharacterInformationStruct();
            objFont.setFontType(0);
            objFont.setWidth(12);
            objFont.setHeight(9);
            objFont.setUnit(1);
            objFont.setKanjiWidth(18);
            objFont.setKanjiHeight(9);
            objFont.setKanjiUnit(1);
        CharacterInformationStruct objKanakanjiFont = (CharacterInformationStruct)objFont.clone();
            objKanakanjiFont.setFontType(1);
            objKanakanjiFont.setWidth(9);
            objKanakanjiFont.setHeight(9);
            objKanakanjiFont.setUnit(1);
        
        m_objCapStruct.setFontInfo(objFont, 0, 2);
        m_objCapStruct.setFontInfo(objKanakanjiFont, 1, 2);
        
        // cap構造体の設定
        m_aobjCommandSetter[2].setDeviceCapability(m_objCapStruct);
        
        // 各種コマンドを設定する。
        try { 
	        m_aobjCommandSetter[2].setCommandAlignment("");
	        m_aobjCommandSetter[2].setCommandBold("");
	        m_aobjCommandSetter[2].setCommandClearError("");
	        m_aobjCommandSetter[2].setCommandCodepage("");
	        m_aobjCommandSetter[2].setCommandFont("");
	        m_aobjCommandSetter[2].setCommandFontSize("");
	        m_aobjCommandSetter[2].setCommandGetStatusRealTime("");
	        m_aobjCommandSetter[2].setCommandInternationalChar("");
	        m_aobjCommandSetter[2].setCommandKanjiUnderline("");
	        m_aobjCommandSetter[2].setCommandLineHead("");
	        m_aobjCommandSetter[2].setCommandPagePrint("\u000C");
	        m_aobjCommandSetter[2].setCommandPanelSwitch("");
	        m_aobjCommandSetter[2].setCommandPosition(0, "");
	        m_aobjCommandSetter[2].setCommandPrintLF("");
	        m_aobjCommandSetter[2].setCommandQuality("");
	        m_aobjCommandSetter[2].setCommandReverseFeed("");
	        m_aobjCommandSetter[2].setCommandSelectPrinter("");
	        m_aobjCommandSetter[2].setCommandSelectPrintSheet("");
	        m_aobjCommandSetter[2].setCommandSelectSettingSheet("");
	        m_aobjCommandSetter[2].setCommandSetLF("");
	        m_aobjCommandSetter[2].setCommandUnderline("");
	        m_aobjCommandSetter[2].setCommandUnitFeed("");
	        m_aobjCommandSetter[2].setCommandUnitReverseFeed("");
	        m_aobjCommandSetter[2].setCommandUpsideDown("");
        } catch (IllegalParameterException IPE) {
            throw new JposException(-1, 0, IPE.getMessage(), IPE);

        }
    }
    
    /** レシート局のキャパビリティを設定する。<BR>
     * <P>局ごとに異なる設定値を設定する。</P>
     * 
     * @exception JposException    コマンドの設定に失敗した場合
     */
    protected void initializeRecUsingCommand() throws JposException {
        // 能力構造体を初期化する。
        m_objCapStruct.setDefaultCharHeight(9, 0);
        m_objCapStruct.setDefaultCharWidth(6, 0);
        m_objCapStruct.setCapAlignment(true, 0);
        m_objCapStruct.setBaseLineDots(9, 0);
        m_objCapStruct.setCapLeftMargin(true, 0);
        m_objCapStruct.setCapReverseVideo(false, 0);
        m_objCapStruct.setCapShading(false, 0);
        m_objCapStruct.setCutterType(0x60, 0);
            
        m_objCapStruct.setDistanceHeadToCutter(123, 0);

        m_objCapStruct.setDistanceStampToCutter(143, 0);

        m_objCapStruct.setFixedKanjiFont(0, 0);
        m_objCapStruct.setHeadType(1, 0);
        m_objCapStruct.setKanjiFontNumber(1, 0);
        m_objCapStruct.setLineSpacingMax(255, 0);
        m_objCapStruct.setLineSpacingMin(0, 0);
        m_objCapStruct.setMaxTimesFontHeight(2, 0);
        m_objCapStruct.setMaxTimesFontWidth(2, 0);
        m_objCapStruct.setPrintDpiX(75, 0);
        m_objCapStruct.setPrintDpiY(72, 0);
        m_objCapStruct.setReverseFeedMax(255, 0);
        m_objCapStruct.setStationPresent(true, 0);
        m_objCapStruct.setUnderLineThicknessMax(1, 0);
        m_objCapStruct.setMaxPageHeight(0, 0);
        
        // 文字属性を設定する。
        CharacterInformationStruct objFont = new CharacterInformationStruct();
            objFont.setFontType(0);
            objFont.setWidth(12);
            objFont.setHeight(9);
            objFont.setUnit(1);
            objFont.setKanjiWidth(18);
            objFont.setKanjiHeight(9);
            objFont.setKanjiUnit(1);
        CharacterInformationStruct objKanakanjiFont = (CharacterInformationStruct)objFont.clone();
            objKanakanjiFont.setFontType(1);
            objKanakanjiFont.setWidth(9);
            objKanakanjiFont.setHeight(9);
            objKanakanjiFont.setUnit(1);
        
        m_objCapStruct.setFontInfo(objFont, 0, 0);
        m_objCapStruct.setFontInfo(objKanakanjiFont, 1, 0);
        
        // cap構造体の設定
        m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
        
        // 各種コマンドを設定する。
        try { 
	        m_aobjCommandSetter[0].setCommandAlignment("");
	        m_aobjCommandSetter[0].setCommandBold("");
	        m_aobjCommandSetter[0].setCommandClearError("");
	        m_aobjCommandSetter[0].setCommandCodepage("");
	        m_aobjCommandSetter[0].setCommandCutter("");
	        m_aobjCommandSetter[0].setCommandFont("");
	        m_aobjCommandSetter[0].setCommandFontSize("");
	        m_aobjCommandSetter[0].setCommandGetStatusRealTime("");
	        m_aobjCommandSetter[0].setCommandInternationalChar("");
	        m_aobjCommandSetter[0].setCommandKanjiUnderline("");
	        m_aobjCommandSetter[0].setCommandLineHead("");
	        m_aobjCommandSetter[0].setCommandPagePrint("\u000C");
	        m_aobjCommandSetter[0].setCommandPanelSwitch("");
	        m_aobjCommandSetter[0].setCommandPosition(0, "");
	        m_aobjCommandSetter[0].setCommandPrintLF("");
	        m_aobjCommandSetter[0].setCommandQuality("");
	        m_aobjCommandSetter[0].setCommandReverseFeed("");
	        m_aobjCommandSetter[0].setCommandSelectPrinter("");
	        m_aobjCommandSetter[0].setCommandSelectPrintSheet("");
	        m_aobjCommandSetter[0].setCommandSelectSettingSheet("");
	        m_aobjCommandSetter[0].setCommandSetLF("");
	        m_aobjCommandSetter[0].setCommandUnderline("");
	        m_aobjCommandSetter[0].setCommandUnitFeed("");
	        m_aobjCommandSetter[0].setCommandUnitReverseFeed("");
	        m_aobjCommandSetter[0].setCommandUpsideDown("");
	        if ( 1 == m_iXmlStampSupport ) {  // スタンプ付き機種のみ
	        	m_aobjCommandSetter[0].setCommandStamp("");
	        	
	        }

        } catch (IllegalParameterException IPE) {
            throw new JposException(-1, 0, IPE.getMessage(), IPE);
        }
    }
    
    /** スリップ局のキャパビリティを設定する。<BR>
     * <P>局ごとに異なる設定値を設定する。</P>
     * 
     * @exception JposException    コマンドの設定に失敗した場合
     */
    protected void initializeSlpUsingCommand() throws JposException {

        // 能力構造体を初期化する。
        m_objCapStruct.setDefaultCharHeight(9, 1);
        m_objCapStruct.setDefaultCharWidth(6, 1);
        m_objCapStruct.setCapAlignment(true, 1);
        m_objCapStruct.setBaseLineDots(9, 1);
        m_objCapStruct.setCapLeftMargin(true, 1);
        m_objCapStruct.setCapReverseVideo(false, 1);
        m_objCapStruct.setCapShading(false, 1);
        m_objCapStruct.setCutterType(0, 1);
        m_objCapStruct.setDistanceHeadToCutter(0, 1);
        m_objCapStruct.setDistanceStampToCutter(0, 1);
        m_objCapStruct.setFixedKanjiFont(0, 1);
        m_objCapStruct.setHeadType(1, 1);
        m_objCapStruct.setKanjiFontNumber(1, 1);
        m_objCapStruct.setLineSpacingMax(255, 1);
        m_objCapStruct.setLineSpacingMin(0, 1);
        m_objCapStruct.setMaxTimesFontHeight(2, 1);
        m_objCapStruct.setMaxTimesFontWidth(2, 1);
        m_objCapStruct.setPrintDpiX(75, 1);
        m_objCapStruct.setPrintDpiY(72, 1);
        m_objCapStruct.setReverseFeedMax(255, 1);
        m_objCapStruct.setStationPresent(true, 1);
        m_objCapStruct.setUnderLineThicknessMax(1, 1);
        m_objCapStruct.setMaxPageHeight(0, 1);
        
        // 文字属性を設定する。
        CharacterInformationStruct objFont = new CharacterInformationStruct();
            objFont.setFontType(0);
            objFont.setWidth(12);
            objFont.setHeight(9);
            objFont.setUnit(1);
            objFont.setKanjiWidth(18);
            objFont.setKanjiHeight(9);
            objFont.setKanjiUnit(1);
        CharacterInformationStruct objKanakanjiFont = (CharacterInformationStruct)objFont.clone();
            objKanakanjiFont.setFontType(1);
            objKanakanjiFont.setWidth(9);
            objKanakanjiFont.setHeight(9);
            objKanakanjiFont.setUnit(1);
        
        m_objCapStruct.setFontInfo(objFont, 0, 1);
        m_objCapStruct.setFontInfo(objKanakanjiFont, 1, 1);
        
        // cap構造体の設定
        m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
        
        // 各種コマンドを設定する。
        try { 
	        m_aobjCommandSetter[1].setCommandAlignment("");
	        m_aobjCommandSetter[1].setCommandBold("");
	        m_aobjCommandSetter[1].setCommandClearError("");
	        m_aobjCommandSetter[1].setCommandCodepage("");
	        m_aobjCommandSetter[1].setCommandFont("");
	        m_aobjCommandSetter[1].setCommandFontSize("");
	        m_aobjCommandSetter[1].setCommandGetStatusRealTime("");
	        m_aobjCommandSetter[1].setCommandInternationalChar("");
	        m_aobjCommandSetter[1].setCommandKanjiUnderline("");
	        m_aobjCommandSetter[1].setCommandLineHead("");
	        m_aobjCommandSetter[1].setCommandPagePrint("\u000C");
	        m_aobjCommandSetter[1].setCommandPanelSwitch("");
	        m_aobjCommandSetter[1].setCommandPosition(0, "");
	        m_aobjCommandSetter[1].setCommandPrintLF("");
	        m_aobjCommandSetter[1].setCommandQuality("");
	        m_aobjCommandSetter[1].setCommandReverseFeed("");
	        m_aobjCommandSetter[1].setCommandSelectPrinter("");
	        m_aobjCommandSetter[1].setCommandSelectPrintSheet("");
	        m_aobjCommandSetter[1].setCommandSelectSettingSheet("");
	        m_aobjCommandSetter[1].setCommandSetLF("");
	        m_aobjCommandSetter[1].setCommandSlipCancelInsertion("");
	        m_aobjCommandSetter[1].setCommandSlipEndInsertion("");
	        m_aobjCommandSetter[1].setCommandSlipRemain("");
	        m_aobjCommandSetter[1].setCommandSlipRemove("\u000C");
	        m_aobjCommandSetter[1].setCommandUnderline("");
	        m_aobjCommandSetter[1].setCommandUnitFeed("");
	        m_aobjCommandSetter[1].setCommandUnitReverseFeed("");
	        m_aobjCommandSetter[1].setCommandUpsideDown("");
	        m_aobjCommandSetter[1].setCommandSlipReverseEject("");
	        m_aobjCommandSetter[1].setCommandSlipClampTime("");
        } catch (IllegalParameterException IPE) {
            throw new JposException(-1, 0, IPE.getMessage(), IPE);
        }
    }
    
    /**
     * コマンド使用のプロパティを反映する。
     */
    protected void updateUsingCommand() {
        // ファームウェアのコードページが2の場合は漢字フォント番号を1にする。
        int iKanjiFont = 0;

        if (((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue() == 2) {
            iKanjiFont = 1;
        }
        m_objCapStruct.setKanjiFontNumber(iKanjiFont, 1);
        m_objCapStruct.setKanjiFontNumber(iKanjiFont, 2);
        m_objCapStruct.setKanjiFontNumber(iKanjiFont, 0);
	}

    //------------------------------------------------------------------------------------
    // コマンド情報初期化
    //------------------------------------------------------------------------------------
	/**
	 * コマンド情報を初期化します。
	 */
	protected void createImageCommandStruct() {
		
	    int iIndex;
	    ImageCommandInfo[] aobjInfoA = new ImageCommandInfo[2];
	    ImageCommandInfo[] aobjInfoB = new ImageCommandInfo[2];
	    ImageCommandInfo objInfo;
	    ImageCommandStruct objStruct;
	    iIndex = 0;
	    
        objInfo = new ImageCommandInfo();
        objStruct = new ImageCommandStruct();
        
        // ImageCommandStructを設定する。		
        objStruct.setCommandType(257);
        objStruct.setHeightScale(1);
        objStruct.setWidthScale(1);
	    objStruct.setFunctionType(1);
        objStruct.setLineFeedDots(8);
        
	    // ImageCommandInfo構造体を設定する。
	    objInfo.setNormal(true);
	    objInfo.setSideway(false);
	    objInfo.setPrintBitmap(true);
	    objInfo.setSetBitmap(true);
	    objInfo.setImageCommandStruct(objStruct);
		aobjInfoA[iIndex++] = objInfo;
        
        objInfo = new ImageCommandInfo();
        objStruct = new ImageCommandStruct();
        
        // ImageCommandStructを設定する。		
        objStruct.setCommandType(1);
        objStruct.setHeightScale(1);
        objStruct.setWidthScale(1);
	    objStruct.setFunctionType(1);
        objStruct.setLineFeedDots(8);
        
	    // ImageCommandInfo構造体を設定する。
	    objInfo.setNormal(true);
	    objInfo.setSideway(true);
	    objInfo.setPrintBitmap(true);
	    objInfo.setSetBitmap(true);
	    objInfo.setImageCommandStruct(objStruct);
		aobjInfoA[iIndex++] = objInfo;
       
	    iIndex = 0;

        objInfo = new ImageCommandInfo();
        objStruct = new ImageCommandStruct();
        
        // ImageCommandStructを設定する。		
        objStruct.setCommandType(257);
        objStruct.setHeightScale(1);
        objStruct.setWidthScale(1);
	    objStruct.setFunctionType(1);
        objStruct.setLineFeedDots(8);
        
	    // ImageCommandInfo構造体を設定する。
	    objInfo.setNormal(true);
	    objInfo.setSideway(false);
	    objInfo.setPrintBitmap(true);
	    objInfo.setSetBitmap(true);
	    objInfo.setImageCommandStruct(objStruct);
		aobjInfoB[iIndex++] = objInfo;
       
        objInfo = new ImageCommandInfo();
        objStruct = new ImageCommandStruct();
        
        // ImageCommandStructを設定する。		
        objStruct.setCommandType(1);
        objStruct.setHeightScale(1);
        objStruct.setWidthScale(1);
	    objStruct.setFunctionType(1);
        objStruct.setLineFeedDots(8);
        
	    // ImageCommandInfo構造体を設定する。
	    objInfo.setNormal(true);
	    objInfo.setSideway(true);
	    objInfo.setPrintBitmap(true);
	    objInfo.setSetBitmap(true);
	    objInfo.setImageCommandStruct(objStruct);
		aobjInfoB[iIndex++] = objInfo;
	                
        
	    // ImageCommandControlに局ごとのコマンド情報を設定する。
	    m_objImageCommandControl.setIndependedStation(false);
	    m_objImageCommandControl.setStationIndex(0);
	    m_objImageCommandControl.setImageCommandInfo(aobjInfoA);
	    m_objImageCommandControl.setDownloadMemorySize(155);
	    m_objImageCommandControl.setStationIndex(1);
	    m_objImageCommandControl.setImageCommandInfo(aobjInfoB);
	    m_objImageCommandControl.setDownloadMemorySize(155);
	}

	protected void setBarCodeList() {
		// バーコード印字は未サポート
	}
	
	/**
	 * 2行の文字列を2つの局に同時に印字する。	<BR>
	 * @param Station Print station
	 * @param string1 1st line data string
	 * @param string2 2nd line data string
	 * @throws JposException 正常に処理が完了できない場合に発生
	 */
	public synchronized void printTwoNormal(int Station,String string1,String string2) throws JposException {
		
		// パラメータ・チェックと状態チェックを行う。
		super.printTwoNormal(Station, string1, string2);
		
		String data1 = string1;
		String data2 = string2;
		
		// 印字局の引数フラグをインデックスに変換する。
		Station &= ~0x8000;
		if (data1 == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		if (data2 == null || data2.length() == 0) {
			data2 = data1;
		}
		
		// トランザクションプリントを判定する。
		int aiStationIndex[];
		aiStationIndex = parseStationIndex(Station);
		
		for (int iStationIndex = 0; iStationIndex < aiStationIndex.length; iStationIndex++) {
			if (m_aobjTransactionPrint[aiStationIndex[iStationIndex]] != null) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under transaction printing.");
			}
		}
		
		// 印字文字列をバイト変換する。
		// (CommandSetterクラスで処理可能なようにバイト値→バイト値を表す文字列に変換する)
		String[] astrPrintString = new String[] { data1, data2 };
		if ((getCharacterSet() == 254)
		|| (getCharacterSet() == 255)) {
			for (int iStringIndex = 0; iStringIndex < astrPrintString.length; iStringIndex++) {
				byte[] abyPrintData = null;
				try {
					abyPrintData = convertStringToBytes(astrPrintString[iStringIndex], m_iBinaryConversion);
				} catch (JposException JE) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}
				char ab1ByteChar[] = new char[abyPrintData.length];
				
				for (int iCharIndex = 0; iCharIndex < ab1ByteChar.length; iCharIndex++) {
					ab1ByteChar[iCharIndex] = (char)(abyPrintData[iCharIndex] & 0xff);
				}
				astrPrintString[iStringIndex] = new String(ab1ByteChar);
			}
		}
		
		// 印字局ごとのプリンタ設定のクローンを生成する。
		BasePrinterSetting[] aobjPrinterSetting = createPrinterSettingArray(aiStationIndex);
		BasePrinterSetting[] aobjCommandUpdater = createPrinterSettingArray(aiStationIndex);

		// 印刷コマンドを生成する。
		BaseAnalyzeESCSequence[] aobjAnalyzer = new BaseAnalyzeESCSequence[] { null, null };
		byte[][] aabyPrintData = new byte[][] { null, null };
		for (int iStationIndex = 0; iStationIndex < aiStationIndex.length; iStationIndex++) {
			try {
				aobjAnalyzer[iStationIndex] = (BaseAnalyzeESCSequence)Class.forName(m_astrXmlNormalClass[aiStationIndex[iStationIndex]]).newInstance();
				try {
					aobjAnalyzer[iStationIndex].setCommandCreator(m_aobjCommandSetter[aiStationIndex[iStationIndex]]);
					aobjAnalyzer[iStationIndex].setDeviceCapability(m_objCapStruct);

					// Analyzeクラスより印刷コマンドを取得する。
					try {
						aabyPrintData[iStationIndex] = aobjAnalyzer[iStationIndex].createPrintCommand(
															astrPrintString[iStationIndex],
															(PrinterCommonProperties)m_objProperties,
															aobjCommandUpdater[iStationIndex]);
						aobjPrinterSetting[iStationIndex].setBuffer(aobjAnalyzer[iStationIndex].getNeedFeed());
					} catch (PrinterCommandException PCE) {
						throw new JposException(PCE.getErrorCode(), PCE.getErrorCodeExtended(), PCE.getMessage(), PCE);
					}
				} catch (IllegalParameterException IPE) {
					throw new JposException(-1, IPE.getMessage(),IPE);
				}
			} catch (JposException JE) {
				throw JE;
			} catch (Exception e) {
				throw new JposException(-1, e.getMessage(), e);
			}
		}
		
		// 印刷コマンドのデータ構造体を生成する。
		OutputDataStruct objOutputData = new OutputDataStruct();
		objOutputData.setDataInformation(aabyPrintData, aobjPrinterSetting, aobjCommandUpdater, true);
		
		// プリンタデバイスに印刷コマンドを送信する。
		sendOutputData(objOutputData, getAsyncMode(), true, false);

		// 印刷データの記録。(統計情報)
		StatisticsPrintStruct[] aobjStatistics = new StatisticsPrintStruct[] { null, null };
		for (int iStationIndex = 0; iStationIndex < aiStationIndex.length; iStationIndex++) {
			aobjStatistics[iStationIndex] = aobjAnalyzer[iStationIndex].getStatisticsPrintStruct();
			aobjStatistics[iStationIndex].setLinePrintedCount(1);
			setPrintedData(aobjStatistics[iStationIndex]);
		}
	}

	/**
	 * Station引数を局のインデックスに変換する	<BR>
	 * 3、5、6の値のみ有効。それ以外の場合は、すべて-1とする。	<BR>
	 * @param iStation 印刷局フラグ
	 * @return 印刷する局のインデックス
	 */
	protected int[] parseStationIndex(int iStation) {
		
		int aiStationIndex[] = new int[2];
		
		switch (iStation) {
		case PTR_S_JOURNAL_RECEIPT:
			aiStationIndex[0] = 0;
			aiStationIndex[1] = 2;
			break;
		case PTR_S_JOURNAL_SLIP:
			aiStationIndex[0] = 1;
			aiStationIndex[1] = 2;
			break;
		case PTR_S_RECEIPT_SLIP:
			aiStationIndex[0] = 0;
			aiStationIndex[1] = 1;
			break;
		default:
			aiStationIndex[0] = -1;
			aiStationIndex[1] = -1;
			break;
		}
		
		return aiStationIndex;
	}
	
	/**
	 * プリンタ設定のクローンを取得する。	<BR>
	 * 引数aiStationIndexのサイズとaobjPrinterSettingのサイズは同じ。	<BR>
	 * @param aiStationIndex 印刷局のインデックス
	 * @return プリンタ設定のクローン
	 */
	protected BasePrinterSetting[] createPrinterSettingArray(int[] aiStationIndex) {
		
		BasePrinterSetting[] aobjPrinterSetting = new BasePrinterSetting[] { null, null };
		
		for (int iSettingIndex = 0; iSettingIndex < aobjPrinterSetting.length; iSettingIndex++) {
			aobjPrinterSetting[iSettingIndex] = m_objPrinterSetting.getPrinterSetting(aiStationIndex[iSettingIndex]);
		}
		
		return aobjPrinterSetting;
	}
	
	/**
	 * イメージコマンド情報を取得し、倍率を1、機能種別を0に固定する。
	 */
	protected ImageCommandStruct getImageCommandStruct(int commandType, int heightScale, int witdthScale)  {
		ImageCommandStruct objValue = super.getImageCommandStruct(commandType, heightScale, witdthScale);
		
		if (objValue != null) {
			objValue.setHeightScale(1);
			objValue.setWidthScale(1);
			objValue.setFunctionType(0);
		}
		return objValue;
	}

	protected void initializePrintingProperties() {
	}
	
	protected void sendLoadingCommand(int iSlipSelection) throws JposException {
        
        // ローディングを行うコマンドを取得する。
        byte[] abyLoadingData = new byte[0];
        
        if (iSlipSelection == 1111) {
            ByteArray objLoading = new ByteArray();

            objLoading.append(m_aobjCommandSetter[1].getCommandSlipClampTime(this.m_iXmlSlipClampTime));
            objLoading.append(m_aobjCommandSetter[1].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
            abyLoadingData = objLoading.getBytes();
      } else if(iSlipSelection == 1124) {
          try {
              m_objConfirmState.setSlipSelect(1112);
          }
          catch (Exception e) {
              // 致命的なエラー処理を行う
              if (e.getMessage().equals("An Error occured while transmitting data")) {
                  throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(),e);
              }
              throw new JposException(-1, 0, e.getMessage(),e);

          }
        	return;
        }
        // プリンタにローディングコマンドを送信する。
        if (abyLoadingData.length != 0) {
            sendOutputCommand(abyLoadingData, 1, true, true, -1, true);
                
        try {
            m_objConfirmState.setSlipSelect(1112);
        }
        catch (Exception e) {
              // 致命的なエラー処理を行う
              if (e.getMessage().equals("An Error occured while transmitting data")) {
                  throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(),e);
              }
              throw new JposException(-1, 0, e.getMessage(),e);
        }
        
        }
    }

	/**
	 * ErrorConditionをモデルに合わせキャンセルする	<BR>
	 */
	protected void cancelErrorCondition() {
        // スリップ排出コマンドを生成する。
     ByteArray objEjectCommand = new ByteArray();
     objEjectCommand.append(m_aobjCommandSetter[1].getCommandSlipRemove());
     objEjectCommand.append(m_aobjCommandSetter[1].getCommandSlipCancelInsertion());
     
     // データ構造体を生成する。
     OutputDataStruct objOutputData = new OutputDataStruct();
     objOutputData.setDataInformation(objEjectCommand.getBytes(), null, null, true);

     try {
		  m_objConfirmState.setClear(true);
          // スリップを排出する。
          sendOutputData(objOutputData, 1, false, false, true);
          try
          {
          	m_objConfirmState.setSlipSelect(-1);
          }
          catch (Exception e) {
          	// 無視する
          }
		  m_objDeviceSetting.updateProperties(null);
	} catch (JposException e2) {
		return;     //無視する
	}
	finally {
		  m_objConfirmState.setClear(false);

	}
  }
}
