package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import java.util.HashMap;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * POSPrinterサービスの基幹部分です。
 * <p>
 * Model共通の処理で必要な各種宣言やメソッド等が定義されています。
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener,
	PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {
	// モデルにより異なるもの → サブクラスで new する

	/**
	 * <b>m_objPrinterSetting</b> は、プリンタ設定オブジェクトを保持します。<br>
	 * プリンタ設定オブジェクトは、BasePrinterSettingを親とするサブクラスのインスタンスです。<br>
	 */
	protected BasePrinterSetting m_objPrinterSetting = null;

	/**
	 * <b>m_aobjStationSetting</b> は、プリンタstationオブジェクトを保持します。<br>
	 * プリンタstationオブジェクトは、ステーション毎のプロパティやメソッドを扱います。
	 * プリンタstationオブジェクトは、BaseStationSettingを親とするサブクラスのインスタンスです。<br>
	 */
	protected BaseStationSetting[] m_aobjStationSetting = {null,null,null,null,null};

	/**
	 * <b>m_aobjCommandSetter</b> は、コマンドセッターオブジェクトを保持します。<br>
	 * コマンドセッターオブジェクトは、ＥＳＣ／ＰＯＳコマンドに関するメソッドを扱います。
	 * コマンドセッターオブジェクトは、BaseCommandSetterを親とするサブクラスのインスタンスです。<br>
	 */
	protected BaseCommandSetter[]     m_aobjCommandSetter = {null,null,null};

	/**
	 * <b>m_objCapStruct</b> は、デバイスキャパビリティーオブジェクトを保持します。<br>
	 * 印字解像度やデフォルト文字サイズ等の取得に使用します。<br>
	 */
	protected DeviceCapabilityStruct              m_objCapStruct     = null;

	/**
	 * <b>m_aobjTransactionPrint</b> は、プリンタトランザクションオブジェクトを保持します。<br>
	 * プリンタトランザクションオブジェクトは、ステーション毎のトランザクション印字を扱います。
	 * プリンタトランザクションオブジェクトは、BaseTransactionPrintを親とするサブクラスのインスタンスです。<br>
	 */
	protected BaseTransactionPrint[]              m_aobjTransactionPrint = {null,null,null};

	/**
	 * <b>m_aobjRotatePrint</b> は、プリンタローテートオブジェクトを保持します。<br>
	 * プリンタローテートオブジェクトは、回転印字に関するメソッドを扱います。
	 * プリンタローテートオブジェクトは、BaseRotatePrintを親とするサブクラスのインスタンスです。<br>
	 */
	protected BaseRotatePrint[]                   m_aobjRotatePrint  = {null,null,null};

	/**
	 * <b>m_aobjPageMode </b> は、プリンタページモードオブジェクトを保持します。<br>
	 * プリンタページモードオブジェクトは、ステーション毎のプロパティやメソッドを扱います。
	 * プリンタページモードオブジェクトは、BasePageModeを親とするサブクラスのインスタンスです。<br>
	 */
	protected BasePageMode[]                      m_aobjPageMode     = {null,null,null};

	/**
	 * <b>m_aMapBarCodeType</b> は、バーコードマップオブジェクトを保持します。<br>
	 * バーコードマップオブジェクトは、ステーション毎に対応するバーコード種類を扱います。
	 * バーコードマップオブジェクトは、HashMapのインスタンスです。<br>
	 */
	protected HashMap[]                           m_aMapBarCodeType = {null,null,null};

	protected int   m_iCode128Type = 0;                 // Default Code128 charSet
	protected int   m_iBinaryConversion = 0;            // Binary convert type
	protected int[] m_aiBarcodeMinimumModuleElement = {0, 0, 0};	// Minimum module size

	protected int m_iBarCodeSymbology = 0;              // current barcode type

	protected int     m_iXMLCode128CompactPrintMode = 0;      // Code128 Compact Print Mode
	protected boolean m_bXMLGS1128GSReplace = false;          // GS1-128 GS Replace Enable Flag
	protected boolean m_bXMLBarcodeLargerModuleSize = false; // Barcode Larger Module Size Enable Flag
	protected boolean m_bXMLBarcodeCompression = false;       // Barcode Compression Enable Flag
	protected int     m_iXMLAztecErrorCorreaction = 23;             // Aztec ErrorCorrection Level
	protected int     m_iXMLAztecCombactMode = 0;             // Aztec CompactMode

	/**
	 * barcode印字
	 * @param iStation 出力先ステーション
	 * @param strData バーコードデータ
	 * @param iSymbology バーコード種類
	 * @param iHeight バーコードの高さ
	 * @param iWidth バーコード幅
	 * @param iAlignment バーコード位置
	 * @param iTextPosition 人間可読文字位置
	 * @exception JposException 各種エラーが発生した場合
	 */
	synchronized public void printBarCode(int iStation, String strData, int iSymbology, int iHeight, int iWidth,
											int iAlignment, int iTextPosition) throws JposException {
		checkOpenClaimEnable();								// オープン・クレーム状態をチェックします。

		String ver_info = CommonProperties.getUposVersion();
		// Initialization is checked only when getUposVersion returns "false".
		if( ver_info.equals("false") ) {
			checkInitialized();								// 初期化完了をチェックします。
		}

		int iStationIndex = getStationIndex(iStation);		// iStationからステーションインデックスを取得します。

		// Journal is rejected even if the station index lookup succeeded.
		if( iStation == jpos.POSPrinterConst.PTR_S_JOURNAL ){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
								1004, "\"station\" parameter is illegal.");
		}

		if (getCapBarCode(iStationIndex) == false) {		// バーコードの可否をチェックします。
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
								1003, "There is no function.");
		}

		// In page mode the bar code must also be supported there, or 1003 is raised.
		if (m_aobjPageMode[iStationIndex] != null){
			if (m_aobjPageMode[iStationIndex].isPageMode() == true ){
				// PageModeの時
				if (checkPageModePrintBarcode(iStationIndex) == false){
					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
								1003, "There is no function.");
				}
			}
		}

		// 印字パラメータの妥当性をチェックします。
		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;
		checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, 
												iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

		// MapModeがdot以外の場合、dotに換算します。
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		if (iCurrentMapMode != jpos.POSPrinterConst.PTR_MM_DOTS){
			if( iHeightDots>0 ){
				iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode,
																	m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if( iWidthDots>0 ){
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode,
																	m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			// Only positive values are converted; a negative alignment is one of the PTR_BC_LEFT,
			// CENTER or RIGHT constants and must reach the creator unchanged.
			if( iAlignmentDots>0 ){
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode,
																	m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		// ＢＡＲＣＯＤＥデータの変換をします。
		byte[] abyData = null;
		try {
			// 指定されたデータをバーコードデータへ変換します。
			abyData = convertBarCodeData(strData, iSymbology);
		} catch (JposException ex) {
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
								1004, "\"data\" parameter is illegal.");
		}

		if (m_aobjPageMode[iStationIndex] != null){
			if (m_aobjPageMode[iStationIndex].isPageMode() == true ){
				// PageModeの時
				try {
					// Alignment is passed as 0 here and the rotation follows the page mode
					// direction; executePageModePrintBarcode receives the converted alignment
					// separately.
					BaseBarCodeCommandCreator objCommandCreator =
									createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, 0,
											iTextPosition, getRotateModeFromPageModeDirection(iStationIndex));	//アラインメント指定は無効

					// コマンドエリアプロパティの設定
					PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
					objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));					// 印字解像度X値設定
					objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));					// 印字解像度Y値設定
					objCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));		// 印字エリアX設定
					objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));				// 印字エリアY設定
					if (iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_NONE) {
						// HRI text width is the default char width times the data length, e.g. 12
						// dots and "12345" give 60.
						objCommandCreator.setHRIFontSizeX(
								m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());	// 文字幅（データ文字数分）
						objCommandCreator.setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
					} else {
						objCommandCreator.setHRIFontSizeX(0);
						objCommandCreator.setHRIFontSizeY(0);
					}

					executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
					// Page mode printing returns here, so it adds nothing to statistics or to a
					// transaction.
					return;
				} catch (IllegalParameterException e) {
					throw new JposException(-1, e.getMessage(), e);
				}
			}
		}

		int     iRotateMode = jpos.POSPrinterConst.PTR_RP_NORMAL;
		boolean bRotatePrintMode = false;
		boolean bAddRotateCommand = false;
		boolean bTransaction = false;

		// Rotation印字の状態を取得します。
		iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
		if (m_aobjRotatePrint[iStationIndex] != null){
			if (m_aobjRotatePrint[iStationIndex].isRotateBarcode() == true) {
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
				if (m_aobjRotatePrint[iStationIndex].isRotate90() == true) {
					bRotatePrintMode = true;
				}
			}
		}

		// Rotation印字の可否をチェックします。
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

		// In sideways printing no rotate command is embedded; otherwise any non-normal mode is
		// embedded in the bar code command itself.
		if (bRotatePrintMode == false) {
			if (iRotateMode != jpos.POSPrinterConst.PTR_RP_NORMAL){
				// 回転印字が必要な場合
				bAddRotateCommand = true;
			}
		}

		// トランザクション印字かの判断をします。
		if (bRotatePrintMode == false) {
			if (m_aobjTransactionPrint[iStationIndex] != null) {
				bTransaction = true;
			}
		}

		// バーコードコマンドの生成をします。
		BarCodeCommandStruct objCommandStruct = null;
		try {
			BaseBarCodeCommandCreator objCommandCreator =
					createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, iAlignmentDots,
											iTextPosition, iRotateMode);

			// コマンドエリアプロパティの設定
			PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
			objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));					// 印字解像度X値設定
			objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));					// 印字解像度Y値設定
			// Sideways printing swaps the print area: X is bounded by the page height and Y by the
			// line width.
			if (bRotatePrintMode == true) {
				objCommandCreator.setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));			// 個別回転印字の場合
				objCommandCreator.setPrintAreaY(pcpObject.getStnLineWidth(iStationIndex));
			} else {
				objCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));	// 印字エリアX設定
				objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));				// 印字エリアY設定
			}
			if (iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_NONE) {
				objCommandCreator.setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex)
																						* strData.length());	// 文字幅（データ文字数分）
				objCommandCreator.setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
			} else {
				objCommandCreator.setHRIFontSizeX(0);
				objCommandCreator.setHRIFontSizeY(0);
			}

			objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);

			// The rotation is already inside the command, so the printer is sent NORMAL to avoid
			// rotating twice.
			if (bAddRotateCommand == true) {
				// コマンドそのものが回転コマンドを含むのでRotate属性はNormalにします。
				iRotateMode = jpos.POSPrinterConst.PTR_RP_NORMAL;
			}
		} catch (PrintBarCodeException ex) {
			// エラーコード、エラーメッセージを設定
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			// エラーコード、エラーメッセージを設定
			throw new JposException(-1, ex.getMessage(), ex);
		}

		// 個別回転印字の場合
		if (bRotatePrintMode == true) {
			printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
		}
		// バーコードコマンドの発行をします。
		else {
			printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);

			// Statistics用印字データ保存
			StatisticsPrintStruct objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),			// 印字高さ
									objCommandStruct.getWidth(),					// 印字幅
									m_objCapStruct.getDefaultCharHeight(iStationIndex),		// 行(縦)ピッチ
									m_objCapStruct.getDefaultCharWidth(iStationIndex),		// 列(横)ピッチ
									m_objPrinterSetting.getLineSpacing());			// 行間設定
			objPrintStruct.setBarCodePrintedCount(1);					// バーコード印字回数に加算

			// During a transaction the counts go to the transaction object instead of the service
			// totals.
			if (bTransaction == false) {
				// 印字量を加算します。
				setPrintedData(objPrintStruct);
			} else {
				// トランザクション印字中の場合、トランザクション側に加算します。
				m_aobjTransactionPrint[iStationIndex].incrementPrintData(objPrintStruct);
			}
			objPrintStruct = null;
		}
	}

	/**
	 * バーコードパラメータをチェックします。
	 * @param iStationIndex ステーションインデックス
	 * @param strData バーコードデータ
	 * @param iSymbology バーコード種類
	 * @param iHeight バーコード高さ
	 * @param iWidth バーコード幅
	 * @param iAlignment アラインメント
	 * @param iTextPosition 人間可読文字位置
	 * @exception JposException パラメータに問題がある場合
	 */
	protected void checkPrintBarCodeParameter(int iStationIndex, String strData, int iSymbology,
										int iHeight, int iWidth, int iAlignment, int iTextPosition) throws JposException {
		// データの妥当性をチェックします。
		if (strData == null || strData.length() == 0){
			// nullまたは空の場合、パラメータ例外
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"data\" parameter is illegal.");
		}

		// バーコード種類の妥当性をチェックします。
		checkBarCodeType(iStationIndex, iSymbology);

		// This must run before checkBarCodeSize and createBarCodeInstance, which read
		// m_iBarCodeSymbology rather than taking the symbology as a parameter.
		setBarCodeSymbology(iSymbology);		// 現在のsymbologyを保持

		// Rotation印字の妥当性をチェックします。
		int iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
		if (m_aobjRotatePrint[iStationIndex] != null){
			if (m_aobjRotatePrint[iStationIndex].isRotateBarcode() == true) {
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
			}
		}

		// PageModeの時、回転指定はPageModeの向きになります。
		if (m_aobjPageMode[iStationIndex] != null){
			if (m_aobjPageMode[iStationIndex].isPageMode() == true ){
				// PageModeの時
				iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
			}
		}

		// Rotation印字の可否をチェックします。
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

		// バーコードサイズの妥当性をチェックします。
		checkBarCodeSize(iStationIndex, iHeight, iWidth, iAlignment, iRotateMode);

		if( iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_NONE &&
					iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_ABOVE &&
					iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_BELOW ){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"textPosition\" parameter is illegal.");
		}
	}

	/**
	 * バーコード種類の妥当性をチェックします。
	 * @param iStationIndex ステーションインデックス
	 * @param iSymbology バーコード種類
	 * @exception JposException バーコード種類に問題がある場合
	 */
	protected void checkBarCodeType(int iStationIndex, int iSymbology) throws JposException {
		// バーコードタイプマップオブジェクトがない場合、例外
		if( m_aMapBarCodeType[iStationIndex]==null ){
			// A station without a bar code map fails with error code -1.
			throw new JposException(-1, "There is no function.");
		}

		// バーコード種類を妥当性チェックします。
		switch (iSymbology) {
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123:
			case 131:
			case 132:
			case 133:
			case 134:
			case 201:
			case 202:
			case 203:
			case 204:
			case 205:
			case 206:
			case 207:
			case 501:
			    // 対応バーコード種類
				break;
			default:
				if( iSymbology >= 501 ){
					// 501以上の値は除外
				}
				else{
					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
							1004, "\"symbology\" parameter is illegal.");
				}
		}

		//　対応バーコード種類の妥当性をチェックします。
		Integer objSymbology = new Integer(iSymbology);	// オブジェクトに変換
		Integer objStation = (Integer)m_aMapBarCodeType[iStationIndex].get(objSymbology);

		// マップにない（nullの）場合、対応していないコード
		if( objStation == null ){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1003, "\"symbology\" parameter is illegal.");
		}
	}

	/**
	 * バーコードサイズの妥当性をチェックします。
	 * @param iStationIndex ステーションインデックス
	 * @param iHeight バーコード高さ
	 * @param iWidth バーコード幅
	 * @param iAlignment アラインメント
	 * @param iRotateMode 回転印字属性
	 * @exception JposException バーコードサイズに問題がある場合
	 */
	protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode)
															throws JposException {
		// バーコード高さの妥当性チェック
		if (iHeight <= 0){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"height\" parameter is illegal.");
		}

		// バーコード幅の妥当性チェック
		if (iWidth <= 0){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"width\" parameter is illegal.");
		}

		// アライメントの妥当性チェック
		if( iAlignment < 0 &&
						iAlignment != jpos.POSPrinterConst.PTR_BC_LEFT &&
						iAlignment != jpos.POSPrinterConst.PTR_BC_CENTER &&
						iAlignment != jpos.POSPrinterConst.PTR_BC_RIGHT ){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"alignment\" parameter is illegal.");
		}

		// 回転属性を適用し最大値を取得
		int iMaxWidth = getLineWidth(iStationIndex, true);
		int iMaxHeight = getMaxPageHeight(iStationIndex, true);
		// For 90-degree rotation the bar code's width runs along the page height, so the two
		// limits are swapped.
		if ((iRotateMode == jpos.POSPrinterConst.PTR_RP_RIGHT90) ||
				(iRotateMode == jpos.POSPrinterConst.PTR_RP_LEFT90)) {
			// 回転印字が必要な場合、HeightとWidthは逆
			int iTempHeight = iMaxHeight;
			iMaxHeight = iMaxWidth;
			iMaxWidth = iTempHeight;
		}

		// バーコードタイプが1の場合、高さの上限をチェック
		if( getBarCodeType(m_iBarCodeSymbology)==1 ){
			int iBoundaryValue = 255;

			// MapMode値に変換します。
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			if (iMapMode != jpos.POSPrinterConst.PTR_MM_DOTS){
				int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
				// The 255-dot limit is converted into MapMode units because iHeight has not been
				// converted yet. At 180 dpi in PTR_MM_METRIC this is roughly 3598.
				iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
			}

			if ( iHeight > iBoundaryValue ){
				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
						1004, "\"height\" parameter is illegal.");
			}
		}

		// 印字エリア幅を上回っていたらエラー
		if( iWidth > iMaxWidth){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"width\" parameter is illegal.");
		}

		// アライメントの位置チェック
		if (iAlignment > 0) {
			// アライメント位置が印字幅を上回っていたらエラー
			if (iAlignment > iMaxWidth){
				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
						1004, "\"alignment\" parameter is illegal.");
			}

			// 印字幅とアライメント位置を足して印字幅を上回っていたらエラー
			if (iWidth + iAlignment > iMaxWidth){
				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
						1004, "\"width\" parameter is illegal.");
			}

			// POSコマンド発行可否を確認
			if( m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment,iStationIndex).length == 0 ){
				// コマンドがない場合、例外
				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1003, "\"alignment\" parameter is illegal.");
			}
		}
		else if( iAlignment==jpos.POSPrinterConst.PTR_BC_CENTER ||
				 iAlignment==jpos.POSPrinterConst.PTR_BC_RIGHT){
			// POSコマンド発行可否を確認
			if( m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment,iStationIndex).length == 0 ){
				// コマンドがない場合、例外
				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1003, "\"alignment\" parameter is illegal.");
			}
		}
	}

	/**
	 * 与えられたバーコードデータを変換しバイト配列にします。
	 * @param strData バーコードデータ
	 * @param iSymbology バーコードシンボロジ
	 * @return 変換後のデータ
	 * @exception JposException 変換に失敗した場合
	 */
	public byte[] convertBarCodeData(String strData, int iSymbology) throws JposException {
		byte[] abyData = null;

		// バーコードタイプに合わせ変換します。
		if (getBarCodeType(iSymbology)!=1) {
			// バーコードタイプが1以外の場合
			abyData = convertStringToBytes(strData, m_iBinaryConversion);		// バイナリ変換
		}
		else {
			// バーコードタイプが1の場合、1バイト文字のみの対応

			// Code128の場合、SubSetFunctionを付加します。
			String strBarCodeData = strData;
			if ((iSymbology == 110) || (iSymbology == 123)) {
				// Compact print modes 3 and 4 get no subset prefix added.
				if (m_iXMLCode128CompactPrintMode!=3 && m_iXMLCode128CompactPrintMode!=4){
					strBarCodeData = appendCode128Function(strData);	// Code128にSubSetFunctionを付加します。
				}
			}

			char[] acBarCodeData = strBarCodeData.toCharArray();
			abyData = new byte[acBarCodeData.length];	// バーコードデータ

			byte[] abyDummy = new byte[2];						// byte型配列のダミー
			char[] acTempData = new char[1];					// char型配列のダミー
			for (int iCount=0; iCount<acBarCodeData.length; iCount++) {
				acTempData[0] = acBarCodeData[iCount];
				// Splits the char into low and high bytes. 'A' (0x0041) gives 0x41 with a zero
				// high byte; any char above 0xFF has a non-zero high byte and is rejected.
				abyDummy[0] = (byte)(acTempData[0] & (char)(0x00FF));
				abyDummy[1] = (byte)((acTempData[0] & (char)(0xFF00))>>8);
				if(abyDummy[1] != 0x00){				// 上位バイトが0でないかチェック
					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
							1004, "\"data\" parameter is illegal.");
				}
				abyData[iCount] = abyDummy[0];			// 下位側の８ビット
			}

		}

		// Symbology値がGS1-128系の場合、GS変換を行います。
		if((iSymbology & 0x78) == 120) {
			abyData = convertGS1128Data(abyData, iSymbology);
		}

		return abyData;
	}

	/**
	 * Code128にSubSetFunctionを付加します。
	 * @param strData 通常テキストデータ
	 * @return 付加されたテキストデータ
	 * @exception JposException データ不正時
	 */
	protected String appendCode128Function(String strData) throws JposException{
		String strAppendData = null;

		// 先頭にSubSetFunctionが存在するかをチェックします。
		if (  strData.startsWith("{A")
			|| strData.startsWith("{B")
			|| strData.startsWith("{C") ){
			strAppendData = strData;
		}
		// 存在しない場合は、SubSetFunctionの追加をします。
		else {
			String strAddData = "";
			switch (m_iCode128Type) {
				case 0: strAddData = "{A"; break;
				case 1: strAddData = "{B"; break;
				case 2: strAddData = "{C"; break;
				default: break;
			}

			strAppendData = strAddData + strData;															// コードデータに{A,{B,{Cを追加
		}

		return strAppendData;
	}

	/**
	 * GS1-128のGS変換を行います。
	 * GS(0x1D)をFNC1（"{1"）に変換します。
	 * @param    abyBarCodeData Code128バーコードデータ
	 * @param    iSymbology バーコード種類
	 * @return 変換後のデータ
	 */
	protected byte[] convertGS1128Data(byte[] abyBarCodeData, int iSymbology) {
		// GS変換が無効の場合は変換しない
		if(! m_bXMLGS1128GSReplace) {
			return abyBarCodeData;
		}

		ByteArray objNewData = new ByteArray();
		int iCount = 0;
		int iCurrentPosition = 0;
		boolean bSeparator = false;

		// For a value with 201 in its upper 16 bits, bytes up to and including the first backslash
		// followed by '|' are copied unchanged, and GS replacement resumes after that pair.
		if((iSymbology >> 16) == 201) {
			// "\|" までは変換せずにコピーし、その次の文字から変換を開始
			for(iCount=0 ; iCount<abyBarCodeData.length ; iCount++){
				if(bSeparator && abyBarCodeData[iCount] == '|') {
					objNewData.append(abyBarCodeData[iCount]);
					iCurrentPosition = iCount + 1;
					break;
				}

				if(abyBarCodeData[iCount] == '\\'){
					bSeparator = true;
				} else {
					bSeparator = false;
				}

				objNewData.append(abyBarCodeData[iCount]);
			}
		}

		for(iCount = iCurrentPosition ; iCount< abyBarCodeData.length ; iCount++){
			// Each GS byte becomes the two bytes "{1", so output grows by one byte per GS.
			// Example: "01", GS, "10" (5 bytes) becomes "01{110" (6 bytes).
			if(abyBarCodeData[iCount] == 0x1d){							// GSを見つけたとき
				objNewData.append((byte)'{');				// コード128のFNC1に変換
				objNewData.append((byte)'1');				// コード128のFNC1に変換
			}
			else {
				objNewData.append(abyBarCodeData[iCount]);
			}
		}

		return objNewData.getBytes();
	}

	/**
	 * バーコード変換を行うクラスを作成します。
	 * @param iStationIndex ステーションインデックス
	 * @param iHeight バーコードの高さ
	 * @param iWidth バーコードの幅
	 * @param iAlignment バーコードのアライメント
	 * @param iTextPosition バーコード人間可読文字の印字位置
	 * @param iRotateMode バーコード出力回転指定
	 * @return 作成されたバーコードコマンド作成クラス
	 * @exception JposException 各種エラーが発生した場合
	 * @exception IllegalParameterException パラメータが不正な場合
	 */
	public BaseBarCodeCommandCreator createBarCodeInstance(
			int iStationIndex, int iHeight, int iWidth, int iAlignment, int iTextPosition, int iRotateMode)
			throws JposException, IllegalParameterException {
		BaseBarCodeCommandCreator objCommandCreator = null;

		try {
			// バーコード変換を行うクラスを作成します。（実体はサブクラスのメソッドにより）
			objCommandCreator = createBarCodeCommandCreator(iStationIndex);

			// 回転属性にてMaxWidth,MaxHeightを切り替え
			int iMaxWidth = getLineWidth(iStationIndex, false);
			int iMaxHeight = getMaxPageHeight(iStationIndex, false);
			// When rotated, the swapped page height limits the bar code; otherwise the height
			// limit is 255 for bar code type 1 and unlimited for other types.
			if ((iRotateMode == jpos.POSPrinterConst.PTR_RP_RIGHT90) ||
					(iRotateMode == jpos.POSPrinterConst.PTR_RP_LEFT90)) {
				// 回転印字の場合、HeightとWidthは逆
				int iTempHeight = iMaxHeight;
				iMaxHeight = iMaxWidth;
				iMaxWidth = iTempHeight;
			}
			else {
				// バーコードタイプが1の場合、高さの上限は255
				if(getBarCodeType(m_iBarCodeSymbology)==1) {
					iMaxHeight = 255;
				}
				else {
					iMaxHeight = Integer.MAX_VALUE;		// 上限なし
				}
			}

			objCommandCreator.setMaxWidth(iMaxWidth);				// 印刷幅を設定
			objCommandCreator.setMaxHeight(iMaxHeight);				// 印刷高さ設定

			// 選択フォントの指定をします。
			int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
			// Maps font index 0, 1, 2 to 1, 2, 4; any other index falls back to 1.
			switch (iFontIndex) {
				case 0: iFontIndex = 1; break;
				case 1: iFontIndex = 2; break;
				case 2: iFontIndex = 4; break;
				default: iFontIndex = 1; break;
			}
			objCommandCreator.setFont(iFontIndex);

			// ステーションインデックスが3,4の場合、1と同じ取扱にします。
			int iBaseStation = iStationIndex;
			// Stations 3 and 4 share index 1 because m_aiBarcodeMinimumModuleElement has only
			// three entries; passing 3 or 4 straight through would throw
			// ArrayIndexOutOfBoundsException.
			if (iBaseStation == 3 || iBaseStation == 4) {
				iBaseStation = 1;
			}

			objCommandCreator.setHeight(iHeight);					// 印刷高さ設定
			objCommandCreator.setWidth(iWidth);						// 印刷幅設定
			objCommandCreator.setFontHeight
								(m_aobjStationSetting[iStationIndex].getCurrentCharHeight());	// 選択フォント高さ設定
			objCommandCreator.setAlignment(iAlignment);				// 印字位置を設定
			objCommandCreator.setText(iTextPosition);				// 人間可読文字印字を設定
			objCommandCreator.setRotateMode(iRotateMode);			// 回転方向を設定
			objCommandCreator.setWithMargin(true);					// マージン付きで作成
			objCommandCreator.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iBaseStation]);
																	//　Minimum module size for barcode
			objCommandCreator.setCode128CompactPrintMode(m_iXMLCode128CompactPrintMode);
																	// Code128コンパクト印字モード設定
			objCommandCreator.setBarcodeLargerModuleSize(m_bXMLBarcodeLargerModuleSize);
																	// 大きいモジュールサイズ指定
			objCommandCreator.setBarcodeCompression(m_bXMLBarcodeCompression);
																	// 圧縮モード指定

			// 指定値による追加情報
			switch(m_iBarCodeSymbology) {
				case 201:
					objCommandCreator.setOptionalInfo(createOptionalInfoPDF417());
					break;
				case 203:
					// Width is passed before height.
					objCommandCreator.setOptionalInfo(createOptionalInfoDatamatrix(iWidth,iHeight));
					break;
				case 204:
				case 205:
				case 504:
				case 505:
					// QRCode系印字の場合、追加情報を渡す
					objCommandCreator.setOptionalInfo(createOptionalInfoQRCode());
					break;
                case 206:
                    objCommandCreator.setOptionalInfo(createOptionalInfoAztec());
                    break;
                default:
                    break;
			}

		} catch (IllegalParameterException ex) {
			throw ex;
		}

		return objCommandCreator;
	}

    /**
     *  Aztecコードの追加情報を生成します。
     */
    protected Object createOptionalInfoAztec() {
        // [0]:コンパクトモード
        // [1]:エラーコレクションレベル
        int[] iaOptionalInfo = {m_iXMLAztecCombactMode, m_iXMLAztecErrorCorreaction};
        return iaOptionalInfo;
    }

}
