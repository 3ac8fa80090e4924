/*
 * Declares the contract for controlling one communication port. It covers opening and closing the
 * port, optionally for an owner object, asynchronous writes and synchronous reads and writes,
 * removing queued data, exclusive use, reset, power and flow queries, and registering data, power,
 * port and send listeners. Most methods declare CommControlException. The capability, async-mode,
 * init-struct, counter, initialization and listener accessors do not.
 */
package jp.co.calvanor.pos.comm;

import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

public interface BasePortControl
{

    public void openPort( )
        throws CommControlException;
    public void openPort(
            Object objOwner )
        throws CommControlException;

    public void closePort( )
        throws CommControlException;
    public void closePort(
            Object objOwner )
        throws CommControlException;

    /**
     * The three writePort overloads add an optional priority and an optional maximum output size
     * to the buffer slice, timeout and sender, and return nothing.
     */
    public void writePort(
            byte[] abyData,
            int iOffset,
            int iOutputLength,
            int iTimeout,
            Object objSender )
        throws CommControlException;
    public void writePort(
            byte[] abyData,
            int iOffset,
            int iOutputLength,
            int iTimeout,
            int iPriority,
            Object objSender )
        throws CommControlException;
    public void writePort(
            byte[] abyData,
            int iOffset,
            int iOutputLength,
            int iTimeout,
            int iMaxOutputSize,
            int iPriority,
            Object objSender )
        throws CommControlException;

    /**
     * Unlike writePort, the synchronous forms return an int result, with an optional priority.
     */
    public int writePortSync(
            byte[] abyData,
            int iOffset,
            int iOutputLength,
            int iTimeout,
            Object objSender )
        throws CommControlException;
    public int writePortSync(
            byte[] abyData,
            int iOffset,
            int iOutputLength,
            int iTimeout,
            int iPriority,
            Object objSender )
        throws CommControlException;

    /**
     * Fills abyDataBuffer up to iLength and returns an int; the second overload adds an explicit
     * timeout.
     */
    public int readPortSync(
            byte[] abyDataBuffer,
            int iLength,
            Object objSender )
        throws CommControlException;
    public int readPortSync(
            byte[] abyDataBuffer,
            int iLength,
            int iTimeout,
            Object objSender )
        throws CommControlException;

    /**
     * CommControlConst lists PORT_REMOVE_TYPE_FROM_QUEUE (1), PORT_REMOVE_TYPE_WRITING_DATA (2)
     * and PORT_REMOVE_ID_ALL_DATA (-1) under its removal-parameter heading.
     */
    public void removeData(
            int iStatusType,
            int iID,
            Object objSender )
        throws CommControlException;

    public void exclusivePort(
            boolean bExclusively,
            Object objSender )
        throws CommControlException;

    public void deletePortReserveObject(
            Object objReserveObject )
        throws CommControlException;

    public void resetPort( )
        throws CommControlException;

    /**
     * getPowerStatus may throw, but the capability query below declares no exception.
     */
    public int getPowerStatus( )
        throws CommControlException;

    public int getCapPowerStatus( );

    /**
     * getAsyncMode can be read without a throws clause; setting it may throw.
     */
    public boolean getAsyncMode( );

    public void setAsyncMode(
            boolean bAsync )
        throws CommControlException;

    public boolean isNoFlowSupport( )
        throws CommControlException;

    public void ioControl(
            CommonIOStruct ioStruct )
        throws CommControlException;

    public PortInitStruct getPortInitStruct( );

    public void addCommDataListener(
            CommDataListener listener );

    public void removeCommDataListener(
            CommDataListener listener );

    public void addCommPowerListener(
            CommPowerListener listener );

    public void removeCommPowerListener(
            CommPowerListener listener );

    public void addCommPortListener(
            CommPortListener listener );

    public void removeCommPortListener(
            CommPortListener listener );

    public void addCommSendListener(
            CommSendListener listener );

    public void removeCommSendListener(
            CommSendListener listener );

    public String getConnectedPortName( )
        throws CommControlException;

    public int getOpenCounter( );

    public int getPowerStatusFromStatusProcessThread( );

    public boolean checkPortInitialize( )
        throws CommControlException;

    public boolean isPHInitialized( );
}
