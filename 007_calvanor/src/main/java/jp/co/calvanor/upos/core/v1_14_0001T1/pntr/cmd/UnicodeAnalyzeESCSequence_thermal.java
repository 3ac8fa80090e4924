/*
 * Converts a POS printer print string, including embedded ESC | attribute sequences, into a
 * command byte stream for thermal line printers. Ordinary text is encoded through UnicodeByteArray
 * either as single-byte Unicode text or as double-byte kanji text. createPrintCommand walks the
 * string one character at a time and gathers runs of printable characters. It flushes a run when
 * the width class switches, a line overflows, a control character, escape or registered character
 * appears, or the data ends, and keeps line feeds, alignment commands and strike-through data in
 * step as it goes. Escape sequences go to the inherited checkESC, which may reach
 * createBarCodeCommand; the two share the working buffer through m_objTempCommandData and report a
 * finished line through m_bESC_LineFeed. The check methods decide whether a character counts as
 * double-byte by encoding it with MS932, GB2312, GB18030 or MS950 and testing the resulting bytes
 * against fixed ranges.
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
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * ThermalLine系用プリンタUnicode用ESCシーケンス解析クラス
 *
 */
public class UnicodeAnalyzeESCSequence_thermal extends CommonAnalyzeESCSequence_thermal{

    // device info file name
    private String m_strDeviceInfoFileName = "";

    /**
     * Device info file name を設定します。
     *
     * @param strDeviceInfoFileName Device info file name
     */
    public void setDeviceInfoFileName(String strDeviceInfoFileName){
        // Only stored here; createPrintCommand hands it to each new command buffer through
        // setDeviceInfoName, so a change takes effect on the next call, and the empty default is
        // what a buffer gets when this is never called.
        m_strDeviceInfoFileName = strDeviceInfoFileName;
    }


    // UnicodeCharacterControl instance
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

