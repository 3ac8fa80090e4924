/*
 * Builds printer control byte sequences from configurable command prefixes. Each setter checks a
 * prefix string and stores it. The matching getter compares the stored text with the literal forms
 * the setter accepts, then appends parameter bytes taken from its arguments and from the device
 * capability object. getAppendedCommand is the main consumer: it walks a bit mask of changed
 * settings and joins the per-setting commands in fixed bit order. Sideway and page-mode, label
 * counter, maintenance counter, code page and international character commands go to helper
 * objects made in the constructor. setDeviceCapability must be called before any getter that reads
 * capabilities, because that field starts null.
 */
package jp.co.calvanor.upos.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jpos.POSPrinterConst;

/**
 *
 *
 * ESC/POS共通のコマンド生成を行うクラス
 *
 *
 */
public class CommonCommandCreator implements BaseCommandSetter {
    //	============================================================================================================================
    //
    //	フィールドの定義
    //
    //	============================================================================================================================

    protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;		//	DeviceCapabilityStruct.
    /**
     * The four helper objects are made once in the constructor and keep the prefixes of the
     * command groups this class forwards to them. The capability object declared above is not made
     * here; it stays null until setDeviceCapability supplies one.
     */
    protected CommonCharacterCode m_objCharacterCodeCreator = null;				//	CharacterCodeCreator.
    protected CommonLabelCounter m_objLabelCounterCreator = null;				//	LabelCounterCreator.
    protected CommonMaintenanceCounter m_objMaintenanceCounterCreator = null;	//	MaintenanceCounterCreator.
    protected CommonSidewayCommand m_objSidewayCommandCreator = null;			//	SidewayCommandCreator.

    /**
     * Logo text returned by getLogo. setLogo replaces one of the two, so before any call getLogo
     * returns the initial value for both locations.
     */
    protected String m_strTopLogo = "";    // Top Logoの文字列
    protected String m_strBottomLogo = "";        // Bottom Logoの文字列

    /**
     * Each command field starts empty and changes only through its setter. Its getter compares the
     * stored text with the literal forms the setter accepts and picks the parameter encoding by
     * which form matched.
     */
    protected String m_strPrintLFCommand = "";                                //	印刷＆改行コマンド.
    protected String m_strUnitFeedCommand = "";                                //	ユニットフィードコマンド.
    protected String m_strSelectPrinterCommand = "";                            //	プリンター選択コマンド.
    protected String m_strClearErrorCommand = "";                                //	エラークリアコマンド.
    protected String m_strGetStatusRealtimeCommand = "";                        //	リアルタイムステータスコマンド.
    protected String m_strPanelSwitchCommand = "";                            //	パネルスイッチコマンド.
    protected String m_strClearDataCommand = "";                                //	未印刷データクリアコマンド.
    protected String m_strSelectSettingSheetCommand = "";                        //	設定シート選択コマンド.
    protected String m_strSelectActiveSheetCommand = "";                        //	アクティブ印字シート選択コマンド.
    protected String m_strCutterCommand = "";                                    //	カッターコマンド.
    protected String m_strMarkFeedCommand = "";                                //	ブラックマークフィードコマンド.
    protected String m_strSlipRemoveCommand = "";                                //	伝票排出コマンド.
    protected String m_strSlipReverseEject = "";                                //	伝票排出方向コマンド.
    protected String m_strSlipReleaseCommand = "";                            //	伝票クランプ解除コマンド.
    protected String m_strSlipSideCommand = "";                                //	伝票面選択コマンド.
    protected String m_strSlipCheckCanTOF = "";                                //	伝票検索コマンド.
    protected String m_strSlipTofCommand = "";                                //	伝票サーチコマンド.
    protected String m_strSlipLedCommand = "";                                //	伝票LEDコマンド.
    protected String m_strSlipCancelInsertionCommand = "";                    //	伝票挿入キャンセルコマンド.
    protected String m_strSlipRemainCommand = "";                                //	伝票確認コマンド.
    protected String m_strSlipBeginInsertion = "";                            //	伝票挿入開始コマンド.
    protected String m_strSlipEndInsertion = "";                                //	伝票挿入完了コマンド.
    protected String m_strAlignmentCommand = "";                                //	印字位置コマンド.
    protected String m_strLeftMarginCommand = "";                                //	左マージンコマンド.
    protected String m_strPrintTwoCommand = "";                                //	２度印刷コマンド.
    protected String m_strCondenseCommand = "";                                //	文字間隔制御コマンド.
    protected String m_strSetLfCommand = "";                                    //	行間制御コマンド.
    protected String m_strReverseFeedCommand = "";                            //	逆ラインフィードコマンド.
    protected String m_strUnitReverseFeedCommand = "";                        //	ユニット逆ラインフィードコマンド.
    protected String m_strBoldCommand = "";                                    //	ボールドコマンド.
    protected String m_strFontCommand = "";                                    //	フォント選択コマンド.
    protected String m_strKanjiFontCommand = "";                                //	漢字フォント選択コマンド.
    protected String m_strFontTypeCommand = "";                                //	フォントタイプ選択コマンド.
    protected String m_strUnderlineCommand = "";                                //	アンダーラインコマンド.
    protected String m_strKanjiUnderlineCommand = "";                            //	漢字アンダーラインコマンド.
    protected String m_strFontSizeCommand = "";                                //	書体倍角コマンド.
    protected String m_strReverseVideoCommand = "";                            //	逆ビデオコマンド.
    protected String m_strColorCommand = "";                                    //	プリントカラーコマンド.
    protected String m_strFullColorCommand = "";                                    //	プリントカラーコマンド（色フラグ).
    protected String m_strSelectPrintSheetCommand = "";                        //	印字シート選択コマンド.
    protected String m_strStampCommand = "";                                    //	スタンプコマンド.
    protected String m_strQualityCommand = "";                                //	印刷品質コマンド.
    protected String m_strLineHeadCommand = "";                                //	ラインヘッドコマンド.
    protected String m_strPrintFlashBitmapCommand = "";                        //	フラッシュメモリダウンロードグラフィックス印刷コマンド.
    protected String m_strSlipClampTimeCommand = "";                            //	伝票クランプ設定コマンド

//	============================================================================================================================
//
//	コンストラクタ
//
//	============================================================================================================================

    /**
     * <p>デフォルトコンストラクタ</p>
     */
    public CommonCommandCreator() {
        // Each creator instance builds its own helpers, so prefixes stored through one instance
        // are not shared with another. The capability object is not built here and must be set
        // later.
        m_objCharacterCodeCreator = new CommonCharacterCode();
        m_objLabelCounterCreator =  new CommonLabelCounter();
        m_objMaintenanceCounterCreator = new CommonMaintenanceCounter();
        m_objSidewayCommandCreator = new CommonSidewayCommand();
    }

//	============================================================================================================================
//
//	メソッド名:getAppendedCommand
//
//	============================================================================================================================

    /**
     * <p>デバイス能力に対応した変化のあった項目に対するコマンドを返す</p>
     *
     * @param lDifferenceSetting 設定の段階で差分のある項目を表すビットフィールド
     * @param objPrinterSetting  現在の設定を含むPrinterSettingオブジェクト
     * @return byte[] 差分のある項目に対してデバイスに送るべきコマンド列
     */

    @Override
    public byte[] getAppendedCommand(long lDifferenceSetting, BasePrinterSetting objPrinterSetting) {
        //	変数宣言.
        byte[] abyCommand = {};
        // Every enabled setting command goes into this one buffer in the order of the mask bits
        // tested below, and the device receives them in that order. For example, a mask of 0x0300
        // yields the line-spacing command followed by the alignment command.
        ByteArray objByteArray = new ByteArray();
        // The line-spacing branch (0x0100) and the left-margin branch (0x0400) share this flag.
        // When both bits are set, the setting-sheet selection is emitted once, ahead of the first
        // of them, instead of twice.
        boolean bAddedSettingSheetCommand = false;        // SettingSheetコマンドを付加したかどうかを保持する
        // Both flags are set whenever their mask bit is present, even if the value was -1 and no
        // command was emitted. They are passed to resetESCSequence so the reset does not append a
        // default alignment or margin after the one handled in this call.
        boolean bAppendAlignment = false;                // パラメータを描画設定値で更新したかどうかを保持するフラグ
        boolean bAppendLeftMargin = false;                // パラメータを描画設定値で更新したかどうかを保持するフラグ

        // 印刷シートの選択
        if ((lDifferenceSetting & 0x0001) == 0x0001) {
            // For station 1 the slip selection setting replaces the station index, so the print
            // sheet chosen follows the active slip selection. A -1 from either source leaves the
            // sheet unchanged.
            int iSetting = objPrinterSetting.getStation();
            if (iSetting == 1) {
                iSetting = objPrinterSetting.getSlipSelection();
            }
            // The second station argument is -1, so getCommandSelectPrintSheet ORs no
            // second-station bit into its parameter.
            if (iSetting != -1) {
                // ステーション選択要。
                objByteArray.append(getCommandSelectPrintSheet(iSetting, -1));
            }
        }

        //	 コードページの選択.
        if ((lDifferenceSetting & 0x0002) == 0x0002) {
            // A character set of -1 means no code page command is built, even when the bit is set.
            int iSetting = objPrinterSetting.getCharacterSet();
            if (iSetting != -1) {
                // The kanji flag is true when the capability object reports at least one kanji
                // font for the current station. The international flag is true when an
                // international character set is configured (not -1). This line reads the
                // capability object, so it throws NullPointerException if setDeviceCapability was
                // never called.
                objByteArray.append(getCommandCodepage(
                        iSetting,
                        (m_objDeviceCapabilityStruct.getKanjiFontNumber(objPrinterSetting.getStation()) > 0),
                        (objPrinterSetting.getInternationalCharacter() != -1)));
            }
        }

        //	国際文字の選択.
        if ((lDifferenceSetting & 0x0004) == 0x0004) {
            // As in the other value-driven branches, a value of -1 means the bit is ignored and
            // nothing is appended.
            int iSetting = objPrinterSetting.getInternationalCharacter();
            if (iSetting != -1) {
                objByteArray.append(getCommandInternationalChar(iSetting));
            }
        }

        //	Fontの選択または設定.
        if ((lDifferenceSetting & 0x0008) == 0x0008) {
            // The typeface index drives the font type command. The typeface name only decides
            // whether a quality command is placed before it.
            int iSetting = objPrinterSetting.getFontTypeface();
            String strSetting = objPrinterSetting.getFontTypefaceName();
            if (iSetting != -1) {
                int iQuality = 1;

                // When the name matches the checked literal, a quality command with the default
                // quality 1 for the current station is appended ahead of the font type command.
                if (strSetting.equals("")) {
                    objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
                } else {
                    if (strSetting.equals("")) {
                        iQuality = objPrinterSetting.getLetterQuality();
                        if (iQuality != -1) {
                            objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
                        }
                    }
                }
                // Appended for any typeface index other than -1. getCommandFontType itself
                // produces bytes only for index 1, so other indexes add nothing here.
                objByteArray.append(getCommandFontType(iSetting, objPrinterSetting.getStation()));
            }
        }

        //	回転印刷モードの設定.
        if ((lDifferenceSetting & 0x0010) == 0x0010) {
            // bDirection is passed on only when bAddCommand is set. Both start false, so unknown
            // rotation modes append nothing.
            boolean bDirection = false;
            boolean bAddCommand = false;

            // Normal rotation maps to false and 180-degree rotation to true. Any other rotation
            // mode leaves bAddCommand false, and this bit contributes no bytes.
            if (objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_NORMAL) {
                bDirection = false;
                bAddCommand = true;
            } else if (objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_ROTATE180) {
                bDirection = true;
                bAddCommand = true;
            }
            // Upside-down printing is built by the sideway helper through getCommandUpsideDown.
            if (bAddCommand)
                objByteArray.append(getCommandUpsideDown(bDirection));
        }

        //	Fontの設定.
        if ((lDifferenceSetting & 0x0020) == 0x0020) {
            int iSetting = objPrinterSetting.getFontIndex();
            int iStation = objPrinterSetting.getStation();
            if (iSetting != -1) {
                // Only the font index is forwarded; bold, underline, height and width arrive as
                // false or 0. In the print-mode form of getCommandFont none of those bits can be
                // set. Example: font index 1 gives a print-mode byte of 0x01, followed by any
                // kanji font selection.
                objByteArray.append(getCommandFont(iSetting, false, 0, 0, 0, iStation));
            }
        }

        //	文字間隔、行間隔の設定.
        if ((lDifferenceSetting & 0x0040) == 0x0040) {
            // The line height setting is sent through the character-spacing (condense) command.
            // That command returns nothing for values above 255.
            int iSetting = objPrinterSetting.getLineHeight();
            if (iSetting != -1) {
                // The station index is passed along, though getCommandCondense does not read it.
                objByteArray.append(getCommandCondense(iSetting, objPrinterSetting.getStation()));
            }
        }

        //	印刷品質レターコードの設定.
        if ((lDifferenceSetting & 0x0080) == 0x0080) {
            // This comes after the font commands of bits 0x0008 and 0x0020. When those bits are
            // also set, this quality command is the last quality setting in the batch.
            int iSetting = objPrinterSetting.getLetterQuality();
            if (iSetting != -1) {
                objByteArray.append(getCommandQuality(iSetting, objPrinterSetting.getStation()));
            }
        }

        //	行送り量の設定.
        if ((lDifferenceSetting & 0x0100) == 0x0100) {
            // Line spacing is applied to the setting sheet, so a sheet selection is placed first
            // unless the left-margin branch has not run yet and this branch already did it. Only
            // the first of the two adds it.
            int iSetting = objPrinterSetting.getLineSpacing();
            if (iSetting != -1) {
                //	ステーション選択要.
                if (!bAddedSettingSheetCommand) {
                    // The same slip substitution as in the print-sheet branch. A resolved index of
                    // -1 skips the sheet selection but not the line-spacing command.
                    int iStationIndex = objPrinterSetting.getStation();
                    if (iStationIndex == 1)
                        iStationIndex = objPrinterSetting.getSlipSelection();
                    if (iStationIndex != -1) {
                        // The flag is raised only after a selection was appended. If the station
                        // resolved to -1, the left-margin branch will try again.
                        objByteArray.append(getCommandSelectSettingSheet(iStationIndex));
                        bAddedSettingSheetCommand = true;
                    }
                }
                // Sent even when no sheet selection was added. getCommandSetLF returns nothing for
                // values outside 0 to 255.
                objByteArray.append(getCommandSetLF(iSetting));
            }
        }

        //	配置の設定.
        if ((lDifferenceSetting & 0x0200) == 0x0200) {
            int iSetting = objPrinterSetting.getAlignment();
            if (iSetting != -1) {
                objByteArray.append(getCommandAlignment(iSetting, objPrinterSetting.getStation()));
            }
            // Set outside the -1 test. A present bit then always stops the reset step from adding
            // a default alignment, even when nothing was appended here.
            bAppendAlignment = true;
        }

        //	インデントの設定.
        if ((lDifferenceSetting & 0x0400) == 0x0400) {
            // A left margin of -1 skips both the sheet selection and the margin command, but
            // bAppendLeftMargin is still set below.
            int iSetting = objPrinterSetting.getLeftMargin();
            if (iSetting != -1) {
                //	ステーション選択要.
                if (!bAddedSettingSheetCommand) {
                    // The same station resolution as the line-spacing branch, used only if that
                    // branch did not already add the sheet selection.
                    int iStationIndex = objPrinterSetting.getStation();
                    if (iStationIndex == 1) {
                        iStationIndex = objPrinterSetting.getSlipSelection();
                    }
                    if (iStationIndex != -1) {
                        objByteArray.append(getCommandSelectSettingSheet(iStationIndex));
                        bAddedSettingSheetCommand = true;
                    }
                }
                // The raw station index is passed here, while the sheet selection above may have
                // used the slip-substituted index. getCommandLeftMargin uses this index for its
                // capability check.
                objByteArray.append(getCommandLeftMargin(iSetting, objPrinterSetting.getStation()));
            }
            // Like bAppendAlignment, this stops the reset step from adding a zero left margin
            // after the one handled in this batch.
            bAppendLeftMargin = true;
        }

        //	ESCシーケンスのリセット.
        if ((lDifferenceSetting & 0x0800) == 0x0800) {
            // This runs last, so the defaults it restores come after every other command in the
            // batch. Example: mask 0x0A00 emits the alignment command, then a reset that includes
            // a zero left margin but no default alignment.
            objByteArray.append(resetESCSequence(objPrinterSetting, bAppendAlignment, bAppendLeftMargin));
        }
        // Returns the bytes gathered from the branches above. When no tested bit is set in the
        // mask, nothing was appended to the buffer.
        return (abyCommand = objByteArray.getBytes());
    }

//	============================================================================================================================
//
//	メソッド名:setDeviceCapability
//
//	============================================================================================================================

