package jp.co.calvanor.upos.m50.pntr.init;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public class m50_MltFont_Initialization extends m50_Initialization {

    //---------------------------------------------------------------------
    //  Member variable
    //---------------------------------------------------------------------

    /**
     * UTF-8 Handling Command
     */
    protected byte[] m_abyUTF8EnabeldCommand = {0x1C, 0x28, 0x43, 0x02, 0x00, 0x30, 0x02};

    //---------------------------------------------------------------------
    //  Method
    //---------------------------------------------------------------------
    /**
     * <p>Reset the printer.</p>
     * <p>And obtain the printer serial number.</p>
     * @throws JposException Indicates that the printer serial number cannot be obtained.
     */
    @Override
    protected void resetAndGetSerialNo() throws JposException {
        byte[] abyCommand = null;

        // Creates the Initialization commands.
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            // Initializes the commands when first time.
            if (m_bFirstInitialize) {
                // The init command goes only into the first initialization, not into later calls.
                os.write(m_abyInitCommand, 0, m_abyInitCommand.length);
            }

            // A subclass can set this field to null to skip both commands. The select-device
            // command is sent only as a prefix to the UTF-8 command.
            if (m_abyUTF8EnabeldCommand != null) {
                os.write(m_abySelectDeviceCommand, 0, m_abySelectDeviceCommand.length);
                os.write(m_abyUTF8EnabeldCommand, 0, m_abyUTF8EnabeldCommand.length);
            }

            abyCommand = os.toByteArray();
            os.close();
        } catch (Exception e) {
            // The Exception cannot be generated.
        }

        // Sends the reset command.
        try {
            // Send failures are ignored, so the status read below always runs.
            outputData(abyCommand, false);
        } catch (Exception e) {
            // Errors while sending are ignored here.
        }

        // Gets the printer status.
        getPrinterStatus(false);

        // Creates the get-serial commands.
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            // Serial No. transmit
            abyCommand = new byte[]{0x1D, 0x49, 0x44};
            os.write(abyCommand, 0, abyCommand.length);

            abyCommand = os.toByteArray();
            os.close();
        } catch (Exception e) {
            // The Exception cannot be generated.
        }

        // Sends the get-serial commands and waits for the printer serial No.
        boolean bError = false;
        byte[] abyResponseData = null;
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        // The wait mode is set and the request sent while holding the lock, so the mode is in
        // place before any reply can arrive.
        synchronized (m_objResponse.getSynchronizedObject()) {
            try {
                // Changes the waiting mode of Response.
                m_objResponse.setWaitResponseMode(8);
                // Sends the get-serial commands.
                outputData(abyCommand, true);
                // Waits the printer serial No.
                abyResponseData = m_objResponse.waitResponse(8, m_lTimeout);
            } catch (JposException ex) {
                // No response was obtained.
                m_objResponse.resetWaitResponseMode();
                bError = true;
            }

            // Checks the Response.
            if (!bError && abyResponseData != null) {
                final int SERIAL_DATA_SIZE = 12;
                // Only a reply of exactly 12 bytes is accepted. Any other length counts as no
                // reply and clears the wait mode.
                if (abyResponseData.length != SERIAL_DATA_SIZE) {
                    // Unexpected response detected.
                    m_objResponse.resetWaitResponseMode();
                    bError = true;
                }
            }
        }

        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
        // Analyzes the response.
        if (!bError && abyResponseData != null) {
            // 68 matches the last byte of the get-serial request sent above.
            final int UDHR_FUNCTION_CODE_SERIAL_NO = 68; // 0x44
            // Analyzes the response
            analyzePrinterFunction(UDHR_FUNCTION_CODE_SERIAL_NO, abyResponseData);
        } else {
            // Gets the printer realtime status.
            getRealtimeStatus();
        }
    }
}
