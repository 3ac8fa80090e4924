/*
 * Tracks the state of a slip-type printer station from the status words the device reports, and
 * checks that state before operations run. setPrinterCapStruct loads the bit masks. analyzeASB and
 * analyzeExtASB then decode each status word into boolean sensor flags and move m_iCurrentSlipMode
 * through its mode values. They also derive the paper state and print side, and report changes to
 * the registered StateCallback. setSelect applies mode changes the caller requests and rejects
 * those the current mode does not allow. confirmCondition checks the mode per station before a
 * command, optionally relaxed by a one-shot form-control value that setFormControlMode sets just
 * before the check.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

/**
 * <p>タイトル : CommonSlipState クラス</p>
 * <p>説明 : プリンタのステートを管理するクラス</p>
 */

public class CommonSlipState implements BaseSlipState
{
	//// ASBのビットアサイン定義 ////
	protected int m_iASB_TOF_Bit = 0;			/* TOFセンサーのセット状態　0:ON  1:OFF*/
	/**
	 * Each mask picks one bit of the status word. A zero mask means that sensor is not reported,
	 * and parseASB then leaves its flag untouched. All of these masks stay zero until
	 * setPrinterCapStruct replaces them.
	 */
	protected int m_iASB_BOF_Bit = 0;			/* BOFセンサーのセット状態　0:ON  1:OFF*/
	protected int m_iASB_SelectSlip_Bit = 0;		/* スリッププリンタがセットされているか0:セット  1:されていない*/
	protected int m_iASB_PrintableSlip_Bit = 0;		/* 印字可能領域にあるか		0:有  1:無*/
	protected int m_iASB_Vali_Bit = 0;			/* バリデーションセンサーのセット状態　0:ON  1:OFF*/
	protected int m_iASB_Ejection_Bit = 0;		/* 帳票排出センサー		0:紙あり  1:紙なし*/
	protected int m_iASB_SelectVali_Bit = 0;		/* バリデーションプリンタがセットされているか0:セット  1:されていない*/
	protected int m_iASB_PrintableVali_Bit = 0;		/* バリデーション印字可能領域にあるか		0:有  1:無*/
	/**
	 * Unlike the sensor masks above, the wait-insertion and wait-removal bits are active-high:
	 * parseASB sets their flags when the bit is 1, not 0.
	 */
	protected int m_iASB_WaitInsertion_Bit = 0;		/* 帳票セット待ち		1:有  0:無*/
	protected int m_iASB_WaitRemoval_Bit = 0;		/* 帳票排出待ち		1:有  0:無*/
	protected int m_iASB_Card_Bit = 0;			/* ICカードセンサの状態０：カードあり １：カードなし*/
	protected int m_iASB_PaperWidth_Bit = 0;		/* 帳票幅ガイドセンサの状態０：検出 １：未検出*/
	/**
	 * The near-end mask is not folded into m_iUsingASBBits and has no boolean flag;
	 * checkPaperEmpty tests it directly against the newest status word.
	 */
	protected int m_iASB_SlipNearEnd = 0;		/* 帳票ニアエンドセンサーの状態　０：空きあり　１：ニアエンド*/

	/**
	 * These flags are written only by parseASB and parseExtASB. They stay false until a status
	 * word arrives with the matching mask configured.
	 */
	protected boolean m_bTOFSensor = false;			/* TOFセンサーがセットされているか	true：セット、false：されていない*/
	protected boolean m_bBOFSensor = false;			/* BOFセンサーがセットされているか	true：セット、false：されていない*/
	protected boolean m_bSelectSlip = false;		/* スリッププリンタがセットされているか	true：セット、false：されていない*/
	protected boolean m_bPrintableSlip = false;		/* 印字可能領域にあるか			true：有、　false：無*/
	protected boolean m_bValiSensor = false;		/* バリデーションがセットされているか	true：セット、false：されていない*/
	protected boolean m_bEjectionSensor = false;	/* 帳票排出センサー			true：有、　false：無*/
	protected boolean m_bSelectVali = false;		/* バリデーションプリンタがセットされているか	true：セット、false：されていない*/
	protected boolean m_bPrintableVali = false;		/* 印字可能領域にあるか			true：有、　false：無*/
	protected boolean m_bWaitInsertion = false;		/* 帳票セット待ち			true：有、　false：無*/
	protected boolean m_bWaitRemoval = false;		/* 帳票排出待ち			true：有、　false：無*/
	protected boolean m_bCardSensor = false;		/* カードセンサが検出しているか		true：有、　false：無*/
	protected boolean m_bPaperWidthSensor = false;	/* 帳票幅ガイドセンサーがセットされているか	true：セット、false：されていない*/

	/**
	 * -1 means no status word has been stored yet. parseASB then treats every used bit as changed,
	 * and setPrinterCapStruct re-parses only once m_iNewASB has left -1.
	 */
	protected int m_iCurrentASB = -1;				/* 現在のASB値*/
	protected int m_iNewASB = -1;					/* 新規のASB値*/
	/**
	 * Union of the ASB masks, rebuilt by setPrinterCapStruct. parseASB uses it to ignore changes
	 * in bits nobody reads.
	 */
	protected int m_iUsingASBBits = 0;				/* 上記のセットされている内容の合計値*/

	//// Extended ASBのビットアサイン定義 ////
	protected int m_iExtASB_SelectMICR_Bit = 0x01000000; /* MICR選択状態	0:選択  1:未選択*/
	/**
	 * The extended masks start nonzero, but m_iUsingExtASBBits stays 0 until setPrinterCapStruct
	 * runs. Until then parseExtASB computes a change set of 0 and returns, so these flags do not
	 * move.
	 */
	protected int m_iExtASB_SelectCard_Bit = 0x02000000; /* カード選択状態	0:選択  1:未選択*/
	/**
	 * The reverse-side bit is active-high, the opposite of the MICR and card select bits.
	 */
	protected int m_iExtASB_SelectReverse_Bit = 0x20000000; /* 裏面		0:表面  1:裏面*/
	protected boolean m_bSelectMICR = false;		/* MICRが選択されているか	true：選択、　false：未選択*/
	protected boolean m_bSelectCard = false;		/* カードが選択されているか	true：選択、　false：未選択*/
	/**
	 * parseExtASB updates this flag only while neither MICR nor card is selected; otherwise it
	 * keeps its previous value.
	 */
	protected boolean m_bSelectReverse = false;		/* 印字面の状態		true：裏面、　false：表面*/

	protected int m_iCurrentExtASB = -1;			/* 現在のASB値*/
	protected int m_iNewExtASB = -1;				/* 新規のASB値*/
	protected int m_iUsingExtASBBits = 0;			/* 上記のセットされている内容の合計値*/

	/**
	 * Central mode value, -1 before any status word. It is volatile so that unsynchronized readers
	 * such as getSelect and the confirm methods see the latest write. Only the literal values
	 * tested in the switches below are acted on; any other value reaches the default branches.
	 */
	protected volatile int m_iCurrentSlipMode = -1;		/* スリップのモード														 */
	/**
	 * checkPaperSide rewrites this on every status word. A side stored by setPrintSide lasts only
	 * until the next analyzeASB or analyzeExtASB.
	 */
	protected int m_iSlipPrintSide = -1;				/* スリップの印字面（-1：未設定、1：表、2：裏、3：表裏）				 */
	/**
	 * fireEvent compares against this value to detect a side change. The analyze methods refresh
	 * it only after fireEvent has run.
	 */
	protected int m_iLastSlipPrintSide = -1;			/* 最終印字面															 */

	/**
	 * Used as an index into m_aiStateBase, so it must stay within 0 to 2; checkPaperEmpty only
	 * ever assigns 0, 1 or 2.
	 */
	protected int m_iSlipPaperState = 2;		/* 帳票状態（0：紙あり、1：ニアエンド、2：紙なし）						 */
	protected int m_iLastSlipPaperState = 2;	/* 前回帳票状態															 */

	/**
	 * Stays -1 until setCheckMode stores 1 or 2. Both confirmCheckScannerCondition (with form
	 * control 3) and setCheckMode can change it.
	 */
	protected int m_iCheckScannerMode = -1;				/* チェック・スキャナのモード											 */
	/**
	 * Only one callback is held; addStateCallback overwrites any earlier one.
	 */
	protected StateCallback	m_objStateCallBack = null;	/* コールバッククラス													 */

	/**
	 * Maps paper state 0, 1 and 2 to the JavaPOS slip status-update codes for paper OK, near empty
	 * and empty, in that order.
	 */
	protected final int[] m_aiStateBase = { POSPrinterConst.PTR_SUE_SLP_PAPEROK, POSPrinterConst.PTR_SUE_SLP_NEAREMPTY, POSPrinterConst.PTR_SUE_SLP_EMPTY };
														/* イベント変換テーブル */

	// 取出し成功判定用
	protected boolean m_bRemovalMode = false;

