package jp.co.calvanor.upos.L100.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeCommandCreator_UTF8;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class L100CommandCreator extends UnicodeCommandCreator_UTF8 {

    /**
     * 指定した漢字フォント選択番号に応じたコマンドを生成します。<br>
     *<br>
     * @param iKanjiFontIndex   漢字フォント選択番号 (0 または 1)<br>
     *<br>
     * @return  漢字フォント選択番号に応じたコマンド<br>
     */
    protected byte[] getCommandKanjiFont(int iKanjiFontIndex){
        byte[]                  abyCommand = new byte[0];

        byte                    byKanjiFont;
        ByteArray           objByteArray = new ByteArray();

        do{
            //漢字フォント設定コマンドか？
            if(!m_strKanjiFontCommand.equals("\u001C(A\u0002\u00000")){ break;}

            //////////////////////////////////
            //  漢字フォント選択番号を取得
            //////////////////////////////////
            byKanjiFont = 0;
            switch(iKanjiFontIndex){
              case 0:
                byKanjiFont = 0;
                break;
              case 1:
                byKanjiFont = 1;
                break;
              default:
                //処理中断
                return abyCommand;
            }

            //////////////////////////////////
            //  コマンドを追加する。
            //////////////////////////////////
            objByteArray.append(m_strKanjiFontCommand);
            objByteArray.append(byKanjiFont);

            abyCommand = objByteArray.getBytes();
        }while(false);

        return abyCommand;
    }
}
