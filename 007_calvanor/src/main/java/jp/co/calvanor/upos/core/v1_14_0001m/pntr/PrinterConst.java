/*
 * Defines integer codes shared by the printer classes: a station code for each print or attached
 * device, and a numbered international character set.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

public interface PrinterConst {
	/**
	 * Station codes run from 0 to 9 with no gaps, and each value is used by only one station.
	 */
	public static final int PTR_STATION_RECEIPT					= 0;
	public static final int PTR_STATION_SLIP					= 1;
	public static final int PTR_STATION_JOURNAL					= 2;
	public static final int PTR_STATION_VALIDATION				= 3;
	
	public static final int PTR_STATION_SLIP_REVERSE			= 4;
	public static final int PTR_STATION_CHECKSCANNER			= 5;
	public static final int PTR_STATION_MICR					= 6;
	
	public static final int PTR_STATION_DISPLAY					= 7;
	public static final int PTR_STATION_DRAWER					= 8;
	public static final int PTR_STATION_EJ						= 9;
	/**
	 * The value -1 lies outside the 0 to 9 station range, so it can mark "no station chosen"
	 * without clashing with a real station.
	 */
	public static final int PTR_STATION_NOSELECT			= -1;

	/**
	 * Character-set codes run from 0 to 17 with no gaps, one per region, with two variants each
	 * for Denmark and Spain.
	 */
	public static final int PTR_INTERNATIONAL_CHAR_USA 				=0;
	public static final int PTR_INTERNATIONAL_CHAR_FRANCE 			=1;
	public static final int PTR_INTERNATIONAL_CHAR_GERMANY 			=2;
	public static final int PTR_INTERNATIONAL_CHAR_UK 				=3;
	public static final int PTR_INTERNATIONAL_CHAR_DENMARK1 		=4;
	public static final int PTR_INTERNATIONAL_CHAR_SWEDEN 			=5;
	public static final int PTR_INTERNATIONAL_CHAR_ITALY 			=6;
	public static final int PTR_INTERNATIONAL_CHAR_SPAIN1 			=7;
	public static final int PTR_INTERNATIONAL_CHAR_JAPAN 			=8;
	public static final int PTR_INTERNATIONAL_CHAR_NORWAY 			=9;
	public static final int PTR_INTERNATIONAL_CHAR_DENMARK2 		=10;
	public static final int PTR_INTERNATIONAL_CHAR_SPAIN2 			=11;
	public static final int PTR_INTERNATIONAL_CHAR_LATIN_AMERICA 	=12;
	public static final int PTR_INTERNATIONAL_CHAR_KOREA 			=13;
	public static final int PTR_INTERNATIONAL_CHAR_SLOVENIA 		=14;
	public static final int PTR_INTERNATIONAL_CHAR_CHINA 			=15;
	public static final int PTR_INTERNATIONAL_CHAR_VIETNAMESE 		=16;
	public static final int PTR_INTERNATIONAL_CHAR_FARSI 			=17;
	
	public static final int PTRSTATEEXT			= 1000;
	
}
