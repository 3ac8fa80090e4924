/*
 * Keeps a string-to-integer map in memory and mirrors it to a binary file inside a given
 * directory. initializeInstance must run first: it creates the map and the directory, fixes the
 * file path and loads any records already on disk. After that, each add, removeAt and removeAll
 * rewrites the whole file through saveData. A record is a 4-byte little-endian value, a 4-byte
 * little-endian key length and then the key bytes in the platform default charset. deleteInstance
 * drops the map and the file reference, so the instance needs another initializeInstance before
 * reuse.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FileIndexInfo {
	
	/**
	 * Holds String keys mapped to Integer values; it is null until initializeInstance and is set
	 * back to null by deleteInstance.
	 */
	protected Map m_objMap = null;
	protected File m_objFile = null;

	public FileIndexInfo() {
		super();
	}
	
    public void initializeInstance(String strSaveDirectory, String strFileName) {
    	m_objMap = new HashMap();

    	//create save directory
    	File file = new File(strSaveDirectory);
        // A failed or refused mkdirs is ignored; if the directory is still missing, saveData
        // cannot open the file and writes nothing.
        try	{
        	file.mkdirs();
        } catch (SecurityException e) {}        
	
    	m_objFile = new File(strSaveDirectory, strFileName); 

        //load data
        loadData();
    }    
    
    public void deleteInstance() {
		m_objMap.clear();
    	m_objMap = null;
    	m_objFile = null;		
    }
    
    public synchronized boolean containsKey(String strKey) {
    	return m_objMap.containsKey(strKey);
    }
    
	public synchronized void add(String strKey, int iValue) {
    	m_objMap.put(strKey, new Integer(iValue));
				    
        //save data
        saveData();
    }
    
    public synchronized void removeAt(String strKey) {
        
    	m_objMap.remove(strKey);
    	
        //save data
        saveData();
    }
    
    public synchronized void removeAll() {
    	
    	m_objMap.clear();
        
        //save data
        saveData();
    }	
	
    /**
     * A missing key returns 0, so an absent key and a stored 0 give the same result; use
     * containsKey to tell them apart.
     */
    public synchronized int get(String strKey) {
    	Integer objRet = null;
		
		objRet = (Integer)m_objMap.get(strKey);
		if (objRet == null) return 0;
		
    	return objRet.intValue();
    }	
	
    protected void loadData() {
    	
    	//file exist ?
    	if (! m_objFile.exists()) return;
    	
    	FileInputStream objStream = null;
    	try	{
        	objStream = new FileInputStream(m_objFile);    		
    	} catch (FileNotFoundException ie)	{
    		return;
    	}
    	
    	// The whole file is read into one buffer sized from its length, and parsing below uses
    	// only this buffer.
    	int iLen = (int)m_objFile.length();
    	byte[] abyData = new byte[iLen];

    	try	{
    		objStream.read(abyData);
		} catch (IOException ie) {
    		return;
		} finally {
			try	{
				objStream.close();
			} catch (IOException e) {}
			objStream = null;
		}

		int iOffset = 0;
		int iValue = 0;
		int iKeyLen = 0;
		String strKey = null;
				
    	// The map is cleared only after the file has been read, so the parsed records replace
    	// whatever was loaded before.
    	m_objMap.clear();
    	
    	//each record: 4 byte value, 4 byte key length, key bytes (little endian)
    	while ((iOffset + 4 + 4) <= iLen) {
    		iValue = (0xFF & abyData[iOffset + 0]);
    		iValue += (0xFF & abyData[iOffset + 1]) << 8;
    		iValue += (0xFF & abyData[iOffset + 2]) << 16;
    		iValue += (0xFF & abyData[iOffset + 3]) << 24;
    		
    		iKeyLen = (0xFF & abyData[iOffset + 4]);
    		iKeyLen += (0xFF & abyData[iOffset + 5]) << 8;
    		iKeyLen += (0xFF & abyData[iOffset + 6]) << 16;
    		iKeyLen += (0xFF & abyData[iOffset + 7]) << 24;

    		iOffset = iOffset + 8;

    		//stop on truncated key
    		if (iLen < (iOffset + iKeyLen)) break;
    		
    		// Decodes with the default charset, matching strKey.getBytes() in getBinary, so a key
    		// reads back the same as it was written.
    		strKey = new String(abyData, iOffset, iKeyLen);
    		iOffset = iOffset + iKeyLen;

        	m_objMap.put(strKey, new Integer(iValue));
    	}
    }
    
    protected void saveData() {
    	
    	//file exist ?
    	if (m_objFile.exists()) {
    		try	{
    			m_objFile.delete();
    		} catch (SecurityException e) {}
    	}//end if
    	
    	//None data ?
    	if (m_objMap.size() == 0) return;
    	
    	//create file
    	FileOutputStream objStream = null;
    	try	{
        	objStream = new FileOutputStream(m_objFile);    		
    	} catch (FileNotFoundException e) {}

    	//file could not be created
    	if (objStream == null) return;

    	//write data
    	Set objEntrySet = m_objMap.entrySet();
    	Iterator objIterator = objEntrySet.iterator();
    	int iValue = 0;
    	String strKey = null;
    	Map.Entry entry = null;
    	byte[] byData = null;
    	
    	while (objIterator.hasNext()) {
    		entry = (Map.Entry)objIterator.next();
    		
    		iValue = ((Integer)entry.getValue()).intValue();
    		strKey = (String)entry.getKey();
    		
    		byData = getBinary(iValue, strKey);

    		// A failed write skips only that record and the loop continues, so the file can end up
    		// with fewer records than the map.
    		try	{
    			objStream.write(byData);
    		} catch (IOException e) {}    		
    	}//end while
    	
    	//close file
    	try	{
    		objStream.close();
    	} catch (IOException e) {}
    	objStream = null;
    }
    
    /**
     * Example: value 258 with key "ab" gives 02 01 00 00, then 02 00 00 00, then the two key
     * bytes; the length counts encoded bytes, not characters.
     */
    protected byte[] getBinary(int iValue, String strKey) {
    	byte[] byTmp = strKey.getBytes();
    	int iKeyLen = byTmp.length;
    	
    	byte[] abyRet = new byte[4 + 4 + iKeyLen];
    	
    	abyRet[0] = (byte)(0xFF & iValue);
    	abyRet[1] = (byte)((0xFF00 & iValue) >> 8);
    	abyRet[2] = (byte)((0xFF0000 & iValue) >> 16);
    	// The top byte is masked and shifted right, and the final & 0xFF removes the sign bits the
    	// arithmetic shift copies in for negative values.
    	abyRet[3] = (byte)(((0xFF << 24) & iValue) >> 24 & 0xFF);
    	abyRet[4] = (byte)(0xFF & iKeyLen);
    	abyRet[5] = (byte)((0xFF00 & iKeyLen) >> 8);
    	abyRet[6] = (byte)((0xFF0000 & iKeyLen) >> 16);
    	abyRet[7] = (byte)(((0xFF << 24) & iKeyLen) >> 24 & 0xFF);
    	
    	System.arraycopy(byTmp, 0, abyRet, 8, iKeyLen);
    	
    	return abyRet;
    }
}
