/*
 * Carries one composite bar code request across the native boundary. SetInput copies a
 * CompositInputStruct into the private fields, and C_EncodeCompositBarcode is then called on the
 * same object. Afterwards the three public Output_* fields hold the module size and symbol size.
 * SetInput must come first, or the inputs are still their Java defaults, 0 and null.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.CompositInputStruct;

/**
 * Holds the composite symbol encoding state for the native call, as EncodeAztecCode and
 * EncodeDatamatrixCode do for theirs. C_EncodeCompositBarcode takes no arguments: it reads the
 * input fields and writes the Output_* fields, so their names and types must match what the
 * native side expects. The library is loaded by GS1DataCodeInfo (core v1_13_0001) or
 * NativeCodeInfo (core v1_13_0002); their callers read the Output_* fields after the call.
 */
public class EncodeCompositBarcode {
	private int iBarcodeType;
	private String pPDFData;
	private String pCompositData;
	/**
	 * The two sizes are copied as given, not computed from the strings here, so the caller must
	 * make them agree with pPDFData and pCompositData.
	 */
	private int iPDFDataSize;
	private int iCompositDataSize;
	private int iBarcodeSizeX;
	private int iBarcodeSizeY;
	private int iResolutionX;
	private int iResolutionY;
	private int iPrintAreaX;
	private int iPrintAreaY;
	private int iHRIFontSizeY;
	private int iHRIFontSizeX;
	/**
	 * SetInput does not clear these, so on a reused object they keep the previous call's values
	 * until the next native call writes them.
	 */
	public int Output_iBarcodeModuleSize;
	public int Output_iBarcodeSizeX;
	public int Output_iBarcodeSizeY;

	/**
	 * Copies every input of the struct; the outputs stay 0 until the native call.
	 */
	public void SetInput(CompositInputStruct input) {
		iBarcodeType = input.iBarcodeType;
		pPDFData = input.pPDFData;
		pCompositData = input.pCompositData;
		iPDFDataSize = input.iPDFDataSize;
		iCompositDataSize = input.iCompositDataSize;
		iBarcodeSizeX = input.iBarcodeSizeX;
		iBarcodeSizeY = input.iBarcodeSizeY;
		iResolutionX = input.iResolutionX;
		iResolutionY = input.iResolutionY;
		iPrintAreaX = input.iPrintAreaX;
		iPrintAreaY = input.iPrintAreaY;
		iHRIFontSizeY = input.iHRIFontSizeY;
		iHRIFontSizeX = input.iHRIFontSizeX;
	}

	/**
	 * Returns the encoder's result code, 0 on success.
	 */
	public native int C_EncodeCompositBarcode();
}
