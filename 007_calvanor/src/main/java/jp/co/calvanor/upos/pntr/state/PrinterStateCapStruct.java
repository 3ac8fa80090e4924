/*
 * Holds a printer's capability settings: a power-reporting capability limited to 0, 1 or 2, an
 * RFID cartridge count, and one bit mask per printer status (ASB) and per extended status. Most
 * status setters share one sequence: clear the status's previous bits from the shared occupancy
 * mask (m_iUsingASB or m_iUsingExtASB), check the new mask against the bits still held by other
 * statuses, restore the shared mask and rethrow on overlap, then store the mask and OR it back in.
 * The SlipNearEnd, LabelRemoval and LabelPeeler setters store their value directly and leave
 * m_iUsingASB untouched. Status setters are synchronized, while getters read the fields directly.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.CommonStruct;

//
// プリンターステイトサービスクラス
//

public class PrinterStateCapStruct extends CommonStruct{
	// POSPrinterのプロパティ用変数
	private int m_iCapPowerReporting;		// CapPowerReporting プロパティ

	/**
	 * Union of the bits held by the ASB statuses whose setters go through confirmASBBits. A bit
	 * set here belongs to one of those statuses, and no other such status may take it. Bits from
	 * the SlipNearEnd, LabelRemoval and LabelPeeler setters are never added.
	 */
	protected int m_iUsingASB;				// アサインされたCapability ステータス・バイト情報保持用
	/**
	 * Same role as m_iUsingASB but for the three extended statuses only. Because it is a separate
	 * mask, an extended status may use the same bit value as an ordinary ASB status without
	 * conflict.
	 */
	protected int m_iUsingExtASB;			// アサインされた拡張CapabilityステータスバイトBIT情報保持用

	// ASBの定義
	private int m_iASB_Offline;			// オフラインである
	private int m_iASB_Cover;				// カバーが開いている
	private int m_iASB_PaperFeed;			// 用紙送りスイッチを押下している
	private int m_iASB_WaitOnline;			// 再びオンラインになるのを待っている
	private int m_iASB_FeedButton;			// ジャーナル用紙のフィード処理が実行された
	private int m_iASB_Mechanical;			// メカニカルエラーが発生した
	private int m_iASB_Autocutter;			// オートカッターエラーが発生した
	private int m_iASB_UnRecoverable;		// 回復不能なエラーが発生した
	private int m_iASB_Automatically;		// 自動回復可能なエラーが発生した
	private int m_iASB_JrnNearEnd;			// ジャーナルが印字できる行数を割った
	private int m_iASB_JrnEnd;				// ジャーナル用紙が切れた
	private int m_iASB_RecNearEnd;			// レシートが印字できる行数を割った
	private int m_iASB_RecEnd;				// レシート用紙が切れた
	private int m_iASB_TOF;				// サーマルヘッドのクーリング中でレシート紙の排出を一時停止している
	private int m_iASB_BOF;				// 印刷位置にレシート用紙が届いている 
	private int m_iASB_SelectSlip;			// 伝票モードに設定されている
	private int m_iASB_PrintableSlip;		// 伝票を印字できる状態である
	private int m_iASB_Vali;				// 検証プリンター
	private int m_iASB_Ejection;			// バリデーションモードの用紙排出が完了した
	private int m_iASB_SelectVali;			// バリデーションモードが設定されている
	private int m_iASB_PrintableVali;		// バリデーション印字が可能な状態になっている
	private int m_iASB_WaitInsertion;		// 用紙が挿入されるのを待っている
	private int m_iASB_WaitRemoval;		// 用紙を抜くのを待っている
	private int m_iASB_Card;				// カード用紙挟持機構にカードが残っている
	private int m_iASB_PaperWidth;			// 伝票用紙・受注票の幅が広い方である
	private int m_iASB_SlipNearEnd;		// 伝票用紙の消費行数が設定したレシートの巻数に達した
	private int m_iASB_LabelRemoval;		// ラベル用紙が剥がされた
	private int m_iASB_LabelPeeler;		// PEELER位置に来た

	// 拡張ASBの定義
	private int m_iExtASB_SelectMICR;			// 磁気プリンターが選択された
	private int m_iExtASB_SelectCard;			// カードプリンターが選択された
	private int m_iExtASB_SelectReverse;		// 裏返して選択されている

	// その他フィールド変数
	private int	m_iCartridgeNumber;		// 装着されているRFIDカートリッジ数（ホストが払い出す）

	/**
	 * @param iCapability
	 * @throws IllegalParameterException
	 *            パラメータが不正のためサービス実行不可
	 */
	public void setCapPowerReporting(int iCapability)
			throws IllegalParameterException {
		// Accepts only 0, 1 and 2 and stores them unchanged. For example, setCapPowerReporting(3)
		// reaches default and throws, and getCapPowerReporting still returns the earlier value (0
		// after construction).
		switch (iCapability) {
		case 0:
			m_iCapPowerReporting = iCapability;
			break;
		case 1:
			m_iCapPowerReporting = iCapability;
			break;
		case 2:
			m_iCapPowerReporting = iCapability;
			break;
		default:
			// Uses code 1004 with the one-argument constructor, while the overlap checks below use
			// -1004 with an empty message. A caller can tell a bad capability value from a bit
			// conflict by this code.
			throw new IllegalParameterException(1004);
		}
	}

	/**
	 * @return CapPowerReporting
	 */
	public int getCapPowerReporting() {
		// Returns 0 until a valid value has been set, because the constructor clears it.
		return m_iCapPowerReporting;
	}

	/**
	 * @param iCartridgeNumber
	 *            RFIDカートリッジの個数
	 */
	public void setCartridgeNumber(int iCartridgeNumber) {
		// No range check: a negative or very large count is stored as given.
		m_iCartridgeNumber = iCartridgeNumber;
	}

	/**
	 * @return 装着されているRFIDカートリッジの個数
	 */
	public int getCartridgeNumber() {
		return m_iCartridgeNumber;
	}

	/** コンストラクタ */
	public PrinterStateCapStruct() {
		
		// ASBの定義初期化
		m_iASB_Offline = 0;			// オフラインである
		// All status masks start at 0, so on the first call to any guarded setter, clearing "~0"
		// from the shared mask changes nothing.
		m_iASB_Cover = 0;				// カバーが開いている
		m_iASB_PaperFeed = 0;			// 用紙送りスイッチを押下している
		m_iASB_WaitOnline = 0;			// 再びオンラインになるのを待っている
		m_iASB_FeedButton = 0;			// ジャーナル用紙のフィード処理が実行された
		m_iASB_Mechanical = 0;			// メカニカルエラーが発生した
		m_iASB_Autocutter = 0;			// オートカッターエラーが発生した
		m_iASB_UnRecoverable = 0;		// 回復不能なエラーが発生した
		m_iASB_Automatically = 0;		// 自動回復可能なエラーが発生した
		m_iASB_JrnNearEnd = 0;			// ジャーナルが印字できる行数を割った
		m_iASB_JrnEnd = 0;				// ジャーナル用紙が切れた
		m_iASB_RecNearEnd = 0;			// レシートが印字できる行数を割った
		m_iASB_RecEnd = 0;				// レシート用紙が切れた
		m_iASB_TOF = 0;				// サーマルヘッドのクーリング中でレシート紙の排出を一時停止している
		m_iASB_BOF = 0;				// 印刷位置にレシート用紙が届いている
		m_iASB_SelectSlip = 0;			// 伝票モードに設定されている
		m_iASB_PrintableSlip = 0;		// 伝票を印字できる状態である
		m_iASB_Vali = 0;				// 検証プリンター
		m_iASB_Ejection = 0;			// バリデーションモードの用紙排出が完了した
		m_iASB_SelectVali = 0;			// バリデーションモードが設定されている
		m_iASB_PrintableVali = 0;		// バリデーション印字が可能な状態になっている
		m_iASB_WaitInsertion = 0;		// 用紙が挿入されるのを待っている
		m_iASB_WaitRemoval = 0;		// 用紙を抜くのを待っている
		m_iASB_Card = 0;				// カード用紙挟持機構にカードが残っている
		m_iASB_PaperWidth = 0;			// 伝票用紙・受注票の幅が広い方である
		m_iASB_SlipNearEnd = 0;		// 伝票用紙の消費行数が設定したレシートの巻数に達した
		m_iASB_LabelRemoval = 0;		// ラベル用紙が剥がされた
		m_iASB_LabelPeeler = 0;		// PEELER位置に来た
		
		// 拡張ASBの定義初期化
		m_iExtASB_SelectMICR = 0;			// 磁気プリンターが選択された
		m_iExtASB_SelectCard = 0;			// カードプリンターが選択された
		m_iExtASB_SelectReverse = 0;		// 裏返して選択されている
		
		// その他フィールド変数
		m_iCartridgeNumber = 0;		// 装着されているRFIDカートリッジ数（ホストが払い出す）
		
		// Zero is one of the three values setCapPowerReporting accepts, so the initial state
		// matches a valid setting.
		m_iCapPowerReporting = 0;					// POSPower
		
		// With the occupancy mask at zero, confirmASBBits accepts any mask on the first
		// assignment. Conflicts can only arise after another status has reserved bits.
		m_iUsingASB = 0;								// アサインされたステータス・バイト(ASB:Asynchronous Status Byte)情報保持用
		m_iUsingExtASB = 0;							// アサインされた拡張ステータスバイトBIT情報保持用
	}

	/**
	 * Offlineステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY,　POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_Offline(int iASB_Bit) throws IllegalParameterException {

		// Snapshot of the shared mask, taken before the next line changes it, so a failed
		// assignment can be undone exactly.
		int tempUsingASB = m_iUsingASB;

		try {
			// Releases Offline's own previous bits before the overlap check. This lets Offline be
			// given the same mask again, or a mask that shares bits with its old one. Example: if
			// Offline holds 0x02 and m_iUsingASB is 0x02, setASB_Offline(0x02) clears it to 0, and
			// the check passes.
			m_iUsingASB &= ~m_iASB_Offline;
			// Throws if any bit of the new mask is still held by another guarded status. A mask of
			// 0 never conflicts, so setting 0 just releases Offline's bits.
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			// Needed because the clearing step already removed Offline's bits. Without this
			// restore, m_iASB_Offline would keep its old mask while the shared mask showed those
			// bits as free. Example: Offline 0x02, Cover 0x04, m_iUsingASB 0x06.
			// setASB_Offline(0x04) clears to 0x04, conflicts with Cover, and is restored to 0x06.
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// OFFLINEのBITを登録
		m_iASB_Offline = iASB_Bit;
		// Stores the new mask and reserves its bits. A mask with several bits set reserves all of
		// them for Offline.
		m_iUsingASB |= m_iASB_Offline;
	}
	/**
	 * Offlineステータス・バイトの取得
	 *
	 * @return	オフラインステータスのバイトのBITマスク値
	 */
	public int getASB_Offline() {
		// After a rejected set, this still returns the previously accepted mask, since the field
		// is written only after the check passes.
		return m_iASB_Offline;
	}

	/**
	 * Coverステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY, 　POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_Cover(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Cover follows the same release, check, restore and reserve sequence as Offline. A
			// mask that collides with Offline's bits throws and leaves both masks unchanged.
			m_iUsingASB &= ~m_iASB_Cover;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// Coverのビットを登録
		m_iASB_Cover = iASB_Bit;
		// From here on, those bits are blocked for every other guarded ASB status until Cover is
		// reassigned.
		m_iUsingASB |= m_iASB_Cover;
	}
	/**
	 * Coverステータス・バイトの取得
	 *
	 * @return	カバーステータスのバイトのBITマスク値
	 */
	public int getASB_Cover() {
		return m_iASB_Cover;
	}

	/**
	 * PaperFeedステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY, POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_PaperFeed(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Releasing PaperFeed's old bits first means that moving PaperFeed from one bit to
			// another works in a single call, without clearing it to 0 first.
			m_iUsingASB &= ~m_iASB_PaperFeed;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			// Rethrows the same exception object after the rollback, so the caller sees the -1004
			// code from confirmASBBits.
			throw ipex;
		}

		// PaperFeedのビットを登録
		m_iASB_PaperFeed = iASB_Bit;
		m_iUsingASB |= m_iASB_PaperFeed;
	}
	/**
	 * PaperFeedステータス・バイトの取得
	 *
	 * @return	用紙送りスイッチステータスのバイトのBITマスク値
	 */
	public int getASB_PaperFeed() {
		return m_iASB_PaperFeed;
	}

	/**
	 * WaitOnlineステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_WaitOnline(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same sequence for WaitOnline. Example: with m_iUsingASB 0x07 and WaitOnline holding
			// 0x01, setASB_WaitOnline(0x08) clears to 0x06, passes the check, and ends at 0x0E.
			m_iUsingASB &= ~m_iASB_WaitOnline;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// WaitOnlineのビットを登録
		m_iASB_WaitOnline = iASB_Bit;
		m_iUsingASB |= m_iASB_WaitOnline;
	}
	/**
	 * WaitOnlineステータス・バイトの取得
	 *
	 * @return	オンラインになるのを待っているステータスのバイトのBITマスク値
	 */
	public int getASB_WaitOnline() {
		return m_iASB_WaitOnline;
	}

	/**
	 * FeedButtonステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_FeedButton(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern. If FeedButton's current mask is 0, this clear leaves the shared mask
			// as it is.
			m_iUsingASB &= ~m_iASB_FeedButton;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// FeedButtonのビットを登録
		m_iASB_FeedButton = iASB_Bit;
		m_iUsingASB |= m_iASB_FeedButton;
	}
	/**
	 * FeedButtonステータス・バイトの取得
	 *
	 * @return	ジャーナル用紙のフィードが完了したステータスのバイトのBITマスク値
	 */
	public int getASB_FeedButton() {
		return m_iASB_FeedButton;
	}

	/**
	 * Mechanicalステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_Mechanical(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for Mechanical. Its bits are checked against the ASB occupancy mask
			// only, never against the extended mask.
			m_iUsingASB &= ~m_iASB_Mechanical;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// Mechanicalのビットを登録
		m_iASB_Mechanical = iASB_Bit;
		m_iUsingASB |= m_iASB_Mechanical;
	}
	/**
	 * Mechanicalステータス・バイトの取得
	 *
	 * @return	メカニカルエラーが発生したステータスのバイトのBITマスク値
	 */
	public int getASB_Mechanical() {
		return m_iASB_Mechanical;
	}

	/**
	 * Autocutterステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_Autocutter(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			m_iUsingASB &= ~m_iASB_Autocutter;
			// Same pattern for Autocutter.
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// Autocutterのビットを登録
		m_iASB_Autocutter = iASB_Bit;
		m_iUsingASB |= m_iASB_Autocutter;
	}
	/**
	 * Autocutterステータス・バイトの取得
	 *
	 * @return	オートカッターエラーが発生したステータスのバイトのBITマスク値
	 */
	public int getASB_Autocutter() {
		return m_iASB_Autocutter;
	}

	/**
	 * UnRecoverableステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_UnRecoverable(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			m_iUsingASB &= ~m_iASB_UnRecoverable;
			// Same pattern for UnRecoverable.
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// UnRecoverableのビットを登録
		m_iASB_UnRecoverable = iASB_Bit;
		m_iUsingASB |= m_iASB_UnRecoverable;
	}
	/**
	 * UnRecoverableステータス・バイトの取得
	 *
	 * @return	回復不能なエラーが発生したステータスのバイトのBITマスク値
	 */
	public int getASB_UnRecoverable() {
		return m_iASB_UnRecoverable;
	}

	/**
	 * Automaticallyステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_Automatically(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			m_iUsingASB &= ~m_iASB_Automatically;
			// Same pattern for Automatically.
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// Automaticallyのビットを登録
		m_iASB_Automatically = iASB_Bit;
		m_iUsingASB |= m_iASB_Automatically;
	}
	/**
	 * Automaticallyステータス・バイトの取得
	 *
	 * @return	自動回復可能なエラーが発生したステータスのバイトのBITマスク値
	 */
	public int getASB_Automatically() {
		return m_iASB_Automatically;
	}

	/**
	 * JrnNearEndステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_JrnNearEnd(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			m_iUsingASB &= ~m_iASB_JrnNearEnd;
			// Same pattern for JrnNearEnd. Since the check tests the whole new mask with AND, a
			// partial overlap of one bit is enough to reject it.
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// JrnNearEndステータス・バイトの設定
		m_iASB_JrnNearEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_JrnNearEnd;
	}
	/**
	 * JrnNearEndステータス・バイトの取得
	 *
	 * @return	ジャ-ナル用紙が印字できる行数を割ったステータスのバイトのBITマスク値
	 */
	public int getASB_JrnNearEnd() {
		return m_iASB_JrnNearEnd;
	}

	/**
	 * JrnEndステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_JrnEnd(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			m_iUsingASB &= ~m_iASB_JrnEnd;
			// Same pattern for JrnEnd.
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// JrnEndステータス・バイトの設定
		m_iASB_JrnEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_JrnEnd;
	}
	/**
	 * JrnEndステータス・バイトの取得
	 *
	 * @return	ジャーナル用紙が切れたステータスのバイトのBITマスク値
	 */
	public int getASB_JrnEnd() {
		return m_iASB_JrnEnd;
	}

	/**
	 * RecNearEndステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_RecNearEnd(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			m_iUsingASB &= ~m_iASB_RecNearEnd;
			// Same pattern for RecNearEnd.
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// RecNearEndステータス・バイトの設定
		m_iASB_RecNearEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_RecNearEnd;
	}
	/**
	 * RecNearEndステータス・バイトの取得
	 *
	 * @return	レシート用紙が印字できる行数を割ったステータスのバイトのBITマスク値
	 */
	public int getASB_RecNearEnd() {
		return m_iASB_RecNearEnd;
	}

	/**
	 * RecEndステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_RecEnd(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			m_iUsingASB &= ~m_iASB_RecEnd;
			// Same pattern for RecEnd.
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// RecEndステータス・バイトの設定
		m_iASB_RecEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_RecEnd;
	}
	/**
	 * RecEndステータス・バイトの取得
	 *
	 * @return	レシート用紙が切れたステータスのバイトのBITマスク値
	 */
	public int getASB_RecEnd() {
		return m_iASB_RecEnd;
	}


	/**
	 * TOFステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_TOF(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for TOF.
			m_iUsingASB &= ~m_iASB_TOF;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// TOFステータス・バイトの設定
		m_iASB_TOF = iASB_Bit;
		m_iUsingASB |= m_iASB_TOF;
	}
	/**
	 * TOFステータス・バイトの取得
	 *
	 * @return	サーマルヘッドのクーリング中でレシートの排出を一時停止したステータスのバイトのBITマスク値
	 */
	public int getASB_TOF() {
		return m_iASB_TOF;
	}

	/**
	 * BOFステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_BOF(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for BOF.
			m_iUsingASB &= ~m_iASB_BOF;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// BOFステータス・バイトの設定
		m_iASB_BOF = iASB_Bit;
		m_iUsingASB |= m_iASB_BOF;
	}
	/**
	 * BOFステータス・バイトの取得
	 *
	 * @return	印刷位置に用紙が届いたステータスのバイトのBITマスク値
	 */
	public int getASB_BOF() {
		return m_iASB_BOF;
	}

	/**
	 * SelectSlipステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_SelectSlip(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for SelectSlip.
			m_iUsingASB &= ~m_iASB_SelectSlip;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// SelectSlipステータス・バイトの設定
		m_iASB_SelectSlip = iASB_Bit;
		m_iUsingASB |= m_iASB_SelectSlip;
	}
	/**
	 * SelectSlipステータス・バイトの取得
	 *
	 * @return	伝票モードになっているステータスのバイトのBITマスク値
	 */
	public int getASB_SelectSlip() {
		return m_iASB_SelectSlip;
	}

	/**
	 * PrintableSlipステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_PrintableSlip(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for PrintableSlip.
			m_iUsingASB &= ~m_iASB_PrintableSlip;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// PrintableSlipステータス・バイトの設定
		m_iASB_PrintableSlip = iASB_Bit;
		m_iUsingASB |= m_iASB_PrintableSlip;
	}
	/**
	 * PrintableSlipステータス・バイトの取得
	 *
	 * @return	伝票印字が可能ステータスのバイトのBITマスク値
	 */
	public int getASB_PrintableSlip() {
		return m_iASB_PrintableSlip;
	}

	/**
	 * Validステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_Vali(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for Vali.
			m_iUsingASB &= ~m_iASB_Vali;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// Validステータス・バイトの設定
		m_iASB_Vali = iASB_Bit;
		m_iUsingASB |= m_iASB_Vali;
	}
	/**
	 * Validステータス・バイトの取得
	 *
	 * @return	検証プリンターのBITマスク値
	 */
	public int getASB_Vali() {
		return m_iASB_Vali;
	}

	/**
	 * Ejectionステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_Ejection(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for Ejection.
			m_iUsingASB &= ~m_iASB_Ejection;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// Ejectionステータス・バイトの設定
		m_iASB_Ejection = iASB_Bit;
		m_iUsingASB |= m_iASB_Ejection;
	}
	/**
	 * Ejectionステータス・バイトの取得
	 *
	 * @return	バリデーションモードの用紙排出が完了したステータスのバイトのBITマスク値
	 */
	public int getASB_Ejection() {
		return m_iASB_Ejection;
	}

	/**
	 * SelectValiステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_NORMAL)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_SelectVali(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for SelectVali.
			m_iUsingASB &= ~m_iASB_SelectVali;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// SelectValiステータス・バイトの設定
		m_iASB_SelectVali = iASB_Bit;
		m_iUsingASB |= m_iASB_SelectVali;
	}
	/**
	 * SelectValiステータス・バイトの取得
	 *
	 * @return	バリデーションモードになっているステータスのバイトのBITマスク値
	 */
	public int getASB_SelectVali() {
		return m_iASB_SelectVali;
	}

	/**
	 * PrintableValiステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_PrintableVali(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for PrintableVali.
			m_iUsingASB &= ~m_iASB_PrintableVali;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// PrintableValiステータス・バイトの設定
		m_iASB_PrintableVali = iASB_Bit;
		m_iUsingASB |= m_iASB_PrintableVali;
	}
	/**
	 * PrintableValiステータス・バイトの取得
	 *
	 * @return	バリデーション印字が可能ステータスのバイトのBITマスク値
	 */
	public int getASB_PrintableVali() {
		return m_iASB_PrintableVali;
	}

	/**
	 * WaitInsertionステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_WaitInsertion(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for WaitInsertion.
			m_iUsingASB &= ~m_iASB_WaitInsertion;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// WaitInsertionステータス・バイトの設定
		m_iASB_WaitInsertion = iASB_Bit;
		m_iUsingASB |= m_iASB_WaitInsertion;
	}
	/**
	 * WaitInsertionステータス・バイトの取得
	 *
	 * @return	用紙が挿入されるのを待っているステータスのバイトのBITマスク値
	 */
	public int getASB_WaitInsertion() {
		return m_iASB_WaitInsertion;
	}

	/**
	 * WaitRemovalステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_WaitRemoval(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for WaitRemoval.
			m_iUsingASB &= ~m_iASB_WaitRemoval;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// WaitRemovalステータス・バイトの設定
		m_iASB_WaitRemoval = iASB_Bit;
		m_iUsingASB |= m_iASB_WaitRemoval;
	}
	/**
	 * WaitRemovalステータス・バイトの取得
	 *
	 * @return	用紙を抜くのを待っているステータスのバイトのBITマスク値
	 */
	public int getASB_WaitRemoval() {
		return m_iASB_WaitRemoval;
	}

	/**
	 * Cardステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_Card(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for Card.
			m_iUsingASB &= ~m_iASB_Card;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// Cardステータス・バイトの設定
		m_iASB_Card = iASB_Bit;
		m_iUsingASB |= m_iASB_Card;
	}
	/**
	 * Cardステータス・バイトの取得
	 *
	 * @return	カード用紙挟持機構にカードが残っているステータスのバイトのBITマスク値
	 */
	public int getASB_Card() {
		return m_iASB_Card;
	}

	/**
	 * PaperWidthステータス・バイトの設定
	 *
	 * @param	iASB_Bit	ASBのBITマスク値(POS_ASB_RECOVERY)
	 * @exception	IllegalParameterException	アサイン不可
	 */
	public synchronized void setASB_PaperWidth(int iASB_Bit) throws IllegalParameterException {

		int tempUsingASB = m_iUsingASB;

		try {
			// Same pattern for PaperWidth, the last ASB setter that reserves bits in m_iUsingASB.
			m_iUsingASB &= ~m_iASB_PaperWidth;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = tempUsingASB;
			throw ipex;
		}

		// PaperWidthステータス・バイトの設定
		m_iASB_PaperWidth = iASB_Bit;
		m_iUsingASB |= m_iASB_PaperWidth;
	}
	/**
	 * PaperWidthステータス・バイトの取得
	 *
	 * @return	伝票用紙・受注票の幅が広い方であるステータスのバイトのBITマスク値
	 */
	public int getASB_PaperWidth() {
		return m_iASB_PaperWidth;
	}

	/**
	 * SlipNearEndステータス・バイトの設定
	 *
	 * @param iASB_Bit
	 *            ASBのBITマスク値(POS_ASB_NORMAL)
	 * @exception IllegalParameterException
	 *                アサイン不可
	 */
	public synchronized void setASB_SlipNearEnd(int iASB_Bit)
			throws IllegalParameterException {

		// Stored without calling confirmASBBits and without updating m_iUsingASB. Any value is
		// accepted, even one equal to another status's bits, and it reserves nothing, so no
		// exception is thrown here.
		m_iASB_SlipNearEnd = iASB_Bit;
	}

	/**
	 * SlipNearEndステータス・バイトの取得
	 *
	 * @return 伝票用紙の消費行数が設定したレシートの行数に達したことがあるステータスのバイトのBITマスク値
	 */
	public int getASB_SlipNearEnd() {
		// Returns exactly what the last setASB_SlipNearEnd call stored, or 0 after construction.
		return m_iASB_SlipNearEnd;
	}

	/**
	 * ラベル用紙が剥がされたステータスのセット
	 *
	 * @param iASB_Bit
	 *            ステータス(POS_ASB_NORMAL)
	 * @exception IllegalParameterException
	 *                アサイン不可
	 */
	public synchronized void setASB_LabelRemoval(int iASB_Bit)
			throws IllegalParameterException {

		// Like SlipNearEnd, this mask bypasses the occupancy check and is not recorded in
		// m_iUsingASB.
		m_iASB_LabelRemoval = iASB_Bit;
	}

	/**
	 * ラベル用紙が剥がされたステータスの取得
	 *
	 * @return LabelRemoval
	 */
	public int getASB_LabelRemoval() {
		// Returns the stored value as given.
		return m_iASB_LabelRemoval;
	}

	/**
	 * PEELER位置にきたステータスのセット
	 *
	 * @param iASB_Bit
	 *            ステータス(POS_ASB_NORMAL)
	 * @exception IllegalParameterException
	 *                アサイン不可
	 */
	public synchronized void setASB_LabelPeeler(int iASB_Bit)
			throws IllegalParameterException {

		// Also stored directly with no overlap check and no reservation in m_iUsingASB.
		m_iASB_LabelPeeler = iASB_Bit;
	}

	/**
	 * PEELER位置にきたステータスの取得
	 *
	 * @return LabelPeeler
	 */
	public int getASB_LabelPeeler() {
		// Returns the stored value as given.
		return m_iASB_LabelPeeler;
	}

	// 拡張ステータスのセット、ゲットメソッドいかにある
	/**
	 * SelectMICRプロパティ
	 *
	 * @param iExtASB_Bit
	 *            SelectMICRステータス・バイトの設定
	 * @exception IllegalParameterException
	 *                アサイン不可
	 */
	public synchronized void setExtASB_SelectMICR(int iExtASB_Bit)
			throws IllegalParameterException {

		// Snapshot of the extended occupancy mask. Extended setters never read or change
		// m_iUsingASB.
		int tempUsingExtASB = m_iUsingExtASB;

		try {
			// Releases SelectMICR's previous extended bits so that reassigning the same mask
			// passes the check.
			m_iUsingExtASB &= ~m_iExtASB_SelectMICR;
			// Throws if the new mask shares a bit with SelectCard or SelectReverse.
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			// Undoes the release above, so SelectMICR's old bits stay reserved after a rejected
			// call.
			m_iUsingExtASB = tempUsingExtASB;
			throw ipex;
		}

		// SelectMICRステータス・バイトの設定
		m_iExtASB_SelectMICR = iExtASB_Bit;
		// Reserves the new bits in the extended mask only.
		m_iUsingExtASB |= m_iExtASB_SelectMICR;
	}

	/**
	 * 磁気プリンターが選択された、ステータス・バイトの取得
	 *
	 * @return iExtASB_SelectMICR
	 */
	public int getExtASB_SelectMICR() {
		return m_iExtASB_SelectMICR;
	}

	/**
	 * SelectCardプロパティ
	 *
	 * @param iExtASB_Bit
	 *            SelectCardステータス・バイトの設定
	 * @exception IllegalParameterException
	 *                アサイン不可
	 */
	public synchronized void setExtASB_SelectCard(int iExtASB_Bit)
			throws IllegalParameterException {

		int tempUsingExtASB = m_iUsingExtASB;

		try {
			// Same extended sequence for SelectCard. Example: with SelectMICR 0x01 and
			// m_iUsingExtASB 0x01, setExtASB_SelectCard(0x01) conflicts and throws, while 0x02
			// passes and makes the mask 0x03.
			m_iUsingExtASB &= ~m_iExtASB_SelectCard;
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = tempUsingExtASB;
			// Rethrows after the rollback, so a failed call leaves both m_iUsingExtASB and
			// m_iExtASB_SelectCard unchanged.
			throw ipex;
		}

		// SelectCardステータス・バイトの設定
		m_iExtASB_SelectCard = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_SelectCard;
	}

	/**
	 * カードプリンターが選択された、ステータス・バイトの取得
	 *
	 * @return iExtASB_SelectCard
	 */
	public int getExtASB_SelectCard() {
		return m_iExtASB_SelectCard;
	}

	/**
	 * 裏返して選択されている
	 *
	 * @param iExtASB_Bit
	 *            masked bit
	 * @exception IllegalParameterException
	 *                アサイン不可
	 */
	public synchronized void setExtASB_SelectReverse(int iExtASB_Bit)
			throws IllegalParameterException {

		int tempUsingExtASB = m_iUsingExtASB;

		try {
			// Same extended sequence for SelectReverse.
			m_iUsingExtASB &= ~m_iExtASB_SelectReverse;
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = tempUsingExtASB;
			throw ipex;
		}

		// 裏返して選択されていますステータス・バイトの設定
		m_iExtASB_SelectReverse = iExtASB_Bit;
		// A mask of 0 reserves nothing, which leaves SelectReverse with no extended bit.
		m_iUsingExtASB |= m_iExtASB_SelectReverse;
	}

	/**
	 * 裏返して選択されてています、ステータス・バイトの取得
	 *
	 * @return iExtASB_SelectReverse
	 */
	public int getExtASB_SelectReverse() {
		return m_iExtASB_SelectReverse;
	}

	/**
	 * アサインされているかどうかのチェックを行う
	 *
	 * @param	iASB_Bit	アサイン対象のASB
	 * @exception	IllegalParameterException	アサイン不可
	 */
	protected void confirmASBBits(int iASB_Bit) throws IllegalParameterException {

		// Rejects the candidate if any one of its bits is already in the union. The guarded
		// setters call this after releasing the target status's own bits, so only other statuses'
		// bits count. Example: union 0x0C with candidate 0x04 throws, and candidate 0x10 passes.
		if ((m_iUsingASB & iASB_Bit) != 0) {
			// Only throws here. Restoring the occupancy mask is left to the calling setter, which
			// took the snapshot.
			throw new IllegalParameterException(-1004,"");
		}

		return;
	}

	/**
	 * アサインされているかどうかのチェックを行う
	 *
	 * @param	iExtASB_Bit	アサイン対象の拡張ASB
	 * @exception	IllegalParameterException	アサイン不可
	 */
	protected void confirmExtASBBits(int iExtASB_Bit) throws IllegalParameterException {

		// Same test against the extended occupancy mask. A candidate of 0 never throws.
		if ((m_iUsingExtASB & iExtASB_Bit) != 0) {
			// Uses the same code as the ASB check, so the exception alone does not tell which mask
			// raised the conflict.
			throw new IllegalParameterException(-1004, "");
		}

		return;
	}

}
