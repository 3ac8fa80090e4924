/*
 * Keeps one response analyzer per port in a static map, creates it by reflection from a class
 * name, and shares it through an open counter. createInstance either returns the registered
 * analyzer and raises its count, or builds a new one, binds it to the port and registers it.
 * deleteInstance lowers the count and, once it reaches zero, unbinds the analyzer from the port
 * and drops the map entry. Each successful createInstance should be matched by one deleteInstance
 * on the same port.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

/*
 * プリンタからの応答を解析する「応答アナライザ」を生成して提供して、かつ
 * その生存期間を管理するためのファクトリクラスです。
 */
public class ResponseAnalyzerFactory
{
	/*
	 * 応答アナライザを提供するための変数群です。
	 */
	private static HashMap g_MapTable = new HashMap(0);

	/*
	 * 生成する応答アナライザのインスタンスを選択し、
	 * アナライザインスタンスをHashMapに登録して、生成したインスタンスを提供します。
	 * portがnullの場合や生成に失敗した場合はnullを返します。
	 */
	public static BasePrinterResponseAnalyzer createInstance(BasePortControl port, String strClassName, String strClassAssem)
	{
		BasePrinterResponseAnalyzer responseAnalyzer = null;
		PrinterResponseStruct       responseStruct   = null;
		
		if (port == null)
		{
			return null;
		}
		
		try
		{
			// The port object itself is the map key. A failed lookup or cast leaves responseStruct
			// null, so the code goes on to create a new analyzer.
			responseStruct = (PrinterResponseStruct)g_MapTable.get(port);
		}
		catch (Exception e)
		{
		}
		
		if (responseStruct == null)
		{
			try
			{
				// 応答アナライザクラス名からアナライザインスタンス生成
				responseAnalyzer = (BasePrinterResponseAnalyzer)Class.forName(strClassName).newInstance();
				// An exception from forName, newInstance, the cast or this call returns null
				// before anything is put into the map.
				responseAnalyzer.setBasePortControl(port);
				
				// HashMapに登録する値設定
				responseStruct = (new ResponseAnalyzerFactory()).getResponseStruct();
				responseStruct.setObject(responseAnalyzer);
				// A new struct starts at 0, so the first open leaves the count at 1.
				responseStruct.incrementOpenCounter();
			}
			catch (Exception e)
			{
				return null;
			}
			
			// HashMapに登録
			g_MapTable.put(port, responseStruct);
		}
		else
		{
			// The registered analyzer is reused only if its runtime class name equals
			// strClassName. For example, two opens with the same name leave the count at 2, and
			// two deleteInstance calls are then needed to remove the entry.
			responseAnalyzer = responseStruct.getObject();
			
			// 指定されたクラス名が登録済みの応答アナライザのクラス名と一致しない
			if (responseAnalyzer.getClass().getName().equals(strClassName) == false)
			{
				// A mismatching class name returns null without raising the count, so this call
				// must not be matched by a deleteInstance.
				return null;
			}
			
			// インクリメントを行う
			responseStruct.incrementOpenCounter();
		}
		
		return responseAnalyzer;
	}
	
	/*
	 * アナライザインスタンス破棄メソッドです。
	 * 引数のポートがHashMapに無ければ何もしません。
	 */
	public static void deleteInstance(BasePortControl port)
	{
		BasePrinterResponseAnalyzer responseAnalyzer = null;
		PrinterResponseStruct       responseStruct   = null;
		
		if (port == null)
		{
			return;
		}
		
		try
		{
			responseStruct = (PrinterResponseStruct)g_MapTable.get(port);
		}
		catch (Exception e)
		{
		}
		
		if (responseStruct != null)
		{
			// オープンカウンタのデクリメント
			responseStruct.decrementOpenCounter();
			
			// オープンカウンタが無くなった
			if (responseStruct.isOpenCounterEmpty() == true)
			{
				// ポート制御の参照を解除する
				responseAnalyzer = responseStruct.getObject();
				// The port is unbound before the entry is dropped, so any caller still holding
				// this analyzer sees it without a port.
				responseAnalyzer.setBasePortControl(null);
				
				// HashMapから削除
				responseStruct.setObject(null);
				// After removal, the next createInstance for this port builds a new analyzer.
				g_MapTable.remove(port);
			}
		}
	}

	/*
	 * 外部からの生成を禁止するコンストラクタです。
	 */
	private ResponseAnalyzerFactory()
	{
	}
	
	/*
	 * 応答アナライザ構造体を生成します。
	 */
	private PrinterResponseStruct getResponseStruct()
	{
		// PrinterResponseStruct is a non-static inner class and needs an enclosing instance, which
		// is why createInstance constructs a factory object before calling this.
		return new PrinterResponseStruct();
	}
	
	/*
	 * 応答アナライザ情報を保持するための構造体です。
	 */
	private class PrinterResponseStruct
	{
		/*
		 * オープンカウンタ
		 */
		private int m_iOpenCounter = 0;
		
		/*
		 * 応答アナライザのオブジェクト
		 */
		private BasePrinterResponseAnalyzer m_Object = null;
		
		/*
		 * オープンカウンタの値が0の場合はtrueを返します。
		 */
		protected boolean isOpenCounterEmpty()
		{
			if (m_iOpenCounter == 0)
			{
				return true;
			}
			return false;
		}
		
		/*
		 * オープンカウンタをインクリメントします。
		 */
		protected void incrementOpenCounter()
		{
			m_iOpenCounter++;
		}
		
		/*
		 * オープンカウンタをデクリメントします。
		 */
		protected void decrementOpenCounter()
		{
			m_iOpenCounter--;
			// The count is clamped at 0, so extra deleteInstance calls cannot make it negative.
			if (m_iOpenCounter < 0)
			{
				m_iOpenCounter = 0;
			}
		}
		
		/*
		 * 応答アナライザのオブジェクトを返します。
		 */
		protected BasePrinterResponseAnalyzer getObject()
		{
			return m_Object;
		}
		
		/*
		 * 応答アナライザのオブジェクトをセットします。
		 */
		protected void setObject(BasePrinterResponseAnalyzer obj)
		{
			m_Object = obj;
		}
	}
}
