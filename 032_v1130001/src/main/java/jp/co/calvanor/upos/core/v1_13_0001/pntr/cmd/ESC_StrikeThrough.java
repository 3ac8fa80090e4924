/*
 * Builds, beside the normal print data, a separate command stream that draws a strike-through line
 * under the same characters. initialize(String, ...) checks the data for an ESC | ... stC sequence
 * and only then creates the working buffer, which starts with a line-top command. Every other
 * public method does nothing or returns an empty value while that buffer is null. Callers feed
 * each character and control command through the addStrikeThroughData overloads, can snapshot and
 * roll back with saveStrikeThroughData and undoStrikeThroughData, patch alignment with
 * updateAlignment, and take the result from getStrikeThroughCommand wrapped in code-page switches.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.cmd;

import java.io.UnsupportedEncodingException;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

/**
 * <p>説明</p>
 * <p>取消線印刷コマンドを実現するためのクラスです。
 */
public class ESC_StrikeThrough
{

	/**
	 * ESC $ nL nH; updateAlignment fills the two zero parameter bytes at offsets 2 and 3.
	 */
	protected final byte[] ESC_STRIKE_THROUGH_COMMAND =
		{ 27, 36, 0, 0 };

	
	/** 取消線印刷モード */
	protected boolean  m_bStrikeThroughMode = false;
	/** 取消線データ追加済みフラグ */
	protected boolean  m_bStrikeThroughEnable = false;
	/** 取消線印刷サポートフラグ */
	protected boolean  m_bStrikeThroughSupported  = false;
	/**
	 * Read only in the text overload when ESC $ is unsupported, to choose the tall pattern column.
	 */
	protected boolean  m_bHeightDouble = false;
	/**
	 * Working buffer; null means strike-through processing is off, and nearly every method returns
	 * early.
	 */
	protected UnicodeByteArray  m_objStrikeThroughData = null;
	/**
	 * Snapshot written by saveStrikeThroughData and restored by undoStrikeThroughData.
	 */
	protected UnicodeByteArray  m_objCopyStrikeThroughData = null;
	/**
	 * Set by initialize(String, ...) when no command is found, so the no-argument initialize then
	 * leaves both buffers null.
	 */
	protected boolean  m_bNoFoundStrikeThrough = false;
	protected int m_iHeadType = 0; // ヘッドタイプフラグ
	/**
	 * Prefix appended to every freshly built buffer: ESC $ by default, a single 0x0D byte for head
	 * type 1.
	 */
	protected byte[] m_abyLineTopCommand = null;
	/**
	 * False for head type 1. Then GS ! loses its vertical scale, and double height selects the
	 * tall pattern.
	 */
	protected boolean m_bSupported_ESC_Dollar = true;
	protected int m_iOrijinalCodePage = 0; // 取消線印刷中以外のデータのコードページ
	protected int m_iCharacterTable = 0; // 取消線印刷中以外のグラフィック集合(ANK)
	protected int m_iInternationalCharset = 0; // 取消線印刷中以外の国際キャラクタセット指定
	protected int m_iKanjiMode = 0; // 取消線印刷中以外の漢字モード指定
	protected int m_iKanjiSet = 0;
	protected int m_iTwoByteCharacter = 0;

