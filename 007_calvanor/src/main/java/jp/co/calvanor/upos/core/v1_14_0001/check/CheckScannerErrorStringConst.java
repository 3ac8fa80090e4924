package jp.co.calvanor.upos.core.v1_14_0001.check;

/**
 * スキャナ用エラー文字列定義
 *
 */
public interface CheckScannerErrorStringConst {
	/**
	 * RetrieveMemory実行後に実行された処理のエラー文字列
	 */
	final static String ERROR_STR_AFTER_RETRIEVE_MEMORY = 
		"This function cannot be used after the RetrieveMemory.";

	/**
	 * 画像が存在しない場合のエラー文字列
	 */
	final static String ERROR_STR_NOEXIST_IMAGE = 
		"No image data exist.";

	/**
	 * (StoreImage@id)指定されたImageTagDataが既に存在している場合のエラー文字列
	 */
	final static String ERROR_STR_EXISTS_TAG = 
		"The specified ImageTagData is being used already.";

	/**
	 * (StoreImage@id)指定されたFileIDが既に存在している場合のエラー文字列
	 */
	final static String ERROR_STR_EXISTS_ID = 
		"The specified FileID is being used already.";

	/**
	 * 容量が足りず、画像を格納できない場合のエラー文字列
	 */
	final static String ERROR_STR_NOROOM = 
		"There is not enough free space to store images.";

	//
	// ERROR_EVENT用エラー文字列
	//
	/**
	 * 画像読み込みに失敗した場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_NODATA = 
		"Could not read the image data.";

	/**
	 * 読み込み中止された場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_CANCEL = 
		"The scanning operation was canceled.";

	/**
	 * カバーが開かれた場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_COVEROPEN = 
		"The cover was opened during the scanning operation.";

	/**
	 * スキャン動作中にエラーが発生した場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_PTRERROR = 
		"An error occurred during the scanning operation.";

	/**
	 * サイズ異常の場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_BADSIZE = 
		"The form size is illegal.";

	/**
	 * 挿入動作が正常に終了しなかった場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_INSERTION = 
		"An error occurred during the insertion operation.";

	/**
	 * データ圧縮に失敗した場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_COMPRESS = 
		"Failed to compress the image data.";

	/**
	 * 送り動作でエラーが発生した場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_FEED = 
		"An error occurred during the paper feed operation.";

	/**
	 * デバイスストレージの容量不足の場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_MEMORY_SPACE = 
		"There is not enough free space of the device storage memory.";

	/**
	 * デバイスストレージへのデータの書き込みに失敗した場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_MEMORY_WRITE = 
		"Failed to write in the image to the device storage memory.";

	/**
	 * デバイスストレージからデータの削除に失敗した場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_MEMORY_DELETE = 
		"Failed to delete the image that is stored in the device storage memory.";

	/**
	 * デバイスストレージからのデータの読み込みに失敗した場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_MEMORY_READ = 
		"Failed to read in the image from the device storage memory.";

	/**
	 * イメージデータ受信に指定時間以上かかった場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_TIMEOUT = 
		"Could not receive the image data within the specified time.";

	/**
	 * データ受信中に通信エラーが発生した場合のエラー文字列
	 */
	final static String ERROR_STR_SCAN_RECEIVE = 
		"A communication error occurred during image data reception.";

	/**
	 * プリスキャンが実行できない場合のエラー文字列
	 */
	final static String ERROR_STR_PRESCAN = 
		"Prescanning cannot be executed under the current condition.";
}
