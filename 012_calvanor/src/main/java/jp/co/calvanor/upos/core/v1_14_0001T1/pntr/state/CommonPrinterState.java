/*
 * Tracks a receipt printer's state from its status words: the ASB, the extended ASB, power reports
 * and 0x37-prefixed response headers. It keeps that state in a property struct and pushes changes
 * to registered StateListener objects, filtered by each listener's notify-type bitmask. It also
 * decides whether a command may run now. A capability struct decides which ASB bits mean cover
 * open, paper feed, offline and each error class, and how power states can be reported. A receipt
 * station object, built by reflection in initialize, receives each status word after this class
 * and reports back through updateState. The property struct is created only by initialize, and the
 * analyze, notify and confirm methods dereference it.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jpos.POSPrinterConst;

/**
 * プリンタ状態管理の共通クラスです。<br>
 * 
 */
public class CommonPrinterState
	implements BasePrinterState, BaseStateAnalyzer
			 , StateCallback
			 , PrinterInitializeListener
{
	/** 最後に受信した ASB 値です。 */
	protected int m_iAsb           = -1;
	/** 最後に受信した拡張 ASB 値です。 */
	protected int m_iExtAsb        = -1;

	/** StateListenerへの通知タイプです。 */
	protected int m_iNotifyType         = 0;
	/**
	 * Mask given to listeners added through the one-argument addStateListener. Value 1 is the bit
	 * notifyPowerState checks, so such listeners receive power events only.
	 */
	protected int m_iDefaultNotifyType  = 1;
	/**
	 * Maps each registered listener to its Integer notify mask. It is created in the same step as
	 * the listener vector and the priority map, on the first add.
	 */
	protected Hashtable m_hListenerNotifyType = null;

	/** プリンタの状態の構造体です。 */
	protected PrinterStatePropStruct m_PrinterStatePropStruct = null;

	/** プリンタの状態の Cap を保持するための構造体です。 */
	protected PrinterStateCapStruct m_PrinterStateCapStruct = null;

	/** ステータス通知を受け取るリスナーコレクションです。 */
	protected Vector m_vStateListener = null;

	/** 各ステーションの状態を管理するためのオブジェクトです。 */
	protected BaseRollState m_JournalState = null;
	/**
	 * Built in initialize from a class name and left null when that name is empty. Station-level
	 * calls test it for null, and station 0 commands are rejected with 1004 while it is null.
	 */
	protected BaseRollState m_ReceiptState = null;

	/**
	 * True only while getPrinterPropStruct refreshes the property struct through updatePropStruct.
	 */
	protected boolean m_bCalledService = false;

	/** ASB受信有無を示すフラグです。 */
	protected boolean m_bGotASB = false;

	/**
	 * Volatile because other threads set these flags. The confirm methods reject station 9 with
	 * code 3 while this flag is set, and station 0 while the EJ flag below is set.
	 */
	protected volatile boolean m_bAsyncMode   = false;
	protected volatile boolean m_bEJAsyncMode = false;

	/**
	 * Zero means no clear window is running. Otherwise it is the start of a 5-second window during
	 * which confirmOfflineIndependentStation reports 5011. It is read and written only under
	 * m_objClearLock.
	 */
	protected long m_lExecuteClearTime   = 0;
	protected boolean m_bRunClear        = false;
	protected Object m_objClearLock      = new Object();

	/**
	 * Both values are set by notifyInitStatus and read by checkInitialize and waitInitializeInfo,
	 * always under m_objInitializeInfo. That object is also the monitor that waitInitializeInfo
	 * waits on. -1 means no ASB has been captured during initialization.
	 */
	protected boolean m_bInitializing    = false;
	protected int m_iInitializeASB       = -1;
	protected Object m_objInitializeInfo = new Object();

	/**
	 * Set and cleared by the start/end firmware methods; while set, the confirm checks throw 5014
	 * or 5013.
	 */
	protected volatile boolean m_bFirmwareProcess = false;
	protected volatile boolean m_bFirmwareUpdate  = false;

	/**
	 * While true, power changes to offline or off-offline are neither stored nor sent; setBuzzer
	 * replays them when it is turned off.
	 */
	protected boolean m_bBuzzer        = false;
	/**
	 * Raw power value last passed to analyzePowerState, kept so setBuzzer can resend a held-back
	 * offline state.
	 */
	protected int m_iLastPowerState    = 0;
	/**
	 * Power state after capability mapping. notifyStatusUpdate reports it while the stored power
	 * state is still 0.
	 */
	protected int m_iTempPowerState    = 0;
	protected boolean m_bOfflineExecute = false;

	/**
	 * Maps an Integer priority to a listener. Priority listeners use key 0, and the others take
	 * the first free key from 4 upward.
	 */
	protected Hashtable m_hListenerPriority = null;

	/**
	 * Selects the byte-to-status table in analizeBatteryStatus: 1 picks the mode-2 table, and any
	 * other value picks the mode-1 table.
	 */
	protected int m_iBatteryMode = 0;

	/**
	 * Updated only when CapPowerReporting is 1. While true, confirmOfflineIndependentStation
	 * reports power off before checking anything else.
	 */
	protected volatile boolean m_bPowerOFFResponse = false;

	/**
	 * 状態管理の初期化を行います。<br>
	 * レシートステーションの状態管理クラスを生成し、状態通知コールバックを登録します。<br>
	 * 
	 * @param objClassStruct ステーション状態管理クラス名を保持する構造体
	 * @throws PrinterStateException ステーション状態管理クラスの生成に失敗した場合。
	 * @throws IllegalParameterException 不正なパラメータが渡されました。
	 */
	@Override
	public synchronized void initialize(PrinterStateClassNameStruct objClassStruct)
		throws PrinterStateException, IllegalParameterException
	{
		// Code 1004 is the parameter-error code this class uses for every rejected argument or
		// station.
		if (objClassStruct == null) {
			throw new IllegalParameterException(1004, "objClassStruct");
		}

		String strReceiptClassName = objClassStruct.getReceiptClassName();
		boolean bFailedMakeInstance = false;
		// An empty class name leaves m_ReceiptState null without error, and the printer is then
		// handled as having no receipt station.
		if (!strReceiptClassName.equals("")){
			try {
				Class c = Class.forName(strReceiptClassName);
				Constructor[] cons = c.getConstructors();
				Class[] cs = null;
				// Uses the first public constructor whose only parameter is a primitive int,
				// passing station number 0. If none matches, nothing is built and no error is
				// raised.
				for (int i = 0; i < cons.length; i++) {
					cs = cons[i].getParameterTypes();
					if ((cs.length == 1) && (cs[0].toString().equals("int"))) {
						Integer iStation = new Integer(0);
						m_ReceiptState = (BaseRollState)cons[i].newInstance(iStation);
						// ステータス通知コールバックをステーションステータス管理クラスに登録
						m_ReceiptState.addStateCallback(this);
						break;
					}
				}
			} catch (Exception ex) {
				// Any reflection failure lands here, including a class that cannot be cast to
				// BaseRollState.
				bFailedMakeInstance = true;
			}
		}
		// On failure the station is discarded before the property struct is created. The object
		// stays unusable until a later initialize succeeds.
		if (bFailedMakeInstance) {
			m_ReceiptState = null;
			throw new PrinterStateException(-1, "Sub class instance is not created.");
		}

		// The property struct is always replaced, so a repeated initialize clears cached state.
		// The capability struct is kept if setPrinterCapStruct already supplied one.
		m_PrinterStatePropStruct = new PrinterStatePropStruct();

		if (m_PrinterStateCapStruct == null) {
			m_PrinterStateCapStruct = new PrinterStateCapStruct();
		}

	}

	/**
	 * 現在のプリンタの状態を指定されたリスナーに通知します。<br>
	 * 
	 * @param objListener 状態通知リスナー
	 */
	@Override
	public synchronized void notifyStatusUpdate(StateListener objListener)
	{
		//----- 電源状態の通知
		if (m_PrinterStatePropStruct.getPowerState() != 0) {
			// A stored power state of 0 means no change has been recorded yet. In that case the
			// last mapped value from analyzePowerState is reported, and notifyPowerState turns 0
			// into online.
			notifyPowerState(m_PrinterStatePropStruct.getPowerState(), objListener);
		} else {
			notifyPowerState(m_iTempPowerState, objListener);
		}

		// Waits up to one second for an ASB captured during initialization, so the cover state
		// sent next can already reflect it. The this-lock is held during the wait.
		waitInitializeInfo();

		//----- カバーイベント 通知
		notifyCoverState(objListener);

		//----- 紙状態イベント通知
		notifyPaperState(objListener);

		//----- バッテリー状態通知
		boolean bPowerSupply = true;
		// Both flags are forced true, so the current supply and battery states are sent even when
		// they have not changed.
		boolean bBattery = true;
		notifyBatteryState(bPowerSupply, bBattery, objListener);

	}

	/**
	 * Sends only when some listener's mask includes bit 8. With a null listener it goes to every
	 * listener whose mask shares bit 8.
	 */
	protected void notifyCoverState(StateListener objListener)
	{
		if (isNeedNotifyState(8)) {
			int iState = 0;

			if (m_PrinterStatePropStruct.getCoverOpen()) {
				iState = POSPrinterConst.PTR_SUE_COVER_OPEN;
			} else {
				iState = POSPrinterConst.PTR_SUE_COVER_OK;
			}
			notifyState(iState, objListener, 8);
		}
	}
	/**
	 * Index 0 of the property struct holds the receipt paper state. Values 0, 1 and 2 select paper
	 * OK, near empty and empty. If getPaperState throws IllegalParameterException, nothing is
	 * sent.
	 */
	protected void notifyPaperState(StateListener objListener)
	{
		if (isNeedNotifyState(16)) {
			int iState = 0;
			if (m_ReceiptState != null) {
				int[] aiReceiptState = {POSPrinterConst.PTR_SUE_REC_PAPEROK,
										POSPrinterConst.PTR_SUE_REC_NEAREMPTY,
										POSPrinterConst.PTR_SUE_REC_EMPTY};
				try {
					iState = aiReceiptState[m_PrinterStatePropStruct.getPaperState(0)];
					notifyState(iState, objListener, 16);
				} catch (IllegalParameterException ex) {
				}
			}
		}
	}

	/**
	 * Converts a power value into a state the reporting capability can express, sends it, then
	 * stores the result. For example, with CapPowerReporting 1 an OFFLINE input becomes
	 * OFF_OFFLINE. With 2, OFF_OFFLINE becomes OFFLINE. Input 0 becomes ONLINE. An unlisted value
	 * leaves iState at 0, and 0 is sent and stored.
	 */
	protected void notifyPowerState(int iPowerState, StateListener objListener)
	{
		int iState = 0;
		// With capability 0, or no listener on bit 1, the method returns without notifying and
		// without updating the struct.
		if ((m_PrinterStateCapStruct.getCapPowerReporting() != 0) &&
			(isNeedNotifyState(1))) {
			switch (iPowerState) {
			case 0:
				iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
				break;
				
			case PrinterStateConst.PTR_STATE_POWER_ONLINE:
				iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
				break;

			case PrinterStateConst.PTR_STATE_POWER_OFF:
				if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
					iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
				} else {
					iState = PrinterStateConst.PTR_STATE_POWER_OFF;
				}
				break;
				
			case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
				if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
					iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
				} else {
					iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
				}
				break;
				
			case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
				if (m_PrinterStateCapStruct.getCapPowerReporting() == 2) {
					iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
				} else {
					iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
				}
				break;
				
			default:
				break;
			}
			notifyState(iState, objListener, 1);
			
			try {
				TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in", 2);
				// The mapped value is written back, so the struct holds what listeners were told;
				// a setter rejection is only traced.
				m_PrinterStatePropStruct.setPowerState(iState);
				TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
			} catch (IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
			}
		}
	}

	/**
	 * Error codes 5001 to 5004, or 0 when cleared, go out under bit 128, which notifyState turns
	 * into event type 3.
	 */
	protected void notifyErrorState(int iError, StateListener objListener)
	{
		if (isNeedNotifyState(128)) {
			notifyState(iError, objListener, 128);
		}
	}

	/**
	 * ステータス変更されたことを通知します。<br>
	 * StateListener にステータス変更されたことを通知します。<br>
	 * 
	 * @param objEvent 状態通知クラス
	 * @param objListener 通知先。null の場合は登録済みの全リスナー
	 */
	protected void notifyEvent(StateEvent objEvent, StateListener objListener)
	{
		// A specific listener is called without any mask check. A null listener means a broadcast
		// to every registered listener.
		if (objListener != null) {
			try {
				objListener.updateState(objEvent);
			} catch (Exception ex) {
				// StateListener 側でエラーが発生しても呼び出し元には
				// エラーの影響を与えない。
			}
		} else {
			if (m_vStateListener == null){
				return;
			}
			TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - in", 2);
			// Callbacks run while the vector is locked, so adds and removes from other threads
			// wait until delivery ends. Exceptions are swallowed per listener, so one failing
			// listener does not stop the rest.
			synchronized (m_vStateListener) {
				if (!m_vStateListener.isEmpty()) {
					Enumeration objEnum = m_vStateListener.elements();
					while (objEnum.hasMoreElements()) {
						try {
							((StateListener)objEnum.nextElement()).updateState(objEvent);
						} catch (Exception ex) {
							// StateListener 側でエラーが発生しても呼び出し元には
							// エラーの影響を与えない。
						}
					}
				}
			}
			TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - out", 2);
		}
	}

	/**
	 * 指定された StateListener にステータス変更されたことを通知します。
	 * 
	 * @param objEvent 状態通知クラス
	 * @param objListener ステータス変更を通知する StateListener
	 * @param iNotifyType 通知タイプ
	 */
	protected void notifyEvent(StateEvent objEvent, StateListener objListener, int iNotifyType)
	{
		// Delivers to one listener only if its registered mask shares a bit with iNotifyType.
		if (objListener != null) {
			try {
				// 通知タイプが登録されていない場合、即リターン。
				if(m_hListenerNotifyType == null) {
					return;
				}
				TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - in", 2);
				synchronized (m_hListenerNotifyType) {
					// A listener that was never registered has no mask entry. The unboxing then
					// throws, the outer catch absorbs it, and nothing is delivered.
					int iMaster = ((Integer)m_hListenerNotifyType.get(objListener)).intValue();
					// リスナーが該当通知タイプを指定していない場合は通知しない。
					if((iNotifyType & iMaster) == 0){
						TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - out", 2);
						return;
					}
					objListener.updateState(objEvent);
				}
				TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - out", 2);
			} catch (Exception ex) {
				TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - out", 2);
				// StateListener 側でエラーが発生しても呼び出し元には
				// エラーの影響を与えない。
			}
		} else {
			// A null listener falls back to the mask-filtered broadcast below.
			notifyEvent(objEvent, iNotifyType);
		}
	}

	/**
	 * 指定された通知タイプを登録しているリスナーにステータス変更を送出します。<br>
	 */
	protected void notifyEvent(StateEvent objEvent, int iNotifyType) {
		// A listener receives the event when its mask shares any bit with iNotifyType. For
		// example, mask 9 (1|8) gets type 8 because 9&8 is 8, but skips type 16 because 9&16 is 0.
		if (m_vStateListener == null) {
			return;
		}
		if (!m_vStateListener.isEmpty()) {

			TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - in", 2);
			synchronized (m_vStateListener) {
				Enumeration objEnum = m_vStateListener.elements();
				StateListener target = null;
				int listenerType = 0;
				while (objEnum.hasMoreElements()) {
					try {
						target = (StateListener)objEnum.nextElement();
						listenerType = ((Integer)m_hListenerNotifyType.get(target)).intValue();
						if((iNotifyType & listenerType) == 0){
							continue;
						}
						target.updateState(objEvent);
					} catch (Exception ex) {
						// StateListener 側でエラーが発生しても呼び出し元には
						// エラーの影響を与えない。
					}
				}
			}
			TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - out", 2);
		}
	}

	/**
	 * 機種情報から取得した Cap 情報を保持します。<br>
	 * 
	 * @param objCapStruct 各種 Cap 値を格納した構造体
	 * @throws IllegalParameterException 不正なパラメータが引き渡された場合。
	 */
	@Override
	public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException
	{
		// The reference itself is stored and then passed to the station. If the station rejects
		// it, this class already holds the new struct when the exception propagates.
		if (objCapStruct == null) {
			throw new IllegalParameterException(1004, "objCapStruct");
		}
		m_PrinterStateCapStruct = objCapStruct;

		try {
			if(m_ReceiptState != null){
				m_ReceiptState.setPrinterCapStruct(objCapStruct);
			}
		} catch (IllegalParameterException ex) {
			throw ex;
		}
	}

	@Override
	public PrinterStateCapStruct getPrinterCapStruct()
	{
		// Callers receive clone() of the struct, not the instance the checks read.
		return (PrinterStateCapStruct)m_PrinterStateCapStruct.clone();
	}

	@Override
	public PrinterStatePropStruct getPrinterPropStruct()
	{
		// Refreshes paper and offline values from the station before the clone is taken; this
		// method is not synchronized.
		m_bCalledService = true;
		updatePropStruct();
		m_bCalledService = false;
		return (PrinterStatePropStruct)m_PrinterStatePropStruct.clone();
	}

	/**
	 * StateListenerに対しての通知タイプを指定します。<br>
	 * 
	 * @param iNotifyType 通知タイプ
	 */
	@Override
	public synchronized void setNotifyType(int iNotifyType)
	{
	}

	/**
	 * バッテリーモードを保持します。 
	 * 
	 * @param iBatteryMode バッテリーモード
	 */
	@Override
	public void setBatteryMode(int iBatteryMode)
	{
		m_iBatteryMode = iBatteryMode;
	}

	/**
	 * プリンタの状態を確認し、指定されたステーションへの処理が可能か判断します。<br>
	 * 処理できない場合は、その原因を示す例外を投げます。<br>
	 * 
	 * @param iStation 実行しようとするコマンドの対象ステーション
	 * @throws PrinterStateException 処理が可能な状態ではない場合。
	 * @throws IllegalParameterException 不正なステーションが指定された場合。
	 */
	@Override
	public void confirmCondition(int iStation) throws PrinterStateException, IllegalParameterException
	{
		// The OfflineCommandExecuteFunction capability selects the rule set, and this form always
		// passes bAllOffline as false.
		if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()) {
			confirmConditionForOfflineCommnad(iStation, false);
		} else {
			confirmConditionForNotOfflineCommand(iStation);
		}
	}
	/**
	 * Checks run in a fixed order: validate the station, check printer-wide conditions, check the
	 * station, apply the offline verdict, then check power and async output. Some exceptions are
	 * held back so that a more important one found later can win.
	 */
	protected void confirmConditionForNotOfflineCommand(int iStation) throws PrinterStateException, IllegalParameterException
	{
		boolean bCheckStation = false;
		// バックアップしておく例外情報群
		PrinterStateException orgOfflineException = null;
		PrinterStateException orgStationException = null;
		
		int iStationTemp = iStation;
		// Station 9 is validated and checked as station 0. The original number is kept for the
		// async-output check at the end.
		if(iStation == 9) iStation = 0;

		switch (iStation) {
		// Stations -1, 7 and 8 pass without a station check. Stations 1, 2, 5, 6 and any other
		// value are rejected with 1004. Station 0 needs a receipt station.
		case -1:
		case 7:
		case 8:
			break;

		case 0:
			if (m_ReceiptState == null){
				throw new IllegalParameterException(1004);
			}
			bCheckStation = true;
			break;

		case 1:
		case 5:
		case 6:
			throw new IllegalParameterException(1004);

		case 2:
			throw new IllegalParameterException(1004);

		default:
			// ステーションの指定が不正
			throw new IllegalParameterException(1004);
		}

		//***** ステーションに依存しない状態はステーションの指定に関係なく確認
		try {
			confirmOfflineIndependentStation(iStation);
		} catch (PrinterStateException pe) {
			// Codes 0 and 5004 are held back so a station error can still take precedence; every
			// other code propagates at once.
			if ( (pe.getErrorCode() != 0) && (pe.getErrorCode() != 5004)) {
				throw pe;
			}
			orgOfflineException = pe;
		}

		if(bCheckStation){
			try {
				confirmConditionSt(iStation);
			} catch (IllegalParameterException pe) {
				throw pe;
			} catch (PrinterStateException pe) {
				// Only station code 1 is held back; it is raised later and only if the printer is
				// not offline.
				if (pe.getErrorCode() != 1) {
					throw pe;
				}
				orgStationException = pe;
			}
		}

		// Offline comes from the cached ASB and the capability's offline mask.
		boolean bOffline = checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline());
		if(bOffline 
			&& orgOfflineException != null){
			// When offline, a held-back printer-wide error outranks any station error.
			throw orgOfflineException;
		}
		try {
			// While offline, station 0 is also checked for commands that target another station.
			confirmConditionAllStation(iStation);
		} catch (PrinterStateException pe) {
			throw pe;
		}

		// Offline with no held-back reason: off-offline when capability 1 has stored that state,
		// otherwise the generic offline code 0.
		if (bOffline) {
			if ((m_PrinterStateCapStruct.getCapPowerReporting() == 1) &&
				m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
			}
			throw new PrinterStateException(0, "The device is offline.");
		}

		if(orgStationException != null){
			throw orgStationException;
		}

		if ((m_PrinterStateCapStruct.getCapPowerReporting() == 1) &&
			m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
		}

		// 非同期出力中の確認
		iStation = iStationTemp;
		// Station 0 is blocked by the EJ async flag and station 9 by the general async flag. Other
		// stations skip this check, and it runs only after every state check has passed.
		switch (iStation) {
			case 0:
				if (m_bEJAsyncMode) {
					throw new PrinterStateException(3, "Under asynchronous output.");
				}
				break;
			case 9:
				if (m_bAsyncMode) {
					throw new PrinterStateException(3, "Under asynchronous output.");
				}
				break;
			default:
				break;
		}
		
	}

	@Override
	public void confirmCondition(int iStation, boolean bAllOffline) throws PrinterStateException, IllegalParameterException{
		if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()) {
			confirmConditionForOfflineCommnad(iStation, bAllOffline);
		} else {
			confirmConditionForNotOfflineCommand(iStation);
		}
	}
	/**
	 * Same flow as the non-offline check, but cover-open is tolerated. Station 7 and bAllOffline
	 * fall back to the stricter path.
	 */
	protected void confirmConditionForOfflineCommnad(int iStation, boolean bAllOffline) throws PrinterStateException, IllegalParameterException
	{
		if (7 != iStation && !bAllOffline) {
			boolean bCheckStation = false;
			// バックアップしておく例外情報群
			PrinterStateException orgOfflineException = null;
			PrinterStateException orgStationException = null;
			
			int iStationTemp = iStation;
			if(iStation == 9) iStation = 0;
	
			switch (iStation) {
			case -1:
			case 7:
			case 8:
				break;

			case 0:
				if (m_ReceiptState == null){
					throw new IllegalParameterException(1004);
				}
				bCheckStation = true;
				break;
	
			case 1:
			case 5:
			case 6:
				throw new IllegalParameterException(1004);
	
			case 2:
				throw new IllegalParameterException(1004);
	
			default:
				// ステーションの指定が不正
				throw new IllegalParameterException(1004);
			}
	
			//***** ステーションに依存しない状態はステーションの指定に関係なく確認
			try {
				confirmOfflineIndependentStation(iStation);
			} catch (PrinterStateException pe) {
				// Cover open (201) is also held back here, so on its own it never blocks the
				// command.
				if ( (pe.getErrorCode() != 0) && (pe.getErrorCode() != 201) && (pe.getErrorCode() != 5004)) {
					throw pe;
				}
				orgOfflineException = pe;
			}
	
			if(bCheckStation){
				try {
					confirmConditionSt(iStation);
				} catch (IllegalParameterException pe) {
					throw pe;
				} catch (PrinterStateException pe) {
					// Station code 1201 is replaced by the held-back cover exception when there is
					// one, and otherwise by the generic offline code 0.
					if(pe.getErrorCode() == 1201) 
					{
						if((orgOfflineException != null)
							&& (orgOfflineException.getErrorCode() == 201))
						{
							throw orgOfflineException;
						}
						throw new PrinterStateException(0,"The device is offline.");
					}
					if(pe.getErrorCode() != 1) 
					{
						throw pe;
					}
					orgStationException = pe;
				}
			}
	
			boolean bOffline = checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline());
			// While offline, held-back codes 0 and 5004 still block, but a held-back 201 does not.
			if(bOffline 
				&& orgOfflineException != null
				&& orgOfflineException.getErrorCode() != 201){
				throw orgOfflineException;
			}
			if(bOffline 
				&& orgOfflineException != null 
				&& orgOfflineException.getErrorCode() != 201){
				if ((m_PrinterStateCapStruct.getCapPowerReporting() == 1) &&
					m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
					throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
				}
				throw new PrinterStateException(0, "The device is offline.");
			}

			if(orgStationException != null){
				throw orgStationException;
			}

			// Even with every other check passed, capability 1 with a stored off-offline state
			// rejects the command.
			if ((m_PrinterStateCapStruct.getCapPowerReporting() == 1) &&
				m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
			}
	
			// 非同期出力中の確認
			iStation = iStationTemp;
			switch (iStation) {
				case 0:
					if (m_bEJAsyncMode) {
						throw new PrinterStateException(3, "Under asynchronous output.");
					}
					break;
				case 9:
					if (m_bAsyncMode) {
						throw new PrinterStateException(3, "Under asynchronous output.");
					}
					break;
				default:
					break;
			}
		}else{
			confirmConditionForNotOfflineCommand(iStation);
		}
	}
	
	/**
	 * Stations without a case, such as -1, 7 and 8, reach the default and are not checked.
	 */
	protected void confirmConditionSt(int iStation) throws PrinterStateException, IllegalParameterException
	{
		// 各ステーションの確認
		switch (iStation) {
		case 0:
			if(m_ReceiptState == null){
				throw new IllegalParameterException(1004);
			}
			try {
				m_ReceiptState.confirmCondition();
			} catch (PrinterStateException pe) {
				throw pe;
			}
			break;

		case 1:
		case 5:
		case 6:
			throw new IllegalParameterException(1004);

		case 2:
			throw new IllegalParameterException(1004);

		default:
			break;
		}
	}
	
	/**
	 * Checks station 0 only while offline, and only when the command targets a different station,
	 * since confirmConditionSt has already checked station 0.
	 */
	protected void confirmConditionAllStation(int iStation) throws PrinterStateException 
	{
		boolean bOffline = checkASB(m_iAsb,m_PrinterStateCapStruct.getASB_Offline());
		if (bOffline && 
			(m_ReceiptState != null) &&
			iStation != 0) {
			// オフライン時は、対象外のステーションの状態も確認する。
			try {
				m_ReceiptState.confirmCondition();
			} catch (PrinterStateException pe) {
				throw pe;
			}
		}
	}

	/**
	 * プリンタのオフライン状態を確認します。<br>
	 * オフラインの原因に応じた例外を投げます。<br>
	 * 
	 * @throws PrinterStateException プリンタがオフラインの場合。
	 */
	@Override
	public void confirmOffline() throws PrinterStateException{
		// With no station involved, codes 0 and 5004 are held back. When offline, the station
		// state is checked first, then the held-back error, then a generic offline or off-offline
		// code.
		if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()) {
			confirmOfflineForOfflineCommand();
		} else {	 
			// バックアップしておく例外情報
			PrinterStateException orgOfflineException = null;
			int iStation = 0;

			//***** ステーションに依存しない状態の確認
			try {
				confirmOfflineIndependentStation(iStation);
			} catch (PrinterStateException pe) {
				if ( (pe.getErrorCode() != 0)
					&& (pe.getErrorCode() != 5004) ) {
					throw pe;
				}
				orgOfflineException = pe;
			}
	
			boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());

			if (bOffline) {
				if(m_ReceiptState != null){
					try {
						m_ReceiptState.confirmCondition();
					} catch (PrinterStateException pe) {
						throw pe;
					}
				}
				if(orgOfflineException != null){
					throw orgOfflineException;
				}else{
					if((m_PrinterStateCapStruct.getCapPowerReporting() == 1)
						&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) 
					{
						throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
					}
					throw new PrinterStateException(0,"The device is offline.");
				}
			}
			// When online, only the capability-1 off-offline state can still fail this check.
			if(! bOffline){
				if((m_PrinterStateCapStruct.getCapPowerReporting() == 1)
					&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) 
				{
					throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
				}
			}
		}
	}

	/**
	 * Codes 0, 201 and 5004 are dropped here, so paper feed, cover open and auto-recoverable
	 * errors do not fail this check. Only other printer-wide errors and the capability-1
	 * off-offline state are thrown.
	 */
	protected void confirmOfflineForOfflineCommand() throws PrinterStateException{
		// バックアップしておく例外情報
		PrinterStateException orgOfflineException = null;
		int iStation = 0;

		//***** ステーションに依存しない状態の確認
		try {
			confirmOfflineIndependentStation(iStation);
		} catch (PrinterStateException pe) {
			if ( (pe.getErrorCode() != 0)
				&& (pe.getErrorCode() != 201)
				&& (pe.getErrorCode() != 5004)) {
				throw pe;
			}
			orgOfflineException = pe;
		}
		checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());

		if((m_PrinterStateCapStruct.getCapPowerReporting() == 1)
			&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) 
		{
			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
		}
	}

	/**
	 * ASB の詳細チェックを行います。<br>
	 * 
	 * @param iASB 解析用ASB値
	 * @param iInkASB 解析用Ink-ASB値
	 * @throws PrinterStateException プリンタ状態を表す例外。<br>
	 */
	@Override
	public void checkDetailsOfASB(int iASB, int iInkASB) throws PrinterStateException
	{
		// Delegates to the overridable worker so that subclasses can change the analysis.
		doCheckDetailsOfASB(iASB, iInkASB);
	}
	
	/**
	 * ASBのチェックを行い、エラーがある場合は例外を投げます。<br>
	 * 
	 * @param iASB 解析用ASB値
	 * @param iInkASB 解析用Ink-ASB値
	 * @throws PrinterStateException プリンタ状態を表す例外。<br>
	 */
	protected void doCheckDetailsOfASB(int iASB, int iInkASB) throws PrinterStateException
	{
		//エラーを示すASBビットパターンを取得
		int iOffline         = m_PrinterStateCapStruct.getASB_Offline();
		// These masks come from the capability struct; a mask of 0 never matches in checkASB.
		int iCover           = m_PrinterStateCapStruct.getASB_Cover();
		int iPaperFeed       = m_PrinterStateCapStruct.getASB_PaperFeed();
		int iMechanicalError = m_PrinterStateCapStruct.getASB_Mechanical();
		int iCutterError     = m_PrinterStateCapStruct.getASB_Autocutter();
		int iUnrecoverError  = m_PrinterStateCapStruct.getASB_UnRecoverable();
		int iAutoRecoverError= m_PrinterStateCapStruct.getASB_Automatically();
		m_PrinterStateCapStruct.getASB_RecEnd();

		//ASBを基にエラーの種類を確認、フラグとして保持
		boolean bOffline         = checkASB(iASB, iOffline);
		boolean bCover           = checkASB(iASB, iCover);
		boolean bPaperFeed       = checkASB(iASB, iPaperFeed);
		boolean bMechanicalError = checkASB(iASB, iMechanicalError);
		boolean bCutterError     = checkASB(iASB, iCutterError);
		boolean bUnrecoverError  = checkASB(iASB, iUnrecoverError);
		boolean bAutoRecoverError= checkASB(iASB, iAutoRecoverError);
		
		// カバーの状態を Property に保持。
		if (m_PrinterStatePropStruct != null){
			// Only the cover flag is stored here. The cached ASB and the error state are left to
			// analyzeASB.
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in", 2);
			m_PrinterStatePropStruct.setCoverOpen(bCover);
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
		}

		//ステーション単位での状態確認
		if (m_ReceiptState != null){
			// The station analyzes the ASB before any exception is thrown, so its state is updated
			// even when this call fails.
			m_ReceiptState.checkDetailsOfASB(iASB);
		}

		//上位に投げるErrorCodeを決定
		if(bUnrecoverError){
			// The first match wins, in this order: unrecoverable, cutter, mechanical, cover, paper
			// feed, auto-recoverable, offline. For example, an ASB with both the cover and cutter
			// bits set yields 5002.
			throw new PrinterStateException(5001,"Unrecoverble error.");
		}
		if(bCutterError){
			throw new PrinterStateException(5002,"Cutter error.");
		}
		if(bMechanicalError){
			throw new PrinterStateException(5003,"Mechanical error.");
		}
		if(bCover){
			throw new PrinterStateException(201, "The cover is open.");
		}
		if(bPaperFeed){
			throw new PrinterStateException(0,"Under paper feeding.");
		}
		if(bAutoRecoverError){
			throw new PrinterStateException(5004,"Auto-recoverable error.");
		}
		if(bOffline){
			throw new PrinterStateException(0,"The device is offline.");
		}
		return;
	}
	
	/**
	 * ステーションに依存しないプリンタの状態を確認します。<br>
	 * 
	 * @param iStation 実行しようとするコマンドの対象ステーション
	 * @throws PrinterStateException プリンタ状態を表す例外。<br>
	 */
	protected void confirmOfflineIndependentStation(int iStation) throws PrinterStateException
	{
		// 電源断の応答を受信している場合
		if (m_PrinterStateCapStruct.getCapPowerReporting() == 1 && m_bPowerOFFResponse) {
			// A power-off report from a capability-1 printer outranks every later check in this
			// method. The order of checks decides which single exception the caller sees.
			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF,"The power supply of the device is off.");
		}
		
		// Capability 2 has no power-off flag, so it relies on the stored power state instead.
		if (m_PrinterStateCapStruct.getCapPowerReporting() == 2 
				&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF){
			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF,"The power supply of the device is off.");
		}
		
		// ファームウェア書き換え中
		if (m_bFirmwareUpdate) {
			// Firmware rewriting (5013) is checked before general firmware processing (5014).
			throw new PrinterStateException(5013,"Rewriting the firmware.");
		}

		// ファームウェア処理中
		if (m_bFirmwareProcess) {
			throw new PrinterStateException(5014,"The printer is executing firmware process.");
		}

		// 初期化中であればその旨を伝達する
		checkInitialize();

		// ASB が一度も受信されていない。
		if (!m_bGotASB && m_iAsb == -1) {
			// No ASB since power-off or start. Capability 1 reports off-offline. Capability 2 also
			// reports off-offline when it has stored an offline state. Otherwise the code is -2.
			if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,"The power supply of the printer is off or the printer is offline.");
			}else if(m_PrinterStateCapStruct.getCapPowerReporting() == 2
					&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFFLINE)
			{
					throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,"The power supply of the printer is off or the printer is offline.");
			}else{
				throw new PrinterStateException(-2,"ASB had not been acquired.");
			}
		}
		
		//***** ここからエラー状態の確認
		int iErrorState = m_PrinterStatePropStruct.getErrorState(); 
		
		// The error state is the single value that analyzeASB picked by priority.
		if (iErrorState == 5001) {
			// Unrecoverble エラー
			throw new PrinterStateException(5001,"Unrecoverble error.");

		} else if (iErrorState == 5002) {
			// Cutter エラー
			throw new PrinterStateException(5002,"Cutter error.");

		} else if (iErrorState == 5003) {
			// Mechanical エラー
			String strErrorString = "Mechanical error.";
			// A station jam state of 1022 changes only the message; the code stays 5003.
			if(m_ReceiptState != null && m_ReceiptState.getPaperJamState() == 1022){
				strErrorString = "The printer is jammed with a label form";
			}
			// With the cover open, a mechanical error falls through so that 201 is thrown instead.
			// For example, error 5003 with the cover open gives 201.
			if(!m_PrinterStatePropStruct.getCoverOpen()){
				// カバーオープン中はカバーオープンのエラーを優先する
				throw new PrinterStateException(5003,strErrorString);
			}
		}
		if (m_PrinterStatePropStruct.getCoverOpen()){
			throw new PrinterStateException(201,"The cover is open.");
		}

		// Paper feeding uses the same code 0 as offline; the message tells them apart.
		if (m_PrinterStatePropStruct.getPaperFeed()){
			throw new PrinterStateException(0, "Under paper feeding.");
		}
		if (iErrorState == 5004){
			// AutoRecoverable エラー
			throw new PrinterStateException(5004,"Auto-recoverable error.");
		}
		// プリンタ内データ削除中は 5 秒間エラーとする
		TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - in", 2);
		synchronized (m_objClearLock) {
			// The window starts at the first check after setClear(true). A 0x24 header restarts
			// it. For example, with the clock set at t, a check at t+3000 throws 5011. A check at
			// t+6000 resets both fields and passes.
			if ((m_bRunClear == true) && (m_lExecuteClearTime == 0)){
				m_lExecuteClearTime = System.currentTimeMillis();
			}
			if (m_lExecuteClearTime != 0) {
				if (m_lExecuteClearTime > (System.currentTimeMillis() - 5000L)) {
					TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - out", 2);
					throw new PrinterStateException(5011, "Deleting the data within the printer.");
				} else {
					m_lExecuteClearTime = 0;
					m_bRunClear = false;
				}
			}
		}
		TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - out", 2);
	}

	/**
	 * プリンタの状態変更を通知する Instance を追加します。<br>
	 * 
	 * @param objListener 状態変更を通知する Instance。
	 * @throws IllegalParameterException objListener が null の場合。
	 */
	@Override
	public synchronized void addStateListener(StateListener objListener) throws IllegalParameterException
	{
		// Registers as a non-priority listener with the default mask, which is power events only.
		TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) + " - in", 2);
		addStateListener(objListener, m_iDefaultNotifyType, false);
		TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) + " - out", 2);
	}

	/**
	 * 通知タイプと優先有無を指定してリスナーを追加します。<br>
	 * 
	 * @param objListener 状態変更を通知する Instance。
	 * @param iNotifyType StateListenerへの通知タイプです
	 * @param bPriority true の場合は優先度 0、false の場合は優先度 4 以降の空きで登録されます。
	 * @throws IllegalParameterException objListener が null の場合。
	 */
	@Override
	public synchronized void addStateListener(StateListener objListener, int iNotifyType, boolean bPriority)
		throws IllegalParameterException
	{
		if (objListener == null) {
			throw new IllegalParameterException(1004, "objListener");
		}

		// The listener vector, mask map and priority map are created together, so code that finds
		// the vector non-null also uses the two maps.
		if (m_vStateListener == null) {
			m_vStateListener = new Vector();
			m_hListenerNotifyType = new Hashtable();
			m_hListenerPriority = new Hashtable();
		}
		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - in", 2);
		synchronized (m_vStateListener) {
			// Adding a registered listener again does nothing, and its original mask and priority
			// are kept.
			if (!m_vStateListener.contains(objListener)) {
				if(bPriority){
					// Priority listeners take key 0, and the others take the first free key from
					// 4. The nested locks re-enter monitors this thread already holds.
					addStateListener(objListener, iNotifyType, 0);
				}else{
					addStateListener(objListener, iNotifyType, 4);
				}
			}
		}
		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - out", 2);
	}

	/**
	 * リスナーを削除します。<br>
	 * 
	 * @param objListener 削除する StateListener Instance。
	 * @throws IllegalParameterException objListener が null の場合。
	 */
	@Override
	public synchronized void removeStateListener(StateListener objListener) throws IllegalParameterException
	{
		if (objListener == null) {
			throw new IllegalParameterException(1004, "objListener");
		}
		if (m_vStateListener == null) {
			return;
		}
		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - in", 2);
		synchronized (m_vStateListener) {
			// The listener is removed from the vector, the mask map and every priority key that
			// maps to it.
			if ((m_vStateListener != null) && m_vStateListener.contains(objListener)) {
				m_vStateListener.removeElement(objListener);
				m_hListenerNotifyType.remove(objListener);
				Enumeration enumPriority = m_hListenerPriority.keys();
				while(enumPriority.hasMoreElements()){
					Object key = enumPriority.nextElement();
					Object tmpListener = m_hListenerPriority.get(key);
					if((tmpListener != null) && tmpListener.equals(objListener)){
						m_hListenerPriority.remove(key);
					}
				}
			}
		}
		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - out", 2);
	}

	/**
	 * 電源状態の通知指定を行います。<br>
	 * 
	 * @param bPowerNotify 電源状態を通知する場合は true
	 * 通知しない場合は false。
	 */
	@Override
	public synchronized void setPowerNotify(boolean bPowerNotify){
	}

	/**
	 * ３７ヘッダの解析を行います。<br>
	 * 
	 * @param abyData ３７ヘッダの格納バイト配列
	 * @throws IllegalParameterException 引数に不正なデータが渡された場合。
	 */
	@Override
	public synchronized void analyze37Header(byte[] abyData) throws IllegalParameterException{
		// Needs at least 3 bytes with 0x37 first. The second byte selects the header kind, and
		// unknown kinds are ignored.
		int iLen = abyData.length;

		if ((iLen < 3) || (abyData[0] != (byte)(0x37))) {
			throw new IllegalParameterException(1004, "abyData");
		}

		switch (abyData[1]) {
		case 0x24:
			// クリア処理中ならクリア実行時間を更新
			TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - in", 2);
			synchronized (m_objClearLock) {
				if (m_bRunClear) {
					// A 0x24 header counts as fresh clearing activity and restarts the 5-second
					// window, but only while a clear is flagged.
					m_lExecuteClearTime = System.currentTimeMillis();
				}
				TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - out", 2);
			}
			break;

		case 0x23:
			// レシートステーションへ転送
			if (m_ReceiptState != null) {
				// The station receives the whole array, including the 0x37 and 0x23 bytes.
				m_ReceiptState.analyze37Header(abyData);
			} 
			break;

		case 0x45:
			// battery status
			analizeBatteryStatus(abyData);
			break;
		default:
			break;
		}
	}

	protected void analizeBatteryStatus(byte[] abyData) throws IllegalParameterException
	{
		int iLen = abyData.length;

		// Battery headers need a fourth byte, which carries the battery level.
		if ((iLen < 4) || (abyData[0] != (byte)(0x37))) {
			throw new IllegalParameterException(1004, "abyData");
		}

		boolean bPowerSupply = false;
		boolean bBattery = false;
		int iPowerSupply = 0; 
		int iBattery = 0; 

		// A third byte of 0x30 sets supply 1015 and battery 1021. A third byte of 0x31 sets supply
		// 1016 and takes the battery from the fourth byte through the mode table. Any other third
		// byte leaves both at 0.
		switch (abyData[2]) {
			case 0x30:
				iPowerSupply = 1015;
				iBattery = 1021;
				break;
			case 0x31:
				iPowerSupply = 1016;
				// Switch using mode for BatteryStatus.
				switch (m_iBatteryMode) {
					case 0:
						iBattery = convertBatteryStatusForBatteryMode1(abyData[3]);
						break;
					case 1:
						iBattery = convertBatteryStatusForBatteryMode2(abyData[3]);
						break;
					default:
						iBattery = convertBatteryStatusForBatteryMode1(abyData[3]);
						break;
				}
				break;
			default:
				break;
		}

		// Each value is compared with the stored one before it is overwritten, and only the ones
		// that changed are broadcast.
		if (m_PrinterStatePropStruct.getPowerSupplyState() != iPowerSupply) {
			bPowerSupply = true;
		}
		if (m_PrinterStatePropStruct.getBatteryState() != iBattery) {
			bBattery = true;
		}
		try {
			m_PrinterStatePropStruct.setPowerSupplyState(iPowerSupply);
			m_PrinterStatePropStruct.setBatteryState(iBattery);
		} catch(IllegalParameterException ex) {
			throw ex;
		}
		// A null listener broadcasts to listeners whose mask shares bit 4.
		notifyBatteryState(bPowerSupply, bBattery, null);
	}

	/**
	 * Maps the fourth header byte to a battery status. Bytes outside 0x30 to 0x36 give 0, the same
	 * result as 0x36.
	 */
	protected int convertBatteryStatusForBatteryMode1(byte byData)
	{
		int iBattery = 0;
		switch (byData) {
			case 0x30:
				iBattery = 1019;
				break;
			case 0x31:
				iBattery = 1018;
				break;
			case 0x32:
				iBattery = 1212;
				break;
			case 0x33:
				iBattery = 1211;
				break;
			case 0x34:
				iBattery = 1017;
				break;
			case 0x35:
				iBattery = 1210;
				break;
			case 0x36:
				iBattery = 0;
				break;
			default:
				break;
		}
		return iBattery;

	}

	/**
	 * Shifted version of the mode-1 table. Bytes 0x30 and 0x31 both give 1019, and bytes 0x32 to
	 * 0x35 give what the byte one lower gives in mode 1, so 0x32 gives 1018. Status 1210 is never
	 * produced.
	 */
	protected int convertBatteryStatusForBatteryMode2(byte byData)
	{
		int iBattery = 0;
		switch (byData) {
			case 0x30:
				iBattery = 1019;
				break;
			case 0x31:
				iBattery = 1019;
				break;
			case 0x32:
				iBattery = 1018;
				break;
			case 0x33:
				iBattery = 1212;
				break;
			case 0x34:
				iBattery = 1211;
				break;
			case 0x35:
				iBattery = 1017;
				break;
			case 0x36:
				iBattery = 0;
				break;
			default:
				break;

		}
		return iBattery;
	}

	/**
	 * ＡＳＢの解析を行います。<br>
	 * 
	 * @param iASB ＡＳＢの値
	 */
	@Override
	public synchronized void analyzeASB(int iASB){
		// Marks that an ASB has arrived, which clears the no-ASB state in
		// confirmOfflineIndependentStation.
		m_bGotASB = true;
		int iCover           = m_PrinterStateCapStruct.getASB_Cover();
		int iPaperFeed       = m_PrinterStateCapStruct.getASB_PaperFeed();
		int iMechanicalError = m_PrinterStateCapStruct.getASB_Mechanical();
		int iCutterError     = m_PrinterStateCapStruct.getASB_Autocutter();
		int iUnrecoverError  = m_PrinterStateCapStruct.getASB_UnRecoverable();
		int iAutoRecoverError= m_PrinterStateCapStruct.getASB_Automatically();

		boolean bCover           = checkASB(iASB, iCover);
		boolean bPaperFeed       = checkASB(iASB, iPaperFeed);
		boolean bMechanicalError = checkASB(iASB, iMechanicalError);
		boolean bCutterError     = checkASB(iASB, iCutterError);
		boolean bUnrecoverError  = checkASB(iASB, iUnrecoverError);
		boolean bAutoRecoverError= checkASB(iASB, iAutoRecoverError);

		// The previous cover and error values are read before the overwrite, so listeners are told
		// only about changes.
		boolean bLastCover = m_PrinterStatePropStruct.getCoverOpen();
		int     iLastError = m_PrinterStatePropStruct.getErrorState();

		TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in", 2);
		m_PrinterStatePropStruct.setCoverOpen(bCover);
		m_PrinterStatePropStruct.setPaperFeed(bPaperFeed);
		TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);

		// Only one error is kept, in the order unrecoverable, cutter, mechanical,
		// auto-recoverable. For example, cutter and mechanical bits together give 5002.
		int iError = 0;
		if (bUnrecoverError) {
			iError = 5001;
		} else if (bCutterError) {
			iError = 5002;
		} else if (bMechanicalError) {
			iError = 5003;
		} else if (bAutoRecoverError) {
			iError = 5004;
		}
		try {
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in", 2);
			m_PrinterStatePropStruct.setErrorState(iError);
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException ex) {
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
		}

		if(bCover != bLastCover){
			notifyCoverState(null);
		}
		if(iError != iLastError){
			notifyErrorState(iError, null);
		}

		// The station analyzes the ASB after the printer-level notifications. The cached ASB is
		// set last, followed by the struct refresh that copies station values.
		if(m_ReceiptState != null){
			m_ReceiptState.analyzeASB(iASB);
		}
		m_iAsb = iASB;
		updatePropStruct();
	}

	/**
	 * ステータスが含まれているかのチェックを行います。<br>
	 * 
	 * @param iASB ステータス
	 * @param iCheckBit チェック対象ステータス
	 */
	protected boolean checkASB(int iASB, int iCheckBit)
	{
		// チェック対象ビットが無い場合は該当なし
		if (iCheckBit == 0) {
			// A zero mask means the capability has no bit for this condition, so it never matches.
			return false;
		}
		// Every bit of the mask must be set. For example, mask 0x0C against an ASB of 0x04 gives
		// false.
		return ((iASB & iCheckBit) == iCheckBit);
	}

	/**
	 * インクASBの解析を行います。<br>
	 * 
	 * @param iInkASB インクＡＳＢの値
	 */
	@Override
	public synchronized void analyzeInkASB(int iInkASB){
	}

	/**
	 * 拡張ASBの解析を行います。<br>
	 * 
	 * @param iExtASB 拡張ＡＳＢの値
	 */
	@Override
	public synchronized void analyzeExtASB(int iExtASB){
		// Only the offline-execute bit is interpreted here; the rest of the extended ASB goes to
		// the station.
		m_iExtAsb = iExtASB;
		int iOfflineExecute  = m_PrinterStateCapStruct.getExtASB_OfflineExecute();
		m_bOfflineExecute    = checkASB(iExtASB, iOfflineExecute);

		if(m_ReceiptState != null){
			m_ReceiptState.analyzeExtASB(iExtASB);
		}

		updatePropStruct();
	}

	/**
	 * 電源状態の解析を行い、変化があれば通知します。<br>
	 * 
	 * @param iPower 電源状態
	 */
	@Override
	public synchronized void analyzePowerState(int iPower){
		// Updated before choosing a variant, so both variants and the confirm checks see the same
		// power-off flag.
		if(m_PrinterStateCapStruct.getCapPowerReporting() == 1){
			if(iPower == PrinterStateConst.PTR_STATE_POWER_OFF){
				m_bPowerOFFResponse = true;
			}else{
				m_bPowerOFFResponse = false;
			}
		}

		if (m_PrinterStateCapStruct.getOfflineCommandExecuteFunction()) {
			analyzePowerStateForOfflineCommand(iPower);
			return;
		}
		
		int iPowerState = iPower;
		m_iLastPowerState = iPower;

		// ASB を再度受信するまでは未受信の扱いとする
		if ((iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF)||
			(iPowerState == 1)) {
			m_bGotASB = false;
			if (iPowerState == 1) {
				return;
			}
			m_iAsb = -1;
		}
		// Maps to what the capability can report. For example, capability 1 turns OFF or OFFLINE
		// into OFF_OFFLINE, and capability 2 turns OFF_OFFLINE into OFFLINE.
		if(	(iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF)||
			(iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE))
		{
			if(m_PrinterStateCapStruct.getCapPowerReporting() == 1){
				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;		
			}
		}
		else if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
			if (m_PrinterStateCapStruct.getCapPowerReporting() == 2) {
				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
			}
		}

		// The mapped value is kept before capability 0 forces it to 0, so notifyStatusUpdate can
		// still report it.
		m_iTempPowerState = iPowerState;
		if(m_PrinterStateCapStruct.getCapPowerReporting() == 0){
			iPowerState = 0;
		}
		

		// Nothing is stored or sent unless the value differs from the stored power state.
		if(m_PrinterStatePropStruct.getPowerState() != iPowerState){
			boolean bInit = false;
			if (m_PrinterStatePropStruct.getPowerState() == 0) {
				bInit = true;
			}

			// With the buzzer flag set, offline and off-offline are neither stored nor sent;
			// setBuzzer replays them later.
			if(!((m_bBuzzer) &&
					((iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE) ||
					 (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE)))){
				try {
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in", 2);
					m_PrinterStatePropStruct.setPowerState(iPowerState);
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
				} catch(IllegalParameterException ex) {
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
				}
				// 初回のオンライン状態は通知しない
				if (!bInit ||
						(iPowerState != PrinterStateConst.PTR_STATE_POWER_ONLINE &&
						 iPowerState != 0)){
					// Leaving the initial 0 state is silent when the new value is online or 0. For
					// example, 0 to ONLINE is stored without notice, but 0 to OFF is notified.
					notifyPowerState(iPowerState, null);
				}
			}
		}
		return;
	}
	/**
	 * オフライン中コマンド実行機能がある場合の電源状態の解析を行います。<br>
	 * 
	 * @param iPower 電源状態
	 */
	protected void analyzePowerStateForOfflineCommand(int iPower){
		// Same as analyzePowerState, except that offline and off-offline are stored and sent only
		// when checkNotifyOffline approves.
		int iPowerState = iPower;
		m_iLastPowerState = iPower;

		// ASB を再度受信するまでは未受信の扱いとする
		if ((iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF)||
			(iPowerState == 1)) {
			m_bGotASB = false;
			if (iPowerState == 1) {
				return;
			}
			m_iAsb = -1;
		}
		if(	(iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF)||
			(iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE))
		{
			if(m_PrinterStateCapStruct.getCapPowerReporting() == 1){
				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;		
			}
		}
		else if (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE) {
			if (m_PrinterStateCapStruct.getCapPowerReporting() == 2) {
				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
			}
		}
		
		m_iTempPowerState = iPowerState;
		if(m_PrinterStateCapStruct.getCapPowerReporting() == 0){
			iPowerState = 0;
		}
		
		if(m_PrinterStatePropStruct.getPowerState() != iPowerState){
			boolean bInit = false;
			if (m_PrinterStatePropStruct.getPowerState() == 0) {
				bInit = true;
			}

			// Online and off states always pass this gate. Offline states pass only while the
			// buzzer flag is clear and checkNotifyOffline returns true.
			if(!((m_bBuzzer) &&
					((iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE) ||
					 (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE))) &&
			   (checkNotifyOffline() ||
					(iPowerState != PrinterStateConst.PTR_STATE_POWER_OFFLINE &&
					 iPowerState != PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE)))
			{
				try {
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in", 2);
					m_PrinterStatePropStruct.setPowerState(iPowerState);
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
				} catch(IllegalParameterException ex) {
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
				}
				// 初回のオンライン状態は通知しない
				if (!bInit ||
						(iPowerState != PrinterStateConst.PTR_STATE_POWER_ONLINE &&
						 iPowerState != 0)){
					notifyPowerState(iPowerState, null);
				}
			}
		}
		return;
	}
	/**
	 * オフライン状態を通知する必要があるか判断します。
	 * 
	 * @return 通知が必要な場合（電源状態の通知種別が 1、またはエラー発生中）は true
	 */
	protected boolean checkNotifyOffline(){
		// Capability 1 always reports offline. Otherwise offline is reported only while one of the
		// errors 5001 to 5004 is stored.
		if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
			return true;
		}
		
		int iErrorState = m_PrinterStatePropStruct.getErrorState();
		if (iErrorState == 5001) {
			return true;
		}
		else if (iErrorState == 5002) {
			return true;
		}
		else if (iErrorState == 5003) {
			return true;
		}
		else if (iErrorState == 5004) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * ステーションの状態をプリンタ状態の構造体に反映します。<br>
	 */
	protected void updatePropStruct(){
		TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in", 2);

		// Copies the flag derived from the last extended ASB into the property struct.
		m_PrinterStatePropStruct.setOfflineExecute(m_bOfflineExecute);

		// ReceiptStation関連
		if (m_ReceiptState != null) {
			m_PrinterStatePropStruct.setRecOffline(m_ReceiptState.getStnOffline());
			try {
				// The receipt paper state goes to index 0, which notifyPaperState reads. If the
				// setter rejects it, the method returns early.
				m_PrinterStatePropStruct.setPaperState(0, m_ReceiptState.getPaperState());
			} catch(IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
				return;
			}
		}
		TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);

		return;
	}

	/**
	 * 状態変更の通知を受け取ります。<br>
	 * 
	 * @param objEvent 状態通知クラス
	 * @throws IllegalParameterException objEvent が null の場合。
	 */
	@Override
	public void updateState(StateEvent objEvent) throws IllegalParameterException
	{
		if (objEvent == null) {
			throw new IllegalParameterException(1004, "objEvent");
		}
		
		// Event type 1 from the station triggers a refresh of the copied station values, and
		// nothing is forwarded to listeners.
		if (objEvent.getEventType() == 1){
			updatePropStruct();
		}
	}

	/**
	 * 状態変更の通知を受け取り、StateListener に通知します。<br>
	 * 
	 * @param objEvent 状態通知クラス
	 * @param iNotifyType 通知タイプ
	 * @throws IllegalParameterException objEvent が null の場合。
	 */
	@Override
	public void updateState(StateEvent objEvent, int iNotifyType) throws IllegalParameterException{
		if (objEvent == null) {
			throw new IllegalParameterException(1004, "objEvent");
		}
		
		// The event reaches listeners before the struct is refreshed.
		notifyEvent(objEvent, iNotifyType);

		if (objEvent.getEventType() == 1){
			updatePropStruct();
		}
	}
	
	/**
	 * 非同期出力中かどうかを設定します。<br>
	 * 
	 * @param bAsync 非同期出力中の場合は true
	 */
	@Override
	public void setAsyncOutput(boolean bAsync){
		m_bAsyncMode = bAsync;
	}
	
	/**
	 * EJ の非同期出力中かどうかを設定します。<br>
	 * 
	 * @param bEJAsync 非同期出力中の場合は true
	 */
	@Override
	public void setEJAsyncOutput(boolean bEJAsync){
		m_bEJAsyncMode = bEJAsync;
	}
	
	/**
	 * 非同期出力中かどうかを返します。<br>
	 * 
	 * @return true=非同期出力中<br>
	 */
	@Override
	public boolean getAsyncOutputStatus(){
		return m_bAsyncMode;
	}
	
	/**
	 * EJ の非同期出力中かどうかを返します。<br>
	 * 
	 * @return true=非同期出力中<br>
	 */
	@Override
	public boolean getEJAsyncOutputStatus(){
		return m_bEJAsyncMode;
	}

	/**
	 * プリンタ内データのクリア処理中かどうかを設定します。<br>
	 * 
	 * @param bSet クリア処理中の場合は true。
	 */
	@Override
	public void setClear(boolean bSet) {
		TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - in", 2);
		synchronized (m_objClearLock) {
			// The time is reset so the 5-second window starts at the next condition check, not at
			// this call.
			m_bRunClear = bSet;
			m_lExecuteClearTime = 0;
		}
		TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode()) + " - out", 2);
	}

	/**
	 * ファームウェア処理開始。
	 * 
	 */
	@Override
	public void startFirmwareProcess(){
		m_bFirmwareProcess = true;
	}

	/**
	 * ファームウェア処理終了。
	 * 
	 */
	@Override
	public void endFirmwareProcess(){
		m_bFirmwareProcess = false;
	}

	/**
	 * ファームウェア書き換え開始。
	 * 
	 */
	@Override
	public void startFirmwareUpdate(){
		m_bFirmwareUpdate = true;
	}

	/**
	 * ファームウェア書き換え終了。
	 * 
	 */
	@Override
	public void endFirmwareUpdate(){
		m_bFirmwareUpdate = false;
	}

	/**
	 * Returns true if any listener's mask contains every bit of iState. For example, mask 0x19
	 * with iState 8 gives true, and with iState 4 it gives false.
	 */
	protected boolean isNeedNotifyState(int iState)
	{
		if((m_hListenerNotifyType != null) && !m_hListenerNotifyType.isEmpty()) {

			TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - in", 2);
			synchronized (m_hListenerNotifyType) {
				Enumeration objEnum = m_hListenerNotifyType.elements();
				boolean bReturn = false;
		
				int iValue = 0;
		
				while (objEnum.hasMoreElements()){
					try {
						// A mask entry that is not an Integer ends the search with false.
						iValue = ((Integer)objEnum.nextElement()).intValue();
					} catch (Exception ex) {
						TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - out", 2);
						return false;
					}
					if((iState & iValue) == iState){
						bReturn = true;
						break;
					}
				}
				TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode()) + " - out", 2);
				return bReturn;
	
			}
		}
		return false;
	}

	@Override
	public void setBuzzer(boolean bSet){
		// When the buzzer flag turns off, a held-back offline state is resent. notifyPowerState
		// maps the raw value again and also stores it.
		if(m_bBuzzer && !bSet){
			// 抑止していたオフライン状態を通知する
			if(m_iLastPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE ||
				 m_iLastPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE){
				notifyPowerState(m_iLastPowerState, null);
			}
			// The raw value is cleared so a later setBuzzer(false) does not send the same state
			// again.
			m_iLastPowerState = 0;
		}
		m_bBuzzer = bSet;
	}

	/**
	 * 優先順位を指定してリスナーを追加します。<br>
	 * 
	 * @param objListener 状態変更を通知する Instance。
	 * @param iNotifyType StateListenerへの通知タイプです
	 * @param iPriority 優先順位。4 の場合は 4 以降で空いている値が割り振られます。
	 * @throws IllegalParameterException objListener が null の場合。
	 */
	@Override
	public synchronized void addStateListener(StateListener objListener, int iNotifyType, int iPriority)
		throws IllegalParameterException
	{
		if (objListener == null) {
			throw new IllegalParameterException(1004, "objListener");
		}
		if (m_vStateListener == null) {
			m_vStateListener = new Vector();
			m_hListenerNotifyType = new Hashtable();
			m_hListenerPriority = new Hashtable();
		}
		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - in", 2);
		synchronized (m_vStateListener) {
			if (! m_vStateListener.contains(objListener)) {
				int iEntryLevel = iPriority;
				
				// Only priority 4 searches upward for a free key. For example, with 4 and 5 taken,
				// the listener gets 6. Any other priority overwrites the key's previous entry in
				// the priority map, while the earlier listener stays in the vector and the mask
				// map.
				if(iPriority == 4){
					while(m_hListenerPriority.get(new Integer(iEntryLevel)) != null){
						iEntryLevel ++;
					}
				}
				
				Integer intObj = new Integer(iNotifyType);
				Integer intPriority = new Integer(iEntryLevel);
				m_vStateListener.add(objListener);
				m_hListenerNotifyType.put(objListener, intObj);
				m_hListenerPriority.put(intPriority, objListener);
			}
		}
		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode()) + " - out", 2);
	}
	
	/**
	 * 引数のiPriority&iNotifyTypeを満たすStateListenerを返します。<br>
	 * 
	 * @param iPriority 優先順位の値。
	 * @param iNotifyType StateListener の notify Type。
	 * @return 該当するリスナーが無い場合はnull<br>
	 */
	protected StateListener getTargetListener(int iPriority, int iNotifyType)
	{
		// Returns the listener at that priority only if its mask contains every bit of
		// iNotifyType. For example, mask 5 with type 4 returns the listener, and type 2 returns
		// null.
		StateListener listener = (StateListener)m_hListenerPriority.get(new Integer(iPriority));
		
		if(listener != null){
			int iListenerNotifyType = ((Integer)m_hListenerNotifyType.get(listener)).intValue();
			if((iListenerNotifyType & iNotifyType) == iNotifyType){
				return listener;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
	
	@Override
	public void setUsbSerialMode(boolean bSet){
	}
	
	/**
	 * プリンタ初期化の状態通知を受け取ります。<br>
	 * 
	 * @param event 初期化状態通知
	 */
	@Override
	public void notifyInitStatus(PrinterInitializeEvent event){
		BasePrinterInitialization objEventSource = (BasePrinterInitialization)event.getSource();

		//***** 1 初期化状態通知
		int iInitASB = -1;
		// Integer.MIN_VALUE from the initializer means it has no ASB, which is kept here as -1.
		if(objEventSource.getLastASB() != Integer.MIN_VALUE){
			iInitASB = objEventSource.getLastASB();
		}
		// When status bit 65536 or 131072 changes, initialization begins if either is now set and
		// ends otherwise. The notify call wakes a thread blocked in waitInitializeInfo.
		if(event.isChangeStatus(65536) ||
		   event.isChangeStatus(131072)){
			boolean bRunInit = false;
			if(event.checkStatus(65536)){
				bRunInit = true;
			}
			if(event.checkStatus(131072)){
				bRunInit = true;
			}
			
			if(bRunInit){
				TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in", 2);
				synchronized(m_objInitializeInfo){
					m_bInitializing = true;
					m_iInitializeASB = iInitASB;
					// An ASB captured during initialization is analyzed at once, so the cover
					// state and the station reflect it before the flag is read.
					updateInitializeASB();
					m_objInitializeInfo.notify();
				}
				TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out", 2);
			}else{
				//初期化完了時にCap情報を更新
				try {
					TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) + " - in", 2);
					// Capabilities are refreshed before the initializing flag is cleared, so
					// checks that run after the flag drops already use the new masks.
					setPrinterCapStruct(objEventSource.getPrinterStateCapStruct());
					TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) + " - out", 2);
				} catch (IllegalParameterException e) {
					TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) + " - out", 2);
					e.printStackTrace();
				}

				TraceWriter.println("m_objInitializeInfo_2@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in", 2);
				synchronized(m_objInitializeInfo){
					m_bInitializing = false;
					m_iInitializeASB = -1;
					m_objInitializeInfo.notify();
				}
				TraceWriter.println("m_objInitializeInfo_2@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out", 2);
			}
		}else if(	(event.checkStatus(65536) ||
					 event.checkStatus(131072))
				&&	(event.checkStatus(268435456) ||
					 event.checkStatus(Integer.MIN_VALUE))){
			// With no change to those two bits but one still set, a newly captured ASB replaces
			// the stored one while initialization continues.
			TraceWriter.println("m_objInitializeInfo_3@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in", 2);
			synchronized(m_objInitializeInfo){
				m_iInitializeASB = iInitASB;
				updateInitializeASB();
				m_objInitializeInfo.notify();
			}
			TraceWriter.println("m_objInitializeInfo_3@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out", 2);
		}
		
		//***** 2 クリア状態通知
		if(event.isChangeStatus(262144) ||
		   event.isChangeStatus(4)){
			if(event.checkStatus(262144)){
				setClear(true);
			}
			if(event.checkStatus(4)){
				setClear(false);
			}
		}
	}

	/**
	 * 初期化中に取得した ASB の詳細チェックを行います。
	 * 
	 */
	protected void updateInitializeASB(){
		// Only the side effects are wanted here: the cover flag and the station update. The error
		// that would be thrown is discarded.
		if(m_iInitializeASB == -1){
			return;
		}
		try {
			doCheckDetailsOfASB(m_iInitializeASB, -1);
		} catch (PrinterStateException e) {
		}
	}

	/**
	 * 初期化中であれば例外を投げます。
	 * 
	 * @throws PrinterStateException 初期化中の場合。
	 */
	protected void checkInitialize() throws PrinterStateException
	{
		TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in", 2);
		synchronized(m_objInitializeInfo){
			if(m_bInitializing){
		
				// ASBがとれている場合はその状態を優先して通知
				if(m_iInitializeASB != -1){
					// When an ASB was captured during initialization, its error is thrown instead
					// of 5010. For example, a cover bit gives 201, not 5010.
					doCheckDetailsOfASB(m_iInitializeASB, -1);
				}
				TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out", 2);
				throw new PrinterStateException(5010,"The printer is currently being initialized.");
			}
		}
		TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out", 2);
	}

	/**
	 * 初期化中で ASB 未取得の場合、通知を最大 1 秒待ちます。
	 * 
	 */
	protected void waitInitializeInfo(){
		TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in", 2);
		synchronized(m_objInitializeInfo){
			if(m_bInitializing && (m_iInitializeASB == -1)){
				try {
					TraceWriter.println("m_objInitializeInfo_W@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out", 2);
					// A single timed wait of 1000 ms that returns early on notify. An interrupt is
					// only traced, and the condition is not checked again afterwards.
					m_objInitializeInfo.wait(1000L);
					TraceWriter.println("m_objInitializeInfo_W@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in", 2);
				} catch (InterruptedException e) {
					TraceWriter.println("m_objInitializeInfo_W1@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - in", 2);
				}
			}
		}
		TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode()) + " - out", 2);
	}

	protected void notifyState(int iState, StateListener objListener, int iNotifyType)
	{

		// Maps notify-type bits to event types: 32 and 64 give 2, 128 gives 3, 256 gives 4, and
		// anything else gives 1, which covers power, battery, cover and paper.
		int		iEventType			= 0x0000;
		switch(iNotifyType){
			case 32:
			case 64:
				iEventType = 2;
				break;
			case 128:
				iEventType = 3;
				break;
			case 256:
				iEventType = 4;
				break;
			default:
				iEventType = 1;
				break;
		}
		StateEvent event = new StateEvent(iEventType, iState);
		if (objListener != null) {
			notifyEvent(event, objListener, iNotifyType);
		} else {
			notifyEvent(event, iNotifyType);
		}
	}

	protected void notifyBatteryState(boolean bPowerSupply, boolean bBattery, StateListener objListener)
	{
		// Sends nothing unless some listener's mask includes bit 4.
		if (isNeedNotifyState(4)) {
			int iPowerSupply = m_PrinterStatePropStruct.getPowerSupplyState();
			int iBatteryState = m_PrinterStatePropStruct.getBatteryState();

			if (bPowerSupply) {
				switch (iPowerSupply) {
					case 1015:
						notifyState(100001, objListener, 4);
						break;
					case 1016:
						notifyState(100002, objListener, 4);
						break;
					default:
						break;
				}
			}
			if (bBattery) {
				// Most battery codes are sent only under supply 1016. Code 1021 is sent only under
				// 1015, and 1020 under any supply. For example, a header whose third byte is 0x30
				// gives 1015 and 1021, which send 100001 and 100007 when each has changed.
				switch (iBatteryState) {
					case 0:
						if (iPowerSupply == 1016) {
							notifyState(100003, objListener, 4);
						}
						break;
					case 1017:
						if (iPowerSupply == 1016) {
							notifyState(100004, objListener, 4);
						}
						break;
					case 1018:
						if (iPowerSupply == 1016) {
							notifyState(100005, objListener, 4);
						}
						break;
					case 1019:
						if (iPowerSupply == 1016) {
							notifyState(100006, objListener, 4);
						}
						break;
					case 1020:
						notifyState(100008, objListener, 4);
						break;
					case 1021:
						if (iPowerSupply == 1015) {
							notifyState(100007, objListener, 4);
						}
						break;
					case 1210:
						if (iPowerSupply == 1016) {
							notifyState(100009, objListener, 4);
						}
						break;
					case 1211:
						if (iPowerSupply == 1016) {
							notifyState(100010, objListener, 4);
						}
						break;
					case 1212:
						if (iPowerSupply == 1016) {
							notifyState(100011, objListener, 4);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public void setPrinterStateObjectByUposEntry(UPOSEntry objEntry){
	}
}
