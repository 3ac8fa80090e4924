/*
 * T88IIService subclass holding its PrinterPreInitialization owner; getFirmID tests for this type
 * to choose T88II firmware IDs.
 */
package jp.co.calvanor.upos.pntr.init.preInit;

import jp.co.calvanor.upos.pntr.T88IIService;

/**
 * プレ初期化限定のサービス継承クラス(T88II用)
 */
class PreInitT88IIInstance extends T88IIService {
    private final PrinterPreInitialization owner;

	PreInitT88IIInstance (PrinterPreInitialization owner) {
		this.owner = owner;
	}
}