	protected int m_iStrikeThroughOldCodePage = 437; // 取消線印刷データのコードページ
	/**
	 * Row indices into m_abyStrikeThroughCharcterCode; the CHARACTER_TYPE values below are its
	 * column indices.
	 */
	protected int  LANGUAGE_TYPE_ANK = 0;
	protected int  LANGUAGE_TYPE_JPN = 1;
	protected int  LANGUAGE_TYPE_SC = 2;
	protected int  LANGUAGE_TYPE_TC = 3;
	protected int  CHARACTER_TYPE_NORMAL = 0;
	protected int  CHARACTER_TYPE_HEIGHT = 1;
	protected int  CHARACTER_TYPE_SPACE = 2;
	/**
	 * Pattern bytes with one row per language type and one column per character type. The ANK row
	 * holds single bytes and the others two bytes each.
	 */
	protected byte[][][] m_abyStrikeThroughCharcterCode =
	{
		{ {(byte)0xC4}, {(byte)0xEE}, {(byte)0x20}, },
		{ {(byte)0x81, 0x5C}, {(byte)0x81, 0x51}, {(byte)0x81, 0x40}, },
		{ {(byte)0xA9, (byte)0xA4}, {(byte)0xA3, (byte)0xFE}, {(byte)0xA1, (byte)0xA1}, },
		{ {(byte)0xA2, 0x77}, {(byte)0xA1, (byte)0xC3}, {(byte)0xA1, 0x40}, },
	};
	/**
	 * Code page number sent with ESC t before the stream; it stays 0 unless head type 1 sets it to
	 * 2.
	 */
	protected byte m_bStrikeThroughCodePageValue = 0;

	/**
	 * Rebuilds both buffers from the settings kept by the last initialize(String, ...). Nulling
	 * them first keeps an unsupported or command-free state disabled.
	 */
	public void initialize()
	{
		m_objStrikeThroughData = null;
		m_objCopyStrikeThroughData = null;
		m_bHeightDouble = false;
		m_bStrikeThroughEnable = false;

		if (!m_bStrikeThroughSupported)
		{
			return;
		}

		// 取消線印刷コマンドが見つからなかった場合は、終了
		if (m_bNoFoundStrikeThrough)
		{
			return;
		}

		m_objStrikeThroughData = new UnicodeByteArray();
		m_objCopyStrikeThroughData = new UnicodeByteArray();

		m_objStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(m_iKanjiMode);

		m_objCopyStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objCopyStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(m_iKanjiMode);
		m_objStrikeThroughData.append(m_abyLineTopCommand);
	}

