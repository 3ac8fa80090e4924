/*
 * Holds a fixed-size table of crop rectangles that callers address by 1-based number.
 * getCropAreaIndex turns each number into an array slot and checkCropAreaIndex bounds-checks the
 * slot. defineCropArea validates and stores a rectangle, and getCropArea clips a stored one to a
 * given image size. initializeInstance must run before any other method, because every other
 * method reads the array. All methods except initializeInstance and deleteInstance are
 * synchronized on the instance.
 */
package jp.co.calvanor.upos.core.v1_13_0002.check;

import java.awt.Rectangle;

import jpos.JposConst;
import jpos.JposException;

/**
 * イメージクラッピング領域範囲のコンテナです。
 * <p>初期化時に領域範囲数を指定します。
 * @see Rectangle
 */
public class CropAreaContainer {

	/**
	 * クロッピング領域設定配列です。
	 */
	protected Rectangle[] m_aobjDefineAreas = null;

	/**
	 * コンストラクタ
	 */
	public CropAreaContainer() {
	}

	/**
	 * インスタンスの初期化を行います。
	 * <p>クロッピング領域設定配列を生成します。
	 * @param iCapacity 定義領域数
	 */
	public void initializeInstance(int iCapacity) {
		// The capacity sets the highest valid crop number, which equals iCapacity. Each slot
		// starts as null, which means "not defined".
		m_aobjDefineAreas = new Rectangle[iCapacity];
	}

	/**
	 * インスタンスの削除を行います。
	 * <p>クロッピング領域設定配列を解放します。
	 */
	public void deleteInstance() {
		// After this call, every method that reads the array's length or slots fails until
		// initializeInstance runs again.
		m_aobjDefineAreas = null;
	}

	/**
	 * 画像クラッピング領域設定を設定します。
	 * <p>画像をクラッピングする領域の設定を定義済み画像クラッピング領域設定配列への設定を行います。
	 * @param iCropIndex 定義済みイメージクラッピング領域番号
	 * @param iXOrigin クラップ領域の左上隅の X 座標の位置
	 * @param iYOrigin クラップ領域の左上隅の Y 座標の位置
	 * @param iWidth クラップ領域の幅(-1で全体)
	 * @param iHeight クラップ領域の高さ(-1で全体)
	 * @exception JposException
	 * JposException#E_ILLEGAL
	 */
	public synchronized void defineCropArea(int iCropIndex, int iXOrigin, int iYOrigin, int iWidth, int iHeight) throws JposException {

		int iActualWidth = iWidth;
		int iActualHeight = iHeight;
		// Crop number 1 maps to slot 0. Crop number 0 maps to -1, which fails the range check
		// below.
		int iRealIndex = getCropAreaIndex(iCropIndex);

		// The number is checked before the origin and size, so a bad number is reported as the 1st
		// parameter even when other arguments are also bad.
		if ( !checkCropAreaIndex(iRealIndex) ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 			// ErrorCode
									1004, 								// ErrorCodeExtended
									"The 1st parameter is illegal.");	// ErrorString
		}

