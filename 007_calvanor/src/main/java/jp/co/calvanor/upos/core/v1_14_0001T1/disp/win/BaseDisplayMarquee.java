package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Marquee output is produced in steps: createNextOutputData builds the next data and
 * getOutputCommand returns the current data.
 */
public interface BaseDisplayMarquee
{
	/***********************************************************
	 publicプロパティ
	 ***********************************************************/

	/**********************************************************
	 * setMarqueeFormat(), setMarqueeType() プロパティ
	 **********************************************************/
	void setMarqueeType(int inMarqueeType) throws IllegalParameterException;
	/**
	 * Both setters may throw IllegalParameterException for a value the implementation does not
	 * accept.
	 */
	void setMarqueeFormat(int inMarqueeFormat) throws IllegalParameterException;

	/**********************************************************
	 * 内部イベント処理 publicメソッド
	 **********************************************************/

	/***********************************************************
	 メソッド名   byte[] getOutputCommand()

	 機能概要   現在の出力データを返す。
				内部メソッド

	 引数       なし
				なし

	 返り値     byte[]（出力データ）

	 例外       なし

	 ***********************************************************/
	byte[] getOutputCommand();

	/***********************************************************
	 メソッド名   void createNextOutputData()

	 機能概要   次の出力データを作成する。
				内部メソッド

	 引数       なし
				なし

	 返り値     なし

	 例外       なし

	 ***********************************************************/
	void createNextOutputData();

	/***********************************************************
	 * createRefreshCommand() publicメソッド
	 **********************************************************/
	void createRefreshCommand();

	/***********************************************************
	 * getter setter
	 **********************************************************/
	void setUTF8State(boolean inUTF8State);
	/**
	 * isEndFlag is the only end-of-output signal this interface exposes to callers.
	 */
	boolean isEndFlag();

	TextDisplayData getTextDisplayData();
	/**
	 * The marquee works from the TextDisplayData and CapWindowStruct set here, so both should be
	 * set before output is created.
	 */
	void setTextDisplayData( TextDisplayData etTextDisplayData );
	void setCapWindowStruct( CapWindowStruct stWindowStruct );
	int getAttribute();
	void setAttribute( int inAttribute );
}
