package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001.micr.CommonMICRService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseState_USBSerialCompatible;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateConst;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateCallback;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jpos.POSPrinterConst;

/**
 * Combines the journal, receipt, slip and ink sub-states into one printer state. It converts ASB
 * and power reports into property values and listener events, and applies the USB-serial power
 * mapping when that mode is set.
 */
public class PrinterState_USBSerialCompatible implements BasePrinterState, BaseStateAnalyzer, 
			BaseMICRState, BaseCheckState, StateCallback, BaseState_USBSerialCompatible, PrinterInitializeListener{

	// Last asb
	protected int                    m_iAsb= -1;
	// Last ext asb
	protected int                    m_iExtAsb= -1;
	// Notify type
	protected int                    m_iNotifyType= 0;
	// Default notify type
	protected int                    m_iDefaultNotifyType= 1;

	/* Hashtable for manage the listener and notify type as pairs of data  */
	protected Hashtable m_hListenerNotifyType = null;
	// Printer state property
	protected PrinterStatePropStruct m_PrinterStatePropStruct = null;
	// Printer state capability
	protected PrinterStateCapStruct  m_PrinterStateCapStruct = null;
	// Printer ink state
	protected PrinterStateInkStruct  m_PrinterStateInkStruct = null;

	// Printer status vactor
	protected Vector         m_vStateListener = null;

	// Journal state class
	protected BaseRollState  m_JournalState = null;
	// Receipt state class
	protected BaseRollState  m_ReceiptState = null;
	// Current selected slip state class
	protected BaseSlipState  m_CurrentSlipState = null;
	// Slip state class
	protected BaseSlipState  m_SlipState = null;
	// Validation class
	protected BaseSlipState  m_ValidationState = null;
	// Slip reverse class
	protected BaseSlipState  m_SlipReverseState = null;
	// Ink state class 
	protected BaseInkState   m_InkState = null;

	// Called from a service
	protected boolean        m_bCalledService =false;
	// Get ASB
	protected boolean		 m_bGotASB=false;
	// Async output
	protected volatile boolean m_bAsyncMode = false;
	// EJ Async output
	protected volatile boolean m_bEJAsyncMode = false;
	// Execute clear time
	protected long			 m_lExecuteClearTime = 0;
	// Clear is running or not
	protected boolean		 m_bRunClear = false;
	// Exclusive control object
	protected Object         m_objClearLock = new Object();

	/*During initialization or not*/
	protected boolean  		m_bInitializing = false;
	/*The ASB reported at initialization*/
	protected int	   		m_iInitializeASB = -1;
	/*The INK ASB reported at initialization*/
	protected int	   		m_iInitializeInkASB = -1;
	/*Object of exclusive control*/
	protected Object		m_objInitializeInfo = new Object();

	/*Firmware process run or not*/
	protected volatile boolean		m_bFirmwareProcess=false;
	/*Firmware update run or not*/
	protected volatile boolean      m_bFirmwareUpdate = false;

	/*Buzzer mode or not*/
	protected boolean 		m_bBuzzer = false;
	/*Last Power status*/
	protected int			m_iLastPowerState = 0;
	/*Temporary power status*/
	protected int			m_iTempPowerState = 0;
	/*Hashtable for manage the listener and priority as pairs of data*/
	protected Hashtable m_hListenerPriority = null;
	/*USBSerial model or not*/
	protected boolean		m_bUSBSerialCompatible = false;
	/*It's executing Offline command or not*/
	protected boolean       m_bOfflineExecute = false;

	@Override
	public synchronized void initialize(PrinterStateClassNameStruct objClassStruct)
			throws PrinterStateException, IllegalParameterException {

		if (objClassStruct == null) {
			throw new IllegalParameterException(
					1004, "objClassStruct");
		}

		String strJournalClassName = "";
		String strReceiptClassName = "";
		String strSlipClassName = "";
		String strValidationClassName = "";
		String strSlipReverseClassName = "";
		String strInkClassName = "";

		strJournalClassName = objClassStruct.getJournalClassName();	// Journal
		strReceiptClassName = objClassStruct.getReceiptClassName();	// Receipt
		strSlipClassName = objClassStruct.getSlipClassName();	// Slip
		strValidationClassName = objClassStruct.getValidationClassName();	// Validation
		strSlipReverseClassName = objClassStruct.getSlipReverseClassName();	// Slip reverse
		strInkClassName = objClassStruct.getInkClassName();	// ink

		Constructor cons[] = null;

		boolean bFailedMakeInstance = false;

		// Create a journal status instance       
		if (!strJournalClassName.equals("")) {
			try {
				Class c = Class.forName(strJournalClassName);
				cons = c.getConstructors();
				Class[] cs = null;
				for (int i = 0; i < cons.length; i++) {
					cs = cons[i].getParameterTypes();
					// Journal and receipt classes need a public constructor with a single int
					// parameter, which receives the station: 2 for journal, 0 for receipt. If no
					// constructor matches, the state stays null and no error is raised.
					if (cs.length == 1 && cs[0].toString().equals("int")) {
						Integer iStation = new Integer(2);
						m_JournalState = (BaseRollState) cons[i]
								.newInstance(new Object[] { iStation });
						m_JournalState.addStateCallback(this);
						break;
					}
				}
			} catch (Exception ex) {
				bFailedMakeInstance = true;
			}
		}

		// create a receipt status instance       
		if (!strReceiptClassName.equals("")) {
			try {
				Class c = Class.forName(strReceiptClassName);
				cons = c.getConstructors();
				Class[] cs = null;
				for (int i = 0; i < cons.length; i++) {
					cs = cons[i].getParameterTypes();
					if (cs.length == 1 && cs[0].toString().equals("int")) {
						Integer iStation = new Integer(0);
						m_ReceiptState = (BaseRollState) cons[i].newInstance(new Object[] { iStation });
						m_ReceiptState.addStateCallback(this);
						break;
					}
				}
			} catch (Exception ex) {
				bFailedMakeInstance = true;
			}
		}

		// Create a slip status instance       
		if (!strSlipClassName.equals("")) {
			try {
				Class c = Class.forName(strSlipClassName);
				// Slip, validation, slip reverse and ink classes are created through their
				// no-argument constructors.
				m_SlipState = (BaseSlipState) c.newInstance();
				m_SlipState.addStateCallback(this);
			} catch (Exception ex) {
				bFailedMakeInstance = true;
			}
		}

		// Create a validation status instance       
		if (!strValidationClassName.equals("")) {
			// The same class name as the slip shares the slip instance, so its callback is
			// registered only once.
			if (strValidationClassName.equals(strSlipClassName)) {
				m_ValidationState = m_SlipState;
			} else {
				try {
					Class c = Class.forName(strValidationClassName);
					m_ValidationState = (BaseSlipState) c.newInstance();
					m_ValidationState.addStateCallback(this);
				} catch (Exception ex) {
					bFailedMakeInstance = true;
				}
			}
		}

		// Create a slip reverse status instance       
		if (!strSlipReverseClassName.equals("")) {
			if (strSlipReverseClassName.equals(strSlipClassName)) {
				m_SlipReverseState = m_SlipState;
			} else {
				try {
					Class c = Class.forName(strSlipReverseClassName);
					m_SlipReverseState = (BaseSlipState) c.newInstance();
					m_SlipReverseState.addStateCallback(this);
				} catch (Exception ex) {
					bFailedMakeInstance = true;
				}
			}
		}

		// Create a ink instance       
		if (!strInkClassName.equals("")) {
			try {
				Class c = Class.forName(strInkClassName);
				m_InkState = (BaseInkState) c.newInstance();
				m_InkState.addStateCallback(this);
			} catch (Exception ex) {
				bFailedMakeInstance = true;
			}
		}

		// Clear instance if exception occured
		if (bFailedMakeInstance) {
			m_JournalState = null;
			m_ReceiptState = null;
			m_SlipState = null;
			m_ValidationState = null;
			m_SlipReverseState = null;
			m_InkState = null;
			throw new PrinterStateException(
					-1,
					"Sub class instance is not created."); 		// MSGSTR
		}

		m_PrinterStatePropStruct = new PrinterStatePropStruct();
		m_PrinterStateInkStruct = new PrinterStateInkStruct();
		// The current slip instance defaults to slip, then validation, then slip reverse.
		if (m_SlipState != null)
			m_CurrentSlipState = m_SlipState;
		else if (m_ValidationState != null)
			m_CurrentSlipState = m_ValidationState;
		else if (m_SlipReverseState != null)
			m_CurrentSlipState = m_SlipReverseState;
		else{
			m_CurrentSlipState = null;
		}

		// A capability struct already set through setPrinterCapStruct is kept. The property and
		// ink structs are always replaced.
		if( m_PrinterStateCapStruct == null ){
			m_PrinterStateCapStruct = new PrinterStateCapStruct();
		}

	}

	@Override
	public synchronized void notifyStatusUpdate(StateListener objListener){
		// Notify power state(if power state power is considered to be established) 
		if( m_PrinterStatePropStruct.getPowerState() != 0 ){
			// A stored power state of 0 means no change has been applied yet, for example the
			// first USB-serial 2004 that analyzePowerState withholds. The temporary state still
			// lets a new listener learn the current power.
			notifyPowerState( m_PrinterStatePropStruct.getPowerState(), objListener );
		} else {
			notifyPowerState( m_iTempPowerState, objListener );
		}

		// Power is reported before this wait. Cover, paper, ink and battery are reported after it,
		// so they can reflect the ASB received during initialization.
		waitInitializeInfo();

		// Notify cover state
		notifyCoverState( objListener );

		// Notify paper state
		notifyPaperState( objListener );

		// Notify ink state
		notifyInkState( objListener );

		// Notify battery state
		boolean bPowerSupply = true;	// notify power supply state
		boolean bBattery = true;	// notify battery state
		notifyBatteryState( bPowerSupply, bBattery, objListener );

	}

	/**
	 * <p>Notifies cover state.</p>
	 * 
	 * @param objListener status listener(if it is set null, it notifies all listeners)
	 */
	protected void notifyCoverState( StateListener objListener ){
		// Check notify type
		if( isNeedNotifyState(8) ){
			int iState = 0;
			if( m_PrinterStatePropStruct.getCoverOpen() ){
				iState = POSPrinterConst.PTR_SUE_COVER_OPEN;
			} else{
				iState = POSPrinterConst.PTR_SUE_COVER_OK;
			}

			// Notify cover state
			notifyState( iState, objListener, 8 );
		}
	}

	/**
	 * <p>Notifies paper state.</p>
	 * 
	 * @param objListener status listener(if it is set null, it notifies all listeners)
	 */
	protected void notifyPaperState( StateListener objListener ){
		// Check notify type
		if( isNeedNotifyState(16) ){
			int iState = 0;
			// Journal
			if( m_JournalState != null ){
				int[] aiJournalState = { POSPrinterConst.PTR_SUE_JRN_PAPEROK, POSPrinterConst.PTR_SUE_JRN_NEAREMPTY, POSPrinterConst.PTR_SUE_JRN_EMPTY};
				try{
					// The paper state (0 to 2) indexes the table: 0 gives 23, 1 gives 22, 2 gives
					// 21. The receipt and slip tables below follow the same order.
					iState = aiJournalState[m_PrinterStatePropStruct.getPaperState(2)];

					// Notify no constant states of the journal paper
					notifyState( iState, objListener, 16 );
				} catch(IllegalParameterException e){
				}
			}

			// Receipt
			if( m_ReceiptState != null ){
				int[] aiReceiptState = { POSPrinterConst.PTR_SUE_REC_PAPEROK, POSPrinterConst.PTR_SUE_REC_NEAREMPTY, POSPrinterConst.PTR_SUE_REC_EMPTY};
				try{
					iState = aiReceiptState[m_PrinterStatePropStruct.getPaperState(0)];

					// Notify no constant states of the receipt paper
					notifyState( iState, objListener, 16 );
				} catch(IllegalParameterException e){
				}
			}

			// Slip station
			if( m_CurrentSlipState != null ){
				int[] aiCurrentSlipState = { POSPrinterConst.PTR_SUE_SLP_PAPEROK, POSPrinterConst.PTR_SUE_SLP_NEAREMPTY, POSPrinterConst.PTR_SUE_SLP_EMPTY};
				try{
					iState = aiCurrentSlipState[m_PrinterStatePropStruct.getPaperState(1)];

					// Notify no constant states of the slip paper
					notifyState( iState, objListener, 16 );
				} catch(IllegalParameterException e){
				}
			}
		}
	}

	/**
	 * <p>Notifies power state</p>
	 * 
	 * @param iPowerState        power state
	 * @param objListener status listener(if it is set null, it notifies all listeners)
	 */
	protected void notifyPowerState( int iPowerState, StateListener objListener ){
		int iState = 0;

		// Check notify type
		if( m_PrinterStateCapStruct.getCapPowerReporting() != 0) {
			if( isNeedNotifyState(1) ){
				// For a given listener the state is converted here. With no listener the raw state
				// is passed on and converted per listener in notifyEvent(StateEvent, int).
				if (objListener != null) {
					iState = notifyPowerState_USBSerial(iPowerState, objListener);
				}else {
					iState = iPowerState;
				}
				notifyState( iState, objListener, 1 );
			}
		}
	}

	/**
	 * <p>Notifies ink state.</p>
	 * 
	 * @param objListener status listener(if it is set null, it notifies all listeners)
	 */
	protected void notifyInkState( StateListener objListener ){
		// Check notify type
		if( isNeedNotifyState(2) ){
			final int CARTRIDGE_NUMBER= 9;
			// The array has nine slots, so the cartridge number is expected to stay within 1 to 9.
			// Slots not read stay 0 and count as normal.
			int[] aiCartridgeState = new int[CARTRIDGE_NUMBER];
			Arrays.fill(aiCartridgeState, 0);
			try{
				int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();
				if( iCartridgeNumber >=1 ){
					for( int j = 0; j < iCartridgeNumber; j++ ){
						aiCartridgeState[j] = m_PrinterStateInkStruct.getInkCartridgeState(j);
					}
				}
			} catch(IllegalParameterException e){
			}

			// Notify ink state according to OPOS specification
			notifyInkStateOPOS( aiCartridgeState, objListener );
		}
	}

	/**
	 * Notifies ink state.
	 * 
	 * @param  aiCartridgeState Array of cartridge state
	 * @param  objListener      Listener which notifies
	 * 
	 */
	protected void notifyInkStateJavaPOS( int[] aiCartridgeState, StateListener objListener ){

		// Variables
		// Ink state value which notified
		int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
		int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
		int iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
		// Event notification or not
		boolean bFireEvent = false;

		int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();

		// It's corresponding to a cartridge
		if( !bFireEvent ){
			// Notification of statuses of all the cartridges
			for( int i = 0; i < iCartridgeNumber; i++ ){
				if( aiCartridgeState[i] == 1014 ||
						aiCartridgeState[i] == 1013){
					iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
					iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
					iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
					bFireEvent = true;
				}
			}
		}
		// It's corresponding to a cartridge
		if( !bFireEvent ){
			// Notification of statuses of all the cartridges
			for( int i = 0; i < iCartridgeNumber; i++ ){
				if( aiCartridgeState[i] == 1012 ){
					iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
					iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
					iSlipState = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
					bFireEvent = true;
				}
			}
		}

		// It's corresponding to a cartridge
		if( !bFireEvent ){
			// Notification of statuses of all the cartridges
			for( int i = 0; i < iCartridgeNumber; i++ ){
				if( aiCartridgeState[i] == 1011 ){
					iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
					iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
					iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
					bFireEvent = true;
				}
			}
		}
		// Notification of standard condition if all statuses of cartridges are in standard condition
		if( !bFireEvent ){
			bFireEvent = true;
			
			for( int i = 0; i < iCartridgeNumber; i++ ){
				if( aiCartridgeState[i] != 0 ){
					bFireEvent = false;
				}
			}
		}
		
		// Event notification
		if( bFireEvent ){
			// Notification of the journal status event
			if( m_JournalState != null ){
				notifyState( iJournalState, objListener, 2 );
			}
			// Notification of the receipt status event
			if( m_ReceiptState != null ){
				notifyState( iReceiptState, objListener, 2 );
			}
			// Notification of the slip status event
			if( m_CurrentSlipState != null ){
				notifyState( iSlipState, objListener, 2 );
			}
		}
	}

	/**
	 * Notifies ink state.
	 * 
	 * @param  aiCartridgeState Array of cartridge state
	 * @param  objListener      Listener which notifies
	 * 
	 */
	protected void notifyInkStateOPOS( int[] aiCartridgeState, StateListener objListener ){

		// Variables
		// Ink state value which notified
		int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
		int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
		int iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;
		// Event notification or not
		boolean bFireEventOK = true;
		// Count for issued times of error event
		int iFireErrorEventCount = 0;

		int iCartridgeNumber = m_PrinterStateCapStruct.getCartridgeNumber();

		// Notification of statuses of all the cartridges
		for( int i = 0; i < iCartridgeNumber; i++ ){
			// Notification of statuses of all the cartridges
			if( aiCartridgeState[i] == 1014
					|| aiCartridgeState[i] == 1013){
				iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_EMPTY;
				iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
				iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_EMPTY;
				bFireEventOK = false;
			} else if( aiCartridgeState[i] == 1012 ){
				iJournalState = POSPrinterConst.PTR_SUE_JRN_HEAD_CLEANING;
				iReceiptState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
				iSlipState = POSPrinterConst.PTR_SUE_SLP_HEAD_CLEANING;
				bFireEventOK = false;
			} else if( aiCartridgeState[i] == 1011 ){
				iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_NEAREMPTY;
				iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
				iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_NEAREMPTY;
				bFireEventOK = false;
			}
	
			if( !bFireEventOK ){
				// Notification of the journal status event
				if( m_JournalState != null ){
					notifyState( iJournalState, objListener, 2 );
				}
				// Notification of the receipt status event
				if( m_ReceiptState != null ){
					notifyState( iReceiptState, objListener, 2 );
				}
				// Notification of the slip status event
				if( m_CurrentSlipState != null ){
					notifyState( iSlipState, objListener, 2 );
				}
				
				bFireEventOK = true;
				
				iFireErrorEventCount++;
			}
		}
		
		// Notification of standard condition if all statuses of cartridges are in standard condition
		if( bFireEventOK && iFireErrorEventCount==0 ){
			// Notification of the journal status event
			if( m_JournalState != null ){
				notifyState( POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK, objListener, 2 );
			}
			// Notification of the receipt status event
			if( m_ReceiptState != null ){
				notifyState( POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK, objListener, 2 );
			}
			// Notification of the slip status event
			if( m_CurrentSlipState != null ){
				notifyState( POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK, objListener, 2 );
			}
		}
	}

	/**
	 * <p>Notifies battery state.</p>
	 * 
	 * @param bPowerSupply      power supply state change or not
	 * @param bBattery          battery state change or not
	 * @param objListener status listener(if it is set null, it notifies all listeners)
	 */
	protected void notifyBatteryState( boolean bPowerSupply, boolean bBattery, StateListener objListener ){
		// Check notify type
		if( isNeedNotifyState(4) ){
			int iPowerSupply = m_PrinterStatePropStruct.getPowerSupplyState();
			int iBatteryState = m_PrinterStatePropStruct.getBatteryState();

			// Supply state 1015 maps to event 100001 and 1016 to 100002. Other values send
			// nothing.
			if( bPowerSupply ){
				switch(iPowerSupply){
				case 1015:
					notifyState( 100001, objListener, 4);
					break;
				case 1016:
					notifyState( 100002, objListener, 4);
					break;
				}
			}
			if( bBattery ){
				// Battery states 0 and 1017 to 1019 are sent only while the supply state is 1016.
				// 1021 is sent only while it is 1015. 1020 is always sent.
				switch(iBatteryState){
				case 0:
					if( iPowerSupply == 1016 )
						notifyState( 100003, objListener, 4);
					break;
				case 1017:
					if( iPowerSupply == 1016 )
						notifyState( 100004, objListener, 4);
					break;
				case 1018:
					if( iPowerSupply == 1016 )
						notifyState( 100005, objListener, 4);
					break;
				case 1019:
					if( iPowerSupply == 1016 )
						notifyState( 100006, objListener, 4);
					break;
				case 1020:
					notifyState( 100008, objListener, 4);
					break;
				case 1021:
					if( iPowerSupply == 1015 )
						notifyState( 100007, objListener, 4);
					break;
				}
			}
		}
	}

	/**
	 * <p>Notifies detailed error state</p>
	 * 
	 * @param iError             error list(status)
	 * @param objListener status listener(if it is set null, it notifies all listeners)
	 */
	protected void notifyErrorState( int iError, StateListener objListener ){
		// Check notify type
		if( isNeedNotifyState(128) ){
			notifyState( iError, objListener, 128 );
		}
	}

	/**
	 * <p>Notifies update for status, to specific listener</p>
	 * 
	 * @param iState             update state
	 * @param objListener status listener
	 */
	protected void notifyState( int iState, StateListener objListener ){
		StateEvent event = new StateEvent( 1, iState );
		notifyEvent( event, objListener );
	}

	/**
	 * Sends event of parameter "StateEvent" to the destination 
	 * specified by the callback which is specified with notification type.
	 * 
	 * @param iState              state
	 * @param objListener         listener for sending state change event
	 * @param iNotifyType         notify type
	 */
	protected void notifyState( int iState, StateListener objListener, int iNotifyType ){

		// Variables
		// Event type
		int iEventType = 0;

		//
		// Create the event
		//
		switch( iNotifyType ){
		// Warning notification
		case 32:
		case 64:
			iEventType = 2;
			break;
			// Notification of abnormality of the printer
		case 128:
			iEventType = 3;
			break;
		case 256:
			iEventType = 4;
			break;
			// Normal notification
		default:
			iEventType = 1;
			break;
		}

		// Create an event
		StateEvent event = new StateEvent( iEventType, iState );

		// Event send
		if( objListener != null ){
			notifyEvent( event, objListener, iNotifyType );
		}else{
			// Event notification to all listeners
			notifyEvent( event, iNotifyType );
		}
	}

	/**
	 * <p>Notifies event, to specific listener</p>
	 * 
	 * @param objEvent        notify status
	 * @param objListener     status listener
	 */
	protected void notifyEvent( StateEvent objEvent, StateListener objListener ){
		if( objListener != null ){
			try{
				objListener.updateState( objEvent );
			}catch(Exception e){
				// avoid listener exception
			}
		}else{
			if( m_vStateListener == null ){
				return;
			}
			TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode())+" - in",2);
			synchronized (m_vStateListener) {
				if (m_vStateListener.isEmpty() == false) {
					Enumeration objEnum = m_vStateListener.elements();
					while (objEnum.hasMoreElements()) {
						try {
							((StateListener) objEnum.nextElement()).updateState(objEvent);
						} catch (Exception e) {
							// avoid listener exception
						}
					}
				}
			}
			TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode())+" - out",2);
		}
	}

	/**
	 * <p>Sends event of objEvent to the destination specified by the callback which is set by 
	 * both objListener and iNotifyType.</p>
	 * 
	 * @param objEvent            event
	 * @param objListener         listener for sending state change event
	 * @param iNotifyType         notify type
	 */
	protected void notifyEvent( StateEvent objEvent, StateListener objListener, int iNotifyType ){
		// Listener is specified
		if( objListener != null ){
			try{
				if( m_hListenerNotifyType == null ){
					return;
				}
				TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode())+" - in",2);
				synchronized (m_hListenerNotifyType) {
					// Check notify type
					Integer listenerType = (Integer) m_hListenerNotifyType.get(objListener);
					// The listener's registered type must share a bit with the notify type. For a
					// listener with no registered type, the lookup fails inside the try and
					// nothing is sent.
					if ((iNotifyType & listenerType) == 0) {
						TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode())+" - out",2);
						// Not notify - return 
						return;
					}else {
						objListener.updateState(objEvent);
					}
				}
				TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode())+" - out",2);

			}catch(Exception e){
				// avoid listener exception
				TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode())+" - out",2);
			}
			// Listener is not specified
		}else{
			// Event notification to all listeners
			notifyEvent( objEvent, iNotifyType );
		}
	}

	/**
	 * <p>Sends event of parameter "StateEvent" to the destination 
	 * specified by the callback which is specified with notification type.</p>
	 * 
	 * @param objEvent            event<p>It will be notify as it modifies SE</p>
	 * @param iNotifyType         notify type
	 */
	protected void notifyEvent( StateEvent objEvent, int iNotifyType ){
		// objListener is not specified
		if( m_vStateListener == null ){
			return;
		}
		if(m_vStateListener.isEmpty() == false){
			TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode())+" - in",2);
			synchronized (m_vStateListener) {
				Enumeration objEnum = m_vStateListener.elements();
				StateListener target = null;
				int listenerType = 0;
				while (objEnum.hasMoreElements()) {
					try {
						target = (StateListener) objEnum.nextElement();
						// Notify power state according to SE
						if (iNotifyType == 1) {
							// The power state is converted per listener before the type filter. A
							// power event can carry a different value for each listener. Each
							// conversion also writes the converted value into the property struct,
							// so the last converted value stays there.
							objEvent.setState(notifyPowerState_USBSerial(objEvent.getState(), target));
						}
						// Skip listeners not registered for this notify type
						listenerType = ((Integer) m_hListenerNotifyType.get(target)).intValue();
						if ((iNotifyType & listenerType) == 0) {
							continue;
						}
						target.updateState(objEvent);
					} catch (Exception e) {
						// avoid listener error
					}
				}
			}
			TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode())+" - out",2);
		}
	}

	@Override
	public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException {

		if (objCapStruct == null) {
			throw new IllegalParameterException(
					1004, "objCapStruct");
		}

		m_PrinterStateCapStruct = objCapStruct;

		// The same capability object is handed to every sub-state. An exception from one stops the
		// rest.
		try{
			if( m_JournalState!= null )
				m_JournalState.setPrinterCapStruct(objCapStruct);
			if( m_ReceiptState != null )
				m_ReceiptState.setPrinterCapStruct(objCapStruct);
			if( m_SlipState != null ){
				TraceWriter.println("m_SlipState@" + Integer.toHexString(m_SlipState.hashCode())+" - in",2);
				m_SlipState.setPrinterCapStruct(objCapStruct);
				TraceWriter.println("m_SlipState@" + Integer.toHexString(m_SlipState.hashCode())+" - out",2);
			}
			if( m_ValidationState != null ){
				TraceWriter.println("m_ValidationState@" + Integer.toHexString(m_ValidationState.hashCode())+" - in",2);
				m_ValidationState.setPrinterCapStruct(objCapStruct);
				TraceWriter.println("m_ValidationState@" + Integer.toHexString(m_ValidationState.hashCode())+" - out",2);
			}
			if( m_SlipReverseState != null){
				TraceWriter.println("m_SlipReverseState@" + Integer.toHexString(m_SlipReverseState.hashCode())+" - in",2);
				m_SlipReverseState.setPrinterCapStruct(objCapStruct);
				TraceWriter.println("m_SlipReverseState@" + Integer.toHexString(m_SlipReverseState.hashCode())+" - out",2);
			}
			if( m_InkState != null){
				m_InkState.setPrinterCapStruct(objCapStruct);
			}
		}catch( IllegalParameterException e ){
			TraceWriter.println("m_SlipState@" + Integer.toHexString(m_SlipState.hashCode())+" - out",2);
			TraceWriter.println("m_ValidationState@" + Integer.toHexString(m_ValidationState.hashCode())+" - out",2);
			TraceWriter.println("m_SlipReverseState@" + Integer.toHexString(m_SlipReverseState.hashCode())+" - out",2);
			throw e;
		}
	}

	@Override
	public PrinterStateCapStruct getPrinterCapStruct(){
		return (PrinterStateCapStruct)m_PrinterStateCapStruct.clone();
	}

	@Override
	public PrinterStateInkStruct getPrinterInkStruct(){
		// The ink struct is refreshed from the ink state. Without an ink state, the result is
		// null.
		if( m_InkState != null ){
			m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			return (PrinterStateInkStruct)m_PrinterStateInkStruct.clone();
		}else{
			return null;
		}
	}

	@Override
	public PrinterStatePropStruct getPrinterPropStruct() {

		// The flag is true only during this update, so getSelect in updatePropStruct sees a
		// service read.
		m_bCalledService = true;

		// Update m_PrinterStatePropStruct
		updatePropStruct();

		m_bCalledService = false;

		return (PrinterStatePropStruct)m_PrinterStatePropStruct.clone();
	}

	@Override
	public synchronized void selectSlipInstance(int iInstance) throws PrinterStateException, IllegalParameterException {

		// Instance 1 selects slip, 3 validation and 4 slip reverse. Reselecting the current one
		// returns without calling setLastInstance.
		switch( iInstance ){
		case 1:
			if( m_SlipState != null ){
				if( m_CurrentSlipState == m_SlipState )
					return;
				// The new instance receives the one it replaces before it becomes current.
				m_SlipState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_SlipState;
			} else {
				throw new PrinterStateException(-1,
						"Does not exist a selected station.");      // MSGSTR
			}
			break;
		case 3:
			if( m_ValidationState != null ){
				if( m_CurrentSlipState == m_ValidationState )
					return;
				m_ValidationState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_ValidationState;
			} else {
				throw new PrinterStateException(-1,
						"Does not exist a selected station.");      // MSGSTR
			}
			break;
		case 4:
			if( m_SlipReverseState != null ){
				if( m_CurrentSlipState == m_SlipReverseState )
					return;
				m_SlipReverseState.setLastInstance(m_CurrentSlipState);
				m_CurrentSlipState = m_SlipReverseState;
			} else {
				throw new PrinterStateException(-1,
						"Does not exist a selected station.");      // MSGSTR
			}
			break;
		default:
			throw new IllegalParameterException(
					1004, "iInstance("+iInstance+")");   // MSGSTR
		}
	}

	/*
	 * setNotifyType does nothing.
	 * Please use addStateListener.
	 */
	@Override
	public synchronized void setNotifyType(int iNotifyType) {
	}

	@Override
	public boolean isRemovalSuccess(){
		if( m_CurrentSlipState == null )
			return false;
		return m_CurrentSlipState.isRemovalSuccess();
	}

	@Override
	public void confirmCondition( int iStation ) throws PrinterStateException, IllegalParameterException {
		if( m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() ){
			confirmConditionForOfflineCommnad(iStation, false );
		}else{
			confirmConditionForNotOfflineCommand(iStation );
		}
	}

	/**
	 * <p>Confirms printer state in accordance with station specified at parameter "iStation" which is set by arguments</p>
	 * <p>This method will be used in the situation that perform printing data according to the station specified<p>
	 * <p>It must be call this method at beginning of all the methods which performs print data.</p>
	 * 
	 * @exception PrinterStateException         if the printer is not able to process the specified station, or cover is open
	 * @exception IllegalParameterException     iStation is not support
	 */
	protected void confirmConditionForNotOfflineCommand( int iStation ) throws PrinterStateException, IllegalParameterException {

		// Variables
		boolean                bCheckStation = false;

		PrinterStateException     orgOfflineException = null;
		PrinterStateException     orgStationException = null;
		
		//
		// Check station
		//

		int iStationTemp = iStation;
		// Station 9 is checked as the receipt station (0). The original value is restored before
		// the asynchronous output check at the end.
		if( iStation == 9 )
			iStation = 0;

		switch(iStation){
		case 0:
			if( m_ReceiptState == null ){
				// If the specified station is not supported, an exception occurs
				throw new IllegalParameterException(
						1004);
			}
			bCheckStation = true;
			break;
		case 1:
		case 5:
		case 6:
			if( m_CurrentSlipState == null ){
				// If the specified station is not supported, an exception occurs
				throw new IllegalParameterException(
						1004);
			}
			bCheckStation = true;
			break;
		case 2:
			if( m_JournalState == null ){
				// If the specified station is not supported, an exception occurs
				throw new IllegalParameterException(
						1004);
			}
			bCheckStation = true;
			break;
		// No station check (only the common status is confirmed)
		case 7:
			break;
		case 8:
			break;
			// not specified
		case -1:
			break;
		default:
			throw new IllegalParameterException(
					1004);
		}

		//
		// the check of status
		//
		// Checks offline. Stores an exception object because a cover-open-causes-error need be treated.
		//
		try{
			confirmOfflineIndependentStation(iStation);
		} catch (PrinterStateException ex){
			// Errors 0 and 5004 are held and raised only if the common offline bit is set. Any
			// other common error is raised at once.
			if( ex.getErrorCode() == 0 ||
					ex.getErrorCode() == 5004 ){
				// If a cover is opened while ERROR of the station concerned occurs, The cover open is error.
				orgOfflineException = ex;
			} else{
				// Throws an exception immediately because the status of a higher priority is detected
				throw ex;
			}
		}

		if( bCheckStation ){
			// Checks other statuses of station
			try{
				confirmConditionSt( iStation );
			} catch (IllegalParameterException ex){
				throw ex;
			} catch (PrinterStateException ex){
				// Station error code 1 is held so that offline and power errors found later take
				// priority over it.
				if( ex.getErrorCode() != 1 ){
					// Other errors are thrown immediately
					throw ex;
				} else{
					// Error code 1 is held and thrown after the offline checks
					orgStationException = ex;
				}
			}
		}

		// Checks off line state of Station which is affected by status of all stations
		boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline() );

		// With the offline bit set, a held 0 or 5004 wins over the other stations' states and the
		// generic offline error.
		if( bOffline && orgOfflineException!=null ){
			// It is considered as priority that if the station state concerned and other station affect each other and cover-open occurs offline.
			throw orgOfflineException;
		}

		// Other station check
		try{
			confirmConditionAllStation( iStation );
		} catch( PrinterStateException ex ){
			throw ex;
		}
		
		// Errors are raised in this order: held common error, other stations, offline (2004 when
		// power reporting is 1 and power is 2004, else 0), held station error, power 2004,
		// asynchronous output.
		if(bOffline ){
			if(
					m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
					m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE
					){
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
						"The power supply of the printer is off or the printer is offline.");       // MSGSTR
			} else{
				throw new PrinterStateException(0,
						"The device is offline.");              // MSGSTR
			}
		}

		if( orgStationException != null ){
			throw orgStationException;
		}

		if(
				m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
				m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE
				){
			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
					"The power supply of the printer is off or the printer is offline.");       // MSGSTR
		}

		// Checks whether the execution of the output is possible
		iStation = iStationTemp;
		// Stations 0, 1 and 2 are blocked only by EJ asynchronous output. Stations 5 and 6 are
		// blocked by either mode. Station 9 is blocked only by asynchronous output. Stations -1, 7
		// and 8 skip this check.
		switch (iStation){
			case 0:
			case 1:
			case 2:
				if( m_bEJAsyncMode ){
					throw new PrinterStateException(3,
							"Under asynchronous output.");	// MSGSTR
				}
				break;
			case 5:
			case 6:
				if( m_bAsyncMode || m_bEJAsyncMode ){
					throw new PrinterStateException(3,
							"Under asynchronous output.");	// MSGSTR
				}
				break;
			case 9:
				if( m_bAsyncMode ){
					throw new PrinterStateException(3,
							"Under asynchronous output.");	// MSGSTR
				}
				break;
			}
	}

	@Override
	public void confirmCondition( int iStation , boolean bAllOffline) throws PrinterStateException,	IllegalParameterException {
		if( m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() ){
			confirmConditionForOfflineCommnad(iStation, bAllOffline );
		}else{
			confirmConditionForNotOfflineCommand(iStation );
		}
	}


	/**
	 * <p>Confirms printer state in accordance with station specified at parameter "iStation" which is set by arguments</p>
	 * <p>This method will be used in the situation that perform printing data according to the station specified<p>
	 * <p>It must be call this method at beginning of all the methods which performs print data.</p>
	 * 
	 * @param iStation        Station to be processed
	 * @param bAllOffline     Whether or not to perform the process of the offline state in all stations (valid only when offline command)
	 * 
	 * @exception PrinterStateException         if the printer is not able to process the specified station, or cover is open
	 * @exception IllegalParameterException     iStation is not support
	 */
	protected void confirmConditionForOfflineCommnad( int iStation , boolean bAllOffline) throws PrinterStateException,
			IllegalParameterException {

		// Station 7, or a request to treat all stations as offline, uses the full offline rules.
		// This lets offline commands still be refused there.
		if( iStation == 7  || bAllOffline ){
			confirmConditionForNotOfflineCommand(iStation );
			return;
		}
		
		// Variables
		boolean                bCheckStation = false;

		PrinterStateException     orgOfflineException = null;
		PrinterStateException     orgStationException = null;

		//
		// Check station
		//
		
		int iStationTemp = iStation;
		if( iStation == 9 )
			iStation = 0;

		switch(iStation){
		case 0:
			if( m_ReceiptState == null ){
				// If the specified station is not supported, an exception occurs
				throw new IllegalParameterException(
						1004);
			}
			bCheckStation = true;
			break;
		case 1:
		case 5:
		case 6:
			if( m_CurrentSlipState == null ){
				// If the specified station is not supported, an exception occurs
				throw new IllegalParameterException(
						1004);
			}
			bCheckStation = true;
			break;
		case 2:
			if( m_JournalState == null ){
				// If the specified station is not supported, an exception occurs
				throw new IllegalParameterException(
						1004);
			}
			bCheckStation = true;
			break;
		// No station check (only the common status is confirmed)
		case 7:
			break;
		case 8:
			break;
			// not specified
		case -1:
			break;
		default:
			throw new IllegalParameterException(
					1004);
		}

		//
		// the check of status
		//
		// Checks offline. Stores an exception object because a cover-open-causes-error need be treated.
		//
		try{
			confirmOfflineIndependentStation(iStation);
		} catch (PrinterStateException ex){
			// In this mode, the cover-open error 201 is also held instead of thrown at once.
			if(
					ex.getErrorCode() == 0 ||
					ex.getErrorCode() == 201 ||
					ex.getErrorCode() == 5004
					){
				// If a cover is opened while ERROR of the station concerned occurs, The cover open is error.
				orgOfflineException = ex;
			} else{
				// Throws an exception immediately because the status of a higher priority is detected
				throw ex;
			}
		}

		if( bCheckStation ){

			// On a slip-side station that is itself offline, a held cover-open error is raised
			// before the station's own state.
			if( (iStation == 1) || (iStation == 6) || (iStation == 5) ){
				boolean bSlpOffline = (m_SlipState != null ? m_SlipState : m_CurrentSlipState).getStnOffline();
				if( bSlpOffline ){
					if( orgOfflineException != null && orgOfflineException.getErrorCode() == 201 ){
						throw orgOfflineException;
					}
				}
			}

			// Checks other statuses of station
			try{
				confirmConditionSt( iStation );
			} catch (IllegalParameterException ex){
				throw ex;
			} catch (PrinterStateException ex){
				// Station error 1201 becomes the generic offline error 0 in this mode, unless a
				// cover-open error is held, which is raised instead.
				if( ex.getErrorCode() == 1201 ){
					if( orgOfflineException != null && orgOfflineException.getErrorCode() == 201 ){
						throw orgOfflineException;
					}
					throw new PrinterStateException(
							0,"The device is offline."); // MSGSTR
				}else if( ex.getErrorCode() != 1 ){
					// Other errors are thrown immediately
					throw ex;
				} else{
					// Error code 1 is held and thrown after the offline checks
					orgStationException = ex;
				}
			}
		}

		// Checks off line state of Station which is affected by status of all stations
		boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline() );

		// A held cover-open error does not trigger this early throw. It is raised only through the
		// slip and 1201 paths above.
		if( bOffline && orgOfflineException!=null &&
				orgOfflineException.getErrorCode() != 201
				){
			// It is considered as priority that if the station state concerned and other station affect each other and cover-open occurs offline.
			throw orgOfflineException;
		}

		// Other station check
		if( m_CurrentSlipState != null ){
			// Eliminates it from object of the check as there is a case that cannot continue print processing when an abnormal state occurs to the slip station.
			if( iStation != 1 &&
					iStation != 6
					 && iStation != 5
					 ){
				// Only the common status is checked in LCD or LED other than the slip station.
				try{
					m_CurrentSlipState.confirmCondition( iStation );
				} catch( PrinterStateException ex ){
					throw ex;
				}
			}
		}
		if(bOffline && orgOfflineException!=null &&
				orgOfflineException.getErrorCode() != 201){
			if(
					m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
					m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE
					){
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
						"The power supply of the printer is off or the printer is offline.");       // MSGSTR
			} else{
				throw new PrinterStateException(0,
						"The device is offline.");              // MSGSTR
			}
		}

		if( orgStationException != null ){
			throw orgStationException;
		}

		if(
				m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
				m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE
				){
			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
					"The power supply of the printer is off or the printer is offline.");       // MSGSTR
		}

		// Checks whether the execution of the output is possible
		iStation = iStationTemp;
		switch (iStation){
			case 0:
			case 1:
			case 2:
				if( m_bEJAsyncMode ){
					throw new PrinterStateException(3,
							"Under asynchronous output.");	// MSGSTR
				}
				break;
			case 5:
			case 6:
				if( m_bAsyncMode || m_bEJAsyncMode ){
					throw new PrinterStateException(3,
							"Under asynchronous output.");	// MSGSTR
				}
				break;
			case 9:
				if( m_bAsyncMode ){
					throw new PrinterStateException(3,
							"Under asynchronous output.");	// MSGSTR
				}
				break;
			}
		}

	/**
	 * <p>Check state of station at parameters "iStation" which is set by arguments</p>
	 * 
	 * @param iStation Station to check the state
	 */
	protected void confirmConditionSt( int iStation )throws PrinterStateException, IllegalParameterException{
		switch(iStation){
		case 0:
			// If the specified station is not supported, an exception occurs
			if( m_ReceiptState == null ){
				throw new IllegalParameterException(
						1004);
			}
			try{
				m_ReceiptState.confirmCondition();
			} catch( PrinterStateException pe ){
				throw pe;
			}
			break;
		case 1:
		case 5:
		case 6:
			// If the specified station is not supported, an exception occurs
			if( m_CurrentSlipState == null ){
				throw new IllegalParameterException(
						1004);
			}
			try{
				m_CurrentSlipState.confirmCondition( iStation );
			} catch( PrinterStateException pe ){
				throw pe;
			}
			break;
		case 2:
			// If the specified station is not supported, an exception occurs
			if( m_JournalState == null ){
				throw new IllegalParameterException(
						1004);
			}
			try{
				m_JournalState.confirmCondition();
			} catch( PrinterStateException pe ){
				throw pe;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * <p>Check state of all stations except station specified at parameters "iStation" which is set by arguments</p>
	 * 
	 * @param iStation Station to check the state
	 */
	protected void confirmConditionAllStation( int iStation )throws PrinterStateException{
		
		//
		// Check off line(receipt/journal)
		//
		boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline() );
		if( bOffline ){
			// The requested station was already checked by confirmConditionSt, so it is skipped
			// here.
			if( m_ReceiptState != null  && iStation != 0){
				try{
					m_ReceiptState.confirmCondition();
				} catch( PrinterStateException pe ){
					throw pe;
				}
			}
			if( m_JournalState != null  && iStation != 2){
				try{
					m_JournalState.confirmCondition();
				} catch( PrinterStateException pe ){
					throw pe;
				}
			}
		}
		// Only the common status is checked in LCD or LED other than the slip station.
		if( m_CurrentSlipState != null ){
			// Eliminates it from object of the check as there is a case that cannot continue print processing when an abnormal state occurs to the slip station.
			if( iStation != 1 &&
					iStation != 6 &&
					iStation != 5 
					){
				try{
					m_CurrentSlipState.confirmCondition( iStation );
				} catch( PrinterStateException ex ){
					throw ex;
				}
			}
		}
	}

	@Override
	public void confirmOffline() throws PrinterStateException {
		if( m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() ){
			confirmOfflineForOfflineCommand();
			return;
		}
		// Stores the exception occurred for the priority setup.
		PrinterStateException     exException = null;

		// Gets the station which is specified inside the printer.
		int iStation = 0;
		// The assignments are in rising priority, so receipt wins over journal, and journal wins
		// over slip.
		if( m_SlipState != null )
			iStation = 1;
		if( m_JournalState != null )
			iStation = 2;
		if( m_ReceiptState != null )
			iStation = 0;

		try{
			// Throws an exception of other common status
			confirmOfflineIndependentStation(iStation);
		} catch( PrinterStateException ex ){
			// Stores the exception occurred for the priority setup.
			if( ex.getErrorCode() == 0 ||
					ex.getErrorCode() == 5004 ){
				exException = ex;
			} else{
				// Throws an exception of the status of other common status by priority.
				throw ex;
			}
		}
		// Checks receipt offline
		boolean bOffline = checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline() );
		// When offline, receipt and journal errors come first, then the held common error, then
		// the generic power or offline error.
		if( bOffline ){
			if( m_ReceiptState != null ){
				try{
					m_ReceiptState.confirmCondition();
				} catch( PrinterStateException ex ){
					throw ex;
				}
			}
			// Checks journal offline
			if( m_JournalState != null ){
				try{
					m_JournalState.confirmCondition();
				} catch( PrinterStateException ex ){
					throw ex;
				}
			}
			// Throws the stored exception
			if( exException != null ){
				throw exException;
			}else{
				if(
						m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
						m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE
						){
					throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
							"The power supply of the printer is off or the printer is offline.");       // MSGSTR
				} else{
					throw new PrinterStateException(0,
							"The device is offline.");              // MSGSTR
				}
			}
		}

		if(
				m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
				m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE
				){
			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
					"The power supply of the printer is off or the printer is offline.");       // MSGSTR
		}

	}

	/**
	 * <p>Confirms printer state</p>
	 * 
	 * @exception PrinterStateException         if the printer is not able to process, or power is off
	 */
	protected void confirmOfflineForOfflineCommand() throws PrinterStateException {

		// Variables
		PrinterStateException     exException = null;	// Stores the exception occurred for the priority setup.

		// Gets the station which is specified inside the printer.
		int iStation = 0;
		if( m_SlipState != null )
			iStation = 1;
		if( m_JournalState != null )
			iStation = 2;
		if( m_ReceiptState != null )
			iStation = 0;

		try{
			// Throws an exception of other common status
			confirmOfflineIndependentStation(iStation);
		} catch( PrinterStateException ex ){
			// Stores the exception occurred for the priority setup.
			if(
					ex.getErrorCode() == 0 ||
					ex.getErrorCode() == 201 ||
					ex.getErrorCode() == 5004

					){
				// Errors 0, 201 and 5004 do not stop offline commands. Only higher-priority common
				// errors and the power check below are raised.
				exException = ex;
			} else{
				// Throws an exception of the status of other common status by priority.
				throw ex;
			}
		}
		// Offline state does not cause an error while offline commands can be executed
		checkASB(m_iAsb, m_PrinterStateCapStruct.getASB_Offline() );

		if(
				m_PrinterStateCapStruct.getCapPowerReporting() == 1 &&
				m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE
				){
			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
					"The power supply of the printer is off or the printer is offline.");       // MSGSTR
		}

	}

	@Override
	public void checkDetailsOfASB(int iASB, int iInkASB) throws PrinterStateException {
		doCheckDetailsOfASB( iASB, iInkASB );
	}

	/**
	 * Please refer to <checkDetailsOfASB>
	 * 
	 * @param iASB                  ASB from a printer
	 * @param iInkASB               Ink ASB from a printer
	 * 
	 * @exception PrinterStateException : printer status error
	 */
	protected void doCheckDetailsOfASB(int iASB, int iInkASB) throws PrinterStateException {
		// Variables
		int iState= 0;												// Constant value which indicates the status
		boolean bAsbCover= false;									// Cover open(change)
		boolean bAsbPaperFeed= false;							    // Paper feeding(change)
		boolean bAsbMechanicalError= false;							// Machinery error(change)
		boolean bAsbCutterError= false;								// Cutter error(change)
		boolean bAsbUnrecoverError= false;							// Unrecovered error(change)
		boolean bAsbAutoRecoverError= false;						// Automatic recovery error(change)
		boolean bOffline= false;									// off line(change)

		// ASB 
		final int OFFLINE= m_PrinterStateCapStruct.getASB_Offline();	// offline
		final int COVER= m_PrinterStateCapStruct.getASB_Cover();		// cover-open
		final int PAPERFEED= m_PrinterStateCapStruct.getASB_PaperFeed();// paper feeding
		final int MECHANICALERROR	= m_PrinterStateCapStruct.getASB_Mechanical();	// Mechanical error
		final int CUTTERERROR= m_PrinterStateCapStruct.getASB_Autocutter();		    // Cutter error
		final int UNRECOVERERROR= m_PrinterStateCapStruct.getASB_UnRecoverable();   // Unrecoverable error
		final int AUTORECOVERERROR= m_PrinterStateCapStruct.getASB_Automatically(); // Automatic recovery error
		m_PrinterStateCapStruct.getASB_JrnEnd();				// Journal out
		m_PrinterStateCapStruct.getASB_RecEnd();				// Receipt out
		
		// Check status
		// offline
		bOffline = checkASB(iASB,OFFLINE);

		// cover
		bAsbCover = checkASB(iASB,COVER);

		// Print feeding
		bAsbPaperFeed = checkASB(iASB,PAPERFEED);

		// Mechanical error
		bAsbMechanicalError = checkASB(iASB,MECHANICALERROR);

		// Cutter error
		bAsbCutterError = checkASB(iASB,CUTTERERROR);

		// Unrecoverable error
		bAsbUnrecoverError = checkASB(iASB,UNRECOVERERROR);

		// Automatic recovery error
		bAsbAutoRecoverError = checkASB(iASB,AUTORECOVERERROR);

		//
		// State update
		//

		// Cover
		if( m_PrinterStatePropStruct != null ){
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - in",2);
			// State is updated before any error is thrown, so cover, ink, receipt and journal stay
			// current even when this method fails.
			m_PrinterStatePropStruct.setCoverOpen( bAsbCover );
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
		}		
		
		
		// Ink state update(INKASB)
		if( m_InkState != null ){
			// iState is always 0 at this point.
			m_InkState.checkDetailsOfInkASB(iInkASB,iState);
		}
		
		// Checks the detailed status of receipt(ASB)
		if( m_ReceiptState != null){
			m_ReceiptState.checkDetailsOfASB(iASB);
		}
		// Checks the detailed status of journal(ASB)
		if( m_JournalState != null){
			m_JournalState.checkDetailsOfASB(iASB);
		}

		//
		// Error
		//

		if( bAsbUnrecoverError ){
			throw new PrinterStateException(5001, "Unrecoverble error."); // MSGSTR
		}else if( bAsbCutterError ){
			throw new PrinterStateException(5002, "Cutter error."); // MSGSTR
		}else if( bAsbMechanicalError ){
			throw new PrinterStateException(5003, "Mechanical error."); // MSGSTR
		}else if( bAsbCover ){
			throw new PrinterStateException(201, "The cover is open.");  // MSGSTR
		}else if( bAsbPaperFeed ){
			throw new PrinterStateException(0, "Under paper feeding.");  // MSGSTR
		}else if( bAsbAutoRecoverError ){
			throw new PrinterStateException(5004, "Auto-recoverable error."); // MSGSTR
		}else if (bOffline ){
			throw new PrinterStateException(0, "The device is offline."); // MSGSTR
		}

	}

	/**
	 * <p>Confirms all common status except for specific station conditions checking at the beginning of processing.</p>
	 * 
	 * @exception PrinterStateException         if the printer is not able to process the specified station, or cover is open
	 */
	protected void confirmOfflineIndependentStation( int iStation ) throws PrinterStateException {

		int iCapPowerReporting = m_PrinterStateCapStruct.getCapPowerReporting();

		// In USB-serial compatible mode, power reporting 2 is handled as 1 for stations up to 4
		// and for 6. The immediate 2002 error below then does not apply, and a missing ASB is
		// reported as 2004.
		if( m_bUSBSerialCompatible && iCapPowerReporting == 2 && (iStation <= 4 || iStation == 6) ){
			iCapPowerReporting = 1;
		}

		// If the status of the off is the one of the power supply state, an exception is thrown immediately.
		if( iCapPowerReporting == 2  &&
				m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFF	){

			throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF,
					"The power supply of the device is off."); // MSGSTR

		} else if( m_bFirmwareUpdate ){
			throw new PrinterStateException(5013,
					"Rewriting the firmware."); // MSGSTR
		} else if( m_bFirmwareProcess ){
			throw new PrinterStateException(5014,
					"The printer is executing firmware process."); // MSGSTR
		}

		// Later initialize process
		checkInitialize();
		
		// m_bGotASB is set by analyzeASB, and both flags are reset on a 2002 power report. Until a
		// new ASB arrives, every check fails here. Under power reporting 1 the error is 2004;
		// under 2 it is 2004 only when the power state is 2003; otherwise it is -2.
		if( !m_bGotASB && m_iAsb == -1 ){
			if( iCapPowerReporting == 1 ){
				// Considered that the printer is off-line if connection USB when ASB could not be acquired
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
						"The power supply of the printer is off or the printer is offline.");	// MSGSTR
			} else if( iCapPowerReporting == 2 &&
					m_PrinterStatePropStruct.getPowerState() == PrinterStateConst.PTR_STATE_POWER_OFFLINE ){
				// Considered that the printer is off-line if connection serial when ASB could not be acquired
				throw new PrinterStateException(PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE,
						"The power supply of the printer is off or the printer is offline.");	// MSGSTR
			} else{
				throw new PrinterStateException(-2,
						"ASB had not been acquired.");	// MSGSTR
			}
		}
		int iErrorState =m_PrinterStatePropStruct.getErrorState(); 
		if( iErrorState == 5001 ) {
			throw new PrinterStateException(5001,
					"Unrecoverble error."); // MSGSTR
		}
		if( iErrorState == 5002 ) {
			throw new PrinterStateException(5002,
					"Cutter error."); // MSGSTR
		}
		if( iErrorState == 5003 ) {
			String strErrorString = "Mechanical error."; // MSGSTR
			if( m_ReceiptState != null &&
					m_ReceiptState.getPaperJamState() == 1022
					){
				strErrorString = "The printer is jammed with a label form";		
			}
			// With the cover open, a 5003 error is not raised here. The cover-open 201 below is
			// reported instead.
			if( m_PrinterStatePropStruct.getCoverOpen() == false ){
				throw new PrinterStateException(5003,
						strErrorString); // MSGSTR
			}
		}
		if( m_PrinterStatePropStruct.getCoverOpen() ){
			throw new PrinterStateException(201 ,
					"The cover is open."); // MSGSTR
		} else{
			// Ink is checked only when the cover is closed
			if( m_InkState != null ){
				try{
					m_InkState.confirmCondition( iStation );
				}catch( PrinterStateException ex){
					throw ex;
				}
			}
		}
		if( m_PrinterStatePropStruct.getPaperFeed() ){
			throw new PrinterStateException(0 ,
					"Under paper feeding."); // MSGSTR
		}
		if( iErrorState == 5004 ) {
			throw new PrinterStateException(5004,
					"Auto-recoverable error."); // MSGSTR
		}
		// Exclusive
		TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode())+" - in",2);
		synchronized (m_objClearLock) {
			// If a clear is running but no clear response has been timed yet, the window starts at
			// this check.
			if( m_bRunClear ){
				if( m_lExecuteClearTime == 0 )
					m_lExecuteClearTime = System.currentTimeMillis();
			}
			// Once a clear has run, output is refused with 5011 until 5 seconds pass with no fresh
			// clear response. If the last 0x37 0x24 response came at t=10000 ms, a check at
			// t=14000 throws and a check at t=15001 ends the clear state. The 0x24 responses in
			// analyze37Header restart this window.
			if( m_lExecuteClearTime != 0 ){

				// When a clear request is issued '0x37,'$', it is considered that the period 5 seconds is clear.
				// (Because a status request command is issued intermittently at the time of polling, 
				//  the state of ASB will break through from the frequency of the last report)
				if( m_lExecuteClearTime > (System.currentTimeMillis()-5000) ){
					TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode())+" - out",2);
					throw new PrinterStateException( 5011,
							"Deleting the data within the printer." ); // MSGSTR
				} else{
					m_lExecuteClearTime = 0;
					m_bRunClear = false;
				}
			}
		}
		TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode())+" - out",2);

	}

	@Override
	public synchronized void addStateListener( StateListener objListener ) throws IllegalParameterException	{
		// Listeners added without a type get m_iDefaultNotifyType, which is the power notify type
		// 1 only.
		addStateListener(objListener, m_iDefaultNotifyType, false);
	}

	@Override
	public synchronized void addStateListener(
			StateListener objListener, int iNotifyType, boolean bPriority)
	throws IllegalParameterException {

		if( objListener == null ){
			throw new IllegalParameterException(
					1004, "objListener");
		}

		if( m_vStateListener == null ){
			m_vStateListener = new Vector<StateListener>();
			m_hListenerNotifyType = new Hashtable<Object,Object>();
			m_hListenerPriority = new Hashtable<Object, Object>();
		}

		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode())+" - in",2);
		synchronized (m_vStateListener) {
			if (m_vStateListener.contains(objListener) == false) {
				// A priority listener takes level 0. Others take the next free level from 4
				// upward.
				if( bPriority ){
					addStateListener( objListener, iNotifyType, 0 );
				} else{
					addStateListener( objListener, iNotifyType, 4 );
				}
			}
		}
		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode())+" - out",2);
	}

	@Override
	public synchronized void removeStateListener(StateListener objListener)
	throws IllegalParameterException {

		if( objListener == null ){
			throw new IllegalParameterException(1004,"objListener");
		}

		if( m_vStateListener == null )
			return;

		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode())+" - in",2);
		synchronized (m_vStateListener) {
			// The key listener maps to a priority level. Every level that points to this listener
			// is removed.
			if ((m_vStateListener != null) && m_vStateListener.contains(objListener)) {
				m_vStateListener.removeElement(objListener);
				m_hListenerNotifyType.remove(objListener);
				// m_hListenerPriority
				Enumeration enumPriority = m_hListenerPriority.keys();
				while (enumPriority.hasMoreElements()) {
					Object key = enumPriority.nextElement();
					Object tmpListener = m_hListenerPriority.get(key);
					if ((tmpListener != null) && tmpListener.equals(objListener)) {
						m_hListenerPriority.remove(key);
					}
				}
			}
		}
		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode())+" - out",2);
	}

	@Override
	public synchronized void setPowerNotify(boolean bPowerNotify) {
		// This method is not usable 
	}

	@Override
	public synchronized void analyze37Header(byte[] abyData) throws IllegalParameterException {

		int iLen = abyData.length;
		// The packet must start with 0x37 and carry at least a second and third byte. The second
		// byte selects the kind of report.
		if( iLen < 3 || abyData[0] != 0x37 ){
			throw new IllegalParameterException(
					1004, "abyData");
		}

		switch( abyData[1] ){
		case 0x23: // Receipt information
			if( m_ReceiptState != null){
				m_ReceiptState.analyze37Header( abyData );
			}
			break;
		case 0x4e: // Slip information
			// Passes response parameters to execute class
			if( m_CurrentSlipState != null ){
				m_CurrentSlipState.analyze37Header(abyData);
			}
			break;
		case 0x24: // Clear 
			// Updates the time
			TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode())+" - in",2);
			synchronized( m_objClearLock ) {
				// A clear response restarts the 5 second window only while a clear is running.
				// Otherwise it is ignored.
				if( m_bRunClear )
					m_lExecuteClearTime = System.currentTimeMillis();
			}
			TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode())+" - out",2);
			break;
		case 0x45: // Battery info

			boolean bPowerSupply = false;		// notify power supply state
			boolean bBattery = false;	// notify battery state

			// If it is a function of battery continuation, battery state is notified
			int iPowerSupply = 0;		// power supply state
			int iBattery = 0;			// battery state

			// Byte 2 gives the power supply and byte 3 gives the battery. With supply 0x30, a
			// battery byte of 0x34 gives 1020 and 0x30 to 0x33 give 1021. With supply 0x31, 0x30
			// to 0x33 give 0, 1017, 1018 and 1019. Any other byte leaves the value 0.
			switch(abyData[2]){
			case 0x30:		// power supply = off
				iPowerSupply = 1015;
				if( abyData[3] == 0x34 )
					iBattery = 1020;
				else if(abyData[3] >= 0x30 && abyData[3] <= 0x33 )
					iBattery = 1021;
				break;
			case 0x31:		// power supply = on
				iPowerSupply = 1016;
				switch(abyData[3]){
				case 0x30: iBattery=0;	break;
				case 0x31: iBattery=1017; break;
				case 0x32: iBattery=1018; break;
				case 0x33: iBattery=1019; break;
				}
				break;
			}

			// At the time of a change of power supply state
			if( m_PrinterStatePropStruct.getPowerSupplyState() != iPowerSupply )
				bPowerSupply = true;
			// At the time of a change of battery state
			if( m_PrinterStatePropStruct.getBatteryState() != iBattery )
				bBattery = true;

			// Updates the struct
			try{
				TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - in",2);
				m_PrinterStatePropStruct.setPowerSupplyState( iPowerSupply );
				m_PrinterStatePropStruct.setBatteryState( iBattery );
				TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
			} catch( IllegalParameterException e ){
				TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
				throw e;
			}

			// Notifies power supply state and battery state
			notifyBatteryState( bPowerSupply, bBattery, null );
			break;
		default:
			break;
		}

	}

	@Override
	public synchronized void analyzeASB(int iASB) {

		// Variables
		boolean bLastCover = false;									// Last cover open status
		boolean bAsbCover= false;									// Cover open
		boolean bAsbPaperFeed= false;							    // Paper feeding
		boolean bAsbMechanicalError= false;							// Machinery error
		boolean bAsbCutterError= false;								// Cutter error
		boolean bAsbUnrecoverError= false;							// Unrecovered error
		boolean bAsbAutoRecoverError= false;						// Automatic recovery error
		int iLastError= 0;											// Last PTR_ERROR status

		// ASB 
		final int COVER= m_PrinterStateCapStruct.getASB_Cover();		// cover-open
		final int PAPERFEED= m_PrinterStateCapStruct.getASB_PaperFeed();// paper feeding
		final int MECHANICALERROR	= m_PrinterStateCapStruct.getASB_Mechanical();	// Mechanical error
		final int CUTTERERROR= m_PrinterStateCapStruct.getASB_Autocutter();		    // Cutter error
		final int UNRECOVERERROR= m_PrinterStateCapStruct.getASB_UnRecoverable();   // Unrecoverable error
		final int AUTORECOVERERROR= m_PrinterStateCapStruct.getASB_Automatically(); // Automatic recovery error

		// Set first, so confirmOfflineIndependentStation stops reporting a missing ASB even if a
		// later step fails.
		m_bGotASB = true;

		// Check status

		// cover
		bAsbCover = checkASB(iASB,COVER);

		// Print feeding
		bAsbPaperFeed = checkASB(iASB,PAPERFEED);

		// Mechanical error
		bAsbMechanicalError = checkASB(iASB,MECHANICALERROR);

		// Cutter error
		bAsbCutterError = checkASB(iASB,CUTTERERROR);

		// Unrecoverable error
		bAsbUnrecoverError = checkASB(iASB,UNRECOVERERROR);

		// Automatic recovery error
		bAsbAutoRecoverError = checkASB(iASB,AUTORECOVERERROR);

		// Checks the status of previous cover
		bLastCover = m_PrinterStatePropStruct.getCoverOpen();

		// Gets the previous error code
		iLastError = m_PrinterStatePropStruct.getErrorState(); 		// error

		//
		// State update
		//
		TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - in",2);
		m_PrinterStatePropStruct.setCoverOpen( bAsbCover );
		m_PrinterStatePropStruct.setPaperFeed( bAsbPaperFeed );
		TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
		
		// Error setup
		int iError = 0;
		// Only the highest-priority error is stored: 5001 before 5002 before 5003 before 5004. 0
		// means no error.
		if( bAsbUnrecoverError){
			iError = 5001;
		} else if( bAsbCutterError ){
			iError = 5002;
		} else if( bAsbMechanicalError ){
			iError = 5003;
		} else if( bAsbAutoRecoverError )
			iError = 5004;
		try{
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - in",2);
			m_PrinterStatePropStruct.setErrorState(iError);
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
		} catch(IllegalParameterException e){
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
		}

		// 
		// Notification
		//

		// Cover
		if( bAsbCover != bLastCover ){
			// Notifies ink state if cover is depending on ink state
			if( m_InkState != null ){
				// The ink state learns about the cover change before listeners get the cover
				// notification.
				m_InkState.setCoverStatus(bAsbCover);
			}
			// Notifies cover state
			notifyCoverState( null );
		}

		// Notifies detailed error state
		if( iError != iLastError ){
			notifyErrorState( iError, null );
		}

		// Analyzes journal status
		if( m_JournalState != null ){
			m_JournalState.analyzeASB( iASB );
		}

		// Analyzes receipt  status
		if( m_ReceiptState != null ){
			m_ReceiptState.analyzeASB( iASB );
		}

		// Analyzes slip status
		if( m_CurrentSlipState != null ){
			TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - in",2);
			m_CurrentSlipState.analyzeASB( iASB );
			TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - out",2);
		}

		// Stores ASB information
		m_iAsb = iASB;

		// Updates the property when update of the state of ASB occurs.
		updatePropStruct();

	}

	/**
	 * <p>Checks whether there is specified bit or not from ASB</p>
	 * 
	 * @param iASB          status from printer
	 * @param iCheckBit     bit to be checked
	 * @return              result
	 */
	protected boolean checkASB( int iASB, int iCheckBit ){

		// A mask of 0 means the capability defines no bit for this condition, so the condition is
		// never reported.
		if( iCheckBit == 0 )
			return false;

		// Every bit of the mask must be set, not just one. With iASB 0x0C, mask 0x08 gives true
		// and mask 0x18 gives false. While m_iAsb still holds its initial -1, all bits are set, so
		// any nonzero mask tests true.
		return ((iASB & iCheckBit) == iCheckBit);
	}

	@Override
	public synchronized void analyzeInkASB(int iInkASB) {
		if( m_InkState != null){
			m_InkState.analyzeInkASB(iInkASB);
			// Updates the structure for ink
			m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
		}
	}

	@Override
	public synchronized void analyzeExtASB(int iExtASB) {

		// Updates last ExtASB
		m_iExtAsb = iExtASB;

		int iOfflineExecute = m_PrinterStateCapStruct.getExtASB_OfflineExecute();
		m_bOfflineExecute = checkASB( iExtASB, iOfflineExecute );

		// Processes journal
		if( m_JournalState != null ){
			m_JournalState.analyzeExtASB( iExtASB );
		}

		// Processes receipt
		if( m_ReceiptState != null ){
			m_ReceiptState.analyzeExtASB( iExtASB );
		}

		// Processes slip
		if( m_CurrentSlipState != null ){
			TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - in",2);
			m_CurrentSlipState.analyzeExtASB(iExtASB);
			TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - out",2);
		}

		updatePropStruct();

	}

	@Override
	public synchronized void analyzePowerState( int iPower ) {

		if( m_PrinterStateCapStruct.getOfflineCommandExecuteFunction() ){
			analyzePowerStateForOfflineCommand(iPower);
			return;
		}

		// Variables
		int iPowerState = iPower;

		// Set last power status
		m_iLastPowerState = iPower;
		
		// Disconnection
		if( iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF || iPowerState == 1 ){
			// Clears slip selection
			if( m_CurrentSlipState != null ){
				try{
					TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - in",2);
					m_CurrentSlipState.setSelect(-1);
					TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - out",2);
				} catch(Exception ex){
					TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - out",2);
					// avoid exception
				}
			}
			m_bGotASB=false;

			// A report of 1 only invalidates the ASB flag and the ink cover state, then stops.
			// m_iAsb and the power property are left as they were until the next ASB.
			if( iPowerState == 1 ){
				// Clears cover if ink depends on cover.
				if( m_InkState != null ){
					m_InkState.setCoverStatus(false);
				}
				// The update stops until ASB information is received
				return;
			}

			// Resets ASB
			m_iAsb = -1;
		}

		int iCapPowerReporting = m_PrinterStateCapStruct.getCapPowerReporting();

		if( m_bUSBSerialCompatible && iCapPowerReporting == 2 ){
			iCapPowerReporting = 1;
		}

		// Under power reporting 1, 2002 and 2003 fold into 2004. Under power reporting 2, 2004
		// becomes 2003. Example: reporting 1 with 2003 stores 2004.
		if( iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF || iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE ){
			if( iCapPowerReporting == 1 ){
				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
			}
		}else if( iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ){
			if( iCapPowerReporting == 2 ){
				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
			}
		}

		// Set temporary power status
		m_iTempPowerState = iPowerState;

		// Status will be unknown when both device power capabilities are not available
		if( iCapPowerReporting == 0)
			iPowerState = 0;

		if( m_PrinterStatePropStruct.getPowerState() != iPowerState ){

			// The first time initialize
			boolean bInit = false;
			if( m_PrinterStatePropStruct.getPowerState() == 0 ){
				bInit = true;
			}

			// If USB device, a status change from "unknown" to "offline" is not applied
			if( m_bUSBSerialCompatible && bInit && iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ){
				return;
			}
			
			// Buzzer mode
			if( m_bBuzzer && ( iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE || iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) ){
				// offline states aren't notified
			}else{
				// Changes power state
				try{
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - in",2);
					m_PrinterStatePropStruct.setPowerState( iPowerState );
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
				} catch( IllegalParameterException ex ){
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
					// It should be normal
				}

				// At the first time, online or unknown status is not notified
				if( !( bInit && ( iPowerState == PrinterStateConst.PTR_STATE_POWER_ONLINE|| iPowerState == 0 ) ) )
					notifyPowerState( iPowerState, null );
			}

		}

	}

	/**
	 * <p>Analyzes power state</p>
	 * 
	 * @param iPower         power state
	 */
	protected void analyzePowerStateForOfflineCommand( int iPower ) {

		// Variables
		int iPowerState = iPower;

		// Set last power status
		m_iLastPowerState = iPower;
		
		// Disconnection
		if( iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF || iPowerState == 1 ){
			// Clears slip selection
			if( m_CurrentSlipState != null ){
				try{
					TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - in",2);
					m_CurrentSlipState.setSelect(-1);
					TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - out",2);
				} catch(Exception ex){
					TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - out",2);
					// avoid exception
				}
			}
			m_bGotASB=false;

			if( iPowerState == 1 ){
				// Clears cover if ink depends on cover.
				if( m_InkState != null ){
					m_InkState.setCoverStatus(false);
				}
				// The update stops until ASB information is received
				return;
			}

			// Resets ASB
			m_iAsb = -1;
		}

		int iCapPowerReporting = m_PrinterStateCapStruct.getCapPowerReporting();

		if( m_bUSBSerialCompatible && iCapPowerReporting == 2 ){
			iCapPowerReporting = 1;
		}
		
		if( iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF || iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE ){
			if( iCapPowerReporting == 1 ){
				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
			}
		}else if( iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ){
			if( iCapPowerReporting == 2 ){
				iPowerState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
			}
		}

		// Set temporary power status
		m_iTempPowerState = iPowerState;

		// Status will be unknown when both device power capabilities are not available
		if( iCapPowerReporting == 0)
			iPowerState = 0;

		if( m_PrinterStatePropStruct.getPowerState() != iPowerState ){

			// The first time initialize
			boolean bInit = false;
			if( m_PrinterStatePropStruct.getPowerState() == 0 ){
				bInit = true;
			}

			// If USB device, a status change from "unknown" to "offline" is not applied
			if( m_bUSBSerialCompatible && bInit && iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ){
				return;
			}
			
			// Buzzer mode, or offline which need not be notified
			if( (m_bBuzzer && ( iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE || iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) )  ||
					(!checkNotifyOffline() && (iPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE || iPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ) ) ){
				// offline states aren't notified
			}else{
				// Changes power state
				try{
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - in",2);
					m_PrinterStatePropStruct.setPowerState( iPowerState );
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
				} catch( IllegalParameterException ex ){
					TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
					// It should be normal
				}

				// At the first time, online or unknown status is not notified
				if( !( bInit && ( iPowerState == PrinterStateConst.PTR_STATE_POWER_ONLINE|| iPowerState == 0 ) ) )
					notifyPowerState( iPowerState, null );
			}

		}

	}

	/**
	 * <p>Check the need of offline state notification</p>
	 * 
	 * @return true if offline state should be notified
	 */
	protected boolean checkNotifyOffline(){

		// Offline is always notified under power reporting 1. Otherwise it is notified only while
		// one of the four hardware error states is stored.
		if( m_PrinterStateCapStruct.getCapPowerReporting() == 1 ){
			return true;
		}
		int iErrorState =m_PrinterStatePropStruct.getErrorState(); 
		if( iErrorState == 5001 ) {
			return true;
		}
		if( iErrorState == 5002 ) {
			return true;
		}
		if( iErrorState == 5003 ) {
			return true;
		}
		if( iErrorState == 5004 ) {
			return true;
		}
		return false;

	}

	/**
	 * <p>Updates printer state</p>
	 * <p>It updates the property structure with information held by the inside of this class</p>
	 */
	protected void updatePropStruct(){

		TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - in",2);

		// Creates a property of printer
		int iPaperState = -1;
		int iSlipSelect = -1;

		// Offline command execution state
		m_PrinterStatePropStruct.setOfflineExecute(m_bOfflineExecute);
		
		// Each failure returns early, and the stations after it are not updated.
		if( m_JournalState != null ){
			// Journal
			try{
				iPaperState = m_JournalState.getPaperState();
				m_PrinterStatePropStruct.setPaperState( 2, iPaperState );
			} catch(IllegalParameterException e){
				// iStation is valid value so that illegal param will not occur 
				TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
				return;
			}
		}
		if( m_ReceiptState != null ){
			// Receipt station status of offline
			m_PrinterStatePropStruct.setRecOffline( m_ReceiptState.getStnOffline() );

			// Receipt
			try{
				iPaperState = m_ReceiptState.getPaperState();
				m_PrinterStatePropStruct.setPaperState( 0, iPaperState );
			} catch(IllegalParameterException e){
				// iStation is valid value so that illegal param will not occur 
				TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
				return;
			}
		}

		if( m_CurrentSlipState != null ){
			// Slip station off line state
			m_PrinterStatePropStruct.setSlpOffline( m_CurrentSlipState.getStnOffline() );

			// Slip
			try{
				iPaperState = m_CurrentSlipState.getPaperState();
				m_PrinterStatePropStruct.setPaperState( 1, iPaperState );
			} catch(IllegalParameterException e){
				// iStation is valid value so that illegal param will not occur 
				TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
				return;
			}

			// Slip select state
			iSlipSelect = m_CurrentSlipState.getSelect(1, m_bCalledService);
			try{
				m_PrinterStatePropStruct.setSlipSelect( iSlipSelect );
			} catch(IllegalParameterException e){
				// NOT set error
				TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
				return;
			}
		}
		TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())+" - out",2);
	}

	@Override
	public synchronized void setSlipSelect(int iSlipSelect) throws PrinterStateException, IllegalParameterException {
		if( m_CurrentSlipState == null ){
			throw new PrinterStateException(-1,
					"Slip is not supported.");      // MSGSTR
		}

		try{
			TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - in",2);
			m_CurrentSlipState.setSelect( iSlipSelect );
			TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - out",2);
		} catch( PrinterStateException pe ){
			TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - out",2);
			throw pe;
		} catch(IllegalParameterException ie){
			TraceWriter.println("m_CurrentSlipState@" + Integer.toHexString(m_CurrentSlipState.hashCode())+" - out",2);
			throw ie;
		}

		// Updates printer state
		updatePropStruct();
	}

	@Override
	public synchronized void setMICRSelect(int iMICRSelect) throws PrinterStateException, IllegalParameterException {
		setSlipSelect( iMICRSelect );
	}

	@Override
	public int getMICRSelect(){
		int iMICRSelect = -1;

		// MICR station select state --> slip station select state
		if( m_CurrentSlipState != null ){
			iMICRSelect = m_CurrentSlipState.getSelect(6, true );
		}

		return iMICRSelect;
	}

	@Override
	public synchronized void setCheckSelect(int iCheckSelect) throws PrinterStateException, IllegalParameterException {
		setSlipSelect( iCheckSelect );
	}

	@Override
	public int getCheckSelect(){
		int iCheckSelect = -1;

		// Check station select state --> slip station select state
		if( m_CurrentSlipState != null ){
			iCheckSelect = m_CurrentSlipState.getSelect(5, true );
		}

		return iCheckSelect;
	}

	@Override
	public synchronized void setCheckMode(int iCheckMode) throws PrinterStateException, IllegalParameterException {
		if( m_CurrentSlipState == null ){
			throw new PrinterStateException(-1,
					"Slip is not supported.");      // MSGSTR
		}

		try{
			m_CurrentSlipState.setCheckMode( iCheckMode );
		} catch( PrinterStateException pe ){
			throw pe;
		} catch(IllegalParameterException ie){
			throw ie;
		}
	}



	@Override
	public int getCheckMode(){
		int iRet = -1;
		if( m_CurrentSlipState  != null ){
			iRet = m_CurrentSlipState.getCheckMode();
		}
		return iRet;
	}

	@Override
	public void updateState( StateEvent objEvent,int iNotifyType )
	throws IllegalParameterException {

		if( objEvent == null ){
			throw new IllegalParameterException(
					1004, "objEvent");
		}

		int iState = objEvent.getState();

		// States 45 to 48 are ink events from the ink state class. They are spread over the
		// stations by updateInkState instead of being forwarded.
		if( iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ||
				iState == POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING ||
				iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY ||
				iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK){
			updateInkState( objEvent );
		} else {
			// A type 2 warning with state 5 goes to a single listener that accepts type 64. When
			// the check selection is 1130, 1132 or 1133, level 1 is tried first. Then level 2 is
			// tried, then levels from 0 upward.
			if( objEvent.getEventType() == 2 && iState == 5 ){
				if( isNeedNotifyState(64) ){
					TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode())+" - in",2);
					synchronized (m_vStateListener) {
						StateListener listener = null;
						switch( m_CurrentSlipState.getSelect(5,false) ){
						case 1130:
						case 1132:
						case 1133:
							listener = getTargetListener(1, 64 );
							break;
						}
						if( listener == null ){
							listener = getTargetListener(2, 64 );
						}
						// Searches the listeners in order of priority
						if( listener == null && m_hListenerPriority.size() > 0 ){
							int iPriority = 0;
							int iChecked = 0;
							while( listener == null && iChecked < m_hListenerPriority.size() ){
								if( m_hListenerPriority.get( new Integer(iPriority) ) != null ){
									iChecked++;
								}
								listener = getTargetListener(iPriority, 64 );
								iPriority++;
							}
						}
						if( listener != null ){
							notifyEvent( objEvent, listener, 64 );
						}
					}
					TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode())+" - out",2);
				}
			}else{
				notifyEvent( objEvent, iNotifyType );
			}
		}

		// After a normal event, the ink and property structs are refreshed from the sub-states.
		if( objEvent.getEventType() == 1 ){
			if( m_InkState != null ){
				m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			}
			updatePropStruct();
		}
	}

	@Override
	public void updateState(StateEvent objEvent)
	throws IllegalParameterException {

		if( objEvent == null ){
			throw new IllegalParameterException(
					1004, "objEvent");
		}

		int iState = objEvent.getState();

		if( iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ||
				iState == POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING ||
				iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY ||
				iState == POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK){
			updateInkState( objEvent );
		} else {
			notifyEvent( objEvent, null );
		}

		if( objEvent.getEventType() == 1 ){

			if( m_InkState != null ){
				m_PrinterStateInkStruct = m_InkState.getPrinterInkStruct();
			}
			updatePropStruct();

		}

	}

	/**
	 * <p>Performs notice for notifying ink-state update.</p>
	 * 
	 * 
	 * <p>Target listener of notification is:<p>
	 * 1.Subclass, which requires the notice.<p>
	 * 2.Listener which is registered with notify type 0x00000002.<p>
	 * 
	 * 
	 * @param objEvent        notify status
	 */
	protected void updateInkState( StateEvent objEvent ) throws IllegalParameterException {

		if( objEvent == null ){
			throw new IllegalParameterException(
					1004, "objEvent");
		}

		// Check notify type
		if( !isNeedNotifyState(2) )
			return;

		// variables
		int iJournalState = POSPrinterConst.PTR_SUE_JRN_CARTRIDGE_OK;
		int iReceiptState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
		int iSlipState = POSPrinterConst.PTR_SUE_SLP_CARTRIDGE_OK;

		int iState = objEvent.getState();
		// Create each state value
		switch(iState){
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
			// invalid system state...
			throw new IllegalParameterException( 1004 , "iState("+iState+")");
		}

		//
		// Event notification
		//

		// Notify journal status
		if( m_JournalState != null ){
			// The same event object is modified and sent for each station. When this returns, it
			// holds the last station's value.
			objEvent.setState( iJournalState );
			notifyEvent( objEvent, 2 );
		}

		// Notify receipt status
		if( m_ReceiptState != null ){
			objEvent.setState( iReceiptState );
			notifyEvent( objEvent, 2 );
		}

		// Notify slip status
		if( m_CurrentSlipState != null ){
			objEvent.setState( iSlipState );
			notifyEvent( objEvent, 2 );
		}

	}

	@Override
	public void setAsyncOutput(boolean bAsync) {
		m_bAsyncMode = bAsync;
	}

	@Override
	public void setEJAsyncOutput(boolean bEJAsync) {
		m_bEJAsyncMode = bEJAsync;
	}

	@Override
	public boolean getAsyncOutputStatus(){
		return m_bAsyncMode;
	}
	@Override
	public boolean getEJAsyncOutputStatus(){
		return m_bEJAsyncMode;
	}

	@Override
	public void setClear(boolean bSet) {
		TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode())+" - in",2);
		synchronized( m_objClearLock ) {
			m_bRunClear = bSet;
			// Resets the time because it runs again
			m_lExecuteClearTime = 0;
		}
		TraceWriter.println("m_objClearLock@" + Integer.toHexString(m_objClearLock.hashCode())+" - out",2);
	}

	@Override
	public void setFormControlMode(int iFormControl){
		if( m_CurrentSlipState != null ){
			m_CurrentSlipState.setFormControlMode(iFormControl);
		}
	}

	@Override
	public void startFirmwareProcess() {
		m_bFirmwareProcess = true;
	}

	@Override
	public void endFirmwareProcess() {
		m_bFirmwareProcess = false;
	}

	@Override
	public void startFirmwareUpdate() {
		m_bFirmwareUpdate = true;
	}

	@Override
	public void endFirmwareUpdate() {
		m_bFirmwareUpdate = false;
	}

	/**
	 * <p>Confirms whether the specified state is notified or not</p>
	 * <p>This method determines whether corresponding status listener remains or not.</p>
	 * 
	 * @param          iState         state
	 * 
	 * @return    true : Target listener still required <br> false : Target listener no more required
	 */
	protected boolean isNeedNotifyState( int iState ){
		if( ( m_hListenerNotifyType == null ) || ( m_hListenerNotifyType.isEmpty() == true) ){
			return false;
		} else{
			TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode())+" - in",2);
			synchronized (m_hListenerNotifyType) {
				Enumeration objEnum = m_hListenerNotifyType.elements();
				boolean bReturn = false;
				Integer Value = new Integer(0);
				int iValue = 0;
				while (objEnum.hasMoreElements()) {
					try {
						Value = (Integer) objEnum.nextElement();
						iValue = Value.intValue();
					} catch (Exception ex) {
						TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode())+" - out",2);
						return false;
					}
					// A listener counts only when its mask contains every bit of iState. A mask of
					// 0x0A matches 8 but not 16. A value that is not an Integer ends the search
					// with false.
					if ((iState & iValue) == iState) {
						// Listener specified iState remains in notification type
						bReturn = true;
						break;
					}
				}
				TraceWriter.println("m_hListenerNotifyType@" + Integer.toHexString(m_hListenerNotifyType.hashCode())+" - out",2);
				return bReturn;
			}
		}
	}

	@Override
	public void setBuzzer(boolean bSet){
		// Leaving buzzer mode replays a 2003 or 2004 that was withheld, then forgets it, so it is
		// replayed only once.
		if( m_bBuzzer != bSet && bSet == false ){
			if( m_iLastPowerState == PrinterStateConst.PTR_STATE_POWER_OFFLINE || m_iLastPowerState == PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE ){
				notifyPowerState( m_iLastPowerState, null );
			}
			m_iLastPowerState = 0; 
		}
		m_bBuzzer = bSet;
	}


	@Override
	public synchronized void addStateListener(StateListener objListener,
			int iNotifyType, int iPriority) throws IllegalParameterException {

		if( objListener == null ){
			throw new IllegalParameterException(
					1004, "objListener");
		}

		if( m_vStateListener == null ){
			m_vStateListener = new Vector<StateListener>();
			m_hListenerNotifyType = new Hashtable<Object,Object>();
			m_hListenerPriority = new Hashtable<Object, Object>();
		}

		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode())+" - in",2);
		synchronized (m_vStateListener) {
			if (m_vStateListener.contains(objListener) == false) {
				int iEntryLevel = iPriority;
				// Priority 4 takes the first free level from 4 upward. If levels 4 and 5 are
				// taken, the listener gets 6. An explicit priority is stored with put, so it
				// replaces whatever listener already held that level.
				if( iPriority == 4 ){
					// Uses the next free priority level from the lowest one
					for( iEntryLevel = 4;  m_hListenerPriority.get( new Integer(iEntryLevel) ) != null; iEntryLevel++ ){}
				}
	
				// Add the listener
				Integer intObj = new Integer(iNotifyType);
				Integer intPriority = new Integer(iEntryLevel);
				m_vStateListener.add(objListener);
				m_hListenerNotifyType.put(objListener, intObj);
				// Register the priority level
				m_hListenerPriority.put(intPriority, objListener );
			}
		}
		TraceWriter.println("m_vStateListener@" + Integer.toHexString(m_vStateListener.hashCode())+" - out",2);
	}

	/**
	 * <p>Gets the listener of the specified priority if it accepts the notify kind</p>
	 * 
	 * @param iPriority       priority
	 * @param iNotifyType     notify kind
	 * @return                listener, or null
	 */
	protected StateListener getTargetListener( int iPriority, int iNotifyType ){

		StateListener listener = null;
		listener = (StateListener)m_hListenerPriority.get( new Integer(iPriority) );

		if( listener != null ){
			// Event circumstance notification
			int iListenerNotifyType = ((Integer)m_hListenerNotifyType.get( listener )).intValue();
			// Attests notify type which is notified by the event notification
			if( (iListenerNotifyType & iNotifyType) == iNotifyType ){
				return listener;
			}
		}
		return null;
	}

	@Override
	public void setUsbSerialMode(boolean bSet) {
		m_bUSBSerialCompatible = bSet;
	}

	/**
	 * <p>Converts power state for the listener</p>
	 * 
	 * @param iPowerState        power state
	 * @param objListener status listener
	 * @return                   power state to notify
	 */
	protected int notifyPowerState_USBSerial( int iPowerState, StateListener objListener ){
		int iState = 0;

		int iCapPowerReporting = m_PrinterStateCapStruct.getCapPowerReporting();

		if( objListener != null ){
			// JavaPOS
			if( objListener instanceof CommonPrinterService || objListener instanceof CommonMICRService ){
				if( m_bUSBSerialCompatible && iCapPowerReporting == 2 )
					iCapPowerReporting = 1;
			}
		}

		// When power reporting is 0, or no listener takes notify type 1, the result stays 0, and
		// that 0 is still written into the property struct below.
		if( iCapPowerReporting == 0){
			// Does not notify
		} else {
			// Check notify type
			if( isNeedNotifyState(1) ){
				// The mapping: 0 and 2001 become 2001. Under reporting 1, 2002 and 2003 become
				// 2004. Under reporting 2, 2004 becomes 2003. Example: with reporting 2 in
				// USB-serial mode, a printer service receives 2003 as 2004, while another listener
				// receives 2003 unchanged.
				switch( iPowerState ){
				case 0:
					iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
					break;
				case PrinterStateConst.PTR_STATE_POWER_ONLINE:
					iState = PrinterStateConst.PTR_STATE_POWER_ONLINE;
					break;
				case PrinterStateConst.PTR_STATE_POWER_OFF:
					if( iCapPowerReporting == 1 )
						iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
					else
						iState = PrinterStateConst.PTR_STATE_POWER_OFF;
					break;
				case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
					if( iCapPowerReporting == 1 )
						iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
					else
						iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
					break;
				case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
					if( iCapPowerReporting == 2 )
						iState = PrinterStateConst.PTR_STATE_POWER_OFFLINE;
					else
						iState = PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE;
					break;
				}
			}
		}
		
		// Update property Struct
		try {
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())
					+ " - in", 2);
			// The converted value replaces the stored power state. A notification therefore
			// changes what getPrinterPropStruct returns.
			m_PrinterStatePropStruct.setPowerState(iState);
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())
					+ " - out", 2);
		} catch (IllegalParameterException e) {
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode())
					+ " - out", 2);
		}

		return iState;
	}

	@Override
	public void notifyInitStatus(PrinterInitializeEvent event) {
		BasePrinterInitialization objEventSource = (BasePrinterInitialization)event.getSource();

		int iInitASB = -1;
		int iInitInkASB = -1;
		// Integer.MIN_VALUE from the source means no ASB was received. -1 is used instead, and
		// updateInitializeASB skips it.
		if( objEventSource.getLastASB() != Integer.MIN_VALUE ){
			iInitASB = objEventSource.getLastASB();
		}
		if( objEventSource.getLastInkASB() != Integer.MIN_VALUE ){
			iInitInkASB = objEventSource.getLastInkASB();
		}

		// The first branch handles a change of the 65536 or 131072 status. Being set starts the
		// initializing period. Being cleared refreshes the capabilities and ends the period. The
		// second branch handles both still being set with 268435456 or Integer.MIN_VALUE: only the
		// stored ASB is refreshed.
		if( event.isChangeStatus(65536) ||
				event.isChangeStatus(131072) ){

			boolean bRunInit = false;
			if( event.checkStatus(
					65536
			) ){
				// Initialization
				bRunInit = true;
			}
			if( event.checkStatus(
					131072
			) ){
				// Run form reset
				bRunInit = true;
			}

			if( bRunInit ){
				TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - in",2);
				synchronized (m_objInitializeInfo) {
					m_bInitializing = true;
					m_iInitializeASB = iInitASB;
					m_iInitializeInkASB = iInitInkASB;
					updateInitializeASB();
					m_objInitializeInfo.notify();
				}
				TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - out",2);
			}else{
				// Updates the capability
				try {
					TraceWriter.println("this@" + Integer.toHexString(hashCode())+" - in",2);
					// Capabilities are refreshed before m_bInitializing is cleared, so the first
					// check after initialization already uses the new ASB bit masks.
					setPrinterCapStruct(objEventSource.getPrinterStateCapStruct());
					TraceWriter.println("this@" + Integer.toHexString(hashCode())+" - out",2);
				} catch (IllegalParameterException e) {
					TraceWriter.println("this@" + Integer.toHexString(hashCode())+" - out",2);
					e.printStackTrace();
				}
				TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - in",2);
				synchronized (m_objInitializeInfo) {
					m_bInitializing = false;
					m_iInitializeASB = -1;
					m_iInitializeInkASB = -1;
					m_objInitializeInfo.notify();
				}
				TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - out",2);
			}
		} else if( (event.checkStatus(
				65536
		) ||
		event.checkStatus(
				131072
		)) &&
		( event.checkStatus(
				268435456
		) ||
		event.checkStatus(
				Integer.MIN_VALUE
		) ) ){
			// Notifies asb information only for initialisation the form resetting.
			TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - in",2);
			synchronized (m_objInitializeInfo) {
				m_iInitializeASB = iInitASB;
				m_iInitializeInkASB = iInitInkASB;
				updateInitializeASB();
				m_objInitializeInfo.notify();
			}
			TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - out",2);
		}

		// Monitors the clear execution state
		if( event.isChangeStatus(262144) ||
				event.isChangeStatus(4) ){

			if( event.checkStatus(
					262144
			) ){
				setClear(true);
			}
			if( event.checkStatus(
					4
			) ){
				setClear(false);
			}
		}
		
	}

	/**
	 * <p>Checks the ASB received while initializing</p>
	 */
	protected void updateInitializeASB() {
		if( m_iInitializeASB == -1 ){
			return;
		}
		try{
			doCheckDetailsOfASB(m_iInitializeASB, m_iInitializeInkASB);
		} catch(PrinterStateException e){
			//Thrown at check
		}
	}

	/**
	 * <p>It checks that ASB receives while initializing</p>
	 * 
	 * @exception PrinterStateException during initialization
	 */
	protected void checkInitialize() throws PrinterStateException {
		TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - in",2);
		synchronized (m_objInitializeInfo) {
			if( m_bInitializing ){
				// During initialization, errors found in the initialization ASB take priority over
				// the 5010 "being initialized" error.
				if( m_iInitializeASB != -1 ){
					doCheckDetailsOfASB(m_iInitializeASB, m_iInitializeInkASB);
				}
				TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - out",2);
				throw new PrinterStateException(
						5010,
						"The printer is currently being initialized.");
			}
		}
		TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - out",2);
	}

	/**
	 * <p>Waits for 1 second because for the problem of the ASB,<br>the notification of the status until a responding from the printer</p>
	 */
	protected void waitInitializeInfo(){
		TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - in",2);
		synchronized (m_objInitializeInfo) {
			// The wait happens only while initialization is running and no initialization ASB has
			// arrived yet.
			if( m_bInitializing && m_iInitializeASB == -1){
				try {
					TraceWriter.println("m_objInitializeInfo_W@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - out",2);
					// The wait lasts at most 1000 ms and ends early when notifyInitStatus calls
					// notify. It releases only m_objInitializeInfo. A synchronized caller keeps
					// holding this object.
					m_objInitializeInfo.wait(1000);
					TraceWriter.println("m_objInitializeInfo_W@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - in",2);
				} catch (InterruptedException e) {
					TraceWriter.println("m_objInitializeInfo_W1@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - in",2);
				}
			}
		}
		TraceWriter.println("m_objInitializeInfo@" + Integer.toHexString(m_objInitializeInfo.hashCode())+" - out",2);
	}
}
