/*
 * Reuses the core v1_14_0001T1 disp DMD30Service unchanged, adding no members.
 */
package jp.co.calvanor.upos.T88VI.disp;

public class DMD30Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD30Service {
}
