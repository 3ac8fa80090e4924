package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

/**
 * レスポンス解析クラスを生成、削除、取得で使用したファクトリークラス。<br>
 * 
 */
public class ResponseAnalyzerFactory  {
	//################################################################################
	//# クラス変数
	//################################################################################
	private static HashMap g_MapTable = new HashMap(0);	// ポートごとのオブジェクト構造体用ハッシュテーブル
	
	//################################################################################
	//# メソッド（public static）
	//################################################################################
	
	//================================================================================
	//	public static BasePrinterResponseAnalyzer createInstance(BasePortControl port, String strClassName, String strClassAssem)
	//================================================================================
	// 機  能：レスポンス解析クラスを生成する
	// 引  数：	BasePortControl port	…レスポンス解析クラスに設定するポート。
	// 		String strClassName …生成するレスポンス解析クラス名。
	// 		String strClassAssem …生成するレスポンス解析クラスパス名。
	// 戻り値：	BasePrinterResponseAnalyzer …
	//================================================================================
	public static BasePrinterResponseAnalyzer createInstance(BasePortControl port, String strClassName, String strClassAssem) {
		// オブジェクト構造体の取得
		BasePrinterResponseAnalyzer responseAnalyzer = null;
		// Each port has one PrinterResponseStruct. It holds the shared analyzer and a count of
		// opens not yet released, so a repeat create on the same port returns the same analyzer.
		PrinterResponseStruct responseStruct = null;
		
		// A null port gives null and adds nothing to the table, so callers must check the result.
		if (port == null) { return	null; }
		// A port not in the table, or a lookup that throws, counts as first use and builds a new
		// analyzer.
		try { responseStruct = (PrinterResponseStruct)g_MapTable.get(port); } catch (Exception error) {responseStruct = null; };
		if(responseStruct == null) {
			// レスポンス解析クラスの生成
			try {
           		// strClassName must name a subclass of BasePrinterResponseAnalyzer with a public
           		// no-argument constructor; strClassAssem is not read here. Any failure in loading,
           		// casting or setting the port returns null and leaves the table unchanged.
           		responseAnalyzer = (BasePrinterResponseAnalyzer)Class.forName(strClassName).newInstance();
           		responseAnalyzer.setBasePortControl(port);		
				// オブジェクト構造体に対して、レスポンス解析クラスの設定
				responseStruct = (new ResponseAnalyzerFactory()).getResponseStruct();
				// The struct goes into the table only after its counter reaches 1, so a stored
				// entry always has at least one open.
				responseStruct.setObject(responseAnalyzer);
				// オープンカウンターのインクリメント
				responseStruct.incrementOpenCounter();
           	}
			// 生成に失敗した場合
			catch (Exception exc) { return null; }
    	    // ハッシュマップに追加
			g_MapTable.put(port, responseStruct);
		}
		else {
			// オープンカウンターのインクリメント
        	if ((responseAnalyzer = responseStruct.getObject()).getClass().getName().equals(strClassName) == true) {
        		// The stored analyzer is reused only when its exact class name matches. A
        		// different class on the same port returns null and leaves the counter unchanged.
        		responseStruct.incrementOpenCounter(); 
        	}
        	else {
        		// 管理下に既にあるものと、これから生成しようとしているクラスが一致しない場合
        		return null;
        	}
		}
		
		// Each non-null result must be matched by one deleteInstance call for the same port, or
		// the entry stays in the table.
		return responseAnalyzer;
	}
	
