/*
 * Extends BaseCode with font selection, font height lookup and a compression switch for
 * one-dimensional encoders.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface Base1DCode extends BaseCode {
    void setFont(int iFont) throws IllegalParameterException;
    int getFontHeight(int iFont);
    void setBarcodeCompression(boolean bBarcodeCompression);    
}
