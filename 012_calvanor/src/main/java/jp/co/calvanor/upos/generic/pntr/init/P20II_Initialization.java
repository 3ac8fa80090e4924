package jp.co.calvanor.upos.generic.pntr.init;

/**
 * <p>Title: Generic Initialization Class</p>
 */

public class P20II_Initialization extends generic_Initialization{

}
