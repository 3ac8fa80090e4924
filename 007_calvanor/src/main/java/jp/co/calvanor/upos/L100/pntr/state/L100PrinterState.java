package jp.co.calvanor.upos.L100.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.CommonPrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * Printer-level state for the L100. It turns ASB bits into stored properties, notifications and
 * PrinterStateException codes.
 */
public class L100PrinterState extends CommonPrinterState
{
	/************************************************************************
	 * Checks the detail of a status.
	 *@param iASB
	 *@param iInkASB
	 ***********************************************************************
	 */
	@Override
	protected void doCheckDetailsOfASB(int iASB, int iInkASB)
	throws PrinterStateException
	{
		int iAsb_Offline = 0;
		int iAsb_Cover = 0;
		int iAsb_PaperFeed = 0;
		int iAsb_Mechanical = 0;
		int iAsb_Autocutter = 0;
		int iAsb_UnRecoverable = 0;
		int iAsb_Automatically = 0;

		iAsb_Offline = m_PrinterStateCapStruct.getASB_Offline();		//OffLine Status
		iAsb_Cover = m_PrinterStateCapStruct.getASB_Cover();			//Cover Open
		iAsb_PaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed();	//Paper feeding
		iAsb_Mechanical = m_PrinterStateCapStruct.getASB_Mechanical();	//Mechannical error
		iAsb_Autocutter = m_PrinterStateCapStruct.getASB_Autocutter();	// Cutter error
		iAsb_UnRecoverable = m_PrinterStateCapStruct.getASB_UnRecoverable();
		iAsb_Automatically = m_PrinterStateCapStruct.getASB_Automatically();	//Auto-recoverable error
		m_PrinterStateCapStruct.getASB_RecEnd();
		// Each flag tests iASB against a mask read from m_PrinterStateCapStruct, so that struct
		// must be set before this runs.
		boolean bOffline = checkASB(iASB, iAsb_Offline);
		boolean bCover = checkASB(iASB, iAsb_Cover);
		boolean bPaperFeed = checkASB(iASB, iAsb_PaperFeed);
		boolean bMechanicalError = checkASB(iASB, iAsb_Mechanical);
		boolean bCutterError = checkASB(iASB, iAsb_Autocutter);
		boolean bUnrecoverError = checkASB(iASB, iAsb_UnRecoverable);
		boolean bAutoRecoverError = checkASB(iASB, iAsb_Automatically);

		//-------- Stores Cover Open condition --------
		if (m_PrinterStatePropStruct != null) {
			TraceWriter.println(
				"m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in",
				2
			);
			// Cover state is stored before any exception below, so it is kept even when a check
			// throws.
			m_PrinterStatePropStruct.setCoverOpen(bCover);
			TraceWriter.println(
				"m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",
				2
			);
		}

		//-------- Checks the condition of receit form which plural form is organized. --------
		if (m_ReceiptState != null) {
			// The receipt state is checked before the printer errors, so an exception it throws
			// takes precedence over them.
			m_ReceiptState.checkDetailsOfASB(iASB);
		}

		//----- GENERATES SPECIFIC EXCEPTION -----

		// GENERATES EXCEPTION ON CASE OF UnrecoverError
		if (bUnrecoverError) {
			// The order sets priority: unrecoverable, mechanical, cutter, cover, paper feed,
			// auto-recoverable, offline. Only the first match is thrown.
			throw new PrinterStateException(
				5001, "Unrecoverble error.");
		}

		// GENERATES EXCEPTION ON CASE OF Mechanical Error
		if (bMechanicalError) {
			throw new PrinterStateException(
				5003, "Mechanical error.");
		}

		// GENERATES EXCEPTION ON CASE OF Cutter Error
		if (bCutterError) {
			throw new PrinterStateException(
				5002, "Cutter error.");
		}

		// GENERATES EXCEPTION ON CASE OF Cover Open
		if (bCover) {
			throw new PrinterStateException(
				201, "The cover is open.");
		}

		// GENERATES EXCEPTION ON CASE OF PaperFeed
		if (bPaperFeed) {
			// Paper feeding and offline both use code 0 and differ only by message.
			throw new PrinterStateException(0, "Under paper feeding.");
		}

		// GENERATES EXCEPTION ON CASE OF AutoRecoverable Error
		if (bAutoRecoverError) {
			throw new PrinterStateException(
				5004, "Auto-recoverable error.");
		}

		// GENERATES EXCEPTION ON CASE OF Offline
		if (bOffline) {
			throw new PrinterStateException(0, "The device is offline.");
		}
	}

