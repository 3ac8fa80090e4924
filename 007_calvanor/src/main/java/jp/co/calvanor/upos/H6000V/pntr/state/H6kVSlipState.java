/*
 * Tracks the slip-station state for this printer on top of CommonSlipState. ASB status bits are
 * decoded into sensor flags, and these drive the slip mode, the paper state and the print side.
 * fireEvent reports changes of those values to the state callback. A pull-out flag, set by
 * analyze37Header, refuses slip access in some modes and holds back paper-state events until
 * renewSlipState sees mode 1100. setLastInstance copies state from an earlier instance and re-runs
 * parsing and event firing so that listeners see the inherited state.
 */
package jp.co.calvanor.upos.H6000V.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.CommonSlipState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

public class H6kVSlipState extends CommonSlipState
{
	//ASB bit
	protected int	m_iASB_Feed			= 0;

	//
	protected volatile int	m_iLastSlipMode				= -1;
	/**
	 * True from a pull-out report until renewSlipState finds mode 1100; while it is set, modes
	 * 1110, 1114 and 1115 throw 204 and fireEvent withholds paper-state events.
	 */
	protected boolean		m_bSlipPullout				= false;
	
	/**
	 * Throws PrinterStateException when the slip cannot be used in the current mode; modes other
	 * than 1110, 1114 and 1115 go straight to the parent check.
	 */
	protected void confirmSlipCondition() throws PrinterStateException
	{
		switch (m_iCurrentSlipMode) {
		case 1110:
			if (m_bSlipPullout) {
				throw new PrinterStateException(
						204,
						"Out of slip form");
			}
			super.confirmSlipCondition();
			break;					
		case 1114:
		case 1115:
			if (m_bOfflineCommandExecuteFunction) {
				if (m_bSlipPullout) {
					throw new PrinterStateException(
							204,
							"Out of slip form");
				}
				// Form control 3 allows access without the parent check. Control -1 with the slip
				// selected but not printable gives 204. Controls 1, 2, 4 and 5 give code 1, and
				// any other value falls through to the parent.
				if (m_iFormControl == 3) {
					return;
				} else if ( (m_bPrintableSlip == false) && (m_bSelectSlip == true) && (m_iFormControl == -1) ) {
					throw new PrinterStateException(
						204,
						"Waiting for the completion of a form removal.");
				} else if ((m_iFormControl == 1) ||
					 (m_iFormControl == 2) ||
					 (m_iFormControl == 5) || 
					 (m_iFormControl == 4) )
				{
					throw new PrinterStateException(
							1,
							"Waiting for the completion of a form removal.");
				}
				super.confirmSlipCondition();
			}
			else {
				// Without the offline-command function only form control 3 passes; everything else
				// throws, with 204 for the pending-removal case and control 6, and code 1
				// otherwise.
				if (m_bSlipPullout) {
					throw new PrinterStateException(
							204,
							"Out of slip form");
				}
				if (m_iFormControl == 3) {
					return;
				} else if ( (m_bPrintableSlip == false) && (m_bSelectSlip == true) && (m_iFormControl == -1) ) {
					throw new PrinterStateException(
						204,
						"Waiting for the completion of a form removal.");
				} else if (m_iFormControl == 6) {
					throw new PrinterStateException(
							204,
							"Waiting for the completion of a form removal.");
				}
				throw new PrinterStateException(
						1,
						"Waiting for the completion of a form removal.");
			}
			break;
		default:
			super.confirmSlipCondition();
			break;
		}
	}

	public void analyze37Header(byte[] abyData) throws IllegalParameterException
	{
		// A second byte of 78 marks a pull-out: the callback gets StateEvent(2, 5) with 64, the
		// paper state becomes 2 and any change is fired, and only then is the flag set, so that
		// this paper-state event is not held back by the flag. Callback exceptions are swallowed.
		switch (abyData[1]) {
		case 78:	// スリップ引き抜き
			if (m_objStateCallBack != null)
			{
				StateEvent evSlipState = new StateEvent(2, 5);

				try { m_objStateCallBack.updateState(
					evSlipState,
					64); }
				catch (Exception e){};
			}
			m_iSlipPaperState	= 2;
			fireEvent();
			m_bSlipPullout		= true;
			break;
		default:
			super.analyze37Header(abyData);
			break;
		}
	}

