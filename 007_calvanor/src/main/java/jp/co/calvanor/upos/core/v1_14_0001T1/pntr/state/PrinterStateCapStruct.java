/*
 * Holds a printer's status capability settings: one bit mask per status condition, extended status
 * masks, a cartridge number, a power reporting value and a flag for offline command execution.
 * Each checked ASB setter keeps m_iUsingASB equal to the OR of the masks currently assigned to
 * those conditions, so two conditions can never share a bit. A setter whose mask overlaps another
 * condition's bits throws and leaves both the mask and the field as they were. The extended
 * setters follow the same rule against their own union, m_iUsingExtASB. Setters are synchronized
 * on the instance, while getters read the fields without locking.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 *
 * Printerのステータス構造体クラス
 */
public class PrinterStateCapStruct extends CommonStruct {

	//------------------------------------------------------
	//フィールド
	//------------------------------------------------------
	private int m_iASB_Offline = 0;

	/**
	 * Like m_iASB_Offline above, each field from here to m_iASB_LabelPeeler holds the bit mask
	 * assigned to one status condition, and 0 means no bits are assigned. Except for SlipNearEnd,
	 * LabelRemoval and LabelPeeler, a field's bits also appear in m_iUsingASB while it is set.
	 */
	private int m_iASB_Cover = 0;
	private int m_iASB_PaperFeed = 0;
	private int m_iASB_WaitOnline = 0;
	private int m_iASB_FeedButton = 0;
	private int m_iASB_Mechanical = 0;
	private int m_iASB_Autocutter = 0;
	private int m_iASB_UnRecoverable = 0;
	private int m_iASB_Automatically = 0;
	private int m_iASB_JrnNearEnd = 0;
	private int m_iASB_JrnEnd = 0;
	private int m_iASB_RecNearEnd = 0;
	private int m_iASB_RecEnd = 0;
	private int m_iASB_TOF = 0;
	private int m_iASB_BOF = 0;
	private int m_iASB_SelectSlip = 0;
	private int m_iASB_PrintableSlip = 0;
	private int m_iASB_Vali = 0;
	private int m_iASB_Ejection = 0;
	private int m_iASB_SelectVali = 0;
	private int m_iASB_PrintableVali = 0;
	private int m_iASB_WaitInsertion = 0;
	private int m_iASB_WaitRemoval = 0;
	private int m_iASB_Card = 0;
	private int m_iASB_PaperWidth = 0;
	private int m_iASB_SlipNearEnd = 0;
	private int m_iASB_LabelRemoval = 0;
	private int m_iASB_LabelPeeler = 0;

	/**
	 * Extended counterparts of the ASB masks; their bits are tracked in m_iUsingExtASB, a separate
	 * bit space, so an extended mask may reuse a value already used by an ASB mask without
	 * conflict.
	 */
	private int m_iExtASB_SelectMICR = 0;
	private int m_iExtASB_SelectCard = 0;
	private int m_iExtASB_SelectReverse = 0;
	private int m_iExtASB_OfflineExecute = 0;
	private int m_iExtASB_RecOffline = 0;
	private int m_iExtASB_SlpOffline = 0;

	/**
	 * Plain values with no cross-checking; the setters below store them as given.
	 */
	private int m_iCartridgeNumber = 0;
	private int m_iCapPowerReporting = 0;
	private boolean m_bOfflineCommandExecuteFunction = false;

	//COMMON
	protected int m_iUsingASB = 0;
	/**
	 * Together with m_iUsingASB above, this is the running union used by the conflict checks; both
	 * are protected so that subclasses see the same shared state the setters here maintain.
	 */
	protected int m_iUsingExtASB = 0;

