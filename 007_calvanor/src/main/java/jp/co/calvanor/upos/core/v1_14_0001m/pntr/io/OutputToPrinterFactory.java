/*
 * Keeps one shared printer-output object per port, with a count of how many callers opened it.
 * createInstance looks up the port in a static table. On the first request it builds the object by
 * reflection from a class name; on later requests it only raises the count. deleteInstance lowers
 * the count and, when it reaches zero, closes the object and removes the port from the table. Each
 * successful createInstance must be paired with one deleteInstance, or the object stays open.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

/**
 *<p>プリンタへの出力処理インスタンスを生成・削除するFactoryクラス。
 */
public class OutputToPrinterFactory {

	// ※Factoryクラスのテーブルはクラス変数で宣言(オブジェクトにならない)
	private static HashMap g_MapTable = new HashMap(0);

	/**
	 *<p>プリンタへの出力処理インスタンスを生成メソッド。
	 */
	private OutputToPrinterFactory() {
	}

	/**
	 *<p>出力処理情報構造体を生成するメソッド。
	 */
	private OutputToPrinterStruct getOutputStruct() {
		// The holder is a non-static inner class, so it needs an enclosing factory instance;
		// createInstance makes a throwaway factory through the private constructor just to supply
		// it.
		return new OutputToPrinterStruct(this);
	}

	/**
	 *<p>プリンタへの出力処理インスタンスを生成する。
	 * @param port ポート
	 * @param strClassName クラス名
	 * @param strClassAssem クラスのアセンブリ
	 * @return 成功時には処理クラスオブジェクト、失敗時はnull
	 */
	public static BaseOutputToPrinter createInstance(BasePortControl port, String strClassName, String strClassAssem) {

		BaseOutputToPrinter objOutputToPrinter = null;
		OutputToPrinterStruct objOutputStruct = null;

		if (port == null) {
			return null;
		}

		// 出力処理に対応するインスタンスがあるか検索
		try {
			// Lookup goes through HashMap equals/hashCode on the port object, so a port that was
			// never passed to createInstance finds nothing.
			objOutputStruct = (OutputToPrinterStruct)g_MapTable.get(port);
		} catch (Exception e) {
			objOutputStruct = null;
		}

		// 出力処理がない場合、新規生成
		if (objOutputStruct == null) {
			try {
				// リソースからクラス名とアセンブリをロード(現状、クラス名のみで生成)
				objOutputToPrinter = (BaseOutputToPrinter) Class.forName(strClassName).newInstance();
				// The counter starts at 1 for this first caller. Any failure in loading,
				// instantiating or casting returns null before anything is put in the table.
				objOutputStruct = new OutputToPrinterFactory().getOutputStruct();
				objOutputStruct.setObject(objOutputToPrinter);
				objOutputStruct.incrementOpenCounter();
			} catch (Exception ex) {
				return null;
			}
			// ここでCommPortControlはcloneの必要なし
			g_MapTable.put(port, objOutputStruct);

		// すでにインスタンスが存在した場合
		} else {
			// 指定されたクラス名と実生成クラスが異なる場合，null
			objOutputToPrinter = objOutputStruct.getObject();

			// Fully qualified class names are compared exactly. A mismatch returns null without
			// touching the counter, so no deleteInstance is owed for that call.
			if (!objOutputToPrinter.getClass().getName().equals(strClassName)) {
				return null;
			}

			objOutputStruct.incrementOpenCounter();
		}
		return objOutputToPrinter;
	}

	/**
	 *<p>プリンタへの出力処理インスタンスを削除する。
	 * @param port ポート
	 */
	public static void deleteInstance(BasePortControl port) {

		BaseOutputToPrinter objOutputToPrinter = null;
		OutputToPrinterStruct objOutputStruct = null;

		if (port == null) {
			return;
		}

		// インスタンスを検索
		try {
			objOutputStruct = (OutputToPrinterStruct)g_MapTable.get(port);
		} catch (Exception e) {
			objOutputStruct = null;
		}

		// 削除する対象のインスタンスが存在した場合
		if (objOutputStruct != null) {
			// 自身の情報のカウンタをデクリメント
			objOutputStruct.decrementOpenCounter();

			// カウンタが0のとき
			if (objOutputStruct.isOpenCounterEmpty()) {
				// Example: two createInstance calls on one port leave the count at 2. The first
				// delete leaves 1 and keeps the object; the second reaches 0, closes it here and
				// removes the entry.
				objOutputToPrinter = objOutputStruct.getObject();
				objOutputToPrinter.close();
				objOutputStruct.setObject(null);
				g_MapTable.remove(port);
			}
		}

	}

	/**
	 *<p>出力処理情報構造体のクラス。
	 */
	private class OutputToPrinterStruct {
		// メンバ変数
		private OutputToPrinterFactory enclosingInstance;
		/**
		 * Number of createInstance calls not yet matched by deleteInstance.
		 */
		private int m_iOpenCounter = 0;
		private BaseOutputToPrinter m_Object = null;

		/**
		 *<p>出力処理情報構造体のコンストラクタ
		 * @param enclosingInstance 生成元のFactory
		 */
		public OutputToPrinterStruct(OutputToPrinterFactory enclosingInstance) {
			this.enclosingInstance = enclosingInstance;
		}

		/**
		 *<p>生成元のFactoryを返す。
		 */
		public OutputToPrinterFactory getEnclosing_Instance() {
			return enclosingInstance;
		}

		/**
		 *<p>カウンタがからかどうか判定する。
		 */
		public boolean isOpenCounterEmpty(){
			return (m_iOpenCounter == 0);
		}

		/**
		 *<p>出力処理クラスオブジェクトを返す。
		 */
		public BaseOutputToPrinter getObject() {
			return m_Object;
		}

		/**
		 *<p>出力処理クラスオブジェクトを設定する。
		 */
		public void setObject(BaseOutputToPrinter obj) {
			m_Object = obj;
		}

		/**
		 *<p>カウンタを1増やす。
		 */
		public void incrementOpenCounter() {
			m_iOpenCounter++;
		}

		/**
		 *<p>カウンタを1減らす。
		 */
		public void decrementOpenCounter(){
			m_iOpenCounter--;
		}
	};

}
