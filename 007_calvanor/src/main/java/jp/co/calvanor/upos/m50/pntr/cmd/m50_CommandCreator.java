/*
 * Pads the inherited cutter command for this printer and leaves every other command to the base
 * creator.
 */
package jp.co.calvanor.upos.m50.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class m50_CommandCreator extends UnicodeCommandCreator{

    /**
     * M50プリンタ 全/部分カット用 コマンドの組み立てメソッド.<br>
     * （基底）のコマンドの先頭と末尾に3バイトずつ0x00を追加して返す
     *
     * @param iPercent 継続部の厚さをパーセンテージで指定
     * @return ESC/POS コマンド文字列
     */
    @Override public byte[] getCommandCutter(int iPercent){
        byte[] result = super.getCommandCutter(iPercent);
        ByteArray objByteArray = new ByteArray(result);
        // Three zero bytes go in front and three behind, so a 4-byte base cut command becomes 10
        // bytes.
        objByteArray.insert(0,new byte[] {0,0,0});
        objByteArray.append(new byte[] {0,0,0});
        result = objByteArray.getBytes();
        return result;
    }

}
