/*
 * Printer service for 42-column mode extending T82IIM42CService: the constructor replaces the
 * parent's property and setting objects and its description strings, and the barcode list gains
 * two symbology ids beyond the inherited ones. It also builds the device information file name
 * from a language type, taken from the PrinterInit settings when that object exists and otherwise
 * from the XML two-byte character value. The language type selects a suffix that is added to a
 * fixed prefix, followed by ".txt".
 */
package jp.co.calvanor.upos.T82II.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

public class T82IIIM42CService extends T82IIM42CService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ{
	/**
	 *	コンストラクタ<br>
	 *
	 * ＜実施内容＞<br>
	 * プロパティ情報を設定する
	 */
	public T82IIIM42CService(){
		super();

		// Assigned after super(), so these objects replace the ones the parent constructor stored
		// in the same fields.
		m_objProperties			= new PrinterCommonProperties();
		m_objPrinterSetting		= new UnicodePrinterSetting(0);
		m_aobjStationSetting[0]	= new CommonStationSetting();

		m_strDeviceServiceDescription	= "TM-T82III Printer 42 Column Mode JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2019";
		m_strPhysicalDeviceDescription	= "EPSON TM-T82III Printer 42 Column Mode";
		m_iDevelopmentStart				= 2019;
	}

	/**
	 *
	 * ＜概  要＞ バーコード情報を設定します。<br>
	 * ＜詳  細＞ T82IIIM42Cで使用可能なバーコードシンボロジを設定します。<br>
	 * ＜注  意＞ なし<br>
	 */
	@Override
	protected void setBarCodeList()
	{
		// Inherited symbologies are registered first, then ids 206 and 203 are appended for
		// printer type 0.
		super.setBarCodeList();

		int iPrinterTypeId = 0;

		addBarCodeList(iPrinterTypeId, 206);
		addBarCodeList(iPrinterTypeId, 203);
	}

	/**
	 * <br>
	 * get device information file name from language type.
	 * @return device information file name
	 */
	@Override
	protected String getDeviceInfoFileName()
	{
		int iLanguageType = 1;
		String strDeviceInfoFileName = "TM-T82III";

		// PrinterInit prop
		if(m_objPrinterInit != null){
			// Setting 2 must hold an Integer; the XML fallback below is used only when there is no
			// PrinterInit object.
			iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		}
		else{
			// XML の2バイト文字設定から言語タイプを決める
			switch(m_iXmlTwoByteCharacter){
			case 1:
				iLanguageType = 2;
				break;
			case 2:
				iLanguageType = 8;
				break;
			case 3:
				iLanguageType = 4;
				break;
			case 4:
				iLanguageType = 16;
				break;
			case 5:
				iLanguageType = 32;
				break;
			default:
				iLanguageType = 1;
			}
		}

		// Language type 8 has no case here and falls to the default, so XML value 2 also ends in
		// "_ank"; type 4 yields "TM-T82III_tc.txt".
		switch (iLanguageType) {
		case 1:
			strDeviceInfoFileName += "_ank";
			break;
		case 2:
			strDeviceInfoFileName += "_jpn";
			break;
		case 16:
			strDeviceInfoFileName += "_sc";
			break;
		case 4:
			strDeviceInfoFileName += "_tc";
			break;
		case 32:
			strDeviceInfoFileName += "_sa";
			break;
		default:
			strDeviceInfoFileName += "_ank";
		}
		strDeviceInfoFileName += ".txt";
		return strDeviceInfoFileName;
	}
}
