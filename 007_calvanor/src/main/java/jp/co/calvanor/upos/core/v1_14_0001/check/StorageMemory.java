/*
 * Keeps check-scanner images as separate ".csd" files in one directory; each file holds a 4-byte
 * length and the file ID, a 4-byte length and the image tag, then the image bytes. Two
 * FileIndexInfo maps link file IDs and tags to numeric file indexes, and an ascending list of free
 * indexes lets store reuse gaps that deleteAt leaves. initializeInstance must run first: it
 * creates the directory, sets up both maps, and rebuilds the file count, used bytes and free list
 * from the files on disk. store, deleteAt and deleteAll then keep those counters in step and
 * recompute the memory status and remaining-image estimate after each change.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check;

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
 * Acts as its own FileFilter, so every listFiles call in this class sees only the ".csd" data
 * files.
 */
public class StorageMemory implements FileFilter
{

    /** Directory where the image data is saved. */
    protected String                m_strStorageDir             = "CSStore";

    /** Amount of memory the files can use */
    protected int                   m_iMemoryCapacity           = 0;
    /** Number of saved files */
    protected int                   m_iSaveCount                = 0;

    /** Image memory status property */
    protected int                   m_iImageMemoryStatus        = 0;

    /** Estimated remaining images property */
    protected int                   m_iRemainingImagesEstimate  = 0;

    /** Memory amount of use. */
    protected int                   m_iUseMemory                = 0;

    /** Last saved data length. */
    protected int                   m_iLastSaveLen              = 10 * 1024;

    /** Saved file information (key=ImageTag, Value=FileIndex). */
    protected FileIndexInfo         m_objImageTagInfo            = null;

    /** Saved file information (key=FileID, Value=FileIndex). */
    protected FileIndexInfo         m_objFileIDInfo            = null;

    /** Unused file indexes below the highest one in use, in ascending order. */
    protected Vector                m_vFreeIndex                = null;


    /**
     * Leaves the maps and free list null; initializeInstance must be called before any other
     * method.
     */
    public StorageMemory()
    {
    }

    /**
     * Any failure to find or create the directory, including a thrown exception, becomes
     * JPOS_E_FAILURE before any field changes.
     */
    public void initializeInstance( String strSaveDirectory, int iMemoryCapacity )
        throws JposException
    {
        File    objFile = new File( strSaveDirectory );
        try
        {
            // mkdirs returns false for a directory that already exists, so the check keeps an
            // existing directory from counting as a failure.
            if( objFile.isDirectory() == false )
            {
                if( objFile.mkdirs() == false )
                {
                    throw new JposException( JposConst.JPOS_E_FAILURE );
                }
            }
        }
        catch( Exception ex )
        {
            throw new JposException( JposConst.JPOS_E_FAILURE );
        }

        m_strStorageDir             = strSaveDirectory;
        m_iMemoryCapacity           = iMemoryCapacity;
        m_objImageTagInfo            = new FileIndexInfo();
        m_objFileIDInfo            = new FileIndexInfo();
        m_vFreeIndex                = new Vector();
        m_objImageTagInfo.initializeInstance( strSaveDirectory, "TgList.csl" );
        m_objFileIDInfo.initializeInstance( strSaveDirectory, "IdList.csl" );
        // Needs m_vFreeIndex from the line above and must run before updateProperties, because it
        // sets the used-byte total that the properties are derived from.
        initializeFreeIndex();
        updateProperties();
    }


    /**
     * Afterwards the maps and free list are null, so initializeInstance must be called again
     * before this object is used.
     */
    public void deleteInstance()
    {
        m_objImageTagInfo.deleteInstance();
        m_objFileIDInfo.deleteInstance();
        m_vFreeIndex.removeAllElements();
        m_objImageTagInfo     = null;
        m_objFileIDInfo     = null;
        m_vFreeIndex        = null;
    }

    /** Get a file-index from available the image tag data. */
    public synchronized int getFileIndexFromImageTagData( String strImageTagData )
    {
        // Returns -1 for an unknown tag; stored indexes start at 1, so -1 cannot clash with a real
        // one.
        if( m_objImageTagInfo.containsKey( strImageTagData ) == false )
        {
            return -1;
        }
        return m_objImageTagInfo.get( strImageTagData );
    }


