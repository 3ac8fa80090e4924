package jp.co.calvanor.upos.core.v1_14_0001.ej.io;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * This wraps native disk queries. On Windows, as detected from os.name, native values are returned
 * directly. Elsewhere, the native call fills an int[3], and sizes are computed as index 1 times
 * index 2.
 */
public class DiskInformationNativeAccess
{
    //-----------------------------------------------------------------------
    /**
      * @brief Save drive name format.
    **/ 
    private String  m_strMediumID = "";

    //-----------------------------------------------------------------------
    ///            Internal Class
    //-----------------------------------------------------------------------
    /**
     * @brief Internal instance variable for DiskInformationNativeAccess DLL.
    **/
    public jp.co.calvanor.uposcommon.ntv.disk.V1.DiskInformationNativeAccess            diskInfomation 
                             = new jp.co.calvanor.uposcommon.ntv.disk.V1.DiskInformationNativeAccess();


    //-----------------------------------------------------------------------
    ///            Method 
    //-----------------------------------------------------------------------
    /** 
     * @details Initialize method. 
     *               Initialize the Disk Information object. 
     * @param strDriveName [IN]     Drive name. 
     * @return         - (boolean)  : Result of the native initialization. 
    **/
    public boolean Initialize( String  strDriveName )
    {

        // The raw name is kept because getDriveLetter on non-Windows systems derives its result
        // from it.
        m_strMediumID = strDriveName;  

        return  diskInfomation.nativeInitialize( getDriveName( strDriveName ) );  
}

     
    //-----------------------------------------------------------------------
    /** 
     * @details Gets the medium size. 
     * @param  None.
     * @return             - (long) : Medium size Unit=byte Successful=value >= 0  
     *                                Unsuccessful=-1 
    **/
    public long getMediumSize()
    {
        long         lMediumSize;
        int []       aiSize;
        long         lTemp;
        String       strOSName;

        lMediumSize = -1;

        // check os name
        strOSName = System.getProperty( "os.name" ).toLowerCase();  

        // medium size get
        if ( strOSName.indexOf( "windows" ) != -1 )
        {
            lMediumSize = diskInfomation.nativeGetMediumSize();
        }
        else
        {
            // The product is taken as a long so large media do not overflow int; for example,
            // 4,000,000 x 4096 = 16,384,000,000 bytes. Index 0 is not read.
            aiSize = new int[3];

            diskInfomation.nativeGetMediumSize( aiSize );

            lTemp          = aiSize[1];           // max cluster
            lMediumSize = lTemp * (long)aiSize[2]; //  * bytes per sector 
        }
  
        return  lMediumSize;
    }


    //-----------------------------------------------------------------------
    /** 
     * @details Gets the medium free space. 
     * @param  None.
     * @return           - (long) : Medium free space. Unit=byte Successful=value >= 0  
     *                              Unsuccessful=-1 
    **/
    public long getMediumFreeSpace()
    {
        long         lMediumFreeSpace;
        int []       aiSize;
        long         lTemp;
        String       strOSName;

        lMediumFreeSpace = -1;

        // check os name
        strOSName = System.getProperty( "os.name" ).toLowerCase();  

       // medium free space
        if ( strOSName.indexOf( "windows" ) != -1 )
        {
            lMediumFreeSpace = diskInfomation.nativeGetMediumFreeSpace();
        }
        else
        {
            // This uses the same int[3] layout as getMediumSize: index 1 times index 2 in long
            // arithmetic.
            aiSize = new int[3];

            diskInfomation.nativeGetMediumFreeSpace( aiSize );

            lTemp                = aiSize[1];        // free cluster count              
            lMediumFreeSpace = lTemp * (long)aiSize[2]; //  * bytes per sector 
        }
  
        return  lMediumFreeSpace;

    }


    //-----------------------------------------------------------------------
    /** 
     * @details Gets the free space in the specified drive. 
     * @param strDriveName [IN]     Drive name. 
     * @return                         - (long) : Free space in the drive. 
     *                  Unit=byte Successful=value >= 0 Unsuccessful=-1 
    **/
    public long getDiskFreeSpace( String  strDriveName )
    {
        long         lDiskFreeSpace;
        int []       aiSize;
        long         lTemp;
        String       strOSName;

        lDiskFreeSpace = -1;

        // check os name
        strOSName = System.getProperty( "os.name" ).toLowerCase();  

        // disk free space
        if ( strOSName.indexOf( "windows" ) != -1 )
        {
            lDiskFreeSpace = diskInfomation.nativeGetDiskFreeSpace( getDriveName(strDriveName));
        }
        else
        {
            // This uses the same int[3] layout and long product as the other size queries.
            aiSize = new int[3];

            diskInfomation.nativeGetDiskFreeSpace(getDriveName(strDriveName), aiSize);

             lTemp            = aiSize[1];
            lDiskFreeSpace = lTemp * (long)aiSize[2];
        }
         
        return  lDiskFreeSpace;
    }


