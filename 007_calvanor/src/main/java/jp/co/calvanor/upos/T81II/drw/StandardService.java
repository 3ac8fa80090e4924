/*
 * Exposes the core drw StandardService under this package with no changes.
 */
package jp.co.calvanor.upos.T81II.drw;

public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService {

}