	//================================================================================
	//	public static void deleteInstance(BasePortControl port) 
	//================================================================================
	// 機  能：レスポンス解析クラスを削除する
	// 引  数：	BasePortControl port	…削除するレスポンス解析クラスのポート。
	// 戻り値：	void …
	//================================================================================
	public static void deleteInstance(BasePortControl port) {
		// オブジェクト構造体変数を宣言
		BasePrinterResponseAnalyzer responseAnalyzer = null;
		PrinterResponseStruct responseStruct = null;
		
		// A null port, or a port never created, is ignored.
		if (port == null) { return; }
		
		try {// オブジェクト構造体の取得
			responseStruct = (PrinterResponseStruct)g_MapTable.get(port);
		} catch (Exception error) {
			responseStruct = null;
		};
		// The analyzer is detached only when the last open is released; earlier calls just lower
		// the count. Example: two creates and one delete leave the count at 1 and the entry in
		// place.
		if(responseStruct != null) {
			// オープンカウンター値のデクリメント
			responseStruct.decrementOpenCounter();
			// オブジェクトの削除
			if (responseStruct.isOpenCounterEmpty() == true) {
				// レスポンス解析クラスの取得
				responseAnalyzer = responseStruct.getObject();
				// ポートの削除
				responseAnalyzer.setBasePortControl(null);
                // The port and the stored reference are cleared before removal, so a caller still
                // holding the analyzer sees no port.
                responseStruct.setObject(null);
                // ハッシュマップからオブジェクト構造体の削除
				g_MapTable.remove(port);
           	}
		}
		return;
	}
	
	//================================================================================
	//	private ResponseAnalyzerFactory() 
	//================================================================================
	// 機  能：コンストラクタ
	// 引  数：	void …
	// 戻り値：	void …
	//================================================================================
	private ResponseAnalyzerFactory () {
		// コンストラクタ
		;
	}

	//================================================================================
	//	private PrinterResponseStruct getResponseStruct() 
	//================================================================================
	// 機  能：レスポンス解析クラスの構造体を取得する
	// 引  数：	void …
	// 戻り値：	PrinterResponseStruct …
	//================================================================================
	private PrinterResponseStruct getResponseStruct() {
		// Built through an instance because PrinterResponseStruct is a non-static inner class and
		// needs an enclosing object.
		return new PrinterResponseStruct();
	}
	
	//################################################################################
	//# 内部クラス
	//################################################################################
	private class PrinterResponseStruct	{
		//--------------------------------------------------------------------------------
		// 変数
		//--------------------------------------------------------------------------------
		//	オープンカウンター値
		private int m_iOpenCounter = 0;
		//	レスポンス解析クラスのオブジェクト
		private BasePrinterResponseAnalyzer	m_Object = null;	
	
		//--------------------------------------------------------------------------------
		// プロテクトメソッド
		//--------------------------------------------------------------------------------
	
		//================================================================================
		//	protected boolean isOpenCounterEmpty()
		//================================================================================
		//	機  能：	オープンカウンター値が、0がどうか
		//	引  数：	void …
		//	戻り値：	オープンカウンター値が、0の場合、true。
		//			   それ以外の場合、false。
		//================================================================================
		protected boolean  isOpenCounterEmpty(){
			return (m_iOpenCounter == 0 ? true : false);
		}
	
		//================================================================================
		//	protected void incrementOpenCounter()
		//================================================================================
		//	機  能：	オープンカウンター値をインクリメントする
		//	引  数：	void …
		//	戻り値：	void …
		//================================================================================
		protected void  incrementOpenCounter(){
			m_iOpenCounter++;
		}
	
		//================================================================================
		//	protected void decrementOpenCounter()
		//================================================================================
		//	機  能：	オープンカウンター値をデクリメントする
		//	引  数：	void …
		//	戻り値：	void …
		//================================================================================
		protected void decrementOpenCounter(){
			// The counter never goes below zero, so an extra delete cannot make it negative.
			m_iOpenCounter--;
			if (m_iOpenCounter < 0) {
				m_iOpenCounter = 0;
			}
		}
	
		//================================================================================
		//	protected BasePrinterResponseAnalyzer getObject()
		//================================================================================
		//	機  能：	レスポンス解析クラスを取得する
		//	引  数：	void …
		//	戻り値：	BasePrinterResponseAnalyzer …
		//================================================================================
		protected BasePrinterResponseAnalyzer getObject () {
			return	m_Object;
		}
	
		//================================================================================
		//	protected void setObject(BasePrinterResponseAnalyzer object)
		//================================================================================
		//	機  能：　レスポンス解析クラスを設定する
		//	引  数：　BasePrinterResponseAnalyzer object …
		//	戻り値：　void …
		//================================================================================
		/** レスポンス解析クラスのオブジェクトを設定します。*/
		protected void setObject(BasePrinterResponseAnalyzer object){
			m_Object = object;
		}
	}
}
