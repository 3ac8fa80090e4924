package jp.co.calvanor.upos.U220II.pntr.init;

/**
 * U220 II B 用のフィールドを所有するクラスです。
 *
 */
public class U220IIB_Initialization extends U220II_Initialization
{
}
