package jp.co.calvanor.upos.H6000V.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.POSPrinter;

/**
 * H6000VService<br>
 * H6000V サービスクラス<br>
 *
 */
public class H6000VService extends CommonPrinterService  implements UPOSPOSPrinterConst, BaseAccessToServiceEJ
{
    /**
     * 紙有無確認
     */
    protected volatile boolean m_bNoPaper = false;

    /** ページモードエリア */
    protected Dimension[]  m_aobjSlpPageModeArea = new Dimension[]{null, null };
    /** 現在のSelectPageMode() により選択されているページモード */
    protected int          m_iSlpCurrentSelectPageMode = 0;
    /** スリップ印字可能行数の算出に使う基準値 */
    protected int          m_iSlpMaxLines = 93;
    /**
   * ジャーナルに書き込むデータか
   */
  protected boolean m_IsWriteToEJ = false;

    /**
     * printBitmap<br>
     * ビットマップ印字<br>
     *
     * @param iStation 印字ステーション
     * @param strFileName ビットマップファイルのファイル名
     * @param iWidth 印字時の横サイズ
     * @param iAlignment アライメント (Left or Center or Right)
     * @throws JposException 
     */
    @Override
    public synchronized void printBitmap(int iStation, String strFileName, int iWidth, int iAlignment) throws JposException
    {
      // -1 means the gradation type was not saved. Only then does the finally block leave
      // m_iGradationType alone.
      int iGradationType = -1;
        if(iStation == 2) {
          m_IsWriteToEJ = true;
        } else {
          //////////////////////////////////////////////////////////////////
          //階調タイプを一時的に変更する
          iGradationType = m_iGradationType;
          // Gradation type is forced to 0 for this call only and restored in the finally block,
          // even when an exception is thrown.
          m_iGradationType = 0;
          //////////////////////////////////////////////////////////////////
        }
        try {
            int iSlipSelection = m_objPrinterSetting.getSlipSelection();
            // Only station 4 with slip selection 4 is handled here. Every other combination goes
            // to the base class unchanged.
            if(iStation != 4 || iSlipSelection != 4) {
                super.printBitmap(iStation, strFileName, iWidth, iAlignment);
                return;
            }

            checkOpenClaimEnable();

            int iStationIndex = getStationIndex(iStation);
            if(iStation == 1) {
                throw new JposException(106, 1004, "\"station\" parameter is illegal.");
            } else if(!getCapBitmap(iStationIndex)) {
                throw new JposException(106, 1003, "There is no function.");
            } else if(m_aobjPageMode[iStationIndex] != null) {
                if(m_aobjPageMode[iStationIndex].isPageMode() && !checkPageModePrintBitmap(iStationIndex)) {
                    throw new JposException(106, 1003, "There is no function.");
                }
            }

            // パラメータチェック
            if(strFileName == null || strFileName.length() == 0) {
                throw new JposException(106, 1004, "The file type is different.");
            }
            // Width and alignment values of zero or less are passed on without unit conversion.
            int iWidthDots = iWidth, iAlignmentDots = iAlignment;
            checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

            // 印字指定
            int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

            int iXDPI = 127;
            if(m_bEndorseFont) {
                iXDPI = m_objCapStruct.getPrintDpiX(iSlipSelection);
            }
            if(m_aobjRotatePrint[iStationIndex] != null) {
                if(m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                    iXDPI = m_objCapStruct.getPrintDpiY(iSlipSelection);
                }
            }

            boolean bPageMode = false;
            if(m_aobjPageMode[iStationIndex] != null) {
                if(m_aobjPageMode[iStationIndex].isPageMode()) {
                    bPageMode = true;
                    int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
                    if(iDirection == 4 || iDirection == 2) {
                        iXDPI = m_objCapStruct.getPrintDpiY(iSlipSelection);
                    }
                }
            }

            if(iCurrentMapMode != 1) {
                if(iWidthDots > 0) {
                    iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, iXDPI);
                }
                if(iAlignmentDots > 0) {
                    iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, iXDPI);
                }
            }

