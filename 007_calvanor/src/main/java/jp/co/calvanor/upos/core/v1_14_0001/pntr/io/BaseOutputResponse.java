/*
 * Callback interface that is given an output ID and an integer state result.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

public interface BaseOutputResponse {
	public void notifyID(int iOutputID);
	public void notifyStateResponse(int iResult);
}
