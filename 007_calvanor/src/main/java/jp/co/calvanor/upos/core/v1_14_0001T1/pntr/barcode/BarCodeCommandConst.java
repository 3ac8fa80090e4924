package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

/**
 * POSPrinterプロパティで使用する定数
 */
public interface   BarCodeCommandConst {

	//1次元バーコード関連定数
	/**
	 *  バーコード配置
	 */
	public static final int PTR_CBC_LEFT        = 0x0001;			// Left Justified(印字切り捨て)
	/**
	 * Alignment flags use separate bits: 1, 2, 4, 8.
	 */
	public static final int PTR_CBC_CENTER      = 0x0002;			// Centered(印字切り捨て)
	public static final int PTR_CBC_RIGHT       = 0x0004;			// Right justified(印字切り捨て)
	public static final int PTR_CBC_FREE        = 0x0008;			// Indicates that the bar code height must be equal to the area height(印字切り捨て)

	/**
	 * The JavaPOS alignment values are negative, so they never collide with the positive flags
	 * above.
	 */
	public static final int PTR_BC_LEFT         = -1;				// JPOS規定(補正アライメント量)
	public static final int PTR_BC_CENTER       = -2;				// JPOS規定(補正アライメント量)
	public static final int PTR_BC_RIGHT        = -3;				// JPOS規定(補正アライメント量)

	/**
	 * These reuse 1 and 2 from the alignment flags, so compare them only within the text-position
	 * group.
	 */
	public static final int PTR_CBC_TEXT_NONE  = 0x0000;			// No HRI characters are printed(印字切り捨て)
	public static final int PTR_CBC_TEXT_ABOVE = 0x0001;			// HRI characters are printed above the bar code(印字切り捨て)
	public static final int PTR_CBC_TEXT_BELOW = 0x0002;			// HRI characters are printed below the bar code(印字切り捨て)

	/**
	 * -11 to -13 keep clear of the -1 to -3 alignment values.
	 */
	public static final int PTR_BC_TEXT_NONE   = -11;			// JPOS規定(補正HRI)
	public static final int PTR_BC_TEXT_ABOVE  = -12;			// JPOS規定(補正HRI)
	public static final int PTR_BC_TEXT_BELOW  = -13;			// JPOS規定(補正HRI)

	/**
	 * HRI fonts are single bits, and the comments give their cell size in dots.
	 */
	public static final int PTR_BC_HRI_FONTA    = 0x0001;  		// 12 x 24(印字切り捨て)
	public static final int PTR_BC_HRI_FONTB    = 0x0002;  		// 9x16(印字切り捨て)
	public static final int PTR_BC_HRI_FONTC    = 0x0004;  		// 7x14(印字切り捨て)
	public static final int PTR_BC_HRI_FONTD    = 0x0008;  		// 5x5(印字切り捨て)
	public static final int PTR_BC_HRI_FONTE    = 0x0010;  		// 7x9(印字不可)

	/**
	 * These are bit flags, while the JavaPOS values below are not. Note that RIGHT90 is 0x0101 and
	 * LEFT90 is 0x0102.
	 */
	public static final int PTR_CRP_NORMAL      = 0x0000;		// バーコード回転無し(印字切り捨て)
	public static final int PTR_CRP_LEFT90   	= 0x0001;  		// 90度回転(印字切り捨て)
	public static final int PTR_CRP_RIGHT90     = 0x0002;  		// 270度回転(印字切り捨て)
	public static final int PTR_CRP_ROTATE180  	= 0x0004;  		// 180度回転(印字切り捨て)

	public static final int PTR_RP_NORMAL       = 0x0001;		// Normal reading
	public static final int PTR_RP_LEFT90       = 0x0102;		// Rotated 90 degrees left reading
	public static final int PTR_RP_RIGHT90      = 0x0101;		// Rotated 90 degrees right reading
	public static final int PTR_RP_ROTATE180    = 0x0103;		// Rotated 180 degrees reading

