/*
 * Routes every barcode encode to a native library that is loaded once when the class initializes.
 * Each static method is synchronized, so encodes from different threads run one at a time on the
 * class lock. Each call wraps its input in a fresh encoder object and runs the native routine only
 * if the library loaded. It copies the encoder's output values out whether or not the encode
 * succeeded, so callers check the result first.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.BarcodeOutputStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.CompositInputStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.GS1InputStruct;

public class GS1DataCodeInfo {
	// ライブラリをロードできたか
	private static boolean g_bLibraryLoaded = false;

	static {
		// If the library cannot be loaded, every encode below answers its error result without
		// the native call, which the creators report as data that cannot be printed.
		try {
			// System.loadLibrary maps this name to the platform's file name. Only
			// UnsatisfiedLinkError is caught here, so any other error escapes the class
			// initializer.
			System.loadLibrary("PtrBcd10_1_13_0001");
			g_bLibraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {
		}
	}

	public synchronized static int EncodeGS1Barcode(GS1InputStruct InputStruct,BarcodeOutputStruct OutputStruct) {
		
		EncodeGS1Barcode EncodeGS1Barcode = new EncodeGS1Barcode();
		
		EncodeGS1Barcode.SetInput(InputStruct);
		
		// Without the library the result is 1, and the output copy below still runs.
		int result = g_bLibraryLoaded ? EncodeGS1Barcode.C_EncodeGS1Barcode() : 1;

		OutputStruct.iBarcodeModuleSize = EncodeGS1Barcode.Output_iBarcodeModuleSize;
		OutputStruct.iBarcodeSizeX = EncodeGS1Barcode.Output_iBarcodeSizeX;
		OutputStruct.iBarcodeSizeY = EncodeGS1Barcode.Output_iBarcodeSizeY;
		return result;
	}

	public synchronized static int EncodeCompositBarcode(CompositInputStruct InputStruct,BarcodeOutputStruct OutputStruct) {
		
		EncodeCompositBarcode EncodeCompositBarcode = new EncodeCompositBarcode();
		
		EncodeCompositBarcode.SetInput(InputStruct);
		
		int result = g_bLibraryLoaded ? EncodeCompositBarcode.C_EncodeCompositBarcode() : 1;

		OutputStruct.iBarcodeModuleSize = EncodeCompositBarcode.Output_iBarcodeModuleSize;
		OutputStruct.iBarcodeSizeX = EncodeCompositBarcode.Output_iBarcodeSizeX;
		OutputStruct.iBarcodeSizeY = EncodeCompositBarcode.Output_iBarcodeSizeY;
		return result;
	}
	
	/**
	 * Returns a new struct holding only the outputs, the layer and the result; this method writes
	 * nothing to the caller's input struct.
	 */
	public synchronized static AztecIOStruct EncodeAztecCode(AztecIOStruct input){
		EncodeAztecCode EncodeAztec = new EncodeAztecCode(input);
		int result = g_bLibraryLoaded ? EncodeAztec.C_EncodeAztecCode() : AztecIOStruct.AZTEC_ENCODE_RESULT_ERROR;
		AztecIOStruct outputparams = new AztecIOStruct();
		outputparams.setOutput_iBarcodeModuleSize(EncodeAztec.getOutput_iBarcodeModuleSize()); 
		outputparams.setOutput_iBarcodeSizeX(EncodeAztec.getOutput_iBarcodeSizeX());
		outputparams.setOutput_iBarcodeSizeY(EncodeAztec.getOutput_iBarcodeSizeY());
		outputparams.setOutput_iLayer(EncodeAztec.getOutput_iBarcodeLayer());
		outputparams.setiResult(result);
		return outputparams;
	}

	/**
	 * Follows the same pattern as the Aztec path; DatamatrixCreator checks iResult before it reads
	 * any output.
	 */
	public synchronized static DatamatrixIOStruct EncodeDatamatrixCode(DatamatrixIOStruct input){
		EncodeDatamatrixCode EncodeDatamatrix = new EncodeDatamatrixCode(input);
		int result = g_bLibraryLoaded ? EncodeDatamatrix.C_EncodeDatamatrixCode() : DatamatrixIOStruct.DATAMATRIX_ENCODE_RESULT_ERROR;
		DatamatrixIOStruct outputparams = new DatamatrixIOStruct();
		outputparams.setOutput_iBarcodeModuleSize(EncodeDatamatrix.getOutput_iBarcodeModuleSize()); 
		outputparams.setOutput_iBarcodeSizeX(EncodeDatamatrix.getOutput_iBarcodeSizeX());
		outputparams.setOutput_iBarcodeSizeY(EncodeDatamatrix.getOutput_iBarcodeSizeY());
		outputparams.setOutput_iSymbolSizeX(EncodeDatamatrix.getOutput_iSymbolSizeX());
		outputparams.setOutput_iSymbolSizeY(EncodeDatamatrix.getOutput_iSymbolSizeY());
		outputparams.setiResult(result);
		return outputparams;
	}

	/**
	 * Package-private and empty, since every member is static.
	 */
	GS1DataCodeInfo() {
	}
	
}
