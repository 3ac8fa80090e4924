/*
 * Codes naming which kind of printer response is awaited or was received. Values 1 to 12 are
 * sequential kinds, and 0x2000 is a separate value.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init;

public interface PrinterResponseConst
{
	static final int PTR_INPUT_RES_ASB						= 1;
	static final int PTR_INPUT_RES_EXTASB					= 2;
	static final int PTR_INPUT_RES_INKASB					= 3;
	static final int PTR_INPUT_RES_POWER					= 4;
	static final int PTR_INPUT_RES_GS						= 5;
	static final int PTR_INPUT_RES_3DH_HEAD					= 6;
	static final int PTR_INPUT_RES_37H_HEAD 				= 7;
	static final int PTR_INPUT_RES_5FH_HEAD 				= 8;
	static final int PTR_INPUT_RES_5BH_HEAD 				= 9;
	static final int PTR_INPUT_RES_7BH_HEAD 				= 10;
	static final int PTR_INPUT_RES_53H_HEAD 				= 11;
	static final int PTR_INPUT_RES_BATTERY 					= 12;

	static final int PTR_INPUT_RES_DLE_EOT					= 0x00002000;

	/**
	 * Minus one means no response is required. 0x80000000, which is Integer.MIN_VALUE, marks that
	 * no response came.
	 */
	static final int PTR_INPUT_RES_NO_REQUIRE				= -1;
	static final int PTR_INPUT_RES_NO_RESPONSE				= 0x80000000;

};
