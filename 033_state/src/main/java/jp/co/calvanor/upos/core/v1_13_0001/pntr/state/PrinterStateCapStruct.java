package jp.co.calvanor.upos.core.v1_13_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * Holds which ASB and extended-ASB bits each printer state property claims, plus a few plain
 * capability values. The ASB setters keep a rule that no two properties registered in the same
 * mask share a bit. m_iUsingASB and m_iUsingExtASB are always the OR of the values currently held
 * by those properties.
 */
public class PrinterStateCapStruct extends CommonStruct {
	/**
	 *  Variables
	 */
	private int  m_iASB_Offline					= 0x0;
	private int  m_iASB_Cover						= 0x0;
	private int  m_iASB_PaperFeed				= 0x0;
	private int  m_iASB_WaitOnline				= 0x0;
	private int  m_iASB_FeedButton				= 0x0;
	private int  m_iASB_Mechanical				= 0x0;
	private int  m_iASB_Autocutter				= 0x0;
	private int  m_iASB_UnRecoverable			= 0x0;
	private int  m_iASB_Automatically			= 0x0;
	private int  m_iASB_JrnNearEnd				= 0x0;
	private int  m_iASB_JrnEnd					= 0x0;
	private int  m_iASB_RecNearEnd				= 0x0;
	private int  m_iASB_RecEnd					= 0x0;
	private int  m_iASB_TOF						= 0x0;
	private int  m_iASB_BOF						= 0x0;
	private int  m_iASB_SelectSlip				= 0x0;
	private int  m_iASB_PrintableSlip			= 0x0;
	private int  m_iASB_Vali					= 0x0;
	private int  m_iASB_Ejection				= 0x0;
	private int  m_iASB_SelectVali				= 0x0;
	private int  m_iASB_PrintableVali			= 0x0;
	private int  m_iASB_WaitInsertion			= 0x0;
	private int  m_iASB_WaitRemoval				= 0x0;
	private int  m_iASB_Card					= 0x0;
	private int  m_iASB_PaperWidth				= 0x0;
	private int  m_iASB_SlipNearEnd				= 0x0;
	private int  m_iASB_LabelRemoval			= 0x0;
	private int  m_iASB_LabelPeeler				= 0x0;
	/**
	 * Extended ASB values are reserved in m_iUsingExtASB, not in m_iUsingASB.
	 */
	private int  m_iExtASB_SelectMICR			= 0x0;
	private int  m_iExtASB_SelectCard			= 0x0;
	private int  m_iExtASB_SelectReverse		= 0x0;
	private int  m_iExtASB_OfflineExecute		= 0x0;
	private int  m_iExtASB_RecOffline			= 0x0;
	private int  m_iExtASB_SlpOffline			= 0x0;
	/**
	 * CartridgeNumber is stored with no range check.
	 */
	private int  m_iCartridgeNumber				= 0;
	private int  m_iCapPowerReporting			= 0;
	private boolean m_bOfflineCommandExecuteFunction = false;
	/**
	 * Properties
	 */
	public void setCapPowerReporting(int value) throws IllegalParameterException	{
		// Only 0, 1 and 2 are stored. Any other value throws with code 1004 and leaves the
		// previous value in place.
		switch (value)	{
			case 0:
			case 1:
			case 2:
				m_iCapPowerReporting = value;
				break;
				
			default:
				throw new IllegalParameterException(1004);
		}
	}
	public int getCapPowerReporting()			{return m_iCapPowerReporting;}

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * @param value of CartridgeNumber type
	 */
	public void setCartridgeNumber(int value)			{ m_iCartridgeNumber = value; }
	/**
	 * Return value of "CartridgeNumber"
	 */
	public int getCartridgeNumber()						{ return m_iCartridgeNumber; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * @param value of Boolean type
	 */
	public void setOfflineCommandExecuteFunction(boolean value)				{ m_bOfflineCommandExecuteFunction = value; }
	/**
	 * Return value of "OfflineCommandExecuteFunction"
	 */
	public boolean getOfflineCommandExecuteFunction()						{ return m_bOfflineCommandExecuteFunction; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Variables
	 */
	protected int m_iUsingASB	= 0x0;
	/**
	 * Two separate reservation masks. The same bit may be used once among the ASB properties and
	 * again among the extended ones, because each check only looks at its own mask. Both start at
	 * 0, which matches every property starting at 0.
	 */
	protected int m_iUsingExtASB	= 0x0;

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the constants prefixed "ASB_" in PtrConst.
	 * @param value of int type
	 */
	public synchronized void setASB_Offline(int value) throws IllegalParameterException {
		// Snapshot of the shared mask, taken so the catch block can undo the clear on line 102.
		int  nBackupASB = m_iUsingASB;

		try
		{
			// Clear this property's own bits before the check, so re-setting it to its current
			// value, or to one that overlaps its old value, is not rejected as a clash with
			// itself. Only bits held by other ASB properties stay in the mask.
			m_iUsingASB &= ~m_iASB_Offline;
			// The check must come after the clear and before the field is assigned. If it fails,
			// the property keeps its old value and its old bits stay reserved.
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			// Put the mask back as it was, because line 102 has already removed this property's
			// bits. Without this, a rejected call would silently free those bits, and a later
			// setter could claim them. The stored property value is not touched on failure.
			m_iUsingASB = nBackupASB;
			throw e;
		}

		// Commit only after the check passed. For example, with Offline = 0x1 and Cover = 0x2, the
		// mask is 0x3. setASB_Offline(0x3) clears to 0x2, finds 0x3 & 0x2 != 0, restores 0x3 and
		// throws. setASB_Offline(0x4) gives a mask of 0x2 | 0x4 = 0x6. setASB_Offline(0) leaves a
		// mask of 0x2, so 0 releases the bits.
		m_iASB_Offline = value;
		m_iUsingASB |= m_iASB_Offline;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_Offline()							{ return m_iASB_Offline; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the constants prefixed "ASB_" in PtrConst.
	 * @param value of int type
	 */
	public synchronized void setASB_Cover(int value) throws IllegalParameterException {
		// Uses the same reserve-or-restore sequence as setASB_Offline. On a clash, Cover keeps its
		// old bits and value.
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_Cover;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_Cover = value;
		m_iUsingASB |= m_iASB_Cover;
	}

	/**
	 *	Return value of int type.
	 */
	public int getASB_Cover()								{ return m_iASB_Cover; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the constants prefixed "ASB_" in PtrConst.
	 * @param value of int type
	 */
	public synchronized void setASB_PaperFeed(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_PaperFeed;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_PaperFeed = value;
		m_iUsingASB |= m_iASB_PaperFeed;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_PaperFeed()						{ return m_iASB_PaperFeed; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the constants prefixed "ASB_" in PtrConst.
	 *@param value of int type
	 */
	public synchronized void setASB_WaitOnline(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_WaitOnline;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_WaitOnline = value;
		m_iUsingASB |= m_iASB_WaitOnline;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_WaitOnline()						{ return m_iASB_WaitOnline; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the constants prefixed "ASB_" in PtrConst.
	 * @param value of int type
	 */
	public synchronized void setASB_FeedButton(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_FeedButton;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_FeedButton = value;
		m_iUsingASB |= m_iASB_FeedButton;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_FeedButton()						{ return m_iASB_FeedButton; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the constants prefixed "ASB_" in PtrConst.
	 * @param value of int type
	 */
	public synchronized void setASB_Mechanical(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_Mechanical;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_Mechanical = value;
		m_iUsingASB |= m_iASB_Mechanical;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_Mechanical()						{ return m_iASB_Mechanical; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the constants prefixed "ASB_" in PtrConst.
	 * @param value of int type
	 */
	public synchronized void setASB_Autocutter(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_Autocutter;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_Autocutter = value;
		m_iUsingASB |= m_iASB_Autocutter;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_Autocutter()						{ return m_iASB_Autocutter; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with one of the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_UnRecoverable(int value) throws IllegalParameterException	{
		// Same sequence as setASB_Offline. The value is still checked as a bit set against the
		// other ASB properties, so two properties cannot share a bit.
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_UnRecoverable;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_UnRecoverable = value;
		m_iUsingASB |= m_iASB_UnRecoverable;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_UnRecoverable()					{ return m_iASB_UnRecoverable; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_Automatically(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_Automatically;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_Automatically = value;
		m_iUsingASB |= m_iASB_Automatically;
	}

	/**
	 * Return value of int type.
	 */
	public int getASB_Automatically()					{ return m_iASB_Automatically; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with one of the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_JrnNearEnd(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_JrnNearEnd;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_JrnNearEnd = value;
		m_iUsingASB |= m_iASB_JrnNearEnd;
	}
	/**
	 * Return int type.
	 */
	public int getASB_JrnNearEnd()						{ return m_iASB_JrnNearEnd; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with one of the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_JrnEnd(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_JrnEnd;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_JrnEnd = value;
		m_iUsingASB |= m_iASB_JrnEnd;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_JrnEnd()							{ return m_iASB_JrnEnd; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with one of the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_RecNearEnd(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_RecNearEnd;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_RecNearEnd = value;
		m_iUsingASB |= m_iASB_RecNearEnd;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_RecNearEnd()						{ return m_iASB_RecNearEnd; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with one of the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_RecEnd(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_RecEnd;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_RecEnd = value;
		m_iUsingASB |= m_iASB_RecEnd;
	}
	/**
	 * Return int value of int type.
	 */
	public int getASB_RecEnd()							{ return m_iASB_RecEnd; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with one of the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_TOF(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_TOF;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_TOF = value;
		m_iUsingASB |= m_iASB_TOF;
	}
	/**
	 * Return int value of int type.
	 */
	public int getASB_TOF()								{ return m_iASB_TOF; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with one of the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_BOF(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_BOF;
			confirmASBBits(  value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_BOF = value;
		m_iUsingASB |= m_iASB_BOF;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_BOF()								{ return m_iASB_BOF; }

	//------------------------------------------------------------------------------------------------------------------
	public synchronized void setASB_SelectSlip(int value) throws IllegalParameterException {
		// Same reserve-or-restore sequence as setASB_Offline. The setters here are synchronized,
		// so the backup, clear and check run as one step per object.
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_SelectSlip;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_SelectSlip = value;
		m_iUsingASB |= m_iASB_SelectSlip;
	}
	public int getASB_SelectSlip()							{ return m_iASB_SelectSlip; }

	//------------------------------------------------------------------------------------------------------------------
	public synchronized void setASB_PrintableSlip(int value) throws IllegalParameterException {
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_PrintableSlip;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_PrintableSlip = value;
		m_iUsingASB |= m_iASB_PrintableSlip;
	}
	public int getASB_PrintableSlip()					{ return m_iASB_PrintableSlip; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with one of the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_Vali(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_Vali;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_Vali = value;
		m_iUsingASB |= m_iASB_Vali;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_Vali()							{ return m_iASB_Vali; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with one of the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_Ejection(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_Ejection;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_Ejection = value;
		m_iUsingASB |= m_iASB_Ejection;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_Ejection()						{ return m_iASB_Ejection; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with one of the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_SelectVali(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_SelectVali;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_SelectVali = value;
		m_iUsingASB |= m_iASB_SelectVali;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_SelectVali()						{ return m_iASB_SelectVali; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with one of the processing numbers.
	 * @param value of int type
	 */
	public synchronized void setASB_PrintableVali(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_PrintableVali;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_PrintableVali = value;
		m_iUsingASB |= m_iASB_PrintableVali;
	}
	/**
	 * Return value of int type.
	 */
	public int getASB_PrintableVali()					{ return m_iASB_PrintableVali; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the constants prefixed "ASB_" in PtrConst.
	 * @param value of int type
	 */
	public synchronized void setASB_WaitInsertion(int value) throws IllegalParameterException {
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_WaitInsertion;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_WaitInsertion = value;
		m_iUsingASB |= m_iASB_WaitInsertion;
	}
	public int getASB_WaitInsertion()						{ return m_iASB_WaitInsertion; }

	//------------------------------------------------------------------------------------------------------------------
	public synchronized void setASB_WaitRemoval(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_WaitRemoval;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_WaitRemoval = value;
		m_iUsingASB |= m_iASB_WaitRemoval;
	}
	public int getASB_WaitRemoval()						{ return m_iASB_WaitRemoval; }

	//------------------------------------------------------------------------------------------------------------------
	public synchronized void setASB_Card(int value) throws IllegalParameterException {
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_Card;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_Card = value;
		m_iUsingASB |= m_iASB_Card;
	}
	public int getASB_Card()							{ return m_iASB_Card; }

	//------------------------------------------------------------------------------------------------------------------
	public synchronized void setASB_PaperWidth(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingASB;

		try
		{
			m_iUsingASB &= ~m_iASB_PaperWidth;
			confirmASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingASB = nBackupASB;
			throw e;
		}

		m_iASB_PaperWidth = value;
		m_iUsingASB |= m_iASB_PaperWidth;
	}
	public int getASB_PaperWidth()						{ return m_iASB_PaperWidth; }

	//------------------------------------------------------------------------------------------------------------------
	/*
     * Designate this value with one of the processing numbers.
     */
	public synchronized void setASB_SlipNearEnd(int value) throws IllegalParameterException {
		// No argument check and no bit reservation for this value
		m_iASB_SlipNearEnd = value;
	}
	/**
	 * setASB_SlipNearEnd, setASB_LabelRemoval and setASB_LabelPeeler never add to m_iUsingASB.
	 * Their bits can therefore overlap those of any other property, or each other, without either
	 * side raising an error.
	 */
	public int getASB_SlipNearEnd()						{ return m_iASB_SlipNearEnd; }

	//------------------------------------------------------------------------------------------------------------------
	/*
     * Designate this value with one of the processing numbers.
     */
	 public synchronized void setASB_LabelRemoval(int value) throws IllegalParameterException {
		 // No argument check and no bit reservation for this value
		 m_iASB_LabelRemoval = value;
	 }
	 public int getASB_LabelRemoval() {
		 return m_iASB_LabelRemoval;
	 }

	//------------------------------------------------------------------------------------------------------------------
	/*
     * Designate this value with one of the processing numbers.
     */
	 public synchronized void setASB_LabelPeeler(int value) throws IllegalParameterException {
		// No argument check and no bit reservation for this value
		 m_iASB_LabelPeeler = value;
	 }

	 public int getASB_LabelPeeler() {
		 return m_iASB_LabelPeeler;
	 }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the constants prefixed "ASB_" in PtrConst.
	 * @param value of int type
	 */
	public synchronized void setExtASB_SelectMICR(int value) throws IllegalParameterException	{
		// Same clear, check, restore and commit sequence as the ASB setters, but it works only on
		// m_iUsingExtASB. A clash with a bit used by an ASB property is not detected here.
		int  nBackupASB = m_iUsingExtASB;

		try
		{
			m_iUsingExtASB &= ~m_iExtASB_SelectMICR;
			confirmExtASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingExtASB = nBackupASB;
			throw e;
		}

		m_iExtASB_SelectMICR = value;
		m_iUsingExtASB |= m_iExtASB_SelectMICR;
	}
	/**
	 * Return value of int type
	 */
	public int getExtASB_SelectMICR()					{ return m_iExtASB_SelectMICR; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the constants prefixed "ASB_" in PtrConst.
	 * @param value of int type
	 */
	public synchronized void setExtASB_SelectCard(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingExtASB;

		try
		{
			m_iUsingExtASB &= ~m_iExtASB_SelectCard;
			confirmExtASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingExtASB = nBackupASB;
			throw e;
		}

		m_iExtASB_SelectCard = value;
		m_iUsingExtASB |= m_iExtASB_SelectCard;
	}
	/**
	 * Return value of int type
	 */
	public int getExtASB_SelectCard()					{ return m_iExtASB_SelectCard; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Designate this value with the constants prefixed "ASB_" in PtrConst.
	 * @param value of int type.
	 */
	public synchronized void setExtASB_SelectReverse(int value) throws IllegalParameterException	{
		int  nBackupASB = m_iUsingExtASB;

		try
		{
			m_iUsingExtASB &= ~m_iExtASB_SelectReverse;
			confirmExtASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingExtASB = nBackupASB;
			throw e;
		}

		m_iExtASB_SelectReverse = value;
		m_iUsingExtASB |= m_iExtASB_SelectReverse;
	}
	/**
	 * Return value of int type
	 */
	public int getExtASB_SelectReverse()				{ return m_iExtASB_SelectReverse; }

	//------------------------------------------------------------------------------------------------------------------
	/**
     * Designate this value with the constants prefixed "ASB_" in PtrConst.
     * @param value of int type
     */
	public synchronized void setExtASB_OfflineExecute(int value) throws IllegalParameterException {
		// Same extended-mask sequence as setExtASB_SelectMICR. A clash leaves OfflineExecute and
		// the mask unchanged.
		int  nBackupASB = m_iUsingExtASB;

		try
		{
			m_iUsingExtASB &= ~m_iExtASB_OfflineExecute;
			confirmExtASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingExtASB = nBackupASB;
			throw e;
		}

		m_iExtASB_OfflineExecute = value;
		m_iUsingExtASB |= m_iExtASB_OfflineExecute;
	}

	public int getExtASB_OfflineExecute()							{ return m_iExtASB_OfflineExecute; }

	//------------------------------------------------------------------------------------------------------------------
	public synchronized void setExtASB_RecOffline(int value) throws IllegalParameterException {
		int  nBackupASB = m_iUsingExtASB;

		try
		{
			m_iUsingExtASB &= ~m_iExtASB_RecOffline;
			confirmExtASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingExtASB = nBackupASB;
			throw e;
		}

		m_iExtASB_RecOffline = value;
		m_iUsingExtASB |= m_iExtASB_RecOffline;
	}
	public int getExtASB_RecOffline()					{ return m_iExtASB_RecOffline; }

	//------------------------------------------------------------------------------------------------------------------
	public synchronized void setExtASB_SlpOffline(int value) throws IllegalParameterException {
		int  nBackupASB = m_iUsingExtASB;

		try
		{
			m_iUsingExtASB &= ~m_iExtASB_SlpOffline;
			confirmExtASBBits(value);
		}
		catch (IllegalParameterException e)
		{
			m_iUsingExtASB = nBackupASB;
			throw e;
		}

		m_iExtASB_SlpOffline = value;
		m_iUsingExtASB |= m_iExtASB_SlpOffline;
	}
	public int getExtASB_SlpOffline()					{ return m_iExtASB_SlpOffline; }

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Checks that the given ASB bits are not already used by another ASB property
	 */
	protected void confirmASBBits(int addBits) throws IllegalParameterException	{
		// The caller must have removed its own bits from m_iUsingASB first, or the check fails on
		// the caller's own bits. A value of 0 always passes, since it shares no bits with
		// anything.
		if ((m_iUsingASB & addBits) != 0x0)
			throw new IllegalParameterException(-1004, "");
	}
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Checks that the given extended ASB bits are not already used by another extended ASB property
	 */
	protected void confirmExtASBBits(int addBits) throws IllegalParameterException	{
		// Works like confirmASBBits, for the extended mask only. The caller must clear its own
		// extended bits first, and a value of 0 always passes.
		if ((m_iUsingExtASB & addBits) != 0x0)
			throw new IllegalParameterException(-1004, "");
	}
}
