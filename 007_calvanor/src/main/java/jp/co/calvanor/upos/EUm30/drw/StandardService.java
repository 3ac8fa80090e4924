/*
 * Empty subclass that reuses the core StandardService unchanged under this package.
 */
package jp.co.calvanor.upos.EUm30.drw;

public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001T1.drw.StandardService{
}
