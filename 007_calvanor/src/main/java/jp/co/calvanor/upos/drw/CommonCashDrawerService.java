/*
 * Implements a JavaPOS cash drawer service on top of a shared port-control object, for concrete
 * subclasses to specialise. open() reads settings from the registry entry and an XML configuration
 * file, resets the properties and builds a CashDrawerPortControl. It then sets up statistics and
 * starts the event thread, so open must succeed before any other call passes its checkOpen guard.
 * claim() and setDeviceEnabled() open the port, and release() and setDeviceEnabled(false) close
 * it; the exact steps depend on whether the UPOS version string is "true" or "false". openDrawer()
 * and directIO() write a five-byte drawer command and then poll DrawerOpened. Status events come
 * in through fireCashDrawerStatusUpdate, which updates DrawerOpened, PowerState and
 * m_bOpenReceived; the wait loops read these fields. The subclass hooks initializeDeviceConfig and
 * initializeDeviceProperties run last in their phases.
 */
package jp.co.calvanor.upos.drw;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.PortControlFactory;
import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.drw.CashDrawerEventCallback;
import jp.co.calvanor.upos.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.CashDrawerService111;
import jpos.services.EventCallbacks;

//---------------------------------------------------------------------------
//
//  共通クラスを定義します。
//
//---------------------------------------------------------------------------
public abstract class CommonCashDrawerService
				extends		CommonService
				implements	CashDrawerEventCallback, CashDrawerService111
{
//---------------------------------------------------------------------------
//
//	メンバー変数
//
//---------------------------------------------------------------------------
	protected CashDrawerPortControl		m_objDrawerPort = null;						//	ポートインスタンス
	/**
	 * Filled by initializeConfig during open(); it supplies the pin, pulse times, open timeout and
	 * ForceSend flag to the command builder and the drawer-open path.
	 */
	protected CashDrawerSettingsStruct	m_objDrawerSettings = null;					//	デバイス設定値
	/**
	 * Cleared by doOpenDrawer just before the command is written, and set by
	 * fireCashDrawerStatusUpdate whenever a drawer status event is accepted. It is volatile
	 * because waitForTimeout polls it while the event thread writes it.
	 */
	protected volatile boolean			m_bOpenReceived = false;
	/**
	 * Bit flags: bit 1 forces the next drawer status event to be queued even if unchanged, and bit
	 * 2 does the same for power events. Enabling the device sets 3 (both bits), and each bit is
	 * cleared once its event is queued.
	 */
	protected int						m_iForceFireEvent = 0;
	/**
	 * Statistics class and assembly names from the XML Common section. They are not validated and
	 * are passed straight to createDataStruct.
	 */
	protected String					m_strStatisticsClassName = null;
	protected String					m_strStatisticsAssemblyName = null;
	/**
	 * Updated by every power status event, even when PowerNotify is off or the device is disabled,
	 * because the assignment comes before those checks.
	 */
	protected volatile int				m_iPowerStatus = JposConst.JPOS_PS_UNKNOWN;

//---------------------------------------------------------------------------
//
//	コンストラクタ
//
//---------------------------------------------------------------------------
	public CommonCashDrawerService()
	{
		//	プロパティ初期化
		m_objProperties = new CashDrawerProperties();
	}
//---------------------------------------------------------------------------
//
//	プロパティ設定系
//
//---------------------------------------------------------------------------
//
//	メソッド	：	setDeviceEnabled()
//
	@Override
	public synchronized void setDeviceEnabled(boolean bEnabled) throws JposException
	{
		// Read once per call; the enable and disable branches below only act on the exact strings
		// "false" and "true".
		String ver_info = CommonProperties.getUposVersion();

		//	オープンされていない場合
		checkOpen();

        //	UPOSバージョン情報がfalseの場合
		if (ver_info.equals("false")==true) {
            //	電源が入っていない場合は例外を発行する
            BaseUPOSExceptionCreator    m_objExceptionCreator = null;
            // Only the "false" path checks power before enabling, and it does so only when
            // enabling a device that is not yet enabled.
            BasePortControl             m_objPort = m_objDrawerPort.getPort();		//	共通ポートインスタンス
            m_objExceptionCreator = m_objDrawerPort.getExceptionCreator();
            try{
                if( bEnabled == true )
                {
                    // A status of 4 is treated as power off here, matching the message thrown, and
                    // it blocks enabling.
                    int power_check = m_objPort.getPowerStatus();
                    if ( power_check == 4 && 
                         (super.getDeviceEnabled() != true)                 )
                    {
                        // Thrown inside the try so that the catch below converts it through the
                        // port's exception creator.
                        throw new PrinterStateException(
                            2002,
                            "The power supply of the device is off.");
                    }
                }
            } catch (CommControlException cce){
                try{
                    if ( super.getDeviceEnabled() != true )
                    {
                        // Only a CommControlException with exactly this message is mapped to the
                        // power-off error. Any other communication failure is swallowed, and
                        // enabling continues.
                        if( cce.getMessage().equals("Enpc response was incorrect.") ){
                                throw new PrinterStateException(
                                        2002,
                                        "The power supply of the device is off.");
                        }
                    }
                } catch( PrinterStateException ex ){
                    // The nested try is needed because an exception thrown inside a catch clause
                    // is not caught by the sibling catch that follows.
                    throw m_objExceptionCreator.createJposException(ex, false);
                }
            } catch (PrinterStateException ex) {
                throw m_objExceptionCreator.createJposException( ex, false );
            }
        }

        //	DeviceEnabledが同じ値を指定された場合は何もしない
        if (m_objProperties.getDeviceEnabled() == bEnabled)
            return;

		//	デバイスをOnに設定しようとしている場合
        if (bEnabled)
        {
            // If opening fails, DeviceEnabled stays false and the force flags are not set; a
            // JposException is also counted under statistic 1012 before being rethrown.
            try
            {
                //	ポートを開く
                if (ver_info.equals("false")==true) {
                    // On the "false" path the port is opened on every enable, whatever the claim
                    // state. On the "true" path claim() has already opened it when claimed, so it
                    // is opened here only when unclaimed. After this, both force bits are set so
                    // that the status refresh queues drawer and power events even if they are
                    // unchanged.
                    m_objDrawerPort.openPort(m_objEntry);
                }
                else if(ver_info.equals("true")==true ){
                    if( getClaimed() != true ){
                        m_objDrawerPort.openPort(m_objEntry);
                    }
                }
            }
            catch (IllegalParameterException ex)
            {
                //	例外生成
                throw new JposException(
                    -1,
                    ex.getMessage(),
                    ex);
            }
            catch (JposException ex)
            {
                //	異常終了で終わったことを発行
                	countData(1012, 1);

                //	JposExceptionを再発行
                throw ex;
            }
            //	Onにした場合プロパティを変更する
            m_objProperties.setDeviceEnabled(true);

            //	ドロワー状態・電源状態のStatusUpdateEvent発行を強制する
            m_iForceFireEvent = 3;

            //	StatusUpdateEventを発行する
            m_objDrawerPort.fireStatusUpdateEvent();
        }
		//	デバイスをOffに設定しようとしている場合
        else
        {
            //	ポートを閉じる
            if (ver_info.equals("false")==true) {
                // Whether the port is claimed decides the argument to closePort.
                if( getClaimed() != true ){
                    m_objDrawerPort.closePort(true);
                }else{
                    m_objDrawerPort.closePort(false);
                }

                //	Offにした場合プロパティを変更する
                m_objProperties.setDeviceEnabled(false);
                // Resetting PowerState to UNKNOWN means the first power event after the next
                // enable differs from it and is queued.
                m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
            }
            else if(ver_info.equals("true")==true ){
                // On the "true" path a claimed port stays open until release() closes it.
                if( getClaimed() != true ){
                    m_objDrawerPort.closePort();
                }
                //	Offにした場合プロパティを変更する
                m_objProperties.setDeviceEnabled(false);
                m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
            }
        }
    }

//---------------------------------------------------------------------------
//
//  関数名  ：  doCheckHealthInternal()
//
//  機能概要：  プリンタチェックヘルス処理
//
//  パラメータ：なし
//
//  戻り値  ：  なし
//
//---------------------------------------------------------------------------
    @Override
    protected void doCheckHealthInternal() throws JposException
    {
        //  ポートに出力できるか？
        int iPowerState = 3;
        // Holds the output-check error, which is thrown in preference to the generic power errors
        // below.
        JposException   stateException = null;
        try
        {
            // A separate port instance is built from the same init struct only to read power
            // status. The finally block deletes it on every path.
            BasePortControl objPort =
                PortControlFactory.createInstance(m_objDrawerPort.getPortInitStruct());
            // If no instance is returned, iPowerState stays 3, which is non-zero and not 4, so the
            // method ends with JPOS_E_OFFLINE.
            if (objPort != null)
                iPowerState = objPort.getPowerStatus();
            // Zero is the only status treated as healthy; any other value also runs the printer
            // output check.
            if ( iPowerState != 0 ){
                stateException = m_objDrawerPort.checkOutputToPtinter();
            }
        }
        catch (CommControlException e)
        {
        }
        finally {
            // Deletion runs even when getPowerStatus throws, so the temporary instance never
            // outlives this call.
            PortControlFactory.deleteInstance(m_objDrawerPort.getPortInitStruct());
        }
        // A swallowed CommControlException leaves iPowerState as it was, so a failed query before
        // any reading is reported as offline.
        if (iPowerState != 0)
        {
            if (stateException != null)
                throw stateException;
            // Example: a status of 4 with no output-check error gives JPOS_E_NOHARDWARE, while 1
            // gives JPOS_E_OFFLINE.
            if (iPowerState == 4)
                throw new JposException(
                    JposConst.JPOS_E_NOHARDWARE,
                    "The power supply of the device is off."
                    );
            else
                throw new JposException(JposConst.JPOS_E_OFFLINE,
                    "The device is offline."
                    );
        }
    }

//---------------------------------------------------------------------------
//
//  関数名  ：  doCheckHealthExternal()
//
//  機能概要：  プリンタチェックヘルス処理
//
//  パラメータ：なし
//
//  戻り値  ：  なし
//
//---------------------------------------------------------------------------
    @Override
    protected void doCheckHealthExternal() throws JposException
    {
        // External health check opens the drawer for real and waits for the result; without
        // ForceSend, a drawer that does not open fails with extended code 1007.
        doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
    }

//---------------------------------------------------------------------------
//
//  関数名  ：  doCheckHealthInteractive(BaseCheckHealth dlg)
//
//  機能概要:本メソッドを呼び出したことにより対話型のヘルスチェックを実施する。
//
//
//---------------------------------------------------------------------------
    @Override
    protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException
    {
        // The interactive check does the same drawer-open as the external one; the dialog text and
        // button were set up in open().
        doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
    }

//---------------------------------------------------------------------------
//
//	Direct I/O
//
//---------------------------------------------------------------------------
	@Override
	public synchronized void directIO(int command, int[] aDate, Object objData)
		throws JposException
	{
		//	Device Open、Claim、DeviceEnabledの状態をチェックする。
		checkOpenClaimEnable();

        //  引数チェック
        if ( objData != null && objData instanceof byte[] )
        {
            // Only a non-empty byte array passes. Null, any other type or a zero-length array is
            // rejected with JPOS_E_ILLEGAL and extended code 1004, before the command is even
            // looked at.
            byte[] abyData = (byte[])objData;
            if ( abyData.length == 0 ) 
            	throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }else{
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }

		//	DrawerOpenの場合
		if (command == 0)
		{
			//	デバイスのポート情報が無い場合
			if (m_objDrawerPort == null)
			{
				// Code -1 is used when the port control is missing.
				throw new JposException(-1);
			}

			//	装置へ出力する
			doOpenDrawer(true, false);
		}
		//	指定されたCommandがDrawerOpen以外の場合
		else
		{
            // Every command other than 0 is left to the common service.
            super.directIO(command, aDate, objData );
		}
    }

//---------------------------------------------------------------------------
//
//	メソッド	：	open()
//
//---------------------------------------------------------------------------
	@Override
	public synchronized void open(String strLogicalName, EventCallbacks cb)
		throws JposException
	{
        // Registers the logical name and callbacks first; every failure below undoes this with
        // serviceClose().
        serviceOpen(strLogicalName, cb, 2);
        m_iSupportCheckHealth = 4;

        // The dialog's button text matches the instruction, and the interactive check opens the
        // drawer.
        configCheckHealthDialog(
            "CashDrawer Service",
            "Click on [Open Drawer] button",
            true,
            "Open Drawer");

        // The order matters: settings must exist before properties read them, the port control
        // takes both, and statistics need the port's init struct.
        try
        {
            //	デバイス設定をインスタンス化
            initializeConfig();

            //	プロパティを初期化する
            initializeProperties();

			//	ポートインスタンスを生成する
           	m_objDrawerPort = new CashDrawerPortControl();
            // The service passes itself as the last argument, which gives the port control a route
            // for status events back into fireCashDrawerStatusUpdate.
            m_objDrawerPort.initializeInstance(
                m_objEntry,
          		getEventSource(),
           		(CashDrawerProperties)m_objProperties,
           		m_objDrawerSettings,
           		this);

            //  InitializeStatistics
           	initializeStatistics();
        }
        catch (JposException ex)
        {
            //  delete StatisticsData
            deleteStatistics();

            //	ポートインスタンスを終了する
            if (m_objDrawerPort != null)
            {
                // The port is finalised and nulled so that a failed open leaves no half-built port
                // behind.
                m_objDrawerPort.finalizeInstance();
                m_objDrawerPort = null;
            }

            //	リスナー情報を削除し、内部リスナーのみ残す
            serviceClose();

            //	例外を再発行する
            throw ex;
        }
        catch (Exception ex)
        {
            //  delete StatisticsData
            deleteStatistics();

            //	ポートインスタンスを終了する
            if (m_objDrawerPort != null)
            {
                // Same cleanup as above, but any non-JPOS failure is wrapped with code -1 and its
                // message.
                m_objDrawerPort.finalizeInstance();
                m_objDrawerPort = null;
            }

            //	リスナー情報を削除し、内部リスナーのみ残す
            serviceClose();

            //	例外生成
            throw new JposException(-1, ex.getMessage(), ex);
        }

        //	イベントスレッド起動
        startEventThread();

        //	デバイス状態設定
        m_objProperties.setState(JposConst.JPOS_S_IDLE);
    }

//---------------------------------------------------------------------------
//
//	メソッド	：	close()
//
//---------------------------------------------------------------------------
	@Override
	public synchronized void close() throws JposException
	{
		//	オープンされていない場合
		checkOpen();

        //  close時のDeviceEnabledをfalseにする
        if ( m_objProperties.getDeviceEnabled() )
            setDeviceEnabled(false);

		// Runs after disabling so that release() sees DeviceEnabled false and closes the port
		// itself.
		if (m_objProperties.getClaimed())
		{
		    // release() would throw if the device were not claimed, hence the guard.
		    release();
		}

        //  デバイスの破棄
        finalizeDevice();

		//	ポートインスタンスを終了する
		m_objDrawerPort.finalizeInstance();

        //  deleteStatistics
        deleteStatistics();

        //  イベントスレッドを停止
        stopEventThread();

        //	イベントリスナー情報を削除
		serviceClose();
    }

//---------------------------------------------------------------------------
//
//	メソッド	：	claim()
//
//---------------------------------------------------------------------------
	@Override
	public synchronized void claim(int iTimeout) throws JposException
    {
        // Fetched before the open check; it decides how the port is opened below.
        String ver_info = CommonProperties.getUposVersion();

		//	オープンされていない場合
		checkOpen();

        //	引数のtimeoutが範囲外であった場合
        if ((iTimeout != -1) && (iTimeout < 0))
        {
			//	例外を生成する
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        //	既にclaim済みの場合
        if (m_objProperties.getClaimed())
        {
            // A repeat claim returns without acquiring exclusive access again.
            return;
        }

        //	Claim実行
        claimExclusivePretension(iTimeout);
        // Set before opening the port so that release() in the catch blocks passes its Claimed
        // check and can undo the claim.
        m_objProperties.setClaimed(true);

        //	デバイスがオンラインでない場合、ポートを開く
        if (!getDeviceEnabled())
        {
            // If the device is already enabled, setDeviceEnabled has opened the port, so only a
            // disabled device opens it here.
            try
            {
                //	ポートのオープンを行う
                if(ver_info.equals("true")==true ){
                    // The "true" path opens the port straight from the entry. The "false" path
                    // first creates a printer instance and then opens the port.
                    m_objDrawerPort.openPort(m_objEntry);
                }
                else if(ver_info.equals("false")==true ){
                    try
                    {
                        // If either step fails, the printer instance is destroyed before the outer
                        // catch releases the claim.
                        m_objDrawerPort.createPrinterInstance(m_objEntry);
                        m_objDrawerPort.openPort();
                    }
                    catch (JposException jex)
                    {
                        // Cleanup runs before the rethrow, so the outer handler sees the original
                        // JposException.
                        m_objDrawerPort.destroyPrinterInstance();
                        throw jex;
                    }
                }

            }
            catch (JposException jex)
            {
                //	Claim解放
                release();

                //	例外を再発行
                throw jex;
            }
            catch (Exception ex)
            {
                //	Claim解放
                release();

                //	例外を再発行
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001,
                    "The port name is illegal. or couldn't be connected to the device.");
            }
        }

        //	ClaimedをTRUEに設定する
        m_objProperties.setClaimed(true);
    }

//---------------------------------------------------------------------------
//
//	メソッド	：	release()
//
//---------------------------------------------------------------------------
	@Override
	public synchronized void release() throws JposException
	{
		//	オープンされていない場合
		checkOpen();

		//	Claim中でない場合は例外を発行する。
		if (!m_objProperties.getClaimed())
		{
			// Releasing an unclaimed device is an error, not a no-op.
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
				"The exclusive access right had not been acquired.");
		}

		//	排他アクセスのRelease処理を行います。
		releaseExclusiveAccess();

        //	DeviceEnabledが無効の場合
        if (!getDeviceEnabled())
        {
            // The port is closed only when disabled, because an enabled device still needs it.
            // Close errors are ignored so that Claimed is always cleared.
            try
            {
                //	ポートを閉じる
				m_objDrawerPort.closePort();
            }
            catch (Exception ex)
            {
            }
        }

        //	Claimed をfalseにする。
		m_objProperties.setClaimed(false);
	}

