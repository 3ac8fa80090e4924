/*
 * Tracks up to nine ink cartridge slots from a status word. analyzeInkASB and checkDetailsOfInkASB
 * decode the word through analyzePrimaryInkASB and analyzeCustom1InkASB into per-slot codes kept
 * in m_aiCartridgeState; confirmCondition and checkDetailsOfInkASB turn those codes into a
 * PrinterStateException, and notifyInkStateOPOS turns changes into StateEvents for the registered
 * callback. setPrinterCapStruct must run before either decoding method, because both read the
 * cartridge count from the stored struct, and it also fixes m_iEndIndex, the last slot every loop
 * visits.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import java.util.Arrays;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

/**
 * Slot arrays are fixed at nine entries; m_aiLastCartridgeEventType holds, per slot, the last
 * event type recorded by the notify methods, which they compare against so an unchanged state is
 * not sent again.
 */
public class CommonInkState implements BaseInkState {


	/*****************************************
	 * 	      フィールド変数                 *
	 *****************************************/
	protected int[] m_aiLastCartridgeEventType = new int[9] ;
	
	/**
	 * Index of the last slot in use, cartridge count minus one, always 0 to 8; loops run up to and
	 * including it, so slot 0 is processed even when the count is 0 or out of range.
	 */
	protected int m_iEndIndex = 0 ;
	
	/**
	 * Only one callback is held; addStateCallback replaces it, and events are skipped while it is
	 * null.
	 */
	protected StateCallback m_objStateCallBack = null ; 

	/**
	 * Null until setPrinterCapStruct; checkDetailsOfInkASB and analyzeInkASB dereference it and
	 * throw NullPointerException if called earlier.
	 */
	protected PrinterStateCapStruct m_PrinterStateCapStruct = null ;

	/**
	 * Per-slot code from the last decode: 0 when no flag is set, 1011 near end, 1012 cleaning,
	 * 1013 empty, 1014 removed, as assigned by the two decode methods below.
	 */
	protected int[] m_aiCartridgeState = new int[9] ;

	/**
	 * Starts true; while true, notifyInkStateOPOS holds an empty or near-end slot in that state
	 * even when the new reading is clearer, and it is set back to true after each pass.
	 */
	protected volatile boolean m_bCoverStatus = true;

	/**
	 * Every slot starts at 0, so confirmCondition throws nothing before the first decode.
	 */
	public CommonInkState() {

		for(int i = 0 ; i < 9 ; i++) {
			m_aiLastCartridgeEventType[i] = 0 ;
			m_aiCartridgeState[i] = 0 ;
		}
	}
	
	
	/****************************************************************
			############ Public Methods ############
	 ******************************************************************/
	public void confirmCondition(int iStation) throws PrinterStateException {

		// Works only on the cached codes and never reads the cap struct, so it can run before
		// setPrinterCapStruct, when only slot 0 is checked.
		int[] aiCartridgeState = new int[9] ;

		for(int i = 0 ; i < 9 ; i++) {
			aiCartridgeState[i] = 0 ;
		}

		boolean bRemoved = false ;
		boolean bEmpty = false ;
		boolean bCleaning = false ;

		// 直前のInk情報を利用する
		for(int i = 0 ; i <= m_iEndIndex ; i++) {
			aiCartridgeState[i] = m_aiCartridgeState[i] ;
		}
		
		// Flags are gathered over all slots first, so the worst problem in any slot decides:
		// removed beats empty beats cleaning, and 1011 or 0 never throw. Example: slots {1011,
		// 1013} set only bEmpty.
		for(int i = 0 ; i <= m_iEndIndex ; i++) {
			switch(aiCartridgeState[i]) {
				case	1014:
					bRemoved = true ;
					break ;
				case	1013:
					bEmpty = true ;
					break ;
				case	1012:
					bCleaning = true ;
					break ;
				default:
					break ;
			}
		}
		// iStation picks the code per problem: removed gives 211, 214 or 208 for stations 0, 1, 2
		// and 211 otherwise; empty 212, 215, 209 (else 212); cleaning 213, 216, 210 (else 213).
		// With the slots {1011, 1013} and station 1 the result is 215.
		int iErrorCode = 0 ;
		//  Ink交換とか、清掃中を返す
		if(bRemoved) {
					switch(iStation) {
						case 0:
								iErrorCode = 211 ;
								break;
						case 1:
								iErrorCode = 214 ;
								break;
						case 2:
								iErrorCode = 208 ;
								break;
						default:
								iErrorCode = 211 ;
								break;
					}
					throw new PrinterStateException(iErrorCode, "Ink cartridge is not mounted.") ;
		}
		else if(bEmpty) {
					switch(iStation) {
						case 0:
								iErrorCode = 212 ;
								break;
						case 1:
								iErrorCode = 215 ;
								break;
						case 2:
								iErrorCode = 209 ;
								break;
						default:
								iErrorCode = 212 ;
								break;
					}
					throw new PrinterStateException(iErrorCode, "Replace Ink cartridge") ;
		}
		else if(bCleaning) {
					switch(iStation) {
						case 0:
								iErrorCode = 213 ;
								break;
						case 1:
								iErrorCode = 216 ;
								break;
						case 2:
								iErrorCode = 210 ;
								break;
						default:
								iErrorCode = 213 ;
								break;
					}
					throw new PrinterStateException(iErrorCode, "Ink head is under cleaning.") ;
		}

	}

