package jp.co.calvanor.upos.core.v1_11_0003.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * NAME
 *	PrinterStateCapStruct.java
 * FUNCTION
 *	Contains printer state capabilities data.
 */
public class PrinterStateCapStruct extends CommonStruct {

	/* ==================================================================================
		property variable declare
	   ================================================================================== */
	// ASB (Advanced Status Bit): Offline
	private int	m_iASB_Offline = 0;
	// ASB (Advanced Status Bit): Cover
	private int	m_iASB_Cover = 0;
	// ASB (Advanced Status Bit): Paper Feed
	private int	m_iASB_PaperFeed = 0;
	// ASB (Advanced Status Bit): Wait On-Line
	private int	m_iASB_WaitOnline = 0;
	// ASB (Advanced Status Bit): Paper Feed Switch
	private int	m_iASB_FeedButton = 0;
	// ASB (Advanced Status Bit): Mechanical Error
	private int	m_iASB_Mechanical = 0;
	// ASB (Advanced Status Bit): Cutter Error
	private int	m_iASB_Autocutter = 0;
	// ASB (Advanced Status Bit): Head Unrecoverable Error
	private int	m_iASB_UnRecoverable = 0;
	// ASB (Advanced Status Bit): Head Automatically Recoverable Error
	private int	m_iASB_Automatically = 0;
	// ASB (Advanced Status Bit): Paper Near-End (Journal)
	private int	m_iASB_JrnNearEnd = 0;
	// ASB (Advanced Status Bit): Paper End (Journal)
	private int	m_iASB_JrnEnd = 0;
	// ASB (Advanced Status Bit): Paper Near-End (Receipt)
	private int	m_iASB_RecNearEnd = 0;
	// ASB (Advanced Status Bit): Paper End (Receipt)
	private int	m_iASB_RecEnd = 0;
	// ASB (Advanced Status Bit): Turning on the form sensor
	private int	m_iASB_TOF = 0;
	// ASB (Advanced Status Bit): Turning off the form sensor
	private int	m_iASB_BOF = 0;
	// ASB (Advanced Status Bit): Slip Selection State
	private int	m_iASB_SelectSlip = 0;
	// ASB (Advanced Status Bit): Printable Status of Slip
	private int	m_iASB_PrintableSlip = 0;
	// ASB (Advanced Status Bit): Validation Operation
	private int	m_iASB_Vali = 0;
	// ASB (Advanced Status Bit): Cartridge Ejection
	private int	m_iASB_Ejection = 0;
	// ASB (Advanced Status Bit): Validation State
	private int	m_iASB_SelectVali = 0;
	// ASB (Advanced Status Bit): Printable Status of Validation
	private int	m_iASB_PrintableVali = 0;
	// ASB (Advanced Status Bit): Waiting For Card Insertion
	private int	m_iASB_WaitInsertion = 0;
	// ASB (Advanced Status Bit): Waiting For Card Removal
	private int	m_iASB_WaitRemoval = 0;
	// ASB (Advanced Status Bit): Card Status
	private int	m_iASB_Card = 0;
	// ASB (Advanced Status Bit): Paper Width
	private int	m_iASB_PaperWidth = 0;
	// ASB (Advanced Status Bit): Near-End State of Slip
	private int	m_iASB_SlipNearEnd = 0;
	// ASB (Advanced Status Bit): Label Removal
	private int	m_iASB_LabelRemoval = 0;
	// ASB (Advanced Status Bit): Label Peeler
	private int	m_iASB_LabelPeeler = 0;
	// Extended ASB (Advanced Status Bit): MICR insertion status
	private int	m_iExtASB_SelectMICR = 0;
	// Extended ASB (Advanced Status Bit): Card insertion status
	private int	m_iExtASB_SelectCard = 0;
	// Extended ASB (Advanced Status Bit): Form misalignment status
	private int	m_iExtASB_SelectReverse = 0;
	// Extended ASB (Advanced Status Bit): Offline timeout retry function state
	private int	m_iExtASB_OfflineExecute = 0;
	// Extended ASB (Advanced Status Bit): Receipt is in offline state
	private int	m_iExtASB_RecOffline = 0;
	// Extended ASB (Advanced Status Bit): Slip is in offline state
	private int	m_iExtASB_SlpOffline = 0;
	// cartridge number
	private	int m_iCartridgeNumber = 0;
	// PowerReporting
	private	int m_iCapPowerReporting = 0;
	// offline command execute support
	private	boolean	m_bOfflineCommandExecuteFunction = false;

