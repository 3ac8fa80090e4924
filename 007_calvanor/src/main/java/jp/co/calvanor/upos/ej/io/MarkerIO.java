package jp.co.calvanor.upos.ej.io;

import java.io.File;
import java.util.Hashtable;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.files.MarkerFile;
import jp.co.calvanor.upos.ej.io.parsers.MarkerContentStruct;

/**
 *
 * Marker management class,
 * manages the records (regions) within log files whose ranges are not arbitrary
 * and allow events and markers to be indexed.
 */
public class MarkerIO {

	/**
	 * One MarkerFile object per load; loadMarkerContents replaces it and unLoadMarkerContents
	 * closes it and calls delete on it.
	 */
	protected MarkerFile m_objMarkerFile;					//specifying current EJMarker file
	protected String m_strMarkerFilePath;					//specifying current EJMarker path name
	/**
	 * Last record in file order, not the highest-sorting one; addMarkerContent checks each new
	 * marker against it.
	 */
	protected MarkerContentStruct m_lastContentStruct;		//specifying the data structure of last record loaded
	protected AccessToEJService m_EJService;				//specifying an instance of the EJService class
	/**
	 * Null until the first successful loadMarkerContents. addMarkerContent, checkMarker and
	 * checkMarkerOrder read it without a null check, so a load must come first.
	 */
	protected Hashtable m_htAllMarkers;						//specifying all the marker strings in the marker file
	protected boolean IsLoaded = false;						//specifying whether the marker contents are loaded
	protected String m_strDirectory;
	protected String m_strLogicalName;
	protected String m_strDeviceName;
	protected String m_strPortName;

	protected DiskInformationNativeAccess m_objDiskAccess = null;	//Virtual Disk accessor reference;

	/**
	 *
	 * Set EJService reference
	 *
	 * @param	EJservice						EJService reference
	 */
	public MarkerIO(AccessToEJService EJservice)
	{
		//Initialize the EJService access object
		m_EJService = EJservice;
		final String[] LOGICAL_NAME = new String[1];
		final String[] DEVICE_NAME = new String[1];
		final String[] PORT_NAME = new String[1];
		final String[] DIRECTORY = new String[1];

		EJservice.getHeaderVeriSpecifics(LOGICAL_NAME,DEVICE_NAME,PORT_NAME,DIRECTORY);
		m_strLogicalName = LOGICAL_NAME[0];
		m_strDeviceName  = DEVICE_NAME[0];
		m_strPortName    = PORT_NAME[0];
		m_strDirectory   = DIRECTORY[0];

		final String strSeparator = System.getProperty("file.separator");
		// Guarantees a trailing separator so file names can be appended directly. For example,
		// "logs" becomes "logs/" where the separator is "/", and "logs/" is left as it is.
		m_strDirectory += (m_strDirectory.endsWith(strSeparator) ? "" : strSeparator);

		//Initialize the disk information accessor object
		m_objDiskAccess = EJservice.getDiskInfo();

		m_EJService = EJservice;
	}

	/**
	 *
	 * Flags a marker contents as no longer loaded,
	 * closes the marker file and clears the cached marker data.
	 * If an error occurs, the file is closed, but EJException is thrown.
	 *
	 * @throws EJException						If an error occurs, the file is closed,
	 * 											but an EJException is thrown.
	 */
	public void unLoadMarkerContents() throws EJException
	{
		closeCurrentFile();

		// The file is closed first, so delete is called on a closed file.
		if(m_objMarkerFile != null)
			m_objMarkerFile.delete();

		//cleared the marker list
		if(m_htAllMarkers != null)
			m_htAllMarkers.clear();
		m_lastContentStruct = null;
		IsLoaded = false;
	}

	/**
	 *
	 * Get the load status of marker contents
	 *
	 * @return	boolean							true if the marker contents are loaded
	 * 											false if the contents are not loaded
	 */
	public boolean getIsLoaded()
	{
		return IsLoaded;
	}

