/*
 * Carries the class names of four pluggable image components, each paired with an AssemName
 * string, so ImageControlFactory can instantiate and check them by reflection. Every field starts
 * empty and every setter turns null into an empty string, so the getters never return null.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class ImageClassNameStruct extends CommonStruct {
	/**
	 * Name of the BasePrintBitmap implementation that ImageControlFactory.createPrintBitmap
	 * instantiates.
	 */
	private String	m_strPrintBitmapClassName		= "";
	/**
	 * ImageControlFactory fills only the four class names, so the AssemName fields keep their
	 * empty default in structs built there.
	 */
	private String	m_strPrintBitmapClassAssemName	= "";
	/**
	 * Name of the BaseSetBitmap implementation that createSetBitmap instantiates.
	 */
	private String	m_strSetBitmapClassName			= "";
	private String	m_strSetBitmapClassAssemName	= "";
	/**
	 * Both factory methods only load this class and the check-image-file class to confirm they are
	 * available; neither is instantiated there.
	 */
	private String	m_strCommandFactoryClassName	= "";
	private String	m_strCommandFactoryClassAssemName	= "";
	private String	m_strCheckImageFileClassName	= "";
	private String	m_strCheckImageFileClassAssemName	= "";

	public ImageClassNameStruct(){
		super();
	}

	public String getPrintBitmapClassName() {
		return m_strPrintBitmapClassName;
	}

	public void setPrintBitmapClassName(String strClassName){
		if (strClassName == null){
			strClassName = "";
		}
		m_strPrintBitmapClassName = strClassName;
	}

	public String getPrintBitmapClassAssemName() {
		return m_strPrintBitmapClassAssemName;
	}

	public void setPrintBitmapClassAssemName(String strClassAssemName){
		if (strClassAssemName == null){
			strClassAssemName = "";
		}
		m_strPrintBitmapClassAssemName = strClassAssemName;
	}

	public String getSetBitmapClassName() {
		return m_strSetBitmapClassName;
	}

	public void setSetBitmapClassName(String strClassName){
		if (strClassName == null){
			strClassName = "";
		}
		m_strSetBitmapClassName = strClassName;
	}

	public String getSetBitmapClassAssemName() {
		return m_strSetBitmapClassAssemName;
	}

	public void setSetBitmapClassAssemName(String strClassAssemName){
		if (strClassAssemName == null){
			strClassAssemName = "";
		}
		m_strSetBitmapClassAssemName = strClassAssemName;
	}

	public String getCommandFactoryClassName() {
		return m_strCommandFactoryClassName;
	}

	public void setCommandFactoryClassName(String strClassName){
		if (strClassName == null){
			strClassName = "";
		}
		m_strCommandFactoryClassName = strClassName;
	}

	public String getCommandFactoryClassAssemName() {
		return m_strCommandFactoryClassAssemName;
	}

	public void setCommandFactoryClassAssemName(String strClassAssemName){
		if (strClassAssemName == null){
			strClassAssemName = "";
		}
		m_strCommandFactoryClassAssemName = strClassAssemName;
	}

	public String getCheckImageFileClassName() {
		return m_strCheckImageFileClassName;
	}

	public void setCheckImageFileClassName(String strClassName){
		if (strClassName == null){
			strClassName = "";
		}
		m_strCheckImageFileClassName = strClassName;
	}

	public String getCheckImageFileClassAssemName() {
		return m_strCheckImageFileClassAssemName;
	}

	public void setCheckImageFileClassAssemName(String strClassAssemName){
		if (strClassAssemName == null){
			strClassAssemName = "";
		}
		m_strCheckImageFileClassAssemName = strClassAssemName;
	}

}
