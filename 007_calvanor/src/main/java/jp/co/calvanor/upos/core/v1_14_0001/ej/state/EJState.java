/*
 * Tracks what the EJ is doing: five operation states that each hold one of the EJ_ constants, plus
 * near-full, storage-enabled and transaction-start flags. The service builds it with its
 * properties, then wires in the printer lock and command queue through setters. getIsIdle combines
 * every operation state with a live printer lock test and the command queue length, while
 * getIsError and getIsSuspended read only the stored fields. Each operation-state setter and both
 * resets end by calling getState on the EJ properties.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.state;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJProperties;
import jp.co.calvanor.upos.core.v1_14_0001.ej.cmd.CommandQueue;
import jp.co.calvanor.upos.core.v1_14_0001.ej.cmd.PrinterLock;

/**
 * <p>Class to perform the management of the state of the EJ.</p>
 * @see jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService
 */
public class EJState {

    // Static Variables for States
    /** State value indicating EJ file is idle*/
    public static final int EJ_IDLE =				0;
    /** State value indicating EJ file is busy*/
    public static final int EJ_BUSY =				1;
    /** State value indicating EJ file is suspended*/
    public static final int EJ_SUSPENDED =		2;
    /** State value indicating EJ file has a error*/
    public static final int EJ_ERROR =			3;

    // State
    /** Reference to EJService */
    protected AccessToEJService m_EJService;
    /** Property of EJ */
    protected EJProperties m_EJProperties;
    /** Reference to PrinterLock */
    PrinterLock m_PrinterLock;

    /** Erase EJ in progress state */
    protected int iEraseContentState;
    /** Print from EJ file state */
    protected int iPrintingFromFileState;
    /** Printer state inquiry in progress state */
    protected int iQueryingState;
    /** Printer printing state Enum = EJ_IDLE, EJ_BUSY */
    protected int iPrinterPrintingState;
    /** Save from Printer to EJ state */
    protected int iSavingFromPrinterState;

    /** Flag indicating whether the EJ medium is near full */
    protected boolean bIsMediumNearFull;
    /** reference to CommandQueue in EJService */
    protected CommandQueue m_CommandQueue;
    /** Flag indicating whether storage is enabled */
    protected boolean bIsStorageEnabled;

    /** Flag indicating whether a transaction has started */
    protected boolean bIsTransactionStart;

    /**
     * <p>Constructor.</p>
     * @param _ejservice EJSerivce
     * @param _props EJ property
     */
    public EJState(AccessToEJService _ejservice, EJProperties _props) {
        super();
        // The printer lock and command queue stay null until their setters are called. Until then
        // getPrinterPrintingState reports EJ_IDLE and getIsIdle ignores the queue.
        m_EJService = _ejservice;
        // The properties object must be non-null, since reset, resetAllStates and every
        // operation-state setter call getState on it.
        m_EJProperties = _props;
    }

    /**
     * <p> Set reference to PrinterLock. </p>
     * @param _printrlock PrinterLock
     */
    public void setPrinterLock(PrinterLock _printrlock) {
        // Passing null makes getPrinterPrintingState report EJ_IDLE again without testing any
        // lock.
        m_PrinterLock = _printrlock;
    }

    /**
     * <p> Set reference to CommandQueue. </p>
     * @param _cmdqueue CommandQueue
     */
    public void setCommandQueue(CommandQueue _cmdqueue) {
        // getIsIdle reads this queue's count on every call, so queued commands keep the EJ busy
        // even when every operation state is idle.
        m_CommandQueue = _cmdqueue;
    }

    /**
     * <p> Reset state. </p>
     */
    public void reset() {
        // Unlike resetAllStates, this also clears the near-full, storage-enabled and transaction
        // flags and drops the printer lock.
        iEraseContentState = EJ_IDLE;
        iPrintingFromFileState = EJ_IDLE;
        iQueryingState = EJ_IDLE;
        iPrinterPrintingState = EJ_IDLE;
        iSavingFromPrinterState = EJ_IDLE;

        // Clearing the storage flag here means the next setIsStorageEnabled(true) is a
        // disabled-to-enabled change and sets the transaction flag again.
        bIsMediumNearFull = false;
        bIsStorageEnabled = false;
        bIsTransactionStart = false;

        // With the lock dropped, getPrinterPrintingState returns EJ_IDLE until setPrinterLock is
        // called again.
        m_PrinterLock = null;

        // The returned value is not used; every state setter ends with this same call after its
        // assignment.
        m_EJProperties.getState();
    }

