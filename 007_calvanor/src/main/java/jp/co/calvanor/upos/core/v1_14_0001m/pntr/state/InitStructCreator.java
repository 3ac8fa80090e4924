/*
 * Builds the two start-up structures for the printer state code. One holds the state class names,
 * read from the PrinterState section of the device's configuration tree. The other holds the
 * device connection details, read from a UPOS entry. Both factories return null on any exception
 * rather than a partly filled struct.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

public class InitStructCreator {

	public static PrinterStateClassNameStruct createClassNameStruct(String strDeviceName){
		
		PrinterStateClassNameStruct classNames = new PrinterStateClassNameStruct();
		XMLParser parser = new XMLParser();

		try
		{
			// The tree must load before getValue is used; a failure here or in any lookup makes
			// the method return null.
			parser.loadDeviceTree(strDeviceName);

			classNames.setMainClassName(parser.getValue("PrinterState", "StateMain"));
			classNames.setReceiptClassName(parser.getValue("PrinterState", "StateReceipt"));
			classNames.setJournalClassName(parser.getValue("PrinterState", "StateJournal"));
			classNames.setSlipClassName(parser.getValue("PrinterState", "StateSlip"));
			classNames.setSlipReverseClassName(parser.getValue("PrinterState", "StateSlipReverse"));
			classNames.setValidationClassName(parser.getValue("PrinterState", "StateValidation"));
			classNames.setInkClassName(parser.getValue("PrinterState", "StateInk"));
						
			return classNames;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	public static DeviceInfoStruct createDeviceInfoStruct(UPOSEntry objEntry){

		DeviceInfoStruct deviceInfo;

		try{
			deviceInfo = new DeviceInfoStruct();
			deviceInfo.setPhysicalDeviceName(objEntry.getStringValue("PhysicalPrinterName"));
			deviceInfo.setPortName(objEntry.getStringValue("PortName"));
			// A missing or non-numeric PortType makes parseInt throw, so the whole struct is
			// dropped and null is returned.
			deviceInfo.setPortType(Integer.parseInt(objEntry.getStringValue("PortType")));
		} catch (Exception e){
			return null;
		}
		
		return deviceInfo;
	}
}
