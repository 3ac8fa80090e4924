/*
 * Reuses the core v1_14_0001 drawer StandardService unchanged under the H6000IV drawer package.
 */
package jp.co.calvanor.upos.H6000IV.drw;

public class StandardService extends
		jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService {

}
