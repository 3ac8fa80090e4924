/*
 * Turns a print string that mixes plain text with "ESC|" positional escape sequences into one
 * printer command byte array for a thermal printer. createPrintCommand walks the string one
 * character at a time. It handles line feeds and carriage returns itself, hands each escape
 * sequence to checkESC, wraps text that would overrun the station line width, and copies other
 * control characters through unchanged. Left, centre and right alignment work by appending a
 * 4-byte position placeholder at the start of each text run, adding up the run's width, and having
 * updateAlignment patch the placeholder once the line or the alignment ends. Barcode, bitmap and
 * feed-cut builders share the cursor, alignment and need-feed state with the main loop, and
 * resetInstance clears the collaborators at the end of each call.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.util.Arrays;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * <p>ESC Positional Command解析処理を実行する。</p>
 * <p>
 *  ESC Positional Commandの解析結果、発行すべき命令をPrinter毎のCommand Creatorインスタンスで生成し、
 *  その組み合わせでPrinterへの命令を生成する。
 * </p>
 *
 */
public class CommonAnalyzeESCSequence_thermal extends CommonAnalyzeESCSequence_191 implements BaseAnalyzeESCSequence {

	/** アラインメント対象の文字列幅 */
	protected int m_iAlignmentStringWidth = 0;
	/** アラインメントコマンドの出力位置 */
	protected int m_iAlignmentCommandOffset = -1;
	/** 変更前のアラインメント */
	protected int m_iBeforAlignment = -1;
	/** 位置指定アラインメントが指定されたか */
	protected boolean m_bAbsoluteAlign = false;
	/** 作成中のコマンドデータ */
	protected ByteArray m_objTempCommandData = null;
	/** 取り消し線用アラインメントコマンドの出力位置 */
	protected int m_iStrikeThroughAlignmentCommandOffset = 0;

	/**
	 * コンストラクタ。
	 */
	public CommonAnalyzeESCSequence_thermal() {
		// Both flag arrays start all false, so kanji run splitting and CR output stay off until a
		// caller sets these per-station flags.
		Arrays.fill(m_abKanji, false);
		Arrays.fill(m_abCanCR, false);
	}

