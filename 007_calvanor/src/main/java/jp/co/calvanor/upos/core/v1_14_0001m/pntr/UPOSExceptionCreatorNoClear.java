package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

import jpos.JposException;

public class UPOSExceptionCreatorNoClear extends CommonUPOSExceptionCreator  {
	
	public UPOSExceptionCreatorNoClear(){
		super();
	}
	
	/**
	 * Before the queue, every error goes to the base mapping unchanged.
	 */
	public JposException createJposException( PrinterStateException orgException, boolean bAfterQueue ) {
		
		if( bAfterQueue == false ){
			return( super.createJposException( orgException, false ) );
		}
		
		// These codes keep the base handling; all others after the queue are reported as a transmit timeout
		switch ( orgException.getErrorCode() ) {
		case 2002:
		case 5001:
		case 5002:
		case 5003:
			return( super.createJposException( orgException, bAfterQueue ) );
		default:
			// The message text matches ERROR_STR_TRANSMIT_TIMEOUT.
			return( createJposException( 111, 1007, "It could not complete output within the specified period.", orgException ) );
		}
		
	}
	
	
}
