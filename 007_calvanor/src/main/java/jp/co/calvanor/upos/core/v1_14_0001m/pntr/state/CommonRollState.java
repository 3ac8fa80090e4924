/*
 * Tracks the paper and offline state of one roll station, receipt or journal, from the status
 * words the printer reports. setPrinterCapStruct must run first: it picks the station's
 * status-update codes and copies the end, near-end and offline bit masks from the capability
 * struct; until then the end and near-end masks are zero and the paper state stays 0. analyzeASB
 * and checkDetailsOfASB turn a status word into paper state 0, 1 or 2, and analyzeASB notifies the
 * registered callback when that state changes. analyzeExtASB sets the offline flag, and
 * confirmCondition throws if the paper is out or, when the capability enables it, the station is
 * offline.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

public class CommonRollState implements BaseRollState {


	/**
	 * Station index chosen once in the constructor: 2 for journal, 0 for receipt.
	 */
	protected int m_iStation = 0;

	/**
	 * Current paper state, 0 ok, 1 near end, 2 empty; it also indexes m_aiSUEPaper.
	 */
	protected int m_iPaperState = 0;



	protected int m_iNearEndASB = 0;
	
	protected int m_iEndASB  = 0;

	/**
	 * Offline mask in the extended status word, replaced by the capability struct value; while it
	 * is zero, parseExtASB leaves m_bRecOffline unchanged.
	 */
	protected int m_iExtASB_RecOffline_Bit = 67108864;

	protected boolean m_bRecOffline = false;
	
	protected int m_iCurrentExtASB = -1;
	
	protected int m_iNewExtASB = -1;

	protected int m_iUsingExtASBBits = 0;


	// Status update event codes, indexed by paper state (0: ok, 1: near end, 2: empty)
	protected int[] m_aiSUEPaper = {
		POSPrinterConst.PTR_SUE_REC_PAPEROK,	
		POSPrinterConst.PTR_SUE_REC_NEAREMPTY,	
		POSPrinterConst.PTR_SUE_REC_EMPTY	
	};

	/**
	 * Only one callback is held, so adding another replaces the previous one.
	 */
	protected StateCallback m_objStateCallBack = null;

	protected PrinterStateCapStruct m_PrinterStateCapStruct = null;

	protected int m_iNewASB = -1;
	
	protected boolean m_bOfflineCommandExecuteFunction = false;

	/**
	 * Any station other than 2, for example 1, is treated as receipt station 0.
	 */
	public CommonRollState(int iStation){
		if(iStation==2){
			m_iStation = iStation;
		}		
		else{
			m_iStation = 0;
		}
	}



	@Override
	public void confirmCondition() throws PrinterStateException {
		int iPaper = m_iPaperState;
		if (iPaper == 2) {
			if (m_iStation == 2) {
				throw new PrinterStateException(202,"Out of journal form.");
			}
			else {
				throw new PrinterStateException(203,"Out of receipt form.");
			}
		}
		
		// Offline only blocks printing when the capability struct turned on offline command
		// handling.
		if(m_bOfflineCommandExecuteFunction && m_bRecOffline){
			throw new PrinterStateException(1201, "RecStationOffline"); 
		}
	}


	@Override
	public void setPrinterCapStruct(PrinterStateCapStruct objCapStruct)
	throws IllegalParameterException {

		if (objCapStruct == null) {
			throw new IllegalParameterException(1004,
				"objCallback");
		}

		m_PrinterStateCapStruct = objCapStruct;
		
		switch(m_iStation){
			case 0:
				m_aiSUEPaper[0] = POSPrinterConst.PTR_SUE_REC_PAPEROK;
				m_aiSUEPaper[1] = POSPrinterConst.PTR_SUE_REC_NEAREMPTY;
				m_aiSUEPaper[2] = POSPrinterConst.PTR_SUE_REC_EMPTY;
				
				m_iNearEndASB = m_PrinterStateCapStruct.getASB_RecNearEnd();
				m_iEndASB = m_PrinterStateCapStruct.getASB_RecEnd();
				break;
			case 2:
				m_aiSUEPaper[0] = POSPrinterConst.PTR_SUE_JRN_PAPEROK;
				m_aiSUEPaper[1] = POSPrinterConst.PTR_SUE_JRN_NEAREMPTY;
				m_aiSUEPaper[2] = POSPrinterConst.PTR_SUE_JRN_EMPTY;

				m_iNearEndASB = m_PrinterStateCapStruct.getASB_JrnNearEnd();
				m_iEndASB = m_PrinterStateCapStruct.getASB_JrnEnd();
				break;
			default:
				break;
		}
		// The offline mask and flag are taken from the struct for either station.
		m_iExtASB_RecOffline_Bit = objCapStruct.getExtASB_RecOffline();
		m_iUsingExtASBBits = m_iExtASB_RecOffline_Bit;
		
		m_bOfflineCommandExecuteFunction = objCapStruct.getOfflineCommandExecuteFunction();		
	}


	@Override
	public void addStateCallback(StateCallback objCallback)
	throws IllegalParameterException {
		
		if (objCallback == null) {
			throw new IllegalParameterException(1004,
				"objCallback");
		}
		m_objStateCallBack = objCallback;
		
	}
	
	@Override
	public void removeStateCallback(StateCallback objCallback)
	throws IllegalParameterException {
		
		
		m_objStateCallBack = null;
	}

	@Override
	public void analyzeASB(int iASB) {
		int iOldPaperState;		
		StateEvent objEvent;
	
		m_iNewASB = iASB;
		
		iOldPaperState = m_iPaperState;
		setASB();
		// An event is sent only on a transition, so repeating the same state sends nothing.
		// Example: on the journal station, a word with all end bits set after near end moves the
		// state from 1 to 2 and sends PTR_SUE_JRN_EMPTY.
		if (iOldPaperState != m_iPaperState) {
			try {
				objEvent = 
					new StateEvent(1, 
					m_aiSUEPaper[m_iPaperState]);
				if (m_objStateCallBack != null) {
					m_objStateCallBack.updateState(objEvent, 
							16);
				}
			} catch (IllegalParameterException e) {
				// If StateEvent rejects its arguments, no event is sent, but the new paper state
				// is already stored.
				return;
			}
		}
	}
	
	@Override
	public void analyzeExtASB(int iExtASB){
		
		
		
		m_iNewExtASB = iExtASB;
		
		parseExtASB();
		
		// fireEvent runs before m_iCurrentExtASB is overwritten, so an override can compare the
		// new word with the previous one; here it does nothing.
		fireEvent();
	
		m_iCurrentExtASB = iExtASB;
	}


	@Override
	public void analyze37Header(byte abyData[])
	throws IllegalParameterException {
		int iLen = abyData.length;

		// Header must be at least 3 bytes and start with 0x37
		if (iLen < 3 || abyData[0] != (byte)0x37) {
			throw new IllegalParameterException(1004,
				"abyData");
		}
		
		
	}	
	
	protected void parseExtASB(){
		
		if(m_iExtASB_RecOffline_Bit != 0){
			m_bRecOffline = ((m_iNewExtASB & m_iExtASB_RecOffline_Bit )!= 0);
		}
	}
	
	protected void fireEvent(){
	}
	
	protected void setASB() {

		int iPaperState = -1;
		// End is tested before near end, so a word that matches both gives state 2. Every bit of a
		// mask must be set: with mask 0x0C, the word 0x04 does not match. A zero mask never
		// matches.
		if (m_iEndASB != 0 && ( m_iNewASB & m_iEndASB ) == m_iEndASB) {
			iPaperState = 2;
		}
		else if (m_iNearEndASB != 0
				&& ( m_iNewASB & m_iNearEndASB ) == m_iNearEndASB) {

			iPaperState = 1;
		}
		else {
			iPaperState = 0;
		}
		
		m_iPaperState = iPaperState;
	}
		

	@Override
	public int getPaperState() {
		return m_iPaperState;
	}


	@Override
	public int getPaperJamState() {
		return 0;
	}

	@Override
	public boolean getStnOffline() {
		return m_bRecOffline;
	}


	@Override
	public void checkDetailsOfASB(int iASB) throws PrinterStateException {
		int iASBPaperState ;

		// Same classification as setASB, but applied to the argument, and no event is raised here.
		if (m_iEndASB != 0 && (iASB & m_iEndASB ) == m_iEndASB) {
			iASBPaperState = 2;
		}
		else if (m_iNearEndASB != 0
				&& (iASB & m_iNearEndASB ) == m_iNearEndASB) {
			iASBPaperState = 1;
		}
		else {
			iASBPaperState = 0;
		}
		m_iPaperState = iASBPaperState;
	
		// checkASB repeats the end test, so this throws exactly when the state just stored is 2;
		// the paper state is updated before the throw.
		boolean blnAsbIsReset = checkASB(iASB, m_iEndASB);
		if (blnAsbIsReset) {
			int iCode = 202;
			String strMessage = "Out of journal form.";
			if(m_iStation == 0){
				iCode = 203;
				strMessage ="Out of receipt form.";
			}
			throw new PrinterStateException(iCode, strMessage);
		}
	}

	/**
	 * True only when every bit of iCheckBit is set in iASB; a zero mask yields false.
	 */
	protected boolean checkASB(int iASB, int iCheckBit) {
		if(iCheckBit == 0){
			return false;
		}
		
         
        return (iASB & iCheckBit) == iCheckBit;
	}	
}
