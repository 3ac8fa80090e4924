/*
 * Builds a second print stream that overprints strike-through text. For each chunk of printed text
 * that the caller also passes here, it appends the same number of line glyphs while strike-through
 * mode is on, or blanks while it is off, and it copies the caller's control bytes with some
 * parameters changed. initialize(String, ...) must run first: it turns the feature on only when
 * support is set and the print data holds an ESC|stC sequence. Otherwise it leaves the working
 * buffer null, which turns every other method into a no-op. The save, undo and two flush methods
 * snapshot and reset that buffer, and getStrikeThroughCommand wraps it in code page switches for
 * output.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.io.UnsupportedEncodingException;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;

public class ESC_StrikeThrough {
	/**
	 * 行頭へ移動するコマンド(ESC $ 0 0)
	 */
	protected final byte[]			ESC_STRIKE_THROUGH_COMMAND = new byte[]{0x1b, 0x24, 0x00, 0x00};

	/**
	 * 取り消し線モード
	 * <p>
	 * true：取り消し線モード
	 * false：取り消し線解除モード
	 */
	protected boolean				m_bStrikeThroughMode = false;
	
	/**
	 * 取り消し線処理有効
	 * <p>
	 * true：有効
	 * false：無効
	 */
	protected boolean				m_bStrikeThroughEnable = false;
	
	/**
	 * 取り消し線サポート
	 * <p>
	 * true：サポートする
	 * false：サポートしない
	 */
	protected boolean				m_bStrikeThroughSupported = false;

	/**
	 * 文字高さ倍率
	 */
	protected boolean				m_bHeightDouble = false;

	/**
	 * 取り消し線の印字データ
	 */
	protected UnicodeByteArray		m_objStrikeThroughData = null;

	/**
	 * 保存された取り消し線の印字データ
	 */
	protected UnicodeByteArray		m_objCopyStrikeThroughData = null;


	/**
	 * 取り消し線コマンド未検出
	 * <p>
	 *  true：印字データ中に取り消し線コマンドがない
	 *  false：印字データ中に取り消し線コマンドがある
	 */
	protected boolean				m_bNoFoundStrikeThrough = false;
	
	
	/**
	 * Stored by initialize(String, ...); the value 1 selects code page 850, a one-byte line-top
	 * command and no ESC $ support.
	 */
	protected int					m_iHeadType = 0;		// 資材.ヘッドタイプ
	
	/**
	 * Prefix written at the start of every fresh strike-through buffer so the overprint begins at
	 * the line start; it is ESC_STRIKE_THROUGH_COMMAND unless head type 1 replaces it.
	 */
	protected byte[]				m_abyLineTopCommand = null;	// ヘッドタイプによる設定

	/**
	 * Cleared for head type 1. When false, double height selects the height glyph, and the low
	 * four bits of copied 1D 21 commands are stripped.
	 */
	protected boolean				m_bSupported_ESC_Dollar = true;

	/**
	 * コードページ
	 */
	protected int					m_iOrijinalCodePage = 0;

	/**			
	 * 国際文字セット
	 */
	protected int 					m_iCharacterTable = 0;

	/**			
	 * 国際文字セット識別子
	 */
	protected int 					m_iInternationalCharset = 0;

	/**			
	 * 漢字モード
	 */
	protected int 					m_iKanjiMode = 0;

	/**			
	 * データの漢字文字セット
	 */
	protected int 					m_iKanjiSet = 0;

	/**			
	 * データの2byteキャラクタセット
	 */
	protected int 					m_iTwoByteCharacter = 0;

	/**			
	 * 取り消し線文字コード面
	 */
	protected int 					m_iStrikeThroughOldCodePage = 437;
	
	/**
	 * 取り消し線文字の言語の種別を示す
	 */
	protected int LANGUAGE_TYPE_ANK = 0;
	/**
	 * Language codes are the first index into m_abyStrikeThroughCharcterCode: one row per
	 * language, holding single bytes for ANK and two-byte codes for the others.
	 */
	protected int LANGUAGE_TYPE_JPN = 1;
	protected int LANGUAGE_TYPE_SC  = 2;
	protected int LANGUAGE_TYPE_TC  = 3;
	
	/**
	 * 取り消し線文字の文字タイプを示す
	 */
	protected int CHARACTER_TYPE_NORMAL = 0;
	/**
	 * Character types are the second index into the same table; the space entry fills the
	 * positions of text added while strike-through mode is off.
	 */
	protected int CHARACTER_TYPE_HEIGHT = 1;
	protected int CHARACTER_TYPE_SPACE  = 2;
	
	/**
	 * 取り消し線文字のコード
	 */
	protected byte[][][] m_abyStrikeThroughCharcterCode = { {{(byte)0xc4},	{(byte)0xee},	{0x20}},
															{{(byte)0x81, 0x5c}, {(byte)0x81, 0x51}, {(byte)0x81, 0x40}},
															{{(byte)0xa9, (byte)0xa4}, {(byte)0xa3, (byte)0xfe}, {(byte)0xa1, (byte)0xa1}},
															{{(byte)0xa2, 0x77}, {(byte)0xa1, (byte)0xc3}, {(byte)0xa1, 0x40}}
														  };

	/**
	 * コードページの値
	 */
	protected byte							m_bStrikeThroughCodePageValue = 0x00;		// Default 437

	/**
	 * コンストラクタ
	 */
	public ESC_StrikeThrough() {
	}
	
	/**
	 * アクセサ(初期化)<br>
	 */
	public void initialize() {
		
		
		// Both buffers are cleared first, so a return at either check below leaves the feature
		// inactive.
		m_objStrikeThroughData = null;
		m_objCopyStrikeThroughData = null;
		m_bHeightDouble = false;
		m_bStrikeThroughEnable = false;
		
		//取り消し線処理未サポートの場合
		if(!m_bStrikeThroughSupported)return;
    	
		//取り消し線コマンドが見つからなかった場合
		if(m_bNoFoundStrikeThrough)return;
		
		// Rebuilds both buffers from the settings saved by the last initialize(String, ...) call,
		// including its forced kanji mode of -1.
		m_objStrikeThroughData =new UnicodeByteArray();
		m_objCopyStrikeThroughData =new UnicodeByteArray();
		
		m_objStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(m_iKanjiMode);
		
		m_objCopyStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objCopyStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(m_iKanjiMode);
				
		m_objStrikeThroughData.append(m_abyLineTopCommand);		// 行頭にコマンド追加
	}
	
	/**
	 * アクセサ(取り消し線情報の初期化)<br>
	 * 
	 * @param strData	 			印字データ
	 * @param iHeadType				資材.ヘッドタイプ
	 * @param iCodePage				UPOSの文字コード面
	 * @param iCharacterTable		国際文字セット
	 * @param iInternationalCharset	国際文字セット識別子
	 * @param iKanjiMode			漢字モード
	 * @param iKanjiSet				漢字文字セット
	 * @param iTwoByteCharacter		2byteキャラクタセット
	 */
	public void initialize(String strData,
						   int iHeadType,
						   int iCodePage,
						   int iCharacterTable, 
						   int iInternationalCharset, 
						   int iKanjiMode,
						   int iKanjiSet,
						   int iTwoByteCharacter) {
		
		// Resetting m_bNoFoundStrikeThrough here lets new print data re-enable the feature after
		// earlier data that lacked the command.
		m_objStrikeThroughData = null;
		m_objCopyStrikeThroughData = null;
		m_bHeightDouble = false;
		m_bNoFoundStrikeThrough = false;
		m_bStrikeThroughEnable = false;
		
		////////////////////////////////////
		//取り消し線処理未サポートの場合
		////////////////////////////////////
		if(!m_bStrikeThroughSupported) return;
		
		/////////////////////////////////////////////
		//データ中に取り消し線のコマンドが存在するとき
		/////////////////////////////////////////////
		//取り消し線コマンド＜ESC|stC＞を検索
		if(!checkESCStrikeThrough(strData)){
			// Remembered so that the no-argument initialize() also stays inactive until the next
			// search finds the command.
			m_bNoFoundStrikeThrough = true;
			return ;
		}
		
		////////////////////////////////////////////
		// ヘッドタイプに合わせた設定
		////////////////////////////////////////////
		m_iHeadType = iHeadType;

		// Both buffers and the saved m_iKanjiMode get -1 rather than the caller's mode.
		iKanjiMode = -1;	// 漢字モードを有効にしない
		
		m_objStrikeThroughData =new UnicodeByteArray();
		m_objCopyStrikeThroughData =new UnicodeByteArray();
		
		int iDefaultCodePage = 437;	// Default 437
		m_abyLineTopCommand = ESC_STRIKE_THROUGH_COMMAND;

		// Head type 1 switches to code page 850 with selector value 0x02 and a one-byte line-top
		// command, and drops ESC $ support.
		if(m_iHeadType == 1)
		{
			m_bSupported_ESC_Dollar = false;
			iDefaultCodePage = 850;	// Default 850
			m_abyLineTopCommand = new byte[]{0x0d};
			m_bStrikeThroughCodePageValue = 0x02;
		}

		
		// The working buffer and the copy get identical settings, so save and undo move bytes
		// between buffers configured the same way.
		m_objStrikeThroughData.setCodePage(iDefaultCodePage);
		m_objStrikeThroughData.setCharacterTable(iCharacterTable);
		m_objStrikeThroughData.setInternationalCharset(iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(iKanjiMode);
		
		m_objCopyStrikeThroughData.setCodePage(iDefaultCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(iCharacterTable);
		m_objCopyStrikeThroughData.setInternationalCharset(iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(iKanjiMode);
				
		m_objStrikeThroughData.append(m_abyLineTopCommand);		// 行頭にコマンド追加
		
		// Kept so that the flush, save and undo methods rebuild buffers with the same code page.
		m_iStrikeThroughOldCodePage = iDefaultCodePage;
		
		//////////////////////////////////
		//既存の文字コード面をバックアップ
		//////////////////////////////////
		m_iOrijinalCodePage = iCodePage;
		
		//国際文字セット
		m_iCharacterTable = iCharacterTable;
		//国際文字セット識別子
		m_iInternationalCharset = iInternationalCharset;
		
		//漢字モード
		m_iKanjiMode = iKanjiMode;
		
		//データ漢字キャラクタセット
		m_iKanjiSet = iKanjiSet;
		
		//2バイトキャラクタセット
		m_iTwoByteCharacter = iTwoByteCharacter;
	}

	/**
	 * アクセサ（取り消し線処理の開始、終了フラグ Set）<br>
	 * 
	 * @param bEnable	true：取り消し線モード開始<br>
	 *                  false：取り消し線モード終了
	 *                  
	 */
	public void setStrikeThroughMode(boolean bEnable) {
		
		//取り消し線処理未サポートの場合
		if(m_objStrikeThroughData == null)return;
    	
		// In addStrikeThroughData, the mode decides whether line glyphs or blanks are added.
		m_bStrikeThroughMode = bEnable;
	}
	
	/**
	 * アクセサ（取り消し線処理有効無効 Get）<br>
	 */
	public boolean getStrikeThroughEnable() {
		
		//取り消し線処理が無効の場合
		if(m_objStrikeThroughData == null)return false;
    	
		// True once text has been added while strike-through mode was on; a buffer holding only
		// blanks and commands reports false.
		return m_bStrikeThroughEnable;
	}
	
	/**
	 * アクセサ（文字高さ倍率フラグ Set）<br>
	 * 
	 * @param bEnable	true：縦倍角<br>
	 *                  false：標準
	 *                  
	 */
	public void setHeightDouble(boolean bEnable) {
		
		//取り消し線処理未サポートの場合
		if(m_objStrikeThroughData == null)return;
    	
		m_bHeightDouble = bEnable;
	}

	/**
	 * アクセサ（データをセットする　一文字用）<br>
	 * 
	 * @param cData	インポートロカール設定で解釈されたJava標準のデータ
	 * @param bWordChar true:漢字文字 false:非漢字文字（ローマ字やカナ文字）
	 */
	public void addStrikeThroughData(char cData, boolean bWordChar){
		
		// One char is handled as a one-character string, which gives one glyph.
		addStrikeThroughData(String.valueOf(cData), bWordChar);
		
	}

	/**
	 * アクセサ（データをセットする）<br>
	 * 
	 * @param strData	インポートロカール設定で解釈されたJava標準のデータ
	 * @param bWordChar true:漢字文字 false:非漢字文字（ローマ字やカナ文字）
	 */
	public void addStrikeThroughData(String strData, boolean bWordChar){

		//取り消し線処理未サポートの場合
		if(m_objStrikeThroughData == null)return;
    	
		// Null or empty text adds nothing and skips the mode check, so m_bStrikeThroughEnable is
		// left unchanged.
		if(strData == null || strData.length() == 0)return;
		
		String strEncode = "MS932";
		char   cChar = 0x00;
		String strChar = "";
		StringBuffer sbStrikeThroughData;
		
		// 文字数
		int iDataLenght = strData.length();
		
		// 文字の種別
		int iLangType = LANGUAGE_TYPE_ANK;
		int iCharType = CHARACTER_TYPE_SPACE;

		// Word characters pick the encoding and table row from the kanji set: 932 gives MS932/JPN,
		// 936 gives GB18030/SC (GB2312 when m_iTwoByteCharacter is 8), and 950 gives MS950/TC. Any
		// other set keeps the ANK row decoded as MS932.
		if(bWordChar){
			switch(m_iKanjiSet){
			case 932:
				strEncode = "MS932"; iLangType = LANGUAGE_TYPE_JPN;
				break;
			case 936:
				strEncode = "GB18030"; iLangType = LANGUAGE_TYPE_SC;
				if(m_iTwoByteCharacter == 8){
					strEncode = "GB2312";
				}
				break;
			case 950:
				strEncode = "MS950"; iLangType = LANGUAGE_TYPE_TC;
				break;
			default:
				break;
			}
		}
		
		
		// Glyph choice: a blank when the mode is off, the normal line when it is on, and the
		// height variant only when it is on, ESC $ is unsupported and double height is set.
		if(m_bStrikeThroughMode){
			iCharType = CHARACTER_TYPE_NORMAL;
			if(!m_bSupported_ESC_Dollar){
				if(m_bHeightDouble){
					iCharType = CHARACTER_TYPE_HEIGHT;
				}
			}
			m_bStrikeThroughEnable = true;	// 取り消し線処理有効
		}
		
		try {
			if(bWordChar){
				// Word glyphs are decoded from the two-byte table code in the chosen charset; if
				// that charset is unavailable, strChar stays empty and nothing visible is added.
				strChar = new String(m_abyStrikeThroughCharcterCode[iLangType][iCharType], strEncode);
			}
			else{
				// The byte is widened with sign extension, so the mask keeps only its low eight
				// bits; for example (byte)0xc4 widens to 0xffc4 and masks back to 0xc4.
				cChar = (char)m_abyStrikeThroughCharcterCode[iLangType][iCharType][0];
				cChar &= 0xff;
				strChar = String.valueOf(cChar);
			}
		} catch (UnsupportedEncodingException e) {
			;
		}
		
		sbStrikeThroughData = new StringBuffer();
		
		// Adds one glyph per UTF-16 unit of the input, so "ABC" yields three glyphs and a
		// surrogate pair yields two.
		for(int i = 0; i < iDataLenght; i++){
			sbStrikeThroughData.append(strChar);
		}
		
		try {
			if(bWordChar){
				// Word data goes through append_Kanji with the kanji set and other data through
				// plain append; an IllegalParameterException from either is ignored.
				m_objStrikeThroughData.append_Kanji(sbStrikeThroughData.toString(),m_iKanjiSet);
			}
			else{
				m_objStrikeThroughData.append_Unicode("");
				m_objStrikeThroughData.append(sbStrikeThroughData.toString());
			}
		} catch (IllegalParameterException e) {
			;
		}
	}
	

	/**
	 * アクセサ（データをセットする）<br>
	 * 
	 * @param abyData	バイトデータ
	 */
	public void addStrikeThroughData(byte[] abyData){
		
		if(abyData == null)return;
		//取り消し線処理未サポートの場合
		if(m_objStrikeThroughData == null)return;
    	
		// Works on a copy so that the caller's array is not altered by the rewrites below.
		byte[] abyCommand = abyData.clone();
		
		// Only an exact three-byte 1D 21 n command is changed: without ESC $ support its low four
		// bits are cleared, so n = 0x11 becomes 0x10.
		if(!m_bSupported_ESC_Dollar &&
			abyCommand.length == 3 && 
			abyCommand[0] == 0x1d &&
			abyCommand[1] == 0x21 && 
			((abyCommand[2] & 0x0f) != 0x00)){
			abyCommand[2] &= 0xf0;	// 縦倍率を解除する
		}

		// An exact 1D 42 01 command is rewritten to 1D 42 00; all other bytes are appended
		// unchanged.
		if(abyCommand.length == 3 && 
			abyCommand[0] == 0x1d &&
			abyCommand[1] == 0x42 && 
			abyCommand[2] == 0x01){
			abyCommand[2] = 0x00;	// 取り消し線データでは反転印字を行わない
		}
		
		m_objStrikeThroughData.append(abyCommand);
	}
	

	
	/**
	 * アクセサ（取り消し線印字前後のコマンドをセットして取得する）<br>
	 * 
	 * @param iCodePage	取り消し線印字後に戻すコードページの値
	 * @return コマンド
	 */
	public byte[] getStrikeThroughCommand(int iCodePage){

		//取り消し線処理未サポートの場合
		if(m_objStrikeThroughData == null)return new byte[0];
    	
		ByteArray abyData = new ByteArray();

		// The selector is written only when the caller's value differs. With head type 1 (value
		// 0x02) and iCodePage 2 the prefix is skipped, but the restore at the end is always
		// written.
		if(iCodePage != m_bStrikeThroughCodePageValue)
		{
			// 取り消し線用のコードページを選択
			abyData.append(new byte[]{0x1b, 0x74, m_bStrikeThroughCodePageValue});
		}

		// The buffer contents include the line-top command added when the buffer was created; the
		// buffer is not cleared here, so a second call returns the same bytes.
		abyData.append(m_objStrikeThroughData.getBytes());
		
		// コードページを元に戻す
		abyData.append(new byte[]{0x1b, 0x74, (byte)iCodePage});
		
		// Result layout: an optional code page selector, the buffer contents, then a selector for
		// the low byte of iCodePage.
		return abyData.getBytes();
	}
	
	/**
	 * アクセサ（取り消し線処理実装対応フラグ Set）<br>
	 * 
	 * @param bEnable	true：対応する　false：対応しない
	 */
	public void setStrikeThroughSupported(boolean bEnable) {
		
		m_bStrikeThroughSupported = bEnable;

		// Dropping both buffers disables every accessor at once; turning support back on takes
		// effect only at the next initialize call.
		if(!m_bStrikeThroughSupported){
			
			 m_objStrikeThroughData = null;
			 m_objCopyStrikeThroughData = null;
			
		}
	}
	
	/**
	 * アクセサ（取り消し線データを破棄する）<br>
	 */
	public void flushStrikeThroughData() {
		//取り消し線処理未サポートの場合
		if(m_objStrikeThroughData == null)return;
    	
		// Discards the collected data and starts over with just the line-top command; the mode,
		// enable and height flags are left as they are.
		m_objStrikeThroughData = new UnicodeByteArray();

		m_objStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(m_iKanjiMode);
		
		m_objStrikeThroughData.append(m_abyLineTopCommand);
		
	}
	
	/**
	 * アクセサ（保存した取り消し線データを破棄する）<br>
	 */
	public void flushSavedStrikeThroughData() {
		//取り消し線処理未サポートの場合
		if(m_objCopyStrikeThroughData == null)return;
    	
		// Resets the snapshot to the same state as a fresh working buffer, so a later undo returns
		// to a line holding only the prefix.
		m_objCopyStrikeThroughData = new UnicodeByteArray(0);

		m_objCopyStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objCopyStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(m_iKanjiMode);
				
		m_objCopyStrikeThroughData.append(m_abyLineTopCommand);
		
	}

	/**
	 * アクセサ（取り消し線データを保存する）<br>
	 */
	public void saveStrikeThroughData() {
		//取り消し線処理未サポートの場合
		if(m_objStrikeThroughData == null)return;
    	
		// The snapshot is taken by copying bytes, so later appends to the working buffer do not
		// reach it.
		m_objCopyStrikeThroughData = new UnicodeByteArray(m_objStrikeThroughData.getBytes());
		
		m_objCopyStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objCopyStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objCopyStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objCopyStrikeThroughData.setKanjiMode(m_iKanjiMode);

	}

	/**
	 * アクセサ（取り消し線データを保存したデータに戻す）<br>
	 */
	public void undoStrikeThroughData() {
		//取り消し線処理未サポートの場合
		if(m_objStrikeThroughData == null)return;
    	
		// Every path that sets the working buffer to non-null also creates the copy, so the copy
		// is non-null here; the snapshot stays available for repeated undo.
		m_objStrikeThroughData = new UnicodeByteArray(m_objCopyStrikeThroughData.getBytes());

		m_objStrikeThroughData.setCodePage(m_iStrikeThroughOldCodePage);
		m_objStrikeThroughData.setCharacterTable(m_iCharacterTable);
		m_objStrikeThroughData.setInternationalCharset(m_iInternationalCharset);
		m_objStrikeThroughData.setKanjiMode(m_iKanjiMode);
	}


	/**
	 * アクセサ（取り消し線のコマンドのサイズ）<br>
	 */
	public int getCommandLength() {
		//取り消し線処理未サポートの場合
		if(m_objStrikeThroughData == null)return 0;
    	
		// Byte length including the line-top prefix, so a freshly flushed buffer returns 4 with
		// the default prefix, or 1 for head type 1, rather than zero.
		return m_objStrikeThroughData.length();
	}

	/**
	 * 取り消し線データ中の配置コマンドのパラメータを修正する<br>
	 */
	public void updateAlignment(int iOffset, int iCommandParam){
		//取り消し線処理未サポートの場合
		if(m_objStrikeThroughData == null)return;
    	
		// An offset of -1 means there is nothing to patch. Otherwise the parameter is written low
		// byte first, so 0x0123 puts 0x23 at iOffset+2 and 0x01 at iOffset+3; bits above 16 are
		// ignored.
		if(iOffset != -1){
			m_objStrikeThroughData.setAt(iOffset + 2, iCommandParam&0x00ff);	// バイトデータセット
			m_objStrikeThroughData.setAt(iOffset + 3, (iCommandParam&0xff00)>>8);
		}
	}	


	/**
	 * アクセサ（取り消し線処理の有効性）<br>
	 * 
	 * @return true：有効　false：無効
	 */
	public boolean getStrikeThroughProcessingEnable() {
		
		// Reflects only whether the buffer exists, unlike getStrikeThroughEnable, which also needs
		// text added in strike-through mode.
		if(m_objStrikeThroughData == null)return false;	// 取り消し線処理未サポート
    	
		return true;
	}
	

	/**
	 * 印字データ中に取り消し線コマンドがあるか否かを判定する<br>
	 * 
	 * @param strData 印字データ
	 * 
	 * @return 判定結果<br>		
	 * 					true　：取り消し線コマンドがある
	 * 					false ：取り消し線コマンドがない
	 */
	protected boolean checkESCStrikeThrough(String strData){
		
		// Searches from the end, so each pass looks only before the last "stC" found. The loop
		// ends when no earlier "stC" exists and iOffset becomes -1; empty input returns false at
		// once.
		int iOffset = strData.length();		//　印字文字数
		boolean bRet = false;
		
		while(iOffset > 0){
			int iSTIndex = -1;	// 文字列"stC"のインデックス
			int iESCIndex = -1; // 文字列"<ESC>|"のインデックス
				
			// 文字列"stC"を後方から走査する
			iSTIndex = strData.lastIndexOf("stC", iOffset - 1);
			
			//文字列"stC"が発見されたとき
			if(iSTIndex != -1){

				// 文字列"<ESC>|"を後方から走査する
				iESCIndex = strData.lastIndexOf("\u001b|",iSTIndex - 1);
				
				// The nearest ESC| before "stC" is used even when other text lies between them,
				// and that text is then checked as the numeric part.
				if(iESCIndex !=  -1){
					// ESC|とstCの間の数値部分
					String strCheckNumericText = strData.substring(iESCIndex + 2, iSTIndex);

					// A bare ESC|stC counts as found.
					if(strCheckNumericText.length() == 0){
						bRet = true;
						break;
					}

					
					int iIndex = 0;
					long lNumber = 0;
					// Reads only the leading digits, stopping at the first non-digit or once the
					// value passes Integer.MAX_VALUE.
					for(iIndex = 0; iIndex < strCheckNumericText.length(); iIndex++){
						if(false == Character.isDigit(strCheckNumericText.charAt(iIndex)))break;
						lNumber = lNumber * 10 + Character.digit(strCheckNumericText.charAt(iIndex), 10);
						if(lNumber > Integer.MAX_VALUE)break;
					}
					// Accepts a positive count within int range: "12" and "12x" pass, while "0",
					// "x12" and "99999999999" fail and the search moves on to an earlier "stC".
					if(0 < lNumber && lNumber <= Integer.MAX_VALUE){
						bRet = true;
						break;
					 }
					
				}
			}

			//見つからない場合は"stC"の位置より前を次の走査範囲とする
			iOffset = iSTIndex;
		}
		
		return bRet;
	}
}
