/*
 * Declares the operations a printer initializer offers its caller. These cover attaching a port
 * control and a status service, running device initialization through three overloads, and reading
 * back firmware, serial and capability results. They also cover changing settings such as
 * language, paper size, color, memory switches and NV images, adding and removing listeners, and
 * checking progress against a reset counter.
 */
package jp.co.calvanor.upos.pntr.init;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.upos.BaseGetConfirmState;
import jp.co.calvanor.upos.pntr.state.PrinterStateCapStruct;

import jpos.JposException;

public interface BasePrinterInitialization {

	void setPortControl(BasePortControl commCtrl);

	void close();

	void initializeDevice() throws JposException;

	/**
	 * Unlike the other two overloads, this one declares no JposException, so an implementation
	 * cannot let that checked exception escape from it.
	 */
	void initializeDevice(int iInitItemFlag);

	void initializeDevice(int iInitItemFlag, boolean bThread) throws JposException;

	int getResetCounter();

	void setInitializeTimeout(long lSetting);

	void setInitializeThreadTime(long lSetting);

	int getSlipFunction();

	int getLanguageType();

	void setLanguageType(int iSetting);

	int getReceiptPaperSize();

	void setReceiptPaperSize(int iSetting);

	void setColorSetting(int iSetting);

	void setAutoPowerOff(int iSetting);

	void set_service(BaseGetConfirmState service);

	void setDeviceSetting(int iKey, Object objValue);

	Object getDeviceSetting(int iKey);

	int getFirmID();

	String getFirmVersion();

	String getSerialNo();

	int getOtherFunction();

	void setMemorySwitch(int iNoForDoubleByte,byte[] abyMemSW);

	void setMemorySwitch(int iDefaultSetting, int iColor, boolean bCheckAndInit);

	void setPrinterSetting(byte[] abyPrinterSetting);

	void setNVImageSetting(String strLogicalName, int iLevel);

	int checkInitializeProgress(int iResetCounter);

	int getLastASB();

	int getLastExtASB();

	int getLastInkASB();

	PrinterStateCapStruct getPrinterStateCapStruct();

	void checkDetailInformation(boolean isCheckNV);

	void addPrinterInitializeListener(PrinterInitializeListener listener);

	void removePrinterInitializeListener(PrinterInitializeListener listener);

	void setNullDataSize(int iSize, boolean bFuture);

	int getNullDataSize();
}
