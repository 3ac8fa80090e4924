/*
 * Drives a USB port on Windows through native handle calls. A configured port name is resolved to
 * a device path and opened on the pipe chosen by the pipe type, then set up with timeouts and flow
 * control. Every control request goes through deviceIoControl: getIoParameterObject checks and
 * converts the argument, the native layer runs the request, and getIoResultObject unwraps the
 * reply. Each configured name's resolved path is cached in the shared g_mapPortInstance map, so
 * checkExistingPort can reopen it directly. Reads, writes and control calls all use the handle in
 * m_iHandle, so they work only between a successful open and closeUsbPort.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.uposcommon.ntv.comm.V1.WinUsbIO_Native;
import jp.co.calvanor.pos.comm.CommControlException;

public class WinUsbIO extends CommonUsbIO {
	// Windows USBのコントロール
	protected int					m_iHandle					= -1;
	protected WinUsbIO_Native usb = new WinUsbIO_Native();

	/**
	 * Accepts only name types 0, 1, 2 and 4, the ones getUsePortName can resolve. Any other type
	 * fails with an init-info error.
	 */
	protected void initializeUsbSettings( UsbInitStruct uii ) throws CommControlException {
		switch ( this.m_iPortNameType ) {
		case 0:
		case 1:
		case 2:
		case 4:
			break;
		default:
			this.throwCommException( CommControlConst.PORT_ERROR_INIT_INFO );
			break;
		}
	}

	protected boolean checkExistingPort() {
		boolean bExist = false;
		// Locking the shared map keeps other instances from changing the entry while this one
		// tries the cached path.
		synchronized( g_mapPortInstance ) {
			if ( g_mapPortInstance.containsKey( this.m_strPortName ) != false ) {
				try {
					String strPortName = (String)g_mapPortInstance.get( this.m_strPortName );
					// A failed open of the cached path is caught and returned as false instead of
					// thrown.
					this.openUsbPort( strPortName, this.m_iPipeType );
					bExist = true;
					this.m_strSymbolicLinkName = strPortName;
				} catch( CommControlException e ) {
					bExist = false;
				}
			}
		}
		return bExist;
	}

	/**
	 * Resolves the configured name by type: 0 looks it up from a device name, 1 uses it as given,
	 * 2 searches the enumerated ports for a serial number, and 4 takes the first port, but only
	 * when the name is exactly "USB". Any case that yields null, such as type 4 with "USB1", ends
	 * in a bad-port error.
	 */
	protected String getUsePortName() throws CommControlException {
		String strPortName = null;
		switch( this.m_iPortNameType ) {
		case 0:
			strPortName = this.getPortNameFromDevice( this.m_strPortName );
			break;
		case 1:
			strPortName = this.m_strPortName;
			break;
		case 2:
			strPortName = this.getPortNameFromSerialNumber( this.m_strPortName );
			break;
		case 4:
			if ( "USB".compareTo( this.m_strPortName ) == 0 ) {
				strPortName = this.getPortNameFromFirst();
			}
			break;
		}
		if ( strPortName == null ) {
			this.throwCommException( CommControlConst.PORT_ERROR_BADPORT );
		}
		return strPortName;
	}

	protected void portOpenImpl() throws CommControlException {
		String strPortName = null;
		strPortName = this.getUsePortName();
		this.openUsbPort( strPortName, this.m_iPipeType );
		this.m_strSymbolicLinkName = strPortName;
		// Only the first resolved path for a configured name is stored. An existing entry is kept
		// even if this open resolved a different path.
		synchronized( g_mapPortInstance ) {
			if ( g_mapPortInstance.containsKey( this.m_strPortName ) == false ) {
				g_mapPortInstance.put( this.m_strPortName, strPortName );
			}
		}
	}

	protected void openUsbPort( String strPortName, int iPipe ) throws CommControlException {
		if ( strPortName == null ) {
			this.throwCommException( CommControlConst.PORT_ERROR_BADPORT );
		}

		// The pipe type picks the suffix added to the device path: 1 adds a backslash and "TM", 2
		// adds a backslash and "DM", and any other value is rejected before the native open.
		String strSymbolicLink = strPortName.toString();
		if ( iPipe == 1 ) {
			strSymbolicLink = strSymbolicLink + "\\TM";
		} else if ( iPipe == 2 ) {
			strSymbolicLink = strSymbolicLink + "\\DM";
		} else {
			this.throwCommException( CommControlConst.PORT_ERROR_BADPORT );
		}
		this.m_iHandle = this.usb.nativePortOpen( strSymbolicLink );
		if ( this.m_iHandle == -1 ) {
			this.throwCommException( CommControlConst.PORT_ERROR_BADPORT );
		}
		// If timeout or flow setup fails, the handle is closed first so no half-configured port
		// stays open, and the failure is reported as busy.
		try {
			this.initializeTimeout();
			this.initializeFlowSupport();
			this.setFlow( true );
		} catch ( CommControlException e ) {	
			this.closeUsbPort();
			this.throwCommException( CommControlConst.PORT_ERROR_BUSY );
		}
		// Dust Clear
		byte[] abyBuffer = new byte[16];
		int iReadDust = 0;
		do {
			iReadDust = this.portReadImpl( iPipe, abyBuffer, abyBuffer.length );
		} while ( iReadDust != 0 );
	}

	protected void closeUsbPort() {
		if ( this.m_iHandle == -1 ) {
			return;
		}
		this.usb.nativePortClose( this.m_iHandle );
		this.m_iHandle = -1;
	}

	/**
	 * Changes only the read total. The write total keeps m_iOutputTimeout because the request
	 * always carries all four values, in the order interval, read total, read minimum, write
	 * total.
	 */
	protected void setReadTimeout( int iTimeout ) throws CommControlException {
		int[] aiTimeout = new int[4];
		aiTimeout[0] = 0;					// Read Interval Timeout
		aiTimeout[1] = iTimeout;			// Read Total Timeout
		aiTimeout[2] = 0;					// Read Minimum Timeout
		aiTimeout[3] = this.m_iOutputTimeout;		// Write Total Timeout
		this.deviceIoControl( IOCTL_SET_TIMEOUT, aiTimeout );
	}

	/**
	 * Changes only the write total and keeps m_iInputTimeout for the read total.
	 */
	protected void setWriteTimeout( int iTimeout ) throws CommControlException {
		int[] aiTimeout = new int[4];
		aiTimeout[0] = 0;					// Read Interval Timeout
		aiTimeout[1] = this.m_iInputTimeout;			// Read Total Timeout
		aiTimeout[2] = 0;					// Read Minimum Timeout
		aiTimeout[3] = iTimeout;			// Write Total Timeout
		this.deviceIoControl( IOCTL_SET_TIMEOUT, aiTimeout );
	}

	/**
	 * Sets both totals from the configured input and output timeouts, with interval and minimum at
	 * 0. openUsbPort calls this before its first read.
	 */
	protected void initializeTimeout() throws CommControlException {
		int[] aiTimeout = new int[4];
		aiTimeout[0] = 0;					// Read Interval Timeout
		aiTimeout[1] = this.m_iInputTimeout;			// Read Total Timeout
		aiTimeout[2] = 0;					// Read Minimum Timeout
		aiTimeout[3] = this.m_iOutputTimeout;			// Write Total Timeout
		this.deviceIoControl( IOCTL_SET_TIMEOUT, aiTimeout );
	}

	protected int portWriteImpl( int iPipe, byte[] abyData, int iOffset, int iOutputLength ) throws CommControlException {
		return this.usb.nativeWriteFile( this.m_iHandle, abyData, iOffset, iOutputLength );
	}

	/**
	 * A negative native result marks the port as disconnected and becomes 0 bytes, so callers see
	 * no data instead of an error. When nothing arrives and m_bSleepRead is set, the thread pauses
	 * 25 ms before returning.
	 */
	protected int portReadImpl( int iPipe, byte[] abyDataBuffer, int iLength ) throws CommControlException {
		int iReadLength = 0;
		iReadLength = this.usb.nativeReadFile( this.m_iHandle, abyDataBuffer, iLength );
		if ( iReadLength < 0 ) {
			m_bPortConnect = false;
			iReadLength = 0;
		} else if ( iReadLength == 0 ) {
			if ( this.m_bSleepRead != false ) {
				try {
					Thread.sleep( 25 );		// 25msec
				} catch ( InterruptedException e ) {
				}
			}
		}
		return iReadLength;
	}

	/**
	 * Turns the caller's command number 1 to 5 into the native request code, sends the out data,
	 * and stores the converted reply back in the same struct. For set, reset and timeout requests
	 * the stored reply is null.
	 */
	protected void usbIoControl( UsbIOStruct uis ) throws CommControlException {
		int iCommand = uis.getCommandID();
		Object objOut = uis.getOutData();
		iCommand = this.getNativeIoCommandID( iCommand );
		uis.setInData( this.deviceIoControl( iCommand, objOut ) );
	}

	protected void portClearImpl( int iClear ) throws CommControlException {
		// Windows USB版ではサポートしていません
	}

	/**
	 * Returns 3 when bit 0 of the flow-control state is set, 0 when it is clear, and 4 when the
	 * state cannot be read.
	 */
	protected int checkPowerStatusImpl() throws CommControlException {
		int iPower = 0;
		try {
			Integer objIntVal = null;
			objIntVal = (Integer)this.deviceIoControl( IOCTL_COMMON_GET_FLOWCONTROL, null );
			if ( ( objIntVal.intValue() & 0x1 ) == 0x1 ) {
				iPower = 3;
			}
		} catch ( CommControlException cce ) {
			iPower = 4;
		}
		return iPower;
	}

	protected int checkPortStatusImpl() throws CommControlException {
		return 0;
	}

	protected void portResetImpl() throws CommControlException {
		this.deviceIoControl( IOCTL_COMMON_RESET_PIPE, null );
	}

	/**
	 * Support type 0 rejects turning flow on and type 1 rejects turning it off; other types allow
	 * both. The native setting is 0 for on and 2 for off, so setFlow(false) under type 2 sends 2.
	 */
	protected void setFlow( boolean bFlow ) throws CommControlException {
		switch ( this.m_iFlowControl ) {
		case 0:
			if ( bFlow == true ) {
				this.throwCommException( CommControlConst.PORT_ERROR_NOTSUPPORT );
			}
			break;
		case 1:
			if ( bFlow == false ) {
				this.throwCommException( CommControlConst.PORT_ERROR_NOTSUPPORT );
			}
			break;
		}
		int iSetting = 0;
		if ( bFlow == false ) {
			iSetting = 2;
		}
		this.deviceIoControl( IOCTL_COMMON_SET_FLOWCONTROL, new Integer( iSetting ) );
	}

	/**
	 * Reads the state back as the inverse of setFlow: when the bit with value 2 is set, flow is
	 * off. A state of 2 or 3 gives false, and 0 or 1 gives true.
	 */
	protected boolean getFlow() throws CommControlException {
		Integer objIntVal = null;
		objIntVal = (Integer)this.deviceIoControl( IOCTL_COMMON_GET_FLOWCONTROL, null );
		boolean bFlow = true;
		if ( ( objIntVal.intValue() & 2 ) == 2 ) {
			bFlow = false;
		}
		return bFlow;
	}

	/**
	 * The support type becomes 2 when the capability word has the bit with value 2 set, and 1
	 * otherwise. openUsbPort then calls setFlow(true), which both types accept.
	 */
	protected void initializeFlowSupport() throws CommControlException {
		Integer objIntVal = null;
		objIntVal = (Integer)this.deviceIoControl( IOCTL_COMMON_GET_CAPABILITIES, null );
		this.m_iFlowControl = 1;
		if ( ( objIntVal.intValue() & 2 ) == 2 ) {
			this.m_iFlowControl = 2;
		}
	}

	protected String createPortName( int iIndex ) {
		return this.usb.nativeFindPortName( iIndex );
	}

	protected String getSerialNumber() {
		return null;
	}

	/**
	 * Enumerates port names by index from 0 until createPortName returns null, matching the serial
	 * number case-insensitively as a substring. The match must start after the first character, so
	 * serial "ab12" matches a name with "AB12" at index 5. If no name matches, the result is null.
	 */
	protected String getPortNameFromSerialNumber( String strSerialNumber ) {
		if ( strSerialNumber == null ) {
			return null;
		}
		String strPortName			= null;
		String strUpperSerialNumber = strSerialNumber.toUpperCase();
		String strUpperPortName		= null;
		int iIndex = 0;
		strPortName = this.createPortName( iIndex );
		while ( strPortName != null ) {
			strUpperPortName = strPortName.toUpperCase();
			if ( strUpperPortName.indexOf( strUpperSerialNumber ) > 0 ) {
				break;
			}
			iIndex++;
			strPortName = this.createPortName( iIndex );
		}
		return strPortName;
	}

	/**
	 * The native call puts its reply in objIn[0]. A negative return raises a native error before
	 * the reply is unwrapped.
	 */
	protected Object deviceIoControl( int iCommand, Object objValue ) throws CommControlException {
		Object[] objIn  = new Object[1];
		Object   objOut = this.getIoParameterObject( iCommand, objValue );
		if ( this.usb.nativeDeviceIoControl( this.m_iHandle, iCommand, objOut, objIn ) < 0 ) {
			this.throwCommException( CommControlConst.PORT_ERROR_NATIVE );
		}
		return getIoResultObject( iCommand, objIn );
	}

	protected static final int IOCTL_COMMON_GET_CAPABILITIES			= 0x002220C0;	// ｾｯﾄｻﾎﾟｰﾄ機能取得
	protected static final int IOCTL_COMMON_GET_FLOWCONTROL			= 0x002220C4;	// ﾌﾛｰ制御状態取得
	protected static final int IOCTL_COMMON_SET_FLOWCONTROL			= 0x002220C8;	// ﾌﾛｰ制御設定
	protected static final int IOCTL_COMMON_RESET_PIPE				= 0x002221FC;	// ﾊﾟｲﾌﾟﾘｾｯﾄ
	protected static final int IOCTL_SET_TIMEOUT					= 0x00222010;	// タイムアウト設定

	/**
	 * Maps the caller's command numbers 1 to 5 onto the native request codes. Any other number
	 * fails as not supported.
	 */
	protected int getNativeIoCommandID( int iCommand ) throws CommControlException {
		int iRet = 0;
		switch ( iCommand ) {
		case 1:
			iRet = IOCTL_COMMON_GET_CAPABILITIES;
			break;
		case 2:
			iRet = IOCTL_COMMON_GET_FLOWCONTROL;
			break;
		case 3:
			iRet = IOCTL_COMMON_SET_FLOWCONTROL;
			break;
		case 4:
			iRet = IOCTL_SET_TIMEOUT;
			break;
		case 5:
			iRet = IOCTL_COMMON_RESET_PIPE;
			break;
		default:
			this.throwCommException( CommControlConst.PORT_ERROR_NOTSUPPORT );
			break;
		}
		return iRet;
	}

	/**
	 * Timeout requests need an int array of exactly four values. The flow setting must be an
	 * Integer and is wrapped into a one-element int array. Get and reset requests pass the value
	 * through unchanged, and unknown codes fail with a parameter error.
	 */
	protected Object getIoParameterObject( int iCommand, Object objValue ) throws CommControlException {
		Object objRet = objValue;
		switch ( iCommand ) {
		case IOCTL_SET_TIMEOUT:
			if ( objValue instanceof int[] == false ) {
				this.throwCommException( CommControlConst.PORT_ERROR_PARAM );
			}
			if ( ((int[])objValue).length != 4 ) {
				this.throwCommException( CommControlConst.PORT_ERROR_PARAM );
			}
			break;
		case IOCTL_COMMON_GET_CAPABILITIES:
		case IOCTL_COMMON_GET_FLOWCONTROL:
			break;
		case IOCTL_COMMON_SET_FLOWCONTROL:
			if ( objValue instanceof Integer == false ) {
				this.throwCommException( CommControlConst.PORT_ERROR_PARAM );
			}
			objRet = new int[] { ((Integer)objValue).intValue() };
			break;
		case IOCTL_COMMON_RESET_PIPE:
			break;
		default:
			this.throwCommException( CommControlConst.PORT_ERROR_PARAM );
			break;
		}
		return objRet;
	}

	/**
	 * Both get requests must return a one-element int array, which is boxed into an Integer. Set,
	 * reset and timeout requests, and any other code, give null.
	 */
	protected Object getIoResultObject( int iCommand, Object[] objIn ) throws CommControlException {
		int[] aiRet = null;
		Object objRet = null;
		switch ( iCommand ) {
		case IOCTL_COMMON_GET_CAPABILITIES:
			if ( objIn[ 0 ] instanceof int[] == false ) {
				this.throwCommException( CommControlConst.PORT_ERROR_NATIVE );
			}
			aiRet = (int[])objIn[ 0 ];
			if ( aiRet.length != 1 ) {
				this.throwCommException( CommControlConst.PORT_ERROR_NATIVE );
			}
			objRet = new Integer( aiRet[0] );
			break;
		case IOCTL_COMMON_GET_FLOWCONTROL:
			if ( objIn[ 0 ] instanceof int[] == false ) {
				this.throwCommException( CommControlConst.PORT_ERROR_NATIVE );
			}
			aiRet = (int[])objIn[ 0 ];
			if ( aiRet.length != 1 ) {
				this.throwCommException( CommControlConst.PORT_ERROR_NATIVE );
			}
			objRet = new Integer( aiRet[0] );
			break;
		case IOCTL_COMMON_SET_FLOWCONTROL:
			break;
		case IOCTL_COMMON_RESET_PIPE:
			break;
		case IOCTL_SET_TIMEOUT:
			break;
		}
		return objRet;
	}

}
