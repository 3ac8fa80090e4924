/*
 * Narrows the ID-tracking output interface by redeclaring getOutputResponse with the same return
 * type.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

public interface BaseOutputToPrinterForID_EJ extends BaseOutputToPrinterForID {
	@Override
	public BaseOutputResponse getOutputResponse();
}
