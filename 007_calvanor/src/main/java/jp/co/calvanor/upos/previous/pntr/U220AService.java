/*
 * Declares no members; all behaviour comes from the core v1_13_0002 pntr U220AService.
 */
package jp.co.calvanor.upos.previous.pntr;

public class U220AService extends jp.co.calvanor.upos.core.v1_13_0002.pntr.U220AService {
}
