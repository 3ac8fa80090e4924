/*
 * Turns a print string that mixes text with UnifiedPOS escape sequences (ESC, then '|', an
 * optional number and a code) into printer command bytes. createPrintCommand scans the string,
 * collects runs of printable text and passes LF, CR and other control codes through. It hands each
 * sequence to checkESC, which parses the number and code and calls the create*Command helpers.
 * validateData runs the same parse with exceptions enabled and keeps no bytes. The helpers share
 * the attribute fields, cursor position, feed flag and statistics, and they use the command
 * creator, capability struct, printer service and bitmap objects given through the setters.
 */
package jp.co.calvanor.upos.pntr.cmd;

import java.util.Arrays;

import jp.co.calvanor.upos.pntr.CommonPrinterService;
import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jp.co.calvanor.uposcommon.util.UnitConversion;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * ESCコマンド解析クラスのベースクラスです。
 */
public class CommonAnalyzeESCSequence implements BaseAnalyzeESCSequence {

	//==========================================================================
	// 定数定義
	//==========================================================================
	/** エスケープシーケンスで使用される定数：bold のキャンセル */
	protected final String		ESC_BOLD_CANCEL = "!bC";

	/** エスケープシーケンスで使用される定数：italic のキャンセル */
	protected final String		ESC_ITALIC_CANCEL = "!iC";

	/** エスケープシーケンスで使用される定数：reverse video のキャンセル */
	protected final String		ESC_REVERSE_VIDEO_CANCEL = "!rvC";

	/** エスケープシーケンスで使用される定数：subscript のキャンセル */
	protected final String		ESC_SUBSCRIPT_CANCEL = "!tbC";

	/** エスケープシーケンスで使用される定数：superscript のキャンセル */
	protected final String		ESC_SUPERSCRIPT_CANCEL = "!tpC";


	//==========================================================================
	// 変数宣言：プロパティ
	//==========================================================================
	/** プリンタのハードウェアの能力を規定するクラス */
	protected DeviceCapabilityStruct	m_objDeviceCapabilityStruct = null;

	/** 現在のプリンタの設定を管理するクラス */
	protected BasePrinterSetting		m_objPrinterSetting = null;

	/** 画像の設定を管理するクラス */
	protected BaseSetBitmap				m_objSetBitmap = null;

	/** プリンタ制御をまとめるクラス */
	protected CommonPrinterService		m_objCommonPrinterService = null;

	//==========================================================================
	// 変数宣言：クラス内部で使用
	//==========================================================================
	/** setDevicePrintersetting で設定されるプリンタ設定 */
	protected BasePrinterSetting		objPrinterSettingTemp = null;

	/** Printコマンドコマンド生成クラス */
	protected BaseCommandCreator		m_objCommandCreator = null;

	/** 共通プロパティ群 */
	protected PrinterCommonProperties	m_objPrinterCommonProperties = null;

	/** 印刷統計データ格納クラス */
	protected StatisticsPrintStruct		m_objPrintStruct = null;

	/** フィードが必要か否かを格納する変数 */
	protected int						m_iNeedFeed = -1;

	/** 現在のカーソル位置 */
	protected int						m_iCursorPosition = 0;

	/** 漢字モード実施の有無を表す変数 */
	protected boolean[]					m_abKanji = new boolean[3];

	/** CRコマンドを送信可能か否かを表すフラグ */
	protected boolean[]					m_abCanCR = new boolean[3];

	/** 文字属性：ボールド設定状態 */
	protected boolean					m_bBold = false;

	/** 文字属性：アライメントが指定されたか否かのフラグ */
	protected boolean					m_balignmentcheck = false;

	/** 文字属性：下線属性 */
	protected int						m_iUnderLineThickness = 0;

	/** 文字属性：イタリック設定状態 */
	protected boolean					m_bItalic = false;

	/** 文字属性：印字色 */
	protected int						m_iColor = 1;

	/** 文字属性：リバース設定状態 */
	protected boolean					m_bReverseVideo = false;

	/** 文字属性：フォントサイズ */
	protected int[]						m_aiFontSize = {1, 1};

	/** 文字属性：アライメント */
	protected int						m_iAlignment = -1;

	/** ESCシーケンスによる埋め込みデータが印刷データに含まれるか否かのフラグ */
	protected boolean					m_bESCCommandIncluded = false;

	/** ロゴ種別 */
	protected int						m_iLogoType = 0;

	/** 印字文字が出現したか否かのフラグ */
	protected boolean					m_bFirstData = false;


	//==========================================================================
	// メソッド定義：コンストラクタ
	//==========================================================================
	/*************************************************************************
	 *
	 *		コンストラクタです。
	 *
	 ************************************************************************/
	public CommonAnalyzeESCSequence() {
		// Both flags are indexed by station 0 to 2. They stay false until setDeviceCapability
		// derives them, so before that call every station is handled as having no kanji mode and
		// no usable CR.
		Arrays.fill(m_abKanji, false);
		Arrays.fill(m_abCanCR, false);
	}


	//==========================================================================
	// メソッド定義：インターフェース
	//==========================================================================
	/*************************************************************************
	 *
	 * <p>今回印字するためのコマンドを作成します。</p>
	 *
	 * @param strData				印字データ
	 * @param objPrinterProperties	プロパティ
	 * @param objPrinterSetting		プリンタ設定
	 *
	 * @throws PrinterCommandException		コマンドに関わる検証を行い、例外をスローします。
	 * @throws IllegalParameterException	パラメータエラー
	 *
	 * @return	作成した ESCコマンド
	 *
	 ************************************************************************/
	@Override
	public byte[] createPrintCommand(String strData,
									PrinterCommonProperties objPrinterProperties,
									BasePrinterSetting objPrinterSetting)
											throws IllegalParameterException, PrinterCommandException {
		// 戻り値を生成
		byte[] abyCommand = new byte[0];

		// 引数の検証
		// 印字データは null はエラー
		if(strData == null) {
			// Null data is checked first. The empty-string case below returns before the
			// properties and setting are null-checked.
			throw new IllegalParameterException(1004, "strData");
		}

		// 印字データが空文字の場合、戻り値を返して終了
		if(strData.equals("")) {
			// 印刷統計データを生成
			m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
			// Empty data yields an empty command and a new statistics object for the station.
			// Attribute state, cursor position and the feed flag from the previous call are left
			// as they were.
			return abyCommand;
		}
		// プロパティは null はエラー
		if(objPrinterProperties == null) {
			throw new IllegalParameterException(1004, "objPrinterProperties");
		}
		// プリンタ設定は null は エラー
		if(objPrinterSetting == null) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}

		// ESCコマンドを生成する機構がない場合、戻り値を返して終了
		if(m_objCommandCreator == null) {
			// With no command creator set nothing can be generated. An empty array is returned
			// after the arguments were checked but before any field is changed.
			return abyCommand;
		}

		// 各種変数の初期化
		m_objPrinterSetting = objPrinterSetting;
		m_objPrinterCommonProperties = objPrinterProperties;
		// iStartOffset is the index where the current run of printable text begins, or -1 when no
		// run is pending. Every branch below flushes a pending run with extractStringData before
		// emitting anything else, so text and commands keep their input order.
		int iStartOffset = -1;
		// bFirstCharacter and bWordChar drive the kanji-mode split. bWordChar says whether the
		// current run holds double-byte characters, and bFirstCharacter stays true until the first
		// printable character is seen.
		boolean bFirstCharacter = true;
		boolean bWordChar = false;
		// m_iNeedFeed starts each call undecided (-1). The first output that settles it fixes it
		// at 0 or 1 for the rest of the call, as described at getNeedFeed.
		m_iNeedFeed = -1;
		int iStationIndex = objPrinterSetting.getStation();

		// 印刷統計データを生成、初期化する
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		// Statistics start from reset counts on every call. They are filled by the branches below
		// and by the helpers, then read through getStatisticsPrintStruct.
		m_objPrintStruct.resetCountData();

		// 内部文字属性を初期化（プリンタ本体の文字属性は初期化しない）
		resetCharacterAttribute();

		// 印字データ、印字データ長を取得
		String strPrintData = strData;
		// The length is kept in a variable that the escape branch refreshes, because logo
		// expansion can lengthen strPrintData while the loop runs.
		int iPrintDataLen = strPrintData.length();

		// formatCharacter用ByteArray作成
		ByteArray objCommandData = new ByteArray();							// 印字コマンド格納領域
		// The code page index derived from the setting's character set is given to the buffer
		// before any text is appended to it.
		objCommandData.setCodePage(ByteArray.getCodePageIndex(				// コードページ設定
				m_objPrinterSetting.getCharacterSet()));
		// iLineStart is the buffer length just after the latest LF. It is the position where
		// default alignment bytes are inserted for the current line.
		int iLineStart = 0;													// 現在行の先頭位置

