/*
 * For 16-color mode, copies the loaded image into m_abyPrimaryImage as 3 bytes per pixel in blue,
 * green, red order, padding each row to a multiple of 4 bytes. Every other mode is passed to the
 * superclass unchanged. aiColors must have one or two entries, and the second, when present,
 * becomes the custom color.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;

public class CheckImageFileTo16Color extends CheckImageFile {
	public static final int	REDUCE_TYPE_16_COLOR				= 16;

	public void reduceColor(int[] aiColors, int iMode) throws PrinterImageException {
		if(iMode != REDUCE_TYPE_16_COLOR) {
			super.reduceColor(aiColors, iMode);
			return;
		}
		if(aiColors == null || !(aiColors.length == 1 || aiColors.length == 2)) {
			throw new PrinterImageException(-1, "Color setting is invalid.");
		}
		//変数宣言
		int	iWidth = 0;
		int	iHeight = 0;
		int iBlanknWidth = 0;
		//パラメータを取得する
		iWidth = m_iImageWidth;
		iHeight = m_iImageHeight;;
		// Padding for a 3-byte-per-pixel row: width 5 gives 15 % 4 = 3, so 1 pad byte and a
		// 16-byte row; width 4 gives 0 pad bytes.
		iBlanknWidth = iWidth * 3 % 4;
		if ((iBlanknWidth % 4) != 0) {
			iBlanknWidth = 4 - iBlanknWidth;
		}
		//領域を確保する
		m_abyPrimaryImage = new byte[iHeight][iWidth * 3 + iBlanknWidth];
		if(aiColors.length > 1) {
			m_rgbCustomColor = aiColors[1];
		}
		else {
			// With a single color entry the custom color is reset to 0 instead of keeping an
			// earlier value.
			m_rgbCustomColor = 0;
		}
		//投入不要のデータ
		m_abyCustom1Image = null;
		int iColor = 0;
		byte byBlue = 0;
		byte byGrean = 0;
		byte byRed = 0;
		int iCount = 0;
		//指定されたファイルを投入する
		for (int i = 0; i < iHeight; i++){
			iCount = 0;
			for (int j = 0; j < iWidth; j++){
				//RGB値を取得する
				iColor = getRGB(j, i);
				// Only the low 24 bits are used, blue from bits 0-7, green from 8-15 and red from
				// 16-23; any alpha byte is ignored.
				byBlue = (byte)(iColor & 0x000000ff);;
				byGrean = (byte)((iColor & 0x0000ff00) >> 8);
				byRed = (byte)((iColor & 0x00ff0000) >> 16);
				//データをSet.(B,G,R)
				m_abyPrimaryImage[i][iCount++] = byBlue;
				m_abyPrimaryImage[i][iCount++] = byGrean;
				m_abyPrimaryImage[i][iCount++] = byRed;
			}
			//ブランクのチェック
			for (int k = 0; k < iBlanknWidth; k++){
				// The zero padding fills the rest of the row that was sized above.
				m_abyPrimaryImage[i][iCount++] = 0;
			}
		}
	}
}
