/*
 * Defines the contract for one page-mode area. An area is set up with a station, a size limit
 * given as a java.awt.Dimension and an int print direction. It keeps a horizontal and a vertical
 * output position and an area rectangle, and it turns appended text, barcode and bitmap data into
 * area commands. The bitmap, printer service, capability and command creator instances are
 * supplied through the same setters that BasePageMode uses. The buffered bytes are read through
 * getPageModeData and flushed through a separate call.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.awt.Dimension;
import java.awt.Rectangle;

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
 * <p>PageModeのエリアを扱います。</p>
 * 
 */
public interface BasePageModeArea {
	/**
	 * These setters declare IllegalParameterException, as in BasePageMode, for an instance they
	 * reject.
	 */
	public abstract void setImageInstance(BaseSetBitmap objSetBitmap)
		throws IllegalParameterException;
	/**
	 * The printer service has the same rejection contract as setImageInstance above.
	 */
	public abstract void setPrinterService(CommonPrinterService objPrinterService)
		throws IllegalParameterException;
	public abstract void setDeviceCapability(DeviceCapabilityStruct struct)
		throws IllegalParameterException;
	
	/**
	 * <p>コマンド作成クラスのインスタンスをセットします。</p>
	 * @param objPageModeStationCommandCreator ESCコマンド作成クラスのインスタンス
	 * @throws IllegalParameterException コマンド作成クラスが不正な場合に発生します。
	 */
	public abstract void setCommandCreator(BaseCommandCreator objPageModeStationCommandCreator)
		throws IllegalParameterException;
	
	/**
	 * The station, a size limit and a direction are given together here; setPrintDirection can
	 * change the direction afterwards.
	 */
	public abstract void initializePageMode(int iPageModeStation, Dimension szLimitSize, int iPrintDirection);
	/**
	 * No setter for the station appears in this interface, so initializePageMode is the only
	 * method here that takes one.
	 */
	public abstract int getPageModeStation();
	/**
	 * <p>PageModeのエリア印字方向を設定します。</p>
	 * @param iDirection 印字方向を表す定数
	 */
	public abstract void setPrintDirection(int iDirection);
	/**
	 * This getter is paired with setPrintDirection, and the direction is the same kind of int
	 * constant that initializePageMode takes.
	 */
	public abstract int getPrintDirection();
	
	/**
	 * <p>横方向の出力ポジションを外部から設定します。</p>
	 * @param ix 出力ポジション
	 */
	public abstract void setHorizontalPosition(int ix);
	/**
	 * Positions are plain ints and no exception is declared, so these setters and getters cannot
	 * reject a value through their signatures.
	 */
	public abstract int getHorizontalPosition();
	/**
	 * <p>縦方向の出力ポジションを外部から設定します。</p>
	 * @param iy 出力ポジション
	 */
	public abstract void setVerticalPosition(int iy);
	public abstract int getVerticalPosition();
	/**
	 * <p>PageModeエリアを外部から設定します。</p>
	 * @param rcPageModeArea 印字エリア
	 */
	public abstract void setPageModeArea(Rectangle rcPageModeArea);
	/**
	 * The area is passed and returned as a java.awt.Rectangle, while the two positions are
	 * separate ints.
	 */
	public abstract Rectangle getPageModeArea();
	
	/**
	 * <p>印字データの解析とPageModeArea用コマンド作成を行います。</p>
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
	 * Barcode input is a BarCodeCommandStruct. It takes the same setting and property arguments as
	 * appendPrintData and declares the same two exceptions.
	 */
	public abstract void appendBarcodeData(BarCodeCommandStruct objBarCodeData, BasePrinterSetting settingNow, PrinterCommonProperties printerProp)
	 		throws IllegalParameterException
	 			 , PrinterCommandException;
	
	/**
	 * Bitmaps come as PageModeImageStruct, the same type BasePageMode takes.
	 */
	public abstract void appendBitmapData(PageModeImageStruct objBitmapData, BasePrinterSetting settingNow, PrinterCommonProperties printerProp)
			throws IllegalParameterException
				 , PrinterCommandException;
	
	/**
	 * getPageModeData takes no arguments here, unlike the BasePageMode method of the same name,
	 * which takes the property instance.
	 */
	public abstract byte[] getPageModeData();
	/**
	 * flushPageModeData takes no arguments and declares no exception, so it cannot report a
	 * failure to its caller.
	 */
	public abstract void flushPageModeData();
	
	/**
	 * The start setting has its own setter and getter, apart from getPrintSetting.
	 */
	public abstract void setStartSetting(BasePrinterSetting objPrinterSetting);
	public abstract BasePrinterSetting getStartSetting();
	/**
	 * getPrintSetting has no matching setter in this interface; only the start setting can be set
	 * from outside.
	 */
	public abstract BasePrinterSetting getPrintSetting();
	
	/**
	 * The statistics are returned without arguments, as in BasePageMode, and this interface has no
	 * incrementPrintData method, unlike BaseRotatePrint.
	 */
	public abstract StatisticsPrintStruct getStatisticsPrintStruct();
	
	/**
	 * <p>強調印字の設定を行います。</p>
	 * @param iEmphasis 強調印字の設定値
	 */
	public abstract void setEmphasis(int iEmphasis);
}
