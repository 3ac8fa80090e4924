/*
 * Reuses the core DMD500Service under this package; all behavior is inherited unchanged.
 */
package jp.co.calvanor.upos.L90.disp;

public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD500Service
{
}
