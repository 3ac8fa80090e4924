package jp.co.calvanor.upos.ej.cmd;

import java.io.File;

import jp.co.calvanor.upos.ErrorEventEx;
import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.BinaryIO;
import jp.co.calvanor.upos.ej.io.MarkerIO;
import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.events.OutputCompleteEvent;

/**
 * This deletes information that was saved to the medium so far from multiple files.
 */
public class EraseMediumImplementor extends EpsonCommonThread
{
	/*
	 ****************************************************************************************************
	 * Methods
	 ****************************************************************************************************
	 */
	
	/**
	 * Sets its own instance.
	 * @param binaryIO Its own IO instance.
	 * @param markerIO Its own IO instance.
	 * @param ejService Top-level instance.
	 */
	public void setInstance(BinaryIO binaryIO, MarkerIO markerIO, AccessToEJService ejService)
	{
		m_MarkerIO = markerIO;
		m_BinaryIO = binaryIO;
		m_EJService = ejService;

		//--- Get the event source ---
		m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();

		//--- Acquire Header Specifications ---
		if (m_EJService != null)
		{
			// Single-element arrays serve as out-parameters for getHeaderVeriSpecifics. Only the
			// logical name, device name and directory are kept; the port name is discarded.
			String[] logicalName = new String[1];
			String[] deviceName = new String[1];
			String[] portName = new String[1];
			String[] directory = new String[1];

			portName[0] = "";
			m_EJService.getHeaderVeriSpecifics(logicalName,deviceName,portName,directory);
			//--- Logical name ---
			m_LogicalName = logicalName[0];
			//--- Device name ---
			m_DeviceName = deviceName[0];
			//--- Directory name ---
			m_Directory = directory[0];
		}
		//--- Recorded initialization ---
		m_IsInit = true;
	}


	/**
	 * Set Async 
	 * @param Async Sync: false, Async: true
	 * @param OutputID ID of OutputCompleteEvent 
	 * @exception EJException
	 * For details about the throwing exceptions, see "ExceptionTable.doc".
	 */
	public void setAsync(boolean Async, int OutputID) throws EJException
	{
		// setInstance must run first. Otherwise the runner gets EJException 19 before any thread
		// starts.
		if(!m_IsInit){
			throw new EJException(19, "Thread not initialized");
		}
		
		m_bAsync = Async;
		
		if(Async){
			// The output ID is only recorded in async mode, because OutputCompleteEvent is only
			// fired in async mode.
			m_OutputID = OutputID;
		}else{
			m_lSleepTimeout = 0;
		}
	}


	/**
	 * Resume a thread
	 */
	public void resumeThread()
	{
		// Resuming puts the erasing state back to 1, the erasing value used in run(). The common
		// state is only republished in async mode, matching run().
		super.resumeThread();
		//--- State change: Erasing the medium ---
		m_EJService.getEJProperties().getStateStruct().setErasingContentState(1);
		if (m_bAsync)
		{
			int iState = (m_EJService.getEJProperties().getState());
			m_EJService.setCommonState(iState);

		}
		return;
	}
	

	/**
	 * Pause a thread
	 */
	public void suspendThread()
	{
		super.suspendThread();
		//--- State change: Pause ---
		m_EJService.getEJProperties().getStateStruct().setErasingContentState(2);
		return;
	}
	
	
	/**
	 * Stop a thread
	 */
	public void stopThread()
	{
		//--- State change : None
		m_EJService.getEJProperties().getStateStruct().setErasingContentState(0);
		// The state goes to 0 before the thread is told to stop. The delete loops check m_bStop
		// after each file, so a stop can leave some files deleted and others in place.
		super.stopThread();
		return;
	}


	/**
	 * This method starts the thread.
	 */
	public void start()
	{
		super.start();
		return;
	}
	

