package jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop;

/**
 * PTR_PROP_* property types are single bits that are OR-ed into the long masks returned by
 * compareProperties. PTR_PROP_ALL is -1, which sets every bit. The ENABLE_STATION values are
 * constructor enable bits, not the station indexes 0 to 2. Alignment constants are negative, so
 * the unknown alignment is 0. An include-escape value of PTR_PROP_UNKNOWN makes compareProperties
 * treat the settings as initializing.
 */
public interface PrinterPropertyConst {

	/** 全てのステーションに設定しているプロパティ */
	public static final long PTR_PROP_ALL = -1; // Public

	// 設定プロパティ種別
	/** ステーション */
	public static final long PTR_PROP_STATION				= 0x01; // Protect
	/** 漢字・JIS文字コードの文字セット */
	public static final long PTR_PROP_CHARACTER_SET			= 0x02; // Protect
	/** 国際文字セット */
	public static final long PTR_PROP_INTERNATIONAL_CHAR	= 0x04; // Protect
	/** 文字種選択（フォントセット） */
	public static final long PTR_PROP_FONT_TYPE_FACE		= 0x08; // Protect
	/** 回転印刷 */
	public static final long PTR_PROP_ROTATION_MODE			= 0x10; // Protect
	/** フォント */
	public static final long PTR_PROP_FONT_INDEX			= 0x20; // Protect
	/** 行高さ */
	public static final long PTR_PROP_LINE_HEIGHT			= 0x40; // Protect
	/** 印字品質 */
	public static final long PTR_PROP_LETTER_QUALITY		= 0x80; // Protect
	/** 行間 */
	public static final long PTR_PROP_LINE_SPACING			= 0x100; // Protect
	/** アライメント */
	public static final long PTR_PROP_ALIGNMENT				= 0x200; // Protect
	/** 左マージン */
	public static final long PTR_PROP_LEFT_MARGIN			= 0x400; // Protect
	/** エスケープモード */
	public static final long PTR_PROP_ESC_SEQUENCE			= 0x800; // Protect
	/** 漢字モード(UnicodePrinterのみ) */
	public static final long PTR_PROP_KANJISELECT			= 0x1000; // Protect

	// ステーション
	/** ステーション：Journal */
	public static final int PTR_PROP_ENABLE_STATION_JOURNAL				= 0x00000001; // Public
	/** ステーション：Receipt */
	public static final int PTR_PROP_ENABLE_STATION_RECEIPT				= 0x00000002; // Public
	/** ステーション：Slip */
	public static final int PTR_PROP_ENABLE_STATION_SLIP				= 0x00000004; // Public
	/** ステーション：Validation */
	public static final int PTR_PROP_ENABLE_STATION_VALIDATION			= 0x00000008; // Public
	/** ステーション：SlipReverse */
	public static final int PTR_PROP_ENABLE_STATION_SLIP_REVERSE		= 0x00000010; // Public


	/** 未知 */
	public static final int PTR_PROP_UNKNOWN							= -1; // Protect
	/** エスケープシーケンスを利用しない */
	public static final int PTR_PROP_NO_ESC_SEQUENCE					= 0; // Protect
	/** エスケープシーケンスを利用する */
	public static final int PTR_PROP_INCLUDE_ESC_SEQUENCE				= 1; // Protect
	/** 印字品質(高速印字) */
	public static final int PTR_PROP_HIGH_SPEED							= 0; // Protect
	/** 印字品質(高品質印字) */
	public static final int PTR_PROP_HIGH_QUALITY						= 1; // Protect
	/** アライメント(左寄せ) */
	public static final int PTR_PROP_LEFT								= -1; // Public
	/** アライメント(中央寄せ) */
	public static final int PTR_PROP_CENTER								= -2; // Public
	/** アライメント(右寄せ) */
	public static final int PTR_PROP_RIGHT								= -3; // Public

	// ErrorState
	/** 正常（エラーなし） */
	public static final int PTR_PROP_ERROR_NONE							= 0x00; // Protect
	/**
	 * 復帰可能なエラーが発生
	 * (このエラーが発生中は、プリンタは動作しません。）
	 */
	public static final int PTR_PROP_ERROR_AUTO_RECOVERABLE				= 0x01; // Public
	/**
	 * カッターエラーが発生中
	 * (このエラー発生中、プリンタは動作しますが、カッタ動作は行われません。）
	 */
	public static final int PTR_PROP_ERROR_CUTTER						= 0x02; // Public
	/** プリンタ機械的故障エラーが発生中 */
	public static final int PTR_PROP_ERROR_MECHANICAL					= 0x04; // Public
	/** 復帰不能なエラー（オーバヒード等） */
	public static final int PTR_PROP_ERROR_UNRECOVERABLE				= 0x08; // Public
}
