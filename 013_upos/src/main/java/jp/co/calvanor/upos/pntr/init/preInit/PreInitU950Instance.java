/*
 * U950Service subclass holding its PrinterPreInitialization owner; getFirmID tests for this type
 * to choose U950 firmware IDs.
 */
package jp.co.calvanor.upos.pntr.init.preInit;

import jp.co.calvanor.upos.pntr.U950Service;

/**
 * プレ初期化限定のサービス継承クラス(U950用)
 */
class PreInitU950Instance extends U950Service {
    private final PrinterPreInitialization owner;

	PreInitU950Instance (PrinterPreInitialization owner) {
		this.owner = owner;
	}	
}