	/**
	 *
	 * Load the contents of the marker file to a Marker Information Table
	 *
	 * @throws EJException						if the markers are already loaded or marker caching failed.
	 */
	public void loadMarkerContents() throws EJException
	{
		//throws exception if already loaded
		if(IsLoaded)
			throw new EJException(19,"The Marker contents are already loaded");

		// Closes any file left from an earlier load before m_objMarkerFile is replaced.
		reset();

		//creates a new EJMarkerFile and get the file path
		m_objMarkerFile = new MarkerFile(m_strLogicalName, m_strDeviceName, m_strPortName,
										 m_strDirectory, m_EJService.getMaxMarkerFileSize(), m_objDiskAccess, m_EJService);
		boolean fileExists = m_objMarkerFile.initializeInstance();
		m_strMarkerFilePath = m_objMarkerFile.getFullPath();

		//creates the marker list
		Hashtable markerHTable = new Hashtable();

		if(fileExists)
		{
			//open the marker file
			m_objMarkerFile.open(m_strMarkerFilePath);

			//move to the first marker content
			MarkerContentStruct contentStruct = null;
			// Skips the header so readContent starts at the first marker record.
			m_objMarkerFile.setAbsolutePosition(m_objMarkerFile.getHeaderSize());

			//loops while there are markers to be read,
			//reads a marker file record and registers it in the list of received markers.
			//and set last marker content structure
			while((contentStruct = m_objMarkerFile.readContent()) != null)
			{
				// If a name appears twice in the file, the later record replaces the earlier one
				// in the table, but both remain in the file.
				markerHTable.put(contentStruct.getMarkerName(), contentStruct);
				m_lastContentStruct = contentStruct;
			}
		}
		else
		{
			try{
				// A failed create must not leave a partial file behind, because the next load
				// would then take the existing-file branch.
				m_objMarkerFile.create(m_strMarkerFilePath);
			}catch(EJException ex){
				File markerFile = new File(m_strMarkerFilePath);
				if(markerFile.exists())
				{
					markerFile.delete();
				}
				// IsLoaded stays false and m_htAllMarkers keeps its previous contents when create
				// fails.
				throw ex;
			}
		}

		//all active marker in the file are registered
		m_htAllMarkers = markerHTable;

		// Set only after the table is complete, so any exception above leaves the contents marked
		// as not loaded.
		IsLoaded = true;
	}

	/**
	 *
	 * Marker File Write of UPOS method.
	 * Add marker to the marker file,
	 * add marker content structure to the marker list.
	 *
	 * @param markerString						A defined string for detecting Marker existence.
	 * @param logNumber							The log number at which Marker exists.
	 * @param markerposition					The number of bytes into the log file to the record where the Marker is
	 * 											located.
	 * @exception EJException					The EJException is thrown whenever the marker already exists,
	 * 											when the marker is not located in the correct order,
	 * 											or when no marker file is loaded.
	 */
	public void addMarkerContent(String markerString, int logNumber, long markerposition) throws EJException
	{
		//Checks if markerString already exists
		if(m_htAllMarkers.containsKey(markerString))
			throw new EJException(14,"One of the Marker Strings already exists");

		//Checks the positioning of markers in termsof logic numbers and file positions
		if(m_lastContentStruct != null)
		{
			// Markers must be appended in non-decreasing (logNumber, position) order. If the last
			// marker is (3, 100), then (3, 100) and (4, 0) are accepted, while (3, 99) and (2,
			// 500) are rejected with code 23.
			if (logNumber < m_lastContentStruct.getLogNumber())
			{
				throw new EJException(23,"Illegal Log Number and/or position");
			}
			if (logNumber == m_lastContentStruct.getLogNumber() && markerposition < m_lastContentStruct.getMarkerPosition())
			{
				throw new EJException(23,"Illegal Log Number and/or position");
			}
		}

		//create new marker content structure
		MarkerContentStruct contentstruct = new MarkerContentStruct();
		contentstruct.setMarkerName(markerString);
		contentstruct.setLogNumber(logNumber);
		contentstruct.setMarkerPosition(markerposition);

		// This is checked after the duplicate test, which already reads m_htAllMarkers.
		if(m_objMarkerFile == null)
			throw new EJException(1,"File name not found");

		//reset file path
		m_strMarkerFilePath = m_objMarkerFile.getFullPath();

		//open file
		m_objMarkerFile.open(m_strMarkerFilePath);
		//set file position to end
		m_objMarkerFile.setAbsolutePosition(m_objMarkerFile.getFileSize());
		//add marker content to the marker file
		m_objMarkerFile.writeContent(contentstruct);

		//add marker content structure to the marker list
		m_htAllMarkers.put(contentstruct.getMarkerName(),contentstruct);
		//set last marker content structure
		m_lastContentStruct = contentstruct;
	}

	/**
	 *
	 * Check marker order
	 *
	 * @param Marker1							Marker 1 that is to be checked
	 * @param Marker2							Marker 2 that is to be checked.
	 *                                          If either marker is "", false is returned.
	 * @return	boolean 						true if they have the same location,
	 *                                          false if otherwise
	 * @exception EJException					if the markers are identical or not in the correct order
	 */
	public boolean checkMarkerOrder(String Marker1, String Marker2) throws EJException
	{
		// An empty name returns false without any lookup, so no exception is raised for it.
		if(Marker1.equals("") || Marker2.equals(""))
			return false;

		if(Marker1.equals(Marker2))
			throw new EJException(10,"The two markers have identical text");

		//get marker content of Marker1, Marker2
		MarkerContentStruct marker1Struct = (MarkerContentStruct)m_htAllMarkers.get(Marker1);
		MarkerContentStruct marker2Struct = (MarkerContentStruct)m_htAllMarkers.get(Marker2);

		// Marker2 must not come before Marker1. For example, with Marker1 at (3, 100): Marker2 at
		// (3, 100) returns true, (3, 200) or (4, 0) returns false, and (2, 900) or (3, 50) throws
		// code 10.
		if ((marker2Struct.getLogNumber() < marker1Struct.getLogNumber()))
		{
			throw new EJException(10,"File Markers are not in the correct order");
		}
		if ((marker2Struct.getLogNumber() == marker1Struct.getLogNumber()) &&
		 	(marker2Struct.getMarkerPosition() < marker1Struct.getMarkerPosition()))
		{
			throw new EJException(10,"File Markers are not in the correct order");
		}
		if ((marker2Struct.getLogNumber() == marker1Struct.getLogNumber()) &&
		 	(marker2Struct.getMarkerPosition() == marker1Struct.getMarkerPosition()))
		{
			return true;
		}

		return false;
	}