		if ( iXOrigin < 0 ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 			// ErrorCode
									1004, 								// ErrorCodeExtended
									"The 2nd parameter is illegal.");	// ErrorString
		}

		if ( iYOrigin < 0 ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 			// ErrorCode
									1004, 								// ErrorCodeExtended
									"The 3rd parameter is illegal.");	// ErrorString
		}

		// Zero, and any negative value other than -1, is rejected. -1 becomes Integer.MAX_VALUE,
		// so the intersection in getCropArea later clips the area to the image edge.
		if ( iWidth <= 0 ) {
			if ( iWidth == -1 ) {
				iActualWidth = Integer.MAX_VALUE;
			} else {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 			// ErrorCode
										1004, 								// ErrorCodeExtended
										"The 4th parameter is illegal.");	// ErrorString
			}
		}

		if ( iHeight <= 0 ) {
			if ( iHeight == -1 ) {
				iActualHeight = Integer.MAX_VALUE;
			} else {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 			// ErrorCode
										1004, 								// ErrorCodeExtended
										"The 5th parameter is illegal.");	// ErrorString
			}
		}

		// A later call with the same crop number replaces the earlier rectangle.
		m_aobjDefineAreas[iRealIndex] = new Rectangle(iXOrigin, iYOrigin, iActualWidth, iActualHeight);
	}

	/**
	 * クラッピング領域の取得を行います。
	 * @param iCropIndex 領域番号(1から開始)
	 * @param iWidth 画像データの幅
	 * @param iHeight 画像データの高さ
	 * @return 指定された領域範囲のコピー
	 * @exception JposException
	 * JposException#E_ILLEGAL
	 */
	public synchronized Rectangle getCropArea(int iCropIndex, int iWidth, int iHeight) throws JposException {

		int iRealIndex = getCropAreaIndex(iCropIndex);

		if ( !checkCropAreaIndex(iRealIndex) ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 		// ErrorCode
									1004, 							// ErrorCodeExtended
									"Parameter is illegal.");		// ErrorString
		}

		Rectangle objCropArea = null;

		// A number that is in range but was never defined, or was removed, gets the same E_ILLEGAL
		// as an out-of-range number.
		if ( m_aobjDefineAreas[iRealIndex] == null ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 		// ErrorCode
									1004, 							// ErrorCodeExtended
									"Parameter is illegal.");		// ErrorString
		}

		// The one-argument-pair Rectangle constructor places the bounds at (0,0), so the bounds
		// cover the whole image.
		Rectangle objBounds = new Rectangle(iWidth, iHeight);
		objCropArea = null;

		// Example: stored (10,20,MAX,MAX) on a 100x50 image gives (10,20,90,30).
		if ( m_aobjDefineAreas[iRealIndex].intersects(objBounds) ) {
			objCropArea = m_aobjDefineAreas[iRealIndex].intersection(objBounds);
		} else {
			// This branch runs when the origin lies past the image. The origin is pulled back to
			// the last column or row. Example: origin (150,20) on a 100x50 image gives
			// (99,20,1,30).
			int iX = m_aobjDefineAreas[iRealIndex].x;
			int iY = m_aobjDefineAreas[iRealIndex].y;
			if ( iX >= iWidth ) {
				iX = iWidth - 1;
			}
			if ( iY >= iHeight ) {
				iY = iHeight - 1;
			}
			objCropArea = new Rectangle(iX, iY, iWidth - iX, iHeight - iY);
		}

		return objCropArea;
	}

	/**
	 * 定義済みクロッピング領域設定配列からの全要素削除を行います。
	 */
	public synchronized void removeAll() {
		// Only the slots are cleared; the capacity stays the same.
		int iSize = m_aobjDefineAreas.length;
		for ( int i = 0; i < iSize; i++ ) {
			m_aobjDefineAreas[i] = null;
		}
	}

	/**
	 * クロッピング領域の削除
	 * @param iRegionIndex 領域番号(1から開始)
	 * @exception JposException
	 * JposException#E_ILLEGAL
	 */
	public synchronized void removeAt(int iRegionIndex) throws JposException {

		// 有効性の確認
		int iRealIndex = getCropAreaIndex(iRegionIndex);
		if ( !checkCropAreaIndex(iRealIndex) ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 		// ErrorCode
									1004, 							// ErrorCodeExtended
									"Parameter is illegal.");		// ErrorString
		}

		// Removing a slot that is already empty is allowed and raises no error.
		m_aobjDefineAreas[iRealIndex] = null;
		return;
	}

	/**
	 * 定義済みクロッピング領域の個数を取得します。
	 * @return 定義済みクロッピング領域の個数
	 */
	public synchronized int getDefineCropCount() {

		int iCount = 0;
		// The count covers only non-null slots, not the capacity.
		int iSize = m_aobjDefineAreas.length;
		for( int i = 0; i < iSize; i++ ){
			if( m_aobjDefineAreas[i] != null ){
				iCount = iCount + 1;
			}
		}
		return iCount;
	}

	/**
	 * 定義済みクロッピング領域の有効性を確認します。
	 */
	protected boolean checkCropAreaIndex(int iRealIndex) {

		boolean blnResult = false;
		int iSize = m_aobjDefineAreas.length;
		// Valid slots run from 0 to capacity-1.
		if ( 0 <= iRealIndex && iRealIndex < iSize ){
			blnResult = true;
		}

		return blnResult;
	}
	
	/**
	 * 配列のテーブル番号を取得します。
	 */
	protected int getCropAreaIndex(int iRegionIndex) {
		// Converts a 1-based number to a 0-based slot.
		return iRegionIndex - 1;
	}
}
