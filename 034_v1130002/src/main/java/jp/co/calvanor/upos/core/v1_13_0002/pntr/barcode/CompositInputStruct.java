/*
 * A mutable holder of public fields for one composite barcode job: its type, two data strings with
 * their sizes, requested size, printer resolution and print area, and HRI font size. The ints
 * default to 0 and the strings to null.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

public class CompositInputStruct {
	/** CompositeCodeのバーコードタイプ */
	public int iBarcodeType = 0;

	/** PDFシンボルのデータ */
	public String pPDFData = null;

	/** Composit シンボルのデータ */
	public String pCompositData = null;

	/** PDFシンボルのデータサイズ*/
	public int iPDFDataSize = 0;

	/** Compositシンボルのデータサイズ */
	public int iCompositDataSize = 0;

	/** CompositCodeの幅 */
	public int iBarcodeSizeX = 0;

	/** CompositCodeの高さ */
	public int iBarcodeSizeY = 0;

	/** PrinterディバイスのX方向Dpi */
	public int iResolutionX = 0;

	/** PrinterディバイスのY方向Dpi */
	public int iResolutionY = 0;

	/** Printerディバイスの印刷可能幅 */
	public int iPrintAreaX = 0;

	/** Printerディバイスの印刷可能高さ */
	public int iPrintAreaY = 0;

	/** HRIのフォントサイズY */
	public int iHRIFontSizeY = 0;

	/** HRIのフォントサイズX */
	public int iHRIFontSizeX = 0;
}