    /**
     * <p> Reset all the state. </p>
     */
    public void resetAllStates() {
        // Only the five operation states are reset here; the flags and the printer lock keep their
        // values.
        iEraseContentState = EJ_IDLE;
        iPrintingFromFileState = EJ_IDLE;
        iQueryingState = EJ_IDLE;
        iPrinterPrintingState = EJ_IDLE;
        iSavingFromPrinterState = EJ_IDLE;

        // Because the storage flag survives, a later setIsStorageEnabled(true) while storage was
        // already on leaves the transaction flag untouched.
        m_EJProperties.getState();
    }


    /**
     * <p> Set State saving from the printer. </p>
     * @param _state  Save from Printer to EJ state
     */
    public void setSavingFromPrinterState(int _state) {
        // No range check: a value such as 5 is stored and matches none of the idle, error or
        // suspended tests. It makes getIsIdle false while getIsError and getIsSuspended stay
        // false.
        iSavingFromPrinterState = _state;
        m_EJProperties.getState();
    }
    /**
     * <p> Get State saving from the printer. </p>
     * @return State saving from the printer.
     */
    public int getSavingFromPrinterState() {
        return iSavingFromPrinterState;
    }
    /**
     * <p> Get State busy printing. </p>
     * @return State busy printing.
     */
    public int getPrinterPrintingState() throws EJException {
        // Returns without updating iPrinterPrintingState, so the cached field keeps its previous
        // value.
        if (m_PrinterLock == null) {
            return EJ_IDLE;
        }

        // lock mode 2 means the printer is busy printing
        if (m_PrinterLock.testLock(m_EJService) == PrinterLock.PRINTER_LOCK_OTHER) {
            // The result is cached in the field, which getIsIdle reads right after refreshing it.
            iPrinterPrintingState = EJ_BUSY;
        } else {
            // Every other testLock result maps to EJ_IDLE, so this method only ever stores EJ_IDLE
            // or EJ_BUSY.
            iPrinterPrintingState = EJ_IDLE;
        }

        // If testLock throws EJException, the exception leaves before the field is touched and the
        // old value stays cached.
        return iPrinterPrintingState;
    }

    /**
     * <p>Set Erase EJ in progress state. </p>
     * @param _state Erase EJ in progress state.
     */
    public void setErasingContentState(int _state) {
        // Any value other than EJ_IDLE makes getIsIdle false; only EJ_ERROR also makes getIsError
        // true.
        iEraseContentState = _state;
        m_EJProperties.getState();
    }

    /**
     * <p>Get Eraset EJ in progress state. </p>
     * @return Erase EJ in progress state.
     */
    public int getErasingContentState() {
        return iEraseContentState;
    }

    /**
     * <p>Set print from EJ file state. </p>
     * @param _state print from EJ file state.
     */
    public void setPrintingFromFileState(int _state) {
        // Setting EJ_SUSPENDED here makes getIsSuspended true and getIsIdle false at once, since
        // both read this field.
        iPrintingFromFileState = _state;
        m_EJProperties.getState();
    }

    /**
     * <p>Get print from EJ file state. </p>
     * @return print from EJ file state.
     */
    public int getPrintingFromFileState() {
        return iPrintingFromFileState;
    }

    /**
     * <p>Set state of printer state inquiry in progress state. </p>
     * @param _state State of printer state inquiry in progress state.
     */
    public void setQueryingState(int _state) {
        // A query left at EJ_BUSY keeps getIsIdle false until it is set back to EJ_IDLE or either
        // reset runs.
        iQueryingState = _state;
        m_EJProperties.getState();
    }

    /**
     * <p>Get state of printer state inquiry in progress state. </p>
     * @return State of printer state inquiry in progress state.
     */
    public int getQueryingState() {
        return iQueryingState;
    }

    /**
     * <p>Indicate that EJ medium is at near full. </p>
     * @param _value TRUE : EJ medium is near full, FALSE : EJ medium is not near full
     */
    public void setIsMediumNearFull(boolean _value) {
        // Unlike the operation-state setters, this flag and the storage and transaction setters do
        // not call getState on the properties.
        bIsMediumNearFull = _value;
    }

