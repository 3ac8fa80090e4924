package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

/**
 * グラフィック表示ウィンドウのテレタイプの動作を行うクラス
 */
public class GraphicTeletype extends TextTeletype implements BaseDisplayTeletype{

    /**
     * テレタイプ出力データを取得する
     *
     * @return テレタイプ出力用コマンドデータ    
     */
    public byte[] getOutputCommand()
    {
        // A copy is returned so callers cannot alter the stored command bytes.
        return m_abyOutputCommand.clone();
    }

    /**
     * 表示文字の幅を取得する
     *
     * @param objCharacter 文字コード情報
     *
     * @return 文字幅
     */
   protected int getDisplayCharacterWidth(CharacterDataStruct objCharacter)
   {
       int     iWidth = objCharacter.getCharWidth();
       
       // 文字幅＊横幅の拡大率で算出する
       iWidth *= objCharacter.getCharLength();
       // Width is char width times length times width rate, e.g. 6 × 2 × 2 = 24.
       iWidth *= objCharacter.getWidthRate();
       return iWidth;
   }

   /**
    *  表示文字が表示ウィンドウ内に収まるかチェックする
    *
    * @param iStartColumn 開始位置
    * @param iViewEndPosition ウィンドウ表示部分の右端
    * @param objCharacterData データ情報
    *
    * @return true：処理成功，false：処理失敗
    */
    protected boolean checkDisplayCharacter( int iStartColumn , int iViewEndPosition , CharacterDataStruct objCharacterData)
    {
        // 表示文字の横幅を取得する
        int iWidth = getDisplayCharacterWidth(objCharacterData);

        // A character that ends exactly on the right edge still fits, e.g. start 100, width 24,
        // edge 124 gives true.
        if ((iStartColumn + iWidth) <= iViewEndPosition)
            return true;
        else
            return false;
    }
}
