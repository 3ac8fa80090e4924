/*
 * Holds a printer's capability settings: a power-reporting level, a cartridge number, an
 * offline-command flag, and a bit mask for each of many status items in either a main status word
 * or an extended status word. Most mask setters keep a running union of the masks already given
 * out (m_iUsingASB or m_iUsingExtASB), so that no two items in the same word share a bit. Each
 * such setter takes its item's old mask out of the union, checks the new mask against what
 * remains, and then either restores the union and rethrows, or stores the mask and ORs it back in.
 * The two words keep separate unions, so one bit may be used once in each. Setters that touch a
 * union are synchronized on the instance.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class PrinterStateCapStruct extends CommonStruct {
	// UnifiedPOSErrorStatusの各項目に割り当てたビット
	private int m_iASB_Offline = 0;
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

	// ExtendedASBの各項目に割り当てたビット
	private int m_iExtASB_SelectMICR = 0;
	private int m_iExtASB_SelectCard = 0;
	private int m_iExtASB_SelectReverse = 0;
	private int m_iExtASB_OfflineExecute = 0;
	private int m_iExtASB_RecOffline = 0;
	private int m_iExtASB_SlpOffline = 0;

	/**
	 * Stored as given, with no range check, unlike the power-reporting value below.
	 */
	private int m_iCartridgeNumber = 0;
	private int m_iCapPowerReporting = 0;
	private boolean m_bOfflineCommandExecuteFunction = false;

	/**
	 * Union of the masks accepted by the checked main-word setters. As long as only those setters
	 * write it, it equals the OR of their fields, which is the state confirmASBBits tests against.
	 */
	protected int m_iUsingASB = 0;
	/**
	 * Same kind of union, kept for the extended-word items only and tested by confirmExtASBBits.
	 */
	protected int m_iUsingExtASB = 0;

	/**
	 * Only 0, 1 and 2 are accepted. Any other value, for example 3 or -1, throws with code 1004
	 * and leaves the previous value in place.
	 */
	public void setCapPowerReporting(int iCapability) throws IllegalParameterException {
		switch (iCapability){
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
			throw new IllegalParameterException(1004);
		}
	}

	public int getCapPowerReporting() {
		return m_iCapPowerReporting;
	}

	public void setCartridgeNumber(int iCartridgeNumber) {
		m_iCartridgeNumber = iCartridgeNumber;
	}

	public int getCartridgeNumber() {
		return m_iCartridgeNumber;
	}

	public void setOfflineCommandExecuteFunction(boolean bOfflineCommandExecuteFunction) {
		m_bOfflineCommandExecuteFunction = bOfflineCommandExecuteFunction;
	}

	public boolean getOfflineCommandExecuteFunction() {
		return m_bOfflineCommandExecuteFunction;
	}

	/**
	 * A mask may hold several bits, and any overlap with another item rejects the whole mask.
	 * Example: Offline=0x01, Cover=0x02, union=0x03. setASB_Offline(0x04) clears 0x01 to leave
	 * 0x02, passes because 0x02&0x04 is 0, stores 0x04, and sets the union to 0x06.
	 * setASB_Offline(0x02) instead fails the check, the union goes back to 0x03, and Offline stays
	 * 0x01. Passing 0 frees the item's bits and always succeeds.
	 */
	public synchronized void setASB_Offline(int iASB_Bit) throws IllegalParameterException {
		// The snapshot is needed because the item's own bits are cleared before the check. Without
		// the restore, a rejected call would leave those bits out of the union, and another item
		// could then claim them.
		int iPreUsingASB = m_iUsingASB;
		try {
			// Removing this item's current mask first means that setting the same mask again, or
			// one that overlaps only its own old bits, is not reported as a clash with itself.
			m_iUsingASB &= ~m_iASB_Offline;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		// The field and the union change only after the check passes, so a rejected mask never
		// becomes visible through the getter.
		m_iASB_Offline = iASB_Bit;
		m_iUsingASB |= m_iASB_Offline;
	}

	/**
	 * Returns the last accepted mask. A rejected set leaves this value unchanged.
	 */
	public int getASB_Offline() {
		return m_iASB_Offline;
	}

	/**
	 * Uses the same clear, check, restore-or-commit sequence as setASB_Offline, against the same
	 * shared union. Cover therefore competes for bits with every other checked main-word item.
	 */
	public synchronized void setASB_Cover(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Cover;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_Cover = iASB_Bit;
		m_iUsingASB |= m_iASB_Cover;
	}

	public int getASB_Cover() {
		return m_iASB_Cover;
	}

	public synchronized void setASB_PaperFeed(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_PaperFeed;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_PaperFeed = iASB_Bit;
		m_iUsingASB |= m_iASB_PaperFeed;
	}

	public int getASB_PaperFeed() {
		return m_iASB_PaperFeed;
	}

	public synchronized void setASB_WaitOnline(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_WaitOnline;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_WaitOnline = iASB_Bit;
		m_iUsingASB |= m_iASB_WaitOnline;
	}

	public int getASB_WaitOnline() {
		return m_iASB_WaitOnline;
	}

	public synchronized void setASB_FeedButton(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_FeedButton;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_FeedButton = iASB_Bit;
		m_iUsingASB |= m_iASB_FeedButton;
	}

	public int getASB_FeedButton() {
		return m_iASB_FeedButton;
	}

	public synchronized void setASB_Mechanical(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Mechanical;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_Mechanical = iASB_Bit;
		m_iUsingASB |= m_iASB_Mechanical;
	}

	public int getASB_Mechanical() {
		return m_iASB_Mechanical;
	}

	public synchronized void setASB_Autocutter(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Autocutter;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_Autocutter = iASB_Bit;
		m_iUsingASB |= m_iASB_Autocutter;
	}

	public int getASB_Autocutter() {
		return m_iASB_Autocutter;
	}

	public synchronized void setASB_UnRecoverable(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_UnRecoverable;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_UnRecoverable = iASB_Bit;
		m_iUsingASB |= m_iASB_UnRecoverable;
	}

	public int getASB_UnRecoverable() {
		return m_iASB_UnRecoverable;
	}

	public synchronized void setASB_Automatically(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Automatically;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_Automatically = iASB_Bit;
		m_iUsingASB |= m_iASB_Automatically;
	}

	public int getASB_Automatically() {
		return m_iASB_Automatically;
	}

	/**
	 * Journal near-end and journal end are separate items, so they cannot share a bit. Giving both
	 * 0x10 makes the second call throw.
	 */
	public synchronized void setASB_JrnNearEnd(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_JrnNearEnd;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_JrnNearEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_JrnNearEnd;
	}

	public int getASB_JrnNearEnd() {
		return m_iASB_JrnNearEnd;
	}

	public synchronized void setASB_JrnEnd(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_JrnEnd;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_JrnEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_JrnEnd;
	}

	public int getASB_JrnEnd() {
		return m_iASB_JrnEnd;
	}

	public synchronized void setASB_RecNearEnd(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_RecNearEnd;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_RecNearEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_RecNearEnd;
	}

	public int getASB_RecNearEnd() {
		return m_iASB_RecNearEnd;
	}

	public synchronized void setASB_RecEnd(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_RecEnd;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_RecEnd = iASB_Bit;
		m_iUsingASB |= m_iASB_RecEnd;
	}

	public int getASB_RecEnd() {
		return m_iASB_RecEnd;
	}

	public synchronized void setASB_TOF(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_TOF;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_TOF = iASB_Bit;
		m_iUsingASB |= m_iASB_TOF;
	}

	public int getASB_TOF() {
		return m_iASB_TOF;
	}

	public synchronized void setASB_BOF(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_BOF;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_BOF = iASB_Bit;
		m_iUsingASB |= m_iASB_BOF;
	}

	public int getASB_BOF() {
		return m_iASB_BOF;
	}

	public synchronized void setASB_SelectSlip(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_SelectSlip;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_SelectSlip = iASB_Bit;
		m_iUsingASB |= m_iASB_SelectSlip;
	}

	public int getASB_SelectSlip() {
		return m_iASB_SelectSlip;
	}

	public synchronized void setASB_PrintableSlip(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_PrintableSlip;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_PrintableSlip = iASB_Bit;
		m_iUsingASB |= m_iASB_PrintableSlip;
	}

	public int getASB_PrintableSlip() {
		return m_iASB_PrintableSlip;
	}

	/**
	 * The order of calls matters: the first item to claim a bit keeps it, and any later item
	 * asking for that bit is rejected until the first item is reset to a different mask or to 0.
	 */
	public synchronized void setASB_Vali(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Vali;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_Vali = iASB_Bit;
		m_iUsingASB |= m_iASB_Vali;
	}

	public int getASB_Vali() {
		return m_iASB_Vali;
	}

	public synchronized void setASB_Ejection(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Ejection;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_Ejection = iASB_Bit;
		m_iUsingASB |= m_iASB_Ejection;
	}

	public int getASB_Ejection() {
		return m_iASB_Ejection;
	}

	public synchronized void setASB_SelectVali(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_SelectVali;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_SelectVali = iASB_Bit;
		m_iUsingASB |= m_iASB_SelectVali;
	}

	public int getASB_SelectVali() {
		return m_iASB_SelectVali;
	}

	public synchronized void setASB_PrintableVali(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_PrintableVali;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_PrintableVali = iASB_Bit;
		m_iUsingASB |= m_iASB_PrintableVali;
	}

	public int getASB_PrintableVali() {
		return m_iASB_PrintableVali;
	}

	public synchronized void setASB_WaitInsertion(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_WaitInsertion;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_WaitInsertion = iASB_Bit;
		m_iUsingASB |= m_iASB_WaitInsertion;
	}

	public int getASB_WaitInsertion() {
		return m_iASB_WaitInsertion;
	}

	public synchronized void setASB_WaitRemoval(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_WaitRemoval;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_WaitRemoval = iASB_Bit;
		m_iUsingASB |= m_iASB_WaitRemoval;
	}

	public int getASB_WaitRemoval() {
		return m_iASB_WaitRemoval;
	}

	public synchronized void setASB_Card(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_Card;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_Card = iASB_Bit;
		m_iUsingASB |= m_iASB_Card;
	}

	public int getASB_Card() {
		return m_iASB_Card;
	}

	/**
	 * This is the last main-word setter that takes part in the overlap check. The three setters
	 * after it skip the check.
	 */
	public synchronized void setASB_PaperWidth(int iASB_Bit) throws IllegalParameterException {
		int iPreUsingASB = m_iUsingASB;
		try {
			m_iUsingASB &= ~m_iASB_PaperWidth;
			confirmASBBits(iASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingASB = iPreUsingASB;
			throw ipex;
		}
		m_iASB_PaperWidth = iASB_Bit;
		m_iUsingASB |= m_iASB_PaperWidth;
	}

	public int getASB_PaperWidth() {
		return m_iASB_PaperWidth;
	}

	/**
	 * The mask is stored as given, with no check and no update to m_iUsingASB. It may overlap
	 * other items' bits, and the checked setters will not see the bits it uses. In the code shown,
	 * this setter never throws.
	 */
	public synchronized void setASB_SlipNearEnd(int iASB_Bit) throws IllegalParameterException {
		m_iASB_SlipNearEnd = iASB_Bit;
	}

	public int getASB_SlipNearEnd() {
		return m_iASB_SlipNearEnd;
	}

	/**
	 * Like the slip near-end setter, this stores the mask without checking or updating the union.
	 */
	public synchronized void setASB_LabelRemoval(int iASB_Bit) throws IllegalParameterException {
		m_iASB_LabelRemoval = iASB_Bit;
	}

	public int getASB_LabelRemoval() {
		return m_iASB_LabelRemoval;
	}

	/**
	 * Also unchecked. Its bits are neither tested against m_iUsingASB nor added to it.
	 */
	public synchronized void setASB_LabelPeeler(int iASB_Bit) throws IllegalParameterException {
		m_iASB_LabelPeeler = iASB_Bit;
	}

	public int getASB_LabelPeeler() {
		return m_iASB_LabelPeeler;
	}

	// ExtendedASBビットフィールドの設定/取得
	public synchronized void setExtASB_SelectMICR(int iExtASB_Bit) throws IllegalParameterException {
		// The snapshot allows a rejected mask to undo the clear below and leave the extended union
		// exactly as it was.
		int iPreUsingExtASB = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_SelectMICR;
			confirmExtASBBits(iExtASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingExtASB = iPreUsingExtASB;
			throw ipex;
		}
		m_iExtASB_SelectMICR = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_SelectMICR;
	}

	public int getExtASB_SelectMICR() {
		return m_iExtASB_SelectMICR;
	}

	public synchronized void setExtASB_SelectCard(int iExtASB_Bit) throws IllegalParameterException {
		int iPreUsingExtASB = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_SelectCard;
			confirmExtASBBits(iExtASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingExtASB = iPreUsingExtASB;
			throw ipex;
		}
		m_iExtASB_SelectCard = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_SelectCard;
	}

	public int getExtASB_SelectCard() {
		return m_iExtASB_SelectCard;
	}

	/**
	 * Like the other checked extended items, this competes for bits only with the extended items,
	 * not with the main-word items.
	 */
	public synchronized void setExtASB_SelectReverse(int iExtASB_Bit) throws IllegalParameterException {
		int iPreUsingExtASB = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_SelectReverse;
			confirmExtASBBits(iExtASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingExtASB = iPreUsingExtASB;
			throw ipex;
		}
		m_iExtASB_SelectReverse = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_SelectReverse;
	}

	public int getExtASB_SelectReverse() {
		return m_iExtASB_SelectReverse;
	}

	/**
	 * Only the mask this setter is given enters the extended union.
	 * m_bOfflineCommandExecuteFunction is a separate field and is not changed by this setter.
	 */
	public synchronized void setExtASB_OfflineExecute(int iExtASB_Bit) throws IllegalParameterException {
		int iPreUsingExtASB = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_OfflineExecute;
			confirmExtASBBits(iExtASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingExtASB = iPreUsingExtASB;
			throw ipex;
		}
		m_iExtASB_OfflineExecute = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_OfflineExecute;
	}

	public int getExtASB_OfflineExecute() {
		return m_iExtASB_OfflineExecute;
	}

	public synchronized void setExtASB_RecOffline(int iExtASB_Bit) throws IllegalParameterException {
		int iPreUsingExtASB = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_RecOffline;
			confirmExtASBBits(iExtASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingExtASB = iPreUsingExtASB;
			throw ipex;
		}
		m_iExtASB_RecOffline = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_RecOffline;
	}

	public int getExtASB_RecOffline() {
		return m_iExtASB_RecOffline;
	}

	/**
	 * This is the last extended setter. Together with the five before it, it makes up the full set
	 * of items counted in m_iUsingExtASB.
	 */
	public synchronized void setExtASB_SlpOffline(int iExtASB_Bit) throws IllegalParameterException {
		int iPreUsingExtASB = m_iUsingExtASB;
		try {
			m_iUsingExtASB &= ~m_iExtASB_SlpOffline;
			confirmExtASBBits(iExtASB_Bit);
		}
		catch(IllegalParameterException ipex) {
			m_iUsingExtASB = iPreUsingExtASB;
			throw ipex;
		}
		m_iExtASB_SlpOffline = iExtASB_Bit;
		m_iUsingExtASB |= m_iExtASB_SlpOffline;
	}

	public int getExtASB_SlpOffline() {
		return m_iExtASB_SlpOffline;
	}



	// 他の項目に割り当て済みのビットと重なる場合はエラー
	protected void confirmASBBits(int iASB_Bit) throws IllegalParameterException {
		if ((m_iUsingASB & iASB_Bit) != 0) {
			throw new IllegalParameterException(-1004, "");
		}
	}

	// 他の項目に割り当て済みのビットと重なる場合はエラー
	protected void confirmExtASBBits(int iExtASB_Bit) throws IllegalParameterException {
		if ((m_iUsingExtASB & iExtASB_Bit) != 0) {
			throw new IllegalParameterException(-1004, "");
		}
	}
}
