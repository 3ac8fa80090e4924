/*
 * Printer service built on T20Service that swaps in its own property, printer-setting and
 * station-0 setting objects and sets its description strings and start year. When receipt
 * properties are initialised, it turns off the near-end sensor capability for station 0.
 */
package jp.co.calvanor.upos.T82II.pntr;

import jp.co.calvanor.upos.T20.pntr.T20Service;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

public class T82IIILService extends T20Service implements UPOSPOSPrinterConst, BaseAccessToServiceEJ{

	/**
	 *	コンストラクタ<br>
	 *
	 * ＜実施内容＞<br>
	 * プロパティ情報を設定する
	 */
	public T82IIILService(){
		super();

		// Assigned after super(), so these new objects replace whatever the T20Service constructor
		// stored in the same fields.
		m_objProperties			= new PrinterCommonProperties();	
		m_objPrinterSetting		= new UnicodePrinterSetting(0);
		m_aobjStationSetting[0]	= new CommonStationSetting();
		
		m_strDeviceServiceDescription	= "TM-T82IIIL Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2019";
		m_strPhysicalDeviceDescription	= "EPSON TM-T82IIIL Printer";
		m_iDevelopmentStart				= 2019;
	}
	
	@Override
	protected void initializeReceiptProperties()
	{
		super.initializeReceiptProperties();
		
		final int iStationIndex = 0;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		// Runs after the inherited initialisation so this false value is not overwritten by it;
		// the cast relies on m_objProperties still being the PrinterCommonProperties created in
		// the constructor.
		objProperties.setCapStnNearEndSensor(false, iStationIndex);
	}
}
