package jp.co.calvanor.upos.check;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Vector;

import jpos.CheckScannerConst;
import jpos.JposConst;
import jpos.JposException;

/**
 * <p>Memory control class.</p>
 */
public class StorageMemory implements FileFilter {
	/**
	 * <p>
	 * This class stores an image in the file system.
	 * </p>
	 * <p>
	 * A format of a storage file is as under.
	 * </p>
	 * <p>
	 * FileID length = 4 bytes<br>
	 * FileID data = variable length<br>
	 * TagData length = 4 bytes<br>
	 * TagData data = variable length<br>
	 * Image data = variable length<br>
	 * </p>
	 * <p>FileIndex is integer value.</p>
	 */

	// Storage directory name
	protected String m_strStorageDir = "CSStore";

	// assigned capacity
	protected int m_iMemoryCapacity = 0;

	// save file count
	protected int m_iSaveCount = 0;

	// image memory status
	protected int m_iImageMemoryStatus = 0;

	// remaining images estimate
	protected int m_iRemainingImagesEstimate = 0;

	// use memory
	protected int m_iUseMemory = 0;

	// save data length in last time
	protected int m_iLastSaveLen = 10 * 1024;

	// hash table which contains a list of combinations of TagData and FileIndex
	protected FileIndexInfo m_objImageTagInfo = null;

	// hash table which contains a list of combinations of FileID and FileIndex
	protected FileIndexInfo m_objFileIDInfo = null;

	// vector which contains a list of deleted FileIndex
	protected Vector m_vFreeIndex = null;

	/**
	 * Initialize instance.
	 * @param strSaveDirectory save directory name
	 * @param iMemoryCapacity assigned capacity
	 * @exception JposException
	 */
	public void initializeInstance(String strSaveDirectory,
			int iMemoryCapacity)
			throws JposException {
		File objFile = new File(strSaveDirectory);
		try {
			// An existing directory is kept. Failure to create a missing one, or any exception
			// while checking, is reported as JPOS_E_FAILURE.
			if (!objFile.isDirectory()) {
				if (!objFile.mkdirs()) {
					throw new JposException(JposConst.JPOS_E_FAILURE);
				}
			}
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}

		m_strStorageDir = strSaveDirectory;
		m_iMemoryCapacity = iMemoryCapacity;

		//create each list management object
		m_objImageTagInfo = new FileIndexInfo();
		m_objFileIDInfo = new FileIndexInfo();
		m_vFreeIndex = new Vector();

		// create a hashtable
		m_objImageTagInfo.initializeInstance(strSaveDirectory, "TgList.csl");
		// create a hashtable
		m_objFileIDInfo.initializeInstance(strSaveDirectory, "IdList.csl");

		// initialize an array holding the index of deleted data.
		initializeFreeIndex();

		// Properties depend on the used memory gathered while the free index list is built, so
		// this must run last.
		updateProperties();
	}

	/**
	 * delete instance
	 */
	public void deleteInstance() {
		m_objImageTagInfo.deleteInstance();
		m_objFileIDInfo.deleteInstance();
		m_vFreeIndex.removeAllElements();

		// Every other method uses these fields, so initializeInstance must run again before
		// further use.
		m_objImageTagInfo = null;
		m_objFileIDInfo = null;
		m_vFreeIndex = null;
	}

	/**
	 * Confirm whether the specified TagData exists,
	 * and return a FileIndex.
	 * @param strImageTagData The TagData which you want to check.
	 * @return index for image file
	 */
	public synchronized int getFileIndexFromImageTagData(
			String strImageTagData) {
		if (!m_objImageTagInfo.containsKey(strImageTagData)) {
			return -1;
		}
		return m_objImageTagInfo.get(strImageTagData);
	}

	/**
	 * Confirm whether the specified FileID exists,
	 * and return a FileIndex.
	 * @param strFileID The FileID which you want to check.
	 * @return index for image file
	 */
	public synchronized int getFileIndexFromFileID(
			String strFileID) {
		if (!m_objFileIDInfo.containsKey(strFileID)) {
			return -1;
		}
		return m_objFileIDInfo.get(strFileID);
	}

	/**
	 * Load a file specified by FileIndex.
	 * If FileIndex is 0,
	 * use astrTag[0]
	 * in order to determine the FileIndex.
	 * @param data index for image file
	 * @param astrFileID array for output FileID
	 * @param astrTag array for output tag data
	 * @return retrieval image data
	 * @exception JposException
	 */
	public synchronized byte[] retrieve(int[] data,
			String[] astrFileID,
			String[] astrTag)
			throws JposException {
		// Load file.
		return loadFile(data, astrFileID, astrTag);
	}

