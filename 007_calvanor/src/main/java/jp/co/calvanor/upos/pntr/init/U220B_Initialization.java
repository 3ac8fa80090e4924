package jp.co.calvanor.upos.pntr.init;

/**
 * U220B用Initializeクラス
 */

public class U220B_Initialization extends U220_Initialization {
}
