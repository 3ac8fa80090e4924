/*
 * Passes the name structure to the parent constructor, then sets m_iCapRotateMode to 4, replacing
 * any value the parent constructor assigned.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

/**
 * <p>回転モードを固定したバーコードコマンド生成クラス。<br>
 *
 */
public class NoRotateBarCodeCommandCreator extends BarCodeCommandCreator
{

    /**
     * コンストラクタ
     * <p>
     * 各種プロパティを初期化する<br>
     * @param objClassStruct クラス名構造体
     */
    public NoRotateBarCodeCommandCreator(BarCodeNameStruct objClassStruct)
    {
        super(objClassStruct);
        m_iCapRotateMode = 4;
    }

}
