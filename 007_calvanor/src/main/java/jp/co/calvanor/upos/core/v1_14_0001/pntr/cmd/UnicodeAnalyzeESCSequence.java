/*
 * Turns a POS print string into printer command bytes for a Unicode-capable printer.
 * createPrintCommand scans the string one character at a time. Runs of printable characters are
 * gathered and encoded through UnicodeByteArray, using single-byte or double-byte (kanji) encoding
 * as check2ByteCharUnicode decides. Line breaks come from LF, CR, escape sequences and, when
 * strike-through processing is on, from automatic wrapping. "ESC|" sequences are handed to the
 * inherited checkESC, and characters registered in UnicodeCharacterControl are swapped for their
 * own commands. createBarCodeCommand reads the printer setting and properties that
 * createPrintCommand stores, and turns an embedded barcode attribute into barcode bytes. The
 * check* helpers decide what counts as a two-byte character for code pages 932, 936 and 950.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator2;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontDeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Reuses the fields and helpers of CommonAnalyzeESCSequence, such as checkESC,
 * getAttributeCommand, extractStringData, insertLogo and createNormalCommand. It adds
 * Unicode-aware encoding and the substitution of registered characters.
 */
public class UnicodeAnalyzeESCSequence extends CommonAnalyzeESCSequence {

	/** DeviceInfo のファイル名 */
	private String m_strDeviceInfoFileName = "";
	
	/** DeviceInfo のファイル名を設定する */
	public void setDeviceInfoFileName(String strDeviceInfoFileName) {
		m_strDeviceInfoFileName = strDeviceInfoFileName;
	}

	
	/** UnicodeCharacterControl */
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

