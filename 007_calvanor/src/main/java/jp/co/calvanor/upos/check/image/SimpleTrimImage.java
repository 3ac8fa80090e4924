/*
 * Finds the content bounds of a slip image and stores them as the image's trim rectangle.
 * setTrimConfig keeps the settings and clamps the grayscale threshold. executeTrim then turns the
 * per-side maximums into pixel limits, picks a 1-bit or 8-bit scanner from the color code, and
 * shrinks the result by the configured margins. Each scanner finds top and bottom over the full
 * width first, then left and right over only the rows left between them. The limit fields and the
 * mask table are instance state rewritten during each call.
 */
package jp.co.calvanor.upos.check.image;

import java.awt.Rectangle;

/**
 * 伝票画像のトリミング処理を行うクラス<BR>
 *<BR>
 */
public class SimpleTrimImage extends CommonComponent implements BaseTrimImage {

	//トリミング設定
	protected TrimConfigStruct m_objConfig = null;

	//各方向の最大トリミング値（px）
	protected int m_iTopLimit = 0;
	/**
	 * executeTrim overwrites these before each scan while a config is present. Top and left are
	 * the furthest start coordinate a scan may return; bottom and right are the nearest end
	 * coordinate.
	 */
	protected int m_iBottomLimit = 40;
	protected int m_iLeftLimit = 60;
	protected int m_iRightLimit = 0;
	//グレースケール画像のトリミング判定閾値
	protected int m_iThreshold = 80;

	//ビット位置ごとのマスク
	protected byte[] m_abyMaskBits = null;

	public SimpleTrimImage(ImageComponentFactory objFactory) {
		super( objFactory );

		// A default config lets executeTrim run before setTrimConfig has been called.
		m_objConfig = new TrimConfigStruct();
	}

	/**
	 * {@inheritDoc}<br>
	 * <br>
	 */
	@Override
	public void setTrimConfig(TrimConfigStruct objConfig) {
		if(objConfig != null) {
			m_objConfig = (TrimConfigStruct)objConfig.clone();
		}
		else {
			// A null argument resets to the defaults rather than keeping the previous config.
			m_objConfig = new TrimConfigStruct();
		}

		// Clamped to 1..254 because the grayscale scanners compare it with the spread of 0–255
		// pixel values; for example, 300 becomes 254 and 0 becomes 1.
		m_iThreshold = m_objConfig.getThreshold();
		//一応範囲に合わせておく
		if(m_iThreshold < 1) {
			m_iThreshold = 1;
		}
		if(m_iThreshold > 254) {
			m_iThreshold = 254;
		}
	}

	/**
	 * {@inheritDoc}<br>
	 * <br>
	 */
	@Override
	public void executeTrim(ImageData objImage) {
		Rectangle objImageArea = null;
		int iVMargin = 0;
		int iHMargin = 0;

		//各方向の最大トリミング値（px）
		if(m_objConfig != null) {
			// Limits start at values that never restrict a scan, then take the config's maximums.
			// For example, height 1000 and max bottom 40 give a bottom limit of 960. If the config
			// is null, the limits keep their earlier values.
			m_iTopLimit = 0;
			m_iBottomLimit = objImage.getHeight();
			m_iLeftLimit = 0;
			m_iRightLimit = objImage.getWidth();

			if(m_objConfig.getMaxTop() > 0) {
				m_iTopLimit = m_objConfig.getMaxTop();
			}
			if(m_objConfig.getMaxBottom() < objImage.getHeight()) {
				m_iBottomLimit = objImage.getHeight() - m_objConfig.getMaxBottom();
			}
			if(m_objConfig.getMaxLeft() > 0) {
				m_iLeftLimit = m_objConfig.getMaxLeft();
			}
			if(m_objConfig.getMaxRight() < objImage.getWidth()) {
				m_iRightLimit = objImage.getWidth() - m_objConfig.getMaxRight();
			}

			iVMargin = m_objConfig.getVMargin();
			iHMargin = m_objConfig.getHMargin();
		}

		//カラーごとに処理を変える
		switch(objImage.getColor()) {
		// Color code 1 is packed 1-bit data and 2 is one byte per pixel; any other code keeps the
		// whole image as the area.
		case 1:		//モノクロの解析
			objImageArea = trimImageForMono(objImage);
			break;
			
		case 2:		//グレースケールの解析
			objImageArea = trimImageForGrayScale(objImage);
			break;
			
		default:						//トリミングしない
			objImageArea = new Rectangle(0, 0, objImage.getWidth(), objImage.getHeight());
			break;
		}

		//余白を設定
		//最大で50%まで
		if(iVMargin >= objImageArea.getHeight() / 2.0) {
			// Each margin is capped just below half the area so the shrink cannot invert the
			// rectangle. For example, height 11 and margin 6 give 6 ≥ 5.5, so the margin becomes
			// 4.
			iVMargin = (int)(objImageArea.getHeight() / 2.0) - 1;
		}
		if(iHMargin >= objImageArea.getWidth() / 2.0) {
			iHMargin = (int)(objImageArea.getWidth() / 2.0) - 1;
		}
		//余白分だけ領域を縮小する
		objImageArea.grow(-iHMargin, -iVMargin);

		//トリミング境界座標を設定
		objImage.setImageArea(objImageArea);

		return;
	}

