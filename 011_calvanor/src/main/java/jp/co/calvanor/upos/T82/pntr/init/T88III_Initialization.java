/*
 * Extends the T88II initialization with an occasional device check. After the parent initializes
 * the printer, and only for this exact class, a device that reports its name as "TM-T88IV" is sent
 * a verification command about one time in ten, and the reply is checked by Verifiability. The
 * result is kept in m_bFlag, which getDeviceSetting returns for ID -1, and it returns the device
 * name for ID -2. The empty analyzeFirmwareVersionByID turns off the parent's step that removes
 * functions based on firmware ID.
 */
package jp.co.calvanor.upos.T82.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

public class T88III_Initialization extends T88II_Initialization
{
	/**
	 * Set to true at the start of each initializePOSPrinter call. It becomes false only when a
	 * verification runs and its reply is short, missing or fails the pattern check.
	 */
	boolean m_bFlag = true;
	
    /*-------------------------------------------------------------------------
        Method Name : analyzeFirmwareVersionByID
        Function    : Analyze the firmware from the print ID
        Return      : None
     ------------------------------------------------------------------------*/
	@Override
	protected void analyzeFirmwareVersionByID(){}

    /*-------------------------------------------------------------------------
        Method Name : initializePOSPrinter
        Function    : Initialize device driver
        Parameter   : None
        Return      : None

    ------------------------------------------------------------------------*/
    @Override
    protected void initializePOSPrinter() throws JposException{
        // The parent's initialization runs first, so the device name used below has already been
        // filled in.
        super.initializePOSPrinter();
		
		m_bFlag = true;
		
		// Verify a TM-T88IV device at random intervals
		if( getClass().toString().indexOf("T88III_Initialization")!=-1){
			// Class.toString gives "class " plus the qualified name, so subclasses whose names
			// lack this text skip the check.
			String DeviceName = m_objDeviceInfo.getDeviceName();
			if(DeviceName!=null && DeviceName.equals( "TM-T88IV" ) ){
				Random rand = new java.util.Random(System.currentTimeMillis());
				// The mask clears both sign and high bits, so num is never negative. The num % 10
				// test then passes for about one value in ten.
				int num = rand.nextInt() & 0x7F7F;
				if( num % 10 == 0 ){
					Verifiability verify = new Verifiability();
					// Only the low byte of num is passed on as the pattern argument and used again
					// in checkPattern.
					num = num&0xFF;
					int hi = num >> 8;
					byte[] command = verify.getVerifiabilityCommand( 0x31, num, hi );
					/********************************************************************
					 * get the device information
					 ********************************************************************/
					byte[] bData = null;
					// Holding the response lock covers arming the wait, sending the command and
					// reading the reply, so no other reply can be matched in between.
					synchronized( m_objResponse.getSynchronizedObject() )
					{
						try
						{
							m_objResponse.setWaitResponseMode( 10 );
							// output command to device
							outputData( command, true );
							// Waits up to m_lTimeout for a reply of the kind armed by
							// setWaitResponseMode(10).
							bData = m_objResponse.waitResponse( 10, m_lTimeout );
						}
						catch( JposException ex )
						{
							// On failure the wait mode is cleared before the exception is passed
							// on, so later calls do not stay in wait mode.
							m_objResponse.resetWaitResponseMode();
							throw ex;
						}
						// A reply of at least 20 bytes is needed. Bytes 3 to 18 are decoded as 16
						// characters in the platform default charset.
						if( bData != null && bData.length >= 20 ){
							String response = new String( bData ,3 ,16 );
							if( verify.checkPattern( 1, num, response ) == false )
								m_bFlag = false;
						}else{
							m_bFlag = false;
						}
					}
					
				}
			}
		}
    }
 
	 /*-------------------------------------------------------------------------
	     Method Name : getDeviceSetting
	     Function    : Obtain device settings
	     Parameter   : [in]iID
	     Return      : device setting
	  ------------------------------------------------------------------------*/
	 @Override
	 public Object getDeviceSetting(int iID){
	 	// The same class-name test as in initializePOSPrinter, so subclasses never see IDs -1 and
	 	// -2 handled here.
	 	if( getClass().toString().indexOf("T88III_Initialization")!=-1){
	 		if( iID == -1 ){
	 			return new Boolean(m_bFlag);
	 		}else if( iID == -2 ){
				return m_objDeviceInfo.getDeviceName(); 	 	
	 		}
	 	}	 	
	 	// Every other ID, and every ID in a subclass, is handled by the parent.
	 	return super.getDeviceSetting(iID);
	 }	
}
