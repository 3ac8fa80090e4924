/*
 * Printer service for the TM-T88III on T88IIService, with one station at index 0.
 * setCharacterSetProperties and updateProperties build the character-set list and line layout from
 * the language type and paper size the device reports. For language type 0x10 the printer setting
 * stores 18030 while the set in the properties is 936, and setCharacterSet and
 * convertStringToBytes follow that stored value when encoding. initializeStatistics, InitSoftware,
 * checkOpenClaimEnable and completeRecovery share a state in m_iCheckError (0 to 3) along with
 * m_lDelayTime and m_lStartTimeForCheck. checkOpenClaimEnable throws JPOS_E_EXTENDED in state 3,
 * and in state 2 once the delay has passed.
 */
package jp.co.calvanor.upos.T81II.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst{

    public T88IIIService(){
        super();

        m_strDeviceServiceDescription = "TM-T88III Printer JavaPOS Service Driver, "
                                        + "Copyright(c) Example Devices Corporation 2001-2004";


        m_strPhysicalDeviceDescription = "EXAMPLE TM-T88III Printer";
    }

    /**
     * Language flag 0x01 gives 437 with capability 998. Flags 0x02, 0x04 and 0x08 add 932, 950 or
     * 936 to the list with capability 0x000B. Flag 0x10 sets 936 in the properties but 18030 in
     * the printer setting, and turns on bit 0x10 of m_iSupportFunction. Any other value changes no
     * list or set.
     */
    protected void setCharacterSetProperties(int iKanjiType){

        int iCharacterSet = 437;
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        switch(iKanjiType){
        case 0x01:
            iCharacterSet = 437;
            objProperties.setCharacterSetList(new int[]{255, 437, 850, 852, 858, 860, 863, 865,
                                                        866, 999, 1252});
            objProperties.setCharacterSet(437);
            objProperties.setCapCharacterSet(998);
            m_objPrinterSetting.setCharacterSet(437);
            break;
        case 0x02:
            iCharacterSet = 932;
            objProperties.setCharacterSetList(new int[]{255, 437, 850, 852, 858, 860, 863, 865,
                                                        866, 932, 999, 1252});
            objProperties.setCharacterSet(932);
            objProperties.setCapCharacterSet(0x000B);
            m_objPrinterSetting.setCharacterSet(932);
            break;
        case 0x04 :
            iCharacterSet = 950;
            objProperties.setCharacterSetList(new int[]{255, 437, 850, 852, 858, 860, 863, 865,
                                                        866, 950, 999, 1252});
            objProperties.setCharacterSet(950);
            objProperties.setCapCharacterSet(0x000B);
            m_objPrinterSetting.setCharacterSet(950);
            break;
        case 0x08 :
            iCharacterSet = 936;
            objProperties.setCharacterSetList(new int[]{255, 437, 850, 852, 858, 860, 863, 865,
                                                        866, 936, 999, 1252});
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(0x000B);
            m_objPrinterSetting.setCharacterSet(936);
            break;
        case 0x10 :
            iCharacterSet = 936;
            objProperties.setCharacterSetList(new int[]{255, 437, 850, 852, 858, 860, 863, 865,
                                                        866, 936, 999, 1252});
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(0x000B);

            m_objPrinterSetting.setCharacterSet(18030);

            m_iSupportFunction |= 0x10;
            break;
        default:
            break;
        }

        // This step is skipped when the XML configuration supplies the international character
        // set. The lookup uses iCharacterSet, so for flag 0x10 the key is 936, and for unknown
        // flags it is 437.
        if(!m_bXmlUsedInterCharacterSet){
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }

    /**
     * Replaces the parent's updateProperties entirely. The current line characters survive only if
     * they are in the list for the paper size.
     */
    protected void updateProperties(){

        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iStationIndex = 0;

        Integer objLanguageType =  (Integer) m_objPrinterInit.getDeviceSetting(2);

        setCharacterSetProperties(objLanguageType);

        Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
        // For example, a reported 5800 gives 58. Size 58 keeps 30 or 40 (otherwise 30), with width
        // 12*30=360, 12 sideways lines, and a page area of 360 by 12*69+3=831. Any other size
        // keeps 42 or 56 (otherwise 42), with width 8*64=512, 17 lines, and a page area of 512 by
        // 831.
        switch((objPaperSize.intValue() & 0xFFFF) / 100){
        case 58:
            {
                int tempLineChars = objProperties.getStnLineChars(iStationIndex);
                if(( tempLineChars != 30) && ( tempLineChars != 40))
                {
                	objProperties.setStnLineChars(30, iStationIndex);
                }
            objProperties.setStnLineCharsList("30,40", iStationIndex);
            objProperties.setStnLineWidth((12 * 30), iStationIndex);
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            objProperties.setPageModeArea(new Dimension((12 * 30), (12 * 69 + 3)), iStationIndex);
            }
            break;
        default:
            {
                int tempLineChars = objProperties.getStnLineChars(iStationIndex);
                if(( tempLineChars != 42) && ( tempLineChars != 56))
                {
                	objProperties.setStnLineChars(42, iStationIndex);
                }
            objProperties.setStnLineCharsList("42,56", iStationIndex);
            objProperties.setStnLineWidth((8 * 64), iStationIndex);
            objProperties.setStnSidewaysMaxLines(17, iStationIndex);
            objProperties.setPageModeArea(new Dimension((8 * 64), (12 * 69 + 3)), iStationIndex);
            }
            break;
        }

        // Only the sideways line count is recomputed here.
        updateSidewaysMaxLines(iStationIndex);

        long lIndependent = 1280L;

        m_objPrinterSetting.setIndependentProperties(lIndependent);

        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        // The device-setting snapshot is cloned after all the printer-setting changes above.
        m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     * After the parent accepts 936, the printer setting gets 18030 instead. This happens when the
     * device reports language type 16, the same value as flag 0x10. Before any device init object
     * exists, it happens instead when the XML two-byte character setting is 4.
     */
    public void setCharacterSet(int iCharacterSet) throws JposException{
        super.setCharacterSet(iCharacterSet);

        if(iCharacterSet == 936){
            int iTempCharacterSet = iCharacterSet;
            if(m_objPrinterInit != null){
                Integer objLanguageType =  (Integer) m_objPrinterInit.getDeviceSetting(2);
                if(objLanguageType.intValue() == 16){
                    iTempCharacterSet = 18030;
                }
            }
            else{
                if(m_iXmlTwoByteCharacter == 4){
                    iTempCharacterSet = 18030;
                }
            }


            m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
        }
    }

    /**
     * This differs from the parent only when the CharacterSet is 936. Conversion modes 1 and 2
     * still go to the parent. Other modes encode with the Java charset name mapped from the
     * printer setting's set (936 or 18030). If that lookup or encoding throws, the platform
     * default encoding is used.
     */
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion)
                                                            throws JposException{

        if(getCharacterSet() != 936){
            return super.convertStringToBytes(strData, iBinaryConversion);
        }

        byte[] abyData = null;

        switch(iBinaryConversion){
        case 1:
        case 2:
            abyData = super.convertStringToBytes(strData, iBinaryConversion);
            break;
        default:
            String strEncodingName =
                ByteArray.getCodePageString(
                    ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
            try{
                abyData = strData.getBytes(strEncodingName);
            }
            catch(Exception ex){
                abyData = strData.getBytes();
            }
        }

        return abyData;
    }

    /**
     * With statistics support on, this builds the statistics structure from the device serial,
     * firmware and port type, and records m_iClaimErrorCount under 1012. For the TM-T88III
     * description only, it fills the serial number and runs InitSoftware in states 0 or 1. Any
     * other description gets state 1. m_iClaimErrorCount is zeroed in every case.
     */
    protected void initializeStatistics(){
        if(m_bXmlSupportStats){
            createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
                        m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(),
                        m_objPortInitStruct.getPortType());
            createStatisticsInstance(m_objPort);
            countData(1012, m_iClaimErrorCount);



            if("EXAMPLE TM-T88III Printer".equals(m_strPhysicalDeviceDescription)){

                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                // A null or empty serial from the device is replaced with the fixed value below.
                if(m_strSerialNumber == null || m_strSerialNumber.equals("")){
                    m_strSerialNumber = "1234567890";
                }

                if(m_iCheckError == 0
                    || m_iCheckError == 1){
                    InitSoftware();
                }
            }
            else{
                m_iCheckError = 1;
            }
        }
        m_iClaimErrorCount = 0;
    }


    /**
     * If device setting -2 is "TM-T88IV" and device setting -1 is true, the state becomes 0 and
     * the method returns. Otherwise iRet is 0, so 0 % 10 is 0 and the first branch runs: the delay
     * becomes 0 ms, the state becomes 2, and the start time is now.
     */
    protected void InitSoftware() {

        int iRet = 0;

        if(m_objPrinterInit.getDeviceSetting(-2) != null
            && ((String)m_objPrinterInit.getDeviceSetting(-2)).equals("TM-T88IV")
            && ((Boolean)m_objPrinterInit.getDeviceSetting(-1)).booleanValue()){
            m_iCheckError = 0;
            return;
        }

        if( (iRet%10) == 0){
            m_lDelayTime = iRet*1000L;
            m_iCheckError = 2;
            m_lStartTimeForCheck = System.currentTimeMillis();
        }
        else{
            m_lDelayTime = -1L;
            m_iCheckError = 0;
            m_lStartTimeForCheck = 0;
        }
    }

    /**
     * In state 2, once the elapsed milliseconds reach m_lDelayTime (at the first call when the
     * delay is 0), the state moves to 3, -2001 is counted once, and JPOS_E_EXTENDED is thrown.
     * State 3 throws on every call.
     */
    public void checkOpenClaimEnable() throws JposException{
        super.checkOpenClaimEnable();

        if(m_iCheckError == 2){
             if((System.currentTimeMillis()-m_lStartTimeForCheck) >= m_lDelayTime){
                m_iCheckError = 3;
                countData(-2001, 1);
                throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
            }
        }
        else if(m_iCheckError == 3){
            throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
        }

        // This is reached in state 0, or in state 2 before the delay ends. A negative
        // BarcodePrintedCount sets state 3 with delay 0. Otherwise state 0 becomes 1. The catch
        // below also takes the JposException thrown here and any parse failure, so this call
        // returns normally and the next call throws from state 3.
        if((m_iCheckError == 0)
            || (m_iCheckError == 2)){
            int iData = 0;
            try{
                String strData = getStatisticsData("BarcodePrintedCount");
                iData = Integer.parseInt(strData);

                if(iData < 0){
                    m_lDelayTime = 0;
                    m_iCheckError = 3;
                    m_lStartTimeForCheck = System.currentTimeMillis();
                    throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
                }
                if(m_iCheckError == 0){
                    m_iCheckError = 1;
                }
            }
            catch(Exception ex){
            }
        }
    }

    /**
     * After the parent's recovery, this repeats the serial-number and InitSoftware step from
     * initializeStatistics, but here InitSoftware runs whatever the current state is.
     */
    protected void completeRecovery(){
        super.completeRecovery();
        if(m_bXmlSupportStats){
            if("EXAMPLE TM-T88III Printer".equals(m_strPhysicalDeviceDescription)){

                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                if(m_strSerialNumber == null || m_strSerialNumber.equals("")){
                    m_strSerialNumber = "1234567890";
                }

                InitSoftware();
            }
            else{
                m_iCheckError = 1;
            }
        }
    }

}
