package jp.co.calvanor.upos.m50.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

public class m50Service extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ
{

    /**
     * Set to true only in initializeServiceSetting, and never cleared in this class. Once true, it
     * swaps in the column-emulation rotate class, narrows the default Font A width from 12 to 10
     * dots and the kanji width to 20, and replaces the 58/80 character lists with 36,40 and 48,53.
     * It also makes the 80 mm line width 480 dots instead of 512.
     */
    protected boolean							m_bColumnEmulation = false;

    /**
     * <p>コンストラクタです。各メンバ変数の初期化を行います。</p>
     *
     **/
  	public m50Service() 
  	{
         // The base constructor runs first, and then the property, print-setting and
         // station-setting objects are replaced. Later methods cast m_objProperties to
         // PrinterCommonProperties throughout, so it must be that type. Only station slot 0 is
         // filled, because the journal and slip initializers further down do nothing.
         super();
         //プロパティオブジェクトの生成
         m_objProperties = new PrinterCommonProperties();
         //印字設定オブジェクトの生成
         m_objPrinterSetting = new UnicodePrinterSetting(0);
         //ステーション設定オブジェクトの生成
         m_aobjStationSetting[0] = new CommonStationSetting();
         //デバイスに関する情報
         m_strDeviceServiceDescription = "TM-m50 Printer JavaPOS Service Driver, Copyright(c) Acme Devices 2020";
         m_strPhysicalDeviceDescription = "ACME TM-m50 Printer";
         //デバイス開発開始年の設定
         m_iDevelopmentStart = 2020;
  	}
    
    /**
     * <p>サービスオブジェクト全体に関する設定を初期化します。</p>
     *
     * @throws JposException 異常発生を示します。
     **/
    @Override
    protected void initializeServiceSetting() throws JposException
    {
        // Set before the base initialization runs. The block further down appends to the
        // initialize command only while this flag is still true at that point.
        m_bXMLDefalutICSMatchingUnicodeModule = true;
        super.initializeServiceSetting();
        
        // Each failure while reading or parsing the paper size is swallowed: a missing entry, a
        // string shorter than two characters or non-digit text. In that case m_iXmlRecPaperSize
        // and m_bColumnEmulation keep their earlier values and setup continues.
        try{
            //初期値設定
            String strXmlRecPaperSize = m_objEntry.getStringValue("RecPaperSize");
            if( strXmlRecPaperSize.equals("") ||
                strXmlRecPaperSize.equals(""))
                m_bColumnEmulation = true;
            //int  型でのレセプト用紙幅設定
            m_iXmlRecPaperSize = Integer.parseInt(strXmlRecPaperSize.substring(0,2));
        }catch(Exception e){
            //XMLに項目が無くてもErrorにはしない。
        }
        
        if( m_bXMLDefalutICSMatchingUnicodeModule ){
            // The three bytes are appended to any initialize command already present instead of
            // replacing it. When there is none, the result is just the three bytes.
            ByteArray objTempArray = null;
            if(m_abyInitializeCommand == null ){
                //存在しない場合は、新規作成する。
                objTempArray = new ByteArray();
            }else{
                //存在する場合は、既存の物を利用する。
                objTempArray = new ByteArray(m_abyInitializeCommand);
            }
            //ESC R 0 を初期化コマンドに追加する。
            objTempArray.append(0x1b);
            objTempArray.append(0x52);
            objTempArray.append(0x00);
            //設定を反映する。
            m_abyInitializeCommand = objTempArray.getBytes();
        }

    	//ブザーは非サポートとする。
		m_bSupportBuzzer = false;

        // Extention Font関連の設定を初期化する。
        initializeSettingExtentionFont();
    }

    /**
     * <p>Extention Font 関連のXMLの初期値を設定する。</p>
     *
     * @throws JposException 異常発生を示します。
     **/
    protected void initializeSettingExtentionFont() throws JposException 
    {
        // Each key is read in its own try block, so a missing or unreadable entry leaves only that
        // one field unchanged and the remaining keys are still read. The values stay as raw
        // strings until initializeCommonPropertiesByExtentionFont passes them all to
        // ExtentionFontHelper.initInstance.
        try{
                m_strXMLExFontCodePage = m_objEntry.getStringValue("ExCodePage");
            }catch(Exception e){
        }
        try{
                m_strXMLExFontBaseLine = m_objEntry.getStringValue("ExFontBaseLine");
            }catch(Exception e){
        }
        try{
                m_strXMLExFontCount = m_objEntry.getStringValue("ExFontCount");
            }catch(Exception e){
        }
        try{
                m_strXMLExFontHeight = m_objEntry.getStringValue("ExFontHeight");
            }catch(Exception e){
        }
        try{
                m_strXMLExFontWidht= m_objEntry.getStringValue("ExFontWidth");
            }catch(Exception e){
        }
        try{
                m_strXMLExFontLineFeed = m_objEntry.getStringValue("ExLineFeed");
            }catch(Exception e){
        }
        try{
                m_strXMLExFontRegistered = m_objEntry.getStringValue("ExRegistered");
            }catch(Exception e){
        }
        try{
                m_strXMLExFontStation = m_objEntry.getStringValue("ExStation");
            }catch(Exception e){
        }
    }

    /**
     * <p>各コマンドクラス名を取得します。</p>
     * <p>親クラスの実装に加えて、独自の取り込みを加えています。</p>
     *
     * @exception JposException 異常発生を通知します。
     **/
    @Override
    protected void getCommandClassName() throws JposException
    {
        // The base resolves all class names first, so the assignment below overrides its choice
        // for station 0 only. executeRotatePrint later instantiates whatever name is stored in
        // m_astrXmlRotateClass[0] by reflection.
        super.getCommandClassName();

        //  コラムエミュレーション時は専用の回転印字クラスを使用する。
        if (m_bColumnEmulation && !( m_astrXmlRotateClass[0].equals("") ) ){
            m_astrXmlRotateClass[0] = "jp.co.calvanor.upos.m50.pntr.cmd.m50ColumnEmulateRotatePrint";
        }
    }


    /**
     * <p>言語設定から文字コードページに関するプロパティ設定をします。</p>
     * @param iKanjiType 文字コードページ設定値(OwnDeviceSettingより取得された値)。
     **/
    protected void setCharacterSetProperties(int iKanjiType){
        // The starting value is kept for any kanji type other than 1, 2, 4 or 16. For example,
        // type 8, which comes from TwoByteCharacter value 2, keeps it and leaves the
        // CharacterSetList untouched. The chosen code page reaches only the capability struct at
        // the end; the CharacterSet property is decided separately below.
        int iCharacterSet = 437;

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        switch (iKanjiType){
            case 1:
                iCharacterSet = 437;
                objProperties.setCharacterSetList(new int[] {} );
                break;
            case 2:
                iCharacterSet = 932;
                objProperties.setCharacterSetList(new int[] {} );
                break;
            case 4:
                iCharacterSet = 950;
                objProperties.setCharacterSetList(new int[] {} );
                break;
            case 16:
                iCharacterSet = 936;
                objProperties.setCharacterSetList(new int[] {} );
                break;
            default:
                break;
        }
            //  XMLで指定された文字コードが対応リストにあれば設定する。
        if (m_iXmlDefaultCodePage != -1) {
            boolean bHit = false;
            for( int i = 0 ; i <objProperties.getCharacterSetList().length ; i++){
                if( m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]){
                    bHit = true;
                    break;
                }
            }
            if( bHit )
                objProperties.setCharacterSet(m_iXmlDefaultCodePage);
            else
                objProperties.setCharacterSet( 997 );
        }

