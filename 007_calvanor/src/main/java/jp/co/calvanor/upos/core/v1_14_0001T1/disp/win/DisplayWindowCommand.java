/*
 * Builds the byte sequences a display needs to create and delete windows, move the cursor, set
 * text attributes, pick a font and select a character set. Each method starts a ByteArray from a
 * protected header field, appends parameter bytes and returns the bytes. No method sends anything
 * or keeps state between calls. Four getters return a header field array itself, and since the
 * fields are protected and not final, a subclass can replace any sequence. Text-window commands
 * use 1-based single-byte coordinates, while graphic commands split each dot value into a low byte
 * and then a high byte. Character-set selection chains kanji reset, code table, code set and kanji
 * mode commands in a fixed order.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * Displayのウィンドウ制御コマンドを作成します。
 * 
 * このクラスは表示装置すべてで共通のものとなります。
 * 表示装置で異なる部分を見つけた場合、
 * このクラスにオプション的にコマンドを用意せず、
 * Commandクラス側で吸収するようにしてください。
 */
public class DisplayWindowCommand {
	/** ヘッダ：リバース指定コマンドの開始 */
	protected byte[] m_abyHeaderReverseDisplay
						= {0x1F, 0x72};

	/** ヘッダ：文字位置を指定するコマンド				*/
	protected byte[] m_abyHeaderPositionMove
						= { 0x1F ,0x24 };

	/** ヘッダ：グラフィック文字位置を指定するコマンド */
	protected byte[] m_abyHeaderGraphicPositionMove
						= { 0x1F ,0x28 ,0x44 ,0x04 ,0x00 ,0x06 };

	/** ヘッダ：太字のコマンド */
	protected byte[] m_abyHeaderBoldDisplay 
						= {0x1F, 0x28, 0x47, 0x02, 0x00, 0x21};

	/** ヘッダ：文字倍率のコマンド */
	protected byte[] m_abyHeaderCharacterRate 
						= {0x1F, 0x28, 0x47, 0x03, 0x00, 0x20};

	/** ヘッダ：フォントの種類のコマンド */
	protected byte[] m_abyHeaderFontChange		
						= {0x1F, 0x28, 0x47, 0x02, 0x00, 0x40};

	/** ヘッダ：コードセット指定コマンドの開始 */
	protected byte[] m_abyHeaderCodeSet
						= {0x1B, 0x52};
	
	/** ヘッダ：コードテーブル指定コマンドの開始 */
	protected byte[] m_abyHeaderCodeTable
						= {0x1B, 0x74};

	/** オーバーライトモードを指定するコマンド */
	protected byte[] m_abyOverWriteMode
						= {0x1F, 0x01};

	/** 縦スクロールモードを指定するコマンド */
	protected byte[] m_abyVerticalScrollMode
						= {0x1F, 0x02};

	/** スクロールアップを実行するコマンド */
	protected byte[] m_abyScrollUp
						= {0x0A};

	/** 左端へ移動するコマンド */
	protected byte[] m_abyPositionMoveLeft
						= {0x0D};

	/** ウィンドウの最下段に移動するコマンド */
	protected byte[] m_abyPositionMoveBottom
						= {0x1F, 0x42};

	/** ウィンドウの画面消去コマンド */
	protected byte[] m_abyAllClear
						= {0x0C};

	/** テキストウィンドウを生成・削除するコマンド */
	protected byte[] m_abyHeaderTextWindow
						= {0x1B, 0x57};

	/** グラフィックウィンドウを生成するコマンド */
	protected byte[] m_abyHeaderCreateGraphicWindow
						= {0x1F, 0x28, 0x44, 0x0D, 0x00, 0x01};

	/** グラフィックウィンドウを消去するコマンド */
	protected byte[] m_abyHeaderDeleteGraphicWindow
						= {0x1F, 0x28, 0x44, 0x02, 0x00, 0x02};

	/** 行間を指定するコマンド */
	protected byte[] m_abyHeaderLineSpacing
						= {0x1F, 0x28, 0x48, 0x02, 0x00, 0x20};

	/** カレントウィンドウの選択を行うコマンド */
	protected byte[] m_abyHeaderSelectWindow
						= {0x1F, 0x28, 0x44, 0x03, 0x00, 0x04};

	/** グラフィックデータの移動を行うコマンド */
	protected byte[] m_abyHeaderMoveGraphicData
						= {0x1F, 0x28, 0x48, 0x0D, 0x00, 0x21};

	/** 漢字モードを設定するコマンド */
	protected byte[] m_abyHeaderKanjiMode
						= {0x1F, 0x28, 0x47, 0x02, 0x00, 0x60};

