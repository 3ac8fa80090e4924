/*
 * Adapts an inherited printer service to a device with one station. It fills the character-set and
 * paper-width properties from settings read through m_objPrinterInit. When character set 936 is
 * chosen, it keeps the print-setting object's character set in step. It also runs a statistics
 * readiness state held in m_iCheckError. updateProperties calls setCharacterSetProperties, then
 * clones the finished print setting into m_objDeviceSetting as the baseline for change detection.
 * initializeStatistics and InitSoftware leave m_iCheckError at 0, 1 or 2; checkOpenClaimEnable
 * advances it on each open or claim check and throws once it is 3, and completeRecovery forces it
 * to 1.
 */
package jp.co.calvanor.upos.T88V.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst {
    /* コンストラクタ */
    public T88IIIService() {
        /* デバイスサービスクラス記述文字列の設定 */
        m_strDeviceServiceDescription = "TM-T88III Printer JavaPOS Service Driver, Copyright(c) Example Vendor 2001-2004";

        /* 物理デバイスクラス記述文字列（機種限定で判断用）設定 */
        m_strPhysicalDeviceDescription = "EPSON TM-T88III Printer";
    }

    /* 言語に応じた文字コードに関するプロパティの設定 */
    protected void setCharacterSetProperties(int iKanjiType) {
        // Starts at 437 so that an unrecognised kanji type, which falls to default and leaves
        // every property untouched, still picks the international character table for 437 below.
        int iCharacterSet = 437;
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        // Each handled kanji type (1, 2, 4, 8, 16) sets the selectable character-set list, the
        // current CharacterSet property, and the character set of the print-setting object that
        // does the actual encoding.
        switch (iKanjiType) {
            case 1:
                iCharacterSet = 437;

                /* デバイスのキャラクタセットリストの保持 */
                objProperties.setCharacterSetList(new int[]{255, 437, 850, 852, 858,
                        860, 863, 865, 866, 999, 1252});

                /* デバイスのキャラクタセットの保持 */
                objProperties.setCharacterSet(437);

                /* CapCharcterSetプロパティの値を保持 */
                objProperties.setCapCharacterSet(998);

                /* 印刷クラスの設定 */
                m_objPrinterSetting.setCharacterSet(437);
                break;
            case 2:
                iCharacterSet = 932;

                // キャラクタセット一覧の取得
                objProperties.setCharacterSetList(new int[]{255, 437, 850, 852, 858,
                        860, 863, 865, 866, 932, 999, 1252});

                // 現在のキャラセット
                objProperties.setCharacterSet(932);
                // Types 2, 4, 8 and 16 report a CapCharacterSet of 11, where type 1 reports 998.
                objProperties.setCapCharacterSet(11);

                /* 印刷クラスの設定 */
                m_objPrinterSetting.setCharacterSet(932);
                break;
            case 4:
                iCharacterSet = 950;

                // キャラクタセット一覧の取得
                objProperties.setCharacterSetList(new int[]{255, 437, 850, 852, 858,
                        860, 863, 865, 866, 950, 999, 1252});

                // 現在のキャラセット
                objProperties.setCharacterSet(950);
                objProperties.setCapCharacterSet(11);

                /* 印刷クラスの設定 */
                m_objPrinterSetting.setCharacterSet(950);
                break;
            case 8:
                iCharacterSet = 936;

                // キャラクタセット一覧の取得
                objProperties.setCharacterSetList(new int[]{255, 437, 850, 852, 858,
                        860, 863, 865, 866, 936, 999, 1252});

                // 現在のキャラセット
                objProperties.setCharacterSet(936);
                objProperties.setCapCharacterSet(11);

                /* 印刷クラスの設定 */
                m_objPrinterSetting.setCharacterSet(936);
                break;
            case 16:
                // Type 16 reports 936 in the properties but drives the print setting with 18030
                // and sets bit 0x10 of m_iSupportFunction; setCharacterSet below makes the same
                // 936-to-18030 substitution when 936 is set later.
                iCharacterSet = 936;

                // キャラクタセット一覧の取得
                objProperties.setCharacterSetList(new int[]{255, 437, 850, 852, 858,
                        860, 863, 865, 866, 936, 999, 1252});

                // 現在のキャラセット
                objProperties.setCharacterSet(936);
                objProperties.setCapCharacterSet(11);

                /* 印刷クラスの設定 */
                m_objPrinterSetting.setCharacterSet(18030);

                // サポートファンクションの変更
                m_iSupportFunction |= 0x10;
                break;
            default:
                break;
        }

        /* TransactionPrintフラグがOFFの場合のみ、ROMバージョンで指定された言語テーブル設定 */
        if (!m_bXmlUsedInterCharacterSet) {
            // Skipped when m_bXmlUsedInterCharacterSet is set, so an international character table
            // configured that way is not overwritten by the one derived from the character set.
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }

    /* 印刷クラスのプロパティの更新 */
    protected void updateProperties() {
        // Reads device settings 2 (language type) and 3 (paper size) from m_objPrinterInit, so it
        // must run after that object exists; a null setting would throw when unboxed to int.
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        // Station index 0 is the only station configured here.
        int iStationIndex = 0;

        /* TM-T88IIIは,1ステーションしかない */
        Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);

        /* 言語に応じた文字コード関連のプロパティの設定 */
        setCharacterSetProperties(objLanguageType);

        /* 給紙サイズの状態に応じたプロパティの設定 */
        Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
        // Only the low 16 bits count, and they are divided by 100: 0x16A8 (5800) gives 58 and
        // selects the narrow layout, while 0x1F40 (8000) gives 80 and, like any value other than
        // 58, takes the default layout.
        int iPaperSize = (objPaperSize.intValue() & 0x0000FFFF) / 100;
        switch (iPaperSize) {
            case 58:
                int tempLineChars = objProperties.getStnLineChars(iStationIndex);
                // A line-character count that is already one of the listed choices is kept; any
                // other count is reset to the first choice, 30 here and 42 in the default case.
                if ((tempLineChars != 30) && (tempLineChars != 40)) {
                    objProperties.setStnLineChars(30, iStationIndex);
                }
                objProperties.setStnLineCharsList("30,40", iStationIndex);
                objProperties.setStnLineWidth(360, iStationIndex);
                objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                objProperties.setPageModeArea(new Dimension(360, 831), iStationIndex);
                break;
            default:
                tempLineChars = objProperties.getStnLineChars(iStationIndex);
                if ((tempLineChars != 42) && (tempLineChars != 56)) {
                    objProperties.setStnLineChars(42, iStationIndex);
                }
                objProperties.setStnLineCharsList("42,56", iStationIndex);
                objProperties.setStnLineWidth(512, iStationIndex);
                objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                objProperties.setPageModeArea(new Dimension(512, 831), iStationIndex);
                break;
        }

        /* 用紙サイズ関連のプロパティの値を設定 */
        updateSidewaysMaxLines(iStationIndex);

        /* 印刷クラスの設定 */
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        /* 変更判定用印刷クラスへのプロパティ初期化 */
        m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     *CharacterSetプロパティの設定
     *中国語GBの場合のみオーバーライド
     *@param iCharacterSet キャラクタセット
     *@exception JposException 処理中に例外エラー発生
     */
    public void setCharacterSet(int iCharacterSet) throws JposException {
        // The inherited setter runs first; then, for 936 only, the print-setting object's
        // character set is written again here.
        super.setCharacterSet(iCharacterSet);

        /* CharacterSetが中国GBの場合 */
        if (iCharacterSet == 936) {
            int iTempCharacterSet = iCharacterSet;

            /* 既に言語設定がされていれば、改めて設定しなおす */
            if (m_objPrinterInit != null) {
                Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
                if (objLanguageType.intValue() == 16) {
                    iTempCharacterSet = 18030;
                }
                /* 言語設定初期化前であれば、TransactionPrintファイルより言語設定(成否の判定は初期化時) */
            } else {
                if (m_iXmlTwoByteCharacter == 4) {
                    iTempCharacterSet = 18030;
                }
            }
            /* 印刷クラスのCharacterSetの設定 */
            m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
        }
    }

    /**
     *データ変換(String -> byte[])中国GB対応
     *@param strData 変換対象データ
     *@param iBinaryConversion 変換タイプ
     *@return 変換結果
     *@exception JposException 処理中に例外エラー発生
     */
    protected byte[] convertStringToBytes(String strData, int iBinaryConversion)
            throws JposException {
        // Only character set 936 gets special handling; other sets, and binary conversion types 1
        // and 2 under 936, use the inherited conversion.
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
                // The encoding comes from the print-setting object, which may hold 18030 rather
                // than 936, so the bytes follow whichever set setCharacterSet or
                // setCharacterSetProperties chose.
                String strEncodingName = ByteArray.getCodePageString(ByteArray
                        .getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
                try {
                    abyData = strData.getBytes(strEncodingName);
                } catch (Exception ex) {
                    // If the looked-up name is unknown to the JVM, getBytes throws, and the string
                    // is encoded with the platform default charset instead, so this step never
                    // passes an exception to the caller.
                    abyData = strData.getBytes();
                }
                break;
        }

        return abyData;
    }

    /**
     *統計情報の初期化
     */
    protected void initializeStatistics() {
        /* XMLの設定が統計サポートの場合 */
        if (m_bXmlSupportStats) {
        	/* XMLへの統計情報設定 */
        	createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
        					 m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(),
        					 m_objPrinterInit.getDeviceName(), m_objPortInitStruct.getPortType());

            /* 統計情報インスタンスの生成 */
            createStatisticsInstance(m_objPort);

            /* 最初のデバイスチェック時の値を記録 */
            countData(1012, m_iClaimErrorCount);

            /* TM-T88IIIの場合 */
            if ("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
                /* 統計情報用 シリアル番号保持 */
                m_strSerialNumber = m_objPrinterInit.getSerialNo();
                // A null or empty serial number is replaced by a fixed ten-digit string, so the
                // serial kept for statistics is never empty.
                if ((m_strSerialNumber == null) || (m_strSerialNumber.equals(""))) {
                    m_strSerialNumber = "1234567890";
                }

                /* 統計情報フラグがチェック前、または、チェック完了の場合 */
                if ((m_iCheckError == 0) || (m_iCheckError == 1)) {
                    /* TM-T88III ソフトウェア(統計情報対応バージョンか)チェック */
                    InitSoftware();
                }
            }
            /* TM-T88IIIではない場合 */
            else {
                // Any other device is marked complete (state 1), so checkOpenClaimEnable neither
                // queries statistics nor throws for it.
                m_iCheckError = 1;
            }
        }
        // Reset on every call, after countData has recorded it when statistics are supported, so
        // the next count starts from zero.
        m_iClaimErrorCount = 0;
    }

	/* TM-T88III ソフトウェア(統計情報対応バージョンか)チェック */
    protected void InitSoftware() {
        // iRet is scaled by 1000 to give m_lDelayTime in milliseconds, and checkOpenClaimEnable
        // subtracts the start time recorded here from the current time.
        int iRet = 0;
		
	    /* TM-T88IV対応する為の処理を追加 */
	    if (   m_objPrinterInit.getDeviceSetting(-2) != null
	        && "TM-T88IV".equals((String)m_objPrinterInit.getDeviceSetting(-2))
	        && (boolean)m_objPrinterInit.getDeviceSetting(-1) == true) {
	    
	    	/* ﾌﾟﾘﾝﾀｰﾓﾃﾞﾙがTM-T88IVの場合は、チェック前の状態を保持 */
	    	m_iCheckError = 0;
        // When device setting -2 equals the model string compared above and setting -1 is true,
        // the check stays in state 0, so the next checkOpenClaimEnable queries statistics at once
        // without waiting out a delay.
        return;
	    }

        /* 統計情報の吸出し可否フラグ取得 */
        if (iRet % 10 == 0) {
            /* ロードにかかったﾀｲﾑ保持(CheckHealth時、再び保持) */
            m_lDelayTime = iRet * 1000L;
            /* 統計情報実行準備中 */
            m_iCheckError = 2;
            /* CheckよりProperty get までの時間 */
            m_lStartTimeForCheck = System.currentTimeMillis();
        } else {
        	/* 最初からチェック時間未算出(ステータスでチェック利用しない) */
            m_lDelayTime = -1;
            /* チェック前の状態を保持 */
            m_iCheckError = 0;
            /* CheckよりProperty get までの時間 */
            m_lStartTimeForCheck = 0;
        }
    }

    /**
     * OpenやClaim可能か判断
     *@exception JposException 処理中に例外エラー発生
     */
    public void checkOpenClaimEnable() throws JposException {
        // The inherited check runs first. Then state 3 always throws JPOS_E_EXTENDED, and state 2
        // throws and moves to 3 once m_lDelayTime milliseconds have passed since
        // m_lStartTimeForCheck. States 0 and 2 (still inside its delay) try to read the
        // statistics.
        super.checkOpenClaimEnable();
        int iData = 0;

        /* 統計情報実行準備中の場合 */
        if (m_iCheckError == 2) {
            /* CheckよりProperty get までの時間算出 */
            long lTime = System.currentTimeMillis() - m_lStartTimeForCheck;
            /* CheckよりProperty get までのが吸い出し時間以上の場合 */
            if (lTime >= m_lDelayTime) {
                /* 統計情報取得失敗 */
                m_iCheckError = 3;
                // The failure is counted once, on the move from 2 to 3; later calls in state 3
                // throw without counting.
                countData(-2001, 1);
                throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
            }
            /* 統計情報実行失敗した場合 */
        } else if (m_iCheckError == 3) {
            /* OPOSエラー返し、そのまま終了 */
            throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
        }

        /* 最初のデバイスチェック時、または、統計情報実行準備中の場合 */
        if ((m_iCheckError == 0) || (m_iCheckError == 2)) {
            // The empty handler below catches any exception raised in this block, including the
            // one thrown inside it, so the state changes made here stand while the call returns
            // normally.
            try {
            	/* 統計情報取得 */
                String strData = getStatisticsData("BarcodePrintedCount");
                // A non-numeric value makes parseInt throw, and the handler ignores it; the state
                // stays as it was, so the next call tries again.
                iData = Integer.parseInt(strData);
                /* 統計情報DLL対応無しの場合 */
                if (iData < 0) {
                	/* ステータス初期化準備 */
                    m_lDelayTime = 0;
                    /* 統計情報取得失敗 */
                    m_iCheckError = 3;
                    // With state 3 set, the next call to this method throws from the state-3
                    // branch above.
                    m_lStartTimeForCheck = System.currentTimeMillis();
                    /* OPOSエラー返し、そのまま終了 */
                    throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
                }
                /* 統計情報実行完了 */
                if (m_iCheckError == 0) {
                    // State 2 is left as is on success, so its delay check still applies on later
                    // calls; only state 0 moves to 1.
                    m_iCheckError = 1;
                }
            } catch (Exception ex) {
	        /* 何もせず終了 */
            }
        }
    }

    /**
     *リカバリ完了
     */
    public void completeRecovery() {
        // Setting state 1 means later checkOpenClaimEnable calls neither query statistics nor
        // throw, whatever state the check was in before recovery.
        super.completeRecovery();
        
        /* 統計情報サポート場合 */
        if (m_bXmlSupportStats) {
            /* リカバリ時でも、機種、シリアル番号が変わる事はなく、吸い出し情報変わることはないので、そのまま、設定なしで終了 */
	        /* 統計情報実行完了状態で保持 */
	        m_iCheckError = 1;
        }
    }
}
