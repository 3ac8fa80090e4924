/*
 * Extends the base confirm-state contract for whole-printer monitoring. It exposes ink and
 * property structs and selects the slip instance, slip selection and notify type, any of which may
 * reject parameters. It switches asynchronous output, EJ output, clear and buzzer flags, and
 * brackets firmware processing and firmware update with start and end calls.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BasePrinterState extends BaseConfirmState
{
    public	PrinterStateInkStruct	getPrinterInkStruct();
    public	PrinterStatePropStruct	getPrinterPropStruct();

    public	void	selectSlipInstance(int in_iSlipInstance)
	throws PrinterStateException, IllegalParameterException;
    public	void	setNotifyType(int in_iType) 
	throws IllegalParameterException;
    public	void	setSlipSelect(int in_iSlipSelect) 
	throws PrinterStateException, IllegalParameterException;
    public	void	setAsyncOutput(boolean in_fAsyncOutput);
    public	void	setEJAsyncOutput(boolean in_fAsyncOutput);
    public	void	setClear(boolean in_fClear);

    public	void	setFormControlMode(int in_iFormControlMode);

	public	void	startFirmwareProcess();
	public	void	endFirmwareProcess();

	public	void	startFirmwareUpdate();
	public	void	endFirmwareUpdate();

    public	void	setBuzzer(boolean in_is_buzzer);
}