            // Width is recomputed here with the horizontal DPI from m_bEndorseFont only. This
            // replaces the value from line 130, so rotation and page mode change only the
            // alignment DPI.
            if(!(iCurrentMapMode == 1 || iWidthDots <= 0)){
              int iValue = 127;
              if(m_bEndorseFont) {
                  iValue = m_objCapStruct.getPrintDpiX(iSlipSelection);
              }
              iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, iValue);
            }

            // Page mode printing returns here, before rotation, transaction and print-count
            // handling.
            if(bPageMode) {
                // ページモード印刷
                executePageModePrintFileBitmap(iStationIndex, strFileName, iWidthDots, iAlignmentDots);
                return;
            }

            int iRotateMode = 1;
            boolean bRotatePrintMode = false;
            boolean bTransaction = false;
            if(m_aobjRotatePrint[iStationIndex] != null) {
                if(m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                    iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                    if(m_aobjRotatePrint[iStationIndex].isRotate90()) {
                        bRotatePrintMode = true;
                    }
                }
            }

            iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

            // Transaction buffering applies only when the bitmap is not printed sideways.
            if(!bRotatePrintMode) {
                if(m_aobjTransactionPrint[iStationIndex] != null) {
                    bTransaction = true;
                }
            }

            // ビットマップ
            ImageControlFactory objImageControlFactory = new ImageControlFactory();
            BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
            byte[] abyData = getPrintBitmapCommand(
                    iStationIndex,
                    imageDataType,
                    strFileName,
                    null,
                    iWidthDots,
                    iAlignmentDots,
                    objPrintBitmap,
                    iRotateMode);

            // Sideways printing does not use abyData, and this path adds no print count.
            if(bRotatePrintMode) {
                printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
            } else {
                // 印刷処理
                try {
                    printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);
                    if(!bTransaction) {
                        // 印字カウントの加算
                        setPrintedData(m_objPrintStruct);
                    } else {
                        // トランザクション印字情報の更新
                        m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                    }
                } catch(JposException e) {
                    throw e;
                } finally {
                    // Cleared whether or not printing succeeded, so a failed print never leaves
                    // the counts built by getPrintBitmapCommand to be added by a later call.
                    m_objPrintStruct = null;
                }
            }
        }finally{
          m_IsWriteToEJ = false;
          //////////////////////////////////////////////////////////////////
          //階調タイプを元に戻す
          if(iGradationType != -1){
            m_iGradationType = iGradationType;
          }
          //////////////////////////////////////////////////////////////////
        }
    }

    /**
     * getPrintBitmapCommand<br>
     * ビットマップコマンドの取得<br>
     *
     * @param iStationIndex 印字ステーションの添え字
     * @param eImageDataType ビットマップ展開型
     * @param strFileName ビットマップファイルのファイル名
     * @param objBitmap ビットマップデータ
     * @param iWidth 印字時の横サイズ
     * @param iAlignment アライメント
     * @param objPrintBitmap プリントビットマップインスタンス
     * @param iRotateMode 回転印字モード
     * @return ビットマップデータ作成コマンド
     */
    @Override
    protected byte[] getPrintBitmapCommand(int iStationIndex, int eImageDataType, String strFileName, byte[] objBitmap, int iWidth, int iAlignment, BasePrintBitmap objPrintBitmap, int iRotateMode) throws JposException {
        int iSlipSelection = m_objPrinterSetting.getSlipSelection();
        // Only slip index 1 with slip selection 4 is built here. Every other case uses the base
        // class command.
        if(iStationIndex != 1 || iSlipSelection != 4) {
            return super.getPrintBitmapCommand(iStationIndex, eImageDataType, strFileName, objBitmap, iWidth, iAlignment, objPrintBitmap, iRotateMode);
        }

        byte[] abyPrintData = null;
        try {
            m_objImageCommandControl.setStationIndex(iStationIndex);
            m_objImageCommandControl.setSetBitmap(false);

            // The XML high-quality setting forces letter quality, whatever the station setting is.
            if(m_bXMLHighQualityImagePrint) {
                m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
            } else {
                m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
            }

            ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, iRotateMode, -1);
            ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);
            adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);

            if(objCommandStruct.getCommandType() == 1) {
                float fXDPI = 127.0f;
                if(m_bEndorseFont) {
                    fXDPI = m_objCapStruct.getPrintDpiX(iSlipSelection);
                }

                // With the default 127 DPI the ratio is 72 / 127, about 0.567.
                objDataStruct.setDPIRatio(72.0f / fXDPI);
                objDataStruct.setMaxPaperWidth(getLineWidth(iStationIndex, false));
            }

            // A non-empty file name is used only when no memory bitmap is given. Otherwise
            // objBitmap is used, even if a file name is present.
            if(strFileName != null && !strFileName.equals("") && objBitmap == null) {
                abyPrintData = objPrintBitmap.getImageCommand(strFileName, iWidth, iAlignment, iRotateMode, objDataStruct, objCommandStruct);
            } else {
                abyPrintData = objPrintBitmap.getMemoryBitmapImageCommand(objBitmap, iWidth, iAlignment, iRotateMode, objDataStruct, objCommandStruct);
            }

            // 印字カウント
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            m_objPrintStruct.setCharPrintedCount(iWidth,
                    objDataStruct.getOrgImageHeight(),
                    objDataStruct.getOrgImageWidth(),
                    m_objCapStruct.getDefaultCharHeight(iSlipSelection),
                    m_objCapStruct.getDefaultCharWidth(iSlipSelection));
        } catch(PrinterImageException e){
            // Error codes from the image layer are kept. All other failures are reported as -1.
            throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
        } catch(IllegalParameterException e){
            throw new JposException(-1,e.getMessage(), e);
        } catch(Exception e){
            throw new JposException(-1,e.getMessage(), e);
        } finally {
            // Image data is released on success and on failure.
            objPrintBitmap.clearImageData();
        }
        return abyPrintData;
    }

    /**
     * getSlpLineWidth<br>
     * スリップ印字領域幅取得<br>
     * 
     * @return スリップ印字領域
     * @throws JposException
     */
    @Override
    public int getSlpLineWidth() throws JposException {
        int iSlipSelection = m_objPrinterSetting.getSlipSelection();
        if(iSlipSelection != 4) {
            return super.getSlpLineWidth();
        }
        checkOpenClaimEnable();

        // Slip selection is read again from the properties to choose the station line width.
        iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        confirmStation(1);

        int iLineWidth = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iSlipSelection);

        int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        if(iMapMode != 1){
            // Conversion always uses 127 DPI here, unlike printBitmap, which uses the endorse DPI
            // when m_bEndorseFont is set.
            iLineWidth = UnitConversion.convertDotToMap(iLineWidth, iMapMode, 127);
        }
        return iLineWidth;
    }


    /**
     * createOutputInstance<br>
     * 印刷クラスの生成<br>
     * 
     * @throws JposException
     */
    @Override
    protected void createOutputInstance() throws JposException {
        try {
            // Creates the output chain only once. Later calls do nothing while the async thread
            // exists.
            if(m_objAsyncThread == null) {
                m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
                if(m_objOutputToPrinter == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                // Buffer clear is enabled only when bit 0x4000 of the other-function flags is set.
                m_objOutputToPrinter.setSupportedBufferClear(
                        (m_objPrinterInit.getOtherFunction() & 0x4000) == 0x4000);

                m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
                m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

                m_objDataQueue = new AsyncDataQueue();
                if(m_objDataQueue == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

                m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
                if(m_objAsyncThread == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                m_objAsyncThread.setInstance(
                        m_objOutputToPrinter,
                        this,
                        (POSPrinter)getEventSource(),
                        m_objDataQueue);
                // The thread is started and then suspended at once, so it does not process the
                // queue until it is resumed.
                m_objAsyncThread.start();
                m_objAsyncThread.suspendThread();
            }
        } catch(Exception e) {
            // Every failure, including reflection errors for the thread class, is reported as
            // JposException -1.
            throw new JposException(-1, e.getMessage(), e);
        }
    }

    /**
     * directIO<br>
     * ダイレクトI/O<br>
     *
     * @param iCommand I/Oコマンド番号
     * @param aiData 
     * @param object 
     * @throws JposException 
     */
    @Override
    public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException
    {
      // Commands 100 and 201 are marked as electronic journal data. The flag is cleared in
      // finally.
      if(iCommand == 100
          || iCommand == 201) {
        m_IsWriteToEJ = true;
      }
      
      try{
        checkOpenClaimEnable();
        // Both arguments must be non-null for every command, including those that do not use
        // object.
        if(aiData == null) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        } else if(object == null) {
            throw new JposException(106, 1004, "The 3rd parameter is illegal.");
        }

        switch(iCommand) {
            case 310:
                setSlipEmphasis(aiData);
                break;
            case 700:
                executeSelectPageMode(aiData);
                break;
            case 1500:
                setBitmapPrintingType(aiData[0]);
                break;
            case 1700:
                setSlipRotateFontType(aiData[0]);
                break;
            default:
                super.directIO(iCommand, aiData, object);
        }
      }finally{
        m_IsWriteToEJ = false;
      }
    }

    /**
     * setSlipEmphasis<br>
     * スリップイタリック設定<br>
     *
     * @param aiData イタリック設定フラグ
     * @throws JposException
     */
    protected void setSlipEmphasis(int[] aiData) throws JposException {
        checkOpenClaimEnable();
        if((m_objPrinterInit.getSlipFunction() & 2) == 0) {
            throw new JposException(106, 1003, "Function is not supported.");
        }
        if(aiData == null || aiData.length != 1) {
            throw new JposException(106, 1003, "Function is not supported.");
        }
        // Only 0 and 1 are accepted. The value is copied into the slip rotate-print and page-mode
        // objects so that later slip output uses it.
        if(aiData[0] == 0 || aiData[0] == 1) {
            m_iSlipEmphasis = aiData[0];
            if(m_aobjRotatePrint[1] != null) {
                m_aobjRotatePrint[1].setSlipEmphasis(m_iSlipEmphasis);
            }
            if(m_aobjPageMode[1] != null) {
                m_aobjPageMode[1].setEmphasis(m_iSlipEmphasis);
            }
            return;
        }
        throw new JposException(106, 1003, "Function is not supported.");
    }

    /**
     * updateSlpMaxLines<br>
     * スリップ印字可能行数の更新<br>
     */
    protected void updateSlpMaxLines() {
        // 現在の行送り
        int iBaseLineSpace = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(1);
        int iCharHeight = m_aobjStationSetting[1].getCurrentCharHeight();
        int iSlpMaxLines = 0;
        // A zero line spacing gives 0 lines instead of dividing by zero. Example: base 93, char
        // height 24, spacing 30 gives (93 - 24) / 30 + 1 = 3.
        if (iBaseLineSpace != 0) {
            iSlpMaxLines = (m_iSlpMaxLines - iCharHeight) / iBaseLineSpace + 1;
        }
        ((PrinterCommonProperties)m_objProperties).setSlpMaxLines(iSlpMaxLines);
    }

    /**
     * executeSelectPageMode<br>
     * ページモードの選択<br>
     *
     * @param aiData ページモード
     * @throws JposException
     */
    protected void executeSelectPageMode(int[] aiData) throws JposException {
        if(aiData == null || aiData.length != 1) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }
        int iSelectMode = aiData[0];
        if(iSelectMode != 0 && iSelectMode != 1) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iPageModeStation = objProperties.getPageModeStation();
        if(iPageModeStation == 0) {
            throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
        }
        int iStationIndex = getStationIndex(iPageModeStation);

        // The page-mode station is mapped through the slip selection, and only index 1 may change
        // the page mode.
        if(iStationIndex == 1) {
            iStationIndex = objProperties.getSlipSelection();
        }

        if(iStationIndex != 1) {
            throw new JposException(106, 1003,
                    "Station that was specified with the PageModeStation property is not supporting this function.");
        }
        // The selection cannot change while page mode printing is active.
        if(m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            throw new JposException(106, 1005, "Under pagemode printing.");
        }
        // Selecting the current mode again keeps the existing area, direction and positions.
        if(iSelectMode == m_iSlpCurrentSelectPageMode) {
            return;
        }
        m_iSlpCurrentSelectPageMode = iSelectMode;
        // m_iSlpCurrentSelectPageMode is always 0 or 1 here, so it indexes m_aobjSlpPageModeArea
        // directly.
        objProperties.setPageModeArea(m_aobjSlpPageModeArea[m_iSlpCurrentSelectPageMode], iStationIndex);
        // Direction, print area and positions are reset to their starting values for the new area.
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);
    }

    /**
     * initializePageModeStation<br>
     * ページモード印字の初期化<br>
     *
     * @param iStationIndex ステーションの添え字
     * @throws JposException
     */
    @Override
    protected void initializePageModeStation(int iStationIndex) throws JposException {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        if(objProperties.getCapStnPageMode(iStationIndex)) {
            BasePageMode objPageMode = null;

            objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex], m_astrXmlPageModeClassAssem[iStationIndex]);
            try {
                objPageMode.initializePageModeInstance(iStationIndex, objProperties);
                objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
                objPageMode.setDeviceCapability(m_objCapStruct);
                objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
                if(objPageMode instanceof UnicodePageModeManager) {
                    ((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
                    ((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
                }
                // A failure to attach the service is ignored, and page mode setup continues.
                try {
                    objPageMode.setPrinterService(this);
                } catch(IllegalParameterException e) {}
                if(iStationIndex == 1) {
                    // スリップの場合はイタリック設定
                    objPageMode.setEmphasis(m_iSlipEmphasis);
                }
            } catch(IllegalParameterException e) {
                throw new JposException(-1, e.getMessage(), e);
            }

            // BasePageModeの設定
            m_aobjPageMode[iStationIndex] = objPageMode;
        }
        // Slip page density follows the mode last chosen by directIO 700.
        if(iStationIndex == 1) {
            try {
                m_aobjPageMode[iStationIndex].setDensity(m_iSlpCurrentSelectPageMode);
            } catch(PrinterCommandException e) {
                throw new JposException(-1, e.getMessage(), e);
            }
        }
    }

  /**
   * セットビットマップ
   */
  @Override
  public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName, int iWidth, int iAlignment) throws JposException{
    if(iStation == 2) {
      m_IsWriteToEJ = true;
    }
    
    try{
      checkOpenClaimEnable();
      //レシートエンドース選択時のスリップ指定は対応しない。
      if(iStation == 4 && 
         (((PrinterCommonProperties)m_objProperties).getSlipSelection()) == 4) {
        throw new JposException(106, 1005, "The printer state is illegal.");
      }
      super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
    }finally{
      m_IsWriteToEJ = false;
    }
  }

  /**
   * レスポンス通知。<br>
   *
   * @param objEvent PrinterResponseEventインスタンス
   */
  @Override
  public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
      // Responses are ignored when there is no event or the device is disabled.
      if(objEvent == null) {
          return;
      }
      if(!m_objProperties.getDeviceEnabled()) {
          return;
      }
      switch(objEvent.getResponseType()) {
          case 1:
              // While the slip is waiting for paper, each status response is checked for the
              // printable-slip bit. If the bit is not set, a slip-remain query is sent again so
              // that another response follows.
              if(m_bNoPaper) {
                  // 紙セット確認
                  if((objEvent.getResponseInt() & m_objPrinterInit.getPrinterStateCapStruct().getASB_PrintableSlip()) != 0 ) {
                      // 紙装着
                      m_bNoPaper = false;
                      // Paper has arrived, so polling ends and the pending slip wait is cancelled.
                      m_bCancelSlip = true;
                  } else {
                      try {
                          m_objConfirmState.confirmOffline();
                          int iStationIndex = 1;
                          byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipRemain();
                          m_abyResponseData = null;
                          sendOutputCommand(abyCommand, 0, true, true);
                      } catch(PrinterStateException e) {
                          // When the printer is offline, waiting stops, and the break skips the
                          // base class handling for this response.
                          m_bNoPaper = false;
                          break;
                      } catch(JposException e) {
                          // 無視して処理を続行
                      }
                  }
              }
              super.notifyPrinterResponse(objEvent);
              break;
          // Head element damage is reported through its own event and is not passed to the base
          // class.
          case 32768:
              // ヘッド素子破損の通知
              byte[] abyResponse = objEvent.getResponseByteArray();
              fireResponseEventForDamagedHeadElement(abyResponse);
              break;
          default:
              super.notifyPrinterResponse(objEvent);
      }
  }

  /**
   * 特殊印字状態変更。<br>
   *
   * @param iState 状態
   */
  @Override
  protected void updateSpecifics(int iState) {
      switch(iState) {
          case 4:
              // Starts the paper polling done in notifyPrinterResponse for response type 1.
              m_bNoPaper = true;
              break;
          case 5:
              try {
                  TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                  // Slip selection is switched, and the print side is reset to 0. On an exception
                  // only the trace line is written, and the state is left as it was.
                  m_objConfirmState.setSlipSelect(1114);
                  TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                  ((PrinterCommonProperties)m_objProperties).setSlpPrintSide(0);
                  m_bCancelSlip = true;
              } catch(Exception e) {
                  TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
              }
              break;
          default:
              super.updateSpecifics(iState);
      }
  }

  /**
   * 印字品位の設定<br>
   * 指定したステーションに対し、印字品位（レター品位 /ドラフト品位）を設定 します。
   * 
   * @param iStationIndex ステーションの添え字
   * @param bLetterQuality true：レター品位、 false：ドラフト品位
   * @throws JposException
   */
  @Override
  protected void setLetterQuality(int iStationIndex, boolean bLetterQuality) throws JposException{
      ((PrinterCommonProperties)m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);
      // Indexes 3 and 4 are written to the printer setting as station 1.
      if(iStationIndex == 3 || iStationIndex == 4) {
          m_objPrinterSetting.setStation(1);
      } else {
          m_objPrinterSetting.setStation(iStationIndex);
      }
      // Letter quality is stored as 1 and draft quality as 0.
      int iLetterQuality = 0;
      if(bLetterQuality) {
          iLetterQuality = 1;
      }
      m_objPrinterSetting.setLetterQuality(iLetterQuality);
  }
}