	/*
	 * メソッド名  createPrintCommandのJavadocは継承する。
	 */
	@Override
    public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting)
	throws IllegalParameterException, PrinterCommandException {

		// Empty result returned when the input is empty or no command creator is set.
		byte[] abyCommand = new byte[0];

		if (strData == null) {
			throw new IllegalParameterException(1004, "strData");
		}

		//空文字列は無視する
		if (strData.equals("")) {
			// The statistics struct is still replaced, so counters from an earlier call do not
			// carry over to an empty print.
			m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
			return abyCommand;
		}

		if (objPrinterProperties == null) {
			throw new IllegalParameterException(1004, "objPrinterProperties");
		}
		if (objPrinterSetting == null) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}
		if (m_objCommandCreator == null) {
			// resetInstance nulls the command creator at the end of every call, so the creator
			// must be set again before each call or this returns empty bytes.
			return abyCommand;
		}
		m_objPrinterSetting = objPrinterSetting;
		m_objPrinterCommonProperties = objPrinterProperties;

		// iStartOffset marks the first character of a run of printable text not yet appended to
		// the output; -1 means there is no pending run. Each branch below flushes that run before
		// it writes bytes of its own, which keeps the output in source order.
		int iStartOffset = -1;
		boolean bFirstCharacter = true;
		boolean bWordChar = false;
		// m_iNeedFeed stays -1 until the first output. It becomes 0 for text or line feeds, and 1
		// when the first output is a paper cut, bitmap, barcode or typeface change. getNeedFeed
		// reports only the value 1.
		m_iNeedFeed = -1;
		int iStationIndex = objPrinterSetting.getStation();
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		m_objPrintStruct.resetCountData();
		//初期化処理
		resetCharacterAttribute();
		String strPrintData = strData;
		int iPrintDataLen = strPrintData.length();

		ByteArray objCommandData = new ByteArray();
		objCommandData.setCodePage(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));

		// -1 is left alignment; checkESC sets -2 for cA and -3 for rA, and updateAlignment turns
		// these into left, centred and right offsets.
		m_iAlignment = -1;
		m_iAlignmentStringWidth = 0;
		m_iAlignmentCommandOffset = -1;
		m_iBeforAlignment = -1;

		for (int i = 0; i < iPrintDataLen; i++) {
			char cPrintCharacter = strPrintData.charAt(i);
			// 1. Check LineFeed
			if (cPrintCharacter == '\n') {
				//LFの前の文字列を処理
				if (iStartOffset != -1) {
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				// feedLine patches the alignment placeholder of the line that just ended before
				// the cursor and width are reset.
				feedLine("\n",objCommandData);
				m_iCursorPosition = 0;//行頭にいく
				m_iAlignmentStringWidth = 0;
				if (m_iNeedFeed == -1) {
					m_iNeedFeed = 0;
				}

				//LF直後にCRがある場合、CRも除去
				if (i < iPrintDataLen - 1) {
					if (strPrintData.charAt(i + 1) == '\r') {
						i++;
					}
				}
				m_objPrintStruct.setLineFeedCount(1);
			} else if (cPrintCharacter == '\r') {
				//CRの前の文字列を処理
				if (iStartOffset != -1) {
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				//カーソルが先頭以外の場合のみ処理
				if (m_iCursorPosition != 0) {
					boolean bCR = true;
					//CRの直後がLFの場合はLF側で処理する
					if (i < iPrintDataLen - 1) {
						if (strPrintData.charAt(i + 1) == '\n') {
							bCR = false;
						}
					}
					if (bCR) {
						//CRが使用できる場合
						if (m_abCanCR[iStationIndex]) {
							//CRを追加
							feedLine("\r",objCommandData);
							if (m_iNeedFeed == -1) {
								m_iNeedFeed = 0;
							}
						} else {//CRが使用できない場合
							//LFに変換
							feedLine("\n",objCommandData);
							m_objPrintStruct.setLineFeedCount(1);
							if (m_iNeedFeed == -1) {
								m_iNeedFeed = 0;
							}
						}
						m_iCursorPosition = 0;//行頭にいく
						m_iAlignmentStringWidth = 0;
					}
				}
			}
			// 2. Check ESC|
			else if (strPrintData.startsWith("\033|", i)) {
				//ESC|の前の文字列を処理
				if (iStartOffset != -1) {
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				int[] aiNumSkipChars = new int[1];
				// Points the shared temp buffer at the output under construction. The barcode and
				// bitmap builders can then feed a line into it before their own bytes; the buffer
				// is read back afterwards.
				m_objTempCommandData = objCommandData;
				try {
					// checkESC is called in non-throwing mode, starting just past the two
					// characters "ESC|". Any PrinterCommandException it still raises (for example
					// from a size command) is swallowed, and the sequence is only skipped.
					byte[] esCommand = checkESC(strPrintData, i + 2, aiNumSkipChars, false);
					objCommandData.append(esCommand);
				} catch (PrinterCommandException ex) {
					//エスケープの途中の場合は無視する
				}
				objCommandData = m_objTempCommandData;
				//アラインメント変更時
				if (m_iBeforAlignment != m_iAlignment) {
					if (m_iAlignmentStringWidth != 0) {//文字列がある場合のみ更新
						updateAlignment(objCommandData);
						m_iAlignmentStringWidth = 0;
					}
				}
				// After a sequence that left the cursor at the line start, such as a barcode or
				// bitmap, any pending aligned run is closed off.
				if (m_iCursorPosition == 0) {
					if (m_iAlignmentStringWidth != 0) {//文字列がある場合のみ更新
						m_iBeforAlignment = m_iAlignment;
						updateAlignment(objCommandData);
						m_iAlignmentStringWidth = 0;
					}
				}
				// A skip count above 1 means checkESC consumed more than its minimum one
				// character, so at least one sequence was recognised.
				if (aiNumSkipChars[0] > 1) {
					//ESC Positional Commandが解析された場合
					m_objPrinterSetting.setIncludeEscSequence(1);//0→1
				}
				//解析したシーケンス分進める
				i += aiNumSkipChars[0];
				if (m_iLogoType != 0) {
					//ロゴデータ挿入
					strPrintData = insertLogo(strPrintData, i + 1, m_iLogoType);
					iPrintDataLen = strPrintData.length();
				}
			}
			//3.main caracter process
			else if (cPrintCharacter > 0x1F) {
				// The font info supplies the base character widths that are multiplied by the
				// horizontal scale m_aiFontSize[0] below.
				CharacterInformationStruct fontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(), m_objPrinterSetting.getStation());
				if (m_iNeedFeed == -1) {
					m_iNeedFeed = 0;
				}
				//改行コードまたは、制御文字以外の場合はカーソルを進める
				m_iCursorPosition++;
				//印字可能なASCII文字をカウントする
				if (cPrintCharacter >= 0x21 && cPrintCharacter <= 0x7E) {
					m_objPrintStruct.setCharPrintedCount(1);
				}
				if (check2ByteChar(cPrintCharacter)) {
					// Example: kanji width 24 at double width gives 48. With a 576 line width and
					// 540 already used, 540 + 48 > 576, so an LF is inserted first and this
					// character starts the next line.
					int iCharWidth = fontStruct.getKanjiWidth() * m_aiFontSize[0];

					//ポート幅を超える場合、LFを挿入
					if ((m_iAlignmentStringWidth) + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
						//LFの前の文字列を処理
						if (iStartOffset != -1) {
							objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
							iStartOffset = -1;
						}
						feedLine("\n",objCommandData);
						// Cursor is 1, not 0, because the current character will be printed on the
						// new line.
						m_iCursorPosition = 1;//行頭にいく(文字があるので1)
						m_iAlignmentStringWidth = 0;
					}

					// Opens a new run with a placeholder when the line width is still empty and
					// either an alignment is set or this is not the first printable character. So
					// only the very first left-aligned text of a call goes without one.
					if ((m_iAlignmentStringWidth == 0)
						&& (m_iAlignment != -1 || (!bFirstCharacter && m_iAlignment == -1))) {
						//アラインメント用の先頭に来る制御文字分の幅を開ける
						updateAlignment(objCommandData);
						objCommandData.append(createAlignmentCommand(-1,false));
						// Remembers where the 4-byte placeholder begins; updateAlignment later
						// writes the low and high position bytes at offsets +2 and +3.
						m_iAlignmentCommandOffset = objCommandData.length() - 4;
						m_iAlignmentStringWidth = 0;
					}
					m_iAlignmentStringWidth += iCharWidth;

					// On kanji-capable stations, the switch from single-byte to double-byte text
					// flushes the pending run, so each run of one width class goes to
					// extractStringData on its own.
					if (bWordChar == false || bFirstCharacter) {
						if (m_abKanji[iStationIndex]) {
							if (iStartOffset != -1) {
								objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
								iStartOffset = -1;
							}
							bWordChar = true;
						}
					}
					m_objPrintStruct.setCharPrintedCount(1);
				}
				//Charcter Type SBCS
				else {
					int iCharWidth = fontStruct.getWidth() * m_aiFontSize[0];
					//ポート幅を超える場合、LFを挿入
					if ((m_iAlignmentStringWidth) + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
						//LFの前の文字列を処理
						if (iStartOffset != -1) {
							objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
							iStartOffset = -1;
						}
						feedLine("\n",objCommandData);
						m_iCursorPosition = 1;//行頭にいく(文字があるので1)
						m_iAlignmentStringWidth = 0;
					}
					if ((m_iAlignmentStringWidth == 0)
						&& (m_iAlignment != -1 || (!bFirstCharacter && m_iAlignment == -1))) {
						//アラインメント用の先頭に来る制御文字分の幅を開ける
						updateAlignment(objCommandData);
						objCommandData.append(createAlignmentCommand(-1,false));
						m_iAlignmentCommandOffset = objCommandData.length() - 4;
						m_iAlignmentStringWidth = 0;
					}
					m_iAlignmentStringWidth += iCharWidth;

					// The same split in the other direction: a return to single-byte text after a
					// double-byte run, or the first character, flushes the pending run.
					if (bWordChar || bFirstCharacter) {
						if (m_abKanji[iStationIndex]) {
							if (iStartOffset != -1) {
								objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
								iStartOffset = -1;
							}
							bWordChar = false;
						}
					}
				}
				bFirstCharacter = false;
				// The run start is set only when no run is pending, so consecutive printable
				// characters go out in one extractStringData call.
				if (iStartOffset == -1) {//文字を先読みして検索済みの場合があるため
					iStartOffset = i;
				}
			}
			//Control Sequence
			else {
				if (m_iBeforAlignment == m_iAlignment) {
					if (m_iAlignmentStringWidth == 0) {
					}
				}
				//制御文字の前の文字列を処理
				if (iStartOffset != -1) {
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				//制御文字をそのまま出力
				objCommandData.append(cPrintCharacter);
			}
		}
		// Flushes text still pending when the input ends.
		if (iStartOffset != -1) {
			objCommandData.append(extractStringData(strPrintData, iStartOffset, strPrintData.length()));
			iStartOffset = -1;
		}

		// An unfinished aligned line gets its placeholder patched here. A left placeholder is then
		// appended so later text not preceded by an alignment sequence prints from the left edge.
		if (m_iCursorPosition != 0) {
			if (m_iAlignmentStringWidth != 0) {
				if (m_iAlignment != -1) {
					m_iBeforAlignment = m_iAlignment;
					updateAlignment(objCommandData);
					m_iAlignmentStringWidth = 0;
					//次の行でアラインメント調整しないときすぐに左詰で印字する場合も考慮
					objCommandData.append(createAlignmentCommand(-1,false));
				}
			}
		}

		// Absolute alignment lasts only for one call; the next cA, rA or lA turns placeholder
		// patching back on.
		m_bAbsoluteAlign = false;

		//文字属性を標準に戻すコマンドを追加
		byte[] abyNormalCmd = createNormalAttributeCommand();
		objCommandData.append(abyNormalCmd);

		resetCharacterAttribute();


		// Tells the setting whether an unfinished line is left in the printer buffer.
		m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);
		abyCommand = objCommandData.getBytes();
		// Clears collaborators and formatting state, so every call starts from default attributes
		// with left alignment.
		resetInstance();

		return abyCommand;
	}

	//////////////////////////////////////////////////////////////////////
	//
	// ESCシーケンスを共通で判定するメソッド
	//
	//////////////////////////////////////////////////////////////////////
	/*
	 * メソッド名  checkESCのJavadocを継承する。
	 */
	@Override
	protected byte[] checkESC(String strData, int iOffset, int[] aiNextOffset, boolean bThrowException)
	throws PrinterCommandException {
		// 変数初期化
		int iLoopCounter = 0;				//数値指定の桁数
		// aiNextOffset[0] receives how many characters the caller should advance past i. It starts
		// at 1 and each recognised token adds its length.
		boolean bEscapeSequence = false;	//escシーケンスか否か
		int		iNumber = 0;				//パラメータの数値変換値
		boolean bNumFlag = false;			//パラメータの数値入力有無
		int iNewOffset = 1;	//次の判定開始offset(最低限、カーソルを移動させる)
		byte[] abyCommand = null;
		ByteArray objCommandData = new ByteArray();
		boolean	bCanDesignateDigit = true;	//数値指定をして良いか
		boolean bAsterisk = false;

		// Cleared on every call so a logo is inserted only right after the tL or bL that asked for
		// it.
		m_iLogoType = 0;

		// 入力データチェック
		if (strData == null) {
			return objCommandData.getBytes();
		}
		if (iOffset > strData.length() - 1) {
			return objCommandData.getBytes();
		}
		if (aiNextOffset == null) {
			return objCommandData.getBytes();
		}

		// '*'が指定されているかどうかをチェックする。
		if (strData.charAt(iOffset) == '*') {
			bAsterisk = true;
			iOffset++;
			if (iOffset > strData.length() - 1) {
				aiNextOffset[0] = 1;
				return objCommandData.getBytes();
			}
		}

		// 数値が指定されているかどうかチェックする。
		iNumber = 0;//0で初期化
		if (Character.isDigit(strData.charAt(iOffset))) {
			int i;
			long lNumber = 0;
			try {
				// Reads a decimal parameter. Digits that run to the end of the string make charAt
				// throw, which the catch below turns into a one-character skip with no output.
				// Once the value passes Integer.MAX_VALUE, numeric commands are disabled, and
				// iNumber keeps its last in-range value.
				for (i = iOffset; Character.isDigit(strData.charAt(i)); i++) {
					iLoopCounter++;
					lNumber = lNumber * 10 + Character.digit(strData.charAt(i), 10);
					if (lNumber > Integer.MAX_VALUE) {
						bCanDesignateDigit = false;
						//数値のオーバーフローが発生した場合、解析を打ち切る
						if (lNumber >= 214748364) {
							i++;
							break;
						}
					} else {
						iNumber = (int)lNumber;
					}
				}
			} catch (Throwable tb) {
				aiNextOffset[0] = 1;
				return objCommandData.getBytes();
			}

			// Digits count toward the skip, and iOffset moves to the command letters after them.
			iNewOffset += i - iOffset;//数値指定文字分進める
			iOffset = i;
			bNumFlag = true;
		}
		// tLコマンド処理
		else if (strData.startsWith("tL", iOffset)) {
			iNewOffset += 2;
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_iLogoType = 1;	//ロゴデータ挿入処理
		}
		// bLコマンド処理
		else if (strData.startsWith("bL", iOffset)) {
			iNewOffset += 2;
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_iLogoType = 2;	//ロゴデータ挿入処理
		}
		// sLコマンド処理
		else if (strData.startsWith("sL", iOffset)) {
			iNewOffset += 2;
			abyCommand = createStampCommand(bThrowException);
			objCommandData.append(abyCommand);
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// bCコマンド処理
		else if (strData.startsWith("bC", iOffset)) {
			iNewOffset += 2;
			abyCommand = createBoldCommand(true,bThrowException);
			objCommandData.append(abyCommand);
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			// Records the bold-on command, built in non-throwing mode, as the current bold
			// attribute bytes.
			m_abyAttributeBold = createBoldCommand(true,false);
		}
		// iCコマンド処理
		else if (strData.startsWith("iC", iOffset)) {
			iNewOffset += 2;
			abyCommand = createItalicCommand(true,bThrowException);
			objCommandData.append(abyCommand);
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_abyAttributeItalic = createItalicCommand(true,false);
		}
		// rvCコマンド処理
		else if (strData.startsWith("rvC", iOffset)) {
			iNewOffset += 3;
			abyCommand = createReverseVideoCommand(true,bThrowException);
			objCommandData.append(abyCommand);
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_abyAttributeReverse = createReverseVideoCommand(true,false);
		}
		// tbCコマンド処理
		else if (strData.startsWith("tbC", iOffset)) {
			iNewOffset += 3;
			abyCommand = createSubScriptCommand(true,bThrowException);
			objCommandData.append(abyCommand);
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		//tpCコマンド（上付き文字）
		else if (strData.startsWith("tpC", iOffset)) {
			iNewOffset += 3;
			abyCommand = createSuperScriptCommand(true,bThrowException);
			objCommandData.append(abyCommand);
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		//cAコマンド
		else if (strData.startsWith("cA", iOffset)) {
			iNewOffset += 2;
			// Patching is enabled even when the alignment is already centred. In that case no
			// state changes and bEscapeSequence stays false, so the two characters are skipped
			// quietly in non-throwing mode.
			m_bAbsoluteAlign = true;
			if (m_iAlignment != -2) {
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -2;
				bCanDesignateDigit = false;
				bEscapeSequence = true;
				m_abyAttributeAlignment = createAlignmentCommand(-2,false);
			}
		}
		//rAコマンド
		else if (strData.startsWith("rA", iOffset)) {
			iNewOffset += 2;
			m_bAbsoluteAlign = true;
			if (m_iAlignment != -3) {
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -3;
				bCanDesignateDigit = false;
				bEscapeSequence = true;
				m_abyAttributeAlignment = createAlignmentCommand(-3,false);
			}
		}
		//lAコマンド
		else if (strData.substring(iOffset).startsWith("lA")) {
			iNewOffset += 2;
			m_bAbsoluteAlign = true;
			if (m_iAlignment != -1) {
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -1;
				bCanDesignateDigit = false;
				bEscapeSequence = true;
				m_abyAttributeAlignment = createAlignmentCommand(-1,false);
			}
		}
		// Nコマンド処理
		else if (strData.startsWith("N", iOffset)) {
			iNewOffset++;
			if (m_iAlignment != -1){
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -1;
			}
			abyCommand = createNormalAttributeCommand();
			objCommandData.append(abyCommand);
			resetCharacterAttribute();
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_objESCStrikeThrough.setHeightDouble(false);
			m_objESCStrikeThrough.setStrikeThroughMode(false);
			m_abyAttributeBold = new byte[0];
			m_abyAttributeItalic = new byte[0];
			m_abyAttributeReverse = new byte[0];
			m_abyAttributeFontSize = new byte[0];
			m_abyAttributeAlignment = new byte[0];
			m_abyAttributeUnderline = new byte[0];
			m_abyAttributeCustomColor = new byte[0];
			m_abyAttributeRGBColor = new byte[0];
			m_abyAttributeShading = new byte[0];
		}
		// !bCコマンド（bold off）
		else if (strData.substring(iOffset).startsWith("!bC")) {
			iNewOffset += "!bC".length();
			abyCommand = createBoldCommand(false,bThrowException);
			objCommandData.append(abyCommand);
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_abyAttributeBold = createBoldCommand(false,false);
		}
		// !iCコマンド（Italic off）
		else if (strData.substring(iOffset).startsWith("!iC")) {
			iNewOffset += "!iC".length();
			abyCommand = createItalicCommand(false,bThrowException);
			objCommandData.append(abyCommand);
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_abyAttributeItalic = createItalicCommand(false,false);
		}
		// !rvCコマンド（ReverseVideo off）
		else if (strData.substring(iOffset).startsWith("!rvC")) {
			iNewOffset += "!rvC".length();
			abyCommand = createReverseVideoCommand(false,bThrowException);
			objCommandData.append(abyCommand);
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_abyAttributeReverse = createReverseVideoCommand(false,false);
		}
		// !tbCコマンド（Subscript off）
		else if (strData.substring(iOffset).startsWith("!tbC")) {
			iNewOffset += "!tbC".length();
			abyCommand = createSubScriptCommand(false,bThrowException);
			objCommandData.append(abyCommand);
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// !tpCコマンド（Superscript off）
		else if (strData.substring(iOffset).startsWith("!tpC")) {
			iNewOffset += "!tpC".length();
			abyCommand = createSuperScriptCommand(false,bThrowException);
			objCommandData.append(abyCommand);
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		//BarCodeチェック用の拡張処理
		else if (bThrowException) {
		  int iESC_R = -1;
		  int iSymbology = -1;
		  int iHeight = -1;
		  int iWidth = -1;
		  int iAlignment = -1;
		  int iTextPosition = -1;
		  int iStartData = -1;
		  int iEndData = -1;
		  try {
			iESC_R = strData.indexOf('R', iOffset + 1);
			iSymbology = strData.indexOf('s', iESC_R);
			iHeight = strData.indexOf('h', iSymbology);
			iWidth = strData.indexOf('w', iHeight);
			iAlignment = strData.indexOf('a', iWidth);
			iTextPosition = strData.indexOf('t', iAlignment);
			iStartData = strData.indexOf('d', iTextPosition);
			iEndData = strData.indexOf('e', iStartData);
		  } catch (Exception ex) {
		  }
		  if (iESC_R - iOffset < 10 && 0 <= iESC_R && iESC_R < iSymbology && iSymbology < iHeight && iHeight < iWidth
			  && iWidth < iAlignment && iAlignment < iTextPosition) {
			  String stFirst = strData.substring(0, iOffset);
			  String stEnd = strData.substring(iESC_R, strData.length());
			  iNumber = stEnd.length() - 1;
			  strData = stFirst + iNumber + stEnd;
			  iNewOffset += new Integer(iNumber).toString().length();
			  iOffset = stFirst.length() + iNewOffset - 1;
			  bCanDesignateDigit = true;
		  }
		}
		// 数値指定可能なコマンド解析
		if (bCanDesignateDigit) {
			// Pコマンド処理
			if (strData.startsWith("P", iOffset)) {
				iNewOffset++;
				abyCommand = createPaperCutCommand(bNumFlag, iNumber, bThrowException);
				if (m_iNeedFeed == -1) {
					if (abyCommand.length != 0) {
						m_iNeedFeed = 1;
					}
				}
				objCommandData.append(abyCommand);
				// Every P, fP or sP counts as one receipt cut in the statistics, whether or not a
				// command was produced.
				m_objPrintStruct.setRecPaperCutCount(1);
				bEscapeSequence = true;
			} // fPXコマンド処理
			else if (strData.startsWith("fP", iOffset)) {
				iNewOffset += 2;
				abyCommand = createFeedCutCommand(bNumFlag, iNumber, bThrowException);
				objCommandData.append(abyCommand);
				m_objPrintStruct.setRecPaperCutCount(1);
				bEscapeSequence = true;
			} //sPXコマンド（スタンプカット）
			else if (strData.startsWith("sP", iOffset)) {
				iNewOffset += 2;
				abyCommand = createStampCutCommand(bNumFlag, iNumber, bThrowException);
				objCommandData.append(abyCommand);
				m_objPrintStruct.setRecPaperCutCount(1);
				bEscapeSequence = true;
			} // BXコマンド処理
			else if (strData.startsWith("B", iOffset)) {
				iNewOffset++;
				abyCommand = createBitmapCommand(iNumber, bThrowException);
				if (m_iNeedFeed == -1) {
					if (abyCommand.length != 0) {
						m_iNeedFeed = 1;
					}
				}
				objCommandData.append(abyCommand);
				// Bitmap bytes are added to the transmitted image size.
				m_objPrinterSetting.incrementTransmitImageSize(abyCommand.length);
				bEscapeSequence = true;
			}
			else if (strData.startsWith("lF", iOffset)) {
				iNewOffset += 2;
				abyCommand = createFeedLinesCommand(bNumFlag, iNumber, bThrowException);
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
				// Counts iNumber line feeds; with no number given this is 0.
				m_objPrintStruct.setLineFeedCount(iNumber);
			}
			else if (strData.startsWith("uF", iOffset)) {
				iNewOffset += 2;
				abyCommand = createFeedUnitsCommand(bNumFlag, iNumber, bThrowException);
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
			}
			else if (strData.startsWith("rF", iOffset)) {
				iNewOffset += 2;
				abyCommand = createFeedReverseCommand(bNumFlag, iNumber, bThrowException);
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
			}
			// EXコマンド処理
			else if (strData.startsWith("E", iOffset)) {
				// E carries embedded raw text: one character if no count is given, at most 999.
				if (bNumFlag == false) {
					iNumber = 1;
				} else if (iNumber > 999) {
					iNumber = 999;
				}
				byte[] byData = null;

				if (bAsterisk) {
					iNewOffset++;
				}

				// Too few characters left: throwing mode fails. Otherwise the count is cut to what
				// is available; for example, length 10, E at index 5 and count 6 gives 10 - 1 - 5
				// = 4 characters.
				if (strData.length() <= iOffset + iNumber) {
					if (bThrowException) {
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
					}
					//Throw Exceptionを無視：取得できるところまでの文字列をそのまま取得する。
					iNumber = strData.length() - 1 - iOffset;
				}

				//コマンド分+1、文字数分+iNumber進める
				iNewOffset += iNumber + 1;
				if (iNumber > 0) {
					//文字列データ切り出し時の開始、終了offset
					int iStart = iOffset + 1;
					int iEnd = iStart + iNumber;
					int iCodePage = m_objPrinterCommonProperties.getCharacterSet();
					try {
						// The embedded text is encoded with the printer character set's code page.
						// If that fails, the platform default charset is used.
						byData = strData.substring(iStart, iEnd).getBytes(ByteArray.getCodePageString(ByteArray.getCodePageIndex(iCodePage)));
					} catch (Exception ex) {
						byData = strData.substring(iStart, iEnd).getBytes();
					}
					objCommandData.append(byData);
					m_bESCCommandIncluded = true;
				}
				bEscapeSequence = true;
			}
			// fTコマンド処理
			else if (strData.startsWith("fT", iOffset)) {
				// fT needs a typeface number. Non-throwing mode uses typeface 0.
				if (bNumFlag == false) {
					if (bThrowException) {
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
					}
					//Throw Exceptionを無視：使用可能な「0」に変更
					iNumber = 0;
				}
				iNewOffset += 2;
				// The need-feed flag is set only when the typeface actually changes.
				boolean bChange = iNumber != m_objPrinterSetting.getFontTypeface();
				abyCommand = createFontTypefaceCommand(iNumber, bThrowException);
				if (bChange) {
					if (m_iNeedFeed == -1) {
						if (abyCommand.length != 0) {
							m_iNeedFeed = 1;
						}
					}
				}
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
			}
			// uCコマンド処理
			else if (strData.startsWith("uC", iOffset)) {
				iNewOffset += 2;
				abyCommand = createUnderlineCommand(bNumFlag, iNumber, bThrowException);
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
				m_abyAttributeUnderline = createUnderlineCommand(bNumFlag, iNumber, false);
			}
			// !uCコマンド処理（文字属性OFF）
			else if (strData.startsWith("!uC", iOffset)) {
				iNewOffset += 3;
				// !uC is an underline command with thickness 0.
				abyCommand = createUnderlineCommand(true, 0, bThrowException);
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
				m_abyAttributeUnderline = createUnderlineCommand(true, 0, false);
			}
			//rCコマンド処理
			else if (strData.startsWith("rC", iOffset)) {
				iNewOffset += 2;
				abyCommand = createColorCommand(bNumFlag, iNumber, bThrowException);
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
				m_abyAttributeCustomColor = createColorCommand(bNumFlag, iNumber, false);
			}
			// sCコマンド処理
			else if (strData.startsWith("sC", iOffset)) {
				iNewOffset += 2;
				abyCommand = createShadingCommand(bNumFlag, iNumber, bThrowException);
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
				m_abyAttributeShading = createShadingCommand(bNumFlag, iNumber, false);
			}
			// C1からC4のコマンド処理
			else if (strData.startsWith("C", iOffset)) {
				iNewOffset++;
				int		iWidth = 1;//横倍率
				int		iHeight = 1;//縦倍率
				// Maps the size code to horizontal and vertical scale: 1 is normal, 2 double
				// width, 3 double height, 4 both. Any other value skips one character.
				switch (iNumber){
				case 1:
					iWidth = 1;
					iHeight = 1;
					break;
				case 2:
					iWidth = 2;
					iHeight = 1;
					break;
				case 3:
					iWidth = 1;
					iHeight = 2;
					break;
				case 4:
					iWidth = 2;
					iHeight = 2;
					break;
				default:
					aiNextOffset[0] = 1;
					if (bThrowException) {
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"It is not escape sequence.");
					} else {
						return 	objCommandData.getBytes();
					}
				}
				try {
					abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);
				} catch (PrinterCommandException ex) {
					// An illegal-size error is passed on as a failure error; other errors are
					// rethrown unchanged.
					if (ex.getErrorCode() == JposConst.JPOS_E_ILLEGAL) {
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,ex.getMessage());
					} else {
						throw (ex);
					}
				}
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
				boolean bHeightDouble = false;
				if (iHeight == 2) {
					bHeightDouble = true;
				}
				m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
				m_abyAttributeFontSize = createFontSizeCommand(iHeight, iWidth, false);
			}
			// hCコマンド処理
			else if (strData.startsWith("hC", iOffset)) {
				iNewOffset += 2;
				if (bNumFlag == false) {
					iNumber = 1;
				}
				// hC changes only the width: the current height scale m_aiFontSize[1] is kept and
				// iNumber becomes the new width.
				abyCommand = createFontSizeCommand(m_aiFontSize[1], iNumber, bThrowException);
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
				m_abyAttributeFontSize = createFontSizeCommand(m_aiFontSize[1], iNumber, false);
			} //vCコマンド処理
			else if (strData.startsWith("vC", iOffset)) {
				iNewOffset += 2;
				if (bNumFlag == false) {
					iNumber = 1;
				}

				// vC changes only the height, keeping the current width scale m_aiFontSize[0]. Any
				// height above 1 marks strike-through for double height.
				abyCommand = createFontSizeCommand(iNumber, m_aiFontSize[0], bThrowException);
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
				boolean bHeightDouble = false;
				if (iNumber > 1) {
					bHeightDouble = true;
				}
				m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
				m_abyAttributeFontSize = createFontSizeCommand(iNumber, m_aiFontSize[0], false);
			}
			//	fCコマンド処理
			else if (strData.startsWith("fC", iOffset)) {
				iNewOffset += 2;
				abyCommand = createRGBColorCommand(bNumFlag, iNumber, bThrowException);
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
				m_abyAttributeRGBColor = createRGBColorCommand(bNumFlag, iNumber, false);
			}
			// Rコマンド処理
			else if (strData.substring(iOffset).startsWith("R")) {
				if (bAsterisk) {
					iNewOffset++;
				}
				iNewOffset++;
				String strAttribute;

				// R needs a count of at most nine digits. Its attribute text starts right after R
				// and is cut to that count. For example, "10R" followed by "s1h2w3a4t5de" passes
				// the first 10 characters after R. A count that is too large skips only one
				// character.
				if (iNumber <= 999999999 && iLoopCounter <= 9) {
					strAttribute = strData.substring(iOffset + 1);// バーコード属性
					if (strAttribute.equals("") || iNumber == 0 || strAttribute.length() < iNumber) {
						if (bThrowException) {
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
						}
						// A zero or missing count in non-throwing mode consumes just the command
						// letters and produces nothing.
						if (iNumber == 0) {
							aiNextOffset[0] = iNewOffset;
							return new byte[0];
						}
						//取得できる長さに合わせる
						iNumber = strAttribute.length();
					}

					if (strAttribute.length() > iNumber) {
						strAttribute = strAttribute.substring(0, iNumber);
					}
					abyCommand = createBarCodeCommand(iNumber, strAttribute, bThrowException);
					if (m_iNeedFeed == -1) {
						if (abyCommand.length != 0) {
							m_iNeedFeed = 1;
						}
					}
					objCommandData.append(abyCommand);
					bEscapeSequence = true;
					// The attribute characters are consumed as part of the sequence, so they are
					// not printed as text.
					iNewOffset += iNumber;
				} else {
					iNewOffset = 1;
				}
			}
			// dLコマンドの処理
			else if (strData.startsWith("dL", iOffset)) {
				if (bAsterisk) {
					iNewOffset++;
				}
				iNewOffset += 2;
				String strAttribute;

				if (bNumFlag) {
					// The ruled-line attribute count is capped at 65535 and follows "dL" in the
					// same way the barcode attribute follows R.
					if (iNumber > 65535) {
						iNumber = 65535;//最大値で制限
					}
					strAttribute = strData.substring(iOffset + 2);// 線属性
					if (strAttribute.equals("") || iNumber == 0 || strAttribute.length() < iNumber) {
						if (bThrowException) {
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
						}
						if (iNumber == 0) {
							aiNextOffset[0] = iNewOffset;
							return new byte[0];
						}
						//取得できる長さに合わせる
						iNumber = strAttribute.length();
					}
					if (strAttribute.length() > iNumber) {
						strAttribute = strAttribute.substring(0, iNumber);
					}
					abyCommand = createRuledLineCommand(iNumber, strAttribute, bThrowException);
					objCommandData.append(abyCommand);
					iNewOffset += iNumber;
					bEscapeSequence = true;
				} else {
					iNewOffset = 1;
				}
			}
			//stCコマンド処理（取り消し線）
			else if (strData.startsWith("stC", iOffset)) {
				iNewOffset += 3;
				bEscapeSequence = true;
				if (!bNumFlag) {
					iNumber = 1;
				}
				// stC without a number means strike-through level 1.
				setStrikeThrough(iNumber, true, false);
			}
			// !stCコマンド処理（文字属性OFF）
			else if (strData.startsWith("!stC", iOffset)) {
				iNewOffset += 4;
				bEscapeSequence = true;
				setStrikeThrough(0, false, false);
			}
		} else if (strData.substring(iOffset).startsWith("R")) {
			iNewOffset = 1;
		}

		aiNextOffset[0] = iNewOffset;

		// Only throwing mode reports an unrecognised sequence; non-throwing mode returns the bytes
		// gathered so far, often none.
		if (bEscapeSequence == false) {
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "It is not escape sequence.");
			}
		}

		return objCommandData.getBytes();
	}

	//
	//  メソッド説明は継承元を参照してください。
	//
	@Override
	protected byte[] createAlignmentCommand(int iAlignment, boolean bThrowException) throws PrinterCommandException {
		byte[] abyCommand;
		//位置指定用のコマンドを出力する（位置はupdateAlignmentで設定）
		ByteArray objCommandData = new ByteArray("\u001b$\0\0");
		abyCommand = objCommandData.getBytes();

		return abyCommand;
	}

	//
	//  メソッド説明は継承元を参照してください。
	//
	@Override
	protected byte[] createNormalCommand() {
		// Builds the same reset as createNormalAttributeCommand, then also appends a left
		// alignment placeholder and a zero left margin. On an error it returns the bytes built so
		// far.
		ByteArray objCommandData = new ByteArray();
		byte[] abyCommand;
		int iStationIndex = m_objPrinterSetting.getStation();
		//アラインメント指定中で行の途中にいる場合
		if ((m_iAlignment != -1) && (m_iCursorPosition != 0)) {
			//CRが使用できる場合はCRで行頭に戻す
			if (m_abCanCR[iStationIndex] == true) {
				objCommandData.append("\r");
				m_iCursorPosition = 0;
				m_bESC_LineFeed = true;
			}
		}
		int iFontIndex = m_objPrinterSetting.getFontIndex();

		if (m_objPrinterSetting.getFontTypeface() == 0) {
			abyCommand = m_objCommandCreator.getCommandFont(iFontIndex, false, 0, 1, 1, iStationIndex);
			objCommandData.append(abyCommand);
		}
		//内部の状態を標準状態にする
		try {
			if (m_bBold) {
				abyCommand = createBoldCommand(false, false);
				objCommandData.append(abyCommand);
			}
			if (m_iUnderLineThickness != 0) {
				abyCommand = createUnderlineCommand(true, 0, false);
				objCommandData.append(abyCommand);
			}

			if (m_aiFontSize[0] != 1 || m_aiFontSize[1] != 1) {
				abyCommand = createFontSizeCommand(1, 1, false);
				objCommandData.append(abyCommand);
			}
			if (m_bItalic) {
				abyCommand = createItalicCommand(false, false);
				objCommandData.append(abyCommand);
			}
			abyCommand = createRGBColorCommand(true, 0, false);
			objCommandData.append(abyCommand);

			if (m_iColor != 1) {
				abyCommand = createColorCommand(true, 1, false);
				objCommandData.append(abyCommand);
			}

			if (m_bReverseVideo) {
				abyCommand = createReverseVideoCommand(false, false);
				objCommandData.append(abyCommand);
			}
			abyCommand = createAlignmentCommand(-1, false);
			objCommandData.append(abyCommand);

			abyCommand = m_objCommandCreator.getCommandLeftMargin(0, iStationIndex);
			objCommandData.append(abyCommand);

			return objCommandData.getBytes();

		} catch (PrinterCommandException ex) {
			return objCommandData.getBytes(); // エラーはありえないので、成功時の値を返す
		}
	}

	//
	//  メソッド説明は継承元を参照してください。
	//
	@Override
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException {
		// Station 1 is resolved through the slip selection before the capability lookups.
		int iStation = m_objPrinterSetting.getStation();
		// 未サポートをチェックする。
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
		if (bFunction == false) {
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
			} else {
				return new byte[0];
			}
		}

		String cSymbology = "s";
		String cHeight = "h";
		String cWidth = "w";
		String cAlignment = "a";
		String cTextPosition = "t";
		String cStartData = "d";
		String cEndData = "e";

		int iSymbology, iHeight, iWidth, iAlignment, iTextPosition, iStartIndex, iEndIndex;
		int[] iOffset = new int[1];
		iOffset[0] = 0;

		// 設定が指定されているかどうかをチェックする。
		if (!(strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData))) {
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
		}

		//各設定を取得する。
		iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
		iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
		iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
		iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
		iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
		iStartIndex = iOffset[0];
		iEndIndex = strAttribute.length() - 1;

		// パラメータのチェックを行う。
		if (!(iSymbology >= 0 && iHeight > 0 && iWidth > 0 && iStartIndex >= 0 && iEndIndex >= 0 && iStartIndex <= iEndIndex)) {
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
		}

		//バーコードデータを取得する。
		String strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);
		byte[] abyCommand;

		//プリンター印刷向き指定を取得する。
		int iRotationMode = m_objPrinterSetting.getRotationMode();
		//バーコードの回転サポート有無を取得する。
		int[] aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);

		//サポートチェックを行う。
		if (iRotationMode == POSPrinterConst.PTR_RP_LEFT90 || iRotationMode == POSPrinterConst.PTR_RP_RIGHT90) {
			boolean bSupport = false;
			for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
				if (aiBarCodeRotationList[iCount] == iRotationMode) {
					bSupport = true;
					break;
				}
			}
			if (bSupport == false) {
				if (bThrowException) {
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
				}
				return new byte[0];
			}
		}
		if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
			boolean bSupport = false;
			for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
				if (aiBarCodeRotationList[iCount] == iRotationMode) {
					bSupport = true;
					break;
				}
			}
			if (bSupport == false) {
				if (bThrowException) {
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
				}
				return new byte[0];
			}
		}
		if (iStation == 4) {
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
			} else {
				return new byte[0];
			}
		} else {
			ByteArray objCommandData = new ByteArray();
			//バーコード直前でカーソルが移動している場合は、LFを先に実行
			if (m_iCursorPosition != 0) {
				// A barcode starts on its own line: if text is pending on the current line, an LF
				// goes into the caller's buffer before this command's bytes.
				feedLine("\n",m_objTempCommandData);
			}

			boolean bAddRotateCommand = false;
			if (iRotationMode != POSPrinterConst.PTR_RP_NORMAL) {
				bAddRotateCommand = true;
			}
			//コマンド作成処理
			BarCodeCommandStruct objCommandStruct = null;
			byte[] abyPrintableData;
			abyCommand = new byte[0];
			BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
			try {
				//シンボル体系を設定する。
				m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
				//バーコードコマンド生成インスタンスを取得する。
				objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);
				abyPrintableData =  m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
				//バーコードコマンドを取得する。
				objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyPrintableData, bAddRotateCommand);
				abyCommand = objCommandStruct.getCommand();
			} catch (IllegalParameterException ex) {
				if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
				} else {
					return new byte[0];
				}
			} catch (PrintBarCodeException ex) {
				if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
				} else {
					return new byte[0];
				}
			} catch (Exception ex) {
				if (bThrowException) {
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
				} else {
					return new byte[0];
				}
			}

			//印刷行数の加算処理（印刷面長を加算）
			m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(),
				m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
				m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
				m_objPrinterSetting.getLineSpacing());

			m_objPrintStruct.setBarCodePrintedCount(1);

			if (abyCommand.length == 0) {
				return new byte[0];
			}
			// アップサイドダウン設定
			if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
				objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
			}

			// While a non-left alignment is active, the device's own left alignment command comes
			// first, if the station supports it, instead of the placeholder scheme.
			if (m_iAlignment != -1) {
				// 標準アラインメントコマンド（左）を利用
				if (m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
					objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
				}
			}
			objCommandData.append(abyCommand);
			// アップサイドダウン解除設定
			if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
				objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
			}
			//バーコード印字後、LF相当の状態遷移
			iStation = m_objPrinterSetting.getStation();
			if (iStation == 1) {
				iStation = m_objPrinterSetting.getSlipSelection();
			}
			if (iStation == 4) {
				return new byte[0];
			}

			// After the barcode the head is treated as being at a new line start.
			m_bESC_LineFeed = true;
			m_iCursorPosition = 0;

			return objCommandData.getBytes();
		}
	}

	//
	//  メソッド説明は継承元を参照してください。
	//
	@Override
	protected byte[] createBitmapCommand(int iNumber, boolean bThrowException)
	throws PrinterCommandException {
		int iStation;
		//未サポート処理
		iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap(iStation);
		if (bFunction == false) {
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
			} else {
				return new byte[0];
			}
		}

		//ビットマップ番号チェック
		if (iNumber < 1 || iNumber > 20) {
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap number is not supported.");
			} else {
				return new byte[0];
			}
		}

		//プリンタ印刷向き指定を取得する。
		int iRotationMode = m_objPrinterSetting.getRotationMode();
		//ビットマップの回転サポート有無を取得する。
		int[] aiBitmapRotationList = m_objPrinterCommonProperties.getStnBitmapRotationList(iStation);

		//サポートチェックする。
		if (iRotationMode == POSPrinterConst.PTR_RP_LEFT90 || iRotationMode == POSPrinterConst.PTR_RP_RIGHT90) {
			boolean bSupport = false;
			for (int iCount = 0; iCount < aiBitmapRotationList.length; iCount++) {
				if (aiBitmapRotationList[iCount] == iRotationMode) {
					bSupport = true;
					break;
				}
			}
			if (bSupport == false) {
				if (bThrowException) {
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate90");
				}
			}
			//90度回転時はビットマップを出力しない
			return new byte[0];
		}
		//180度回転時はイメージを反転して取得する
		int iRotateModeForImage;
		if (iRotationMode != POSPrinterConst.PTR_RP_ROTATE180) {
			iRotateModeForImage = 1;
		} else {
			iRotateModeForImage = 259;
			boolean bSupport = false;
			for (int iCount = 0; iCount < aiBitmapRotationList.length; iCount++) {
				//チェック
				if (aiBitmapRotationList[iCount] == iRotationMode) {
					bSupport = true;
					break;
				}
			}
			if (bSupport == false) {
				if (bThrowException) {
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate180");
				}
				return new byte[0];
			}
		}

		if (iStation == 4) {
			//印刷できるデータがないので無処理とする
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
			} else {
				return new byte[0];
			}
		} else {
			ByteArray objCommandData = new ByteArray();
			//ビットマップの直前で改行が必要な場合
			if (m_iCursorPosition != 0) {
				// As with barcodes, pending text on the line is ended with an LF in the caller's
				// buffer first.
				feedLine("\n",m_objTempCommandData);
			}

			//コマンド生成処理
			byte[] abyCommand = new byte[0];
			try {
				// Any failure while fetching the stored image gives an empty command and therefore
				// no output.
				abyCommand = m_objSetBitmap.getPrintingCommand(iNumber, iRotateModeForImage);
			} catch (Exception ex) {}

			if (abyCommand.length == 0) {
				return new byte[0];
			}

			boolean bResetUpsideDown = true;
			try {
				if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
					SidewayPrintImageStruct objSidewayImageStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);
					if (objSidewayImageStruct!=null) {
						int iCommandType = objSidewayImageStruct.getCommandType();
						//イメージ側で反転済みの場合はアップサイドダウン設定を行わない
						if (((iCommandType & 0x100) == 256)
							||((iCommandType & 0x300) == 768)) {
							bResetUpsideDown = false;
						}
					}
				}
			} catch (Exception ex) {}
			//アップサイドダウン設定
			if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
				if (bResetUpsideDown) {
					objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
				}
			}

			if (m_iAlignment != -1) {
				// 標準アラインメントコマンド（左）を利用
				if (m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
					objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
				}
			}
			objCommandData.append(abyCommand);
			// アップサイドダウン解除設定
			if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
				if (bResetUpsideDown) {
					objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
				}
			}
			m_bESC_LineFeed = true;

			m_iCursorPosition = 0;
			SidewayPrintImageStruct objSidewayStruct = null;
			try {
				// Statistics use the image's dot size; if no image struct is available the failure
				// is ignored and nothing is counted.
				objSidewayStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);
				m_objPrintStruct.setCharPrintedCount(objSidewayStruct.getDotHeight(), objSidewayStruct.getDotHeight(), objSidewayStruct.getDotWidth(),
				m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation), m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation), m_objPrinterSetting.getLineSpacing());
			} catch (Exception ex) {
			}
			return objCommandData.getBytes();
		}
	}

	//////////////////////////////////////////////////////////////////////
	//
	// 属性ESCコマンド作成メソッド群
	//
	//////////////////////////////////////////////////////////////////////

	/**
	 * 文字属性を標準状態に戻すコマンドを生成する。
	 * @return コマンドデータ
	 */
	protected byte[] createNormalAttributeCommand() {
		// Emits only the attributes that differ from normal (bold, underline, size, italic,
		// palette colour, reverse) plus a font reset and an RGB colour reset, and swallows any
		// command error.
		ByteArray objCommandData = new ByteArray();
		byte[] abyCommand;
		int iStationIndex = m_objPrinterSetting.getStation();
		//アラインメント指定中で行の途中にいる場合
		if ((m_iAlignment != -1) && (m_iCursorPosition != 0)) {
			//CRが使用できる場合はCRで行頭に戻す
			if (m_abCanCR[iStationIndex] == true) {
				objCommandData.append("\r");
				m_iCursorPosition = 0;
				m_bESC_LineFeed = true;
			}
		}
		int iFontIndex = m_objPrinterSetting.getFontIndex();

		if (m_objPrinterSetting.getFontTypeface() == 0) {
			abyCommand = m_objCommandCreator.getCommandFont(iFontIndex, false, 0, 1, 1, iStationIndex);
			objCommandData.append(abyCommand);
		}
		//内部の状態を標準状態にする
		try {
			if (m_bBold) {
				abyCommand = createBoldCommand(false, false);
				objCommandData.append(abyCommand);
			}
			if (m_iUnderLineThickness != 0) {
				abyCommand = createUnderlineCommand(true, 0, false);
				objCommandData.append(abyCommand);
			}

			if (m_aiFontSize[0] != 1 || m_aiFontSize[1] != 1) {
				abyCommand = createFontSizeCommand(1, 1, false);
				objCommandData.append(abyCommand);
			}
			if (m_bItalic) {
				abyCommand = createItalicCommand(false, false);
				objCommandData.append(abyCommand);
			}
			abyCommand = createRGBColorCommand(true, 0, false);
			objCommandData.append(abyCommand);

			if (m_iColor != 1) {
				abyCommand = createColorCommand(true, 1, false);
				objCommandData.append(abyCommand);
			}

			if (m_bReverseVideo) {
				abyCommand = createReverseVideoCommand(false, false);
				objCommandData.append(abyCommand);
			}
		} catch (PrinterCommandException ex) {
		}
		return objCommandData.getBytes();
	}

	/**
	 * 出力済みのアラインメントコマンドに位置を設定する。
	 * @param objCommandData コマンドデータ
	 */
	protected void updateAlignment(ByteArray objCommandData) {
		// Patching needs both an absolute alignment sequence and an open placeholder. Otherwise
		// only the bookkeeping below is reset.
		if (m_bAbsoluteAlign && m_iAlignmentCommandOffset != -1) {
			int iCommandParam = 0;
			int	iMaxSize = m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation());

			if (m_iBeforAlignment == -3) {
				// Right alignment puts the run at line width minus run width. Example: 576 - 120 =
				// 456, written as low byte 0xC8 and high byte 0x01.
				iCommandParam = iMaxSize - m_iAlignmentStringWidth;
			} else if (m_iBeforAlignment == -2) {
				// Centring uses half the free space: (576 - 120) / 2 = 228, written as 0xE4 and
				// 0x00.
				iCommandParam = (iMaxSize - m_iAlignmentStringWidth) / 2;
			} else if (m_iBeforAlignment == -1) {
				iCommandParam = 0;
			}
			objCommandData.setAt(m_iAlignmentCommandOffset + 2, (iCommandParam & 0x00ff));
			objCommandData.setAt(m_iAlignmentCommandOffset + 3, (iCommandParam & 0xff00) >> 8);
			// The strike-through placeholder is patched in this buffer when its offset is past the
			// strike-through command length. Otherwise the strike-through helper updates its own
			// copy.
			if (m_iStrikeThroughAlignmentCommandOffset > m_objESCStrikeThrough.getCommandLength()) {
				objCommandData.setAt(m_iStrikeThroughAlignmentCommandOffset + 2, (iCommandParam & 0x00ff));
				objCommandData.setAt(m_iStrikeThroughAlignmentCommandOffset + 3, (iCommandParam & 0xff00) >> 8);
			} else {
				m_objESCStrikeThrough.updateAlignment(m_iStrikeThroughAlignmentCommandOffset, iCommandParam);
			}
		}
		m_iStrikeThroughAlignmentCommandOffset = -1;
		m_iAlignmentCommandOffset = -1;
		m_iAlignmentStringWidth = 0;
		// The alignment just measured becomes the reference for detecting the next change.
		m_iBeforAlignment = m_iAlignment;
	}

	/*
	 * メソッド名  createFeedCutCommandのJavadocを継承する。
	 */
	@Override
	protected byte[] createFeedCutCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	throws PrinterCommandException {
		boolean bFuncB = false;
		int iStation = m_objPrinterSetting.getStation();
		// Function B is used only on station 0 when bit 1 of its ARP function value is set.
		if (iStation == 0) {
			if ((m_objDeviceCapabilityStruct.getARPFunction(iStation) & 1) == 1) {
				bFuncB = true;//ファンクションB有無フラグ
			}
		}

		ByteArray objCutCommand = new ByteArray();
		// The cut command is built first in both paths, so its parameter checks and exceptions
		// apply either way.
		byte[] abyCommand = createPaperCutCommand(bNumFlag, iNumber, bThrowException);
		objCutCommand.append(abyCommand);

		ByteArray objCommandData = new ByteArray();

		//現在位置からCutterまでの距離を取得し、そこまで用紙を移動する
		m_iBeforAlignment = m_iAlignment;
		int		iDistanceHeadToCutter = m_objDeviceCapabilityStruct.getDistanceHeadToCutter(iStation);
		if (bFuncB) {
			// Function B path: a zero-length unit feed, then a single cut command given the cut
			// number and the head-to-cutter distance.
			abyCommand = m_objCommandCreator.getCommandUnitFeed(0); //0mm
			objCommandData.append(abyCommand);

			// ファンクションBのカットコマンドを実行する
			abyCommand = m_objCommandCreator.getCommandCutterFuncB(iNumber, iDistanceHeadToCutter);
			objCommandData.append(abyCommand);
		} else {
			// カッター位置まで用紙を送る
			abyCommand = m_objCommandCreator.getCommandUnitFeed(iDistanceHeadToCutter);
			objCommandData.append(abyCommand);
			objCommandData.append(objCutCommand.getBytes());
		}
		m_bESC_LineFeed = true;

		m_iCursorPosition = 0;

		// コマンドが生成された場合
		if (objCommandData.length() != 0) {
			// A non-empty feed-cut counts as ordinary output; m_iNeedFeed becomes 0 only if
			// nothing was output before.
			if (m_iNeedFeed == -1) {
				m_iNeedFeed = 0;
			}
		}

		return objCommandData.getBytes();
	}

	/**
	 * 改行コマンドを出力し、アラインメント調整用の状態遷移を行う。
	 * @param feedCommand "\r" or "\n"
	 * @param objCommandData コマンドデータ本体
	 * @throws PrinterCommandException コマンド生成に失敗した場合
	 */
	protected void feedLine(String feedCommand, ByteArray objCommandData)
	throws PrinterCommandException {
		objCommandData.append(feedCommand);
		// With a non-left alignment, the line just ended has its placeholder patched before the
		// width is reset.
		if (m_iAlignment != -1) {
			m_iBeforAlignment = m_iAlignment;
			updateAlignment(objCommandData);
		}
		m_iAlignmentStringWidth = 0;
	}

	/**
	 * インスタンスの状態を初期化する。
	 */
	protected void resetInstance() {
		// Alignment用処理
		if (m_iAlignment != -1) {
			m_iAlignmentStringWidth = 0;
			m_iAlignmentCommandOffset = -1;
		}

		// Collaborators and per-station flags are dropped. They must be supplied again before the
		// next createPrintCommand, or that call returns empty bytes.
		m_objDeviceCapabilityStruct = null;
		m_objPrinterSetting = null;
		m_objSetBitmap = null;
		m_objCommandCreator = null;
		m_objPrinterCommonProperties = null;
		m_iCursorPosition = 0;
		m_abKanji = new boolean[3];
		m_abCanCR = new boolean[3];
		m_bBold = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;
		m_iColor = 1;
		m_bReverseVideo = false;
		m_aiFontSize = new int[]{1, 1};
		m_iAlignment = -1;
		m_iLogoType = 0;
	}

	/*
	 * メソッド名  getNeedFeedのJavadocは継承する。
	 */
	@Override
    public boolean getNeedFeed() {
		// Read-and-clear: true only when the first output of the last call was a cut, bitmap,
		// barcode or typeface change, and a second call returns false.
		int iRet = m_iNeedFeed;
		m_iNeedFeed = 0;
		return (iRet == 1);
	}

	/*
	 * メソッド名  getESCCommandIncludedのJavadocは継承する。
	 */
	@Override
    public boolean getESCCommandIncluded() {
		// Read-and-clear flag set when an E sequence embedded at least one character.
		boolean bRet = m_bESCCommandIncluded;
		m_bESCCommandIncluded = false;
		return bRet;
	}
} //  End of class
