/*
 * Turns a bit-field ASB from the printer into printer state: masks from m_PrinterStateCapStruct
 * are tested with checkASB, and the results update the shared m_PrinterStatePropStruct.
 * doCheckDetailsOfASB reports the highest-priority active condition by throwing a
 * PrinterStateException. analyzeASB stores cover, paper feed and an error code, notifies listeners
 * only when a value changes, forwards the ASB to the receipt state if one exists, and then saves
 * the raw ASB. Whether a mechanical error outranks a cutter error depends on a flag read by
 * setPrinterStateObjectByUposEntry, which is false until that method succeeds.
 */
package jp.co.calvanor.upos.generic.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.CommonPrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

/**
 * <p>
 * 汎用PrinterのStateクラスです。<br>
 * </p>
 * @see CommonPrinterState
 */

public class genericPrinterState extends CommonPrinterState
{
	/**
	 * パラメータ保管用Objectです。
	 */
	protected UPOSEntry m_objEntry = null;
	
	/**
	 * 紙詰まり対応の有無（メカニカルエラーをカッターエラーより優先するか）
	 */
	protected boolean m_bGenericCommandPaperJamSupport = false;

	
    /**
     * 各ASBフラグ状態を元にPrinterState内部の値を更新し、各ASBに対する処理を行います。
     * 
     * @param iASB				今回受信したASB
     * @param iInkASB			今回受信したインクASB
     * 
     */
    protected void doCheckDetailsOfASB(int iASB, int iInkASB) throws PrinterStateException
    {
// Paper用の各種ASBフラグ
        int   iOffline              = m_PrinterStateCapStruct.getASB_Offline();
        // Masks are read from the capability struct on every call, so a change there applies to
        // the next ASB.
        int   iCover                = m_PrinterStateCapStruct.getASB_Cover();
        int   iPaperFeed            = m_PrinterStateCapStruct.getASB_PaperFeed();
        int   iMechanicalError      = m_PrinterStateCapStruct.getASB_Mechanical();
        int   iCutterError          = m_PrinterStateCapStruct.getASB_Autocutter();
        int   iUnrecoverError       = m_PrinterStateCapStruct.getASB_UnRecoverable();
        int   iAutoRecoverError     = m_PrinterStateCapStruct.getASB_Automatically();
        int   iRecEnd               = m_PrinterStateCapStruct.getASB_RecEnd();
    
// checkASB()メソッド実行
        boolean bOffline                = checkASB(iASB, iOffline);
        // checkASB tests iASB against each mask; these booleans drive both the cover property and
        // the exception chain below.
        boolean bCover                  = checkASB(iASB, iCover);
        boolean bPaperFeed              = checkASB(iASB, iPaperFeed);
        boolean bMechanicalError        = checkASB(iASB, iMechanicalError);
        boolean bCutterError            = checkASB(iASB, iCutterError);
        boolean bUnrecoverError         = checkASB(iASB, iUnrecoverError);
        boolean bAutoRecoverError       = checkASB(iASB, iAutoRecoverError);

// PrinterState共通PropertyStuructのCoverOpen
        if(m_PrinterStatePropStruct != null)
		{
			// Cover state is written before any exception can be thrown, so the property matches
			// this ASB even when the method ends by throwing; it is skipped if the struct is null.
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in", 2);
	        m_PrinterStatePropStruct.setCoverOpen(bCover);
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
        }
        
        // ReceiptStateインスタンスが生成されていればReceiptState処理へ
        if(m_ReceiptState != null) {
            // The receipt state gets the ASB before the error checks below, so its handling runs
            // even when this method then throws.
            m_ReceiptState.checkDetailsOfASB(iASB);
        }
        
        // Only the first matching condition is reported, and an unrecoverable error outranks
        // everything; e.g. with both the unrecoverable and cover bits set, 5001 is thrown, not
        // 201.
        if(bUnrecoverError)
        {
            throw new PrinterStateException(5001, "Unrecoverble error.");
        }
        else if(m_bGenericCommandPaperJamSupport == true)
        {
            // With paper-jam support on, mechanical (5003) is checked before cutter (5002); if
            // both bits are set this branch throws 5003, while the else branch throws 5002.
            if(bMechanicalError)
        	{
            	throw new PrinterStateException(5003, "Mechanical error.");
        	}
        	else if(bCutterError)
           	{
        		throw new PrinterStateException(5002, "Cutter error.");
           	}
        }
        else
        {
           	if(bCutterError)
           	{
        		throw new PrinterStateException(5002, "Cutter error.");
           	}
           	else if(bMechanicalError)
           	{
           		throw new PrinterStateException(5003, "Mechanical error.");
           	}
        }
        
        // Reached only when no error bit above matched; cover, paper feed, auto-recoverable and
        // offline are checked in that order, and paper feed and offline both use code 0.
        if(bCover)
        {
        	throw new PrinterStateException(201, "The cover is open.");
        }
        else if(bPaperFeed)
        {
        	throw new PrinterStateException(0, "Under paper feeding.");
        }
        else if(bAutoRecoverError)
        {
        	throw new PrinterStateException(5004, "Auto-recoverable error.");
        }
        else if(bOffline)
        {
        	throw new PrinterStateException(0, "The device is offline.");
        }
    }
    
