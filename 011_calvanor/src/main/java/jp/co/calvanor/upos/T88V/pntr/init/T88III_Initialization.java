package jp.co.calvanor.upos.T88V.pntr.init;

/**
 * This class executes initialization for T88III devices of this model.<br>
 * Links T88IV_Initialization to this model's T88II_Initialization.<br>
 */
public class T88III_Initialization extends T88II_Initialization {
}
