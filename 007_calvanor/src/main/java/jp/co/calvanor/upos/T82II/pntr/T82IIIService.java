/*
 * Printer service built on T20Service that installs its own property, printer-setting and
 * station-0 setting objects and sets its description strings and start year. It extends the
 * inherited barcode symbology list with two more ids.
 */
package jp.co.calvanor.upos.T82II.pntr;

import jp.co.calvanor.upos.T20.pntr.T20Service;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

public class T82IIIService extends T20Service implements UPOSPOSPrinterConst, BaseAccessToServiceEJ{

	/**
	 *	コンストラクタ<br>
	 *
	 * ＜実施内容＞<br>
	 * プロパティ情報を設定する
	 */
	public T82IIIService(){
		super();

		// Set after super(), so these replace the objects the T20Service constructor put in the
		// same fields.
		m_objProperties			= new PrinterCommonProperties();	
		m_objPrinterSetting		= new UnicodePrinterSetting(0);
		m_aobjStationSetting[0]	= new CommonStationSetting();
		
		m_strDeviceServiceDescription	= "TM-T82III Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2019";
		m_strPhysicalDeviceDescription	= "EPSON TM-T82III Printer";
		m_iDevelopmentStart				= 2019;
	}
	
	/**
	 *
	 * ＜概  要＞ バーコード情報を設定します。<br>
	 * ＜詳  細＞ T82IIIで使用可能なバーコードシンボロジを設定します。<br>
	 * ＜注  意＞ なし<br>
	 */
	@Override
	protected void setBarCodeList(){
		// The parent list is built first, then ids 206 and 203 are appended for printer type 0.
		super.setBarCodeList();
		
		int iPrinterTypeId = 0;

		addBarCodeList(iPrinterTypeId, 206);
		addBarCodeList(iPrinterTypeId, 203);
	}
}
