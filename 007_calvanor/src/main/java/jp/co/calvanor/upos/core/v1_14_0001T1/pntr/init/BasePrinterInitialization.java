package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.JposException;

/**
 * Printer initialization processing interface.
 * Interfaces and methods to support asynchronous initialization.
 *
 */
public interface BasePrinterInitialization {
	/**
	 * <p> Set the port control.</p>
	 * 
	 * @param objRef Port control
	 */
	void setPortControl(BasePortControl objRef);
	
	/**
	 * <p> Do the closing process. </p>
	 * <ul>
	 *   <li> Release of some synchronization method objects.</li>
	 *   <li> Close of the communication port.</li>
	 * </ul>
	 * <p> The printer should be re-initialized.</p>
	 */
	void close();

	/**
	 * <p>Do the initialization process.</p>
	 * 
	 * @throws JposException
	 * <pre>Unspecified internal error.</pre>
	 * <pre>The initialization already exist in the asynchronous mode.</pre>
	 */
	void startInitialization() throws JposException;

	/**
	 * <p> Do the event notification via the initialization process in the asynchronous mode.</p>
	 * 
	 * @param listener PrinterInitializeListener
	 */
	void startAsyncInitialization(PrinterInitializeListener listener);
	
	/**
	 * <p> Stop the initialization process.</p>
	 * <p> The printer should be re-initialized next.</p>
	 */
	void stopInitialization();

	/**
	 * <p> Perform the recovery process.</p>
	 * <p> If the recovery of the error fails,the printer is reinitialized next.</p>
	 */
	void recoverError();

	/**
	 * <p> Set the timeout value for the printer initialization in the asynchronous mode.</p>
	 * 
	 * @param lTime Time value(Unit:ms)
	 */
	void setInitializeTimeout(long lTime);

	/**
	 * <p>Set the timeout of the initialize operation sleep time.</p>
	 * 
	 * @param lTime sleep time value(Unit:ms)
	 */
	void setInitializeThreadTime(long lTime);

	/**
	 * <p> Return information specific to the function slip.</p>
	 * 
	 * @return Detailed information(Return value is one of the following values)<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_EXIST_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_STAMP_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_HEAD_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_HEADTAIL_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_DOUBLEFOLD_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_CIRCULAR_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_INSERTION_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_COLUMN58_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_AREA75L4_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_AREA75L5_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_AREA75L6_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_ENTRYFUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_ENTRY_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_EXIT_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_REMOVALSENSOR_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#SLIP_SECOND_FUNCTION}<br>
	 */
	int getSlipFunction();
	
	/** 
	 * <p> Set the device specific setting value by the property before the initialize.</p>
	 * <p>All initializations are in accordance with this class property information.
	 * Therefore, ESC/POS command which execute the partial initialize need not to set.</p>
	 * <pre> Specify one of the following:</pre>
	 * <ul>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#STATUS_UPDATER_FLAG}<br>
	 *		There is no setting value.</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#STATUS_UPDATE_EVENT_FLAG}<br>
	 * 		There is no setting value.</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#CHARACTER_TABLE_NO}<br>
	 * 		The value which is created with {@link jp.co.calvanor.uposcommon.core.v1_14_0001.BaseDevice#getTableNumber()}
	 * </li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#CHARACTER_TABLE_CODE}<br>
	 * 		The value which is created with {@link jp.co.calvanor.uposcommon.core.v1_14_0001.BaseDevice#getTable12Identifier()}. (Null is the default.)
	 * </li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#NON_PRINTALBE_CHARACTER}<br>
	 * 		The value which is created with {@link jp.co.calvanor.uposcommon.core.v1_14_0001.BaseDevice#getNonPrintableCharacter()}. (Null is the default.)
	 * </li>
	 * </ul>
	 *
	 * @param iKeyNo Specify the property name.
	 * @param obj Setting value
	 */
	void setDeviceSetting(int iKeyNo, Object obj);
	
