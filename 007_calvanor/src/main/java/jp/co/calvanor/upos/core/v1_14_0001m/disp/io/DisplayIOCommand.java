package jp.co.calvanor.upos.core.v1_14_0001m.disp.io;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * The class to manage an input/output command.
 */
public class DisplayIOCommand
{
	//===========================================================================
	// Define Values
	//===========================================================================
	protected byte[] m_abySelectDevice = {(byte)0x1b, (byte)0x3d, (byte)0x02};							// Select a pole display

	protected byte[] m_abyInitialize = {(byte)0x1b, (byte)0x40};											// Initializing the pole display

	protected byte[] m_abyHeaderBlinkDisplay   = {(byte)0x1f, (byte)0x45};								// Blink Display

	protected byte[] m_abyHeaderBrightness     = {(byte)0x1f, (byte)0x58};								// Display Brightness

	protected byte[] m_abyBrightnessOff        = {(byte)0x1f, (byte)0x45, (byte)0xff};					// Brightness Off

	protected byte[] m_abyHeaderSelectWindow   = {(byte)0x1f, (byte)0x28, (byte)0x44, (byte)0x03, (byte)0x00, (byte)0x04};		// Select display window command

	/**
	 * The Method to get the command to selects the device.
	 * @return		command byte string
	 */
	public byte[] getSelectDeviceCommand()
	{
		// The shared array itself is returned, not a copy, so a caller that writes into it changes
		// the command for every later call on this instance.
		return m_abySelectDevice;
	}

	/**
	 * The Method to get the command to initialize the display.
	 * @return		command byte string
	 */
	public byte[] getInitializeCommand()
	{
		return m_abyInitialize;
	}

	/**
	 * The Method to get the command to selects the blink attribute.
	 * @param bBlinkAttribute		blink 
	 * @param iBlinkRate			blink rate
	 * @return		command byte string
	 */
	public byte[] getBlinkAttributeCommand(boolean bBlinkAttribute, int iBlinkRate)
	{
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderBlinkDisplay);

		if (bBlinkAttribute) {
			// The cast keeps only the low 8 bits of the rate, so 300 (0x12C) is sent as 0x2C.
			objOutputCommand.append((byte) iBlinkRate);
		}
		else {
			// When blinking is off, a zero byte takes the place of the rate, so the command is
			// header plus one byte either way.
			objOutputCommand.append(0x00);
		}
		
		return objOutputCommand.getBytes();
	}

	/**
	 * The Method to get the command to selects the attribute of reversal.
	 * @param bReverseAttribute		reverse 
	 * @return		command byte string
	 */
	public byte[] getReverseAttributeCommand(boolean bReverseAttribute)
	{
		// This information is unsupported.
		return (new byte[0]);
	}

	/**
	 * The Method to get the command to adjusts the display brightness.
	 * @param iDeviceBrightness		brightness
	 * @return		command byte string
	 */
	public byte[] getDeviceBrightnessCommand(int iDeviceBrightness)
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
	
		// Zero brightness sends a fixed three-byte sequence instead of the brightness header
		// followed by a value.
		if(iDeviceBrightness == 0)
		{
			objOutputCommand.append(m_abyBrightnessOff);
		}
		else
		{
			objOutputCommand.append(m_abyHeaderBrightness);
			objOutputCommand.append(iDeviceBrightness);
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * The Method to get the command to selects the display window.
	 * @param iWindowNumber		window number
	 * @param bForeground		switching on the coordination
	 * @return		command byte string
	 */
	public byte[] getSelectWindowCommand(int iWindowNumber, boolean bForeground)
	{
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderSelectWindow);

		// The window number follows the six-byte header, and the foreground flag is sent as an
		// ASCII digit, not as a 0 or 1 byte.
		objOutputCommand.append(iWindowNumber);

		// Whether to switch to the Coordinated window
		if(bForeground)
		{
			objOutputCommand.append(0x31);	// '1'
		}
		else
		{
			objOutputCommand.append(0x30);	// '0'
		}

		return objOutputCommand.getBytes();
	}
}
