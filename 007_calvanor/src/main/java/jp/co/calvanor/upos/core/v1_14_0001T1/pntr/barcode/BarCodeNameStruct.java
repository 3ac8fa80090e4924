/*
 * Carries four names as a plain mutable holder: a class name and an assembly name for the barcode
 * graphic creator, and the same pair for the command factory. The constructor starts all four as
 * empty strings, and every setter turns null into an empty string. As a result the getters never
 * return null, and callers can test for an unset name with isEmpty instead of a null check.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

/**
 * GraphicCreator,CommandFactoryへ渡すclass名、assemブリーフ名
 */
public class BarCodeNameStruct {

	/**
	 * コンストラクタ
	 */
	public BarCodeNameStruct() {

		// Starting from empty strings rather than null is what lets the getters promise a non-null
		// value even before any setter runs.
		m_strCreateBarCodeClassName = "";
		m_strCreateBarCodeClassNameAssem = "";
		m_strCommandFactoryClassName = "";
		m_strCommandFactoryClassAssemName = "";
	}

	/**
	 * class名の取得
	 * @return GraphicCreatorで生成するclass名を格納する
	 */
	public String getCreateBarCodeClassName() {

		return m_strCreateBarCodeClassName;
	}

	/**
	 * class名の設定
	 * @param strClassName GraphicCreatorで生成するclass名
	 */
	public void setCreateBarCodeClassName(String strClassName) {

		// Null becomes the empty string here, as in the other three setters, which keeps the
		// never-null rule for getCreateBarCodeClassName.
		if (strClassName == null) {
			strClassName = "";
		}
		m_strCreateBarCodeClassName = strClassName;
	}

	/**
	 * assemブリーフ名の取得
	 * @return GraphicCreatorが存在するassemブリーフ名を格納する
	 */
	public String getCreateBarCodeClassAssemName() {

		return m_strCreateBarCodeClassNameAssem;
	}
	/**
	 * assemブリーフ名の設定
	 * @param strClassAssemName GraphicCreatorが存在するassemブリーフ名
	 */
	public void setCreateBarCodeClassAssemName(String strClassAssemName) {

		if (strClassAssemName == null) {
			strClassAssemName = "";
		}
		m_strCreateBarCodeClassNameAssem = strClassAssemName;
	}

	/**
	 * class名の取得
	 * @return CommandFactoryで生成するclass名を格納する
	 */
	public String getCommandFactoryClassName() {

		return m_strCommandFactoryClassName;
	}
	/**
	 * class名の設定
	 * @param strClassName CommandFactoryで生成するclass名
	 */
	public void setCommandFactoryClassName(String strClassName) {

		if (strClassName == null) {
			strClassName = "";
		}
		m_strCommandFactoryClassName = strClassName;
	}

	/**
	 * assemブリーフ名の取得
	 * CommandFactoryが存在するassemブリーフ名を格納する
	 * @return assemブリーフ名
	 */
	public String getCommandFactoryClassAssemName() {
		return m_strCommandFactoryClassAssemName;
	}

	/**
	 * assemブリーフ名の設定
	 * @param strClassAssemName  CommandFactoryが存在するassemブリーフ名
	 */
	public void setCommandFactoryClassAssemName(String strClassAssemName) {
		if (strClassAssemName == null) {
			strClassAssemName = "";
		}
		m_strCommandFactoryClassAssemName = strClassAssemName;
	}
	// --------------------------------------------------------------------
	// Private変数

	private String m_strCreateBarCodeClassName;			//  GraphicCreatorで生成するclass名
	/**
	 * The ClassNameAssem suffix here differs from its getter and setter, which use the name
	 * CreateBarCodeClassAssemName.
	 */
	private String m_strCreateBarCodeClassNameAssem;	//  GraphicCreatorが存在するassemブリーフ名
	private String m_strCommandFactoryClassName;		//  CommandFactoryで生成するclass名
	private String m_strCommandFactoryClassAssemName;	//  CommandFactoryが存在するassemブリーフ名
}
