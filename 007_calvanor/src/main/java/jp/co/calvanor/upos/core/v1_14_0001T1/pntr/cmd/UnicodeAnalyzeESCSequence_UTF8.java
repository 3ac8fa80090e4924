/*
 * Turns a print string into one printer command byte stream, writing text as UTF-8.
 * createPrintCommand walks the string one character at a time and groups printable characters into
 * runs that start at iStartOffset. A run is flushed into the buffer and into the strike-through
 * tracker whenever a line break, a "\033|" escape sequence, a registered Unicode control
 * character, a width-class change or a wrap at the line width ends it. Escape sequences are handed
 * to checkESC. createBarCodeCommand reads the printer setting and common properties that
 * createPrintCommand stores, and it sets m_bESC_LineFeed, which createPrintCommand checks after
 * each sequence. The remaining methods decide half or full width from a Unicode index table, and
 * sort GB2312 or GB18030 byte sequences into two-byte or four-byte characters.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.UnicodeConverterTable;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * コマンドストラクチャ解析クラス。<br>
 */
public class UnicodeAnalyzeESCSequence_UTF8 extends CommonAnalyzeESCSequence {

    /**
     *機種固有のエミュレーションファイル格納ディレクトリ名保持用変数。<br>
     *<br>
     */
    private String m_strDeviceInfoFileName = "";

    /**
     * 機種固有のエミュレーションファイル格納ディレクトリ名をセットします。<br>
     * Set the emulation file folder name of the model.<br>
     * @param strDeviceInfoFileName 設定するディレクトリ名<br>
     * The emulation file folder name to be set<br>
     */
    public void setDeviceInfoFileName(String strDeviceInfoFileName) {
        // Kept here and handed to the command buffer through setDeviceInfoName on every
        // createPrintCommand call.
        m_strDeviceInfoFileName = strDeviceInfoFileName;
    }


    /**
     *Unicode文字制御オブジェクト保持変数。<br>
     *<br>
     */
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