	// FormControlの指定（未使用時は-1）
	protected int m_iFormControl = -1;

	//Check印刷の事前スキャン状態格納
	protected boolean m_bPreScanFlag = false;

	/**
	 * <p>ステートのチェック（印字処理用）</p>
	 *
	 * @exception PrinterStateException ステート異常
	 */
	@Override
	public void confirmCondition() throws PrinterStateException
	{
		// Station -1 matches no case in the dispatch, so this overload always runs
		// confirmCmdExecCondition.
		confirmCondition(-1);
	}

	/**
	 * <p>ステートのチェック（印字処理用）</p>
	 *
	 * @param iStation 印字対象ステーション
	 *
	 * @exception PrinterStateException ステート異常
	 */
	@Override
	public void confirmCondition(int iStation)
		throws PrinterStateException
	{
		// The finally block clears the one-shot form control whether the check passes or throws.
		try
		{
			//*****************************************************************
			//２．印字対象ステーションにより判定処理を変える。
			//*****************************************************************
			switch ( iStation )
			{
				// Stations 0 and 2 share the same check. Any station not listed here, including
				// -1, falls to the command-execution check.
				case 0:
					confirmJournalReceiptCondition();
					break;
				case 1:
					confirmSlipCondition();
					break;
				case 2:
					confirmJournalReceiptCondition();
					break;
				case 5:
					confirmCheckScannerCondition();
					break;
				case 6:
					confirmMICRCondition();
					break;
				default:
					confirmCmdExecCondition();
					break;
			}
			// Reached only when the check passed. A passed check with form control 4 drops the
			// pending removal result, so a later isRemovalSuccess returns false.
			if(m_iFormControl == 4 && m_bRemovalMode)
			{
				m_bRemovalMode = false;
			}
		}
		catch ( PrinterStateException ex )
		{
			// The finally block below still runs on this rethrow.
			throw ex;
		}
		finally
		{
			// FormControlの使用された目印を消す
			if( m_iFormControl != 5 )
			{
				// Every form-control value except 5 is consumed by one check. A caller needing a
				// relaxed check must call setFormControlMode again before each confirmCondition,
				// while 5 stays until setFormControlMode replaces it.
				m_iFormControl = -1;
			}
		}

	}

	/**
	 * <p>ステートのチェック（ジャーナル・レシート用）</p>
	 *
	 * @exception PrinterStateException ステート異常
	 */
	protected void confirmJournalReceiptCondition()
		throws PrinterStateException
	{
		//バージョンチェック
		String ver_info = CommonProperties.getUposVersion();

		//*****************************************************************
		//３．カレントステートの条件判定を行う。
		//*****************************************************************
		switch ( m_iCurrentSlipMode )
		{
		// No mode has been decided yet, so nothing blocks the operation.
		case -1:
			break;

		// These modes pass only when checkUnSelected finds every selection and wait flag off.
		case 1100:
		case 1111:
			//印字あるいはステーション切り替えをしたいが、SlipSelectが立っているのが
			//正しくないので異常とする。（eventは入れない）
			if( !checkUnSelected() )
				throw new PrinterStateException( 1, "Slip mode is selected." );
			break;

		// No form-control value relaxes this mode for these stations.
		case 1112:
			throw new PrinterStateException( 1, "Waiting for the completion of a form insertion." );

		// Both branches throw; only the message depends on whether the paper state is 2 (empty).
		case 1113:
		case 1124:
			if( m_iSlipPaperState == 2 )
			{
				throw new PrinterStateException( 1, "Out of slip form");
			}
			else
			{
				throw new PrinterStateException( 1, "Slip mode is selected." );
			}

	// 取り出し完了まで、他の指示は受け付けない。
	// UPOSのバージョンにより、エラーコードを変更する
		case 1114:
		// Both modes always throw here; the form-control value is not consulted.
		case 1115:
			// A version string equal to "true" selects the single-code exception. Any other string
			// adds the extended code 1024.
			if(ver_info.equals("true")){
				throw new PrinterStateException( 1,"Waiting for the completion of a form removal." );
			}else{
				throw new PrinterStateException( 1, 1024, "Waiting for the completion of a form removal." );
			}

	// 切り替え完了まで、他の指示は受け付けない。
		case 1116:
			throw new PrinterStateException( 1, "Switching the print side." );

		case 1123:
			throw new PrinterStateException( 1, "Under MICR mode operation." );

		case 1132:
		case 1133:
			throw new PrinterStateException( 1, "Under CheckScanner mode operation." );

		case 1135:
			throw new PrinterStateException( 1, "Waiting for the completion of a check paper removal." );

		// Any mode not listed here, for example 1110 or 1122, is rejected.
		default:
			throw new PrinterStateException( 1, "Unknown" );
		}
	}

	/**
	 * <p>ステートのチェック（印字処理用）</p>
	 *
	 * @exception PrinterStateException ステート異常
	 */
	protected void confirmSlipCondition()
		throws PrinterStateException
	{
		//*****************************************************************
		//３．カレントステートの条件判定を行う。
		//*****************************************************************
		switch ( m_iCurrentSlipMode )
		{
		// With no mode yet, an unprintable slip gives code 204 unless a form-control value is set.
		// For example, m_bPrintableSlip false with m_iFormControl 3 passes.
		case -1:
			// 紙無しは印字時には204を返す
			if( m_bPrintableSlip == false && m_iFormControl == -1 )
			{
				throw new PrinterStateException( 204, "Out of slip form");
			}
			break;

		// Mode 1100 accepts form control 1, 4 or 6 only.
		case 1100:
			if(m_iFormControl != 1 &&
			   m_iFormControl != 4 &&
			   m_iFormControl != 6)
			{
				throw new PrinterStateException( 1, "Slip form is not inserted.");
			}
			break;

		// Mode 1111 accepts form control 1, 2 or 6; it differs from 1100 in allowing 2 instead of
		// 4.
		case 1111:
			if(m_iFormControl != 1 &&
			   m_iFormControl != 2 &&
			   m_iFormControl != 6)
			{
				throw new PrinterStateException( 1, "Slip form is not inserted.");
			}
			break;

		// Only form control 2 passes; everything else throws.
		case 1112:
			if( m_iFormControl == 2 )
			{
				break;
			}
			throw new PrinterStateException( 1, "Waiting for the completion of a form insertion." );

		// Form control 1 or 4 always throws "Slip mode is selected". In mode 1113, form control 2
		// throws too. Any other value passes only when paper is not empty and the slip is
		// printable. For example, mode 1124, form control 2, paper state 0 and printable true
		// passes.
		case 1113:
		case 1124:
			if( m_iFormControl != 1 && m_iFormControl != 4 )
			{
				if( m_iCurrentSlipMode == 1113 && m_iFormControl == 2 )
				{
					throw new PrinterStateException( 1, "Slip mode is selected." );
				}
				if( m_iSlipPaperState == 2 )
				{
					throw new PrinterStateException( 204, "Out of slip form");
				}
				if( !m_bPrintableSlip )
				{
					throw new PrinterStateException( 204, "Out of slip form");
				}
				break;
			}
			throw new PrinterStateException( 1, "Slip mode is selected." );

	// 取り出し完了まで、他の指示は受け付けない。
		case 1114:
		// Form control 3 passes. An unprintable but selected slip with no form control throws 204,
		// form control 6 also throws 204, and anything else throws code 1.
		case 1115:
			if( m_iFormControl == 3 )
			{
				// 取り出し完了は受け付ける
				break;
			}
			if( m_bPrintableSlip == false && m_bSelectSlip == true &&
				m_iFormControl == -1 )
			{
				throw new PrinterStateException( 204, "Waiting for the completion of a form removal." );
			}
			if( m_iFormControl == 6 )
			{
				throw new PrinterStateException( 204, "Waiting for the completion of a form removal." );
			}
			throw new PrinterStateException( 1, "Waiting for the completion of a form removal.");

	// 切り替え完了まで、他の指示は受け付けない。
		case 1116:
			throw new PrinterStateException( 1, "Switching the print side." );

		case 1123:
			throw new PrinterStateException( 1, "Under MICR mode operation." );

		case 1132:
		case 1133:
			throw new PrinterStateException( 1, "Under CheckScanner mode operation." );

		// Mode 1135 accepts only form control 3.
		case 1135:
			// 取り出し完了以外は受け付けない。
			if( m_iFormControl == 3 )
			{
				break;
			}
			throw new PrinterStateException( 1, "Waiting for the completion of a check paper removal." );

		default:
			throw new PrinterStateException( 1, "Unknown" );
		}
	}

