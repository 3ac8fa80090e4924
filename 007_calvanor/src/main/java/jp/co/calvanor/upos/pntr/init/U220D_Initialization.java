package jp.co.calvanor.upos.pntr.init;

/**
 * U220D用Initializeクラス
 */
public class U220D_Initialization extends U220_Initialization {
}
