/*
 * Defines the integer constants that the printer initialization classes use as bit flags, setting
 * IDs and sentinels. The FUNC, FONT and COLOR values are single bits to be ORed together and
 * tested with &; for example, LABEL | BLACKMARK is 0x300, the mask that L90_Initialization checks.
 * The image flags reuse the values 0x001 to 0x008 of the slip group, so the two groups cannot be
 * told apart within one int. PTR_SET_ID values 1 to 13 are distinct keys such as
 * PTR_SET_ID_PEELER, and PTR_SET_NOT_SETTING (-1) marks a user value as absent. PTR_INIT_ERROR and
 * PTR_INIT_NO_INFORMATION share the value 0x80000000, the int sign bit.
 */
package jp.co.calvanor.upos.pntr.init;

/**
 * プリンタ初期化処理のConst定義
 */
public interface PrinterInitializeConst {

	/**
	 * FuncMASK 伝票処理
	 */
	public static final int PTR_FUNC_SLIP = 0x001;

	/**
	 * FuncMASK バリデーション処理
	 */
	public static final int PTR_FUNC_VALIDATION = 0x002;

	/**
	 * FuncMASK 逆走処理
	 */
	public static final int PTR_FUNC_REVERSEPRINT = 0x004;

	/**
	 * FuncMASK MICR処理
	 */
	public static final int PTR_FUNC_MICR = 0x008;

	/**
	 * FuncMASK チェック処理
	 */
	public static final int PTR_FUNC_CHECK = 0x010;

	/**
	 * FuncMASK カード処理
	 */
	public static final int PTR_FUNC_CARD = 0x020;

	/**
	 * FuncMASK 挿入伝票引き抜き
	 */
	public static final int PTR_FUNC_SLIP_PULLOUT = 0x040;

	/**
	 * FuncMASK イメージ不揮発性メモリ使用可否
	 */
	public static final int PTR_FUNC_IMAGE_NV = 0x001;

	/**
	 * FuncMASK イメージ変換 GreyScale使用可否
	 */
	public static final int PTR_FUNC_IMAGE_GRAYSCALE = 0x002;

	/**
	 * FuncMASK イメージ変換 Sharpness使用可否
	 */
	public static final int PTR_FUNC_IMAGE_SHARPNESS = 0x004;

	/**
	 * FuncMASK イメージ変換 Binary使用可否
	 */
	public static final int PTR_FUNC_IMAGE_BINARY = 0x008;

	/**
	 * OtherFunc定義 ラベル可否
	 */
	public static final int PTR_FUNC_LABEL = 0x00000100;

	/**
	 * OtherFunc定義 ブラックマーク可否
	 */
	public static final int PTR_FUNC_BLACKMARK = 0x00000200;

	/**
	 * OtherFunc定義 ピーラー可否
	 */
	public static final int PTR_FUNC_PEELER = 0x00000400;

	/**
	 * Cutter機能
	 */
	public static final int PTR_FUNC_CUTTER = 0x00001000;

	/**
	 * GS I 対応機能(オフライン応答・バッファクリア)
	 */
	public static final int PTR_FUNC_OFFLINE_RESPONSE = 0x00002000;
	/**
	 * Shares the comment above with the offline-response bit; L90_Initialization sets both bits
	 * together and clears both together for port types 1, 3 and 5.
	 */
	public static final int PTR_FUNC_CLEAR_BUFFER = 0x00004000;

	/**
	 * プロセスID取得機能
	 */
	public static final int PTR_FUNC_PROCESSID = 0x00080000;

	/**
	 * DLE/DC4コマンド機能
	 */
	public static final int PTR_FUNC_DLE_DC4_1 = 0x00100000;
	/**
	 * The second DLE/DC4 capability bit, next to PTR_FUNC_DLE_DC4_1; L90_Initialization sets both.
	 */
	public static final int PTR_FUNC_DLE_DC4_8 = 0x00200000;

	/**
	 * 電源機能
	 */
	public static final int PTR_FUNC_POWERON = 0x00400000;
	/**
	 * Paired with PTR_FUNC_POWERON under the power comment; L90_Initialization sets only POWERON.
	 */
	public static final int PTR_FUNC_POWEROFF = 0x00800000;

