package jp.co.calvanor.upos.T88VII.pntr;

import jp.co.calvanor.upos.m50.pntr.m50Service;
import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting_UTF8;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

public class T88VII_MltFontService extends m50Service
{
    protected PrinterLock m_PrinterLock = null;

    /**
     * 取り消し線のエスケープシーケンスを出力データから取り除きます。
     */
    synchronized public void printNormal(int iStation, String strData)
            throws JposException
    {
        // 取り消し線のエスケープシーケンスを取り除く
        strData = deleteESCStrikeThrough(strData);
        super.printNormal(iStation, strData);
    }

    /**
     * 取り消し線のエスケープシーケンスを出力データから取り除きます。
     */
    synchronized public void printImmediate(int iStation, String strData) throws JposException
    {
        // 取り消し線のエスケープシーケンスを取り除く
        strData = deleteESCStrikeThrough(strData);
        super.printImmediate(iStation, strData);
    }

    /**
     * 取り消し線のエスケープシーケンスを出力データから取り除きます。
     * @param strData データ
     * @return 取り除き後の文字列
     */
    protected String deleteESCStrikeThrough(String strData)
    {
        int iOffset = strData.length();
        StringBuffer strRemoveSTC = new StringBuffer(strData);

        // 後ろから処理
        while( iOffset > 0 )
        {
            int iESCIndex = -1;         // ESCの位置
            int iSTIndex = -1;          // 終端文字の位置

            // 終端文字を検索
            iSTIndex = strData.lastIndexOf("", iOffset - 1);

            // 無い場合は除外
            if( iSTIndex != -1 )
            {
                // ESCIndex検索
                iESCIndex = strData.lastIndexOf("", iSTIndex - 1);
                if( iESCIndex != -1 )
                {
                    // 数字部分を切り取ってチェック
                    String strCheckNumericText = strData.substring( iESCIndex+2 , iSTIndex );

                    if( strCheckNumericText.length() == 0)
                    {
                        // 数字部分が省略されている場合は削除
                        strRemoveSTC.delete( iESCIndex , iSTIndex+3 );

                    }else if( strCheckNumericText.equals( "" )
                                || strCheckNumericText.equals( "" )
                                || strCheckNumericText.equals( "" )
                            )
                    {
                        // 対象の数字部分の場合は削除
                        strRemoveSTC.delete( iESCIndex , iSTIndex+3 );
                    }
                }
            }

            iOffset = iSTIndex;
        }

        return strRemoveSTC.toString();
    }

    /**
     * デバイス設定用XMLファイル名を返す。
     *
     * @return 言語名を付加したデバイスインフォXMLファイル名
     */
    protected String getDeviceInfoFileName()
    {
        int iLanguageType = 1;

        if( m_objPrinterInit != null )
        {
            iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        }
        else
        {
            switch( m_iXmlTwoByteCharacter )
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

                default:
                    iLanguageType = 1;
                    break;

            }
        }

        String strDeviceInfoFileName = "";

        switch( iLanguageType )
        {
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

        // Add Extension
        strDeviceInfoFileName +=  "";

       return strDeviceInfoFileName;
    }

    /**
     * 印字可能文字セットを構築する。
     *
     * @param iKanjiType Kanji Playlist Number
     *
     */
    protected void setCharacterSetProperties(int iKanjiType)
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int[] plist = new int[]{};

        objProperties.setCharacterSetList( plist );

        // CapCharacterSet改め、DefaultCharacterSet
        if( m_iXmlDefaultCodePage != -1 )
        {
            // XMLに記載があるコードページが印字可能文字セットにあるか？
            boolean bHit = false;
            for( int i=0; i<objProperties.getCharacterSetList().length ; i++)
            {
                if( m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i] )
                {
                    bHit = true;
                    break;
                }
            }

