/*
 * Builds the printer command bytes to send when settings change. getAppendedCommand tests each bit
 * of a difference mask in a fixed order and appends the matching command for the current setting
 * to one buffer, so the output follows the order of the checks below, not the bit values.
 * Character-code commands come from a UnicodeCharacterCode helper made in the constructor; the
 * rest come from inherited builders. Line spacing and left margin share a flag so their
 * setting-sheet selection goes out at most once per call, and the alignment and left-margin flags
 * are handed to the final ESC-sequence reset.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jpos.POSPrinterConst;

/**
 * unicode モードコマンド作成関連のクラス
 * @see CommonCommandCreator_191
 *
 */
public class UnicodeCommandCreator extends CommonCommandCreator_191
{
	/**
	 * <P>コンストラクタ</P>
	 * <P>KANJIコマンド作成者を生成する</P>
	 */
	public UnicodeCommandCreator()
	{
		super();
		// Created here so every getAppendedCommand call can use it for the kanji, character table
		// and international character commands.
		m_objUnicodeCharacterCodeCreator = new UnicodeCharacterCode();
	}

	/**
	 * <P>Unicodeモード 設定変更時に発行するコマンドを取得する。</P>
	 * @param lDifferenceSetting	設定の差分。ビット単位での組み合わせ。
	 * @param objPrinterSetting		現在の設定内容
	 * @return		設定用コマンド
	 */
	@Override
	public byte[] getAppendedCommand(long lDifferenceSetting, BasePrinterSetting objPrinterSetting)
	{
		byte[] abyCommand = new byte[0];
		// Collects every command piece; a mask with none of the tested bits yields an empty array.
		ByteArray objByteArray = new ByteArray();
		boolean bAddedSettingSheetCommand = false;				// 設定用紙選択コマンドを出力済みか
		boolean bAppendAlignment = false;						// ESCルーチン中にAlignment設定するコマンドを作成した
		boolean bAppendLeftMargin = false;						// ESCルーチン中にLeftMargin設定するコマンドを作成した

		// 送り先ステーション設定が変更された場合はステーションを選択する
		if((lDifferenceSetting & 0x01L) == 0x01L) {
			int iSetting = objPrinterSetting.getStation();
			// ステーションが 1 の場合は Slip 選択値を使用する。
			if(iSetting == 1) {
				iSetting = objPrinterSetting.getSlipSelection();
			}
			// A value of -1 means no station, so nothing is appended; for example, station 1 with
			// slip selection -1 sends no select command.
			if(iSetting != -1) {
				objByteArray.append(getCommandSelectPrintSheet(iSetting, -1));		// 送り先ステーション設定コマンドを作成
			}
		}

		// Interface Selection(KANJI制御)
		if((lDifferenceSetting & 0x1000L) == 0x1000L) {
			// The cast requires the setting object to be a UnicodePrinterSetting whenever this bit
			// is set.
			int iSetting = ((UnicodePrinterSetting)objPrinterSetting).getKanjiModeForUnicode();
			// Values 1 and -1 both reset kanji mode, 2 turns it on with the device's kanji code
			// page, and any other value adds nothing.
			if(iSetting == 1) {
				objByteArray.append(m_objUnicodeCharacterCodeCreator.createKANJIResetCommand());
			}
			else if(iSetting == 2) {
				objByteArray.append(m_objUnicodeCharacterCodeCreator.createKANJICommand(m_objDeviceCapabilityStruct.getKanjiCodePage()));
			}
			else if(iSetting == -1) {
				objByteArray.append(m_objUnicodeCharacterCodeCreator.createKANJIResetCommand());
			}
		}

		// Character Table(半角カナ制御に関するもの)
		if((lDifferenceSetting & 0x02L) == 0x02L) {
			objByteArray.append(m_objUnicodeCharacterCodeCreator.createCharTableSelectCommand(((UnicodePrinterSetting)objPrinterSetting).getCharacterTableForUnicode()));			// CharacterTable用設定コマンド作成
		}
		// International Character
		if((lDifferenceSetting & 0x04L) == 0x04L) {
			objByteArray.append(m_objUnicodeCharacterCodeCreator.createInternationalCharSelectCommand(((UnicodePrinterSetting)objPrinterSetting).getInternationalCharForUnicode(),m_objDeviceCapabilityStruct.getKanjiCodePage()));					// International Character用設定コマンド作成
		}
		// Font type, Character type (Letter quality)
		if((lDifferenceSetting & 0x08L) == 0x08L) {
			int iSetting = objPrinterSetting.getFontTypeface();		// フォント指定値
			String strSetting = objPrinterSetting.getFontTypefaceName();
			if(iSetting != -1) {
				int iQuality = 1;
				// OCR-B forces quality 1 ahead of the font type; an empty name uses the stored
				// letter quality instead, skipped when it is -1; any other name sends only the
				// font type.
				if(strSetting.equals("OCR-B")) {		// 現在の設定が OCRB の場合
					// フォントタイプセット
					objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
				}
				// FontTypefaceName = "" の場合、LetterQuality によって処理を変更する。
				else if(strSetting.equals("")) {
					iQuality = objPrinterSetting.getLetterQuality();
					if(iQuality != -1) {

						objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
					}
				}
				// FontType設定を行う
				objByteArray.append(getCommandFontType(iSetting, objPrinterSetting.getStation()));
			}
		}

		// rotation print
		if((lDifferenceSetting & 0x10L) == 0x10L) {
			// set up side down
			boolean bDirection = false;
			boolean bAddCommand = false;
			// Only normal and 180-degree rotation map to the upside-down command; other rotation
			// modes leave the buffer unchanged.
			if(objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_NORMAL) {
				bDirection = false;
				bAddCommand = true;
			}
			else if(objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_ROTATE180) {
				bDirection = true;
				bAddCommand = true;
			}
			if(bAddCommand) {
				objByteArray.append(getCommandUpsideDown(bDirection));
			}
		}
		// font
		if((lDifferenceSetting & 0x20L) == 0x20L) {
			int iSetting = objPrinterSetting.getFontIndex();
			int iStation = objPrinterSetting.getStation();
			if(iSetting != -1) {
				objByteArray.append(getCommandFont(iSetting, false, 0, 0, 0, iStation));
			}
		}
		// line height
		if((lDifferenceSetting & 0x40L) == 0x40L) {
			int iSetting = objPrinterSetting.getLineHeight();
			if(iSetting != -1) {
				objByteArray.append(getCommandCondense(iSetting, objPrinterSetting.getStation()));
			}
		}
		// letter quality
		if((lDifferenceSetting & 0x80L) == 0x80L) {
			int iSetting = objPrinterSetting.getLetterQuality();
			if(iSetting != -1) {
				objByteArray.append(getCommandQuality(iSetting, objPrinterSetting.getStation()));
			}
		}
		// line spacing
		if((lDifferenceSetting & 0x100L) == 0x100L) {
			int iSetting = objPrinterSetting.getLineSpacing();
			if(iSetting != -1) {
				// The setting-sheet selection is shared with the left-margin step, so when both
				// bits are set it is appended once, before the line-feed amount; for example, mask
				// 0x500 yields select, line spacing, left margin.
				if(bAddedSettingSheetCommand == false) {
					int iStationIndex = objPrinterSetting.getStation();	// 送り先ステーションのインデックス
					if(iStationIndex == 1) {
						// ステーションが 1 の場合は Slip 選択値を使用する。
						iStationIndex = objPrinterSetting.getSlipSelection();
					}
					// With no resolvable station the flag stays false, so the left-margin step
					// tries again, and the line spacing command is still sent.
					if(iStationIndex != -1) {
						objByteArray.append(getCommandSelectSettingSheet(iStationIndex));	// 設定用紙選択コマンド作成
						bAddedSettingSheetCommand = true;
					}
				}
				objByteArray.append(getCommandSetLF(iSetting));
			}
		}
		// Alignment
		if((lDifferenceSetting & 0x200L) == 0x200L) {
			int iSetting = objPrinterSetting.getAlignment();
			if(iSetting != -1) {
				objByteArray.append(getCommandAlignment(iSetting, objPrinterSetting.getStation()));
			}
			// Set even when the alignment value is -1, so the ESC reset treats alignment as
			// handled in this call.
			bAppendAlignment = true;
		}
		// LeftMargin
		if((lDifferenceSetting & 0x400L) == 0x400L) {
			int iSetting = objPrinterSetting.getLeftMargin();
			if(iSetting != -1) {
				// Skipped when the line spacing step already sent the selection in this call.
				if(bAddedSettingSheetCommand == false) {
					// As for line spacing, station 1 becomes the slip selection.
					int iStationIndex = objPrinterSetting.getStation();	// 送り先ステーションのインデックス
					if(iStationIndex == 1) {
						iStationIndex = objPrinterSetting.getSlipSelection();
					}

                    if(iStationIndex != -1) {
						objByteArray.append(getCommandSelectSettingSheet(iStationIndex));	// 設定用紙選択コマンド作成
						bAddedSettingSheetCommand = true;
					}
				}
				objByteArray.append(getCommandLeftMargin(iSetting, objPrinterSetting.getStation()));
			}
			bAppendLeftMargin = true;
		}

		// Runs last so the reset knows whether alignment and left margin were already handled
		// above.
		if((lDifferenceSetting & 0x800L) == 0x800L) {
			// ESCシーケンスにより変更された可能性のある設定を再設定する

			objByteArray.append(resetESCSequence(objPrinterSetting, bAppendAlignment, bAppendLeftMargin));
		}
		abyCommand = objByteArray.getBytes();

		return abyCommand;
	}
	
	/**
	 * KANJIコマンド作成者
	 */
	UnicodeCharacterCode m_objUnicodeCharacterCodeCreator = null;
}