	/**
	 * <p>Return the application setting.</p>
	 * 
	 * <ul>
	 *   <li> LogicalName: Logical Name Setting
	 *   <li> ColorSetting: black and red printing setting
	 *   <li> NVLevel: NV object creation level
	 * </ul>
	 * 
	 * @param iKeyNo Key No
	 * @return Application setting
	 */
	Object getDeviceSetting(int iKeyNo);

	/**
	 * <p> Return FirmID.</p>
	 * 
	 * @return FirmID.
	 */
	int getFirmID();
	
	/**
	 * <p> Return a firm version.</p>
	 * 
	 * @return Firm version（blank are and null are returned when information fails.）
	 */
	String getFirmVersion();
	
	/**
	 * <p> Return a device serial No.</p>
	 * 
	 * @return Serial No.(blank are and null are returned when information fails.）
	 */
	String getSerialNo();
	
	/**
	 * <p> Return the device specific function settings except for the following.</p>
	 * <ul>
	 * <li>Slip function</li>
	 * </ul>
	 * <p>Returns the ORed value of the following values.</p>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_DRAWER_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_MULTI_COLOR_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_SCRIPT_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_COLOR_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_SENSOR_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_AUTOCUTTER_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_JCUTTER_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_PDF417_MODE5_FUNCTION}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_RE_IMAGE_CLEAR}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_MKH11_IMAGEPRINTING}<br>
	 * {@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_MKH11_ELPC_ENABLE}<br>
	 * 
	 * @return Details of the function
	 */
	int getOtherFunction();

	/**
	 * <p> Set the printer setting(Memory Switch).</p>
	 * 
	 * @param abyData Memory Switch Data(32Byte)
	 */
	void setPrinterSetting(byte[] abyData);

	/**
	 * <p>Set NV image's data information as a member variable.<p>
	 * 
	 * @param strFileName File name
	 * @param iSelectNo Number
	 */
	void setNVImageSetting(String strFileName, int iSelectNo);

	/**
	 * <p>Return the last ASB.
	 * @return Last ASB
	 */
	int getLastASB();

	/**
	 * <p>Return an extended ASB.
	 * @return Extended ASB
	 */
	int getLastExtASB();

	/**
	 * <p>Return an ASB for the ink.
	 * @return ink ASB
	 */
	int getLastInkASB();

	/**
	 * <p>Return the Initialize status.</p>
	 * 
	 * @return Initialize status
	 */
	int getInitializeStatus();

	/**
	 * <p>Return the printer status capability and its details.</p>
	 * 
	 * @return printer status capability and its details
	 */
	PrinterStateCapStruct getPrinterStateCapStruct();

	/**
	 * <p>Set the detail information acquisition flag.</p>
	 * 
	 * @param bCheckDetailInfo Detail information acquisition flag
	 */
	void checkDetailInformation(boolean bCheckDetailInfo);

	/**
	 * <p>Set PrinterInitializeListener.</p>
	 * 
	 * @param addListener PrinterInitializeListener
	 */
	void addPrinterInitializeListener(PrinterInitializeListener addListener);
	
	/**
	 * <p> Remove PrinterInitializeListener.</p>
	 * 
	 * @param removeListener PrinterInitializeListener
	 */
	void removePrinterInitializeListener(PrinterInitializeListener removeListener);
	
	/**
	 * <p>Set PrinterInitializeListener that notifies only the initialize status.</p>
	 * 
	 * @param statusListener StatusUpdate Event output setting
	 */
	void setInitializeStatusListener(PrinterInitializeListener statusListener);

	/**
	 * <p>Change the number of sending NUL character.</p>
	 * 
	 * @param iNullDataSize Sending data
	 * @param bSendAlways Send Null data allways
	 */
	void setNullDataSize(int iNullDataSize, boolean bSendAlways);

	/**
	 * <p>Get the number of sending NUL character.</p>
	 * 
	 */
	int getNullDataSize();

	/**
	 * <p>Set the initialize object by the EPSON device information.</p>
	 * 
	 * @param obj Initialize data
	 */
	void setInitializeObjectByUposEntry(UPOSEntry obj);
}