	// using ASB
	protected int m_iUsingASB = 0;
	// using extend ASB
	protected int m_iUsingExtASB = 0;

	/* ==================================================================================
		method section
	   ================================================================================== */
	/**
	 * <p>Sets the power reporting ability.</p>
	 *
	 * @param iCapPowerReporting Power reporting ability
	 * @throws IllegalParameterException Invalid value
	 */
	public void setCapPowerReporting(int iCapPowerReporting) throws IllegalParameterException{

		// Only 0, 1 and 2 are accepted. Each one is stored as given.
		switch (iCapPowerReporting) {
		case 0:
			this.m_iCapPowerReporting = iCapPowerReporting;
			break;

		case 1:
			this.m_iCapPowerReporting = iCapPowerReporting;
			break;

		case 2:
			this.m_iCapPowerReporting = iCapPowerReporting;
			break;

		default:
			// Any other value throws, and the previous ability is kept.
			throw new IllegalParameterException(1004);
		}
	}

	/**
	 * <p>Return the Power reporting ability</p>
	 *
	 * @return Power reporting ability
	 */
	public int getCapPowerReporting() {
		return this.m_iCapPowerReporting;
	}


	/**
	 * <p>Set the information of the printer has the number of cartridge.</p>
	 *
	 * @param iCartridgeNumber Number information of the cartridge
	 */
	public void setCartridgeNumber(int iCartridgeNumber) {
		// There is no range check, so any int is stored, including zero and negative values.
		this.m_iCartridgeNumber = iCartridgeNumber;
		return;
	}

	/**
	 * <p>Returns the information of the printer has the number of cartridge.</p>
	 *
	 * @return Number information of the cartridge.
	 */
	public int getCartridgeNumber() {
		return this.m_iCartridgeNumber;
	}


	/**
	 * <p>
	 * Sets the information of whether the printer supports the function of automatic retry of offline.
	 * </p>
	 * 
	 * @param bOfflineCommandExecuteFunction
	 *            Offline command execute function state
	 */
	public void setOfflineCommandExecuteFunction(boolean bOfflineCommandExecuteFunction) {
		this.m_bOfflineCommandExecuteFunction = bOfflineCommandExecuteFunction;
		return;
	}

	/**
	 * <p>
	 * Returns the information of whether the printer supports the function of automatic retry of offline.
	 * </p>
	 * 
	 * @return Offline command execute function state
	 */
	public boolean getOfflineCommandExecuteFunction() {
		return this.m_bOfflineCommandExecuteFunction;
	}


	/**
	 * <p>Sets the Off-line state</p>
	 *
	 * @param iASB_Offline Offline status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_Offline(int iASB_Offline) throws IllegalParameterException {
		// m_iUsingASB is the union of the masks held by the ASB fields that take part in the
		// overlap check, so no two of them may share a bit. The setter changes the union before
		// the check, so it saves a copy here in case the check fails.
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// This field's old bits are removed first so the field does not clash with its own old
			// value. If Offline holds 0x08, calling setASB_Offline(0x08) again clears 0x08 from
			// the union, passes the check, and puts the bit back.
			this.m_iUsingASB &= ~this.m_iASB_Offline;
			// The new value is refused if any of its bits is held by another ASB field. If Cover
			// holds 0x04, setASB_Offline(0x0C) throws.
			confirmASBBits(iASB_Offline);
		} catch(IllegalParameterException e) {
			// The old union, including this field's bits, is put back, so a refused value changes
			// neither the union nor the field.
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		// The field is assigned only after the check has passed. Assigning it earlier would leave
		// a rejected mask stored with nothing reserving its bits.
		this.m_iASB_Offline = iASB_Offline;
		// This claims the new bits for the field. Setting 0 releases all of the field's bits so
		// other fields can use them.
		this.m_iUsingASB |= this.m_iASB_Offline;
		
	}

	/**
	 * <p>Returns the Off-line state.</p>
	 *
	 * @return Offline status
	 */
	public int getASB_Offline() {
		return this.m_iASB_Offline;
	}

