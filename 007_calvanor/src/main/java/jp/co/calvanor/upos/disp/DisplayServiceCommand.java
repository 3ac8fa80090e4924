/*
 * Builds and hands out display control byte sequences. There are fixed commands for clearing
 * descriptors, hiding the cursor and glyph use, plus two commands built from a fixed header
 * followed by computed bytes. The fixed arrays are returned directly, not copied, so a caller that
 * changes one alters what every later caller gets.
 */
package jp.co.calvanor.upos.disp;

import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * <p>タイトル: LineDisplayServiceCommand</p>
 * <p>説明: 表示制御のコマンドクラス</p>
 */
public class DisplayServiceCommand {
	/**  デスクリプタコマンドのヘッダー */
	protected byte[]		m_abyDescriptorHeader = new byte[]{
											31,
											35
										};
	/**  全デスクリプタ消去のコマンド */
	protected byte[]		m_abyAllClearDescriptor = new byte[]{
										31,
										35,							/* デスクリプタコマンド */
										0, 0						/* すべてをクリア */
									};
	/**  カーソル非表示コマンド */
	protected byte[]		m_abyCursorOff = new byte[]{
										31,
										67,							/* カーソルコマンド */
										0							/* カーソル消去 */
									};
	/**  グリフコマンド */
	protected byte[]		m_abyGlyphOn = new byte[]{
										27,							/* ESC */
										37,
										1
									};
	/**  画面モード設定コマンド */
	protected byte[]		m_abySetScreenModeHeader = new byte[]{
										31,
										40,
										68,
										4,
										0,
										3
									};
    
	/**
	 *  DisplayServiceCommandクラスのインスタンスを作成する。<br>
	 */
    public DisplayServiceCommand(){
    }

	/**
	 *  デスクリプタコマンドを作成する。<br>
	 * 
	 *  @param  iDescriptor 表示したいデスクリプタ番号(0-15)
	 *  @param  iAttribute 表示デスクリプタの属性
	 *  										0 消灯
	 *  										1 点灯
	 *  										2 点滅
	 *  @return デスクリプタコマンド（バイト配列）
	 */
	public byte[] createDescriptorCommand(int iDescriptor, int iAttribute){
		/* コマンドのデータ部を作成する */
		ByteArray objOutputCommand = new ByteArray(m_abyDescriptorHeader);
		/* 属性 */
		switch(iAttribute){
			// Attribute 0 and any unknown value append 0; attributes 1 and 2 both append 1.
			case 0:					/* オフ */
				objOutputCommand.append(0);
				break;
			case 1:					/* オン */
				objOutputCommand.append(1);
				break;
			case 2:				/* 点滅 */
				objOutputCommand.append(1);
				break;
			default:
				objOutputCommand.append(0);
		}
		/* 点燈させるデスクリプタ番号 */
		objOutputCommand.append(iDescriptor + 1);
	
		// The descriptor byte is the number plus one, so createDescriptorCommand(3, 1) yields the
		// header, then 1, then 4.
		return objOutputCommand.getBytes();
	}
    
	/**
	 *  全デスクリプタを消灯させるコマンドを取得する。<br>
	 * 
	 *  @return 全デスクリプタ消去コマンド（バイト配列）
	 */
	public byte[] getAllDescriptorClearCommand(){
		// Returns the shared field itself; callers must not modify it.
		return m_abyAllClearDescriptor;
	}
    
	/**
	 *  カーソル非表示コマンドを取得する。<br>
	 * 
	 *  @return カーソル非表示コマンド（バイト配列）
	 */
	public byte[] getCursorOffCommand(){
		// The same shared array is returned on every call.
		return m_abyCursorOff;
	}
    
	/**
	 *  グリフコマンドを取得する。<br>
	 * 
	 *  @return グリフコマンド（バイト配列）
	 */
	public byte[] getGlyphOnCommand(){
		return m_abyGlyphOn;
	}
    
	/**
	 *  文字モードに応じた画面モードを設定するコマンドを取得する。<br>
	 * 
	 *  @param  iCharacterMode 文字モード
	 *  @return 画面モードを設定するコマンド（バイト配列）
	 */
	public byte[] getSetCurrentWindowCommand(int iCharacterMode){
		/* コマンドのデータ部を作成する */
		ByteArray objOutputCommand = new ByteArray(m_abySetScreenModeHeader);
		/* 画面モードの指定をする */
		switch(iCharacterMode){
			// Modes 0 to 4 each pick their own byte; any other mode gets the same byte as mode 0.
			case 0:		/* 2x20ノーマルモード */
				objOutputCommand.append(101);
				break;
			case 1:		/* 1x42グラフィックモード */
				objOutputCommand.append(98);
				break;
			case 2:			/* 2x32漢字 */
				objOutputCommand.append(100);
				break;
			case 3:			/* 3x32漢字 */
				objOutputCommand.append(99);
				break;
			case 4:			/* 4x32漢字 */
				objOutputCommand.append(97);
				break;
			default:
				objOutputCommand.append(101);
		}
		// Two fixed bytes close the command, so mode 3 produces the header, then 99, 1, 2.
		objOutputCommand.append(1);
		objOutputCommand.append(2);
	
		return objOutputCommand.getBytes();
	}
}
