/*
 * Adapts the parent printer service to one model in two strands. For configuration,
 * updateProperties reads the language type (device setting 2) and the paper size (setting 3),
 * applies them to the character sets and station 0, and only then clones the printer setting into
 * m_objDeviceSetting; setCharacterSet and convertStringToBytes keep the 936-to-18030 printer
 * mapping afterwards. For gating, initializeStatistics and completeRecovery call InitSoftware to
 * arm m_iCheckError, and checkOpenClaimEnable reads that state on each call, throwing extended
 * errors in state 2 once its delay has run out and in state 3.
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

public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst
{
    /**
     * Only the two description strings are replaced; the physical description is the exact text
     * that initializeStatistics and completeRecovery compare, so editing it sends both to the
     * branch that sets m_iCheckError to 1.
     */
    public T88IIIService()
    {
        /************************************************************************/
        /*  Define Service Instance                                             */
        /************************************************************************/
        //Define Service Description
        m_strDeviceServiceDescription = "TM-T88III Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2001-2004";
        // Define Physical Device Description
        m_strPhysicalDeviceDescription = "EPSON TM-T88III Printer";
    }

    /*****************************************************************************
     * @m1  setCharacterSetPropties
     *****************************************************************************/
    /**
     *  Internal Method
     */
    /*****************************************************************************
		 * setCharacterSetPropties
		 *****************************************************************************/
    protected void setCharacterSetProperties(int iKanjiType)
    {
        // 437 is the fallback: for a type outside 1, 2, 4, 8 and 16 no list or set is changed, yet
        // the international character below is still derived from 437.
        int iCharacterSet = 437;

        PrinterCommonProperties objProperties =
            (PrinterCommonProperties) m_objProperties;
        // Each case installs the shared base list plus at most one double-byte page, sets the
        // property and the printer to that page and sets the capability; a combined value such as
        // 3 matches no case.
        switch (iKanjiType)
        {
            case 1 :
                iCharacterSet = 437;
                objProperties.setCharacterSetList(
                    new int[] {
                        255,
                        437,
                        850,
                        852,
                        858,
                        860,
                        863,
                        865,
                        866,
                        999,
                        1252});
                objProperties.setCharacterSet(437);
                objProperties.setCapCharacterSet(998);
                m_objPrinterSetting.setCharacterSet(437);
                break;
            case 2 :
                iCharacterSet = 932;
                objProperties.setCharacterSetList(
                    new int[] {
                        255,
                        437,
                        850,
                        852,
                        858,
                        860,
                        863,
                        865,
                        866,
                        932,
                        999,
                        1252});
                objProperties.setCharacterSet(932);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(932);
                break;
            case 4 :
                iCharacterSet = 950;
                objProperties.setCharacterSetList(
                    new int[] {
                        255,
                        437,
                        850,
                        852,
                        858,
                        860,
                        863,
                        865,
                        866,
                        950,
                        999,
                        1252});
                objProperties.setCharacterSet(950);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(950);
                break;
            case 8 :
                iCharacterSet = 936;
                objProperties.setCharacterSetList(
                    new int[] {
                        255,
                        437,
                        850,
                        852,
                        858,
                        860,
                        863,
                        865,
                        866,
                        936,
                        999,
                        1252});
                objProperties.setCharacterSet(936);
                objProperties.setCapCharacterSet(11);
                m_objPrinterSetting.setCharacterSet(936);
                break;
            // Type 16 exposes the same list, property and capability as type 8; the two differ
            // only in the printer-side set and the support flag.
            case 16 :
                iCharacterSet = 936;
                objProperties.setCharacterSetList(
                    new int[] {
                        255,
                        437,
                        850,
                        852,
                        858,
                        860,
                        863,
                        865,
                        866,
                        936,
                        999,
                        1252});
                objProperties.setCharacterSet(936);
                objProperties.setCapCharacterSet(11);
                // The printer itself uses the extended simplified Chinese set (GB18030)
                m_objPrinterSetting.setCharacterSet(18030);
                // Nothing in this class clears bit 0x10, so once type 16 has been applied the flag
                // stays on across later calls.
                m_iSupportFunction |= 0x10;
                break;
            default :
                break;
        }
        // When the XML configuration already fixed the international character, this is skipped;
        // otherwise it comes from iCharacterSet, which for type 16 is 936, not the 18030 given to
        // the printer.
        if (m_bXmlUsedInterCharacterSet == false)
        {
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }

    /**
     * Settings 2 and 3 are cast to Integer and unboxed, so a missing or non-Integer value throws
     * partway through, after some properties may already be changed.
     */
    protected void updateProperties()
    {
        PrinterCommonProperties objProperties =
            (PrinterCommonProperties) m_objProperties;

        int iStationIndex = 0;

        Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
        setCharacterSetProperties(objLanguageType.intValue());

        // Set Paper Size
        Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
        // The low 16 bits carry the width times 100, truncated by integer division: 5800 gives 58,
        // 5899 also gives 58, and 8000 gives 80.
        int iPaperSize = (objPaperSize.intValue() & 0x0FFFF) / 100;
        // Only 58 selects the narrow layout; any other result, including 0 from an unset value,
        // takes the wide default.
        switch (iPaperSize)
        {
            case 58 :
                // Keep the current line chars only when it is "30" or "40".
                int tempLineChars = objProperties.getStnLineChars( iStationIndex );
                // For example a 42 left from an earlier wide roll is not in the new list, so it is
                // replaced by 30, while 40 survives.
                if ( ((tempLineChars != 30) && (tempLineChars != 40))  )
                    objProperties.setStnLineChars( 30, iStationIndex );

                objProperties.setStnLineCharsList( "30,40", iStationIndex );
                objProperties.setStnLineWidth( 360, iStationIndex );
                objProperties.setStnSidewaysMaxLines( 12, iStationIndex );
                objProperties.setPageModeArea( new Dimension( 360, 831 ), iStationIndex );

                break;
            default :
                // Keep the current line chars only when it is "42" or "56".
                tempLineChars = objProperties.getStnLineChars( iStationIndex );
                if ( ((tempLineChars != 42) && (tempLineChars != 56))  )
                    objProperties.setStnLineChars( 42, iStationIndex );

                objProperties.setStnLineCharsList( "42,56", iStationIndex );
                objProperties.setStnLineWidth( 512, iStationIndex );
                objProperties.setStnSidewaysMaxLines( 17, iStationIndex );

                objProperties.setPageModeArea( new Dimension( 512, 831 ), iStationIndex );
                break;
        }
        updateSidewaysMaxLines(iStationIndex);

        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);

        m_objPrinterSetting.setBuffer(false);

        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");

        // Add Default Device Setting
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        // Cloning after every setter above lets the device setting start from the final character
        // set, layout and defaults; updateProperties(null) then runs on the clone, not on
        // m_objPrinterSetting.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     *  Sets the character set; for 936 the printer setting is switched to 18030
     *  when the extended simplified Chinese set is in use.
     *
     *  @param iCharacterSet - CharacterSet
     *  @exception JposException
     */
    /*****************************************************************************
		 * Set Character Set
		 *****************************************************************************/
    public void setCharacterSet(int iCharacterSet) throws JposException
    {
        // 共通処理
        super.setCharacterSet(iCharacterSet);

        if (iCharacterSet == 936)
        {
            int iTempCharacterSet = iCharacterSet;
            // Before device init m_objPrinterInit is null and the XML two-byte value decides: 4
            // there leads to 18030, as language type 16 does once the device is known.
            if (m_objPrinterInit != null)
            {
                Integer objLanguageType =
                        (Integer)m_objPrinterInit.getDeviceSetting(2);

                if (objLanguageType.intValue() == 16)
                {
                    iTempCharacterSet = 18030;
                }
            }
            else if (m_iXmlTwoByteCharacter == 4)
            {
                iTempCharacterSet = 18030;
            }

            m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
        }
    }

    /**************************************************************************
		 * convertStringToBytes
		 **************************************************************************/
    /**
     *  Service Method
     */
    /**************************************************************************
		 * convertStringToBytes
		 **************************************************************************/
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion)
        throws JposException
    {

        // The test uses the property value but the encoding below uses the printer-side set, so
        // under language type 16 the property reads 936 while the bytes follow the page ByteArray
        // maps for 18030.
        if (getCharacterSet() != 936) 
        {
            return super.convertStringToBytes(strData, iBinaryConversion);
        }

        byte[] abyData = null;
        switch (iBinaryConversion)
        {
            // Conversion modes 1 and 2 keep the parent's conversion even under 936; only other
            // modes are encoded here.
            case 1 :
            case 2 :
                abyData =
                    super.convertStringToBytes(strData, iBinaryConversion);
                break;
            default :
                // 取得した文字列を byte配列に変換する 
                String strEncodingName =
                    ByteArray.
                        getCodePageString(
                        ByteArray.getCodePageIndex(
                            m_objPrinterSetting.getCharacterSet()));
                // String.getBytes throws for an encoding this JVM lacks or a null name; the
                // fallback uses the platform default charset, so the bytes can differ between
                // hosts.
                try
                {
                    abyData =
                        strData.getBytes(strEncodingName);
                }
                catch (Exception ex)
                {
                    abyData = strData.getBytes();
                }
                break;
        }
        return abyData;
    }

    // ステータス管理初期追加関数
    protected void initializeStatistics()
    {
        // Everything except the final reset of m_iClaimErrorCount needs statistics support;
        // without it m_iCheckError keeps whatever value it had.
        if (m_bXmlSupportStats == true)
        {
            // ステータス管理を初期化します。
            createDataStruct(m_strXmlStatisticsClass,
                             m_strXmlStatisticsClassAssem,
                             m_objPrinterInit.getSerialNo(), 
                             m_objPrinterInit.getFirmVersion(), 
                             m_objPrinterInit.getDeviceName(),
                             m_objPortInitStruct.getPortType());
            // ステータス管理クラスのインスタンスを生成します。
            createStatisticsInstance(m_objPort);
            countData(1012, m_iClaimErrorCount);
            
            // A subclass that sets another physical description takes the else branch and gets
            // state 1, which checkOpenClaimEnable passes without a check of its own.
            if ("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription) )
            {
                // シリアルナンバーが取得できない場合は、"1234567890"を設定されているので
                // そのまま使用します。
                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                if (m_strSerialNumber == null || m_strSerialNumber.equals(""))
                    m_strSerialNumber = "1234567890";

                // Only states 0 and 1 are re-armed here; a running timer (2) or a blocked state
                // (3) survives re-initialization, unlike in completeRecovery.
                if (m_iCheckError == 0 || m_iCheckError == 1)
                    InitSoftware();
            }
            else
            {
                // 三品以外は無条件にclaim許可とする。
                m_iCheckError = 1;
            }
        }
        m_iClaimErrorCount = 0;
    }

    /**
     * Chooses the next check state: 0 when device setting -2 names the compared model and setting
     * -1 is true, otherwise a timed state; setting -1 is unboxed without a null check.
     */
    protected void InitSoftware()
    {
        int iRet = 0;
        // A TM-T88IV reported as latest needs no delayed check
        if (m_objPrinterInit.getDeviceSetting
                (-2) != null)
        {
            if (((String)m_objPrinterInit.getDeviceSetting
                (-2)).equals("TM-T88IV"))
            {
                if (((Boolean)m_objPrinterInit.getDeviceSetting(-1)).booleanValue() == true)
                {
                    m_iCheckError = 0;
                    return;
                }
            }
        }
        // With iRet at 0, 0 % 10 is 0, so this branch is taken with a delay of 0 * 1000 = 0 ms,
        // which trips state 2 on the next check; a value such as 20 would give 20000 ms.
        if (iRet % 10 == 0)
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

    // ソルバルを許可・不許可と判定して障害処理を行う関数
    public void checkOpenClaimEnable() throws JposException
    {
        super.checkOpenClaimEnable();
        // State 2 throws once the elapsed time reaches the delay, moving to 3 and counting the
        // event under -2001; before that it falls through to the statistics read below.
        if (m_iCheckError == 2)
        {
            if (System.currentTimeMillis() - m_lStartTimeForCheck >= m_lDelayTime)
            {
                m_iCheckError = 3;
                // データ更新
                countData(-2001,
                          1);
                throw new JposException(	JposConst.JPOS_E_EXTENDED,	0, "");
            }
        }
        else if (m_iCheckError == 3)
            throw new JposException(	JposConst.JPOS_E_EXTENDED,	0, "");

        if (m_iCheckError == 0 || m_iCheckError == 2)
        {
            int iData = 0;
            try
            {
                // A missing entry or non-number makes parseInt throw NumberFormatException, which
                // the empty catch absorbs, leaving the state as it was.
                String strData = getStatisticsData("BarcodePrintedCount");
                iData = Integer.parseInt(strData);
                // A negative count sets state 3, and the empty catch also absorbs this throw, so
                // the next call fails at the state-3 branch; a count of zero or more moves 0 to 1,
                // while 2 stays 2.
                if (iData < 0)
                {
                    m_lDelayTime = 0;
                    m_iCheckError = 3;
                    m_lStartTimeForCheck = System.currentTimeMillis();
                    throw new JposException(	JposConst.JPOS_E_EXTENDED,	0, "");
                }
                else if (m_iCheckError == 0)
                    m_iCheckError = 1;
            }
            catch (Exception e){}
        }
    }

    /**
     * Unlike initializeStatistics, calls InitSoftware for any current state, so a recovery can
     * move state 3 back to 2 or 0; it neither reports nor resets m_iClaimErrorCount.
     */
    protected void completeRecovery()
    {
        super.completeRecovery();

        if (m_bXmlSupportStats == true)
        {
            if ("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription) )
            {
                // シリアルナンバーが取得できない場合は、"1234567890"を設定されているので
                // そのまま使用します。
                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                if (m_strSerialNumber == null || m_strSerialNumber.equals(""))
                    m_strSerialNumber = "1234567890";
                InitSoftware();
            }
            else
            {
                // 三品以外は無条件にclaim許可とする。
                m_iCheckError = 1;
            }
        }
    }
}