	/**
	 * <p>Sets the cover state</p>
	 *
	 * @param iASB_Cover Cover status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_Cover(int iASB_Cover) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// This uses the same free, check, restore and claim steps as setASB_Offline. A mask
			// that overlaps another ASB field throws and leaves Cover unchanged.
			this.m_iUsingASB &= ~this.m_iASB_Cover;
			confirmASBBits(iASB_Cover);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_Cover = iASB_Cover;
		this.m_iUsingASB |= this.m_iASB_Cover;
	}

	/**
	 * <p>Returns the cover state.</p>
	 *
	 * @return Cover status
	 */
	public int getASB_Cover() {
		return this.m_iASB_Cover;
	}

	/**
	 * <p>Sets the Paper Feed state</p>
	 *
	 * @param iASB_PaperFeed Paper Feed status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_PaperFeed(int iASB_PaperFeed) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// The Paper Feed bits go through the same shared ASB check, so they must not overlap
			// any other field that uses the union.
			this.m_iUsingASB &= ~this.m_iASB_PaperFeed;
			confirmASBBits(iASB_PaperFeed);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_PaperFeed = iASB_PaperFeed;
		this.m_iUsingASB |= this.m_iASB_PaperFeed;
	}

	/**
	 * <p>Returns the Paper Feed state.</p>
	 *
	 * @return Paper feed status
	 */
	public int getASB_PaperFeed() {
		return this.m_iASB_PaperFeed;
	}

	/**
	 * <p>Set the Wait On-line state.</p>
	 *
	 * @param iASB_WaitOnline Wait On-line status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_WaitOnline(int iASB_WaitOnline) throws IllegalParameterException {
		// This is the same snapshot as in the other setters, taken without the this qualifier. It
		// is the same field.
		int temp_m_iUsingASB = m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_WaitOnline;
			confirmASBBits(iASB_WaitOnline);
		} catch(IllegalParameterException e) {
			m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_WaitOnline = iASB_WaitOnline;
		this.m_iUsingASB |= this.m_iASB_WaitOnline;
	}

	/**
	 * <p>Returns the Wait On-line state.</p>
	 *
	 * @return Wait On-line status
	 */
	public int getASB_WaitOnline() {
		return this.m_iASB_WaitOnline;
	}

	/**
	 * <p>Sets the Paper Feed Switch state</p>
	 *
	 * @param iASB_FeedButton Paper Feed Switch status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_FeedButton(int iASB_FeedButton) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// Clearing the old Feed Button mask first means that passing the value it already
			// holds never throws.
			this.m_iUsingASB &= ~this.m_iASB_FeedButton;
			confirmASBBits(iASB_FeedButton);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_FeedButton = iASB_FeedButton;
		this.m_iUsingASB |= this.m_iASB_FeedButton;
	}

	/**
	 * <p>Returns the Paper Feed Switch state.</p>
	 *
	 * @return Paper Feed Switch status
	 */
	public int getASB_FeedButton() {
		return this.m_iASB_FeedButton;
	}

	/**
	 * <p>Sets the mechanical error state.</p>
	 *
	 * @param iASB_Mechanical Mechanical error status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_Mechanical(int iASB_Mechanical) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// The Mechanical mask is checked against every other field that uses the union. A
			// value of 0 always passes.
			this.m_iUsingASB &= ~this.m_iASB_Mechanical;
			confirmASBBits(iASB_Mechanical);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_Mechanical = iASB_Mechanical;
		this.m_iUsingASB |= this.m_iASB_Mechanical;
	}

	/**
	 * <p>Returns the mechanical error state.</p>
	 *
	 * @return Mechanical error status
	 */
	public int getASB_Mechanical() {
		return this.m_iASB_Mechanical;
	}

	/**
	 * <p>Sets the cutter error state</p>
	 *
	 * @param iASB_Autocutter Cutter error status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_Autocutter(int iASB_Autocutter) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_Autocutter;
			confirmASBBits(iASB_Autocutter);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_Autocutter = iASB_Autocutter;
		this.m_iUsingASB |= this.m_iASB_Autocutter;
	}

	/**
	 * <p>Returns the cutter error state.</p>
	 *
	 * @return Cutter error status
	 */
	public int getASB_Autocutter() {
		return this.m_iASB_Autocutter;
	}

