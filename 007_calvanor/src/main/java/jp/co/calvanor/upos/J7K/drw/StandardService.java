/*
 * Exposes the core v1_14_0001 drawer StandardService under the J7K package, adding no members.
 */
package jp.co.calvanor.upos.J7K.drw;

public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService {
}