//---------------------------------------------------------------------------
//
//	プロパティ拡張系
//
//---------------------------------------------------------------------------
//
//	字句関数    getCapStatus()
//
	@Override
	public boolean getCapStatus()
 		throws JposException
    {
        // Capability reads need only an open device.
        checkOpen();

 		return(((CashDrawerProperties)m_objProperties).getCapStatus());
	}
//
//	字句関数    getCapStatusMultiDrawerDetect()
//
	@Override
	public boolean getCapStatusMultiDrawerDetect()
 		throws JposException
    {
        checkOpen();

 		return(((CashDrawerProperties)m_objProperties).getCapStatusMultiDrawerDetect());
	}
//
//	字句関数    getDrawerOpened()
//
	@Override
	public boolean getDrawerOpened()
 		throws JposException
    {
        // DrawerOpened is meaningful only while enabled, because status events update it then.
        checkOpenEnable();

 		return(((CashDrawerProperties)m_objProperties).getDrawerOpened());
	}

//---------------------------------------------------------------------------
//
//	メソッド拡張系
//
//---------------------------------------------------------------------------
//
//	メソッド	：	openDrawer()
//
	@Override
	public synchronized void openDrawer()
		throws JposException
    {
		// Open, claimed and enabled are all required before the drawer command goes out.
		checkOpenClaimEnable();
		// ForceSend comes from configuration; the true argument makes the call wait for the drawer
		// to report open.
		doOpenDrawer(m_objDrawerSettings.getForceSendSupport(), true);
	}
