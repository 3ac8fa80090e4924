/*
 * Carries the inputs to the Aztec encoder and its results back in one mutable object. AztecCreator
 * fills the input fields, passes the struct to the encoder, and reads the result code, output size
 * and module size from the struct it gets back.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

public class AztecIOStruct {
	/**
	 * AztecCreator throws for ERROR and SIZE_OVER only; SUCCESS and any other value let it
	 * continue.
	 */
	public static final int AZTEC_ENCODE_RESULT_SUCCESS			= 0;
	public static final int AZTEC_ENCODE_RESULT_ERROR			= 1;
	public static final int AZTEC_ENCODE_RESULT_SIZE_OVER		= 2;
	

	// Input
	private int iModeType;
	private byte[] pBarcodeData;		// Data
	/**
	 * Set by AztecCreator to the length of pBarcodeData.
	 */
	private int iBarcodeDataSize;		// Data size
	/**
	 * Filled from AztecCreator's current width and height fields, which then hold whatever size
	 * the caller requested.
	 */
	private int iBarcodeSizeX;			// Print size X (specified)
	private int iBarcodeSizeY;			// Print size Y (specified)
	private int iPrintAreaX;			// Print area X
	private int iPrintAreaY;			// Print area Y
	/**
	 * setOptionalInfo keeps this value within 5 to 95; the creator's default is 23.
	 */
	private int iErrorCorrection;		// ECC
	/**
	 * Holds one less than the creator's minimum module size.
	 */
	private int iMinimumModuleSize;		// minimum module size

	// Output
	private int Output_iBarcodeModuleSize;// [out]:BarcodeModuleSize
	/**
	 * AztecCreator copies these into its own width and height after a non-failing result.
	 */
	private int Output_iBarcodeSizeX;	// [out]:BarcodeSizeX
	private int Output_iBarcodeSizeY;	// [out]:BarcodeSizeY
	private int Output_iLayer;			// [out]:Layer

	private int iResult;				// 0:success,1:format error, 2:size over

	public int getiModeType() {
		return iModeType;
	}
	public void setiModeType(int iModeType) {
		this.iModeType = iModeType;
	}
	public byte[] getpBarcodeData() {
		return pBarcodeData;
	}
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
	public int getiErrorCorrection() {
		return iErrorCorrection;
	}
	public void setiErrorCorrection(int iErrorCorrection) {
		this.iErrorCorrection = iErrorCorrection;
	}
	public int getiMinimumModuleSize() {
		return iMinimumModuleSize;
	}
	public void setiMinimumModuleSize(int iMinimumModuleSize) {
		this.iMinimumModuleSize = iMinimumModuleSize;
	}
	/**
	 * AztecCreator raises values below 3 to 3 before sending them to the printer.
	 */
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
	public int getOutput_iLayer() {
		return Output_iLayer;
	}
	public void setOutput_iLayer(int output_iLayer) {
		Output_iLayer = output_iLayer;
	}
	public int getiResult() {
		return iResult;
	}
	public void setiResult(int iResult) {
		this.iResult = iResult;
	}
}
