/*
 * Message texts for parameter and data errors in bar code printing, used as exception messages;
 * DatamatrixCreatorForMBC, for instance, throws PrintBarCodeException with the invalid-data and
 * data-too-big texts after its size check.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

public interface BarCodeErrorStringConst {
    String ERROR_STR_BC_INVALID_DATA        = "\"data\" parameter is illegal.";
    String ERROR_STR_BC_DATA_TOOBIG         = "\"data\" is too big to fit in the form.";
    String ERROR_STR_BC_INVALID_SYMBOLOGY   = "\"symbology\" parameter is illegal.";
    String ERROR_STR_BC_INVALID_HEIGHT      = "\"height\" parameter is illegal.";
    String ERROR_STR_BC_INVALID_WIDTH       = "\"width\" parameter is illegal.";
    String ERROR_STR_BC_INVALID_ALIGNMENT   = "\"alignment\" parameter is illegal.";
    String ERROR_STR_BC_INVALID_TEXT_POSITION   = "\"textPosition\" parameter is illegal.";
    String ERROR_STR_BC_INCAPABLE_ROTATE    = "Rotation printing is not supported.";
}
