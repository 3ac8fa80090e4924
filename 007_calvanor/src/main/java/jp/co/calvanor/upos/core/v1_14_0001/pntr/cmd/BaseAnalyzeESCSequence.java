package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

/**
 * <p>ESCシーケンスを解析します。</p>
 * 
 */
public interface BaseAnalyzeESCSequence {
	/**
	 * <p>Bitmapのインスタンスをセットします。</p>
	 * @param setBitmap SetBitmapクラスのインスタンス
	 * @throws IllegalParameterException インスタンスが不正な場合に発生します。
	 */
	public abstract void setImageInstance(BaseSetBitmap setBitmap)
		throws IllegalParameterException;
	/**
	 * <p>PrinterService情報のインスタンスをセットします。</p>
	 * @param printerService PrinterService情報クラスのインスタンス
	 * @throws IllegalParameterException インスタンスが不正な場合に発生します。
	 */
	public abstract void setPrinterService(CommonPrinterService printerService)
		throws IllegalParameterException;
	/**
	 * <p>プリンタの機能情報をセットします。</p>
	 * @param struct プリンタ機能情報クラスのインスタンス
	 */
	public abstract void setDeviceCapability(DeviceCapabilityStruct struct)
		throws IllegalParameterException;
	/**
	 * <p>印字データの解析とプリンタコマンド作成を行います。</p>
	 * @param strPrintData 印字データ
	 * @param printerProp プリンタプロパティクラスのインスタンス
	 * @param settingNow 現在のプリンタ印字定義クラスのインスタンス
	 * @return 作成したプリンタコマンド
	 * @throws IllegalParameterException パラメータが不正な場合に発生します。
	 * @throws PrinterCommandException プリンタコマンドの作成に失敗した場合に発生します。
	 */
	public abstract byte[] createPrintCommand(
		String strPrintData
		, PrinterCommonProperties printerProp
		, BasePrinterSetting settingNow)
		throws IllegalParameterException
		, PrinterCommandException;
	/**
	 * <p>印字データの解析を行います。</p>
	 * @param strPrintData 印字データ
	 * @param printerProp プリンタプロパティクラスのインスタンス
	 * @param settingNow 現在のプリンタ印字定義クラスのインスタンス
	 * @throws IllegalParameterException 解析に失敗した場合に発生します。
	 * @throws PrinterCommandException プリンタコマンド作成に失敗した場合に発生します。
	 */
	public abstract void validateData(
		String strPrintData
		, PrinterCommonProperties printerProp
		, BasePrinterSetting settingNow)
		throws IllegalParameterException
		, PrinterCommandException;
	/**
	 * <p>コマンド作成クラスのインスタンスをセットします。</p>
	 * @param objCommandCreator ESCコマンド作成クラスのインスタンス
	 * @throws IllegalParameterException コマンド作成クラスが不正な場合に発生します。
	 */
	public abstract void setCommandCreator(BaseCommandCreator objCommandCreator)
		throws IllegalParameterException;
	/**
	 * <p>現在の印字定義情報を取得します。</p>
	 * @return 現在の印字定義を表すPrinterSettingクラスのインスタンス
	 */
	public abstract BasePrinterSetting getPrintSetting();
	/**
	 * <p>Feedコマンドを入れる必要があるかを返します。</p>
	 * @return Feedコマンドを入れる必要があればtrue
	 */
	public abstract boolean getNeedFeed();
	/**
	 * <p>統計情報印字関連情報のインスタンスを取得します。</p>
	 * @return 統計情報印字関連情報のインスタンス
	 */
	public abstract StatisticsPrintStruct getStatisticsPrintStruct();
	/**
	 * <p>印字データ中にESCコマンドが含まれていたかを取得します。</p>
	 * @return 印字データ中にESCコマンドが含まれていればtrue
	 */
	public abstract boolean getESCCommandIncluded();
	/**
	 * <p>印字設定を設定します。</p>
	 * @param settingNow 設定する印字設定
	 */
	public abstract void setDevicePrintersetting(BasePrinterSetting settingNow);
}
