package jp.co.calvanor.upos.TS100.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * Adds a randomized check for a device named TM-T88IV. The result is read back through
 * getDeviceSetting(-1).
 */
public class T88III_Initialization extends T88II_Initialization {

    boolean     m_bFlag = true;

    /**
     * Collect Firmware Version Information and after acquiring each setting command.
     */
    protected void analyzeFirmwareVersionByID() {

    }

    /**
     * <p>This method initializes the POS Printer Object.
     * <p>Object initialized value, define to correspond to a printer.
     */
    protected void initializePOSPrinter() throws JposException {
       
        super.initializePOSPrinter();
        // The flag is reset to true on every initialization and becomes false only when the check
        // below runs and fails.
        m_bFlag = true;
        
        // The check runs only when the runtime class name contains this text, so subclasses with
        // other names keep the flag true.
        if (getClass().toString().indexOf("T88III_Initialization") == -1) {
            return;
        }
        
        String  strDeviceName = m_objDeviceInfo.getDeviceName();
        if (strDeviceName == null || !strDeviceName.equals("TM-T88IV")) {
            return;
        }
        
        Random random = new Random(System.currentTimeMillis());
        int iRandom = random.nextInt() & 0x7F7F;

        // About one initialization in ten runs the check; the rest return with the flag true.
        if (iRandom % 10 != 0) {
            return;
        }
        
        Verifiability   objVerify = new Verifiability();
        int iC = iRandom & 0xFF;
        int iP = iC >> 8;
        byte [] abyCommand = objVerify.getVerifiabilityCommand(49, iC, iP);
        
        byte    abyResponse[] = null;
        
        //レスポンスオブジェクトを請い返値の解析を開始
        synchronized (m_objResponse.getSynchronizedObject()) {
            try {
                m_objResponse.setWaitResponseMode(10);

                //コマンド転送
                outputData(abyCommand,true);

                //レスポンス待ち受け
                abyResponse = m_objResponse.waitResponse(10, m_lTimeout);
            }
            catch (JposException jex) {
                // On a send or wait failure the wait mode is reset and the error is rethrown, and
                // the flag is left true.
                m_objResponse.resetWaitResponseMode();
                throw jex;
            }

            // No response, or one shorter than 20 bytes, counts as a failed check; the pattern
            // read below takes bytes 3 through 18.
            if (abyResponse == null  || abyResponse.length < 20) {
                m_bFlag = false;
                return;
            }

            String strPattern = new String(abyResponse, 3, 16);
            if (objVerify.checkPattern(1, iC, strPattern) == false) {
                m_bFlag = false;
            }

        }
        
        return;
    }
    /**
     * <p>This method gets the value which was initialized.
     * <p>The processing object acquired from this method, define to correspond to a printer.
     *
     *  @param iID ID
     *  @return Obtained object
     *  @see #initializeObject
     */
    public Object getDeviceSetting( int iID ) {
        
        // This is the same class-name test as in initializePOSPrinter, so subclasses never answer
        // IDs -1 and -2 here.
        if (getClass().toString().indexOf("T88III_Initialization") == -1) {
            return super.getDeviceSetting(iID);
        }
        
        if (iID == -1) {
            return new Boolean(m_bFlag);
        }
        
        if (iID == -2) {
            return m_objDeviceInfo.getDeviceName();
        }
        
        return super.getDeviceSetting(iID);
    }
}
