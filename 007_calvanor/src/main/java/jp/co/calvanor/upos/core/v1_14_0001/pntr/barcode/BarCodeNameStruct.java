package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * Holds the class names that BarCodeControlFactory loads. The struct itself is then passed to the
 * loaded creator's constructor.
 */
public class BarCodeNameStruct {
    private String m_strCreateBarCodeClassName;
    private String m_strCreateBarCodeClassNameAssem;
    private String m_strCommandFactoryClassName;
    private String m_strCommandFactoryClassAssemName;

    /**
     * All names start empty, so the getters never return null.
     */
    public BarCodeNameStruct() {
        m_strCreateBarCodeClassName = "";
        m_strCreateBarCodeClassNameAssem = "";
        m_strCommandFactoryClassName = "";
        m_strCommandFactoryClassAssemName = "";
    }

    public String getCreateBarCodeClassName() {
        return m_strCreateBarCodeClassName;
    }

    /**
     * Null is stored as an empty string, so a missing XML value later shows up as a class that
     * cannot be loaded.
     */
    public void setCreateBarCodeClassName(String strClassName) {
        if(strClassName == null) {
            strClassName = "";
        }
        m_strCreateBarCodeClassName = strClassName;
    }

    public String getCreateBarCodeClassAssemName() {
        return m_strCreateBarCodeClassNameAssem;
    }

    public void setCreateBarCodeClassAssemName(String strClassAssemName) {
        if(strClassAssemName == null) {
            strClassAssemName = "";
        }
        m_strCreateBarCodeClassNameAssem = strClassAssemName;
    }

    public String getCommandFactoryClassName() {
        return m_strCommandFactoryClassName;
    }

    public void setCommandFactoryClassName(String strClassName) {
        if(strClassName == null) {
            strClassName = "";
        }
        m_strCommandFactoryClassName = strClassName;
    }

    public String getCommandFactoryClassAssemName() {
        return m_strCommandFactoryClassAssemName;
    }

    public void setCommandFactoryClassAssemName(String strClassAssemName) {
        if(strClassAssemName == null) {
            strClassAssemName = "";
        }
        m_strCommandFactoryClassAssemName = strClassAssemName;
    }

}
