/*
 * Erases the journal medium on a worker thread by deleting every marker (.ejm) and log (.ejl) file
 * that belongs to this device. Call setInstance first to supply the I/O objects and the service,
 * then setAsync to choose the mode. run then loops over threadProcess. threadProcess closes the
 * I/O objects, checks that all matching files are writable, deletes them, and publishes progress
 * through the erasing-content state: 1 while running, 2 when suspended, 3 on error and 0 when
 * finished or stopped. Each error fires an ErrorEvent and blocks until the service answers; run
 * reads that answer to decide whether to repeat the erase.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import java.io.File;

import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.BinaryIO;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.MarkerIO;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.events.OutputCompleteEvent;

/**
 * Thread that erases the journal medium.
 */
public class EraseMediumImplementor extends EpsonCommonThread{

    /**
     * Directory path.
     */
    protected String m_Directory;

    /**
     * Output ID(Unused when Synch).
     */
    protected int m_OutputID;

    /**
     * The abstract UnifiedPOSService instance.
     */
    protected AccessToEJService m_EJService;

    /**
     * Logical device name.
     */
    protected String m_LogicalName;

    /**
     * Physical device name.
     */
    protected String m_DeviceName;

    /**
     * Binary I/O instance.
     */
    protected BinaryIO m_BinaryIO;

    /**
     * Marker I/O instance.
     */
    protected MarkerIO m_MarkerIO;

    /**
     * Initialize flag.
     */
    protected boolean m_IsInit = false;

    /**
     * Asynchronous output flag.
     */
    protected boolean m_bAsync = false;

    /**
     * Event source of the fired events.
     */
    protected ElectronicJournal m_EventSource = null;

    /**
     * Flag indicating that output has finished.
     */
    protected boolean m_bOutputFinished = false;

    /**
     * Response from ErrorEvent.
     */
    protected int m_iOutputErrorResponse = -1;

    /**
     * Set instances of binary I/O, marker I/O and the service.
     * @param binaryIO BinaryIO class
     * @param markerIO MarkerIO class
     * @param ejService EJService class
     */
    public void setInstance(BinaryIO binaryIO, MarkerIO markerIO, AccessToEJService ejService){
        m_MarkerIO = markerIO;
        m_BinaryIO = binaryIO;
        m_EJService = ejService;

		// The event source is read once and stored, so every ErrorEvent and OutputCompleteEvent
		// this thread fires carries the same source.
		m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
        if (null != m_EJService) {
            String[] LogicalName = new String[1];
            String[] DeviceName = new String[1];
            String[] Port = new String[1];
            String[] Directory = new String[1];
            Port[0] = new String("");

            // getHeaderVeriSpecifics fills each one-element array as an out-parameter. Only the
            // logical name, device name and directory are kept; the port value is discarded.
            m_EJService.getHeaderVeriSpecifics(LogicalName, DeviceName, Port, Directory);

            m_LogicalName = LogicalName[0];
            m_DeviceName = DeviceName[0];
            m_Directory = Directory[0];
        }

        // Until this flag is set, setAsync throws EJException 19 and threadProcess reports an
        // error instead of erasing anything.
        m_IsInit = true;
    }

    /**
     * Set response flag.
     * @param Async If response for command is asynchronous.
     * @param OutputID Number that identify data.
     * @throws EJException Specifies that the thread hasn't been initialized.
     */
    public void setAsync(boolean Async, int OutputID) throws EJException{
        // setInstance must have run first; otherwise error 19 is thrown and neither the mode nor
        // the output ID is recorded.
        if (!m_IsInit)
            throw new EJException(19, "Thread not initialized");

        m_bAsync = Async;
        if (Async) {
            // The output ID is kept only in asynchronous mode, where it is later passed to the
            // OutputCompleteEvent fired after a successful erase. In synchronous mode the previous
            // value is left as it was.
            m_OutputID = OutputID;
        }
        else {
            // In synchronous mode the inherited sleep timeout is cleared instead of storing an
            // output ID.
            m_lSleepTimeout = 0;
        }
    }