	/**
	 * <p>ステートのチェック（CheckScanner用）</p>
	 *
	 * @exception PrinterStateException ステート異常
	 */
	protected void confirmCheckScannerCondition()
		throws PrinterStateException
	{
		//バージョンチェック
		String ver_info = CommonProperties.getUposVersion();

		//*****************************************************************
		//３．カレントステートの条件判定を行う。
		//*****************************************************************
		switch ( m_iCurrentSlipMode )
		{
		case -1:
			break;

		case 1100:
		case 1111:
			// In scanner mode 2 the accepted form-control pair depends on
			// checkCardWaitInsertionMode. When a card cannot be waited for, 1 or 4 is accepted;
			// when it can, 1 or 2 is accepted.
			if(m_iCheckScannerMode == 2){
				if (!checkCardWaitInsertionMode())
				{
					if(m_iFormControl != 1 &&
					   m_iFormControl != 4)
					{
						throw new PrinterStateException( 1, "Card is not inserted.");
					}
					break;
				}
				if(m_iFormControl != 1 &&
					m_iFormControl != 2)
				{
					throw new PrinterStateException( 1, "Card is not inserted.");
				}
				break;
			}

			// Outside scanner mode 2, mode 1100 accepts 1 or 4 and mode 1111 accepts 1 or 2.
			if( m_iCurrentSlipMode == 1100
				? ( m_iFormControl != 1 && m_iFormControl != 4 )
				: ( m_iFormControl != 1 && m_iFormControl != 2 ) )
			{
				throw new PrinterStateException( 1, "Check paper is not inserted.");
			}
			break;

		// Always throws; the version string picks between the single-code exception and the one
		// with extended code 1024, and the two messages differ.
		case 1112:
			if(ver_info.equals("true")){
				throw new PrinterStateException( 1, "Waiting for the completion of a form insertion." );
			}
			throw new PrinterStateException( 1, 1024, "Waiting for the completion of a form removal." );

		case 1113:
		case 1124:
			// Passing with form control 3 also forces the scanner mode back to 1 as a side effect
			// of the check.
			if( m_iFormControl == 3 )
			{
				m_iCheckScannerMode = 1;
				break;
			}
			// In scanner mode 1, form control 1 or 2 also passes, leaving the scanner mode
			// unchanged.
			if( m_iCheckScannerMode == 1 && ( m_iFormControl == 1 || m_iFormControl == 2 ) )
			{
				break;
			}
			throw new PrinterStateException( 1, "Slip mode is selected." );

	// 取り出し完了まで、他の指示は受け付けない。
		case 1114:
		// As in 1113 and 1124, form control 3 passes and resets the scanner mode to 1.
		case 1115:
			if( m_iFormControl == 3 )
			{
				m_iCheckScannerMode = 1;
				break;
			}
			if(ver_info.equals("true")){
				throw new PrinterStateException( 1, "Waiting for the completion of a form removal." );
			}
			throw new PrinterStateException( 1, 1024, "Waiting for the completion of a form removal." );

	// 切り替え完了まで、他の指示は受け付けない。
		case 1116:
			throw new PrinterStateException( 1, "Switching the print side." );

		case 1123:
			throw new PrinterStateException( 1, "Under MICR mode operation." );

		case 1132:
		case 1133:
			// Scanner mode 1 blocks while the slip is selected and the TOF, BOF, validation and
			// ejection sensors all read off. Scanner mode 2 blocks while a card is selected, the
			// card sensor is off and an insertion or removal wait is active. Every other case
			// passes.
			if(m_iCheckScannerMode == 1){
				if(m_bSelectSlip && !m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor && !m_bEjectionSensor){
					// 取り出し完了までエラーとする
					throw new PrinterStateException( 1, "Waiting for the completion of a form removal." );
				}
				break;
			}
			if(m_iCheckScannerMode == 2 && m_bSelectCard && !m_bCardSensor && (m_bWaitInsertion || m_bWaitRemoval)){
				throw new PrinterStateException( 1, "Waiting for the completion of a form removal." );
			}
			break;

		case 1135:
			// 取り出し完了以外は受け付けない。
			if( m_iFormControl == 3 )
			{
				break;
			}
			throw new PrinterStateException( 1, "Waiting for the completion of a check paper removal." );

		default:
			throw new PrinterStateException( 1, "Unknown" );
		}
	}

	/**
	 * <p>ステートのチェック（MICR用）</p>
	 *
	 * @exception PrinterStateException ステート異常
	 */
	protected void confirmMICRCondition()
		throws PrinterStateException
	{
		//*****************************************************************
		//３．カレントステートの条件判定を行う。
		//*****************************************************************
		switch ( m_iCurrentSlipMode )
		{
		case -1:
			break;

		// Mode 1100 accepts form control 1 or 4, and mode 1111 accepts 1 or 2, the same pairs used
		// for check paper.
		case 1100:
			if( m_iFormControl != 1 && m_iFormControl != 4 )
				throw new PrinterStateException( 1, "Check paper is not inserted.");
			break;

		case 1111:
			if( m_iFormControl != 1 && m_iFormControl != 2 )
				throw new PrinterStateException( 1, "Check paper is not inserted.");
			break;

		case 1112:
			throw new PrinterStateException( 1, "Waiting for the completion of a form insertion." );

		// Only form control 3 lets these modes pass.
		case 1113:
		case 1124:
			if( m_iFormControl == 3 )
				break;
			throw new PrinterStateException( 1, "Slip mode is selected." );

	// 取り出し完了まで、他の指示は受け付けない。
	// UPOSのバージョンにより、エラーコードを変更する
		case 1114:
		// The version string is read only after form control 3 has been ruled out.
		case 1115:
			{
				// 取り出し完了以外は受け付けない。
				if( m_iFormControl == 3 )
					break;
				String ver_info = CommonProperties.getUposVersion();
				if(ver_info.equals("true")){
					throw new PrinterStateException( 1,"Waiting for the completion of a form removal." );
				}
				throw new PrinterStateException( 1, 1024, "Waiting for the completion of a form removal." );
			}

	// 切り替え完了まで、他の指示は受け付けない。
		case 1116:
			throw new PrinterStateException( 1, "Switching the print side." );

		// Mode 1123 blocks only while all four paper sensors read off; any one sensor on lets the
		// check pass.
		case 1123:
			if( !m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor && !m_bEjectionSensor )
				throw new PrinterStateException( 1, "Waiting for the completion of a form removal." );
			break;

	// スキャン中はステートは受け付けない。
		case 1132:
		case 1133:
			throw new PrinterStateException( 1, "Under CheckScanner mode operation." );

		case 1135:
			throw new PrinterStateException( 1, "Waiting for the completion of a check paper removal." );

		default:
			throw new PrinterStateException( 1, "Unknown" );
		}
	}

	/**
	 * <p>ステートのチェック（CmdExec用）</p>
	 *
	 * @exception PrinterStateException ステート異常
	 */
	protected void confirmCmdExecCondition()
		throws PrinterStateException
	{
		//*****************************************************************
		//３．カレントステートの条件判定を行う。
		//*****************************************************************
		switch ( m_iCurrentSlipMode )
		{
		// These modes pass with no form-control value required.
		case -1:
		case 1100:
		case 1111:
			break;

		case 1112:
			throw new PrinterStateException( 1, "Waiting for the completion of a form insertion." );

		case 1113:
		case 1124:
			// Only an empty paper state blocks these modes; the form-control value is not read.
			if( m_iSlipPaperState == 2 )
			{
				throw new PrinterStateException( 1, "Out of slip form" );
			}
			break;

	// 取り出し完了まで、他の指示は受け付けない。
		case 1114:
		// Form control 3 is the only way past these modes.
		case 1115:
			// 取り出し完了以外は受け付けない。
			if( m_iFormControl == 3 )
				break;
			throw new PrinterStateException( 1, "Waiting for the completion of a form removal." );

	// 切り替え完了まで、他の指示は受け付けない。
		case 1116:
			throw new PrinterStateException( 1, "Switching the print side." );

		case 1123:
			throw new PrinterStateException( 1, "Under MICR mode operation." );

	// スキャン中はステートは受け付けない。
		case 1132:
		case 1133:
			throw new PrinterStateException( 1, "Under CheckScanner mode operation." );

		case 1135:
			// 取り出し完了以外は受け付けない。
			if( m_iFormControl == 3 )
				break;
			throw new PrinterStateException( 1, "Waiting for the completion of a check paper removal.");

		default:
			throw new PrinterStateException( 1, "Unknown" );
		}
	}

	/**
	 * <p>ステートクラスが、スレッドを用いる場合、その管理を終了する</p>
	 *
	 * @param objLast 終了時に利用するインスタンスを設定する
	 *
	 */
	@Override
	public void setLastInstance( Object objLast )
	{
	}

