package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

/**
 * <p>概要 : PrinterImage用定数一覧</p>
 */
public interface PrinterImageErrorStringConst {

    /** <p>イメージファイル形式エラーメッセージ</p> */
    public static final String ERROR_STR_IMG_INVALID_FILE_TYPE       = "The file type is different.";

    /** <p>イメージフォーマットエラーメッセージ</p> */
    public static final String ERROR_STR_IMG_INVALID_FILE_FORMAT     = "The file format is illegal.";

    /** <p>アライメント指定不正エラーメッセージ</p> */
    public static final String ERROR_STR_IMG_INVALID_ALIGNMENT       = "\"alignment\" parameter is illegal.";

    /** <p>幅指定不正エラーメッセージ</p> */
    public static final String ERROR_STR_IMG_INVALID_WIDTH           = "\"width\" parameter is illegal.";

    /** <p>登録ﾋﾞｯﾄﾏｯﾌﾟ番号がオーバーエラーメッセージ</p> */
    public static final String ERROR_STR_IMG_INVALID_BMPNO           = "\"bitmapNumber\" parameter is illegal.";

    /** <p>イメージが存在しないエラーメッセージ</p> */
    public static final String ERROR_STR_IMG_NOEXISTS_FILE           = "The file was not found.";

    /** <p>URLにアクセスできないエラーメッセージ</p> */
    public static final String ERROR_STR_IMG_NOT_ACCESS_URL          = "Could not access to the URL";

    /** <p>イメージオブジェクトを生成エラーメッセージ</p> */
    public static final String ERROR_STR_IMG_NOT_CREATE_IMAGE1       = "Could not create an image object.";

    /** <p>JAIによるイメージオブジェクトを生成エラーメッセージ</p> */
    public static final String ERROR_STR_IMG_NOT_CREATE_IMAGE2       = "Could not create an image object with JAI.";

    /** <p>イメージ巨大エラーメッセージ</p> */
    public static final String ERROR_STR_IMG_TOOBIG                  = "This image is too big.";

    /** <p>サイズ情報取得エラーメッセージ</p> */
    public static final String ERROR_STR_IMG_SIZE_ERROR              = "The image size value is 0 or negative numeral.";

    /** <p>イメージのﾋﾟｸｾﾙﾃﾞｰﾀ取得エラーメッセージ</p> */
    public static final String ERROR_STR_IMG_NOT_GET_PIXEL_ERROR     = "The pixel data could not acquire.";
}
