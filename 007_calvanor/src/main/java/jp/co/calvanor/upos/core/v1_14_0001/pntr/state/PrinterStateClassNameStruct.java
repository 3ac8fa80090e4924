package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**********************************************************************
 * ポジションプリンタ(状態管理)のJPOS共通クラス名情報保管構造体
 **********************************************************************/
public class PrinterStateClassNameStruct extends CommonStruct {

	/**
	 * Each station has a class name and a class assem name, and all fourteen fields start as an
	 * empty string. Together with the setters, this means no getter here ever returns null.
	 */
	private String m_strMainClassName = "";
	private String m_strMainClassAssemName = "";
	private String m_strJournalClassName = "";
	private String m_strJournalClassAssemName = "";
	private String m_strReceiptClassName = "";
	private String m_strReceiptClassAssemName = "";
	private String m_strSlipClassName = "";
	private String m_strSlipClassAssemName = "";
	private String m_strValidationClassName = "";
	private String m_strValidationClassAssemName = "";
	private String m_strSlipReverseClassName = "";
	private String m_strSlipReverseClassAssemName = "";
	private String m_strInkClassName = "";
	private String m_strInkClassAssemName = "";

	/**
	 * The fields are already set by their initialisers, so the constructor adds nothing beyond the
	 * superclass.
	 */
	public PrinterStateClassNameStruct() {
		super();
	}

	/**
	 * A null argument is stored as an empty string, so callers can test with isEmpty() or
	 * equals("") and need no null check. Every setter in this class follows the same rule.
	 */
	public void setMainClassName(String strClassName) {
		if (strClassName == null) {
			m_strMainClassName = "";
		}
		else {
			m_strMainClassName = strClassName;
		}
	}
	public String getMainClassName() {
		return m_strMainClassName;
	}

	/**
	 * The assem name is set separately from the class name, so one can be filled while the other
	 * stays empty.
	 */
	public void setMainClassAssemName(String strClassAssemName) {
		if (strClassAssemName == null) {
			m_strMainClassAssemName = "";
		}
		else {
			m_strMainClassAssemName = strClassAssemName;
		}
	}
	public String getMainClassAssemName() {
		return m_strMainClassAssemName;
	}

	public void setJournalClassName(String strClassName) {
		if (strClassName == null) {
			m_strJournalClassName = "";
		}
		else {
			m_strJournalClassName = strClassName;
		}
	}
	public String getJournalClassName() {
		return m_strJournalClassName;
	}

	public void setJournalClassAssemName(String strClassAssemName) {
		if (strClassAssemName == null) {
			m_strJournalClassAssemName = "";
		}
		else {
			m_strJournalClassAssemName = strClassAssemName;
		}
	}
	public String getJournalClassAssemName() {
		return m_strJournalClassAssemName;
	}

	public void setReceiptClassName(String strClassName) {
		if (strClassName == null) {
			m_strReceiptClassName = "";
		}
		else {
			m_strReceiptClassName = strClassName;
		}
	}
	public String getReceiptClassName() {
		return m_strReceiptClassName;
	}

	public void setReceiptClassAssemName(String strClassAssemName) {
		if (strClassAssemName == null) {
			m_strReceiptClassAssemName = "";
		}
		else {
			m_strReceiptClassAssemName = strClassAssemName;
		}
	}
	public String getReceiptClassAssemName() {
		return m_strReceiptClassAssemName;
	}

	public void setSlipClassName(String strClassName) {
		if (strClassName == null) {
			m_strSlipClassName = "";
		}
		else {
			m_strSlipClassName = strClassName;
		}
	}
	public String getSlipClassName() {
		return m_strSlipClassName;
	}

	public void setSlipClassAssemName(String strClassAssemName) {
		if (strClassAssemName == null) {
			m_strSlipClassAssemName = "";
		}
		else {
			m_strSlipClassAssemName = strClassAssemName;
		}
	}
	public String getSlipClassAssemName() {
		return m_strSlipClassAssemName;
	}

	public void setValidationClassName(String strClassName) {
		if (strClassName == null) {
			m_strValidationClassName = "";
		}
		else {
			m_strValidationClassName = strClassName;
		}
	}
	public String getValidationClassName() {
		return m_strValidationClassName;
	}

	public void setValidationClassAssemName(String strClassAssemName) {
		if (strClassAssemName == null) {
			m_strValidationClassAssemName = "";
		}
		else {
			m_strValidationClassAssemName = strClassAssemName;
		}
	}
	public String getValidationClassAssemName() {
		return m_strValidationClassAssemName;
	}

	public void setSlipReverseClassName(String strClassName) {
		if (strClassName == null) {
			m_strSlipReverseClassName = "";
		}
		else {
			m_strSlipReverseClassName = strClassName;
		}
	}
	public String getSlipReverseClassName() {
		return m_strSlipReverseClassName;
	}

	public void setSlipReverseClassAssemName(String strClassAssemName) {
		if (strClassAssemName == null) {
			m_strSlipReverseClassAssemName = "";
		}
		else {
			m_strSlipReverseClassAssemName = strClassAssemName;
		}
	}
	public String getSlipReverseClassAssemName() {
		return m_strSlipReverseClassAssemName;
	}

	/**
	 * The ink pair follows the same null-to-empty rule as the station pairs above it.
	 */
	public void setInkClassName(String strClassName) {
		if (strClassName == null) {
			m_strInkClassName = "";
		}
		else {
			m_strInkClassName = strClassName;
		}
	}
	public String getInkClassName() {
		return m_strInkClassName;
	}

	public void setInkClassAssemName(String strClassAssemName) {
		if (strClassAssemName == null) {
			m_strInkClassAssemName = "";
		}
		else {
			m_strInkClassAssemName = strClassAssemName;
		}
	}
	public String getInkClassAssemName() {
		return m_strInkClassAssemName;
	}

}
