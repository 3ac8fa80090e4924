/*
 * Reuses the core v1_14_0001T1 drw StandardService unchanged, adding no members.
 */
package jp.co.calvanor.upos.T88VI.drw;

public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001T1.drw.StandardService {

}
