package jp.co.calvanor.upos.U220II.pntr.init;

/**
 * U220 II D 用のフィールドを所有するクラスです。
 *
 */
public class U220IID_Initialization extends U220II_Initialization
{
}