	//----------------------------------------------------------------------
	// 白黒（1bit）からトリミングする領域を返す
	//----------------------------------------------------------------------
	protected Rectangle trimImageForMono(ImageData objImage) {
		// Each call rebuilds the mask table that the four mono scanners read, and releases it
		// afterwards.
		byte[] abyData = objImage.getRawData().getData();

		//トリミングする方向
		int iTrimSide = m_objConfig.getTrimSide();

		//画像のサイズ
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();

		//解析する領域と範囲
		int iX = 0;
		int iY = 0;
		int iCX = iWidth;
		int iCY = iHeight;

		//マスクビット初期化
		m_abyMaskBits = new byte[]{
				(byte)0x80,(byte)0x40, (byte)0x20, (byte)0x10,
				(byte)0x08,(byte)0x04, (byte)0x02, (byte)0x01
		};

		//上
		if((iTrimSide & 1) != 0) {
			// Top and bottom scan columns iX..iCX across the full width. Left and right then scan
			// only rows iY..iCY, so this order decides which rows count for the side edges.
			iY = trimTopForMono(abyData, iWidth, iHeight, iX, iCX);
		}
		//下
		if((iTrimSide & 2) != 0) {
			iCY = trimBottomForMono(abyData, iWidth, iHeight, iX, iCX);
		}

		//左
		if((iTrimSide & 4) != 0) {
			iX = trimLeftForMono(abyData, iWidth, iHeight, iY, iCY);
		}
		//右
		if((iTrimSide & 8) != 0) {
			iCX = trimRightForMono(abyData, iWidth, iHeight, iY, iCY);
		}

		//トリミングにメモリを使ったので開放しておく
		m_abyMaskBits = null;
		
		// The end values come from the bottom and right scanners, so width and height are end
		// minus start.
		return new Rectangle(iX, iY, (iCX - iX), (iCY - iY));
	}

	//トリミング
	//▼上
	protected int trimTopForMono(byte[] abyData, int iWidth, int iHeight, int iX, int iCX) {
		int iCountY = 0;
		int iCountX = 0;
		int iRet = 0;
		int iColor = 0;
		//行データのバイトサイズ
		int iByteWidth = (iWidth + 7) / 8;
		//トリミング検出フラグ
		boolean bTrim = false;

		for(iCountY = 0 ; (iCountY < iHeight) && (! bTrim); iCountY++) {
			for(iCountX = iX ; (iCountX < iCX) && (! bTrim); iCountX++) {
				// Rows are padded to whole bytes and bits run MSB first. With width 10, each row
				// takes 2 bytes, and pixel 9 of row 3 is byte 7 under mask 0x40. A 0 bit counts as
				// content.
				iColor = ((int)abyData[iCountY * iByteWidth + iCountX / 8]) & m_abyMaskBits[iCountX % 8];
				if(iColor == 0) {
					bTrim = true;
					iRet = iCountY;
				}
			}
		}
		// The first content row is capped at the top limit, so no more than the configured maximum
		// is cut. When no content is found, the method returns 0 and the limit is not applied.
		if(bTrim && iRet > m_iTopLimit) {
			iRet = m_iTopLimit;
		}

		return iRet;
	}

	//▼下
	protected int trimBottomForMono(byte[] abyData, int iWidth, int iHeight, int iX, int iCX) {
		int iCountY = 0;
		int iCountX = 0;
		// With no content, the scan leaves this at the last row index, height - 1.
		int iRet = iHeight - 1;
		int iColor = 0;
		//行データのバイトサイズ
		int iByteWidth = (iWidth + 7) / 8;
		//トリミング検出フラグ
		boolean bTrim = false;

		for(iCountY = iHeight - 1 ; (iCountY >= 0) && (! bTrim); iCountY--) {
			for(iCountX = iX ; (iCountX < iCX) && (! bTrim); iCountX++) {
				iColor = ((int)abyData[iCountY * iByteWidth + iCountX / 8]) & m_abyMaskBits[iCountX % 8];
				if(iColor == 0) {
					bTrim = true;
					iRet = iCountY;
				}
			}
		}
		// A content row above the bottom limit is pushed down to it. For example, content at row
		// 900 with limit 960 returns 960.
		if(bTrim && iRet < m_iBottomLimit) {
			iRet = m_iBottomLimit;
		}

		return iRet;
	}

