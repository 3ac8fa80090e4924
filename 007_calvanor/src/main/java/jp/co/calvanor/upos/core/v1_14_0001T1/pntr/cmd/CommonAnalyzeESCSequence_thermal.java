package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.util.Arrays;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * ESCシーケンス解析クラス
 *
 */
public class CommonAnalyzeESCSequence_thermal extends CommonAnalyzeESCSequence implements BaseAnalyzeESCSequence {

    /**
     * アライメント設定済みの文字列の幅
     */
    protected int m_iAlignmentStringWidth;

    /**
     * アライメントコマンド反映済みの位置（バッファオフセット）
     */
    protected int m_iAlignmentCommandOffset;

    /**
     * 取り消し線のアライメントコマンド反映済みの位置（バッファオフセット）
     */
    protected int m_iStrikeThroughAlignmentCommandOffset;

    /**
     * 直前のアライメント位置
     */
    protected int m_iBeforAlignment;

    /**
     * 絶対位置アライメント設定されたかどうか
     */
    protected boolean m_bAbsoluteAlign;

    /**
     * ESCシーケンス解析中のコマンドデータ（改行の書き込み先）
     */
    protected ByteArray m_objTempCommandData;

    public CommonAnalyzeESCSequence_thermal() {
       
        // The alignment string width is the printed width, in line-width units, of the characters
        // since the last alignment placeholder; the constructor starts it at zero so the first
        // character never triggers a wrap on its own.
        m_iAlignmentStringWidth = 0;
        // An offset of -1 means no alignment placeholder is waiting to be patched; updateAlignment
        // checks this value before writing into the buffer.
        m_iAlignmentCommandOffset = -1;
        // -1 is the left alignment value used throughout, set by "lA" and "N"; "cA" uses -2 and
        // "rA" uses -3.
        m_iBeforAlignment = -1;
        m_bAbsoluteAlign = false;
        // The temporary buffer is only set while checkESC runs inside createPrintCommand, so
        // barcode and bitmap builders can write a line break into the caller's buffer.
        m_objTempCommandData = null;

        // Starts at 0 rather than -1; updateAlignment sets it back to -1 after each patch.
        m_iStrikeThroughAlignmentCommandOffset = 0;
      
        // Both per-station flag arrays start false, so runs are not split at character-class
        // changes and a lone '\r' is sent as "\n" until the flags are set.
        Arrays.fill(m_abKanji, false);
        Arrays.fill(m_abCanCR, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] createPrintCommand(String strData,
                                     PrinterCommonProperties objPrinterProperties,
                                     BasePrinterSetting objPrinterSetting)
                                               throws IllegalParameterException,
                                                      PrinterCommandException {

        // Builds the full command for one print string, and an empty array is the result for empty
        // input or when no command creator is set. A null string is rejected before anything else,
        // and an empty string is handled before the other parameters are checked.
        byte abyCommand[] = new byte[0];
        if (strData == null) {
            throw new IllegalParameterException(1004,
                                          "strData"
                                          );
        }
        // Empty text still replaces the statistics struct with a fresh one for the station, so
        // counts from an earlier call do not carry over, and no printer command is produced.
        if (strData.equals("")) {
            m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
            return abyCommand;
        }
        if (objPrinterProperties == null) {
            throw new IllegalParameterException(1004,
                                          "objPrinterProperties"
                                          );
        }
        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004,
                                          "objPrinterSetting"
                                          );
        }

        // resetInstance nulls the command creator at the end of every call, so a later call
        // returns empty bytes here unless the creator has been set again.
        if (m_objCommandCreator == null) {
            return abyCommand;
        }


        m_objPrinterSetting = objPrinterSetting;
        m_objPrinterCommonProperties = objPrinterProperties;

        // iStartOffset marks where the current run of printable text began (-1 means no run is
        // open); bFirstCharacter and bWordChar track the first printable character and whether the
        // last one was a two-byte character.
        int iStartOffset = -1;
        boolean bFirstCharacter = true;
        boolean bWordChar = false;

        // m_iNeedFeed stays -1 until something is printed. A cut, bitmap, barcode or typeface
        // change seen first sets it to 1, and text or a feed seen first sets it to 0.
        m_iNeedFeed = -1;

