/*
 * Wraps the parent's cut-position command in three NUL bytes on each side; every other command is
 * inherited unchanged from CommonCommandCreator_191.
 */
package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.uposcommon.util.ByteArray;

public class T88IV_CommandCreator extends CommonCommandCreator_191{

    /**
     * カット位置設定(位置)コマンドを生成する。<br>
     *<ul>
     * <li> コマンドの前後にNULを3バイトずつ付加して返す。
     * </ul>
     * @param iPercentage カット率
     * @return 生成したカット位置設定(位置)コマンド
     */
    @Override
    public byte[] getCommandCutter(int iPercentage){

        //前後にNULを3バイトずつ付加する
        byte[] abyCommand = super.getCommandCutter(iPercentage);
        ByteArray objByteArray = new ByteArray(abyCommand);

        byte[] abyData = {0x00, 0x00, 0x00};
        // A parent result of n bytes becomes n+6 bytes: 00 00 00, the command, 00 00 00.
        objByteArray.insert(0, abyData);
        objByteArray.append(new byte[]{0x00, 0x00, 0x00});

        abyCommand = objByteArray.getBytes();

        return abyCommand;
    }
}
