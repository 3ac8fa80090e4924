package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * Both names are never null. The constructor starts them as empty strings, and each setter turns
 * null into "".
 */
public class PrinterCommandClassNameStruct extends CommonStruct
{
	/** Command creation class name. */
	private String m_strCommandCreatorClassName;
	/** Command creation class assembly name. */
	private String m_strCommandCreatorClassAssemName;

	/**
	 * Constructor.
	 */
	public PrinterCommandClassNameStruct()
	{
		m_strCommandCreatorClassName = "";
		m_strCommandCreatorClassAssemName = "";
	}

	/**
	 * <p>Command creation class name setup.</p>
	 * @param strClassName Command creation class name.
	 */
	public void setCommandCreatorClassName(String strClassName)
	{
		if (strClassName == null)
		{
			strClassName = "";
		}
		m_strCommandCreatorClassName = strClassName;
	}

	/**
	 * <p>Command creation class name acquisition.</p>
	 * @return Command creation class name.
	 */
	public String getCommandCreatorClassName()
	{
		return m_strCommandCreatorClassName;
	}
	/**
	 * <p>Command creation class assembly name setup.</p>
	 * @param strClassAssemName Command creation class assembly name.
	 */
	public void setCommandCreatorClassAssemName(String strClassAssemName)
	{
		if (strClassAssemName == null)
		{
			strClassAssemName = "";
		}
		m_strCommandCreatorClassAssemName = strClassAssemName;
	}

	/**
	 * <p>Command creation class assembly name acquisition.</p>
	 * @return Command creation class assembly name.
	 */
	public String getMainClassAssemName()
	{
		// Despite its name, this returns the value stored by setCommandCreatorClassAssemName.
		return m_strCommandCreatorClassAssemName;
	}
}
