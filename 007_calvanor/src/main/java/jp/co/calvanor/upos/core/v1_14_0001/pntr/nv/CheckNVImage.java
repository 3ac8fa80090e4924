/*
 * Reconciles the NV image records of a logical device with the key codes the device currently
 * reports, and builds raw command byte sequences for adding or deleting stored images.
 * getNVImageSetting must run first, because it sets the shared control that addNVImage uses.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.nv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CheckNVImage
{
    /**
     * Null until getNVImageSetting runs, and null again if no control exists for the logical name.
     */
    protected NVImageControl m_nvControl = null;
    public byte[] getNVImageSetting(String strLogicalName, byte[] abyCurrentKeyCode,
            int iLevel)
    {
        // Never reassigned, so every path returns this empty array.
        byte[] abyCommand = new byte[0];
        // Get Instance
        m_nvControl = NVImage.getInstance(strLogicalName, iLevel);
        if (m_nvControl == null)
        {
            return abyCommand;
        }
        // convert KeyCode
        int[] aiDeviceKeyCode = NVImageControl.convertKeyCodeStringToIntArray(new String(abyCurrentKeyCode), false);
        int iRet = m_nvControl.compareKeyCode(aiDeviceKeyCode, false);
        int[] aiNoMatchKeyCode = m_nvControl.getFailureKeyCode();
        // The comparison result picks which key codes are removed from the control's records: the
        // values 1 and -1 delete entries, and any other value leaves them alone.
        if (iRet == 1)
        {
            if (aiNoMatchKeyCode == null || aiNoMatchKeyCode.length == 0)
            {
                // delete the failure key codes reported by the control
                int[] aiListKeycode = m_nvControl.getFailureKeyCode();
                for (int i = 0; aiListKeycode != null && i < aiListKeycode.length; i++)
                {
                    m_nvControl.deleteKeyCode(aiListKeycode[i]);
                }
            }
            else
            {
                for (int i = 0; i < aiNoMatchKeyCode.length; i++)
                {
                    m_nvControl.deleteKeyCode(aiNoMatchKeyCode[i]);
                }
            }
        }
        else if (iRet == -1)
        {
            // delete NVImage
            for (int i = 0; i < aiNoMatchKeyCode.length; i++)
            {
                m_nvControl.deleteKeyCode(aiNoMatchKeyCode[i]);
            }
        }

        return abyCommand;
    }

    protected byte[] addNVImage(int[] aiNoMatchKeyCode)
    {
        return m_nvControl.getNVCommand(aiNoMatchKeyCode);
    }

    protected byte[] deleteNVImage(int[] aiNoMatchKeyCode)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] abyDeleteCommand = { 0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x42 };

        byte[] abyKeyCode = new byte[2];
        // Each key code adds the fixed prefix followed by its device key code bytes; with two-byte
        // device codes, three key codes give 3 × 9 = 27 bytes.
        for (int i = 0; i < aiNoMatchKeyCode.length; i++)
        {
            abyKeyCode = NVImageControl.convertIntToDeviceKeyCode(aiNoMatchKeyCode[i]).getBytes();
            try
            {
                baos.write(abyDeleteCommand);
                baos.write(abyKeyCode);
            }
            catch (IOException e)
            {
            }
        }
        return baos.toByteArray();
    }

    protected byte[] deleteAllNVImage()
    {
        return new byte[] { 0x1d, 0x28, 0x4c, 0x05, 0x00, 0x30, 0x41, 0x43, 0x4c, 0x52 };
    }
}
