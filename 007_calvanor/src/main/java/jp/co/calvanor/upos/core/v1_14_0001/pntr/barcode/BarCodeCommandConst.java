package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
******************************************************************************
* BarCode関連のパラメータの定数を定義する。                                    <BR>
******************************************************************************
*/
public interface BarCodeCommandConst
{
//*****************************************************************************
// 定数
//*****************************************************************************
	/** バーコード印字の配置(直交単位)：左。*/
	public static final int PTR_CBC_LEFT						= 0x0001;

	/** バーコード印字の配置(直交単位)：センタリング。*/
	public static final int PTR_CBC_CENTER					= 0x0002;

	/** バーコード印字の配置(直交単位)：右。    */
	public static final int PTR_CBC_RIGHT						= 0x0004;

	/** バーコード印字の配置(直交単位)：直接指定    */
	public static final int PTR_CBC_FREE						= 0x0008;

	/** バーコード印字の配置：左。    */
	public static final int PTR_BC_LEFT						= -1;

	/** バーコード印字の配置：センタリング。    */
	public static final int PTR_BC_CENTER						= -2;

	/** バーコード印字の配置：右。    */
	public static final int PTR_BC_RIGHT						= -3;

	/** バーコード印字のテキスト(直交単位)：テキスト印字無し。*/
	public static final int PTR_CBC_TEXT_NONE					= 0x0000;

	/** バーコード印字のテキスト(直交単位)：テキストバーコードの上側に配置。*/
	public static final int PTR_CBC_TEXT_ABOVE				= 0x0001;

	/** バーコード印字のテキスト(直交単位)：テキストバーコードの下側に配置。*/
	public static final int PTR_CBC_TEXT_BELOW				= 0x0002;

	/** バーコード印字のテキスト(Symbology依存単位):テキスト印字無し。*/
	public static final int PTR_BC_TEXT_NONE 					= -11;

	/** バーコード印字のテキスト(Symbology依存単位):テキストバーコードの上側に配置。*/
	public static final int PTR_BC_TEXT_ABOVE 				= -12;

	/** バーコード印字のテキスト(Symbology依存単位):テキストバーコードの下側に配置。*/
	public static final int PTR_BC_TEXT_BELOW 				= -13;

	/** HRI フォントA。*/
	public static final int PTR_BC_HRI_FONTA					= 0x0001;

	/** HRI フォントB。*/
	public static final int PTR_BC_HRI_FONTB					= 0x0002;

	/** HRI フォントC。*/
	public static final int PTR_BC_HRI_FONTC					= 0x0004;

	/** 回転無し。*/
	public static final int PTR_CRP_NORMAL 					= 0x0000;

	/** 左方向90度回転。*/
	public static final int PTR_CRP_LEFT90						= 0x0001;

	/** 右方向90度回転。*/
	public static final int PTR_CRP_RIGHT90					= 0x0002;

	/** 180度回転。*/
	public static final int PTR_CRP_ROTATE180					= 0x0004;

	/** 回転しないバーコード */
	public static final int PTR_RP_NORMAL						= 0x0001;

	/** 左90度回転しているバーコード(左方向に回転) */
	public static final int PTR_RP_LEFT90						= 0x0102;

	/** 右90度回転しているバーコード (時計向きに回転) */
	public static final int PTR_RP_RIGHT90					= 0x0101;

	/** 180度回転しているバーコード(バーコードが上下逆向き) */
	public static final int PTR_RP_ROTATE180					= 0x0103;


	/*
	 * BarcodeSymbology
	 */
	/** UPC-A*/
	public static final int PTR_BCS_UPCA						= 101;

	/** UPC-E*/
	public static final int PTR_BCS_UPCE						= 102;

	/** EAN-8*/
	public static final int PTR_BCS_EAN8						= 103;

	/** JAN-8*/
	public static final int PTR_BCS_JAN8						= 103;

	/** EAN-13*/
	public static final int PTR_BCS_EAN13						= 104;

	/** JAN-13*/
	public static final int PTR_BCS_JAN13						= 104;

