package jp.co.calvanor.uposcommon.core.v1_13_0001.util;

import java.util.Hashtable;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * 追加文字セット レジストリクラス(HashTable) JavaPOS ESC POS拡張共通
 *
 */
public class UnicodeCharacterRegistryInfo
{

	/**
	 * レジストリ
	 */
	protected Hashtable m_objTable = null;

	/**
	 * インスタンス初期化
	 */
	public synchronized void initializeInstance()
	{
		m_objTable = new Hashtable();
	}

	/**
	 * インスタンス解放
	 */
	public synchronized void deleteInstance()
	{
		m_objTable.clear();
		m_objTable = null;
	}

	/**
	 * 追加文字セットレジストリに登録
	 * @param iCode		コードポイント
	 * @param baCommand	文字コマンド
	 *
	 */
	public synchronized void add(int iCode, byte[] baCommand)
	{
		Integer iKey = new Integer(iCode);
		m_objTable.put(iKey,baCommand);
	}

	/**
	 * 漢字対象文字か否かを調べる
	 * 判定方法としては、
	 * 1バイト : 漢字対象外
	 * 4バイト(先頭がESC) : 漢字文字以外
	 * 7バイト(先頭と4バイト目がESC) : 漢字文字以外
	 * 上記以外 : 漢字対象文字
	 * @param iCode		コードポイント
	 * @return	true:漢字対象文字 false:漢字対象文字以外
	 *
	 * @throws  IllegalParameterException
	 *        		追加文字セットが未登録の場合は例外
	 */
	public synchronized boolean isWordChar(int iCode)
		throws  IllegalParameterException
	{
		byte[] baCommand = new byte[0];

		Integer iKey = new Integer(iCode);

		//追加文字セットが未登録の場合は、例外
		if (m_objTable.containsKey(iKey) == false) {
			throw new IllegalParameterException(
 					1004,
 					"iCode"
				);
		}

		//1バイトの場合は、漢字対象外
		baCommand = (byte[])m_objTable.get(iKey);
		if (baCommand.length == 1) {
			return false;
		}
		//4バイトで先頭がESCの場合は、漢字対象外
		else if (baCommand.length == 4
				 && baCommand[0] == (byte)0x1B) {
			return false;
		}
		if (baCommand.length == 7
				 && baCommand[0] == (byte)0x1B
				 && baCommand[3] == (byte)0x1B) {
			return false;
		}
		return true;
	}

	/**
	 * 指定したコードポイントの登録有無を返す
	 * @param iCode		コードポイント
	 *
	 * @return true:登録済み false:未登録
	 */
	public synchronized boolean isRegistered(int iCode)
	{
		boolean blnRet = true;
		Integer iKey = new Integer(iCode);

		//追加文字セットが未登録の場合は、false
		if (m_objTable.containsKey(iKey) == false) {
			blnRet = false;
		}
		return blnRet;
	}

	/**
	 * 追加文字セットレジストリから、指定されたコードポイントの
	 * 文字コマンドを取得する
	 * @param iCode		コードポイント
	 *
	 * @return 指定したコードポイントの文字コマンド byte配列
	 *
	 * @throws  IllegalParameterException
	 *        		追加文字セットが未登録の場合は例外
	 */
	public synchronized byte[] getCommand(int iCode)
	    throws    IllegalParameterException
	{
		Integer iKey = new Integer(iCode);
		//追加文字セットが未登録の場合は、例外
		if (m_objTable.containsKey(iKey) == false) {
			throw new IllegalParameterException(
 					1004,
 					"iCode"
				);
		}
		return (byte[]) m_objTable.get(iKey);
	}

	/**
	 * 登録されている追加文字セットの数を取得する
	 *
	 * @return 追加文字セットの数
	 *
	 */
	public synchronized int getCount()
	{
		return m_objTable.size();
	}

}
