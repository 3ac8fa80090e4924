package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

/**
 * This class executes initialization for T88III devices.<br>
 *
 */
public class T88III_Initialization extends T88II_Initialization
{
	/***
	 * There is no firmware version to identify functions by Firm ID.<br>
	 */
	@Override
	protected void analyzeFirmwareVersionByID() {
	}
}
