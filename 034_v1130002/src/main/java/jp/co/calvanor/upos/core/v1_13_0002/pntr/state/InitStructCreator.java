/*
 * Builds the two setup structures used by the printer state layer. One holds state class names
 * read from the PrinterState section of an XML device tree. The other holds the physical device
 * name, port name and port type read from a UPOS entry.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.DeviceInfoStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateClassNameStruct;

import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

/*******************************************************************
 * InitStructCreator
 *******************************************************************/
public class InitStructCreator
{
	public static PrinterStateClassNameStruct createClassNameStruct( String sDeviceTree)
	{
		PrinterStateClassNameStruct obj = new PrinterStateClassNameStruct();
		XMLParser xmlParser = new XMLParser();
		// Any exception while loading the tree or reading a value makes the method return null
		// instead of a partly filled struct, so callers need to test for null.
		try
		{
			xmlParser.loadDeviceTree( sDeviceTree);
			obj.setMainClassName(		xmlParser.getValue( "PrinterState", "StateMain"));
			obj.setReceiptClassName(	xmlParser.getValue( "PrinterState", "StateReceipt"));
			obj.setJournalClassName(	xmlParser.getValue( "PrinterState", "StateJournal"));
			obj.setSlipClassName(		xmlParser.getValue( "PrinterState", "StateSlip"));
			obj.setSlipReverseClassName(xmlParser.getValue( "PrinterState", "StateSlipReverse"));
			obj.setValidationClassName(	xmlParser.getValue( "PrinterState", "StateValidation"));
			obj.setInkClassName(		xmlParser.getValue( "PrinterState", "StateInk"));

			return obj;
		}
		catch( Exception e)
		{
			return null;
		}
	}

	public static DeviceInfoStruct createDeviceInfoStruct( UPOSEntry UposEnt)
	{
		DeviceInfoStruct struct = new DeviceInfoStruct();
		try
		{
			struct.setPhysicalDeviceName( UposEnt.getStringValue("PhysicalPrinterName"));	// 物理デバイス名
			struct.setPortName( UposEnt.getStringValue("PortName"));						// 通信ポート
			// PortType is parsed as a decimal integer. A missing or non-numeric value throws
			// NumberFormatException, and the catch turns that into a null result.
			struct.setPortType( Integer.parseInt( UposEnt.getStringValue("PortType")));
			return struct;
		}
		catch( Exception e)
		{
			return null;
		}
	}
}
