/*
 * Builds this model's cut command by taking the cut bytes from CommonCommandCreator_191 for the
 * same percentage and wrapping them in three zero bytes on each side.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

//******************************************************
//T88IV専用オーバーライド部
//******************************************************
public class T88IV_CommandCreator extends CommonCommandCreator_191 {

    /**
     * [概要]<BR>
     *      カットコマンドを作成する。<BR>
     *
     * [引数]<BR>
     *      iPercentage カットの割合
     *
     * [戻り値]<BR>
     *      byte[] カットコマンド
     *
     * [機能説明]<BR>
     *      カットコマンドを作成する。<BR>
     *
     * [注意]<BR>
     * <BR>
     */
    @Override
    public byte[] getCommandCutter(int iPercentage) {
        byte[] abyCommand;

        abyCommand = super.getCommandCutter(iPercentage);
        ByteArray objByteArray = new ByteArray(abyCommand);

        // カットコマンドの前後にNULLを3バイトずつ挿入する。
        objByteArray.insert(0, new byte[]{0x00, 0x00, 0x00});
        objByteArray.append(new byte[]{0x00, 0x00, 0x00});

        // A parent command of 3 bytes becomes 9 bytes: three zero bytes, the command, then three
        // zero bytes.
        abyCommand = objByteArray.getBytes();
        return abyCommand;
    }
}
