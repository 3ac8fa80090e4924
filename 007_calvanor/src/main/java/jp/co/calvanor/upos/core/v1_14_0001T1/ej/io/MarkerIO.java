package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io;

import java.io.File;
import java.util.Hashtable;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files.MarkerFile;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.MarkerContentStruct;

/**
 * handles all of the code required to manage marker content. loadMarkerContents
 * will load the marker content into m_htAllMarkers
 * The marker content struct contains the marker name, log number and marker position.
 * When markers are added with AddMarkerContent, this method will validate the
 * parameters and create a new MarkerContentStruct with these values and add
 * this marker struct to m_htAllMarkers Hashtable.
 */
public class MarkerIO {

    /**
     * Marker File Object.
     */
    protected MarkerFile m_objMarkerFile;

    /**
     * The full path of the file to be accessed.
     */
    protected String m_strMarkerFilePath;

    /**
     * Holds all of the markers.
     */
    protected Hashtable m_htAllMarkers;

    /**
     * Last marker content struct
     */
    protected MarkerContentStruct m_lastContentStruct;

    /**
     * A reference to the AccessToEJService.
     */
    protected AccessToEJService m_EJService;

    /**
     * The following fields are useful when creating files, and when validating
     * markers when using addMarker.
     */

    /**
     * Directory for access to EJ file.
     */
    protected String m_strDirectory;

    /**
     * Logical Name of the device...
     * Only required for file creation.
     */
    protected String m_strLogicalName;

    /**
     * Device name of physical printer.
     * Only required for file creation.
     */
    protected String m_strDeviceName;

    /**
     * Port name of physical printer.
     * Only required for file creation.
     */
    protected String m_strPortName;

    /**
    * This field used within the class to check if the load method was called.
    */
    protected boolean IsLoaded = false;

    /**
     * Interface for getting disk information.
     */
    protected DiskInformationNativeAccess m_objDiskAccess = null;

    /**
     * Allocates the markerIO with a reference to the EJService.
     * @param EJservice A reference to AccessToEJService.
     */
    public MarkerIO(AccessToEJService EJservice) {
        // The service fills each one-element array as an out parameter, and only element 0 is read
        // back.
        m_EJService = EJservice;

        String strLogicalName[] = new String[1];
        String strDeviceName[] = new String[1];
        String strPortName[] = new String[1];
        String strDirectory[] = new String[1];

        EJservice.getHeaderVeriSpecifics(strLogicalName, strDeviceName,
                                         strPortName, strDirectory);

        m_strLogicalName = strLogicalName[0];
        m_strDeviceName = strDeviceName[0];
        m_strPortName = strPortName[0];
        m_strDirectory = strDirectory[0];

        String strSeparator = System.getProperty("file.separator");

        // A trailing separator is added only when missing, so later path building can append file
        // names directly. For example, "ej" with separator "/" becomes "ej/", while "ej/" stays as
        // it is.
        m_strDirectory =
            m_strDirectory +
            (m_strDirectory.endsWith(strSeparator) ? "" : strSeparator);

        m_objDiskAccess = EJservice.getDiskInfo();

        m_EJService = EJservice;
    }

    /**
    * Disposes the instance of this object.
    * @throws EJException the ex.
    */
    public void unLoadMarkerContents() throws EJException {

        // The file is closed before the file object is deleted and the in-memory markers are
        // dropped. Afterwards loadMarkerContents may be called again.
        closeCurrentFile();

        if (m_objMarkerFile != null)
            m_objMarkerFile.delete();

        if (m_htAllMarkers != null)
            m_htAllMarkers.clear();

        m_lastContentStruct = null;
        IsLoaded = false;
    }

    /**
    * Returns whether the marker contents are loaded.
    * @return true if the marker contents are loaded.
    */
    public boolean getIsLoaded() {
        return IsLoaded;
    }

