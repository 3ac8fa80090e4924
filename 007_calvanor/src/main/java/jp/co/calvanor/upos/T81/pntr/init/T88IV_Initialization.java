/*
 * Adds color-setting handling to the T88III initialization. analyzePrinterFunction can set color
 * setting 1 from the reply to function 0x6F. checkUserSetting asks the device for its color
 * setting while that setting is still Integer.MIN_VALUE. decidePrinterSetting copies a known
 * requested setting into the device info. createOtherUserSettingCommand builds a command only when
 * the requested setting and the device's setting differ. These methods share the inherited
 * m_objDeviceInfo, m_objSetting and m_objInitializeSetting objects, and they read and write those
 * objects' color settings.
 */
package jp.co.calvanor.upos.T81.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * For the function-type overrides, only type 0x6F is handled here, and every other type goes to
 * the parent.
 */
public class T88IV_Initialization extends T88III_Initialization {

    /**
     * The parent setup runs first, so the three fields assigned after it replace whatever the
     * parent set.
     */
    protected void  initializeObject(int iPortType){
        super.initializeObject(iPortType);

        // This seven-entry list is the same one that checkDetailInformation(false) restores.
        m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45, 0x6F, 0x70, 0x71};
        m_abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04,
                                               0x00, 0x30, 0x40, 0x4B, 0x43};
        m_bCheckDeviceStrict = true;
    }

    /**
     * When bChecked is true, 0x41 to 0x44 are added to the base list, giving 11 entries. When it
     * is false, the 7-entry list set in initializeObject comes back.
     */
    public void checkDetailInformation(boolean bChecked) {
        super.checkDetailInformation(bChecked);

        if(bChecked){
            m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44
                                                    , 0x45, 0x6F, 0x70, 0x71};
        }
        else{
            m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x45, 0x6F, 0x70, 0x71};
        }
    }

    /**
     * This override is empty, so the parent's firmware-version analysis by ID does not run.
     */
    protected void  analyzeFirmwareVersionByID(){
    }

    /**
     * Any exception other than a JposException, such as an index error on an abyData shorter than
     * 4 bytes, is wrapped as JPOS_E_FAILURE.
     */
    protected void  analyzePrinterFunction(int iFunctionType, byte[] abyData)
                                                            throws JposException{
        try{
            switch(iFunctionType){
            case 0x6F:
                // Both bit 0x04 and bit 0x08 of byte 3 must be set. For example, 0x0C or 0x0F
                // passes, but 0x08 alone does not. On a pass, the device info, the current setting
                // and the initialization setting all get color setting 1.
                if((abyData[3] & 0x0C) == 0x0C){
                    TraceWriter.println("m_objDeviceInfo@"
                                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setDeviceColorSetting(1);
                    TraceWriter.println("m_objDeviceInfo@"
                                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    m_objSetting.setColorSetting(1);
                    m_objInitializeSetting.setColorSetting(1);
                }
                break;
            default:
                super.analyzePrinterFunction(iFunctionType, abyData);
                break;
            }
        }
        catch(JposException ex){
            // Rethrows unchanged, so the parent's error codes are not replaced by the generic
            // failure below.
            throw ex;
        }
        catch(Exception ex){
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
        }
    }

    /**
     * Function 0x6F expects response type 0x08. All other types use the parent's mapping.
     */
    protected int checkPrinterFuncResType(int iFunctionType){
        int iResponseType = -1;

        switch(iFunctionType){
        case 0x6F:
            iResponseType = 0x08;
            break;
        default:
            iResponseType = super.checkPrinterFuncResType(iFunctionType);
            break;
        }

        return iResponseType;
    }

    /**
     * Returns an empty array unless the requested color setting is known (not -1) and differs from
     * the device's setting. In that case it returns the 9-byte command.
     */
    protected byte[] createOtherUserSettingCommand() throws JposException{
        ByteArrayOutputStream    baos = new ByteArrayOutputStream();

        byte[] abySetColorSetting = new byte[0];

        if(m_objDeviceInfo.getDeviceColorSetting()
                != m_objInitializeSetting.getColorSetting()
                && m_objInitializeSetting.getColorSetting() != -1){


            abySetColorSetting = new byte[]{0x1D, 0x28, 0x45, 0x04,
                                                   0x00, 0x05, 0x00, 0x00, 0x00};

            // Bytes 6 and 7 are filled in after the template is built. Byte 8 stays 0 unless bit
            // 0x02 of the requested setting is set. For example, requested 3 against device 1
            // gives 0x01, and requested 1 against device 3 gives 0x00.
            abySetColorSetting[6] = 0x74;
            abySetColorSetting[7] = (byte)0x01;

            if((m_objInitializeSetting.getColorSetting() & 0x02) == 0x02){
                abySetColorSetting[8] = (byte)0x01;
            }

        }

        // ByteArrayOutputStream writes to memory, so the IOException that write(byte[]) declares
        // is caught and left empty.
        try{
            baos.write(abySetColorSetting);
        }
        catch(java.io.IOException e){
        }

        return baos.toByteArray();
    }

    /**
     * A requested value of -1 means unknown, and it leaves the device info as it was before the
     * parent decides the rest.
     */
    protected void  decidePrinterSetting() throws JposException{
        if(m_objInitializeSetting.getColorSetting() != -1){
            TraceWriter.println("m_objDeviceInfo@"
                                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
            TraceWriter.println("m_objDeviceInfo@"
                                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
        super.decidePrinterSetting();
    }

    /**
     * This calls the parent's checkPrinterFunction, not checkUserSetting. It queries the device
     * only while the color setting is still Integer.MIN_VALUE.
     */
    protected void checkUserSetting() throws JposException{
        super.checkPrinterFunction();

        byte[] abyCustomizationCommand = new byte[]{(byte)0x1D, (byte)0x28, (byte)0x45, 0x02, 0x00, 0x06, 0x00};

        // Query the color setting from the device when it is still unknown
        if(m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE){
            byte[] abyResponseData = null;

            TraceWriter.println("m_objResponse.get()@"
                    + Integer.toHexString(
                            m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized(m_objResponse.getSynchronizedObject()){
                // Byte 6 of the 7-byte query is set inside the lock, just before sending.
                abyCustomizationCommand[6] = 0x74;
                try{
                    // The wait mode is set before outputData. If sending or waiting fails with a
                    // JposException, the mode is reset and the exception is rethrown.
                    m_objResponse.setWaitResponseMode((byte) 0x07);
                    outputData(abyCustomizationCommand, true);
                    abyResponseData = m_objResponse.waitResponse((byte) 0x07, m_lTimeout);
                }
                catch(JposException jex){
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@"
                                + Integer.toHexString(
                                    m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw jex;
                }

                // A null reply after m_lTimeout is reported as JPOS_E_TIMEOUT.
                if(abyResponseData == null){
                    TraceWriter.println("m_objResponse.get()@"
                            + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
                }

                // Bit 0x01 is always set. Bit 0x02 is added when reply byte 6 is 0x32, so the
                // stored value is either 1 or 3.
                int iDeviceColorSetting = 0x01;
                if(abyResponseData[6] == 0x32){
                    iDeviceColorSetting |= 0x02;
                }

                TraceWriter.println("m_objDeviceInfo@"
                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
                TraceWriter.println("m_objDeviceInfo@"
                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
            // This trace line is written after the lock is released, matching the "in" line
            // written before it.
            TraceWriter.println("m_objResponse.get()@"
                    + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
        }

    }
}
