/*
 * Adapts the inherited printer service to one receipt-printer model by setting its description
 * strings, the code pages offered for each language type, line settings that depend on paper
 * width, and a few capability flags. updateProperties reads the language type and paper size from
 * the initialization object, fills the shared properties, and then clones the printer setting into
 * the device setting. setCharacterSet and convertStringToBytes work together for code page 936:
 * the printer setting may be switched to 18030, and text is then encoded from that setting. The
 * statistics methods share m_iCheckError, and its value decides whether checkOpenClaimEnable
 * fails.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst {

	/**
	 * @param	なし
	 *
	 * @return	なし
	 *
	 * @throws	なし
	 *
	 * コンストラクタ。
	 * プロダクトネーム等を設定する
	 */
    public T88IIIService() {
    	//プロダクトネーム
		m_strDeviceServiceDescription
			= "TM-T88III Printer JavaPOS Service Driver, Copyright(c) Sample Devices Inc. 2001-2004";
    	m_strPhysicalDeviceDescription = "SAMPLE TM-T88III Printer";
    }

    /**
     * Characterセットを設定する。
     *
     * Service-Exclusive-Function
     *
     * @param	iKanjiType	言語タイプ
     *
     * @return	なし
     *
     * @throws	なし
     *
     * Characterセットを設定する
     */
	protected void setCharacterSetProperties(int iKanjiType) {
		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		
		// Only language types 1, 2, 4, 8 and 16 replace the list; any other value keeps the list
		// already set. Types 8 and 16 get the same list, but 16 also sets bit 0x10 of
		// m_iSupportFunction.
		switch (iKanjiType) {
		case  1:
			objProperties.setCharacterSetList(new int[] {
				                        255, 437, 850, 852, 858, 860,
				                        863, 865,
				                        866, 997, 999, 1252});
			break;
		case  2:
			objProperties.setCharacterSetList(new int[] {
				                        255, 437, 850, 852, 858, 860,
				                        863, 865,
				                        866, 932, 997, 999, 1252});
			break;
		case  4:
			objProperties.setCharacterSetList(new int[] {
				                        255, 437, 850, 852, 858, 860,
				                        863, 865,
				                        866, 950, 997, 999, 1252});
			break;
		case  8:
			objProperties.setCharacterSetList(new int[] {
				                        255, 437, 850, 852, 858, 860,
				                        863, 865,
				                        866, 936, 997, 999, 1252});
			break;
		case 16:
			objProperties.setCharacterSetList(new int[] {
				                        255, 437, 850, 852, 858, 860,
				                        863, 865,
				                        866, 936, 997, 999, 1252});
			m_iSupportFunction |= 0x10;
			break;
		default:
			break;
		}
		//"<CharacterSet>"指定による属性値の設定
		if (m_iXmlDefaultCodePage != -1) {
			boolean bHit = false;
			for(int i = 0; i < objProperties.getCharacterSetList().length; i++) {
				if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]) {
					bHit = true;
					break;
				}
			}
			if (bHit) {
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			} else {
				objProperties.setCharacterSet(
					997);
			}
		}
	}

	protected void updateProperties() {
		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		//1.言語タイプを取得し、言語タイプに応じた属性値（プロパティ）の設定を行う
		Integer objLanguageType
			= (Integer)m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType.intValue());
		
		//2.用紙サイズと設定値のマッピング
		Integer objPaperSize
			= (Integer)m_objPrinterInit.
						getDeviceSetting(3);

		// The low 16 bits divided by 100 pick the width. 5800 gives 58 and takes the 58mm branch.
		// 8000 gives 80 and, like every value other than 58, gets the 80mm defaults.
		switch((objPaperSize.intValue()&0xFFFF)/100) {
		case 58:			//58mm幅用紙の場合
			// A current LineChars of 30 or 40 is kept; any other value is reset to 30, so it
			// always appears in the list set next.
			switch (objProperties.getStnLineChars(iStationIndex)) {
			case 30:
			case 40:
				break;
			default:
				objProperties.setStnLineChars(
					30, iStationIndex);
			}
			objProperties.setStnLineCharsList(
				"30,40", iStationIndex);
			objProperties.setStnLineWidth(
				360, iStationIndex);
			objProperties.setStnSidewaysMaxLines(
				12, iStationIndex);
			objProperties.setPageModeArea(
				new Dimension(360,831), iStationIndex);
			break;
		default:			//80mm幅用紙の場合
			switch (objProperties.getStnLineChars(iStationIndex)) {
			case 42:
			case 56:
				break;
			default:
				objProperties.setStnLineChars(
					42, iStationIndex);
			}
			objProperties.setStnLineCharsList(
				"42,56", iStationIndex);
			objProperties.setStnLineWidth(
				512, iStationIndex);
			objProperties.setStnSidewaysMaxLines(
				17, iStationIndex);
			objProperties.setPageModeArea(
				new Dimension(512,831), iStationIndex);
		}

		//3.横倒し文字関連データを更新
		updateSidewaysMaxLines(iStationIndex);

		//4.OverrideProperties
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);							//バッファリングは行わない
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);

		//5.上記で設定した属性値を複製し、デバイス設定として反映する
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}
	
	/**
	 * Characterセットを設定する。
	 *
	 * @param iCharacterSet	文字コードページ
	 *
	 * @return なし。
	 *
	 * @throws	JPOSException
	 *		文字列設定失敗
	 *
	 * Characterセットを設定する。<BR>
	 * 
	 */
	public void setCharacterSet(int iCharacterSet) throws JposException {
		//上位クラスの処理を実行。
		super.setCharacterSet(iCharacterSet);
		
		//中国語仕様：Windows-936の場合、GB18030としてデバイスに処理させる
		if (   iCharacterSet == 936) {
			// super.setCharacterSet has already run, so for 936 this overwrites the printer
			// setting afterwards. When an init object exists, language type 16 decides; without
			// one, the XML two-byte value 4 decides. In every other case the setting stays 936.
			int iTempCharacterSet = iCharacterSet;
			if (m_objPrinterInit != null) {
				Integer objLanguageType
					= (Integer)m_objPrinterInit.getDeviceSetting(2);
				if (objLanguageType.intValue() == 16) {
					iTempCharacterSet = 18030;
				}
			} else {
				if (m_iXmlTwoByteCharacter
					== 4) {
					iTempCharacterSet = 18030;
				}
			}
			m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
		}
	}

	/**
	 * 印字文字列をバイト列に変換する。
	 * 
	 * 印字文字列をバイト列に変換する。
	 *
	 * @param strData	変換文字列
	 * @param iBinaryConversion	変換タイプ(0,1,2)
	 *
	 * @return	変換後バイト列
	 * @throws	JPOSException	なし。
	 * 
	 */
	protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException {
		//コードページが936でない場合
		if (getCharacterSet() != 936) {
			// Any page other than 936, and conversion types 1 and 2 below, use the inherited
			// conversion unchanged.
			return super.convertStringToBytes(strData, iBinaryConversion);
		}

		//コードページが936の場合：
		byte[] abyData = null;
		switch(iBinaryConversion) {
		case 1:
		case 2:
			abyData = super.convertStringToBytes(strData, iBinaryConversion);
			break;
		default:
			// The name comes from the printer setting, not from getCharacterSet(), so once
			// setCharacterSet has chosen 18030 the text is encoded with that page. If the lookup
			// or the encoding throws, the platform default charset is used instead.
			String strEncodingName = ByteArray.getCodePageString(
						ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
			try {
				abyData = strData.getBytes(strEncodingName);
			} catch(Exception ex) {
				abyData = strData.getBytes();
			}
		}
		return abyData;
	}
	
	/**
	 * 統計情報の初期化を行う。
	 * 
	 * Open(Claim->Enable)時の統計情報の初期化を行う。
	 *
	 * Statistics
	 *
	 * @throws	なし
	 *
	 * @return	なし	
	 * 
	 */
	protected void initializeStatistics() {
		//1.統計情報の取得要否を確認する
		if (m_bXmlSupportStats) {
			//2.統計DLLインスタンスを生成し、初期化する。
			createDataStruct(
				m_strXmlStatisticsClass,
				m_strXmlStatisticsClassAssem,
				m_objPrinterInit.getSerialNo(),
				m_objPrinterInit.getFirmVersion(),
				m_objPrinterInit.getDeviceName(),
				m_objPortInitStruct.getPortType());
			createStatisticsInstance(m_objPort);

			//3.(取得クレーム失敗数)1012
			countData(1012, m_iClaimErrorCount);
			// State 1 makes checkOpenClaimEnable skip the BarcodePrintedCount check.
			m_iCheckError = 1;
		}
		// This runs whether or not statistics are enabled, so the count passed to countData starts
		// again from zero.
		m_iClaimErrorCount = 0;
	}

	/**
	 * 時刻が経過しているか否かをチェックする。
	 * 
	 * 登録された時刻を経過しているか否かをチェックする。
	 *
	 * Statistics
	 *
	 * @throws	JPOSException
	 *		Open(Claim)処理失敗
	 *
	 * @return	なし	
	 * 
	 */
	public void checkOpenClaimEnable() throws JposException {
		//1.上位クラス処理
		super.checkOpenClaimEnable();

		//2.時刻が経過しているか否かの判断処理。
		if (m_iCheckError == 2) {
			// State 2 waits until m_lDelayTime has passed since m_lStartTimeForCheck. It then
			// moves to 3, records -2001 once, and fails this call.
			if (System.currentTimeMillis() - m_lStartTimeForCheck >= m_lDelayTime) {
				m_iCheckError = 3;
				countData(-2001, 1);
				throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
			}
		} else if (m_iCheckError == 3) {
			// State 3 fails every call until completeRecovery, or initializeStatistics with
			// statistics enabled, sets it back to 1.
			throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
		}
		//3.BarcodePrintedCountが負数の場合はエラー状態にする
		if (m_iCheckError == 0 || m_iCheckError == 2) {
			// Any exception in this block is caught, so a missing or non-numeric count leaves the
			// state unchanged. A negative count sets state 3, which makes the next call fail at
			// the branch above.
			try {
				String strData = getStatisticsData("BarcodePrintedCount");
				int iData = Integer.parseInt(strData);
				if (iData < 0) {
					m_lDelayTime = 0;
					m_iCheckError = 3;
					m_lStartTimeForCheck = System.currentTimeMillis();
					throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
				}
				// State 0 becomes 1 after the first successful read, so the count is checked only
				// once; state 2 is checked again on every call.
				if (m_iCheckError == 0) {
					m_iCheckError = 1;
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 処理完了。
	 *
	 * @throws	なし
	 *
	 * @return	なし	
	 * 
	 */
	public void completeRecovery() {
		//1.親クラス処理
		super.completeRecovery();

		//2.状態フラグの更新
		if (m_bXmlSupportStats) {
			// With statistics enabled, recovery returns the state to 1, clearing both a pending
			// delay (2) and the failed state (3).
			m_iCheckError = 1;
		}
	}
	
	/**
	 * プロパティを処理する。
	 * 
	 *  RecUsingCommand
	 * プロパティを処理する。
	 *
	 * @throws	JPOSException
	 *		Open(Claim)処理失敗
	 *
	 * @return なし
	 * 
	 */
	protected void initializeRecUsingCommand() throws JposException {
		super.initializeRecUsingCommand();

		//レシートステーションの取消線をサポートする
		int iStationIndex = 0;
		m_objCapStruct.setStrikeThrough(iStationIndex, true);
	}

	protected void initializeCommonProperties() {
		//1.共通処理
		super.initializeCommonProperties();
		
		//2.固有処理
		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		objProperties.setCapCharacterSet(997);
		objProperties.setCapMapCharacterSet(true);
	}
}
