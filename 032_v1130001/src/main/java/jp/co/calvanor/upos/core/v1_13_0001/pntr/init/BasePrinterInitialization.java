package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.state.PrinterStateCapStruct;

import jpos.JposException;

/**
 * <p>プリンタ固有の初回設定処理を行うクラスのベースとなるインタフェースです。</p>
 *
 * <p>プリンタの有する固有情報の取得・プリンタコントロールの設定値等の設定を
 * 実装するクラスにより実行します。</p>
 */
public interface BasePrinterInitialization {

    /**
     * <p>通信コントローラを設定します。</p>
     * @param 		objPortControl	        通信コントローラ。
     */
    public void setPortControl(BasePortControl objPortControl);

	/**
	 * <p>不要になったインスタンスに対してリソース解放を行います。</p>
	 */
	public void close();
	
    /**
     * <p>プリンタの初回設定処理を行います。（同期処理版）</p>
     *
     * @exception  	    JposException       設定に失敗した場合。
     * @see		        #stopInitialization()
     * @see		        #recoverError()
     */
    public void startInitialization() throws JposException;

    /**
     * <p>プリンタの初回設定処理を行います。（非同期処理版）</p>
     *
     * @param       objInitializeListener   <code>PrinterInitializeListener</code>
     *                                      リスナーインスタンス。
     * @see		    #stopInitialization()
     * @see		    #recoverError()
     */
    public void startAsyncInitialization(PrinterInitializeListener objInitializeListener);

    /**
     * <p>プリンタの初回設定処理を停止させます。</p>
     */
    public void stopInitialization();

    /**
     * <p>プリンタの初回設定処理を行っているときにエラーが発生した場合に、再度、
     * 初回設定処理を行います。</p>
     *
     * @see	    #startInitialization()
     * @see	    #startAsyncInitialization(jp.co.calvanor.upos.core.v1_13_0001.pntr.init.PrinterInitializeListener)
     */
    public void recoverError();

    /**
     * <p>初回設定処理のタイムアウト設定値を設定します。</p>
     *
     * @param 	    lTimeout        タイムアウト設定値（ミリ秒）。
     */
    public void setInitializeTimeout(long lTimeout);

    /**
     * <p>初回設定処理のスレッドスリープ時間を設定します。</p>
     * @param 	    lTime           スレッドスリープ時間（ミリ秒）。
     */
    public void setInitializeThreadTime(long lTime);

    /**
     * <p>スリッププリンタが接続されているかを取得します。</p>
     *
     * <p>内部保持しているデバイス側情報を基にスリップ印字機能の有無を返します。</p>
     *
     * @return      int     スリップ機構有無を表すビット値。
     * @see		    #setDeviceSetting(int, java.lang.Object)
     * @see		    #getFirmID()
     * @see		    #getOtherFunction()
     */
    public int getSlipFunction();

    /**
     * <p>設定を変更します。</p>
     * <p>
     * ユーザからの指示により各種ハードウェア設定を変更する場合に利用します。</p>
     *
     * @param 		iType           設定変更項目を表す定数（C_SETTING_〜)
     * @param 		vDeviceSetting  各種設定値
     * @see			#getDeviceSetting(int)
     */
    public void setDeviceSetting(int iType, Object vDeviceSetting);

    /**
     * <p>設定情報のゲッタ関数。</p>
     *
     * <p>各種設定の数値を返します。</p>
     *
     * @param 		iType   設定値を表す定数（C_SETTING_〜）
     * @return      Object  設定値。
     *
     * @see			#setDeviceSetting(int, java.lang.Object)
     */
    public Object getDeviceSetting(int iType);

    /**
     * <p>ファームＩＤを取得します。</p>
     *
     * @return      int     ファームＩＤ。
     * @see         #getSlipFunction()
     * @see         #getOtherFunction()
     */
    public int getFirmID();

    /**
     * <p>プリンタ情報のファームバージョンを取得します。</p>
     *
     * <p>プリンタから取得したファームバージョンを返します。</p>
     *
     * @return  String  ファームバージョン。
     */
    public String getFirmVersion();

