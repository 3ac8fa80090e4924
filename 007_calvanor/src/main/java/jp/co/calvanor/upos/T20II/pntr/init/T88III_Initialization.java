/*
 * Adds an occasional device-verification step to T88II initialization and leaves firmware-version
 * analysis by ID empty. initializePOSPrinter runs the base initialization and resets m_bFlag to
 * true. For an object of exactly this class and a matching device name, about one call in ten
 * sends a verification command and checks the reply. getDeviceSetting exposes the result as ID -1
 * and the device name as ID -2.
 */
package jp.co.calvanor.upos.T20II.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * Printer initialization for the T88III.
 *
 */
 
public class T88III_Initialization extends T88II_Initialization {
    /**
     * Verification result; it becomes false only when a verification runs and its reply is short
     * or does not match.
     */
    boolean m_bFlag = true;
    
    @Override
    protected void analyzeFirmwareVersionByID() {

	}
    
    /**
     * Initializes the printer and, for a TM-T88IV, occasionally verifies the device.
     *
     * @throws JposException if the verification command fails
     */    
    @Override
    protected void initializePOSPrinter() throws JposException {
    	super.initializePOSPrinter();
    	
    	m_bFlag = true;
    	
    	// The check is on the runtime class name, so a subclass whose name lacks this text returns
    	// right after the base initialization.
    	if(getClass().toString().indexOf("T88III_Initialization") == -1)  {
    		return ;
    	}

    	String DeviceName = m_objDeviceInfo.getDeviceName();
    	if (DeviceName == null || !(DeviceName.equals("TM-T88IV"))) {
    		return;
    	}
    	
    	//Verifiability
    	Random rand = new Random(System.currentTimeMillis());
    	int parameter = rand.nextInt() & 0x7f7f;
    	
    	// Only masked random values divisible by 10 go on to verification; all others return with
    	// the flag still true.
    	if (parameter % 10 != 0){
    		return;
    	}
    	
    	Verifiability verifiability = new Verifiability();
    	int parameter1 = parameter & 0xff;
    	int parameter2 = parameter1 >> 8;
    	byte[] commands = verifiability.getVerifiabilityCommand(49, parameter1, parameter2);
    	
    	byte[] received = null;

    	// Holding the response object's lock keeps the wait-mode setup, the send and the wait
    	// together. On an exception the wait mode is reset before it is rethrown.
    	synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(10);
    			outputData(commands, true);
				received = m_objResponse.waitResponse(10, m_lTimeout);
			} catch (JposException ex) {
				m_objResponse.resetWaitResponseMode();
				throw ex;
    		}
        
    		if (received == null || received.length < 20) {
    			m_bFlag = false;
    			return;
    		}
    		// Sixteen bytes starting at offset 3 are decoded with the platform default charset and
    		// checked against the pattern for parameter1.
    		String PhysicalID = new String(received, 3, 16);
    		if (verifiability.checkPattern(1, parameter1, PhysicalID) == false) {
    			m_bFlag = false;
    		}
    	}
    }
    
            
    /**
     * @param iID    setting ID; -1 returns the verification result, -2 the device name
     */
    @Override
    public Object getDeviceSetting(int iID) {
        
        // IDs -1 and -2 are answered here only for an object of exactly this class; every other
        // case goes to the base class.
        if (getClass().toString().indexOf("T88III_Initialization") != -1) {
            if (iID == -1) {
                return new Boolean(m_bFlag);
            }
            else if( iID == -2 ){
            	return m_objDeviceInfo.getDeviceName();
            }
        }
        return super.getDeviceSetting(iID);
    }
    	
}
