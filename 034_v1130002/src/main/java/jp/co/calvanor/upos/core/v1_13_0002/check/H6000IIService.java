/*
 * Specializes CommonCheckScannerService for one device model. It adds fixed trim skip areas and
 * margins, and optional color and format capabilities when bit 2 of the printer's other-function
 * value is set. adjustCommandRectangle maps a user rectangle in form coordinates into a clamped,
 * even-aligned rectangle in printer coordinates with the axes swapped. DIO rectangle strings with
 * a leading or trailing comma are rejected before base parsing, and the current station is
 * refreshed after a mode change.
 */
package jp.co.calvanor.upos.core.v1_13_0002.check;

import jp.co.calvanor.upos.core.v1_14_0001.check.ScanStation;

import jp.co.calvanor.upos.core.v1_14_0001.check.CheckScannerProperties;
import jp.co.calvanor.upos.core.v1_14_0001.check.CommonCheckScannerService;
import jp.co.calvanor.upos.core.v1_14_0001.check.StationProperties;

import java.awt.Rectangle;

import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * TM-H6000IIのCheckScannerServiceの実装機能を提供します。<br>
 */

public class H6000IIService extends CommonCheckScannerService {

	/**
	 * Sets this model's description and device-name strings.
	 */
	public H6000IIService() {
		m_strDeviceServiceDescription = "TM-H6000II CheckScanner Service Driver,"
										+ "Copyright(c) SEIKO EPSON CORPORATION 2003-2007";
		m_strPhysicalDeviceDescription = "EPSON TM-H6000II Scanner";
		m_strPhysicalDeviceName = "TM-H6000II";
	}


	/**
	 * トリミング情報の初期設定を行います。<br>
	 * @exception JposException
	 * JposConst.JPOS_E_FAILURE
	 */
	protected void initializeTrimSetting() throws JposException {

		// 基底クラスのトリミング情報の初期設定
		super.initializeTrimSetting();

		// スキップ領域の設定
		int[][] iaSkipAreaList = null;
		// Five fixed two-element entries are passed as skip areas to the first trim configuration.
		iaSkipAreaList = new int[5][];
		iaSkipAreaList[0] = new int[]{3,17};
		iaSkipAreaList[1] = new int[]{157,17};
		iaSkipAreaList[2] = new int[]{199,198};
		iaSkipAreaList[3] = new int[]{422,17};
		iaSkipAreaList[4] = new int[]{540,16};

		// トリミング情報の設定
		m_aobjTrimConfig[0].setSkipAreas(iaSkipAreaList);
		// 最大の左余白サイズを設定
		m_aobjTrimConfig[0].setMaxLeft(256);
		// 最大の下余白サイズを設定
		m_aobjTrimConfig[0].setMaxBottom(40);
	}

	/**
	 * デバイス特有の機能の設定を行います。<br>
	 */
	protected void initializeDeviceFunction() {

		super.initializeDeviceFunction();

		// H6000IIでは追加の設定を行う仕様となっている。
		int iFunction = 0;
		// Bit 2 adds the 2 bit to CapColor and the 8 bit to CapImageFormat by OR, keeping any
		// capabilities already set.
		iFunction = m_objPrinterInit.getOtherFunction();

		// 追加機能が有効な場合
		if ((iFunction & 2) != 0) {

			// StationInstance に設定
			ScanStation objStation = getStationInstance(0);

			// Station のプロパティ設定
			StationProperties objProp = objStation.getStationProperties();
			objProp.setCapColor(objProp.getCapColor() | 2);
			objProp.setCapImageFormat(objProp.getCapImageFormat() | 8);
			objStation.setStationProperties(objProp);
		}
	}