	/**
	 * Load a file specified by FileIndex.
	 * @param iFileIndex index of image file
	 * @param astrFileID array for output FileID
	 * @param astrTag array for output tag data
	 * @return retrieval image data
	 * @exception JposException
	 */
	public synchronized byte[] retrieve(int iFileIndex,
			String[] astrFileID,
			String[] astrTag)
			throws JposException {
		// Load file.
		int[] temp = new int[1];
		temp[0] = iFileIndex;
		return loadFile(temp, astrFileID, astrTag);
	}

	/**
	 * Delete all files in the target directory.
	 * @exception JposException
	 */
	public synchronized void deleteAll()
			throws JposException {
		File objFile = new File(m_strStorageDir);
		File[] aobjFilelist = objFile.listFiles(this);
		// Throws 109 when no image files exist, even if the tables still hold entries.
		if (aobjFilelist.length == 0) {
			throw new JposException(JposConst.JPOS_E_NOEXIST,
					"No image data exist.");
		}

		int iFileCount = aobjFilelist.length;
		int iCount = 0;
		while (iCount < iFileCount) {
			try {
				// Failures on single files are ignored, and the counters and tables are cleared
				// regardless.
				aobjFilelist[iCount].delete();
			} catch (Throwable e) {
			}
			iCount++;
		}

		// empty hashtable and vector.
		m_objFileIDInfo.removeAll();
		m_objImageTagInfo.removeAll();
		m_vFreeIndex.removeAllElements();

		m_iSaveCount = 0;
		m_iUseMemory = 0;

		updateProperties();
	}