        int iStationIndex = m_objPrinterSetting.getStation();
        m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);

        // Counts and character attributes are reset for each call, so statistics and attribute
        // state describe only this string.
        m_objPrintStruct.resetCountData();
        resetCharacterAttribute();
        String strPrintData = strData;
        int    iPrintDataLen = strPrintData.length();
        ByteArray objCommandData = new ByteArray();
        // The buffer's code page is derived from the setting's character set, so text appended by
        // extractStringData is encoded with the selected character set.
        objCommandData.setCodePage(ByteArray.getCodePageIndex(
                                       m_objPrinterSetting.getCharacterSet()));

        // Alignment tracking is reset per call; any alignment chosen by a previous string does not
        // carry into this one.
        m_iAlignment = -1;
        m_iAlignmentStringWidth = 0;
        m_iAlignmentCommandOffset = -1;
        m_iBeforAlignment = -1;

        CharacterInformationStruct fontStruct;
        // Printable text is not copied character by character: each run is held open by
        // iStartOffset and flushed as one piece before any control byte, feed or escape output, so
        // the order of text and commands in the buffer matches the input.
        for (int i = 0 ; i < iPrintDataLen ; i++) {
            char cPrintCharacter = strPrintData.charAt(i);
            switch (cPrintCharacter) {
            // A line feed closes the open text run, emits "\n" through feedLine so any pending
            // alignment placeholder is patched, and starts a new line at cursor 0.
            case'\n':
                if (iStartOffset != -1) {
                    objCommandData.append(
                                extractStringData(
                                strPrintData, iStartOffset, i));
                    iStartOffset = -1;
                }
                feedLine("\n", objCommandData);
               
                m_iCursorPosition = 0;
                m_iAlignmentStringWidth = 0;
                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }

                // A "\r" right after "\n" is consumed here, so "\n\r" produces one line feed, not
                // two.
                if (i < (iPrintDataLen - 1)) {
                    if (strPrintData.charAt(i + 1) == '\r') {
                        i++;
                    }
                }
                m_objPrintStruct.setLineFeedCount(1);
                break;

            // A carriage return only ends a line that has text on it; at cursor 0 it is dropped,
            // and when followed by "\n" it is left for the line-feed case so "\r\n" produces one
            // feed.
            case '\r':
                if (iStartOffset != -1) {
                    objCommandData.append(
                                extractStringData(
                                strPrintData, iStartOffset, i));
                    iStartOffset = -1;
                }
                if (m_iCursorPosition != 0) {
                    if ((i >= (iPrintDataLen -1)) ||
                        (strPrintData.charAt(i + 1) != '\n')) {
                        // Stations flagged as accepting CR get "\r" and no line-feed count; the
                        // others get "\n", which is counted as a line feed.
                        if (m_abCanCR[iStationIndex]) {
                          feedLine("\r", objCommandData);
                            if (m_iNeedFeed == -1) {
                                m_iNeedFeed = 0;
                            }
                        } else {
                          feedLine("\n", objCommandData);
                            m_objPrintStruct.setLineFeedCount(1);
                            if (m_iNeedFeed == -1) {
                                m_iNeedFeed = 0;
                            }
                        }

                        m_iCursorPosition = 0;
                        m_iAlignmentStringWidth = 0;
                    }
                }
                break;
            // Only "ESC|" starts an escape sequence; an ESC followed by anything else is copied to
            // the output as a raw byte.
            case '\u001b':
                if (strPrintData.startsWith("\u001b|", i)) {
                    if (iStartOffset != -1) {
                        objCommandData.append(
                                    extractStringData(
                                    strPrintData, iStartOffset, i));
                        iStartOffset = -1;
                    }
                    // checkESC writes the number of characters it consumed, counted from the ESC,
                    // into this one-element array; it stays 0 when checkESC returns early.
                    int[] aiNumSkipChars = new int[1];

                    // バーコード・ビットマップ前の改行の書き込み先
                    m_objTempCommandData = objCommandData;
                    // checkESC runs in non-throwing mode here, so a malformed sequence yields
                    // empty or partial bytes instead of ending the whole print command.
                    try {
                        objCommandData.append(
                                       checkESC(strPrintData,
                                                i + 2,
                                                aiNumSkipChars,
                                                false
                                                )
                                       );
                    } catch (PrinterCommandException ex) {
                    }
                    // The buffer is read back from the temporary field after the call, since
                    // barcode and bitmap builders append their pre-feed line break into that
                    // field's buffer.
                    objCommandData = m_objTempCommandData;

                    // When the sequence changed the alignment and text has been measured, the
                    // pending placeholder is patched using the previous alignment, which is the
                    // one the measured text was laid out under.
                    if ((m_iBeforAlignment != m_iAlignment) &&
                        (m_iAlignmentStringWidth != 0)
                        ) {
                        // ここでアライメントを解決する
                        updateAlignment(objCommandData);
                        m_iAlignmentStringWidth = 0;
                    }
                    // A cursor of 0 after the sequence means the sequence ended the line (a
                    // barcode, bitmap or cut resets it), so the measured text is settled with the
                    // current alignment.
                    if ((m_iCursorPosition == 0) &&
                        (m_iAlignmentStringWidth != 0)
                        ) {
                        // ここでアライメントを解決する。改行を伴うESCシーケンスのとき
                        m_iBeforAlignment = m_iAlignment;
                        // 絶対的な定位置の処理もして、位置もリセットします。
                        updateAlignment(objCommandData);
                        m_iAlignmentStringWidth = 0;
                    }

                    // A skip count above 1 means at least one character past "ESC|" was consumed;
                    // the setting records that the data held an escape sequence.
                    if (aiNumSkipChars[0] > 1) {
                        m_objPrinterSetting.setIncludeEscSequence(1);
                    }
                    // Worked example: for "ESC|bC" at index i, checkESC reports 3, so i lands on
                    // 'C' and the loop increment moves past the sequence. An unrecognised sequence
                    // reports 1, so only "ESC|" is skipped and the following text prints as
                    // ordinary characters.
                    i = (i + aiNumSkipChars[0]);

                    // LOGO印字コマンド用
                    if (m_iLogoType != 0) {
                        // checkESC sets the logo type for "tL" and "bL"; the logo text is spliced
                        // into the string right after the sequence and the length is re-read, so
                        // the loop then walks the inserted characters as normal input.
                        strPrintData = insertLogo(strPrintData, i + 1, m_iLogoType);
                        iPrintDataLen = strPrintData.length();
                    }

                } else {
                    // A lone ESC still closes the open text run first, so the raw byte keeps its
                    // position relative to the text.
                    if (iStartOffset != -1) {
                        objCommandData.append(
                                     extractStringData(
                                     strPrintData, iStartOffset, i));
                        iStartOffset = -1;
                    }
                    objCommandData.append(cPrintCharacter);
                }
                break;

            default:
                // Characters above 0x1f are measured and counted; the rest of the control range
                // goes to the else branch below and is copied raw.
                if (cPrintCharacter > 0x1f) {
                    // フォント幅対応のために、２バイト文字/1バイト文字の処理を
                    // 同じにする。
                    int iCharWidth = 0;
                    // Character widths come from the font of the current font index and station,
                    // multiplied by the horizontal scale in m_aiFontSize[0].
                    fontStruct = m_objDeviceCapabilityStruct.getFontInfo(
                                                       m_objPrinterSetting.getFontIndex(),
                                                       m_objPrinterSetting.getStation()
                                                       );

                    // カットコマンド直後からの文字印字時の処理用
                    if (m_iNeedFeed == -1) {
                        // Text printed first, including text after a cut, marks that no extra feed
                        // is needed.
                        m_iNeedFeed = 0;
                    }
                    m_iCursorPosition++;

                    // Characters 0x21 to 0x7E each add one to the printed-character count; the
                    // two-byte branch below also counts every two-byte character.
                    if ((cPrintCharacter >= '\u0021') &&
                        (cPrintCharacter <= '\u007e')) {
                        m_objPrintStruct.setCharPrintedCount(1);
                    }
                    // Two-byte characters use the font's kanji width; for example a kanji width of
                    // 24 at horizontal scale 2 adds 48 to the measured line width.
                    if (check2ByteChar(cPrintCharacter)) {
                        iCharWidth =
                              (fontStruct.getKanjiWidth() * m_aiFontSize[0]);
                        // Worked example: with a line width of 576 and characters 24 wide, 24
                        // characters reach exactly 576; the 25th gives 600 > 576, so the run is
                        // flushed, a line feed is emitted and the character starts the new line.
                        if (m_iAlignmentStringWidth + iCharWidth >
                            m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                            if (iStartOffset != -1) {
                                objCommandData.append(
                                            extractStringData(
                                            strPrintData, iStartOffset, i));
                                iStartOffset = -1;
                            }
                            feedLine("\n", objCommandData);
                            // The cursor is set to 1, not 0, because the character that caused the
                            // wrap is the first one on the new line.
                            m_iCursorPosition = 1;
                            m_iAlignmentStringWidth = 0;
                        }
                        // The condition reduces to "width is zero and the alignment is not left or
                        // this is not the first character". So a placeholder opens each measured
                        // segment, except the first character printed under left alignment.
                        if ((m_iAlignmentStringWidth == 0) &&
                            ((m_iAlignment != -1) ||
                             (bFirstCharacter == false && m_iAlignment == -1))
                            ) {
                            // ここでアライメントを解決する。文字列が左寄せ以外の時
                            updateAlignment(objCommandData);
                            // Any placeholder still pending is settled and its offset cleared
                            // before a new left placeholder is appended for this segment.
                            objCommandData.append(createAlignmentCommand(-1, false));
                            // The alignment command is four bytes, so length minus 4 is where it
                            // starts; updateAlignment later writes the parameter into bytes 2 and
                            // 3 from there.
                            m_iAlignmentCommandOffset =
                                                      objCommandData.length() - 4;
                            m_iAlignmentStringWidth = 0;
                        }
                        m_iAlignmentStringWidth += iCharWidth;
                        // The flag flips when the text changes from one-byte to two-byte
                        // characters; on such a change, and on the first character, the open run
                        // is closed if the station's kanji flag is set, so each run holds only one
                        // character class.
                        if (!bWordChar || bFirstCharacter) {
                            bWordChar = true;
                            if (m_abKanji[iStationIndex]) {
                                if (iStartOffset != -1) {
                                    objCommandData.append(
                                            extractStringData(
                                                              strPrintData,
                                                              iStartOffset, i
                                                              )
                                                          );
                                    iStartOffset = -1;
                                }
                            }
                        }
                        m_objPrintStruct.setCharPrintedCount(1);
                    } else {
                        // One-byte characters use the plain font width times the horizontal scale,
                        // for example 12 × 2 = 24.
                        iCharWidth =
                             (fontStruct.getWidth() * m_aiFontSize[0]);
                        if (m_iAlignmentStringWidth + iCharWidth >
                            m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                            if (iStartOffset != -1) {
                                objCommandData.append(
                                             extractStringData(
                                             strPrintData, iStartOffset, i));
                                iStartOffset = -1;
                            }
                            feedLine("\n", objCommandData);
                            m_iCursorPosition = 1;
                            m_iAlignmentStringWidth = 0;
                        }
                        if ((m_iAlignmentStringWidth == 0) &&
                            ((m_iAlignment != -1) ||
                             (bFirstCharacter == false && m_iAlignment == -1))
                            ) {
                            // ここでアライメントを解決する。文字列が左寄せ以外の時
                            updateAlignment(objCommandData);
                            objCommandData.append(createAlignmentCommand(-1, false));
                            m_iAlignmentCommandOffset = objCommandData.length() - 4;
                            m_iAlignmentStringWidth = 0;
                        }
                        m_iAlignmentStringWidth += iCharWidth;
                        // This mirrors the two-byte case: moving from two-byte back to one-byte
                        // text closes the run when the station's kanji flag is set.
                        if (bWordChar || bFirstCharacter) {
                            bWordChar = false;
                            if (m_abKanji[iStationIndex]) {
                                if (iStartOffset != -1) {
                                    objCommandData.append(
                                             extractStringData(
                                             strPrintData, iStartOffset, i));
                                    iStartOffset = -1;
                                }
                            }
                        }
                    }
                    // The run start is only set when no run is open, so consecutive printable
                    // characters grow one run that is flushed later as a single piece.
                    bFirstCharacter = false;
                    if (iStartOffset == -1) {
                        iStartOffset = i;
                    }
                } else {
                    if (!((m_iBeforAlignment == m_iAlignment) &&
                          (m_iAlignmentStringWidth == 0)
                          )
                        ) {
                    }
                    // Other control characters close the open text run and are copied as single
                    // raw bytes, with no width or cursor change.
                    if (iStartOffset != -1) {
                        objCommandData.append(
                                     extractStringData(
                                     strPrintData, iStartOffset, i));
                        iStartOffset = -1;
                    }
                    objCommandData.append(cPrintCharacter);
                }
                break;
            }
        }

        // Text still open when the input ends is flushed up to the end of the string, which may
        // have grown through logo insertion.
        if (iStartOffset != -1) {
            objCommandData.append(extractStringData(strPrintData, iStartOffset,
                                                 strPrintData.length())
                                  );
            iStartOffset = -1;
        }
        // An unfinished non-left line is settled here, because no later line break will patch its
        // placeholder. A left placeholder is then appended so the printer returns to left
        // alignment.
        if (m_iCursorPosition != 0) {
            if ((m_iAlignmentStringWidth != 0) &&
                (m_iAlignment != -1)
                ) {
                // ここでアライメントを解決する
                m_iBeforAlignment = m_iAlignment;
                updateAlignment(objCommandData);
                m_iAlignmentStringWidth = 0;
                objCommandData.append(createAlignmentCommand(-1, false));
            }
        }
        // 印字の終わりには、ノーマル印字コマンド
        m_bAbsoluteAlign = false;
        // Absolute alignment is turned off and a command returning every active attribute to
        // normal is appended, so the next print starts from plain text.
        objCommandData.append(createNormalAttributeCommand());

        // 文字属性をリセット
        resetCharacterAttribute();

        // The setting records whether the output ends part-way through a line (cursor not 0).
        m_objPrinterSetting.setBuffer(
             (m_iCursorPosition != 0)
             );
        // After the bytes are taken, resetInstance clears references and state, so no member can
        // be used to rebuild this output.
        abyCommand = objCommandData.getBytes();

        // インスタンス解放
        resetInstance();

        return abyCommand;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte[] checkESC(String strData, int iOffset, int[] aiNextOffset,
                              boolean bThrowException)
                              throws PrinterCommandException {

        // Decodes one sequence starting just after "ESC|" and returns its command bytes. When
        // bThrowException is false, problems give empty or partial bytes instead of an exception,
        // and the consumed length is written to aiNextOffset[0].
        int iLoopCounter = 0;

        ByteArray objCommandData = new ByteArray();
        boolean bEscapeSequence = false;

        byte[] abyCommand = null;
        // The logo type is cleared on every call, so createPrintCommand only inserts a logo for
        // the sequence just decoded.
        m_iLogoType = 0;

        // These three early returns leave aiNextOffset untouched. When the offset is past the end,
        // as for "ESC|" at the very end of the text, the caller's skip count stays 0.
        if (strData == null) {
            return objCommandData.getBytes();
        }

        if ((iOffset) > (strData.length() - 1)) {
            return objCommandData.getBytes();
        }

        if (aiNextOffset == null) {
            return objCommandData.getBytes();
        }

        int iNumber = 0;
        boolean bNumFlag = false;
        // iNewOffset counts consumed characters measured from the ESC, and its starting 1 stands
        // for the '|'. For "ESC|2C" the digit adds 1 and 'C' adds 1, giving 3, so the caller's
        // index lands on 'C'.
        int iNewOffset = 1;
        boolean bCanDesignateDigit = true;
        long lNumber = 0;
        boolean bAsterisk = false;

        String strAttribute = null;

        // A leading '*' is skipped here but not counted in iNewOffset; the "E", "R" and "dL"
        // branches add it back when bAsterisk is set.
        if (strData.charAt(iOffset) == '*') {
            bAsterisk = true;
            iOffset++;
            if (iOffset > (strData.length() - 1)) {
                aiNextOffset[0] = 1;
                return objCommandData.getBytes();
            }
        }

        // Digits are accumulated into a long so overflow can be detected; iNumber holds the last
        // value that still fits in an int.
        if (Character.isDigit(strData.charAt(iOffset))) {
            iLoopCounter = 0;
            int i = iOffset;
            try {
                while (Character.isDigit(strData.charAt(i))) {
                    iLoopCounter++;
                    lNumber = lNumber * 10 +
                            Character.digit(strData.charAt(i), 10);
                    // Once the value passes Integer.MAX_VALUE, the number-taking commands below
                    // are disabled and the scan stops after that digit; for example eleven nines
                    // stop after the tenth digit.
                    if (lNumber > Integer.MAX_VALUE) {
                        bCanDesignateDigit = false;
                        if (lNumber >= 214748364) {
                            i++;
                            break;
                        }
                    } else {
                        iNumber = (int)lNumber;
                    }
                    i++;
                }
            } catch (Throwable ex1) {
                aiNextOffset[0] = 1;
                return objCommandData.getBytes();
            }
            // iNewOffset grows by the digit count and iOffset moves to the first character after
            // the number, where the command keyword is matched.
            iNewOffset = (iNewOffset + (i - iOffset));
            bNumFlag = true;
            iOffset = i;
        } else if (strData.startsWith("tL", iOffset)) {
            iNewOffset = (iNewOffset + 2);
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_iLogoType = 1;
        } else if (strData.startsWith("bL", iOffset)) {
            iNewOffset = (iNewOffset + 2);
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_iLogoType = 2;
        } else if (strData.startsWith("sL", iOffset)) {
            // スタンプ機能
            iNewOffset = (iNewOffset + 2);
            // Commands matched in this chain take no number, so bCanDesignateDigit is cleared to
            // skip the number-taking chain below.
            objCommandData.append(createStampCommand(bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } else if (strData.startsWith("bC", iOffset)) {
            iNewOffset = (iNewOffset + 2);
            // The same command is built again without throwing and kept as the current bold
            // attribute; the italic, reverse, underline, color, shading and size branches keep
            // their attributes the same way.
            objCommandData.append(createBoldCommand(true, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeBold = createBoldCommand(true, false);
        } else if (strData.startsWith("iC", iOffset)) {
            iNewOffset = (iNewOffset + 2);
            objCommandData.append(createItalicCommand(true, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeItalic = createItalicCommand(true, false);
        } else if (strData.startsWith("rvC", iOffset)) {
            iNewOffset = (iNewOffset + 3);
            objCommandData.append(createReverseVideoCommand(true, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeReverse = createReverseVideoCommand(true, false);

        } else if (strData.startsWith("tbC", iOffset)) {
            iNewOffset = (iNewOffset + 3);
            objCommandData.append(createSubScriptCommand(true, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } else if (strData.startsWith("tpC", iOffset)) {
            iNewOffset = (iNewOffset + 3);
            objCommandData.append(createSuperScriptCommand(true, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } else if (strData.startsWith("cA", iOffset)) {
            iNewOffset = (iNewOffset + 2);
            // Alignment keywords always set absolute alignment. Repeating the current alignment
            // still consumes the keyword but keeps the previous-alignment value and the stored
            // attribute as they are.
            m_bAbsoluteAlign = true;
            if (m_iAlignment == -2) {
            } else {
                // The old alignment is kept in m_iBeforAlignment so createPrintCommand can patch
                // the text measured before the change with the alignment it was printed under.
                m_iBeforAlignment = m_iAlignment;
                m_iAlignment = -2;
                bCanDesignateDigit = false;
                bEscapeSequence = true;
                m_abyAttributeAlignment = createAlignmentCommand(-2, false);
            }
        } else if (strData.startsWith("rA", iOffset)) {
            iNewOffset = (iNewOffset + 2);
            m_bAbsoluteAlign = true;
            if (m_iAlignment == -3) {
            } else {
                m_iBeforAlignment = m_iAlignment;
                m_iAlignment = -3;
                bCanDesignateDigit = false;
                bEscapeSequence = true;
                m_abyAttributeAlignment = createAlignmentCommand(-3, false);
            }
        } else if (strData.substring(iOffset).startsWith("lA")) {
            iNewOffset = (iNewOffset + 2);
            m_bAbsoluteAlign = true;
            if (m_iAlignment == -1) {
            } else {
                m_iBeforAlignment = m_iAlignment;
                m_iAlignment = -1;
                bCanDesignateDigit = false;
                bEscapeSequence = true;
                m_abyAttributeAlignment = createAlignmentCommand(-1, false);
            }
        } else if (strData.startsWith("N", iOffset)) {
            // "N" returns alignment to left and appends the normal-attribute command, then clears
            // the character attributes, the strike-through height and mode, and every stored
            // attribute array.
            iNewOffset = (iNewOffset + 1);
            if (m_iAlignment == -1) {
            } else {
                m_iBeforAlignment = m_iAlignment;
                m_iAlignment  = -1;
            }
            objCommandData.append(createNormalAttributeCommand());

            resetCharacterAttribute();
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_objESCStrikeThrough.setHeightDouble(false);
            m_objESCStrikeThrough.setStrikeThroughMode(false);
            //　すべての属性をリセット
            m_abyAttributeBold = new byte[0];
            m_abyAttributeItalic = new byte[0];
            m_abyAttributeReverse = new byte[0];
            m_abyAttributeFontSize = new byte[0];
            m_abyAttributeAlignment = new byte[0];
            m_abyAttributeUnderline = new byte[0];
            m_abyAttributeCustomColor = new byte[0];
            m_abyAttributeRGBColor = new byte[0];
            m_abyAttributeShading = new byte[0];
        } else if (strData.substring(iOffset).startsWith("!bC")) {
            // The negated forms switch the attribute off and store that off command as the current
            // attribute.
            iNewOffset = iNewOffset + "!bC".length();
            objCommandData.append(createBoldCommand(false, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeBold = createBoldCommand(false, false);
        } else if (strData.substring(iOffset).startsWith("!iC")) {
            iNewOffset = iNewOffset + "!iC".length();
            objCommandData.append(createItalicCommand(false, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeItalic = createItalicCommand(false, false);
        } else if (strData.substring(iOffset).startsWith("!rvC")) {
            iNewOffset = iNewOffset + "!rvC".length();
            objCommandData.append(createReverseVideoCommand(false, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
            m_abyAttributeReverse = createReverseVideoCommand(false, false);

        } else if (strData.substring(iOffset).startsWith("!tbC")) {
            iNewOffset = iNewOffset + "!tbC".length();
            objCommandData.append(createSubScriptCommand(false, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;
        } else if (strData.substring(iOffset).startsWith("!tpC")) {
            iNewOffset = iNewOffset + "!tpC".length();
            objCommandData.append(createSuperScriptCommand(false, bThrowException));
            bCanDesignateDigit = false;
            bEscapeSequence = true;

        // バーコードのコマンドの長さチェックを外すための対応
        } else if (bThrowException) {

            // Reached only in throwing mode when no keyword matched. The code looks for a barcode
            // whose length digits are absent: an 'R' within ten characters, followed in order by
            // 's', 'h', 'w', 'a' and 't'.
            int iESC_R = -1;
            int iSymbology = -1;
            int iHeight = -1;
            int iWidth = -1;
            int iAlignment = -1;
            int iTextPosition = -1;
            int iStartData = -1;
            int iEndData = -1;

            try {
                // Each search starts at the previous marker, and the try block absorbs any
                // exception these searches raise; the order check below is what gates the rewrite.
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

            if (((iESC_R - iOffset) < 10) && ((0 <= iESC_R) && (iESC_R < iSymbology) && (iSymbology < iHeight) &&
                (iHeight < iWidth) && (iWidth < iAlignment) && (iAlignment < iTextPosition))
                ) {
                // Worked example: with 10 characters before the offset and a 21-character tail
                // starting at 'R', 20 is inserted before 'R', iNewOffset becomes 1 + 2 = 3, and
                // iOffset becomes 10 + 3 − 1 = 12, which is the index of 'R' in the rebuilt local
                // string.
                String strPreBarCodeData = strData.substring(0, iOffset);
                String strPostBarCodeData = strData.substring(iESC_R, strData.length());
                iNumber = strPostBarCodeData.length() - 1;
                strData = strPreBarCodeData + iNumber + strPostBarCodeData;
                iNewOffset += (new Integer(iNumber)).toString().length();
                iOffset = strPreBarCodeData.length() + iNewOffset - 1;
                // Allowing number-taking commands lets the "R" branch below read the inserted
                // length as if the caller had written it.
                bCanDesignateDigit = true;
            }
        }

        // This chain handles keywords that may follow a numeric prefix; when the number overflowed
        // it is skipped and only the "R" check in the else branch applies.
        if (bCanDesignateDigit) {
            if (strData.startsWith("P", iOffset)) {
                // Each cut keyword adds one to the receipt paper-cut count. A non-empty plain cut
                // that comes before any other output marks that a feed is needed.
                iNewOffset = (iNewOffset + 1);
                abyCommand = createPaperCutCommand(bNumFlag, iNumber,
                                                   bThrowException
                                                   );
                if ((m_iNeedFeed == -1) && (abyCommand.length != 0)) {
                    m_iNeedFeed = 1;
                }
                objCommandData.append(abyCommand);
                m_objPrintStruct.setRecPaperCutCount(1);
                bEscapeSequence = true;
            } else if (strData.startsWith("fP", iOffset)) {
                // The feed-cut command comes from createFeedCutCommand, which adds a feed to the
                // cutter before the cut.
                iNewOffset = (iNewOffset + 2);
                objCommandData.append(createFeedCutCommand(bNumFlag, iNumber,
                                                    bThrowException
                                                    )
                                      );
                m_objPrintStruct.setRecPaperCutCount(1);
                bEscapeSequence = true;
            } else if (strData.startsWith("sP", iOffset)) {
                iNewOffset = (iNewOffset + 2);
                objCommandData.append(createStampCutCommand(bNumFlag, iNumber, bThrowException));
                m_objPrintStruct.setRecPaperCutCount(1);
                bEscapeSequence = true;
            } else if (strData.startsWith("rP", iOffset)) {
                iNewOffset = (iNewOffset + 2);
                objCommandData.append(createReservedCutCommand(bNumFlag, iNumber, bThrowException));
                m_objPrintStruct.setRecPaperCutCount(1);
                bEscapeSequence = true;
            } else if (strData.startsWith("B", iOffset)) {
                // Bitmap bytes are also added to the setting's transmitted image size, and a
                // non-empty bitmap that comes first marks that a feed is needed.
                iNewOffset = (iNewOffset + 1);
                abyCommand = createBitmapCommand(iNumber,
                                                 bThrowException
                                                 );
                if ((m_iNeedFeed == -1) && (abyCommand.length != 0)) {
                    m_iNeedFeed = 1;
                }
                objCommandData.append(abyCommand);
                m_objPrinterSetting.incrementTransmitImageSize(
                                                        abyCommand.length);
                bEscapeSequence = true;
            } else if (strData.startsWith("lF", iOffset)) {
                // The line-feed count takes iNumber as it stands, so "lF" without a number adds 0.
                iNewOffset = (iNewOffset + 2);
                objCommandData.append(createFeedLinesCommand(bNumFlag, iNumber,
                                                      bThrowException
                                                      )
                                      );
                bEscapeSequence = true;
                m_objPrintStruct.setLineFeedCount(iNumber);
            } else if (strData.startsWith("uF", iOffset)) {
                iNewOffset = (iNewOffset + 2);
                objCommandData.append(createFeedUnitsCommand(bNumFlag, iNumber,
                                                      bThrowException
                                                      )
                                      );
                bEscapeSequence = true;
            } else if (strData.startsWith("rF", iOffset)) {
                iNewOffset = (iNewOffset + 2);
                objCommandData.append(createFeedReverseCommand(bNumFlag,
                                                        iNumber,
                                                        bThrowException)
                                        );
                bEscapeSequence = true;
            // 選択されたコードページと同一のコードページを使用すること
            // 一旦文字列で変換し、String.getBytes() を使用する。
            } else if (strData.startsWith("E", iOffset)) {
                // "E" embeds raw data: with no number one character is taken, and a larger count
                // is capped at 999. For example "ESC|3Eabc" consumes 1 + 1 + 4 = 6 characters,
                // ending on 'c'.
                if (bNumFlag == false) {
                    iNumber = 1;
                } else {
                    if (iNumber > 999) {
                        iNumber = 999;
                    }
                }
                if (bAsterisk) {
                    iNewOffset++;
                }

                // エラーチェック
                if (strData.length() <= (iOffset + iNumber)) {
                    // The check fails when fewer than iNumber characters follow the 'E'. Without
                    // throwing, the count shrinks to the characters that remain, which may be 0.
                    if (bThrowException) {
                        throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                              "Embedded data length is shorter than specified length."
                                             );
                    } else {
                        iNumber = (strData.length() - 1) - iOffset;
                    }
                }

                // The 'E' itself and the data characters are both consumed, even when the data is
                // empty.
                iNewOffset += (iNumber + 1);

                if (iNumber > 0) {
                    int iStart = iOffset + 1;
                    int iEnd = iStart + iNumber;
                    byte[] byData = null;
                    // The embedded text is encoded with the code page of the properties' character
                    // set; if that encoding fails, the platform default charset is used instead.
                    int iCodePage = m_objPrinterCommonProperties.getCharacterSet();
                    try {
                        byData = strData.substring(iStart, iEnd).getBytes(
                            ByteArray.getCodePageString(
                                ByteArray.getCodePageIndex(iCodePage)
                                ));
                    } catch (Exception ex) {
                        byData = strData.substring(iStart, iEnd).getBytes();
                    }
                    objCommandData.append(byData);
                    // Embedded data sets a flag that getESCCommandIncluded reports once and then
                    // clears.
                    m_bESCCommandIncluded = true;
                }
                bEscapeSequence = true;
            } else if (strData.startsWith("fT", iOffset)) {
                // A typeface needs a number. Without one it throws in throwing mode or falls back
                // to typeface 0.
                if (bNumFlag == false) {
                    if (bThrowException) {
                        throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,
                                              "Font set is not supported."
                                              );
                    } else {
                        iNumber = 0;
                    }
                }
                iNewOffset = (iNewOffset + 2);
                // Only a real typeface change, with a non-empty command and nothing printed before
                // it, marks that a feed is needed.
                boolean bChange = (iNumber != m_objPrinterSetting.getFontTypeface()) ? true : false;
                abyCommand = createFontTypefaceCommand(iNumber,
                                                bThrowException);
                if (bChange && (m_iNeedFeed == -1) && (abyCommand.length != 0)) {
                    m_iNeedFeed = 1;
                }
                objCommandData.append(abyCommand);
                bEscapeSequence = true;
            } else if (strData.startsWith("uC", iOffset)) {
                iNewOffset = (iNewOffset + 2);
                objCommandData.append(createUnderlineCommand(bNumFlag, iNumber,
                                                      bThrowException)
                                      );
                bEscapeSequence = true;
                m_abyAttributeUnderline = createUnderlineCommand(bNumFlag, iNumber, false);

            } else if (strData.startsWith("!uC", iOffset)) {
                iNewOffset = (iNewOffset + 3);
                // "!uC" builds the underline command with thickness 0, which is also what the
                // normal-attribute reset uses.
                objCommandData.append(createUnderlineCommand(true, 0,
                                                      bThrowException)
                                      );
                bEscapeSequence = true;
                m_abyAttributeUnderline = createUnderlineCommand(true, 0, false);

            } else if (strData.startsWith("rC", iOffset)) {
                iNewOffset = (iNewOffset + 2);
                objCommandData.append(createColorCommand(bNumFlag, iNumber,
                                                  bThrowException)
                                      );
                bEscapeSequence = true;
                m_abyAttributeCustomColor = createColorCommand(bNumFlag, iNumber, false);
            } else if (strData.startsWith("sC", iOffset)) {
                // 網掛け設定
                iNewOffset = (iNewOffset + 2);
                // Shading follows the same pattern as colour: the numeric argument is passed
                // through, and the non-throwing command is kept as the current shading attribute.
                objCommandData.append(createShadingCommand(bNumFlag, iNumber,
                                                  bThrowException)
                                      );
                bEscapeSequence = true;
                m_abyAttributeShading = createShadingCommand(bNumFlag, iNumber, false);
            // C 文字の大きさ
            } else if (strData.startsWith("C", iOffset)) {
                // "C" maps 1 to single size, 2 to double width, 3 to double height and 4 to both.
                // Any other number, including a missing one read as 0, ends decoding with a skip
                // count of 1.
                iNewOffset = (iNewOffset + 1);
                int iWidth = 1;
                int iHeight = 1;
                switch (iNumber) {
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
                    // Without throwing, the early return leaves only "ESC|" consumed, so the
                    // number and 'C' print as text.
                    aiNextOffset[0] = 1;
                    if (bThrowException) {
                        throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                              "It is not escape sequence.");
                    } else {
                        return objCommandData.getBytes();
                    }
                }
                 abyCommand = new byte[0];
                try {
                    abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);

                } catch (PrinterCommandException e) {
                    // An illegal-argument error from the font-size builder is rethrown as a
                    // failure code with the same message; other errors pass through unchanged.
                    if (e.getErrorCode() == JposConst.JPOS_E_ILLEGAL) {
                        throw new PrinterCommandException(
                                            JposConst.JPOS_E_FAILURE,
                                            e.getMessage());
                    }
                    throw e;
                }
                objCommandData.append(abyCommand);
                bEscapeSequence = true;
                boolean bHeightDouble = false;
                // Double height is passed to the strike-through handler so its line position can
                // follow the taller characters.
                if (iHeight == 2) {
                    bHeightDouble = true;
                }
                m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
                m_abyAttributeFontSize = createFontSizeCommand(iHeight, iWidth, false);

            } else if (strData.startsWith("hC", iOffset)) {
                // 文字の幅
                iNewOffset += 2;
                // "hC" sets only the width (default 1) and keeps the current height in
                // m_aiFontSize[1]; "vC" below does the reverse and keeps the width in
                // m_aiFontSize[0].
                if (bNumFlag == false) iNumber = 1;
                objCommandData.append(createFontSizeCommand(m_aiFontSize[1], iNumber,
                                                     bThrowException));
                bEscapeSequence = true;
                m_abyAttributeFontSize = createFontSizeCommand(m_aiFontSize[1], iNumber, false);
            } else if (strData.startsWith("vC", iOffset)) {
                // 文字の高さ
                iNewOffset += 2;
                if (bNumFlag == false) iNumber = 1;
                objCommandData.append(createFontSizeCommand(iNumber, m_aiFontSize[0],
                                                     bThrowException));
                bEscapeSequence = true;
                boolean bHeightDouble = false;
                // Any height above 1 counts as double height for the strike-through handler.
                if (iNumber > 1) {
                    bHeightDouble = true;
                }
                m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
                m_abyAttributeFontSize = createFontSizeCommand(iNumber, m_aiFontSize[0], false);
            } else if (strData.startsWith("fC", iOffset)) {
                // 文字色
                iNewOffset = (iNewOffset + 2);
                objCommandData.append(createRGBColorCommand(bNumFlag, iNumber,
                                                     bThrowException));
                bEscapeSequence = true;
                m_abyAttributeRGBColor = createRGBColorCommand(bNumFlag, iNumber, false);
            // バーコード
            } else if (strData.substring(iOffset).startsWith("R")) {
                // The 'R' and, when present, the '*' are counted as consumed before the barcode
                // data.
                if (bAsterisk) {
                    iNewOffset++;
                }
                iNewOffset += 1;
                // A count must fit in nine digits. Otherwise only "ESC|" is consumed and the rest
                // prints as text.
                if ((iNumber <= 999999999) && (iLoopCounter <= 9)) {
                    // Everything after the 'R' is a candidate for the attribute text, and it is
                    // cut to iNumber characters below.
                    strAttribute = strData.substring((iOffset + 1));
                    if (strAttribute.equals("") ||
                        (iNumber == 0) ||
                        (strAttribute.length() < iNumber)
                        ) {
                        if (bThrowException) {
                           throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                              "Embedded data length is shorter than specified length.");
                        }
                        // A zero length consumes the prefix and 'R' but produces no bytes; a
                        // non-zero length longer than the remaining text is shortened to what
                        // remains.
                        if (iNumber == 0) {
                            aiNextOffset[0] = iNewOffset;
                            return new byte[0];
                        }
                        iNumber = strAttribute.length();
                    }
                    if (strAttribute.length() > iNumber) {
                        strAttribute = strAttribute.substring(0, iNumber);
                    }
                    // createBarCodeCommand may write a line break into the outer buffer before
                    // returning the barcode bytes.
                    abyCommand = createBarCodeCommand(iNumber,
                                                  strAttribute,
                                                  bThrowException);
                    if ((m_iNeedFeed == -1) && (abyCommand.length != 0)) {
                        m_iNeedFeed = 1;
                    }

                    objCommandData.append(abyCommand);
                    bEscapeSequence = true;
                    // The attribute characters are consumed too, so "ESC|20R" plus 20 attribute
                    // characters reports 1 + 2 + 1 + 20 = 24.
                    iNewOffset += iNumber;
                } else {
                    iNewOffset = 1;
                }
            } else if (strData.startsWith("dL", iOffset)) {
                // "dL" requires a number, capped at 0xFFFF, and takes that many characters after
                // the keyword as the ruled-line data; without a number only "ESC|" is consumed.
                if (bAsterisk) {
                    iNewOffset++;
                }
                iNewOffset = (iNewOffset + 2);
                if (bNumFlag == true) {
                    if (iNumber > 0xFFFF) {
                        iNumber = 0xFFFF;
                    }
                    strAttribute = strData.substring((iOffset + 2));
                    if ((strAttribute.equals("")) || (iNumber == 0) ||
                        (strAttribute.length() < iNumber)
                        ) {
                        if (bThrowException) {
                           throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                 "Embedded data length is shorter than specified length.");
                        }
                        if (iNumber == 0) {
                            aiNextOffset[0] = iNewOffset;
                            return new byte[0];
                        }
                        iNumber = strAttribute.length();
                    }
                    if (strAttribute.length() > iNumber) {
                        strAttribute = strAttribute.substring(0, iNumber);
                    }
                    // Data length checks mirror the barcode branch: empty or zero-length data
                    // consumes the prefix and returns no bytes when not throwing.
                    objCommandData.append(createRuledLineCommand(iNumber, strAttribute, bThrowException));
                    iNewOffset += iNumber;
                    bEscapeSequence = true;
                } else {
                    iNewOffset = 1;
                }
            } else if (strData.startsWith("stC", iOffset)) {
                // 取り消し線付きモード設定
                iNewOffset += 3;
                // Strike-through produces no bytes here; setStrikeThrough records the mode, with a
                // default of 1 when no number is given.
                bEscapeSequence = true;
                if (bNumFlag == false) {
                    iNumber = 1;
                }
                setStrikeThrough(iNumber, true, false);
            } else if (strData.startsWith("!stC", iOffset)) {
                // 取り消し線解除
                iNewOffset += 4;
                bEscapeSequence = true;
                setStrikeThrough(0, false, false);
            }
        } else {
            // After a numeric overflow an 'R' is not decoded as a barcode; only "ESC|" is
            // consumed.
            if (strData.substring(iOffset).startsWith("R")) {
                   iNewOffset = 1;
            }
        }

        // The consumed count is always reported, even for sequences that produced no bytes.
        aiNextOffset[0] = iNewOffset;

        // In throwing mode any keyword that did not set bEscapeSequence is rejected; in
        // non-throwing mode the empty or partial bytes are returned as they are.
        if ((bEscapeSequence == false) && bThrowException) {
            throw new PrinterCommandException(
                                              JposConst.JPOS_E_ILLEGAL,
                                              "It is not escape sequence."
                                               );
        }

        return objCommandData.getBytes();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte[] createAlignmentCommand(int iAlignment, boolean bThrowException)
                                                   throws PrinterCommandException {
        // Returns the same four-byte command whatever the arguments: ESC, '$' and two zero
        // parameter bytes. updateAlignment overwrites those two bytes in place, low byte first.
        ByteArray objCommandData = new ByteArray("\u001b$\0\0");
        return objCommandData.getBytes();
    }

    /**
     * 文字属性・アライメント・左マージンを通常状態に戻すコマンドを生成する
     *
     * @return 印字コマンド
     */
    @Override
    protected byte[] createNormalCommand() {

        // Builds the normal-attribute reset plus a left alignment command and a zero left margin.
        ByteArray objCommandData = new ByteArray();
        int iStationIndex = m_objPrinterSetting.getStation();

        // A line with non-left alignment and text on it is first ended with "\r" when the station
        // accepts CR, so the reset does not move text already placed.
        if ((m_iAlignment != -1) && (m_iCursorPosition != 0)) {
            if (m_abCanCR[iStationIndex]) {
                objCommandData.append("\r");
                m_iCursorPosition = 0;
                m_bESC_LineFeed = true;
            }
        }

        // フォント設定
        int iFontIndex  =  m_objPrinterSetting.getFontIndex();
        // The font command is re-sent only for typeface 0, with the same fixed arguments used by
        // createNormalAttributeCommand.
        if (m_objPrinterSetting.getFontTypeface() == 0) {
            objCommandData.append(m_objCommandCreator.getCommandFont(
                                      iFontIndex,
                                      false,
                                      0,
                                      1,
                                      1,
                                      iStationIndex
                                      )
                                  );
        }
        try {
            // ボールド
            if (m_bBold == true) {
                objCommandData.append(createBoldCommand(false, false));
            }
            // Each attribute is reset only when it differs from normal, except the RGB colour,
            // which is always reset.
            if (m_iUnderLineThickness != 0) {
                objCommandData.append(createUnderlineCommand(true, 0, false));
            }
            // フォントサイズ
            if ((m_aiFontSize[0]  != 1) ||
                (m_aiFontSize[1] != 1)) {
                objCommandData.append(createFontSizeCommand(
                                     1,
                                     1,
                                     false)
                                   );
            }
            // フォントスタイル
            if (m_bItalic == true) {
                objCommandData.append(createItalicCommand(false, false));
            }
            // RGBカラー
            objCommandData.append(createRGBColorCommand(true, 0, false));
            // カラー
            if (m_iColor != 1) {
                objCommandData.append(createColorCommand(true,
                                                         1,
                                                         false)
                                      );
            }
            // 反転
            if (m_bReverseVideo == true) {
                objCommandData.append(createReverseVideoCommand(false, false));
            }
            // アラインメント
            objCommandData.append(createAlignmentCommand(-1, false));
            // The left margin is set to 0 for the current station after alignment returns to left.
            objCommandData.append(m_objCommandCreator.getCommandLeftMargin(0, iStationIndex));
        } catch (PrinterCommandException ex) {
        }

        return objCommandData.getBytes();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte[] createBarCodeCommand(int iNumber,
                                          String strAttribute,
                                          boolean bThrowException
                                          )
                                          throws PrinterCommandException {

        // Station 1 is replaced by the setting's slip selection, and that resolved station is used
        // for every capability lookup.
        int  iStation = m_objPrinterSetting.getStation();
        if (iStation == 1) {
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        // Without barcode capability on the station the result is empty, or an error in throwing
        // mode.
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
        if (!bFunction) {
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            }
            return new byte[0];
        }

        // The attribute text is parsed as a fixed series of single-letter markers, each value
        // running up to the next marker.
        String cSymbology = "s";
        String cHeight = "h";
        String cWidth = "w";
        String cAlignment = "a";
        String cTextPosition = "t";
        String cStartData = "d";
        String cEndData = "e";

        // The one-element array carries the parse position from one parseBarCodeAttribute call to
        // the next, so the fields must be read in this order.
        int[] iOffset = new int[1];
        iOffset[0] = 0;

        // 属性の始まりと終わりの文字　チェック
        if (strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData)) {

            // The attribute must start with 's' and end with 'e'. After the 't' field is read,
            // iOffset[0] is the start index used for the data.
            int     iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
            int     iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
            int     iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
            int     iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
            int     iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
            int     iStartIndex = iOffset[0];
            // The barcode data runs from just after the start index up to, but not including, the
            // final 'e'.
            int     iEndIndex = strAttribute.length() - 1;

            // パーサ後の属性値のチェック
            if ((iSymbology  < 0) || (iHeight     <= 0) || (iWidth <= 0) || (iStartIndex < 0) || (iEndIndex < 0) ||
                (iStartIndex > iEndIndex)
                ) {
                if (bThrowException) {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                              "Embedded attribute is invalid. It does not match the attribute specification.");
                } else {
                    return new byte[0];
                }
            }

            // バーコード情報の取得
            String strBarCodeData = strAttribute.substring((iStartIndex + 1), iEndIndex);

            // 回転モードのチェック
            int iRotationMode = m_objPrinterSetting.getRotationMode();
            // Rotated barcodes are allowed only when the station's barcode rotation list contains
            // the current rotation mode; the 90-degree and 180-degree checks differ only in their
            // error message.
            int[] aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);

            if ((iRotationMode == POSPrinterConst.PTR_RP_LEFT90) || (iRotationMode == POSPrinterConst.PTR_RP_RIGHT90)) {
                boolean bSupport = false;
                for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
                    if (aiBarCodeRotationList[iCount] == iRotationMode) {
                        bSupport = true;
                        break;
                    }
                }
                if (!bSupport) {
                    if (bThrowException) {
                        throw new PrinterCommandException(-1,
                                                            "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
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
                if (!bSupport) {
                    if (bThrowException) {
                        throw new PrinterCommandException(-1,
                                                            "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                    }
                    return new byte[0];
                }
            }

            // Station value 4 does not get barcodes, even when the capability check passed.
            if (iStation == 4) {
                if (bThrowException) {
                    throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
                }
                return new byte[0];
            }

            ByteArray objCommandData = new ByteArray();
            // A line with text on it is ended with "\n" in the outer buffer before the barcode.
            // That buffer is the caller's, so the break lands ahead of these bytes when they are
            // appended.
            if (m_iCursorPosition != 0) {
                feedLine("\n", m_objTempCommandData);
            }
            boolean bAddRotateCommand = false;
            // Any rotation other than normal asks the barcode creator to include a rotate command.
            if (iRotationMode != POSPrinterConst.PTR_RP_NORMAL) {
                bAddRotateCommand = true;
            }
            // バーコードコマンドを生成

            byte[] abyCommand = new byte[0];

            BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
            BarCodeCommandStruct objCommandStruct = null;

            // The print service sets the symbology, builds a creator from height, width,
            // alignment, text position and rotation, and converts the data to bytes before the
            // command is generated.
            try {
                // バーコードコマンド生成用パラメータ設定
                m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
                // バーコードコマンド生成インスタンス生成
                objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation,
                                                                                           iHeight,
                                                                                           iWidth,
                                                                                           iAlignment,
                                                                                           iTextPosition,
                                                                                           iRotationMode);

                // バーコード文字列をバイト配列に変換する
                byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);

                // バーコードコマンド生成
                objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, bAddRotateCommand);

                // バーコードコマンド参照
                abyCommand = objCommandStruct.getCommand();

            } catch (IllegalParameterException ex1) {
                // Parameter and barcode errors map to an illegal-attribute error; any other
                // exception maps to a generic failure code.
                if (bThrowException) {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                               "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            } catch (PrintBarCodeException ex2) {
                if (bThrowException) {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                               "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            } catch (Exception ex) {
                if (bThrowException) {
                    throw new PrinterCommandException(-1,
                            "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
                }
                return new byte[0];
            }

            // 印字統計を更新
            m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(),
                                                m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
                                                m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
                                                m_objPrinterSetting.getLineSpacing());
            // Statistics are updated before the empty-command check, so a barcode that produced no
            // bytes is still counted.
            m_objPrintStruct.setBarCodePrintedCount(1);

            if (abyCommand.length == 0) {
                return new byte[0];
            }
            // アップサイドダウンの解除
            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                // For 180-degree rotation, upside-down mode is turned off before the barcode and
                // turned back on after it.
                objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
            }

            // アラインメント
            if (m_iAlignment != -1) {
                // A non-left alignment is reset to left before the barcode when the station
                // supports alignment, so the barcode's own alignment setting applies.
                if (m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
                    objCommandData.append(
                        m_objCommandCreator.getCommandAlignment(-1, iStation)
                        );
                }
            }

            // コマンド送出
            objCommandData.append(abyCommand);

            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
            }

            iStation = m_objPrinterSetting.getStation();

            //ステーションを確認、スリップ選択時保持
            if (iStation == 1) {
                iStation = m_objPrinterSetting.getSlipSelection();
            }

            if (iStation == 4) {
                return new byte[0];
            }
            // The barcode ends the line: the cursor returns to 0 and the line-feed flag is set.
            m_bESC_LineFeed = true;
            m_iCursorPosition = 0;

            return objCommandData.getBytes();
        } else {
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                          "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte[] createBitmapCommand(int iNumber,
                                         boolean bThrowException)
                                         throws PrinterCommandException {

        // Station 1 is resolved through the slip selection, as for barcodes, before the bitmap
        // capability is checked.
        int  iStation = m_objPrinterSetting.getStation();
        if (iStation == 1) {
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap(iStation);
        if (!bFunction) {
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
            }
            return new byte[0];
        }
        // Only bitmap numbers 1 to 20 are accepted; any other number is rejected.
        if ((1 <= iNumber && iNumber <= 20)) {

            int iRotationMode = m_objPrinterSetting.getRotationMode();
            int[] aiBitmapRotationList = m_objPrinterCommonProperties.getStnBitmapRotationList(iStation);

            // For left or right 90-degree rotation no bitmap bytes are produced: an unsupported
            // mode throws in throwing mode, and either way the result is empty.
            if ((iRotationMode == POSPrinterConst.PTR_RP_LEFT90) || (iRotationMode == POSPrinterConst.PTR_RP_RIGHT90)) {
                boolean bSupport = false;
                for (int iCount = 0; iCount < aiBitmapRotationList.length; iCount++) {
                    if (aiBitmapRotationList[iCount] == iRotationMode) {
                        bSupport = true;
                        break;
                    }
                }
                if (!bSupport) {
                    if (bThrowException) {
                        throw new PrinterCommandException(-1,
                                                            "CommonAnalyzeESCSequence.createBitmapCommand.Rotate90");
                    }
                }
                return new byte[0];
            }

            // The mode value passed to getPrintingCommand becomes 259 instead of 1 when the
            // rotation is 180 degrees and that rotation is supported.
            int iRotateModeForImage = 1;
            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                boolean bSupport = false;
                for (int iCount = 0; iCount < aiBitmapRotationList.length; iCount++) {
                    if (aiBitmapRotationList[iCount] == iRotationMode) {
                        bSupport = true;
                        break;
                    }
                }
                if (!bSupport) {
                    if (bThrowException) {
                        throw new PrinterCommandException(-1,
                                                            "CommonAnalyzeESCSequence.createBitmapCommand.Rotate180");
                    }
                    return new byte[0];
                }
                iRotateModeForImage = 259;
            }

            if (iStation == 4) {
                if (bThrowException) {
                    throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
                }
                return new byte[0];
            }

            ByteArray objCommandData = new ByteArray();
            // As with barcodes, a line with text on it is ended in the caller's buffer before the
            // image.
            if (m_iCursorPosition != 0) {
                feedLine("\n", m_objTempCommandData);
            }

            byte[] abyCommand = new byte[0];
            try {
                // An exception from the bitmap source leaves the command empty, and the method
                // then returns no bytes.
                abyCommand = m_objSetBitmap.getPrintingCommand(iNumber, iRotateModeForImage);
            } catch (Exception ex) {
            }

            if (abyCommand.length == 0) {
                return new byte[0];
            }

            boolean bResetUpsideDown = true;
            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                try {
                    SidewayPrintImageStruct objSidewayImageStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);
                    if (objSidewayImageStruct != null) {
                        int iCommandType = objSidewayImageStruct.getCommandType();
                        // The second mask test implies the first, so this amounts to "bit 0x100 is
                        // set". In that case the upside-down off/on wrap is left out around the
                        // image.
                        if (((iCommandType & 0x100) == 0x100) || ((iCommandType & 0x300) == 0x300)) {
                            bResetUpsideDown = false;
                        }
                    }
                } catch (Exception ex) {
                }
            }
            // Upside-down mode is switched off only around images that do not have the bit above
            // set.
            if ((iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) && (bResetUpsideDown)) {
                objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
            }

            // アラインメント
            if (m_iAlignment != -1) {
                if (m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
                    objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
                }
            }

            objCommandData.append(abyCommand);

            if ((iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) && (bResetUpsideDown)) {
                objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
            }

            // The image ends the line, so the cursor is reset and the line-feed flag is set.
            m_bESC_LineFeed = true;
            m_iCursorPosition = 0;

            SidewayPrintImageStruct objSidewayStruct = null;
            try {
                // 印字統計を更新
                objSidewayStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);
                // Statistics use the image's dot height and width against the station's default
                // character size and line spacing; any failure here leaves the statistics
                // unchanged but keeps the command.
                m_objPrintStruct.setCharPrintedCount(objSidewayStruct.getDotHeight(), objSidewayStruct.getDotHeight(),
                                              objSidewayStruct.getDotWidth(), 
                                              m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
                                              m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
                                              m_objPrinterSetting.getLineSpacing());
            } catch (Exception ex) {
            }
            return objCommandData.getBytes();
        } else {
            // A number outside 1 to 20 is reported as an unsupported bitmap number.
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap number is not supported.");
            }
            return new byte[0];
        }
    }

    /**
     * 文字属性を通常状態に戻すコマンドを生成する
     * @return コマンド
     *
     */
    protected byte[] createNormalAttributeCommand() {

        // Same as createNormalCommand but without the alignment and left-margin commands.
        // createPrintCommand and the "N" sequence use this one so alignment placeholders and
        // margins are left alone.
        ByteArray objCommandData = new ByteArray();
        int iStationIndex = m_objPrinterSetting.getStation();

        // A non-left line with text on it is closed with "\r" when the station accepts CR, which
        // also resets the cursor.
        if ((m_iAlignment != -1) && (m_iCursorPosition != 0)) {
            if (m_abCanCR[iStationIndex]) {
                objCommandData.append("\r");
                m_iCursorPosition = 0;
                m_bESC_LineFeed = true;
            }
        }

        // フォント設定
        int iFontIndex  =  m_objPrinterSetting.getFontIndex();
        if (m_objPrinterSetting.getFontTypeface() == 0) {
            objCommandData.append(m_objCommandCreator.getCommandFont(
                                      iFontIndex,
                                      false,
                                      0,
                                      1,
                                      1,
                                      iStationIndex
                                      )
                                  );
        }

        // Attributes that are already normal produce no bytes, except the RGB colour reset, which
        // is always appended.
        try {
            // ボールド
            if (m_bBold == true) {
                objCommandData.append(createBoldCommand(false, false));
            }
            if (m_iUnderLineThickness != 0) {
                objCommandData.append(createUnderlineCommand(true, 0, false));
            }
            // フォントサイズ
            if ((m_aiFontSize[0]  != 1) ||
                (m_aiFontSize[1] != 1)) {
                objCommandData.append(createFontSizeCommand(
                                     1,
                                     1,
                                     false)
                                   );
            }
            // フォントスタイル
            if (m_bItalic == true) {
                objCommandData.append(createItalicCommand(false, false));
            }
           // RGBカラー
            objCommandData.append(createRGBColorCommand(true, 0, false));
            // カラー
            if (m_iColor != 1) {
                objCommandData.append(createColorCommand(true,
                                                         1,
                                                         false)
                                      );
            }
            // 反転
            if (m_bReverseVideo == true) {
                objCommandData.append(createReverseVideoCommand(false, false));
            }
        } catch (PrinterCommandException ex) {
        }
        return objCommandData.getBytes();
    }

    /**
     *
     * アライメント位置が位置決めの時のみ、コマンドを更新する
     * @param objCommandData コマンドデータ
     */
    protected void updateAlignment(ByteArray objCommandData) {
        // Patching only happens under absolute alignment and when a placeholder offset is
        // recorded; the state below is reset in every case.
        if (m_bAbsoluteAlign) {
            if (m_iAlignmentCommandOffset != -1) {
                int iCommandParam = 0;

                // The parameter is the start position for the line: line width minus text width
                // for "rA", half of that for "cA", 0 for left. Example: width 576 and text 240
                // give 336 for "rA" and 168 for "cA".
                int iMaxSize = m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation());
                if (m_iBeforAlignment == -3) {
                    iCommandParam = iMaxSize - m_iAlignmentStringWidth;
                } else if (m_iBeforAlignment == -2) {
                    iCommandParam = (iMaxSize - m_iAlignmentStringWidth) / 2;
                } else if (m_iBeforAlignment == -1) {
                    iCommandParam = 0;
                }
                // The parameter is written low byte first: 336 becomes 0x50 then 0x01.
                objCommandData.setAt(m_iAlignmentCommandOffset + 2,  (iCommandParam & 0xFF));
                objCommandData.setAt(m_iAlignmentCommandOffset + 3, ((iCommandParam & 0xFF00) >> 8));

                // A strike-through offset past the strike-through handler's command length is
                // patched in this buffer; otherwise the handler updates its own copy.
                if (m_iStrikeThroughAlignmentCommandOffset > m_objESCStrikeThrough.getCommandLength()) {
                    objCommandData.setAt(m_iStrikeThroughAlignmentCommandOffset + 2, (iCommandParam & 0xFF));
                    objCommandData.setAt(m_iStrikeThroughAlignmentCommandOffset + 3, ((iCommandParam & 0xFF00) >> 8));
                } else {
                    m_objESCStrikeThrough.updateAlignment(m_iStrikeThroughAlignmentCommandOffset, iCommandParam);
                }
            }
        }
        // The offsets are cleared so the same placeholder is never patched twice, and the current
        // alignment becomes the previous one for the next segment.
        m_iStrikeThroughAlignmentCommandOffset = -1;
        m_iAlignmentCommandOffset = -1;
        m_iAlignmentStringWidth = 0;
        m_iBeforAlignment = m_iAlignment;
    }

    /**
     *
     * 紙送りしてカットするコマンドを生成する
     *
     * @param bNumFlag 引数付属の有無
     * @param iNumber 改行量
     * @param bThrowException 例外発行
     * @return 指定コマンド
     * @exception PrinterCommandException 条件を満たさない値を入力
     */
    @Override
    protected byte[] createFeedCutCommand(boolean bNumFlag, int iNumber,
                                          boolean bThrowException)
                                          throws PrinterCommandException {
        // The cutter path is chosen only for station 0 when bit 0 of the device's ARP function
        // value is set.
        boolean bFuncB = false;
        int iStation = m_objPrinterSetting.getStation();
        if ((iStation == 0) &&
             ((m_objDeviceCapabilityStruct.getARPFunction(
                                   iStation) &
                     1) ==
              1)) {
            bFuncB = true;
        }
        ByteArray objCutCommand = new ByteArray();
        // The plain cut command is always built, so its validation and exceptions apply even when
        // the cutter path does not use it.
        objCutCommand.append(createPaperCutCommand(bNumFlag, iNumber, bThrowException));
        ByteArray objCommandData = new ByteArray();
        // Alignment is treated as settled, so the next change compares against the alignment in
        // force at the cut.
        m_iBeforAlignment = m_iAlignment;
        int iDistanceHeadToCutter =
        m_objDeviceCapabilityStruct.getDistanceHeadToCutter(iStation);
        // On the cutter path a missing count or a count over 100 becomes 100. A zero unit feed is
        // sent, then the cutter command with the head-to-cutter distance.
        if (bFuncB) {
            if (!bNumFlag || (iNumber > 100)) {
                iNumber = 100;
            }
            objCommandData.append(
                m_objCommandCreator.getCommandUnitFeed(0));
            objCommandData.append(
                m_objCommandCreator.getCommandCutterFuncB(iNumber,
                                                        iDistanceHeadToCutter
                                                        )
           );
        } else {
            // Otherwise the paper is fed by the head-to-cutter distance so the printed part
            // reaches the cutter, and then the plain cut is sent.
            objCommandData.append(
                m_objCommandCreator.getCommandUnitFeed(iDistanceHeadToCutter));
            objCommandData.append(objCutCommand.getBytes());
        }
        m_bESC_LineFeed = true;
        m_iCursorPosition = 0;

        // A non-empty feed-cut that comes first marks that no further feed is needed, unlike a
        // plain cut, which sets the flag to 1.
        if ((objCommandData.length() != 0) && (m_iNeedFeed == -1)) {
            m_iNeedFeed = 0;
        }
        return objCommandData.getBytes();
    }

    /**
     *
     * アライメントを再計算して、改行印字を行う。
     * @param feedCommand 改行コマンド
     * @param objCommandData コマンドデータ
     */
    protected void feedLine(String feedCommand, ByteArray objCommandData) throws PrinterCommandException  {
        // The feed bytes go in first, then any non-left alignment is settled with the current
        // alignment, so the placeholder is patched with the width of the line just ended.
        objCommandData.append(feedCommand);
        // Under left alignment no patch happens, but the measured width is still cleared so the
        // next line starts from zero.
        if (m_iAlignment != -1) {
            m_iBeforAlignment = m_iAlignment;
            updateAlignment(objCommandData);
        }
        m_iAlignmentStringWidth = 0;
    }

    /**
     * 印字コマンド生成後に参照と状態を初期化する
     */
    protected void resetInstance() {
        // Placeholder tracking is cleared only when alignment is not left; the alignment itself is
        // set back to left further down.
        if (m_iAlignment != -1) {
            m_iAlignmentStringWidth = 0;
            m_iAlignmentCommandOffset = -1;
        }

        // Dropping these references means the next createPrintCommand needs a command creator
        // again, otherwise it returns empty bytes.
        m_objDeviceCapabilityStruct = null;
        m_objPrinterSetting = null;
        m_objSetBitmap = null;
        m_objCommandCreator = null;
        m_objPrinterCommonProperties = null;

        m_iCursorPosition = 0;

        // The per-station flags are replaced with new false arrays of three entries, and the
        // attributes return to normal: scale 1 × 1 and colour 1.
        m_abKanji = new boolean[3];
        m_abCanCR = new boolean[3];

        m_bBold = false;
        m_iUnderLineThickness = 0;

        m_bItalic = false;
        m_iColor = 1;
        m_bReverseVideo = false;

        m_aiFontSize = new int[]{1,
                          1
                          };
        m_iAlignment = -1;
        m_iLogoType  = 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getNeedFeed() {

        // Returns true only when a cut, bitmap, barcode or typeface change came before any printed
        // text; reading the flag resets it to 0, so a second call returns false.
        int iRet = m_iNeedFeed;
        m_iNeedFeed = 0;
        return (iRet == 1) ? true : false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getESCCommandIncluded() {

        // Reports whether an "E" sequence embedded any data since the last read, then clears the
        // flag.
        boolean bRet = m_bESCCommandIncluded;
        m_bESCCommandIncluded = false;
        return bRet;
    }
}
