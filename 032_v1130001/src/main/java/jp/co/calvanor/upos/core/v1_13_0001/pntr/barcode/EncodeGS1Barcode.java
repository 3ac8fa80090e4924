/*
 * Carries one GS1 DataBar request across the native boundary. SetInput copies a GS1InputStruct
 * into the private fields, and C_EncodeGS1Barcode is then called on the same object. Afterwards
 * the three public Output_* fields hold the module size and symbol size. Without SetInput the
 * inputs are still 0 and null.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.GS1InputStruct;

/**
 * Holds the GS1 DataBar encoding state for the native call, as EncodeAztecCode and
 * EncodeDatamatrixCode do for theirs. C_EncodeGS1Barcode takes no arguments: it reads the input
 * fields and writes the Output_* fields, so their names and types must match what the native side
 * expects. The library is loaded by GS1DataCodeInfo (core v1_13_0001) or NativeCodeInfo (core
 * v1_13_0002); their callers read the Output_* fields after the call.
 */
public class EncodeGS1Barcode {
	private int iBarcodeType;
	private String pBarcodeData;
	/**
	 * Copied as given, not taken from pBarcodeData's length, so the caller must keep the two
	 * consistent.
	 */
	private int iBarcodeDataSize;
	private int iBarcodeSizeX;
	private int iBarcodeSizeY;
	private int iResolutionX;
	private int iResolutionY;
	private int iPrintAreaX;
	private int iPrintAreaY;
	private int iHRIFontSizeY;
	private int iHRIFontSizeX;
	/**
	 * SetInput leaves these alone, so a reused object shows the previous call's results until the
	 * next native call writes them.
	 */
	public int Output_iBarcodeModuleSize;
	public int Output_iBarcodeSizeX;
	public int Output_iBarcodeSizeY;

	/**
	 * Copies every input of the struct; the outputs stay 0 until the native call.
	 */
	public void SetInput(GS1InputStruct input) {
		iBarcodeType = input.iBarcodeType;
		pBarcodeData = input.pBarcodeData;
		iBarcodeDataSize = input.iBarcodeDataSize;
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
	public native int C_EncodeGS1Barcode();
}
