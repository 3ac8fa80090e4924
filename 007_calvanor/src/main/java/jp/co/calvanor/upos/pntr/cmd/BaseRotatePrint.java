/*
 * Contract for collecting rotated print output. Text, barcode and bitmap data are appended, each
 * with the current settings and properties. getRotateData returns the collected bytes,
 * flushRotateData clears them and undoRotateData is offered alongside both. The mode is stored and
 * read back with setMode and getMode, while the three is-methods report boolean state about
 * 90-degree, barcode and bitmap rotation. Collaborators are supplied through the four set methods,
 * which can throw IllegalParameterException.
 */
package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.upos.pntr.CommonPrinterService;
import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * BaseRotatePrintは回転印刷を扱うインタフェースです。<br>
 */
public interface BaseRotatePrint {

    void setImageInstance(BaseSetBitmap objSetBitmap)
            throws IllegalParameterException;

    void setPrinterService(CommonPrinterService objCommonPrinterService)
            throws IllegalParameterException;

    void setDeviceCapability(DeviceCapabilityStruct objDeviceCapabilityStruct)
            throws IllegalParameterException;

    void setCommandCreator(BaseCommandCreator objCommandCreator)
            throws IllegalParameterException;

    void appendPrintData(String strPrintData,
            BasePrinterSetting objPrinterSetting,
            PrinterCommonProperties objPrinterCommonProperties)
            throws IllegalParameterException, PrinterCommandException;

    void appendBarcodeData(BarCodeCommandStruct objBarCodeCommandStruct,
            BasePrinterSetting objPrinterSetting,
            PrinterCommonProperties objPrinterCommonProperties)
            throws IllegalParameterException, PrinterCommandException;

    /**
     * Bitmaps arrive as SidewayPrintImageStruct, while barcodes arrive as an already-built
     * BarCodeCommandStruct.
     */
    void appendBitmapData(SidewayPrintImageStruct objSidewayPrintImageStruct,
            BasePrinterSetting objPrinterSetting,
            PrinterCommonProperties objPrinterCommonProperties)
            throws IllegalParameterException, PrinterCommandException;

    byte[] getRotateData();

    void flushRotateData();

    /**
     * The start setting is kept apart from getPrintSetting, so callers can read both the setting
     * at the start and the current one.
     */
    void setStartSetting(BasePrinterSetting objPrinterSetting);

    BasePrinterSetting getStartSetting();

    BasePrinterSetting getPrintSetting();

    void setMode(int iMode);

    int getMode();

    boolean isRotate90();

    boolean isRotateBarcode();

    boolean isRotateBitmap();

    void undoRotateData();

    // 統計印刷情報を持つクラスを取得します。
    StatisticsPrintStruct getStatisticsPrintStruct();

    /**
     * Takes a statistics object as input, separate from the one returned by
     * getStatisticsPrintStruct.
     */
    void incrementPrintData(StatisticsPrintStruct objStatisticsPrintStruct);

    // スリップの強調を設定します。
    void setSlipEmphasis(int iEmphasis);

    // ESCコマンドが含まれていたかを取得します。
    boolean getESCCommandIncluded();
}
