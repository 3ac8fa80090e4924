/*
 * Printer service on T88IIService that derives character-set properties and receipt line geometry
 * from the printer's reported language type and paper size, and encodes code page 936 text through
 * a Java charset picked from the printer setting. updateProperties runs setCharacterSetProperties,
 * fills the receipt values, then hands a clone of m_objPrinterSetting on as m_objDeviceSetting. A
 * state in m_iCheckError, with a start time and delay, is set by initializeStatistics,
 * completeRecovery and InitSoftware and read by checkOpenClaimEnable, which can refuse with
 * JPOS_E_EXTENDED.
 */
package jp.co.calvanor.upos.T82.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

public class T88IIIService extends T88IIService
                            implements UPOSPOSPrinterConst
{
    //------------------------------------------------------------------------------------------
    //  Constructor
    //------------------------------------------------------------------------------------------
    public T88IIIService()
    {
        m_strDeviceServiceDescription	= "TM-T88III Printer JavaPOS Service Driver, " +
                                          "Copyright(c) Example Corporation 2001-2004";
        // initializeStatistics and completeRecovery compare against this exact string, so a
        // subclass that assigns another description always takes their state-1 branch.
        m_strPhysicalDeviceDescription	= "EPSON TM-T88III Printer";
    }

    //------------------------------------------------------------------------------------------
    //  Protected Methods
    //------------------------------------------------------------------------------------------
    //  言語タイプに応じて文字コードをセット
    //  関連プロパティ: CharacterSetList CharacterSet CapCharacterSet
    protected void setCharacterSetProperties( int iKanjiType )
    {
        // Starts at 437, so an unlisted language type changes no property yet still passes 437 to
        // getInternalCharConst below.
        int                          iCharacterSet	= 437;
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        //その国の標準文字サポート
        switch( iKanjiType )
        {
            // Only language types 1, 2, 4, 8 and 16 change anything; each case sets the list,
            // CharacterSet, CapCharacterSet and the printer setting's code page together.
            case 1:
                iCharacterSet = 437;
                objProperties.setCharacterSetList( new int[] { 255 , 437 , 850 ,
                                                         852 , 858,
                                                         860 , 863,
                                                         865 , 866,
                                                         999 , 1252});
                objProperties.setCharacterSet( 437 );
                objProperties.setCapCharacterSet( 998 );

                //プリンタ設定にセット
                m_objPrinterSetting.setCharacterSet( 437 );

                break;
            case 2:
                iCharacterSet = 932;
                objProperties.setCharacterSetList( new int[] { 255 , 437 , 850 ,
                                                         852 , 858,
                                                         860 , 863,
                                                         865 , 866,
                                                         932 , 999 ,
                                                         1252});
                objProperties.setCharacterSet( 932 );
                objProperties.setCapCharacterSet( 11 );

                //プリンタ設定にセット
                m_objPrinterSetting.setCharacterSet( 932 );

                break;
            case 4:
                iCharacterSet = 950;
                objProperties.setCharacterSetList( new int[] { 255 , 437 , 850 ,
                                                       852 , 858,
                                                       860 , 863,
                                                       865 , 866,
                                                       950 , 999 ,
                                                       1252});

                objProperties.setCharacterSet( 950 );
                objProperties.setCapCharacterSet( 11 );

                //プリンタ設定にセット
                m_objPrinterSetting.setCharacterSet( 950 );

                break;
            case 8:
                iCharacterSet = 936;
                objProperties.setCharacterSetList( new int[] { 255 , 437 , 850 ,
                                                        852 , 858,
                                                        860 , 863,
                                                        865 , 866,
                                                        936 , 999 ,
                                                        1252});

                objProperties.setCharacterSet( 936 );
                objProperties.setCapCharacterSet( 11 );

                //プリンタ設定にセット
                m_objPrinterSetting.setCharacterSet( 936 );

                break;
            // Unlike case 8, CharacterSet is reported as 936 while the printer setting receives
            // 18030.
            case 16:
                iCharacterSet = 936;
                objProperties.setCharacterSetList( new int[] { 255 , 437 , 850 ,
                                                        852 , 858,
                                                        860 , 863,
                                                        865 , 866,
                                                        936 , 999 ,
                                                        1252});

                objProperties.setCharacterSet( 936 );
                objProperties.setCapCharacterSet( 11 );
                //プリンタ設定にセット(GB18030)
                m_objPrinterSetting.setCharacterSet( 18030 );
                // The bitwise OR keeps any other bits already set, and running it again leaves the
                // value unchanged.
                m_iSupportFunction |= 0x10;
                break;
            default:
                break;
        }

        // When the XML configuration supplies its own international character it is kept;
        // otherwise one is derived from the chosen code page, which for type 16 is 936, not 18030.
        if( m_bXmlUsedInterCharacterSet == false )
        {
            int   iInternalCharConst;
            iInternalCharConst = getInternalCharConst( iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter( iInternalCharConst );
        }
    }

    //  TMCommon.cmp の情報に応じて各プロパティをセット
    protected void updateProperties()
    {
        int                         iStationIndex;
        PrinterCommonProperties     objProperties;

        // The cast assumes a PrinterCommonProperties; device settings 2 and 3 read below must be
        // non-null Integers or intValue throws NullPointerException.
        objProperties = (PrinterCommonProperties)m_objProperties;

        //****************************************
        //レシート
        //****************************************
        iStationIndex = 0;

        //////////////////////////////////////////////////////////////////////////////
        //関連プロパティ: CharacterSetList CharacterSet
        //////////////////////////////////////////////////////////////////////////////
        //言語タイプ
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting( 2 );
        //文字コードリストと文字コードをセット
        setCharacterSetProperties(objLanguageType.intValue());

        //////////////////////////////////////////////////////////////////////////////
        //LineChars,LineBC,LineWidth,LineHeight,LineSpc
        //////////////////////////////////////////////////////////////////////////////
        //用紙種類
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting( 3 );
        int iPaper_Size;

        //割り算する前に、ワイド紙判断BIT を落とす
        iPaper_Size = objPaperSize.intValue() & 0xFFFF;

        // After the mask, dividing by 100 yields the width the cases test: 5800 and 0x10000 | 5800
        // both give 58, while 8000 gives 80 and goes to the default branch.
        iPaper_Size = iPaper_Size / 100;

        switch( iPaper_Size )
        {
        case 58:            //58mm
                // A current LineChars of 30 or 40 is kept; any other, such as 42 left from wider
                // paper, is reset to 30, and the 80 mm branch applies the same rule with 42 and
                // 56.
                if( ( objProperties.getStnLineChars( iStationIndex )!=30 ) &&
                    ( objProperties.getStnLineChars( iStationIndex )!=40 ) )
                {
                    objProperties.setStnLineChars( 30 , iStationIndex );        //通常幅30桁
                }
                objProperties.setStnLineCharsList( "30,40" , iStationIndex );   //30 or 40桁
                objProperties.setStnLineWidth( 360 , iStationIndex );
                objProperties.setStnSidewaysMaxLines( 12 , iStationIndex );
                objProperties.setPageModeArea( new Dimension( 360 , 831), iStationIndex);
                break;

        default:            //デフォルトは80mm対応にしておく
                if( ( objProperties.getStnLineChars( iStationIndex )!=42 ) &&
                    ( objProperties.getStnLineChars( iStationIndex )!=56 ) )
                {
                    objProperties.setStnLineChars( 42 , iStationIndex );        //セットする文字数のデフォルトを42桁にセットする
                }
                objProperties.setStnLineCharsList( "42,56" , iStationIndex );   //42 or 56 桁
                objProperties.setStnLineWidth( 512 , iStationIndex );
                objProperties.setStnSidewaysMaxLines( 17 , iStationIndex );
                objProperties.setPageModeArea( new Dimension( 512 , 831), iStationIndex);
                break;
        }

        //関連プロパティ:SidewaysMaxLines
        updateSidewaysMaxLines( iStationIndex );

        // パラメータの初期化処理。
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties( lIndependent );

        m_objPrinterSetting.setBuffer( false );

        //フォントタイプを半角にセット
        m_objPrinterSetting.setFontTypeface( 0 );

        //フォントを指定しない場合の処理
        m_objPrinterSetting.setFontTypefaceName( "" );

        //エスケープシーケンスの非付加
        m_objPrinterSetting.setIncludeEscSequence( 0 );

        //ステーションを指定する
        m_objPrinterSetting.setStation( iStationIndex );

        //スーパークラスに送る
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        // The clone is a separate object from m_objPrinterSetting, so every setting above has to
        // be made before it is taken.
        m_objDeviceSetting.updateProperties( null );
    }

    /**
     * Lets the parent apply the new set first, then, for 936 only, stores 18030 in the printer
     * setting where the printer or XML points to it; other values leave the printer setting to the
     * parent.
     */
    public void setCharacterSet(int iCharacterSet) throws JposException
    {
    	super.setCharacterSet(iCharacterSet);

        // 文字コードがGB18030の場合、GB18030フラグをたてる
        if (iCharacterSet == 936)
        {
            int iTempCharacterSet = iCharacterSet;
            // With printer information present only language type 16 switches to 18030 and the XML
            // value is ignored; without it, m_iXmlTwoByteCharacter equal to 4 does. Example: type
            // 2 stays 936, type 16 gives 18030.
            if (m_objPrinterInit != null)
            {
                Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting( 2 );
                if (objLanguageType.intValue() == 16)
                {
                    iTempCharacterSet = 18030;
                }
            }
            // 機種情報を取得できなかった場合、XMLファイル内の文字コード設定が18030の場合に設定する
            else if (m_iXmlTwoByteCharacter == 4)
            {
                iTempCharacterSet = 18030;
            }

            m_objPrinterSetting.setCharacterSet( iTempCharacterSet );
        }
    }

    //編集データ(組込み関数は入いらないデータ)
    //漢字コード以外の1バイトコードの変換（UTF-16(UNICODE) → WindowsCodePage）
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion)
                        throws JposException
    {
        // Reads the CharacterSet property; only 936 is handled here, every other value goes to the
        // parent unchanged.
        if( getCharacterSet() != 936 )
        {
            return super.convertStringToBytes( strData, iBinaryConversion );
        }

        byte[] abyData = null;

        switch( iBinaryConversion )
        {
        case 1:
        case 2:
            abyData = super.convertStringToBytes( strData, iBinaryConversion);
            break;

        default:
            // The code page comes from the printer setting, not the property, so type 16 encodes
            // with the charset mapped for 18030 while CharacterSet reports 936.
            String strEncodingName = ByteArray.getCodePageString( ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
            try
            {
                abyData = strData.getBytes(strEncodingName);
            }
            catch( Exception ex )
            {
                // If the encoding name is rejected, the platform default charset is used instead
                // and no error is raised.
                abyData = strData.getBytes();
            }
            break;
        }

        return abyData;
    }

    //------------------------------------------------------------------------------------------
    //  Reset Count Methods
    //------------------------------------------------------------------------------------------
    //***************************************************************
    // 統計情報を準備する
    //***************************************************************
    protected void initializeStatistics()
    {
        // With statistics off nothing is created and the check state stays as it was; only the
        // claim-error count is cleared.
        if( m_bXmlSupportStats == true )
        {
            // Serial number, firmware version and port type are read from m_objPrinterInit and
            // m_objPortInitStruct, so both must already be set.
            createDataStruct( m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
                                m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(),
                                    m_objPortInitStruct.getPortType() );

            createStatisticsInstance(m_objPort);

            //クレームエラーを記録
            countData( 1012, m_iClaimErrorCount );

            if ( ("EPSON TM-T88III Printer").equals(m_strPhysicalDeviceDescription) == true )
            {
                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                // A null or empty serial number is replaced by a fixed ten-digit string so later
                // code always sees a non-empty value.
                if( m_strSerialNumber == null || m_strSerialNumber.equals("") )
                {
                    m_strSerialNumber = "1234567890";
                }

                // States 2 and 3 are kept here, so a running delay or an earlier refusal survives
                // a new statistics setup; completeRecovery calls InitSoftware whatever the state.
                if( m_iCheckError == 0 || m_iCheckError == 1 )
                {
                    InitSoftware();
                }
            }
            else
            {
                // A different description skips InitSoftware and sets state 1, which none of the
                // checks in checkOpenClaimEnable refuse.
                m_iCheckError = 1;
            }
        }

        m_iClaimErrorCount = 0;
    }

    /**
     * Picks the check state: 0 when device setting -2 is the fixed model string and setting -1 is
     * true, otherwise a delayed state computed from iRet.
     */
    protected void InitSoftware()
    {
        int iRet = 0;

        // Short-circuit order means setting -1 is read and cast to Boolean only after -2 is
        // non-null and matches; a null -1 at that point throws NullPointerException.
        if( m_objPrinterInit.getDeviceSetting( -2 ) != null &&
            ((String)m_objPrinterInit.getDeviceSetting( -2 )).equals("TM-T88IV") == true &&
            ((Boolean)m_objPrinterInit.getDeviceSetting( -1 )).booleanValue() == true)
        {
            m_iCheckError = 0;
        }
        else if( iRet % 10 != 0 )
        {
            m_lDelayTime = -1;
            m_iCheckError = 0;
            m_lStartTimeForCheck = 0;
        }
        else
        {
            //遅らせ時間の指定
            m_lDelayTime = iRet * 1000L;
            // With iRet at 0 this gives a delay of 0 ms, state 2 and a start time of now, so the
            // elapsed-time test in checkOpenClaimEnable is met on its next call.
            m_iCheckError = 2;
            m_lStartTimeForCheck = System.currentTimeMillis();
        }
    }

    /**
     * The parent check runs first, so its exceptions come before these; state 2 turns into 3 once
     * the delay has passed, and state 3 refuses every later call.
     */
    public void checkOpenClaimEnable() throws JposException
    {
        super.checkOpenClaimEnable();

        if( m_iCheckError == 2 )
        {
            // 遅らせ時間を過ぎたらオープン不可にする
            if( System.currentTimeMillis() - m_lStartTimeForCheck >= m_lDelayTime )
            {
                m_iCheckError = 3;

                countData( -2001, 1 );

                throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
            }
        }
        else if( m_iCheckError == 3 )
        {
            throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
        }

        // States 0 and 2 also read the BarcodePrintedCount statistic; a negative count moves to
        // state 3 with zero delay.
        if( m_iCheckError == 0 || m_iCheckError == 2 )
        {
            int iData=0;

            try
            {
                // A missing or non-numeric value makes parseInt throw, which the catch below
                // absorbs, leaving the state unchanged.
                String strData = getStatisticsData("BarcodePrintedCount");
                iData = Integer.parseInt(strData);
                if(iData < 0)
                {
                    m_lDelayTime = 0;
                    m_iCheckError = 3;

                    m_lStartTimeForCheck = System.currentTimeMillis();

                    // This exception is an Exception and is taken by the empty catch below, so the
                    // call returns normally and the refusal comes from state 3 on the next call.
                    throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
                }

                // The first successful non-negative read moves state 0 to 1, after which this
                // block is skipped.
                if( m_iCheckError == 0)
                {
                    m_iCheckError = 1;
                }
            }
            catch(Exception e)
            {
            }
        }
    }

    /**
     * Repeats the serial-number and InitSoftware steps after the parent's recovery without the
     * state guard used in initializeStatistics, so state 2 or 3 is recomputed from the device
     * settings.
     */
    protected void completeRecovery()
    {
        super.completeRecovery();

        if( m_bXmlSupportStats == true )
        {
            if ( ("EPSON TM-T88III Printer").equals(m_strPhysicalDeviceDescription) == true )
            {
                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                if( m_strSerialNumber == null || m_strSerialNumber.equals("") )
                {
                    m_strSerialNumber = "1234567890";
                }

                InitSoftware();
            }
            else
            {
                m_iCheckError = 1;
            }
        }
    }
}
