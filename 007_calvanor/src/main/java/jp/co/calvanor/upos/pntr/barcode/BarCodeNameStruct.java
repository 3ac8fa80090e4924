/*
 * Carries the two class names that BarCodeControlFactory reads from configuration and hands to the
 * constructor of the control class it creates. It also carries two assembly-name strings, which
 * that factory never sets or reads. Every field starts as "", and each setter replaces null with
 * "", so the getters never return null.
 */
package jp.co.calvanor.upos.pntr.barcode;

/**
 * バーコード制御クラスの情報を保持するクラス
 */
public class BarCodeNameStruct {

    /** バーコード制御のクラス名 */
    private String m_strCreateBarCodeClassName = "";
    /** バーコード制御のクラスアセンブリ名 */
    private String m_strCreateBarCodeClassNameAssem = "";
    /** コマンド生成のクラス名 */
    private String m_strCommandFactoryClassName = "";
    /** コマンド生成のクラスアセンブリ名 */
    private String m_strCommandFactoryClassAssemName = "";

    /**
     * バーコード制御のクラス名を取得します。
     * 
     * @return バーコード制御のクラス名
     */
    public String getCreateBarCodeClassName() {
        // Returns "" if nothing has been set; the factory passes this value straight to
        // Class.forName.
        return m_strCreateBarCodeClassName;
    }

    /**
     * バーコード制御のクラス名を設定します。
     * 
     * @param strClassName
     *            バーコード制御のクラス名
     */
    public void setCreateBarCodeClassName(String strClassName) {
        // Null becomes "", so a missing name reaches Class.forName as an empty string, fails
        // there, and makes the factory return null.
        if(strClassName == null) strClassName = "";
        m_strCreateBarCodeClassName = strClassName;
    }

    /**
     * バーコード制御のクラスアセンブリ名を取得します。
     * 
     * @return バーコード制御のクラスアセンブリ名
     */
    public String getCreateBarCodeClassAssemName() {
        return m_strCreateBarCodeClassNameAssem;
    }

    /**
     * バーコード制御のクラスアセンブリ名を設定します。
     * 
     * @param strClassAssemName
     *            バーコード制御のクラスアセンブリ名
     */
    public void setCreateBarCodeClassAssemName(String strClassAssemName) {
        // Same null-to-empty rule as the class-name setters.
        if(strClassAssemName == null) strClassAssemName = "";
        m_strCreateBarCodeClassNameAssem = strClassAssemName;
    }

    /**
     * コマンド生成のクラス名を取得します。
     * 
     * @return コマンド生成のクラス名
     */
    public String getCommandFactoryClassName() {
        return m_strCommandFactoryClassName;
    }

    /**
     * コマンド生成のクラス名を設定します。
     * 
     * @param strClassName
     *            コマンド生成のクラス名
     */
    public void setCommandFactoryClassName(String strClassName) {
        // An empty factory name makes BarCodeControlFactory.create return null before the control
        // class is even looked up.
        if(strClassName == null) strClassName = "";
        m_strCommandFactoryClassName = strClassName;
    }

    /**
     * コマンド生成のクラスアセンブリ名を取得します。
     * 
     * @return コマンド生成のクラスアセンブリ名
     */
    public String getCommandFactoryClassAssemName() {
        return m_strCommandFactoryClassAssemName;
    }

    /**
     * コマンド生成のクラスアセンブリ名を設定します。
     * 
     * @param strClassAssemName
     *            コマンド生成のクラスアセンブリ名
     */
    public void setCommandFactoryClassAssemName
                                            (String strClassAssemName) {
        // Same null-to-empty rule; the getter therefore never returns null.
        if(strClassAssemName == null) strClassAssemName = "";
        m_strCommandFactoryClassAssemName = strClassAssemName;
    }
}
