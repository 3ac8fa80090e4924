/*
 * Declares no members; all behaviour comes from the core v1_14_0001 pntr T88IIIService.
 */
package jp.co.calvanor.upos.previous.pntr;

public class T88IIIService extends jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIIService {
}
