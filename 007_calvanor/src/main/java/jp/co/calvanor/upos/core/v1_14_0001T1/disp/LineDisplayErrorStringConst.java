/*
 * Declares fixed English message strings for line display operations that are rejected, such as
 * bad parameters, window limits, marquee or teletype states, and image file format errors. Because
 * they are fields of an interface, Java makes them implicitly public, static and final, and any
 * class implementing the interface can use the names unqualified.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

public interface LineDisplayErrorStringConst {
	/**
	 * The text starts with a space and has no subject, so it only reads as a full sentence when
	 * placed after other text, such as a parameter name.
	 */
	public final static String ERROR_STR_BAD_PARAM                = " parameter is illegal.";
	public final static String ERROR_STR_MAX_GLYPH                = "Cannot register Glyphs any more.";
	public final static String ERROR_STR_MAX_WINDOW               = "Cannot create windows anymore.";
	public final static String ERROR_STR_CREATED_GRAPHIC_WINDOW   = "The graphic mode window has been created already.";
	public final static String ERROR_STR_NOT_GRAPHIC_WINDOW_MODE  = "This operation cannot be performed in the current window mode.";
	public final static String ERROR_STR_WINDOW_NUMBER_ZERO       = "This operation cannot be performed when the window number is \"0\".";
	public final static String ERROR_STR_MARQUEE_MODE             = "Marquee is in execution.";
	public final static String ERROR_STR_MARQUEE_INIT             = "Marquee initialization mode";
	public final static String ERROR_STR_TELETYPE_MODE            = "Teletype mode";
	public final static String ERROR_STR_NOT_IMMEDIATE_MODE       = "All the windows are not in the immediate mode.";
	public final static String ERROR_STR_NOW_DISPLAY_IMAGE        = "The image that is registered to the specified number is currently being indicated.";
	public final static String ERROR_STR_WINDOW_SAME_SIZE         = "The sizes of the window and the view port are the same.";
	public final static String ERROR_STR_WINDOW_NOT_SAME_SIZE     = "The sizes of the window and the view port do not match.";
	public final static String ERROR_STR_INVALID_MODE             = "The mode is illegal.";

	/**
	 * Kept apart from the window and mode messages above, this one concerns the format of an image
	 * file rather than the display state.
	 */
	public final static String ERROR_STR_IMG_INVALID_FILE_FORMAT  = "The file format is illegal.";
}