	/**
	 * Rejects null with 1004 and caches the feed-button mask before the parent stores the rest of
	 * the capabilities.
	 */
	public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException
	{
		if (objCapStruct == null)
		{
			throw new IllegalParameterException(1004, "objCapStruct");
		}
		m_iASB_Feed	= objCapStruct.getASB_FeedButton();
		super.setPrinterCapStruct(objCapStruct);
	}

	public void setLastInstance(Object object)
	{
		H6kVSlipState orgObject	= null;
		try {
			// Any object that is not an H6kVSlipState fails the cast and the method returns
			// without copying anything.
			orgObject	= (H6kVSlipState)object;
		}
		catch (Exception ex) {
			return;
		}
		m_iNewASB				= orgObject.m_iNewASB;
		// The current ASB is set to -1 (all bits set) during the re-evaluation below and is only
		// aligned with m_iNewASB afterwards.
		m_iCurrentASB			= -1;
		m_iCurrentSlipMode		= orgObject.m_iCurrentSlipMode;
		m_iSlipPaperState		= orgObject.m_iSlipPaperState;
		m_iLastSlipPaperState	= orgObject.m_iLastSlipPaperState;
		m_iSlipPrintSide		= orgObject.m_iSlipPrintSide;
		m_iLastSlipPrintSide	= orgObject.m_iLastSlipPrintSide;

		// 引き継いだASBで状態を再評価する
		parseASB(false);
		renewSlipState();
		renewSlipPaperState();
		fireEvent();

		// After the events have fired, the current and last values are set equal so the next
		// status update compares against the inherited state.
		m_iCurrentASB			= m_iNewASB;
		m_iLastSlipPaperState	= m_iSlipPaperState;
		m_iLastSlipPrintSide	= m_iSlipPrintSide;
	}

	public synchronized void setSelect(int iSelect) throws PrinterStateException, IllegalParameterException
	{
		// Choosing -1 also re-runs renewSlipState after the parent. Choosing 1112 is only allowed
		// from 1111, 1124 or 1112 and otherwise fails with 111/1008. From 1124 the mode goes to
		// 1116 rather than 1112.
		switch (iSelect) {
		case -1:
			super.setSelect(iSelect);
			renewSlipState();
			break;
		case 1112:
			if ((m_iCurrentSlipMode != 1111) &&
				(m_iCurrentSlipMode != 1124) &&
				(m_iCurrentSlipMode != 1112))
			{
				throw new PrinterStateException(
						111,
						1008,
						"An Error occured while transmitting data");
			}
			if (m_iCurrentSlipMode == 1124) {
				m_iCurrentSlipMode	= 1116;
			}
			else {
				m_iCurrentSlipMode	= 1112;
			}
			break;
		default:
			super.setSelect(iSelect);
			break;
		}
	}

	/**
	 * スリップの状態を更新します。<br>
	 * 更新前の状態を保持し、引き抜き後にスリップが無くなった場合は引き抜きフラグを解除します。
	 */	
	protected void renewSlipState()
	{
		// The mode before any change here is saved for fireEvent's transition test.
		m_iLastSlipMode = m_iCurrentSlipMode;

		switch (m_iCurrentSlipMode) {
		case 1113:
		case 1124:
			checkSlipRemovalMode();
			checkUnSelectedMode();
			break;
		default:
			super.renewSlipState();
			break;
		}

		// The pull-out lock is released only when the mode is back at 1100.
		if ((m_bSlipPullout == true) && 
			(m_iCurrentSlipMode == 1100))
		{
			m_bSlipPullout	= false;
		}
	}

