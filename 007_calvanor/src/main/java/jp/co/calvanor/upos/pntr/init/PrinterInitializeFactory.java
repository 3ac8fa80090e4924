/*
 * Keeps one shared printer initialization object for each port channel and counts how many callers
 * hold it. createInstance looks the channel up in the static map. On a miss it builds the class
 * named by strClassName through reflection, gives it the channel and stores it with a count of 1;
 * on a hit it returns the stored object and adds 1. deleteInstance subtracts 1 and, at zero,
 * closes the object and drops the entry, so each successful createInstance needs one matching
 * deleteInstance. strClassAssem is not read.
 */
package jp.co.calvanor.upos.pntr.init;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.BasePortControl;

/**
 * プリンタの初期化処理管理クラス
 */
public class PrinterInitializeFactory
{
	/* ======================================================================= */
	/*  メンバ変数                                                             */
	/* ======================================================================= */
	/**
	 * テーブル
	 */
	private static HashMap g_MapTable = new HashMap(0);

	/* ======================================================================= */
	/*  メソッド                                                               */
	/* ======================================================================= */
	/**
	 * コンストラクタ
	 */
	private PrinterInitializeFactory()
	{
	}

	/**
	 * 指定したキーに対する値を返す。
	 * 
	 * @param objPortControl 通信チャネル
	 * @param strClassName クラス名
	 * @param strClassAssem アセンブリ名
	 * @return プリンタ動作管理クラス
	 */
	public static BasePrinterInitialization createInstance(
		BasePortControl objPortControl,
		String strClassName,
		String strClassAssem
		)
	{
		BasePrinterInitialization objInitialize = null;
		PrinterInitializeStruct objInitializeStruct = null;

		// A null channel cannot share an entry, so nothing is created and null is returned.
		if ( objPortControl == null ) return null;

		/* 前処理(ハッシュテーブルからの情報取得) */
		try
		{
			// The channel object itself is the key, so an entry is reused only when HashMap finds
			// an equal key. An exception here is ignored and leaves the struct null, which sends
			// the call down the creation path.
			objInitializeStruct = (PrinterInitializeStruct)g_MapTable.get( objPortControl );
		}
		catch(Exception e) 
    {
    }

		/* 動作管理クラス未作成時のみ作成処理を行う */
		if ( objInitializeStruct == null )
		{
			// PrinterInitializeStruct is a non-static inner class, so building one needs an
			// enclosing factory instance; that is why a throwaway factory is created below.
			try
			{
				// The named class needs a no-argument constructor and must be a
				// BasePrinterInitialization; otherwise the exception reaches the catch below.
				objInitialize = (BasePrinterInitialization)Class.forName( strClassName ).newInstance();

				/* 構造体取得 */
				objInitializeStruct = new PrinterInitializeFactory().getResponseStruct();

				/* 構造体へ追加 */
				objInitializeStruct.setObject( objInitialize );

				/* オープンカウンタ更新 */
				objInitializeStruct.incrementOpenCounter();

				/* ポートハンドラ情報設定 */
				objInitialize.setPortControl( objPortControl );
			}
			catch(Exception e)
			{
				// Returning here skips the put, so a failed load or cast leaves the map as it was.
				return null;
			}

			/* キーを追加する */
			g_MapTable.put( objPortControl, objInitializeStruct );
		}
		else
		{
			// A channel already in the map never gets a second object. Asking for a different
			// class name on it returns null and leaves the count unchanged.
			objInitialize = objInitializeStruct.getObject();

			/* クラス名の比較 */
			if ( ! (objInitialize.getClass().getName().equals( strClassName )) )
				return null;

			/* オブジェクトが存在した場合、オープンカウンタ更新 */
			objInitializeStruct.incrementOpenCounter();
		}

		// For example, two opens on one channel with the same class name return the same object
		// and leave its count at 2.
		return objInitialize;
	}

	/**
	 * 指定したキーに対する値を削除する。<br>
	 * <p>引数 objPortControl がハッシュテーブルに存在する場合、オープンカウンタを減らし、0になった場合はハッシュテーブルから削除する。<BR>
	 * 存在しない場合、何も行わずに処理を終了する。
	 * 
	 * @param objPortControl 通信チャネル
	 */
	public static void deleteInstance(
		BasePortControl objPortControl
		)
	{
		BasePrinterInitialization objInitialize = null;
		PrinterInitializeStruct objInitializeStruct = null;

		if ( objPortControl == null ) return;

		/* 前処理(ハッシュテーブルからの情報取得) */
		try
		{
			objInitializeStruct = (PrinterInitializeStruct)g_MapTable.get( objPortControl );
		}
		catch(Exception e) 
		{
    }

		// An unknown channel is left alone; only a stored entry has its count lowered.
		if ( objInitializeStruct != null )
		{
			/* 構造体内のオープンカウンタを-1 */
			objInitializeStruct.decrementOpenCounter();

			/* 構造体内のオープンカウンタが0の場合 */
			if ( objInitializeStruct.isOpenCounterEmpty() )
			{
				// With a count of 2, the first delete only lowers it to 1. The second closes the
				// object, clears the struct's reference and removes the entry, so a later
				// createInstance builds a fresh object.
				objInitialize = objInitializeStruct.getObject();
        objInitialize.close();
				objInitializeStruct.setObject( null );

				/* 対応情報の削除 */
				g_MapTable.remove( objPortControl );
			}
		}
	}

	/**
	 * PrinterInitializeStruct構造体を取得する。
	 * 静的メソッド以外からコンストラクタを呼ぶ。
	 * 
	 * @return PrinterInitializeStruct構造体
	 */
	private PrinterInitializeStruct getResponseStruct()
	{
		// This is an instance method, so the inner-class constructor here gets this factory as its
		// enclosing instance.
		return new PrinterInitializeStruct();
	}

	/* ======================================================================= */
	/*  内部クラス                                                             */
	/* ======================================================================= */
	/**
	 * PrinterInitializeStruct構造体
	 */
	private class PrinterInitializeStruct
	{
		/* ======================================================================= */
		/*  フィールド                                                             */
		/* ======================================================================= */
		/**
		 * オープンカウンタ<br>
		 */
		private int m_iOpenCounter = 0;

		/**
		 * プリンタ動作管理クラス
		 */
		private BasePrinterInitialization m_Object = null;

		/* ======================================================================= */
		/*  メソッド                                                               */
		/* ======================================================================= */
		/**
		 * オープンカウンタが0かどうか返す。
		 *
		 * @return true: m_iOpenCounter が 0<br>
		 *         false: m_iOpenCounter が 0以外、または、 m_iOpenCounterが 負の値
		 */
		protected boolean isOpenCounterEmpty()
		{
			// Only exactly zero counts as empty, so deleteInstance closes the object on the call
			// that takes the count from 1 to 0.
			if( m_iOpenCounter == 0 )
			{
				return true;	
			}

			return false;
		}

		/**
		 * オープンカウンタを +1 する。
		 */
		protected void incrementOpenCounter()
		{
			m_iOpenCounter++;
		}

		/**
		 * オープンカウンタを -1 する。
		 */
		protected void decrementOpenCounter()
		{
			m_iOpenCounter--;
		}

		/**
		 * プリンタ動作管理クラスを取得する。
		 */
		protected BasePrinterInitialization getObject()
		{
			return m_Object;
		}

		/**
		 * プリンタ動作管理クラスを設定する。
		 */
		protected void setObject( BasePrinterInitialization objInitialize )
		{
			this.m_Object = objInitialize;
		}
	}
}
