/*
 * Builds the printing-side and setting-side image components by reflection from class names held
 * in an ImageClassNameStruct. Each XML overload reads the same four keys into a fresh struct and
 * passes it to the matching struct overload. That overload instantiates the main class, loads the
 * check and command-factory classes only to prove they exist, and then hands the struct to the new
 * object. Any failure along this path returns null instead of throwing.
 */
package jp.co.calvanor.upos.pntr.image;

import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

/**
 * イメージ系コンポーネントの生成クラス
 *
 */
public class ImageControlFactory
{

    /**
     * イメージ印字のインスタンス作成メソッド
     * XMLによるコントロールから、イメージ印字のインスタンスを作成する
     *
     * @param xmlDeviceInfo XMLによるコントロール
     * @return 作成したイメージ印字クラスのインスタンスを返す。
     *  作成できなかったときはnullを返す。
     */
    public BasePrintBitmap createPrintBitmap(BaseXMLDeviceInfo xmlDeviceInfo)
    {
        if(xmlDeviceInfo == null)
        {
            return null;
        }

        ImageClassNameStruct structClassName = new ImageClassNameStruct();

        // A parser error on one key skips the keys after it. Names read before the error keep
        // their values, the rest stay empty, and the struct overload then decides success by
        // whether the classes load.
        try
        {
            // チェッククラスの設定
            String strClassName = xmlDeviceInfo.getValue("CheckImageFile");
            structClassName.setCheckImageFileClassName(strClassName);

            // コマンドファクトリークラスの設定
            strClassName = xmlDeviceInfo.getValue("ImageCommandFactory");
            structClassName.setCommandFactoryClassName(strClassName);

            // 印字クラスの設定
            strClassName = xmlDeviceInfo.getValue("PrintBitmap");
            structClassName.setPrintBitmapClassName(strClassName);

            // セットクラスの設定
            strClassName = xmlDeviceInfo.getValue("SetBitmap");
            structClassName.setSetBitmapClassName(strClassName);
        }
        catch(XMLParserException e)
        {
        }

        return createPrintBitmap(structClassName);
    }

    /**
     * イメージ印字のインスタンス作成メソッド<BR>
     * @param structClassName コンポーネントのクラス名が設定された構造体
     * @return イメージ印字のインスタンス
     */
    public BasePrintBitmap createPrintBitmap(ImageClassNameStruct structClassName)
    {
        if(structClassName == null)
        {
            return null;
        }

        BasePrintBitmap objPrintBitmap = null;
        try
        {
            // 印字クラスの生成
            String strClassName = structClassName.getPrintBitmapClassName();
            // Class.forName needs a fully qualified name; an unknown name throws
            // ClassNotFoundException, which ends in the catch below.
            Class objClass = Class.forName(strClassName);

            // The class needs an accessible no-argument constructor, and a class that is not a
            // BasePrintBitmap fails this cast; both cases are caught and give null.
            objPrintBitmap = (BasePrintBitmap)objClass.newInstance();

            // チェッククラスの存在チェック
            strClassName = structClassName.getCheckImageFileClassName();
            // This class is loaded only to confirm it exists and the result is discarded, yet a
            // missing class still fails the whole creation, even though the print object is
            // already built.
            Class.forName(strClassName);

            // コマンドファクトリークラスの存在チェック
            strClassName = structClassName.getCommandFactoryClassName();
            Class.forName(strClassName);

            // This runs only after all three loads succeed, so any object returned has had its
            // name struct set.
            objPrintBitmap.setClassNameStruct(structClassName);
        }
        catch(Exception e)
        {
            // Throws away the partly built instance, so callers get either a complete object or
            // null.
            objPrintBitmap = null;
        }

        return objPrintBitmap;
    }

    /**
     * イメージセットのインスタンス作成メソッド
     * XMLによるコントロールから、イメージセットのインスタンスを作成する
     *
     * @param xmlDeviceInfo XMLによるコントロール
     * @return 作成したイメージセットクラスのインスタンスを返す。
     *  作成できなかったときはnullを返す。
     */
    public BaseSetBitmap createSetBitmap(BaseXMLDeviceInfo xmlDeviceInfo)
    {
        if(xmlDeviceInfo == null)
        {
            return null;
        }

        // Reads the same four keys as createPrintBitmap, PrintBitmap included, so the struct
        // handed to the set object names every component.
        ImageClassNameStruct structClassName = new ImageClassNameStruct();

        try
        {
            // チェッククラスの設定
            String strClassName = xmlDeviceInfo.getValue("CheckImageFile");
            structClassName.setCheckImageFileClassName(strClassName);

            // コマンドファクトリークラスの設定
            strClassName = xmlDeviceInfo.getValue("ImageCommandFactory");
            structClassName.setCommandFactoryClassName(strClassName);

            // 印字クラスの設定
            strClassName = xmlDeviceInfo.getValue("PrintBitmap");
            structClassName.setPrintBitmapClassName(strClassName);

            // セットクラスの設定
            strClassName = xmlDeviceInfo.getValue("SetBitmap");
            structClassName.setSetBitmapClassName(strClassName);
        }
        catch(XMLParserException e)
        {
        }

        return createSetBitmap(structClassName);
    }

    /**
     * イメージセットのインスタンス作成メソッド<BR>
     * @param structClassName コンポーネントのクラス名が設定された構造体
     * @return イメージセットのインスタンス
     */
    public BaseSetBitmap createSetBitmap(ImageClassNameStruct structClassName)
    {
        if(structClassName == null)
        {
            return null;
        }

        BaseSetBitmap objSetBitmap = null;
        try
        {
            // セットビットマップクラスの生成
            String strClassName = structClassName.getSetBitmapClassName();
            Class objClass = Class.forName(strClassName);

            objSetBitmap = (BaseSetBitmap)objClass.newInstance();

            // チェッククラスの存在チェック
            strClassName = structClassName.getCheckImageFileClassName();
            Class.forName(strClassName);

            // コマンドファクトリークラスの存在チェック
            strClassName = structClassName.getCommandFactoryClassName();
            Class.forName(strClassName);

            // As in createPrintBitmap, the struct is attached only after the set class and both
            // checked classes have loaded.
            objSetBitmap.setClassNameStruct(structClassName);
        }
        catch(Exception e)
        {
            objSetBitmap = null;
        }

        return objSetBitmap;
    }
}