	/**
	 * <p>Sets the Irrecoverable Errors state.</p>
	 *
	 * @param iASB_UnRecoverable Irrecoverable error status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_UnRecoverable(int iASB_UnRecoverable) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// A value with several bits is refused if even one of them is taken by another field.
			this.m_iUsingASB &= ~this.m_iASB_UnRecoverable;
			confirmASBBits(iASB_UnRecoverable);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_UnRecoverable = iASB_UnRecoverable;
		this.m_iUsingASB |= this.m_iASB_UnRecoverable;
	}

	/**
	 * <p>Returns the Irrecoverable Errors state.</p>
	 *
	 * @return Irrecoverable error status
	 */
	public int getASB_UnRecoverable() {
		return this.m_iASB_UnRecoverable;
	}

	/**
	 * <p>Set the head automatic recovery error state.</p>
	 *
	 * @param iASB_Automatically Automatic recovery error status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_Automatically(int iASB_Automatically) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// If the check fails, the union is restored from the copy, so the Automatically bits
			// stay reserved exactly as before.
			this.m_iUsingASB &= ~this.m_iASB_Automatically;
			confirmASBBits(iASB_Automatically);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_Automatically = iASB_Automatically;
		this.m_iUsingASB |= this.m_iASB_Automatically;
	}

	/**
	 * <p>Returns the head automatic recovery error state.</p>
	 *
	 * @return Automatic recovery error status
	 */
	public int getASB_Automatically() {
		return this.m_iASB_Automatically;
	}

	/**
	 * <p>Sets the paper near end (journal) state.</p>
	 *
	 * @param iASB_JrnNearEnd Paper near end (journal) status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_JrnNearEnd(int iASB_JrnNearEnd) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_JrnNearEnd;
			confirmASBBits(iASB_JrnNearEnd);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_JrnNearEnd = iASB_JrnNearEnd;
		this.m_iUsingASB |= this.m_iASB_JrnNearEnd;
	}

	/**
	 * <p>Returns the paper near end (journal) state.</p>
	 *
	 * @return Paper near end (journal) status
	 */
	public int getASB_JrnNearEnd() {
		return this.m_iASB_JrnNearEnd;
	}

	/**
	 * <p>Sets the paper end (journal) state</p>
	 *
	 * @param iASB_JrnEnd Paper end (journal) status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_JrnEnd(int iASB_JrnEnd) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// The journal and receipt end and near-end fields all share one union, so each of them
			// needs its own distinct bits.
			this.m_iUsingASB &= ~this.m_iASB_JrnEnd;
			confirmASBBits(iASB_JrnEnd);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_JrnEnd = iASB_JrnEnd;
		this.m_iUsingASB |= this.m_iASB_JrnEnd;
	}

	/**
	 * <p>Returns the paper end (journal) state.</p>
	 *
	 * @return Paper end (journal) status
	 */
	public int getASB_JrnEnd() {
		return this.m_iASB_JrnEnd;
	}

	/**
	 * <p>Sets the paper near end (receipt) state.</p>
	 *
	 * @param iASB_RecNearEnd Paper near end (receipt) status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_RecNearEnd(int iASB_RecNearEnd) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_RecNearEnd;
			confirmASBBits(iASB_RecNearEnd);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_RecNearEnd = iASB_RecNearEnd;
		this.m_iUsingASB |= this.m_iASB_RecNearEnd;
	}

	/**
	 * <p>Returns the paper near end (receipt) state.</p>
	 *
	 * @return Paper near end (receipt) status
	 */
	public int getASB_RecNearEnd() {
		return this.m_iASB_RecNearEnd;
	}

	/**
	 * <p>Sets the paper end (receipt) state.</p>
	 *
	 * @param iASB_RecEnd Paper end (receipt) status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_RecEnd(int iASB_RecEnd) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_RecEnd;
			confirmASBBits(iASB_RecEnd);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_RecEnd = iASB_RecEnd;
		this.m_iUsingASB |= this.m_iASB_RecEnd;
	}

	/**
	 * <p>Returns the paper end (receipt) state.</p>
	 *
	 * @return Paper end (receipt) status
	 */
	public int getASB_RecEnd() {
		return this.m_iASB_RecEnd;
	}

	/**
	 * <p>Sets the Turning on the form sensor state.</p>
	 *
	 * @param iASB_TOF Turn on the form sensor status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_TOF(int iASB_TOF) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// TOF and BOF are reserved separately, so they cannot be given the same bit.
			this.m_iUsingASB &= ~this.m_iASB_TOF;
			confirmASBBits(iASB_TOF);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_TOF = iASB_TOF;
		this.m_iUsingASB |= this.m_iASB_TOF;
	}

	/**
	 * <p>Returns the Turning on the form sensor state.</p>
	 *
	 * @return Turn on the form sensor status
	 */
	public int getASB_TOF() {
		return this.m_iASB_TOF;
	}