    /** Get a file-index from available the file id. */
    public synchronized int getFileIndexFromFileID( String strFileID )
    {
        if( m_objFileIDInfo.containsKey( strFileID ) == false )
        {
            return -1;
        }
        return m_objFileIDInfo.get( strFileID );
    }

    /** Read data from file. */
    public synchronized byte[] retrieve( int[] data, String[] astrFileID, String[] astrTag )
        throws JposException
    {
        // Only data[0] is read; a value of 0 makes loadFile look the file up by astrTag[0]
        // instead.
        return loadFile( data, astrFileID, astrTag );
    }

    /** Read data from file. */
    public synchronized byte[] retrieve( int iFileIndex, String[] astrFileID, String[] astrTag )
        throws JposException
    {
        // Wraps the index in the one-element array that loadFile expects.
        int[]   temp    = new int[1];
        temp[0] = iFileIndex;
        return loadFile( temp, astrFileID, astrTag );
    }

    /** Delete all file. */
    public synchronized void deleteAll()
        throws JposException
    {
        File        objFile             = new File( m_strStorageDir );
        File[]      aobjFilelist        = objFile.listFiles( this );
        // With no data files it throws JPOS_E_NOEXIST and leaves the maps and counters untouched.
        if( aobjFilelist.length == 0 )
        {
            throw new JposException( JposConst.JPOS_E_NOEXIST, "No image data exist." );
        }

        int iFileCount = aobjFilelist.length;
        for( int iCount = 0; iCount < iFileCount; iCount++ )
        {
            try
            {
                // A file that cannot be deleted is skipped, yet the counters below are still reset
                // to zero.
                aobjFilelist[iCount].delete();
            }
            catch( Throwable th )
            {
                // Ignored
            }
        }

        //--------------------
        // Initialize
        //--------------------
        m_objFileIDInfo.removeAll();
        m_objImageTagInfo.removeAll();
        m_vFreeIndex.removeAllElements();
        m_iSaveCount    = 0;
        m_iUseMemory    = 0;
        updateProperties();
    }


    /** Delete data by specifying a file index. */
    public synchronized void deleteAt( int iFileIndex )
        throws JposException
    {
        // loadFile runs first so a missing file throws JPOS_E_NOEXIST before anything changes, and
        // it returns the ID and tag stored in the file, which are the keys removed from the maps
        // below.
        byte[]      byData      = null;
        String[]    astrFileID  = { "" };
        String[]    astrTagData = { "" };
        String      strFileName = "";

        int[]   temp    = new int[1];
        temp[0] = iFileIndex;
        //--------------------
        // The file check exists.
        //--------------------
        byData      = loadFile( temp, astrFileID, astrTagData );

        //--------------------
        // Make the file name from the index.
        //--------------------
        strFileName = createFileName( iFileIndex );
        // The length is read before the delete, since it is needed afterwards to lower
        // m_iUseMemory.
        File    objFile     = new File( m_strStorageDir, strFileName );

        //--------------------
        // Save the memory size
        // for update the memory capacity it use.
        //--------------------
        int iFileSize       = (int)objFile.length();

        // Delete a file
        try
        {
            objFile.delete();
        }
        catch( Throwable t )
        {
            t.printStackTrace();
        }

        //--------------------
        // Update the index.
        //--------------------
        m_objFileIDInfo.removeAt( astrFileID[0] );
        m_objImageTagInfo.removeAt( astrTagData[0] );

        //--------------------
        // Update free index
        //--------------------
        if( m_iSaveCount + m_vFreeIndex.size() > iFileIndex )
        {
            // Runs only when the index lies below the highest slot; e.g. files 1, 2 and 3 with no
            // gaps: deleting 2 gives 3 + 0 > 2, so 2 is listed, while deleting 3 gives 3 + 0 > 3
            // false, and store later reaches 3 again as count + 1.
            boolean         bSet            = false;
            int             iSize           = m_vFreeIndex.size();
            for( int iCount = 0; iCount < iSize; iCount++ )
            {
                // Inserting before the first larger entry keeps the list ascending, so store
                // always takes the lowest gap.
                if( ((Integer)m_vFreeIndex.elementAt( iCount )).intValue() > iFileIndex )
                {
                    m_vFreeIndex.insertElementAt( new Integer( iFileIndex ), iCount );
                    bSet        = true;
                    break;
                }
            }
            if( bSet == false )
            {
                m_vFreeIndex.addElement( new Integer( iFileIndex ) );
            }
        }
        m_iSaveCount--;


        //--------------------
        // Update non current memory capacity.
        //--------------------
        m_iUseMemory    -= iFileSize;

        //--------------------
        // Update the property.
        //--------------------
        updateProperties();
    }

