package jp.co.calvanor.upos.pntr.barcode;

/**
 * Two kinds of values live here. The PTR_C* capability values are bit flags that are ORed into
 * masks and tested with &. The PTR_BC_* and PTR_RP_* values are single selectors that are compared
 * with ==.
 */
public interface BarCodeCommandConst
{

	// PrinterBarcodeOptions
	public final static int PTR_CBC_LEFT				= 0x0001;
	public final static int PTR_CBC_CENTER				= 0x0002;
	public final static int PTR_CBC_RIGHT				= 0x0004;
	public final static int PTR_CBC_FREE				= 0x0008;
	/**
	 * These are negative so they cannot collide with a free dot offset, which setAlignment accepts
	 * only in the range 0..max width.
	 */
	public final static int PTR_BC_LEFT					= -1;
	public final static int PTR_BC_CENTER				= -2;
	public final static int PTR_BC_RIGHT				= -3;
	public final static int PTR_CBC_TEXT_NONE			= 0x0000;
	public final static int PTR_CBC_TEXT_ABOVE			= 0x0001;
	public final static int PTR_CBC_TEXT_BELOW			= 0x0002;
	/**
	 * Also negative. Unlike the PTR_CBC_TEXT_* flags, these are selectors and must not be
	 * combined.
	 */
	public final static int PTR_BC_TEXT_NONE			= -11;
	public final static int PTR_BC_TEXT_ABOVE			= -12;
	public final static int PTR_BC_TEXT_BELOW			= -13;
	public final static int PTR_BC_HRI_FONTA			= 0x0001;
	public final static int PTR_BC_HRI_FONTB			= 0x0002;
	public final static int PTR_BC_HRI_FONTC			= 0x0004;

	public final static int PTR_CRP_NORMAL				= 0x0000;
	public final static int PTR_CRP_LEFT90				= 0x0001;
	public final static int PTR_CRP_RIGHT90				= 0x0002;
	public final static int PTR_CRP_ROTATE180			= 0x0004;
	/**
	 * These are selectors, not bit flags. ORing them gives a value that setRotateMode rejects.
	 */
	public final static int PTR_RP_NORMAL				= 1;
	public final static int PTR_RP_LEFT90				= 258;
	public final static int PTR_RP_RIGHT90				= 257;
	public final static int PTR_RP_ROTATE180			= 259;

	public final static int PTR_BCS_UPCA				= 101;	// UPC-A
	public final static int PTR_BCS_UPCE				= 102;	// UPC-E
	public final static int PTR_BCS_EAN8				= 103;	// EAN8
	public final static int PTR_BCS_EAN13				= 104;	// EAN13
	public final static int PTR_BCS_ITF					= 106;	// Interleaved 2 of 5
	public final static int PTR_BCS_Codabar				= 107;	// Codebar/NW-7
	public final static int PTR_BCS_Code39				= 108;	// CODE39
	public final static int PTR_BCS_Code93				= 109;	// CODE93
	public final static int PTR_BCS_Code128				= 110;	// CODE128
	public final static int PTR_BCS_UPCA_S				= 111;	// UPCA with 2 or 5 digit supplemental barcode
	public final static int PTR_BCS_UPCE_S				= 112;	// UPCE with 2 or 5 digit supplemental barcode
	public final static int PTR_BCS_UPCD1				= 113;	// UPC/EAN Code 128 Subset A
	public final static int PTR_BCS_UPCD2				= 114;	// UPC/EAN Code 128 Subset B
	public final static int PTR_BCS_UPCD3				= 115;	// UPC/EAN Code 128 Subset C
	public final static int PTR_BCS_UPCD4				= 116;	// UPC/EAN Code 128 Subset A UCC shipping container code
	public final static int PTR_BCS_UPCD5				= 117;	// UPC/EAN Code 128 Subset B UCC shipping container code
	public final static int PTR_BCS_EAN8_S				= 118;	// EAN 8 with 2 or 5 digit supplemental barcode
	public final static int PTR_BCS_EAN13_S				= 119;	// EAN 13 with 2 or 5 digit supplemental barcode
	public final static int PTR_BCS_EAN128				= 120;	// Code 128 with UCC/EAN Code 128 standards
	public final static int PTR_BCS_OCRA				= 121;	// OCR A
	public final static int PTR_BCS_OCRB				= 122;	// OCR B
	public final static int PTR_BCS_Code128_Parsed		= 123;	// Parsed Code 128

	/**
	 * The numbers are not in declaration order: 132 is listed before 131.
	 */
	public final static int PTR_BCS_RSS_EXPANDED		= 132;	// GS1 Databer Expanded
	public final static int PTR_BCS_RSS14				= 131;	// GS1 Databar Omnidirectional

	// 2 Demensoinal Bar code
	public final static int PTR_BCS_PDF417				= 201;	// PDF417
	public final static int PTR_BCS_MAXICODE			= 202;	// MAXICODE

	// Extended BarCode
	public final static int PTR_BCS_OTHER				= 501;	// Upos UPOS define Symbology

}
