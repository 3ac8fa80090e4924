package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

/**
 * Constants class for error strings
 */
public interface PrinterImageErrorStringConst {

	/** Image invalid file type error */
	public static final String ERROR_STR_IMG_INVALID_FILE_TYPE
										= "The file type is different.";

	/** Image invalid file format error */
	public static final String ERROR_STR_IMG_INVALID_FILE_FORMAT
										= "The file format is illegal.";

	/** Image invalid alignment error */
	public static final String ERROR_STR_IMG_INVALID_ALIGNMENT
										= "\"alignment\" parameter is illegal.";

	/** Image invalid width error */
	public static final String ERROR_STR_IMG_INVALID_WIDTH
										= "\"width\" parameter is illegal.";

	/** Image invalid bitmapNumber error */
	public static final String ERROR_STR_IMG_INVALID_BMPNO
										= "\"bitmapNumber\" parameter is illegal.";

	/** Image noexists file error */
	public static final String ERROR_STR_IMG_NOEXISTS_FILE
										= "The file was not found.";

	/** Image can not access to url error */
	public static final String ERROR_STR_IMG_NOT_ACCESS_URL
										= "Could not access to the URL";

	/** Image can not create image object error */
	public static final String ERROR_STR_IMG_NOT_CREATE_IMAGE1
										= "Could not create an image object.";

	/** Image can not create image object with JAI error */
	public static final String ERROR_STR_IMG_NOT_CREATE_IMAGE2
										= "Could not create an image object with JAI.";

	/** Image too big error */
	public static final String ERROR_STR_IMG_TOOBIG
										= "This image is too big.";

	/** Image size error */
	public static final String ERROR_STR_IMG_SIZE_ERROR
										= "The image size value is 0 or negative numeral.";

	/** Image can not get pixel data error */
	public static final String ERROR_STR_IMG_NOT_GET_PIXEL_ERROR
										= "The pixel data could not acquire.";
}
