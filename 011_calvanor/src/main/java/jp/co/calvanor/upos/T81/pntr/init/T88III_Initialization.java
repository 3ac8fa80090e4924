package jp.co.calvanor.upos.T81.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * The model-dependent class for TM-T88III.<br>
 */
public class T88III_Initialization extends T88II_Initialization{

	//Use or not Use Compatibility verification check
	//TRUE: Cross Compatibility check OK
	//FALSE: Cross Compatibility check NG
	boolean m_bFlag = true;

    //============================================================================
    //          Methods
    //============================================================================

    /**
     * analyze the firmware version ID.<br>
     *    Nothing depends on the firmware version for T88III.
     */
    protected void analyzeFirmwareVersionByID()
    {
    }

	/**
	 * Initializes the printer and runs the compatibility check.<br>
	 */
	protected void initializePOSPrinter() throws JposException{
		super.initializePOSPrinter();

		// Reset on every initialization, so any path that skips the check below reports the
		// compatibility result as passed.
		m_bFlag = true;

		// The check runs only when the class name contains "T88III_Initialization"
		if(this.getClass().toString().indexOf("T88III_Initialization") == -1){
			return;
		}
		String strDeviceName = m_objDeviceInfo.getDeviceName();

		// The compatibility check runs only for TM-T88IV
		if(strDeviceName == null || !strDeviceName.equals("TM-T88IV")){
			return;
		}
		// The compatibility check runs about one time in ten
		Random random = new Random(System.currentTimeMillis());
		// The mask keeps the value non-negative, so the remainder below is always 0 to 9.
		int iBaseNum = random.nextInt()& 0x7f7f;

		if((iBaseNum % 10) != 0){
			return;
		}

		Verifiability objVerify = new Verifiability();

		iBaseNum = iBaseNum & 0xFF;
		int iBaseNum_H = iBaseNum >> 8;

		byte [] byData = objVerify.getVerifiabilityCommand(0x31, iBaseNum, iBaseNum_H);
		byte [] byResData = null;
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				// The wait mode is set before sending so the reply is not missed; on failure it is
				// reset before rethrowing.
				m_objResponse.setWaitResponseMode(10);
				outputData(byData, true);
				byResData = m_objResponse.waitResponse(10, m_lTimeout);
			} catch (JposException e) {
				m_objResponse.resetWaitResponseMode();
				throw e;
			}

			if(byResData == null || byResData.length < 20){
				//Failure of cross-compatibility check
				m_bFlag = false;
				return;
			}

			// The 16 pattern characters start at offset 3, which the length check above covers.
			String strMagic = new String(byResData, 3, 16);
			if(!objVerify.checkPattern(1, iBaseNum, strMagic )){
			   //Failure of cross-compatibility check
			   m_bFlag = false;
			}
		}
	}

	/**
	 * Returns a device setting.<br>
	 * -1 returns the result of the compatibility check, -2 the device name.
	 *
	 * @param iID Setting ID
	 *
	 * @return The setting value
	 */
	public Object getDeviceSetting(int iID) {
		// Subclasses with other names fall through to the parent for IDs -1 and -2.
		if(this.getClass().toString().indexOf("T88III_Initialization") != -1){
			if(iID == -1){
				return new Boolean(m_bFlag);
			}
			if(iID == -2){
				return m_objDeviceInfo.getDeviceName();
			}
		}
		return super.getDeviceSetting(iID);
	}
}
