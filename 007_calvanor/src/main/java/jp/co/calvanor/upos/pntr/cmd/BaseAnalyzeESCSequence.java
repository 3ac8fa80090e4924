/*
 * Contract for objects that turn print data containing escape sequences into printer command
 * bytes. Implementations receive their collaborators through the set methods: image handling,
 * printer service, device capability, command creator and device settings. They then take a print
 * string with the common properties and the current settings. The getters report the resulting
 * settings, whether a feed is needed, print statistics and whether an ESC command was found.
 */
package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.upos.pntr.CommonPrinterService;
import jp.co.calvanor.upos.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * このクラスはJPOSESCSequence解析するInterfaceです。
 */
public interface BaseAnalyzeESCSequence {

    byte[] createPrintCommand(
            String strPrintData,
            PrinterCommonProperties objPrinterCommonProperties,
            BasePrinterSetting objPrinterSetting)
            throws IllegalParameterException, PrinterCommandException;

    void setImageInstance(BaseSetBitmap objSetBitmap)
            throws IllegalParameterException;

    void setPrinterService(CommonPrinterService objPrinterService)
            throws IllegalParameterException;

    void setDeviceCapability(
            DeviceCapabilityStruct objDeviceCapabilityStruct)
            throws IllegalParameterException;

    /**
     * Takes the same three inputs as createPrintCommand but returns nothing, so any problem can
     * only be reported through its two exceptions.
     */
    void validateData(String strPrintData,
            PrinterCommonProperties objPrinterCommonProperties,
            BasePrinterSetting objPrinterSetting)
            throws IllegalParameterException, PrinterCommandException;

    void setCommandCreator(BaseCommandCreator objCreator)
            throws IllegalParameterException;

    BasePrinterSetting getPrintSetting();

    boolean getNeedFeed();

    StatisticsPrintStruct getStatisticsPrintStruct();

    boolean getESCCommandIncluded();

    void setDevicePrintersetting(BasePrinterSetting objBasePrinterSetting);
}
