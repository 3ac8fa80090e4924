/*
 * Re-exposes the core drw StandardService under this package, unchanged, adding no members.
 */
package jp.co.calvanor.upos.m30II_MltFont.drw;

public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001T1.drw.StandardService
{
}
