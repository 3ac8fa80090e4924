package jp.co.calvanor.upos.H6000IV.pntr;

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

public class H6000IVService extends CommonPrinterService implements
		UPOSPOSPrinterConst, BaseAccessToServiceEJ {
	// true: 送信データをEJへ書き込む
	protected boolean m_IsWriteToEJ = false;

	/**
	 * ダウンロード可能サイズチェック
	 *
	 * @param		iWidth					[I-]  幅（ドット単位）
	 * @param		iHeight					[I-]  高さ（ドット単位）
	 * @param		iColor					[I-]  イメージ色数
	 * @param		iDownloadFreeSize		[I-]  ダウンロード使用可能サイズ
	 * @return	成否
	 **/
	@Override
	protected boolean checkGraphDownloadSize(final int iWidth,
			final int iHeight, final int iColor, final int iDownloadFreeSize) {
		// Size is rows times bytes per row times colour count, plus a 24-byte header; rows are
		// padded up to whole bytes. Example: width 100, height 50, one colour gives 50 * 13 + 24 =
		// 674; with two colours it is 50 * 13 * 2 + 24 + 1 = 1325.
		int iImageSize = (iHeight * ((iWidth + 7) / 8)) * iColor + 24; // 使用サイズを計算
		if (iColor == 2)
			iImageSize++; // カラーの場合にヘッダサイズが1Byte増加
		if (iImageSize > iDownloadFreeSize)
			return false;

		// A size exactly equal to the free size still fits.
		return true;
	}

	/**
	 * 行間設定
	 *
	 * @param iSlpLineSpacing	[I-] 行間設定
	 *             
	 * @exception JposException
	 **/
	@Override
	public void setSlpLineSpacing(final int iSlpLineSpacing)
			throws JposException {
		checkOpenClaimEnable();
		// 用紙選択パラメータによって処理を分ける
		final int iSlipSelection = ((PrinterCommonProperties) m_objProperties)
				.getSlipSelection();
		// Selection 4 skips the base call here and applies the spacing below only when function
		// bit 4 is set. Selection 3 with bit 2 also refreshes the maximum line count.
		if (iSlipSelection != 4) {
			super.setSlpLineSpacing(iSlpLineSpacing);
		}
		// プリンタ側の用紙機能によって処理を分ける
		final int iSlipFunction = (m_objPrinterInit.getSlipFunction());
		if (iSlipSelection == 3 && (iSlipFunction & 2) != 0) {
			// 最大行数を更新する
			updateSlpMaxLines();
		} else if (iSlipSelection == 4
				&& (iSlipFunction & 4) != 0) {
			super.setSlpLineSpacing(iSlpLineSpacing);
		}
	}

	/**
	 * 統計情報のアップデート
	 * <p>
	 * 統計項目の Retrieve / Reset / Update のプロパティを "false" に設定する。
	 * </p>
	 */
	protected void updateStatsProperties() {
		final String strProperty = "false";
		// Two statistics IDs times three items gives six updates, all set to "false".
		final int[] aiStatisticsID = { 0x7DB, 0x7DC };
		final String[] astrItemName = { "Retrieve", "Reset", "Update" };
		for (int i = 0; i < aiStatisticsID.length; i++) {
			for (int j = 0; j < astrItemName.length; j++) {
				updateStatisticsProperty(aiStatisticsID[i], astrItemName[j],
						strProperty);

			}
		}

	}

	/**
	 * 出力用のリソースを解放する。
	 * <p>
	 * ：データキューの削除<BR>
	 * ：スレッドの停止<BR>
	 * ：スレッド用Objectの解放<BR>
	 * ：出力サービスの終了<BR>
	 * ：書き込み中データのクリア<BR>
	 * 
	 *
	 */
	@Override
	protected void deleteOutputInstance() {
		// 印字データキューの解放
		if (m_objDataQueue != null) {
			TraceWriter.println(
					"m_objDataQueue@"
							+ Integer.toHexString(m_objDataQueue.hashCode())
							+ " - in", 2);
			// The queue is cleared before the reference is dropped.
			m_objDataQueue.clearData();
			TraceWriter.println("m_objDataQueue@"
					+ Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					2);
			m_objDataQueue = null;
		}

		// スレッドの停止
		if (m_objAsyncThread != null) {
			int iState;
			final Object objWait = new Object();
			final long lStartTime = System.currentTimeMillis();
			// Polls every 25 ms until the state becomes 2 or twice m_lXmlTransmitTimeout
			// milliseconds have passed. For example, 5000 gives up to 10000 ms. Interrupts are
			// ignored, and the thread is stopped whether or not state 2 was reached.
			synchronized (objWait) { // waitのための排他
				// 状態が2になるか、送信タイムアウトの2倍の時間が経つまで待つ
				while ((lStartTime + (m_lXmlTransmitTimeout * 2L)) >= System
						.currentTimeMillis()) {
					iState = m_objProperties.getState();
					if (iState == 2) {
						break;
					}
					try {
						objWait.wait(25L);
					} catch (final InterruptedException e) {
					}
				}
			}
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.deleteService();
			// The shared output instance is released by port after its service is deleted.
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}

		// 書き込み中データを解除
		clearWritingData(true);
	}

	/**
	 * トランザクション印字の制御処理を行う。
	 * 
	 * @param iStationIndex
	 *            作成対象のステーション(index)
	 * @param iControl
	 *            トランザクション印字の制御指定値
	 * @param bAsyncMode
	 *            非同期モードかどうか
	 * @throws JposException
	 */
	@Override
	protected void executeTransactionPrint(final int iStationIndex,
			final int iControl, final boolean bAsyncMode)
			throws JposException {
		// Only 11 (start) and 12 (end) do anything; other control values are ignored.
		switch (iControl) {
		case 11:
			// 回転印字実行中の場合、エラーとする
			if (m_aobjRotatePrint[iStationIndex] != null
					&& m_aobjRotatePrint[iStationIndex].isRotate90()) {
				// A transaction cannot start while a 90-degree rotate print is active.
				throw new JposException(106,
						1005, "Under rotation printing.");
			}

			// トランザクションコマンド生成クラスインスタンス生成し、印字設定を設定する。
			m_aobjTransactionPrint[iStationIndex] = null;
			try {
				m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint) Class
						.forName(m_astrXmlTransClass[iStationIndex])
						.newInstance();
				m_aobjTransactionPrint[iStationIndex]
						.setMode(11);
				m_aobjTransactionPrint[iStationIndex]
						.setStartSetting(m_objPrinterSetting
								.getPrinterSetting(iStationIndex));
				m_aobjTransactionPrint[iStationIndex]
						.setPrintSetting(m_objPrinterSetting
								.getPrinterSetting(iStationIndex));
			} catch (final PrinterCommandException ex) {
				throw new JposException(ex.getErrorCode(),
						ex.getErrorCodeExtended(), ex.getMessage(), ex);

			} catch (final IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			} catch (final Exception ex) {
				// Any failure to load or instantiate the configured class is reported with code
				// -1.
				throw new JposException(-1, ex.getMessage(), ex);
			}

			break;

		case 12:
			if (m_aobjTransactionPrint[iStationIndex] != null) {

				// 回転印字実行時回転印字状態を一時的に解除する。
				if (m_aobjRotatePrint[iStationIndex] != null
						&& m_aobjRotatePrint[iStationIndex].isRotate90()) {
					// Issuing mode 1 and then the saved mode leaves the rotate mode as it was once
					// the transaction is sent.
					final int iRotateMode = m_aobjRotatePrint[iStationIndex]
							.getMode();
					executeRotatePrint(iStationIndex,
							1, bAsyncMode);
					executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
				}

				// 改行追加
				if (m_bAppendLF) {
					// A pending line feed is added once and the flag is cleared.
					m_aobjTransactionPrint[iStationIndex]
							.appendData(new byte[] { 0x0a });
					m_bAppendLF = false;
				}

				final byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex]
						.getData();
				// 印字データの存在確認を行う。
				if (abyPrintData != null && abyPrintData.length != 0) {
					final BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex]
							.getStartSetting();
					final BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex]
							.getPrintSetting();
					final OutputDataStruct outputData = new OutputDataStruct();
					outputData.setDataInformation(abyPrintData, objStartSetting,
							objEndSetting, true);

					// m_objPrintStruct must be set before sending, because sendOutputData attaches
					// it when EJ writing is on. It is cleared in the finally block even if the
					// send fails.
					try {
						// 統計情報保持インスタンス取得
						m_objPrintStruct = m_aobjTransactionPrint[iStationIndex]
								.getStatisticsPrintStruct();

						// 印字データの送信
						sendOutputData(outputData, bAsyncMode, true, false);

						// 統計情報の追加
						setPrintedData(m_objPrintStruct);
					} catch (final JposException ex) {
						throw ex;
					} finally {
						// 統計情報保持インスタンス解放
						m_objPrintStruct = null;
					}
				}
				// The transaction is flushed and dropped even when it holds no data, so nothing is
				// sent for an empty transaction.
				m_aobjTransactionPrint[iStationIndex].flushData();
				m_aobjTransactionPrint[iStationIndex] = null;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * プリンターコマンド送信の為の処理を行う。<br>
	 * 
	 * @param outputData
	 *            送信データ情報
	 * @param iTransmitType
	 *            送信タイプ
	 * @param bAsync
	 *            非同期モードかどうか
	 * @param bFlow
	 *            フロー指定
	 * @param bImmediate
	 *            即時送信指定
	 * @throws JposException
	 */
	@Override
	protected void sendOutputData(final OutputDataStruct outputData,
			final int iTransmitType, final boolean bAsync,
			final boolean bFlow, final boolean bImmediate) throws JposException {
		// EJ非同期実行中は、エラーを返す。
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			// Rejects every send with error 113 while EJ asynchronous output is running, before
			// any data is prepared.
			final JposException ex = new JposException(
					113,
					0,
					"Printer is being used by another process.");
			throw ex;
		}
		// The EJ flag and the statistics struct are attached only while EJ writing is requested;
		// otherwise outputData is passed on untouched.
		if (m_IsWriteToEJ) {
			// EJ書き込み指定と統計情報の設定
			outputData.setWriteToEJ(m_IsWriteToEJ);
			outputData.setStatisticsPrintStruct(m_objPrintStruct);
		}
		super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
	}
	
	/**
	 * サービス独自の設定処理を行う。
	 * 
	 * @throws JposException
	 */
	@Override
	protected void initializeServiceSetting() throws JposException {
		// Set before the base initialization and checked again after it, so ESC R 0 is appended
		// only if the base call leaves the flag true.
		m_bXMLDefalutICSMatchingUnicodeModule = true;

		ByteArray objTempArray = null;

		super.initializeServiceSetting();

		// 初期化コマンドに ESC R 0 を追加する。
		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			// With no existing initialize command, ESC R 0 becomes the whole command; otherwise it
			// is appended at the end.
			if (m_abyInitializeCommand == null) {
				objTempArray = new ByteArray();
			} else {
				objTempArray = new ByteArray(m_abyInitializeCommand);
			}
			objTempArray.append(0x1b);
			objTempArray.append(0x52);
			objTempArray.append(0x00);
			m_abyInitializeCommand = objTempArray.getBytes();
		}

		// ブザーは未対応とする。
		m_bSupportBuzzer = false;

		// 拡張フォント設定の読み込み
		initializeSettingExtentionFont();
	}

	/*
	 * 拡張フォントの設定値を読み込む
	 * @throws JposException
	 */
	protected void initializeSettingExtentionFont() throws JposException {
		//ExCodePage
		try {
			// Each key is read separately, so a missing or failing key leaves only that field
			// unchanged.
			m_strXMLExFontCodePage = m_objEntry.getStringValue("ExCodePage");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExFontBaseLine
		try {
			m_strXMLExFontBaseLine = m_objEntry
					.getStringValue("ExFontBaseLine");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExFontCount
		try {
			m_strXMLExFontCount = m_objEntry.getStringValue("ExFontCount");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExFontHeight
		try {
			m_strXMLExFontHeight = m_objEntry.getStringValue("ExFontHeight");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExFontWidth
		try {
			m_strXMLExFontWidht = m_objEntry.getStringValue("ExFontWidth");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExLineFeed
		try {
			m_strXMLExFontLineFeed = m_objEntry.getStringValue("ExLineFeed");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExRegistered
		try {
			m_strXMLExFontRegistered = m_objEntry.getStringValue("ExRegistered");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}
		//ExStation
		try {
			m_strXMLExFontStation = m_objEntry.getStringValue("ExStation");
		} catch (final Exception e) {
			// 取得エラーは無視する。
		}		
	}

	@Override
	protected void checkBarCodeSize(final int iStationIndex, int oParHeight,
			int oParWidth, int oParAlignment, final int iRotateMode) throws JposException {
		// 引数チェック
		if (oParHeight <= 0) {
			throw new JposException(106,
					1004, "\"height\" parameter is illegal.");
		}
		if (oParWidth <= 0) {
			throw new JposException(106,
					1004, "\"width\" parameter is illegal.");
		}
		// Zero and positive values pass this check. Of the negative values, only -1, -2 and -3 are
		// accepted.
		if (oParAlignment < 0 && oParAlignment != -1
				&& oParAlignment != -2
				&& oParAlignment != -3) {
			throw new JposException(106,
					1004 , "\"alignment\" parameter is illegal.");
		}

		int iMaxWidth = getLineWidth(iStationIndex, true);
		int iMaxHeight = getMaxPageHeight(iStationIndex, true);

		// rotateModeの指定で回転されている場合、width、alignmentのチェック対象範囲が変更される
		if (iRotateMode == 257
				|| iRotateMode == 258) {
			final int iTempHeight = iMaxHeight;
			iMaxHeight = iMaxWidth;
			iMaxWidth = iTempHeight;
		}

		// バーコード種別が1の場合、高さの上限を確認する。
		if (getBarCodeType(m_iBarCodeSymbology) == 1) {
			// The 255-dot limit is converted to map units unless the map mode is 1. For slip
			// selection 3 it is replaced by the page height of station 3.
			int iBoundaryValue = 255;
			final int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
			if (iMapMode != 1) {
				final int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
				iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue,
						iMapMode, iYDpi);
			}

			if (((PrinterCommonProperties) m_objProperties)
					.getSlipSelection() == 3) {
				iBoundaryValue = getMaxPageHeight(3, true);
			}
			if (oParHeight > iBoundaryValue)
				throw new JposException(106,
						1004 , "\"height\" parameter is illegal.");
		}

		// widthの妥当性を判断する。
		if (oParWidth > iMaxWidth) {
			throw new JposException(106,
					1004 , "\"width\" parameter is illegal.");
		}

		// alignmentの指定と領域の関係チェック
		if (oParAlignment > 0) {
			if (oParAlignment > iMaxWidth) {
				throw new JposException(106,
						1004 , "\"alignment\" parameter is illegal.");
			}

			// A positive alignment is checked alone and then together with the width against the
			// same line width.
			if (oParWidth + oParAlignment > iMaxWidth) {
				throw new JposException(106,
						1004 , "\"width\" parameter is illegal.");
			}

			// バーコード印字設定時のAlignment位置用コマンド確認
			final byte[] abyLeftMargin = m_aobjCommandSetter[iStationIndex]
					.getCommandLeftMargin(oParAlignment, iStationIndex);
			// An empty command means the setter cannot express this margin, so the call fails with
			// 1003.
			if (abyLeftMargin.length == 0) {
				throw new JposException(106,
						1003, "\"alignment\" parameter is illegal.");
			}
		} else if ((oParAlignment == -2) || (oParAlignment == -3)) {
			// バーコード印字設定時のAlignment位置用コマンド確認
			final byte[] abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(oParAlignment, iStationIndex);
			if (abyAlignment.length == 0) {
				throw new JposException(106,
						1003, "\"alignment\" parameter is illegal.");
			}
		}
	}

	/**
	 * バーコードを印刷する。<br>
	 * <br>
	 * 本メソッドでは、各パラメータの妥当性を判断し、バーコード印字を行う。<br>
	 * ページモード時はページモード用の印字処理を行う。<br>
	 * 
	 * @param station
	 *            印字ステーション
	 * @param data
	 *            バーコードデータ
	 * @param symbology
	 *            シンボル種別
	 * @param height
	 *            印字バーコード高さ(mapmode単位)
	 * @param width
	 *            印字バーコード幅(mapmode単位)
	 * @param alignment
	 *            印字位置指定
	 * @param textPosition
	 *            文字列配置指定
	 * @throws JposException
	 */
	@Override
	public synchronized void printBarCode(final int station,
			final String data, final int symbology, final int height,
			final int width, final int alignment, final int textPosition)
			throws JposException {

		// ステーション2への印字時は「IsWriteToEJ」をTRUEとする。
		if (station == 2) {
			// Set before the try so that the finally block clears it on every exit path, including
			// validation errors.
			m_IsWriteToEJ = true;
		}

		try {
			// 1. パラメータの妥当性をチェックする。
			// 1-a.OpenClaim Check the Enable
			checkOpenClaimEnable();

			String ver_info = "";
			ver_info = CommonProperties.getUposVersion();

			// checkInitialized runs only when the version string is "false".
			if (ver_info.equals("false")) {
				checkInitialized();
			}

			// 1-b.ステーション妥当性確認と設定
			final int iStationIndex = getStationIndex(station);
			// The station index is resolved first, so an invalid station fails there before this
			// check.
			if (station == 1) {
				// 対応外のステーションパラメータでエラー
				throw new JposException(106,
						1004, "\"station\" parameter is illegal.");
			}
			// 1-c.バーコード対応の確認
			if (!getCapBarCode(iStationIndex)) {
				throw new JposException(106,
						1003, "There is no function.");
			}
			// 1-d. ページモード時の実行可否確認
			if (m_aobjPageMode[iStationIndex] != null
					&& m_aobjPageMode[iStationIndex].isPageMode()) {
				if (!checkPageModePrintBarcode(iStationIndex)) {
					throw new JposException(106,
							1003, "There is no function.");
				}
			}

			// Values start in map units. Only positive values are converted, so the negative
			// alignment codes -1, -2 and -3 reach the creator unchanged.
			int iHeightDots = height;
			int iWidthDots = width;
			int iAlignmentDots = alignment;

			// Parameters are validated in map units, before conversion to dots.
			checkPrintBarCodeParameter(iStationIndex, data, symbology,
					iHeightDots, iWidthDots, iAlignmentDots, textPosition);

			// ドット幅、高さ、起点位置の設定
			final int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties)
					.getMapMode();
			if (iCurrentMapMode != 1) {
				if (iHeightDots > 0) {
					iHeightDots = UnitConversion.convertMapToDot(height,
							iCurrentMapMode, m_objCapStruct
									.getPrintDpiY(iStationIndex));
				}
				if (iWidthDots > 0) {
					iWidthDots = UnitConversion.convertMapToDot(width,
							iCurrentMapMode, m_objCapStruct
									.getPrintDpiX(iStationIndex));
				}
				if (iAlignmentDots > 0) {
					iAlignmentDots = UnitConversion.convertMapToDot(alignment,
							iCurrentMapMode, m_objCapStruct
									.getPrintDpiX(iStationIndex));
				}
			}

			// 2. バーコードデータを変換する。
			byte[] abyData = null;

			try {
				abyData = convertBarCodeData(data, symbology);
			} catch (final JposException ex) {
				// Any conversion failure is reported as an illegal data parameter; the cause is
				// not kept.
				throw new JposException(106, 1004,
						"\"data\" parameter is illegal.");
			}
			// 3.印字データの印刷
			if (m_aobjPageMode[iStationIndex] == null
					|| !m_aobjPageMode[iStationIndex].isPageMode()) {
				// 通常印字の場合

				int iRotateMode = 1;
				boolean bRotatePrintMode = false;
				boolean bAddRotateCommand = false;
				boolean bTransaction = false;

				// The default comes from RotateSpecial. An active barcode rotate print overrides
				// it.
				iRotateMode = ((PrinterCommonProperties) m_objProperties)
						.getRotateSpecial();
				// rotateモードがバーコード印字の場合、
				if (m_aobjRotatePrint[iStationIndex] != null
						&& m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
						bRotatePrintMode = true;
					}
				}

				// rotateModeが設定可能な値かチェックする。
				iRotateMode = checkRotatePrint(iStationIndex, iRotateMode,
						false, false, true);

				// Rotation is built into the barcode command only when no rotate print is active
				// and the mode is not 1.
				if (!bRotatePrintMode && iRotateMode != 1) {
					bAddRotateCommand = true;
				}

				// 回転印字中でないトランザクション印字の場合
				if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
					bTransaction = true;
				}

				BarCodeCommandStruct objCommandStruct = null;
				try {
					final BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
							iStationIndex, iHeightDots, iWidthDots,
							iAlignmentDots, textPosition, iRotateMode);

					if (objCommandCreator instanceof BaseBarCodeCommandCreator2) {

						final PrinterCommonProperties pcpObject = (PrinterCommonProperties) m_objProperties;
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintDpiX(m_objCapStruct
										.getPrintDpiX(iStationIndex));
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintDpiY(m_objCapStruct
										.getPrintDpiY(iStationIndex));
						// During a rotate print, the X and Y print areas swap.
						if (bRotatePrintMode) {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setPrintAreaX(m_objCapStruct
											.getMaxPageHeight(iStationIndex));
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setPrintAreaY(pcpObject
											.getStnLineWidth(iStationIndex));
						} else {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setPrintAreaX(pcpObject
											.getStnLineWidth(iStationIndex));
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setPrintAreaY(m_objCapStruct
											.getMaxPageHeight(iStationIndex));
						}
						// HRIサイズの計算
						if (textPosition != -11) {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeX(m_objCapStruct
											.getDefaultCharWidth(iStationIndex)
											* data.length());
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeY(pcpObject
											.getStnLineHeight(iStationIndex));
						} else {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeX(0);
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeY(0);
						}
					}
					// HRI width is the default character width times the data length; for example,
					// 12 * 8 characters gives 96. A textPosition of -11 gives zero HRI size.
					objCommandStruct = objCommandCreator.createBarCodeCommand(
							symbology, abyData, bAddRotateCommand);
					// The command already carries the rotation, so mode 1 is passed on to keep
					// printNormalBarCode from rotating it again.
					if (bAddRotateCommand) {
						iRotateMode = 1;
					}

					// For slip selection 3, the generated height is checked again against the page
					// height of station 3.
					if (((PrinterCommonProperties) m_objProperties)
							.getSlipSelection() == 3) {
						if (getMaxPageHeight(3, true) < objCommandStruct
								.getHeight()) {
							throw new JposException(106,
									1004,
									"\"height\" parameter is illegal.");
						}
					}
				} catch (final PrintBarCodeException ex) {
					// The creator's error code becomes the extended code under error 106.
					throw new JposException(106,
							ex.getErrorCode(), ex.getMessage(), ex);
				} catch (final IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				// 回転印字中は横向きのバーコード印字を行う。
				if (bRotatePrintMode) {
					printSidewayBarCode(iStationIndex, objCommandStruct,
							iRotateMode);
				} else {
					// 統計情報用保持領域のインスタンス生成
					m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
					m_objPrintStruct.setCharPrintedCount(objCommandStruct
							.getHeight(),
							objCommandStruct.getWidth(), m_objCapStruct
									.getDefaultCharHeight(iStationIndex),
							m_objCapStruct.getDefaultCharWidth(iStationIndex),
							m_objPrinterSetting.getLineSpacing());
					// バーコード印字数の設定
					m_objPrintStruct.setBarCodePrintedCount(1);

					try {
						printNormalBarCode(iStationIndex, objCommandStruct
								.getCommand(), iRotateMode, bTransaction);

						// 統計情報の追加
						if (!bTransaction) {
							// 通常印字時の動作
							setPrintedData(m_objPrintStruct);
						} else {
							// トランザクション印字時の動作
							m_aobjTransactionPrint[iStationIndex]
									.incrementPrintData(m_objPrintStruct);
						}

					} catch (final JposException ex) {
						throw ex;
					} finally {
						// 統計情報保持インスタンス解放
						m_objPrintStruct = null;
					}
				}
			} else {
				// ページモードの場合

				try {
					// In page mode, alignment 0 goes to the creator and the real alignment is
					// given to executePageModePrintBarcode. Rotation follows the page mode
					// direction, and the print areas are never swapped.
					final BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
							iStationIndex, iHeightDots, iWidthDots, 0,
							textPosition,
							getRotateModeFromPageModeDirection(iStationIndex));

					if (objCommandCreator instanceof BaseBarCodeCommandCreator2) {
						final PrinterCommonProperties pcpObject = (PrinterCommonProperties) m_objProperties;
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintDpiX(m_objCapStruct
										.getPrintDpiX(iStationIndex));
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintDpiY(m_objCapStruct
										.getPrintDpiY(iStationIndex));
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintAreaX(pcpObject
										.getStnLineWidth(iStationIndex));
						((BaseBarCodeCommandCreator2) objCommandCreator)
								.setPrintAreaY(m_objCapStruct
										.getMaxPageHeight(iStationIndex));
						// HRIサイズの計算
						if (textPosition != -11) {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeX(m_objCapStruct
											.getDefaultCharWidth(iStationIndex)
											* data.length());
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeY(pcpObject
											.getStnLineHeight(iStationIndex));
						} else {
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeX(0);
							((BaseBarCodeCommandCreator2) objCommandCreator)
									.setHRIFontSizeY(0);
						}
					}
					executePageModePrintBarcode(iStationIndex, symbology,
							iAlignmentDots, abyData, objCommandCreator);
				} catch (final IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		} finally {
			// EJ書き込み指定を解除する。
			m_IsWriteToEJ = false;
		}
	}
}