    /**
     * <p>デバイスCapabilityオブジェクトを設定する</p>
     *
     * @param objDeviceCapability DeviceCapabilityStruct オブジェクト
     */

    @Override
    public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability) {
        // Stored by reference and read by many getters: station presence, cutter type, head type,
        // font multipliers, underline limit, alignment, margin and reverse-video capability. Until
        // this is called, those getters throw NullPointerException when they reach the lookup.
        m_objDeviceCapabilityStruct = objDeviceCapability;
    }

//	============================================================================================================================
//
//	メソッド名:setLogo
//
//	============================================================================================================================

    /**
     * <p>Top Logo、Bottom Logoの文字列を保持する</p>
     *
     * @param iLocation 1:Top Logo、2:Bottom Logo
     * @param strData Logo文字列
     * @throws IllegalParameterException 第一パラメーターに無効な値を指定した場合、もしくは
     *                                   第二パラメーターにnullを指定した場合
     */

    @Override
    public void setLogo(int iLocation, String strData) throws IllegalParameterException {
        // The location is checked before the data, so an invalid location is reported even when
        // the data is also null. Both failures use error code 106, unlike the -1 used by the
        // command setters.
        if (iLocation == 1 ||
                iLocation == 2) {
        } else
            throw new IllegalParameterException(106, "The first parameter is an invalid parameter.");

        // A null logo is rejected rather than turned into an empty string, unlike the command
        // setters.
        if (strData == null)
            throw new IllegalParameterException(106, "The second parameter is an invalid parameter.");

        // After the checks above only 1 or 2 can reach this switch, so the default branch is never
        // taken.
        switch (iLocation) {
            case 1:
                m_strTopLogo = strData;
                break;

            case 2:
                m_strBottomLogo = strData;
                break;

            default:
                break;
        }
    }

