/*
 * H5000IIService subclass holding its PrinterPreInitialization owner; getFirmID tests for this
 * type to choose H5000II firmware IDs.
 */
package jp.co.calvanor.upos.pntr.init.preInit;

import jp.co.calvanor.upos.pntr.H5000IIService;

/**
 * プレ初期化限定のサービス継承クラス(H5000II用)
 */
class PreInitH5000IIInstance extends H5000IIService {
    private final PrinterPreInitialization owner;

	PreInitH5000IIInstance (PrinterPreInitialization owner) {
		this.owner = owner;
	}	
}
