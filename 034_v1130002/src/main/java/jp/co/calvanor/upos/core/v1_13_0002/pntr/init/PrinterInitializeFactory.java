/*
 * Shares one printer initialization object per port controller through a static map keyed by the
 * controller object. Each map entry pairs that object with an open counter. createInstance either
 * builds the object by reflection from a class name and registers it, or returns the object
 * already registered after checking its class name. deleteInstance reverses one successful
 * createInstance, and when the counter falls to 0 it closes the object and removes the entry.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

public class PrinterInitializeFactory
{
	/*---------------------------*
	 * フィールド                *
	 *---------------------------*/
	private static HashMap g_MapTable = 
		new HashMap(0);

	/*---------------------------------------------------------------------*/
	/**
	 * <p>インスタンス化させないためのコンストラクタ</p>
	 */
	/*---------------------------------------------------------------------*/
	private PrinterInitializeFactory ()
	{
	}

	/*---------------------------------------------------------------------*/
	/**
	 * <p>クラスインスタンスの生成</p>
	 * <p>ポートコントローラごとにクラスのインスタンスの生成を行う</p>
         *
         * @param	objPortControl_P	ポートコントローラ
         * @param	strClassName_P	クラス名
         * @param	strOption_P	未使用
	 */
	/*---------------------------------------------------------------------*/
	public static BasePrinterInitialization createInstance
		(BasePortControl objPortControl_P,
		 String			strClassName_P,
		 String			strOption_P)
	{
		// A factory instance is needed only because PrinterInitializeStruct is a non-static inner
		// class, and building one through getResponseStruct requires an enclosing instance.
		PrinterInitializeFactory				objPrInitFactory_Temp = null;

		BasePrinterInitialization				objPrinterInitializePtr_Temp;
		PrinterInitializeStruct					stObject_Temp;

		// A null controller returns null before any map access.
		if(objPortControl_P == null)
		{
			return null;
		}

		// 登録済みのオブジェクトを取得する
		try
		{
			// An exception from the lookup or cast is treated as "not registered" and leads to a
			// new object being created.
			stObject_Temp = (PrinterInitializeStruct)g_MapTable.get
				(objPortControl_P);
		}
		catch (Exception e)
		{
			stObject_Temp = null;
		}

		// 新規の場合は オブジェクト生成を行う
		if(stObject_Temp == null)
		{
			try
			{
				// This needs an accessible no-argument constructor. Any failure, such as an
				// unknown class, a failed instantiation or a class that is not a
				// BasePrinterInitialization, returns null and leaves the map unchanged.
				objPrinterInitializePtr_Temp =
					(BasePrinterInitialization)Class.forName(strClassName_P)
						.newInstance();
				objPrInitFactory_Temp = new PrinterInitializeFactory();
				stObject_Temp = objPrInitFactory_Temp.getResponseStruct();
				stObject_Temp.setObject(objPrinterInitializePtr_Temp);
				// The counter starts at 1 for the caller that creates the object.
				stObject_Temp.incrementOpenCounter();

				// If setPortControl throws, null is returned before the put, so nothing is
				// registered.
				objPrinterInitializePtr_Temp.setPortControl
				                    (objPortControl_P);
			}
			catch (Exception e)
			{
				return null;
			}

			// The entry is stored only after the object, its counter and its port control have all
			// been set up.
			g_MapTable.put(objPortControl_P,stObject_Temp);
		}
		// 既に生成が行われている場合は既存のオブジェクトを返す
		else
		{
			// 既存のオブジェクトのクラスが指定されたクラス名と異なる場合は
			// null を返す
			objPrinterInitializePtr_Temp = stObject_Temp.getObject();
			// The stored object's getName() must match strClassName_P exactly. On a mismatch, null
			// is returned and the counter is left as it was.
			if(!
				objPrinterInitializePtr_Temp
					.getClass().getName().equals(strClassName_P))
			{
				return null;
			}

			// Each successful reuse adds one open that a later deleteInstance call must balance.
			stObject_Temp.incrementOpenCounter();
		}

		return objPrinterInitializePtr_Temp;
	}

	/*---------------------------------------------------------------------*/
	/**
	 * <p>オブジェクトインスタンスの削除</p>
	 * <p>オープンカウンタが 0 になった場合にクローズして削除する</p>
	 *
	 */
	/*---------------------------------------------------------------------*/
	public static void deleteInstance
		(BasePortControl objPortControl_P)
	{
		PrinterInitializeStruct					stObject_Temp;

		// A controller that was never registered, or was already removed, finds no entry, and the
		// call does nothing.
		if(objPortControl_P == null) return;

		// インスタンスが存在していること
		try
		{
			stObject_Temp = (PrinterInitializeStruct)g_MapTable.get
				(objPortControl_P);
		}
		catch (Exception e)
		{
			stObject_Temp = null;
		}

		if(stObject_Temp != null)
		{
			stObject_Temp.decrementOpenCounter();

			// close() runs only when the counter reaches exactly 0. After that the entry is
			// removed, so the next createInstance builds a fresh object.
			if(stObject_Temp.isOpenCounterEmpty())
			{
				stObject_Temp.getObject().close();
				stObject_Temp.setObject(null);

				g_MapTable.remove(objPortControl_P);
			}
		}
	}

	/*---------------------------------------------------------------------*/
	/**
	 * <p>内部構造体の生成</p>
	 * <p>内部で保持用変数を作成する</p>
	 *
	 */
	/*---------------------------------------------------------------------*/
	private PrinterInitializeStruct getResponseStruct()
	{
		return new PrinterInitializeStruct();
	}

	/*---------------------------------------------------------------------*/
	/**
	 * <p>内部構造体</p>
	 * <p>ポートコントローラとの保持用</p>
	 *
	 */
	/*---------------------------------------------------------------------*/
	private class PrinterInitializeStruct
	{
		/**
		 * This counts successful createInstance calls minus deleteInstance calls for one
		 * controller.
		 */
		private int							m_iOpenCounter = 0;
		private BasePrinterInitialization	m_Object       = null;

		/*-----------------------------------------------------------------------*/
		/**
		 * <p>オープンカウンタが空</p>
		 *
		 *
		 * @return オープンカウンタが 0 の場合は true
		 */
		/*-----------------------------------------------------------------------*/
		protected boolean isOpenCounterEmpty()
		{
			return m_iOpenCounter == 0;
		}

		/*-----------------------------------------------------------------------*/
		/**
		 * <p>オープンカウンタ 1 加算</p>
		 *
		 */
		/*-----------------------------------------------------------------------*/
		protected void incrementOpenCounter()
		{
			m_iOpenCounter++;
		}

		/*-----------------------------------------------------------------------*/
		/**
		 * <p>オープンカウンタ 1 減少</p>
		 *
		 */
		/*-----------------------------------------------------------------------*/
		protected void decrementOpenCounter()
		{
			m_iOpenCounter--;
		}

		/*-----------------------------------------------------------------------*/
		/**
		 * <p>オブジェクトの返却</p>
		 *
		 *
		 * @return object
		 */
		/*-----------------------------------------------------------------------*/
		protected BasePrinterInitialization getObject()
		{
			return m_Object;
		}

		/*-----------------------------------------------------------------------*/
		/**
		 * <p>オブジェクトの設定</p>
		 *
		 *
		 * @param objPrInit_P object
		 */
		/*-----------------------------------------------------------------------*/
		protected void setObject(BasePrinterInitialization objPrInit_P)
		{
			m_Object = objPrInit_P;
		}

	}
}
