/*
 * Exposes the shared core DMD30Service display implementation under this L100 package.
 */
package jp.co.calvanor.upos.L100.disp;

public class DMD30Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD30Service{
}
