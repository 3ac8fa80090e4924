package jp.co.calvanor.upos.U220II.pntr.init;

/**
 * U220 II A 用のフィールドを所有するクラスです。
 *
 */
public class U220IIA_Initialization extends U220II_Initialization
{
}
