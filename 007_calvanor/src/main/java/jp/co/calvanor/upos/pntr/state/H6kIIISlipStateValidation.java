/*
 * Adds nothing to H6kSlipStateValidation_191 and behaves exactly like it.
 */
package jp.co.calvanor.upos.pntr.state;

public class H6kIIISlipStateValidation extends H6kSlipStateValidation_191 {}
