/*
 * H5200Service subclass holding its PrinterPreInitialization owner; getFirmID tests for this type
 * to choose H5200 firmware IDs.
 */
package jp.co.calvanor.upos.pntr.init.preInit;

import jp.co.calvanor.upos.pntr.H5200Service;

/**
 * プレ初期化限定のサービス継承クラス(H5200用)
 */
class PreInitH5200Instance extends H5200Service {
    private final PrinterPreInitialization owner;

	PreInitH5200Instance (PrinterPreInitialization owner) {
		this.owner = owner;
	}	
}
