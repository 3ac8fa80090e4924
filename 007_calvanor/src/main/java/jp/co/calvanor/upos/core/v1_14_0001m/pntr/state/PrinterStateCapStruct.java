/*
 * Holds a printer's status bit assignments and a few capability settings, and keeps the status
 * bits from overlapping. Most ASB setters and every extension setter work the same way: they
 * release the field's old mask from a shared "in use" mask, and they reject the new mask through
 * confirmASBBits or confirmExtASBBits if any of its bits is already taken. Otherwise the setter
 * stores the mask and adds it to that shared mask. Main and extension bits are tracked in two
 * separate masks, so only fields of the same group are compared. The order of setter calls
 * matters: whichever field claims a bit first keeps it, and a later setter asking for that bit
 * fails until the first field is given other bits.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 * Every field starts at 0 or false, so a fresh instance has no bits registered, and the first
 * setter to ask for a nonzero mask always gets it.
 */
public class PrinterStateCapStruct
		extends CommonStruct {
	// ------------------------------------------------------------------------
	// プリンタ　ステータス定数 定義
	// ------------------------------------------------------------------------
	// ASB
	private int m_iASB_Offline	= 0;
	/**
	 * Like m_iASB_Offline, each m_iASB_ field holds the bit mask assigned to one status item. A
	 * value of 0 claims no bits, passes every overlap check and adds nothing to m_iUsingASB.
	 */
	private int m_iASB_Cover	= 0;
	private int m_iASB_PaperFeed	= 0;
	private int m_iASB_WaitOnline	= 0;
	private int m_iASB_FeedButton	= 0;
	private int m_iASB_Mechanical	= 0;
	private int m_iASB_Autocutter	= 0;
	private int m_iASB_UnRecoverable	= 0;
	private int m_iASB_Automatically	= 0;
	private int m_iASB_JrnNearEnd	= 0;
	private int m_iASB_JrnEnd		= 0;
	private int m_iASB_RecNearEnd	= 0;
	private int m_iASB_RecEnd		= 0;
	private int m_iASB_TOF		= 0;
	private int m_iASB_BOF		= 0;
	private int m_iASB_SelectSlip	= 0;
	private int m_iASB_PrintableSlip	= 0;
	private int m_iASB_Vali		= 0;
	private int m_iASB_Ejection	= 0;
	private int m_iASB_SelectVali	= 0;
	private int m_iASB_PrintableVali	= 0;
	private int m_iASB_WaitInsertion	= 0;
	private int m_iASB_WaitRemoval	= 0;
	private int m_iASB_Card		= 0;
	private int m_iASB_PaperWidth	= 0;
	/**
	 * m_iASB_SlipNearEnd, m_iASB_LabelRemoval and m_iASB_LabelPeeler are set without the overlap
	 * check and never enter m_iUsingASB, so their bits may equal those of any other field with no
	 * error either way.
	 */
	private int m_iASB_SlipNearEnd	= 0;
	private int m_iASB_LabelRemoval	= 0;
	private int m_iASB_LabelPeeler	= 0;

	// エクステンション：　ステータス情報
	private int m_iExtASB_SelectMICR	= 0;
	/**
	 * Extension masks, like m_iExtASB_SelectMICR, are checked only against m_iUsingExtASB, so an
	 * extension field may reuse a bit position already held by a main ASB field.
	 */
	private int m_iExtASB_SelectCard	= 0;
	private int m_iExtASB_SelectReverse	= 0;
	private int m_iExtASB_OfflineExecute	= 0;
	private int m_iExtASB_RecOffline	= 0;
	private int m_iExtASB_SlpOffline	= 0;

    // 交換カートリッジ番号
    private int m_iCartridgeNumber = 0;

	// CapPowerReporting プロパティ設定値
	private int m_iCapPowerReporting = 0;

	// OfflineCommand を実行できるか
	private boolean m_bOfflineCommandExecuteFunction = false;

	// 使用中の ASBビット（論理和にて、使用中のxビットを確認）
	protected int m_iUsingASB    = 0;
	/**
	 * m_iUsingASB and m_iUsingExtASB hold the OR of the masks currently registered by the checked
	 * setters of each group. Being protected, they can be read or altered by subclasses, which
	 * changes what the next check accepts.
	 */
	protected int m_iUsingExtASB = 0;

	/**
	 * Accepts only 0, 1 or 2 and stores the value as given; unlike the ASB setters, this method is
	 * not synchronized.
	 */
	public void setCapPowerReporting(int iCapability) throws IllegalParameterException {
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
				IllegalParameterException epex;
				// Thrown before any assignment, so the previous setting stays in force.
				epex = new IllegalParameterException(1004);

				// 引数エラー
				throw epex;
		}
	}
	public int getCapPowerReporting() {
		return (this.m_iCapPowerReporting);
	}

	// 交換カートリッジ番号設定
	public void setCartridgeNumber(int iCartridgeNumber) {
		// Stored without any range check; any int, including a negative one, is kept.
		m_iCartridgeNumber = iCartridgeNumber;
	}
	public int getCartridgeNumber() {
		return m_iCartridgeNumber;
	}

	//OfflineCommand が実行できるか
	public void setOfflineCommandExecuteFunction(boolean bOfflineCommandExecuteFunction) {
		// Only a stored flag; within this class nothing reads it except the getter below.
		m_bOfflineCommandExecuteFunction = bOfflineCommandExecuteFunction;
	}
	public boolean getOfflineCommandExecuteFunction() {
		return m_bOfflineCommandExecuteFunction;
	}

	/**
	 * Replaces the Offline mask while keeping it disjoint from every other registered ASB mask.
	 * Example: with Offline = 0x01 and Cover = 0x02, m_iUsingASB is 0x03; setASB_Offline(0x04)
	 * clears 0x01 to give 0x02, the check passes, and the mask becomes 0x06. Calling
	 * setASB_Offline(0x02) instead throws, because 0x02 & 0x02 is nonzero.
	 */
	public synchronized void setASB_Offline(int iASB_Bit) throws IllegalParameterException {
		// Snapshot taken before the clear step, because that step changes m_iUsingASB ahead of the
		// check and must be undone if the check throws.
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_Offline;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			// Restoring puts the old Offline bits back into the mask; without it the field would
			// still hold, say, 0x01 while the mask no longer marked that bit, and another field
			// could then claim it.
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_Offline = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_Offline;
	}
	/**
	 * Getters take no lock; only the setters are synchronized on this instance.
	 */
	public int getASB_Offline() {
		return (this.m_iASB_Offline);
	}

	/**
	 * Example: with only Offline = 0x01 registered, setASB_Cover(0x01) clears Cover's current 0
	 * (no change), finds 0x01 & 0x01 nonzero, restores the mask and throws, leaving Cover at 0.
	 */
	public synchronized void setASB_Cover(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_Cover;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_Cover = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_Cover;
	}
	public int getASB_Cover() {
		return (this.m_iASB_Cover);
	}

	/**
	 * A mask spanning several bits, such as 0x30, is accepted only if neither bit is held by
	 * another checked field, and then both bits are registered together.
	 */
	public synchronized void setASB_PaperFeed(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_PaperFeed;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_PaperFeed = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_PaperFeed;
	}
	public int getASB_PaperFeed() {
		return (this.m_iASB_PaperFeed);
	}

	public synchronized void setASB_WaitOnline(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_WaitOnline;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_WaitOnline = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_WaitOnline;
	}
	public int getASB_WaitOnline() {
		return (this.m_iASB_WaitOnline);
	}

	/**
	 * Passing 0 releases FeedButton's previous bits: the clear step drops them, the check on 0
	 * always passes, and OR-ing 0 adds nothing back.
	 */
	public synchronized void setASB_FeedButton(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_FeedButton;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_FeedButton = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_FeedButton;
	}
	public int getASB_FeedButton() {
		return (this.m_iASB_FeedButton);
	}

	public synchronized void setASB_Mechanical(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_Mechanical;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_Mechanical = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_Mechanical;
	}
	public int getASB_Mechanical() {
		return (this.m_iASB_Mechanical);
	}

	public synchronized void setASB_Autocutter(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_Autocutter;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_Autocutter = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_Autocutter;
	}
	public int getASB_Autocutter() {
		return (this.m_iASB_Autocutter);
	}

	/**
	 * If the new mask overlaps only this field's own old bits, the check passes because those bits
	 * were cleared first; for example, going from 0x03 to 0x01 keeps bit 0 and frees bit 1.
	 */
	public synchronized void setASB_UnRecoverable(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_UnRecoverable;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_UnRecoverable = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_UnRecoverable;
	}
	public int getASB_UnRecoverable() {
		return (this.m_iASB_UnRecoverable);
	}

	public synchronized void setASB_Automatically(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_Automatically;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_Automatically = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_Automatically;
	}
	public int getASB_Automatically() {
		return (this.m_iASB_Automatically);
	}

	public synchronized void setASB_JrnNearEnd(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_JrnNearEnd;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_JrnNearEnd = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_JrnNearEnd;
	}
	public int getASB_JrnNearEnd() {
		return (this.m_iASB_JrnNearEnd);
	}

	/**
	 * The rollback covers only the check; once the check passes, the assignment and registration
	 * cannot throw, so the field and the mask change together under the lock.
	 */
	public synchronized void setASB_JrnEnd(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_JrnEnd;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_JrnEnd = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_JrnEnd;
	}
	public int getASB_JrnEnd() {
		return (this.m_iASB_JrnEnd);
	}

	public synchronized void setASB_RecNearEnd(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_RecNearEnd;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_RecNearEnd = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_RecNearEnd;
	}
	public int getASB_RecNearEnd() {
		return (this.m_iASB_RecNearEnd);
	}

	public synchronized void setASB_RecEnd(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_RecEnd;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_RecEnd = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_RecEnd;
	}
	public int getASB_RecEnd() {
		return (this.m_iASB_RecEnd);
	}

	/**
	 * TOF shares m_iUsingASB with every checked ASB field, so it competes for bits with all of
	 * them, not only with BOF.
	 */
	public synchronized void setASB_TOF(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_TOF;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_TOF = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_TOF;
	}
	public int getASB_TOF() {
		return (this.m_iASB_TOF);
	}

	public synchronized void setASB_BOF(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_BOF;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_BOF = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_BOF;
	}
	public int getASB_BOF() {
		return (this.m_iASB_BOF);
	}

	public synchronized void setASB_SelectSlip(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_SelectSlip;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_SelectSlip = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_SelectSlip;
	}
	public int getASB_SelectSlip() {
		return (this.m_iASB_SelectSlip);
	}

	public synchronized void setASB_PrintableSlip(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_PrintableSlip;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_PrintableSlip = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_PrintableSlip;
	}
	public int getASB_PrintableSlip() {
		return (this.m_iASB_PrintableSlip);
	}

	/**
	 * Collisions are tested against m_iUsingASB only, so bits held by SlipNearEnd, LabelRemoval or
	 * LabelPeeler do not cause a rejection here, since those bits are never registered.
	 */
	public synchronized void setASB_Vali(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_Vali;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_Vali = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_Vali;
	}
	public int getASB_Vali() {
		return (this.m_iASB_Vali);
	}

	public synchronized void setASB_Ejection(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_Ejection;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_Ejection = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_Ejection;
	}
	public int getASB_Ejection() {
		return (this.m_iASB_Ejection);
	}

	public synchronized void setASB_SelectVali(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_SelectVali;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_SelectVali = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_SelectVali;
	}
	public int getASB_SelectVali() {
		return (this.m_iASB_SelectVali);
	}

	public synchronized void setASB_PrintableVali(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_PrintableVali;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_PrintableVali = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_PrintableVali;
	}
	public int getASB_PrintableVali() {
		return (this.m_iASB_PrintableVali);
	}

	public synchronized void setASB_WaitInsertion(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_WaitInsertion;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_WaitInsertion = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_WaitInsertion;
	}
	public int getASB_WaitInsertion() {
		return (this.m_iASB_WaitInsertion);
	}

	public synchronized void setASB_WaitRemoval(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_WaitRemoval;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_WaitRemoval = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_WaitRemoval;
	}
	public int getASB_WaitRemoval() {
		return (this.m_iASB_WaitRemoval);
	}

	public synchronized void setASB_Card(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_Card;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_Card = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_Card;
	}
	public int getASB_Card() {
		return (this.m_iASB_Card);
	}

	/**
	 * Last of the checked main setters; the three setters after it store their value directly.
	 */
	public synchronized void setASB_PaperWidth(int iASB_Bit) throws IllegalParameterException {
		int iUsingASB = m_iUsingASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingASB &= ~m_iASB_PaperWidth;

			// 本ASBが使用可能かどうかチェック
			confirmASBBits(iASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingASB = iUsingASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iASB_PaperWidth = iASB_Bit;

		// 使用済みフラグ設定
		m_iUsingASB |= m_iASB_PaperWidth;
	}
	public int getASB_PaperWidth() {
		return (this.m_iASB_PaperWidth);
	}

	/**
	 * Stores the mask directly, with no snapshot, no overlap check and no update of m_iUsingASB,
	 * so the declared exception is not thrown here. Example: with Offline = 0x01,
	 * setASB_SlipNearEnd(0x01) succeeds, and a later setASB_Cover(0x01) fails only because of
	 * Offline.
	 */
	public synchronized void setASB_SlipNearEnd(int iASB_Bit) throws IllegalParameterException {
		// フラグチェックなし
		m_iASB_SlipNearEnd = iASB_Bit;
	}
	public int getASB_SlipNearEnd() {
		return (this.m_iASB_SlipNearEnd);
	}
	/**
	 * Same direct store as setASB_SlipNearEnd; the value plays no part in any later overlap check.
	 */
	public synchronized void setASB_LabelRemoval(int iASB_Bit) throws IllegalParameterException {
		// フラグチェックなし
		m_iASB_LabelRemoval = iASB_Bit;
	}
	public int getASB_LabelRemoval() {
		return (this.m_iASB_LabelRemoval);
	}
	/**
	 * Same direct store; a later checked setter can be given the same bits without error.
	 */
	public synchronized void setASB_LabelPeeler(int iASB_Bit) throws IllegalParameterException {
		// フラグチェックなし
		m_iASB_LabelPeeler = iASB_Bit;
	}
	public int getASB_LabelPeeler() {
		return (this.m_iASB_LabelPeeler);
	}

	// ------------------------------------------------------------------------
	// Extension
	// ------------------------------------------------------------------------
	public synchronized void setExtASB_SelectMICR(int iExtASB_Bit) throws IllegalParameterException {
		// Same steps as the main ASB setters, but against m_iUsingExtASB through
		// confirmExtASBBits. Example: with SelectCard = 0x02 registered,
		// setExtASB_SelectMICR(0x02) throws, while setASB_Offline(0x02) is not blocked by
		// SelectCard.
		int iUsingExtASB = m_iUsingExtASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingExtASB &= ~m_iExtASB_SelectMICR;

			// 本ASBが使用可能かどうかチェック
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			// Puts back the bits cleared for SelectMICR, so the extension mask keeps matching the
			// stored field after a rejected call.
			m_iUsingExtASB = iUsingExtASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iExtASB_SelectMICR = iExtASB_Bit;
		
		// 使用済みフラグ設定
		m_iUsingExtASB |= m_iExtASB_SelectMICR;
	}
	public int getExtASB_SelectMICR() {
		return (this.m_iExtASB_SelectMICR);
	}

	public synchronized void setExtASB_SelectCard(int iExtASB_Bit) throws IllegalParameterException {
		int iUsingExtASB = m_iUsingExtASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingExtASB &= ~m_iExtASB_SelectCard;

			// 本ASBが使用可能かどうかチェック
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = iUsingExtASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iExtASB_SelectCard = iExtASB_Bit;
		
		// 使用済みフラグ設定
		m_iUsingExtASB |= m_iExtASB_SelectCard;
	}
	public int getExtASB_SelectCard() {
		return (this.m_iExtASB_SelectCard);
	}

	/**
	 * Extension fields collide only with each other; this mask is tested against whatever bits
	 * SelectMICR, SelectCard and the other extension fields currently have registered.
	 */
	public synchronized void setExtASB_SelectReverse(int iExtASB_Bit) throws IllegalParameterException {
		int iUsingExtASB = m_iUsingExtASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingExtASB &= ~m_iExtASB_SelectReverse;

			// 本ASBが使用可能かどうかチェック
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = iUsingExtASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iExtASB_SelectReverse = iExtASB_Bit;
		
		// 使用済みフラグ設定
		m_iUsingExtASB |= m_iExtASB_SelectReverse;
	}
	public int getExtASB_SelectReverse() {
		return (this.m_iExtASB_SelectReverse);
	}

	public synchronized void setExtASB_OfflineExecute(int iExtASB_Bit) throws IllegalParameterException {
		int iUsingExtASB = m_iUsingExtASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingExtASB &= ~m_iExtASB_OfflineExecute;

			// 本ASBが使用可能かどうかチェック
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = iUsingExtASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iExtASB_OfflineExecute = iExtASB_Bit;
		
		// 使用済みフラグ設定
		m_iUsingExtASB |= m_iExtASB_OfflineExecute;
	}
	public int getExtASB_OfflineExecute() {
		return (this.m_iExtASB_OfflineExecute);
	}

	/**
	 * The clear step uses the field's current value, so on a first call from 0 it clears nothing
	 * and the check sees every registered extension bit.
	 */
	public synchronized void setExtASB_RecOffline(int iExtASB_Bit) throws IllegalParameterException {
		int iUsingExtASB = m_iUsingExtASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingExtASB &= ~m_iExtASB_RecOffline;

			// 本ASBが使用可能かどうかチェック
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = iUsingExtASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iExtASB_RecOffline = iExtASB_Bit;
		
		// 使用済みフラグ設定
		m_iUsingExtASB |= m_iExtASB_RecOffline;
	}
	public int getExtASB_RecOffline() {
		return (this.m_iExtASB_RecOffline);
	}

	/**
	 * Follows the same snapshot, clear, check, store and register order; checking before the clear
	 * would make reassigning a field its own current bits fail.
	 */
	public synchronized void setExtASB_SlpOffline(int iExtASB_Bit) throws IllegalParameterException {
		int iUsingExtASB = m_iUsingExtASB;
		try {
			// 現在使用中フラグより、本ASBが使用中なら除去
			m_iUsingExtASB &= ~m_iExtASB_SlpOffline;

			// 本ASBが使用可能かどうかチェック
			confirmExtASBBits(iExtASB_Bit);
		} catch (IllegalParameterException ipex) {
			m_iUsingExtASB = iUsingExtASB;
			throw ipex;
		}

		// 引数チェックなし
		m_iExtASB_SlpOffline = iExtASB_Bit;
		
		// 使用済みフラグ設定
		m_iUsingExtASB |= m_iExtASB_SlpOffline;
	}
	public int getExtASB_SlpOffline() {
		return (this.m_iExtASB_SlpOffline);
	}

	// ------------------------------------------------------------------------
	// Check confirmASBBits
	// ------------------------------------------------------------------------
	protected void confirmASBBits(int iASB_Bit) throws IllegalParameterException {
		IllegalParameterException epex;

		// Throws if any bit of the requested mask is already marked as used; a request of 0 always
		// passes. Example: with the mask at 0x05, a request of 0x04 gives 0x04 (nonzero), so it
		// throws; a request of 0x02 gives 0, so it returns. It only reads the mask, leaving the
		// locking, clearing and rollback to the calling setter.
		if ((m_iUsingASB & iASB_Bit) != 0) {
			String text = "";
			// The negative code -1004 marks a bit clash, unlike the positive 1004 used for an
			// out-of-range power-reporting value.
			epex = new IllegalParameterException(-1004, text);
			throw epex;
		}
	}

	// ------------------------------------------------------------------------
	// Check confirmExtASBBits
	// ------------------------------------------------------------------------
	protected void confirmExtASBBits(int iExtASB_Bit) throws IllegalParameterException {
		IllegalParameterException epex;

		// Same test as confirmASBBits, but on the extension mask, so an extension request never
		// sees main ASB bits. Example: with the mask at 0x01, a request of 0x03 shares bit 0 and
		// throws.
		if ((m_iUsingExtASB & iExtASB_Bit) != 0) {
			String text = "";
			epex = new IllegalParameterException(-1004, text);
			throw epex;
		}
	}
}
