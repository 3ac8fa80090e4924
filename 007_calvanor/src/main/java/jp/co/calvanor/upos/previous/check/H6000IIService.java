/*
 * Declares no members; all behaviour comes from the core v1_14_0001 check H6000IIService.
 */
package jp.co.calvanor.upos.previous.check;

public class H6000IIService extends jp.co.calvanor.upos.core.v1_14_0001.check.H6000IIService {
}
