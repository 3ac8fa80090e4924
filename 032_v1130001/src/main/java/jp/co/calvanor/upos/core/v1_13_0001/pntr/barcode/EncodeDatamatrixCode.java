/*
 * Holds the parameters of one Data Matrix encode so that the native C_EncodeDatamatrixCode, which
 * takes no arguments, can be run on this object. The only constructor copies a DatamatrixIOStruct.
 * GS1DataCodeInfo then calls the native method when its library loaded, and copies the five
 * Output_ values and the returned result into a fresh DatamatrixIOStruct for DatamatrixCreator.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

public class EncodeDatamatrixCode {
	/**
	 * There is no result field here; the outcome is only the int returned by
	 * C_EncodeDatamatrixCode. Native code reaching these fields through JNI looks them up by name
	 * and type, so renaming or retyping one can break the call without a compile error.
	 */
	private int iSymbolType;
	private byte[] pBarcodeData;
	private int iBarcodeDataSize;
	private int iBarcodeSizeX;
	private int iBarcodeSizeY;
	private int iPrintAreaX;
	private int iPrintAreaY;
	private int iMinimumModuleSize;
	private int Output_iBarcodeModuleSize; 
	private int Output_iBarcodeSizeX; 
	private int Output_iBarcodeSizeY; 
	private int Output_iSymbolSizeX; 
	private int Output_iSymbolSizeY; 
	
	public int getiSymbolType(){
		return iSymbolType;
	}
	public void setiSymbolType(int i){
		iSymbolType = i;
	}
	public byte[] getpBarcodeData(){
		return pBarcodeData;
	}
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
	/**
	 * Copies all inputs and any output values the struct already holds. iResult is not copied, and
	 * the data array is shared with the struct.
	 */
	public EncodeDatamatrixCode(DatamatrixIOStruct input){
		iSymbolType = input.getiSymbolType();
		pBarcodeData = input.getpBarcodeData() ;
		iBarcodeDataSize = input.getiBarcodeDataSize() ;
		iBarcodeSizeX = input.getiBarcodeSizeX(); 
		iBarcodeSizeY = input.getiBarcodeSizeY(); 
		iPrintAreaX = input.getiPrintAreaX();
		iPrintAreaY = input.getiPrintAreaY();
		iMinimumModuleSize = input.getiMinimumModuleSize();
		Output_iBarcodeModuleSize = input.getOutput_iBarcodeModuleSize(); 
		Output_iBarcodeSizeX = input.getOutput_iBarcodeSizeX(); 
		Output_iBarcodeSizeY = input.getOutput_iBarcodeSizeY(); 
		Output_iSymbolSizeX = input.getOutput_iSymbolSizeX();
		Output_iSymbolSizeY = input.getOutput_iSymbolSizeY();
	}
	
	/**
	 * Throws UnsatisfiedLinkError if the native library was never loaded, so callers go through
	 * GS1DataCodeInfo, which checks its load flag.
	 */
	public native int C_EncodeDatamatrixCode();
}