	//------------------------------------------------------
	//メソッド
	//------------------------------------------------------
	public void setCapPowerReporting(int iCapability) throws IllegalParameterException {
		// Only 0, 1 and 2 are accepted; for example 3 or -1 falls to the default branch and the
		// stored value stays unchanged.
		switch (iCapability) {
		case 0:
			this.m_iCapPowerReporting = iCapability;
			break;
		case 1:
			this.m_iCapPowerReporting = iCapability;
			break;
		case 2:
			this.m_iCapPowerReporting = iCapability;
			break;
		default:
			// This error code is positive 1004, unlike the -1004 thrown by the bit conflict checks
			// below.
			throw new IllegalParameterException(1004);
		}
	}
	public int getCapPowerReporting() { return m_iCapPowerReporting; }

	public void setCartridgeNumber(int iCartridgeNumber){
		this.m_iCartridgeNumber = iCartridgeNumber;
	}
	public int getCartridgeNumber(){return m_iCartridgeNumber;}

	public void setOfflineCommandExecuteFunction(boolean isofflineCommandExecuteFunction){
		this.m_bOfflineCommandExecuteFunction = isofflineCommandExecuteFunction;
	}
	public boolean getOfflineCommandExecuteFunction(){return m_bOfflineCommandExecuteFunction;}

	/**
	 * オフラインFlagのセット、Flag（JposConst定義値のorの値）
	 *
	 * @param iASB_Bit
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_Offline(int iASB_Bit) throws IllegalParameterException {
		// The union is snapshotted first because the next line changes it before validation, and a
		// failed check must leave it exactly as found.
		int iOld = m_iUsingASB;
		try {
			// This condition's own current bits are removed before checking, so re-setting the
			// same mask, or one overlapping only its own old bits, does not count as a conflict.
			// Example: Offline holds 0x01 and Cover holds 0x02, so the union is 0x03;
			// setASB_Offline(0x04) clears it to 0x02, the check sees 0x04 & 0x02 = 0, and the
			// union ends as 0x06.
			m_iUsingASB &= ~m_iASB_Offline;
			// Continuing the example, setASB_Offline(0x02) clears the union to 0x02, then 0x02 &
			// 0x02 is nonzero, so the check throws.
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			// Without this restore, a rejected call would drop Offline's old bits from the union
			// while m_iASB_Offline still held them, letting another condition claim them later.
			m_iUsingASB = iOld;
			throw ipex;
		}
		// Reached only after the check passes; the field and the union are updated together, so
		// they stay consistent.
		m_iASB_Offline = iASB_Bit;
		// Passing 0 always passes the check and simply releases this condition's bits from the
		// union.
		m_iUsingASB |= m_iASB_Offline;
	}
	/**
	 * オフラインFlagの戻す、Flag（JposConst定義値のorの値）
	 *
	 * @return Flag
	 */
	public int getASB_Offline() {
		return m_iASB_Offline;
	}


	/**
	 *カバーオープンFlagのセット
	 *
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException 既に使用中のビットなら例外
	 */
	public synchronized void setASB_Cover(int iASB_Bit) throws IllegalParameterException {
		// Same snapshot, release, check and restore sequence as setASB_Offline, applied to the
		// cover mask.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Cover;
			// Overlap is tested bitwise, so a partial overlap also fails: if PaperFeed holds 0x06,
			// a cover mask of 0x0C gives 0x0C & 0x06 = 0x04 and is rejected.
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_Cover = iASB_Bit;
		m_iUsingASB |= m_iASB_Cover;
	}
	/**
	 * カバーオープンのFlagの戻す、Flag（JposConst定義値のorの値）
	 *
	 * @return Flag
	 */
	public int getASB_Cover() {
		return m_iASB_Cover;
	}

	/**
	 * 紙送りFlagのセット、Flag（JposConst定義値のorの値）
	 *
	 * @param iASB_Bit Flag
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_PaperFeed(int iASB_Bit) throws IllegalParameterException {
		// The paper feed mask follows the same rule: its bits must not overlap any other condition
		// currently registered in m_iUsingASB.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_PaperFeed;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_PaperFeed = iASB_Bit;
		m_iUsingASB |= m_iASB_PaperFeed;
	}
	/**
	 * 紙送りFlagの戻す、Flag（JposConst定義値のorの値）
	 *
	 * @return
	 */
	public int getASB_PaperFeed() {
		return m_iASB_PaperFeed;
	}

