/*
 * Stores seven pairs of strings, each pair a class name and its matching "assem" name, for the
 * main, journal, receipt, slip, validation, slip reverse and ink roles. Every field starts as ""
 * and every setter turns a null argument into "", so no getter can return null and callers can
 * compare or test lengths without a null check. PrinterStateFactory reads the main class name to
 * load the state class by reflection and passes the whole struct to that class's initialize. It
 * also matches structs with equals to decide whether an existing state object can be shared.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.util.CommonStruct;

public class PrinterStateClassNameStruct
	extends CommonStruct
{

	/**
	 * The fields come in one name and one assem-name per role; an empty string stands for a value
	 * that was never set or was set to null.
	 */
	private String m_strMainClassName					= "";
	private String m_strMainClassAssemName				= "";
	private String m_strJournalClassName				= "";
	private String m_strJournalClassAssemName			= "";
	private String m_strReceiptClassName				= "";
	private String m_strReceiptClassAssemName			= "";
	private String m_strSlipClassName					= "";
	private String m_strSlipClassAssemName				= "";
	private String m_strValidationClassName				= "";
	private String m_strValidationClassAssemName		= "";
	private String m_strSlipReverseClassName			= "";
	private String m_strSlipReverseClassAssemName		= "";
	private String m_strInkClassName					= "";
	private String m_strInkClassAssemName				= "";

	/**
	 * Every setter below follows the same null-to-empty rule: after setMainClassName(null),
	 * getMainClassName() returns "", not null.
	 */
	public void setMainClassName(String strClassName)
	{
		if (strClassName == null) {
			m_strMainClassName = "";
		}
		else {
			m_strMainClassName = strClassName;
		}
	}

	/**
	 * PrinterStateFactory passes this value to Class.forName, so it must be a fully qualified
	 * class name that the class loader can reach; an empty value makes that load throw, and the
	 * factory then returns null.
	 */
	public String getMainClassName()
	{
		return m_strMainClassName;
	}

	public void setMainClassAssemName(String strClassAssemName)
	{
		if (strClassAssemName == null) {
			m_strMainClassAssemName = "";
		}
		else {
			m_strMainClassAssemName = strClassAssemName;
		}
	}

	public String getMainClassAssemName()
	{
		return m_strMainClassAssemName;
	}

	public void setJournalClassName(String strClassName)
	{
		if (strClassName == null) {
			m_strJournalClassName = "";
		}
		else {
			m_strJournalClassName = strClassName;
		}
	}

	public String getJournalClassName()
	{
		return m_strJournalClassName;
	}

	public void setJournalClassAssemName(String strClassAssemName)
	{
		if (strClassAssemName == null) {
			m_strJournalClassAssemName = "";
		}
		else {
			m_strJournalClassAssemName = strClassAssemName;
		}
	}

	public String getJournalClassAssemName()
	{
		return m_strJournalClassAssemName;
	}

	public void setReceiptClassName(String strClassName)
	{
		if (strClassName == null) {
			m_strReceiptClassName = "";
		}
		else {
			m_strReceiptClassName = strClassName;
		}
	}

	public String getReceiptClassName()
	{
		return m_strReceiptClassName;
	}

	public void setReceiptClassAssemName(String strClassAssemName)
	{
		if (strClassAssemName == null) {
			m_strReceiptClassAssemName = "";
		}
		else {
			m_strReceiptClassAssemName = strClassAssemName;
		}
	}

	public String getReceiptClassAssemName()
	{
		return m_strReceiptClassAssemName;
	}

	public void setSlipClassName(String strClassName)
	{
		if (strClassName == null) {
			m_strSlipClassName = "";
		}
		else {
			m_strSlipClassName = strClassName;
		}
	}

	public String getSlipClassName()
	{
		return m_strSlipClassName;
	}

	public void setSlipClassAssemName(String strClassAssemName)
	{
		if (strClassAssemName == null) {
			m_strSlipClassAssemName = "";
		}
		else {
			m_strSlipClassAssemName = strClassAssemName;
		}
	}

	public String getSlipClassAssemName()
	{
		return m_strSlipClassAssemName;
	}

	public void setValidationClassName(String strClassName)
	{
		if (strClassName == null) {
			m_strValidationClassName = "";
		}
		else {
			m_strValidationClassName = strClassName;
		}
	}

	public String getValidationClassName()
	{
		return m_strValidationClassName;
	}

	public void setValidationClassAssemName(String strClassAssemName)
	{
		if (strClassAssemName == null) {
			m_strValidationClassAssemName = "";
		}
		else {
			m_strValidationClassAssemName = strClassAssemName;
		}
	}

	public String getValidationClassAssemName()
	{
		return m_strValidationClassAssemName;
	}

	/**
	 * The slip reverse pair is held apart from the slip pair, so setting one never changes the
	 * other.
	 */
	public void setSlipReverseClassName(String strClassName)
	{
		if (strClassName == null) {
			m_strSlipReverseClassName = "";
		}
		else {
			m_strSlipReverseClassName = strClassName;
		}
	}

	public String getSlipReverseClassName()
	{
		return m_strSlipReverseClassName;
	}

	public void setSlipReverseClassAssemName(String strClassAssemName)
	{
		if (strClassAssemName == null) {
			m_strSlipReverseClassAssemName = "";
		}
		else {
			m_strSlipReverseClassAssemName = strClassAssemName;
		}
	}

	public String getSlipReverseClassAssemName()
	{
		return m_strSlipReverseClassAssemName;
	}

	/**
	 * The ink pair is the last of the seven; another role would need its own two fields and four
	 * accessors in this same pattern.
	 */
	public void setInkClassName(String strClassName)
	{
		if (strClassName == null) {
			m_strInkClassName = "";
		}
		else {
			m_strInkClassName = strClassName;
		}
	}

	public String getInkClassName()
	{
		return m_strInkClassName;
	}

	public void setInkClassAssemName(String strClassAssemName)
	{
		if (strClassAssemName == null) {
			m_strInkClassAssemName = "";
		}
		else {
			m_strInkClassAssemName = strClassAssemName;
		}
	}

	public String getInkClassAssemName()
	{
		return m_strInkClassAssemName;
	}

}