	/**
	 * Must follow setStrikeThroughSupported(true), or it returns with everything disabled. Stores
	 * the caller's code page and character settings for the non-strike text. The buffers
	 * themselves use code page 437, or 850 for head type 1, and kanji mode -1.
	 */
	public void initialize(String strData, int iHeadType, int iCodePage,
		int iCharacterTable, int iInternationalCharset, int iKanjiMode,
		int iKanjiSet, int iTwoByteCharacter)
	{
		m_objStrikeThroughData = null;
		m_objCopyStrikeThroughData = null;

		m_bHeightDouble = false;
		m_bNoFoundStrikeThrough = false;
		m_bStrikeThroughEnable = false;

		if (!m_bStrikeThroughSupported)
		{
			return;
		}

		// 取消線印刷コマンドの判定
		if(!checkESCStrikeThrough(strData))
		{

			// 取消線印刷コマンドが含まれていない場合は、取消線印刷サポート状態をOffする
			m_bNoFoundStrikeThrough = true;
			return;
		}

		m_iHeadType = iHeadType;
		m_iKanjiMode = -1;

		m_objStrikeThroughData = new UnicodeByteArray();
		m_objCopyStrikeThroughData = new UnicodeByteArray();

		/* 取消線印刷コマンドを使用時に、必要なデータを設定します。*/
		int iUseCodePage = 437;
		m_abyLineTopCommand = ESC_STRIKE_THROUGH_COMMAND;
		if (m_iHeadType == 1)
		{
			m_bSupported_ESC_Dollar = false;
			iUseCodePage = 850;
			m_abyLineTopCommand = new byte[] { (byte)0x0D };
			m_bStrikeThroughCodePageValue = 2;
		}

		m_objStrikeThroughData.setCodePage(iUseCodePage);
		m_objStrikeThroughData.setCharacterTable(iCharacterTable);
		m_objStrikeThroughData.setInternationalCharset(iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(m_iKanjiMode);

		m_objCopyStrikeThroughData.setCodePage(iUseCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(iCharacterTable);
		m_objCopyStrikeThroughData.setInternationalCharset(iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(m_iKanjiMode);
		m_objStrikeThroughData.append(m_abyLineTopCommand);

		// 取消線印刷中でないデータのコードページや文字セットを設定する
		m_iStrikeThroughOldCodePage = iUseCodePage;
		m_iOrijinalCodePage = iCodePage;
		m_iCharacterTable = iCharacterTable;
		m_iInternationalCharset = iInternationalCharset;
		m_iKanjiMode = -1;
		m_iKanjiSet = iKanjiSet;
		m_iTwoByteCharacter = iTwoByteCharacter;

	}

	/**
	 * Ignored while the buffer is null, so it only takes effect after a successful initialize.
	 */
	public void setStrikeThroughMode(boolean bStatus)
	{
		if (m_objStrikeThroughData == null)
		{
			return;
		}

		/* 取消線印刷モード */
		m_bStrikeThroughMode = bStatus;
		return;
	}

	/**
	 * True only once a character has been added in strike-through mode since the last initialize;
	 * the flush methods do not clear it.
	 */
	public boolean getStrikeThroughEnable()
	{
		if (m_objStrikeThroughData == null)
		{
			return false;
		}
		return m_bStrikeThroughEnable;
	}

	public void setHeightDouble(boolean bStatus)
	{
		if (m_objStrikeThroughData == null)
		{
			return;
		}
		/* 倍角印刷モード */
		m_bHeightDouble = bStatus;
	}

	public void addStrikeThroughData(char chCharacter, boolean bKanjiType)
	{
		addStrikeThroughData(String.valueOf(chCharacter), bKanjiType);
	}

	/**
	 * Appends one pattern character per char of strData, so the line matches the text's length.
	 * The SPACE column is used while the mode is off and the NORMAL or HEIGHT column while it is
	 * on. Example: "ab" with the mode on and bKanjiType false adds two copies of the ANK row's
	 * NORMAL byte.
	 */
	public void addStrikeThroughData(String strData, boolean bKanjiType)
	{
		if (m_objStrikeThroughData == null)
		{
			return;
		}

		if (strData == null || strData.length() == 0){
			return;
		}

		String strEncode = "MS932";
		String strKanji = "";
		int iKanjiIndex = this.LANGUAGE_TYPE_ANK;
		int iKanjiType = this.CHARACTER_TYPE_SPACE;

		int iKanjiLen = strData.length();
		// Text that is not full-width always uses the ANK row. A kanji set other than 932, 936 or
		// 950 also keeps the ANK row and MS932.
		if (bKanjiType)
		{
			// 全角の場合
			switch(m_iKanjiSet)
			{
				case 932: // 日本語
				{
					iKanjiIndex = this.LANGUAGE_TYPE_JPN;
					strEncode = "MS932";
					break;
				}
				case 936: // 簡体字
				{
					iKanjiIndex = this.LANGUAGE_TYPE_SC;
					strEncode = "GB18030";
					if(m_iTwoByteCharacter == 8)
					{
						strEncode = "GB2312";
					}
					break;
				}
				case 950: // 繁体字
				{
					iKanjiIndex = this.LANGUAGE_TYPE_TC;
					strEncode = "MS950";
					break;
				}
			}
		}
		if (m_bStrikeThroughMode)
		{
			// 取消線印刷モード
			iKanjiType = this.CHARACTER_TYPE_NORMAL;
			// The tall pattern applies only when ESC $ is unsupported and double height is on.
			if (!m_bSupported_ESC_Dollar && m_bHeightDouble)
			{
				iKanjiType = this.CHARACTER_TYPE_HEIGHT;
			}
			m_bStrikeThroughEnable = true;
		}
		try
		{
			if (bKanjiType)
			{
				// 全角の場合
				strKanji = new String(m_abyStrikeThroughCharcterCode[iKanjiIndex][iKanjiType], strEncode);
			}
			else
			{
				// The single byte is widened to 0..255 and used directly as the char, without a
				// charset decode.
				strKanji = String.valueOf( (char)(m_abyStrikeThroughCharcterCode[iKanjiIndex][iKanjiType][0] & 0xff));
			}
		}
		catch(UnsupportedEncodingException objExcept){};
		StringBuffer objString = new StringBuffer();
		for (int iIndex = 0; iIndex < iKanjiLen; iIndex++)
		{
			objString.append(strKanji);
		}
		try
		{
			if (bKanjiType)
			{
				/* KANJI MODE */
				m_objStrikeThroughData.append_Kanji(objString.toString(), m_iKanjiSet);
			}
			else
			{
				/* ANK MODE */
				m_objStrikeThroughData.append_Unicode(""); // KANJI MODE -> ANK MODE 用
				m_objStrikeThroughData.append(objString.toString());
			}
		}
		catch(IllegalParameterException objExcept){};
	}

	/**
	 * Copies a control command into the stream with up to two adjustments; the clone leaves the
	 * caller's array unchanged. Null input or a missing buffer does nothing.
	 */
	public void addStrikeThroughData(byte[] abyData)
	{

		if (abyData == null)
		{
			return;
		}

		if (m_objStrikeThroughData == null)
		{
			return;
		}

		byte[] abyTemp = abyData.clone();

		if(!m_bSupported_ESC_Dollar)
		{
			// ESC $ 非対応時は文字サイズ指定コマンド(GS !)の縦倍率を解除する
			if (abyTemp.length == 3 && abyTemp[0] == 0x1D && abyTemp[1] == 0x21 && (abyTemp[2] & 0x0F) != 0)
			{
				// Keeps only the high nibble, e.g. 0x11 becomes 0x10.
				abyTemp[2] = (byte)(abyTemp[2] & 0xF0);
			}

		}
		// 白黒反転指定(GS B 1)を解除する
		if (abyTemp.length == 3 && abyTemp[0] == 0x1D && abyTemp[1] == 0x42 && abyTemp[2] == 0x01)
		{
			// GS B 1 becomes GS B 0; other GS B parameters pass unchanged.
			abyTemp[2] = 0x00;
		}


		m_objStrikeThroughData.append(abyTemp);
	}

	/**
	 * Returns an empty array without a buffer. The closing ESC t is always added, even when no
	 * switch was sent, and only the low 8 bits of iCodePage are emitted. Example: for head type 1
	 * and iCodePage 0 the output is ESC t 2, the buffer, then ESC t 0.
	 */
	public byte[] getStrikeThroughCommand(int iCodePage)
	{
		if (m_objStrikeThroughData == null)
		{
			return new byte[0];
		}

		ByteArray objByteArray = new ByteArray();

		// 取消線印刷用のコードページに切り替える
		if (iCodePage != m_bStrikeThroughCodePageValue)
		{
			objByteArray.append( new byte[] { 27, 116, m_bStrikeThroughCodePageValue  } );
		}
		objByteArray.append(m_objStrikeThroughData.getBytes());

		// 指定のコードページに戻す
		objByteArray.append( new byte[] { 27, 116, (byte)iCodePage } );

		return objByteArray.getBytes();
	}

	/**
	 * Turning support off drops both buffers at once, which disables every other method until a
	 * later initialize succeeds.
	 */
	public void setStrikeThroughSupported(boolean  bFlag)
	{
		m_bStrikeThroughSupported = bFlag;

		// flush data bufd data
		if (!m_bStrikeThroughSupported)
		{
			m_objStrikeThroughData = null;
			m_objCopyStrikeThroughData = null;
		}
	}

	/**
	 * Restarts the working buffer with only the line-top command and the stored code page and
	 * character settings.
	 */
	public void flushStrikeThroughData()
	{
		if (m_objStrikeThroughData == null)
		{
			return;
		}
		m_objStrikeThroughData = new UnicodeByteArray();
		m_objStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(m_iKanjiMode);
		m_objStrikeThroughData.append(m_abyLineTopCommand);
	}

	/**
	 * Same reset for the snapshot buffer.
	 */
	public void flushSavedStrikeThroughData()
	{
		if (m_objCopyStrikeThroughData == null)
		{
			return;
		}
		m_objCopyStrikeThroughData = new UnicodeByteArray(0);
		m_objCopyStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objCopyStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(m_iKanjiMode);
		m_objCopyStrikeThroughData.append(m_abyLineTopCommand);
	}

	/**
	 * Replaces the snapshot with the working buffer's bytes and the stored settings.
	 */
	public void saveStrikeThroughData()
	{
		if (m_objStrikeThroughData == null)
		{
			return;
		}
		m_objCopyStrikeThroughData = new UnicodeByteArray(m_objStrikeThroughData.getBytes());
		m_objCopyStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objCopyStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(m_iKanjiMode);
	}

	/**
	 * Rebuilds the working buffer from the snapshot. The snapshot is non-null whenever the working
	 * buffer is, since both are created and dropped together.
	 */
	public void undoStrikeThroughData()
	{
		if (m_objStrikeThroughData == null)
		{
			return;
		}
		m_objStrikeThroughData = new UnicodeByteArray(m_objCopyStrikeThroughData.getBytes());
		m_objStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(m_iKanjiMode);
	}

	public int getCommandLength()
	{
		if (m_objStrikeThroughData == null)
		{
			return 0;
		}
		return m_objStrikeThroughData.length();
	}

	/**
	 * iAddress is the buffer offset of an ESC $, and -1 skips the patch. nL takes the low byte and
	 * nH the next: 300 gives nL 44 and nH 1.
	 */
	public void updateAlignment(int iAddress, int iAlignment)
	{
		if (m_objStrikeThroughData == null)
		{
			return;
		}
		if (iAddress != -1)
		{
			/* ESC $ のパラメータ nL, nH を設定する */
			m_objStrikeThroughData.setAt( iAddress + 2, (iAlignment & 0x00FF) );
			m_objStrikeThroughData.setAt( iAddress + 3, ( (iAlignment & 0xFF00) >> 8) & 0x00FF);
		}
	}

	/**
	 * True whenever a buffer exists, even before any strike-through character has been added.
	 */
	public boolean getStrikeThroughProcessingEnable()
	{
		if (m_objStrikeThroughData == null)
		{
			return false;
		}

		return true;
	}

	/**
	 * Searches backwards for "stC" and the nearest ESC | before it. The text between must be empty
	 * or start with digits forming a value from 1 to Integer.MAX_VALUE. strData must not be null.
	 */
	protected boolean checkESCStrikeThrough(String strData)
	{
	/*
	 pre :データ
	 post:true: 取消線印刷あり
	     false: 取消線印刷なし
	 説明:取消線印刷コマンドが含まれているかのチェックを行う
	*/

		// 取消線印刷コマンドが含まれているかチェックする
		int iEndPos = strData.length();
		while(iEndPos > 0)
		{
			int iCodePos = -1;
			iCodePos = strData.lastIndexOf("stC", iEndPos-1);
			if (iCodePos != -1)
			{
				int iTagPos = strData.lastIndexOf("\u001b|", iCodePos-1);
				if (iTagPos != -1)
				{
					String strValue = strData.substring(iTagPos + 2, iCodePos);
					if (strValue.length() == 0)
					{
						// 取消線印刷コマンドがあれば<ESC>|stCとみなす
						return true;
					}

					// Parse the leading digits
					long lValue = 0;
					// Only leading digits count: "12ab" gives 12 and "x" gives 0. The loop stops
					// once the value passes Integer.MAX_VALUE, so the long cannot overflow.
					for(int iIndex = 0; iIndex < strValue.length() && Character.isDigit(strValue.charAt(iIndex)); iIndex++)
					{
						lValue = lValue * 10 + Character.digit(strValue.charAt(iIndex), 10);
						if (lValue > Integer.MAX_VALUE)
						{
							// Max value of Integer is 2147483647
							break;
						}
					}
					// "0stC", a non-numeric prefix or an over-large number fails here, and the
					// search moves to an earlier "stC".
					if (0 < lValue && lValue <= Integer.MAX_VALUE)
					{
						return true;
					}
				}
			}
			// A position of -1 or 0 ends the loop, returning false.
			iEndPos = iCodePos;
		}

		return false;
	}

}
