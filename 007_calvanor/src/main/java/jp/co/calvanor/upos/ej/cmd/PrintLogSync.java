/*
 * Sends journal data to the printer in the caller's thread. setInstance must run first. run then
 * reads one buffer at a time from the data source and prints it, until the source returns null.
 * Each read locks the data source and each print locks the printer output object, so other users
 * of those objects cannot interleave within one buffer. Printer-state failures are turned into
 * JposException.
 */
package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.LogDataPrinter;
import jp.co.calvanor.upos.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.ElectronicJournal;
import jpos.JposConst;
import jpos.JposException;

public class PrintLogSync{
    
    //ELoutput
    protected DataSourceProvider         m_DataIO;
    //EJservice object
    protected AccessToEJService  m_EJService;
    //Data sender
    protected LogDataPrinter            m_OutputToPrinter;
    //query file name
    protected String                            m_strQueryFileName = "";
    //initialization flag
    protected boolean                           m_IsInit = false;
    //async flg
    protected boolean                           m_bAsync = false;
    //Output ID
    protected int                               m_OutputID;
    //position in binary file
    protected long                              m_CurrentTrans;

    /**
     * When true, run closes the data source's current file once the source returns no more data.
     */
    protected boolean                           m_bCloseDataSourceProvider;
    
    //event object
    protected ElectronicJournal         m_EventSource = null;
    
    
    // set initial objects
    public void setInstance(DataSourceProvider dataIO, AccessToEJService ejService, LogDataPrinter outputToPrinter,boolean bToClose)
    {
        m_DataIO = dataIO;
        m_EJService = ejService;
        m_OutputToPrinter = outputToPrinter;
        m_IsInit = true;
        // The service's event source is cast here, so setInstance fails with ClassCastException if
        // it is not an ElectronicJournal.
        m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
        m_bCloseDataSourceProvider=bToClose;
    }
    
    // set async flag
    public void setAsync(boolean Async,int OutputID) throws EJException
    {
        // setInstance must have run first; otherwise error code 19 is thrown and the flag stays
        // unchanged.
        if(!m_IsInit)
        {
          throw new EJException(19,"Thread not initialized");
        }
        m_bAsync = Async;
    }
    
    
    // main print process
     public void run() throws EJException,JposException
     {
        boolean bDone=false;
        while(!bDone)
        {
            //if not initialized throw exception
            if(!m_IsInit){throw new EJException(19,"Thread not initialized");}
            OutputDataStruct data = null;
            try{ //NextLock
                // The current transaction is recorded and the buffer is read under one lock, so
                // another thread sharing the data source cannot move the position between the two
                // calls.
                synchronized(m_DataIO)
                {   m_CurrentTrans = m_DataIO.getCurrentTransaction();
                    data = m_DataIO.readDataSimple(); // read next buffer
                }
            }
            catch(EJException ex){throw ex;} 
            
            // A null buffer marks the end of the data, and run returns normally without touching
            // the printer.
            if(data==null) //EOF
            {
                if(m_bCloseDataSourceProvider) m_DataIO.closeCurrentFile();
                bDone=true;
                return;
            }
            // Any JposException from the check or the send lands in the catch below. That catch
            // records the data source's dummy data length with the service before rethrowing. An
            // EJException from the read never reaches it.
            try{ //PrintLock
                synchronized(m_OutputToPrinter)
                {
                    // check port presence 
                    try{
                        m_EJService.confirmCondition(); 
                    }catch(IllegalParameterException ex1)
                    {
                          throw new JposException(-1,ex1.getMessage(),ex1);
                    }
                    catch(PrinterStateException ex)
                    {
                      // Extended code 1024 is passed on as JPOS_E_FAILURE with the same extended
                      // code; every other printer state goes through the service's own conversion.
                      if(( ex.getErrorCodeExtended() == 1024 ))  
                      { 
                          throw new JposException(JposConst.JPOS_E_FAILURE ,
                                                  1024,
                                                  ex.getMessage(),ex);
                      }
                      throw(m_EJService.createUPOSException(ex));
                    
                    }
                    m_OutputToPrinter.ejOutputToPrinter(data);// send to printer
                    //ReleaseLock
                }
            }
            catch(JposException ex)
            {
                // buffer data if port not available
                m_EJService.setSizeDummyDataToSend(m_DataIO.getDummyDataLength());
                throw(ex);
            }
        }
     }
}
