/*
 * A BarCodeCommandCreator built from the same class-name struct whose resolution multiplier is set
 * to 2, overwriting any value the parent constructor assigned.
 */
package jp.co.calvanor.upos.pntr.barcode;

/**
 * 倍解像度で使われる場合のバーコード制御クラス
 */
public class DoubleResolutionBarCodeCommandCreator extends BarCodeCommandCreator {

    /**
     * コンストラクタ
     */
    public DoubleResolutionBarCodeCommandCreator(BarCodeNameStruct objClassStruct) {
        super(objClassStruct);

        // 解像度の倍率
        m_iResolution = 2;
    }
}