	/************************************************************************
	 * Status analysis.
	 *@param iASB
	 ***********************************************************************
	 */
	@Override
	public synchronized void analyzeASB(int iASB)
	{
		// Marks that an ASB has been received.
		m_bGotASB = true;

		int iAsb_Cover = 0;
		int iAsb_PaperFeed = 0;
		int iAsb_Mechanical = 0;
		int iAsb_Autocutter = 0;
		int iAsb_UnRecoverable = 0;
		int iAsb_Automatically = 0;

		iAsb_Cover = m_PrinterStateCapStruct.getASB_Cover();
		iAsb_PaperFeed = m_PrinterStateCapStruct.getASB_PaperFeed();
		iAsb_Mechanical = m_PrinterStateCapStruct.getASB_Mechanical();
		iAsb_Autocutter = m_PrinterStateCapStruct.getASB_Autocutter();
		iAsb_UnRecoverable = m_PrinterStateCapStruct.getASB_UnRecoverable();
		iAsb_Automatically = m_PrinterStateCapStruct.getASB_Automatically();

		//-------- Judges if this status is effective bit. --------
		boolean bCover = checkASB(iASB, iAsb_Cover);
		boolean bPaperFeed = checkASB(iASB, iAsb_PaperFeed);
		boolean bMechanicalError = checkASB(iASB, iAsb_Mechanical);
		boolean bCutterError = checkASB(iASB, iAsb_Autocutter);
		boolean bUnrecoverError = checkASB(iASB, iAsb_UnRecoverable);
		boolean bAutoRecoverError = checkASB(iASB, iAsb_Automatically);

		// Previous values are read before they are overwritten, so changes can be detected for
		// notification.
		boolean bLastCover = m_PrinterStatePropStruct.getCoverOpen();
		int iLastError = m_PrinterStatePropStruct.getErrorState();

		//-------- Stores Cover Open condition --------
		TraceWriter.println(
			"m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in",
			2
		);
		m_PrinterStatePropStruct.setCoverOpen(bCover);
		m_PrinterStatePropStruct.setPaperFeed(bPaperFeed);
		TraceWriter.println(
			"m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",
			2
		);

		//-------- Stores Error Condition --------
		int iError = 0;
		// Same priority as doCheckDetailsOfASB, without cover, paper feed and offline; 0 means no
		// error. With both the mechanical and cutter bits set, iError is 5003.
		if        (bUnrecoverError) {
			iError = 5001;
		} else if (bMechanicalError) {
			iError = 5003;
		} else if (bCutterError) {
			iError = 5002;
		} else if (bAutoRecoverError){
			iError = 5004;
		}

		try {
			TraceWriter.println(
				"m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in",
				2
			);
			m_PrinterStatePropStruct.setErrorState(iError);
			TraceWriter.println(
				"m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",
				2
			);
		}
		catch (IllegalParameterException e) {
			// A rejected value is only traced; notifications and the struct update below still
			// run.
			TraceWriter.println(
				"m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out",
				2
			);
		}

		//-------- Notice the cover opnen status --------
		if (bCover != bLastCover) {
			// Notifies only on a change, so repeated identical statuses send no event.
			notifyCoverState(null);
		}

		//-------- Notice the error condition --------
		if (iError != iLastError) {
			notifyErrorState(iError, null);
		}

		//-------- If plural form are organized, sets the Roll status. --------
		if (m_ReceiptState != null) {
			// The receipt state is analyzed before m_iAsb is updated and updatePropStruct runs.
			m_ReceiptState.analyzeASB(iASB);
		}
		m_iAsb = iASB;

		//-------- Updates the status structure. --------
		updatePropStruct();
	}
}
