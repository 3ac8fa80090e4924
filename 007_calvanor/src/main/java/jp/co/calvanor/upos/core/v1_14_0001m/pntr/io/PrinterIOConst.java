/*
 * Integer constants shared by the printer I/O code. They say when an output counts as finished,
 * which Java type a read result carries, which kind of response a read produced, and whether
 * fetching data succeeded. The type values sit in the top byte and the response kinds in the low
 * bits, so those two groups never share a bit.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

/**
 * PTR_INPUT_TYPE_STRING is 0x80000000, the sign bit, so as an int it equals Integer.MIN_VALUE and
 * a test such as value > 0 will not find it; a mask or equality test does. PTR_INPUT_DATA_FAILED
 * and PTR_INPUT_RES_ASB both equal 1, so a value alone does not show which group it comes from.
 */
public interface PrinterIOConst {

	/**
	 *<p>キュー時出力終了
	 * (応答ステータス有りの場合：応答有り<br>
	 *  応答ステータスなしの場合：出力キューのみ)
	 */
	public final static int PTR_OUTPUT_END_QUEUE				= 0;

	/**
	 *<p>送信時出力終了
	 * (応答ステータス有りの場合：応答有り<br>
	 *  応答ステータスなしの場合：デバイス送信完了)
	 */
	public final static int PTR_OUTPUT_END_TRANSMIT				= 1;

	/**
	 *<p>印字時出力終了
	 * (応答ステータス有りの場合：応答有り<br>
	 *  応答ステータスなしの場合：デバイス送信完了)
	 */
	public final static int PTR_OUTPUT_END_PRINT				= 2;

	/**
	 *<p>PrinterIOのタイプ：byte型を示す
	 */
	public final static int PTR_INPUT_TYPE_BYTE					= 0x01000000;
	/**
	 *<p>PrinterIOのタイプ：byte型配列を示す
	 * (チェックデータを読込む場合に用いる)
	 */
	public final static int PTR_INPUT_TYPE_BYTEARRAY			= 0x02000000;
	/**
	 *<p>PrinterIOのタイプ：int型を示す
	 * (DLE EOTコマンドのレスポンスとして用いる)
	 */
	public final static int PTR_INPUT_TYPE_INT					= 0x40000000;

	/**
	 *<p>PrinterIOのタイプ：String型を示す
	 * (ESC rコマンドのレスポンスとして用いる)
	 */
	public final static int PTR_INPUT_TYPE_STRING				= 0x80000000;

	/**
	 *<p>内部読込結果：ASBを意味する
	 */
	public final static int PTR_INPUT_RES_ASB					= 0x00000001;

	/**
	 *<p>内部読込結果：拡張ASBを意味する
	 */
	public final static int PTR_INPUT_RES_EXTASB				= 0x00000002;

	/**
	 *<p>内部読込結果：カートリッジ状態判定
	 */
	public final static int PTR_INPUT_RES_INKASB				= 0x00000004;

	/**
	 *<p>内部読込結果：電源状態を意味する
	 */
	public final static int PTR_INPUT_RES_POWER					= 0x00000008;

	/**
	 *<p>内部読込結果：ESC vコマンドのレスポンス(バッテリー状態)を意味する
	 */
	public final static int PTR_INPUT_RES_BATTERY				= 0x00000010;

	/**
	 *<p>内部読込結果：GSコマンドのレスポンスを意味する
	 */
	public final static int PTR_INPUT_RES_GS					= 0x00000020;

	/**
	 *<p>内部読込結果：GS (コマンドのレスポンスを意味する
	 */
	public final static int PTR_INPUT_RES_GS_PARENTHESIS		= 0x00000040;

	/**
	 *<p>内部読込結果：Transmit_Status1・Check_ヘッダを意味する
	 */
	public final static int PTR_INPUT_RES_3DH_HEAD				= 0x00000080;

	/**
	 *<p>内部読込結果：Transmit_Status2ヘッダを意味する
	 */
	public final static int PTR_INPUT_RES_37H_HEAD				= 0x00000100;

	/**
	 *<p>内部読込結果：Transmit_Dateヘッダを意味する
	 */
	public final static int PTR_INPUT_RES_5FH_HEAD				= 0x00000200;

	/**
	 *<p>内部読込結果：チェック情報を意味する
	 */
	public final static int PTR_INPUT_RES_CHECK_INFO			= 0x00000400;

	/**
	 *<p>内部読込結果：チェックデータを意味する
	 */
	public final static int PTR_INPUT_RES_CHECK_DATA			= 0x00000800;

	/**
	 *<p>内部読込結果：5Bhヘッダを意味する
	 */
	public final static int PTR_INPUT_RES_5BH_HEAD				= 0x00001000;

	/**
	 *<p>内部読込結果：MICRデータを意味する
	 */
	public final static int PTR_INPUT_RES_MICR					= 0x00002000;

	/**
	 *<p>内部読込結果：ESC {コマンドのレスポンス(プリンタID)を意味する
	 */
	public final static int PTR_INPUT_RES_7BH_HEAD				= 0x00004000;

	/**
	 *<p>内部読込結果：その他のデータ
	 */
	public final static int PTR_INPUT_RES_ELSE					= 0x00010000;

	/**
	 *<p>データ取得結果：正常取得
	 */
	public final static int PTR_INPUT_DATA_SUCCESS				= 0x00000000;

	/**
	 *<p>データ取得結果：失敗
	 */
	public final static int PTR_INPUT_DATA_FAILED				= 0x00000001;
}
