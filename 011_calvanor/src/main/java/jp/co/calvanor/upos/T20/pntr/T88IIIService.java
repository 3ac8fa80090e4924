package jp.co.calvanor.upos.T20.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>TM-T88III Service</p>
 * 
 */
public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst
{
	/**
	 * Constructor
	 */
	public T88IIIService()
	{
		// Constants defines
		m_strDeviceServiceDescription = "TM-T88III Printer JavaPOS Service Driver, Copyright(c) Example Devices Corporation 2001-2004";
		// This text is compared again in initializeStatistics and completeRecovery. Any other
		// value sets the check state to 1 instead of running InitSoftware.
		m_strPhysicalDeviceDescription = "EPSON TM-T88III Printer";
	}

	/**
	 * <p>
	 * This method is internal use only.
	 * </p>
	 * <p>
	 * This sets the CharacterSet Property value.
	 * </p>
	 * @param iKanjiType	Language type(1:ANK, 2:Japanese, 4:Traditional Chinese, 8:Simplified Chinese, 16:Simplified Chinese GB18030)
	 */
	@Override
	protected void setCharacterSetProperties(int iKanjiType)
	{
		// This stays 437 when iKanjiType matches no case. The lists and properties are then left
		// unchanged, and only the international character is derived from 437.
		int iCharacterSet = 437;

		//プロパティ値更新
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//漢字の有/無
		switch(iKanjiType) {
		//ANK
		case 1:
			iCharacterSet = 437;
			objProperties.setCharacterSetList(new int[]{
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

		//Japanese
		case 2:
			iCharacterSet = 932;
			objProperties.setCharacterSetList(new int[]{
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

		//Traditional Chinese
		case 4 :
			iCharacterSet = 950;
			objProperties.setCharacterSetList(new int[]{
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

		//Simplified Chinese
		case 8 :
			iCharacterSet = 936;
			objProperties.setCharacterSetList(new int[]{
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

		//Simplified Chinese (GB18030)
		case 16 :
			iCharacterSet = 936;
			objProperties.setCharacterSetList(new int[]{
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
			// For type 16 the application sees 936 while the printer setting holds 18030.
			// setCharacterSet and convertStringToBytes rely on this split.
			m_objPrinterSetting.setCharacterSet(18030);
			// Bit 0x10 is set only for type 16 and is never cleared here.
			m_iSupportFunction |= 0x10;
			break;
		}
		//Derive the international character from the character set unless the XML setting defines it.
		if (m_bXmlUsedInterCharacterSet == false) {
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/**
	 * <p>
	 * This method is internal use only.
	 * </p>
	 * <p>
	 * This sets initializer values to each attribute.
	 * </p>
	 */
	@Override
	protected void updateProperties()
	{
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		//現状では Receipt のみ
		int iStationIndex = 0;
		
		//(1)動作言語を求める。
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType.intValue());

		//(2)紙サイズを求める。
		int iPaperSize;
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		iPaperSize = objPaperSize.intValue();
		// The upper 16 bits are dropped, and the rest is divided by 100. For example 0x000116A8
		// gives 0x16A8 = 5800, then 58. Any result other than 58 takes the default branch.
		iPaperSize = (iPaperSize & 0x0000ffff) / 100;

		//(3)決定した紙サイズより、プロパティ値を更新する
		switch (iPaperSize) {
		//58mm
		case 58:
			int tempLineChars = objProperties.getStnLineChars( iStationIndex );
			// The current count is kept if it is in the new list; otherwise the first entry is
			// used. StnLineChars therefore always matches StnLineCharsList.
			if ( (tempLineChars != 30) && (tempLineChars != 40) ) {
				tempLineChars = 30;
				objProperties.setStnLineChars( tempLineChars, iStationIndex);
			}

			objProperties.setStnLineCharsList( "30,40", iStationIndex );
			objProperties.setStnLineWidth(360, iStationIndex);
			objProperties.setStnSidewaysMaxLines(12, iStationIndex);
			objProperties.setPageModeArea(new Dimension(360,831), iStationIndex);
			break;

		//Other
		default:
			tempLineChars = objProperties.getStnLineChars( iStationIndex );
			if ( (tempLineChars != 42) && (tempLineChars != 56) ) {
				tempLineChars = 42;
				objProperties.setStnLineChars( tempLineChars, iStationIndex);
			}

			objProperties.setStnLineCharsList( "42,56", iStationIndex );
			objProperties.setStnLineWidth(512, iStationIndex);
			objProperties.setStnSidewaysMaxLines(17, iStationIndex);
			objProperties.setPageModeArea(new Dimension(512,831), iStationIndex);
			break;
		}

		//SidewaysMaxLines変更
		updateSidewaysMaxLines(iStationIndex);

		//PrinterSettingクラスへプロパティ値反映
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties( lIndependent );
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface( 0 );
		m_objPrinterSetting.setFontTypefaceName( "" );
		m_objPrinterSetting.setIncludeEscSequence( 0x0000 );
		m_objPrinterSetting.setStation( iStationIndex );
		// The copy is taken after every setting above, so those calls must stay before it.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * <p>
	 * This method is base class override.
	 * </p>
	 * <p>
	 * @param iCharacterSet set CharacterSet
	 * 
	 * @exception jpos.JposException JposException JPOS_E_ILLEGAL : Exception if item specified is incorrect.
	 * 
	 * @see #getCharacterSet
	 * @see #setCharacterSetProperties
	 */
	@Override
	public void setCharacterSet(int iCharacterSet) throws JposException {
		// 親クラスのsetCharacterSetを呼び出す
		super.setCharacterSet(iCharacterSet);

		//  CharcterSetによりPrinterSettingへプロパティ設定
		if ( iCharacterSet == 936 ) {
			// The printer setting becomes 18030 when the device language is 16. Without
			// m_objPrinterInit it becomes 18030 when the XML two-byte value is 4, and otherwise
			// 936. For other sets the printer setting is left as the parent call left it.
			int iTempCharacterSet = iCharacterSet;
			
			if ( m_objPrinterInit != null ) {
				//(1)動作言語を求める。
				Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(
													2);
				if ( objLanguageType.intValue() == 16 ) {
					iTempCharacterSet = 18030;
				}			
			}
			else if ( m_iXmlTwoByteCharacter == 4 ) {	//XML設定値：CP936(GB18030)
				iTempCharacterSet = 18030;
			}
			
			m_objPrinterSetting.setCharacterSet( iTempCharacterSet );
		}
	}
	
	/**
	 * <p>
	 * convert character string to binary. 
	 * Some mode dont convert because it is needless to convert.
	 * </p>
	 * @param strData abject character string
	 * @param iBinaryConversion the mode of conversion 
	 * @return Is converted to binary.
	 */
	@Override
	protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException {
		// 中国の場合のみ処理
		if ( getCharacterSet() != 936 ) {
			return super.convertStringToBytes(strData, iBinaryConversion);
		}
		
		byte[] abyData = null;
		switch(iBinaryConversion) {
		case 1:
		case 2:
			// Modes 1 and 2 go to the base class unchanged.
			abyData = super.convertStringToBytes(strData, iBinaryConversion);
			break;
		default:
			//------------------------------- 中国 n対n 変換
			String strEncodingName =
					ByteArray.getCodePageString(
						ByteArray.getCodePageIndex(
							m_objPrinterSetting.getCharacterSet()));
			// The encoder follows the printer setting, so 936 and 18030 encode differently. Any
			// failure falls back to the platform default charset.
			try{
				abyData = strData.getBytes(strEncodingName);
			}catch(Exception ex){
				abyData = strData.getBytes();
			}
			//------------------------------- 中国 n対n 変換
			break;
		}
		
		return abyData;
	}

	/*
	 * Sets up the statistics and the maintenance counter check.
	 */
	@Override
	protected void initializeStatistics(){

		if (m_bXmlSupportStats) {
			// set XML information
			createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPrinterInit.getDeviceName(), m_objPortInitStruct.getPortType());

			// The pending ClaimError count is committed only when statistics are supported. It is
			// cleared below in either case.
			createStatisticsInstance(m_objPort);

			//「ClaimError発生回数」の未コミット分を設定
			countData(1012, m_iClaimErrorCount);

			if("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
				m_strSerialNumber = m_objPrinterInit.getSerialNo();

				if ((m_strSerialNumber == null) || (m_strSerialNumber.equals(""))) {
					// A null or empty serial number is replaced by a fixed string, so later uses
					// never see null.
					m_strSerialNumber = "1234567890";
				}

				// Only states 0 and 1 are reinitialised here, so states 2 and 3 survive this call.
				// completeRecovery has no such guard.
				if( m_iCheckError == 0 || m_iCheckError == 1 ){
					InitSoftware();
				}
			}else{
				m_iCheckError = 1;
			}
		}

		//「ClaimError発生回数」をクリア
		m_iClaimErrorCount = 0;
	}

	/*
	 * Initializes the check state used by checkOpenClaimEnable.
	 */
	 protected void InitSoftware(){
		// Check states are 0 not yet checked, 1 passed, 2 timing from m_lStartTimeForCheck, and 3
		// failed. A TM-T88IV with device setting -1 true goes to 0 with no timer.
		int iRet = 0;
		if(m_objPrinterInit.getDeviceSetting(-2) != null){
			if(((String)m_objPrinterInit.getDeviceSetting(-2)).equals("TM-T88IV")){
				if((Boolean)m_objPrinterInit.getDeviceSetting(-1)){
					m_iCheckError = 0;
					return;
				}
			}
		}
		
		if(iRet % 10 == 0){
			// The delay is iRet seconds in milliseconds, so a iRet of 0 gives 0 ms.
			m_lDelayTime = iRet * 1000L;
			m_iCheckError = 2;
			m_lStartTimeForCheck = System.currentTimeMillis();
		}else{
			m_lDelayTime = -1L;
			m_iCheckError = 0;
			m_lStartTimeForCheck = 0L;
		}
	}

	 /**
	 * <p>
	 * Check openClaimCheck.
	 * </p>
	 * 
	 * @exception jpos.JposException JPOS_E_CLOSED Exception if device is closed.
	 * @exception jpos.JposException JPOS_E_NOTCLAIMED Exception if device is not claimed.
	 * @exception jpos.JposException JPOS_E_DISABLED Exception if AutoDisable = true and  Enable = false.
	 */
	@Override
	public void checkOpenClaimEnable() throws JposException {
		// The parent runs first, so closed, not-claimed and disabled errors take precedence over
		// code 114.
		super.checkOpenClaimEnable();
		if( m_iCheckError == 2 ){
			if(System.currentTimeMillis() - m_lStartTimeForCheck >= m_lDelayTime){
				// Once the delay has elapsed, state 3 is entered and -2001 is counted once. Later
				// calls take the state-3 branch.
				m_iCheckError = 3;
				countData(-2001, 1);
				throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
			}
		}else if (m_iCheckError == 3 ){
			throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
		}

		if( m_iCheckError == 0 || m_iCheckError == 2 ) {
			// A negative printed count marks the check as failed
			int iData = 0;
			try{
				String strData = getStatisticsData("BarcodePrintedCount");
				// A missing or non-numeric count is swallowed by the catch below and leaves the
				// state unchanged.
				iData = Integer.parseInt(strData);
				if(iData < 0) {
					m_lDelayTime = 0L;
					// State 3 makes every later call throw 114 at the state-3 branch.
					m_iCheckError = 3;
					m_lStartTimeForCheck = System.currentTimeMillis();
					throw new JposException(JposConst.JPOS_E_EXTENDED, 0, "");
				}else{
					// A non-negative count moves state 0 to 1, while state 2 keeps timing.
					if(m_iCheckError == 0){
						m_iCheckError = 1;
					}
				}
			}catch(Exception e){
			}
		}
	}

	/**
	 * <p>
	 * Recovery function
	 * </p>
	 */
	@Override
	protected void completeRecovery() {

		super.completeRecovery();

		if ( m_bXmlSupportStats ) {
			if("EPSON TM-T88III Printer".equals(m_strPhysicalDeviceDescription)) {
				m_strSerialNumber = m_objPrinterInit.getSerialNo();
				if ( m_strSerialNumber == null || m_strSerialNumber.equals("") ) {
					m_strSerialNumber = "1234567890";
				}
				// This runs even from state 3, so recovery restarts the check state.
				InitSoftware();
			}else{
				m_iCheckError = 1;
			}
		}
	}
}