        //  プリンタの文字コードを設定する。
        m_objCapStruct.setKanjiCodePage(iCharacterSet);
    }

    /**
     * <p>拡張フォントを使用する場合に、デバイスの言語設定から文字コードページに関する
     * プロパティを設定します。</p>
     * @param iKanjiType 文字コードページ設定値
     **/
    protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType){
        // Used when extension fonts are active. CapCharacterSet is forced to 997 before the switch
        // and again in each recognised case, so this path reports 997 no matter which language
        // type arrives.
        int iCharacterSet = 997;

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        objProperties.setCapCharacterSet( 997 );

        switch (iKanjiType){
            case 1:
                iCharacterSet = 997;
                objProperties.setCharacterSetList(  new int[] {} );
                objProperties.setCharacterSet( 997 );
                objProperties.setCapCharacterSet( 997 );
                break;
            case 2:
                iCharacterSet = 932;
                objProperties.setCharacterSetList( new int[] {});
                objProperties.setCharacterSet( 997 );
                objProperties.setCapCharacterSet( 997 );
                break;
            case 4:
                iCharacterSet = 950;
                objProperties.setCharacterSetList( new int[] {});
                objProperties.setCharacterSet( 997 );
                objProperties.setCapCharacterSet( 997 );
                break;
            case 16:
                iCharacterSet = 936;
                objProperties.setCharacterSetList( new int[] {} );
                objProperties.setCharacterSet( 997 );
                objProperties.setCapCharacterSet( 997 );
                break;
            default:
                break;
        }

        //  拡張フォントにより印字可能ならば文字コードを設定する。
        int iaPrintableCharList[];
        // The list is captured before the helper check. When no extension feature is available,
        // the XML default below is matched against this unextended list.
        iaPrintableCharList= objProperties.getCharacterSetList();
        // When any of the three helper features is on, the helper receives the current list and
        // returns its printable set. That set replaces both the property list and the local copy,
        // so the XML default check below runs against the extended set.
        if( m_objExFontHelper.isExtendCodepageAvailable() || m_objExFontHelper.isFlexibleFontAvailableExtended( 0 )  || m_objExFontHelper.isFlexibleFontAvailableReplaced( 0 )){
            m_objExFontHelper.setCharacterSetList( iaPrintableCharList );
            iaPrintableCharList= m_objExFontHelper.getPrintableCharacterSet();
            objProperties.setCharacterSetList(iaPrintableCharList);
        }

        //  XMLで指定された文字コードが印字可能なリストにあれば設定する。
        if (m_iXmlDefaultCodePage != -1) {
            for( int i = 0 ; i < iaPrintableCharList.length ; i++){
                if( iaPrintableCharList[i] == m_iXmlDefaultCodePage ){
                    objProperties.setCharacterSet(m_iXmlDefaultCodePage);
                    break;
                }
            }
        }
    }

    /**
     * <p>取得情報から各プロパティの値を更新します。</p>
     **/
    @Override
    protected void updateProperties()
    {
        //拡張フォントが存在する場合、専用の初期化処理へ行く。
        if( m_objExFontHelper.isFlexibleFontAvailableReplaced( 0 ) ){
            // When station 0 uses a replaced flexible font, all property updates come from the
            // extension-font method and nothing below runs.
            updatePropertiesByExtentionFont();
            return;
        }

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        //	どのステーションの設定を変更すれば良いかを知らせるインデックス。
        int iStationIndex = 0;					/* 値は常時0 */


        //	言語設定から文字コードに関するプロパティを設定する。
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        //  拡張フォントが有効でない場合のプロパティを設定する。
        if( !m_objExFontHelper.isFlexibleFontAvailableReplaced( 0 ) && !m_objExFontHelper.isExtendCodepageAvailable() ){
            // Only reached when the replaced-font test above was false, so in practice the branch
            // depends only on isExtendCodepageAvailable. objLanguageType is auto-unboxed here, so
            // a null device setting would throw NullPointerException.
            setCharacterSetProperties(objLanguageType);
        }else{
            setCharacterSetPropertiesByExtentionFont(objLanguageType);
        }


        // The page height is 2400 dots for station 0. It is used both as the capability maximum
        // and as the height of the page-mode area set further down.
        int iPageModeHeight = 2400;

        m_objCapStruct.setMaxPageHeight(iPageModeHeight,iStationIndex);

        //	用紙サイズを取得する。
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
        //  紙幅を設定する。
        int iPaperSize = (objPaperSize.intValue() & 0xffff)/100;
        // The paper size is the low 16 bits of the device setting divided by 100 with integer
        // truncation. For example, 5800 gives 58, 8000 gives 80 and 5850 also gives 58. Any other
        // result falls to the default branch.
        int iPaparWidth = 512;
        switch( iPaperSize ){
            case 58:
                iPaparWidth = 360;
                // When the device width differs from the XML width, the font index is reset to 0.
                // This keeps a font chosen for the other paper width from carrying over, and it
                // makes the default 30 characters apply.
                if( m_iXmlRecPaperSize != iPaperSize ){
                    m_aobjStationSetting[iStationIndex].setFontIndex(0);
                }
                if(m_aobjStationSetting[iStationIndex].getFontIndex() ==0){
                    //default lineChar
                    objProperties.setStnLineChars(30, iStationIndex);
                }
                else{	    //select lineChar
                    objProperties.setStnLineChars(40, iStationIndex);
                }
                objProperties.setStnLineCharsList("30,40", iStationIndex);
                objProperties.setStnSidewaysMaxLines(12 ,iStationIndex );
                break;
            case 80:
                iPaparWidth = 512;
                // Same reset as for 58 mm, but here index 1 selects 56 characters and any other
                // index selects 42, out of a 512-dot line.
                if( m_iXmlRecPaperSize != iPaperSize ){
                    m_aobjStationSetting[iStationIndex].setFontIndex(0);
                }
                if(m_aobjStationSetting[iStationIndex].getFontIndex() ==1){
                    //select lineChar
                    objProperties.setStnLineChars(56, iStationIndex);
                }
                else{				//default lineChar
                    objProperties.setStnLineChars(42, iStationIndex);
                }
                objProperties.setStnLineCharsList("42,56", iStationIndex);
                objProperties.setStnSidewaysMaxLines(17 ,iStationIndex );
                break;
            default:
                // An unrecognised device paper size falls back to the XML width. XML 58 picks the
                // 30/40 counts, and anything else, including an XML size that was never read,
                // picks the 42/56 counts. The font index is not reset on this path.
                if(m_iXmlRecPaperSize == 58 ){
                    if(m_aobjStationSetting[iStationIndex].getFontIndex() ==1){
                        //select lineChar
                        objProperties.setStnLineChars(40, iStationIndex);
                    }
                    else{	    //default lineChar
                        objProperties.setStnLineChars(30, iStationIndex);
                    }
                    objProperties.setStnLineCharsList("30,40", iStationIndex);
                    objProperties.setStnSidewaysMaxLines(12 ,iStationIndex );
                    break;
                }
                else{
                    if(m_aobjStationSetting[iStationIndex].getFontIndex() ==1){
                        //select lineChar
                        objProperties.setStnLineChars(56, iStationIndex);
                    }
                    else{				//default lineChar
                        objProperties.setStnLineChars(42, iStationIndex);
                    }
                    objProperties.setStnLineCharsList("42,56", iStationIndex);
                    objProperties.setStnSidewaysMaxLines(17 ,iStationIndex );
                }
                break;
            }
        //  コラムエミュレーションの場合、上書きする。
        if( m_bColumnEmulation ){
            switch( iPaperSize ){
                case 58:
                    iPaparWidth = 360;
                    if( m_iXmlRecPaperSize != iPaperSize ){
                        m_aobjStationSetting[iStationIndex].setFontIndex(0);
                    }
                    if(m_aobjStationSetting[iStationIndex].getFontIndex() ==0){
                        //default lineChar
                        objProperties.setStnLineChars(36, iStationIndex);
                    }
                    else{	    //select lineChar
                        objProperties.setStnLineChars(40, iStationIndex);
                    }
                    objProperties.setStnLineCharsList("36,40", iStationIndex);
                    objProperties.setStnSidewaysMaxLines(12 ,iStationIndex );
                    break;
                case 80:
                    // Narrower than the 512 dots used without emulation. The line width and
                    // page-mode area below pick up this value.
                    iPaparWidth = 480;
                    if( m_iXmlRecPaperSize != iPaperSize ){
                        m_aobjStationSetting[iStationIndex].setFontIndex(0);
                    }
                    if(m_aobjStationSetting[iStationIndex].getFontIndex() ==1){
                        //select lineChar
                        objProperties.setStnLineChars(53, iStationIndex);
                    }
                    else{				//default lineChar
                        objProperties.setStnLineChars(42, iStationIndex);
                    }
                    objProperties.setStnLineCharsList("48,53", iStationIndex);
                    objProperties.setStnSidewaysMaxLines(17 ,iStationIndex );
                    break;
                default:
                    if(m_iXmlRecPaperSize == 58 ){
                        if(m_aobjStationSetting[iStationIndex].getFontIndex() ==1){
                            //select lineChar
                            objProperties.setStnLineChars(40, iStationIndex);
                        }
                        else{	    //default lineChar
                            objProperties.setStnLineChars(36, iStationIndex);
                        }
                        objProperties.setStnLineCharsList("36,40", iStationIndex);
                        objProperties.setStnSidewaysMaxLines(12 ,iStationIndex );
                        break;
                    }
                    else{
                        if(m_aobjStationSetting[iStationIndex].getFontIndex() ==1){
                            //select lineChar
                            objProperties.setStnLineChars(53, iStationIndex);
                        }
                        else{				//default lineChar
                            objProperties.setStnLineChars(48, iStationIndex);
                        }
                        objProperties.setStnLineCharsList("48,53", iStationIndex);
                        objProperties.setStnSidewaysMaxLines(17 ,iStationIndex );
                    }
                    break;
            }
        }

        // Both use the final width after any column-emulation override. For example, 80 mm with
        // emulation gives a 480 × 2400 page-mode area.
        objProperties.setStnLineWidth(iPaparWidth,iStationIndex);
        objProperties.setPageModeArea(new Dimension(iPaparWidth , iPageModeHeight),iStationIndex);


        //  横印字の最大行数・文字数を更新する。
        updateSidewaysMaxLines(iStationIndex);
        // Sideways limits are recomputed only after the line width and characters per line are
        // final, so they reflect the values just set.
        updateSidewaysMaxChars(iStationIndex);

        //	印字設定を更新する。
        long lIndependent = 1280L;
        // The same independent-properties value is set in updatePropertiesByExtentionFont, so both
        // paths leave the print setting in the same base state.
        m_objPrinterSetting.setIndependentProperties( lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        //	印字設定のクローンを作成する
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        //	ステーション設定クローンを更新する
        m_objDeviceSetting.updateProperties(null);

        //	行当たりの文字数を反映する
        try {
            // setLineChars validates the count against the list just stored and may round it or
            // switch the font. Any exception is ignored, which leaves StnLineChars as the switch
            // set it.
            setLineChars(0 ,objProperties.getStnLineChars(iStationIndex));
        } catch (Exception ignore) {
            //例外処理無し
        }

        //  カットまでの行数を更新する。
        updateRecLinesToPaperCut();
    }

    /**
     * <p>拡張フォントが有効な場合に、取得情報から各プロパティの値を更新します。</p>
     **/
    protected void updatePropertiesByExtentionFont()
    {
        // Width depends only on the device paper size here: 360 dots for 58 and 512 for everything
        // else. Neither the XML size nor column emulation is consulted.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        //	どのステーションの設定を変更すれば良いかを知らせるインデックス。
        int iStationIndex = 0;					/* 値は常時0 */


        int iPageModeHeight = 2400;
        m_objCapStruct.setMaxPageHeight(iPageModeHeight,iStationIndex);


        //	用紙サイズを取得する。
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
        //  紙幅を設定する。
        int iPaperSize = (objPaperSize.intValue() & 0xffff )/100;
        int iParperWidth = 512;

        switch(iPaperSize)
            {
            case 58:
                iParperWidth = 360;
                break;
            default:
                iParperWidth = 512;
                break;
            case 80:
                iParperWidth = 512;
                break;
            }

        //  フォントの情報から文字数を取得する。
        int iFontWidth = m_objExFontHelper.getDefaultFontValue( iStationIndex , 1 );
        // Value type 1 from the helper is used as the default character width and type 2 as the
        // line height. A width of 0 would make the divisions below throw ArithmeticException.
        int iFontHeight = m_objExFontHelper.getDefaultFontValue( iStationIndex , 2 );
        objProperties.setStnLineWidth(iParperWidth,iStationIndex);
        // Characters per line is the width divided by the font width, truncated. For example, 512
        // / 12 = 42 and 360 / 9 = 40.
        objProperties.setStnLineChars( ( iParperWidth ) / iFontWidth , iStationIndex );
        objProperties.setStnLineCharsList( m_objExFontHelper.getLineCharsList( iStationIndex , iParperWidth ) , iStationIndex );
        objProperties.setStnLineHeight( iFontHeight, iStationIndex);

        //  横印字の最大行数を更新する。
        updateSidewaysMaxLines(iStationIndex);	

        //  ページモード領域を設定する。
        objProperties.setPageModeArea(new Dimension(iParperWidth , iPageModeHeight),iStationIndex);

        //	印字設定を更新する。
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties( lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        //	印字設定のクローンを作成する
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        //	ステーション設定クローンを更新する
        m_objDeviceSetting.updateProperties(null);

        //	行当たりの文字数を反映する
        try {
            // The same quotient is applied through setLineChars so the font and spacing follow it.
            // Any rejection is ignored, leaving the property from the line above.
            setLineChars(0 ,(iParperWidth)/iFontWidth);
        } catch (Exception ignore) {
            //例外処理無し
        }

        //  カットまでの行数を更新する。
        updateRecLinesToPaperCut();

    }
     /**
     * <p>バーコード種別を設定する。</p>
     * <p>対応しているバーコードを設定する。</p>
     **/
    @Override
    protected void setBarCodeList() {
        //	バーコードはレセプトのみ。
        int iStationIndex = 0;

        //  以下に対応しているバーコードを設定する。
        addBarCodeList(iStationIndex, 101 );
        // Each call registers one symbology value for station 0. Many of these values appear again
        // in checkBarCodeSize, where they raise the height limit from 255 to the page height.
        addBarCodeList(iStationIndex, 102 );
        addBarCodeList(iStationIndex, 103 );
        addBarCodeList(iStationIndex, 103 );
        addBarCodeList(iStationIndex, 104 );
        addBarCodeList(iStationIndex, 104 );
        addBarCodeList(iStationIndex, 108 );
        addBarCodeList(iStationIndex, 106 );
        addBarCodeList(iStationIndex, 107 );
        addBarCodeList(iStationIndex, 109 );
        addBarCodeList(iStationIndex, 110 );
        addBarCodeList(iStationIndex, 123 );
        addBarCodeList(iStationIndex, 204 );
        addBarCodeList(iStationIndex, 120 );
        addBarCodeList(iStationIndex, 131 );
        addBarCodeList(iStationIndex, 132 );
        addBarCodeList(iStationIndex, 133 );
        addBarCodeList(iStationIndex, 134 );
        addBarCodeList(iStationIndex, 506 );
        addBarCodeList(iStationIndex, 507 );
        addBarCodeList(iStationIndex, 508 );
        addBarCodeList(iStationIndex, 509 );
        addBarCodeList(iStationIndex, 510 );
        addBarCodeList(iStationIndex, 13172839 );
        addBarCodeList(iStationIndex, 13172840 );
        addBarCodeList(iStationIndex, 13172837 );
        addBarCodeList(iStationIndex, 13172838 );
        addBarCodeList(iStationIndex, 13172867 );
        addBarCodeList(iStationIndex, 13173242 );
        addBarCodeList(iStationIndex, 13173244 );
        addBarCodeList(iStationIndex, 13173245 );
        addBarCodeList(iStationIndex, 13172869 );
        addBarCodeList(iStationIndex, 13173243 );
        addBarCodeList(iStationIndex, 13172868 );
        addBarCodeList(iStationIndex, 13173246 );
        addBarCodeList(iStationIndex, 13172870 );
        addBarCodeList(iStationIndex, 13172856 );
        addBarCodeList(iStationIndex, 202 );
        addBarCodeList(iStationIndex, 501 );
        addBarCodeList(iStationIndex, 502 );
        addBarCodeList(iStationIndex, 503 );
        addBarCodeList(iStationIndex, 201 );
        addBarCodeList(iStationIndex, 504 );
        addBarCodeList(iStationIndex, 505 );
        addBarCodeList(iStationIndex, 206 );
        addBarCodeList(iStationIndex, 203 );
    }

    /**
     * <p>プロパティを初期化します。</p>
     * <p>基本実装に対して、独自の取り込みを実装しています。
     * </p>
     */
    @Override
    protected void initializeCommonProperties(){
        // Fills every common capability and state property with fixed starting values before
        // device settings are known. The character-set fields are then recalculated at the end of
        // the method from the XML two-byte setting.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        //  文字コード
        objProperties.setCapCharacterSet(997);

        /************* 共通プリンタプロパティ ****************/
        objProperties.setCapMapCharacterSet(true);

        //	電源管理可否を設定
        int iCapPower = m_objPort.getCapPowerStatus();
        // The port's power capability is copied when it is 1 or 2, and anything else reports 0.
        switch (iCapPower)	{
            case	1:
                objProperties.setCapPowerReporting(1);
                break;
            case	2:
                objProperties.setCapPowerReporting(2);
                break;
            default:
                objProperties.setCapPowerReporting(0);
                break;
        }
        //	統計情報の報告可否
        objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
        //	統計情報の更新可否
        objProperties.setCapUpdateStatistics(m_bXmlSupportStats);
        //	文字コード
        objProperties.setCapCharacterSet(997);
        //	同時印字可否
        objProperties.setCapConcurrentJrnRec(false);
        //	同時印字可否
        objProperties.setCapConcurrentJrnSlp(false);
        //	同時印字可否
        objProperties.setCapConcurrentRecSlp(false);
        //	本体カバーセンサー有無
        objProperties.setCapCoverSensor(true);
        //	文字マッピング可否
        objProperties.setCapMapCharacterSet(true);
        //	トランザクション有り
        objProperties.setCapTransaction(true);

        //	ヘルスチェック文字列を設定
        m_objProperties.setCheckHealthText("");
        //	占有を設定
        m_objProperties.setClaimed(false);
        //	イネーブルを設定
        m_objProperties.setDeviceEnabled(false);
        //	フリーズイベントを設定
        m_objProperties.setFreezeEvents(false);
        //	出力IDを設定
        m_objProperties.setOutputID(0);
        //	電源監視状態を設定
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        //	状態を設定
        m_objProperties.setState(JPOS_S_IDLE);

        //	Asyncモードを設定
        objProperties.setAsyncMode(false);
        //	インク監視状態を設定
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);
        //	文字コードを設定
        objProperties.setCharacterSet(997);
        //	文字コードリストを設定
        objProperties.setCharacterSetList(new int[] {} );
        //	プリンタカバー開を設定
        objProperties.setCoverOpen(false);
        //	エラーレベルを設定
        objProperties.setErrorLevel(1);
        //	エラー発生位置
        objProperties.setErrorStation(0);
        //	エラー文字列を設定
        objProperties.setErrorString("");
        //	アイドル指定を設定
        objProperties.setFlagWhenIdle(false);
        //	フォントリストを設定
        objProperties.setFontTypefaceList(new String[] {""});
        //	マッピングコードを設定
        objProperties.setMapCharacterSet(true);
        //	マッピングモードを設定
        objProperties.setMapMode( PTR_MM_DOTS );
        //	文字列の回転モードを指定
        objProperties.setRotateSpecial(PTR_RP_NORMAL);
        //	PageModeのステーションを指定
        objProperties.setPageModeStation(0);

        // Maps the XML TwoByteCharacter value to a kanji type: 1 → 2, 2 → 8, 3 → 4, 4 → 16, and
        // anything else → 1. The same mapping is repeated in initializeRecUsingCommand and
        // setRecCharcterFontInfo.
        int iKanjiType = 1;
         //	TWO_BYTECHARACTER入力有りの場合
        switch(m_iXmlTwoByteCharacter) {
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
                break;
        }
        // Called last, so its XML default code-page check sees the empty list and the CharacterSet
        // value set just above.
        setCharacterSetProperties(iKanjiType);

    }

    /**
     * <p>拡張フォントを初期化し、印字可能な文字コードのリストを設定する。</p>
     */
    @Override
    public void initializeCommonPropertiesByExtentionFont(){
        // Creates a fresh helper on each call, replacing any earlier one. The helper is built from
        // the XML extension-font strings together with the current CharacterSetList.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        m_objExFontHelper = new ExtentionFontHelper();

        //	XMLの拡張フォント情報で初期化する。
        m_objExFontHelper.initInstance( m_strXMLExFontCount, m_strXMLExFontHeight , m_strXMLExFontWidht,
                m_strXMLExFontBaseLine , m_strXMLExFontLineFeed , m_strXMLExFontCodePage , m_strXMLExFontRegistered , m_strXMLExFontStation , objProperties.getCharacterSetList());

        // The list is replaced only when a helper feature is available; otherwise the list passed
        // to initInstance stays as it was.
        if( m_objExFontHelper.isExtendCodepageAvailable() || m_objExFontHelper.isFlexibleFontAvailableReplaced( 0 )  || m_objExFontHelper.isFlexibleFontAvailableExtended( 0 ) ){
            objProperties.setCharacterSetList( m_objExFontHelper.getPrintableCharacterSet());
        }
    }


    /**
     * <P>初期化時にステーションのプロパティを拡張フォントに合わせて設定する。
     * </P>
     */
    @Override
    protected void initializePropertiesByExtentionFont(){
        // Only receipt station 0 is configured in this class.
        initializePropertiesByExtentionFont( 0 );
    }

    /**
     * <P>初期化時にステーションのプロパティを拡張フォントに合わせて設定する。
     * </P>
     * @param iStIndex 更新したいステーションのインデックス
     */
    protected void initializePropertiesByExtentionFont(int iStIndex){

        //	レセプトステーションを設定する。
        initializeStPropertiesByExtentionFont(0);

        if( m_objExFontHelper.isExtendCodepageAvailable() ){

        	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
            objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
        }
    }

    /**
     * <p>拡張フォントのXMLの情報から、ステーションのプロパティを設定する。</p>
     *
     * @param iStIndex 更新したいステーションのインデックス
     */
    protected void initializeStPropertiesByExtentionFont(int iStIndex){
        //	どのステーションの設定を変更すれば良いかを知らせるインデックス。
        int iStationIndex = iStIndex;

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        // Runs only when station iStationIndex uses a replaced font. Characters per line is the
        // current line width divided by the helper's default width: for example, 512 / 12 = 42.
        if( m_objExFontHelper.isFlexibleFontAvailableReplaced( iStationIndex ) ){
            int iLineWidth = objProperties.getStnLineWidth(iStationIndex);
            int iPageModeHeight = 2400;
            int iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue( iStationIndex , 1 );
            objProperties.setStnLineChars( iLineChars, iStationIndex );
            objProperties.setStnLineCharsList( m_objExFontHelper.getLineCharsList( iStationIndex, iLineWidth ), iStationIndex );
            // The height comes from the capability struct's default character height rather than
            // from the helper.
            objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight( iStationIndex ), iStationIndex );
            int iLineFeed = m_objExFontHelper.getDefaultFontValue( iStationIndex , 4 );
            // A line feed of 0 from the helper means "not given", so the XML receipt line spacing
            // is used instead.
            if( iLineFeed == 0 ){
                iLineFeed = m_iXmlRecLineSpacing ;
            }
            objProperties.setStnLineSpacing( iLineFeed , iStationIndex );

            // The sideways character count divides the 2400-dot page height by the font width: for
            // example, 2400 / 12 = 200, which matches the default set in
            // initializeReceiptProperties.
            int iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue( iStationIndex , 1 );
            objProperties.setStnSidewaysMaxChars( iSidewayChars, iStationIndex);
            updateSidewaysMaxLines(iStationIndex);
        }
    }

    /**
     * <p>コマンドに必要となる各種設定情報を初期化します。</p>
     *
     * @throws  JposException 獲得情報に不正な情報が含まれていた場合に発生します。
     **/
    @Override
    protected void initializeUsingCommand() throws JposException{
        // The flexible-only code pages are copied into an array two longer, and 255 and 254 are
        // written into the last two slots. For example, {a, b} becomes {a, b, 255, 254}, and null
        // becomes {255, 254}.
        int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage( 0 );
        int[] aiOutofTargetCodePagesCommand;

        //対象外のコードページに255,254を追加する。
        if( aiOutofTargetCodePages != null ){
            aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length+2];
            for(int i = 0; i < aiOutofTargetCodePages.length ; i++)
                aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
        }else
            aiOutofTargetCodePagesCommand = new int[2];

        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length-2] = 0xff;
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length-1] = 0xfe;

        // If the native module cannot be enabled with the device info file, the blank set and this
        // list, open fails with JPOS_E_FAILURE and the receipt command setup is never reached.
        if( ! UnicodeByteArray.EnabledModule( getDeviceInfoFileName() , m_objExFontHelper.getExtendedBlankSet() , aiOutofTargetCodePagesCommand ) ){
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "Failed to load the JNI.");
        }

        //  レセプトのコマンド情報を設定する。
        initializeRecUsingCommand();
    }

    /**
     * <p>レセプトプリンタのコマンドに必要となる各種設定情報を初期化します。</p>
     * @throws JposException 獲得情報に不正な情報が含まれていた場合に発生します。
     **/
    protected void initializeRecUsingCommand() throws JposException
    {
        // Configures station 0's capability struct and command setter. The font table and command
        // strings set here are what the analyzers, page mode and rotate objects later receive
        // through setDeviceCapability and setCommandCreator.
        int iStationIndex  = 0;

        //	初期値はFont A利用時のデフォルト値として24ドットで行う。
        m_objCapStruct.setDefaultCharHeight(24, iStationIndex); 	//	デフォルトの文字高さを設定する。
        //  コラムエミュレーション時は文字幅を"10"とする。
        m_objCapStruct.setDefaultCharWidth(12, iStationIndex);    	//	デフォルトの文字幅を設定する。
        // Column emulation narrows the default single-byte width to 10 dots. Line height stays 24.
        if( m_bColumnEmulation )
            m_objCapStruct.setDefaultCharWidth(10, iStationIndex);    	//	デフォルトの文字幅を設定する。

        //配置
        m_objCapStruct.setCapAlignment(true, iStationIndex);
        //ベースライン
        m_objCapStruct.setBaseLineDots(21, iStationIndex);
        //左マージン
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        //逆文字
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        //網かけ
        m_objCapStruct.setCapShading(false, iStationIndex);

        //カッター種類
        m_objCapStruct.setCutterType(32, iStationIndex);
        //ヘッドとカッターの距離
        m_objCapStruct.setDistanceHeadToCutter(134-18, iStationIndex);
        //スタンプからカッタまでの距離
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        //固定漢字フォント
        m_objCapStruct.setFixedKanjiFont(0 ,iStationIndex );
        //ヘッド種類
        m_objCapStruct.setHeadType(3 , iStationIndex);
        //漢字フォント数
        m_objCapStruct.setKanjiFontNumber(0 ,iStationIndex );
        //行間隔の最大・最小
        m_objCapStruct.setLineSpacingMax(255 , iStationIndex);
        m_objCapStruct.setLineSpacingMin(1 , iStationIndex);
        //縦倍率の最大
        m_objCapStruct.setMaxTimesFontHeight(8 , iStationIndex);
        //横倍率の最大
        m_objCapStruct.setMaxTimesFontWidth(8 , iStationIndex);
        //プリンタのDPI
        m_objCapStruct.setPrintDpiX(180, iStationIndex);
        m_objCapStruct.setPrintDpiY(180, iStationIndex);
        //逆方向紙送りの最大値
        m_objCapStruct.setReverseFeedMax(0 , iStationIndex);
        //ステーションの存在有無
        m_objCapStruct.setStationPresent( true , iStationIndex);
        //アンダーラインの最大　２ドット
        m_objCapStruct.setUnderLineThicknessMax(2,iStationIndex);

        //ARP設置
        m_objCapStruct.setARPInstall(1,iStationIndex);
        //取り消し線
        m_objCapStruct.setStrikeThrough( iStationIndex , true );

        //MaxPageHeight
        int iMaxPageHeight = 2400;
        // Same 2400-dot height that updateProperties sets, so the value matches whichever method
        // ran last.
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

        //CharacterInformation
        //Font A
        CharacterInformationStruct objFontA;
        objFontA = new CharacterInformationStruct();

        objFontA.setFontType(RECEIPT_FONTA);
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        //Font B
        CharacterInformationStruct objFontB;
        objFontB = new CharacterInformationStruct();

        objFontB.setFontType(RECEIPT_FONTB);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);

        // Under column emulation both fonts are rebuilt. Font A becomes 10 × 24 with 20 × 24
        // kanji, and Font B is cloned from Font A and then given its own 9 × 17 size, so its kanji
        // fields start the same as Font A's.
        if(m_bColumnEmulation){
            //  Font A
            objFontA = new CharacterInformationStruct();

            objFontA.setFontType(RECEIPT_FONTA);
            objFontA.setWidth(10);
            objFontA.setHeight(24);
            objFontA.setUnit(0);
            objFontA.setKanjiWidth(20);
            objFontA.setKanjiHeight(24);
            objFontA.setKanjiUnit(0);

            //  Font B
            objFontB = (CharacterInformationStruct) objFontA.clone();

            objFontB.setFontType(RECEIPT_FONTB);
            objFontB.setWidth(9);
            objFontB.setHeight(17);
            objFontB.setUnit(0);
            objFontB.setKanjiWidth(20);
            objFontB.setKanjiHeight(24);
            objFontB.setKanjiUnit(0);

            // TwoByteCharacter values 3 and 4 widen the kanji to 24 dots in both fonts, overriding
            // the 20 just set.
            if( m_iXmlTwoByteCharacter == 3 ||
                m_iXmlTwoByteCharacter == 4 ){
                objFontA.setKanjiWidth(24);
                objFontB.setKanjiWidth(24);
            }
        }

        // Only TwoByteCharacter values 1, 3 and 4 set one kanji font. Value 2 and the others keep
        // the count of 0 set earlier.
        if( m_iXmlTwoByteCharacter != 0 ){
            if( m_iXmlTwoByteCharacter == 1 ){
                m_objCapStruct.setKanjiFontNumber(1 ,iStationIndex );
                        }
            else if( m_iXmlTwoByteCharacter == 3 ){
                m_objCapStruct.setKanjiFontNumber(1 ,iStationIndex );
            }
            else if( m_iXmlTwoByteCharacter == 4 ){
                m_objCapStruct.setKanjiFontNumber(1 ,iStationIndex );
            }
        }
        // Slot 0 holds Font A and slot 1 holds Font B. These slot numbers equal the RECEIPT_FONTA
        // and RECEIPT_FONTB constants that the font-info switches compare against.
        m_objCapStruct.setFontInfo(objFontA , 0 , iStationIndex);
        m_objCapStruct.setFontInfo(objFontB , 1 , iStationIndex);

        //  拡張フォントが有効ならば、独自の値があるため上書きする。
        if( m_objExFontHelper.isFlexibleFontAvailableReplaced( iStationIndex ) ){
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct( m_objCapStruct );
        }

        // The setter is given the capabilities before any command strings are assigned to it.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        try {
            // Each command string is assigned in turn. The first IllegalParameterException stops
            // the sequence and is rethrown as a JposException with code -1.
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
            m_aobjCommandSetter[iStationIndex].setCommandBold("");
            m_aobjCommandSetter[iStationIndex].setCommandClearData("");
            m_aobjCommandSetter[iStationIndex].setCommandClearError("");
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
            if ( m_bXmlTwoColor ){
                m_aobjCommandSetter[iStationIndex].setCommandColor("");
            }else{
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
            // The page-print command is the form feed character.
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0 , "");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1 , "");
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
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin( 0 ,"");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
            m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        int iKanjiType = 1;

         //	TWO_BYTECHARACTER入力有りの場合
        switch (m_iXmlTwoByteCharacter) {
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
                break;
        }
        // The extension-font variant is used here even when the helper reports no extension
        // feature, so CapCharacterSet ends up as 997 on this path.
        setCharacterSetPropertiesByExtentionFont(iKanjiType);

        // メロディのパラメータを設定する。
        m_iMelodyParameter = new int[7][];
        m_iMelodyParameter[0] = new int[] {1 , 1 , 1200};
        m_iMelodyParameter[1] = new int[] {2 , 2 , 1200};
        m_iMelodyParameter[2] = new int[] {3 , 3 , 1500};
        m_iMelodyParameter[3] = new int[] {4 , 4 , 800};
        m_iMelodyParameter[4] = new int[] {5 , 5 , 1200};
        m_iMelodyParameter[5] = new int[] {100 , 6 , 600};
        m_iMelodyParameter[6] = new int[] {101 , 7 , 600};
    }

    /**
     * <p>ElectronicJournal サービスのコマンドセッターにレセプトのコマンド情報を設定して返します。</p>
     * <p>サービスはオープンされずに生成されるため、XMLの拡張フォント情報なしで設定します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param objCommandSetter コマンドセッター
     * @return コマンドセッター
     */
    public BaseCommandCreator getCommandCreator(int iStationIndex, BaseCommandSetter objCommandSetter)
    {
        // Setup runs only the first time for a station, when its slot is empty. Later calls ignore
        // objCommandSetter and return the creator for the setter already stored.
        if( m_aobjCommandSetter[iStationIndex] == null ){
            m_aobjCommandSetter[iStationIndex] = objCommandSetter;
            m_objCapStruct = new DeviceCapabilityStruct();
            initializeCommonPropertiesByExtentionFont();
            // A failure while setting up the receipt commands is swallowed, so the creator is
            // returned even if its capability or command data is incomplete.
            try {
                initializeRecUsingCommand();
            } catch (JposException ex) {
            }
        }
        return getCommandCreator(iStationIndex);
    }

    /**
     * <p>EJログがサポートされるレセプトの出力に、EJ書き込みの設定をして送信します。</p>
     */
    @Override
    protected void sendOutputData(OutputDataStruct outputData, int iTransmitType, boolean bAsync, boolean bFlow, boolean bImmediate) throws JposException
    {
        // EJの非同期出力中は使用不可
        if( m_objConfirmState.getEJAsyncOutputStatus() ){
            throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
        }

        // EJ書き込み設定
        if( m_IsWriteToEJ ){
            outputData.setWriteToEJ(m_IsWriteToEJ);
            outputData.setStatisticsPrintStruct(m_objPrintStruct);
        }
        super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
    }

    /**
     * <p>データ送信のインスタンスを生成します。</p>
     * <p>出力インスタンスはポートごとに OutputToPrinterFactory から取得し、同じポートの
     * ElectronicJournal サービスと共有します。</p>
     *
     * @throws JposException インスタンスを生成できない場合に発生します。
     */
    @Override
    protected void createOutputInstance() throws JposException
    {
        try {
            // Work is done only when no async thread exists yet, so repeated calls reuse the
            // existing output and thread.
            if( m_objAsyncThread == null ){
                m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
                if( m_objOutputToPrinter == null ){
                    throw new JposException(-1, "Could not create an instance.");
                }
                // Buffer clearing is reported as supported when bit 0x4000 is set in the device's
                // other-function flags.
                m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() & 0x4000) == 0x4000);
                m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
                m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
                m_objDataQueue = new AsyncDataQueue();
                m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
                // The async thread class is loaded from its XML name. Any failure here, or earlier
                // in this block, is rethrown as a JposException with code -1 and the original as
                // its cause.
                m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
                m_objAsyncThread.setInstance(m_objOutputToPrinter, this, (POSPrinter)getEventSource(), m_objDataQueue);
                m_objAsyncThread.start();
                // The thread is started and then suspended at once, so it exists but does not
                // process the queue yet.
                m_objAsyncThread.suspendThread();
            }
        } catch (Exception ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * <p>データ送信のインスタンスを削除します。</p>
     * <p>共有する出力インスタンスは OutputToPrinterFactory に返します。</p>
     */
    @Override
    protected void deleteOutputInstance()
    {
        // The field is cleared before the base deletion runs, so the base does not act on the
        // shared output. Afterwards this service is removed from it and the factory releases the
        // instance for the port.
        BaseOutputToPrinter objOutputToPrinter = m_objOutputToPrinter;
        m_objOutputToPrinter = null;
        super.deleteOutputInstance();
        if( objOutputToPrinter != null ){
            objOutputToPrinter.deleteService();
            OutputToPrinterFactory.deleteInstance(m_objPort);
        }
    }

    /**
     * <p>行当たりの文字数を設定します。</p>
     * <p>拡張フォントが有効な場合は、拡張フォントの情報から文字数に合うフォントを選択します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param iLineChars 行当たりの文字数
     * @throws JposException 異常発生を示します。
     */
    @Override
    protected void setLineChars(int iStationIndex,int iLineChars) throws JposException
    {
        //サポートしている文字数(行当たりの文字数)を取得
        String strLineChars = getLineCharsList(iStationIndex);
        // The supported counts come from a comma list such as "42,56". The last entry is treated
        // as the maximum.
        String astrLineChars[] = strLineChars.split(",");

        boolean  bHit = false;
        int iFontIndex = 0;
        int iLineSpacing = 0;

        //設定値のバリデーションチェック
        if(iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length -1])){
            // Counts of 0 or less, or counts above the last list entry, are rejected. With
            // "42,56", a request of 60 throws error 1004.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,"Parameter is illegal.");
        }

        // Taken only when a helper exists and station iStationIndex uses a replaced font.
        if( ! ( m_objExFontHelper == null || ! m_objExFontHelper.isFlexibleFontAvailableReplaced( iStationIndex ) ) ){
            //  そのステーションで拡張フォントが有効の場合
            int iCharsMax = 0;
            int iSelectSpacing = 0;
            int iSelectFont = 0;
            iFontIndex = 0;
            // Font slots are scanned until getFontInfo returns null, and only
            // ExtentionCharacterStruct entries are counted. The font giving the most characters is
            // remembered as a fallback, and an exact match stops the scan.
            while( true ){
                CharacterInformationStruct cs = m_objCapStruct.getFontInfo( iFontIndex , iStationIndex );
                if( cs == null )
                    break;
                if( cs instanceof ExtentionCharacterStruct ){
                    //  拡張フォントの情報を取得し、文字数をチェックする。
                    int iChars = ( (PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex) / ((ExtentionCharacterStruct)cs).getWidth();
                    if( iChars > iCharsMax ){
                        iFontIndex = 0;
                        iCharsMax = iChars;
                        iSelectSpacing =  ( (ExtentionCharacterStruct)cs ).getLineFeed();
                        iSelectFont =  ( (ExtentionCharacterStruct)cs ).getPrintCommand();
                    }
                    if( iLineChars == iChars ){
                        iFontIndex = ( (ExtentionCharacterStruct)cs ).getPrintCommand();
                        iLineSpacing = ( (ExtentionCharacterStruct)cs ).getLineFeed();
                        bHit = true;
                        break;
                    }
                }
                iFontIndex++;
            }
            // Without an exact match, the widest-count font is used and the requested count is
            // raised to that maximum.
            if( ! bHit ){
                iFontIndex = iSelectFont;
                iLineChars = iCharsMax;
                iLineSpacing = iSelectSpacing;
            }
            // A line feed of 0 from the chosen font falls back to the XML receipt line spacing.
            if( iLineSpacing == 0 ){
                iLineSpacing = m_iXmlRecLineSpacing;
            }
        }else{
            // Without a replaced font, the request is rounded up to the first list entry that can
            // hold it, and the font index becomes that entry's position. With "42,56", a request
            // of 20 gives 42 and font 0, and a request of 43 gives 56 and font 1.
            iLineSpacing  =  ( (PrinterCommonProperties)m_objProperties).getStnLineSpacing( iStationIndex );
            for( iFontIndex = 0; iFontIndex < astrLineChars.length ; iFontIndex++){
                if(iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())){
                    iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
                    break;
                }
            }
        }

        //印字設定オブジェクトに文字サイズを設定
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

        //プロパティに行当たりの文字数を設定
        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars,iStationIndex);
        //プロパティに行間隔を設定
        ((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing,iStationIndex);
        // The spacing is stored both in the property and in the station setting so that reports
        // and printing agree.
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);

        //フォント情報を設定
        setCharcterFontInfo(iStationIndex);

        // 拡張フォント機能が存在する場合は、設定するフォントに合わせた文字コードの値をデバイス情報として
        // 設定しなおす。
        if( m_objExFontHelper != null ){
            // The printable character set is looked up with the font index held in
            // m_aobjStationSetting and then applied to the print setting.
            int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet(iStationIndex,m_aobjStationSetting[iStationIndex].getFontIndex());
            m_objPrinterSetting.setCharacterSet(iPrintableChar);
        }
        //  フォント変更に伴って、パーシャルカットの紙送りが変更になる可能性がある為、更新する。
        updateRecLinesToPaperCut();
    }


    /**
     * <p>文字フォントの情報を設定します。こちらはレセプト専用です。</p>
     *
     **/
    @Override
    protected void setRecCharcterFontInfo()
    {
        //	拡張フォントが存在する場合、それ専用の設定を行う。
        if(  m_objExFontHelper != null  &&  m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ){
            // Extension-font details come from the capability struct. Otherwise the base fills its
            // defaults and the code below overrides the sizes for the current font.
            setRecCharcterFontInfoByExtentionFont();
        }else
        {
            super.setRecCharcterFontInfo();
            PrinterCommonProperties objProperties = (PrinterCommonProperties)(m_objProperties);

            int iStationIndex = 0;

            int iLanguageType = 1;
            //	デバイス設定が取得済みの場合は、そこから言語種別を取得する。
            if (m_objPrinterInit != null) {
                // Once device settings exist, their language type wins; before that, the XML
                // two-byte setting is mapped the same way as in initializeCommonProperties.
                iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
            }else {
                switch (m_iXmlTwoByteCharacter) {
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
                    break;
                }
            }

            //	FontType別の設定
            if ( iLanguageType == 2
               ||iLanguageType == 4
               ||iLanguageType == 16 )
            {	//2バイト文字選択時
                // With two-byte languages, both fonts get 24 × 24 kanji with baseline 21.
                // Single-byte sizes are 12 × 24 with baseline 21 for Font A and 9 × 17 with
                // baseline 16 for Font B. Any other font index changes nothing.
                switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
                                                                    // 12 H x 24 V Dots // 24 H x 24 V Dots
                    case RECEIPT_FONTA:		objProperties.setStnLineHeight(24, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    	break;
                    case RECEIPT_FONTB:		objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    	break;
                    default:
                }
            }else{
                // Without two-byte characters, only the single-byte sizes and the line height are
                // set.
                switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
                                                                    // 12 H x 24 V Dots
                    case RECEIPT_FONTA:		objProperties.setStnLineHeight(24, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                    	break;
                    case RECEIPT_FONTB:		objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        break;
                    default:
                }
            }

            //	コラムエミュレーション時
            if( m_bColumnEmulation ){
                // Column emulation overrides the sizes again. Type 2 gets 20-dot kanji, types 4
                // and 16 keep 24-dot kanji, and every type gets a 10-dot Font A.
                if( iLanguageType == 2 ){
                    switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
                                                                                         // 10 H x 24 V Dots // 20 H x 24 V Dots
                        case RECEIPT_FONTA:		objProperties.setStnLineHeight(24, iStationIndex);
                            m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 24);
                            m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 10);
                            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight( 24);
                            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
                            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                        	break;
                        case RECEIPT_FONTB:		objProperties.setStnLineHeight(17,iStationIndex);
                            m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 17);
                            m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 9);
                            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight( 24);
                            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth( 20);
                            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                            break;
                        default:
                    }
                }
                else if ( iLanguageType == 4
                        ||iLanguageType == 16 )
                {	//2バイト文字選択時
                switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
                                                                                         // 10 H x 24 V Dots // 24 H x 24 V Dots
                    case RECEIPT_FONTA:		objProperties.setStnLineHeight(24,iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 24);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 10);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight( 24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth( 24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                    	break;
                    case RECEIPT_FONTB:		objProperties.setStnLineHeight(17, iStationIndex);
                        m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 17);
                        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight( 24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth( 24);
                        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                        break;
                    default:
                }
                }else{
                    switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
                                                                                 // 10 H x 24 V Dots
                        case RECEIPT_FONTA:		objProperties.setStnLineHeight(24, iStationIndex);
                            m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 24);
                            m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 10);
                            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                            break;
                        case RECEIPT_FONTB:		objProperties.setStnLineHeight(17, iStationIndex);
                            m_aobjStationSetting[iStationIndex].setCurrentCharHeight( 17);
                            m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 9);
                            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                            break;
                        default:
                   }
                }
            }

            // Called after the station setting fields are updated, so the print setting picks up
            // the final sizes.
            setPrinterSetting( iStationIndex );
        }
    }

    /**
     * <p>文字フォントの情報を設定します。拡張フォントが有効な場合に、
     * Extention Fontの構造体からフォント情報を設定します。</p>
     *
     **/
    protected void setRecCharcterFontInfoByExtentionFont()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;
        int iFontIndex    = m_aobjStationSetting[iStationIndex].getFontIndex();

        // The cast requires this slot to hold an ExtentionCharacterStruct. A null slot skips the
        // updates and leaves the previous sizes in place.
        ExtentionCharacterStruct cs  = (ExtentionCharacterStruct)m_objCapStruct.getFontInfo( iFontIndex , iStationIndex );

        if( cs != null ){
            //  高さを設定
            objProperties.setStnLineHeight( cs.getHeight() , iStationIndex );
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight( cs.getHeight() );

            //  幅を設定
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth( cs.getWidth() );

            // A baseline of 0 means "not given". It is then derived from the height: 17 gives 16
            // and 24 gives 21. Any other height leaves the baseline unchanged.
            if( cs.getBaseLine() != 0 ){
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine( cs.getBaseLine() );
            }else{
                switch( cs.getHeight() ){
                case 17:
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                    break;
                case 24:
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                    break;
                default:
                }
            }

            // A line feed of 0 uses the XML receipt line spacing; otherwise the font's own line
            // feed applies.
            if( cs.getLineFeed() == 0){
                m_aobjStationSetting[iStationIndex].setLineSpacing( m_iXmlRecLineSpacing );
            }else{
                m_aobjStationSetting[iStationIndex].setLineSpacing( cs.getLineFeed() );
            }
        }


        setPrinterSetting( iStationIndex );
    }


        /**
         * <p>文字コードプロパティの内部指定に使うリストを設定する。</p>
         */
    @Override
    protected void setInternalCharList(){

        // Each call pairs a character-set value with an internal value. Values 130 and 131 share
        // one internal value, and so do 864 and 1098.
        addInternalCharList(932, 8 );
        addInternalCharList(130, 16 );
        addInternalCharList(131, 16 );
        addInternalCharList(864, 17 );
        addInternalCharList(1098, 17 );

    }

    /**
     * <p>文字コードを設定します。</p>
     * <p>対応する文字コードリストに無い値はエラーとします。</p>
     *
     * @param iCharacterSet 文字コード
     * @throws JposException 異常発生を示します。
     **/
    @Override
    public void setCharacterSet(int iCharacterSet) throws JposException
    {
        checkOpenClaimEnable();

        //  現在の文字コードが255,254の場合、通常の文字コードへ戻す必要がある。
        boolean bBlankToNormal = false;
        // The old value is captured before it is overwritten, so the switch below knows whether
        // the printer must leave the 255/254 table.
        if( 255 == ((PrinterCommonProperties)m_objProperties).getCharacterSet()
            || 254 == ((PrinterCommonProperties)m_objProperties).getCharacterSet() ){
            bBlankToNormal = true;
        }

        //  文字コードリストに存在するかチェックする。
        String strCharacterSetList = getCharacterSetList();
        // The request must appear in the comma-separated list, compared after trimming. Anything
        // else throws error 1004 and leaves the property unchanged.
        String astrCharacterSet[] = strCharacterSetList.split(",");
        boolean bFindCharacter = false;
        for( int i = 0 ; i < astrCharacterSet.length ; i++ ){
            if( Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet ){
                bFindCharacter = true;
                break;
            }
        }
        if( !bFindCharacter ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        ((PrinterCommonProperties)m_objProperties).setCharacterSet(iCharacterSet);

        // 254 and 255 select that value as the Unicode character table and set the kanji mode to
        // -1. Leaving them resets the table to 0. For example, 255 → 437 resets the table, while
        // 437 → 932 leaves it alone.
        switch( iCharacterSet ){
            case 254:
            case 255:
                m_objPrinterSetting.setCharacterTableForUnicode(iCharacterSet);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                break;
            default:
                if( bBlankToNormal ){
                    m_objPrinterSetting.setCharacterTableForUnicode(0);
                }
                break;
        }
    }

    /**
     * <p>バーコードを印字します。</p>
     *
     * @param iStation ステーション
     * @param strData バーコードデータ
     * @param iSymbology バーコード種別
     * @param iHeight 高さ
     * @param iWidth 幅
     * @param iAlignment 配置
     * @param iTextPosition HRI文字の位置
     * @throws JposException 異常発生を示します。
     **/
    @Override
    public synchronized void printBarCode(int iStation, String strData, int iSymbology, int iHeight, int iWidth,
            int iAlignment, int iTextPosition) throws JposException
    {
        checkOpenClaimEnable();

        // When the reported UPOS version is the string "false", the service must also be
        // initialized before printing a barcode.
        String strVersionInfo = CommonProperties.getUposVersion();
        if( strVersionInfo.equals("false") ){
            checkInitialized();
        }

        int iStationIndex = getStationIndex(iStation);
        // Journal is rejected outright, and a station without barcode capability gets error 1003.
        if( iStation == PTR_S_JOURNAL ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
        }
        if( !getCapBarCode(iStationIndex) ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }
        // In page mode, a barcode that checkPageModePrintBarcode refuses is reported as an
        // unsupported function.
        if( m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()
                && !checkPageModePrintBarcode(iStationIndex) ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        int iHeightDots = iHeight;
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;

        //  パラメータのチェック
        checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots, iWidthDots, iAlignmentDots,
                iTextPosition);

        //  マッピングモードからドットに変換する。
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        // Map mode 1 needs no conversion. Otherwise only positive values are converted, so
        // negative alignment constants such as PTR_BC_CENTER pass through unchanged.
        if( iCurrentMapMode != 1 ){
            if( iHeightDots > 0 ){
                iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode,
                        m_objCapStruct.getPrintDpiY(iStationIndex));
            }
            if( iWidthDots > 0 ){
                iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode,
                        m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            if( iAlignmentDots > 0 ){
                iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode,
                        m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        byte[] abyData = null;
        try {
            // A conversion failure is reported as an illegal data parameter rather than with the
            // original code.
            abyData = convertBarCodeData(strData, iSymbology);
        } catch (JposException ex) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
        }

        //  ページモード時
        if( m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode() ){
            try {
                BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots,
                        iWidthDots, 0, iTextPosition, getRotateModeFromPageModeDirection(iStationIndex));
                // This only checks that the creator is non-null; a null creator skips the setup
                // and is still passed on.
                if( objCommandCreator instanceof BaseBarCodeCommandCreator ){
                    PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
                    objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
                    objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
                    objCommandCreator.setPrintAreaX(objProperties.getStnLineWidth(iStationIndex));
                    objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
                    // Text position -11 gets a zero HRI area. Otherwise the HRI width is the
                    // default character width times the data length: 12 × 13 = 156 dots.
                    if( iTextPosition != -11 ){
                        objCommandCreator.setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex)
                                * strData.length());
                        objCommandCreator.setHRIFontSizeY(objProperties.getStnLineHeight(iStationIndex));
                    }else{
                        objCommandCreator.setHRIFontSizeX(0);
                        objCommandCreator.setHRIFontSizeY(0);
                    }
                }
                executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
                return;
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }

        int iRotateMode = 1;
        boolean bRotatePrintMode = false;
        boolean bAddRotateCommand = false;
        boolean bTransaction = false;

        //  回転モードを取得する。
        iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
        // When a rotate object is marked for barcodes, its mode replaces RotateSpecial. A
        // 90-degree rotation means the barcode is buffered for sideways printing instead of sent
        // now.
        if( m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode() ){
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
            if( m_aobjRotatePrint[iStationIndex].isRotate90() ){
                bRotatePrintMode = true;
            }
        }
        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);
        // When not buffered sideways, a non-normal mode is built into the barcode command itself.
        // After creation the mode is reset to 1 so the print setting does not rotate it a second
        // time.
        if( !bRotatePrintMode && iRotateMode != PTR_RP_NORMAL ){
            bAddRotateCommand = true;
        }
        // A pending transaction captures the barcode only on the direct path; sideways output goes
        // through printSidewayBarCode instead.
        if( !bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null ){
            bTransaction = true;
        }

        BarCodeCommandStruct objCommandStruct = null;
        try {
            BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots,
                    iAlignmentDots, iTextPosition, iRotateMode);
            if( objCommandCreator instanceof BaseBarCodeCommandCreator ){
                PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
                objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
                objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
                // For sideways printing the print area is swapped: the page height becomes X and
                // the line width becomes Y.
                if( bRotatePrintMode ){
                    objCommandCreator.setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));
                    objCommandCreator.setPrintAreaY(objProperties.getStnLineWidth(iStationIndex));
                }else{
                    objCommandCreator.setPrintAreaX(objProperties.getStnLineWidth(iStationIndex));
                    objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
                }
                if( iTextPosition != -11 ){
                    objCommandCreator.setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex)
                            * strData.length());
                    objCommandCreator.setHRIFontSizeY(objProperties.getStnLineHeight(iStationIndex));
                }else{
                    objCommandCreator.setHRIFontSizeX(0);
                    objCommandCreator.setHRIFontSizeY(0);
                }
            }
            objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);
            if( bAddRotateCommand ){
                iRotateMode = 1;
            }
            // When SlipSelection is 3, the finished barcode height must fit within
            // getMaxPageHeight(3, true), or error 1004 is thrown.
            if( ((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3
                    && getMaxPageHeight(3, true) < objCommandStruct.getHeight() ){
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
            }
        } catch (PrintBarCodeException ex) {
            // Barcode errors keep their own extended code under JPOS_E_ILLEGAL, while parameter
            // errors become code -1.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }

        if( bRotatePrintMode ){
            printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
        }else{
            // The statistics struct is created before sending because printNormalBarCode attaches
            // m_objPrintStruct to the output data.
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(),
                    m_objCapStruct.getDefaultCharHeight(iStationIndex),
                    m_objCapStruct.getDefaultCharWidth(iStationIndex), m_objPrinterSetting.getLineSpacing());
            m_objPrintStruct.setBarCodePrintedCount(1);
            try {
                printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);
                // Outside a transaction the counts are recorded at once; inside one they are added
                // to the transaction. finally clears the struct so later sends do not reuse it.
                if( !bTransaction ){
                    setPrintedData(m_objPrintStruct);
                }else{
                    m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                }
            } catch (JposException ex) {
                throw ex;
            } finally {
                m_objPrintStruct = null;
            }
        }
    }

    /**
     * <p>バーコードのサイズをチェックします。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param iHeight 高さ
     * @param iWidth 幅
     * @param iAlignment 配置
     * @param iRotateMode 回転モード
     * @throws JposException 異常発生を示します。
     **/
    @Override
    protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode)
            throws JposException
    {
        // Height and width must be positive. A negative alignment must be one of PTR_BC_LEFT,
        // CENTER or RIGHT, while positive values are dot offsets checked below.
        if( iHeight <= 0 ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
        }
        if( iWidth <= 0 ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }
        if( iAlignment < 0 && iAlignment != PTR_BC_LEFT && iAlignment != PTR_BC_CENTER && iAlignment != PTR_BC_RIGHT ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
        }

        int iMaxWidth = getLineWidth(iStationIndex, true);
        int iMaxHeight = getMaxPageHeight(iStationIndex, true);
        //  横印字の場合は幅と高さを入れ替える。
        if( iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90 ){
            int iTempHeight = iMaxHeight;
            iMaxHeight = iMaxWidth;
            iMaxWidth = iTempHeight;
        }

        // The height limit starts at 255. For the listed values of m_iBarCodeSymbology, a field
        // read here rather than a parameter, it becomes the station's maximum page height, which
        // is 2400 for station 0.
        int iBoundaryValue = 255;
        switch( m_iBarCodeSymbology ){
            case 133:
            case 134:
            case 201:
            case 202:
            case 501:
            case 502:
            case 503:
            case 504:
            case 505:
            case 508:
            case 509:
            case 510:
            case 13172837:
            case 13172838:
            case 13172839:
            case 13172840:
            case 13172856:
            case 13172867:
            case 13172868:
            case 13172869:
            case 13172870:
            case 13173242:
            case 13173243:
            case 13173244:
            case 13173245:
            case 13173246:
                iBoundaryValue = m_objCapStruct.getMaxPageHeight(iStationIndex);
                break;
            default:
                break;
        }

        int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        // Outside map mode 1, the dot limit is converted into the caller's map units before
        // comparing, so the height is checked in the units it was given in.
        if( iMapMode != 1 ){
            int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
            iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
        }

        if( iHeight > iBoundaryValue ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
        }
        if( iWidth > iMaxWidth ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }
        if( iAlignment > 0 ){
            if( iAlignment > iMaxWidth ){
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
            }
            // A positive alignment is a left offset, so offset plus width must fit. With a limit
            // of 512, width 400 at offset 150 gives 550 and is rejected.
            if( iWidth + iAlignment > iMaxWidth ){
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
            }
            // An offset also requires a non-empty left-margin command. Center and right alignment
            // need a non-empty alignment command; otherwise error 1003 is thrown.
            if( m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0 ){
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
            }
        }else if( (iAlignment == PTR_BC_CENTER || iAlignment == PTR_BC_RIGHT)
                && m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0 ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
        }
    }

    /**
     * <p>通常印字のデータを作成します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param strData 印字データ
     * @param objStartSetting 開始時の印字設定
     * @param objEndSetting 終了時の印字設定
     * @return 作成したコマンド
     * @throws JposException 異常発生を示します。
     **/
    @Override
    protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objStartSetting,
            BasePrinterSetting objEndSetting) throws JposException
    {
        byte[] abyCommand = new byte[0];
        try {
            // The analyzer class comes from the station's XML name. When the condition below
            // holds, everything from "_thermal" on is cut off: for example, "a.Foo_thermal"
            // becomes "a.Foo".
            String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
            if( strData.indexOf("") == -1 && strData.indexOf("") == -1
                    && strXmlNormalClass.indexOf("_thermal") != -1 ){
                strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
            }
            // A new analyzer is created by reflection on each call and given the station's command
            // setter, the capabilities and, if present, the bitmap instance.
            BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass)
                    .newInstance();
            objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
            objESCSequence.setDeviceCapability(m_objCapStruct);
            if( m_aobjSetBitmap[iStationIndex] != null ){
                objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
            }
            objESCSequence.setPrinterService(this);
            if( objESCSequence instanceof UnicodeAnalyzeESCSequence ){
                ((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }
            if( objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal ){
                ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence_thermal)objESCSequence)
                        .setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }
            abyCommand = objESCSequence.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties,
                    objEndSetting);
            // The response flag is only ever raised here, never cleared, so one command with an
            // ESC sequence keeps it set.
            if( objESCSequence.getESCCommandIncluded() ){
                m_bCreateResponseCommand = true;
            }
            // Whether the start setting is buffered follows the analyzer's need-feed result. The
            // analyzer's statistics become m_objPrintStruct and count one printed line.
            objStartSetting.setBuffer(objESCSequence.getNeedFeed());
            m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
            m_objPrintStruct.setLinePrintedCount(1);
            return abyCommand;
        } catch (PrinterCommandException ex) {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        } catch (Exception ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * <p>ページモードのインスタンスを初期化します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @throws JposException 異常発生を示します。
     **/
    @Override
    protected void initializePageModeStation(int iStationIndex) throws JposException
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        // A page-mode object is built only for stations that report page-mode capability; other
        // stations keep their slot as it was.
        if( objProperties.getCapStnPageMode(iStationIndex) ){
            BasePageMode objPageMode = null;
            objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex],
                    m_astrXmlPageModeClassAssem[iStationIndex]);
            try {
                objPageMode.initializePageModeInstance(iStationIndex, objProperties);
                objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
                objPageMode.setDeviceCapability(m_objCapStruct);
                objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
                if( objPageMode instanceof UnicodePageModeManager ){
                    ((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
                    ((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
                }
                try {
                    objPageMode.setPrinterService(this);
                } catch (IllegalParameterException ignore) {
                    //例外処理無し
                }
                // Station 1 also receives the slip emphasis setting.
                if( iStationIndex == 1 ){
                    objPageMode.setEmphasis(m_iSlipEmphasis);
                }
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
            // The object is stored only after all setup succeeds, so a failure leaves the previous
            // slot unchanged.
            m_aobjPageMode[iStationIndex] = objPageMode;
        }
    }

    /**
     * <p>回転印字を実行します。</p>
     * <p>保持している回転印字データがあれば出力し、新たな回転モードを設定します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param iRotateMode 回転モード
     * @param bAsyncMode 非同期モード
     * @throws JposException 異常発生を示します。
     **/
    @Override
    protected void executeRotatePrint(int iStationIndex, int iRotateMode, boolean bAsyncMode) throws JposException
    {
        // Bits 0x3000 are masked off to get the bare direction. For example, 0x1001 gives 1, which
        // needs no rotate object.
        int iDirection = iRotateMode & ~0x3000;

        // Any existing rotate object is finished before a new mode starts. Buffered 90-degree data
        // is sent or queued, and the object is then flushed and dropped.
        if( m_aobjRotatePrint[iStationIndex] != null ){
            if( m_aobjRotatePrint[iStationIndex].isRotate90() ){
                if( iStationIndex == 1 ){
                    int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
                    // Sideways output on station 1 is refused when the slip print side is 2.
                    if( iPrintSide == 2 ){
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
                    }
                }
                if( m_aobjRotatePrint[iStationIndex].getRotateData().length != 0 ){
                    ByteArray objArray = new ByteArray();
                    objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
                    BasePrinterSetting objStartSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
                    BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
                    objStartSetting.setBuffer(true);
                    objEndSetting.setBuffer(false);

                    //  印字設定の差分からコマンドを追加する。
                    long lDifference = m_objPrinterSetting.getIndependentProperties();
                    lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);
                    if( lDifference != 0L ){
                        objArray.append(m_aobjCommandSetter[iStationIndex]
                                .getAppendedCommand(lDifference, objEndSetting));
                    }
                    m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();
                    if( m_aobjTransactionPrint[iStationIndex] != null ){
                        addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
                    }else{
                        OutputDataStruct objOutputData = new OutputDataStruct();
                        objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);
                        if( m_aobjRotatePrint[iStationIndex].getESCCommandIncluded() ){
                            m_bCreateResponseCommand = true;
                        }
                        // If sending fails, the rotate data is undone before rethrowing. finally
                        // clears m_objPrintStruct in every case.
                        try {
                            sendOutputData(objOutputData, bAsyncMode, true, false);
                            setPrintedData(m_objPrintStruct);
                        } catch (JposException ex) {
                            m_aobjRotatePrint[iStationIndex].undoRotateData();
                            throw ex;
                        } finally {
                            m_objPrintStruct = null;
                        }
                    }
                }
            }
            m_aobjRotatePrint[iStationIndex].flushRotateData();
            m_aobjRotatePrint[iStationIndex] = null;
        }

        //  回転印字のインスタンスを作成する。
        if( iDirection != 1 ){
            try {
                m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex])
                        .newInstance();
            } catch (Exception ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
            if( m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint ){
                ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex])
                        .setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }
            try {
                m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
                m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setPrinterService(this);
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
            // The rotate object starts from the current print setting; at the next call, that
            // start setting is sent ahead of its buffered data.
            m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
            if( iStationIndex == 1 ){
                m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
            }
        }
        if( m_aobjRotatePrint[iStationIndex] != null ){
            m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
        }
        // The print setting gets only the masked direction, without the 0x3000 bits.
        m_objPrinterSetting.setRotationMode(iDirection);
    }

    /**
     * <p>文字列を印字します。</p>
     *
     * @param iStation ステーション
     * @param strData 印字データ
     * @throws JposException 異常発生を示します。
     **/
    @Override
    public synchronized void printNormal(int iStation, String strData) throws JposException
    {
        // EJログがサポートされる機種のレセプト印字はEJに書き込む(例外時も finally で戻す)
        if( m_bEJSupported && iStation == PTR_S_RECEIPT ){
            // Journal writing is enabled only for receipt prints on models with journal support,
            // and finally resets it even when printing throws.
            m_IsWriteToEJ = true;
        }
        try {
        checkOpenClaimEnable();
        int iStationIndex = getStationIndex(iStation);
        if( strData == null ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        String strNewData = strData;
        //  文字コードが255,254の場合はバイナリとして変換する。
        if( getCharacterSet() == 254 || getCharacterSet() == 255 ){
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            } catch (JposException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }
            char[] achData = new char[abyData.length];
            for( int i = 0 ; i < achData.length ; i++ ){
                achData[i] = (char)(abyData[i] & 0xff);
            }
            strNewData = new String(achData);
        }
        // Data is processed in this order: line endings, then character replacement, then native
        // text conversion.
        strNewData = replaceCRLF(strNewData);
        strNewData = replaceCharacter(strNewData);
        strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

        boolean bRotatePrintMode = false;
        boolean bTransaction = false;
        boolean bPageMode = false;
        // Sideways rotation takes precedence: page mode and transactions apply only when no
        // 90-degree rotate object is active.
        if( m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90() ){
            bRotatePrintMode = true;
        }
        if( !bRotatePrintMode && m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode() ){
            bPageMode = true;
        }
        if( !bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null ){
            bTransaction = true;
        }

        if( bPageMode ){
            executePageModePrint(iStationIndex, strNewData);
        }else if( !bRotatePrintMode ){
            executeNormalPrint(iStationIndex, strNewData, bTransaction, true, false);
        }else{
            executeSidewayPrint(iStationIndex, strNewData);
        }
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    /**
     * <p>文字列を即時印字します。</p>
     *
     * @param iStation ステーション
     * @param strData 印字データ
     * @throws JposException 異常発生を示します。
     **/
    @Override
    public synchronized void printImmediate(int iStation, String strData) throws JposException
    {
        // EJログがサポートされる機種のレセプト印字はEJに書き込む(例外時も finally で戻す)
        if( m_bEJSupported && iStation == PTR_S_RECEIPT ){
            m_IsWriteToEJ = true;
        }
        try {
        checkOpenClaimEnable();
        int iStationIndex = getStationIndex(iStation);
        if( strData == null ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        String strNewData = strData;
        //  拡張空白セットが無く、文字コードが255,254の場合はバイナリとして変換する。
        if( (m_objExFontHelper.getExtendedBlankSet() == null || m_objExFontHelper.getExtendedBlankSet().length == 0)
                && (getCharacterSet() == 254 || getCharacterSet() == 255) ){
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            } catch (JposException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }
            char[] achData = new char[abyData.length];
            for( int i = 0 ; i < achData.length ; i++ ){
                achData[i] = (char)(abyData[i] & 0xff);
            }
            strNewData = new String(achData);
        }
        strNewData = replaceCRLF(strNewData);
        strNewData = replaceCharacter(strNewData);
        strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

        // The async thread is held for the immediate request while the text prints directly,
        // outside any transaction, and the inner finally always releases it.
        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
        try {
            executeNormalPrint(iStationIndex, strNewData, false, true, true);
        } finally {
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    /**
     * <p>印字データが有効かどうかを確認します。</p>
     *
     * @param iStation ステーション
     * @param strData 印字データ
     * @throws JposException 異常発生を示します。
     **/
    @Override
    public synchronized void validateData(int iStation, String strData) throws JposException
    {
        checkOpenClaimEnable();
        int iStationIndex = getStationIndex(iStation);
        if( strData == null ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        String strNewData = strData;
        // Applies the same binary rule as printImmediate, and then only line endings are replaced.
        // Character replacement and native conversion are not applied before validation.
        if( (m_objExFontHelper.getExtendedBlankSet() == null || m_objExFontHelper.getExtendedBlankSet().length == 0)
                && (getCharacterSet() == 254 || getCharacterSet() == 255) ){
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            } catch (JposException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }
            char[] achData = new char[abyData.length];
            for( int i = 0 ; i < achData.length ; i++ ){
                achData[i] = (char)(abyData[i] & 0xff);
            }
            strNewData = new String(achData);
        }
        strNewData = replaceCRLF(strNewData);

        try {
            String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
            if( strData.indexOf("") == -1 && strData.indexOf("") == -1
                    && strXmlNormalClass.indexOf("_thermal") != -1 ){
                strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
            }
            BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass)
                    .newInstance();
            objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
            objESCSequence.setDeviceCapability(m_objCapStruct);
            if( m_aobjSetBitmap[iStationIndex] != null ){
                objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
            }
            objESCSequence.setPrinterService(this);
            // The station's current print setting is lent to a fresh analyzer for the check and
            // detached again after a successful validation.
            BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
            objESCSequence.setDevicePrintersetting(objPrinterSetting);
            objESCSequence.validateData(strNewData, (PrinterCommonProperties)m_objProperties, objPrinterSetting);
            objESCSequence.setDevicePrintersetting(null);
            return;
        } catch (PrinterCommandException ex) {
            // Command errors keep their codes but are rethrown without the original as cause.
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
        } catch (Exception ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * <p>ロゴを設定します。</p>
     *
     * @param iLocation ロゴの位置
     * @param strData ロゴデータ
     * @throws JposException 異常発生を示します。
     **/
    @Override
    public synchronized void setLogo(int iLocation, String strData) throws JposException
    {
        checkOpenClaimEnable();
        // Only locations 1 and 2 are accepted. A bad location reports the 1st parameter, and null
        // or rejected data reports the 2nd.
        if( iLocation >= 1 && iLocation <= 2 ){
            if( strData != null && strData.indexOf("") == -1 && strData.indexOf("") == -1 ){
                String strNewData = strData;
                if( (m_objExFontHelper.getExtendedBlankSet() == null
                        || m_objExFontHelper.getExtendedBlankSet().length == 0)
                        && (getCharacterSet() == 254 || getCharacterSet() == 255) ){
                    byte[] abyData = null;
                    try {
                        abyData = convertStringToBytes(strData, m_iBinaryConversion);
                    } catch (JposException ex) {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
                    }
                    char[] achData = new char[abyData.length];
                    for( int i = 0 ; i < achData.length ; i++ ){
                        achData[i] = (char)(abyData[i] & 0xff);
                    }
                    strNewData = new String(achData);
                }
                strNewData = replaceCRLF(strNewData);
                strNewData = replaceCharacter(strNewData);

                //  全てのコマンドセッターにロゴを設定する。
                int iLoopMax = m_aobjCommandSetter.length;
                for( int i = 0 ; i < iLoopMax ; i++ ){
                    if( m_aobjCommandSetter[i] != null ){
                        try {
                            m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
                        } catch (IllegalParameterException ex) {
                            throw new JposException(-1, ex.getMessage(), ex);
                        }
                    }
                }
                return;
            }
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
    }

    /**
     * <p>DirectIOを実行します。</p>
     *
     * @param iCommand コマンド番号
     * @param aiData データ
     * @param object オブジェクト
     * @throws JposException 異常発生を示します。
     **/
    @Override
    public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException
    {
        checkOpenClaimEnable();
        try {
            // Every command, including those handed to the base, needs a non-empty data array.
            // Command 1200 plays a melody and 1500 takes the bitmap printing type from aiData[0].
            if( aiData == null || aiData.length == 0 ){
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }
            switch( iCommand ){
                case 1200:
                    soundMeldy(aiData, object);
                    break;
                case 1500:
                    setBitmapPrintingType(aiData[0]);
                    break;
                default:
                    super.directIO(iCommand, aiData, object);
                    break;
            }
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * <p>レセプトのプロパティを初期化します。</p>
     **/
    @Override
    protected void initializeReceiptProperties()
    {
        // Fixed capabilities and defaults are set first; the XML paper size and column emulation
        // then override the character counts, width and sideways lines.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;

        objProperties.setCapStn2Color(false, iStationIndex);
        objProperties.setCapStnBarCode(true, iStationIndex);
        objProperties.setCapStnBitmap(true, iStationIndex);
        objProperties.setCapStnBold(true, iStationIndex);
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setCapStnDhigh(true, iStationIndex);
        objProperties.setCapStnDwide(true, iStationIndex);
        objProperties.setCapStnDwideDhigh(true, iStationIndex);
        objProperties.setCapStnEmptySensor(true, iStationIndex);
        objProperties.setCapStnItalic(false, iStationIndex);
        objProperties.setCapStnLeft90(true, iStationIndex);
        objProperties.setCapRecMarkFeed(0);
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setStnNearEnd(true, iStationIndex);
        objProperties.setCapRecPapercut(true);
        objProperties.setCapStnPresent(true, iStationIndex);
        objProperties.setCapStnRight90(true, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iStationIndex);
        objProperties.setCapStnPageMode(true, iStationIndex);
        objProperties.setStnBarCodeRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
        objProperties.setStnBitmapRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        objProperties.setStnLineChars(42, iStationIndex);
        objProperties.setStnLineCharsList("42,56", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(512, iStationIndex);
        objProperties.setStnSidewaysMaxChars(200, iStationIndex);
        objProperties.setStnSidewaysMaxLines(17, iStationIndex);
        objProperties.setPageModeDescriptor(15, iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);
        objProperties.setRecLinesToPaperCut(4);

        //  XMLの用紙幅から文字数を設定する。
        int iPaperWidth = 512;
        int iPageModeHeight = 2400;
        // XML 58 gives 360 dots and 30/40 characters, while 80 or any other value gives 512 dots
        // and 42/56 characters.
        switch( m_iXmlRecPaperSize ){
            case 58:
                objProperties.setStnLineChars(30, iStationIndex);
                objProperties.setStnLineCharsList("30,40", iStationIndex);
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                iPaperWidth = 360;
                break;
            case 80:
                objProperties.setStnLineChars(42, iStationIndex);
                objProperties.setStnLineCharsList("42,56", iStationIndex);
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                iPaperWidth = 512;
                break;
            default:
                objProperties.setStnLineChars(42, iStationIndex);
                objProperties.setStnLineCharsList("42,56", iStationIndex);
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                iPaperWidth = 512;
                break;
        }
        //  コラムエミュレーションの場合、上書きする。
        if( m_bColumnEmulation ){
            // With column emulation, 58 keeps 360 dots with 36/40 characters, and every other size
            // uses 480 dots with 48/53.
            switch( m_iXmlRecPaperSize ){
                case 58:
                    objProperties.setStnLineChars(36, iStationIndex);
                    objProperties.setStnLineCharsList("36,40", iStationIndex);
                    objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                    iPaperWidth = 360;
                    break;
                case 80:
                    objProperties.setStnLineChars(48, iStationIndex);
                    objProperties.setStnLineCharsList("48,53", iStationIndex);
                    objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                    iPaperWidth = 480;
                    break;
                default:
                    objProperties.setStnLineChars(48, iStationIndex);
                    objProperties.setStnLineCharsList("48,53", iStationIndex);
                    objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                    iPaperWidth = 480;
                    break;
            }
        }
        objProperties.setStnSidewaysMaxChars(200, iStationIndex);
        iPageModeHeight = 2400;
        objProperties.setStnLineWidth(iPaperWidth, iStationIndex);
        objProperties.setPageModeArea(new Dimension(iPaperWidth, iPageModeHeight), iStationIndex);
        objProperties.setRecLinesToPaperCut(4);

        //  ステーション設定を初期化する。
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(24);
        m_aobjStationSetting[iStationIndex].setLineSpacing(30);
        m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
        if( m_bColumnEmulation ){
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
        }
        setPrinterSetting(iStationIndex);

        //  XMLで行当たりの文字数が指定されている場合
        if( !m_strXmlRecCharactersPerLine.equals("") ){
            // A non-numeric XML value throws NumberFormatException here, while rejections from
            // setLineChars are ignored.
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            try {
                setLineChars(iStationIndex, iCharactersPerLine);
            } catch (JposException ignore) {
                //例外処理無し
            }
            // The font index is then set directly from the count: 42 or 30 gives Font A and
            // anything else gives Font B. With column emulation, 36 on 58 mm or 48 on other sizes
            // gives Font A. For example, 40 on 58 mm gives Font B.
            if( iCharactersPerLine == 42 ){
                m_aobjStationSetting[iStationIndex].setFontIndex(0);
            }else if( iCharactersPerLine == 30 ){
                m_aobjStationSetting[iStationIndex].setFontIndex(0);
            }else{
                m_aobjStationSetting[iStationIndex].setFontIndex(1);
            }
            if( m_bColumnEmulation ){
                switch( m_iXmlRecPaperSize ){
                    case 58:
                        if( iCharactersPerLine == 36 ){
                            m_aobjStationSetting[iStationIndex].setFontIndex(0);
                            break;
                        }
                        m_aobjStationSetting[iStationIndex].setFontIndex(1);
                        break;
                    case 80:
                        if( iCharactersPerLine == 48 ){
                            m_aobjStationSetting[iStationIndex].setFontIndex(0);
                            break;
                        }
                        m_aobjStationSetting[iStationIndex].setFontIndex(1);
                        break;
                    default:
                        if( iCharactersPerLine == 48 ){
                            m_aobjStationSetting[iStationIndex].setFontIndex(0);
                            break;
                        }
                        m_aobjStationSetting[iStationIndex].setFontIndex(1);
                        break;
                }
            }
        }

        //  XMLで行間隔が指定されている場合
        if( m_iXmlRecLineSpacing != -1 ){
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try {
                setLineSpacing(iStationIndex, iRecLineSpacing, false);
            } catch (JposException ignore) {
                //例外処理無し
            }
        }
    }

    /**
     * <p>ジャーナルは存在しないため、何もしません。</p>
     **/
    @Override
    protected void initializeJournalProperties() {}

    /**
     * <p>スリップは存在しないため、何もしません。</p>
     **/
    @Override
    protected void initializeSlipProperties() {}

    /**
     * コマンドセッターのインスタンスを生成します。
     *
     * @throws JposException 獲得情報に不正な情報が含まれていた場合に発生します。
     */
    @Override
    protected void createCommandInstance() throws JposException
    {
        //レシートプリンタ用のコマンドセッターのインスタンス作成
        if( m_astrXmlCmdSetClass[0] == null )
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        else if( m_astrXmlCmdSetClass[0].length() == 0 )
            throw new JposException( JposConst.JPOS_E_NOSERVICE , "The information is not described in XML.");

        try {
            // Only the receipt command setter is created. A missing or empty class name, or a
            // reflection failure, reports JPOS_E_NOSERVICE. A new capability struct replaces any
            // earlier one.
            m_aobjCommandSetter[0] = (BaseCommandSetter)(Class.forName(m_astrXmlCmdSetClass[0]).newInstance());
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
        m_objCapStruct = new DeviceCapabilityStruct();
    }

    /**
     * <p>デバイスの言語設定に合わせて、フォントの情報を更新します。</p>
     *
     * @throws JposException 獲得情報に不正な情報が含まれていた場合に発生します。
     **/
    @Override
    protected void updateUsingCommand() throws JposException
    {
        int iKanjiFontNumber = 0;
        int iStationIndex = 0;


        // The language type from device settings decides the kanji sizes. A null value would throw
        // when it is unboxed below.
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        try {
            m_aobjCommandSetter[0].setCommandKanjiFont("");
        } catch (Exception ignore) {}

        CharacterInformationStruct objFontA;
        objFontA = new CharacterInformationStruct();
        //  Font A
        objFontA.setFontType(RECEIPT_FONTA);
        objFontA.setWidth(12);
        if( m_bColumnEmulation )
            objFontA.setWidth(10);
        objFontA.setHeight(24);
        objFontA.setUnit(0);

        CharacterInformationStruct objFontB;
        objFontB = new CharacterInformationStruct();

        objFontB.setFontType(RECEIPT_FONTB);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);

        // Types 2, 4 and 16 get 24 × 24 kanji in both fonts and one kanji font. Type 1 and others
        // keep no kanji font.
        if( (objLanguageType.intValue() != 1) ) {
            if( (objLanguageType.intValue() == 2) ){
                iKanjiFontNumber = (byte)1;
                //  FontA
                objFontA.setKanjiWidth(24);
                objFontA.setKanjiHeight(24);
                objFontA.setKanjiUnit(0);
                //  FontB
                objFontB.setKanjiWidth(24);
                objFontB.setKanjiHeight(24);
                objFontB.setKanjiUnit(0);
            }
            else if( (objLanguageType.intValue() == 4)
                    ||(objLanguageType.intValue() == 16))	{
                iKanjiFontNumber = (byte)1;
                //  FontA
                objFontA.setKanjiWidth(24);
                objFontA.setKanjiHeight(24);
                objFontA.setKanjiUnit(0);
                //  FontB
                objFontB.setKanjiWidth(24);
                objFontB.setKanjiHeight(24);
                objFontB.setKanjiUnit(0);
            }
        }
        //  コラムエミュレーション時は漢字の幅を上書きする。
        if( ( m_bColumnEmulation ) && ( objLanguageType.intValue() != 1 ) ){
            if( (objLanguageType.intValue() == 2) ){
                iKanjiFontNumber = (byte)1;
                //  FontA
                objFontA.setKanjiWidth(20);
                objFontA.setKanjiHeight(24);
                objFontA.setKanjiUnit(0);
                //  FontB
                objFontB.setKanjiWidth(20);
                objFontB.setKanjiHeight(24);
                objFontB.setKanjiUnit(0);
            }
            else if( (objLanguageType.intValue() == 4)
                    ||(objLanguageType.intValue() == 16))	{
                iKanjiFontNumber = (byte)1;
                //  FontA
                objFontA.setKanjiWidth(24);
                objFontA.setKanjiHeight(24);
                objFontA.setKanjiUnit(0);
                //  FontB
                objFontB.setKanjiWidth(24);
                objFontB.setKanjiHeight(24);
                objFontB.setKanjiUnit(0);
            }
        }
        m_objCapStruct.setFontInfo(objFontA , 0 , iStationIndex);
        m_objCapStruct.setFontInfo(objFontB , 1 , iStationIndex);
        m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber ,iStationIndex );
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);


        // Only 255 is appended here, giving {a, b, 255} or {255}, and the result of EnabledModule
        // is not checked.
        int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage( 0 );
        int[] aiOutofTargetCodePagesCommand;

        //対象外のコードページに255を追加する。
        if( aiOutofTargetCodePages != null ){
            aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length+1];
            for(int i = 0; i < aiOutofTargetCodePages.length ; i++)
                aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
        }else
            aiOutofTargetCodePagesCommand = new int[1];

        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length-1] = 0xff;

        UnicodeByteArray.EnabledModule( getDeviceInfoFileName() , m_objExFontHelper.getExtendedBlankSet() , aiOutofTargetCodePagesCommand );
    }

    /**
     * 画像コマンドを設定します。
     *
     *
     **/
    @Override
    protected void createImageCommandStruct() {
        // The array has three slots when NV control exists and two otherwise. Entries are filled
        // in order through iIndex, so the NV entry, when present, comes first.
        ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
        int iIndex = 0;

        //	RECEIPT
        if( m_objNVControl == null ){
            aobjRecCommandInfo = new ImageCommandInfo[2];
        }

        //NVメモリ制御が有効な場合のみ設定する
        ImageCommandInfo objCommandInfo = new ImageCommandInfo();
        ImageCommandStruct objCommandStruct = new ImageCommandStruct();
        if( m_objNVControl != null ){
            objCommandStruct.setCommandType(802);
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);

            objCommandInfo.setNormal(true);
            objCommandInfo.setSideway(true);
            objCommandInfo.setPrintBitmap(false);
            objCommandInfo.setSetBitmap(true);
            objCommandInfo.setImageCommandStruct(objCommandStruct);

            aobjRecCommandInfo[iIndex++] = objCommandInfo;
        }

        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
        objCommandStruct.setCommandType(257);
        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);
        objCommandStruct.setFunctionType(0);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(false);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);

        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        //ラスタイメージ
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();

        objCommandStruct.setCommandType(34);

        objCommandStruct.setHeightScale(1);
        objCommandStruct.setWidthScale(1);

        // Raster images start with a command height limit of 128 rows; adjustImageStruct may
        // change it per print.
        objCommandStruct.setMaxCommandHeight(128);

        objCommandInfo.setNormal(true);
        objCommandInfo.setSideway(true);
        objCommandInfo.setPrintBitmap(true);
        objCommandInfo.setSetBitmap(true);
        objCommandInfo.setImageCommandStruct(objCommandStruct);

        aobjRecCommandInfo[iIndex++] = objCommandInfo;

        m_objImageCommandControl.setIndependedStation(false);
        m_objImageCommandControl.setStationIndex(0);
        m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
        // The image control works on station 0 only, with a download memory size of 1536.
        m_objImageCommandControl.setDownloadMemorySize(1536);

    }

    /**
     * <p>グラフィック情報がダウンロード可能(サイズチェック)を通過するかチェックします。</p>
     *
     * @param iWidth ダウンロードする予定のグラフィック情報の横幅。
     * @param iHeight ダウンロードする予定のグラフィック情報の縦幅。
     * @param iColor ダウンロードする予定のグラフィック情報の階調数。
     * @param iDownloadFreeSize ダウンロード可能なサイズ。
     * @return サイズ内であればtrue外であればfalse。
     **/
    @Override
    protected boolean checkGraphDownloadSize(int iWidth, int iHeight , int iColor , int iDownloadFreeSize) {
        // The header is 24 bytes plus one per extra colour. The data takes ceil(width / 8) ×
        // colours bytes per row. For example, 100 × 50 at one colour is 13 × 50 + 24 = 674 bytes,
        // compared with the free size.
        int iHeaderSize = 24;
        if(iColor != 1)
            iHeaderSize += (iColor-1);

        int iImageSize = (iHeight) * (((iWidth + 7) / 8) * iColor) + iHeaderSize;
        if (iImageSize > iDownloadFreeSize)
            return false;

        return true;
    }

    /**
     * ラスタイメージの場合に、１回のコマンドで送信する画像の高さを調整する。
     *
     * @param iStationIndex ステーションインデックス
     * @param iRotateMode 回転モード
     * @param objCommandStruct 画像のコマンド、情報
     * @param objDataStruct 画像のデータ、情報
     **/
    @Override
    protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct){
        int iCommandType = objCommandStruct.getCommandType();

        boolean bSideway = (iRotateMode == PTR_RP_RIGHT90  ||
                iRotateMode == PTR_RP_LEFT90);

        // Only command types with bit 0x20 set and bit 0x100 clear are adjusted. For example, 34
        // qualifies, while 257 and 802 do not.
        if ((iCommandType & 0x20) == 0x20 && (iCommandType & 0x100) != 0x100) {
            int iDMAValue = 512;
            if (!bSideway) 	{
                // Non-sideways prints on a non-zero port type use DMA adjustment and a 256 budget;
                // otherwise the budget is 512. The limit is the budget divided by the colour
                // count, for example 512 / 2 = 256.
                if (m_iXmlPortType != 0) 				{
                    objDataStruct.setAdjustingWithDMA(true);
                    iDMAValue = 256;
                }
            }
            objCommandStruct.setMaxCommandHeight(
                (iDMAValue / objDataStruct.getColor().length));
        }
    }

    /**
     * <p>バーコードのデータを通常印字として送信します。</p>
     * <p>トランザクション中の場合はトランザクションデータに追加します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param abyData 送信データ
     * @param iRotateMode 回転モード
     * @param bTransaction トランザクション中：有効
     **/
    @Override
    protected void printNormalBarCode(int iStationIndex, byte[] abyData ,int iRotateMode, boolean bTransaction) throws JposException
    {
        // The start setting takes the requested rotation and is marked buffered, and its clone
        // marks the end as unbuffered. The pair then brackets the barcode bytes, whether sent now
        // or added to the transaction.
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(iRotateMode);

        objStartSetting.setBuffer(true);

        BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
        objEndSetting.setBuffer(false);

        if (!bTransaction) {
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData,objStartSetting,objEndSetting, true);
            if( m_objPrintStruct != null )
                objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
            sendOutputData(objOutputData,getAsyncMode(), true, false);
        } else {
            addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }
    }

/*****************************************
 *             以下定数定義              *
 *****************************************/
	//	レセプトのフォント
	private static final int			RECEIPT_FONTA							= 0x00;
	/**
	 * Values 0 and 1 match the font slots used in setFontInfo and compared in the font-info
	 * switches.
	 */
	private static final int			RECEIPT_FONTB							= 0x01;
}
