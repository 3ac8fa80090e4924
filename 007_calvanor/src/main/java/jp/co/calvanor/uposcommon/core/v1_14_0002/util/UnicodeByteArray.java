package jp.co.calvanor.uposcommon.core.v1_14_0002.util;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeConvManager;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeConvStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeToEscPosConverter;

public class UnicodeByteArray extends ByteArray
{
	private static final int CODE_UNICODE = -1;

	public static final int KANJI_MODE_UNKNOWN      = -1;
	public static final int KANJI_MODE_UNNECESSARY  = 0;
	public static final int KANJI_MODE_OFF          = 1;
	public static final int KANJI_MODE_ON           = 2;

	/**
	 * デバイス名
	 */
	private String m_strDeviceInfoName = "";

	/**
	 * 国際文字セット
	 */
	private int m_iISetInfo = 65535;

	/**
	 * 文字テーブル
	 */
	private int m_iTableInfo = 65535;

	private int m_iKanjiMode = KANJI_MODE_UNKNOWN;		// 0:不要、1:漢字OFF、2:漢字ON、-1:不明
	private int m_iTwoByteCharacter = 0;



	//---------------------------------------------------------
	// 構築
	//---------------------------------------------------------

	/**
	 * コンストラクタ
	 */
	public UnicodeByteArray()
	{
		super();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param byData 格納するデータ
	 */
	public UnicodeByteArray(byte byData)
	{
		super();
		append(byData);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param abyData 格納するデータ配列
	 */
	public UnicodeByteArray(byte[] abyData)
	{
		super();
		append(abyData);
	}

	/**
	 * コンストラクタ(ESC/POSコマンド又は数字コード用)
	 * 
	 * @param iData 格納するデータ(ESC/POSコマンド又は数字コード)
	 */
	public UnicodeByteArray(int iData)
	{
		super();
		append(iData);
	}

	/**
	 * コンストラクタ(文字指定用)
	 * 
	 * @param cData 格納する文字
	 */
	public UnicodeByteArray(char cData)
	{
		super();
		append(cData);
	}

	/**
	 * コンストラクタ(文字列指定用)
	 * 
	 * @param strData 格納する文字列
	 */
	public UnicodeByteArray(String strData)
	{
		super();
		append(strData);
	}

	/**
	 * 国際文字セットの取得
	 * 
	 * @return 国際文字セット
	 */
	public int getISetInfo()
	{
		return m_iISetInfo;
	}

	/**
	 * 文字テーブルの取得
	 * 
	 * @return 文字テーブル
	 */
	public int getTableInfo()
	{
		return m_iTableInfo;
	}


	public void setDeviceInfoName(String strName)
	{
		m_strDeviceInfoName = strName;
	}


	/**
	 * コードページ番号からEscPos標準仕様のインデックスへの変換
	 * @param iCodePageNumber コードページ番号
	 * @return インデックス
	 */
	public static int getCodePageIndex(int iCodePageNumber)
	{
		int iRet = CODE_UNICODE;

		switch (iCodePageNumber) {
			case 437:
				iRet = 0;
				break;
			case 850:
				iRet = 1;
				break;
			case 858:
				iRet = 2;
				break;
			case 860:
				iRet = 3;
				break;
			case 863:
				iRet = 4;
				break;
			case 865:
				iRet = 5;
				break;
			case 932:
				iRet = 6;
				break;
			case 936:
				iRet = 7;
				break;
			case 950:
				iRet = 8;
				break;
			case 852:
				iRet = 9;
				break;
			case 866:
				iRet = 10;
				break;
			case 1252:	// Windows
			case 999:
				iRet = 11;
				break;
			case 255:
				iRet = 12;
				break;
			case 254:
				iRet = 13;
				break;
			case 18030:
				iRet = 14;
				break;
			case 997:
				iRet = CODE_UNICODE;
				break;
			default:
				iRet = iCodePageNumber;	// 使うことはないと思うが・・・
				break;
		}

		return iRet;

	}


	/**
	 * インデックスからコードページ番号への変換
	 * @param iIndex インデックス
	 * @return コードページ番号
	 */
	public static int getIndexCodePage(int iIndex)
	{
		int iRet = 997;

		switch (iIndex) {
			case 0:
				iRet = 437;
				break;
			case 1:
				iRet = 850;
				break;
			case 2:
				iRet = 858;
				break;
			case 3:
				iRet = 860;
				break;
			case 4:
				iRet = 863;
				break;
			case 5:
				iRet = 865;
				break;
			case 6:
				iRet = 932;
				break;
			case 7:
				iRet = 936;
				break;
			case 8:
				iRet = 950;
				break;
			case 9:
				iRet = 852;
				break;
			case 10:
				iRet = 866;
				break;
			case 11:
				iRet = 999;
				break;
			case 12:
				iRet = 255;
				break;
			case 13:
				iRet = 254;
				break;
			case 14:
				iRet = 18030;
				break;
			default:
				iRet = 997;	// 使うことはないと思うが・・・
				break;
		}

		return iRet;
	}


	public void append_Unicode(String strData) throws IllegalParameterException
	{

		if(getCodePage() == 255 || getCodePage() == 254)
		{
			// コードページ255/254の場合は変換せずに追加
			m_iTableInfo = 65535;
			m_iISetInfo = 65535;
			m_iKanjiMode = KANJI_MODE_UNKNOWN;
			append(strData);
			return;
		}

		if(strData.length() == 0) return;

		byte[] abyNewData = null;

		int iCodePage = -1;

		if((m_iCodePage != 255) &&
			(m_iCodePage != 254) &&
			(!UnicodeConvManager.getConverter(m_strDeviceInfoName).isConvertTargetCodePage(m_iCodePage)))
		{
			iCodePage = m_iCodePage;
		}

		UnicodeToEscPosConverter uc = UnicodeConvManager.getConverter(m_strDeviceInfoName);

		UnicodeConvStruct ucs = uc.ComvertData(strData, iCodePage);
		appendUnicodeConvertInfo(ucs);

		if(m_iKanjiMode != KANJI_MODE_UNNECESSARY) m_iKanjiMode = KANJI_MODE_OFF;

		if(ucs.getTableInfoCount() > 0) m_iTableInfo = ucs.getLastTableInfo();
		if(ucs.getICharInfoCount() > 0) m_iISetInfo = ucs.getLastICharInfo();
	}


	public void append_Unicode(char cData) throws IllegalParameterException
	{

		char[] acNewChar = new char[1];

		// char配列に設定してから文字列に変換
		acNewChar[0] = cData;

		String strData = new String(acNewChar);
		append_Unicode(strData);
	}

	/**
	 * Unicode文字列をUTF-8のまま追加する
	 *
	 * @param strData 追加する文字列
	 */
	public void append_Unicode_UTF8(String strData)
	{
		append(strData.getBytes(StandardCharsets.UTF_8));
	}

	protected void appendUnicodeConvertInfo(UnicodeConvStruct ucs)
	{

		boolean bBreak = false;
		byte[] baNewData = new byte[0];

		int iCurrentPosition = 0;
		int iNextStart = 0;
		int iNextStartTable = 0;
		int iNextStartIChar = 0;
		int iTableIndex = ucs.getTableInfoCount();
		int iICharIndex = ucs.getICharInfoCount();

		int iOldTableIndex = -1;
		int iOldICharIndex = -1;
		int iLen = 0;

		if (iTableIndex < iICharIndex) {
			iLen = iICharIndex;
		} else {
			iLen = iTableIndex;
		}

		iTableIndex = 0;
		iICharIndex = 0;

		while(!bBreak)
		{
			if(iTableIndex < 0) iTableIndex = 0;
			if(iICharIndex < 0) iICharIndex = 0;

			byte[] baTableInfo = ucs.getTableInfo(iTableIndex);
			byte[] baICharInfo = ucs.getICharInfo(iICharIndex);
			byte[] baESC_t_Command = null;
			byte[] baESC_R_Command = null;

			if(baTableInfo != null)
			{
				//先頭が「00000000」ではなく、先頭のコードページ設定が取得できない場合は、初期状態と同じになるのでＥＳＣ ｔ を差し込まない
				if(iTableIndex == 0 && iCurrentPosition == 0 && (baTableInfo[0] != 0 || baTableInfo[1] != 0 || baTableInfo[2] != 0 || baTableInfo[3] != 0))
				{
					iTableIndex--;
				}
				else if(iOldTableIndex == -1 || iTableIndex != iOldTableIndex)
				{
					baESC_t_Command = new byte[]{27, 't', baTableInfo[4]};
					append(baESC_t_Command);
					iOldTableIndex = iTableIndex;

				}
			}

			if(baICharInfo != null)
			{
				if(iOldICharIndex == -1 || iICharIndex != iOldICharIndex)
				{
					baESC_R_Command = new byte[]{27, 'R', baICharInfo[4]};
					append(baESC_R_Command);
					iOldICharIndex = iICharIndex;
				}
			}

			baTableInfo = ucs.getTableInfo(iTableIndex + 1);
			baICharInfo = ucs.getICharInfo(iICharIndex + 1);

			if(baTableInfo != null)
			{
				try
				{
					byte[] baOffset = new byte[4];
					System.arraycopy(baTableInfo, 0, baOffset, 0, 4);
					ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
					bb.order(ByteOrder.LITTLE_ENDIAN);
					bb.put(baOffset);
					iNextStartTable = bb.getInt(0);
					iNextStart = iNextStartTable;
					iTableIndex++;
				}
				catch(Exception ex)
				{
					iNextStartTable = 0;
				}
			}

			if(baICharInfo != null)
			{
				try
				{
					byte[] baOffset = new byte[4];
					System.arraycopy(baICharInfo, 0, baOffset, 0, 4);
					ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
					bb.order(ByteOrder.LITTLE_ENDIAN);
					bb.put(baOffset);
					iNextStartIChar = bb.getInt(0);
					iNextStart = iNextStartIChar;
					iICharIndex++;
				}
				catch(Exception ex)
				{
					iNextStartIChar = 0;
				}
			}

			if(baICharInfo != null && baTableInfo != null)
			{
				if(iNextStartTable != iNextStartIChar)
				{
					if(iNextStartTable > iNextStartIChar)
					{
						iNextStart = iNextStartIChar;
						iTableIndex--;
					}
					else
					{
						iNextStart = iNextStartTable;
						iICharIndex--;
					}
				}
			}
			else if(baICharInfo != null)
			{
				iNextStart = iNextStartIChar;
			}
			else if(baTableInfo != null)
			{
				iNextStart = iNextStartTable;
			}

			if(baICharInfo == null && baTableInfo == null)
			{
				baNewData = new byte[ucs.getCommand().length - iCurrentPosition];
				bBreak = true;
			}
			else
			{
				baNewData = new byte[iNextStart - iCurrentPosition];
			}

			System.arraycopy(ucs.getCommand(), iCurrentPosition, baNewData, 0, baNewData.length);
			iCurrentPosition = iNextStart;
			iNextStart = 0;

			append(baNewData);
		}
	}

	/**
	 * 引数で渡すモデル情報を使って本プログラムが対応しているかチェックし、モジュールを有効化します。
	 *
	 * @param strDeviceName デバイスクラスのプロパティに設定されたデバイス名
	 * @param iaUnicodeSupportBlankPage コンバータのExcludedPage以外の未サポートページ
	 * @param iaOutOfTargetPage コンバータのExcludedPage内のページ
	 * @return モジュールを有効化するか
	 */
	public static boolean EnabledModule(String strDeviceName, int[] iaUnicodeSupportBlankPage, int[] iaOutOfTargetPage)
	{
		// モデル情報が設定されたらこのコンバータの取得を試みる
		UnicodeToEscPosConverter uc = UnicodeConvManager.getConverter(strDeviceName, iaUnicodeSupportBlankPage,iaOutOfTargetPage);
		// コンバータが取得できたか
		if (uc.getHandle() > 0)
		{
			// コンバータを取得きたら登録されている。モジュールを有効化する
			return true;
		}
		return false;
	}

	/**
	 * 文字を追加
	 * 
	 * @param cData 追加する文字
	 */
	public void append_Kanji(char cData, int iKanjiSet) throws IllegalParameterException
	{

		char[] acNewChar = new char[1];

		// char配列に設定してから文字列に変換
		acNewChar[0] = cData;
		String strValue = new String(acNewChar);

		append_Kanji(strValue, iKanjiSet);
	}

	/**
	 * 文字列を追加
	 * 
	 * @param strData 追加する文字列
	 */
	public void append_Kanji(String strData, int iKanjiSet) throws IllegalParameterException
	{
		if(getCodePage() == 255 || getCodePage() == 254)
		{
			// コードページ255/254の場合は変換せずに追加
			m_iTableInfo = 65535;
			m_iISetInfo = 65535;
			m_iKanjiMode = KANJI_MODE_UNKNOWN;
			append(strData);
			return;
		}

		boolean bKanji = false;

		if(iKanjiSet == 932 || iKanjiSet == 936 || iKanjiSet == 949 || iKanjiSet == 950)
		{
			bKanji = true;
		}


		if(bKanji) append(createKANJICommand(iKanjiSet));

		byte[] abyNewData = null;
		String strEncodeID = "MS932";

		switch( iKanjiSet )
		{
		case 932: // JIS
			strData = strData.replaceAll("\u00A5", "\\\\"); // バックスラッシュは円マークとして扱う
			strEncodeID = "MS932";
			break;
		case 936: // GB
			strEncodeID = "GB18030";
			if(m_iTwoByteCharacter == 8) strEncodeID = "GB2312";
			break;
		case 949: // KS
			strEncodeID = "MS949";
			break;
		case 950: // BIG5
			strEncodeID = "MS950";
			break;
		}

		try
		{
			abyNewData = strData.getBytes(strEncodeID);
			append(abyNewData);
			if(m_iKanjiMode != KANJI_MODE_UNNECESSARY) m_iKanjiMode = KANJI_MODE_ON;
		}
		catch(UnsupportedEncodingException e)
		{

		}


		if(bKanji) append(createKANJIResetCommand());
	}

	/**
	 * 文字を追加
	 * 
	 * @param cData 追加する文字
	 */
	@Override
	public void append(char cData)
	{
		char[] acNewChar = new char[1];

		// char配列に設定してから文字列に変換
		acNewChar[0] = cData;

		String strValue = new String(acNewChar);

		append(convertStringToByteArray(strValue));

	}

	/**
	 * 文字列を追加
	 * 
	 * @param strData 追加する文字列
	 */
	@Override
	public void append(String strData)
	{
		append(convertStringToByteArray(strData));
	}

	private byte[] convertStringToByteArray(String strData)
	{
		if(strData.length() == 0) return new byte[0];

		byte[] abyNewData = new byte[0];

		char[] achNewData = strData.toCharArray();

		abyNewData = new byte[achNewData.length];

		for (int i = 0; i < abyNewData.length; i++)
		{
			abyNewData[i] = (byte) achNewData[i];
		}

		return abyNewData;
	}

	/**
	 * 漢字コード指定用ESC/POSコマンド
	 * 
	 * @return コマンド
	 */
	protected byte[] createKANJICommand(int iKanjiSet)
	{
		String strKanjiJapan	= "\u001CC\u0001";
		String strKanjiOther	= "\u001C&";
		byte[] baCommand		= null;

		if(iKanjiSet == 932)
		{
			baCommand = strKanjiJapan.getBytes();
		}
		else if(iKanjiSet == 936)
		{
			baCommand = strKanjiOther.getBytes();
		}
		else if(iKanjiSet == 949 || iKanjiSet == 950)
		{
			baCommand = strKanjiOther.getBytes();
		}

		return baCommand;
	}

	/**
	 * 漢字リセットコマンド
	 * 
	 * @return コマンド
	 */
	protected byte[] createKANJIResetCommand()
	{
		String strKanjiReset = "\u001CC\u0000\u001C.";
		m_iKanjiMode = KANJI_MODE_OFF;
		return strKanjiReset.getBytes();
	}

	/**
	 * 漢字モードを設定する
	 * @param iMode
	 */
	public void setKanjiMode(int iMode)
	{
		m_iKanjiMode = iMode;
	}

	/**
	 * 漢字モードを取得する
	 * @return m_iKanjiMode
	 */
	public int getKanjiMode()
	{
		return m_iKanjiMode;
	}

	/**
	 * 国際文字セットを設定する
	 * @param iInternationalCharset
	 */
	public void setInternationalCharset(int iInternationalCharset)
	{
		m_iISetInfo = iInternationalCharset;
	}

	/**
	 * 国際文字セットを取得する
	 * @return m_iISetInfo
	 */
	public int getInternationalCharset()
	{
		return m_iISetInfo;
	}

	/**
	 * 文字テーブルを設定する
	 * @param iCharacterTable
	 */
	public void setCharacterTable(int iCharacterTable)
	{
		m_iTableInfo = iCharacterTable;
	}

	/**
	 * 文字テーブルを取得する
	 * @return m_iTableInfo
	 */
	public int getCharacterTable()
	{
		return m_iTableInfo;
	}


	/**
	 * 2バイト文字の文字エンコードを指定する
	 * @param iTwoByteCharacter
	 */
	public void setTwoByteCharacter(int iTwoByteCharacter)
	{
		m_iTwoByteCharacter = iTwoByteCharacter;
	}
}
