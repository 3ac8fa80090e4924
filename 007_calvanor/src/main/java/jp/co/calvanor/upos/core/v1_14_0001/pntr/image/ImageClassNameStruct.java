package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * This struct is used to create class of each image in factory class.
 */
public class ImageClassNameStruct extends CommonStruct {

	/**
	 * All eight names start as "" and every setter maps null to "", so no getter here ever returns
	 * null.
	 */
	private String m_strPrintBitmapClassName = "";
	/**
	 * ImageControlFactory never sets the assembly names, so they stay "" on structs it builds.
	 */
	private String m_strPrintBitmapClassAssemName = "";
	private String m_strSetBitmapClassName = "";
	private String m_strSetBitmapClassAssemName = "";
	private String m_strCommandFactoryClassName = "";
	private  String m_strCommandFactoryClassAssemName = "";
	private String m_strCheckImageFileClassName = "";
	private String m_strCheckImageFileClassAssemName = "";

	/**
	 * to get class name of print bitmap
	 *
	 * @return	typical class name
	 */
	public String getPrintBitmapClassName() {
		// Never null; an unset or null-set name reads back as "".
		return m_strPrintBitmapClassName;
	}

	/**
	 * setter of class name of print bitmap
	 *
	 * @param	strClassName	typical class name
	 */
	public void setPrintBitmapClassName(String strClassName) {

		// A missing setting reaches ImageControlFactory as an empty class name instead of null, so
		// the failure happens when that name is loaded.
		if (strClassName == null) {
			strClassName = "";
		}

		m_strPrintBitmapClassName = strClassName;
	}

	/**
	 * to get assembly name of print bitmap
	 *
	 * @return	assembly class name
	 */
	public String getPrintBitmapClassAssemName() {
		return m_strPrintBitmapClassAssemName;
	}

	/**
	 * setter of assembly name of print bitmap
	 *
	 * @param	strClassAssemName	assembly class name
	 */
	public void setPrintBitmapClassAssemName(String strClassAssemName) {

		// Same null-to-empty rule as the class names, so callers can compare with "" instead of
		// checking for null.
		if (strClassAssemName == null) {
			strClassAssemName = "";
		}

		m_strPrintBitmapClassAssemName = strClassAssemName;
	}

	/**
	 * to get class name of set bitmap
	 *
	 * @return	typical class name
	 */
	public String getSetBitmapClassName() {
		return m_strSetBitmapClassName;
	}

	/**
	 * setter of class name of set bitmap
	 *
	 * @param	strClassName	typical class name
	 */
	public void setSetBitmapClassName(String strClassName) {

		if (strClassName == null) {
			strClassName = "";
		}

		m_strSetBitmapClassName = strClassName;
	}

	/**
	 * to get assembly name of set bitmap
	 *
	 * @return	assembly class name
	 */
	public String getSetBitmapClassAssemName() {
		return m_strSetBitmapClassAssemName;
	}

	/**
	 * setter of assembly name of set bitmap.
	 *
	 * @param	strClassAssemName	assembly class name
	 */
	public void setSetBitmapClassAssemName(String strClassAssemName) {

		if (strClassAssemName == null) {
			strClassAssemName = "";
		}

		m_strSetBitmapClassAssemName = strClassAssemName;
	}

	/**
	 * to get class name of image command factory
	 *
	 * @return	typical class name
	 */
	public String getCommandFactoryClassName() {
		return m_strCommandFactoryClassName;
	}

	/**
	 * setter of class name of image command factory
	 *
	 * @param	strClassName	typical class name
	 */
	public void setCommandFactoryClassName(String strClassName) {

		if (strClassName == null) {
			strClassName = "";
		}

		m_strCommandFactoryClassName = strClassName;
	}

	/**
	 * to get assembly name of image command factory.
	 *
	 * @return	assembly class name
	 */
	public String getCommandFactoryClassAssemName() {
		return m_strCommandFactoryClassAssemName;
	}

	/**
	 * setter of assembly name of image command factory
	 *
	 * @param	strClassAssemName	assembly class name
	 */
	public void setCommandFactoryClassAssemName(String strClassAssemName) {

		if (strClassAssemName == null) {
			strClassAssemName = "";
		}

		m_strCommandFactoryClassAssemName = strClassAssemName;
	}

	/**
	 * to get class name of image file checking
	 *
	 * @return	typical class name
	 */
	public String getCheckImageFileClassName() {
		return m_strCheckImageFileClassName;
	}

	/**
	 * setter of class name of image file checking
	 *
	 * @param	strClassName	typical class name
	 */
	public void setCheckImageFileClassName(String strClassName) {

		if (strClassName == null) {
			strClassName = "";
		}

		m_strCheckImageFileClassName = strClassName;
	}

	/**
	 * to get assembly class name of image file checking
	 *
	 * @return	assembly class name
	 */
	public String getCheckImageFileClassAssemName() {
		return m_strCheckImageFileClassAssemName;
	}

	/**
	 * setter of assembly class name of image file checking
	 *
	 * @param	strClassAssemName	assembly class name
	 */
	public void setCheckImageFileClassAssemName(String strClassAssemName) {

		if (strClassAssemName == null) {
			strClassAssemName = "";
		}

		m_strCheckImageFileClassAssemName = strClassAssemName;
	}
}
