/*
 * Keylock service for a keylock reached over a serial port: it reports the key position either
 * from the shared hook driver or by asking the device directly. getDeviceCurrentKeyPosition first
 * asks m_objKeylockHook. If the hook reports -1, it builds a serial port setup from the XML device
 * info and opens the port. It then registers itself so that commDataOccurred collects incoming
 * bytes in m_objRecieveCommand, sends a 6-byte request and polls for a 7-byte reply for up to 10
 * seconds. The decoded position goes into KeylockProperties and back into the hook, so later
 * queries skip the serial exchange.
 */
package jp.co.calvanor.upos.keylock;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.pos.comm.PortControlFactory;
import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.pos.comm.SerialInitStruct;
import jp.co.calvanor.upos.keylock.io.KeylockIOException;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jp.co.calvanor.uposcommon.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;
import jpos.JposException;

/** This class exists for Keylock Service class DMKX060Service. It does the
 * work specific to the device. In short it is for DMKX060 */
public class DMKX060Service extends CommonKeylockService implements CommDataListener
{
    //////////////////////////////////////////////////////////////////////////////////////////
    /* member */

    /** Receive line command contents */
    protected ByteArray m_objRecieveCommand = null;

    /** Port name of the keylock from the configuration */
    protected String m_strPortNameKeylock = "";