	/** ITF*/
	public static final int PTR_BCS_ITF						= 106;

	/** Codabar (NW-7)*/
	public static final int PTR_BCS_Codabar					= 107;

	/** Code 39*/
	public static final int PTR_BCS_Code39						= 108;

	/** Code 93*/
	public static final int PTR_BCS_Code93						= 109;

	/** Code 128*/
	public static final int PTR_BCS_Code128					= 110;

	/** UPC-A 追加表示コード付き*/
	public static final int PTR_BCS_UPCA_S					= 111;

	/** UPC-E 追加表示コード付き*/
	public static final int PTR_BCS_UPCE_S					= 112;

	/** UPC-D1*/
	public static final int PTR_BCS_UPCD1						= 113;

	/** UPC-D2*/
	public static final int PTR_BCS_UPCD2						= 114;

	/** UPC-D3*/
	public static final int PTR_BCS_UPCD3						= 115;

	/** UPC-D4*/
	public static final int PTR_BCS_UPCD4						= 116;

	/** UPC-D5*/
	public static final int PTR_BCS_UPCD5						= 117;

	/** EAN-8 追加拡張コード付き*/
	public static final int PTR_BCS_EAN8_S					= 118;

	/** EAN-13 追加拡張コード付き*/
	public static final int PTR_BCS_EAN13_S					= 119;

	/** EAN 128*/
	public static final int PTR_BCS_EAN128					= 120;

	/** OCR-A*/
	public static final int PTR_BCS_OCRA						= 121;

	/** OCR-B*/
	public static final int PTR_BCS_OCRB						= 122;

	/** Code 128 Parsed*/
	public static final int PTR_BCS_Code128_Parsed			= 123;


	/** RSS Expanded*/
	public static final int PTR_BCS_RSS_EXPANDED				= 132;

	/** RSS-14*/
	public static final int PTR_BCS_RSS14						= 131;

	/** PDF417*/
	public static final int PTR_BCS_PDF417 					= 201;

	/** Maxi コード*/
	public static final int PTR_BCS_MAXICODE					= 202;

	/** Data Matrix*/
	public static final int PTR_BCS_DATAMATRIX				= 203;

	/** QR コード*/
	public static final int PTR_BCS_QRCODE					= 204;

	/** Micro QR コード*/
	public static final int PTR_BCS_UQRCODE					= 205;

	/** Aztec*/
	public static final int PTR_BCS_AZTEC						= 206;

	/** Micro PDF417*/
	public static final int PTR_BCS_UPDF417					= 207;

	/** その他のシンボル*/
	public static final int PTR_BCS_OTHER						= 501;


	/** GS1-128*/
	public static final int PTR_BCS_GS1_128					= 120;

	/** GS1 DataBar*/
	public static final int PTR_BCS_GS1DATABAR				= 131;


	/**
	 * PTR_BCS_GS1 shares 131 with PTR_BCS_RSS14 and PTR_BCS_GS1DATABAR, and other names here share
	 * 103, 104, 120, 132, 133 and 134 the same way, so a switch can use only one name per value as
	 * a case label. Composite codes add a symbology to PTR_BCS_COMPOJITE_BASE, whose low 16 bits
	 * are zero. For example, PTR_BCS_COMPOJITE_EAN8 is 0xC90000 + 103 = 0xC90067, and subtracting
	 * the base gives 103 back. The two composite Stacked Omnidirectional names hold different
	 * values (base + 509 and base + 133), as do the two Expanded Stacked names (base + 510 and
	 * base + 134), so a test for one does not match the other. PTR_CBC_ alignment, text and
	 * rotation values are small non-negative flags, while PTR_BC_ alignment and text values are
	 * negative, so the two sets never collide. Every rotated PTR_RP_ value has 0x0100 set, unlike
	 * PTR_RP_NORMAL.
	 */
	public static final int PTR_BCS_GS1	= 131;

	/** GS1 DataBar Expanded*/
	public static final int PTR_BCS_GS1DATABAR_E				= 132;

