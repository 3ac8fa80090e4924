package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

/**
 * Windowの表示を行うインターフェース.
 *
 */
public interface BaseDisplayWindow
{
	/*******************************************************************************************************
	 *
	 *        外部イベント用メソッド
	 *
	 *******************************************************************************************************/

	/***********************************************************
	 UPDisplayコントロール用のメソッド
	 ***********************************************************/

	/***********************************************************
	 メソッド名   void createWindow()

	 機能概要   Windowを作成する。
				UPDisplayのインターフェース
	 引数       (capWindowStruct) : in Window情報
				(eDeviceInfo)     : in デバイス情報
				(eTransport)      : in ポート制御
	 返り値     なし

	 例外       DisplayWindowException, IllegalParameterException

	 ***********************************************************/
	void createWindow(final CapWindowStruct capWindowStruct,
															final BaseXMLDeviceInfo eDeviceInfo,
															final DisplayPortControl eTransport)
					throws DisplayWindowException, IllegalParameterException;

	/***********************************************************
	 メソッド名   void destroyWindow()

	 機能概要   Windowを破棄する。
				UPDisplayのインターフェース
	 引数       なし
				なし
	 返り値     なし

	 例外       DisplayWindowException

	 ***********************************************************/
	void destroyWindow()
							throws DisplayWindowException;

	/**
	 * deleteBaseDisplayWindow is declared separately from destroyWindow, and both may throw
	 * DisplayWindowException.
	 */
	void deleteBaseDisplayWindow()
								throws DisplayWindowException;

	/***********************************************************
	 BaseWindowコントロール用のメソッド
	 ***********************************************************/

	/***********************************************************
	 メソッド名   void displayTextAt()

	 機能概要   Windowに文字列を表示する。UPDisplayのインターフェース
	 引数       (Row);  : in 行位置
				(Column);  : in 列位置
				(Data);  : in 文字列
				(Attribute); : in 属性
				(iExpandForHorizontal)  : in 横変倍倍率
	 返り値     なし

	 例外       DisplayWindowException, IllegalParameterException

	 ***********************************************************/

	void displayTextAt( int row, int column, String data, int attribute, int expand)
						throws DisplayWindowException, IllegalParameterException;

	/**
	 * The UTF-8 variant also takes the character length and a Vector of per-character data, which
	 * the single-byte displayTextAt does not.
	 */
	void displayTextAt_UTF8( int inRow, int inColumn, String inData, int inAttribute,
								int inExpandForHorizontal, int charLength, Vector vecCharData)
								throws DisplayWindowException, IllegalParameterException;

	/***********************************************************
	 メソッド名   void displayBitmap()

	 機能概要   Windowにビットマップを表示する。
				UPDisplayのインターフェース
	 引数       (Bitmap : Bitmap名);  in
				(Width : 幅);  in
				(AlignmentX : 横方向の位置);  in
				(AlignmentY : 縦方向の位置);  in

	 返り値     なし

	 例外       DisplayWindowException, IllegalParameterException

	 ***********************************************************/
	void displayBitmap( String bitmap, int width, int alignmentX, int alignmentY)
						throws DisplayWindowException, IllegalParameterException;

	/***********************************************************
	 メソッド名   void clearText()

	 機能概要   文字を消去する。UPDisplayのインターフェース
	 引数       なし
				なし
	 返り値     なし

	 例外       DisplayWindowException

	 ***********************************************************/

	void clearText()
					throws DisplayWindowException;

	/**
	 * Text, refresh, scroll, marquee type and cursor character each have a separate _UTF8 method,
	 * so a change to one path usually needs the same change in its UTF-8 counterpart.
	 */
	void clearText_UTF8()
						throws DisplayWindowException;

	/***********************************************************
	 メソッド名   void clearTeletypeData

	 機能概要   TeletypeDataの要素を消去する。UPDisplayのインターフェース
	 引数       なし
				なし
	 返り値     なし

	 例外       なし

	 ***********************************************************/
	void clearTeletypeData();

	/***********************************************************
	 メソッド名   void refreshWindow

	 機能概要   Windowをリフレッシュする。
	 引数       なし
				なし
	 返り値     なし

	 例外       DisplayWindowException

	 ***********************************************************/
	void refreshWindow()
						throws DisplayWindowException;

	/**
	 * refreshWindow and refreshWindow_UTF8 throw only DisplayWindowException, and take no
	 * arguments that could be rejected.
	 */
	void refreshWindow_UTF8()
							throws DisplayWindowException;

	/***********************************************************
	 メソッド名   void scrollText()

	 機能概要   Windowの文字列をスクロールさせる。UPDisplayのインターフェース
	 引数       (Direction:方向 );  : in
				(Units:単位 );  : in
	 返り値     なし

	 例外       DisplayWindowException, IllegalParameterException

	 ***********************************************************/
	void scrollText( int direction, int units )
						throws DisplayWindowException, IllegalParameterException;