    //////////////////////////////////////////////////////////////////////////////////////////
    /* constructor */
    /** Constructor */
    public DMKX060Service()
    {
        m_strDeviceServiceDescription = "EPSON DM-KX060 Keylock Service Driver, Copyright(c) Seiko Epson Corporation 1999-2007";
        m_strPhysicalDeviceDescription = "EPSON DM-KX060 Keylock";
        // Besides being reported, this name is the key createPortInitStruct uses to load and look
        // up the device entry in the XML tree, so it must match that entry.
        m_strPhysicalDeviceName = "DM-KX060";
        m_iDevelopmentStart = 2005;
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    /* method */

    /* initialize */

    /** Initialize device manager */
    protected void initializeDeviceConfig() throws JposException
    {
        try	{
            // A missing or unreadable entry is swallowed and the empty default stays.
            // getDeviceCurrentKeyPosition falls back to this value only when no COM port name is
            // found.
            m_strPortNameKeylock = m_objEntry.getStringValue("PortNameKeylock");
        } catch(Exception ex){}
    }

    /** Initialize Properties */
    protected void initializeDeviceProperties() throws JposException
    {
        // A zero-length array rather than null, so readers of ElectronicKeyValue always get an
        // array.
        byte[] abyElectronicKeyValue = new byte[0];

        ((KeylockProperties)m_objProperties).setCapkeylockType(
                1);
        ((KeylockProperties)m_objProperties).setElectronicKeyValue(
                abyElectronicKeyValue);
    }

    /* device access */

    /** Get Key Position from driver */
    protected void getDeviceCurrentKeyPosition() throws JposException
    {
        //////////////////////////////////////////////////////////////////////
        /* variable */
        //<-------------------- Unique ------------------
        // Local variable
        BasePortControl objPortControl = null;
        PortInitStruct objPortStruct = null;
        byte[] abySendCommand = null;
        byte[] abyResponse = null;
        int iDevicePosition = 0;
        // Stays -1 unless a valid reply is decoded; searchKeyPosition can also give -1 for a
        // device code it does not know.
        int iCurrentKeyPosition = -1;
        // Total time in milliseconds allowed for the reply, counted from just after the request is
        // written.
        long lTimeout = 10000L;
        boolean bSuccess = false;
        //-------------------- Unique ------------------->

        // try to get from driver
        int iDriverKeyPosition = m_objKeylockHook.getCurrentKeyPosition();
        // -1 means the hook has no position yet; any other value is taken as is and the serial
        // query is skipped entirely.
        if( iDriverKeyPosition != -1 )
        {
            ((KeylockProperties) m_objProperties).setKeyPosition(
                    iDriverKeyPosition );
            return;
        }

        //<-------------------- Unique ------------------
        // prepare
        BaseGetPortName objBaseGetPortName = new DMKX060GetPortName();
        String strPortName = objBaseGetPortName.getComPortName();
        // A null or empty discovered name falls back to the configured port name read in
        // initializeDeviceConfig.
        if( strPortName == null || strPortName.equals("") )
        {
            strPortName = m_strPortNameKeylock;
        }

        objPortStruct = null;
        objPortControl = null;
        abySendCommand = null;
        //-------------------- Unique ------------------->

        m_objRecieveCommand = new ByteArray( new byte[ 0 ] );
        //<Proccess>

        objPortStruct = createPortInitStruct("Serial");
        // The casts to SerialInitStruct below depend on this check, since createPortInitStruct
        // returns whatever CommHelper builds for "Serial".
        if( !( objPortStruct instanceof SerialInitStruct ) )
        {
            throw new JposException( -1, "create PortInitStruct" );
        }

        objPortStruct.setPortName( strPortName );
        objPortStruct.setPortType( 0 );
        objPortStruct.setInputTimeout( 1000 );
        objPortStruct.setTransmitTimeout( 5000 );

        ((SerialInitStruct)objPortStruct).setBaudRate( 19200 );
        ((SerialInitStruct)objPortStruct).setStopBits( 0 );
        ((SerialInitStruct)objPortStruct).setParity( 0 );
        ((SerialInitStruct)objPortStruct).setBitLength( 8 );

        // A null result means no port control could be made for this setup, reported the same way
        // as a failed query.
        objPortControl = PortControlFactory.createInstance( objPortStruct );

        if( objPortControl == null )
        {
            throw new JposException( JposConst.JPOS_E_FAILURE, 0, "Could not get key position." );
        }

        //Open Port
        try
        {
            objPortControl.openPort();
        }
        catch( CommControlException ex )
        {
            // Releases the factory instance for this struct before reporting failure, the same
            // cleanup a normal run does at the end.
            PortControlFactory.deleteInstance( objPortStruct );
            throw new JposException( JposConst.JPOS_E_FAILURE, 0, "Could not get key position." );
        }

        //Add Listener
        objPortControl.addCommDataListener( this );

        // Fixed 6-byte request; the answer is expected as the 7-byte frame whose header is checked
        // in the loop.
        abySendCommand = new byte[6];
        abySendCommand[ 0 ] = (byte)0x01;
        abySendCommand[ 1 ] = (byte)0x00;
        abySendCommand[ 2 ] = (byte)0x20;
        abySendCommand[ 3 ] = (byte)0x00;
        abySendCommand[ 4 ] = (byte)0x00;
        abySendCommand[ 5 ] = (byte)0x68;
        Object objWait = new Object();

        try
        {
            objPortControl.writePort( abySendCommand, abySendCommand.length, 0, 0, 10000, this );
            // The timeout window starts only after writePort returns, so time spent writing is not
            // counted.
            long lStartTime = System.currentTimeMillis();
            do
            {
                synchronized( objWait )
                {
                    try
                    {
                        this.wait( 25 );
                    }
                    catch( InterruptedException ex )
                    {
                    }
                }

                // Only exactly 7 collected bytes are examined. With fewer, the loop keeps polling;
                // the buffer only grows, so once more than 7 bytes arrive the length never matches
                // again and the loop runs until the timeout.
                if( m_objRecieveCommand.length() == 7 )
                {
                    abyResponse = m_objRecieveCommand.getBytes();
                    // The first four bytes must match the fixed header. Otherwise continue jumps
                    // to the timeout test, and since the buffer is not cleared, the same bytes
                    // fail again on each pass until 10 seconds have elapsed.
                    if( (abyResponse[0] != (byte)0x01) ||
                            (abyResponse[1] !=(byte)0x00) ||
                            (abyResponse[2] !=(byte)0x06) ||
                            (abyResponse[3] !=(byte)0x01) )
                    {
                        continue;
                    }
                    // The fifth byte is the device code. Java sign-extends it, so a byte of 0x81
                    // arrives as -127 and must be handled that way by the conversion.
                    iDevicePosition = abyResponse[ 4 ];
                    // convert from device value
                    iCurrentKeyPosition = searchKeyPosition( iDevicePosition );
                    bSuccess =  true;
                    break;
                }
            }
            while( (System.currentTimeMillis() - lStartTime) < lTimeout );
        }
        catch( CommControlException ex )
        {
            // A write failure ends the attempt; cleanup below still runs before the error is
            // thrown.
            bSuccess = false;
        }

        //Remove Listener
        objPortControl.removeCommDataListener( this );

        //Close
        try
        {
            // A close failure is ignored so the listener removal and factory release still
            // complete.
            objPortControl.closePort();
        }
        catch( CommControlException ex )
        {
        }
        PortControlFactory.deleteInstance( objPortStruct );
        objPortControl = null;
        objPortStruct = null;
        // Dropped here; the next query creates a fresh buffer before it registers the listener
        // again.
        m_objRecieveCommand = null;
        // The error is raised only after the port is closed and released, so a failed query does
        // not leave the port open.
        if( !bSuccess )
        {
            throw new JposException( JposConst.JPOS_E_FAILURE, 0, "Could not get key position." );
        }

        // set KeyPosition
        ((KeylockProperties) m_objProperties).setKeyPosition(iCurrentKeyPosition);

        // keep to hook driver
        if( m_objKeylockHook != null )
        {
            try
            {
                // Stores the position in the hook so the next call returns at its first step. The
                // hook refuses when it already holds a position, and that refusal is ignored.
                m_objKeylockHook.setCurrentKeyPosition( iCurrentKeyPosition );
            }
            catch( KeylockIOException ex )
            {
            }
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    /* protected */

    /** Convert the device key position. <BR> @param iDevicePosition <BR> @return
     * searched key position, -1 if it is unknown */
    protected int searchKeyPosition( int iDevicePosition )
    {
        // Delegates to convertDeviceKeyPosition and passes -1 through as the unknown marker.
        int iRetValue = convertDeviceKeyPosition( iDevicePosition );
        if( iRetValue == -1 )
        {
            iRetValue = -1;
        }
        return iRetValue;
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    /* CommDataListener Interface */
    
    /** Called when data receives to serial port */
    public void commDataOccurred( CommDataEvent objDataEvent )
    {
        // Each received chunk is appended, so a reply split over several events is put back
        // together before the 7-byte check.
        m_objRecieveCommand.append( objDataEvent.getData() );
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    /* protected */

    /** Return PortInitStruct corresponding to port interface name @param
     * strPortInterfaceName <BR> @return PortInitStruct @exception When the
     * <code>Exception ex</code> occurs, throwing
     * <code>JposException( -1 )</code> */
    protected PortInitStruct createPortInitStruct(String strPortInterfaceName) throws JposException
    {
        BaseXMLDeviceInfo objDeviceInfo = null;

        PortInitStruct objInitStruct = null;

        try {
            // The device tree must be loaded before getDeviceInfo can find this device's entry.
            m_objXmlParser.loadDeviceTree(m_strPhysicalDeviceName);

            objDeviceInfo = m_objXmlParser.getDeviceInfo(m_strPhysicalDeviceName);

            objInitStruct = CommHelper.getIoStruct(strPortInterfaceName, objDeviceInfo, null);

            return objInitStruct;
        } catch(Exception ex) {
            // Any failure while loading, looking up or building the struct is wrapped as code -1,
            // with the cause attached.
            throw new JposException(-1, "createPortInitStruct", ex);
        }
    }


}
