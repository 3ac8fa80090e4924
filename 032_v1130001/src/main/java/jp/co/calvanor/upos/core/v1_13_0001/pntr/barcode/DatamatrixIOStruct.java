/*
 * Carries one Data Matrix encode request and its answer between DatamatrixCreator and
 * GS1DataCodeInfo. The creator fills the input fields. GS1DataCodeInfo answers with a new instance
 * in which only the Output_ fields and iResult are set, so that instance's input fields stay 0 or
 * null.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

public class DatamatrixIOStruct {
	/**
	 * Values for iResult: DatamatrixCreator throws on ERROR and SIZE_OVER and goes on otherwise,
	 * and GS1DataCodeInfo reports ERROR when its native library is not loaded.
	 */
	public final static int DATAMATRIX_ENCODE_RESULT_SUCCESS = 0;
	public final static int DATAMATRIX_ENCODE_RESULT_ERROR = 1;
	public final static int DATAMATRIX_ENCODE_RESULT_SIZE_OVER = 2;
	private int iSymbolType;
	private byte[] pBarcodeData;
	private int iBarcodeDataSize;
	private int iBarcodeSizeX;
	private int iBarcodeSizeY;
	private int iPrintAreaX;
	private int iPrintAreaY;
	private int iMinimumModuleSize;
	/**
	 * DatamatrixCreator uses these after encoding: the module size goes into the module-size
	 * command, the symbol sizes Y then X go into the symbol command, and the barcode sizes become
	 * its width and height.
	 */
	private int Output_iBarcodeModuleSize;
	private int Output_iBarcodeSizeX;
	private int Output_iBarcodeSizeY;
	private int Output_iSymbolSizeX;
	private int Output_iSymbolSizeY;
	private int iResult;
	
	public int getiSymbolType(){
		return iSymbolType;
	}
	public void setiSymbolType(int i){
		iSymbolType = i;
	}
	public byte[] getpBarcodeData(){
		return pBarcodeData;
	}
	/**
	 * Keeps the caller's array reference. The length travels separately in iBarcodeDataSize, which
	 * DatamatrixCreator sets to the array length.
	 */
	public void setpBarcodeData(byte[] b){
		pBarcodeData = b;
		
	}
	public int getiBarcodeDataSize(){
		return iBarcodeDataSize;
	}
	public void setiBarcodeDataSize(int i){
		iBarcodeDataSize = i;
	}
	public int getiBarcodeSizeX(){
		return iBarcodeSizeX;
	}
	public void setiBarcodeSizeX(int i){
		iBarcodeSizeX = i;
	}
	public int getiBarcodeSizeY(){
		return iBarcodeSizeY;
	}
	public void setiBarcodeSizeY(int i){
		iBarcodeSizeY = i;
	}
	public int getiPrintAreaX(){
		return iPrintAreaX;
	}
	public void setiPrintAreaX(int i){
		iPrintAreaX = i;
	}
	public int getiPrintAreaY(){
		return iPrintAreaY;
	}
	public void setiPrintAreaY(int i){
		iPrintAreaY = i;
	}
	public int getiMinimumModuleSize(){
		return iMinimumModuleSize;
	}
	public void setiMinimumModuleSize(int i){
		iMinimumModuleSize = i;
	}
	public int getOutput_iBarcodeModuleSize(){
		return Output_iBarcodeModuleSize;
	}
	public void setOutput_iBarcodeModuleSize(int i){
		Output_iBarcodeModuleSize = i;
	}
	public int getOutput_iBarcodeSizeX(){
		return Output_iBarcodeSizeX;
	}
	public void setOutput_iBarcodeSizeX(int i){
		Output_iBarcodeSizeX = i;
	}
	public int getOutput_iBarcodeSizeY(){
		return Output_iBarcodeSizeY;
	}
	public void setOutput_iBarcodeSizeY(int i){
		Output_iBarcodeSizeY = i;
	}
	public int getOutput_iSymbolSizeX(){
		return Output_iSymbolSizeX;
	}
	public void setOutput_iSymbolSizeX(int i){
		Output_iSymbolSizeX = i;
	}
	public int getOutput_iSymbolSizeY(){
		return Output_iSymbolSizeY;
	}
	public void setOutput_iSymbolSizeY(int i){
		Output_iSymbolSizeY = i;
	}
	public int getiResult(){
		return iResult;
	}
	public void setiResult(int i){
		iResult = i;
	}
}
