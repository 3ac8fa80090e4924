/*
 * Builds printer command bytes for a UTF-8 printer from a difference mask of changed settings.
 * getAppendedCommand walks the mask like UnicodeCommandCreator, but every call first emits two
 * font-priority commands derived from the character set and sends the font index whatever the mask
 * holds, so even a zero mask can yield a non-empty result. getFontPriorityCommand builds those
 * priority commands; the other branches use the inherited CommonCommandCreator helpers and the
 * shared UnicodeCharacterCode instance.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jpos.POSPrinterConst;

/**
 * Unicode用のコマンドを生成する
 */
public class UnicodeCommandCreator_UTF8 extends CommonCommandCreator {
	////////////////////////////////////////////////////////////////////////////////////
	//情報保持

	/** 文字コード設定用のインスタンス */
	UnicodeCharacterCode m_objUnicodeCharacterCodeCreator = null;

	////////////////////////////////////////////////////////////////////////////////////
	//コンストラクタ

	/**
	 * インスタンスを生成する
	 */
	public UnicodeCommandCreator_UTF8() {
		// Created once and reused by each call for the kanji, character-table and
		// international-set commands.
		m_objUnicodeCharacterCodeCreator = new UnicodeCharacterCode();
	}

	////////////////////////////////////////////////////////////////////////////////////
	//コマンド生成関数

