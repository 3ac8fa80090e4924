package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.state.PrinterStateCapStruct;

import jpos.JposException;

/**
 * <p>プリンタ固有の初回設定値を取得するクラスのベースとなるインターフェースです。</p>
 */
public interface BasePrinterInitializationCore {

	/**
	 * <p>クラスの初期化を行います。</p>
	 * @param 		objPortControl	        ポートコントローラー。
	 * @param 		objResponseManager		レスポンスマネージャー。
	 * @param 		objPowerManager			パワーマネージャー。
	 */
	public void initializeInstance(BasePortControl objPortControl,
			ResponseManager objResponseManager, PowerManager objPowerManager);
	
	/**
	 * <p>不要になったインスタンスに対してリソース解放を行います。</p>
	 */
	public void close();

	/**
	 * <p>タイムアウト時間を設定します。</p>
	 * @param 		lInitializeTimeout	タイムアウト時間（ミリ秒）
	 */
	public void setInitializeTimeout(long lInitializeTimeout);

	/**
	 * <p>プリンタのデバイス初期化を行います。</p>
	 * @see	#uninitializeDevice()
	 * @throws JposException デバイス初期化中に失敗した場合に発生します。
	 */
	public void initializeDevice() throws JposException;

	/**
	 * <p>エラーの回復を行います。</p>
	 * @throws JposException エラーの回復に失敗した場合に発生します。
	 */
	public void clearError() throws JposException;

	/**
	 * <p>スリップ機能情報のゲッタ関数です。</p>
	 * @return int スリップ印字機構の有無
	 * @see	   #setDeviceSetting(int, Object)
	 * @see    #getFirmID()
	 * @see		#getOtherFunction()
	 */
	public int getSlipFunction();
	
	/**
	 * <p>設定情報のゲッタ関数です。</p>
	 * <p>各種設定の数値を返します。</p>
	 *
	 * @param 		iType   設定値を表す定数（C_SETTING_〜）
	 * @return      Object  設定値。
	 *
	 * @see			#setDeviceSetting(int, Object)
	 */
	public Object getDeviceSetting(int iType);

	/**
	 * <p>設定変更処理を行います。</p>
	 *
	 * @param 		iType           設定変更項目を表す定数（C_SETTING_〜)
	 * @param 		objDeviceSetting  各種設定値
	 * @see			#getDeviceSetting(int)
	 */
	public void setDeviceSetting(int iType, Object objDeviceSetting);

	/**
	 * <p>プリンタのメモリスイッチ設定を行います。</p>
	 *
	 * @param iSwitchNo       	メモリスイッチNo
	 * @param byteMemorySwitch  メモリスイッチ値
	 */
	public void setMemorySwitch(int iSwitchNo, byte[] byteMemorySwitch);

	/**
	 * <p>プリンタのメモリスイッチ設定を行います。</p>
	 *
	 * @param 		iSwitchNo   	メモリスイッチNo
	 * @param 		iBitNo      	ビットNo
	 * @param 		bOnFlag			ONの場合はtrue, OFFの場合はfalse
	 */
	public void setMemorySwitch(int iSwitchNo, int iBitNo, boolean bOnFlag);

	/**
	 * サポートされるオプション機能を取得します。
	 * @return int  サポートされるオプション機能を表すビット値
	 * @see	#getFirmID()
	 * @see	#getSlipFunction()
	 */
	public int getOtherFunction();

	/**
	 * <p>FirmIDのゲッタ関数です。</p>
	 *
	 * @return int FirmID
	 * @see #getSlipFunction()
	 * @see #getOtherFunction()
	 */
	public int getFirmID();

	/**
	 * <p>ファームウェアのバージョンを取得します。</p>
	 * @return String   ファームウェアのバージョン
	 */
	public String getFirmVersion();

	/**
	 * <p>S/N情報を文字列で取得します。</p>
	 *
	 * @return String 	S/N情報の文字列
	 */
	public String getSerialNo();

	/**
	 * <p>プリンタの設定コマンドを設定します。</p>
	 *
	 * @param abyStatusCommand    設定コマンド
	 */
	public void setPrinterSetting(byte[] abyStatusCommand);

	/**
	 * <p>NVイメージ取得を行う場合のイメージ状態を設定します</p>
	 *
	 * @param 		strLogicalName   論理デバイス名。
	 * @param 		iNVImageState    イメージ状態。
	 * @see			#getPrinterStateCapStruct()
	 */
	public void setNVImageSetting(String strLogicalName, int iNVImageState);

	/**
	 * <p>現在保持しているプリンタのステータス情報（ASB）を返します。</p>
	 *
	 * @return      int     ASBデータ
	 * @see			#getLastExtASB()
	 */
	public int getLastASB();

	/**
	 * <p>現在保持しているプリンタのステータス情報（拡張ASB）を返します。</p>
	 *
	 * @return      int     拡張ASBデータ
	 * @see			#getLastASB()
	 */
	public int getLastExtASB();

	/**
	 * <p>現在保持しているプリンタのステータス情報の（インクASB）を返します。</p>
	 *
	 * @return  	int     インクASBデータ
	 * @see			#getLastASB()
	 */
	public int getLastInkASB();

	/**
	 * <p>現在保持しているプリンタのキャプチャ情報を返します。</p>
	 *
	 * @return      PrinterStateCapStruct プリンタキャプチャ構造体
	 */
	public PrinterStateCapStruct getPrinterStateCapStruct();

	/**
	 * <p>プリンタの初回設定処理中に詳細な情報を取得するかどうかを設定します</p>
	 *
	 * @param       bCheckDetailInfo  false=取得しない、 true=取得する
	 */
	public void checkDetailInformation(boolean bCheckDetailInfo);

	/**
	 * <p>本クラスに対するヌルデータ送信数の設定を行います。</p>
	 *
	 * @param iNullDataSize           ヌルデータの送信数
	 * @param bCheckNullData          false=タイムアウトチェックしない、 true=タイムアウトチェックする
	 * @see 						  #getNullDataSize()
	 */
	public void setNullDataSize(int iNullDataSize, boolean bCheckNullData);

	/**
	 * <p>設定したヌルデータ送信数を取得します。</p>
	 *
	 * @return	int	ヌルデータ送信数
	 * @see 				#setNullDataSize(int, boolean)
	 */
	public int getNullDataSize();

	/**
	 * <p>デバイス初期化が完了しているか確認します。</p>
	 *
     * @see	#initializeDevice()
	 * @return boolean	true:初期化処理完了、false:初期化処理未完
	 */
	public boolean isCompleteInitialize();
	
	/**
	 * <p>デバイスから切断します</p>
	 */
	public void uninitializeDevice();
}
