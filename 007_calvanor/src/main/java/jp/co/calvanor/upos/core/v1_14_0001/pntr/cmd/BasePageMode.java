/*
 * Defines the contract for building page-mode commands on a single station. An implementation is
 * bound to a station and a property instance through initializePageModeInstance, and it receives
 * its bitmap, printer service, capability and command creator instances through the set methods.
 * Text, barcode and bitmap data are appended and turned into printer commands, and the buffered
 * bytes are read back through getPageModeData. The start and end print settings let the caller
 * carry print definitions into and out of the page-mode block. Only signatures are given here, so
 * the types do not enforce any order of calls.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

/**
 * <p>1つのステーション下で動作するPageModeです。</p>
 * 
 */
public interface BasePageMode {
	
	/**
	 * <p>ステーション固有のPageModeを設定します。</p>
	 * @param station PageModeを行うステーション
	 * @param printerProp プリンタプロパティクラスのインスタンス
	 * @throws IllegalParameterException パラメータが不正な場合に発生します。
	 */
	public abstract void initializePageModeInstance(int station, PrinterCommonProperties printerProp)
		throws IllegalParameterException;

	/**
	 * deleteInstance takes no arguments and declares no exception, so it cannot report a failure
	 * to its caller.
	 */
	public abstract void deleteInstance();

	/**
	 * <p>プロパティ情報を更新します。</p>
	 * @param printerProp プリンタプロパティクラスのインスタンス
	 * @throws IllegalParameterException パラメータが不正な場合に発生します。
	 */
	public abstract void updateProperties(PrinterCommonProperties printerProp)
		throws IllegalParameterException;
	
	/**
	 * <p>濃度設定をします。</p>
	 * @param iDensity 濃度設定値
	 * @throws PrinterCommandException 指定印字濃度が不正なときに発生します。
	 */
	public abstract void setDensity(int iDensity) throws PrinterCommandException;
	/**
	 * <p>濃度設定値を取得します。</p>
	 * @return 濃度設定値
	 */
	public abstract int getDensity();
	/**
	 * <p>PageModeを行うステーションを返します。</p>
	 * @return PageModeを行うステーション
	 */
	public abstract int getStation();
	
	/**
	 * These setters and setCommandCreator have the same signatures as in BaseAnalyzeESCSequence,
	 * BasePageModeArea and BaseRotatePrint. Each may throw IllegalParameterException when the
	 * given instance is rejected.
	 */
	public abstract void setImageInstance(BaseSetBitmap objSetBitmap)
		throws IllegalParameterException;
	/**
	 * The printer service has the same rejection contract as setImageInstance, and a rejected
	 * instance is reported through IllegalParameterException.
	 */
	public abstract void setPrinterService(CommonPrinterService objPrinterService)
		throws IllegalParameterException;
	/**
	 * Device capability arrives as a DeviceCapabilityStruct from the v1_14_0001m package, the same
	 * package that defines PrinterCommandException.
	 */
	public abstract void setDeviceCapability(DeviceCapabilityStruct struct)
		throws IllegalParameterException;
	
	/**
	 * <p>コマンド作成クラスのインスタンスをセットします。</p>
	 * @param objCommandCreator ESCコマンド作成クラスのインスタンス
	 * @throws IllegalParameterException コマンド作成クラスが不正な場合に発生します。
	 */
	public abstract void setCommandCreator(BaseCommandCreator objCommandCreator)
		throws IllegalParameterException;
	/**
	 * <p>印字データの解析とプリンタコマンド作成を行います。</p>
	 * @param strPrintData 印字データ
	 * @param settingNow 現在のプリンタ印字定義クラスのインスタンス
	 * @param printerProp プリンタプロパティクラスのインスタンス
	 * @throws IllegalParameterException パラメータが不正な場合に発生します。
	 * @throws PrinterCommandException プリンタコマンドの作成に失敗した場合に発生します。
	 */
	public abstract void appendPrintData(String strPrintData, BasePrinterSetting settingNow, PrinterCommonProperties printerProp)
		throws IllegalParameterException
			 , PrinterCommandException;
	
	/**
	 * Barcode and bitmap data take the same setting and property arguments as appendPrintData and
	 * can throw the same two exceptions. The bitmap comes as a PageModeImageStruct, not the
	 * SidewayPrintImageStruct used by BaseRotatePrint.
	 */
	public abstract void appendBarcodeData(BarCodeCommandStruct objBarCodeData, BasePrinterSetting settingNow, PrinterCommonProperties printerProp)
			 throws IllegalParameterException
			 	  , PrinterCommandException;
	
	/**
	 * The bitmap must already be a PageModeImageStruct, the type that
	 * BaseSetBitmap.getPageModeImageStruct and BasePrintBitmap.getPageModeImageStruct return, so
	 * their results can be passed straight in.
	 */
	public abstract void appendBitmapData(PageModeImageStruct objBitmapData, BasePrinterSetting settingNow, PrinterCommonProperties printerProp)
	 		throws IllegalParameterException
	 			 , PrinterCommandException;
	
	/**
	 * <p>PageModeでバッファされたコマンドを取得します。</p>
	 * @param printerProp プリンタプロパティクラスのインスタンス
	 * @return PageModeでバッファされたコマンド
	 */
	public abstract byte[] getPageModeData(PrinterCommonProperties printerProp);
	
	/**
	 * <p>統計情報印字関連情報のインスタンスを取得します。</p>
	 * @return 統計情報印字関連情報のインスタンス
	 */
	public abstract StatisticsPrintStruct getStatisticsPrintStruct();
	
	/**
	 * <p>現在のPageModeの状態を返します。</p>
	 * @return PageModeの場合、trueが戻ります。
	 */
	public abstract boolean isPageMode();
	
	/**
	 * setMode and clearPrintArea take the property instance and can fail with either exception.
	 * setMode in BaseRotatePrint, by contrast, takes only an int and declares none.
	 */
	public abstract void setMode(int iMode, PrinterCommonProperties printerProp) throws IllegalParameterException, PrinterCommandException;
	/**
	 * clearPrintArea takes the same property instance as setMode and getPageModeData, and its two
	 * declared exceptions let a failure reach the caller.
	 */
	public abstract void clearPrintArea(PrinterCommonProperties printerProp) throws IllegalParameterException, PrinterCommandException;
	
	/**
	 * <p>PageModeの開始設定を外部から変更します。</p>
	 * @param objPrinterSetting PageModeの開始設定
	 */
	public abstract void setStartSetting(BasePrinterSetting objPrinterSetting);
	/**
	 * <p>PageModeの開始設定を取得します。</p>
	 * @return 取得されたPageModeの開始設定
	 */
	public abstract BasePrinterSetting getStartSetting();
	/**
	 * <p>PageModeの終了時の印字定義を取得します。</p>
	 * @return PrinterSettingクラスのインスタンス
	 */
	public abstract BasePrinterSetting getEndSetting();
	
	/**
	 * <p>強調印字の設定を行います。</p>
	 * @param iEmphasis 強調印字の設定値
	 */
	public abstract void setEmphasis(int iEmphasis);
}