	/**
	 * Delete a file specified by FileIndex.
	 * @param iFileIndex index of image file
	 * @exception JposException
	 */
	public synchronized void deleteAt(int iFileIndex)
			throws JposException {
		String strFileName = "";
		byte[] byData = null;

		// Read the FileID and TagData of the save file.
		String[] astrFileID = new String[1];
		astrFileID[0] = "";
		String[] astrTagData = new String[1];
		astrTagData[0] = "";
		// loadFile
		int[] temp = new int[1];
		temp[0] = iFileIndex;
		// Loading first supplies the FileID and TagData needed to remove the table entries. It
		// also throws 109 for a missing file before any state changes.
		byData = loadFile(temp, astrFileID, astrTagData);
		// get a save file name
		strFileName = createFileName(iFileIndex);

		// delete a save file
		// reduce use memory
		File objFile = new File(m_strStorageDir, strFileName);
		// The size is read before deletion, since a deleted file reports a length of 0.
		int iFileSize = (int) objFile.length();
		try {
			objFile.delete();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Delete a specified FileIndex in the hashtable and vector.
		m_objFileIDInfo.removeAt(astrFileID[0]);
		m_objImageTagInfo.removeAt(astrTagData[0]);

		// The highest used index always equals the save count plus the free-list size, because the
		// free list holds every gap below it. Deleting that highest index therefore adds nothing
		// to the free list, since the next store reuses it as save count plus one. For example,
		// with files 1 to 5, deleting 5 leaves the list empty and the next store gets 5 again;
		// deleting 3 gives [3].
		if ((m_iSaveCount + m_vFreeIndex.size()) > iFileIndex) {
			boolean bSet = false;
			Integer objTmp = null;
			int iSize = m_vFreeIndex.size();
			for (int iCount = 0; iCount < iSize; iCount++) {
				objTmp = (Integer)m_vFreeIndex.elementAt(iCount);
				if (objTmp.intValue() > iFileIndex) {
					// keep the vector sorted so that its head is the smallest free index.
					m_vFreeIndex.insertElementAt(new Integer(iFileIndex), iCount);
					bSet = true;
					break;
				}
			}
			if (!bSet) {
				// attach the FileIndex to the end of vector.
				m_vFreeIndex.addElement(new Integer(iFileIndex));
			}
		}

		// Change the properties.
		m_iSaveCount--;
		m_iUseMemory -= iFileSize;

		updateProperties();
	}

	/**
	 * Store data in a file.
	 * @param abyData image data
	 * @param strFileID FileID
	 * @param strImageTagData tag data
	 * @return index of saved file
	 * @exception JposException
	 */
	public synchronized int store(byte[] abyData
			, String strFileID, String strImageTagData)
			throws JposException {
		int iIndex = 0;
		boolean bFreeIndex = false;

		// Duplicate FileID or TagData is rejected with 110 before any index is taken or file
		// written.
		if (m_objFileIDInfo.containsKey(strFileID)) {
			throw new JposException(JposConst.JPOS_E_EXISTS,
					"The specified FileID is being used already.");
		}
		if (m_objImageTagInfo.containsKey(strImageTagData)) {
			throw new JposException(JposConst.JPOS_E_EXISTS,
					"The specified ImageTagData is being used already.");
		}

		// Check if there is any deleted FileIndex.
		if (m_vFreeIndex.size() > 0)
		{
			Integer objTmp = (Integer)m_vFreeIndex.elementAt(0);
			// Use a deleted FileIndex.
			iIndex = objTmp.intValue();
			bFreeIndex = true;
		} else {
			// With no gaps, the save count equals the highest index. For example, with files 1, 2
			// and 5, the free list is [3, 4]; once both are refilled the count is 5 and the next
			// new index is 6.
			iIndex = m_iSaveCount + 1; //The file with an index will be created.
		}
		saveFile(iIndex, strFileID, strImageTagData, abyData);

		// Register FileID and TagData to each hashtable.
		m_objFileIDInfo.add(strFileID, iIndex);
		m_objImageTagInfo.add(strImageTagData, iIndex);

		m_iSaveCount++;

		// The reused index is taken off the list only after the file is written and both tables
		// are updated. A failed save therefore leaves it free for the next attempt.
		if (bFreeIndex) {
			m_vFreeIndex.removeElementAt(0);
		}

		updateProperties();

		return iIndex;
	}

	/**
	 * Confirm whether the specified fileID exists.
	 * @param strFileID
	 * @return boolean valuse
	 */
	public boolean containsFileID(String strFileID) {
		return m_objFileIDInfo.containsKey(strFileID);
	}

	/**
	 * Confirm whether the specified ImageTagData exists
	 * @param strImageTagData
	 * @return boolean valuse
	 */
	public boolean containsImageTagData(String strImageTagData) {
		return m_objImageTagInfo.containsKey(strImageTagData);
	}

	/**
	 * Get the status of image memory.
	 * @return iImageMemoryStatus
	 */
	public int getImageMemoryStatus() {
		return m_iImageMemoryStatus;
	}

	/**
	 * Get the remaining images estimate.
	 * @return iRemainingImagesEstimate
	 */
	public int getRemainingImagesEstimate() {
		return m_iRemainingImagesEstimate;
	}

	/**
	 * Get the Free Index of the specified save directory.
	 * Free Index is indices which have already been used but
	 * the corresponding files don't exist at the moment.
	 */
	protected void initializeFreeIndex() {
		File objFile = new File(m_strStorageDir);
		File[] aobjFilelist = objFile.listFiles(this);

		m_iUseMemory = 0;
		m_iSaveCount = aobjFilelist.length;
		String strName = null;

		m_vFreeIndex.removeAllElements();

		// indices of the existing files
		Collection objIndex = new HashSet();
		int iMaxIndex = 0;
		int iIndex = 0;
		Integer objTmp = null;

		// initialize the list with the number in the name of an existing file.
		for (int iCnt = 0; iCnt < aobjFilelist.length; iCnt++) {
			m_iUseMemory += aobjFilelist[iCnt].length();
			// The first eight characters of the name are read as a hex index. Files whose prefix
			// is not hex still count toward the save count and used memory, but they create no
			// index.
			strName = aobjFilelist[iCnt].getName().substring(0, 8);
			try {
				iIndex = Integer.parseInt(strName, 16);
				objIndex.add(new Integer(iIndex));
			} catch (NumberFormatException nfe) { //Simply ignore it, because the name is not file-index.
				continue;
			}

			if (iMaxIndex < iIndex) {
				iMaxIndex = iIndex;
			}
		}

		// add the difference with exists file numbers.
		// and add to FreeIndex list from the small index because the list is sorted.
		for (iIndex = 1; iIndex <= iMaxIndex; iIndex++) {
			objTmp = new Integer(iIndex);
			if (!objIndex.contains(objTmp)) {
				m_vFreeIndex.add(objTmp);
			}
		}

		objIndex.clear();
		objIndex = null;
	}

	/**
	 * Update properties.
	 */
	protected void updateProperties() {
		// save data length
		// 	count property images and remaining property images estimate.
		if ( (m_iMemoryCapacity - m_iUseMemory) <= 0) {
			m_iRemainingImagesEstimate = 0;
		} else {
			// The estimate assumes later images are the size of the last one saved, or 10 KiB
			// before any save. For example, a capacity of 1,048,576 with 204,800 used and 10,240
			// last gives 82.
			m_iRemainingImagesEstimate = (m_iMemoryCapacity - m_iUseMemory) / m_iLastSaveLen;
		}

		// Check if there are any more files that can be saved in the directory.
		if (m_iUseMemory == 0) {
			m_iImageMemoryStatus = 1; // empty
		} else if (m_iRemainingImagesEstimate == 0) {
			m_iImageMemoryStatus = 3; // full
		} else {
			m_iImageMemoryStatus = 2; // ok
		}
	}

	/**
	 * Save file method.
	 * @param iIndex fileIndex
	 * @param strFileID file id
	 * @param strTagData tag data
	 * @param abyData save data
	 */
	protected void saveFile(int iIndex,
			String strFileID,
			String strTagData,
			byte[] abyData) throws JposException {
		String strFileName = createFileName(iIndex);
		File file = new File(m_strStorageDir);
		try {
			file.mkdirs();
		} catch (SecurityException se) {
			throw new JposException(JposConst.JPOS_E_FAILURE, se.getMessage());
		}

		file = new File(m_strStorageDir, strFileName);
		// An index that is already on disk is refused rather than overwritten.
		if (file.exists()) {
			throw new JposException(-1, "saveFile: Exists file.");
		}
		// Lengths count encoded bytes, not characters. getStringData must decode with the same
		// default charset used here.
		byte[] abyFileID = strFileID.getBytes();
		byte[] abyTag = strTagData.getBytes();

		// FileID length
		byte[] abyIDLen = new byte[4];
		// TagData length
		byte[] abyTagLen = new byte[4];
		int iFileIDLen = abyFileID.length;
		int iTagDataLen = abyTag.length;

		// Lengths are written as 4 bytes, low byte first, to match getStringData. For example, 300
		// becomes 2C 01 00 00.
		abyIDLen[0] = (byte)(0x000000FF & (iFileIDLen));
		abyIDLen[1] = (byte)((0x0000FF00 & (iFileIDLen)) >> 8);
		abyIDLen[2] = (byte)((0x00FF0000 & iFileIDLen) >> 16);
		abyIDLen[3] = (byte)((0xFF000000 & iFileIDLen) >> 24 & 0x000000FF);

		abyTagLen[0] = (byte)(0x000000FF & (iTagDataLen));
		abyTagLen[1] = (byte)((0x0000FF00 & iTagDataLen) >> 8);
		abyTagLen[2] = (byte)((0x00FF0000 & iTagDataLen) >> 16);
		abyTagLen[3] = (byte)((0xFF000000 & iTagDataLen) >> 24 & 0x000000FF);

		ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
		byte[] abyWriteData = null;
		try {
			objOutStream.write(abyIDLen);
			objOutStream.write(abyFileID);
			objOutStream.write(abyTagLen);
			objOutStream.write(abyTag);
			objOutStream.write(abyData);
			objOutStream.flush();
			abyWriteData = objOutStream.toByteArray();
			objOutStream.close();
		} catch (IOException e) {
		}

		// save data length
		int iSaveLen = abyWriteData.length;

		// Check if there are any more files that can be saved in the directory.
		if ( (m_iUseMemory + iSaveLen) > m_iMemoryCapacity) {
			m_iLastSaveLen = iSaveLen;
			m_iImageMemoryStatus = 3;
			throw new JposException(JposConst.JPOS_E_EXTENDED,
					CheckScannerConst.JPOS_ECHK_NOROOM,
					"There is not enough free space to store images.");
		}

		try {
			FileOutputStream output = new FileOutputStream(file);
			output.write(abyWriteData);
			output.flush();
			output.close();
		} catch (IOException ioe) {
			// A partly written file is removed so it does not count against the capacity at the
			// next start.
			file.delete();
			m_iImageMemoryStatus = 3;
			throw new JposException(JposConst.JPOS_E_EXTENDED,
					CheckScannerConst.JPOS_ECHK_NOROOM, ioe.getMessage(), ioe);
		}
		
		m_iImageMemoryStatus = 2;
		m_iLastSaveLen = iSaveLen;
		m_iUseMemory += m_iLastSaveLen;
	}

	/**
	 * Load file method.
	 * @param data array, data[0] is fileIndex
	 * @param astrID result id
	 * @param astrTag result tagData
	 * @return file data
	 * @exception JposException
	 */
	protected byte[] loadFile(int[] data, String[] astrID,
			String[] astrTag) throws JposException {
		String strFileName = null;
		byte[] byFileData = null;
		byte[] byRet = null;
		File file = null;

		if (data == null) {
			throw new JposException(-1,
					"data");
		}
		// Only data[0] is read; the resolved index is not written back.
		int iIndex = data[0];

		if ( (astrID == null) || (astrID.length == 0) ||
				(astrTag == null) || (astrTag.length == 0)) {
			throw new JposException(-1,
					"StorageMemory.loadFile");
		}

		// Get the FileIndex from TagData.
		if (iIndex == 0) {
			iIndex = getFileIndexFromImageTagData(astrTag[0]);
			// if TagData cannot be found, use index 1.
			if (iIndex < 0) {
				iIndex = 1;
			}
		}

		// In order to read the data from the file,
		// getting a file name for reading.
		strFileName = createFileName(iIndex);
		file = new File(m_strStorageDir, strFileName);
		if (!file.exists()) {
			throw new JposException(JposConst.JPOS_E_NOEXIST,
					"No image data exist.");
		}

		int iFileLen = 0;
		try {
			iFileLen = (int)file.length();
		} catch (SecurityException se) {
			throw new JposException(-1,
					"StorageMemory.loadFile", se);
		}

		byFileData = new byte[iFileLen];
		try {
			FileInputStream input = new FileInputStream(file);
			input.read(byFileData);
			input.close();
		} catch (IOException ioe) {
			throw new JposException(-1,
					"StorageMemory.loadFile", ioe);
		}

		int[] iOffset = new int[1];
		iOffset[0] = 0;

		// get FileID
		String strTmp = getStringData(byFileData, iOffset);
		astrID[0] = strTmp;

		// get TagData
		strTmp = getStringData(byFileData, iOffset);
		astrTag[0] = strTmp;

		// Store the remaining image data to byRet.
		byRet = new byte[iFileLen - iOffset[0]];
		System.arraycopy(byFileData, iOffset[0], byRet, 0, byRet.length);

		file = null;

		return byRet;
	}

	/**
	 * Get string method.
	 * @param byData A data of the area which has the length of a string.
	 * @param iOffset Offset of the area.
	 * length value.
	 * @return string data
	 */
	protected String getStringData(byte[] byData, int[] iOffset) {
		int iLen = 0;

		// Get the length of ID and Tag (4 bytes, little endian).
		if (byData.length < (iOffset[0] + 4)) {
			System.err.println("StorageMemory.getStringData");
			return "";
		}
		iLen =  (0x000000FF & byData[iOffset[0]+0]);
		iLen += (0x000000FF & byData[iOffset[0]+1]) << 8;
		iLen += (0x000000FF & byData[iOffset[0]+2]) << 16;
		iLen += (0x000000FF & byData[iOffset[0]+3]) << 24;
		iOffset[0] += 4;

		if (byData.length < (iOffset[0] + iLen)) {
			System.err.println("StorageMemory.getStringData");
			return "";
		}
		String strTmp = new String(byData, iOffset[0], iLen);
		iOffset[0] += iLen;
		return strTmp;
	}

	/**
	 * Create file name.
	 * @param iIndex
	 * @return file name
	 */
	protected String createFileName(int iIndex) {
		StringBuffer objStrBuffer = new StringBuffer("00000000");
		objStrBuffer.append(Integer.toHexString(iIndex).toUpperCase());
		objStrBuffer.append(".csd");
		// Padding with eight zeros and keeping the last 12 characters yields eight hex digits plus
		// ".csd". For example, 26 becomes "0000001A.csd".
		return objStrBuffer.substring(objStrBuffer.length() - 12);
	}

	/**
	 * Test the pathname satisfies the specified string condition.
	 * @param pathname
	 * @return boolean value.
	 */
	@Override
	public boolean accept(File pathname) {
		boolean bRet = false;
		// Is a file and not a directory?
		bRet = pathname.isFile();
		if (bRet) {
			// Suffix is .csd?
			bRet = pathname.getName().endsWith(".csd");
		}
		return bRet;
	}

}
