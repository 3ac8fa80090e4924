/*
 * Runs a check-reading (MICR) session on top of the parent service and watches for the check being
 * pulled out or all sensors going empty. Two flags record these events: state and init events set
 * the pull-out flag, and a waiting-error check sets the all-sensor-out flag. Both flags are
 * cleared when a read starts and when it ends. They decide whether a read is ended or cancelled,
 * and whether a response is reported as "no check". A blocking real-time query sends a command and
 * polls until the response handler hands back the byte, or until a timeout passes. The statistics
 * calls are refused with a busy error while asynchronous EJ output is running.
 */
package jp.co.calvanor.upos.core.v1_13_0001.micr;

import jp.co.calvanor.upos.core.v1_14_0001.micr.H6000IIService;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.services.EventCallbacks;

public class H6000IIIService extends H6000IIService {
	/**
	 * Set by updateState (event type 2, state 5) or by notifyInitStatus; while true,
	 * cancelMICRProcess skips the parent cancel.
	 */
	protected boolean					m_bCheckPullout				= false;
	/**
	 * Set only when checkWaitingError sees error 106 with extended code 1005; makes endMICRProcess
	 * take the cancel path.
	 */
	protected boolean					m_bAllSensorOut				= false;
	protected byte						m_byRealtimeResponse		= 0;
	/**
	 * Handshake with notifyPrinterResponse: getRealtimeResponse raises it, and it is cleared
	 * either by the arriving response or by the timeout.
	 */
	protected boolean					m_bRealtimeResponseWait	= false;
	/**
	 * Milliseconds, because it is compared against System.currentTimeMillis differences; open
	 * replaces the default of 30000.
	 */
	protected long						m_lXmlTransmitTimeout		= 30000;

