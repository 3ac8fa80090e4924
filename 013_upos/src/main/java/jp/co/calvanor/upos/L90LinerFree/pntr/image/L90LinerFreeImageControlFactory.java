/*
 * Builds the printer's bitmap helpers and swaps in this model's own print and set bitmap classes
 * when auto scaling is on. With the flag off, which is its default, both create methods defer to
 * the inherited versions. With it on, each method copies the four class names from the device info
 * into a name struct. It then overwrites one of those names with this package's class and hands
 * the struct to the overload that builds from class names.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.image;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

/**
 * 画像処理ファクトリ
 */
public class L90LinerFreeImageControlFactory extends ImageControlFactory {

    // 機種固有のビットマップクラスを使用するか
    protected boolean m_bAutoScaling = false;

    /**
     * 機種固有のビットマップクラスを使用するかを設定する
     * @param bAutoScaling true:機種固有クラスを使用する false:標準のクラスを使用する
     */
    public void setAutoScaling(boolean bAutoScaling) {
        // Read on every create call, so it must be set before createPrintBitmap or createSetBitmap
        // runs for the change to take effect.
        m_bAutoScaling = bAutoScaling;
    }

    /**
     * プリントビットマップクラスを生成する。<br>
     * 機種固有のプリントビットマップクラスに置き換える。
     * @param deviceInfo デバイス情報クラス
     * @return 印刷クラス
     */
    public BasePrintBitmap createPrintBitmap(BaseXMLDeviceInfo deviceInfo) {
        if (!m_bAutoScaling) return super.createPrintBitmap(deviceInfo);

        if (deviceInfo == null) {
            return null;
        }

        ImageClassNameStruct classNameStruct = new ImageClassNameStruct();

        try {
            // If any lookup throws XMLParserException, the remaining names and the model override
            // are skipped, and the partly filled struct is still passed on.
            classNameStruct.setCheckImageFileClassName(deviceInfo.getValue("CheckImageFile"));
            classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("ImageCommandFactory"));
            classNameStruct.setPrintBitmapClassName(deviceInfo.getValue("PrintBitmap"));
            classNameStruct.setSetBitmapClassName(deviceInfo.getValue("SetBitmap"));

            // This is set after the value read from the device info so the model class replaces
            // it, while the other three names stay as configured.
            classNameStruct.setPrintBitmapClassName("jp.co.calvanor.upos.L90LinerFree.pntr.image.L90LinerFreePrintBitmap");
        } catch (XMLParserException ex1) {;
        }

        return createPrintBitmap(classNameStruct);
    }

    /**
     * ビットマップ設定クラスを生成する。<br>
     * 機種固有のビットマップ設定クラスに置き換える。
     * @param deviceInfo デバイス情報クラス
     * @return ビットイメージ設定クラス
     */
    public BaseSetBitmap createSetBitmap(BaseXMLDeviceInfo deviceInfo) {
        if (!m_bAutoScaling) return super.createSetBitmap(deviceInfo);

        if (deviceInfo == null) {
            return null;
        }

        ImageClassNameStruct classNameStruct = new ImageClassNameStruct();

        try {
            classNameStruct.setCheckImageFileClassName(deviceInfo.getValue("CheckImageFile"));
            classNameStruct.setCommandFactoryClassName(deviceInfo.getValue("ImageCommandFactory"));
            classNameStruct.setPrintBitmapClassName(deviceInfo.getValue("PrintBitmap"));
            classNameStruct.setSetBitmapClassName(deviceInfo.getValue("SetBitmap"));

            // Same ordering as in createPrintBitmap, but here only the set bitmap name is
            // replaced.
            classNameStruct.setSetBitmapClassName("jp.co.calvanor.upos.L90LinerFree.pntr.image.L90LinerFreeSetBitmap");
        } catch (XMLParserException ex1) {;
        }

        return createSetBitmap(classNameStruct);
    }
}
