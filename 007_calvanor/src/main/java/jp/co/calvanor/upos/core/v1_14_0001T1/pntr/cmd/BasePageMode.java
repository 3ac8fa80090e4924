/*
 * Declares a page-mode buffer tied to one station. It offers methods to initialise it with a
 * station number and properties and to wire in the printer service, bitmap helper, device
 * capability and command creator. It also appends text, barcode and bitmap data and reads page
 * data back as bytes. setMode and clearPrintArea take the printer properties and can fail with
 * either IllegalParameterException or PrinterCommandException. Start and end settings and a
 * statistics struct are exposed through getters.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

//------------------------------------------------------------------------
// ページモードインターフェース
//
//------------------------------------------------------------------------
public interface BasePageMode
{
	// ページモード共通クラスメソッド

	// インスタンス初期化
	void initializePageModeInstance(int iStation, PrinterCommonProperties oProperty) throws IllegalParameterException;

	// インスタンス削除
	void deleteInstance();

	// プロパティ更新
	void updateProperties(PrinterCommonProperties oProperty) throws IllegalParameterException;

	// 濃淡設定
	void setDensity(int iDensity)throws PrinterCommandException;

	// 各種設定取得
	int getStation();
	int getDensity();

	// 反映処理用クラスメソッド

	// プリンターサービスクラス
	void setPrinterService(CommonPrinterService oPrinterService) throws IllegalParameterException;

	// 画像クラス
	void setImageInstance(BaseSetBitmap oSetBitmap) throws IllegalParameterException;

	// デバイス機能クラス
	void setDeviceCapability(DeviceCapabilityStruct oCommandCapability) throws IllegalParameterException;

	// プリントコマンドクラス
	void setCommandCreator(BaseCommandCreator oCommandCreator) throws IllegalParameterException;

	// ページモードデータ管理用クラスメソッド

	// モード設定
	void setMode(int iMode, PrinterCommonProperties oPrinterProperty) throws IllegalParameterException, PrinterCommandException;

	// データエリア・プリント用エリア設定
	void clearPrintArea(PrinterCommonProperties oPrinterProperty) throws IllegalParameterException, PrinterCommandException;

	// データ作成
	void appendPrintData(String strPrintData, BasePrinterSetting oPrinterSetting, PrinterCommonProperties oPrinterProperty)
		throws IllegalParameterException, PrinterCommandException;
	/**
	 * Barcode and bitmap appends take prebuilt structs instead of a string, but they share the
	 * setting and property arguments and both exceptions.
	 */
	void appendBarcodeData(BarCodeCommandStruct oBarCodeCommand, BasePrinterSetting oPrinterSetting, PrinterCommonProperties oPrinterProperty)
		throws IllegalParameterException, PrinterCommandException;
	void appendBitmapData(PageModeImageStruct oImageData, BasePrinterSetting oPrinterSetting, PrinterCommonProperties oPrinterProperty)
		throws IllegalParameterException, PrinterCommandException;

	// ページモードデータ取得
	byte[] getPageModeData(PrinterCommonProperties oPrinterProperty);

	// StatisticsPrintStruct取得
	StatisticsPrintStruct getStatisticsPrintStruct();

	// 状態取得
	boolean isPageMode();
	/**
	 * Only the start setting can be assigned; the end setting is read-only on this interface.
	 */
	void setStartSetting(BasePrinterSetting oStartSetting);
	BasePrinterSetting getStartSetting();
	BasePrinterSetting getEndSetting();

	//印字濃度強調
	void setEmphasis(int iEmphasis);
}
