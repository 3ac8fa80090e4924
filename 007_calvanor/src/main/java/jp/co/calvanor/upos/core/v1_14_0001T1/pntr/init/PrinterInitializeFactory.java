/*
 * Keeps one shared printer initialization object for each port, with a reference count.
 * createInstance builds an InitializeProcessManager around a core class loaded by name the first
 * time a port is seen, and returns the same object on later calls. deleteInstance lowers the
 * count, and at zero it closes the object and forgets the port. The two calls must be paired per
 * port, or the object stays open.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

public class PrinterInitializeFactory {

	// Params
	private static HashMap g_MapTable = new HashMap(0);

    //--------------------------------------------------
    //		コンストラクタ
    //--------------------------------------------------
	private PrinterInitializeFactory() {}

    //--------------------------------------------------
    //		プリンタ初期化クラスの作成
    //--------------------------------------------------
	public static BasePrinterInitialization createInstance(BasePortControl
			port,
			String strClassName,
			String strClassAssem)
	{
		BasePrinterInitialization objInitialize = null;
		PrinterInitializeStruct   initializeStruct = null;

		if (port == null)
			return null;

		try {
			initializeStruct = (PrinterInitializeStruct)g_MapTable.get(port);
		}
		catch(Exception e) {
			initializeStruct = null;
		}

		// First open on this port: any exception from loading, instantiating or casting the class
		// makes the method return null, and nothing is stored for the port.
		if (initializeStruct == null) {
			try {
				// strClassName must name a BasePrinterInitializationCore subclass with a public
				// no-argument constructor for newInstance to succeed.
				objInitialize = new InitializeProcessManager((BasePrinterInitializationCore)Class.forName(strClassName).newInstance());

				//State格納構造体
				initializeStruct = new PrinterInitializeFactory().
						getResponseStruct();
				initializeStruct.setObject(objInitialize);
				//カウンタ
				initializeStruct.incrementOpenCounter();
				//BasePortControlの保持
				objInitialize.setPortControl(port);
			}
			catch(Exception ex) {
				return null;
			}

			g_MapTable.put(port,initializeStruct);
		}
		else {
			objInitialize = initializeStruct.getObject();
			//すでに存在するクラスと同じか
			if(!((InitializeProcessManager) objInitialize).compareInitClass(strClassName)) {
				return null;
			}
			//カウンタ
			initializeStruct.incrementOpenCounter();
		}
		return objInitialize;
	}

    //--------------------------------------------------
    //		プリンタ初期化クラスの削除
    //--------------------------------------------------
	public static  void deleteInstance(BasePortControl port)
	{
		BasePrinterInitialization objInitialize = null;
		PrinterInitializeStruct   initializeStruct = null;

		if (port == null)
			return;

		try {
			initializeStruct = (PrinterInitializeStruct)g_MapTable.get(port);
		}
		catch(Exception e) {
			initializeStruct = null;
		}
		// An unknown port is ignored; a known one is closed and removed only when its count comes
		// back to zero, for example after two opens and two deletes.
		if (initializeStruct != null) {
			initializeStruct.decrementOpenCounter();
			if (initializeStruct.isOpenCounterEmpty()) {
				objInitialize = initializeStruct.getObject();
				objInitialize.close();
				initializeStruct.setObject(null);
				g_MapTable.remove(port);
			}
		}
	}

    //--------------------------------------------------
    //		State格納構造体を取得する
    //--------------------------------------------------
	private PrinterInitializeStruct getResponseStruct() {
		 return new PrinterInitializeStruct();
	}

	/**
	 * Holds the open count and the shared object for one port; the count starts at 0 and is raised
	 * to 1 before the struct is stored.
	 */
	private class PrinterInitializeStruct {

		// Params
		private int m_iOpenCounter = 0;
		private BasePrinterInitialization m_Object = null;

		protected boolean isOpenCounterEmpty() {
			return m_iOpenCounter == 0;
		}
		protected void incrementOpenCounter() {
			m_iOpenCounter++;
		}
		protected void decrementOpenCounter() {
			m_iOpenCounter--;
		}
		protected BasePrinterInitialization getObject() {
			return m_Object;
		}
		protected void setObject(
				BasePrinterInitialization obj) {
			m_Object = obj;
		}
	}
}
