package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * This class manages commands output to printer.<br>
 * Properties to be used for Printing data is also managed as member variables.
 * @see BaseTransactionPrint
 */
public class CommonTransactionPrint implements BaseTransactionPrint {
    /**
     * The Vector that saves data pool.
     */
    protected Vector m_vBufferedData;

    /**
     * The mode of Print data.
     */
    protected int m_iTransactionMode;

    /**
     * The all print setting of start print.
     */
    protected BasePrinterSetting m_objStartPrinterSetting = null;

    /**
     * The all print setting of buffering print .
     */
    protected BasePrinterSetting m_objBufferingPrinterSetting = null;

    /**
     * Statistic info.
     */
    protected StatisticsPrintStruct m_objPrintStruct = null;

    /**
     * Constructer of TransactionPrint data pool.
     */
    public CommonTransactionPrint() {

        m_vBufferedData = new Vector(0);
        // Initialize(normal)
        m_iTransactionMode = 12;
    }

    /**
     * Append command to the buffer.
     * Null or empty data is ignored.
     * @param abyData Command to be output to a printer
     */
    @Override
    public void appendData(byte[] abyData) {
        if (null == abyData || 0 == abyData.length) return;

        m_vBufferedData.add(abyData);
        return;
    }

    /**
     * Get the buffered commands joined together.
     * @return  Command to be output to a printer
     */
    @Override
    public byte[] getData() {
        int iBuffer = 0;
        byte[] abyTempData = null;
        if (0 == m_vBufferedData.size()) return new byte[0];
        ByteArrayOutputStream baoBufferingData = new ByteArrayOutputStream();
        baoBufferingData.reset();

        for (iBuffer = 0; iBuffer < m_vBufferedData.size(); iBuffer++) {
            abyTempData = (byte[])m_vBufferedData.elementAt(iBuffer);
            baoBufferingData.write(abyTempData, 0,abyTempData.length);
        }

        return baoBufferingData.toByteArray();
    }

    /**
     * Clear printing data.
     */
    @Override
    public void flushData() {
        // Clear print data
        m_vBufferedData.clear();
        if (m_objPrintStruct != null)
            m_objPrintStruct.resetCountData();
    }

    /**
     * Replace print property.
     * @param objPrintSetting Print propertys.
     */
    @Override
    public void setPrintSetting(BasePrinterSetting objPrintSetting) {
        if (m_objBufferingPrinterSetting != null && objPrintSetting != null) {
            // Carry over the transmit image size of the previous setting
            int iRetainImageSize = m_objBufferingPrinterSetting.getTransmitImageSize();
            objPrintSetting.incrementTransmitImageSize(iRetainImageSize);
        }
        m_objBufferingPrinterSetting = objPrintSetting;
    }

    /**
     * Get all the print buffering setup.
     * @return BasePrintSetting .
     */
    @Override
    public BasePrinterSetting getPrintSetting() {
        return m_objBufferingPrinterSetting;
    }

    /**
     * Replace start print property.
     * @param objPrinterSetting Print propertys.
     */
    @Override
    public void setStartSetting(BasePrinterSetting objPrinterSetting) {
        m_objStartPrinterSetting = objPrinterSetting;
    }

    /**
     * Get all the print start setup.
     * @return BasePrintSetting .
     */
    @Override
    public BasePrinterSetting getStartSetting() {
        return m_objStartPrinterSetting;
    }

    /**
     * Set the mode to this object.<br>
     * An exception is thrown when the mode is changed while data is buffered.<br>
     * @param iMode Processing Mode (11 or 12)
     * @throws IllegalParameterException If an illegal value is set.
     * @throws PrinterCommandException Thrown out if considered illegal compared to object status.
     */
    @Override
    public void setMode(int iMode) throws IllegalParameterException, PrinterCommandException {
        switch(iMode) {
        case 11:
        case 12:
            // Mode cannot be changed while data is buffered
            if (m_iTransactionMode != iMode && 0 != m_vBufferedData.size())
                throw new PrinterCommandException(-1, "CommonTransactionPrint:setMode");

            m_iTransactionMode = iMode;
            break;
        default:
            throw new IllegalParameterException(1004, "CommonTransactionPrint");
        }
    }

    /**
     * Get the mode of this object.
     * @return Mode of the object
     */
    @Override
    public int getMode() {
        return m_iTransactionMode;
    }

    /**
     * Get Statistics print.
     * @return copy of m_objPrintStruct
     */
    @Override
    public StatisticsPrintStruct getStatisticsPrintStruct() {
        if (m_objPrintStruct == null) return null;
        StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
        // Clear data after receiving
        m_objPrintStruct.resetCountData();

        return objPrintStruct;
    }

    /**
     * Set Statistics print.
     * @param objPrintStruct print data
     */
    @Override
    public void incrementPrintData(StatisticsPrintStruct objPrintStruct) {
        if (objPrintStruct == null) return;

        if (m_objPrintStruct == null) {
            m_objPrintStruct = (StatisticsPrintStruct)objPrintStruct.clone();
        }
        else {
            m_objPrintStruct.setCharPrintedCount(objPrintStruct.getCharPrintedCount());
            m_objPrintStruct.setLinePrintedCount(objPrintStruct.getLinePrintedCount());
            m_objPrintStruct.setLineFeedCount(objPrintStruct.getLineFeedCount());
            m_objPrintStruct.setRecPaperCutCount(objPrintStruct.getRecPaperCutCount());
            m_objPrintStruct.setBarCodePrintedCount(objPrintStruct.getBarCodePrintedCount());
            m_objPrintStruct.setStampFireCount(objPrintStruct.getStampFireCount());
        }
    }
}
