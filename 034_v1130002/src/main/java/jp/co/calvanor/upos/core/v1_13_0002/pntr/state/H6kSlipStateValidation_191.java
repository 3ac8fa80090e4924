/*
 * Refines the form-removal confirmation of the validation state for modes 1114 and 1115, choosing
 * the error code from form control and the validation flags. Every other mode goes to the
 * validation class it extends.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

/*******************************************************************
 * H6kSlipStateValidation_191 class
 *******************************************************************/
public class H6kSlipStateValidation_191 extends H6kSlipStateValidation
{
	/**
	 * コンストラクタ
	 */
	public H6kSlipStateValidation_191() {
		super();
	}

	/**
	 * 排紙可能 (表面排紙位置) 状態確認
	 * @throws PrinterStateException 排紙可能状態ではなかった
	 */
	protected void confirmSlipCondition()
		throws PrinterStateException
	{
		switch( m_iCurrentSlipMode)
		{
			case 1114:
			case 1115:
				// Form control 3 passes. Code 204 is thrown when validation is selected but not
				// printable with no form control, or when form control is 6. Every other
				// combination gives code 1.
				if( m_iFormControl == 3)
					break;

				if( !m_bPrintableVali && m_bSelectVali && m_iFormControl == -1)
					throw new PrinterStateException( 204, "Waiting for the completion of a form removal.");

				if( m_iFormControl == 6)
					throw new PrinterStateException( 204, "Waiting for the completion of a form removal.");
				
				throw new PrinterStateException( 1, "Waiting for the completion of a form removal.");
				
			default:
				super.confirmSlipCondition();
				break;
		}
	}
}
