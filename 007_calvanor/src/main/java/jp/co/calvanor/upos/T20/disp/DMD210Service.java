/*
 * Display service that adds nothing to the core class it extends.
 */
package jp.co.calvanor.upos.T20.disp;

public class DMD210Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD210Service {
}
