package jp.co.calvanor.upos.drw;

public interface CashDrawerServiceConst {
	//Const valuse for XML Settings for Drawer open pulse Information
	public static final int PIN_NUMBER_2 = 0;
	/**
	 * Together with multi-drawer detection, this value selects ASB_OPEN_DRW2 in fireDrawerEvent.
	 */
	public static final int PIN_NUMBER_5 = 1;

	//Const valuse for ASB on drwawer
	public static final int ASB_OPEN_DRW1 = 0x04000000;
	public static final int ASB_OPEN_DRW2 = 0x00000040;

	//Const values for XML settings on pulse level
	public static final int DRAWER_OPEN_PULSE_LOW = 0;
	/**
	 * With the LOW level, fireDrawerEvent inverts the status bits before testing them.
	 */
	public static final int DRAWER_OPEN_PULSE_HI = 1;

	//Const values for XML settings on pulse time
	public static final int COMMAND_REAL_PULSE_MAXTIME = 8;
	public static final int COMMAND_REAL_PULSE_MINTIME = 1;
	public static final int COMMAND_NOMAL_PULSE_MAXTIME = 255;
	public static final int COMMAND_NOMAL_PULSE_MINTIME = 1;

	//Const values about Fire Event
	public static final int FORCE_EVENT_DRAWER = 1;
	public static final int FORCE_EVENT_POWER  = 2;
}
