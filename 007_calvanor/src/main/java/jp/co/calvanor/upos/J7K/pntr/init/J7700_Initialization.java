package jp.co.calvanor.upos.J7K.pntr.init;

/**
 * Initialization Class for the J7700 Class printer
 *
 */
public class J7700_Initialization extends J7200_Initialization{

}
