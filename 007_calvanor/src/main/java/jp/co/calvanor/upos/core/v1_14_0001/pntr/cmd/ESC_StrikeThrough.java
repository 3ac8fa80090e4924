/*
 * Builds a second print buffer that runs alongside normal text output. Each text character gets
 * one replacement character from a per-language table, so the replacement run has the same
 * character count as the printed text, and formatting commands are copied in with some
 * adjustments. initialize(String, ...) decides from the request text whether the buffer exists at
 * all, and records the code page, character table, charset and kanji settings that initialize(),
 * the flush, save and undo methods reuse. While the buffer is null, the other public methods do
 * nothing or return an empty, zero or false result. getStrikeThroughCommand returns the buffer
 * wrapped in code page switch commands.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.io.UnsupportedEncodingException;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

public class ESC_StrikeThrough {

	/**
	 * strikeThroughの先頭で追加されるESCコマンド
	 */
	protected final byte[] ESC_STRIKE_THROUGH_COMMAND = new byte[]{0x1b, 0x24, 0, 0};		// set horizontal location

	/**
	 * 取り消し線付き文字印刷要求フラグ
	 */
	protected boolean m_bStrikeThroughMode = false;

	/**
	 * 取り消し線付き文字印刷実行フラグ
	 */
	protected boolean m_bStrikeThroughEnable = false;

	/**
	 * 取り消し線サポートフラグ
	 */
	protected boolean m_bStrikeThroughSupported = false;

	/**
	 * 2倍高指定フラグ
	 */
	protected boolean m_bHeightDouble = false;

	/**
	 * 取り消し線印刷データ
	 */
	protected UnicodeByteArray m_objStrikeThroughData = null;

	/**
	 * 取り消し線印刷データコピー
	 */
	protected UnicodeByteArray m_objCopyStrikeThroughData = null;

	/**
	 * 取り消し線印刷データなしフラグ
	 */
	protected boolean m_bNoFoundStrikeThrough = false;

	/**
	 * ヘッダのタイプ
	 */
	protected int m_iHeadType = 0;

	/**
	 * 行頭コマンド
	 */
	protected byte[] m_abyLineTopCommand = null;

	/**
	 * Set to false only by initialize(String, ...) for head type 1. When false,
	 * addStrikeThroughData picks the double-height table entry for double-height text and strips
	 * the low four bits of 1d 21 size commands.
	 */
	protected boolean m_bSupported_ESC_Dollar = true;

	/**
	 * 取り消し線印刷サポートのため保持変数：現在のコードページ
	 */
	protected int m_iOrijinalCodePage = 0;

	/**
	 * 取り消し線印刷サポートのため保持変数:現在の文字セット
	 */
	protected int m_iCharacterTable = 0;

	/**
	 * 取り消し線印刷サポートのため保持変数：現在のインターナショナルキャラクタ
	 */
	protected int m_iInternationalCharset = 0;


	/**
	 * 取り消し線印刷サポートのため保持変数:現在の漢字モード
	 */
	protected int m_iKanjiMode = 0;

	/**
	 * 取り消し線印刷サポートのため保持変数:現在の漢字切り替え値
	 */
	protected int m_iKanjiSet = 0;

	/**
	 * 取り消し線印刷サポートのため保持変数:現在の漢字合成値
	 */
	protected int m_iTwoByteCharacter = 0;

	/**
	 * 古いコードページ
	 */
	protected int m_iStrikeThroughOldCodePage = 437;


	/**
	 * 取り消し線印刷：言語タイプ：ANK
	 */
	protected int LANGUAGE_TYPE_ANK = 0;

	/**
	 * 取り消し線印刷：言語タイプ：日文
	 */
	protected int LANGUAGE_TYPE_JPN = 1;

	/**
	 * 取り消し線印刷：言語タイプ：簡数
	 */
	protected int LANGUAGE_TYPE_SC = 2;

	/**
	 * 取り消し線印刷：言語タイプ：番数
	 */
	protected int LANGUAGE_TYPE_TC = 3;


	/**
	 * 取り消し線印刷：文字タイプ：上下左右通常
	 */
	protected int CHARACTER_TYPE_NORMAL = 0;

	/**
	 * 取り消し線印刷：文字タイプ：2倍高
	 */
	protected int CHARACTER_TYPE_HEIGHT = 1;

	/**
	 * 取り消し線印刷：文字タイプ：スペース
	 */
	protected int CHARACTER_TYPE_SPACE = 2;

	/**
	 * 取り消し線スペース印刷:指定言語:指定文字サイズのコード
	 */
	protected byte m_abyStrikeThroughCharcterCode[][][] =
		{
			{{(byte)0xc4},{(byte)0xee},{(byte)0x20}},
			{{(byte)0x81, (byte)0x5c}, {(byte)0x81, (byte)0x51}, {(byte)0x81, (byte)0x40}},
			{{(byte)0xa9, (byte)0xa4}, {(byte)0xa3, (byte)0xfe}, {(byte)0xa1, (byte)0xa1}},
			{{(byte)0xa2, (byte)0x77}, {(byte)0xa1, (byte)0xc3}, {(byte)0xa1, (byte)0x40}}
		};

	/**
	 * strikeThroughのコードページ伝達変数
	 */
	protected byte m_bStrikeThroughCodePageValue = 0;

	/**
	 * Rebuilds both buffers from the settings saved by the last initialize(String, ...) call,
	 * without rescanning any text. They stay null when strike-through is unsupported or the last
	 * scan found no sequence. Only the main buffer gets the line-top command here, not the copy.
	 */
	public void initialize(){

		m_objStrikeThroughData = null;
		m_objCopyStrikeThroughData = null;

		m_bHeightDouble = false;
		m_bStrikeThroughEnable = false;

		if (!m_bStrikeThroughSupported){
			return;
		}

		// m_bNoFoundStrikeThrough is set only by initialize(String, ...), so a not-found result
		// there carries over to every later no-argument call.
		if (m_bNoFoundStrikeThrough){
			return;
		}

		/**
		 * 取り消し線の必要なデータ構造を構築します。
		 */
		m_objStrikeThroughData = new UnicodeByteArray();
		m_objCopyStrikeThroughData = new UnicodeByteArray();

		/**
		 * 現在の設定コードページが入力されます。これは取り消し線提供中だけ(方座標)固定されています。
		 */
		m_objStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objStrikeThroughData.setCharacterTable(m_iCharacterTable);

		m_objStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(m_iKanjiMode);
		m_objCopyStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objCopyStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(m_iKanjiMode);

		/**
		 * 行頭で必要なコマンドを追加します。
		 */
		m_objStrikeThroughData.append(m_abyLineTopCommand);
	}


	/**
	 * Scans strData and, if an ESC | ... stC sequence is found, creates both buffers and stores
	 * the settings the other methods reuse. strData must not be null when support is on, because
	 * checkESCStrikeThrough reads its length.
	 */
	public void initialize(String strData, int iHeadType, int iCodePage, int iCharacterTable,
				int iInternationalCharset, int iKanjiMode, int iKanjiSet, int iTwoByteCharacter){

		m_objStrikeThroughData = null;
		m_objCopyStrikeThroughData = null;

		m_bHeightDouble = false;

		m_bNoFoundStrikeThrough = false;
		m_bStrikeThroughEnable = false;

		if (!m_bStrikeThroughSupported){
			return;
		}

		/**
		 * 取り消し線データを含むかチェックします。
		 */
		if (!checkESCStrikeThrough(strData)){

			m_bNoFoundStrikeThrough = true;
			return;
		}

		m_iHeadType = iHeadType;

		// The kanji mode argument is always replaced by -1, so -1 is what both buffers get and
		// what m_iKanjiMode keeps.
		iKanjiMode = -1;

		/**
		 * 取り消し線の必要なデータ構造を構築します。
		 */
		m_objStrikeThroughData = new UnicodeByteArray();
		m_objCopyStrikeThroughData = new UnicodeByteArray();

		// 437 is used unless head type 1 switches it to 850; the result becomes
		// m_iStrikeThroughOldCodePage for later rebuilds.
		int iDefaultCodePage = 437;

		/**
		 * ライン頭コマンド
		 */
		m_abyLineTopCommand = ESC_STRIKE_THROUGH_COMMAND;

		// ESC $ を使えないヘッドでは行頭を CR とする
		if (m_iHeadType == 1) {
			// Head type 1 starts each line with a single 0x0d instead of the 4-byte position
			// command, and getStrikeThroughCommand switches with code page value 2 instead of 0.
			m_bSupported_ESC_Dollar = false;
			iDefaultCodePage = 850;
			m_abyLineTopCommand = new byte[]{0x0d};
			m_bStrikeThroughCodePageValue = 2;
		}

		/**
		 * 現在の設定コードページが入力されます。これは取り消し線提供中だけ(方座標)固定されています。
		 */
		m_objStrikeThroughData.setCodePage(iDefaultCodePage);
		m_objStrikeThroughData.setCharacterTable(iCharacterTable);

		m_objStrikeThroughData.setInternationalCharset(iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(iKanjiMode);
		m_objCopyStrikeThroughData.setCodePage(iDefaultCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(iCharacterTable);
		m_objCopyStrikeThroughData.setInternationalCharset(iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(iKanjiMode);

		/**
		 * 行頭で必要なコマンドを追加します。
		 */
		m_objStrikeThroughData.append(m_abyLineTopCommand);

		// initialize(), the flush, save and undo methods read these saved values, so this call
		// must come before any of them.
		m_iStrikeThroughOldCodePage = iDefaultCodePage;

		/**
		 * 取り消し線印刷サポートのため保持:現在のコードページ
		 */
		m_iOrijinalCodePage = iCodePage;

		/**
		 * 取り消し線印刷サポートのため保持:現在の文字セット
		 */
		m_iCharacterTable = iCharacterTable;

		/**
		 * 取り消し線印刷サポートのため保持:現在の文字コード
		 */
		m_iInternationalCharset = iInternationalCharset;

		/**
		 * 取り消し線印刷サポートのため保持:現在の漢字モード
		 */
		m_iKanjiMode = iKanjiMode;

		/**
		 * 取り消し線印刷サポートのため保持:現在の漢字切り替え
		 */
		m_iKanjiSet = iKanjiSet;

		/**
		 * 取り消し線印刷サポートのため保持:現在の漢字合成値
		 */
		m_iTwoByteCharacter = iTwoByteCharacter;
	}

	/**
	 * The mode is not reset by either initialize, so it carries across requests until set again;
	 * it is dropped while the buffer is null.
	 */
	public void setStrikeThroughMode(boolean bEnable){

		if(m_objStrikeThroughData == null){
			return;
		}

		m_bStrikeThroughMode = bEnable;
	}

	/**
	 * True once addStrikeThroughData(String, ...) has run with the mode on since the last
	 * initialize. getStrikeThroughProcessingEnable, by contrast, only reports that the buffer
	 * exists.
	 */
	public boolean getStrikeThroughEnable(){

		if(m_objStrikeThroughData == null){
			return false;
		}

		return m_bStrikeThroughEnable;
	}

	public void setHeightDouble(boolean bEnable){

		if(m_objStrikeThroughData == null){
			return;
		}

		m_bHeightDouble = bEnable;
	}

	public void addStrikeThroughData(char cData, boolean bWordChar){

		String strData = String.valueOf(cData);

		addStrikeThroughData(strData, bWordChar);
	}

	/**
	 * Appends one replacement character per char of strData: the mark while the mode is on,
	 * otherwise the space entry. Example: "ABC" with bWordChar false and the mode on appends three
	 * copies of the ANK normal entry; with the mode off, three copies of the ANK space entry.
	 */
	public void addStrikeThroughData(String strData, boolean bWordChar){

		if(m_objStrikeThroughData == null){
			return;
		}

		if(strData == null || strData.length() == 0){
			return;
		}

		String strEncode = "MS932";
		String strChar = "";

		int iDataLenght = strData.length();
		int iLangType = LANGUAGE_TYPE_ANK;
		int iCharType = CHARACTER_TYPE_SPACE;

		if (bWordChar) {
			switch (m_iKanjiSet) {
			case 932:
				strEncode = "MS932";
				iLangType = LANGUAGE_TYPE_JPN;
				break;

			case 936:
				strEncode = "GB18030";
				iLangType = LANGUAGE_TYPE_SC;
				// With kanji set 936, a two-byte character setting of 8 decodes the entry with
				// GB2312 instead of GB18030.
				if (m_iTwoByteCharacter == 8) {
					strEncode = "GB2312";
				}
				break;

			case 950:
				strEncode = "MS950";
				iLangType = LANGUAGE_TYPE_TC;
				break;

			default:
				break;
			}
		}

		if(m_bStrikeThroughMode){
			iCharType = CHARACTER_TYPE_NORMAL;

			// The double-height entry is used only by heads without ESC $ support; other heads use
			// the normal entry even for double-height text.
			if(!m_bSupported_ESC_Dollar && m_bHeightDouble){
				iCharType = CHARACTER_TYPE_HEIGHT;
			}

			m_bStrikeThroughEnable = true;
		}

		try{

			if(bWordChar){
				// Decoding with the chosen encoding turns a two-byte entry into one char. If the
				// encoding is unavailable, the exception is swallowed, strChar stays empty, and an
				// empty string is appended.
				strChar = new String(m_abyStrikeThroughCharcterCode[iLangType][iCharType], strEncode);

			} else {
				// Casting a byte of 0x80 or more to char sign-extends it (0x80 becomes 0xFF80);
				// the mask brings it back to 0x0080.
				char cChar = (char)m_abyStrikeThroughCharcterCode[iLangType][iCharType][0];
				cChar &= 0xff;
				strChar = String.valueOf(cChar);
			}

		} catch(UnsupportedEncodingException uee){
		}

		StringBuffer sbStrikeThroughData = new StringBuffer();
		for(int i = 0; i < iDataLenght; i++){
			sbStrikeThroughData.append(strChar);
		}

		try{

			if(bWordChar){
				// An IllegalParameterException from either branch is swallowed, and the method
				// returns normally.
				m_objStrikeThroughData.append_Kanji(sbStrikeThroughData.toString(), m_iKanjiSet);

			} else {
				m_objStrikeThroughData.append_Unicode("");
				m_objStrikeThroughData.append(sbStrikeThroughData.toString());
			}

		} catch(IllegalParameterException ex1){

		}
	}

	/**
	 * The array is cloned first, so the rewrites below never change the caller's bytes.
	 */
	public void addStrikeThroughData(byte[] abyData){

		if(abyData == null){
			return;
		}

		if(m_objStrikeThroughData == null){
			return;
		}

		byte[] abyCommand = abyData.clone();

		// On heads without ESC $, a 3-byte 1d 21 n command keeps only the high four bits of n. For
		// example, 0x11 becomes 0x10 and 0x20 is left as is.
		if(!m_bSupported_ESC_Dollar && abyCommand.length == 3 && abyCommand[0] == 0x1d && abyCommand[1] == 0x21){
			if((abyCommand[2] & 0x0f) != 0){
				abyCommand[2] &= 0xf0;
			}
		}

		// The exact sequence 1d 42 01 is copied as 1d 42 00.
		if(abyCommand.length == 3 && abyCommand[0] == 0x1d && abyCommand[1] == 0x42 && abyCommand[2] == 0x01){
			abyCommand[2] = 0x00;
		}

		/**
		 * データ追加
		 */
		m_objStrikeThroughData.append(abyCommand);
	}

	/**
	 * Returns ESC t with m_bStrikeThroughCodePageValue when iCodePage differs from it, then the
	 * buffer, then ESC t with iCodePage cut to its low 8 bits. Example: a value of 0 and iCodePage
	 * 16 give 1b 74 00, the buffer, 1b 74 10. An iCodePage of 0 skips the first command but still
	 * ends with 1b 74 00.
	 */
	public byte[] getStrikeThroughCommand(int iCodePage){

		if(m_objStrikeThroughData == null){
			return new byte[0];
		}

		ByteArray abyData = new ByteArray();

		/**
		 * 不一致の場合のみコマンド発行のこと．
		 */
		if(iCodePage != m_bStrikeThroughCodePageValue){

			/**
			 * コードページコマンドの追加
			 */
			abyData.append(new byte[]{0x1b, 0x74,  m_bStrikeThroughCodePageValue});
		}
		/**
		 * 抽出されたデータの追加
		 */
		abyData.append(m_objStrikeThroughData.getBytes());

		/**
		 * 現在のコードページだけに回復します。
		 */
		abyData.append(new byte[]{0x1b, 0x74, (byte)iCodePage});
		return abyData.getBytes();
	}

	/**
	 * Turning support off drops both buffers, which disables every other method until an
	 * initialize call rebuilds them. Turning it on builds nothing by itself.
	 */
	public void setStrikeThroughSupported(boolean bEnable){

		m_bStrikeThroughSupported = bEnable;

		if(!m_bStrikeThroughSupported){
			m_objStrikeThroughData = null;
			m_objCopyStrikeThroughData = null;
		}
	}

	/**
	 * Starts a fresh main buffer that holds only the line-top command; the saved copy is left as
	 * it is.
	 */
	public void flushStrikeThroughData(){

		if(m_objStrikeThroughData == null){
			return;
		}

		m_objStrikeThroughData = new UnicodeByteArray();
		m_objStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objStrikeThroughData.setCharacterTable(m_iCharacterTable);

		m_objStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(m_iKanjiMode);

		/**
		 * 行頭で必要なコマンドを追加します。
		 */
		m_objStrikeThroughData.append(m_abyLineTopCommand);
	}

	/**
	 * After this, undoStrikeThroughData restores a buffer holding only the line-top command.
	 */
	public void flushSavedStrikeThroughData(){

		if(m_objCopyStrikeThroughData == null){
			return;
		}

		m_objCopyStrikeThroughData = new UnicodeByteArray(0);
		m_objCopyStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(m_iCharacterTable);

		m_objCopyStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(m_iKanjiMode);

		/**
		 * 行頭で必要なコマンドを追加します。
		 */
		m_objCopyStrikeThroughData.append(m_abyLineTopCommand);
	}

	/**
	 * Snapshots the main buffer's bytes into the copy, so a later undoStrikeThroughData returns to
	 * this point.
	 */
	public void saveStrikeThroughData(){

		if(m_objStrikeThroughData == null){
			return;
		}

		m_objCopyStrikeThroughData = new UnicodeByteArray(m_objStrikeThroughData.getBytes());
		m_objCopyStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(m_iCharacterTable);

		m_objCopyStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(m_iKanjiMode);
	}

	/**
	 * Only the main buffer is null-checked. Every path in this class that creates or clears it
	 * does the same to the copy, so the copy is non-null here.
	 */
	public void undoStrikeThroughData(){

		if(m_objStrikeThroughData == null){
			return;
		}

		m_objStrikeThroughData = new UnicodeByteArray(m_objCopyStrikeThroughData.getBytes());
		m_objStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objStrikeThroughData.setCharacterTable(m_iCharacterTable);

		m_objStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(m_iKanjiMode);
	}

	public int getCommandLength(){

		if(m_objStrikeThroughData == null){
			return 0;
		}

		return m_objStrikeThroughData.length();
	}

	/**
	 * Patches the two parameter bytes, low byte first, of a 4-byte command starting at iOffset; -1
	 * skips the patch. Example: iOffset 0 and iCommandParam 300 (0x012C) write 0x2C at index 2 and
	 * 0x01 at index 3. Bits above the lowest 16 are ignored.
	 */
	public void updateAlignment(int iOffset, int iCommandParam){

		if(m_objStrikeThroughData == null){
			return;
		}

		if(iOffset != -1){
			m_objStrikeThroughData.setAt(iOffset + 2, iCommandParam & 0xff);
			m_objStrikeThroughData.setAt(iOffset + 3, (iCommandParam & 0xff00) >> 8);
		}
	}

	/**
	 * True whenever the buffer exists, even if no strike-through text has been added yet.
	 */
	public boolean getStrikeThroughProcessingEnable(){

		if(m_objStrikeThroughData == null){
			return false;
		}

		return true;
	}

	/**
	 * Scans strData from the end for each "stC" and checks the nearest ESC | before it. The check
	 * passes when nothing lies between them, or when the text between starts with digits worth 1
	 * to Integer.MAX_VALUE; reading stops at the first non-digit. ESC |stC and ESC |5stC pass, ESC
	 * |0stC fails, and ESC |3xstC passes on its leading 3.
	 */
	protected boolean checkESCStrikeThrough(String strData){

		boolean bRet = false;
		int iOffset = strData.length();
		int iSTIndex, iESCIndex;

		while (iOffset > 0) {
			iSTIndex = -1;
			iESCIndex = -1;

			/** ST */
			iSTIndex = strData.lastIndexOf("stC", iOffset - 1);
			if (iSTIndex != -1) {

				/** ESC */
				iESCIndex = strData.lastIndexOf("\u001b|", iSTIndex - 1);
				if (iESCIndex != -1) {
					String strCheckNumericText = strData.substring(iESCIndex + 2, iSTIndex);

					if(strCheckNumericText.length() == 0) {
						bRet = true;
						break;
					}

					int iIndex = 0;
					long lNumber = 0L;

					for (iIndex = 0; iIndex < strCheckNumericText.length(); iIndex++) {
						if(!Character.isDigit(strCheckNumericText.charAt(iIndex))) {
							break;
						}

						lNumber = lNumber * 10L + Character.digit(strCheckNumericText.charAt(iIndex), 10);
						// Stopping once the value exceeds Integer.MAX_VALUE keeps the long from
						// overflowing on long digit runs; such a value then fails the range check
						// below.
						if (lNumber > Integer.MAX_VALUE) {
							// オーバーしているので抜ける
							break;
						}
					}
					if (0 < lNumber && lNumber <= Integer.MAX_VALUE) {
						// 変換完了している場合
						bRet = true;
						break;
					}
				}
			}

			// The next lastIndexOf looks only at earlier text. When no stC is left, iSTIndex is -1
			// and the loop ends.
			iOffset = iSTIndex;
		}

		return bRet;
	}
}