	//▼左
	protected int trimLeftForMono(byte[] abyData, int iWidth, int iHeight, int iY, int iCY) {
		int iCountY = 0;
		int iCountX = 0;
		int iRet = 0;
		int iColor = 0;
		//行データのバイトサイズ
		int iByteWidth = (iWidth + 7) / 8;
		//トリミング検出フラグ
		boolean bTrim = false;

		for(iCountX = 0 ; (iCountX < iWidth) && (! bTrim); iCountX++) {
			for(iCountY = iY ; (iCountY < iCY) && (! bTrim); iCountY++) {
				iColor = ((int)abyData[iCountY * iByteWidth + iCountX / 8]) & m_abyMaskBits[iCountX % 8];
				if(iColor == 0) {
					bTrim = true;
					// Columns are scanned outermost, so the result is the first column holding a 0
					// bit in any of the rows iY..iCY.
					iRet = iCountX;
				}
			}
		}
		// As at the top, the limit applies only when content was found; a blank image returns
		// column 0.
		if(bTrim && iRet > m_iLeftLimit) {
			iRet = m_iLeftLimit;
		}

		return iRet;
	}

	//▼右
	protected int trimRightForMono(byte[] abyData, int iWidth, int iHeight, int iY, int iCY) {
		int iCountY = 0;
		int iCountX = 0;
		// With no content, this stays at the last column index, width - 1.
		int iRet = iWidth - 1;
		int iColor = 0;
		//行データのバイトサイズ
		int iByteWidth = (iWidth + 7) / 8;
		//トリミング検出フラグ
		boolean bTrim = false;

		for(iCountX = iWidth - 1 ; (iCountX >= 0) && (! bTrim); iCountX--) {
			for(iCountY = iY ; (iCountY < iCY) && (! bTrim); iCountY++) {
				iColor = ((int)abyData[iCountY * iByteWidth + iCountX / 8]) & m_abyMaskBits[iCountX % 8];
				if(iColor == 0) {
					bTrim = true;
					iRet = iCountX;
				}
			}
		}
		// A content column left of the right limit is moved out to the limit.
		if(bTrim && iRet < m_iRightLimit) {
			iRet = m_iRightLimit;
		}

		return iRet;
	}

	//----------------------------------------------------------------------
	// グレースケールからトリミングする領域を返す
	//----------------------------------------------------------------------
	protected Rectangle trimImageForGrayScale(ImageData objImage) {
		byte[] abyData = objImage.getRawData().getData();

		//トリミングする方向
		int iTrimSide = m_objConfig.getTrimSide();

		//画像のサイズ
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();

		//解析する領域と範囲
		int iX = 0;
		int iY = 0;
		int iCX = iWidth;
		int iCY = iHeight;

		//上
		if((iTrimSide & 1) != 0) {
			// The grayscale path follows the same side order as the mono path, using a spread test
			// instead of a bit test.
			iY = trimTopForGrayScale(abyData, iWidth, iHeight, iX, iCX);
		}
		//下
		if((iTrimSide & 2) != 0) {
			iCY = trimBottomForGrayScale(abyData, iWidth, iHeight, iX, iCX);
		}

		//左
		if((iTrimSide & 4) != 0) {
			iX = trimLeftForGrayScale(abyData, iWidth, iHeight, iY, iCY);
		}
		//右
		if((iTrimSide & 8) != 0) {
			iCX = trimRightForGrayScale(abyData, iWidth, iHeight, iY, iCY);
		}

		// The result is end minus start, matching the mono rectangle.
		return new Rectangle(iX, iY, (iCX - iX), (iCY - iY));
	}

