/*
 * Tracks up to nine ink cartridges by decoding each printer status word into a per-cartridge state
 * code, caching the codes in m_aiCartridgeState and reporting changes to one registered
 * StateCallback. setPrinterCapStruct must run first, because it stores the capability struct and
 * sets m_iEndIndex, the last cartridge index that every loop uses. analyzeInkASB decodes a status
 * word and raises events through notifyInkStateOPOS, while checkDetailsOfInkASB decodes one and
 * throws instead; confirmCondition rechecks the cached states. Event history is kept in
 * m_aiLastCartridgeEventType so that an unchanged non-OK state is not reported again, and
 * m_bCoverStatus decides whether a worse earlier state may be cleared.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import java.util.Arrays;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateCallback;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jpos.POSPrinterConst;

public class CommonInkState implements BaseInkState {
	/**
	 * Last event type reported for each cartridge, compared with the new type so that only changes
	 * fire an event.
	 */
	protected int[] m_aiLastCartridgeEventType = new int[9];

	/**
	 * Index of the last cartridge in use, from 0 to 8, derived from the cartridge count; loops run
	 * from 0 to this value inclusive, so entry 0 is always processed.
	 */
	protected int m_iEndIndex = 0;
	protected StateCallback m_objStateCallBack = null;
	protected PrinterStateCapStruct m_PrinterStateCapStruct = null;
	/**
	 * Latest decoded state per cartridge: 0 for OK, or one of 1011 to 1014 as produced by
	 * analyzePrimaryInkASB and analyzeCustom1InkASB.
	 */
	protected int[] m_aiCartridgeState = new int[9];

	/**
	 * Volatile so that a write from any thread is seen by the next analysis; while true,
	 * notifyInkStateOPOS keeps an earlier empty or near-empty state instead of accepting a better
	 * reading.
	 */
	protected volatile boolean m_bCoverStatus;

	public CommonInkState() {
		// Starts true, so earlier empty or near-empty states are held until a caller sets the flag
		// to false.
		m_bCoverStatus = true;

		Arrays.fill(m_aiLastCartridgeEventType, 0);
		Arrays.fill(m_aiCartridgeState, 0);
	}

	/**
	 * Checks the cached states rather than a fresh reading, and throws for the first problem by
	 * priority: removed (1014), then empty (1013), then cleaning (1012); near-empty (1011) and OK
	 * pass. Example: states {1013, 1014} with station 1 throw code 214 for the removed cartridge.
	 */
	@Override
	public void confirmCondition(int iStation) throws PrinterStateException {
		int[] aiCartridgeState = new int[9];

		for (int i = 0; i < 9; i++) {
			aiCartridgeState[i] = 0;
		}

		boolean bRemoved = false;
		boolean bEmpty = false;
		boolean bCleaning = false;

		for (int j = 0; j <= m_iEndIndex; j++) {
			aiCartridgeState[j] = m_aiCartridgeState[j];
		}
		for(int k=0; k<=m_iEndIndex; k++) {
			switch (aiCartridgeState[k]) {
				case 1014:
					bRemoved = true;
					break;
				case 1013:
					bEmpty = true;
					break;
				case 1012:
					bCleaning = true;
					break;
				default:
					break;
			}
		}

		//Raise JavaPOSExcption since the printer's state is unsatisfactory
		int iErrorCode = 0;
		if(bRemoved) {
			// Stations 0, 1 and 2 each have their own error code; any other station falls back to
			// the station 0 code.
			switch(iStation) {
				case 0:
					iErrorCode = 211;
					break;
				case 1:
					iErrorCode = 214;
					break;
				case 2:
					iErrorCode = 208;
					break;
				default:
					iErrorCode = 211;
					break;
			}
			throw new PrinterStateException(iErrorCode, "Ink cartridge is not mounted.");
		}

		if(bEmpty) {
			switch(iStation) {
				case 0:
					iErrorCode = 212;
					break;
				case 1:
					iErrorCode = 215;
					break;
				case 2:
					iErrorCode = 209;
					break;
				default:
					iErrorCode = 212;
					break;
			}
			throw new PrinterStateException(iErrorCode, "Replace Ink cartridge");
		}
		if(bCleaning) {
			switch(iStation) {
				case 0:
					iErrorCode = 213;
					break;
				case 1:
					iErrorCode = 216;
					break;
				case 2:
					iErrorCode = 210;
					break;
				default:
					iErrorCode = 213;
					break;
			}
			throw new PrinterStateException(iErrorCode, "Ink head is under cleaning.");
		}
	}

	/**
	 * Decodes a fresh status word, stores the result as the cached states, then throws like
	 * confirmCondition using iStationIndex to pick the code. It returns without storing anything
	 * when the capability struct reports no cartridges, and m_PrinterStateCapStruct must already
	 * be set.
	 */
	@Override
	public void checkDetailsOfInkASB(int iInkASB, int iStationIndex) throws PrinterStateException {
		int[] aiCartridgeState = new int[9];

		for (int i = 0; i < 9; i++) {
			aiCartridgeState[i] = 0;
		}

		boolean bRemoved = false;
		boolean bEmpty = false;
		boolean bCleaning = false;

		if (m_PrinterStateCapStruct.getCartridgeNumber() <= 0) {
			return;
		}
		// Only cartridges 0 and 1 are decoded from the word; with more cartridges, entries 2 up to
		// m_iEndIndex are stored as 0, meaning OK.
		aiCartridgeState[0] = analyzePrimaryInkASB(iInkASB);
		if (m_iEndIndex >= 1) {
			aiCartridgeState[1] = analyzeCustom1InkASB(iInkASB);
		}

		for (int k = 0; k <= m_iEndIndex; k++) {
			m_aiCartridgeState[k] = aiCartridgeState[k];
		}

		for (int k = 0; k <= m_iEndIndex; k++) {
			switch (aiCartridgeState[k]) {
				case 1014:
					bRemoved = true;
					break;
				case 1013:
					bEmpty = true;
					break;
				case 1012:
					bCleaning = true;
					break;
				default:
					break;
			}
		}

		//Raise JavaPOSExcption since the printer's state is unsatisfactory
		int iErrorCode = 0;
		if(bRemoved) {
			switch(iStationIndex) {
				case 0:
					iErrorCode = 211;
					break;
				case 1:
					iErrorCode = 214;
					break;
				case 2:
					iErrorCode = 208;
					break;
				default:
					iErrorCode = 211;
					break;
			}
			throw new PrinterStateException(iErrorCode, "Ink cartridge is not mounted.");
		}
		if(bEmpty) {
			switch(iStationIndex) {
			case 0:
				iErrorCode = 212;
				break;
			case 1:
				iErrorCode = 215;
				break;
			case 2:
				iErrorCode = 209;
				break;
			default:
				iErrorCode = 212;
				break;
			}
			throw new PrinterStateException(iErrorCode, "Replace Ink cartridge");
		}
		if(bCleaning) {
			switch(iStationIndex) {
			case 0:
				iErrorCode = 213;
				break;
			case 1:
				iErrorCode = 216;
				break;
			case 2:
				iErrorCode = 210;
				break;
			default:
				iErrorCode = 213;
				break;
			}
			throw new PrinterStateException(iErrorCode, "Ink head is under cleaning.");
		}
	}

	/**
	 * A count from 1 to 9 gives m_iEndIndex = count - 1, so 2 cartridges give 1. A count of 0, a
	 * negative count or one above 9 falls back to 0, so the loops still track one cartridge even
	 * though the analysis methods return early for a count of 0 or below.
	 */
	@Override
	public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct)
			throws IllegalParameterException {
		int iCartridgeNum = 1;

		if (objCapStruct == null) {
			throw new IllegalParameterException(1004, "objCapStruct");
		}

		m_PrinterStateCapStruct = objCapStruct;

		iCartridgeNum = m_PrinterStateCapStruct.getCartridgeNumber();

		if ((0 < iCartridgeNum) && (iCartridgeNum <= 9)) {
			m_iEndIndex = iCartridgeNum - 1;
		}
		else {
			m_iEndIndex = 0;
		}
	}

	@Override
	public synchronized void addStateCallback(StateCallback objCallback)
			throws IllegalParameterException {
		if (objCallback == null) {
			throw new IllegalParameterException(1004, "objCallback");
		}
		// Only one callback is held; registering another replaces it.
		m_objStateCallBack = objCallback;
	}

	/**
	 * Clears the registered callback whatever argument is passed.
	 */
	@Override
	public synchronized void removeStateCallback(StateCallback objCallback)
			throws IllegalParameterException {
		m_objStateCallBack = null;
	}

	/**
	 * Snapshots the previous states before decoding so that notifyInkStateOPOS can compare old and
	 * new; with a cartridge count of 0 or less it returns before changing anything.
	 */
	@Override
	public synchronized void analyzeInkASB(int iInkASB) {
		int[] aiCartridgeState = new int[9];
		int[] aiLastCartridgeState = new int[9];

		Arrays.fill(aiCartridgeState, 0);
		Arrays.fill(aiLastCartridgeState, 0);

		for(int j=0; j<=m_iEndIndex; j++) {
			aiLastCartridgeState[j] = m_aiCartridgeState[j];
		}

		if (m_PrinterStateCapStruct.getCartridgeNumber() <= 0) {
			return;
		}
		aiCartridgeState[0] = analyzePrimaryInkASB(iInkASB);
		if (m_iEndIndex >= 1) {
			aiCartridgeState[1] = analyzeCustom1InkASB(iInkASB);
		}

		for (int k = 0; k <= m_iEndIndex; k++) {
			m_aiCartridgeState[k] = aiCartridgeState[k];
		}

		notifyInkStateOPOS(aiLastCartridgeState);
	}

	/**
	 * Reduces all cartridges to one event, chosen by priority: empty (also used for removed), then
	 * cleaning, then near-empty, then OK. It fires only if some cartridge's event type differs
	 * from the last one recorded. An OK or near-empty reading after an empty one, or an OK reading
	 * after near-empty, keeps the worse earlier state and writes it back into the caller's
	 * aiCartridgeState array. Example: cartridge 0 empty and cartridge 1 cleaning fire one EMPTY
	 * event, and both record EMPTY.
	 */
	protected void notifyInkStateJavaPOS(int[] aiCartridgeState, int[] aiLastCartridgeState) {
		int[] aiEventType = new int[9];
		for (int i = 0; i < 9; i++) {
			aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
		}
		boolean bFireEventOK = false;
		boolean bFireEventEmpty = false;
		boolean bFireEventCleaning = false;
		boolean bFireEventNearEnd = false;

		for (int i = 0; i <= m_iEndIndex; i++) {
			switch (aiCartridgeState[i]) {
				case 0:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;

					if (aiLastCartridgeState[i] == 1013) {
						aiCartridgeState[i] = 1013;
						aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
					} else if (aiLastCartridgeState[i] == 1011) {
						aiCartridgeState[i] = 1011;
						aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
					}

					if (m_aiLastCartridgeEventType[i] != aiEventType[i]) {
						bFireEventOK = true;
					}
					break;

				case 1011:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
					if (aiLastCartridgeState[i] == 1013) {
						aiCartridgeState[i] = 1013;
						aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
					}
					if (m_aiLastCartridgeEventType[i] != aiEventType[i]) {
						bFireEventNearEnd = true;
					}
					break;

				case 1012:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
					if (m_aiLastCartridgeEventType[i] != aiEventType[i]) {
						bFireEventCleaning = true;
					}
					break;

				case 1013:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
					if (m_aiLastCartridgeEventType[i] != aiEventType[i]) {
						bFireEventEmpty = true;
					}
					break;

				case 1014:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
					if (m_aiLastCartridgeEventType[i] != aiEventType[i]) {
						bFireEventEmpty = true;
					}
					break;

				default:
					break;
			}
		}

		// StateEvent
		int iState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
		if (bFireEventEmpty) {
			iState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
		} else if (bFireEventCleaning) {
			iState = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
		} else if (bFireEventNearEnd) {
			iState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
		} else if (bFireEventOK) {
			iState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
		}else {
			// Nothing changed since the last report, so there is no event and no history update.
			return;
		}

		try {
			StateEvent se = new StateEvent(1, iState);
			if (m_objStateCallBack != null) {
				m_objStateCallBack.updateState(se, 2);
			}
			// Reached only if the callback did not throw; otherwise the history stays as it was
			// and the next call fires the same event again.
			for (int k = 0; k <= m_iEndIndex; k++) {
				m_aiLastCartridgeEventType[k] = iState;
			}
		} catch (IllegalParameterException e1) {
		}

	}

	/**
	 * Maps each cartridge's cached state to an event type and fires one event for each cartridge
	 * whose type changed from the last one recorded. When every cartridge is OK, an OK event is
	 * sent on every call, even if OK was already reported.
	 */
	protected void notifyInkStateOPOS(int[] aiLastCartridgeState) {
		int[] aiEventType = new int[9];
		Arrays.fill(aiEventType, POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK);
		boolean bFireEventOK = true;

		for (int j = 0; j <= m_iEndIndex; j++) {
			switch (m_aiCartridgeState[j]) {
				case 0:
					aiEventType[j] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK;
					// While the cover flag is true, an OK reading after empty or near-empty, or a
					// near-empty reading after empty, keeps the worse earlier state in
					// m_aiCartridgeState. Example: previous 1013, new 0 and flag true give 1013
					// and an EMPTY event type; with the flag false the cartridge becomes OK.
					if ((aiLastCartridgeState[j] == 1013) && getCoverStatus()) {
						m_aiCartridgeState[j] = 1013;
						aiEventType[j] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
					} else if ((aiLastCartridgeState[j] == 1011) && getCoverStatus()) {
						m_aiCartridgeState[j] = 1011;
						aiEventType[j] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
					}
					break;
				case 1011:
					aiEventType[j] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
					if ((aiLastCartridgeState[j] == 1013) && getCoverStatus()) {
						m_aiCartridgeState[j] = 1013;
						aiEventType[j] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
					}
					break;
				case 1012:
					aiEventType[j] = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING;
					break;
				case 1013:
					aiEventType[j] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
					break;
				case 1014:
					aiEventType[j] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY;
					break;
				default:
					break;
			}
		}

		// Re-arms the hold, so a false cover flag lets only one analysis clear an earlier empty or
		// near-empty state.
		setCoverStatus(true);

		//Generate events of the changed ink cartridge(s)
		for (int k = 0; k <= m_iEndIndex; k++) {
			if (aiEventType[k] != POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK) {
				if ((m_aiLastCartridgeEventType[k] != aiEventType[k]) && (m_objStateCallBack != null)) {
					StateEvent se = new StateEvent(1, aiEventType[k]);
					try {
						m_objStateCallBack.updateState(se, 2);
					} catch (IllegalParameterException e) {
						// A callback failure stops the loop, leaves the history of this and later
						// cartridges unchanged, and skips the OK event.
						return;
					}
				}
				// Any cartridge that is not OK suppresses the overall OK event, whether or not its
				// own event fired.
				bFireEventOK = false;
			}
			// History is updated for OK cartridges too, so a cartridge that returns to a non-OK
			// state fires again.
			m_aiLastCartridgeEventType[k] = aiEventType[k];
		}

		if (bFireEventOK && (m_objStateCallBack != null)) {
			StateEvent se = new StateEvent(1, POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK);
			try {
				m_objStateCallBack.updateState(se, 2);
			} catch (IllegalParameterException e) {
			}
		}
	}

	/**
	 * Decodes the high byte of the word (bits 8 to 15): bit 2 gives 1014, else bit 1 gives 1013,
	 * else bit 5 gives 1012, else bit 0 gives 1011, else 0. Example: 0x0600 has high byte 0x06
	 * with bits 1 and 2 set, so the result is 1014.
	 */
	protected synchronized int analyzePrimaryInkASB(int iInkASB) {
		int iRet = 0;
		int iPrimaryInkASB = -1;

		iPrimaryInkASB = (iInkASB & 0xFF00) >> 8;
		boolean bInkRemoved = (iPrimaryInkASB & 4) != 0;
		boolean bInkEmpty = (iPrimaryInkASB & 2) != 0;
		boolean bInkCleaning = (iPrimaryInkASB & 0x20) != 0;
		boolean bInkNearEnd = (iPrimaryInkASB & 1) != 0;

		boolean bInkOK = (!bInkRemoved) && (!bInkEmpty) && (!bInkCleaning) && (!bInkNearEnd);

		if (bInkOK) {
			iRet = 0;
		}
		if (bInkRemoved) {
			iRet = 1014;
		}
		else if (bInkEmpty) {
			iRet = 1013;
		}
		else if (bInkCleaning) {
			iRet = 1012;
		}
		else if(bInkNearEnd) {
			iRet = 1011;
		}

		return iRet;
	}

	/**
	 * Mixes both bytes. The removed flag is bit 3 and the cleaning flag is bit 5 of the high byte,
	 * the cleaning bit being the same one the primary cartridge uses; empty and near-empty come
	 * from bits 1 and 0 of the low byte. Example: 0x2001 has high byte 0x20 and low byte 0x01, so
	 * cleaning wins over near-empty and the result is 1012.
	 */
	protected synchronized int analyzeCustom1InkASB(int iInkASB) {
		int iRet = 0;
		int iPrimaryInkASB = -1;
		int iCustom1InkASB = -1;

		iPrimaryInkASB = (iInkASB & 0xFF00) >> 8;
		iCustom1InkASB = iInkASB & 0xFF;
		boolean bInkRemoved = (iPrimaryInkASB & 8) != 0;// Bit3
		boolean bInkEmpty = (iCustom1InkASB & 2) != 0;
		boolean bInkCleaning = (iPrimaryInkASB & 0x20) != 0;
		boolean bInkNearEnd = (iCustom1InkASB & 1) != 0;

		boolean bInkOK = (!bInkRemoved) && (!bInkEmpty) && (!bInkCleaning) && (!bInkNearEnd);

		if (bInkOK) {
			iRet = 0;
		}
		if (bInkRemoved) {
			iRet = 1014;
		}
		else if (bInkEmpty) {
			iRet = 1013;
		}
		else if (bInkCleaning) {
			iRet = 1012;
		}
		else if(bInkNearEnd) {
			iRet = 1011;
		}

		return (iRet);
	}

	/**
	 * Copies the cached states for cartridges 0 to m_iEndIndex into a new struct; if the struct
	 * rejects an index, the remaining entries are left unset and the partly filled struct is still
	 * returned.
	 */
	@Override
	public PrinterStateInkStruct getPrinterInkStruct() {
		PrinterStateInkStruct objRet = new PrinterStateInkStruct();
		try {
			for(int i=0; i<=m_iEndIndex; i++) {
				objRet.setInkCartridgeState(i, m_aiCartridgeState[i]);
			}
		}
		catch(IllegalParameterException ex) {
			//Do Nothing
		}
		return objRet;
	}

	@Override
	public void setCoverStatus(boolean bCoverStatus) {
		if (m_bCoverStatus == bCoverStatus) {
			return;
		}
		m_bCoverStatus = bCoverStatus;
	}

	protected boolean getCoverStatus() {
		return m_bCoverStatus;
	}

}
