package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateInkStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * This is the printer service layer between the POS printer interface and the stored properties.
 * Sizes and positions are kept in dots and converted to and from the map mode at the interface,
 * using the X DPI for horizontal values and the Y DPI for vertical ones.
 */
public abstract class CommonPrinterService extends CommonService
        implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener,
                   StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {

    /**
     * <p>印字設定クラス。</p>
     */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /**
     * <p>プリンタの状態を保持するクラス。</p>
     */
    protected BasePrinterState m_objConfirmState = null;

    /**
     * <p>コマンドセットのプロパティクラス。</p>
     */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    public int getSlpLineSpacing() throws JposException {
        checkOpenClaimEnable();
        // 指定ステーションの対応確認
        confirmStation(1);

        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        confirmStation(1);

        // 行間サイズの取得
        int iLineSpacing = getLineSpacing(iSlipSelection);

        // MapModeの設定値に沿ってDotから変換する。
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                                                      ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                      m_objCapStruct.getPrintDpiY(iSlipSelection));


        return iLineSpacing;
    }

    public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException {
        checkOpenClaimEnable();

        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        // 指定ステーションの対応確認
        confirmStation(1);

        // MapModeの設定値に沿ってDotに変換する。
        int iMapLineSpacing = UnitConversion.convertMapToDot(iSlpLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iSlipSelection));

        // 行間サイズの設定を行う。
        setLineSpacing(iSlipSelection, iMapLineSpacing);
        // Sideways max lines depends on line spacing, so it is recalculated after every spacing
        // change.
        updateSidewaysMaxLines(iSlipSelection);
    }

    public int getSlpLineWidth() throws JposException {
        checkOpenClaimEnable();

        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        confirmStation(1);

        // 行幅の取得
        int iLineWidth = getLineWidth(iSlipSelection, true);

        return iLineWidth;
    }

    public int getSlpMaxLines() throws JposException {
        checkOpenClaimEnable();
        // 指定ステーションの対応確認
        confirmStation(1);
        // With full slip capability the max lines value is always reported as 0, whatever the
        // property holds.
        if (getCapSlpFullslip()) {
            return 0;
        }

        return ((PrinterCommonProperties)m_objProperties).getSlpMaxLines();
    }

    public boolean getSlpNearEnd() throws JposException {
        checkOpenClaimEnable();
        // 指定ステーションの対応確認
        confirmStation(1);

        return getNearEnd(1);
    }

    public int getSlpPrintSide() throws JposException {
        checkOpenClaimEnable();
        // 指定ステーションの対応確認
        confirmStation(1);

        return ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
    }

    public int getSlpSidewaysMaxChars() throws JposException {
        checkOpenClaimEnable();

        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        // 指定ステーションの対応確認
        confirmStation(1);

        return getSidewaysMaxChars(iSlipSelection);
    }

    public int getSlpSidewaysMaxLines() throws JposException {
        checkOpenClaimEnable();

        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        // 指定ステーションの対応確認
        confirmStation(1);

        return getSidewaysMaxLines(iSlipSelection);
    }

    public boolean getCapConcurrentPageMode() throws JposException {
        // OpenCheck
        checkOpen();
        // Capability getters only require the device to be open, while the slip getters also check
        // claim and enable.
        return ((PrinterCommonProperties)m_objProperties).getCapConcurrentPageMode();
    }

    public boolean getCapRecPageMode() throws JposException {
        // OpenCheck
        checkOpen();
        return getCapPageMode(0);

    }
    
    /**
     * Index 0 is used for the receipt and 1 for the slip, as the receipt and slip page mode
     * getters show.
     */
    protected boolean getCapPageMode(int iStation) {
        return ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStation);
    }

    public boolean getCapSlpPageMode() throws JposException {
        // OpenCheck
        checkOpen();
        return getCapPageMode(1);
    }

    public String getPageModeArea() throws JposException {
        // OpenCheck
        checkOpen();

        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        // With no page mode station, the string getters return "" and the numeric getters return
        // 0, while the setters throw.
        if (iPageModeStation == 0) {
            return "";
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        //エリアの取得
        Dimension objArea = ((PrinterCommonProperties)m_objProperties).getPageModeArea(iStationIndex);
        //変換
        int iWidth = (int)objArea.getWidth();
        int iHeight = (int)objArea.getHeight();
        // Index 1 is swapped for the slip selection so the DPI of the selected slip is used for
        // conversion.
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        // Width uses the horizontal DPI and height the vertical DPI. The result is "width,height"
        // in map units.
        iWidth = UnitConversion.convertDotToMap(iWidth,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                       m_objCapStruct.getPrintDpiX(iStationIndex));

        iHeight = UnitConversion.convertDotToMap(iHeight,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiY(iStationIndex));
        //フォーマットを整える
        StringBuffer objBuffer = new StringBuffer();
        objBuffer.append(iWidth);
        objBuffer.append(",");
        objBuffer.append(iHeight);
        return objBuffer.toString();
    }

    public int getPageModeDescriptor() throws JposException {
        // OpenCheck
        checkOpen();

        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }

        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        //ページのディスクリプターの取得
        int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(iStationIndex);
        
        return iDescriptor;
    }

    public int getPageModeHorizontalPosition() throws JposException {
        // OpenCheck
        checkOpen();

        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        //ページの水平位置を取得
        int iHorizontalPosition = ((PrinterCommonProperties)m_objProperties).getPageModeHorizontalPosition(iStationIndex);
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        //単位を変換
        iHorizontalPosition = UnitConversion.convertDotToMap(iHorizontalPosition,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiX(iStationIndex));
        return iHorizontalPosition;
    }

    public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition) throws JposException {
        // OpenCheck
        checkOpen();

        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        // Page mode must be selected before the position is validated. Negative values are
        // rejected, but no upper bound is checked here.
        if (iPageModeStation == 0) {
            //PageModeStationの設定が無効である（ページモードが設定されていない）
            throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
        }
        //範囲内かチェック
        if (iPageModeHorizontalPosition < 0) {
            //パラメータが不正
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        // Index 1 is replaced by the slip selection only for the DPI lookup; the position is still
        // saved under the original page mode index.
        int iPageModeStationIndex = iStationIndex;
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        //単位を変換
        int iHorizontalPosition = UnitConversion.convertMapToDot(iPageModeHorizontalPosition, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                                 m_objCapStruct.getPrintDpiX(iStationIndex));
        //ページの水平位置を設定
        ((PrinterCommonProperties)m_objProperties).setPageModeHorizontalPosition(iHorizontalPosition,iPageModeStationIndex);
    }

    public String getPageModePrintArea() throws JposException {
        // OpenCheck
        checkOpen();

        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return "";
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        //印字領域の取得
        Rectangle objArea = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex);
        //変換
        StringBuffer objBuffer = new StringBuffer();
        int iX = (int)objArea.getX();
        int iY = (int)objArea.getY();
        int iWidth = (int)objArea.getWidth();
        int iHeight = (int)objArea.getHeight();
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        // X and width use the horizontal DPI, and Y and height the vertical DPI. The result is
        // "x,y,width,height" in map units.
        iX = UnitConversion.convertDotToMap(iX,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiX(iStationIndex));
        iY = UnitConversion.convertDotToMap(iY,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiY(iStationIndex));
        iWidth = UnitConversion.convertDotToMap(iWidth,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiX(iStationIndex));
        iHeight = UnitConversion.convertDotToMap(iHeight,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiY(iStationIndex));
        //フォーマットを整える
        objBuffer.append(iX);
        objBuffer.append(",");
        objBuffer.append(iY);
        objBuffer.append(",");
        objBuffer.append(iWidth);
        objBuffer.append(",");
        objBuffer.append(iHeight);
        return objBuffer.toString();
    }

    public void setPageModePrintArea(String strPageModePrintArea) throws JposException {
        //open存在確認
        checkOpen();
        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            //PageModeStationの設定が無効である（ページモードが設定されていない）
            throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
        }

        //パラメータ解析
        String[] astrParams = strPageModePrintArea.split(",",-1);
        if (astrParams.length != 4) {
            //パラメータの数が不正
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
        // Order is X, Y, width, height. Width and X use the X resolution, and height and Y use the
        // Y resolution.
        int[] aiParams = new int[4];

        for (int iCount = 0; iCount < astrParams.length; iCount++) {
            try {
                aiParams[iCount] = Integer.parseInt(astrParams[iCount]);
            } catch (NumberFormatException nfex) {
                //数値以外を検出
                throw new JposException(106, 1004, "Parameter is illegal.");
            }
        }
        int iStationIndex = getStationIndex(iPageModeStation);
        // The property is stored under the page mode station index. For index 1 the DPI lookups
        // use the slip selection instead, so the two indexes must stay separate.
        int iPageModeStationIndex = iStationIndex;
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        Dimension objSize = ((PrinterCommonProperties)m_objProperties).getPageModeArea(iPageModeStationIndex);
        int iix = UnitConversion.convertDotToMap((int)objSize.getWidth(),
                                              ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                              m_objCapStruct.getPrintDpiX(iStationIndex));
        int iiy = UnitConversion.convertDotToMap((int)objSize.getHeight(),
                                              ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                              m_objCapStruct.getPrintDpiY(iStationIndex));
        // The request is first checked in map units against the page area converted from dots.
        // This keeps the check on the caller's own units before rounding can hide an overflow.
        if (iix < aiParams[0] + aiParams[2] || iiy < aiParams[1] + aiParams[3]) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
        //Dot変換
        int iX = UnitConversion.convertMapToDot(aiParams[0], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                             m_objCapStruct.getPrintDpiX(iStationIndex));
        int iY = UnitConversion.convertMapToDot(aiParams[1], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                             m_objCapStruct.getPrintDpiY(iStationIndex));
        int iWidth = UnitConversion.convertMapToDot(aiParams[2], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                                 m_objCapStruct.getPrintDpiX(iStationIndex));
        int iHeight = UnitConversion.convertMapToDot(aiParams[3], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                                  m_objCapStruct.getPrintDpiY(iStationIndex));
        // Negative values are rejected only after conversion to dots, so a negative input always
        // fails here.
        if (iX < 0 || iY < 0 || iWidth < 0 || iHeight < 0) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
        // The print area can exceed the page area by a dot or two because map units are rounded
        // separately when converted to dots. Only an overflow of exactly 1 or 2 dots is trimmed;
        // any larger overflow is stored unchanged.
        if ((int)objSize.getWidth() < iX + iWidth ||
            (int)objSize.getHeight() < iY + iHeight) {
            int idifference;
            //横幅の指定がわずかに領域を超えている場合補正
            idifference = (iX + iWidth) - (int)objSize.getWidth();
            if (idifference == 1) {
                --iWidth;
            }
            if (idifference == 2) {
            --iWidth;
            --iX;
            }
            //縦幅の指定がわずかに領域を超えている場合補正
            idifference = (iY + iHeight) - (int)objSize.getHeight();
            if (idifference == 1) {
                --iHeight;
            }
            else if (idifference == 2) {
                --iHeight;
                --iY;
            }
        }

        //設定
        ((PrinterCommonProperties)m_objProperties).setPageModePrintArea(new Rectangle(iX, iY, iWidth, iHeight), iPageModeStationIndex);
    }

    public int getPageModePrintDirection() throws JposException {
        // OpenCheck
        checkOpen();
        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        //印字方向を取得
        int iPageModePrintDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);

        return iPageModePrintDirection;
    }

    public void setPageModePrintDirection(int iPageModePrintDirection) throws JposException {
        // OpenCheck
        checkOpen();
        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            //PageModeStationの設定が無効である（ページモードが設定されていない）
            throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
        }
        //印字方向の値をチェック
        switch (iPageModePrintDirection) {
            // Only directions 1 to 4 are accepted. The station index is resolved only after the
            // value passes.
            case 1:
            case 2:
            case 3:
            case 4:
                //インデックスの取得
                int iStationIndex = getStationIndex(iPageModeStation);
                //印字方向を設定
                ((PrinterCommonProperties)m_objProperties).setPageModePrintDirection(iPageModePrintDirection, iStationIndex);
                break;
            default:
                //パラメータが不正
                throw new JposException(106, 1004, "Parameter is illegal.");
        }
    }

    public int getPageModeStation() throws JposException {
        // OpenCheck
        checkOpen();
        //ステーションを取得
        return ((PrinterCommonProperties)m_objProperties).getPageModeStation();
    }

    public void setPageModeStation(int iPageModeStation) throws JposException {
        // OpenCheck
        checkOpen();

        int iStationIndex = 0;
        //入力チェック
        switch (iPageModeStation) {
            // Only 2 and 4 are accepted; 2 maps to index 0 and 4 to index 1. A value of 0 is
            // rejected, so page mode cannot be cleared through this setter.
            case 2:
                iStationIndex = 0;
                break;
            case 4:
                iStationIndex = 1;
                break;
            default:
                //パラメータが不正
                throw new JposException(106, 1004, "Parameter is illegal.");
        }

        //PageModeStationの対応状態の確認
        boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
        // The station must support page mode before it is stored; otherwise the property keeps its
        // previous value.
        if (bCapPageMode == false) {
            //PageModeStationの設定が無効である（ステーションが対応していない）
            throw new JposException(106, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
        }

        //PageModeStationの設定
        ((PrinterCommonProperties)m_objProperties).setPageModeStation(iPageModeStation);
    }

    public int getPageModeVerticalPosition() throws JposException {
        // OpenCheck
        checkOpen();
        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);

        //垂直方向位置の取得
        int iVerticalPosition = ((PrinterCommonProperties)m_objProperties).getPageModeVerticalPosition(iStationIndex);
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        //変換
        iVerticalPosition = UnitConversion.convertDotToMap(iVerticalPosition,((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                         m_objCapStruct.getPrintDpiY(iStationIndex));
        return iVerticalPosition;
    }

    public void setPageModeVerticalPosition(int iPageModeVerticalPosition) throws JposException {
        // OpenCheck
        checkOpen();
        //ステーションを取得
        int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            //PageModeStationの設定が無効である（ページモードが設定されていない）
            throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
        }
        //範囲内かチェック
        if (iPageModeVerticalPosition < 0) {
            //パラメータが不正
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
        //インデックスの取得
        int iStationIndex = getStationIndex(iPageModeStation);
        // Same split as the horizontal setter: the DPI comes from the slip selection, but storage
        // uses the page mode index.
        int iPageModeStationIndex = iStationIndex;
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        }
        //単位を変換
        int iVerticalPosition = UnitConversion.convertMapToDot(iPageModeVerticalPosition, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                               m_objCapStruct.getPrintDpiY(iStationIndex));
        //ページの垂直位置を設定
        ((PrinterCommonProperties)m_objProperties).setPageModeVerticalPosition(iVerticalPosition,iPageModeStationIndex);
    }

    // Propertyから値を取得するためのメソッド群
    /**
     * <p>バーコード回転リストの状態を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return バーコード回転リスト
     */
    protected int[] getBarCodeRotationList(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnBarCodeRotationList(iStationIndex);
    }

    /**
     * <p>ビットマップ回転リストの状態を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return ビットマップ回転リスト
     */
    protected int[] getBitmapRotationList(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnBitmapRotationList(iStationIndex);
    }

    /**
     * <p>カートリッジ状態を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return カートリッジ状態
     */
    protected int getCartridgeState(int iStationIndex) {
        try {
            // Unknown is returned when notify is off, when the device is disabled, or when either
            // check throws. The stored state is read only when both checks pass.
            if (getCartridgeNotify() == 0) {
                // カートリッジ通知が無効な場合は不明を返す
                return 268435456;
            }
            if (!getDeviceEnabled()) {
                // DeviceEnabledがfalseの場合は不明とする
                return 268435456;
            }
        } catch (JposException ex) {
            return 268435456;
        }
        return ((PrinterCommonProperties)m_objProperties).getStnCartridgeState(iStationIndex);
    }

    /**
     * <p>現在のカートリッジを返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 現在のカートリッジ
     */
    protected int getCurrentCartridge(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getStnCurrentCartridge(iStationIndex);
    }

    /**
     * <p>現在のカートリッジをセットします。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param iCartridge セットするカートリッジ情報
     * @throws JposException
     */
    protected void setCurrentCartridge(int iStationIndex, int iCartridge) throws JposException {
        //パラメータの整合性チェック
        //カートリッジ情報の入力チェック
        boolean bError = false;
        //カートリッジの色取得
        int iCapColor = getCapColor(iStationIndex);
        // When the top bit of the color capability is set, only these four cartridge values are
        // accepted, whatever the other bits hold.
        if ((0x80000000 & iCapColor) == 0x80000000) {
            //最上位ビットが立っている場合は4種類のカートリッジに限定
            switch (iCartridge) {
                case 1:
                case 256:
                case 512:
                case 1024:
                    break;
                default:
                    //パラメータが不正
                    bError = true;
                    break;
            }
        } else {
            // Otherwise the value must be a single bit from 1 to 64, and that bit must also be set
            // in the color capability.
            switch (iCartridge) {
                case 1:
                case 2:
                case 4:
                case 8:
                case 16:
                case 32:
                case 64:
                    if ((iCapColor & iCartridge) == 0) {
                        //引数で評価されたカートリッジに対応していない
                        bError = true;
                    }
                    break;
                default:
                    //パラメータが不正
                    bError = true;
                    break;
            }
        }
        if (bError) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }
        //カートリッジ通知機能のサポート状況に対応する
        if (((PrinterCommonProperties) m_objProperties).getCartridgeNotify() == 1) {
            PrinterStateInkStruct objStruct = m_objConfirmState.getPrinterInkStruct();
            //カートリッジステータスの更新
            int iCurrentCartridge = 0;
            // Cartridge 2 reads ink slot 1; every other accepted cartridge reads slot 0.
            if (iCartridge == 2) {
                iCurrentCartridge = 1;
            }
            try {
                int iInkState = objStruct.getInkCartridgeState(iCurrentCartridge);
                // Ink status codes are translated into cartridge state values. Any code not listed
                // becomes the same value returned as unknown by getCartridgeState.
                switch (iInkState) {
                    case 0:
                        iInkState = 0;
                        break;
                    case 1011:
                        iInkState = 4;
                        break;
                    case 1012:
                        iInkState = 8;
                        break;
                    case 1013:
                        iInkState = 2;
                        break;
                    case 1014:
                        iInkState = 1;
                        break;
                    default:
                        iInkState = 268435456;
                        break;
                }
                //状態を保持する
                ((PrinterCommonProperties) m_objProperties).setStnCartridgeState(iInkState, iStationIndex);
            } catch (IllegalParameterException ex) {
                //状態を取得できない場合は更新しない
            }
        }
        ((PrinterCommonProperties) m_objProperties).setStnCurrentCartridge(iCartridge, iStationIndex);
    }

    /**
     * <p>用紙切れを返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 用紙切れ状態
     */
    protected boolean getEmpty(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnEmpty(iStationIndex);
    }

    /**
     * <p>活字字体のON/OFF状態を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 活字字体のON/OFF状態
     */
    protected boolean getLetterQuality(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnLetterQuality(iStationIndex);
    }

    /**
     * <p>活字字体のON/OFF状態を設定します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param bLetterQuality セットする値
     * @throws JposException
     */
    protected void setLetterQuality(int iStationIndex, boolean bLetterQuality) throws JposException {
        // 印字設定にセット
        ((PrinterCommonProperties)m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);
        // The station is selected on the setting object before the letter quality value is passed
        // to it. The boolean is passed on as 1 or 0.
        m_objPrinterSetting.setStation(iStationIndex);
        int iLetterQuality = 0;
        if (bLetterQuality) {
            iLetterQuality = 1;
        }
        m_objPrinterSetting.setLetterQuality(iLetterQuality);
    }

    /**
     * <p>回転時の最大論理行数を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 回転時の最大論理行数
     */
    protected int getSidewaysMaxLines(int iStationIndex) {
        //非対応の場合はゼロを返す
        if (getCapLeft90(iStationIndex) == false) {
            // Stations without left 90 degree rotation always report 0 sideways lines.
            return 0;
        }
        return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxLines(iStationIndex);
    }

    /**
     * <p>回転時の最大文字数を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 回転時の最大文字数
     */
    protected int getSidewaysMaxChars(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxChars(iStationIndex);
    }

    /**
     * <p>行当り文字数を返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return 行当り文字数
     */
    protected int getLineChars(int iStationIndex) {
        return ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
    }

    /**
     * <p>行当り文字数を設定します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param iLineChars セットする値
     * @throws JposException
     */
    protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {
        String strLineChars = getLineCharsList(iStationIndex);
        String[] astrLineChars = strLineChars.split(",");
        // 文字当りの数を対応しているかチェックして必要な場合は切り上げる。
        int iFontIndex = 0;
        // The list is read as ascending, with its last entry as the maximum. A request of zero or
        // less, or above that maximum, is rejected. Otherwise it is rounded up to the first entry
        // that fits. With a list of "42,56", a request of 50 becomes 56 with font index 1.
        if (iLineChars > 0 && iLineChars <= Integer.parseInt(astrLineChars[astrLineChars.length - 1])) {
            for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
                if(iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
                    iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
                    break;
                }
            }
        } else {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        // 設定情報の更新
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

        // 行当りの文字数からフォントの分解能を設定
        setCharcterFontInfo(iStationIndex);
    }

}