    //-----------------------------------------------------------------------
    /** 
     * @details Gets the volume label. 
     * @param None.
     * @return           - (String) : Volume label 
    **/
    public String getVolumeLabel()
    {
        byte [] aVolumeLabel;
        int       iLabelLength;
        String  strVolumeLabel;

        // The native call returns the label length. A length of 0 or less yields an empty string,
        // and the bytes are decoded with the platform default charset.
        aVolumeLabel = new byte[512];
        iLabelLength = diskInfomation.nativeGetVolumeLabel(aVolumeLabel);

        
        if (iLabelLength > 0)
        {
            strVolumeLabel = new String(aVolumeLabel,0,iLabelLength);
        }
        else
        {
            strVolumeLabel = "";
        }
    
        return  strVolumeLabel;
    }

    //-----------------------------------------------------------------------
    /** 
     * @details Gets the drive name like "C:", "/dev/hda1". 
     * @param None.
     * @return                - (String ) : Drive name 
    **/
    public String  getDriveLetter()
    {
        byte []        aDriveLetter;
        int              iLetterLength;
        String         strDriveLetter;
        String         strOSName;
        int              iSeparatePos;

        aDriveLetter = new byte[512];

         // check os name
        strOSName = System.getProperty( "os.name" ).toLowerCase();  
        
        if ( strOSName.indexOf( "windows" ) != -1 )
        {
            iLetterLength = diskInfomation.nativeGetDriveLetter(aDriveLetter); 

            if (iLetterLength > 0)
            {
               strDriveLetter = new String(aDriveLetter,0,iLetterLength);
            }
            else
            {
               strDriveLetter = "";
            }
        }
        else
        {
            // On non-Windows systems, this returns the medium path up to and including its last
            // separator, ignoring one trailing '/'. For example, "/mnt/ej" and "/mnt/ej/" both
            // give "/mnt/". Initialize must have been called with a non-empty name, or charAt
            // throws.
            if ( m_strMediumID.charAt( m_strMediumID.length() - 1 ) != '/' )
            {
                iSeparatePos = m_strMediumID.lastIndexOf( '/' );      
            }    
            else   
            {
                iSeparatePos = m_strMediumID.lastIndexOf( '/', m_strMediumID.length() - 2 );      
            }
            strDriveLetter = m_strMediumID.substring( 0, iSeparatePos + 1 );                
        }
        return  strDriveLetter;
    }


    //-----------------------------------------------------------------------
    ///            Private Method  
    //-----------------------------------------------------------------------
    /**
     * @details This is a private method. This method converts the drive name to a 
     *  null-terminated byte array for passing it to the DLL and returns the converted value. 
     * @param strDriveName [IN]  Drive name like "C:", "/dev/hda1". 
     * @return             - (byte[]) drive name for DLL 
    **/    
    private byte []  getDriveName( String  strDriveName )
    {
        ByteArray            objaDrive = null;
        String                 strOSName;  
        int                       iSeparatePos;
        
        // check os name
        strOSName = System.getProperty( "os.name" ).toLowerCase();

        if ( strOSName.indexOf( "windows" ) != -1 )
        {
            // On Windows, the text up to and including the first ':' is kept, so "C:\ej" gives
            // "C:". A name without a colon is passed whole.
            int iPos = strDriveName.indexOf( ':' );

            if( iPos != -1 )
            {
                objaDrive = new ByteArray( strDriveName.substring( 0, iPos + 1 ) );
            }
            else
            {
                objaDrive = new ByteArray( strDriveName );
            }
        }
        else
        {
            // On other systems, this yields the parent path without its trailing separator:
            // "/mnt/ej" or "/mnt/ej/" both give "/mnt". Unlike getDriveLetter, the separator is
            // dropped.
            if ( strDriveName.charAt( strDriveName.length() - 1 ) != '/' )
            {
                iSeparatePos = strDriveName.lastIndexOf( '/' );      
            }    
            else   
            {
                iSeparatePos = strDriveName.lastIndexOf( '/', strDriveName.length() - 2 );      
            }
           objaDrive = new ByteArray( strDriveName.substring( 0, iSeparatePos ) );                
        }
        
        objaDrive.append( 0 );

        return  objaDrive.getBytes();
    }


}   // DiskInformationNativeAccess
