/*
 * Builds the two setting structs used when printer state is set up: state class names read from
 * the logical device's XML tree under PrinterState, and printer name, port name and port type read
 * from a UPOSEntry. Each factory returns null instead of a partly filled struct when any step
 * throws, so callers must check for null.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateClassNameStruct;

/********************************************************************************
 * PrinterStateクラス初期化で使用するstructの初期化を行うクラス
 *
 ********************************************************************************/
public class InitStructCreator
{
	/*******************************************************************
	 * PrinterStateClassNameStructを初期化する
	 *******************************************************************/
	public static PrinterStateClassNameStruct createClassNameStruct(String logicalDeviceName)
	{
		PrinterStateClassNameStruct out = new PrinterStateClassNameStruct();
		
		XMLParser xmlparser = new XMLParser();
		
		try{
			// The device tree must be loaded before any getValue call, since every lookup reads
			// from it.
			xmlparser.loadDeviceTree( logicalDeviceName );
			
			out.setMainClassName(		xmlparser.getValue( "PrinterState","StateMain" ));
			out.setReceiptClassName(	xmlparser.getValue( "PrinterState","StateReceipt" ));
			out.setJournalClassName(	xmlparser.getValue( "PrinterState","StateJournal" ));
			out.setSlipClassName(		xmlparser.getValue( "PrinterState","StateSlip" ));
			out.setSlipReverseClassName(xmlparser.getValue( "PrinterState","StateSlipReverse" ));
			out.setValidationClassName(	xmlparser.getValue( "PrinterState","StateValidation" ));
			out.setInkClassName(		xmlparser.getValue( "PrinterState","StateInk" ));
		} catch ( Exception e ) {
			// Any exception, whether from loading or from a lookup, discards the struct.
			return null;
		}
		
		return out;
	}

	/*******************************************************************
	 * DeviceInfoStructを初期化する
	 *******************************************************************/
	public static DeviceInfoStruct createDeviceInfoStruct(UPOSEntry upos)
	{
		DeviceInfoStruct out = new DeviceInfoStruct();

		try{
			out.setPhysicalDeviceName(	upos.getStringValue( "PhysicalPrinterName" ));
			out.setPortName(			upos.getStringValue( "PortName" ));
			// PortType is held as text, so "2" becomes 2; missing or non-numeric text makes
			// parseInt throw, which returns null.
			out.setPortType(			Integer.parseInt(upos.getStringValue( "PortType" )));
		} catch ( Exception e ) {
			return null;
		}

		return out;
	}
}
