/*
 * Tracks the slip station's state from the printer's status words and decides whether commands may
 * run. analyzeASB and analyzeExtASB decode the configured bits into sensor flags. renewSlipState
 * then advances the integer mode m_iCurrentSlipMode, renewSlipPaperState derives the print side
 * and paper level, and fireEvent reports any change to a single StateCallback. setPrinterCapStruct
 * must supply the bit masks before any status word is analysed, because a mask left at 0 is
 * skipped during decoding. The confirm*Condition methods compare the mode with the one-shot
 * form-control value and throw PrinterStateException when a command is not allowed, while
 * setSelect applies mode changes requested from outside.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateCallback;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jpos.POSPrinterConst;

/**
 * 伝票センサに依存する部分のステータス管理情報をまとめます。<br>
 *
 */
public class CommonSlipState implements BaseSlipState {

	////////////////////////////////////////////////////
	// ASBビット位置関連定義
	//
	/** 伝票TOFセンサの有無ビット */
	protected int m_iASB_TOF_Bit = 0;
	/** 伝票BOFセンサの有無ビット */
	protected int m_iASB_BOF_Bit = 0;
	/** 伝票セレクトセンサの有無ビット */
	protected int m_iASB_SelectSlip_Bit = 0;
	/** 伝票印字可センサの有無ビット */
	protected int m_iASB_PrintableSlip_Bit = 0;
	/** 検証センサの有無ビット */
	protected int m_iASB_Vali_Bit = 0;
	/** 伝票Ejectionセンサの有無ビット */
	protected int m_iASB_Ejection_Bit = 0;
	/** 検証セレクトセンサの有無ビット */
	protected int m_iASB_SelectVali_Bit = 0;
	/** 検証印字可センサの有無ビット */
	protected int m_iASB_PrintableVali_Bit = 0;
	/** 伝票挿入待ちの有無ビット */
	protected int m_iASB_WaitInsertion_Bit = 0;
	/** 伝票排出待ちの有無ビット */
	protected int m_iASB_WaitRemoval_Bit = 0;
	/** カードセンサの有無ビット */
	protected int m_iASB_Card_Bit = 0;
	/** 伝票幅センサの有無ビット */
	protected int m_iASB_PaperWidth_Bit = 0;
	/** 伝票ニアエンドセンサの有無ビット */
	protected int m_iASB_SlipNearEnd = 0;

	////////////////////////////////////////////////////
	// 取得したASBに現れているセンサのON/OFF状態を示す変数群
	//
	/** TOFセンサ */
	protected boolean m_bTOFSensor = false;
	/** BOFセンサ */
	protected boolean m_bBOFSensor = false;
	/** 伝票セレクトセンサ */
	protected boolean m_bSelectSlip = false;
	/** 伝票印字可センサ */
	protected boolean m_bPrintableSlip = false;
	/** 検証センサ */
	protected boolean m_bValiSensor = false;
	/** 伝票エジェクションセンサ */
	protected boolean m_bEjectionSensor = false;
	/** 検証セレクトセンサ */
	protected boolean m_bSelectVali = false;
	/** 検証印字可センサ */
	protected boolean m_bPrintableVali = false;
	/** 挿入待ちセンサ */
	protected boolean m_bWaitInsertion = false;
	/** 伝票排出待ちセンサ */
	protected boolean m_bWaitRemoval = false;
	/** カードセンサ */
	protected boolean m_bCardSensor = false;
	/** 伝票幅センサ */
	protected boolean m_bPaperWidthSensor = false;

	// ASB更新前のステータス
	protected int	m_iCurrentASB	= -1;			// 前回受信ASBを保持(初回受信時は-1)
	/**
	 * Latest raw status word given to analyzeASB and decoded by parseASB. While it is still -1,
	 * setPrinterCapStruct does not re-parse.
	 */
	protected int	m_iNewASB		= -1;			// 更新したASBを保持
	/**
	 * OR of every slot mask except the near-end mask, built in setPrinterCapStruct. parseASB
	 * ignores changes outside these bits when deciding whether to decode at all.
	 */
	protected int	m_iUsingASBBits	= 0;			// 使用しているASBを保持

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 拡張ASBにより追加された情報
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	/** <i>	Extended ASBにおけるMICRセレクトＯＮ　フラグＬＳＢパターン（Slip) </i>		*/
	protected int	m_iExtASB_SelectMICR_Bit	= 0x01000000;
	/** <i>	Extended ASBにおけるカードセレクトＯＮ　フラグＬＳＢパターン（Slip）	</i>	*/
	protected int	m_iExtASB_SelectCard_Bit	= 0x02000000;
	/** <i>	Extended ASBにおける印字面ＯＮ　フラグＬＳＢパターン（Slip）			</i>	*/
	protected int	m_iExtASB_SelectReverse_Bit	= 0x20000000;

	/** スリップステーションのオフラインフラグ(有効時にビットが1となる) 										*/
	protected int	m_iExtASB_SlpOffline_Bit	= 0x08000000;
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	/** MICRセレクトＯＮ　フラグ		*/
	protected boolean	m_bSelectMICR	= false;
	/** カードセレクトＯＮ　フラグ		*/
	protected boolean	m_bSelectCard	= false;
	/** 印字面セレクトＯＮ　フラグ		*/
	protected boolean	m_bSelectReverse= false;

	/** スリップステーションのオフラインフラグ			*/
	protected boolean	m_bSlpOffline		= false;

	/** 前回受信ExtASBを保持(初回受信時は-1)	*/
	protected int		m_iCurrentExtASB	= -1;
	/** 更新したExtASBを保持					*/
	protected int		m_iNewExtASB		= -1;
	/** 使用しているExtASBを保持				*/
	protected int		m_iUsingExtASBBits	= 0;

	////////////////////////////////////////////////////
	// ステータス関連変数群
	//
	/** 伝票モードの状態遷移 */
	protected volatile int m_iCurrentSlipMode = -1;

	/**印字面		 */
	protected int 	m_iSlipPrintSide		= -1;
	/**前回の印字面		 */
	protected int 	m_iLastSlipPrintSide	= -1;

	/** 伝票残量状態 */
	protected int 	m_iSlipPaperState		= 2;
	// 前回の残量状態を記憶しておく
	protected int 	m_iLastSlipPaperState	= 2;

	/** チェックモードの状態遷移 */
	protected int m_iCheckScannerMode = -1;

	/**
	 * Single listener fed by fireEvent. While it is null, events are still computed but not
	 * delivered.
	 */
	protected StateCallback m_objStateCallBack = null;

	/** ステータスの配列を保持します。 */
	protected final int[] m_aiStateBase = {POSPrinterConst.PTR_SUE_SLP_PAPEROK, POSPrinterConst.PTR_SUE_SLP_NEAREMPTY, POSPrinterConst.PTR_SUE_SLP_EMPTY};

	////////////////////////////////////////////////////
	//状態チェック関連
	//除去モードチェック
	protected boolean m_bRemovalMode = false;
	//FormControl設定
	//-1:初期値、1～6:設定されたFormControl
	protected int m_iFormControl = -1;
	// プレスキャンフラグ
	// CHECK_PRESCAN設定時にfalseに戻す
	protected boolean m_bPreScanFlag = false;

	//	Offlineコマンドを実行できる機能を使用するか
	protected boolean m_bOfflineCommandExecuteFunction = false;

	/**
	 * デフォルト・コンストラクタ
	 */
	public CommonSlipState() {
	}

	/**
	 * 通常のデバイス制御におけるステータス遷移の有効性をチェックします。<br>
	 */
	@Override
	public void confirmCondition()
	throws PrinterStateException {

		// -1 falls to the default branch of the station switch, so a plain confirmation runs
		// confirmCmdExecCondition.
		confirmCondition(-1);

	}