	/**
	 * <p>Sets the Turning off the form sensor state</p>
	 *
	 * @param iASB_BOF Turn off the form sensor status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_BOF(int iASB_BOF) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_BOF;
			confirmASBBits(iASB_BOF);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_BOF = iASB_BOF;
		this.m_iUsingASB |= this.m_iASB_BOF;
	}

	/**
	 * <p>Returns the Turning off the form sensor state.</p>
	 *
	 * @return Turn off the form sensor status
	 */
	public int getASB_BOF() {
		return this.m_iASB_BOF;
	}

	/**
	 * <p>Sets the slip selection state.</p>
	 *
	 * @param iASB_SelectSlip Slip selection status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_SelectSlip(int iASB_SelectSlip) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// The slip and validation selection masks go through the same overlap check as every
			// other ASB field in the union.
			this.m_iUsingASB &= ~this.m_iASB_SelectSlip;
			confirmASBBits(iASB_SelectSlip);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_SelectSlip = iASB_SelectSlip;
		this.m_iUsingASB |= this.m_iASB_SelectSlip;
	}

	/**
	 * <p>Returns the slip selection state.</p>
	 *
	 * @return Slip selection status
	 */
	public int getASB_SelectSlip() {
		return this.m_iASB_SelectSlip;
	}

	/**
	 * <p>Sets the printable status of the slip</p>
	 *
	 * @param iASB_PrintableSlip Printable status of slip
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_PrintableSlip(int iASB_PrintableSlip) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_PrintableSlip;
			confirmASBBits(iASB_PrintableSlip);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_PrintableSlip = iASB_PrintableSlip;
		this.m_iUsingASB |= this.m_iASB_PrintableSlip;
	}

	/**
	 * <p>Returns the printable status of slip.</p>
	 *
	 * @return Printable status of slip
	 */
	public int getASB_PrintableSlip() {
		return this.m_iASB_PrintableSlip;
	}

	/**
	 * <p>Sets the validation operation</p>
	 *
	 * @param iASB_Vali Validation operation
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_Vali(int iASB_Vali) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_Vali;
			confirmASBBits(iASB_Vali);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_Vali = iASB_Vali;
		this.m_iUsingASB |= this.m_iASB_Vali;
	}

	/**
	 * <p>Returns the validation operation.</p>
	 *
	 * @return Validation operation
	 */
	public int getASB_Vali() {
		return this.m_iASB_Vali;
	}

	/**
	 * <p>Sets the cartridge ejection state.</p>
	 *
	 * @param iASB_Ejection Cartridge ejection status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_Ejection(int iASB_Ejection) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// Ejection follows the same reserve pattern. Once it holds a bit, no other union field
			// can take that bit until Ejection is set to something else.
			this.m_iUsingASB &= ~this.m_iASB_Ejection;
			confirmASBBits(iASB_Ejection);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_Ejection = iASB_Ejection;
		this.m_iUsingASB |= this.m_iASB_Ejection;
	}

	/**
	 * <p>Returns the cartridge ejection state.</p>
	 *
	 * @return Cartridge ejection status
	 */
	public int getASB_Ejection() {
		return this.m_iASB_Ejection;
	}

	/**
	 * <p>Sets the validation selection status.</p>
	 *
	 * @param iASB_SelectVali Validation selection status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_SelectVali(int iASB_SelectVali) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_SelectVali;
			confirmASBBits(iASB_SelectVali);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_SelectVali = iASB_SelectVali;
		this.m_iUsingASB |= this.m_iASB_SelectVali;
	}

	/**
	 * <p>Returns the validation selection status.</p>
	 *
	 * @return Validation selection status
	 */
	public int getASB_SelectVali() {
		return this.m_iASB_SelectVali;
	}

	/**
	 * <p>Sets the printable status of the validation</p>
	 *
	 * @param iASB_PrintableVali Printable status of the validation
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_PrintableVali(int iASB_PrintableVali) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_PrintableVali;
			confirmASBBits(iASB_PrintableVali);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_PrintableVali = iASB_PrintableVali;
		this.m_iUsingASB |= this.m_iASB_PrintableVali;
	}

	/**
	 * <p>Returns the printable status of the validation.</p>
	 *
	 * @return Printable status of the validation
	 */
	public int getASB_PrintableVali() {
		return this.m_iASB_PrintableVali;
	}