	/**
	 *
	 * Check marker
	 *
	 * @param Marker							The marker string to be checked
	 * @param	ExistingMarker					set true if marker is an existing Marker
	 * 											false if a new Marker.
	 * @exception EJException					EJException is thrown if an existing marker is expected,
	 * 											but does not exist, nor may a Marker argument be duplicated.
	 */
	public void checkMarker(String Marker, boolean ExistingMarker) throws EJException
	{
		// Rules for every marker: it is non-null, non-empty and at most 512 chars, with no char in
		// 0x00 to 0x1F, no ':' and no 0x7F. For example, "A:B" fails with code 11.
		if(Marker == null || Marker.equals(""))
			throw new EJException(15,"One of the Markers contains empty String");

		//Check marker length is over 512
		if(Marker.length() > 512)
		{
			throw new EJException(12,
								  "Illegal length of the characters are used");
		}

		//Check marker contains unprintable
		for (int i= 0; i<Marker.length(); i++)
		{
			char cCheckChar = Marker.charAt(i);

			//Check marker contains control characters, ':' or DEL
			if((cCheckChar == 0x00) ||
			   ((cCheckChar > 0x00) && (cCheckChar <= 0x1f)) ||
			   (cCheckChar == 0x3a) ||
			   (cCheckChar == 0x7f))
			{
				throw new EJException(11,
									  "Illegal characters are used for Marker");
			}
		}

		//When ExistingMarker parameter is true
		if ( ExistingMarker )
		{
			//Checks the requested marker is recorded
			if(!m_htAllMarkers.containsKey(Marker))
			{
				throw new EJException(13,
									  "One of the Marker Strings does not exist");
			}
		}
		//When ExistingMarker parameter is false
		else{
			//Checks the the duplication of a marker
			if(m_htAllMarkers.containsKey(Marker))
			{
				throw new EJException(14,
									  "One of the Marker Strings already exists");
			}
		}

		//When ExistingMarker parameter is true
		if ( ExistingMarker )
		{
			//Check the  existence of the corresponding file
			MarkerContentStruct markerStruct = (MarkerContentStruct)m_htAllMarkers.get(Marker);

			// The log file name is directory + device + "_" + logical + "_" + logNumber + ".ejl".
			// For device "D", logical "L" and log 3, that gives "D_L_3.ejl".
			final String strFile = m_strDirectory + m_strDeviceName + '_' + m_strLogicalName + '_';

			File checkFile = new File(strFile + markerStruct.getLogNumber() + ".ejl");
			if(!checkFile.exists())
			{
				throw new EJException(16,
									  "File name not found");
			}
		}
	}

	/**
	 *
	 * fileExists
	 *
	 * @param	logNumber						specifying logic number.
	 * @exception EJException					if specified file doesn't exist.
	 */
	public void fileExists(int logNumber) throws EJException
	{
		// Checks both "D_L.ejm" and "D_L_<logNumber>.ejl" for device "D" and logical "L". Either
		// file missing gives code 16.
		final String strFile = m_strDirectory + m_strDeviceName + '_' + m_strLogicalName;
		File fileMarker = new File(strFile + ".ejm");
		File fileLog = new File(strFile + '_' + logNumber + ".ejl");
		if(!fileMarker.exists() || !fileLog.exists())
		{
			throw new EJException(16,
								  "File name not found");
		}
	}

	/**
	 *
	 *returns MarkerContentStruct from a passed in Marker String.
	 *Returns null if null is passed in.
	 *
	 * @param	markerText						Specifying a marker text.
	 * @return	markerStruct						MarkerContentStruct include specified marker.
	 * @exception EJException					If the marker is invalid or does not exist.
	 */
	public MarkerContentStruct getMarkerContentStruct(String markerText) throws EJException
	{
		// Only null short-circuits; an empty string reaches checkMarker and fails with code 15.
		if(markerText == null)
			return null;

		// Also throws code 16 when the marker's log file is gone, even though the marker is still
		// in the table.
		checkMarker(markerText, true);

		//get marker content struct
		MarkerContentStruct markerStruct =
			(MarkerContentStruct)m_htAllMarkers.get(markerText);

		return markerStruct;
	}

	/**
	 *
	 * Closes the current marker file.
	 *
	 * @throws EJException
	 */
	protected void reset() throws EJException
	{
		if(m_objMarkerFile != null)
			m_objMarkerFile.close();
	}

	/**
	 *
	 * Close the Marker file
	 *
	 * @throws EJException
	 */
	public void closeCurrentFile() throws EJException
	{
		reset();
	}
}
