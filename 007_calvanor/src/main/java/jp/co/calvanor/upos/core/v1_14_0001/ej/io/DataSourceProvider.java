/*
 * Declares a positioned reader over numbered journal logs. A caller selects a log with
 * setCurrentLogNumber and an offset with setCurrentTransaction, then reads transactions either
 * parsed into output structures or as raw bytes, checking isEndofFile and closing with
 * closeCurrentFile.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;

/**
 * Source of journal transactions read in sequence. The Simple reads return null once the set range
 * is used up. Positions are transaction offsets within the current log.
 */
public interface DataSourceProvider
{
    OutputDataStruct readDataSimple() throws EJException;
    byte[] readDataAsIsSimple() throws EJException;
    void closeCurrentFile() throws EJException;
    boolean isEndofFile() throws EJException;
    long getCurrentTransaction() throws EJException;
    void setCurrentTransaction(long transaction) throws EJException;
    int getDummyDataLength();
    int getCurrentLogNumber() throws EJException;
    void setCurrentLogNumber(int logNumber) throws EJException;

};
