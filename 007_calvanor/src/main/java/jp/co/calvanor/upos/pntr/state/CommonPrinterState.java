/*
 * Tracks the state of a POS printer by delegating to per-station state objects (journal, receipt,
 * slip variants, ink) that initialize loads by class name. It turns status input (ASB, extended
 * ASB, ink ASB, power state, 0x37 response headers) into property updates and status events for
 * registered listeners. Incoming status passes through the analyze methods, which update
 * m_PrinterStatePropStruct and forward to each station object; updatePropStruct then pulls paper
 * and slip-select state back from the stations. Listeners are kept in a Vector with a Hashtable of
 * notify-type bit masks, and masked deliveries reach only listeners whose mask shares a bit with
 * the notify type. Before output, confirmCondition and confirmOffline check power, firmware,
 * initialization, clearing, errors, cover, ink and station state in a fixed order and throw
 * PrinterStateException for the first blocking condition; initialize must run first because the
 * structures it creates are used without null checks.
 */
package jp.co.calvanor.upos.pntr.state;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jpos.POSPrinterConst;

public class CommonPrinterState implements BasePrinterState, BaseStateAnalyzer, BaseMICRState, BaseCheckState, StateCallback{	
	/**
	 * Last ASB passed to analyzeASB; -1 until the first one arrives and set back to -1 on power
	 * off, which confirmOfflineIndependentStation reads together with m_bGotASB as "ASB had not
	 * been acquired".
	 */
	protected int 					m_iAsb 							= -1;
	/**
	 * Last extended ASB, stored by analyzeExtASB before it is forwarded to the stations.
	 */
	protected int					m_iExtAsb						= -1;
	protected int 					m_iNotifyType					= 0;
	/**
	 * Mask given to listeners registered through the one-argument addStateListener; bit 1 is the
	 * bit that notifyPowerState checks.
	 */
	protected int 					m_iDefaultNotifyType			= 1;
	/**
	 * Maps each listener to its notify-type mask; it is created together with m_vStateListener on
	 * first registration, and both are updated together on add and remove.
	 */
	protected Hashtable				m_hListenerNotifyType			= null;
	/**
	 * Current printer properties (power, cover, paper, error, battery, slip select); created in
	 * initialize and handed out only as clones.
	 */
	protected PrinterStatePropStruct 	m_PrinterStatePropStruct 	= null;
	/**
	 * Capability data such as ASB bit masks, cartridge count and power reporting level; initialize
	 * creates a default only when setPrinterCapStruct has not already set one.
	 */
	protected PrinterStateCapStruct 	m_PrinterStateCapStruct 	= null;
	/**
	 * Ink cartridge states, refreshed from m_InkState after ink ASB analysis and after type 1
	 * state events.
	 */
	protected PrinterStateInkStruct		m_PrinterStateInkStruct		= null;
	/**
	 * Registered listeners in delivery order; priority registrations are inserted at index 0.
	 */
	protected Vector 					m_vStateListener 		 	= null;
	
	protected BaseRollState				m_JournalState				= null;
	protected BaseRollState				m_ReceiptState				= null;
	/**
	 * The slip-type object that currently receives slip analysis, selection and checks; it is one
	 * of the three fields below, switched by selectSlipInstance.
	 */
	protected BaseSlipState				m_CurrentSlipState			= null;
	protected BaseSlipState				m_SlipState					= null;
	/**
	 * May be the same object as m_SlipState when both are configured with the same class name.
	 */
	protected BaseSlipState				m_ValidationState			= null;
	protected BaseSlipState				m_SlipReverseState			= null; 
	protected BaseInkState				m_InkState					= null;
	
	
	/**
	 * True only while getPrinterPropStruct refreshes the properties; updatePropStruct passes it as
	 * the second argument of getSelect.
	 */
	protected boolean 				m_bCalledService 			= false;
	/**
	 * Set by analyzeASB, and cleared by analyzePowerState on POWER_OFF or raw power value 1.
	 */
	protected boolean 				m_bGotASB 					= false;
	/**
	 * Checked by confirmCondition: while set, stations 5, 6 and 9 are rejected with code 3.
	 */
	protected volatile boolean 		m_bAsyncMode 				= false;
	/**
	 * Checked by confirmCondition: while set, stations 0, 1, 2, 5 and 6 are rejected with code 3.
	 */
	protected volatile boolean 		m_bEJAsyncMode 				= false;
	/**
	 * Time of setClear(true); for 5 seconds afterwards confirmOfflineIndependentStation throws
	 * 5011, and setClear(false) or a '%' header resets it to 0 early.
	 */
	protected long 					m_lExecuteClearTime 		= 0;
	/**
	 * Highest counter seen by startInitialize, so that an endInitialize carrying an older, lower
	 * counter leaves m_bInitializing set.
	 */
	protected int 					m_iResetCounter 			= 0;
	protected boolean 				m_bInitializing 			= false;
	protected volatile boolean 		m_bFirmwareProcess 			= false;
	protected volatile boolean 		m_bFirmwareUpdate 			= false;
	/**
	 * While true, analyzePowerState does not store OFFLINE or OFF_OFFLINE states.
	 */
	protected boolean 				m_bBuzzer 					= false;
	/**
	 * Raw value last passed to analyzePowerState; setBuzzer(false) replays it when it is an
	 * offline state.
	 */
	protected int 					m_iLastPowerState 			= 0;
	/**
	 * Power state after mapping to the reporting level but before it is zeroed for reporting level
	 * 0; notifyStatusUpdate uses it when the stored power state is 0.
	 */
	protected int 					m_iTempPowerState			= 0;
	
	
	/**
	 * Loads each configured station class by name; an empty name leaves that station null. Roll
	 * stations need a public single-int constructor and get station 2 (journal) or 0 (receipt),
	 * and a class without such a constructor leaves the station null without failing. Slip and ink
	 * classes use the no-argument constructor, and each created object gets this as its callback.
	 * If any class fails to load, construct or cast, every station is cleared and
	 * PrinterStateException -1 is thrown, so no partial set remains.
	 */
	public synchronized void initialize(PrinterStateClassNameStruct objClassStruct)
												throws PrinterStateException, IllegalParameterException{
		
		if (objClassStruct == null) {
			throw new IllegalParameterException(1004, "objClassStruct");
		}
		
		String strJournalClassName = objClassStruct.getJournalClassName();
		String strReceiptClassName = objClassStruct.getReceiptClassName();
		String strSlipClassName = objClassStruct.getSlipClassName();
		String strValidationClassName = objClassStruct.getValidationClassName();
		String strSlipReverseClassName = objClassStruct.getSlipReverseClassName();
		String strInkClassName 	= objClassStruct.getInkClassName();
		
		// Failures are collected instead of thrown at once, so every class is still attempted
		// before the single reset and throw below.
		boolean bFailedMakeInstance = false;
		if (strJournalClassName.equals("") == false){
			try{
				Class c = Class.forName(strJournalClassName);
				Constructor[] cons = c.getConstructors();
				Class[] cs = null;
				for (int i=0; i<cons.length; i++) {
					cs = cons[i].getParameterTypes();
					// The parameter type is matched by its toString, which is "int" for the
					// primitive int type.
					if ((cs.length==1) && cs[0].toString().equals("int")) {
						Integer iStation = new Integer(2);
						m_JournalState = (BaseRollState)cons[i].newInstance(iStation);
						m_JournalState.addStateCallback(this);
						break;
					}
				}
			}catch(Exception ex){
				bFailedMakeInstance = true;
			}
		}
		
		if (strReceiptClassName.equals("") == false){
			try{
				Class c = Class.forName(strReceiptClassName);
				Constructor[] cons = c.getConstructors();
				Class[] cs = null;
				for (int i=0; i<cons.length; i++) {
					cs = cons[i].getParameterTypes();
					if ((cs.length==1) && cs[0].toString().equals("int")) {
						Integer iStation = new Integer(0);
						m_ReceiptState = (BaseRollState)cons[i].newInstance(iStation);
						m_ReceiptState.addStateCallback(this);
						break;
					}
				}
			}catch(Exception ex){
				bFailedMakeInstance = true;
			}
		}
		
		if (strSlipClassName.equals("") == false){
			try{
					Class c = Class.forName(strSlipClassName);
					m_SlipState = (BaseSlipState)c.newInstance();
					m_SlipState.addStateCallback(this);
			}catch(Exception ex){
				bFailedMakeInstance = true;
			}
		}
		
		if (strValidationClassName.equals("") == false){
			// A class name equal to the slip one reuses the slip object, so both fields refer to
			// one state object that registered its callback once.
			if(strValidationClassName.equals(strSlipClassName)){
				m_ValidationState = m_SlipState;
			}else{
				try{
					Class c = Class.forName(strValidationClassName);
					m_ValidationState = (BaseSlipState)c.newInstance();
					m_ValidationState.addStateCallback(this);
				}catch(Exception ex){
					bFailedMakeInstance = true;
				}
			}
		}
		if (strSlipReverseClassName.equals("") == false){
			if(strSlipReverseClassName.equals(strSlipClassName)){
				m_SlipReverseState = m_SlipState;
			}else{
				try{
					Class c = Class.forName(strSlipReverseClassName);
					m_SlipReverseState = (BaseSlipState)c.newInstance();
					m_SlipReverseState.addStateCallback(this);
				}catch(Exception ex){
					bFailedMakeInstance = true;
				}
			}
		}
		
		if (strInkClassName.equals("") == false){
			try{
				Class c = Class.forName(strInkClassName);
				m_InkState = (BaseInkState)c.newInstance();
				m_InkState.addStateCallback(this);
			}catch(Exception ex){
				bFailedMakeInstance = true;
			}
		}
		
		
		if (bFailedMakeInstance){
			m_JournalState			= null;
			m_ReceiptState			= null;
			m_SlipState				= null;
			m_ValidationState		= null;
			m_SlipReverseState		= null;
			m_InkState = null;
			
			throw new PrinterStateException(-1 ,"Sub class instance is not created.");
		}
		
		m_PrinterStatePropStruct = new PrinterStatePropStruct();
		
		m_PrinterStateInkStruct	= new PrinterStateInkStruct();
		
		// The current slip starts as the first present of slip, validation and slip-reverse, or
		// null when none is configured.
		if(m_SlipState != null){
			m_CurrentSlipState = m_SlipState;
		}else if(m_ValidationState != null){
			m_CurrentSlipState = m_ValidationState;
		}else if(m_SlipReverseState != null){
			m_CurrentSlipState = m_SlipReverseState;
		}else{
			m_CurrentSlipState = null;
		}
		
		// Keeps a capability structure already set by setPrinterCapStruct before initialize ran.
		if(m_PrinterStateCapStruct == null){
			m_PrinterStateCapStruct = new PrinterStateCapStruct();
		}
	}
	