	/**
	 * Process a thread
	 */
	public void run() 
	{
		//--- State change: Delete the medium ---
		m_EJService.getEJProperties().getStateStruct().setErasingContentState(1);
		if (m_bAsync)
		{
			int iState = (m_EJService.getEJProperties().getState());
			m_EJService.setCommonState(iState);
		}
		// Both flags are reset at the start of every run, so stop or suspend requests made before
		// this point do not carry over.
		m_bStop = false;
		m_bSuspend = false;

		while (!m_bStop)
		{
			//--- When paused ---
			if (m_bSuspend) {
				synchronized (this) {
					try {
						m_bSuspendedThread = true;
						// While suspended, the thread blocks on its own monitor until it is
						// notified or interrupted. It then re-checks the flags from the top.
						wait();
					} catch (InterruptedException e) {
						//interruption is ignored
					}
					continue;
				}
			}
			// The response is cleared each round so a stale retry value of 11 does not keep the
			// inner loop going.
			m_iOutputErrorResponse = -1;
			m_bSuspendedThread = false;

			// Until the process is complete, or the thread is suspended
			while ((!m_bStop) && (!m_bOutputFinished) && (!m_bSuspend)){
				// Process while not paused / stopped
				while ((!m_bStop) && (!m_bSuspend)){
					// Carry out on a regular basis
					threadProcess();
					
					try{
						// Pause of 10 ms between passes of threadProcess.
						sleep(10L);
					}catch(Exception ex){
						//Ignore
					}
					//-- Repeat only when it should be retried---
					if(m_iOutputErrorResponse != 11 ){
						// On success, threadProcess sets m_bStop and m_bOutputFinished, which ends
						// all three loops. Any other response ends them too unless suspended.
						if(!m_bSuspend){
							m_bStop = true;
						}
						break;
					}
				}
			}
		}

	}


	/**
	 * This processes a thread.
	 */
	protected void threadProcess()
	{
		// dir.list() returns bare names, so full paths are built as directory + separator + name.
		String strSeparator = System.getProperty("file.separator");
		
		//--- Not initialized---
		if (!m_IsInit)
		{
			//--- State change: Error ---
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
			
			//--- Error event issue ---
			ErrorEventEx eventToService = new ErrorEventEx(
						   m_EventSource,
						   111,		//Error code
						   0,                           //Error code extended
						   1,          //Error locus
						   11);	//Error response
			// The response is cleared before firing, so the value read after
			// waitErrorEventResponse belongs to this event.
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService,this);
			m_EJService.waitErrorEventResponse();
			
			//--- Correct errors ---
			m_iOutputErrorResponse = m_EJService.getErrorResponse();

			return;
		}
		//--- When paused ---
		if(m_bSuspend){
			// While suspended, the thread interrupts itself and returns without touching any file.
			interrupt();
			return;
		}

		//--- Be sure to close the file ---
		try
		{
			// All open files are closed and the marker contents unloaded first, so no handle stays
			// open on files that are about to be deleted.
			m_BinaryIO.closeCurrentFile();
			m_MarkerIO.closeCurrentFile();
			m_MarkerIO.unLoadMarkerContents();
		}
		catch (EJException ex)
		{
			//--- State change: Failed to delete the medium ---
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);

