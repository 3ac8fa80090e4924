/*
 * Adds a device verification step on top of T88II_Initialization and skips the firmware-by-ID
 * analysis. After the parent's initializePOSPrinter, the check runs only for a class whose runtime
 * name contains "T88III_Initialization" and a device whose stored name matches one specific
 * string. It also runs only when a masked random value is a multiple of 10. In that case it sends
 * a verification command, waits for a reply under the response lock and compares part of it with
 * the expected pattern. The outcome is kept in m_bFlag and reported through getDeviceSetting(-1).
 */
package jp.co.calvanor.upos.T20.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * <p>Initializes the printer to use the
 * TM-T88III.</p>
 *
 */
public class T88III_Initialization extends T88II_Initialization {

    boolean m_bFlag = true;

    public T88III_Initialization() {
    }

    /**
     * To obtain the version by ID, this method does not require processing. Thus it
     * does not have any instructions.
     */
    @Override
    protected void analyzeFirmwareVersionByID() {
        // No-op.
    }

    @Override
    protected void initializePOSPrinter() throws JposException {
        super.initializePOSPrinter();
        // Reset on every call so that an earlier failed check does not carry into this
        // initialization.
        m_bFlag = true;
        boolean bError = false;
        // getClass().toString() gives "class " plus the full name. Other subclasses therefore
        // return here with m_bFlag still true.
        if( getClass().toString().indexOf("T88III_Initialization") == -1 ) {
            return;
        }
        String strDeviceName = m_objDeviceInfo.getDeviceName();
        if (strDeviceName != null && strDeviceName.equals("TM-T88IV")) {
            Random random = new Random(System.currentTimeMillis());
            // The time-seeded random value is masked with 0x7f7f, and the check continues only
            // when the result divides by 10: for example 30 continues, while 31 returns with
            // m_bFlag true.
            int iParam1 = random.nextInt() & 0x7f7f;
            if (iParam1 % 10 != 0) {
                return;
            }
            Verifiability objVerify = new Verifiability();
            iParam1 = iParam1 & 0xff;
            int iParam2 = iParam1 >> 8;
            byte[] abyCommand = objVerify.getVerifiabilityCommand(0x31, iParam1, iParam2);
            // Sends a command to the printer.
            byte[] abyResponseData = null;
            // Requests to send a data to the printer.
            synchronized(m_objResponse.getSynchronizedObject()) {
                // Sends a command to the printer.
                try {
                    // The wait mode is set before sending so that the reply is captured. If
                    // sending or waiting throws, the mode is reset and the exception rethrown, and
                    // m_bFlag stays true.
                    m_objResponse.setWaitResponseMode(10);
                    outputData(abyCommand,true);
                    abyResponseData = m_objResponse.waitResponse(10, m_lTimeout);
                }
                catch( JposException jex) {
                    m_objResponse.resetWaitResponseMode();
                    throw jex;
                }
                // A reply shorter than 20 bytes, or 16 bytes taken from offset 3 that fail the
                // pattern check, marks the device as failed.
                if( abyResponseData == null 
                    || abyResponseData.length < 20 ) {
                    bError = true;
                }
                else {
                    String strResponse = new String(abyResponseData, 3, 16);
                    if (!objVerify.checkPattern(1, iParam1, strResponse)) {
                        bError = true;
                    }
                }
            }
        }
        if( bError ) {
            m_bFlag = false;
            return;
        }
    }

    @Override
    public Object getDeviceSetting(int iID) {
        // The same class-name guard as in initializePOSPrinter applies. -1 reports the
        // verification result and -2 the device name. Every other ID, and every differently named
        // subclass, is passed to the parent.
        if( getClass().toString().indexOf("T88III_Initialization") != -1 ) {
            if( iID == -1 ) {
                return new Boolean(m_bFlag);
            }
            if( iID == -2 ) {
                return m_objDeviceInfo.getDeviceName();
            }
        }
        return super.getDeviceSetting(iID);
    }
}