	/**
	 * Sends a full snapshot of power, cover, paper, ink and battery state; with a listener only
	 * that listener receives events, with null every listener whose mask matches does. When the
	 * stored power state is 0, for example because reporting level 0 stores 0, the mapped value
	 * kept in m_iTempPowerState is reported instead.
	 */
	public synchronized void notifyStatusUpdate(StateListener objListener){
		if(m_PrinterStatePropStruct.getPowerState() != 0){
			notifyPowerState(m_PrinterStatePropStruct.getPowerState(), objListener);
		}else{
			notifyPowerState(m_iTempPowerState, objListener);
		}
		
		notifyCoverState(objListener);
		
		notifyPaperState(objListener);
		
		notifyInkState(objListener);
		
		// Both flags are true, so supply and battery are reported whether or not they changed.
		boolean bPowerSupply = true;
		boolean bBattery = true;
		notifyBatteryState(bPowerSupply, bBattery, objListener);
	}

	/**
	 * Sent on notify-type bit 8, and only when some listener's mask contains that bit.
	 */
	protected void notifyCoverState(StateListener objListener){
		if(isNeedNotifyState(8)==true){
			int iState = 0;
			if(m_PrinterStatePropStruct.getCoverOpen()){
				iState = POSPrinterConst.PTR_SUE_COVER_OPEN;
			}else{
				iState = POSPrinterConst.PTR_SUE_COVER_OK;
			}
			notifyState(iState, objListener, 8);
		}
	}
	
	/**
	 * Paper states 0, 1 and 2 index the OK, NEAREMPTY and EMPTY event of each station; the state
	 * is read for station 2 (journal), 0 (receipt) and 1 (slip). An IllegalParameterException from
	 * getPaperState skips only that station.
	 */
	protected void notifyPaperState(StateListener objListener){
		if(isNeedNotifyState(16)==true){
			int iState = 0;
			if(m_JournalState != null){
				int[] aiJournalState = {POSPrinterConst.PTR_SUE_JRN_PAPEROK, POSPrinterConst.PTR_SUE_JRN_NEAREMPTY, POSPrinterConst.PTR_SUE_JRN_EMPTY}; 
				try{
					iState = aiJournalState[m_PrinterStatePropStruct.getPaperState(2)];
					notifyState(iState, objListener, 16);
				}catch(IllegalParameterException ex){}
			}
			if(m_ReceiptState != null){
				int[] aiReceiptState = {POSPrinterConst.PTR_SUE_REC_PAPEROK, POSPrinterConst.PTR_SUE_REC_NEAREMPTY, POSPrinterConst.PTR_SUE_REC_EMPTY};
				try{
					iState = aiReceiptState[m_PrinterStatePropStruct.getPaperState(0)];
					notifyState(iState, objListener, 16);
				}catch(IllegalParameterException ex){}
			}
			if(m_CurrentSlipState != null){
				int[] aiCurrentSlipState = {POSPrinterConst.PTR_SUE_SLP_PAPEROK, POSPrinterConst.PTR_SUE_SLP_NEAREMPTY, POSPrinterConst.PTR_SUE_SLP_EMPTY};
				try{
					iState = aiCurrentSlipState[m_PrinterStatePropStruct.getPaperState(1)];
					notifyState(iState, objListener, 16);
				}catch(IllegalParameterException ex){}
			}
		}
	}
	
	/**
	 * Nothing is sent when power reporting is 0. With level 1, OFF and OFFLINE both become
	 * OFF_OFFLINE; with level 2, OFF_OFFLINE becomes OFFLINE; 0 is sent as ONLINE. Example: level
	 * 1 and input POWER_OFF send POWER_OFF_OFFLINE. Any other input sends state 0.
	 */
	protected void notifyPowerState(int iPowerState, StateListener objListener){
		int iState = 0;
		if(m_PrinterStateCapStruct.getCapPowerReporting()!=0){
			if(isNeedNotifyState(1) == true){
				switch (iPowerState){
				case PrinterStateConst.PTR_STATE_POWER_ONLINE:
					iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
					break;
				case PrinterStateConst.PTR_STATE_POWER_OFF:
					if(m_PrinterStateCapStruct.getCapPowerReporting()==1){
						iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
					}else{
						iState = PrinterStateConst.PTR_STATE_POWER_OFF;
					}
					break;
				case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
					if(m_PrinterStateCapStruct.getCapPowerReporting()==1){
						iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
					}else{
						iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
					}
					break;
				case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
					if(m_PrinterStateCapStruct.getCapPowerReporting()==2){
						iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
					}else{
						iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
					}
					break;
				case 0:
					iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
					break;
				}
				notifyState(iState, objListener, 1);
			}
		}
	}

	/**
	 * Copies up to the capability cartridge count of states into a 9-slot array; unfilled slots
	 * stay 0, and an exception while reading keeps the states already read. The result goes
	 * through notifyInkStateOPOS.
	 */
	protected void notifyInkState(StateListener objListener){
		if(isNeedNotifyState(2)==true){
			int[] aiCartridgeState = new int[9];
			Arrays.fill(aiCartridgeState, 0);
			try{
				int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();
				if(iCartridgeNumber >= 1){
					for(int j = 0; j<iCartridgeNumber; j++){
						aiCartridgeState[j] = m_PrinterStateInkStruct.getInkCartridgeState(j);
					}
				}
			}catch(IllegalParameterException ex){ }
			notifyInkStateOPOS(aiCartridgeState, objListener);
		}
	}

