/*
 * Adds a 16-color path to color reduction: instead of reducing colors, it copies each pixel as
 * blue, green and red bytes into the primary plane, padding each row to a multiple of four bytes.
 * Every other reduction type goes to the parent class.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

/**
 * 画像ファイル 16カラーチェック
 */
public class CheckImageFileTo16Color extends CheckImageFile
{
	/** リダクションタイプを16カラーにすることを示す */
	public static final int REDUCE_TYPE_16_COLOR = 16;

	/** 16カラーの場合は画素を BGR 形式で設定し、それ以外は親クラスの処理を行う。 */
	@Override
	public void reduceColor( int[] colors, int iType )throws PrinterImageException
	{
		//********************************
		// 16カラーのとき
		//*******************************
		if( iType == REDUCE_TYPE_16_COLOR)
		{
			// One or two colors are required; the second, if given, is only stored as the custom
			// color.
			if(colors != null && (colors.length==1 || colors.length ==2) )
			{
				int yBase,xBase;
				int color;
				int iMargin = 0;
				int iWidth  = m_iImageWidth;
				int iHeight = m_iImageHeight;

				// 4の倍数になる配列サイズを確保する。
				int iBlanknWidth = iWidth * 3 % 4;
				// Row padding example: width 5 gives 15 bytes, 15 % 4 = 3, so 1 zero byte is
				// added; width 4 gives 12 bytes and no padding.
				if( iBlanknWidth % 4 != 0) iBlanknWidth = 4 - iBlanknWidth;

				m_abyPrimaryImage = new byte[iHeight][iWidth * 3 + iBlanknWidth];
				// 2色目が指定された場合はカスタム色とする。
				if( colors.length > 1 )
					m_rgbCustomColor = colors[ 1 ];
				else
					m_rgbCustomColor = 0x000000;

				// No second plane is produced in this mode.
				m_abyCustom1Image = null;

				int iCount= 0;
				byte byBlue = 0;
				byte byGrean = 0;
				byte byRed = 0;
				for( yBase = 0; yBase < iHeight;yBase++ )
				{
					// The write index restarts for each row, since every row is its own array.
					iCount= 0;
					for( xBase = 0; xBase < iWidth;xBase++ )
					{
						//*******************************************************
						// ピクセル RGB 分設定。 BGR の順
						//*******************************************************
						color = getRGB(xBase,yBase);
						// Blue
						byBlue = (byte)( color & 0x0000FF);
						// Grean
						byGrean  = (byte)((color >> 8) & 0x000000FF);
						// Red
						byRed = (byte)((color >> 16) & 0x000000FF);

						m_abyPrimaryImage[yBase][iCount++] = byBlue;
						m_abyPrimaryImage[yBase][iCount++] = byGrean;
						m_abyPrimaryImage[yBase][iCount++] = byRed;
					}
					// 行の長さを４の倍数にする。
					for( int k = 0; k < iBlanknWidth ; k ++ )
					{
						m_abyPrimaryImage[ yBase ][ iCount ++] = 0;
					}
				}
			}
			else
			{
				throw new PrinterImageException( -1,"Color setting is invalid.");
			}
		}
		else
		{
			// それ以外は、super の処理を利用。
			super.reduceColor(colors,iType);
		}
	}
}
