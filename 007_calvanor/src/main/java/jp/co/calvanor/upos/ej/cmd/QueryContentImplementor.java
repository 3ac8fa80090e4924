package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.DataEventEx;
import jp.co.calvanor.upos.ErrorEventEx;
import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.ej.io.QueryIO;
import jp.co.calvanor.upos.ej.state.EJState;
import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

import jpos.ElectronicJournal;

/**
 * Worker thread that copies raw buffers from the binary source into the query output file. In
 * async mode it reports the end and any errors as events.
 */
public class QueryContentImplementor extends EpsonCommonThread {
    //query output file
    protected QueryIO m_QueryIO;
    //ELinput
    protected DataSourceProvider m_BinaryIO;
    //EJservice object
    protected AccessToEJService     m_EJService;
    //Output ID
    protected int                               m_OutputID;
    //Async flag
    protected boolean           m_bAsync = false;
    //init flag
    protected boolean           m_IsInit = false;
    //file name
    protected String            m_fileNameFullPath;
    //position in binary file
    protected long                              m_CurrentTrans;
    
    //event object
    protected ElectronicJournal         m_EventSource = null;
    
    // set initial object
    public void setInstance(QueryIO queryIO, DataSourceProvider binaryIO, AccessToEJService ejService)
    {
        m_QueryIO = queryIO;
        m_BinaryIO = binaryIO;
        m_EJService = ejService;
        m_IsInit = true;
        m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
    }
    
    // set Async
    public void setAsync(boolean Async,int OutputID) throws EJException
    {
        if(!m_IsInit)throw new EJException(19,"Thread not initialized");
        m_bAsync = Async;
        // OutputID is kept only for async runs.
        if(Async) m_OutputID = OutputID;
        // must be zero for sync operation
        else m_lSleepTimeout=0l;
    }
    
    // thread start
    public void start(){super.start();}
    
    // resume from suspension
    public void resumeThread()
    {
        super.resumeThread();
        // Querying state goes back to 1 because an earlier error left it at 3.
        m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_BUSY);// from suspend to main state
        // update state
        if(m_bAsync){int iState = m_EJService.getEJProperties().getState();m_EJService.setCommonState(iState);}
    }
    
    // suspending nothing to do here
    public void suspendThread(){}
    
    // main process
    public void run()
    {
        //main process thread init
        m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_BUSY);// query state

        //ResetControlFlags
        m_bStop = false;
        m_bSuspend = false;

        //update state
        if(m_bAsync){int iState = m_EJService.getEJProperties().getState();m_EJService.setCommonState(iState);}

        // Each pass either waits on this object's monitor while suspended, or copies one buffer.
        while(m_bStop == false)
        {
        ////If must suspend, suspend
                if(m_bSuspend == true)
                {synchronized(this){
                    try{
                            m_bSuspendedThread  = true;
                            // An interruption is ignored. The loop then rechecks the stop and
                            // suspend flags.
                            this.wait();
                    }catch (InterruptedException e){}
                }}
                else
                {   //execute ThreadProcess()
                    m_bSuspendedThread  = false;
                    threadProcess();
                }
        }
    }
    
    // thread stop
    public void stopThread()
    {
          // Any exception from closing the file or stopping is swallowed, so querying state is
          // always set to 0 afterwards.
          try{
            m_QueryIO.closeCurrentFile();// close output file
            super.stopThread();
        }catch(Exception e){}

        m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_IDLE);// end query state
    }
    
    // main dowork method
    protected void threadProcess()
    {
        //if not initialized fire error event
        if(!m_IsInit){analyzeandFireErrorEvent(new EJException(19,"Thread is run before initialized"));}
        // Suspend was requested, so no buffer is read on this pass.
        if(m_bSuspend==true){this.interrupt(); return; }
        //this try block wraps only synchronized works
        try{
            byte[] data;
            // The position is captured under the same lock as the read, so a failed buffer can be
            // rewound.
            synchronized(m_BinaryIO)
            {
                m_CurrentTrans =  m_BinaryIO.getCurrentTransaction();
                data = m_BinaryIO.readDataAsIsSimple();// read next buffer 
            }
            
            //if end of file is reached, fire data event and stop thread
            if(data==null)
            {
                // End of data: the output file is closed and the state set to 0. A data event with
                // status 0 is fired only in async mode, and m_bStop ends the loop.
                m_QueryIO.closeCurrentFile();
                m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_IDLE); //End query state
                if(m_bAsync)
                {
                    DataEventEx eventToService = new DataEventEx( m_EventSource,0);
                    m_EJService.fireJposEvent(eventToService,this);
                }
                m_bStop = true;
                return;
            }
            
            //write data to output file
            synchronized(m_QueryIO){m_QueryIO.writeQuery(data);}
        }
        // exception handling
        catch(EJException ex)
        {
            // On a read or write failure, the thread enters error state 3 and fires an error
            // event. It then rewinds to the failed buffer so a resume retries it, and suspends. A
            // failed rewind is ignored.
            m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_ERROR);//error query state
            //fire error event
            analyzeandFireErrorEvent(ex);
            // try to set unread buffer to be readed again next time
            try{m_BinaryIO.setCurrentTransaction(m_CurrentTrans);}
            catch(EJException e1){}
            //Suspend thread
            m_bSuspend = true;
            return;
        }
    }
    
    //convert exception to a fired error event
    public void analyzeandFireErrorEvent(Exception ex)
    {
        ErrorEventEx eventToService = null;
        int iErrorCodeExtended = 0;
        // Non-EJ exceptions and unlisted EJ codes give 111 with extended code 0.
        int msErrorcode  = 111;
        
        // map the EJ error code to a UPOS error code and extended code
                if(ex instanceof EJException)
                {
                        // Example: EJ code 9 maps to 114 with extended 1012. Codes 2 and 3 share
                        // 106 with extended 12005.
                        switch(((EJException)ex).getErrorCode())
                        {
                                case 1:
                                    msErrorcode = 109;
                                    iErrorCodeExtended = 0;
                                    break;
                                case 2:
                                case 3:
                                    msErrorcode = 106;
                                    iErrorCodeExtended = 12005;
                                    break;
                                case 4:
                                    msErrorcode = 111;
                                    iErrorCodeExtended = 1011;
                                    break;
                                case 9:
                                    msErrorcode = 114;
                                    iErrorCodeExtended = 1012;
                                    break;
                                case 18:
                                    msErrorcode=114;
                                    iErrorCodeExtended=202;
                                    break;
                                case 24:
                                    msErrorcode = 114;
                                    iErrorCodeExtended = 207;
                                    break;
                                default : msErrorcode  = 111;
                                    iErrorCodeExtended = 0;
                        }
                }
                else
                {
                     msErrorcode = 111;
                    iErrorCodeExtended = 0;
                }

        // fire error
        m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_ERROR);//error state
        eventToService = new ErrorEventEx(m_EventSource, msErrorcode,iErrorCodeExtended,2 ,12);
        m_EJService.fireJposEvent(eventToService,this);
    }

    
}
