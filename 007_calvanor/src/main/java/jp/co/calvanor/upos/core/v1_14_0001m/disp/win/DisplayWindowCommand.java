/*
 * Builds the byte sequences for a display's window features: text attributes, cursor and graphic
 * positions, fonts, character sets, scrolling, line spacing, and creating, selecting or removing
 * text and graphic windows. Each builder starts a ByteArray from one of the protected header
 * arrays or from an empty array, appends parameter bytes in the device's order, and returns
 * getBytes(). Nothing is sent from here, and no state changes between calls, so the methods can be
 * called in any order. Sixteen-bit graphic coordinates and sizes are sent low byte first, while
 * text positions are converted from zero-based to one-based. The headers are protected, non-final
 * fields, so a subclass may assign different bytes.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * 表示ウィンドウコマンククラス
 * 
 */
public class DisplayWindowCommand {
	/** リバースウィンドウスタイルヘッダー */
	protected byte[] m_abyHeaderReverseDisplay = {0x1f, 0x72};
	/** 相対座標移動コマンドヘッダー */
	protected byte[] m_abyHeaderPositionMove = {0x1f, 0x24};
	/** フォントグラフィックウィンドウ　座標移動系コマンドヘッダー */
	protected byte[] m_abyHeaderGraphicPositionMove = {0x1f, 0x28, 0x44, 0x04, 0x00, 0x06};
	/** 太字表示コマンドヘッダ */
	protected byte[] m_abyHeaderBoldDisplay = {0x1f, 0x28, 0x47, 0x02, 0x00, 0x21};
	/** 文字倍率コマンドヘッダ */
	protected byte[] m_abyHeaderCharacterRate = {0x1f, 0x28, 0x47, 0x03, 0x00, 0x20};
	/** フォントチェンジヘッダ */
	protected byte[] m_abyHeaderFontChange = {0x1f, 0x28, 0x47, 0x02, 0x00, 0x40};
	/** コードセットヘッダ */
	protected byte[] m_abyHeaderCodeSet = {0x1b, 0x52};
	/** コードテーブルヘッダ */
	protected byte[] m_abyHeaderCodeTable = {0x1b, 0x74};
	/** 上書きモード制御コマンド */
	protected byte[] m_abyOverWriteMode ={0x1f, 0x01};
	/** 縦スクロールモード制御コマンド */
	protected byte[] m_abyVerticalScrollMode ={0x1f, 0x02};
	/** スクロールアップコマンド */
	protected byte[] m_abyScrollUp = {0x0a};
	/** カーソル移動コマンド（左）*/
	protected byte[] m_abyPositionMoveLeft = {0x0d};
	/** カーソル移動コマンド(下) */
	protected byte[] m_abyPositionMoveBottom = {0x1f, 0x42};
	/** 全画面クリアコマンド */
	protected byte[] m_abyAllClear = {0x0c};
	/** テキストウィンドウ定義ヘッダ */
	protected byte[] m_abyHeaderTextWindow = {0x1b, 0x57};
	/** グラフィックウィンドウ　作成コマンドヘッダ */
	protected byte[] m_abyHeaderCreateGraphicWindow = {0x1f, 0x28, 0x44, 0x0d, 0x00, 0x01};
	/** グラフィックウィンドウ　削除コマンドヘッダ */
	protected byte[] m_abyHeaderDeleteGraphicWindow = {0x1f, 0x28, 0x44, 0x02, 0x00, 0x02};
	/** 行間変更コマンドヘッダ（ウィンドウ用） */
	protected byte[] m_abyHeaderLineSpacing = {0x1f, 0x28, 0x48, 0x02, 0x00, 0x20};
	/** ウィンドウ呼び出しコマンドヘッダ */
	protected byte[] m_abyHeaderSelectWindow = {0x1f, 0x28, 0x44, 0x03, 0x00, 0x04};
	/** グラフィックデータ移動コマンドヘッダ */
	protected byte[] m_abyHeaderMoveGraphicData = {0x1f, 0x28, 0x48, 0x0d, 0x00, 0x21};
	
