/*
 * Extends the paper-status contract with slip handling. It adds a per-device-unit condition check,
 * select, print side and check mode setters that may reject values, and a select getter driven by
 * a near-end value and an analyze flag. It also adds a removal-success query and last-instance and
 * form-control-mode setters.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>スリップステータス監視クラス用インタフェース定義</p>
 */
public interface BaseSlipState extends BaseRollState
{
	void	confirmCondition(int in_iDeviceUnit) throws PrinterStateException;
	void	setSelect(int in_iSlipSelect) throws PrinterStateException, IllegalParameterException;
	int		getSelect(int in_iNearEnd, boolean in_fAnalyze);
	void	setPrintSide(int in_iPrintSide) throws PrinterStateException, IllegalParameterException;
	int		getPrintSide();
	void	setCheckMode(int in_iCheckMode) throws PrinterStateException, IllegalParameterException;
	int		getCheckMode();
	boolean isRemovalSuccess();

	void	setLastInstance(Object in_objInstance);
	void	setFormControlMode(int in_iFormControlMode);
}