	/**
	 * 基本状態の設定
	 *
	 * @param objInfo	基本状態
	 *
	 * @exception IllegalParameterException	objInfoがnull
	 */
	@Override
	public synchronized void setPrinterCapStruct( PrinterStateCapStruct objInfo )
		throws IllegalParameterException
	{
		// A null structure is rejected with code 1004 before any mask is changed.
		if( objInfo == null )
		{
			throw new IllegalParameterException( 1004, "objCapStruct" );
		}

		// Masks are copied as given; a zero from the structure disables the matching flag in
		// parseASB.
		m_iASB_TOF_Bit = objInfo.getASB_TOF();
		m_iASB_BOF_Bit = objInfo.getASB_BOF();
		m_iASB_SelectSlip_Bit = objInfo.getASB_SelectSlip();
		m_iASB_PrintableSlip_Bit = objInfo.getASB_PrintableSlip();
		m_iASB_Vali_Bit = objInfo.getASB_Vali();
		m_iASB_Ejection_Bit = objInfo.getASB_Ejection();
		m_iASB_SelectVali_Bit = objInfo.getASB_SelectVali();
		m_iASB_PrintableVali_Bit = objInfo.getASB_PrintableVali();
		m_iASB_WaitInsertion_Bit = objInfo.getASB_WaitInsertion();
		m_iASB_WaitRemoval_Bit = objInfo.getASB_WaitRemoval();
		m_iASB_Card_Bit = objInfo.getASB_Card();
		m_iASB_PaperWidth_Bit = objInfo.getASB_PaperWidth();
		m_iASB_SlipNearEnd = objInfo.getASB_SlipNearEnd();
		m_iExtASB_SelectMICR_Bit = objInfo.getExtASB_SelectMICR();
		m_iExtASB_SelectCard_Bit = objInfo.getExtASB_SelectCard();
		m_iExtASB_SelectReverse_Bit = objInfo.getExtASB_SelectReverse();

		// The near-end mask is left out, so a status word that differs only in that bit counts as
		// unchanged in parseASB. renewSlipPaperState still reads that bit directly.
		m_iUsingASBBits = m_iASB_TOF_Bit;
		m_iUsingASBBits |= m_iASB_BOF_Bit;
		m_iUsingASBBits |= m_iASB_SelectSlip_Bit;
		m_iUsingASBBits |= m_iASB_PrintableSlip_Bit;
		m_iUsingASBBits |= m_iASB_Vali_Bit;
		m_iUsingASBBits |= m_iASB_Ejection_Bit;
		m_iUsingASBBits |= m_iASB_SelectVali_Bit;
		m_iUsingASBBits |= m_iASB_PrintableVali_Bit;
		m_iUsingASBBits |= m_iASB_WaitInsertion_Bit;
		m_iUsingASBBits |= m_iASB_WaitRemoval_Bit;
		m_iUsingASBBits |= m_iASB_Card_Bit;
		m_iUsingASBBits |= m_iASB_PaperWidth_Bit;

		// This is the first point at which the extended masks can take effect, since
		// m_iUsingExtASBBits was 0 before.
		m_iUsingExtASBBits = m_iExtASB_SelectMICR_Bit;
		m_iUsingExtASBBits |= m_iExtASB_SelectCard_Bit;
		m_iUsingExtASBBits |= m_iExtASB_SelectReverse_Bit;

		//既にASBを受信している場合は、再解析する
		if( m_iNewASB != -1 )
		{
			// bReAnalyze forces the flags to be recomputed under the new masks even if no used bit
			// changed. Only the flags are refreshed; the mode and paper state wait for the next
			// analyze call.
			parseASB( true );
		}
	}

	/**
	 * <p>コールバッククラスの設定</p>
	 * 
	 * @param objCallback 登録するコールバッククラス
	 *          
	 * @exception IllegalParameterException コールバッククラスがnull
	 * 
	 */
	@Override
	public synchronized void addStateCallback( StateCallback objCallback )
		throws IllegalParameterException
	{
		// Null is rejected with code 1004, leaving the current callback in place.
		if( objCallback == null )
		{
			throw new IllegalParameterException( 1004, "objCallback" );
		}

		m_objStateCallBack = objCallback;
	}

	/**
	 * <p>コールバッククラスの登録を解除する。</p>
	 *
	 * @param objCallback 登録解除するコールバッククラス
	 *
	 * @exception IllegalParameterException コールバッククラスの指定が異常
	 *
	 */
	@Override
	public synchronized void removeStateCallback( StateCallback objCallback )
		throws IllegalParameterException
	{
		// Clears the single registered callback whatever object is passed, so no further state
		// events are sent.
		m_objStateCallBack = null;
	}

	/**
	 * <p>帳票状態を返却</p>
	 *
	 * @return 帳票状態
	 */
	@Override
	public int getPaperState()
	{
		// Returns 0, 1 or 2 as last set by checkPaperEmpty; it starts at 2.
		return ( m_iSlipPaperState );
	}

	/**
	 * <p>帳票ジャーナルのジャム状態を返却（スリップでは無効）</p>
	 *
	 * @return 帳票ジャムの状態（常に０を返却する）
	 */
	@Override
	public int getPaperJamState()
	{
		return( 0 );
	}

	/**
	 * <p>印字面を返却</p>
	 *
	 * @return 印字面
	 */
	@Override
	public int getPrintSide()
	{
		// Returns -1, 1, 2 or 3 as derived by checkPaperSide, or the value last stored by
		// setPrintSide.
		return( m_iSlipPrintSide );
	}

	/**
	 * <p>印字面の設定</p>
	 *
	 * @param iPrintSide 表裏のどちらの面を印字面とするかの指定
	 *
	 * @exception IllegalParameterException 引数異常
	 * @exception PrinterStateException ステート異常
	 *
	 */
	@Override
	public synchronized void setPrintSide( int iPrintSide )
		throws PrinterStateException, IllegalParameterException
	{
		// Only 1 or 2 may be requested; 3 and -1 come only from checkPaperSide.
		if ( ( iPrintSide != 1 ) && ( iPrintSide != 2 ) )
		{
			throw new IllegalParameterException( 1004, "iPrintSide(" + iPrintSide + ")" );
		}

		// Side 2 needs mode 1113 or 1124, while side 1 is accepted in any mode.
		if ( ( iPrintSide == 2 ) &&
			 ( m_iCurrentSlipMode != 1113 ) && ( m_iCurrentSlipMode != 1124 ) )
		{
			throw new PrinterStateException( 1, "Slip mode is not selected." );
		}

		m_iSlipPrintSide = iPrintSide;
	}

	/**
	 * <p>チェックスキャナのモードを返却する</p>
	 *
	 * @return  チェックスキャナのモード
	 */
	@Override
	public int getCheckMode()
	{
		return( m_iCheckScannerMode );
	}

	/**
	 * <p>チェックスキャナのモードを設定する</p>
	 *
	 * @param iCheckMode チェックスキャナのモード（プリンタモード、スキャナモード）
	 *
	 * @exception IllegalParameterException 引数異常
	 * @exception PrinterStateException ステート異常
	 *
	 */
	@Override
	public synchronized void setCheckMode( int iCheckMode )
		throws PrinterStateException, IllegalParameterException
	{
		// Values other than 1 or 2 are rejected with code 1004 before any state check.
		if ( ( iCheckMode != 1 ) && ( iCheckMode != 2 ) )
		{
			throw new IllegalParameterException( 1004, "iCheckMode(" + iCheckMode + ")" );
		}

		// The scanner mode cannot change in mode 1132 or 1133.
		if ( ( m_iCurrentSlipMode == 1132 ) || ( m_iCurrentSlipMode == 1133 ) )
		{
			throw new PrinterStateException( 1, "Under CheckScanner mode operation." );
		}

		// Mode 2 is refused in mode 1113 or 1124, but mode 1 is allowed there.
		if ( ( iCheckMode == 2 ) && ( ( m_iCurrentSlipMode == 1113 ) || ( m_iCurrentSlipMode == 1124 ) ) )
		{
			throw new PrinterStateException( 1, "Slip mode is selected." );
		}

		m_iCheckScannerMode = iCheckMode;
	}

	/**
	 * <p>select状態を返却</p>
	 *
	 * @param  iStation 選択されているステーションを判定するステーションの指定
	 * @param  bCallService Service呼び出し時はTrueを設定
	 *
	 * @return デバイス制御用定義のselect状態
	 */
	@Override
	public int getSelect( int iStation, boolean bCallService )
	{
		int iSelect = -1;

		// Station 5 uses the scanner mapping and station 6 the MICR mapping; every other station,
		// including 0 and 2, gets the slip mapping.
		switch ( iStation )
		{
			case 5:
				iSelect = getCheckScannerSelect();
				break;
			case 6:
				iSelect = getMICRSelect();
				break;
			default:
				iSelect = getSlipSelect();
				break;
		}

		return( iSelect );
	}

