/*
 * Defines the integer codes for barcode alignment, text position, HRI font, rotation and
 * symbology. Callers compare these codes against values passed in or stored, such as the default
 * alignment held by the command struct.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

public interface BarCodeCommandConst {
	
	/**
	 * The alignment flags are separate bits, so they can be combined into one mask. The PTR_BC_
	 * alignment values that follow are negative and so never equal any of these flags.
	 */
	public static final int PTR_CBC_LEFT     = 0x0001;
	public static final int PTR_CBC_CENTER   = 0x0002;
	public static final int PTR_CBC_RIGHT    = 0x0004;
	public static final int PTR_CBC_FREE		 = 0x0008;

	public static final int PTR_BC_LEFT      = -1;
	public static final int PTR_BC_CENTER    = -2;
	public static final int PTR_BC_RIGHT     = -3;
	
	/**
	 * The text-position flags are bits with 0 meaning none, while the PTR_BC_TEXT_ forms run from
	 * -11 to -13.
	 */
	public static final int PTR_CBC_TEXT_NONE = 0x0000;
	public static final int PTR_CBC_TEXT_ABOVE = 0x0001;
	public static final int PTR_CBC_TEXT_BELOW = 0x0002;
	
	public static final int PTR_BC_TEXT_NONE = -11;
	public static final int PTR_BC_TEXT_ABOVE = -12;
	public static final int PTR_BC_TEXT_BELOW = -13;
	
	/**
	 * Each font code is a power of two from 1 to 16, so fonts can be combined in one mask.
	 */
	public static final int PTR_BC_HRI_FONTA		 		= 1;
	public static final int PTR_BC_HRI_FONTB		 		= 2;
	public static final int PTR_BC_HRI_FONTC		 		= 4;
	public static final int PTR_BC_HRI_FONTD		 		= 8;
	public static final int PTR_BC_HRI_FONTE		 		= 0x10;

	/**
	 * The rotation flags are bits with normal at 0. The PTR_RP_ values differ from them: left 90
	 * is 0x102 and right 90 is 0x101.
	 */
	public static final int PTR_CRP_NORMAL					= 0x0;
	public static final int PTR_CRP_LEFT90					= 0x1;
	public static final int PTR_CRP_RIGHT90					= 0x2;
	public static final int PTR_CRP_ROTATE180				= 0x4;

	public static final int PTR_RP_NORMAL					= 0x0001;
	public static final int PTR_RP_LEFT90					= 0x102;
	public static final int PTR_RP_RIGHT90					= 0x101;
	public static final int PTR_RP_ROTATE180				= 0x103;

	/**
	 * The one-dimensional symbologies take values from 101 to 134, and 105 is not used. In the
	 * block of 131 and 132, the expanded code is declared first even though it has the higher
	 * value.
	 */
	public static final int PTR_BCS_UPCA					= 101;
	public static final int PTR_BCS_UPCE					= 102;
	public static final int PTR_BCS_EAN8					= 103;
	public static final int PTR_BCS_EAN13					= 104;
	public static final int PTR_BCS_ITF						= 106;
	public static final int PTR_BCS_Codabar					= 107;
	public static final int PTR_BCS_Code39					= 108;
	public static final int PTR_BCS_Code93					= 109;
	public static final int PTR_BCS_Code128					= 110;
	public static final int PTR_BCS_UPCA_S					= 111;
	public static final int PTR_BCS_UPCE_S					= 112;
	public static final int PTR_BCS_UPCD1					= 113;

	public static final int PTR_BCS_UPCD2					= 114;

	public static final int PTR_BCS_UPCD3					= 115;
	public static final int PTR_BCS_UPCD4					= 116;
	public static final int PTR_BCS_UPCD5					= 117;
	public static final int PTR_BCS_EAN8_S					= 118;
	public static final int PTR_BCS_EAN13_S					= 119;
	
	public static final int PTR_BCS_EAN128					= 120;
	public static final int PTR_BCS_OCRA					= 121;
	public static final int PTR_BCS_OCRB					= 122;
	public static final int PTR_BCS_Code128_Parsed			= 123;
	

	public static final int PTR_BCS_RSS_EXPANDED			= 132;
	public static final int PTR_BCS_RSS14					= 131;

	/**
	 * The 201 to 207 block holds the two-dimensional symbologies.
	 */
	public static final int PTR_BCS_PDF417					= 201;
	public static final int PTR_BCS_MAXICODE				= 202;
	public static final int PTR_BCS_DATAMATRIX				= 203;
	public static final int PTR_BCS_QRCODE					= 204;
	public static final int PTR_BCS_UQRCODE					= 205;
	public static final int PTR_BCS_AZTEC					= 206;
	public static final int PTR_BCS_UPDF417					= 207;
	
	public static final int PTR_BCS_OTHER					= 501;
	
	/**
	 * These three GS1 names are aliases with the same values as EAN128, RSS14 and RSS expanded. A
	 * switch that lists both an alias and its original as case labels will not compile.
	 */
	public static final int PTR_BCS_GS1_128					= PTR_BCS_EAN128;
	public static final int PTR_BCS_GS1						= PTR_BCS_RSS14;
	public static final int PTR_BCS_GS1_EXPANDED			= PTR_BCS_RSS_EXPANDED;
	public static final int PTR_BCS_GS1_STACKED_OMNIDIRECTIONAL	= 133;
	public static final int PTR_BCS_GS1_EXPANDED_STACKED	= 134;
	/**
	 * Each composite code is this base ORed with a linear symbology code. The base has its low 16
	 * bits at zero, so the OR acts like an addition. For example, EAN13 is 104, which is 0x68,
	 * giving 0xC90068.
	 */
	public static final int PTR_BCS_COMPOJITE_BASE 					= 0xc90000;
	public static final int PTR_BCS_COMPOJITE_EAN8 					= (PTR_BCS_COMPOJITE_BASE |  0x67);
	public static final int PTR_BCS_COMPOJITE_EAN13 				= (PTR_BCS_COMPOJITE_BASE |  0x68);
	public static final int PTR_BCS_COMPOJITE_UPCA 					= (PTR_BCS_COMPOJITE_BASE |  0x65);
	public static final int PTR_BCS_COMPOJITE_UPCE 					= (PTR_BCS_COMPOJITE_BASE |  0x66);
	public static final int PTR_BCS_COMPOJITE_GS1 					= (PTR_BCS_COMPOJITE_BASE |  0x83);
	public static final int PTR_BCS_COMPOJITE_GS1_EXPANDED 			= (PTR_BCS_COMPOJITE_BASE |  0x84);
	
	/**
	 * The low parts of these five values, 0x1fa to 0x1fe (506 to 510), do not match any symbology
	 * code in this file. The forms marked 2 use 133 and 134 instead.
	 */
	public static final int PTR_BCS_COMPOJITE_GS1_TRUNCATED 			= (PTR_BCS_COMPOJITE_BASE | 0x1fa);
	public static final int PTR_BCS_COMPOJITE_GS1_LIMITED 				= (PTR_BCS_COMPOJITE_BASE | 0x1fb);
	public static final int PTR_BCS_COMPOJITE_GS1_STACKED 				= (PTR_BCS_COMPOJITE_BASE | 0x1fc);
	public static final int PTR_BCS_COMPOJITE_GS1_STACKED_OMNIDIRECTIONAL	= (PTR_BCS_COMPOJITE_BASE | 0x1fd);	
	public static final int PTR_BCS_COMPOJITE_GS1_STACKED_OMNIDIRECTIONAL2	= (PTR_BCS_COMPOJITE_BASE | 0x85);	
	public static final int PTR_BCS_COMPOJITE_GS1_EXPANDED_STACKED 		= (PTR_BCS_COMPOJITE_BASE | 0x1fe);
	public static final int PTR_BCS_COMPOJITE_GS1_EXPANDED_STACKED2 		= (PTR_BCS_COMPOJITE_BASE | 0x86);		
	public static final int PTR_BCS_COMPOJITE_GS1_128 				= (PTR_BCS_COMPOJITE_BASE | 0x78);	
	
}