	/**
	 * オンライン待ちFlagのセット
	 *
	 *
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_WaitOnline(int iASB_Bit) throws IllegalParameterException {
		// The snapshot covers only m_iUsingASB; m_iASB_WaitOnline itself is not written until the
		// check has passed, so it needs no restore.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_WaitOnline;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_WaitOnline = iASB_Bit;
		m_iUsingASB |= m_iASB_WaitOnline;
	}
	/**
	 *
	 * オンライン待ちFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_WaitOnline() {
		return m_iASB_WaitOnline;
	}

	/**
	 * 紙送りボタンFlagのセット
	 *
	 * @param iASB_Bit Flag
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_FeedButton(int iASB_Bit) throws IllegalParameterException {
		// A failure here rethrows the same exception object from confirmASBBits after restoring
		// the union.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_FeedButton;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_FeedButton = iASB_Bit;
		m_iUsingASB |= m_iASB_FeedButton;
	}
	/**
	 *  紙送りボタンFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return
	 */
	public int getASB_FeedButton() {
		return m_iASB_FeedButton;
	}

	/**
	 * メカニカルエラーFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_Mechanical(int iASB_Bit) throws IllegalParameterException {
		// Because the method is synchronized, the read-modify-write of m_iUsingASB cannot
		// interleave with another setter on this instance.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Mechanical;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_Mechanical = iASB_Bit;
		m_iUsingASB |= m_iASB_Mechanical;
	}
	/**
	 * メカニカルエラーFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return
	 */
	public int getASB_Mechanical() {
		return m_iASB_Mechanical;
	}

	/**
	 *カッターエラーFlagのセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_Autocutter(int iASB_Bit) throws IllegalParameterException {
		// The autocutter mask competes for bits with every other checked condition, including
		// extended-free ones such as Offline and Cover.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Autocutter;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_Autocutter = iASB_Bit;
		m_iUsingASB |= m_iASB_Autocutter;
	}
	/**
	 *カッターエラーFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_Autocutter() {
		return m_iASB_Autocutter;
	}

	/**
	 * 復帰不能エラーFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_UnRecoverable(int iASB_Bit) throws IllegalParameterException {
		// Follows the same claim-and-release pattern; the previous unrecoverable mask is released
		// before the new one is validated.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_UnRecoverable;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_UnRecoverable = iASB_Bit;
		m_iUsingASB |= m_iASB_UnRecoverable;
	}
	/**
	 * 復帰不能Flagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_UnRecoverable() {
		return m_iASB_UnRecoverable;
	}

	/**
	 * 回復可能エラーFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_Automatically(int iASB_Bit) throws IllegalParameterException {
		// Follows the same pattern for the automatically recoverable error mask.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Automatically;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_Automatically = iASB_Bit;
		m_iUsingASB |= m_iASB_Automatically;
	}
	/**
	 * 回復可能エラーFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return
	 */
	public int getASB_Automatically() {
		return m_iASB_Automatically;
	}

