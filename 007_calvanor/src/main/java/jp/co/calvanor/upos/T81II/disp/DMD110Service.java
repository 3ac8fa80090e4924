/*
 * Exposes the core DMD110Service under this package with no changes.
 */
package jp.co.calvanor.upos.T81II.disp;

public class DMD110Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD110Service {

}