//
//  メソッド	：	doOpenDrawer()
//
    protected void doOpenDrawer(boolean bForceSend, boolean bWaitResult)
        throws JposException
    {
        //	MultiDrawerDetect機能有り
        if (((CashDrawerProperties)m_objProperties).getCapStatusMultiDrawerDetect())
        {
            //	開いている状態の場合
            if (((CashDrawerProperties)m_objProperties).getDrawerOpened())
            {
                // With multi-drawer detection, a drawer already open returns here: no command is
                // sent and nothing is counted.
                return;
            }
        }

        // Clears any earlier power-off flag so that the wait below does not stop on a stale one.
        m_objDrawerPort.resetPowerOffReceived();

        // Clearing m_bOpenReceived just before the write means only events that arrive after the
        // command can end the wait early.
        try
        {
            //	ドロワーオープンコマンドを出力する
            m_bOpenReceived = false;
            // A failed write counts statistic 6002 and rethrows; an IllegalParameterException
            // becomes code -1 instead.
            m_objDrawerPort.writePort(getOpenDrawerCommand(), bForceSend);
        }
        catch (IllegalParameterException ex)
        {
            //	例外生成
            throw new JposException(
                -1,
                ex.getMessage(),
                ex);
        }
        catch (JposException ex)
        {
            //	異常終了で終わったことを発行
            countData(6002, 1);

            //	JposExceptionを再発行
            throw ex;
        }

        //	処理結果を待つ
        if (bWaitResult)
        {
            //	タイムアウトまで待つ
			waitForTimeout(m_objDrawerSettings.getWaitOpenTimeout(), true);

            //	ドロワーが開かない場合はタイムアウトとして処理
            if (!((CashDrawerProperties)m_objProperties).getDrawerOpened())
            {
                //  ForceSendの場合は例外を発行しない
                if( !bForceSend )
                {
                    //	異常終了で終わったことを発行
                    countData(6002, 1);

                    //	例外
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1007,
                        "Could not complete processing within the specified period.");
                }
            }
        }

		//	正常終了で終わったことを発行
		countData(6001, 1);
    }
