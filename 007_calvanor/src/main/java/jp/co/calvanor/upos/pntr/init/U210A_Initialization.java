package jp.co.calvanor.upos.pntr.init;

/**
 * <P>
 * U210A 用 Initialize クラスです。
 * </P>
 */
public class U210A_Initialization extends U210_Initialization {
}
