/*
 * Adapts the inherited printer service by filling character set, line width and page mode
 * properties from the device's language and paper settings. When the 936 set is chosen, it maps
 * the printer-side set to 18030 under the conditions in setCharacterSet, and it encodes 936 text
 * through the printer-side code page. It also keeps a check state in m_iCheckError, together with
 * m_lDelayTime and m_lStartTimeForCheck. initializeStatistics and completeRecovery set that state
 * through InitSoftware, and checkOpenClaimEnable reads it on each open or claim check to decide
 * whether to fail with an extended error.
 */
package jp.co.calvanor.upos.T100.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 *   最新を基にして、T88III互換部分の修正を行う。
 */
public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst{

    /**
     * <P>
     * コンストラクタ<BR>
     */
    public T88IIIService() {
        // The superclass constructor runs first, so the description strings assigned next replace
        // whatever it set.
        super();
        /*サービス／デバイス 説明*/
        m_strDeviceServiceDescription   = "TM-T88III Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2001-2004";
        m_strPhysicalDeviceDescription  = "EPSON TM-T88III Printer";
    }

    /**
     * <P>
     * 漢字言語モードに応じて各プロパティを変更します。<br>
     * <br>
     * １バイト文字から２バイト文字に切り替わったときや
     * 漢字言語モードの各プロパティが異なる場合の設定を
     * 行います。<br>
     * <br>
     * <br>
     *
     * @param iKanjiType 現在の漢字言語モード(1, 2, 4, 8, 16)<br> Current Kanji mode.
     */
    @Override
    protected void setCharacterSetProperties(int iKanjiType){
        // Starts at 0x01B5, so a language mode outside the five cases changes no properties yet
        // still derives the international character from 0x01B5.
        int                     iCharacterSet       = 0x01B5;
        PrinterCommonProperties objProperties  = (PrinterCommonProperties)m_objProperties;

        // Each case publishes a character set list, the selected set and a capability value, and
        // mirrors the set into the printer settings. Modes 2, 4, 8 and 16 each add one two-byte
        // set to the list used by mode 1.
        switch(iKanjiType){
            case 1:
                iCharacterSet = 0x01B5;
                objProperties.setCharacterSetList(
                        new int[]{0x00FF, 0x01B5, 0x0352,
                                0x0354, 0x035A, 0x035C,
                                0x035F, 0x0361, 0x0362,
                                0x03E7, 0x04E4});
                objProperties.setCharacterSet(0x01B5);
                objProperties.setCapCharacterSet(998);
                // internalPropertiesを使用する場合、必ずSetStationなどで設定通知。
                m_objPrinterSetting.setCharacterSet(0x01B5);
                break;
            case 2:
                iCharacterSet = 0x03A4;
                objProperties.setCharacterSetList(new int[]{0x00FF, 0x01B5,
                        0x0352, 0x0354, 0x035A, 0x035C,
                        0x035F, 0x0361, 0x0362, 0x03A4,
                        0x03E7, 0x04E4});
                objProperties.setCharacterSet(0x03A4);
                objProperties.setCapCharacterSet(11);
                // internalPropertiesを使用する場合、必ずSetStationなどで設定通知。
                m_objPrinterSetting.setCharacterSet(0x03A4);
                break;
            case 4:
                iCharacterSet = 0x03B6;
                objProperties.setCharacterSetList(new int[]{0x00FF, 0x01B5,
                        0x0352, 0x0354, 0x035A, 0x035C,
                        0x035F, 0x0361, 0x0362, 0x03B6,
                        0x03E7, 0x04E4});
                objProperties.setCharacterSet(0x03B6);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(0x03B6);
                break;
            case 8:
                iCharacterSet = 0x03A8;
                objProperties.setCharacterSetList(new int[]{0x00FF, 0x01B5,
                        0x0352, 0x0354, 0x035A, 0x035C,
                        0x035F, 0x0361, 0x0362, 0x03A8,
                        0x03E7, 0x04E4});
                objProperties.setCharacterSet(0x03A8);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(0x03A8);
                break;
            case 16:
                iCharacterSet = 0x03A8;
                objProperties.setCharacterSetList(new int[]{0x00FF, 0x01B5,
                        0x0352, 0x0354, 0x035A, 0x035C,
                        0x035F, 0x0361, 0x0362, 0x03A8,
                        0x03E7, 0x04E4});
                objProperties.setCharacterSet(0x03A8);
                objProperties.setCapCharacterSet(11);
                // The property reports 0x03A8, which is 936, while the printer settings receive
                // 18030. setCharacterSet makes the same pairing when 936 is chosen under language
                // mode 16.
                m_objPrinterSetting.setCharacterSet(18030);
                // Bit 0x10 is ORed in only for mode 16, and nothing here clears it.
                m_iSupportFunction = m_iSupportFunction | 0x10;
                break;
        }
        // When the XML configuration supplies the international character, that value is kept.
        // Otherwise it is looked up from the set chosen above.
        if(m_bXmlUsedInterCharacterSet == false){
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }

    /**
     * <p>
     * セットアップ情報を基にPropertyを更新する。<br>
     * T88III互換部分のみ、後に更新される。
     * </p>
     * <p>
     * Update Property in case T88III compatibility.<br>
     * </p>
     */
    @Override
    protected void updateProperties(){
        int iStation = 0;
        int tempLineChars;
        PrinterCommonProperties objProperties  = (PrinterCommonProperties)m_objProperties;
        // 漢字タイプ(2)と用紙幅(3)の設定を取得
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        setCharacterSetProperties(objLanguageType.intValue());
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
        // Only the low 16 bits are used, divided by 100. For example, 5800 gives 58 and selects
        // the narrow layout, while 8000 gives 80 and falls to the default.
        int iPaperSize = (objPaperSize.intValue() & 0xffff) / 100;
        switch(iPaperSize){
        case 58:
            tempLineChars = objProperties.getStnLineChars(iStation);
            // A current count of 30 or 40 is kept. Any other value is reset to 30 so it stays
            // within the list set next.
            if( (tempLineChars != 30) && (tempLineChars != 40) ){
                objProperties.setStnLineChars(30, iStation);
            }
            objProperties.setStnLineCharsList("30,40", iStation);
            objProperties.setStnLineWidth(360, iStation);
            objProperties.setStnSidewaysMaxLines(12, iStation);
            objProperties.setPageModeArea(new Dimension(360,831), iStation);
            break;
        default:
            tempLineChars = objProperties.getStnLineChars(iStation);
            if( (tempLineChars != 42) && (tempLineChars != 56) ){
                objProperties.setStnLineChars(42, iStation);
            }
            objProperties.setStnLineCharsList("42,56", iStation);
            objProperties.setStnLineWidth(512, iStation);
            objProperties.setStnSidewaysMaxLines(17, iStation);
            objProperties.setPageModeArea(new Dimension(512,831), iStation);
            break;
        }
        updateSidewaysMaxLines(iStation);

        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStation);
        // The device setting is cloned from the fully configured printer setting, so this must
        // come after every setter above for the copy to include them.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     * <p>
     * JavaPOS仕様 CharacterSetプロパティを設定します。<br>
     * </p>
     *
     * <p>
     * Sets JavaPOS specification CharacterSet property.<br>
     * </p>
     *
     *
     * @param iCharacterSet  設定する文字セット<br>character set setting value
     * @throws JposException <br>Setting of characterset is illegal value<br>
     *         Run on close method<br>
     *         Run on after call successful open method , claim method, enabled property, dataEvent method, errorEvent method
     */
    @Override
    public void setCharacterSet(int iCharacterSet) throws JposException{
        super.setCharacterSet(iCharacterSet);
        // The base class sets the public property first. For 936 only, the printer-side set
        // becomes 18030 when device setting 2 reports mode 16, or, with no device setting object,
        // when the XML two-byte character value is 4. Otherwise 936 itself is stored.
        if(iCharacterSet == 936){ //GBKはGB18030で扱う。
            int iTempCharacterSet = iCharacterSet;
            if(m_objPrinterInit != null){
                Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
                if(objLanguageType.intValue() == 16){
                    iTempCharacterSet = 18030;
                }
            }else if(m_iXmlTwoByteCharacter == 4){
                iTempCharacterSet = 18030;
            }
            m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
        }
    }    
    
    /**
     * <p>
     * 文字列をbyte配列に変換して返す。
     * </p>
     * <p>
     * T88III method to convert string to byte array.<br>
     * </p>
     *
     *
     * @param strData    文字列<br>string data
     * @param iBinaryConversion binary type<br>
     * @return byte配列データ <br>byte array data
     * @throws JposException <br>
     *          Parameter can not be converted. <br>
     */
    @Override
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException
    {
        // Only 936 takes the custom path. Every other set is encoded by the superclass.
        if(getCharacterSet() != 936){ //GBK以外は基底クラスと同じ扱い。
            return super.convertStringToBytes(strData, iBinaryConversion);
        }

        byte[] abyData = null;

        switch (iBinaryConversion)
        {
        case 1:
        case 2:
            abyData = super.convertStringToBytes(strData, iBinaryConversion);
            break;

        default:
            // Encodes with the Java charset name looked up from the printer-side set, which is
            // 18030 rather than 936 when setCharacterSet made that swap.
            String strEncodingName = ByteArray.getCodePageString(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
            try
            {
                abyData = strData.getBytes(strEncodingName);
            }
            catch (Exception ex)
            {
                // If that name is not a usable encoding, the platform default charset is used and
                // the call does not fail.
                abyData = strData.getBytes();
            }
        }

        return abyData;
    }
    
    /**
     * <p>
     * 統計情報領域を初期化する。<br>
     * T88IIIのみ。
     * </p>
     */
    @Override
    protected void initializeStatistics()
    {
        // With statistics support on, the statistics structure is built from the serial number,
        // firmware version and port type. The claim error count gathered so far is recorded under
        // id 1012.
        if(m_bXmlSupportStats){
            createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
                    m_objPrinterInit.getSerialNo(),
                    m_objPrinterInit.getFirmVersion(),
                    m_objPortInitStruct.getPortType());

            createStatisticsInstance(m_objPort);

            this.countData(1012, m_iClaimErrorCount);

            // Only the description this class's constructor sets goes on to InitSoftware. A
            // subclass that changes m_strPhysicalDeviceDescription gets state 1 instead.
            if ("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription))
            {
                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                if (m_strSerialNumber == null || m_strSerialNumber.equals(""))
                {
                    m_strSerialNumber = "1234567890";
                }
                // InitSoftware runs only from states 0 and 1, so a state of 2 or 3 is kept across
                // this call.
                if (m_iCheckError == 0 || m_iCheckError == 1)
                {
                    InitSoftware();
                }
            }
            else
            {
                m_iCheckError = 1;
            }
        }
        // The claim error count is cleared whether or not statistics are supported.
        m_iClaimErrorCount = 0;
    }
    
    /**
     * <p>
     * ソフトウェア情報のチェックを行う。<br>
     * T88IIIのみ。
     * </p>
     */
    protected void InitSoftware()
    {

        int    iRet = 0;
        String strPrinterName = null;
        Boolean boolFlash = null;
        // プリンタ名(-2)とフラッシュ使用(-1)の設定を確認
        if( ((strPrinterName = (String)m_objPrinterInit.getDeviceSetting(-2) ) != null) &&
                strPrinterName.equals("TM-T88IV") &&
                (boolFlash = (Boolean)m_objPrinterInit.getDeviceSetting(-1)).booleanValue() ){

            // When device setting -2 names the listed model and device setting -1 is true, the
            // state becomes 0 with no delay.
            m_iCheckError = 0;
            return;
        }

        // With iRet at 0, this sets state 2 with a delay of 0 ms from now, so the next
        // checkOpenClaimEnable call finds the delay already elapsed.
        if ((iRet % 10) == 0)
        {
            m_lDelayTime = iRet * 1000L;
            m_iCheckError = 2;
            m_lStartTimeForCheck = System.currentTimeMillis();
        }
        else
        {
            m_lDelayTime = -1;
            m_iCheckError = 0;
            m_lStartTimeForCheck = 0;
        }
    }

    /**
     * <p>
     * OPEN処理またはクレーム前チェックを行う。<br>
     * T88IIIのみ。
     * </p>
     * @throws JposException JposExection <BR>
     * JavePOSExection
     */
    @Override
    public void checkOpenClaimEnable() throws JposException
    {
        super.checkOpenClaimEnable();

        int   iErrorCode = 0;
        // In state 2, once the time since m_lStartTimeForCheck reaches m_lDelayTime, the state
        // moves to 3. A count of 1 is then recorded under -2001 and an extended error with code 0
        // is thrown.
        if (m_iCheckError == 2)
        {
            if ((System.currentTimeMillis() - m_lStartTimeForCheck) >= m_lDelayTime)
            {
                m_iCheckError = 3;
                countData(-2001, 1);
                throw new JposException(JposConst.JPOS_E_EXTENDED, iErrorCode, "");
            }
        }
        else if( m_iCheckError == 3)
        {
            // In state 3, every call throws until InitSoftware or initializeStatistics assigns a
            // new state.
            throw new JposException(JposConst.JPOS_E_EXTENDED, iErrorCode, "");
        }

        // States 0 and 2 read the BarcodePrintedCount statistic. A negative value sets state 3
        // with zero delay. Otherwise state 0 moves to 1, so later calls skip this read.
        if (m_iCheckError == 0 || m_iCheckError == 2)
        {
            // チェックする
            int iData = 0;
            try
            {
                String strData = getStatisticsData("BarcodePrintedCount");
                iData = Integer.parseInt(strData);
                if (iData < 0)
                {
                    m_lDelayTime = 0;
                    m_iCheckError = 3;
                    m_lStartTimeForCheck = System.currentTimeMillis();
                    throw new JposException(JposConst.JPOS_E_EXTENDED, iErrorCode, "");
                }
                else if (m_iCheckError == 0)
                {
                    m_iCheckError = 1;
                }
            }
            catch (Exception ex)
            {
            }
        }
    }
    
    /**
     * After the base recovery, a statistics-enabled service repeats the serial number fallback and
     * calls InitSoftware whatever the current state, unlike initializeStatistics. Any other
     * description sets state 1.
     */
    @Override
    protected void completeRecovery()
    {
        super.completeRecovery();
        if (m_bXmlSupportStats)
        {
            if ("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription))
            {
                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                if (m_strSerialNumber == null || m_strSerialNumber.equals(""))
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
