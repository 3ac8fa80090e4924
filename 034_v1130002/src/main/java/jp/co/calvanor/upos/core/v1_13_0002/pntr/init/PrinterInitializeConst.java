/*
 * Integer constants shared by the printer initialization classes, such as L90_Initialization,
 * which implements this interface to use the names unqualified. The PTR_FUNC_, PTR_FONT_ and
 * PTR_COLOR_ groups are single-bit flags that are ORed into one int, for example into
 * m_iOtherFunction. The groups reuse the same bits (PTR_FUNC_SLIP and PTR_FUNC_IMAGE_NV are both
 * 0x1), so a flag only has meaning inside the int that its own group fills. The PTR_SET_ID_ values
 * are plain consecutive numbers that pick one property, and the PTR_INIT_ values describe
 * initialization progress.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

/**
 * Interface fields are implicitly public static final, so every value here is a compile-time
 * constant.
 */
public abstract interface PrinterInitializeConst
{
	// POS Printer Capabilities
	// PTR_ADVANCED_CAP_ITEMLIST (Combination)
	public static final int PTR_FUNC_SLIP               = 0x00000001; 
	                                        // Slip support
	public static final int PTR_FUNC_VALIDATION         = 0x00000002; 
	                                        // Validation support
	public static final int PTR_FUNC_REVERSEPRINT       = 0x00000004; 
	                                        // Reverse side printing support
	public static final int PTR_FUNC_MICR               = 0x00000008; 
	                                        // MICR support
	public static final int PTR_FUNC_CHECK              = 0x00000010; 
	                                        // Check support
	public static final int PTR_FUNC_CARD               = 0x00000020; 
	                                        // Card support
	public static final int PTR_FUNC_SLIP_PULLOUT       = 0x00000040; 
	                                        // Slip pull-out support
	// PTR_ADVANCED_IMAGE_ITEMLIST (Combination)
	public static final int PTR_FUNC_IMAGE_NV           = 0x00000001; 
	                                        // NV image support
	public static final int PTR_FUNC_IMAGE_GRAYSCALE    = 0x00000002; 
	                                        // Grayscale image support
	public static final int PTR_FUNC_IMAGE_SHARPNESS    = 0x00000004; 
	                                        // Sharpness support
	public static final int PTR_FUNC_IMAGE_BINARY       = 0x00000008; 
	                                        // Binary image support
	// PTR_ADVANCED_OTHERCAP_ITEMLIST (Combination)
	public static final int PTR_FUNC_LABEL              = 0x00000100; 
	                                        // Label paper support
	public static final int PTR_FUNC_BLACKMARK          = 0x00000200; 
	                                        // Black mark paper support
	public static final int PTR_FUNC_PEELER             = 0x00000400; 
	                                        // Peeler support
	public static final int PTR_FUNC_CUTTER             = 0x00001000; 
	                                        // Cutter support
	public static final int PTR_FUNC_OFFLINE_RESPONSE   = 0x00002000; 
	                                        // When the offline automatic response
	public static final int PTR_FUNC_CLEAR_BUFFER       = 0x00004000; 
	                                        // Buffer clear support
	public static final int PTR_FUNC_PROCESSID          = 0x00080000; 
	                                        // Support processing ID
	public static final int PTR_FUNC_DLE_DC4_1          = 0x00100000; 
	                                        // DLE DC4 function 1 support
	public static final int PTR_FUNC_DLE_DC4_8          = 0x00200000; 
	                                        // DLE DC4 function 8 support
	public static final int PTR_FUNC_POWERON            = 0x00400000; 
	                                        // Printer power-on detection support
	public static final int PTR_FUNC_POWEROFF           = 0x00800000; 
	                                        // Printer power-off detection support
	public static final int PTR_FUNC_OCRB               = 0x01000000; 
	                                        // OCRB support printing
	public static final int PTR_FUNC_BATTERY_POWER_SUPPLY
	                                        = 0x02000000; // Battery power supply
	                                                      // support
	// POS printer font
	public static final int PTR_FONT_ANK                = 0x00000001;
	/**
	 * Each font is a separate bit, so a set of fonts is their OR; for example, JAPANESE |
	 * SIMPLIFIED gives 0x0A.
	 */
	public static final int PTR_FONT_JAPANESE           = 0x00000002;
	public static final int PTR_FONT_TRADITIONAL        = 0x00000004;
	public static final int PTR_FONT_SIMPLIFIED         = 0x00000008;
	public static final int PTR_FONT_GB18030            = 0x00000010;
	public static final int PTR_FONT_SOUTHASIA          = 0x00000020;
	// POS printer Color setting
	public static final int PTR_COLOR_PRIMARY           = 0x00000001;
	/**
	 * L90_Initialization.checkUserSetting stores PRIMARY | CUSTOM1 = 0x03 when response byte 6 is
	 * '2'. createOtherUserSettingCommand tests this bit to set the last byte of the color command.
	 */
	public static final int PTR_COLOR_CUSTOM1           = 0x00000002;

	// POS printer setting ID
	public static final int PTR_SET_ID_COLOR            = 0x00000001;
	/**
	 * The setting IDs count from 1 to 13 and are not bits, so only one can be passed as a property
	 * number at a time.
	 */
	public static final int PTR_SET_ID_LANGUAGE         = 0x00000002;
	public static final int PTR_SET_ID_REC_PAPERSIZE    = 0x00000003;
	public static final int PTR_SET_ID_REC_SPACE        = 0x00000004;
	public static final int PTR_SET_ID_SLP_SPACE        = 0x00000005;
	public static final int PTR_SET_ID_AUTOPOWER        = 0x00000006;
	public static final int PTR_SET_ID_MEM_SW           = 0x00000007;
	public static final int PTR_SET_ID_SHARPNESS        = 0x00000008;
	public static final int PTR_SET_ID_BINARY_TRANSFER  = 0x00000009;
	/**
	 * L90_Initialization.setDeviceSetting casts the value for this ID to Boolean, and
	 * getDeviceSetting returns a Boolean for it; every other ID goes to the super class.
	 */
	public static final int PTR_SET_ID_PEELER           = 0x0000000A;
	public static final int PTR_SET_ID_U375_COMPATIBLE  = 0x0000000B;
	public static final int PTR_SET_ID_KANJI_TWOWAYS_PRINT
														= 0x0000000C;
	public static final int PTR_SET_ID_OUTPUT_BUFFER_SIZE	= 0x0000000D;

	// POS printer Other
	public static final int PTR_SET_NOT_SETTING         = 0xffffffff;
	/**
	 * These 1 and 0 flags sit beside PTR_SET_NOT_SETTING, which is 0xffffffff, or -1 as a Java
	 * int, so the "not set" marker never equals either of them.
	 */
	public static final int PTR_SET_TRUE                = 0x00000001;
	public static final int PTR_SET_FALSE               = 0x00000000;

	/**
	 * The progress states are 0, 1 and 2, which fit in the low bits.
	 */
	public static final int PTR_INIT_NONE                 = 0x00000000;
	public static final int PTR_INIT_COMMON_DONE          = 0x00000001;
	public static final int PTR_INIT_ALL_DONE             = 0x00000002;
	/**
	 * 0x80000000 is the sign bit, equal to Integer.MIN_VALUE, so it lies outside the bits used by
	 * the three states.
	 */
	public static final int PTR_INIT_ERROR                = 0x80000000;

	/**
	 * This has the same value as PTR_INIT_ERROR, so an int equal to 0x80000000 matches both names.
	 */
	public static final int PTR_INIT_NO_INFORMATION       = 0x80000000;

}
