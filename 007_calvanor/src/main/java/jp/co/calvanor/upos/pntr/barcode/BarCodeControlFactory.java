/*
 * Builds a barcode control object from class names held in the device configuration. The two
 * create methods that take device info copy the class names into a BarCodeNameStruct. The station
 * variant picks receipt or slip keys. Both then pass the struct to the struct-based create. That
 * method first checks that the command-factory class can be loaded, then calls the control class's
 * constructor that takes the struct, using reflection. Any failure along this path yields null
 * rather than an exception.
 */
package jp.co.calvanor.upos.pntr.barcode;

import java.lang.reflect.Constructor;

import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

/**
 * バーコード制御クラスを生成するクラス
 */
public class BarCodeControlFactory {

    /**
     * パラメータの設定に応じたバーコード制御クラスの生成処理を行います。<br>
     * 
     * @param objDevInfo
     *            デバイス情報
     * @return バーコード制御クラス
     * @see BaseBarCodeCommandCreator
     */
    public static BaseBarCodeCommandCreator create(BaseXMLDeviceInfo objDevInfo) {
        
        // A null device info returns null before any configuration is read.
        if(objDevInfo == null) return null;
        
        // The struct starts with empty names, so a key that cannot be read leaves its name as "".
        BarCodeNameStruct objClassStruct = new BarCodeNameStruct();

        // Both reads share one try, so if the first getValue throws, the second is skipped and the
        // factory name also stays "".
        try {
            objClassStruct.setCreateBarCodeClassName(
                                objDevInfo.getValue(
                                    "BarCodeCommandCreator"));
            objClassStruct.setCommandFactoryClassName(
                                objDevInfo.getValue(
                                    "BarCodeCommandFactory"));
        } catch (XMLParserException e) {
            // 取得できなかったクラス名は空のまま生成処理へ進む
        }
        
        // An empty factory name makes the struct-based create return null, so a failed read ends
        // as null here.
        return create(objClassStruct);
    }

    /**
     * パラメータの設定に応じたバーコード制御クラスの生成処理を行います。<br>
     * 
     * @param iStationIndex
     *            ステーション(0:レシート、それ以外:スリップ)
     * @param objDevInfo
     *            デバイス情報
     * @return バーコード制御クラス
     * @see BaseBarCodeCommandCreator
     */
    public static BaseBarCodeCommandCreator create(int iStationIndex,
                                                BaseXMLDeviceInfo objDevInfo) {
        
        if(objDevInfo == null) return null;

        BarCodeNameStruct objClassStruct = new BarCodeNameStruct();

        try {
            // Station 0 reads the Rec-prefixed keys; any other value, including negatives, reads
            // the Slp-prefixed keys.
            if(iStationIndex == 0) {
                objClassStruct.setCreateBarCodeClassName(
                                    objDevInfo.getValue(
                                        "RecBarCodeCommandCreator"));
                objClassStruct.setCommandFactoryClassName(
                                    objDevInfo.getValue(
                                        "RecBarCodeCommandFactory"));
            } else {
                objClassStruct.setCreateBarCodeClassName(
                            objDevInfo.getValue(
                                        "SlpBarCodeCommandCreator"));
                objClassStruct.setCommandFactoryClassName(
                            objDevInfo.getValue(
                                        "SlpBarCodeCommandFactory"));
            }
        } catch (XMLParserException e) {
            // 取得できなかったクラス名は空のまま生成処理へ進む
        }
        
        return create(objClassStruct);
    }

    /**
     * バーコード制御クラスの生成処理を行います。<br>
     * バーコード制御クラスに対応したバーコードコマンド生成クラスが存在しない場合には、<br>
     * nullを返します。<br>
     * 
     * @param objClassStruct
     *            クラス構造体
     * @return バーコード制御クラス
     * @see BaseBarCodeCommandCreator
     * @see BarCodeNameStruct
     */
    public static BaseBarCodeCommandCreator create(
                                                BarCodeNameStruct objClassStruct) {
        
        // A null struct returns null before any class lookup.
        if(objClassStruct == null) return null;
        
        BaseBarCodeCommandCreator objCustomControl = null;
        
        try {
            // This only checks that the command-factory class loads; the Class is discarded. An
            // empty or unknown name throws here, the outer catch swallows it, and null is returned
            // because objCustomControl is still null.
            Class.forName(objClassStruct.getCommandFactoryClassName());

            try {
                // getConstructor matches exact parameter types, so the control class needs a
                // public constructor declared with the runtime class of the struct passed in.
                Class[] theArgClass = {objClassStruct.getClass()};
                Constructor objConstructor = 
                            Class.forName(objClassStruct.
                                                getCreateBarCodeClassName()).
                                                    getConstructor(theArgClass);
                // A class that is not a BaseBarCodeCommandCreator throws ClassCastException here;
                // the inner catch then returns null, just as for a failing constructor.
                objCustomControl = (BaseBarCodeCommandCreator)
                            objConstructor.newInstance(objClassStruct);
            } catch (Exception e) {
                // バーコード制御クラスのnew/コンストラクタの実行に
                // 失敗した場合にのみ、ここにくる
                return null;
            }
        } catch (Exception e) {
            // バーコードコマンド生成クラスが見つからない場合にのみ、ここにくる
        }
        
        // コマンドクラスが存在しない場合は、nullを返す
        return objCustomControl;
    }
}
