package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

/*
 * パラメータ初期化コマンドの応答処理定数定義です。<br>
 */
public interface PrinterResponseConst {
	/** ASB応答 */ public static final int PTR_INPUT_RES_ASB				= (byte)1;
	/** 拡張ASB応答 */ public static final int PTR_INPUT_RES_EXTASB			= (byte)2;
	/** インクASB応答 */ public static final int PTR_INPUT_RES_INKASB			= (byte)3;
	/** 電源応答 */ public static final int PTR_INPUT_RES_POWER			= (byte)4;
	/** GS応答 */ public static final int PTR_INPUT_RES_GS							= (byte)5;
	/** '='応答ヘッダ */ public static final int PTR_INPUT_RES_3DH_HEAD					= (byte)6;
	/** '7'応答ヘッダ */ public static final int PTR_INPUT_RES_37H_HEAD						= (byte)7;
	/** '_'応答ヘッダ */ public static final int PTR_INPUT_RES_5FH_HEAD						= (byte)8;
	/** '['応答ヘッダ */ public static final int PTR_INPUT_RES_5BH_HEAD						= (byte)9;
	/** '{'応答ヘッダ */ public static final int PTR_INPUT_RES_7BH_HEAD						= (byte)10;
	/** 'S'応答ヘッダ */ public static final int PTR_INPUT_RES_53H_HEAD						= (byte)11;
	/** DLE_EOT応答 */ public static final int PTR_INPUT_RES_DLE_EOT				= 8192;
	/** No Request */ public static final int PTR_INPUT_RES_NO_REQUIRE			= -1;
	/** No Response */ public static final int PTR_INPUT_RES_NO_RESPONSE		= 0x80000000;

}
