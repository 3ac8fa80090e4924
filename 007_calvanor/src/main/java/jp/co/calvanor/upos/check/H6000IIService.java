/*
 * Check-scanner service that adjusts its parent for one device. It adds five fixed skip areas and
 * left and bottom limits to trim configuration 0. When the device reports bit 1 of its
 * other-function value, it widens the colour and image-format capabilities of station 0. It turns
 * area rectangles into device rectangles that are rotated a quarter turn, aligned to even values
 * and clamped to 100 by 230. It also rejects rectangle strings with a leading or trailing comma,
 * and refreshes station properties after a mode change.
 */
package jp.co.calvanor.upos.check;

import java.awt.Rectangle;

import jp.co.calvanor.uposcommon.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

public class H6000IIService extends CommonCheckScannerService {

    //========================================================================
    /**
     * <P>TM-H6000II用のサービスクラスのコンストラクタです。</P>
     *
     */
    //========================================================================
    public H6000IIService() {
        super();
        m_strDeviceServiceDescription = "TM-H6000II CheckScanner Service Driver,Copyright(c) Sample Works Ltd. 2003-2007";
        m_strPhysicalDeviceDescription = "SAMPLEWORKS TM-H6000II Scanner";
        m_strPhysicalDeviceName = "TM-H6000II";
    }

    //========================================================================
    /**
     * <P>イメージのトリム設定を初期化します。</P>
     *
     * @exception JposException 初期化に失敗した場合
     */
    //========================================================================
    @Override
    protected void initializeTrimSetting()
            throws JposException {
        // The parent initializes first, so the skip areas and limits below override its values.
        super.initializeTrimSetting();

        // スキップデータの設定
        // スキップエリア
        int[][] aiSkip = null;

        aiSkip = new int[5][];

        aiSkip[0] = new int[] { 3,17 };
        aiSkip[1] = new int[] { 157,17 };
        aiSkip[2] = new int[] { 199,198 };
        aiSkip[3] = new int[] { 422,17 };
        aiSkip[4] = new int[] { 540,16 };

        // スキップエリアを設定
        m_aobjTrimConfig[0].setSkipAreas(aiSkip);

        // MaxLeftを256にする
        m_aobjTrimConfig[0].setMaxLeft(256);

        // MaxBottomを40にする 
        m_aobjTrimConfig[0].setMaxBottom(40);
    }

    //========================================================================
    /**
     * <P>デバイス機能設定を行います。</P>
     *
     */
    //========================================================================
    @Override
    protected void initializeDeviceFunction() {
        // 設定値を取得する
        super.initializeDeviceFunction();

        int iFunction = 0;
        // デバイスの機能一覧を取得する
        iFunction = m_objPrinterInit.getOtherFunction();

        // 機能ビット(bit1)がＯＮならば
        if((iFunction & (1<<1)) != 0) {
            // Only station 0 gains the extra capabilities.
            ScanStation objStation = getStationInstance(0);
            StationProperties objProperties = objStation.getStationProperties();

            // CapColorに対応カラーを追加する
            int iTemp = objProperties.getCapColor();
            // OR adds bit 2 and keeps the existing bits, so a colour mask of 1 becomes 3.
            iTemp |= 2;
            objProperties.setCapColor(iTemp);

            // CapImageFormatに対応フォーマットを追加する
            iTemp = objProperties.getCapImageFormat();
            // An image-format mask of 6 becomes 14 in the same way.
            iTemp |= 8;
            objProperties.setCapImageFormat(iTemp);

            objStation.setStationProperties(objProperties);
        }
    }

