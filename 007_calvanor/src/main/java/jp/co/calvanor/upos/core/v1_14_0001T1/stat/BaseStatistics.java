package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

import jpos.JposException;

/**
 * Statisticsクラスが継承する基底インターフェース。
 * このインターフェースは全ての Statistics 取得クラスが必ず実装しなければならない関数を定義する。<br>
 * The base interface of the Statistics acquisition class.<br>
 * This interface defines functions 
 * that all Statistics acquisition classes must implement.<br>
 */
/* -------------------------------------------------------------------------- */
public interface BaseStatistics {

    /**
     * 初期化を行う。<br>
     * Initializes statistics class.<br>
     * @param dataStruct 初期化情報 Statistics Data Struct
     * @param baseControl ポート制御 Port control class
     * @param astrSaveFileNames 内部保存ファイル名リスト Internal save file list
     * @param strCommand Recover Command
     * @exception Exception 初期化でエラーが起きた場合は例外を返す。If any errors occur, this function throws an exception.
     */
    /* ---------------------------------------------------------------------- */
    void open(StatisticsDataStruct dataStruct, BasePortControl baseControl, String[] astrSaveFileNames, String strCommand) throws Exception;

    /**
     * 終了処理を行う。<br>
     * Perform the normal ending processing.<br>
     */
    /* ---------------------------------------------------------------------- */
    void close();

    /**
     * 統計情報のリセットを行う。<br>
     * Resets the Statistics information.<br>
     * @param strItem 項目名 
     * @param strRDWRItem RDWR項目名
     *  統計カテゴリ（UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT など）<br>
     *  RDWRプロパティ（UPOS_DEVICE など）<br>
     * @exception JposException JposException
     *  統計のリセットに失敗した場合、要因に応じたステータスコードの JposException を返す。<br>
     *  When a statistical reset fails, this method throws a JposException with a status code 
     *  that depends on the failure factor.<br>
     *  対応セットエラーコード Error Code:<br>
     *  JPOS_E_EXTENDED<br>
     *  指定された項目はリセットできない。<br>
     *  Specified Statistics Items cannot be reset.<br>
     */
    /* ---------------------------------------------------------------------- */
    void resetStatistics(String strItem, String strRDWRItem) throws JposException;

    /**
     * 統計情報を保持したXMLファイルから統計情報を読み出す。<br>
     * Reads the Statistics from the XML file which holds the Statistics.<br>
     * @param strItem 項目名 
     * @param strRDWRItem RDWRプロパティ
     *  統計カテゴリ（UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT など）<br>
     *  RDWRプロパティ（UPOS_DEVICE など）<br>
     * @return String EpsonStatisticsClass で整形された 統計情報 Statistics Data
     * @exception JposException JposException
     *  統計要因の取得に失敗した場合、要因に応じたステータスコードの JposException を返す。<br>
     *  If you fail to get the statistical factor, this method a JposException with a status code 
     *  that depends on the failure factor.<br>
     *  対応セットエラーコード Error Code:<br>
     *  JPOS_E_EXTENDED<br>
     *  指定された項目はリセットできない。<br>
     *  Specified Statistics Items cannot be reset.<br>
     */
    /* ---------------------------------------------------------------------- */
    String retrieveStatistics(String strItem, String strRDWRItem) throws JposException;

    /**
     * 統計情報をプロシージャを実行して更新する。<br>
     * Statistics are updated by running procedures.<br>
     * @param strItem 項目名 Item Name
     * @param strRDWRItem RDWRプロパティ
     *  統計カテゴリ（UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT など）<br>
     *  RDWRプロパティ（UPOS_DEVICE など）<br>
     * @exception JposException JposException
     *  統計要因の更新に失敗した場合、要因に応じたステータスコードの JposException を返す。<br>
     *  If you fail to update the statistical factor, this method a JposException with a status code 
     *  that depends on the failure factor.<br>
     *  対応セットエラーコード Error Code:<br>
     *  JPOS_E_EXTENDED<br>
     *  指定された項目は更新できない。<br>
     *  Specified Statistics Items cannot be updated.<br>
     */
    /* ---------------------------------------------------------------------- */
    void updateStatistics(String strItem, String strRDWRItem) throws JposException;

