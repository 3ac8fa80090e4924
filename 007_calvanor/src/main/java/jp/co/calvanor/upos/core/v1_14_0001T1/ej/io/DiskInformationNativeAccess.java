/*
 * Answers disk size, free space, volume label and drive prefix for the journal's medium by
 * delegating to a native helper. Each method checks os.name on every call: on Windows the native
 * calls return the value directly, while elsewhere they fill a three-int array whose elements 1
 * and 2 are multiplied. Initialize must be called first, since it stores the path that
 * getDriveLetter parses off Windows and hands the native side a NUL-terminated drive name.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class DiskInformationNativeAccess 
{
    /** E-Journal Disk information native access class. */
    public jp.co.calvanor.uposcommon.ntv.disk.V1.DiskInformationNativeAccess diskInfomation = 
            new jp.co.calvanor.uposcommon.ntv.disk.V1.DiskInformationNativeAccess();

    /**
     * Path given to Initialize; read only by getDriveLetter off Windows.
     */
    private String m_strMediumID = "";
    
    /**
     * 
     * This is the constructor for the <code>DiskInformationNativeAccess</code> class.
     *
     */
    public DiskInformationNativeAccess()
    {
    }  
    /**
     * Initializes a <code>DiskInformationNativeAccess</code> class.<br>
     * 
     * @param strDriveName the Drive Name<br>
     *
     */
    public boolean Initialize( String strDriveName )
    {
        m_strMediumID = strDriveName;
        // Returns the native initialisation result; the full path is kept here, but the native
        // side gets only the drive part produced by getDriveName.
        return diskInfomation.nativeInitialize( getDriveName( strDriveName ) );
    }
    /**
     * Gets the size of the medium.<br>
     * 
     * @return the medium size<br>
     */
    public long getMediumSize()
    {
        long lMediumSize = -1;
        String strOSName = System.getProperty( "os.name" ).toLowerCase();

        if( strOSName.indexOf( "windows" ) != -1 )
        {
            lMediumSize = diskInfomation.nativeGetMediumSize();            
        }
        else
        {
            int[] aiSize = new int[3];
            
            diskInfomation.nativeGetMediumSize( aiSize );
            
            // Element 1 is widened to long before multiplying, so the product cannot wrap as int
            // arithmetic would: 1,000,000 times 4096 gives 4,096,000,000, beyond the int range.
            // Element 0 is not used.
            long lTemp = (long)aiSize[1];
            lMediumSize = lTemp * aiSize[2];
        }
        
        return lMediumSize;
    }
    /**
     * Gets the free space of the medium.<br>
     * @return the medium free Space<br>
     */
    public long getMediumFreeSpace()
    {
        long lMediumFreeSpace = -1;
        String strOSName = System.getProperty( "os.name" ).toLowerCase();

        if( strOSName.indexOf( "windows" ) != -1 )
        {
            lMediumFreeSpace = diskInfomation.nativeGetMediumFreeSpace();            
        }
        else
        {
            int[] aiSize = new int[3];
            
            diskInfomation.nativeGetMediumFreeSpace( aiSize );
            
            // Same product of elements 1 and 2 as getMediumSize.
            long lTemp = (long)aiSize[1];
            lMediumFreeSpace = lTemp * aiSize[2];
        }
        
        return lMediumFreeSpace;
    }

     /**
     * Gets the free space of the disk.<br>
     * 
     * @param strDriveName the Drive Name
     * @return the disk free space<br>
     */
    public long getDiskFreeSpace( String strDriveName )
    {
        long lDiskFreeSpace = -1;
        
        String strOSName = System.getProperty( "os.name" ).toLowerCase();

        if( strOSName.indexOf( "windows" ) != -1 )
        {
            lDiskFreeSpace = diskInfomation.nativeGetDiskFreeSpace( getDriveName( strDriveName ) );
        }
        else
        {
            int[] aiSize = new int[3];
            
            // Unlike the medium methods this takes a drive name, reduced by getDriveName in the
            // same way as in Initialize.
            diskInfomation.nativeGetDiskFreeSpace( getDriveName( strDriveName ), aiSize );
            
            long lTemp = (long)aiSize[1];
            lDiskFreeSpace = lTemp * aiSize[2];
        }
        
        return lDiskFreeSpace;
    }
    
    /**
     * Gets the volume label.<br>
     * 
     * @return the volume label string (empty: error)
     *
     */
    public String getVolumeLabel()
    {
        byte [] aVolumeLabel = new byte[512];
        String  strVolumeLabel;
        
        int iLabelLength = diskInfomation.nativeGetVolumeLabel( aVolumeLabel );
        
        // A length of 0 or less is treated as failure and gives an empty label; otherwise the
        // bytes are decoded with the platform default charset.
        if( iLabelLength > 0 )
        {
            strVolumeLabel = new String( aVolumeLabel, 0, iLabelLength );
        }
        else
        {
            strVolumeLabel = "";
        }
        
        return strVolumeLabel;
    }
    
    /**
     * Gets the drive letter.<br>
     * 
     * @return the Drive letter<br>
     */
    public String getDriveLetter()
    {
        byte [] aDriveLetter = new byte[512];
        String  strDriveLetter;
        
        String strOSName = System.getProperty( "os.name" ).toLowerCase();
        
        if( strOSName.indexOf( "windows" ) != -1 )
        {
            int iLetterLength = diskInfomation.nativeGetDriveLetter( aDriveLetter );
            
            if( iLetterLength > 0 )
            {
                strDriveLetter = new String( aDriveLetter, 0, iLetterLength );
            }
            else
            {
                strDriveLetter = "";
            }
        }
        else
        {
            int iSeparatePos;
            
            // Off Windows the prefix is the medium path up to and including its last '/', ignoring
            // a trailing one: both /mnt/ej and /mnt/ej/ give /mnt/.
            if( m_strMediumID.charAt( ( m_strMediumID.length() - 1 ) ) != '/' )
            {
                iSeparatePos = m_strMediumID.lastIndexOf( '/' );
            }
            else
            {
                iSeparatePos = m_strMediumID.lastIndexOf( '/', m_strMediumID.length() - 2 );
            }
            strDriveLetter = m_strMediumID.substring( 0, ( iSeparatePos + 1 ) );
        }
        
        return strDriveLetter;
    }

    private byte[] getDriveName( String strDriveName )
    {
        ByteArray objaDrive = null;
        
        String strOSName = System.getProperty( "os.name" ).toLowerCase();
        
        if( strOSName.indexOf( "windows" ) != -1 )
        {
            // On Windows the name is cut after the first ':', so C:\ej gives C:, and a name with
            // no colon is passed whole.
            int iPos = strDriveName.indexOf( ':' );
            if( iPos != -1 )
            {
                objaDrive = new ByteArray( strDriveName.substring( 0, ( iPos + 1 ) ) );
            }
            else
            {
                objaDrive = new ByteArray( strDriveName );
            }
        }
        else
        {
            int iSeparatePos;
            
            // Elsewhere the parent of the path is used without its trailing '/': /mnt/ej and
            // /mnt/ej/ both give /mnt, one character shorter than the result of getDriveLetter.
            if( strDriveName.charAt( ( strDriveName.length() - 1 ) ) != '/' )
            {
                iSeparatePos = strDriveName.lastIndexOf( '/' );
            }
            else
            {
                iSeparatePos = strDriveName.lastIndexOf( '/', strDriveName.length() - 2 );
            }
            objaDrive = new ByteArray( strDriveName.substring( 0, iSeparatePos ) );
        }
        // NUL-terminate for the native call
        objaDrive.append( 0 );
        
        return objaDrive.getBytes();
    }
}