	/**
	 * <p>Sets the waiting for card insertion state.</p>
	 *
	 * @param iASB_WaitInsertion Waiting for card insertion state
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_WaitInsertion(int iASB_WaitInsertion) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// Because the card insertion and removal waits are checked against each other, they
			// cannot share a bit.
			this.m_iUsingASB &= ~this.m_iASB_WaitInsertion;
			confirmASBBits(iASB_WaitInsertion);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_WaitInsertion = iASB_WaitInsertion;
		this.m_iUsingASB |= this.m_iASB_WaitInsertion;
	}

	/**
	 * <p>Returns the waiting for card insertion state.</p>
	 *
	 * @return Waiting for card insertion state
	 */
	public int getASB_WaitInsertion() {
		return this.m_iASB_WaitInsertion;
	}

	/**
	 * <p>Sets the waiting for card removal state.</p>
	 *
	 * @param iASB_WaitRemoval Waiting for card removal state
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_WaitRemoval(int iASB_WaitRemoval) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_WaitRemoval;
			confirmASBBits(iASB_WaitRemoval);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_WaitRemoval = iASB_WaitRemoval;
		this.m_iUsingASB |= this.m_iASB_WaitRemoval;
	}

	/**
	 * <p>Returns the waiting for card removal state.</p>
	 *
	 * @return Waiting for card removal state
	 */
	public int getASB_WaitRemoval() {
		return this.m_iASB_WaitRemoval;
	}

	/**
	 * <p>Sets the card status.</p>
	 *
	 * @param iASB_Card Card Status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_Card(int iASB_Card) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			this.m_iUsingASB &= ~this.m_iASB_Card;
			confirmASBBits(iASB_Card);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_Card = iASB_Card;
		this.m_iUsingASB |= this.m_iASB_Card;
	}

	/**
	 * <p>Returns the card status.</p>
	 *
	 * @return Card Status
	 */
	public int getASB_Card() {
		return this.m_iASB_Card;
	}

	/**
	 * <p>Sets the paper width state.</p>
	 *
	 * @param iASB_PaperWidth Paper width status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_PaperWidth(int iASB_PaperWidth) throws IllegalParameterException {
		int temp_m_iUsingASB = this.m_iUsingASB;
		try {
			// The paper width bits are reserved like the other fields. Setting them to 0 frees the
			// bits for another field.
			this.m_iUsingASB &= ~this.m_iASB_PaperWidth;
			confirmASBBits(iASB_PaperWidth);
		} catch(IllegalParameterException e) {
			this.m_iUsingASB = temp_m_iUsingASB;
			throw e;
		}
		this.m_iASB_PaperWidth = iASB_PaperWidth;
		this.m_iUsingASB |= this.m_iASB_PaperWidth;
	}

	/**
	 * <p>Returns the paper width state.</p>
	 *
	 * @return Paper width status
	 */
	public int getASB_PaperWidth() {
		return this.m_iASB_PaperWidth;
	}

	/**
	 * <p>Sets the near end state of the slip</p>
	 *
	 * @param iASB_SlipNearEnd Near end of slip
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_SlipNearEnd(int iASB_SlipNearEnd) throws IllegalParameterException {
		// This value is stored without calling confirmASBBits and is never added to m_iUsingASB.
		// It may share bits with other ASB fields, and it never blocks them.
		this.m_iASB_SlipNearEnd = iASB_SlipNearEnd;
	}

	/**
	 * <p>Returns the near end state of the slip.</p>
	 *
	 * @return Near end of slip
	 */
	public int getASB_SlipNearEnd() {
		return this.m_iASB_SlipNearEnd;
	}

	/**
	 * <p>Sets the label removal state.</p>
	 *
	 * @param iASB_LabelRemoval Label removal state
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_LabelRemoval(int iASB_LabelRemoval) throws IllegalParameterException {
		// As with SlipNearEnd, there is no overlap check and nothing is reserved in the union, so
		// this setter never throws despite its declaration.
		this.m_iASB_LabelRemoval = iASB_LabelRemoval;
	}

	/**
	 * <p>Returns the label removal state.</p>
	 *
	 * @return Label removal state
	 */
	public int getASB_LabelRemoval() {
		return this.m_iASB_LabelRemoval;
	}