    /**
     * 統計内容をカウントする。<br>
     * Counts the statistics contents.<br>
     * @param strItem 項目名
     *  統計カテゴリ（UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT など）<br>
     *  RDWRプロパティ（UPOS_DEVICE など）<br>
     * @param iIndex Tag Array Index
     * @param iCount　カウントアップ Count up value
     *  カウントする値。現在保持している統計要因にこの値をそのまま加える。<br>
     *  The value you want to "count".This value is added to current statistical factors.<br>
     */
    /* ---------------------------------------------------------------------- */
    void countData(String strItem, int iIndex, int iCount);

    /**
     * 統計内容を設定する。<br>
     * Set the statistics content.<br>
     * @param strItem 項目名
     *  統計カテゴリ（UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT など）<br>
     *  RDWRプロパティ（UPOS_DEVICE など）<br>
     * @param iIndex Tag Array Index
     * @param strData 設定データ Setting data
     *  設定データ。現在保持している統計要因にこの値をそのまま置き換える。<br>
     *  This value replaces the current statistical factors.<br>
     */
    /* ---------------------------------------------------------------------- */
    void setData(String strItem, int iIndex, String strData);

    /**
     * EJ Print 時に必要なデータを設定する。 <br>
     * Set the required data during EJ printing.<br>
     * @param prtData EJ print data 構造体
     */
    /* ---------------------------------------------------------------------- */
    void setPrintData(StatisticsPrintStruct prtData);

    /**
     * この関数が呼ばれた時点の統計情報のXMLファイルを保持する。<br>
     * Saves XML data of Statistics when this function is called.<br>
     * @param strVersion SPEC version
     * @param bXMLReset Reset XML
     * EOD時のリセットを伴う場合true。\r\nEOD時のリセットを伴わない場合false。<br>
     * The value is true in case of resetting at EOD.<br>
     * The value is false in case of not resetting at EOD.<br>
     */
    /* ---------------------------------------------------------------------- */
    void saveStatisticsData(String strVersion, boolean bXMLReset);

    /**
     * 指定統計項目のアイテムプロパティを設定する。<br>
     * Sets the item properties of the specified Statistics Item.<br>
     * @param strItem 項目名 Acquisition Item
     * @param iTagArrayIndex TAG/ARRAYインデックス(0-2) TAG/ARRAY Index(0-2)
     * @param strProperty 設定プロパティ名 Property name
     * @param strData 設定データ Setting Values
     */
    /* ---------------------------------------------------------------------- */
    void updateItemProperty(String strItem, int iTagArrayIndex, String strProperty, String strData);

    /**
     * パラメータ記憶スイッチの変化回数をカウントし、一定回数を超えた場合、
     * 装置に統計情報の更新を要求する。<br>
     * Counts the number of changes to the memory switch parameter 
     * and if the value exceeds the threshold, 
     * asks devices to update the Statistics information.<br>
     * @param strItem 項目名
     *  統計カテゴリ（UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT など）<br>
     *  RDWRプロパティ（UPOS_DEVICE など）<br>
     * @param iTagArrayIndex TAG/ARRAY Index
     */
    /* ---------------------------------------------------------------------- */
    void countLockPositionChange(String strItem, int iTagArrayIndex);

    /**
     * DeviceのStatistics情報の取得フラグを設定する。<br>
     * Sets the Acquisition flag of Device Statistics information.<br>
     * @param bFlg DeviceStatistics情報取得フラグ Device Statistics info flag
     * true ： プリンタもしくはFiscal Printerのデバイスにアクセスして情報を取得する。<br>
     *         Gets information from the printer or fiscal printer device.<br>
     * false： プリンタもしくはFiscal Printerのデバイスにアクセスして情報を取得しない。<br>
     *        Does not gets information from the printer or fiscal printer device.<br>
     *             （XMLキャッシュ取得）<br>
     *            （Acquires XML cache.）<br>
     */
    /* ---------------------------------------------------------------------- */
    void setGetDeviceDataFlag(boolean bFlg);

    /**
     * ファイルから統計情報を取得する。\r\n<br>
     * ※ EpsonXMLStatisticsクラス専用 <br>
     * Acquires Statistics from the file.<br>
     * *EpsonXMLStatistics Class only<br>
     * @param strItem 項目名
     * @param strRDWRItem RDWR項目名
     *  統計カテゴリ（UPOS_DVS_PTR_REC_CHARACTER_PRINTED_COUNT など）<br>
     *  RDWRプロパティ（UPOS_DEVICE など）<br>
     * @return ファイルから取得した統計情報 Statistics Data
     * @exception JposException
     */
    /* ---------------------------------------------------------------------- */
    String getStatisticsData(String strItem, String strRDWRItem) throws JposException;
}
