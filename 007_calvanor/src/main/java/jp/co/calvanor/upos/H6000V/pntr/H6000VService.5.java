package jp.co.calvanor.upos.H6000V.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator2;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * Printer service for this model. It also implements BaseAccessToServiceEJ so that output can be
 * marked for the electronic journal. m_IsWriteToEJ is set only inside printBarCode for the receipt
 * station, and it is always cleared again in that method's finally block.
 */
public class H6000VService extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

    /**
     * <b>【説明】</b><br>
     *   EJ出力要求か否かを保持する。<br>
     */
    protected boolean m_IsWriteToEJ = false;

    //*******************************************
    //     外部公開・コマンド関連メソッド群
    //*******************************************
    //======================================================================================
    //  Printerプロパティ(setter)
    //======================================================================================

    //--------------------------------------------------------------------------------------
    // SlpLineSpacingプロパティ(setter)
    //--------------------------------------------------------------------------------------
    @Override
    public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException {
        checkOpenClaimEnable();

        // The order matters here. For any selection other than 4, the base setter runs first, so
        // updateSlpMaxLines sees the new spacing. For selection 4, the value is stored only when
        // function bit 0x0004 is set; otherwise it is silently ignored.
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();

        if (iSlipSelection != 4) {
            super.setSlpLineSpacing(iSlpLineSpacing);
        }

        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        // Max lines are recomputed only for selection 3 when function bit 0x0002 is set.
        if (iSlipSelection == 3 && (iSlipFunction & 0x0002) != 0) {
            updateSlpMaxLines();
        }
        else if (iSlipSelection == 4 && (iSlipFunction & 0x0004) != 0) {
            super.setSlpLineSpacing(iSlpLineSpacing);
        }
    }

    /**
     * <b>【説明】</b><br>
     *   プリンタの統計情報のプロパティ更新を行う。<br>
     * 
     * <b>【仕様】</b><br>
     * <br>
     */
    protected void updateStatsProperties() {
        
        // Every statistics item of both IDs is reported as "false". That is 2 IDs × 3 item names =
        // 6 updateStatisticsProperty calls.
        String strProperty = "false";
        
        int[] aiStatisticsID = new int[]{2011,2012};
        String[] astrItemName = new String[]{"Retrieve","Reset","Update"};
        
            
        for( int i = 0; i < aiStatisticsID.length; i++) {

            for(int j= 0; j < astrItemName.length; j++) {
                updateStatisticsProperty(aiStatisticsID[i],astrItemName[j],strProperty);

            }
        }
    }       


    @Override
    protected void deleteOutputInstance() {
        // The queue is emptied and dropped before the thread is stopped, so the thread gets no new
        // data while the code waits for it to finish.
        if (m_objDataQueue != null) {
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
            m_objDataQueue.clearData();
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            m_objDataQueue = null;
        }
        if (m_objAsyncThread != null) {
            // objWait is a local lock that nothing else notifies, so each wait is a plain 25 ms
            // sleep. With a transmit timeout of 5000 ms, the loop polls until getState() reaches 2
            // or 10 s have passed. Interrupts are swallowed and the loop carries on until one of
            // those conditions holds.
            Object objWait = new Object();
            long lStartTime = System.currentTimeMillis();
            synchronized (objWait) {
                // 送信タイムアウトの2倍までアイドル状態になるのを待つ
                while ((lStartTime + (m_lXmlTransmitTimeout * 2L) >= System.currentTimeMillis()) &&
                       (m_objProperties.getState() != 2)) {
                    try {
                        objWait.wait(25);
                    } catch (InterruptedException e) {
                    }
                }
            }
            // The thread is stopped even if the state never reached 2 within the deadline.
            m_objAsyncThread.stopThread();
            m_objAsyncThread = null;
        }
        if (m_objOutputToPrinter != null) {
            m_objOutputToPrinter.deleteService();
            OutputToPrinterFactory.deleteInstance(m_objPort);
        }

        // Buffered writing data is discarded last, after the queue, the thread and the port are
        // gone.
        clearWritingData(true);
    }

    //======================================================================================
    //  PrinterCommandメソッド
    //======================================================================================

    //--------------------------------------------------------------------------------------
    // 取引印字関連
    //--------------------------------------------------------------------------------------
    /**
     * <b>【説明】</b><br>
     *   取引印字を行う。<br>
     * <br>
     *   印字データ作成のスタートもしくはエンド処理を行う。<br>
     * <br>
     *   取引印字が終了している状態でのエンド処理要求に対しては、何もしないで戻る。<br>
     * <br>
     * @param iStationIndex ステーションのインデックス<br>
     * @param iControl 制御コード<br>
     * @param bAsyncMode 非同期出力モード<br>
     * @throws JposException
     *          エラー発生時<br>
     * <br>
     * <b>【注意】</b><br>
     *   なし<br>
     * <br>
     * <b>【排他制御】</b><br>
     *   なし<br>
     */
    @Override
    protected void executeTransactionPrint(
                int iStationIndex,
                int iControl,
                boolean bAsyncMode) throws JposException {

        switch(iControl){
            case PTR_TP_TRANSACTION:
                // 回転印字中はTransactionPrintを使用できない
                if (m_aobjRotatePrint[iStationIndex] != null &&
                    m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    throw new JposException(JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
                }

                // The slot is cleared before instantiation. If creation fails, the slot stays null
                // and a later PTR_TP_NORMAL returns without sending. Starting again also drops any
                // unsent data of an earlier transaction.
                m_aobjTransactionPrint[iStationIndex] = null;
                try{
                    // The class comes from the per-station name m_astrXmlTransClass. Reflection
                    // failures, such as an unknown class, surface as error code -1. The start and
                    // print settings are both taken from the same current setting.
                    m_aobjTransactionPrint[iStationIndex] =
                        (BaseTransactionPrint)Class.forName(
                            m_astrXmlTransClass[iStationIndex]).newInstance();
                    m_aobjTransactionPrint[iStationIndex].setMode(PTR_TP_TRANSACTION);
                    m_aobjTransactionPrint[iStationIndex].setStartSetting(
                        m_objPrinterSetting.getPrinterSetting(iStationIndex));
                    m_aobjTransactionPrint[iStationIndex].setPrintSetting(
                        m_objPrinterSetting.getPrinterSetting(iStationIndex));
                }
                catch(PrinterCommandException ex){
                    throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),
                                            ex.getMessage(), ex);
                }
                catch(IllegalParameterException ex){
                    throw new JposException(-1, ex.getMessage(), ex);
                }
                catch(Exception ex){
                    throw new JposException(-1, ex.getMessage(), ex);
                }
               break;

            case PTR_TP_NORMAL:
                // 取引印字開始前提
                if(m_aobjTransactionPrint[iStationIndex] == null){
                    return;
                }

                // Rotation printing is ended and then restarted with the mode it had, before the
                // buffered transaction data is collected.
                if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    // 90度回転中の場合
                    int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

                    // 回転印字を終了する
                    executeRotatePrint(iStationIndex, PTR_RP_NORMAL, bAsyncMode);

                    // 回転印字を再開する
                    executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
                }

                // A pending line feed is appended to the transaction buffer, so it is sent in the
                // same batch. The flag is cleared only after it has been appended.
                if (m_bAppendLF) {
                    m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{'\n'});
                    m_bAppendLF = false;
                }

                byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();
                // For null or empty data, nothing is sent. The transaction is still ended by
                // flushData and by clearing the slot.
                if(abyPrintData != null && abyPrintData.length != 0){

                    BasePrinterSetting objStartSetting =
                        m_aobjTransactionPrint[iStationIndex].getStartSetting();
                    BasePrinterSetting objEndSetting =
                        m_aobjTransactionPrint[iStationIndex].getPrintSetting();
                    OutputDataStruct outputData = new OutputDataStruct();
                    outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
                    try {
                        // The statistics must be in m_objPrintStruct before sending, because
                        // sendOutputData attaches them to EJ output. If sending throws,
                        // setPrintedData is skipped, and the transaction object stays in its slot.
                        m_objPrintStruct =
                        m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
                        
                        sendOutputData(outputData, bAsyncMode, true, false);
                        
                        setPrintedData( m_objPrintStruct);
                        
                    }
                    catch (JposException ex1) {
                        throw ex1;
                    }
                    finally {
                        // This is reset even on failure, so later sends never carry these
                        // statistics.
                        m_objPrintStruct = null;
                    }

                }

                m_aobjTransactionPrint[iStationIndex].flushData();

                // 途中参照ができないようにnullを設定
                m_aobjTransactionPrint[iStationIndex] = null;

                break;
            default:
                // 処理なし
                break;
        }
    }

    /**
     * <b>【説明】</b><br>
     *   データを出力キューに設定して、プリンタへ送信する。<br>
     *   EJ出力の場合はEJ出力フラグと出力集計情報を設定する。<br>
     * <br>
     * @param outputData 出力するデータ情報<br>
     * @param iTransmitType 送信種別<br>
     * @param bAsync true：非同期出力、false：同期出力<br>
     * @param bFlow プリンタのFlowをチェックする場合はtrueを設定<br>
     * @param bImmediate メモリスイッチ設定に無関係に即時に出力する場合はtrueを設定<br>
     * @throws JposException
     *          EJの非同期出力中の場合、または送信に失敗した場合にスローする。
     * <br>
     * <b>【注意】</b><br>
     *   なし<br>
     * <br>
     * <b>【排他制御】</b><br>
     *   なし<br>
     */
    @Override
    protected void sendOutputData(OutputDataStruct outputData, int iTransmitType, boolean bAsync, boolean bFlow,
                                  boolean bImmediate)
        throws JposException
    {

        // 電子ジャーナルの非同期出力中の場合はエラー
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            // This busy check applies to every output, not only to EJ output.
            throw new JposException(JPOS_E_BUSY, 0, "Printer is being used by another process.");
        }
        
        // EJ出力の場合
        if( m_IsWriteToEJ )
        {
            // EJ出力フラグをセットする。
            outputData.setWriteToEJ( m_IsWriteToEJ );
            // EJの出力集計情報を設定する。
            outputData.setStatisticsPrintStruct( m_objPrintStruct );
        
        }
        
        super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
    }

    @Override
    protected void initializeServiceSetting() throws JposException {
        // This is set before the base initialization. It is read again afterwards, so the command
        // is appended only if it is still true after super runs.
        m_bXMLDefalutICSMatchingUnicodeModule = true;

        super.initializeServiceSetting();

        // 初期化コマンドの値を設定する。
        // ・ESC R 0 コマンドを初期化コマンドに追加する
        if (m_bXMLDefalutICSMatchingUnicodeModule) {
            ByteArray objTempArray = null;
            // ESC R 0 goes after any existing initialization bytes. With no existing command, the
            // result is exactly the 3 bytes 0x1B 0x52 0x00.
            if(m_abyInitializeCommand == null){
                objTempArray = new ByteArray();
            }
            else{
                objTempArray = new ByteArray(m_abyInitializeCommand);
            }
            objTempArray.append(0x1b);
            objTempArray.append(0x52);
            objTempArray.append(0x00);

            m_abyInitializeCommand = objTempArray.getBytes();
        }
        // This is set after the base initialization, so the buzzer is always reported as
        // unsupported whatever the base set.
        m_bSupportBuzzer = false;

        initializeSettingExtentionFont();
    }

    /**
     * <b>【説明】</b><br>
     * 拡張フォント情報をxmlより取得する<br>
     * <br>
     * @throws JposException
     * <b>【仕様】</b><br>
     * <br>
     */
    protected void initializeSettingExtentionFont() throws JposException {

        // Each key is read on its own. A missing or failing key leaves that field unchanged and
        // does not stop the remaining reads.
        try {
            m_strXMLExFontCodePage = m_objEntry.getStringValue("ExCodePage");
        } catch(Exception e) {}
        try {
            m_strXMLExFontBaseLine = m_objEntry.getStringValue("ExFontBaseLine");
        } catch(Exception e) {}
        try {
            m_strXMLExFontCount = m_objEntry.getStringValue("ExFontCount");
        } catch(Exception e) {}
        try {
            m_strXMLExFontHeight = m_objEntry.getStringValue("ExFontHeight");
        } catch(Exception e) {}
        try {
            m_strXMLExFontWidht = m_objEntry.getStringValue("ExFontWidth");
        } catch(Exception e) {}
        try {
            m_strXMLExFontLineFeed = m_objEntry.getStringValue("ExLineFeed");
        } catch(Exception e) {}
        try {
            m_strXMLExFontRegistered = m_objEntry.getStringValue("ExRegistered");
        } catch(Exception e) {}
        try {
            m_strXMLExFontStation = m_objEntry.getStringValue("ExStation");
        } catch(Exception e) {}
     }


    /**
     * <b>【説明】</b><br>
     *   バーコードサイズのチェックを行う。<br>
     * <br>
     * @param iStationIndex ステーションインデックス<br>
     * @param iHeight 高さ<br>
     * @param iWidth 幅<br>
     * @param iAlignment 配置<br>
     * @param iRotateMode 回転値<br>
     * @throws JposException
     *          サイズが不正の場合<br>
     * <br>
     * <b>【注意】</b><br>
     *   なし<br>
     * <br>
     * <b>【排他制御】</b><br>
     *   なし<br>
     */
    @Override
    protected void checkBarCodeSize(
                int iStationIndex,
                int iHeight,
                int iWidth,
                int iAlignment,
                int iRotateMode) throws JposException {
        if(iHeight <= 0){
            throw new JposException(JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
        }
        if(iWidth <= 0){
            throw new JposException(JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }
        if(iAlignment < 0 &&
            iAlignment != PTR_BC_CENTER &&
            iAlignment != PTR_BC_LEFT &&
            iAlignment != PTR_BC_RIGHT){
            throw new JposException(JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
        }

        int iMaxWidth = getLineWidth(iStationIndex, true);
        int iMaxHeight = getMaxPageHeight(iStationIndex, true);
        // When rotated 90 degrees, the width limit becomes the page height and the height limit
        // becomes the line width. For example, a line width of 512 and a page height of 1662 give
        // a width limit of 1662.
        if (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90) {
            // 90度回転の場合
            int iTempHeight = iMaxHeight;
            iMaxHeight = iMaxWidth;
            iMaxWidth = iTempHeight;
        }

        // 高さチェック
        if(getBarCodeType(m_iBarCodeSymbology) == 1){
            // 上限は255ドット(現在の単位に換算)
            int iBoundaryValue = 255;
            // The 255-dot limit applies only when getBarCodeType returns 1. It is converted to the
            // current map mode with the Y resolution; at 180 dpi, 255 dots is about 36 mm.
            int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
            if (iMapMode != PTR_MM_DOTS) {
                int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
                iBoundaryValue =
                    UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
            }
            // For slip selection 3, the slip height replaces the 255-dot limit entirely, even when
            // the slip height is larger.
            if(((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3){
                // スリップ時は、スリップ領域の高さとする
                iBoundaryValue = getMaxPageHeight(3, true);
            }
            if(iHeight > iBoundaryValue){
                throw new JposException(JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
            }
        }
        // 幅チェック
        if(iWidth > iMaxWidth){
            throw new JposException(JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }
        // A positive alignment is a left offset, and offset plus width must fit the line. For
        // example, with a maximum width of 512, a width of 400 and an offset of 150 give 550,
        // which is rejected.
        if(iAlignment > 0){
            // 配置位置を指定されている場合
            if(iAlignment > iMaxWidth){
                throw new JposException(JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
            }
            if(iWidth + iAlignment > iMaxWidth){
                throw new JposException(JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
            }
            // An empty left-margin command means this offset cannot be expressed, so it is
            // reported with code 1003 rather than 1004.
            if(m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0){
                throw new JposException(JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
            }
        }
        else if(iAlignment == PTR_BC_CENTER || iAlignment == PTR_BC_RIGHT){
            // 中央揃え・右揃えを指定されている場合
            if(m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0){
                throw new JposException(JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
            }
        }
    }

    //======================================================================================
    //  PrinterOutputメソッド
    //======================================================================================

    //--------------------------------------------------------------------------------------
    // 印字系メソッド
    //--------------------------------------------------------------------------------------

    /**
     * バーコードを印字する。
     *
     * @param iStation プリント先ステーション
     * @param strData バーコードデータ
     * @param iSymbology シンボロジタイプ
     * @param iHeight バーコード高さ
     * @param iWidth バーコード幅
     * @param iAlignment バーコード印字位置
     * @param iTextPosition HRI 文字の印字位置
     * @throws JposException
     *          バーコードの印字範囲が用紙高さからはみ出る場合にスローする。<br>
     */
    @Override
    synchronized public void printBarCode(int iStation, String strData, int iSymbology,
                                          int iHeight, int iWidth, int iAlignment,
                                          int iTextPosition) throws JposException {
        
        // レシートへの出力要求時はEJ出力フラグをオンにする。
        if(iStation == PTR_S_RECEIPT){
            // The flag is set before the try block, so the finally block clears it on every exit,
            // including exceptions.
            m_IsWriteToEJ = true;
        }
        
        try{
            checkOpenClaimEnable();
            
            final String ver_info = CommonProperties.getUposVersion();
            // checkInitialized runs only when getUposVersion returns "false".
            if(ver_info.equals("false")){
                checkInitialized();
            }

            int iStationIndex = getStationIndex(iStation);

            // ジャーナルステーションにはバーコードを印字できない
            if(iStation == PTR_S_JOURNAL){
                throw new JposException(JPOS_E_ILLEGAL, 1004,"\"station\" parameter is illegal.");
            }

            if(!getCapBarCode(iStationIndex)){
                throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
            }
            // ページモードの場合は、ページモード用コマンドかチェックする
            if(m_aobjPageMode[iStationIndex] != null &&
               m_aobjPageMode[iStationIndex].isPageMode()){
                if(checkPageModePrintBarcode(iStationIndex) == false){
                    throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
                }
            }

            // The parameters are checked in the current map units. Only positive values are
            // converted to dots afterwards: height uses the Y resolution, while width and
            // alignment use the X resolution. Zero or negative values pass through unchanged,
            // which keeps the negative alignment constants intact.
            int iHeightDots = iHeight;
            int iWidthDots = iWidth;
            int iAlignmentDots = iAlignment;
            checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

            // 現在の単位をピクセルに変換

            int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
            if(iCurrentMapMode != PTR_MM_DOTS){
                if(iHeightDots > 0){
                    iHeightDots = UnitConversion.convertMapToDot(iHeight,
                                                                iCurrentMapMode,
                                                                m_objCapStruct.getPrintDpiY(iStationIndex));
                }
                if(iWidthDots > 0){
                    iWidthDots = UnitConversion.convertMapToDot(iWidth,
                                                                iCurrentMapMode,
                                                                m_objCapStruct.getPrintDpiX(iStationIndex));
                }
                if(iAlignmentDots > 0){
                    iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
                                                                iCurrentMapMode,
                                                                m_objCapStruct.getPrintDpiX(iStationIndex));
                }
            }

            byte[] abyData = null;
            try{
                abyData = convertBarCodeData(strData, iSymbology);
            }
            catch(JposException ex){
                // Any conversion failure is reported as an illegal data parameter, and the
                // original cause is not attached.
                throw new JposException(JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
            }

            if (m_aobjPageMode[iStationIndex] != null &&
                m_aobjPageMode[iStationIndex].isPageMode()) {

                BaseBarCodeCommandCreator objCommandCreator = null;
                try {
                    // In page mode, alignment is passed as 0 to the creator and handed to
                    // executePageModePrintBarcode instead. Rotation comes from the page mode
                    // direction.
                    objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition, getRotateModeFromPageModeDirection(iStationIndex));
                    if(objCommandCreator instanceof BaseBarCodeCommandCreator2){
                        PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
                        // Dot設定
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
                        // 印字エリア
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
                        // 文字設定
                        // HRI設定
                        if(iTextPosition != PTR_BC_TEXT_NONE){
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
                        }else{
                            // ＨＲＩなしの場合
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(0);
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(0);
                        }
                    }
                    executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
            } else {
                int iRotateMode = PTR_RP_NORMAL;
                boolean bRotatePrintMode = false; // 90度回転印字中か
                boolean bAddRotateCommand = false; // バーコードコマンドに回転コマンドを付加するか
                boolean bTransaction = false; // 取引印字中か
                
                // Rotation starts from RotateSpecial. An active barcode rotation overrides it.
                iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
                
                // バーコードの回転印字中の場合、回転モードを取得する
                if (m_aobjRotatePrint[iStationIndex] != null && 
                    m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
                    iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

                    if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                        bRotatePrintMode = true;
                    }
                }
                // 回転印字中でなく回転指定ありの場合は回転コマンドを付加する
                iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);
                // A rotate command is added only when not already inside 90-degree rotation
                // printing, because that path rotates the result itself.
                if ((bRotatePrintMode == false) && (iRotateMode != PTR_RP_NORMAL)) {
                    bAddRotateCommand = true;
                }
                // TransactionModeになる場合
                if(bRotatePrintMode == false && m_aobjTransactionPrint[iStationIndex] != null){
                    bTransaction = true;
                }
                
                BarCodeCommandStruct objCommandStruct = null;
                try {
                    BaseBarCodeCommandCreator objCommandCreator =
                        createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition,iRotateMode);
                    if(objCommandCreator instanceof BaseBarCodeCommandCreator2){
                        PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
                        // Dot設定
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
                        // 印字エリア
                        if(bRotatePrintMode == true){
                            // 回転動作中の場合、設定値を左右入れ替え
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(pcpObject.getStnLineWidth(iStationIndex));
                        }else{
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
                        }
                        // 文字設定
                        // HRI設定
                        if(iTextPosition != PTR_BC_TEXT_NONE){
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
                        }else{
                            // ＨＲＩなしの場合
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(0);
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(0);
                        }
                    }
                    objCommandStruct =
                        objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);
                    // Once the command carries the rotation, the mode is reset to normal, so
                    // printNormalBarCode does not rotate it again.
                    if (bAddRotateCommand == true) {
                        iRotateMode = PTR_RP_NORMAL;
                    }

                    // スリップ時は、印字可能範囲のチェックする
                    if(((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3 &&
                       getMaxPageHeight(3, true) < objCommandStruct.getHeight()){
                        // 高さが印字可能範囲を超える場合エラー
                        throw new JposException(JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
                    }

                } catch (PrintBarCodeException ex) {
                    throw new JposException(JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
                
                // The sideways path returns before any statistics are created, so no printed count
                // is recorded for it here.
                if (bRotatePrintMode) {
                    // 90度回転印字中は横向きバーコードとして印字する
                    printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
                    return;
                }
                
                // --------------------------------------------------------------------------
                // 印字データのカウントを初期化する。
                // --------------------------------------------------------------------------
                m_objPrintStruct = new StatisticsPrintStruct( iStationIndex );
                // The counts come from the generated command's height and width together with the
                // default character size and line spacing.
                m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
                                                      objCommandStruct.getWidth(),
                                                      m_objCapStruct.getDefaultCharHeight(iStationIndex),
                                                      m_objCapStruct.getDefaultCharWidth(iStationIndex),
                                                      m_objPrinterSetting.getLineSpacing());
                m_objPrintStruct.setBarCodePrintedCount( 1 );

                try {
                    printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);

                    // Outside a transaction, the counts are recorded at once. Inside one, they are
                    // added to the transaction object and reported when executeTransactionPrint
                    // sends the data.
                    if (!bTransaction) {
                        // 通常モードから印字する場合は、ここで印字実績更新処理
                        setPrintedData( m_objPrintStruct );
                    }
                    else {
                        // TransactionModeの場合は、TransactionPrintクラスに印字データのカウントを集計する
                        m_aobjTransactionPrint[iStationIndex].
                          incrementPrintData(m_objPrintStruct);
                    }
                }
                catch (JposException ex1) {
                    throw ex1;
                }
                finally {
                    // This is cleared so that later sendOutputData calls never attach these
                    // statistics.
                    m_objPrintStruct = null;
                }
                
            }
        } finally {
            // EJ出力フラグをクリアする。
            m_IsWriteToEJ = false;
        }
    }
}
