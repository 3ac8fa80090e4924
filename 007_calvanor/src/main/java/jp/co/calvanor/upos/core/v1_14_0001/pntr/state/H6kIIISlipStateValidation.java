/*
 * Adds no behaviour of its own, and its constructor only calls the superclass constructor.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

public class H6kIIISlipStateValidation extends H6kSlipStateValidation_191
{
	public H6kIIISlipStateValidation()
	{
		super();
	}
}
