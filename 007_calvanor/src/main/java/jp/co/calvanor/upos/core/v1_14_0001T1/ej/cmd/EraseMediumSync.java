package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import java.io.File;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.BinaryIO;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.MarkerIO;

import jpos.ElectronicJournal;

/**
 * Erases the journal medium synchronously.
 */
public class EraseMediumSync {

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
     * Event source of the service.
     */
    protected ElectronicJournal m_EventSource = null;

    /**
     * Set instances of binary I/O, marker I/O and the service.
     * @param binaryIO BinaryIO class
     * @param markerIO MarkerIO class
     * @param ejService EJService class
     */
    public void setInstance(BinaryIO binaryIO, MarkerIO markerIO, AccessToEJService ejService){
        // ejService is stored before the header values are read, because the event source and
        // header query both go through it.
        m_MarkerIO = markerIO;
        m_BinaryIO = binaryIO;
        m_EJService = ejService;

		m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
        if (null != m_EJService) {
            // One-element arrays act as out-parameters for the header query. The port value is not
            // kept.
            String[] LogicalName = new String[1];
            String[] DeviceName = new String[1];
            String[] Port = new String[1];
            String[] Directory = new String[1];
            Port[0] = new String("");

            m_EJService.getHeaderVeriSpecifics(LogicalName, DeviceName, Port, Directory);

            m_LogicalName = LogicalName[0];
            m_DeviceName = DeviceName[0];
            m_Directory = Directory[0];
        }

        // run() and setAsync() throw error 19 until this flag is set.
        m_IsInit = true;
    }

    /**
     * Checks that the instance has been initialized.
     * @param Async If response for command is asynchronous.
     * @param OutputID Number that identify data.
     * @throws EJException Specifies that the instance hasn't been initialized.
     */
    public void setAsync(boolean Async, int OutputID) throws EJException{
        // Only initialization is checked. The arguments are ignored because this class always runs
        // in the caller's thread.
        if (!m_IsInit)
            throw new EJException(19, "Thread not initialized");

    }

    /**
     * Closes all I/O instances, then deletes the marker and log
     * files of this device.
     * @throws EJException If erasing fails.
     */
    public void run() throws EJException {
        String strSeparator = System.getProperty( "file.separator" );

        // Check if initialized yet
        if (!m_IsInit) {
            // Unlike the thread version, errors here are thrown to the caller instead of fired as
            // events.
            throw new EJException(19, "Thread is run before initialized");
        }

        // Close all IO objects
        m_BinaryIO.closeCurrentFile();
        m_MarkerIO.closeCurrentFile();
        m_MarkerIO.unLoadMarkerContents();

        File dir = new File(m_Directory);
        // Does directory exist?
        if (dir.exists()
            && dir.isDirectory()) {
            String prefix =  m_DeviceName + "_" + m_LogicalName;
            String fileList[] = dir.list();

            // list() returns null when the directory cannot be read.
            if (null == fileList) {
                // Report Error
                throw new EJException(4, "File access error");
            }

            // Check that the marker files are writable
            for (int i=0; i < fileList.length; i++) {
                // All matching files are checked before any deletion, so an unwritable file fails
                // with code 4 and nothing is removed.
                String LocalPrefix = prefix + ".";
                if(( 0 == fileList[i].indexOf(LocalPrefix) )
                    && fileList[i].indexOf(".ejm") >= 0) {
                    File checkFile = new File(m_Directory + strSeparator + fileList[i]);
                    if (!checkFile.canWrite()) {
                        // Report Error
                        throw new EJException(4, "File access error");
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
                        throw new EJException(4, "File access error");
                    }
                }
            }

            // Markers are deleted before logs. The catch below also turns the code 4 errors thrown
            // inside this block into code 17.
            try {
                for (int i=0; i < fileList.length; i++) {
                    String LocalPrefix = prefix + ".";
                    if(( 0 == fileList[i].indexOf(LocalPrefix))
                        && fileList[i].indexOf(".ejm") >= 0) {
                        File temp = new File(m_Directory + strSeparator + fileList[i]);
                        if (!temp.delete()) {
                            // Report Error
                            throw new EJException(4, "File access error");
                        }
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
                            throw new EJException(4, "File access error");
                        }
                    }
                }
            } catch (Exception ex) {
                throw new EJException(17, "Fail to erase medium");
            }
        } else {
            // A missing directory gives code 19, the same code as an uninitialized instance.
            throw new EJException(19, "Directory does not exist");
        }
    }

}