	protected void fireEvent()
	{
		// For example, with last mode 1112, current 1113, last side -1 and new side 4, the side is
		// set to 1 before the checks below, so listeners get 1 instead of 4.
		int iSlipPrintSide	= m_iSlipPrintSide;
		if ((m_iLastSlipMode == 1112) &&
			(m_iCurrentSlipMode == 1113) &&
				(m_iLastSlipPrintSide == -1) && 
				(m_iSlipPrintSide == 4))
		{
			m_iSlipPrintSide = 1;
		}

		// Each kind of event is sent only when its value differs from its last copy and a callback
		// is set; exceptions from the callback are ignored.
		if ( (m_iLastSlipPaperState != m_iSlipPaperState) && 
			 (m_bSlipPullout == false) &&
			 (m_objStateCallBack != null))
		{
			// The paper state is used as an index into m_aiStateBase, so it must stay a valid
			// index (this class sets 0, 1 or 2).
			StateEvent evSlipState = new StateEvent(
				1, 
				m_aiStateBase[m_iSlipPaperState]);
			
			try { m_objStateCallBack.updateState(
				evSlipState,
				16); }
			catch (Exception e){};
		}
		if ((m_iLastSlipPrintSide != m_iSlipPrintSide) && (m_objStateCallBack != null))
		{
			StateEvent evSlipPrintSideState = new StateEvent(
				2, m_iSlipPrintSide);

			try { m_objStateCallBack.updateState(
				evSlipPrintSideState,
				32); }
			catch (Exception e){};
		}
		// Side 4 is transient: it is reported, then replaced by the previous side.
		if (m_iSlipPrintSide == 4) {
			m_iSlipPrintSide	= m_iLastSlipPrintSide;
		}
		if ((m_iLastSlipMode == 1112) &&
			(m_iCurrentSlipMode == 1113) &&
				(m_iLastSlipPrintSide == -1) && 
				(m_iSlipPrintSide == 4))
		{
			m_iLastSlipPrintSide	= m_iSlipPrintSide;
			m_iSlipPrintSide		= iSlipPrintSide;
			m_iLastSlipPaperState	= m_iSlipPaperState;
		}
	}
	
	// ASBを解析してステータスとパラメータに格納
	protected void parseASB(boolean bReAnalyze)
	{
		// Only in mode 1112 is the raw ASB adjusted before the parent parses it; in other modes
		// m_iNewASB is passed through unchanged.
		if (m_iCurrentSlipMode == 1112) {
			// These locals use bit 0 to mean active; with a TOF mask of 0, bTOFSensor stays true
			// and the rewrite below never applies.
			boolean bTOFSensor			= true;
			boolean bBOFSensor			= false;
			boolean bSelectSlip			= false;
			boolean bPrintableSlip		= false;

			// ASB TOFビットが有効か？（無効ならtrueのまま）
			if ( m_iASB_TOF_Bit != 0 ) {
				bTOFSensor			= ((m_iNewASB & m_iASB_TOF_Bit) == 0);
			}
			// ASB BOFビットが有効か？（無効ならfalseのまま）
			if ( m_iASB_BOF_Bit != 0 ) {
				bBOFSensor			= ((m_iNewASB & m_iASB_BOF_Bit) == 0);
			}
			// ASB スリップ選択ビットが有効か？（無効ならfalseのまま）
			if ( m_iASB_SelectSlip_Bit != 0 ) {
				bSelectSlip		= ((m_iNewASB & m_iASB_SelectSlip_Bit) == 0);							
			}
			// ASB 印字可能スリップ挿入ビットが有効か？（無効ならfalseのまま）
			if ( m_iASB_PrintableSlip_Bit != 0 ) {
				bPrintableSlip	= ((m_iNewASB & m_iASB_PrintableSlip_Bit) == 0);
			}
			// ASB スリップ待ちビット
			if ( m_iASB_WaitInsertion_Bit != 0 ) {
				// Unlike the other bits, wait-insertion is active when its bit is set, and it is
				// stored in the field rather than a local.
				m_bWaitInsertion	= ((m_iNewASB & m_iASB_WaitInsertion_Bit) == m_iASB_WaitInsertion_Bit);
			}
			// TOF and BOF off, slip selected but not printable, and not waiting: the TOF bit is
			// cleared, which under the decoding above reads as TOF detected.
			if (    (bTOFSensor	== false) && 
					(bBOFSensor	== false) && 
					(bSelectSlip == true) && 
					(bPrintableSlip == false) && 
					(m_bWaitInsertion == false)
				)
			{
				// ASBのTOFビットをクリアする
				m_iNewASB	&= ~m_iASB_TOF_Bit;
			}
		}
		super.parseASB(bReAnalyze);
	}