    /**
     * <p>Get value of MediumNearFull.</p>
     * @return
     * true=EJ medium is nearfull, false otherwise
     */
    public boolean getIsMediumNearFull() {
        // Set only by setIsMediumNearFull and cleared by reset; nothing in this class reads it to
        // decide idle, busy or error.
        return bIsMediumNearFull;
    }

    /**
     * <p>Determines whether the state is not busy.</p>
     * @return TRUE : Idle, FALSE:Busy
     */
    public boolean getIsIdle() throws EJException {
        // Refreshes iPrinterPrintingState before the check below; without this call the test would
        // use a stale value. May throw EJException from the lock test.
        getPrinterPrintingState();
        // A null command queue counts as empty, so only a queue holding commands makes the state
        // busy.
        return (
            (iPrintingFromFileState == EJ_IDLE) &&
            (iQueryingState == EJ_IDLE) &&
            (iEraseContentState == EJ_IDLE) &&
            (iPrinterPrintingState == EJ_IDLE) &&
            (iSavingFromPrinterState == EJ_IDLE) &&
            ((m_CommandQueue == null) || (m_CommandQueue.getCount() == 0))
        );
    }

    /**
     * <p>Check the state which can not be process. </p>
     * @return TRUE : Busy, FALSE:Idle
     */
    public boolean getIsBusy() throws EJException {
        // Shares getIsIdle's lock test and its EJException. For example, with only iQueryingState
        // at EJ_BUSY, getIsIdle is false and this returns true.
        return (!getIsIdle());
    }

    /**
     * <p>Notifies whether an error has occurred. </p>
     * @return true: state has error, false: state has no error
     */
    public boolean getIsError() {
        // This reads the cached printer printing state and does not refresh it as getIsIdle does.
        return (
            (iPrintingFromFileState == EJ_ERROR) ||
            (iQueryingState == EJ_ERROR) ||
            (iEraseContentState == EJ_ERROR) ||
            (iPrinterPrintingState == EJ_ERROR) ||
            (iSavingFromPrinterState == EJ_ERROR)
        );
    }

    /**
     * <p>Check whether error suspended. </p>
     * @return true: suspended. others: not suspended.
     */
    public boolean getIsSuspended() {
        // The erase state is not checked here, so an erase marked EJ_SUSPENDED does not count as
        // suspended.
        return 	(	(iPrintingFromFileState == EJ_SUSPENDED) ||
                 (iQueryingState == EJ_SUSPENDED) ||
                 (iSavingFromPrinterState == EJ_SUSPENDED)
                );
    }

    /**
     * <p>Set whether the EJ is enabled.</p>
     * @param _value TRUE : Enabled, FALSE : Disabled
     */
    public void setIsStorageEnabled(boolean _value) {
        // The transaction flag is set only on a disabled-to-enabled change. Disabling never clears
        // it; only setIsTransactionStart(false) or reset does.
        if (!bIsStorageEnabled && _value) {
            bIsTransactionStart = true;
        }

        // Example: false then true sets the transaction flag. True then true leaves it as it was,
        // even if setIsTransactionStart(false) cleared it in between.
        bIsStorageEnabled = _value;
    }

    /**
     * <p>Determine whether the EJ is enabled.</p>
     * @return TRUE : Enabled, FALSE : Disabled
     */
    public boolean getIsStorageEnabled() {
        // Reflects the last setIsStorageEnabled value; reset sets it false, and resetAllStates
        // does not change it.
        return bIsStorageEnabled;
    }

    /**
     * <p>Acquire state of EJ file. </p>
     * @return true : start transaction. false : stop.
     */
    public boolean getIsTransactionStart() {
        // Stays true from an enable edge or an explicit set until setIsTransactionStart(false) or
        // reset clears it; resetAllStates leaves it alone.
        return bIsTransactionStart;
    }

    /**
     * <p> Set state of EJ file. </p>
     * @param _value true:save printing. false: printed.
     */
    public void setIsTransactionStart(boolean _value) {
        // Plain assignment with no check of the storage flag, so it can be set true while storage
        // is disabled.
        bIsTransactionStart = _value;
    }
}
