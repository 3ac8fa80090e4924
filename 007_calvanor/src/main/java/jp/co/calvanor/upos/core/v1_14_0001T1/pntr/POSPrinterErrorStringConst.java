package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

/**
 * POSPrinter 固有のエラー文字列
 * @~english
 * Class identifies Error String constant, for processing POS printer.
 */
public interface POSPrinterErrorStringConst {
	
	
	//-------------------------------------------------------------------------
	//	Error String Constants
	//-------------------------------------------------------------------------
	
	/**
	 * "プリンタがビジーのためタイムアウトしました。"
	 * @~english 
	 * "Transmission timeout because printer is busy."
	 */
	public static final String	ERROR_STR_TRANSMIT_TIMEOUT
		= "It could not complete output within the specified period.";
	
	/**
	 * "指定されたステーションは実装されていません。"
	 * @~english
	 * "The specified station does not exist."
	 */
	public static final String	ERROR_STR_NOSTATION
		= "The specified station is not mounted.";
	
	/**
	 * "ローテーション印字中です。"
	 * @~english
	 * "Under rotation printing."
	 */
	public static final String	ERROR_STR_ROTATE_MODE
		= "Under rotation printing.";
	
	/**
	 * "トランザクション印刷中です。"
	 * @~english
	 * "Under transaction printing."
	 */
	public static final String	ERROR_STR_TRANSACTION_MODE
		= "Under transaction printing.";
	
	/**
	 * "プリンター初期化処理中です。"
	 * @~english
	 * "The printer is currently being initialized."
	 */
	public static final String	ERROR_STR_INITIALIZE
		= "The printer is currently being initialized.";
	
	/**
	 * "\"station\" パラメータが不正です。"
	 * @~english
	 * "\"station\" parameter is illegal."
	 */
	public static final String	ERROR_STR_INVALID_STATION
		= "\"station\" parameter is illegal.";
	
	/**
	 * "プリンター電源復電がありました。"
	 * @~english
	 * "The printer power was restored."
	 */
	public static final String	ERROR_STR_RESTART
		= "The printer power was restored.";
	
	/**
	 * "プリンターからの応答が不正です。"
	 * @~english
	 * "The response from the printer is illegal."
	 */
	public static final String	ERROR_STR_ILLEGAL_RESPONSE
		= "The response from the printer is illegal.";
	
	/**
	 * "ロールの巻き戻しができる状態ではありません。"
	 * @~english
	 * "The slip cannot be rewound under the current state."
	 */
	public static final String	ERROR_STR_CANNOT_FEED_TOF
		= "The slip cannot be rewound under the current state.";
	
	/**
	 * "プリンター状態が不正です。"
	 * @~english
	 * "The printer state is illegal."
	 */
	public static final String	ERROR_STR_INVALID_MODE
		= "The printer state is illegal.";
	
	/**
	 * "ラベル用紙の位置が不正です。"
	 * @~english
	 * "The position of the label form illegal."
	 */
	public static final String ERROR_STR_INVALID_LABEL_POSITION 
		= "The position of the label form illegal.";
	
	
	/**
	 * "既に使用されているポートを指定しました。"
	 * @~english
	 * "The same communication port is using another."
	 */
	public static final String ERROR_STR_USING_SAME_PORT 
		= "The same communication port is using another.";
	
	/**
	 * "PageModeStationプロパティで指定されたステーションでサポートされていない機能を実施しようとしました。"
	 * @~english
	 * "Station that was specified with the PageModeStation property is not supporting this function."
	 */
	public static final String	ERROR_STR_PAGEMODE_NOT_SUPPORT
		= "Station that was specified with the PageModeStation property is not supporting this function.";

	/**
	 * "PageModeStationプロパティに不正な値が設定されています。"
	 * @~english
	 * "Invalid value is set to the PageModeStation property."
	 */
	public static final String	ERROR_STR_NOT_SELECT_STATION
		= "Invalid value is set to the PageModeStation property.";

	/**
	 * "ページモード印字中ではありません。"
	 * @~english
	 * "Not pagemode printing."
	 */
	public static final String	ERROR_STR_NOT_PAGE_MODE
		= "Not pagemode printing.";

	/**
	 * "ページモード印字中です。"
	 * @~english
	 * "Under pagemode printing."
	 */
	public static final String	ERROR_STR_PAGE_MODE
		= "Under pagemode printing.";

	/**
	 * "ローテーション印字をサポートしていません。"
	 * @~english
	 * "Rotation printing is not supported."
	 */
	public static final String	ERROR_STR_INCAPABLE_ROTATE
		= "Rotation printing is not supported.";

	/**
	 * "プリンター内部のデータを削除中です。"
	 * @~english
	 * "Deleting the data within the printer."
	 */
	public static final String	ERROR_STR_STATE_CLEAR
		= "Deleting the data within the printer.";

	/**
	 * "非同期印刷中です。"
	 * @~english
	 * "Under asynchronous output."
	 */
	public static final String	ERROR_STR_STATE_ASYNC_MODE
		= "Under asynchronous output.";

