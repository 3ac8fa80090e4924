/*
 * Holds the fully qualified class names, each paired with an assembly name, of four pluggable
 * image components: the bitmap printer, the bitmap setter, the command factory and the image file
 * checker. ImageControlFactory fills in the class names and then loads those classes by
 * reflection. Every field starts as an empty string, and every setter turns null into an empty
 * string, so no getter ever returns null.
 */
package jp.co.calvanor.upos.pntr.image;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * イメージ系のコンポーネントのクラス名を保持するための構造体
 *
 */
public class ImageClassNameStruct extends CommonStruct
{
    //***************************************
    //      変数の宣言
    //***************************************

    private String m_strPrintBitmapClassName = "";
    /**
     * Each component has both a class-name field and an assembly-name field. ImageControlFactory
     * sets only the class names, so the assembly names stay empty unless a caller sets them
     * directly.
     */
    private String m_strPrintBitmapClassAssemName = "";
    private String m_strSetBitmapClassName = "";
    private String m_strSetBitmapClassAssemName = "";
    private String m_strCommandFactoryClassName = "";
    private String m_strCommandFactoryClassAssemName = "";
    private String m_strCheckImageFileClassName = "";
    private String m_strCheckImageFileClassAssemName = "";

    //***************************************
    //      メソッドの宣言
    //***************************************

    /**
     * PrintBitmapクラス名 取得
     *
     * @return PrintBitmapクラス名
     */
    public String getPrintBitmapClassName()
    {
        // ImageControlFactory.createPrintBitmap uses this as the class to instantiate; if the
        // class cannot be loaded, that factory returns null.
        return m_strPrintBitmapClassName;
    }

    /**
     * PrintBitmapクラス名を設定する
     *
     * @param strClassName  PrintBitmapクラス名
     */
    public void setPrintBitmapClassName(String strClassName)
    {
        if(strClassName == null)
        {
            strClassName = "";
        }
        // No setter validates its name, so a misspelled class is only found when the factory tries
        // to load it.
        m_strPrintBitmapClassName = strClassName;
    }

    /**
     * PrintBitmapクラスアセンブリ名を取得する
     *
     * @return PrintBitmapクラスアセンブリ名
     */
    public String getPrintBitmapClassAssemName()
    {
        return m_strPrintBitmapClassAssemName;
    }

    /**
     * PrintBitmapクラスアセンブリ名を設定する
     *
     * @param strClassAssemName     PrintBitmapクラスアセンブリ名
     */
    public void setPrintBitmapClassAssemName(String strClassAssemName)
    {
        if(strClassAssemName == null)
        {
            strClassAssemName = "";
        }
        m_strPrintBitmapClassAssemName = strClassAssemName;
    }

    /**
     * SetBitmapクラス名 取得
     *
     * @return SetBitmapクラス名
     */
    public String getSetBitmapClassName()
    {
        // ImageControlFactory.createSetBitmap uses this as the class to instantiate for the
        // setting side.
        return m_strSetBitmapClassName;
    }

    /**
     * SetBitmapクラス名を設定する
     *
     * @param strClassName  SetBitmapクラス名
     */
    public void setSetBitmapClassName(String strClassName)
    {
        // Null is stored as an empty string, which keeps this field, like every other one here,
        // from ever holding null.
        if(strClassName == null)
        {
            strClassName = "";
        }
        m_strSetBitmapClassName = strClassName;
    }

    /**
     * SetBitmapクラスアセンブリ名を取得する
     *
     * @return SetBitmapクラスアセンブリ名
     */
    public String getSetBitmapClassAssemName()
    {
        return m_strSetBitmapClassAssemName;
    }

    /**
     * SetBitmapクラスアセンブリ名を設定する
     *
     * @param strClassAssemName     SetBitmapクラスアセンブリ名
     */
    public void setSetBitmapClassAssemName(String strClassAssemName)
    {
        if(strClassAssemName == null)
        {
            strClassAssemName = "";
        }
        m_strSetBitmapClassAssemName = strClassAssemName;
    }

    /**
     * ImageCommandFactoryクラス名 取得
     *
     * @return ImageCommandFactoryクラス名
     */
    public String getCommandFactoryClassName()
    {
        // ImageControlFactory loads this class in both creation paths only to confirm that it
        // exists; it never creates an instance from it.
        return m_strCommandFactoryClassName;
    }

    /**
     * ImageCommandFactoryクラス名を設定する
     *
     * @param strClassName  ImageCommandFactoryクラス名
     */
    public void setCommandFactoryClassName(String strClassName)
    {
        // Like the other setters, this one maps null to an empty string before storing it.
        if(strClassName == null)
        {
            strClassName = "";
        }
        m_strCommandFactoryClassName = strClassName;
    }

    /**
     * ImageCommandFactoryクラスアセンブリ名を取得する
     *
     * @return ImageCommandFactoryクラスアセンブリ名
     */
    public String getCommandFactoryClassAssemName()
    {
        return m_strCommandFactoryClassAssemName;
    }

    /**
     * ImageCommandFactoryクラスアセンブリ名を設定する
     *
     * @param strClassAssemName     ImageCommandFactoryクラスアセンブリ名
     */
    public void setCommandFactoryClassAssemName(String strClassAssemName)
    {
        if(strClassAssemName == null)
        {
            strClassAssemName = "";
        }
        m_strCommandFactoryClassAssemName = strClassAssemName;
    }

    /**
     * CheckImageFileクラス名 取得
     *
     * @return CheckImageFileクラス名
     */
    public String getCheckImageFileClassName()
    {
        // ImageControlFactory also only checks this class for existence, in both creation paths,
        // so a missing class makes creation of either component fail.
        return m_strCheckImageFileClassName;
    }

    /**
     * CheckImageFileクラス名を設定する
     *
     * @param strClassName  CheckImageFileクラス名
     */
    public void setCheckImageFileClassName(String strClassName)
    {
        if(strClassName == null)
        {
            strClassName = "";
        }
        m_strCheckImageFileClassName = strClassName;
    }

    /**
     * CheckImageFileクラスアセンブリ名を取得する
     *
     * @return CheckImageFileクラスアセンブリ名
     */
    public String getCheckImageFileClassAssemName()
    {
        return m_strCheckImageFileClassAssemName;
    }

    /**
     * CheckImageFileクラスアセンブリ名を設定する
     *
     * @param strClassAssemName     CheckImageFileクラスアセンブリ名
     */
    public void setCheckImageFileClassAssemName(String strClassAssemName)
    {
        if(strClassAssemName == null)
        {
            strClassAssemName = "";
        }
        m_strCheckImageFileClassAssemName = strClassAssemName;
    }
}
