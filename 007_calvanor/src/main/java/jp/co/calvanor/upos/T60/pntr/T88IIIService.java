/*
 * Adapts the inherited printer service to one printer model. The constructor sets the description
 * strings. updateProperties uses device settings 2 and 3 from the init object to choose the
 * character set and the line layout, then clones the printer setting into the device setting.
 * Character set 936 gets extra handling in setCharacterSet and in byte conversion: the printer
 * setting is switched to 18030 when the language type is 16 or the XML two-byte setting is 4. A
 * state field m_iCheckError (values 0 to 3) is set by initializeStatistics, InitSoftware and
 * completeRecovery, and checkOpenClaimEnable reads it to decide whether claim/open is refused with
 * an extended JposException.
 */
package jp.co.calvanor.upos.T60.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * <B>概要</B><BR>
 * <BR>
 * TM-T88III プリンタ制御クラス<BR>
 *
 */
public class T88IIIService extends T88IIService
implements UPOSPOSPrinterConst
{
    /**
     *<B>機能</B><BR>
     * コンストラクタ
     */
    public T88IIIService() {
        super();
        
        m_strDeviceServiceDescription ="TM-T88III Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2001-2004";	// サービスインスタンスの説明
        // initializeStatistics and completeRecovery compare m_strPhysicalDeviceDescription with
        // this exact text, so changing it changes which branch they take.
        m_strPhysicalDeviceDescription = "EPSON TM-T88III Printer";			// 物理デバイスの説明
    }

    /**
     *<B>機能</B><BR>
     * 漢字フォントの種類に応じて、PrinterCommonProperties クラスの CharacterSet 
     * 値を更新し、プリンタ設定のキャラクタセットを設定します。<BR>
     * @param iKanjiType 対象とするプリンタが持つ漢字の種類
     */
    protected void setCharacterSetProperties(int iKanjiType) {
        // Starts at 437 and stays 437 for any kind not listed below. For such a kind no list,
        // property or printer setting is changed here, but the international-character step still
        // runs with 437.
        int iCharacterSet = 437;
        
        PrinterCommonProperties objProperties 
            = (PrinterCommonProperties)m_objProperties;
        
        // Each case sets the list of allowed sets, the current set, the capability value and the
        // printer setting's set, in that order.
        switch (iKanjiType) {
        case 1:
            iCharacterSet = 437;
            objProperties.setCharacterSetList(
                    new int[]{255, 437, 850, 852, 858, 860, 863, 865, 866, 999, 1252});
            objProperties.setCharacterSet(437);
            objProperties.setCapCharacterSet(998);
            m_objPrinterSetting.setCharacterSet(437);
            break;

        case 2:
            iCharacterSet = 932;
            objProperties.setCharacterSetList(
                    new int[]{255, 437, 850, 852, 858, 860, 863, 865, 866, 932, 999, 1252});
            objProperties.setCharacterSet(932);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(932);
            break;

        case 4:
            iCharacterSet = 950;
            objProperties.setCharacterSetList(
                    new int[]{255, 437, 850, 852, 858, 860, 863, 865, 866, 950, 999, 1252});
            objProperties.setCharacterSet(950);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(950);
            break;

        case 8:
            iCharacterSet = 936;
            objProperties.setCharacterSetList(
                    new int[]{255, 437, 850, 852, 858, 860, 863, 865, 866, 936, 999, 1252});
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(936);
            break;
            
        // Kind 16 reports 936 to the application, like kind 8. The printer setting gets 18030
        // instead, and bit 0x10 is added to m_iSupportFunction.
        case 16:
            iCharacterSet = 936;
            objProperties.setCharacterSetList(
                    new int[]{255, 437, 850, 852, 858, 860, 863, 865, 866, 936, 999, 1252});
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);
            // GB18030
            m_objPrinterSetting.setCharacterSet(18030);
            
            m_iSupportFunction |= 0x10;
            break;
        }

        // The international character is derived from iCharacterSet only when the XML
        // configuration did not supply one; otherwise the configured value is kept.
        if (m_bXmlUsedInterCharacterSet == false) {
            // 海外の設定
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
        
        return;
    }

    /**
     *<B>機能</B><BR>
     * プロパティを更新します。
     */
    protected void updateProperties() {
        PrinterCommonProperties objProperties =
            (PrinterCommonProperties)m_objProperties;
        
        int iStationIndex = 0;

        // キャラクタセットの設定
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        // Runs before the layout steps because it also sets the character set of
        // m_objPrinterSetting, which the clone at the end of this method copies.
        setCharacterSetProperties(objLanguageType.intValue());

        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
        // Takes the low 16 bits of the paper size and divides by 100 with integer division. For
        // example, 5800 gives 58 and the narrow layout, while 8000 gives 80 and falls to default.
        // Any value other than 58 gets the wide layout.
        int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
        switch (iPaperSize) {
            case 58:
                {
                    int tempLineChars = objProperties.getStnLineChars(iStationIndex);

                     // A line-character count already valid for this width is kept. Any other
                     // count, such as 42 left over from the wide layout, is reset to 30.
                     if ((tempLineChars == 30) || (tempLineChars == 40)) {
                         // Do nothing
                     } else {
                         objProperties.setStnLineChars(30, iStationIndex); // default
                     }
                    objProperties.setStnLineCharsList("30,40", iStationIndex);

                    objProperties.setStnLineWidth(360, iStationIndex);
                    objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                    objProperties.setPageModeArea(new Dimension(360, 831), iStationIndex);
                }
                break;
            default:
                {
                    int tempLineChars = objProperties.getStnLineChars(iStationIndex);

                    // The same rule as the narrow case: 42 or 56 is kept, and any other count,
                    // such as 30, becomes 42.
                    if ((tempLineChars == 42) || (tempLineChars == 56)) {
                      // Do nothing
                    } else {
                        objProperties.setStnLineChars(42, iStationIndex); // default
                    }

                    objProperties.setStnLineCharsList("42,56", iStationIndex);

                    objProperties.setStnLineWidth(512, iStationIndex);
                    objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                    objProperties.setPageModeArea(new Dimension(512, 831), iStationIndex);

                }
                break ;
            }

            // Sideways の MaxLines を計算し反映します。
            updateSidewaysMaxLines(iStationIndex);

        // 内部プロパティの更新
        long lIndependent = 1280L;	// キャラクターセット/海外キャラクター
        // Everything from here to the clone is written into m_objPrinterSetting first. A value set
        // after the clone would not reach m_objDeviceSetting.
        m_objPrinterSetting.setIndependentProperties(lIndependent);

        // フレームバッファの状態
        m_objPrinterSetting.setBuffer(false);

        // Fontの状態
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");

        // Esc$ or DLE$の状態
        m_objPrinterSetting.setIncludeEscSequence(0);

        // 対象ステーションの設定
        m_objPrinterSetting.setStation(iStationIndex);

        // 内部プロパティの作成
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        // プロパティの更新
        m_objDeviceSetting.updateProperties(null);

        return ;
    }

    /**
     * <b>概要</b><br>
     * 漢字印字モード時の文字集合を変更
     *
     * <p>漢字印字モード時の文字集合を変更します。
     *
     * @param iCharacterSet 変更後の文字集合
     * @exception JposException POSPrinter処理エラー
     */
     public void setCharacterSet(int iCharacterSet) throws JposException{
        // The superclass handles the request first. Only 936 is then remapped in
        // m_objPrinterSetting; other values stay as the superclass left them.
        super.setCharacterSet(iCharacterSet);
        
        if (iCharacterSet == 936) {
            int iTempCharacterSet = iCharacterSet;
            // When the init object exists, language type 16 selects 18030. Without the init
            // object, the XML two-byte setting 4 selects it instead. This matches case 16 of
            // setCharacterSetProperties.
            if (m_objPrinterInit != null) {
                Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
                if (objLanguageType.intValue() == 16) {
                    iTempCharacterSet = 18030;
                }
            }
            else {
                if (m_iXmlTwoByteCharacter == 4) {
                    iTempCharacterSet = 18030;
                }
            }
    
            m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
        }

        return;
    }

    /**
     * <B>機能</B><BR>
     * String 型文字列をバイト配列に変換<BR>
     * int 型で指定された文字セットに合わせて String 型文字列をバイト配列に変換
     *
     * @param strData String 型文字列
     * @param iBinaryConversion String データを byte 配列に変更するときの変換方法を指定<BR>
     * @return byte 型配列
     * @throws JposException String 型文字列からbyte型配列に変換出来なかったとき
     */
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException {
        // Only the current set 936 takes the path below; every other set is converted by the
        // superclass.
        if (getCharacterSet() != 936) {
            return super.convertStringToBytes(strData, iBinaryConversion);
        }
        
        byte[] abyData = null;
        switch (iBinaryConversion) {
        // Conversion modes 1 and 2 still go to the superclass, even for 936.
        case 1:
        case 2:
            abyData = super.convertStringToBytes(strData, iBinaryConversion);
            break;

        default:
            /* キャラクタセットとBinaryConversionの値からエンコーディングを決定    */
            String strEncodingName = ByteArray.getCodePageString(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
            try  {
                abyData = strData.getBytes(strEncodingName);
            }
            catch(Exception ex){
                // If the encoding name is rejected, the string is encoded with the platform
                // default charset instead of throwing.
                abyData = strData.getBytes();
            }
            break;
        }
        
        return abyData;
    }
    
    /**
     * <B>概要</B> <BR>
     * 統計情報を初期化する。<BR>
     *
     */
    protected void initializeStatistics() {
    
        // With statistics support off, only the claim error count is cleared, and m_iCheckError
        // keeps its value.
        if (m_bXmlSupportStats) {    
        
            // The statistics structure is built from the serial number, firmware version and port
            // type before the instance is created and the claim error count is recorded.
            createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
            createStatisticsInstance(m_objPort);
            countData(1012, m_iClaimErrorCount);
        
            //エラー回数チェック
            if("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
            
                // シリアルナンバー
                m_strSerialNumber = m_objPrinterInit.getSerialNo();		
                // A null or empty serial number is replaced with a fixed placeholder, so
                // m_strSerialNumber is never left empty.
                if (m_strSerialNumber == null || m_strSerialNumber.equals("")
                ) {
                    m_strSerialNumber = "1234567890";	
                }
            
                // States 2 and 3 are left alone here, so a pending or tripped check is not reset
                // by initialization.
                if (m_iCheckError == 0 || m_iCheckError == 1) {
                    InitSoftware();
                }
            } else {
                // A device whose description differs from the constructor text goes straight to
                // state 1.
                m_iCheckError = 1;
            }   
        }
        
        // Cleared after it has been recorded, so the next initialization counts from zero.
        m_iClaimErrorCount = 0;
        return;
    }
    
    /**
    * <B>機能</B><BR>
    * ソフトウェア初期化<BR>
    * プリンタの機種と検証結果を確認して、チェック状態を設定します。
    */
    protected void InitSoftware() {
    
        int iRet = 0;
        
        // Device settings -2 and -1 are read from the init object. If the model name is TM-T88IV
        // and the flag is true, the state is set to 0 and no timer is armed.
        if (m_objPrinterInit.getDeviceSetting(-2) != null &&
            ((String)m_objPrinterInit.getDeviceSetting(-2)).equals("TM-T88IV") &&
            ((Boolean)m_objPrinterInit.getDeviceSetting(-1)).booleanValue() == true) {
        
            m_iCheckError = 0;
            return;
        }
        
        // iRet is 0 here, so (0 % 10) == 0 holds. This branch sets a delay of 0 ms, state 2 and a
        // start time of now.
        if ((iRet % 10) == 0) {
            m_lDelayTime = iRet * 1000L;
            m_iCheckError = 2;
            m_lStartTimeForCheck = System.currentTimeMillis();
        } else {
            m_lDelayTime = -1L;
            m_iCheckError = 0;
            m_lStartTimeForCheck = 0l;
        }
        
        return;
    }
    
    /**
     * <B>機能</B><BR>
     * Claim/Open 発行可能かチェックします。
     * 
     * @exception JposException 例外
     */
    public void checkOpenClaimEnable() throws JposException {
        // The superclass checks run first and may throw before any state here is examined.
        super.checkOpenClaimEnable();
        
        
        // State 2 works as a timer. Once the time since m_lStartTimeForCheck reaches m_lDelayTime,
        // the state becomes 3, -2001 is counted once and an extended error is thrown. With the
        // zero delay set by InitSoftware, this happens at the next check. State 3 throws on every
        // call.
        if (m_iCheckError == 2) {
            if (System.currentTimeMillis() - m_lStartTimeForCheck >= m_lDelayTime) {
                m_iCheckError = 3;
                countData(-2001, 1);
                throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
            }
        } else if (m_iCheckError == 3) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
        }
        
        // States 0 and 2 read the BarcodePrintedCount statistic. A negative count sets state 3, so
        // later calls are refused by the check above. A lookup or parse failure is ignored by the
        // catch.
        if (m_iCheckError == 0 || m_iCheckError == 2) {
            int iData = 0;
            try {
                String strData = getStatisticsData("BarcodePrintedCount");
                iData = Integer.parseInt(strData);
                if (iData < 0) {
                    m_lDelayTime = 0L;
                    m_iCheckError = 3;
                    m_lStartTimeForCheck = System.currentTimeMillis();
                    throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
                }
                
                // A successful read moves state 0 to 1, so the statistic is read only while the
                // state is 0 or 2. State 2 stays 2.
                if (m_iCheckError == 0) {
                    m_iCheckError = 1;
                }
            }catch(Exception e) {
            
            }
        }
        
        return;
    }
    
    /**
     * <B>概要</B><BR>
     * 停電サービスはリカバリ完了後に呼ばれるメソッドです。
     */
    protected void completeRecovery(){
    
        // Repeats the check setup of initializeStatistics after recovery. Unlike
        // initializeStatistics, it calls InitSoftware whatever the current state is, so state 3
        // can be reset to 0 or 2.
        super.completeRecovery();
        
        if (m_bXmlSupportStats) {
            //エラー回数チェック
            if("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
            
                // シリアルナンバー
                m_strSerialNumber = m_objPrinterInit.getSerialNo();		
                if (m_strSerialNumber == null || m_strSerialNumber.equals("")) {
                    m_strSerialNumber = "1234567890";	
                }
            
                InitSoftware();
            } else {
                m_iCheckError = 1;
            }
        }
    }
}
