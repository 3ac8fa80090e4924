/*
 * Extends the parent image checker so that reduce type 16 writes each pixel as full 24-bit color
 * into the primary plane, padding rows to four bytes; other reduce types go to the parent.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

public class CheckImageFileTo16Color extends CheckImageFile
{
	public static final int REDUCE_TYPE_16_COLOR = 16;

	@Override
public void reduceColor(int[] colors, int reduceType) throws PrinterImageException
	{
		if (REDUCE_TYPE_16_COLOR != reduceType)
		{
			/* 16色縮小ではないので親クラスの処理 */
			super.reduceColor(colors, reduceType);
			return;
		}

		// The color array must hold one or two entries; a second entry becomes the custom color,
		// otherwise it is 0.
		if ((null == colors) || (1 != colors.length && 2 != colors.length))
		{
			String message = "Color setting is invalid.";
		    throw new PrinterImageException(-1,
		    								message);
		}

		int index = 0;
		int imageWidth = m_iImageWidth;
		int imageHeight = m_iImageHeight;
		// Padding makes each row a multiple of four bytes: for width 5, 15 % 4 = 3, so one zero
		// byte is added and rows are 16 bytes.
		int dummyWidth = (3 * imageWidth) % (Byte.SIZE / 2);
		if (dummyWidth % (Byte.SIZE / 2) != 0)
		{
			/* 4byte 境界が 0 以外の場合はダミー点を合わせる */
			dummyWidth = (Byte.SIZE / 2) - dummyWidth;
		}
		/* カラーイメージを作成 */
		m_abyPrimaryImage = new byte[imageHeight][imageWidth * 3 + dummyWidth];
		/* カスタムカラーを設定する */
		if (colors.length > 1)
		{
			m_rgbCustomColor = colors[1];
		}
		else
		{
			m_rgbCustomColor = 0;
		}

		/* 画像変換 */
		m_abyCustom1Image = null;
		int color = 0x0;
		byte colorB = 0x0;
		byte colorG = 0x0;
		byte colorR = 0x0;
		int imageIndex = 0;
		for (int loopHeight = 0; loopHeight < imageHeight; loopHeight++)
		{
			imageIndex = 0;
			for (int loopWidth = 0; loopWidth < imageWidth; loopWidth++)
			{
				color = getRGB(loopWidth,
								loopHeight);

				// Each pixel is stored blue, green, red, taken from the low, middle and high bytes
				// of the getRGB value.
				colorB = (byte)(color & 0xFF);
				colorG = (byte)((color & 0xFF00) >> Byte.SIZE);
				colorR = (byte)((color & 0xFF0000) >> Byte.SIZE * 2);
				m_abyPrimaryImage[loopHeight][imageIndex++] = colorB;
				m_abyPrimaryImage[loopHeight][imageIndex++] = colorG;
				m_abyPrimaryImage[loopHeight][imageIndex++] = colorR;

			}

			for (int loop = 0; loop < dummyWidth; loop++)
			{
				/* 4バイト境界 */
				m_abyPrimaryImage[loopHeight][imageIndex++] = (byte)0x0;
			}
		}
	}
}