	/** 漢字モードコマンドヘッダ */
	protected byte[] m_abyHeaderKanjiMode = {0x1f, 0x28, 0x47, 0x02, 0x00, 0x60};
	/** 漢字システムコマンドヘッダ */
	protected byte[] m_abyHeaderKanjiSystem = {0x1f, 0x28, 0x47, 0x02, 0x00, 0x61};
	
	/**
	 * Blinkコマンドを取得する。
	 * @param bBlinkAttribute Blink属性
	 * @return 出力コマンド
	 */
	public byte[] getBlinkAttributeCommand(boolean bBlinkAttribute) {
		return new byte[0];
	}

	/**
	 * Reverseコマンドを取得する。
	 * @param bReverseAttribute Reverse属性
	 * @return 出力コマンド
	 */
	public byte[] getReverseAttributeCommand(boolean bReverseAttribute) {
		// The header is followed by one flag byte: 0x01 when reverse display is on and 0x00 when
		// it is off.
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderReverseDisplay);
		// 有効ビットを追加
		if (bReverseAttribute) {
			objOutputCommand.append(0x01);
		} else {
			objOutputCommand.append(0x00);
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * Boldコマンドを取得する。
	 * @param bBoldAttribute Bold属性
	 * @return 出力コマンド
	 */
	public byte[] getBoldAttributeCommand(boolean bBoldAttribute) {
		// Same shape as the reverse command: the bold header followed by 0x01 for on or 0x00 for
		// off.
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderBoldDisplay);
		// 有効ビットを追加
		if (bBoldAttribute) {
			objOutputCommand.append(0x01);
		} else {
			objOutputCommand.append(0x00);
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * 文字倍率コマンドを取得する。
	 * @param iHolizontal 横方向文字倍率
	 * @param iVertical 縦方向文字倍率
	 * @return 出力コマンド
	 */
	public byte[] getCharacterRateCommand(int iHolizontal, int iVertical) {
		// The horizontal rate is appended before the vertical rate. Neither value is range-checked
		// here, so the caller must keep both within what the device accepts.
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderCharacterRate);
		// 倍率を追加
		objOutputCommand.append(iHolizontal);
		objOutputCommand.append(iVertical);
		return objOutputCommand.getBytes();
	}
	
	/**
	 * フォント変更コマンドを取得する。
	 * @param iFontType フォントタイプ
	 * @return 出力コマンド
	 */
	public byte[] getChangeFontCommand(int iFontType) {
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderFontChange);
		// Font type 2 (FONT_TYPE_B in DisplayWindowConst) selects 0x01. Type 1 and any other value
		// fall back to 0x00, so an unknown type quietly gets the first font.
		switch (iFontType) {
			case 1:
				objOutputCommand.append(0x00);
				break;
			case 2:
				objOutputCommand.append(0x01);
				break;
			default:
				objOutputCommand.append(0x00);
				break;
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * 座標移動コマンドを取得する。
	 * @param iRowPosition 垂直方向の移動位置
	 * @param iColumnPosition 水平方向の移動位置
	 * @return 出力コマンド
	 */
	public byte[] getPositionCommand(int iRowPosition, int iColumnPosition) {
		
		// ヘッダー出力
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderPositionMove);

		// 水平位置設定
		objOutputCommand.append(iColumnPosition + 1);

		// 垂直位置設定
		objOutputCommand.append(iRowPosition + 1);
		
		// The command built above carries the column before the row, each converted from
		// zero-based to one-based. For example, row 0 and column 3 give the header, then 4, then
		// 1.
		return objOutputCommand.getBytes();
	}
	
	/**
	 * グラフィック表示位置移動コマンドを取得する。<br/>
	 * 位置が-1の場合は移動コマンドは作成しない
	 * @param iRowPosition 垂直方向の移動位置
	 * @param iColumnPosition 水平方向の移動位置
	 * @return 出力コマンド
	 */
	public byte[] getGraphicPositionCommand(int iRowPosition, int iColumnPosition) {
		
		// ヘッダー出力
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 水平位置設定
		if (iColumnPosition != -1) {
			// Each axis is a complete command of its own: the shared header, a selector byte (0x30
			// for X, 0x31 for Y), then the value as two bytes, low byte first. For example, column
			// 300 gives 0x2C, 0x01.
			objOutputCommand.append(m_abyHeaderGraphicPositionMove);
			objOutputCommand.append(0x30);
			objOutputCommand.append(iColumnPosition & 0xff);
			objOutputCommand.append((iColumnPosition >> 8) & 0xff);
		}
		// 垂直位置設定
		if (iRowPosition != -1) {
			objOutputCommand.append(m_abyHeaderGraphicPositionMove);
			objOutputCommand.append(0x31);
			objOutputCommand.append(iRowPosition & 0xff);
			objOutputCommand.append((iRowPosition >> 8) & 0xff);
		}
		
		// When both positions are -1 the result is an empty array. When only one is -1, just the
		// other axis is sent, so one axis can move without touching the other.
		return objOutputCommand.getBytes();
	}
	
	/**
	 * グラフィック表示位置移動コマンドを取得する。<br/>
	 * @param iMoveHeight 垂直方向の移動位置
	 * @param iMoveWidth 水平方向の移動位置
	 * @return 出力コマンド
	 */
	public byte[] getGraphicPositionMoveCommand(int iMoveHeight, int iMoveWidth) {

		// コマンド配列生成
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 水平位置設定
		if (iMoveWidth != 0) {
            // Relative moves use selector 0x32 for horizontal and 0x33 for vertical, and a zero
            // amount emits nothing for that axis. Negative amounts split as two's complement, so
            // -1 becomes 0xFF, 0xFF.
            objOutputCommand.append(m_abyHeaderGraphicPositionMove);
            objOutputCommand.append(0x32);
            objOutputCommand.append(iMoveWidth & 0xff);
            objOutputCommand.append((iMoveWidth >> 8) & 0xff);
		}

		if (iMoveHeight != 0) {
			// 垂直位置設定
            objOutputCommand.append(m_abyHeaderGraphicPositionMove);
            objOutputCommand.append(0x33);
            objOutputCommand.append(iMoveHeight & 0xff);
            objOutputCommand.append((iMoveHeight >> 8) & 0xff);
		}

		// The width move always comes before the height move, even though the parameters list
		// height first.
		return objOutputCommand.getBytes();
	}

	/**
	 * 全画面クリアコマンドを取得する。
	 * @return 出力コマンド
	 */
	public byte[] getAllClearCommand() {
		// The field array itself is returned, not a copy, so callers must treat the result as
		// read-only.
		return m_abyAllClear;
	}

	/**
	 * 文字セットコマンドを取得する。
	 * @param iCharacterSet 文字セット
	 * @param bSupportMultibyteCommand マルチバイトをサポートするプリンタか
	 * @return 出力コマンド
	 */
	public byte[] getCharacterSetCommand(int iCharacterSet, boolean bSupportMultibyteCommand) {
		// This public entry always passes false for the euro flag, so the 863 and 865 cases always
		// choose code set 0x00 through it.
		return createCharacterSetCommand(iCharacterSet, bSupportMultibyteCommand, false);
	}

	/**
	 * 文字セットコマンドを取得する。
	 * @param iCharacterSet 文字セット
	 * @param bSupportMultibyteCommand マルチバイトをサポートするプリンタか
	 * @param bEuroCharacter ユーロを対応する文字セットか
	 * @return 出力コマンド
	 */
	protected byte[] createCharacterSetCommand(int iCharacterSet, boolean bSupportMultibyteCommand, boolean bEuroCharacter) {
		// The command starts empty. A character set the switch does not list, with no multibyte
		// support, therefore yields an empty array.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 漢字モード(Multibyte Enable)
		if (bSupportMultibyteCommand) {
			// With multibyte support, kanji mode and kanji system are both set to 0x30 before any
			// table is chosen. The 932 case and the 936/949/950 cases later append a second
			// command with 0x31, which comes after the first one in the stream.
			objOutputCommand.append(m_abyHeaderKanjiMode);
			objOutputCommand.append(0x30);
			// 漢字システム
			objOutputCommand.append(m_abyHeaderKanjiSystem);
			objOutputCommand.append(0x30);
		}

		switch (iCharacterSet) {
			case 437 :
				// Each case sends the code table command before the code set command. For example,
				// 850 gives the table header with 0x02, followed by the set header with 0x00.
				objOutputCommand.append(createCodeTableCommand(0x00));
				objOutputCommand.append(createCodeSetCommand(0x00));
				break;
			case 936 :
			case 949 :
			case 950 :
				objOutputCommand.append(createCodeTableCommand(0x00));
				objOutputCommand.append(createCodeSetCommand(0x00));
				if (bSupportMultibyteCommand) {
					// 漢字モード(Down Load)
					objOutputCommand.append(m_abyHeaderKanjiMode);
					objOutputCommand.append(0x31);
				}
				break;
			case 850 :
				objOutputCommand.append(createCodeTableCommand(0x02));
				objOutputCommand.append(createCodeSetCommand(0x00));
				break;
			case 852 :
				objOutputCommand.append(createCodeTableCommand(0x12));
				objOutputCommand.append(createCodeSetCommand(0x00));
				break;
			case 858 :
				objOutputCommand.append(createCodeTableCommand(0x13));
				objOutputCommand.append(createCodeSetCommand(0x00));
				break;
			case 860 :
				objOutputCommand.append(createCodeTableCommand(0x03));
				objOutputCommand.append(createCodeSetCommand(0x00));
				break;
			case 863 :
				objOutputCommand.append(createCodeTableCommand(0x04));
				// Only this case and the 865 case depend on the euro flag: with the flag set, 863
				// picks code set 0x01 and 865 picks 0x09.
				if (bEuroCharacter) {
					objOutputCommand.append(createCodeSetCommand(0x01));
				} else {
					objOutputCommand.append(createCodeSetCommand(0x00));
				}
				break;
			case 865 :
				objOutputCommand.append(createCodeTableCommand(0x05));
				if (bEuroCharacter) {
					objOutputCommand.append(createCodeSetCommand(0x09));
				} else {
					objOutputCommand.append(createCodeSetCommand(0x00));
				}
				break;
			case 866 :
				objOutputCommand.append(createCodeTableCommand(0x11));
				objOutputCommand.append(createCodeSetCommand(0x00));
				break;
			case 932 :
				objOutputCommand.append(createCodeTableCommand(0x01));
				objOutputCommand.append(createCodeSetCommand(0x08));
				if (bSupportMultibyteCommand) {
					// 漢字システム(Shift JIS)
					objOutputCommand.append(m_abyHeaderKanjiSystem);
					objOutputCommand.append(0x31);
				}
				break;
			// 999 and 1252 produce identical bytes: table 0x10 with set 0x00.
			case 999 :
				objOutputCommand.append(createCodeTableCommand(0x10));
				objOutputCommand.append(createCodeSetCommand(0x00));
				break;
			case 1252 :
				objOutputCommand.append(createCodeTableCommand(0x10));
				objOutputCommand.append(createCodeSetCommand(0x00));
				break;
			case 254 :
				// 文字セット設定コマンド
				objOutputCommand.append(createCodeTableCommand(0xfe));
				objOutputCommand.append(createCodeSetCommand(0x00));
				break;
			case 255 :
				// 文字セット設定コマンド
				objOutputCommand.append(createCodeTableCommand(0xff));
				objOutputCommand.append(createCodeSetCommand(0x00));
				break;
			// Any other value adds no table or set command, so only the multibyte prefix is
			// returned, if it was requested.
			default :
				break;
		}
		return objOutputCommand.getBytes();
	}

	/**
	 * Code Table Commandを取得する。
	 * @param iCodeTable 文字テーブル
	 * @return 出力コマンド
	 */
	protected byte[] createCodeTableCommand(int iCodeTable) {
		// ヘッダー出力
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderCodeTable);
		// コード設定
		objOutputCommand.append((byte) iCodeTable);
		// The cast above keeps only the low eight bits of iCodeTable, so 0xFE stays the bit
		// pattern 0xFE and 0x1FE would also become 0xFE.
		return objOutputCommand.getBytes();
	}

