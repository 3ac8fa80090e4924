/*
 * Builds this model's cut command by taking the parent's bytes for the same percentage and padding
 * them with three zero bytes at the front and three at the back.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

//******************************************************
//H6000III専用オーバーライド部
//******************************************************
public class H6000III_CommandCreator extends CommonCommandCreator {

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

        // For a parent command of 2 bytes the result is 8 bytes: 00 00 00, the two command bytes,
        // then 00 00 00.
        abyCommand = objByteArray.getBytes();
        return abyCommand;
    }

}
