package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import java.util.Arrays;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Printer service base that holds the printer settings read from the XML entry.
 * initializeServiceSetting must run before any of these fields are used, because it fills them
 * from the entry.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
        PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114,
        BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

	// XMLファイルから取得したサービス・デバイス共通設定情報
	// Code128種類設定
	protected int m_iCode128Type = 0;
	// DirectIOイベント待機時間(タイムアウト時間(ms)指定)
	protected long m_iXMLDirectIOEventTimeout = 5000L;
	// ファームウェア更新をサポート
	protected boolean m_bCapFirmwareSupport = false;
	// Buzzerのサポート
	protected boolean m_bSupportBuzzer = false;


	/** ポート種別 */
	protected int m_iXmlPortType = 0;
	/** ステータス通知 有効 */
	protected boolean m_bXmlSupportStats = false;
	/** デバイス初期化待ち時間(ms) */
	protected int m_iXmlInitThreadTime = 1000;
	/** 実機設定用XMLファイル名 */
	protected String m_strXmlConfigFile = "";
	/** 初期化応答タイムアウト時間(ms) */
	protected int m_iXmlInitializeResponseTimeout = 1000;
	/** プリンタ機能切り替えスイッチ */
	protected int m_iXmlMemorySwitch = 0;
	/** 出力エラー時の処理 */
	protected int m_iXmlOutputErrorOption = 0;
	/** 印字完了タイプ */
	protected int m_iXmlOutputCompleteType = 2;
	/** 非同期時の出力データサイズ */
	protected int m_iXmlAsyncProcessingSize = 2;
	/** 漢字プリンタを使用する */
	protected int m_iXmlTwoByteCharacter = 0;
	/** 用紙サイズ */
	protected int m_iXmlRecPaperSize = 80;
	/** 2色印字使用 */
	protected boolean m_bXmlTwoColor = false;
	/** カスタム色1 */
	protected int m_rgbXmlCustom1Color = 0;
	/** 中間調設定 */
	protected int m_iXmlHalftone = 0;
	/** NVRAMのお気に入り機能を使用する */
	protected boolean m_bXmlUsedNVRAM = false;
	/** NVRAMのお気に入り機能制御レベル */
	protected int m_iXmlNVRAMLevel = 1;
	/** 伝票排出方向管理 */
	protected boolean m_bXmlSlpReverseEject = false;
	/** JavaPOS変換テーブルファイル有/無 */
	protected boolean m_bXmlUsedInterCharacterSet = false;
	/** 送信タイムアウト時間(ms) */
	protected long m_lXmlTransmitTimeout = 30000L;
	/** 用紙クランプ時間(ms) */
	protected int m_iXmlSlipClampTime = 0;
	/** ファームウェア更新をサポートする*/
	protected boolean m_bXmlSupportFirmware = false;
	/** Progress変化時のProgress増分*/
	protected int m_iXmlFirmProgressRange = 0;
	/** ファームウェア更新のログを記録する*/
	protected boolean m_bXmlFirmRecordLog = false;
	/** Progress全値(0から100)の変化をすべてEventで通知*/
	protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
	/** ログファイル名*/
	protected String m_strXmlFirmLogFileName = null;
	/** ログファイルサイズ*/
	protected int m_iXmlFirmLogFileSize = 0;
	/** 出力バッファサイズ*/
	protected int m_iXmlOutputBufferSize = 62;
	/** Buzzerのサポート */
	protected boolean m_bXmlSupportBuzzer = false;
	/** バッテリモード設定*/
	protected int m_iXmlBatteryMode = 0;
	/** バーコードモジュール幅最小サイズ設定(Receipt, Slip, Journal)*/
	protected int[] m_aiBarcodeMinimumModuleElement = {0, 0, 0};
	/** 文字数/1列(Receipt) */
	protected String m_strXmlRecCharactersPerLine = "";
	/** 文字数/1列(Slip) */
	protected String m_strXmlSlipCharactersPerLine = "";
	/** 行間設定/1列(Receipt)*/
	protected int m_iXmlRecLineSpacing = -1;
	/** 行間設定/1列(Slip)*/
	protected int m_iXmlSlipLineSpacing = -1;
	/** 規定のコードページ*/
	protected int m_iXmlDefaultCodePage = -1;
	/** 階調印字方式*/
	protected int m_iGradationType = 0;
	/** Endorse文字フォント*/
	protected boolean m_bEndorseFont = false;
	/** 文字数/1列(Endorse)*/
	protected String m_strXmlEndorseCharactersPerLine = "";
	/** 行間設定/1列(Endorse)*/
	protected int m_iXmlEndorseLineSpacing = -1;

	/** USB-Serial下位互換モード*/
	protected boolean m_bUSBSerialCompatible = false;
	/** USB-Serial下位互換機能の有無*/
	protected boolean m_bIsFunction_USBSerialCompatible = false;

	/** オフライン時のコマンド実行機能対応*/
	protected boolean m_bOfflineCommandExecuteSetting = false;
	/** オフライン時のコマンド実行の初期設定*/
	protected boolean m_bOfflineCommandExecute = false;

	/** 伝票用紙タイプ取得設定*/
	protected int m_iSlipPaperType = 2;

	// ICS検索Unicodeモジュール幅デフォルト設定
	protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;

	// Code128コンパクト印字モード設定
	protected int m_iXMLCode128CompactPrintMode = 0;

	// GS1-128 GS区切り印字設定
	protected boolean m_bXMLGS1128GSReplace = false;

	// QRコード誤り訂正設定
	protected int m_iXMLQRCodeErrorCorrection = 0;

	// PDF417印字モード設定
	protected int m_iXMLPDF417ErrorCorrection = -1;
	/**
	 * Like the error correction field above, -1 means "not set". These fields change only when the
	 * entry holds a value in the range accepted below.
	 */
	protected int m_iXMLPDF417CompactMode = -1;
	protected int m_iXMLPDF417ColumnCount = -1;
	protected int m_iXMLPDF417RowCount = -1;
	protected int m_iXMLPDF417Height = -1;

	/** 高画質印字設定 */
	protected boolean m_bXMLHighQualityImagePrint = false;
	/** キーコードと印字するビットマップ番号の対応(5個で1組) */
	protected int[] m_aiXMLRelationKeycodeBitmapNumber = null;

	// バーコードモジュール幅Lサイズ印字設定
	protected boolean m_bXMLBarcodeLargerModuleSize = false;

	// バーコード印字時の圧縮機能設定
	protected boolean m_bXMLBarcodeCompression = false;

	/** 文字コード指定印字時の強制文字置き換え設定 */
	protected boolean m_bXMLForceCharacterReplace = true;

	// Aztecコード印字設定
	protected int m_iXMLAztecErrorCorreaction = 23;
	/**
	 * Starts at 0. Only an entry value of 1 replaces it.
	 */
	protected int m_iXMLAztecCombactMode = 0;

	/**
	 * 各種実機設定を初期化する。
	 * @exception JposException 規定値が存在しない場合に送出
	 */
	protected void initializeServiceSetting() throws JposException {
		/** 実機設定情報を既定値にしておく */
		m_iXmlPortType   = 0;    // ポート種別
		// These resets let a missing optional key fall back to its default. Fields not reset here,
		// such as the line spacings, DefaultCodePage, the PDF417 and Aztec values, and the key
		// code table, keep whatever value they already held.
		m_iXmlInitializeResponseTimeout   = 1000;    // 初期化応答タイムアウト時間
		m_iXmlMemorySwitch   = 0;    // プリンタ機能切り替えスイッチ
		m_iXmlOutputErrorOption   = 0;    // 出力エラー時の処理
		m_iXmlOutputCompleteType   = 2;    // 印字完了タイプ
		m_iXmlAsyncProcessingSize   = 2;    // 非同期時の出力データ
		m_iXmlTwoByteCharacter   = 0;    // 漢字プリンタを使用する
		m_iXmlRecPaperSize   = 80;    // 用紙サイズ
		m_bXmlTwoColor   = false;    // 2色印字使用
		m_rgbXmlCustom1Color  = 0;    // カスタム色1
		m_iXmlHalftone  = 0;    // 中間調設定
		m_strXmlRecCharactersPerLine   = "";    // 文字数/1列(Receipt)
		m_strXmlSlipCharactersPerLine   = "";    // 文字数/1列(Slip)
		m_bXmlUsedNVRAM   = false;    // NVRAMのお気に入り機能を使用する
		m_iXmlNVRAMLevel   = 1;    // NVRAMのお気に入り機能制御レベル
		m_bXmlSlpReverseEject   = false;    // 伝票排出方向管理
		m_bXmlUsedInterCharacterSet   = false;    // JavaPOS変換テーブルファイル有/無
		m_lXmlTransmitTimeout = 30000L;    // 送信タイムアウト時間
		m_bXmlSupportStats   = false;    // 状態情報取得をサポートする
		m_iXmlInitThreadTime   = 1000;    // デバイス初期化待ち時間
		m_bXmlSupportFirmware = false;    // ファームウェア更新をサポートする
		m_iXmlFirmProgressRange = 10;    // Progress変化時のProgress増分
		m_bXmlFirmRecordLog     = true;    // ファームウェア更新のログを記録する
		m_bXmlFirmNotifyAllProgressEvents = true;    // Progress全値(0から100)の変化をすべてEventで通知
		m_strXmlFirmLogFileName = "Firmware.log";    // ログファイル名
		m_iXmlFirmLogFileSize = 1000;    // ログファイルサイズ
		m_bXmlSupportBuzzer = false; // Buzzerサポート
		m_iXmlBatteryMode = 0;
		m_strXmlEndorseCharactersPerLine   = ""; /** 文字数/1列(Endorse) */

		/** バーコードモジュール幅最小サイズ*/
		Arrays.fill(m_aiBarcodeMinimumModuleElement, 0);

		/** DirectIOイベント待機時間 */
		try {
			// The int read is widened into the long field. A missing key keeps 5000 or the earlier
			// value.
			m_iXMLDirectIOEventTimeout = m_objEntry.getIntValue("DirectIOEventTimeout");
		} catch (Exception e) {}

		/** 実機設定用XMLファイル名  */
		try {
			// This key and the next two are required. A missing one throws JPOS_E_NOEXIST and ends
			// the method, so every later setting stays at its reset value.
			m_strXmlConfigFile = m_objEntry.getStringValue("ConfigurationFile");
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.");
		}
		/** 物理デバイス名 */
		try{
			m_strPhysicalDeviceName = m_objEntry.getStringValue("PhysicalPrinterName");
		} catch(Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.");
		}
		/** ポート種別 */
		try {
			m_iXmlPortType = m_objEntry.getIntValue("PortType");
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.");
		}

		// Port types 3 and 5 turn buzzer support on without any SupportBuzzer key. Nothing in this
		// method turns it off again.
		if (m_iXmlPortType == 3 || m_iXmlPortType == 5) {
			// Buzzerのサポート
			m_bSupportBuzzer = true;
		}

		/** 初期化応答タイムアウト時間 */
		try {
			m_iXmlInitializeResponseTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
		} catch (Exception ex) {}

		/** プリンタ機能切り替えスイッチ */
		try {
			m_iXmlMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
		} catch (Exception ex) {}

		/** 出力エラー時の処理 */
		try {
			m_iXmlOutputErrorOption = m_objEntry.getIntValue("OutputErrorOption");
		} catch (Exception ex) {}

		/** 印字完了タイプ */
		try {
			m_iXmlOutputCompleteType = m_objEntry.getIntValue("OutputCompleteType");
		} catch (Exception ex) {}
		// AsyncProcessingSize is read only for completion type 2, with 2 as its fallback. Any
		// other type forces the size to 1.
		if (m_iXmlOutputCompleteType == 2) {
			try {
				/** 非同期時の出力データ */
				m_iXmlAsyncProcessingSize = m_objEntry.getIntValue("AsyncProcessingSize");
			} catch (Exception ex) {
				m_iXmlAsyncProcessingSize = 2;
			}
		} else {
			m_iXmlAsyncProcessingSize = 1;
		}

		/** 漢字プリンタを使用する */
		try {
			m_iXmlTwoByteCharacter = m_objEntry.getIntValue("TwoByteCharacter");
		} catch (Exception ex) {}

		/** 用紙サイズ */
		try {
			m_iXmlRecPaperSize = m_objEntry.getIntValue("RecPaperSize");
		} catch (Exception ex) {}

		/** 2色印字使用 */
		try {
			m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
		} catch (Exception ex) {}

		/** カスタム色1 */
		if (m_bXmlTwoColor) {
			try {
				// Integer.decode accepts decimal, "0x"/"#" hex, or leading-zero octal text. The
				// fallback 16711680 is 0xFF0000. When TwoColor is off, the color is always 0.
				m_rgbXmlCustom1Color = Integer.decode(m_objEntry.getStringValue("Custom1Color")).intValue();
			} catch (Exception ex) {
				m_rgbXmlCustom1Color = 16711680;
			}
		} else {
			m_rgbXmlCustom1Color = 0;
		}
		/** 中間調設定 */
		try {
			m_iXmlHalftone = m_objEntry.getIntValue("Halftone");
		} catch (Exception ex) {}

		/** 文字数/1列(Receipt) */
		try {
			m_strXmlRecCharactersPerLine = m_objEntry.getStringValue("RecCharactersPerLine");
		} catch (Exception ex) {}

		/** 文字数/1列(Slip) */
		try {
			m_strXmlSlipCharactersPerLine = m_objEntry.getStringValue("SlipCharactersPerLine");
		} catch (Exception ex) {}

		/** 行間設定/1列(Receipt)*/
		try {
			m_iXmlRecLineSpacing = m_objEntry.getIntValue("RecLineSpacing");
		} catch (Exception ex) {}

		/** 行間設定/1列(Slip)*/
		try {
			m_iXmlSlipLineSpacing = m_objEntry.getIntValue("SlipLineSpacing");
		} catch (Exception ex) {}

		/** 規定のコードページ*/
		try {
			m_iXmlDefaultCodePage = m_objEntry.getIntValue("DefaultCodePage");
		} catch (Exception ex) {}

		/** NVRAMのお気に入り機能を使用する */
		try {
			m_bXmlUsedNVRAM = m_objEntry.getBooleanValue("UsedNVRAM");
		} catch (Exception ex) {}

		/** NVRAMのお気に入り機能制御レベル */
		if (m_bXmlUsedNVRAM) {
			try {
				m_iXmlNVRAMLevel = m_objEntry.getIntValue("NVRAMControlLevel");
			} catch (Exception ex) {
				m_iXmlNVRAMLevel = 1;
			}
		} else {
			m_iXmlNVRAMLevel = 1;
		}

		/** 伝票排出方向管理 */
		try {
			m_bXmlSlpReverseEject = m_objEntry.getBooleanValue("SlpReverseEject");
		} catch (Exception ex) {}

		/**  JavaPOS変換テーブルファイル有/無 */
		try {
			m_bXmlUsedInterCharacterSet = m_objEntry.getBooleanValue("UsedInterCharacterSet");
		} catch (Exception ex) {}

		/** 送信タイムアウト時間 */
		try {
			m_lXmlTransmitTimeout = m_objEntry.getLongValue("PrinterTransmitTimeout");
		} catch (Exception ex) {}

		/** 状態情報取得をサポートする */
		try {
			m_bXmlSupportStats = m_objEntry.getBooleanValue("SupportStatistics");
		} catch (Exception ex) {}

		/** デバイス初期化待ち時間 */
		try {
			m_iXmlInitThreadTime = m_objEntry.getIntValue("InitializeThreadTime");
		} catch (Exception ex) {}

		/** 用紙クランプ時間 */
		try{
			// JavaPOS規格のXML名で読む
			m_iXmlSlipClampTime = m_objEntry.getIntValue("POSPrinterSlpClampTime");
		} catch (Exception ex) {
			// The older key is tried only when the JavaPOS-standard key is missing. When both are
			// missing, the value stays at whatever it already was.
			try {
				// JavaPOS規格のXML名で読めなかった時だけ旧XML名で読みなおし
				m_iXmlSlipClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
			} catch (Exception ex2) { };
		}

		/** ファームウェア更新をサポートする */
		try{
			m_bXmlSupportFirmware = m_objEntry.getBooleanValue("SupportFirmware");
		} catch (Exception ex) {
			m_bXmlSupportFirmware = false;
		}
        // The capability always mirrors the XML flag, which is false when the key is missing.
        m_bCapFirmwareSupport = m_bXmlSupportFirmware; // Capabilityに同じ値を入れる

		/** Progress変化時のProgress増分 */
		try{
			m_iXmlFirmProgressRange = m_objEntry.getIntValue("FirmProgressRange");
		} catch (Exception ex) {
			m_iXmlFirmProgressRange = 10;
		}

		/** ファームウェア更新のログを記録する */
		try{
			m_bXmlFirmRecordLog = m_objEntry.getBooleanValue("FirmRecordLog");
		} catch (Exception ex) {
			m_bXmlFirmRecordLog = true;
		}

		/** Progress全値(0から100)の変化をすべてEventで通知 */
		try{
			m_bXmlFirmNotifyAllProgressEvents = m_objEntry.getBooleanValue("FirmNotifyAllProgressEvents");
		} catch (Exception ex) {
			m_bXmlFirmNotifyAllProgressEvents =  true;
		}

		/** ログファイル名 */
		try{
			m_strXmlFirmLogFileName = m_objEntry.getStringValue("FirmLogFileName");
		} catch (Exception ex) {
			m_strXmlFirmLogFileName = "Firmware.log";
		}

		/** ログファイルサイズ */
		try{
			m_iXmlFirmLogFileSize = m_objEntry.getIntValue("FirmLogFileSize");
		} catch (Exception ex) {
			m_iXmlFirmLogFileSize =  1000;
		}

		/** 出力バッファサイズを保存 */
		try {
			m_iXmlOutputBufferSize = m_objEntry.getIntValue("OutputBufferSize");
		} catch (Exception ex) {}

		// Buzzerのサポート
		try {
			m_bXmlSupportBuzzer = m_objEntry.getBooleanValue("SupportBuzzer");
		} catch (Exception ex) {}
		// This can only add buzzer support. False here does not undo the port-type rule above.
		if (m_bXmlSupportBuzzer) {
			m_bSupportBuzzer = true;
		}

		// バッテリモード設定
		try {
			m_iXmlBatteryMode = m_objEntry.getIntValue("BatteryMode");
		} catch (Exception ex) {};

		/** バーコードモジュール幅最小サイズ(Journal局)*/
		try {
			// The array index is 0 for Receipt, 1 for Slip and 2 for Journal, so the read order
			// does not matter.
			m_aiBarcodeMinimumModuleElement[2] = m_objEntry.getIntValue("JrnBarcodeMinimumModuleElement");
		} catch (Exception ex) {
			m_aiBarcodeMinimumModuleElement[2] = 0;
		}

		/** バーコードモジュール幅最小サイズ(Receipt局)*/
		try {
			m_aiBarcodeMinimumModuleElement[0] = m_objEntry.getIntValue("RecBarcodeMinimumModuleElement");
		} catch (Exception ex) {
			m_aiBarcodeMinimumModuleElement[0] = 0;
		}

		/** バーコードモジュール幅最小サイズ(Slip局)*/
		try {
			m_aiBarcodeMinimumModuleElement[1] = m_objEntry.getIntValue("SlpBarcodeMinimumModuleElement");
		} catch (Exception ex) {
			m_aiBarcodeMinimumModuleElement[1] = 0;
		}

		/** 文字数/1列(Endorse)*/
		try {
			m_strXmlEndorseCharactersPerLine = m_objEntry.getStringValue("EndorseCharactersPerLine");
		} catch (Exception ex) {}

		/** 行間設定/1列(Endorse)*/
		try {
			m_iXmlEndorseLineSpacing = m_objEntry.getIntValue("EndorseLineSpacing");
		} catch (Exception ex) {}

		/** 階調印字方式 */
		try {
			m_iGradationType = m_objEntry.getIntValue("GradationMethod");
		} catch (Exception ex) {}
		/** Endorse文字フォント */
		try {
			int value = m_objEntry.getIntValue("EndorseFontMode");
			// 1 selects false and 2 selects true. Other values, or a missing key, leave
			// m_bEndorseFont unchanged.
			switch (value) {
				case 1:
					m_bEndorseFont = false;
				break;
				case 2:
					m_bEndorseFont = true;
				break;
				default:
				break;
			}
		} catch (Exception ex) {}

		// USB-Serial下位互換モード
		try {
			boolean value = m_objEntry.getBooleanValue("Upos.USB_Serial");
			// All three conditions must hold: the key is true, the port type is 2, and
			// m_bIsFunction_USBSerialCompatible was already true before this method ran. A missing
			// key leaves the mode unchanged.
			if ((value == true) && (m_iXmlPortType == 2) && (m_bIsFunction_USBSerialCompatible == true)) {
				m_bUSBSerialCompatible = true;
			} else {
				m_bUSBSerialCompatible = false;
			}
		} catch (Exception ex) {}

		/** オフライン時のコマンド実行機能対応 */
		try {
			m_bOfflineCommandExecuteSetting = m_objEntry.getBooleanValue("OfflineExecutionDevice");
		} catch (Exception ex) {}

		/** オフライン時のコマンド実行の初期設定 */
		try {
			m_bOfflineCommandExecute = m_objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
		} catch (Exception ex) {}

		/** 伝票用紙タイプ取得設定 */
		try{
			int value = m_objEntry.getIntValue("SlipPaperType");
			// Only 1 or 2 are taken. Anything else keeps the current paper type, which starts at
			// 2.
			switch (value){
			case 1:
				m_iSlipPaperType = 1;
				break;
			case 2:
			    m_iSlipPaperType = 2;
				break;
			default:
				break;
			}
		} catch (Exception e) {}

		/** ICS検索Unicodeモジュール幅デフォルト設定 */
		try{
			m_bXMLDefalutICSMatchingUnicodeModule = m_objEntry.getBooleanValue("DefaultICSMatchingUnicodeModule");
		} catch (Exception e) {}

		// Code128コンパクト印字モード設定
		try {
			// The mode is stored before it is checked. Modes 1 and 2 force m_iCode128Type to 2,
			// while 3 and 4 keep it. Any other number is normalized to 0. A missing key leaves
			// both fields unchanged.
			m_iXMLCode128CompactPrintMode = m_objEntry.getIntValue("Code128CompactPrint");
			switch (m_iXMLCode128CompactPrintMode) {
			case 1:
			case 2:
				m_iCode128Type = 2;
				break;
			case 3:
			case 4:
				// Code128種類は変更しない
				break;
			default:
				m_iXMLCode128CompactPrintMode = 0;
				break;
			}

		} catch (Exception e) {}

		// Aztecコード印字設定
		try {
			int value = m_objEntry.getIntValue("AztecErrorCorrection");
			// Only 5 through 95 are accepted. Other values keep the current setting, which starts
			// at 23.
			if(5 <= value && value <= 95){
				m_iXMLAztecErrorCorreaction = value;
			}
		} catch (Exception e) {}

		try {
			int value = m_objEntry.getIntValue("AztecCompactMode");
			// Only 1 is taken. Nothing here sets the mode back to 0.
			if(value == 1){
				m_iXMLAztecCombactMode = value;
			}
		} catch(Exception ex){}

		// GS1-128 GS区切り印字設定
		try {
			int value = m_objEntry.getIntValue("GS1-128GSReplace");
			// Anything other than 1, including a missing key, gives false.
			if (value == 1) {
				m_bXMLGS1128GSReplace = true;
			} else {
				m_bXMLGS1128GSReplace = false;
			}
		} catch (Exception ex) {
			m_bXMLGS1128GSReplace = false;
		}

		// QRコード誤り訂正設定
		try {
			m_iXMLQRCodeErrorCorrection = m_objEntry.getIntValue("QRErrorCorrection");
			// An out-of-range value is thrown into the same catch as a missing key, so both reset
			// the setting to 0.
			if (m_iXMLQRCodeErrorCorrection < 0 || 3 < m_iXMLQRCodeErrorCorrection) {
				throw new NumberFormatException();
			}
		} catch (Exception e) {
			m_iXMLQRCodeErrorCorrection = 0;
		}

		// PDF417印字パラメータ
		try {
			int value = m_objEntry.getIntValue("PDF417ErrorCorrection");
			// Two ranges are accepted, 0 to 8 and 10 to 400. The value 9, negatives and anything
			// above 400 are ignored.
			if(0 <= value && value <= 8){
				m_iXMLPDF417ErrorCorrection = value;
			}
			if(10 <= value && value <= 400){
				m_iXMLPDF417ErrorCorrection = value;
			}
		} catch (Exception e) {}


		try {
			int value = m_objEntry.getIntValue("PDF417CompactMode");
			if(value == 0 || value == 1){
				m_iXMLPDF417CompactMode = value;
			}
		} catch (Exception e) {}


		try {
			int value = m_objEntry.getIntValue("PDF417ColumnCount");
			// Values 0 through 90 are accepted.
			if(0 <= value && value <= 90){
				m_iXMLPDF417ColumnCount = value;
			}
		} catch (Exception e) {}


		try {
			int value = m_objEntry.getIntValue("PDF417RowCount");
			// 0 or 3 to 90 are accepted. Rows 1 and 2 are rejected and keep the current value.
			if(value == 0){
				m_iXMLPDF417RowCount = value;
			}
			if(3 <= value && value <= 90){
				m_iXMLPDF417RowCount = value;
			}
		} catch (Exception e) {}


		try {
			int value = m_objEntry.getIntValue("PDF417Height");
			// Only 1 through 8 are taken.
			if(1 <= value && value <= 8){
				m_iXMLPDF417Height = value;
			}
		} catch (Exception e) {}

		// 高画質印字設定
		try {
			int value = m_objEntry.getIntValue("HighQualityImagePrint");
			// Only 1 enables high-quality printing, and any other number disables it. A missing
			// key leaves the flag unchanged.
			switch (value) {
				case 1:
					m_bXMLHighQualityImagePrint = true;
				break;
				default:
					m_bXMLHighQualityImagePrint = false;
				break;
			}
		} catch (Exception e) {}


		// キーコード印刷したくない実機の印刷制御　起動時xmlデータ保持
		try {
			// The key code table is read only while NVRAM use is on. A missing key, or non-numeric
			// text in any field, aborts the parse. Groups already appended stay.
			if (m_bXmlUsedNVRAM) {
				// 例:"2:65:73:2:66,3:65:75:2:67,2:65:76:2:69,4:65:77:0:60"

				// キーコード/印刷したくない場合の印刷するビットマップ番号
				String stKeycode = m_objEntry.getStringValue("RelationKeycodeBitmapNumber");
				// Each comma-separated group must have exactly 5 colon fields. Groups with any
				// other count are skipped silently.
				String[] stKeys = stKeycode.split(",");
				String[] stValue = null;
				int data = 0;
				int[] keycode1Set = new int[5];
				int index = 0;
				int[] buff = null;
				for (int i = 0; i < stKeys.length; i++) {
					stValue = stKeys[i].split(":");
					if (stValue.length == 5) {
						index = 0;
						for (int j = 0; j < stValue.length; j++) {
							data = 0;
							// パース
							data = Integer.parseInt(stValue[j]);
							if (j % 5 == 0) {
								// 何度か押すと置き換えられる文字ごとの回数
								if ((1 <= data && data <= 20)) {
									// OK
								} else {
									// Breaking here leaves index below 5, so the group is dropped.
									// Only groups whose fields all pass are appended.
									break;
								}
							} else if ((j % 5 == 1) || (j % 5 == 2)) {
								// 印字データ、置き換え後データ
								if ((32 <= data && data <= 126)) {
									// OK
								} else {
									// The second and third fields must be printable ASCII codes
									// from 32 to 126, or the group is dropped.
									break;
								}
							} else if (j % 5 == 3) {
								// 印字する場合は 1
								// 判定しない、何でも　OK
							} else if (j % 5 == 4) {
								// 印字する場合のビットマップ番号
								// 判定しない、何でも　OK
							}
							// The fourth and fifth fields are taken unchecked. index was reset for
							// this group, so old data in keycode1Set is overwritten rather than
							// mixed in.
							keycode1Set[index++] = data;
							// 1セット分データができたか
							if (index == 5) {
								// 今回取得分がすべて出力可能値だったのでm_aiXMLRelationKeycodeBitmapNumberに追加する
								int regByteLen = 0;
								if (m_aiXMLRelationKeycodeBitmapNumber != null) {
									regByteLen = m_aiXMLRelationKeycodeBitmapNumber.length;
								}
								// The table grows by 5 ints for each accepted group. For example,
								// "2:65:73:2:66,3:65:75:2:67" yields 10 ints, read in steps of 5.
								buff = new int[regByteLen + keycode1Set.length];

								// 既存バッファを出力バッファに転送
								if (regByteLen > 0) {
									System.arraycopy(m_aiXMLRelationKeycodeBitmapNumber, 0, buff, 0, m_aiXMLRelationKeycodeBitmapNumber.length);
								}

								// 新しいセットを追加
								System.arraycopy(keycode1Set, 0, buff, regByteLen, keycode1Set.length);
								m_aiXMLRelationKeycodeBitmapNumber = buff;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		// バーコードモジュール幅Lサイズ印字設定
		try {
			// Only 1 enables the larger module size. Other values and a missing key give false.
			int value = m_objEntry.getIntValue("BarcodeLargerModuleSize");
			if (value == 1) {
				//Lサイズの時有効化
				m_bXMLBarcodeLargerModuleSize = true;
			} else {
				//Lサイズ以外
				m_bXMLBarcodeLargerModuleSize = false;

			}
		} catch(Exception ex){
			//設定なし
			m_bXMLBarcodeLargerModuleSize = false;
		}

		// バーコード印字圧縮可否設定
		try {
			// Only 1 enables compression. Other values and a missing key give false.
			int value = m_objEntry.getIntValue("BarcodeCompression");
			if (value == 1) {
				//圧縮を有効化
				m_bXMLBarcodeCompression = true;
			} else {
				//圧縮しない
				m_bXMLBarcodeCompression = false;

			}
		} catch(Exception ex){
			//設定なし
			m_bXMLBarcodeCompression = false;
		}

		// 強制文字置き換え設定
		try {
			int value = m_objEntry.getIntValue("ForceCharacterReplace");
			// Only 0 turns forced replacement off. Any other value or a missing key keeps it on.
			if (value == 0) {
				m_bXMLForceCharacterReplace = false;
			}
			else {
				m_bXMLForceCharacterReplace = true;
			}
		} catch (Exception ex) {
			m_bXMLForceCharacterReplace = true;
		}
	}
}
