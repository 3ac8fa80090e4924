/*
 * Declares the contract a printer initialization object offers to the rest of the service: it is
 * given a port control and a state-reporting service, runs device initialization, and then answers
 * questions about the printer such as firmware, language, paper width and function flags.
 * initializeDevice comes in three forms; the no-argument form and the (port type, device-enable)
 * form may throw JposException, while the port-type-only form declares no exception. Settings
 * travel toward the printer through the setters, the memory switch methods and setPrinterSetting.
 * Progress and the last status values can be polled through checkInitializeProgress and the
 * getLast methods, or observed through registered PrinterInitializeListener objects.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateCapStruct;

import jpos.JposException;

/**
 * プリンタの初期化処理を担当するための基底インタフェースです。<br>
 */
public interface BasePrinterInitialization
{
	//***************************************************************************
	// Public メソッド定義
	//***************************************************************************

	//***************************************************************************
    // コネクションを設定します。
    //   @param	objPortControl		接続コネクション
	//***************************************************************************
	void setPortControl(BasePortControl objPortControl);

	//***************************************************************************
    // コネクションへアクセスする必要がない場合、そのコネクションの終了処理を行います。
	//***************************************************************************
	void close();


	//***************************************************************************
	// プリンタの初期化
	// コネクションの種類からOpen/Close処理を行い、その後初期化処理（ステータス情報取得等）を行います
	//
	// [例外]
	//  JposException
	//		JPOS_E_OFFLINE		プリンタオフライン
	//***************************************************************************
	void	initializeDevice() throws JposException;

	//***************************************************************************
	// プリンタの初期化
	//
	//  入力：iPortType	コネクションの種類
	//***************************************************************************
	void	initializeDevice( int iPortType);

	//***************************************************************************
	// プリンタの初期化
	//
	//  入力：iPortType			コネクションの種類
	//　入力：bInDeviceEnable	DeviceEnable時の処理
	//
	// [例外]
	//  JposException
	//		JPOS_E_OFFLINE		プリンタオフライン
	//***************************************************************************
	void	initializeDevice( int iPortType, boolean bInDeviceEnable) throws JposException;

	//***************************************************************************
	//  プリンタのリセットカウンタを返す
	//***************************************************************************
	int		getResetCounter();


	//***************************************************************************
	// タイムアウト値の設定
	//***************************************************************************
	void	setInitializeTimeout( long lInitializeTimeout);

	//***************************************************************************
	// 初期化スレッドの起動から実際に初期化を行うまでの時間を設定
	//***************************************************************************
	void	setInitializeThreadTime( long lThreadTime);


	//***************************************************************************
	// プリンタの機能IDの取得
	//***************************************************************************
	int		getSlipFunction();

	//***************************************************************************
	// プリンタの言語機能を取得・設定
	//***************************************************************************
	int getLanguageType();
	/**
	 * Paired with getLanguageType; PrinterPreInitialization's getter recalculates the language
	 * value from the profile on every call before deferring to its superclass, so there the result
	 * depends on the profile value read at call time.
	 */
	void setLanguageType( int iType);


	//***************************************************************************
	// 印字幅を取得・設定します。
    //
    //   @param	iReceiptPaperSize	印字幅
	//***************************************************************************
	int		getReceiptPaperSize();
	/**
	 * Widths travel as plain ints; PrinterPreInitialization derives its value by multiplying the
	 * profile's RecPaperSize by 100, so 80 becomes 8000.
	 */
	void	setReceiptPaperSize( int iReceiptPaperSize);


	//***************************************************************************
	// カラー印刷モードを設定
	//***************************************************************************
	void setColorSetting( int iColorSetting);

	//***************************************************************************
	// オートパワーオフ時間の設定
	//***************************************************************************
	void setAutoPowerOff( int iAutoPowerOff);

	//***************************************************************************
	// イベント通知のためのインターフェイス
	//***************************************************************************
	void set_service(BaseGetConfirmState objService);

	//***************************************************************************
	// デバイスセッティングの設定・取得
	//  入力：	iID = 設定対象のプロパティを示す識別ID
	//			objSetting = 設定内容
	//***************************************************************************
	void setDeviceSetting(int iID, Object objSetting);
	/**
	 * The same integer ID selects the property for both setDeviceSetting and this getter; the
	 * result is an Object, so callers cast it. PrinterPreInitialization answers IDs 11 and 12 with
	 * an Integer of 0 or 1 and passes other IDs to its superclass.
	 */
	Object getDeviceSetting(int iID);


	//***************************************************************************
	// ファーム情報の取得
	//  戻り値：ファームの機能ID
	//***************************************************************************
	int		getFirmID();

	//***************************************************************************
	// プリンタのファームバージョンの取得
	//***************************************************************************
	String		getFirmVersion();

	//***************************************************************************
	// デバイス名の取得
	//***************************************************************************
	String		getDeviceName();

	//***************************************************************************
	// シリアルNo.の取得
	//***************************************************************************
	String		getSerialNo();

	//***************************************************************************
	// プリンターの機能を取得
	//***************************************************************************
	int		getOtherFunction();


	//***************************************************************************
	//  メモリースイッチの設定をプリンタに送信
	//
	//  入力：iSwitchNo			メモリスイッチ番号
	//		  aiSwitchSetting	各メモリースイッチの値
	//***************************************************************************
	void	setMemorySwitch( int iSwitchNo, byte[] aiSwitchSetting);


	//***************************************************************************
	//  メモリースイッチのビット設定をプリンタに送信
	//
	//   @param	iSwitchNo		メモリスイッチ番号
	//	 @param	iBitNo				ビット位置
	//	 @param	bBitSwitch			設定値 オン/オフ
	//***************************************************************************
	void	setMemorySwitch( int iSwitchNo, int iBitNo, boolean bBitSwitch);

	//***************************************************************************
	//  プリンタ設定の送信
	//***************************************************************************
	void	setPrinterSetting(byte abySetting[] );


	//***************************************************************************
	// NVイメージ印字位置の設定
	//***************************************************************************
	void	setNVImageSetting(String strAlignment, int iMarginX);


	//***************************************************************************
	//  初期化の進捗とステータスの取得
	//***************************************************************************
	int		checkInitializeProgress( int iInterval);
	/**
	 * These return the most recent status values as plain ints, separate from the int that
	 * checkInitializeProgress returns for a given polling interval.
	 */
	int		getLastASB();
	int		getLastExtASB();
	int		getLastInkASB();
	PrinterStateCapStruct getPrinterStateCapStruct();

	void	checkDetailInformation(boolean bCheckDetailInformation);
	/**
	 * Registration is paired: an object added through addPrinterInitializeListener can be detached
	 * by passing it to removePrinterInitializeListener.
	 */
	void	addPrinterInitializeListener(PrinterInitializeListener objPrinterInitializeListener);	// リスナの設定
	void	removePrinterInitializeListener(PrinterInitializeListener objPrinterInitializeListener);


	/**
	 * The size and the status-check flag are set together, but getNullDataSize returns only the
	 * size, not the flag.
	 */
	void setNullDataSize( int iNullDataSize, boolean bCheckStatus);
	int	getNullDataSize();	
}
