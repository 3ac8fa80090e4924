package jp.co.calvanor.upos.ej.state;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.EJProperties;
import jp.co.calvanor.upos.ej.cmd.CommandQueue;
import jp.co.calvanor.upos.ej.cmd.PrinterLock;

/**
 * EJステータスクラス<br>
 * EJステータスクラス
 */
public class EJState {
	/**
	 * Each of these five operation states holds EJ_IDLE, EJ_BUSY, EJ_SUSPENDED or EJ_ERROR, and
	 * all start at EJ_IDLE (0).
	 */
	protected int					iPrintingFromFileState;		/** ファイルからの印刷状態 */
	protected int					iQueryingState;				/** 照会メソッド実行状態 */
	protected int					iEraseContentState;			/** コンテント消去メソッド実行状態 */
	protected int					iPrinterPrintingState;		/** プリンタ印刷状態 */
	protected int					iSavingFromPrinterState;	/** プリンタからの保存状態 */
	protected boolean				bIsMediumNearFull;			/** PropIsMediumNearFull用 */
	protected boolean				bIsStorageEnabled;			/** PropStorageEnabled用 */
	/**
	 * Becomes true only when storage goes from disabled to enabled; it is cleared only by
	 * setIsTransactionStart(false) or reset().
	 */
	protected boolean				bIsTransactionStart;		/** PropStorageEnabled用 */
	protected AccessToEJService		m_EJService;				/** EJServiceクラスにアクセスするためのインターフェース */
	
	/** EJ Service 状態：アイドル */
	public static final int			EJ_IDLE = 0;
	/** EJ Service 状態：ビジー */
	public static final int			EJ_BUSY = 1;
	/** EJ Service 状態：サスペンド */
	public static final int			EJ_SUSPENDED = 2;
	/** EJ Service 状態：エラー */
	public static final int			EJ_ERROR = 3;
	
	protected CommandQueue			m_CommandQueue;
	protected EJProperties			m_EJProperties;
	
	/** 印刷が要求されたプリンタのロックオブジェクト */
	PrinterLock	m_PrinterLock;

	/**
	 * EJStateクラスを生成する。<br>
	 * EJStateクラスを生成する。
	 *
	 * @param ejService
	 * @param properties
	 */
	public EJState(AccessToEJService ejService, EJProperties properties) {
		// properties must not be null, since reset() and every state setter call getState() on it.
		// The queue and printer lock are supplied later through their setters.
		m_EJService = ejService;
		m_EJProperties = properties;
	}

	/**
	 * プリンタロックオブジェクトを保持します。
	 *
	 * @param lock プリンタロックオブジェクト
	 */
	public void setPrinterLock(PrinterLock lock) {
		m_PrinterLock = lock;
	}

	/**
	 * コマンドキュークラスを保持します。<br>
	 * コマンドキュークラスを保持します。
	 *
	 * @param commandQueue コマンドキュークラス
	 */
	public void setCommandQueue(CommandQueue commandQueue) {
		m_CommandQueue = commandQueue;
	}

	/**
	 * ステータスの初期化を行います。<br>
	 * 初期化を行います。
	 */
	public void reset() {
		// Unlike resetAllStates(), this also clears the medium, storage and transaction flags and
		// drops the printer lock.
		iEraseContentState = EJ_IDLE;
		iPrintingFromFileState = EJ_IDLE;
		iQueryingState = EJ_IDLE;
		iPrinterPrintingState = EJ_IDLE;
		iSavingFromPrinterState = EJ_IDLE;
		bIsMediumNearFull = false;
		bIsStorageEnabled = false;
		bIsTransactionStart = false;
		// With no lock, getPrinterPrintingState() reports idle until a new lock is set.
		m_PrinterLock = null;
		// getState() follows every change to an operation state; its return value is not used
		// here.
		m_EJProperties.getState();
	}
	
	/**
	 * ステータスを初期化します。<br>
	 * ステータスを初期化します。
	 */
	public void resetAllStates() {
		// Leaves the medium-near-full, storage-enabled and transaction-start flags and the printer
		// lock unchanged.
		iEraseContentState = EJ_IDLE;
		iPrintingFromFileState = EJ_IDLE;
		iQueryingState = EJ_IDLE;
		iPrinterPrintingState = EJ_IDLE;
		iSavingFromPrinterState = EJ_IDLE;
		m_EJProperties.getState();
	}
	
	/**
	 * プリンタからの保存状態の更新を行います。<br>
	 * プリンタからの保存状態の更新を行います。
	 *
	 * @param iValue 更新値
	 */
	public void setSavingFromPrinterState(int iValue) {
		iSavingFromPrinterState = iValue;
		m_EJProperties.getState();
	}
	
	/**
	 * プリンタからの保存状態を返します。<br>
	 * プリンタからの保存状態を返します。
	 *
	 * @return プリンタからの保存状態
	 */
	public int getSavingFromPrinterState() {
		return iSavingFromPrinterState;
	}
	
	/**
	 * プリンタ印刷状態を返します。<br>
	 * プリンタの状態を調べ、プリンタ印刷状態を返します。
	 *
	 * @return プリンタ印刷状態
	 * @throws EJException EJ Serviceデバイス異常
	 */
	public int getPrinterPrintingState() throws EJException {
		// The cached printer state is left untouched when there is no lock.
		if (m_PrinterLock == null) {
			return EJ_IDLE;
		}
	
		// Only a testLock result of 2 counts as busy; every other result is treated as idle.
		if (m_PrinterLock.testLock(m_EJService) == PrinterLock.PRINTER_LOCK_OTHER) {
			iPrinterPrintingState = EJ_BUSY;
		} else {
			iPrinterPrintingState = EJ_IDLE;
		}
		return iPrinterPrintingState;
	}
	
