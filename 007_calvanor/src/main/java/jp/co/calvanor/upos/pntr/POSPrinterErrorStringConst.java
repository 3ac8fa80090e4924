package jp.co.calvanor.upos.pntr;

/**
 * <p>
 * The constants list of POSPrinter error message.
 * </p>
 */
public interface POSPrinterErrorStringConst {

    //Exception文字列
    /** The output timeout. **/
    String ERROR_STR_TRANSMIT_TIMEOUT = "It could not complete output within the specified period.";
    /** The no station. **/
    String ERROR_STR_NOSTATION        = "The specified station is not mounted.";
	/** The rotate mode. **/
	String ERROR_STR_ROTATE_MODE           = "Under rotation printing.";
	/** The transaction mode. **/
	String ERROR_STR_TRANSACTION_MODE = "Under transaction printing.";
	/** The initialize. **/
	String ERROR_STR_INITIALIZE       = "The printer is currently being initialized.";
	/** The invalid station. **/
	String ERROR_STR_INVALID_STATION = "\"station\" parameter is illegal.";
	/** The restart. **/
	String ERROR_STR_RESTART         = "The printer power was restored.";
	/** The illegal response. **/
	String ERROR_STR_ILLEGAL_RESPONSE     = "The response from the printer is illegal.";
	/** The cannot feed to TOF. **/
	String ERROR_STR_CANNOT_FEED_TOF = "The slip cannot be rewound under the current state.";
	/** The invalid mode. **/
	String ERROR_STR_INVALID_MODE = "The printer state is illegal.";
	/** The invalid label position. **/
	String ERROR_STR_INVALID_LABEL_POSITION = "The position of the label form illegal.";
	/** The same port in use. **/
	String ERROR_STR_USING_SAME_PORT = "The same communication port is using another.";
	/** The page mode not supported. **/
	String ERROR_STR_PAGEMODE_NOT_SUPPORT = "Station that was specified with the PageModeStation property is not supporting this function.";
	/** The station not selected. **/
	String ERROR_STR_NOT_SELECT_STATION = "Invalid value is set to the PageModeStation property.";
	/** The not page mode. **/
	String ERROR_STR_NOT_PAGE_MODE = "Not pagemode printing.";
	/** The page mode. **/	
	String ERROR_STR_PAGE_MODE = "Under pagemode printing.";
	/** The incapable rotate. **/
	String ERROR_STR_INCAPABLE_ROTATE = "Rotation printing is not supported.";
	/** The state clear. **/
	String ERROR_STR_STATE_CLEAR = "Deleting the data within the printer.";
	/** The state async mode. **/
	String ERROR_STR_STATE_ASYNC_MODE = "Under asynchronous output.";

    //UOPS条件チェクExceptionエラー文字列
	/** The invalid data. **/
	String ERROR_STR_BC_INVALID_DATA = "\"data\" parameter is illegal.";
	/** The invalid symbology. **/
	String ERROR_STR_BC_INVALID_SYMBOLOGY = "\"symbology\" parameter is illegal.";
	/** The invalid height. **/
	String ERROR_STR_BC_INVALID_HEIGHT = "\"height\" parameter is illegal.";
	/** The invalid width. **/
	String ERROR_STR_BC_INVALID_WIDTH = "\"width\" parameter is illegal.";
	/** The invalid alignment. **/
	String ERROR_STR_BC_INVALID_ALIGNMENT = "\"alignment\" parameter is illegal.";
	/** The invalid text position. **/
	String ERROR_STR_BC_INVALID_TEXT_POSITION = "\"textPosition\" parameter is illegal.";
    
	/** The invalid filetype. **/
	String ERROR_STR_IMG_INVALID_FILE_TYPE = "The file type is different.";
	/** The invalid fileformat. **/
	String ERROR_STR_IMG_INVALID_FILE_FORMAT = "The file format is illegal.";
	/** The notaccess url. **/
	String ERROR_STR_IMG_NOT_ACCESS_URL = "Could not access to the URL";
	/** The notcreateimage. **/
	String ERROR_STR_IMG_NOT_CREATE_IMAGE1 = "Could not create an image object.";
	/** The notcreateimage. **/
	String ERROR_STR_IMG_NOT_CREATE_IMAGE2 = "Could not create an image object with JAI.";
	/** The toobig. **/
	String ERROR_STR_IMG_TOOBIG = "This image is too big.";
	/** The sizeerror. **/
	String ERROR_STR_IMG_SIZE_ERROR = "The image size value is 0 or negative numeral.";
	/** The notgetpixelerror. **/
	String ERROR_STR_IMG_NOT_GET_PIXEL_ERROR = "The pixel data could not acquire.";
    /** The invalid alignment. **/
    String ERROR_STR_IMG_INVALID_ALIGNMENT = "\"alignment\" parameter is illegal.";
    /** The invalid width. **/
    String ERROR_STR_IMG_INVALID_WIDTH = "\"width\" parameter is illegal.";
    /** The invalid bitmapno. **/
    String ERROR_STR_IMG_INVALID_BMPNO = "\"bitmapNumber\" parameter is illegal.";

    /** The error occurred during recovery of firmware processing. **/
    String ERROR_STR_FIRM_RECOVERY_ERROR = "The error occurred during recovery of firmware processing.";
    
}
