/*
 * Prints journal records in the caller's thread. run reads records from the DataSourceProvider
 * under its lock and sends each one to the LogDataPrinter after checking the printer under the
 * printer's lock, returning when the data runs out. Unlike the threaded printer it fires no
 * events; every failure is thrown to the caller.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.LogDataPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.ElectronicJournal;
import jpos.JposConst;
import jpos.JposException;

public class PrintLogSync{
	
	protected DataSourceProvider m_DataIO;
	protected AccessToEJService		m_EJService;
	protected LogDataPrinter	m_OutputToPrinter;
	protected String 		m_strQueryFileName = "";
		
	protected boolean		m_IsInit = false;
	protected boolean		m_bAsync = false;
	protected int			m_OutputID;
	protected long			m_CurrentTrans;
	protected boolean		m_bCloseDataSourceProvider;
	protected ElectronicJournal m_EventSource = null;
	
	public void setInstance(DataSourceProvider DataIO,
			AccessToEJService		ejService,
			LogDataPrinter	outputToPrinter,
			boolean bCloseDataSourceProvider){
			m_DataIO = DataIO;
			m_EJService = ejService;
			m_OutputToPrinter = outputToPrinter;
			m_IsInit = true;
			m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
			m_bCloseDataSourceProvider = bCloseDataSourceProvider;
	}

	/**
	 * Checks that setInstance has run, then stores only the flag.
	 */
	public void setAsync(boolean Async, int OutputID) throws jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException {
		if (!m_IsInit)
			throw new jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException(19,"Thread not initialized");
		m_bAsync = Async;
	}

	public void run() throws jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException, JposException{
		boolean bDone = false;
		
		while(!bDone){
			if(!m_IsInit)	{
				throw new jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException(19,"Thread not initialized");
			}
			
			OutputDataStruct data = null;
			
			try{
				synchronized(m_DataIO){
					m_CurrentTrans = m_DataIO.getCurrentTransaction();
					data = m_DataIO.readDataSimple();
				}
			}catch(jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException x){
				throw x;
			}
			
			// End of data: the file is closed only if this instance was told to close it, and a
			// failure to close is thrown.
			if (null == data) {
				if (m_bCloseDataSourceProvider)
					m_DataIO.closeCurrentFile();

				bDone = true;
				return ;
			}
			
			try{
				//データ出力前に状態をチェックする
				synchronized(m_OutputToPrinter){
				try {
					m_EJService.confirmCondition();
				}
				catch(IllegalParameterException e) {
					throw new JposException(-1,e.getMessage(),e);
				}
				catch(PrinterStateException e) {
					JposException je = null;
					if(e.getErrorCodeExtended() == 1024){
								je = new JposException(JposConst.JPOS_E_FAILURE,
								1024,
								e.getMessage(),
								e);
					}
					else{
						je =  m_EJService.createUPOSException(e);
					}
					throw je;
				}
				
				m_OutputToPrinter.ejOutputToPrinter(data);
				}//synchronized
			}
			catch(JposException e) {		
				// The read position is not restored before rethrowing; only the dummy data length
				// is passed to the service first.
				m_EJService.setSizeDummyDataToSend(m_DataIO.getDummyDataLength());
				
				throw e;
			}
		}

	}
}