	/**
	 * OCRB機能
	 */
	public static final int PTR_FUNC_OCRB = 0x01000000;

	/**
	 * 内部バッテリ対応機能
	 */
	public static final int PTR_FUNC_BATTERY_POWER_SUPPLY = 0x02000000;

	/*
	* フォント設定・色設定 定義
	*/
	/**
	 * 外字文字フォントコード (ANK)
	 */
	public static final int PTR_FONT_ANK = 0x01;

	/**
	 * 外字文字フォントコード (JISKanji)
	 *
	 */
	public static final int PTR_FONT_JAPANESE = 0x02;

	/**
	 * 外字文字フォントコード (BIG5)
	 */
	public static final int PTR_FONT_TRADITIONAL = 0x04;

	/**
	 * 外字文字フォントコード (GB2312)
	 */
	public static final int PTR_FONT_SIMPLIFIED = 0x08;

	/**
	 * 外字文字フォントコード (GB18030)
	 */
	public static final int PTR_FONT_GB18030 = 0x10;

	/**
	 * 印字濃度値 PRIMARY
	 */
	public static final int PTR_COLOR_PRIMARY = 0x01;

	/**
	 * 印字濃度値 CUSTOM1
	 */
	public static final int PTR_COLOR_CUSTOM1 = 0x02;

	/**
	 * 色設定
	 */
	public static final int PTR_SET_ID_COLOR = 0x0001;

	/**
	 * 文字セット設定
	 */
	public static final int PTR_SET_ID_LANGUAGE = 0x0002;

	/**
	 * 紙幅設定
	 */
	public static final int PTR_SET_ID_REC_PAPERSIZE = 0x0003;

	/**
	 * 印字スペース（レシート）設定
	 */
	public static final int PTR_SET_ID_REC_SPACE = 0x0004;

	/**
	 * 印字スペース（スリップ）設定
	 */
	public static final int PTR_SET_ID_SLP_SPACE = 0x0005;

	/**
	 * 自動電源オフ設定
	 */
	public static final int PTR_SET_ID_AUTOPOWER = 0x0006;

	/**
	 * メモリスイッチ設定
	 */
	public static final int PTR_SET_ID_MEM_SW = 0x0007;

	/**
	 * 画像合成・変換時の濃度補正設定(Sharpness)
	 */
	public static final int PTR_SET_ID_SHARPNESS = 0x0008;

	/**
	 * 2値化画像の転送設定
	 */
	public static final int PTR_SET_ID_BINARY_TRANSFER = 0x0009;

	/**
	 * ピール機能設定
	 */
	public static final int PTR_SET_ID_PEELER = 0x000A;

	/**
	 * U375互換設定
	 */
	public static final int PTR_SET_ID_U375_COMPATIBLE = 0x000B;

	/**
	 * 双方向印字設定
	 */
	public static final int PTR_SET_ID_KANJI_TWOWAYS_PRINT = 0x000C;

	/**
	 * プリンタ出力バッファのサイズ
	 */
	public static final int PTR_SET_ID_OUTPUT_BUFFER_SIZE = 0x000D;


	/**
	 * 設定なし
	 */
	public static final int PTR_SET_NOT_SETTING = -0x0001;

	/*真偽設定*/
	/**
	 * 真
	 */
	public static final int PTR_SET_TRUE = 0x0001;

	/**
	 * 偽
	 */
	public static final int PTR_SET_FALSE = 0x0000;

	/*初期化状態*/
	/**
	 * 初期化未実施
	 */
	public static final int PTR_INIT_NONE = 0x00000000;

	/**
	 * 共通処理初期化フラグ(共通処理が終了したことを示す)
	 */
	public static final int PTR_INIT_COMMON_DONE = 0x00000001;

	/**
	 * 初期化処理完了フラグ
	 */
	public static final int PTR_INIT_ALL_DONE = 0x00000002;

	/**
	 * 初期化エラー
	 */
	public static final int PTR_INIT_ERROR = 0x80000000;

	/**
	 * 情報未取得状態
	 */
	public static final int PTR_INIT_NO_INFORMATION = 0x80000000;
}