	/**
	 * 矩形を補正します。<br>
	 * <p>フォーム座標を基にプリンタ動作が可能な矩形を生成します。
	 * @param objRectangle ユーザが設定する矩形(フォーム座標)
	 * @return 補正した矩形情報（プリンタ座標の矩形）
	 */
	protected Rectangle adjustCommandRectangle(Rectangle objRectangle) {

	    // 矩形の値を取得
	    if (objRectangle == null) {
	    	// A null rectangle returns null without reading properties.
	    	return null;
	    }

	    int iXOrigin = objRectangle.x;
	    int iYOrigin = objRectangle.y;
	    int iWidth = objRectangle.width;
	    int iHeight = objRectangle.height;

		// メディアサイズの確認
		int iMedia_Height = ((CheckScannerProperties)m_objProperties).getDocumentHeight();
		int iMedia_Width = ((CheckScannerProperties)m_objProperties).getDocumentWidth();

		// スキャン画像の解像度
		int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();

		// 矩形をマップモード単位に変換
		iXOrigin = UnitConversion.convertDotToMap(iXOrigin, 4, iQuality) / 100;
		// Each coordinate and the media size go through UnitConversion.convertDotToMap at the
		// current Quality and are then divided by 100, so all later limits are in these units.
		iYOrigin = UnitConversion.convertDotToMap(iYOrigin, 4, iQuality) / 100;
		iWidth = UnitConversion.convertDotToMap(iWidth, 4, iQuality) / 100;
		iHeight = UnitConversion.convertDotToMap(iHeight, 4, iQuality) / 100;

		// メディアサイズをマップモード単位に変換
		iMedia_Width = UnitConversion.convertDotToMap(iMedia_Width, 4, iQuality) / 100;
		iMedia_Height = UnitConversion.convertDotToMap(iMedia_Height, 4, iQuality) / 100;

		// 右側から基準座標を決定する。
		int iRightX = iMedia_Width - iXOrigin - iWidth;   // 書き込み領域右端
		// Both axes are measured from the far edge. Example: media width 200, x 50 and width 30
		// give a right offset of 120.
		int iBottomY = iMedia_Height - iYOrigin - iHeight; //書き込み領域下端

		int iXTemp = iRightX;
		int iYTemp = iBottomY;
		int iHeightTemp = iHeight;

		// & -2 clears the lowest bit, rounding down to even. Example: 7 becomes 6, and -3 becomes
		// -4.
		iYTemp &= -2;      // 偶数に切り捨て
		iXTemp &= -2;      // 偶数に切り捨て
		// (n + 1) & -2 rounds up to even. Example: 5 becomes 6.
		iHeightTemp = (iHeightTemp + 1) & -2;           // 偶数に補正
		iWidth = (iWidth + 1) & -2;           // 偶数に補正

		// 書き込み可能範囲を超えていないかの確認。 スタートの確認
		// Y方向の開始位置は最大98
		if (98 < iYTemp) {
			// The Y start is capped at 98. A negative start is added to the height, which shrinks
			// it, and the start is set to 0.
			iYTemp = 98;
		} else if (iYTemp < 0) {
			iHeightTemp = iHeightTemp + iYTemp;
			iYTemp = 0;         // プリンタ座標系
		}
		// X方向の開始位置は最大228
		if (228 < iXTemp)
		{
			// The X start is capped at 228. A negative start shrinks the width in the same way as
			// Y.
			iXTemp = 228;
		} else if (iXTemp < 0) {
			iWidth += iXTemp;
			iXTemp = 0;
		}

		// Y方向の終端は最大100、X方向の終端は最大230
		if (iHeightTemp <= 0) {
			// A size of zero or less becomes 2. An end past 100 is trimmed. Example: Y 90 with
			// height 20 gives height 10.
			iHeightTemp = 2;
		} else if (100 < iYTemp + iHeightTemp) {
			iHeightTemp = 100 - iYTemp;
		}
		if (iWidth <= 0) {
			// The width follows the same rule with a limit of 230. Example: X 220 with width 20
			// gives width 10.
			iWidth = 2;
		} else if (230 < iXTemp + iWidth) {
			iWidth = 230 - iXTemp;
		}

		// プリンタ座標系ではX/Yと幅/高さを入れ替える
		Rectangle r = null;
		// The printer coordinate system swaps the axes, so y and x, and height and width, trade
		// places.
		r = new Rectangle(iYTemp, iXTemp, iHeightTemp, iWidth);
		return r;
	}

	/**
	 * キャプチャー矩形を作成します。<br>
	 * @param strArg3 キャプチャー矩形情報
	 * @exception JposException
	 * JposConst.JPOS_E_ILLEGAL
	 */
	protected Rectangle checkAndCreateDIORectangle(String strArg3) throws JposException {

		// A leading or trailing comma fails with E_ILLEGAL 1004 before base parsing runs.
		if ((!strArg3.equals("") && strArg3.startsWith(","))
		|| (!strArg3.equals("") && strArg3.endsWith(","))) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 	// ErrorCode
								1004,									// ErrorCodeExtended
								"The 3rd parameter is illegal.");		// ErrorString
		}

		// All other strings are validated and converted by the base class.
		return super.checkAndCreateDIORectangle(strArg3);
	}

	/**
	 * 直接 IOでモードを変更します。<br>
	 * @param iArg0 命令 iModeパラメータ相当
	 * @param oArg1 未使用
	 * @exception JposException
	 */
	protected void directIO_ChangeMode(int[] iArg0, Object oArg1) throws JposException {

		// Modeを保存しておく
		int iMode = iArg0[0];

		// CommonCheckScannerServiceのメソッドを実行
		super.directIO_ChangeMode(iArg0, oArg1);

		// 最新の CheckStationの取得
		updateCurrentStation();

	}
}
