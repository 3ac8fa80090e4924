/*
 * Builds the byte commands sent to the display. Fixed commands come straight from the protected
 * byte-array fields, and parameterized ones copy a header field into a new ByteArray and append
 * their values. Calls share no state beyond these fields, which are not final, so a subclass can
 * reassign them to change the bytes.
 */
package jp.co.calvanor.upos.disp.io;

import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 *
 * <P>Program Name  : DisplayIOCommand </P>
 * <P>DESCRIPTION   : The communications command for Display.</P>
 */
public class DisplayIOCommand {

    protected byte[] m_abySelectDevice             = new byte[] {0x1B, '=', 0x02};      //select device command
    protected byte[] m_abyInitialize               = new byte[] {0x1B, '@'};            //initialize display command
    protected byte[] m_abyHeaderBlinkDisplay       = new byte[] {0x1F, 'E'};            //Header command for blink display
    protected byte[] m_abyHeaderBrightness         = new byte[] {0x1F, 'X'};            //Header command for brightness
    protected byte[] m_abyBrightnessOff            = new byte[] {0x1F, 'E', (byte)0xFF};//Brightness Off.
    protected byte[] m_abyHeaderSelectWindow       = new byte[] {0x1F, '(', 'D', 0x03, 0x00, 0x04};

    public DisplayIOCommand(){
        return;
    }

    /**
     * Returns the field array itself, so a caller that changes it alters every later call.
     */
    public byte[] getSelectDeviceCommand() {
        return m_abySelectDevice;
    }

    public byte[] getInitializeCommand() {
        return m_abyInitialize;
    }

    public byte[] getBlinkAttributeCommand(boolean bBlinkAttribute, int iBlinkRate) {

        ByteArray objOutputCommand = new ByteArray(m_abyHeaderBlinkDisplay);

        // The rate is cast to one byte, so values wrap: 300 becomes 44. When blinking is off, 0 is
        // appended instead.
        if (bBlinkAttribute) {
            objOutputCommand.append((byte)iBlinkRate);
        }
        else {
            objOutputCommand.append(0);
        }
        return objOutputCommand.getBytes();
    }

    public byte[] getReverseAttributeCommand(boolean bReverseAttribute) {

        byte[] reverse = new byte[0];

        return reverse;
    }

    public byte[] getDeviceBrightnessCommand(int iDeviceBrightness) {

        ByteArray objOutputCommand = new ByteArray(new byte[0]);

        // Zero brightness sends a separate fixed sequence rather than the brightness header
        // followed by zero.
        if (iDeviceBrightness == 0) {
            objOutputCommand.append(m_abyBrightnessOff);
        }
        else {
            objOutputCommand.append(m_abyHeaderBrightness);
            objOutputCommand.append(iDeviceBrightness);
        }
        return objOutputCommand.getBytes();
    }

    public byte[] getSelectWindowCommand(int iWindowNumber, boolean bForeground) {

        ByteArray objOutputCommand = new ByteArray(m_abyHeaderSelectWindow);

        objOutputCommand.append(iWindowNumber);

        // The foreground flag is sent as the character '1' or '0' after the window number.
        if (bForeground) {
            objOutputCommand.append((int)'1');
        }
        else {
            objOutputCommand.append((int)'0');
        }
        return objOutputCommand.getBytes();
    }
}
