/*
 * Declares no members; all behaviour comes from the core v1_14_0001 disp DMD210Service.
 */
package jp.co.calvanor.upos.previous.disp;

public class DMD210Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD210Service {
}
