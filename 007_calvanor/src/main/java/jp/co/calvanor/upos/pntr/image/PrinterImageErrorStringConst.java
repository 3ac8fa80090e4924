/*
 * Holds the fixed English messages that image conversion passes into PrinterImageException, such
 * as the width, alignment and too-big errors raised in PrintBitmap.
 */
package jp.co.calvanor.upos.pntr.image;

/**
 * 画像処理エラーメッセージ定数
 */
public interface PrinterImageErrorStringConst {

	String ERROR_STR_IMG_INVALID_FILE_TYPE
			= "The file type is different.";

	String ERROR_STR_IMG_INVALID_FILE_FORMAT
			= "The file format is illegal.";

	String ERROR_STR_IMG_INVALID_ALIGNMENT
			= "\"alignment\" parameter is illegal.";

	String ERROR_STR_IMG_INVALID_WIDTH
			= "\"width\" parameter is illegal.";

	String ERROR_STR_IMG_INVALID_BMPNO
			= "\"bitmapNumber\" parameter is illegal.";

	String ERROR_STR_IMG_NOEXISTS_FILE
			= "The file was not found.";

	String ERROR_STR_IMG_NOT_ACCESS_URL
			= "Could not access to the URL";

	String ERROR_STR_IMG_NOT_CREATE_IMAGE1
			= "Could not create an image object.";

	String ERROR_STR_IMG_NOT_CREATE_IMAGE2
			= "Could not create an image object with JAI.";

	/**
	 * This message goes with the extended too-big error, both when a natural-width image exceeds
	 * the paper and when its scaled dot size does.
	 */
	String ERROR_STR_IMG_TOOBIG = "This image is too big.";

	/** 画像高さが0または負の値が入っている場合 */
	String ERROR_STR_IMG_SIZE_ERROR = "The image size value is 0 or negative numeral.";
	/** 画像の色情報を取得できない場合 */
	String ERROR_STR_IMG_NOT_GET_PIXEL_ERROR
						= "The pixel data could not acquire.";
}