    /** Save to the file. */
    public synchronized int store( byte[] abyData, String strFileID, String strImageTagData )
        throws JposException
    {
        // Both duplicate checks come before saveFile, so a rejected ID or tag writes no file and
        // changes no state.
        int         iIndex      = 0;
        boolean     bFreeIndex  = false;

        //--------------------
        // Check the file ID.
        //--------------------
        if( m_objFileIDInfo.containsKey( strFileID ) )
        {
            throw new JposException( JposConst.JPOS_E_EXISTS, "The specified FileID is being used already." );
        }

        //--------------------
        // Check the image-tag data.
        //--------------------
        if( m_objImageTagInfo.containsKey( strImageTagData ) )
        {
            throw new JposException( JposConst.JPOS_E_EXISTS, "The specified ImageTagData is being used already." );
        }

        //--------------------
        // Decide an index
        // (Use the free index if there).
        //--------------------
        if( m_vFreeIndex.size() > 0 )
        {
            // Takes the lowest free index; e.g. files 1, 2 and 4 give a free list of [3] and a
            // count of 3, so index 3 is used.
            Integer objTmp  = (Integer)m_vFreeIndex.elementAt( 0 );
            iIndex          = objTmp.intValue();
            bFreeIndex      = true;
        }
        else
        {
            // With no gaps the indexes 1 to m_iSaveCount are all in use, so the next one is count
            // + 1; e.g. 3 files give index 4.
            iIndex          = m_iSaveCount + 1;
        }

        //--------------------
        // Save to the file.
        //--------------------
        saveFile( iIndex, strFileID, strImageTagData, abyData );

        //--------------------
        // Register the index.
        //--------------------
        m_objFileIDInfo.add( strFileID, iIndex );
        m_objImageTagInfo.add( strImageTagData, iIndex );

        //--------------------
        // Update the property.
        //--------------------
        m_iSaveCount++;
        // The free entry is removed only after saveFile has returned, so a failed save keeps the
        // gap for the next call.
        if( bFreeIndex )
        {
            m_vFreeIndex.removeElementAt( 0 );
        }
        updateProperties();
        return iIndex;
    }


    /** Check the fileid existence. */
    public boolean containsFileID( String strFileID )
    {
        return m_objFileIDInfo.containsKey( strFileID );
    }

    /** Check the image-tag data existence. */
    public boolean containsImageTagData( String strImageTagData )
    {
        return m_objImageTagInfo.containsKey( strImageTagData );
    }

    /** Get the image memory status property. */
    public int getImageMemoryStatus()
    {
        return m_iImageMemoryStatus;
    }

    /** Get it from of the remaining image estimate property. */
    public int getRemainingImagesEstimate()
    {
        return m_iRemainingImagesEstimate;
    }

