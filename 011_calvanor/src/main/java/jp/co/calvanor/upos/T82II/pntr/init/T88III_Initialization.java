package jp.co.calvanor.upos.T82II.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * This class initialize the device.<br>
 * Create the command to initialize,<br>
 * and add the generated command to the waiting command queue
 */
public class T88III_Initialization extends T88II_Initialization {

	/** ECC judge Flag of the device unique */
	boolean m_bFlag = true;


	/**
	 * Obtaining the firmware version.<br>
	 * <br>
	 * Nothing is analyzed for this device.<br>
	 * <br>
	 */
	protected void analyzeFirmwareVersionByID() {
	}


	/**
	 * Performs the initial operation of the printer.<br>
	 * <br>
	 * After the initialization of the super class, for a TM-T88IV
	 * the status verifiability is checked at random and the result is kept in the ECC judge flag.<br>
	 * <br>
	 * @throw JposException Illegal parameter, JposException occurred to open or communication failed<br>
	 */
	protected void initializePOSPrinter() throws JposException {

		// The superclass initialization runs before the check. An exception from it skips the
		// check and leaves the flag unchanged.
		super.initializePOSPrinter();
		// The flag is reset on each call so an earlier failure does not persist. It stays true
		// whenever the check is skipped.
		m_bFlag = true;

		// The test is on the runtime class name. Subclasses whose name lacks this text skip the
		// check.
		if(this.getClass().toString().indexOf("T88III_Initialization") != -1){
			// 1. In the case of TM-T88IV
			String strBuf = m_objDeviceInfo.getDeviceName();
			if (strBuf != null && strBuf.equals("TM-T88IV")){
				// 2. At 10% probability
				Random rnd = new Random(System.currentTimeMillis());
				// The mask keeps the value non-negative, so the remainder below is always 0 to 9.
				int iRdm = rnd.nextInt() & 0x7f7f;

				if((iRdm % 10) == 0){
					// 3. verifiability command execution
					Verifiability vc = new Verifiability();
					iRdm &= 0x00ff;
					int iRdm2 = iRdm >> 8;

					byte[] byTmp = vc.getVerifiabilityCommand(0x31,iRdm,iRdm2);
					byte[] byteBuff = null;

					// Setting the wait mode, sending the command and waiting for the reply happen
					// under one lock.
					synchronized(m_objResponse.getSynchronizedObject()){

						try{
							m_objResponse.setWaitResponseMode(10);
							outputData(byTmp, true);
							byteBuff = m_objResponse.waitResponse(10, m_lTimeout);
						}
						catch (JposException jex)
						{
							// The wait mode is reset only on failure, before the exception is
							// rethrown.
							m_objResponse.resetWaitResponseMode();
							throw jex;
						}

						// 4. ECC judgment
						String strRes = "";
						// At least 20 bytes are required, and 16 bytes are taken starting at
						// offset 3. A null or shorter reply clears the flag.
						if (byteBuff != null && byteBuff.length >= 20){
							strRes = new String(byteBuff, 3, 16);
						}else{
							m_bFlag = false;
							return;
						}
						if (vc.checkPattern(1, iRdm, strRes) == false){
							m_bFlag = false;
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Get the status verifiability flag and device name from this class.<br>
	 * <br>
	 * @param iKey Key for acquiring ID
	 *		    -1 : value of status verifiability flag
	 *		    -2 : name of device
	 * @return Status verifiability flag and device name
	 */
	public Object getDeviceSetting(int iKey) {
		// Keys -1 and -2 are answered only when the runtime class name contains this text. All
		// other cases go to the superclass.
		if(this.getClass().toString().indexOf("T88III_Initialization") != -1){
			if(iKey == -1) {
				return new Boolean(m_bFlag);
			}
			if (iKey == -2) {
				return m_objDeviceInfo.getDeviceName();
			}
		}

		return super.getDeviceSetting(iKey);
	}

}