    /**
     * Unicode文字制御オブジェクトをセットします。<br>
     * @param objUnicodeCharacterControl Unicode文字制御オブジェクト<br>
     *  Unicode Character control object
     */
    public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl) {
        // May stay null; createPrintCommand then never takes its Unicode-control branch, and such
        // characters go through the ordinary text path.
        m_objUnicodeCharacterControl = objUnicodeCharacterControl;
    }

    /**
     * 全角文字かどうかを判定します。<br>
     * @param cData 判定する文字情報
     * @return true=全角文字、false=半角文字
     */
    protected boolean isFullWidthChar(char cData) {

        // Starts as half-width; it becomes true only when the table entries for the code and the
        // code before it do not increase.
        boolean bResult = false;

        //キャラクタコードを取得します。
        long lCodePoint = cData & 0xFFFF;

        // Printable ASCII, for example 'A' (0x41), is half-width with no table lookup.
        if (lCodePoint >= 0x20 && lCodePoint <= 0x7f) {
            //半角文字。
            bResult = false;
        }
        else {
            //半角に該当するコードの範囲外のため
            //全角の可能性がある。
            //キャラクタコードで一度絞りこみする
            int[] aiUconvIndex = UnicodeConverterTable.getUconvIndex();

            //キャラクタコードの前後文字のインデックス位置を取得します。
            int nStartPosition = aiUconvIndex[(int)lCodePoint - 1];
            // The table holds positions, and a character counts as half-width when its slot spans
            // a range. For example, entries 10 at code-1 and 12 at code give 12 > 10, so the
            // result is half-width; equal entries 12 and 12 give full-width.
            int nEndPosition = aiUconvIndex[(int)lCodePoint];
            if (nEndPosition > nStartPosition) {
                //半角文字。
                bResult = false;
            }
            else {
                //全角文字。
                bResult = true;
            }
        }

        // check2ByteCharUnicode returns this result unchanged, and createPrintCommand uses it to
        // choose between the single-width and the double-width font.
        return bResult;

    }

    /**
     * プリントデータを解析、コマンドを生成します。<br>
     * @param strData 出力するデータ<br>
     * Data to print<br>
     * @param objPrinterProperties プリンタコモンプロパティ<br>
     * Printer common properties<br>
     * @param objPrinterSetting ポジションごとに異なるデータ<br>
     * Data different for each position<br>
     * @return 生成したコマンド<br>
     * Generated command<br>
     * @throws PrinterCommandException プリンタコマンド実行時発生例外<br>
     * Exception raised at printer command execution<br>
     */
    @Override
    public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting) throws IllegalParameterException, PrinterCommandException {

        // Returned unchanged when the data is empty or there is no command creator.
        byte[] abyCommand = new byte[0];
        // Never reassigned in this method. Its value 0 sets the starting kanji mode to 0, and it
        // is passed on to the strike-through initializer and check2ByteCharUnicode.
        int iKanjiSet = 0;

        // プリントデータの引数をチェック
        if (strData == null) {
            // Null is checked before equals is called on the string.
            throw new IllegalParameterException(1004, "strData");
        }
        if (strData.equals("")) {
            // An empty string still gets a new statistics record for the station, so
            // m_objPrintStruct no longer refers to the previous call's counts.
            m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());

            // 何もしない
            return abyCommand;
        }

        // プリンターコモンプロパティの引数チェック
        if (objPrinterProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterProperties");
        }

        // ポジション別データの引数チェック
        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }

        // プリンターコマンドジェネレータがない
        if (m_objCommandCreator == null) {

            // 何もしない
            return abyCommand;
        }

        // ポジションデータ参照
        m_objPrinterSetting = objPrinterSetting;

        // プリンターコモンプロパティ参照
        m_objPrinterCommonProperties = objPrinterProperties;

        // 印字処理済データの開始位置
        int iStartOffset = -1;
        // Makes the first printable character trigger a width-class switch whatever bWordChar
        // holds.
        boolean bFirstCharacter = true;

        // 前が全角文字列かどうか
        boolean bWordChar = false;

        // -1 means nothing has been printed or fed yet. The first line break or printable
        // character sets it to 0, and later ones leave it alone.
        m_iNeedFeed = -1;

        // ポジションを取得
        int iStationIndex = objPrinterSetting.getStation();

        // Each call counts into a new record, reset before the loop starts.
        m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
        m_objPrintStruct.resetCountData();

        // 文字属性を初期化
        resetCharacterAttribute();

        // 印字データ
        String strPrintData = strData;

        // Can grow while the loop runs, when an escape sequence inserts logo text.
        int iPrintDataLen = strPrintData.length();

        // コマンド格納オブジェクトを生成
        UnicodeByteArray objCommandData = new UnicodeByteArray();
        // Buffer offset where the current output line starts. It is moved to just after each
        // newline, so the left-alignment bytes can later be inserted in front of the whole line.
        int iLineStart = 0; // 現在の行の先頭位置
        // A device with flexible fonts may fix a code page for this station and font. The value -1
        // means it does not, and the common character set is used instead.
        if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
            int iCodePage = ((ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, objPrinterSetting.getFontIndex());
            if (iCodePage != -1) {
                objCommandData.setCodePage(iCodePage);
            } else {
                objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
            }
        } else {
            objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
        }
        // 初期キャラクタテーブル
        objCommandData.setCharacterTable(((UnicodePrinterSetting) m_objPrinterSetting).getCharacterTableForUnicode());

        // 初期国際文字セット
        objCommandData.setInternationalCharset(((UnicodePrinterSetting) m_objPrinterSetting).getInternationalCharForUnicode());

        // With iKanjiSet at 0, the buffer starts with kanji mode 0 and the saved setting is not
        // read.
        if (iKanjiSet == 0) {
            objCommandData.setKanjiMode(0);
        } else {
            // 初期漢字モード
            objCommandData.setKanjiMode(((UnicodePrinterSetting) m_objPrinterSetting).getKanjiModeForUnicode());
        }

        // 機種固有のエミュレーションファイル格納ディレクトリを保持。
        objCommandData.setDeviceInfoName(m_strDeviceInfoFileName);

        // 使用する2byte文字のエンコーディング指定を退避
        objCommandData.setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());

        // 文字取り消し線ＥＳＣｸﾗｽ初期化
        m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex));

        // The tracker gets the whole input and the buffer's starting encoding state, so the
        // strike-through bytes it builds later use the same tables.
        m_objESCStrikeThrough.initialize(
                strData,
                m_objDeviceCapabilityStruct.getHeadType(iStationIndex),
                objCommandData.getCodePage(),
                objCommandData.getCharacterTable(),
                objCommandData.getInternationalCharset(),
                objCommandData.getKanjiMode(),
                iKanjiSet,
                m_objDeviceCapabilityStruct.getTwoByteCharacter()
        );
        // Seeds the tracker with the attributes in force before any text.
        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

        // 印字可能幅を取得
        String strTmpDate = "";
        // Used only for wrapping, and wrapping happens only while strike-through processing is
        // enabled.
        int iMaxWidth = objPrinterProperties.getStnLineWidth(iStationIndex);
        // Unicodeで最初の一文字は全角でもこのFlagでチェックを行わないようにするためにFalseを入れる。
        m_bFirstData = false;
        // Besides i++, the index also moves forward on LF followed by CR, on escape sequences and
        // on surrogate pairs.
        for (int i = 0; i < iPrintDataLen; i++) {

            // 印字データ内の一文字を取得
            char cPrintCharacter = strPrintData.charAt(i);
            // Set to 1 for a surrogate so that the branch that prints the character also moves
            // past the following char.
            int iSurrogate = 0;
            if (Character.isSurrogate(cPrintCharacter)) {
                if (i + 1 < (int) cPrintCharacter) {
                    iSurrogate = 1;
                } else {
                    // Stops the loop; any run gathered so far is flushed after the loop.
                    break;
                }
            }

            // 改行（LF）?
            if (cPrintCharacter == '\n') {

                // 上位の処理で印字が行われたことが確認されているためコマンドを格納
                if (iStartOffset != -1) {
                    // アライメントデータを挿入
                    if (!m_balignmentcheck) {
                        // When m_balignmentcheck is false, the alignment command ESC a 0 goes to
                        // the start of the current line.
                        byte[] abyAlingnmentdata = {0x1b, 0x61, 0x00};
                        // Inserting before the pending run is appended puts ESC a 0 in front of
                        // everything on the line. For example, with the line starting at offset
                        // 12, bytes 1B 61 00 go to 12..14 and that line's earlier bytes move up by
                        // 3.
                        objCommandData.insert(iLineStart, abyAlingnmentdata);
                    }
                    // 印字データ格納後の印字データ格納位置設定
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    //文字割り振り
                    objCommandData.append_Unicode_UTF8(strTmpDate);
                    // The same text goes to the tracker so that its record matches the buffer.
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    // Marks that no run is open; the next printable character opens a new one.
                    iStartOffset = -1;
                    // Reset so that the next line also gets its alignment bytes unless something
                    // sets the flag first.
                    m_balignmentcheck = false;
                }
                // 文字属性を解除
                if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
                    // ＥＳＣｺﾏﾝﾄﾞ一時格納
                    objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));

                    // The attribute bytes come after the strike-through bytes, so attributes are
                    // set again after it.
                    objCommandData.append(getAttributeCommand());

                }

                // 文字取り消し線ＥＳＣｸﾗｽ初期化
                m_objESCStrikeThrough.initialize();

                // 再度文字属性を設定
                m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                // 改行
                objCommandData.append("\n");
                // Taken after the newline, so the next line's alignment insert goes after the
                // break.
                iLineStart = objCommandData.length();

                // カーソルをホームポジションに
                m_iWidthCursor = 0;
                // Both cursors return home. If a CR comes right after this LF, it is skipped, so
                // LF CR makes a single line break.
                m_iCursorPosition = 0;
                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }

                // 次がＣＲ？
                if (i < iPrintDataLen - 1) {

                    // 次がＣＲ？
                    if (strPrintData.charAt(i + 1) == '\r') {

                        // スキップ
                        i = i + 1;
                    }
                }

                // 改行フラグ
                m_objPrintStruct.setLineFeedCount(1);
            }
            // 復帰（CR?）
            else if (cPrintCharacter == '\r') {

                // 上位の処理で印字が行われたことが確認されているためコマンドを格納
                if (iStartOffset != -1) {

                    // 印字データ格納後の印字データ格納位置設定
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);

                    // A CR ends the current run even when no line break follows from it.
                    objCommandData.append_Unicode_UTF8(strTmpDate);
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }

                // ＣＲの次にＬＦが来る場合は無視する
                if ((m_iCursorPosition != 0) && ((i >= iPrintDataLen - 1) || (strPrintData.charAt(i + 1) != '\n'))) {
                    // 文字属性を解除

                    if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
                        // ＥＳＣｺﾏﾝﾄﾞ一時格納
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                        objCommandData.append(getAttributeCommand());
                    }

                    // Reached only when the cursor is not at home and the next character is not
                    // LF. For CR LF the LF does the break, and a CR at column 0 adds nothing.
                    m_objESCStrikeThrough.initialize();

                    m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                    m_iWidthCursor = 0;

                    // このポジションでＣＲを改行にするか
                    if (m_abCanCR[iStationIndex]) {
                        // 改行
                        objCommandData.append("\n");
                        if (m_iNeedFeed == -1) {
                            m_iNeedFeed = 0;
                        }
                    } else {

                        // The same newline as the other branch, but only this branch adds it to
                        // the line-feed count.
                        objCommandData.append("\n");

                        // 改行としてカウント
                        m_objPrintStruct.setLineFeedCount(1);
                        if (m_iNeedFeed == -1) {
                            m_iNeedFeed = 0;
                        }
                    }

                    // Cleared only when this CR produced a break.
                    m_iCursorPosition = 0;
                }
            }

            // ESC-Sequence?
            else if (strPrintData.startsWith("\033|", i)) {

                // 上位の処理で印字が行われたことが確認されているためコマンドを格納
                if (iStartOffset != -1) {
                    // 印字データ格納後の印字データ格納位置設定
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    // The pending text is flushed first so that it comes before the sequence's
                    // bytes in the buffer.
                    objCommandData.append_Unicode_UTF8(strTmpDate);
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }

                // チェックＥＳＣコマンド。
                int[] aiNumSkipChars = new int[1];
                try {

                    // Cleared so that only the sequence parsed now can set it;
                    // createBarCodeCommand is one place that sets it to true.
                    m_bESC_LineFeed = false;

                    // Parsing starts after the two-character "\033|" prefix. aiNumSkipChars
                    // receives how many characters the sequence took up.
                    byte[] abyDate = checkESC(strPrintData, i + 2, aiNumSkipChars, false);

                    // 改行のエスケープシーケンスをとったか否か
                    if (m_bESC_LineFeed) {

                        // 文字属性を解除
                        if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
                            // ＥＳＣｺﾏﾝﾄﾞ一時格納
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));

                            objCommandData.append(getAttributeCommand());
                        }

                        // 文字取り消し線ＥＳＣｸﾗｽ初期化
                        m_objESCStrikeThrough.initialize();

                        // 再度文字属性を設定
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                        // カーソルをホームポジションに
                        m_iWidthCursor = 0;

                    }

                    // コマンド格納
                    objCommandData.append(abyDate);

                    // After a line-feed sequence the tracker has just been restarted, so the
                    // command bytes are not added to it.
                    if (!(m_bESC_LineFeed)) {
                        m_objESCStrikeThrough.addStrikeThroughData(abyDate);
                    }
                } catch (PrinterCommandException ex) {
                }

                // ＥＳＣとみなした分印字データカウントアップ
                if (aiNumSkipChars[0] > 1) {
                    // A skip of more than one character marks the setting as holding an escape
                    // sequence.
                    m_objPrinterSetting.setIncludeEscSequence(1);
                }
                // If checkESC threw, nothing from the sequence was appended, but the index still
                // moves by whatever the array holds. Together with the loop's i++, skip+1
                // characters from the ESC onward are used up; a skip of 2 for an ESC at 5 moves on
                // to index 8.
                i += aiNumSkipChars[0];

                if (m_iLogoType != 0) {
                    // The logo text goes in right after the sequence just used up, and the length
                    // is read again so the loop also walks the inserted characters.
                    strPrintData = insertLogo(strPrintData, i + 1, m_iLogoType);
                    iPrintDataLen = strPrintData.length();
                }
            }

            // UnicodeControl?
            else if (m_objUnicodeCharacterControl != null && m_objUnicodeCharacterControl.isRegistered(cPrintCharacter)) {
                // 上位の処理で印字が行われたことが確認されているためコマンドを格納
                if (iStartOffset != -1) {
                    // 印字データ格納後の印字データ格納位置設定
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    // The pending run is flushed so that it comes before the control character's
                    // replacement bytes.
                    objCommandData.append_Unicode_UTF8(strTmpDate);

                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }

                // The control character's bytes depend on the current charset, table and kanji
                // mode, so these are read from the buffer.
                int iLastISetInfo = objCommandData.getISetInfo();
                int iLastTableInfo = objCommandData.getTableInfo();
                int iLastKanjiMode = objCommandData.getKanjiMode();
                byte[] abyReplaceCommand = new byte[0];
                // 0xFFFF means the buffer has not set a charset yet, so 0 is used; the table below
                // follows the same rule.
                if (iLastISetInfo == 0xFFFF) {
                    iLastISetInfo = 0;
                }

                if (iLastTableInfo == 0xFFFF) {
                    iLastTableInfo = 0;
                }
                // An unset kanji mode (-1) becomes 2 when a kanji set is in use, and 0 otherwise.
                if (iLastKanjiMode == -1) {
                    if (iKanjiSet != 0) {
                        iLastKanjiMode = 2;
                    } else {
                        iLastKanjiMode = 0;
                    }
                }

                // Bytes for this registered character, chosen for the state worked out above.
                abyReplaceCommand = m_objUnicodeCharacterControl.getCommand(cPrintCharacter, iLastISetInfo, iLastTableInfo, iLastKanjiMode);

                // Counts as printed data, the same as an ordinary character.
                m_bFirstData = true;

                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }

                // 印字位置移動
                m_iCursorPosition++;

                // 印字データカウントアップ
                m_objPrintStruct.setCharPrintedCount(1);

                // 文字の横倍率
                int iHScale = m_aiFontSize[0];

                int iFontWidth = objPrinterSetting.getCurrentCharWidth();
                // Characters the control object reports as word characters use the two-byte width,
                // and bWordChar then tells the tracker the run's width class.
                if (!m_objUnicodeCharacterControl.isWordChar(cPrintCharacter)) {

                    bWordChar = false;
                } else {
                    bWordChar = true;

                    iFontWidth = objPrinterSetting.getCurrent2ByteCharWidth();
                }

                // 文字取り消し線のための登録データに現在の列を加算
                if (m_objESCStrikeThrough.getStrikeThroughProcessingEnable()) {
                    // Wraps before the character when it would overflow. For example, with a width
                    // of 12, scale 2, cursor at 570 and maximum 576, 570 + 24 = 594 > 576 gives a
                    // newline, and the cursor ends at 24.
                    if ((m_iWidthCursor + iFontWidth * iHScale) > iMaxWidth)
                    {
                        // 印字済みデータがあれば
                        if (iStartOffset != -1) {

                            if (!m_balignmentcheck) {
                                // アライメントデータを挿入
                                byte[] abyAlingnmentdata = {0x1b, 0x61, 0x00};
                                objCommandData.insert(iLineStart, abyAlingnmentdata);
                            }

                            // 印字データ格納後の印字データ格納位置設定
                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                            objCommandData.append_Unicode_UTF8(strTmpDate);

                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                            m_balignmentcheck = false;
                        }
                        // 文字属性を解除
                        if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
                            // ＥＳＣｺﾏﾝﾄﾞ一時格納
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append(getAttributeCommand());
                        }

                        // 文字取り消し線ＥＳＣｸﾗｽ初期化
                        m_objESCStrikeThrough.initialize();

                        // 再度文字属性を設定
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                        // 改行
                        objCommandData.append("\n");
                        // The new line starts after the wrap newline.
                        iLineStart = objCommandData.length();

                        // カーソルをホームポジションに
                        m_iCursorPosition = 0;
                        if (m_iNeedFeed == -1) {
                            m_iNeedFeed = 0;
                        }

                        m_iWidthCursor = 0;

                    }
                    // The width cursor moves only while strike-through processing is enabled, so
                    // no wrapping happens otherwise.
                    m_iWidthCursor += iFontWidth * iHScale;
                }

                // The replacement bytes are appended directly, not as UTF-8 text.
                objCommandData.append(abyReplaceCommand);

                // The tracker gets a single space in place of the control character, marked with
                // its width class.
                m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);

                // サロゲートペアの長さ分ループを進める
                if (iSurrogate == 1) {
                    // Moves past the low surrogate as well.
                    i = i + 1;
                }

            }

            // その他
            else {

                // データが存在する
                if (cPrintCharacter > 0x1F) {
                    // Any char above 0x1F other than the cases handled above counts as printable
                    // text.
                    m_bFirstData = true;
                    if (m_iNeedFeed == -1) {
                        m_iNeedFeed = 0;
                    }

                    // 印字位置移動
                    m_iCursorPosition++;

                    // 印字データカウントアップ
                    if ((cPrintCharacter >= 0x21) && (cPrintCharacter <= 0x7E)) {

                        // Each printable character is counted once: 0x21–0x7E here, full-width
                        // characters in the two-byte branch, and other half-width characters such
                        // as 0x20 and 0x7F in the else branch.
                        m_objPrintStruct.setCharPrintedCount(1);
                    }
                    // 文字の横倍率
                    int iHScale = m_aiFontSize[0];

                    // Single width by default; replaced by the two-byte width when the character
                    // is full-width.
                    int iFontWidth = objPrinterSetting.getCurrentCharWidth();
                    //2バイト文字かどうかチェック
                    if (check2ByteCharUnicode(cPrintCharacter, iKanjiSet, objPrinterProperties.getCharacterSet())) {

                        // 前半角文字列だった
                        if ((!bWordChar || bFirstCharacter) && m_abKanji[iStationIndex]) {
                            // 半角文字列を印字
                            if (iStartOffset != -1) {
                                // Moving from half-width to full-width text, with kanji enabled
                                // for the station, flushes the half-width run so that each width
                                // class reaches the buffer as its own run.
                                strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                                objCommandData.append_Unicode_UTF8(strTmpDate);

                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                iStartOffset = -1;
                            }
                            bWordChar = true;
                        }
                        iFontWidth = objPrinterSetting.getCurrent2ByteCharWidth();
                        // Full-width characters are counted here and are never counted again
                        // below.
                        m_objPrintStruct.setCharPrintedCount(1);
                    } else {

                        // 前全角文字のときだけ半角に切り替える
                        // 前２バイト文字列だった
                        if ((bWordChar || bFirstCharacter) && m_abKanji[iStationIndex]) {
                            // 全角文字列を印字
                            if (iStartOffset != -1) {
                                strTmpDate = extractStringData(strPrintData, iStartOffset, i + iSurrogate);
                                objCommandData.append_Unicode_UTF8(strTmpDate);

                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                iStartOffset = -1;
                            }
                            // From here the run in progress is half-width; the flush above is done
                            // only when kanji is enabled for the station.
                            bWordChar = false;
                        }

                        // 印字データカウントアップ
                        if ((cPrintCharacter < 0x21) || (cPrintCharacter > 0x7E)) {
                            m_objPrintStruct.setCharPrintedCount(1);
                        }
                    }
                    // After the first printable character, only a real change of width class
                    // flushes a run.
                    bFirstCharacter = false;

                    // 文字取り消し線のための登録データに現在の列を加算
                    if (m_objESCStrikeThrough.getStrikeThroughProcessingEnable()) {
                        // Same wrap as in the control branch, but here a run may be open. It is
                        // flushed before the newline, and this character then starts the new line.
                        if ((m_iWidthCursor + iFontWidth * iHScale) > iMaxWidth)
                        {
                            // 印字済みデータがあれば
                            if (iStartOffset != -1) {
                                if (!m_balignmentcheck) {
                                    byte[] abyAlingnmentdata = {0x1b, 0x61, 0x00};
                                    // The alignment bytes go at the start of the line being
                                    // closed, before its run is appended.
                                    objCommandData.insert(iLineStart, abyAlingnmentdata);
                                }

                                // 印字データ格納後の印字データ格納位置設定
                                strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                                objCommandData.append_Unicode_UTF8(strTmpDate);

                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                iStartOffset = -1;
                                m_balignmentcheck = false;
                            }

                            // 文字属性を解除
                            if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
                                // ＥＳＣｺﾏﾝﾄﾞ一時格納
                                objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                                objCommandData.append(getAttributeCommand());
                            }

                            // 文字取り消し線ＥＳＣｸﾗｽ初期化
                            m_objESCStrikeThrough.initialize();

                            // 再度文字属性を設定
                            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                            // 改行
                            objCommandData.append("\n");
                            iLineStart = objCommandData.length();

                            // カーソルをホームポジションに
                            m_iCursorPosition = 0;
                            if (m_iNeedFeed == -1) {
                                m_iNeedFeed = 0;
                            }
                            m_iWidthCursor = 0;

                        }
                        // Adds this character's scaled width after any wrap, so the cursor holds
                        // the width of the new line.
                        m_iWidthCursor += iFontWidth * iHScale;

                    }

                    // 始点位置
                    if (iStartOffset == -1) {
                        // Opens a run at the first printable character after a flush. Later
                        // printable characters only extend it until some event flushes it.
                        iStartOffset = i;
                    }
                }

                // 非印字コード
                else {

                    // 上位の処理で印字が行われたことが確認されているためコマンドを格納
                    if (iStartOffset != -1) {
                        // 印字データ格納後の印字データ格納位置設定
                        strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                        // Other control characters below 0x20 flush the run and are then appended
                        // as a single raw char.
                        objCommandData.append_Unicode_UTF8(strTmpDate);

                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        iStartOffset = -1;
                    }
                    objCommandData.append(cPrintCharacter);
                }
                // サロゲートペアの長さ分ループを進める
                if (iSurrogate == 1) {
                    // Skips the low surrogate so that the pair counts as one character.
                    i = i + 1;
                }

            }
        }

        // 印字データが文字列終端で終わった場合のため
        if (iStartOffset != -1) {
            // 始点から最後までをデータに追加
            strTmpDate = extractStringData(strPrintData, iStartOffset, strPrintData.length());
            // Flushes a run that was still open when the input ended. Only here is a
            // strike-through command added without attributes being appended again.
            objCommandData.append_Unicode_UTF8(strTmpDate);
            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

            if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
                // ＥＳＣｺﾏﾝﾄﾞ一時格納
                objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
            }

            // Closes the run after the final flush.
            iStartOffset = -1;
        }

        // 終了処理用のコマンドを設定
        objCommandData.append(createNormalCommand());

        // 文字属性を初期化
        resetCharacterAttribute();

        // バッファがあるかどうか
        m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);

        // コマンドをバイト配列に格納
        abyCommand = objCommandData.getBytes();
        // The buffer's final table, charset and kanji mode are written back, together with the
        // buffer flag set just above from whether the cursor is off home. The next call then
        // starts from the state this one left.
        objPrinterSetting.setCharacterTableForUnicode(objCommandData.getCharacterTable());
        objPrinterSetting.setInternationalCharForUnicode(objCommandData.getInternationalCharset());
        objPrinterSetting.setKanjiModeForUnicode(objCommandData.getKanjiMode());
        // The buffer's bytes, including the closing normal-mode command.
        return abyCommand;
    }

    /**
     * バーコード印字を行うコマンドを生成します。<br>
     * @param iNumber ステーション指定<br>
     * Station specification<br>
     * @param strAttribute バーコード印字設定値<br>
     * Bar-code printing configuration<br>
     * @param bThrowException プリンタコマンド発生例外<br>
     * Printer Command exception<br>
     * @return 生成したバーコード印字を行うコマンド<br>
     * Bar-code print commands to be generated<br>
     * @throws PrinterCommandException プリンタコマンド発生例外<br>
     * Printer Command exception<br>
     */
    @Override
    protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException {

        // ポジション指定を取得
        int iStation = m_objPrinterSetting.getStation();

        // 帳票時は選択中のスリップを使う
        if (iStation == 1) {
            // For station 1 the bar code goes to the slip that is currently selected.
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        // ポジション別のバーコード印字実装状態を取得
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
        // With bThrowException false, an unsupported station gives an empty array instead of an
        // error; the same rule holds for every rejection below.
        if (!bFunction) {

            // ＢＣ制御不可エラー
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            } else {
                // 何もせず終了
                return new byte[0];
            }
        }

        // 印字データのパラメータ名をセット
        String cSymbology = "s";
        // Key letters of the attribute string, read in the order s, h, w, a, t, then the data from
        // d up to the final e.
        String cHeight = "h";
        String cWidth = "w";
        String cAlignment = "a";
        String cTextPosition = "t";
        String cStartData = "d";
        String cEndData = "e";

        // Filled with the text between d and the last character. For example, with d at 16 in a
        // 22-character attribute ending in "d1234e", the substring from 17 to 21 gives "1234".
        String strBarCodeData = "";

        // ＢＣコマンド生成実行
        byte[] abyCommand = new byte[0];

        // バーコード印字指定文字列解析開始位置オフセット（＜ｓ…ｅ＞部分）
        int[] iOffset = new int[1];
        // One offset cell is shared by the successive parseBarCodeAttribute calls. After the t key
        // it is read as the position of d, and parsing goes ahead only when the string starts with
        // s and ends with e.
        iOffset[0] = 0;

        // 属性解析を開始
        // 属性が s で始まり e で終わる場合は継続解析
        if (strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData)) {

            // シンボロジを取得
            int iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
            // 高さを取得
            int iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
            // 幅を取得
            int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
            // アライメントを取得
            int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
            // HRI印字位置を取得
            int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
            // d の位置（オフセット）
            int iStartIndex = iOffset[0];
            // e の位置（オフセット）
            int iEndIndex = strAttribute.length() - 1;

            // バーコードの種類指定とバーコードデータの親コマンドからの印字データchar型配列を取得
            if ((iSymbology >= 0) && (iHeight > 0) && (iWidth > 0) && (iStartIndex >= 0) && (iEndIndex >= 0) && (iStartIndex <= iEndIndex)) {
                // バーコードデータの取得
                strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);

                // 文字の回転変更処理
                int iRotationMode = m_objPrinterSetting.getRotationMode();

                // 回転ＢＣモードの設定されたポジションリスト取得
                int[] aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);

                //      90度回転指定？ 
                if ((iRotationMode == POSPrinterConst.PTR_RP_LEFT90) || (iRotationMode == POSPrinterConst.PTR_RP_RIGHT90)) {
                    // 指定ポジションは90度回転バーコード印字可能か？
                    boolean bSupport = false;
                    // A 90-degree rotation is accepted only when the station's rotation list holds
                    // that exact mode.
                    for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
                        if (aiBarCodeRotationList[iCount] == iRotationMode) {
                            bSupport = true;
                            break;
                        }
                    }
                    if (!bSupport) {
                        // 90度回転バーコードエラー
                        if (bThrowException) {
                            throw new PrinterCommandException((-1), "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                        } else {
                            // 何もせず戻る
                            return new byte[0];
                        }
                    }
                }

                //  180度回転指定？ 
                if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                    // 指定ポジションは180度回転バーコード印字可能か？
                    boolean bSupport = false;
                    // The same check for 180 degrees; other rotation modes skip both checks.
                    for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
                        if (aiBarCodeRotationList[iCount] == iRotationMode) {
                            bSupport = true;
                            break;
                        }
                    }
                    if (!bSupport) {
                        // 180度回転バーコードエラー
                        if (bThrowException) {
                            throw new PrinterCommandException((-1), "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                        } else {
                            // 何もせず戻る
                            return new byte[0];
                        }
                    }
                }

                // Station 4 is rejected only after the rotation checks, and it follows the same
                // throw-or-empty rule.
                if (iStation == 4) {
                    // ＢＣ制御不可エラー
                    if (bThrowException) {
                        throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
                    } else {
                        // 何もせず終了
                        return new byte[0];
                    }
                }

                // A separate buffer. If a line is in progress, it is ended first so the bar code
                // starts on a new line.
                ByteArray objCommandData = new ByteArray();
                // 印字中の行があれば改行
                if (m_iCursorPosition != 0) {
                    objCommandData.append("\n");
                }

                // 回転指定の有無
                boolean bAddRotateCommand = false;
                // Any mode other than normal asks the creator to add its own rotation command.
                if (iRotationMode != POSPrinterConst.PTR_RP_NORMAL) {
                    bAddRotateCommand = true;
                }

                // Assigned only inside the try; every catch returns or throws, so it is set when
                // used below.
                BarCodeCommandStruct objCommandStruct;
                BaseBarCodeCommandCreator objBarCodeCommandCreator = null;

                // The symbology is stored before the creator is built, and the same value is later
                // passed to the data conversion.
                try {
                    // シンボロジを保持
                    m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

                    // ＢＣコマンド生成
                    objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);

                    // プリンタコモンプロパティ
                    PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;

                    // The creator needs the station's resolution and printable area before it can
                    // build the command.
                    objBarCodeCommandCreator.setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStation));
                    objBarCodeCommandCreator.setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStation));

                    // 印字可能領域サイズ
                    objBarCodeCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStation));
                    // The height limit comes from the device's maximum page height, and the width
                    // from the station's line width.
                    objBarCodeCommandCreator.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));

                    // HRIのフォントサイズを計算
                    // HRIの印字位置の設定
                    if (iTextPosition != -11) {
                        // DeviceCapabilityStructからHRIのフォントサイズ取得
                        objBarCodeCommandCreator.setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation) * strBarCodeData.length());
                        // The HRI width is the default character width times the data length, for
                        // example 12 × 4 characters = 48; the height is the station's line height.
                        objBarCodeCommandCreator.setHRIFontSizeY(pcpObject.getStnLineHeight(iStation));
                    } else {
                        //HRIの印字位置がTEXT_NONEの場合はサイズを0にセット
                        objBarCodeCommandCreator.setHRIFontSizeX(0);
                        objBarCodeCommandCreator.setHRIFontSizeY(0);
                    }

                    // バーコードデータ変換
                    byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);

                    // コマンドデータ
                    objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, bAddRotateCommand);

                    // Assigned last in the try, so after any exception abyCommand still holds the
                    // empty array.
                    abyCommand = objCommandStruct.getCommand();
                } catch (IllegalParameterException ex1) {
                    if (bThrowException) {
                        throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
                    } else {
                        // With bThrowException false, each failure returns that empty array.
                        return abyCommand;
                    }
                } catch (PrintBarCodeException ex2) {
                    if (bThrowException) {
                        throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
                    } else {
                        return abyCommand;
                    }
                } catch (Exception ex) {
                    if (bThrowException) {
                        throw new PrinterCommandException((-1), "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
                    } else {
                        return abyCommand;
                    }
                }

                // Statistics come from the built bar code's size in default character cells and
                // the line spacing.
                m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight()
                        , objCommandStruct.getWidth()
                        , m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation)
                        , m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation)
                        , m_objPrinterSetting.getLineSpacing());

                // Counted before the empty-command check below, so a bar code that produced no
                // bytes is still counted.
                m_objPrintStruct.setBarCodePrintedCount(1);

                // コマンドが生成されなかった
                if (abyCommand.length == 0) {
                    return abyCommand;
                }

                // 180度回転の場合は開始コマンドを先頭へ挿入
                if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                    // Order of the output: upside-down start, alignment override, bar code,
                    // upside-down end, then alignment restored.
                    byte[] abyUpsideDown = m_objCommandCreator.getCommandUpsideDown(false);
                    objCommandData.append(abyUpsideDown);
                }

                // 右左詰め
                if (m_iAlignment != -1 && m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
                    // -1 is passed for the bar code itself; the saved m_iAlignment is put back
                    // after it when one is set.
                    byte[] abyPartsAlignment = m_objCommandCreator.getCommandAlignment(-1, iStation);
                    objCommandData.append(abyPartsAlignment);
                }

                // ＢＣコマンドを附属
                objCommandData.append(abyCommand);
                // 180度回転の場合は終了コマンドを後ろへ挿入
                if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                    byte[] abyUpsideDown = m_objCommandCreator.getCommandUpsideDown(true);
                    objCommandData.append(abyUpsideDown);
                }
                // 右左詰めを戻す
                if (m_iAlignment != -1 && m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
                    objCommandData.append(m_objCommandCreator.getCommandAlignment(m_iAlignment, iStation));
                }

                // The station is worked out again the same way as at the start.
                iStation = m_objPrinterSetting.getStation();
                if (iStation == 1) {
                    iStation = m_objPrinterSetting.getSlipSelection();
                }

                if (iStation == 4) {
                    return new byte[0];
                }

                // 改行したものとして扱う
                m_bESC_LineFeed = true;

                // カーソルをホームポジションに
                m_iCursorPosition = 0;
                // Marked as a line break with the cursor at home, so after the sequence
                // createPrintCommand restarts strike-through and treats the line as new.
                return objCommandData.getBytes();
            } else {
                // 引数不正
                if (bThrowException) {
                    // Bad numbers, or a d that is not before the final e, are rejected here.
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
                } else {
                    // 何もせず戻る
                    return new byte[0];
                }
            }
        } else {
            // 引数不正
            if (bThrowException) {
                // The attribute did not start with s and end with e.
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                // 何もせず戻る
                return new byte[0];
            }
        }
    }

    /**
     * 印字文字を２バイト文字かどうか判断する<br>
     * @param cCharacter 対象となる文字データ
     * @param iKanjiSet 漢字コードセットタイプ
     * @param iCurrentCharset 国際文字セットタイプ
     * @return 解析した文字が 2バイトかどうか
     */
    protected boolean check2ByteCharUnicode(char cCharacter, int iKanjiSet, int iCurrentCharset) {
        // Only the width table decides; the kanji set and charset arguments are ignored.
        return isFullWidthChar(cCharacter);
    }

    /**
     * 対象文字が2バイト文字か否かを判断します。<br>
     * @param cText 対象となるchar単位の文字データ
     * @param abyText 対象となる文字列
     * @return 2バイト文字か否か
     */
    protected boolean check2ByteChar(char cText, byte[] abyText) {
        // A two-byte setting of 8 selects the GB2312 rules; every other value uses GB18030.
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            return check2ByteCharForGB2312(cText, abyText);
        } else {
            return check2ByteCharForGB18030(cText, abyText);
        }
    }

    /**
     * 対象文字が4バイト文字か否かを判断します。<br>
     * @param cText 対象となるchar単位の文字データ
     * @param abyText 対象となる文字列
     * @return 4バイト文字か否か
     */
    protected boolean check4ByteChar(char cText, byte[] abyText) {
        // Under the GB2312 setting the answer is always false, so no four-byte form is recognized.
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            //GB2312はこのメソッドで判定不能
            return false;
        } else {
            return check4ByteCharForGB18030(cText, abyText);
        }

    }

    /**
     * 対象文字が2バイト文字か否かを判断します。<br>
     * @param cText 対象となるchar単位の文字データ
     * @param abyText 対象となる文字列
     * @return 2バイト文字か否か
     */
    protected boolean check2ByteCharForGB2312(char cText, byte[] abyText) {

        // byteはsignedなので(byte)キャストした値と比較する
        if ((abyText[0]) < (byte) 0xA1) {
            // Needs at least two bytes. Bytes 0x80–0xFF are negative as signed values, so
            // comparing them against casts keeps their order; a lead byte of 0x00–0x7F is positive
            // and is rejected by the check against 0xF8 below.
            return false;
        }
        if ((abyText[0]) >= (byte) 0xF8) {
            return false;
        }

        if ((abyText[1]) < (byte) 0xA0) {
            return false;
        }
        // Trail bytes 0xA0 and 0xFF are rejected on their own.
        if ((abyText[1]) == (byte) 0xA0 || (abyText[1]) == (byte) 0xFF) {
            return false;
        }

        // 個別除外
        if ((abyText[0] == (byte) 0xA2) && ((abyText[1]) >= (byte) 0xA0) && ((abyText[1]) <= (byte) 0xB0)) {
            // Row 0xA2 loses trail bytes 0xA0–0xB0. For example, A2 A5 gives false, while A1 A1
            // passes every check and gives true.
            return false;
        }
        if ((abyText[0] == (byte) 0xA2) && ((abyText[1]) == (byte) 0xE3 || (abyText[1]) == (byte) 0xE4)) {
            return false;
        }
        if ((abyText[0] == (byte) 0xA2) && ((abyText[1]) == (byte) 0xEF || (abyText[1]) == (byte) 0xF0)) {
            return false;
        }
        if ((abyText[0] == (byte) 0xA2) && ((abyText[1]) >= (byte) 0xFD)) {
            return false;
        }
        if ((abyText[0] == (byte) 0xA4) && ((abyText[1]) >= (byte) 0xF4)) {
            return false;
        }
        if ((abyText[0] == (byte) 0xA5) && ((abyText[1]) >= (byte) 0xF7)) {
            return false;
        }
        // Row 0xA6 drops trail bytes 0xB9–0xC0 and everything from 0xD9 up.
        if ((abyText[0] == (byte) 0xA6)) {
            if ((((abyText[1]) >= (byte) 0xB9)) && (((abyText[1]) <= (byte) 0xC0))) {
                return false;
            }
            if ((abyText[1]) >= (byte) 0xD9) {
                return false;
            }
        }
        if ((abyText[0] == (byte) 0xA7)) {
            if ((((abyText[1]) >= (byte) 0xC2)) && (((abyText[1]) <= (byte) 0xD0))) {
                return false;
            }
            if ((abyText[1]) >= (byte) 0xF2) {
                return false;
            }
        }
        if ((abyText[0] == (byte) 0xA8)) {
            if ((((abyText[1]) >= (byte) 0xBB)) && (((abyText[1]) <= (byte) 0xC0))) {
                return false;
            }
            if ((((abyText[1]) >= (byte) 0xC1)) && (((abyText[1]) <= (byte) 0xC4))) {
                return false;
            }
            if ((abyText[1]) >= (byte) 0xEA) {
                return false;
            }
        }
        // Row 0xA9 keeps only trail bytes 0xA4–0xEF.
        if ((abyText[0] == (byte) 0xA9)) {
            if ((abyText[1]) <= (byte) 0xA3) {
                return false;
            }
            if ((abyText[1]) >= (byte) 0xF0) {
                return false;
            }
        }
        // Every lead byte from 0xAA to 0xAF is rejected.
        if ((((abyText[0]) >= (byte) 0xAA)) && (((abyText[0]) <= (byte) 0xAF))) {
            return false;
        }
        // Anything not excluded above counts as a two-byte character.
        return true;
    }

    /**
     * 対象文字が2バイト文字か否かを判断します。<br>
     * @param cText 対象となるchar単位の文字データ
     * @param abyText 対象となる文字列
     * @return 2バイト文字か否か
     */
    protected boolean check2ByteCharForGB18030(char cText, byte[] abyText) {
        // GB18030 PUAのエリアは除外する
        if ((cText >= (char) 0xE766) && (cText <= (char) 0xE76B)) {
            // These private-use char ranges are rejected before the bytes are looked at.
            return false;        //GB18030 PUA
        }
        if ((cText >= (char) 0xE76D) && (cText <= (char) 0xE78C)) {
            return false;        //GB18030 PUA
        }

        if ((cText >= (char) 0xE797) && (cText <= (char) 0xE7C6)) {
            return false;        //GB18030 PUA
        }
        if ((cText >= (char) 0xE7C9) && (cText <= (char) 0xE7E6)) {
            return false;        //GB18030 PUA
        }
        if ((cText >= (char) 0xE7F4) && (cText <= (char) 0xE814)) {
            return false;        //GB18030 PUA
        }


        int[] aiText = new int[2];
        // Masking gives unsigned values 0–255, so plain int comparisons work. At least two bytes
        // are needed.
        aiText[0] = (0xFF & abyText[0]);        //符号なしの値を格納
        aiText[1] = (0xFF & abyText[1]);        //符号なしの値を格納

        if (aiText[0] >= 0xAA && aiText[0] <= 0xAF && aiText[1] >= 0xA1 && aiText[1] <= 0xFE) {
            return false;
        }
        if (aiText[0] >= 0xF8 && aiText[0] <= 0xFD && aiText[1] >= 0xA1 && aiText[1] <= 0xFE) {
            return false; // 外字
        }
        // Lead bytes 0xA1–0xA7 with a trail of 0x40–0x7E are rejected; for example, A1 50 gives
        // false, while B0 A1 gives true.
        if (aiText[0] >= 0xA1 && aiText[0] <= 0xA7 && aiText[1] >= 0x40 && aiText[1] <= 0x7E) {
            return false;
        }

        return true;
    }

    /**
     * 対象文字が4バイト文字か否かを判断します。<br>
     * @param cText 対象となるchar単位の文字データ
     * @param abyText 対象となる文字列
     * @return 4バイト文字か否か
     */
    protected boolean check4ByteCharForGB18030(char cText, byte[] abyText) {
        // Needs at least four bytes, masked to unsigned values.
        int[] aiText = new int[4];
        aiText[0] = (0xFF & abyText[0]);        //符号なしの値を格納
        aiText[1] = (0xFF & abyText[1]);        //符号なしの値を格納
        aiText[2] = (0xFF & abyText[2]);        //符号なしの値を格納
        aiText[3] = (0xFF & abyText[3]);        //符号なしの値を格納
        // Only these four patterns return true. For example, 81 39 EE 39, 81 39 EF 30 and FE 30 81
        // 30 match, while 81 30 81 30 returns false.
        if (aiText[0] == 0x81 && aiText[1] == 0X39 && aiText[2] == 0XEE && aiText[3] == 0X39) {
            return true;
        }
        if (aiText[0] == 0x81 && aiText[1] == 0X39 && aiText[2] >= 0xEF && aiText[2] <= 0xFE && aiText[3] >= 0X30 && aiText[3] <= 0X39) {
            return true;
        }
        if (aiText[0] == 0xFE && aiText[1] == 0X30 && aiText[2] >= 0x81 && aiText[2] <= 0xFE && aiText[3] >= 0X30 && aiText[3] <= 0X39) {
            return true;
        }
        if (aiText[0] == 0xFE && aiText[1] == 0X39 && aiText[2] >= 0x81 && aiText[2] <= 0xFE && aiText[3] >= 0X30 && aiText[3] <= 0X39) {
            return true;
        }

        // Every other sequence, including other 0x81-led ones, is not treated as a four-byte
        // character.
        return false;
    }
}
