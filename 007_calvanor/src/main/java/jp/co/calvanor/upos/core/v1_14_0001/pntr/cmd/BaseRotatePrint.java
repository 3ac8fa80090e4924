/*
 * Defines the contract for rotated printing. Text, barcode and bitmap input is appended as rotate
 * data, the buffered bytes are read through getRotateData, and undoRotateData takes back the most
 * recent addition. The interface shares the collaborator setters of the page-mode interfaces. It
 * also keeps a start setting, a print setting and an int mode, and it exposes three separate
 * rotation flags. Statistics can be read and combined into a total through incrementPrintData, and
 * the slip rotate-emphasis flag and its font type are stored alongside them.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

/**
 * <p>回転印字に対して、印字データの入力とRotateDataへの追加を行います。</p>
 * 
 */
public interface BaseRotatePrint {
	
	/**
	 * This supplies the BaseSetBitmap instance. BaseSetBitmap.getSidewayPrintImageStruct yields
	 * the SidewayPrintImageStruct type that appendBitmapData below takes.
	 */
	public abstract void setImageInstance(BaseSetBitmap objSetBitmap)
		throws IllegalParameterException;
	/**
	 * The printer service has the same rejection contract as setImageInstance.
	 */
	public abstract void setPrinterService(CommonPrinterService objPrinterService)
		throws IllegalParameterException;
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
	 * <p>入力された印字データをRotateDataに追加します。</p>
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
	 * Barcodes take the same arguments, in the same order, as in the page-mode interfaces.
	 */
	public abstract void appendBarcodeData(BarCodeCommandStruct objBarCodeData, BasePrinterSetting settingNow, PrinterCommonProperties printerProp)
	 		throws IllegalParameterException
	 			 , PrinterCommandException;
	
	/**
	 * Bitmaps come as SidewayPrintImageStruct here, where the page-mode interfaces use
	 * PageModeImageStruct.
	 */
	public abstract void appendBitmapData(SidewayPrintImageStruct objBitmapData, BasePrinterSetting settingNow, PrinterCommonProperties printerProp)
			throws IllegalParameterException
				 , PrinterCommandException;
	
	/**
	 * <p>RotatePrintでバッファされたコマンドを取得します。</p>
	 * @return RotatePrintでバッファされたコマンド
	 */
	public abstract byte[] getRotateData();
	/**
	 * flushRotateData is a separate call from getRotateData, and neither call needs the property
	 * instance.
	 */
	public abstract void flushRotateData();
	
	public abstract void setStartSetting(BasePrinterSetting objPrinterSetting);
	public abstract BasePrinterSetting getStartSetting();
	/**
	 * getPrintSetting has no matching setter here; only the start setting can be set from outside.
	 */
	public abstract BasePrinterSetting getPrintSetting();
	
	/**
	 * setMode takes only an int and declares no exception, unlike setMode in BasePageMode and
	 * BaseTransactionPrint.
	 */
	public abstract void setMode(int iMode);
	/**
	 * Neither the mode setter nor this getter declares an exception.
	 */
	public abstract int getMode();
	
	/**
	 * isRotate90, isRotateBarcode and isRotateBitmap are separate queries, each returning its own
	 * boolean.
	 */
	public abstract boolean isRotate90();
	
	public abstract boolean isRotateBarcode();
	public abstract boolean isRotateBitmap();
	
	/**
	 * <p>直前に追加されたRotateDataを取り消します。</p>
	 */
	public abstract void undoRotateData();
	
	/**
	 * This gives read access to this instance's statistics, while incrementPrintData below takes a
	 * separate total instance.
	 */
	public abstract StatisticsPrintStruct getStatisticsPrintStruct();
	/**
	 * incrementPrintData takes a statistics instance as an argument, while
	 * getStatisticsPrintStruct returns one without taking any.
	 */
	public abstract void incrementPrintData(StatisticsPrintStruct objTotalStatistics);
	
	/**
	 * setSlipEmphasis takes an int, as setEmphasis does in the page-mode interfaces.
	 */
	public abstract void setSlipEmphasis(int iEmphasis);
	
	/**
	 * This returns a boolean flag, and the interface has no setter for it.
	 */
	public abstract boolean getESCCommandIncluded();
	
	/**
	 * <p>回転強調の指定を取得します。</p>
	 * @return true: 回転強調を指定 
	 * 		   false: 指定なし
	 */
	public abstract boolean getSlipRotateFont();
	/**
	 * <p>回転強調の指定をします。</p>
	 * @param slipRotateFont true: 回転強調を指定 
	 * 		  false: 指定なし
	 */
	public abstract void setSlipRotateFont(boolean slipRotateFont);

	/**
	 * <p>回転強調のフォントタイプを取得します。</p>
	 * @return フォントタイプ
	 */
	public abstract int getSlipRotateFontType();
	/**
	 * <p>回転強調のフォントタイプを設定します。</p>
	 * @param slipRotateFontType フォントタイプ
	 */
	public abstract void setSlipRotateFontType(int slipRotateFontType);
}