	/**
	 * <p>Sets the label peeler state.</p>
	 *
	 * @param iASB_LabelPeeler Label peeler state
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setASB_LabelPeeler(int iASB_LabelPeeler) throws IllegalParameterException {
		// This value is stored as given. The union is not read or changed here.
		this.m_iASB_LabelPeeler = iASB_LabelPeeler;
	}

	/**
	 * <p>Returns the label peeler state.</p>
	 *
	 * @return Label peeler state
	 */
	public int getASB_LabelPeeler() {
		return this.m_iASB_LabelPeeler;
	}

	/**
	 * <p>Sets the the MICR insertion status.</p>
	 *
	 * @param iExtASB_SelectMICR The MICR insertion status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setExtASB_SelectMICR(int iExtASB_SelectMICR) throws IllegalParameterException {
		// Extended ASB masks are tracked in m_iUsingExtASB, which is kept apart from m_iUsingASB.
		// A bit used by an ASB field may also be used by an extended field, but no two extended
		// fields may share a bit.
		int temp_m_iUsingExtASB = this.m_iUsingExtASB;
		try {
			// This field's own previous mask is freed first, so setting the same value again
			// passes.
			this.m_iUsingExtASB &= ~this.m_iExtASB_SelectMICR;
			// On conflict the extended union is restored in the catch block, and SelectMICR keeps
			// its old value.
			confirmExtASBBits(iExtASB_SelectMICR);
		} catch(IllegalParameterException e) {
			this.m_iUsingExtASB = temp_m_iUsingExtASB;
			throw e;
		}
		this.m_iExtASB_SelectMICR = iExtASB_SelectMICR;
		this.m_iUsingExtASB |= this.m_iExtASB_SelectMICR;
	}

	/**
	 * <p>Returns the the MICR insertion status.</p>
	 *
	 * @return The MICR insertion status
	 */
	public int getExtASB_SelectMICR() {
		return this.m_iExtASB_SelectMICR;
	}

	/**
	 * <p>Sets the card insertion status.</p>
	 *
	 * @param iExtASB_SelectCard The card insertion status
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setExtASB_SelectCard(int iExtASB_SelectCard) throws IllegalParameterException {
		int temp_m_iUsingExtASB = this.m_iUsingExtASB;
		try {
			// The same free, check, restore and claim steps apply, using the extended union only.
			this.m_iUsingExtASB &= ~this.m_iExtASB_SelectCard;
			confirmExtASBBits(iExtASB_SelectCard);
		} catch(IllegalParameterException e) {
			this.m_iUsingExtASB = temp_m_iUsingExtASB;
			throw e;
		}
		this.m_iExtASB_SelectCard = iExtASB_SelectCard;
		this.m_iUsingExtASB |= this.m_iExtASB_SelectCard;
	}

	/**
	 * <p>Returns the card insertion status.</p>
	 *
	 * @return The card insertion status
	 */
	public int getExtASB_SelectCard() {
		return this.m_iExtASB_SelectCard;
	}

	/**
	 * <p>Sets the state of the form misalignment.</p>
	 *
	 * @param iExtASB_SelectReverse The state of the form misalignment
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setExtASB_SelectReverse(int iExtASB_SelectReverse) throws IllegalParameterException {
		int temp_m_iUsingExtASB = this.m_iUsingExtASB;
		try {
			// A value that overlaps any other extended field is refused, and the extended union is
			// restored.
			this.m_iUsingExtASB &= ~this.m_iExtASB_SelectReverse;
			confirmExtASBBits(iExtASB_SelectReverse);
		} catch(IllegalParameterException e) {
			this.m_iUsingExtASB = temp_m_iUsingExtASB;
			throw e;
		}
		this.m_iExtASB_SelectReverse = iExtASB_SelectReverse;
		this.m_iUsingExtASB |= this.m_iExtASB_SelectReverse;
	}

	/**
	 * Returns the state of the form misalignment.
	 *
	 * @return The state of the form misalignment
	 */
	public int getExtASB_SelectReverse() {
		return this.m_iExtASB_SelectReverse;
	}

