package jp.co.calvanor.upos.L90LinerFree.pntr.image;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.SetBitmap;

/**
 * Bit イメージのセットクラス
 */
public class L90LinerFreeSetBitmap extends SetBitmap {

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
			// Scaled by 414/203, rounding up, so 100 becomes 204. The result is sent as nL nH, and
			// values above 65535 lose their upper bits.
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