	/**
	 * "\"data\" パラメータが不正です。"
	 * @~english
	 * "\"data\" parameter is illegal."
	 */
	public static final String ERROR_STR_BC_INVALID_DATA
		= "\"data\" parameter is illegal.";

	/**
	 * "\"symbology\" パラメータが不正です。"
	 * @~english
	 * "\"symbology\" parameter is illegal."
	 */
	public static final String ERROR_STR_BC_INVALID_SYMBOLOGY
		= "\"symbology\" parameter is illegal.";

	/**
	 * "\"height\" パラメータが不正です。"
	 * @~english
	 * "\"height\" parameter is illegal."
	 */
	public static final String ERROR_STR_BC_INVALID_HEIGHT
		= "\"height\" parameter is illegal.";

	/**
	 * "\"width\" パラメータが不正です。"
	 * @~english
	 * "\"width\" parameter is illegal."
	 */
	public static final String ERROR_STR_BC_INVALID_WIDTH
		= "\"width\" parameter is illegal.";

	/**
	 * "\"alignment\" パラメータが不正です。"
	 * @~english
	 * "\"alignment\" parameter is illegal."
	 */
	public static final String ERROR_STR_BC_INVALID_ALIGNMENT
		= "\"alignment\" parameter is illegal.";

	/**
	 * "\"textPosition\" パラメータが不正です。"
	 * @~english
	 * "\"textPosition\" parameter is illegal."
	 */
	public static final String ERROR_STR_BC_INVALID_TEXT_POSITION
		= "\"textPosition\" parameter is illegal.";

	/**
	 * "ファイルタイプが異なります。"
	 * @~english
	 * "The file type is different."
	 */
	public static final String ERROR_STR_IMG_INVALID_FILE_TYPE
		= "The file type is different.";

	/**
	 * "ファイルフォーマットが不正です。"
	 * @~english
	 * "The file format is illegal."
	 */
	public static final String ERROR_STR_IMG_INVALID_FILE_FORMAT
		= "The file format is illegal.";

	/**
	 * "URLにアクセスできませんでした。"
	 * @~english
	 * "Could not access to the URL"
	 */
	public static final String ERROR_STR_IMG_NOT_ACCESS_URL
		= "Could not access to the URL";

	/**
	 * "BufferedImageの取得に失敗しました。"
	 * @~english
	 * "Could not create an image object."
	 */
	public static final String ERROR_STR_IMG_NOT_CREATE_IMAGE1
		= "Could not create an image object.";

	/**
	 * "JAIでのBufferedImageの取得に失敗しました。"
	 * @~english
	 * "Could not create an image object with JAI."
	 */
	public static final String ERROR_STR_IMG_NOT_CREATE_IMAGE2
		= "Could not create an image object with JAI.";

	/**
	 * "画像が大き過ぎるため処理できません。"
	 * @~english
	 * "This image is too big."
	 */
	public static final String ERROR_STR_IMG_TOOBIG
		= "This image is too big.";

	/**
	 * "画像サイズの値が 0 以下の無効値です。"
	 * @~english
	 * "The image size value is 0 or negative numeral."
	 */
	public static final String ERROR_STR_IMG_SIZE_ERROR
		= "The image size value is 0 or negative numeral.";

	/**
	 * "画像データの取得に失敗しました。"
	 * @~english
	 * "The pixel data could not acquire."
	 */
	public static final String ERROR_STR_IMG_NOT_GET_PIXEL_ERROR
		= "The pixel data could not acquire.";

	/**
	 * "\"alignment\" パラメータが不正です。"
	 * @~english
	 * "\"alignment\" parameter is illegal."
	 */
	public static final String ERROR_STR_IMG_INVALID_ALIGNMENT
		= "\"alignment\" parameter is illegal.";

	/**
	 * "\"width\" パラメータが不正です。"
	 * @~english
	 * "\"width\" parameter is illegal."
	 */
	public static final String ERROR_STR_IMG_INVALID_WIDTH
		= "\"width\" parameter is illegal.";

	/**
	 * "\"bitmapNumber\" パラメータが不正です。"
	 * @~english
	 * "\"bitmapNumber\" parameter is illegal."
	 */
	public static final String ERROR_STR_IMG_INVALID_BMPNO
		= "\"bitmapNumber\" parameter is illegal.";
	
	/**
	 * このエラー文字列は、ファームウェアのリカバリ処理中にエラーが起きた場合に出力されます。
	 * 
	 * @~english
	 * This error occurs when recovery during recovery of printer firmware.
	 */
	public static final String ERROR_STR_FIRM_RECOVERY_ERROR
		= "The error occurred during recovery of firmware processing.";
	
	/**
	 * このエラー文字列は、JNIのロードに失敗した場合に出力されます。
	 * 
	 * @~english
	 * This error occurs when JNI failed in load.
	 */
	public static final String ERROR_STR_FAILED_JNI
		= "Failed to load the JNI.";


}
