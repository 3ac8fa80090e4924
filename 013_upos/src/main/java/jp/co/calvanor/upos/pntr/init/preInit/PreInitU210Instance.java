/*
 * U210Service subclass holding its PrinterPreInitialization owner; getFirmID tests for this type
 * to choose U210 firmware IDs.
 */
package jp.co.calvanor.upos.pntr.init.preInit;

import jp.co.calvanor.upos.pntr.U210Service;

/**
 * プレ初期化限定のサービス継承クラス(U210用)
 */
class PreInitU210Instance extends U210Service {
    private final PrinterPreInitialization owner;

	PreInitU210Instance (PrinterPreInitialization owner) {
		this.owner = owner;
	}	
}