    /**
     * UnicodeCharacterControl インスタンスを設定します。
     *
     * @param objUnicodeCharacterControl UnicodeCharacterControl インスタンス
     */
    public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl){
        // While this stays null, createPrintCommand never enters its registered-character branch,
        // so such characters are handled as ordinary printable or control characters instead.
        m_objUnicodeCharacterControl = objUnicodeCharacterControl;
    }

    /**
     * 文字列を印字コマンドに変換します。
     *
     * @param strData 印字文字列
     * @param objPrinterProperties PrinterCommonProperties
     * @param objPrinterSetting PrinterSettings
     * @return プリンタ印字コマンド
     * @exception IllegalParameterException 引数に異常がある場合
     * @exception PrinterCommandException プリンタ制御コマンド処理例外
     */
    @Override
    public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties,
            BasePrinterSetting objPrinterSetting)
            throws IllegalParameterException, PrinterCommandException {
        // return commmand
        byte[] abyCommand = new byte[0];

        // kanji character set
        int iKanjiSet = 0;

        // The kanji set is the first of 932, 936 or 950 found in the printer's character set list;
        // the loop stops at the first match, so a list of 437, 936, 932 yields 936. With none
        // listed it stays 0, which forces kanji mode 0 below and makes check2ByteCharUnicode
        // return false for every character.
        boolean bFound = false;
        int[] ia = objPrinterProperties.getCharacterSetList();
        for (int ii=0; ii<ia.length; ii++) {
            switch (ia[ii]) {
                case 932:
                case 936:
                case 950:
                    bFound = true;
                    iKanjiSet = ia[ii];
                    break;
            }
            if (bFound) {
                break;
            }
        }

        // データのNullチェック
        if (strData == null) {
            throw new IllegalParameterException(1004, "strData");
        }
        // 印字データなし
        if(strData.equals("")) {
            // Empty data still replaces the statistics record with a fresh one for the station, so
            // counts from an earlier call are not reported, and then returns an empty command
            // without touching any other state.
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
            // Without a command creator no bytes are built and an empty command is returned;
            // unlike the empty-string case, the statistics record from the previous call is left
            // in place because it is only replaced further down.
            return abyCommand;
        }

        // These are kept in fields because createBarCodeCommand, reached through checkESC, reads
        // the station, slip selection, rotation mode and line width from them during this call.
        m_objPrinterSetting = objPrinterSetting;
        m_objPrinterCommonProperties = objPrinterProperties;

        // start position
        int iStartOffset = -1;

        // first character flag
        boolean bFirstCharacter = true;

        // 2 byte character flag
        boolean bWordChar = false;

        // raise need feed flag
        m_iNeedFeed = -1;

        // iStartOffset holds the index of the first character of the run not yet written, -1 when
        // nothing is pending; bWordChar says whether that run is double-byte; bFirstCharacter
        // makes the first printed character set the width mode. m_iNeedFeed starts at -1 and
        // becomes 0 once any character or feed is produced.
        int iStationIndex = objPrinterSetting.getStation();

        // create statistics information
        m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
        // Counts are cleared before any character is examined so the record covers exactly this
        // call's data.
        m_objPrintStruct.resetCountData();

        resetCharacterAttribute();

        // 印字データ
        String strPrintData = strData;
        // The length is kept in a variable that is refreshed after insertLogo, because the print
        // data string can change inside the loop.
        int iPrintDataLen = strPrintData.length();

        // init command data
        UnicodeByteArray objCommandData = new UnicodeByteArray();

        // 外字無しコードページを取得する
        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
            // 外字に対応しているパーサーの場合のみ、外字無しのコードページ確認を行う
            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex,
                                                            objPrinterSetting.getFontIndex());
            if(iCodePage != -1){
                // 外字無しのコードページが取得できた場合、それをUnicodeで利用する
                objCommandData.setCodePage(iCodePage);
            }else{
                // 外字無しコードページが取得できない場合、プロパティで設定されているものを利用する
                objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
            }
        }else{
            // プロパティで設定されているコードページを利用する
            objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
        }



        // コードテーブル記憶
        objCommandData.setCharacterTable(((UnicodePrinterSetting)m_objPrinterSetting).getCharacterTableForUnicode());            // ESC t

        // 国際文字記憶
        objCommandData.setInternationalCharset(((UnicodePrinterSetting)m_objPrinterSetting).getInternationalCharForUnicode());    // ESC R

        // 2byte 文字設定
        objCommandData.setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());

        // 漢字モード
        if(iKanjiSet == 0 ){
            // With no kanji set in the list the buffer starts in kanji mode 0 whatever the setting
            // holds; otherwise it resumes the kanji mode that the end of the previous call saved
            // back into the setting.
            objCommandData.setKanjiMode( 0 );
        }else {
            objCommandData.setKanjiMode( ((UnicodePrinterSetting)m_objPrinterSetting).getKanjiModeForUnicode() );        // ESC U
        }

        objCommandData.setDeviceInfoName( m_strDeviceInfoFileName );


        // Alignment tracking starts fresh for each call: -1 means no alignment is active,
        // m_iAlignmentStringWidth sums the widths of the characters on the current line, and the
        // -1 offset means no alignment command has been placed in the buffer yet.
        m_iAlignment            = -1;                                                     // Alignment
        m_iAlignmentStringWidth = 0;
        m_iAlignmentCommandOffset = -1;

        m_iBeforAlignment       = -1;                                                       // Alignment temporary area

        // initial strikethrough data
        m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex));
        // The strike-through helper receives the same code page, character table, international
        // set and kanji mode as the main buffer, so the text it records can be encoded the same
        // way, and its data begins with the attribute command now in force.
        m_objESCStrikeThrough.initialize(strData,m_objDeviceCapabilityStruct.getHeadType(iStationIndex),objCommandData.getCodePage(),
                                         objCommandData.getCharacterTable(),objCommandData.getInternationalCharset(),objCommandData.getKanjiMode(),
                                         iKanjiSet,m_objDeviceCapabilityStruct.getTwoByteCharacter());
        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

        // Printing character and character code of the attribute command
        String strTmpDate = "";

        // Printing character and character code of the registered character
        boolean bReplace = false;
        // A registered character is not written when it is found: its bytes wait here with
        // bReplace set, and the top of the next iteration, or the block after the loop at the end
        // of data, does the width, wrap and alignment work for it before appending those bytes.
        byte[] abyReplaceCommand  = new byte[0];

        // コマンド作成
        for (int i=0; i<iPrintDataLen; i++) {

            // This block finishes the registered character found one index earlier, before
            // character i is examined; its width class is the bWordChar value that the
            // registered-character branch set from isWordChar.
            if( bReplace == true ){
                //----------------------------------------------------------
                // registered character
                //----------------------------------------------------------
                CharacterInformationStruct fontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(),
                                                                                       m_objPrinterSetting.getStation());


                // 印字するデータがある時はフィード不要
                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }

                // update cursor position
                m_iCursorPosition++;

                // 印字コマンド発行判定
                if (!bWordChar) {                   // 1バイト
                    m_objPrintStruct.setCharPrintedCount(1);
                }

                // 2バイト文字処理
                if(bWordChar == true) {

                    // 漢字幅
                    int iCharWidth = fontStruct.getKanjiWidth() * m_aiFontSize[0];

                    // 一行をオーバーしている場合は、バッファフィード処理を行う
                    if(m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                        // 1バイトの印字コマンド発行有無
                        // end 2byte character exist print comman
                        if(iStartOffset != -1) {
                                // A run still open at the wrap is written together with the
                                // waiting registered-character bytes; a space is passed to the
                                // strike-through data for those bytes, and this extraction starts
                                // at iStartOffset+1 rather than iStartOffset.
                                strTmpDate = extractStringData(strPrintData, (iStartOffset+1), i);
                                objCommandData.append(abyReplaceCommand);  // add command
                                // update strike through data
                                m_objESCStrikeThrough.addStrikeThroughData(' ',bWordChar);

                                bReplace = false;

                                if (bWordChar) {                            // 2byte characters
                                    objCommandData.append_Kanji(strTmpDate,iKanjiSet);     // create 2byte text
                                } else {                                    // 1byte characters
                                    objCommandData.append_Unicode(strTmpDate); // user text
                                }

                                // update strike through data
                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                                // 印字した文字列はクリア
                                iStartOffset = -1;
                        }

                        // Before each automatic wrap an enabled strike-through gets its command
                        // appended after the line's text, followed by the attribute command so the
                        // attributes in force carry over; the strike-through alignment offset is
                        // shifted by the buffer length, or set to -1 when strike-through is off.
                        // The strike-through data then restarts with the attribute command.
                        if (m_objESCStrikeThrough.getStrikeThroughEnable()){
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable())); //add strike through command
                            objCommandData.append(getAttributeCommand()); //reset command
                        }else{
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        feedLine("\n", objCommandData);    // <- CommandData
                        // The cursor becomes 1, not 0, because the character that caused the wrap
                        // is the first one on the new line; its width is added after the alignment
                        // step below.
                        m_iCursorPosition   = 1;    // calculate cursor position
                        m_iAlignmentStringWidth = 0;
                        
                    }
                    // 行頭の印字を行うとき、文字揃えの開始情報を保存する。
                    if (m_iAlignmentStringWidth == 0 && (m_iAlignment != -1 || (!bFirstCharacter && m_iAlignment == -1)))
                    {
                        // 印字するときに、改行無しで設定された文字揃えコマンドを印字しなかったときは、
                        // 一行内の印字開始位置により文字揃えコマンドを印字する。
                        updateAlignment(objCommandData);  // acquire character align command
                        // The surrounding test holds at the start of a line when an alignment is
                        // active, or when none is active but this is not the first printed
                        // character of the call. updateAlignment runs on the buffer first, then
                        // the same alignment command goes into both the main buffer and the
                        // strike-through data.
                        objCommandData.append(createAlignmentCommand(-1, false));
                        m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));                                                             // set align command
                        // Both offsets are taken as the buffer length minus four right after the
                        // alignment command went in, so the main and strike-through records of
                        // that command are kept at matching positions.
                        m_iAlignmentCommandOffset = objCommandData.length() - 4;
                        m_iAlignmentStringWidth = 0;
                        m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                    }
                    m_iAlignmentStringWidth += iCharWidth;

                    // 1バイト⇒2バイトへ切替
                    if ((bWordChar == false || bFirstCharacter) && m_abKanji[iStationIndex]) {
                        // 1バイトの印字コマンド発行有無
                        if (iStartOffset != -1) {
                            // 印字文字列
                            strTmpDate = extractStringData(strPrintData, (iStartOffset+1), i);

                            // A width-class switch only happens when kanji is enabled for the
                            // station, or on the first printed character; the open run is written
                            // in its old mode, preceded by the waiting registered bytes, before
                            // bWordChar changes.
                            objCommandData.append(abyReplaceCommand);
                            bReplace = false;
                            // update strike through data
                            m_objESCStrikeThrough.addStrikeThroughData(' ',bWordChar);
                            if (bWordChar) {    // 2バイト文字
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);             // create textdata
                            } else {            // 1バイト文字
                                objCommandData.append_Unicode(strTmpDate);         // user text
                            }

                            // update strike through data
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                            // offset
                            iStartOffset = -1;
                        }

                        // change 2byte character
                        bWordChar = true;
                    }
                    // 印字文字数加算処理(フィードのみの時を除く)
                    m_objPrintStruct.setCharPrintedCount(1);
                } else {     // 1バイト文字
                    // 文字幅
                    int iCharWidth = fontStruct.getWidth() * m_aiFontSize[0];

                    // 一行をオーバーしている場合は、バッファフィード処理を行う
                    if(m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {

                        // 2バイトの印字コマンド発行有無
                        // end 1byte character exist print command
                        if(iStartOffset != -1) {
                                    strTmpDate = extractStringData(strPrintData, (iStartOffset+1), i);
                                    // add command
                                    objCommandData.append(abyReplaceCommand);
                                    bReplace = false;
                                    // update strike through data
                                    m_objESCStrikeThrough.addStrikeThroughData(' ',bWordChar);
                                    if (bWordChar) {                        // 2byte characters
                                        objCommandData.append_Kanji(strTmpDate, iKanjiSet);         // create 1byte text
                                    } else {                                // 1byte characters
                                        objCommandData.append_Unicode(strTmpDate);     // user text
                                    }
                                    // update strike through data
                                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                iStartOffset = -1;
                        }

                        if (m_objESCStrikeThrough.getStrikeThroughEnable()){
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));//add strike through command
                            objCommandData.append(getAttributeCommand()); //reset command
                        }else{
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        feedLine("\n", objCommandData);    // <- CommandData
                        m_iCursorPosition   = 1;    // calculate cursor position
                        m_iAlignmentStringWidth = 0;
                    }                            
                    // 行頭の印字を行うとき、文字揃えの開始情報を保存する。
                    if (m_iAlignmentStringWidth == 0 && (m_iAlignment != -1 || (!bFirstCharacter && m_iAlignment == -1)))
                    {
                        // 印字するときに、改行無しで設定された文字揃えコマンドを印字しなかったときは、
                        // 一行内の印字開始位置により文字揃えコマンドを印字する。
                        updateAlignment(objCommandData);  // acquire character align command

                        objCommandData.append(createAlignmentCommand(-1, false));
                        m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));
                        m_iAlignmentCommandOffset = objCommandData.length() - 4;
                        m_iAlignmentStringWidth = 0;
                        m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                     }                           
                    m_iAlignmentStringWidth += iCharWidth;

                    // 2バイト⇒1バイトへ切替
                    if ((bWordChar == true || bFirstCharacter) && m_abKanji[iStationIndex]) {
                        // This reverse switch mirrors the one above: the run gathered in
                        // double-byte mode is written with append_Kanji before bWordChar drops to
                        // false.
                        if (iStartOffset != -1) {
                            // 2バイトの印字コマンド発行有無
                            strTmpDate = extractStringData(strPrintData, (iStartOffset+1), i);
                            // add command
                            objCommandData.append(abyReplaceCommand);

                            // update strike through data
                            m_objESCStrikeThrough.addStrikeThroughData(' ',bWordChar);
                            bReplace = false;
                            if (bWordChar) {                        // 2byte characters
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);         // create 1byte text
                            } else {                                // 1byte characters
                                objCommandData.append_Unicode(strTmpDate);     // user text
                            }

                            // update strike through data
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                            iStartOffset = -1;
                        }
                        bWordChar = false;
                    }
                }
                // iStartOffset is only set when no run is open, so a run already in progress keeps
                // its first index and the next flush writes all of it.
                bFirstCharacter = false;
                if (iStartOffset == -1) {
                    iStartOffset = i;

                }                    
                // 印字文字数加算処理(フィードのみの時を除く)
                m_objPrintStruct.setCharPrintedCount(1);

                // If none of the flushes above already appended the registered bytes, they are
                // appended now, after any text written in this block; clearing bReplace and the
                // byte array afterwards ensures they are written once only.
                if (bReplace){
                    objCommandData.append(abyReplaceCommand);
                    m_objESCStrikeThrough.addStrikeThroughData(' ',bWordChar);
                }

                bReplace = false;
                abyReplaceCommand  = new byte[0];


            }

            // 次に処理する文字を取り出す。
            char cPrintCharacter = strPrintData.charAt(i);

            //----------------------------------------------------------
            // LF(line feed)
            //----------------------------------------------------------
            if (cPrintCharacter == '\n') {
                // 1バイトの印字コマンド発行有無
                if (iStartOffset != -1) {
                    // 印字文字列
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);

                    // Every break point follows the same order: write the open run in its current
                    // width mode, pass the same text to the strike-through data, then clear
                    // iStartOffset so the next printable character opens a new run.
                    if (bWordChar) {    // 漢字などのときに設定されていた漢字モードを選択
                        objCommandData.append_Kanji(strTmpDate,iKanjiSet);        // create  text
                    } else {    // 半角文字のときにUnicodeの半角を選択
                        objCommandData.append_Unicode(strTmpDate);        // user text
                    }

                    // update strike through data
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                    iStartOffset = -1;
                }

                // <LF>処理
                if (m_objESCStrikeThrough.getStrikeThroughEnable()){
                    // A line feed closes strike-through for the line in the same way as an
                    // automatic wrap before the feed itself is written.
                    m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                    objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));//add strike through command
                    objCommandData.append(getAttributeCommand()); //reset command
                }else{
                    m_iStrikeThroughAlignmentCommandOffset = -1;
                }
                m_objESCStrikeThrough.initialize();
                m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                m_iWidthCursor = 0;                                            // SLIP width move position

                feedLine("\n", objCommandData);                    // <LF> commnand

                // An explicit line feed leaves the cursor at 0, unlike an automatic wrap, because
                // no character has been placed on the new line yet.
                m_iCursorPosition    = 0;                                   // update cursor position
                m_iAlignmentStringWidth = 0;

                // 印字行頭フラグ
                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }

                // skip next "\r"
                if (i < iPrintDataLen - 1 && strPrintData.charAt(i + 1) == '\r') {
                    // A CR directly after an LF is consumed here so the pair produces a single
                    // feed; for "A\n\rB" the index moves onto the CR and the loop increment then
                    // lands on B.
                    i++;
                }

                // feed count
                m_objPrintStruct.setLineFeedCount(1);

            //----------------------------------------------------------
            // CR(carriage return)
            //----------------------------------------------------------
            } else if (cPrintCharacter == '\r') {

                // 2バイトの印字コマンド発行有無
                if (iStartOffset != -1) {
                    // 印字文字列
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);

                    // The open run is written before the CR is judged, so text before a CR is
                    // never lost even when the CR itself is ignored.
                    if (bWordChar) {    // 漢字などのときに設定されていた漢字モードを選択
                        objCommandData.append_Kanji(strTmpDate,iKanjiSet);        // create  text
                    } else {            // 半角文字のときにUnicodeの半角を選択
                        objCommandData.append_Unicode(strTmpDate);        // user text
                    }

                    // update strike through data
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                    iStartOffset = -1;
                }

                // Ignore <CR> in the following case
                // - when cursor position is 0
                if ((m_iCursorPosition != 0) &&
                    // - not at end of data and next character is <LF>
                    !(i < iPrintDataLen - 1 && strPrintData.charAt(i + 1) == '\n')) {

                    // <CR>処理
                    // add strike through command
                    if (m_objESCStrikeThrough.getStrikeThroughEnable()){
                        // A CR is acted on only when something is on the line and the next
                        // character is not LF. For "AB\r\n" the CR is skipped and the LF does the
                        // feed; for "AB\rC" the CR produces a feed; a CR at cursor 0 does nothing.
                        m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable())); //add strike through command
                        objCommandData.append(getAttributeCommand()); //reset command
                    }else{
                        m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
                    m_objESCStrikeThrough.initialize();
                    m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                    m_iWidthCursor = 0;                                        // SLIP position

                    // if carriage return is available
                    if (m_abCanCR[iStationIndex]) {
                        // Stations that accept CR receive a CR, which is not counted as a line
                        // feed; the others receive an LF, which is counted in the statistics.
                        feedLine("\r", objCommandData);        // CR

                        // 印字行頭フラグ
                        if (m_iNeedFeed == -1) {
                            m_iNeedFeed = 0;
                        }
                    } else {
                        feedLine("\n", objCommandData);        // LF

                        // LF count
                        m_objPrintStruct.setLineFeedCount(1);

                        // 印字行頭フラグ
                        if (m_iNeedFeed == -1) {
                            m_iNeedFeed = 0;
                        }
                    }

                    // update cursor position
                     m_iCursorPosition    = 0;
                     m_iAlignmentStringWidth = 0;
                }
            //----------------------------------------------------------
            // Attribute command(ESC |...)
            //----------------------------------------------------------
            } else if (strPrintData.startsWith("\u001b|", i)) {
                // 2バイトの印字コマンド発行有無
                if (iStartOffset != -1) {

                    // 印字文字列
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);

                    // The run ends before the escape so attribute changes only affect text that
                    // follows the sequence.
                    if (bWordChar) {    // 漢字などのときに設定されていた漢字モードを選択
                        objCommandData.append_Kanji(strTmpDate,iKanjiSet);         // create text data
                    } else {    // 半角文字のときにUnicodeの半角を選択
                        objCommandData.append_Unicode(strTmpDate);        // user text
                    }

                    // update strike through data
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                    iStartOffset = -1;
                }

                // checkESC stores in this one-element array the count that is added to i; together
                // with the loop's own increment it has to move i past the whole sequence.
                int[] aiNumSkipChars = new int[1];
                // checkESC and createBarCodeCommand work on m_objTempCommandData rather than on
                // this local variable (createBarCodeCommand calls feedLine on it), so the field
                // must point at the current buffer before the call.
                m_objTempCommandData =  objCommandData;

                // A PrinterCommandException from checkESC is swallowed: the sequence adds no
                // bytes, and i still advances by whatever count was stored in aiNumSkipChars,
                // which stays 0 if none was stored.
                try {
                    // The flag is cleared first so that only a sequence that itself ended a line
                    // during this call, such as a barcode, leaves it set.
                    m_bESC_LineFeed = false;
                    byte[] abyDate = checkESC(strPrintData, i + 2, aiNumSkipChars, false);

                    // When the sequence ended a line, strike-through for the text before it is
                    // closed and restarted before the sequence's bytes are appended, and those
                    // bytes are kept out of the strike-through data; otherwise the bytes go into
                    // both.
                    if (m_bESC_LineFeed){
                        if (m_objESCStrikeThrough.getStrikeThroughEnable()){
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));//add strike through command
                            objCommandData.append(getAttributeCommand()); //reset command
                        }else{
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                    }

                    objCommandData.append(abyDate);

                    if (!m_bESC_LineFeed){
                        m_objESCStrikeThrough.addStrikeThroughData(abyDate);
                    }
                } catch (PrinterCommandException e) { // 属性コマンドを発行しない
                }

                // The working buffer is taken back from the field so that any buffer object
                // checkESC left there is the one used from here on.
                objCommandData = (UnicodeByteArray)m_objTempCommandData;

                // 文字揃えが変更された場合は、即時に反映する。
                if ((m_iBeforAlignment != m_iAlignment) && (m_iAlignmentStringWidth != 0))
                {
                    // A changed alignment on a line that already holds text is applied at once,
                    // and the width count restarts so the remaining text is measured for the new
                    // alignment.
                    updateAlignment(objCommandData);	// 文字揃えコマンドを取得する。
                    m_iAlignmentStringWidth = 0;
                }

                // 文字揃えコマンドを印字する。
                if( (m_iCursorPosition == 0) &&
                    (m_iAlignmentStringWidth != 0))
                {
                    m_iBeforAlignment = m_iAlignment;
                    updateAlignment(objCommandData);	// 文字揃えコマンドを取得する。
                    m_iAlignmentStringWidth = 0;
                }

                // エスケープシーケンスを含む場合は記録する
                if (aiNumSkipChars[0] > 1) {
                    // More than one skipped character marks the setting as having contained an
                    // escape sequence; one or zero leaves it unmarked.
                    m_objPrinterSetting.setIncludeEscSequence(1);
                }

                i += aiNumSkipChars[0] ;

                // ロゴ位置更新
                if (m_iLogoType != 0) {
                    // A pending logo is inserted into the print data just after the sequence, so
                    // the loop reaches the inserted text next; the length is read again because
                    // the string may now differ.
                    strPrintData = insertLogo(strPrintData, i + 1, m_iLogoType);
                    iPrintDataLen = strPrintData.length();
                }
            //----------------------------------------------------------
            // Registered character
            //----------------------------------------------------------
            }else if(m_objUnicodeCharacterControl != null &&
                    m_objUnicodeCharacterControl.isRegistered(cPrintCharacter)){
                // 2バイトの印字コマンド発行有無
                if (iStartOffset != -1) {
                    // 印字文字列
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);

                    if (bWordChar) {    // 漢字などのときに設定されていた漢字モードを選択
                        objCommandData.append_Kanji(strTmpDate,iKanjiSet);         // create  text
                    } else {            // 半角文字のときにUnicodeの半角を選択
                        objCommandData.append_Unicode(strTmpDate);        // user text
                    }

                    // update strike through data
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                    iStartOffset = -1;
                }

                // The registered character's bytes are built for the table, international set and
                // kanji mode the buffer is in now; 0xFFFF from either getter is mapped to 0, and
                // kanji mode -1 becomes 2 when a kanji set exists, otherwise 0.
                int iLastISetInfo = objCommandData.getISetInfo();
                int iLastTableInfo = objCommandData.getTableInfo();
                int iLastKanjiMode = objCommandData.getKanjiMode();

                if(iLastISetInfo == 0xFFFF){
                    iLastISetInfo = 0;
                }
                if(iLastTableInfo == 0xFFFF){
                    iLastTableInfo = 0;
                }
                // 漢字モードの初期化
                if(iLastKanjiMode == -1){
                    if(iKanjiSet != 0 ){
                        iLastKanjiMode = 2;
                    }else {
                        iLastKanjiMode = 0;
                    }
                }

                // Only the bytes are obtained here; their width and wrap handling wait for the
                // next iteration, which reads bReplace and abyReplaceCommand.
                abyReplaceCommand = m_objUnicodeCharacterControl.getCommand(cPrintCharacter, iLastISetInfo, iLastTableInfo, iLastKanjiMode);
                m_bFirstData = true;

                // bWordChar now describes the registered character and decides whether the next
                // iteration measures it with the kanji width or the single-byte width.
                if (m_objUnicodeCharacterControl.isWordChar(cPrintCharacter) == true) {
                    bWordChar = true;
                } else {
                    bWordChar = false;
                }

                bReplace = true;
            //----------------------------------------------------------
            // Characters(Others)
            //----------------------------------------------------------
            } else if (cPrintCharacter > 0x1f) {    // printable character
                // Characters above 0x1F that are neither ESC | nor registered are printed; the
                // font info supplies single and kanji widths for the current font and station.
                // check2ByteCharUnicode then picks the width class from the kanji set and the
                // property code page, not from the code page chosen for the buffer.
                CharacterInformationStruct fontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(),
                                                                                       m_objPrinterSetting.getStation());
                // 印字するデータがある時はフィード不要
                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }

                // update cursor position
                m_iCursorPosition++;

                // 印字コマンド発行判定
                if (cPrintCharacter >= 0x21 && cPrintCharacter <= 0x7E) {
                    // Only 0x21 to 0x7E are counted at this point; the unconditional count at the
                    // end of this branch is made for every printable character.
                    m_objPrintStruct.setCharPrintedCount(1);
                }

                // 2バイト文字処理
                if(check2ByteCharUnicode(cPrintCharacter, iKanjiSet, objPrinterProperties.getCharacterSet())) {

                    // 漢字幅
                    int iCharWidth = fontStruct.getKanjiWidth() * m_aiFontSize[0];

                    // 一行をオーバーしている場合は、バッファフィード処理を行う
                    if(m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                        // 1バイトの印字コマンド発行有無
                        // end 2byte character exist print comman
                        if(iStartOffset != -1) {
                                // Unlike the registered-character block, extraction here starts at
                                // iStartOffset itself, so all text already on the full line is
                                // written before the wrap.
                                strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                                if (bWordChar) {    // 漢字などのときに設定されていた漢字モードを選択
                                    objCommandData.append_Kanji(strTmpDate,iKanjiSet);         // create  text
                                } else {            // 半角文字のときにUnicodeの半角を選択
                                    objCommandData.append_Unicode(strTmpDate);        // user text
                                }

                                // update strike through data
                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                                iStartOffset = -1;
                        }

                        // <LF>処理
                        // add strike through command
                        if (m_objESCStrikeThrough.getStrikeThroughEnable()){
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable())); //add strike through command
                            objCommandData.append(getAttributeCommand()); //reset command
                        }else{
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                        // The wrap uses feedLine with LF, so an active alignment is completed for
                        // the finished line before the new line begins.
                        feedLine("\n", objCommandData);    // <- CommandData
                        m_iCursorPosition   = 1;    // calculate cursor position
                        m_iAlignmentStringWidth = 0;
                    }
                    // 行頭の印字を行うとき、文字揃えの開始情報を保存する。
                    if (m_iAlignmentStringWidth == 0 && (m_iAlignment != -1 || (!bFirstCharacter && m_iAlignment == -1)))
                    {
                        updateAlignment(objCommandData);  // acquire character align command
                        // 印字するときに、改行無しで設定された文字揃えコマンドを印字しなかったときは、
                        // 一行内の印字開始位置により文字揃えコマンドを印字する。
                        objCommandData.append(createAlignmentCommand(-1, false));
                        m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));                                                             // set align command
                        // Example: if the buffer holds 40 bytes after the alignment command is
                        // appended, the recorded offset is 36.
                        m_iAlignmentCommandOffset = objCommandData.length() - 4;
                        m_iAlignmentStringWidth = 0;
                        m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                    }
                    m_iAlignmentStringWidth += iCharWidth;

                    // 1バイト⇒2バイトへ切替
                    if ((bWordChar == false || bFirstCharacter) && m_abKanji[iStationIndex]) {
                        // 1バイトの印字コマンド発行有無
                        if (iStartOffset != -1) {

                            // 印字文字列
                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                            // The open run is written as kanji or Unicode according to the mode in
                            // force when it was gathered, never the mode of the current character.
                            if (bWordChar) {    // 漢字などのときに設定されていた漢字モードを選択
                                objCommandData.append_Kanji(strTmpDate,iKanjiSet);         // create text data
                            } else {    // 半角文字のときにUnicodeの半角を選択
                                objCommandData.append_Unicode(strTmpDate);        // user text
                            }

                            // update strike through data
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            // offset
                            iStartOffset = -1;
                        }
                        // change 2byte character
                        bWordChar = true;
                    }
                    // 印字文字数加算処理(フィードのみの時を除く)
                    m_objPrintStruct.setCharPrintedCount(1);
                } else { // 1バイト文字
                    // 文字幅
                    int iCharWidth = fontStruct.getWidth() * m_aiFontSize[0];
                    // 一行をオーバーしている場合は、バッファフィード処理を行う
                    if(m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                        // 2バイトの印字コマンド発行有無
                        // end 1byte character exist print command
                        if(iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                            if (bWordChar) {    // 漢字などのときに設定されていた漢字モードを選択
                                objCommandData.append_Kanji(strTmpDate,iKanjiSet);         // create text data
                            } else {    // 半角文字のときにUnicodeの半角を選択
                                objCommandData.append_Unicode(strTmpDate);        // user text
                            }

                            // update strike through data
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                            // offset
                            iStartOffset = -1;
                        }

                        // <LF>処理
                        // add strike through command
                        if (m_objESCStrikeThrough.getStrikeThroughEnable()){
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));//add strike through command
                            objCommandData.append(getAttributeCommand()); //reset command
                        }else{
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                        feedLine("\n", objCommandData);    // <- CommandData
                        m_iCursorPosition   = 1;    // calculate cursor position
                        m_iAlignmentStringWidth = 0;
                    }
                    // 行頭の印字を行うとき、文字揃えの開始情報を保存する。
                    if (m_iAlignmentStringWidth == 0 && (m_iAlignment != -1 || (!bFirstCharacter && m_iAlignment == -1)))
                    {                            
                        updateAlignment(objCommandData);  // acquire character align command
                        // 印字するときに、改行無しで設定された文字揃えコマンドを印字しなかったときは、
                        // 一行内の印字開始位置により文字揃えコマンドを印字する。
                        objCommandData.append(createAlignmentCommand(-1, false));
                        m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));                                                             // set align command
                        m_iAlignmentCommandOffset = objCommandData.length() - 4;
                        m_iAlignmentStringWidth = 0;
                        m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                    }
                    // Example: a 12-dot single-byte character at size factor 1 adds 12; after 48
                    // of them on a 576-dot line the 49th gives 588 > 576 and wraps before it is
                    // placed.
                    m_iAlignmentStringWidth += iCharWidth;

                    // 2バイト⇒1バイトへ切替
                    if ((bWordChar == true || bFirstCharacter) && m_abKanji[iStationIndex]) {
                        // bFirstCharacter makes this switch run for the first printed character
                        // whatever bWordChar holds, so the mode is taken from that character
                        // rather than from the starting value.
                        if (iStartOffset != -1) {

                            // 2バイトの印字コマンド発行有無
                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                            if (bWordChar) {    // 漢字などのときに設定されていた漢字モードを選択
                                objCommandData.append_Kanji(strTmpDate,iKanjiSet);         // create  text
                            } else {    // 半角文字のときにUnicodeの半角を選択
                                objCommandData.append_Unicode(strTmpDate);        // user text
                            }

                            // update strike through data
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                            iStartOffset = -1;
                        }
                        bWordChar = false;
                    }
                }
                bFirstCharacter = false;
                if (iStartOffset == -1) {
                    // The run opens at the first printable character after any break, and later
                    // printable characters extend it until the next flush.
                    iStartOffset = i;

                }                    

                // 印字文字数加算処理(フィードのみの時を除く)
                m_objPrintStruct.setCharPrintedCount(1);

            } else {
                // control code
                if( m_iBeforAlignment == m_iAlignment &&
                    m_iAlignmentStringWidth == 0)
                {
                }
                // 1バイトの印字コマンド発行有無
                if (iStartOffset != -1) {
                    // Any other character below 0x20 ends the open run and is appended unchanged,
                    // without moving the cursor, the width count or the strike-through data.
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if (bWordChar) {    // 漢字などのときに設定されていた漢字モードを選択
                        objCommandData.append_Kanji(strTmpDate,iKanjiSet);         // create  text
                    } else {    // 半角文字のときにUnicodeの半角を選択
                        objCommandData.append_Unicode(strTmpDate);        // user text
                    }

                    // update strike through data
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                    iStartOffset = -1;
                }

                // 制御コードはそのまま追加する
                objCommandData.append(cPrintCharacter);

            }

        }// end create command

        // 登録文字が終端まで続いていた場合の処理
        if( bReplace == true ){
            //----------------------------------------------------------
            // registered character
            //----------------------------------------------------------
            CharacterInformationStruct fontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(),
                                                                                   m_objPrinterSetting.getStation());

            // 印字するデータがある時はフィード不要
            if (m_iNeedFeed == -1) {
                // Same handling as the top of the loop, for a registered character that was the
                // last one in the data.
                m_iNeedFeed = 0;
            }

            // update cursor position
            m_iCursorPosition++;

            // 印字コマンド発行判定
            if (!bWordChar) {                   // 1バイト
                m_objPrintStruct.setCharPrintedCount(1);
            }

            // 2バイト文字処理
            if(bWordChar == true) {

                // 漢字幅
                int iCharWidth = fontStruct.getKanjiWidth() * m_aiFontSize[0];                    

                // 一行をオーバーしている場合は、バッファフィード処理を行う
                if(m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {

                    // 1バイトの印字コマンド発行有無
                    // end 2byte character exist print comman
                    if(iStartOffset != -1) {
                            // The data is exhausted, so this extraction runs to the end of the
                            // string instead of to a loop index.
                            strTmpDate = extractStringData(strPrintData, (iStartOffset+1), strPrintData.length());
                            objCommandData.append(abyReplaceCommand);  // add command

                            // update strike through data
                            m_objESCStrikeThrough.addStrikeThroughData(' ',bWordChar);

                            bReplace = false;

                            if (bWordChar) {                            // 2byte characters
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);     // create 2byte text
                            } else {                                    // 1byte characters
                                objCommandData.append_Unicode(strTmpDate); // user text
                            }

                            // update strike through data
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                            // 印字した文字列はクリア
                            iStartOffset = -1;
                    }

                    // <LF>処理
                    // add strike through command
                    if (m_objESCStrikeThrough.getStrikeThroughEnable()){
                        m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable())); //add strike through command
                        objCommandData.append(getAttributeCommand()); //reset command
                    }else{
                        m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
                    m_objESCStrikeThrough.initialize();
                    m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                    feedLine("\n", objCommandData);    // <- CommandData
                    m_iCursorPosition   = 1;    // calculate cursor position
                    // The width count is zeroed here as well as inside feedLine, so the alignment
                    // test just below sees the start of a line.
                    m_iAlignmentStringWidth = 0;                        
                }
                // 行頭の印字を行うとき、文字揃えの開始情報を保存する。
                if (m_iAlignmentStringWidth == 0 && (m_iAlignment != -1 || (!bFirstCharacter && m_iAlignment == -1)))
                {
                    updateAlignment(objCommandData);  // acquire character align command
                    // 印字するときに、改行無しで設定された文字揃えコマンドを印字しなかったときは、
                    // 一行内の印字開始位置により文字揃えコマンドを印字する。
                    objCommandData.append(createAlignmentCommand(-1, false));
                    m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));                                                             // set align command
                    m_iAlignmentCommandOffset = objCommandData.length() - 4;
                    m_iAlignmentStringWidth = 0;
                    m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                }
                m_iAlignmentStringWidth += iCharWidth;

                // 1バイト⇒2バイトへ切替
                if ((bWordChar == false || bFirstCharacter) && m_abKanji[iStationIndex]) {

                    // 1バイトの印字コマンド発行有無
                    if (iStartOffset != -1) {
                        // 印字文字列
                        strTmpDate = extractStringData(strPrintData, (iStartOffset+1), strPrintData.length());
                        objCommandData.append(abyReplaceCommand);

                        bReplace = false;
                        // update strike through data
                            m_objESCStrikeThrough.addStrikeThroughData(' ',bWordChar);

                        if (bWordChar) {    // 2バイト文字
                            objCommandData.append_Kanji(strTmpDate, iKanjiSet);             // create textdata
                        } else {            // 1バイト文字
                            objCommandData.append_Unicode(strTmpDate);         // user text
                        }

                        // update strike through data
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                        // offset
                        iStartOffset = -1;

                    }                        
                    // change 2byte character
                    bWordChar = true;
                }
                // 印字文字数加算処理(フィードのみの時を除く)
                m_objPrintStruct.setCharPrintedCount(1);
            } else {     // 1バイト文字
                // 文字幅
                int iCharWidth = fontStruct.getWidth() * m_aiFontSize[0];

                // 一行をオーバーしている場合は、バッファフィード処理を行う
                if(m_iAlignmentStringWidth + iCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {

                    // 2バイトの印字コマンド発行有無
                    // end 1byte character exist print command
                    if(iStartOffset != -1) {
                                strTmpDate = extractStringData(strPrintData, (iStartOffset+1), strPrintData.length());
                                // add command
                                objCommandData.append(abyReplaceCommand);
                                bReplace = false;

                                // update strike through data
                                m_objESCStrikeThrough.addStrikeThroughData(' ',bWordChar);

                                if (bWordChar) {                        // 2byte characters
                                    objCommandData.append_Kanji(strTmpDate, iKanjiSet);         // create 1byte text
                                } else {                                // 1byte characters
                                    objCommandData.append_Unicode(strTmpDate);     // user text
                                }

                                // update strike through data
                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                            iStartOffset = -1;
                    }

                    // <LF>処理
                    // add strike through command
                    if (m_objESCStrikeThrough.getStrikeThroughEnable()){
                        m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable())); //add strike through command
                        objCommandData.append(getAttributeCommand()); //reset command
                    }else{
                        m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
                    m_objESCStrikeThrough.initialize();
                    m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                    feedLine("\n", objCommandData);    // <- CommandData
                    m_iCursorPosition   = 1;    // calculate cursor position
                    m_iAlignmentStringWidth = 0;
                }
                // 行頭の印字を行うとき、文字揃えの開始情報を保存する。
                if (m_iAlignmentStringWidth == 0 && (m_iAlignment != -1 || (!bFirstCharacter && m_iAlignment == -1)))
                {                            
                    updateAlignment(objCommandData);  // acquire character align command
                    // 印字するときに、改行無しで設定された文字揃えコマンドを印字しなかったときは、
                    // 一行内の印字開始位置により文字揃えコマンドを印字する。
                    objCommandData.append(createAlignmentCommand(-1, false));
                    m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));                                                             // set align command
                    m_iAlignmentCommandOffset = objCommandData.length() - 4;
                    m_iAlignmentStringWidth = 0;
                    m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() - 4;
                }
                m_iAlignmentStringWidth += iCharWidth;

                // 2バイト⇒1バイトへ切替
                if ((bWordChar == true || bFirstCharacter) && m_abKanji[iStationIndex]) {
                    if (iStartOffset != -1) {
                        // 2バイトの印字コマンド発行有無
                        strTmpDate = extractStringData(strPrintData, (iStartOffset+1), strPrintData.length());
                        // add command
                        objCommandData.append(abyReplaceCommand);

                        // update strike through data
                        m_objESCStrikeThrough.addStrikeThroughData(' ',bWordChar);

                        bReplace = false;

                        if (bWordChar) {                        // 2byte characters
                            objCommandData.append_Kanji(strTmpDate, iKanjiSet);         // create 1byte text
                        } else {                                // 1byte characters
                            objCommandData.append_Unicode(strTmpDate);     // user text
                        }

                        // update strike through data
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

                        iStartOffset = -1;

                    }                        
                    bWordChar = false;
                }
            }

            // No character follows, so bFirstCharacter only matters to the alignment test above.
            bFirstCharacter = false;

            // 印字文字数加算処理(フィードのみの時を除く)
            m_objPrintStruct.setCharPrintedCount(1);
            // The bytes are appended here only if no flush above already wrote them, matching the
            // rule inside the loop.
            if (bReplace){
                objCommandData.append(abyReplaceCommand);
                m_objESCStrikeThrough.addStrikeThroughData(' ',bWordChar);
            }

            bReplace = false;
            abyReplaceCommand  = new byte[0];
            // Clearing iStartOffset keeps the final flush below from writing any text a second
            // time.
            iStartOffset = -1;
        }

        // The last run is written, and an enabled strike-through gets its command and the
        // attribute command after it; the strike-through data is not restarted because nothing
        // follows.
        if (iStartOffset != -1) {
            // 印字文字列
            strTmpDate = extractStringData(strPrintData, iStartOffset, strPrintData.length());
            if (bWordChar) {    // 漢字などのときに設定されていた漢字モードを選択
                objCommandData.append_Kanji(strTmpDate,iKanjiSet);         // create text data
            } else {    // 半角文字のときにUnicodeの半角を選択
                objCommandData.append_Unicode(strTmpDate);        // user text
            }

            // update strike through data
            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

            if (m_objESCStrikeThrough.getStrikeThroughEnable()){
                m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable())); //add strike through command
                objCommandData.append(getAttributeCommand()); //reset command
            }

            iStartOffset = -1;
        }

        // 改行以降するまでに文字揃えコマンドが格納されていない場合は、最終の1行を対象に設定する。
        if ((m_iCursorPosition != 0) && (m_iAlignmentStringWidth != 0) && (m_iAlignment != -1))
        {
            // If the last line has no line feed and an alignment is active, the alignment is
            // completed for that line and one more alignment command is appended.
            m_iBeforAlignment = m_iAlignment;
            updateAlignment(objCommandData);  // acquire character align command
            m_iAlignmentStringWidth = 0;
            objCommandData.append(createAlignmentCommand(-1, false));
        }

        // Absolute alignment is cleared and a normal-attribute command appended so no character
        // attribute from this data stays on for later output; the internal attribute state is
        // reset to match.
        m_bAbsoluteAlign = false;   // 絶対位置指定解除
        objCommandData.append(createNormalAttributeCommand());
        resetCharacterAttribute();

        // The setting records whether a partly printed line is left behind, that is, whether the
        // cursor is off column 0.
        m_objPrinterSetting.setBuffer( m_iCursorPosition != 0 );

        // The bytes are taken only after every append, including the trailing attribute command.
        abyCommand = objCommandData.getBytes();

        // The table, international set and kanji mode the buffer ended in are saved, and the next
        // call seeds its buffer from them, so consecutive calls continue in the same code state.
        objPrinterSetting.setCharacterTableForUnicode(objCommandData.getTableInfo());
        objPrinterSetting.setInternationalCharForUnicode(objCommandData.getInternationalCharset());
        objPrinterSetting.setKanjiModeForUnicode(objCommandData.getKanjiMode());

        resetInstance();

        // return print command
        return abyCommand;

    }                 
    /**
     * 改行コマンドを追加し、必要であれば文字揃えを更新します。
     */
    protected void feedLine(String feedCommand, UnicodeByteArray objCommandData)
            throws PrinterCommandException, IllegalParameterException
    {
		// The feed characters are appended as text; if an alignment is active it is recorded as
		// the previous one and updateAlignment runs on the buffer. The width is always zeroed;
		// callers set the cursor position themselves, to 0 after an explicit feed or to 1 after an
		// automatic wrap.
		objCommandData.append(feedCommand); // <= Command Data
		// 必要であれば改行時に文字揃えコマンドを取得する。
		if (m_iAlignment != -1) {
			m_iBeforAlignment = m_iAlignment;
			updateAlignment(objCommandData); // acquire character align
												// command
		}
		m_iAlignmentStringWidth = 0;
    }
    /**
     * バーコード印字コマンドを生成します
     * @param iNumber 埋め込み属性コマンドを取得するための文字コード 
     * @param strAttribute 埋め込み属性コマンド
     * @param bThrowException 符号化スタイル文字列の不当な文字またはシーケンスが見つかった場合に例外を発行するか選択
     * @return バーコード印字コマンド
     * @exception PrinterCommandException 埋め込み属性コマンドが不当な場合
     */
    @Override
    protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException)
        throws PrinterCommandException
    {
        // station
        int iStation = m_objPrinterSetting.getStation();

        // slip station(transaction used)
        if(iStation == 1)
        {
            // Station 1 is replaced by the slip selection before any lookup, so every capability
            // and rotation check below uses the effective station.
            iStation = m_objPrinterSetting.getSlipSelection();
        } 

        // Each rejection in this method follows one rule: an empty command, or a
        // PrinterCommandException when bThrowException is set.
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);

        // 対応していない場合において、例外スローする場合
        if (!bFunction) {
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,
                                                  "BC is not supported.");
            }

            return new byte[0];
        }

        // 各文字列を用意
        String cSymbology   = "s";
        String cHeight      = "h";
        String cWidth       = "w";
        String cAlignment   = "a";
        String cTextPosition= "t";
        String cStartData   = "d";
        String cEndData     = "e";

        // iOffset is shared by the parse calls, each continuing from where the previous one
        // stopped, so the fields must appear in the order s, h, w, a, t, d; after the last call
        // the code treats it as the index just before the barcode data.
        int[] iOffset = new int[1];
        iOffset[0] = 0;

        // The whole attribute must start with s and end with e; any other shape is rejected as
        // invalid.
        if( strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData) ) {

            int iSymbology      = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
            int iHeight         = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
            int iWidth          = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
            int iAlignment      = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
            int iTextPosition   = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData , iOffset);

            int iStartIndex     = iOffset[0];
            int iEndIndex       = strAttribute.length() - 1;

            // A symbology below 0, a height or width below 1, or a data marker after the closing e
            // makes the attribute invalid.
            if( iSymbology < 0 ||
                iHeight < 1 ||
                iWidth < 1 ||
                iStartIndex < 0 ||
                iEndIndex < 0 ||
                iStartIndex > iEndIndex )
            {
                if (bThrowException) {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                      "Embedded attribute is invalid. It does not match the attribute specification.");
                }

                return new byte[0];
            }

            // バーコードデータ取出
            String strBarCodeData   = strAttribute.substring(iStartIndex + 1, iEndIndex);
            // For left or right 90-degree rotation the exact mode must appear in the station's
            // rotation list, and 180 degrees is checked separately the same way; normal rotation
            // needs no entry.
            int iRotationMode = m_objPrinterSetting.getRotationMode();
            int[] aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);

            // 90度回転が指定されている場合のサポート確認
            if(iRotationMode == POSPrinterConst.PTR_RP_LEFT90 ||
               iRotationMode == POSPrinterConst.PTR_RP_RIGHT90)
            {
               // 90方向のサポート有無判定
                boolean bSupport = false;
                // Linear search of the list; an empty list rejects any rotated mode.
                for(int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++)
                {
                   if(aiBarCodeRotationList[iCount] == iRotationMode)
                   {
                      bSupport = true;
                      break;
                   }
                }

                if(bSupport == false)
                {
                    if (bThrowException) {
                        throw new PrinterCommandException(-1,
                                                          "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                    }

                    return new byte[0];
                }
            }
           
          // 180度回転が指定されている場合のサポート確認
          if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) 
          {
             // 180方向のサポート有無判定
             boolean bSupport = false;
             for(int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++)
             {
                if(aiBarCodeRotationList[iCount] == iRotationMode)
                {
                   bSupport = true;
                   break;
                }
             }

             if(bSupport == false)
             {
                 if (bThrowException) {
                     throw new PrinterCommandException(-1,
                                                       "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180"); 
                 }

                 return new byte[0];
             }
          }                                
            // スリップにバーコード印字指定された場合
            if (iStation == 4) {
                // Station value 4 is refused only after the attribute and rotation checks, so a
                // malformed attribute reports its own error first.
                if (bThrowException) {
                    throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,
                                                      "BC is not supported.");
                }

                return new byte[0];
            }

            // The barcode bytes are built in their own ByteArray and returned; the caller appends
            // them to its buffer.
            ByteArray objCommandData = new ByteArray();

            // ラインフィード送出
            if (m_iCursorPosition != 0) {
                // With text on the current line a feed is written first into the caller's buffer
                // through m_objTempCommandData, so the barcode starts on a new line; this depends
                // on createPrintCommand having set that field before checkESC.
                feedLine("\n", m_objTempCommandData);
            }
            // 回転コマンドを付与するフラグ
            boolean bAddRotateCommand = false;
            if (iRotationMode != POSPrinterConst.PTR_RP_NORMAL)
            {
                bAddRotateCommand = true;
            }

            // バーコード作成
            byte[] abyCommand               = new byte[0];
            BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
            BarCodeCommandStruct objCommandStruct = null;
            try {
              // シンボル種別のセット
              m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
              // The symbology is set on the service before the creator instance is made, and the
              // creator then gets the station's dot density, print area and HRI text size.
              objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);

                PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;
                objBarCodeCommandCreator.setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStation));
                objBarCodeCommandCreator.setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStation));
                objBarCodeCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStation));
                objBarCodeCommandCreator.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));
                // For text position -11 the HRI size is zero; otherwise it is the default
                // character width times the data length by one line height. Example: default width
                // 12 and 8 data characters give an HRI width of 96.
                if(iTextPosition != -11){
                    objBarCodeCommandCreator.setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation) * strBarCodeData.length());
                    objBarCodeCommandCreator.setHRIFontSizeY(pcpObject.getStnLineHeight(iStation));
                }else{
                objBarCodeCommandCreator.setHRIFontSizeX(0);
                    objBarCodeCommandCreator.setHRIFontSizeY(0);
                }

                // The data is converted to bytes for the symbology first; an
                // IllegalParameterException or PrintBarCodeException counts as an invalid
                // attribute, and any other exception is reported with code -1.
                byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
                // コマンドセットする
                objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, bAddRotateCommand);
                abyCommand = objCommandStruct.getCommand();

            } catch (IllegalParameterException ex1) {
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

            // count
            m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),objCommandStruct.getWidth(),
                                               m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
                                               m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
                                               m_objPrinterSetting.getLineSpacing());
            // Statistics are updated from the barcode height and width against the default
            // character size and line spacing before the empty check, so a barcode that produced
            // no bytes is still counted.
            m_objPrintStruct.setBarCodePrintedCount(1);
            // Returning here skips setting m_bESC_LineFeed and the cursor, so the caller treats
            // the line as unchanged.
            if (abyCommand.length == 0) {
                return new byte[0];
            }

            // 印字命令を作成する
            // 前後に印字向き変更コマンドの追加
            // 回転が180度のときにコマンドを送出する。
            if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
                // For 180-degree rotation the bytes are placed between getCommandUpsideDown(false)
                // and getCommandUpsideDown(true); an alignment command goes in front only when an
                // alignment is active and the station supports alignment.
                objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
            }
            if (m_iAlignment != -1 &&
                m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
                objCommandData.append( m_objCommandCreator.getCommandAlignment(-1 ,iStation)); // print data align command
            }
            objCommandData.append(abyCommand);
            if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
                objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
            }

            // The station is read again with the same slip-selection swap, and a value of 4 at
            // this point returns nothing even though the command was built.
            iStation = m_objPrinterSetting.getStation();
            // if slip station(transaction used)
            if(iStation == 1)
            {
                iStation = m_objPrinterSetting.getSlipSelection();
            }  

            if (iStation == 4) {
                return new byte[0];
            }

            // m_bESC_LineFeed tells createPrintCommand that the sequence ended the line, and the
            // cursor is set to 0 so following text is treated as the start of a new line.
            m_bESC_LineFeed = true;                         // <= set "BC"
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
     * 2バイト文字判定をおこないます
     * 使用するのは、unicode印字時だが、判定時はbyteデータを利用するので、コードページを渡して対処しています。
     *
     * @param cCharacter 文字
     * @param iKanjiSet 選択されている漢字セット
     * @param iCurrentCharset 設定されているコードページ
     * @return 2バイト文字かどうか
     */
    protected boolean check2ByteCharUnicode(char cCharacter, int iKanjiSet, int iCurrentCharset){

        // まず、コードページを判定する
        // 漢字セットが存在しないコードページだった場合は一律半角文字で処理する
        if( iCurrentCharset != 997 && iKanjiSet != iCurrentCharset){
            // Unless the code page is 997 or equal to the kanji set, every character is
            // single-byte; kanji set 932 with code page 936 returns false at once, and kanji set 0
            // always ends with false.
            return false;
        }

        // 2バイト文字かどうかの判定結果
        boolean bRet = false;

        // Any kanji set without a case leaves the result false.
        switch(iKanjiSet){
        case 932:
            try{
                char[] acData = new char[1];
                acData[0] = cCharacter;
                String strTmpData = new String(acData);
                // For 932 a character is double-byte exactly when MS932 encodes it in two bytes,
                // so an ASCII letter is single-byte; an encoding failure leaves the result false.
                byte[] abyData = strTmpData.getBytes("MS932");
                if (abyData.length == 2) {
                    bRet = true;
                }
                break;
            }catch(Exception e){
                break;
            }
        case 936:
            try{
                char[] acData = new char[1];
                acData[0] = cCharacter;
                byte[] abyData = null;
                // モードを利用して文字セットを選択する
                if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
                    abyData = new String(acData).getBytes("GB2312");
                }else{
                    abyData = new String(acData).getBytes("GB18030");
                }

                if (abyData.length == 2) {
                    bRet=check2ByteChar(acData[0], abyData);
                }else if(abyData.length == 4){
                    bRet=check4ByteChar(acData[0], abyData);
                }else{
                    bRet=false;
                }
                break;
            }catch(Exception e){
                break;
            }
        case 950:
            try{
                char[] acData = new char[1];
                acData[0] = cCharacter;
                String strTmpData = new String(acData);
                // For 950 the rule matches 932 with MS950: a two-byte encoding means double-byte
                // and anything else, or an exception, means single-byte.
                byte[] abyData = strTmpData.getBytes("MS950");


                if (abyData.length == 2){
                    bRet = true;
                }
                break;
            }catch(Exception e){
                break;
            }
        }
        return bRet;
    }

    /**
     * 2バイト漢字かを判定します
     *
     * @param cText 文字
     * @param abyText バイト文字
     * @return 2バイト文字かどうか
     */
    protected boolean check2ByteChar(char cText , byte[] abyText) {

        // 2バイト文字設定から文字セットを判定
        if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
            // Value 8 selects the GB2312 ranges and any other value the GB18030 ranges, matching
            // the encoding chosen in check2ByteCharUnicode.
            return check2ByteCharForGB2312(cText, abyText);
        }else{
            // GB18030
            return check2ByteCharForGB18030(cText, abyText);
        }
    }
    /**
     * 4バイト漢字かを判定します。
     *
     * @param cText 文字
     * @param abyText バイト文字
     * @return 4バイト文字かどうか
     */
    protected boolean check4ByteChar(char cText , byte[] abyText) {

        // 2バイト文字設定から文字セットを判定
        if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
            // 4バイト文字をサポートしていないので常にfalseが帰る
            return false;
        }else{
            // GB18030
            return check4ByteCharForGB18030(cText, abyText);
        }
    }
    /**
     * 2バイト漢字かを判定します GB2312の場合を判定します。
     *
     * @param cText 文字
     * @param abyText バイト文字
     * @return 2バイト文字かどうか
     */
    protected boolean check2ByteCharForGB2312(char   cText , byte[] abyText)
    {
        // Bytes are compared as signed Java bytes; within 0x80 to 0xFF signed order matches
        // unsigned order. A lead byte outside 0xA1 to 0xF7 is rejected, one below 0x80 by the
        // second test since it is not negative and so not below (byte)0xF8; a trail byte of 0x80
        // to 0xA0 or 0xFF is rejected.
        if (abyText[0] < (byte)0xa1)
            return false;
        if (abyText[0] >= (byte)0xf8)
            return false;
        if (abyText[1] < (byte)0xa0)
            return false;
        if (abyText[1] == (byte)0xa0 || abyText[1] == (byte)0xff)
            return false;

        // Rows 0xA2 and 0xA4 to 0xA9 have cells rejected by trail-byte ranges, and rows 0xAA to
        // 0xAF are rejected whole.
        if (abyText[0] == (byte)0xA2)
        {
            if(abyText[1] >= (byte)0xA0 && abyText[1] <= (byte)0xB0)
                return false;
            if(abyText[1] == (byte)0xE3 && abyText[1] == (byte)0xE4)
                return false;
            if(abyText[1] == (byte)0xEF && abyText[1] == (byte)0xF0)
                return false;
            if(abyText[1] >= (byte)0xFD)
                return false;
        }

        if (abyText[0] == (byte)0xA4)
        {
            // Example: A4 F3 passes this row test while A4 F4 is rejected.
            if(abyText[1] >= (byte)0xF4)
                return false;
        }
        if (abyText[0] == (byte)0xA5)
        {
            if(abyText[1] >= (byte)0xF7)
                return false;
        }
        if (abyText[0] == (byte)0xA6)
        {
            if(abyText[1] >= (byte)0xB9 &&
               abyText[1] <= (byte)0xC0)
                return false;
            if(abyText[1] >= (byte)0xD9)
                return false;
        }
        if (abyText[0] == (byte)0xA7)
        {
            if(abyText[1] >= (byte)0xC2 &&
               abyText[1] <= (byte)0xD0)
                return false;
            if(abyText[1] >= (byte)0xF2)
                return false;
        }
        if (abyText[0] == (byte)0xA8)
        {
            if(abyText[1] >= (byte)0xBB &&
               abyText[1] <= (byte)0xC0)
                return false;
            if(abyText[1] >= (byte)0xC1 &&
               abyText[1] <= (byte)0xC4)
                return false;
            if(abyText[1] >= (byte)0xEA)
                return false;
        }
        if (abyText[0] == (byte)0xA9)
        {
            // In row 0xA9 the trail byte must lie from 0xA4 to 0xEF.
            if(abyText[1] <= (byte)0xA3)
                return false;
            if(abyText[1] >= (byte)0xF0)
                return false;
        }

        if (abyText[0] >= (byte)0xAA && abyText[0] <= (byte)0xAF)
            return false;

        // Any lead byte from 0xA1 to 0xF7 that passes the row tests is double-byte; for example B0
        // A1 passes every test.
        return true;
    }
    /**
     * 2バイト漢字かを判定します。GB18030の場合です。
     *
     * @param cText 文字
     * @param abyText バイト文字
     * @return 2バイト文字かどうか
     */
    protected boolean check2ByteCharForGB18030(char   cText , byte[] abyText)
    {

        // 対象外の私用領域の文字を除外
        if (cText >= 0xE766 && cText <= 0xE76B)
            return false;
        // This and the neighbouring tests reject code units in five ranges between U+E766 and
        // U+E814 before any byte is examined; gaps such as U+E76C continue to the byte tests.
        if (cText >= 0xE76D && cText <= 0xE78C)
            return false;
        if (cText >= 0xE797 && cText <= 0xE7C6)
            return false;
        if (cText >= 0xE7C9 && cText <= 0xE7E6)
            return false;
        if (cText >= 0xE7F4 && cText <= 0xE814)
            return false;

        // 範囲検索だと文字コードが連続していないのでByteコード等で判定
        int[] aiText= new int[2];
        // The masked value is cast back to byte, so aiText holds signed values again and the tests
        // against (byte) constants compare in the signed domain.
        aiText[0] = (byte)(abyText[0] & 0xff);
        aiText[1] = (byte)(abyText[1] & 0xff);

        // Lead 0xAA to 0xAF with trail 0xA1 to 0xFE is rejected; for example AA A1 returns false.
        if(    aiText[0] >= (byte)0xAA   // AAA1-AFFE
            && aiText[0] <= (byte)0xAF   //
            && aiText[1] >= (byte)0xA1   //
            && aiText[1] <= (byte)0xFE   //
        )
            return false;                // <- return
        if(    aiText[0] >= 0xF8   // F8A1-FDFE
            && aiText[0] <= 0xFD   //
            && aiText[1] >= 0xA1   //
            && aiText[1] <= 0xFE   //
        )
            return false;                // <- return
        // Lead 0xA1 to 0xA7 with a trail byte from 0x40 to 0x7E is rejected; those trail bytes are
        // positive, so comparing them with plain ints agrees with their signed values.
        if(    aiText[0] >= (byte)0xA1   // A140-A77E
            && aiText[0] <= (byte)0xA7   //
            && aiText[1] >= 0x40   //
            && aiText[1] <= 0x7E   //
        )
            return false;                // <- return


        // Example: lead 0xB0 with trail 0xA1 reaches here and is double-byte.
        return true;
    }
    /**
     * 4バイト漢字かを判定します。GB18030の場合です。
     *
     * @param cText 文字
     * @param abyText バイト文字
     * @return 4バイト文字かどうか
     */
    protected boolean check4ByteCharForGB18030(char   cText , byte[] abyText)
    {
        // 範囲検索だと文字コードが連続していないのでByteコード等で判定
        int[] aiText= new int[4];
        // Only four listed four-byte ranges return true; the second and fourth bytes are compared
        // with plain ints, which works because values 0x30 to 0x39 are positive as signed bytes.
        aiText[0] = (byte)(abyText[0] & 0x000000ff);
        aiText[1] = (byte)(abyText[1] & 0x000000ff);
        aiText[2] = (byte)(abyText[2] & 0x000000ff);
        aiText[3] = (byte)(abyText[3] & 0x000000ff);

        if(    aiText[0] == (byte)0x81    // 8139EE39
            && aiText[1] == 0x39    //
            && aiText[2] == (byte)0xEE    //
            && aiText[3] == 0x39    //
        )
            return true;                // <- return

        // Example: 81 39 EF 30 is accepted here, while 81 39 EE 30 fails both this test and the
        // single-value test above.
        if(    aiText[0] == (byte)0x81    // 8139EF30-8139FE39
            && aiText[1] == 0x39
        && aiText[2] >= (byte)0xEF
            && aiText[2] <= (byte)0xFE
            && aiText[3] >= 0x30
            && aiText[3] <= 0x39
        )
            return true;                // <- return

        //
        if(    aiText[0] == (byte)0xFE     // FE308130-FE30FE39
            && aiText[1] == 0x30     //
            && aiText[2] >= (byte)0x81     //
            && aiText[2] <= (byte)0xFE     //
            && aiText[3] >= 0x30     //
            && aiText[3] <= 0x39     //
        )
            return true;                // <- return
        //
        if(    aiText[0] == (byte)0xFE      // FE398130-FE39FE39
            && aiText[1] == 0x39      //
            && aiText[2] >= (byte)0x81      //
            && aiText[2] <= (byte)0xFE      //
            && aiText[3] >= 0x30      //
            && aiText[3] <= 0x39      //
        )
            return true;                // <- return





        // Any other four-byte sequence is not counted as a double-byte character.
        return false;

    }
                





}
