package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * Neither field is ever null: both start empty, and the setters store an empty string in place of
 * null.
 */
public class PrinterCommandClassNameStruct extends CommonStruct {
	private String m_strCommandCreatorClassName =  new String("");
	private String m_strCommandCreatorClassAssemName =  new String("");

    /**
     * <p>Set Command CreatorClass Name</p>
     *
     * @param strClassName Class Name
     */
	public void setCommandCreatorClassName(String strClassName) {
		if (strClassName == null){
			strClassName = "";
		}
		this.m_strCommandCreatorClassName = strClassName;
	}

    /**
     * <p>Get Command Creator ClassName</p>
     *
     * @return String Command Creator Class Name
     */
	public String getCommandCreatorClassName() {
		return this.m_strCommandCreatorClassName;
	}

    /**
     * <p>Set Command CreatorClass AssemName</p>
     *
     * @param strClassAssemName Class AssemName
     */
	public void setCommandCreatorClassAssemName(String strClassAssemName) {
		if (strClassAssemName == null){
			strClassAssemName = "";
		}
		this.m_strCommandCreatorClassAssemName = strClassAssemName;
	}

    /**
     * <p>Get Command Creator Class Assembly Name</p>
     *
     * @return String
     */
	public String getMainClassAssemName() {
		// Despite its name, this returns the value stored by setCommandCreatorClassAssemName.
		return this.m_strCommandCreatorClassAssemName;
	}

}
