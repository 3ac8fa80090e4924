/*
 * Exposes the core DMD110Service display service under this package with no changes.
 */
package jp.co.calvanor.upos.H2000.disp;

public class DMD110Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD110Service {

}
