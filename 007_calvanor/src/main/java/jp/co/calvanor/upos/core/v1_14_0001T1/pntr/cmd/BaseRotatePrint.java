/*
 * Declares the buffer for rotated printing. It has the same four collaborator setters and appends
 * for text, barcode and sideways bitmap data, with getRotateData, flushRotateData and
 * undoRotateData acting on the rotate data. An int mode and three boolean queries for 90-degree,
 * barcode and bitmap rotation describe its state. Slip-specific emphasis and rotate-font settings
 * complete the interface.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

//------------------------------------------------------------------------
// 回転印字インターフェース
//
//------------------------------------------------------------------------
public interface BaseRotatePrint
{
	// プリンターサービスクラス
	void setPrinterService(CommonPrinterService oPrinterService) throws IllegalParameterException;

	// 画像クラス
	void setImageInstance(BaseSetBitmap oSetBitmap) throws IllegalParameterException;

	// デバイス機能クラス
	void setDeviceCapability(DeviceCapabilityStruct oCommandCapability) throws IllegalParameterException;

	// プリントコマンドクラス
	void setCommandCreator(BaseCommandCreator oCommandCreator) throws IllegalParameterException;

	// 回転データ作成
	void appendPrintData(String strPrintData, BasePrinterSetting oPrinterSetting, PrinterCommonProperties oDevicePrinterSetting)
		throws IllegalParameterException, PrinterCommandException;
	void appendBarcodeData(BarCodeCommandStruct oBarCodeCommand, BasePrinterSetting oPrinterSetting, PrinterCommonProperties oDevicePrinterSetting)
		throws IllegalParameterException, PrinterCommandException;
	/**
	 * Bitmaps arrive as SidewayPrintImageStruct, not as the PageModeImageStruct used by the
	 * page-mode interfaces.
	 */
	void appendBitmapData(SidewayPrintImageStruct oImageData, BasePrinterSetting oPrinterSetting, PrinterCommonProperties oDevicePrinterSetting)
		throws IllegalParameterException, PrinterCommandException;

	// 回転データ取得・管理
	byte[] getRotateData();
	void   flushRotateData();

	/**
	 * The mode is a plain int, kept apart from the three boolean rotate queries below.
	 */
	int getMode();
	void setMode(int iMode);
	boolean isRotate90();
	boolean isRotateBarcode();
	boolean isRotateBitmap();

	void undoRotateData();

	// StatisticsPrintStruct取得
	StatisticsPrintStruct getStatisticsPrintStruct();

	// 各種設定取得・管理
	void setStartSetting(BasePrinterSetting oStartSetting);
	BasePrinterSetting getStartSetting();

	BasePrinterSetting getPrintSetting();

	// StatisticsPrintStructに情報をセットする。
	void incrementPrintData(StatisticsPrintStruct oStatistics);

	// スリップ時の印字濃度強調
	void setSlipEmphasis(int iEmphasis);
	// ESCコマンド混入可
	boolean getESCCommandIncluded();

	// スリップ回転印刷フォント
	boolean getSlipRotateFont();
	/**
	 * The rotate font is a boolean flag, with a separate int font type in the pair below.
	 */
	void setSlipRotateFont(boolean bRotateFont);
	int getSlipRotateFontType();
	void setSlipRotateFontType(int iFontType);
}
