package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.upos.pntr.CommonPrinterService;
import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * A page-mode buffer for one station. Data is added through the append methods and read back with
 * getPageModeData. setMode starts page mode, and clearPrintArea empties the area.
 * initializePageModeInstance and deleteInstance bracket the instance's use. The image, service,
 * capability and creator setters take the same collaborators as the other analyser interfaces in
 * this package. getStatisticsPrintStruct carries the values used to update print counts.
 */
public interface BasePageMode {

    /**
     * 本クラスを初期化します。<br>
     * @param iStation : ステーション
     * @param objPrinterCommonProperties プリンタプロパティ
     * @throws IllegalParameterException
     */
    void initializePageModeInstance(
            int iStation,
            PrinterCommonProperties objPrinterCommonProperties)
            throws IllegalParameterException;

    /**
     * このクラスを削除します。<br>
     */
    void deleteInstance();

    /**
     * プリンタプロパティを更新します。<br>
     * @param objCommonProperties プリンタプロパティ
     * @throws IllegalParameterException
     */
    void updateProperties(PrinterCommonProperties objCommonProperties)
            throws IllegalParameterException;

    /**
     * 濃度を設定します。<br>
     * @param iDensity 濃度
     * @throws PrinterCommandException 
     */
    void setDensity(int iDensity)
            throws PrinterCommandException;

    /**
     * 濃度を取得します。<br>
     * @return 濃度 
     */
    int getDensity();

    /**
     * 印字ステーションを取得します。
     * 印字ステーションを取得します。<br>
     * @return 印字ステーション 
     */
    int getStation();

    /**
     * 画像処理の機能を有するインスタンスを設定します。<br>
     * @param objSetBitmap 画像処理機能
     * @throws IllegalParameterException
     */
    void setImageInstance(BaseSetBitmap objSetBitmap)
            throws IllegalParameterException;

    /**
     * プリンタサービスクラスを設定します。<br>
     * @param objCommonPrinterService プリンタサービス
     * @throws IllegalParameterException
     */
    void setPrinterService(CommonPrinterService objCommonPrinterService)
            throws IllegalParameterException;

    /**
     * デバイスの機能を設定します。<br>
     * @param objDeviceCapabilityStruct デバイス機能
     * @throws IllegalParameterException
     */
    void setDeviceCapability(DeviceCapabilityStruct objDeviceCapabilityStruct)
            throws IllegalParameterException;

    /**
     * コマンド生成を行うクラスを設定します。<br>
     * @param objBaseCommandCreator コマンド生成
     * @throws IllegalParameterException
     */
    void setCommandCreator(BaseCommandCreator objBaseCommandCreator)
            throws IllegalParameterException;

    /**
     * テキストデータをページモード領域に追加します。<br>
     * @param strPrintData 印字するデータ
     * @param objPrinterSetting プリンタ設定値
     * @param objPrinterCommonProperties プリンタプロパティ値
     * @throws IllegalParameterException
     * @throws PrinterCommandException
     */
    void appendPrintData(
            String strPrintData,
            BasePrinterSetting objPrinterSetting,
            PrinterCommonProperties objPrinterCommonProperties)
            throws IllegalParameterException, PrinterCommandException;

    /**
     * バーコードデータをページモード領域に追加します。<br>
     * @param objBarCodeCommandStruct バーコード印刷情報を持つクラス
     * @param objPrinterSetting プリンタ設定値
     * @param objPrinterCommonProperties プリンタプロパティ値
     * @throws IllegalParameterException
     * @throws PrinterCommandException
     */
    void appendBarcodeData(
            BarCodeCommandStruct objBarCodeCommandStruct,
            BasePrinterSetting objPrinterSetting,
            PrinterCommonProperties objPrinterCommonProperties)
            throws IllegalParameterException, PrinterCommandException;

    /**
     * ビットマップデータをページモード領域に追加します。<br>
     * @param objPageModeImageStruct ビットマップ印刷情報を持つクラス
     * @param objPrinterSetting プリンタ設定値
     * @param objPrinterCommonProperties プリンタプロパティ値
     * @throws IllegalParameterException
     * @throws PrinterCommandException
     */
    void appendBitmapData(
            PageModeImageStruct objPageModeImageStruct,
            BasePrinterSetting objPrinterSetting,
            PrinterCommonProperties objPrinterCommonProperties)
            throws IllegalParameterException, PrinterCommandException;

    /**
     * ページモードエリアのデータを出力します。<br>
     * @param objPrinterCommonProperties プリンタプロパティ値
     * @return データ
     */
    byte[] getPageModeData(PrinterCommonProperties objPrinterCommonProperties);

    /**
     * 印字カウントを更新するための値を持つクラスを取得します。<br>
     * @return 統計印刷情報を持つクラス
     */
    StatisticsPrintStruct getStatisticsPrintStruct();

    /**
     * ページモード使用有無を取得します。<br>
     * @return true：使用あり
     */
    boolean isPageMode();

    /**
     * ページモードを開始します。<br>
     * @param iStation ステーション指定
     * @param objPrinterCommonProperties プリンタプロパティ値
     * @throws IllegalParameterException 
     * @throws PrinterCommandException 
     */
    void setMode(
            int iStation,
            PrinterCommonProperties objPrinterCommonProperties)
            throws IllegalParameterException, PrinterCommandException;

    /**
     * ページモードエリアをクリアします。<br>
     * @param objPrinterCommonProperties プリンタプロパティ値
     * @throws IllegalParameterException 
     * @throws PrinterCommandException 
     */
    void clearPrintArea(PrinterCommonProperties objPrinterCommonProperties)
            throws IllegalParameterException, PrinterCommandException;

    /**
     * This stores the setting that applies at the start of the page-mode data. getEndSetting
     * returns the last setting in the data not yet printed.
     */
    void setStartSetting(BasePrinterSetting objPrinterSetting);

    /**
     * This returns the setting stored by setStartSetting.
     */
    BasePrinterSetting getStartSetting();

    /**
     * ページモードデータ内にまだ印刷されていない一番最後の印刷設定を取得します。<br>
     * @return 印刷設定
     */
    BasePrinterSetting getEndSetting();

    /**
     * The emphasis is an int, matching BasePageModeArea.setEmphasis and
     * BaseRotatePrint.setSlipEmphasis.
     */
    void setEmphasis(int iEmphasis);
}
