/*
 * Builds the printer command bytes for only those settings whose bits are set in a difference
 * mask. getAppendedCommand tests each bit in a fixed order and appends the matching command, using
 * the inherited CommonCommandCreator helpers or the UnicodeCharacterCode held by the instance, so
 * the output follows this sequence rather than the bit values. The kanji, character table and
 * international character branches cast the settings to UnicodePrinterSetting and read the kanji
 * code page from the inherited device capability structure.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jpos.POSPrinterConst;

/**
 * Unicode用のコマンドを生成する
 */
public class UnicodeCommandCreator extends CommonCommandCreator {
	////////////////////////////////////////////////////////////////////////////////////
	//情報保持

	/** 文字コード設定用のインスタンス */
	UnicodeCharacterCode m_objUnicodeCharacterCodeCreator = null;

	////////////////////////////////////////////////////////////////////////////////////
	//コンストラクタ

	/**
	 * インスタンスを生成する
	 */
	public UnicodeCommandCreator() {
		// One UnicodeCharacterCode is created per creator and reused by every call for the kanji,
		// character-table and international-set commands.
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
		
		// Keeps the setting-sheet select command to at most one per call: line spacing and left
		// margin both need it, and the later block skips it once the earlier one added it.
		boolean bAddedSettingSheetCommand = false;  //設定シートのコマンドが追加済みか

		//拡張設定で登録の有無を判断する為のフラグ
		boolean bAppendAlignment = false;
		// These flags are set whenever the alignment or left-margin bit is present, even for a
		// value of -1, and are read only when bit 0x800 closes the sequence.
		boolean bAppendLeftMargin = false;

		//プリントシート(Station)の設定を行う。
		if ((lDifferenceSetting & 0x1L) == 0x1L) {
			//帳票設定 → プリントシートの選択
			int iSetting = objPrinterSetting.getStation();
			// Station 1 is replaced by the slip selection, so the sheet sent depends on which slip
			// is chosen; a result of -1 sends nothing.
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
			// Kanji modes 1 and -1 both produce the reset command, mode 2 the kanji command for
			// the device's code page, and any other value adds nothing.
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
			// A typeface of -1 adds nothing for this bit; otherwise the typeface name is compared
			// with equals, so it must not be null here.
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
			// Only the normal and 180-degree modes emit the upside-down command, true for 180 and
			// false for normal; any other rotation mode adds nothing.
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
		
		//フォントインデックスの設定を行う。
		if ((lDifferenceSetting & 0x20L) == 0x20L) {
			int iSetting = objPrinterSetting.getFontIndex();
			int iStation = objPrinterSetting.getStation();
			if (iSetting != -1) {
				objByteArray.append(getCommandFont(iSetting, false, 0, 0, 0, iStation));
			}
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
				// Example: with mask 0x501 and a station that resolves to a value other than -1,
				// the station command comes first, line spacing then adds the setting-sheet select
				// and its LF command, and the left-margin block finds the flag set and adds only
				// its margin command.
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
			// Runs last so the closing sequence follows every other command; the flags tell it
			// whether alignment and left margin were part of this difference.
			objByteArray.append(resetESCSequence(objPrinterSetting, bAppendAlignment, bAppendLeftMargin));
		}
		// A mask of 0 leaves the buffer empty and returns a zero-length array.
		abyCommand = objByteArray.getBytes();

		return abyCommand;
	}
}
