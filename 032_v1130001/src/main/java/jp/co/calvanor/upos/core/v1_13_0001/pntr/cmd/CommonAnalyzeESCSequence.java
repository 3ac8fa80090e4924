/*
 * Converts a UPOS print string with embedded ESC "|" sequences into a byte stream for the printer,
 * and can also check such a string without building output. createPrintCommand walks the string
 * one character at a time. It groups printable text into runs, handles LF, CR and raw control
 * characters, and passes each ESC "|" sequence to checkESC, which picks the matching
 * create...Command method; those methods ask the BaseCommandCreator for the actual bytes.
 * validateData runs the same parser with verify set to true, so any unsupported or malformed
 * sequence throws instead of being skipped. Parsing depends on state held in fields: text
 * attributes, cursor column, the need-feed tri-state, alignment flags and the statistics object.
 * setCommandCreator, setDeviceCapability, setImageInstance and setPrinterService must have been
 * called first, because the builders read those objects without null checks.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

import java.util.Arrays;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * UPOS解析ESCシーケンスクラス<br>
 */
public class CommonAnalyzeESCSequence implements BaseAnalyzeESCSequence {

	/**
	 * ボールドを解除するESCシーケンス<br>
	 */
	protected final String ESC_BOLD_CANCEL = "!bC";
	/**
	 * イタリックを解除するESCシーケンス<br>
	 */
	protected final String ESC_ITALIC_CANCEL = "!iC";
	/**
	 * 反転文字を解除するESCシーケンス<br>
	 */
	protected final String ESC_REVERSE_VIDEO_CANCEL = "!rvC";
	/**
	 * サブスクリプトを解除するESCシーケンス<br>
	 */
	protected final String ESC_SUBSCRIPT_CANCEL = "!tbC";
	/**
	 * スーパースクリプトを解除するESCシーケンス<br>
	 */
	protected final String ESC_SUPERSCRIPT_CANCEL = "!tpC";

	/**
	 * デバイスケーパビリィティです。<br>
	 */
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;
	/**
	 * 属性設定クラスです。<br>
	 */
	protected BasePrinterSetting m_objPrinterSetting = null;
	/**
	 * ビットマップ設定クラスです。<br>
	 */
	protected BaseSetBitmap m_objSetBitmap = null;
	/**
	 * プリントサービスです。<br>
	 */
	protected CommonPrinterService m_objCommonPrinterService = null;
	/**
	 * 属性設定クラスです。(テンポラリ)<br>
	 */
	protected BasePrinterSetting objPrinterSettingTemp = null;
	/**
	 * コマンドクリエイタクラスです。<br>
	 */
	protected BaseCommandCreator m_objCommandCreator = null;
	/**
	 * 自デバイスのプロパティクラスです。<br>
	 */
	protected PrinterCommonProperties m_objPrinterCommonProperties = null;
	/**
	 * プリントデータです。<br>
	 */
	protected StatisticsPrintStruct m_objPrintStruct = null;
	/**
	 * 改行が必要かどうかを持つ変数です。<br>
	 */
	protected int m_iNeedFeed = -1;
	/**
	 * カーソルの位置を保持する変数です。<br>
	 */
	protected int m_iCursorPosition = 0;
	/**
	 * 漢字コマンドサポートしているか否かを示すフラグです(true:サポート/false:未サポート)<br>
	 */
	protected boolean[] m_abKanji = new boolean[3];
	/**
	 * 復帰コマンドを許す場合trueとする。<br>
	 */
	protected boolean[] m_abCanCR = new boolean[3];
	/**
	 * 文字にボールドがかけられている時trueとするフラグです(true:有効/false:無効)<br>
	 */
	protected boolean m_bBold = false;
	/**
	 * 中央寄せ・右寄せが指定された時trueとするフラグです<br>
	 */
	protected boolean m_balignmentcheck =false;
	/**
	 * アンダーラインの太さです<br>
	 */
	protected int m_iUnderLineThickness = 0;	//	0: No underline		1: Thin underline
	/**
	 * 文字にイタリックがかけられている時trueとするフラグです(true:有効/false:無効)<br>
	 */
	protected boolean m_bItalic = false;
	/**
	 * 文字色です。<br>
	 */
	protected int m_iColor = 1;
	/**
	 * 文字に反転表示を行うかを示すフラグです(true:有効/false:無効)<br>
	 */
	protected boolean m_bReverseVideo = false;
	/**
	 * フォント拡大率です。<br>
	 */
	protected int[] m_aiFontSize = {1, 1};
	/**
	 * アライメントの種類を示す変数です。<br>
	 */
	protected int m_iAlignment = -1;
	/**
	 * ESCコマンドが含まれているか否かを示すフラグです(true:ESCコマンドが含まれている/false:ESCコマンドが含まれていない)<br>
	 */
	protected boolean m_bESCCommandIncluded = false;
	/**
	 * ロゴの種類を格納して置く変数です。<br>
	 */
	protected int m_iLogoType = 0;	//	0:No logo		1:Top logo		2:Bottom Logo
	/**
	 * データが含まれているか否かを保持する変数です(true:含まれている/false:含まれていない)<br>
	 */
	protected boolean m_bFirstData = false;
	/**
	 * 現在の改行までの文字の幅を保存しておく変数です。<br>
	 */
	protected int m_iWidthCursor = 0;
	/**
	 * 取り消し線要求クラスです。<br>
	 */
	protected ESC_StrikeThrough m_objESCStrikeThrough = new ESC_StrikeThrough();
	
	/**ボールド属性データ。*/
	protected byte[] m_abyAttributeBold= null;
	/**イタリック属性データ。*/
	protected byte[] m_abyAttributeItalic = null;
	/**反転文字属性データ。*/
	protected byte[] m_abyAttributeReverse = null;
	/**フォントサイズ属性データ。*/
	protected byte[] m_abyAttributeFontSize = null;
	/**アライメント属性データ。*/
	protected byte[] m_abyAttributeAlignment = null;
	/**アンダーライン属性データ。*/
	protected byte[] m_abyAttributeUnderline = null;
	/**カラー属性データ。*/
	protected byte[] m_abyAttributeCustomColor = null;
	/**RGBカラー属性データ。*/
	protected byte[] m_abyAttributeRGBColor = null;
	/**シェーディング属性データ。*/
	protected byte[] m_abyAttributeShading = null;
	/**改行・紙送り系のコマンドを生成した時にtrueとするフラグです。*/
	protected boolean m_bESC_LineFeed = false;

	/**
	 * This constructor clears all the data for class analyzing ESC.
	 */
	public CommonAnalyzeESCSequence() {
		// Both per-station tables start out false. Until setDeviceCapability runs, text is never
		// split into two-byte runs and every CR that createPrintCommand emits is turned into an
		// LF.
		Arrays.fill(m_abKanji, false);
		Arrays.fill(m_abCanCR, false);
	}

