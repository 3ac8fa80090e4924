/*
 * Holds the byte commands of one print transaction together with its print setting, start setting,
 * output mode and statistics. Data is appended, read back as a byte array and flushed. setMode can
 * reject a mode with a parameter or command exception.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>送信されるコマンドを保持する印字内部クラスです。</p>
 * 
 */
public interface BaseTransactionPrint {
	/**
	 * <p>TransactionPrintDataクラスにデータを追加します。</p>
	 * @param abyData 追加される印字データ
	 */
	public abstract void appendData(byte[] abyData);
	
	/**
	 * <p>TransactionPrintDataの現在の内容を取得します。</p>
	 * @return TransactionPrintDataが保持しているデータ
	 */
	public abstract byte[] getData();
	
	/**
	 * <p>TransactionPrintDataのデータを削除、初期化します。</p>
	 */
	public abstract void flushData();
	
	/**
	 * <p>TransactionPrintDataの持っている印字設定情報を上書きします。</p>
	 * @param objPrinterSetting 上書きする印字設定情報を持つPrinterSettingクラスのインスタンス
	 */
	public abstract void setPrintSetting(BasePrinterSetting objPrinterSetting);
	
	/**
	 * <p>TransactionPrintDataの持っている印字設定情報を取得します。</p>
	 * @return TransactionPrintDataが持っている印字設定情報
	 */
	public abstract BasePrinterSetting getPrintSetting();
	
	/**
	 * The start setting is kept through its own setter and getter, separate from setPrintSetting
	 * and getPrintSetting above.
	 */
	public abstract void setStartSetting(BasePrinterSetting objPrinterSetting);
	public abstract BasePrinterSetting getStartSetting();
	
	/**
	 * <p>出力モードを設定します。</p>
	 * @param iMode 設定する出力モード
	 * @throws IllegalParameterException パラメータが不正な場合に発生します。
	 * @throws PrinterCommandException 出力モードの設定に失敗した場合に発生します。
	 */
	public abstract void setMode(int iMode)
		throws IllegalParameterException
			 , PrinterCommandException;
	/**
	 * <p>現在の出力モードを取得します。</p>
	 * @return 現在の出力モード
	 */
	public abstract int getMode();
	
	/**
	 * The struct returned here and the total passed to incrementPrintData are both
	 * StatisticsPrintStruct, the type that BaseStatistics.setPrintData takes.
	 */
	public abstract StatisticsPrintStruct getStatisticsPrintStruct();
	/**
	 * incrementPrintData takes the total statistics as an argument, with the same signature as in
	 * BaseRotatePrint.
	 */
	public abstract void incrementPrintData(StatisticsPrintStruct objTotalStatistics);
}
