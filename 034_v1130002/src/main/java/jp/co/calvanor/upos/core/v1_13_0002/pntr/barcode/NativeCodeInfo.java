/*
 * Wraps four encoder classes from another package behind static synchronized methods, so only one
 * encode runs at a time across the class. Each method hands the input to a new encoder object. It
 * calls the native encode only when the static initializer loaded the library and otherwise uses
 * an error result, then copies the encoder's size fields out. GS1 and composite results go into a
 * caller-supplied output struct with an int return; Aztec and Data Matrix return a new struct that
 * carries the result code.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

import jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode.EncodeCompositBarcode;

import jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode.EncodeGS1Barcode;

import jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode.DatamatrixIOStruct;

import jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode.AztecIOStruct;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode.EncodeAztecCode;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode.EncodeDatamatrixCode;

public class NativeCodeInfo {

	// ライブラリをロードできたか
	private static boolean g_bLibraryLoaded = false;

	static{
		// Runs on first use of the class. If the library cannot be loaded, every encode below
		// answers its error result without the native call, which the creators report as data
		// that cannot be printed.
		try {
			System.loadLibrary("PtrBcd10_1_13_0002");
			g_bLibraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {
		}
	}

	/**
	 * Package-private and empty; every member is static.
	 */
	NativeCodeInfo(){
	}

	public static synchronized int EncodeGS1Barcode(GS1InputStruct gsInput,
                                       BarcodeOutputStruct gsOutput){
		int iRet;

		EncodeGS1Barcode gs = new EncodeGS1Barcode();
                gs.SetInput(gsInput);
                iRet = g_bLibraryLoaded ? gs.C_EncodeGS1Barcode() : 1;

                // These fields are copied even when the encode failed or was skipped, so callers
                // must check iRet before using them.
                gsOutput.iBarcodeModuleSize = gs.Output_iBarcodeModuleSize;
                gsOutput.iBarcodeSizeX = gs.Output_iBarcodeSizeX;
                gsOutput.iBarcodeSizeY = gs.Output_iBarcodeSizeY;

		return iRet;
	}

	public static synchronized int EncodeCompositBarcode(CompositInputStruct compInput,
                                             BarcodeOutputStruct compOutput){
		int iRet;

                EncodeCompositBarcode composit = new EncodeCompositBarcode();
                composit.SetInput(compInput);
                iRet = g_bLibraryLoaded ? composit.C_EncodeCompositBarcode() : 1;

                // As with GS1, the sizes are copied whatever the result code.
                compOutput.iBarcodeModuleSize = composit.Output_iBarcodeModuleSize;
                compOutput.iBarcodeSizeX = composit.Output_iBarcodeSizeX;
                compOutput.iBarcodeSizeY = composit.Output_iBarcodeSizeY;

		return iRet;
	}

	public static synchronized AztecIOStruct EncodeAztecCode(AztecIOStruct aztecIn){
		int iRet;

		EncodeAztecCode aztec = new EncodeAztecCode(aztecIn);
		// The fallback here is the struct's own error constant rather than the literal 1 used by
		// the two methods above.
		iRet = g_bLibraryLoaded ? aztec.C_EncodeAztecCode() : AztecIOStruct.AZTEC_ENCODE_RESULT_ERROR;

		AztecIOStruct aztecOut = new AztecIOStruct();
		aztecOut.setOutput_iBarcodeModuleSize(aztec.getOutput_iBarcodeModuleSize());
		aztecOut.setOutput_iBarcodeSizeX(aztec.getOutput_iBarcodeSizeX());
		aztecOut.setOutput_iBarcodeSizeY(aztec.getOutput_iBarcodeSizeY());
		// Only the Aztec path copies a layer count.
		aztecOut.setOutput_iLayer(aztec.getOutput_iBarcodeLayer());
		aztecOut.setiResult(iRet);

		return aztecOut;
	}

	public static synchronized DatamatrixIOStruct EncodeDatamatrixCode(DatamatrixIOStruct dmInput){
		int iRet;

		EncodeDatamatrixCode dm = new EncodeDatamatrixCode(dmInput);
		iRet = g_bLibraryLoaded ? dm.C_EncodeDatamatrixCode() : DatamatrixIOStruct.DATAMATRIX_ENCODE_RESULT_ERROR;

		DatamatrixIOStruct dmOut = new DatamatrixIOStruct();
		dmOut.setOutput_iBarcodeModuleSize(dm.getOutput_iBarcodeModuleSize());
		dmOut.setOutput_iBarcodeSizeX(dm.getOutput_iBarcodeSizeX());
		dmOut.setOutput_iBarcodeSizeY(dm.getOutput_iBarcodeSizeY());
		// Data Matrix also reports symbol sizes besides the barcode size; the result code goes
		// into iResult as for Aztec.
		dmOut.setOutput_iSymbolSizeX(dm.getOutput_iSymbolSizeX());
		dmOut.setOutput_iSymbolSizeY(dm.getOutput_iSymbolSizeY());
		dmOut.setiResult(iRet);

		return dmOut;
	}

}