	/**
	 * Reduces all cartridges to one event per present station by priority: 1013 or 1014 beats
	 * 1012, which beats 1011. Example: states {1011, 1012} send the HEAD_CLEANING events. With
	 * none of these codes, the OK events are sent only when every cartridge is 0.
	 */
	protected void notifyInkStateJavaPOS(int[] aiCartridgeState, StateListener objListener){
		int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
		int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
		int iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
		boolean bFireEvent = false;
		
		int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();

		for(int i=0; i<iCartridgeNumber; i++){
			if(aiCartridgeState[i] == 1014
					|| aiCartridgeState[i] == 1013){
				iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
				iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
				iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
				bFireEvent = true;
			}
		}
		
		if(bFireEvent == false){
			for(int i=0; i<iCartridgeNumber; i++){
				if(aiCartridgeState[i] == 1012 ){
					iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
					iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
					iSlipState = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
					bFireEvent = true;
				}
			}
		}

		if(bFireEvent == false){
			for(int i=0; i<iCartridgeNumber; i++){
				if(aiCartridgeState[i] == 1011 ){
					iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
					iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
					iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
					bFireEvent = true;
				}
			}
		}

		
		// Reached only when no error code was found; any nonzero code left over suppresses the OK
		// events.
		if(bFireEvent == false){
			bFireEvent = true;
			for(int i=0; i<iCartridgeNumber; i++){
				if(aiCartridgeState[i] != 0){
					bFireEvent = false;
				}
			}
		}

		
		if(bFireEvent == true){
			if(m_JournalState != null){
				notifyState(iJournalState, objListener, 2);
			}
			if(m_ReceiptState != null){
				notifyState(iReceiptState, objListener, 2);
			}
			if(m_CurrentSlipState != null){
				notifyState(iSlipState, objListener, 2);
			}
		}
	}
	
	/**
	 * Unlike notifyInkStateJavaPOS, every cartridge holding 1011 to 1014 sends its own set of
	 * events, one per present station, so two empty cartridges send the EMPTY set twice.
	 * Cartridges with other codes count as OK.
	 */
	protected void notifyInkStateOPOS(int[] aiCartridgeState, StateListener objListener){
		int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
		int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
		int iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
		boolean bFireEventOK = true;
		int iFireErrorEventCount = 0;
		
		int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();

		for(int i=0; i<iCartridgeNumber; i++){
			if(aiCartridgeState[i] == 1014
					|| aiCartridgeState[i] == 1013){
				iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
				iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
				iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
				bFireEventOK = false;
			}else if(aiCartridgeState[i] == 1012 ){
				iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
				iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
				iSlipState = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
				bFireEventOK = false;
			}else if(aiCartridgeState[i] == 1011 ){
				iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
				iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
				iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
				bFireEventOK = false;
			}

			if(bFireEventOK == false){
				if(m_JournalState != null){
					notifyState(iJournalState, objListener, 2);
				}
				if(m_ReceiptState != null){
					notifyState(iReceiptState, objListener, 2);
				}
				if(m_CurrentSlipState != null){
					notifyState(iSlipState, objListener, 2);
				}
				// The flag is reset so the next cartridge is judged on its own, while the counter
				// records that an error set was already sent.
				bFireEventOK = true;
				iFireErrorEventCount++;
			}
		}

		// Runs when no cartridge sent an error set, including when the cartridge count is 0.
		if(bFireEventOK == true && iFireErrorEventCount == 0){
				iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
				iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
				iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;		
			if(m_JournalState != null){
				notifyState(iJournalState, objListener, 2);
			}
			if(m_ReceiptState != null){
				notifyState(iReceiptState, objListener, 2);
			}
			if(m_CurrentSlipState != null){
				notifyState(iSlipState, objListener, 2);
			}
		}
		
	}
	
	/**
	 * Uses notify-type bit 4. Supply codes 1015 and 1016 send 100001 and 100002. Battery events
	 * depend on the supply: 0, 1017, 1018 and 1019 are sent only with supply 1016, 1021 only with
	 * supply 1015, and 1020 with any supply. Example: supply 1016 and battery 1018 with both flags
	 * set send 100002 and then 100005.
	 */
	protected void notifyBatteryState(boolean bPowerSupply, boolean bBattery, StateListener objListener){
		if(isNeedNotifyState(4)==true){
			int iPowerSupply = m_PrinterStatePropStruct.getPowerSupplyState();
			int iBatteryState = m_PrinterStatePropStruct.getBatteryState();

			if(bPowerSupply){
				switch (iPowerSupply) {
				case 1015:
					notifyState(100001, objListener, 4);
					break;
				case 1016:
					notifyState(100002, objListener, 4);
					break;
				}
			}

			if(bBattery){
				switch (iBatteryState) {
				case 0:
					if(iPowerSupply == 1016){
						notifyState(100003, objListener, 4);
					}
					break;
				case 1017:
					if(iPowerSupply == 1016){
						notifyState(100004, objListener, 4);
					}
					break;
				case 1018:
					if(iPowerSupply == 1016){
						notifyState(100005, objListener, 4);
					}
					break;
				case 1019:
					if(iPowerSupply == 1016){
						notifyState(100006, objListener, 4);
					}
					break;
				case 1020:
					notifyState(100008, objListener, 4);
					break;
				case 1021:
					if(iPowerSupply == 1015){
						notifyState(100007, objListener, 4);
					}
					break;
				}
			}
		}
	}

	/**
	 * Errors use bit 128, which notifyState maps to event type 3.
	 */
	protected void notifyErrorState(int iError, StateListener objListener){
		if(isNeedNotifyState(128)==true){
			notifyState(iError, objListener, 128);
		}
	}
	
	/**
	 * Always builds a type 1 event and delivers it without checking any listener mask.
	 */
	protected void notifyState(int iState, StateListener objListener){
		StateEvent event = new StateEvent(1, iState);
		notifyEvent(event, objListener);
	}
	
