package jp.co.calvanor.upos.m50.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeCommandCreator_UTF8;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/********************************************************************
 *                                                                  *
 *                  プリンタ用カッターコマンド作成クラス               *
 *                          マルチフォント対応                        *
 *                                                                  *
 ********************************************************************/
public class m50_MltFont_CommandCreator extends UnicodeCommandCreator_UTF8 {

    /**
     * M50プリンタ 全/部分カット用 コマンドの組み立てメソッド.
     * <p>
     *     基底クラスで取得したコマンドの先頭と末尾に3バイトずつ0x00を追加する
     * </p>
     *
     * @param iPercent 継続部の厚さをパーセンテージで指定
     * @return ESC/POS コマンド文字列
     */
    @Override
    public byte[] getCommandCutter(int iPercent) {
        byte[] result = super.getCommandCutter(iPercent);
        ByteArray objResult = new ByteArray(result);
        objResult.insert(0,new byte[] {0,0,0});
        objResult.append(new byte[] {0,0,0});
        result = objResult.getBytes();
        return result;
    }

    /**
     * M50プリンタ 漢字フォントの選択用 コマンドの組み立てメソッド.
     * <p>
     *     <b>m_strKanjiFontCommand</b>が FS ( A のコマンドの場合のみ、
     *     その後ろに0を付けたコマンドを返す。それ以外は空の配列を返す。
     * </p>
     *
     * @param iKanjiFontIndex  フォント
     * @return ESC/POS コマンド文字列
     */
    @Override
    protected byte[] getCommandKanjiFont(int iKanjiFontIndex) {

        byte[] result = new byte[0];
        ByteArray objResult = new ByteArray();
        if (!m_strKanjiFontCommand.equals("\u001c(A\u0002\u00000")) {
            return result;
        }

        objResult.append(m_strKanjiFontCommand);// 0x1c,0x28,0x41,0x02,0x00,0x30
        objResult.append(0);
        result = objResult.getBytes();
        return result;
    }

}