	/**
	 * Decodes iASB fresh and stores it as the cached state, then runs the same priority check as
	 * confirmCondition with iStationIndex choosing the codes; when the cap struct reports no
	 * cartridges, nothing is decoded, stored or thrown.
	 */
	public void checkDetailsOfInkASB(int iASB, int iStationIndex) throws PrinterStateException {

		int[] aiCartridgeState = new int[9] ;

		for(int i = 0 ; i < 9 ; i++) {
			aiCartridgeState[i] = 0 ;
		}

		boolean bRemoved = false ;
		boolean bEmpty = false ;
		boolean bCleaning = false ;

		if(m_PrinterStateCapStruct.getCartridgeNumber() > 0) {//Ink取得をサポートしている場合

			// Only slots 0 and 1 have decoders; any further slot up to m_iEndIndex is stored as 0.
			aiCartridgeState[0] = analyzePrimaryInkASB(iASB) ;

			if(m_iEndIndex >= 1) {
				aiCartridgeState[1] = analyzeCustom1InkASB(iASB) ;
			}

			// The state is saved before the checks, so after a throw below confirmCondition still
			// sees this reading.
			for(int i = 0 ; i <= m_iEndIndex ; i++) {
				m_aiCartridgeState[i] = aiCartridgeState[i] ;
			}
			
			/* Inkに以下の問題がある場合は例外を発生させる
				1. Ink交換が必要
				2. Inkなし
				3. Ink清掃中
			*/
			for(int i = 0 ; i <= m_iEndIndex ; i++) {
				switch(aiCartridgeState[i]) {
					case	1014:
						bRemoved = true ;
						break ;
					case	1013:
						bEmpty = true ;
						break ;
					case	1012:
						bCleaning = true ;
						break ;
					default:
						break ;
				}
			}
			int iErrorCode = 0 ;
			//  Ink交換とか、清掃中を返す
			if(bRemoved) {
						switch(iStationIndex) {
							case 0:
									iErrorCode = 211 ;
									break;
							case 1:
									iErrorCode = 214 ;
									break;
							case 2:
									iErrorCode = 208 ;
									break;
							default:
									iErrorCode = 211 ;
									break;
						}
						throw new PrinterStateException(iErrorCode, "Ink cartridge is not mounted.") ;
			}
			else if(bEmpty) {
						switch(iStationIndex) {
							case 0:
									iErrorCode = 212 ;
									break;
							case 1:
									iErrorCode = 215 ;
									break;
							case 2:
									iErrorCode = 209 ;
									break;
							default:
									iErrorCode = 212 ;
									break;
						}
						throw new PrinterStateException(iErrorCode, "Replace Ink cartridge") ;
			}
			else if(bCleaning) {
						switch(iStationIndex) {
							case 0:
									iErrorCode = 213 ;
									break;
							case 1:
									iErrorCode = 216 ;
									break;
							case 2:
									iErrorCode = 210 ;
									break;
							default:
									iErrorCode = 213 ;
									break;
						}
						throw new PrinterStateException(iErrorCode, "Ink head is under cleaning.") ;
			}
		}
	}

