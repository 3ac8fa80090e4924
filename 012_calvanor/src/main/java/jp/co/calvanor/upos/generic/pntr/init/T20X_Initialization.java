package jp.co.calvanor.upos.generic.pntr.init;

/**
 * <p>Title: Generic Initialization Class</p>
 */

public class T20X_Initialization extends generic_Initialization{

}
