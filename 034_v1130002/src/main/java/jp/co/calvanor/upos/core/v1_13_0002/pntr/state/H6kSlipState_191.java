/*
 * Extends the base slip state by remembering the previous slip mode, so that event firing and ASB
 * parsing can react to the move from mode 1112 to 1113. renewSlipState records the old mode before
 * the parent renews the data. In mode 1112, parseASB may clear the TOF bit of the raw status
 * before the parent decodes it. fireEvent can emit an extra side-1 event ahead of the normal one.
 * checkPaperEmpty and checkPaperSide replace the parent's rules with ones based on the TOF sensor
 * and reverse selection.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.H6kSlipState;

/*******************************************************************
 * H6kSlipState_191 class
 *******************************************************************/
public class H6kSlipState_191 extends H6kSlipState
{
	/**
	 * Mode as it stood at the last renewal. It is -1 until the first renewal, so the transition
	 * test in fireEvent cannot match on a new object.
	 */
	protected volatile int m_iLastSlipMode;             // 前回の排紙状態モード

	/**
	 * コンストラクタ
	 */
	public H6kSlipState_191()
	{
		super();

		m_iLastSlipMode = -1;
	}

	/**
	 * 排紙状態のデータを更新する
	 */
	protected void renewSlipState()
	{
		// Copied before the parent's renewal runs, so it holds the mode as it was on entry.
		m_iLastSlipMode = m_iCurrentSlipMode;
		super.renewSlipState();
	}

	/**
	 * フラグ変化によるイベントの発生
	 */
	protected void fireEvent()
	{
		// 1112 から 1113 に移行して印字面が 4 になった場合、先に印字面 1 として通知する
		if( m_iLastSlipMode == 1112
			&& m_iCurrentSlipMode == 1113
			&& m_iLastSlipPrintSide == -1
			&& m_iSlipPrintSide == 4)
		{
			// Temporarily presents side 1 and fires. It then records the paper state and side 1 as
			// the last reported values before restoring side 4 for the normal call below. For
			// example, last side -1 and new side 4 give one event with side 1 and then the normal
			// one.
			int iTemp = m_iSlipPrintSide;
			m_iSlipPrintSide = 1;
			super.fireEvent();
			m_iLastSlipPaperState = m_iSlipPaperState;
			m_iLastSlipPrintSide = m_iSlipPrintSide;
			m_iSlipPrintSide = iTemp;
		}

		super.fireEvent();
	}

	/**
	 * 受信データを解析しデータを更新する
	 * @param bUpdate ステート変化確認フラグ
	 */
	protected void parseASB( boolean bUpdate)
	{
		if( m_iCurrentSlipMode == 1112)
		{
			// These defaults apply when a bit mask is 0: TOF counts as on, and BOF, select and
			// printable count as off. Each configured bit is read inverted, so a set bit means
			// false.
			boolean bTOFSensor = true;
			boolean bBOFSensor = false;
			boolean bSelectSlip = false;
			boolean bPrintableSlip = false;

			if( m_iASB_TOF_Bit != 0)
				if( (m_iNewASB & m_iASB_TOF_Bit) != 0)
					bTOFSensor = false;
				else
					bTOFSensor = true;

			if( m_iASB_BOF_Bit != 0)
				if( (m_iNewASB & m_iASB_BOF_Bit) != 0)
					bBOFSensor = false;
				else
					bBOFSensor = true;

			if( m_iASB_SelectSlip_Bit != 0)
				if( (m_iNewASB & m_iASB_SelectSlip_Bit) != 0)
					bSelectSlip = false;
				else
					bSelectSlip = true;

			if( m_iASB_PrintableSlip_Bit != 0)
				if( (m_iNewASB & m_iASB_PrintableSlip_Bit) != 0)
					bPrintableSlip = false;
				else
					bPrintableSlip = true;

			// Unlike the locals, the wait-insertion flag is written to the field itself, and a set
			// bit means true.
			if( m_iASB_WaitInsertion_Bit != 0)
				m_bWaitInsertion = (m_iNewASB & m_iASB_WaitInsertion_Bit) == m_iASB_WaitInsertion_Bit;

			// When the decoded bits show TOF and BOF off, slip selected, not printable and no
			// insertion wait, the TOF bit is removed from m_iNewASB before super.parseASB reads
			// it.
			if( ! bTOFSensor
				&& ! bBOFSensor
				&& bSelectSlip
				&& ! bPrintableSlip
				&& ! m_bWaitInsertion)
				m_iNewASB &= ~m_iASB_TOF_Bit;	// TOFビットを消す
		}

		super.parseASB( bUpdate);
	}

