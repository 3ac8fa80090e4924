/*
 * Declares the operations a statistics implementation must provide. open takes a data struct, a
 * port control, arguments and a directory path. The reset, retrieve and update methods take a name
 * and category and may throw JposException. The count and set methods record values by name and
 * kind.
 */
package jp.co.calvanor.upos.stat;

import jp.co.calvanor.pos.comm.BasePortControl;

import jpos.JposException;

public interface BaseStatistics {

    /**
     * Declared to throw Exception rather than JposException, so callers must handle any checked
     * exception.
     */
    void open(StatisticsDataStruct objData,
              BasePortControl objPortControl,
              String[] susingArgument,
              String strDirectoryPath) throws Exception;

    void close();

    void resetStatistics(String strName, String strCategory)
        throws jpos.JposException;

    String retrieveStatistics(String strName, String strCategory)
        throws jpos.JposException;

    void updateStatistics(String strName, String strCategory)
        throws jpos.JposException;

    String getStatisticsData(String data, String category)
        throws JposException;

    void countData(String strName, int iKind, int iValue);

    void setData(String strName, int iKind, String strData);

    void setPrintData(StatisticsPrintStruct objPrintStruct);

    void saveStatisticsData(String strDirectoryPath, boolean bForce);

    void updateItemProperty(String strName, int iKind, String strKey,
                            String strValue);

    void notifyInitialization(boolean bDeviceSuccess, int iLevel);

    void countLockPositionChange(String devename, int iCount);

    void setGetDeviceDataFlag(boolean bUseDeviceData);
}
