package jp.co.calvanor.upos.pntr.init;

/**
 * プリンタの初期化処理に使用する定数定義
 */
public interface PrinterResponseConst
{
	/* ======================================================================= */
	/*  定数定義                                                               */
	/* ======================================================================= */
	/**
	 * ASB応答<br>
	 */
	public static final int PTR_INPUT_RES_ASB = 0x00000001;

	/**
	 * 拡張ASB応答<br>
	 */
	public static final int PTR_INPUT_RES_EXTASB = 0x00000002;

	/**
	 * インクASB応答<br>
	 */
	public static final int PTR_INPUT_RES_INKASB = 0x00000003;

	/**
	 * パワーオフ通知<br>
	 */
	public static final int PTR_INPUT_RES_POWER = 0x00000004;

	/**
	 * GS 応答<br>
	 */
	public static final int PTR_INPUT_RES_GS = 0x00000005;

	/**
	 * 0x3Dヘッダの応答<br>
	 */
	public static final int PTR_INPUT_RES_3DH_HEAD = 0x00000006;

	/**
	 * 0x37ヘッダの応答<br>
	 */
	public static final int PTR_INPUT_RES_37H_HEAD = 0x00000007;

	/**
	 * 0x5Fヘッダの応答<br>
	 */
	public static final int PTR_INPUT_RES_5FH_HEAD = 0x00000008;

	/**
	 * 0x5Bヘッダの応答<br>
	 */
	public static final int PTR_INPUT_RES_5BH_HEAD = 0x00000009;

	/**
	 * 0x7Bヘッダの応答<br>
	 */
	public static final int PTR_INPUT_RES_7BH_HEAD = 0x0000000a;

	/**
	 * 0x53ヘッダの応答<br>
	 */
	public static final int PTR_INPUT_RES_53H_HEAD = 0x0000000b;

	/**
	 * バッテリ応答<br>
	 */
	public static final int PTR_INPUT_RES_BATTERY = 0x0000000c;

	/**
	 * DLE EOT 応答<br>
	 */
	public static final int PTR_INPUT_RES_DLE_EOT = 0x00002000;

	/**
	 * 応答不要<br>
	 */
	public static final int PTR_INPUT_RES_NO_REQUIRE = 0xffffffff;

	/**
	 * 応答なし<br>
	 */
	public static final int PTR_INPUT_RES_NO_RESPONSE = 0x80000000;
}
