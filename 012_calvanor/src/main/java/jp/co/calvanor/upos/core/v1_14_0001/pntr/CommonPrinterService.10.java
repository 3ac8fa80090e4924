package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
		PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess,
		BaseFirmEventListener {
	/** プリンタ状態保持クラス */
	protected BasePrinterSetting m_objPrinterSetting = null;
	/** コマンド生成クラス */
	protected BaseCommandSetter[] m_aobjCommandSetter = { null, null, null };
	/** デバイス機能クラス */
	protected DeviceCapabilityStruct m_objCapStruct = null;
	/** トランザクション印刷実行クラス */
	protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };
	/** 回転印刷実行クラス */
	protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };
	/** ページモード管理クラス */
	protected BasePageMode[] m_aobjPageMode = { null, null, null };
	/** ビットマップ画像印刷用コマンド生成クラス */
	protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };
	/** 印刷統計情報クラス */
	protected StatisticsPrintStruct m_objPrintStruct = null;
	/** 濃度設定 */
	protected int m_iSlipEmphasis = -1;
	/** ESCコマンドフラグ */
	protected boolean m_bCreateResponseCommand = false;
	/** 改行コード付加要求フラグ */
	protected boolean m_bAppendLF = false;
	/** ANKテキスト出力クラス（基本） */
	protected String[] m_astrXmlNormalClass = { null, null, null };
	/** ANKテキスト出力クラス（回転）*/
	protected String[] m_astrXmlRotateClass = { null, null, null };
	/** フォント指定フラグ */
	protected boolean m_bIsSlipRotateFontType = false;
	/** フォント種別 */
	protected int m_iSlipRotateFontType = 0;
	/** コード設定クラス */
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

	/**
	 * Only checks that the station pair can print at once. A supported pair whose concurrent
	 * capability is false fails with 1003, and any other station value fails with 1004.
	 */
	public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException {
		checkOpenClaimEnable();

		// 同時印刷可能なステーションの組み合わせか確認する
		switch (iStations) {
		// ジャーナルとレシート両方の場合
		case POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
		// This literal is accepted and checked exactly like the journal/receipt constant above it.
		case 32771:
			if (getCapConcurrentJrnRec() == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
						"The specified station is not mounted.");
			}
			break;
		// ジャーナルとスリップ両方の場合
		case POSPrinterConst.PTR_S_JOURNAL_SLIP:
		// This literal is accepted and checked exactly like the journal/slip constant above it.
		case 32773:
			if (getCapConcurrentJrnSlp() == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
						"The specified station is not mounted.");
			}
			break;
		// レシートとスリップ両方の場合
		case POSPrinterConst.PTR_S_RECEIPT_SLIP:
		// This literal is accepted and checked exactly like the receipt/slip constant above it.
		case 32774:
			if (getCapConcurrentRecSlp() == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
						"The specified station is not mounted.");
			}
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"\"station\" parameter is illegal.");
		}

	}

	/**
	 * 印刷実行一式
	 * 
	 * @param iStationIndex
	 *            印刷対象
	 * @param strData
	 *            印刷データ
	 * @param bTransaction
	 *            トランザクション印刷
	 * @param bFlow
	 *            改行後のHeadの移動方式
	 * @param bImmediate
	 *            即時印刷
	 * @throws JposException
	 *             印刷処理の実行に失敗した場合
	 */
	protected void executeNormalPrint(int iStationIndex, String strData, boolean bTransaction, boolean bFlow,
			boolean bImmediate) throws JposException {

		// ローカルで必要な変数を定義
		byte[] abyCommand = null;
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The clone lets createNormalData update the end state while the start state stays as it
		// was before the data. Both are handed on with the command bytes.
		BasePrinterSetting objEndSetting = (BasePrinterSetting) objStartSetting.clone();
		// printer 共通部分の実装
		abyCommand = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);

		if (bTransaction == false) {
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			// プリント情報を送信バッファに追加し、必要であれば送信
			try {

				sendOutputData(outputData, getAsyncMode(), bFlow, bImmediate);
				// 印刷統計データ設定
				setPrintedData(m_objPrintStruct);
			} catch (JposException ex) {
				// The finally block clears m_objPrintStruct even when sending fails, so the next
				// print never reuses these statistics.
				throw ex;
			} finally {
				// 印刷重量統計コマンド変数初期化
				m_objPrintStruct = null;
			}
		} else {// トランザクション印刷中のとき
			// In transaction mode the bytes are buffered, not sent, and no print statistics are
			// recorded here.
			addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);

			// This remembers whether the buffered data ended without a newline. Only the
			// transaction path updates the flag.
			if (strData.endsWith("\n") == false) {
				m_bAppendLF = true;
			} else {
				m_bAppendLF = false;
			}
		}
		// プリンタ状態セット
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		if(objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())==false){
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());
	}

	/**
	 * 印刷実行
	 * 
	 * @param iStationIndex
	 *            印刷対象
	 * @param strData
	 *            印刷データ
	 * @throws JposException
	 *             印刷処理の実行に失敗した場合
	 */
	protected void executeNormalPrint(int iStationIndex, String strData) throws JposException {

		// ローカルで必要な変数を定義
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		BasePrinterSetting objEndSetting = (BasePrinterSetting) objStartSetting.clone();
		// printer 共通部分の実装
		byte[] abyCommand = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);

		OutputDataStruct outputData = new OutputDataStruct();
		outputData.setDataInformation(abyCommand,objStartSetting, objEndSetting, true);
		// プリント情報を送信バッファに追加し、必要であれば送信
		try {
			// This overload always sends synchronously, with flow true and immediate false,
			// whatever the async mode is.
			sendOutputData(outputData, false, true, false);
			// 印刷統計データ設定
			setPrintedData(m_objPrintStruct);
		} catch (JposException ex) {
			throw ex;
		} finally {
			// 印刷重量統計コマンド変数初期化
			m_objPrintStruct = null;
		}

		// プリンタ状態セット
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		if(objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())==false){
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());
	}

	/**
	 * 回転印刷を行う
	 * 
	 * @param iStationIndex
	 *            印刷対象
	 * @param strData
	 *            印刷データ
	 * @throws JposException
	 *             印刷処理の実行に失敗した場合
	 */
	protected void executeSidewayPrint(int iStationIndex, String strData) throws JposException {
		// Index 1 gets the slip checks. Print side 2 is rejected with 1003. The slip selection
		// must still equal the one captured when rotation started, otherwise the call fails with
		// 1005.
		if (iStationIndex == 1) {
			int iPrintSide = ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
			if(iPrintSide == 2){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1003,
						"Function is not supported.");
			}
			//前提条件（上記以外）が満たされていない場合は、JPOS_E_ILLEGALを発行する
			if(m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()!=m_objPrinterSetting.getSlipSelection()){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1005,
						"The printer state is illegal.");
			}
		}
		//回転印刷設定値を設定する
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		if (iStationIndex == 1) {
			String strLineChars = ((PrinterCommonProperties) m_objProperties).
									getStnLineCharsList(iStationIndex);
			// A list with exactly two comma-separated entries enables the rotation font. For
			// example "a,b" gives length 2. A rotation font type other than 0 or 1 keeps the
			// current font.
			String []astrLineChars = strLineChars.split(",");
			//回転印刷の指定がある場合
			if (astrLineChars.length == 2) {
				//フォント設定
				if(m_iSlipRotateFontType == 0){
					m_objPrinterSetting.setFontIndex(0);
				}else if(m_iSlipRotateFontType == 1){
					m_objPrinterSetting.setFontIndex(1);
				}
				//設定値を変更する
				setSlpCharcterFontInfo();
			}
		}
		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		//回転印刷設定値を元に戻す
		if (iStationIndex == 1) {
			m_objPrinterSetting.setFontIndex(iFontIndex);
			setSlpCharcterFontInfo();
		}
		if (iStationIndex == 1 && m_bIsSlipRotateFontType == true){
			m_aobjRotatePrint[iStationIndex].setSlipRotateFont(m_bIsSlipRotateFontType);
			m_aobjRotatePrint[iStationIndex].setSlipRotateFontType(m_iSlipRotateFontType);
		}

		// バッファやプリンタ状態保持のためのクラスから処理要求
		try {
			// PrinterCommandException keeps its error codes. IllegalParameterException becomes a
			// JposException with code -1.
			m_aobjRotatePrint[iStationIndex].appendPrintData(strData, objPrinterSetting, ((PrinterCommonProperties)m_objProperties));
		} catch (PrinterCommandException ex) {
			throw new JposException(
					ex.getErrorCode(), 
					ex.getErrorCodeExtended(), 
					ex.getMessage(), 
					ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * ページモード印刷<br>
	 * 
	 * @param iStationIndex
	 *            印刷対象
	 * @param strData
	 *            印刷データ
	 * @throws JposException
	 */
	protected void executePageModePrint(int iStationIndex, String strData) throws JposException {

		// 現在のプリンタ設定を取得
		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		try {
			// バッファやプリンタ状態保持のためのクラスから処理要求
			m_aobjPageMode[iStationIndex].appendPrintData(strData, objPrinterSetting, ((PrinterCommonProperties)m_objProperties));
			
		} catch (PrinterCommandException ex) {
			throw new JposException(
					ex.getErrorCode(), 
					ex.getErrorCodeExtended(), 
					ex.getMessage(), 
					ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * 印刷データを生成する。
	 * 
	 * @param iStationIndex
	 * 			　ステーションインデックス
	 * @param strData
	 *            印刷データ
	 * @param objStartSetting
	 *            印刷開始時プリンター設定
	 * @param objEndSetting
	 *            印刷終了後プリンター設定
	 * @return 印刷コマンド
	 * @throws JposException
	 */
	protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objStartSetting,
			BasePrinterSetting objEndSetting) throws JposException {
		byte[] abyCommand = new byte[0];
		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// The "_thermal" suffix is cut off unless the data holds the centre or right alignment
			// escape sequence. For example "X_thermal" becomes "X" for plain data.
			if((strData.indexOf("\u001b|cA")==-1) && (strData.indexOf("\u001b|rA")==-1) && (strXmlNormalClass.indexOf("_thermal") != -1)) {
				strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
			}
			// A new analyzer is built by class name on every call, so no parse state carries over
			// between calls. Reflection failures reach the last catch and become code -1.
			BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			objESCSequence.setPrinterService(this);
			
			// The two Unicode analyzer types are checked separately. Each gets the device info
			// file and the character control.
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence){
				((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal){
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			abyCommand = objESCSequence.createPrintCommand(strData,(PrinterCommonProperties)m_objProperties,objEndSetting);

			// ESCコマンドが内在していた場合
			if (objESCSequence.getESCCommandIncluded()) {
				// This flag is only ever set to true here, never cleared.
				m_bCreateResponseCommand = true;
			}
			
			//計算前にフィードがいるかどうか
			objStartSetting.setBuffer(objESCSequence.getNeedFeed());
			// 印刷重量統計コマンド取得
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			// 印刷行数統計データの計算
			m_objPrintStruct.setLinePrintedCount(1);

			return abyCommand;

		} catch (PrinterCommandException ex) {
			throw new JposException(
					ex.getErrorCode(), 
					ex.getErrorCodeExtended(), 
					ex.getMessage(), 
					ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {
		// 前提条件の確認
		checkOpenClaimEnable();

		// stationに対応した配列インデックスを取得
		int iStationIndex = getStationIndex(iStation);
		//スリップレシート以外はローテイトプリントが使用できない
		if(iStation == POSPrinterConst.PTR_S_JOURNAL){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,
					"\"station\" parameter is illegal.");
		}


		// bitmap回転、barcode回転を確認する
		boolean bRotateBitmap = ((iRotation & POSPrinterConst.PTR_RP_BITMAP) != 0);
		boolean bRotateBarcode = ((iRotation & POSPrinterConst.PTR_RP_BARCODE) != 0);
		// 回転印刷方向を確認する
		int iDirection = checkRotatePrint(iStationIndex, iRotation, true, bRotateBitmap, bRotateBarcode);
		//モードがNormalの場合、ビットマップ回転とバーコードの回転をさせることは出来ない
		if(iDirection == POSPrinterConst.PTR_RP_NORMAL) {
			// bitmap回転、barcode回転
			if (bRotateBitmap || bRotateBarcode) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
						"The 2nd parameter is illegal.");
			}
		}
		// ページモードチェック
		if ((m_aobjPageMode[iStationIndex] != null) && (m_aobjPageMode[iStationIndex].isPageMode())) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
					"Under pagemode printing.");
		}

		// 既に同じモードの場合は何もしない
		if ((m_aobjRotatePrint[iStationIndex] != null) && (m_aobjRotatePrint[iStationIndex].getMode() == iRotation)) {
			return;
		}
		//現在のモードを比較
		int iCurrentDirection = POSPrinterConst.PTR_RP_NORMAL;
		if(m_aobjRotatePrint[iStationIndex] != null) {
			// The flags are masked off so only a direction change flushes and rebuilds. LEFT90
			// followed by LEFT90|BITMAP skips executeRotatePrint and only updates the mode at line
			// 421.
			iCurrentDirection = m_aobjRotatePrint[iStationIndex].getMode() & ~(POSPrinterConst.PTR_RP_BITMAP |POSPrinterConst.PTR_RP_BARCODE);//現在のモードの取得
		}
		//異なる場合、モードの変更をする
		if(iCurrentDirection != iDirection) {
			executeRotatePrint(iStationIndex, iDirection, getAsyncMode());
		}

		if (m_aobjRotatePrint[iStationIndex] != null) {
			m_aobjRotatePrint[iStationIndex].setMode(iRotation);
		}
	}

	/**
	 * 回転印刷モードを設定する。
	 * 
	 * @param iStationIndex
	 *            配列インデックス
	 * @param iRotateMode
	 *            回転印刷モード
	 * @param bAsyncMode
	 *            非同期モード
	 * @throws JposException
	 *             プリンタ状態が回転印刷可能な状態でなかった場合
	 */
	protected void executeRotatePrint(int iStationIndex, int iRotateMode, boolean bAsyncMode) throws JposException {
		//ビットマップ・バーコード回転印刷は除去
		int iDirection = iRotateMode &  ~(POSPrinterConst.PTR_RP_BITMAP |POSPrinterConst.PTR_RP_BARCODE);

		// 現在のオブジェクトを削除
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// Only 90-degree rotation holds buffered data. Any other mode is just discarded below.
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				/**
				 * スリップ印刷の場合
				 * 前提条件以外の場合、JPOS_E_ILLEGALを発行する
				 */
				if (iStationIndex == 1) {
					int iPrintSide = ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
					if(iPrintSide == 2){
						throw new JposException(JposConst.JPOS_E_ILLEGAL,1003,
								"Function is not supported.");
					}
				}
				// ここでダンプを発行
				if (m_aobjRotatePrint[iStationIndex].getRotateData().length != 0) {
					ByteArray objArray = new ByteArray();
					objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
					
					//回転印刷の開始情報を保持する
					BasePrinterSetting objStartSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
					//回転印刷中の各種設定を保持する
					BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
					// The start marks buffered and the end unbuffered, so the flushed block is
					// handled as one unit.
					objStartSetting.setBuffer(true);
					objEndSetting.setBuffer(false);
					
					// Independent properties plus the differences between the rotation's print
					// setting and the current state give restore commands. These are appended
					// after the rotated data.
					long lDifference = m_objPrinterSetting.getIndependentProperties();
					lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);
					if (lDifference != 0x0000000000000000L) {
						objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
					}

					m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();

					// During a transaction the flushed rotation data joins the transaction buffer
					// and is not sent.
					if (m_aobjTransactionPrint[iStationIndex] != null) {
						addTransactionData(iStationIndex, objArray.getBytes(),objStartSetting,objEndSetting);
					} else {
						OutputDataStruct objOutputData = new OutputDataStruct();
						objOutputData.setDataInformation(objArray.getBytes(),objStartSetting,objEndSetting,true);
						
						if (m_aobjRotatePrint[iStationIndex].getESCCommandIncluded()) {
							m_bCreateResponseCommand = true;
						}

						try {
							sendOutputData(objOutputData, bAsyncMode, true, false);
							setPrintedData(m_objPrintStruct);
						} catch (JposException ex) {
							// 回転データを元に戻す
							m_aobjRotatePrint[iStationIndex].undoRotateData();
							throw ex;
						} finally {
							// 印刷統計データ初期化
							m_objPrintStruct = null;
						}
					}
				}
			}
			// Buffered data is dropped and the slot cleared before any new mode is built.
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			m_aobjRotatePrint[iStationIndex] = null;
		}

		// 回転印刷モードを有効にする
		if (iDirection != POSPrinterConst.PTR_RP_NORMAL) {
			// The rotation object is created from the configured class name. Any reflection
			// failure becomes code -1.
			try { m_aobjRotatePrint[iStationIndex] =
					(BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
			} catch (Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			try {
				if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint){
					((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
				}
				m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
				m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setPrinterService(this);

				if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint){
					((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}
			}
			catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			// The start setting is captured at mode entry. executeSidewayPrint later compares its
			// slip selection against the current one.
			m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
			if (iStationIndex == 1) {
				m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
			}
		}
		if(m_aobjRotatePrint[iStationIndex] != null) {
			// The stored mode keeps the bitmap and barcode flags, and rotatePrint compares against
			// it.
			m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
		}
		// プリンタ状態セット
		m_objPrinterSetting.setRotationMode(iDirection);
	}

	/**
	 * 回転印刷が可能な状態か
	 * 
	 * @param iStationIndex
	 *            配列インデックス
	 * @param iRotateMode
	 *            回転印刷モード
	 * @param bText
	 *            テキスト有無
	 * @param bBitmap
	 *            ビットマップ有無
	 * @param bBarcode
	 *            バーコード有無
	 * @return 回転印刷方向特定範囲内の値
	 * @throws JposException
	 *             回転印刷方向が不正、または回転印刷に対応していない場合
	 */
	protected int checkRotatePrint(int iStationIndex, int iRotateMode, boolean bText, boolean bBitmap, boolean bBarcode)
			throws JposException {

		// Bitmap and barcode flags are stripped. The remaining bits must be exactly one of the
		// four directions.
		int iDirection = iRotateMode &  ~(POSPrinterConst.PTR_RP_BITMAP | POSPrinterConst.PTR_RP_BARCODE);
		switch (iDirection) {
		case POSPrinterConst.PTR_RP_NORMAL:
		case POSPrinterConst.PTR_RP_LEFT90:
		case POSPrinterConst.PTR_RP_RIGHT90:
		case POSPrinterConst.PTR_RP_ROTATE180:
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"The 2nd parameter is illegal.");
		}

		// Text capability is checked only when bText is true. Normal direction always passes this
		// check.
		if((bText) 
		   && (((iDirection == POSPrinterConst.PTR_RP_LEFT90)   && (!getCapLeft90(iStationIndex)))
			|| ((iDirection == POSPrinterConst.PTR_RP_RIGHT90)  && (!getCapRight90(iStationIndex)))
			|| ((iDirection == POSPrinterConst.PTR_RP_ROTATE180)&& (!getCapRotate180(iStationIndex))))) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"Rotation printing is not supported.");
		}

		// Bitmap and barcode need the direction to appear exactly in their station's rotation
		// list.
		if (bBitmap) {
			int[] aiBitmapList = getBitmapRotationList(iStationIndex);
			checkRotateList(iDirection,aiBitmapList);
		}

		if (bBarcode) {
			int[] aiBarcodeList = getBarCodeRotationList(iStationIndex);
			checkRotateList(iDirection,aiBarcodeList);
		}
		return iDirection;
	}

	/**
	 * 回転印刷選択値と回転印刷対応可否フラグが一致するか
	 * 
	 * @param iDirection
	 *            回転印刷方向
	 * @param aiRotationList
	 *            回転印刷可能相フラグ
	 * @throws JposException
	 *             一致しない場合
	 */
	protected void checkRotateList(int iDirection, int[] aiRotationList) throws JposException{
		// A null or empty list means no rotation is supported, so even the normal direction fails.
		if ((aiRotationList == null) || (aiRotationList.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"Rotation printing is not supported.");
		}
		boolean bSupport = false;
		for (int iCount = 0; iCount < aiRotationList.length; iCount++) {
			if (aiRotationList[iCount] == iDirection) {
				bSupport = true;
				break;
			}
		}
		if (bSupport == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"Rotation printing is not supported.");
		}
	}

	public synchronized void transactionPrint(int iStation, int iControl) throws JposException {
		// 前提条件の確認
		checkOpenClaimEnable();

		// station文字列に対応する配列インデックスを取得する
		int iStationIndex = getStationIndex(iStation);

		// Only the transaction and normal controls are accepted, otherwise the call fails with
		// 1004.
		if ((iControl != POSPrinterConst.PTR_TP_TRANSACTION) && (iControl != POSPrinterConst.PTR_TP_NORMAL)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"The 2nd parameter is illegal.");
		}

		//既に同じモードの場合はエラーとならない
		if (m_aobjTransactionPrint[iStationIndex] != null) {
			if (m_aobjTransactionPrint[iStationIndex].getMode() == iControl) {
				return;
			}
		}else if ((m_aobjTransactionPrint[iStationIndex] == null) && (iControl == POSPrinterConst.PTR_TP_NORMAL)) {
			return;
		}

		executeTransactionPrint(iStationIndex, iControl, getAsyncMode());
	}

}
