/*
 * Sets up a TM-T88III printer service on top of T88IIService. It fills the code-page lists, line
 * widths and page-mode area from the device's language type and paper width, converts text to
 * bytes in the printer's actual encoding, and runs a statistics-driven check that can block open
 * and claim. updateProperties calls setCharacterSetProperties and then clones m_objPrinterSetting
 * into m_objDeviceSetting, so every printer setting must be written before that clone.
 * initializeStatistics and completeRecovery set the serial number and call InitSoftware, which
 * sets m_iCheckError, m_lDelayTime and m_lStartTimeForCheck. checkOpenClaimEnable later reads and
 * advances that same state.
 */
package jp.co.calvanor.upos.TS100.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>Title: T88IIIService</p>
 * <p>Description: TM-T88III service class.</p>
 */
public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst
{
    /**
     * Конструктор по умолчанию для определения идентификационных данных модели.
     */
    public T88IIIService()
    {
        // These two strings are the identity the service reports. initializeStatistics and
        // completeRecovery compare m_strPhysicalDeviceDescription with the same literal, so
        // changing one without the other sends both methods down the branch that only sets
        // m_iCheckError to 1.
        m_strDeviceServiceDescription = "TM-T88III Printer JavaPOS Service Driver, Copyright(c) Example Vendor 2001-2004";
        m_strPhysicalDeviceDescription = "VENDOR TM-T88III Printer";
    }

    /**
     * <p>Выставляет свойства принтера, связанные с кодировкой, в соответствии
     * с заданным типом языка.</p>
     *
     * @param iKanjiType тип языка
     */
    protected void setCharacterSetProperties(int iKanjiType)
    {
        int iCharacterSet, iInternalCharacter;

        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int[] aiCodePage = null;

        // iCharacterSet keeps the code page that later picks the internal international character.
        // A language type outside 1, 2, 4, 8 and 16 matches no case, which leaves the property
        // lists untouched but still yields the 437 value below.
        iCharacterSet = 437;

        // Each case publishes the same base list plus one double-byte page (none for type 1). It
        // sets the CharacterSet property to that page and writes a page into m_objPrinterSetting,
        // which convertStringToBytes later reads.
        switch (iKanjiType) {
        case 1:
            iCharacterSet = 437;
            aiCodePage = new int[] {    255, 437, 850,
                                        852, 858, 860,
                                        863, 865, 866,
                                        999, 1252
                                  };

            objProperties.setCharacterSetList(aiCodePage);
            objProperties.setCharacterSet(437);
            objProperties.setCapCharacterSet(998);

            m_objPrinterSetting.setCharacterSet(437);
            break;
        case 2:
            iCharacterSet = 932;
            aiCodePage = new int[] {    255, 437, 850,
                                        852, 858, 860,
                                        863, 865, 866,
                                        932, 999, 1252
                                  };

            objProperties.setCharacterSetList(aiCodePage);
            objProperties.setCharacterSet(932);
            objProperties.setCapCharacterSet(11);

            m_objPrinterSetting.setCharacterSet(932);
            break;
        case 4:
            iCharacterSet = 950;
            aiCodePage = new int[] {    255, 437, 850,
                                        852, 858, 860,
                                        863, 865, 866,
                                        950, 999, 1252
                                  };

            objProperties.setCharacterSetList(aiCodePage);
            objProperties.setCharacterSet(950);
            objProperties.setCapCharacterSet(11);

            m_objPrinterSetting.setCharacterSet(950);
            break;
        case 8:
            iCharacterSet = 936;
            aiCodePage = new int[] {    255, 437, 850,
                                        852, 858, 860,
                                        863, 865, 866,
                                        936, 999, 1252
                                  };

            objProperties.setCharacterSetList(aiCodePage);
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);

            m_objPrinterSetting.setCharacterSet(936);
            break;

        case 16:
            // Type 16 matches type 8 for everything the application sees, which is 936. The
            // printer setting instead holds 18030 and bit 0x10 is added to m_iSupportFunction.
            // setCharacterSet repeats the 18030 substitution when 936 is chosen later.
            iCharacterSet = 936;
            aiCodePage = new int[] {    255, 437, 850,
                                        852, 858, 860,
                                        863, 865, 866,
                                        936, 999, 1252
                                  };

            objProperties.setCharacterSetList(aiCodePage);
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);

            // Принтеру передается GB18030, хотя свойство показывает 936
            m_objPrinterSetting.setCharacterSet(18030);

            // ПЕРЕОПРЕДЕЛЕНИЕ ПОДДЕРЖИВАЕМОЙ ФУНКЦИИ
            m_iSupportFunction |= 0x10;
            break;
        }

        // XML定義ファイルを使用していない場合のみ
        // 内部国際文字セットの値を設定する.
        if (!m_bXmlUsedInterCharacterSet)
        {
            // Only iCharacterSet feeds this lookup, so for type 16 the internal character comes
            // from 936, not from the 18030 given to the printer.
            iInternalCharacter = getInternalCharConst(iCharacterSet);

            // 内部国際文字セット値を設定.
            m_objPrinterSetting.setInternationalCharacter(iInternalCharacter);
        }
    }

    /**
     * <p>Обновление свойств, специфичных для устройства.</p>
     */
    protected void updateProperties()
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        int iStation = 0;
        Integer objLanguageType, objPaperSize;
        int iPaperSize;

        // Установка типа кодовой таблицы.
        objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
        // getDeviceSetting(2) must hold an Integer, because a null result fails at intValue. The
        // character set is handled before the width settings, and both run before the clone at the
        // end.
        setCharacterSetProperties(objLanguageType.intValue());

        // Установка свойств, зависящих от ширины.
        objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
        // Only the low 16 bits count, divided by 100 with integer truncation. A setting of 5800
        // gives 58 and takes the 58 mm branch. 8000, or any result other than 58, falls to the 80
        // mm default.
        iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;

        switch (iPaperSize) {
        case 58:    // 58mm Бумага
            // Если текущее количество символов в строке вне списка,
            // устанавливается первое значение списка.
            do {
                // The do-while(false) runs once. A stored value of 30 or 40 is kept, but anything
                // else, such as 42 left from an 80 mm setup, becomes 30 before the list is
                // narrowed.
                int tempLineChars = objProperties.getStnLineChars(iStation);
                if((tempLineChars != 30) && (tempLineChars != 40))
                {
                    objProperties.setStnLineChars(30, iStation);
                }
            } while(false);
            objProperties.setStnLineCharsList("30,40", iStation);

            // The dot width here reappears as the page-mode area width below. The height is 831 in
            // both branches.
            objProperties.setStnLineWidth(360, iStation);

            objProperties.setStnSidewaysMaxLines(12, iStation);

            objProperties.setPageModeArea(new Dimension(360, 831), iStation);
            break;
        default: // 80mm Бумага
            // Если текущее количество символов в строке вне списка,
            // устанавливается первое значение списка.
            do {
                // Same check for the 80 mm list: 42 and 56 are kept, while 30 left over from a 58
                // mm setup becomes 42.
                int tempLineChars = objProperties.getStnLineChars(iStation);
                if((tempLineChars != 42) && (tempLineChars != 56))
                {
                    objProperties.setStnLineChars(42, iStation);
                }
            } while(false);
            objProperties.setStnLineCharsList("42,56", iStation);

            objProperties.setStnLineWidth(512, iStation);

            objProperties.setStnSidewaysMaxLines(17, iStation);

            objProperties.setPageModeArea(new Dimension(512, 831), iStation);
            break;
        }

        //'''''''''''''''''''''''''''''''''''''''''
        // Обновление максимального количества строк
        //'''''''''''''''''''''''''''''''''''''''''
        updateSidewaysMaxLines(iStation);

        // Установка независимых свойств печати
        long lIndependent = 1280L;

        // m_objDeviceSetting is taken from m_objPrinterSetting only at the end, so every field
        // written from here on must come before the clone to appear in it.
        m_objPrinterSetting.setIndependentProperties(lIndependent);

        m_objPrinterSetting.setBuffer(false);

        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");

        m_objPrinterSetting.setIncludeEscSequence(0);

        // Установить позицию принтера.
        m_objPrinterSetting.setStation(iStation);

        // clone the printer setting
        m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();

        // updateProperties(null) is called on the clone, not on m_objPrinterSetting.
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     * <p>Устанавливает свойство <code>CharacterSet</code>. Для кодовой таблицы 936
     * принтеру передается GB18030, если выбран соответствующий тип языка.</p>
     *
     * @param iCharacterSet кодовая таблица.
     * @exception jpos.JposException ошибка установки свойства.
     */
    public void setCharacterSet(int iCharacterSet) throws JposException
    {
        // The parent handles the property change first. For 936 the code then overwrites only the
        // printer-side character set, so the value the application reads stays 936.
        super.setCharacterSet(iCharacterSet);

        if (iCharacterSet == 936)
        {
            int iTempCharacterSet;

            iTempCharacterSet = iCharacterSet;

            // With m_objPrinterInit present, language type 16 from device setting 2 selects 18030.
            // Without it, an XML two-byte character setting of 4 does. Any other case sends 936
            // unchanged.
            if (m_objPrinterInit != null)
            {
                Integer objLanguageType;

                objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

                if (objLanguageType.intValue() == 16)
                {
                    // 対象文字コードの設定
                    iTempCharacterSet = 18030;
                }
            }
            else
            {
                if (m_iXmlTwoByteCharacter == 4)
                {
                    // 対象文字コードの設定
                    iTempCharacterSet = 18030;
                }
            }

            m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
        }

        return;
    }

    /**
     * <p>Преобразование строки данных в байты с учетом BinaryConversion.
     * Для кодовой таблицы 936 без двоичного преобразования используется
     * кодировка, заданная в настройках принтера.</p>
     *
     * @param strData строка данных для преобразования.
     * @param iBinaryConversion значение свойства <code>BinaryConversion</code>.
     * @return конвертированные байтовые данные
     * @throws JposException
     */
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException
    {
        // Any code page other than 936 is converted entirely by the parent. The 936 path is
        // separate because the printer setting may hold 18030 instead.
        if (getCharacterSet() != 936)
        {
            return super.convertStringToBytes(strData, iBinaryConversion);
        }

        byte [] abyData = null;

        // BinaryConversion values 1 and 2 still go to the parent. Other values, such as 0, encode
        // with the printer's own code page.
        switch (iBinaryConversion) {
        case 1:
        case 2:
            abyData = super.convertStringToBytes(strData, iBinaryConversion);
            break;
        default:
            String strEncodingName;

            // translate internal index of code page  to java code page string
            strEncodingName = ByteArray.getCodePageString(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));

            try {
                // The printer-side code page is mapped through ByteArray to a Java charset name.
                // If getBytes rejects that name, the string is encoded with the platform default
                // charset instead, and no error reaches the caller.
                abyData = strData.getBytes(strEncodingName);
            } catch (Exception ex) {
                abyData = strData.getBytes();
            }
            break;
        }

        return abyData;
    }

    /**
     * <p>Инициализация статистики и серийного номера устройства.</p>
     */
    protected void initializeStatistics()
    {
        // Everything except the final reset of m_iClaimErrorCount depends on XML statistics
        // support. Without it, m_iCheckError keeps whatever value it had.
        if (m_bXmlSupportStats)
        {
            // createDataStruct needs the serial number, firmware version and device name from
            // m_objPrinterInit, so the printer must already be initialized. The statistics
            // instance is then built on m_objPort, and the claim error total is recorded under
            // 1012 before being cleared.
            createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
                             m_objPrinterInit.getSerialNo(),
                             m_objPrinterInit.getFirmVersion(),
                             m_objPrinterInit.getDeviceName(),
                             m_objPortInitStruct.getPortType());

            // 生成Statistic.
            createStatisticsInstance(m_objPort);

            // 书写错误次数.
            countData(1012,
                      m_iClaimErrorCount);

            if ("VENDOR TM-T88III Printer".equals(m_strPhysicalDeviceDescription))
            {
                m_strSerialNumber = m_objPrinterInit.getSerialNo();

                // A null or empty serial from the device is replaced by a fixed ten-digit string,
                // so m_strSerialNumber is never empty after this branch.
                if (m_strSerialNumber == null || m_strSerialNumber.equals(""))
                {
                    m_strSerialNumber = "1234567890";
                }

                // InitSoftware runs here only from states 0 and 1, so a service already in state 2
                // or 3 keeps its delay and start time. completeRecovery calls it regardless of
                // state.
                if (m_iCheckError == 0 ||
                    m_iCheckError == 1)
                {
                    InitSoftware();
                }
            }
            else
            {
                m_iCheckError = 1;
            }
        }

        // Cleared on every call, after it has been counted when statistics are supported.
        m_iClaimErrorCount = 0;
    }

    /**
     * <p>Определяет состояние проверки и задержку открытия устройства.</p>
     */
    protected void InitSoftware()
    {
        // iRet is fixed at 0, so outside the TM-T88IV case the delay traced below is 0 × 1000 = 0
        // ms.
        int iRet = 0;

        // Device setting -2 must be the string TM-T88IV and setting -1 a true Boolean. Setting -1
        // is cast only when -2 matches. State 0 makes checkOpenClaimEnable read the statistic with
        // no delay check.
        if (m_objPrinterInit.getDeviceSetting(-2) != null &&
           ((String)m_objPrinterInit.getDeviceSetting(-2)).equals("TM-T88IV") &&
           ((Boolean)m_objPrinterInit.getDeviceSetting(-1)).booleanValue())
        {
            // TM-T88IV
            m_iCheckError = 0;
        }

        else if (iRet % 10 == 0)
        {
            // checkOpenClaimEnable measures elapsed time from m_lStartTimeForCheck against this
            // delay.
            m_lDelayTime = iRet * 1000L; // change to millisecond
            // ms間隔でオープンを遅延
            m_iCheckError = 2;

            // wait start time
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
     * <p>Проверяет, может ли устройство быть открыто и захвачено.
     * </p>
     */
    public void checkOpenClaimEnable() throws JposException
    {
        // 基本動作のチェック
        super.checkOpenClaimEnable();

        // m_iCheckError states: 0 and 2 read the statistic, 1 skips it, and 3 rejects every call.
        // In state 2, once the time since m_lStartTimeForCheck reaches m_lDelayTime, the state
        // becomes 3, -2001 is counted and JPOS_E_EXTENDED is thrown. With a delay of 0, that
        // happens on the first check.
        if ( m_iCheckError == 2 )
        {
            if (System.currentTimeMillis() - m_lStartTimeForCheck >= m_lDelayTime)
            {
                m_iCheckError = 3;

                // 错误计数
                countData(-2001, 1);

                throw new JposException( JposConst.JPOS_E_EXTENDED, 0, "" );
            }
        }
        else if( m_iCheckError == 3 )
        {
            // Once in state 3, every call throws here until an assignment elsewhere, such as
            // InitSoftware from completeRecovery, changes m_iCheckError.
            throw new JposException( JposConst.JPOS_E_EXTENDED, 0, "" );
        }

        int iData = 0;

        if( m_iCheckError == 0 ||
            m_iCheckError == 2 )
        {
            try
            {
                // 获得 Statistic
                String strData = null;
                // The statistic is parsed as an int. A null or non-numeric value throws, is
                // absorbed by the catch, and leaves the state unchanged.
                strData = getStatisticsData( "BarcodePrintedCount" );

                // string to int
                iData = Integer.parseInt( strData );

                // A negative count moves to state 3 with a fresh start time. The exception raised
                // next is caught below, so this call returns normally and the following call fails
                // at the state 3 check.
                if( iData < 0 )
                {
                    m_lDelayTime = 0;
                    m_iCheckError = 3;
                    m_lStartTimeForCheck = System.currentTimeMillis();

                    throw new JposException( JposConst.JPOS_E_EXTENDED, 0, "" );
                }

                // A successful read from state 0 moves to 1, so later calls skip the statistic.
                // State 2 stays 2, so its delay keeps running.
                if( m_iCheckError == 0 )
                {
                    m_iCheckError = 1;
                }
            }
            catch( Exception e )
            {
             // Все ошибки здесь, включая выброшенную выше, игнорируются
            }
        }
    }

    /**
     * <p>復帰したら呼ばれる関数</p>
     */
    protected void completeRecovery()
    {
        // After the parent's recovery, the serial number is refreshed and InitSoftware re-runs
        // from any state, which can move the service out of state 3. A different physical
        // description sets state 1.
        super.completeRecovery();

        if (m_bXmlSupportStats)
        {
            if ("VENDOR TM-T88III Printer".equals(m_strPhysicalDeviceDescription))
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
