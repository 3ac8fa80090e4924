package jp.co.calvanor.upos.pntr.io;

/**
 * Interface for running the function for communication.
 *
 */
public interface BaseOutputToPrinterForID_EJ
	extends BaseOutputToPrinterForID{
	/**
	 * Redeclared unchanged and keeps the same contract as the inherited method.
	 */
	@Override
	public BaseOutputResponse getOutputResponse();
}
