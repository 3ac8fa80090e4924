/*
 * Printer service subclass that replaces selected steps of its parent. It tailors receipt and slip
 * property setup and status-notification enabling, and it holds back a slip cancel until a
 * particular response arrives. It adds its own bitmap-printing and slip line-width paths, taken
 * only when the slip selection reads 4; all other cases go to the parent methods.
 * getCommandCreator runs the receipt command setup into a caller-supplied setter by swapping it in
 * for a moment, then restores the service's own state.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.state.BaseConfirmState_191;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 *
 * TM-H6000III TM-H6000III用 制御サービスクラスです。<BR>
 *
 */
public class H6000IIIService extends H6000IIService implements BaseAccessToServiceEJ {

    /**
     * オブジェクトを新規に生成します。<BR>
     *
     */
    public H6000IIIService() {
        super();

        m_strDeviceServiceDescription = "TM-H6000III Printer JavaPOS Service Driver, Copyright(c) SAMPLE MAKER 2005";
        m_strPhysicalDeviceDescription = "SAMPLE TM-H6000III Printer";

        m_iDevelopmentStart = 2005;
    }

    /**
     * H6000IIIのレシート側のプロパティの初期化を行ないます。<BR>
     *
     * <P>親クラスのメソッドを実行します。</P> <P>
     * 用紙幅に応じて、固有のプロパティの設定を行います。</P> <BR>
     * 
     * @see H6000IIService#initializeReceiptProperties()
     */
    protected void initializeReceiptProperties() {
        // The parent runs first, so the values set below replace whatever it set for receipt
        // station 0.
        super.initializeReceiptProperties();

        PrinterCommonProperties objPCProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIdx = 0;

        // 横送り 横方向最大文字数の設定
        objPCProperties.setStnSidewaysMaxChars(138, iStationIdx);

        // === [プロパティ] PageModeArea の設定 === 
        switch(m_iXmlRecPaperSize){
         // A 58 paper size gets a 360-wide page-mode area. Every other size gets 512. Both are
         // 1662 high, matching the maximum page height set in initializeRecUsingCommand.
         case 58:
            objPCProperties.setPageModeArea(new Dimension(360, 1662), iStationIdx);
            break;

         default:
            objPCProperties.setPageModeArea(new Dimension(512, 1662), iStationIdx);
            break;
        }
        // ======================================
    }

    /**
     * H6000IIIのスリップ側のプロパティの初期化をします<BR>
     *
     * <P>親クラスのメソッドを実行します</P> <P>
     * 固有のプロパティの設定を行います</P> <BR>
     * 
     * @see H6000IIService#initializeSlipProperties()
     */
    protected void initializeSlipProperties() {
        super.initializeSlipProperties();

        PrinterCommonProperties objPCProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIdx = 1;

        // Both slip page-mode slots get the same 270 by 704 area. Slot 0 is the one published as
        // the property for station index 1.
        m_aobjSlpPageModeArea[0] = new Dimension(
                                                 270, 704);
        m_aobjSlpPageModeArea[1] = new Dimension(
                                                 270, 704);

        objPCProperties.setPageModeArea(
                                         m_aobjSlpPageModeArea[0],
                                         iStationIdx);
    }

    /**
     * 最大プリント縦画素数の初期化を行ないます。<BR>
     *
     * @throws JposException
     *             変換処理エラーの場合
     */
    protected void initializeRecUsingCommand() throws JposException {
        int iStationIdx = 0;
        super.initializeRecUsingCommand();

        // This runs after the parent call, so 1662 is the receipt maximum page height left in
        // place.
        m_objCapStruct.setMaxPageHeight(1662, iStationIdx);
    }

