/*
 * Barcode command creator with rotate mode fixed at 4; the printer information goes unchanged to
 * the parent constructor.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;

/**
 * バーコードを印刷するコマンドを回転しない時に作成するためのクラス
 *
 */
public class NoRotateBarCodeCommandCreator extends BarCodeCommandCreator {

    /**
     * コンストラクタ
     *
     * @param objClassStruct プリンタ情報
     */
    public NoRotateBarCodeCommandCreator(BarCodeNameStruct objClassStruct) {
        // The parent constructor runs first, so the rotate mode written next replaces any value it
        // stored.
        super(objClassStruct);
        // 回転なし
        m_iCapRotateMode = 4;
    }
}
