/*
 * Chooses which barcode command creator and command factory class names go into a
 * BarCodeNameStruct, then hands that struct to the parent factory's create to build the instance.
 * The names come from fixed strings and from keys read through the device info. Any
 * XMLParserException is swallowed, so the struct may be only partly filled when it reaches the
 * parent.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.barcode;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

/**
 * <p>
 * BarCodeControl クラスのインスタンスを生成するクラスです。<br>
 * 環境依存するクラスのコンストラクタをコールし、
 * parentクラスに共通処理を行わせるクラスです。
 * </p>
 */
public class L90LinerFree_BarCodeControlFactory extends BarCodeControlFactory {

    /**
     * <p>
     * create 関数
     * </p>
     * @param   deviceInfo BaseXMLDeviceInfo  コントロールクラスインスタンス情報
     * @return  BaseBarCodeCommandCreater クラスのインスタンス
     */
    public static BaseBarCodeCommandCreator create(BaseXMLDeviceInfo deviceInfo){
        // A null device info yields null, without reaching the parent factory.
        if (null == deviceInfo){
            return null;
        }

        BarCodeNameStruct classNameStruct = new BarCodeNameStruct();

        try{
            classNameStruct.setCreateBarCodeClassName(
                "jp.co.calvanor.upos.L90LinerFree.pntr.barcode.L90LinerFree_BarCodeCommandCreator");

            // If this lookup throws, the creator name set above is kept, the factory name stays
            // unset, and the struct is still passed on.
            classNameStruct.setCommandFactoryClassName(
                deviceInfo.getValue("BarCodeCommandFactory"));
        }catch(XMLParserException ex){}

        return create(classNameStruct);
    }

    /**
     * <p>
     * create 関数
     * </p>
     * @param   iStationIndex   印字ステーションインデックス値
     *                           0:レシート印字
     *                           1:スリップ印字
     * @param   deviceInfo BaseXMLDeviceInfo  コントロールクラスインスタンス情報
     * @return  BaseBarCodeCommandCreater クラスのインスタンス
     */
    public static BaseBarCodeCommandCreator create(int iStationIndex, BaseXMLDeviceInfo deviceInfo){
        if (null == deviceInfo){
            return null;
        }

        BarCodeNameStruct classNameStruct = new BarCodeNameStruct();

        try{
            // Station 0 always uses this model's creator and reads the factory from the Rec key.
            // Any other index reads both names from the Slp keys.
            if (0 == iStationIndex){
                classNameStruct.setCreateBarCodeClassName(
                    "jp.co.calvanor.upos.L90LinerFree.pntr.barcode.L90LinerFree_BarCodeCommandCreator");

                classNameStruct.setCommandFactoryClassName(
                    deviceInfo.getValue("RecBarCodeCommandFactory"));
            }
            else{
                // If this first lookup throws, neither name is set before the struct is handed to
                // the parent.
                classNameStruct.setCreateBarCodeClassName(
                    deviceInfo.getValue("SlpBarCodeCommandCreator"));

                classNameStruct.setCommandFactoryClassName(
                    deviceInfo.getValue("SlpBarCodeCommandFactory"));
            }
        }catch(XMLParserException ex){}

        return create(classNameStruct);
    }
}
