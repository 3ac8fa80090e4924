package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

/**
 * <p>Receiver of output responses.</p>
 */
public interface BaseOutputResponse{
	/**
	 * <p>Notifies the output ID.</p>
	 *
	 * @param iID output ID.
	 */
	public void notifyID(int iID);

	/**
	 * <p>Notifies the status of the response replied from the printer.</p>
	 * 
	 * @param iRetrurnValue A status.
	 */
	public void notifyStateResponse(int iRetrurnValue);
}
