/*
 * Extends the inherited printer service with settings for this model's receipt, slip and
 * validation stations, and adds its own handling for slip bitmaps when the slip selection in the
 * printer setting is 4. It also sets up and tears down the output objects and async thread, and
 * runs transaction printing. Most public print entry points raise m_IsWriteToEJ while the target
 * station is the receipt, delegate to the superclass, and clear the flag in a finally block.
 * sendOutputData copies that flag and the current m_objPrintStruct into each OutputDataStruct, so
 * the flag must be set before any output is built. sendOutputData and the statistics methods
 * refuse with JPOS_E_BUSY while m_objConfirmState reports EJ async output.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.POSPrinter;

/**
 * Adds the EJ access interface to the inherited service, so this object is the one whose output
 * can be marked for the EJ.
 */
public class H6000IIIService extends H6000IIService implements
    UPOSPOSPrinterConst, BaseAccessToServiceEJ{

    /**
     * Per-call marker read by sendOutputData. Callers set it only for the receipt station (or
     * directIO 100, or a receipt page-mode print) and always reset it in a finally block, so it
     * never outlives one public call. Because it is a single instance field, the synchronized
     * entry points keep one call's marking from mixing with another's.
     */
    protected boolean m_IsWriteToEJ = false;

    protected PrinterLock m_PrinterLock = null;

    /**
     * Only fills the inherited description fields and development start year; all other setup
     * happens in the initialize* overrides.
     */
    public H6000IIIService() {
        m_strDeviceServiceDescription = "TM-H6000III Printer JavaPOS Service Driver, "
                + "Copyright(c) Example Devices Corporation 2005";
        m_strPhysicalDeviceDescription = "EXAMPLE TM-H6000III Printer";
        m_iDevelopmentStart = 2005;
    }

    /**
     * Runs the inherited receipt setup first, then overwrites station index 0 values, so the
     * values here win over the superclass values. Paper size 58 gives a page-mode area 360 wide,
     * and any other value, including 80, gives 512 wide. Both are 1662 high, the same height that
     * initializeRecUsingCommand stores as the maximum page height.
     */
    protected void initializeReceiptProperties() {
        super.initializeReceiptProperties();
        PrinterCommonProperties objProperties =
            (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;
        objProperties.setStnSidewaysMaxChars(138, iStationIndex);
        switch(m_iXmlRecPaperSize) {
        case 58:
            objProperties.setPageModeArea(new Dimension(360, 1662),
                                          iStationIndex);
            break;
        case 80:
        default:
            objProperties.setPageModeArea(new Dimension(512, 1662),
                                          iStationIndex);
            break;
        }
        // An empty configured string means the inherited line-chars value is kept. A non-numeric
        // string makes Integer.parseInt throw NumberFormatException, and nothing here catches it.
        if(!m_strXmlRecCharactersPerLine.equals("")) {
            int iCharactersPerLine =
                Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine,
                                          iStationIndex);
            // The property has already been set above, so if setLineChars rejects the value, the
            // property still holds the configured number while the device-side setting does not.
            // The exception is dropped.
            try {
                setLineChars(iStationIndex, iCharactersPerLine);
            }
            catch(JposException ex) {
            }
        }
        // -1 is the "not configured" value for line spacing; any other number is written both to
        // the property and through setLineSpacing.
        if(m_iXmlRecLineSpacing != -1) {
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing,
                                            iStationIndex);
            // As with line chars, a rejected setLineSpacing leaves the property updated and the
            // exception discarded.
            try {
                setLineSpacing(iStationIndex, iRecLineSpacing, false);
            }
            catch(JposException ex) {
            }
        }
    }

    /**
     * Slip station index 1 gets a fixed 270 by 704 page-mode area. Both entries of
     * m_aobjSlpPageModeArea are given the same size, but only entry 0 is applied to the property
     * here.
     */
    protected void initializeSlipProperties() {
        super.initializeSlipProperties();
        PrinterCommonProperties objProperties =
            (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 1;
        m_aobjSlpPageModeArea[0] = new Dimension(270, 704);
        m_aobjSlpPageModeArea[1] = new Dimension(270, 704);
        objProperties.setPageModeArea(m_aobjSlpPageModeArea[0],
                                      iStationIndex);
        // The slip station reads its own configured chars-per-line and line spacing, with the same
        // empty-string and -1 rules as the receipt.
        if(!m_strXmlSlipCharactersPerLine.equals("")) {
            int iCharactersPerLine =
                Integer.parseInt(m_strXmlSlipCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine,
                                          iStationIndex);
            try {
                setLineChars(iStationIndex, iCharactersPerLine);
            }
            catch(JposException ex) {
            }
        }
        if(m_iXmlSlipLineSpacing != -1) {
            int iSlipLineSpacing = m_iXmlSlipLineSpacing;
            objProperties.setStnLineSpacing(iSlipLineSpacing,
                                            iStationIndex);
            try {
                setLineSpacing(iStationIndex, iSlipLineSpacing, false);
            }
            catch(JposException ex) {
            }
        }
    }

    /**
     * The validation station, index 3, takes its chars-per-line and line spacing from the slip
     * configuration fields, so one configuration entry drives both stations. No page-mode area is
     * set for it here.
     */
    protected void initializeValidationProperties() {
        super.initializeValidationProperties();
        PrinterCommonProperties objProperties =
            (PrinterCommonProperties)m_objProperties;
        // Index 3 is used for validation here, while updateValidationProperties also passes 3 to
        // updateSidewaysMaxLines.
        int iStationIndex = 3;
        if(!m_strXmlSlipCharactersPerLine.equals("")) {
            int iCharactersPerLine =
                Integer.parseInt(m_strXmlSlipCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine,
                                          iStationIndex);
            try {
                setLineChars(iStationIndex, iCharactersPerLine);
            }
            catch(JposException ex) {
            }
        }
        if(m_iXmlSlipLineSpacing != -1) {
            int iSlipLineSpacing = m_iXmlSlipLineSpacing;
            objProperties.setStnLineSpacing(iSlipLineSpacing,
                                            iStationIndex);
            try {
                setLineSpacing(iStationIndex, iSlipLineSpacing, false);
            }
            catch(JposException ex) {
            }
        }
    }

    /**
     * After the inherited receipt command setup, the maximum page height for station 0 is fixed to
     * 1662. getCommandCreator also calls this method against a temporary capability struct.
     */
    protected void initializeRecUsingCommand() throws JposException {
        super.initializeRecUsingCommand();
        int iStationIndex = 0;
        m_objCapStruct.setMaxPageHeight(1662, iStationIndex);
    }

    /**
     * Keeps the inherited bar code list and appends symbology value 201 for the receipt station
     * only.
     */
    protected void setBarCodeList() {
        super.setBarCodeList();
        int iStationIndex = 0;
        addBarCodeList(iStationIndex, 201);
    }

    /**
     * Handles state 5 itself and passes every other state to the superclass. In state 5 it sets
     * the slip select value 1114 on m_objConfirmState, resets the slip print side to 0, and raises
     * m_bCancelSlip. convertGSResponse state 78 consumes that flag. If setSlipSelect throws, the
     * flag stays unchanged and only the "out" trace line is written.
     */
    protected void updateSpecifics(int iState) {
        switch(iState) {
        case 5:
            try {
                TraceWriter.println("m_objConfirmState" +
                                    "@" +
                                    Integer.toHexString(m_objConfirmState
                                                        .hashCode()) +
                                    " - in", 2);
                m_objConfirmState.setSlipSelect(1114);
                TraceWriter.println("m_objConfirmState" +
                                    "@" +
                                    Integer.toHexString(m_objConfirmState
                                                        .hashCode()) +
                                    " - out", 2);
                ((PrinterCommonProperties)m_objProperties).
                    setSlpPrintSide(0);
                m_bCancelSlip = true;
            }
            catch(Exception ex) {
                TraceWriter.println("m_objConfirmState" +
                                    "@" +
                                    Integer.toHexString(m_objConfirmState
                                                        .hashCode()) +
                                    " - out", 2);
            }
            break;
        default:
            super.updateSpecifics(iState);
        }
    }

    /**
     * State 78 never reaches the superclass. When updateSpecifics has raised m_bCancelSlip,
     * pending writing data is cleared and the flag is lowered, so one state-5 event causes exactly
     * one clear. Without the flag, the response is ignored.
     */
    protected void convertGSResponse(int iState, byte[] abyResponse) {
        switch(iState) {
        case 78:
            if(m_bCancelSlip) {
                clearWritingData(true);
                m_bCancelSlip = false;
                break;
            }
            break;
        default:
            super.convertGSResponse(iState, abyResponse);
        }
    }

    /**
     * Order matters here. The listener registration with the notify type from notifyEventType
     * comes first, then the FlagWhenIdle event for the current property value, then the
     * status-update notification. A rejected registration (IllegalParameterException) is only
     * traced, and the later two steps still run.
     */
    protected void deviceStatusUpdate() {
        int iNotifyType = notifyEventType();
        try {
            TraceWriter.println("m_objConfirmState" +
                                "@" + Integer.toHexString(m_objConfirmState.hashCode()) +
                                " - in", 2);
            m_objConfirmState.addStateListener(this, iNotifyType, 2);
            TraceWriter.println("m_objConfirmState" +
                                "@" + Integer.toHexString(m_objConfirmState.hashCode()) +
                                " - out", 2);
        }
        catch(IllegalParameterException ex) {
            TraceWriter.println("m_objConfirmState" +
                                "@" + Integer.toHexString(m_objConfirmState.hashCode()) +
                                " - out", 2);
        }
        fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).
                              getFlagWhenIdle());
        TraceWriter.println("m_objConfirmState" +
                            "@" + Integer.toHexString(m_objConfirmState.hashCode()) +
                            " - in", 2);
        m_objConfirmState.notifyStatusUpdate(this);
        TraceWriter.println("m_objConfirmState" +
                            "@" + Integer.toHexString(m_objConfirmState.hashCode()) +
                            " - out", 2);
    }

    /**
     * The method runs once. m_bInitialized is set only after the last step, so if any step throws,
     * the flag stays false and the next call repeats the whole sequence from the start.
     */
    protected void completeInitialize() throws JposException {
        if(m_bInitialized) {
            return;
        }

        // The capability struct's offline-command support is cached in m_bOfflineCommandExecute
        // before the property and command updates run.
        PrinterStateCapStruct objCapStruct =
            m_objPrinterInit.getPrinterStateCapStruct();

        // ポーリング可否の保持
        m_bOfflineCommandExecute =
            objCapStruct.getOfflineCommandExecuteFunction();

        // Properties are updated before commands. updateProperties here also refreshes slip
        // sideways lines and receipt lines-to-paper-cut.
        updateProperties();
        updateUsingCommand();

        // 伝票機能が有効時の処理
        {
            // Validation properties are refreshed only when bit 0x2 of the slip function is set.
            // For example, a slip function of 0x3 runs them and 0x1 skips them.
            int iSlipFunction = m_objPrinterInit.getSlipFunction();
            if((iSlipFunction & 0x2) != 0) { // バリデーションが有効
                updateValidationProperties();
            }
        }

        // Image, bar code and statistics setup run last, after the station properties they may
        // depend on are in place.
        initializeImageSetting();
        initializeBarCodeSetting();
        initializeStatistics();
        m_bInitialized = true;
    }

    /**
     * Marks receipt output for the EJ. Then every call except slip station with slip selection 4
     * goes straight to the inherited printBitmap, so all the code after the early return applies
     * only to that slip case.
     */
    public synchronized void printBitmap(int iStation,
                                         String strFileName,
                                         int iWidth,
                                         int iAlignment) throws JposException {

        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }
        try {
        int iSlipSelection = m_objPrinterSetting.getSlipSelection();
        if(iStation != PTR_S_SLIP ||
           iSlipSelection != 4) {
            super.printBitmap(iStation, strFileName, iWidth, iAlignment);
            return;
        }

        // Open/claim/enable is checked before any parameter, so a closed device reports that state
        // before any parameter error.
        checkOpenClaimEnable();
        int iStationIndex = getStationIndex(iStation);

        if(iStation == PTR_S_JOURNAL) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    1004,
                                    "\"station\" parameter is illegal.");
        }

        // Stations without bitmap capability are refused with extended code 1003, and so is page
        // mode when checkPageModePrintBitmap refuses.
        if(!getCapBitmap(iStationIndex)) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }

        //ページモード中のイメージ印字：プロパティ
        if(m_aobjPageMode[iStationIndex] != null) { // サポート
            if(m_aobjPageMode[iStationIndex].isPageMode()) {
                if(!checkPageModePrintBitmap(iStationIndex)) {
                    throw new JposException(JPOS_E_ILLEGAL,
                                            1003,
                                            "There is no function.");
                }
            }
        }

        // A null or empty file name is refused with extended code 1004, checked after the
        // capability checks.
        if(strFileName == null || strFileName.length() == 0) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    1004,
                                    "The file type is different.");
        }

        // Parameters are checked in the caller's map-mode units, before any conversion to dots.
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;

        checkBitmapParameter(iStationIndex,
                             iWidthDots,
                             iAlignmentDots,
                             false);

        int iXDPI;
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).
            getMapMode();

        //単位変換：Y方向はコマンドから取得
        iXDPI = 127;
        if(m_aobjRotatePrint[iStationIndex] != null &&
           m_aobjRotatePrint[iStationIndex].isRotate90() &&
           m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
            iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
        }

        // In page mode, a print direction of 4 or 2 also switches the conversion to the Y print
        // resolution. Other directions keep the value chosen above.
        boolean bPageMode = false;
        if(m_aobjPageMode[iStationIndex] != null) { // サポート
            // ページモード中のイメージ印字
            if(m_aobjPageMode[iStationIndex].isPageMode()) {
                bPageMode = true;
                //単位変換：Y方向はコマンドから取得
                int iDirection =
                    ((PrinterCommonProperties)m_objProperties).
                    getPageModePrintDirection(iStationIndex);
                if(iDirection == 4 ||
                   iDirection == 2) {
                    iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
                }
            }
        }

        // Only positive values are converted from the current map mode to dots. Zero and negative
        // values pass through unchanged, whatever the map mode.
        if(iCurrentMapMode != PTR_MM_DOTS) {
            if(iWidthDots > 0) {
                iWidthDots =
                    UnitConversion.convertMapToDot(iWidth,
                                                   iCurrentMapMode,
                                                   iXDPI);
            }
            if(iAlignmentDots > 0) {
                iAlignmentDots =
                    UnitConversion.convertMapToDot(iAlignment,
                                                   iCurrentMapMode,
                                                   iXDPI);
            }
        }

        //幅のみ特殊
        if(iCurrentMapMode != PTR_MM_DOTS && iWidthDots > 0) {
            iWidthDots =
                UnitConversion.convertMapToDot(iWidth,
                                               iCurrentMapMode,
                                               127);
        }

        // In page mode the image goes into the page-mode buffer and the method returns. No
        // statistics struct is built or recorded on this path.
        if(bPageMode == true) { //ページモード中の場合、ページモードバッファに展開
            executePageModePrintFileBitmap(iStationIndex,
                                           strFileName,
                                           iWidthDots,
                                           iAlignmentDots);
            return;
        }
        else { //通常印字（印字指令）の場合
            // The rotation mode and the 90-degree flag come from the rotate-print state only when
            // it rotates bitmaps. checkRotatePrint may still adjust the mode.
            int iRotateMode = PTR_RP_NORMAL;
            boolean bRotatePrintMode = false;
            boolean bTransaction = false;
            if(m_aobjRotatePrint[iStationIndex] != null) { // サポート
                if(m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                    iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                    if(m_aobjRotatePrint[iStationIndex].isRotate90()) {
                        bRotatePrintMode = true;
                    }
                }
            }

            iRotateMode = checkRotatePrint(iStationIndex, iRotateMode,
                                           false, true, false);
            // Transaction buffering is used only when not printing sideways, so a 90-degree bitmap
            // is never added to a transaction.
            if(!bRotatePrintMode) {
                if(m_aobjTransactionPrint[iStationIndex] != null) {
                    bTransaction = true;
                }
            }

            // A new print-bitmap object is created per call from the XML device info.
            // getPrintBitmapCommand clears its image data in its finally block.
            ImageControlFactory objImageControlFactory =
                new ImageControlFactory();
            BasePrintBitmap objPrintBitmap =
                objImageControlFactory.
                createPrintBitmap(m_objXMLDeviceInfo);

            // The null bitmap argument sends getPrintBitmapCommand to its file branch. That call
            // also creates m_objPrintStruct, which the normal-print branch below records and then
            // clears.
            byte[] abyData =
                getPrintBitmapCommand(iStationIndex,
                                      super.imageDataType,
                                      strFileName,
                                      null,
                                      iWidthDots,
                                      iAlignmentDots,
                                      objPrintBitmap,
                                      iRotateMode);

            // The sideways path prints from objPrintBitmap and the rotation mode. It does not
            // record m_objPrintStruct here.
            if(bRotatePrintMode) { //90度回転時の実行処理
                printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
            }
            else { // 0, 180度回転時の実行処理
                try {
                    printNormalBitmap(iStationIndex, abyData, iRotateMode,
                                      bTransaction);
                    // Outside a transaction the statistics are recorded at once. Inside one they
                    // are added to the transaction object, which executeTransactionPrint records
                    // when the transaction ends with PTR_TP_NORMAL.
                    if(!bTransaction) {
                        setPrintedData(m_objPrintStruct);
                    }
                    else {
                        m_aobjTransactionPrint[iStationIndex].
                            incrementPrintData(m_objPrintStruct);
                    }
                } catch(JposException ex) {
                    throw ex;
                } finally {
                    // m_objPrintStruct is cleared even on failure, so a later sendOutputData does
                    // not attach this bitmap's statistics to unrelated output.
                    m_objPrintStruct = null;
                }
            }
        }
        } finally {
            // Runs on every exit, including the delegated and page-mode returns and any exception.
            m_IsWriteToEJ = false;
        }
    }

    /**
     * Uses the same gate by station index: anything other than index 1 with slip selection 4 goes
     * to the superclass. Besides returning the command bytes, this path leaves a new
     * StatisticsPrintStruct in m_objPrintStruct for the caller to record or clear.
     */
    protected byte[] getPrintBitmapCommand(int iStationIndex,
                                           int      eImageDataType,
                                           String   strFileName,
                                           byte[]   objBitmap,
                                           int      iWidth,
                                           int      iAlignment,
                                           BasePrintBitmap objPrintBitmap,
                                           int      iRotateMode)
        throws JposException {

        int iSlipSelection = m_objPrinterSetting.getSlipSelection();
        if(iStationIndex != 1 ||
           iSlipSelection != 4) {
            return super.getPrintBitmapCommand(iStationIndex,
                                               eImageDataType,
                                               strFileName,
                                               objBitmap,
                                               iWidth,
                                               iAlignment,
                                               objPrintBitmap,
                                               iRotateMode);
        }

        ImageCommandStruct objCommandStruct = null;
        ImageDataStruct objDataStruct = null;
        byte[] abyPrintData = null;
        try {
            // The image control is shared state, so the station, the non-setBitmap mode and the
            // letter quality are set on it before the command and data structs are read.
            m_objImageCommandControl.setStationIndex(iStationIndex);
            //setBitmap登録でない場合、LQ設定値を取得する
            m_objImageCommandControl.setSetBitmap(false);
            // When the XML high-quality image setting is on, letter quality is forced true.
            // Otherwise the station's current letter quality is used.
            if(m_bXMLHighQualityImagePrint) {
                m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
            }
            else {
                m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
            }

            objCommandStruct = getImageCommandStruct(iStationIndex,
                                                     iRotateMode, -1);
            // adjustImageStruct sees both structs after creation and before the command-type
            // check, so it can influence the type tested next.
            objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);

            // 画像印字時に必要な情報を処理する
            adjustImageStruct(iStationIndex,
                              iRotateMode,
                              objCommandStruct,
                              objDataStruct);
            // Only command type 1 gets the fixed DPI ratio 0.56692916 and a maximum paper width
            // equal to the station line width, computed with false as the second argument.
            if(objCommandStruct.getCommandType()==
               1) {
                objDataStruct.setDPIRatio(0.56692916f);
                objDataStruct.setMaxPaperWidth(getLineWidth(iStationIndex,false));
            }

            // A non-empty file name with no byte array reads from the file. Every other
            // combination, including a null file name, builds from objBitmap in memory.
            if(strFileName != null && !strFileName.equals("") &&
               objBitmap == null) {
                // ファイルからビットマップデータを作成
                abyPrintData =
                    objPrintBitmap.getImageCommand(strFileName,
                                                   iWidth,
                                                   iAlignment,
                                                   iRotateMode,
                                                   objDataStruct,
                                                   objCommandStruct);
            }
            else {
                // メモリからビットマップデータを作成
                abyPrintData =
                    objPrintBitmap.getMemoryBitmapImageCommand(objBitmap,
                        iWidth, iAlignment, iRotateMode,
                        objDataStruct, objCommandStruct);
            }
            // Statistics count characters from the requested width, the original image height and
            // width, and the station's default character height and width. They are taken from
            // objDataStruct after the image is built.
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            m_objPrintStruct.setCharPrintedCount(iWidth,
                        objDataStruct.getOrgImageHeight(),
                    objDataStruct.getOrgImageWidth(),
                    m_objCapStruct.getDefaultCharHeight(iStationIndex),
                    m_objCapStruct.getDefaultCharWidth(iStationIndex)
            );


        } catch(PrinterImageException ex) {
            throw new JposException(ex.getErrorCode(),
                                    ex.getErrorCodeExtended(),
                                    ex.getMessage(),
                                    ex);
        } catch(IllegalParameterException ex) {
            throw new JposException(-1,
                                    ex.getMessage(),
                                    ex);
        } catch(Exception ex) {
            throw new JposException(-1,
                                    ex.getMessage(),
                                    ex);
        } finally {
            objPrintBitmap.clearImageData();
        }
        return abyPrintData;
    }

    /**
     * When the slip selection in the printer setting is not 4, the inherited result is returned
     * unchanged. Otherwise the selection is read again from the properties and used as the index
     * into the per-station line width.
     */
    public int getSlpLineWidth() throws JposException {
        int iSlipSelection = m_objPrinterSetting.getSlipSelection();
        if(iSlipSelection != 4) {
            return super.getSlpLineWidth();
        }

        checkOpenClaimEnable();
        iSlipSelection =
            ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        // Station 1 is confirmed before the width is read, so an unavailable slip station fails
        // before any conversion.
        confirmStation(1);
        int iLineWidth =
            ((PrinterCommonProperties)m_objProperties)
            .getStnLineWidth(iSlipSelection);
        //MapModeを変換
        int iMapMode =    ((PrinterCommonProperties)m_objProperties).getMapMode();
        // The width is stored in dots and converted to the current map mode with resolution
        // argument 127. In dot mode it is returned as stored.
        if(iMapMode != PTR_MM_DOTS){
            iLineWidth = UnitConversion.convertDotToMap(iLineWidth,iMapMode,127);
        }
        return  iLineWidth;
    }

    /**
     * Claiming adds no model-specific steps to the inherited behaviour.
     */
    protected void claimDevice() throws JposException {
        super.claimDevice();

    }

    /**
    ******************************************************************************
    *内容
    *   デバイスを解放する。
    *パラメータ
    *   なし
    *リターン
    *   なし
    ******************************************************************************
    */
    protected void releaseDevice() {
        super.releaseDevice();

    }

    /**
     * Everything here runs only when no async thread exists yet, so a second call is a no-op. Any
     * failure, including reflection errors, becomes a JposException with code -1. Fields assigned
     * before a failure keep their values.
     */
    protected void createOutputInstance() throws JposException {
        try {
            if(m_objAsyncThread == null) {
                m_objOutputToPrinter =
                    OutputToPrinterFactory.createInstance(m_objPort,
                                                          m_strXmlOutputClass,
                                                          m_strXmlOutputClassAssem);
                if(m_objOutputToPrinter == null) {
                    throw new JposException(-1,
                                            "Could not create an instance.");
                }
                // Buffer clear is marked supported only when bit 0x4000 of the other-function
                // value is set. For example, 0x4001 enables it and 0x0001 does not.
                m_objOutputToPrinter.setSupportedBufferClear(
                    (m_objPrinterInit.getOtherFunction() &
                     0x4000) == 0x4000);

                // The output object is opened with the port, this service and the response
                // analyzer before the exception creator is set. Both happen before the thread that
                // uses the output object is created.
                m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
                m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
                m_objDataQueue = new AsyncDataQueue();

                if(m_objDataQueue == null) {
                    throw new JposException(-1,
                                            "Could not create an instance.");
                }
                m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
                // The thread class is loaded by name from configuration and needs a public
                // no-argument constructor. A missing class or a wrong type surfaces as a wrapped
                // exception.
                m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
                if(m_objAsyncThread == null) {
                    throw new JposException(-1,
                                            "Could not create an instance.");
                }
                // The thread receives the output object, this service, the event source (cast to
                // POSPrinter) and the queue before it starts.
                m_objAsyncThread.setInstance(m_objOutputToPrinter, this,
                                             (POSPrinter)getEventSource(), m_objDataQueue);
                // The thread is started and immediately suspended, so after this method it exists
                // but is not processing.
                m_objAsyncThread.start();
                m_objAsyncThread.suspendThread();
            }
        }
        catch(Exception ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Teardown runs in this order: drop queued data, wait for the device to reach idle, stop the
     * thread, release the output object and its factory entry for the port, then clear pending
     * writing data.
     */
    protected void deleteOutputInstance() {
        Object objWait;
        long lStartTime;
        if(m_objDataQueue != null) {
            TraceWriter.println("m_objDataQueue" +
                                "@" + Integer.toHexString(m_objDataQueue.hashCode()) +
                                " - in", 2);
            // The queue is emptied first, so the idle wait below only waits for work already taken
            // from it.
            m_objDataQueue.clearData();
            TraceWriter.println("m_objDataQueue" +
                                "@" + Integer.toHexString(m_objDataQueue.hashCode()) +
                                " - out", 2);
            m_objDataQueue = null;
        }

        if(m_objAsyncThread != null) {
            objWait = new Object();
            lStartTime = System.currentTimeMillis();
            // objWait is a local object that nothing else can notify, so wait(25) acts as a 25 ms
            // pause between idle checks. Interruptions are ignored and the loop simply continues.
            synchronized(objWait) {
                // The deadline is twice the transmit timeout in milliseconds. For example, a
                // timeout of 3000 allows up to 6000 ms of polling before the thread is stopped
                // anyway.
                while((lStartTime + (m_lXmlTransmitTimeout * 2)) >=
                      System.currentTimeMillis()) {
                    if(m_objProperties.getState() == JPOS_S_IDLE) {
                        break;
                    }
                    try {
                        objWait.wait(25);
                    }
                    catch(InterruptedException ex) {
                        // ignored.
                    }
                }
            }
            m_objAsyncThread.stopThread();
            m_objAsyncThread = null;
        }

        if(m_objOutputToPrinter != null) {
            m_objOutputToPrinter.deleteService();
            OutputToPrinterFactory.deleteInstance(m_objPort);
        }
        clearWritingData(true);

    }

    /**
     * Starting a transaction while a 90-degree rotation is active is refused with extended code
     * 1005. Without rotate-print support, or without a 90-degree turn, it proceeds.
     */
    protected void executeTransactionPrint(int iStationIndex,
            int iControl, boolean bAsyncMode)
            throws JposException {
        switch(iControl) {
        case PTR_TP_TRANSACTION:
            if(m_aobjRotatePrint[iStationIndex] == null) { // サポート
            } else if(!m_aobjRotatePrint[iStationIndex].isRotate90()) {
            } else {
                throw new JposException(JPOS_E_ILLEGAL,
                                        1005,
                                        "Under rotation printing.");
            }
            // Any earlier transaction object for the station is dropped before the new one is
            // built. If the class cannot be created or configured, the station is left with no
            // transaction object.
            m_aobjTransactionPrint[iStationIndex] = null;
            try {
                // The class name comes from the per-station configuration array. The start and
                // print settings are both taken from the printer setting current at this moment.
                m_aobjTransactionPrint[iStationIndex] =
                    (BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStationIndex]).
                    newInstance();
                m_aobjTransactionPrint[iStationIndex].setMode(PTR_TP_TRANSACTION);
                m_aobjTransactionPrint[iStationIndex].
                    setStartSetting(m_objPrinterSetting.
                                    getPrinterSetting(iStationIndex));
                m_aobjTransactionPrint[iStationIndex].
                    setPrintSetting(m_objPrinterSetting.
                                getPrinterSetting(iStationIndex));
            } catch(PrinterCommandException ex) {
                throw new JposException(ex.getErrorCode(),
                                        ex.getErrorCodeExtended(),
                                        ex.getMessage(),
                                        ex);
            } catch(IllegalParameterException ex) {
                throw new JposException(-1,
                                        ex.getMessage(),
                                        ex);
            } catch(Exception ex) {
                throw new JposException(-1,
                                        ex.getMessage(),
                                        ex);
            }
            break;
        case PTR_TP_NORMAL:
            // Ending a transaction does nothing when none is open. When a 90-degree rotation is
            // active, rotate print is run first with PTR_RP_NORMAL and then with the saved mode.
            if(m_aobjTransactionPrint[iStationIndex] != null) {
                // サポート
                if(m_aobjRotatePrint[iStationIndex] != null &&
                   m_aobjRotatePrint[iStationIndex].isRotate90()) { // 90度回転対応
                    int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                    executeRotatePrint(iStationIndex,
                                       UPOSPOSPrinterConst.PTR_RP_NORMAL,
                                       bAsyncMode);
                    executeRotatePrint(iStationIndex,
                                       iRotateMode,
                                       bAsyncMode);
                }
                // A pending line feed is added to the transaction data once, and m_bAppendLF is
                // lowered so it is not added again.
                if(m_bAppendLF) {
                    m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0A});
                    m_bAppendLF = false;
                }
                byte[] abyPrintData =
                    m_aobjTransactionPrint[iStationIndex].getData();

                // With no data, nothing is sent, but the transaction is still flushed and removed
                // below.
                if(abyPrintData == null || abyPrintData.length == 0) {

                } else {
                    BasePrinterSetting objStartSetting =
                        m_aobjTransactionPrint[iStationIndex].getStartSetting();
                    BasePrinterSetting objEndSetting =
                        m_aobjTransactionPrint[iStationIndex].getPrintSetting();
                    // The data is sent with the transaction's start setting and its current print
                    // setting, so printer-setting changes made during the transaction reach the
                    // end settings. The transaction's own statistics are recorded only after a
                    // successful send.
                    OutputDataStruct outputData = new OutputDataStruct();
                    outputData.setDataInformation(abyPrintData,objStartSetting,
                            objEndSetting, true);
                    try {
                        m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
                        sendOutputData(outputData,bAsyncMode,true,false);
                        setPrintedData(m_objPrintStruct);
                    } catch(JposException ex) {
                        throw ex;
                    } finally {
                        // If sending throws, the flush and reset below are skipped and the
                        // transaction object stays in place.
                        m_objPrintStruct = null;
                    }
                }
                m_aobjTransactionPrint[iStationIndex].flushData();
                m_aobjTransactionPrint[iStationIndex] = null;
            }
            break;
        default:break;
        }
    }

    /**
     * The receipt uses this class's override, which also sets the 1662 maximum page height. The
     * slip goes straight to the inherited slip initializer.
     */
    protected void initializeUsingCommand() throws JposException {
        initializeRecUsingCommand();
        super.initializeSlpUsingCommand();
    }

    /**
     * When a setter is already registered for the station, the existing creator comes from the
     * one-argument overload. Otherwise the given setter is registered temporarily and receipt
     * command initialization is run against a fresh capability struct. Then the setter and the
     * original struct are restored and the setter itself is returned. Any initialization failure
     * is discarded.
     */
    public BaseCommandCreator getCommandCreator(int iStationIndex,
                                                BaseCommandSetter
                                                objCommandSetter) {
        if(m_aobjCommandSetter[iStationIndex] != null) {
            return getCommandCreator(iStationIndex);
        }
        // The original capability struct is saved so that the initialization below changes only
        // the temporary struct, and the struct other methods read is the same before and after.
        DeviceCapabilityStruct m_objtemp = m_objCapStruct;
        m_objCapStruct = new DeviceCapabilityStruct();
        m_aobjCommandSetter[iStationIndex] = objCommandSetter;
        try {
            this.initializeRecUsingCommand();
        }
        catch(JposException ex) {
        }
        m_aobjCommandSetter[iStationIndex] = null;
        m_objCapStruct = m_objtemp;
        return objCommandSetter;
    }

    protected void sendOutputData(OutputDataStruct  outputData,
                                  int               iTransmitType,
                                  boolean           bAsync,
                                  boolean           bFlow,
                                  boolean           bImmediate)
        throws JposException {

        // All output passing through here is refused with JPOS_E_BUSY while EJ async output is in
        // progress, whichever station or caller it comes from.
        if(m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JPOS_E_BUSY,
                                    0,
                                    "Printer is being used by " +
                                    "another process.");
        }

        // Only flagged calls mark the data for the EJ and attach the current statistics struct.
        // That struct may be null when the caller has not built one.
        if(m_IsWriteToEJ) {

            outputData.setWriteToEJ(m_IsWriteToEJ);
            outputData.setStatisticsPrintStruct(m_objPrintStruct);
        }
        super.sendOutputData(outputData,
                             iTransmitType,
                             bAsync,
                             bFlow,
                             bImmediate);
    }

    public synchronized void directIO(int iCommand, int[] aiData, Object object)
        throws JposException {
        // Only directIO command 100 is marked for the EJ. All other commands pass through
        // unmarked.
        if(iCommand == 100) {
            m_IsWriteToEJ = true;
        }
        try {
            super.directIO(iCommand, aiData, object);
        } finally {
            m_IsWriteToEJ = false;
        }
    }


    /**
     * Marks receipt bar codes for the EJ. The initialization check runs only when the version
     * string returned by CommonProperties is exactly "false".
     */
    public synchronized void printBarCode(int iStation,
                                          String strData,
                                          int iSymbology,
                                          int iHeight,
                                          int iWidth,
                                          int iAlignment,
                                          int iTextPosition)
        throws JposException {

        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }

        try {
        checkOpenClaimEnable();
        String ver_info = CommonProperties.getUposVersion();
        if(ver_info.equals("false")) {
            checkInitialized();
        }

        int iStationIndex = getStationIndex(iStation);

        // Journal is refused with 1004. A station without bar code capability, or page mode that
        // checkPageModePrintBarcode refuses, gets 1003.
        if(iStation == PTR_S_JOURNAL) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    1004,
                                    "\"station\" parameter is illegal.");
        }

        if(!getCapBarCode(iStationIndex)) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    1003,
                                    "There is no function.");
        }

        //ページモード中のバーコード印字：プロパティ
        if(m_aobjPageMode[iStationIndex] != null) { // サポート
            if(m_aobjPageMode[iStationIndex].isPageMode()) {
                if(!checkPageModePrintBarcode(iStationIndex)) {
                    throw new JposException(JPOS_E_ILLEGAL,
                                            1003,
                                            "There is no function.");
                }
            }
        }

        int iHeightDots = iHeight;
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;
        // Parameters are validated in the caller's map-mode units, before conversion.
        checkPrintBarCodeParameter(iStationIndex,
                                   strData,
                                   iSymbology,
                                   iHeightDots,
                                   iWidthDots,
                                   iAlignmentDots,
                                   iTextPosition);

        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).
            getMapMode();
        // Height is converted with the Y print resolution, and width and alignment with the X
        // print resolution. Values of zero or less are left as given.
        if(iCurrentMapMode != PTR_MM_DOTS) {
            // バーコードの単位変換
            if(iHeightDots > 0) {
                iHeightDots = UnitConversion.
                                        convertMapToDot(iHeight,
                                                        iCurrentMapMode,
                                                        m_objCapStruct.getPrintDpiY(iStationIndex));
            }
            if(iWidthDots > 0) {
                iWidthDots = UnitConversion.
                                        convertMapToDot(iWidth,
                                                        iCurrentMapMode,
                                                        m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            if(iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.
                                        convertMapToDot(iAlignment,
                                                        iCurrentMapMode,
                                                        m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        byte[] abyData = null;
        try {
            // Any conversion failure of the data string is reported as an illegal data parameter
            // with extended code 1004. The original error is not kept as the cause.
            abyData = convertBarCodeData(strData, iSymbology);
        }
        catch(JposException ex) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    1004,
                                    "\"data\" parameter is illegal.");
        }

        // In page mode the bar code creator gets alignment 0 and a rotation derived from the
        // page-mode direction, and the real alignment is passed separately. The method returns
        // without recording statistics.
        if(m_aobjPageMode[iStationIndex] != null) { // サポート
            if(m_aobjPageMode[iStationIndex].isPageMode()) {
                try {

                    BaseBarCodeCommandCreator objCommandCreator =
                        createBarCodeInstance(iStationIndex,
                                              iHeightDots,
                                              iWidthDots,
                                              0,
                                              iTextPosition,
                                              getRotateModeFromPageModeDirection(iStationIndex));
                    executePageModePrintBarcode(iStationIndex,
                                                iSymbology,
                                                iAlignmentDots,
                                                abyData,
                                                objCommandCreator);
                    return;
                } catch(IllegalParameterException ex) {
                    throw new JposException(-1,
                                            ex.getMessage(),
                                            ex);
                }
            }
        }
        int iRotateMode = PTR_RP_NORMAL;
        boolean bRotatePrintMode = false;
        boolean bAddRotateCommand = false;
        boolean bTransaction = false;

        // The starting rotation is the special rotation property. It is replaced by the
        // rotate-print mode only when rotate print applies to bar codes.
        iRotateMode = ((PrinterCommonProperties)m_objProperties).
            getRotateSpecial();
        if(m_aobjRotatePrint[iStationIndex] != null) { // サポート
            if(m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
                iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                if(m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    bRotatePrintMode = true;
                }
            }
        }

        //バーコード回転用処理
        iRotateMode =checkRotatePrint(iStationIndex, iRotateMode,
                                false, false, true);
        if(!bRotatePrintMode) {
            if(iRotateMode != PTR_RP_NORMAL) {
                bAddRotateCommand = true;
            }
        }


        if(!bRotatePrintMode) {
            if(m_aobjTransactionPrint[iStationIndex] != null) { // サポート
                bTransaction = true;
            }
        }

        BarCodeCommandStruct objCommandStruct = null;
        try {
            BaseBarCodeCommandCreator objCommandCreator =
                createBarCodeInstance(iStationIndex,
                                      iHeightDots,
                                      iWidthDots,
                                      iAlignmentDots,
                                      iTextPosition,
                                      iRotateMode);
            objCommandStruct =
                objCommandCreator.createBarCodeCommand(iSymbology,
                                                       abyData,
                                                       bAddRotateCommand);

            // Once the rotation is built into the command, the mode passed on is reset to normal
            // so the printer setting does not rotate the bar code a second time. For example, an
            // inverted bar code is sent with PTR_RP_NORMAL.
            if(bAddRotateCommand) {
                iRotateMode = PTR_RP_NORMAL;
            }

            // When the slip selection property is 3, a bar code taller than the maximum page
            // height of station 3 is refused as an illegal height with extended code 1004.
            if(((PrinterCommonProperties)m_objProperties).getSlipSelection() ==
               3) {
                if(getMaxPageHeight(3, true) <
                   objCommandStruct.getHeight()) {
                    throw new JposException(JPOS_E_ILLEGAL,
                                            1004,
                                            "\"height\" parameter is " +
                                            "illegal.");
                }
            }
        } catch(PrintBarCodeException ex) {
            throw new JposException(JPOS_E_ILLEGAL,
                                    ex.getErrorCode(),
                                    ex.getMessage(),
                                    ex);
        } catch(IllegalParameterException ex) {
            throw new JposException(-1,
                                    ex.getMessage(),
                                    ex);
        }
        if(bRotatePrintMode) { //90度回転時の実行処理
            printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
        } else { // 0, 180度回転時の実行処理
            // Statistics are built from the generated command's height and width, the default
            // character size and the current line spacing, and count one bar code. The sideways
            // path does not build them here.
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
                        objCommandStruct.getWidth(),
                    m_objCapStruct.getDefaultCharHeight(iStationIndex),
                    m_objCapStruct.getDefaultCharWidth(iStationIndex),
                    m_objPrinterSetting.getLineSpacing());
            m_objPrintStruct.setBarCodePrintedCount(1);
            try {
                // printNormalBarCode attaches m_objPrintStruct to the output when it is not null,
                // which is why the struct is built before this call and cleared in finally.
                printNormalBarCode(iStationIndex, objCommandStruct.getCommand(),
                                   iRotateMode, bTransaction);
                if(!bTransaction) {
                    setPrintedData(m_objPrintStruct);
                }
                else {
                    // トランザクションの加算
                    m_aobjTransactionPrint[iStationIndex].
                        incrementPrintData(m_objPrintStruct);
                }
            }
            catch(JposException ex) {
                throw ex;
            } finally {
                m_objPrintStruct = null;
            }
        }
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    public synchronized void setBitmap(int iBitmapNumber,
                                       int iStation,
                                       String strFileName,
                                       int iWidth,
                                       int iAlignment)
        throws JposException {
        // Marks receipt bitmap registration for the EJ for the duration of the inherited setBitmap
        // call.
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }
        try {
            super.setBitmap(iBitmapNumber,
                            iStation,
                            strFileName,
                            iWidth,
                            iAlignment);
        }
        catch(Throwable th) {
            throw th;
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    public void printMemoryBitmap(int iStation,
                                  byte[] objData,
                                  int type,
                                  int width,
                                  int alignment) throws JposException {
        // Marks receipt memory bitmaps for the EJ. Unlike the other entry points, this method is
        // not synchronized.
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }
        try {
            super.printMemoryBitmap(iStation,
                                    objData,
                                    type,
                                    width,
                                    alignment);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    public synchronized void printNormal(int iStation, String strData)
        throws JposException {
        // Marks receipt text for the EJ for the duration of the inherited printNormal call.
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }
        try {
            super.printNormal(iStation,
                              strData);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    public synchronized void printImmediate(int iStation, String strData)
        throws JposException {
        // Marks immediate receipt text for the EJ for the duration of the inherited call.
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }
        try {
            super.printImmediate(iStation,
                                 strData);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    public synchronized void printTwoNormal(int iStations,
                                            String strData1,
                                            String strData2)
        throws JposException {
        // The flag is set only when the stations value equals PTR_S_RECEIPT exactly. Any other
        // value, including combined station values, prints unmarked.
        if(iStations == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }
        try {
            super.printTwoNormal(iStations,
                                 strData1,
                                 strData2);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    public synchronized void rotatePrint(int iStation, int iRotation)
        throws JposException {
        // Marks receipt rotation changes for the EJ, so output sent while switching rotation
        // carries the mark.
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }
        try {
            super.rotatePrint(iStation, iRotation);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    public synchronized void transactionPrint(int iStation, int iControl)
        throws JposException {
        // Marks receipt transaction start and end for the EJ. The end is when the buffered
        // transaction data is actually sent.
        if(iStation == PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }
        try {
            super.transactionPrint(iStation,
                                   iControl);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    /**
     * Control 3 or 2 marks the output for the EJ only when the page-mode station is the
     * receipt.
     */
    public void pageModePrint(int iControl) throws JposException {
        // The page-mode station is read from the properties at call time, so the same control
        // value is marked or not depending on which station is currently in page mode.
        if((iControl == 3 || iControl == 2) &&
            ((PrinterCommonProperties)m_objProperties).getPageModeStation() ==
           PTR_S_RECEIPT) {
            m_IsWriteToEJ = true;
        }
        try {
            super.pageModePrint(iControl);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    /**
     * Open/claim/enable is checked before the EJ busy check, so a closed device reports its state
     * rather than busy.
     */
    public synchronized void retrieveStatistics(String[] astrStatisticsBuffer)
        throws JposException {
        checkOpenClaimEnable();
        if(m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JPOS_E_BUSY,
                                    0,
                                    "Printer is being used by " +
                                    "another process.");
        }
        super.retrieveStatistics(astrStatisticsBuffer);
    }

    /**
     * Resetting statistics follows the same order: state check first, then refusal while EJ async
     * output runs.
     */
    public synchronized void resetStatistics(String strStatisticsBuffer)
        throws JposException {
        checkOpenClaimEnable();
        if(m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JPOS_E_BUSY,
                                    0,
                                    "Printer is being used by " +
                                    "another process.");
        }
        super.resetStatistics(strStatisticsBuffer);
    }

    /**
     * Updating statistics follows the same order: state check first, then refusal while EJ async
     * output runs.
     */
    public synchronized void updateStatistics(String strStatisticsBuffer)
        throws JposException {
        checkOpenClaimEnable();
        if(m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JPOS_E_BUSY,
                                    0,
                                    "Printer is being used by " +
                                    "another process.");
        }
        super.updateStatistics(strStatisticsBuffer);
    }

    /**
     * Builds start and end settings around the bar code data. The end setting is a clone, so
     * turning buffering off for the end does not also turn it off in the start setting.
     */
    protected void printNormalBarCode(int iStationIndex,
                                      byte[] abyData,
                                      int iRotateMode,
                                      boolean bTransaction)
        throws JposException {

        // The rotation mode and buffering are written onto the setting returned for the station
        // before it is cloned, so the clone starts with the same rotation.
        BasePrinterSetting objStartSetting =
            m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(iRotateMode);
        objStartSetting.setBuffer(true);
        BasePrinterSetting objEndSetting =
            (BasePrinterSetting)objStartSetting.clone();
        objEndSetting.setBuffer(false);
        // Outside a transaction the data is sent at once, with the statistics attached when
        // present. Inside one, it is appended to the station's transaction data with the same pair
        // of settings.
        if(!bTransaction) {
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData,
                                             objStartSetting,
                                             objEndSetting,
                                             true);
            if(m_objPrintStruct != null) {
                objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
            }
            sendOutputData(objOutputData,
                           getAsyncMode(),
                           true,
                           false);
        } else {
            addTransactionData(iStationIndex,
                               abyData,
                               objStartSetting,
                               objEndSetting);
        }
    }

    /**
     * After the inherited update, sideways max lines are refreshed for station index 1 and then
     * the receipt lines to paper cut.
     */
    protected void updateProperties() {

        super.updateProperties();
        updateSidewaysMaxLines(1);
        updateRecLinesToPaperCut();
    }

    /**
     * Does not call an inherited version. It refreshes sideways max lines for station index 3 and
     * then the slip max lines, and completeInitialize calls it only when the validation bit is
     * set.
     */
    protected void updateValidationProperties() {

        updateSidewaysMaxLines(3);
        updateSlpMaxLines();
    }
}
