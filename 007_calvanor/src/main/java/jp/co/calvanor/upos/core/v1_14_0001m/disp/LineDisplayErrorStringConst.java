/*
 * Holds the fixed English message texts that line display code can attach to errors, kept as
 * constants on an interface so that any implementing class can use them by bare name.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp;

public interface LineDisplayErrorStringConst {

    /**
     * Begins with a space and has no subject, so the caller can put a parameter name in front of
     * it to form the full message.
     */
    final static String ERROR_STR_BAD_PARAM = " parameter is illegal.";
    final static String ERROR_STR_MAX_GLYPH = "Cannot register Glyphs any more.";
    final static String ERROR_STR_MAX_WINDOW = "Cannot create windows anymore.";
    final static String ERROR_STR_CREATED_GRAPHIC_WINDOW = "The graphic mode window has been created already.";
    final static String ERROR_STR_NOT_GRAPHIC_WINDOW_MODE = "This operation cannot be performed in the current window mode.";
    final static String ERROR_STR_WINDOW_NUMBER_ZERO = "This operation cannot be performed when the window number is \"0\".";
    final static String ERROR_STR_MARQUEE_MODE = "Marquee is in execution.";
    /**
     * This entry and the next are bare phrases with no full stop, unlike the full sentences around
     * them, so they read as labels rather than complete messages.
     */
    final static String ERROR_STR_MARQUEE_INIT = "Marquee initialization mode";
    final static String ERROR_STR_TELETYPE_MODE = "Teletype mode";
    final static String ERROR_STR_NOT_IMMEDIATE_MODE = "All the windows are not in the immediate mode.";
    final static String ERROR_STR_NOW_DISPLAY_IMAGE = "The image that is registered to the specified number is currently being indicated.";
    final static String ERROR_STR_WINDOW_SAME_SIZE = "The sizes of the window and the view port are the same.";
    final static String ERROR_STR_WINDOW_NOT_SAME_SIZE = "The sizes of the window and the view port do not match.";
}
