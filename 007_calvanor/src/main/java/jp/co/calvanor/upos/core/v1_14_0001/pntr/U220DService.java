/*
 * Adapts the receipt setup inherited from U220BService for a model without a cutter. After the
 * parent's receipt initialization, it turns off the paper-cut capability and sets the
 * lines-to-paper-cut to 0. After the parent's command initialization, it sets the cutter type to 0
 * and the cutter command to empty data for station index 0.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

public class U220DService extends U220BService implements UPOSPOSPrinterConst {
	public U220DService() {
		super();
		m_strDeviceServiceDescription = "TM-U220D Printer JavaPOS Service Driver, " +
									"Copyright(c) Acme Devices Inc. 2003-2004";
		m_strPhysicalDeviceDescription = "EPSON TM-U220D Printer";
	}
	
	protected void initializeReceiptProperties() {
		super.initializeReceiptProperties();
		
		// レシートカッターの制限。
		// TM-U220D はカッターレスのため。
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		objProperties.setCapRecPapercut(false);
		objProperties.setRecLinesToPaperCut(0);
	}

	protected void initializeRecUsingCommand() throws JposException {
		super.initializeRecUsingCommand();
		int iStationIndex = 0;

		// カッターレスモデルのため、カッターコマンドに空データをセットする。
		m_objCapStruct.setCutterType(0, iStationIndex);
		try {
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
		} catch(IllegalParameterException objError) {
			// An IllegalParameterException from the command setter is rethrown as a JposException
			// with code -1, keeping the original message and cause.
			throw new JposException(-1, 0, objError.getMessage(), objError);
		}
	}
}
