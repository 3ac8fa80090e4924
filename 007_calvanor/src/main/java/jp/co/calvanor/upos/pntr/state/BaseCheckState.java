/*
 * Declares the check-print side of status monitoring. On top of the base confirm-state contract it
 * adds check select and check mode values, which may be rejected, a form control mode, and a
 * re-declared asynchronous output query.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>Check Character Status Monitoring Block</p>
 */
public interface BaseCheckState extends BaseConfirmState
{
    void	setCheckSelect(int in_iCheckSelect) throws PrinterStateException, IllegalParameterException;
    int		getCheckSelect();
    void	setCheckMode(int in_iPrintMode) throws PrinterStateException, IllegalParameterException;
    int		getCheckMode();
    void	setFormControlMode(int in_iFormControlMode);
    @Override
    boolean	getAsyncOutputStatus();
}
