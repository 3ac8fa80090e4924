package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

/**
 * <p>プリンタデバイス用レスポンス定数定義インタフェース。</p>
 */
public interface PrinterResponseConst {

	/** 期待レスポンス ASB */
	public static final int PTR_INPUT_RES_ASB				=  1;
	/** 期待レスポンス EXTASB */
	public static final int PTR_INPUT_RES_EXTASB			=  2;
	/** 期待レスポンス INKASB */
	public static final int PTR_INPUT_RES_INKASB			=  3;
	/** 期待レスポンス POWERASB */
	public static final int PTR_INPUT_RES_POWER				=  4;
	/** 期待レスポンス GS */
	public static final int PTR_INPUT_RES_GS				=  5;
	/** 期待レスポンス ヘッダ 3DH */
	public static final int PTR_INPUT_RES_3DH_HEAD			=  6;
	/** 期待レスポンス ヘッダ 37H */
	public static final int PTR_INPUT_RES_37H_HEAD			=  7;
	/** 期待レスポンス ヘッダ 5FH */
	public static final int PTR_INPUT_RES_5FH_HEAD			=  8;
	/** 期待レスポンス ヘッダ 5BH */
	public static final int PTR_INPUT_RES_5BH_HEAD			=  9;
	/** 期待レスポンス ヘッダ 7BH */
	public static final int PTR_INPUT_RES_7BH_HEAD			= 10;
	/** 期待レスポンス DLE EOT */
	public static final int PTR_INPUT_RES_DLE_EOT		    = 0x2000;

	/** 期待レスポンス なし */
	public static final int PTR_INPUT_RES_NO_REQUIRE		= -1;
	/** 期待レスポンス レスポンスなし */
	public static final int PTR_INPUT_RES_NO_RESPONSE		= Integer.MIN_VALUE;
}
