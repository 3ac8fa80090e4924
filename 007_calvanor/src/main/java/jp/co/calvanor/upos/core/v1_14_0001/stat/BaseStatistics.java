package jp.co.calvanor.upos.core.v1_14_0001.stat;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;

/**
 * メーカーごとの統計情報機能クラスの基底Interface
 */
public interface BaseStatistics {
	
	/**
	 * 使用する統計情報アイテムの定義、スレッド、ポートの取得を行う。
	 * @param objDataStruct		機種の定義部分のデータ
	 * @param objPortControl	ポートクラス
	 * @param astrCategories	アイテムが属するカテゴリの配列
	 * @param strDirectoryPath	ファイルパス文字列
	 * @throws Exception 引数がnullの場合、コンバートが失敗した場合に発生する。
	 */
	void open(StatisticsDataStruct objDataStruct, BasePortControl objPortControl, String[] astrCategories, String strDirectoryPath) throws Exception;

	/*
	 * Portのcloseが行われるときに呼び出される。
	 * 通信が発生するようなものは行わない。
	 */
	void close();

	/**
	 * 統計値を初期化する。
	 * @param strCategory 統計値の初期化を行うカテゴリー名。
	 * @param strItemName 統計値の初期化するアイテム名。
	 * @throws JposException 初期化することができないパラメーターが指定された場合と、見つからないパラメーターが指定された場合に発生する。
	 */
	void resetStatistics(String strCategory, String strItemName) throws JposException;	

	/**
	 * 統計値を取得する。
	 * 現在のカウント値を取得する。
	 * @param strCategory 統計値を取得するカテゴリー名。
	 * @param strItemName 統計値を取得するアイテム名。
	 * @return 変換した値
	 * @throws JposException 取得することができないパラメーターが指定された場合と存在しないパラメーターが指定された場合に発生する。
	 */
	String retrieveStatistics(String strCategory, String strItemName) throws JposException;	

	/**
	 * 統計値をアップデートする。
	 * @param strCategory 統計値を取得するカテゴリー名。
	 * @param strItemName 統計値を取得するアイテム名。
	 * @throws JposException ファイルやデバイスに障害があるときに発生する。
	 */
	void updateStatistics(String strCategory, String strItemName) throws JposException;	

	/**
	 * 指定のカテゴリーのカウント項目の値を更新する。
	 * @param strCategory	カウンタのカテゴリ名
	 * @param iItem			カウンタの種類（あらかじめ一意のIntegerでDeviceControl側と同じものを設定する）
	 * @param iValue		カウントアップする値
	 */
	void countData(String strCategory, int iItem, int iValue);	
	
	/**
	 * 指定のカテゴリーのカウント項目の値を設定する。
	 * @param strCategory	カウンタのカテゴリ名
	 * @param iItem			カウンタの種類（あらかじめ一意のIntegerでDeviceControl側と同じものを設定する）
	 * @param strValue		カウントする値
	 */
	void setData(String strCategory, int iItem, String strValue);	

	/**
	 * プリント時に出力する項目を設定する。
	 * @param objPrintStruct プリントするために必要なポートを含んだクラス。
	 */
	void setPrintData(StatisticsPrintStruct objPrintStruct);

	/**
	 * カテゴリーが属する統計値を保存する統計情報ファイルに設定する。
	 * @param strCategory カテゴリ名
	 * @param bSet 設定する
	 */
	void saveStatisticsData(String strCategory, boolean bSet);	
	
	/**
	 * プロファイルファイルの3つめの値以降から項目の値を取得して設定する。メーカー固有の項目用に使用する。
	 * @param strCategory	カテゴリ
	 * @param iCount		3つめの値以降の連番
	 * @param strSysName	メンバ名
	 * @param strValue		値内容
	 */
	void updateItemProperty(String strCategory, int iCount, String strSysName, String strValue);	

	/**
	 * 指定したカテゴリーのLockPositionChangeカウンタを更新する。
	 * @param strCategory	カウンタのカテゴリ名
	 * @param iItem			カウンタの種類
	 */
	void countLockPositionChange(String strCategory, int iItem);	

	/**
	 * カウンタがプロパティで取得された場合にフラグをONにする。
	 * @param bIsGetDeviceCounterCount true:プロパティで取得がされた。
	 */
	void setGetDeviceDataFlag(boolean bIsGetDeviceCounterCount);	

	/**
	 * 指定のカウンタからデータを取得する。
	 * ファイルやデバイスに障害があるときは例外を発生させる。
	 * @param strCategory	カウンタのカテゴリ名
	 * @param strItem		カウンタ名
	 * @return				値
	 * @throws JposException	ファイルやデバイスに障害があるときに発生する。
	 */
	String getStatisticsData(String strCategory, String strItem) throws JposException;
}
