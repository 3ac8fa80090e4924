/*
 * Builds two configuration structs for printer state handling: the state class names read from the
 * device's XML tree, and the device's physical name, port name and port type read from a
 * UPOSEntry. Both methods return null when any read or conversion throws, instead of returning a
 * partly filled struct.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

public class InitStructCreator
{
	public static PrinterStateClassNameStruct createClassNameStruct(String strDeviceName)
	{
		PrinterStateClassNameStruct structPrinterStateClassName;
		structPrinterStateClassName = new  PrinterStateClassNameStruct();

		XMLParser xmlMgr = new XMLParser();

		try
		{
			// Must run before the getValue calls, which read from the tree this loads.
			xmlMgr.loadDeviceTree(strDeviceName);

			structPrinterStateClassName.setMainClassName(xmlMgr.getValue("PrinterState","StateMain"));
			structPrinterStateClassName.setReceiptClassName(xmlMgr.getValue("PrinterState","StateReceipt"));
			structPrinterStateClassName.setJournalClassName(xmlMgr.getValue("PrinterState","StateJournal"));
			structPrinterStateClassName.setSlipClassName(xmlMgr.getValue("PrinterState","StateSlip"));
			structPrinterStateClassName.setSlipReverseClassName(xmlMgr.getValue("PrinterState","StateSlipReverse"));
			structPrinterStateClassName.setValidationClassName(xmlMgr.getValue("PrinterState","StateValidation"));
			structPrinterStateClassName.setInkClassName(xmlMgr.getValue("PrinterState","StateInk"));
		}
		catch(Exception e)
		{
			// Any failure in loading or reading discards the partly filled struct, so callers have
			// to check for null.
			return null;
		}

		return structPrinterStateClassName;
	}

	public static DeviceInfoStruct createDeviceInfoStruct(UPOSEntry entry)
	{
		DeviceInfoStruct structDeviceInfo;
		structDeviceInfo = new DeviceInfoStruct();
		try
		{
			structDeviceInfo.setPhysicalDeviceName(entry.getStringValue("PhysicalPrinterName"));
			structDeviceInfo.setPortName(entry.getStringValue("PortName"));
			// A PortType value that is not an integer makes parseInt throw, and the method then
			// returns null.
			structDeviceInfo.setPortType(Integer.parseInt(entry.getStringValue("PortType")));
		}
		catch(Exception e)
		{
			return null;
		}

		return structDeviceInfo;
	}
}
