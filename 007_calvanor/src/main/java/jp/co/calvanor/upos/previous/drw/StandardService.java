/*
 * Declares no members; all behaviour comes from the core v1_14_0001 drw StandardService.
 */
package jp.co.calvanor.upos.previous.drw;

public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService {
}