	protected boolean	check_initialized			= false;

public
H6000IIIService()
{
	m_strDeviceServiceDescription			= "TM-H6000III MICR Service Driver,"
											 +"Copyright(c) EXAMPLE DEVICES CORPORATION 2005";
	m_strPhysicalDeviceDescription			= "EXAMPLE TM-H6000III MICR";
	m_strPhysicalDeviceName					= "TM-H6000III";
	m_iDevelopmentStart 					= 2005;								// Development Start Year
}

/*******************************************************************************
 * [Normal System Methods] Open
 *******************************************************************************
 */

public synchronized void
open(String strDeviceName, EventCallbacks evc) throws JposException
{
	super.open(strDeviceName, evc);

	try {
		// If the entry lookup throws, the default of 30000 stays in force.
		m_lXmlTransmitTimeout = m_objEntry.getIntValue( "PrinterTransmitTimeout" );
	} catch( Exception e ) {}
	return;
}

/*******************************************************************************
 * [Internal System Methods] MICR Methods
 *******************************************************************************
 */

protected void
startMICRProcess()  throws JposException
{
	// Cleared before the parent starts, so events left over from a previous check cannot affect
	// the new read.
	m_bCheckPullout		= false;
	m_bAllSensorOut		= false;
	super.startMICRProcess();
	return;
}

protected void
endMICRProcess()
{
	// Flags are cleared after either branch, because cancelMICRProcess still reads
	// m_bCheckPullout.
	if( m_bAllSensorOut ){
		cancelMICRProcess();
	}
	else{
		super.endMICRProcess();
	}
	m_bCheckPullout		= false;
	m_bAllSensorOut		= false;
	return;
}

protected void
cancelMICRProcess()
{
	if( !m_bCheckPullout ){
		super.cancelMICRProcess();
	}
	else{
		// Check was pulled out: release the port and reset the mode
		try{
			// A failure to release the port is ignored, so changeUnknownMode still runs.
			exclusivePort( false );
		}
		catch( JposException jpe ){
			;
		}
		changeUnknownMode();
	}
	return;
}

/*******************************************************************************
 * [Internal System Methods] Event Notification
 *******************************************************************************
 */

/*******************************************************************************
 * Printer Response Event sending process
 *******************************************************************************
 */

public void
notifyPrinterResponse( PrinterResponseEvent respEvent )
{
	// Printer Response Event
	respEvent.getResponseByteArray();
	switch( respEvent.getResponseType() ){
	// This response type is consumed only while a caller is waiting; otherwise it falls through to
	// the parent handler.
	case 65536:
		// Realtime response awaited by getRealtimeResponse()
		if( !m_bRealtimeResponseWait ){
			break;
		}
		// The byte is stored before the wait flag is cleared, so the polling loop sees the value
		// once it sees the flag drop.
		m_byRealtimeResponse	= respEvent.getResponseByte();
		m_bRealtimeResponseWait	= false;
		return;
	}
	super.notifyPrinterResponse( respEvent);
	return;
}

/*******************************************************************************
 * State Event sending process
 *******************************************************************************
 */
public void
updateState( StateEvent stateEvent ) throws IllegalParameterException
{
	int					iEventType		= stateEvent.getEventType();
	int					iState			= stateEvent.getState();

	switch( iEventType ){
	case 2:
		// This state marks the check as pulled out
		if( iState == 5 ){
			m_bCheckPullout	= true;
			return;
		}
		break;
	}
	super.updateState( stateEvent );
	return;
}
/*******************************************************************************
 * [Internal System Methods] API Send Command Methods
 *******************************************************************************
 */


protected void
checkWaitingError() throws JposException
{
	try{
		checkPrinterCondition( 6 );
	}
	catch(  JposException je ){
		int		iExCode1	= je.getErrorCode();
		int		iExCode2	= je.getErrorCodeExtended();
		if( iExCode1 == 106
				&& iExCode2 == 1005 ){
			m_bAllSensorOut	= true;
		}
		// Any failure of the condition check marks the data as received and queues the same two
		// error codes as an error event.
		m_bMICRDataReceived	= true;
		queueErrorEvent( iExCode1, iExCode2 );
	}
	return;
}

protected int
analyzeMICRDataResponse( byte [] abyResponseData )
{
	// An invalid response returns 0 without queuing any event.
	if( !checkMICRResponse( abyResponseData ) ){
		return	0;
	}
	int		iReturn			= 0;
	int		iLength			= abyResponseData.length;
	// The last byte is excluded from the data, which otherwise starts after the status byte at
	// index 2.
	int		i_XE			= iLength - 1;
	int		i_data			= 3;	// skip	St

	byte	b				= abyResponseData[2];
	int		iEC				= 0;
	// Bit 0x08 of byte 2 flags an error, and the low six bits of byte 3 give its code. The loop
	// does not break, so data starts after the last 0x1f. Example: length 10 with 0x1f at index 5
	// gives data at indexes 6 to 8.
	if( ( b & 0x08 ) != 0 ){  // Error Occurred
		iEC			= abyResponseData[3] & 0x3f;
		// find XS
		for( int i=0; i<iLength; i++ ){
			if( abyResponseData[i] == 0x1f ){
				i_data		= i + 1;
			}
		}
	}
	if( m_bCheckPullout || m_bAllSensorOut ){
		// Unless the response begins with a precedence error, a pulled-out check overrides the
		// data and returns 201.
		if( !isPrecedenceError() ){
			queueErrorEvent( JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NOCHECK );
			return	201;
		}
	}
	String		strData			= null;
	// Example: with no error and length 5, i_data is 3 and i_XE is 4, so one character is read.
	// With length 4 there is no string and a no-data event follows.
	if( i_data < i_XE ){
		strData	= new String( abyResponseData, i_data, i_XE-i_data );
	}
	if( strData != null ){
		setMICRData( strData, iEC );
	}
	else if( iEC != 0 ){
		int[]		abyEventValue	= new int[ 1 ];
		int			iRet			= analyzeMICRError( iEC, abyEventValue );
		if( iRet != 0 ){
			// An analyzed code of 203 is reported as 204, both in the event and in the return
			// value.
			if( abyEventValue[0] == 203 ){
				abyEventValue[0]	= 204;
			}
			iReturn		= abyEventValue[ 0 ];
			queueErrorEvent( iRet, abyEventValue[ 0 ] );
		}
		else{
			queueErrorEvent( JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA );
			iReturn		= 204;
		}
	}
	else{
		queueErrorEvent( JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA );
		iReturn			= 204;
	}

	return	iReturn;
}

protected byte
getRealtimeResponse( byte[] abyCommand, boolean bCheckQueue, boolean bOutputLog )
{
	// The flag is raised before sending, so a response that arrives quickly is not dropped by
	// notifyPrinterResponse.
	m_bRealtimeResponseWait	= true;
	m_byRealtimeResponse	= 0;
	byte	abyResponse	= 0;
	long	lStartTime	= System.currentTimeMillis();
	try{
		outputData( abyCommand, bCheckQueue, bOutputLog );
	}
	catch( Exception e ){
		;
	}
	// Polls every 5 ms. On timeout the value stays at the 0 set above, so 0 also means that no
	// response came.
	do{
		try{
			Thread.sleep( 5 );
		}
		catch( Exception e ){
			;
		}
		if( !( m_bRealtimeResponseWait ) ){
			break;
		}
		if( lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis() ){
			break;
		}
	}while( true );
	m_bRealtimeResponseWait	= false;
	abyResponse	= m_byRealtimeResponse;
	return	abyResponse;
}

protected boolean
isPrecedenceError()
{
	boolean		bPrecedence					= false;
	// The length check guards the read of index 3.
	if( m_abyResponseMICRData != null
			&& m_abyResponseMICRData.length > 3 ){
		switch( m_abyResponseMICRData[ 3 ] ){
		case  'G':
		case  'I':
		case  'J':
			bPrecedence	= true;
			break;
		default:
			bPrecedence	= false;
		}
	}
	return	bPrecedence;
}


protected void
deviceStatusUpdate()
{
	// Add Listener
	try{
		int		iNotifyValue	= 0;
		// Bit 0x40 of the other-function value adds 64 and PowerNotify adds 1; with both set the
		// mask is 65.
		if( ( m_objPrinterInit.getOtherFunction() & 0x40 ) != 0 ){
			iNotifyValue	= 64;
		}
		if( 1 == m_objProperties.getPowerNotify() ){	// PowerNotify enabled
			iNotifyValue	|= 1;
		}
		m_objMICRState.addStateListener(
							this,
							iNotifyValue,
							3 );
	}
	catch( IllegalParameterException draie ){
	}
	// Runs even if registering the listener failed.
	m_objMICRState.notifyStatusUpdate( this );
	return;
}
//------------------------------------------------------------------------------
// Name:    retrieveStatistics
// --------------------------------------------------------------------------
// Overview:
//
//          retrieveStatistics
//
//------------------------------------------------------------------------------
public synchronized
void retrieveStatistics(String[] statistics) throws JposException{
	// Open/claim/enable is validated before the busy check; the same order is used in
	// resetStatistics and updateStatistics.
	checkOpenClaimEnable();
	if( m_objMICRState.getEJAsyncOutputStatus() ){
		throw new JposException( JposConst.JPOS_E_BUSY, 0,
									"Printer is being used by another process.");
	}else{
		super.retrieveStatistics(statistics);
	}
	return;
}
//------------------------------------------------------------------------------
// Name:    resetStatistics
// --------------------------------------------------------------------------
// Overview:
//
//          resetStatistics
//
//------------------------------------------------------------------------------
public synchronized
void resetStatistics(String statistics) throws JposException{
	checkOpenClaimEnable();
	if( m_objMICRState.getEJAsyncOutputStatus() ){
		throw new JposException( JposConst.JPOS_E_BUSY, 0,
									"Printer is being used by another process.");
	}else{
		super.resetStatistics(statistics);
	}
	return;
}
//------------------------------------------------------------------------------
// Name:    updateStatistics
// --------------------------------------------------------------------------
// Overview:
//
//          updateStatistics
//
//------------------------------------------------------------------------------
public synchronized
void updateStatistics(String statistics) throws JposException{
	checkOpenClaimEnable();
	if( m_objMICRState.getEJAsyncOutputStatus() ){
		throw new JposException( JposConst.JPOS_E_BUSY, 0,
									"Printer is being used by another process.");
	}else{
		super.updateStatistics(statistics);
	}
	return;
}

public void
notifyInitStatus( PrinterInitializeEvent piEvent )
{
	//call super class
	super.notifyInitStatus( piEvent );

	// Mark the check as pulled out when this status changes to set
	if( piEvent.isChangeStatus( 262144 )
			&& piEvent.checkStatus( 262144 ) ){
		m_bCheckPullout	= true;
	}
	return;
}

}