//
//	メソッド	：	waitForDrawerClose()
//
	@Override
	public synchronized void waitForDrawerClose(
								    int iBeepTimeout,
									int iBeepFrequency,
									int iBeepDuration,
									int iBeepDelay)
        throws JposException
    {
		// After the state check, out-of-range beep values are clamped rather than rejected. For
		// example, a frequency of 40 becomes 50, 40000 becomes 32767, and a delay of -5 becomes 0.
		checkOpenClaimEnable();

		//	引数チェック
        //	BeepTimeOutが引数の最小値未満の場合
		if (iBeepTimeout < 50)
		{
            //	最小値を設定
			iBeepTimeout = 50;
		}
        //	BeepFrequencyが引数の最小値未満の場合
		if (iBeepFrequency < 50)
		{
			// Frequency is bounded on both sides, 50 to 32767.
			iBeepFrequency = 50;
		}
        //	BeepFrequencyが引数の最大値を超える場合
		else if (iBeepFrequency > 32767)
		{
			iBeepFrequency = 32767;
		}
        //	BeepDurationが引数の最小値未満の場合
		if (iBeepDuration < 50)
		{
			iBeepDuration = 50;
		}
        //	BeepDelayが0未満の場合
		if (iBeepDelay < 0)
		{
			iBeepDelay = 0;
		}

        //	CapStatusがFalseの場合は処理をぬける
		if (! ((CashDrawerProperties)m_objProperties).getCapStatus())
		{
			// Without CapStatus the drawer state cannot be read, so the call returns without
			// waiting.
			return;
		}

		//	プリンタへの出力可否を確認する
		JposException objException = m_objDrawerPort.checkOutputToPtinter();
		// An output-check error is thrown as is.
		if (objException != null)
		{
			throw objException;
		}

		//
		// Wait Loop
		//
        //	ドロワーがオープンでない場合
		if (! ((CashDrawerProperties)m_objProperties).getDrawerOpened())
		{
            // A drawer already closed returns at once.
            return;
		}

		// The power-off flag is reset, then the method waits up to iBeepTimeout for the drawer to
		// close before starting the polling loop.
		m_objDrawerPort.resetPowerOffReceived();

		//	最大待ち時間まで待つ
		waitForTimeout(iBeepTimeout, false);

        boolean bWindows = false;
        String strOSName = System.getProperty("os.name");
        if (strOSName.startsWith("Windows"))
            bWindows = true;

		//	ドロワーが開いている場合はポーリングする
		long lStartTime = 0;
		long lEndTime = 0;
		// Polls until a status event clears DrawerOpened or a power-off is received, waiting
		// iBeepDelay each pass. A delay of 0 becomes 50 ms inside waitForTimeout, so the loop
		// never spins.
		while (((CashDrawerProperties)m_objProperties).getDrawerOpened())
		{
            lStartTime = System.currentTimeMillis();
            lEndTime = lStartTime;

			//	既に電源断を受け取っている場合
			if (m_objDrawerPort.isPowerOffReceived())
			{
				// Power loss ends the wait even though the drawer still reads as open.
				break;
			}

			//	タイムアウトまで待つ
			waitForTimeout(iBeepDelay, false);
		}
    }
