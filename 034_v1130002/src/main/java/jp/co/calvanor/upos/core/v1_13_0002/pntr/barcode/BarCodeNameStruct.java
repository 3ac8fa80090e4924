/*
 * Holds four class-name strings: two for a barcode generator and two for a command factory. Each
 * is a plain getter and setter pair with no shared state and no required call order. Every field
 * starts as "" and every setter maps null to "", so no getter ever returns null.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

/**
 * バーコード印刷に関する処理の
 * 作成に使用するクラス名を格納するためのクラス
 *
 */
public class BarCodeNameStruct
{
    /** バーコード生成クラス */
    private String m_strCreateBarCodeClassName          = "";
    /** バーコード生成クラスのアセンブリ */
    private String m_strCreateBarCodeClassNameAssem     = "";

    /** コマンド生成クラス */
    private String m_strCommandFactoryClassName         = "";
    /** コマンド生成クラスのアセンブリ */
    private String m_strCommandFactoryClassAssemName    = "";

    /**
     * バーコード生成クラスを取得する
     * @return バーコード生成クラス
     */
    public String getCreateBarCodeClassName()
    {
        return m_strCreateBarCodeClassName;
    }

    /**
     * バーコード生成クラスを設定する
     * @param className バーコード生成クラス名
     */
    public void setCreateBarCodeClassName(String className)
    {
        // A null name is stored as an empty string so the getter's result needs no null check. For
        // example, setCreateBarCodeClassName(null) makes getCreateBarCodeClassName() return "".
        if (className == null)
        {
            className = "";
        }
        m_strCreateBarCodeClassName = className;
    }

    /**
     * バーコード生成クラスのアセンブリ名を取得する
     * @return バーコード生成クラスのアセンブリ
     */
    public String getCreateBarCodeClassAssemName()
    {
        return m_strCreateBarCodeClassNameAssem;
    }

    /**
     * バーコード生成クラスのアセンブリ名を設定する
     * @param className バーコード生成クラスのアセンブリ名
     */
    public void setCreateBarCodeClassAssemName(String className)
    {
        // This setter uses the same null-to-empty rule. It writes the field whose name ends in
        // Assem, which is the one getCreateBarCodeClassAssemName returns.
        if (className == null)
        {
            className = "";
        }
        m_strCreateBarCodeClassNameAssem = className;
    }

    /**
     * コマンド生成クラスを取得する
     * @return コマンド生成クラス
     */
    public String getCommandFactoryClassName()
    {
        return m_strCommandFactoryClassName;
    }

    /**
     * コマンド生成クラスを設定する
     * @param className コマンド生成クラス名
     */
    public void setCommandFactoryClassName(String className)
    {
        // Same null-to-empty rule, for the command factory class name.
        if (className == null)
        {
            className = "";
        }
        m_strCommandFactoryClassName = className;
    }

    /**
     * コマンド生成クラスのアセンブリ名を取得する
     * @return コマンド生成クラスのアセンブリ
     */
    public String getCommandFactoryClassAssemName()
    {
        return m_strCommandFactoryClassAssemName;
    }

    /**
     * コマンド生成クラスのアセンブリ名を設定する
     * @param className コマンド生成クラスのアセンブリ名
     */
    public void setCommandFactoryClassAssemName(String className)
    {
        // Same null-to-empty rule, for the command factory assembly name.
        if (className == null)
        {
            className = "";
        }
        m_strCommandFactoryClassAssemName = className;
    }
}
