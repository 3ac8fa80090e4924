package jp.co.calvanor.upos.pntr.init;

/**
 * <P>
 * U210B 用 Initialize クラスです。
 * </P>
 */
public class U210B_Initialization extends U210_Initialization {
}
