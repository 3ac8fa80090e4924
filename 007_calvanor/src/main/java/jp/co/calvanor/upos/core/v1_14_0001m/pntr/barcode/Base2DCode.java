/*
 * Adds top and bottom margin queries to BaseCode for two-dimensional encoders.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

public interface Base2DCode extends BaseCode  {
    int getTopMargin();
    int getBottomMargin();
}
