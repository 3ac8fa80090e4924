/*
 * Fixed English messages for barcode parameter and encoding errors, kept as interface constants so
 * any class can pass them as exception text.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

/**
 * <p>
 * エラー時のメッセージ定数をまとめたクラス(BarCode系専用)
 */
public interface BarCodeErrorStringConst
{
    String ERROR_STR_BC_INVALID_DATA                = "\"data\" parameter is illegal.";
    /**
     * A Datamatrix creator in this package throws this text when the encoder reports size over,
     * and the invalid-data text on its general error result.
     */
    String ERROR_STR_BC_DATA_TOOBIG                 = "\"data\" is too big to fit in the form.";
    String ERROR_STR_BC_INVALID_SYMBOLOGY           = "\"symbology\" parameter is illegal.";
    String ERROR_STR_BC_INVALID_HEIGHT              = "\"height\" parameter is illegal.";
    String ERROR_STR_BC_INVALID_WIDTH               = "\"width\" parameter is illegal.";
    String ERROR_STR_BC_INVALID_ALIGNMENT           = "\"alignment\" parameter is illegal.";
    String ERROR_STR_BC_INVALID_TEXT_POSITION       = "\"textPosition\" parameter is illegal.";
    String ERROR_STR_BC_INCAPABLE_ROTATE            = "Rotation printing is not supported.";
}
