/*
 * Declares the factory that hands out raw command byte arrays, one getter per printer function.
 * The section comments group the getters into feed, control, print-setting, slip, page-mode,
 * counter, maintenance, sound and cut commands. Device capability is supplied through
 * setDeviceCapability, and each getter returns bytes built from its int, byte, boolean or
 * Rectangle arguments, if it has any. getAppendedCommand selects a default command from a long
 * data kind and a printer setting. BaseCommandSetter extends this interface with the String-based
 * setters that load command text.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.uposcommon.IllegalParameterException;

//------------------------------------------------------------------------
// プリントコマンド作成クラスインターフェース
//
//------------------------------------------------------------------------
public interface BaseCommandCreator
{
	// グローバルパラメーター設定
	void setDeviceCapability(DeviceCapabilityStruct oCommandCapability);

	// コマンド種別に応じたデフォルトコマンド取得
	byte[] getAppendedCommand(long lDataKind, BasePrinterSetting oPrinterSetting);

	// ロゴコマンド
	String getLogo(int iLogoNo);

	// 改行・改頁コマンド
	byte[] getCommandPrintLF(int iArgument);
	/**
	 * Unit feed and reverse feed take one int argument, while clear data takes none.
	 */
	byte[] getCommandUnitFeed(int iArgument);
	byte[] getCommandClearData();
	byte[] getCommandReverseFeed(int iArgument);

	// プリンターコントロールコマンド
	byte[] getCommandSelectPrinter();
	byte[] getCommandGetStatusRealTime(int iArgument);
	byte[] getCommandClearError();
	byte[] getCommandPrintFlashBitmap(int iArgument1, int iArgument2, boolean bUpsideDown);
	/**
	 * The colour variant takes its second and third arguments as single bytes rather than ints;
	 * both variants keep the upside-down flag last.
	 */
	byte[] getCommandPrintFlashBitmapColor(int iArgument1, byte cArgument2, byte cArgument3, boolean bUpsideDown);
	byte[] getCommandPanelSwitch(boolean bControl);
	byte[] getCommandSelectSettingSheet(int iArgument);
	byte[] getCommandSelectActiveSheet(int iArgument);
	byte[] getCommandCutter(int iArgument);
	/**
	 * The FuncB cutter variant takes two int arguments, where getCommandCutter takes one.
	 */
	byte[] getCommandCutterFuncB(int iArgument1, int iArgument2);
	byte[] getCommandMarkFeed(int iArgument);

	// 印字設定コマンド
	byte[] getCommandQuality(int iArgument1, int iArgument2);
        /**
         * Stamp is one of the print-setting getters that takes no argument.
         */
        byte[] getCommandStamp();
	byte[] getCommandPosition(int iArgument1, int iArgument2);
	/**
	 * Bold, font, underline and font size share one six-argument shape: a main int, the previous
	 * bold state, red, green and blue ints, and a zoom int. Callers therefore pass the current
	 * colour and zoom with each style change.
	 */
	byte[] getCommandBold(int iArgument1, boolean bPrevBold, int iRed, int iGreen, int iBlue, int iZoom);
	/**
	 * Reverse video takes its on/off state as a boolean plus a second int argument.
	 */
	byte[] getCommandReverseVideo(boolean bReverse, int iArgument2);
	byte[] getCommandAlignment(int iArgument1, int iArgument2);
	byte[] getCommandUpsideDown(boolean bEffect);
	byte[] getCommandFont(int iArgument1, boolean bPrevBold, int iRed, int iGreen, int iBlue, int iZoom);
	byte[] getCommandUnderline(int iArgument1, boolean bPrevBold, int iRed, int iGreen, int iBlue, int iZoom);
	byte[] getCommandFontSize(int iArgument1, boolean bPrevBold, int iRed, int iGreen, int iBlue, int iZoom);
	byte[] getCommandLeftMargin(int iArgument1, int iArgument2);
	byte[] getCommandColor(int iArgument1, int iArgument2);
	byte[] getCommandFontType(int iArgument1, int iArgument2);
	byte[] getCommandLineHead(int iArgument1, int iArgument2);

	// スリップコマンド
	byte[] getCommandSlipRemove();
	byte[] getCommandSlipRelease();
	byte[] getCommandSlipTOF();
	byte[] getCommandSlipCheckCanTOF();
	byte[] getCommandSlipRemain();
	byte[] getCommandSlipBeginInsertion();
	byte[] getCommandSlipEndInsertion(int iArgument);
	byte[] getCommandSlipPaperType(int iArgument);
	byte[] getCommandSlipCancelInsertion();
        byte[] getCommandSlipLED(int iArgument);
        byte[] getCommandSlipReverseEject(boolean bArgument);
 	byte[] getCommandSlipSide(int iArgument);
	byte[] getCommandSlipClampTime(int iArgument);

	// ページモードコマンド
	byte[] getCommandPageBegin(int iArgument1, int iArgument2, int iArgument3);
	byte[] getCommandPageModeBegin(int iArgument);
	byte[] getCommandPageModePrintDirection(int iArgument);
	/**
	 * Page mode print area is the one command here built from a java.awt.Rectangle instead of
	 * scalar ints.
	 */
	byte[] getCommandPageModePrintArea(Rectangle oRectangle);
	/**
	 * The print direction comes first, followed by three further int arguments.
	 */
	byte[] getCommandPagePrintableAreaSize(int iPrintDirection, int iArgument2, int iArgument3, int iArgument4);
	byte[] getCommandPageCancel();
	byte[] getCommandPagePrint();
	byte[] getCommandPageModeClear();

	// カウンタコマンド
	byte[] getCommandCounterFormat(int iArgument1, int iArgument2);
	/**
	 * Counter mode takes five int arguments, one int per setting passed in a single call.
	 */
	byte[] getCommandCounterMode(int iArgument1, int iArgument2, int iArgument3, int iArgument4, int iArgument5);
	byte[] getCommandCounterValue(int iArgument);
	byte[] getCommandCounterPrint();

	// メンテナンスコマンド
	byte[] getCommandGetMaintenance(int iArgument);
	byte[] getCommandResetMaintenance(int iArgument);

	// サウンドコマンド
	void setSoundMelodyCommand(String strData);
	/**
	 * Pairs with setSoundMelodyCommand above. Sound is a group whose String setter sits on this
	 * interface and declares no exception, whereas setReservedCutCommand can throw
	 * IllegalParameterException.
	 */
	byte[] getSoundMelodyCommand(int iArgument1, int iArgument2, int iArgument3);

	// カットコマンド
	void setReservedCutCommand(String strData) throws IllegalParameterException;
	/**
	 * Counterpart getter to setReservedCutCommand, taking an int argument.
	 */
	byte[] getReservedCutCommand(int iArgument);
}