	/** 漢字体系を設定するコマンド */
	protected byte[] m_abyHeaderKanjiSystem
						= {0x1F, 0x28, 0x47, 0x02, 0x00, 0x61};

	/** スタンダードモードにおけるテキストウィンドウ生成コマンド */
	protected byte[] m_abyHeaderTextWindowForStandardMode
						= { 0x1F ,0x28 ,0x44 ,0x0D ,0x00 ,0x01 };
	
	/** スタンダードモードにおけるテキストウィンドウ削除コマンド */
	protected byte[] m_abyDeleteWindowForStandardMode
						= { 0x1F ,0x28 ,0x44 ,0x02 ,0x00 ,0x02 };
	
	/** テキストウィンドウの原点指定コマンド */
	protected byte[] m_abySetWindowPosition
						= { 0x1F ,0x24 ,0x01 ,0x01 };

	/**
	 * 点滅表示のコマンドを取得します。
	 * このメソッドは何も行わず、空のコマンドを返します。
	 * 
	 * @param bBlink 点滅指定の有無 (true=点滅ON、false=点滅OFF)
	 * @return 点滅コマンド
	 */ 
	public byte[] getBlinkAttributeCommand(boolean bBlink) {
		// bBlink is never read, so a caller that concatenates this result into a larger command
		// adds no bytes for blinking.
		return new byte[0];
	}
	
	/**
	 * リバース表示指定コマンドを取得します。
	 * 
	 * ＜通信方法＞					US + 'r' + {0x00|0x01}
	 * 
	 * @param bReverse リバース表示指定の有無
	 * @return リバース表示コマンド
	 */
	public byte[] getReverseAttributeCommand(boolean bReverse) {
		// The reverse header (US + 'r') is followed by exactly one parameter byte, 1 for reverse
		// on and 0 for off.
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderReverseDisplay);

