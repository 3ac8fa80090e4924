/*
 * Extends BaseCommandCreator with setters that load each command as a String. One implementing
 * object therefore both receives command text here and returns bytes through the inherited
 * getters. Every setter here can reject its text by throwing IllegalParameterException. Several
 * setters have no getter counterpart in BaseCommandCreator, for example setCommandSetLF,
 * setCommandCodepage and setCommandKanjiFont. Two setters take an int command kind ahead of the
 * text.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;

//------------------------------------------------------------------------
// コマンド設定インターフェース
//
//------------------------------------------------------------------------
public interface BaseCommandSetter extends BaseCommandCreator
{
	/**
	 * Keyed by logo number like the inherited getLogo, which returns the logo as a String rather
	 * than bytes.
	 */
	void setLogo(int iLogoNo, String strLogoCommand) throws IllegalParameterException;

	// 改行・改頁コマンド
	void setCommandPrintLF(String strCommand) throws IllegalParameterException;
	/**
	 * No getter in BaseCommandCreator carries this name; the feed getters there are PrintLF,
	 * UnitFeed, ReverseFeed and ClearData.
	 */
	void setCommandSetLF(String strCommand) throws IllegalParameterException;
	void setCommandUnitFeed(String strCommand) throws IllegalParameterException;
	void setCommandReverseFeed(String strCommand) throws IllegalParameterException;
	/**
	 * Unit reverse feed also has no matching getter; BaseCommandCreator only exposes
	 * getCommandReverseFeed(int).
	 */
	void setCommandUnitReverseFeed(String strCommand) throws IllegalParameterException;

	// プリンターコントロールコマンド
	void setCommandSelectPrinter(String strCommand) throws IllegalParameterException;
	void setCommandGetStatusRealTime(String strCommand) throws IllegalParameterException;
	void setCommandClearError(String strCommand) throws IllegalParameterException;
	void setCommandPrintFlashBitmap(String strCommand) throws IllegalParameterException;
	/**
	 * A second flash bitmap text sits beside setCommandPrintFlashBitmap, while BaseCommandCreator
	 * offers getCommandPrintFlashBitmap and getCommandPrintFlashBitmapColor.
	 */
	void setCommandPrintFlashBitmap2(String strCommand) throws IllegalParameterException;
	void setCommandPanelSwitch(String strCommand) throws IllegalParameterException;
	/**
	 * Clear data is set here among the control commands, though its getter sits under the feed
	 * commands in BaseCommandCreator.
	 */
	void setCommandClearData(String strCommand) throws IllegalParameterException;
	void setCommandSelectSettingSheet(String strCommand) throws IllegalParameterException;
	void setCommandSelectActiveSheet(String strCommand) throws IllegalParameterException;
	/**
	 * Print sheet has no getter counterpart, unlike setting sheet and active sheet.
	 */
	void setCommandSelectPrintSheet(String strCommand) throws IllegalParameterException;
	void setCommandCutter(String strCommand) throws IllegalParameterException;
	void setCommandCutterFuncB(String strCommand) throws IllegalParameterException;
	void setCommandMarkFeed(String strCommand) throws IllegalParameterException;

	// 印字設定コマンド
	void setCommandQuality(String strCommand) throws IllegalParameterException;
	/**
	 * Code page and international character text have no getter in BaseCommandCreator.
	 */
	void setCommandCodepage(String strCommand) throws IllegalParameterException;
	void setCommandInternationalChar(String strCommand) throws IllegalParameterException;
	void setCommandLeftMargin(String strCommand) throws IllegalParameterException;
	void setCommandUpsideDown(String strCommand) throws IllegalParameterException;
        void setCommandStamp(String strCommand) throws IllegalParameterException;

	void setCommandAlignment(String strCommand) throws IllegalParameterException;
	void setCommandColor(String strCommand) throws IllegalParameterException;
	/**
	 * Full colour text has no separate getter; BaseCommandCreator exposes only
	 * getCommandColor(int, int).
	 */
	void setCommandFullColor(String strCommand) throws IllegalParameterException;
	void setCommandFontType(String strCommand) throws IllegalParameterException;
	void setCommandBold(String strCommand) throws IllegalParameterException;
	void setCommandFont(String strCommand) throws IllegalParameterException;
	/**
	 * Kanji font and kanji underline are set apart from setCommandFont and setCommandUnderline.
	 * BaseCommandCreator still has only one font getter and one underline getter, each using the
	 * six-argument style shape.
	 */
	void setCommandKanjiFont(String strCommand) throws IllegalParameterException;
	void setCommandUnderline(String strCommand) throws IllegalParameterException;
	void setCommandKanjiUnderline(String strCommand) throws IllegalParameterException;
	void setCommandFontSize(String strCommand) throws IllegalParameterException;
	void setCommandReverseVideo(String strCommand) throws IllegalParameterException;
	/**
	 * Unlike most setters, position text is registered together with an int command kind, while
	 * getCommandPosition takes two int arguments.
	 */
	void setCommandPosition(int commandKind, String strCommand) throws IllegalParameterException;
	void setCommandLineHead(String strCommand) throws IllegalParameterException;

	// スリップコマンド
	void setCommandSlipRemove(String strCommand) throws IllegalParameterException;
	void setCommandSlipRelease(String strCommand) throws IllegalParameterException;
        /**
         * Slip side pairs with getCommandSlipSide, which takes one int argument.
         */
        void setCommandSlipSide(String strCommand) throws IllegalParameterException;
	void setCommandSlipTOF(String strCommand) throws IllegalParameterException;
	void setCommandSlipCheckCanTOF(String strCommand) throws IllegalParameterException;
	void setCommandSlipBeginInsertion(String strCommand) throws IllegalParameterException;
	void setCommandSlipEndInsertion(String strCommand) throws IllegalParameterException;
	void setCommandSlipPaperType(String strCommand) throws IllegalParameterException;
	void setCommandSlipCancelInsertion(String strCommand) throws IllegalParameterException;
	void setCommandSlipRemain(String strCommand) throws IllegalParameterException;
	void setCommandSlipLED(String strCommand) throws IllegalParameterException;
        void setCommandSlipReverseEject(String strCommand) throws IllegalParameterException;
        /**
         * Print two and condense sit in the slip group and have no getter in BaseCommandCreator.
         */
        void setCommandPrintTwo(String strCommand) throws IllegalParameterException;
        void setCommandCondense(String strCommand) throws IllegalParameterException;
	void setCommandSlipClampTime(String strCommand) throws IllegalParameterException;

	// ページモードコマンド
	void setCommandPageBegin(String strCommand) throws IllegalParameterException;
	/**
	 * Page mode begin also takes an int command kind. BaseCommandCreator has both
	 * getCommandPageBegin with three ints and getCommandPageModeBegin with one.
	 */
	void setCommandPageModeBegin(int commandKind, String strCommand) throws IllegalParameterException;
	void setCommandPagePrint(String strCommand) throws IllegalParameterException;
	void setCommandPageModePrintDirection(String strCommand) throws IllegalParameterException;
	/**
	 * This text pairs with getCommandPageModePrintArea, the getter that takes a Rectangle.
	 */
	void setCommandPageModePrintArea(String strCommand) throws IllegalParameterException;
	void setCommandPagePrintableAreaSize(String strCommand) throws IllegalParameterException;
	void setCommandPageCancel(String strCommand) throws IllegalParameterException;
	void setCommandPageModeClear(String strCommand) throws IllegalParameterException;

	// カウンタコマンド
	void setCommandCounterFormat(String strCommand) throws IllegalParameterException;
	/**
	 * The matching getter getCommandCounterMode takes five int arguments.
	 */
	void setCommandCounterMode(String strCommand) throws IllegalParameterException;
	void setCommandCounterValue(String strCommand) throws IllegalParameterException;
	void setCommandCounterPrint(String strCommand) throws IllegalParameterException;

	// メンテナンスコマンド
	void setCommandGetMaintenance(String strCommand) throws IllegalParameterException;
	void setCommandResetMaintenance(String strCommand) throws IllegalParameterException;
}