//  ---------------------------------------------------------------------------
//
//	イベント発行系
//
//  ---------------------------------------------------------------------------
//
//  メソッド：  CashDrawerイベント処理
//
//  引数値		objEvent	ステータス更新イベント
//
//  戻り値		なし
//
    @Override
    public void fireCashDrawerStatusUpdate(StatusUpdateEvent objEvent)
    {
        // Locks the properties object rather than the service. This lets events be handled while a
        // synchronized service method is busy polling in waitForTimeout.
        synchronized (m_objProperties)
        {
            // UNKNOWN marks a non-power event; only the four power cases below change it.
            int iPowerStatus = JposConst.JPOS_PS_UNKNOWN;
            boolean bOpenStatus = false;

            //  パワー状態変更通知
            switch (objEvent.getStatus())
            {
                // Each SUE power code maps to the matching PS property value.
                case JposConst.JPOS_SUE_POWER_ONLINE:
                    iPowerStatus = JposConst.JPOS_PS_ONLINE;
                    break;
                case JposConst.JPOS_SUE_POWER_OFF:
                    iPowerStatus = JposConst.JPOS_PS_OFF;
                    break;
                case JposConst.JPOS_SUE_POWER_OFFLINE:
                    iPowerStatus = JposConst.JPOS_PS_OFFLINE;
                    break;
                case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
                    iPowerStatus = JposConst.JPOS_PS_OFF_OFFLINE;
                    break;

                // Any non-power status is treated as a drawer report: only CASH_SUE_DRAWEROPEN
                // means open, and every other status means closed.
                default:
                    //  ドロワーオープン通知
                    if (objEvent.getStatus() == CashDrawerConst.CASH_SUE_DRAWEROPEN)
                    {
                        bOpenStatus = true;
                    }
                    break;
            }

            //  ドロワー状態変更通知の場合
            if (iPowerStatus == JposConst.JPOS_PS_UNKNOWN)
            {
                //	前回の通知と同じ場合でドロワーオープン強制通知でない場合は発行しない
                if ((((CashDrawerProperties)m_objProperties).getDrawerOpened() == bOpenStatus)
				&& ((m_iForceFireEvent & 1) == 0))
                {
                    // An unchanged drawer state is dropped unless bit 1 is set. Example: just
                    // after enable the flags are 3, so a "closed" event while DrawerOpened is
                    // already false is still queued, and the flags become 2.
                    return;
                }

                //	DrawerOpenedを変更し、ドロワーオープン通知を受け取ったことにする
                ((CashDrawerProperties)m_objProperties).setDrawerOpened(bOpenStatus);
				// Any accepted drawer event, open or closed, sets this flag, which ends a pending
				// waitForTimeout(…, true).
				m_bOpenReceived = true;
				m_iForceFireEvent &= ~1;
            }
            //  パワー状態変更通知の場合
            else
            {
                //	パワー通知要求なし又は、デバイスが無効の場合は何もしない
                m_iPowerStatus = iPowerStatus;
                // Power events are not queued while PowerNotify is 0 or the device is disabled,
                // and PowerState is left unchanged.
                if ((m_objProperties.getPowerNotify() ==
						0) || !m_objProperties.getDeviceEnabled())
                {
                    return;
                }

                //	電源状態が同じ場合は発行しない
                if ((m_objProperties.getPowerState() == iPowerStatus)
                && ((m_iForceFireEvent & 2) == 0))
                {
                    // An unchanged power state is dropped unless bit 2 is set; this mirrors the
                    // drawer case above.
                    return;
                }

                //	電源状態を変更する
                m_objProperties.setPowerState(iPowerStatus);
                // Only the power bit is cleared, so a pending forced drawer event still goes
                // through.
                m_iForceFireEvent &= ~2;
            }

            //	イベントをキューに発行する
            queueEvent(3, objEvent);
        }
    }

