package jp.co.calvanor.upos.pntr.io;

/**
 * プリンタのレスポンス取得用構造体用の定数クラス。<BR>
 * <BR>
 * <B>説明 :</B><BR>
 * プリンタにおいてレスポンスの入出力を行うための構造体を定義する。<BR>
 * <BR>
 * <B>備考 :</B><BR>
 * 　<BR>
 */
public interface PrinterIOConst{
    
    /**
     * The end levels rise with each later stage: queued 0, transmitted 1, printed 2. Below, the
     * request types sit in the high bits and the response IDs are single low bits, so the two can
     * be OR-combined and tested with bit masks. PTR_INPUT_TYPE_STRING is 0x80000000, which is
     * negative as an int, so test it by mask, not by sign or ordering. The success and failed
     * statuses are plain values 0 and 1, not bits.
     */
    public static final int PTR_OUTPUT_END_QUEUE = 0;
    public static final int PTR_OUTPUT_END_TRANSMIT = 1;
    public static final int PTR_OUTPUT_END_PRINT = 2;

    /**
	  * 要求ID PTR_INPUT_TYPE_BYTE<BR>
	  * 1バイト取得用の要求IDを格納する。<BR>
	  */
	 public static final int PTR_INPUT_TYPE_BYTE	 = 0x01000000;

	 /**
	  * 要求ID PTR_INPUT_TYPE_BYTEARRAY<BR>
	  * バイト列取得用の要求IDを格納する。<BR>
	  */
	 public static final int PTR_INPUT_TYPE_BYTEARRAY = 0x02000000;

	 /**
	  * 要求ID PTR_INPUT_TYPE_INT<BR>
	  * 整数値取得用の要求IDを格納する。<BR>
	  */
	 public static final int PTR_INPUT_TYPE_INT 	 = 0x40000000;

	 /**
	  * 要求ID PTR_INPUT_TYPE_STRING<BR>
	  * 文字列取得用の要求IDを格納する。<BR>
	  */
	 public static final int PTR_INPUT_TYPE_STRING	 = 0x80000000;

	 /**
	  * レスポンスID PTR_INPUT_RES_ASB<BR>
	  * EPSON ASB解析用のレスポンスIDを格納する。<BR>
	  */
	 public static final int PTR_INPUT_RES_ASB 	 = 0x00000001;

	 /**
	  * レスポンスID PTR_INPUT_RES_EXTASB<BR>
	  * 拡張EPSON ASB解析用のレスポンスIDを格納する。<BR>
	  */
	 public static final int PTR_INPUT_RES_EXTASB 	 = 0x00000002;

	/**
	 * レスポンスID PTR_INPUT_RES_INKASB<BR>
	 * インク関連ASB解析用のレスポンスIDを格納する。<BR>
	 */
	 public static final int PTR_INPUT_RES_INKASB 	 = 0x00000004;

	/**
	 * レスポンスID PTR_INPUT_RES_POWER<BR>
	 * 電源ステージ変更時に使用するレスポンスIDを格納する。<BR>
	 */
	 public static final int PTR_INPUT_RES_POWER 	 = 0x00000008;

	/**
	 * レスポンスID PTR_INPUT_RES_BATTERY<BR>
	 * フル充電状態変更時に使用するレスポンスIDを格納する。<BR>
	 */
	 public static final int PTR_INPUT_RES_BATTERY 	 = 0x00000010;

    /**
     * レスポンスID PTR_INPUT_RES_GS<BR>
     * GSを用いてのレスポンス取得のためのレスポンスIDを格納する。<BR>
     */
     public static final int PTR_INPUT_RES_GS		 = 0x00000020;

    /**
     * レスポンスID PTR_INPUT_RES_GS_PARENTHESIS<BR>
     * GS(??)を用いてのレスポンス取得のためのレスポンスIDを格納する。<BR>
     */
     public static final int PTR_INPUT_RES_GS_PARENTHESIS = 0x00000040;

    /**
	 * レスポンスID PTR_INPUT_RES_3DH_HEAD<BR>
	 */
	public static final int PTR_INPUT_RES_3DH_HEAD	= 0x00000080;

    /**
	 * レスポンスID PTR_INPUT_RES_37H_HEAD<BR>
	 */
	public static final int PTR_INPUT_RES_37H_HEAD	= 0x00000100;

    /**
	 * レスポンスID PTR_INPUT_RES_5FH_HEAD<BR>
	 */
	public static final int PTR_INPUT_RES_5FH_HEAD	= 0x00000200;

    /**
	 * レスポンスID PTR_INPUT_RES_CHECK_INFO<BR>
	 * チェック情報
	 */
	public static final int PTR_INPUT_RES_CHECK_INFO	= 0x00000400;

    /**
	 * レスポンスID PTR_INPUT_RES_CHECK_DATA<BR>
	 * チェック内容
	 */
	public static final int PTR_INPUT_RES_CHECK_DATA = 0x00000800;

    /**
	 * レスポンスID PTR_INPUT_RES_5BH_HEAD<BR>
	 */
	public static final int PTR_INPUT_RES_5BH_HEAD	= 0x00001000;
    
    /**
	 * レスポンスID PTR_INPUT_RES_MICR<BR>
	 * MICR
	 */
	public static final int PTR_INPUT_RES_MICR	= 0x00002000;
    
    /**
	 * レスポンスID PTR_INPUT_RES_7BH_HEAD<BR>
	 */
	public static final int PTR_INPUT_RES_7BH_HEAD	= 0x00004000;
    
    /**
	 * レスポンスID PTR_INPUT_RES_ELSE<BR>
	 * 上記以外
	 */
	public static final int PTR_INPUT_RES_ELSE = 0x00010000;
    /**
	 * ステータス SUCCESS<BR>
	 * データ取得成功時のステータス<BR>
	 */
	public static final int PTR_INPUT_DATA_SUCCESS	= 0x00000000;

	/**
	 * ステータス FAILED<BR>
	 * データ取得失敗時のステータス<BR>
	 */
	public static final int PTR_INPUT_DATA_FAILED	= 0x00000001;

}
