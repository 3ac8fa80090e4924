package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateCapStruct;

import jpos.JposException;

/**
 * プリンタ制御(初期化)を行うための基底インタフェース
 *
 */
public interface BasePrinterInitialization
{

	/** <p>ポートインスタンスを設定する</p>
	 *
	 * @param pc ポート制御のためのインタフェース
	 */
	public void setPortControl( BasePortControl pc);

	/** <p>プリンター制御を終了します</p>
	 */
	public void close( );

	/** <p>デバイス初期化</p>
	 *
	 * @throws JposException デバイスへの初期化に失敗した
	 */
	public void initializeDevice( ) throws  JposException;

	/** <p>(内部利用 )デバイス初期化</p>
	 *
	 * @param initCounter 初期化カウンタ
	 */
	public void initializeDevice(int initCounter);

	/** <p>デバイス初期化</p>
	 *
	 * @param initTimeout 初期化タイムアウト
	 * @param isForced 強制初期化するか
	 * @throws JposException デバイス初期化に失敗した
	 */
	public void initializeDevice( int initTimeout, boolean isForced) throws JposException;

	/** <p>現在のReset Counterを返す</p>
	 *
	 * @return 現在のResetCounterを返す
	 */
	public int getResetCounter( );
	/**
	 * PrinterInitializeFactory shares one instance between every opener of the same port. A
	 * setting made through this interface is therefore seen by all of them.
	 */
	public void setInitializeTimeout(long lTimeout);

	public void setInitializeThreadTime(long lThreadTime);

	/** <p>スリップ関連の機能情報を返す</p>
	 *
	 * @return 固有プリンター情報を返す
	 */
	public int getSlipFunction();

	public int getLanguageType();
	public void setLanguageType( int iLanguageType);

	public int getReceiptPaperSize();
	public void setReceiptPaperSize(int size);

	public void setColorSetting(int iColorSetting);


	public void setAutoPowerOff(int iAutoPowerOff);


	/** <p>サービス連携用インスタンスを設定する</p>
	 *
	 * @param service
	 */
	public void set_service( BaseGetConfirmState service);

	/** <p>(内部限定) 情報設定を行う</p>
	 *
	 * @param id	対象ID
	 * @param obj ID対応の設定データ
	 *
	 */

	public void setDeviceSetting(int id , Object obj );


	/** <p>固有設定を返す</p>
	 *
	 * @param id	対応ID
	 * @return 対応IDごとの設定を返す
	 */
	public Object getDeviceSetting( int id );


    /** <p>現在接続されているプリンターIdを返す</p>
     *
     * @return 現在接続されているデバイスのFirmID
     */
    public int getFirmID( );

	public String getFirmVersion();
	public String getSerialNo();
	public int getOtherFunction();

	/** <p>メモリスイッチを設定する</p>
	 *
	 * @param id メモリスイッチのID
	 * @param data	設定値配列
	 */
	public void setMemorySwitch(int id, byte[] data);
	/**
	 * This overload changes a single entry of switch id, chosen by index, instead of replacing the
	 * whole array.
	 */
	public void setMemorySwitch(int id, int index, boolean data);

	public void setPrinterSetting(byte[] baData);

	public void setNVImageSetting(String stImageName, int id);

   //--------------------------------------------------------
   // Status Control
   //--------------------------------------------------------

	/** <p>初期化進行状態を確認する</p>
	 *
	 * @param stateID 状態ID
	 * @return 現在進行中の値を返す
	 */
	public int checkInitializeProgress(int stateID);
	/**
	 * These return stored values and take no request argument.
	 */
	public int getLastASB();
	public int getLastExtASB();
	public int getLastInkASB();
	PrinterStateCapStruct getPrinterStateCapStruct();
	public void checkDetailInformation(boolean bCheck);

	/** <p>初期化リスナの登録</p>
	 *
	 * @param listener 初期化処理のリスナを登録
	 */
	public void addPrinterInitializeListener(PrinterInitializeListener listener);

	/** <p>初期化リスナの削除</p>
	 *
	 * @param listener 初期化処理のリスナを削除
	 */
	public void removePrinterInitializeListener(PrinterInitializeListener listener);

    public void setNullDataSize(int rec, boolean enable);

    /**
     * The getter takes no rec argument, although the setter does.
     */
    int getNullDataSize();

}
