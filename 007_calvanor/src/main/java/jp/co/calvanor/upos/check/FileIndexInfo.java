/*
 * Keeps a map from string keys to int values and mirrors it in one binary file. initializeInstance
 * creates the directory, points at the file and loads any records already in it. After that, each
 * add, removeAt and removeAll rewrites the whole file from the map. A record is a 4-byte
 * little-endian value, then a 4-byte little-endian key length, then the key bytes in the platform
 * default charset. getBinary encodes a record for saveData and loadData decodes them. The public
 * accessors synchronize on the instance, and initializeInstance must run before any of them.
 */
package jp.co.calvanor.upos.check;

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

    protected Map m_objMap = null;
    protected File m_objFile = null;

    public void initializeInstance(String strSaveDirectory,
                                    String strFileName) {
        File objDir = null;

        // The map is the authoritative copy. The file is only ever rebuilt from it, never patched
        // in place.
        m_objMap = new HashMap();

        objDir = new File(strSaveDirectory);
        //ディレクトリが存在しなければ作成する
        try {objDir.mkdirs();}catch (SecurityException ie){}
        m_objFile = new File(strSaveDirectory,strFileName);

        // If the file does not exist yet, the map simply stays empty.
        loadData();
    }

    public void deleteInstance() {
        // After this the map field is null, so every accessor throws NullPointerException until
        // initializeInstance runs again. The file on disk is left as it is.
        m_objMap.clear();
        m_objMap = null;

        m_objFile = null;
    }

    public synchronized boolean containsKey(String strKey) {
        return m_objMap.containsKey(strKey);
    }

    public synchronized void add(String strKey,int iValue) {
        // A duplicate key replaces the earlier value. Every call rewrites the full file, so its
        // cost grows with the number of entries.
        m_objMap.put(strKey,new Integer(iValue));
        saveData();
    }

    public synchronized void removeAt(String strKey) {
        m_objMap.remove(strKey);
        saveData();
    }

    public synchronized void removeAll() {
        m_objMap.clear();
        saveData();
    }

    public synchronized int get(String strKey) {
        Integer objRet = null;

        objRet = (Integer)m_objMap.get(strKey);
        // A missing key and a key stored with value 0 both return 0. Only containsKey tells them
        // apart.
        if(objRet == null) {
            return 0;
        }
        else {
            return objRet.intValue();
        }
    }

    protected void loadData() {
        byte abyData[] = null;
        int iLen = 0;
        int iOffset = 0;
        int iValue = 0;
        int iKeyLen = 0;
        String strKey = null;
        FileInputStream objStream = null;

        if(m_objFile.exists() == false) {
            return;
        }
        
        
        try {
            objStream = new FileInputStream(m_objFile);
        }
        catch(FileNotFoundException ie) {
            return;
        }
        
        // The whole file is read into one buffer sized by File.length(), narrowed to int.
        iLen = (int)m_objFile.length();
        abyData = new byte[iLen];
        
        try {
            objStream.read(abyData);
        }
        catch(IOException ie) {
            return;
        }
        finally {
            try {
                objStream.close();
            }
            catch(IOException ie) {
                ;
            }
            objStream = null;
        }

        // The map is cleared only after the read succeeded, so a failed open or read keeps
        // whatever the map held before.
        m_objMap.clear();
        for(;;) {
            // The loop stops when fewer than 8 header bytes remain. For a 13-byte file holding one
            // record with a 5-byte key: the header occupies bytes 0-7, the key occupies bytes
            // 8-12, and the next pass breaks because 13+8 > 13.
            if((iOffset + 8) > iLen) {
                break;
            }
            
            iValue = 0;
            // Masking with 0xff stops the signed byte from sign-extending. Bytes 01 02 00 00
            // rebuild to 1 + (2<<8) = 513.
            iValue += 0xff & (int)abyData[iOffset + 0];
            iValue += (0xff & (int)abyData[iOffset + 1]) << 8;
            iValue += (0xff & (int)abyData[iOffset + 2]) << 16;
            iValue += (0xff & (int)abyData[iOffset + 3]) << 24;

            iKeyLen = 0;
            iKeyLen += 0xff & (int)abyData[iOffset + 4];
            iKeyLen += (0xff & (int)abyData[iOffset + 5]) << 8;
            iKeyLen += (0xff & (int)abyData[iOffset + 6]) << 16;
            iKeyLen += (0xff & (int)abyData[iOffset + 7]) << 24;
            iOffset += 8;

            // A record whose key would run past the end of the data ends decoding, and that record
            // is dropped.
            if(iLen < iOffset + iKeyLen) {
                break;
            }
            
            // The key is decoded with the default charset, the same one getBytes() uses in
            // getBinary.
            strKey = new String(abyData,iOffset,iKeyLen);
            iOffset += iKeyLen;

            // If a key appears twice in the file, the later record wins.
            m_objMap.put(strKey,new Integer(iValue));
        }
    }

    /**
     * The existing file is deleted first, so an empty map leaves no file at all, which loadData
     * reads back as empty. Records are written in HashMap iteration order. An IOException on one
     * record is ignored and the loop moves on to the next.
     */
    protected void saveData() {
        FileOutputStream objStream = null;
        Set objEntrySet = null;
        Iterator objIterator = null;
        int iValue = 0;
        String strKey = null;
        Map.Entry entry = null;
        byte byData[] = null;

        //ファイルが存在すれば
        if(m_objFile.exists() == true) {
            //ファイルを削除する
            try { m_objFile.delete(); }
            catch(SecurityException ie) { }
        }

        //Mapに値がなければ
        if(m_objMap.size() == 0) {
            //終了する
            return;
        }
        
        try {
            objStream = new FileOutputStream(m_objFile);
            
        }
        catch(FileNotFoundException ie) {
            //ファイルを開けなければ保存しない
            return;
        }

        objEntrySet = m_objMap.entrySet();
        objIterator = objEntrySet.iterator();

        while(objIterator.hasNext()) {
            entry = (Map.Entry)objIterator.next();
            iValue = ((Integer)entry.getValue()).intValue();
            strKey = (String)entry.getKey();
            byData = getBinary(iValue,strKey);
            try {
                objStream.write(byData);
            }
            catch(IOException ie) {}
        }

        try {
            objStream.close();
        }
        catch(IOException ie){}
        objStream = null;
    }

    protected byte[] getBinary(int iValue,String strKey) {
        // The key length counts encoded bytes, not characters.
        byte byTmp[] = strKey.getBytes();
        int iKeyLen = byTmp.length;
        byte abyRet[] = new byte[8 + iKeyLen];
        
        // For value 513 and key "ab" the result is 01 02 00 00 02 00 00 00 followed by the two key
        // bytes.
        abyRet[0] = (byte)(0xff & iValue);
        abyRet[1] = (byte)((0xff00 & iValue) >> 8);
        abyRet[2] = (byte)((0xff0000 & iValue) >> 16);
        // The >> 24 is an arithmetic shift that sign-extends a negative value, and the trailing &
        // 0xff keeps only the low byte. For example, -1 still yields 0xff.
        abyRet[3] = (byte)(((0xff000000 & iValue) >> 24) & 0xff);

        abyRet[4] = (byte)(0xff & iKeyLen);
        abyRet[5] = (byte)((0xff00 & iKeyLen) >> 8);
        abyRet[6] = (byte)((0xff0000 & iKeyLen) >> 16);
        abyRet[7] = (byte)(((0xff000000 & iKeyLen) >> 24) & 0xff);

        System.arraycopy(byTmp,0,abyRet,8,iKeyLen);
        return abyRet;
    }
}