	/**
	 * Sets the print side: -1 outside 1113, 1124, 1116, 1132 and 1133. Otherwise it is 2 for
	 * reverse selection or else 1, then 3 or 4 under the special cases below.
	 */
	protected void checkPaperSide()
	{
		// 印字面を調べる
		if ((m_iCurrentSlipMode != 1113) && 
			(m_iCurrentSlipMode != 1124) &&
			(m_iCurrentSlipMode != 1116) &&	
			(m_iCurrentSlipMode != 1132) &&	
			(m_iCurrentSlipMode != 1133)	)
		{
			m_iSlipPrintSide = -1;
		}
		else 
		{
			if (m_bSelectReverse == true)	m_iSlipPrintSide = 2;
			else							m_iSlipPrintSide = 1;
			if ( (m_iCurrentSlipMode == 1113) ||
				 (m_iCurrentSlipMode == 1124) )
			{
				// 手差し挿入待ちで全センサがOffのとき
				if (    (m_bPrintableSlip == false) && 
					(m_bSelectSlip == true) && 
					(m_bTOFSensor == false) && 
					(m_bBOFSensor == false) 
					)
				{
					m_iSlipPrintSide	= 3;
				}
				// 印字可能スリップのビットが変化したとき
				if (    m_iCurrentSlipMode == 1113 &&
						(m_bTOFSensor == false) && 
						(m_bBOFSensor == false) && 
						(m_bPrintableSlip == true) && 
						(m_bSelectSlip == true) && 
						(m_bEjectionSensor == false) && 
						(
							((m_iNewASB ^ m_iCurrentASB) &m_iASB_PrintableSlip_Bit) == m_iASB_PrintableSlip_Bit
							)	
					)
				{
					// XOR against m_iCurrentASB keeps only bits that changed; with a mask of 0x04,
					// current 0x00 and new 0x04, the result equals the mask and the side becomes
					// 4.
					m_iSlipPrintSide	= 4;
				}
			}
			if ((m_iCurrentSlipMode == 1113) ||
				(m_iCurrentSlipMode == 1124) )
			{
				// FEEDボタンのビットが変化したとき
				if ((m_iASB_Feed !=0) && 
					(((m_iNewASB ^ m_iCurrentASB) & m_iASB_Feed)	== m_iASB_Feed))
				{
					// Checked last, so a feed-button change overrides side 3 in modes 1113 and
					// 1124.
					m_iSlipPrintSide = 4;
				}
			}
		}
	}
	protected void checkPaperEmpty()
	{
		// 紙無しチェック
		if ((m_iCurrentSlipMode == -1) ||
			(m_iCurrentSlipMode == 1100) ||
			(m_iCurrentSlipMode == 1110) ||
			(m_iCurrentSlipMode == 1111) ||
			(m_iCurrentSlipMode == 1112) )
		{
			// In idle and insertion modes the TOF sensor alone decides: detected gives 0,
			// otherwise 2.
			if (m_bTOFSensor)
			{
				m_iSlipPaperState = 0;
			}
			else {
				m_iSlipPaperState = 2;
			}
		}
		else if ((m_iCurrentSlipMode == 1114) ||
			 (m_iCurrentSlipMode == 1115))
		{
			// In 1114 and 1115 the state becomes 2 only when every sensor and selection flag is
			// off; otherwise it is left as it was.
			if ( (m_bTOFSensor == false) &&
				 (m_bBOFSensor == false) &&
				 (m_bValiSensor == false) &&
				 (m_bSelectSlip == false) &&
				 (m_bSelectVali == false) &&
				 (m_bPrintableVali == false) &&
				 (m_bWaitInsertion == false) &&
				 (m_bWaitRemoval == false) &&
				 (m_bSelectMICR == false) &&
				 (m_bSelectCard == false) 
				)
			{
				m_iSlipPaperState = 2;
			}
		}
		else if ((m_iCurrentSlipMode != 1116) &&
				 (m_iCurrentSlipMode != 1123) &&
				 (m_iCurrentSlipMode != 1132) &&
				 (m_iCurrentSlipMode != 1133))
		{
			// From state 2 this branch only moves to 0, when TOF is detected without reverse
			// selection; it never goes from 2 to 1.
			if (m_iSlipPaperState == 2)
			{
				if ((m_bTOFSensor == true) && (m_bSelectReverse == false)) {
					m_iSlipPaperState = 0;
				}
			}
			else {
				if (m_bSelectReverse == false) {
					if ((m_iASB_SlipNearEnd != 0) && ((m_iNewASB & m_iASB_SlipNearEnd) == m_iASB_SlipNearEnd))
					{
						// With near-end set and form control 5, near end is reported only for a
						// printable slip; any other form control reports near end directly.
						if (m_iFormControl != 5) {
							m_iSlipPaperState = 1;
						}
						else {
							if (m_bPrintableSlip == true) {
								m_iSlipPaperState = 1;
							}
							else {
								m_iSlipPaperState = 0;
							}
						}
					}
					else {
						m_iSlipPaperState = 0;
					}
				}
				else {
					if ((m_iASB_Ejection_Bit !=0) && 
						((m_iNewASB & m_iASB_Ejection_Bit)	== m_iASB_Ejection_Bit)) 
					{
						m_iSlipPaperState = 1;
					}
					else {
						m_iSlipPaperState = 0;
					}
				}
				// These checks run last and override the result above: mode 1113 with an
				// unprintable slip, or only slip selection with all sensors off, forces 2.
				if ((m_iCurrentSlipMode == 1113) && (m_bPrintableSlip == false))
				{
					m_iSlipPaperState = 2;
				}

				// センサがすべてOFFでスリップ選択のみの場合
				if (		(m_bTOFSensor 	== false) &&
							(m_bBOFSensor		== false) &&
							(m_bValiSensor 	== false) &&
							(m_bEjectionSensor	== false) &&
							(m_bPrintableSlip	== false)	&&
							(m_bSelectSlip		== true)	&&
							
							(m_bSelectVali	== false)	&&
							(m_bPrintableVali	== false)	&&
							(m_bWaitInsertion	== false)	&&
							(m_bWaitRemoval	== false)	&&
							(m_bSelectMICR		== false)	&&
							(m_bSelectCard		== false)

				)
				{
					m_iSlipPaperState = 2;
				}
			}
		}
	}
	

