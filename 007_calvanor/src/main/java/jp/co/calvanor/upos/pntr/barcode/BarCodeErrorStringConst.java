package jp.co.calvanor.upos.pntr.barcode;

/**
 * バーコード制御用のエラー文字列の定数クラス
 */
public interface BarCodeErrorStringConst {

    /** バーコード印字エラー(data) */
    public final static String ERROR_STR_BC_INVALID_DATA =
        "\"data\" parameter is illegal.";
    
    /** バーコード印字エラー(data) */
    public final static String ERROR_STR_BC_DATA_TOOBIG =
        "\"data\" is too big to fit in the form.";

    /** バーコード印字エラー(symbologyType) */
    public final static String ERROR_STR_BC_INVALID_SYMBOLOGY =
        "\"symbology\" parameter is illegal.";
    
    /** バーコード印字エラー(height) */
    public final static String ERROR_STR_BC_INVALID_HEIGHT =
        "\"height\" parameter is illegal.";

    /** バーコード印字エラー(width) */
    public final static String ERROR_STR_BC_INVALID_WIDTH =
        "\"width\" parameter is illegal.";
    
    /** バーコード印字エラー(alignment) */
    public final static String ERROR_STR_BC_INVALID_ALIGNMENT =
        "\"alignment\" parameter is illegal.";

    /** バーコード印字エラー(textPosition) */
    public final static String ERROR_STR_BC_INVALID_TEXT_POSITION =
        "\"textPosition\" parameter is illegal.";

    /** バーコード印字エラー(回転印字非対応) */
    public final static String ERROR_STR_BC_INCAPABLE_ROTATE =
        "Rotation printing is not supported.";
}
