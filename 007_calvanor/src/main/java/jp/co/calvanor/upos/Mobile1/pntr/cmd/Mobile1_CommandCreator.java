package jp.co.calvanor.upos.Mobile1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>各種印刷コマンドを生成するコマンド生成クラスです。</p>
 */
public class Mobile1_CommandCreator extends UnicodeCommandCreator
{
    /**
     * カッター制御コマンドを生成する
     * <br>
     * 親クラスのコマンドの前後に NUL を3バイトずつ付加します。
     *
     * @param iPercentage カットの割合
     */
    @Override
    public byte[] getCommandCutter(int	iPercentage)
    {
        byte[] abyCommand = super.getCommandCutter(iPercentage);
        ByteArray objByteArray = new ByteArray(abyCommand);
        objByteArray.insert(0, new byte[]{0x00, 0x00, 0x00});
        objByteArray.append(new byte[]{0x00, 0x00, 0x00});
        abyCommand = objByteArray.getBytes();

        return abyCommand;
    }

    /**
     * <p> 漢字フォント変更コマンドを生成します。<br>
     * 本メソッドは、UnicodeCommandCreatorより呼び出されます。</p>
     *
     * <p> フォントの指定に応じたコマンドを生成して返します。<br>
     * 要求されたフォントのタイプに応じて対応するコマンドを返します。</p>
     *
     * <p> 指定値が範囲外の場合は、何も生成せずに長さゼロの byte 配列を返します。<br>
     * 例外は発生しません。</p>
     *
     * @param iKanjiFontIndex 漢字のフォントタイプ 
     * @return 漢字文章の印刷で必要なコマンド
     */
    @Override
    protected byte[] getCommandKanjiFont(int iKanjiFontIndex)
    {
        byte[] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        if(m_strKanjiFontCommand.equals("\u001C(A\u0002\u00000"))
        {
            byte byCommand = 0;

            switch(iKanjiFontIndex)
            {
                case 0:
                    byCommand = 0;
                    break;
                case 1:
                    byCommand = 1;
                    break;
                case 2:
                    byCommand = 1;
                    break;
                default:
                    return abyCommand;
            }

            objByteArray.append(m_strKanjiFontCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }
}
