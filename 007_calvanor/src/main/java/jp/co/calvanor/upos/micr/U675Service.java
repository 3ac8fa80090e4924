package jp.co.calvanor.upos.micr;

import jpos.JposException;

/**
 *   This class provides the methods that control the MICR reader.
 */
public class U675Service extends AbstractSimpleDevice
{
	/**
	 *   Constructor
	 */
	public U675Service()
	{
		super();
		m_strDeviceServiceDescription = "TM-U675 MICR Service Driver,Copyright(c) EXAMPLE VENDOR 1999-2005";
		m_strPhysicalDeviceDescription = "EXAMPLE VENDOR TM-U675 MICR";
		m_strPhysicalDeviceName = "TM-U675";
	}

	/**
	 * The device has no validation capability.
	 */
	protected void extendDeviceSetting()
		throws JposException
	{
		((MICRProperties)m_objProperties).setCapValidationDevice(false);
	}

	/**
	 * Sets the command to end the MICR reading sequence.
	 */
	protected void initializeCommand()
	{
		// The superclass runs first, so the end command below replaces any value it set.
		super.initializeCommand();

		// Always the end command without validation, which matches CapValidationDevice being
		// forced to false.
		byte[] abyCommand = {0x1d, 0x28, 0x47, 0x02, 0x00, 0x30, 0x04};
		m_abyEndMICRRead = abyCommand;
	}
}
