/*
 * Holds the parameters of one Aztec encode so that the native C_EncodeAztecCode, which takes no
 * arguments, can be run on this object. GS1DataCodeInfo builds one from an AztecIOStruct and calls
 * the native method only when its library loaded. It then reads the Output_ getters into a new
 * AztecIOStruct along with the returned int result.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;


public class EncodeAztecCode {
	/**
	 * Native code that reaches these fields through JNI looks them up by name and type, so
	 * renaming or retyping one can break the native call without any compile error.
	 */
	private int  iModeType;
	private byte[] pBarcodeData;
	private int  iBarcodeDataSize;
	private int  iBarcodeSizeX;
	private int  iBarcodeSizeY;
	private int  iPrintAreaX;
	private int  iPrintAreaY;
	private int  iErrorCorrection;
	private int iMinimumModuleSize;
	private int Output_iBarcodeModuleSize; 
	private int Output_iBarcodeSizeX; 
	private int Output_iBarcodeSizeY; 
	private int Output_iBarcodeLayer;

	public int getiModeType(){
		return iModeType;
	}
	public void setiModeType(int i){
		iModeType = i;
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
	public int getiErrorCorrection(){
		return iErrorCorrection;
	}
	public void setiErrorCorrection(int i){
		iErrorCorrection = i;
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
	public int getOutput_iBarcodeLayer(){
		return Output_iBarcodeLayer;
	}
	public void setOutput_iBarcodeLayer(int i){
		Output_iBarcodeLayer  = i;
	}

	/**
	 * Leaves every field 0 or null.
	 */
	public EncodeAztecCode(){
	}
	
	/**
	 * Copies every input and any output already present in the struct. The layer is read from
	 * getOutput_iLayer into Output_iBarcodeLayer, and the data array is shared, not copied.
	 */
	public EncodeAztecCode(AztecIOStruct input){
		iModeType = input.getiModeType();
		pBarcodeData = input.getpBarcodeData() ;
		iBarcodeDataSize = input.getiBarcodeDataSize() ;
		iBarcodeSizeX = input.getiBarcodeSizeX();
		iBarcodeSizeY = input.getiBarcodeSizeY();
		iPrintAreaX = input.getiPrintAreaX();
		iPrintAreaY = input.getiPrintAreaY();
		iErrorCorrection = input.getiErrorCorrection();
		iMinimumModuleSize = input.getiMinimumModuleSize();
		Output_iBarcodeModuleSize = input.getOutput_iBarcodeModuleSize(); 
		Output_iBarcodeSizeX = input.getOutput_iBarcodeSizeX(); 
		Output_iBarcodeSizeY = input.getOutput_iBarcodeSizeY(); 
		Output_iBarcodeLayer = input.getOutput_iLayer();
	}

	/**
	 * Calling this when the native library has not been loaded throws UnsatisfiedLinkError, which
	 * is why GS1DataCodeInfo checks its load flag first.
	 */
	public native int C_EncodeAztecCode();
}