	/**
	 * 排紙状態のチェック
	 */
	protected void checkPaperEmpty()
	{
		switch( m_iCurrentSlipMode)
		{
			case -1:
			case 1100:
			case 1110:
			case 1111:
			case 1112:
				// 通常のチェック

				if( m_bTOFSensor)
				{
					// In mode -1 with TOF on, an existing state 1 is kept rather than reset to 0.
					// With TOF off, these modes always give 2.
					if( m_iCurrentSlipMode == -1
						&& m_iSlipPaperState == 1)
						break;

					m_iSlipPaperState = 0;
				}
				else
				{
					m_iSlipPaperState = 2;
				}
				break;

			case 1114:
			case 1115:
				// すべてのセンサとフラグが OFF の場合は用紙無し
				if( ! m_bTOFSensor
					&& ! m_bBOFSensor
					&& ! m_bValiSensor
					&& ! m_bSelectSlip
					&& ! m_bSelectVali
					&& ! m_bPrintableVali
					&& ! m_bWaitInsertion
					&& ! m_bWaitRemoval
					&& ! m_bSelectMICR				// MICR
					&& ! m_bSelectCard)				// Check Scanner
					m_iSlipPaperState = 2;
				break;

			case 1116:
			case 1123:
			case 1132:
			case 1133:
				// 排紙センサのチェックをしない場合

				break;

			default:
				if( m_iSlipPaperState == 2)
				{
					// Leaving state 2 needs TOF on and no reverse selection.
					if( m_bTOFSensor && ! m_bSelectReverse)
						m_iSlipPaperState = 0;
				}
				else
				{
					if( ! m_bSelectReverse)
					{
						// On the front side the state is 0, or 1 when every near-end bit is set
						// and either form control is not 5 or the slip is printable. For example,
						// near-end set, form control 5 and not printable stays 0.
						m_iSlipPaperState = 0;

						if( m_iASB_SlipNearEnd != 0
							&& (m_iNewASB & m_iASB_SlipNearEnd) == m_iASB_SlipNearEnd)
						{
							if( m_iFormControl != 5)
								m_iSlipPaperState = 1;

							if( m_bPrintableSlip)
								m_iSlipPaperState = 1;
						}
					}
					else
					{
						// 排出センサの状態で判定
						m_iSlipPaperState = 0;

						if( m_iASB_Ejection_Bit != 0
							&& (m_iNewASB & m_iASB_Ejection_Bit) == m_iASB_Ejection_Bit)
						{
							m_iSlipPaperState = 1;
						}
					}

					// Mode 1113 without a printable slip forces 2 over the result above, and so
					// does the all-off pattern that follows.
					if( m_iCurrentSlipMode == 1113
						&& ! m_bPrintableSlip)
					{
						m_iSlipPaperState = 2;
					}

					if( ! m_bTOFSensor
						&& ! m_bBOFSensor
						&& ! m_bValiSensor
						&& ! m_bEjectionSensor
						&& ! m_bPrintableSlip
						&& m_bSelectSlip
						&& ! m_bSelectVali
						&& ! m_bPrintableVali
						&& ! m_bWaitInsertion
						&& ! m_bWaitRemoval
						&& ! m_bSelectMICR				// MICR
						&& ! m_bSelectCard)				// Check Scanner
						m_iSlipPaperState = 2;
				}
				break;
		}
	}

	/**
	 * 排紙面のチェック
	 */
	protected void checkPaperSide()
	{
		switch( m_iCurrentSlipMode)
		{
			case 1113:
			case 1124:
			case 1116:
			case 1132:
			case 1133:
				// Base side is 2 when reverse is selected and 1 otherwise. The tests below may
				// overwrite it with 3 or 4.
				if( m_bSelectReverse)
					m_iSlipPrintSide = 2;
				else
					m_iSlipPrintSide = 1;

				if( m_iCurrentSlipMode == 1113
					|| m_iCurrentSlipMode == 1124)
					if( ! m_bPrintableSlip
						&& m_bSelectSlip
						&& ! m_bTOFSensor
						&& ! m_bBOFSensor)
						m_iSlipPrintSide = 3;

				// Side 4 here needs the printable-slip bit to have changed between the current and
				// new ASB, not just to be set now.
				if( m_iCurrentSlipMode == 1113
					&& ! m_bTOFSensor
					&& ! m_bBOFSensor
					&& m_bPrintableSlip
					&& m_bSelectSlip
					&& ! m_bEjectionSensor
					&& ((m_iNewASB ^ m_iCurrentASB) & m_iASB_PrintableSlip_Bit) == m_iASB_PrintableSlip_Bit)
					m_iSlipPrintSide = 4;

				// Feed ビットが変化した場合
				if( m_iCurrentSlipMode == 1113
					|| m_iCurrentSlipMode == 1124)
					if( m_iASB_Feed != 0
						&& ((m_iNewASB ^ m_iCurrentASB) & m_iASB_Feed) == m_iASB_Feed)
						m_iSlipPrintSide = 4;

				break;

			default:
				// Modes outside the list above have no print side.
				m_iSlipPrintSide = -1;
				break;
		}
	}

}
