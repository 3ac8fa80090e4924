/*
 * Keeps one InitializeProcessManager per port in a static map, shared by all callers of that port
 * through a reference count. createInstance builds the manager on first use and reuses it
 * afterwards when the requested class name matches. deleteInstance lowers the count, then closes
 * and removes the manager when it reaches zero. Each createInstance that returns non-null should
 * be paired with one deleteInstance for the same port.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

/**
 * <p>PortControlオブジェクトごとにInitialize処理のオブジェクトを
 * 生成・管理するためのクラス。
 */
public class PrinterInitializeFactory {

	/**
	 * 作成されたオブジェクトを管理するテーブル
	 * PortControlをキーとして管理する。
	 * 同じPortControlに対しては１つのオブジェクトを共有し、
	 * 参照カウンタで管理する。
	 */
	private static HashMap<BasePortControl, PrinterInitializeStruct> g_MapTable = new HashMap<BasePortControl, PrinterInitializeStruct>(0);

	/**
	 * コンストラクタ。<br>
	 */
	private PrinterInitializeFactory() {
	}

	/**
	 * オブジェクトを作成する
	 * オブジェクトが作成されていない場合(HashMapに登録されていない場合)は
	 * 新たに作成し、既に作成されている場合には既存のオブジェクトのカウンタを+1して返す。
	 * 既に作成されていた場合はClassNameの再チェックをする。
	 * @category Create
	 * @param port 使用するPortControlのオブジェクト
	 * @param strClassName 生成するBasePrinterInitializationCore派生クラスの名前
	 * @param strClassAssem 未使用
	 * @return インスタンス化したオブジェクト、失敗時はnull
	 */
	public static BasePrinterInitialization createInstance(BasePortControl port, String strClassName, String strClassAssem) {

		BasePrinterInitialization objInitialize = null;
		PrinterInitializeStruct initializeStruct = null;

		if (port == null) {
			return(null);
		}

		try {
			initializeStruct = g_MapTable.get(port);
		} catch (Exception e) {
			initializeStruct = null;
		}

		if (initializeStruct == null) {
			// オブジェクトがmapテーブルにない場合には新たに作成する。
			try {
				// The class is loaded by name and built with its no-argument constructor; a
				// missing class, a failed constructor or a class that is not a
				// BasePrinterInitializationCore ends in the catch below, returning null with
				// nothing registered.
				objInitialize = new InitializeProcessManager((BasePrinterInitializationCore)Class.forName(strClassName).newInstance());

				// 作成されたオブジェクトをインナークラスに登録し
				// インナークラスを管理テーブルに登録する。
				initializeStruct = new PrinterInitializeFactory().getResponseStruct();
				initializeStruct.setObject(objInitialize);
				initializeStruct.incrementOpenCounter();

				objInitialize.setPortControl(port);
			} catch (Exception ex) {
				// 例外は握りつぶしてnullを返す。
				return(null);
			}

			// mapへ登録
			g_MapTable.put(port, initializeStruct);
		} else {
			objInitialize = initializeStruct.getObject();
			// A mismatching class name returns null without counting, so the existing sharers are
			// unaffected.
			if (!((InitializeProcessManager)objInitialize).compareInitClass(strClassName)) {
				// 作成しようとしたオブジェクトとすでにあるオブジェクトのクラスが異なるときは
				// 使用できないのでnullを返す。
				return(null);
			}
			initializeStruct.incrementOpenCounter();
		}

		return(objInitialize);
	}

	/**
	 * <p>インスタンスが必要なくなったときに呼び出す。
	 * 参照カウンタを-1して０になったときに、オブジェクトを管理テーブルから削除し、
	 * オブジェクトのクローズ処理を実行する。
	 * @category Delete
	 *
	 */
	public static void deleteInstance(BasePortControl port) {

		BasePrinterInitialization objInitialize = null;
		PrinterInitializeStruct initializeStruct = null;

		if (port == null) {
			return;
		}
		try {
			initializeStruct = g_MapTable.get(port);
		} catch (Exception e) {
			initializeStruct = null;
		}

		if (initializeStruct == null) {
			return;
		}

		// For example, two successful creates leave the count at 2; the first delete leaves 1 and
		// keeps the manager, the second reaches 0, closes it and removes the entry.
		initializeStruct.decrementOpenCounter();

		if (initializeStruct.isOpenCounterEmpty()) {
			objInitialize = initializeStruct.getObject();
			objInitialize.close();
			initializeStruct.setObject(null);
			g_MapTable.remove(port);
		}

		return;
	}

	/**
	 * HashMapに保持するためのオブジェクト管理用クラスを生成し、
	 * 返すためのメソッド。
	 * @category Create
	 * @return PrinterInitializeStruct構造体。
	 */
	private PrinterInitializeStruct getResponseStruct() {
		return(new PrinterInitializeStruct());
	}

	/**
	 * <p>HashMapにオブジェクトを登録するときのクラス。
	 * オブジェクトとそのオブジェクトの参照カウンタをセットにしてもつ。
	 *
	 */
	private class PrinterInitializeStruct {
		private int m_iOpenCounter = 0;
		private BasePrinterInitialization m_Object = null;

		/**
		 * カウンタが0か判定
		 * @return 0の場合はtrue
		 *         0以外の場合はfalse
		 */
		protected boolean isOpenCounterEmpty() {
			return(m_iOpenCounter == 0);
		}

		protected void incrementOpenCounter() {
			m_iOpenCounter++;
		}

		protected void decrementOpenCounter() {
			m_iOpenCounter--;
		}

		protected BasePrinterInitialization getObject() {
			return(m_Object);
		}

		protected void setObject(BasePrinterInitialization obj) {
			m_Object = obj;
		}

	}
}
