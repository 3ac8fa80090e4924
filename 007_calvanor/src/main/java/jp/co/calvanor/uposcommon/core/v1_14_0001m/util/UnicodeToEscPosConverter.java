/*
 * Wraps a native Unicode module handle for one device and converts strings into command bytes plus
 * table and international-character info. Every native call is serialised on
 * ExclusiveObjects.g_objUnicodeModuleLockObject.
 */
package jp.co.calvanor.uposcommon.core.v1_14_0001m.util;

import jp.co.calvanor.uposcommon.ExclusiveObjects;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.unicode.V1.UnicodeNativeAccess;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeConvStruct;

public class UnicodeToEscPosConverter {
    protected int m_iUnicodeHandle = -1;
    protected UnicodeNativeAccess nativeObj = new UnicodeNativeAccess();
    private int[] m_iaUnicodeSupportBlankPage = null;
    private int[] m_iaOutOfTargetPage = null;

    /**
     * The native module is set up once per instance under the global lock, and the handle it
     * returns is kept for later conversions.
     */
    public UnicodeToEscPosConverter( String strDeviceName ,int[] iaUnicodeSupportBlankPage , int [] iaOutOfTargetPage )
    {
        synchronized( ExclusiveObjects.g_objUnicodeModuleLockObject ) {
            m_iUnicodeHandle = nativeObj.InitializeModule( strDeviceName );
        }
        m_iaUnicodeSupportBlankPage = iaUnicodeSupportBlankPage;
        m_iaOutOfTargetPage = iaOutOfTargetPage;
    }

    /**
     * Releases the native module when the garbage collector finalizes this object, under the same
     * global lock.
     */
    @Override
    public void finalize(){
        synchronized( ExclusiveObjects.g_objUnicodeModuleLockObject ) {
            nativeObj.UninitializeModule();
        }
    }

    public int getHandle()
    {
        return m_iUnicodeHandle;
    }

    /**
     * Returns true when iCodePage is -1 or there is no exclusion list; otherwise false only if the
     * page is listed. Example: with the list {3, 5}, page 5 gives false and page 4 gives true.
     */
    public boolean isConvertTargetCodePage( int iCodePage )
    {
        if( iCodePage == -1 || m_iaOutOfTargetPage == null )
        {
            return true;
        }
        for( int i = 0; i < m_iaOutOfTargetPage.length; i++ )
        {
            if( m_iaOutOfTargetPage[i] == iCodePage )
            {
                return false;
            }
        }
        return true;
    }

    public UnicodeConvStruct ComvertData( String strData , int pCodePages ) throws IllegalParameterException
    {
        short sResult = 0;
        byte[][] byOutputData = new byte[3][];

        synchronized( ExclusiveObjects.g_objUnicodeModuleLockObject ) {
            // The native call fills up to three slots: command bytes, table info and
            // international-character info.
            sResult = nativeObj.UnicodeComvertData( m_iUnicodeHandle , strData ,  pCodePages , byOutputData );
        }

        UnicodeConvStruct ucs = new UnicodeConvStruct();

        // A negative native result is thrown as code 1004 with the result appended, e.g.
        // "UnicodeDLL:-2".
        if( sResult < 0 )
        {
            ucs.setCommand( null );
            // Exception: UnicodeDLL
            throw new IllegalParameterException( 1004, "UnicodeDLL" + ":" + sResult );
        }

        ucs.setCommand( byOutputData[0] );
        // Table and international-character info are set only when the native call returned a
        // non-empty array for that slot.
        if( null != byOutputData[1] && 0 < byOutputData[1].length )
        {
            ucs.setTableInfo( byOutputData[1] );
        }
        if( null != byOutputData[2] && 0 < byOutputData[2].length )
        {
            ucs.setICharInfo( byOutputData[2] );
        }

        return ucs;
    }


}
