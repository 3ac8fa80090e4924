package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.ej.io.QueryIO;

import jpos.ElectronicJournal;

/**
 * Caller-thread counterpart of QueryContentImplementor. It copies buffers from the binary source
 * to the query file with no events, suspend or state changes.
 */
public class QueryContentSync{
    
    //query output file
    protected QueryIO           m_QueryIO;
    //ELinput
    protected DataSourceProvider      m_BinaryIO;
    //EJservice object
    protected AccessToEJService m_EJService;
    //Output ID
    protected int                               m_OutputID;
    //async flg
    protected boolean                   m_bAsync = false;
    //initialization flg
    protected boolean                           m_IsInit = false;    
    //full path to file name
    protected String                            m_fileNameFullPath;
    //current position in binary file
    protected long                              m_CurrentTrans;
    
    //event object
    protected ElectronicJournal         m_EventSource = null;

    //Initialization : set objects
    public void setInstance(QueryIO queryIO, DataSourceProvider binaryIO, AccessToEJService ejService)
    {
        m_QueryIO = queryIO;
        m_BinaryIO = binaryIO;
        m_EJService = ejService;
        m_IsInit = true;
        m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
    }
    
    // set  async flag
    public void setAsync(boolean Async,int OutputID)throws EJException
    {
        if(!m_IsInit) throw new EJException(19,"Thread not initialized");
        // OutputID is accepted but not stored.
        m_bAsync = Async;
    }
    
    //main process
     public void run() throws EJException
     {
        //if not initialized throw exception
        if(!m_IsInit) throw new EJException(19,"Thread is run before initialized");
        boolean bDone=false;
        while(!bDone)
        {
            //in case of error close output file and report up
            try{
            byte[] data;
            //read binary data at once, but use synchronization just to be sure
            synchronized(m_BinaryIO)
            {
                // Position and read are taken under one lock so they stay paired if another user
                // shares the source.
                m_CurrentTrans = m_BinaryIO.getCurrentTransaction();
                data = m_BinaryIO.readDataAsIsSimple();// read next buffer 
            }
            //if eof reached, exit process
            if(data==null){m_QueryIO.closeCurrentFile();bDone=true;return;}
            //write data to output file
            synchronized(m_QueryIO){m_QueryIO.writeQuery(data);}
            }
            catch(EJException ex){ m_QueryIO.closeCurrentFile();throw ex;}
        }
     }
}
