package jp.co.calvanor.upos.pntr.init;

/**
 * U220A用Initializeクラス
 */

public class U220A_Initialization extends U220_Initialization {
}
