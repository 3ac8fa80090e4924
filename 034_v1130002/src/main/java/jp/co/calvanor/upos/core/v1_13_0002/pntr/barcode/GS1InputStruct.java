package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

/**
 * checkSize fills this and passes it to NativeCodeInfo.EncodeGS1Barcode. The computed module size
 * and bar code size come back in BarcodeOutputStruct.
 */
public class GS1InputStruct {

    // Symbology type
    public int iBarcodeType = 0;

    // Code data
    public String pBarcodeData = null;

    // Code data size
    public int iBarcodeDataSize = 0;

    // The width of bar-code
    public int iBarcodeSizeX = 0;

    // The height of bar-code(Specify as zero if it does not contain HRI)
    public int iBarcodeSizeY = 0;

    // X-Axis dpi
    public int iResolutionX = 0;

    // Y-Axis dpi
    public int iResolutionY = 0;

    // X-Axis length of print area
    public int iPrintAreaX = 0;

    // Y-Axis length of print area
    public int iPrintAreaY = 0;

    // The height of HRI font size(Specify as 0 if it does not contain HRI)
    public int iHRIFontSizeY = 0;

    // The width of HRI font size(Specify as 0 if it does not contain HRI)
    public int iHRIFontSizeX = 0;

}
