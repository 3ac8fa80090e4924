/*
 * Reuses the core v1_14_0001 DMD500Service unchanged under the H6000IV display package.
 */
package jp.co.calvanor.upos.H6000IV.disp;

public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD500Service{
}
