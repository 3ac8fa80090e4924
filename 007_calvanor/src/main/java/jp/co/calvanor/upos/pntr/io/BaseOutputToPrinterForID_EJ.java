package jp.co.calvanor.upos.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;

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