	/**
	 * A null struct is rejected with code 1004 and leaves the previous one in place. Counts 1 to 9
	 * set m_iEndIndex to count minus one (2 gives 1); 0, a negative count or one above 9 gives 0,
	 * so one slot is still tracked.
	 */
	public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCap)
													throws IllegalParameterException {
		int iCartridgeNum = 1 ;

		if(objCap == null) {
			throw new IllegalParameterException(1004, "objCapStruct") ;
		}

		m_PrinterStateCapStruct = objCap ;
		
		iCartridgeNum = m_PrinterStateCapStruct.getCartridgeNumber() ;
		if(0 < iCartridgeNum && iCartridgeNum <= 9) {
			// インデックス取得のための計算をあらかじめ行う
			m_iEndIndex = iCartridgeNum - 1 ;
		}
		else {
			m_iEndIndex = 0 ;
		}
	}

	/**
	 * Replaces any earlier callback; null is rejected with code 1004 and the old callback stays.
	 */
	public synchronized void addStateCallback(StateCallback objCallback)
																throws IllegalParameterException {
		if(objCallback == null) {
			throw new IllegalParameterException(1004, "objCallback") ;
		}
		m_objStateCallBack = objCallback ;
	}

	/**
	 * Clears the callback whatever argument is passed, including a different or null one.
	 */
	public synchronized void removeStateCallback(StateCallback objCallback)
																throws IllegalParameterException {
		m_objStateCallBack = null ;
	}

	/**
	 * Snapshots the previous codes, decodes and stores the new ones, then lets notifyInkStateOPOS
	 * compare the two; with no cartridges reported, nothing changes and nothing is sent.
	 */
	public synchronized void analyzeInkASB(int iInkASB)  {

		int[] aiCartridgeState = new int[9] ;
		int[] aiLastCartridgeState = new int[9] ;

		for(int i = 0 ; i < 9 ; i++) {
			aiCartridgeState[i] = 0 ;
			aiLastCartridgeState[i] = 0 ;
		}

		// The snapshot must come before the store below, since notifyInkStateOPOS reads the new
		// codes from the field and the old ones only from this copy.
		for(int i = 0 ; i <= m_iEndIndex ; i++) {
			aiLastCartridgeState[i] = m_aiCartridgeState[i] ;
		}

		if(m_PrinterStateCapStruct.getCartridgeNumber() > 0) {//Ink取得をサポートしている場合

			aiCartridgeState[0] = analyzePrimaryInkASB(iInkASB) ;

			if(m_iEndIndex >= 1) {
				aiCartridgeState[1] = analyzeCustom1InkASB(iInkASB) ;
			}

			for(int i = 0 ; i <= m_iEndIndex ; i++) {
				m_aiCartridgeState[i] = aiCartridgeState[i] ;
			}
			
			notifyInkStateOPOS(aiLastCartridgeState) ;
		}
	}

