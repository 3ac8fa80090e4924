/*
 * Refines the inherited slip state logic in four places: ASB parsing, paper-empty evaluation,
 * print-side evaluation and event firing. renewSlipState saves the mode from before the inherited
 * pass updates it. fireEvent compares that saved mode with the new one to send an extra event when
 * the mode moves from 1112 to 1113 while the print side jumps from -1 to 4. parseASB may clear the
 * TOF bit in m_iNewASB before the inherited parser reads it.
 */
package jp.co.calvanor.upos.pntr.state;

public class H6kSlipState_191 extends H6kSlipState
{

	// 前回のSlipMode
	protected volatile int m_iLastSlipMode = -1;

	/**
	 * Copies the mode before super.renewSlipState can change it, so fireEvent can later compare
	 * the previous mode with the new one.
	 */
	@Override
	protected void renewSlipState()
	{
		// 前回のSlipMode
		m_iLastSlipMode = m_iCurrentSlipMode;

		super.renewSlipState();
	}

	@Override
	protected void fireEvent()
	{
		// 前回のSlipModeと現在のSlipMode、前回と現在のslipPrintSideが条件を満たす時は
		// 一旦slipPrintSideを1にしてイベントを通知する
		// 変わる前のSlipPrintSideをキャッシュ
		// 通知後、元のslipPrintSideに戻す
		if (m_iLastSlipMode == 1112
			&& m_iCurrentSlipMode == 1113
			&& m_iLastSlipPrintSide == -1
			&& m_iSlipPrintSide == 4)
		{
			// For 1112→1113 with the side going from -1 to 4, an event with side 1 is fired first
			// and the real side is kept locally.
			int iSlipPrintSide = m_iSlipPrintSide;
			m_iSlipPrintSide = 1;
			super.fireEvent();
			// Records the paper state and side 1 as already reported, so the following
			// super.fireEvent starts from side 1 instead of -1.
			m_iLastSlipPaperState = m_iSlipPaperState;
			m_iLastSlipPrintSide = m_iSlipPrintSide;
			m_iSlipPrintSide = iSlipPrintSide;
		}

		// Runs in every case, so the 1112→1113 transition produces two super.fireEvent calls, the
		// second with the restored side 4.
		super.fireEvent();
	}

	/**
	 * ASBを解析します。
	 *
	 * @param bReAnalyze 再解析モードの時はtrue、通常モードの時はfalse
	 */
	@Override
	protected void parseASB(boolean bReAnalyze)
	{
		// モードが1112の時、条件によりTOFセンサのビットは消す
		if(m_iCurrentSlipMode == 1112)
		{
			// TOF defaults to on and the others to off, so a sensor whose mask is 0 keeps this
			// default. Sensor bits read as on when the bit is clear; the wait-insertion bit reads
			// as on when it is set.
			boolean bTOFSensor    = true;		// TOFセンサ
			boolean bBOFSensor    = false;		// BOFセンサ
			boolean bSelectSlip   = false;		// スリップ選択
			boolean bPrintableSlip= false;		// スリップ印字可能

			// TOFセンサ
			if(m_iASB_TOF_Bit != 0)
			{
				bTOFSensor   = (m_iNewASB & m_iASB_TOF_Bit) == 0;
			}
			// BOFセンサ
			if(m_iASB_BOF_Bit != 0)
			{
				bBOFSensor   = (m_iNewASB & m_iASB_BOF_Bit) == 0;
			}
			// スリップ選択
			if(m_iASB_SelectSlip_Bit != 0)
			{
				bSelectSlip  = (m_iNewASB & m_iASB_SelectSlip_Bit) == 0;
			}
			// スリップ印字可能
			if(m_iASB_PrintableSlip_Bit != 0)
			{
				bPrintableSlip = (m_iNewASB & m_iASB_PrintableSlip_Bit) == 0;
			}
			// スリップ挿入待ち
			if(m_iASB_WaitInsertion_Bit != 0)
			{
				m_bWaitInsertion = (m_iNewASB & m_iASB_WaitInsertion_Bit) == m_iASB_WaitInsertion_Bit;
			}

			// TOFセンサOFF, BOFセンサOFF, スリップ選択, 印字不可, スリップ挿入待ちでない場合は
			// TOFセンサのビットを消す
			if(!bTOFSensor && !bBOFSensor && bSelectSlip && !bPrintableSlip && !m_bWaitInsertion)
			{
				// Clearing the bit in m_iNewASB, not in a local copy, means super.parseASB and
				// every check after it see the altered value.
				m_iNewASB &= ~m_iASB_TOF_Bit;
			}
		}

		super.parseASB(bReAnalyze);
	}