	/**
	 * 送信コマンドに付加した対象ステーションの状態より、
	 * メソッド実行にあたりモードの遷移が有効であるかチェックします。<br>
	 */
	@Override
	public void confirmCondition(int iStation)
	throws PrinterStateException {

		// The form-control value from setFormControlMode is consumed here. The finally block
		// resets it to -1 after every check, whether it passes or throws, unless the value is 5,
		// which stays until it is replaced.
		try {
			// Stations 0 and 2 both use the journal/receipt check. Station 1 uses the slip check,
			// 5 the check-scanner check and 6 the MICR check. Any other number, including -1, gets
			// the generic command check.
			switch (iStation) {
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
			// 除去モードの解除
			if (this.m_iFormControl == 4) {
				// Runs only when the station check did not throw. With form control 4, a pending
				// removal flag is dropped, so a later isRemovalSuccess returns false.
				if( this.m_bRemovalMode) {
					this.m_bRemovalMode = false;
				}
			}
		} catch(PrinterStateException e) {
			// The exception propagates unchanged; the finally block below still runs before it
			// leaves the method.
			throw e;
		} finally {
			// FormControlModeをクリアします。
			if( m_iFormControl != 5) {
				// Example: setFormControlMode(3) followed by confirmCondition(1) leaves
				// m_iFormControl at -1 afterwards, whereas a value of 5 survives any number of
				// calls.
				m_iFormControl = -1;
			}
		}

	}

	/**
	 * ジャーナル、レシートへの印字時の状態遷移の有効性をチェックします。<br>
	 * @throws PrinterStateException プリンタがジャーナル、レシートへの印字や処理をするのに適切な状態ではなかった時
	 */
	protected void confirmJournalReceiptCondition() throws PrinterStateException{
		// Every rejection in this method carries error code 1. The version string only picks
		// between the two forms of the removal-wait exception.
		int iASBErrorCode = 1;
		String ver_info = CommonProperties.getUposVersion();

		// Mode -1 always passes. Modes 1100 and 1111 pass only when checkUnSelected finds no
		// select, printable, wait, MICR or card flag set. Modes 1114/1115 pass only with the
		// offline-command capability. Every other listed mode throws, and any unlisted mode throws
		// "Unknown".
		switch (m_iCurrentSlipMode){
		case -1:
			break;

		case 1100:
		case 1111:
			if (checkUnSelected() == false) {
				throw new PrinterStateException(iASBErrorCode, "Slip mode is selected.");
			}
			break;

		case 1112:
			throw new PrinterStateException(
					iASBErrorCode,
					"Waiting for the completion of a form insertion.");

		case 1113:
		case 1124:

			// Paper level 2 is the index of PTR_SUE_SLP_EMPTY in m_aiStateBase. At that level the
			// message is "Out of slip form"; otherwise it is "Slip mode is selected."
			if (m_iSlipPaperState == 2) {
				throw new PrinterStateException(iASBErrorCode, "Out of slip form");

			} else {
				throw new PrinterStateException(iASBErrorCode, "Slip mode is selected.");
			}

		case 1114:
		case 1115:
			// With the offline-command capability, these two modes do not block this station at
			// all.
			if (m_bOfflineCommandExecuteFunction) {
				break;
			}

			// Only the exact string "true" selects the two-argument exception. Any other value
			// adds the extended code 1024.
			if (ver_info.equals("true")) {
				throw new PrinterStateException(
						iASBErrorCode,
						"Waiting for the completion of a form removal.");
			}
			else {
				throw new PrinterStateException(
						iASBErrorCode, 1024,
						"Waiting for the completion of a form removal.");
			}

		case 1116:
			throw new PrinterStateException(iASBErrorCode, "Switching the print side.");

		case 1123:
			throw new PrinterStateException(iASBErrorCode, "Under MICR mode operation.");

		case 1132:
		case 1133:

			throw new PrinterStateException(
					iASBErrorCode,
					"Under CheckScanner mode operation.");

		case 1135:
			throw new PrinterStateException(
					iASBErrorCode,
					"Waiting for the completion of a check paper removal.");

		default:
			throw new PrinterStateException(iASBErrorCode, "Unknown");
		}

	}

	/**
	 * 伝票への印字時の状態遷移の有効性をチェックします。<br>
	 */
	protected void confirmSlipCondition() throws PrinterStateException {
		// Slip checks combine the mode with the one-shot form-control value. Error code 204 is
		// used where the printable-slip flag or the paper level shows no form, and 1 otherwise.
		int iASBErrorCode = 1;

		switch (m_iCurrentSlipMode){
		case -1:
			// In mode -1, a slip that is not printable is tolerated only when some form-control
			// value was given.
			if ((!m_bPrintableSlip) && (m_iFormControl == -1)) {	// 紙無しかつFormControl指定の無い状態
				iASBErrorCode = 204;
				throw new PrinterStateException(iASBErrorCode, "Out of slip form");
			}
			break;

		case 1100:
			// The accepted form-control values differ by mode: 1100 takes 1, 4 or 6, and 1111
			// takes 1, 2 or 6. Any other value, including -1, throws.
			if ((m_iFormControl != 1) &&
					(m_iFormControl != 4) &&
					(m_iFormControl != 6))
				throw new PrinterStateException(
						iASBErrorCode,
						"Slip form is not inserted.");
			break;

		case 1111:
			if ((m_iFormControl != 1) &&
					(m_iFormControl != 2) &&
					(m_iFormControl != 6))
				throw new PrinterStateException(
						iASBErrorCode,
						"Slip form is not inserted.");
			break;

		case 1112:

			// In 1112 only form control 2 lets the slip command proceed.
			if (m_iFormControl == 2) {
				return;
			} else {
				throw new PrinterStateException(
						iASBErrorCode,
						"Waiting for the completion of a form insertion.");
			}

		case 1113:
		case 1124:
			// Form-control rejections come before the paper checks. With control 1 and paper level
			// 2, the message is therefore "Slip mode is selected." rather than "Out of slip form".
			if (m_iFormControl == 1 || m_iFormControl == 4) {
				throw new PrinterStateException(iASBErrorCode, "Slip mode is selected.");
			}
			// Control 2 is refused only in 1113. In 1124 it falls through to the paper checks and
			// can pass.
			if (m_iCurrentSlipMode == 1113 && m_iFormControl == 2) {
				throw new PrinterStateException(iASBErrorCode, "Slip mode is selected.");
			}
			if (m_iSlipPaperState == 2) {
				iASBErrorCode = 204;
				throw new PrinterStateException(iASBErrorCode, "Out of slip form");
			}
			if (!m_bPrintableSlip) {
				iASBErrorCode = 204;
				throw new PrinterStateException(iASBErrorCode, "Out of slip form");
			}
			break;

		case 1114:
		case 1115:
			// With the offline-command capability, controls 3 and 6 pass. A selected slip that is
			// not printable with no control set gives code 204. Controls 1, 2, 4 and 5 give a
			// removal-wait error, and anything else reports MICR operation.
			if (m_bOfflineCommandExecuteFunction) {
				if (m_iFormControl == 3) {
					return;
				}
				if (!(m_bPrintableSlip) && m_bSelectSlip && (m_iFormControl == -1)){
					iASBErrorCode = 204;
					throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a form removal.");
				}
				if (m_iFormControl == 6) {
					return;
				}
				if ( m_iFormControl == 1 ||
						m_iFormControl == 2 ||
						m_iFormControl == 5 ||
						m_iFormControl == 4) {
					throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a form removal.");
				}
				throw new PrinterStateException(iASBErrorCode, "Under MICR mode operation.");
			} else {
				// Without the capability only control 3 passes. Every other path throws; they
				// differ only in using error code 204 or 1.
				if (m_iFormControl == 3) {
					return;
				}
				if (!(m_bPrintableSlip) && m_bSelectSlip && (m_iFormControl == -1)){
					iASBErrorCode = 204;
					throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a form removal.");
				}
				if (m_iFormControl == 6) {
					iASBErrorCode = 204;
					throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a form removal.");
				}
				throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a form removal.");
			}

		case 1116:
			throw new PrinterStateException(iASBErrorCode, "Switching the print side.");

		case 1123:
			throw new PrinterStateException(iASBErrorCode, "Under MICR mode operation.");

		case 1132:
		case 1133:
			throw new PrinterStateException(iASBErrorCode, "Under CheckScanner mode operation.");

		case 1135:
			// In 1135 only control 3 passes; any other value, including -1, throws.
			if (m_iFormControl == 3) {
				return;
			} else {
				throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a check paper removal.");
			}


		default:
			throw new PrinterStateException(iASBErrorCode, "Unknown");
		}
	}

	/**
	 * CheckScannerへの印字時の状態遷移の有効性をチェックします。<br>
	 * @throws PrinterStateException プリンタがCheckScannerの処理をするのに適切な状態ではなかった時
	 */
	protected void confirmCheckScannerCondition() throws PrinterStateException{
		// The check mode m_iCheckScannerMode changes which form-control values are accepted in
		// 1100/1111. In 1113/1124/1114/1115, control 3 also rewrites that mode.
		int iASBErrorCode = 1;
		String ver_info = CommonProperties.getUposVersion();

		switch (m_iCurrentSlipMode){
		case -1:
			break;

		case 1100:

		case 1111:

			// In check mode 2 with checkCardWaitInsertionMode true, controls 1 or 2 pass. In check
			// mode 2 without a waiting card, controls 1 or 4 pass. For example, check mode 2, a
			// waiting card and control 4 gives "Card is not inserted."
			if (m_iCheckScannerMode == 2) {
				if (checkCardWaitInsertionMode()) {
					if ((m_iFormControl != 1) &&
							(m_iFormControl != 2)) {
						throw new PrinterStateException(
								iASBErrorCode,
								"Card is not inserted.");
					}
				} else {
					if ((m_iFormControl != 1) &&
							(m_iFormControl != 4)) {
						throw new PrinterStateException(
								iASBErrorCode,
								"Card is not inserted.");
					}
				}
			} else {

				// When the check mode is not 2 (including unset -1), mode 1100 takes controls 1 or
				// 4 and mode 1111 takes 1 or 2.
				if (m_iCurrentSlipMode == 1100) {
					if ((m_iFormControl != 1) &&
							(m_iFormControl != 4)) {
						throw new PrinterStateException(
								iASBErrorCode,
								"Check paper is not inserted.");
					}
				} else {
					if ((m_iFormControl != 1) &&
							(m_iFormControl != 2)) {
						throw new PrinterStateException(
								iASBErrorCode,
								"Check paper is not inserted.");
					}
				}
			}

			break;
		case 1112:
			// In 1112 the version string decides which exception is raised; neither branch lets
			// the call through.
			if (ver_info.equals("true")) {
				throw new PrinterStateException(
						iASBErrorCode,
						"Waiting for the completion of a form insertion.");
			}
			else {
				throw new PrinterStateException(
						iASBErrorCode, 1024,
						"Waiting for the completion of a form removal.");
			}

		case 1113:
		case 1124:
			// Control 3 passes and also sets m_iCheckScannerMode to 1. A later getCheckMode
			// therefore returns 1 even though setCheckMode was not called.
			if (m_iFormControl == 3) {
				m_iCheckScannerMode = 1;
				break;
			}
			// Otherwise only check mode 1 combined with control 1 or 2 passes. Check mode 2 or -1
			// always throws here.
			if ((m_iCheckScannerMode == 1) &&
					((m_iFormControl == 1) ||
							(m_iFormControl == 2))) {
				break;
			} else {
				throw new PrinterStateException(
						iASBErrorCode,
						"Slip mode is selected.");
			}

		case 1114:
		case 1115:
			// Same side effect as in 1113/1124: control 3 passes and forces check mode 1.
			if (m_iFormControl == 3) {
				m_iCheckScannerMode = 1;
				break;
			}
			if (ver_info.equals("true")) {
				throw new PrinterStateException(
						iASBErrorCode,
						"Waiting for the completion of a form removal.");
			}
			else {
				throw new PrinterStateException(
						iASBErrorCode, 1024,
						"Waiting for the completion of a form removal.");
			}

		case 1116:
			throw new PrinterStateException(iASBErrorCode, "Switching the print side.");

		case 1123:
			throw new PrinterStateException(iASBErrorCode, "Under MICR mode operation.");

		case 1132:
		case 1133:
			// In 1132/1133 the call is refused only for specific sensor combinations. In check
			// mode 1, that is a selected slip with TOF, BOF, validation and ejection all reading
			// false. In check mode 2, that is a selected card missing from its sensor while a wait
			// flag is set. Check mode -1 always passes.
			if (m_iCheckScannerMode == 1) {
				if (m_bSelectSlip && m_bTOFSensor == false &&
						m_bBOFSensor == false && m_bValiSensor == false &&
						m_bEjectionSensor == false) {
					throw new PrinterStateException(
							iASBErrorCode,
							"Waiting for the completion of a form removal.");
				}
			} else if (m_iCheckScannerMode == 2) {
				if (m_bSelectCard && m_bCardSensor == false &&
						(m_bWaitInsertion || m_bWaitRemoval)) {
					throw new PrinterStateException(
							iASBErrorCode, "Waiting for the completion of a form removal.");
				}
			}
			break;

		case 1135:
			// In 1135 only control 3 passes.
			if ((m_iFormControl != 3)) {
				throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a check paper removal.");
			}
			break;

		default:
			throw new PrinterStateException(iASBErrorCode, "Unknown");
		}
	}

	/**
	 * MICRへの印字時の状態遷移の有効性をチェックします。<br>
	 * @throws PrinterStateException プリンタがMICRの処理をするのに適切な状態ではなかった時
	 */
	protected void confirmMICRCondition() throws PrinterStateException{
		// MICR checks mirror the check-scanner rules for 1100/1111 but depend only on the
		// form-control value, not on check mode or card detection.
		int iASBErrorCode = 1;

		switch (m_iCurrentSlipMode){
		case -1:
			break;

		case 1100:

			// 1100 takes controls 1 or 4. Mode 1111 below takes 1 or 2.
			if ((m_iFormControl != 1) &&
					(m_iFormControl != 4))
				throw new PrinterStateException(
						iASBErrorCode,
						"Check paper is not inserted.");
			break;

		case 1111:
			if ((m_iFormControl != 1) &&
					(m_iFormControl != 2))
				throw new PrinterStateException(
						iASBErrorCode,
						"Check paper is not inserted.");
			break;

		case 1112:
			throw new PrinterStateException(
					iASBErrorCode,
					"Waiting for the completion of a form insertion.");

		case 1113:
		case 1124:
			// In 1113/1124 only control 3 passes; any other value reports slip mode.
			if (m_iFormControl != 3) {
				throw new PrinterStateException(
						iASBErrorCode,
						"Slip mode is selected.");
			}
			break;

		case 1114:
		case 1115: {
			// The braces give ver_info a scope local to this case; control 3 leaves the switch
			// before the version string is read.
			if (m_iFormControl == 3) break;
			String ver_info = CommonProperties.getUposVersion();
			if (ver_info.equals("true")) {
				throw new PrinterStateException(
						iASBErrorCode,
						"Waiting for the completion of a form removal.");
			}
			else {
				throw new PrinterStateException(
						iASBErrorCode, 1024,
						"Waiting for the completion of a form removal.");
			}
		}

		case 1116:
			throw new PrinterStateException(iASBErrorCode, "Switching the print side.");

		case 1123:
			// In 1123 the call is refused when TOF, BOF, validation and ejection flags all read
			// false, and passes as soon as any one of them is true.
			if (m_bTOFSensor == false &&
					m_bBOFSensor == false && m_bValiSensor == false &&
					m_bEjectionSensor == false) {
				throw new PrinterStateException(
						iASBErrorCode, "Waiting for the completion of a form removal.");
			}
			break;

		case 1132:
		case 1133:
			throw new PrinterStateException(iASBErrorCode, "Under CheckScanner mode operation.");

		case 1135:
			throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a check paper removal.");

		default:
			throw new PrinterStateException(iASBErrorCode, "Unknown");
		}
	}

	/**
	 * コマンド実行可能かをチェックします。<br>
	 * @throws PrinterStateException プリンタがコマンドを実行するのに適切な状態ではなかった時
	 */
	protected void confirmCmdExecCondition() throws PrinterStateException {
		// Generic check for stations not mapped in confirmCondition. Modes -1, 1100 and 1111
		// always pass, and paper level matters only in 1113/1124.
		int iASBErrorCode = 1;

		switch (m_iCurrentSlipMode){
		case -1:
		case 1100:
		case 1111:
			break;

		case 1112:
			throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a form insertion.");

		case 1113:
		case 1124:
			// 1113/1124 are refused only at paper level 2; levels 0 and 1 pass.
			if (m_iSlipPaperState == 2){
				throw new PrinterStateException(iASBErrorCode, "Out of slip form");
			}
			break;

		case 1114:
		case 1115:
			// With the offline-command capability, controls 1, 2, 4 and 5 are refused and every
			// other value, including -1, 3 and 6, passes. Without the capability only 3 passes.
			if (m_bOfflineCommandExecuteFunction) {
				if (m_iFormControl != 3) {
					if ( m_iFormControl == 1 ||
							m_iFormControl == 2 ||
							m_iFormControl == 5 ||
							m_iFormControl == 4) {
						throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a form removal.");
					}
				}
				break;
			} else {
				if (m_iFormControl == 3) {
					break;
				}
				throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a form removal.");
			}

		case 1116:
			throw new PrinterStateException(iASBErrorCode, "Switching the print side.");

		case 1123:
			throw new PrinterStateException(iASBErrorCode, "Under MICR mode operation.");

		case 1132:
		case 1133:
			throw new PrinterStateException(iASBErrorCode, "Under CheckScanner mode operation.");

		case 1135:
			// In 1135 only control 3 passes.
			if (m_iFormControl == 3) {
				break;
			} else {
				throw new PrinterStateException(iASBErrorCode, "Waiting for the completion of a check paper removal.");
			}

		default:
			throw new PrinterStateException(iASBErrorCode, "Unknown");
		}
	}

	/**
	 * 最後のインスタンスを設定します。<br>
	 * 本クラスでは何もしません。<br>
	 */
	@Override
	public void setLastInstance(Object objService) {
		// No-op here; the argument is ignored.
		return;
	}

	/**
	 * <b>状態情報クラス</b>の設定用setterメソッドです。<br>
	 */
	@Override
	public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException {
		// Null is rejected before any field changes, so a failed call leaves the previous masks in
		// place.
		if (objCapStruct == null) {
			throw new IllegalParameterException(1004, "objCapStruct");
		}

		// Each mask is copied as returned. A 0 mask turns off decoding of that sensor in parseASB.
		// For TOF and BOF, a 0 mask also makes the paper and insertion checks treat that sensor as
		// satisfied.
		this.m_iASB_TOF_Bit = objCapStruct.getASB_TOF();
		this.m_iASB_BOF_Bit = objCapStruct.getASB_BOF();
		this.m_iASB_SelectSlip_Bit = objCapStruct.getASB_SelectSlip();
		this.m_iASB_PrintableSlip_Bit = objCapStruct.getASB_PrintableSlip();
		this.m_iASB_Vali_Bit = objCapStruct.getASB_Vali();
		this.m_iASB_Ejection_Bit = objCapStruct.getASB_Ejection();
		this.m_iASB_SelectVali_Bit = objCapStruct.getASB_SelectVali();
		this.m_iASB_PrintableVali_Bit = objCapStruct.getASB_PrintableVali();
		this.m_iASB_WaitInsertion_Bit = objCapStruct.getASB_WaitInsertion();
		this.m_iASB_WaitRemoval_Bit = objCapStruct.getASB_WaitRemoval();
		this.m_iASB_Card_Bit = objCapStruct.getASB_Card();
		this.m_iASB_PaperWidth_Bit = objCapStruct.getASB_PaperWidth();
		// The near-end mask is not ORed into m_iUsingASBBits below. checkPaperEmpty reads it
		// straight from the raw word instead.
		this.m_iASB_SlipNearEnd = objCapStruct.getASB_SlipNearEnd();

		////////////////////////////////////////////////////////////////////////////
		// ExtASB
		m_iExtASB_SelectMICR_Bit	= objCapStruct.getExtASB_SelectMICR();
		m_iExtASB_SelectCard_Bit	= objCapStruct.getExtASB_SelectCard();
		m_iExtASB_SelectReverse_Bit	= objCapStruct.getExtASB_SelectReverse();
		////////////////////////////////////////////////////////////////////////////
		this.m_iUsingASBBits = this.m_iASB_TOF_Bit;
		this.m_iUsingASBBits |= this.m_iASB_BOF_Bit;
		this.m_iUsingASBBits |= this.m_iASB_SelectSlip_Bit;
		this.m_iUsingASBBits |= this.m_iASB_PrintableSlip_Bit;
		this.m_iUsingASBBits |= this.m_iASB_Vali_Bit;
		this.m_iUsingASBBits |= this.m_iASB_Ejection_Bit;
		this.m_iUsingASBBits |= this.m_iASB_SelectVali_Bit;
		this.m_iUsingASBBits |= this.m_iASB_PrintableVali_Bit;
		this.m_iUsingASBBits |= this.m_iASB_WaitInsertion_Bit;
		this.m_iUsingASBBits |= this.m_iASB_WaitRemoval_Bit;
		this.m_iUsingASBBits |= this.m_iASB_Card_Bit;
		this.m_iUsingASBBits |= this.m_iASB_PaperWidth_Bit;

		////////////////////////////////////////////////////////////////////////////
		// ExtASB
		m_iUsingExtASBBits	= m_iExtASB_SelectMICR_Bit;
		m_iUsingExtASBBits	|= m_iExtASB_SelectCard_Bit;
		m_iUsingExtASBBits	|= m_iExtASB_SelectReverse_Bit;

		// The offline mask replaces the field default like the other extended masks. If the
		// structure returns 0, offline decoding stops and m_bSlpOffline keeps its last value.
		m_iExtASB_SlpOffline_Bit	= objCapStruct.getExtASB_SlpOffline();
		m_iUsingExtASBBits			|= m_iExtASB_SlpOffline_Bit;
		////////////////////////////////////////////////////////////////////////////

		m_bOfflineCommandExecuteFunction = objCapStruct.getOfflineCommandExecuteFunction();

		//	受信済みのASBがあれば、新しいビット定義で再解析
		if (m_iNewASB != -1) {
			// Re-parses with bReAnalyze true so the flags follow the new masks even if the raw
			// word is unchanged. The mode, paper level and events are not recomputed here.
			parseASB(true);
		}
	}

	/**
	 * 状態コールバック用のリスナを設定します。<br>
	 * @param objCallback StateCallbackリスナ
	 * @throws IllegalParameterException 引数がnullの場合にスローされます。<br>
	 */
	@Override
	public synchronized void addStateCallback(StateCallback  objCallback) throws IllegalParameterException {
		if (objCallback == null) {
			throw new IllegalParameterException(1004, "objCallback");
		}
		// Replaces any earlier listener; only one is held at a time.
		m_objStateCallBack = objCallback;
	}

	@Override
	public synchronized void removeStateCallback(StateCallback  objCallback) throws IllegalParameterException {
		// The argument is not compared: whatever listener is held is cleared.
		m_objStateCallBack = null;
	}

	/**
	 * デバイスの状態取得用PaperStateのgetterメソッドです。<br>
	 * @return 伝票残量状態
	 */
	@Override
	public int getPaperState() {
		return m_iSlipPaperState;
	}

	/***
	 * 用紙ジャムの状態を取得します。<br>
	 * 伝票プリンタでは本メソッドは常に0を返します。<br>
	 *
	 */
	@Override
	public int getPaperJamState() {
		// Always 0 in this class.
		return 0;
	}

	/**
	 * スリップステーションのオンライン／オフライン状態を
	 * 返却します。<br>
	 * @return boolean true: オフライン false：オンライン
	 */
	@Override
	public boolean getStnOffline() {
		return m_bSlpOffline;
	}

	/**
	 * 現在指定されている印刷サイドを返却します。<br><br>
	 * PrintSide<br>
	 * <code>
	 * 	SLIP_PRINTSIDE_SIDE1			= 1;<br>
	 * 	SLIP_PRINTSIDE_SIDE2			= 2;<br>
	 * 	SLIP_PRINTSIDE_BOTHSIDES		= 3;<br>
	 * 	SLIP_PRINTSIDE_NOTHING			= 4;<br>
	 * </code>
	 *
	 * @return 現在の印刷サイド
	 */
	@Override
	public int getPrintSide() {
		return m_iSlipPrintSide;
	}

	/**
	 * プリントサイドを設定します。<br><br>
	 * PrintSide<br>
	 * <code>
	 * 	SLIP_PRINTSIDE_SIDE1			= 1;<br>
	 * 	SLIP_PRINTSIDE_SIDE2			= 2;<br>
	 * </code>
	 *
	 * @param iPrintSide 設定したいPrintSide
	 * @throws IllegalParameterException 不正な値の場合にスローされます。<br>
	 * @throws PrinterStateException 不正な状態遷移の場合スローされます。<br>
	 */
	@Override
	public synchronized void setPrintSide(int iPrintSide) throws PrinterStateException, IllegalParameterException  {
		// Only sides 1 and 2 can be set from outside. checkPaperSide writes -1, 1, 2 or 3 itself
		// on each analysis, so a value set here can be overwritten by the next status word.
		if (iPrintSide != 1 && iPrintSide != 2){
			throw new IllegalParameterException(1004, "iPrintSide(" + iPrintSide + ")");
		}

		// Side 2 requires mode 1113 or 1124. Side 1 is accepted in any mode.
		if (iPrintSide == 2){
			if (m_iCurrentSlipMode != 1113 &&
				m_iCurrentSlipMode != 1124){
				throw new PrinterStateException(1, "Slip mode is not selected.");
			}
		}

		m_iSlipPrintSide = iPrintSide;
	}

	/**
	 * 現在指定されているチェックモードを取得します。<br>
	 */
	@Override
	public int getCheckMode() {
		return m_iCheckScannerMode;
	}

	/**
	 * チェックモードを設定します。<br>
	 */
	@Override
	public synchronized void setCheckMode(int iCheckMode) throws PrinterStateException, IllegalParameterException {
		// Only modes 1 and 2 are accepted; anything else throws IllegalParameterException 1004
		// before the mode checks.
		if (iCheckMode != 1 &&
				iCheckMode != 2){
			throw new IllegalParameterException(1004, "iCheckMode(" + iCheckMode + ")");
		}

		// Any change is refused while the mode is 1132 or 1133. Check mode 2 is additionally
		// refused in 1113 and 1124, while check mode 1 is allowed there.
		if (m_iCurrentSlipMode == 1132 ||
				m_iCurrentSlipMode == 1133){
			throw new PrinterStateException(
					1,
					"Under CheckScanner mode operation.");
		}

		if (iCheckMode == 2 &&
				(m_iCurrentSlipMode == 1113 ||
						m_iCurrentSlipMode == 1124)){
			throw new PrinterStateException(
					1,
					"Slip mode is selected.");
		}

		m_iCheckScannerMode = iCheckMode;
	}

	/**
	 * 現在選択されているデバイスの状態を取得します。<br>
	 * 指定したステーションに応じて返却する値を返します。<br>
	 * それ以外のステーション指定の場合、スリップステーションの状態を返却します。<br>
	 *
	 */
	@Override
	public int getSelect(int iStation, boolean bCallService) {

		// Stations 5 and 6 get their own translations; every other station, including -1, gets the
		// slip mapping. bCallService is not read here.
		int iSelect = -1;

		switch(iStation){
		case 5:
			iSelect = this.getCheckScannerSelect();
			break;
		case 6:
			iSelect = this.getMICRSelect();
			break;
		default:	//スリップステーション
			iSelect = this.getSlipSelect();
			break;
		}
		return iSelect;
	}

	/**
	 * スリップステーションの状態を取得します。<br>
	 */
	protected int getSlipSelect() {
		// Most modes map to themselves. 1135 is reported as 1115, and any mode outside the list,
		// for example 1123 or 1132, is reported as 1101.
		int iSelect = -1;
		switch(m_iCurrentSlipMode){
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

		return iSelect;
	}

	/**
	 * MICRの状態を取得します。<br>
	 */
	protected int getMICRSelect() {
		// Translates the current mode into MICR values: 1110 to 1120, 1111 to 1121, 1113 and 1124
		// to 1124, 1114 to 1125, and 1115 and 1135 to 1126. 1122 and 1123 keep their values, and
		// unlisted modes such as 1112 give 1101.
		int iSelect = -1;
		switch(m_iCurrentSlipMode){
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
		return iSelect;
	}

	/**
	 * CheckScannerの状態を取得します。<br>
	 */
	protected int getCheckScannerSelect() {
		// The result also depends on check mode and card detection. In 1100 it is 1131 only for
		// check mode 2 with a waiting card. In 1110 and 1111, check mode 2 without a waiting card
		// gives 1100. In 1113/1124 it is 1131 only for check mode 1, and 1114, 1115 and 1135 all
		// report 1135.
		int iSelect = -1;
		switch(m_iCurrentSlipMode){
		case -1:
			iSelect = -1;
			break;
		case 1100:
			iSelect = 1100;
			if (m_iCheckScannerMode == 2 &&
					checkCardWaitInsertionMode()) {
				iSelect = 1131;
			}
			break;
		case 1110:
			iSelect = 1130;
			if (m_iCheckScannerMode == 2 &&
					!checkCardWaitInsertionMode()) {
				iSelect = 1100;
			}
			break;
		case 1111:
			iSelect = 1131;
			if (m_iCheckScannerMode == 2 &&
					!checkCardWaitInsertionMode()) {
				iSelect = 1100;
			}
			break;
		case 1113:
		case 1124:
			if (m_iCheckScannerMode == 1){
				iSelect = 1131;
			} else {
				iSelect = 1101;
			}
			break;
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
		return iSelect;
	}

	/**
	 * Card待ちモードになっているかをチェックします。<br>
	 */
	protected boolean checkCardWaitInsertionMode() {
		// True only when the card sensor flag is set (its bit reads 0) and every slip, validation,
		// wait, MICR-select and card-select flag is off.
		boolean bExist = false;

		if (m_bCardSensor == true &&
				!(m_bSelectSlip) && !(m_bPrintableSlip) &&
				!(m_bSelectVali) && !(m_bPrintableVali) &&
				!(m_bWaitInsertion) && !(m_bWaitRemoval) &&
				!(m_bSelectMICR) && !(m_bSelectCard) ) {

			bExist = true;
		}
		return bExist;
	}

	/**
	 * アプリケーションから選択されたデバイスの状態をセットします。<br>
	 * 引数が未定義の値の場合、IllegalParameterExceptionをスローします。<br>
	 * また指定状態が現在の状態遷移と矛盾する場合、PrinterStateExceptionをスローします。<br>
	 * @param iSelect 設定する状態
	 * @throws PrinterStateException 不正な状態遷移をした場合にスローされます。<br>
	 * @throws IllegalParameterException 未定義の状態が指定された場合にスローされます。<br>
	 */
	@Override
	public synchronized void setSelect(int iSelect) throws PrinterStateException, IllegalParameterException  {

		// Checks the requested value against the current mode. Requests 1110, 1120 and 1130 only
		// validate and leave the mode unchanged, while the others move it. Unknown values throw
		// IllegalParameterException 1004 without any change.
		switch(iSelect){
		case -1:
			// -1 is accepted from any mode and resets the mode.
			m_iCurrentSlipMode = -1;
			break;

		case 1110:
			if (m_iCurrentSlipMode != 1100 &&
					m_iCurrentSlipMode != 1111) {
				// Requests 1110 and 1112 fail with error 111 and extended code 1008. The later
				// cases use -1 with a message naming the current mode.
				throw new PrinterStateException(
						111,
						1008,
						"An Error occured while transmitting data");
			}
			break;

		case 1112:
			if (m_iCurrentSlipMode != 1111 &&
					m_iCurrentSlipMode != 1124 &&
					m_iCurrentSlipMode != 1112) {
				throw new PrinterStateException(
						111,
						1008,
						"An Error occured while transmitting data");
			}
			// Example: from 1124, a request of 1112 lands in 1113. From 1111 or 1112 it lands in
			// 1112.
			if (m_iCurrentSlipMode == 1124) {
				m_iCurrentSlipMode = 1113;
			} else {
				m_iCurrentSlipMode = 1112;
			}
			break;

		case 1114:
			// Requests 1114, 1125 and 1134 accept the same source modes (1113, 1124, 1114) and all
			// end in 1114.
			if (m_iCurrentSlipMode == 1113 ||
					m_iCurrentSlipMode == 1124 ||
					m_iCurrentSlipMode == 1114) {
				m_iCurrentSlipMode = 1114;
			} else {
				throw new PrinterStateException(
						-1,
						"SLIP_EJECT is not set in " + m_iCurrentSlipMode + " mode.");
			}
			break;

		case 1116:
			if (m_iCurrentSlipMode == 1113 ||
					m_iCurrentSlipMode == 1124)
				m_iCurrentSlipMode = 1116;
			else {
				throw new PrinterStateException(
						-1,
						"SLIP_CHANGING is not set in " + m_iCurrentSlipMode + " mode.");
			}
			break;

		case 1120:
			if ((m_iCurrentSlipMode == 1100) ||
					(m_iCurrentSlipMode == 1111))
				break;
			else
				throw new PrinterStateException(
						-1,
						"MICR_WAIT_INSERTION is not set in " + m_iCurrentSlipMode + " mode.");

		case 1123:
			// 1123 is reachable from 1111, and repeating the request while already in 1123 is
			// accepted.
			if (m_iCurrentSlipMode == 1111 ||
					m_iCurrentSlipMode == 1123) {

				m_iCurrentSlipMode = 1123;
			} else {

				throw new PrinterStateException(
						-1,
						"MICR_SELECTED is not set in " + m_iCurrentSlipMode + " mode.");
			}
			break;

		case 1125:
			if (m_iCurrentSlipMode == 1113 ||
					m_iCurrentSlipMode == 1124 ||
					m_iCurrentSlipMode == 1114) {
				m_iCurrentSlipMode = 1114;
			} else {
				throw new PrinterStateException(
						-1,
						"MICR_EJECT is not set in " + m_iCurrentSlipMode + " mode.");
			}
			break;

		case 1130:
			if (m_iCurrentSlipMode != 1100 &&
					m_iCurrentSlipMode != 1111) {
				throw new PrinterStateException(-1, "CHECK_WAIT_INSERTION is not set in " + m_iCurrentSlipMode + " mode.");
			}
			break;

		case 1132:
			// In check mode 2, the request needs mode 1100 or 1111 together with a waiting card,
			// unless the mode is already 1132. In any other check mode, the source must be 1111,
			// 1113, 1124 or 1132.
			if (m_iCheckScannerMode == 2){
				if (((m_iCurrentSlipMode != 1100 &&
						m_iCurrentSlipMode != 1111) ||
						!checkCardWaitInsertionMode()) &&
				    m_iCurrentSlipMode != 1132) {
					throw new PrinterStateException(-1, "CHECK_SELECTED is not set in " + m_iCurrentSlipMode + " mode.");
				}
			} else if (m_iCurrentSlipMode != 1111 &&
						m_iCurrentSlipMode != 1113 &&
						m_iCurrentSlipMode != 1124 &&
						m_iCurrentSlipMode != 1132) {
				throw new PrinterStateException(-1, "CHECK_SELECTED is not set in " + m_iCurrentSlipMode + " mode.");
			}
			m_iCurrentSlipMode = 1132;
			break;

		case 1133:
			// Refused in check mode 2. Otherwise it is allowed only from 1113 or 1124, and
			// entering 1133 resets m_bPreScanFlag.
			if (m_iCheckScannerMode == 2){
				throw new PrinterStateException(-1, "CHECK_PRESCAN is not set in " + m_iCurrentSlipMode + " mode.");
			}
			if (m_iCurrentSlipMode == 1113 ||
					m_iCurrentSlipMode == 1124) {
				m_iCurrentSlipMode = 1133;
				m_bPreScanFlag = false;
			} else {
				throw new PrinterStateException(-1, "CHECK_PRESCAN is not set in " + m_iCurrentSlipMode + " mode.");
			}
			break;

		case 1134:
			if (m_iCurrentSlipMode == 1113 ||
					m_iCurrentSlipMode == 1124 ||
					m_iCurrentSlipMode == 1114) {
				m_iCurrentSlipMode = 1114;
			} else {
				throw new PrinterStateException(-1, "CHECK_EJECT is not set in " + m_iCurrentSlipMode + " mode.");
			}
			break;

		default:
			throw new IllegalParameterException(1004, "iSelect(" + iSelect + ")");
		}

		////////////////////////////////////////////////////////////////////////////
		// 除去モードのクリア
		// 排出およびチェック選択の指定時はクリアしない
		////////////////////////////////////////////////////////////////////////////
		if(
				iSelect != 1114 &&
				iSelect != 1125 &&
				iSelect != 1134 &&
				iSelect != 1132
		) {
			// Runs only for requests that passed validation. For example, after setSelect(-1),
			// isRemovalSuccess returns false until a new removal is detected.
			m_bRemovalMode = false;
		}
		return;
	}

	/**
	 * 除去完了かどうか返却します。<br>
	 * trueの場合は排出完了で、falseは未排出であることを示します。<br>
	 */
	@Override
	public boolean isRemovalSuccess() {
		// Read and clear: a true result is reported once. Later calls return false until
		// checkSlipRemovalMode or checkCheckRemovalMode sets the flag again.
		boolean bRet = m_bRemovalMode;
		m_bRemovalMode = false;
		return bRet;
	}

	/**
	 * 排出位置の制御を設定します。<br>
	 * 1～6以外の値の場合は-1を設定します。<br>
	 */
	@Override
	public void setFormControlMode(int iFormControl){
		// Example: 0 or 7 stores -1. The stored value is consumed by the next confirmCondition,
		// which resets it unless it is 5.
		if ((iFormControl != 1) &&
				(iFormControl != 2) &&
				(iFormControl != 3) &&
				(iFormControl != 4) &&
				(iFormControl != 5) &&
				(iFormControl != 6))
		{
			m_iFormControl = -1;
		}
		else {
			m_iFormControl = iFormControl;
		}
	}

	/**
	 * デバイスサービスから返却されたASBを元に解析を行います。<br>
	 *
	 */
	@Override
	public synchronized void analyzeASB(int iASB) {
		//ASBの再設定
		m_iNewASB = iASB;

		//ASBの解析
		parseASB(false);

		// Order matters. Flags must be decoded before the mode transition, and the mode must be
		// final before checkPaperSide and checkPaperEmpty branch on it. m_iCurrentASB is updated
		// only afterwards, because the 1116 branch of renewSlipState XORs the new word with the
		// previous one.
		renewSlipState();
		renewSlipPaperState();
		// fireEvent compares against the Last* values, which are latched only after it returns, so
		// each change is reported exactly once per status word.
		fireEvent();

		//ASBの更新
		m_iCurrentASB = iASB;

		// 状態をラッチ
		m_iLastSlipPaperState = m_iSlipPaperState;
		// Latched after fireEvent, which may already have replaced a side of 4 with the previous
		// side.
		m_iLastSlipPrintSide = m_iSlipPrintSide;

		return;
	}

	/**
	 * デバイスサービスから返却された拡張ASBを元に解析を行います。<br>
	 *
	 */
	@Override
	public synchronized void analyzeExtASB(int iExtASB) {
		//ASBの再設定
		m_iNewExtASB = iExtASB;
		//ASBの解析
		parseExtASB();

		// Same sequence as analyzeASB. In mode 1132, renewSlipState compares m_iNewExtASB with the
		// not-yet-updated m_iCurrentExtASB to spot MICR/card select changes.
		renewSlipState();
		renewSlipPaperState();
		fireEvent();

		//ASBの更新
		m_iCurrentExtASB = iExtASB;

		// 状態をラッチ
		m_iLastSlipPaperState = m_iSlipPaperState;
		m_iLastSlipPrintSide = m_iSlipPrintSide;

		return;
	}

	/**
	 * データの解析を行います。<br>
	 * 共通ステータスでは実装しません。<br>
	 */
	@Override
	public void analyze37Header(byte abyData[]) throws IllegalParameterException {
		// No-op in this class.
		return;
	}

	/**
	 * 新しく得たASBをm_iNewASBに反映します。<br>
	 *
	 */
	protected void parseASB(boolean bReAnalyze){
		// Decoding is skipped when no used bit changed, unless bReAnalyze is set. Example:
		// previous 0x05, new 0x04 and used 0x05 give changed 0x01, so the flags are decoded. With
		// new 0x0D, changed is 0x08 & 0x05 = 0 and the call returns early.
		int iChangeASBBits = 0;

		//変更点の確認
		//前回ASBが保存されていない場合は現在使用中のビットがすべて変更後のビット
		if (m_iCurrentASB == -1) {
			// On the first word every used bit counts as changed. If no masks are configured the
			// result is still 0, so nothing is decoded.
			iChangeASBBits = m_iUsingASBBits;
		} else {
			//前回ASBと変更後ASBが違う部分を保持
			iChangeASBBits = m_iCurrentASB ^ m_iNewASB;
			// 使用ビットのみに絞る
			iChangeASBBits &= m_iUsingASBBits;
		}

		// 再解析依頼があったときは、変更有無に関わらず解析を行う
		if ( !bReAnalyze && iChangeASBBits==0 ) {
			return;
		}

		// These sensors are active-low: a flag becomes true when its masked bits are all 0. A 0
		// mask leaves the previous flag value untouched.
		if (m_iASB_TOF_Bit != 0) {
			m_bTOFSensor = ((m_iNewASB & m_iASB_TOF_Bit)==0)? true:false;
		}
		if (m_iASB_BOF_Bit != 0) {
			m_bBOFSensor = ((m_iNewASB & m_iASB_BOF_Bit)==0)? true:false;
		}

		if (m_iASB_SelectSlip_Bit != 0) {
			m_bSelectSlip = ((m_iNewASB & m_iASB_SelectSlip_Bit)==0)? true:false;
		}
		if (m_iASB_PrintableSlip_Bit != 0) {
			m_bPrintableSlip = ((m_iNewASB & m_iASB_PrintableSlip_Bit)==0)? true:false;
		}
		if (m_iASB_Vali_Bit != 0) {
			m_bValiSensor = ((m_iNewASB & m_iASB_Vali_Bit)==0)? true:false;
		}
		if (m_iASB_Ejection_Bit != 0) {
			m_bEjectionSensor = ((m_iNewASB & m_iASB_Ejection_Bit)==0)? true:false;
		}
		if (m_iASB_SelectVali_Bit != 0) {
			m_bSelectVali = ((m_iNewASB & m_iASB_SelectVali_Bit)==0)? true:false;
		}
		if (m_iASB_PrintableVali_Bit != 0) {
			m_bPrintableVali = ((m_iNewASB & m_iASB_PrintableVali_Bit)==0)? true:false;
		}


		// The two wait flags are active-high: true only when every bit of the mask is set in the
		// word.
		if (m_iASB_WaitInsertion_Bit != 0) {
			m_bWaitInsertion = ((m_iNewASB & m_iASB_WaitInsertion_Bit)==m_iASB_WaitInsertion_Bit)? true:false;
		}
		if (m_iASB_WaitRemoval_Bit != 0) {
			m_bWaitRemoval = ((m_iNewASB & m_iASB_WaitRemoval_Bit)==m_iASB_WaitRemoval_Bit)? true:false;
		}

		if (m_iASB_Card_Bit != 0) {
			m_bCardSensor = ((m_iNewASB & m_iASB_Card_Bit)==0)? true:false;
		}
		if (m_iASB_PaperWidth_Bit != 0) {
			m_bPaperWidthSensor = ((m_iNewASB & m_iASB_PaperWidth_Bit)==0)? true:false;
		}

		return;
	}

	/**
	 * ExtASB値を状態化します。<br>
	 */
	protected void parseExtASB(){

		// Unlike parseASB there is no forced re-parse, so an extended word that matches the
		// previous one in all used bits never updates these flags.
		int	iChangeExtASBBits = 0;

		if (m_iCurrentExtASB == -1) {
			iChangeExtASBBits = m_iUsingExtASBBits;
		} else {
			//前回ExtASBと変更後ASBが違う部分を保持
			iChangeExtASBBits = m_iCurrentExtASB ^ m_iNewExtASB;
			// 使用ビットのみに絞る
			iChangeExtASBBits &= m_iUsingExtASBBits;
		}

		if (iChangeExtASBBits == 0) {
			return;
		}

		// MICRセレクトＯＮ　フラグ
		if( m_iExtASB_SelectMICR_Bit != 0 ) {
			// MICR and card select are active-low like most basic sensors, so they are true when
			// the bit is 0.
			m_bSelectMICR	= ((m_iNewExtASB & m_iExtASB_SelectMICR_Bit) == 0) ? true : false;
		}
		// カードセレクトＯＮ　フラグ
		if( m_iExtASB_SelectCard_Bit != 0 ) {
			m_bSelectCard	= ((m_iNewExtASB & m_iExtASB_SelectCard_Bit) == 0) ? true : false;
		}
		// 印字面セレクトＯＮ　フラグ
		if( m_iExtASB_SelectReverse_Bit != 0 &&
				m_bSelectMICR == false && m_bSelectCard == false )
		{
			// Active-high, and updated only while neither MICR nor card is selected. During those
			// selections the reverse flag keeps its earlier value.
			this.m_bSelectReverse	= ((m_iNewExtASB & m_iExtASB_SelectReverse_Bit) == m_iExtASB_SelectReverse_Bit) ? true : false;
		}

		// オフラインフラグ
		if( m_iExtASB_SlpOffline_Bit != 0 ) {
			// Active-high: any set bit of the mask marks the slip station offline.
			this.m_bSlpOffline = ((m_iNewExtASB & m_iExtASB_SlpOffline_Bit) != 0) ? true : false;
		}
	}

	/**
	 * 伝票モードの切り替えを行います。<br>
	 * 対応するデバイスの動作モードがある場合のみ実装します。<br>
	 */
	protected void renewSlipState() {

		// Each mode runs its transition checks in order, and each check sees the mode set by the
		// earlier ones. Example from -1 with wait-removal on: the unselect and insertion checks
		// both need it off and do nothing, so checkSlipRemovalMode still sees -1 and moves to 1115
		// without setting the removal flag.
		switch (m_iCurrentSlipMode) {
		case -1:
			checkUnSelectedMode();
			checkSlipWaitInsertionMode();
			checkSlipRemovalMode();
			break;

		case 1100:
			// checkSlipWaitingInsertionMode is empty in this class, so here only the insertion
			// check can move 1100 on to 1111.
			checkSlipWaitingInsertionMode();
			checkSlipWaitInsertionMode();
			break;

		case 1111:
			checkUnSelectedMode();
			checkSlipWaitInsertionMode();
			checkSelectMode();
			break;

		case 1112:
			checkSelectMode();
			break;

		case 1114:
			checkSlipRemovalMode();
			checkUnSelectedMode();
			break;

		case 1115:
			checkUnSelectedMode();
			break;

		case 1116:
			// 印字可センサが変化した時のみセレクト状態をチェックする
			if (((m_iNewASB ^ m_iCurrentASB) & m_iASB_PrintableSlip_Bit) != 0) {
				checkSelectMode();
			}
			break;

		case 1123:
			checkValidationPrintMode();
			break;

		case 1132:
			// The two checks need opposite MICR/card select flags, so at most one of them moves
			// the mode in a single call.
			checkCheckRemovalMode();
			//MICR/Card状態が変化し、どちらもセレクトされていない時のみアンセレクト状態をチェックする
			if ((((m_iNewExtASB ^ m_iCurrentExtASB) & m_iExtASB_SelectMICR_Bit) != 0 ||
					((m_iNewExtASB ^ m_iCurrentExtASB) & m_iExtASB_SelectCard_Bit) != 0) &&
					!m_bSelectMICR &&
					!m_bSelectCard) {
				checkUnSelectedMode();
			}
			break;

		case 1133:
			checkValidationPrintMode();
			break;

		case 1135:
			checkUnSelectedMode();
			break;

		default:
			break;
		}
	}

	/**
	 * ＵＰＯＳユニットからの返却ＡＳＢコードから
	 * アンセレクト状態への遷移をチェックします。
	 *
	 */
	protected void checkUnSelectedMode(){
		// Moves to 1100 only if every select, printable, wait, MICR and card flag is false;
		// otherwise the mode is left unchanged.
		if (m_bSelectSlip == false && m_bPrintableSlip == false && m_bSelectVali == false && m_bPrintableVali == false
				&& (m_bWaitInsertion == false && m_bWaitRemoval == false) && m_bSelectMICR == false && m_bSelectCard == false) {

			m_iCurrentSlipMode = 1100;

		}
		return;
	}

	/**
	 * Same test as checkUnSelectedMode but without touching the mode;
	 * confirmJournalReceiptCondition uses it to admit modes 1100 and 1111.
	 */
	protected boolean checkUnSelected(){

		if (m_bSelectSlip == false && m_bPrintableSlip == false && m_bSelectVali == false && m_bPrintableVali == false
				&& (m_bWaitInsertion == false && m_bWaitRemoval == false) && m_bSelectMICR == false && m_bSelectCard == false) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 本クラスでは何もしません。派生クラスで必要に応じて実装します。<br>
	 */
	protected void checkSlipWaitingInsertionMode() {

	}

	/**
	 * ＵＰＯＳユニットからの返却ＡＳＢコードから
	 * 挿入待ち状態への遷移をチェックします。<br>
	 *
	 */
	protected void checkSlipWaitInsertionMode(){
		// A TOF or BOF sensor with a 0 mask counts as satisfied. With both configured, both flags
		// must be true and the validation flag false, alongside all the select and wait flags
		// being off.
		if (((m_iASB_TOF_Bit == 0) || (m_bTOFSensor == true))&&
				((m_iASB_BOF_Bit == 0) || (m_bBOFSensor == true))&&
				m_bValiSensor == false &&
				m_bSelectSlip == false && m_bPrintableSlip == false && m_bSelectVali == false && m_bPrintableVali == false
				&& m_bWaitInsertion == false && m_bWaitRemoval == false && m_bSelectMICR == false && m_bSelectCard == false) {
			m_iCurrentSlipMode = 1111;
		}
		return;
	}

	/**
	 * ＵＰＯＳユニットからの返却ＡＳＢコードから
	 * セレクト状態への遷移をチェックします。<br>
	 *
	 */
	protected void checkSelectMode(){
		//SelectSlip=True PrintableSlip=True
		if (m_bSelectSlip && m_bPrintableSlip
				&& !m_bWaitInsertion && !m_bWaitRemoval)	{

			// Reached from 1111, 1112 and 1116. It sets 1113 only when the slip is both selected
			// and printable and neither wait flag is on.
			m_iCurrentSlipMode = 1113;
		}
		return;
	}

	/**
	 * ＵＰＯＳユニットからの返却ＡＳＢコードから
	 * 除去モードについて設定するメソッドです。<br>
	 */
	protected void checkSlipRemovalMode(){
		// Does nothing without a wait-removal mask. With wait-removal on, any mode becomes 1115,
		// but the removal flag is set only if the mode was not -1.
		if (this.m_iASB_WaitRemoval_Bit != 0){
			if (m_bWaitRemoval == true) {
				if (m_iCurrentSlipMode != -1){
					m_bRemovalMode = true;
				}
				m_iCurrentSlipMode = 1115;

			} else {
				switch(m_iCurrentSlipMode){
				case 1114:
					// In 1114 without the wait-removal flag, the move to 1115 needs a selected
					// slip or validation that is no longer printable, with no insertion wait.
					if ((m_bSelectSlip == true || m_bSelectVali == true) && m_bPrintableVali == false &&
							m_bPrintableSlip == false && !m_bWaitInsertion) {
						m_bRemovalMode = true;
						m_iCurrentSlipMode = 1115;
					}
					break;
				default:
					break;
				}
			}
		}
		return;
	}

	/**
	 * ＵＰＯＳユニットからの返却ＡＳＢコードから
	 * 検証印字状態への遷移をチェックします。<br>
	 *
	 */
	protected void checkValidationPrintMode(){
		// Because of the mode guard, only 1123 can move to 1124 here; when called from the 1133
		// branch the mode is left as is.
		if (m_iCurrentSlipMode == 1123 &&
				m_bSelectSlip && m_bPrintableSlip && !m_bWaitInsertion && !m_bWaitRemoval) {
			m_iCurrentSlipMode = 1124;
		}
	}


	/**
	 * CheckScanner動作中に排出待ちとなった場合の
	 * 除去待ち状態への遷移をチェックします。
	 */
	protected void checkCheckRemovalMode(){

		// Moves 1132 to 1135 and sets the removal flag when wait-removal is the only slip-side
		// flag on and MICR or card is selected.
		if (m_iCurrentSlipMode == 1132 &&
				(m_bSelectSlip == false && m_bPrintableSlip == false && m_bSelectVali == false && m_bPrintableVali == false
				&& m_bWaitInsertion == false && m_bWaitRemoval == true)) {

			if (m_bSelectMICR || m_bSelectCard) {

				m_iCurrentSlipMode = 1135;
				m_bRemovalMode = true;
			}
		}
	}

	/**
	 * 伝票残量の状態を更新します。<br>
	 * 伝票残量はASBのbit情報のみでは状態を遷移させることができないため、
	 * 状態に応じて残量を更新します。<br>
	 */
	protected void renewSlipPaperState() {

		// Both steps only read the mode already set by renewSlipState, and neither changes it.
		checkPaperSide();
		checkPaperEmpty();
	}

	/**
	 * 伝票の印刷サイドが切り替わっているか確認します。<br>
	 * 表裏のセレクトセンサ状態を確認して、
	 * 印刷サイドを変更させます。<br>
	 */
	protected void checkPaperSide(){
		// Outside 1113, 1124 and 1116 the side is -1. Inside them it is 2 when the reverse flag is
		// set and 1 otherwise. In 1113/1124, a selected slip that is not printable turns it into
		// 3, for example reverse flag on, select on, printable off gives 3.
		if ((m_iCurrentSlipMode != 1113) &&
				(m_iCurrentSlipMode != 1124) &&
				(m_iCurrentSlipMode != 1116)) {
			m_iSlipPrintSide = -1;
		} else {
			if (m_bSelectReverse) {
				m_iSlipPrintSide = 2;
			} else {
				m_iSlipPrintSide = 1;
			}

			if ((m_iCurrentSlipMode == 1113 ||
					m_iCurrentSlipMode == 1124) &&
					m_bPrintableSlip == false &&
					m_bSelectSlip == true){
				m_iSlipPrintSide = 3;
			}
		}
	}

	/**
	 * 伝票の残量状態の変化を確認します。<br>
	 * 紙がなくなっているかどうかのチェックのみ行います。<br>
	 */
	protected void checkPaperEmpty(){
		// Modes -1, 1100, 1110, 1111 and 1112 use only TOF and BOF. Modes 1116, 1123, 1132 and
		// 1133 keep the current level, and the remaining modes update it from the previous level.
		if ((m_iCurrentSlipMode != -1) &&
				(m_iCurrentSlipMode != 1100) &&
				(m_iCurrentSlipMode != 1110) &&
				(m_iCurrentSlipMode != 1111) &&
				(m_iCurrentSlipMode != 1112)) {

			if ((m_iCurrentSlipMode == 1114) ||
					(m_iCurrentSlipMode == 1115)) {

				// In 1114/1115, level 2 is set only when every listed sensor and flag is off. The
				// level is never raised back from 2 in these modes.
				if (!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor &&
						!m_bSelectSlip && !m_bSelectVali && !m_bPrintableVali &&
						!m_bWaitInsertion && !m_bWaitRemoval && !m_bSelectMICR && !m_bSelectCard ) {
					m_iSlipPaperState = 2;
				}

			} else if ((m_iCurrentSlipMode == 1116) ||
					(m_iCurrentSlipMode == 1123) ||
					(m_iCurrentSlipMode == 1132) ||
					(m_iCurrentSlipMode == 1133)) {
				// 変更中・読取中は残量状態を保持する

			} else {

				// From level 2, the slip counts as present again (level 0) once TOF and BOF both
				// read true or are unconfigured.
				if (m_iSlipPaperState == 2) {
					if (((m_iASB_TOF_Bit == 0 || m_bTOFSensor)) && ((m_iASB_BOF_Bit == 0 || m_bBOFSensor))) {
						m_iSlipPaperState = 0;
					}
				} else {
					//ASBを見てニアエンドだったらニアエンドに変更
					if( (m_iASB_SlipNearEnd != 0) && (m_iNewASB & m_iASB_SlipNearEnd) == m_iASB_SlipNearEnd ) {
						// Near-end needs all bits of its mask set in the raw word. The empty test
						// below runs afterwards, so when both match, level 2 wins.
						m_iSlipPaperState = 1;
					}

					if( !m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor && !m_bEjectionSensor &&
							!m_bPrintableSlip && m_bSelectSlip && !m_bSelectVali && !m_bPrintableVali &&
							!m_bWaitInsertion && !m_bWaitRemoval && !m_bSelectMICR && !m_bSelectCard )
					{
						m_iSlipPaperState = 2;
					}
				}
			}
		} else {

			// Example: a TOF mask set and the TOF flag false gives level 2 even if BOF reads true.
			// With both masks 0, the level is always 0 here.
			if ((this.m_iASB_TOF_Bit != 0 && (m_bTOFSensor == false)) ||
					(this.m_iASB_BOF_Bit != 0 && (m_bBOFSensor == false))) {
				m_iSlipPaperState = 2;
			} else {
				m_iSlipPaperState = 0;
			}
		}
	}

	/**
	 * Paper-level events carry the m_aiStateBase constant for the level with 16 as the second
	 * argument. Side events carry the raw side with 32. Exceptions from the listener are caught
	 * and dropped, so the caller's update sequence continues.
	 */
	protected void	fireEvent() {
		//残量変化イベントの発行
		if ( m_iLastSlipPaperState != m_iSlipPaperState ) {
			if (m_objStateCallBack != null) {
				{
					// The level indexes the three-entry array, so it must stay within 0 to 2.
					// Every assignment in this class uses 0, 1 or 2.
					StateEvent se = new StateEvent(1, m_aiStateBase[m_iSlipPaperState]);
					try {
						m_objStateCallBack.updateState(se,  16);
					} catch(Exception e) {
						//無視
					}
				}
			}
		}
		//印字サイド変化イベントの発行
		if( m_iLastSlipPrintSide != m_iSlipPrintSide ) {

			if (m_objStateCallBack != null) {

				StateEvent se = new StateEvent(2, m_iSlipPrintSide);
				try {
					m_objStateCallBack.updateState(se,  32);
				} catch(Exception e) {
					//例外が発生しても無視する
				}
			}
		}
		// A side of 4 is reported once and then replaced by the previous side, so the caller
		// latches the old value rather than 4.
		if( m_iSlipPrintSide == 4 ) {
			m_iSlipPrintSide = m_iLastSlipPrintSide;
		}
	}

	/**
	 * 当該ASBの詳細をチェックします。<br>
	 * 本クラスでは何もしません。<br>
	 * @param iASB ASB
	 * @throws PrinterStateException 不正なASBを受信したとき
	 *
	 */
	@Override
	public void checkDetailsOfASB(int iASB) throws PrinterStateException{

	}

}
