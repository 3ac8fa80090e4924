package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

public interface BaseState_USBSerialCompatible
{
	/**
	 * Turns USB serial compatible mode on or off.
	 */
	public void setUsbSerialMode( boolean bEnable );
}
