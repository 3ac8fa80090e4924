/*
 * Exposes the core drawer StandardService under this package with no changes.
 */
package jp.co.calvanor.upos.H2000.drw;

public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService {

}
