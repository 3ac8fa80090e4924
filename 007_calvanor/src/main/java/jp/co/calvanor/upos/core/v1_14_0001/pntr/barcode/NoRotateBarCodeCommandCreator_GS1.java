/*
 * Same preset as the plain variant, but built on the GS1 command creator; rotate mode is fixed at
 * 4 once the parent is constructed.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;

/**
 * バーコードを印刷するコマンドを回転しない時に作成するためのクラス
 *
 */
public class NoRotateBarCodeCommandCreator_GS1 extends BarCodeCommandCreator_GS1 {
    /**
     * コンストラクタ
     *
     * @param objClassStruct プリンタ情報
     */
    public NoRotateBarCodeCommandCreator_GS1(BarCodeNameStruct objClassStruct) {
        // Java runs super first; the rotate mode assigned afterwards overrides whatever the GS1
        // parent constructor left in the field.
        super(objClassStruct);
        // 回転なし
        m_iCapRotateMode = 4;
    }
}