    //========================================================================
    /**
     * <P>指定した矩形領域のデバイスコマンド値への変換を行います。</P>
     *
     * @param objRect   変換対象の矩形領域(Map座標)
     *
     * @return 変換後の矩形領域(dot座標)
     */
    //========================================================================
    @Override
    protected Rectangle adjustCommandRectangle(Rectangle objRect) {
        // データがなければnullを返す
        if(objRect == null) {
            return null;
        }

        // map座標での値
        int iX = objRect.x;
        int iY = objRect.y;
        int iWidth = objRect.width;
        int iHeight = objRect.height;

        // 画像サイズ
        int iBaseWidth = 0;
        int iBaseHeight = 0;

        // The document size is converted alongside the rectangle, because the rotation below needs
        // both base sizes in the same units.
        iBaseHeight = ((CheckScannerProperties)m_objProperties).getDocumentHeight();
        iBaseWidth = ((CheckScannerProperties)m_objProperties).getDocumentWidth();

        // 品質値
        int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();

        // mapからdotへ
        iX = UnitConversion.convertDotToMap(iX, 4, iQuality)/100;
        // Each value goes through UnitConversion.convertDotToMap at the current quality and is
        // then divided by 100 with integer truncation.
        iY = UnitConversion.convertDotToMap(iY, 4, iQuality)/100;

        iWidth = UnitConversion.convertDotToMap(iWidth, 4, iQuality)/100;
        iHeight = UnitConversion.convertDotToMap(iHeight, 4, iQuality)/100;

        iBaseWidth = UnitConversion.convertDotToMap(iBaseWidth, 4, iQuality)/100;
        iBaseHeight = UnitConversion.convertDotToMap(iBaseHeight, 4, iQuality)/100;

        int iTemp = 0;

        // 座標系を回転させる
        // 幅方向の残りをY座標に、高さ方向の残りをX座標にする
        iTemp = iBaseWidth - iX - iWidth;
        // Rotation example: with base width 200 and base height 100, the rectangle (50,20,60,30)
        // becomes x = 100-20-30 = 50 and y = 200-50-60 = 90. Width and height are then swapped to
        // 30 and 60.
        iX = iBaseHeight - iY - iHeight;
        iY = iTemp;

        iTemp = iWidth;
        iWidth = iHeight;
        iHeight = iTemp;

        // 座標とサイズを偶数に揃える
        int iEvenMask = 0xfffffffe;
        // The mask clears the low bit, so 7 becomes 6 and -3 becomes -4. Sizes add 1 first, which
        // rounds 5 up to 6.
        iX = (iX & iEvenMask);




        iY = (iY & iEvenMask);
        iWidth = ((iWidth + 1) & iEvenMask);
        iHeight = ((iHeight + 1) & iEvenMask);

        // X・Y座標・Width・Heightの妥当性のチェック
        // X座標の確認
        if(98 < iX) {
            // X is capped at 98 and Y at 228, so at least 2 units remain inside the 100 by 230
            // area.
            iX = 98;
        }
        else if(iX < 0) {
            iWidth += iX;
            // A negative X shrinks the width by the overshoot. For example, x = -4 with width 10
            // becomes x = 0 with width 6.
            iX = 0;
        }

        // Y座標の確認
        if(228 < iY) {
            iY = 228;
        }
        else if(iY < 0) {
            iHeight += iY;
            iY = 0;
        }

        // Width・Height の確認
        if(iWidth <= 0) {
            // A non-positive size becomes the smallest even size, 2. Otherwise the size is cut so
            // the rectangle ends at the boundary.
            iWidth = 2;
        }
        else if((100 < (iX + iWidth))) {
            iWidth = 100 - iX;
        }

        if(iHeight <= 0) {
            iHeight = 2;
        }
        else if((230 < (iY + iHeight) )) {
            iHeight = 230 - iY;
        }

        // dot座標
        Rectangle objReturn = null;
        objReturn = new Rectangle(iX,iY,iWidth,iHeight);

        return objReturn;
    }


    @Override
    protected Rectangle checkAndCreateDIORectangle(String strRectString) throws JposException {
        // 始点や終点が,になっている場合
        // エラーが通知される
        if(strRectString.equals("") == false &&
            (strRectString.startsWith(",") == true ||
             strRectString.endsWith(",") == true)) {
            // 例外を発生させる
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                "The 3rd parameter is illegal.");
        }

        return super.checkAndCreateDIORectangle(strRectString);
    }


    /**
     * The mode change is delegated first, and all station properties are refreshed afterwards. An
     * exception from the parent skips the refresh.
     */
    @Override
    protected void directIO_ChangeMode(int[] aiData, Object objData) throws JposException {
        // コマンドの取得
        int iValue = aiData[0];

        // コマンド実行
        super.directIO_ChangeMode(aiData, objData);

        // 全ステーションのPropertyを最新の状態にする
        updateCurrentStation();
    }
}