	// CommonSlipState関数
	/**
	 * ペーパーエンプティの状態を設定します。
	 */
	@Override
	protected void checkPaperEmpty()
	{
		// In these modes the state follows TOF alone: TOF on gives 0 and TOF off gives 2.
		if(m_iCurrentSlipMode == -1 || m_iCurrentSlipMode == 1100 ||
		   m_iCurrentSlipMode == 1110 ||
		   m_iCurrentSlipMode == 1111 ||
		   m_iCurrentSlipMode == 1112)
		{
			if(m_bTOFSensor)
			{
				// With no mode (-1), an existing state 1 is kept instead of being lowered to 0.
				if(m_iCurrentSlipMode == -1 && m_iSlipPaperState == 1)
				{
					return;
				}
				m_iSlipPaperState = 0;
			}
			else
			{
				m_iSlipPaperState = 2;
			}
		}
		else if(m_iCurrentSlipMode == 1114 ||
			    m_iCurrentSlipMode == 1115)
		{
			// The state is set to 2 only when every sensor and selection flag is off; otherwise it
			// stays as it was.
			if(!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor &&
			   (!m_bSelectSlip && !m_bSelectVali &&
                !m_bPrintableVali && !m_bWaitInsertion &&
                !m_bWaitRemoval && !m_bSelectMICR && !m_bSelectCard))

			{
				m_iSlipPaperState = 2;
			}
		}
		else if(m_iCurrentSlipMode == 1116 || m_iCurrentSlipMode == 1123 ||
				m_iCurrentSlipMode == 1132 || m_iCurrentSlipMode == 1133)
		{
			// 状態は変更しない
		}
		else if(m_iSlipPaperState == 2)
		{
			// 表面側でTOFセンサがONになった場合、状態0にする
			if(m_bTOFSensor && !m_bSelectReverse)
			{
				// Leaves state 2 only when TOF comes on while the front side is selected; with the
				// reverse side selected it stays 2.
				m_iSlipPaperState = 0;
			}

		}
		else
		{
			// Slipレシート側時
			if(!m_bSelectReverse)
			{
				if(m_iASB_SlipNearEnd != 0 && (m_iNewASB & m_iASB_SlipNearEnd) == m_iASB_SlipNearEnd)
				{
					// Outside form control 5 the near-end bit alone gives state 1; under form
					// control 5 the slip must also be printable.
					if(m_iFormControl != 5)
					{
						m_iSlipPaperState = 1;
					}
					else if(m_bPrintableSlip)						// 印字可能時
					{	// m_iFormControl == 5

						m_iSlipPaperState = 1;
					}
					else
					{
						m_iSlipPaperState = 0;
					}
				}
				else
				{
					m_iSlipPaperState = 0;
				}
			}
			// Slip裏面側時
			else
			{

				// On the reverse side the ejection bit takes the place of the near-end bit.
				if(m_iASB_Ejection_Bit!=0 && (m_iNewASB&m_iASB_Ejection_Bit)==m_iASB_Ejection_Bit)
				{
					m_iSlipPaperState = 1;
				}
				else
				{
					m_iSlipPaperState = 0;
				}
			}

			// モード1113で印字不可の時は状態2にする
			if(m_iCurrentSlipMode == 1113 && !m_bPrintableSlip)
			{

				// Overrides the state just set from the near-end or ejection bit.
				m_iSlipPaperState = 2;
			}

			if(!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor &&
			   (!m_bEjectionSensor && !m_bPrintableSlip && m_bSelectSlip && !m_bSelectVali &&
                !m_bPrintableVali && !m_bWaitInsertion && !m_bWaitRemoval &&
                !m_bSelectMICR && !m_bSelectCard))

			{
				// Last override: slip selected but not printable with all sensors and other
				// selections off means no paper, whatever was set above.
				m_iSlipPaperState = 2;
			}
		}
	}

	/**
	 * PrintSideの状態を設定します。
	 */
	@Override
	protected void checkPaperSide()
	{
		// 特定のスリップモード時のみ有効
		if(m_iCurrentSlipMode == 1113 ||
		   m_iCurrentSlipMode == 1124 ||
		   m_iCurrentSlipMode == 1116 ||
		   m_iCurrentSlipMode == 1132 ||
		   m_iCurrentSlipMode == 1133)
		{

			// Only in the listed modes is the side derived; any other mode gives -1.
			if(m_bSelectReverse)
			{
				// 裏面印字時
				m_iSlipPrintSide = 2;
			}
			else
			{
				// 表面印字時
				m_iSlipPrintSide = 1;
			}
			if(m_iCurrentSlipMode == 1113 ||
			   m_iCurrentSlipMode == 1124)
			{
				// Later assignments win, so 4 from the checks below overrides this 3.
				if(!m_bPrintableSlip && m_bSelectSlip && !m_bTOFSensor && !m_bBOFSensor)
				{
					m_iSlipPrintSide = 3;
				}
				// PrintableSlipのビットが変化した場合
				if(m_iCurrentSlipMode==1113 &&
				   !m_bTOFSensor && !m_bBOFSensor &&
				   m_bPrintableSlip && m_bSelectSlip && !m_bEjectionSensor &&
				   ((m_iNewASB ^ m_iCurrentASB) & m_iASB_PrintableSlip_Bit) == m_iASB_PrintableSlip_Bit)
				{
					// The XOR isolates bits that differ between the current and the new ASB.
					// Example: a PrintableSlip mask of 0x04, current 0x00 and new 0x04 gives (0x04
					// & 0x04) == 0x04, so the side becomes 4.
					m_iSlipPrintSide = 4;
				}
				// Feedのビットが変化した場合
				if(m_iASB_Feed!=0 && (((m_iNewASB^m_iCurrentASB) & m_iASB_Feed)==m_iASB_Feed))
				{
					// Applies in mode 1124 as well as 1113, unlike the PrintableSlip check, and
					// needs a nonzero Feed mask.
					m_iSlipPrintSide = 4;
				}
			}
		}
		else
		{
			m_iSlipPrintSide = -1;
		}
	}

	// CommonSlipState関数終了
}
