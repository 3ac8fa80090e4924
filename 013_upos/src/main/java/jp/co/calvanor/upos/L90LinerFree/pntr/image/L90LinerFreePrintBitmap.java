/*
 * Print bitmap variant that sends a positive alignment position as a scaled GS L command and
 * leaves zero and negative values to the parent class.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.image;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.PrintBitmap;

/**
 * プリントビットマップクラス
 */
public class L90LinerFreePrintBitmap extends PrintBitmap {

    /**
     * アラインメントコマンドを設定する。<br>
     * 正の値は位置を換算して GS L nL nH で処理する。<br>
     * それ以外はスーパークラスで処理する。
     * @param iAlignment 配置位置
     * @return 変換したデータ(アラインメント定数はコマンドに変換)
     */
    protected byte[] setAlignmentCommand(int iAlignment) {

        byte[] abyRet = new byte[0];

        if (iAlignment > 0) {
            // 対象機種の解像度に設定する
            iAlignment = ((iAlignment * 414) + 202) / 203;
            // Adding 202 before dividing by 203 rounds up, so 100 becomes 41400/203 = 203.9 and is
            // sent as 204: low byte 0xCC, high byte 0x00.
            abyRet = new byte[] {0x1D,
                                 'L',
                                 (byte)(iAlignment & 0x00FF),
                                 (byte)((iAlignment & 0xFF00) >> 8)};
        }
        else {
            abyRet = super.setAlignmentCommand(iAlignment);
        }

        return abyRet;
    }
}