	/**
	 * <p>select状態（スリップ）を返却</p>
	 *
	 * @return select状態
	 */
	protected int getSlipSelect()
	{
		int iSelect = -1;

		// Mostly an identity mapping. 1135 is reported as 1115, and any mode not listed, such as
		// 1123, 1132 or 1133, is reported as 1101.
		switch ( m_iCurrentSlipMode )
		{
			case -1:
				iSelect = -1;
				break;
			case 1100:
				iSelect = 1100;
				break;
			case 1110:
				iSelect = 1110;
				break;
			case 1111:
				iSelect = 1111;
				break;
			case 1112:
				iSelect = 1112;
				break;
			case 1113:
				iSelect = 1113;
				break;
			case 1114:
				iSelect = 1114;
				break;
			case 1115:
			case 1135:
				iSelect = 1115;
				break;
			case 1116:
				iSelect = 1116;
				break;
			case 1124:
				iSelect = 1124;
				break;
			default:
				iSelect = 1101;
				break;
		}
		return( iSelect );
	}

	/**
	 * <p>select状態（MICR）を返却</p>
	 *
	 * @return select状態
	 */
	protected int getMICRSelect()
	{
		int iSelect = -1;

		// Translates slip modes into the MICR value set. For example, 1110 becomes 1120, 1111
		// becomes 1121, 1114 becomes 1125, and 1115 or 1135 becomes 1126. Unlisted modes such as
		// 1112 and 1116 become 1101.
		switch ( m_iCurrentSlipMode )
		{
			case -1:
				iSelect = -1;
				break;
			case 1100:
				iSelect = 1100;
				break;
			case 1110:
				iSelect = 1120;
				break;
			case 1111:
				iSelect = 1121;
				break;
			case 1113:
			case 1124:
				iSelect = 1124;
				break;
			case 1114:
				iSelect = 1125;
				break;
			case 1115:
			case 1135:
				iSelect = 1126;
				break;
			case 1122:
				iSelect = 1122;
				break;
			case 1123:
				iSelect = 1123;
				break;
			default:
				iSelect = 1101;
				break;
		}
		return( iSelect );
	}

	/**
	 * <p>select状態（CHECK）を返却</p>
	 *
	 * @return select状態
	 */
	protected int getCheckScannerSelect()
	{
		int iSelect = -1;

		switch ( m_iCurrentSlipMode )
		{
			case -1:
				iSelect = -1;
				break;
			// In mode 1100, scanner mode 2 with a card ready to insert is reported as 1131;
			// otherwise 1100.
			case 1100:
				iSelect = 1100;
				if((m_iCheckScannerMode == 2) && checkCardWaitInsertionMode()){
					iSelect = 1131;
				}
				break;
			// 1110 is reported as 1130 unless scanner mode 2 has no card ready, in which case it
			// is 1100.
			case 1110:
				iSelect = 1130;
				if((m_iCheckScannerMode == 2) && !checkCardWaitInsertionMode())
				{
					iSelect = 1100;
				}
				break;
			case 1111:
				iSelect = 1131;

				if((m_iCheckScannerMode == 2) && !checkCardWaitInsertionMode())
				{
					iSelect = 1100;
				}
				break;
			// These modes show as 1131 only in scanner mode 1; any other scanner mode shows 1101.
			case 1113:
			case 1124:
				if(m_iCheckScannerMode == 1)
				{
					iSelect = 1131;
					break;
				}
				iSelect = 1101;
				break;
			// Both removal modes and 1135 collapse to 1135 for the scanner station.
			case 1114:
				iSelect = 1135;
				break;
			case 1115:
				iSelect = 1135;
				break;
			case 1132:
				iSelect = 1132;
				break;
			case 1133:
				iSelect = 1133;
				break;
			case 1135:
				iSelect = 1135;
				break;
			default:
				iSelect = 1101;
				break;
		}
		return( iSelect );
	}

	/**
	 * <p>Check スキャナモードのときの、ICカードを待つことができる状態を調べる</p>
	 *
	 * @return カードのセット待ちが可能な状態であればtrue
	 */
	protected boolean checkCardWaitInsertionMode()
	{
		boolean bExist = false;
		// True only when the card sensor is on and every slip, validation, wait, MICR and
		// card-select flag is off; the same test as checkUnSelected plus the card sensor.
		if(	m_bCardSensor && !m_bSelectSlip && !m_bPrintableSlip &&
			!m_bSelectVali && !m_bPrintableVali && !m_bWaitInsertion &&
			!m_bWaitRemoval && !m_bSelectMICR && !m_bSelectCard){
			bExist = true;
		}
		return(bExist);
	}

	/**
	 * <p>select状態の設定</p>
	 *
	 * @param iSelect ステーション設定状態
	 *
	 * @exception IllegalParameterException 引数異常
	 * @exception PrinterStateException ステート異常
	 *
	 */
	@Override
	public synchronized void setSelect( int iSelect )
		throws PrinterStateException, IllegalParameterException
	{
		// Each requested value is checked against the current mode. An illegal transition throws
		// before anything changes, and the removal-flag clearing below is skipped too.
		switch ( iSelect )
		{
			// Selecting -1 resets the mode with no precondition.
			case -1:
				m_iCurrentSlipMode = -1;
				break;
			// Requests 1110, 1120 and 1130 only validate the current mode; they leave
			// m_iCurrentSlipMode unchanged.
			case 1110:
				if ( ( m_iCurrentSlipMode != 1100 ) &&
					 ( m_iCurrentSlipMode != 1111 ) )
				{
					throw new PrinterStateException( 111, 1008, "An Error occured while transmitting data" );
				}
				break;

			case 1112:
				if ( ( m_iCurrentSlipMode != 1111 ) &&
					 ( m_iCurrentSlipMode != 1124 ) &&
					 ( m_iCurrentSlipMode != 1112 ) )
				{
					throw new PrinterStateException( 111, 1008, "An Error occured while transmitting data" );
				}

				// Requesting 1112 from 1124 lands in 1113 instead; from 1111 or 1112 it lands in
				// 1112.
				if ( m_iCurrentSlipMode == 1124 )
				{
					m_iCurrentSlipMode = 1113;
				}
				else
				{
					m_iCurrentSlipMode = 1112;
				}
				break;
			case 1114:
				if ( ( m_iCurrentSlipMode != 1113 ) &&
					 ( m_iCurrentSlipMode != 1124 ) &&
					 ( m_iCurrentSlipMode != 1114 ) )
				{
					throw new PrinterStateException( -1, "SLIP_EJECT is not set in " + m_iCurrentSlipMode + " mode." );
				}

				// Requests 1114, 1125 and 1134 all set mode 1114, differing only in which modes
				// they accept and in their messages.
				m_iCurrentSlipMode = 1114;
				break;
			case 1116:
				if ( ( m_iCurrentSlipMode != 1113 ) &&
					 ( m_iCurrentSlipMode != 1124 ) )
				{
					throw new PrinterStateException( -1, "SLIP_CHANGING is not set in " + m_iCurrentSlipMode + " mode." );
				}

				m_iCurrentSlipMode = 1116;
				break;
			case 1120:
				if ( ( m_iCurrentSlipMode != 1100 ) &&
					 ( m_iCurrentSlipMode != 1111 ) )
				{
					throw new PrinterStateException( -1, "MICR_WAIT_INSERTION is not set in " + m_iCurrentSlipMode + " mode." );
				}
				break;

			case 1123:
				if ( ( m_iCurrentSlipMode != 1111 ) &&
					 ( m_iCurrentSlipMode != 1123 ) )
				{
					throw new PrinterStateException( -1, "MICR_SELECTED is not set in " + m_iCurrentSlipMode + " mode." );
				}

				// Repeating 1123 while already in 1123 is accepted.
				m_iCurrentSlipMode = 1123;
				break;
			case 1125:
				if ( ( m_iCurrentSlipMode != 1113 ) &&
					 ( m_iCurrentSlipMode != 1124 ) &&
					 ( m_iCurrentSlipMode != 1114 ) )
				{
					throw new PrinterStateException( -1, "MICR_EJECT is not set in " + m_iCurrentSlipMode + " mode." );
				}

				m_iCurrentSlipMode = 1114;
				break;
			case 1130:
				if ( ( m_iCurrentSlipMode != 1100 ) &&
					 ( m_iCurrentSlipMode != 1111 ) )
				{
					throw new PrinterStateException( -1, "CHECK_WAIT_INSERTION is not set in " + m_iCurrentSlipMode + " mode." );
				}
				break;

			case 1132:
				// In scanner mode 2, 1132 is accepted when already in 1132, or from 1100 or 1111
				// with a card ready to insert. Because && binds tighter than ||, a ready card
				// alone is not enough outside 1100 and 1111.
				if ( ( m_iCheckScannerMode == 2 ) )
				{
					if ( ( ( m_iCurrentSlipMode != 1100 ) &&
						   ( m_iCurrentSlipMode != 1111 ) ||
						   ( ! checkCardWaitInsertionMode()) ) &&
						 ( m_iCurrentSlipMode != 1132 ) )
					{
						throw new PrinterStateException( -1, "CHECK_SELECTED is not set in " + m_iCurrentSlipMode + " mode." );
					}
				}
				else if ( ( m_iCurrentSlipMode != 1111 ) &&
					 ( m_iCurrentSlipMode != 1113 ) &&
					 ( m_iCurrentSlipMode != 1124 ) &&
					 ( m_iCurrentSlipMode != 1132 ) )
				{
					throw new PrinterStateException( -1, "CHECK_SELECTED is not set in " + m_iCurrentSlipMode + " mode." );
				}

				m_iCurrentSlipMode = 1132;
				break;

			case 1133:
				// Pre-scan is refused outright in scanner mode 2, then needs mode 1113 or 1124.
				if ( m_iCheckScannerMode == 2 )
				{
					throw new PrinterStateException( -1, "CHECK_PRESCAN is not set in " + m_iCurrentSlipMode + " mode." );
				}

				if( ( m_iCurrentSlipMode != 1113 ) &&
					( m_iCurrentSlipMode != 1124 ) )
				{
					throw new PrinterStateException( -1, "CHECK_PRESCAN is not set in " + m_iCurrentSlipMode + " mode." );
				}

				m_iCurrentSlipMode = 1133;
				// Entering pre-scan resets the pre-scan flag.
				m_bPreScanFlag = false;
				break;

			case 1134:
				if ( ( m_iCurrentSlipMode != 1113 ) &&
					 ( m_iCurrentSlipMode != 1124 ) &&
					 ( m_iCurrentSlipMode != 1114 ) )
				{
					throw new PrinterStateException( -1, "CHECK_EJECT is not set in " + m_iCurrentSlipMode + " mode." );
				}

				m_iCurrentSlipMode = 1114;
				break;

			default:
				// Any value not handled above is rejected with code 1004, and the mode is left as
				// it was.
				throw new IllegalParameterException( 1004, "iSelect(" + iSelect + ")" );
		}

		// 取り出し動作が起こりうる遷移以外では、取り出し状態をクリアする。
		if ( iSelect != 1114 &&
			 iSelect != 1125 &&
			 iSelect != 1134 &&
			 iSelect != 1132 )
		{
			// Only the transitions 1114, 1125, 1134 and 1132 keep a pending removal result; every
			// other successful select discards it.
			m_bRemovalMode = false;
		}
	}

