/*
 * Mutable holder for a module size and X and Y sizes, all zero until a caller fills them.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

public class BarcodeOutputStruct {
    public int  iBarcodeModuleSize;
    public int  iBarcodeSizeX;
    public int  iBarcodeSizeY;

    public BarcodeOutputStruct () {
        iBarcodeModuleSize  = 0;
        iBarcodeSizeX       = 0;
        iBarcodeSizeY       = 0;
    }
}
