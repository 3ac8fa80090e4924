package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Contract for buffering one transaction print. It holds the appended print data, the current
 * settings and the settings in force when printing started, a print mode, and statistics.
 * flushData discards the buffered data. setMode may reject a mode with either exception.
 * incrementPrintData supplies the values the statistics need.
 */
public interface BaseTransactionPrint {

    /**
     * Append print data
     * @param byData Print data
     */
    void appendData(byte[] byData);

    /**
     * Get Print data
     * @return Print data
     */
    byte[] getData();

    /**
     * Remove print data
     */
    void flushData();

    /**
     * Set print settings
     * @param objPrintSetting Print Settings
     */
    void setPrintSetting(BasePrinterSetting objPrintSetting);

    /**
     * Get print settings
     * @return Print Settings
     */
    BasePrinterSetting getPrintSetting();

    /**
     * Set the output settings at the start of printing
     * @param objPrintSetting Print Settings
     */
    void setStartSetting(BasePrinterSetting objPrintSetting);

    /**
     * Get the output settings at the start of printing
     * @return Print settings
     */
    BasePrinterSetting getStartSetting();

    /**
     * Set print mode
     * @param iMode Print mode
     * @throws IllegalParameterException Illegal parameter error
     * @throws PrinterCommandException Printer command error
     */
    void setMode(int iMode) throws IllegalParameterException, PrinterCommandException;

    /**
     * Get print mode
     * @return Print mode
     */
    int getMode();

    /**
     * Get statistics structure
     * @return statistics structure
     */
    StatisticsPrintStruct getStatisticsPrintStruct();

    /**
     * Set the data needed for statistics
     * @param objStatictics Statistics data
     */
    void incrementPrintData(StatisticsPrintStruct objStatictics);
}
