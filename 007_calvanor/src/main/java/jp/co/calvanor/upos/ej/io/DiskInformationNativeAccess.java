/*
 * Wraps a native disk information object to report medium size, free space, volume label and drive
 * path. Initialize must be called first: it stores the medium path and passes a null-terminated
 * drive name to the native layer. On Windows the size queries return a long directly; elsewhere
 * the native call fills a three-int array and the result is the product of elements 1 and 2. Drive
 * names are cut from the path by OS: up to the colon on Windows, the parent directory elsewhere.
 */
package jp.co.calvanor.upos.ej.io;

import jp.co.calvanor.uposcommon.util.ByteArray;

public class DiskInformationNativeAccess {
    private String m_strMediumID = "";
    public  jp.co.calvanor.uposcommon.ntv.disk.V1.DiskInformationNativeAccess
            diskInfomation = new jp.co.calvanor.uposcommon.ntv.disk.V1.DiskInformationNativeAccess();

    public boolean Initialize(String strDriveName) {
        // Kept for getDriveLetter, which derives the non-Windows result from this path.
        m_strMediumID = strDriveName;
        return ( diskInfomation.nativeInitialize( getDriveName(strDriveName) ) );
    }

    public long getMediumSize() {
        long lMediumSize = -1;
        String strOSName = System.getProperty( "os.name" ).toLowerCase();
        if ( strOSName.indexOf( "windows" ) != -1 ) {
            lMediumSize = diskInfomation.nativeGetMediumSize();
        } else {
            int[] aiSize = new int[3];
            diskInfomation.nativeGetMediumSize( aiSize );
            // Widened to long before multiplying so the product cannot overflow int: 4096 times
            // 1,000,000 gives 4,096,000,000, beyond the int range.
            long lTemp = (long)aiSize[1];
            lMediumSize = lTemp * (long)aiSize[2];
        }

        return lMediumSize;
    }

    public long getMediumFreeSpace() {
        long lMediumFreeSpace = -1;
        String strOSName = System.getProperty( "os.name" ).toLowerCase();
        if ( strOSName.indexOf( "windows" ) != -1 ) {
            lMediumFreeSpace = diskInfomation.nativeGetMediumFreeSpace();
        } else {
            int[] aiSize = new int[3];
            diskInfomation.nativeGetMediumFreeSpace( aiSize );
            long lTemp = (long)aiSize[1];
            lMediumFreeSpace = lTemp * (long)aiSize[2];
        }

        return lMediumFreeSpace;
    }

    public long getDiskFreeSpace(String strDriveName) {
        long lDiskFreeSpace = -1;
        String strOSName = System.getProperty( "os.name" ).toLowerCase();
        if ( strOSName.indexOf( "windows" ) != -1 ) {
            lDiskFreeSpace = diskInfomation.nativeGetDiskFreeSpace( getDriveName( strDriveName ) );
        } else {
            int[] aiSize = new int[3];
            diskInfomation.nativeGetDiskFreeSpace( getDriveName( strDriveName ), aiSize );
            long lTemp = (long)aiSize[1];
            lDiskFreeSpace = lTemp * (long)aiSize[2];
        }

        return lDiskFreeSpace;
    }

    public String getVolumeLabel() {
        // The native call fills the 512-byte buffer and returns the label length; a length of zero
        // or less yields an empty string.
        byte[] aVolumeLabel = new byte[512];
        int iLabelLength = diskInfomation.nativeGetVolumeLabel( aVolumeLabel );
        String strVolumeLabel;
        if( iLabelLength > 0 ) {
            strVolumeLabel = new String( aVolumeLabel, 0, iLabelLength );
        } else {
            strVolumeLabel = "";
        }

        return strVolumeLabel;
    }

    public String getDriveLetter() {
        byte[] aDriveLetter = new byte[512];
        String strDriveLetter;
        String strOSName = System.getProperty( "os.name" ).toLowerCase();
        if ( strOSName.indexOf( "windows" ) != -1 ) {
            int iLetterLength = diskInfomation.nativeGetDriveLetter( aDriveLetter );
            if( iLetterLength > 0 ) {
                strDriveLetter = new String( aDriveLetter, 0, iLetterLength );
            } else {
                strDriveLetter = "";
            }
        } else {
            int iSeparatePos;
            // Outside Windows the result is the parent directory with its trailing slash:
            // "/mnt/media/" and "/mnt/media" both give "/mnt/". A path with no slash gives "", and
            // an empty path throws StringIndexOutOfBoundsException.
            if( m_strMediumID.charAt(m_strMediumID.length() -1 ) != '/' ) {
                iSeparatePos = m_strMediumID.lastIndexOf( '/' );
            } else {
                iSeparatePos = m_strMediumID.lastIndexOf( '/', m_strMediumID.length() - 2 );
            }
            strDriveLetter = m_strMediumID.substring( 0, iSeparatePos + 1 );
        }

        return ( strDriveLetter );
    }

    /**
     * On Windows "C:\ej" becomes "C:", and a name without a colon is used whole; elsewhere the
     * parent directory without its trailing slash is used, so "/mnt/media/" becomes "/mnt".
     */
    private byte[] getDriveName(String strDriveName) {
        ByteArray objaDrive = null;
        String strOSName = System.getProperty( "os.name" ).toLowerCase();
        if ( strOSName.indexOf( "windows" ) != -1 ) {
            int iPos = strDriveName.indexOf( ':' );
            if( iPos != -1 ) {
                objaDrive = new ByteArray( strDriveName.substring( 0, (iPos+1) ) );
            } else {
                objaDrive = new ByteArray( strDriveName );
            }
        } else {
            int iSeparatePos;
            // An empty name throws StringIndexOutOfBoundsException here, and a name with no slash
            // throws one at the substring below.
            if( strDriveName.charAt(strDriveName.length() -1 ) != '/' ){
                iSeparatePos = strDriveName.lastIndexOf( '/' );
            } else {
                iSeparatePos = strDriveName.lastIndexOf( '/', strDriveName.length() -2 );
            }
            objaDrive = new ByteArray( strDriveName.substring( 0, iSeparatePos ) );
        }
        // Null-terminate for the native layer
        objaDrive.append( 0 );

        return ( objaDrive.getBytes() );
    }
}
