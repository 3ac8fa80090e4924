package jp.co.calvanor.upos.H6000IV.pntr;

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

public class H6000IVService extends CommonPrinterService
		implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

	/**********************************************************************/
	/** ペーパーエンドフラグ				 */
	/**********************************************************************/
	protected volatile boolean m_bNoPaper = false;
	/**********************************************************************/
	/** 伝票 ページモード領域 	 */
	/**********************************************************************/
	protected Dimension[] m_aobjSlpPageModeArea = {null, null};
	/**********************************************************************/
	/** 伝票 現在選択中のページモード 	 */
	/**********************************************************************/
	protected int m_iSlpCurrentSelectPageMode = 0;
	/**********************************************************************/
	/** 伝票 最大行数保存用		 */
	/**********************************************************************/
	protected int m_iSlpMaxLines = 93;
	/**********************************************************************/
	/** 外部出力先書き込み状態 	 */
	/**********************************************************************/
	protected boolean m_IsWriteToEJ = false;
		
	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService#printBitmap(int, java.lang.String, int, int)
	 */
	public synchronized void printBitmap(int iStation, String strFileName,
			int iWidth, int iAlignment) throws JposException {
		
		// -1 means no gradation type was saved. Calls not on station 2 force gradation 0 while
		// printing, and the finally block restores the saved value.
		int iGradationType = -1;
		
		if (iStation == 2) {
			m_IsWriteToEJ = true;
		} else {
			iGradationType = m_iGradationType;
			m_iGradationType = 0;
		}
		try {
			int iSlipSelection = m_objPrinterSetting.getSlipSelection();
			// Only station 4 with slip selection 4 takes the path below; every other call goes to
			// the common implementation.
			if (iStation != 4 || iSlipSelection != 4) {

				super.printBitmap(iStation, strFileName, iWidth, iAlignment);
				return;
			}
	
			checkOpenClaimEnable();

			int iStationIndex = getStationIndex(iStation);
	
			if (iStation == 1) {
				throw new JposException(106,
						1004, "\"station\" parameter is illegal.");
			}
	
			if (!getCapBitmap(iStationIndex)) {
				throw new JposException(106,
							1003, "There is no function.");
			}
	
			if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode() == true) {
				if (!checkPageModePrintBitmap(iStationIndex)) {
					throw new JposException(106,
						1003, "There is no function.");
				}
			}
	
			if (strFileName == null || strFileName.length() == 0) {
				throw new JposException(106,
							1004, "The file type is different.");
			}
	
			int iWidthDots =  iWidth;
			int iAlignmentDots = iAlignment;
			// Check parameters.
			checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);
	
			// mapMode プロパティ取得
			int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
	
			// DPI を取得
			int iXDPI = 127;
			if (m_bEndorseFont) {
				iXDPI = m_objCapStruct.getPrintDpiX(iSlipSelection);
			}
	
			// 90度回転＆ビットマップ回転の場合、文字用DPIは縦横逆になる
			if (m_aobjRotatePrint[iStationIndex] != null && 
					m_aobjRotatePrint[iStationIndex].isRotate90() && 
					m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				iXDPI = m_objCapStruct.getPrintDpiY(iSlipSelection);
			}
	
			// ページモードかつ90度回転の場合もDPIデータを逆転させる
	        boolean bPageMode = false;
	        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode() == true) {
	        	bPageMode = true;
				int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
				// Print directions 4 and 2 rotate the page, so the X size is measured with the Y
				// DPI.
				if (iDirection == 4 || iDirection == 2) {
					iXDPI = m_objCapStruct.getPrintDpiY(iSlipSelection);
				}
	        }
	
			// 印字幅および位置をドットに換算
			if (iCurrentMapMode != 1) {
				// Only positive values are converted, so 0 or negative width and alignment reach
				// the parameter handling unchanged.
				if (iWidthDots > 0) {
					iWidthDots = UnitConversion.convertMapToDot(iWidth,
							iCurrentMapMode, iXDPI);
				}
				if (iAlignmentDots > 0) {
					iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
							iCurrentMapMode, iXDPI);
				}
			}
	
			// 横幅を基準DPIでドットに再換算
			if (iCurrentMapMode != 1 && iWidthDots > 0) {
				int iValue = 127;
				if (m_bEndorseFont) {
					iValue = m_objCapStruct.getPrintDpiX(iSlipSelection);
				}
				iWidthDots = UnitConversion.convertMapToDot(iWidth,
														iCurrentMapMode, iValue);
			}
	
			// Page mode printing returns here, before rotation and transaction handling.
			if (bPageMode) {
				executePageModePrintFileBitmap(iStationIndex, strFileName, iWidthDots, iAlignmentDots);
				return;
			}
					
	
			int iRotateMode = 1;
			boolean bRotatePrintMode = false;
			boolean bTransaction = false;
	
			// モード：回転印字
			if (m_aobjRotatePrint[iStationIndex] != null && 
						m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				// 回転モード
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
				if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
					bRotatePrintMode = true;
				}
			}
			iRotateMode = checkRotatePrint(iStationIndex, iRotateMode,
					false, true, false);
			
			// 横向きラスタ画像印字の場合、トランザクションは向けないのでチェック
			if (bRotatePrintMode == false) {
				if (m_aobjTransactionPrint[iStationIndex] != null) {
					bTransaction = true;
				}
			}
	
			ImageControlFactory objImageControlFactory = new ImageControlFactory();
			BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
	
			byte[] abyData = getPrintBitmapCommand(iStationIndex, imageDataType, strFileName, null,
					iWidthDots, iAlignmentDots, objPrintBitmap, iRotateMode);
			if (bRotatePrintMode) {
				// 横向きラスタ画像印字
				printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
				return;
			}
	
			try {
				printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);
									
				// Statistics go either to the printed-data counters or to the open transaction,
				// never to both.
				if (bTransaction == false) {
					setPrintedData(m_objPrintStruct);
				} else {
					// トランザクション用
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(
																m_objPrintStruct);
				}
	
			} catch (JposException ex) {
				throw ex;
			} finally {
				// The statistics object is dropped on success and on failure, so the next print
				// cannot count a stale one.
				m_objPrintStruct = null;
			}
		} finally {
			// Runs on every exit, including the early delegations above, so the EJ flag never
			// stays set after the call.
			m_IsWriteToEJ = false;
			if (iGradationType != -1) {
				m_iGradationType = iGradationType;
			}
		}
	}
	
	protected byte[] getPrintBitmapCommand(int iStationIndex, int eImageDataType, String strFileName,
			byte[] objBitmap, int iWidth, int iAlignment, BasePrintBitmap objPrintBitmap, int iRotateMode)
		throws JposException {
		
		int iSlipSelection = m_objPrinterSetting.getSlipSelection();
		// Only the slip station with slip selection 4 builds the command here.
		boolean IsEscSlip = (iStationIndex == 1 && iSlipSelection == 4);    

		if (!IsEscSlip) {
			return super.getPrintBitmapCommand(iStationIndex, eImageDataType, strFileName, objBitmap, iWidth, iAlignment,
					objPrintBitmap, iRotateMode);
		}
		
        byte[] abyPrintData = null;
		try {
			m_objImageCommandControl.setStationIndex(iStationIndex);
			m_objImageCommandControl.setSetBitmap(false);		// 添付バイナリの形式でコマンド出力
			
			if ( m_bXMLHighQualityImagePrint == true )
				m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);	// 高画質設定有効化
			else
				m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
		
			ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, iRotateMode, -1);
			ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);
			adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);
			if (objCommandStruct.getCommandType() == 1) {
				// このコマンド種別では DPI 比率と最大用紙幅をここでセットする
				float fXDPI = 127;
				if (m_bEndorseFont) {					
					fXDPI = m_objCapStruct.getPrintDpiX(iSlipSelection);
				}
				// The ratio is 72 divided by the print DPI, so at the default 127 DPI it is about
				// 0.567.
				objDataStruct.setDPIRatio(72/fXDPI);	// スケールファクタ計算用
				objDataStruct.setMaxPaperWidth(getLineWidth(iStationIndex, false));
			}
						
			// A non-empty file name with no memory bitmap reads the file; any other combination
			// uses the memory bitmap.
			if (strFileName != null && strFileName.equals("") == false && objBitmap == null) {

				// Prepare BitImage command.
				abyPrintData = objPrintBitmap.getImageCommand(strFileName, iWidth, iAlignment, iRotateMode,
						objDataStruct, objCommandStruct);

			} else {

				// Prepare BitImage command.
				abyPrintData = objPrintBitmap.getMemoryBitmapImageCommand(objBitmap, iWidth, iAlignment, 
						iRotateMode, objDataStruct, objCommandStruct);
			}
			
			// 統計用の印字情報オブジェクト生成
			m_objPrintStruct =
					new StatisticsPrintStruct(iStationIndex);
					
			// printBitmap consumes this object and clears it after printing.
			m_objPrintStruct.setCharPrintedCount(iWidth,
					objDataStruct.getOrgImageHeight(), objDataStruct
							.getOrgImageWidth(), m_objCapStruct
							.getDefaultCharHeight(iSlipSelection),
							m_objCapStruct.getDefaultCharWidth(iSlipSelection));
				
		} catch (PrinterImageException  ex) {
			throw new JposException(ex.getErrorCode(),
					ex.getErrorCodeExtended(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
        }finally{
			// Image data is released even when building the command fails.
			objPrintBitmap.clearImageData();
        }
		
		return abyPrintData;
		
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService#getSlpLineWidth()
	 */
	public int getSlpLineWidth() throws JposException {
		int iSlipSelection = m_objPrinterSetting.getSlipSelection();
		// This check reads the printer setting, while the line width below uses the slip selection
		// held in the properties.
		if (iSlipSelection != 4) {
			return super.getSlpLineWidth();
		}
		int iLineWidth = 0;

		checkOpenClaimEnable();
		iSlipSelection = ((PrinterCommonProperties) m_objProperties)
				.getSlipSelection();
		confirmStation(1);
		iLineWidth = ((PrinterCommonProperties) m_objProperties)
				.getStnLineWidth(iSlipSelection);
		int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
		if (iMapMode != 1) {
			// Dots are converted to map units at 127 DPI, whatever the DPI used for printing.
			iLineWidth = UnitConversion.convertDotToMap(iLineWidth,
					iMapMode, 127);
		}
		return iLineWidth;
	}
	
	/**
	 * Builds the output channel, data queue and async thread only once; later calls do nothing
	 * while the thread exists. The buffer clear support is on only when bit 0x4000 of the
	 * other-function value is set.
	 */
	protected void createOutputInstance() throws JposException {
		try {
			//未生成の場合のみ生成する
			if (m_objAsyncThread == null) {
				/*******************************************************/
				//OutputToPrinter
				/*******************************************************/
				//外部出力先生成
				m_objOutputToPrinter = 
					OutputToPrinterFactory.createInstance(
							m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
				if (m_objOutputToPrinter == null) {	//nullだったら例外処理
					throw new JposException(-1,
							"Could not create an instance.");
				}

				//バッファクリア対応の設定
				m_objOutputToPrinter.setSupportedBufferClear(
						(m_objPrinterInit.getOtherFunction()
								& 
						0x4000)
						== 
						16384);

				//外部出力先オープン
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);

				//利用者例外生成クラス生成
				m_objOutputToPrinter.setCreateExceptionClass(
						m_objUPOSExceptionCreator);
		
				/*******************************************************/
				//AsyncDataQueue
				/*******************************************************/
				//データキュー生成
				m_objDataQueue = new AsyncDataQueue();
				if (m_objDataQueue == null) {	//nullだったら例外処理
					throw new JposException(-1,
							"Could not create an instance.");
				}
				//処理可能最大サイズをセット
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
		
				/*******************************************************/
				//AsyncThread
				/*******************************************************/
				//非同期処理スレッド ＜生成＞
				m_objAsyncThread =
					(AsyncThread)
					Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if (m_objAsyncThread == null) {	//nullだったら例外処理
					throw new JposException(-1,
							"Could not create an instance.");
				}
		
				// JavaPOS instanceも引数に加える
				m_objAsyncThread.setInstance(
					m_objOutputToPrinter, this, (POSPrinter) getEventSource(), m_objDataQueue);
				// The thread is started and then suspended at once, so it is left paused on
				// return.
				m_objAsyncThread.start();
				//非同期処理スレッドを一時停止状態にする。
				m_objAsyncThread.suspendThread();
			}
		} catch (Exception e) {
			// Any failure, including a missing thread class, is reported as error -1.
			throw new JposException(-1,
					e.getMessage(), e);
		}
	}
	
	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001.CommonService#directIO(int, int[], java.lang.Object)
	 */
	public synchronized void directIO(int iCommand, int[] aiData, Object object)
			throws JposException {
		// Commands 100 and 201 mark the call as an EJ write; the finally block always resets it.
		if (iCommand == 100) {
			m_IsWriteToEJ = true;
		} else if (iCommand == 201) {
			m_IsWriteToEJ = true;
		}
		try {
			checkOpenClaimEnable();
	
			// Both arguments must be non-null for every command, even those that do not use the
			// object.
			if (aiData == null) {
				throw new JposException(106,
						1004, "The 2nd parameter is illegal.");
			}
			if (object == null) {
				throw new JposException(106,
						1004, "The 3rd parameter is illegal.");
			}
	
			switch (iCommand) {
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
				break;
			}
		} finally {
			m_IsWriteToEJ = false;
		}
	}
				
	/**
	 * 伝票の強調印字を設定する。
	 * @param aiData 設定値(0 または 1)
	 * @throws JposException
	 */
	protected void setSlipEmphasis(int[] aiData)
	  throws JposException {
        checkOpenClaimEnable();
        // Emphasis needs bit 0x2 of the slip function. The value must be a single 0 or 1, and it
        // is passed on to the rotate and page mode helpers of station 1 if they exist.
        if ((this.m_objPrinterInit.getSlipFunction() & 0x2) != 0) {
            if (aiData == null || aiData.length != 1) {
                throw new JposException(106, 1003, "Function is not supported.");
            }
            if (aiData[0] != 1 && aiData[0] != 0) {
                throw new JposException(106, 1003, "Function is not supported.");
            }
            this.m_iSlipEmphasis = aiData[0];
            if (this.m_aobjRotatePrint[1] != null) {
                this.m_aobjRotatePrint[1].setSlipEmphasis(this.m_iSlipEmphasis);
            }
            if (this.m_aobjPageMode[1] != null) {
                this.m_aobjPageMode[1].setEmphasis(this.m_iSlipEmphasis);
            }
        } else {
            throw new JposException(106, 1003, "Function is not supported.");
        }
    }
	
    protected void updateSlpMaxLines() {
        int iBaseLineSpace = ((PrinterCommonProperties)this.m_objProperties).getStnLineSpacing(1);
        int iCharHeight = this.m_aobjStationSetting[1].getCurrentCharHeight();
        int iSlpMaxLines = 0;
        if (iBaseLineSpace != 0) {
            // Integer division, so with the default stored value 93, a character height of 24 and
            // a line spacing of 30 this gives (93 - 24) / 30 + 1 = 3 lines; a spacing of 0 leaves
            // SlpMaxLines at 0 instead of dividing by zero.
            iSlpMaxLines = (this.m_iSlpMaxLines - iCharHeight) / iBaseLineSpace + 1;
        }
        ((PrinterCommonProperties)this.m_objProperties).setSlpMaxLines(iSlpMaxLines);
    }

    protected void executeSelectPageMode(int[] aiData) throws JposException {
        int iSelectMode;
        if (aiData == null || aiData.length != 1) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }
        // Only 0 and 1 are accepted, matching the two entries of the slip page mode area array.
        if ((iSelectMode = aiData[0]) != 0 && 
            iSelectMode != 1) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }
        PrinterCommonProperties objProperties = (PrinterCommonProperties)this.m_objProperties;
        int iPageModeStation = objProperties.getPageModeStation();
        if (iPageModeStation == 0) {
            throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
        }
        int iStationIndex = this.getStationIndex(iPageModeStation);
        // The slip station index is replaced by the slip selection, and only a resulting index of
        // 1 is accepted.
        if (iStationIndex == 1) {
            iStationIndex = objProperties.getSlipSelection();
        }
        if (iStationIndex != 1) {
            throw new JposException(106, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
        }
        // The density mode cannot change while page mode printing is active.
        if (this.m_aobjPageMode[iStationIndex] != null && this.m_aobjPageMode[iStationIndex].isPageMode()) {
            throw new JposException(106, 1005, "Under pagemode printing.");
        }
        // Selecting the current mode again leaves the page mode properties untouched.
        if (iSelectMode == this.m_iSlpCurrentSelectPageMode) {
            return;
        }
        this.m_iSlpCurrentSelectPageMode = iSelectMode;
        // Switching modes loads that mode's area and resets direction, print area and positions
        // for station 1.
        objProperties.setPageModeArea(this.m_aobjSlpPageModeArea[this.m_iSlpCurrentSelectPageMode], 1);
        objProperties.setPageModePrintDirection(1, 1);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), 1);
        objProperties.setPageModeHorizontalPosition(0, 1);
        objProperties.setPageModeVerticalPosition(0, 1);
    }

	protected void initializePageModeStation(int iStationIndex) 
			throws JposException {
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// A page mode instance is created only for stations whose capability allows page mode, and
		// it is stored only after all setup succeeds.
		if (objProperties.getCapStnPageMode(iStationIndex)) {
			//ページモードクラス生成
			BasePageMode objPageMode = null;
			objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex], m_astrXmlPageModeClassAssem[iStationIndex]);
			try {
				//ページモードのインスタンスを初期化
				objPageMode.initializePageModeInstance(iStationIndex,
						objProperties);
				//ページモードにコマンド生成インスタンスをセット
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				//ページモードに対応機能クラスをセット
				objPageMode.setDeviceCapability(m_objCapStruct);
				//ページモードにビットマップ設定クラスをセット
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
				
				// Download font info file name.
				if (objPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
					((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}
				
				// Set POSPrinterserivice instance
				try {
					// A page mode class that rejects the service reference is still used.
					objPageMode.setPrinterService(this);
				} catch (IllegalParameterException e) {
					// ページモジュールが対応していない場合、スルー
				}

                if (iStationIndex == 1) {// 伝票に対して強調印字を実行
                    objPageMode.setEmphasis(this.m_iSlipEmphasis);
                }
				
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, 
										ex.getMessage(), ex);
			}
			m_aobjPageMode[iStationIndex] = objPageMode;
		}

		// Slip page mode density follows the selected page mode, 0 or 1.
		if (iStationIndex == 1) {
			try {
				m_aobjPageMode[iStationIndex].setDensity(m_iSlpCurrentSelectPageMode);
			} catch (PrinterCommandException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
		}
	}
	
	public synchronized void setBitmap(int iBitmapNumber, int iStation,
			String strFileName, int iWidth, int iAlignment)
			throws JposException {

		if (iStation == 2) {
			m_IsWriteToEJ = true;
		}
		try {
			checkOpenClaimEnable();
			
			// Station 4 with slip selection 4 is refused with an illegal-state error.
			if (iStation == 4) {
				if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 4) {
					throw new JposException(106, 1005, "The printer state is illegal.");
				}
			}
			
			super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
		} finally {
			m_IsWriteToEJ = false;
		}
	}
	
	/**
	 * プリンタの状態変化を処理する。
	 * @param objEvent	レスポンスイベントデータ
	 */
	public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
		//既に取り扱えないプリンタ(非存在状態)なら処理しない。
		if (objEvent == null 
			|| m_objProperties.getDeviceEnabled() == false) {
			// Events are ignored once the device is disabled.
			return;
		}
		/**********************/
		//STS情報をチェック
		/**********************/
		switch (objEvent.getResponseType()) {

		case 1:
			//ペーパーエンド状態からの復帰待ち状態 && 伝票印字不可能以外ならば
			if (m_bNoPaper == true) {
				// Only the printable-slip bit of the response is tested. When a slip is present,
				// the paper end flag is cleared, the slip is flagged for push-back and the event
				// goes on to the common handler.
				if ((
					objEvent.getResponseInt() & 
					m_objPrinterInit.getPrinterStateCapStruct()
									.getASB_PrintableSlip()
					) != 0) {
						//伝票があれば、ペーパーエンドフラグをOFF
						m_bNoPaper = false;
						//伝票挿入待ち状態フラグON(押し戻しフラグON)
						m_bCancelSlip = true;

						super.notifyPrinterResponse(objEvent);
						return;
				}
				//再度伝票センサ状態問合せて、検出結果をもって判断
				try {
					//オフライン確認
					m_objConfirmState
							.confirmOffline();
					//伝票残量問い合わせ
					int iStationIndex = 1;
					byte[] abyCommand = m_aobjCommandSetter[iStationIndex].
															getCommandSlipRemain();
					// The stored response is cleared before the slip remain query is sent.
					m_abyResponseData = null;
					sendOutputCommand(abyCommand, 0, true, true);
				} catch (PrinterStateException ex) {
					//何があってもフラグをはずす
					m_bNoPaper = false;
					return;

				} catch (JposException ex) {
					//特に何もしない
				}
			}
			break;
		default:
			break;
		}
		super.notifyPrinterResponse(objEvent);
	}

	/**
	 * プリンタ状態に応じた機種固有の処理。
	 * @param iState 新しい状態値
	 */
	protected void updateSpecifics(int iState) {
		switch (iState) {
		// If slip selection fails, the side and push-back flag stay unchanged and only the exit
		// trace is written.
		case 5:
			try {
				//伝票選択
				TraceWriter.println("m_objConfirmState@"+
					Integer.toHexString(m_objConfirmState.hashCode())
					+" - in",
					2);
				m_objConfirmState.setSlipSelect(1114);
				TraceWriter.println("m_objConfirmState@"+
					Integer.toHexString(m_objConfirmState.hashCode())
					+" - out",
					2);
				((PrinterCommonProperties)m_objProperties).setSlpPrintSide(
						0);
				//伝票押し戻し ＜フラグセット＞
				m_bCancelSlip = true;
			} catch (Exception ex) {
				TraceWriter.println("m_objConfirmState@"+
					Integer.toHexString(m_objConfirmState.hashCode())
					+" - out",
					2);
			}
			break;
		case 4:
			//ペーパーエンドフラグをセット
			m_bNoPaper = true;
			break;
		default:
			//共通処理
			super.updateSpecifics(iState);
			break;
		}
	}		
}
