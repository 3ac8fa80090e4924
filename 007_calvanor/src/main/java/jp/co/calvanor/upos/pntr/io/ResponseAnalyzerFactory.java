/*
 * Keeps at most one response analyzer per port control, created by reflection from a class name
 * and shared through a reference count. createInstance either builds the analyzer, attaches it to
 * the port and stores it in the static map with a count of one, or returns the stored one and
 * raises its count. deleteInstance lowers the count and, at zero, detaches the analyzer and drops
 * the map entry. Each successful createInstance therefore needs a matching deleteInstance before
 * the count can reach zero.
 */
package jp.co.calvanor.upos.pntr.io;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.BasePortControl;

/**
 * プリンタコマンド解析クラス Factoryクラス
 * BasePortControlに対して 0 or 1 個の動的バインドを行う
 */
public class ResponseAnalyzerFactory
{
    //----------------------------------------------------------------------
    //
    // 【フィールド部】
    //
    // ----------------------------------------------------------------------
	/**
	 * 自クラスのインスタンスを識別するハッシュテーブル
	 */
	private static HashMap	g_MapTable = new HashMap(0);


	//----------------------------------------------------------------------
    //
    // 【メソッド】
    //
    // ----------------------------------------------------------------------
   /**
     * プリンタ－に動的バインドを行う<br>
	 * @param basePortCtrl ポートーを動的バインドを行う
	 * @param strClassName 動的バインドするクラスの指定
	 * @param strClassAssem 動的バインドするクラスの指定
	 * @return 動的バインドしたインスタンス
     */
    public static BasePrinterResponseAnalyzer createInstance(BasePortControl basePortCtrl,
            												 String strClassName,
            												 String strClassAssem) {
    	BasePrinterResponseAnalyzer	compObject = null;
    	PrinterResponseStruct	respStruct = null;
    	
    	if (basePortCtrl == null) {
    		return null;
    	}

		// HashTableの内容を検索
    	try {
    		// The port control itself is the map key, so lookup relies on its equals and hashCode;
    		// a port never seen gives null.
    		respStruct = (PrinterResponseStruct)g_MapTable.get(basePortCtrl);
		}
		catch (Exception e) {
		}

		if (respStruct == null) {
			// 自クラスのインスタンスが生成されていない
			try {
				// The named class needs a public no-argument constructor and must extend
				// BasePrinterResponseAnalyzer; a missing class, a failing constructor or a bad
				// cast lands in the catch and returns null with nothing stored.
				compObject = (BasePrinterResponseAnalyzer)Class.forName(strClassName).newInstance();
				compObject.setBasePortControl(basePortCtrl);
				// PrinterResponseStruct is a non-static inner class, so it can only be created
				// through a factory instance; this throwaway instance exists just for that.
				respStruct = new ResponseAnalyzerFactory().getResponseStruct();
				respStruct.setObject(compObject);
				respStruct.incrementOpenCounter();
			}
			catch (Exception e) {
				return null;
			}
			g_MapTable.put(basePortCtrl, respStruct);
		}
		else {
			// インスタンスを生成済み
	        compObject = respStruct.getObject();

	        // クラス型をチェックする
	        if (compObject.getClass().getName().equals(strClassName) == false) {
	            // A port already bound to a different analyzer class gets null and its count stays
	            // unchanged, so a caller must not follow this failed request with deleteInstance,
	            // which would lower the other analyzer's count.
	            return null;		
	        }
			// 参照カウンタ加算
	        respStruct.incrementOpenCounter();
		}
	   	return compObject;
    }

    /**
     * プリンタ－に動的バインド解除するメソッド
     * プリンタ－に動的バインド解除を行う<br>
	 * @param basePortCtrl 動的バインドを切るポートコントロール
     */
    public static void deleteInstance(BasePortControl basePortCtrl) {
    	BasePrinterResponseAnalyzer	compObject = null;
    	PrinterResponseStruct	respStruct = null;
    	
    	if (basePortCtrl == null) {
    		return;
    	}

		// HashTableの内容を検索
    	try {
    		respStruct = (PrinterResponseStruct)g_MapTable.get(basePortCtrl);
		}
		catch (Exception e) {
		}

		if (respStruct != null) {
			// 参照カウンタデクリメント
	        respStruct.decrementOpenCounter();
	        // Example: two createInstance calls on one port raise the count to 2; the first
	        // deleteInstance leaves 1 and keeps the entry, and the second reaches 0 and runs this
	        // block.
	        if (respStruct.isOpenCounterEmpty() == true) {
	        	// 参照カウンタが0ならインスタンスを削除
	        	compObject = respStruct.getObject();
	        	// The analyzer is unhooked from the port and the holder cleared; once the map
	        	// entry is removed, the next createInstance for this port builds a fresh analyzer.
	        	compObject.setBasePortControl(null);
	        	respStruct.setObject(null);
	        	g_MapTable.remove(basePortCtrl);
	        }
		}
    }


    //----------------------------------------------------------------------
    //
    // 【内部クラス】
    //
    // ----------------------------------------------------------------------
    /**
	 * BasePrinterResponseAnalyzerを管理するクラス
	 */
	private class PrinterResponseStruct {
		//--------------------------------------------------------------
		//	フィールド定義
		//--------------------------------------------------------------
		/**
		 * 参照カウンタ
		 */
		private int	m_iOpenCounter = 0;
		/**
		 * インスタンスを格納
		 */
		private BasePrinterResponseAnalyzer	m_Object = null;
		
		/**
	     * 参照カウンタが0か否かを調べる
	     * @return 0ならtrue、それ以外はfalse
	     */
	    protected boolean isOpenCounterEmpty() {
	    	return (m_iOpenCounter == 0) ? true: false;
	    }
	    
	    /**
	     * 参照カウンタをインクリメントする
	     */
	    protected void incrementOpenCounter() {
	    	 m_iOpenCounter++;
	    }

	    /**
	     * 参照カウンタをデクリメントする
	     */
	    protected void decrementOpenCounter() {
	    	m_iOpenCounter--;
	    	if (m_iOpenCounter < 0) {
	    		// Clamping at zero means a surplus decrement still reads as empty rather than
	    		// negative.
	    		m_iOpenCounter = 0;
	    	}
	    }

	    /**
	     * インスタンス参照メソッド
	     * @return 本クラスが保持しているインスタンス
	     */
	    protected BasePrinterResponseAnalyzer getObject() {
	    	return m_Object;
	    }

	    /**
	     * インスタンス設定メソッド
	     * @param object セットインスタンス
	     */
	    protected void setObject(BasePrinterResponseAnalyzer object) {
	    	m_Object = object;
	    }
	}

    private ResponseAnalyzerFactory() {}
    
    private PrinterResponseStruct getResponseStruct() {
    	return new PrinterResponseStruct();
    }
}