	/**
	 * <p>Sets the operational status of the Offline command retry function.</p>
	 *
	 * @param iExtASB_OfflineExecute The operational status of the Offline command retry function
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setExtASB_OfflineExecute(int iExtASB_OfflineExecute) throws IllegalParameterException {
		int temp_m_iUsingExtASB = this.m_iUsingExtASB;
		try {
			// The same extended overlap rule applies. A value of 0 always passes and releases the
			// old bits.
			this.m_iUsingExtASB &= ~this.m_iExtASB_OfflineExecute;
			confirmExtASBBits(iExtASB_OfflineExecute);
		} catch(IllegalParameterException e) {
			this.m_iUsingExtASB = temp_m_iUsingExtASB;
			throw e;
		}
		this.m_iExtASB_OfflineExecute = iExtASB_OfflineExecute;
		this.m_iUsingExtASB |= this.m_iExtASB_OfflineExecute;
	}

	/**
	 * <p>Returns the operational status of the Offline command retry function.</p>
	 *
	 * @return The operational status of the Offline command retry function
	 */
	public int getExtASB_OfflineExecute() {
		return this.m_iExtASB_OfflineExecute;
	}

	/**
	 * <p>Sets the offline state of the receipt.</p>
	 *
	 * @param iExtASB_RecOffline The offline state of the receipt
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setExtASB_RecOffline(int iExtASB_RecOffline) throws IllegalParameterException {
		int temp_m_iUsingExtASB = this.m_iUsingExtASB;
		try {
			// The receipt and slip offline masks are checked against each other and against the
			// other extended fields.
			this.m_iUsingExtASB &= ~this.m_iExtASB_RecOffline;
			confirmExtASBBits(iExtASB_RecOffline);
		} catch(IllegalParameterException e) {
			this.m_iUsingExtASB = temp_m_iUsingExtASB;
			throw e;
		}
		this.m_iExtASB_RecOffline = iExtASB_RecOffline;
		this.m_iUsingExtASB |= this.m_iExtASB_RecOffline;
	}

	/**
	 * <p>Returns the the offline state of the receipt..</p>
	 *
	 * @return The offline state of the receipt
	 */
	public int getExtASB_RecOffline() {
		return this.m_iExtASB_RecOffline;
	}

	/**
	 * <p>Sets the offline state of the slip.</p>
	 *
	 * @param iExtASB_SlpOffline The offline state of the slip
	 * @throws IllegalParameterException Invalid value
	 */
	public synchronized void setExtASB_SlpOffline(int iExtASB_SlpOffline) throws IllegalParameterException {
		int temp_m_iUsingExtASB = this.m_iUsingExtASB;
		try {
			// This uses the same extended reserve pattern. A failed check leaves both SlpOffline
			// and the extended union as they were.
			this.m_iUsingExtASB &= ~this.m_iExtASB_SlpOffline;
			confirmExtASBBits(iExtASB_SlpOffline);
		} catch(IllegalParameterException e) {
			this.m_iUsingExtASB = temp_m_iUsingExtASB;
			throw e;
		}
		this.m_iExtASB_SlpOffline = iExtASB_SlpOffline;
		this.m_iUsingExtASB |= this.m_iExtASB_SlpOffline;
	}

	/**
	 * <p>Returns the the offline state of the slip..</p>
	 *
	 * @return The offline state of the slip
	 */
	public int getExtASB_SlpOffline() {
		return this.m_iExtASB_SlpOffline;
	}


	/* ==================================================================================
		protected method section
	   ================================================================================== */
	/**
	 * <p>Verify the parameters for ASB bits.</p>
	 *
	 * @param iCheckBit ASB bit
	 * @throws IllegalParameterException Invalid value
	 */
	protected void confirmASBBits(int iCheckBit) throws IllegalParameterException {

		// This is called after the caller has removed its own old bits from the union. Any bit in
		// common with the remaining union means another field owns it. For example, with a union
		// of 0x0C, a check of 0x04 throws and a check of 0x10 passes. A check bit of 0 never
		// throws. A check of -1 throws whenever any bit is reserved.
		if ((this.m_iUsingASB & iCheckBit) != 0) {
			// The code here is -1004, while setCapPowerReporting uses 1004 for its range error.
			throw new IllegalParameterException(-1004, "");
		}
	}

	/**
	 * <p>Verify the parameters for extension ASB bits.</p>
	 *
	 * @param iCheckBit extension ASB bit
	 * @throws IllegalParameterException Invalid value
	 */
	protected void confirmExtASBBits(int iCheckBit) throws IllegalParameterException {

		// This works the same as confirmASBBits, but against the extended union only. Bits
		// reserved in m_iUsingASB are not considered.
		if ((this.m_iUsingExtASB & iCheckBit) != 0) {
			throw new IllegalParameterException(-1004, "");
		}
	}

}