	/**
	 * <p>直前の取出し状況を問い合わせ、状態をクリアする</p>
	 *
	 * @return 取り出しが成功していたか否か
	 */
	@Override
	public boolean isRemovalSuccess()
	{
		// Read-and-clear: a second call returns false until checkSlipRemovalMode or
		// checkCheckRemovalMode records another removal.
		boolean bRet = m_bRemovalMode;
		m_bRemovalMode = false;

		return bRet;
	}

	/**
	 * <p>FormControlの設定</p>
	 *
	 *
	 */
	@Override
	public void setFormControlMode( int iFormControl )
	{
		// Values 1 through 6 are stored; anything else means no form control (-1). The value is
		// consumed by the next confirmCondition unless it is 5.
		switch( iFormControl )
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				// 正しい値が来た場合のみ受け付ける
				m_iFormControl = iFormControl;
				break;
			default:
				m_iFormControl = -1;
				break;
		}
	}
	//
	// ASBの解析
	//
	/**
	 * <p>ASB値の解析を行う。</p>
	 *
	 * @param iASB 解析するASB値
	 *
	 */
	@Override
	public synchronized void analyzeASB( int iASB )
	{
		// The order is fixed. m_iCurrentASB must still hold the previous word while renewSlipState
		// runs, because mode 1116 compares old and new bits. The last paper state and last side
		// must be updated only after fireEvent has compared them.
		m_iNewASB = iASB;

		//
		// ASBの解析を行う
		//
		parseASB( false );

		//
		// 各種フラグから内部ステートを決定する。
		//
		renewSlipState();
		// The paper state and side depend on the mode just decided, so this must follow
		// renewSlipState.
		renewSlipPaperState();

		//
		// 変更通知を行う。
		//
		fireEvent();

		//
		// ASBの情報を保持
		//
		m_iCurrentASB = iASB;
		// Refreshed after fireEvent, so the next status word is compared against what was just
		// reported.
		m_iLastSlipPaperState = m_iSlipPaperState;
		m_iLastSlipPrintSide = m_iSlipPrintSide;

	}
	//
	// Extended ASBの解析
	//
	/**
	 * <p>Extended ASB値の解析を行う。</p>
	 *
	 * @param iExtASB 解析するExtended ASB値
	 *
	 */
	@Override
	public synchronized void analyzeExtASB( int iExtASB )
	{
		// The standard ASB flags are not re-parsed here, and m_iNewASB equals m_iCurrentASB at
		// this point. A mode-1116 re-check therefore sees no printable-bit change on this path.
		m_iNewExtASB = iExtASB;

		//
		// Extended ASBの解析を行う
		//
		parseExtASB();


		//
		// 各種フラグから内部ステートを決定する。
		//
		renewSlipState();
		// As in analyzeASB, the paper state and side are derived after the mode update.
		renewSlipPaperState();

		//
		// 変更通知を行う。
		//
		fireEvent();

		//
		// Extended ASBの情報を保持
		//
		m_iCurrentExtASB = iExtASB;
		// m_iCurrentExtASB is updated after renewSlipState, because mode 1132 compares the old and
		// new extended words.
		m_iLastSlipPaperState = m_iSlipPaperState;
		m_iLastSlipPrintSide = m_iSlipPrintSide;
	}

	//
	// 37Hのステータスを解析
	//
	/**
	 * <p>37Hのステータスを解析する。</p>
	 *
	 * @param abyData 解析する37Hのステータスデータ
	 *
	 */
	@Override
	public void analyze37Header( byte[] abyData )
		throws IllegalParameterException
	{
		// 無視
	}

	//
	// ASBのセットされているフラグを解析する
	//
	/**
	 * <p>ASBの解析</p>
	 * <p>解析を行い、各種フラグに反映</p>
	 *
	 */
	protected void parseASB( boolean bReAnalyze )
	{
		// Only bits in m_iUsingASBBits count. For example, previous 0x05, new 0x04 and used 0x07
		// gives (0x05 ^ 0x04) & 0x07 = 0x01, so the flags are re-read.
		int iChangeASBBits = 0;

		//前回のASBが未取得(-1)のときは、使用している全ビットを変化ありとする。
		if( m_iCurrentASB == -1 )
		{
			iChangeASBBits = m_iUsingASBBits;
		}
		else
		{
			//前回のASBと今回のASBを比較(差分)をとる。
			iChangeASBBits = m_iCurrentASB ^ m_iNewASB;
			//m_iUsingASBBitsでマスクをかけ、使用しているビットの変化のみを抽出
			iChangeASBBits &= m_iUsingASBBits;
		}

		// With no used bit changed the flags keep their values, unless setPrinterCapStruct forces
		// a re-read after changing the masks.
		if( !bReAnalyze && iChangeASBBits == 0 )
		{
			return;
		}

		// Sensor and select bits are active-low: a flag becomes true when its masked bit is 0.
		if( m_iASB_TOF_Bit != 0 )
		{
			m_bTOFSensor = ( ( m_iNewASB & m_iASB_TOF_Bit ) == 0 );
		}

		if( m_iASB_BOF_Bit != 0 )
		{
			m_bBOFSensor = ( ( m_iNewASB & m_iASB_BOF_Bit ) == 0 );
		}

		if( m_iASB_SelectSlip_Bit != 0 )
		{
			m_bSelectSlip = ( ( m_iNewASB & m_iASB_SelectSlip_Bit ) == 0 );
		}

		if( m_iASB_PrintableSlip_Bit != 0 )
		{
			m_bPrintableSlip = ( ( m_iNewASB & m_iASB_PrintableSlip_Bit ) == 0 );
		}

		if( m_iASB_Vali_Bit != 0 )
		{
			m_bValiSensor = ( ( m_iNewASB & m_iASB_Vali_Bit ) == 0 );
		}

		if( m_iASB_Ejection_Bit != 0 )
		{
			m_bEjectionSensor = ( ( m_iNewASB & m_iASB_Ejection_Bit ) == 0 );
		}

		if( m_iASB_SelectVali_Bit != 0 )
		{
			m_bSelectVali = ( ( m_iNewASB & m_iASB_SelectVali_Bit ) == 0 );
		}

		if( m_iASB_PrintableVali_Bit != 0 )
		{
			m_bPrintableVali = ( ( m_iNewASB & m_iASB_PrintableVali_Bit ) == 0 );
		}

		if( m_iASB_WaitInsertion_Bit != 0 )
		{
			// Active-high: the flag is true only when every bit of the mask is set.
			m_bWaitInsertion = ( ( m_iNewASB & m_iASB_WaitInsertion_Bit ) == m_iASB_WaitInsertion_Bit );
		}

		if( m_iASB_WaitRemoval_Bit != 0 )
		{
			m_bWaitRemoval = ( ( m_iNewASB & m_iASB_WaitRemoval_Bit ) == m_iASB_WaitRemoval_Bit );
		}

		if( m_iASB_Card_Bit != 0 )
		{
			m_bCardSensor = ( ( m_iNewASB & m_iASB_Card_Bit ) == 0 );
		}

		if( m_iASB_PaperWidth_Bit != 0 )
		{
			m_bPaperWidthSensor = ( ( m_iNewASB & m_iASB_PaperWidth_Bit ) == 0 );

		}
	}

	/**
	 * <p>Extended ASBの解析</p>
	 * <p>解析を行い、各種フラグに反映</p>
	 *
	 */
	protected void parseExtASB()
	{
		// Same change detection as parseASB, but with no forced re-read option.
		int iChangeExtASBBits = 0;

		//前回のExtASBが未取得(-1)のときは、使用している全ビットを変化ありとする。
		if( m_iCurrentExtASB == -1 )
		{
			iChangeExtASBBits = m_iUsingExtASBBits;
		}
		else
		{
			//今回のExtASBと前回のExtASBを比較(差分)をとる。
			iChangeExtASBBits = m_iCurrentExtASB ^ m_iNewExtASB;
			//m_iUsingExtASBBits でマスクをかけ、対象となっているBitだけにする。
			iChangeExtASBBits &= m_iUsingExtASBBits;
		}

		// 差分がなければ解析の必要なし
		if( iChangeExtASBBits == 0 )
		{
			return;
		}

		if( m_iExtASB_SelectMICR_Bit != 0 )
		{
			m_bSelectMICR = ( ( m_iNewExtASB & m_iExtASB_SelectMICR_Bit ) == 0 );
		}

		if( m_iExtASB_SelectCard_Bit != 0 )
		{
			m_bSelectCard = ( ( m_iNewExtASB & m_iExtASB_SelectCard_Bit ) == 0 );
		}

		// Runs after the MICR and card flags above, so the reverse-side flag is refreshed only
		// when the new word shows neither selected.
		if( m_iExtASB_SelectReverse_Bit != 0 )
		{
			if( m_bSelectMICR == false && m_bSelectCard == false )
			{
				m_bSelectReverse = ( ( m_iNewExtASB & m_iExtASB_SelectReverse_Bit ) == m_iExtASB_SelectReverse_Bit );
			}
		}
	}


	//
	// ステートの更新を行う
	//
	/**
	 * <p>ステートの更新を行う。</p>
	 *
	 */
	protected void renewSlipState()
	{
		//
		// 現在の内部ステートにより分岐する。
		//
		switch ( m_iCurrentSlipMode )
		{
			// From the initial mode, checks run in sequence and later ones win. A form already
			// waiting for removal goes to 1115, and because the mode was still -1 when that check
			// ran, no removal result is recorded.
			case -1:		// 初期値設定時
				//
				// 帳票情報（セットなど）のチェックを行う。
				//
				checkUnSelectedMode();
				checkSlipWaitInsertionMode();
				checkSlipRemovalMode();
				break;

			// Calls the subclass hook first, then moves to 1111 if the wait-insertion conditions
			// hold.
			case 1100:
				checkSlipWaitingInsertionMode();
				checkSlipWaitInsertionMode();
				break;

			// Can drop to 1100, return to 1111 or advance to 1113. The last step needs the slip
			// selected, which the first two rule out, so at most one of them applies.
			case 1111:
				checkUnSelectedMode();
				checkSlipWaitInsertionMode();
				checkSelectMode();
				break;

			//
			// 帳票セット待ちの場合
			//
			case 1112:
				// Advances to 1113 once the slip is selected and printable with no wait active.
				checkSelectMode();
				break;

			//
			// 帳票排出中の場合
			//
			case 1114:
				// The removal check runs first. Its mode-1114 branch needs a select flag on, which
				// blocks the unselected check that follows.
				checkSlipRemovalMode();
				checkUnSelectedMode();
				break;

			//
			// 帳票取り出し待ちの場合
			//
			case 1115:
				checkUnSelectedMode();
				break;

			//
			// 印字面切り替え中
			//
			case 1116:
				// Re-checks only when the printable bit differs between the previous and new
				// status words.
				if( ( ( m_iNewASB ^ m_iCurrentASB ) & m_iASB_PrintableSlip_Bit ) != 0 )
				{
					checkSelectMode();
				}
				break;

			// Moves to 1124 once the slip is selected and printable with no wait active.
			case 1123:
				checkValidationPrintMode();
				break;

			case 1132:
				// May move to 1135 first. The unselected check below needs wait-removal off, so it
				// cannot undo that move.
				checkCheckRemovalMode();

				// Stays in 1132 unless the MICR or card select bit changed and both are now off;
				// only then is the unselected check run.
				if( ( ( ( ( m_iNewExtASB ^ m_iCurrentExtASB ) & m_iExtASB_SelectMICR_Bit ) == 0 ) &&
					  ( ( ( m_iNewExtASB ^ m_iCurrentExtASB ) & m_iExtASB_SelectCard_Bit ) == 0 ) ) ||
					m_bSelectMICR || m_bSelectCard )
				{
					break;
				}
				checkUnSelectedMode();
				break;

			case 1133:
				// checkValidationPrintMode acts only when the mode is 1123, so in this class mode
				// 1133 is not changed by status words.
				checkValidationPrintMode();
				break;

			case 1135:
				checkUnSelectedMode();
				break;

			// Modes such as 1113 and 1124 are not moved by status words here; they change through
			// setSelect.
			default:
				break;
		}
	}

	/**
	 * <p>ステータスフラグのチェック</p>
	 * <p>セッター指示なしの状態を判定する</p>
	 *
	 */
	protected void checkUnSelectedMode()
	{
		// Drops to 1100 only when every select, printable, wait, MICR and card flag is off;
		// otherwise the mode is kept.
		if ( ( ! m_bSelectSlip ) &&
				( ! m_bPrintableSlip ) &&
				( ! m_bSelectVali ) &&
				( ! m_bPrintableVali ) &&
				( m_bWaitInsertion == false ) &&
				( m_bWaitRemoval == false ) &&
				( ! m_bSelectMICR ) &&
				( ! m_bSelectCard ) )
		{
			m_iCurrentSlipMode = 1100;
		}
	}

	/**
	 * <p>ステータスフラグのチェック</p>
	 * <p>セッター指示なしの状態を判定する</p>
	 *
	 * @return 指示なしの状態か否かのフラグ
	 */
	protected boolean checkUnSelected()
	{
		// Same test as checkUnSelectedMode, but it only reports the result and never changes the
		// mode.
		if ( ( ! m_bSelectSlip ) &&
				( ! m_bPrintableSlip ) &&
				( ! m_bSelectVali ) &&
				( ! m_bPrintableVali ) &&
				( m_bWaitInsertion == false ) &&
				( m_bWaitRemoval == false ) &&
				( ! m_bSelectMICR ) &&
				( ! m_bSelectCard ) )
		{
			return( true );
		}

		return( false );
	}

	/**
	 * <p>ステータスフラグのチェック</p>
	 * <p>派生クラスで必要な場合に実装する（本クラスでは何もしない）</p>
	 */
	protected void checkSlipWaitingInsertionMode()
	{
	}

	/**
	 * <p>ステータスフラグのチェック</p>
	 * <p>帳票状態から判定する</p>
	 *
	 */
	protected void checkSlipWaitInsertionMode()
	{
		//
		// ⅰ）TOF/BOFセンサー非対応/on
		// ⅱ）バリデーションセンサーoff
		// ⅲ）選択・待ち状態の項目がすべてオフのとき、帳票セット待ちとする。
		if ( ( ( m_iASB_TOF_Bit == 0 ) || ( m_bTOFSensor ) ) &&
				( ( m_iASB_BOF_Bit == 0 ) || ( m_bBOFSensor ) ) &&
				( ! m_bValiSensor ) &&
				( ! m_bSelectSlip ) && ( ! m_bPrintableSlip ) &&
				( ! m_bSelectVali ) && ( ! m_bPrintableVali ) &&
				( m_bWaitInsertion == false ) && ( m_bWaitRemoval == false ) &&
				( ! m_bSelectMICR ) &&
				( ! m_bSelectCard ) )
		{
			// A sensor with no mask counts as on. For example, with the TOF mask 0 and BOF reading
			// on, all other conditions being met gives 1111.
			m_iCurrentSlipMode = 1111;
		}
	}

	/**
	 * <p>ステータスフラグのチェック</p>
	 * <p>帳票状態から判定する</p>
	 *
	 *
	 */
	protected void checkSelectMode()
	{
		//
		// 選択・印字可能で、待ち状態でなければ印字可能状態とする
		//
		if ( ( m_bSelectSlip ) &&
			 ( m_bPrintableSlip == true ) &&
			 ( m_bWaitInsertion == false ) &&
			 ( m_bWaitRemoval == false ) )
		{
			// Sets 1113 whatever the current mode; callers only invoke it from modes where that
			// transition applies.
			m_iCurrentSlipMode = 1113;
		}
	}

	/**
	 * <p>ステータスフラグのチェック</p>
	 * <p>帳票状態から判定する</p>
	 *
	 */
	protected void checkSlipRemovalMode()
	{
	//
	// 帳票取り出しチェック
	//
		if ( m_iASB_WaitRemoval_Bit != 0 )
		{
			// Without a wait-removal mask this whole check does nothing.
			if ( m_bWaitRemoval == true )
			{
				//
				// 取り出し待ち
				//
				if ( m_iCurrentSlipMode != -1 )
				{
					// A removal is recorded as successful only when the form was seen before the
					// wait began, not when the first status word already shows it waiting.
					m_bRemovalMode = true;
				}
				m_iCurrentSlipMode = 1115;
				return;
			}
			else
			{
				switch( m_iCurrentSlipMode )
				{
				//
				// 排出中の場合
				//
				case 1114:
					// In 1114 with no wait-removal bit, a slip or validation still selected,
					// nothing printable and no insertion wait is also treated as ready for
					// removal.
					if ( ( ( m_bSelectSlip ) || ( m_bSelectVali ) ) &&
						 ( ! m_bPrintableVali ) && ( ! m_bPrintableSlip ) &&
						 ( m_bWaitInsertion == false ) )
					{
						m_bRemovalMode = true;
						m_iCurrentSlipMode = 1115;
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * <p>ステータスフラグのチェック</p>
	 * <p>帳票状態から判定する</p>
	 *
	 */
	protected void checkValidationPrintMode()
	{
		// Applies only in mode 1123, moving to 1124 when the slip is selected and printable with
		// no wait active.
		if ( m_iCurrentSlipMode == 1123 &&
			 m_bSelectSlip &&
			 m_bPrintableSlip &&
			 ( m_bWaitInsertion == false ) &&
			 ( m_bWaitRemoval == false ) )
		{
			m_iCurrentSlipMode = 1124;
		}
	}


	/**
	 * Moves 1132 to 1135 and records a removal when wait-removal is on, MICR or card is selected,
	 * and every other slip, validation and insertion flag is off.
	 */
	protected void checkCheckRemovalMode()
	{
		// チェック選択中に取り出し待ちとなった場合
		if( (m_iCurrentSlipMode == 1132) &&
			( (!m_bSelectSlip) &&
			  (!m_bPrintableSlip) &&
			  (!m_bSelectVali) &&
			  (!m_bPrintableVali) &&
			  (!m_bWaitInsertion) &&
			  (m_bWaitRemoval) &&
			  ((m_bSelectMICR) || (m_bSelectCard))))
		{
			m_iCurrentSlipMode = 1135;
			m_bRemovalMode = true;
		}
	}

	/**
	 * 帳票状態フラグのチェック
	 *
	 */
	protected void renewSlipPaperState()
	{
		//
		// 帳票印字面のチェック
		//
		checkPaperSide();
		//
		// 帳票状態のチェック
		//
		checkPaperEmpty();
	}

	/**
	 * 帳票印字面のチェック
	 *
	 */
	protected void checkPaperSide()
	{
		//
		// 印字中であれば正当な帳票面の情報がある。
		//
		if ( m_iCurrentSlipMode == 1113 ||
			 m_iCurrentSlipMode == 1124 ||
			 m_iCurrentSlipMode == 1116 )
		{
			//
			// 印字面のチェック
			//
			if ( m_bSelectReverse )
			{
				// Within these modes, the side follows the reverse-side flag: 2 when reversed,
				// otherwise 1.
				m_iSlipPrintSide = 2;
			}
			else
			{
				m_iSlipPrintSide = 1;
			}

		 if((m_iCurrentSlipMode == 1113 ||
			m_iCurrentSlipMode == 1124) &&
			m_bPrintableSlip == false &&
			m_bSelectSlip == true  )
		  {
			// A selected but unprintable slip in 1113 or 1124 overrides the side with 3.
			m_iSlipPrintSide = 3;
		}
	  }
	  else
		{
			//
			// 帳票面情報が無い。
			//
			m_iSlipPrintSide = -1;
		}
	}

	/**
	 * 帳票状態のチェック
	 *
	 *
	 */
	protected void checkPaperEmpty()
	{
	 // The paper state is derived differently per mode group.
	 if( m_iCurrentSlipMode == -1 ||
			m_iCurrentSlipMode == 1100 ||
			m_iCurrentSlipMode == 1110 ||
			m_iCurrentSlipMode == 1111 ||
			m_iCurrentSlipMode == 1112 )
		{
			// A configured TOF or BOF sensor reading off means empty (2). With both on or
			// unconfigured the state is 0, which also clears a near-end state.
			if ( ( ( m_iASB_TOF_Bit != 0 ) && ( ! m_bTOFSensor ) ) ||
					( ( m_iASB_BOF_Bit != 0 ) && ( ! m_bBOFSensor ) ) )
			{
				// ⅰ）TOFセンサーセット検出対応/off⇒紙なし
				// ⅱ）BOFセンサーセット検出対応/off⇒紙なし
				m_iSlipPaperState = 2;
			}
			else
			{
				m_iSlipPaperState = 0;
			}
		}
		else if ( m_iCurrentSlipMode == 1114 ||
				  m_iCurrentSlipMode == 1115 )
		{
			// During removal the state becomes 2 only once every sensor and selection reads off;
			// otherwise the previous state is kept.
			if ( !m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor && !m_bSelectSlip &&
				 !m_bSelectVali && !m_bPrintableVali &&
				 m_bWaitInsertion == false && m_bWaitRemoval == false &&
				 !m_bSelectMICR && !m_bSelectCard )
			{
				m_iSlipPaperState = 2;
			}
		}
		else if ( m_iCurrentSlipMode == 1116			||
				  m_iCurrentSlipMode == 1123			||
				  m_iCurrentSlipMode == 1132			||
				  m_iCurrentSlipMode == 1133 )
		{
			//
			// 帳票状態は更新しない
			//
			;
		}
		else
		{
			// In the remaining modes, such as 1113, 1124 and 1135, an empty state returns to 0
			// once the configured TOF and BOF sensors read on.
			if ( m_iSlipPaperState == 2 ) /*紙なしでASBの解析があれば*/
			{
				if ( ( ( ( m_iASB_TOF_Bit == 0 ) || ( m_bTOFSensor ) ) &&
					   ( ( m_iASB_BOF_Bit == 0 ) || ( m_bBOFSensor ) ) ) )
				{
					m_iSlipPaperState = 0;
				}
			}
			else
			{
				//
				// ニアエンドのチェックを行う。
				//
				if ( m_iASB_SlipNearEnd != 0 )
				{
					// The near-end bit is active-high and read from the raw word. The empty check
					// below can still override the result with 2.
					if ( ( m_iNewASB & m_iASB_SlipNearEnd ) ==  m_iASB_SlipNearEnd )
					{
						m_iSlipPaperState = 1;
					}
				}

				// 紙無しのチェック
				if(!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor  && !m_bEjectionSensor &&
					!m_bPrintableSlip && m_bSelectSlip && !m_bSelectVali && !m_bPrintableVali &&
					m_bWaitInsertion == false && m_bWaitRemoval == false &&
					!m_bSelectMICR && ! m_bSelectCard
				 )
				{
					m_iSlipPaperState = 2;
				}
			}
		}
	}


	/**
	 * 変化分の通知
	 *
	 */
	protected void fireEvent()
	{
		// Paper state changes send event type 1 with the JavaPOS code from m_aiStateBase.
		if ( ( m_iLastSlipPaperState != m_iSlipPaperState ) &&
			 ( m_objStateCallBack != null ) )
		{
			// m_iSlipPaperState must be 0 to 2 here, or the table lookup throws.
			StateEvent se = new StateEvent( 1, m_aiStateBase[ m_iSlipPaperState ] );

			try
			{
				// Any exception from the callback is swallowed, so the analyze methods still
				// record the new state.
				m_objStateCallBack.updateState( se, 16 );
			}
			catch ( Exception ex )
			{
				// 無視
			}
		}

		if ( ( m_iLastSlipPrintSide != m_iSlipPrintSide ) &&
			 ( m_objStateCallBack != null ) )
		{
			// Print side changes send event type 2 carrying the side value itself.
			StateEvent se = new StateEvent( 2, m_iSlipPrintSide );

			try
			{
				m_objStateCallBack.updateState( se, 32 );
			}
			catch ( Exception ex )
			{
				// 無視
			}
		}
		//
		// 印字面が4の場合は前回値に戻す
		//
		if ( m_iSlipPrintSide == 4 )
		{
			// A side of 4 is reported once, then reverted before the analyze method stores it as
			// the last side, so it never persists.
			m_iSlipPrintSide = m_iLastSlipPrintSide;
		}
	}

	/**
	 * In this class, checkDetailsOfASB accepts any status word without throwing.
	 */
	@Override
	public void checkDetailsOfASB(int iASB) throws PrinterStateException {
	}
}