    /**
     * Wakes the thread up.
     */
    @Override
    public void resumeThread() {
        // set Common State attribute
        super.resumeThread();
        // After the superclass wakes the thread, the erase is marked as running again (state 1).
        m_EJService.getEJProperties().getStateStruct().setErasingContentState(1);
        if (m_bAsync) {
            // In asynchronous mode the service's overall state is recomputed from the journal
            // properties and published, so the state change above is reflected in the common
            // state.
            int iState = m_EJService.getEJProperties().getState();
            m_EJService.setCommonState(iState);
        }
    }

    /**
     * Suspends the thread.<br>
     * Calls super class's method, then updates the
     * erasing state.
     */
    @Override
    public void suspendThread() {
        // set Common State attribute
        super.suspendThread();
        // State 2 records that the erase is suspended, after the superclass has done the
        // suspension.
        m_EJService.getEJProperties().getStateStruct().setErasingContentState(2);
    }

    /**
     * Stops the thread.<br>
     * Resets the erasing state, then
     * calls super class's method.
     */
    @Override
    public void stopThread() {
        // The erasing state is reset to 0 before the superclass stops the thread.
        m_EJService.getEJProperties().getStateStruct().setErasingContentState(0);
        super.stopThread();
    }

    /**
     * Start the thread.
     */
    @Override
    public void start() {
        super.start();
    }

