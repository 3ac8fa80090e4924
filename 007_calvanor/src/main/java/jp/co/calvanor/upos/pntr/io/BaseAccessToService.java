package jp.co.calvanor.upos.pntr.io;

import jp.co.calvanor.upos.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.state.BaseConfirmState;

import jpos.events.JposEvent;

/**
 * Use it for connecting enumarete device and class in the library.<br>
 * Using it for communication class.<br>
 *
 */
public interface BaseAccessToService {
	/**
	 * Get BaseConfirmState instance, which the printer position.<br>
	 * <p>
	 * Return the BaseConfirmState instance which including the position information printer.<br>
	 * </p>
	 *
	 * @return	The BaseConfirmState instance which including the position information printer.<br>
	 */
	public BaseConfirmState getConfirmState();

	/**
	 * Get BasePrinterSetting instancd, which the printer setting.<br>
	 * <p>
	 * Return the BasePrinterSetting instance which including the printer setting.<br>
	 * </p>
	 *
	 * @return	The BasePrinterSetting instance which including the printer setting.<br>
	 */
	public BasePrinterSetting getPrinterSetting();

	/**
	 * Get the BaseCommandCreator instance, which analyzes command .<br>
	 * <p>
	 * Return the BaseCommandCreator instance which including printing information.<br>
	 * </p>
	 *
	 * @param iIndex	Printer order number(0 origin)
	 *
	 * @return	The BaseCommandCreator instance which including the printing information.<br>
	 */
	public BaseCommandCreator getCommandCreator(int iIndex);

	/**
	 * Update DeviceSetting.<br>
	 *
	 * @param iIndex 			Index No.
	 * @param printerSetting	Instance which has printer setting information.<br>
	 */
	public void updateDeviceSetting(int iIndex, BasePrinterSetting printerSetting);

	// /////////////////////////////////////////////////////////////////////////
	// Access to service Methods												//
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * Set error event information
	 *
	 * @param iStation 		Print media which an error occurs POSPRT_S <br>
	 * @param iErrorLevel	Recovery level when an error occurs <br>
	 * @param strMessage 	Error messege <br>
	 */
	public void setErrorEventInformation(int iStation, int iErrorLevel, String strMessage);

	// /////////////////////////////////////////////////////////////////////////
	// for POS Device Initiative Methods										//
	// /////////////////////////////////////////////////////////////////////////
	// =========================================
	//  Fire up Jpos Event
	// =========================================
	/**
	 * Fire up Jpos Event
	 *
	 * @param event jpos event
	 */
	public void fireJposEvent(JposEvent event);

	/**
	 * Handling ErrorEvent
	 */
	public void waitErrorEventResponse();
}