            if(bHit)
            {
                objProperties.setCharacterSet(m_iXmlDefaultCodePage);
            }
            else
            {
                objProperties.setCharacterSet(997);
            }
        }

        m_objPrinterSetting.setCharacterSet(objProperties.getCharacterSet());
    }

    /**
     * 印字可能文字セットを構築する。
     *
     * フォント拡張機能が利用可能な場合のメソッド
     *
     * @param iKanjiType Kanji Playlist Number
     *
     */
    protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType)
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // リセット
        objProperties.setCapCharacterSet(997);
        objProperties.setCharacterSetList(new int[]{});

        objProperties.setCapCharacterSet(997);

        int[] iaPrintableCharList = objProperties.getCharacterSetList();

        if(  m_objExFontHelper.isExtendCodepageAvailable()
          || m_objExFontHelper.isFlexibleFontAvailableExtended(0)
          || m_objExFontHelper.isFlexibleFontAvailableReplaced(0) )
        {
            m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
            iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
            objProperties.setCharacterSetList(iaPrintableCharList);
        }

        // CapCharacterSet改め、DefaultCharacterSet
        if( m_iXmlDefaultCodePage != -1 )
        {
            // XMLに記載があるコードページが印字可能文字セットにあるか？
            for( int i=0; i<iaPrintableCharList.length ; i++)
            {
                if( iaPrintableCharList[i] == m_iXmlDefaultCodePage )
                {
                    objProperties.setCharacterSet(m_iXmlDefaultCodePage);
                    break;
                }
            }
        }

        m_objPrinterSetting.setCharacterSet(objProperties.getCharacterSet());
    }

    protected void setLineChars(final int iStationIndex, int iLineChars)
            throws JposException
    {
        int iLineSpacing = 0;

        String strLineChars = getLineCharsList(iStationIndex);
        String[] astrLineChars = strLineChars.split("");
        int iFontIndex = 0;

        // 引数がプロパティに存在するか？
        if ((iLineChars <= 0) || (iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1])))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "");
        }

        // フォント拡張のデバイスかつ、対象のフォントが使用できるか
        if( m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) )
        {
            int iCharsMax = 0;
            boolean bHit = false;
            int iSelectSpacing = 0;
            int iSelectFont = 0;

            // フォント情報から探す
            for( iFontIndex = 0; ; iFontIndex++ )
            {
                // フォント情報を取得する
                CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
                if( cs == null )
                {
                    // ない場合は規定フォントで処理
                    break;
                }

                // 拡張フォントのデータかを判定
                if( cs instanceof ExtentionCharacterStruct)
                {
                    // 行文字数を計算
                    int iChars = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex) / ((ExtentionCharacterStruct)cs).getWidth();

                    if( iChars > iCharsMax )
                    {
                        // これまでより文字数が多いフォントの値を保持する
                        iCharsMax = iChars;
                        iSelectSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
                        iSelectFont = ((ExtentionCharacterStruct)cs).getPrintCommand();
                        iFontIndex = 0;
                    }

                    if( iLineChars == iChars )
                    {
                        // フォントが見つかった
                        iFontIndex = ((ExtentionCharacterStruct)cs).getPrintCommand();
                        iLineSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
                        bHit = true;
                        break;
                    }
                }
            }

            if( ! bHit )
            {
                // 一番文字数が多いフォントを設定
                iFontIndex = iSelectFont;
                // 指定された文字数のフォントが見つからなかったため
                // 一番文字数が多いフォントの値を設定する
                iLineChars = iCharsMax;
                iLineSpacing = iSelectSpacing;
            }

            // フォントの行間隔がない場合は、設定値
            if( iLineSpacing == 0 )
            {
                iLineSpacing = m_iXmlRecLineSpacing;
            }

        }
        else
        {
            // デフォルトフォントで処理
            iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);

            for (iFontIndex = 0;iFontIndex < astrLineChars.length;iFontIndex++)
            {
                // 渡されたパラメータ以上の1行の文字数を探す
                if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim()))
                {
                    // 実際にセットする文字数(1行に印字できる)
                    iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
                    break;
                }
            }
        }

        // プリンタ設定に選択されたインデックスを保管
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

        // プロパティに行文字数を保管
        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars,iStationIndex);

        // プロパティに行間隔を設定
        ((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing,iStationIndex);
        // プリンタ設定に行間隔を設定
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);


        // フォント情報を取得
        setCharcterFontInfo(iStationIndex);

        // フォント拡張関連の印字可能文字セットを更新
        if( m_objExFontHelper != null )
        {
            m_objExFontHelper.getPrintableCharacterSet(iStationIndex, m_aobjStationSetting[iStationIndex].getFontIndex());
            m_objPrinterSetting.setCharacterSet(((PrinterCommonProperties)m_objProperties).getCharacterSet());
        }

        // プロパティの行を更新
        updateRecLinesToPaperCut();

        return;
    }

    public T88VII_MltFontService()
    {
        /** 共通プロパティ */
        m_objProperties = new PrinterCommonProperties();
        /** プリンタ設定 */
        m_objPrinterSetting = new UnicodePrinterSetting_UTF8(0);
        /* ステーション設定 */
        m_aobjStationSetting[0] = new CommonStationSetting();

        /** サービスの説明 */
        m_strDeviceServiceDescription = "";

        /** デバイスの説明 */
        m_strPhysicalDeviceDescription = "";


        /* SINGLE_ONLY */
        // 物理デバイスの開発開始時期を指定
        m_iDevelopmentStart = 2021;

        /* SINGLE_ONLY */
        // EJログがサポートする機種は true , サポートしない場合 false
        m_bEJSupported = true;
    }

    /******************************************************
    * 共通プロパティの設定
    ******************************************************/

    protected void initializeCommonProperties()
    {
        // サービス固有の Property を設定

        // powerReporting の設定
        m_objProperties.setCapPowerReporting( 1 );

        // statisticsReporting
        m_objProperties.setCapStatisticsReporting( true );

        // StatisticsReporting
        m_objProperties.setCapUpdateStatistics( true );

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // 電源レポートを設定します。
        int iCapPower = m_objPort.getCapPowerStatus();
        switch( iCapPower )
        {
            case 1:
                m_objProperties.setCapPowerReporting( 1 );
                break;

            case 2:
                m_objProperties.setCapPowerReporting( 2 );
                break;

            default:
                // 上記以外の場合はパワーレポートなし
                m_objProperties.setCapPowerReporting( 0 );
                break;
        }

        // CapCharacterSet の設定
        objProperties.setCapCharacterSet( 997 );

        // JOURNALとRECが同時印字可能か？
        objProperties.setCapConcurrentJrnRec( false );

        // JOURNALとSLPが同時印字可能か？
        objProperties.setCapConcurrentJrnSlp( false );

        // RECとSLPが同時印字可能か？
        objProperties.setCapConcurrentRecSlp( false );

        // カバーセンサー有無
        objProperties.setCapCoverSensor( true );

        // MapCharacterSet がサポート可能かどうか
        objProperties.setCapMapCharacterSet( true );

        //トランザクション処理がサポート可能かどうか
        objProperties.setCapTransaction( true );

        // CheckHealthText の設定
        m_objProperties.setCheckHealthText( "" );

        // Claimed の設定
        m_objProperties.setClaimed( false );

        // DeviceEnabled の設定
        m_objProperties.setDeviceEnabled( false );

        // FreezeEvents を False に設定
        m_objProperties.setFreezeEvents( false );

        // OutputID を設定
        m_objProperties.setOutputID( 0 );

        // PowerNotify の設定
        m_objProperties.setPowerNotify( JPOS_PN_DISABLED );

        // State の設定
        m_objProperties.setState( JPOS_S_IDLE );
        // サービス固有の Property を設定

        // AsyncMode の設定
        objProperties.setAsyncMode( false );

        // CartridgeNotify の設定
        objProperties.setCartridgeNotify( PTR_CN_DISABLED );

        // CharacterSet の設定
        objProperties.setCharacterSet( 997 );

        // CharacterSetList の設定
        objProperties.setCharacterSetList( new int[]{} );

        // CoverOpen の設定
        objProperties.setCoverOpen( false );

        // ErrorLevel の設定
        objProperties.setErrorLevel( 1 );

        // ErrorStation の設定
        objProperties.setErrorStation( 0 );

        // ErrorString の設定
        objProperties.setErrorString( "" );

        // FlagWhenIdle の設定
        objProperties.setFlagWhenIdle( false );

        // FontTypefaceList の設定
        objProperties.setFontTypefaceList( new String[]{ "" } );

        // MapCharacterSet の設定
        objProperties.setMapCharacterSet( true );

        // MapMode の設定
        objProperties.setMapMode( PTR_MM_DOTS );

        // RotateSpecial の設定
        objProperties.setRotateSpecial( PTR_RP_NORMAL );

        // PageModeStation の設定
        objProperties.setPageModeStation( 0 );

        // CharacterSet を set
        setCharacterSetProperties( 64 );
    }

    /******************************************************
     * 印字に関するプロパティにコマンドで決定する値の設定
     ******************************************************/
    protected void initializeRecUsingCommand() throws JposException
    {
        int iStationIndex = 0;

        // コマンドにより決定する値を設定します。
        m_objCapStruct.setDefaultCharHeight( 24, iStationIndex );
        m_objCapStruct.setDefaultCharWidth( 12, iStationIndex );
        m_objCapStruct.setCapAlignment( true ,iStationIndex );
        m_objCapStruct.setBaseLineDots( 21 ,iStationIndex );
        m_objCapStruct.setCapLeftMargin( true ,iStationIndex );
        m_objCapStruct.setCapReverseVideo( true ,iStationIndex );       // 反転印字
        m_objCapStruct.setCapShading( false ,iStationIndex );           // 陰影印字
        m_objCapStruct.setCutterType( 0x20, iStationIndex );
        m_objCapStruct.setDistanceHeadToCutter( 129 + 16, iStationIndex );      // ヘッド→カッタ間距離
        m_objCapStruct.setDistanceStampToCutter( 0 ,iStationIndex );            // スタンプ→カッタ間距離
        m_objCapStruct.setFixedKanjiFont( 0 ,iStationIndex );
        m_objCapStruct.setHeadType( 3, iStationIndex );
        m_objCapStruct.setKanjiFontNumber( 1 ,iStationIndex );          // デフォルトで 1種類
        m_objCapStruct.setLineSpacingMax( 255 ,iStationIndex );
        m_objCapStruct.setLineSpacingMin( 1 ,iStationIndex );
        m_objCapStruct.setMaxTimesFontHeight( 8, iStationIndex );
        m_objCapStruct.setMaxTimesFontWidth( 8, iStationIndex );
        m_objCapStruct.setPrintDpiX( 180 ,iStationIndex );
        m_objCapStruct.setPrintDpiY( 180 ,iStationIndex );
        m_objCapStruct.setReverseFeedMax( 0 ,iStationIndex );
        m_objCapStruct.setStationPresent( true ,iStationIndex );
        m_objCapStruct.setUnderLineThicknessMax( 2 ,iStationIndex );
        m_objCapStruct.setARPInstall( 1, iStationIndex );
        // 取り消し線印字可能設定
        m_objCapStruct.setStrikeThrough( iStationIndex, true );

        int iMaxPageHeight = 0;
        if( m_bXmlTwoColor ){
            iMaxPageHeight = 831;
        }else{
            iMaxPageHeight = 1662;
        }
        m_objCapStruct.setMaxPageHeight( iMaxPageHeight ,iStationIndex );

        // Font intialized
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(24);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);

        CharacterInformationStruct objFontB = new CharacterInformationStruct();
        objFontB.setFontType(1);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);
        objFontB.setKanjiWidth(24);
        objFontB.setKanjiHeight(24);
        objFontB.setKanjiUnit(0);

        if(this.m_iXmlDefaultCodePage == 949 )
        {
            // 韓国語の場合は漢字フォントを2種類とし、フォントBの漢字を16×16ドットにする
            m_objCapStruct.setKanjiFontNumber( 2 ,iStationIndex );

            objFontB.setKanjiWidth(16);
            objFontB.setKanjiHeight(16);
            objFontB.setKanjiUnit(0);
        }

        m_objCapStruct.setFontInfo( objFontA, 0, iStationIndex );
        m_objCapStruct.setFontInfo( objFontB, 1, iStationIndex );

        // フォント拡張を使用するサービスか？
        if( m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) )
        {
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }

        // プリンタ Capability を設定します。
        m_aobjCommandSetter[ iStationIndex ].setDeviceCapability( m_objCapStruct );

        try {
            // コマンドを設定します。
            m_aobjCommandSetter[ iStationIndex ].setCommandAlignment( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandBold( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandClearData( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandClearError( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandCodepage( "" );
            if( m_bXmlTwoColor ){
                //２色モデル
                m_aobjCommandSetter[ iStationIndex ].setCommandColor( "" );
            }else{
                //黒のみモデル
                m_aobjCommandSetter[ iStationIndex ].setCommandColor( "" );
            }
            m_aobjCommandSetter[ iStationIndex ].setCommandCutter( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandCutterFuncB( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandFont( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandFontSize( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandFontType( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandGetMaintenance( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandGetStatusRealTime( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandInternationalChar( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandKanjiUnderline( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandLeftMargin( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPageBegin( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPageCancel( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPagePrint( "" + '\u000C');
            m_aobjCommandSetter[ iStationIndex ].setCommandPanelSwitch( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPosition( 0, "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPosition( 1, "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPrintFlashBitmap( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPrintFlashBitmap2( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPrintLF( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandQuality( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandResetMaintenance( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandReverseVideo( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandSelectPrinter( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandSetLF( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandUnderline( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandUnitFeed( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandUpsideDown( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPageModeBegin( 0, "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPageModeClear(  "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPageModePrintDirection( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandPageModePrintArea( "" );
            m_aobjCommandSetter[ iStationIndex ].setCommandKanjiFont( "" );
            m_aobjCommandSetter[ iStationIndex ].setSoundMelodyCommand( "" );
        }
        catch( IllegalParameterException ex )
        {
            JposException objException = new JposException(-1, 0, ex.getMessage(), ex);
            throw objException;
        }

        // 漢字対応
        setCharacterSetPropertiesByExtentionFont(64);

        // メロディパラメータ初期化
        m_iMelodyParameter = new int[7][];

        // [PresetMelody, IndividualMelody, Interval(ms)]
        m_iMelodyParameter[0] = new int[]{   1, 1, 1200 };
        m_iMelodyParameter[1] = new int[]{   2, 2, 1200 };
        m_iMelodyParameter[2] = new int[]{   3, 3, 1500 };
        m_iMelodyParameter[3] = new int[]{   4, 4,  800 };
        m_iMelodyParameter[4] = new int[]{   5, 5, 1200 };
        m_iMelodyParameter[5] = new int[]{ 100, 6,  600 };
        m_iMelodyParameter[6] = new int[]{ 101, 7,  600 };

        return;
    }

    /*******************************************************************
     * キャラクタセット変更時に呼ばれる
     * @param iCharacterSet キャラクタセット
     *******************************************************************/
    public void setCharacterSet(int iCharacterSet) throws JposException
    {
        super.setCharacterSet(iCharacterSet);

        int iStationIndex = 0;

        if (iCharacterSet == 949)
        {
            // 韓国語の場合は漢字フォントを2種類とする
            m_objCapStruct.setKanjiFontNumber( 2 ,iStationIndex );
        }
        else
        {
            m_objCapStruct.setKanjiFontNumber( 1, iStationIndex );
        }

        m_objPrinterSetting.setCharacterSet(iCharacterSet);
    }

    /**********************************************************************
     * 電源イベント通知時にプリンタ設定を更新する。
     * @param objEvent  ステータスレスポンスオブジェクト
     *********************************************************************/
    protected void notifyPowerEvent(PrinterResponseEvent objEvent)
    {
        switch (objEvent.getResponseInt()) {
        case 1:
            clearWritingData(true);
            // ブザーを鳴らしているのを中止する
            m_bMelodyStop =  true;
            if(m_objPrinterInit != null && m_objDeviceSetting != null)
            {
                // 保存していた初期設定より、プロパティを更新します。
                m_objDeviceSetting.updateProperties( null );

                // プリンター設定を更新
                if(m_objPrinterSetting != null)
                {
                    // InternationalChar 0
                    m_objPrinterSetting.setInternationalCharForUnicode( 0 );

                    // KanjiMode -1
                    m_objPrinterSetting.setKanjiModeForUnicode( -1 );
                }
            }

            break;

        case 2002:
            clearWritingData(true);

            // 保存していた初期設定より、プロパティを更新します。
            m_objDeviceSetting.updateProperties( null );

            // InternationalCharForUnicodeは0
            m_objPrinterSetting.setInternationalCharForUnicode( 0 );

            // KanjiModeForUnicodeは-1
            m_objPrinterSetting.setKanjiModeForUnicode( -1 );

            // 統計情報を保存します。
            saveStatisticsData( true );
            break;

        default:
                break;
        }
        return;
    }

    /***********************************************************
     * PhysicalPrinter共通プロパティ更新
     **********************************************************/
    protected void updateProperties()
    {
        // フォント拡張機能使用するサービス？
        if( m_objExFontHelper.isFlexibleFontAvailableReplaced(0) )
        {
            // フォント拡張用のプロパティ更新
            updatePropertiesByExtentionFont();
            return;
        }
        // サービス固有の Property を更新

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;

        //-------------------------------
        // CharacterSet更新
        //-------------------------------
        int iLanguageType = 64;

        if( m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable())
        {
            // 漢字対応
            setCharacterSetPropertiesByExtentionFont(iLanguageType);
        }
        else
        {
            setCharacterSetProperties(iLanguageType);
        }

        //-------------------------------
        // 用紙サイズ更新
        //-------------------------------
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting( 3 );
        Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting( 1 );

        // 接続されているプリンタが２色であれば
        int iPageModeHeight = 1662;
        int iPageModeWidth  = 512;

        if ( (objColor.intValue() & 2) == 2)
        {
            // ２色対応
            iPageModeHeight = 831;

            // ２色対応
            objProperties.setCapStn2Color( true,iStationIndex );
            objProperties.setCapStnColor( 3 ,iStationIndex );

            if ( m_aobjCommandSetter[iStationIndex] != null)
            {
                try
                {
                    // ２色用コマンド
                    m_aobjCommandSetter[ iStationIndex ].setCommandColor( "" );

                    // ２色用コマンド
                    m_aobjCommandSetter[ iStationIndex ].setCommandPrintFlashBitmap2( "" );

                }catch (IllegalParameterException e) {
                }
            }
        }
        else{
            // １色対応
            objProperties.setCapStn2Color( false,iStationIndex );
            objProperties.setCapStnColor( PTR_COLOR_PRIMARY ,iStationIndex );

            iPageModeHeight = 1662;

            if ( m_aobjCommandSetter[iStationIndex] != null)
            {
                try
                {
                    // １色用コマンド
                    m_aobjCommandSetter[ iStationIndex ].setCommandColor( "" );

                    // １色用コマンド
                    m_aobjCommandSetter[ iStationIndex ].setCommandPrintFlashBitmap2( "" );

                }catch (IllegalParameterException e) {
                }
            }
        }

        m_objCapStruct.setMaxPageHeight(iPageModeHeight,iStationIndex);

        // 用紙サイズを判別
        int iPaperSize = (objPaperSize.intValue()& 0xFFFF) /100;

        switch (iPaperSize)
        {
        case 58:
            // 58mmロール紙
            if ( m_aobjStationSetting[iStationIndex].getFontIndex() == 1 )
            {
                objProperties.setStnLineChars(40,iStationIndex);
            }
            else
            {
                objProperties.setStnLineChars(30,iStationIndex);
            }
            objProperties.setStnLineCharsList( "",iStationIndex );
            objProperties.setStnLineWidth(360,iStationIndex);
            objProperties.setStnSidewaysMaxLines( 12,iStationIndex );

            // 58mmなら横は360dot
            iPageModeWidth = 360;
            break;
        default:
            // 80mmロール紙
            if ( m_aobjStationSetting[iStationIndex].getFontIndex() == 1 )
            {
                objProperties.setStnLineChars(56,iStationIndex);
            }
            else
            {
                objProperties.setStnLineChars(42,iStationIndex);
            }
            objProperties.setStnLineCharsList( "",iStationIndex );
            objProperties.setStnLineWidth( 512,iStationIndex );
            objProperties.setStnSidewaysMaxLines( 17,iStationIndex );

            // 80mmなら横は512dot
            iPageModeWidth = 512;
            break;
        }

        // ページモード領域を設定
        objProperties.setPageModeArea( new Dimension(iPageModeWidth,iPageModeHeight) , iStationIndex );

        // 印字可能行を更新(RecLinesToPaperCutの計算時に必要なため)
        updateSidewaysMaxLines(iStationIndex);

        // 印字可能桁を更新
        updateSidewaysMaxChars(iStationIndex);

        //-----------------------
        // プリンタ設定更新
        //-----------------------
        // プリンタ独立プロパティ設定
        long lIndependent = 1280L;

        m_objPrinterSetting.setIndependentProperties( lIndependent );
        // プリンタ独立バッファリング (何もしない)
        m_objPrinterSetting.setBuffer( false );
        // フォントタイプフェイス
        m_objPrinterSetting.setFontTypeface( 0 );
        m_objPrinterSetting.setFontTypefaceName( "" );
        // bIncludeEscSequence==false
        m_objPrinterSetting.setIncludeEscSequence( 0 );
        // Station
        m_objPrinterSetting.setStation( iStationIndex );

        // デバイス設定にわりあて(クローン)
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);

        // LineCharsからFontIndexを決定する
        try{
            setLineChars(0,((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex));
        }catch (Exception e){
        }

        // セットしたLineCharsから行数
        updateRecLinesToPaperCut();

    }

    /***********************************************************
     * PhysicalPrinter共通プロパティ更新
     *
     * フォント拡張用
     *
     **********************************************************/
    protected void updatePropertiesByExtentionFont()
    {
        // サービス固有の Property を更新

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;

        //-------------------------------
        // CharacterSet更新
        //-------------------------------
        int iLanguageType = 64;

        if( m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable())
        {
            // 漢字対応
            setCharacterSetPropertiesByExtentionFont(iLanguageType);
        }
        else
        {
            setCharacterSetProperties(iLanguageType);
        }

        //-------------------------------
        // 用紙サイズ更新
        //-------------------------------
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting( 3 );
        Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting( 1 );

        // 接続されているプリンタが２色であれば
        int iPageModeHeight = 1662;
        int iPageModeWidth  = 512;

        if ( (objColor.intValue() & 2) == 2)
        {
            // ２色対応
            iPageModeHeight = 831;

            // ２色対応
            objProperties.setCapStn2Color( true,iStationIndex );
            objProperties.setCapStnColor( 3 ,iStationIndex );

            if ( m_aobjCommandSetter[iStationIndex] != null)
            {
                try
                {
                    // ２色用コマンド
                    m_aobjCommandSetter[ iStationIndex ].setCommandColor( "" );

                    // ２色用コマンド
                    m_aobjCommandSetter[ iStationIndex ].setCommandPrintFlashBitmap2( "" );

                }catch (IllegalParameterException e) {
                }
            }
        }
        else{
            // １色対応
            objProperties.setCapStn2Color( false,iStationIndex );
            objProperties.setCapStnColor( PTR_COLOR_PRIMARY ,iStationIndex );

            iPageModeHeight = 1662;

            if ( m_aobjCommandSetter[iStationIndex] != null)
            {
                try
                {
                    // １色用コマンド
                    m_aobjCommandSetter[ iStationIndex ].setCommandColor( "" );

                    // １色用コマンド
                    m_aobjCommandSetter[ iStationIndex ].setCommandPrintFlashBitmap2( "" );

                }catch (IllegalParameterException e) {
                }
            }
        }

        m_objCapStruct.setMaxPageHeight(iPageModeHeight,iStationIndex);

        // 用紙サイズを判別
        int iPaperSize = (objPaperSize.intValue()& 0xFFFF) /100;

        switch (iPaperSize)
        {
            case 58:
                // 58mmなら横は360dot
                objProperties.setStnLineWidth(360,iStationIndex);
                iPageModeWidth = 360;
                break;
            default:
                // 80mmロール紙
                objProperties.setStnLineWidth( 512,iStationIndex );
                iPageModeWidth = 512;
                break;
        }

        // フォント拡張のデフォルトフォントの値からプロパティ値を決定
        int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
        int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);

        objProperties.setStnLineChars(iPageModeWidth / iFontWidth,iStationIndex);
        objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList( iStationIndex, iPageModeWidth ), iStationIndex );

        objProperties.setStnLineHeight(iFontHeight,iStationIndex);

        // 印字可能行を更新(RecLinesToPaperCutの計算時に必要なため)
        updateSidewaysMaxLines(iStationIndex);

        // ページモード領域を設定
        objProperties.setPageModeArea( new Dimension(iPageModeWidth,iPageModeHeight) , iStationIndex );

        //-----------------------
        // プリンタ設定更新
        //-----------------------
        // プリンタ独立プロパティ設定
        long lIndependent = 1280L;

        m_objPrinterSetting.setIndependentProperties( lIndependent );
        // プリンタ独立バッファリング (何もしない)
        m_objPrinterSetting.setBuffer( false );
        // フォントタイプフェイス
        m_objPrinterSetting.setFontTypeface( 0 );
        m_objPrinterSetting.setFontTypefaceName( "" );
        // bIncludeEscSequence==false
        m_objPrinterSetting.setIncludeEscSequence( 0 );
        // Station
        m_objPrinterSetting.setStation( iStationIndex );

        // デバイス設定にわりあて(クローン)
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        m_objDeviceSetting.updateProperties(null);

        try{
            setLineChars(0, iPageModeWidth / iFontWidth /* LineChars内部計算値 */);
        }catch (Exception e){
        }

        // セットしたLineCharsから行数
        updateRecLinesToPaperCut();
    }

    /*****************************************************************
     * 文字列をバイトデータ変換をする。<BR>
     * 文字列を文字コードでバイトデータ変換する。<BR>
     *****************************************************************/
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException
    {
        if (getCharacterSet() != 936)
        {
            // どのプリンタも文字列をバイトデータへ変換する。
            return super.convertStringToBytes(strData, iBinaryConversion);
        }

        byte[] abyData = null;

        switch (iBinaryConversion){
        case 1:
        case 2:
            abyData = super.convertStringToBytes(strData, iBinaryConversion);
            break;

        default:
            // 中国語のみ指定エンコーディングで変換する。
            String strEncodingName = "";

            try
            {
                abyData = strData.getBytes(strEncodingName);
            }
            catch(Exception ex)
            {
                abyData = strData.getBytes();
            }
            break;
        }
        return abyData;
    }

    /*****************************************************************
     * 印字文字フォント情報更新<BR>
     *****************************************************************/
    protected void setRecCharcterFontInfo()
    {
        // フォント拡張が利用可能な場合のみ
        if( m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0) )
        {
            setRecCharcterFontInfoByExtentionFont();
            return;
        }

        // スーパークラスのメソッドを呼び出します。
        super.setRecCharcterFontInfo();

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;   // StationIndexは0固定

        // １．印字可能文字数プロパティにデフォルトで決まっているプロパティ値を設定します。
        switch( m_aobjStationSetting[iStationIndex].getFontIndex() )
        {
            case 0:
                objProperties.setStnLineHeight(24,iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                break;
            case 1:
                objProperties.setStnLineHeight(17,iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                // 韓国語の場合は１６ｘ１６ドット
                if (objProperties.getCharacterSet() == 949)
                {
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
                }
                // それ以外は２４ｘ２４ドット仕様が適用されるように
                else
                {
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
                }
                break;
        }

        // ２．プリンタ設定更新
        setPrinterSetting( iStationIndex );

        // ３．選択されているフォントインデックスのフォント情報を取得します。
        // ４．印字可能文字数プロパティに変更に伴って、設定しなければならないプロパティ値を設定します。
        int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
        // 存在チェックする
        CharacterInformationStruct cs = m_objCapStruct.getFontInfo( iFontIndex, iStationIndex );
        if( cs != null )
        {
            objProperties.setStnLineHeight(cs.getHeight(),iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight( cs.getHeight() );
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth( cs.getWidth() );
            switch ( cs.getHeight() )
            {
                case 17:
                    // 17dotのベースラインは16dot
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine( 16 );
                    break;
                case 24:
                    // 24dotのベースラインは21dot
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine( 21 );
                    break;
            }
        }
    }


    /*****************************************************************
     * プリンタとの接続を確立します。
     *****************************************************************/
    protected void completeRecovery()
    {
        // 統計情報が有効の場合
        if (m_bXmlSupportStats)
        {
            // Recoverされる場合統計情報を保存する
            saveStatisticsData( false );

            // プリンタのシリアル番号が異なる場合は統計情報を作成し直す
            if ( m_objPrinterInit.getSerialNo() != null
            && m_objPrinterInit.getSerialNo().length() != 0
            && getDeviceSerialNumber() != null
            && getDeviceSerialNumber().length() != 0
            && !getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()) ){
                this.deleteStatisticsInstance();

                this.createDataStruct( this.m_strXmlStatisticsClass, this.m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPrinterInit.getDeviceName(), m_objPortInitStruct.getPortType() );
                this.createStatisticsInstance( m_objPort );
            }
        }

        if (m_objDeviceSetting != null){

            // ２．保存していた初期設定より、プロパティを更新します。
            m_objDeviceSetting.updateProperties(null);

            // プリンター設定を更新
            if(m_objPrinterSetting != null){
                // InternationalChar 0
                m_objPrinterSetting.setInternationalCharForUnicode( 0 );
                // KanjiMode -1
                m_objPrinterSetting.setKanjiModeForUnicode( -1 );
            }
        }

        // プリンタの情報を取得する
        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
        // OfflineCommandExecuteFunction
        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
    }
}
