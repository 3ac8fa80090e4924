/*
 * Holds shared integer codes for extension fonts. These are font type numbers, station values that
 * are distinct powers of two (1, 2, 4 and 8, with 0 for none) so they can be combined as bit
 * flags, a -1 wildcard meaning all character sets, and ids for font information items.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

/**
 * 拡張フォントに関連する定数をまとめたクラス<br>
 */
public class ExtentionFontConst {

	/*==============================================================*/
	/**
	 * フォントタイプ
	*/
	
	/** 通常フォント */
	public static final int FONT_TYPE_NORMAL = (0x00);

	/** フォントA */
	public static final int FONT_TYPE_EXTENTION_FONTA = 1;

	/** フォントB */
	public static final int FONT_TYPE_EXTENTION_FONTB = 2;

	/** フォントC */
	public static final int FONT_TYPE_EXTENTION_FONTC = 3;

	/** ブランク254 */
	public static final int FONT_TYPE_EXTENTION_BLANK254 = 64;

	/** ブランク255 */
	public static final int FONT_TYPE_EXTENTION_BLANK255 = 65;

	/** FLEX1 */
	public static final int FONT_TYPE_EXTENTION_FLEX1 = 128;

	/** FLEX2 */
	public static final int FONT_TYPE_EXTENTION_FLEX2 = 129;

	/*==============================================================*/
	/**
	 * ステーションの設定定数群 */

	/** 未選択<br>
	 * <p>＜JRN,REC,SLP,VALIの区分＞</p>
	 */
	final static public int STATION_TYPE_NOSELECT			= (0);

	/** ＜ジャーナル＞ステーション */
	public static final int STATION_TYPE_JRN				= 1;
	
	/** ＜レシート＞ステーション */
	public static final int STATION_TYPE_REC				= 2;	
	
	/** ＜スリップ＞ステーション */
	public static final int STATION_TYPE_SLP				= 4;	

	/** ＜バリデーション＞ステーション */
	public static final int STATION_TYPE_VALI				= 8;	

	
	/*==============================================================*/
	/**
	 * ＜国際文字セット＞選択定数群 */
	
	/** 全ての文字セット */
	final static public int CHARACTERSET_ALL			= (-1);
	
	/*==============================================================*/
	/**
	 * フォント情報の項目 */
	final static public int FONT_INFO_WIDTH= 1;
	/**
	 * The item ids are consecutive from 1 to 6 and none is 0, so each one selects a distinct item.
	 */
	final static public int FONT_INFO_HEIGHT= 2;
	final static public int FONT_INFO_BASELINE= 3;
	final static public int FONT_INFO_LINEFEED= 4;
	final static public int FONT_INFO_REGISTERD= 5;
	final static public int FONT_INFO_CODEPAGE= 6;

}
