/*
 * Fits the inherited printer service to one receipt model. It fills the character-set and
 * paper-width properties from the init object's device settings, stores 18030 instead of 936 in
 * the printer setting for language type 16, and encodes strings with that stored code page. A
 * check state in m_iCheckError is shared by initializeStatistics, completeRecovery, InitSoftware
 * and checkOpenClaimEnable. The first two call InitSoftware when statistics are on and the
 * physical description matches the constructor's string, and checkOpenClaimEnable then acts on the
 * state on each call. updateProperties needs m_objPrinterInit set, since it reads device settings
 * 2 and 3 from it.
 */
package jp.co.calvanor.upos.T20.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

public class T88IIIService
    extends T88IIService
    implements UPOSPOSPrinterConst
{


	/**************************************************************************
	 *
	 * 機能説明 コンストラクタ
	 *
	 *************************************************************************/
	public T88IIIService()
	{

		// デバイスで使用する初期値の設定
		m_strDeviceServiceDescription =
			"TM-T88III Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2001-2004";
		// initializeStatistics and completeRecovery compare against this exact string; any other
		// value skips InitSoftware there and sets m_iCheckError to 1.
		m_strPhysicalDeviceDescription = "EPSON TM-T88III Printer";

	}

	/**************************************************************************
	 *
	 * 機能説明 文字セットの設定
	 *
	 * 引数説明 iKanjiType : 漢字タイプ
	 *
	 *************************************************************************/
	protected void setCharacterSetProperties(
		int iKanjiType)
	{
		// Stays 437 for a kanji type no case matches, such as 3, so the international character
		// lookup below still gets a value while the property lists are left unchanged.
		int iCharacterSet = 437;

		PrinterCommonProperties objProperties;

		objProperties = (PrinterCommonProperties)m_objProperties;
		switch (iKanjiType)
		{
			// Each case keeps four values in step: the allowed-set list, the current set, the
			// capability value and the printer setting's set.
			case 1:                             // ASCII
				iCharacterSet = 437;
				objProperties.setCharacterSetList(
					new int[]{
						255, 437, 850, 852, 858, 860, 863,
						865, 866, 999, 1252});
				objProperties.setCharacterSet(437);
				objProperties.setCapCharacterSet(998);
				m_objPrinterSetting.setCharacterSet(437);
				break;

			case 2:                             // 日本語
				iCharacterSet = 932;
				objProperties.setCharacterSetList(
					new int[]{
						255, 437, 850, 852, 858, 860, 863,
						865, 866, 932, 999, 1252});
				objProperties.setCharacterSet(932);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(932);
				break;

			case 4:                             // 繁体字中国語
				iCharacterSet = 950;
				objProperties.setCharacterSetList(
					new int[]{
						255, 437, 850, 852, 858, 860, 863,
						865, 866,       950, 999, 1252});
				objProperties.setCharacterSet(950);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(950);
				break;

			case 8:                             // GBK
				iCharacterSet = 936;
				objProperties.setCharacterSetList(
					new int[]{
						255, 437, 850, 852, 858, 860, 863,
						865, 866,       936, 999, 1252});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(936);
				break;

			// GB18030 shows the application the same 936 lists and properties; only the printer
			// setting gets 18030, which convertStringToBytes later uses to choose the encoding.
			case 16:                            // GB18030
				iCharacterSet = 936;
				objProperties.setCharacterSetList(
					new int[]{
						255, 437, 850, 852, 858, 860, 863,
						865, 866,       936, 999, 1252});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(18030);
				// Sets the 0x10 bit in the support flags without clearing other bits; no other
				// case here changes them.
				m_iSupportFunction |= 0x10;
				break;
		}

		// When m_bXmlUsedInterCharacterSet is true, the international character setting keeps its
		// value; otherwise it is derived from the code page chosen above, e.g. 932 for kanji type
		// 2.
		if (!m_bXmlUsedInterCharacterSet)
		{
			int iInternalCharConst = getInternalCharConst(
					iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/**************************************************************************
	 *
	 * 機能説明 設定情報の更新
	 *
	 * 備考     処理フロー       :
	 *
	 *             1.言語タイプを取得する
	 *             2.1.の値へ応じたプロパティを設定する
	 *             3.用紙幅に応じたプロパティを設定する
	 *
	 *************************************************************************/
	protected void updateProperties()
	{
		Integer objLanguageType;
		Integer objPaperSize;

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;// プロパティ
		int iStationIndex = 0;

		// 言語タイプを取得
		objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		// 文字セットプロパティの設定
		setCharacterSetProperties(objLanguageType.intValue());

		// Paper Width
		objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// Only the low 16 bits count, divided by 100 with integer division: 5800 gives 58 and the
		// narrow layout, while 8000 gives 80 and, like every value other than 58, the default
		// layout.
		int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
		switch (iPaperSize)
		{
			case 58:
				//
				// 1行の桁数
				//
				int tempLineChars =
					objProperties.getStnLineChars(iStationIndex);
				// A count the application already picked survives if it is in this layout's list;
				// otherwise it resets to the first entry, so 42 from the wide layout becomes 30.
				if (tempLineChars != 30 && tempLineChars != 40)
				{
					objProperties.setStnLineChars(30, iStationIndex);
				}
				objProperties.setStnLineCharsList("30,40", iStationIndex);

				//
				// 印字領域幅
				//
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				// The page-mode width matches the 360-dot line width; the 831 height is the same
				// in both layouts.
				objProperties.setPageModeArea(new Dimension(360, 831), iStationIndex);
				break;

			default:
				//
				// 1行の桁数
				//
				tempLineChars =
					objProperties.getStnLineChars(iStationIndex);

				// Same rule as the narrow case: 56 stays, while 30 or 40 left from the narrow
				// layout becomes 42.
				if (tempLineChars != 42 && tempLineChars != 56)
				{
					objProperties.setStnLineChars(42, iStationIndex);
				}
				objProperties.setStnLineCharsList("42,56", iStationIndex);

				//
				// 印字領域幅
				//
				objProperties.setStnLineWidth(512, iStationIndex);
				objProperties.setStnSidewaysMaxLines(17, iStationIndex);
				objProperties.setPageModeArea(new Dimension(512, 831), iStationIndex);
				break;
		}

		//
		// 回転印刷時の 1 行最大行数の更新
		//
		updateSidewaysMaxLines(iStationIndex);

		//
		// デバイス独立プロパティの設定
		//
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// バッファ設定
		m_objPrinterSetting.setBuffer(false);

		// フォント設定
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");

		// エスケープシーケンスを文字列として取り込んでよいかどうかの設定保持
		m_objPrinterSetting.setIncludeEscSequence(0);
		// Station index 0 is used for every property above and is stored here as well.
		m_objPrinterSetting.setStation(iStationIndex);

		// Cloned only after every printer-setting change above, so the device setting starts from
		// the finished values before its own update runs.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

		// デバイス依存プロパティ設定
		m_objDeviceSetting.updateProperties(null);

	}

	/**************************************************************************
	 *
	 * 機能説明 文字セットの設定
	 *
	 * 引数説明 iCharacterSet : 文字セット
	 *
	 * 例外説明 JposException : UPOS例外
	 *
	 *************************************************************************/
	public void setCharacterSet(int iCharacterSet)
		throws JposException
	{
		// The base class handles every value first; only 936 then has the printer setting
		// overwritten below.
		super.setCharacterSet(iCharacterSet);

		if (iCharacterSet == 936)
		{
			int iTempCharacterSet = iCharacterSet;
			// Without an init object, the XML two-byte value 4 selects GB18030 in place of
			// language type 16; in both cases the public CharacterSet stays 936 and only the
			// printer setting may become 18030.
			if (m_objPrinterInit != null)
			{
				// 言語タイプを取得
				Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(
						2);
				if (objLanguageType.intValue() == 16)
				{
					iTempCharacterSet = 18030;
				}
			}
			else
			{
				if (m_iXmlTwoByteCharacter == 4)
				{
					iTempCharacterSet = 18030;
				}
			}

			m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
		}

	}



	/**************************************************************************
	 *
	 * 機能説明 文字列の ByteArray への変換
	 *
	 * 引数説明 strData           : 文字列
	 *          iBinaryConversion : 変換バイナリ条件
	 *
	 * 戻り値   byte[]             : 変換後のデータ
	 *
	 * 例外説明 JposException      : UPOS例外
	 *
	 *************************************************************************/
	protected byte[] convertStringToBytes(
		String strData,
		int iBinaryConversion)
		throws JposException
	{

		// 現在の文字セットにより分岐する
		if (this.getCharacterSet() != 936)
		{
			return super.convertStringToBytes(strData, iBinaryConversion);
		}

		byte[] abyData = null;

		// バイナリ変換指定により分岐する
		switch (iBinaryConversion)
		{
			// Modes 1 and 2 go to the base class even under 936; only other modes encode with the
			// printer setting's code page.
			case 1 :
			case 2 :
				return super.convertStringToBytes(strData, iBinaryConversion);

			default               :

				// The name comes from the printer setting, not getCharacterSet(), so under
				// language type 16 it is looked up for 18030 rather than 936.
				String strEncodingName =
					ByteArray.getCodePageString(
						ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
				try
				{
					abyData = strData.getBytes(strEncodingName);
				}
				catch (Exception ex)
				{
					// If the lookup or encoding throws, the platform default charset is used and
					// no exception reaches the caller.
					abyData = strData.getBytes();
				}
				break;

		}

		return abyData;

	}



	/**************************************************************************
	 *
	 * 機能説明 カウント項目を初期化
	 *
	 * 備考     処理フロー :
	 *
	 *            1.統計データ構造を作成する
	 *            2.統計データのインスタンスを作成する
	 *            3.シリアル番号を取得し、確認処理を初期化する
	 *
	 *************************************************************************/
	protected void initializeStatistics()
	{
		// Without statistics support everything except the counter reset is skipped, and
		// m_iCheckError is not touched here.
		if (m_bXmlSupportStats)
		{
			// 統計データ構造の作成
			createDataStruct(
				m_strXmlStatisticsClass,           // 固有カウントクラス名
				m_strXmlStatisticsClassAssem,      // アセンブリ名
				m_objPrinterInit.getSerialNo(),    // デバイスのシリアル番号
				m_objPrinterInit.getFirmVersion(), // ファーム・バージョン
				m_objPortInitStruct.getPortType());// ポート種別
			// 各カウント統計データを格納する領域を作成する
			createStatisticsInstance(m_objPort);

			// Claimエラー回数の記録
			countData(
				1012,
				m_iClaimErrorCount);

			// serial number
			if ("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription))
			{
				m_strSerialNumber = m_objPrinterInit.getSerialNo();
				// A null or empty serial is replaced by a fixed ten-digit string, so
				// m_strSerialNumber is not empty after this branch.
				if (m_strSerialNumber == null||m_strSerialNumber.equals(""))
				{
					m_strSerialNumber = "1234567890";
				}
				// 確認処理が未開始の場合のみ初期化する
				if (m_iCheckError == 0 || m_iCheckError == 1)
				{
					// Only states 0 and 1 restart the check; a check already waiting (2) or failed
					// (3) is left alone, so repeated initialization does not reset its timer.
					InitSoftware();
				}
			}
			else
			{
				// エラーしないようにする
				m_iCheckError = 1;
			}

		}

		// Runs with or without statistics, after the count was recorded, so the error counter
		// restarts from zero.
		m_iClaimErrorCount = 0;

	}


	/**
	 * Sets the state read by checkOpenClaimEnable: 0 runs the statistic test once, 1 skips all
	 * checks, 2 runs the test and fails once m_lDelayTime has passed since m_lStartTimeForCheck,
	 * and 3 fails every call.
	 */
	protected void InitSoftware()
	{
		// With iRet at 0, 0 % 10 is 0, so the first branch below sets a delay of 0 * 1000 = 0 ms
		// and state 2.
		int iRet = 0;

		// T88IVの新FWの場合は確認なしとする
		if (m_objPrinterInit.getDeviceSetting(-2) != null
			&& ((String)m_objPrinterInit.getDeviceSetting(-2)).equals("TM-T88IV")
			&& ((Boolean)m_objPrinterInit.getDeviceSetting(-1)).booleanValue())
		{
			// When setting -2 is the given model string and setting -1 is true, no timed check
			// starts; state 0 still lets checkOpenClaimEnable test the statistic once.
			m_iCheckError = 0;
			return;
		}

		// 遅延時間を設定して確認を開始する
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



	/**************************************************************************
	 *
	 * 機能説明 Claim/Openする際の事前確認処理（予期せぬデバイス状態確認）
	 *
	 * 例外説明 JposException 例外情報
	 *
	 * 備考     処理フロー     :
	 *
	 *             1.確認状態に応じてClaim/Openの実行可否を決定する
	 *             2.BarcodePrintedCountを取得して確認する
	 *               (取得時のエラーは無視する)
	 *
	 *************************************************************************/
	public void checkOpenClaimEnable()
		throws JposException
	{
		// Base-class checks run first, so their exceptions come before any raised by this state.
		super.checkOpenClaimEnable();

		if (m_iCheckError == 2)
		{
			// Once m_lDelayTime ms have passed since InitSoftware, the state moves to 3 and one
			// failure is counted before throwing; with a 0 ms delay this happens on the first
			// call.
			if (System.currentTimeMillis() - m_lStartTimeForCheck >= m_lDelayTime)
			{
				m_iCheckError = 3;
				countData(
					-2001,
					1);
				throw new JposException(
					JposConst.JPOS_E_EXTENDED,
					0,
					"");
			}
		}
		else if (m_iCheckError == 3)
		{
			// State 3 rejects each later call with the same extended error until InitSoftware sets
			// a new state.
			throw new JposException(
				JposConst.JPOS_E_EXTENDED,
				0,
				"");
		}

		if (m_iCheckError == 0 || m_iCheckError == 2)
		{
			int iData = 0;
			try
			{
				// A negative count fails at once and sets state 3 for later calls; a non-negative
				// count in state 0 moves to 1, ending further checks, while state 2 stays pending.
				String strData = this.getStatisticsData("BarcodePrintedCount");
				// A null or non-numeric value throws NumberFormatException, caught below, leaving
				// the state unchanged so the test repeats on the next call.
				iData = Integer.parseInt(strData);
				if (iData < 0)
				{
					m_lDelayTime = 0;
					m_iCheckError = 3;
					m_lStartTimeForCheck = System.currentTimeMillis();
					// Thrown inside the try, so the catch below absorbs it and this call returns
					// normally; state 3 makes the next call throw.
					throw new JposException(
						JposConst.JPOS_E_EXTENDED,
						0,
						"");
				}
				else if (m_iCheckError == 0)
				{
					// エラーしないようにする
					m_iCheckError = 1;
				}
			}
			/*-----------------------------------------*/
			/*   下位デバイスクラスのエラーは無視する   */
			/*-----------------------------------------*/
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Calls InitSoftware for the matching description whatever the current state, unlike
	 * initializeStatistics, so a recovery clears a state-3 failure.
	 */
	protected void completeRecovery()
	{
		super.completeRecovery();

		// Without statistics support the check state is left as it was.
		if (m_bXmlSupportStats)
		{
			// T88IIIの場合、シリアル番号を取得し確認処理を初期化する
			if ("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription))
			{
				m_strSerialNumber = m_objPrinterInit.getSerialNo();
				if (m_strSerialNumber == null||m_strSerialNumber.equals(""))
				{
					m_strSerialNumber = "1234567890";
				}
				InitSoftware();
			}
			else
			{
				// エラーしないようにする
				m_iCheckError = 1;
			}
		}
	}

}