    /**
     * Gives the electronic journal its receipt command creator: the given setter, filled with
     * the receipt commands, unless the station already has a setter of its own.
     */
    public BaseCommandCreator getCommandCreator(int iStationIndex, BaseCommandSetter objCommandSetter) {
        // If the station already has its own setter, the existing creator is returned and the
        // caller's setter is left unfilled.
        if (m_aobjCommandSetter[iStationIndex] != null) {
            return getCommandCreator(iStationIndex);
        }

        // The live capability struct is saved and a fresh one is put in its place. The receipt
        // setup can then write capabilities without touching the service's own values.
        DeviceCapabilityStruct objCapStruct = m_objCapStruct;
        m_objCapStruct = new DeviceCapabilityStruct();
        m_aobjCommandSetter[iStationIndex] = objCommandSetter;
        try {
            // The receipt setup writes its commands into the caller's setter, because that setter
            // sits in the station slot for this one call. A JposException is caught and dropped,
            // so the setter may come back only partly filled.
            initializeRecUsingCommand();
        } catch (JposException e) {
        }
        // The slot is emptied and the saved struct is restored, so the service is left as it was
        // before the call.
        m_aobjCommandSetter[iStationIndex] = null;
        m_objCapStruct = objCapStruct;

        return objCommandSetter;
    }

    /**
     * バーコードリストの設定を行ないます。<BR>
     *
     */
    protected void setBarCodeList() {
        super.setBarCodeList();

        // レシート側にPDF417を追加する
        addBarCodeList(0, 201);
    }

    /**
     * H6000IIIの状態を更新します<BR>
     *
     * <P>パラメータとして受け取った状態に応じて更新を行います<BR>
     *
     * @param iStatus
     *            更新する状態
     */
    protected void updateSpecifics(int iStatus) {

        switch(iStatus){
         // Status 5 only prepares the cancel: it selects the slip and sets print side 0. The
         // actual cancelErrorCondition call waits until convertGSResponse sees response 0x4e. Any
         // exception here is ignored.
         case 5:
            // スリップ用紙未検出を検出した場合
            try{
                // スリップ選択の設定
                m_objConfirmState.setSlipSelect(1114);
                // 印刷面の設定
                ((PrinterCommonProperties)m_objProperties)
                        .setSlpPrintSide(0);

                // スリップの印刷処理をキャンセルします。
                m_bCancelSlip = true;
            }catch(Exception e){
            }

            break;
         default:
            // 親クラスのメソッドを実行します。
            super.updateSpecifics(iStatus);
         }
    }

    /**
     * H6000IIIの応答の変換を行ないます<BR>
     *
     * <P>パラメータとして受け取ったデータを応答に合ったデータに変換します<BR>
     *
     * @param iCommand
     *            EEJ指令
     * @param btData
     *            応答データ
     */
    protected void convertGSResponse(int iCommand, byte[] btData) {

        switch(iCommand){
         case 0x4e:

            // キャンセル要求を発行しているかを判定
            if(m_bCancelSlip == true){
                // このタイミングでキャンセル要求を発行する
                cancelErrorCondition();

                // キャンセル要求の状態をfalseに設定
                m_bCancelSlip = false;
            }
            break;
         default:
            // 親クラスのメソッドを実行します。
            super.convertGSResponse(iCommand, btData);
            break;
        }
    }

    /**
     * デバイスの有効化を行います。<BR>
     *
     * <P>[処理概要] <UL>
     * <LI>状態通知の種別を設定します</LI>
     * <LI>状態通知処理の設定します</LI>
     * </UL></P><BR>
     *
     * @throws JposException
     *             デバイス有効化に失敗した場合
     */
    protected void enableDevice() throws JposException {
        // The notification mask starts at 152 and gains bits: 1 when power notify is enabled, 2
        // when cartridge notify is 1, 0x20 when getCapPresent(1) is true, and 4, 0x40 and 0x100
        // from matching otherFunction bits. For example, power notify enabled plus cap present
        // gives 152|1|0x20 = 185.
        int iDuoType = 152;
        PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;
        int iCartridgeNotify = objProp.getCartridgeNotify();

        // 電源通知
        if(objProp.getPowerNotify() == JposConst.JPOS_PN_ENABLED){
            iDuoType |= 1;
        }
        // カートリッジ通知
        if(iCartridgeNotify == 1){
            iDuoType |= 2;
        }
        // 装置の拡張機能に応じた種別の追加
        if((m_objPrinterInit.getOtherFunction() & 0x2000000) == 0x2000000){
            iDuoType |= 4;
        }
        if(getCapPresent(1) == true){
            iDuoType |= 0x20;
        }
        if((m_objPrinterInit.getOtherFunction() & 0x40) == 0x40){
            iDuoType |= 0x40;
        }
        if((m_objPrinterInit.getOtherFunction() & 0x100) == 0x100){
            iDuoType |= 0x100;
        }

        try{
            // 状態受信のための有効化
            ((BaseConfirmState_191)m_objConfirmState).addStateListener(
                                                                        this,
                                                                        iDuoType,
                                                                        2);
        }catch(IllegalParameterException e){
            // A rejected listener parameter is rethrown as a JposException with error code -1, so
            // the device is not enabled.
            throw new JposException(-1, 0, e.getMessage(), e);
        }

        fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());

