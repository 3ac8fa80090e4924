package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseConfirmState;

import jpos.events.JposEvent;

/**
 * <p>The access to the service.</p>
 * <p>The output classes access methods of the service via this interface.</p>
 *
 */
public interface BaseAccessToService{
	/**
	 * <p>Gets the ConfirmState.</p>
	 * <p>This is used for state confirmation.</p>
	 *
	 * @return Class of state confirmaton.
	 */
	public BaseConfirmState getConfirmState();

	/**
	 * <p>Gets the PrinterSetting.</p>
	 *
	 * @return Setting.
	 */
	public BasePrinterSetting getPrinterSetting();

	/**
	 * <p>Gets the CommandCreator.</p>
	 *
	 * @param iStation The station.
	 * @return Command creator instance.
	 */
	public BaseCommandCreator getCommandCreator(int iStation);

	/**
	 * <p>The setting of Error Information.</p>
	 *
	 * @param iStation The station to print.
	 * @param iErrorLevel The error level.
	 * @param strErrorText The string of description error.
	 */
	public void setErrorEventInformation(int iStation, int iErrorLevel, String strErrorText);

	/**
	 * <p>Fire processing of events.</p>
	 * <p>notify the event to application.</p>
	 *
	 * @param je The object of event.
	 */
	public void fireJposEvent(JposEvent je);

	/**
	 * Wait error event response.
	 */
	public void waitErrorEventResponse();

	/**
	 * <p>The setting information is notified.</p>
	 *
	 * @param iID The setup ID.
	 * @param objSetting The printer setting.
	 */
	public void updateDeviceSetting(int iID, BasePrinterSetting objSetting);

	/**
	 * <p>Printing error cancel.</p>
	 */
	public void cancelError();
}
