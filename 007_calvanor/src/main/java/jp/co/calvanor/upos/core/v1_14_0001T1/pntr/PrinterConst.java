package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

/**
 * ステーションの種類
 * @~english
 * Class identifies Type of station, for processing POS printer.
 */
public interface	PrinterConst {
	
	/**
	 * レシート
	 * @~english
	 * Receipt
	 */
	public static final int	PTR_STATION_RECEIPT				= 0;
	
	/**
	 * スリップ
	 * @~english
	 * Slip
	 */
	public static final int	PTR_STATION_SLIP				= 1;
	
	/**
	 * ジャーナル
	 * @~english
	 * Journal
	 */
	public static final int	PTR_STATION_JOURNAL				= 2;
	
	/**
	 * バリデーション
	 * @~english
	 * Validation
	 */
	public static final int	PTR_STATION_VALIDATION			= 3;
	
	/**
	 * リバーススリップ
	 * @~english
	 * Reverse slip
	 */
	public static final int	PTR_STATION_SLIP_REVERSE		= 4;
	
	/**
	 * チェックスキャナ
	 * @~english
	 * Check scanner
	 */
	public static final int	PTR_STATION_CHECKSCANNER		= 5;
	
	/**
	 * MICRステーション(磁気記録式文字認識装置)
	 * @~english
	 * MICR station
	 */
	public static final int	PTR_STATION_MICR				= 6;
	
	/**
	 * ディスプレイ(卓上ディスプレイ)
	 * @~english
	 * Display station
	 */
	public static final int	PTR_STATION_DISPLAY				= 7;
	
	/**
	 * ドロワ
	 * @~english
	 * Drawer station
	 */
	public static final int	PTR_STATION_DRAWER				= 8;
	
	/**
	 * 電子ジャーナル
	 * @~english
	 * Electronic journal
	 */
	public static final int PTR_STATION_EJ					= 9;
	
	/**
	 * ステーションなし
	 * @~english
	 * No station
	 */
	public static final int	PTR_STATION_NOSELECT			= -1;

	/**
	 * USA
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_USA				= 0;

	/**
	 * France
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_FRANCE			= 1;

	/**
	 * Germany
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_GERMANY			= 2;

	/**
	 * UK
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_UK				= 3;

	/**
	 * Denmark I
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_DENMARK1			= 4;

	/**
	 * Sweden
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_SWEDEN			= 5;

	/**
	 * Italy
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_ITALY			= 6;

	/**
	 * Spain I
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_SPAIN1			= 7;

	/**
	 * Japan
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_JAPAN			= 8;

	/**
	 * Norway
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_NORWAY			= 9;

	/**
	 * Denmark II
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_DENMARK2			= 10;

	/**
	 * Spain II
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_SPAIN2			= 11;

	/**
	 * Latin America
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_LATIN_AMERICA	= 12;

	/**
	 * Korea
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_KOREA			= 13;

	/**
	 * Slovenia
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_SLOVENIA			= 14;

	/**
	 * China
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_CHINA			= 15;

	/**
	 * Vietnamese
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_VIETNAMESE		= 16;

	/**
	 * Farsi
	 */
	public static final int	PTR_INTERNATIONAL_CHAR_FARSI			= 17;

	/**
	 * プリンタステータス拡張ステータスベース値
	 * @~english
	 * Printer status extended status base value
	 */
	public static final int	PTRSTATEEXT								= 1000;

	
}