	//トリミング
	//▼上
	protected int trimTopForGrayScale(byte[] abyData, int iWidth, int iHeight, int iX, int iCX) {
		int iCountY = 0;
		int iCountX = 0;
		int iRet = 0;
		int iColor = 0;
		// The range starts empty, so the first pixel sets both max and min.
		int iMax = -1;
		int iMin = 256;
		//トリミング検出フラグ
		boolean bTrim = false;

		for(iCountY = 0 ; (iCountY < iHeight) && (! bTrim); iCountY++) {
			for(iCountX = iX ; (iCountX < iCX) && (! bTrim); iCountX++) {
				// Rows hold one unsigned byte per pixel, read at y * width + x with no row
				// padding.
				iColor = ((int)abyData[iCountY * iWidth + iCountX]) & 0x00000000000000ff;
				if(iMax < iColor) {
					iMax = iColor;
				}
				if(iMin > iColor) {
					iMin = iColor;
					
				}
				
				//濃淡の幅が閾値を超えたらトリミング実行
				if((iMax - iMin) > m_iThreshold) {
					// Max and min are not reset per row, so a row is taken once the spread of
					// everything scanned so far exceeds the threshold. For example, with threshold
					// 80, a pixel of 200 then one of 110 gives 90 and stops the scan.
					bTrim = true;
					iRet = iCountY;
				}
			}
		}

		// If no spread exceeds the threshold, the method returns 0 without applying the limit.
		if(bTrim && iRet > m_iTopLimit) {
			iRet = m_iTopLimit;
		}

		return iRet;
	}

	//▼下
	protected int trimBottomForGrayScale(byte[] abyData, int iWidth, int iHeight, int iX, int iCX) {
		int iCountY = 0;
		int iCountX = 0;
		int iRet = iHeight - 1;
		int iColor = 0;
		int iMax = -1;
		int iMin = 256;
		//トリミング検出フラグ
		boolean bTrim = false;

		for(iCountY = iHeight - 1 ; (iCountY >= 0) && (! bTrim); iCountY--) {
			for(iCountX = iX ; (iCountX < iCX) && (! bTrim); iCountX++) {
				iColor = ((int)abyData[iCountY * iWidth + iCountX]) & 0x00000000000000ff;
				if(iMax < iColor) {
					iMax = iColor;
				}
				if(iMin > iColor) {
					iMin = iColor;
				}

				//濃淡の幅が閾値を超えたらトリミング実行
				if((iMax - iMin) > m_iThreshold) {
					bTrim = true;
					iRet = iCountY;
				}
			}
		}

		// Content above the bottom limit is moved down to it; with no content, this returns height
		// - 1.
		if(bTrim && iRet < m_iBottomLimit) {
			iRet = m_iBottomLimit;
		}

		return iRet;
	}

	//▼左
	protected int trimLeftForGrayScale(byte[] abyData, int iWidth, int iHeight, int iY, int iCY) {
		int iCountY = 0;
		int iCountX = 0;
		int iRet = 0;
		int iColor = 0;
		int iMax = -1;
		int iMin = 256;
		//トリミング検出フラグ
		boolean bTrim = false;

		for(iCountX = 0 ; (iCountX < iWidth) && (! bTrim); iCountX++) {
			for(iCountY = iY ; (iCountY < iCY) && (! bTrim); iCountY++) {
				iColor = ((int)abyData[iCountY * iWidth + iCountX]) & 0x00000000000000ff;
				if(iMax < iColor) {
					iMax = iColor;
				}
				if(iMin > iColor) {
					iMin = iColor;
				}

				//濃淡の幅が閾値を超えたらトリミング実行
				if((iMax - iMin) > m_iThreshold) {
					bTrim = true;
					// The column counts as content once the running spread crosses the threshold;
					// the spread carries over from columns scanned before it.
					iRet = iCountX;
				}
			}
		}
		if(bTrim && iRet > m_iLeftLimit) {
			iRet = m_iLeftLimit;
		}

		return iRet;
	}

	//▼右
	protected int trimRightForGrayScale(byte[] abyData, int iWidth, int iHeight, int iY, int iCY) {
		int iCountY = 0;
		int iCountX = 0;
		int iRet = iWidth - 1;
		int iColor = 0;
		int iMax = -1;
		int iMin = 256;
		//トリミング検出フラグ
		boolean bTrim = false;

		for(iCountX = iWidth - 1 ; (iCountX >= 0) && (! bTrim); iCountX--) {
			for(iCountY = iY ; (iCountY < iCY) && (! bTrim); iCountY++) {
				iColor = ((int)abyData[iCountY * iWidth + iCountX]) & 0x00000000000000ff;
				if(iMax < iColor) {
					iMax = iColor;
				}
				if(iMin > iColor) {
					iMin = iColor;
				}

				//濃淡の幅が閾値を超えたらトリミング実行
				if((iMax - iMin) > m_iThreshold) {
					bTrim = true;
					iRet = iCountX;
				}
			}
		}
		// Content left of the right limit is moved out to it; with no content, this returns width
		// - 1.
		if(bTrim && iRet < m_iRightLimit) {
			iRet = m_iRightLimit;
		}

		return iRet;
	}

}