//---------------------------------------------------------------------------
//
//	初期化処理
//
//---------------------------------------------------------------------------
//
//  メソッド	：	サービス固有の設定初期化
//
	protected abstract void initializeDeviceConfig() throws JposException;
//
//  メソッド	：	サービス固有のプロパティ初期化
//
	protected abstract void initializeDeviceProperties() throws JposException;
//
//	メソッド	：	初期化処理
//
	protected void initializeConfig() throws JposException
	{
		//	インスタンス化
        m_objDrawerSettings = new CashDrawerSettingsStruct();

        //	デバイス設定情報取得
        int     iValue = 0;
		// Optional boolean keys start from false, so a failed read leaves the setting unassigned
		// rather than applying a stale value.
		boolean bValue = false;
		String	strDeviceDesc = null;

        //	PinNumber
		try
		{
			// Required: a missing or unreadable PinNumber fails open() with JPOS_E_NOSERVICE.
			iValue = m_objEntry.getIntValue("PinNumber");
			m_objDrawerSettings.setPinNumber(iValue);
		}
		catch (Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.", ex);
		}
		//	PulseONTime
		try
		{
			iValue = m_objEntry.getIntValue("PulseONTime");
			// The pulse on, off and level keys are optional; read errors are ignored and the
			// settings keep their defaults.
			m_objDrawerSettings.setOnTime(iValue);
		}catch(Exception ex ){}

		//	PulseOFFTime
		try
		{
			iValue = m_objEntry.getIntValue("PulseOFFTime");
			m_objDrawerSettings.setOffTime(iValue);
		}catch(Exception ex ){}

		//	OpenPulseLevel
		try
		{
			iValue = m_objEntry.getIntValue("OpenPulseLevel");
			m_objDrawerSettings.setOpenPulseLevel(iValue);
		}catch(Exception ex ){}

		//	OpenWaitTimeout
		try
		{
			// Required, because it is the timeout doOpenDrawer waits on.
			iValue = m_objEntry.getIntValue("OpenWaitTimeout");
			m_objDrawerSettings.setWaitOpenTimeout(iValue);
		}
		catch (Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.", ex);
		}

		//	MemorySwitch
		try
		{
			// MemorySwitch, PulseStep and the two initialisation values are required; each failure
			// gives JPOS_E_NOSERVICE.
			iValue = m_objEntry.getIntValue("MemorySwitch");
			m_objDrawerSettings.setMemorySwitch(iValue);
		}
		catch (Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.", ex);
		}

		//	PulseStep
		try
		{
			iValue = m_objEntry.getIntValue("PulseStep");
			m_objDrawerSettings.setPulseStep(iValue);
		}
		catch (Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.", ex);
		}

		//	InitializeResponseTimeout
		try
		{
			iValue = m_objEntry.getIntValue("InitializeResponseTimeout");
			m_objDrawerSettings.setInitResponseTimeout(iValue);
		}
		catch (Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.", ex);
		}

		//	InitializeThreadTime
		try
		{
			iValue = m_objEntry.getIntValue("InitializeThreadTime");
			m_objDrawerSettings.setInitThreadTime(iValue);
		}
		catch (Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.", ex);
		}

		//	SupportStatusMultiDrawerDetect
		try
		{
            bValue = false;
            // Optional: on failure the stack trace is printed and detection is left at its
            // default.
            bValue = m_objEntry.getBooleanValue("MultiDrawerStatusSupport");
			m_objDrawerSettings.setStatusMultiDrawerDetect(bValue);
		}
		catch (Exception ex)
		{
            ex.printStackTrace();
		}

		//	ForceSend
		try
		{
            bValue = false;
			// Optional; it decides whether a drawer that never reports open counts as an error.
			bValue = m_objEntry.getBooleanValue("ForceSend");
			m_objDrawerSettings.setForceSendSupport(bValue);
		}
		catch (Exception ex){}
		//	SupportStatistics
		try
		{
			// Optional; it later enables both statistics capabilities and statistics creation.
			bValue = m_objEntry.getBooleanValue("SupportStatistics");
			m_objDrawerSettings.setSupportStatistics(bValue);
		}
		catch (Exception ex){}

		//	PhysicalPrinterName
		String strPrinterName = "";
		try
		{
			// Required: it is the key used to find this device in the XML file.
			strPrinterName = m_objEntry.getStringValue("PhysicalPrinterName");
			m_objDrawerSettings.setPrinterName(strPrinterName);
		}
		catch (Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.", ex);
		}

        //	ConfigurationFile
		String strSettingFile = "";
        try
        {
            // Required: this is the XML file parsed below.
            strSettingFile = m_objEntry.getStringValue("ConfigurationFile");
		}
		catch (Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.", ex);
		}

		//	XMLの読み込み
		XMLParser objParser = new XMLParser();
		BaseXMLDeviceInfo objDeviceInfo = null;
		try
		{
			// executeParser is called statically on the file, and only then is the device block
			// looked up by printer name.
			XMLParser.executeParser(strSettingFile);
			objDeviceInfo = objParser.getDeviceInfo(strPrinterName);
		}
		catch (Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.", ex);
		}
		try
		{
            String strValue = "";
			//	PrinterInitializationクラス名
			strValue = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
            // Empty class or assembly values are rejected. JposException extends Exception, so the
            // generic catch below rewraps these as code -1 with the same message.
            if (strValue.length() == 0)
		    {
				throw new JposException(JposConst.JPOS_E_FAILURE,
					"The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterInitClassName(strValue);

			//	PrinterInitializationAssem
			strValue = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
            if (strValue.length() == 0)
            		{
				throw new JposException(JposConst.JPOS_E_FAILURE,
					"The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterInitAssemName(strValue);

			//	ResponseAnalyzer
			strValue = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
            if (strValue.length() == 0)
        		{
				throw new JposException(JposConst.JPOS_E_FAILURE,
					"The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterAnalyzerClassName(strValue);

			//	ResponseAnalyzerAssem
			strValue = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
            if (strValue.length() == 0)
		    {
				throw new JposException(JposConst.JPOS_E_FAILURE,
					"The information is not described in XML.");
			}
			m_objDrawerSettings.setPrinterAnalyzerAssemName(strValue);

			//	Statisticsクラス名
			m_strStatisticsClassName =
				objDeviceInfo.getValue("Common", "Statistics");
			// Statistics names are not checked for empty values, unlike the entries around them.
			m_strStatisticsAssemblyName =
				objDeviceInfo.getValue("Common", "StatisticsAssem");

			//	ExceptionCreatorクラス名
			strValue = objDeviceInfo.getValue("PrinterCommon", "UposException");
            if (strValue.length() == 0)
		    {
				throw new JposException(JposConst.JPOS_E_FAILURE,
					"The information is not described in XML.");
			}
			m_objDrawerSettings.setExceptionClassName(strValue);

			//	SOVersion
			String strSOVersion =
				objDeviceInfo.getValue("CashDrawerVersion", "ServiceObjectVersion");
			// A non-numeric version throws NumberFormatException, which the generic catch turns
			// into code -1.
			m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);

			//	ソフトウェア更新年
			strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
			// The registry description and the XML year are combined into the device description.
			String strUpdated = objDeviceInfo.getValue("CashDrawerVersion", "UpdatedYear");
			createDeviceDescription(strDeviceDesc, strUpdated);
		}
		catch (XMLParserException ex)
		{
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.", ex);
		}
        catch (Exception ex)
        {
            // The original exception is kept as the cause.
            throw new JposException(-1, ex.getMessage(), ex);
        }

        //	サービス固有の設定を初期化
        initializeDeviceConfig();
    }
//
//	メソッド	：	initializeProperties()
//
	protected void initializeProperties() throws JposException
	{
		//	プロパティ初期化
		m_objProperties.reset();

		//	設定値からプロパティを設定する
		((CashDrawerProperties)m_objProperties).setCapStatusMultiDrawerDetect(
			m_objDrawerSettings.getStatusMultiDrawerDetect());
		// One setting drives both statistics capabilities. reset() above runs first, so nothing
		// from a previous open survives.
		boolean bSupport = m_objDrawerSettings.getSupportStatistics();
		m_objProperties.setCapStatisticsReporting(bSupport);
		m_objProperties.setCapUpdateStatistics(bSupport);

		//	サービス固有のプロパティ初期化処理
		initializeDeviceProperties();
	}

//---------------------------------------------------------------------------
//
//	concrete class の初期化
//
//---------------------------------------------------------------------------
//
//  StatisticsDataのインスタンスを作成
//
	protected void initializeStatistics()
	{
		//	statistics
		if (m_objProperties.getCapStatisticsReporting()
		||  m_objProperties.getCapUpdateStatistics()
		||  m_objDrawerSettings.getSupportStatistics())
		{
			//	ポートタイプを取得
			PortInitStruct objPortInitStruct = m_objDrawerPort.getPortInitStruct();
			// Runs when any of the three flags is set; needs the port type, which is why it
			// follows port creation in open().
			createDataStruct(m_strStatisticsClassName, m_strStatisticsAssemblyName,
							 "", "", objPortInitStruct.getPortType());
            // The statistics instance is created only after its data structure has been set up on
            // the line above.
            createStatisticsInstance(null);
        }
	}

//---------------------------------------------------------------------------
//
//  デバイスの破棄
//
//---------------------------------------------------------------------------
    protected void finalizeDevice()
    {
        //  none
    }

//
//  StatisticsDataのインスタンスを破棄
//
	protected void deleteStatistics()
	{
		// Uses the same condition as initializeStatistics, so deletion matches creation.
		if (m_objProperties.getCapStatisticsReporting()
		||  m_objProperties.getCapUpdateStatistics()
		||  m_objDrawerSettings.getSupportStatistics())
		{
            //  統計データの保存
            try
            {
                // Save failures are ignored so that the instance is still deleted.
                saveStatisticsData(true);
            }
            catch (Exception ex){}
            //	統計データのインスタンスを削除
            deleteStatisticsInstance();
        }
    }

//---------------------------------------------------------------------------
//
//	Wait関連
//
//---------------------------------------------------------------------------
//
//  関数名  ：  ドロワーオープンコマンドを取得する
//
	protected byte[] getOpenDrawerCommand()
	{
        // Always five bytes. Settings are cast to byte and keep only the low eight bits, so an
        // on-time of 300 is sent as 44.
        byte[] abyCommand = new byte[5];

		//	ドロワーが開くコマンドを出力
		if (m_objDrawerPort.isSupportRealTimeCommand())
        {
			// Real-time form: three fixed bytes, then the pin and getOnTime(true).
			abyCommand[0] = 16;
			abyCommand[1] = 0x14;
			abyCommand[2] = 1;
			abyCommand[3] = (byte)(m_objDrawerSettings.getPinNumber());
			abyCommand[4] = (byte)(m_objDrawerSettings.getOnTime(true));
		}
		else
        {
			// Otherwise: two fixed bytes, then the pin, getOnTime(false) and getOffTime(false).
			abyCommand[0] = 27;
			abyCommand[1] = 'p';
			abyCommand[2] = (byte)(m_objDrawerSettings.getPinNumber());
			abyCommand[3] = (byte)(m_objDrawerSettings.getOnTime(false));
			abyCommand[4] = (byte)(m_objDrawerSettings.getOffTime(false));
		}

        return(abyCommand);
    }
//	メソッド	：	waitForTimeout
//	機能		：	指定されたミリ秒待つ
//  戻り値		：	true 待機条件成立	false タイムアウト
//
	protected boolean waitForTimeout(int iTimeOut, boolean bWaitEndState)
		throws JposException
	{
		//	開始時刻を取得
		long lStartTime = System.currentTimeMillis();
        // Elapsed time is measured in wall-clock milliseconds from this start.
        long lEndTime = lStartTime;
        // It stays false only when the loop runs out of time.
        boolean bReason = false;

		//	0の場合は、50ミリ秒待つようにする
        if (iTimeOut == 0)
        {
            // A zero timeout becomes a single 50 ms window; a negative timeout skips the loop and
            // returns false.
            iTimeOut = 50;	
        }

        //	スリープ時間は50msecとする
		long iSleepTime = 50;
        // The poll step is 50 ms whatever the timeout, so a 120 ms timeout polls about three
        // times.
        if (iTimeOut < 50)
        {
            iSleepTime = 50;
        }

        //	wait loop
        Object objWait = new Object();
        // A private monitor that is never notified, so wait() acts as an interruptible sleep;
        // interrupts are ignored.
        synchronized (objWait)
        {
            // The condition is rechecked after each sleep, so the wait can overrun the timeout by
            // up to one step.
            for (; (lEndTime - lStartTime) < iTimeOut; lEndTime = System.currentTimeMillis())
            {
                //	既に目的のDrawerOpen/Closeになっている場合
                if (((CashDrawerProperties)m_objProperties).getDrawerOpened() == bWaitEndState)
                {
                    // The target state counts only when it is seen, not when it is reached between
                    // polls.
                    bReason = true;
                    break;
                }
                //  ドロワーオープン通知を受け取っている場合
                if( bWaitEndState && m_bOpenReceived )
                {
                    // Only waits for the open state end early on a received event, which includes
                    // a "closed" event accepted after the command.
                    bReason = true;
                    break;
                }

                //	スレッドを待機させる
                try { objWait.wait(iSleepTime); } catch(InterruptedException ex) {}

                //  OverPowerOff発生の場合
                if (m_objDrawerPort.isPowerOffReceived())
                {
                    // Power loss ends the wait with true, so callers must check the drawer state
                    // themselves.
                    bReason = true;
                    break;
                }
            }
        }

		// Callers in this class ignore the result and check DrawerOpened directly.
		return bReason;
	}
}
