/*
 * Declares one page-mode area with its own position, direction and bounds. Besides the same four
 * collaborator setters as BasePageMode, it has initializePageMode, which takes a station, an icon
 * Dimension and a print direction. Horizontal and vertical positions, direction and the area
 * Rectangle each have a setter and a getter. The text, barcode and bitmap appends mirror
 * BasePageMode but name the properties argument oDevicePrinterSetting. getPageModeData here takes
 * no arguments, and flushPageModeData is declared alongside it.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

//------------------------------------------------------------------------
// ページモードエリアインターフェース
//
//------------------------------------------------------------------------
public interface BasePageModeArea
{
	// 反映処理用クラスメソッド

	// プリンターサービスクラス
	void setPrinterService(CommonPrinterService oPrinterService) throws IllegalParameterException;

	// 画像クラス
	void setImageInstance(BaseSetBitmap oSetBitmap) throws IllegalParameterException;

	// デバイス機能クラス
	void setDeviceCapability(DeviceCapabilityStruct oCommandCapability) throws IllegalParameterException;

	// プリントコマンドクラス
	void setCommandCreator(BaseCommandCreator oCommandCreator) throws IllegalParameterException;

	// エリア管理用クラスメソッド

	// エリア初期化
	void initializePageMode(int iStation, Dimension oIconSize, int iPrintDirection);

	// エリア各種設定取得
	int getPageModeStation();

	/**
	 * Print direction is also an argument of initializePageMode.
	 */
	void setPrintDirection(int iPrintDirection);
	int getPrintDirection();

	void setHorizontalPosition(int iHorizontalPosition);
	int getHorizontalPosition();

	void setVerticalPosition(int iVerticalPosition);
	int getVerticalPosition();

	/**
	 * The area is a java.awt.Rectangle, the same type that getCommandPageModePrintArea in
	 * BaseCommandCreator accepts.
	 */
	void setPageModeArea(Rectangle oPageModeArea);
	Rectangle getPageModeArea();

	// ページモードデータ追加
	void appendPrintData(String strPrintData, BasePrinterSetting oPrinterSetting, PrinterCommonProperties oDevicePrinterSetting)
		throws IllegalParameterException, PrinterCommandException;
	void appendBarcodeData(BarCodeCommandStruct oBarCodeCommand, BasePrinterSetting oPrinterSetting, PrinterCommonProperties oDevicePrinterSetting)
		throws IllegalParameterException, PrinterCommandException;
	void appendBitmapData(PageModeImageStruct oImageData, BasePrinterSetting oPrinterSetting, PrinterCommonProperties oDevicePrinterSetting)
		throws IllegalParameterException, PrinterCommandException;

	// ページモードデータ取得・管理
	byte[] getPageModeData();
	/**
	 * Declared separately from getPageModeData, so reading and flushing the data are distinct
	 * calls.
	 */
	void   flushPageModeData();

	// StatisticsPrintStruct取得
	StatisticsPrintStruct getStatisticsPrintStruct();

	// 各種設定取得・管理
	void setStartSetting(BasePrinterSetting oStartSetting);
	BasePrinterSetting getStartSetting();
	/**
	 * BasePageMode exposes start and end settings, while this interface pairs the start setting
	 * with a print setting getter.
	 */
	BasePrinterSetting getPrintSetting();

	//印字濃度強調
	void setEmphasis(int iEmphasis);
}