    /**
     * Initialize the same of the saved file number, information of free index.
     */
    protected void initializeFreeIndex()
    {
        // Every ".csd" file counts toward m_iSaveCount and m_iUseMemory, but only names that parse
        // as hex join the index set.
        File        objFile         = new File( m_strStorageDir );
        File[]      aobjFilelist    = objFile.listFiles( this );

        m_iUseMemory        = 0;
        m_iSaveCount        = aobjFilelist.length;

        String      strName     = null;
        m_vFreeIndex.removeAllElements();
        Collection  objIndex    = new HashSet();
        int         iMaxIndex   = 0;
        int         iIndex      = 0;
        Integer     objTmp      = null;

        // Create the information of file that this has now.
        for( int iCnt = 0; iCnt < aobjFilelist.length; iCnt++ )
        {
            // Memory amount that use now is collected.
            m_iUseMemory    += aobjFilelist[iCnt].length();
            // Takes the 8 hexadecimal digits that createFileName puts before the extension.
            strName         = aobjFilelist[iCnt].getName().substring( 0, 8 );
            try
            {
                // Parses the digits as base 16; e.g. "0000001A" gives index 26.
                iIndex                      = Integer.parseInt( strName, 16 );
                objIndex.add( new Integer( iIndex ) );
            }
            catch( NumberFormatException nfe )
            {
                // Skip files whose name is not a hexadecimal index.
                continue;
            }
            //------------------------
            // Save the maximum index.
            //------------------------
            if( iMaxIndex < iIndex )
            {
                iMaxIndex   = iIndex;
            }
        }

        // Make the free index.
        for( iIndex = 1; iIndex <= iMaxIndex; iIndex++ )
        {
            // Every index from 1 to the highest one found that has no file becomes free; e.g.
            // files 1, 2 and 5 give [3, 4], already ascending since the loop counts up.
            objTmp  = new Integer( iIndex );
            if( objIndex.contains( objTmp ) == false )
            {
                m_vFreeIndex.add( objTmp );
            }
        }
        objIndex.clear();
        objIndex    = null;
    }

    /** Property update. */
    protected void updateProperties()
    {
        //--------------------
        // Estimated remaining image
        //--------------------
        if(( m_iMemoryCapacity - m_iUseMemory ) <= 0 )
        {
            // Zero or negative room means no more images are expected.
            m_iRemainingImagesEstimate  = 0;
        }
        else
        {
            // Divides the free bytes by the size of the last save, which is 10 * 1024 before any
            // save; e.g. capacity 1000000 with 400000 used gives 600000 / 10240 = 58.
            m_iRemainingImagesEstimate  = ( m_iMemoryCapacity - m_iUseMemory ) / m_iLastSaveLen;
        }

        //--------------------
        // Image memory status (1: empty, 2: available, 3: full)
        //--------------------
        if( m_iUseMemory == 0 )
        {
            // Status 1 (empty) depends only on no bytes being used, even when the capacity is
            // zero.
            m_iImageMemoryStatus        = 1;
        }
        else if( m_iRemainingImagesEstimate == 0 )
        {
            // Status 3 (full) whenever not even one more image of the last size is estimated to
            // fit.
            m_iImageMemoryStatus        = 3;
        }
        else
        {
            m_iImageMemoryStatus        = 2;
        }
    }

