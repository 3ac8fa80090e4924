package jp.co.calvanor.upos.pntr.prop;

/**
 * ＵＰＯＳ制御クラスプロパティ定義インタフェースクラス。<BR>
 * プロパティについて定義します。
 */
public interface PrinterPropertyConst
{
	//---------------------------------------------
	// プロパティタイプ定義
	//---------------------------------------------
	/** プロパティ全部 */
	public static final long		PTR_PROP_ALL		= -1L;
	/** ：ステーション */
	public static final long		PTR_PROP_STATION	= 0x00000001L;
	/** ：文字セット */
	public static final long		PTR_PROP_CHARACTER_SET	= 0x00000002L;
	/** ：国別文字セット */
	public static final long		PTR_PROP_INTERNATIONAL_CHAR	= 0x00000004L;
	/** ：欧文文字印字フォントタイプフェイス */
	public static final long		PTR_PROP_FONT_TYPE_FACE	= 0x00000008L;
	/** ：回転方向 */
	public static final long		PTR_PROP_ROTATION_MODE	= 0x00000010L;
	/** ：フォントインデックス */
	public static final long		PTR_PROP_FONT_INDEX	= 0x00000020L;
	/** ：行の高さ(ドット単位) */
	public static final long		PTR_PROP_LINE_HEIGHT	= 0x00000040L;
	/** ：欧文字印字モード */
	public static final long		PTR_PROP_LETTER_QUALITY	= 0x00000080L;
	/** ：印字の行間(ドット単位) */
	public static final long		PTR_PROP_LINE_SPACING	= 0x00000100L;
	/** ：ライン揃え設定 */
	public static final long		PTR_PROP_ALIGNMENT	= 0x00000200L;
	/** ：左マージン(ドット単位) */
	public static final long		PTR_PROP_LEFT_MARGIN	= 0x00000400L;
	/** ：ＥＳＣシーケンス使用設定(プリンタタイプ毎) */
	public static final long		PTR_PROP_ESC_SEQUENCE	= 0x00000800L;

	//---------------------------------------------
	// ステーションタイプ定義
	//---------------------------------------------
	/** ステーションタイプ：ジャーナル */
	public static final int			PTR_PROP_ENABLE_STATION_JOURNAL		= 0x0001;
	/** ステーションタイプ：レシート */
	public static final int			PTR_PROP_ENABLE_STATION_RECEIPT		= 0x0002;
	/** ステーションタイプ：伝票 */
	public static final int			PTR_PROP_ENABLE_STATION_SLIP		= 0x0004;
	/** ステーションタイプ：バリデーション */
	public static final int			PTR_PROP_ENABLE_STATION_VALIDATION	= 0x0008;
	/** ステーションタイプ：逆サイド伝票 */
	public static final int			PTR_PROP_ENABLE_STATION_SLIP_REVERSE	= 0x0010;

	//---------------------------------------------
	// プロパティ値
	//---------------------------------------------
	/** プロパティ値：不明 */
	public static final int			PTR_PROP_UNKNOWN		= -1;

	/** ＥＳＣシーケンス使用設定：ＥＳＣシーケンス不許可 */
	public static final int			PTR_PROP_NO_ESC_SEQUENCE		= 0;
	/** ＥＳＣシーケンス使用設定：ＥＳＣシーケンス許可 */
	public static final int			PTR_PROP_INCLUDE_ESC_SEQUENCE	= 1;
	/**
	 * 欧文字印字モード：高速
	 */
	public static final int			PTR_PROP_HIGH_SPEED				= 0;
	/**
	 * 欧文字印字モード：高品位
	 */
	public static final int			PTR_PROP_HIGH_QUALITY			= 1;

	/** 左詰め設定時の数値 */
	public static final int			PTR_PROP_LEFT					= -1;
	/** 中央詰め設定時の数値 */
	public static final int			PTR_PROP_CENTER					= -2;
	/** 右詰め設定時の数値 */
	public static final int			PTR_PROP_RIGHT					= -3;
	
	/** プロパティ値：エラー状態 - エラーなし */
	public static final int			PTR_PROP_ERROR_NONE				= 0x00;

	/** プロパティ値：エラー状態 - 自動リカバリエラー */
	public static final int			PTR_PROP_ERROR_AUTO_RECOVERABLE	= 0x01;

	/** プロパティ値：エラー状態 - カッターエラー */
	public static final int			PTR_PROP_ERROR_CUTTER			= 0x02;

	/** プロパティ値：エラー状態 - メカニカルエラー */
	public static final int			PTR_PROP_ERROR_MECHANICAL		= 0x04;

	/** プロパティ値：エラー状態 - リカバリ不能エラー */
	public static final int			PTR_PROP_ERROR_UNRECOVERABLE	= 0x08;

}