	/**
	 * One-dimensional symbologies are 101 to 134, and two-dimensional ones are 201 to 207.
	 */
	public static final int  PTR_BCS_UPCA          = 101;		// UPC-A; Digits 0 - 9;          11 digits plus check digit
	public static final int  PTR_BCS_UPCE          = 102;		// UPC-E; Digits 0 - 9;           6 digits plus check digit
	public static final int  PTR_BCS_EAN8          = 103;		// JAN/EAN-8; Digits 0 - 9;       7 digits plus check digit
	public static final int  PTR_BCS_EAN13         = 104;		// JAN/EAN-13; Digits 0 - 9;     12 digits plus check digit
	public static final int  PTR_BCS_ITF           = 106;		// ITF; Digits 0 - 9 ;            Even number of digits.  Printers may also accept an additional check digit.
	public static final int  PTR_BCS_Codabar       = 107;		// Codabar; Digits 0-9, -, $, :, /, ., +, a, b, c, d;     Variable length
	public static final int  PTR_BCS_Code39        = 108;		// Code39; Digits 0 - 9, Uppercase Alphabets and -, ., \Sp, $, /, +, %;     Variable length. printers may also accept an additional check digit.
	public static final int  PTR_BCS_Code93        = 109;		// Code 93; Digits 0 - 9, Uppercase Alphabets and \$, %, \Sp, *, +, -, ., /;      Variable length.
	public static final int  PTR_BCS_Code128       = 110;		// Code 128; The first 128 ASCII characters;        Variable length. The first characters of the data string might require subset information.
	public static final int  PTR_BCS_UPCA_S        = 111;		// UPC-A with supplemental barcode; "UPCA~EAN2";  Digits 0-9; Separate digits sets with "+" to encode multiple bar codes.; Example: "EAN+EAN+UPCA"
	public static final int  PTR_BCS_UPCE_S        = 112;		// UPC-E with supplemental barcode; "UPCE~EAN5"; Separate digits sets with "+" to encode multiple bar codes.; Example: "UPCE+UPCE+EAN+EAN"
	public static final int  PTR_BCS_UPCD1         = 113;		// UPC Direct Mart 1; "UPCDIR1";   Digits 0-9 with leading "E" or "0";  11 digits plus check digit
	public static final int  PTR_BCS_UPCD2         = 114;		// UPC Direct Mart 2; "UPCDIR2";   Digits 0-9; 11 digits plus check digit.
	public static final int  PTR_BCS_UPCD3         = 115;		// UPC Direct Mart 3; "UPCDIR3";   Digits 0-9; 11 digits plus check digit.
	public static final int  PTR_BCS_UPCD4         = 116;		// UPC Direct Mart 4; "UPCDIR4";   Digits 0-9; 11 digits plus check digit.
	public static final int  PTR_BCS_UPCD5         = 117;		// UPC Direct Mart 5; "UPCDIR5";   Digits 0-9; 11 digits plus check digit.
	public static final int  PTR_BCS_EAN8_S        = 118;		// JAN/EAN-8 with supplemental bar code; "EAN8~EAN2"; Digits 0-9; 7 digits plus check digit. Separate digits sets with "+" to encode multiple bar codes.; Example: "UPCA+UPCE+EAN8+EAN2"
	public static final int  PTR_BCS_EAN13_S       = 119;		// JAN/EAN-13 with supplemental bar code; "EAN13~EAN5";     Digits 0-9; 12 digits plus check digit. Separate digits sets with "+" to encode multiple bar codes.; Example: "EAN8+EAN8+EAN13+EAN5"
	public static final int  PTR_BCS_EAN128        = 120;		// EAN.UCC-128;                          Variable length. Designates a data set incorporating the EAN.UCC-128 extended protocol. If the printer does not have a built in algorithm for calculating the Mode C-optimized bar codes in Code 128, parsing might be required.
	public static final int  PTR_BCS_OCRA          = 121;		// OCR "A"; Digits 0 - 9, Alphabets;    Fixed length
	public static final int  PTR_BCS_OCRB          = 122;		// OCR "B"; Digits 0 - 9, Alphabets;    Fixed length
	public static final int  PTR_BCS_Code128_Parsed =123;		// Code 128 with parsing; The first 128 ASCII characters;   Variable length. If the printer does not have a built in algorithm for calculating the Mode C-optimized bar codes in Code 128, parsing might be required.
	public static final int  PTR_BCS_RSS14         = 131;		// RSS14;  data are N, N/10, N/3, N/8, N/5,: N/2, N/7, N/9, and N/4; N is number.
	public static final int  PTR_BCS_RSS_EXPANDED  = 132;  	// RSS EXPANDED; data are a set of string. 2D DATA BAR

