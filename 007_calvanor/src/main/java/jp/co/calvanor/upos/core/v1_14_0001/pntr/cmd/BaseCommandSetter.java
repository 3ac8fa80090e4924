/*
 * Extends BaseCommandCreator with one setter per command that takes the command data as a string.
 * The implementing object both receives these strings and, through the inherited getters, returns
 * command bytes. Most setters pair with a getter of the same suffix, and the getters then take
 * only run-time arguments such as counts, stations and flags. A few setters are keyed by slot or
 * station, and several load data for commands that have no getter of their own.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>ESC命令作成クラスにセットするコマンドを扱います。</p>
 * 
 */
public interface BaseCommandSetter extends BaseCommandCreator 
{
	/**
	 * Each setter takes command data as a string and may throw IllegalParameterException when the
	 * string is rejected. setLogo also takes a slot index, and getLogo in BaseCommandCreator takes
	 * a logo number and returns a String.
	 */
	public void setLogo(int iSlot, String strCommandData) throws IllegalParameterException;
	/**
	 * Pairs with getCommandPrintLF, which takes the line count at build time.
	 */
	public void setCommandPrintLF(String strCommandData) throws IllegalParameterException;
	/**
	 * SelectPrinter, ClearError, GetStatusRealTime, PanelSwitch and ClearData each pair with a
	 * getter of the same name.
	 */
	public void setCommandSelectPrinter(String strCommandData) throws IllegalParameterException;
	public void setCommandClearError(String strCommandData) throws IllegalParameterException;
	/**
	 * One string is set for real-time status, while the getter still takes an iType argument.
	 */
	public void setCommandGetStatusRealTime(String strCommandData) throws IllegalParameterException;
	public void setCommandPanelSwitch(String strCommandData) throws IllegalParameterException;
	public void setCommandClearData(String strCommandData) throws IllegalParameterException;
	/**
	 * The UnitFeed setter is declared apart from PrintLF, although the getters for both take only
	 * a count.
	 */
	public void setCommandUnitFeed(String strCommandData) throws IllegalParameterException;
	/**
	 * Setting sheet and active sheet take separate data, matching their two getters that each take
	 * one int.
	 */
	public void setCommandSelectSettingSheet(String strCommandData) throws IllegalParameterException;
	public void setCommandSelectActiveSheet(String strCommandData) throws IllegalParameterException;
	public void setCommandCutter(String strCommandData) throws IllegalParameterException;
	public void setCommandMarkFeed(String strCommandData) throws IllegalParameterException;
	
	/**
	 * The slip setters match the slip getters of BaseCommandCreator one for one; slip clamp time
	 * is set further down with the bitmap setters.
	 */
	public void setCommandSlipRemove(String strCommandData) throws IllegalParameterException;
	public void setCommandSlipRelease(String strCommandData) throws IllegalParameterException;
	public void setCommandSlipSide(String strCommandData) throws IllegalParameterException;
	public void setCommandSlipCheckCanTOF(String strCommandData) throws IllegalParameterException;
	public void setCommandSlipTOF(String strCommandData) throws IllegalParameterException;
	public void setCommandSlipLED(String strCommandData) throws IllegalParameterException;
	public void setCommandSlipCancelInsertion(String strCommandData) throws IllegalParameterException;
	public void setCommandSlipRemain(String strCommandData) throws IllegalParameterException;
	public void setCommandSlipBeginInsertion(String strCommandData) throws IllegalParameterException;
	public void setCommandSlipEndInsertion(String strCommandData) throws IllegalParameterException;
	/**
	 * ReverseEject data is one string, while its getter takes a boolean reverse flag.
	 */
	public void setCommandSlipReverseEject(String strCommandData) throws IllegalParameterException;
	public void setCommandSlipPaperType(String strCommandData) throws IllegalParameterException;

	/**
	 * Position data is set per station, while getCommandPosition takes only x and y and no
	 * station.
	 */
	public void setCommandPosition(int iStation, String strCommandData) throws IllegalParameterException;
	
	/**
	 * PageBegin is set once for all stations, unlike PageModeBegin below, although its getter
	 * takes a type besides x and y.
	 */
	public void setCommandPageBegin(String strCommandData) throws IllegalParameterException;
	/**
	 * PageModeBegin data is likewise set per station; getCommandPageModeBegin takes only a type.
	 */
	public void setCommandPageModeBegin(int iStation, String strCommandData) throws IllegalParameterException;
	public void setCommandPageModeClear(String strCommandData) throws IllegalParameterException;
	public void setCommandPageModePrintDirection(String strCommandData) throws IllegalParameterException;
	/**
	 * Print area data is a string here; its getter takes a java.awt.Rectangle.
	 */
	public void setCommandPageModePrintArea(String strCommandData) throws IllegalParameterException;
	public void setCommandPagePrint(String strCommandData) throws IllegalParameterException;
	/**
	 * UpsideDown sits among the page mode setters, but its getter takes only a flag.
	 */
	public void setCommandUpsideDown(String strCommandData) throws IllegalParameterException;
	public void setCommandPageCancel(String strCommandData) throws IllegalParameterException;
	public void setCommandPagePrintableAreaSize(String strCommandData) throws IllegalParameterException;
	