    /**
     * The beginning of the thread.<br>
     * Marks erasing as busy, then runs the erase process
     * until it finishes or the thread is stopped.
     */
    @Override
    public void run() {
        // On entry the erase is marked as running and, when asynchronous, published through the
        // common state, matching what resumeThread does.
        m_EJService.getEJProperties().getStateStruct().setErasingContentState(1);
        if (m_bAsync) {
            int iState = m_EJService.getEJProperties().getState();
            m_EJService.setCommonState(iState);
        }
        // Both flags are cleared on entry, so a stop or suspend left over from earlier use does
        // not end this run at once.
        m_bStop = false;
        m_bSuspend = false;
        while(!m_bStop){
            if (m_bSuspend) {
                synchronized (this) {
                    try {
                        // The thread marks itself as parked and then waits on its own monitor. An
                        // InterruptedException just loops back to recheck the stop and suspend
                        // flags.
                        m_bSuspendedThread = true;
                        wait();
                    }catch (InterruptedException ex){
                        //Do nothing
                    }
                }
            }else {
                // The stored response is cleared before each pass, so an earlier response of 11
                // cannot cause an extra retry.
                m_iOutputErrorResponse = -1;
                m_bSuspendedThread = false;

                while (!m_bStop && !m_bSuspend) {
                    // After a successful erase this flag is set, so the loop exits without running
                    // threadProcess again.
                    if (m_bOutputFinished) {
                        break;
                    }
                    // Repeat while the error response asks for a retry
                    while (!m_bStop && !m_bSuspend) {
                        // Each pass runs the whole erase from the start and then pauses 10 ms. For
                        // example, an ErrorEvent answered with 11 leaves the response at 11, so
                        // the erase is tried again. A successful synchronous erase leaves the
                        // response at -1, which ends the loop.
                        threadProcess();
                        try {
                            sleep(10);
                        }catch (Exception e){
                            //Do nothing
                        }
                        // Only response 11 keeps this inner loop going; any other ends the
                        // thread unless it is suspended.
                        if (m_iOutputErrorResponse != 11) {
                            // If a suspend arrived during the pass, the thread is not stopped; it
                            // returns to the outer loop, parks in wait and can be resumed later.
                            if (!m_bSuspend) {
                                m_bStop = true;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * thread processing
     * Closes all I/O instances, then deletes the marker and log
     * files of this device.
     * Errors are reported by an ErrorEvent.
     */
    @Override
    protected void threadProcess(){
        // The platform separator is used to join the directory and each file name when building
        // the paths to check and delete.
        String strSeparator = System.getProperty( "file.separator" );

        // Check if initialized yet
        if (!m_IsInit) {
            // Each error path follows the same order: set state 3, clear the response, fire the
            // ErrorEvent, block in waitErrorEventResponse, then store the answer for run. Here an
            // uninitialized thread reports code 111 with extended code 0.
            m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
			ErrorEventEx eventToService = new ErrorEventEx(
														m_EventSource,
														111,
														0,
														1,
		                                                11);
            // The response is cleared before firing, so the value read back afterwards can only be
            // the answer to this event.
            m_iOutputErrorResponse = -1;
            m_EJService.fireJposEvent(eventToService, this);
            m_EJService.waitErrorEventResponse();
            m_iOutputErrorResponse = m_EJService.getErrorResponse();
            return;
        }

        if (m_bSuspend) {
            // When suspended, the thread interrupts itself and returns without touching any file.
            interrupt();
            return;
        }

        // Close all IO objects
        try {
            // The binary and marker files are closed, and the marker contents unloaded, before any
            // deletion so that no I/O object still has a journal file open while it is removed.
            m_BinaryIO.closeCurrentFile();
            m_MarkerIO.closeCurrentFile();
            m_MarkerIO.unLoadMarkerContents();
        } catch (EJException ex) {
            m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
			// A failure while closing is reported with the EJException's own error code as the
			// extended code.
			ErrorEventEx eventToService = new ErrorEventEx(
														m_EventSource,
														111,
														ex.getErrorCode(),
														1,
		                                                11
			);
            m_iOutputErrorResponse = -1;
            m_EJService.fireJposEvent(eventToService, this);
            m_EJService.waitErrorEventResponse();
            m_iOutputErrorResponse = m_EJService.getErrorResponse();
            return;
        }

        // If the path is missing or is not a directory, the final else branch reports code 111
        // with extended code 0.
        File dir = new File(m_Directory);
        // Does directory exist?
        if (dir.exists()
            && dir.isDirectory()) {
            // For example, device "DEV" and logical name "EJ1" give the prefix "DEV_EJ1". Marker
            // files are names that start with "DEV_EJ1." and contain ".ejm" anywhere, such as
            // "DEV_EJ1.ejm". Log files start with "DEV_EJ1_" and contain ".ejl", such as
            // "DEV_EJ1_0001.ejl".
            String prefix =  m_DeviceName + "_" + m_LogicalName;
            String fileList[] = dir.list();

            // File.list returns null when the directory cannot be read; this case is reported with
            // extended code 1011.
            if (null == fileList) {
                // Report Error
                m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
				ErrorEventEx eventToService = new ErrorEventEx(
															m_EventSource,
															111,
															1011,
															1,
		                                                    11
				);
                m_iOutputErrorResponse = -1;
                m_EJService.fireJposEvent(eventToService, this);
                m_EJService.waitErrorEventResponse();
                m_iOutputErrorResponse = m_EJService.getErrorResponse();
                // return
                return;
            }

            // Check that the marker files are writable
            for (int i=0; i < fileList.length; i++) {
                // Writability is checked for every marker file, and then every log file, before
                // the first deletion. A read-only file therefore aborts the erase with nothing
                // deleted.
                String LocalPrefix = prefix + ".";
                if(( 0 == fileList[i].indexOf(LocalPrefix) )
                    && fileList[i].indexOf(".ejm") >= 0) {
                    File checkFile = new File(m_Directory + strSeparator + fileList[i]);
                    if (!checkFile.canWrite()) {
                        // Report Error
                        m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
						ErrorEventEx eventToService = new ErrorEventEx(
																m_EventSource,
																111,
																1011,
																1,
		                                                        11
						);
                        m_iOutputErrorResponse = -1;
                        m_EJService.fireJposEvent(eventToService, this);
                        m_EJService.waitErrorEventResponse();
                        m_iOutputErrorResponse = m_EJService.getErrorResponse();
                        // return
                        return;
                    }
                }
            }

            // Check that the log files are writable
            for (int i=0; i < fileList.length; i++) {
                String LocalPrefix = prefix + "_";
                if(( 0 == fileList[i].indexOf(LocalPrefix))
                    && fileList[i].indexOf(".ejl") >= 0) {
                    File checkFile = new File(m_Directory + strSeparator + fileList[i]);
                    if (!checkFile.canWrite()) {
                        // Report Error
                        m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
						ErrorEventEx eventToService = new ErrorEventEx(
																m_EventSource,
																111,
																1011,
																1,
		                                                        11
						);
                        m_iOutputErrorResponse = -1;
                        m_EJService.fireJposEvent(eventToService, this);
                        m_EJService.waitErrorEventResponse();
                        m_iOutputErrorResponse = m_EJService.getErrorResponse();
                        // return
                        return;
                    }
                }
            }

            // Marker files are deleted first, then log files. If a delete fails, the error is
            // fired and the method returns, and any files already deleted stay deleted.
            try {
                for (int i=0; i < fileList.length; i++) {
                    String LocalPrefix = prefix + ".";
                    if(( 0 == fileList[i].indexOf(LocalPrefix))
                        && fileList[i].indexOf(".ejm") >= 0) {
                        File temp = new File(m_Directory + strSeparator + fileList[i]);
                        if (!temp.delete()) {
                            // Report Error
                            m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
							ErrorEventEx eventToService = new ErrorEventEx(
																		m_EventSource,
																		111,
																		1011,
																		1,
		                                                                11
							);
                            m_iOutputErrorResponse = -1;
                            m_EJService.fireJposEvent(eventToService, this);
                            m_EJService.waitErrorEventResponse();
                            m_iOutputErrorResponse = m_EJService.getErrorResponse();
                            // return
                            return;
                        }
                    }

                    // The stop flag is checked after each listed name, so stopThread can halt the
                    // erase between files and leave the remaining files in place.
                    if( m_bStop ){
                        return;
                    }
                }
                for (int i=0; i < fileList.length; i++) {
                    String LocalPrefix = prefix + "_";
                    if(( 0 == fileList[i].indexOf(LocalPrefix))
                        &&	fileList[i].indexOf(".ejl") >= 0) {
                        File temp = new File(m_Directory + strSeparator + fileList[i]);
                        if (!temp.delete()) {
                            // Delete error
                            // Report Error
                            m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
							ErrorEventEx eventToService = new ErrorEventEx(
																		m_EventSource,
																		111,
																		1011,
																		1,
		                                                                11
							);
                            m_iOutputErrorResponse = -1;
                            m_EJService.fireJposEvent(eventToService, this);
                            m_EJService.waitErrorEventResponse();
                            m_iOutputErrorResponse = m_EJService.getErrorResponse();
                            // return
                            return;
                        }
                    }

                    if( m_bStop ){
                        return;
                    }
                }
                // On success the state returns to 0. In asynchronous mode an OutputCompleteEvent
                // carrying the stored output ID is fired, and the answer is awaited just as for an
                // error.
                m_EJService.getEJProperties().getStateStruct().setErasingContentState(0);
                if (m_bAsync) {
                    OutputCompleteEvent eventToService = new OutputCompleteEvent(m_EventSource, m_OutputID);
                    m_iOutputErrorResponse = -1;
                    m_EJService.fireJposEvent(eventToService, this);
                    m_EJService.waitErrorEventResponse();
                    m_iOutputErrorResponse = m_EJService.getErrorResponse();
                }
                // Setting both flags makes run leave its inner and outer loops instead of erasing
                // again.
                m_bStop = true;
                m_bOutputFinished = true;
            } catch (Exception ex) {
                // Any other exception thrown during the deletion loops is reported as
                // JPOS_E_EXTENDED with extended code JPOS_EEJ_MEDIUM_FULL.
                m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
				ErrorEventEx eventToService = new ErrorEventEx(
															m_EventSource,
															JposConst.JPOS_E_EXTENDED,
															ElectronicJournalConst.JPOS_EEJ_MEDIUM_FULL,
															1,
		                                                    11
				);
                m_iOutputErrorResponse = -1;
                m_EJService.fireJposEvent(eventToService, this);
                m_EJService.waitErrorEventResponse();
                m_iOutputErrorResponse = m_EJService.getErrorResponse();
            }
        } else {
            // A journal directory that is missing, or is not a directory, is reported with code
            // 111 and extended code 0.
            m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
			ErrorEventEx eventToService = new ErrorEventEx(
														m_EventSource,
														111,
														0,
														1,
		                                                11
			);
            m_iOutputErrorResponse = -1;
            m_EJService.fireJposEvent(eventToService, this);
            m_EJService.waitErrorEventResponse();
            m_iOutputErrorResponse = m_EJService.getErrorResponse();
        }
    }

}
