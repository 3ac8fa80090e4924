/*
 * Re-exposes the core DMD500Service under this package, unchanged, adding no members.
 */
package jp.co.calvanor.upos.m30II_MltFont.disp;

public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD500Service
{
}
