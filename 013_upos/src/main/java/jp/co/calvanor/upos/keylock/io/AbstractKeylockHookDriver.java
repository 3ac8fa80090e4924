/*
 * Base for hook-based keylock drivers: it turns scan codes from the keyboard hook into key
 * positions and passes them to registered listeners. openDevice starts the hook with a sentinel
 * built by KeylockIOControlInfo, so setKeylockIOControlInfo must come first. It also creates the
 * listener table and hands this object to a HookDataReadThread. readData reads a scan code,
 * converts it, stores it as the current position and notifies each listener whose KeylockEventInfo
 * is enabled. closeDevice drops the table and stops the hook, so listener registration and enable
 * or disable work only while the driver is open.
 */
package jp.co.calvanor.upos.keylock.io;

import java.util.Hashtable;
import java.util.Set;

import jp.co.calvanor.uposcommon.hook.AbstractKeyboardHookDriver;
import jp.co.calvanor.uposcommon.hook.HookDataReadThread;

public abstract class AbstractKeylockHookDriver extends AbstractKeyboardHookDriver implements BaseKeylockHookDriver
{
    //////////////////////////////////////////////////////////////////////////////////////////
    /* field */

    /** scan code */
    protected int m_iScanCode = -1;

    /** key position */
    protected int m_iCurrentKeyPosition = -1;

    /** keylock IO control information */
    protected KeylockIOControlInfo m_objKeylockIOControlInfo = null;

    /** data read thread */
    protected HookDataReadThread m_objKeylockThread = null;

    /** EventListener Table */
    protected Hashtable m_hEventListenerTable = null;

    /**
     * Set last in openDevice, after the hook and thread start, and cleared first in closeDevice;
     * enableDevice and disableDevice test it.
     */
    protected boolean m_bOpenFlag = false;


    //////////////////////////////////////////////////////////////////////////////////////////
    /* method */
    public void readData()
    {
        // get scan code from device
        m_iScanCode = getKeylockData();
        KeylockEventInfo objEventInfo = null;
        // Tested after the read, so a scan code read while the driver is closed is consumed and
        // dropped.
        if( m_hEventListenerTable == null )
        {
            return;
        }
        // -1 from getKeylockData means no scan code; the previous position is kept and no event is
        // sent.
        if( m_iScanCode == -1 ) return;

        // convert to key position
        m_iCurrentKeyPosition = m_objKeylockIOControlInfo.convScanCodeToCurrentKeyPosition((byte) m_iScanCode);

        // One event object is shared by every listener notified in this pass.
        KeylockDataEvent objKeylockDataEvent = new KeylockDataEvent( m_iCurrentKeyPosition );
        Set objKeySet = m_hEventListenerTable.keySet();

        if( objKeySet == null )
        {
            return;
        }
        // The loop walks a snapshot of the listeners. A listener removed meanwhile gives a null
        // lookup and is skipped below.
        Object[] aobjListener = objKeySet.toArray();

        int i = 0;
        int iSize = aobjListener.length;
        for( i = 0; i < iSize; i++ )
        {
            objEventInfo = (KeylockEventInfo)m_hEventListenerTable.get(
                    (KeylockDataListener)aobjListener[i] );
            if( objEventInfo == null )
            {
                continue;
            }
            // Delivery still depends on the listener's enable flag, checked inside notifyEvent.
            notifyEvent( (KeylockDataListener)aobjListener[i], objKeylockDataEvent, objEventInfo );
        }
    }

    /** set Keylock IO Control Info */
    protected void setKeylockIOControlInfo( KeylockIOControlInfo objKeylockIOControlInfo )
    {
        m_objKeylockIOControlInfo = objKeylockIOControlInfo;
    }

    /** Add EventListener control class */
    public void addKeylockDataListener( KeylockDataListener objListener )
    {
        synchronized( m_hEventListenerTable )
        {
            // A duplicate add is ignored, so the listener keeps its existing enable state.
            if( !m_hEventListenerTable.containsKey(objListener) )
            {
                KeylockEventInfo objEventInfo = new KeylockEventInfo();
                m_hEventListenerTable.put( objListener, objEventInfo );
            }	
        }
    }

    /** Remove EventListener control class */
    public void removeKeylockDataListener( KeylockDataListener objListener )
    {
        synchronized( m_hEventListenerTable )
        {
            if( m_hEventListenerTable.containsKey(objListener) )
            {
                m_hEventListenerTable.remove( objListener );
            }
        }
    }

