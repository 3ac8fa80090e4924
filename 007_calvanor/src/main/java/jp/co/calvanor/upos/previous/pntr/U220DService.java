/*
 * Declares no members; all behaviour comes from the core v1_14_0001 pntr U220DService.
 */
package jp.co.calvanor.upos.previous.pntr;

public class U220DService extends jp.co.calvanor.upos.core.v1_14_0001.pntr.U220DService {
}
