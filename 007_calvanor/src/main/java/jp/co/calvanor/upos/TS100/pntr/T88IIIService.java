/*
 * Configures a printer service from settings read from the device, and handles text encoding and
 * an open/claim check. updateProperties maps device setting 2 to code-page properties through
 * setCharacterSetProperties and device setting 3 to line, width and page-mode values, then clones
 * the print setting into m_objDeviceSetting. setCharacterSet and convertStringToBytes share one
 * rule for code page 936: the print setting may hold 18030, and text is then encoded with the
 * print setting's code page. initializeStatistics, InitSoftware, checkOpenClaimEnable and
 * completeRecovery move m_iCheckError among 0 to 3. While it is 3, checkOpenClaimEnable throws
 * JPOS_E_EXTENDED after the superclass check.
 */
package jp.co.calvanor.upos.TS100.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposException;

/**
 * TMT88IIIService用ファイル
 * <p>
 */
public class T88IIIService
	extends T88IIService
	implements UPOSPOSPrinterConst
{
	//****************************************************************************************
	//
	// Constructor / Initialize
	//
	//****************************************************************************************
	/**
	 * デフォルトコンストラクタ<br>
	 * クラス変数の初期設定
	 */
	public T88IIIService()
	{
		m_strDeviceServiceDescription =
				"TM-T88III Printer JavaPOS Service Driver, Copyright(c) Example Vendor Corporation 2001-2004";
		// initializeStatistics and completeRecovery run the serial check only while
		// m_strPhysicalDeviceDescription still equals the string set here. Any other value sets
		// m_iCheckError to 1 instead.
		m_strPhysicalDeviceDescription = "EXAMPLE TM-T88III Printer";
	}

	//--------------------------------------------------------------------------------------------
	//
	// Device depending method
	//
	//--------------------------------------------------------------------------------------------
	/**
	 * 漢字タイプ値に応じてCharactersetに関するプロパティを設定する<BR>
	 * <BR>
	 * @param iKanjiType 漢字タイプ値
	 */
	protected void setCharacterSetProperties(int iKanjiType)
	{
		// 437 is the fallback. For a kanji type not listed, such as 0 or 3, no property is
		// changed, but the international character is still derived from 437.
		int iCharacterSet = 437;

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		switch(iKanjiType)
		{
			case 1:
				//漢字指定なし（欧米仕様）の場合
				iCharacterSet = 437;
				// Each case sets the full list of allowed code pages. Cases 2, 4, 8 and 16 add one
				// code page (932, 950 or 936) to the common list that case 1 uses.
				objProperties.setCharacterSetList(new int[]{255, 437,
						850, 852, 858,
						860, 863, 865,
						866, 999, 1252});
				objProperties.setCharacterSet(437);
				objProperties.setCapCharacterSet(998);

				//プリントクラスのプロパティにも設定
				m_objPrinterSetting.setCharacterSet(437);
				break;

			case 2:
				//国内仕様の場合
				iCharacterSet = 932;
				objProperties.setCharacterSetList(new int[]{255, 437,
						850, 852, 858,
						860, 863, 865,
						866, 932, 999,
						1252});
				objProperties.setCharacterSet(932);
				objProperties.setCapCharacterSet(11);

				//プリントクラスのプロパティにも設定
				m_objPrinterSetting.setCharacterSet(932);
				break;

			case 4:
				//台湾仕様の場合
				iCharacterSet = 950;
				objProperties.setCharacterSetList(new int[]{255, 437,
						850, 852, 858,
						860, 863, 865,
						866, 950, 999,
						1252});
				objProperties.setCharacterSet(950);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(950);
				break;

			case 8:
				//中国(簡体字)仕様の場合
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[]{255, 437,
						850, 852, 858,
						860, 863, 865,
						866, 936, 999,
						1252});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(936);
				break;
			case 16:
				//中国(簡体字 Unicode)仕様の場合
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[]{255, 437,
						850, 852, 858,
						860, 863, 865,
						866, 936, 999,
						1252});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				// The property stays 936 while the print setting gets 18030, and bit 0x10 is OR-ed
				// into m_iSupportFunction. setCharacterSet(936) later restores the same split for
				// language type 16.
				m_objPrinterSetting.setCharacterSet(18030);
				m_iSupportFunction |= 0x10;
				break;
			default:
				//設定なし
				break;
		}

		//XMLファイルで国際文字設定がされていなければ本処理で設定された値を適用する
		if (!m_bXmlUsedInterCharacterSet)
		{
			//国際文字セットの設定を行う（読み取り用のプロパティのみ設定）
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			// This runs only when the XML file gave no international-character value. It uses
			// iCharacterSet, so case 16 derives from 936, not 18030.
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/**
	 * NV Memory等により取得した設定値を、プロパティに適用<BR>
	 * <BR>
	 */
	protected void updateProperties()
	{
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;

		//プリント有効文字数、文字幅、スタンダードモードでの４５度回転時最大印字行数の設定
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(
																2);
		//言語（対応文字セット）を設定
		setCharacterSetProperties(objLanguageType);
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(
																3);
		// Only the low 16 bits are kept and divided by 100 with integer division. For example,
		// 5800 gives 58 and selects the narrow layout, while 8000 gives 80, and any value other
		// than 58 takes the default layout.
		int iPaperSize = (objPaperSize.intValue() & 0x0000FFFF) / 100;
		switch(iPaperSize)
		{
			case 58:
				//５７ｍｍ紙
				int tempLineChars = objProperties.getStnLineChars(iStationIndex);
				// A current value of 30 or 40 is kept; any other value is reset to 30.
				if ((tempLineChars != 30) && (tempLineChars != 40))
				{
					objProperties.setStnLineChars(30, iStationIndex);
				}
				objProperties.setStnLineCharsList("30,40", iStationIndex);
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				objProperties.setPageModeArea(new Dimension(360, 831), iStationIndex);
				break;
			default:
				//８０ｍｍ紙
				tempLineChars = objProperties.getStnLineChars(iStationIndex);
				// A current value of 42 or 56 is kept; any other value is reset to 42.
				if ((tempLineChars != 42) && (tempLineChars != 56))
				{
					objProperties.setStnLineChars(42, iStationIndex);
				}
				objProperties.setStnLineCharsList("42,56", iStationIndex);
				objProperties.setStnLineWidth(512, iStationIndex);
				objProperties.setStnSidewaysMaxLines(17, iStationIndex);
				objProperties.setPageModeArea(new Dimension(512, 831), iStationIndex);
		}
		// This runs after both branches, so it works from the station values just set.
		updateSidewaysMaxLines(iStationIndex);

		//独立プロパティの設定
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		//バッファリング
		m_objPrinterSetting.setBuffer(false);
		//文字スタイル（フォントビットマップは0が該当）
		m_objPrinterSetting.setFontTypeface(0);
		//フォントタイプ（フォントビットマップは空文字が該当）
		m_objPrinterSetting.setFontTypefaceName("");
		//印字文字列を Escape Sequenceとする
		m_objPrinterSetting.setIncludeEscSequence(0);
		//印字・バッファリング
		m_objPrinterSetting.setStation(iStationIndex);

		//デバイス設定として複製を作成
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		//状態もプロパティに適用しておく
		m_objDeviceSetting.updateProperties(null);
	}

	//**********************************************************************************

	// SetCharacterSet
	public void setCharacterSet(int iCharacterSet)
		throws JposException
	{
		// The superclass runs first, so any exception it throws comes before the override. For
		// 936, the print setting gets 18030 when device setting 2 is 16, or, with no
		// m_objPrinterInit, when m_iXmlTwoByteCharacter is 4. Otherwise it stays 936.
		super.setCharacterSet(iCharacterSet);

		if (iCharacterSet == 936)
		{
			int iTempCharacterSet = iCharacterSet;

			if (m_objPrinterInit != null)
			{
				Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(
																2);
				if (objLanguageType.intValue() == 16)
					{
						iTempCharacterSet = 18030;
					}
			}
			else if (m_iXmlTwoByteCharacter == 4)
			{
				// m_objPrinterInitがnullのときはXMLファイルの2バイトキャラクター設定を使用する
				iTempCharacterSet = 18030;
			}
			m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
		}
	}

	protected byte[] convertStringToBytes(String strData, int iBinaryConversion)
		throws JposException
	{
		// Only code page 936 takes the local path; any other property value uses the superclass
		// conversion unchanged.
		if (getCharacterSet() != 936)
		{
			return super.convertStringToBytes(strData, iBinaryConversion);
		}

		byte[] abyData = null;

		switch(iBinaryConversion)
		{
			// Conversions 1 and 2 still go to the superclass even under 936.
			case 1:
			case 2:
				//ASCII 変換は従来どおり
				abyData = super.convertStringToBytes(strData, iBinaryConversion);
				break;
			default:
				//プリンタ設定の文字セットに対応するエンコーディングで変換
				int iCodePage = m_objPrinterSetting.getCharacterSet();
				int iIndex = ByteArray.getCodePageIndex(iCodePage);
				String strEncodingName = ByteArray.getCodePageString(iIndex);
				try
				{
					// If the encoding name cannot be used, getBytes throws, and the catch falls
					// back to the platform default charset.
					abyData = strData.getBytes(strEncodingName);
				}
				catch (Exception ex)
				{
					//エンコーディングが使用できない場合は既定の文字コードで変換する
					abyData = strData.getBytes();
				}
				break;
		}
		return abyData;
	}

	protected void initializeStatistics()
	{
		// Without statistics support, only the claim-error counter is reset. Otherwise the
		// statistics store is built from serial number, firmware version and port type, the
		// claim-error count is recorded under 1012, and the serial check may run.
		if(m_bXmlSupportStats)
		{
			//initial
			createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
						m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(),
						m_objPortInitStruct.getPortType());
			createStatisticsInstance(m_objPort);
			countData(1012, m_iClaimErrorCount);
			if("EXAMPLE TM-T88III Printer".equals(m_strPhysicalDeviceDescription))
			{
				// シリアルナンバーを取得
				m_strSerialNumber=m_objPrinterInit.getSerialNo();

				if(m_strSerialNumber==null || m_strSerialNumber.equals(""))
				{
					// A null or empty serial number is replaced with a fixed digit string, so
					// m_strSerialNumber is never null after this point.
					m_strSerialNumber = "1234567890";
				}
				// check serial No
				if(m_iCheckError == 0 || m_iCheckError == 1)
				{
					// InitSoftware runs only from state 0 or 1; in state 2 or 3 the current check
					// state is kept.
					InitSoftware();
				}
			}
			else
			{
				m_iCheckError = 1;
			}
		}
		// The counter is cleared after being recorded, so the next call counts from zero.
		m_iClaimErrorCount = 0;
	}

	protected void InitSoftware()
	{
		int iRet = 0;
		// Device setting -2 is read as a String and -1 as a Boolean. When the string equals the
		// model name tested here and the flag is true, the state becomes 0 and no timer starts.
		if (m_objPrinterInit.getDeviceSetting(-2) !=  null)
		{
			if (((String)m_objPrinterInit.getDeviceSetting(-2)).equals(
					"TM-T88IV"))
			{
				if ((Boolean)m_objPrinterInit.getDeviceSetting(-1))
				{
					m_iCheckError=0;
					return;
				}
			}
		}
		// iRet is 0, so 0 % 10 is 0: the delay becomes 0 ms, the state becomes 2 and the start
		// time is set to now.
		if (iRet%10 == 0)
		{
			m_lDelayTime = iRet*1000;
			m_iCheckError = 2;
			m_lStartTimeForCheck = System.currentTimeMillis();
		}
		else
		{
			m_lDelayTime=-1;
			m_iCheckError=0;
			m_lStartTimeForCheck = 0;
		}
	}

	/**
	 * The superclass check runs first and can throw before m_iCheckError is looked at.
	 */
	public void checkOpenClaimEnable() throws JposException
	{
		// check Installation error
		super.checkOpenClaimEnable();

		boolean bCheckError = false;
		int iData = 0;
		String strData = null;

		if(m_iCheckError == 2)
		{
			// State 2 turns into 3 once the elapsed time reaches m_lDelayTime. With the 0 ms delay
			// from InitSoftware, the first call already meets this, records -2001 once and throws.
			if((System.currentTimeMillis() - m_lStartTimeForCheck) >= m_lDelayTime)
			{
				bCheckError = true;
				m_iCheckError = 3;
				countData(-2001, 1);
			}
		}
		else if(m_iCheckError == 3)
		{
			bCheckError = true;
		}
		if(bCheckError == true)
		{
			throw new JposException(JposException.JPOS_E_EXTENDED, 0, "");
		}
		if( m_iCheckError == 0
			|| m_iCheckError == 2 )
		{
			try
			{
				// In state 0 or 2, a negative BarcodePrintedCount sets state 3 and throws. The
				// catch below takes that exception as well as parse failures, so this call returns
				// normally and the next call throws from state 3.
				strData = getStatisticsData("BarcodePrintedCount");
				iData = Integer.parseInt(strData);
				if(iData < 0)
				{
					m_lDelayTime=0;
					m_iCheckError=3;
					m_lStartTimeForCheck = System.currentTimeMillis();
					throw new JposException(JposException.JPOS_E_EXTENDED, 0, "");
				}
				// A successful read moves state 0 to 1, after which this block is skipped; state 2
				// stays 2.
				if(m_iCheckError == 0)
				{
					m_iCheckError = 1;
				}
			}
			catch(Exception e)
			{
			}
		}
	}

	protected void completeRecovery()
	{
		// After the superclass recovery, the serial number is read again and InitSoftware runs
		// whatever the current state is, unlike initializeStatistics, which needs state 0 or 1.
		super.completeRecovery();

		if(m_bXmlSupportStats)
		{
			if("EXAMPLE TM-T88III Printer".equals(m_strPhysicalDeviceDescription))
			{
				// シリアルナンバーを取得
				m_strSerialNumber=m_objPrinterInit.getSerialNo();

				if(m_strSerialNumber==null || m_strSerialNumber.equals(""))
				{
					m_strSerialNumber = "1234567890";
				}
				// check serial No
				InitSoftware();
			}
			else
			{
				m_iCheckError = 1;
			}
		}
	}
}