	public static final int  PTR_BCS_PDF417        = 201;		// PDF417; Data and control characters. Character set designation via supplemental data.;   Printer determines rows, columns, size, recovery level, etc.
	public static final int  PTR_BCS_MAXICODE      = 202;		// MaxiCode Mode 4, Mode 5; Data as bar code; Mode 2: Enhanced data as bar code. Secondary field is structured (see Portable Data File in the Programmer's Guide for further detail). If concatenation is coding in the data, refer to QRCODE for additional information.
	public static final int  PTR_BCS_DATAMATRIX    = 203;		// Data Matrix; Similar to ECC 000 - 140 character set. Control character allowed. Printer determines row, column, size, recovery level, etc.
	public static final int  PTR_BCS_QRCODE        = 204;		// QRCODE;  control: Model 1, Model 2, Micro; Error Connection(only for Model 2), Module Size;
	public static final int  PTR_BCS_UQRCODE       = 205;		// UQRCODE; data format: JIS X 0510 4-2-1
	public static final int  PTR_BCS_AZTEC         = 206;		// AZTEC; Model 1, Model 2;  Error Correction;
	public static final int  PTR_BCS_UPDF417       = 207;		// PDF417; Model 1, Model 2; Error Connection


	/**
	 * Other barcode type
	 */
	public static final int  PTR_BCS_OTHER         = 501;

	/**
	 * These GS1 names share values with EAN128, RSS14 and RSS_EXPANDED. A switch cannot list both
	 * names of a pair as separate cases.
	 */
	public static final int  PTR_BCS_GS1_128			= PTR_BCS_EAN128;
	public static final int  PTR_BCS_GS1				= PTR_BCS_RSS14;
	/**
	 * This literal equals PTR_BCS_RSS_EXPANDED.
	 */
	public static final int	 PTR_BCS_GS1_EXPANDED		= 132;	// RSS EXPANDED
	public static final int	 PTR_BCS_GS1_STACKED_OMNIDIRECTIONAL		= 133;
	public static final int	 PTR_BCS_GS1_EXPANDED_STACKED				= 134;

	//EPSON独自複合コンポジットバーコード
	public static final int  PTR_BCS_COMPOJITE_BASE					= 13172736;

	/**
	 * The base has its low 16 bits zero, so subtracting it gives the offset. Offsets 0x65 to 0x68
	 * are 101 to 104, the plain UPC/EAN values, so EAN13 composite is 13172736 + 104.
	 */
	public static final int  PTR_BCS_COMPOJITE_EAN8					= PTR_BCS_COMPOJITE_BASE + 0x67;
	public static final int  PTR_BCS_COMPOJITE_EAN13				= PTR_BCS_COMPOJITE_BASE + 0x68;
	public static final int  PTR_BCS_COMPOJITE_UPCA					= PTR_BCS_COMPOJITE_BASE + 0x65;
	public static final int  PTR_BCS_COMPOJITE_UPCE					= PTR_BCS_COMPOJITE_BASE + 0x66;

	/**
	 * 0x83 to 0x86 are 131 to 134 and 0x78 is 120, matching the plain GS1 values.
	 */
	public static final int  PTR_BCS_COMPOJITE_GS1						= PTR_BCS_COMPOJITE_BASE + 0x83;
	public static final int  PTR_BCS_COMPOJITE_GS1_EXPANDED				= PTR_BCS_COMPOJITE_BASE + 0x84;
	/**
	 * Offsets 0x1fa to 0x1fe (506 to 510) have no plain symbology here. STACKED_OMNIDIRECTIONAL
	 * and EXPANDED_STACKED each have two composite values.
	 */
	public static final int  PTR_BCS_COMPOJITE_GS1_TRUNCATED			= PTR_BCS_COMPOJITE_BASE + 0x1fa;
	public static final int  PTR_BCS_COMPOJITE_GS1_LIMITED				= PTR_BCS_COMPOJITE_BASE + 0x1fb;
	public static final int  PTR_BCS_COMPOJITE_GS1_STACKED				= PTR_BCS_COMPOJITE_BASE + 0x1fc;
	public static final int  PTR_BCS_COMPOJITE_GS1_STACKED_OMNIDIRECTIONAL		= PTR_BCS_COMPOJITE_BASE + 0x1fd;
	public static final int  PTR_BCS_COMPOJITE_GS1_STACKED_OMNIDIRECTIONAL2		= PTR_BCS_COMPOJITE_BASE + 0x85;
	public static final int  PTR_BCS_COMPOJITE_GS1_EXPANDED_STACKED				= PTR_BCS_COMPOJITE_BASE + 0x1fe;
	public static final int  PTR_BCS_COMPOJITE_GS1_EXPANDED_STACKED2			= PTR_BCS_COMPOJITE_BASE + 0x86;

	public static final int  PTR_BCS_COMPOJITE_GS1_128					= PTR_BCS_COMPOJITE_BASE + 0x78;

}
