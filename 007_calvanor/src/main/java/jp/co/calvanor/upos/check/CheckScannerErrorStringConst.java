/*
 * Supplies fixed English message texts for check scanner error conditions as String constants in
 * an interface, so code can use them by name or by implementing it. Nothing here ties a message to
 * an error code; the caller picks which text goes with an exception or status.
 */
package jp.co.calvanor.upos.check;

/**
 * Error message strings of the CheckScanner.
 */
public interface CheckScannerErrorStringConst{
	/**
	 * The messages before the ERROR_STR_SCAN_ group describe requests that cannot go ahead: memory
	 * already retrieved, no image, a tag or file ID already in use, or no room to store images.
	 */
	static final public String ERROR_STR_AFTER_RETRIEVE_MEMORY			= "This function cannot be used after the RetrieveMemory.";
	static final public String ERROR_STR_NOEXIST_IMAGE					= "No image data exist.";
	static final public String ERROR_STR_EXISTS_TAG						= "The specified ImageTagData is being used already.";
	static final public String ERROR_STR_EXISTS_ID						= "The specified FileID is being used already.";
	static final public String ERROR_STR_NOROOM							= "There is not enough free space to store images.";
	/**
	 * The ERROR_STR_SCAN_ texts cover failures during a scan itself, from feed, cover and
	 * insertion faults to compression, device storage memory access and data reception.
	 */
	static final public String ERROR_STR_SCAN_NODATA					= "Could not read the image data.";
	static final public String ERROR_STR_SCAN_CANCEL					= "The scanning operation was canceled.";
	static final public String ERROR_STR_SCAN_COVEROPEN					= "The cover was opened during the scanning operation.";
	static final public String ERROR_STR_SCAN_PTRERROR					= "An error occurred during the scanning operation.";
	static final public String ERROR_STR_SCAN_BADSIZE					= "The form size is illegal.";
	static final public String ERROR_STR_SCAN_INSERTION					= "An error occurred during the insertion operation.";
	static final public String ERROR_STR_SCAN_COMPRESS					= "Failed to compress the image data.";
	static final public String ERROR_STR_SCAN_FEED						= "An error occurred during the paper feed operation.";
	static final public String ERROR_STR_SCAN_MEMORY_SPACE				= "There is not enough free space of the device storage memory.";
	static final public String ERROR_STR_SCAN_MEMORY_WRITE				= "Failed to write in the image to the device storage memory.";
	static final public String ERROR_STR_SCAN_MEMORY_DELETE				= "Failed to delete the image that is stored in the device storage memory.";
	static final public String ERROR_STR_SCAN_MEMORY_READ				= "Failed to read in the image from the device storage memory.";
	static final public String ERROR_STR_SCAN_TIMEOUT					= "Could not receive the image data within the specified time.";
	static final public String ERROR_STR_SCAN_RECEIVE					= "A communication error occurred during image data reception.";
	/**
	 * The prescan message stands apart from the scan group and reports a request made in a state
	 * that does not allow prescanning.
	 */
	static final public String ERROR_STR_PRESCAN						= "Prescanning cannot be executed under the current condition.";
}
