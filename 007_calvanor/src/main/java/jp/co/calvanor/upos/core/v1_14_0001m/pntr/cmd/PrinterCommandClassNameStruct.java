/*
 * Carries two strings, a command-creator class name and an assembly name, and keeps both non-null.
 * The constructor starts them as empty strings, and each setter turns a null argument into an
 * empty string. Callers can therefore call string methods on either getter's result without a null
 * check. The assembly name is read through getMainClassAssemName, which does not mirror its
 * setter's name.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 *
 * プリンタコマンドクラス名取得用の構造体クラス<BR>
 *
 */

public class PrinterCommandClassNameStruct extends CommonStruct {
    /////////////////////////////////////////////////////////////////////////////
    //                  フィールド定義
    /////////////////////////////////////////////////////////////////////////////
    /**
     * プリンタコマンド作成クラス名
     */
    private String m_strCommandCreatorClassName;

    /**
     * プリンタコマンド作成クラスAssembly名
     */
    private String m_strCommandCreatorClassAssemName;

    /////////////////////////////////////////////////////////////////////////////
    //                  コンストラクタ
    /////////////////////////////////////////////////////////////////////////////
    /**
     * コンストラクタ
     */
    public PrinterCommandClassNameStruct() {

        // Starting with empty strings keeps the non-null rule in force before any setter has been
        // called.
        m_strCommandCreatorClassName = "";
        m_strCommandCreatorClassAssemName = "";

    }
    /////////////////////////////////////////////////////////////////////////////
    //                  公開メソッド
    /////////////////////////////////////////////////////////////////////////////
    /**
     * プリンタコマンド作成クラス名の設定
     *
     * @param strClassName クラス名(FQCN)
     */
    public void setCommandCreatorClassName(String strClassName) {
        // A null argument is stored as an empty string, so clearing a name and never setting it
        // look the same to the getter.
        if (strClassName == null) {
            strClassName = "";
        }

        this.m_strCommandCreatorClassName = strClassName;
    }

    /**
     * プリンタコマンド作成クラス名の取得
     *
     * @return クラス名(FQCN)
     */
    public String getCommandCreatorClassName() {
        return this.m_strCommandCreatorClassName;
    }

    /**
     * プリンタコマンド作成クラスAssembly名の設定
     *
     * @param strClassAssemName クラスAssembly名
     */
    public void setCommandCreatorClassAssemName(String strClassAssemName) {
        // Same null-to-empty rule as the class-name setter.
        if (strClassAssemName == null) {
            strClassAssemName = "";
        }

        this.m_strCommandCreatorClassAssemName = strClassAssemName;
    }

    /**
     * プリンタコマンド作成クラスAssembly名の取得
     *
     * @return クラスAssembly名
     */
    public String getMainClassAssemName() {
        // Returns the value stored by setCommandCreatorClassAssemName.
        return this.m_strCommandCreatorClassAssemName;
    }

}