	/**
	 * The notify bit chooses the event type: 32 and 64 give 2, 128 gives 3, 256 gives 4, and every
	 * other bit (1, 2, 4, 8, 16) gives 1. A non-null listener takes the masked single-listener
	 * path, and null broadcasts to every matching listener.
	 */
	protected void notifyState(int iState, StateListener objListener, int iNotifyType){
		int iEventType = 0;
		int iListenerNotifyType = iNotifyType;
		
		switch (iListenerNotifyType) {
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
		if(objListener != null){
			notifyEvent(event, objListener, iListenerNotifyType);
		}else{
			notifyEvent(event, iListenerNotifyType);
		}
	}
	
	/**
	 * No mask check on this path. Exceptions from listeners are swallowed, so one failing listener
	 * does not stop delivery to the rest.
	 */
	protected void notifyEvent(StateEvent objEvent, StateListener objListener){
		if(objListener!=null){
			try{
				objListener.updateState(objEvent);
			}catch(Exception ex){}
		}else{
			if(m_vStateListener==null){
				return;
			}
			
			synchronized(m_vStateListener){
				if(m_vStateListener.isEmpty() == false){
					Enumeration objEnum = m_vStateListener.elements();
					while(objEnum.hasMoreElements()){
						try{
							((StateListener)objEnum.nextElement()).updateState(objEvent);
						}catch(Exception ex){}
					}
				}
			}
		}
	}
	
	/**
	 * The single listener receives the event only when its mask shares a bit with iNotifyType. For
	 * an unregistered listener the lookup yields null, the unboxing exception is caught, and
	 * nothing is delivered.
	 */
	protected void notifyEvent(StateEvent objEvent, StateListener objListener, int iNotifyType){
		if(objListener!=null){
			try{
				if(m_hListenerNotifyType == null){
					return;
				}

				synchronized(m_hListenerNotifyType){
					int listenerType = ((Integer)(m_hListenerNotifyType.get(objListener))).intValue();
					if ((iNotifyType & listenerType)!=0){
						objListener.updateState(objEvent);
					}
				}
			}catch(Exception ex){}
		}else{
			notifyEvent(objEvent, iNotifyType);
		}
	}
	
	
	/**
	 * Delivers to every listener whose mask shares at least one bit with iNotifyType; for example,
	 * mask 3 receives bit 2 events. This differs from isNeedNotifyState, which needs all the bits.
	 */
	protected void notifyEvent(StateEvent objEvent, int iNotifyType){
		if (m_vStateListener == null) return;
		if(m_vStateListener.isEmpty() == false){
			synchronized(m_vStateListener){
				Enumeration objEnum = m_vStateListener.elements();
				StateListener target = null;
				int listenerType = 0;
				while(objEnum.hasMoreElements()){
					try{
						target = (StateListener)objEnum.nextElement();
						listenerType = (Integer)(m_hListenerNotifyType.get(target));
						if ((iNotifyType & listenerType)!=0){
							target.updateState(objEvent);
						}
					}catch(Exception ex){}
				}	
			}
		}
	}
	
	/**
	 * Stores the reference and passes the same object to every present station, so this class and
	 * the stations read one shared capability structure. A slip object shared by several fields
	 * receives it once per field.
	 */
	public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct)
												throws IllegalParameterException{
		if (objCapStruct==null){
			throw new IllegalParameterException(1004, "objCapStruct");
		}
		
		m_PrinterStateCapStruct = objCapStruct;
		
		try{
			if (m_JournalState!=null){
				m_JournalState.setPrinterCapStruct(objCapStruct);
			}
			if (m_ReceiptState!=null){
				m_ReceiptState.setPrinterCapStruct(objCapStruct);
			}
			if (m_SlipState!=null){
				m_SlipState.setPrinterCapStruct(objCapStruct);
			}
			if (m_ValidationState!=null){
				m_ValidationState.setPrinterCapStruct(objCapStruct);
			}
			if (m_SlipReverseState!=null){
				m_SlipReverseState.setPrinterCapStruct(objCapStruct);
			}
			if (m_InkState!=null){
				m_InkState.setPrinterCapStruct(objCapStruct);
			}
		}catch(IllegalParameterException ex){
			throw ex;
		}
	}
	
	/**
	 * Returns a clone so that changes made by the caller do not reach the shared capability
	 * structure.
	 */
	public PrinterStateCapStruct getPrinterCapStruct(){
		return (PrinterStateCapStruct)m_PrinterStateCapStruct.clone();
	}
	
	/**
	 * Refreshes the ink copy from the ink station before cloning; returns null when no ink class
	 * was configured.
	 */
	public PrinterStateInkStruct getPrinterInkStruct(){
		if (m_InkState!=null){
			m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			return (PrinterStateInkStruct)m_PrinterStateInkStruct.clone();
		}else{
			return null;
		}
	}

	
	/**
	 * Pulls paper and slip-select state from the stations before cloning, with m_bCalledService
	 * true only for the length of that refresh.
	 */
	public PrinterStatePropStruct getPrinterPropStruct(){
		
		m_bCalledService = true;
		updatePropStruct();
		m_bCalledService = false;
		
		return (PrinterStatePropStruct)m_PrinterStatePropStruct.clone();
	}
	
	/**
	 * Instance 1 is slip, 3 validation and 4 slip-reverse. Choosing the current one returns at
	 * once; otherwise the new instance gets the previous current object through setLastInstance
	 * before the switch. A missing instance throws PrinterStateException -1, and any other number
	 * throws IllegalParameterException 1004.
	 */
	public synchronized void selectSlipInstance(int iInstance)
												throws PrinterStateException, IllegalParameterException{
		switch (iInstance) {
		case 1: 
			if(m_SlipState != null){
				if(m_CurrentSlipState==m_SlipState){
					return;
				}
				m_SlipState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_SlipState;
				break;
			}else{
				throw new PrinterStateException(-1, "Does not exist a selected station.");
			}
		case 3:
			if(m_ValidationState != null){
				if(m_CurrentSlipState==m_ValidationState){
					return;
				}
				m_ValidationState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_ValidationState;
				break;
			}else{
				throw new PrinterStateException(-1, "Does not exist a selected station.");
			}
		case 4:
			if(m_SlipReverseState != null){
				if(m_CurrentSlipState==m_SlipReverseState){
					return;
				}
				m_SlipReverseState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_SlipReverseState;
				break;
			}else{
				throw new PrinterStateException(-1, "Does not exist a selected station.");
			}
		default:
			throw new IllegalParameterException(1004, "iInstance(" + iInstance + ")");
		}		
	}
	
	public synchronized void setNotifyType(int iNotifyType){
	}

	
	/**
	 * Only a larger counter starts a new initialization; an equal or smaller one is ignored.
	 */
	public void startInitialize(int iResetCounter){
		if(m_iResetCounter < iResetCounter){
			m_iResetCounter = iResetCounter;
			m_bInitializing = true;
		}
	}

	/**
	 * Ends initialization only for a counter at least as large as the stored one. Example:
	 * startInitialize(3) then endInitialize(2) keeps the flag set, and endInitialize(3) clears it.
	 */
	public void endInitialize(int iResetCounter){
		if(m_iResetCounter <= iResetCounter){
			m_bInitializing = false;
		}
	}

	public boolean isRemovalSuccess(){
		if(m_CurrentSlipState == null){
			return false;
		}
		return m_CurrentSlipState.isRemovalSuccess();
	}
	
	/**
	 * Checks whether output to iStation may proceed: station validity, the station-independent
	 * checks, the station's own check, the other stations when offline, the offline state, a
	 * deferred station error, the OFF_OFFLINE power state, then async modes. Offline errors with
	 * code 0 or 5004 and station errors with code 1 are held back, so that a more specific error
	 * from a later check is thrown first.
	 */
	public void confirmCondition(int iStation)
			throws PrinterStateException, IllegalParameterException{
		boolean bCheckStation = false;
		PrinterStateException orgOfflineException = null;
		PrinterStateException orgStationException = null;
		int iStationTemp = iStation;
		
		// station 9 is checked like the receipt station
		if(iStation == 9){
			// The number is changed only for the checks; it is restored before the async checks at
			// the end.
			iStation = 0;
		}
		
		// Stations -1, 7 and 8 skip the station check but still go through every general check.
		switch (iStation) {
		case -1:
		case 7:
		case 8: break;
		case 0:
			if(m_ReceiptState==null){
				throw new IllegalParameterException(1004);
			}
			bCheckStation = true;
			break;
		case 1: 
		case 5:
		case 6:
			if(m_CurrentSlipState==null){
				throw new IllegalParameterException(1004);
			}
			bCheckStation = true;
			break;
		case 2:
			if(m_JournalState==null){
				throw new IllegalParameterException(1004);
			}
			bCheckStation = true;
			break;
		default: 
			throw new IllegalParameterException(1004);
		}
		
		try{
			confirmOfflineIndependentStation(iStation);
		}catch(PrinterStateException ex){
			// Codes 0 and 5004 are deferred, and any other code stops the check at once.
			if((ex.getErrorCode() == 0) || (ex.getErrorCode() == 5004)){
				orgOfflineException = ex;
			}else{
				throw ex;
			}
		}
		
		if(bCheckStation){
			try{
				confirmConditionSt(iStation);
			}catch(IllegalParameterException ex){
				throw ex;
			}catch(PrinterStateException ex){
				// Code 1 is deferred until after the offline and all-station checks.
				if(ex.getErrorCode() == 1){
					orgStationException = ex;
				}else{
					throw ex;
				}
			}
		}

		// A deferred offline error is rethrown only when the ASB offline bit is set; otherwise it
		// is dropped, so for example error state 5004 with no offline bit does not block output
		// here.
		boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());
		if (bOffline == true && orgOfflineException != null){
			throw orgOfflineException;
		}
		
