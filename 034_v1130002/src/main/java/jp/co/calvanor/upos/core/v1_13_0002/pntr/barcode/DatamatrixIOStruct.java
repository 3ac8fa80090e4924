/*
 * Carries the parameters and results of one Datamatrix encode in private fields behind plain
 * getters and setters that store values without checks. The input group covers symbol type, data
 * bytes and their count, requested size, print area and minimum module size. The Output_ group and
 * iResult hold the results, and iResult is read against the three DATAMATRIX_ENCODE_RESULT
 * constants.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

/**
 * Datamatrixのエンコード処理との入出力に使用するクラス
 */
public class DatamatrixIOStruct {

    private int iSymbolType;                                 //0   ECC200
    private byte[] pBarcodeData;                              //content of barcode
    /**
     * This count is not derived from pBarcodeData. A caller that sets or replaces the array must
     * set this to its length as well.
     */
    private int iBarcodeDataSize;                             //length of pBarcodeData
    private int iBarcodeSizeX;                                //width
    private int iBarcodeSizeY;                                //height
    private int iPrintAreaX;
    private int iPrintAreaY;
    private int iMinimumModuleSize;

    /**
     * Result fields: module size, overall barcode size in X and Y, and symbol size in X and Y.
     * Each stays 0 until its setter is called.
     */
    private int Output_iBarcodeModuleSize;
    private int Output_iBarcodeSizeX;
    private int Output_iBarcodeSizeY;
    private int Output_iSymbolSizeX;
    private int Output_iSymbolSizeY;
    /**
     * Starts at 0, the same value as DATAMATRIX_ENCODE_RESULT_SUCCESS, so an instance whose result
     * was never set reads as success.
     */
    private int iResult;                            // 0: Success, 1: ERROR, 2: size over


    public final static int DATAMATRIX_ENCODE_RESULT_SUCCESS = 0;       //Success
    public final static int DATAMATRIX_ENCODE_RESULT_ERROR = 1;     //Fault
    /**
     * A result of 2 means the data does not fit. A caller can then report it separately from the
     * general fault value 1.
     */
    public final static int DATAMATRIX_ENCODE_RESULT_SIZE_OVER = 2;      //Size over

    public int getiSymbolType() {
        return iSymbolType;
    }

    public void setiSymbolType(int iSymbolType) {
        this.iSymbolType = iSymbolType;
    }

    public byte[] getpBarcodeData() {
        return pBarcodeData;
    }

    /**
     * Stores the caller's array reference without copying it, so later changes to that array show
     * through getpBarcodeData.
     */
    public void setpBarcodeData(byte[] pBarcodeData) {
        this.pBarcodeData = pBarcodeData;
    }

    public int getiBarcodeDataSize() {
        return iBarcodeDataSize;
    }

    public void setiBarcodeDataSize(int iBarcodeDataSize) {
        this.iBarcodeDataSize = iBarcodeDataSize;
    }

    public int getiBarcodeSizeX() {
        return iBarcodeSizeX;
    }

    public void setiBarcodeSizeX(int iBarcodeSizeX) {
        this.iBarcodeSizeX = iBarcodeSizeX;
    }

    public int getiBarcodeSizeY() {
        return iBarcodeSizeY;
    }

    public void setiBarcodeSizeY(int iBarcodeSizeY) {
        this.iBarcodeSizeY = iBarcodeSizeY;
    }

    public int getiPrintAreaX() {
        return iPrintAreaX;
    }

    public void setiPrintAreaX(int iPrintAreaX) {
        this.iPrintAreaX = iPrintAreaX;
    }

    public int getiPrintAreaY() {
        return iPrintAreaY;
    }

    public void setiPrintAreaY(int iPrintAreaY) {
        this.iPrintAreaY = iPrintAreaY;
    }

    public int getiMinimumModuleSize() {
        return iMinimumModuleSize;
    }

    public void setiMinimumModuleSize(int iMinimumModuleSize) {
        this.iMinimumModuleSize = iMinimumModuleSize;
    }

    public int getOutput_iBarcodeModuleSize() {
        return Output_iBarcodeModuleSize;
    }

    public void setOutput_iBarcodeModuleSize(int output_iBarcodeModuleSize) {
        Output_iBarcodeModuleSize = output_iBarcodeModuleSize;
    }

    public int getOutput_iBarcodeSizeX() {
        return Output_iBarcodeSizeX;
    }

    public void setOutput_iBarcodeSizeX(int output_iBarcodeSizeX) {
        Output_iBarcodeSizeX = output_iBarcodeSizeX;
    }

    public int getOutput_iBarcodeSizeY() {
        return Output_iBarcodeSizeY;
    }

    public void setOutput_iBarcodeSizeY(int output_iBarcodeSizeY) {
        Output_iBarcodeSizeY = output_iBarcodeSizeY;
    }

    public int getOutput_iSymbolSizeX() {
        return Output_iSymbolSizeX;
    }

    public void setOutput_iSymbolSizeX(int output_iSymbolSizeX) {
        Output_iSymbolSizeX = output_iSymbolSizeX;
    }

    public int getOutput_iSymbolSizeY() {
        return Output_iSymbolSizeY;
    }

    public void setOutput_iSymbolSizeY(int output_iSymbolSizeY) {
        Output_iSymbolSizeY = output_iSymbolSizeY;
    }

    public int getiResult() {
        return iResult;
    }

    public void setiResult(int iResult) {
        this.iResult = iResult;
    }

}