	/**
	 * ジャーナルニアエンドFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_JrnNearEnd(int iASB_Bit) throws IllegalParameterException {
		// The journal near-end mask is validated against the union minus its own current bits.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_JrnNearEnd;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_JrnNearEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_JrnNearEnd;
	}
	/**
	 * ジャーナルニアエンドFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_JrnNearEnd() {
		return m_iASB_JrnNearEnd;
	}

	/**
	 * ジャーナル空Flagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_JrnEnd(int iASB_Bit) throws IllegalParameterException {
		// The journal end mask is handled the same way; setting it to its current value always
		// succeeds.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_JrnEnd;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_JrnEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_JrnEnd;
	}
	/**
	 * ジャーナル空Flagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_JrnEnd() {
		return m_iASB_JrnEnd;
	}

	/**
	 * レシートニアエンドFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_RecNearEnd(int iASB_Bit) throws IllegalParameterException {
		// The receipt near-end mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_RecNearEnd;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_RecNearEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_RecNearEnd;
	}
	/**
	 * レシートニアエンドFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_RecNearEnd() {
		return m_iASB_RecNearEnd;
	}

	/**
	 * レシート空Flagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_RecEnd(int iASB_Bit) throws IllegalParameterException {
		// The receipt end mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_RecEnd;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_RecEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_RecEnd;
	}
	/**
	 * レシート空Flagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_RecEnd() {
		return m_iASB_RecEnd;
	}

	/**
	 * スリップ(TOF)Flagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_TOF(int iASB_Bit) throws IllegalParameterException {
		// The TOF mask follows the same rule; a rejected value leaves the previous mask in place.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_TOF;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_TOF = iASB_Bit;
		m_iUsingASB |= m_iASB_TOF;
	}
	/**
	 * スリップ(TOF)Flagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_TOF() {
		return m_iASB_TOF;
	}

	/**
	 * スリップ(BOF)Flagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_BOF(int iASB_Bit) throws IllegalParameterException {
		// The BOF mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_BOF;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_BOF = iASB_Bit;
		m_iUsingASB |= m_iASB_BOF;
	}
	/**
	 * スリップ(BOF)Flagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_BOF() {
		return m_iASB_BOF;
	}

	/**
	 * スリップ挿入要求Flagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_SelectSlip(int iASB_Bit) throws IllegalParameterException {
		// The slip insertion request mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_SelectSlip;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_SelectSlip = iASB_Bit;
		m_iUsingASB |= m_iASB_SelectSlip;
	}
	/**
	 * スリップ挿入要求Flagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_SelectSlip() {
		return m_iASB_SelectSlip;
	}

	/**
	 * スリップ挿入可能Flagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_PrintableSlip(int iASB_Bit) throws IllegalParameterException {
		// The printable slip mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_PrintableSlip;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_PrintableSlip = iASB_Bit;
		m_iUsingASB |= m_iASB_PrintableSlip;
	}
	/**
	 * スリップ挿入可能Flagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_PrintableSlip() {
		return m_iASB_PrintableSlip;
	}

	/**
	 * バリデーションFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_Vali(int iASB_Bit) throws IllegalParameterException {
		// The validation mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Vali;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_Vali = iASB_Bit;
		m_iUsingASB |= m_iASB_Vali;
	}
	/**
	 * バリデーションFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_Vali() {
		return m_iASB_Vali;
	}

	/**
	 * 伝票エジェクションFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_Ejection(int iASB_Bit) throws IllegalParameterException {
		// The ejection mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Ejection;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_Ejection = iASB_Bit;
		m_iUsingASB |= m_iASB_Ejection;
	}
	/**
	 * 伝票エジェクションFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_Ejection() {
		return m_iASB_Ejection;
	}

	/**
	 * バリデーション挿入要求Flagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_SelectVali(int iASB_Bit) throws IllegalParameterException {
		// The validation insertion request mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_SelectVali;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_SelectVali = iASB_Bit;
		m_iUsingASB |= m_iASB_SelectVali;
	}
	/**
	 * バリデーション挿入要求Flagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_SelectVali() {
		return m_iASB_SelectVali;
	}

	/**
	 * バリデーション挿入可能Flagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_PrintableVali(int iASB_Bit) throws IllegalParameterException {
		// The printable validation mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_PrintableVali;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_PrintableVali = iASB_Bit;
		m_iUsingASB |= m_iASB_PrintableVali;
	}

	/**
	 * バリデーション挿入可能Flagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_PrintableVali() {
		return m_iASB_PrintableVali;
	}

	/**
	 * 挿入待ちFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_WaitInsertion(int iASB_Bit) throws IllegalParameterException {
		// The wait insertion mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_WaitInsertion;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_WaitInsertion = iASB_Bit;
		m_iUsingASB |= m_iASB_WaitInsertion;
	}
	/**
	 * 挿入待ちFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_WaitInsertion() {
		return m_iASB_WaitInsertion;
	}

	/**
	 * 取り除き待ちFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_WaitRemoval(int iASB_Bit) throws IllegalParameterException {
		// The wait removal mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_WaitRemoval;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_WaitRemoval = iASB_Bit;
		m_iUsingASB |= m_iASB_WaitRemoval;
	}
	/**
	 * 取り除き待ちFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_WaitRemoval() {
		return m_iASB_WaitRemoval;
	}

	/**
	 * 認識可能カードありFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_Card(int iASB_Bit) throws IllegalParameterException {
		// The card mask follows the same rule.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Card;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_Card = iASB_Bit;
		m_iUsingASB |= m_iASB_Card;
	}
	/**
	 * 認識可能カードありFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_Card() {
		return m_iASB_Card;
	}

	/**
	 * 用紙幅通知Flagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_PaperWidth(int iASB_Bit) throws IllegalParameterException {
		// The paper width mask is the last one checked against m_iUsingASB; the three setters
		// after it store their values without that check.
		int iOld = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_PaperWidth;
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iOld;
			throw ipex;
		}
		m_iASB_PaperWidth = iASB_Bit;
		m_iUsingASB |= m_iASB_PaperWidth;
	}
	/**
	 * 用紙幅通知Flagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_PaperWidth() {
		return m_iASB_PaperWidth;
	}

	/**
	 * スリップニアエンドFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_SlipNearEnd(int iASB_Bit) throws IllegalParameterException {
		// The value is stored as given, and m_iUsingASB is neither consulted nor updated, so the
		// check in confirmASBBits never sees these bits.
		m_iASB_SlipNearEnd = iASB_Bit;
	}

	/**
	 *スリップニアエンドFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_SlipNearEnd() {
		return m_iASB_SlipNearEnd;
	}

	/**
	 * ラベルリムーバFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_LabelRemoval(int iASB_Bit) throws IllegalParameterException {

		// Stored directly, like the slip near-end mask: the value is not registered in
		// m_iUsingASB.
		m_iASB_LabelRemoval = iASB_Bit;
	}
	/**
	 * ラベルリムーバFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_LabelRemoval() {
		return m_iASB_LabelRemoval;
	}

	/**
	 * ラベルピーラFlagセット
	 * @param iASB_Bit Flag（JposConst定義値のorの値）
	 * @throws IllegalParameterException
	 */
	public synchronized void setASB_LabelPeeler(int iASB_Bit) throws IllegalParameterException {
		// Stored directly as well; despite the declared exception, nothing on this path throws.
		m_iASB_LabelPeeler = iASB_Bit;
	}
	/**
	 * ラベルピーラFlagの戻す、Flag（JposConst定義値のorの値）
	 * @return Flag
	 */
	public int getASB_LabelPeeler() {
		return m_iASB_LabelPeeler;
	}

