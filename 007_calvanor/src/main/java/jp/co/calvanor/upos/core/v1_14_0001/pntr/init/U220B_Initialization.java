/*
 * Subclasses U220_Initialization without adding or overriding any member, so every inherited
 * method behaves exactly as in the parent.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

public class U220B_Initialization extends U220_Initialization {
}