	/**
	 * 差分に対するコマンドコードを取得する。
	 * 
	 * @param lDifferenceSetting 差分情報
	 * @param objPrinterSetting 設定の差分情報以外の全情報
	 * @return 差分のコマンドコード
	 */
	@Override
	public byte[] getAppendedCommand(long lDifferenceSetting, BasePrinterSetting objPrinterSetting) {
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Ensures the setting-sheet select goes out at most once per call even when both line
		// spacing and left margin change.
		boolean bAddedSettingSheetCommand = false;  //設定シートのコマンドが追加済みか

		//拡張設定で登録の有無を判断する為のフラグ
		boolean bAppendAlignment = false;
		// Set whenever the alignment or left-margin bit is present, even for a value of -1; read
		// only when bit 0x800 closes the sequence.
		boolean bAppendLeftMargin = false;

		//フォント選択の優先順位を常に送信する
		objByteArray.append(getFontPriorityCommand(1, objPrinterSetting.getCharacterSet()));
		// Priority 2 uses code page 932 unless the character set is 932, 936, 949 or 950, which
		// get 997 instead. Example: character set 1252 sends priority 1 with last byte 0x00 and
		// priority 2 with 0x0b; character set 936 sends 0x14, then 997, which matches no case and
		// gives 0x00.
		if ((objPrinterSetting.getCharacterSet() != 932)
			&&  (objPrinterSetting.getCharacterSet() != 936)
			&&  (objPrinterSetting.getCharacterSet() != 949)
			&&  (objPrinterSetting.getCharacterSet() != 950)) {
			objByteArray.append(getFontPriorityCommand(2, 932));
		} else {
			objByteArray.append(getFontPriorityCommand(2, 997));
		}

		//プリントシート(Station)の設定を行う。
		if ((lDifferenceSetting & 0x1L) == 0x1L) {
			//帳票設定 → プリントシートの選択
			int iSetting = objPrinterSetting.getStation();
			// Station 1 is replaced by the slip selection; a result of -1 sends no sheet command.
			if (iSetting == 1) {
				iSetting = objPrinterSetting.getSlipSelection();
			}
			if (iSetting != -1) {			
				objByteArray.append(getCommandSelectPrintSheet(iSetting, -1));
			}
		}

		//漢字モードの設定を行う。
		if ((lDifferenceSetting & 0x1000L) == 0x1000L) {
			//Unicode用漢字モード
			int iSetting = ((UnicodePrinterSetting)objPrinterSetting).getKanjiModeForUnicode();
			// Kanji modes 1 and -1 both reset, mode 2 selects kanji for the device's code page,
			// and other values add nothing.
			if (iSetting == 1) {
				objByteArray.append(m_objUnicodeCharacterCodeCreator.createKANJIResetCommand());
			} else if (iSetting == 2) {
				objByteArray.append(m_objUnicodeCharacterCodeCreator.createKANJICommand(m_objDeviceCapabilityStruct.getKanjiCodePage()));
			} else if (iSetting == -1) {
				objByteArray.append(m_objUnicodeCharacterCodeCreator.createKANJIResetCommand());
			}
		}

		//文字テーブルの設定を行う。
		if ((lDifferenceSetting & 0x2L) == 0x2L) {
			//文字テーブル
			objByteArray.append(m_objUnicodeCharacterCodeCreator.createCharTableSelectCommand(((UnicodePrinterSetting)objPrinterSetting).getCharacterTableForUnicode()));
		}

		//国際文字セットの設定を行う。
		if ((lDifferenceSetting & 0x4L) == 0x4L) {
			//国際文字セット
			objByteArray.append(m_objUnicodeCharacterCodeCreator.createInternationalCharSelectCommand(((UnicodePrinterSetting)objPrinterSetting).getInternationalCharForUnicode(), m_objDeviceCapabilityStruct.getKanjiCodePage()));
		}

		//フォントタイプの設定を行う。
		if ((lDifferenceSetting & 0x8L) == 0x8L) {
			//フォントタイプ			
			int iSetting = objPrinterSetting.getFontTypeface();
			String strSetting = objPrinterSetting.getFontTypefaceName();
			int iQuality = 1;
			// A typeface of -1 adds nothing; otherwise the name is compared with equals, so it
			// must not be null here.
			if (iSetting != -1) {
				//OCR-B時は品質1を送信する。
				if (strSetting.equals("OCR-B")) {
					objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
				} else if (strSetting.equals("")) {
					iQuality = objPrinterSetting.getLetterQuality();
					if (iQuality != -1) {
						objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
					}
				}
				objByteArray.append(getCommandFontType(iSetting, objPrinterSetting.getStation()));
			}
		}

		//上下反転の設定を行う。
		if ((lDifferenceSetting & 0x10L) == 0x10L) {
			boolean bDirection = false;				//反転? or 正転にもどす?
			boolean bAddCommand = false;			//上下反転コマンドを追加するかどうか
			// Only normal and 180-degree rotation emit a command, true for 180 and false for
			// normal; other modes add nothing.
			if (objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_NORMAL) {
				bDirection = false;
				bAddCommand = true;
			} else if (objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_ROTATE180) {
				bDirection = true;
				bAddCommand = true;
			}
			if (bAddCommand) {
				objByteArray.append(getCommandUpsideDown(bDirection));
			}
		}
		
		//フォントインデックスは差分に関係なく常に設定する
		int iSetting_UTF8 = objPrinterSetting.getFontIndex();
		// Unlike the 0x20 bit check in UnicodeCommandCreator, this runs on every call and is
		// skipped only for a font index of -1.
		int iStation = objPrinterSetting.getStation();
		if (iSetting_UTF8 != -1) {
			objByteArray.append(getCommandFont(iSetting_UTF8, false, 0, 0, 0, iStation));
		}

		//行高の設定を行う。
		if ((lDifferenceSetting & 0x40L) == 0x40L) {
			//ラインハイト
			int iSetting = objPrinterSetting.getLineHeight();
			if (iSetting != -1) {
				objByteArray.append(getCommandCondense(iSetting, objPrinterSetting.getStation()));
			}
		}

		//印字品質の設定を行う。
		if ((lDifferenceSetting & 0x80L) == 0x80L) {
			int iSetting = objPrinterSetting.getLetterQuality();
			if (iSetting != -1) {
				objByteArray.append(getCommandQuality(iSetting, objPrinterSetting.getStation()));
			}
		}

		//LineSpacing
		if ((lDifferenceSetting & 0x100L) == 0x100L) {
			int iSetting = objPrinterSetting.getLineSpacing();
			if (iSetting != -1) {
				// Example: with mask 0x500 and a station that resolves to a value other than -1,
				// line spacing adds the setting-sheet select before its LF command, and the
				// left-margin block then finds the flag set and adds only its margin command.
				if (!bAddedSettingSheetCommand) {
					// 設定シートのコマンドを処理する
					int iStationIndex = objPrinterSetting.getStation();
					if (iStationIndex == 1) {
						iStationIndex = objPrinterSetting.getSlipSelection();
					}
					if (iStationIndex != -1) {
						objByteArray.append(getCommandSelectSettingSheet(iStationIndex));
						bAddedSettingSheetCommand = true;
					}
				}
				objByteArray.append(getCommandSetLF(iSetting));
			}
		}

		//アライメントの設定を行う。
		if ((lDifferenceSetting & 0x200L) == 0x200L) {
			//アライメント
			int iSetting = objPrinterSetting.getAlignment();
			if (iSetting != -1) {
				objByteArray.append(getCommandAlignment(iSetting, objPrinterSetting.getStation()));
			}
			bAppendAlignment = true;	//指定がある場合、常にESCコマンドを追加する
		}
		
		//左マージンの設定を行う。
		if ((lDifferenceSetting & 0x400L) == 0x400L) {
			//左マージン
			int iSetting = objPrinterSetting.getLeftMargin();
			if (iSetting != -1) {
				if (!bAddedSettingSheetCommand) {
					// 設定シートのコマンドを処理する
					int iStationIndex = objPrinterSetting.getStation();
					if (iStationIndex == 1) {
						iStationIndex = objPrinterSetting.getSlipSelection();
					}
					if (iStationIndex != -1) {
						objByteArray.append(getCommandSelectSettingSheet(iStationIndex));
						bAddedSettingSheetCommand = true;
					}
				}
				
				objByteArray.append(getCommandLeftMargin(iSetting, objPrinterSetting.getStation()));
			}
			bAppendLeftMargin = true;	//指定がある場合、常にESCコマンドを追加する
		}

		//ESCコマンドを追加してシーケンス記述を終了する
		if ((lDifferenceSetting & 0x800L) == 0x800L) {
			// Kept last so the closing sequence follows all other commands for this difference.
			objByteArray.append(resetESCSequence(objPrinterSetting, bAppendAlignment, bAppendLeftMargin));
		}
		// Output order is the two priority commands, station, kanji, tables, typeface, rotation,
		// font index, then the remaining layout commands.
		abyCommand = objByteArray.getBytes();

		return abyCommand;
	}

