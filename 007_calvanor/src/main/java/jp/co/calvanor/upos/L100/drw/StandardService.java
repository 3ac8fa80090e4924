/*
 * Exposes the shared core drw StandardService under this L100 package without changes.
 */
package jp.co.calvanor.upos.L100.drw;

public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001T1.drw.StandardService {
}