    /** open hook */
    protected void openDevice() throws KeylockIOException
    {
        //////////////////////////////////////////////////////////////////////
        /* local variable */
        // return value
        int iStatus = startHook( 1,
                m_objKeylockIOControlInfo.createKeylockSentinelStruct() );

        // Only status 0 opens the driver. -4 means the hook is already in use, and every other
        // status becomes a generic start failure; both are thrown with code 1.
        switch( iStatus )
        {
        // normal
        case 0:
            // create EventListener control class
            m_hEventListenerTable = new Hashtable();

            // create thread
            m_objKeylockThread = new HookDataReadThread();
            m_objKeylockThread.setNativeAccess( this );
            // -1 from the control info means no stop timeout is configured, and the thread's own
            // default is kept.
            if( m_objKeylockIOControlInfo.getThreadStopTimeout() != -1 )
            {
                m_objKeylockThread.setStopTimeout(
                        m_objKeylockIOControlInfo.getThreadStopTimeout() );
            }

            // start read data.
            m_objKeylockThread.start();

            m_bOpenFlag = true;
            break;
        case -4:
            throw new KeylockIOException(
                    1,
                    iStatus, "Keylock already in use");
            // cannot open
        case -1:
        case -40:
        default:
            throw new KeylockIOException(
                    1,
                    iStatus, "Start Hook Failed");
        }
    }

    /** close hook */
    protected void closeDevice() throws KeylockIOException
    {
        //////////////////////////////////////////////////////////////////////
        /* local variable */
        // return value
        int iStatus = 0;

        // Flag and table are cleared before stopping, so enable and disable calls are rejected and
        // readData returns early while the hook shuts down.
        m_bOpenFlag = false;
        // discard EventListener control class
        m_hEventListenerTable = null;

        // stop thread
        stopThread( 1 );

        // stop hook
        iStatus = stopHook( 1 );

        switch( iStatus )
        {
        // normal
        case 0:
            // The read thread is stopped and released only when the hook stops with status 0; any
            // other status throws code 2 and keeps the thread reference.
            m_objKeylockThread.stopThread();
            m_objKeylockThread = null;
            break;
            // cannot stop hook
        case -13:
        case -50:
        default:
            throw new KeylockIOException(
                    2,
                    iStatus, "Stop Hook Failed");
        }
    }

    /** enable hook */
    public void enableDevice( KeylockDataListener objListener ) throws KeylockIOException
    {
        // device doesn't open
        if( !m_bOpenFlag )
        {
            throw new KeylockIOException( 3, 0, "Hook driver is not open" );
        }
        
        KeylockEventInfo objEventInfo = (KeylockEventInfo)m_hEventListenerTable.get(objListener);
        if( objEventInfo == null )
        {
            throw new KeylockIOException( 3, 0,
                    "It doesn't register on the listener" );
        }
        
        synchronized( m_hEventListenerTable )
        {
            // Only a change from disabled to enabled fires. The listener at once receives the
            // current position, which is -1 if none is known yet; repeated calls do nothing.
            if( !(objEventInfo.isEventEnable()) )
            {
                objEventInfo.eventEnable();
                // fire the event
                KeylockDataEvent objKeylockDataEvent = new KeylockDataEvent( m_iCurrentKeyPosition );
                notifyEvent( objListener, objKeylockDataEvent, objEventInfo );
            }
        }
    }

    /** disable hook */
    public void disableDevice( KeylockDataListener objListener ) throws KeylockIOException
    {
        // not open
        if( !m_bOpenFlag )
        {
            throw new KeylockIOException( 3, 0, "Hook driver is not open" );
        }
        
        KeylockEventInfo objEventInfo = (KeylockEventInfo)m_hEventListenerTable.get(objListener);
        
        if( objEventInfo == null )
        {
            // An unregistered listener is reported here with code 4, where enableDevice uses code
            // 3.
            throw new KeylockIOException( 4, 0,
                    "It doesn't register on the listener" );
        }
        
        synchronized( m_hEventListenerTable )
        {
            if( objEventInfo.isEventEnable() )
            {
                ((KeylockEventInfo)m_hEventListenerTable.get(objListener)).eventDisable();
            }
        }
    }

    /**
     * A position is accepted only while none is known (-1). Once readData or an earlier call has
     * set one, further calls throw code 5.
     */
    public void setCurrentKeyPosition( int iCurrentKeyPosition ) throws KeylockIOException
    {
        // already was set
        if( m_iCurrentKeyPosition != -1 )
        {
            throw new KeylockIOException( 5, 0, "Key Position already was set" );
        }

        m_iCurrentKeyPosition = iCurrentKeyPosition;
    }

    public int getCurrentKeyPosition()
    {
        return m_iCurrentKeyPosition;
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    /* protected */

    /**
     * rise an event
     * 
     * @param objListener - event listener
     * @param objKeylockDataEvent - event
     * @param objKeylockInfo - event enable/disable
     */
    protected void notifyEvent( KeylockDataListener objListener, KeylockDataEvent objKeylockDataEvent,
            KeylockEventInfo objKeylockInfo )
    {
        // Disabled listeners are skipped silently; the event is not queued for later.
        if( objKeylockInfo.isEventEnable() )
        {
            objListener.keylockDataOccurred( objKeylockDataEvent );
        }
    }
}