	/**
	 * コンテント消去状態を保持します。<br>
	 * コンテント消去状態を保持します。
	 *
	 * @param value コンテント消去状態
	 */
	public void setErasingContentState(int value) {
		iEraseContentState = value;
		m_EJProperties.getState();
	}
	
	/**
	 * コンテント消去状態を返します。<br>
	 * コンテント消去状態を返します。
	 *
	 * @return コンテント消去状態
	 */
	public int getErasingContentState() {
		return iEraseContentState;
	}
	
	/**
	 * ファイルからの印刷状態を保持します。<br>
	 * ファイルからの印刷状態を保持します。
	 *
	 * @param value ファイルからの印刷状態
	 */
	public void setPrintingFromFileState(int value) {
		iPrintingFromFileState = value;
		m_EJProperties.getState();
	}
	
	/**
	 * ファイルからの印刷状態を返します。<br>
	 * ファイルからの印刷状態を返します。
	 *
	 * @return ファイルからの印刷状態
	 */
	public int getPrintingFromFileState() {
		return iPrintingFromFileState;
	}
	
	/**
	 * 照会状態を保持します。<br>
	 * 照会状態を保持します。
	 *
	 * @param value 照会メソッド実行状態
	 */
	public void setQueryingState(int value) {
		iQueryingState = value;
		m_EJProperties.getState();
	}
	
	/**
	 * 照会状態を返します。<br>
	 * 照会状態を返します。
	 *
	 * @return 照会状態
	 */
	public int getQueryingState() {
		return iQueryingState;
	}
	
	/**
	 * 媒体残量不足状態の更新を行います。<br>
	 * 媒体がなくなりそう(媒体残量が僅かである)状態の更新を行います。
	 *
	 * @param value 媒体残量不足状態
	 */
	public void setIsMediumNearFull(boolean value) {
		bIsMediumNearFull = value;
	}
	
	/**
	 * 媒体残量不足状態を返します。<br>
	 * 媒体がなくなりそう(媒体残量が僅かである)状態を返します。
	 *
	 * @return 媒体残量不足状態
	 */
	public boolean getIsMediumNearFull() {
		return bIsMediumNearFull;
	}
	
	/**
	 * アイドル状態にあるかを返します。<br>
	 * EJ Service がアクセスできる状態にあるかを返します。
	 *
	 * @return true:アイドル状態
	 * @throws EJException EJ Serviceデバイス異常
	 */
	public boolean getIsIdle() throws EJException {
		// Refreshes iPrinterPrintingState from the lock before the test below, which may throw
		// EJException. Without it the idle check would read a stale printer state.
		getPrinterPrintingState();
	
		// Idle needs all five states at EJ_IDLE and an empty command queue; a null queue counts as
		// empty.
		return (
			iPrintingFromFileState == EJ_IDLE
				&& iQueryingState == EJ_IDLE
				&& iEraseContentState == EJ_IDLE
				&& iPrinterPrintingState == EJ_IDLE
				&& iSavingFromPrinterState == EJ_IDLE
				&& (m_CommandQueue == null || m_CommandQueue.getCount() == 0)
		);
	}

	/**
	 * ビジー状態にあるかを返します。<br>
	 * EJ Service がアクセスできない状態にあるかを返します。
	 *
	 * @return true:ビジー状態
	 * @throws EJException EJ Serviceデバイス異常
	 */
	public boolean getIsBusy() throws EJException {
		return !getIsIdle();
	}

	/**
	 * エラー状態を返します。<br>
	 * EJ Service が保持しているステータスがエラー状態かを返す。
	 *
	 * @return 	true:エラー状態
	 */
	public boolean getIsError() {
		// Reads the cached states only and does not query the printer lock.
		return (
			iPrintingFromFileState == EJ_ERROR
			|| iQueryingState == EJ_ERROR
			|| iEraseContentState == EJ_ERROR
			|| iPrinterPrintingState == EJ_ERROR
			|| iSavingFromPrinterState == EJ_ERROR
		);
	}

	/**
	 * サスベンド状態かを返します。<br>
	 * EJ Service が保持しているステータスがサスベンド状態かを返します。
	 *
	 * @return true:サスベンド状態
	 */
	public boolean getIsSuspended() {
		// Only these three states can report suspended; the erase and printer states are not
		// checked.
		return (
			iPrintingFromFileState == EJ_SUSPENDED
			|| iQueryingState == EJ_SUSPENDED
			|| iSavingFromPrinterState == EJ_SUSPENDED
		);
	}

	/**
	 * PropStorageEnabled を保持します。<br>
	 * PropStorageEnabled を保持します。
	 *
	 * @param value true：有効、false：無効
	 */
	public void setIsStorageEnabled(boolean value) {
		// An enable that repeats an enable does not set the flag again, and disabling never clears
		// it.
		if (bIsStorageEnabled == false && value == true) {
			bIsTransactionStart = true;
		}
		bIsStorageEnabled = value;
	}
	
	/**
	 * PropStorageEnabled を返します。<br>
	 * PropStorageEnabled を返します。
	 *
	 * @return true：有効、false：無効
	 */
	public boolean getIsStorageEnabled() {
		return bIsStorageEnabled;
	}
		
	/**
	 * トランザクション開始状態を返します。<br>
	 * トランザクション開始状態を返します。
	 *
	 * @return true：トランザクション開始状態、false：トランザクション開始状態ではない 
	 */
	public boolean getIsTransactionStart() {
		return bIsTransactionStart;
	}

	/**
	 * トランザクション開始状態を保持します。<br>
	 * トランザクション開始状態を保持します。
	 *
	 * @param value 新たな状態
	 */
	public void setIsTransactionStart(boolean value) {
		bIsTransactionStart = value;
	}
}
