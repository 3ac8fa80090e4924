/*
 * Declares the contract for turning a print-data string into a printer command byte array. Four
 * setters wire in the printer service, bitmap helper, device capability struct and command
 * creator, and each can refuse its argument with IllegalParameterException. createPrintCommand and
 * validateData take the same three inputs. The remaining methods expose the print setting, the
 * feed flag, the statistics struct and the embedded-command flag.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

//------------------------------------------------------------------------
// ESCシーケンス解析インターフェース
//
//------------------------------------------------------------------------
public interface BaseAnalyzeESCSequence
{
	// プリンターサービスクラス
	void setPrinterService(CommonPrinterService oPrinterService) throws IllegalParameterException;

	// 画像クラス
	void setImageInstance(BaseSetBitmap oSetBitmap) throws IllegalParameterException;

	// デバイス機能クラス
	void setDeviceCapability(DeviceCapabilityStruct oCommandCapability) throws IllegalParameterException;

	// プリントコマンドクラス
	void setCommandCreator(BaseCommandCreator oCommandCreator) throws IllegalParameterException;

	// ESCシーケンス解析
	byte[] createPrintCommand(String strPrintData, PrinterCommonProperties oPrinterProperty, BasePrinterSetting oPrinterSetting)
		throws IllegalParameterException, PrinterCommandException;
	/**
	 * Takes the same inputs as createPrintCommand but returns nothing, so a rejected string or
	 * setting can only be reported by throwing IllegalParameterException or
	 * PrinterCommandException.
	 */
	void validateData(String strPrintData, PrinterCommonProperties oPrinterProperty, BasePrinterSetting oPrinterSetting)
		throws IllegalParameterException, PrinterCommandException;

	// デバイスプリンター設定クラス
	void setDevicePrintersetting(BasePrinterSetting oPrinterSetting);

	// 印刷設定取得
	BasePrinterSetting getPrintSetting();

	// 改行する。
	boolean getNeedFeed();

	// StatisticsPrintStruct取得
	StatisticsPrintStruct getStatisticsPrintStruct();

	// ESCコマンド混入可
	boolean getESCCommandIncluded();
}