	/** GS1 DataBar Expanded*/
	public static final int PTR_BCS_GS1_EXPANDED			= 132;

	/** GS1 DataBar Stacked Omnidirectional*/
	public static final int PTR_BCS_GS1DATABAR_S				= 133;

	/** GS1 DataBar Stacked Omnidirectional*/
	public static final int PTR_BCS_GS1_STACKED_OMNIDIRECTIONAL	= 133;

	/** GS1 DataBar Expanded Stacked*/
	public static final int PTR_BCS_GS1DATABAR_E_S			= 134;

	/** GS1 DataBar Expanded Stacked*/
	public static final int PTR_BCS_GS1_EXPANDED_STACKED	= 134;


	/** コンポジットシンボルの基底値*/
	public static final int PTR_BCS_COMPOJITE_BASE	= 0xC90000;
	/** コンポジットシンボル：EAN-8*/
	public static final int PTR_BCS_COMPOJITE_EAN8	= PTR_BCS_COMPOJITE_BASE+PTR_BCS_EAN8;
	/** コンポジットシンボル：EAN-13*/
	public static final int PTR_BCS_COMPOJITE_EAN13	= PTR_BCS_COMPOJITE_BASE+PTR_BCS_EAN13;
	/** コンポジットシンボル：UPC-A*/
	public static final int PTR_BCS_COMPOJITE_UPCA	= PTR_BCS_COMPOJITE_BASE+PTR_BCS_UPCA;
	/** コンポジットシンボル：UPC-E*/
	public static final int PTR_BCS_COMPOJITE_UPCE	= PTR_BCS_COMPOJITE_BASE+PTR_BCS_UPCE;

	/** コンポジットシンボル：GS1 DataBar*/
	public static final int PTR_BCS_COMPOJITE_GS1	= PTR_BCS_COMPOJITE_BASE+PTR_BCS_GS1;
	/** コンポジットシンボル：GS1 DataBar Expanded*/
	public static final int PTR_BCS_COMPOJITE_GS1_EXPANDED	=
									 PTR_BCS_COMPOJITE_BASE+PTR_BCS_GS1_EXPANDED;
	/** コンポジットシンボル：GS1 DataBar Truncated*/
	public static final int PTR_BCS_COMPOJITE_GS1_TRUNCATED	=
									 PTR_BCS_COMPOJITE_BASE+506;
	/** コンポジットシンボル：GS1 DataBar Limited*/
	public static final int PTR_BCS_COMPOJITE_GS1_LIMITED	=
									 PTR_BCS_COMPOJITE_BASE+507;
	/** コンポジットシンボル：GS1 DataBar Stacked*/
	public static final int PTR_BCS_COMPOJITE_GS1_STACKED	=
									 PTR_BCS_COMPOJITE_BASE+508;
	/** コンポジットシンボル：GS1 DataBar Stacked Omnidirectional*/
	public static final int PTR_BCS_COMPOJITE_GS1_STACKED_OMNIDIRECTIONAL	=
									 PTR_BCS_COMPOJITE_BASE+509;
	/** コンポジットシンボル：GS1 DataBar Stacked Omnidirectional*/
	public static final int PTR_BCS_COMPOJITE_GS1_STACKED_OMNIDIRECTIONAL2	=
									 PTR_BCS_GS1DATABAR_S+PTR_BCS_COMPOJITE_BASE;
	/** コンポジットシンボル：GS1 DataBar Expanded Stacked*/
	public static final int PTR_BCS_COMPOJITE_GS1_EXPANDED_STACKED=
									 PTR_BCS_COMPOJITE_BASE+510;
	/** コンポジットシンボル：GS1 DataBar Expanded Stacked*/
	public static final int PTR_BCS_COMPOJITE_GS1_EXPANDED_STACKED2=
									 PTR_BCS_GS1DATABAR_E_S+PTR_BCS_COMPOJITE_BASE;
	/** コンポジットシンボル：GS1-128*/
	public static final int PTR_BCS_COMPOJITE_GS1_128=
									 PTR_BCS_GS1_128+PTR_BCS_COMPOJITE_BASE;

}
