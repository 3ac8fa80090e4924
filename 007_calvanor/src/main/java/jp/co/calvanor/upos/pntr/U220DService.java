package jp.co.calvanor.upos.pntr;

import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

//-----------------------------------------------------------------------------
/**
 * U220D Service
 */
//-----------------------------------------------------------------------------
public class U220DService extends U220BService implements UPOSPOSPrinterConst {
	
	//-----------------------------------------------------------------------
	// CONSTRUCTOR
	//-----------------------------------------------------------------------
	
	//-----------------------------------------------------------------------
	/**
	 * Constructor
	 */
	//-----------------------------------------------------------------------
	public U220DService() {
		super();
		m_strDeviceServiceDescription = "TM-U220D Printer JavaPOS Service Driver, Copyright(c) Sample Vendor Co. 2003-2004";
		m_strPhysicalDeviceDescription = "Sample Vendor TM-U220D Printer";
	}

	//-----------------------------------------------------------------------
	/**
	 * Initializes property of receipt station  of the service.
	 */
	//-----------------------------------------------------------------------
	protected void initializeReceiptProperties() {

		// Superclass function call
		super.initializeReceiptProperties();

		PrinterCommonProperties	m_objProperties
								= (PrinterCommonProperties)super.m_objProperties;

		// Must follow the super call, which has already set these receipt values. This turns off
		// paper cut reporting and changes lines-to-cut to 6.
		m_objProperties.setCapRecPapercut(false);
		m_objProperties.setRecLinesToPaperCut(6);
	}

	//-----------------------------------------------------------------------
	/**
	 * Initializes commands necessary for the receipt station.
	 * <p>
	 * Initializes common information for the printer and commands necessary<br>
	 * for the receipt station by using the initialization information, and<br>
	 * intialized them.
	 * @throws JposException  <code>JposException</code>
	 */
	//-----------------------------------------------------------------------
	protected void initializeRecUsingCommand() throws JposException {
		int station = 0;

		//---------------------------------------------------------------
		// Superclass function call
		//---------------------------------------------------------------
		super.initializeRecUsingCommand();

		//---------------------------------------------------------------
		// DeviceCapabilityStruct change
		//---------------------------------------------------------------
		m_objCapStruct.setCutterType(0, station);

		//---------------------------------------------------------------
		// Command change
		//---------------------------------------------------------------

		try {
			// cutter
			m_aobjCommandSetter[station].setCommandCutter("");
		}
		catch (IllegalParameterException e) {
			// Rethrown as JposException, keeping the original message and the cause.
			throw new JposException(-1, 0, e.getMessage(), e);
		}
	}
}