		if (bReverse) {
			objOutputCommand.append(1);
		} else {
			objOutputCommand.append(0);
		}
		return objOutputCommand.getBytes();
	}
	
	/**
	 * 太字表示指定コマンドを取得します。
	 * 
	 * ＜通信方法＞					US + '(' + 'G' + 0x02 + 0x00 + 0x21 + {0x00|0x01}
	 * 
	 * @param bBold 太字表示指定の有無
	 * @return 太字表示コマンド
	 */
	public byte[] getBoldAttributeCommand(boolean bBold) {
		// Same pattern as the reverse command, on the six-byte bold header: one trailing byte, 1
		// for bold and 0 for normal.
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderBoldDisplay);

		if (bBold) {
			objOutputCommand.append(1);
		} else {
			objOutputCommand.append(0);
		}
		return objOutputCommand.getBytes();
	}
	
	/**
	 * 文字倍率指定コマンドを取得します。
	 * 
	 * ＜通信方法＞					US + '(' + 'G' + 0x03 + 0x00 + 0x20 + iHolizontal + iVertical
	 * 
	 * @param iHolizontal 横方向倍率
	 * @param iVertical 縦方向倍率
	 * @return 文字倍率指定コマンド
	 */
	public byte[] getCharacterRateCommand(int iHolizontal, int iVertical) {
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderCharacterRate);

		// Horizontal comes before vertical, and each value is appended as given, with no range
		// check or masking; (2, 1) gives the header, then 2, then 1.
		objOutputCommand.append(iHolizontal);
		objOutputCommand.append(iVertical);
		return objOutputCommand.getBytes();
	}
	
	/**
	 * フォント指定コマンドを取得します。
	 * 
	 * ＜通信方法＞					US + '(' + 'G' + 0x02 + 0x00 + 0x40 + {0x00|0x01}
	 * 
	 * @param iFontType フォントの種類 (1=フォントA 2=フォントB それ以外はフォントA)
	 * @return フォント指定コマンド
	 */
	public byte[] getChangeFontCommand(int iFontType) {
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderFontChange);

		// FONT_TYPE_A (1) maps to device parameter 0 and FONT_TYPE_B (2) to 1. Any other value,
		// including 0 or a negative number, falls to default and sends 0 like font A, so the
		// command always carries its parameter byte.
		switch (iFontType) {
		case DisplayWindowConst.FONT_TYPE_A:
			objOutputCommand.append(0);
			break;
		case DisplayWindowConst.FONT_TYPE_B:
			objOutputCommand.append(1);
			break;
		default:
			objOutputCommand.append(0);
			break;
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * テキストウィンドウのカレントポジションを指定するコマンドを取得します。
	 * 
	 * ＜通信方法＞					US + '$' + (Column + 1) + (Row + 1)
	 *
	 * @param iRow 行番号
	 * @param iColumn 列番号
	 * @return 文字位置指定コマンド
	 */
	public byte[] getPositionCommand(int iRow, int iColumn) {
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderPositionMove);
		
		// Positions arrive zero-based and are sent one-based, column first even though the method
		// takes row first; (row 2, column 5) gives US + '$' + 6 + 3.
		objOutputCommand.append(iColumn + 1);
		objOutputCommand.append(iRow + 1);
		
		return objOutputCommand.getBytes();
	}
	
	/**
	 * グラフィックウィンドウのカレントポジションを指定するコマンドを取得します。
	 * 列位置と行位置はそれぞれ別のコマンドで設定します。
	 * -1 を指定した位置は設定しません。
	 * 
	 * ＜通信方法＞					US + '(' + 'D' + 0x04 + 0x00 + 0x06 + {'0'|'1'} + LOW + HIGH
	 * 
	 * @param iRow グラフィックウィンドウの行位置（ドット）
	 * @param iColumn グラフィックウィンドウの列位置（ドット）
	 * @return グラフィック文字位置指定コマンド（複数可）
	 */
	public byte[] getGraphicPositionCommand(int iRow, int iColumn) {
		// Starts empty because each axis gets its own complete command. -1 means leave that axis
		// alone, so (-1, -1) returns a zero-length array and (5, -1) returns only the row command.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		
		if(iColumn != -1) {
			objOutputCommand.append(m_abyHeaderGraphicPositionMove);
			objOutputCommand.append('0');
			// The column (selector '0') goes before the row (selector '1'). Each dot value is
			// split low byte first, so column 300 = 0x012C gives 0x2C and then 0x01; bits above 16
			// are dropped by the masks.
			objOutputCommand.append(iColumn & 0xFF);
			objOutputCommand.append((iColumn >> 8) & 0xFF);
		}

		if(iRow != -1) {
			objOutputCommand.append(m_abyHeaderGraphicPositionMove);
			objOutputCommand.append('1');
			objOutputCommand.append(iRow  & 0xFF);
			objOutputCommand.append((iRow >> 8) & 0xFF);
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * グラフィックウィンドウ内の1ピクセル単位での移動を指定します。
	 * 列方向と行方向の移動はそれぞれ別のコマンドで設定します。
	 * 移動距離 0 の方向は設定しません。
	 * 
	 * ＜通信方法＞					US + '(' + 'D' + 0x04 + 0x00 + 0x06 + {'2'|'3'} + LOW + HIGH
	 * 
	 * @param iMoveYDirection グラフィックウィンドウのY（行）方向の移動距離（ドット）
	 * @param iMoveXDirection グラフィックウィンドウのX（列）方向の移動距離（ドット）
	 * @return グラフィックウィンドウ内1ピクセル単位移動位置指定コマンド
	 */
	public byte[] getGraphicPositionMoveCommand(int iMoveYDirection, int iMoveXDirection) {
		// Relative moves use selectors '2' for X and '3' for Y on the same header as absolute
		// positioning. A zero distance skips that axis, so (0, 0) gives an empty array.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		
		if(iMoveXDirection != 0) {
			objOutputCommand.append(m_abyHeaderGraphicPositionMove);
			objOutputCommand.append('2');
			// A negative distance goes out as 16-bit two's complement: -1 masks to low 0xFF and,
			// because >> keeps the sign, high 0xFF; -256 gives low 0x00 and high 0xFF.
			objOutputCommand.append(iMoveXDirection & 0xFF);
			objOutputCommand.append((iMoveXDirection >> 8) & 0xFF);
		}

		if(iMoveYDirection != 0) {
			objOutputCommand.append(m_abyHeaderGraphicPositionMove);
			objOutputCommand.append('3');
			objOutputCommand.append(iMoveYDirection  & 0xFF);
			objOutputCommand.append((iMoveYDirection >> 8) & 0xFF);
		}
		return objOutputCommand.getBytes();
	}
	
	/**
	 * 画面の消去コマンドを取得します。
	 * 
	 * ＜通信方法＞          0x0C
	 * 
	 * @return 画面消去コマンド
	 */
	public byte[] getAllClearCommand() {
		// Returns the field array itself rather than a newly built one, so every call hands out
		// the same 0x0C array, or whatever a subclass assigned to the field.
		return m_abyAllClear;
	}    

	/**
	 * キャラクタセットを指定して文字を表示するためのコマンドを取得します。
	 * Euro文字なしとしてコマンドを生成します。
	 * 
	 * @param iCharset キャラクタセット
	 * @param supportsMultiByteCommand 多バイト文字コマンドの対応状況
	 * @return キャラクタセットコマンド
	 */
	public byte[] getCharacterSetCommand(int iCharset, boolean supportsMultiByteCommand) {
		// This public entry always passes supportEuro=false. Only a caller that reaches
		// createCharacterSetCommand directly, such as a subclass, can get the Euro code sets for
		// 863 and 865.
		return createCharacterSetCommand(iCharset, supportsMultiByteCommand
								, /* false: Euro文字なし */ false);
	}
	
	/**
	 * キャラクタセットを指定して文字を表示するためのコマンドを生成します。
	 * 未対応のキャラクタセットではコードテーブル・コードセットの指定を行いません。
	 * 
	 * @param iCharset キャラクタセット
	 * @param supportsMultiByteCommand 多バイト文字コマンドの対応状況
	 * @param supportEuro Euro文字の対応状況
	 * @return キャラクタセットコマンド
	 */
	protected byte[] createCharacterSetCommand(int iCharset, boolean supportsMultiByteCommand, boolean supportEuro) {
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		
		// With multibyte support, kanji mode and kanji system are both reset to '0' before any
		// table is chosen. A single-byte charset chosen after a kanji one therefore starts with
		// kanji mode off.
		if(supportsMultiByteCommand) {
			// まずは漢字モードを解除する
			objOutputCommand.append(m_abyHeaderKanjiMode);
			objOutputCommand.append('0');
			// 次に漢字体系を初期化する
			objOutputCommand.append(m_abyHeaderKanjiSystem);
			objOutputCommand.append('0');
		}

		// Each listed charset adds ESC 't' with a table byte and then ESC 'R' with a set byte, in
		// that order. An unlisted value hits default and adds nothing, so the result is only the
		// kanji reset prefix, or an empty array without multibyte support.
		switch (iCharset) {
		// 0xFE and 0xFF pass through unchanged as table bytes. The cast in createCodeTableCommand
		// turns them into the signed bytes -2 and -1, which have the same bit patterns.
		case 0xFE:
			objOutputCommand.append(createCodeTableCommand(0xFE));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 0xFF:
			objOutputCommand.append(createCodeTableCommand(0xFF));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 1255:
			objOutputCommand.append(createCodeTableCommand(0x31));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 1254:
			objOutputCommand.append(createCodeTableCommand(0x30));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 1253:
			objOutputCommand.append(createCodeTableCommand(0x2F));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 1252:
			objOutputCommand.append(createCodeTableCommand(0x10));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 1251:
			objOutputCommand.append(	createCodeTableCommand(0x2E));
			objOutputCommand.append(	createCodeSetCommand(0x00));
			break;
		case 1257:
			objOutputCommand.append(	createCodeTableCommand(0x33));
			objOutputCommand.append(	createCodeSetCommand(0x00));
			break;
		case 1250:
			objOutputCommand.append(	createCodeTableCommand(0x2D));
			objOutputCommand.append(	createCodeSetCommand(0x00));
			break;
		// Different charsets can share a table byte: 1252 and 999 both select 0x10, and 437, 949,
		// 936 and 950 all select 0x00.
		case 999:
			objOutputCommand.append(createCodeTableCommand(0x10));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 437:
			objOutputCommand.append(createCodeTableCommand(0x00));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 850:
			objOutputCommand.append(createCodeTableCommand(0x02));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 852:
			objOutputCommand.append(createCodeTableCommand(0x12));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 857:
			objOutputCommand.append(createCodeTableCommand(0x0D));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 858:
			objOutputCommand.append(createCodeTableCommand(0x13));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 860:
			objOutputCommand.append(createCodeTableCommand(0x03));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 861:
			objOutputCommand.append(createCodeTableCommand(0x23));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 862:
			objOutputCommand.append(createCodeTableCommand(0x24));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 863:
			// Only 863 and 865 read supportEuro. Their table byte is the same either way; only the
			// code set changes, here to 0x01 instead of 0x00.
			if (supportEuro) {
				objOutputCommand.append(createCodeTableCommand(0x04));
				objOutputCommand.append(createCodeSetCommand(0x01));
			} else {
				objOutputCommand.append(createCodeTableCommand(0x04));
				objOutputCommand.append(createCodeSetCommand(0x00));
			}
			break;
		case 737:
			objOutputCommand.append(createCodeTableCommand(0x0E));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 775:
			objOutputCommand.append(createCodeTableCommand(0x21));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 1098:
			objOutputCommand.append(createCodeTableCommand(0x29));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 855:
			objOutputCommand.append(createCodeTableCommand(0x22));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 866:
			objOutputCommand.append(createCodeTableCommand(0x11));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 865:
			if (supportEuro) {
				objOutputCommand.append(createCodeTableCommand(0x05));
				// For 865 the Euro variant uses code set 0x09. With supportEuro false the bytes
				// follow the same pattern as the other single-byte charsets.
				objOutputCommand.append(createCodeSetCommand(0x09));
			} else {
				objOutputCommand.append(createCodeTableCommand(0x05));
				objOutputCommand.append(createCodeSetCommand(0x00));
			}
			break;
		case 949:
			objOutputCommand.append(createCodeTableCommand(0x00));
			objOutputCommand.append(createCodeSetCommand(0x00));
			// For 949, 936 and 950, kanji mode is switched back on after the table and set. With
			// multibyte support the full sequence is mode '0', system '0', table 0x00, set 0x00,
			// mode '1'. Without it no kanji bytes appear at all.
			if (supportsMultiByteCommand) {
				// 漢字モードON
				objOutputCommand.append(m_abyHeaderKanjiMode);
				objOutputCommand.append('1');
			}
			break;
		case 936:
			objOutputCommand.append(createCodeTableCommand(0x00));
			objOutputCommand.append(createCodeSetCommand(0x00));
			if (supportsMultiByteCommand) {
				// 漢字モードON
				objOutputCommand.append(m_abyHeaderKanjiMode);
				objOutputCommand.append('1');
			}
			break;
		case 950:
			objOutputCommand.append(createCodeTableCommand(0x00));
			objOutputCommand.append(createCodeSetCommand(0x00));
			if (supportsMultiByteCommand) {
				// 漢字モードON
				objOutputCommand.append(m_abyHeaderKanjiMode);
				objOutputCommand.append('1');
			}
			break;
		case 869:
			objOutputCommand.append(createCodeTableCommand(0x26));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 151:
			objOutputCommand.append(createCodeTableCommand(0x27));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 152:
			objOutputCommand.append(createCodeTableCommand(0x28));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 150:
			objOutputCommand.append(createCodeTableCommand(0x0F));
			objOutputCommand.append(createCodeSetCommand(0x00));
			break;
		case 932:
			objOutputCommand.append(createCodeTableCommand(0x01));
			// 932 uses table 0x01 with code set 0x08. Instead of turning kanji mode on, it sets
			// the kanji system to '1' and leaves kanji mode at the '0' written by the prefix.
			objOutputCommand.append(createCodeSetCommand(0x08));
			if (supportsMultiByteCommand) {
				// 漢字体系の指定
				objOutputCommand.append(m_abyHeaderKanjiSystem);
				objOutputCommand.append('1');
			}
			break;
			default:
				break;
		}
		
		return objOutputCommand.getBytes();
	}

	/**
	 * コードテーブルを指定するコマンドを取得します。
	 * 
	 * ＜通信方法＞          ESC + 't' + iCodeTable
	 *
	 * @param iCodeTable コードテーブル
	 * @return コードテーブル指定コマンド
	 */
	protected byte[] createCodeTableCommand(int iCodeTable) {
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderCodeTable);
		// The cast keeps only the low eight bits; every table value passed in by
		// createCharacterSetCommand is at most 0xFF, so none is cut.
		objOutputCommand.append((byte)iCodeTable);

		return objOutputCommand.getBytes();
	}
	
	/**
	 * コードセットを指定するコマンドを取得します。
	 * 
	 * ＜通信方法＞          ESC + 'R' + iCodeSet
	 * 
	 * @param iCodeSet コードセット
	 * @return コードセット指定コマンド
	 */
	protected byte[] createCodeSetCommand(int iCodeSet) {
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderCodeSet);
		// The code sets passed in by createCharacterSetCommand are 0x00, 0x01, 0x08 and 0x09, all
		// within the single byte the cast keeps.
		objOutputCommand.append((byte)iCodeSet);
		
		return objOutputCommand.getBytes();
	}
	
	/**
	 * 1行スクロールアップを行うコマンドを取得します。
	 * 
	 * ＜通信方法＞          [US + 'B' + US + 0x02] + LF + CR
	 * 
	 * @param bVerticalState true の場合、最下段への移動と縦スクロールモードの指定を先頭に付加する
	 * @return スクロールアップコマンド
	 */
	public byte[] getScrollUpCommand(boolean bVerticalState) {
		ByteArray objOutputCommand = new ByteArray( new byte[0]);
		
		// With bVerticalState true, the cursor is first sent to the bottom row and vertical scroll
		// mode is set before LF, so the LF scrolls from the last line. With false, only LF then CR
		// are sent, relying on the current row and mode.
		if (bVerticalState) {
			objOutputCommand.append(m_abyPositionMoveBottom);	/* 最下段へ移動 */
			objOutputCommand.append(m_abyVerticalScrollMode);	/* vertical scroll */
		}
		objOutputCommand.append(m_abyScrollUp);
		// CR after LF returns the cursor to the left edge, so the next text starts in column one
		// of the new line.
		objOutputCommand.append(m_abyPositionMoveLeft);
		return objOutputCommand.getBytes();
	}

	/**
	 * オーバライトモードを設定するコマンドを取得します。
	 * 
	 * ＜通信方法＞          US + 0x01
	 *
	 * @return オーバライトモード設定コマンド
	 */
	public byte[] getOverWriteModeCommand() {
		// Shared field array, returned without building a new one, as in getAllClearCommand.
		return m_abyOverWriteMode;    
	}
	
	/**
	 * 縦スクロールモードを設定するコマンドを取得します。
	 * 
	 * ＜通信方法＞          US + 0x02
	 * 
	 * @return 縦スクロール設定コマンド
	 */
	public byte[] getVerticalScrollModeCommand() {
		// Also returns the field array itself; getScrollUpCommand appends this same field when
		// bVerticalState is true.
		return m_abyVerticalScrollMode;
	}
	
	/**
	 * テキストウィンドウを生成するコマンドを取得します。
	 * 
	 * ＜通信方法＞			{固定行列モード}
	 * ＜通信方法＞          ESC + 'W' + 0x01 + 0x01 + (StartColumn + 1) + (StartRow + 1)
	 * ＜通信方法＞          + (StartColumn + ViewportColumns) + (StartRow + ViewportRows)
	 * 
	 * ＜通信方法＞			{スタンダードモード}
	 * ＜通信方法＞          US + '(' + 'D' + 0x0D + 0x00 + 0x01 + windowNo
	 * ＜通信方法＞          + 0x66 + 0x01 + 0x02 + (StartColumn + 1) + 0x00
	 * ＜通信方法＞          + (StartRow + 1) + 0x00 + ViewportColumns + 0x00 + ViewportRows + 0x00
	 * 
	 * @param objCapWindowStruct 生成ウィンドウ情報 
	 * @return ウィンドウ生成コマンド
	 */
	public byte[] getCreateTextWindowCommand(CapWindowStruct objCapWindowStruct) {
		// 固定行列モードの場合
		if (objCapWindowStruct.getStandardMode() == DisplayWindowConst.DISP_FIXED_ROW_COLUMN_MODE){
			ByteArray objOutputCommand = new ByteArray(
										m_abyHeaderTextWindow);

			// Fixed mode sends two 0x01 bytes, then the 1-based start column and row, then the end
			// column and row as start plus size. A window at column 0, row 0 sized 20 by 2 gives
			// 1, 1, 20, 2.
			objOutputCommand.append(0x01);
			objOutputCommand.append(0x01);
			objOutputCommand.append(objCapWindowStruct.getStartColumn() + 1);
			objOutputCommand.append(objCapWindowStruct.getStartRow() + 1);
			objOutputCommand.append(objCapWindowStruct.getStartColumn()
									+ objCapWindowStruct.getViewportColumns());
			objOutputCommand.append(objCapWindowStruct.getStartRow()
									+ objCapWindowStruct.getViewportRows());
			return objOutputCommand.getBytes();
		} else {
			// スタンダードモードでも、
			// ウィンドウ番号が 0 の場合は空のコマンドを返す
			if(objCapWindowStruct.getWindowNumber() != 0) {
				// Standard mode follows each value with a 0x00 high byte and sends the viewport
				// sizes themselves rather than end positions; the same 20 by 2 window gives
				// 1,0,1,0,20,0,2,0. The fixed-mode branch never checks the window number.
				ByteArray objOutputCommand = new ByteArray(
											m_abyHeaderTextWindowForStandardMode);

				objOutputCommand.append(objCapWindowStruct.getWindowNumber());
				objOutputCommand.append(0x66);
				objOutputCommand.append(0x01);
				objOutputCommand.append(0x02);
				objOutputCommand.append(objCapWindowStruct.getStartColumn()+1);
				objOutputCommand.append(0x00);
				objOutputCommand.append(objCapWindowStruct.getStartRow()+1);
				objOutputCommand.append(0x00);
				objOutputCommand.append(objCapWindowStruct.getViewportColumns());
				objOutputCommand.append(0x00);
				objOutputCommand.append(objCapWindowStruct.getViewportRows());
				objOutputCommand.append(0x00);
				return objOutputCommand.getBytes();
			} else {
				return new byte[0] ;
			}
		}
	}
	
	/**
	 * グラフィックウィンドウを生成するコマンドを取得します。
	 * ウィンドウモードは 0x41、透過設定はウィンドウ情報の値を使用します。
	 * 
	 * @param objCapWindowStruct 生成ウィンドウ情報
	 * @return ウィンドウ生成コマンド
	 */
	public byte[] getCreateGraphicWindowCommand(CapWindowStruct objCapWindowStruct) {
		// Delegates with window mode 0x41 and the window's own transparency flag, so it matches
		// the three-argument overload called with those values.
		return getCreateGraphicWindowCommand(objCapWindowStruct,0x41,
				objCapWindowStruct.getTransparent());
	}
	
	/**
	 * グラフィックウィンドウを生成するコマンドを取得します。
	 * 
	 * ＜通信方法＞          US + '(' + 'D' + 0x0D + 0x00 + 0x01 + windowNo + iBlackWhite
	 * ＜通信方法＞          + {0x00|0x01} + 0x02 + StartColumn(LOW,HIGH) + StartRow(LOW,HIGH)
	 * ＜通信方法＞          + ViewportColumns(LOW,HIGH) + ViewportRows(LOW,HIGH)
	 * 
	 * @param objCapWindowStruct 生成ウィンドウ情報
	 * @param iBlackWhite ウィンドウモード
	 * @param blTransparentMode 透過設定 true=透過ON false=透過OFF
	 * @return ウィンドウ生成コマンド
	 */
	public byte[] getCreateGraphicWindowCommand(CapWindowStruct objCapWindowStruct, int iBlackWhite, boolean blTransparentMode) {
		// This header holds the same six bytes as the standard-mode text window header. The two
		// create commands differ only in the parameters that follow.
		ByteArray objOutputCommand = new ByteArray(
									m_abyHeaderCreateGraphicWindow);

		objOutputCommand.append(objCapWindowStruct.getWindowNumber());
		objOutputCommand.append(iBlackWhite);
		// The flag is inverted on the wire: transparent true sends 0x00 and false sends 0x01.
		if (blTransparentMode) {
			objOutputCommand.append(0x00);
		} else {
			objOutputCommand.append(0x01);
		}
		objOutputCommand.append(0x02);
		// Unlike text windows, start coordinates are sent as given, with no +1, as low-then-high
		// pairs; start column 256 becomes 0x00, 0x01.
		objOutputCommand.append(objCapWindowStruct.getStartColumn() & 0x00FF);
		objOutputCommand.append(((objCapWindowStruct.getStartColumn() >> 8) & 0x00FF));
		objOutputCommand.append(objCapWindowStruct.getStartRow() & 0x00FF);
		objOutputCommand.append(((objCapWindowStruct.getStartRow() >> 8) & 0x00FF));
		
		// Width and height are the viewport sizes in the same low-then-high form; a width of 640 =
		// 0x280 gives 0x80, 0x02.
		int iWidth = objCapWindowStruct.getViewportColumns();
		objOutputCommand.append(iWidth & 0x00FF);
		objOutputCommand.append(((iWidth >> 8) & 0x00FF));
		int iHeight = objCapWindowStruct.getViewportRows();
		objOutputCommand.append(iHeight & 0x00FF);
		objOutputCommand.append(((iHeight >> 8) & 0x00FF));
		return objOutputCommand.getBytes();
	}
	
	/**
	 * テキストウィンドウを削除するコマンドを取得します。
	 * 
	 * ＜通信方法＞			{固定行列モード}
	 * ＜通信方法＞          ESC + 'W' + 0x01 + 0x00
	 * ＜通信方法＞          {スタンダードモード}
	 * ＜通信方法＞			US + '(' + 'D' + 0x02 + 0x00 + 0x02 + windowNo
	 * 
	 * @param objCapWindowStruct 削除ウィンドウ情報 
	 * @return ウィンドウ削除コマンド
	 */
	public byte[] getDeleteTextWindowCommand(CapWindowStruct objCapWindowStruct) {
		// Fixed mode sends ESC 'W' 0x01 0x00 and ignores the window number. Standard mode appends
		// the number to the delete header, and unlike creation it does this even for window 0.
		if (objCapWindowStruct.getStandardMode()
										== DisplayWindowConst.DISP_FIXED_ROW_COLUMN_MODE){
			ByteArray objOutputCommand = new ByteArray(
										m_abyHeaderTextWindow);

			objOutputCommand.append(0x01);
			objOutputCommand.append(0x00);
			return objOutputCommand.getBytes();
		} else {
			ByteArray objOutputCommand = new ByteArray(
											m_abyDeleteWindowForStandardMode);
			objOutputCommand.append(objCapWindowStruct.getWindowNumber());
			return objOutputCommand.getBytes();
		}
	}
	
	/**
	 * グラフィックウィンドウを削除するコマンドを取得します。
	 * 
	 * ＜通信方法＞			US + '(' + 'D' + 0x02 + 0x00 + 0x02 + windowNo
	 * 
	 * @param objCapWindowStruct 削除ウィンドウ情報
	 * @return ウィンドウ削除コマンド
	 */
	public byte[] getDeleteGraphicWindowCommand(CapWindowStruct objCapWindowStruct) {
		// This header has the same six bytes as the standard-mode text delete header, so for one
		// window number both delete methods return identical sequences.
		ByteArray objOutputCommand = new ByteArray(
									m_abyHeaderDeleteGraphicWindow);
		objOutputCommand.append(objCapWindowStruct.getWindowNumber());
		return objOutputCommand.getBytes();
	}
	
	/**
	 * 行間を指定するコマンドを取得します。
	 * 
	 * ＜通信方法＞					US + '(' + 'H' + 0x02 + 0x00 + 0x20 + iLineSpacing
	 * 
	 * @param iLineSpacing 行間
	 * @return 行間を設定するコマンド
	 */
	public byte[] getLineSpacingCommand(int iLineSpacing) {
		
		ByteArray objOutputCommand = new ByteArray(
										m_abyHeaderLineSpacing);

		// The spacing value is appended as one parameter with no masking, unlike the 16-bit
		// graphic values.
		objOutputCommand.append(iLineSpacing);
		
		return objOutputCommand.getBytes();
	}
	
	/**
	 * グラフィックデータの移動指定を行います。
	 * 移動元・移動先は絶対座標指定となっているため、現在のカレント座標
	 * を考慮することはありません。
	 * 
	 * @param iBaseRow 移動元範囲の原点行位置
	 * @param iBaseColumn 移動元範囲の原点列位置
	 * @param iMoveToRow 移動先範囲の原点行位置
	 * @param iMoveToColumn 移動先範囲の原点列位置
	 * @param iMoveHeight 指定範囲の縦方向サイズ
	 * @param iMoveWidth 指定範囲の横方向サイズ
	 * @return グラフィックデータの移動を行うコマンド
	 */
	public byte[] getMoveGraphicDataCommand(int iBaseRow, int iBaseColumn, int iMoveToRow, int iMoveToColumn, int iMoveHeight, int iMoveWidth) {
		ByteArray objOutputCommand = new ByteArray(
										m_abyHeaderMoveGraphicData);

		// Parameter order and wire order differ. The bytes go source X, source Y, width, height,
		// destination X, destination Y, each low then high, so (10, 20, 30, 40, 8, 16) gives
		// 20,0,10,0,16,0,8,0,40,0,30,0.
		objOutputCommand.append(iBaseColumn & 0x00FF);			// 移動元原点X
		objOutputCommand.append((iBaseColumn >> 8) & 0x00FF);
		objOutputCommand.append(iBaseRow & 0x00FF);				// 移動元原点Y
		objOutputCommand.append((iBaseRow >> 8) & 0x00FF);
		objOutputCommand.append(iMoveWidth & 0x00FF);			// 移動サイズX
		objOutputCommand.append((iMoveWidth >> 8) & 0x00FF);
		objOutputCommand.append(iMoveHeight & 0x00FF);			// 移動サイズY
		objOutputCommand.append((iMoveHeight >> 8) & 0x00FF);
		objOutputCommand.append(iMoveToColumn & 0x00FF);		// 移動先原点X
		objOutputCommand.append((iMoveToColumn >> 8) & 0x00FF);
		objOutputCommand.append(iMoveToRow & 0x00FF);			// 移動先原点Y
		objOutputCommand.append((iMoveToRow >> 8) & 0x00FF);

		return objOutputCommand.getBytes();
	}

	/**
	 * キャラクタセットに応じた漢字モード指定コマンドを取得します。
	 * 936/949/950 では漢字モードON、932 では漢字モードOFFと漢字体系指定を行います。
	 * それ以外ではヘッダのみを返します。
	 * 
	 * @param iCharset キャラクタセット
	 * @return 漢字モード指定コマンド
	 */
	public byte[] getKanjiModeCommand(int iCharset) {
		// Builds a standalone kanji command without the reset prefix or the table and set commands
		// that createCharacterSetCommand adds. For 932 it writes mode '0' and then system '1',
		// ending with the same system '1' that the charset command adds for 932.
		ByteArray objCommand = new ByteArray(m_abyHeaderKanjiMode);
		
		if ((iCharset == 936) || (iCharset == 949) || (iCharset == 950)) {
			objCommand.append('1');
		} else if (iCharset == 932) {
			objCommand.append('0');		
			objCommand.append(m_abyHeaderKanjiSystem);
			objCommand.append('1');
		}
		return objCommand.getBytes();
	}
	
	/**
	 * テキストウィンドウの原点位置を指定します。
	 * 
	 * @return テキストウィンドウの原点位置を指定するコマンド
	 */
	public byte[] getBasePositionCommand() {
		// Returns the shared US + '$' + 1 + 1 field, which is the same byte content that
		// getPositionCommand(0, 0) builds anew on each call.
		return m_abySetWindowPosition;
	}
}
