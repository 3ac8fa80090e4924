package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

/**
 * Values 1 to 0xC are sequential kind codes, not bits. DLE_EOT at 0x2000 lies outside that range.
 */
public interface PrinterResponseConst {

	//入力データ形式指定パラメータ
	public final static int	PTR_INPUT_RES_ASB							= 0x00000001;	//ASBデータ処理
	public final static int	PTR_INPUT_RES_EXTASB						= 0x00000002;	//拡張ASBデータ処理
	public final static int	PTR_INPUT_RES_INKASB						= 0x00000003;	//インクASB
	public final static int	PTR_INPUT_RES_POWER							= 0x00000004;	//Power
	public final static int	PTR_INPUT_RES_GS							= 0x00000005;	//GS
	public final static int	PTR_INPUT_RES_3DH_HEAD						= 0x00000006;	//Head  3DH
	public final static int	PTR_INPUT_RES_37H_HEAD						= 0x00000007;	//Head  37H
	public final static int	PTR_INPUT_RES_5FH_HEAD  					= 0x00000008;	//Head  5FH
	public final static int	PTR_INPUT_RES_5BH_HEAD						= 0x00000009;	//Head  5BH
	public final static int	PTR_INPUT_RES_7BH_HEAD						= 0x0000000A;	//Head  7BH
	public final static int	PTR_INPUT_RES_53H_HEAD						= 0x0000000B;	//Head  53H
	public final static int	PTR_INPUT_RES_BATTERY						= 0x0000000C;	//Battery
	public final static int	PTR_INPUT_RES_DLE_EOT						= 0x00002000;	//DLE_EOT

	//Argumentの型指定用
	public final static int	PTR_INPUT_RES_NO_REQUIRE					= -1;			//返信不要

	//非同期発行用
	public final static int	PTR_INPUT_RES_NO_RESPONSE					= 0x80000000;	//No応答
}
