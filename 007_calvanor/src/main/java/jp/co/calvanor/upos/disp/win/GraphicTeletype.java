package jp.co.calvanor.upos.disp.win;

/**
 * グラフィックテレタイプモードのクラスです。<br>
 * テキストテレタイプのクラスを継承しますが、文字の表示幅の算出方法が異なります。
 * 
 */
public class GraphicTeletype extends TextTeletype implements BaseDisplayTeletype {

    /**
     * グラフィックテレタイプクラスオブジェクトを生成します。<br>
     */
    public GraphicTeletype() {
    }

    /**
     * テレタイプコマンドを取得します。<br>
     * 
     * @return 表示コマンド
     */
    public byte[] getOutputCommand() {
        // Returns a copy, so changing the result leaves the stored command intact.
        return m_abyOutputCommand.clone();
    }
    
    /**
     * 1文字のデバイスへの表示サイズを返す
     * 
     * @param objCharacter 対象文字
     * @return 表示サイズ
     */
    protected int getDisplayCharacterWidth(final CharacterDataStruct objCharacter) {
        //文字の幅
        int iWidth = objCharacter.getCharWidth();

        //文字データの長さ
        iWidth *= objCharacter.getCharLength();

        //幅倍率
        iWidth *= objCharacter.getWidthRate();

        // Width is the character width times the data length times the width rate: 6 × 2 × 2 gives
        // 24.
        return iWidth;
    }
    
    /**
     * 指定された文字列が表示可能かどうかのチェックを行う
     * 
     * @param iStartColumn          チェックする文字の起点
     * @param iViewEndPosition      終端の桁位置
     * @param objCharacterData      文字情報
     * 
     * @return true:表示可能
     *         false:表示不可能
     */
    protected boolean checkDisplayCharacter(
            final int iStartColumn,
            final int iViewEndPosition,
            final CharacterDataStruct objCharacterData)
    {
        //幅を取得
        int iWidth = getDisplayCharacterWidth(objCharacterData);

        // A character ending exactly at iViewEndPosition still fits, because the end is an
        // exclusive bound.
        if( (iStartColumn + iWidth) <= iViewEndPosition ) {
            return true;
        }
        return false;
    }
}