    /**
     * Loads all the markers from the marker file, creating the file if it
     * does not exist.
     */
    public void loadMarkerContents() throws EJException {

        // A second load without unLoadMarkerContents in between is rejected with error 19.
        if (IsLoaded) {
            throw new EJException(19,
                                  "The Marker contents are already loaded");
        }
        // Closes any file still open from an earlier MarkerFile before a new one replaces it.
        reset();

        // create marker instance
        m_objMarkerFile =
                new MarkerFile(m_strLogicalName,
                               m_strDeviceName,
                               m_strPortName,
                               m_strDirectory,
                               m_EJService.getMaxMarkerFileSize(),
                               m_objDiskAccess,
                               m_EJService);

        // create or load with no exist
        boolean bExists = m_objMarkerFile.initializeInstance();
        m_strMarkerFilePath = m_objMarkerFile.getFullPath();

        Hashtable htMarkers = new Hashtable();
        if (bExists) {
            m_objMarkerFile.open(m_strMarkerFilePath);
            MarkerContentStruct temp = null;

            // Records start right after the header. If a name repeats, the later record replaces
            // the earlier one in the table. The last record read becomes the reference for the
            // ordering check in addMarkerContent.
            m_objMarkerFile.setAbsolutePosition(m_objMarkerFile.getHeaderSize());
            while ((temp = m_objMarkerFile.readContent()) != null) {
                htMarkers.put(temp.getMarkerName(), temp);
                m_lastContentStruct = temp;
            }
        } else {
            //create the marker
            try {
                m_objMarkerFile.create(m_strMarkerFilePath);
            } catch (EJException ex) {
                // A partly created file is removed so the next load does not take it as an
                // existing marker file. The original error is then rethrown.
                File markerFile = new File(m_strMarkerFilePath);
                if (markerFile.exists()) {
                    markerFile.delete();
                }
                throw (ex);
            }
        }
        // The table is installed and IsLoaded is set only after reading or creating succeeded, so
        // a failed load leaves the object unloaded.
        m_htAllMarkers = htMarkers;
        IsLoaded = true;
    }

    /**
    * Add new markers.
    * @param strMarker Marker Text.
    * @param logNumber  LogNumber.
    * @param markerposition Marker Position.
    * @throws EJException the ex
    */

    public void addMarkerContent(String strMarker,
                                 int logNumber,
                                 long markerposition) throws EJException {
        // errors: 14

        if (m_htAllMarkers.containsKey(strMarker)) {
            throw new EJException(14,
                                  "One of the Marker Strings already exists");
        }

        // check the order of numbers of log and markerposition with last marker
        if (m_lastContentStruct != null) {
            // Markers must be appended in non-decreasing (log number, position) order. With a last
            // marker at (3, 100), both (3, 100) and (4, 0) pass, while (3, 99) and (2, 500) fail
            // with error 23.
            if (logNumber < m_lastContentStruct.getLogNumber()) {
                throw new EJException(23,
                                      "Illegal Log Number and/or position");
            } else if (logNumber == m_lastContentStruct.getLogNumber() &&
                       markerposition < m_lastContentStruct.getMarkerPosition()) {
                throw new EJException(23,
                                      "Illegal Log Number and/or position");
            }
        }

        MarkerContentStruct markerstruct = new MarkerContentStruct();
        markerstruct.setMarkerName(strMarker);
        markerstruct.setLogNumber(logNumber);
        markerstruct.setMarkerPosition(markerposition);

        if (m_objMarkerFile == null) {
            throw new EJException(1,
                                  "File name not found");
        }

        m_strMarkerFilePath = m_objMarkerFile.getFullPath();
        m_objMarkerFile.open(m_strMarkerFilePath);

        // New records are always appended at the current end of the file.
        m_objMarkerFile.setAbsolutePosition(m_objMarkerFile.getFileSize());
        m_objMarkerFile.writeContent(markerstruct);

        // The table and the last marker change only after writeContent has returned, so a failed
        // write leaves the in-memory state as it was.
        m_htAllMarkers.put(markerstruct.getMarkerName(), markerstruct);
        m_lastContentStruct = markerstruct;
    }

    /**
     * This method compares two file markers to see which is later in the order.
     * The order of markers is defined by the log number & markerposition.
     * @param Marker1 The first Marker to be compared.
     * @param Marker2 The second Marker to be compared.
     * @return boolean, 'True' if both markers have the same log number and
     * position.
     * @throws EJException the ex.
     */