			//--- An error event: Error while closing the file ---
			ErrorEventEx eventToService = new ErrorEventEx(
								m_EventSource,
								111,		//Error code
								ex.getErrorCode(),
								1,         //Error locus
								11);	//Error response
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService,this);
			m_EJService.waitErrorEventResponse();
			
			//--- Correct errors ---
			m_iOutputErrorResponse = m_EJService.getErrorResponse();

			return;
		}
		
		//--- File name: PathName\DeviceName_LogicalName.XX.ejm(.ejl) ---
		// Sample: Primary_EJ1.0001.ejm
		
		//--- Deleting process
		File dir = new File(m_Directory);
		//--- When there is no directory
		if (!dir.exists() || !dir.isDirectory())
		{
			//--- State change: Directory, file error ---
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);

			//--- Error event:Error while deleting the file ---
			ErrorEventEx eventToService = new ErrorEventEx(
								m_EventSource,
								111,		//Error code
								0,                           //Error code extended
								1,          //Error locus
								11);	//Error response
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService,this);
			m_EJService.waitErrorEventResponse();
			
			//--- Correct errors ---
			m_iOutputErrorResponse = m_EJService.getErrorResponse();

			return;
		}

		//--- Device Name	Device name acquisition
		String prefix = m_DeviceName + "_" + m_LogicalName;

		//--- Acquire files ---
		String[] fileList = dir.list();

		//--- State change: Failed to delete a volume ---
		if (fileList == null)
		{
			// File.list() returns null when the directory cannot be read, which is distinct from
			// an empty directory. An empty directory gives a zero-length array and completes with
			// nothing deleted.
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);

			//--- An error event: Access error to File ---
			ErrorEventEx eventToService = new ErrorEventEx(
								m_EventSource,
								111,		//Error code
								1011,       //Error code extended
								1,         //Error locus
								11);	//Error response
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService,this);
			m_EJService.waitErrorEventResponse();
			
			//--- Correct errors ---
			m_iOutputErrorResponse = m_EJService.getErrorResponse();

			return;
		}
		

		// The first two passes only check write access. Nothing is deleted unless every matching
		// volume and index file passes the check.
		for(int i=0; i<fileList.length;i++)
		{
			String	LocalPrefix;
			LocalPrefix = prefix + ".";
			
			// indexOf(...) == 0 is a prefix test, but ".ejm" may appear anywhere after it.
			// Example: device "Primary" and logical "EJ1" match "Primary_EJ1.0001.ejm".
			if((fileList[i].indexOf(LocalPrefix) == 0)&&(fileList[i].indexOf(".ejm") >= 0))
			{
				File checkFile = new File(m_Directory + strSeparator + fileList[i]);
				if (!checkFile.canWrite())
				{
					//--- State change: Access error to Delete a volume ---
					m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
					//--- An error event: Access error to File ---
					ErrorEventEx eventToService = new ErrorEventEx(
										m_EventSource,
										111,		//Error code
										1011,       //Error code extended
										1,          //Error locus
										11);	//Error response
					m_iOutputErrorResponse = -1;
					m_EJService.fireJposEvent(eventToService,this);
					m_EJService.waitErrorEventResponse();
					
					//--- Correct errors ---
					m_iOutputErrorResponse = m_EJService.getErrorResponse();

					return;
				}
			}
		}

		for(int i=0; i<fileList.length;i++)
		{
			String	LocalPrefix;
			// Index files follow the prefix with "_", while volume files use ".". The two sets of
			// names do not overlap.
			LocalPrefix = prefix + "_";
			
			if((fileList[i].indexOf(LocalPrefix) == 0)&&(fileList[i].indexOf(".ejl") >= 0))
			{
				File checkFile = new File(m_Directory + strSeparator + fileList[i]);
				if (!checkFile.canWrite())
				{
					//--- State change: Delete volume Error ---
					m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);

					//--- An error event: File error ---
					ErrorEventEx eventToService = new ErrorEventEx(
										m_EventSource,
										111,		//Error code
										1011,       //Error code extended
										1,          //Error locus
										11);	//Error response
					m_iOutputErrorResponse = -1;
					m_EJService.fireJposEvent(eventToService,this);
					m_EJService.waitErrorEventResponse();
					
					//--- Correct errors ---
					m_iOutputErrorResponse = m_EJService.getErrorResponse();

					return;
				}
			}
		}

		// Volumes (.ejm) are deleted before indexes (.ejl).
		try
		{
			//--- Delete all files sequentially ('.ejm')  ---
			for(int i=0; i < fileList.length;i++)
			{
				String	LocalPrefix;
				LocalPrefix = prefix + ".";

				if((fileList[i].indexOf(LocalPrefix) == 0)&&(fileList[i].indexOf(".ejm") >= 0))
				{
					File temp = new File(m_Directory + strSeparator + fileList[i]);
					if(!temp.delete())
					{
						//--- State change: File Error ---
						m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);

						//--- An error event: File error ---
						ErrorEventEx eventToService = new ErrorEventEx(
											m_EventSource,
											111,1011, 1,
											11);
						m_iOutputErrorResponse = -1;
						m_EJService.fireJposEvent(eventToService,this);
						m_EJService.waitErrorEventResponse();
						
						//--- Correct errors ---
						m_iOutputErrorResponse = m_EJService.getErrorResponse();

						return;
					}
				}
				//--- If it was Stop, return without exception ---
				if(m_bStop){
					// A stop ends the erase without an OutputCompleteEvent, and the files already
					// deleted stay deleted.
					return;
				}
			}

			//--- Delete all files sequentially ('.ejl')
			for(int i=0; i<fileList.length;i++){
				String	LocalPrefix;
				LocalPrefix = prefix + "_";
				if((fileList[i].indexOf(LocalPrefix) == 0)&&(fileList[i].indexOf(".ejl") >= 0))
				{
					File temp = new File(m_Directory + strSeparator + fileList[i]);
					if(!temp.delete())
					{
						//--- State change: File Error ---
						m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);

						//--- An error event: File error ---
						ErrorEventEx eventToService = new ErrorEventEx(
											m_EventSource,
											111,
											1011,
											1,
											11);

						m_iOutputErrorResponse = -1;
						m_EJService.fireJposEvent(eventToService,this);
						m_EJService.waitErrorEventResponse();

						//--- Correct errors ---
						m_iOutputErrorResponse = m_EJService.getErrorResponse();

						return;
					}
				}

				//--- If it was Stop, return without exception ---
				if (m_bStop){
					return;
				}
			}

			//--- State change: None ---
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(0);
			
			//--- Fire outputcomplete event ---
			if(m_bAsync){
				// Completion is only signalled by event in async mode, using the ID passed to
				// setAsync. In sync mode, completion is run() returning.
				OutputCompleteEvent eventToService = new OutputCompleteEvent(m_EventSource,m_OutputID);
				m_iOutputErrorResponse = -1;
				m_EJService.fireJposEvent(eventToService,this);
				m_EJService.waitErrorEventResponse();
				m_iOutputErrorResponse = m_EJService.getErrorResponse();
			}
			//--- Thread stop ---
			m_bStop = true;
			// Together with m_bStop above, this ends run()'s loops so the erase is not repeated.
			m_bOutputFinished = true;

			return;
		}
		catch(Exception ex)
		{
			//--- State change: Failed to delete the medium ---
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);

			//--- An error event: File access error ---
			ErrorEventEx eventToService = new ErrorEventEx(
								m_EventSource,
								JposConst.JPOS_E_EXTENDED,				//Error code
								ElectronicJournalConst.JPOS_EEJ_MEDIUM_FULL,		//Error code extended
								1,					//Error locus
								11);			//Error response
			// Unexpected exceptions during deletion get their own error code and extended code,
			// distinct from the per-file 111/1011 events.
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService,this);
			m_EJService.waitErrorEventResponse();
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
		}
		
	}


	/*
	 ****************************************************************************************************
	 * Member variable
	 ****************************************************************************************************
	 */
	/** Volume Header Name */
	protected String m_Directory;
	
	/** Output ID */
	protected int  m_OutputID;
	
	/** EJServiceJE instance(your own instance) */
	protected AccessToEJService m_EJService;
	
	/** Volume Header Logical name */
	protected String m_LogicalName;
	
	/** Header device name */
	protected String m_DeviceName;
	
	/** Binary Input/Output */
	protected BinaryIO m_BinaryIO;
	
	/** Marker Input/Output */
	protected MarkerIO m_MarkerIO;
	
	/** Recorded initialization */
	protected boolean m_IsInit = false;

	/** Flag whether transaction is in Asynchronous or not. */
	protected boolean m_bAsync = false;

	/** Event source */
	protected ElectronicJournal m_EventSource = null;

	/** Process complete flag */					
	protected boolean m_bOutputFinished = false;	
	
	/** Output error: Response */
	protected int m_iOutputErrorResponse = -1;
}
