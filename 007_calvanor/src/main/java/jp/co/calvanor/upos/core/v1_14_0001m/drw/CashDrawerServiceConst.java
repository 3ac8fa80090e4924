package jp.co.calvanor.upos.core.v1_14_0001m.drw;

/**
 *
 *	The constants used by CashDrawer service class<P>
 *
 */
public interface CashDrawerServiceConst {

	/** Hardware Pin */
	public static final int				PIN_NUMBER_2 								= 0x00;
	/**
	 * The pin value sent to the drawer: 0x00 selects pin 2 and 0x01 selects pin 5.
	 */
	public static final int				PIN_NUMBER_5								= 0x01;

	/** Drawer status bit */
	/* one bit per drawer when two drawers exist */
	public static final int				ASB_OPEN_DRW1								= 0x4000000;
	/**
	 * DRW1 and DRW2 are tested as separate bits, so both drawers can report open at once.
	 */
	public static final int				ASB_OPEN_DRW2								= 0x40;

	/** Drawer open pulse level */
	public static final int				DRAWER_OPEN_PULSE_LOW						= 0x00;
	public static final int				DRAWER_OPEN_PULSE_HI							= 0x01;

	/** OPEN command parameter calc time(mCycle)--Real-Time */
	public static final int				COMMAND_REAL_PULSE_MAXTIME					= 8;
	/**
	 * getOnTime clamps real-time on-times to 1..8 steps.
	 */
	public static final int				COMMAND_REAL_PULSE_MINTIME					= 1;

	/** OPEN command parameter calc time(mCycle)--Non real-Time */
	public static final int				COMMAND_NOMAL_PULSE_MAXTIME					= 255;
	/**
	 * Non-real-time on and off times are clamped to 1..255 steps, so each fits in one unsigned
	 * byte.
	 */
	public static final int				COMMAND_NOMAL_PULSE_MINTIME					= 1;

	/** Force SetStatusUpdate Event Type */
	public static final int				FORCE_EVENT_DRAWER							= 0x01;
	public static final int				FORCE_EVENT_POWER							= 0x02;

}
