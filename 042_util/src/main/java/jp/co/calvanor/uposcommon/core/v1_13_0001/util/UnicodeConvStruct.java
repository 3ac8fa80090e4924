/*
 * Holds the result of converting one character: the character command, plus table and
 * character-set specification data that are each read as consecutive five-byte records. The
 * getters derive counts and records from the array lengths, and an empty array yields a count of 0
 * and first/last values of -1.
 */
package jp.co.calvanor.uposcommon.core.v1_13_0001.util;

/**
 * ユニコード変換用構造体クラス JavaPOS ESC POS拡張共通
 *
 */

public class UnicodeConvStruct
{

	/**
	 * 文字コード(int型格納時の配列のインデックス値)
	 */
	public final static int INDEX_CHAR_CODE = 0;

	/**
	 * テーブル指定部分(byte型格納時の配列のインデックス値) 5バイトの配列
	 */
	public final static int INDEX_TABLE_INFO = 1;

	/**
	 * 文字種指定部分(byte型格納時の配列のインデックス値)
	 */
	public final static int INDEX_ISET_INFO = 2;

	//文字コマンド
	private byte[] m_baCommand = null;
	//文字種指定部分
	private byte[] m_baISetInfos = new byte[0];
	//文字テーブル指定部分
	private byte[] m_baTableInfos = new byte[0];

	public UnicodeConvStruct()
	{

	}

	//文字コマンド(エラー文字設定コマンド)を格納する
	public void setCommand(byte[] baCommand)
	{
		m_baCommand = baCommand;
	}

	//文字コマンド(エラー文字設定コマンド)を返す
	public byte[] getCommand()
	{
		return m_baCommand;
	}

	//最終のテーブル指定情報を返す
	public int getLastTableInfo()
	{
		if (m_baTableInfos.length == 0) {
			return -1;
		}
		// Returns the last byte as a signed int, so a byte of 0x80 or above comes back negative.
		return (int)m_baTableInfos[m_baTableInfos.length - 1];
	}


	//最初のテーブル指定情報を返す
	public int getFirstTableInfo()
	{
		if (m_baTableInfos.length == 0) {
			return -1;
		}
		// Index 4 is the last byte of the first five-byte record.
		return (int)m_baTableInfos[4];
	}

	//文字テーブル指定部分を設定する
	public void setTableInfo(byte[] baInfo)
	{
		m_baTableInfos = baInfo;
	}

	//文字テーブル指定部分の数を返す
	public int getTableInfoCount()
	{
		if (m_baTableInfos.length > 0) {
			// Integer division drops a partial record, so 12 bytes count as 2 records.
			return m_baTableInfos.length / 5;
		}
		return 0;
	}

	//文字テーブル指定部分を返す
	public byte[] getTableInfo()
	{
		return m_baTableInfos;
	}

	//指定番目の文字テーブル指定部分を返す
	public byte[] getTableInfo(int iIndex)
	{
		// Record iIndex occupies bytes iIndex*5 to iIndex*5+4. With 10 bytes, index 1 copies bytes
		// 5 to 9 and index 2 returns null.
		if ((iIndex + 1) * 5 > m_baTableInfos.length) {
			return null;
		}
		byte[] baTemp = new byte[5];
		System.arraycopy(m_baTableInfos, iIndex * 5,baTemp,0,5);
		return baTemp;
	}

	//文字種指定部分を格納する
	public void setICharInfo(byte[] baISChar)
	{
		m_baISetInfos = baISChar;
	}

	//文字種指定部分の数を返す
	public int getICharInfoCount()
	{
		// The character-set data is counted in five-byte records the same way as the table data.
		if (m_baISetInfos.length > 0) {
			return m_baISetInfos.length / 5;
		}
		return 0;
	}

	//文字種指定部分を返す
	public byte[] getICharInfo()
	{
		return m_baISetInfos;
	}

	//最終の文字種指定情報を返す
	public int getLastICharInfo()
	{
		if (m_baISetInfos.length == 0) {
			return -1;
		}
		return (int)m_baISetInfos[m_baISetInfos.length - 1];
	}

	//最初の文字種指定情報を返す
	public int getFirstIcharInfo()
	{
		if (m_baISetInfos.length == 0) {
			return -1;
		}
		return (int)m_baISetInfos[4];
	}

	//指定番目の文字種指定部分を取得する
	public byte[] getICharInfo(int iIndex)
	{
		if ((iIndex + 1) * 5 > m_baISetInfos.length) {
			return null;
		}
		byte[] baTemp = new byte[5];
		System.arraycopy(m_baISetInfos, iIndex * 5,baTemp,0,5);
		return baTemp;
	}

}
