/*
 * Printer service that derives from T88IIService and adjusts four areas: character set properties
 * per language type, paper-width-dependent line and page-mode settings, encoding for the 936
 * character set, and a firmware check. The check keeps its state in m_iCheckError:
 * initializeStatistics and completeRecovery start it through InitSoftware, and
 * checkOpenClaimEnable advances it and may throw a JposException. Language type, paper size and
 * serial number are read from m_objPrinterInit, so these paths need that object set.
 */
package jp.co.calvanor.upos.T82II.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst {

	/**
	 *	コンストラクタ<br>
	 * ＜実施内容＞<br>
	 * デバイスの説明文字列を TM-T88III のものに変更する<br>
	 */
	public T88IIIService(){
		// The physical description set here is compared literally in initializeStatistics and
		// completeRecovery, so changing it turns the firmware check off.
		super();
		
		m_strDeviceServiceDescription	= "TM-T88III Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2001-2004";
		m_strPhysicalDeviceDescription	= "EPSON TM-T88III Printer";
	}
	
	/**
	 *
	 * ＜概  要＞ 言語タイプにより文字セットプロパティを設定します。<br>
	 * ＜詳  細＞ PrinterInit から取得したパラメータ(言語タイプ)から、
	 *			各プロパティ値・文字セットプロパティを更新します。
	 * ＜注  意＞ なし<br>
	 */
	@Override
	protected void setCharacterSetProperties(int iKanjiType){
		/* デフォルトは英数(ANK) */
		int iCharacterSet = 437;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		/* 言語タイプごとに設定可能な文字セットを変更する */		
		switch(iKanjiType){
			// Each case sets the selectable list, the current CharacterSet property, the
			// capability value and the printer-setting character set together; a language type
			// with no case, such as 32, changes none of them and leaves iCharacterSet at its
			// initial value for the international character step below.
			case 1:	//1:英数（ANK）
				iCharacterSet = 437;
		
				objProperties.setCharacterSetList(
					new int[] {255, 437,850,852,858,860,863,865,866,999,1252});
				objProperties.setCharacterSet(iCharacterSet);
				objProperties.setCapCharacterSet(998);
				m_objPrinterSetting.setCharacterSet(iCharacterSet);
				
				break;
			case 2:	//2:日本（JPN）
				iCharacterSet = 932;

				objProperties.setCharacterSetList(
					new int[] { 255,437,850,852,858,860,863,865,866,932,999,1252 });
				objProperties.setCharacterSet(iCharacterSet);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(iCharacterSet);
				break;
			case 4:	//4:台湾（TC）
				iCharacterSet = 950;
			
				objProperties.setCharacterSetList(
					new int[] {255,437,850,852,858,860,863,865,866,950,999,1252});
				objProperties.setCharacterSet(iCharacterSet);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(iCharacterSet);
				
				break;
			case 8:	//8:中華圏（PRC）
				iCharacterSet = 936;
		
				objProperties.setCharacterSetList(
					new int[] {255,437,850,852,858,860,863,865,866,936,999,1252});
				objProperties.setCharacterSet(iCharacterSet);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(iCharacterSet);
				break;

			
			case 16:	//16 : 中華圏 (PRC, 対GB18030)
				iCharacterSet = 936;
				objProperties.setCharacterSetList(
					new int[] {255,437,850,852,858,860,863,865,866,936,999,1252});
				objProperties.setCharacterSet(iCharacterSet);
				objProperties.setCapCharacterSet(11);

				// For type 16 the CharacterSet property stays at 936 while the printer setting
				// holds 18030, and bit 0x10 is ORed into m_iSupportFunction; setCharacterSet and
				// convertStringToBytes rely on this split.
				m_objPrinterSetting.setCharacterSet(18030);
				m_iSupportFunction = m_iSupportFunction |
					0x10;
				break;

		}
		
		// The international character is derived from iCharacterSet only when the XML
		// configuration did not set it, so a value from XML is not overwritten here.
		if(!m_bXmlUsedInterCharacterSet){
			/*--- 国際文字セットを変更する ---*/
			/* InternationalCharacter プロパティ値の変更 */
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/**
	 *	プロパティ値の更新
	 */
	 /*
	  * ＜概　要＞ 紙幅仕様、言語タイプに応じて初期設定値を変更します。<br>
	  * ＜詳　細＞ パラメータ（紙幅、言語タイプ）に応じてプロパティ値をセットします。
	  * ＜注　意＞ なし<br>
	  */
	@Override
	protected void updateProperties(){
		
		final int iStationIndex = 0;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		/* ----- 言語タイプの取得 ----- */

		// PrinterInit prop
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		// Requires m_objPrinterInit and device setting 2; the Integer is unboxed into
		// setCharacterSetProperties, so character set properties are updated before the
		// paper-width settings.
		setCharacterSetProperties(objLanguageType);

		/* ----- 紙幅仕様の取得 ----- */
		// PrinterInit prop
		Integer objPaperSize = (Integer)
			m_objPrinterInit.getDeviceSetting(3);
		// Only the low 16 bits are used, divided by 100: a setting of 5800 gives 58 and selects
		// the narrow branch, while 8000 gives 80 and, like every other width, falls to the
		// default.
		int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;

		/*------------------------------------------------------------
		 *  紙幅ごとに画像幅などをもつプロパティ値の設定
		 *------------------------------------------------------------*/
		int tempLineChars;
		switch(iPaperSize){
		case 58:
			
			tempLineChars = objProperties.getStnLineChars(iStationIndex);
			// A current line-chars value already in the allowed list is kept; any other value,
			// including 0, is reset to the first entry, 30.
			if( (tempLineChars != 30)&&(tempLineChars != 40) ){
				objProperties.setStnLineChars(30, iStationIndex);
			}
			
			objProperties.setStnLineCharsList("30,40", iStationIndex);		/* 1行の文字数(標準) */

			objProperties.setStnLineWidth(360, iStationIndex);			/* 論理的な印字幅(Unit値)(標準) */
			objProperties.setStnSidewaysMaxLines(12, iStationIndex);	/* 印字領域における 1行の文字数 */
			objProperties.setPageModeArea(new Dimension(360, 831), iStationIndex);
			break;
		default:	/* 80mm紙 */
					
			tempLineChars = objProperties.getStnLineChars(iStationIndex);
			// Likewise 42 and 56 are kept, and any other value is reset to 42.
			if( (tempLineChars != 42)&&(tempLineChars != 56) ){
				objProperties.setStnLineChars(42, iStationIndex);
			}
			
			objProperties.setStnLineCharsList("42,56", iStationIndex);		/* 1行の文字数(標準) */

			objProperties.setStnLineWidth(512, iStationIndex);			/* 論理的な印字幅(Unit値)(標準) */
			objProperties.setStnSidewaysMaxLines(17, iStationIndex);	/* 印字領域における 1行の文字数 */
			objProperties.setPageModeArea(new Dimension(512, 831), iStationIndex);
			break;
		}

		/* ----------
		 *  縦横文字比率ごとのページモードの印字領域(ドット単位)の設定
		 * ---------- */
		updateSidewaysMaxLines(iStationIndex);

		/* ----------
		 *  独自プロパティの設定値
		 * ---------- */
		// 独自プロパティの保持(PrinterSettings)
		long lIndependent = 1280L;

		// Printer-setting fields are filled in before the clone below so the copy carries them.
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
			
		// プロパティ値でフォントTypeface名称初期化
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		
		
		/*--- JavaPOS共通部分の対応 ---*/
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		// m_objDeviceSetting is a clone taken after every printer-setting change above, and
		// updateProperties(null) is applied to that copy, not to m_objPrinterSetting.
		m_objDeviceSetting.updateProperties(null);
	}	

	@Override
	public void setCharacterSet(int iCharacterSet)
		throws JposException
	{
		// The superclass call runs first; only 936 triggers the adjustment below, and other values
		// leave the printer setting as that call left it.
		super.setCharacterSet(iCharacterSet);

		int iTempCharacterSet = iCharacterSet;
		// 936 is stored as 18030 when the PrinterInit language type is 16, or, without
		// PrinterInit, when the XML two-byte value is 4; otherwise 936 itself is stored.
		if(iCharacterSet == 936){ 
			if(m_objPrinterInit != null){
				Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
				if(objLanguageType.intValue() == 16){
				// GB18030
					iTempCharacterSet = 18030;
				}
			}
			else if (m_iXmlTwoByteCharacter == 4 ) {
				// GB18030
				iTempCharacterSet = 18030;
			}
 			m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
		}
		
 	}

	// 文字セット936の場合は、プリンタ設定の文字セットのエンコードで変換する
	@Override
	protected byte[]	convertStringToBytes(String strData, int iBinaryConversion)
		throws JposException
	{
		// Only the 936 case is handled here; every other CharacterSet, and conversion modes 1 and
		// 2, go through the superclass conversion.
		if(getCharacterSet() != 936){
			return super.convertStringToBytes(strData, iBinaryConversion);
		}
		byte[] abyData	= null;
		switch(iBinaryConversion){

		case 1:
		case 2:
			abyData = super.convertStringToBytes(strData, iBinaryConversion);
			break;

		default:

			// Encodes with the printer-setting character set, so under language type 16 the string
			// uses the encoding ByteArray maps to 18030 rather than to 936.
			String strEncodingName = 
				ByteArray.getCodePageString(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
			try{
				abyData	= strData.getBytes(strEncodingName);
			}catch(Exception ex){
				// Any failure, such as an unsupported encoding name, falls back to the platform
				// default charset instead of propagating.
				abyData	= strData.getBytes();
			}
			break;
		}
		return abyData;
	}

	/*
	  * ＜概　要＞Statistic情報の各項目を取得します。<br>
	  * ＜詳　細＞プリンタの稼動累積情報にアクセスし、シリアルナンバー等の情報を設定します。<br>
	  * ＜注　意＞ なし<br>
	  */
	@Override
	protected void initializeStatistics()
	{
		/* ----- 稼働統計情報の取得 ----- */
		if(m_bXmlSupportStats)
		{
			// Statistics objects are created only when the XML enables statistics, and the claim
			// error count is recorded here before it is reset at the end.
			createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem,
						m_objPrinterInit.getSerialNo(),
						m_objPrinterInit.getFirmVersion(),
						m_objPortInitStruct.getPortType());
			createStatisticsInstance(m_objPort);

			countData(1012, m_iClaimErrorCount);

			// The firmware check runs only when the physical description equals the exact string
			// set by the constructor; a subclass that changes the description skips it and is
			// marked with state 1.
			if("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription)){

				m_strSerialNumber = m_objPrinterInit.getSerialNo();

				// A null or empty serial number is replaced by a fixed string, so later code on
				// this path sees a non-empty value.
				if( (m_strSerialNumber == null) || (m_strSerialNumber.equals("")) ){
					//** シリアルナンバー取得失敗 **
						m_strSerialNumber = "1234567890";
				}

				// InitSoftware runs only while the check state is 0 or 1, so a pending state 2 or
				// failed state 3 set earlier is left as it is.
				if((m_iCheckError == 0) || (m_iCheckError == 1)){
					InitSoftware();
				}
			}
			else
			{
				// TM-T88III 以外のときはチェックせずに正常のフラグをセットする
				m_iCheckError = 1;
			}
		}

		// Reset on every call, whether or not statistics are enabled.
		m_iClaimErrorCount = 0;

	}

	/** ファームウェア異常チェック */
	protected void InitSoftware()
	{
		int iRet = 0;

		// When device setting -2 is the string named here and setting -1 is true, the state
		// becomes 0 and no delayed check is scheduled; setting -1 must then hold a Boolean.
		if(m_objPrinterInit.getDeviceSetting(-2) != null
			&& ((String)m_objPrinterInit.getDeviceSetting(-2)).equals("TM-T88IV")
			&& ((Boolean)m_objPrinterInit.getDeviceSetting(-1)).booleanValue()){
			m_iCheckError = 0;
			return;
		}

		// With iRet at 0 this condition holds, giving a delay of 0 ms, state 2 and a start time of
		// now.
		if((iRet % 10) == 0){
			m_lDelayTime = iRet * 1000L;
			m_iCheckError = 2;
			//プリンタチェックスタート時間を取得
			m_lStartTimeForCheck = System.currentTimeMillis();
		}else{
				m_lDelayTime = -1;
				m_iCheckError = 0;
				m_lStartTimeForCheck = 0;
		}
	}

	@Override
	public void checkOpenClaimEnable()
			throws jpos.JposException
	{
		// States used below: 2 waits until m_lDelayTime ms have passed since m_lStartTimeForCheck
		// and then fails, 3 fails on every call, and 0 or 2 trigger the statistics read that may
		// move 0 to 1.
		super.checkOpenClaimEnable();

		if(m_iCheckError == 2)
		{
			// With the 0 ms delay that InitSoftware sets, the first call after it already meets
			// this condition, records -2001 and throws JPOS_E_EXTENDED; later calls throw from
			// state 3.
			if(System.currentTimeMillis() - m_lStartTimeForCheck >= m_lDelayTime){
				// 待ち時間が経過したらエラー発行
				m_iCheckError = 3;
				countData(-2001, 1);
				throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
			}
		}else if (m_iCheckError == 3){
				// すでにエラーになっていたらエラーを発行
			throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
		}

		if((m_iCheckError == 0) || (m_iCheckError == 2)){
			int iData = 0;
			try
			{
				// A negative BarcodePrintedCount moves the state to 3; the JposException thrown
				// for it is caught by the catch below, so this call returns and the next call
				// fails through the state-3 branch.
				String strData = getStatisticsData("BarcodePrintedCount");
				iData = Integer.parseInt(strData);
				if(iData < 0)
				{
					m_lDelayTime = 0;
					m_iCheckError = 3;
					//プリンタチェックスタート時間を取得
					m_lStartTimeForCheck = System.currentTimeMillis();
					throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
				}

				// Only state 0 becomes 1 here; state 2 stays pending until its delay runs out.
				if(m_iCheckError == 0)
					m_iCheckError = 1;		// 正常（エラーが一度も発行されていない）
			}
			catch(Exception e)
			{	// 変換失敗等のエラーは無視
			}
		}
	}

	/**
	 *	再接続 <br>
	 *
	 * ＜概  要＞ 復旧成功時に呼び出されます。<br>
	 * ＜詳  細＞ 再接続時にファームウェアのチェックを行います。
	 * ＜注  意＞ なし<br>
	 */
	@Override
	protected void completeRecovery(){
		// Runs the inherited recovery first; unlike initializeStatistics, InitSoftware is called
		// here whatever the current check state is.
		super.completeRecovery();
				
		if(m_bXmlSupportStats)
		{
			if("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription)){

				m_strSerialNumber = m_objPrinterInit.getSerialNo();

				if((m_strSerialNumber == null) || (m_strSerialNumber.equals("")))
				{
					//** シリアルナンバーの取得失敗 **
					m_strSerialNumber = "1234567890";
				}

				InitSoftware();
			}
			else
			{
				// TM-T88III 以外のときはチェックせずに正常のフラグをセットする
				m_iCheckError = 1;
			}
		}
	}

}
