package jp.co.calvanor.upos.pntr.init;

/**
 * <P>
 * U210D 用 Initialize クラスです。
 * </P>
 */
public class U210D_Initialization extends U210_Initialization {
}