        // 状態受信スレッド起動のための設定
        m_objConfirmState.notifyStatusUpdate(this);

        // The listener is registered first, then flag-when-idle is fired and the status update is
        // requested. The async thread is resumed last, once notification is set up.
        m_objAsyncThread.resumeThread();
    }

    /**
     * 指定されたファイルの内容を印刷します。<BR>
     *
     * ビットマップ印刷の実装を行う
     *
     * @param iStnIndex
     *            印刷対象のステーション
     * @param strFileName
     *            動作の対象となるファイル名
     * @param lWidth
     *            幅
     * @param lAlignment
     *            アライメント
     * @throws JposException
     *             印刷できない場合
     */
    public synchronized void printBitmap(int iStnIndex, String strFileName, int lWidth, int lAlignment)
                                                                                                       throws JposException{

        // スリップ選択を取得
        int iStation = m_objPrinterSetting.getSlipSelection();

        // ステーション解析対象のステーション位置の処理になるか
        if((iStnIndex != 4) || (iStation != 4)){
            // 通常の処理を行う
            super.printBitmap(iStnIndex, strFileName, lWidth, lAlignment);

            // 処理を抜ける
            return;
        }

        checkOpenClaimEnable();

        int iStnIdx = getStationIndex(iStnIndex);

        if(iStnIndex == 1){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "\"station\" parameter is illegal.");
        }

        // ビットマップ印刷が出来るかの確認
        if(getCapBitmap(iStnIdx) == false){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }

        // ページモード時、ビットマップ印刷ができるかの確認
        if((m_aobjPageMode[iStnIdx] != null) && (m_aobjPageMode[iStnIdx].isPageMode() == true)){
            if(checkPageModePrintBitmap(iStnIdx) == false){
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1003,
                                        "There is no function.");
            }
        }

        // ビットマップファイルの確認
        if((strFileName == null) || (strFileName.length() == 0)){
            // ヌルまたは長さ0のファイルなので例外にする
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The file type is different.");
        }

        // ビットマップファイルのチェック
        checkBitmapParameter(iStnIdx, lWidth, lAlignment, false);

        int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        // The conversion DPI defaults to 127. It switches to the printer's Y resolution for a
        // rotated 90-degree bitmap, or for a page-mode direction of 4 or 2.
        int iDPI = 127;

        // 90Degis対応
        if((m_aobjRotatePrint[iStnIdx] != null) && (m_aobjRotatePrint[iStnIdx].isRotate90() == true)){
            if(m_aobjRotatePrint[iStnIdx].isRotateBitmap() == true){
                iDPI = m_objCapStruct.getPrintDpiY(iStnIdx);
            }
        }

        boolean bPageMode = false;
        if((m_aobjPageMode[iStnIdx] != null) && (m_aobjPageMode[iStnIdx].isPageMode() == true)){
            bPageMode = true;

            int iPageModeDirection = ((PrinterCommonProperties)m_objProperties)
                    .getPageModePrintDirection(iStnIdx);

            if((iPageModeDirection == 4)
               || (iPageModeDirection == 2)){
                iDPI = m_objCapStruct.getPrintDpiY(iStnIdx);
            }
        }

        // 変換前の幅
        int iOrgWidth = lWidth;

        // MapMode
        if(iMapMode != 1){

            // 幅
            if(lWidth > 0){
                lWidth = UnitConversion.convertMapToDot(lWidth, iMapMode, iDPI);
            }
            // アライメント
            if(lAlignment > 0){
                lAlignment = UnitConversion.convertMapToDot(lAlignment, iMapMode, iDPI);
            }
        }

        // The width is converted again from the original value at a fixed 127 dpi, so only the
        // alignment keeps the DPI chosen above. For example, with a Y-resolution DPI the alignment
        // uses it but the width does not.
        if(iMapMode != 1){
            // 幅は変換前の値から127dpiで変換し直す
            if(lWidth > 0){
                lWidth = UnitConversion.convertMapToDot(iOrgWidth,
                                                        iMapMode,
                                                        127);
            }
        }

        // ページモードの対応
        if(bPageMode == true){
            // 印刷処理
            executePageModePrintBitmap(iStnIdx, strFileName, lWidth, lAlignment);
            // Page mode prints straight away and skips the rotation and transaction handling
            // below.
            return;
        }

        // 変換パラメータ
        int iRotateMode = 1;
        boolean bRotate90 = false;
        boolean bTransaction = false;

        if((m_aobjRotatePrint[iStnIdx] != null)
           && (m_aobjRotatePrint[iStnIdx].isRotateBitmap() == true)){

            // 変換パラメータの取得
            iRotateMode = m_aobjRotatePrint[iStnIdx].getMode();

            // 90Degis対応
            if(m_aobjRotatePrint[iStnIdx].isRotate90() == true){
                bRotate90 = true;
            }
        }

        // PrintRotateCheck
        iRotateMode = checkRotatePrint(iStnIdx, iRotateMode, false, true, false);

        // Transaction buffering applies only to non-sideways printing, and only while a
        // transaction object exists for the station.
        if((bRotate90 == false) && (m_aobjTransactionPrint[iStnIdx] != null)){
            bTransaction = true;
        }

        BasePrintBitmap objPntrBmp = new ImageControlFactory().createPrintBitmap(m_objXMLDeviceInfo);
        byte[] btData = getPrintBitmapCommand(iStnIdx,
                                               strFileName,
                                               lWidth,
                                               lAlignment,
                                               objPntrBmp,
                                               iRotateMode);

        // 90Degis対応
        if(bRotate90 == true){
            // イメージデータの印刷処理
            printSidewayBitmap(iStnIdx, objPntrBmp, iRotateMode);
        }else{
            // コマンド印刷処理
            try{
                // m_objPrintStruct is filled by getPrintBitmapCommand. It is recorded at once, or
                // added to the open transaction, and then cleared in finally whether printing
                // succeeds or fails.
                printNormalBitmap(iStnIdx, btData, iRotateMode, bTransaction);

                // パラメータ情報の記録（通常印刷）
                if(bTransaction == false){
                    setPrintedData(m_objPrintStruct);
                }else{
                    m_aobjTransactionPrint[iStnIdx].incrementPrintData(m_objPrintStruct);
                }

            }catch(JposException e){
                throw e;
            }finally{
                // ワークの解放
                m_objPrintStruct = null;
            }
        }
    }

    /**
     * イメージコマンドを取得します<BR>
     *
     * @param iStnIndex
     *            印刷対象のステーションIndex
     * @param strFileName
     *            動作の対象となるファイル名
     * @param lWidth
     *            幅
     * @param lAlignment
     *            アライメント
     * @param objPntrBmp
     *            イメージコマンド生成処理クラス
     * @param iRotateMode
     *            回転指定モード
     * @return 印刷のためのイメージコマンド
     * @exception JposException
     *                印刷時の例外
     */
    protected byte[] getPrintBitmapCommand(int iStnIndex,
                                            String strFileName,
                                            int lWidth,
                                            int lAlignment,
                                            BasePrintBitmap objPntrBmp,
                                            int iRotateMode)
                                                            throws JposException{

        // スリップ選択を取得
        int iStation = m_objPrinterSetting.getSlipSelection();

        // ステーション解析対象のステーション位置の処理になるか
        if((iStnIndex != 1) || (iStation != 4)){
            // ステーション解析対象の場所ではないので
            // スーパークラスの処理を行う
            return super.getPrintBitmapCommand(iStnIndex,
                                               strFileName,
                                               lWidth,
                                               lAlignment,
                                               objPntrBmp,
                                               iRotateMode);
        }

        byte[] btResult = null;

        // Station index is set first, as the inline note warns, before the bitmap mode and letter
        // quality. A key code of -1 is then passed when the command struct is fetched.
        try{
            // イメージ作成用クラスのプロパティ設定※順序に気をつける
            m_objImageCommandControl.setStationIndex(iStnIndex);
            m_objImageCommandControl.setSetBitmap(false);
            m_objImageCommandControl.setLetterQuality(getLetterQuality(iStnIndex));

            // イメージコマンドタイプと、BitImageのモードを返す
            ImageCommandStruct objImgCmdStruct = getImageCommandStruct(iStnIndex, iRotateMode, -1);
            ImageDataStruct objImgDataStruct = getImageDataStruct(iStnIndex, iRotateMode);

            // 構造体の調整
            adjustImageStruct(iStnIndex, iRotateMode, objImgCmdStruct, objImgDataStruct);

            // BitImageへの調整
            if(objImgCmdStruct.getCommandType() == 1){

                // DPI比率の設定
                objImgDataStruct
                        .setDPIRatio(0.56692916F);

                // １行に印刷可能な最大のバイト数を設定する。
                objImgDataStruct.setMaxPaperWidth(getLineWidth(iStnIndex, false));
            }

            // イメージコマンドの取得処理
            btResult = objPntrBmp
                    .getImageCommand(strFileName, lWidth, lAlignment, iRotateMode, objImgDataStruct, objImgCmdStruct);

            // 印刷量の記録
            m_objPrintStruct = new StatisticsPrintStruct(iStnIndex);

            // A new statistics struct is built on each call. It records the requested width, the
            // original image size and the default character size, and printBitmap later consumes
            // it.
            m_objPrintStruct
                    .setCharPrintedCount(lWidth,
                                         objImgDataStruct.getOrgImageHeight(),
                                         objImgDataStruct.getOrgImageWidth(),
                                         m_objCapStruct.getDefaultCharHeight(iStnIndex),
                                         m_objCapStruct.getDefaultCharWidth(iStnIndex));
        }catch(PrinterImageException e){
            // A PrinterImageException keeps its own error codes. Any other exception becomes code
            // -1. In every case, finally clears the bitmap's image data.
            throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
        }catch(IllegalParameterException e){
            throw new JposException(-1, e.getMessage(), e);

        }catch(Exception e){
            throw new JposException(-1, e.getMessage(), e);

        }finally{
            // ビットマップ情報の解放
            objPntrBmp.clearImageData();
        }

        return btResult;
    }

    /**
     * 印字領域の幅を取得します。<BR>
     *
     * @return 印字領域の幅
     * @throws JposException
     *             デバイスの状態が不正な場合
     */
    public int getSlpLineWidth() throws JposException{

        // スリップ選択を取得
        int iStation = m_objPrinterSetting.getSlipSelection();

        // ステーション解析対象のステーション位置の処理になるか
        if(iStation != 4){

            // 通常の処理を行う
            return super.getSlpLineWidth();
        }

        checkOpenClaimEnable();

        // The line width is read for the station ID taken from the slip-selection property. That
        // ID is not necessarily 1.
        int iStationID = ((PrinterCommonProperties)m_objProperties).getSlipSelection();

        confirmStation(1);

        // ドット単位の印字領域のプロパティ値を取得します。
        int iLineWidth = ((PrinterCommonProperties)m_objProperties)
                .getStnLineWidth(iStationID);

        // [ドット]以外対応
        int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

        // Map mode 1 returns the dot value as is. Any other map mode is converted from dots at 127
        // dpi.
        if(iMapMode != 1){
            iLineWidth = UnitConversion.convertDotToMap(iLineWidth,
                                                         iMapMode,
                                                         127);
        }

        // 値を返します。
        return iLineWidth;
    }

}
