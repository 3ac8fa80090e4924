/*
 * Parameter holder passed to BaseFirmware.initializeFirmware. It carries the port settings, the
 * device-service callback, the firmware event listener, the log settings, the progress range, and
 * whether every progress value is reported. Every field starts as null, 0 or false. Each setter
 * stores its value without checks, so firmware code must cope with fields that were never set.
 */
package jp.co.calvanor.upos.firm;

import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * ファーム処理の初期化に使用する構造体
 *
 */
public class FirmwareInitStruct extends CommonStruct
{
	//***********************************************************
	//	メンバー変数定義
	//***********************************************************
	private PortInitStruct	m_objPortInitStruct	= null;				/** 入出力ポートの情報	*/
	/**
	 * Callbacks into the device service that firmware processing uses: start and end of a job, a
	 * device check just before it runs, and the name of the connected port.
	 */
	private BaseNotifyFirmProcess	m_objNotifyProcess	= null;		/**	ファーム処理のコールバック	*/
	private BaseFirmEventListener	m_objFirmEventListener	= null;	/** ファームの処理状況を通知するクラス	*/

	/**
	 * Device name, category, log file name and size, and the service version used for firmware
	 * logging; null until set.
	 */
	private FirmwareLogStruct		m_objLogStruct = null;				/** ログ生成に使用するInterface*/

	/**
	 * Range used when the progress percentage is computed; it is 0 until setFirmProgressRange is
	 * called.
	 */
	private int		m_iFirmProgressRange	= 0;						/** 進捗パーセンテージ計算に使用するレンジ */

	/**
	 * Defaults to false, so reporting of every progress value stays off unless it is set.
	 */
	private boolean	m_bNotifyAllProgressEvent	= false;			/** 全進捗率を通知するか*/


	//***********************************************************
	//	メソッド
	//***********************************************************
	/**
	 *
	 * @return PortInitStructオブジェクト
	 */
	public PortInitStruct getPortInitStruct()
	{
		return m_objPortInitStruct;
	}

	/**
	 *
	 * @param objPortInitStruct PortInitStruct
	 */
	public void setPortInitStruct(PortInitStruct objPortInitStruct)
	{
		this.m_objPortInitStruct = objPortInitStruct;
	}

	/**
	 *
	 * @return BaseNotifyFirmProcessオブジェクト
	 */
	public BaseNotifyFirmProcess getNotifyProcess()
	{
		return m_objNotifyProcess;
	}

	/**
	 *
	 *
	 * @param objNotifyProcess BaseNotifyFirmProcessオブジェクト
	 */
	public void setNotifyProcess(BaseNotifyFirmProcess objNotifyProcess)
	{
		this.m_objNotifyProcess = objNotifyProcess;
	}

	/**
	 *
	 * @return BaseFirmEventListenerオブジェクト
	 */
	public BaseFirmEventListener getFirmEventListener()
	{
		return m_objFirmEventListener;
	}

	/**
	 * イベントリスナーオブジェクトを設定する
	 *
	 * @param objFirmEventListener EventListener
	 */
	public void setFirmEventListener(BaseFirmEventListener objFirmEventListener)
	{
		this.m_objFirmEventListener = objFirmEventListener;
	}

	/**
	 *
	 *
	 * @return FirmwareLogStructオブジェクト
	 */
	public FirmwareLogStruct getLogStruct()
	{
		return m_objLogStruct;
	}

	/**
	 * ログ生成に使用する構造体を設定する
	 *
	 * @param objLogStruct
	 */
	public void setLogStruct(FirmwareLogStruct objLogStruct)
	{
		this.m_objLogStruct = objLogStruct;
	}

	/**
	 * Returns the progress range stored by setFirmProgressRange, or 0 if it was never set.
	 */
	public int getFirmProgressRange()
	{
		return m_iFirmProgressRange;
	}

	/**
	 * 進捗パーセンテージ計算に使用するレンジを設定する
	 *
	 * @param iFirmProgressRange
	 */
	public void setFirmProgressRange(int iFirmProgressRange)
	{
		this.m_iFirmProgressRange = iFirmProgressRange;
	}

	/**
	 * 全進捗率を通知するかを取得する。
	 * @return true/false	true：通知する/false：通知しない
	 */
	public boolean getNotifyAllProgressEvent()
	{
		return this.m_bNotifyAllProgressEvent;
	}

	/**
	 * 全進捗率を通知するかを設定する。
	 * @param bNotifyAllProgressEvent		true：通知する/false：通知しない
	 */
	public void setNotifyAllProgressEvent(boolean bNotifyAllProgressEvent)
	{
		this.m_bNotifyAllProgressEvent = bNotifyAllProgressEvent;
	}

}
