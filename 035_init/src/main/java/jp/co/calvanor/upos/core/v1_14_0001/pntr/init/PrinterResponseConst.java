package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

/**
 * 駆動・HWが有する共通定数です。
 */
public interface PrinterResponseConst {
	/**
	 * ステータス応答 1バイトデータ（ASB）
	 */
	public static final int PTR_INPUT_RES_ASB = 0x01;
	/**
	 * フォースプリント指定のモータ駆動ステータス応答データ
	 */
	public static final int PTR_INPUT_RES_DLE_EOT = 0x2000;
	/**
	 * 拡張ステータス（1）
	 */
	public static final int PTR_INPUT_RES_EXTASB = 0x02;
	/**
	 * インクステータス応答データ
	 */
	public static final int PTR_INPUT_RES_INKASB = 0x03;
	/**
	 * インナーパワー（GS z）応答データ
	 */
	public static final int PTR_INPUT_RES_POWER = 0x04;
	/**
	 * GS rによるステータス要求（常時ステータス以外）応答
	 */
	public static final int PTR_INPUT_RES_GS = 0x05;
	/**
	 * ステータス要求（並列）応答データ (プリンタ情報)
	 */
	public static final int PTR_INPUT_RES_3DH_HEAD = 0x06;
	/**
	 * ステータス要求（並列）応答データ (不揮発メモリ情報)
	 */
	public static final int PTR_INPUT_RES_37H_HEAD = 0x07;
	/**
	 * ステータス要求（並列）応答データ (ターゲットデバイス情報)
	 */
	public static final int PTR_INPUT_RES_5FH_HEAD = 0x08;
	/**
	 * 印刷不可能状態のステータス応答データ
	 */
	public static final int PTR_INPUT_RES_5BH_HEAD = 0x09;
	/**
	 * 印刷可能状態のステータス応答データ
	 */
	public static final int PTR_INPUT_RES_7BH_HEAD = 0x0A;
	/**
	 * ステータス要求（並列）応答データ (スキャナの残量/ヘッド温度情報)
	 */
	public static final int PTR_INPUT_RES_53H_HEAD = 0x0B;
	/**
	 * ステータス要求（シリアル）応答データ (電池残量/ヘッド温度情報)
	 */
	public static final int PTR_INPUT_RES_BATTERY = 0x0C;
	/**
	 * ステータス応答不要
	 */
	public static final int PTR_INPUT_RES_NO_REQUIRE = -1;
	/**
	 * ステータス応答なし
	 */
	public static final int PTR_INPUT_RES_NO_RESPONSE = -2147483648;
}
