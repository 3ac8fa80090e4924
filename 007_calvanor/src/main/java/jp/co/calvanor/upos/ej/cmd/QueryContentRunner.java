package jp.co.calvanor.upos.ej.cmd;

import java.io.File;

import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.BinaryIO;
import jp.co.calvanor.upos.ej.io.QueryIO;

/**
 * Loads the source range and opens the query output file. The implementor then runs on its own
 * thread when async; otherwise QueryContentSync copies in the caller's thread.
 */
public class QueryContentRunner extends InputRunner {
    
    //accessory object
    protected QueryIO m_QueryIO;
    //ELoutput object
    protected BinaryIO m_BinaryIO;
    //Output Id
    protected int             m_iOutputID;
    //Range parameters
    protected int m_iStartLog;
    protected int m_iEndLog;
    protected long m_iStartPos;
    protected long m_iEndPos;
    //file name for query output file
    protected String m_fileNameFullPath;
    
    // set common parameters
    public void initializeInstance(QueryContentImplementor implementor,QueryIO queryIO,BinaryIO binaryIO)
    {
        m_RunnerImplementor = implementor;
        m_QueryIO = queryIO;
        m_BinaryIO = binaryIO;
    }

    // set instance specific variables
    public void setRunnerSpecifics(String fileNameFullPath,int iStartLog,int iEndLog,long iStartPos,long iEndPos,boolean bAsync,int OutputID)
    {
        m_bAsync = bAsync;
        m_iOutputID = OutputID;
        m_fileNameFullPath=fileNameFullPath;
        m_iStartLog=iStartLog;
        m_iEndLog=iEndLog;
        m_iStartPos=iStartPos;
        m_iEndPos=iEndPos;
    }
    
    // main process
    public void run() throws EJException
    {
        // Both loads share one failure path. If either fails, the query file is closed and the
        // output file deleted.
        try{
            //load binary files
            m_BinaryIO.loadFiles(m_iStartLog,m_iEndLog,m_iStartPos,m_iEndPos);
            //load query file
            m_QueryIO.loadFile(m_fileNameFullPath,false);
        }    
        // in case of error delete output file and fire event or report up exception
        catch(EJException ex)
        {
            m_QueryIO.closeCurrentFile();
            undo();
            // In async mode the failure is reported as an error event and run() returns normally.
            // In sync mode it is rethrown.
            if(m_bAsync)
            {
                ((QueryContentImplementor)m_RunnerImplementor).analyzeandFireErrorEvent(ex);
                return;
            }
            throw ex;
        }

        // set RunnerImplementor
        ((QueryContentImplementor)m_RunnerImplementor).setAsync(m_bAsync,m_iOutputID);
        if(m_bAsync)
        {
            m_RunnerImplementor.start();
        }
        else{
            // The caller's thread runs the copy itself, so a failure is thrown to it.
            QueryContentSync querySync = new QueryContentSync();
            querySync.setInstance(m_QueryIO, m_BinaryIO, ((QueryContentImplementor)m_RunnerImplementor).m_EJService);
            querySync.run();
        }
    }
    
    // in case of error delete output file
    public void undo()
    {
        // Deletes whatever exists at the path. The result of delete is not checked.
        File file = new File(m_fileNameFullPath);
        if(file.exists()) file.delete();
    }

    
}
