package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

/**
 * Plain result holder with public fields. Every field stays zero until a caller fills it in.
 */
public class BarcodeOutputStruct {

    public int iBarcodeModuleSize = 0; //Module Size(X のみ）
    public int iBarcodeSizeX = 0; //Barcode Size(X)
    public int iBarcodeSizeY = 0; //Barcode Size(Y)

}