		//---------------------------------------------
		// データの解析を行う
		//---------------------------------------------
		m_bFirstData = false;
		// Each character goes to exactly one branch: LF, CR, an ESC followed by '|', a printable
		// character above 0x1F, or any other control code. The escape branch may move i past the
		// whole sequence.
		for(int i = 0; i < iPrintDataLen; i++) {
			char cPrintCharacter = strPrintData.charAt(i);
			// LF/FFの場合
			if(cPrintCharacter == '\n') {
				// 未出力の通常データが格納されている場合
				// 通常データのコマンドを格納
				if(iStartOffset != -1) {
					// m_balignmentcheck is set by cA and rA in checkESC. lA and the other codes
					// leave it false, so their lines receive the default bytes.
					if(m_balignmentcheck == false) { // アライメントセット
						// The alignment bytes are inserted at the start of the current line. This
						// happens for every line that ends with pending text after no cA or rA in
						// that line.
						byte[] abyAlingnmentdata = {0x1b, 0x61, 0x00};
						objCommandData.insert(iLineStart, abyAlingnmentdata);
					}
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
					// The flag is cleared only here, when a pending run was flushed. An LF that
					// ends a line with no text keeps a cA or rA flag alive for the next line.
					m_balignmentcheck = false;
				}
				// 改行コマンドを格納
				objCommandData.append("\n");
				// Recorded after the LF is appended, so an insert for the next line goes right
				// behind it.
				iLineStart = objCommandData.length();
				// ヘッドの位置を初期化
				m_iCursorPosition = 0;

				// 排紙を行っていない場合
				if(m_iNeedFeed == -1) {
					// An LF settles an undecided feed flag as 0. After that, a cut, bitmap or
					// barcode appearing later can no longer set it to 1.
					m_iNeedFeed = 0;
				}

				// \n の直後に \r が存在する場合、\r を読み飛ばす
				if(i < iPrintDataLen - 1) {
					// An LF CR pair is one line break: the CR is skipped, so it is neither emitted
					// nor able to reach the CR branch. For "A\n\rB" the output is A, LF, B.
					if(strPrintData.charAt(i + 1) == 0x0D) {
						i++;
					}
				}

				//統計データに格納
				m_objPrintStruct.setLineFeedCount(1);
			}
			// CRの場合
			else if(cPrintCharacter == '\r') {
				// 未出力の通常データが格納されている場合
				// 通常データのコマンドを格納
				if(iStartOffset != -1) {
					// Pending text is flushed before the CR is judged, so the CR lands after the
					// text it ends.
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				// ヘッドが左端にある場合、\nが直後にある場合は何もしない
				if(m_iCursorPosition != 0) {
					// A CR is acted on only when the head is away from column 0 and the CR is not
					// directly followed by LF. In "AB\r\n" the CR is dropped and the LF does the
					// work. On a station without CR support an LF is sent instead and counted as a
					// line feed.
					if((i >= (iPrintDataLen - 1)) || (strPrintData.charAt(i + 1) != '\n')) {
						if(m_abCanCR[iStationIndex]) {
							// CRコマンドを格納
							objCommandData.append("\r");
							// 排紙を行っていない場合
							if(m_iNeedFeed == -1) {
								m_iNeedFeed = 0;
							}
						}
						else {
							// 改行コマンドを格納
							objCommandData.append("\n");

							//統計データに格納
							m_objPrintStruct.setLineFeedCount(1);

							// 排紙を行っていない場合
							if(m_iNeedFeed == -1) {
								m_iNeedFeed = 0;
							}
						}
						// ヘッドの位置を初期化
						m_iCursorPosition = 0;
					}
				}
			}
			// escape の場合
			else if(strPrintData.startsWith("\u001b|", i)) {
				// 未出力の通常データが格納されている場合
				// 通常データのコマンドを格納
				if(iStartOffset != -1) {
					// This branch handles ESC followed by '|'; an ESC without '|' falls to the
					// plain control branch at the bottom. Pending text is flushed first so it
					// comes before the sequence's bytes.
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}

				// ESC以降の解析
				int[] aiNumSkipChars = new int[1];
				try {
					// checkESC starts after the two indicator characters and runs with exceptions
					// disabled, so an invalid sequence is skipped or printed rather than aborting
					// the call. If an exception still escapes, the skip count stays 0 and the '|'
					// is read as printable text.
					objCommandData.append(checkESC(strPrintData, i + 2, aiNumSkipChars, false));
				}
				catch(PrinterCommandException poe) {
					//Continue.
				}

				// 2文字以上読み飛ばした場合は、エスケープシーケンスが含まれているものとして扱う
				if(aiNumSkipChars[0] > 1) {
					m_objPrinterSetting.setIncludeEscSequence(1);
				}

				// 解析された分だけ飛ばす
				i += aiNumSkipChars[0];

				// ロゴ置換が発生している場合、その分データを拡張する
				if (m_iLogoType != 0)
				{
					strPrintData = insertLogo(strPrintData, i + 1, m_iLogoType);
					// Refreshed so the loop bound covers the inserted logo text.
					iPrintDataLen = strPrintData.length();
				}
			}
			// 制御コード以外は通常データ領域に格納
			else if(cPrintCharacter > 0x1F) {
				// m_bFirstData records that printable text has appeared in this call.
				// createAlignmentCommand reads it to decide whether a CR is needed before an
				// alignment change.
				m_bFirstData = true;
				// 排紙を行っていない場合
				if(m_iNeedFeed == -1) {
					m_iNeedFeed = 0;
				}

				// カーソル位置を進める
				m_iCursorPosition++;

				//空白文字以外の文字数をカウントアップ
				if(cPrintCharacter >= 0x21 && cPrintCharacter <= 0x7E) {
					// Only characters 0x21 to 0x7E are counted here, so spaces do not add to the
					// printed-character count.
					m_objPrintStruct.setCharPrintedCount(1);
				}

				// 文字が2バイトの場合
				if(check2ByteChar(cPrintCharacter)){
					// 直前の文字も2バイト文字の場合
					if((bWordChar == true) && (bFirstCharacter != true)) {
					}
					// 直前の文字は1バイトの場合
					else if(m_abKanji[iStationIndex] == true){
						// 未出力データが存在する場合
						// 通常データのコマンドを格納
						if(iStartOffset != -1) {
							// In kanji mode a run is flushed whenever the character width class
							// changes, so each appended run is all single-byte or all double-byte.
							// Trace of "ab漢字c": a starts a run at 0, 漢 flushes "ab" and starts a
							// run at 2, 字 joins it, and c flushes "漢字" and starts at 4. Without
							// kanji mode for the station, runs are never split here.
							objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
							iStartOffset = -1;
						}
						bWordChar = true;
					}

					//空白文字以外の文字数をカウントアップ
					m_objPrintStruct.setCharPrintedCount(1);
				}
				// 文字が1バイトの場合
				else {
					// 直前の文字が2バイト文字、または先頭文字の場合
					if(((bFirstCharacter == true) || (bWordChar == true)) && m_abKanji[iStationIndex] == true) {
						// 未出力データが存在する場合
						// 通常データのコマンドを格納
						if(iStartOffset != -1) {
							objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
							iStartOffset = -1;
						}
						bWordChar = false;
					}
				}
				// Cleared after the first printable character, so from then on only a change of
				// width class triggers a flush.
				bFirstCharacter = false;

				// 未出力のデータが存在しない場合、格納を行う
				if(iStartOffset == -1) {
					// A run starts at the first printable character after a flush and extends
					// until the next flush point.
					iStartOffset = i;
				}
			}
			// 制御コードで、エスケープ文字以外はそのまま格納
			else {
				// 未出力の通常データが格納されている場合
				// 通常データのコマンドを格納
				if(iStartOffset != -1) {
					// Other control codes, including an ESC not followed by '|', are flushed
					// around and copied as single characters without moving the cursor position.
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				// ESC文字以外の制御コードそのままを格納
				objCommandData.append(cPrintCharacter);
			}
		}

		// 出力されていないデータが存在する場合、出力する
		if(iStartOffset != -1) {
			// Text still pending at the end is flushed up to the current string length, which
			// includes any inserted logo text.
			objCommandData.append(extractStringData(strPrintData, iStartOffset, strPrintData.length()));
			iStartOffset = -1;
		}

		// 文字属性を戻すためノーマルコマンドを出力する
		objCommandData.append(createNormalCommand());

		// 内部文字属性を初期化（プリンタ本体の文字属性は初期化しない）
		resetCharacterAttribute();
		// バッファリングが必要か否かを判断する
		m_objPrinterSetting.setBuffer((m_iCursorPosition != 0));					// カーソル位置が０の場合はバッファリング不要

		// コマンドを取得
		abyCommand = objCommandData.getBytes();

		// A normal command was appended above to return the printer's attributes to defaults, and
		// setBuffer records whether the last line is unfinished. When an alignment was set, the
		// normal command may send a CR and zero the cursor, and then no buffering is requested.
		return abyCommand;
	}


	/*************************************************************************
	 *
	 * <p>イメージ描画クラスを設定します。</p>
	 *
	 * @param objSetBitmapImage		イメージ描画クラス
	 *
	 * @throws IllegalParameterException		パラメータエラー
	 *
	 ************************************************************************/
	@Override
	public void setImageInstance(BaseSetBitmap objSetBitmapImage) throws IllegalParameterException {
		// パラメータチェック
		// イメージインターフェースにnullはエラー
		if(objSetBitmapImage == null) {
			// The stored object supplies bitmap commands and image details to createBitmapCommand;
			// null is rejected.
			throw new IllegalParameterException(1004, "objSetBitmapImage");
		}

		// パラメータ設定
		m_objSetBitmap = objSetBitmapImage;	// イメージ描画資源
	}


	/*************************************************************************
	 *
	 * <p>プリンタサービスクラスを設定します。</p>
	 *
	 * @param objCommonPrinterService	各種プリンタの共通処理部です。
	 *
	 * @throws IllegalParameterException		パラメータエラー
	 *
	 ************************************************************************/
	@Override
	 public void setPrinterService(CommonPrinterService objCommonPrinterService)
													 throws IllegalParameterException {
		// パラメータチェック
		// プリンタサービスクラスにnullはエラー
		if(objCommonPrinterService == null) {
			// The stored service builds barcode command creators and converts barcode data in
			// createBarCodeCommand; null is rejected.
			throw new IllegalParameterException(1004, "objCommonPrinterService");
		}

		// パラメータ設定
		m_objCommonPrinterService = objCommonPrinterService;	// プリンタ制御をまとめるクラス
	}


	/*************************************************************************
	 *
	 * <p>プリンタ設定を設定します。</p>
	 *
	 * @param objPrinterSetting	BasePrinterSettingのパラメータ
	 *
	 ************************************************************************/
	@Override
	public void setDevicePrintersetting(BasePrinterSetting objPrinterSetting) {

		// パラメータ設定
		objPrinterSettingTemp = objPrinterSetting;
	}

	/*************************************************************************
	 *
	 * <p>プリンタのハードウェアの能力を規定するクラスを設定します。</p>
	 *
	 * @param objDeviceCapability	プリンタの能力値
	 *
	 * @throws IllegalParameterException パラメータエラー
	 *
	 ************************************************************************/
	@Override
	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability)
																throws IllegalParameterException {
		// パラメータチェック
		// プリンタ能力値クラスにnullはエラー
		if(objDeviceCapability == null) {
			// Null is rejected before anything is stored, leaving the previous capability object
			// and flags in place.
			throw new IllegalParameterException(1004, "objDeviceCapability");
		}

		// パラメータ設定
		m_objDeviceCapabilityStruct = objDeviceCapability;

		// 漢字モード、CR送信が有効かを判断
		for(int iStationIndex = 0; iStationIndex <= 2; iStationIndex++) {
			// Kanji mode is on for a station whose capability reports at least one kanji font. CR
			// counts as usable only where the minimum line spacing is 0. The loop covers stations
			// 0 to 2, the size of both arrays.
			m_abKanji[iStationIndex] = (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) > 0) ? true : false;
			m_abCanCR[iStationIndex] = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0) ? true : false;
		}
	}


	/*************************************************************************
	 *
	 * <p>印字するデータが実機でサポートされているか否かを確認します。</p>
	 * <p>例外をスローするのみで、特にコマンドの生成は行いません。</p>
	 *
	 * @param strData				印字データ
	 * @param objPrinterProperties	プロパティ
	 * @param objPrinterSetting		プリンタ設定
	 *
	 * @throws IllegalParameterException	パラメータエラー
	 * @throws PrinterCommandException		コマンドエラー
	 *
	 ************************************************************************/
	@Override
	public void validateData(String strData, PrinterCommonProperties objPrinterProperties,
			BasePrinterSetting objPrinterSetting)
					throws IllegalParameterException, PrinterCommandException {
		// ダミー用の配列を作成
		byte[] abyDummy = new byte[0];

		// パラメータチェック
		// プロパティは null はエラー
		if(objPrinterProperties == null) {
			// Unlike createPrintCommand, there is no early return for empty data; an empty string
			// simply runs zero loop iterations.
			throw new IllegalParameterException(1004, "objPrinterProperties");
		}
		// プリンタ設定は null は エラー
		if(objPrinterSetting == null) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}

		// 各種変数の初期化
		// プリンタ設定のクローン取得
		m_objPrinterSetting = (BasePrinterSetting)objPrinterSetting.clone();
		// m_objPrinterSetting holds the result of clone() here rather than the argument. The font
		// settings that helpers write during validation go to that object, which getPrintSetting
		// then returns.
		m_objPrinterCommonProperties = objPrinterProperties;
		// The station index comes from the argument and selects the CR flag used below.
		int iStationIndex = objPrinterSetting.getStation();
		// 印刷統計データを生成、初期化する
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		// Validation fills the statistics too, since checkESC and the helpers count cuts, stamps
		// and feeds while they run.
		m_objPrintStruct.resetCountData();

		// bLineFeed remembers whether the previous character was LF. An LF CR pair therefore
		// passes on a station without CR support, while "A\r" or a leading CR throws there.
		boolean bLineFeed = false;

		//---------------------------------------------
		// データの解析を行う
		//---------------------------------------------
		for(int i = 0; i < strData.length(); i++) {
			char c = strData.charAt(i);
			// LF/FFの場合
			if(c == '\n') {
				bLineFeed = true;
			}
			// CRの場合
			else if(c == '\r') {
				// 前にLF/FFが入力された場合はNOP
				if((m_abCanCR[iStationIndex] == false) && (bLineFeed == false)) {
					throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "CR is not supported.");
				}
				bLineFeed = false;
			}
			// その他の場合
			else {
				// LF/FF判定をリセット
				bLineFeed = false;
				// escape の場合
				if(strData.startsWith("\u001b|", i)) {
					int[] aiNextOffset = new int[1];
					aiNextOffset[0] = 0;

					// ESC以降の解析
					try {
						// Exceptions are enabled, so the first unsupported or malformed sequence
						// ends validation with its PrinterCommandException. The returned bytes are
						// discarded.
						abyDummy = checkESC(strData, i + 2, aiNextOffset, true);
					}
					catch(PrinterCommandException poe) {
						throw poe;
					}
					// 解析された分だけ飛ばす
					i += aiNextOffset[0];

					// ロゴ置換が発生している場合、その分データを拡張する
					if (m_iLogoType != 0)
					{
						// After the skip, i is on the last character of the sequence, so the logo
						// text goes in right after it and later iterations validate it. The loop
						// reads strData.length() on every pass, so no separate length update is
						// needed.
						strData = insertLogo(strData, i + 1, m_iLogoType);
					}
				}
			}
		}
	}


	/*************************************************************************
	 *
	 * <p>プリンタの能力に合わせて、適切なコマンドを生成するクラスを設定します。</p>
	 *
	 * @param objCommandCreator		コマンド生成クラス
	 *
	 * @throws IllegalParameterException パラメータエラー
	 *
	 ************************************************************************/
	@Override
	public void setCommandCreator(BaseCommandCreator objCommandCreator)
																		throws IllegalParameterException {
		// パラメータチェック
		// コマンド生成クラスにnullはエラー
		if(objCommandCreator == null) {
			// createPrintCommand needs this creator and returns an empty command while it is
			// unset.
			throw new IllegalParameterException(1004, "objCommandCreator");
		}

		// パラメータ設定
		m_objCommandCreator = objCommandCreator;
	}

	/*************************************************************************
	 *
	 * <p>解析を行った、プリンタ設定を取得します。</p>
	 *
	 * @return	プリンタ設定
	 *
	 ************************************************************************/
	@Override
	public BasePrinterSetting getPrintSetting() {
		// Returns the setting stored by the latest createPrintCommand (the argument) or
		// validateData (the clone() result).
		return m_objPrinterSetting;
	}

	/*************************************************************************
	 *
	 * <p>排紙が必要か否かを返します。</p>
	 *
	 * @return	false：不要、true：必要
	 *
	 ************************************************************************/
	@Override
	public boolean getNeedFeed() {
		// Only 1 maps to true; -1 and 0 both give false. The flag becomes 1 when the first output
		// that settles it is a cut (P), a bitmap, a barcode or a typeface change producing bytes,
		// and each of these sets 1 only while the flag is still -1. Text, LF, CR, line, unit and
		// reverse feeds, feed-cuts and a cut issued mid-line settle it as 0.
		return (m_iNeedFeed == 1) ? true : false;
	}

	/*************************************************************************
	 *
	 * <p>印刷統計情報を取得します。</p>
	 *
	 * @return	StatisticsPrintStructのインスタンス
	 *
	 ************************************************************************/
	@Override
	public StatisticsPrintStruct getStatisticsPrintStruct() {
		//戻す値を生成
		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();

		//統計情報をリセットする
		m_objPrintStruct.resetCountData();

		// The clone is taken before resetCountData. The caller gets the counts gathered since the
		// last reset, while the kept instance restarts from reset values.
		return objPrintStruct;
	}

	/*************************************************************************
	 *
	 * <p>ESCシーケンスによる埋め込みデータを含むか否かを返します。</p>
	 *
	 * @return false : 含まれない<br>
     *		   true  : 含まれる
	 *
	 ************************************************************************/
	@Override
	public boolean getESCCommandIncluded() {
		// Set only by an E sequence that embeds at least one character. Nothing in this class sets
		// it back to false, so once true it stays true across later calls.
		return m_bESCCommandIncluded;
	}

	//==========================================================================
	// メソッド定義：内部メソッド
	//==========================================================================
	/*************************************************************************
	 *
	 * <p>文字属性を初期化します。</p>
	 *
	 * <p>プリンタへの命令自体は行いません。</p>
	 *
	 ************************************************************************/
	protected void resetCharacterAttribute() {
		// ボールド設定状態
		m_bBold = false;

		// 下線属性
		m_iUnderLineThickness = 0;

		// イタリック設定状態
		m_bItalic = false;

		// 印字色
		m_iColor = 1;

		// リバース設定状態
		m_bReverseVideo = false;

		// フォントサイズ
		m_aiFontSize[0] = 1;
		// Index 0 is the width multiplier and index 1 the height, matching how
		// createFontSizeCommand stores them. Cursor position, the feed flag and m_balignmentcheck
		// are not reset here.
		m_aiFontSize[1] = 1;

		// アライメント
		m_iAlignment = -1;
	}


	/*************************************************************************
	 *
	 * <p>ESCシーケンスのLOGOを置換します。</p>
	 *
	 * @param strPrintData			印字データ
	 *
	 * @return	置換後の印字データ
	 *
	 ************************************************************************/
	protected String checkLogo(String strPrintData) {
		// ロゴ
		String strTOP_LOGO = "\u001b|tL";
		String strBOTTOM_LOGO = "\u001b|bL";

		// 印字バッファを作成
		StringBuffer strOutput = new StringBuffer(strPrintData);

		// ＴＯＰロゴ（ESC|tL）を置換
		int iLocation = 0;
		// indexOf restarts from the beginning of the buffer after each replacement, so every
		// ESC|tL is replaced with logo 1. The bottom marker is then handled the same way with logo
		// 2.
		while((iLocation  = strOutput.indexOf(strTOP_LOGO)) != -1){
			strOutput.replace(iLocation, iLocation + strTOP_LOGO.length(),
						m_objCommandCreator.getLogo(1));
		}

		// ＢＯＴＴＯＭロゴ（ESC|bL）を置換
		iLocation = 0;
		while((iLocation  = strOutput.indexOf(strBOTTOM_LOGO)) != -1){
			strOutput.replace(iLocation, iLocation + strBOTTOM_LOGO.length(),
						m_objCommandCreator.getLogo(2));
		}

		return strOutput.toString();
	}


	/*************************************************************************
	 *
	 * <p>指定位置にロゴを追加します。</p>
	 *
	 * @param strSource			挿入先データ
	 * @param iOffset			挿入開始位置
	 * @param iLogoType			ロゴ種別
	 *								2	BOTTOM_LOGO
	 *								1	TOP_LOGO
	 *
	 * @return	置換後の印字データ
	 *
	 ************************************************************************/
	protected String insertLogo(String strSource, int iOffset, int iLogoType) {

		String strRet = strSource;

		// Types 1 and 2 select the matching logo from the command creator; any other type returns
		// the source unchanged.
		switch (iLogoType) {

			case 1:
				strRet = insertString(strSource, iOffset,
						m_objCommandCreator.getLogo(1));
				break;

			case 2:
				strRet = insertString(strSource, iOffset,
						m_objCommandCreator.getLogo(2));
				break;

			default:
				break;
		}

		return strRet;
	}


	/*************************************************************************
	 *
	 * <p>データに指定の文字列を挿入します。</p>
	 *
	 * @param strSource			挿入先データ
	 * @param iOffset			挿入開始位置
	 * @param strValue			挿入する文字列
	 *
	 * @return	挿入後の文字列
	 *
	 ************************************************************************/
	protected String insertString(String strSource, int iOffset, String strValue) {

		// 文字列をcharの配列に変換する
		char acSource[] = strSource.toCharArray();
		char acValue[] = strValue.toCharArray();

		char acNewString[] = new char[acSource.length + acValue.length];

		// The result is the part before iOffset, then the value, then the rest: inserting "x" into
		// "AB" at 1 gives "AxB". iOffset must lie between 0 and the source length, or
		// System.arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(acSource, 0, acNewString, 0, iOffset);
		System.arraycopy(acValue, 0, acNewString, iOffset, acValue.length);
		System.arraycopy(acSource, iOffset, acNewString,
				iOffset + acValue.length, acSource.length - iOffset);

		return new String(acNewString);
	}

	/*************************************************************************
	 *
	 * <p>指定された範囲内の文字列を取得する。</p>
	 *
	 * <p>範囲が不正な場合は空文字を返す。</p>
	 *
	 * @param strOriginalStringData		ESCコマンドが含まれる文字列。
     * @param iStartIndex				文字列の取得開始位置。
	 * @param iEndIndex					文字列の取得終了位置。
	 *
	 *	@return 指定された範囲内の文字列
	 *
	 ************************************************************************/
	 protected String extractStringData(String strOriginalStringData, int iStartIndex, int iEndIndex) {
		String strSubString = "";
		try {
			// Any exception from substring, such as an index outside the string or a start after
			// the end, yields an empty string instead.
			strSubString = strOriginalStringData.substring(iStartIndex, iEndIndex);
		}
		catch(Exception e) {
			//Do Nothing.
		}
		return strSubString;
	 }


	/*************************************************************************
	 *
	 * <p>文字が2バイト文字か否かを判断します。</p>
	 *
	 * @param cCharacter			処理を行う文字
	 *
	 * @return	false：1バイト文字、true：2バイト文字
	 *
	 ************************************************************************/
	protected boolean check2ByteChar(char cCharacter) {
		// 戻り値を初期化
		boolean bRet = false;

		// コードページを取得
		int iCodePage = m_objPrinterSetting.getCharacterSet();
		// The character set is read from m_objPrinterSetting, so this relies on createPrintCommand
		// or validateData having stored a setting.
		int iCodePageIndex = ByteArray.getCodePageIndex(iCodePage);

		// コードページにより処理を分ける
		switch(iCodePageIndex) {
		// Only code page indexes 6, 7, 8 and 14 are tested; for every other index each character
		// counts as single-byte. For 6 to 8 a character is double-byte when it encodes to exactly
		// two bytes, and for 14 when it encodes to two or more. An encoding failure leaves the
		// answer false.
		case 6:
		case 7:
		case 8:
			// 文字列へ変換
			try {
				char[] acData = new char[1];
				acData[0] = cCharacter;
				byte[] abyData = new String(acData).getBytes(ByteArray.getCodePageString(iCodePageIndex));
				// 2バイトの場合は2バイト文字として取り扱う
				if(abyData.length == 2) {
					bRet = true;
				}
			}
			catch(Exception e) {
				// 失敗した場合は何も行わない
			}
			break;
		case 14:
			// 文字列へ変換
			try {
				char[] acData = new char[1];
				acData[0] = cCharacter;
				byte[] abyData = new String(acData).getBytes(ByteArray.getCodePageString(iCodePageIndex));
				// 2バイト以上の場合は2バイト文字として取り扱う
				if(abyData.length >= 2) {
					bRet = true;
				}
			}
			catch(Exception e) {
				// 失敗した場合は何も行わない
			}
			break;
		default:
			break;
		}

		return bRet;
	}

	/*************************************************************************
	 *
	 * <p>ESCシーケンスを解析して、適切なコマンドを生成・取得します。</p>
	 *
	 * @param strData			印字データ
	 * @param iOffset			解析開始位置（EscapeSequence-Indicatorの次のindex）
	 * @param aiNextOffset		aiNextOffset[0]に読み飛ばす文字数をセット
	 * @param bThrowException	例外を投げる
	 *
	 * @return	ESCコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] checkESC(String	strData, int iOffset, int[] aiNextOffset, boolean bThrowException)
																	throws PrinterCommandException {
		// iLoopCounter counts the digits read, so the barcode branch can reject a count longer
		// than nine digits.
		int iLoopCounter = 0;

		// ESCコマンドデータを格納する領域を作成
		ByteArray objCommandData = new ByteArray();

		// logo type initialize
		m_iLogoType = 0;

		// 印字データがnullの場合
		if (strData == null) {
			// The early returns below leave aiNextOffset untouched, so createPrintCommand keeps
			// its skip count at 0 and prints the '|'. Data ending right after the indicator takes
			// the second return.
			return objCommandData.getBytes();
		}
		// 解析開始位置が印字データの長さより長い場合
		if(iOffset > strData.length() - 1) {
			return objCommandData.getBytes();
		}
		// 次解析の位置を格納する変数の配列が null の場合
		if(aiNextOffset == null) {
			return objCommandData.getBytes();
		}

		// 各種変数の初期化
		boolean bEscapeSequence = false;
		int iNumber = 0;
		boolean bNumFlag = false;
		// iNewOffset is the number of characters after the ESC that the caller skips: 1 for the
		// '|', plus each digit and code letter consumed below.
		int iNewOffset = 1;		// Indicatorを読み飛ばす
		boolean bCanDesignateDigit = true;		// 数値指定が可能な範囲ならtrue、2147483647より大きい入力が行われた場合はfalse

		// 数値を取得する
		if(Character.isDigit(strData.charAt(iOffset))) {
			// 数値として格納
			long lNumber = 0;
			int i = iOffset;
			try {
				while(Character.isDigit(strData.charAt(i))) {
					iLoopCounter++;
					lNumber = (lNumber * 10) +
							Character.digit(strData.charAt(i), 10);
					if(lNumber > 2147483647L) {
						// int の範囲を超えた場合は数値指定不可として処理を終了する
						bCanDesignateDigit = false;
						if(lNumber >= 214748364L){
							i++;
							break;
						}
					}
					else {
						// 数値として格納する
						iNumber = (int)lNumber;
					}
					i++;
				}
			}
			catch(Throwable t) {
				// 数値データ以降に文字データが一切ない場合に発生
				aiNextOffset[0] = 1;

				return objCommandData.getBytes();
			}
			// 検索開始位置を合わせる
			iNewOffset += i - iOffset;
			// iOffset now points at the first character after the digits, where the code letters
			// are matched; iNewOffset has grown by the digit count.
			iOffset = i;
			bNumFlag = true;
		}
		// escape:tL の場合
		else if(strData.startsWith("tL", iOffset)) {
			// tL and bL produce no bytes here. They only set m_iLogoType, and the caller splices
			// the logo text in after the sequence.
			iNewOffset += 2;
			bCanDesignateDigit = false;
			bEscapeSequence = true;

			// logo type 設定
			m_iLogoType = 1;
		}
		// escape:bL の場合
		else if(strData.startsWith("bL", iOffset)) {
			iNewOffset += 2;
			bCanDesignateDigit = false;
			bEscapeSequence = true;

			// logo type 設定
			m_iLogoType = 2;
		}
		// escape:sL の場合
		else if(strData.startsWith("sL", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createStampCommand(bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:bC の場合
		else if(strData.startsWith("bC", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createBoldCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:iC の場合
		else if(strData.startsWith("iC", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createItalicCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:rvC の場合
		else if(strData.startsWith("rvC", iOffset)) {
			iNewOffset += 3;
			objCommandData.append(createReverseVideoCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:tbC の場合
		else if(strData.startsWith("tbC", iOffset)) {
			iNewOffset += 3;
			objCommandData.append(createSubScriptCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:tpC の場合
		else if(strData.startsWith("tpC", iOffset)) {
			iNewOffset += 3;
			objCommandData.append(createSuperScriptCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:cA の場合
		else if(strData.startsWith("cA", iOffset)) {
			iNewOffset += 2;
			// cA and rA pass -2 and -3 and set m_balignmentcheck, so createPrintCommand does not
			// insert its default alignment bytes at the start of this line. lA passes -1 and
			// leaves the flag alone.
			objCommandData.append(createAlignmentCommand(-2, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_balignmentcheck = true;
		}
		// escape:rA の場合
		else if(strData.startsWith("rA", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createAlignmentCommand(-3, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_balignmentcheck = true;
		}
		// escape:lA の場合
		else if(strData.startsWith("lA", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createAlignmentCommand(-1, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:N の場合
		else if(strData.startsWith("N", iOffset)) {
			iNewOffset++;
			// The normal command is built before the reset, because createNormalCommand reads the
			// current attribute fields to decide which attributes need turning off.
			objCommandData.append(createNormalCommand());
			resetCharacterAttribute();
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:!bC の場合
		// boldのキャンセル
		else if(strData.substring(iOffset).startsWith(ESC_BOLD_CANCEL)) {
			// The cancel codes begin with '!', so none of them can be taken for the codes tested
			// above.
			iNewOffset += ESC_BOLD_CANCEL.length();
			objCommandData.append(createBoldCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:!iC の場合
		// italicのキャンセル
		else if(strData.substring(iOffset).startsWith(ESC_ITALIC_CANCEL)) {
			iNewOffset += ESC_ITALIC_CANCEL.length();
			objCommandData.append(createItalicCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:!rvC の場合
		// reverse videoのキャンセル
		else if(strData.substring(iOffset).startsWith(ESC_REVERSE_VIDEO_CANCEL)) {
			iNewOffset += ESC_REVERSE_VIDEO_CANCEL.length();
			objCommandData.append(createReverseVideoCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:!tbC の場合
		// subscriptのキャンセル
		else if(strData.substring(iOffset).startsWith(ESC_SUBSCRIPT_CANCEL)) {
			iNewOffset += ESC_SUBSCRIPT_CANCEL.length();
			objCommandData.append(createSubScriptCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// escape:!tpC の場合
		// superscriptのキャンセル
		else if(strData.substring(iOffset).startsWith(ESC_SUPERSCRIPT_CANCEL)) {
			iNewOffset += ESC_SUPERSCRIPT_CANCEL.length();
			objCommandData.append(createSuperScriptCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// 数値指定のないバーコード指定かどうかを判定
		else if(bThrowException == true){

			// A barcode without a leading count is recognised only during validation. The markers
			// R, s, h, w, a, t, d and e are looked up in that order, each search starting at the
			// previous hit. A missing marker among R to t fails the ordering test below; d and e
			// are located but not tested.
			int iESC_R = -1;
			int iSymbology = -1;
			int iHeight = -1;
			int iWidth = -1;
			int iAlignment = -1;
			int iTextPosition = -1;
			int iStartData = -1;
			int iEndData = -1;

			try{
				iESC_R = strData.indexOf('R', iOffset + 1);
				iSymbology = strData.indexOf('s', iESC_R);
				iHeight = strData.indexOf('h', iSymbology);
				iWidth = strData.indexOf('w', iHeight);
				iAlignment = strData.indexOf('a', iWidth);
				iTextPosition = strData.indexOf('t', iAlignment);
				iStartData = strData.indexOf('d', iTextPosition);
				iEndData = strData.indexOf('e', iStartData);
			}
			catch(Exception e){
				//Do Nothing.
			}

			// 'R' が解析開始位置から10文字以内にあり、
			// R,s,h,w,a,t の識別文字がこの順に含まれる場合、バーコード指定として扱う
			if(iESC_R - iOffset < 10
				&& 0 <= iESC_R && iESC_R < iSymbology && iSymbology < iHeight && iHeight < iWidth && iWidth < iAlignment && iAlignment < iTextPosition){

				// When R lies within ten characters of iOffset and R to t appear in order, a count
				// is synthesised. iNumber becomes the length of the text after R, so a tail of R
				// plus 21 attribute characters gives 21. The rewritten string exists only inside
				// this call.
				String strPreData = strData.substring(0, iOffset);
				String strPostData = strData.substring(iESC_R, strData.length());

				iNumber = (strPostData.length()) - 1;
				strData = strPreData + iNumber + strPostData;

				// The skip grows by the digits of the synthesised count. iOffset = prefix length +
				// iNewOffset - 1 lands on the R in the rewritten string, so the barcode branch
				// below handles it.
				iNewOffset += new Integer(iNumber).toString().length();
				iOffset = strPreData.length() + iNewOffset - 1; // 'R' の位置
				bCanDesignateDigit = true;
			}
		}

		// 数値指定可能なエスケープシーケンス
		if(bCanDesignateDigit == true){
			// escape:P の場合
			if(strData.startsWith("P", iOffset)) {
				// P cuts the paper, defaulting to 100 without a number. The cut count in the
				// statistics grows even when no cut bytes are produced.
				iNewOffset++;
				byte[] abyCommand = createPaperCutCommand(bNumFlag, iNumber, bThrowException);
				// Sets the feed flag to 1 only if nothing has settled it yet. A cut sent mid-line
				// has already set 0 inside createPaperCutCommand.
				if (m_iNeedFeed == -1 && abyCommand.length != 0) {
					m_iNeedFeed = 1;
				}
				objCommandData.append(abyCommand);

				//統計データに格納
				m_objPrintStruct.setRecPaperCutCount(1);

				bEscapeSequence = true;
			}
			// escape:fP の場合
			else if(strData.startsWith("fP", iOffset)) {
				iNewOffset += 2;
				// fP feeds the head-to-cutter distance before the cut, and sP stamps, feeds and
				// cuts. Both also count as a paper cut in the statistics.
				objCommandData.append(createFeedCutCommand(bNumFlag, iNumber, bThrowException));

				//統計データに格納
				m_objPrintStruct.setRecPaperCutCount(1);

				bEscapeSequence = true;
			}
			// escape:sP の場合
			else if(strData.startsWith("sP", iOffset)) {
				iNewOffset += 2;
				objCommandData.append(createStampCutCommand(bNumFlag, iNumber, bThrowException));

				//統計データに格納
				m_objPrintStruct.setRecPaperCutCount(1);

				bEscapeSequence = true;
			}
			// escape:B の場合
			else if(strData.startsWith("B", iOffset)) {
				iNewOffset++;
				// The number is the image number; without digits it is 0, which
				// createBitmapCommand rejects as out of range. The command length is added to the
				// setting's transmitted image size.
				byte[] abyCommand = createBitmapCommand(iNumber, bThrowException);
				if (m_iNeedFeed == -1 && abyCommand.length != 0) {
					m_iNeedFeed = 1;
				}
				objCommandData.append(abyCommand);
				m_objPrinterSetting.incrementTransmitImageSize(abyCommand.length);
				bEscapeSequence = true;
			}
			// escape:lF の場合
			else if(strData.startsWith("lF", iOffset)) {
				iNewOffset += 2;
				// lF feeds whole lines, one when no number is given, and passes iNumber to the
				// line-feed statistics.
				objCommandData.append(createFeedLinesCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;

				//印字行数を設定する
				m_objPrintStruct.setLineFeedCount(iNumber);
			}
			// escape:uF の場合
			else if(strData.startsWith("uF", iOffset)) {
				iNewOffset += 2;
				// uF converts the number from the mapping mode to dots before feeding; rF feeds
				// backwards up to the station's limit.
				objCommandData.append(createFeedUnitsCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
			}
			// escape:rF の場合
			else if(strData.startsWith("rF", iOffset)) {
				iNewOffset += 2;
				objCommandData.append(createFeedReverseCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
			}
			// escape:E の場合
			else if(strData.startsWith("E", iOffset)) {
				// 埋め込みデータ長が0でもエラーにしない
				if(bNumFlag == false) {
					iNumber = 1;	// デフォルト
				}
				// 999文字を上限とする
				else {
					if(iNumber > 999) {
						iNumber = 999;
					}
				}

				// 指定長以下の場合
				if(strData.length() <= (iOffset + iNumber)) {
					// 例外処理
					if(bThrowException) {
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
					}
					// 印字可能な文字数に書き換え
					else {
						iNumber = strData.length() - 1 - iOffset;
					}
				}
				// The skip covers the E and the embedded characters. A zero count consumes only
				// the E and appends nothing.
				iNewOffset += iNumber + 1;

				// 埋め込みデータが存在する場合
				if(iNumber > 0) {
					// バイトデータで格納
					int iStart = iOffset + 1;
					int iEnd = iStart + iNumber;
					byte[] byData = null;

					// 設定されたコードページでバイト列に変換する
					int iCodePage = m_objPrinterCommonProperties.getCharacterSet();
					try{
						// Encoding uses the character set from the common properties. If that
						// encoding fails, the no-argument String.getBytes uses the platform
						// default charset.
						byData = strData.substring(iStart, iEnd).getBytes(ByteArray.getCodePageString(ByteArray.getCodePageIndex(iCodePage)));
					}
					catch(Exception e)
					{
						byData = strData.substring(iStart, iEnd).getBytes();
					}
					objCommandData.append(byData);
					m_bESCCommandIncluded = true;
				}
				bEscapeSequence = true;
			}
			// escape:fT の場合
			else if(strData.startsWith("fT", iOffset)) {
				// fT needs a number: without one, validation throws and printing treats it as
				// typeface 0.
				if(bNumFlag == false) {
					// 例外処理
					if(bThrowException) {
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
					}
					// 0を格納
					iNumber = 0;
				}
				iNewOffset += 2;
				// bChange is computed before createFontTypefaceCommand because that call updates
				// the setting's typeface. Only a real change that produces bytes can set the feed
				// flag to 1.
				boolean bChange = (iNumber != m_objPrinterSetting.getFontTypeface()) ? true : false;
				byte[] abyCommand = createFontTypefaceCommand(iNumber, bThrowException);
				if (bChange && m_iNeedFeed == -1 && abyCommand.length != 0) {
					m_iNeedFeed = 1;
				}
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
			}
			// escape:uC の場合
			else if(strData.startsWith("uC", iOffset)) {
				iNewOffset += 2;
				objCommandData.append(createUnderlineCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
			}
			// escape:rC の場合
			else if(strData.startsWith("rC", iOffset)) {
				iNewOffset += 2;
				objCommandData.append(createColorCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
			}
			// escape:sC の場合
			else if(strData.startsWith("sC", iOffset)) {
				iNewOffset += 2;
				objCommandData.append(createShadingCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
			}
			// escape:C の場合
			else if(strData.startsWith("C", iOffset)) {
				iNewOffset++;
				// 指定された値によってフォントサイズを決定
				int iWidth = 1;
				int iHeight = 1;
				// C takes 1 for normal size, 2 for double width, 3 for double height and 4 for
				// both. Any other value, including 0 when no digits were given, consumes only the
				// '|' and returns no bytes, or throws during validation.
				switch(iNumber) {
				case 1:
					break;
				case 2:
					iWidth = 2;
					break;
				case 3:
					iHeight = 2;
					break;
				case 4:
					iWidth = 2;
					iHeight = 2;
					break;
				default:
					aiNextOffset[0] = 1;	// Indicatorを読み飛ばす
					// 例外処理
					if(bThrowException) {
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "It is not escape sequence.");
					}
					return objCommandData.getBytes();
				}
				// フォントサイズコマンド格納
				byte[] abyCommand = new byte[0];
				try {
					abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);
				}
				catch(PrinterCommandException poe) {
					// エラーコード106の場合は111にエラー内容を変更
					if(poe.getErrorCode() == JposConst.JPOS_E_ILLEGAL) {
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, poe.getMessage());
					}
					else {
						throw poe;
					}
				}
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
			}
			// escape:hC の場合
			else if(strData.startsWith("hC", iOffset)) {
				iNewOffset += 2;
				// hC sets the width multiplier to iNumber and keeps the current height from
				// m_aiFontSize[1]. vC below does the converse, keeping the current width from
				// m_aiFontSize[0]. Both default to 1.
				if(bNumFlag == false) {
					iNumber = 1;	// デフォルト
				}
				objCommandData.append(createFontSizeCommand(m_aiFontSize[1], iNumber, bThrowException));
				bEscapeSequence = true;
			}
			// escape:vC の場合
			else if(strData.startsWith("vC", iOffset)) {
				iNewOffset += 2;
				if(bNumFlag == false) {
					iNumber = 1;	// デフォルト
				}
				objCommandData.append(createFontSizeCommand(iNumber, m_aiFontSize[0], bThrowException));
				bEscapeSequence = true;
			}
			// escape:fC の場合
			else if(strData.startsWith("fC", iOffset)) {
				iNewOffset += 2;
				// fC only passes through the full-color capability check, which produces no bytes
				// even when supported.
				objCommandData.append(createRGBColorCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;

			}
			// escape:バーコード（"Rxxx..."）の場合
			else if(strData.substring(iOffset).startsWith("R")) {
				iNewOffset++;
				// バーコードの桁数チェック
				if(iNumber > 999999999 || iLoopCounter > 9) {
					// Rxxx...はエスケープシーケンスとしては認識されないのでここで終了
					iNewOffset = 1;	// Indicatorを読み飛ばす
				}
				// RXXXiの場合
				else {
					// バーコードデータの抽出
					String strAttribute = strData.substring(iOffset + 1);

					// 指定されたバイト数以下しかなかった場合、例外スローか、個数を書き換え
					if((strAttribute.equals("")) || (iNumber == 0) ||
							((strAttribute.length()) < iNumber)) {
						// 例外処理
						if(bThrowException) {
							// A missing, zero or too long count throws during validation. When
							// printing, a zero count consumes the number and R and emits nothing,
							// while a count longer than the remaining text is cut down to that
							// text's length.
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
						}
						// 個数を書き換え
						else {
							// 0指定時の場合は、バーコードとして扱わない
							if(iNumber == 0){
								aiNextOffset[0] = iNewOffset;
								return new byte[0];
							}
							iNumber = strAttribute.length();
						}
					}

					// 抜き出すデータが長い場合
					if(strAttribute.length() > iNumber) {
						// 外の不要データはカット
						strAttribute = strAttribute.substring(0, iNumber);
					}

					// Text beyond the count is left out of the attribute and is scanned again by
					// the caller after the skip, so anything following the barcode prints
					// normally.
					byte[] abyCommand = createBarCodeCommand(iNumber, strAttribute, bThrowException);
					if (m_iNeedFeed == -1 && abyCommand != null) {
						m_iNeedFeed = 1;
					}
					objCommandData.append(abyCommand);

					// エスケープシーケンス条件を満たしたので、各種フラグをセット
					bEscapeSequence = true;
					iNewOffset += iNumber;
				}
			}
		}
		else if(strData.substring(iOffset).startsWith("R")) {
			// Reached when an R follows a number that overflowed int. Only the '|' is skipped, so
			// the digits and the R print as text.
			iNewOffset = 1;	// Indicatorを読み飛ばす
			// Rxxx...はエスケープシーケンスとしては認識されないのでそのまま印字するためここで終了
		}

		// 次の解析を開始するindex情報を格納
		aiNextOffset[0] = iNewOffset;

		// 例外判定
		if(!bEscapeSequence) {
			// 例外処理
			if(bThrowException) {
				// An unrecognised code throws only during validation. When printing, the skip
				// computed so far is used, so for an unknown letter with no number only the '|' is
				// consumed and the letter prints.
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "It is not escape sequence.");
			}
		}

		return objCommandData.getBytes();
	}


	/*************************************************************************
	 *
	 * <p>スタンプコマンドを生成、取得します。</p>
	 *
	 * @param bThrowException	例外を投げる
	 *
	 * @return	スタンプコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createStampCommand(boolean bThrowException)
																	throws PrinterCommandException {
		// The stamp station comes from the setting given to setDevicePrintersetting, not from
		// m_objPrinterSetting, and is 0 while none was given.
		int station = 0;
		if(objPrinterSettingTemp != null){
			station = objPrinterSettingTemp.getStation();
		}
		// スタンプ能力の取得
		boolean bFunction = m_objPrinterCommonProperties.getCapRecStamp();
		// Stamping needs the receipt stamp capability and is refused for stations 1 and 2.
		if (!bFunction || station == 1 || station == 2){
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
			}
			return new byte[0];
		}

		//統計値にスタンプ印刷のカウントをアップ
		m_objPrintStruct.setStampFireCount(1);

		// The stamp count grows only when the command is actually requested from the creator.
		return m_objCommandCreator.getCommandStamp();
	}

	/*************************************************************************
	 *
	 * <p>ボールドコマンドを生成、取得します。</p>
	 *
	 * @param bBold				true：on、false：off
	 * @param bThrowException	例外を投げる
	 *
	 * @return	ボールドコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createBoldCommand(boolean bBold, boolean bThrowException)throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			// For station 1 the capability lookup uses the slip selection instead, a pattern the
			// other helpers repeat.
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBold(iStation);
		if (!bFunction) {
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bold is not supported.");
			}
			return new byte[0];
		}

		// OCRの場合、ボールドを無視する
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		// With a non-zero typeface named OCR-B, turning bold on is ignored and the stored state is
		// left as it was; turning it off still goes through.
		if(m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && bBold) {
			return new byte[0];
		}

		// 内部文字属性の格納
		m_bBold = bBold;	// ボールド設定状態

		// m_bBold is updated first, and the command is built from the current underline thickness
		// and size, so the creator receives the full attribute set.
		return m_objCommandCreator.getCommandBold(iFontIndex, m_bBold, m_iUnderLineThickness,
						m_aiFontSize[1], m_aiFontSize[0],
						iStation);
	}

	/*************************************************************************
	 *
	 * <p>イタリックコマンドを生成、取得します。</p>
	 *
	 * @param bItalic			true：on、false：off
	 * @param bThrowException	例外を投げる
	 *
	 * @return	イタリックコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createItalicCommand(boolean bItalic, boolean bThrowException)throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		boolean bFunction = m_objPrinterCommonProperties.getCapStnItalic(iStation);
		if (!bFunction) {
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Italic is not supported.");
			}
			return new byte[0];
		}

		// 内部文字属性の格納
		m_bItalic = bItalic;	// イタリック設定状態

		// Italic is only recorded; no bytes are produced. createNormalCommand calls this again
		// with false to clear the record.
		return new byte[0];
	}

	/*************************************************************************
	 *
	 * <p>リバースビデオコマンドを生成、取得します。</p>
	 *
	 * @param bReverseVideo		true：on、false：off
	 * @param bThrowException	例外を投げる
	 *
	 * @return	リバースビデオコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createReverseVideoCommand(boolean bReverseVideo, boolean bThrowException)throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		// Reverse video support comes from the device capability struct, whereas bold and italic
		// are checked against the common properties.
		boolean bFunction = m_objDeviceCapabilityStruct.getCapReverseVideo(iStation);
		if (!bFunction) {
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Reverse video is not supported.");
			}
			return new byte[0];
		}

		// OCRの場合、リバースを無視する
		if(m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && bReverseVideo) {
			// As with bold, OCR-B blocks only turning reverse video on.
			return new byte[0];
		}

		// 内部文字属性の格納
		m_bReverseVideo = bReverseVideo;	// リバース設定状態

		return m_objCommandCreator.getCommandReverseVideo(bReverseVideo, iStation);

	}

	/*************************************************************************
	 *
	 * <p>サブスクリプトコマンドを生成、取得します。</p>
	 *
	 * @param bSubScript		true：on、false：off
	 * @param bThrowException	例外を投げる
	 *
	 * @return	サブスクリプトコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createSubScriptCommand(boolean bSubScript, boolean bThrowException)
																		throws PrinterCommandException {
		if (bThrowException) {
			// Subscript is never supported: validation always throws and printing always gets no
			// bytes.
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Subscript is not supported.");
		}
		return new byte[0];
	}

	/*************************************************************************
	 *
	 * <p>スーパースクリプトコマンドを生成、取得します。</p>
	 *
	 * @param bSuperScript		true：on、false：off
	 * @param bThrowException	例外を投げる
	 *
	 * @return	スーパースクリプトコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createSuperScriptCommand(boolean bSuperScript, boolean bThrowException)
																		throws PrinterCommandException {
		if (bThrowException) {
			// Same as subscript: validation always throws and printing always gets no bytes.
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Superscript is not supported.");
		}
		return new byte[0];
	}

	/*************************************************************************
	 *
	 * <p>アライメントコマンドを生成、取得します。</p>
	 *
	 * @param iAlignment		アライメント
	 * @param bThrowException	例外を投げる
	 *
	 * @return	アライメントコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createAlignmentCommand(int iAlignment, boolean bThrowException) throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		boolean bFunction = m_objDeviceCapabilityStruct.getCapAlignment(iStation);
		if (!bFunction) {
			if(bThrowException) {
				String strException = "";
				// The message names the requested alignment. A code other than -1, -2 or -3 throws
				// with an empty message.
				switch(iAlignment) {
				case -3:
					strException = "Right is not supported.";
					break;
				case -2:
					strException = "Center is not supported.";
					break;
				case -1:
					strException = "Alignment Command is not supported.";
					break;
				default:
					break;
				}
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, strException);
			}
			return new byte[0];
		}

		// アライメント設定の追加
		ByteArray objCommandData = new ByteArray();

		// アライメントセット用ＣＲ接続
		if ((iAlignment == -2					// センター指定時
			|| iAlignment == -3					// 右寄せ指定時
			|| m_iAlignment != -1)							// 前回アライメント指定ありの場合
					&& !(m_iCursorPosition == 0 && m_bFirstData)	// ヘッド位置が0以外、または印字文字が未出現
					&& m_abCanCR[m_objPrinterSetting.getStation()]) {	// CR可能プリンタ
			// On a CR-capable station a CR is prepended for centre or right, or while an earlier
			// alignment is active. The exception is a head at column 0 after text has already
			// appeared. After "ABC" (cursor 3), cA sends CR and then the alignment. At the very
			// start of data, before any text, the CR is still sent. The cursor position is not
			// changed here.
			objCommandData.append("\r"); // ＣＲ接続
		}

		objCommandData.append(m_objCommandCreator.getCommandAlignment(iAlignment, iStation));

		// 内部文字属性の格納
		m_iAlignment = iAlignment;	// アライメント

		// The requested value, -1 included, becomes m_iAlignment. createNormalCommand,
		// createBarCodeCommand and createBitmapCommand read it later.
		return objCommandData.getBytes();
	}

	/*************************************************************************
	 *
	 * <p>ノーマルコマンドを生成、取得します。</p>
	 *
	 * @return	ノーマルコマンド
	 *
	 ************************************************************************/
	protected byte[] createNormalCommand() {
		// コマンドデータ格納領域を作成
		ByteArray objCommandData = new ByteArray();

		// ステーション
		int iStationIndex = m_objPrinterSetting.getStation();
		if(iStationIndex == 1){
			// The slip selection replaces station 1 for the font and margin commands below.
			iStationIndex = m_objPrinterSetting.getSlipSelection();
		}

		// ＣＲ接続
		if(m_iAlignment != -1) {
			if(m_iCursorPosition != 0 && m_abCanCR[m_objPrinterSetting.getStation()]) {			// アライメント設定があり、カーソル位置が0でない場合
				// When an alignment is active and the head is mid-line, a CR ends the line first
				// and zeroes the cursor. This also keeps createPrintCommand from requesting
				// buffering.
				objCommandData.append("\r"); // ＣＲ接続
				m_iCursorPosition = 0;
			}
		}

		int iFontIndex = m_objPrinterSetting.getFontIndex();

		// フォントセット
		if(m_objPrinterSetting.getFontTypeface() == 0) {
			// The base font command is sent only while typeface 0 is selected.
			objCommandData.append(m_objCommandCreator.getCommandFont(
								iFontIndex,
								false, 0,
								1, 1,
								iStationIndex));
		}

		// 属性コマンドを取得
		try {
			// ボールド設定状態
			if(m_bBold == true) {
				// Bold, underline, size, italic and reverse are turned off only when they differ
				// from their defaults, using the same helpers with exceptions disabled. RGB
				// colour, left alignment and a zero left margin are sent every time, and plain
				// colour only when it is not 1.
				objCommandData.append(createBoldCommand(false, false));
			}
			// 下線属性
			if(m_iUnderLineThickness != 0) {
				objCommandData.append(createUnderlineCommand(true, 0, false));
			}
			// フォントサイズ
			if((m_aiFontSize[0] != 1) || (m_aiFontSize[1] != 1)) {
				objCommandData.append(createFontSizeCommand(1, 1, false));
			}
			// イタリック設定状態
			if(m_bItalic == true) {
				objCommandData.append(createItalicCommand(false, false));
			}
			// 印字色
			objCommandData.append(createRGBColorCommand(true, 0, false));
			if(m_iColor != 1) {
				objCommandData.append(createColorCommand(true, 1, false));
			}
			// リバース設定状態
			if(m_bReverseVideo == true) {
				objCommandData.append(createReverseVideoCommand(false, false));
			}
			// アライメント
			objCommandData.append(createAlignmentCommand(-1, false));
			// 左マージン
			objCommandData.append(m_objCommandCreator.getCommandLeftMargin(0, iStationIndex));
		}
		catch(PrinterCommandException poe) {
			// 何も行わない
		}

		// If a helper throws despite the disabled exceptions, the remaining resets are skipped and
		// the bytes gathered so far are returned.
		return objCommandData.getBytes();
	}


	/*************************************************************************
	 *
	 * <p>カットコマンドを生成、取得します。</p>
	 *
	 * @param bNumFlag	カット指定の % の値があるか否かのフラグ
	 * @param iNumber	カット指定の % の値
	 * @param bThrowException	例外を投げる
	 *
	 * @return	カットコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createPaperCutCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
																	throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		// A cutter type of 0 means the station cannot cut.
		int iCutterType = m_objDeviceCapabilityStruct.getCutterType(iStation);
		if (iCutterType == 0) {
			// 例外処理
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			}
			return new byte[0];
		}

		// ＣＵＴに値が無い場合は100％にてＣＵＴを行う
		if(!bNumFlag){
			// A cut without a number is a full cut at 100.
			iNumber = 100;
			bNumFlag = true;
		}

		if (bNumFlag && bThrowException) {
			boolean bException = false;
			// During validation 0 is always allowed, while 70, 90 and 100 need bits 0x40, 0x20 and
			// 0x10 of the cutter type; any other percentage is rejected. A cutter type of 0x30
			// therefore accepts 90 and 100 but not 70. Printing skips this check.
			switch (iNumber) {
			case 0:
				// すべてのカッターのタイプでＣｕｔ０は発行可能とする
				break;
			case 70:
				if ((iCutterType & 0x40) == 0) {
					bException = true;
				}
				break;
			case 90:
				if ((iCutterType & 0x20) == 0) {
					bException = true;
				}
				break;
			case 100:
				if ((iCutterType & 0x10) == 0) {
					bException = true;
				}
				break;
			default:
				bException = true;
				break;
			}
			if (bException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Percentage of cut is not supported.");
			}
		}

		if (!bNumFlag) {
			iNumber = 100;
		}

		// １００より大きい場合は１００として取り扱う
		if(iNumber > 100) {
			iNumber = 100;
		}

		ByteArray objCommandData = new ByteArray(m_objCommandCreator.getCommandCutter(iNumber));

		// カーソル位置が行頭でない場合、ＣＲまたはＬＦを先頭に付加
		if (m_iCursorPosition != 0 && objCommandData.length() != 0) {
			if(m_abCanCR[m_objPrinterSetting.getStation()]) {
				// Mid-line, the cut is preceded by CR on a CR-capable station or by LF otherwise,
				// and the cursor returns to 0. No prefix is added when the creator returns no cut
				// bytes.
				objCommandData.insert(0, "\r"); // ＣＲ接続
				m_iCursorPosition = 0;
			}
			else {
				objCommandData.insert(0, "\n"); // LF接続
				m_iCursorPosition = 0;
			}

			if (m_iNeedFeed == -1) {
				// Settling the feed flag as 0 here means the P branch in checkESC can no longer
				// set it to 1.
				m_iNeedFeed = 0;
			}
		}

		return objCommandData.getBytes();
	}

	/*************************************************************************
	 *
	 * <p>フィードカットコマンドを生成、取得します。</p>
	 *
	 * @param bNumFlag	カット指定の % の値があるか否かのフラグ
	 * @param iNumber	カット指定の % の値
	 * @param bThrowException	例外を投げる
	 *
	 * @return	フィードカットコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createFeedCutCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
																	throws PrinterCommandException {
		ByteArray objCutCommand = new ByteArray();
		// The cut is built first, so its capability and percentage checks run before the feed. Its
		// own CR or LF prefix ends up after the feed bytes.
		objCutCommand.append(createPaperCutCommand(bNumFlag, iNumber, bThrowException));

		ByteArray objCommandData = new ByteArray();

		// フィードコマンドを格納
		int iStation = m_objPrinterSetting.getStation();
		// The feed length is the head-to-cutter distance for the raw station, without slip
		// selection.
		int iDistanceHeadToCutter = m_objDeviceCapabilityStruct.getDistanceHeadToCutter(iStation);
		objCommandData.append(m_objCommandCreator.getCommandUnitFeed(iDistanceHeadToCutter));

		// ユニットフィードと、カットコマンドを結合
		objCommandData.append(objCutCommand.getBytes());

		// ヘッドの位置を初期化
		m_iCursorPosition = 0;

		// The cursor is zeroed in every case, and the feed flag is settled as 0 whenever any bytes
		// were produced.
		if (objCommandData.length() != 0 && m_iNeedFeed == -1) {
			m_iNeedFeed = 0;
		}

		return objCommandData.getBytes();
	}


	/*************************************************************************
	 *
	 * <p>スタンプカットコマンドを生成、取得します。</p>
	 *
	 * @param bNumFlag	カット指定の % の値があるか否かのフラグ
	 * @param iNumber	カット指定の % の値
	 * @param bThrowException	例外を投げる
	 *
	 * @return	スタンプカットコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createStampCutCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
																	throws PrinterCommandException {
		ByteArray objCutCommand = new ByteArray();
		ByteArray objStampCommand = new ByteArray();

		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		int iCutterType = m_objDeviceCapabilityStruct.getCutterType(iStation);
		boolean bStamp = m_objPrinterCommonProperties.getCapRecStamp();
		// Both a cutter and the stamp capability are required before anything is built.
		if (iCutterType == 0) {
			// 例外処理
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			}
			return new byte[0];
		}
		if (!bStamp) {
			// 例外処理
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
			}
			return new byte[0];
		}

		objCutCommand.append(createPaperCutCommand(bNumFlag, iNumber, bThrowException));
		objStampCommand.append(createStampCommand(bThrowException));

		// The pair fails when a non-zero cut gave no bytes or the stamp gave none. The stamp is
		// also empty when the setting from setDevicePrintersetting names station 1 or 2.
		if ((bNumFlag && iNumber != 0 && objCutCommand.length() == 0) ||
				(objStampCommand.length() == 0)) {
			// 例外処理
			if(bThrowException) {
				throw new PrinterCommandException(-1, "createStampCutCommand");
			}
			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();

		// フィードコマンドを格納
		int iDistanceHeadToStamp = m_objDeviceCapabilityStruct.getDistanceStampToCutter(iStation);

		// スタンプコマンドを最初に格納
		objCommandData.append(objStampCommand.getBytes());

		// ユニットフィードを格納
		objCommandData.append(m_objCommandCreator.getCommandUnitFeed(iDistanceHeadToStamp));

		// カットコマンドを格納
		objCommandData.append(objCutCommand.getBytes());


		// ヘッドの位置を初期化
		m_iCursorPosition = 0;

		// The output order is stamp, a feed of the stamp-to-cutter distance, then the cut, and the
		// cursor ends at column 0.
		return objCommandData.getBytes();
	}

	/*************************************************************************
	 *
	 * <p>バーコード属性値を解析するヘルパーメソッド</p>
	 * <p>シンボル、高さ、幅、アライメント、テキストポジションのいずれかの値を</p>
	 * <p>例外を投げること無く、数値の桁数に関わらずパースを行う。
	 *
	 * @param strData				解析対象のデータ
	 * @param strParseStart			属性の識別文字
	 * @param strParseEnd			次に現れる識別文字
	 * @param iOffset				パース開始位置を設定する変数
	 *
	 * @return	解析した属性値（解析できない場合は -1）
	 *
	 ************************************************************************/
	 protected int parseBarCodeAttribute(String strData, String strParseStart, String strParseEnd, int[] iOffset) {
		 //パース開始位置が無効な位置になっている場合はすぐに返す。
		if(iOffset[0] < 0) {
			// iOffset[0] is a cursor shared by successive calls. -1 means an earlier call failed,
			// so every later call also returns -1.
			return -1;
		}

		int iStartIndex = -1;
		int iEndIndex = -1;
		String strParsedAttributeValue = "";
		int iReturn = -1;

		// The start marker must sit exactly at the cursor; otherwise the chain stops.
		if(strData.indexOf(strParseStart, iOffset[0]) != iOffset[0]) {
			iOffset[0] = -1;
			return -1;
		}

		// For a one-character marker, iStartIndex is the marker's own position. The value is the
		// text between it and the next end marker at or after the cursor.
		iStartIndex = strData.indexOf(strParseStart, iOffset[0]) + strParseStart.length() - 1;
		iEndIndex = strData.indexOf(strParseEnd, iOffset[0]);

		//識別文字の開始位置が無効な位置にあったり、終了位置が開始位置より前にあるなどの問題がある場合は解析を終了する
		if(iStartIndex < 0 || iEndIndex < iStartIndex) {
			iOffset[0] = -1;
			return -1;
		}

		strParsedAttributeValue = strData.substring(iStartIndex + 1, iEndIndex);

		try{
			iReturn = Integer.parseInt(strParsedAttributeValue);
			//次の識別文字の位置を次回の開始位置として保存
			iOffset[0] = iEndIndex;
			// On success the cursor moves onto the end marker, which is the next call's start
			// marker. For "s101h50w2a-2t-13d123e" the calls yield 101, 50, 2, -2 and -13 and leave
			// the cursor on d at 16; negative values parse normally.
			return iReturn;
		}
		catch(Exception e){
			//パースで問題発生
			iOffset[0] = -1;
			// A value that is not an integer, including an empty one, fails the chain.
			return -1;
		}
	}



	/*************************************************************************
	 *
	 * <p>バーコードコマンドを生成、取得します。</p>
	 *
	 * @param iNumber	"Rxxx"のxxxの部分
	 * @param strAttribute	"Rxxx"の部分を除いたバーコード属性
	 * @param bThrowException	例外を投げる
	 *
	 * @return	バーコードコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException)
																	throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		// バーコード機能の取得
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
		// Barcode support is looked up per station, with the slip selection used for station 1.
		if (!bFunction) {
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
			}
			return new byte[0];
		}
		// 属性の識別文字
		final String cSymbology = "s";
		final String cHeight = "h";
		final String cWidth = "w";
		final String cAlignment = "a";
		final String cTextPosition = "t";
		final String cStartData = "d";
		final String cEndData = "e";

		int[] iOffset = new int[1];
		// The attribute must begin with s and end with e; anything else is rejected as invalid, by
		// exception during validation. The cursor starts at 0 on the s.
		iOffset[0] = 0;

		// 属性が s で始まり e で終わる場合のみ解析する
		if(strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData)){

			//バーコード各種属性をパースして、値を保持
			int iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
			int iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
			int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
			int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
			int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
			int iStartIndex = iOffset[0];				// 'd' の位置
			int iEndIndex = strAttribute.length() - 1;	// 終端の 'e' の位置

			// バーコードパラメータの妥当性チェック
			if(iSymbology < 0 ||
				iHeight <= 0 || iWidth <= 0 ||
				iStartIndex < 0 || iEndIndex < 0 ||
				iStartIndex > iEndIndex) {
				// Symbology must be 0 or more, and height and width must be positive. Alignment
				// and text position are not range-checked, but a failed parse of either leaves the
				// cursor at -1 and so fails the d check. For the example above the data between d
				// at 16 and the final e at 20 is "123".
				if(bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
				}
				return new byte[0];
			}

			// バーコードデータの抽出
			String strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);

			// 現在の回転モードの対応状況を確認する
			int iRotationMode = m_objPrinterSetting.getRotationMode();
			//対応している回転モード（バーコード）
			int[] aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);
			//90度回転の場合
			if(iRotationMode == POSPrinterConst.PTR_RP_LEFT90||
				iRotationMode == POSPrinterConst.PTR_RP_RIGHT90){

				// A 90-degree rotation is allowed only if it appears in the station's barcode
				// rotation list; 180 degrees is checked the same way below.
				boolean bSupport = false;
				for(int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++){
					if(aiBarCodeRotationList[iCount] == iRotationMode){
						bSupport = true;
						break;
					}
				}

				if(bSupport == false) {
					if(bThrowException) {
						throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
					}
					return new byte[0];
				}
			}

			//180度回転の場合
			if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){

				boolean bSupport = false;
				for(int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++){
					if(aiBarCodeRotationList[iCount] == iRotationMode){
						bSupport = true;
						break;
					}
				}

				if(bSupport == false) {
					if(bThrowException) {
						throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
					}
					return new byte[0];
				}
			}

			// ステーション4の場合は印字しない
			if(iStation == 4){
				// Station 4 never receives a barcode.
				if(bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
				}
				return new byte[0];
			}

			// バーコードを印刷します。
			ByteArray objCommandData = new ByteArray();
			if(m_iCursorPosition != 0) {
				// A mid-line barcode is preceded by LF so it starts on a fresh line.
				objCommandData.append("\n");
			}

			boolean bAddRotateCommand = false;
			if(iRotationMode != POSPrinterConst.PTR_RP_NORMAL)
			{
				bAddRotateCommand = true;
			}

			byte[] abyCommand = new byte[0];

			BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
			BarCodeCommandStruct objCommandStruct = null;
			try {
				// The printer service builds a creator from the station, layout values and
				// rotation, and converts the data for the symbology; the creator then returns the
				// command struct. During validation, parameter and barcode errors become
				// invalid-attribute errors and other exceptions a -1 error. When printing, every
				// failure yields empty output.
				objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(
						iStation,
						iHeight,
						iWidth,
						iAlignment,
						iTextPosition,
						iRotationMode);		//回転モードを渡す

				byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
				objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, bAddRotateCommand);
				abyCommand = objCommandStruct.getCommand();
			}
			catch(IllegalParameterException ipe) {
				if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
				} else {
					return new byte[0];
				}
			}
			catch(PrintBarCodeException pbe) {
				if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
				} else {
					return new byte[0];
				}
			}
			catch(Exception e) {
				// 例外処理
				if(bThrowException) {
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
				}
				return new byte[0];
			}

			// 統計情報の設定
			m_objPrintStruct.setCharPrintedCount(
					objCommandStruct.getHeight(),
					objCommandStruct.getWidth(),
					m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
					m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
					m_objPrinterSetting.getLineSpacing());
			// Statistics are recorded before the empty-command check, so a barcode counts even
			// when the creator produced no bytes.
			m_objPrintStruct.setBarCodePrintedCount(1);

			// コマンドが作成されなかった場合は、空を返す
			if(abyCommand.length == 0) {
				return new byte[0];
			}

			// 上下逆のコマンドを格納
			if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
				// For 180-degree rotation the barcode is wrapped in the upside-down commands from
				// the command creator.
				objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
			}

			// アライメント指定がある場合は左寄せコマンドを格納
			if (m_iAlignment != -1 && m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
				// The station is switched to left alignment before the barcode and restored
				// afterwards, as in the bitmap path.
				objCommandData.append(m_objCommandCreator.getCommandAlignment(
										-1,
										iStation));
			}

			// 上で生成したバーコードコマンドを格納
			objCommandData.append(abyCommand);

			// 上下逆を戻すコマンドを格納
			if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
				objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
			}

			// アライメント指定がある場合はアライメントを戻す
			if (m_iAlignment != -1 && m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
				objCommandData.append(m_objCommandCreator.getCommandAlignment(
										m_iAlignment,
										iStation));
			}

			iStation = m_objPrinterSetting.getStation();
			// 伝票の場合、スリップセレクトで判断
			if (iStation == 1) {
				iStation = m_objPrinterSetting.getSlipSelection();
			}
			if(iStation == 4) {
				return new byte[0];
			}

			// 内部カーソルを初期化
			m_iCursorPosition = 0;

			// Only the path that returns bytes zeroes the cursor.
			return objCommandData.getBytes();
		}
		else{
			// 属性の形式が不正な場合
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
		}
	}

	/*************************************************************************
	 *
	 * <p>画像コマンドを生成、取得します。</p>
	 *
 	 * @param iNumber	画像番号
	 * @param bThrowException	例外を投げる
	 *
	 * @return	画像コマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createBitmapCommand(int iNumber, boolean bThrowException)
												throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		// ビットマップ機能の取得
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap(iStation);
		if (!bFunction) {
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
			}
			return new byte[0];
		}

		// 画像番号の範囲チェック
		if(iNumber < 1 || iNumber > 20) {
			// Image numbers 1 to 20 are accepted; without a number checkESC passes 0, which fails
			// here.
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap number is not supported.");
			}
			return new byte[0];
		}

		// 現在の回転モードを取得
		int iRotationMode = m_objPrinterSetting.getRotationMode();
		//対応している回転モード（ビットマップ）
		int[] aiBitmapRotationList = m_objPrinterCommonProperties.getStnBitmapRotationList(iStation);

		//90度回転の場合はコマンドを生成しない
		boolean bSupport;
		// Left or right 90-degree rotation always yields no bitmap bytes. Validation also throws
		// when the mode is missing from the station's bitmap rotation list.
		if(iRotationMode == POSPrinterConst.PTR_RP_LEFT90 ||
			iRotationMode == POSPrinterConst.PTR_RP_RIGHT90){

			bSupport = false;
			for(int iCount = 0; iCount < aiBitmapRotationList.length; iCount++){
				if(aiBitmapRotationList[iCount] == iRotationMode){
					bSupport = true;
					break;
				}
			}

			if(bSupport == false && bThrowException) {
				throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate90");
			}
			return new byte[0];
		}


		// 画像を上下逆に印刷するかの判断
		int iRotateModeForImage = 1;
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){

			bSupport = false;
			for(int iCount = 0; iCount < aiBitmapRotationList.length; iCount++){
				if(aiBitmapRotationList[iCount] == iRotationMode){
					bSupport = true;
					break;
				}
			}

			if(bSupport == false) {
				if(bThrowException) {
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate180");
				}
				return new byte[0];
			}
			// A supported 180-degree rotation passes 259 instead of 1 as the image rotate mode.
			iRotateModeForImage = 259;
		}

		// ステーション4の場合は例外
		if(iStation == 4 && bThrowException) {
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
		}

		// 画像を印刷します。
		ByteArray objCommandData = new ByteArray();
		if(m_iCursorPosition != 0) {
			// A mid-line image starts on a fresh line via LF.
			objCommandData.append("\n");
		}

		byte[] abyCommand = new byte[0];
		try {
			// A failure to get the image command leaves the array empty, and the check below then
			// returns no bytes.
			abyCommand = m_objSetBitmap.getPrintingCommand(iNumber, iRotateModeForImage);
		} catch(Exception ex) {
			// 取得に失敗した場合は空のまま扱う
		}


		// コマンドが作成されなかった場合は、空を返す
		if(abyCommand.length == 0) {
			return new byte[0];
		}

		// コマンド種別によっては上下逆のコマンドを付加しない
		boolean bResetUpsideDown = true;
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
			try{
				SidewayPrintImageStruct objSidewayImageStruct = m_objSetBitmap.getSidewayPrintImageStruct(
						iNumber,
						258);
				if(objSidewayImageStruct != null){
					int iCommandType = objSidewayImageStruct.getCommandType();
					// Both tests hold exactly when bit 0x100 of the command type is set, and then
					// no upside-down wrap is added. A failed lookup keeps the wrap.
					if((iCommandType & 0x100) == 256 ||
						(iCommandType & 0x300) == 768){
						bResetUpsideDown = false;
					}
				}
			}
			catch(Exception e){
				// 取得に失敗した場合は上下逆のコマンドを付加する
			}
		}
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 && bResetUpsideDown == true){
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
		}

		// アライメント指定がある場合は左寄せコマンドを格納
		if (m_iAlignment != -1 && m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
			// Unlike the barcode path, the alignment is afterwards restored through
			// createAlignmentCommand with the stored m_iAlignment even when it is -1. With the
			// alignment capability present, a left-alignment command is appended in that case too.
			objCommandData.append(m_objCommandCreator.getCommandAlignment(
									-1,
									iStation));
		}

		// 上で生成した画像コマンドを格納
		objCommandData.append(abyCommand);

		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 && bResetUpsideDown == true){
			//上下逆を戻すコマンドを格納
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
		}

		// イメージ印刷の後にアライメントを戻す
		objCommandData.append(createAlignmentCommand(m_iAlignment, false));

		// 内部カーソルを初期化
		m_iCursorPosition = 0;

		SidewayPrintImageStruct objSidewayStruct = null;
		try {
			// Statistics come from the image details queried with 258. If they cannot be read, the
			// image bytes are still returned.
			objSidewayStruct = m_objSetBitmap.getSidewayPrintImageStruct(
					 iNumber,
					 258);

			// 統計情報の設定
			m_objPrintStruct.setCharPrintedCount(
					objSidewayStruct.getDotHeight(),
					objSidewayStruct.getDotHeight(),
					objSidewayStruct.getDotWidth(),
					m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
					m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
					m_objPrinterSetting.getLineSpacing());
		} catch(Exception ex) {
			// 統計情報が取得できない場合もそのまま処理を続ける
		}

		return objCommandData.getBytes();
	}


	/*************************************************************************
	 *
	 * <p>ラインフィードコマンドを生成、取得します。</p>
	 *
	 * @param bNumFlag	送り行数の指定が存在するか否かのフラグ
	 * @param iNumber	送り行数
	 * @param bThrowException	例外を投げる
	 *
	 * @return	ラインフィードコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createFeedLinesCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
																	throws PrinterCommandException {
		ByteArray objCommandData = new ByteArray();
		int iErrorCode = 0;

		// 送り行数が指定されていない場合
		if(bNumFlag == false) {
			iNumber = 1;
		}
		// 10000行以上は無効
		if(iNumber >= 10000) {
			iNumber = 9999;
			iErrorCode = 106;
		}

		// コマンドの生成・格納
		objCommandData.append(m_objCommandCreator.getCommandPrintLF(iNumber));

		// 例外処理
		if(bThrowException) {
			// An empty command from the creator means line feed is not supported; this is checked
			// before the range error.
			if(objCommandData.length() == 0) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed is not supported.");
			}
			else if(iErrorCode != 0) {
				throw new PrinterCommandException(iErrorCode, "Feed value is not supported.");
			}
		}

		// ヘッドの位置を初期化
		m_iCursorPosition = 0;

		// The cursor is zeroed even if no bytes resulted, but the feed flag is settled only when
		// bytes were produced.
		if (objCommandData.length() != 0 && m_iNeedFeed == -1) {
			m_iNeedFeed = 0;
		}

		return objCommandData.getBytes();
	}


	/*************************************************************************
	 *
	 * <p>ユニットフィードコマンドを生成、取得します。</p>
	 *
	 * @param bNumFlag	送りユニット数の指定が存在するか否かのフラグ
	 * @param iNumber	送りユニット数
	 * @param bThrowException	例外を投げる
	 *
	 * @return	ユニットフィードコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createFeedUnitsCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
																	throws PrinterCommandException {
		ByteArray objCommandData = new ByteArray();
		int iErrorCode = 0;

		// 送りユニット数が指定されていない場合
		if(bNumFlag == false) {
			// The same default of 1 and the same 9999 clamp with error 106 apply as for line
			// feeds.
			iNumber = 1;
		}
		// 10000以上は無効
		if(iNumber >= 10000) {
			iNumber = 9999;
			iErrorCode = 106;
		}

		// The count is converted from the properties' mapping mode to dots using the vertical DPI
		// of the raw station, without slip selection.
		int iDpi = m_objDeviceCapabilityStruct.getPrintDpiY(m_objPrinterSetting.getStation());
		int iMapMode = m_objPrinterCommonProperties.getMapMode();

		// コマンドの生成・格納
		objCommandData.append(m_objCommandCreator.getCommandUnitFeed(
									UnitConversion.convertMapToDot(iNumber, iMapMode, iDpi)));

		// 例外処理
		if(bThrowException) {
			if(objCommandData.length() == 0) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed is not supported.");
			}
			else if(iErrorCode != 0) {
				throw new PrinterCommandException(iErrorCode, "Feed value is not supported.");
			}
		}

		// ヘッドの位置を初期化
		m_iCursorPosition = 0;

		if (objCommandData.length() != 0 && m_iNeedFeed == -1) {
			m_iNeedFeed = 0;
		}

		return objCommandData.getBytes();
	}


	/*************************************************************************
	 *
	 * <p>リバースフィードコマンドを生成、取得します。</p>
	 *
	 * @param bNumFlag	送り数の指定が存在するか否かのフラグ
	 * @param iNumber	送り数
	 * @param bThrowException	例外を投げる
	 *
	 * @return	リバースフィードコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createFeedReverseCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
																	throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		// A maximum reverse feed of 0 or less means unsupported. A count above the maximum throws
		// during validation and is clamped when printing, so with a maximum of 10 a request of 15
		// feeds 10.
		int iMaxReverseFeed = m_objDeviceCapabilityStruct.getReverseFeedMax(iStation);
		boolean bFunction = (iMaxReverseFeed <= 0) ? false : true;
		if(! bFunction) {
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed reverse is not supported.");
			}
			return new byte[0];
		}

		// 送り数が指定されていない場合
		if(bNumFlag == false) {
			iNumber = 1;
		}
		// 最大値を越える場合
		else if(iNumber > iMaxReverseFeed) {
			// 例外処理
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Feed value is not supported.");
			}
			// 最大値をセットし、例外エラーにはしない
			else {
				iNumber = iMaxReverseFeed;
			}
		}

		// コマンドを生成
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(m_objCommandCreator.getCommandReverseFeed(iNumber));

		// ヘッドの位置を初期化
		m_iCursorPosition = 0;

		if (objCommandData.length() != 0 && m_iNeedFeed == -1) {
			m_iNeedFeed = 0;
		}

		return objCommandData.getBytes();
	}

	/*************************************************************************
	 *
	 * <p>フォントタイプフェイスコマンドを生成、取得します。</p>
	 *
	 * @param iNumber			フォントタイプフェイスの指定
	 * @param bThrowException	例外を投げる
	 *
	 * @return	フォントタイプフェイスコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createFontTypefaceCommand(int iNumber, boolean bThrowException)
																	throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		// フォントリストの取得
		String[] astrFontTypefaceTable = m_objPrinterCommonProperties.getFontTypefaceList();
		// A null list, or a list whose only entry is empty, means no typefaces are available.
		if((astrFontTypefaceTable == null) ||
			((astrFontTypefaceTable.length == 1) && (astrFontTypefaceTable[0].equals("")))) {
			// 例外処理
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
			}
			return new byte[0];
		}

		// 範囲外チェック
		if((iNumber < 0) || (iNumber > astrFontTypefaceTable.length)) {
			// 例外処理
			if(bThrowException) {
				// Valid numbers run from 0, which cancels, to the list length, where n selects
				// entry n - 1. With two entries, 0, 1 and 2 pass and 3 fails.
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Font set is not supported.");
			}
			return new byte[0];
		}

		// ByteArrayを作成
		ByteArray objCommandData = new ByteArray();

		// 現在および指定のフォントが OCR-B でない場合は設定のみ行う
		if(m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") == false &&
		   (iNumber < 1 || astrFontTypefaceTable[iNumber - 1].equals("OCR-B") == false)) {

			// 指定フォントの設定
			m_objPrinterSetting.setFontTypeface(iNumber);

			// This branch is taken when neither the current nor the requested typeface is named
			// OCR-B. Only the setting's number and name are updated, and no bytes are sent.
			if (iNumber >= 1) {
				// フォントタイトルネームを設定
				m_objPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);
			}
			else {
				// フォントタイトルネームを初期化
				m_objPrinterSetting.setFontTypefaceName("");
			}

			return new byte[0];
		}

		// Letter quality is 1 when the station supports it and is used only by the cancel branch;
		// selecting a typeface always sends quality 1.
		int iLetterQuality = 0;
		if(m_objPrinterCommonProperties.getStnLetterQuality(iStation) == true) {
			iLetterQuality = 1;
		}

		// 指定フォントの設定
		m_objPrinterSetting.setFontTypeface(iNumber);

		// キャンセル処理
		if(iNumber == 0) {
			// フォントインデックス
			int iFontIndex = m_objPrinterSetting.getFontIndex();

			// フォントタイトルネームを初期化
			m_objPrinterSetting.setFontTypefaceName("");

			// フォントコマンドの設定
			objCommandData.append(m_objCommandCreator.getCommandFont(
									iFontIndex,
									m_bBold, m_iUnderLineThickness,
									m_aiFontSize[1], m_aiFontSize[0],
									iStation));

			// 印字品質の設定
			objCommandData.append(m_objCommandCreator.getCommandQuality(iLetterQuality, iStation));

			// bold属性を設定
			objCommandData.append(createBoldCommand(m_bBold, false));
			// 下線属性を設定
			objCommandData.append(createUnderlineCommand(true, m_iUnderLineThickness, false));
			// FontSizeを設定
			objCommandData.append(createFontSizeCommand(m_aiFontSize[1], m_aiFontSize[0], false));
			// ReverseVideoを設定
			objCommandData.append(createReverseVideoCommand(m_bReverseVideo, false));
		}
		else {
			// フォントタイトルネームを設定
			m_objPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);

			// フォントタイプの設定
			objCommandData.append(m_objCommandCreator.getCommandFontType(1, iStation));

			// 印字品質の設定
			objCommandData.append(m_objCommandCreator.getCommandQuality(1, iStation));
		}

		// Cancelling (0) clears the name and re-sends the base font, quality, bold, underline,
		// size and reverse video from the stored attributes. Since the typeface is already 0, the
		// OCR-B checks in those helpers no longer suppress them. Otherwise OCR-B is current or
		// requested, so the new name is stored and font type 1 and quality 1 are sent.
		return objCommandData.getBytes();
	}


	/*************************************************************************
	 *
	 * <p>下線属性コマンドを生成、取得します。</p>
	 *
	 * @param bNumFlag			引数があるか否かのフラグ
	 * @param iNumber			下線属性の指定
	 * @param bThrowException	例外を投げる
	 *
	 * @return	下線属性コマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createUnderlineCommand(boolean bNumFlag, int iNumber, boolean bThrowException)throws PrinterCommandException {
		// 能力値の取得
		int iStationIndex = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStationIndex == 1) {
			iStationIndex = m_objPrinterSetting.getSlipSelection();
		}
		// A maximum thickness of 0 or less means no underline.
		int iUnderLineThicknessMax = m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex);
		boolean bFunction = (iUnderLineThicknessMax <= 0) ? false : true;
		if(! bFunction) {
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Underline is not supported.");
			}
			return new byte[0];
		}

		// 指定がない場合、１を設定
		if(bNumFlag == false) {
			// Without a number the thickness is 1. Above the maximum, validation throws and
			// printing clamps, so with a maximum of 2 a request of 3 becomes 2.
			iNumber = 1;
		}
		// 最大値を越える場合
		else if(iNumber > iUnderLineThicknessMax) {
			// 例外処理
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Underline thickness value is not supported.");
			}
			// 最大値をセットし、例外エラーにはしない
			else {
				iNumber = iUnderLineThicknessMax;
			}
		}

		// OCRの場合、下線を無視する
		if(m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && iNumber != 0) {
			// OCR-B blocks any non-zero thickness but still lets 0 through.
			return new byte[0];
		}

		// フォントインデックス
		int iFontIndex = m_objPrinterSetting.getFontIndex();

		// 下線属性コマンドを格納
		ByteArray objCommandData = new ByteArray();
		// The command is built with the current bold state and size, and the thickness is stored
		// afterwards.
		objCommandData.append(m_objCommandCreator.getCommandUnderline(
								iFontIndex,
								m_bBold,
								iNumber,
								m_aiFontSize[1], m_aiFontSize[0],
								iStationIndex));

		// 下線属性を格納
		m_iUnderLineThickness = iNumber;

		return objCommandData.getBytes();
	}


	/*************************************************************************
	 *
	 * <p>カラーコマンドを生成、取得します。</p>
	 *
	 * @param bNumFlag			引数があるか否かのフラグ
	 * @param iNumber			カラーの指定
	 * @param bThrowException	例外を投げる
	 *
	 * @return	カラーコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
																	throws PrinterCommandException {
		// 指定がない場合、２を設定
		if(bNumFlag == false) {
			// Without a number the colour is 2.
			iNumber = 2;
		}

		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		if (bThrowException) {
			// Validation accepts only a non-zero value with one bit set in its low eight bits that
			// the station's colour capability also has. 6 has two bits and fails; 4 fails when the
			// capability lacks 4. Printing skips this check.
			int iSupportColor = m_objPrinterCommonProperties.getCapStnColor(iStation);

			// ONになっているビット数を数える
			int iBitCount = 0;
			int iCopyNumber = iNumber;
			for(int iShiftCount = 0; iShiftCount < 8; iShiftCount++) {
				if(((iCopyNumber >> iShiftCount) & 0x01) == 1) {
					iBitCount++;
				}
			}

			// ０、複数カラービットの指定、非対応カラーの場合はエラー
			if(iCopyNumber == 0 || iBitCount > 1 || (iSupportColor & iNumber) == 0){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "This color is not supported.");
			}

		}

		// OCRの場合、色の変更を無視する
		if(m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && iNumber != 1) {
			// OCR-B allows only colour 1.
			return new byte[0];
		}

		// カラーコマンドを格納
		ByteArray objCommandData = new ByteArray();

		objCommandData.append(
				m_objCommandCreator.getCommandColor(iNumber, iStation));

		// カラー属性を格納
		m_iColor = iNumber;

		return objCommandData.getBytes();
	}


	/*************************************************************************
	 *
	 * <p>シェイディングコマンドを生成、取得します。</p>
	 *
	 * @param bNumFlag			引数があるか否かのフラグ
	 * @param iNumber			シェイディングの指定
	 * @param bThrowException	例外を投げる
	 *
	 * @return	シェイディングコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createShadingCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
																	throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		// Shading is only capability-checked; no bytes are produced either way.
		boolean bFunction = m_objDeviceCapabilityStruct.getCapShading(iStation);
		if (! bFunction) {
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Shading is not supported.");
			}
			return new byte[0];
		}

		return new byte[0];
	}


	/*************************************************************************
	 *
	 * <p>フォントサイズコマンドを生成、取得します。</p>
	 *
	 * @param iHeight			縦の倍率
	 * @param iWidth			横の倍率
	 * @param bThrowException	例外を投げる
	 *
	 * @return	フォントサイズコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createFontSizeCommand(int iHeight, int iWidth, boolean bThrowException)
																	throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		// 範囲チェック
		if((iHeight < 1) || (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation)) ||
			(iWidth < 1) || (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation))) {
			// 例外処理
			if(bThrowException) {
				// Each multiplier must be between 1 and the station's maximum. Validation throws;
				// printing clamps each one separately, so with a maximum height of 2 a request for
				// height 3 and width 1 becomes 2 by 1.
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Font size is not supported.");
			}
			else {
				if(iHeight < 1) {
					iHeight = 1;
				}
				else if(iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation)) {
					iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation);
				}
				if(iWidth < 1) {
					iWidth = 1;
				}
				else if(iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation)) {
					iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation);
				}
			}
		}

		// OCRの場合、サイズの変更を無視する
		if(m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && (iHeight != 1 || iWidth != 1)) {
			// OCR-B allows only 1 by 1.
			return new byte[0];
		}

		// フォントサイズコマンドを格納
		ByteArray objCommandData = new ByteArray();

		// 格納
		objCommandData.append(m_objCommandCreator.getCommandFontSize(
										m_objPrinterSetting.getFontIndex(),
										m_bBold, m_iUnderLineThickness,
										iHeight, iWidth,
										iStation));

		// フォントサイズを格納
		m_aiFontSize[0] = iWidth;
		// Width goes to index 0 and height to index 1, the layout that hC, vC and the other
		// helpers read.
		m_aiFontSize[1] = iHeight;

		return objCommandData.getBytes();
	}


	/*************************************************************************
	 *
	 * <p>フルカラーコマンドを生成、取得します。</p>
	 *
	 * @param bNumFlag			引数があるか否かのフラグ
	 * @param iNumber			フルカラーの指定
	 * @param bThrowException	例外を投げる
	 *
	 * @return	フルカラーコマンド
	 *
	 * @throws PrinterCommandException	処置可能なエラーの場合のみ
	 *
	 ************************************************************************/
	protected byte[] createRGBColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
																	throws PrinterCommandException {
		// 能力値の取得
		int iStation = m_objPrinterSetting.getStation();
		// 伝票の場合、スリップセレクトで判断
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		int iColor = m_objPrinterCommonProperties.getCapStnColor(iStation);
		// Full colour is the highest bit of the station's colour capability. No bytes are produced
		// in either case.
		boolean bFunction = ((iColor & 0x80000000) == 0) ? false : true;
		if(! bFunction) {
			if(bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Full color is not supported.");
			}
			return new byte[0];
		}

		return new byte[0];
	}

}
