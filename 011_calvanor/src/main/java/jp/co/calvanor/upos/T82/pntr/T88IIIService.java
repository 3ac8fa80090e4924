/*
 * Configures a receipt printer service on top of its parent: the language setting picks the
 * character sets offered to applications, the paper size picks line widths and page area, and
 * strings under character set 936 are encoded with the printer setting's own value, which may be
 * 18030. A separate check state in m_iCheckError, with m_lDelayTime and m_lStartTimeForCheck, is
 * set up by initializeStatistics or completeRecovery through InitSoftware and then read by
 * checkOpenClaimEnable. updateProperties must fill m_objPrinterSetting completely before cloning
 * it into m_objDeviceSetting.
 */
package jp.co.calvanor.upos.T82.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

//=======================//
// クラス:T88IIIService  //
//=======================//
/** 
 * I/F 名称 : TM-T88III Printer Service<p>
 * I/F 説明 : JavaPOS Printer Deviceコントローラ<p>
 * 
 */
public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst {
	/*************************************************************
	 * <P> コンストラクタ<BR>
	 *
	 * 	<PRE>
	 * 		・	メンバー変数の初期設定を行う。
	 * 		
	 * 
	 */
	public T88IIIService() 
	{		
		//デバイスとサービスの情報を設定
		m_strDeviceServiceDescription = 
			"TM-T88III Printer JavaPOS Service Driver, Copyright(c) Sample Works Ltd. 2001-2004";
		// initializeStatistics and completeRecovery compare m_strPhysicalDeviceDescription with
		// this exact string; changing it sends both down their other branch, which sets
		// m_iCheckError to 1 instead of calling InitSoftware.
		m_strPhysicalDeviceDescription = "EPSON TM-T88III Printer";
	}
	/*************************************************************
	 * <P> 該当プリンタに対応した文字セットのプロパティ値設定<BR>
	 *
	 * 	<PRE>
	 * 		・	指定された漢字種別を元に文字セットのプロパティ値設定を行う。
	 * 		・	GB18030の場合は、漢字の種類管理を行うためのフラグ(m_iSupportFunction)も設定する。
	 * 		・	親クラスの setCharacterSetProperties() を拡張している。
	 * 
	 * @param iKanjiType	漢字種別
	 * 
	 */
	protected void setCharacterSetProperties(int iKanjiType) {
		// iCharacterSet only feeds the international-character lookup at the end; an unrecognized
		// kanji type leaves it at 437 and leaves every property unchanged.
		int iCharacterSet = 437;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		switch (iKanjiType) {
		case 1:							//ANK
			iCharacterSet = 437;
			// Each case replaces the whole list applications may select from, then sets the
			// current value and its capability, and gives the printer setting the same character
			// set so both stay in step.
			objProperties.setCharacterSetList(
					new int[]{255, 437, 850, 852,
							  858, 860,
							  863, 865, 866, 999, 1252});
			objProperties.setCharacterSet(437);
			objProperties.setCapCharacterSet(998);
			m_objPrinterSetting.setCharacterSet(437);
			break;
		case 2:							//日本語
			iCharacterSet = 932;
			objProperties.setCharacterSetList(
					new int[]{255, 437, 850, 852,
							  858, 860,
							  863, 865, 866,
							  932, 999, 1252});
			objProperties.setCharacterSet(932);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(932);
			break;
		case 4:							//BIG5
			iCharacterSet = 950;
			objProperties.setCharacterSetList(
					new int[]{255, 437, 850, 852,
							  858, 860,
							  863, 865, 866,
							  950, 999, 1252});
			objProperties.setCharacterSet(950);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(950);
			
			break;
		case 8:							//簡体中国語
			iCharacterSet = 936;
			objProperties.setCharacterSetList(
					new int[]{255, 437, 850, 852,
							  858, 860,
							  863, 865, 866,
							  936, 999, 1252});
			objProperties.setCharacterSet(936);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(936);
			
			break;
		case 16:		//18030簡体中国語
			// Kind 16 shows 936 to applications like kind 8, but the printer setting holds 18030
			// and bit 0x10 is OR-ed into m_iSupportFunction; convertStringToBytes later encodes
			// with that printer-setting value.
			iCharacterSet = 936;
			objProperties.setCharacterSetList(
					new int[]{255, 437, 850, 852,
							  858, 860,
							  863, 865, 866,
							  936, 999, 1252});
			objProperties.setCharacterSet(936);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(18030);
			m_iSupportFunction |= 0x10;

			break;
		default:
			break;
		}
		// XMLで国際文字が指定されていない場合は文字セットから国際文字を設定
		if(!m_bXmlUsedInterCharacterSet) {
			int iInternalCharConst = 
				getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}
	/*************************************************************
	 * <P> 該当プリンタの外部設定値をプロパティ変数に設定<BR>
	 *
	 * 	<PRE>
	 * 		・	文字セットは言語情報より設定する。
	 * 		・	LineChars, LineWidth, SidewaysMaxLines, PageModeArea は用紙サイズより設定する。
	 * 		・	親クラスの updateProperties()を拡張している。
	 * 
	 */
	protected void updateProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		// Only station index 0 is configured; every per-station setter below uses it.
		int iStationIndex = 0;
		
		//言語情報から、現在の文字セットを設定
		Integer objLanguageType = 
			(Integer)m_objPrinterInit.getDeviceSetting(2);
		// The Integer from device setting 2 is unboxed to the kanji type; this runs before the
		// clone at the end so the clone carries the chosen character set.
		setCharacterSetProperties(objLanguageType);

		//用紙サイズを取得
		Integer objPaperSize = 
			(Integer)m_objPrinterInit.getDeviceSetting(3);
		// Only the low 16 bits are used, and the quotient by 100 selects the layout: 5800 gives 58
		// and the narrow case, while any other quotient, such as 80 from 8000, takes the default.
		int iPaperSize = (objPaperSize.intValue() & 0xffff);
		switch(iPaperSize / 100){
		default:
			{
			// A LineChars value already set is kept when it is one of the two listed widths;
			// anything else falls back to 42, the first list entry.
			int iLineChars = objProperties.getStnLineChars(iStationIndex);
			if( ( iLineChars != 42 ) &&
			    ( iLineChars != 56 ) ){
				objProperties.setStnLineChars( 42,iStationIndex );
			}
			objProperties.setStnLineCharsList("42,56",iStationIndex);

			objProperties.setStnLineWidth(512,iStationIndex);
			// This fixed value is provisional, since updateSidewaysMaxLines after the switch
			// recalculates it from LineHeight.
			objProperties.setStnSidewaysMaxLines(17,iStationIndex);
			objProperties.setPageModeArea(
				new Dimension(512, 831 ), iStationIndex );
			}	
			break;
		case 58:	//58mm用紙
			{
			// Same rule for the narrow paper: 30 or 40 is kept, any other value becomes 30.
			int iLineChars = objProperties.getStnLineChars(iStationIndex);
			if( ( iLineChars != 30 ) &&
			    ( iLineChars != 40 ) ){
				objProperties.setStnLineChars( 30,iStationIndex );
			}
			objProperties.setStnLineCharsList("30,40",iStationIndex);

			
			objProperties.setStnLineWidth(360,iStationIndex);
			objProperties.setStnSidewaysMaxLines(12,iStationIndex);
			objProperties.setPageModeArea(
				new Dimension(360, 831 ), iStationIndex );
			}
			break;
		}
		
        //LineHeight を元に、SidewaysMaxLines を設定する
        updateSidewaysMaxLines( iStationIndex );
		
		// The independent-properties value and buffering off are written before the clone below,
		// so the clone starts from them.
		long lIndependent = 0x0500;
		m_objPrinterSetting.setIndependentProperties(lIndependent);		
		m_objPrinterSetting.setBuffer(false);


		//フォント種類、フォントTypeFace名称、ESCシーケンス処理有無の初期値設定
		m_objPrinterSetting.setFontTypeface(0);
		// Typeface, typeface name and ESC sequence handling are reset to their defaults on every
		// property refresh.
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
	
		m_objPrinterSetting.setStation(iStationIndex);
		//updateProperties()をコール
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}

	/*************************************************************
	 * <P> 指定されたキャラクタセットを設定<BR>
	 *
	 * 	<PRE>
	 * 		・	親クラスの CharacterSetを拡張している。
	 * 		・	936指定時、言語設定がGB18030の場合はプリンタ設定を18030にする。
	 * 
	 * @param iCharacterSet		文字セット
	 * 
	 */
	public void setCharacterSet(int iCharacterSet) throws JposException {		
		//キャラクタセット設定
		super.setCharacterSet(iCharacterSet);
		// 18030設定	
		if(iCharacterSet == 936) {
			// After the parent applies the value, a request for 936 picks the printer-setting
			// value: language kind 16 from the device setting, or XML two-byte kind 4 when no init
			// data exists, gives 18030; otherwise 936 stays.
			int iTempCharacterSet = iCharacterSet;
			if (m_objPrinterInit != null) {
				Integer objLanguageType = 
					(Integer)m_objPrinterInit.getDeviceSetting(2);
				if (objLanguageType.intValue() == 16) {
					iTempCharacterSet = 18030;
				}	
			}else {
				if (m_iXmlTwoByteCharacter == 4) {
					iTempCharacterSet = 18030;
				}
			}
			m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
		}
	}
	
	/*************************************************************
	 * <P> 文字列をバイト配列に変換<BR>
	 *
	 * 	<PRE>
	 * 		・	親クラスの convertStringToBytes()を拡張している。
	 * 		・	文字セット936の場合は、プリンタ設定の文字セットで変換する。
	 * 
	 */	
	protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException {
		// Other character sets use the parent conversion unchanged; the override matters only when
		// the printer setting may hold 18030 instead of 936.
		if (getCharacterSet() != 936) {
			return super.convertStringToBytes(strData, iBinaryConversion);
		}
		
		byte[] abyData = null;
		switch(iBinaryConversion) {
		// Conversion modes 1 and 2 go to the parent even under 936; only other modes use the
		// printer-setting encoding.
		case 1:
		case 2:
			abyData = super.convertStringToBytes(strData, iBinaryConversion);
			break;
		default: {
			//ByteArrayから文字コードページをもとにエンコーディング名を取得
			String strEncodingName = 
				ByteArray.getCodePageString(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
			//文字列をバイト配列に変換
			try {
				// The printer-setting value, 936 or 18030, is mapped through ByteArray to an
				// encoding name before getBytes.
				abyData = strData.getBytes(strEncodingName);
			} catch (Exception ex) {
				// If the encoding name is rejected, the platform default charset is used, so this
				// path returns bytes instead of throwing.
				abyData = strData.getBytes();
			}
		}
			break;
		}
		return abyData;
	}
	
	
	/**
	 * <P>統計情報を初期化します。</P>
	 * 	<P>
	 * 	・統計情報が利用可能な場合、createDataStruct、createStatisticsInstance、countData、InitSoftwareを実行します。<BR>
	 * 	・claimエラー回数は常にクリアします。<BR>
	 *	</P>
	 */
	protected void initializeStatistics(){
		// All statistics work, including the check setup, is skipped when XML does not enable
		// statistics; the claim error count is cleared at the end either way.
		if (m_bXmlSupportStats) {
			// 統計情報を初期化。
			createDataStruct( m_strXmlStatisticsClass, 
							  m_strXmlStatisticsClassAssem,
				  			  m_objPrinterInit.getSerialNo(),
							  m_objPrinterInit.getFirmVersion(),
							  m_objPrinterInit.getDeviceName(),
							  m_objPortInitStruct.getPortType() );
			createStatisticsInstance( m_objPort );
			// Claim errors counted so far are recorded here, before the reset to zero at the end.
			countData( 1012, m_iClaimErrorCount );					//claimエラー回数を保存
			if ("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
				m_strSerialNumber = m_objPrinterInit.getSerialNo();
				// A null or empty serial number is replaced with a fixed string, so
				// m_strSerialNumber is never empty after this branch.
				if (m_strSerialNumber == null || m_strSerialNumber.equals("")) {
					// シリアルナンバーが存在しない場合のみ
					m_strSerialNumber = "1234567890";
				}
				// InitSoftware runs only from states 0 or 1, so a waiting (2) or disabled (3)
				// state survives re-initialization.
				if (m_iCheckError == 0 || m_iCheckError == 1) {
					InitSoftware();
				}
			} else {
				// 対応する実機以外に対して有効となる
				m_iCheckError = 1;
			}
		}
	   m_iClaimErrorCount = 0;
	   return;
	}
	
	/**
	 * <P>チェック状態を初期化します。</P>
	 * 	<P>
	 * 	・TM-T88IVでデバイス設定(-1)がtrueの場合は、チェック未確認状態にします。<BR>
	 * 	・それ以外の場合は、待機時間と開始時刻を設定し、待機中状態にします。<BR>
	 *	</P>
	 */
	protected void InitSoftware(){
		// Device setting -2 is read as a model name; when it matches and setting -1 is true, the
		// state becomes 0 and no wait is scheduled.
		if (m_objPrinterInit.getDeviceSetting(-2) != null) {
			if (((String)m_objPrinterInit.getDeviceSetting(-2)).equals("TM-T88IV"))
			{
				Boolean blackmarkcapab = 
					(Boolean)m_objPrinterInit.getDeviceSetting(-1);
				if (blackmarkcapab) {
					m_iCheckError = 0;
					return;
				}
			}
		}

		int iFWVersion = 0;
		// The delay is iFWVersion times 1000 ms; with iFWVersion at 0, 0 % 10 is 0, so the delay
		// is 0 ms, the state 2 and the start time now.
		if (iFWVersion % 10 == 0) {
				m_lDelayTime = iFWVersion * 1000L;
				m_iCheckError = 2;
				m_lStartTimeForCheck = System.currentTimeMillis();
		}
		else {
			m_lDelayTime = -1;
			m_iCheckError = 0;
			m_lStartTimeForCheck = 0;
		}
		return;
	}

	/*************************************************************
	 * <P> オープン・クレーム可能かのチェック<BR>
	 *
	 * 	<PRE>
	 * 		・	m_iCheckError の説明
	 * 			// 0 = 未確認
	 * 			// 1 = 確認済
	 * 			// 2 = 待機中（待機時間経過後は使用不可）
	 * 			// 3 = 使用不可
	 * 
	 */
	public void checkOpenClaimEnable()
	throws JposException {
		// 親クラスのチェック
		super.checkOpenClaimEnable();
		
		if(m_iCheckError == 2) {	
			// The elapsed time is compared with the delay; for example start 1000 ms, delay 0, now
			// 1000 gives 0 >= 0, so the state becomes 3, a count is recorded and JPOS_E_EXTENDED
			// is thrown.
			if(System.currentTimeMillis() - m_lStartTimeForCheck >= m_lDelayTime) {	
				// 経過時間が待機時間以上の為使用不可
				m_iCheckError = 3 ;
				countData(-2001, 1);
				throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
			}
		} else if (m_iCheckError == 3) {

			// State 3 makes every call throw here until completeRecovery runs InitSoftware again.
			throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
		}
			// States 0 and 2 (the latter only inside its delay) read BarcodePrintedCount; a value
			// that is missing or does not parse leaves the state unchanged because the catch
			// ignores it.
			if(m_iCheckError == 0 || m_iCheckError == 2) {
				int iData = 0;
				try {
					// バーコード印字枚数の取得
					String strData = getStatisticsData("BarcodePrintedCount");
					iData = Integer.parseInt(strData);
					// A negative count sets state 3 and a zero delay, so the next call fails
					// through the state-3 branch.
					if (iData < 0) {
						// 取得結果が負の数なら使用不可
						m_lDelayTime = 0;
						m_iCheckError = 3;
						m_lStartTimeForCheck = System.currentTimeMillis(); 
						throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");	
					}
					// A non-negative count turns state 0 into 1; state 2 stays waiting.
					if(m_iCheckError == 0) { 
						m_iCheckError = 1;
					}
				} catch (Exception e) {
					// 取得できなかった場合は無視
				}	
		}

		return;	
	}

	/**
	 * <P>回復処理が呼び出されたときの処理</P>
	 * 	<P>
	 * ・	統計情報が利用可能な場合、InitSoftware()を実行する。<BR>
	 *   	ただし、対応する実機以外の場合は m_iCheckError に 1 が設定される。<BR>
	 *</P>	
	 */
	protected void completeRecovery(){
		// The parent recovery runs first; unlike initializeStatistics, this path calls
		// InitSoftware whatever the current state, so state 3 can be reset.
		super.completeRecovery();

		// 統計情報が利用可能でない場合は何もせず帰る。
		if (!(m_bXmlSupportStats)) {
			return;
		}

		// Same device test and serial fallback as initializeStatistics; other devices are marked
		// as checked (1).
		if ("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
			m_strSerialNumber = m_objPrinterInit.getSerialNo();
			if (m_strSerialNumber == null || m_strSerialNumber.equals("")) {
				// シリアルナンバーが存在しない場合のみ
				m_strSerialNumber = "1234567890";
			}
			InitSoftware();
		} else {
			// 対応する実機以外に対して有効となる
			m_iCheckError = 1;
		}
	   return;
	}
		
	
	
}
