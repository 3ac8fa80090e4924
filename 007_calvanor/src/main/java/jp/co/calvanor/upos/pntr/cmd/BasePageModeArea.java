package jp.co.calvanor.upos.pntr.cmd;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.CommonPrinterService;
import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * ページモードエリアを扱うインタフェースです。<br>
 */
public interface BasePageModeArea {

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
     * ページモードエリアを初期化します。<br>
     * @param iStation 開始ステーション指定
     * @param objAreaSize サイズ
     * @param iDirection 印字方向
     */
    void initializePageMode(int iStation, Dimension objAreaSize, int iDirection);

    /**
     * ページモードエリアの開始ステーションを取得します。<br>
     * @return ステーション指定
     */
    int getPageModeStation();

    /**
     * 印字方向を設定します。<br>
     * ページモードエリアの印字方向を設定します。<br>
     * @param iDirection 印字方向
     */
    void setPrintDirection(int iDirection);

    /**
     * 印字方向を取得します。<br>
     * ページモードエリアの印字方向値を取得します。<br>
     * @return 印字方向
     */
    int getPrintDirection();

    /**
     * 水平方向の相対位置を設定します。<br>
     * @param iHorizontalPosition 位置
     */
    void setHorizontalPosition(int iHorizontalPosition);

    /**
     * 水平方向の相対位置を取得します。<br>
     * @return 位置
     */
    int getHorizontalPosition();

    /**
     * 垂直方向の相対位置を設定します。<br>
     * @param iVerticalPosition 位置 
     */
    void setVerticalPosition(int iVerticalPosition);

    /**
     * 垂直方向の相対位置を取得します。<br>
     * @return 位置
     */
    int getVerticalPosition();

    /**
     * ページモード印字領域を設定します。<br>
     * @param objRectangle ページモード印字領域
     */
    void setPageModeArea(Rectangle objRectangle);

    /**
     * ページモード印字領域を取得します。<br>
     * @return ページモード印字領域
     */
    Rectangle getPageModeArea();

    /**
     * テキストデータをページモード領域に追加します。<br>
     * @param strPrintData 印字するデータ
     * @param objPrinterSetting プリンタ設定値
     * @param objPrinterCommonProperties プリンタプロパティ値
     * @throws IllegalParameterException
     * @throws PrinterCommandException
     */
    void appendPrintData(String strPrintData,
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
    void appendBarcodeData(BarCodeCommandStruct objBarCodeCommandStruct,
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
    void appendBitmapData(PageModeImageStruct objPageModeImageStruct,
            BasePrinterSetting objPrinterSetting,
            PrinterCommonProperties objPrinterCommonProperties)
            throws IllegalParameterException, PrinterCommandException;

    /**
     * ページモードエリアのデータを出力します。<br>
     * @return データ
     */
    byte[] getPageModeData();

    /**
     * ページモードエリアのデータをクリアします。<br>
     */
    void flushPageModeData();

    /**
     * This records the setting in force when the area's data begins. getPrintSetting returns the
     * current one, and the two can differ after appends change the setting. Unlike BasePageMode,
     * getPageModeData here takes no properties, and flushPageModeData is the only clearing call.
     */
    void setStartSetting(BasePrinterSetting objPrinterSetting);

    /**
     * This returns the setting stored by setStartSetting.
     */
    BasePrinterSetting getStartSetting();

    /**
     * This is the setting as it stands after the appends so far.
     */
    BasePrinterSetting getPrintSetting();

    /**
     * This holds the values used to update print counts for the data in this area. BasePageMode
     * exposes the same type through its own getStatisticsPrintStruct.
     */
    StatisticsPrintStruct getStatisticsPrintStruct();

    /**
     * @param iEmphasis 強調
     */
    void setEmphasis(int iEmphasis);
}
