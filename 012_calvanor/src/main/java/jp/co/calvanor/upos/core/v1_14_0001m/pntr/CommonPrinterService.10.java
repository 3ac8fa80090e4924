package jp.co.calvanor.upos.core.v1_14_0001m.pntr;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService114;

/**
 * @internal
 * This class describes a common part between template classes.<br>
 * 各テンプレートクラス間の共通部を記述するクラスです。<br>
 * 
 */
public abstract class CommonPrinterService extends CommonService
						implements	BaseAccessToService,
									PrinterResponseListener,
									PrinterInitializeListener,
									StateListener,
									POSPrinterService114,
									BaseNotifyFirmProcess,
									BaseFirmEventListener,
									BaseGetConfirmState {
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
	protected BasePrinterSetting m_objPrinterSetting = null;
	/**
	 * Per-station arrays are indexed by getStationIndex, 0 to 2; a null entry means the station
	 * lacks that feature.
	 */
	protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};
	protected DeviceCapabilityStruct m_objCapStruct = null;
	protected BaseTransactionPrint[] m_aobjTransactionPrint = {null, null, null};
	protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};
	protected BasePageMode[] m_aobjPageMode = {null, null, null};
	protected AsyncThread m_objAsyncThread = null;
	protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};
	protected StatisticsPrintStruct m_objPrintStruct = null;
	protected int m_iBinaryConversion = 0;
	/**
	 * Set when parsed data held an extended escape sequence.
	 */
	protected boolean m_bCreateResponseCommand = false;
	
	protected boolean m_bAppendLF = false;
	
	/**
	 * Upper bound for each wait on the immediate request window.
	 */
	protected long m_lXmlTransmitTimeout = 30000;
	
	/**
	 * Parser class name per station; it must be set before normal printing on that station.
	 */
	protected String[] m_astrXmlNormalClass = {null, null, null};
	
	protected boolean m_bIsSlipRotateFontType = false;
	/**
	 * Only 0 and 1 select a slip rotate font.
	 */
	protected int m_iSlipRotateFontType = 0;

	// Unicode
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;
	
	/**
	 * <p>すぐに印字を行います。<br>
	 * 
	 * @param iStation
	 * 印字先の指定
	 * @param strData
	 * 印字文字列<br>
	 * @throws JposException 
	 * 引数エラーの場合<br>
	 * プリンタの状態が異常の場合<br>
	 * JposExceptionという形で返します。<br>
	 */
    public synchronized void printImmediate(int iStation, String strData)
    	throws JposException {
		// 現在の状態のチェック
		checkOpenClaimEnable();
		
		// StationIndexの取得
		int iStationIndex = getStationIndex(iStation);
		
		byte[] abyData = null;
		if (strData == null) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The 2nd parameter is illegal.");
		}
		
		String strNewData = strData;
		// For character sets 254 and 255 the text is first turned into bytes using
		// m_iBinaryConversion, and those bytes, not the original chars, are printed.
		if (getCharacterSet() == 254 ||
				getCharacterSet() == 255) {
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			} catch (JposException objException) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
			}
			// Each byte is widened to one char in the range 0 to 255, so later steps see raw byte
			// values; e.g. byte 0xC3 (-61) & 0xFF gives char 195.
			char[] achData = new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				achData[i] = (char)(abyData[i] & 0xFF);
			}
			strNewData = new String(achData);
		}
		
		strNewData = replaceCRLF(strNewData);
		strNewData = replaceCharacter(strNewData);
		
		strNewData = NativeAdditionalProcessingModule.convertText(strNewData);
		
		// The immediate request window is opened before the send and closed after it, each wait
		// bounded by m_lXmlTransmitTimeout.
		m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
		
		// Immediate data is never put into a transaction and is always sent with the flow and
		// immediate flags set.
		executeNormalPrint(iStationIndex, strNewData, false, true, true);
		
		m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
	}
    
    /**
	 * <p>メモリ上のイメージデータの印字を行います。<br>
	 * ページモード中はページモード用の処理を、回転印字中は回転印字用の処理を行います。<br>
	 *
	 * @param iStation
	 * 印字先の指定<br>
	 * @param objData
	 * イメージデータ<br>
	 * @param type
	 * イメージデータ種別の指定<br>
	 * @param width
	 * 印字幅<br>
	 * @param alignment
	 * 整列指定<br>
	 * @throws JposException
	 * イメージデータ種別が異常な場合<br>
	 * 引数エラーの場合<br>
	 * 未サポートの場合<br>
	 * JposExceptionという形で返します。<br>
	 */
    public synchronized void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment)
		throws JposException {
		// 現在の状態のチェック
		checkOpenClaimEnable();
		
		// Types outside 0 to 3 are rejected before any station check; checkImageType then rejects
		// 0 and null data with the same message.
		if (type < 0 || type > 3) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The file format is illegal.");
		}
		
		if (!checkImageType(objData, type)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The file format is illegal.");
		}

		// StationIndexの取得
		int iStationIndex = getStationIndex(iStation);
		
		// 引数チェック
		if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
			// getStationIndex runs first, so its own station check takes precedence over this
			// journal check.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"station\" parameter is illegal.");
		}
		
		if (!getCapBitmap(iStationIndex)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1003,
				"There is no function.");
		}
		
		// 印字可否チェック
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			if (!checkPageModePrintBitmap(iStationIndex)) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"There is no function.");
			}
		}
		
		// Width and alignment are used as given when the map mode is 1 or when the value is zero
		// or negative; only positive values are converted.
		int iWidthDots = width;
		int iAlignmentDots = alignment;
		
		checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);
		
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);
		
		// The Y resolution is used for a 90-degree rotation that includes bitmaps, and for
		// page-mode directions 2 and 4; the page-mode choice is applied last.
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				if (m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
					iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
				}
			}
		}
		
		// ページモードの印字方向によってはY方向の解像度を使う
		boolean bPageMode = false;
		if (m_aobjPageMode[iStationIndex] != null) {
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				bPageMode = true;
				int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
				if (iDirection == 4 ||
					iDirection == 2) {
					iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
				}
			}
		}
		
		// マップモード単位からドット単位へ変換
		if (iCurrentMapMode != 1) {
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode, iXDPI);
			}
			if (iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(alignment, iCurrentMapMode, iXDPI);
			}
		}

		// Width is converted again here with the plain X resolution, overwriting the value from
		// above, so only the alignment keeps the Y resolution chosen for rotated or page-mode
		// output.
		if (iCurrentMapMode != 1) {
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}
		
		// Page mode returns here, so rotation and statistics handling below do not apply to it.
		if (bPageMode) {
			// ページモード中の場合
			executePageModePrintMemoryBitmap(iStationIndex, objData, iWidthDots, iAlignmentDots);
			return;
		}
		
		int iRotateMode = 1;
		boolean bRotatePrintMode = false;
		boolean bTransaction = false;
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
				if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
					bRotatePrintMode = true;
				}
			}
		}
		
		iRotateMode = checkRotatePrint(
					iStationIndex,
					iRotateMode,
					false,
					true,
					false);
		
		// Bitmaps go into a transaction only when they are not printed sideways.
		if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
			bTransaction = true;
		}
		
		// 印字コマンドの作成
		ImageControlFactory objImageControlFactory = new ImageControlFactory();
		BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

		byte[] abyData = getPrintBitmapCommand(
					iStationIndex,
					type,
					null,
					objData,
					iWidthDots,
					iAlignmentDots,
					objPrintBitmap,
					iRotateMode);
			
		if (bRotatePrintMode) {
			// 回転印字中
			printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
		}else {
			// 通常印字
			try {
				printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);
				if (!bTransaction) {
					setPrintedData(m_objPrintStruct);
				}else {
					((BaseTransactionPrint)m_aobjTransactionPrint[iStationIndex]).
															incrementPrintData(m_objPrintStruct);
				}
			} catch(JposException objException) {
				throw objException;
			} finally {
				// The statistics struct is cleared even on failure, so the next print cannot
				// record it again.
				m_objPrintStruct = null;
			}
		}
	}
	
	/**
	 * <p>イメージデータ種別のチェックを行います。
	 * 
	 * @param objData イメージデータ
	 * @param type イメージデータ種別
	 * @return データがあり、種別が1～3の場合はtrue、それ以外はfalse
	 */
	public boolean checkImageType(byte[] objData, int type) {
		// True only for non-null data with type 1, 2 or 3; an empty array passes.
		boolean result = true;
		
		if (objData == null) {
			result = false;
		} else if (type != 1 &&
				type != 2 && 
				type != 3) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * <p>2つのステーションへの同時印字の指定をチェックします。<br>
	 * 
	 * @param iStations
	 * 印字先の指定<br>
	 * @param strData1
	 * 印字データ<br>
	 * @param strData2
	 * 印字データ<br>
	 * @throws JposException
	 * 引数エラーの場合<br>
	 * 未サポートの場合<br>
	 * JposExceptionという形で返します。<br>
	 */
    public synchronized void printTwoNormal(int iStations, String strData1, String strData2)
		throws JposException {
		// 現在の状態のチェック
		checkOpenClaimEnable();
		
		// Cap設定
		switch (iStations) {
		// Each concurrent pair is accepted under two codes, and both share one capability check.
		// Only validation is done: an unsupported pair gives 1003, an unknown code 1004.
		case POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
		case 32771:
			if (!getCapConcurrentJrnRec()) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"The specified station is not mounted.");
			}
			break;
		case POSPrinterConst.PTR_S_JOURNAL_SLIP:
		case 32773:
			if (!getCapConcurrentJrnSlp()) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"The specified station is not mounted.");
			}
			break;
		case POSPrinterConst.PTR_S_RECEIPT_SLIP:
		case 32774:
			if (!getCapConcurrentRecSlp()) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"The specified station is not mounted.");
			}
			break;
		default:
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"station\" parameter is illegal.");
		}
	}
	
	/**
	 * <p>通常印字を行います。<br>
	 * 通常モード時に実行されます。<br>
	 */
	protected void executeNormalPrint(
			int iStationIndex,
			String strData,
			boolean bTransaction,
			boolean bFlow,
			boolean bImmediate)
			throws JposException {
		byte[] abyCommand = null;
		
		// 開始状態の設定
		BasePrinterSetting objStartSetting = (BasePrinterSetting)
			m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The end setting starts as a copy of the start setting; createNormalData changes it to
		// the state after this data, while the start setting keeps the state before it.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		
		abyCommand = createNormalData(
				iStationIndex,
				strData,
				objStartSetting,
				objEndSetting);
		
		if (!bTransaction) {
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			try {
				sendOutputData(outputData, getAsyncMode(), bFlow, bImmediate);
				setPrintedData(m_objPrintStruct);
			} catch(JposException objException) {
				throw objException;
			} finally {
				m_objPrintStruct = null;
			}
		}else {
			addTransactionData(
					iStationIndex,
					abyCommand,
					objStartSetting,
					objEndSetting);

			// 改行で終わらない場合は改行の追加が必要
			if (strData.endsWith("\n")) {
				m_bAppendLF = false;
			}else {
				m_bAppendLF = true;
			}
		}
		
		// 内部プロパティの更新
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		if (!objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		// Unicode
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());
	}
	
	/**
	 * <p>通常印字を行います。<br>
	 * 同期で送信します。<br>
	 */
	protected void executeNormalPrint(
			int iStationIndex,
			String strData)
			throws JposException {
		byte[] abyCommand = null;
		
		// 開始状態の設定
		BasePrinterSetting objStartSetting = (BasePrinterSetting)
			m_objPrinterSetting.getPrinterSetting(iStationIndex);
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		
		abyCommand = createNormalData(
				iStationIndex,
				strData,
				objStartSetting,
				objEndSetting);
		OutputDataStruct outputData = new OutputDataStruct();
		outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
		try {
			// Always sent synchronously with flow on and not as immediate, whatever the async
			// mode.
			sendOutputData(outputData, false, true, false);
			setPrintedData(m_objPrintStruct);
		} catch(JposException objException) {
			throw objException;
		} finally {
			m_objPrintStruct = null;
		}
			
		// 内部プロパティの更新
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		if (!objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		// Unicode
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());
	}
	
	/**
	 * <p>回転印字を行います。<br>
	 * 90度回転時に実行されます。<br>
	 */
	protected void executeSidewayPrint(
			int iStationIndex,
			String strData)
			throws JposException {
		// Index 1 is handled as the slip station: print side 2 is unsupported, and the slip
		// selection must still equal the one saved when rotation began, otherwise 1005.
		if (iStationIndex == 1) {
			int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
			if (iPrintSide == 2) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1003,
						"Function is not supported.");
			}
			// SlipSelection
			if (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() !=
				m_objPrinterSetting.getSlipSelection()) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1005,
					"The printer state is illegal.");
			}
		}
		
		// 回転印字用のフォントを一時的に設定
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		// The font is swapped only when the slip line-chars list has exactly two entries;
		// m_iSlipRotateFontType values other than 0 or 1 leave the font as it is.
		if(iStationIndex == 1) {
			String strLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
			String[] astrLineChars = strLineChars.split(",");
			if(astrLineChars.length == 2) {
				if(m_iSlipRotateFontType == 0) {
					m_objPrinterSetting.setFontIndex(0);
				}
				else if (m_iSlipRotateFontType == 1){
					m_objPrinterSetting.setFontIndex(1);
				}
				setSlpCharcterFontInfo();
			}
		}
		
		// This snapshot must be taken between setting the rotate font and restoring the old one,
		// so it alone carries the rotate font.
		BasePrinterSetting objPrinterSetting = (BasePrinterSetting)
		m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// フォントを元に戻す
		if(iStationIndex == 1) {
			m_objPrinterSetting.setFontIndex(iFontIndex);
			setSlpCharcterFontInfo();
		}
		
		if(iStationIndex == 1 && m_bIsSlipRotateFontType){
			m_aobjRotatePrint[iStationIndex].setSlipRotateFont(m_bIsSlipRotateFontType);
			m_aobjRotatePrint[iStationIndex].setSlipRotateFontType(m_iSlipRotateFontType);
		}
		
		try {
			// The rotate object for this station must exist; data is collected in it rather than
			// sent.
			m_aobjRotatePrint[iStationIndex].appendPrintData(
					strData,
					objPrinterSetting,
					(PrinterCommonProperties)m_objProperties);
		} catch(PrinterCommandException e) {
			throw new JposException(
					e.getErrorCode(),
					e.getErrorCodeExtended(),
					e.getMessage(),
					e);
		} catch(IllegalParameterException e) {
			throw new JposException(
					-1,
					e.getMessage(),
					e);
		}
	}
	
	/**
	 * <p>ページモード印字を行います。<br>
	 */
	protected void executePageModePrint(
			int iStationIndex,
			String strData)
			throws JposException {
		
		BasePrinterSetting objPrinterSetting = (BasePrinterSetting)
			m_objPrinterSetting.getPrinterSetting(iStationIndex);
		
		try {
			// The page-mode object for this station must exist; data is collected in it rather
			// than sent.
			m_aobjPageMode[iStationIndex].appendPrintData(
					strData,
					objPrinterSetting,
					(PrinterCommonProperties)m_objProperties);
		} catch(PrinterCommandException e) {
			throw new JposException(
					e.getErrorCode(),
					e.getErrorCodeExtended(),
					e.getMessage(),
					e);
		} catch(IllegalParameterException e) {
			throw new JposException(
					-1,
					e.getMessage(),
					e);
		}
	}

	protected byte[] createNormalData(
			int iStationIndex,
			String strData,
			BasePrinterSetting objStartSetting,
			BasePrinterSetting objEndSetting)
			throws JposException {
		BaseAnalyzeESCSequence objESCSequence = null;
		byte[] abyCommand = new byte[0];
		try {
			// 中央・右寄せのシーケンスを含まない場合は"_thermal"なしのクラスを使う
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// The "_thermal" variant is used only when the data holds a centre or right alignment
			// sequence; otherwise the suffix and all after it are cut, e.g.
			// "x.UnicodeAnalyzeESCSequence_thermal" becomes "x.UnicodeAnalyzeESCSequence".
			if ((strData.indexOf("\u001b|cA") == -1) && (strData.indexOf("\u001b|rA") == -1) && (strXmlNormalClass.indexOf("_thermal") != -1)){
				strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
			}

			// A new parser is created by reflection on every call; any failure, including a
			// missing class name, is wrapped as a JposException with code -1.
			objESCSequence = (BaseAnalyzeESCSequence)Class
				.forName(strXmlNormalClass)
				.newInstance();
			objESCSequence.setCommandCreator(
				m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(
				m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(
					m_aobjSetBitmap[iStationIndex]);
			}

			objESCSequence.setPrinterService(this);
			// Both Unicode parser types need the device info file and character control before
			// parsing.
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence) {
				((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			
			abyCommand = objESCSequence.createPrintCommand(
				strData,
				(PrinterCommonProperties)m_objProperties,
				objEndSetting);

			// 拡張シーケンスが含まれる場合はtrueとする
			if (objESCSequence.getESCCommandIncluded()) {
				// This flag is only ever set to true here, never cleared.
				m_bCreateResponseCommand = true;
			}

			objStartSetting.setBuffer(objESCSequence.getNeedFeed());
			
			// 統計情報の取得
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			m_objPrintStruct.setLinePrintedCount(1);
		} catch(PrinterCommandException e) {
			throw new JposException(
					e.getErrorCode(),
					e.getErrorCodeExtended(),
					e.getMessage(),
					e);
		} catch(IllegalParameterException e) {
			throw new JposException(
					-1,
					e.getMessage(),
					e);
		} catch (Exception e) {
			throw new JposException(
					-1,
					e.getMessage(),
					e);
		}
		return abyCommand;
	}
	
	public synchronized void rotatePrint(int iStation, int iRotation)
			throws JposException {
		// 現在の状態のチェック
		checkOpenClaimEnable();
		
		// StationIndexの取得
		int iStationIndex = getStationIndex(iStation);
		
		if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"station\" parameter is illegal.");
		}
		
		// Bit 0x2000 asks for bitmap rotation and bit 0x1000 for barcode rotation; neither is
		// allowed when checkRotatePrint returns direction 1.
		boolean bRotateBitmap = ((iRotation & 0x2000) != 0);
		boolean bRotateBarcode = ((iRotation & 0x1000) != 0);
		int iDirection = checkRotatePrint(iStationIndex, iRotation, true, bRotateBitmap, bRotateBarcode);
		if (iDirection == 1) {
			if (bRotateBitmap || bRotateBarcode) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 2nd parameter is illegal.");
			}
		}
		
		// Rotation cannot change while in page mode; this runs before the unchanged-mode check, so
		// it throws even if the mode is the same.
		if (m_aobjPageMode[iStationIndex] != null) {
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1005,
						"Under pagemode printing.");
			}
		}
		
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].getMode() == iRotation) {
				// 何もせずに復帰する
				return;
			}
		}
		
		// ビットマップ・バーコードの指定を除いた現在の方向
		int iCurrentDirection = 1;
		if (m_aobjRotatePrint[iStationIndex] != null) {
			iCurrentDirection = (m_aobjRotatePrint[iStationIndex].getMode() & ~0x3000);
		}

		// The print direction is changed only when it differs with the bitmap and barcode bits
		// (0x3000) masked off; e.g. going from 0x2000|d to d sends no command and only updates the
		// stored mode.
		if (iCurrentDirection != iDirection) {
			executeRotatePrint(iStationIndex, iDirection, getAsyncMode());
		}
		
		// モードの設定
		if (m_aobjRotatePrint[iStationIndex] != null) {
			m_aobjRotatePrint[iStationIndex].setMode(iRotation);
		}
	}
}