		try{
			confirmConditionAllStation(iStation);
		}catch(PrinterStateException ex){
			throw ex;
		}
		
		
		// Offline without a deferred error is reported as OFF_OFFLINE when reporting level 1
		// stores that state, and as code 0 otherwise.
		if (bOffline) {
			if(m_PrinterStateCapStruct.getCapPowerReporting() == 1
					&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE){
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
			}else{
				throw new PrinterStateException(0, "The device is offline.");
			}
		}
		if(orgStationException != null){
			throw orgStationException;
		}

		if(m_PrinterStateCapStruct.getCapPowerReporting() == 1
				&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE){
			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
		}
		
		// The original number is restored so that station 9 gets its own rule: 9 is rejected only
		// in async mode, 0 to 2 only in EJ async mode, 5 and 6 in either, and other stations
		// never.
		iStation = iStationTemp;
		switch (iStation) {
		case 0:
		case 1:
		case 2:
			if(m_bEJAsyncMode == true){
				throw new PrinterStateException(3, "Under asynchronous output.");
			}
			break;
		case 5: 
		case 6:
			if(m_bAsyncMode == true || m_bEJAsyncMode == true){
				throw new PrinterStateException(3, "Under asynchronous output.");
			}
			break;
		case 9:
			if(m_bAsyncMode == true){
				throw new PrinterStateException(3, "Under asynchronous output.");
			}
			break;
		}
		
	}
	
	/**
	 * Delegates to the station object; the slip object gets the station number because one object
	 * serves stations 1, 5 and 6. Other numbers do nothing.
	 */
	protected void confirmConditionSt(int iStation)
				throws PrinterStateException, IllegalParameterException{
		switch (iStation) {
		case 0: 
			if(m_ReceiptState == null){
				throw new IllegalParameterException(1004);
			}
			try{
				m_ReceiptState.confirmCondition();
			}catch(PrinterStateException pe){
				throw pe;
			}
			break;
		case 1:
		case 5:
		case 6:
			if(m_CurrentSlipState == null){
				throw new IllegalParameterException(1004);
			}
			try{
				m_CurrentSlipState.confirmCondition(iStation);
			}catch(PrinterStateException pe){
				throw pe;
			}
			break;
		case 2:
			if(m_JournalState == null){
				throw new IllegalParameterException(1004);
			}
			try{
				m_JournalState.confirmCondition();
			}catch(PrinterStateException pe){
				throw pe;
			}
			break;
		default: break;
		}
	}
	
	/**
	 * Receipt and journal are checked only when the ASB offline bit is set, skipping the one
	 * already checked for iStation. The current slip is checked whenever it is present and
	 * iStation is not 1, 5 or 6, and it receives iStation.
	 */
	protected void confirmConditionAllStation(int iStation)
						throws PrinterStateException{
		boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());

		if (bOffline) {
			if(m_ReceiptState != null && iStation != 0){
				try{
					m_ReceiptState.confirmCondition();
				}catch(PrinterStateException pe){
					throw pe;
				}
			}
			if(m_JournalState != null && iStation != 2){
				try{
					m_JournalState.confirmCondition();
				}catch(PrinterStateException pe){
					throw pe;
				}
			}
		}

		if(m_CurrentSlipState != null 
				&& iStation != 1
				&& iStation != 6
				&& iStation != 5){
			try{
				m_CurrentSlipState.confirmCondition(iStation);
			}catch(PrinterStateException ex){throw ex;}
		}
	}
	
	/**
	 * Like confirmCondition but for no specific station. When the ASB offline bit is set, receipt
	 * and journal errors come first, then the deferred error, then a power or offline error. When
	 * it is clear, a deferred code 0 or 5004 is dropped and only OFF_OFFLINE at reporting level 1
	 * can still throw.
	 */
	public void confirmOffline()
			throws PrinterStateException{
		PrinterStateException exException = null;
		int iStation = 0;
		
		// Later assignments override earlier ones, so the station chosen is receipt over journal
		// over slip, and 0 when none is present.
		if(m_SlipState != null){
			iStation = 1;
		}
		if(m_JournalState != null){
			iStation = 2;
		}
		if(m_ReceiptState != null){
			iStation = 0;
		}
		
		try{
			confirmOfflineIndependentStation(iStation);
		}catch(PrinterStateException ex){
			if((ex.getErrorCode() == 0) || (ex.getErrorCode() == 5004)){
				exException = ex;
			}else{
				throw ex;
			}
		}
		
		boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline());
		
		
		if (bOffline) {
			if(m_ReceiptState != null){
				try{
					m_ReceiptState.confirmCondition();
				}catch(PrinterStateException ex){
					throw ex;
				}
			}
			if(m_JournalState != null){
				try{
					m_JournalState.confirmCondition();
				}catch(PrinterStateException ex){
					throw ex;
				}
			}
			if(exException != null){
				throw exException;
			}
			if(m_PrinterStateCapStruct.getCapPowerReporting() == 1
					&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE){
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
			}else{
				throw new PrinterStateException(0, "The device is offline.");
			}
		}
		
		if(m_PrinterStateCapStruct.getCapPowerReporting() == 1
				&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE){
			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
		}
	}
	
	/**
	 * Decodes an ASB against the capability masks without storing it, apart from the cover flag.
	 * It forwards to the ink, receipt and journal objects, which may throw first, and then throws
	 * in order: 5001, 5002, then 5003, cover 201 or paper feed 0, then 5004, then offline 0.
	 * Example: cover and mechanical bits both set throw 5003.
	 */
	public void checkDetailsOfASB(int iASB, int iInkASB) throws PrinterStateException{
		int iOffline = m_PrinterStateCapStruct.getASB_Offline();
		int iCover = m_PrinterStateCapStruct.getASB_Cover();
		int iPaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed();
		int iMechanicalError = m_PrinterStateCapStruct.getASB_Mechanical();
		int iCutterError = m_PrinterStateCapStruct.getASB_Autocutter();
		int iUnrecoverError = m_PrinterStateCapStruct.getASB_UnRecoverable();
		int iAutoRecoverError = m_PrinterStateCapStruct.getASB_Automatically();
		m_PrinterStateCapStruct.getASB_JrnEnd();
		m_PrinterStateCapStruct.getASB_RecEnd();

		boolean bOffline = checkASB(iASB, iOffline);
		boolean bCover = checkASB(iASB, iCover);
		boolean bPaperFeed = checkASB(iASB, iPaperFeed);
		boolean bMechanicalError = checkASB(iASB, iMechanicalError);
		boolean bCutterError = checkASB(iASB, iCutterError);
		boolean bUnrecoverError = checkASB(iASB, iUnrecoverError);
		boolean bAutoRecoverError = checkASB(iASB, iAutoRecoverError);

		if(m_PrinterStatePropStruct != null){
			m_PrinterStatePropStruct.setCoverOpen(bCover);
		}

		if(m_InkState != null){
			m_InkState.checkDetailsOfInkASB(iInkASB,0);
		}
		if(m_ReceiptState !=null){
			m_ReceiptState.checkDetailsOfASB(iASB);
		}
		if(m_JournalState !=null){
			m_JournalState.checkDetailsOfASB(iASB);
		}

		if(bUnrecoverError){
			throw new PrinterStateException(5001, "Unrecoverble error.");
		}else if(bCutterError){
			throw new PrinterStateException(5002, "Cutter error.");
		}

		if(bMechanicalError){
			throw new PrinterStateException(5003, "Mechanical error.");
		}else if(bCover){
			throw new PrinterStateException(201, "The cover is open.");
		}else if(bPaperFeed){
			throw new PrinterStateException(0, "Under paper feeding.");
		}
		if(bAutoRecoverError){
			throw new PrinterStateException(5004, "Auto-recoverable error.");
		}
		
		if(bOffline){
			throw new PrinterStateException(0, "The device is offline.");
		}
	}
	
	/**
	 * Checks that apply to every station, in priority order: power off, firmware update 5013,
	 * firmware process 5014, initialization 5010, missing ASB, clearing 5011, errors 5001 to 5003,
	 * cover 201, ink, paper feed 0 and 5004.
	 */
	protected void confirmOfflineIndependentStation(int iStation)
				throws PrinterStateException{
		
		// Only reporting level 2 has a separate OFF state to report here.
		if(m_PrinterStateCapStruct.getCapPowerReporting() == 2
				&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF){
			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF, "The power supply of the device is off.");
		}

		if(m_bFirmwareUpdate){
			throw new PrinterStateException(5013, "Rewriting the firmware.");
		}

		if(m_bFirmwareProcess){
			throw new PrinterStateException(5014, "The printer is executing firmware process.");
		}
		
		if(m_bInitializing){
			throw new PrinterStateException(5010, "The printer is currently being initialized.");
		}

		// With no ASB since power-up, levels 1 and 2 (the latter only with stored OFFLINE) report
		// OFF_OFFLINE; everything else gives code -2.
		if(m_bGotASB == false && m_iAsb == -1){
			if(m_PrinterStateCapStruct.getCapPowerReporting() == 1){
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
			}else if(m_PrinterStateCapStruct.getCapPowerReporting() == 2 
					&& m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFFLINE){
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE, "The power supply of the printer is off or the printer is offline.");
			}else {
				throw new PrinterStateException(-2, "ASB had not been acquired.");
			}
		}
		
		// clearing is treated as finished after 5 seconds
		if(m_lExecuteClearTime != 0){
			if(m_lExecuteClearTime+5000>System.currentTimeMillis()){	
				throw new PrinterStateException(5011, "Deleting the data within the printer.");
			}
			// Once the window has passed the time is zeroed, so later checks skip it; with
			// setClear at time t, a check at t+3000 throws 5011 and a check at t+6000 clears it.
			m_lExecuteClearTime = 0;
		}
		
		int iErrorState = m_PrinterStatePropStruct.getErrorState();

		if(iErrorState == 5001){
			throw new PrinterStateException(5001, "Unrecoverble error.");
		}else if(iErrorState == 5002){
			throw new PrinterStateException(5002, "Cutter error.");
		}

		// A mechanical error while the cover is open is not thrown here, so the cover-open 201
		// below is thrown in its place. The message changes when the receipt reports paper jam
		// state 1022.
		if(iErrorState == 5003){
			String strErrorString = "Mechanical error.";
			
			if (m_ReceiptState != null){
				if(m_ReceiptState.getPaperJamState() == 1022){
					strErrorString = "The printer is jammed with a label form";
				}
			}
			if(m_PrinterStatePropStruct.getCoverOpen() == false){
				throw new PrinterStateException(5003, strErrorString); 
			}
		}

		if(m_PrinterStatePropStruct.getCoverOpen()){
			throw new PrinterStateException(201, "The cover is open.");
		}

		// The ink check runs after the cover check and before the paper feed and 5004 checks.
		if(m_InkState != null){
			try{
				m_InkState.confirmCondition(iStation);
			}catch(PrinterStateException ex){
				throw ex;
			}
		}
		
		if(m_PrinterStatePropStruct.getPaperFeed()){
			throw new PrinterStateException(0, "Under paper feeding.");
		}

		if(iErrorState == 5004){
			throw new PrinterStateException(5004, "Auto-recoverable error.");
		}
	}
	
	
	/**
	 * Registers with m_iDefaultNotifyType at the end of the delivery order.
	 */
	public synchronized void addStateListener(StateListener objListener)
							throws IllegalParameterException{
		addStateListener(objListener, m_iDefaultNotifyType, false);
	}
	
	/**
	 * A listener already registered is ignored, keeping its first mask and position. A priority
	 * listener is inserted at the front, which also makes it the first candidate in updateState's
	 * search for a bit 64 listener.
	 */
	public synchronized void addStateListener(StateListener objListener, int iNotifyType, boolean bPriority)
			throws IllegalParameterException{
		if (objListener == null){ 
			throw (new IllegalParameterException(1004, "objListener"));
		}
		
		
		if (m_vStateListener == null){
			m_vStateListener = new Vector();
			m_hListenerNotifyType = new Hashtable();
		}
		
		synchronized (m_vStateListener){
			if (m_vStateListener.contains(objListener) == false){
				Integer intObj = new Integer(iNotifyType);
				if(bPriority){
					m_vStateListener.insertElementAt(objListener, 0);
				}else{
					m_vStateListener.addElement(objListener);
				}
				m_hListenerNotifyType.put(objListener, intObj);
			}
		}

	}


	/**
	 * Does nothing when no listener was ever added or this one is not registered; otherwise it is
	 * removed from both the Vector and the mask table.
	 */
	public synchronized void removeStateListener(StateListener objListener)
							throws IllegalParameterException{
		
		if (objListener == null){ 
			throw (new IllegalParameterException(1004, "objListener"));
		}
		if (m_vStateListener==null){
			return;
		}

		synchronized (m_vStateListener){
			if ((m_vStateListener!=null) && (m_vStateListener.contains(objListener) == true)){
				m_vStateListener.removeElement(objListener);
				m_vStateListener.trimToSize();
				m_hListenerNotifyType.remove(objListener);
			}
		}
	}
	
	public synchronized void setPowerNotify(boolean bPowerNotify) {
	}
	
	
	/**
	 * Needs at least 3 bytes starting with 0x37. Byte 1 selects the handler: '#' goes to the
	 * receipt object, 'N' to the current slip, '%' ends the clearing wait, 'E' updates power
	 * supply and battery, and any other value is ignored.
	 */
	public synchronized void analyze37Header(byte[] abyData)
					throws IllegalParameterException{
		int iLen = abyData.length;
		if(iLen < 3 || abyData[0] != 0x37){
			throw new IllegalParameterException(1004, "abyData");
		}
		
		switch(abyData[1]){
		case '#':
			if(m_ReceiptState !=null){
				m_ReceiptState.analyze37Header(abyData);
			}
			break;
		case 'E':
			boolean bPowerSupply = false;
			boolean bBattery = false;
			int iPowerSupply = 0;
			int iBattery = 0;
			// Byte 2 0x30 gives supply 1015, with byte 3 0x34 giving battery 1020 and 0x30 to 0x33
			// giving 1021; byte 2 0x31 gives supply 1016, with byte 3 0x30 to 0x33 giving 0, 1017,
			// 1018 and 1019. Other bytes leave 0.
			switch(abyData[2]){
			case 0x30:
				iPowerSupply = 1015;
				if(abyData[3] == 0x34){
					iBattery = 1020;
				}else if((abyData[3] >= 0x30) && (abyData[3]<=0x33)){
					iBattery = 1021;
				}

				break;
			case 0x31:
				iPowerSupply = 1016;
				switch(abyData[3]){
				case 0x30: iBattery = 0;break;
				case 0x31: iBattery = 1017;break;
				case 0x32: iBattery = 1018;break;
				case 0x33: iBattery = 1019;break;
				}
			}
			// Flags record which value changed. Example: bytes 0x37, 'E', 0x31, 0x32 with supply
			// already 1016 and an old battery of 0 set only the battery flag, so 100005 is sent
			// alone.
			if (m_PrinterStatePropStruct.getPowerSupplyState() != iPowerSupply){
				bPowerSupply = true;
			}
			if (m_PrinterStatePropStruct.getBatteryState() != iBattery){
				bBattery = true;
			}
			
			try{
				m_PrinterStatePropStruct.setPowerSupplyState(iPowerSupply);
				m_PrinterStatePropStruct.setBatteryState(iBattery);
			}catch(IllegalParameterException ex){
				throw ex;
			}
			notifyBatteryState(bPowerSupply, bBattery, null);
			break;
		case 'N':
			if(m_CurrentSlipState !=null){
				m_CurrentSlipState.analyze37Header(abyData);
			}
			break;
		case '%':
			m_lExecuteClearTime = 0;
			break;
		}
	}
	
	/**
	 * Marks an ASB as received, decodes cover, paper feed and the error with priority 5001, 5002,
	 * 5003, 5004 (0 when none), and sends events only for changes. It then forwards the word to
	 * the stations, stores it in m_iAsb and refreshes the properties. The offline bit is not
	 * decoded here; the confirm methods read it from m_iAsb through checkASB.
	 */
	public synchronized void analyzeASB(int iASB){
		m_bGotASB = true;
		
		int iCover = m_PrinterStateCapStruct.getASB_Cover();
		int iPaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed();
		int iMechanicalError = m_PrinterStateCapStruct.getASB_Mechanical();
		int iCutterError = m_PrinterStateCapStruct.getASB_Autocutter();
		int iUnrecoverError = m_PrinterStateCapStruct.getASB_UnRecoverable();
		int iAutoRecoverError = m_PrinterStateCapStruct.getASB_Automatically();

		boolean bCover = checkASB(iASB, iCover);
		boolean bPaperFeed = checkASB(iASB, iPaperFeed);
		boolean bMechanicalError = checkASB(iASB, iMechanicalError);
		boolean bCutterError = checkASB(iASB, iCutterError);
		boolean bUnrecoverError = checkASB(iASB, iUnrecoverError);
		boolean bAutoRecoverError = checkASB(iASB, iAutoRecoverError);

		boolean bLastCover = m_PrinterStatePropStruct.getCoverOpen();
		int iLastError = m_PrinterStatePropStruct.getErrorState();
		
		m_PrinterStatePropStruct.setCoverOpen(bCover);
		m_PrinterStatePropStruct.setPaperFeed(bPaperFeed);

		int iError = 0;
		if (bUnrecoverError){
			iError = 5001;
		}else if (bCutterError){
			iError = 5002;
		}else if (bMechanicalError){
			iError = 5003;
		}else if (bAutoRecoverError){
			iError = 5004;
		}
		try{
			m_PrinterStatePropStruct.setErrorState(iError);
		}catch(IllegalParameterException ex){}

		// A cover change is also passed to the ink station before the cover event is sent.
		if (bCover != bLastCover){
			if(m_InkState !=null){
				m_InkState.setCoverStatus(bCover);
			}

			notifyCoverState(null);
		}
		
		if (iError != iLastError){
			notifyErrorState(iError, null);
		}
		
		if(m_JournalState !=null){
			m_JournalState.analyzeASB(iASB);
		}
		if(m_ReceiptState !=null){
			m_ReceiptState.analyzeASB(iASB);
		}
		if(m_CurrentSlipState !=null){
			m_CurrentSlipState.analyzeASB(iASB);
		}
		
		m_iAsb = iASB;
		
		updatePropStruct();
	}
	
	/**
	 * True only when every bit of the mask is set, and a mask of 0 always gives false. Example:
	 * mask 0x0C with ASB 0x04 gives false.
	 */
	protected boolean checkASB(int iASB, int iCheckBit){
		if (iCheckBit==0){
			return false;
		}
		
		return ((iASB&iCheckBit)==iCheckBit);
	}
	
	/**
	 * The ink copy is refreshed right after analysis so that getPrinterInkStruct and
	 * notifyInkState see the new states.
	 */
	public synchronized void analyzeInkASB(int iInkASB){
		if(m_InkState != null){
			m_InkState.analyzeInkASB(iInkASB);
			m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
		}
	}
	
	/**
	 * Among the slip objects only the current one receives the word; properties are refreshed
	 * afterwards.
	 */
	public synchronized void analyzeExtASB(int iExtASB){
		m_iExtAsb = iExtASB;
		
		if(m_JournalState !=null){
			m_JournalState.analyzeExtASB(iExtASB);
		}
		if(m_ReceiptState !=null){
			m_ReceiptState.analyzeExtASB(iExtASB);
		}
		if(m_CurrentSlipState !=null){
			m_CurrentSlipState.analyzeExtASB(iExtASB);
		}
		
		updatePropStruct();
	}
	
	/**
	 * POWER_OFF or raw value 1 resets the slip select to -1 and marks the ASB as not received. Raw
	 * 1 also resets the ink cover status and returns without touching the stored power state,
	 * while POWER_OFF also clears m_iAsb. Other values are mapped to the reporting level as in
	 * notifyPowerState, stored only on change, and announced.
	 */
	public synchronized void analyzePowerState(int iPower){
		int iPowerState = iPower;
		m_iLastPowerState = iPower;
		if(iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF || iPowerState == 1){
			if(m_CurrentSlipState != null){
				try{
					m_CurrentSlipState.setSelect(-1);
				}catch(Exception ex){}
			}

			m_bGotASB = false;

			if(iPowerState == 1){
				if(m_InkState != null){
					m_InkState.setCoverStatus(false);
				}
				return;
			}

			m_iAsb = -1;
		}

		if(iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF
				|| iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE){
			if(m_PrinterStateCapStruct.getCapPowerReporting() == 1){
				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
			}
		}else if(iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE){
			if(m_PrinterStateCapStruct.getCapPowerReporting() == 2){
				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
			}
		}
		m_iTempPowerState = iPowerState;
		if(m_PrinterStateCapStruct.getCapPowerReporting() == 0){
			iPowerState = 0;
		}

		if(m_PrinterStatePropStruct.getPowerState() != iPowerState){
			boolean bInit = false;
			// A stored 0 means no state yet, so the first move to ONLINE or 0 is stored without an
			// event.
			if(m_PrinterStatePropStruct.getPowerState() == 0){
				bInit = true;
			}
			
			// while the buzzer is active, off and offline states are not applied
			if(!(m_bBuzzer == true
				&& (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE || iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE))){
				// A skipped offline state stays in m_iLastPowerState so that setBuzzer(false) can
				// announce it later.
				try{
					m_PrinterStatePropStruct.setPowerState(iPowerState);
				}catch(IllegalParameterException ex){}
				if(!(bInit 
						&& (iPowerState == PrinterStateConst.PTR_STATE_POWER_ONLINE
								|| iPowerState == 0))){
						notifyPowerState(iPowerState, null);
				}
			}
		}
	}
	
	/**
	 * Copies paper state from journal (2), receipt (0) and the current slip (1), then the slip
	 * select; a value rejected by the property structure stops the remaining copies.
	 */
	protected void updatePropStruct(){
		if(m_JournalState != null){
			try{
				m_PrinterStatePropStruct.setPaperState(2, m_JournalState.getPaperState());
			}catch (IllegalParameterException ex){return;}
		}
		if(m_ReceiptState != null){
			try{
				m_PrinterStatePropStruct.setPaperState(0, m_ReceiptState.getPaperState());
			}catch (IllegalParameterException ex){return;}
		}
		
	    if(m_CurrentSlipState != null){
			try{
				m_PrinterStatePropStruct.setPaperState(1,m_CurrentSlipState.getPaperState());
			}catch (IllegalParameterException ex){return;}
			
	    	int iSlipSelect = m_CurrentSlipState.getSelect(1, m_bCalledService);
	   		try{
	   			m_PrinterStatePropStruct.setSlipSelect(iSlipSelect);
	   		}catch (IllegalParameterException ex){return;}
	    }
	}
	
	
	/**
	 * The properties are refreshed afterwards so that the new select shows in
	 * getPrinterPropStruct.
	 */
	public synchronized void setSlipSelect(int iSlipSelect)
			throws PrinterStateException, IllegalParameterException{
		if(m_CurrentSlipState == null){
			throw new PrinterStateException(-1, "Slip is not supported.");
		}
		try{
			m_CurrentSlipState.setSelect(iSlipSelect);
		}catch(PrinterStateException pe){
			throw pe;
		}catch(IllegalParameterException ie){
			throw ie;
		}
		updatePropStruct();
	}
	
	public synchronized void setMICRSelect(int iMICRSelect)
			throws PrinterStateException, IllegalParameterException{
		setSlipSelect(iMICRSelect);
	}
	
	/**
	 * Reads the select for station 6 from the current slip, or returns -1 when there is no slip.
	 */
	public int getMICRSelect(){
		int iMICRSelect = -1;
		if(m_CurrentSlipState != null){
			iMICRSelect = m_CurrentSlipState.getSelect(6, true);
		}
		return iMICRSelect;
	}

	public synchronized void setCheckSelect(int iCheckSelect)
			throws PrinterStateException, IllegalParameterException{
		setSlipSelect(iCheckSelect);
	}
	
	/**
	 * Reads the select for station 5 from the current slip, or returns -1 when there is no slip.
	 */
	public int getCheckSelect(){
		int iCheckSelect = -1;
		if(m_CurrentSlipState != null){
			iCheckSelect = m_CurrentSlipState.getSelect(5, true);
		}
		return iCheckSelect;
	}
	
	public synchronized void setCheckMode(int iCheckMode)
			throws PrinterStateException, IllegalParameterException{
		if(m_CurrentSlipState == null){
			throw new PrinterStateException(-1, "Slip is not supported.");
		}
		try{
			m_CurrentSlipState.setCheckMode(iCheckMode);
		}catch(PrinterStateException pe){
			throw pe;
		}catch(IllegalParameterException ie){
			throw ie;
		}
	}
	
	/**
	 * Returns -1 when no slip is configured.
	 */
	public int getCheckMode(){
		int iRet = -1;
		if(m_CurrentSlipState != null){
			iRet = m_CurrentSlipState.getCheckMode();
		}
		return iRet;
	}
	
	/**
	 * Callback from the station objects. Receipt cartridge states are expanded to every station by
	 * updateInkState. Event type 2 with state 5 goes only to the first listener in Vector order
	 * whose mask has bit 64, so a priority listener wins; other events are broadcast by mask. Type
	 * 1 events then refresh the ink and property copies.
	 */
	public void updateState(StateEvent objEvent, int iNotifyType)
								throws IllegalParameterException{
		if (objEvent==null){
			throw new IllegalParameterException(1004, "objEvent");
		}
		int iState = objEvent.getState();

		switch (iState) {
		case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY:
		case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY:
		case POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING:
		case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK:
			updateInkState(objEvent);
			break;
		default:
			if((objEvent.getEventType() == 2) 
					&& (iState == 5)){
				// delivered only to the first listener registered for this type
				if(isNeedNotifyState(64)){
					// The Vector exists here because isNeedNotifyState returns true only when the
					// mask table, which is created with it, is non-empty.
					synchronized(m_vStateListener){
						StateListener listener = null;
						int iListenerNotifyType = 0;
						int iListenerCount = m_vStateListener.size();
						for(int i=0; i<iListenerCount; i++){
							listener = (StateListener)m_vStateListener.get(i);
							iListenerNotifyType = (Integer)(m_hListenerNotifyType.get(listener));
							if ((iListenerNotifyType & 64)==64){
								break;
							}
							listener = null;
						}
						if (listener != null){
							// The masked single-listener path is used again, and it passes because
							// this listener's mask has bit 64.
							notifyEvent(objEvent, listener, 64);
						}
					}
				}
			}else{
				notifyEvent(objEvent, iNotifyType);
			}
			break;
		}

		if(objEvent.getEventType() == 1){
			if(m_InkState != null){
				m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			}
			updatePropStruct();
		}
	}

	/**
	 * Same as the two-argument form, except that other events go to every listener without mask
	 * filtering.
	 */
	public void updateState(StateEvent objEvent)
								throws IllegalParameterException{
		if (objEvent==null){
			throw new IllegalParameterException(1004, "objEvent");
		}
		int iState = objEvent.getState();
		
		switch (iState) {
		case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY:
		case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY:
		case POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING:
		case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK:
			updateInkState(objEvent);
			break;
		default:
			notifyEvent(objEvent, null);
			break;
		}
		
		if(objEvent.getEventType() == 1){
			if(m_InkState != null){
				m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			}
			updatePropStruct();
		}
	}
	
	/**
	 * Rewrites the same event object for each present station and broadcasts it on bit 2, so
	 * afterwards the event carries the last station's state. Example: REC_CARTRIDGE_NEAREMPTY with
	 * journal and receipt sends JRN_CARTRIDGE_NEAREMPTY and then REC_CARTRIDGE_NEAREMPTY. Any
	 * other state throws 1004.
	 */
	protected void updateInkState(StateEvent objEvent)
			throws IllegalParameterException{
		if (objEvent==null){
			throw new IllegalParameterException(1004, "objEvent");
		}
		if(isNeedNotifyState(2)==false){
			return;
		}

		int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
		int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
		int iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
		int iState = objEvent.getState();

		switch (iState) {
		case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY:
			iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
			iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
			iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
			break;
		case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY:
			iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
			iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
			iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
			break;
		case POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING:
			iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
			iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
			iSlipState = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
			break;
		case POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK:
			iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
			iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
			iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;			
			break;
		default:
			throw new IllegalParameterException(1004, "iState(" + iState + ")");
		}

		if(m_JournalState != null){
			objEvent.setState(iJournalState);
			notifyEvent(objEvent, 2);
		}
		if(m_ReceiptState != null){
			objEvent.setState(iReceiptState);
			notifyEvent(objEvent, 2);
		}
		if(m_CurrentSlipState != null){
			objEvent.setState(iSlipState);
			notifyEvent(objEvent, 2);
		}
	}
	
	public void setAsyncOutput(boolean bAsync){
		m_bAsyncMode = bAsync;
	}
	
	public void setEJAsyncOutput(boolean bEJAsync){
		m_bEJAsyncMode = bEJAsync;
	}
	
	public boolean getAsyncOutputStatus(){
		return m_bAsyncMode;
	}
	
	public boolean getEJAsyncOutputStatus(){
		return m_bEJAsyncMode;
	}
	
	/**
	 * Starts or cancels the 5-second window during which confirmOfflineIndependentStation throws
	 * 5011.
	 */
	public void setClear(boolean bSet){
		if(bSet){
			m_lExecuteClearTime = System.currentTimeMillis();
		}else{
			m_lExecuteClearTime = 0;
		}
	}
	
	public void setFormControlMode(int iFormControl){
		if(m_CurrentSlipState != null){
			m_CurrentSlipState.setFormControlMode(iFormControl);
		}
	}
	
	/**
	 * While set, confirmOfflineIndependentStation throws 5014.
	 */
	public void startFirmwareProcess(){
		m_bFirmwareProcess = true;
	}
	
	public void endFirmwareProcess(){
		m_bFirmwareProcess = false;
	}

	/**
	 * While set, confirmOfflineIndependentStation throws 5013, which is checked before the
	 * firmware process flag.
	 */
	public void startFirmwareUpdate(){
		m_bFirmwareUpdate = true;
	}
	
	public void endFirmwareUpdate(){
		m_bFirmwareUpdate = false;
	}
	
	/**
	 * True when any single listener's mask contains every bit of iState. Example: mask 24
	 * satisfies 8 and 16, while a check for 24 needs a mask with both bits. A non-Integer entry
	 * makes it return false.
	 */
	protected boolean isNeedNotifyState(int iState){
		if(m_hListenerNotifyType == null || m_hListenerNotifyType.isEmpty()){
			return false;
		}	
		synchronized(m_hListenerNotifyType){
			Enumeration objEnum = m_hListenerNotifyType.elements();
			boolean bReturn = false;
			int iValue = 0;
			while(objEnum.hasMoreElements()){
				try{
					iValue = ((Integer)objEnum.nextElement()).intValue();
				}catch(Exception ex){return false;}
				if((iState & iValue) == iState){
					bReturn = true;
					break;
				}
			}
			return bReturn;
		}
	}
	
	/**
	 * When the buzzer turns off after a raw OFFLINE or OFF_OFFLINE power value, that value is
	 * announced through notifyPowerState without being stored in the properties, and the last
	 * value is cleared. Turning the buzzer on, or setting the same value again, only stores the
	 * flag.
	 */
	public void setBuzzer(boolean bSet){
		if(m_bBuzzer != bSet){
			if(bSet == false){
				if(m_iLastPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE 
						|| m_iLastPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE){
					notifyPowerState(m_iLastPowerState, null);
				}

				m_iLastPowerState = 0;
			}
		}
		m_bBuzzer = bSet;
	}
}