//	============================================================================================================================
//
//	メソッド名:getLogo
//
//	============================================================================================================================

    /**
     * <p>パラメーターで指定されたLogoの文字列を返す</p>
     *
     * @param iLocation 1:Top Logo、2:Bottom Logo
     * @return 指定されたLogoの文字列
     */

    @Override
    public String getLogo(int iLocation) {
        // Returned unchanged for any location other than 1 or 2.
        String strData = "";

        // Unknown locations fall through without a match and return the empty initial value
        // instead of throwing, unlike setLogo.
        switch (iLocation) {
            case 1:
                strData = m_strTopLogo;
                break;

            case 2:
                strData = m_strBottomLogo;
                break;
        }
        return strData;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPrintLF
//
//	============================================================================================================================

    /**
     * <p>印刷＆LFコマンドを保持する</p>
     *
     * @param strNewCommand 印刷＆LFコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPrintLF(String strNewCommand) throws IllegalParameterException {
        // Null is turned into an empty string first, so the equals checks below cannot throw
        // NullPointerException.
        if (strNewCommand == null)
            strNewCommand = "";

        // The field is cleared before the check. A rejected value therefore throws
        // IllegalParameterException with code -1 and also discards the prefix stored earlier, so
        // the old command does not survive a failed set.
        m_strPrintLFCommand = "";
        // The input is accepted only when it equals one of the listed literal forms. Most command
        // setters in this class follow this same pattern.
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandPrintLF.");
        } else
            m_strPrintLFCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPrintLF
//
//	============================================================================================================================

    /**
     * <p>行数ぶんの印刷＆LFコマンドを返す</p>
     *
     * @param iLfNumber 送る行数
     * @return byte[] 行数ぶんの印刷＆LFコマンド
     */

    @Override
    public byte[] getCommandPrintLF(int iLfNumber) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Bytes are built only when the stored prefix matches the checked form. Otherwise the
        // empty array is returned for any line count.
        if (m_strPrintLFCommand.equals("")) {
            // Negative counts produce nothing. Zero still produces one command, because the loop
            // below is a do-while.
            if (iLfNumber < 0)
                return abyCommand;

            byte byLF = 0;
            // The count is split into chunks of at most 255, each sent as the prefix plus one
            // count byte. Example: 600 lines gives 255, 255 and 90; 255 gives one chunk of 255; 0
            // gives one chunk carrying 0.
            do {
                if (iLfNumber > 0xff) {
                    byLF = (byte) 0xff;
                    iLfNumber -= 0xff;
                }else{
                    byLF = (byte) iLfNumber;
                    iLfNumber = 0;
                }

                // The prefix is repeated before every chunk, so each chunk is a complete command.
                objByteArray.append(m_strPrintLFCommand);
                objByteArray.append(byLF);
            } while (iLfNumber != 0);

            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandUnitFeed
//
//	============================================================================================================================

    /**
     * <p>ユニットフィードコマンドを保持する</p>
     *
     * @param strNewCommand ユニットフィードコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandUnitFeed(String strNewCommand) throws IllegalParameterException {
        // Same scheme as setCommandPrintLF: null becomes empty, the field is cleared, and anything
        // other than the accepted literals throws with code -1.
        if (strNewCommand == null)
            strNewCommand = "";

        // Clearing first means a failed call leaves no unit feed prefix stored.
        m_strUnitFeedCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandUnitFeed.");
        } else
            m_strUnitFeedCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandUnitFeed
//
//	============================================================================================================================

    /**
     * <p>指定数ぶんのユニットフィードコマンドを返す</p>
     *
     * @param iFeed 送るユニット数
     * @return byte[] 指定数ぶんのユニットフィードコマンド
     */

    @Override
    public byte[] getCommandUnitFeed(int iFeed) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Nothing is emitted unless the stored prefix matches the checked form.
        if (m_strUnitFeedCommand.equals("")) {
            // A negative feed returns the empty array before any chunking.
            if (iFeed < 0)
                return abyCommand;

            byte byFeed = 0;
            // Feed units are split into chunks of at most 255, each with its own prefix. Example:
            // 510 gives two chunks of 255; 300 gives 255 then 45; 0 gives one chunk of 0.
            do {
                if (iFeed >= 0xff) {
                    byFeed = (byte) 0xff;
                    iFeed -= 0xff;
                }else{
                    byFeed = (byte) iFeed;
                    iFeed = 0;
                }

                objByteArray.append(m_strUnitFeedCommand);
                objByteArray.append(byFeed);
            } while (iFeed != 0);

            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSelectPrinter
//
//	============================================================================================================================

    /**
     * <p>プリンター選択コマンドを保持する</p>
     *
     * @param strNewCommand プリンター選択コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSelectPrinter(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Cleared before the check, so an invalid argument leaves no printer selection command
        // stored.
        m_strSelectPrinterCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectPrinter.");
        } else
            m_strSelectPrinterCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSelectPrinter
//
//	============================================================================================================================

    /**
     * <p>プリンター選択コマンドを返す</p>
     *
     * @return byte[] プリンター選択コマンド
     */

    @Override
    public byte[] getCommandSelectPrinter() {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // No parameter bytes are added: the stored prefix is emitted as it is when it matches the
        // accepted form.
        if (m_strSelectPrinterCommand.equals("")) {
            objByteArray.append(m_strSelectPrinterCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandClearError
//
//	============================================================================================================================

    /**
     * <p>エラークリアコマンドを保持する</p>
     *
     * @param strNewCommand エラークリアコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandClearError(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The error-clear prefix is dropped before the check; a rejected value leaves it empty.
        m_strClearErrorCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandClearError.");
        } else
            m_strClearErrorCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandClearError
//
//	============================================================================================================================

    /**
     * <p>エラークリアコマンドを返す</p>
     *
     * @return byte[] エラークリアコマンド
     */

    @Override
    public byte[] getCommandClearError() {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Sent without a parameter, like the printer selection command, when the stored value
        // matches.
        if (m_strClearErrorCommand.equals("")) {
            objByteArray.append(m_strClearErrorCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandGetStatusRealTime
//
//	============================================================================================================================

    /**
     * <p>リアルタイムステータスコマンドを保持する</p>
     *
     * @param strNewCommand リアルタイムステータスコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandGetStatusRealTime(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The real-time status prefix is reset before the check, so an invalid value disables
        // getCommandGetStatusRealTime until a valid prefix is set.
        m_strGetStatusRealtimeCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandGetStatusRealTime.");
        } else
            m_strGetStatusRealtimeCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandGetStatusRealTime
//
//	============================================================================================================================

    /**
     * <p>ステータスリクエストコマンドを返す</p>
     *
     * @param iStatusType ステータス種別(1～6)
     * @return byte[] ステータスリクエストコマンド
     */

    @Override
    public byte[] getCommandGetStatusRealTime(int iStatusType) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // The status byte equals the requested type number. Types 4 to 6 are produced only when
        // the capability object reports the matching station; any other type returns an empty
        // array.
        if (m_strGetStatusRealtimeCommand.equals("")) {
            byte byStatusType = 0;
            switch (iStatusType) {
                case 1:
                    byStatusType = 1;
                    break;

                case 2:
                    byStatusType = 2;
                    break;

                case 3:
                    byStatusType = 3;
                    break;

                case 4:
                    // Type 4 needs station 0 or station 2; with neither present nothing is sent.
                    // This reads the capability object, so that object must have been set.
                    if (m_objDeviceCapabilityStruct.getStationPresent(0) == false &&
                            m_objDeviceCapabilityStruct.getStationPresent(2) == false)
                        return abyCommand;
                    byStatusType = 4;
                    break;

                case 5:
                    // Type 5 depends on station 1 alone.
                    if (m_objDeviceCapabilityStruct.getStationPresent(1) == false)
                        return abyCommand;
                    byStatusType = 5;
                    break;

                case 6:
                    // Type 6 depends on station 3 alone.
                    if (m_objDeviceCapabilityStruct.getStationPresent(3) == false)
                        return abyCommand;
                    byStatusType = 6;
                    break;

                default:
                    return abyCommand;
            }
            // The prefix comes first, then the single type byte. Example: type 2 sends the prefix
            // followed by 2.
            objByteArray.append(m_strGetStatusRealtimeCommand);
            objByteArray.append(byStatusType);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPanelSwitch
//
//	============================================================================================================================

    /**
     * <p>パネルスイッチ制御コマンドを保持する</p>
     *
     * @param strNewCommand パネルスイッチ制御コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPanelSwitch(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The panel switch prefix is cleared first, as in the other setters.
        m_strPanelSwitchCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandPanelSwitch.");
        } else
            m_strPanelSwitchCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPanelSwitch
//
//	============================================================================================================================

    /**
     * <p>パネルスイッチ制御コマンドを返す</p>
     *
     * @param bSwitch true:有効、false:無効
     * @return byte[] パネルスイッチ制御コマンド
     */

    @Override
    public byte[] getCommandPanelSwitch(boolean bSwitch) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        if (m_strPanelSwitchCommand.equals("")) {
            byte bySwitch = 0;
            // The mapping is inverted relative to the argument: true (enable) sends 0x00 and false
            // (disable) sends 0x01.
            if (bSwitch)
                bySwitch = 0x00;    // enable
            else
                bySwitch = 0x01;    // disable

            objByteArray.append(m_strPanelSwitchCommand);
            objByteArray.append(bySwitch);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandClearData
//
//	============================================================================================================================

    /**
     * <p>未印刷データクリアコマンドを保持する</p>
     *
     * @param strNewCommand 未印刷データクリアコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandClearData(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // A rejected value also wipes the previously stored data-clear prefix.
        m_strClearDataCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandClearData.");
        } else
            m_strClearDataCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandClearData
//
//	============================================================================================================================

    /**
     * <p>未印刷データクリアコマンドを返す</p>
     *
     * @return byte[] 未印刷データクリアコマンド
     */

    @Override
    public byte[] getCommandClearData() {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Sent as it is, with no parameter, when the stored value matches.
        if (m_strClearDataCommand.equals("")) {
            objByteArray.append(m_strClearDataCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSelectSettingSheet
//
//	============================================================================================================================

    /**
     * <p>設定シート選択コマンドを保持する</p>
     *
     * @param strNewCommand 設定シート選択コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSelectSettingSheet(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The setting-sheet prefix is cleared before the check. A failed set leaves
        // getCommandSelectSettingSheet producing nothing until a valid prefix is stored.
        m_strSelectSettingSheetCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectSettingSheet.");
        } else
            m_strSelectSettingSheetCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSelectSettingSheet
//
//	============================================================================================================================

    /**
     * <p>設定シート選択コマンドを返す</p>
     *
     * @param iStationIndex 送るステーション
     * @return 設定シート選択コマンド
     */

    @Override
    public byte[] getCommandSelectSettingSheet(int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Stations 0 to 4 are counted from the capability object. When at most one is present no
        // selection is needed, and an empty array is returned.
        if (m_strSelectSettingSheetCommand.equals("")) {
            //	Stationの個数を取得する.
            int iStationCount = 0;
            if (m_objDeviceCapabilityStruct.getStationPresent(2) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(0) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(1) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(3) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(4) == true)
                iStationCount++;

            // Example: a device reporting only station 2 counts 1 and returns empty, whatever
            // index is requested.
            if (iStationCount <= 1)
                return abyCommand;

            //	Stationのコマンドを取得する.
            byte byCommand = 0;
            // Station index maps to the parameter as follows: 0 gives 0x02, 1 gives 0x04, 2 gives
            // 0x01 and 3 gives 0x08. Any other index leaves byCommand at 0 and still sends the
            // prefix with a 0 parameter, unlike getCommandSelectPrintSheet, which returns empty
            // for such indexes.
            switch (iStationIndex) {
                case 0:
                    byCommand = 0x02;
                    break;
                case 1:
                    byCommand = 0x04;
                    break;
                case 2:
                    byCommand = 0x01;
                    break;
                case 3:
                    byCommand = 0x08;
                    break;
                default:
                    break;
            }

            objByteArray.append(m_strSelectSettingSheetCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSelectActiveSheet
//
//	============================================================================================================================

    /**
     * <p>アクティブ印字シート選択コマンドを保持する</p>
     *
     * @param strNewCommand アクティブ印字シート選択コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSelectActiveSheet(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // A rejected value leaves the active-sheet prefix empty.
        m_strSelectActiveSheetCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectActiveSheet.");
        } else
            m_strSelectActiveSheetCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSelectActiveSheet
//
//	============================================================================================================================

    /**
     * <p>アクティブ印字シート選択コマンドを返す</p>
     *
     * @param iStationIndex 送るステーション
     * @return アクティブ印字シート選択コマンド
     */

    @Override
    public byte[] getCommandSelectActiveSheet(int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Same station count and index mapping as getCommandSelectSettingSheet; only the stored
        // prefix differs.
        if (m_strSelectActiveSheetCommand.equals("")) {
            //	Stationの個数を取得する.
            int iStationCount = 0;
            if (m_objDeviceCapabilityStruct.getStationPresent(2) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(0) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(1) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(3) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(4) == true)
                iStationCount++;

            if (iStationCount <= 1)
                return abyCommand;

            //	Stationのコマンドを取得する.
            byte byCommand = 0;
            // An unmapped index, such as 4, still sends the prefix with parameter 0 here.
            switch (iStationIndex) {
                case 0:
                    byCommand = 0x02;
                    break;
                case 1:
                    byCommand = 0x04;
                    break;
                case 2:
                    byCommand = 0x01;
                    break;
                case 3:
                    byCommand = 0x08;
                    break;
                default:
                    break;
            }

            objByteArray.append(m_strSelectActiveSheetCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandCutter
//
//	============================================================================================================================

    /**
     * <p>カッターコマンドを保持する</p>
     *
     * @param strNewCommand カッターコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandCutter(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Three literal forms are accepted here. getCommandCutter chooses its parameter encoding
        // by which of them is stored.
        m_strCutterCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter");
        } else
            m_strCutterCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandCutter
//
//	============================================================================================================================

    /**
     * <p>指定パーセンテージによるカッターコマンドを返す</p>
     *
     * @param iPercentage カットのパーセンテージ(0～100)
     * @return byte[] カットコマンド
     */

    @Override
    public byte[] getCommandCutter(int iPercentage) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        //	パーセンテージを確認.
        if (iPercentage > 100 ||
                iPercentage < 0) {
            return abyCommand;
        }

        // Together with the range test above, only 1 to 100 percent can produce a command; 0 is
        // treated as no cut and values outside 0 to 100 are refused silently.
        if (iPercentage == 0)
            return abyCommand;

        // First stored form: a single cut-type byte follows the prefix.
        if (m_strCutterCommand.equals("")) {
            byte byCommand = 0;
            // In this form only 100 percent can give a full cut, and only when bit 0x10 of the
            // cutter type is set. Otherwise, and for 1 to 99, the partial-cut parameter 0x01 is
            // sent. Example: 100 with cutter type 0x11 sends 0x00; with 0x01 it sends 0x01.
            if (iPercentage == 100) {
                // The cutter type is read for station index 0, whatever station the cut is meant
                // for.
                int iCutterType = m_objDeviceCapabilityStruct.getCutterType(0);
                if ((iCutterType & 0x10) == 0x10)
                    byCommand = 0x00;    // FullCut
                else
                    byCommand = 0x01;    // PartialCut
            } else if (iPercentage < 100 &&
                    iPercentage >= 80) {
                byCommand = 0x01;        // PartialCut
            } else
                byCommand = 0x01;    // PartialCut

            objByteArray.append(m_strCutterCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        } // End of if.
        else if (m_strCutterCommand.equals("")) {
            byte byCommand = 0;
            // In the second form the parameter is 0x69 for 80 to 100 percent and 0x6D for 1 to 79.
            // Example: 90 sends 0x69 and 50 sends 0x6D.
            if (iPercentage == 100)
                byCommand = 0x69;
            else if (iPercentage < 100 &&
                    iPercentage >= 80)
                byCommand = 0x69;
            else
                byCommand = 0x6D;

            objByteArray.append(m_strCutterCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        } // End of else if.

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandMarkFeed
//
//	============================================================================================================================

    /**
     * <p>ブラックマークフィードコマンドを保持する</p>
     *
     * @param strNewCommand ブラックマークフィードコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandMarkFeed(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The black mark feed prefix is cleared before the three-way check, so an invalid value
        // disables mark feed output.
        m_strMarkFeedCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandMarkFeed");
        } else
            m_strMarkFeedCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandMarkFeed
//
//	============================================================================================================================

    /**
     * <p>フィードタイプに応じたブラックマークフィードコマンドを返す</p>
     *
     * @param iFeedType フィードタイプ(1, 2, 4, 8)
     * @return byte[] ブラックマークフィードコマンド
     */

    @Override
    public byte[] getCommandMarkFeed(int iFeedType) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // In the first form, type 1 emits the stored prefix alone and type 8 emits a single 0x0C
        // byte without the prefix. Types 2, 4 and any other value produce an empty array.
        if (m_strMarkFeedCommand.equals("")) {
            switch (iFeedType) {
                case 1:
                    objByteArray.append(m_strMarkFeedCommand);
                    break;

                case 8:
                    // Only this one byte is appended; the stored prefix is not added for type 8.
                    objByteArray.append((byte) 0x0C);
                    break;

                default:
                    break;
            }
            abyCommand = objByteArray.getBytes();
        } else if (m_strMarkFeedCommand.equals("")) {
            // In the second form, types 1, 2, 4 and 8 each choose a literal suffix that follows
            // the stored prefix. Any other type returns empty before the buffer is touched.
            String strCommand = "";
            switch (iFeedType) {
                case 1:
                    strCommand = "";
                    break;

                case 2:
                    strCommand = "";
                    break;

                case 4:
                    strCommand = "";
                    break;

                case 8:
                    strCommand = "";
                    break;

                default:
                    return abyCommand;
            }
            objByteArray.append(m_strMarkFeedCommand);
            objByteArray.append(strCommand);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipRemove
//
//	============================================================================================================================

    /**
     * <p>伝票排出コマンドを保持する</p>
     *
     * @param strNewCommand 伝票排出コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSlipRemove(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The slip-remove prefix is reset before the check, so an invalid value leaves
        // getCommandSlipRemove returning nothing.
        m_strSlipRemoveCommand = "";
        // The form-feed string is one of the accepted values. getCommandSlipRemove emits it as the
        // whole command when it is stored.
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("\f") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipRemove.");
        } else
            m_strSlipRemoveCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipRemove
//
//	============================================================================================================================

    /**
     * <p>伝票排出コマンドを返す</p>
     *
     * @return byte[] 伝票排出コマンド
     */

    @Override
    public byte[] getCommandSlipRemove() {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Both branches emit the stored string as it is and differ only in which accepted form
        // they match. A stored value matching neither yields an empty array.
        if (m_strSlipRemoveCommand.equals("\f")) {
            objByteArray.append(m_strSlipRemoveCommand);
            abyCommand = objByteArray.getBytes();
        } else if (m_strSlipRemoveCommand.equals("")) {
            objByteArray.append(m_strSlipRemoveCommand);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipReverseEject
//
//	============================================================================================================================

    /**
     * <p>伝票排出方向コマンドを保持する</p>
     *
     * @param strNewCommand 伝票排出方向コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSlipReverseEject(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Cleared first; a rejected value leaves the eject direction command empty.
        m_strSlipReverseEject = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipReverseEject.");
        } else
            m_strSlipReverseEject = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipReverseEject
//
//	============================================================================================================================

    /**
     * <p>伝票排出方向コマンドを返す</p>
     *
     * @param bReverseEject true:逆方向に排出する。false:順方向に排出する。
     * @return byte[] 伝票排出方向コマンド
     */

    @Override
    public byte[] getCommandSlipReverseEject(boolean bReverseEject) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        if (m_strSlipReverseEject.equals("")) {
            byte byCommand = 0;
            // true (reverse eject) sends 0x01 and false sends 0x00 after the stored prefix.
            if (bReverseEject)
                byCommand = 0x01;
            else
                byCommand = 0x00;

            objByteArray.append(m_strSlipReverseEject);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipRelease
//
//	============================================================================================================================

    /**
     * <p>伝票クランプ解除コマンドを保持する</p>
     *
     * @param strNewCommand 伝票クランプ解除コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSlipRelease(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Three forms are accepted; the field is emptied before the check, as elsewhere.
        m_strSlipReleaseCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipRelease.");
        } else
            m_strSlipReleaseCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipRelease
//
//	============================================================================================================================

    /**
     * <p>伝票クランプ解除コマンドを返す</p>
     *
     * @return byte[] 伝票クランプ解除コマンド
     */

    @Override
    public byte[] getCommandSlipRelease() {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Whichever form matches is emitted as it is, with no parameter byte.
        if (m_strSlipReleaseCommand.equals("")) {
            objByteArray.append(m_strSlipReleaseCommand);
            abyCommand = objByteArray.getBytes();
        } else if (m_strSlipReleaseCommand.equals("")) {
            objByteArray.append(m_strSlipReleaseCommand);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipSide
//
//	============================================================================================================================

    /**
     * <p>伝票面選択コマンドを保持する</p>
     *
     * @param strNewCommand 伝票面選択コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSlipSide(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // An invalid slip-side prefix is not kept; the field stays cleared.
        m_strSlipSideCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipSide.");
        } else
            m_strSlipSideCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipSide
//
//	============================================================================================================================

    /**
     * <p>伝票面選択コマンドを返す</p>
     *
     * @param iSide 伝票面(1または2)
     * @return byte[] 伝票面選択コマンド
     */

    @Override
    public byte[] getCommandSlipSide(int iSide) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Side 1 sends 0x04. Side 2 sends 0x44, but only when the capability object reports
        // station 4.
        if (m_strSlipSideCommand.equals("")) {
            byte byCommand = 0;
            switch (iSide) {
                case 1:
                    byCommand = 0x04;
                    break;

                case 2:
                    // Without station 4, side 2 returns empty. Any side other than 1 or 2 also
                    // returns empty at the default branch.
                    if (m_objDeviceCapabilityStruct.getStationPresent(4) == false)
                        return abyCommand;

                    byCommand = 0x44;
                    break;

                default:
                    return abyCommand;
            }

            objByteArray.append(m_strSlipSideCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipCheckCanTOF
//
//	============================================================================================================================

    /**
     * <p>伝票検索コマンドを保持する</p>
     *
     * @param strNewCommand 伝票検索コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSlipCheckCanTOF(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The slip search prefix is cleared before validation.
        m_strSlipCheckCanTOF = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter");
        } else
            m_strSlipCheckCanTOF = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipCheckCanTOF
//
//	============================================================================================================================

    /**
     * <p>伝票検索コマンドを返す</p>
     *
     * @return byte[] 伝票検索コマンド
     */

    @Override
    public byte[] getCommandSlipCheckCanTOF() {
        byte[] byteCommand = {};

        // Emitted with no parameter. The buffer is made only when the stored form matches.
        if (m_strSlipCheckCanTOF.equals("")) {
            ByteArray objByteArray = new ByteArray();
            objByteArray.append(m_strSlipCheckCanTOF);
            byteCommand = objByteArray.getBytes();
        }

        return byteCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipTOF
//
//	============================================================================================================================

    /**
     * <p>伝票サーチコマンドを保持する</p>
     *
     * @param strNewCommand 伝票サーチコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSlipTOF(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // As in the other setters, a rejected value drops the previous prefix.
        m_strSlipTofCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipTOF");
        } else
            m_strSlipTofCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipTOF
//
//	============================================================================================================================

    /**
     * <p>伝票サーチコマンドを返す</p>
     *
     * @return byte[] 伝票サーチコマンド
     */

    @Override
    public byte[] getCommandSlipTOF() {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // The stored prefix is sent as it is, without a parameter.
        if (m_strSlipTofCommand.equals("")) {
            objByteArray.append(m_strSlipTofCommand);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipLED
//
//	============================================================================================================================

    /**
     * <p>伝票LEDコマンドを保持する</p>
     *
     * @param strNewCommand 伝票LEDコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSlipLED(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The LED prefix is cleared first, so a bad value turns LED commands off.
        m_strSlipLedCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipLED.");
        } else
            m_strSlipLedCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipLED
//
//	============================================================================================================================

    /**
     * <p>伝票LEDコマンドを返す</p>
     *
     * @param iLEDMode LEDモード(0～2)
     * @return byte[] 伝票LEDコマンド
     */

    @Override
    public byte[] getCommandSlipLED(int iLEDMode) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        if (m_strSlipLedCommand.equals("")) {
            byte byCommand;
            // The LED mode is not copied directly: 0 maps to 0x00, 1 to 0x02 and 2 to 0x01. Modes
            // outside 0 to 2 give an empty array.
            switch (iLEDMode) {
                case 0:
                    byCommand = 0x00;
                    break;
                case 1:
                    byCommand = 0x02;
                    break;
                case 2:
                    byCommand = 0x01;
                    break;
                default:
                    return abyCommand;
            }
            objByteArray.append(m_strSlipLedCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipCancelInsertion
//
//	============================================================================================================================

    /**
     * <p>伝票挿入キャンセルコマンドを保持する</p>
     *
     * @param strNewCommand 伝票挿入キャンセルコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSlipCancelInsertion(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Three literal forms are accepted for cancelling insertion.
        m_strSlipCancelInsertionCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipCancelInsertion");
        } else
            m_strSlipCancelInsertionCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipCancelInsertion
//
//	============================================================================================================================

    /**
     * <p>伝票挿入キャンセルコマンドを返す</p>
     *
     * @return byte[] 伝票挿入キャンセルコマンド
     */

    @Override
    public byte[] getCommandSlipCancelInsertion() {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Either accepted form is sent as it is, with no parameter.
        if (m_strSlipCancelInsertionCommand.equals("")) {
            objByteArray.append(m_strSlipCancelInsertionCommand);
            abyCommand = objByteArray.getBytes();
        } else if (m_strSlipCancelInsertionCommand.equals("")) {
            objByteArray.append(m_strSlipCancelInsertionCommand);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipRemain
//
//	============================================================================================================================

    /**
     * <p>伝票確認コマンドを保持する</p>
     *
     * @param strNewCommand 伝票確認コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSlipRemain(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The slip-remain prefix is cleared before the three-way check.
        m_strSlipRemainCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipRemain.");
        } else
            m_strSlipRemainCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipRemain
//
//	============================================================================================================================

    /**
     * <p>伝票確認コマンドを返す</p>
     *
     * @return byte[] 伝票確認コマンド
     */

    @Override
    public byte[] getCommandSlipRemain() {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // No parameter is added; a stored value matching neither form yields an empty array.
        if (m_strSlipRemainCommand.equals("")) {
            objByteArray.append(m_strSlipRemainCommand);
            abyCommand = objByteArray.getBytes();
        } else if (m_strSlipRemainCommand.equals("")) {
            objByteArray.append(m_strSlipRemainCommand);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipBeginInsertion
//
//	============================================================================================================================

    /**
     * <p>伝票挿入開始コマンドを保持する</p>
     *
     * @param strNewCommand 伝票挿入開始コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSlipBeginInsertion(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // A rejected begin-insertion prefix leaves the field empty.
        m_strSlipBeginInsertion = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipBeginInsertion.");
        } else
            m_strSlipBeginInsertion = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipBeginInsertion
//
//	============================================================================================================================

    /**
     * <p>伝票挿入開始コマンドを返す</p>
     *
     * @return byte[] 伝票挿入開始コマンド
     */

    @Override
    public byte[] getCommandSlipBeginInsertion() {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Emitted as stored, with no station or parameter byte.
        if (m_strSlipBeginInsertion.equals("")) {
            objByteArray.append(m_strSlipBeginInsertion);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipEndInsertion
//
//	============================================================================================================================

    /**
     * <p>伝票挿入完了コマンドを保持する</p>
     *
     * @param strNewCommand 伝票挿入完了コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSlipEndInsertion(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The end-insertion prefix is reset before validation; three forms are accepted.
        m_strSlipEndInsertion = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipEndInsertion.");
        } else
            m_strSlipEndInsertion = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipEndInsertion
//
//	============================================================================================================================

    /**
     * <p>伝票挿入完了コマンドを返す</p>
     *
     * @param iStationIndex 送るステーション
     * @return byte[] 伝票挿入完了コマンド
     */

    @Override
    public byte[] getCommandSlipEndInsertion(int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        if (m_strSlipEndInsertion.equals("")) {
            // When station 2 or station 0 is present, the command carries a station byte: index 1
            // sends 0x04, index 3 sends 0x08, and any other index returns empty. Example: index 3
            // on such a device gives the prefix plus 0x08.
            if (m_objDeviceCapabilityStruct.getStationPresent(2) ||
                    m_objDeviceCapabilityStruct.getStationPresent(0)) {
                byte byCommand = 0;
                switch (iStationIndex) {
                    case 1:
                        byCommand = (byte) 0x04;
                        break;
                    case 3:
                        byCommand = (byte) 0x08;
                        break;
                    default:
                        return abyCommand;
                }
                objByteArray.append(m_strSlipEndInsertion);
                objByteArray.append(byCommand);
                abyCommand = objByteArray.getBytes();
            } else {
                // Without either station, the capability's minimum line spacing for the requested
                // station decides. Only a minimum of 0 emits the fixed literal sequence; any other
                // value leaves the result empty. The stored prefix is not used on this path.
                int iMinimumLineSpacing = m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex);
                if (iMinimumLineSpacing == 0) {
                    objByteArray.append("");
                    abyCommand = objByteArray.getBytes();
                }
            }
        } else if (m_strSlipEndInsertion.equals("")) {
            // In the alternate stored form the prefix is sent as it is, and the station index is
            // ignored.
            objByteArray.append(m_strSlipEndInsertion);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPosition
//
//	============================================================================================================================

    /**
     * <p>Sideway Printing時の印字位置コマンドを保持する</p>
     *
     * @param iDirection    方向
     * @param strNewCommand 印字位置コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPosition(int iDirection, String strNewCommand) throws IllegalParameterException {
        // No check is done in this class; the sideway helper receives both arguments as given.
        m_objSidewayCommandCreator.setCommandPosition(iDirection, strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPosition
//
//	============================================================================================================================

    /**
     * <p>Sideway Printing時の印字位置コマンドを返す</p>
     *
     * @param iDirection 方向
     * @param iPosition  位置
     * @return byte[] 印字位置コマンド
     */

    @Override
    public byte[] getCommandPosition(int iDirection, int iPosition) {
        // The helper builds the command from the position prefix stored through setCommandPosition
        // on this same instance.
        return m_objSidewayCommandCreator.getCommandPosition(iDirection, iPosition);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPageBegin
//
//	============================================================================================================================

    /**
     * <p>Sideway Printing時のページ印刷開始時のコマンドを保持する</p>
     *
     * @param strNewCommand ページ印刷開始時のコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPageBegin(String strNewCommand) throws IllegalParameterException {
        // The page-begin prefix is stored in the sideway helper, not in a field of this class.
        m_objSidewayCommandCreator.setCommandPageBegin(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPageBegin
//
//	============================================================================================================================

    /**
     * <p>Sideway Printing時のページ印刷開始時のコマンドを返す</p>
     *
     * @param iRotate 回転指定
     * @param iWidth  印字範囲の幅
     * @param iHeight 印字範囲の高さ
     * @return byte[] ページ印刷開始時のコマンド
     */

    @Override
    public byte[] getCommandPageBegin(int iRotate, int iWidth, int iHeight) {
        // Rotation, width and height are forwarded unchanged.
        return m_objSidewayCommandCreator.getCommandPageBegin(iRotate, iWidth, iHeight);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPageModeBegin
//
//	============================================================================================================================

    /**
     * <p>Page Mode印刷開始時のコマンドを保持する</p>
     *
     * @param iDensity      印字密度
     * @param strNewCommand Page Mode印刷開始時のコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPageModeBegin(int iDensity, String strNewCommand) throws IllegalParameterException {
        // The density and the prefix are both handed to the helper.
        m_objSidewayCommandCreator.setCommandPageModeBegin(iDensity, strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPageModeBegin
//
//	============================================================================================================================

    /**
     * <p>Page Mode印刷開始時のコマンドを返す</p>
     *
     * @param iDensity 印字密度
     * @return byte[] Page Mode印刷開始時のコマンド
     */

    @Override
    public byte[] getCommandPageModeBegin(int iDensity) {
        // Forwards to the helper method named getCommandPageModeBigin.
        return m_objSidewayCommandCreator.getCommandPageModeBigin(iDensity);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPageModeClear
//
//	============================================================================================================================

    /**
     * <p>Page Mode印刷エリア初期化コマンドを保持する</p>
     *
     * @param strNewCommand Page Mode印刷エリア初期化コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPageModeClear(String strNewCommand) throws IllegalParameterException {
        // Stored in the sideway helper, like the other page-mode prefixes.
        m_objSidewayCommandCreator.setCommandPageModeClear(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPageModeClear
//
//	============================================================================================================================

    /**
     * <p>Page Mode印刷エリア初期化コマンドを返す</p>
     *
     * @return byte[] Page Mode印刷エリア初期化コマンド
     */

    @Override
    public byte[] getCommandPageModeClear() {
        // The helper alone decides the bytes; this class adds nothing.
        return m_objSidewayCommandCreator.getCommandPageModeClear();
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPageModePrintDirection
//
//	============================================================================================================================

    /**
     * <p>Page Mode印刷方向コマンドを保持する</p>
     *
     * @param strNewCommand Page Mode印刷方向コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPageModePrintDirection(String strNewCommand) throws IllegalParameterException {
        // The print-direction prefix is kept by the sideway helper.
        m_objSidewayCommandCreator.setCommandPageModePrintDirection(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPageModePrintDirection
//
//	============================================================================================================================

    /**
     * <p>Page Mode印刷方向コマンドを返す</p>
     *
     * @param iDirection 印刷方向
     * @return byte[] Page Mode印刷方向コマンド
     */

    @Override
    public byte[] getCommandPageModePrintDirection(int iDirection) {
        // The direction value reaches the helper unchanged.
        return m_objSidewayCommandCreator.getCommandPageModePrintDirection(iDirection);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPageModePrintArea
//
//	============================================================================================================================

    /**
     * <p>Page Mode印刷エリア設定コマンドを保持する</p>
     *
     * @param strNewCommand Page Mode印刷エリア設定コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPageModePrintArea(String strNewCommand) throws IllegalParameterException {
        // The print-area prefix belongs to the sideway helper.
        m_objSidewayCommandCreator.setCommandPageModePrintArea(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPageModePrintArea
//
//	============================================================================================================================

    /**
     * <p>Page Modeにおける印字範囲の設定コマンドを返す</p>
     *
     * @param objArea 印字範囲
     * @return byte[] Page Mode印刷エリア設定コマンド
     */

    @Override
    public byte[] getCommandPageModePrintArea(Rectangle objArea) {
        // The Rectangle is handed over as is; this class does not read its fields.
        return m_objSidewayCommandCreator.getCommandPageModePrintArea(objArea);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPagePrint
//
//	============================================================================================================================

    /**
     * <p>Page Mode印刷コマンドを保持する</p>
     *
     * @param strNewCommand Page Mode印刷コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPagePrint(String strNewCommand) throws IllegalParameterException {
        // The page-print prefix is stored in the helper.
        m_objSidewayCommandCreator.setCommandPagePrint(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPagePrint
//
//	============================================================================================================================

    /**
     * <p>Page Mode印刷コマンドを返す</p>
     *
     * @return byte[] Page Mode印刷コマンド
     */

    @Override
    public byte[] getCommandPagePrint() {
        // Returns whatever the sideway helper builds.
        return m_objSidewayCommandCreator.getCommandPagePrint();
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPageCancel
//
//	============================================================================================================================

    /**
     * <p>ページキャンセルコマンドを保持する</p>
     *
     * @param strNewCommand ページキャンセルコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPageCancel(String strNewCommand) throws IllegalParameterException {
        // The page-cancel prefix is kept by the sideway helper.
        m_objSidewayCommandCreator.setCommandPageCancel(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPageCancel
//
//	============================================================================================================================

    /**
     * <p>ページキャンセルコマンドを返す</p>
     *
     * @return byte[] ページキャンセルコマンド
     */

    @Override
    public byte[] getCommandPageCancel() {
        // Forwarded with no extra bytes.
        return m_objSidewayCommandCreator.getCommandPageCancel();
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPagePrintableAreaSize
//
//	============================================================================================================================

    /**
     * <p>ページ印刷可能エリアサイズコマンドの設定を行う</p>
     *
     * @param strNewCommand ページ印刷可能エリアサイズコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPagePrintableAreaSize(String strNewCommand) throws IllegalParameterException {
        // The printable-area prefix is stored in the sideway helper.
        m_objSidewayCommandCreator.setCommandPagePrintableAreaSize(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPagePrintableAreaSize
//
//	============================================================================================================================

    /**
     * <p>ページ印刷可能エリアサイズコマンドを返す</p>
     *
     * @param iWidth  幅
     * @param iHeight 高さ
     * @param iOffset オフセット
     * @param iColor  色
     * @return byte[] ページ印刷可能エリアサイズコマンド
     */

    @Override
    public byte[] getCommandPagePrintableAreaSize(int iWidth, int iHeight, int iOffset, int iColor) {
        // All four arguments are forwarded unchanged.
        return m_objSidewayCommandCreator.getCommandPagePrintableAreaSize(iWidth, iHeight, iOffset, iColor);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandCounterFormat
//
//	============================================================================================================================

    /**
     * <p>カウンタ書式指定コマンドを保持する</p>
     *
     * @param strNewCommand カウンタ書式指定コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandCounterFormat(String strNewCommand) throws IllegalParameterException {
        // Label counter prefixes are stored in and built by the label counter helper; this class
        // keeps no copy.
        m_objLabelCounterCreator.setCommandCounterFormat(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandCounterFormat
//
//	============================================================================================================================

    /**
     * <p>カウンタ書式指定コマンドを返す</p>
     *
     * @param iColumn 桁指定
     * @param iFormat 書式
     * @return byte[] 指定桁と書式のカウンタ書式指定コマンド
     */

    @Override
    public byte[] getCommandCounterFormat(int iColumn, int iFormat) {
        // Column and format are forwarded as given.
        return m_objLabelCounterCreator.getCommandCounterFormat(iColumn, iFormat);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandCounterMode
//
//	============================================================================================================================

    /**
     * <p>カウンタ設定コマンドを保持する</p>
     *
     * @param strNewCommand カウンタ設定コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandCounterMode(String strNewCommand) throws IllegalParameterException {
        // The counter mode prefix is held by the label counter helper.
        m_objLabelCounterCreator.setCommandCounterMode(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandCounterMode
//
//	============================================================================================================================

    /**
     * <p>カウンタ設定コマンドを返す</p>
     *
     * @param iRangeStart 範囲の開始
     * @param iRangeEnd   範囲の終了
     * @param iStep       増分値
     * @param iRepeat     繰返し回数
     * @param iValue      カウンタ現在値
     * @return byte[] カウンタ設定コマンド
     */

    @Override
    public byte[] getCommandCounterMode(int iRangeStart, int iRangeEnd, int iStep, int iRepeat, int iValue) {
        // All five counter values are forwarded unchanged.
        return m_objLabelCounterCreator.getCommandCounterMode(iRangeStart, iRangeEnd, iStep, iRepeat, iValue);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandCounterPrint
//
//	============================================================================================================================

    /**
     * <p>カウンタ印刷コマンドを保持する</p>
     *
     * @param strNewCommand カウンタ印刷コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandCounterPrint(String strNewCommand) throws IllegalParameterException {
        // The counter print prefix is held by the helper.
        m_objLabelCounterCreator.setCommandCounterPrint(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandCounterPrint
//
//	============================================================================================================================

    /**
     * <p>カウンタ印刷コマンドを返す</p>
     *
     * @return byte[] カウンタ印刷コマンド
     */

    @Override
    public byte[] getCommandCounterPrint() {
        // Returns the helper's result directly.
        return m_objLabelCounterCreator.getCommandCounterPrint();
    }

//	============================================================================================================================
//
//	メソッド名:setCommandCounterValue
//
//	============================================================================================================================

    /**
     * <p>カウンタ値コマンドを保持する</p>
     *
     * @param strNewCommand カウンタ値コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandCounterValue(String strNewCommand) throws IllegalParameterException {
        // The counter value prefix is held by the label counter helper.
        m_objLabelCounterCreator.setCommandCounterValue(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandCounterValue
//
//	============================================================================================================================

    /**
     * <p>カウンタ値コマンドを返す</p>
     *
     * @param iCount カウンタ値
     * @return byte[] カウンタ値コマンド
     */

    @Override
    public byte[] getCommandCounterValue(int iCount) {
        // The count is forwarded as given.
        return m_objLabelCounterCreator.getCommandCounterValue(iCount);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandGetMaintenance
//
//	============================================================================================================================

    /**
     * <p>メンテナンスカウンタの読み取りコマンドを保持する</p>
     *
     * @param strNewCommand メンテナンスカウンタの読み取りコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandGetMaintenance(String strNewCommand) throws IllegalParameterException {
        // Maintenance counter prefixes are kept in the maintenance counter helper.
        m_objMaintenanceCounterCreator.setCommandGetMaintenance(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandGetMaintenance
//
//	============================================================================================================================

    /**
     * <p>メンテナンスカウンタの読み取りコマンドを返す</p>
     *
     * @param iId カウンタID
     * @return byte[] メンテナンスカウンタの読み取りコマンド
     */

    @Override
    public byte[] getCommandGetMaintenance(int iId) {
        // The counter ID is forwarded unchanged.
        return m_objMaintenanceCounterCreator.getCommandGetMaintenance(iId);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandResetMaintenance
//
//	============================================================================================================================

    /**
     * <p>メンテナンスカウンタのリセットコマンドを保持する</p>
     *
     * @param strNewCommand メンテナンスカウンタのリセットコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandResetMaintenance(String strNewCommand) throws IllegalParameterException {
        // The reset prefix is stored in the maintenance counter helper.
        m_objMaintenanceCounterCreator.setCommandResetMaintenance(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandResetMaintenance
//
//	============================================================================================================================

    /**
     * <p>メンテナンスカウンタのリセットコマンドを返す</p>
     *
     * @param iId カウンタID
     * @return byte[] メンテナンスカウンタのリセットコマンド
     */

    @Override
    public byte[] getCommandResetMaintenance(int iId) {
        // Returns the helper's reset command for the given ID.
        return m_objMaintenanceCounterCreator.getCommandResetMaintenance(iId);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandAlignment
//
//	============================================================================================================================

    /**
     * <p>印字位置コマンドを保持する</p>
     *
     * @param strNewCommand 印字位置コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandAlignment(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The alignment prefix is emptied before validation, so a bad value disables alignment
        // commands.
        m_strAlignmentCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandAlignment.");
        } else
            m_strAlignmentCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandAlignment
//
//	============================================================================================================================

    /**
     * <p>左右寄せコマンドを返す</p>
     *
     * @param iAlignment 配置(-1, -2, -3)
     * @param iStationIndex 送るステーション
     * @return byte[] 左右寄せコマンド
     */

    @Override
    public byte[] getCommandAlignment(int iAlignment, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        //  印字位置コマンドが使用可能かどうか。
        if (m_objDeviceCapabilityStruct.getCapAlignment(iStationIndex) == false)
            return abyCommand;

        // The capability check above runs before the form check, so a station without alignment
        // support gets nothing whatever prefix is stored.
        if (m_strAlignmentCommand.equals("")) {
            byte byCommand = 0;
            // Alignment codes are negative: -1 maps to 0x00, -2 to 0x01 and -3 to 0x02, and any
            // other value returns empty. Example: -3 sends the prefix plus 0x02; the reset step
            // uses -1.
            switch (iAlignment) {
                case -1:
                    byCommand = 0x00;
                    break;

                case -3:
                    byCommand = 0x02;
                    break;

                case -2:
                    byCommand = 0x01;
                    break;

                default:
                    return abyCommand;
            }

            objByteArray.append(m_strAlignmentCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandLeftMargin
//
//	============================================================================================================================

    /**
     * <p>左マージンコマンドを保持する</p>
     *
     * @param strNewCommand 左マージンコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandLeftMargin(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // A rejected left margin prefix leaves the field cleared.
        m_strLeftMarginCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandLeftMargin.");
        } else
            m_strLeftMarginCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandLeftMargin
//
//	============================================================================================================================

    /**
     * <p>左マージン幅によるコマンドを返す</p>
     *
     * @param iLeftMargin   左マージン
     * @param iStationIndex 送るステーション
     * @return byte[] 左マージンコマンド
     */

    @Override
    public byte[] getCommandLeftMargin(int iLeftMargin, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        //	左マージンコマンドが使用可能かどうか。
        if (m_objDeviceCapabilityStruct.getCapLeftMargin(iStationIndex) == false)
            return abyCommand;

        // Margins outside 0 to 65535 give an empty array, since the value is sent in two parts.
        if (iLeftMargin < 0 ||
                iLeftMargin > 0xffff) {
            return abyCommand;
        }

        if (m_strLeftMarginCommand.equals("")) {
            int iLeftLow = 0;
            int iLeftHigh = 0;
            // The margin is split into a low and a high part, low first. Example: 300 gives low 44
            // and high 1, since 1 * 256 + 44 = 300.
            iLeftLow = iLeftMargin % 256;
            iLeftHigh = iLeftMargin / 256;
            objByteArray.append(m_strLeftMarginCommand);
            objByteArray.append(iLeftLow);
            objByteArray.append(iLeftHigh);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandUpsideDown
//
//	============================================================================================================================

    /**
     * <p>逆印刷コマンドを保持する</p>
     *
     * @param strNewCommand 逆印刷コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandUpsideDown(String strNewCommand) throws IllegalParameterException {
        // The upside-down prefix is stored in the sideway helper.
        m_objSidewayCommandCreator.setCommandUpsideDown(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandUpsideDown
//
//	============================================================================================================================

    /**
     * <p>逆印刷コマンドを返す。</p>
     *
     * @param bDirection 上下逆
     * @return byte[] 逆印刷コマンド
     */

    @Override
    public byte[] getCommandUpsideDown(boolean bDirection) {
        // getAppendedCommand reaches this through the rotation bit 0x0010.
        return m_objSidewayCommandCreator.getCommandUpsideDown(bDirection);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPrintTwo
//
//	============================================================================================================================

    /**
     * <p>２度印刷コマンドを保持する</p>
     *
     * @param strNewCommand ２度印刷コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPrintTwo(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Cleared first; a rejected value leaves double printing without a prefix.
        m_strPrintTwoCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandPrintTwo.");
        } else
            m_strPrintTwoCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPrintTwo
//
//	============================================================================================================================

    /**
     * <p>２度印刷コマンドを返す</p>
     *
     * @param bPrintTwo true:有効、false:無効
     * @return byte[] ２度印刷コマンド
     */

    protected byte[] getCommandPrintTwo(boolean bPrintTwo) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        if (m_strPrintTwoCommand.equals("")) {
            byte byCommand = 0;
            // true sends 0x01 and false sends 0x00 after the stored prefix.
            if (bPrintTwo)
                byCommand = 0x01;
            else
                byCommand = 0x00;

            objByteArray.append(m_strPrintTwoCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandCondense
//
//	============================================================================================================================

    /**
     * <p>文字間隔制御コマンドを保持する</p>
     *
     * @param strNewCommand 文字間隔制御コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandCondense(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The condense prefix is emptied before the check.
        m_strCondenseCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCondense.");
        } else
            m_strCondenseCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandCondense
//
//	============================================================================================================================

    /**
     * <p>文字間隔制御コマンドを返す</p>
     *
     * @param iCondense 文字間隔
     * @param iStationIndex 送るステーション
     * @return byte[] CondenseCommand
     */

    protected byte[] getCommandCondense(int iCondense, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        if (m_strCondenseCommand.equals("")) {
            // Values above 255 are refused with an empty array; the station index plays no part in
            // the result.
            if (iCondense > 0xff)
                return abyCommand;

            objByteArray.append(m_strCondenseCommand);
            objByteArray.append(iCondense);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSetLF
//
//	============================================================================================================================

    /**
     * <p>行間制御コマンドを保持する</p>
     *
     * @param strNewCommand 行間制御コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSetLF(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // A failed set leaves no line-spacing prefix stored.
        m_strSetLfCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSetLF.");
        } else
            m_strSetLfCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSetLF
//
//	============================================================================================================================

    /**
     * <p>行間制御コマンドを返す</p>
     *
     * @param iLineSpacing 幅
     * @return byte[] LineSpacingコマンド
     */

    protected byte[] getCommandSetLF(int iLineSpacing) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Negative spacing is refused before the form check and values above 255 after it, so only
        // 0 to 255 can be sent.
        if (iLineSpacing < 0)
            return abyCommand;

        if (m_strSetLfCommand.equals("")) {
            if (iLineSpacing > 0xff)
                return abyCommand;

            objByteArray.append(m_strSetLfCommand);
            objByteArray.append(iLineSpacing);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandReverseFeed
//
//	============================================================================================================================

    /**
     * <p>逆ラインフィードコマンドを保持する</p>
     *
     * @param strNewCommand 逆ラインフィードコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandReverseFeed(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The reverse feed prefix is cleared before validation.
        m_strReverseFeedCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandReverseFeed.");
        } else
            m_strReverseFeedCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandReverseFeed
//
//	============================================================================================================================

    /**
     * <p>逆ラインフィードコマンドを返す</p>
     *
     * @param iReverseLf 逆LF量(255を超える場合は255)
     * @return byte[] 逆ラインフィードコマンド
     */

    @Override
    public byte[] getCommandReverseFeed(int iReverseLf) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        if (iReverseLf < 0)
            return abyCommand;

        if (m_strReverseFeedCommand.equals("")) {
            // Unlike getCommandSetLF, an oversized amount is capped instead of refused. Example:
            // 300 sends 255, while -1 has already returned empty at the check above.
            if (iReverseLf > 0xff)
                iReverseLf = 0xff;
            objByteArray.append(m_strReverseFeedCommand);
            objByteArray.append(iReverseLf);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandUnitReverseFeed
//
//	============================================================================================================================

    /**
     * <p>ユニット逆ラインフィードコマンドを保持する</p>
     *
     * @param strNewCommand ユニット逆ラインフィードコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandUnitReverseFeed(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // A rejected unit reverse feed prefix is not kept.
        m_strUnitReverseFeedCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandUnitReverseFeed.");
        } else
            m_strUnitReverseFeedCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandUnitReverseFeed
//
//	============================================================================================================================

    /**
     * <p>ユニット逆ラインフィードコマンドを返す</p>
     *
     * @param iReverseDot 逆ドット量
     * @return byte[] ユニット逆ラインフィードコマンド
     */

    protected byte[] getCommandUnitReverseFeed(int iReverseDot) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // A negative dot count returns empty before any chunking.
        if (iReverseDot < 0)
            return abyCommand;

        if (m_strUnitReverseFeedCommand.equals("")) {
            byte byReverseLF = 0;
            // Dots are split into chunks of at most 255, each with its own prefix. Example: 400
            // gives 255 then 145; 0 gives one chunk of 0.
            do {
                if (iReverseDot > 0xff) {
                    byReverseLF = (byte) 0xff;
                    iReverseDot -= 0xff;
                }else{
                    byReverseLF = (byte) iReverseDot;
                    iReverseDot= 0;
                }

                objByteArray.append(m_strUnitReverseFeedCommand);
                objByteArray.append(byReverseLF);
            } while (iReverseDot!=0);

            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandBold
//
//	============================================================================================================================

    /**
     * <p>ボールドコマンドを保持する</p>
     *
     * @param strNewCommand ボールドコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandBold(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Three forms are accepted; getCommandBold picks its encoding by which one is stored.
        m_strBoldCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandBold.");
        } else
            m_strBoldCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandBold
//
//	============================================================================================================================

    /**
     * <p>太字コマンドを返す</p>
     *
     * @param iFontIndex フォントインデックス
     * @param bBold true bold,false non bold
     * @param iUnderline アンダーライン(1で印字モードにアンダーラインを設定)
     * @param iHeight 縦倍率(2で倍高)
     * @param iWidth 横倍率(2で倍幅)
     * @param iStationIndex 送るステーション
     * @return byte[] BoldCommand
     */

    @Override
    public byte[] getCommandBold(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // In the first form the command carries a single on/off byte and ignores the font,
        // underline and size arguments.
        if (m_strBoldCommand.equals("")) {
            byte byCommand = 0;
            if (bBold)
                byCommand = 0x01;    // Emphasized on
            else
                byCommand = 0x00;    // Emphasized off

            objByteArray.append(m_strBoldCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        } else if (m_strBoldCommand.equals("")) {
            // In the second form a print-mode byte is built: font index 1 sets 0x01, bold sets
            // 0x08, underline 1 sets 0x80, height 2 sets 0x10 and width 2 sets 0x20. Example: font
            // 1, bold, width 2 gives 0x29. Values other than exactly 1 or 2 add no bit.
            byte byPrintMode = 0;
            // Font Attribute
            if (iFontIndex == 1)
                byPrintMode |= 0x01;
            // Emphasized
            if (bBold)
                byPrintMode |= 0x08;
            // UnderLine
            if (iUnderline == 1)
                byPrintMode |= 0x80;
            // Height
            if (iHeight == 2)
                byPrintMode |= 0x10;
            // Width
            if (iWidth == 2)
                byPrintMode |= 0x20;

            objByteArray.append(m_strBoldCommand);
            objByteArray.append(byPrintMode);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandFont
//
//	============================================================================================================================

    /**
     * <p>フォントコマンドを保持する</p>
     *
     * @param strNewCommand フォントコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandFont(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Three font prefix forms are accepted, and the field is cleared before the check.
        m_strFontCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter.");
        } else
            m_strFontCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandFont
//
//	============================================================================================================================

    /**
     * <p>フォントセット選択コマンドを返す</p>
     *
     * @param iFontIndex フォントインデックス
     * @param bBold  Font attribute
     * @param iUnderline アンダーライン(1で印字モードにアンダーラインを設定)
     * @param iHeight 縦倍率(2で倍高)
     * @param iWidth 横倍率(2で倍幅)
     * @param iStationIndex 送るステーション
     * @return byte[] FontCommand
     */

    @Override
    public byte[] getCommandFont(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // First form: a print-mode byte built from the same bits as the print-mode form of
        // getCommandBold. From getAppendedCommand only the font-index bit can be set, because the
        // other arguments arrive as false or 0.
        if (m_strFontCommand.equals("")) {
            byte byPrintMode = 0;
            if (iFontIndex == 1)
                byPrintMode |= 0x01;
            // Emphasized
            if (bBold)
                byPrintMode |= 0x08;
            // UnderLine
            if (iUnderline == 1)
                byPrintMode |= 0x80;
            // Height
            if (iHeight == 2)
                byPrintMode |= 0x10;
            // Width
            if (iWidth == 2)
                byPrintMode |= 0x20;

            objByteArray.append(m_strFontCommand);
            objByteArray.append(byPrintMode);
            abyCommand = objByteArray.getBytes();
        } else if (m_strFontCommand.equals("")) {
            byte byCommand = 0;
            // Second form: font index 0, 1 or 2 is sent as the same value. Any other index returns
            // empty, which also skips the kanji step below.
            switch (iFontIndex) {
                case 0:
                    byCommand = 0x00;
                    break;
                case 1:
                    byCommand = 0x01;
                    break;
                case 2:
                    byCommand = 0x02;
                    break;
                default:
                    return abyCommand;
            }

            objByteArray.append(m_strFontCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }

        // A kanji font selection is added only when a font command was produced. It goes into the
        // same buffer, so the result is the font command followed by the kanji command.
        if (abyCommand.length > 0) {
            // 漢字フォント数に応じて漢字フォントの選択コマンドを付加する
            int iKanjiFontNumber = m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex);
            int iFixedKanjiFont = m_objDeviceCapabilityStruct.getFixedKanjiFont(iStationIndex);

            // One kanji font selects kanji index 0. With two or more, a fixed-font setting of 0
            // follows the font index; otherwise the fixed value minus one is used. Example: fixed
            // kanji font 2 selects kanji index 1 whatever the font index. A count of 0 adds
            // nothing.
            if (iKanjiFontNumber == 1) {
                objByteArray.append(getCommandKanjiFont(0));
            } else if (iKanjiFontNumber >= 2) {
                if (iFixedKanjiFont == 0) {
                    objByteArray.append(getCommandKanjiFont(iFontIndex));
                } else {    // FIX
                    // A fixed value above 3 gives an index above 2, which getCommandKanjiFont
                    // turns into an empty array.
                    objByteArray.append(getCommandKanjiFont(iFixedKanjiFont - 1));
                }
            }
            abyCommand = objByteArray.getBytes();
        }

        return (abyCommand);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandKanjiFont
//
//	============================================================================================================================

    /**
     * <p>漢字フォント選択コマンドを保持する</p>
     *
     * @param strNewCommand 漢字フォント選択コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandKanjiFont(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The kanji font prefix is reset before validation.
        m_strKanjiFontCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandKanjiFont.");
        } else
            m_strKanjiFontCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandKanjiFont
//
//	============================================================================================================================

    /**
     * <p>漢字フォントセット選択コマンドを返す</p>
     *
     * @param iKanjiFontIndex 漢字フォントインデックス(0～2)
     * @return byte[] Kanji FontCommand
     */

    protected byte[] getCommandKanjiFont(int iKanjiFontIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        if (m_strKanjiFontCommand.equals("")) {
            byte byCommand = 0;
            // Indexes 0 to 2 are sent unchanged; others give empty. A font index of 3 or more
            // passed on from getCommandFont therefore adds no kanji command.
            switch (iKanjiFontIndex) {
                case 0:
                    byCommand = 0x00;
                    break;
                case 1:
                    byCommand = 0x01;
                    break;
                case 2:
                    byCommand = 0x02;
                    break;
                default:
                    return abyCommand;
            }
            objByteArray.append(m_strKanjiFontCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandFontType
//
//	============================================================================================================================

    /**
     * <p>フォントタイプ選択コマンドを保持する</p>
     *
     * @param strNewCommand フォントタイプ選択コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandFontType(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // A rejected font type prefix leaves the field empty.
        m_strFontTypeCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandFontType.");
        } else
            m_strFontTypeCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandFontType
//
//	============================================================================================================================

    /**
     * <p>フォントタイプ選択コマンドを返す</p>
     *
     * @param iFontTypeIndex フォントタイプ(1の場合のみコマンドを生成する)
     * @param iStationIndex 送出先端末
     * @return byte[] FontTypeCommand
     */

    @Override
    public byte[] getCommandFontType(int iFontTypeIndex, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        if (m_strFontTypeCommand.equals("")) {
            byte byCommand = 0;
            // Only type index 1 yields a command, with parameter 0x61. Every other index,
            // including 0, returns empty.
            switch (iFontTypeIndex) {
                case 1:
                    byCommand = 0x61;
                    break;

                default:
                    return abyCommand;
            }

            objByteArray.append(m_strFontTypeCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandUnderline
//
//	============================================================================================================================

    /**
     * <p>アンダーラインコマンドを保持する</p>
     *
     * @param strNewCommand アンダーラインコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandUnderline(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Three forms are accepted; which one is stored decides the underline encoding.
        m_strUnderlineCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandUnderline.");
        } else
            m_strUnderlineCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandUnderline
//
//	============================================================================================================================

    /**
     * <p>アンダーラインコマンドを返す</p>
     *
     * @param iFontIndex フォントインデックス
     * @param bBold  Font attribute
     * @param iUnderline アンダーラインの太さ
     * @param iHeight 縦倍率(2で倍高)
     * @param iWidth 横倍率(2で倍幅)
     * @param iStationIndex 送るステーション
     * @return byte[] UnderlineCommand
     */

    @Override
    public byte[] getCommandUnderline(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // The thickness must lie between 0 and the station's maximum from the capability object.
        // Outside that range the whole method returns empty, including the kanji part.
        if (iUnderline < 0 ||
                iUnderline > m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex)) {
            return abyCommand;
        }

        if (m_strUnderlineCommand.equals("")) {
            // First form: the thickness itself is the parameter. Example: thickness 2 sends the
            // prefix plus 2.
            objByteArray.append(m_strUnderlineCommand);
            objByteArray.append(iUnderline);
            abyCommand = objByteArray.getBytes();
        } else if (m_strUnderlineCommand.equals("")) {
            // Second form: the print-mode byte is rebuilt, so only thickness 1 sets the 0x80 bit,
            // and thickness 2 adds no underline bit.
            byte byCommand = 0;
            // Font Attribute
            if (iFontIndex == 1)
                byCommand |= 0x01;
            // Emphasized
            if (bBold)
                byCommand |= 0x08;
            // UnderLine
            if (iUnderline == 1)
                byCommand |= 0x80;
            // Height
            if (iHeight == 2)
                byCommand |= 0x10;
            // Width
            if (iWidth == 2)
                byCommand |= 0x20;

            objByteArray.append(m_strUnderlineCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }

        // When an underline command was produced, the kanji underline with the same thickness
        // follows it in the same buffer.
        if (abyCommand.length > 0) {
            objByteArray.append(getCommandKanjiUnderline(iUnderline, iStationIndex));
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandKanjiUnderline
//
//	============================================================================================================================

    /**
     * <p>漢字アンダーラインコマンドを保持する</p>
     *
     * @param strNewCommand 漢字アンダーラインコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandKanjiUnderline(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The kanji underline prefix is cleared before the check.
        m_strKanjiUnderlineCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandKanjiUnderline.");
        } else
            m_strKanjiUnderlineCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandKanjiUnderline
//
//	============================================================================================================================

    /**
     * <p>漢字アンダーラインコマンドを返す.</p>
     *
     * @param iUnderline  アンダーラインの太さ
     * @param iStationIndex 送るステーション
     * @return byte[] KanjiUnderlineCommand
     */

    protected byte[] getCommandKanjiUnderline(int iUnderline, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // The range check is repeated here, so a direct call enforces the same limit.
        if (iUnderline < 0 ||
                iUnderline > m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex)) {
            return abyCommand;
        }

        if (m_strKanjiUnderlineCommand.equals("")) {
            objByteArray.append(m_strKanjiUnderlineCommand);
            objByteArray.append(iUnderline);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandFontSize
//
//	============================================================================================================================

    /**
     * <p>書体倍角コマンドを保持する</p>
     *
     * @param strNewCommand 書体倍角コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandFontSize(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Three font size forms are accepted; the field is emptied first.
        m_strFontSizeCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandFontSize.");
        } else
            m_strFontSizeCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandFontSize
//
//	============================================================================================================================

    /**
     * <p>書体倍角コマンドを返す</p>
     *
     * @param iFontIndex フォントインデックス
     * @param bBold  Font attribute
     * @param iUnderline アンダーライン(1で印字モードにアンダーラインを設定)
     * @param iHeight 縦倍率
     * @param iWidth 横倍率
     * @param iStationIndex 送るステーション
     * @return byte[] FontSizeCommand
     */

    @Override
    public byte[] getCommandFontSize(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // 倍率は1以上、デバイスの最大倍率以下に補正する
        if (iHeight < 1)
            iHeight = 1;
        // Multipliers below 1, including 0 and negatives, are raised to 1 before the limits are
        // applied.
        if (iWidth < 1)
            iWidth = 1;

        // Both multipliers are then capped at the station's maximum from the capability object.
        // Example: width 5 with a maximum of 4 becomes 4.
        if (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex))
            iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex);
        if (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex))
            iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex);

        // The first form packs the multipliers into one byte: height minus one in the low four
        // bits and width minus one in the high four bits. Example: height 2, width 3 gives 0x01 |
        // 0x20 = 0x21; 1 by 1 gives 0x00.
        if (m_strFontSizeCommand.equals("")) {
            byte byCharSize = 0;
            // 縦倍率(下位4ビット)
            byCharSize = (byte) (iHeight - 1);
            // 横倍率(上位4ビット)
            byCharSize |= ((byte) (iWidth - 1) << 4);

            objByteArray.append(m_strFontSizeCommand);
            objByteArray.append(byCharSize);
            abyCommand = objByteArray.getBytes();
        } else if (m_strFontSizeCommand.equals("")) {
            // The second form reuses the print-mode bits, so only a multiplier of exactly 2 on an
            // axis is shown after limiting; 3 or more sets no size bit.
            byte byCommand = 0;
            // Font Attribute
            if (iFontIndex == 1)
                byCommand |= 0x01;
            // Emphasized
            if (bBold)
                byCommand |= 0x08;
            // UnderLine
            if (iUnderline == 1)
                byCommand |= 0x80;
            // Height
            if (iHeight == 2)
                byCommand |= 0x10;
            // Width
            if (iWidth == 2)
                byCommand |= 0x20;

            objByteArray.append(m_strFontSizeCommand);
            objByteArray.append(byCommand);

            // If the station has any kanji font, a kanji size byte follows a fixed literal:
            // underline 1 sets 0x80, height 2 sets 0x08 and width 2 sets 0x04. Example: height 2,
            // width 2 gives 0x0C.
            if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) >= 1) {
                byCommand = 0;
                // UnderLine
                if (iUnderline == 1)
                    byCommand |= 0x80;
                // Height
                if (iHeight == 2)
                    byCommand |= 0x08;
                // Width
                if (iWidth == 2)
                    byCommand |= 0x04;

                // Kanji Font Size
                objByteArray.append("");
                objByteArray.append(byCommand);
            }

            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandReverseVideo
//
//	============================================================================================================================

    /**
     * <p>逆ビデオコマンドを保持する</p>
     *
     * @param strNewCommand 逆ビデオコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandReverseVideo(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // A rejected reverse video prefix leaves the field cleared.
        m_strReverseVideoCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandReverseVideo.");
        } else
            m_strReverseVideoCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandReverseVideo
//
//	============================================================================================================================

    /**
     * <p>逆ビデオコマンドを返す。</p>
     *
     * @param bReverseVideo true:逆ビデオ指定,false:反転解除
     * @param iStationIndex 送るステーション
     * @return byte[] 逆ビデオコマンド
     */

    @Override
    public byte[] getCommandReverseVideo(boolean bReverseVideo, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Stations without reverse video capability get nothing, checked before the stored form.
        if (m_objDeviceCapabilityStruct.getCapReverseVideo(iStationIndex) == false)
            return abyCommand;

        if (m_strReverseVideoCommand.equals("")) {
            byte byCommand = 0;
            // true sends 0x01 and false sends 0x00.
            if (bReverseVideo)
                byCommand = 0x01;    // Reverse on
            else
                byCommand = 0x00;    // Reverse off

            objByteArray.append(m_strReverseVideoCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandColor
//
//	============================================================================================================================

    /**
     * <p>印刷色切換コマンドを保持する</p>
     *
     * @param strNewCommand 印刷色切換コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandColor(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Three color prefix forms are accepted; the stored one decides the color byte values.
        m_strColorCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandColor.");
        } else
            m_strColorCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandColor
//
//	============================================================================================================================

    /**
     * <p>印刷色切換コマンドを返す</p>
     *
     * @param iColor 色(1または2)
     * @param iStationIndex 送るステーション
     * @return byte[] 印刷色切換コマンド
     */

    @Override
    public byte[] getCommandColor(int iColor, int iStationIndex) {
        //	変数宣言.
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        if (m_strColorCommand.equals("")) {
            //	Colorコマンドを取得します.
            byte byCommand = 0;
            // In the first form color 1 maps to 0x00 and color 2 to 0x01. Any other color returns
            // empty.
            switch (iColor) {
                case 1:
                    byCommand = 0x00;
                    break;

                case 2:
                    byCommand = 0x01;
                    break;

                default:
                    return abyCommand;
            }

            objByteArray.append(m_strColorCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        } else if (m_strColorCommand.equals("")) {
            //	Colorコマンドを取得します.
            byte byCommand = 0;
            // In the second form colors 1 and 2 map to 0x31 and 0x32 instead; other colors still
            // return empty.
            switch (iColor) {
                case 1:
                    byCommand = 0x31;
                    break;

                case 2:
                    byCommand = 0x32;
                    break;

                default:
                    return abyCommand;
            }

            objByteArray.append(m_strColorCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;

    }

//	============================================================================================================================
//
//	メソッド名:setCommandFullColor
//
//	============================================================================================================================

    /**
     * <p>印刷色切換コマンド（色フラグ）を保持する</p>
     *
     * @param strNewCommand 印刷色切換コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandFullColor(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Cleared before the single-literal check.
        m_strFullColorCommand = "";

        // Only the one accepted literal is stored. The field was cleared above, so a rejected
        // value leaves it cleared.
        if (strNewCommand.equals("")) {
            m_strFullColorCommand = strNewCommand;
        } else {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandFullColor.");
        }
    }

//	============================================================================================================================
//
//	メソッド名:getCommandFullColor
//
//	============================================================================================================================

    /**
     * <p>印刷色切換コマンド（色フラグ）を返す。常に空のコマンドを返す。</p>
     *
     * @param iFullColor 色
     * @param iStationIndex 送るステーション
     * @return byte[] 色コマンド
     */

    protected byte[] getCommandFullColor(int iFullColor, int iStationIndex) {
        //	変数宣言.
        byte[] abyCommand = {};

        // No bytes are built here, whatever the arguments or the stored prefix.
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSelectPrintSheet
//
//	============================================================================================================================

    /**
     * <p>Select Printing Sheetコマンドを、保持する</p>
     *
     * @param strNewCommand Select Printing Sheetコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandSelectPrintSheet(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The print-sheet prefix is emptied before validation.
        m_strSelectPrintSheetCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectPrintSheet.");
        } else
            m_strSelectPrintSheetCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSelectPrintSheet
//
//	============================================================================================================================

    /**
     * <p>Select Printing Sheetコマンドを返す</p>
     *
     * @param iStationIndex ステーションインデックス
     * @param iStationIndex2 ステーションインデックス２
     * @return byte[] プリントコマンド
     */

    protected byte[] getCommandSelectPrintSheet(int iStationIndex, int iStationIndex2) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // As in the setting-sheet command, a device with at most one of stations 0 to 4 gets no
        // selection.
        if (m_strSelectPrintSheetCommand.equals("")) {
            //	Stationの個数を取得する.
            int iStationCount = 0;
            if (m_objDeviceCapabilityStruct.getStationPresent(2) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(0) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(1) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(3) == true)
                iStationCount++;
            if (m_objDeviceCapabilityStruct.getStationPresent(4) == true)
                iStationCount++;

            if (iStationCount <= 1)
                return abyCommand;

            byte byCommand = 0;
            // The first station gives the base parameter with the same mapping as the
            // setting-sheet command. Index 4 or any other value returns empty rather than sending
            // 0.
            switch (iStationIndex) {
                case 0:
                    byCommand = 0x02;
                    break;
                case 1:
                    byCommand = 0x04;
                    break;
                case 2:
                    byCommand = 0x01;
                    break;
                case 3:
                    byCommand = 0x08;
                    break;
                case 4:
                    return abyCommand;
                default:
                    return abyCommand;
            }

            // The second station ORs in an extra bit: 0 and 2 both add 0x01, 1 adds 0x04, 3 adds
            // 0x08, and 4 returns empty. Other values, such as the -1 from getAppendedCommand, add
            // nothing. Example: (1, 3) gives 0x0C; (0, -1) gives 0x02.
            switch (iStationIndex2) {
                case 0:
                    byCommand |= 0x01;
                    break;
                case 1:
                    byCommand |= 0x04;
                    break;
                case 2:
                    byCommand |= 0x01;
                    break;
                case 3:
                    byCommand |= 0x08;
                    break;
                case 4:
                    return abyCommand;
                default:
                    break;
            }

            objByteArray.append(m_strSelectPrintSheetCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandStamp
//
//	============================================================================================================================

    /**
     * <p>スタンプコマンドを保持する</p>
     *
     * @param strNewCommand スタンプコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandStamp(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The stamp prefix is cleared before the check.
        m_strStampCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandStamp.");
        } else
            m_strStampCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandStamp
//
//	============================================================================================================================

    /**
     * <p>スタンプコマンドを返す</p>
     *
     * @return byte[] スタンプコマンド
     */

    @Override
    public byte[] getCommandStamp() {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Sent as stored, with no parameter.
        if (m_strStampCommand.equals("")) {
            objByteArray.append(m_strStampCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandQuality
//
//	============================================================================================================================

    /**
     * <p>印刷品質切換コマンドを保持する</p>
     *
     * @param strNewCommand 印刷品質切換コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandQuality(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Four literal forms are accepted; getCommandQuality tests the stored value in three
        // branches.
        m_strQualityCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandQuality.");
        } else
            m_strQualityCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandQuality
//
//	============================================================================================================================

    /**
     * <p>印刷品質コマンドを返す。</p>
     *
     * @param iQuality 印刷品質属性
     * @param iStationIndex  送出先端末
     * @return byte[] 品質コマンド
     */

    @Override
    public byte[] getCommandQuality(int iQuality, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();
        // The head type is read before the form check. This method needs the capability object
        // even when it ends up emitting nothing.
        int iHeadType = m_objDeviceCapabilityStruct.getHeadType(iStationIndex);

        if (m_strQualityCommand.equals("")) {
            // First form: only the common quality sequence for the head type.
            abyCommand = createCommonQualityCommand(iQuality, iHeadType);
        } // End of if.
        else if (m_strQualityCommand.equals("")) {
            objByteArray.append(createCommonQualityCommand(iQuality, iHeadType));
            // For head type 4 the second form adds one literal after the common part, chosen by
            // whether quality is 1. Other head types get only the common part.
            if (iHeadType == 4)
            {
                if (iQuality == 1) {
                    objByteArray.append("");
                } else {
                    objByteArray.append("");
                }
            }

            abyCommand = objByteArray.getBytes();
        } else if (m_strQualityCommand.equals("")) {
            objByteArray.append(createCommonQualityCommand(iQuality, iHeadType));
            // The third form follows the same rule but appends two literals for head type 4.
            if (iHeadType == 4)
            {
                if (iQuality == 1) {
                    objByteArray.append("");
                    objByteArray.append("");
                } else {
                    objByteArray.append("");
                    objByteArray.append("");
                }
            }

            abyCommand = objByteArray.getBytes();
        }    // End of else if.

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:createCommonQualityCommand
//
//	============================================================================================================================

    /**
     * <p>共通の印刷品質コマンドを作成する</p>
     *
     * @param iQuality  印刷品質
     * @param iHeadType ヘッドタイプ
     * @return abyCommand : 印刷品質コマンド
     */

    protected byte[] createCommonQualityCommand(int iQuality, int iHeadType) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // Quality 1 and every other quality value choose different literals. Within each, head
        // types 1, 3 and 4 have their own, and any other head type gives an empty array. The
        // stored quality prefix is not used here.
        if (iQuality == 1) {
            switch (iHeadType) {
                case 1:
                    objByteArray.append("");
                    break;

                case 3:
                    objByteArray.append("");
                    break;

                case 4:
                    objByteArray.append("");
                    break;

                default:
                    break;
            }
        } else
        {
            // Any quality other than 1, including -1, takes this branch.
            switch (iHeadType) {
                case 1:
                    objByteArray.append("");
                    break;

                case 3:
                    objByteArray.append("");
                    break;

                case 4:
                    objByteArray.append("");
                    break;

                default:
                    break;
            }
        }
        abyCommand = objByteArray.getBytes();

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandCodepage
//
//	============================================================================================================================

    /**
     * <p>コードページ設定コマンドを保持する</p>
     *
     * @param strNewCommand コードページ設定コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandCodepage(String strNewCommand) throws IllegalParameterException {
        // Code page prefixes are kept by the character code helper.
        m_objCharacterCodeCreator.setCommandCodepage(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandCodepage
//
//	============================================================================================================================

    /**
     * <p>ＥＳＣ／ＰＯＳのコードページ設定コマンドを取得します。</p>
     *
     * @param iCodepage           コードページ
     * @param bKanjiFont          漢字フォントの有無
     * @param bInternationalCharSet 国際文字セット設定の有無
     * @return ＥＳＣ／ＰＯＳのコードページ設定コマンドを返します。
     */

    protected byte[] getCommandCodepage(int iCodepage, boolean bKanjiFont, boolean bInternationalCharSet) {
        // getAppendedCommand supplies the two flags from the capability object and the current
        // settings.
        return m_objCharacterCodeCreator.getCommandCodepage(iCodepage, bKanjiFont, bInternationalCharSet);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandInternationalChar
//
//	============================================================================================================================

    /**
     * <p>国際文字セットの設定コマンドを保持する</p>
     *
     * @param strNewCommand 国際文字セット設定コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandInternationalChar(String strNewCommand) throws IllegalParameterException {
        // International character prefixes are stored in the character code helper.
        m_objCharacterCodeCreator.setCommandInternationalChar(strNewCommand);
    }

//	============================================================================================================================
//
//	メソッド名:getCommandInternationalChar
//
//	============================================================================================================================

    /**
     * <p>International Character Set Command を取得します</p>
     *
     * @param iCountryCode 国家コード値
     * @return ESC/POSのInternational Character Set Commandを返します。
     */

    protected byte[] getCommandInternationalChar(int iCountryCode) {
        // The country code reaches the helper unchanged.
        return m_objCharacterCodeCreator.getCommandInternationalChar(iCountryCode);
    }

//	============================================================================================================================
//
//	メソッド名:setCommandLineHead
//
//	============================================================================================================================

    /**
     * <p>ラインヘッドコマンドを保持する</p>
     *
     * @param strNewCommand ラインヘッドコマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandLineHead(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // The line head prefix is reset before the three-way check.
        m_strLineHeadCommand = "";
        if (!strNewCommand.equals("") &&
                !strNewCommand.equals("") &&
                !strNewCommand.equals("")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandLineHead.");
        } else
            m_strLineHeadCommand = strNewCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandPrintFlashBitmap
//
//	============================================================================================================================

    /**
     * <p>フラッシュメモリビットマップ印刷コマンドを保持する</p>
     *
     * @param strNewCommand フラッシュメモリビットマップ印刷コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */

    @Override
    public void setCommandPrintFlashBitmap(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null)
            strNewCommand = "";

        // Unlike most setters, the field is not cleared first, so a rejected value keeps the
        // prefix stored earlier.
        if (strNewCommand.equals("") != true &&
                strNewCommand.equals("") != true) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandPrintFlashBitmap.");
        } else
            m_strPrintFlashBitmapCommand = strNewCommand;
        return;
    }

//	============================================================================================================================
//
//	メソッド名:getCommandPrintFlashBitmap
//
//	============================================================================================================================

    /**
     * <p>OEM Logo Print Command を取得します。</p>
     *
     * @param iStationIndex    送り先HWステーションインデックス
     * @param iBitmapNumber ビットマップアクセス番号
     * @param bLetterQuality LetterQuality値(NLQorBaseLine)
     * @return ESC/POSのOEM Logo Print コマンドを返します。
     */

    @Override
    public byte[] getCommandPrintFlashBitmap(int iStationIndex, int iBitmapNumber, boolean bLetterQuality) {
        // 変数宣言.
        byte[] abyCommand = {};

        // OEM LogoPrintコマンド設定.
        if (m_strPrintFlashBitmapCommand.equals("")) {
            ByteArray objArray = new ByteArray();
            objArray.append(m_strPrintFlashBitmapCommand);
            // The bitmap number follows the prefix, then a mode byte chosen from the head type and
            // the quality flag.
            objArray.append(iBitmapNumber);
            int iHeadType = m_objDeviceCapabilityStruct.getHeadType(iStationIndex);
            byte byCommand = 0;

            // Head type 1 gets mode 1 whatever the quality flag. Otherwise letter quality gives 0
            // and baseline gives 3. Example: head type 2 with bLetterQuality false sends 3.
            if (iHeadType == 1) {
                byCommand = 1;
            } else if (bLetterQuality) {    // NLQ
                byCommand = 0;
            } else    // BaseLine
                byCommand = 3;

            objArray.append(byCommand);
            abyCommand = objArray.getBytes();
        }

        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:setCommandSlipClampTime
//
//	============================================================================================================================

    /**
     * <p>伝票クランプ設定コマンドを保持する</p>
     *
     * @param strNewCommand 伝票クランプ設定コマンド
     * @throws IllegalParameterException 不正な値が指定された場合
     */
    @Override
    public void setCommandSlipClampTime(String strNewCommand) throws IllegalParameterException {
        // Null is turned into an empty string before the positive check below.
        if (strNewCommand == null)
            strNewCommand = "";

        // The check is positive and the field is not cleared first, so after a rejected value the
        // previous prefix stays in place.
        if (strNewCommand.equals("") ||
                strNewCommand.equals("")) {
            m_strSlipClampTimeCommand = strNewCommand;
        } else {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipClampTime.");
        }
    }

//	============================================================================================================================
//
//	メソッド名:getCommandSlipClampTime
//
//	============================================================================================================================

    /**
     * <p>伝票クランプ設定コマンドを返す</p>
     *
     * @param iClampTime 伝票クランプ時間
     * @return byte[] 伝票クランプ設定コマンド
     */

    @Override
    public byte[] getCommandSlipClampTime(int iClampTime) {
        ByteArray objArray = new ByteArray();

        // When the prefix does not match, nothing is appended and getBytes is called on the
        // untouched buffer.
        if (m_strSlipClampTimeCommand.equals("")) {
            objArray.append(m_strSlipClampTimeCommand);
            // A fixed 0x00 byte sits between the prefix and the clamp time byte.
            objArray.append((byte) 0x00);

            // 伝票クランプ時間を100単位で設定(上限64)
            int iTempClampTime = 0x00;
            // The time is divided by 100 with integer division. Example: 2550 gives 25, 6400 gives
            // 64, 7000 is capped at 64, 50 gives 0, and 0 or a negative value stays 0.
            if (iClampTime > 0 && iClampTime <= 6400) {
                iTempClampTime = iClampTime / 100;
            } else if (iClampTime > 6400) {
                iTempClampTime = 64;
            }
            // The result fits in one byte, since it lies between 0 and 64.
            objArray.append((byte) iTempClampTime);
        }

        return objArray.getBytes();
    }

//	============================================================================================================================
//
//	メソッド名:getCommandLineHead
//
//	============================================================================================================================

    /**
     * <p>ラインヘッドコマンドを返す</p>
     *
     * @param iType 0:OFF、それ以外:ON
     * @param iStationIndex 送るステーション
     * @return byte[] ラインヘッドコマンド
     */

    @Override
    public byte[] getCommandLineHead(int iType, int iStationIndex) {
        byte[] abyCommand = {};
        ByteArray objByteArray = new ByteArray();

        // First form: type 0 sends 0x00 and any other type sends 0x01.
        if (m_strLineHeadCommand.equals("")) {
            byte byCommand = 0;
            if (iType == 0) {
                byCommand = 0x00;
            } else {
                byCommand = 0x01;
            }
            objByteArray.append(m_strLineHeadCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        } else if (m_strLineHeadCommand.equals("")) {
            // Second form: head type 3 always gets a fixed literal, whatever the type. For other
            // heads, type 0 sends nothing and any other type sends the stored prefix alone.
            if (m_objDeviceCapabilityStruct.getHeadType(iStationIndex) == 3) {
                objByteArray.append("");
            } else {
                if (iType == 0) {
                    return abyCommand;
                } else {
                    objByteArray.append(m_strLineHeadCommand);
                }
            }
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

//	============================================================================================================================
//
//	メソッド名:resetESCSequence
//
//	============================================================================================================================

    /**
     * <p>保存した設定のリセット用コマンド</p>
     *
     * @param objPrinterSetting 現在の設定を含むPrinterSettingオブジェクト
     * @param bAppendAlignment  Alignmentが呼び出されたか
     * @param bAppendLeftMargin LeftMarginが呼び出されたか
     * @return byte[] 保存した設定のリセット用コマンド
     */

    protected byte[] resetESCSequence(BasePrinterSetting objPrinterSetting, boolean bAppendAlignment, boolean bAppendLeftMargin) {
        // The reset defaults are bold off, underline 0, size 1 by 1, color 1 and reverse video
        // off, in that order. Each getter may add nothing if its prefix or capability check does
        // not allow it.
        ByteArray objArray = new ByteArray();
        // Station and font index come from the current setting, so the defaults are built for that
        // station and the current font bit is kept in print-mode bytes.
        int iStationIndex = objPrinterSetting.getStation();
        int iFontIndex = objPrinterSetting.getFontIndex();

        // Bold
        objArray.append(getCommandBold(iFontIndex, false, 0, 1, 1, iStationIndex));
        // Underline
        objArray.append(getCommandUnderline(iFontIndex, false, 0, 1, 1, iStationIndex));
        // Size
        objArray.append(getCommandFontSize(iFontIndex, false, 0, 1, 1, iStationIndex));
        // Color
        objArray.append(getCommandColor(1, iStationIndex));
        // Reverse video off goes through the capability check, so stations without it add nothing
        // here.
        objArray.append(getCommandReverseVideo(false, iStationIndex));
        //Alignment
        if (bAppendAlignment == false)
            objArray.append(getCommandAlignment(-1, iStationIndex));

        //LeftMargin
        if (bAppendLeftMargin == false)
            objArray.append(getCommandLeftMargin(0, iStationIndex));

        // Alignment -1 and left margin 0 were added above only when getAppendedCommand had not
        // already handled those bits in the same batch.
        return objArray.getBytes();
    }
}