	/** UnicodeCharacterControl を設定する */
	public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl) {
		m_objUnicodeCharacterControl = objUnicodeCharacterControl;
	}
	
	/**
	 * 描画データを解析し、描画コマンドを作成する<br>
	 * <br>
	 * 以下の共通処理を行う<br>
	 * <br>
	 * ・改行コードの解析<br>
	 * ・エスケープシーケンスの解析<br>
	 * ・登録された特殊文字の処理<br>
	 * ・１行折り返し処理<br>
	 * ・印字系の統計データの算出<br>
	 * <br>
	 * @param strData 描画データ
	 * @param objPrinterProperties プリンターのプロパティ情報
	 * @param objPrinterSetting プリンター設定情報
	 * @return 作成した描画コマンド
	 * @exception IllegalParameterException
	 * @exception PrinterCommandException */
	@Override
	public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties,
	                                 BasePrinterSetting objPrinterSetting)
		throws IllegalParameterException, PrinterCommandException {

		byte[] abyCommand = new byte[0];
		int iKanjiSet = 0;;
		
		// Picks the first of 932, 936 or 950 found in the device's character set list; for example
		// {437, 936, 932} gives 936, because the loop stops at the first match. When none is
		// listed, iKanjiSet stays 0, which forces kanji mode 0 and makes check2ByteCharUnicode
		// return false for every character.
		boolean bFound = false;
		int[] ia = objPrinterProperties.getCharacterSetList();
		for (int ii = 0; ii < ia.length; ii++) {
			switch (ia[ii]) {
				case 932:
				case 936:
				case 950:
					bFound = true;
					iKanjiSet = ia[ii];
					break;	
					
				default:;
			}
			if (bFound) {
				break;
			}
		}
		
		// 引数strDataの値が"（null）の場合、IllegalParameterExceptipn を送出する
		if (strData == null) {
			IllegalParameterException ex = 
				new IllegalParameterException(1004, "strData");
			throw ex;
		}

		// 引数strDataが空文字列の場合は何もしない
		if (strData.equals("")) {
			// Even for empty input the statistics are replaced by a fresh struct, so counts from
			// an earlier call are not reported again; no other state is touched.
			m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
			return abyCommand;
		}

		if (objPrinterProperties == null) {
			IllegalParameterException ex = new IllegalParameterException(1004, "objPrinterProperties");
			throw ex;
		}

		if (objPrinterSetting == null) {
			IllegalParameterException ex = new IllegalParameterException(1004, "objPrinterSetting");
			throw ex;
		}
		
		// コマンドクリエータが登録されていなければ処理しない
		if ( m_objCommandCreator == null ) return abyCommand;

		// ステータス情報を保存
		m_objPrinterSetting = objPrinterSetting;
		m_objPrinterCommonProperties = objPrinterProperties;
		
		// iStartOffset is the index where the pending run of printable characters begins, or -1
		// when nothing is pending. bWordChar says whether that run is flushed with append_Kanji or
		// append_Unicode. bFirstCharacter forces a run-type decision on the first printable
		// character.
		int iStartOffset = -1;
		boolean bFirstCharacter = true;
		boolean bWordChar = false;
		// Stays -1 until something printable or a line break is produced; from then on it is 0.
		m_iNeedFeed = -1;
		
		// 印字対象のステーション
		int iStationIndex = objPrinterSetting.getStation();
		
		// 印字系の統計データを初期化
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		m_objPrintStruct.resetCountData();

		// 文字属性を初期化
		resetCharacterAttribute();
		
		String strPrintData = strData;
		int iPrintDataLen = strPrintData.length();
		
		UnicodeByteArray objCommandData = new UnicodeByteArray();
		// Byte offset in objCommandData where the current output line starts. The alignment
		// command is inserted there, and the offset moves forward after every emitted newline.
		int iLineStart = 0;	// 現在の行の先頭位置
		
		// コードページの設定
		if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(
					iStationIndex, objPrinterSetting.getFontIndex());
			if (iCodePage != -1) {
				objCommandData.setCodePage(iCodePage);
			} else {
				objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
			}
		} else {
			objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
		}
		
		// UnicodeByteArrayに設定値を設定する
		objCommandData.setCharacterTable(((UnicodePrinterSetting)m_objPrinterSetting).getCharacterTableForUnicode());
		objCommandData.setInternationalCharset(((UnicodePrinterSetting)m_objPrinterSetting).getInternationalCharForUnicode());
		// Without a kanji code page in the list, the stored kanji mode is ignored and mode 0 is
		// used.
		if ( iKanjiSet == 0 ) {
			objCommandData.setKanjiMode(0);
		} else {
			objCommandData.setKanjiMode(((UnicodePrinterSetting)m_objPrinterSetting).getKanjiModeForUnicode());
		}
		objCommandData.setDeviceInfoName(m_strDeviceInfoFileName);
		objCommandData.setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());
		
		// The strike-through helper gets the whole input and the same encoding parameters as
		// objCommandData, so its shadow copy of the line is encoded the same way. It starts out
		// with the current attribute command.
		m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex));
		m_objESCStrikeThrough.initialize(strData, 
										 m_objDeviceCapabilityStruct.getHeadType(iStationIndex),
										 objCommandData.getCodePage(),
										 objCommandData.getCharacterTable(),
										 objCommandData.getInternationalCharset(),
										 objCommandData.getKanjiMode(),
										 iKanjiSet,
										 m_objDeviceCapabilityStruct.getTwoByteCharacter());
			// 設定値を印影データに設定する
			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

		String strTmpDate = "";

		// 1行の最大幅（折り返し判定に使用）
		int iMaxWidth = objPrinterProperties.getStnLineWidth(iStationIndex);
		
		// 各データ解析処理
		// 印字データ または 印字系制御コードを解析する
		m_bFirstData = false;
		// The order of the branches matters: LF, then CR, then "ESC|", then registered characters,
		// then characters above 0x1F, then other control characters. Each break flushes the
		// pending run first, so the bytes keep the order of the input. strPrintData and
		// iPrintDataLen can change inside the loop when a logo is inserted.
		for ( int i = 0 ; i < iPrintDataLen ; i++ ) {
			char cPrintCharacter = strPrintData.charAt(i);
			// 印字データの解析
			if ( cPrintCharacter == '\n' ) {
				if ( iStartOffset != -1 ) {
					
					// m_balignmentcheck is set back to false after every flushed line. Unless
					// something sets it again, the next line also gets the inserted command.
					if (!(m_balignmentcheck))
					{
						// ESC a 0 is the ESC/POS alignment command with argument 0. It is inserted
						// at the start of the current line.
						byte[] abyAlingnmentdata = {(byte)'\u001b',(byte)'a',0};
						objCommandData.insert(iLineStart, abyAlingnmentdata);
					}

					// Takes the pending run from iStartOffset up to the current character.
					// Double-byte runs are encoded with the kanji code page, and the same text is
					// mirrored into the strike-through data.
					strTmpDate = extractStringData(strPrintData, iStartOffset, i);
					if ( bWordChar == true ) {
						objCommandData.append_Kanji(strTmpDate, iKanjiSet);
					} else {
						objCommandData.append_Unicode(strTmpDate);
					}

					m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
					
					iStartOffset = -1;
					
					m_balignmentcheck = false;
				}

				// When strike-through is enabled, its command for the finished line is emitted
				// before the newline. The attribute command is then emitted again, so the next
				// line starts with the same character attributes.
				if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
					
					objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
					
					
					objCommandData.append(getAttributeCommand());
				}

				// 打ち消し線の位置をクリアして再設定する
				m_objESCStrikeThrough.initialize();
				m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

				objCommandData.append("\n");
				// Set after the newline is appended, so the next inserted alignment command lands
				// at the head of the new line.
				iLineStart = objCommandData.length();

				m_iWidthCursor = 0;
				m_iCursorPosition = 0;
				if ( m_iNeedFeed == -1 ) m_iNeedFeed = 0;
				// A CR right after an LF is consumed as part of the same break, so "\n\r" yields
				// one newline and one line-feed count.
				if ((i < iPrintDataLen - 1) && (strPrintData.charAt(i+1) == '\r')) {
					i++;
				}
				m_objPrintStruct.setLineFeedCount(1);
				
			} else if ( cPrintCharacter == '\r' ) {
				if ( iStartOffset != -1 ) {
					strTmpDate = extractStringData(strPrintData, iStartOffset, i);
					if ( bWordChar == true ) {
						objCommandData.append_Kanji(strTmpDate, iKanjiSet);
					} else {
						objCommandData.append_Unicode(strTmpDate);
					}

					m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
					
					iStartOffset = -1;
				}
				// A CR breaks the line only when the cursor is not at column 0 and the next
				// character is not LF. In "AB\r\nC" the CR is skipped because LF follows, and the
				// LF branch emits the break. A CR at column 0 emits nothing.
				if ( (m_iCursorPosition != 0) &&
						((i >= iPrintDataLen - 1) || (strPrintData.charAt(i+1) != '\n'))) {
					
					if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
						
						objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
						
						
						objCommandData.append(getAttributeCommand());
					}

					// 打ち消し線の位置をクリアして再設定する
					m_objESCStrikeThrough.initialize();
					m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

					m_iWidthCursor = 0;
					
					// Both branches append "\n"; they differ only in the statistics. When
					// m_abCanCR is true for the station, no line feed is counted.
					if (m_abCanCR[iStationIndex]) {
						objCommandData.append("\n");
						if ( m_iNeedFeed == -1 ) m_iNeedFeed = 0;
					} else {
						objCommandData.append("\n");
						m_objPrintStruct.setLineFeedCount(1);
						if ( m_iNeedFeed == -1 ) m_iNeedFeed = 0;
					}
					
					m_iCursorPosition = 0;
				}
				
			} else 	if ( strPrintData.startsWith("\u001B|",i) ) {
				if ( iStartOffset != -1 ) {
					strTmpDate = extractStringData(strPrintData, iStartOffset, i);
					if ( bWordChar == true ) {
						objCommandData.append_Kanji(strTmpDate, iKanjiSet);
					} else {
						objCommandData.append_Unicode(strTmpDate);
					}
					
					m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
					
					iStartOffset = -1;
				}
				// A one-element array used as an out-parameter: checkESC writes into it how many
				// characters the sequence took.
				int [] aiNumSkipChars = new int [1];
				byte[] abyDate;
				try {
					// 改行処理を行っているかを初期化
					m_bESC_LineFeed = false;
					// エスケープシーケンス解析・作成
					abyDate = checkESC(strPrintData, i + 2, aiNumSkipChars, false);
					
					// 打ち消し線データの初期化(追加しない)
					if (m_bESC_LineFeed) {
						if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
							objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));

							
							// 新しい行での文字属性を設定する
							objCommandData.append(getAttributeCommand());
						}

						// 打ち消し線の位置をクリアして再設定する
						m_objESCStrikeThrough.initialize();
						m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

						m_iWidthCursor = 0;
					}
					objCommandData.append(abyDate);
					// 改行コマンドが印字されていない場合は、制御コマンドの情報を打ち消し線データに追加する
					if (!m_bESC_LineFeed) {
						m_objESCStrikeThrough.addStrikeThroughData(abyDate);
					}

				} catch (PrinterCommandException iex) {
					// 解析エラーは無視する
				}

				// More than one consumed character marks the setting as having contained an escape
				// sequence.
				if ( aiNumSkipChars[0] > 1 ) {
					m_objPrinterSetting.setIncludeEscSequence(1);
				}
				i += aiNumSkipChars[0];
				
				// A non-zero m_iLogoType makes insertLogo splice logo data into the string after
				// the sequence. The length is read again so the loop also scans the inserted text.
				if(m_iLogoType != 0) {
					// ロゴ印刷用のデータを挿入する
					strPrintData = insertLogo(strPrintData, i + 1, m_iLogoType);
					iPrintDataLen = strPrintData.length();
				}
			} else if ((m_objUnicodeCharacterControl != null) && 
						m_objUnicodeCharacterControl.isRegistered(cPrintCharacter)) {
				if ( iStartOffset != -1 ) {
					strTmpDate = extractStringData(strPrintData, iStartOffset, i);
					if ( bWordChar == true ) {
						objCommandData.append_Kanji(strTmpDate, iKanjiSet);
					} else {
						objCommandData.append_Unicode(strTmpDate);
					}
					m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
					iStartOffset = -1;
				}
				
				// ESC-POS コマンドテーブルにコマンドが登録されている
				
				// 現在の補助コマンドテーブルインデックスを取得する
				int iLastISetInfo = objCommandData.getISetInfo();
				int iLastTableInfo = objCommandData.getTableInfo();
				int iLastKanjiMode = objCommandData.getKanjiMode();
				
				
				// 変換したコマンド
				byte[] abyReplaceCommand = new byte[0] ;

				if (iLastISetInfo == 0xFFFF) {
					iLastISetInfo = 0;
				}
				if (iLastTableInfo == 0xFFFF) {
					iLastTableInfo = 0;
				}
				if (iLastKanjiMode == -1) {
					if (iKanjiSet != 0) {
						// 漢字モード
						iLastKanjiMode = 2;
					} else {
						// 非漢字モード
						iLastKanjiMode = 0;
					}
				}
	
				// ESC-POSコマンドを取得する
				abyReplaceCommand = m_objUnicodeCharacterControl.getCommand(cPrintCharacter, iLastISetInfo, iLastTableInfo, iLastKanjiMode);
				
				
				// A registered character counts as one column and one printed character. Its width
				// is the double-byte width when isWordChar reports it as a word character.
				m_bFirstData = true;
				if ( m_iNeedFeed == -1 ) m_iNeedFeed = 0;
				
				
				// 印字カラムを１文字分だけ足す。
				m_iCursorPosition += 1;

				// 印字対象：文字の統計データ
				m_objPrintStruct.setCharPrintedCount(1);
				int iHScale = m_aiFontSize[0];
				int iFontWidth = objPrinterSetting.getCurrentCharWidth();
				if ( m_objUnicodeCharacterControl.isWordChar(cPrintCharacter) == false ) {
					// 非漢字の場合
					bWordChar = false;
				} else {
					// 漢字の場合
					bWordChar = true;
					iFontWidth = objPrinterSetting.getCurrent2ByteCharWidth();
				}

				// 打ち消し線が有効な場合か？
				if (m_objESCStrikeThrough.getStrikeThroughProcessingEnable()) {
					// プリントした幅のカウントを行う。
					if ((m_iWidthCursor + iFontWidth * iHScale) > iMaxWidth) {
						// 自動改行が行われるタイミングで、未出力の印影データを設定する
						if ( iStartOffset != -1 ) {
							
							// 改行が必要なタイミングでかつ打ち消し線印刷で文字配置を解析する場合に、1行の最初の部分に文字配置コマンドを付加する
							if (!(m_balignmentcheck))
							{
								byte[] abyAlingnmentdata = {(byte)'\u001b',(byte)'a',0};
								objCommandData.insert(iLineStart, abyAlingnmentdata);
							}

							strTmpDate = extractStringData(strPrintData, iStartOffset, i);
							if ( bWordChar == true ) {
								objCommandData.append_Kanji(strTmpDate, iKanjiSet);
							} else {
								objCommandData.append_Unicode(strTmpDate);
							}

							m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
							
							iStartOffset = -1;
							
							m_balignmentcheck = false;
						}

						if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
							objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));

							objCommandData.append(getAttributeCommand());
						}

						// 打ち消し線の位置をクリアして再設定する
						m_objESCStrikeThrough.initialize();
						m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

						objCommandData.append("\n");
						iLineStart = objCommandData.length();
						m_iCursorPosition = 0;
						if ( m_iNeedFeed == -1 ) m_iNeedFeed = 0;
						m_iWidthCursor = 0;
					}
					m_iWidthCursor	+= (iFontWidth*iHScale);
				}
				
				// The replacement bytes stand in for the character, and the strike-through shadow
				// gets one space in its place.
				objCommandData.append(abyReplaceCommand);
				m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
			} else if ( cPrintCharacter > 0x1f ) {
					// 印字対象文字と判断する
					m_bFirstData = true;
					if ( m_iNeedFeed == -1 ) m_iNeedFeed = 0;
					// 印字カラムをもう1文字分だけ足す。
					m_iCursorPosition += 1;

					// 印字対象：文字の統計データ
					if ( cPrintCharacter >= 0x21 &&
							cPrintCharacter <= 0x7e ) {
						m_objPrintStruct.setCharPrintedCount(1);
					}
					int iHScale = m_aiFontSize[0];
					int iFontWidth = objPrinterSetting.getCurrentCharWidth();
					// When the run type changes, or on the first character, and m_abKanji is true
					// for the station, the pending run is flushed so each run is all single-byte
					// or all double-byte. In "A漢B" with 932, "A" goes out through append_Unicode
					// and "漢" through append_Kanji. If m_abKanji is false, bWordChar is never
					// changed here.
					if ( true == check2ByteCharUnicode(cPrintCharacter,iKanjiSet,objPrinterProperties.getCharacterSet()) ) {
						// 漢字の場合
						if ( ((bWordChar == false) ||
						      (bFirstCharacter==true)) &&
						     (m_abKanji[iStationIndex]==true)) {
							// 直前までのデータを出力する
							if ( iStartOffset != -1 ) {
								strTmpDate = extractStringData(strPrintData, iStartOffset, i);
								if ( bWordChar == true ) {
									objCommandData.append_Kanji(strTmpDate, iKanjiSet);
								} else {
									objCommandData.append_Unicode(strTmpDate);
								}

								m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
								
								iStartOffset = -1;
							}
							bWordChar = true;
						}
						iFontWidth = objPrinterSetting.getCurrent2ByteCharWidth();
						m_objPrintStruct.setCharPrintedCount(1);
					} else {
						// 非漢字の場合
						if ( ((bWordChar == true ) ||
						      (bFirstCharacter == true) ) &&
						     (m_abKanji[iStationIndex] == true) ) {
							// 直前までのデータを出力する
							if ( iStartOffset != -1 ) {
								strTmpDate = extractStringData(strPrintData, iStartOffset, i);
								if ( bWordChar == true ) {
									objCommandData.append_Kanji(strTmpDate, iKanjiSet);

								} else {
									objCommandData.append_Unicode(strTmpDate);
								}

								m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
								
								iStartOffset = -1;
							}
							bWordChar = false;
						}
						if ( cPrintCharacter < 0x21 ||
								cPrintCharacter > 0x7e ) {
							m_objPrintStruct.setCharPrintedCount(1);
						}
					}
					// Cleared only on this path, so registered characters and control characters
					// do not end the first-character state.
					bFirstCharacter = false;

					// 打ち消し線が有効な場合か？
					if (m_objESCStrikeThrough.getStrikeThroughProcessingEnable()) {
						// プリントした幅のカウントを追加する。
						if ((m_iWidthCursor + iFontWidth * iHScale) > iMaxWidth) {
							// 自動改行が行われるタイミングで、未出力の印影データを設定する
							if ( iStartOffset != -1 ) {
								
								// 改行が必要なタイミングでかつ打ち消し線印刷で文字配置を解析する場合に、1行の最初の部分に文字配置コマンドを付加する
								if (!(m_balignmentcheck))
								{
									byte[] abyAlingnmentdata = {(byte)'\u001b',(byte)'a',0};
									objCommandData.insert(iLineStart, abyAlingnmentdata);
								}

								strTmpDate = extractStringData(strPrintData, iStartOffset, i);
								if ( bWordChar == true ) {
									objCommandData.append_Kanji(strTmpDate, iKanjiSet);
								} else {
									objCommandData.append_Unicode(strTmpDate);
								}

								m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
								
								iStartOffset = -1;
								m_balignmentcheck = false;
							}
							if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
								objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));

								objCommandData.append(getAttributeCommand());
							}

							// 打ち消し線の位置をクリアして再設定する
							m_objESCStrikeThrough.initialize();
							m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

							objCommandData.append("\n");
							iLineStart = objCommandData.length();
							m_iCursorPosition = 0;
							if ( m_iNeedFeed == -1 ) m_iNeedFeed = 0;
							m_iWidthCursor = 0;
						}
						m_iWidthCursor	+= (iFontWidth*iHScale);
					}

					// A new run starts here if none is pending. It grows until a break, a change
					// of type or a registered character flushes it.
					if ( iStartOffset == -1 ) {
						iStartOffset = i;
					}
			} else {
				// 非印字対象文字と判断する
				// 印字カラムを追加しない
				// 印字系の統計データの追加も行わない
				//
				if ( iStartOffset != -1 ) {
					strTmpDate = extractStringData(strPrintData, iStartOffset, i);
					if ( bWordChar == true ) {
						objCommandData.append_Kanji(strTmpDate, iKanjiSet);
					} else {
						objCommandData.append_Unicode(strTmpDate);
					}

					m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

					iStartOffset = -1;
				}

				objCommandData.append(cPrintCharacter);
			}
		}
		// The trailing run is flushed after the loop. Here a strike-through command is emitted
		// with no newline and without re-applying the attribute command.
		if ( iStartOffset != -1 ) {
			strTmpDate = extractStringData(strPrintData, iStartOffset, strPrintData.length());
			if ( bWordChar == true ) {
				objCommandData.append_Kanji(strTmpDate, iKanjiSet);
				
			} else {
				objCommandData.append_Unicode(strTmpDate);
			}
			m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
			
			if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
				objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
			}

			iStartOffset = -1;
		}
		
		// Appends the command that resets character attributes after the data.
		objCommandData.append(createNormalCommand());
		
		resetCharacterAttribute();
		// The buffer flag is true when the last line was left unfinished, that is, when the cursor
		// is not at column 0.
		m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);
		
		abyCommand = objCommandData.getBytes();
		// Writes the encoder state back, so the next call continues with the same character table,
		// international charset and kanji mode.
		objPrinterSetting.setCharacterTableForUnicode(objCommandData.getCharacterTable());
		objPrinterSetting.setInternationalCharForUnicode(objCommandData.getInternationalCharset());
		objPrinterSetting.setKanjiModeForUnicode(objCommandData.getKanjiMode());
		
		return abyCommand;
	}

	/**
	 * <p>バーコード印刷コマンドを生成する。</p>
	 * 
	 * @param iNumber int パラメーター
	 * @param strAttribute String パラメーター
	 * @param bThrowException boolean パラメーター
	 * @throws PrinterCommandException PrinterCommandExceptionの例外を渡す。
	 * @return byte[] バーコードコマンド
	 */
	@Override
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException {
		//バーコード印字が可能かどうか判断する
		int iStation = m_objPrinterSetting.getStation();
		if( iStation == 1 ){
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		// バーコードが可能かチェック
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
		if( bFunction == false ){
			if( bThrowException ){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"BC is not supported.");
			}else{
				return new byte[0];
			}
		}

		//パラメーター保存
		String cSymbology = "s";
		String cHeight = "h";
		String cWidth = "w";
		String cAlignment = "a";
		String cTextPosition = "t";
		String cStartData = "d";
		String cEndData = "e";
		
		int[] iOffset = new int[1];
		iOffset[0] = 0;
		
		// 属性の設定値が[s]から始まっているか判断する
		if ( strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData) == true ) {
			// バーコードタイプの設定が存在するか設定値を取得する
			int iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight,iOffset);
			// 高さの設定が存在するか設定値を取得する
			int iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth,iOffset);
			// 幅の設定が存在するか設定値を取得する
			int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment,iOffset);

			// アライメントの設定が存在するか設定値を取得する
			int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition,iOffset);
			// テキストポジションの設定が存在するか設定値を取得する
			int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData,iOffset);
			// 開始位置のインデックスを取得する
			int iStartIndex = iOffset[0];

			// 終了位置のインデックスを取得する
			int iEndIndex = strAttribute.length() - 1;

			// Rejects a negative symbology, a height or width of zero or less, and a data start
			// index that is negative or past the final 'e'.
			if ( iSymbology < 0 || iHeight <= 0 || iWidth <= 0 ||
					iStartIndex < 0 || iEndIndex < 0 || iStartIndex > iEndIndex ) {
				if ( bThrowException == true ) {
					PrinterCommandException ex = new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
							"Embedded attribute is invalid. It does not match the attribute specification.");
					throw ex;
				} else {
					return new byte[0];
				}
			}

			// バーコードデータを取得する
			String strBarCodeData = strAttribute.substring(iStartIndex+1, iEndIndex);

			// 印字方向が90度又は180度回転の場合、サポートしているかチェックする
			int iRotationMode = m_objPrinterSetting.getRotationMode();
			int[] aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);
			// A 90-degree rotation must appear exactly in the station's barcode rotation list; an
			// empty list rejects it.
			if(iRotationMode == POSPrinterConst.PTR_RP_LEFT90 ||
				iRotationMode == POSPrinterConst.PTR_RP_RIGHT90){
				
				// サポートするかチェック
				boolean bSupport = false;
				for(int iCount=0; iCount < aiBarCodeRotationList.length; iCount++){
					if( aiBarCodeRotationList[iCount] == iRotationMode ){
						bSupport = true;
						break;
					}
				}
				if( bSupport == false ){
					if( bThrowException ){
						throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
					}else{
						return new byte[0];
					}
				}
			}
			if( iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 ){
				
				// サポートするかチェック
				boolean bSupport = false;
				for(int iCount=0; iCount < aiBarCodeRotationList.length; iCount++){
					if( aiBarCodeRotationList[iCount] == iRotationMode ){
						bSupport = true;
						break;
					}
				}
				if( bSupport == false ){
					if( bThrowException ){
						throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
					}else{
						return new byte[0];
					}
				}
			}
			
			// ステーション 4 の場合は使用不可とする
			if (iStation == 4) {
				PrinterCommandException ex = new PrinterCommandException(JposConst.JPOS_E_FAILURE,"BC is not supported.");
				if ( bThrowException == true ) {
					throw ex;
				} else {
					return new byte[0];
				}
			}
			
			// バーコードコマンド用バイト配列作成
			ByteArray objCommandData = new ByteArray();
			// Closes an unfinished text line so the barcode starts on a fresh line.
			if ( m_iCursorPosition != 0 ) {
				objCommandData.append("\n");
			}
			boolean bAddRotateCommand = false;
			if(iRotationMode != POSPrinterConst.PTR_RP_NORMAL){
				bAddRotateCommand = true;
			}
			// バーコードコマンドを取得する
			byte[] abyCommand = new byte[0];
			BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
			BarCodeCommandStruct objCommandStruct = null;

			try {
				// シンボルを設定する
				m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

				// BCコマンドインスタンスの取得
				objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(
											iStation,iHeight,iWidth,iAlignment,iTextPosition, iRotationMode);
								
				// BaseBarCodeCommandCreator2 用パラメータの追加
				if(objBarCodeCommandCreator instanceof BaseBarCodeCommandCreator2){
					PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;

					// 印字解像度（x）
					((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintDpiX(
						m_objDeviceCapabilityStruct.getPrintDpiX(iStation));
					// 印字解像度（y）
					((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintDpiY(
						m_objDeviceCapabilityStruct.getPrintDpiY(iStation));
					
					// プリントエリア（x[dot]）
					((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintAreaX(
						pcpObject.getStnLineWidth(iStation));
					// プリントエリア（y[dot]）
					((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintAreaY(
						m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));
					
					if(iTextPosition != -11){
						// 文字サイズ幅（x[dot]）
						((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeX(
							m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation) * strBarCodeData.length());
						// 文字サイズ高さ（y[dot]）
						((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeY(
							pcpObject.getStnLineHeight(iStation));
					}else{
						((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeX(0);
						((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeY(0);
					}
				}
				byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
				objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(
									iSymbology, abyBarCodeData, bAddRotateCommand);
				abyCommand = objCommandStruct.getCommand();

			} catch ( IllegalParameterException iex ) {
				if ( bThrowException == true ) {
					PrinterCommandException ex =new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
							"Embedded attribute is invalid. It does not match the attribute specification.");
					throw ex;
				} else {
					return new byte[0];
				}
			} catch ( PrintBarCodeException pbex ) {
				if ( bThrowException == true ) {
					PrinterCommandException ex = new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
							"Embedded attribute is invalid. It does not match the attribute specification.");
					throw ex;
				} else {
					return new byte[0];
				}
				
			} catch ( Exception exc){
				if ( bThrowException == true ) {
					PrinterCommandException ex = new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
					throw ex;
				} else {
					return new byte[0];
				}
			}
			
			// 印字対象：バーコードの統計データを設定する
			m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(),
												m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
            									m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
												m_objPrinterSetting.getLineSpacing());
			// 印字対象：バーコードの統計データを設定する
			m_objPrintStruct.setBarCodePrintedCount(1);

			

			// コマンド存在チェックし未存在の場合処理しない
			if ( abyCommand.length == 0 ) return new byte[0];

			// 上下反転印刷指定
			if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
				// コマンドで上下印刷指定を行う
				objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
			}

			// アライメントコマンドを追加する
			if ( m_iAlignment != -1 ) {

				if(m_objDeviceCapabilityStruct.getCapAlignment(iStation) == true)
				{

					objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));



				}

			}
			// コマンドを追加する
			objCommandData.append(abyCommand);

			// 上下反転印刷指定
			if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
				// コマンドで上下印刷指定を解除する
				objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
			}

			// アライメントコマンドを戻す
			if (m_iAlignment != -1 && m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
				objCommandData.append(m_objCommandCreator.getCommandAlignment(m_iAlignment, iStation));
			}

			// ステートを確認する
			iStation = m_objPrinterSetting.getStation();
			if( iStation == 1 ){
				iStation = m_objPrinterSetting.getSlipSelection();
			}

			// ステーション 4 の場合は処理しない
			if (iStation == 4) {
					
				return new byte[0];
			}

			// 改行が行われたことを認識する
			m_bESC_LineFeed = true;
			m_iCursorPosition = 0;

			return objCommandData.getBytes();
		} else {
			// 属性のフォーマットが間違っていた場合
			if ( bThrowException == true ) {
				PrinterCommandException ex = new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
						"Embedded attribute is invalid. It does not match the attribute specification.");
				throw ex;
			} else {
				return new byte[0];
			}
		}
	}
	
	/**
	 * Returns false unless the current character set is 997 or equals iKanjiSet. Otherwise the
	 * character is encoded on its own in the charset that belongs to the code page, and an
	 * encoding exception also gives false. Under MS932, '漢' encodes to 2 bytes and gives true,
	 * while 'A' gives 1 byte and false.
	 */
	protected boolean check2ByteCharUnicode(char cCharacter, int iKanjiSet, int iCurrentCharset) {

		if ( ( iCurrentCharset != 997 ) &&
		     ( iKanjiSet != iCurrentCharset) ) {
			// 漢字設定は有効でない。
			return false;
		}

		boolean	bRet = false;

		switch (iKanjiSet) {

			case 932:
				try {
					char[] acData = new char[1];
					acData[0] = cCharacter;
					String strData = String.valueOf(acData);
					byte[] abyData = strData.getBytes("MS932");
					if ( abyData.length == 2 ) bRet = true;
				} catch (Exception e) {
				}
				break;

			case 936:
				try {
					char[] acData = new char[1];
					acData[0] = cCharacter;
					String strData = String.valueOf(acData);
					byte[] abyData = null;
					// When getTwoByteCharacter returns 8, GB2312 is used; otherwise GB18030, where
					// a 4-byte result goes to check4ByteChar.
					if ( m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8 ) {
						abyData = strData.getBytes("GB2312");
					} else {
						abyData = strData.getBytes("GB18030");
					}
					if ( abyData.length == 2 ) bRet = check2ByteChar(acData[0], abyData);
					else if ( abyData.length == 4 ) bRet = check4ByteChar(acData[0], abyData);
					else	bRet = false;
				} catch (Exception e) { }
				break;

			case 950:
				try {
					char[]	acData = new char[1];
					acData[0] = cCharacter;
					String	strData = String.valueOf(acData);
					byte[]	abyData = strData.getBytes("MS950");
					if ( abyData.length == 2 )	bRet = true;
				} catch (Exception e) { }
				break;

			default:
				break;

		}
		
		return bRet;

	}

	/**
	 * Chooses the GB2312 or GB18030 range table using the same getTwoByteCharacter test that chose
	 * the encoder.
	 */
	protected boolean check2ByteChar( char cText, byte[] abyText ) {

		if ( m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8 ) {
			return check2ByteCharForGB2312( cText, abyText );
		} else {
			return check2ByteCharForGB18030( cText, abyText );
		}
		
	}

	/**
	 * GB2312 mode never produces 4-byte sequences, so any such result is treated as not
	 * double-byte.
	 */
	protected boolean check4ByteChar( char cText, byte[] abyText ) {

		if ( m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8 ) {
			return false;
		} else {
			return check4ByteCharForGB18030( cText, abyText );
		}
		
	}
	
	/**
	 * Both sides of each comparison are signed Java bytes; for 0x80–0xFF the signed order matches
	 * the unsigned order, for example (byte)0xA1 is -95 and (byte)0xF8 is -8. Lead bytes 0xA1–0xF7
	 * with trail bytes 0xA1–0xFE pass, apart from the listed gaps in each row.
	 */
	protected boolean check2ByteCharForGB2312( char cText, byte[] abyText ) {

		if ( abyText[0] < (byte)0xA1 ) {
			// out of range
			return false;
		}

		if ( abyText[0] >= (byte)0xF8 ) {
			// User / Extend char range
			return false;
		}

		if ( abyText[1] < (byte)0xA0 ) {
			// error
			return false;
		}

		if ( ( abyText[1] == (byte)0xA0 )
				|| ( abyText[1] == (byte)0xFF ) ) {
			// error
			return false;
		}

		if ( abyText[0] == (byte)0xA2 ) {
			if ( ( abyText[1] >= (byte)0xA0 )
					&& ( abyText[1] <= (byte)0xB0 ) ) {
				// space area 
				return false;
			}

			if ( ( abyText[1] == (byte)0xE3 )
					&& ( abyText[1] == (byte)0xE4 ) ) {
					// space area 
					return false;
			}

			if ( ( abyText[1] == (byte)0xEF )
					&& ( abyText[1] == (byte)0xF0 ) ) {
				// space area 
				return false;
			}

			if ( abyText[1] >= (byte)0xFD ) {
				// space area 
				return false;
			}
		}

		// Rows 0xA4 to 0xA9 each reject their listed trail-byte ranges.
		if ( abyText[0] == (byte)0xA4 ) {
			if ( abyText[1] >= (byte)0xF4 ) {
				// space area 
				return false;
			}
		}

		if ( abyText[0] == (byte)0xA5 ) {
			if ( abyText[1] >= (byte)0xF7 ) {
				// space area 
				return false;
			}
		}

		if ( abyText[0] == (byte)0xA6 ) {
			if ( ( abyText[1] >= (byte)0xB9 )
					&& ( abyText[1] <= (byte)0xC0 ) ) {
				// space area 
				return false;
			}

			if ( abyText[1] >= (byte)0xD9 ) {
				// space area 
				return false;
			}
		}

		if ( abyText[0] == (byte)0xA7 ) {
			if ( ( abyText[1] >= (byte)0xC2 )
					&& ( abyText[1] <= (byte)0xD0 ) ) {
				// space area 
				return false;
			}

			if ( abyText[1] >= (byte)0xF2 ) {
				// space area 
				return false;
			}
		}

		if ( abyText[0] == (byte)0xA8 ) {
			if ( ( abyText[1] >= (byte)0xBB )
					&& ( abyText[1] <= (byte)0xC0 ) ) {
				// space area 
				return false;
			}

			if ( ( abyText[1] >= (byte)0xC1 )
					&& ( abyText[1] <= (byte)0xC4 ) ) {
				// space area 
				return false;
			}

			if ( abyText[1] >= (byte)0xEA ) {
				// space area 
				return false;
			}
		}

		if ( abyText[0] == (byte)0xA9 ) {
			if ( abyText[1] <= (byte)0xA3 ) {
				// space area 
				return false;
			}

			if ( abyText[1] >= (byte)0xF0 ) {
				// space area 
				return false;
			}
		}

		// Lead bytes 0xAA–0xAF are rejected regardless of the trail byte.
		if ( ( abyText[0] >= (byte)0xAA )
			&& ( abyText[0] <= (byte)0xAF ) ) {
			// User / Extend char range
			return false;
		}

		return true;

	}

	protected boolean check2ByteCharForGB18030( char cText, byte[] abyText ) {

		// Characters in these Private Use Area ranges are rejected before the encoded bytes are
		// examined.
		if ( ( cText >= 0xE766 ) && ( cText <= 0xE76B ) ) {
			// user
			return false;
		}

		if ( ( cText >= 0xE76D ) && ( cText <= 0xE78C ) ) {
			// user
			return false;
		}

		if ( ( cText >= 0xE797 ) && ( cText <= 0xE7C6 ) ) {
			// user
			return false;
		}

		if ( ( cText >= 0xE7C9 ) && ( cText <= 0xE7E6 ) ) {
			// user
			return false;
		}

		if ( ( cText >= 0xE7F4 ) && ( cText <= 0xE814 ) ) {
			// user
			return false;
		}

		// signed byte values kept as int
		int[] aiText = new int[2];
		aiText[0] = (byte)(abyText[0] & 0x00FF);
		aiText[1] = (byte)(abyText[1] & 0x00FF);

		// Lead bytes 0xAA–0xAF with trail bytes 0xA1–0xFE are rejected.
		if ( ( (aiText[0]>=(byte)0xAA) && (aiText[0]<=(byte)0xAF) )
				&& ( (aiText[1]>=(byte)0xA1) && (aiText[1]<=(byte)0xFE) ) ) {
			// user
			return false;
		}

		if ( ( (aiText[0]>=0xF8) && (aiText[0]<=0xFD) )
				&& ( (aiText[1]>=0xA1) && (aiText[1]<=0xFE) ) ) {
			// user
			return false;
		}

		// Lead bytes 0xA1–0xA7 with trail bytes 0x40–0x7E are rejected.
		if ( ( (aiText[0]>=(byte)0xA1) && (aiText[0]<=(byte)0xA7) )
				&& ( (aiText[1]>=0x40) && (aiText[1]<=0x7E) ) ) {
			// user
			return false;
		}

		return true;
	}
	
	protected boolean check4ByteCharForGB18030( char cText, byte[] abyText ) {

		// text signed byte to int
		int[] aiText = new int[4];
		// Masking with 0xFF turns each byte into 0–255, so the comparisons below can use plain hex
		// constants.
		aiText[0] = abyText[0] & 0x00FF;
		aiText[1] = abyText[1] & 0x00FF;
		aiText[2] = abyText[2] & 0x00FF;
		aiText[3] = abyText[3] & 0x00FF;

		// Only four byte patterns are accepted; every other 4-byte sequence returns false. For
		// example, 81 39 F0 35 matches the second rule.
		if ( ( aiText[0] == 0x81 ) && ( aiText[1] == 0x39 )
				&& ( aiText[2] == 0xEE ) && ( aiText[3] == 0x39 ) ) {
			return true;
		}

		if ( ( aiText[0] == 0x81 ) && ( aiText[1] == 0x39 )
				&& ( ( aiText[2] >= 0xEF ) && ( aiText[2] <= 0xFE ) )
				&& ( ( aiText[3] >= 0x30 ) && ( aiText[3] <= 0x39 ) ) ) {
			return true;
		}

		if ( ( aiText[0] == 0xFE ) && ( aiText[1] == 0x30 )
				&& ( ( aiText[2] >= 0x81 ) && ( aiText[2] <= 0xFE ) )
				&& ( ( aiText[3] >= 0x30 ) && ( aiText[3] <= 0x39 ) ) ) {
			return true;
		}

		if ( ( aiText[0] == 0xFE ) && ( aiText[1] == 0x39 )
				&& ( ( aiText[2] >= 0x81 ) && ( aiText[2] <= 0xFE ) )
				&& ( ( aiText[3] >= 0x30 ) && ( aiText[3] <= 0x39 ) ) ) {
			return true;
		}

		return false;
	}
}
