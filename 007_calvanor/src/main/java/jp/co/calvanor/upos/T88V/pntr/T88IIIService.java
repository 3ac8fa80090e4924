package jp.co.calvanor.upos.T88V.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p/>
 * <p/>
 * TM-T88III Printer Service class
 * <p/>
 */
public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst {
    /**
     * Constructor.<br/>
     */
    public T88IIIService() {
        super();

        // Device Service Description.
        m_strDeviceServiceDescription = "TM-T88III Printer JavaPOS Service Driver, Copyright(c) Example Corporation 2001-2004";

        // Physical Device Description.
        m_strPhysicalDeviceDescription = "EXAMPLE TM-T88III Printer";
    }

    protected void setCharacterSetProperties(int iKanjiType) {

        int iCharacterSet = 437;

        // Create the CharacterSetList from the Kanji parameter
        // Note: The last parameter (Kanji parameter) is found by a logical OR of following values.<br>
        // 0X01(ASCII)<br>
        // 0X02(Shift Jis)<br>
        // 0X04(Big5)<br>
        // 0X08(GB)<br>
        // 0X10(GB glyph)<br>

        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        // Only a single-bit value matches a case. A combined value such as 0x03 falls to default,
        // which leaves the properties unchanged and keeps iCharacterSet at 437.
        switch (iKanjiType) {
            case 0x01:
                // ASCII Configuration
                iCharacterSet = 437;
                objProperties.setCharacterSetList(new int[]{255, 437, 850, 852,
                        858, 860, 863, 865, 866, 999, 1252});
                objProperties.setCharacterSet(437);
                objProperties.setCapCharacterSet(998);
                m_objPrinterSetting.setCharacterSet(437);
                break;
            case 0x02:
                // Shift Jis Configuration
                iCharacterSet = 932;
                objProperties.setCharacterSetList(new int[]{255, 437, 850, 852,
                        858, 860, 863, 865, 866, 932, 999, 1252});
                objProperties.setCharacterSet(932);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(932);
                break;
            case 0x04:
                // Big5 Configuration
                iCharacterSet = 950;
                objProperties.setCharacterSetList(new int[]{255, 437, 850, 852,
                        858, 860, 863, 865, 866, 950, 999, 1252});
                objProperties.setCharacterSet(950);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(950);
                break;
            case 0x08:
                // GB Configuration
                iCharacterSet = 936;
                objProperties.setCharacterSetList(new int[]{255, 437, 850, 852,
                        858, 860, 863, 865, 866, 936, 999, 1252});
                objProperties.setCharacterSet(936);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(936);
                break;
            case 0x10:
                // GB Glyph Configuration
                iCharacterSet = 936;
                objProperties.setCharacterSetList(new int[]{255, 437, 850, 852,
                        858, 860, 863, 865, 866, 936, 999, 1252});
                objProperties.setCharacterSet(936);
                objProperties.setCapCharacterSet(11);
                // GB glyph mode reports 936 to the application but sends 18030 to the printer, and
                // it adds bit 0x10 to m_iSupportFunction.
                m_objPrinterSetting.setCharacterSet(18030);
                m_iSupportFunction |= 0x10;
                break;
            default:
        }

        // Use the international character set (an XML configuration file the parameter was not set up case)
        if (!m_bXmlUsedInterCharacterSet) {
            // This runs only when the XML file did not set the international character. It uses
            // the set chosen above, or 437 if no case matched.
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }


    /**
     * Set the value of each Capability and DeviceData to the Properties and the PrinterSetting.<br>
     */
    protected void updateProperties() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        int iStationIndex = 0;

        // Get the Kanji Character printing mode.
        Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
        // The language type chooses the character set list before the paper size and station
        // values are set.
        setCharacterSetProperties(objLanguageType);

        // Get the paper size.
        // Note: If Paper Size is Undefined will get the Paper Size for Default.
        Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
        // Only the low 16 bits are used, in hundredths. For example, 5800 gives 58, and 8000 gives
        // 80, which takes the default branch.
        int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;

        switch (iPaperSize) {
            case 58:
                // A line width of 30 or 40 is kept as it is; any other value is reset to 30.
                if (objProperties.getStnLineChars(iStationIndex) != 30 &&
                    objProperties.getStnLineChars(iStationIndex) != 40) {
                    objProperties.setStnLineChars(30, iStationIndex);
                }

                objProperties.setStnLineCharsList("30,40", iStationIndex);
                objProperties.setStnLineWidth(360, iStationIndex);
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                objProperties.setPageModeArea(new Dimension(360, 831), iStationIndex);
                break;

            default:
                // A line width of 42 or 56 is kept as it is; any other value is reset to 42.
                if (objProperties.getStnLineChars(iStationIndex) != 42 &&
                    objProperties.getStnLineChars(iStationIndex) != 56) {
                    objProperties.setStnLineChars(42, iStationIndex);
                }

                objProperties.setStnLineCharsList("42,56", iStationIndex);
                objProperties.setStnLineWidth(512, iStationIndex);
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                objProperties.setPageModeArea(new Dimension(512, 831), iStationIndex);
        }

        //Receipt Line Spacing
        updateSidewaysMaxLines(iStationIndex);

        //PrinterSetting Initialize

        long lIndependent = 1280L;

        // These assignments must come before the clone below, because m_objDeviceSetting is built
        // from them.
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        //Create OutputSetting
        m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     * Set the character set.<br>
     * Note: Data displayed on the device is set according to the character set.<br>
     *
     * @param iCharacterSet : the character set code
     * @throws JposException : on setCharacterSet error occurs.
     */
    public void setCharacterSet(int iCharacterSet) throws JposException {
        super.setCharacterSet(iCharacterSet);

        // The base call runs first, and its printer character set is then replaced. When the
        // language type is 0x10 the printer gets 18030, matching setCharacterSetProperties.
        // Without m_objPrinterInit, an XML two-byte value of 0x0004 selects 18030.
        if (iCharacterSet == 936) {
            int iTempCharacterSet = iCharacterSet;
            if (m_objPrinterInit != null) {
                Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
                if (objLanguageType.intValue() == 0x0010) {
                    iTempCharacterSet = 18030;
                }
            } else if (m_iXmlTwoByteCharacter == 0x0004) {
                iTempCharacterSet = 18030;
            }
            m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
        }
    }


    /**
     * Convert the String data to Byte data.<br/>
     *
     * @param strData          : notation of the data
     * @param iBinaryConversion: the data conversion attribute (BinaryConversion)
     * @return : Byte format data
     * @throws jpos.JposException : if BinaryConversion property is out of range.
     */
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion)
            throws JposException {
        // Only 936 takes its own path. Conversions 1 and 2 still use the base class, and other
        // conversions encode with the printer's character set, which can be 18030.
        if (getCharacterSet() != 936) {
            return super.convertStringToBytes(strData, iBinaryConversion);
        }

        byte[] abyData = null;

        switch (iBinaryConversion) {
            case 1:
            case 2:
                abyData = super.convertStringToBytes(strData, iBinaryConversion);
                break;
            default:
                //Get the encoding name from CodePage.
                String strEncodingName = ByteArray.getCodePageString(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));

                //Convert the String type to the Byte type by an encoding.
                try {
                    // An encoding name the runtime does not know falls back to the platform
                    // default instead of failing.
                    abyData = strData.getBytes(strEncodingName);
                } catch (Exception objException) {
                    //Fall back to the platform default encoding.
                    abyData = strData.getBytes();
                }
                break;
        }

        return abyData;
    }

    protected void initializeStatistics() {
        if (m_bXmlSupportStats == true) {
            // Create the Data Object
            createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
                    m_objPrinterInit.getSerialNo(),
                    m_objPrinterInit.getFirmVersion(),
                    m_objPortInitStruct.getPortType()
            );

            // Create the StatisticsManager Dictionary
            createStatisticsInstance(m_objPort);

            // The claim error count is recorded before it is reset at the end of this method.
            countData(1012, m_iClaimErrorCount);

            // Only this exact description enters the check. A subclass that changes the
            // description goes to state 1, which skips the timer and the count check.
            if ("EXAMPLE TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                // A null or empty serial number is replaced by a fixed value.
                if (m_strSerialNumber == null || m_strSerialNumber.equals(""))
                    m_strSerialNumber = "1234567890";

                if (m_iCheckError == 0 || m_iCheckError == 1)
                    InitSoftware();
            } else
                m_iCheckError = 1;
        }

        // The reset happens even when statistics are not supported.
        m_iClaimErrorCount = 0;
    }

    protected void InitSoftware() {

        int iRet = 0;

        // A TM-T88IV reported by the device settings needs no delayed check.
        if (m_objPrinterInit.getDeviceSetting(-2) != null
                && ((String) m_objPrinterInit.getDeviceSetting(-2)).equals("TM-T88IV")
                && (Boolean) m_objPrinterInit.getDeviceSetting(-1)) {
            m_iCheckError = 0;
            return;
        }

        // State 2 starts a timer of m_lDelayTime ms from now, and checkOpenClaimEnable fails once
        // it expires.
        if ((iRet % 10) == 0) {
            m_lDelayTime = iRet * 1000L;
            m_iCheckError = 2;

            m_lStartTimeForCheck = System.currentTimeMillis();
        } else {
            m_lDelayTime = -1;
            m_iCheckError = 0;

            m_lStartTimeForCheck = 0;
        }
    }

    /**
     * States: 0 checks the count once, 1 does no checks, 2 is timed, and 3 always fails. The base
     * check runs first.
     */
    public void checkOpenClaimEnable() throws JposException {
        super.checkOpenClaimEnable();

        if (m_iCheckError == 2) {
            // Once the delay has passed, the state moves to 3 and -2001 is counted, so every later
            // call fails at the state-3 branch.
            if ((System.currentTimeMillis() - m_lStartTimeForCheck) >= m_lDelayTime) {
                m_iCheckError = 3;

                countData(-2001, 1);

                throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
            }
        } else if (m_iCheckError == 3) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
        }

        // State 0 moves to 1 after one non-negative count, so the count is read only once. State 2
        // keeps reading it on each call.
        if (m_iCheckError == 0 || m_iCheckError == 2) {
            int iData = 0;

            try {
                String strData = getStatisticsData("BarcodePrintedCount");
                iData = Integer.parseInt(strData);

                // A negative count sets state 3, which makes every later call fail. A missing or
                // non-numeric count is ignored and leaves the state unchanged.
                if (iData < 0) {
                    m_lDelayTime = 0;
                    m_iCheckError = 3;

                    m_lStartTimeForCheck = System.currentTimeMillis();

                    throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
                } else {
                    if (m_iCheckError == 0)
                        m_iCheckError = 1;
                }
            } catch (Exception e) {
            }
        }
    }

    public void completeRecovery() {
        // When statistics are supported this sets state 1, even from state 3, which ends any later
        // failures from the timer or the count.
        super.completeRecovery();

        if (m_bXmlSupportStats == true) {
            m_iCheckError = 1;
        }
    }
}
