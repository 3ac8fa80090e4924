/*
 * Declares nothing of its own, so all behavior is inherited from U220_Initialization.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

public class U220B_Initialization extends U220_Initialization {
}
