/*
 * Holds English message texts for display-window errors, each named after the error code of the
 * same suffix in DisplayWindowConst; for example, ERROR_STR_WIN_VIEW_OVER pairs with code 42. They
 * are implicitly public static final literals with no formatting placeholders.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

/**
 * このインタフェースはDisplayWindow系のクラスが使用するエラー文字列の定数の定義を
 * します。
 * @see DisplayWindowConst
 */
public interface DisplayWindowErrorStringConst {

	/** エラー文字列の定義 */
	public final String ERROR_STR_WIN_NOT_INITIALIZE				= "The instance is not initialized.";
	public final String ERROR_STR_WIN_INITIALIZED					= "The instance is already initialized.";
	public final String ERROR_STR_WIN_CREATE_INSTANCE				= "Could not create an instance.";
	public final String ERROR_STR_WIN_ILLEGAL_WINDOW				= "This operation cannot be performed in the current window mode.";
	public final String ERROR_STR_WIN_ILLEGAL_MODE					= "The operation mode of the window is illegal.";
	/**
	 * The teletype and marquee-initialization texts only name the mode and are not full sentences,
	 * unlike the other messages.
	 */
	public final String ERROR_STR_WIN_TELETYPE_MODE					= "Teletype mode";
	public final String ERROR_STR_WIN_MARQUEE_MODE					= "Marquee is in execution.";
	public final String ERROR_STR_WIN_MARQUEE_INIT_MODE				= "Marquee initialization mode";
	public final String ERROR_STR_WIN_ESC_BITMAP					= "The image by escape sequence cannot be indicated in this operation mode.";
	public final String ERROR_STR_WIN_VIEW_OVER						= "The width of the view port is too narrow to indicate the specified character.";
	public final String ERROR_STR_WIN_ILLEGAL_POSITION				= "The image is too big to indicate from the specified position.";
}
