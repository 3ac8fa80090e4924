/*
 * Message texts passed into MSRIOException by the hook driver when open, close or set-info calls
 * fail their state checks or hook start.
 */
package jp.co.calvanor.upos.msr.io;

/**
 * Error message strings for MSR I/O.
 */
public interface MSRIOErrorStringConst {

	/**
	 * Used when startHook returns -3.
	 */
	public static final String ERROR_STR_MSR_ALREADY_USE = "MSR already in use"; 
	public static final String ERROR_STR_ALREADY_OPEN = "Hook Driver is already open";
	public static final String ERROR_STR_NOT_OPEN = "Hook driver is not open";
	public static final String ERROR_STR_BADPARAM = "parameter is illigal";
	public static final String ERROR_STR_NO_INFORMATION = "Information is not set";

}
