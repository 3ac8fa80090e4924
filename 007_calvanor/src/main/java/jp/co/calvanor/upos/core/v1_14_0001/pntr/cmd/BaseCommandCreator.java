/*
 * Declares builders that return the printer command bytes for one operation from plain arguments
 * such as counts, flags, stations and coordinates. Device capabilities reach the builder through
 * setDeviceCapability. Extended commands come from getAppendedCommand by command number and
 * current printer setting. Melody data is set with setSoundMelodyCommand and melodies are built
 * with getSoundMelodyCommand. The builders fall into groups for feeding and cutting, character
 * attributes per station, slip handling, page mode, counters, maintenance counters and stored
 * bitmaps.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;

/**
 * <p>ESCコマンドの作成を行います。</p>
 * 
 */
public interface BaseCommandCreator {

	/**
	 * <p>拡張コマンドを作成します。</p>
	 * @param lCommandNo 拡張コマンド番号
	 * @param settingNow 現在のプリンタ設定
	 * @return 作成した拡張コマンド
	 */
	public byte[] getAppendedCommand(long lCommandNo, BasePrinterSetting settingNow);
	
	/**
	 * Capability data is set through this method, and the command getters below take only plain
	 * values.
	 */
	public void setDeviceCapability(DeviceCapabilityStruct struct);
	/**
	 * getLogo is the only builder here that returns a String rather than bytes.
	 */
	public String getLogo(int logoNo);
	/**
	 * Feeding forward is built by line count here or by motion units in getCommandUnitFeed;
	 * backward feeding uses getCommandReverseFeed.
	 */
	public byte[] getCommandPrintLF(int iCount);
	public byte[] getCommandUnitFeed(int iCount);
	public byte[] getCommandSelectPrinter();
	public byte[] getCommandClearError();
	/**
	 * iType picks the real-time status request, and the builder returns only the request bytes.
	 */
	public byte[] getCommandGetStatusRealTime(int iType);
	public byte[] getCommandPanelSwitch(boolean bEnable);
	public byte[] getCommandClearData();
	public byte[] getCommandSelectSettingSheet(int iSheetKind);

	public byte[] getCommandSelectActiveSheet(int iSetting);
	public byte[] getCommandCutter(int iSetting);
	/**
	 * The offset parameters are named iOffsetX and oiOffsetY as they stand.
	 */
	public byte[] getCommandCutterFuncB(int iOffsetX, int oiOffsetY);
	public byte[] getCommandMarkFeed(int iSetting);
	public byte[] getCommandQuality(int iSetting1, int iSetting2);

	public byte[] getCommandStamp();
	/**
	 * Bold, Font, Underline and FontSize share one parameter list: a station, an on/off flag, iN,
	 * iM, and the ANK and KANJI sizes.
	 */
	public byte[] getCommandBold(int iStation, boolean bBold, int iN, int iM, int iANKSize, int iKANJISize);
	/**
	 * This takes the flag before the station, the reverse of the order used by Alignment, Color,
	 * FontType and the shared attribute list.
	 */
	public byte[] getCommandReverseVideo(boolean bReverse, int iStation);
	public byte[] getCommandAlignment(int iStation, int iAlignment);
	public byte[] getCommandFont(int iStation, boolean bFont, int iN, int iM, int iANKSize, int iKANJISize);
	public byte[] getCommandUnderline(int iStation, boolean bUnderline, int iN, int iM, int iANKSize, int iKANJISize); 
	public byte[] getCommandFontSize(int iStation, boolean bDouble, int iN, int iM, int iANKSize, int iKANJISize);
	public byte[] getCommandLeftMargin(int iStation, int iSize);

	/**
	 * UpsideDown and ReverseFeed take no station, unlike the attribute builders above them.
	 */
	public byte[] getCommandUpsideDown(boolean bUpsideDown);
	public byte[] getCommandReverseFeed(int iCount);
	public byte[] getCommandColor(int iStation, int iColor);
	public byte[] getCommandFontType(int iStation, int iFont);
	/**
	 * Most slip builders take no argument; the others take a reverse flag, a side, an LED kind, a
	 * line space or a lever setting.
	 */
	public byte[] getCommandSlipRemove();
	public byte[] getCommandSlipReverseEject(boolean bReverse);
	public byte[] getCommandSlipRelease();
	public byte[] getCommandSlipSide(int iObjSetting);
	public byte[] getCommandSlipCheckCanTOF();
	public byte[] getCommandSlipTOF();
	public byte[] getCommandSlipLED(int iLEDKind);
	public byte[] getCommandSlipCancelInsertion();
	public byte[] getCommandSlipRemain();
	public byte[] getCommandSlipBeginInsertion();
	public byte[] getCommandSlipEndInsertion(int iLineSpace);
	public byte[] getCommandSlipPaperType(int iLeverSetting);
	/**
	 * Position takes an x and y pair; PageBegin adds a type to the same pair.
	 */
	public byte[] getCommandPosition(int ix, int iy);
	public byte[] getCommandPageBegin(int ix, int iy, int iType);
	public byte[] getCommandPageModeBegin(int iType);
	public byte[] getCommandPageModeClear();
	public byte[] getCommandPagePrint();	
	public byte[] getCommandPageCancel();	
	public byte[] getCommandPagePrintableAreaSize(int ix, int iy, int iBaseX, int iBaseY);	
	public byte[] getCommandPageModePrintDirection(int iDirection);	
	/**
	 * The only builder that takes a java.awt.Rectangle, whose bounds describe the page-mode print
	 * area.
	 */
	public byte[] getCommandPageModePrintArea(Rectangle rcBounds);
	/**
	 * Format and value builders are keyed by a counter number, while the mode builder takes a
	 * mode, a value, a start, an end and an interval.
	 */
	public byte[] getCommandCounterFormat(int iNumber, int iFormat);
	public byte[] getCommandCounterMode(int iMode, int iValue, int iStart, int iEnd , int iInterval);
	public byte[] getCommandCounterPrint();
	public byte[] getCommandCounterValue(int iNumber);
	/**
	 * Maintenance counters are read and reset by the same iKind value.
	 */
	public byte[] getCommandGetMaintenance(int iKind);
	public byte[] getCommandResetMaintenance(int iKind);
	public byte[] getCommandPrintFlashBitmap(int iBitmapNumber, int iAttribute, boolean bRedOrWhite);
	/**
	 * The two colors are passed as single bytes, where getCommandPrintFlashBitmap takes an int
	 * attribute.
	 */
	public byte[] getCommandPrintFlashBitmapColor(int iBitmapNumber, byte byColor1, byte byColor2, boolean bRedOrWhite);
	public byte[] getCommandSlipClampTime(int iValue);
	public byte[] getCommandLineHead(int iStation, int lineHead);
	/**
	 * This is the only setter on the creator interface; it takes a setting string, like the
	 * setCommand methods of BaseCommandSetter.
	 */
	public void setSoundMelodyCommand(String strSetting);
	public byte[] getSoundMelodyCommand(int iType, int iRepeat, int iTempo);
}