    /** Preserve in this. */
    protected void saveFile( int iIndex, String strFileID, String strTagData, byte[] abyData )
        throws JposException
    {
        //--------------------
        // Make the directory.
        //--------------------
        String  strFileName = createFileName( iIndex );
        // The directory is created again if it has been removed; the result of mkdirs is not
        // checked.
        File    file            = new File( m_strStorageDir );
        try
        {
            file.mkdirs();
        }
        catch( SecurityException se )
        {
            throw new JposException( JposConst.JPOS_E_FAILURE, se.getMessage() );
        }
        file        = new File( m_strStorageDir, strFileName );

        //--------------------
        // Check the existence of the file.
        //--------------------
        if( file.exists() )
        {
            // A file already at this index is never overwritten; the save fails with error code
            // -1.
            throw new JposException( -1, "saveFile: Exists file." );
        }

        //--------------------
        // Convert the ID and Tag.
        //--------------------
        byte[]  abyFileID       = strFileID.getBytes();
        // getBytes uses the platform default charset, the same one getStringData decodes with.
        byte[]  abyTag          = strTagData.getBytes();
        // Lengths are stored as 4 bytes, low byte first; e.g. 300 (0x12C) becomes 2C 01 00 00.
        byte[]  abyIDLen        = new byte[4];
        byte[]  abyTagLen       = new byte[4];
        int     iFileIDLen      = abyFileID.length;
        int     iTagDataLen     = abyTag.length;
        abyIDLen[0]             = (byte)( 0xff & iFileIDLen );
        abyIDLen[1]             = (byte)(( 0xff00 & iFileIDLen ) >> 8 );
        abyIDLen[2]             = (byte)(( 0xff0000 & iFileIDLen ) >> 16 );
        // 0xff000000 is a negative int, so the right shift fills with sign bits; the final & 0xff
        // keeps only the wanted byte.
        abyIDLen[3]             = (byte)(( 0xff000000 & iFileIDLen ) >> 24 & 0xff );
        abyTagLen[0]            = (byte)( 0xff & iTagDataLen );
        abyTagLen[1]            = (byte)(( 0xff00 & iTagDataLen ) >> 8 );
        abyTagLen[2]            = (byte)(( 0xff0000 & iTagDataLen ) >> 16 );
        abyTagLen[3]            = (byte)(( 0xff000000 & iTagDataLen ) >> 24 & 0xff );

        //--------------------
        // Join data.
        //--------------------
        ByteArrayOutputStream   objOutStream    = new ByteArrayOutputStream();
        byte[]                  abyWriteData    = null;
        try
        {
            // The record layout is ID length, ID, tag length, tag, then the image, which loadFile
            // reads back in the same order.
            objOutStream.write( abyIDLen );
            objOutStream.write( abyFileID );
            objOutStream.write( abyTagLen );
            objOutStream.write( abyTag );
            objOutStream.write( abyData );
            objOutStream.flush();
            abyWriteData                = objOutStream.toByteArray();
            objOutStream.close();
        }
        catch( IOException  ioe )
        {
            // Do nothing.
        }
        // The saved size counts the 8 length bytes, the ID and the tag as well as the image bytes.
        int iSaveLen            = abyWriteData.length;
        //--------------------
        // Check OverLoad of File
        //--------------------
        if( (m_iUseMemory + iSaveLen) > m_iMemoryCapacity)
        {
            // On a save that would not fit, the rejected size becomes the last save length used
            // for later estimates, status is set to 3 and no file is written.
            m_iLastSaveLen = iSaveLen;
            m_iImageMemoryStatus  = 3;
            throw new JposException( JposConst.JPOS_E_EXTENDED,
                         CheckScannerConst.JPOS_ECHK_NOROOM, "There is not enough free space to store images." );
        }
        //--------------------
        // Write a file.
        //--------------------
        try
        {
            FileOutputStream    output = new FileOutputStream( file );
            output.write( abyWriteData );
            output.flush();
            output.close();
        }
        catch( IOException ioe )
        {
            // A partly written file is removed so it is not found by later listings or loads.
            file.delete();
            m_iImageMemoryStatus  = 3;
            throw new JposException( JposConst.JPOS_E_EXTENDED, CheckScannerConst.JPOS_ECHK_NOROOM, ioe.getMessage(), ioe );
        }

        // Sets status 2 and adds the size here; store's later updateProperties call recomputes the
        // status from the new total.
        m_iImageMemoryStatus  = 2;
        m_iLastSaveLen         = iSaveLen;
        m_iUseMemory               += m_iLastSaveLen;
    }

