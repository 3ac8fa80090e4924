/*
 * Codes naming the kind of response expected from a status request. Values 0x1 to 0xb are
 * sequential response types, 0x2000 marks a DLE EOT reply, -1 means no response is required and
 * 0x80000000 means no response arrived.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

/**
 * <p>PrinterResponseクラス、関連クラスで使用する定数を定義するインターフェースです。<br>
 * 
 *
 */
public interface PrinterResponseConst {
    /**
     * ステータス情報要求処理に伴う応答データの種類
     */
    /**
     * ASB（プリンタ状態監視データ）
     */
    static final public int PTR_INPUT_RES_ASB		= 0x1;
    
    /**
     * Extended ASB（拡張プリンタ状態監視データ）
     */
    static final public int PTR_INPUT_RES_EXTASB	= 0x2;
    
    /**
     * インクASB
     */
    static final public int PTR_INPUT_RES_INKASB	= 0x3;
    
    /**
     * プリンタ電源ステータス転送
     */
    static final public int PTR_INPUT_RES_POWER		= 0x4;
    
    /**
     * Next code in the sequence after the power status transfer; each response type needs its own
     * distinct value.
     */
    static final public int PTR_INPUT_RES_GS		= 0x5;

    static final public int PTR_INPUT_RES_3DH_HEAD	= 0x6;
    
    /**
     * ステータスバック応答データＨＥＡＤバイト
     */
    static final public int PTR_INPUT_RES_37H_HEAD	= 0x7;
    
    /**
     * ステータスバック応答データＨＥＡＤバイト
     */
    static final public int PTR_INPUT_RES_5FH_HEAD	= 0x8;
    
    /**
     * ステータスバック応答データＨＥＡＤバイト
     */
    static final public int PTR_INPUT_RES_5BH_HEAD	= 0x9;
    
    /**
     * ステータスバック応答データＨＥＡＤバイト
     */
    static final public int PTR_INPUT_RES_7BH_HEAD = 0xa;
    
    /**
     * ステータスバック応答データＨＥＡＤバイト
     */
    static final public int PTR_INPUT_RES_53H_HEAD = 0xb;
    
    /**
     * DLE EOT応答
     */
    static final public int PTR_INPUT_RES_DLE_EOT = 0x2000;

    /**
     * <p>応答要求なし
     */
    static final public int PTR_INPUT_RES_NO_REQUIRE = -1;
    
    /**
     * <p>レスポンスなし
     */
    static final public int PTR_INPUT_RES_NO_RESPONSE = 0x80000000;
}