    /**
     * <p>
     * ASBを解析し、ASBに対する処理を行います。<br>
     * 各ステートに対応したASBを解析し、そのステートのASB応答処理に分岐し<br/>
     * 各ステートで、ASBに対する処理（イベント挙動）を行います。<br/>
     *
     * @param iAsb		ASB情報
     */
    public synchronized void analyzeASB(int iAsb)
    {
        // Set first, whatever the ASB contains.
        m_bGotASB = true;
// Paper用の各種ASBフラグ
        int   iCover                = m_PrinterStateCapStruct.getASB_Cover();
        int   iPaperFeed            = m_PrinterStateCapStruct.getASB_PaperFeed();
        int   iMechanicalError      = m_PrinterStateCapStruct.getASB_Mechanical();
        int   iCutterError          = m_PrinterStateCapStruct.getASB_Autocutter();
        int   iUnrecoverError       = m_PrinterStateCapStruct.getASB_UnRecoverable();
        int   iAutoRecoverError     = m_PrinterStateCapStruct.getASB_Automatically();
    
// checkASB()メソッド実行
        boolean bCover                  = checkASB(iAsb, iCover);
        boolean bPaperFeed              = checkASB(iAsb, iPaperFeed);
        boolean bMechanicalError        = checkASB(iAsb, iMechanicalError);
        boolean bCutterError            = checkASB(iAsb, iCutterError);
        boolean bUnrecoverError         = checkASB(iAsb, iUnrecoverError);
        boolean bAutoRecoverError       = checkASB(iAsb, iAutoRecoverError);
        
        // Previous values are captured before they are overwritten so the checks at the end can
        // notify only on transitions.
        boolean bLastCover = m_PrinterStatePropStruct.getCoverOpen();
        int iLastError = m_PrinterStatePropStruct.getErrorState();

// PrinterState共通PropertyStuructのCoverOpen、PaperFeed
		TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in", 2);
        m_PrinterStatePropStruct.setCoverOpen(bCover);
        m_PrinterStatePropStruct.setPaperFeed(bPaperFeed);
		TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
        
        // Zero means no error and stays 0 when only cover or paper-feed bits are set; offline is
        // not tested in this method.
        int iError = 0;
        
        // Same precedence as doCheckDetailsOfASB: 5001 first, then mechanical and cutter in the
        // order the flag selects, then 5004; e.g. cutter plus auto-recoverable with the flag off
        // gives 5002.
        if(m_bGenericCommandPaperJamSupport == true)
        {
            if(bUnrecoverError)
            {
                iError = 5001;
            }
            else if(bMechanicalError)
            {
                iError = 5003;
            }
            else if(bCutterError)
            {
                iError = 5002;
            }
            else if(bAutoRecoverError)
            {
                iError = 5004;
            }
        }
        else
        {
            if(bUnrecoverError)
            {
                iError = 5001;
            }
            else if(bCutterError)
            {
                iError = 5002;
            }
            else if(bMechanicalError)
            {
                iError = 5003;
            }
            else if(bAutoRecoverError)
            {
                iError = 5004;
            }
        }

        try
        {
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - in", 2);
            m_PrinterStatePropStruct.setErrorState(iError);
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
        }
        catch(IllegalParameterException e)
        {
			TraceWriter.println("m_PrinterStatePropStruct@" + Integer.toHexString(m_PrinterStatePropStruct.hashCode()) + " - out", 2);
        }
        
        // A cover that was already open at the last ASB causes no repeated notification.
        if(bCover != bLastCover)
        {
		    notifyCoverState(null);
        }
        // Compared against the error read before setErrorState, so a rejected code can still
        // trigger a notification.
        if(iError != iLastError)
        {
		    notifyErrorState(iError, null);
        }
        
        // ReceiptStateインスタンスが生成されていればReceiptState処理へ
        if(m_ReceiptState != null) {
            // The receipt state sees the raw ASB after the printer-level notifications.
            m_ReceiptState.analyzeASB(iAsb);
        }

        // The raw ASB is stored before updatePropStruct runs, so that call works with the current
        // value.
        m_iAsb = iAsb;
        updatePropStruct();
    }

	/*
     * <p>
     * モデル情報を保持し、それを元にステートを設定<br>
     * </p>
     * @param objEntry モデル情報
     */
	public void setPrinterStateObjectByUposEntry(UPOSEntry objEntry) {
		// The entry is kept even if the lookup below fails.
		m_objEntry = objEntry;
		try
		{
			// Any exception here, such as one for a missing key or a null entry, is swallowed, and
			// the flag keeps its previous value, so the cutter-first order applies unless the key
			// was read successfully.
			m_bGenericCommandPaperJamSupport = m_objEntry.getBooleanValue("GenericStatePaperJamSupport");
		}
		catch(Exception e){};
	}
}
