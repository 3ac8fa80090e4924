/*
 * Tracks the paper supply of one roll station from the printer's status words and reports changes
 * to one registered StateCallback; station 0 uses the receipt codes and station 2 the journal
 * codes. setPrinterCapStruct must run before analysis, because it picks the station's near-end and
 * end bit masks, its event codes and the offline bit of the extended status word. analyzeASB
 * classifies a status word into paper state 0, 1 or 2 and fires an event on change;
 * checkDetailsOfASB classifies one and throws if paper is out; analyzeExtASB updates the offline
 * flag. confirmCondition then rejects work based on the stored paper and offline state.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateCallback;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jpos.POSPrinterConst;

public class CommonRollState implements BaseRollState {
	protected int m_iStation = 0;
	protected int m_iPaperState = 0;
	protected int m_iNearEndASB = 0;
	protected int m_iEndASB = 0;

	//Offline state changed
	protected int m_iExtASB_RecOffline_Bit = 0x04000000;
	protected boolean m_bRecOffline = false;

	protected int m_iCurrentExtASB = -1;
	protected int m_iNewExtASB = -1;
	protected int m_iUsingExtASBBits = 0;

	// SUE Message, indexed by paper state
	protected int[] m_aiSUEPaper = { POSPrinterConst.PTR_SUE_REC_PAPEROK, POSPrinterConst.PTR_SUE_REC_NEAREMPTY, POSPrinterConst.PTR_SUE_REC_EMPTY };

	// processing for getting the state
	protected StateCallback m_objStateCallBack = null;
	protected PrinterStateCapStruct m_PrinterStateCapStruct = null;

	protected int m_iNewASB = -1;

	protected boolean m_bOfflineCommandExecuteFunction = false;

	/**
	 * Any station other than 2 is treated as 0, so only the two cases in setPrinterCapStruct can
	 * arise.
	 */
	public CommonRollState(int iStation) {

		if (iStation == 2) {
			m_iStation = iStation;
		}
		else {
			m_iStation = 0;
		}
	}

	/**
	 * Uses stored state only. Running out of paper throws 202 for the journal station and 203 for
	 * the receipt station, and offline throws 1201 only when the capability struct enabled offline
	 * command handling; near-end (state 1) passes.
	 */
	@Override
	public void confirmCondition() throws PrinterStateException {
		// ASB processing
		if (m_iPaperState == 2) {
			if (m_iStation == 2) {
				throw new PrinterStateException(202, "Out of journal form.");
			}
			else {
				throw new PrinterStateException(203, "Out of receipt form.");
			}
		}
		// Offline state
		if (m_bOfflineCommandExecuteFunction) {
			if (m_bRecOffline) {
				throw new PrinterStateException(1201, "RecStationOffline");
			}
		}
	}

	@Override
	public void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException {

		if (objCapStruct == null) {
			throw new IllegalParameterException(1004, "objCallback");
		}

		m_PrinterStateCapStruct = objCapStruct;

		switch (m_iStation) {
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

		// This is also the mask parseExtASB uses, and m_iUsingExtASBBits is set to the same value.
		m_iExtASB_RecOffline_Bit = objCapStruct.getExtASB_RecOffline();
		m_iUsingExtASBBits = m_iExtASB_RecOffline_Bit;
		m_bOfflineCommandExecuteFunction = objCapStruct.getOfflineCommandExecuteFunction();
	}

	@Override
	public void addStateCallback(StateCallback objCallback) throws IllegalParameterException {

		if (objCallback == null) {
			throw new IllegalParameterException(1004, "objCallback");
		}
		m_objStateCallBack = objCallback;
	}

	@Override
	public void removeStateCallback(StateCallback objCallback) throws IllegalParameterException {
		// Clears the callback whatever argument is passed.
		m_objStateCallBack = null;
	}

	/**
	 * Fires an event only when the paper state changes, using the station's code from
	 * m_aiSUEPaper; a callback failure is ignored and the new state is kept.
	 */
	@Override
	public void analyzeASB(int iASB) {

		m_iNewASB = iASB;

		int iOldPaperState = m_iPaperState;

		setASB();
		if (iOldPaperState != m_iPaperState) {

			try {

				StateEvent se = new StateEvent(1, m_aiSUEPaper[m_iPaperState]);
				if (m_objStateCallBack != null) {
					m_objStateCallBack.updateState(se, 16);
				}
			} catch (IllegalParameterException e) {
			}
		}
	}

	/**
	 * m_iCurrentExtASB is updated only after fireEvent, so an override of fireEvent can still
	 * compare the previous word with m_iNewExtASB.
	 */
	@Override
	public void analyzeExtASB(int iExtASB) {
		m_iNewExtASB = iExtASB;

		parseExtASB();

		fireEvent();

		m_iCurrentExtASB = iExtASB;
	}

	/**
	 * Only validates the header: it needs at least 3 bytes with a first byte of 0x37 and throws
	 * otherwise.
	 */
	@Override
	public void analyze37Header(byte[] abyData) throws IllegalParameterException {

		int iLen = abyData.length;

		if ((iLen < 3) || (abyData[0] != (byte) 0x37)) {
			throw new IllegalParameterException(1004, "abyData");
		}
	}

	protected void parseExtASB() {
		// Offline state
		if (m_iExtASB_RecOffline_Bit != 0) {
			m_bRecOffline = (m_iNewExtASB & m_iExtASB_RecOffline_Bit) != 0;
		}
	}

	/**
	 * Empty here; an override runs after each extended status is parsed.
	 */
	protected void fireEvent() {
	}

	/**
	 * End is checked first and wins over near-end. A mask counts only when all of its bits are set
	 * in the word, and a mask of 0 disables that check. Example: an end mask of 0x0C with word
	 * 0x04 is not end, so the near-end mask decides; with no masks the state is 0.
	 */
	protected void setASB() {
		// High -> Low
		int iPaperState = -1;

		if (m_iEndASB != 0) {
			if ((m_iNewASB & m_iEndASB) == m_iEndASB) // No Media
			{
				iPaperState = 2;
			}
			else if (m_iNearEndASB != 0) {
				if ((m_iNewASB & m_iNearEndASB) == m_iNearEndASB) // Near End
				{
					iPaperState = 1;
				}
				else // Present Media
				{
					iPaperState = 0;
				}
			}
			else {
				iPaperState = 0;
			}
		}
		else {
			if (m_iNearEndASB != 0) {
				if ((m_iNewASB & m_iNearEndASB) == m_iNearEndASB) // Near End
				{
					iPaperState = 1;
				}
				else // Present Media
				{
					iPaperState = 0;
				}
			}
			else {
				iPaperState = 0;
			}
		}
		m_iPaperState = iPaperState;
	}

	@Override
	public int getPaperState() {
		return (m_iPaperState);
	}

	@Override
	public int getPaperJamState() {
		// Always reports no jam for a roll.
		return (0);
	}

	@Override
	public boolean getStnOffline() {
		return (m_bRecOffline);
	}
	
	/**
	 * Classifies the word like setASB and stores the paper state without firing an event, then
	 * throws 203 for the receipt station or 202 for the journal station when all end bits are set;
	 * an end mask of 0 never throws.
	 */
	@Override
	public void checkDetailsOfASB(int iASB) throws PrinterStateException {

		int iPaperState = -1;
		if (m_iEndASB != 0) {

			if ((iASB & m_iEndASB) == m_iEndASB) //NO Media
			{
				iPaperState = 2;
			}
			else if (m_iNearEndASB != 0) {
				if ((iASB & m_iNearEndASB) == m_iNearEndASB) //Near End
				{
					iPaperState = 1;
				}
				else //Present Media
				{
					iPaperState = 0;
				}
			}
			else {
				iPaperState = 0;
			}
		}
		else {
			if (m_iNearEndASB != 0) {
				if ((iASB & m_iNearEndASB) == m_iNearEndASB) //Near End
				{
					iPaperState = 1;
				}
				else //Present Media
				{
					iPaperState = 0;
				}
			}
			else {
				iPaperState = 0;
			}
		}
		m_iPaperState = iPaperState;

		boolean bEmpty = checkASB(iASB, m_iEndASB);
		
		int iErrorCode = 0;
		String strMessage = "Out of journal form.";
		if (bEmpty) {

			if (m_iStation == 0) {
				iErrorCode = 203;
				strMessage = "Out of receipt form.";				
			}
			else {
				iErrorCode = 202;
			}
			throw new PrinterStateException(iErrorCode, strMessage);
		}
	}

	protected boolean checkASB(int iASB, int iCheckBit) {
		if (iCheckBit == 0) {
			return false;
		}

		return ((iASB & iCheckBit) == iCheckBit);
	}
}