    /** Load the file. */
    protected byte[] loadFile( int[] data, String[] astrID, String[] astrTag )
        throws JposException
    {
        // Both array arguments are output slots; each must have at least one element, or the load
        // fails with error code -1.
        if( data == null )
        {
            throw new JposException( -1, "data" );
        }
        int     iIndex  = data[0];
        if( ( astrID == null ) || ( astrID.length == 0 ) || ( astrTag == null ) || ( astrTag.length == 0 ) )
        {
            throw new JposException( -1, "StorageMemory.loadFile" );
        }
        // Index 0 means look the file up by astrTag[0]; an unknown tag falls back to index 1.
        if( iIndex == 0 )
        {
            iIndex  = getFileIndexFromImageTagData( astrTag[0] );
            if( iIndex < 0 )
            {
                iIndex  = 1;
            }
        }
        String      strFileName = createFileName( iIndex );

        //--------------------
        // Get a file.
        //--------------------
        File        file            = new File( m_strStorageDir, strFileName );
        if( file.exists() == false )
        {
            throw new JposException( JposConst.JPOS_E_NOEXIST, "No image data exist." );
        }

        //--------------------
        // Acquire file size.
        //--------------------
        int     iFileLen    = 0;
        try
        {
            // The file length fixes the buffer size, cast to int.
            iFileLen                    = (int)file.length();
        }
        catch( SecurityException  se )
        {
            throw new JposException( -1, "StorageMemory.loadFile", se );
        }

        //--------------------
        // Read from the file.
        //--------------------
        byte[]      byFileData      = new byte[iFileLen];
        try
        {
            FileInputStream     input           = new FileInputStream( file );
            input.read( byFileData );
            input.close();
        }
        catch( IOException  ioe )
        {
            throw new JposException( -1, "StorageMemory.loadFile", ioe );
        }

        //--------------------
        // Acquire File-ID
        //--------------------
        int[]       iOffset     = new int[1];
        iOffset[0]              = 0;

        // One offset cell is shared, so the tag is read from where the ID ended, and each call
        // moves it past its field.
        astrID[0]   = getStringData( byFileData, iOffset );

        //--------------------
        // Acquire Tag data.
        //--------------------
        astrTag[0]              = getStringData( byFileData, iOffset );

        // The rest is the image; e.g. a 100-byte file with a 5-byte ID and 7-byte tag gives an
        // offset of 4+5+4+7 = 20 and returns 80 bytes.
        byte[]      byRet       = new byte[iFileLen - iOffset[0]];
        System.arraycopy( byFileData, iOffset[0], byRet, 0, byRet.length );
        file                    = null;
        return byRet;
    }


    /**
     * Extract the string from the data. iOffset is position set to next in the method.
     */
    protected String getStringData( byte[] byData, int[] iOffset )
    {
        int     iLen    = 0;
        // If fewer than 4 bytes remain, it returns "" and leaves the offset unchanged.
        if( byData.length < iOffset[0] + 4 )
        {
            System.err.println( "StorageMemory.getStringData" );
            return "";
        }
        // Decodes the little-endian length in the same byte order that saveFile writes.
        iLen            = 0xff & byData[iOffset[0] + 0];
        iLen            += ( 0xff & byData[iOffset[0] + 1] ) << 8;
        iLen            += ( 0xff & byData[iOffset[0] + 2] ) << 16;
        iLen            += ( 0xff & byData[iOffset[0] + 3] ) << 24;
        iOffset[0]      += 4;

        // If the length runs past the data it returns "", but the offset has already moved past
        // the 4 length bytes.
        if( byData.length < iOffset[0] + iLen )
        {
            System.err.println( "StorageMemory.getStringData" );
            return "";
        }
        String  strTmp  = new String( byData, iOffset[0], iLen );
        iOffset[0]      += iLen;
        return strTmp;
    }

    /**
     * Get a file name from index.
     */
    protected String createFileName( int iIndex )
    {
        // Pads with eight zeros, appends the upper-case hex index and keeps the last 12
        // characters; e.g. 26 gives "000000001A.csd", cut to "0000001A.csd".
        StringBuffer    objStrBuffer    = new StringBuffer( "00000000" );
        objStrBuffer.append( Integer.toHexString( iIndex ).toUpperCase() );
        objStrBuffer.append( ".csd" );
        return objStrBuffer.substring( objStrBuffer.length() - 12 );
    }


    /**
     * The filter for file that is under the directory.
     */
    public boolean accept( File pathname )
    {
        // Only regular files ending in ".csd" are accepted, so the "TgList.csl" and "IdList.csl"
        // files are never counted, listed or deleted.
        boolean     bRet    = false;
        bRet                = pathname.isFile();

        if( bRet )
        {
            bRet            = pathname.getName().endsWith( ".csd" );
        }
        return bRet;
    }
}