	/**
	 * MICR読み取り要求FlagSet
	 * @param iExtASB_Bit Flag
	 * @throws IllegalParameterException
	 */
	public synchronized void setExtASB_SelectMICR(int iExtASB_Bit) throws IllegalParameterException {
		// Same snapshot, release, check and restore sequence as the ASB setters, but against
		// m_iUsingExtASB and confirmExtASBBits.
		int iOld = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_SelectMICR;
			// Example: SelectCard holds 0x01, so the extended union is 0x01; setting SelectMICR to
			// 0x03 gives 0x03 & 0x01 = 0x01, so it is rejected and the union is restored to 0x01.
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = iOld;
			throw ipex;
		}
		m_iExtASB_SelectMICR = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_SelectMICR;
	}
	/**
	 * MICR読み取り要求FlagGet
	 * @return Flag
	 */
	public int getExtASB_SelectMICR() {
		return m_iExtASB_SelectMICR;
	}

	/**
	 * カード挿入要求FlagSet
	 * @param iExtASB_Bit Flag
	 * @throws IllegalParameterException
	 */
	public synchronized void setExtASB_SelectCard(int iExtASB_Bit) throws IllegalParameterException {
		// The card selection mask follows the extended rule and may not overlap SelectMICR,
		// SelectReverse, OfflineExecute, RecOffline or SlpOffline.
		int iOld = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_SelectCard;
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = iOld;
			throw ipex;
		}
		m_iExtASB_SelectCard = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_SelectCard;
	}
	/**
	 * カード挿入要求FlagGet
	 * @return Flag
	 */
	public int getExtASB_SelectCard() {
		return m_iExtASB_SelectCard;
	}

	/**
	 * 用紙反転要求FlagSet
	 * @param iExtASB_Bit Flag
	 * @throws IllegalParameterException
	 */
	public synchronized void setExtASB_SelectReverse(int iExtASB_Bit) throws IllegalParameterException {
		// The reverse selection mask follows the same extended rule.
		int iOld = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_SelectReverse;
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = iOld;
			throw ipex;
		}
		m_iExtASB_SelectReverse = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_SelectReverse;
	}
	/**
	 * 用紙反転要求FlagGet
	 * @return Flag
	 */
	public int getExtASB_SelectReverse() {
		return m_iExtASB_SelectReverse;
	}
	/**
	 * The offline execute mask follows the same extended rule.
	 */
	public synchronized void setExtASB_OfflineExecute(int iExtASB_Bit) throws IllegalParameterException {
		int iOld = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_OfflineExecute;
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = iOld;
			throw ipex;
		}
		m_iExtASB_OfflineExecute = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_OfflineExecute;
	}
	public int getExtASB_OfflineExecute() {return m_iExtASB_OfflineExecute;}

	/**
	 * レシートオフライン用Flag
	 * @param iExtASB_Bit Flag
	 * @throws IllegalParameterException
	 */
	public synchronized void setExtASB_RecOffline(int iExtASB_Bit) throws IllegalParameterException {
		// The receipt offline mask follows the same extended rule; on failure, both it and the
		// union keep their previous values.
		int iOld = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_RecOffline;
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = iOld;
			throw ipex;
		}
		m_iExtASB_RecOffline = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_RecOffline;
	}
	public int getExtASB_RecOffline() {return m_iExtASB_RecOffline;}

	/**
	 * スリップオフライン用Flag
	 * @param iExtASB_Bit Flag
	 * @throws IllegalParameterException
	 */
	public synchronized void setExtASB_SlpOffline(int iExtASB_Bit) throws IllegalParameterException {
		// The slip offline mask follows the same extended rule.
		int iOld = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_SlpOffline;
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = iOld;
			throw ipex;
		}
		m_iExtASB_SlpOffline = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_SlpOffline;
	}
	public int getExtASB_SlpOffline() {return m_iExtASB_SlpOffline;}

	/**
	 * 引数ASBビットがすでに設定されるか、されるならIllegalParameterException
	 * @param iASB_Bit
	 * @throws IllegalParameterException
	 */
	protected void confirmASBBits(int iASB_Bit) throws IllegalParameterException {
		// The check tests the union as it stands at call time, so callers must first remove the
		// bits of the condition being replaced, as each setter does. A zero argument can never
		// fail.
		if ((m_iUsingASB & iASB_Bit) != 0) {
			// The negative code -1004 marks a bit conflict, as opposed to the out-of-range code
			// 1004 used by setCapPowerReporting.
			throw new IllegalParameterException(-1004, "");
		}
	}

	/**
	 *引数(拡張ステータス)ASBビットがすでに設定されるか、されるならIllegalParameterException
	 * @param iExtASB_Bit
	 * @throws IllegalParameterException
	 */
	protected void confirmExtASBBits(int iExtASB_Bit) throws IllegalParameterException {
		// Same test against the extended union; the ASB union is not consulted, so ASB and
		// extended masks are checked independently.
		if ((m_iUsingExtASB & iExtASB_Bit) != 0) {
			throw new IllegalParameterException(-1004, "");
		}
	}
}
