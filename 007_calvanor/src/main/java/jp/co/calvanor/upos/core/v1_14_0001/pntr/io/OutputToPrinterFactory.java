/*
 * Shares one BaseOutputToPrinter per port among callers and counts the opens. On the first
 * createInstance for a port, it builds the object by reflection from a class name and then reuses
 * it. deleteInstance decrements the count, and when the count reaches zero it closes the object
 * and forgets it, so each successful create needs one matching delete.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

public class OutputToPrinterFactory {

	/**
	 * Keyed by the port object and mapping to that port's shared printer output and open count.
	 */
	private static HashMap g_MapTable = new HashMap(0);

	private OutputToPrinterFactory() {
	}

	private OutputToPrinterStruct getOutputStruct() {
		return new OutputToPrinterStruct(this);
	}

	/**
	 * Returns null for a null port, for a class that cannot be loaded, instantiated or cast, or
	 * for a port already bound to a different class; none of these cases changes a count.
	 */
	public static BaseOutputToPrinter createInstance(
								BasePortControl port, String strClassName, String strClassAssem) {

		BaseOutputToPrinter objOutputToPrinter = null;
		OutputToPrinterStruct objOutputStruct = null;

		if (port == null) {
			//---引数が不正
			return null;
		}

		//---既に印刷データ送り出しインスタンスを生成しているかをチェックする
		try {
			objOutputStruct = (OutputToPrinterStruct)g_MapTable.get(port);
		} catch (Exception e) {
		}

		if (objOutputStruct == null) {
			//--- 新規のため、インスタンスを生成

			try {
				//---指定されたクラス名からインスタンスを生成
				objOutputToPrinter = (BaseOutputToPrinter)Class.forName(strClassName).newInstance();

				//---印刷データ送り出しに関わる処理を生成
				objOutputStruct = (new OutputToPrinterFactory()).getOutputStruct();
				objOutputStruct.setObject(objOutputToPrinter);
				objOutputStruct.incrementOpenCounter();

			} catch (Exception ex) {

				//クラス生成失敗時
				return null;
			}
			// Stored only after a successful build, with the counter already at 1.
			g_MapTable.put(port, objOutputStruct);

		} else {

			objOutputToPrinter = objOutputStruct.getObject();
			//クラス名が異なっていないかをチェック
			if (objOutputToPrinter.getClass().getName().equals(strClassName) == false) {

				//---別のクラス名からの呼び出しのため、nullを返す
				return null;
			}
			// Example: two creates on the same port with the same class return the same object and
			// leave the counter at 2.
			objOutputStruct.incrementOpenCounter();
		}
		return objOutputToPrinter;
	}

	public static void deleteInstance(BasePortControl port) {

		BaseOutputToPrinter objOutputToPrinter = null;
		OutputToPrinterStruct objOutputStruct = null;

		if (port == null) {
			//---引数が不正
			return;
		}

		try {
			objOutputStruct = (OutputToPrinterStruct)g_MapTable.get(port);
		} catch (Exception e) {
		}

		if (objOutputStruct != null) {

				objOutputStruct.decrementOpenCounter();
				// Closing happens only at a count of 0. After the two creates above, the first
				// delete leaves 1, and the second closes the object and removes the port. An
				// unknown port is ignored.
				if (objOutputStruct.isOpenCounterEmpty() == true) {

					//---BaseOutputToPrinterに対するclose()処理
					objOutputToPrinter = objOutputStruct.getObject();
					objOutputToPrinter.close();
					objOutputStruct.setObject(null);
					g_MapTable.remove(port);
				}

		}
	}


	private class OutputToPrinterStruct {
		private OutputToPrinterFactory enclosingInstance;
		private int m_iOpenCounter = 0;
		private BaseOutputToPrinter m_Object = null;

		public OutputToPrinterStruct(OutputToPrinterFactory enclosingInstance) {
			this.enclosingInstance = enclosingInstance;
		}

		public OutputToPrinterFactory getEnclosing_Instance() {
			return enclosingInstance;
		}

		public boolean isOpenCounterEmpty() {
			return ((m_iOpenCounter == 0) ? (true) : (false));
		}

		public BaseOutputToPrinter getObject() {
			return m_Object;
		}

		public void setObject(BaseOutputToPrinter obj) {

			m_Object = obj;
		}

		public void incrementOpenCounter() {
			m_iOpenCounter++;
		}

		public void decrementOpenCounter() {
			m_iOpenCounter--;
		}
	}

}
