/*
 * Shares one printer-initialization object per port across callers. A static HashMap keyed by port
 * holds each object together with an open count.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

public class PrinterInitializeFactory
{
	private static HashMap									g_MapTable = new HashMap(0);

	private PrinterInitializeFactory()
	{
		// nothing
	}

	/**
	 * On the first call for a port, the class is created by reflection from its name, given the
	 * port and stored with count 1. Later calls return the same object and raise the count, but
	 * only if the class name matches exactly. A mismatch returns null and leaves the count
	 * unchanged. Any failure while creating the object returns null and stores nothing. A null
	 * port returns null.
	 */
	public static BasePrinterInitialization createInstance( BasePortControl port, String strClassName , String strClassAssem )
	{
		BasePrinterInitialization objInitialize = null;
		PrinterInitializeStruct objStruct = null;

		if ( port == null )
		{
			return null;
		}

		try
		{
			objStruct = (PrinterInitializeStruct)g_MapTable.get( port );
		}
		catch ( Exception e )
		{
			objStruct = null;
		}

		if(objStruct == null)
		{
			try
			{
				//リフレクション
				objInitialize = (BasePrinterInitialization)Class.forName(strClassName).newInstance();

				//Structの生成
				objStruct = new PrinterInitializeFactory().getResponseStruct();

				// Structに本体クラスをセット
				objStruct.setObject( objInitialize );

				// OpenCount をインクリメント
				objStruct.incrementOpenCounter();

				// 本体インスタンスに PortControlインスタンスをセットする
				objInitialize.setPortControl(port);

			}
			catch (Exception ex)
			{
				return null;
			}

			// HashMapにStructを追加
			g_MapTable.put( port , objStruct );
		}
		else
		{
			objInitialize = objStruct.getObject();
			if ( ! objInitialize.getClass().getName().equals(strClassName))
			{
				return null;
			}
			// OpenCount をインクリメント
			objStruct.incrementOpenCounter();
		}

		return objInitialize;
	}

	/**
	 * Each call lowers the count by one. Once it reaches zero, the object is closed and its entry
	 * removed, so every successful createInstance needs exactly one matching call. Unknown or null
	 * ports are ignored.
	 */
	public static void deleteInstance(BasePortControl port )
	{
		BasePrinterInitialization objInitialize = null;
		PrinterInitializeStruct objStruct = null;

		if ( port == null )
		{
			return;
		}

		try
		{
			//HashMapからstructを取り出す
			objStruct = (PrinterInitializeStruct)g_MapTable.get( port );
		}
		catch ( Exception e )
		{
			objStruct = null;
		}

		if(objStruct != null)
		{
			// OpenCount をデクリメント
			objStruct.decrementOpenCounter();
			if(objStruct.isOpenCounterEmpty())
			{
                //本体クラスの取り出し
                objInitialize = objStruct.getObject();
                //本体クラスのclose処理
                objInitialize.close();
                //close処理後の本体クラスの破棄
                objStruct.setObject(null);
                //HashMapからStructを削除
				g_MapTable.remove(port);
			}
		}

		return;
	}

	/**
	 * The struct is a non-static inner class, so it can only be created through a factory
	 * instance, which is why createInstance makes one here.
	 */
	private PrinterInitializeStruct getResponseStruct()
	{
		return (new PrinterInitializeStruct());
	}


	//インスタンス管理用のクラス
	private class PrinterInitializeStruct
	{
		//インスタンスカウンタ
		private int m_iOpenCounter = 0;

		//本体クラスインスタンスを保持
		private BasePrinterInitialization m_Object = null;

		public PrinterInitializeStruct()
		{
		}

		protected boolean isOpenCounterEmpty()
		{
			return (m_iOpenCounter == 0);
		}

		protected void incrementOpenCounter()
		{
			m_iOpenCounter++;
		}

		protected void decrementOpenCounter()
		{
			m_iOpenCounter--;
		}

		protected BasePrinterInitialization getObject()
		{
			return m_Object;
		}

		protected void setObject(BasePrinterInitialization obj)
		{
			m_Object = obj;
		}
	}
}
