/*
 * Builds the printer command bytes for a change in print settings, where each set bit of
 * lDifferenceSetting selects one setting to resend. The bits are checked in a fixed order, and
 * each command is appended to one ByteArray whose bytes are returned, so the output follows that
 * order rather than bit value. The line spacing and left margin blocks share a flag so that the
 * setting-sheet select command is sent at most once per call. The alignment and left margin flags
 * are passed on to resetESCSequence. Bits 0x2, 0x4 and 0x1000 cast the setting to
 * UnicodePrinterSetting, so that subtype is required whenever one of them is set.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jpos.POSPrinterConst;

/**************************************************************************
 * 	UnicodeCommandCreator クラス
 **************************************************************************/
@SuppressWarnings("deprecation")
public class UnicodeCommandCreator extends CommonCommandCreator_191 {

    //////////////////////////////////////////////////////////////////////////////
    //
    // 変数定義
    //
    //////////////////////////////////////////////////////////////////////////////
    /* Unicode command creator */
    UnicodeCharacterCode m_objUnicodeCharacterCodeCreator				= null;

    //////////////////////////////////////////////////////////////////////////////
    //
    // コンストラクタ
    //
    //////////////////////////////////////////////////////////////////////////////
    public UnicodeCommandCreator(){
        //インスタンス生成
        m_objUnicodeCharacterCodeCreator = new UnicodeCharacterCode();
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    // 関数群
    //
    //////////////////////////////////////////////////////////////////////////////

    /**************************************************************************
     * 	バイトコマンド生成
     **************************************************************************/
    public byte[] getAppendedCommand(long lDifferenceSetting, 
            BasePrinterSetting objPrinterSetting) {

        // Placeholder only; it is replaced by the ByteArray contents at the end.
        byte[] abyCommand = new byte[0];
        ByteArray	objByteArray = new ByteArray();
        // Shared by the line spacing (0x100) and left margin (0x400) blocks, so when both bits are
        // set only the first of them emits getCommandSelectSettingSheet.
        boolean bAddedSettingSheetCommand = false;
        // Both flags are set whenever their bit is present, even if the value is -1 and no command
        // was added; resetESCSequence receives them as "handled" markers.
        boolean	bAppendAlignment = false;		//追加済みフラグ(Alignment)
        boolean	bAppendLeftMargin = false;		//追加済みフラグ(LeftMargin)
        //紙選択を行う
        if ((lDifferenceSetting & 1) == 1) {
            // Station 1 is replaced by the slip selection, for example station 1 with slip
            // selection 2 gives getCommandSelectPrintSheet(2, -1); a result of -1 emits nothing.
            int iSetting = objPrinterSetting.getStation();
            if (iSetting == 1) {
                iSetting = objPrinterSetting.getSlipSelection();
            }
            if (iSetting != -1) {
                //該当コマンドを取得
                objByteArray.append(
                        getCommandSelectPrintSheet(iSetting, -1));
            }
        }

        // Kanji Mode for UTF-16/UTF-32 のかな漢字指定
        if ((lDifferenceSetting & 0x00001000) == 0x00001000) {
            // Values 1 and -1 both send the kanji reset command, and 2 sends the kanji set command
            // for the device's kanji code page; any other value adds nothing.
            int iSetting = ((UnicodePrinterSetting)objPrinterSetting).getKanjiModeForUnicode();
            if (iSetting == 1) {
                //かな漢字モード解除のコマンドを取得する
                objByteArray.append(
                        m_objUnicodeCharacterCodeCreator.createKANJIResetCommand());
            } else if (iSetting == 2) {
                //かな漢字モード設定のコマンドを取得する
                objByteArray.append(
                        m_objUnicodeCharacterCodeCreator.createKANJICommand(
                                m_objDeviceCapabilityStruct.getKanjiCodePage()));
            } else if (iSetting == -1) {
                //かな漢字モード解除のコマンドを取得する
                objByteArray.append(
                        m_objUnicodeCharacterCodeCreator.createKANJIResetCommand());
            }

        }

        // Unicode char table
        if ((lDifferenceSetting & 0x00000002) == 0x00000002) {
            // The character table command comes after any kanji mode command, because bit 0x1000
            // is checked earlier.
            objByteArray.append(
                    m_objUnicodeCharacterCodeCreator.createCharTableSelectCommand(
                            ((UnicodePrinterSetting)objPrinterSetting).getCharacterTableForUnicode()));

        }

        // Unicode international char
        if ((lDifferenceSetting & 0x00000004) == 0x00000004) {
            // The international character command also depends on the device's kanji code page.
            objByteArray.append(
                    m_objUnicodeCharacterCodeCreator.createInternationalCharSelectCommand(
                            ((UnicodePrinterSetting)objPrinterSetting).getInternationalCharForUnicode(),
                            m_objDeviceCapabilityStruct.getKanjiCodePage()));

        }

        //フォントの設定を行う
        if ((lDifferenceSetting & 0x00000008) == 0x00000008) {
            // A typeface of -1 skips the whole block. Otherwise the name decides the quality
            // command: "OCR-B" forces quality 1, an empty name uses the letter quality unless it
            // is -1, and any other name sends none. The font type command always follows.
            int	iSetting = objPrinterSetting.getFontTypeface();
            //固定タイプの指定
            String	strSetting = objPrinterSetting.getFontTypefaceName();
            if (iSetting != -1) {
                int	iQuality = 1;
                if (strSetting.equals( "OCR-B")) {
                    //該当コマンドを取得
                    objByteArray.append(
                            getCommandQuality(iQuality, objPrinterSetting.getStation()));
                } else if (strSetting.equals( "")) {
                    //文字書き込み品位の設定を行う
                    iQuality = objPrinterSetting.getLetterQuality();
                    if (iQuality != -1) {
                        //該当コマンドを取得
                        objByteArray.append(
                                getCommandQuality(iQuality, objPrinterSetting.getStation()));
                    }
                }
                //該当コマンドを取得
                objByteArray.append(
                        getCommandFontType(iSetting, objPrinterSetting.getStation()));
            }
        }
        //回転印字の設定を行う
        if ((lDifferenceSetting & 0x00000010) == 0x00000010) {
            // Only normal (false) and 180-degree (true) rotation produce the upside-down command;
            // any other rotation mode leaves the output unchanged.
            boolean	bDirction = false;
            boolean	bAddCommand = false;
            if (objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_NORMAL){
                bDirction = false;
                bAddCommand = true;
            } else if (objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_ROTATE180){
                bDirction = true;
                bAddCommand = true;
            }
            if( bAddCommand ){
                //該当コマンドを取得
                objByteArray.append(
                        getCommandUpsideDown(bDirction));
            }
        }
        //フォントの設定を行う
        if ((lDifferenceSetting & 0x00000020) == 0x00000020) {
            // The font is selected by index alone; the remaining arguments of getCommandFont are
            // always false or zero here.
            int	iSetting = objPrinterSetting.getFontIndex();
            int	iStation = objPrinterSetting.getStation();
            if(iSetting != -1) {
                //該当コマンドを取得
                objByteArray.append(
                        getCommandFont(iSetting, false, 0, 0, 0, iStation));
            }
        }
        //フォントの設定を行う
        if ((lDifferenceSetting & 0x00000040) == 0x00000040) {
            // The line height is turned into a condense command for the current station.
            int	iSetting = objPrinterSetting.getLineHeight();
            if (iSetting != -1) {
                //該当コマンドを取得
                objByteArray.append(
                        getCommandCondense(iSetting, objPrinterSetting.getStation()));
            }
        }
        //文字書き込み品位の設定を行う
        if ((lDifferenceSetting & 0x00000080) == 0x00000080) {
            int	iSetting = objPrinterSetting.getLetterQuality();
            if (iSetting != -1) {
                //該当コマンドを取得
                objByteArray.append(
                        getCommandQuality(iSetting, objPrinterSetting.getStation()));
            }
        }
        //行間隔の設定を行う
        if ((lDifferenceSetting & 0x00000100) == 0x00000100) {
            int	iSetting = objPrinterSetting.getLineSpacing();
            if (iSetting != -1) {
                // The station is resolved the same way as for paper selection, and the
                // setting-sheet select must precede the line feed amount so that it applies to the
                // right sheet.
                if (!bAddedSettingSheetCommand) {
                    int iStationIndex = objPrinterSetting.getStation();
                    if (iStationIndex == 1) {
                        iStationIndex = objPrinterSetting.getSlipSelection();
                    }
                    if (iStationIndex != -1) {
                        objByteArray.append(getCommandSelectSettingSheet(iStationIndex));
                        bAddedSettingSheetCommand = true;
                    }
                }
                //該当コマンドを取得
                objByteArray.append(getCommandSetLF(iSetting));
            }
        }
        //行揃えの設定を行う
        if ((lDifferenceSetting & 0x00000200) == 0x00000200) {
            int	iSetting = objPrinterSetting.getAlignment();
            if (iSetting != -1) {
                //該当コマンドを取得
                objByteArray.append(
                        getCommandAlignment(iSetting, objPrinterSetting.getStation()));
            }
            // Set outside the -1 check on purpose, so resetESCSequence knows the alignment bit was
            // present.
            bAppendAlignment = true;
        }
        //左マージンの設定を行う
        if ((lDifferenceSetting & 0x00000400) == 0x00000400) {
            int	iSetting = objPrinterSetting.getLeftMargin();
            if (iSetting != -1) {
                // Same station resolution as line spacing: station 1 becomes the slip selection.
                if (!bAddedSettingSheetCommand) {
                    int iStationIndex = objPrinterSetting.getStation();
                    if (iStationIndex == 1) {
                        iStationIndex = objPrinterSetting.getSlipSelection();
                    }
                    if (iStationIndex != -1) {
                        objByteArray.append(getCommandSelectSettingSheet(iStationIndex));
                        bAddedSettingSheetCommand = true;
                    }
                }
                //該当コマンドを取得
                objByteArray.append(
                        getCommandLeftMargin(iSetting, objPrinterSetting.getStation()));
            }
            // Set outside the -1 check, matching the alignment flag.
            bAppendLeftMargin = true;
        }
        //Manual印字のESC Sequenceの設定を行う
        if ((lDifferenceSetting & 0x00000800) == 0x00000800) {
            //該当コマンドを取得
            objByteArray.append(resetESCSequence(objPrinterSetting, bAppendAlignment, bAppendLeftMargin));
        }
        // An empty mask, or bits whose values are all -1, yields an empty array rather than null.
        abyCommand = objByteArray.getBytes();
        return abyCommand;
    }
}
