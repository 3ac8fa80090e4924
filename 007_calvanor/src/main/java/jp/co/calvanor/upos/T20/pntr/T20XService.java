/*
 * Printer service built on T20Service. Its constructor installs common printer properties, a
 * Unicode printer setting and a common first station setting, then sets the description strings
 * and start year. Receipt initialization runs the inherited steps, then clears the near-end sensor
 * capability for index 0.
 */
package jp.co.calvanor.upos.T20.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

public class T20XService extends T20Service implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {


		public T20XService(){

			m_objProperties = new PrinterCommonProperties();
			m_objPrinterSetting = new UnicodePrinterSetting(0);

			m_aobjStationSetting[0] = new CommonStationSetting();

			m_strDeviceServiceDescription = "TM-T20X Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2019";
			m_strPhysicalDeviceDescription = "EPSON TM-T20X Printer";

			m_iDevelopmentStart = 2019;

		}

		protected void initializeReceiptProperties(){

			super.initializeReceiptProperties();

			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
			objProperties.setCapStnNearEndSensor(false, 0);
		}
}