	/**
	 * Direction and units are checked, so bad values may raise IllegalParameterException as well
	 * as DisplayWindowException.
	 */
	void scrollText_UTF8( int inDirection, int inUnits )
						throws DisplayWindowException, IllegalParameterException;

	/***********************************************************
	 内部イベント処理 publicメソッド
	 ***********************************************************/

	/***********************************************************
	 メソッド名   byte[] getOutputCommand()

	 機能概要   Windowに表示するコマンドを返す。
				内部メソッド
	 引数       なし
				なし
	 返り値     byte[]（出力コマンド）

	 例外       なし

	 ***********************************************************/
	byte[] getOutputCommand( final boolean completeByte );
	/**
	 * The no-argument overload sits beside the completeByte form, and callers pick the one that
	 * matches how they send the bytes.
	 */
	byte[] getOutputCommand();
	/**
	 * getCreateWindowCommand is separate from getOutputCommand, so window-creation bytes and
	 * display bytes are fetched by different calls.
	 */
	byte[] getCreateWindowCommand();

	/***********************************************************
	 メソッド名   boolean isMarqueeMode()

	 機能概要   Windowがマーキーモードかどうかを返す。
				trueのときはマーキーモードとみなす。
				内部メソッド
	 引数       なし
				なし
	 返り値     boolean（マーキーモード判定）

	 例外       なし

	 ***********************************************************/
	boolean isMarqueeMode();

	/***********************************************************
	 メソッド名   boolean isTeletypeMode()

	 機能概要   WindowがTeletypeモードかどうかを返す。
				trueのときはTeletypeモードとみなす。
				内部メソッド
	 引数       なし
				なし
	 返り値     boolean（Teletypeモード判定）

	 例外       なし

	 ***********************************************************/
	boolean isTeletypeMode();

	/***********************************************************
	 * getCursorCharacter() publicメソッド
	 **********************************************************/
	int getCursorCharacter();
	/**
	 * The UTF-8 form returns an int array rather than one int, in line with character data that
	 * can span several bytes (CharacterDataStruct keeps four).
	 */
	int[] getCursorCharacter_UTF8();

	/***********************************************************
	 * setter: getter:
	 **********************************************************/
	void setCursorColumn(int inCursorColumn) throws IllegalParameterException;
	void setCursorRow(int inCursorRow) throws IllegalParameterException;
	void setCursorType(int inCursorType) throws IllegalParameterException;
	void setCursorUpdate(boolean inCursorUpdate);
	void setInterCharacterWait(int inInterCharacterWait) throws IllegalParameterException;
	void setMarqueeFormat(int inMarqueeFormat) throws IllegalParameterException;
	void setMarqueeRepeatWait(int inMarqueeRepeatWait) throws IllegalParameterException;
	/**
	 * Unlike BaseDisplayMarquee.setMarqueeType, this version can also throw
	 * DisplayWindowException.
	 */
	void setMarqueeType(int inMarqueeType) throws IllegalParameterException, DisplayWindowException;
	void setMarqueeType_UTF8(int inMarqueeType) throws IllegalParameterException, DisplayWindowException;
	void setMarqueeUnitWait(int inMarqueeUnitWait) throws IllegalParameterException;
	void setDisplayThreadSuspend(boolean inDisplayThreadSuspend) throws DisplayWindowException;
	/**
	 * Height rate comes first, then width rate, then font type.
	 */
	void setFontType(int inHeightRate, int inWidthRate, int inFontType) throws IllegalParameterException, DisplayWindowException;
	void setLineSpacing(int inLineSpacing) throws IllegalParameterException, DisplayWindowException;

	void setCapEscapeSequence(CapEscapeSequenceStruct capEscapeSequenceStruct) throws IllegalParameterException;
	DisplayWindowProperties getWindowProperties();

	void setWindowProperties(DisplayWindowProperties objValues) throws IllegalParameterException;
	CapWindowStruct getCapWindowStruct();
	int getCurrentWindowType();

	void setSupportMultibyteCommand(boolean inSupportMultiByte);
	/**
	 * Minimum and maximum thread wait are set together in one call, so the pair can be checked
	 * against each other.
	 */
	void setMinimumThreadWait(int inMinimumThreadWait, int inMaximumThreadWait) throws IllegalParameterException;
	void setInstanceClassName(ClassNameStruct stClassName) throws IllegalParameterException;

	/**
	 * saveData and undoData are a pair: undoData goes back to the state saved by saveData.
	 */
	void saveData();
	void undoData();
	void setAttribute( int inAttribute );
	int getAttribute();
}
