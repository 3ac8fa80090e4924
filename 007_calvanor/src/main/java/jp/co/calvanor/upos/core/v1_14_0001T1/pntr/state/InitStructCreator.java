/*
 * Builds the startup structs for a printer state: class names from the device's XML tree, and
 * connection details from a UPOSEntry. Both methods return null instead of throwing when any read
 * fails, so callers must check for null.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

public class InitStructCreator
{
	public static PrinterStateClassNameStruct createClassNameStruct(String strDeviceName)
	{
		PrinterStateClassNameStruct oClassNames = new PrinterStateClassNameStruct();

		// クラス名の設定：entry のタグから読み込み。
		XMLParser xmlParser = new XMLParser();
		// Any exception, including one from any of the seven lookups, discards the partly filled
		// struct and returns null.
		try
		{
			xmlParser.loadDeviceTree(strDeviceName);
			oClassNames.setMainClassName(xmlParser.getValue("PrinterState","StateMain"));
			oClassNames.setReceiptClassName(xmlParser.getValue("PrinterState","StateReceipt"));
			oClassNames.setJournalClassName(xmlParser.getValue("PrinterState","StateJournal"));
			oClassNames.setSlipClassName(xmlParser.getValue("PrinterState","StateSlip"));
			oClassNames.setSlipReverseClassName(xmlParser.getValue("PrinterState","StateSlipReverse"));
			oClassNames.setValidationClassName(xmlParser.getValue("PrinterState","StateValidation"));
			oClassNames.setInkClassName(xmlParser.getValue("PrinterState","StateInk"));
		} catch (Exception ex) {
			//XMLからの取得に失敗した場合のエラー処理
			return null;
		}

		return oClassNames;
	}

	public static DeviceInfoStruct createDeviceInfoStruct(UPOSEntry oEntry)
	{
		DeviceInfoStruct oDeviceInfo = new DeviceInfoStruct();

		try
		{
			oDeviceInfo.setPhysicalDeviceName(oEntry.getStringValue("PhysicalPrinterName"));
			oDeviceInfo.setPortName(oEntry.getStringValue("PortName"));
			// A null or non-numeric PortType string makes Integer.parseInt throw, which turns the
			// whole result into null.
			oDeviceInfo.setPortType(Integer.parseInt(oEntry.getStringValue("PortType")));
		} catch (Exception ex) {
			return null;
		}

		return oDeviceInfo;
	}
}
