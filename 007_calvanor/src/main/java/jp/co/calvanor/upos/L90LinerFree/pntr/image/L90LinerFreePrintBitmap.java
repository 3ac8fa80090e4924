/*
 * Overrides bitmap alignment so that a positive offset becomes a GS L left-margin command.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.image;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.PrintBitmap;

/**
 *
 * <p>L90LinerFree用ビットマップ描画クラス</p>
 *
 * 
 * <p>ファイル名 : L90LinerFreePrintBitmap.java</p>
 */
public class L90LinerFreePrintBitmap extends PrintBitmap {
	
	protected byte[] setAlignmentCommand(int iAlignment) {
		byte[] abyRet = new byte[0];
		if (iAlignment > 0) {
			// Scales by 414/203, rounded to nearest: 100 gives (41400+202)/203 = 204, sent low
			// byte first as 0xCC, 0x00.
			iAlignment = ((iAlignment * 414) + 202) / 203;
			// GS L : 左マージン設定
			abyRet = new byte[] {0x1D, 'L', (byte)(iAlignment  &  0xff),(byte)((iAlignment & 0xff00) >> 8)};
		} else {
			abyRet = super.setAlignmentCommand(iAlignment);
		}
		return abyRet;
	}
}