	protected void checkSelectMode()
	{
		// スリップセレクトチェック
		if ((m_bSelectSlip == true) && (m_bPrintableSlip == true) &&
			(m_bWaitInsertion == false) && (m_bWaitRemoval == false))
		{
			// A selected, printable slip with no insertion or removal wait moves to 1113;
			// otherwise the mode is left unchanged.
			m_iCheckScannerMode = 1;
			m_iCurrentSlipMode = 1113;
		}
	}
	
	// 印字可能スリップが選択されたら印字可能状態へ遷移する
	protected void checkValidationPrintMode()
	{
		// Only modes 1123 and 1133 are handled; in 1123 a selected printable slip with MICR off
		// moves to 1124.
		if (m_iCurrentSlipMode == 1123)
		{
			if ((m_bSelectSlip == true) && (m_bPrintableSlip == true) &&
				(m_bWaitInsertion == false) && (m_bWaitRemoval == false ) &&
				(m_bSelectMICR == false)
				)
			{
				m_iCheckScannerMode = 1;
				m_iCurrentSlipMode = 1124;
			}
		}
		else if (m_iCurrentSlipMode == 1133 )
		{
			// Mode 1133 needs two updates: one with the slip neither selected nor printable arms
			// m_bPreScanFlag, and a later one with it selected and printable (MICR off) moves to
			// 1124 and clears the flag.
			if (m_bPreScanFlag == true)
			{
				if ((m_bSelectSlip == true) && (m_bPrintableSlip == true) &&
					(m_bSelectMICR == false))
				{
					m_iCheckScannerMode = 1;
					m_iCurrentSlipMode = 1124;
					// prescanフラグをfalseに
					m_bPreScanFlag = false;
				}
			}
			else if ((m_bSelectSlip == false) && (m_bPrintableSlip == false))
			{
				m_bPreScanFlag = true;
			}
		}
	}

}
