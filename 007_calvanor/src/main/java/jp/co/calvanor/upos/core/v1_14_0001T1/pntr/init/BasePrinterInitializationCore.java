package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.JposException;

/**
 *  ESC/POS printer initialize interface.
 *
 */
public interface BasePrinterInitializationCore {
	/**
	 * <p>Initialize the instance.</p>
	 * 
	 * @param selecter PortControl
	 * @param receiveData Data Receiver
	 * @param stateWatcher Status Checker
	 */
	public void initializeInstance(BasePortControl selecter, ResponseManager receiveData, PowerManager stateWatcher);
	
	/**
	 * <p>Execute the termination process.
	 *    - Set the progress not complete flag.
	 *    - Initialize().Execute Flush Execute Recovery Error.
	 *    - Touch Close.</p>
	 */
	public void close();
	
	/**
	 * <p>Set timeout time.</p>
	 * 
	 * @param lTimeout Wait time
	 */
	public void setInitializeTimeout(long lTimeout);
	
	/**
	 * <p>Initialize the device.</p>
	 * 
	 * @throws JposException 
	 */
	public void initializeDevice() throws JposException;

	/**
	 * <p>Get the error status of the printer Recovery from the error status.
	 * If there is an error or there is combination that can not be recovered 
	 * from automatically, Then execute Initialize control.</p>
	 * 
	 * @throws JposException 
	 */
	public void clearError() throws JposException;
	
	/** 
	 * <p> returns the specific information of the slip.</p>
	 *         
	 * @return Contents of info
	 */
	public int getSlipFunction();
	
	/**
	 * <p> Set the device specific setting by the property before Open.</p>
	 * <p>All initializations are in accordance with this class property information.
	 * Therefore, ESC/POS command which execute the partial initialize need not to set.</p>
	 * <pre>Specify one of the following:</pre>
	 * <ul>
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
	 * @param value Setting value
	 */
	public void setDeviceSetting(int iKeyNo, Object value);
	
	/**
	 * <p>Return the application setting.</p>
	 * 
	 * <ol>
	 *   <li> LogicalName: Logical Name Setting
	 *   <li> ColorSetting: black and red printing setting
	 *   <li> Option: Option setting.
	 * </ol>
	 * 
	 * @param iKeyNo Key No
	 * @return Application setting
	 */
	public Object getDeviceSetting(int iKeyNo);	
	
	/**
	 * <p> Return FirmID.</p>
	 * 
	 * @return FirmID.
	 */
	public int getFirmID();
	
	/**
	 * <p> Return a firm version.</p>
	 * 
	 * @return Firm version（blank are and null are returned when information fails.）
	 */
	public String getFirmVersion();
	
	/**
	 * <p> Return a device serial No.</p>
	 * 
	 * @return Serial No.(blank are and null are returned when information fails.）
	 */
	public String getSerialNo();
	
	/**
	 * <p> Return the device specific function settings except for the following.</p>
	 * <ul>
	 * <li>Slip function</li>
	 * <li>Print character setting（Print density, Character size, Space）</li>
	 * </ul>
	 * 
	 * <p>Additionally, the following items are returned.</p>
	 * <ul>
	 * <li>Details of Image command information(When the image printing is supported.)</li>
	 * <li>Sideways printing is possible(When the sideways print is supported)</li>
	 * </ul>
	 * <p>Returns the ORed value of the following values.</p>
	 * <ul>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_DRAWER_FUNCTION}<br>
	 * 		Ack/Nack is possible when the drawer is kicked.</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_MULTI_COLOR_FUNCTION}<br>
	 * 		Multicolor print is possible.</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_SCRIPT_FUNCTION}<br>
	 * 		Script is set.</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_COLOR_FUNCTION}<br>
	 * 		Single color red print is possible.</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_SENSOR_FUNCTION}<br>
	 * 		Multi sensor is supported.</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_AUTOCUTTER_FUNCTION}<br>
	 * 		Auto cutter print is supported.</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_JCUTTER_FUNCTION}<br>
	 * 		It is a free cutter.</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_PDF417_MODE5_FUNCTION}<br>
	 * 		Mode 5 of PDF417 is supported.</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_RE_IMAGE_CLEAR}<br>
	 * 		Image data can be deleted(model of REM_IMAGE).</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_MKH11_IMAGEPRINTING}<br>
	 * 		Image print is supported(model of Mk-h11)</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_MKH11_ELPC_ENABLE}<br>
	 * 		Supports the change of EL backlight settings(model of Mk-h11).</li>
	 * <li>{@link jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ESCPrinterConst#OTHER_IMAGECOMMAND}<br>
	 * 		Image commands are supported.</li>
	 * </ul>
	 * 
	 * @return Details of the function
	 */				
	public int getOtherFunction();

	/**
	 * <p>Set the Memory Switch data.</p>
	 * 
	 * @param iSwitchNo Memory Switch Number
	 * @param abyData Memory Switch Data(8 bytes)
	 */
	void setMemorySwitch(int iSwitchNo, byte[] abyData);
	
	/**
	 * <p>Set the specified bit in Memory Switch.</p>
	 * 
	 * @param iSwitchNo Memory Switch Number
	 * @param iBitNo Bit No
	 * @param bValue On:true,Off:false
	 */
	void setMemorySwitch(int iSwitchNo, int iBitNo, boolean bValue);
	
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
	 * <p>Return the printer status capability and its details.</p>
	 * 
	 * @return printer status capability and its details
	 */
	public PrinterStateCapStruct getPrinterStateCapStruct();

	/**
	 * <p>Set the detail information acquisition flag.</p>
	 * 
	 * @param bCheckDetailInfo Detail information acquisition flag
	 */
	public void checkDetailInformation(boolean bCheckDetailInfo);

	/**
	 * <p>Change the number of sending NUL character.</p>
	 * 
	 * @param iNullDataSize Sending data
	 * @param bSendAlways Send Null data allways
	 */
	public void setNullDataSize(int iNullDataSize, boolean bSendAlways);

	/**
	 * <p>Get the number of sending NUL character.</p>
	 * 
	 */
	public int getNullDataSize();

	/**
	 * <p>フラグを取得する。</p>
	 * 
	 * @return false:<br>
	 *          1.KERNEL:獲得した外部フラグからオペレーティングモードを作成中
 	 *          2.KERNEL:動作モードに応じたバージョンより各設定を作成中
     *          3.KERNEL:各問い合わせコマンドを送信中
	 *        true:<br>
	 *          1.KERNEL:外部フラグからオペレーティングモードの設定完了<br/>
	 *          2.KERNEL:動作モードに応じたバージョンより各設定を完了<br/>
     *          3.KERNEL:各問い合わせコマンドの送信完了<br/>
	 */
	public boolean isCompleteInitialize();
	
	/**
	 * <p>If necessary perform the uninitialization process.</p>.
	 */
	public void uninitializeDevice();

	/**
	 * <p>Set the initialize object by the device entry information.</p>
	 * 
	 * @param objUposEntryData Initialize data
	 */
	public void setInitializeObjectByUposEntry(UPOSEntry objUposEntryData);
}