	/**
	 * フォント選択の優先順位を指定するコマンドを作成して返す
	 *
	 * @param priority 優先順位(1または2)
	 * @param code_page コードページ値
	 * @return フォント指定コマンド(優先順位が不正な場合は空配列)
	 */
	protected byte[] getFontPriorityCommand(int priority, int code_page){
		// Returned unchanged when priority is outside 1 to 2, so callers get an empty array rather
		// than an exception.
		byte[] bytecommand = new byte[0];
		// The seventh byte is priority minus one, so priority 1 gives 0 and priority 2 gives 1;
		// only the last byte depends on the code page.
		if (priority == 1 || priority == 2){
			switch(code_page){
			case 932:
				bytecommand = new byte[]{0x1c, 0x28, 0x43, 0x03, 0x00, 0x3c, (byte)(priority - 1), 0x0b};
				break;
			case 936:
				bytecommand = new byte[]{0x1c, 0x28, 0x43, 0x03, 0x00, 0x3c, (byte)(priority - 1), 0x14};
				break;
			case 949:
				bytecommand = new byte[]{0x1c, 0x28, 0x43, 0x03, 0x00, 0x3c, (byte)(priority - 1), 0x29};
				break;
			case 950:
				bytecommand = new byte[]{0x1c, 0x28, 0x43, 0x03, 0x00, 0x3c, (byte)(priority - 1), 0x1e};
				break;
			// Any code page not listed, such as 997 or 1252, ends here with last byte 0x00.
			default:
				bytecommand = new byte[]{0x1c, 0x28, 0x43, 0x03, 0x00, 0x3c, (byte)(priority - 1), 0x00};
				break;
			}
		}
		return bytecommand;
	}
}