	/**
	 * Counter format and value are each set once, while their getters take a counter number.
	 */
	public void setCommandCounterFormat(String strCommandData) throws IllegalParameterException;
	public void setCommandCounterMode(String strCommandData) throws IllegalParameterException;
	public void setCommandCounterPrint(String strCommandData) throws IllegalParameterException;
	public void setCommandCounterValue(String strCommandData) throws IllegalParameterException;
	/**
	 * GetMaintenance and ResetMaintenance data pair with getters that each take iKind.
	 */
	public void setCommandGetMaintenance(String strCommandData) throws IllegalParameterException;
	public void setCommandResetMaintenance(String strCommandData) throws IllegalParameterException;
	
	/**
	 * Alignment and LeftMargin are set once for all stations; their getters take the station as an
	 * argument.
	 */
	public void setCommandAlignment(String strCommandData) throws IllegalParameterException;
	public void setCommandLeftMargin(String strCommandData) throws IllegalParameterException;
	/**
	 * PrintTwo, Condense, SetLF, UnitReverseFeed, KanjiFont, KanjiUnderline, FullColor,
	 * SelectPrintSheet, Codepage and InternationalChar have no getCommand method of the same name
	 * in BaseCommandCreator.
	 */
	public void setCommandPrintTwo(String strCommandData) throws IllegalParameterException;
	public void setCommandCondense(String strCommandData) throws IllegalParameterException;
	public void setCommandSetLF(String strCommandData) throws IllegalParameterException;
	public void setCommandReverseFeed(String strCommandData) throws IllegalParameterException;
	public void setCommandUnitReverseFeed(String strCommandData) throws IllegalParameterException;
	/**
	 * Each character attribute has one string covering every station, since the station is passed
	 * when the command is built.
	 */
	public void setCommandBold(String strCommandData) throws IllegalParameterException;
	public void setCommandFont(String strCommandData) throws IllegalParameterException;
	public void setCommandKanjiFont(String strCommandData) throws IllegalParameterException;
	public void setCommandFontType(String strCommandData) throws IllegalParameterException;
	public void setCommandUnderline(String strCommandData) throws IllegalParameterException;
	public void setCommandKanjiUnderline(String strCommandData) throws IllegalParameterException;
	public void setCommandFontSize(String strCommandData) throws IllegalParameterException;
	public void setCommandReverseVideo(String strCommandData) throws IllegalParameterException;
	/**
	 * Color data serves getCommandColor, which takes a station and a color value.
	 */
	public void setCommandColor(String strCommandData) throws IllegalParameterException;
	public void setCommandFullColor(String strCommandData) throws IllegalParameterException;
	public void setCommandSelectPrintSheet(String strCommandData) throws IllegalParameterException;
	/**
	 * Stamp data pairs with a getter that takes no argument, and Quality with one that takes two
	 * settings.
	 */
	public void setCommandStamp(String strCommandData) throws IllegalParameterException;
	public void setCommandQuality(String strCommandData) throws IllegalParameterException;
	public void setCommandCodepage(String strCommandData) throws IllegalParameterException;
	public void setCommandInternationalChar(String strCommandData) throws IllegalParameterException;
	/**
	 * LineHead data is one string, while its getter takes the station and a line head value.
	 */
	public void setCommandLineHead(String strCommandData) throws IllegalParameterException;
	
	/**
	 * The plain flash bitmap getter takes an int attribute and the color one takes two color
	 * bytes, so each has its own setter.
	 */
	public void setCommandPrintFlashBitmap(String strCommandData) throws IllegalParameterException;
	/**
	 * Slip clamp time pairs with getCommandSlipClampTime, which takes an int value.
	 */
	public void setCommandSlipClampTime(String strCommandData) throws IllegalParameterException;
	public void setCommandPrintFlashBitmapColor(String strCommandData) throws IllegalParameterException;
	
	/**
	 * The CutterFuncB data is set last and separately; its getter takes two offsets where
	 * getCommandCutter takes one int.
	 */
	public void setCommandCutterFuncB(String strCommandData) throws IllegalParameterException;
}
