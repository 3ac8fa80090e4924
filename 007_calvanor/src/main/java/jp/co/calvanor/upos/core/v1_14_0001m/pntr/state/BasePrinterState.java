/*
 * Extends the shared confirm contract with printer-wide settings: slip and station selection,
 * notify type, battery mode, asynchronous output flags, and ink and property snapshots returned as
 * struct objects.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseState_USBSerialCompatible;
import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BasePrinterState
extends BaseConfirmState, BaseState_USBSerialCompatible {

	PrinterStateInkStruct getPrinterInkStruct() ;

	PrinterStatePropStruct getPrinterPropStruct() ;

	void selectSlipInstance(int iStation) throws PrinterStateException, IllegalParameterException ;

	void setNotifyType(int iNotifyType) throws IllegalParameterException ;
	
	void setBatteryMode(int iIsBatteryDriven) ;

	void setSlipSelect(int iSlipSelect) throws PrinterStateException, IllegalParameterException ;

	void setAsyncOutput(boolean bAsyncOutput) ;

	void setEJAsyncOutput(boolean bEJAsyncOutput) ;

	void setClear(boolean bClear);

	void setFormControlMode(int iFormControlMode) ;

	/**
	 * Firmware process and firmware update are each declared as a start/end pair with no arguments
	 * and no checked exceptions.
	 */
	void startFirmwareProcess() ;

	void endFirmwareProcess() ;

	void startFirmwareUpdate() ;

	void endFirmwareUpdate() ;

	void setBuzzer(boolean buzzer);
}