/*********************************************************
	############ Protected Methods ############
 *********************************************************/
	protected void notifyInkStateJavaPOS(int[] aiCartridgeState, int[] aiLastCartridgeState) {
		
		// Sends at most one event for all slots. A slot reading 0 or 1011 after 1013 is held at
		// empty, and 0 after 1011 at near end, with no cover check; the override is written into
		// the caller's aiCartridgeState array, not the field.
		int[] aiEventType = new int[9] ;
		for(int i = 0 ; i < 9 ; i++) {
			aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK ;
		}

		boolean bFireEventOK = false ;
		boolean bFireEventEmpty = false ;
		boolean bFireEventCleaning = false ;
		boolean bFireEventNearEnd = false ;

		// A flag is raised only when a slot's event differs from its last recorded one; 1014 maps
		// to the same EMPTY event as 1013.
		for(int i = 0 ; i <= m_iEndIndex ; i++) {
			switch(aiCartridgeState[i]) {
				case	0:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK ;
					if(aiLastCartridgeState[i] == 1013) {
						aiCartridgeState[i] = 1013 ;
						aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ;
					}
					else if(aiLastCartridgeState[i] == 1011) {
						aiCartridgeState[i] = 1011 ;
						aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY ;
					}
					if(m_aiLastCartridgeEventType[i] != aiEventType[i]) {
						bFireEventOK = true ;
					}
					break ;
				case	1011:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY ;
					if(aiLastCartridgeState[i] == 1013) {
						aiCartridgeState[i] = 1013 ;
						aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ;
					}
					if(m_aiLastCartridgeEventType[i] != aiEventType[i]) {
						bFireEventNearEnd = true ;
					}
					break ;
				case	1012:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING ;
					if(m_aiLastCartridgeEventType[i] != aiEventType[i]) {
						bFireEventCleaning = true ;
					}
					break ;
				case	1013:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ;
					if(m_aiLastCartridgeEventType[i] != aiEventType[i]) {
						bFireEventEmpty = true ;
					}
					break ;
				case	1014:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ;
					if(m_aiLastCartridgeEventType[i] != aiEventType[i]) {
						bFireEventEmpty = true ;
					}
					break ;
				default:
					break ;
			}
		}
		// 　１．Removed・Empty発生
		// 　２．Clening発生
		// 　３．Near End発生
		// 　４．全て正常
		int iState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK ;
		// Priority is empty, then cleaning, then near end; if only OK slots changed, an OK event
		// goes out, and if nothing changed the method returns without sending. Example: slots {0,
		// 1013} with last events {OK, OK} raise only the empty flag and send one EMPTY event.
		if(bFireEventEmpty) {
			iState =  POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ;
		}
		else if(bFireEventCleaning) {
			iState =  POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING ;
		}
		else if(bFireEventNearEnd) {
			iState =  POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY ;
		}
		else if(!bFireEventOK) {
			return ;
		}
		else {
			iState = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK ;
		}
		try {
			StateEvent se = new StateEvent(1, iState) ;
			// 状態を通知する
			if (m_objStateCallBack != null) {
				m_objStateCallBack.updateState(se, 2) ;
			}

			// Every slot records the combined state, not its own, so each slot is next compared
			// against that combined value; this runs even with no callback, but is skipped if
			// updateState throws.
			for(int i = 0 ; i <= m_iEndIndex ; i++) {
				m_aiLastCartridgeEventType[i] = iState ;
			}
		}
		catch(IllegalParameterException e) {
			// ここに入ることはない
		}
	}

	/**
	 * Sends one event per slot whose non-OK type changed, plus an OK event when every slot is OK.
	 * Unlike notifyInkStateJavaPOS, the empty and near-end hold depends on the cover status and is
	 * written back into m_aiCartridgeState, so later checks and getPrinterInkStruct see it.
	 */
	protected void notifyInkStateOPOS(int[] aiLastCartridgeState) {

		int[] aiEventType = new int[9] ;
		Arrays.fill(aiEventType, POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK) ;

		boolean bFireEventOK = true ;

		for(int i = 0 ; i <= m_iEndIndex ; i++) {
			switch(m_aiCartridgeState[i]) {
				case	0:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK ;
					// Example: last 1013, new reading 0. With cover status true the slot stays
					// 1013 and its event stays EMPTY; if setCoverStatus(false) came before this
					// pass, the slot drops to 0 and reports OK.
					if(    aiLastCartridgeState[i] == 1013
						&& getCoverStatus() ) {
						m_aiCartridgeState[i] = 1013 ;
						aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ;
					}
					else if(   aiLastCartridgeState[i] == 1011
							&& getCoverStatus() ) {
						m_aiCartridgeState[i] = 1011 ;
						aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY ;
					}
					break;
				case	1011:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_NEAREMPTY;
					if(     aiLastCartridgeState[i] == 1013
						&&  getCoverStatus() ) {
						m_aiCartridgeState[i] = 1013 ;
						aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ;
					}
					break;
				case	1012:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_HEAD_CLEANING ;
					break;
				case	1013:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ;
					break;
				case	1014:
					aiEventType[i] = POSPrinterConst.PTR_SUE_REC_CARTRIDGE_EMPTY ;
					break;
				default:
					break ;
			}
		}
		// Reset here so a false cover status relaxes the hold for exactly one pass.
		setCoverStatus(true);

		for(int i = 0 ; i <= m_iEndIndex ; i++) {
			if(aiEventType[i] != POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK) {
				// A non-OK slot blocks the final OK event even when its own event is unchanged and
				// so not sent again.
				if(m_aiLastCartridgeEventType[i] != aiEventType[i]) {
					
					StateEvent se = new StateEvent(1, aiEventType[i]) ;
					// If updateState throws IllegalParameterException the method returns at once,
					// leaving this and later slots' last event types unrecorded.
					try {
						// 状態を通知する
						if (m_objStateCallBack != null) {
							m_objStateCallBack.updateState(se, 2) ;
						}
					}
					catch(IllegalParameterException e) {
						// ここに入ることはない
						return ;
					}
				}
				bFireEventOK = false ;
			}
			
			// Recorded for OK slots too, so a slot that returns to OK and later empties again
			// fires EMPTY again.
			m_aiLastCartridgeEventType[i] = aiEventType[i] ;
		}

		// The OK event is sent on every pass where all slots are OK, not only on the pass where a
		// slot recovers.
		if(bFireEventOK) {
			StateEvent se = new StateEvent(1, POSPrinterConst.PTR_SUE_REC_CARTRIDGE_OK) ;
			try {
				// 状態を通知する
				if (m_objStateCallBack != null) {
					m_objStateCallBack.updateState(se, 2) ;
				}
			}
			catch(IllegalParameterException e) {
				// ここに入ることはない
				return ;
			}
		}
	}

	/**
	 * Reads bits 8 to 15 of the word: 0x04 removed, 0x02 empty, 0x20 cleaning, 0x01 near end,
	 * chosen in that priority. Example: 0x2100 has cleaning and near end set and returns 1012;
	 * 0x0300 has empty and near end and returns 1013.
	 */
	synchronized protected int analyzePrimaryInkASB(int iInkASB) {

		int iRet = 0 ;
		int iPrimaryInkASB = -1 ;

		iPrimaryInkASB = (iInkASB&0xFF00)>>8 ;

		boolean bInkRemoved = ((iPrimaryInkASB & 0x04) != 0 ? true : false) ;
		boolean bInkEmpty = ((iPrimaryInkASB & 0x02) != 0 ? true : false) ;
		boolean bInkCleaning = ((iPrimaryInkASB & 0x20) != 0 ? true : false) ;
		boolean bInkNearEnd = ((iPrimaryInkASB & 0x01) != 0 ? true : false) ;

		boolean bInkOK = !bInkRemoved && !bInkEmpty && !bInkCleaning && !bInkNearEnd ;
		
		if(bInkOK) {
			iRet = 0 ;
		}
		else if(bInkRemoved) {
			iRet = 1014 ;
		}
		else if(bInkEmpty) {
			iRet = 1013 ;
		}
		else if (bInkCleaning) {
			iRet = 1012 ;
		}
		else if(bInkNearEnd) {
			iRet = 1011 ;
		}

		return iRet ;
	}
	
	/**
	 * Second slot: removed is 0x08 and cleaning 0x20 of the high byte, the cleaning bit shared
	 * with slot 0, while empty 0x02 and near end 0x01 come from the low byte. Example: 0x0001
	 * gives 1011 here but 0 for slot 0; 0x2000 gives 1012 for both slots.
	 */
	synchronized protected int analyzeCustom1InkASB(int iInkASB) {

		int iRet = 0 ;
		int iPrimaryInkASB = -1 ;
		int iCustom1InkASB = -1 ;

		iPrimaryInkASB = (iInkASB&0xFF00)>>8 ;
		iCustom1InkASB = (iInkASB&0x00FF) ;

		boolean bInkRemoved = ((iPrimaryInkASB & 0x08) != 0 ? true : false) ;
		boolean bInkEmpty = ((iCustom1InkASB & 0x02) != 0 ? true : false) ;
		boolean bInkCleaning = ((iPrimaryInkASB & 0x20) != 0 ? true : false) ;
		boolean bInkNearEnd = ((iCustom1InkASB & 0x01) != 0 ? true : false) ;

		boolean bInkOK = !bInkRemoved && !bInkEmpty && !bInkCleaning && !bInkNearEnd ;
		
		if(bInkOK) {
			iRet = 0 ;
		}
		
		if(bInkRemoved) {
			iRet = 1014 ;
		}
		else if(bInkEmpty) {
			iRet = 1013 ;
		}
		else if (bInkCleaning) {
			iRet = 1012 ;
		}
		else if(bInkNearEnd) {
			iRet = 1011 ;
		}

		return iRet ;
	}

	/**
	 * Builds a new struct on each call from the cached codes of slots 0..m_iEndIndex without
	 * decoding anything; if the struct rejects a slot, the exception is swallowed and the slots
	 * set before it are returned.
	 */
	public PrinterStateInkStruct getPrinterInkStruct() {

		PrinterStateInkStruct objRet = new PrinterStateInkStruct() ;

		try {
			for(int i = 0 ; i <= m_iEndIndex ; i++) {
				objRet.setInkCartridgeState(i, m_aiCartridgeState[i]) ;
			}
		}
		catch(IllegalParameterException e) {
			// ここに入ることはない
		}
		return objRet ;
	}

	/**
	 * The field is volatile, so a value set from another thread is seen by the next
	 * notifyInkStateOPOS pass, which reads it and then resets it to true.
	 */
	public void setCoverStatus(boolean bCoverStatus) {
		if(m_bCoverStatus == bCoverStatus) {
			return;
		}

		m_bCoverStatus = bCoverStatus;
		return;
	}

	protected boolean getCoverStatus() {
		return m_bCoverStatus;
	}
}