    public boolean checkMarkerOrder(String Marker1,
                                    String Marker2) throws EJException {
        // An empty name returns false before any lookup or order check.
        if ((Marker1.equals("")) || (Marker2.equals(""))) {
            return false;
        }

        if (Marker1.equals(Marker2)) {
            throw new EJException(10,
                                  "The two markers have identical text");
        }

        MarkerContentStruct mc1 =
            (MarkerContentStruct)m_htAllMarkers.get(Marker1);
        MarkerContentStruct mc2 =
            (MarkerContentStruct)m_htAllMarkers.get(Marker2);

        // Marker2 must not come before Marker1. For Marker1 at (2, 50): Marker2 at (2, 50) gives
        // true, (2, 80) or (3, 0) gives false, and (2, 40) or (1, 90) throws error 10.
        if (mc2.getLogNumber() < mc1.getLogNumber()) {
            throw new EJException(10,
                                  "File Markers are not in the correct order");
        } else if (mc2.getLogNumber() == mc1.getLogNumber() &&
                   mc2.getMarkerPosition() < mc1.getMarkerPosition()) {
            throw new EJException(10,
                                  "File Markers are not in the correct order");
        } else if (mc2.getLogNumber() == mc1.getLogNumber() &&
                   mc2.getMarkerPosition() == mc1.getMarkerPosition()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the marker name and also verifies that the marker does or does not
     * exist depending on value of bExisting.
     * @param strMarker         The marker to check.
     *
     * @param bExisting        If true, check for existence of marker.
     * If false, check that the marker does not exist.
     * @throws EJException the ex
     */

    public void checkMarker(String strMarker,
                            boolean bExisting) throws EJException {
        // errors: ERR_INVALID_MARKERNAME (11) ERR_MARKERNAME_TOO_LONG(12)
        // ERR_MARKER_NOT_FOUND(13)
        // ERR_FILE_NOT_FOUND (Log file name not found)(16)

        if ((strMarker == null) || strMarker.equals("")) {
            throw new EJException(15,
                                  "One of the Markers contains empty String");
        }

        // Up to 512 characters are accepted; a name of 513 characters is rejected.
        if (strMarker.length() > 512) {
            throw new EJException(12,
                                  "Illegal length of the characters are used");
        }

        // character check
        for (int i = 0; i < strMarker.length(); i++) {
            char cCheckChar = strMarker.charAt(i);

            // Control characters 0x00 to 0x1F, ':' and 0x7F are rejected anywhere in the name.
            if (cCheckChar == 0 ||
                (cCheckChar >= 0 && cCheckChar <= 0x1f) || // check over range of 0x0000 to 0x001F
                cCheckChar == 0x3A || cCheckChar == 0x7F) { // check for : or 0x007F
                throw new EJException(11,
                                      "Illegal characters are used for Marker");
            }
        }


        if (bExisting && !m_htAllMarkers.containsKey(strMarker)) {
            throw new EJException(13,
                                  "One of the Marker Strings does not exist");
        }

        if (!bExisting && m_htAllMarkers.containsKey(strMarker)) {
            throw new EJException(14,
                                  "One of the Marker Strings already exists");
        }

        // check for file existence
        if (bExisting) {
            MarkerContentStruct mc =
                (MarkerContentStruct)m_htAllMarkers.get(strMarker);
            // The log file of an existing marker is named from the directory, device name, logical
            // name and log number. For directory "ej/", device "Dev", logical name "Lg" and log 3,
            // this gives "ej/Dev_Lg_3.ejl".
            String logFilePath =
                m_strDirectory + m_strDeviceName + "_" + m_strLogicalName +
                "_";
            File defFile = new File(logFilePath + mc.getLogNumber() + ".ejl");
            if (!defFile.exists()) {
                throw new EJException(16,
                                      "File name not found");
            }
        }
    }

    /**
     * Check logfile and Markerfile exist.
     * This method throws ERR_FILE_NOT_FOUND exception if
     * either of these files does not exist
     * @param iLogNumber the log number.
     * @throws EJException the ex.
     * ERR_FILE_NOT_FOUND (Can't find log file or marker file).(16)
     */
    public void fileExists(int iLogNumber) throws EJException {
        String mainFilePath =
            m_strDirectory + m_strDeviceName + "_" + m_strLogicalName;

        // Both the marker file "<dir><device>_<logical>.ejm" and the log file
        // "<dir><device>_<logical>_<n>.ejl" must exist. If either is missing, error 16 is thrown.
        if (!(new File(mainFilePath + ".ejm").exists()) ||
            !(new File(mainFilePath + "_" + iLogNumber + ".ejl").exists())) {
            throw new EJException(16,
                                  "File name not found");
        }

    }

    /**
     * Gets the content struct of a marker.
     *
     * @param strMarker the marker name
     * @return MarkerContentStruct the content struct
     * @throws EJException the ex
     */
    public MarkerContentStruct getMarkerContentStruct(String strMarker) throws
        EJException {

        // A null name returns null here instead of the error 15 that checkMarker would raise.
        if (strMarker == null) {
            return null;
        }

        // verify marker
        checkMarker(strMarker, true);

        return (MarkerContentStruct)m_htAllMarkers.get(strMarker);

    }

    /**
     * Resets the markerFile variable.
     * @throws EJException the ex
     */

    protected void reset() throws EJException {
        // Only closes the file. The reference is kept so unLoadMarkerContents can still call
        // delete on it.
        if (m_objMarkerFile != null) {
            m_objMarkerFile.close();
        }
    }

    /**
     * Closes current marker file.
     * @throws EJException the ex
     */
    public void closeCurrentFile() throws EJException {
        reset();
    }

}