	/**
	 * プリントコマンドを作成します。<br>
	 *
	 * @param data プリントセットデータです。
	 * @param objPrinterCommonProperties プロパティクラスです。
	 * @param objPrinterSetting 属性設定クラスです。
	 * @return コマンドデータです。
	 * @throws IllegalParameterException パラメータが不正な場合発生します。
	 * @throws PrinterCommandException 個別例外です。
	 */
	public byte[] createPrintCommand(String data, PrinterCommonProperties objPrinterCommonProperties, BasePrinterSetting objPrinterSetting)
		throws IllegalParameterException, PrinterCommandException {

		 // This empty array is what the method returns for empty data, and also when no command
		 // creator has been set.
		 byte[] command = new byte[0];							// 戻り値
		// Byte offset in the output buffer where the current line starts. It moves past each LF so
		// that per-line bytes can be inserted ahead of everything that line produced.
		int idx =0;

		// Parameter check
		if (data == null) {
			// A null string is rejected before anything else. An empty string returns before the
			// property and setting arguments are checked, and only gives the station a fresh
			// statistics object.
			throw new IllegalParameterException(1004, "strData");
		}
		if (data.equals("")) {
			m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
			return command;
		}
		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(1004, "objPrinterProperties");
		}
		if (objPrinterSetting == null) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}
		// With no command creator no bytes can be built. The method returns empty output without
		// raising an error and without storing the arguments.
		if (m_objCommandCreator == null) {
			return command;
		}
		
		// The caller's setting object is stored itself, not a copy. Changes made while parsing
		// (typeface, ESC-included flag, transmitted image size, buffer state) therefore land
		// directly on it.
		m_objPrinterSetting = objPrinterSetting;
		m_objPrinterCommonProperties = objPrinterCommonProperties;
		
		// Index of the first character of the pending run of printable text, or -1 when no run is
		// open. Every LF, CR, ESC sequence, control character and kind switch flushes the run
		// through extractStringData first.
		int			begin = -1;							// 印字データ開始位置
		// Set to 1 only until the first printable character of this call. It forces the run split
		// test to fire on that first character whatever its kind.
		int			begin2Byte = 1;						// The start position of character strings
		boolean		boolBegin2Byte = false;			// The status of character strings
		// strData is reassigned when a logo is spliced in after tL or bL, so len is refreshed at
		// the same time.
		String		strData = data;						// In case data gets rewritten, use copy.
		int			len = strData.length();
		ByteArray ByteArrayCommand = new ByteArray();		// コマンド用

		// -1 means nothing has been output yet. Text and feeds set it to 0, while a cut, bitmap,
		// barcode or typeface change that comes first sets it to 1, and getNeedFeed reports only 1
		// as true.
		m_iNeedFeed = -1;
		int			station = objPrinterSetting.getStation();
		// Statistics restart on every call. Counters are added as text, feeds, cuts, stamps and
		// barcodes are produced.
		m_objPrintStruct = new StatisticsPrintStruct(station);
		m_objPrintStruct.resetCountData();
		
		// ESC属性を初期化する。
		resetCharacterAttribute();

		// Strings appended to the buffer are encoded with the code page of the setting's character
		// set, so that must be known before the first append.
		ByteArrayCommand.setCodePage(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
		
		// Stays false until the first printable character. createAlignmentCommand uses it to send
		// a CR before an alignment when nothing has been printed yet.
		m_bFirstData = false;

		// i can jump forward inside the body: past a whole ESC sequence, and past a CR that
		// directly follows an LF.
		for (int i = 0; i < len; i ++) {
			char ch = strData.charAt(i);
			if (ch == '\n') {
				// Get string data up to the current position.
				if (begin != -1) {
					// Insert a left alignment command at the head unless an alignment was specified.
					if(m_balignmentcheck ==false){
					// idx is where the current line starts, so these bytes go to the start of
					// that line. This happens once for each line that had text and no cA or rA.
					byte []alignment_Center = new byte[3];
					// The three bytes go in at idx, the start of the current line. They end up
					// ahead of any attribute bytes the line's ESC sequences emitted, not just
					// ahead of the text. For "AB\n" the line becomes these bytes, then AB, then
					// LF.
					alignment_Center[0] =0x1b;
					alignment_Center[1] =0x61;
					alignment_Center[2] =0x00;
					ByteArrayCommand.insert(idx, alignment_Center);
					}
					// The pending run is flushed before the LF so the text prints on the line
					// being closed.
					ByteArrayCommand.append(extractStringData(strData, begin, i));
					begin = -1;
					// Reset only when the line had text. A cA or rA on a line without text
					// therefore still suppresses the inserted bytes for the next line that has
					// text.
					m_balignmentcheck=false;
				}
				// idx moves past the LF so that a following line's inserted bytes land after it.
				ByteArrayCommand.append(new String ("\n"));
				idx = ByteArrayCommand.length();
				// Column 0 tells CR handling, cuts, bitmaps and barcodes that no extra line end is
				// needed.
				m_iCursorPosition = 0;
				if (m_iNeedFeed == -1) {
					m_iNeedFeed = 0;
				}
				// Skip CR that follows LF.
				if (i < len - 1 && strData.charAt(i + 1) == '\r') {
					// An LF followed by CR counts as one line end. In "A\n\rB" the CR is skipped
					// and only one line feed is counted.
					i++;
				}
				//	Line feed occurred.
				m_objPrintStruct.setLineFeedCount(1);
			} else if (ch == '\r') {
				// Get string data up to the current position.
				if (begin != -1) {
					// A CR always closes the pending run, even when it ends up emitting nothing.
					ByteArrayCommand.append(extractStringData(strData, begin, i));
					begin = -1;
				}
				// A CR directly followed by LF is left to the LF.
				if (m_iCursorPosition != 0) {
					// A CR is acted on only mid-line and only when the next character is not an
					// LF. In "AB\rCD" the CR is replaced as described below; in "AB\r\nCD" the LF
					// does the work.
					if (!(i < len - 1 && strData.charAt(i + 1) == '\n')) {
						//	Printers that cannot handle CR get LF instead.
						if (m_abCanCR[station]) {
							// m_abCanCR is true for stations whose minimum line spacing is 0, as
							// set in setDeviceCapability. It is indexed by the raw station, not
							// the slip selection.
							ByteArrayCommand.append(new String ("\r"));
							if (m_iNeedFeed == -1) {
								m_iNeedFeed = 0;
							}
						}
						else {
							// On stations without CR support the CR becomes an LF and is counted
							// as a line feed, so text after it starts on a new line.
							ByteArrayCommand.append(new String ("\n"));
							m_objPrintStruct.setLineFeedCount(1);
							if (m_iNeedFeed == -1) {
								m_iNeedFeed = 0;
							}
						}
						// The cursor is reset on both paths, so a second CR on the same line is
						// ignored.
						m_iCursorPosition = 0;
					}
				}
			} else if (strData.startsWith("\u001b|", i)) {	// ESC "|"
				// Get string data up to the current position.
				if (begin != -1) {
					// Text before the sequence is flushed first, so attribute bytes land between
					// the two text segments.
					ByteArrayCommand.append(extractStringData(strData, begin, i));
					begin = -1;
				}
				// Parse ESC data. -> data: character strings after ESC "|"
				int[]	iParse = new int[1];
				try {
					// i + 2 skips ESC and '|'. With verify false, unsupported sequences return
					// empty bytes instead of throwing.
					ByteArrayCommand.append(checkESC(strData, i + 2, iParse, false));
				}
				catch (PrinterCommandException ex) {
					// Parse errors are ignored here.
				}
				// A count of 1 means only the '|' was consumed, which happens for unknown or
				// rejected sequences. Anything more marks the setting as containing an ESC
				// sequence.
				if (iParse[0]>1) {
					this.m_objPrinterSetting.setIncludeEscSequence(1);
				}
				i += iParse[0];

				if (m_iLogoType != 0) {
					// The logo string goes right after the sequence, at i + 1. The following
					// iterations parse it like any other input, including any ESC sequences it
					// contains.
					strData = insertLogo(strData, i + 1, m_iLogoType);
					len = strData.length();
				}
			} else if(ch > 0x1F) {
				// 印字可能文字、もしくは二バイト文字に達する。
				m_bFirstData = true;
				// The first printable character marks that output has started, unless a cut,
				// bitmap, barcode or typeface change already set the state to 1.
				if (m_iNeedFeed == -1) {
					m_iNeedFeed = 0;
				}
				// The cursor counts characters, not print width, and is only compared with 0.
				m_iCursorPosition += 1;
				// 印字文字数を統計に加算する。
				if((ch >='!') && (ch <='~')){
					// Only visible ASCII is counted here. Two-byte characters are counted once,
					// further down.
					m_objPrintStruct.setCharPrintedCount(1);
				}
				if (check2ByteChar(ch)) {				// 二バイト文字
					// On kanji-capable stations a run is split wherever the text switches between
					// single-byte and two-byte characters, so each extracted segment is one kind.
					// "AB" followed by two kanji and "C" becomes three separate appends.
					if((boolBegin2Byte == false || begin2Byte == 1) && m_abKanji[station] == true){
						if (begin != -1) {
							// 2バイト文字の前までを抜き出す。
							ByteArrayCommand.append(extractStringData(strData, begin, i));
							begin = -1;
						}
						boolBegin2Byte = true;
					}
					m_objPrintStruct.setCharPrintedCount(1);
				} else {
					// 二バイト文字から1バイト文字に切り替わった位置までを抜き出す。
					if((boolBegin2Byte == true || begin2Byte == 1) && m_abKanji[station] == true){
						// This is the mirror of the split above, closing a two-byte run when a
						// single-byte character follows it.
						if (begin != -1) {
							ByteArrayCommand.append(extractStringData(strData, begin, i));
							begin = -1;
						}
						boolBegin2Byte = false;
					}
				}
				// 初回判別処理を次の文字に備えます。
				begin2Byte = 0;
				if (begin == -1) {
					// A run opens at the first printable character after a flush or the start of
					// the data.
					begin = i;
				}
			} else {
				// 制御文字の前までの文字列を抜き出し、制御文字をそのまま追加する。
				if (begin != -1) {
					// Control characters below 0x20, other than LF, CR and ESC "|", close the run
					// and are passed through unchanged.
					ByteArrayCommand.append(extractStringData(strData, begin, i));
					begin = -1;
				}
				ByteArrayCommand.append(ch);
			}
		}
		// 最後の文字列を抜き出し、格納する。
		if (begin != -1) {
			// The last run is flushed to the end of strData, which may have grown because of
			// inserted logos.
			ByteArrayCommand.append(extractStringData(strData, begin, strData.length()));
			begin = -1;
		}

		//	属性を初期状態に戻すコマンドを付加する。
		ByteArrayCommand.append(createNormalCommand());
		
		// ESC属性を初期化する。
		resetCharacterAttribute();

		// The setting records whether output stopped mid-line. createNormalCommand may already
		// have sent a CR and zeroed the cursor when an alignment was active.
		m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);
		
		// The attribute reset bytes are always the tail of the returned command.
		return ByteArrayCommand.getBytes();
	}

	/**
	 * ビットマップデータ設定インタフェースを設定します。<br>
	 *
	 * @param objSetBitmap ビットマップデータ設定インタフェース。
	 * @throws IllegalParameterException パラメータが不正な場合発生します。
	 */
	public void setImageInstance(BaseSetBitmap objSetBitmap) throws IllegalParameterException {
		
		// パラメータチェック
		if (objSetBitmap == null) {
			// Bitmap commands later call this object without a null check, so a null object is
			// refused here.
			throw new IllegalParameterException(1004, "objSetBitmapImage");
		}
		m_objSetBitmap = objSetBitmap;
	}
	
	/**
	 * プリンタサービスを設定します。<br>
	 *
	 * @param objCommonPrinterService サービスクラス。
	 * @throws IllegalParameterException パラメータが不正な場合発生します。
	 */
	public void setPrinterService(CommonPrinterService objCommonPrinterService) throws IllegalParameterException {
		
		// パラメータチェック
		if (objCommonPrinterService == null) {
			// createBarCodeCommand uses this service to build barcode bytes, so it must be set
			// before any R sequence is processed.
			throw new IllegalParameterException(1004, "objCommonPrinterService");
		}
		m_objCommonPrinterService = objCommonPrinterService;
	}
	/**
	 * Tempのプリンタ設定を格納します。<br>
	 *
	 * @param objPrinterSettingTemp 属性設定クラス。
	 *
	 */
	public void setDevicePrintersetting (BasePrinterSetting objPrinterSettingTemp) {
		// No null check. createStampCommand treats a missing temporary setting as station 0.
		this.objPrinterSettingTemp = objPrinterSettingTemp;
	}
	
	/**
	 * デバイスケーパビリィティを設定します。<br>
	 *
	 * @param objDeviceCapability デバイスケーパビリィティクラス。
	 * @throws IllegalParameterException パラメータが不正な場合発生します。
	 */
	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability) throws IllegalParameterException {
		
		// パラメータチェック
		if (objDeviceCapability == null) {
			// The kanji and CR tables are filled from this object for stations 0 through 2.
			// Reverse video, alignment, cutter, feed, underline, font size, shading and
			// strike-through checks read it later.
			throw new IllegalParameterException(1004, "objDeviceCapability");
		}
		m_objDeviceCapabilityStruct = objDeviceCapability;
		for (int iStation = 0; iStation <= 2; iStation ++) {
			// A station counts as kanji-capable when it reports at least one kanji font.
			m_abKanji[iStation] = (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStation) > 0)?true:false;
			// CR is allowed only where the minimum line spacing is 0. Other stations get an LF in
			// its place.
			m_abCanCR[iStation] = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStation) == 0);
		}
	}
	
	/**
	 * バリデータチェックを行います。<br>
	 *
	 * @param data 文字列データです。
	 * @param objPrinterCommonProperties プロパティクラスです。
	 * @param objPrinterSetting 属性設定クラス。
	 * @throws IllegalParameterException パラメータが不正な場合発生します。
	 * @throws PrinterCommandException エラーが発生した場合発生します。
	 */
	public void validateData(String data, PrinterCommonProperties objPrinterCommonProperties, BasePrinterSetting objPrinterSetting)
		throws IllegalParameterException, PrinterCommandException {

		byte[] command = new byte[0];

		// Parameter check
		if (objPrinterCommonProperties == null) {
			// data itself is not null-checked here, unlike in createPrintCommand.
			throw new IllegalParameterException(1004, "objPrinterProperties");
		}
		if (objPrinterSetting == null) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}

		// Validation works on a clone, so setting changes made while checking sequences, such as
		// the typeface, are not written back to the caller. The next createPrintCommand call
		// replaces this field with the real object.
		m_objPrinterSetting = (BasePrinterSetting)objPrinterSetting.clone();
		m_objPrinterCommonProperties = objPrinterCommonProperties;

		int			station = objPrinterSetting.getStation();
		// Tracks whether the previous character was LF, which decides whether a CR is acceptable
		// on stations without CR support.
		boolean		lf = false;											// LF has occurred immediately before
		m_objPrintStruct = new StatisticsPrintStruct(station);
		m_objPrintStruct.resetCountData();

		for (int i = 0; i < data.length(); i ++) {
			char ch = data.charAt(i);
			if (ch == '\n')			lf = true;
			else if (ch == '\r') {
				// On a station without CR support a bare CR is refused, while a CR right after an
				// LF passes. "A\r" throws, "A\n\r" does not.
				if (!m_abCanCR[station] && !lf) {
					throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "CR is not supported.");
				}
				lf = false;
			} else {
				// Any non-CR character clears the LF flag, including the ESC that starts a
				// sequence.
				lf = false;
			// Retrieve ESC data from char string
			if (data.startsWith("\u001b|", i)) {	// ESC "|"
					// Parse ESC data. -> data: character strings after ESC "|"
					int[]	iParse = new int[1];
					iParse[0] = 0;
					try {
						// With verify set to true, every create...Command called from checkESC
						// throws on unsupported features or bad values, and the exception
						// propagates out of validateData.
						checkESC(data, i + 2, iParse, true);
					}
					catch (PrinterCommandException ex) {
                        throw ex;
					}
					// Advances exactly as in createPrintCommand, so the loop increment moves past
					// the sequence.
					i += iParse[0];
					if (m_iLogoType != 0) {
						// The logo text is spliced into the checked string, so sequences inside
						// the logo are validated too. The loop condition rereads data.length().
						data = insertLogo(data, i + 1, m_iLogoType);
					}
				}
			}
		}
	}
	
	/**
	 * コマンドクリエイタを設定します。<br>
	 *
	 * @param objCommandCreator コマンドクリエイタクラス。
	 * @throws IllegalParameterException パラメータが不正な場合発生します。
	 */
	public void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException {
		
		// パラメータチェック
		if (objCommandCreator == null) {
			throw new IllegalParameterException(1004, "objCommandCreator");
		}
		// createPrintCommand returns empty output while this is unset, and checkLogo and
		// insertLogo call it directly.
		m_objCommandCreator = objCommandCreator;
	}

	/**
	 * 属性を取得します。<br>
	 *
	 * @return ポインタです。
	 */
	public BasePrinterSetting getPrintSetting() {

		// Returns the live setting object. After validateData that is a clone, and after
		// createPrintCommand it is the caller's object.
		return m_objPrinterSetting;
	}

	/**
	 * 改行の要否フラグを返します。<br>
	 *
	 * @return True:改行必要/False:改行は必要ない
	 */
	public boolean getNeedFeed() {
		
		// Only the state 1 reports true, meaning a cut, bitmap, barcode or typeface change was the
		// first output of the last parse. -1 (nothing output) and 0 (text or feed first) both
		// report false.
		return (m_iNeedFeed == 1);
	}
	
	/**
	 * 印字統計データです。<br>
	 *
	 * @return ポインタです。
	 */
	public StatisticsPrintStruct getStatisticsPrintStruct() {

		// The caller gets a copy and the live counters are reset, so each count is handed out
		// once.
		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();

		m_objPrintStruct.resetCountData();

		return objPrintStruct;
	}

	/**
	 * ESCコマンドが含まれているか否かを取得します。<br>
	 *
	 * @return true:含まれている false:含まれていない
	 */
	public boolean getESCCommandIncluded() {
		// The flag is set by the E sequence when it emits data. No method here clears it, so it
		// stays true for the life of the object.
		return m_bESCCommandIncluded;
	}
	
	/**
	 * 文字の属性を初期化します。<br>
	 */
	protected void resetCharacterAttribute() {
		
        // Only the Java-side attribute flags are reset and no bytes are emitted. Strike-through
        // state and the cached attribute byte arrays are left unchanged; the N sequence clears
        // those separately.
        m_bBold = false;						// 文字にボールドがかけられていない状態に設定(false:無効/true:有効)
        m_iUnderLineThickness = 0;				// No underline
        m_bItalic = false;						// 文字にイタリックがかけられていない状態に設定(false:無効/true:有効)
        m_iColor = 1;
        m_bReverseVideo = false;				// 文字に反転表示が行われていない状態に設定(false:無効/true:有効)
        m_aiFontSize[0] = 1;					// 文字の通常サイズ設定(幅)
        m_aiFontSize[1] = 1;					// 文字の通常サイズ設定(高さ)
        // -1 means no alignment is active, so the CR logic in createAlignmentCommand and
        // createNormalCommand stays off.
        m_iAlignment = -1;
	}

	/**
	 * ロゴを挿入します。<br>
	 *
	 * @param strData 対象文字列です。
	 * @return ロゴを入れた文字列です。
	 */
	protected String checkLogo(String strData) {
		
		// Replaces every top-logo sequence, then every bottom-logo sequence, with the logo strings
		// from the command creator. Each search restarts from the front of the buffer.
		String			frontLogo = "\u001b|tL";
		String			rearLogo = "\u001b|bL";
		StringBuffer	tempSb = new StringBuffer(strData);
		int				index = 0;
		while ((index = tempSb.indexOf(frontLogo)) != -1) {
			tempSb.replace(index, index + frontLogo.length(), m_objCommandCreator.getLogo(1));
		}
		index = 0;
		while ((index = tempSb.indexOf(rearLogo)) != -1) {
			tempSb.replace(index, index + rearLogo.length(), m_objCommandCreator.getLogo(2));
		}
		return tempSb.toString();
	}

	/**
	 * ロゴを挿入します。<br>
	 *
	 * @param strData 対象文字列です。
	 * @param offset ロゴを挿入する対象文字列のオフセットです。
	 * @param insert ロゴの識別です。
	 * @return ロゴを入れた文字列です。
	 */
	protected String insertLogo(String strData, int offset, int insert) {
		
		String result = strData;
		// Only types 1 and 2 insert anything. Any other value returns the string unchanged.
		switch (insert) {
			case 1:
				result = insertString(strData, offset, m_objCommandCreator.getLogo(1));
				break;
			case 2:
				result = insertString(strData, offset, m_objCommandCreator.getLogo(2));
				break;
		}
		return result;
	}

	/**
	 * 文字列を挿入します。<br>
	 *
	 * @param strData 対象文字列です。
	 * @param offset ロゴを挿入する対象文字列のオフセットです。
	 * @param strInsert ロゴ文字列です。
	 * @return ロゴを挿入した文字列です。
	 */
	protected String insertString(String strData, int offset, String strInsert) {

		char[] buff1 = strData.toCharArray();
		char[] buff2 = strInsert.toCharArray();

		// offset must lie between 0 and the string length. For "ABC", offset 1 and "xy" the result
		// is "AxyBC".
		char[] buff3 = new char[buff1.length + buff2.length];

		System.arraycopy(buff1, 0, buff3, 0, offset);

		System.arraycopy(buff2, 0, buff3, offset, buff2.length);

		System.arraycopy(buff1, offset, buff3, offset + buff2.length, buff1.length - offset);

		return new String(buff3);
	}


	/**
	 * 文字列データを切り出します。<br>
	 *
	 * @param strData 対象文字列です。
	 * @param begin 文字列の始まり位置です。
	 * @param end 文字列の終了位置です。
	 * @return 切り出した文字列です。
	 */
	protected String extractStringData(String strData, int begin, int end) {
		
		String	strTmp = "";
		
		try {
			// An out-of-range begin or end gives an empty string instead of an exception, so a bad
			// index silently drops that text.
			strTmp = strData.substring(begin, end);
		} catch (Exception ex) {
		}
		return strTmp;
	}

	/**
	 * 2バイト文字かどうかを判定する。<br>
	 * 2バイト文字の場合にtrueを戻す｡　
	 *
	 * @param ch 文字コードです。
	 * @return true:2バイト文字　false:1バイト文字
	 */
	protected boolean check2ByteChar(char ch) {
		
		boolean	boolChar  = false;								// 戻り値
		// The code page comes from the character set of the setting. Only the indexes handled
		// below can ever yield true.
		int		iCodePage = ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet());		// 文字セット値
		
		switch (iCodePage) {
			case 6:
			case 7:
			case 8: {
				
	    		boolChar  = false;								// 戻り値
	    		
				try {
		    		// For code pages 6 to 8 a character counts as two-byte when it encodes to
		    		// exactly 2 bytes. An encoding failure counts as single-byte.
		    		byte abyChar[] = new String(new char[] {ch}).getBytes(ByteArray.getCodePageString(iCodePage));
		    		if (abyChar.length == 2)	boolChar = true;
				} catch (Exception ex) {
					boolChar = false;
				}
	    		break;
			}
			
			case 14:
	    		boolChar  = false;								// 戻り値
	    		
				try {
		    		byte abyChar[] = new String(new char[] {ch}).getBytes(ByteArray.getCodePageString(iCodePage));
		    		// For code page 14, any character that encodes to 2 or more bytes counts as
		    		// two-byte.
		    		if (abyChar.length >= 2)	boolChar = true;
				} catch (Exception ex) {
					boolChar = false;
				}
	    		break;

	    	default:											// 上記以外
	    		boolChar  = false;								// 戻り値
	    		break;
		}
		return boolChar;
	}

	/**
	 * ESC関連のデータ変換を実行します。<br>
	 *
	 * @param strData 対象文字列です。
	 * @param offset ESC "|" の次の字です。
	 * @param offsetRead 読み込みました字数を戻します。
	 * @param verify 検証チェックが必要な場合にtrueが設定されます。(validateData からの呼び出しです)
	 * @return 変換したコマンドデータです。
	 * @throws PrinterCommandException エラーが発生した場合発生します。
	 */
	protected byte[] checkESC(String strData, int offset, int[] offsetRead, boolean verify) throws PrinterCommandException {

		// esc counts every character consumed after the ESC, starting with the '|'. The caller
		// adds it to the ESC's index, and the loop increment then steps past the last character of
		// the sequence.
		int					esc = 1;							// 読み込んだ字数です。
		int					lineCount = 0;						// シーケンスの数値パラメータです。
		boolean				preESC = false;						// '*' 付きのシーケンスです。
		// Cleared by the fixed-letter sequences and by oversized numbers. While false, the
		// numeric-parameter branches below are skipped.
		boolean				paramCommand = true;				// 数値パラメータを取るシーケンスを解析するか否かです。
	
		ByteArray			out = new ByteArray();				// エスケープシーケンスコマンド用
		boolean				escProcessed = false;

		// Cleared on every call, so the caller only inserts a logo for the sequence just parsed.
		m_iLogoType = 0;
		
		// 入力変数が不正なら無条件にリターンします。
		if (strData == null)			return out.getBytes();

		if (offset > strData.length() - 1)	return out.getBytes();

		if (offsetRead == null)	return out.getBytes();
			
		
		// Check whether there is an asterisk ('*') or not
		if (strData.charAt(offset) == '*') {
			offset += 1;
			// The '*' is added to esc only by the E, R and dL branches. Elsewhere it just moves
			// the offset.
			preESC = true;
			if (offset > strData.length() - 1) {
				// A lone "*" at the end of the data consumes only the '|'.
				offsetRead[0] = 1;
				return out.getBytes();
			}
		}

		//num: 数値パラメータの桁数.
		int num = 0;
		//chgFlg: 数値パラメータ指定あり.
		boolean chgFlg = false;
		
		// A leading number is read digit by digit. For "12lF", lineCount is 12, num is 2 and esc
		// becomes 3 before the letters are matched.
		if (Character.isDigit(strData.charAt(offset))) {
			// Retrieve numbers
			chgFlg = true;
			int		iSeqPos = offset;
			long	lSum = 0; 
			try  {
				// If the digits run to the end of the string, charAt throws. The handler below
				// then consumes only the '|'.
				while (Character.isDigit(strData.charAt(iSeqPos) )) {
					num ++;

					lSum = lSum*10 + Character.digit(strData.charAt(iSeqPos), 10);
					// Values above the int range stop accumulating and disable the parameter
					// branches, so the sequence is not run.
					if (lSum > 2147483647) {
						paramCommand = false;
						if (lSum >= 214748364) {
							iSeqPos += 1;
							break;
						}
					}
					else {
						lineCount = (int)lSum;
					}

					iSeqPos += 1;
				}
			}
			catch (Throwable ex) {
				offsetRead[0] = 1;
				return out.getBytes();
			}
			// esc grows by the number of digits read, and offset moves to the first letter after
			// them.
			esc += (iSeqPos - offset);
			offset = iSeqPos;
		}
		else if (strData.startsWith("tL", offset)) {
			// tL and bL emit no bytes. They only record the logo type, and the caller splices in
			// the logo string.
			esc += 2;
			paramCommand = false;
			escProcessed = true;
			m_iLogoType = 1;
		}
		else if (strData.startsWith("bL", offset)) {
			esc += 2;
			paramCommand = false;
			escProcessed = true;
			m_iLogoType = 2;
		}
		else if (strData.startsWith("sL", offset)) {
			esc += 2;
			// sL builds the stamp command. With verify false, no stamp support just means empty
			// bytes.
			out.append(createStampCommand(verify));
			paramCommand = false;
			escProcessed = true;
		}
		else if (strData.startsWith("bC", offset)) {
			esc += 2;
			// The command is built twice: once for output using the caller's verify, and once with
			// verify false to cache it for getAttributeCommand. The second call repeats its side
			// effects on m_bBold.
			out.append(createBoldCommand(true, verify));
			paramCommand = false;
			escProcessed = true;
			m_abyAttributeBold = createBoldCommand(true, false);
		}
		else if (strData.startsWith("iC", offset)) {
			esc += 2;
			out.append(createItalicCommand(true, verify));
			paramCommand = false;
			escProcessed = true;
			// Italic, reverse video, alignment, underline, colour, shading, font size and RGB
			// colour are cached the same way.
			m_abyAttributeItalic = createItalicCommand(true, false);
		}
		else if (strData.startsWith("rvC", offset)) {
			esc += 3;
			out.append(createReverseVideoCommand(true, verify));
			paramCommand = false;
			escProcessed = true;
			m_abyAttributeReverse = createReverseVideoCommand(true, false);
		}
		else if (strData.startsWith("tbC", offset)) {
			esc += 3;
			// Subscript and superscript are parsed but never cached. Their builders return empty
			// bytes, or throw when verifying.
			out.append(createSubScriptCommand(true, verify));
			paramCommand = false;
			escProcessed = true;
		}
		else if (strData.startsWith("tpC", offset)) {
			esc += 3;
			out.append(createSuperScriptCommand(true, verify));
			paramCommand = false;
			escProcessed = true;
		}
		else if (strData.startsWith("cA", offset)) {
			esc += 2;
			out.append(createAlignmentCommand(-2, verify));
			paramCommand = false;
			escProcessed = true;
			// Marks the current line as explicitly aligned, so createPrintCommand does not insert
			// its default bytes at the line start. lA below does not set this mark.
			m_balignmentcheck = true;
			m_abyAttributeAlignment = createAlignmentCommand(-2,false);
		}
		else if (strData.startsWith("rA", offset)) {
			esc += 2;
			out.append(createAlignmentCommand(-3, verify));
			paramCommand = false;
			escProcessed = true;
			m_balignmentcheck = true;
			m_abyAttributeAlignment = createAlignmentCommand(-3,false);
		}
		else if (strData.startsWith("lA", offset)) {
			esc += 2;
			out.append(createAlignmentCommand(-1, verify));
			paramCommand = false;
			escProcessed = true;
			m_abyAttributeAlignment = createAlignmentCommand(-1,false);
		}
		else if (strData.startsWith("N", offset)) {
			esc += 1;
			// The normal command is built before the flags are reset, because it decides what to
			// undo from the current flags.
			out.append(createNormalCommand());
			resetCharacterAttribute();
			paramCommand = false;
			escProcessed = true;
			
			m_objESCStrikeThrough.setStrikeThroughMode(false);
			m_objESCStrikeThrough.setHeightDouble(false);

			//	属性データをリセット.
			m_abyAttributeBold = null;
			m_abyAttributeItalic = null;
			m_abyAttributeReverse = null;
			m_abyAttributeFontSize = null;
			m_abyAttributeAlignment = null;
			m_abyAttributeUnderline = null;
			m_abyAttributeCustomColor = null;
			m_abyAttributeRGBColor = null;
			m_abyAttributeShading = null;
		}
		
		else if (strData.substring(offset).startsWith(ESC_BOLD_CANCEL)) {
			esc += ESC_BOLD_CANCEL.length();
			out.append(createBoldCommand(false, verify));
			paramCommand = false;
			escProcessed = true;
			m_abyAttributeBold = createBoldCommand(false,false);
		}
		else if (strData.substring(offset).startsWith(ESC_ITALIC_CANCEL)) {
			esc += ESC_ITALIC_CANCEL.length();
			out.append(createItalicCommand(false, verify));
			paramCommand = false;
			escProcessed = true;
			m_abyAttributeItalic = createItalicCommand(false, false);
		}
		else if (strData.substring(offset).startsWith(ESC_REVERSE_VIDEO_CANCEL)) {
			esc += ESC_REVERSE_VIDEO_CANCEL.length();
			out.append(createReverseVideoCommand(false, verify));
			paramCommand = false;
			escProcessed = true;
			m_abyAttributeReverse = createReverseVideoCommand(false, false);
		}
		else if (strData.substring(offset).startsWith(ESC_SUBSCRIPT_CANCEL)) {
			esc += ESC_SUBSCRIPT_CANCEL.length();
			out.append(createSubScriptCommand(false, verify));
			paramCommand = false;
			escProcessed = true;
		}
		else if (strData.substring(offset).startsWith(ESC_SUPERSCRIPT_CANCEL)) {
			esc += ESC_SUPERSCRIPT_CANCEL.length();
			out.append(createSuperScriptCommand(false, verify));
			paramCommand = false;
			escProcessed = true;
		}
		else if (verify) {
			
			// Only in verify mode, and only when no other prefix matched, a barcode written
			// without its length is accepted.
			int ROUiMaxLen = 10;
			// A barcode sequence without a length gets the length computed from its attribute string.
			int R000,sw_,v_,w_,a_,t_,e_;
			R000=sw_=v_=w_=a_=t_=e_=-1;
			
			try {
				// Searches for an 'R' beginning one character after offset, then for s, h, w, a
				// and t after it in that order, and finally an 'e' after a 'd'. Any letter that is
				// missing yields -1, which fails the test below.
				R000 = strData.indexOf('R', offset + 1);
				sw_ = strData.indexOf('s', R000);
				v_ = strData.indexOf('h', sw_);
				w_ = strData.indexOf('w', v_);
				a_ = strData.indexOf('a', w_);
				t_ = strData.indexOf('t', a_);
				e_ = strData.indexOf('e', strData.indexOf('d', t_));
			} catch (Exception ex) {
			}
			
			// The 'R' must lie at most 9 characters past offset, and the five attribute letters
			// must follow it in order.
			if (ROUiMaxLen > (R000 - offset) && 0<=R000 && R000<sw_ && sw_<v_ && v_<w_ &&w_<a_ && a_<t_)
			{
	
				String strData1, strData2;
				strData1 = strData.substring(0, offset);
				strData2 = strData.substring(R000, strData.length());
				lineCount = strData2.length() - 1;
				// The text from offset up to the 'R' is replaced by the count of characters after
				// the 'R', so the R branch reads it as the length. The rewritten string is local,
				// so the caller's data is unchanged.
				strData = new StringBuffer().append(strData1).append(lineCount).append(strData2).toString();
				
				// esc grows by the digit count of the inserted length. For 45 characters after the
				// 'R', "45" is inserted and esc grows by 2.
				esc += new Integer(lineCount).toString().length();
				// Moves offset onto the 'R' in the rewritten string, so the R branch below matches
				// it.
				offset = (strData1).length() + esc - 1;
				
				paramCommand = true;
			}
		}
		
		if(paramCommand) {
			// Percentage cut. The cut is counted in the statistics even when the builder returns
			// no bytes.
			if (strData.startsWith("P", offset)) {
				esc += 1;
				byte[] paperCutCommand = createPaperCutCommand(chgFlg, lineCount, verify);
				if (this.m_iNeedFeed == -1 &&
					paperCutCommand.length != 0) {
					// A cut that is the first output of the parse leaves the state at 1, which
					// getNeedFeed reports as true.
					this.m_iNeedFeed = 1;
				}
				out.append(paperCutCommand);
				//	Number of paper cuts
				m_objPrintStruct.setRecPaperCutCount(1);
				escProcessed = true;
			}
			else if (strData.startsWith("fP", offset)) {
				esc += 2;
				// Feed and cut, which also cuts through createPaperCutCommand.
				out.append(createFeedCutCommand(chgFlg, lineCount, verify));
				//	Number of paper cuts
				m_objPrintStruct.setRecPaperCutCount(1);
				escProcessed = true;
			}
			else if (strData.startsWith("sP", offset)) {
				esc += 2;
				// Stamp, feed and cut. Each of the three cut forms adds one to the cut count.
				out.append(createStampCutCommand(chgFlg, lineCount, verify));
				//	Number of paper cuts
				m_objPrintStruct.setRecPaperCutCount(1);
				escProcessed = true;
			}
			else if (strData.startsWith("B", offset)) {
				esc += 1;
				// The number is the bitmap index (1 to 20), not a count.
				byte[] abyImage = createBitmapCommand(lineCount, verify);

				if (this.m_iNeedFeed == -1 &&
					abyImage.length != 0) {
					this.m_iNeedFeed = 1;
				}
				out.append(abyImage);
				
				//	Size of transmitted images
				m_objPrinterSetting.incrementTransmitImageSize(abyImage.length);
				escProcessed = true;
			}
			else if (strData.startsWith("lF", offset)) {
				esc += 2;
				// The statistics add the parsed number, which is 0 when none was written, while
				// the builder feeds one line in that case.
				out.append(createFeedLinesCommand(chgFlg, lineCount, verify));
				escProcessed = true;
				m_objPrintStruct.setLineFeedCount(lineCount);
			}
			else if (strData.startsWith("uF", offset)) {
				esc += 2;
				out.append(createFeedUnitsCommand(chgFlg, lineCount, verify));
				escProcessed = true;
			}
			else if (strData.startsWith("rF", offset)) {
				esc += 2;
				out.append(createFeedReverseCommand(chgFlg, lineCount, verify));
				escProcessed = true;
			}
			else if (strData.startsWith("E", offset)) {
				
				if (!chgFlg) {
					// E with no number passes one character, and a written number is capped at
					// 999.
					lineCount = 1;
				} else {
					if (lineCount > 999) { lineCount = 999; }
				}
				if (preESC) { esc += 1; }
				if (strData.length() <= offset + lineCount) {
					if (verify) {
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
					}
					else {
						lineCount = strData.length() - 1 - offset;
					}
				}
				
				// esc covers the 'E' and the passed-through characters. The caller therefore skips
				// them instead of printing them as text.
				esc += lineCount + 1;
				if (lineCount > 0) {
					String strESCBuffer = null;
					byte[] abyBuffer = null;
					try {
						strESCBuffer = strData.substring(offset + 1, offset + lineCount + 1);
						// The raw data is encoded with the character set of the properties, not
						// the setting. If the encoding fails, the platform default is used
						// instead.
						abyBuffer = strESCBuffer.getBytes(ByteArray.getCodePageString(ByteArray.getCodePageIndex(m_objPrinterCommonProperties.getCharacterSet())));	
						out.append(abyBuffer);
					} catch(Exception ex) {
						
						abyBuffer = strData.substring(offset + 1, offset + lineCount + 1).getBytes();
						out.append(abyBuffer);
					}						
					m_bESCCommandIncluded = true;
				}
				escProcessed = true;
			}
			else if (strData.startsWith("fT", offset)) {
				
				// fT needs a number. Without one, verify throws; otherwise the typeface falls back
				// to 0, the default.
				if (!chgFlg) {
					if (verify) {
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
					}
					else {
						lineCount = 0;
					}
				}
				esc += 2;
				// Compared before the builder runs, because createFontTypefaceCommand stores the
				// new typeface in the setting.
				int fontChange = lineCount != m_objPrinterSetting.getFontTypeface() ? 1 : 0;
				
				byte[] abyFontTypefaceCommand = createFontTypefaceCommand(lineCount, verify);

				if (fontChange != 0 &&
					this.m_iNeedFeed == -1 &&
					abyFontTypefaceCommand.length != 0) {
					// Only an actual typeface change that yields bytes, and comes before any other
					// output, sets the need-feed state to 1.
					this.m_iNeedFeed = 1;
				}
				
				out.append(abyFontTypefaceCommand);
				escProcessed = true;
			}
			else if (strData.startsWith("uC", offset)) {
				esc += 2;
				out.append(createUnderlineCommand(chgFlg, lineCount, verify));
				escProcessed = true;
				m_abyAttributeUnderline = createUnderlineCommand(chgFlg, lineCount, false);
			}
			else if (strData.startsWith("!uC", offset))	{
				esc += 3;
				// !uC sets thickness 0 with an explicit value, so no thickness default is applied.
				out.append(createUnderlineCommand(true, 0, verify));
				escProcessed = true;
				m_abyAttributeUnderline = createUnderlineCommand(true, 0, false);
			}
			else if (strData.startsWith("rC", offset))	{
				esc += 2;
				out.append(createColorCommand(chgFlg, lineCount, verify));
				escProcessed = true;
				m_abyAttributeCustomColor = createColorCommand(chgFlg, lineCount, false);
			}
			else if (strData.startsWith("sC", offset)) {
				esc += 2;
				out.append(createShadingCommand(chgFlg, lineCount, verify));
				escProcessed = true;
				m_abyAttributeShading = createShadingCommand(chgFlg, lineCount, false);
			}
			else if (strData.startsWith("C", offset)) {
				esc += 1;
				int wtmp = 1;
				int htmp = 1;
				
				// The number selects the size: 1 normal, 2 double width, 3 double height, 4 both
				// doubled.
				switch (lineCount) {
				case 1:
					break;
				case 2:
					wtmp = 2;
					break;
				case 3:
					htmp = 2;
					break;
				case 4:
					wtmp = 2;
					htmp = 2;
					break;
				default:
					offsetRead[0] = 1;
					if (verify) {
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "It is not escape sequence.");
					}
					else {
						return out.getBytes();
					}
				}

				byte[] abyBuff = new byte[0];
				try {
					abyBuff = createFontSizeCommand(htmp, wtmp, verify);
				} catch (PrinterCommandException ex) {
					if (ex.getErrorCode() == JposConst.JPOS_E_ILLEGAL) {
						// A size outside the device limits is reported as JPOS_E_FAILURE, not
						// JPOS_E_ILLEGAL, for the C sequence.
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, ex.getMessage());
					}
					else {
						throw ex;
					}
				}
				out.append(abyBuff);
				escProcessed = true;
				boolean heightDouble = false;
				if (htmp == 2) {
					heightDouble = true;
				}
				// The strike-through state follows whether the height is doubled.
				m_objESCStrikeThrough.setHeightDouble(heightDouble);
				m_abyAttributeFontSize = createFontSizeCommand(htmp, wtmp, false);
				
			}
			else if (strData.startsWith("hC", offset)) {
				esc += 2;
				if (!chgFlg) {
					lineCount = 1;
				}
				byte[] abyBuffer = createFontSizeCommand(this.m_aiFontSize[1], lineCount, verify);
				out.append(abyBuffer);
				escProcessed = true;
				m_abyAttributeFontSize = createFontSizeCommand(this.m_aiFontSize[1], lineCount, false);
			}
			else if (strData.startsWith("vC", offset)) {
				esc += 2;
				if (!chgFlg) {
					lineCount = 1;
				}
				// vC changes only the height and keeps the current width. Any height above 1 marks
				// strike-through as double height.
				byte[] abyBuffer = createFontSizeCommand(lineCount,  this.m_aiFontSize[0], verify);
				out.append(abyBuffer);
				escProcessed = true;
				boolean heightDouble = false;
				if (lineCount > 1) {
					heightDouble = true;
				}
				m_objESCStrikeThrough.setHeightDouble(heightDouble);
				m_abyAttributeFontSize = createFontSizeCommand(lineCount, this.m_aiFontSize[0], false);
			}
			
			else if (strData.startsWith("fC", offset)) {
				esc += 2;
				byte[] abyBuffer = createRGBColorCommand(chgFlg, lineCount, verify);
				out.append(abyBuffer);
				escProcessed = true;
				m_abyAttributeRGBColor = createRGBColorCommand(chgFlg, lineCount, false);
			}
			else if((strData.substring(offset)).startsWith("R")) {
				if (preESC) {
					esc += 1;
				}
				esc += 1;
				
				// More than nine digits, or a length above 999999999, consumes only the '|'.
				if (lineCount > 999999999  ||
				    num > 9                  ) {
					// Invalid length: only the ESC is consumed.
					esc = 1;
				} else {
					String sub = strData.substring(offset + 1);
					// A length of 0, no data after 'R', or data shorter than the length throws
					// when verifying. Otherwise a length of 0 consumes the prefix and 'R' with no
					// output, and a short length shrinks to the rest of the data.
					if (sub.equals("") || lineCount == 0 || sub.length() < lineCount) {
						if (verify) {
				  			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
						}
						else {
							if (lineCount == 0) {
								offsetRead[0] = esc;
								return new byte[0];
							}
							lineCount = sub.length();
						}
					}
			
					if (sub.length() > lineCount) { 
						// Only the declared length is handed to the barcode builder. Any text
						// after it is parsed as normal data.
						sub = sub.substring(0, lineCount); 
					}
					byte[] abyBarCode = createBarCodeCommand(lineCount, sub, verify);
					// A barcode before any other output sets the need-feed state to 1.
					if (m_iNeedFeed == -1 && abyBarCode != null) {
						m_iNeedFeed = 1;
					}
					out.append(abyBarCode);
					escProcessed = true;
					esc += (lineCount );
				}
			}
			else if ((strData.startsWith("dL", offset))) {
				if (preESC) {
					esc += 1;
				}
				esc += 2;
				
				// dL needs an explicit length, capped at 65535. Without one only the '|' is
				// consumed.
				if (chgFlg) {
					if (lineCount > 65535) { lineCount = 65535; }
					String sub = strData.substring(offset + 2);
					if (sub.equals("") || lineCount == 0 || sub.length() < lineCount) {
						if (verify) {
				  			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
						}
						else {
							if (lineCount == 0) {
								offsetRead[0] = esc;
								return new byte[0];
							}
							lineCount = sub.length();
						}
					}
			
					 if (sub.length() > lineCount) { sub = sub.substring(0, lineCount); }
					out.append(createRuledLineCommand(lineCount, sub, verify));
					// The ruled-line data is skipped by the caller, though the builder returns no
					// bytes.
					esc += (lineCount );
					escProcessed = true;
				}
				else {
					esc = 1;
				}
				
			}
			// Strike through
			else if ((strData.startsWith("stC", offset))) {
				esc += 3;
				escProcessed = true;
				
				if (!chgFlg) {
					lineCount = 1;
				}
				// Strike-through only changes state in m_objESCStrikeThrough and emits no bytes.
				// With no number it is turned on.
				setStrikeThrough(lineCount, true, false);
			}
			else if ((strData.startsWith("!stC", offset))) {
				esc += 4;
				escProcessed = true;
				
				setStrikeThrough(0, false, false);
			}
		}
		else if((strData.substring(offset)).startsWith("R")) {
			// An R whose length overflowed the int range consumes only the '|'.
			esc = 1;
		}
		if (escProcessed) {
			offsetRead[0] = esc;
		}
		else {
			offsetRead[0] = esc;
			if (verify) {
	  			// Unknown sequences only raise an error when verifying. In print mode they produce
	  			// no bytes.
	  			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "It is not escape sequence.");
			}
			else {
				return out.getBytes();
			}
		}
		return out.getBytes();
	}

	/**
	 * スタンプを実行するコマンドです。<br>
	 *
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createStampCommand(boolean verify) throws PrinterCommandException {
		
		int iStation = 0;
		// The stamp station comes from the temporary setting, not the current one, and is 0 when
		// none was set.
		if (objPrinterSettingTemp != null) {
			iStation=objPrinterSettingTemp.getStation();
		}
		// Stamping needs stamp capability and a station other than 1 or 2. Each stamp produced is
		// counted in the statistics.
		if (m_objPrinterCommonProperties.getCapRecStamp() && iStation!=1 && iStation!=2) {
	        // Add to Statistics
			m_objPrintStruct.setStampFireCount(1);
			return m_objCommandCreator.getCommandStamp();
		}
		else {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
			}
			return new byte[0];
		}
	}

	/**
	 * ボールドを設定／解除するコマンドです。<br>
	 *
	 * @param setting true->Set / false->Unset
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドであります。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createBoldCommand(boolean setting, boolean verify) throws PrinterCommandException {
		
		// Selection of Recording Station
		int iStation = m_objPrinterSetting.getStation();
		// Station 1 is replaced by the slip selection value. Each builder below uses this adjusted
		// station for capability lookups and command creation.
		if (iStation == 1) {
			iStation =  m_objPrinterSetting.getSlipSelection();
		}
		
		// Bold support check
		if (!m_objPrinterCommonProperties.getCapStnBold(iStation)) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bold is not supported.");
			}
			else {
				return new byte[0];
			}
		}
		
		int iFontIndex = m_objPrinterSetting.getFontIndex();

		// Bold is not set while OCR-B is used.
		if(m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && setting == true) {
			// With an OCR-B typeface active, bold can be turned off but not on. The refused
			// request leaves m_bBold unchanged.
			return new byte[0];
		}
		m_bBold = setting;
		// The bold command is built from the whole font state (font index, bold, underline,
		// height, width), so the flag is stored first.
		return m_objCommandCreator.getCommandBold(iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStation);
	}

	/**
	 * イタリックを設定／解除するコマンドです。<br>
	 *
	 * @param setting true->Set / false->Unset
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createItalicCommand(boolean setting, boolean verify) throws PrinterCommandException {
		// Selection of Recording Station
		int iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {
			iStation =  m_objPrinterSetting.getSlipSelection();
		}
		
		// イタリックのサポート判定
		if (!m_objPrinterCommonProperties.getCapStnItalic(iStation)) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Italic is not supported.");
			}
			else {
				return new byte[0];
			}
		}

		// Italic support only updates the flag. No bytes are produced in any path.
		m_bItalic = setting;
		return new byte[0];
	}

	/**
	 * 文字列のリバースビデオ状態を設定／解除するコマンドです。<br>
	 *
	 * @param setting true->Set / false->Unset
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createReverseVideoCommand(boolean setting, boolean verify) throws PrinterCommandException {

		// Selection of Recording Station
		int iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {
			iStation =  m_objPrinterSetting.getSlipSelection();
		}
		
		// 反転文字のサポート判定
		if (!m_objDeviceCapabilityStruct.getCapReverseVideo(iStation)) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Reverse video is not supported.");
			}
			else {
				return new byte[0];
			}
		}
		// Reverse video is not set while OCR-B is used.
		if(m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && setting == true) {
			return new byte[0];
		}
		m_bReverseVideo = setting;
		return m_objCommandCreator.getCommandReverseVideo(m_bReverseVideo, iStation);
	}

	/**
	 * 文字列のサブスクリプト状態を設定／解除するコマンドです。<br>
	 *
	 * @param setting true->Set / false->Unset
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createSubScriptCommand(boolean setting, boolean verify) throws PrinterCommandException {
		// サブスクリプトは未サポートです。
		if (verify) {
			// Both script modes are refused regardless of station: an exception in verify mode,
			// empty bytes otherwise.
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Subscript is not supported.");
		}
		else {
			return new byte[0];
		}
	}

	/**
	 * 文字列のスーパースクリプト状態を設定／解除するコマンドです。<br>
	 *
	 * @param setting true->Set / false->Unset
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createSuperScriptCommand(boolean setting, boolean verify) throws PrinterCommandException {
		// スーパースクリプトは未サポートです。
		if (verify) {
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Superscript is not supported.");
		}
		else {
			return new byte[0];
		}
	}

	/**
	 * 文字列のアライメントを設定するコマンドです。<br>
	 *
	 * @param setting アライメントの種類です。(-1:左寄せ/-2:中央寄せ/-3:右寄せ)
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createAlignmentCommand(int setting, boolean verify) throws PrinterCommandException {

		// Selection of Recording Station
		int iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {
			iStation =  m_objPrinterSetting.getSlipSelection();
		}
		
		// Alignment support comes from the device capability object. The message depends on the
		// requested mode, and any other mode gives an empty message.
		if (!m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
			if (verify) {
				String	strMsg = "";
				
				switch(setting) {
				case -3:
					strMsg = "Right is not supported.";
					break;
				case -2:
					strMsg = "Center is not supported.";
					break;
				case -1:
					strMsg = "Alignment Command is not supported.";
					break;
				default:
					break;
				}
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, strMsg);
			}
			else {
				return new byte[0];
			}
		}
		
		ByteArray	objByteArray = new ByteArray();
		
		// 中央寄せ・右寄せ、または既に整列指定がある場合、行に文字があるかまだ何も印字していなければ
		// 整列コマンドの前に復帰を送る。
		if ((setting == -2) || (setting == -3) || (this.m_iAlignment != -1)) {
			// Before center, right, or any change away from an existing alignment, a CR is sent
			// when the line has text or nothing has been printed yet. This happens only where CR
			// is allowed on the raw station. With "AB" on the line, cA yields CR then the
			// alignment bytes.
			if ((m_iCursorPosition != 0) || !m_bFirstData) {
				if (m_abCanCR[m_objPrinterSetting.getStation()]) {
					objByteArray.append(new String ("\r"));
				}
			}
		}
		objByteArray.append(m_objCommandCreator.getCommandAlignment(setting, iStation));
		// Stored even for -1, which turns off the CR logic above and in createNormalCommand.
		m_iAlignment = setting;
		return objByteArray.getBytes();
	}

	/**
	 * 属性を初期化するコマンドです。<br>
	 *
	 * @return コマンドデータです。
	 */
	protected byte[] createNormalCommand() {
		
		ByteArray	objByteArray = new ByteArray();
		
		// Selection of Recording Station
		int iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {
			iStation =  m_objPrinterSetting.getSlipSelection();
		}
		
		// アライメントが指定されていたら復帰コマンドを送信する。
		if (m_iAlignment != -1) {
			if (m_iCursorPosition != 0) {
				if (m_abCanCR[m_objPrinterSetting.getStation()]) {
					objByteArray.append(new String ("\r"));
					m_iCursorPosition = 0;
					m_bESC_LineFeed = true;
				}
			}
		}

		//	Reset the font when no external font is used.
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		// The base font command is sent only for the built-in typeface (0). External typefaces are
		// left alone.
		if(m_objPrinterSetting.getFontTypeface() == 0) {
			objByteArray.append(m_objCommandCreator.getCommandFont(iFontIndex, false, 0, 1, 1, iStation));
		}

		try {
			// Each reset is sent only when its flag differs from the default. The builders update
			// the flags as they go, so each later command is built with the settings already
			// reset.
			if (m_bBold)					objByteArray.append(createBoldCommand(false, false));
			if (m_iUnderLineThickness != 0)	objByteArray.append(createUnderlineCommand(true, 0, false));
			if (m_aiFontSize[0] != 1 ||
				m_aiFontSize[1] != 1)		objByteArray.append(createFontSizeCommand(1, 1, false));
			if (m_bItalic)  objByteArray.append(createItalicCommand(false, false));
				
			// RGB colour, left alignment and a zero left margin are requested every time, whatever
			// the current flags.
			objByteArray.append(createRGBColorCommand(true, 0, false));
			if (m_iColor != 1)				objByteArray.append(createColorCommand(true, 1, false));
			if (m_bReverseVideo)			objByteArray.append(createReverseVideoCommand(false, false));
			objByteArray.append(createAlignmentCommand(-1, false));
			objByteArray.append(m_objCommandCreator.getCommandLeftMargin(0, iStation));
			
		} catch (PrinterCommandException e) {

		}

		return objByteArray.getBytes();
	}
	
	/**
	 * カッティングを行うコマンドです。<br>
	 *
	 * @param setting パーセント指定の有無です。
	 * @param percentage カットのパーセントです。
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createPaperCutCommand(boolean setting, int percentage, boolean verify) throws PrinterCommandException {

		// station selection
		int iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {
			iStation =  m_objPrinterSetting.getSlipSelection();
		}
		
		int iCutType = m_objDeviceCapabilityStruct.getCutterType(iStation);
		// A cutter type of 0 means no cutter on that station.
		if (iCutType == 0) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			}
			else {
				return new byte[0];
			}
		}

		// パーセントが設定されていない場合は 100% とする。
		if (!setting) {
			// Without a written number the cut is 100%.
			setting = true;
			percentage = 100;
		}

		// 指定されたパーセントがカッターでサポートされているかチェックする。
		if(setting && verify) {
			boolean blnIllegal = false;
			// When verifying, 100, 90 and 70 percent each require their own cutter type bit (0x10,
			// 0x20, 0x40), 0 is always accepted, and any other value is illegal.
			switch (percentage) {
				case 100:
					if ((iCutType & 0x10) == 0) {
						blnIllegal = true;
					}
					break;
				case 90:
					if ((iCutType & 0x20) == 0) {
						blnIllegal = true;
					}
					break;
				case 70:
					if ((iCutType & 0x40) == 0) {
						blnIllegal = true;
					}
					break;
				case 0:
					break;
				default:
					blnIllegal = true;
			}
			if (blnIllegal) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Percentage of cut is not supported.");
			}
		}
		
		if (!setting) {
			setting = true;
		}
		if (setting && (percentage > 100)) {
			// Outside verify mode, percentages above 100 are capped at 100. Values the cutter does
			// not support are passed to the command creator as they are.
			percentage = 100;
		}
		
		ByteArray	objByteArray = new ByteArray(m_objCommandCreator.getCommandCutter(percentage));
		
		// Mid-line, a CR (or LF where CR is not allowed) is placed before the cut so the pending
		// text prints first. This only happens when the cut produced bytes.
		if (m_iCursorPosition != 0) {
			if (objByteArray.length() != 0) {
				if (m_abCanCR[m_objPrinterSetting.getStation()]) {
					objByteArray.insert(0, new String ("\r"));
					m_iCursorPosition = 0;
				}
				else {
					objByteArray.insert(0, new String ("\n"));
					m_iCursorPosition = 0;
				}
				if (m_iNeedFeed == -1) {
						m_iNeedFeed = 0;
				}
			}
		}
		
		// Set even when the cut produced no bytes.
		m_bESC_LineFeed = true;
		
		return objByteArray.getBytes();
		
	}
	
	/**
	 * カッティングを行うコマンドです。 ファンクションＢ用<br>
	 *
	 * @param setting パーセント指定の有無です。
	 * @param percentage カットのパーセントです。
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createPaperCutCommandFuncB(boolean setting, int percentage, boolean verify) throws PrinterCommandException {

		// station selection
		int iStation = m_objPrinterSetting.getStation();
		// Follows the same checks and line-end handling as createPaperCutCommand, building the cut
		// bytes with getCommandCutter.
		if (iStation == 1) {
			iStation =  m_objPrinterSetting.getSlipSelection();
		}
		
		int iCutType = m_objDeviceCapabilityStruct.getCutterType(iStation);
		if (iCutType == 0) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			}
			else {
				return new byte[0];
			}
		}

		// パーセントが設定されていない場合は 100% とする。
		if (!setting) {
			setting = true;
			percentage = 100;
		}

		// 指定されたパーセントがカッターでサポートされているかチェックする。
		if(setting && verify) {

			boolean blnIllegal = false;
			switch (percentage) {
				case 100:
					if ((iCutType & 0x10) == 0) {
						blnIllegal = true;
					}
					break;
				case 90:
					if ((iCutType & 0x20) == 0) {
						blnIllegal = true;
					}
					break;
				case 70:
					if ((iCutType & 0x40) == 0) {
						blnIllegal = true;
					}
					break;
				case 0:
					break;
				default:
					blnIllegal = true;
			}
			if (blnIllegal) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Percentage of cut is not supported.");
			}
		}
		
		if (!setting) {
			setting = true;
		}
		if (setting && (percentage > 100)) {
			percentage = 100;
		}
		
		ByteArray	objByteArray = new ByteArray(m_objCommandCreator.getCommandCutter(percentage));
		
		if (m_iCursorPosition != 0) {
			if (objByteArray.length() != 0) {
				if (m_abCanCR[m_objPrinterSetting.getStation()]) {
					objByteArray.insert(0, new String ("\r"));
					m_iCursorPosition = 0;
				}
				else {
					objByteArray.insert(0, new String ("\n"));
					m_iCursorPosition = 0;
				}
				if (m_iNeedFeed == -1) {
						m_iNeedFeed = 0;
				}
			}
		}
		
		m_bESC_LineFeed = true;
		
		
		return objByteArray.getBytes();
		
	}
	
	/**
	 * フィード後にカッティングを行うコマンドです。<br>
	 *
	 * @param setting パーセント指定の有無です。
	 * @param percentage カットのパーセントです。
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createFeedCutCommand(boolean setting, int percentage, boolean verify) throws PrinterCommandException {
	
		boolean boolWorkWay = false;	// true: ファンクションBのカットコマンドでフィードとカットを行う
		int station = m_objPrinterSetting.getStation();
		// The function B path is used only for station 0 when bit 1 of its ARP function value is
		// set.
		if(station==0 && (m_objDeviceCapabilityStruct.getARPFunction(station)&1) == 1){
			boolWorkWay = true;
		} else {
			boolWorkWay = false;
		}
		
		ByteArray	objByteArrayCut = new ByteArray();
		
		// カッティングを行う。
		objByteArrayCut.append(createPaperCutCommand(setting, percentage, verify));
		
		ByteArray	objByteArray = new ByteArray();					// 戻り値
		int			lines = 0;										// ヘッドからカッターまでの距離
		lines = m_objDeviceCapabilityStruct.getDistanceHeadToCutter(station);
		if (boolWorkWay) {
			if (!setting) {
				percentage = 100;
			} else if (percentage > 100) {
				percentage = 100;
			}

			// On the function B path the cutter command receives the head-to-cutter distance, and
			// the unit feed before it is 0.
			objByteArray.append(m_objCommandCreator.getCommandUnitFeed(0));
			objByteArray.append(m_objCommandCreator.getCommandCutterFuncB(percentage, lines));
			
		} else {
			// Otherwise the paper is fed by the head-to-cutter distance and then the plain cut
			// bytes follow.
			objByteArray.append(m_objCommandCreator.getCommandUnitFeed(lines));
			objByteArray.append(objByteArrayCut.getBytes());
		}
		
		m_bESC_LineFeed = true;
		m_iCursorPosition=0;

		if ((objByteArray.length() != 0) && (m_iNeedFeed == -1)) {
			m_iNeedFeed = 0;
		}
		return objByteArray.getBytes();
	}
	
	/**
	 * スタンプ後に切断を行うコマンドです。<br>
	 *
	 * @param setting true->Process as the specified value / false->Process as the default value
	 * @param percentage 切断動作（100%、90%、70%)。
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createStampCutCommand(boolean setting, int percentage, boolean verify) throws PrinterCommandException {
		
		ByteArray	objByteArrayCut = new ByteArray();
		
		ByteArray	objByteArray = new ByteArray();
		
		//	カット動作がサポートされているかチェック
		int station = m_objPrinterSetting.getStation();
		if (station == 1) {
			station =  m_objPrinterSetting.getSlipSelection();
		}
		
		// Cut and stamp support are checked before either command is built, so an unsupported
		// station produces nothing at all.
		int iCutType = m_objDeviceCapabilityStruct.getCutterType(station);
		boolean isStamp = m_objPrinterCommonProperties.getCapRecStamp();
		if (iCutType == 0) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			}
			else {
				return new byte[0];
			}
		}
		//	スタンプ動作がサポートされているかチェック
		if (!isStamp) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
			}
			else {
				return new byte[0];
			}
		}
		
		// カッティングを行う。
		objByteArrayCut.append(createPaperCutCommand(setting, percentage, verify));
		
		ByteArray	objByteArrayStamp = new ByteArray();
		objByteArrayStamp.append(createStampCommand(verify));
		// カットまたはスタンプのコマンドが作成できなかった場合
		if((setting == true && percentage != 0) && objByteArrayCut.length() == 0 || objByteArrayStamp.length() == 0) {
			if (verify) {
				throw new PrinterCommandException(-1, "createStampCutCommand");				
			}
			else {
				return new byte[0];
			}
		}
		
		int		lines = 0;									// スタンプからカッターまでの距離
		// After stamping, the paper is fed by the stamp-to-cutter distance so the cut lands in the
		// right place.
		lines = m_objDeviceCapabilityStruct.getDistanceStampToCutter(station);
		
		// スタンプ後、カッター位置まで送ってからカット
		objByteArray.append(objByteArrayStamp.getBytes());
		objByteArray.append(m_objCommandCreator.getCommandUnitFeed(lines));
		objByteArray.append(objByteArrayCut.getBytes());
		
		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;
		
		return objByteArray.getBytes();
	}

	/**
	 * バーコード属性の値を取得します。<br>
	 *
	 * @param strData 属性文字列です。
	 * @param strCmdL 値の前の識別文字です。
	 * @param strCmdH 値の後の識別文字です。
	 * @param offset 解析位置です。解析後は次の識別文字の位置、失敗時は -1 が設定されます。
	 * @return 値です。失敗時は -1 です。
	 */
	protected int parseBarCodeAttribute(String strData, String strCmdL, String strCmdH, int[] offset) {
		int 	result = -1;

		// A failed earlier step leaves offset negative, so a chain of calls stops at the first bad
		// attribute.
		if (offset[0] < 0)																	{
			 return result;
		}

		int 	iStart = strData.indexOf(strCmdL, offset[0]);
		// The opening letter must sit exactly at the current offset. Attributes must therefore
		// appear in order and back to back.
		if (iStart != offset[0])															{
			offset[0] = -1;
			return result;
		}

		iStart =strData.indexOf(strCmdL, offset[0]) + strCmdL.length()-1;
		int		iEnd = strData.indexOf(strCmdH, offset[0]);
		
		if ((iStart < 0) || (iEnd < iStart)) {
			offset[0] = -1;
			return result;
		}
		
		// The value is the text between the two letters. For "s101h50w3" from offset 0, "101" is
		// parsed and offset moves to the 'h' at index 4, ready for the next call.
		String	strVal = strData.substring(iStart + 1, iEnd);

		try {
			result = Integer.parseInt(strVal);
			offset[0] = iEnd;
		} catch (Exception ex) {
			result = -1;
			offset[0] = -1;
		}

		return result;
	}

	/**
	 * バーコードを印刷するコマンドです。<br>
	 *
	 * @param lenData データ長です。
	 * @param strData 属性とデータの文字列です。
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createBarCodeCommand(int lenData, String strData, boolean verify) throws PrinterCommandException {

		BarCodeCommandStruct objAttribute = null;	// バーコードコマンドクラス
		
		// Selection of Recording Station
		int iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {
			iStation =  m_objPrinterSetting.getSlipSelection();
		}
		
		// バーコードのサポート判定
		if (!m_objPrinterCommonProperties.getCapStnBarCode(iStation)) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
			}
			else {
				return new byte[0];
			}
		}
		
		// 形式: s<symbology>h<height>w<width>a<alignment>t<HRI>d<data>e
		int			offset[] = new int[1];
		offset[0] = 0;
		// The text must start with 's' and end with 'e'. Otherwise nothing is printed, or an error
		// is thrown in verify mode.
		if (!strData.startsWith("s") || !strData.endsWith("e")) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			else {
				// 印字なし
				return new byte[0];
			}
		}

		// 各値を取得する。
		int iSymbology = parseBarCodeAttribute(strData, "s", "h", offset);	// バーコード識別番号
		int iHeight = parseBarCodeAttribute(strData, "h", "w", offset);	// バーコード高さ
		int iWidth = parseBarCodeAttribute(strData, "w", "a", offset);	// バーコード太さ
		int iAlignment = parseBarCodeAttribute(strData, "a", "t", offset);	// アライメント
		int iHRI = parseBarCodeAttribute(strData, "t", "d", offset);	// HRIフォント
		// After the last parse, offset points at 'd'. The barcode data is everything between that
		// 'd' and the final 'e'.
		int dataStart = offset[0];						// データ部開始位置
		int	dataEnd = strData.length()-1;				// データ部終了位置

		//	パースで -1 の場合、パラメータ不良とする。
		if ((iSymbology < 0)		||
			(iHeight <= 0)			||
			(iWidth <= 0)			||
			(dataStart < 0)			||
			(dataEnd < 0)			||
			(dataStart > dataEnd)
			) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			else {
				// 印字無し
				return new byte[0];
			}
		}
		
		// 処理用のバーコードデータ構築
		String strBarCode = strData.substring(dataStart + 1, dataEnd);
		byte[] abyCmd;
		
		int iRotation = m_objPrinterSetting.getRotationMode();
		int[] aiRotateList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);
		// For 90-degree rotation the station's barcode rotation list must contain the current
		// mode. The 180-degree check below works the same way.
		if (iRotation == POSPrinterConst.PTR_RP_LEFT90 || iRotation == POSPrinterConst.PTR_RP_RIGHT90) {
			// rotation support check
			boolean	supported = false;
			for (int i = 0; i < aiRotateList.length; i++) {
				if (aiRotateList[i] == iRotation) {
					supported = true;
					break;
				}
			}
			if (!supported) {
				if (verify) {
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
				}
				else {
					return new byte[0];
				}
			}
		}
		if (iRotation == POSPrinterConst.PTR_RP_ROTATE180) {
			boolean	supported = false;
			for (int i = 0; i < aiRotateList.length; i++) {
				if (aiRotateList[i] == iRotation) {
					supported = true;
					break;
				}
			}
			if (!supported) {
				if (verify) {
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
				}
				else {
					return new byte[0];
				}
			}
		}
		
		// The adjusted station value 4 is refused outright.
		if (iStation == 4) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
			}
			else {
				return new byte[0];
			}
		}
		ByteArray	objBarCodeCmd = new ByteArray();

		// A barcode always starts on a fresh line, so mid-line text is ended with an LF.
		if (m_iCursorPosition != 0) {					// Not at the head of the line.
			objBarCodeCmd.append(new String ("\n"));
		}
		
		boolean withAttribute = false;
		// Any rotation other than normal asks the barcode builder to include attribute bytes.
		if (iRotation != POSPrinterConst.PTR_RP_NORMAL) {
			withAttribute = true;
		}

        try {
			// The symbology is given to the service before its data is converted and the instance
			// built.
			m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

			objAttribute = m_objCommonPrinterService.createBarCodeInstance(
				iStation, 
				iHeight,
				iWidth,
				iAlignment,
				iHRI,
				iRotation).createBarCodeCommand(
					iSymbology, 
					m_objCommonPrinterService.convertBarCodeData(strBarCode, iSymbology), 
					withAttribute);
			abyCmd = objAttribute.getCommand();

		} catch (IllegalParameterException ex1) {
			// Parameter and barcode errors both become JPOS_E_ILLEGAL when verifying. Any other
			// exception becomes code -1.
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			else {
				return new byte[0];
			}
		} catch (PrintBarCodeException ex2) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			else {
				return new byte[0];
			}
		} catch (Exception ex) {
			if (verify) {
				throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
			}
			else {
				return new byte[0];
			}
		}

		// Statistics
        m_objPrintStruct.setCharPrintedCount(
        		objAttribute.getHeight(), objAttribute.getWidth(),
        		m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
        		m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
        		m_objPrinterSetting.getLineSpacing());
        
        m_objPrintStruct.setBarCodePrintedCount(1);
		
		// データチェック
		if (abyCmd.length == 0) {
			return new byte[0];
		}
		
		//	Rotation Rotate180
		if (iRotation == POSPrinterConst.PTR_RP_ROTATE180) {
			// For 180-degree rotation the barcode is wrapped in upside-down on and off commands
			// from the command creator.
			objBarCodeCmd.append(m_objCommandCreator.getCommandUpsideDown(false));
		}
		
		//	The barcode is printed left aligned.
		if ((m_iAlignment != -1) &&
				(m_objDeviceCapabilityStruct.getCapAlignment(iStation))) {
			// An active alignment is switched to left for the barcode and restored afterwards, but
			// only where the station supports alignment.
			objBarCodeCmd.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
		}
		
		objBarCodeCmd.append(abyCmd);
		
		//	Restore 180 degree rotation
		if (iRotation == POSPrinterConst.PTR_RP_ROTATE180) {
			objBarCodeCmd.append(m_objCommandCreator.getCommandUpsideDown(true));
		}

		//	Restore the alignment
		if ((m_iAlignment != -1) &&
				(m_objDeviceCapabilityStruct.getCapAlignment(iStation))) {
			objBarCodeCmd.append(m_objCommandCreator.getCommandAlignment(m_iAlignment, iStation));
		}

		iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {
			iStation =  m_objPrinterSetting.getSlipSelection();
		}

		if (iStation == 4) {
			return new byte[0];
		}

		// The barcode ends the line, so the cursor returns to column 0.
		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;

		return objBarCodeCmd.getBytes();
	}

	/**
	 * ビットマップを印刷するコマンドです。<br>
	 * @param index 内部イメージバッファのindex
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createBitmapCommand(int index, boolean verify) throws PrinterCommandException {

		// Selection of Recording Station
		int iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {
			iStation =  m_objPrinterSetting.getSlipSelection();
		}
		
		// ビットマップのサポート判定
		if (!m_objPrinterCommonProperties.getCapStnBitmap(iStation)) { 
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
			}
			else {
				return new byte[0];
			}
		}
		// Bitmap indexes run from 1 to 20. Any other index is refused.
		if (index < 1 || 20 < index) {												// インデックス指定が正しくない。
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap number is not supported.");
			}
			else {
				return new byte[0];
			}
		}
		
		int iRotation = m_objPrinterSetting.getRotationMode();
		int[] aiRotateList = m_objPrinterCommonProperties.getStnBitmapRotationList(iStation);
		// 90度回転時は印刷しない。
		if (iRotation == POSPrinterConst.PTR_RP_LEFT90 || iRotation == POSPrinterConst.PTR_RP_RIGHT90) {
			// rotation support check
			boolean	supported = false;
			for (int i = 0; i < aiRotateList.length; i++) {
				if (aiRotateList[i] == iRotation) {
					supported = true;
					break;
				}
			}
			if (!supported && verify) {
				throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate90");
			}
			return new byte[0];
		}
		// 180度の時の下処理
		int iPrintRotation = 1;
		if (iRotation == POSPrinterConst.PTR_RP_ROTATE180) { 
			boolean	supported = false;
			for (int i = 0; i < aiRotateList.length; i++) {
				if (aiRotateList[i] == iRotation) 	{
					supported = true;
					break;
				}
			}
			
			if (supported) {
				// For a supported 180-degree rotation, 259 replaces 1 as the rotation argument to
				// getPrintingCommand.
				iPrintRotation = 259;
			} else {
				if (verify) {
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate180");
				}
				else {
					return new byte[0];
				}
			}
		}

		// Station 4 is refused only when verifying. In print mode it goes on.
		if (iStation == 4 && verify) {
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
		}
		ByteArray	objByteArrayCommand = new ByteArray();
		
		if (m_iCursorPosition != 0) {					// 行頭でない場合は改行する。
			objByteArrayCommand.append(new String ("\n"));
		}
		
		// 印刷コマンドを取得する。
        byte[] abyImage = new byte[0];
        try {
	        // Any failure fetching the image gives empty bytes, and the bitmap is then skipped
	        // without error.
	        abyImage = m_objSetBitmap.getPrintingCommand(index, iPrintRotation);
		} catch (Exception ex) {
		}
		if (abyImage.length == 0) {
			return new byte[0];
		}

		// Whether the upside-down commands are sent around the bitmap.
		boolean	canRotate180  = true;
		if (iRotation == POSPrinterConst.PTR_RP_ROTATE180) {
			try {
				SidewayPrintImageStruct objSidewaysStruct = m_objSetBitmap.getSidewayPrintImageStruct(index, 258);
				if (objSidewaysStruct != null) {
					int	type = objSidewaysStruct.getCommandType();
					// The upside-down wrapping is left out when the image command type has bit
					// 0x100 set or equals 0x300 in those bits.
					if (((type & 0x100) == 256) ||
						((type & 0x300) == 768))	{
						canRotate180 = false;
					}
				}
			} catch (Exception ex) {
			}
		}

		if (iRotation == POSPrinterConst.PTR_RP_ROTATE180 && canRotate180) {
			objByteArrayCommand.append(m_objCommandCreator.getCommandUpsideDown(false));
		}

		//	The bitmap is printed left aligned.
		if ((m_iAlignment != -1)
								&& (m_objDeviceCapabilityStruct.getCapAlignment(iStation))) {
			objByteArrayCommand.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
		}

		objByteArrayCommand.append(abyImage);
		
		// 元の回転をセットする。
		if (iRotation == POSPrinterConst.PTR_RP_ROTATE180 &&  canRotate180) {

			objByteArrayCommand.append(m_objCommandCreator.getCommandUpsideDown(true));
		}

		//	Restore alignment
		objByteArrayCommand.append(createAlignmentCommand(m_iAlignment, false));
		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;
				
		// Statistics
        SidewayPrintImageStruct objSidewaysStruct = null;
		// Statistics use the image's dot size and the station's default character size. Any
		// failure here is ignored after the bytes are built.
		try {
	        objSidewaysStruct = m_objSetBitmap.getSidewayPrintImageStruct(
	        		index,
	        		258);
	        m_objPrintStruct.setCharPrintedCount(
	        		objSidewaysStruct.getDotHeight(), objSidewaysStruct.getDotHeight(),
	        		objSidewaysStruct.getDotWidth(),
	        		m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
	        		m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
	        		m_objPrinterSetting.getLineSpacing());
		} catch (Exception ex) {
		}
        
		return objByteArrayCommand.getBytes();
	}


	/**
	 * 行単位の紙送りを行います。<br>
	 *
	 * @param setting 行数指定の有無です。
	 * @param percentage 行数です。
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createFeedLinesCommand(boolean setting, int percentage, boolean verify) throws PrinterCommandException {
		
		ByteArray	objByteArray = new ByteArray();
		
		int iErrCode = 0;				// エラーコード
		
		// Without a number, one line is fed.
		if (!setting) {
			percentage = 1;
		}
		
		// Counts of 10000 or more are capped at 9999. In verify mode that becomes error 106;
		// otherwise the capped feed is sent.
		if (percentage >= 10000) {
			iErrCode = 106;
			percentage = 9999;
		}
		
		objByteArray.append(m_objCommandCreator.getCommandPrintLF(percentage));
		
		if (verify) {
			// Empty bytes from the command creator mean line feeding is unsupported, which is only
			// reported when verifying.
			if (objByteArray.length() == 0) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed is not supported.");
			}
			if(iErrCode != 0) {
				throw new PrinterCommandException(iErrCode, "Feed value is not supported.");
			}
		}

		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;

		// A feed that is the first output sets the need-feed state to 0, not 1.
		if(objByteArray.length() != 0 && m_iNeedFeed == -1) {
			m_iNeedFeed = 0;
		}
		
		return objByteArray.getBytes();
	}


	/**
	 * 単位指定の紙送りを行うコマンドです。<br>
	 *
	 * @param setting 送り量指定の有無です。
	 * @param percentage 送り量です。(MapMode単位)
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createFeedUnitsCommand(boolean setting, int percentage, boolean verify) throws PrinterCommandException {
	
		ByteArray	objByteArray = new ByteArray();
		
		int iErrCode = 0;				// エラーコード
		
		if (!setting) {
			percentage = 1;
		}

		if (percentage >= 10000) {
			iErrCode = 106;
			percentage = 9999;
		}

		// Selection of Recording Station
		int	station = m_objPrinterSetting.getStation();
		if (station == 1) {
			station =  m_objPrinterSetting.getSlipSelection();
		}
		
		// MapMode単位からドットに変換する。
		int printDpiY = m_objDeviceCapabilityStruct.getPrintDpiY(station);
		int mapMode = m_objPrinterCommonProperties.getMapMode();
		
		// The amount is in MapMode units and is converted to dots with the station's vertical dpi
		// before the command is built.
		objByteArray.append(m_objCommandCreator.getCommandUnitFeed(UnitConversion.convertMapToDot(percentage, mapMode, printDpiY)));

		
		if (verify) {
			if(objByteArray.length() == 0) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed is not supported.");
			}
			if (iErrCode != 0) {
				throw new PrinterCommandException(iErrCode, "Feed value is not supported.");
			}
		}

		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;

		if(objByteArray.length() != 0 && m_iNeedFeed == -1) {
			m_iNeedFeed = 0;
		}
		
		return objByteArray.getBytes();

	}	//end of createFeedUnitsCommand 


	/**
	 * 逆方向の紙送りを行うコマンドです。<br>
	 *
	 * @param setting 行数指定の有無です。
	 * @param percentage 行数です。
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createFeedReverseCommand(boolean setting, int percentage, boolean verify) throws PrinterCommandException {

		// Selection of Recording Station
		int station = m_objPrinterSetting.getStation();
		if (station == 1) {
			station =  m_objPrinterSetting.getSlipSelection();
		}
		
		int reverseFeedMax = m_objDeviceCapabilityStruct.getReverseFeedMax(station);
		// A reverse feed maximum of 0 means the station cannot feed backwards.
		boolean cap = (reverseFeedMax>0) ? true:false;
		if (!cap) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed reverse is not supported.");
			}
			else {
				return new byte[0];
			}
		}

		if (!setting) {
			percentage = 1;
		}
		// 最大値を超える場合は、最大値とする。

		if (percentage > reverseFeedMax) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Feed value is not supported.");
			}
			else {
				// Outside verify mode, an amount above the maximum is capped at the maximum
				// instead of refused.
				percentage = reverseFeedMax;
			}
		}
		ByteArray	objByteArray = new ByteArray();
		objByteArray.append(m_objCommandCreator.getCommandReverseFeed(percentage));
	
		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;
	
		if(objByteArray.length() != 0 && m_iNeedFeed == -1) {
			m_iNeedFeed = 0;
		}
	
		return objByteArray.getBytes();
	}

	
	/**
	 * フォントタイプフェースを設定します。<br>
	 *
	 * @param setting フォントタイプフェースの番号です。(0:デフォルト)
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createFontTypefaceCommand(int setting, boolean verify) throws PrinterCommandException {
		
		// Selection of Recording Station
		int station = m_objPrinterSetting.getStation();
		if (station == 1) {
			station =  m_objPrinterSetting.getSlipSelection();
		}
		String[] fontTypefaceListTemp = m_objPrinterCommonProperties.getFontTypefaceList();

		// フォントの追加が行われてない場合
		if (fontTypefaceListTemp == null || (fontTypefaceListTemp.length == 1 && fontTypefaceListTemp[0].equals(""))) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
			}
			else {
				return new byte[0];
			}
		}

		// 番号の範囲チェック
		if ((setting < 0) || (setting > fontTypefaceListTemp.length)) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Font set is not supported.");
			}
			else {
				return new byte[0];
			}
		}
		
		ByteArray objByteArrayFontTypeface = new ByteArray();
		
		// OCR-B に切り替える、または OCR-B から切り替える場合はコマンドを作成する。
		if((m_objPrinterSetting.getFontTypefaceName().equals("OCR-B")) || 
							( (setting >=1 ) && (fontTypefaceListTemp[setting - 1].equals("OCR-B")) )) {

			int  quality = 0;
			if(m_objPrinterCommonProperties.getStnLetterQuality(station)){
				quality = 1;
			}
			
			m_objPrinterSetting.setFontTypeface(setting);

			// Going back to the default rebuilds the full font state and reapplies bold,
			// underline, size and reverse video, which were skipped or refused while OCR-B was
			// active.
			if(setting == 0) {
				//	Subsequent command sequence is reconstructed
				int fontIndex = m_objPrinterSetting.getFontIndex();
				
				m_objPrinterSetting.setFontTypefaceName("");
				 
				objByteArrayFontTypeface.append(m_objCommandCreator.getCommandFont(fontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], station));	
				
				objByteArrayFontTypeface.append(m_objCommandCreator.getCommandQuality(quality,station));

				// 現在の属性を設定し直す。
				objByteArrayFontTypeface.append(createBoldCommand(m_bBold, false));
				objByteArrayFontTypeface.append(createUnderlineCommand(true,m_iUnderLineThickness,false));
				objByteArrayFontTypeface.append(createFontSizeCommand(m_aiFontSize[1], m_aiFontSize[0], false));
				objByteArrayFontTypeface.append(createReverseVideoCommand(m_bReverseVideo, false));				
										
			}
			else {
	
				m_objPrinterSetting.setFontTypefaceName(fontTypefaceListTemp[setting - 1]);
				// Switching to OCR-B sends the font-type and quality commands with 1, regardless
				// of the station's letter quality.
				objByteArrayFontTypeface.append(m_objCommandCreator.getCommandFontType(1, station));
				objByteArrayFontTypeface.append(m_objCommandCreator.getCommandQuality(1,station));
			}
			
		}
		else {
			// OCR-B 以外のフォント切り替えではコマンドは不要。
			m_objPrinterSetting.setFontTypeface(setting);
			if(setting >= 1)
				m_objPrinterSetting.setFontTypefaceName(fontTypefaceListTemp[setting - 1]);
			else // If font index is 0, it's the default
				m_objPrinterSetting.setFontTypefaceName("");
		}
		
		// 戻り値を作成
		return objByteArrayFontTypeface.getBytes();
	}

	
	/**
	 * 下線指定を行うコマンドです。<br>
	 *
	 * @param setting 太さ指定の有無です。
	 * @param strength 下線太さです。
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createUnderlineCommand(boolean setting, int strength, boolean verify) throws PrinterCommandException {
		
		// Selection of Recording Station
		int station = m_objPrinterSetting.getStation();
		if (station == 1) {
			station =  m_objPrinterSetting.getSlipSelection();
		}
		
		// Underline support check
		int underLineThicknessMax = m_objDeviceCapabilityStruct.getUnderLineThicknessMax(station);
		// The device's maximum thickness doubles as the support test, where 0 means no underline.
		boolean	cap = (underLineThicknessMax > 0) ? true : false;
		if (!cap) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Underline is not supported.");
			}
			else {
				return new byte[0];
			}
		}

		// If the thickness is not specified, it is 1.
		if (!setting) {
			strength = 1;
		}
		//	The thickness is limited to maximum values.

		if (strength > underLineThicknessMax) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Underline thickness value is not supported.");
			}
			else {
				// Outside verify mode, a thickness above the maximum is capped. In verify mode it
				// throws.
				strength = underLineThicknessMax;
			}
		}
		// 外部文字利用時、下線非サポートなので処理抜け
		if(m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && strength != 0 ) {
			return new byte[0];
		}
		
		int fontIndex = m_objPrinterSetting.getFontIndex();
		ByteArray objByteArray = new ByteArray();
		
		objByteArray.append(m_objCommandCreator.getCommandUnderline(fontIndex, m_bBold, strength, m_aiFontSize[1], m_aiFontSize[0], station));
		
		// 属性を保持する。
		m_iUnderLineThickness = strength;
		return objByteArray.getBytes();
	}

	
	/**
	 * 文字色を指定するコマンドです。<br>
	 *
	 * @param setting 色指定の有無です。
	 * @param color 色です。(1ビットのみ指定可能)
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createColorCommand(boolean setting, int color, boolean verify) throws PrinterCommandException {

		// If there is no parameter, color 2 is used.
		if (!setting)	color = 2;
		
		// Selection of Recording Station
		int station = m_objPrinterSetting.getStation();
		if (station == 1) {
			station =  m_objPrinterSetting.getSlipSelection();
		}
		
		int	color_Temp = color;
			
		if (verify) {
			int support_Color = m_objPrinterCommonProperties.getCapStnColor(station);

			int count = 0;
			// When verifying, exactly one of the low 8 bits must be set and that bit must be in
			// the station's colour mask. Colour 3 fails the first test, and colour 4 fails the
			// second when the mask lacks it.
			for (int i=0; i < 8; i++) {
				if ((color_Temp >> i & 1) == 1) {
					count++;
				}
			}
			if ((color_Temp == 0) || (count >1)) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL , "This color is not supported.");
			}
		  if ((support_Color & color) == 0) {
			  throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"This color is not supported.");
		  }
		}
		// 外部文字利用時、色は非サポートなので処理抜け
		if(m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && color != 1) {
			return new byte[0];
		}

        
		ByteArray	objByteArray;
		objByteArray = new ByteArray(	m_objCommandCreator.getCommandColor(color, station));
		
		// 属性を保持する。
		m_iColor = color;
		
		return objByteArray.getBytes();
	}

	/**
	 * シェーディングコマンドです。<br>
	 *
	 * @param setting 値指定の有無です。
	 * @param color 値です。
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createShadingCommand(boolean setting, int color, boolean verify) throws PrinterCommandException {
		
		// Selection of Recording Station
		int station = m_objPrinterSetting.getStation();
		if (station == 1) {
			station =  m_objPrinterSetting.getSlipSelection();
		}
		
		// No shading bytes are produced on any path. Verify only throws when the station lacks
		// shading.
		boolean cab = m_objDeviceCapabilityStruct.getCapShading(station);
		if( cab ){
			// コマンドは作成しない
			return new byte[0];
		} else {
			if (verify){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE , "Shading is not supported.");
			} else {
				// サポートしていなくてもエラーは出さずに続行
				return new byte[0];
			}
		}
	}
	/**
	 * 文字の幅・大きさを変更します。<br>
	 *
	 * @param height 高さの倍率です。
	 * @param width 幅の倍率です。
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createFontSizeCommand(int height, int width, boolean verify) throws PrinterCommandException {

		ByteArray	objByte = new ByteArray();
		
		// Selection of Recording Station
		int station = m_objPrinterSetting.getStation();
		if (station == 1) {
			station =  m_objPrinterSetting.getSlipSelection();
		}
		
		// Height and width must lie between 1 and the station's maximum multipliers. Outside
		// verify mode they are clamped: height 4 with a maximum of 2 becomes 2.
		if(height < 1 || height > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(station) ||
				width < 1 || width > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(station)) {

			if (verify) { 
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL ,"Font size is not supported.");//文字サイズサポートされていない
			} else {
				if (height < 1)																				{
					height = 1;
				}
				else if (height > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(station))				{
					height = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(station);
				}
				if (width < 1)																				{
					width = 1;
				}
				else if (width > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(station))				{
					width = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(station);
				}
			}
		}
		// 外部文字利用時、文字サイズは非サポートなので処理抜け
		if(m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && ! (height == 1 && width == 1)) {
			return new byte[0];
		}
		
		objByte.append(m_objCommandCreator.getCommandFontSize(m_objPrinterSetting.getFontIndex(), m_bBold, m_iUnderLineThickness, height , width, station));
		// Index 0 holds width and index 1 height, matching how hC and vC read them.
		m_aiFontSize[0] = width;
		m_aiFontSize[1] = height;
		return objByte.getBytes();
	}

	
	/**
	 * RGBカラーを指定するコマンドです。<br>
	 *
	 * @param setting 値指定の有無です。
	 * @param value 値です。
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
	 * @return コマンドです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	protected byte[] createRGBColorCommand(boolean setting, int value, boolean verify) throws PrinterCommandException {
		// Selection of Recording Station
		int station = m_objPrinterSetting.getStation();
		if (station == 1) {
			station =  m_objPrinterSetting.getSlipSelection();
		}
		
		int colorCapa = m_objPrinterCommonProperties.getCapStnColor(station);

		// When full color is not supported, 
		if ((colorCapa & 0x80000000) == 0) {
			if (verify){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE ,"Full color is not supported.");
			} else {
				// サポートしていなくてもエラーは出さずに続行
				return new byte[0];
			}
		}

		return new byte[0];
	}
	
	/**
	 * 取り消し線を設定／解除します。<br>
	 *
	 * @param setting 取り消し線の値です。(0より大きい場合に有効)
	 * @param value true->Set / false->Unset
     * @param verify チェック動作です。<br>
     *          trueの場合：チェックモードであり、使用不可であれば例外を発生させます。<br>
     *          falseの場合：着弾処理を実行します。<br>
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	public void setStrikeThrough(int setting, boolean value, boolean verify) throws PrinterCommandException {

		// Selection of Recording Station
		int station = m_objPrinterSetting.getStation();
		if (station == 1) {
			station =  m_objPrinterSetting.getSlipSelection();
		}
		
		// 取り消し線のサポート判定
		boolean	cap = m_objDeviceCapabilityStruct.getStrikeThrough(station);
		if (!cap) {
			if (verify) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Strike through, is not supported.");
			}
			else {
				return;
			}
		}

		if (value) {
			// Turning on needs a value above 0. Any other request turns strike-through off.
			if (setting > 0) {
				m_objESCStrikeThrough.setStrikeThroughMode(true);
			}
			else {
				m_objESCStrikeThrough.setStrikeThroughMode(false);
			}
		}
		else {
			m_objESCStrikeThrough.setStrikeThroughMode(false);
		}
	}
	
	/**
	 * 罫線を追加するコマンドです。<br>
	 *
	 * @param value データ長です。
     * @param id 罫線データです。
     * @param verify チェックの要否です。
	 * @return コマンドデータです。
     * @throws PrinterCommandException エラーが発生した場合発生します｡
	 */
	public byte[] createRuledLineCommand(int value, String id, boolean verify) throws PrinterCommandException {

		// Selection of Recording Station
		int station = m_objPrinterSetting.getStation();
		if (station == 1) {
			station =  m_objPrinterSetting.getSlipSelection();
		}
		
		// 罫線のサポート判定
		if (m_objPrinterCommonProperties.getCapStnRuledLine(station) == 0 && verify) {
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Ruled line is not supported.");
		}
		
		return new byte[0];
	}


	/**
	 * 現在の属性コマンドを取得します。<br>
	 * 未設定の属性は標準状態のコマンドで補います。<br>
	 *
	 * @return 属性コマンドです。
	 */
	protected byte[] getAttributeCommand() {
		
		ByteArray bacommand = new ByteArray();
		
		try{
			// A missing or empty cached command is rebuilt with default settings. Those builders
			// also update the matching flags, so bold, italic, reverse video, size, alignment,
			// underline and colour return to their defaults as a side effect.
			if(m_abyAttributeBold == null || m_abyAttributeBold.length == 0){
				m_abyAttributeBold = createBoldCommand(false,false);
			}
			if(m_abyAttributeItalic == null || m_abyAttributeItalic.length == 0){
				m_abyAttributeItalic = createItalicCommand(false,false);
			}
			if(m_abyAttributeReverse == null || m_abyAttributeReverse.length == 0){
				m_abyAttributeReverse = createReverseVideoCommand(false,false);
			}
			if(m_abyAttributeFontSize == null || m_abyAttributeFontSize.length == 0){
				m_abyAttributeFontSize = createFontSizeCommand(1,1,false);
			}
			if(m_abyAttributeAlignment == null || m_abyAttributeAlignment.length == 0){
				m_abyAttributeAlignment = createAlignmentCommand(-1,false);
			}
			if(m_abyAttributeUnderline == null || m_abyAttributeUnderline.length == 0){
				m_abyAttributeUnderline = createUnderlineCommand(true,0,false);
			}
			if(m_abyAttributeCustomColor == null || m_abyAttributeCustomColor.length == 0){
				m_abyAttributeCustomColor = createColorCommand(true,1,false);
			}
			if(m_abyAttributeRGBColor == null || m_abyAttributeRGBColor.length == 0){
				m_abyAttributeRGBColor = createRGBColorCommand(true,0,false);
			}
			if(m_abyAttributeShading == null || m_abyAttributeShading.length == 0){
				m_abyAttributeShading = createShadingCommand(true,0,false);
			}

			// The cached commands are always emitted in this fixed order, whatever order the ESC
			// sequences arrived in.
			bacommand.append(m_abyAttributeBold);
			bacommand.append(m_abyAttributeItalic);
			bacommand.append(m_abyAttributeReverse);
			bacommand.append(m_abyAttributeFontSize);
			bacommand.append(m_abyAttributeAlignment);
			bacommand.append(m_abyAttributeUnderline);
			bacommand.append(m_abyAttributeCustomColor);
			bacommand.append(m_abyAttributeRGBColor);
			bacommand.append(m_abyAttributeShading);
		}catch(Exception ex){
			
		}
		
		return bacommand.getBytes();
	}

}