    /**
     * <p>プリンタ情報のシリアルNoを取得します。</p>
     *
     * <p>プリンタから取得したシリアルNoを返します。</p>
     *
     * @return	String	プリンタのシリアルNoを返します。
     */
    public String getSerialNo();

    /**
     * <p>サポートされるオプション機能を取得します。</p>
     *
     * @return	int	サポートされるオプション機能を表すビット値。
     * @see		#getFirmID()
     * @see		#getSlipFunction()
     */
    public int getOtherFunction();

    /**
     * <p>プリンタ設定コマンドを設定します。</p>
     *
     * @param       abyPrinterSetting   プリンタ設定コマンド。
     */
    public void setPrinterSetting(byte[] abyPrinterSetting);

    /**
     * <p>NVイメージ取得を行う場合のイメージ状態を設定します。</p>
     *
     * @param 		strLogicalName  	論理デバイス名。
     * @param 		iNVImageState   	イメージ状態。
     */
    public void setNVImageSetting(String strLogicalName, int iNVImageState);

    /**
     * <p>最新のステータス情報を取得します。</p>
     * <p>現在保持しているプリンタのステータス情報（ＡＳＢ）を返します。</p>
     *
     * @return      int     ＡＳＢデータ。
     * @see			#getLastExtASB()
     */
    public int getLastASB();


    /**
     * <p>最新の拡張ステータス情報を取得します。</p>
     * <p>現在保持しているプリンタの拡張ステータス情報（拡張ＡＳＢ）を返します。</p>
     *
     * @return      int     拡張ＡＳＢデータ。
     * @see		    #getLastASB()
     */
    public int getLastExtASB();

    /**
     * <p>最新のインクステータス情報を取得します。</p>
     * <p>現在保持しているプリンタのステータス情報（インクＡＳＢ）を返します。</p>
     *
     * @return  int     インクＡＳＢデータ。   
     * @see		#getLastASB()
    */
    public int getLastInkASB();

    /**
     * <p>プリンタの初回設定処理のステータス状態を取得します。</p>
     *
     * @return      int     設定状態。
     */
    public int getInitializeStatus();

    /**
     * <p>プリンタキャプチャ情報を取得します。</p>
     *
     * @return      PrinterStateCapStruct   プリンタキャプチャ情報。
     */
    public PrinterStateCapStruct getPrinterStateCapStruct();

    /**
     * <p>プリンタの初回設定処理中に詳細な情報を取得するかどうかを設定します。</p>
     *
     * @param       bCheck  false - 取得しない、   true - 取得する。
     */
    public void checkDetailInformation(boolean bCheck);

    /**
     * <p>PrinterInitializeListener実装クラスを登録します。</p>
     *
     * @param       objAddListener  リスナーインスタンス。
     * @see			#setInitializeStatusListener(jp.co.calvanor.upos.core.v1_13_0001.pntr.init.PrinterInitializeListener)
     */
    public void addPrinterInitializeListener(PrinterInitializeListener objAddListener);

    /**
     * <p>PrinterInitializeListener実装クラスを削除します。</p>
     *
     * @param       objAddListener   リスナーインスタンス。
     * @see			#addPrinterInitializeListener(jp.co.calvanor.upos.core.v1_13_0001.pntr.init.PrinterInitializeListener)
     */
    public void removePrinterInitializeListener(PrinterInitializeListener objAddListener);

    /**
     * <p>初期化状態通知リスナーを設定します。</p>
     *
     * @param       objSetListener   リスナーインスタンス。
     * @see			#addPrinterInitializeListener(jp.co.calvanor.upos.core.v1_13_0001.pntr.init.PrinterInitializeListener)
     */
     public void setInitializeStatusListener(PrinterInitializeListener objSetListener);

    /**
     * <p>ヌルデータの送信数、チェックオプションを設定します。</p>
     *
     * @param       iSetSize        ヌルデータ送信数。
     * @param       bSetCheck       ヌルデータタイムアウト設定
     *                              (false=しない、true=する)。
     */
    public void setNullDataSize(int iSetSize, boolean bSetCheck);

    /**
     * <p>ヌルデータ設定情報を取得します。</p>
     *
     * @return  int     ヌルデータを送信する数。
     */
    public int getNullDataSize();
}