	/**
	 * 文字セットコマンドを取得する。
	 * @param iCodeSet コードセット
	 * @return 出力コマンド
	 */
	protected byte[] createCodeSetCommand(int iCodeSet) {
		// ヘッダー出力
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderCodeSet);
		// コード設定
		objOutputCommand.append((byte) iCodeSet);
		// Same layout as createCodeTableCommand: the code set header followed by the value cast to
		// a byte.
		return objOutputCommand.getBytes();
	}

	/**
	 * スクロールアップコマンドを取得する。
	 * @param bInitialize 初回かどうか
	 * @return 出力コマンド
	 */
	public byte[] getScrollUpCommand(boolean bInitialize) {
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// On the first scroll, the cursor is moved down and vertical scroll mode is selected
		// before scrolling. Later calls send only the scroll-up and move-left bytes.
		if (bInitialize) {
			// 初回だったらカーソル移動
			objOutputCommand.append(m_abyPositionMoveBottom);
			// 縦スクロールモード
			objOutputCommand.append(m_abyVerticalScrollMode);
		}
		// スクロールアップ
		objOutputCommand.append(m_abyScrollUp);
		// カーソル移動
		objOutputCommand.append(m_abyPositionMoveLeft);
		return objOutputCommand.getBytes();
	}

	/**
	 * 上書きモードコマンドを取得する。
	 * @return 出力コマンド
	 */
	public byte[] getOverWriteModeCommand() {
		// As with getAllClearCommand, the shared field array is returned, not a copy.
		return m_abyOverWriteMode;
	}

	/**
	 * 縦スクロールモードコマンドを取得する。
	 * @return 出力コマンド
	 */
	public byte[] getVerticalScrollModeCommand() {
		// The shared field array is returned, not a copy, so it must not be modified.
		return m_abyVerticalScrollMode;
	}
	
	/**
	 * テキストウィンドウの作成コマンドを取得する。
	 * @param objCapWindowStruct ウィンドウ構造体
	 * @return 出力コマンド
	 */
	public byte[] getCreateTextWindowCommand(CapWindowStruct objCapWindowStruct) {
		// After the header come a style byte and a cursor byte, each 0x01, then four one-based
		// values: start column, start row, end column, end row. The end is start plus viewport
		// size, which is the last cell inclusive. For example, start column 0 with 20 viewport
		// columns gives start 1 and end 20.
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderTextWindow);
		// ウィンドウノーマルスタイル
		objOutputCommand.append(0x01);
		// カーソル有効
		objOutputCommand.append(0x01);
		// ウィンドウ座標エリア開始列
		objOutputCommand.append(objCapWindowStruct.getStartColumn() + 1);
		// ウィンドウ座標エリア開始行
		objOutputCommand.append(objCapWindowStruct.getStartRow() + 1);
		// ウィンドウ座標エリア終了列
		objOutputCommand.append(objCapWindowStruct.getStartColumn() + objCapWindowStruct.getViewportColumns());
		// ウィンドウ座標エリア終了行
		objOutputCommand.append(objCapWindowStruct.getStartRow() + objCapWindowStruct.getViewportRows());
		
		return objOutputCommand.getBytes();
	}

	/**
	 * グラフィックウィンドウの作成コマンドを取得する。
	 * @param objCapWindowStruct ウィンドウ構造体
	 * @return 出力コマンド
	 */
	public byte[] getCreateGraphicWindowCommand(CapWindowStruct objCapWindowStruct) {
		// Uses window mode byte 0x41 and takes the transparency setting from the structure itself.
		return getCreateGraphicWindowCommand(objCapWindowStruct, 0x41, objCapWindowStruct.getTransparent());
	}

	/**
	 * グラフィックウィンドウの作成コマンドを取得する。
	 * @param objCapWindowStruct ウィンドウ構造体
	 * @param iWindowMode ウィンドウモード
	 * @param bTransparentMode 透過モード指定
	 * @return 出力コマンド
	 */
	public byte[] getCreateGraphicWindowCommand(CapWindowStruct objCapWindowStruct, int iWindowMode, boolean bTransparentMode) {
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderCreateGraphicWindow);
		int iValue;
		// ウィンドウ番号
		objOutputCommand.append(objCapWindowStruct.getWindowNumber());
		// ウィンドウモード
		objOutputCommand.append(iWindowMode);
		// 透過指定
		if (bTransparentMode) {
			// The byte is the inverse of the flag: transparent sends 0x00 and opaque sends 0x01.
			objOutputCommand.append(0x00);
		} else {
			objOutputCommand.append(0x01);
		}
		// 属性(Logical)
		objOutputCommand.append(0x02);
		// ウィンドウ座標エリア開始列(下位)
		objOutputCommand.append(objCapWindowStruct.getStartColumn() & 0xff);
		// ウィンドウ座標エリア開始列(上位)
		objOutputCommand.append((objCapWindowStruct.getStartColumn() >> 8) & 0xff);
		// ウィンドウ座標エリア開始行(下位)
		objOutputCommand.append(objCapWindowStruct.getStartRow() & 0xff);
		// ウィンドウ座標エリア開始行(上位)
		objOutputCommand.append((objCapWindowStruct.getStartRow() >> 8) & 0xff);
		// ウィンドウ幅(下位・上位)
		iValue = objCapWindowStruct.getViewportColumns();
		// Unlike the text window, a graphic window sends width and height rather than end
		// coordinates. Every position and size is two bytes, low byte first, and positions stay
		// zero-based. For example, start column 260 gives 0x04, 0x01.
		objOutputCommand.append(iValue & 0xff);
		objOutputCommand.append((iValue >> 8) & 0xff);
		// ウィンドウ高(下位・上位)
		iValue = objCapWindowStruct.getViewportRows();
		objOutputCommand.append(iValue & 0xff);
		objOutputCommand.append((iValue >> 8) & 0xff);
		
		return objOutputCommand.getBytes();
	}

	/**
	 * テキストウィンドウの削除コマンドを取得する。
	 * @param objCapWindowStruct ウィンドウ構造体
	 * @return 出力コマンド
	 */
	public byte[] getDeleteTextWindowCommand(CapWindowStruct objCapWindowStruct) {
		// Removal reuses the text-window definition header, followed by 0x01 and 0x00.
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderTextWindow);
		// ウィンドウ番号
		objOutputCommand.append(0x01);
		// ウィンドウなし
		objOutputCommand.append(0x00);
		return objOutputCommand.getBytes();
	}

	/**
	 * グラフィックウィンドウの削除コマンドを取得する。
	 * @param objCapWindowStruct ウィンドウ構造体
	 * @return 出力コマンド
	 */
	public byte[] getDeleteGraphicWindowCommand(CapWindowStruct objCapWindowStruct) {
		// Only the window number from the structure is sent after the delete header.
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderDeleteGraphicWindow);
		// ウィンドウ番号
		objOutputCommand.append(objCapWindowStruct.getWindowNumber());
		return objOutputCommand.getBytes();
	}

	/**
	 * 行間変更コマンドを取得する。
	 * @param iLineSpacing 行間スペース幅
	 * @return 出力コマンド
	 */
	public byte[] getLineSpacingCommand(int iLineSpacing) {
		// The spacing value follows the header directly, with no range check.
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderLineSpacing);
		// 行間距離指定
		objOutputCommand.append(iLineSpacing);
		return objOutputCommand.getBytes();
	}

	/**
	 * 表示エリア内のイメージデータを移動するコマンドを取得する。
	 * @param iBaseRow		移動元矩形領域の開始Y座標値
	 * @param iBaseColumn	移動元矩形領域の開始X座標値
	 * @param iMoveToRow	移動先矩形領域の開始Y座標値
	 * @param iMoveToColumn	移動先矩形領域の開始X座標値
	 * @param iMoveHeight	移動する矩形の高さ
	 * @param iMoveWidth	移動する矩形の幅
	 * @return 出力コマンド
	 */
	public byte[] getMoveGraphicDataCommand(int iBaseRow,
											int iBaseColumn,
											int iMoveToRow,
											int iMoveToColumn,
											int iMoveHeight,
											int iMoveWidth) {
		// The fields go out in a different order from the parameters: source X, source Y, width,
		// height, destination X, destination Y, each as two bytes, low byte first. For example,
		// width 256 is sent as 0x00, 0x01.
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderMoveGraphicData);
		// 移動元矩形領域の開始X座標値(L)
		objOutputCommand.append(iBaseColumn & 0xff);
		// 移動元矩形領域の開始X座標値(H)
		objOutputCommand.append((iBaseColumn >> 8) & 0xff);
		// 移動元矩形領域の開始Y座標値(L)
		objOutputCommand.append(iBaseRow & 0xff);
		// 移動元矩形領域の開始y座標値(H)
		objOutputCommand.append((iBaseRow >> 8) & 0xff);
		// 移動する矩形の幅(L)
		objOutputCommand.append(iMoveWidth & 0xff);
		// 移動する矩形の幅(H)
		objOutputCommand.append((iMoveWidth >> 8) & 0xff);
		// 移動する矩形の高さ(L)
		objOutputCommand.append(iMoveHeight & 0xff);
		// 移動する矩形の高さ(H)
		objOutputCommand.append((iMoveHeight >> 8) & 0xff);
		// 移動先矩形領域の開始X座標値(L)
		objOutputCommand.append(iMoveToColumn & 0xff);
		// 移動先矩形領域の開始X座標値(H)
		objOutputCommand.append((iMoveToColumn >> 8) & 0xff);
		// 移動先矩形領域の開始y座標値(L)
		objOutputCommand.append(iMoveToRow & 0xff);
		// 移動先矩形領域の開始y座標値(H)
		objOutputCommand.append((iMoveToRow >> 8) & 0xff);
		
		return objOutputCommand.getBytes();
	}

	/**
	 * マルチバイトWindowに対応したコマンドをサポートしているプリンタのみ対応
	 * 
	 * 漢字モードコマンドを取得する。
	 * 
	 * @param iCharset 文字セット(Codepage)
	 * @return 出力コマンド
	 */
	public byte[] getKanjiModeCommand(int iCharset) {
		// For 936, 949 and 950 only the kanji mode byte 0x31 is added. For 932, mode byte 0x30 is
		// followed by a kanji system command with 0x31. Any other value returns the bare kanji
		// mode header with no parameter byte.
		ByteArray objCommand = new ByteArray(m_abyHeaderKanjiMode);

		// 漢字文字毎のコマンドを生成
		if ((iCharset == 936) 
				|| (iCharset == 949) 
				|| (iCharset == 950)) {
			// 漢字モード(Enabled)
			objCommand.append(0x31);
		} else if (iCharset == 932) {
			// 漢字モード(Disabled)
			objCommand.append(0x30);
			// 漢字システム
			objCommand.append(m_abyHeaderKanjiSystem);
			objCommand.append(0x31);
		}

		return objCommand.getBytes();
	}
}
