/*
 * Exposes the core v1_14_0001 DMD110Service under the J7K display package, adding no members.
 */
package jp.co.calvanor.upos.J7K.disp;

public class DMD110Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD110Service {
}
