/*
 * Public mutable holder for a barcode's module size and X/Y sizes, each starting at zero.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

public class BarcodeOutputStruct {

	public int iBarcodeModuleSize = 0;

	public int iBarcodeSizeX = 0;

	public int iBarcodeSizeY = 0;

}
