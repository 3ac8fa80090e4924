/*
 * Builds the printer byte command for one string of print data, sending text out through a
 * Unicode-aware byte buffer. createPrintCommand walks the string one char at a time. It gathers
 * plain characters into runs and flushes each run as double-byte (kanji) or single-byte text
 * whenever the char type changes, a line must wrap, or a control char, an ESC '|' sequence or a
 * registered replacement character breaks the run. As it goes it keeps the inherited members in
 * step: cursor position, the width of the current line used for wrapping and alignment, the
 * strike-through buffer and the statistics counts. createBarCodeCommand writes its leading line
 * feed into m_objTempCommandData, the buffer createPrintCommand publishes there just before
 * checkESC, and sets m_bESC_LineFeed, a flag createPrintCommand clears before checkESC and reads
 * after it. The check2Byte methods decide, per code page, whether a char takes kanji width.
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
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontDeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Thermal ESC-sequence analyser that overrides createPrintCommand and createBarCodeCommand from
 * its base class. It adds two collaborators that must be set through their setters before
 * createPrintCommand runs: a device info file name and the replacement-character table.
 */
public class UnicodeAnalyzeESCSequence_thermal extends CommonAnalyzeESCSequence_thermal{
    /**
     * Starts empty and is handed to each new UnicodeByteArray through setDeviceInfoName. That
     * happens only on calls to createPrintCommand that get past the empty-data and
     * missing-command-creator returns.
     */
    private String m_strDeviceInfoFileName = "";
    public void setDeviceInfoFileName(String strDeviceInfoFileName){
        this.m_strDeviceInfoFileName = strDeviceInfoFileName;
    }
    /**
     * Table of characters that are sent as prebuilt commands instead of encoded text. While it is
     * null, the replacement branch in createPrintCommand is skipped and such characters go through
     * the normal printable or control-char paths.
     */
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

    public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl){
        this.m_objUnicodeCharacterControl = objUnicodeCharacterControl;
    }
    
    /**
     * Turns strData into printer bytes. A null strData, objPrinterProperties or objPrinterSetting
     * throws IllegalParameterException with code 1004. An empty string only replaces the
     * statistics object and returns an empty array. A null m_objCommandCreator also returns an
     * empty array, and in that case the statistics are not reset. On success, the character table,
     * international charset and kanji mode left in the buffer are written back into
     * objPrinterSetting, so the next call starts from the state this one ended in.
     */
    @Override
    public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting) throws IllegalParameterException, PrinterCommandException {
        byte[] abyCommand = new byte[0];
        // Kanji set is the first of 932, 936 or 950 found in the property list, in list order, and
        // 0 if none is found. For a list {437, 936, 932} the scan stops at 936. The break inside
        // the switch only leaves the switch, so bFound is what ends the for loop.
        int iKanjiSet = 0;
        boolean bFound = false;
        int[] ia = objPrinterProperties.getCharacterSetList();
        for (int ii=0; ii < ia.length; ii++) {
            switch (ia[ii]) {
                case 932:
                case 936:
                case 950:
                    bFound = true;
                    iKanjiSet = ia[ii];
                    break;
                default:
                    //何もしない
            }
            if (bFound) {
                break;
            }
        }
        // The null check comes after the character set list has already been read from
        // objPrinterProperties.
        if (strData == null) {
            throw new IllegalParameterException(1004, "strData");
        }
        // Only the statistics object is renewed here. Printer attributes, alignment, cursor and
        // the setting's charset state are left as they were.
        if (strData.equals("")) {
            //空のときはクラス内の値をリセットするだけでリターン
            this.m_objPrintStruct = new StatisticsPrintStruct(
                    objPrinterSetting.getStation());
            return abyCommand;
        }

        // プロパティ、プリンタ設定をメンバ変数に設定
        if (objPrinterProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterProperties");
        }
        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }
        // Without a command creator no bytes are built, and the members below are not overwritten
        // either.
        if (this.m_objCommandCreator == null) {
            return abyCommand;
        }

        // Stored on members because feedLine, createBarCodeCommand and the inherited helpers read
        // these fields, not the parameters.
        this.m_objPrinterSetting = objPrinterSetting;
        this.m_objPrinterCommonProperties = objPrinterProperties;

        // メンバ変数初期化
        int iStartOffset = -1;
        // iStartOffset is the index of the first char of the run not yet appended, or -1 when
        // there is none. bFirstCharacter stays true until the first printable or replacement char
        // is placed. bWordChar tells whether the current run is double-byte, which decides between
        // append_Kanji and append_Unicode when the run is flushed.
        boolean bFirstCharacter = true;
        boolean bWordChar = false;
        
        // Flag NeedFeed is used to judge whether the printing has been started or not.
        // [Description] The initial value is -1. When printing is started, 0 will be set.
        this.m_iNeedFeed = -1;

        // station
        int iStationIndex = objPrinterSetting.getStation();

        // 配置のリセット
        this.m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
        // 配置のカウントを初期化
        this.m_objPrintStruct.resetCountData();

        //装飾関連の初期化
        resetCharacterAttribute();
        
        //印字するデータの長さ
        String strPrintData = strData;
        // Neither the data nor its length is final: inserting a logo after an escape sequence
        // replaces strPrintData and recomputes iPrintDataLen, so the loop goes on to walk the
        // inserted text.
        int iPrintDataLen = strPrintData.length();
        UnicodeByteArray objCommandData = new UnicodeByteArray();
        // The code page comes from the flexible font when the capability struct supports it and
        // reports a value other than -1. Otherwise the station's character set property is used.
        // For example, a flexible-font lookup returning -1 falls back to getCharacterSet().
        if(this.m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)this.m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, objPrinterSetting.getFontIndex());
            if(iCodePage != -1){
                objCommandData.setCodePage(iCodePage);
            }else {
                objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
            }
        }else {
            objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
        }
        // These casts require the setting to be a UnicodePrinterSetting; any other
        // BasePrinterSetting makes them throw ClassCastException. The table, international charset
        // and kanji mode read here are the values written back at the end of the previous
        // successful call.
        objCommandData.setCharacterTable(((UnicodePrinterSetting)this.m_objPrinterSetting).getCharacterTableForUnicode());
        objCommandData.setInternationalCharset(((UnicodePrinterSetting)this.m_objPrinterSetting).getInternationalCharForUnicode());
        objCommandData.setTwoByteCharacter(this.m_objDeviceCapabilityStruct.getTwoByteCharacter());
        
        //漢字印字に設定漢字モードを設定
        if(iKanjiSet == 0){
            //漢字コードセットに対応していないため0
            objCommandData.setKanjiMode(0);
            
        }else{
            // The kanji mode from the setting is used only when a kanji set was found above;
            // otherwise the buffer is put in mode 0 so no kanji mode is applied.
            objCommandData.setKanjiMode(((UnicodePrinterSetting)this.m_objPrinterSetting).getKanjiModeForUnicode());
        }
        objCommandData.setDeviceInfoName(this.m_strDeviceInfoFileName);
        // -1 is the value the code treats as "no alignment set". The alignment width, the
        // alignment command offset and the previous alignment are all cleared per call, so
        // alignment never carries over between strings.
        this.m_iAlignment = -1;

        this.m_iAlignmentStringWidth = 0;
        this.m_iAlignmentCommandOffset = -1;
        this.m_iBeforAlignment = -1;

        //装飾コマンド作成
        this.m_objESCStrikeThrough.setStrikeThroughSupported(this.m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex));
        // The strike-through buffer gets the same code page, table, international charset, kanji
        // mode and kanji set as the main buffer, so the text it re-encodes for the strike line
        // matches. It is seeded with the current attribute command before any text is added.
        m_objESCStrikeThrough.initialize(strData, this.m_objDeviceCapabilityStruct.getHeadType(iStationIndex), objCommandData.getCodePage(), objCommandData.getCharacterTable(), objCommandData.getInternationalCharset(), objCommandData.getKanjiMode(), iKanjiSet, this.m_objDeviceCapabilityStruct.getTwoByteCharacter());
        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
        // Holds the text of the run most recently cut out of strPrintData before it is appended.
        String strTmpDate = "";

        // A replacement character is not emitted when it is seen. Its command is parked in
        // abyReplaceCommand with bReplace set, and it is placed at the top of the next iteration,
        // or after the loop, where its width, wrapping and alignment are handled like a printed
        // char.
        boolean bReplace = false;
        byte[] abyReplaceCommand = new byte[0];

        // Besides the loop's own increment, i is advanced inside the body for "\n\r" pairs and for
        // the chars an escape sequence consumes.
        for (int i = 0; i < iPrintDataLen; i++) {
            // Places the pending replacement character before the current char is looked at. It
            // counts as kanji width when bWordChar is set and as normal width otherwise. It moves
            // the cursor and starts printing, and in the strike-through buffer a single space
            // stands in for its bytes.
            if (bReplace) {
                CharacterInformationStruct fontStruct = this.m_objDeviceCapabilityStruct.getFontInfo(this.m_objPrinterSetting.getFontIndex(), this.m_objPrinterSetting.getStation());
                if (this.m_iNeedFeed == -1) {
                    this.m_iNeedFeed = 0;
                }
                // The cursor counts chars placed on the current line; a wrap sets it back to 1 and
                // a line feed to 0.
                this.m_iCursorPosition++;

                if(!bWordChar){
                    this.m_objPrintStruct.setCharPrintedCount(1);
                }
                // Width is font width times the horizontal size factor in m_aiFontSize[0]. With a
                // kanji width of 24 and factor 2 the char takes 48; if the line already holds 540
                // of a 576-wide station, 540 + 48 > 576 forces a wrap before it.
                if (bWordChar) {
                    // ***** 漢字の場合の処理
                    int iCharWidth = (fontStruct.getKanjiWidth() * this.m_aiFontSize[0]);
                    // ***** 文字列の長さが印字可能領域の長さを超えたとき、印字可能不可能にかかわらず改行処理を行う
                    if ((this.m_iAlignmentStringWidth + iCharWidth) > this.m_objPrinterCommonProperties.getStnLineWidth(this.m_objPrinterSetting.getStation())) {
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset+1, i);
                            objCommandData.append(abyReplaceCommand);
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                            bReplace = false;
                            if(bWordChar){
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            }else{
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }
                        // Before the forced line feed, any strike-through in progress is closed:
                        // its command for the text gathered so far is appended, followed by the
                        // attribute command so attributes continue on the new line. When
                        // strike-through is off, its alignment offset is set to -1.
                        if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append(getAttributeCommand());
                        }else{
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        // The strike-through buffer restarts for the new line and is seeded with
                        // the current attributes, the same way it was at the start of the call.
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        // The cursor becomes 1, not 0, because the char that caused the wrap is
                        // the first char of the new line.
                        feedLine("\n", objCommandData);
                        // ***** 連結によるカーソルの移動を行う
                        this.m_iCursorPosition = 1;

                        this.m_iAlignmentStringWidth = 0;
                    }
                    // 文字列の長さが０、かつ、アラインメントを指定する

                    if ((this.m_iAlignmentStringWidth == 0) && ((this.m_iAlignment != -1) || ((!bFirstCharacter) && (this.m_iAlignment == -1)))) {
                        // An alignment command is emitted at the start of every line when an
                        // alignment is set, and on lines after the first printable char even when
                        // it is unset. It goes into both the main and the strike-through buffers
                        // so their layouts stay matched.
                        updateAlignment(objCommandData);
                        objCommandData.append(createAlignmentCommand(-1, false));
                        m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));
                        // Records length minus four in both offset fields right after the
                        // alignment command is appended, so later alignment updates work from that
                        // position.
                        this.m_iAlignmentCommandOffset = (objCommandData.length() - 4);
                        this.m_iAlignmentStringWidth = 0;
                        this.m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() -4;
                    }

                    // ***** アラインメント用の文字列の長さの計算
                    this.m_iAlignmentStringWidth += (iCharWidth);

                    // ***** 前の文字列の印字を行う
                    if ((!bWordChar || bFirstCharacter) && this.m_abKanji[iStationIndex]) {
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset+1, i);
                            objCommandData.append(abyReplaceCommand);
                            bReplace = false;
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);

                            if(bWordChar){
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            }else{
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }
                        bWordChar = true;
                    }
                    // This counter call is made for kanji-width replacements in addition to the
                    // unconditional one after the width branches.
                    this.m_objPrintStruct.setCharPrintedCount(1);
                } else {
                    // ***** 文字の場合の処理
                    int iCharWidth = (fontStruct.getWidth() * this.m_aiFontSize[0]);
                    // ***** 文字列の長さが印字可能領域の長さを超えたとき、印字可能不可能にかかわらず改行処理を行う
                    if ((this.m_iAlignmentStringWidth + iCharWidth) > this.m_objPrinterCommonProperties.getStnLineWidth(this.m_objPrinterSetting.getStation())) {
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset+1, i);
                            objCommandData.append(abyReplaceCommand);
                            bReplace = false;
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                            if(bWordChar){
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            }else{
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }
                        if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append(getAttributeCommand());
                        }else{
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        feedLine("\n", objCommandData);
                        // ***** 連結によるカーソルの移動を行う
                        this.m_iCursorPosition = 1;

                        this.m_iAlignmentStringWidth = 0;
                    }
                    // 文字列の長さが０、かつ、アラインメントを指定する
                    if ((this.m_iAlignmentStringWidth == 0) && ((this.m_iAlignment != -1) || ((!bFirstCharacter) && (this.m_iAlignment == -1)))) {
                        updateAlignment(objCommandData);
                        objCommandData.append(createAlignmentCommand(-1, false));
                        m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));
                        this.m_iAlignmentCommandOffset = (objCommandData.length() - 4);
                        this.m_iAlignmentStringWidth = 0;
                        this.m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() -4;
                    }

                    // ***** アラインメント用の文字列の長さの計算
                    this.m_iAlignmentStringWidth += (iCharWidth);

                    // ***** 前の文字列の印字を行う
                    if ((bWordChar || bFirstCharacter) && this.m_abKanji[iStationIndex]) {
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset+1, i);
                            objCommandData.append(abyReplaceCommand);
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                            bReplace = false;

                            if(bWordChar){
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            }else{
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }
                        bWordChar = false;
                    }
                }
                // A run starts at the current index i, which is the char after the replacement;
                // the replacement itself is never part of a text run.
                bFirstCharacter = false;
                if (iStartOffset == -1) {
                    iStartOffset = i;
                }

                this.m_objPrintStruct.setCharPrintedCount(1);
                // The replacement command is appended here, after any flush above, so it follows
                // the previous text in output order. Then the pending state is cleared so it is
                // emitted only once.
                if (bReplace) {
                    objCommandData.append(abyReplaceCommand);
                    m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                }
                bReplace = false;
                abyReplaceCommand = new byte[0];
            }
            // The current char is then dispatched in order: newline, carriage return, ESC '|',
            // registered replacement, printable (above 31), and finally any other control char.
            char cPrintCharacter = strPrintData.charAt(i);
            // A newline ends the run, closes the strike-through line, feeds, and returns cursor
            // and width to the line start.
            if (cPrintCharacter == '\n') {
                if (iStartOffset != -1) {
                    // The run runs from iStartOffset up to but not including the newline, so the
                    // newline itself is never encoded as text.
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if(bWordChar){
                        objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                    }else{
                        objCommandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }
                // The strike-through line is closed before the feed so its command lands on the
                // line it belongs to.
                if(m_objESCStrikeThrough.getStrikeThroughEnable()){
                    m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                    objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                    objCommandData.append(getAttributeCommand());
                }else{
                    m_iStrikeThroughAlignmentCommandOffset = -1;
                }
                m_objESCStrikeThrough.initialize();
                m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                // The width cursor is cleared along with the cursor position so both start at the
                // new line's origin.
                this.m_iWidthCursor = 0;
                feedLine("\n", objCommandData);
                // Cursor 0 here, unlike the 1 used on wrap, because no char is carried onto the
                // new line.
                this.m_iCursorPosition = 0;

                this.m_iAlignmentStringWidth = 0;

                // ***** NeedFeed=-1であれば、NeedFeed=0(印刷中)にする
                if (this.m_iNeedFeed == -1) {
                    this.m_iNeedFeed = 0;
                }

                // A '\r' right after '\n' is consumed, so "\n\r" gives one feed. For "a\n\rb", i
                // moves from 1 to 2 and the loop then goes on at 'b'.
                if (i < (iPrintDataLen - 1)
                        && strPrintData.charAt(i + 1) == '\r') {
                    // "\n\r"
                    i++;
                }

                // Each newline counts as one line feed in the statistics, including the "\n\r"
                // pair.
                this.m_objPrintStruct.setLineFeedCount(1);
            } else if (cPrintCharacter == '\r') {
                // \r " ＊＊＊ 前の文字列があれば、印字を行う ＊＊＊
                if (iStartOffset != -1) {
                    // A carriage return always flushes the pending run, even when it causes no
                    // feed.
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if(bWordChar){
                        objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                    }else{
                        objCommandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }
                // For "\r\n" the '\r' does nothing more; the '\n' on the next iteration performs
                // the single feed.
                boolean bCrLf = (i < (iPrintDataLen - 1) && strPrintData
                        .charAt(i + 1) == '\n');

                // " ＊＊＊ "\r\n"という文字列が来た時、何も行わず次へ
                // " ＊＊＊ カーソルの位置が0(行頭)だった場合何も行わない。 ＊＊＊
                if ((this.m_iCursorPosition == 0) || bCrLf) {
                } else {
                    // At this point the cursor is mid-line and no '\n' follows, so the line is
                    // closed with its strike-through before the feed command.
                    if(m_objESCStrikeThrough.getStrikeThroughEnable()){
                        m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                        objCommandData.append(getAttributeCommand());
                    }else{
                        m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
                    m_objESCStrikeThrough.initialize();
                    m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                    this.m_iWidthCursor = 0;
                    // " ＊＊＊ CR可能な時は、CRのみ印字を行う。 ＊＊＊
                    if (this.m_abCanCR[iStationIndex]) {
                        // Stations that can return the carriage get a bare '\r'. This is not
                        // counted as a line feed, since the paper does not advance.
                        feedLine("\r", objCommandData);
                        // ***** NeedFeed=-1であれば、NeedFeed=0(印刷中)にする
                        if (this.m_iNeedFeed == -1) {
                            this.m_iNeedFeed = 0;
                        }
                    } else {
                        // " ＊＊＊ CR不可能な時は、LFのみ印字を行う。
                        feedLine("\n", objCommandData);
                        // Stations without carriage return get '\n' instead, which is counted like
                        // any other line feed.
                        this.m_objPrintStruct.setLineFeedCount(1);

                        // ***** NeedFeed=-1であれば、NeedFeed=0(印刷中)にする
                        if (this.m_iNeedFeed == -1) {
                            this.m_iNeedFeed = 0;
                        }
                    }
                    this.m_iCursorPosition = 0;

                    this.m_iAlignmentStringWidth = 0;
                }
            } else if (strPrintData.startsWith("\033|", i)) {
                // The pending run is flushed first so the escape sequence's bytes follow the text
                // that came before it.
                if (iStartOffset != -1) {
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if(bWordChar){
                        objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                    }else{
                        objCommandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }

                // One-element array used as an out parameter: checkESC reports in it how many
                // chars of the sequence it consumed.
                int[] aiNumSkipChars = new int[1];
                // Publishes the buffer so methods run during checkESC, such as the feed in
                // createBarCodeCommand, write into it. objCommandData is read back from this field
                // after the call because that buffer may have been replaced.
                this.m_objTempCommandData = objCommandData;
                try {
                    // Cleared before each sequence so that a true value afterwards can only come
                    // from the sequence just processed.
                    this.m_bESC_LineFeed = false;
                    // Parsing starts at i + 2, past the ESC and '|' chars.
                    byte[] abyDate = checkESC(strPrintData, i + 2, aiNumSkipChars, false);
                    // When the sequence acted as a line feed, the strike-through line is closed
                    // before the sequence's own bytes are appended, the same as for a newline.
                    if (this.m_bESC_LineFeed) {
                        if(m_objESCStrikeThrough.getStrikeThroughEnable()){
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append(getAttributeCommand());
                        }else{
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                    }
                    // Sequence bytes are added to the strike-through buffer only when they did not
                    // end the line; otherwise they open the new line in the main buffer alone.
                    objCommandData.append(abyDate);
                    if(!m_bESC_LineFeed){
                        m_objESCStrikeThrough.addStrikeThroughData(abyDate);
                    }
                } catch (PrinterCommandException e) {
                    // 例外は無視する
                }
                //変更される可能性もあるため、この時点でobjCommandDataを再設定しなおします。
                objCommandData = (UnicodeByteArray)this.m_objTempCommandData;
                // " ＊＊＊ 変更前と変更後でアライメントの値が異なっていて、 ＊＊＊
                // " ＊＊＊ かつ、アライメントの後の文字の長さが０でない場合、
                // " ＊＊＊ アライメントの値を変更する ＊＊＊
                if ((this.m_iBeforAlignment != this.m_iAlignment)
                        && (this.m_iAlignmentStringWidth != 0)) {
                    // When the sequence changed the alignment and text already stands on the line,
                    // the earlier alignment is updated and the width restarts from zero.
                    updateAlignment(objCommandData);
                    this.m_iAlignmentStringWidth = 0;
                }
                // After a sequence that returned the cursor to the line start with width still
                // recorded, the current alignment is remembered as the previous one and applied.
                if ((this.m_iCursorPosition == 0)
                        && (this.m_iAlignmentStringWidth != 0)) {
                    this.m_iBeforAlignment = this.m_iAlignment;
                    updateAlignment(objCommandData);
                    this.m_iAlignmentStringWidth = 0;
                }
                // Consuming more than one char marks the setting as having contained an escape
                // sequence.
                if (aiNumSkipChars[0] > 1) {
                    this.m_objPrinterSetting.setIncludeEscSequence(1);
                }

                // Skips the consumed chars; the loop increment then moves past the last of them.
                i += aiNumSkipChars[0];
                // A logo type set by the sequence makes insertLogo splice text into strPrintData
                // after position i, and the length is recomputed so the loop reaches the inserted
                // chars.
                if (this.m_iLogoType != 0) {
                    strPrintData = insertLogo(strPrintData, i + 1, this.m_iLogoType);
                    iPrintDataLen = strPrintData.length();
                }
            } else if (this.m_objUnicodeCharacterControl != null && this.m_objUnicodeCharacterControl.isRegistered(cPrintCharacter)) { //置換文字かどうかの判定
                // ＊＊＊前の文字列があれば、印字を行う＊＊＊
                if (iStartOffset != -1) {
                    // The run before the replacement is flushed, so the replacement command falls
                    // between two separately encoded runs.
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if(bWordChar){
                        objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                    }else{
                        objCommandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }
                //置換文字のコマンドを取得する
                int iLastISetInfo, iLastTableInfo, iLastKanjiMode;
                //文字セット
                iLastISetInfo = objCommandData.getISetInfo();
                //文字テーブル
                iLastTableInfo = objCommandData.getTableInfo();
                //漢字モード
                iLastKanjiMode = objCommandData.getKanjiMode();
                // The replacement command is built for the buffer's current charset state. A
                // character set or table value of 65535 is passed as 0.
                if(iLastISetInfo == 65535){
                    iLastISetInfo = 0;
                }
                if(iLastTableInfo == 65535){
                    iLastTableInfo = 0;
                }
                // When the buffer has no kanji mode yet (-1), mode 2 is assumed if a kanji set was
                // found and 0 otherwise.
                if(iLastKanjiMode == -1){
                    if(iKanjiSet != 0){
                        iLastKanjiMode = 2;
                    }else{
                        iLastKanjiMode = 0;
                    }
                }
                // Only fetched here; it is appended at the top of the next iteration or after the
                // loop, once width and wrap are known.
                abyReplaceCommand = this.m_objUnicodeCharacterControl.getCommand(cPrintCharacter, iLastISetInfo, iLastTableInfo, iLastKanjiMode);
                this.m_bFirstData = true;
                // Whether the replacement takes kanji width or normal width is decided by the
                // control table, not by check2ByteCharUnicode.
                if(!this.m_objUnicodeCharacterControl.isWordChar(cPrintCharacter)){
                    bWordChar = false;

                }else{
                    bWordChar = true;
                }
                bReplace = true;
            } else if (cPrintCharacter > 31) {
                // Printable char: the font info gives its width, and check2ByteCharUnicode decides
                // whether kanji width and kanji encoding apply.
                CharacterInformationStruct fontStruct = this.m_objDeviceCapabilityStruct.getFontInfo(this.m_objPrinterSetting.getFontIndex(), this.m_objPrinterSetting.getStation());
                if (this.m_iNeedFeed == -1) {
                    this.m_iNeedFeed = 0;
                }
                this.m_iCursorPosition++;

                // Printed-char statistics are counted once here for ASCII '!' to '~', and again by
                // the calls in the branches below.
                if((cPrintCharacter >= '!') && (cPrintCharacter <= '~')){
                    this.m_objPrintStruct.setCharPrintedCount(1);
                }

                // ***** 漢字チェック
                if (check2ByteCharUnicode(cPrintCharacter, iKanjiSet, objPrinterProperties.getCharacterSet())) {
                    // ***** 漢字の場合の処理
                    int iCharWidth = (fontStruct.getKanjiWidth() * this.m_aiFontSize[0]);

                    // ＊＊＊ 文字列の長さが印字可能領域の長さを超えたとき、印字可能不可能にかかわらず改行処理を行う ＊＊＊
                    if ((this.m_iAlignmentStringWidth + iCharWidth) > this.m_objPrinterCommonProperties.getStnLineWidth(this.m_objPrinterSetting.getStation())) {
                        // Here iStartOffset marks real chars before i, so the run is cut from
                        // iStartOffset, not iStartOffset + 1, up to the char that overflows.
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                            if(bWordChar){
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            }else{
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }
                        // The strike-through line is closed before the wrap feed so it ends with
                        // the text that stays on the old line.
                        if(m_objESCStrikeThrough.getStrikeThroughEnable()){
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append(getAttributeCommand());
                        }else{
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        // After the restart, the strike-through buffer holds only the current
                        // attributes, ready for text on the new line.
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        feedLine("\n", objCommandData);
                        // The overflowing kanji becomes the first char of the next line, hence
                        // cursor 1.
                        this.m_iCursorPosition = 1;

                        this.m_iAlignmentStringWidth = 0;
                    }
                    // ＊＊＊ 文字列の長さが０、かつ、アラインメントを指定する ＊＊＊
                    if ((this.m_iAlignmentStringWidth == 0) && ((this.m_iAlignment != -1) || ((!bFirstCharacter) && (this.m_iAlignment == -1)))) {
                        // The alignment command goes into both buffers, and its offsets are kept
                        // so later alignment updates can adjust it.
                        updateAlignment(objCommandData);
                        objCommandData.append(createAlignmentCommand(-1, false));
                        m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));
                        this.m_iAlignmentCommandOffset = (objCommandData.length() - 4);
                        this.m_iAlignmentStringWidth = 0;
                        this.m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() -4;
                    }

                    // ＊＊＊ アライメント用の文字列の長さの計算 ＊＊＊
                    this.m_iAlignmentStringWidth += (iCharWidth);

                    // ＊＊＊ 前の文字列の印字を行う ＊＊＊
                    if ((!bWordChar || bFirstCharacter) && this.m_abKanji[iStationIndex]) {
                        // A switch from single-byte to kanji text flushes the single-byte run
                        // first; on stations without kanji support bWordChar never turns on here,
                        // so mixed text stays one run.
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                            if(bWordChar){
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            }else{
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }
                        // From here the run is kanji until a normal char switches it back.
                        bWordChar = true;
                    }
                    // Kanji chars get this extra statistics count on top of the one after the
                    // branch.
                    this.m_objPrintStruct.setCharPrintedCount(1);
                } else {
                    // ＊＊＊ 文字の場合の処理
                    int iCharWidth = (fontStruct.getWidth() * this.m_aiFontSize[0]);
                    // ＊＊＊ 文字列の長さが印字可能領域の長さを超えたとき、印字可能不可能にかかわらず改行処理を行う ＊＊＊
                    if ((this.m_iAlignmentStringWidth + iCharWidth) > this.m_objPrinterCommonProperties.getStnLineWidth(this.m_objPrinterSetting.getStation())) {
                        // Same wrap rule using the normal font width. With width 12, factor 1 and
                        // a 576-wide station, the 49th char of a line wraps, since 576 + 12 > 576.
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                            if(bWordChar){
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            }else{
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }
                        if(m_objESCStrikeThrough.getStrikeThroughEnable()){
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append(getAttributeCommand());
                        }else{
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        feedLine("\n", objCommandData);
                        // ＊＊＊ 連結によるカーソルの移動を行う ＊＊＊
                        this.m_iCursorPosition = 1;

                        this.m_iAlignmentStringWidth = 0;
                    }
                    // ＊＊＊ 文字列の長さが０、かつ、アラインメントを指定する ＊＊＊
                    if ((this.m_iAlignmentStringWidth == 0) && ((this.m_iAlignment != -1) || ((!bFirstCharacter) && (this.m_iAlignment == -1)))) {
                        // Same start-of-line alignment rule as for kanji, applied to the first
                        // normal char of each line.
                        updateAlignment(objCommandData);
                        objCommandData.append(createAlignmentCommand(-1, false));
                        m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));
                        this.m_iAlignmentCommandOffset = (objCommandData.length() - 4);
                        this.m_iAlignmentStringWidth = 0;
                        this.m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() -4;
                    }

                    // ＊＊＊ アライメント用の文字列の長さの計算 ＊＊＊
                    this.m_iAlignmentStringWidth += (iCharWidth);

                    // ＊＊＊ 前の文字列の印字を行う ＊＊＊
                    if ((bWordChar || bFirstCharacter) && this.m_abKanji[iStationIndex]) {
                        // Leaving a kanji run flushes it as kanji before bWordChar is cleared for
                        // the normal run.
                        if (iStartOffset != -1) {
                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                            if(bWordChar){
                                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                            }else{
                                objCommandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            iStartOffset = -1;
                        }
                        // From here the run is single-byte, so the next flush uses append_Unicode.
                        bWordChar = false;
                    }
                }
                // The first char placed turns off the first-line exception in the alignment
                // condition.
                bFirstCharacter = false;
                if (iStartOffset == -1) {
                    // A new run starts only if none is open; consecutive chars of one type extend
                    // the same run.
                    iStartOffset = i;
                }
                // Counted for every printable char, kanji or not.
                this.m_objPrintStruct.setCharPrintedCount(1);
            } else {
                if ((this.m_iBeforAlignment == this.m_iAlignment)
                        && (this.m_iAlignmentStringWidth == 0)) {
                }

                // ＊＊＊ 前の文字列があれば、印字を行う ＊＊＊
                if (iStartOffset != -1) {
                    // Other control chars end the run and are then appended raw as one char,
                    // without changing cursor or width.
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if(bWordChar){
                        objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                    }else{
                        objCommandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    iStartOffset = -1;
                }
                // ＊＊＊ 1文字の制御文字の印字を行う ＊＊＊
                objCommandData.append(cPrintCharacter);
            }
        }
        // A replacement that was the last char of the string is still pending when the loop ends,
        // so it is placed here with the same width, wrap and alignment handling.
        if (bReplace) {
            CharacterInformationStruct fontStruct = this.m_objDeviceCapabilityStruct.getFontInfo(this.m_objPrinterSetting.getFontIndex(), this.m_objPrinterSetting.getStation());
            if (this.m_iNeedFeed == -1) {
                this.m_iNeedFeed = 0;
            }
            this.m_iCursorPosition++;

            if(!bWordChar){
                this.m_objPrintStruct.setCharPrintedCount(1);
            }
            if (bWordChar) {
                // ***** 漢字の場合の処理
                int iCharWidth = (fontStruct.getKanjiWidth() * this.m_aiFontSize[0]);
                // ***** 文字列の長さが印字可能領域の長さを超えたとき、印字可能不可能にかかわらず改行処理を行う
                if ((this.m_iAlignmentStringWidth + iCharWidth) > this.m_objPrinterCommonProperties.getStnLineWidth(this.m_objPrinterSetting.getStation())) {
                    if (iStartOffset != -1) {
                        // After the loop the run extends to the end of the string, so the string
                        // length is the end index.
                        strTmpDate = extractStringData(strPrintData, iStartOffset+1, strPrintData.length());
                        objCommandData.append(abyReplaceCommand);
                        m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                        bReplace = false;
                        if(bWordChar){
                            objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                        }else{
                            objCommandData.append_Unicode(strTmpDate);
                        }
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        iStartOffset = -1;
                    }
                    if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
                        m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                        objCommandData.append(getAttributeCommand());
                    }else{
                        m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
                    m_objESCStrikeThrough.initialize();
                    m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                    feedLine("\n", objCommandData);
                    // ***** 連結によるカーソルの移動を行う
                    this.m_iCursorPosition = 1;

                    this.m_iAlignmentStringWidth = 0;
                }
                // 文字列の長さが０、かつ、アラインメントを指定する

                if ((this.m_iAlignmentStringWidth == 0) && ((this.m_iAlignment != -1) || ((!bFirstCharacter) && (this.m_iAlignment == -1)))) {
                    updateAlignment(objCommandData);
                    objCommandData.append(createAlignmentCommand(-1, false));
                    m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));
                    this.m_iAlignmentCommandOffset = (objCommandData.length() - 4);
                    this.m_iAlignmentStringWidth = 0;
                    this.m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() -4;
                }

                // ***** アラインメント用の文字列の長さの計算
                this.m_iAlignmentStringWidth += (iCharWidth);

                // ***** 前の文字列の印字を行う
                if ((!bWordChar || bFirstCharacter) && this.m_abKanji[iStationIndex]) {
                    if (iStartOffset != -1) {
                        strTmpDate = extractStringData(strPrintData, iStartOffset+1, strPrintData.length());
                        objCommandData.append(abyReplaceCommand);
                        bReplace = false;
                        m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                        if(bWordChar){
                            objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                        }else{
                            objCommandData.append_Unicode(strTmpDate);
                        }
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        iStartOffset = -1;
                    }
                    bWordChar = true;
                }
                this.m_objPrintStruct.setCharPrintedCount(1);
            } else {
                // ***** 文字の場合の処理
                int iCharWidth = (fontStruct.getWidth() * this.m_aiFontSize[0]);
                // ***** 文字列の長さが印字可能領域の長さを超えたとき、印字可能不可能にかかわらず改行処理を行う
                if ((this.m_iAlignmentStringWidth + iCharWidth) > this.m_objPrinterCommonProperties.getStnLineWidth(this.m_objPrinterSetting.getStation())) {
                    if (iStartOffset != -1) {
                        strTmpDate = extractStringData(strPrintData, iStartOffset+1, strPrintData.length());
                        objCommandData.append(abyReplaceCommand);
                        bReplace = false;
                        m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                        if(bWordChar){
                            objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                        }else{
                            objCommandData.append_Unicode(strTmpDate);
                        }
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        iStartOffset = -1;
                    }
                    if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
                        m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                        objCommandData.append(getAttributeCommand());
                    }else{
                        m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
                    m_objESCStrikeThrough.initialize();
                    m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                    feedLine("\n", objCommandData);
                    // ***** 連結によるカーソルの移動を行う
                    this.m_iCursorPosition = 1;

                    this.m_iAlignmentStringWidth = 0;
                }
                // 文字列の長さが０、かつ、アラインメントを指定する
                if ((this.m_iAlignmentStringWidth == 0) && ((this.m_iAlignment != -1) || ((!bFirstCharacter) && (this.m_iAlignment == -1)))) {
                    updateAlignment(objCommandData);
                    objCommandData.append(createAlignmentCommand(-1, false));
                    m_objESCStrikeThrough.addStrikeThroughData(createAlignmentCommand(-1, false));
                    this.m_iAlignmentCommandOffset = (objCommandData.length() - 4);
                    this.m_iAlignmentStringWidth = 0;
                    this.m_iStrikeThroughAlignmentCommandOffset = m_objESCStrikeThrough.getCommandLength() -4;
                }

                // ***** アラインメント用の文字列の長さの計算
                this.m_iAlignmentStringWidth += (iCharWidth);

                // ***** 前の文字列の印字を行う
                if ((bWordChar || bFirstCharacter) && this.m_abKanji[iStationIndex]) {
                    if (iStartOffset != -1) {
                        strTmpDate = extractStringData(strPrintData, iStartOffset+1, strPrintData.length());
                        objCommandData.append(abyReplaceCommand);
                        m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                        bReplace = false;
                        if(bWordChar){
                            objCommandData.append_Kanji(strTmpDate, iKanjiSet);
                        }else{
                            objCommandData.append_Unicode(strTmpDate);
                        }
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        iStartOffset = -1;
                    }
                    bWordChar = false;
                }
            }
            // Unlike in the loop, no run is opened here because no chars follow.
            bFirstCharacter = false;

            this.m_objPrintStruct.setCharPrintedCount(1);
            // The deferred replacement command is appended as the final text, with a space
            // standing in for it in the strike-through buffer.
            if (bReplace) {
                objCommandData.append(abyReplaceCommand);
                m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
            }
            bReplace = false;
            abyReplaceCommand = new byte[0];
            // Ensures the final flush below has nothing left to emit for the replacement.
            iStartOffset = -1;
        }

        // The last run is flushed to the end of the string. If strike-through is on, its line is
        // closed, followed by the attribute command.
        if (iStartOffset != -1) {
            strTmpDate = extractStringData(strPrintData, iStartOffset, strPrintData.length());
            if(bWordChar){
                objCommandData.append_Kanji(strTmpDate, iKanjiSet);
            }else{
                objCommandData.append_Unicode(strTmpDate);
            }
            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
            if(m_objESCStrikeThrough.getStrikeThroughEnable()){
                m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                objCommandData.append(getAttributeCommand());

            }
            iStartOffset = -1;
        }

        // ＊＊＊ カーソルの位置が0(行頭)ではない場合、
        // ＊＊＊ 文字列の長さが０でない、かつ、アラインメントが-1(未設定)でない場合、アラインメントコマンドを追加
        if ((this.m_iCursorPosition != 0)
                && (this.m_iAlignmentStringWidth != 0)
                && (this.m_iAlignment != -1)) {
            // A partly filled last line that has an alignment gets its alignment applied, plus a
            // closing alignment command.
            this.m_iBeforAlignment = this.m_iAlignment;
            updateAlignment(objCommandData);
            this.m_iAlignmentStringWidth = 0;
            objCommandData.append(createAlignmentCommand(-1, false));

        }
        // Absolute alignment never outlasts a single call.
        this.m_bAbsoluteAlign = false;

        // Attributes are reset to normal in the output and in the members, so the next string
        // starts unstyled.
        objCommandData.append(createNormalAttributeCommand());
        resetCharacterAttribute();

        // バッファ状態の設定
        this.m_objPrinterSetting.setBuffer(this.m_iCursorPosition != 0);

        // The bytes are taken before the write-back below; objCommandData is not used after
        // resetInstance.
        abyCommand = objCommandData.getBytes();

        // The table, international charset and kanji mode the buffer ended with are saved into the
        // setting, and the next call reads them back at its start.
        objPrinterSetting.setCharacterTableForUnicode(objCommandData.getTableInfo());
        objPrinterSetting.setInternationalCharForUnicode(objCommandData.getInternationalCharset());
        objPrinterSetting.setKanjiModeForUnicode(objCommandData.getKanjiMode());
        // Called last, after the result and the write-back are done.
        resetInstance();

        return abyCommand;
    }
    /**
     * 改行するメソッド
     * @param feedCommand
     * @param objCommandData
     * @throws PrinterCommandException
     * @throws IllegalParameterException
     */
    protected void feedLine(String feedCommand, UnicodeByteArray objCommandData) throws PrinterCommandException, IllegalParameterException {
        // Appends the feed command. If an alignment is active, it is remembered as the previous
        // alignment and applied. Callers use "\n" for line feeds and "\r" for carriage returns.
        // The alignment width is always reset here, so the next line is measured from zero.
        objCommandData.append(feedCommand);
        if(this.m_iAlignment != -1){
            this.m_iBeforAlignment = this.m_iAlignment;
            updateAlignment(objCommandData);
        }
        this.m_iAlignmentStringWidth = 0;
    }
    /**
     * BarCodeコマンドを作成する
     * @param iNumber
     * @param strAttribute
     * @param bThrowException
     * @return
     * @throws PrinterCommandException
     */
    @Override
    protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException {
        // Builds barcode bytes from an embedded attribute string. Station 1 is replaced by the
        // slip selection. Every failure either throws PrinterCommandException or returns an empty
        // array, depending on bThrowException.
        int iStation = this.m_objPrinterSetting.getStation();
        if(iStation == 1){
            iStation = this.m_objPrinterSetting.getSlipSelection();
        }
        // A station without barcode capability fails before the attribute is parsed.
        boolean bFunction = this.m_objPrinterCommonProperties.getCapStnBarCode(iStation);
        if(!bFunction){
            if(bThrowException){
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            }else{
                return new byte[0];
            }
        }
        // The attribute must start with 's' and end with 'e'. Its values sit between the marker
        // pairs s–h, h–w, w–a, a–t and t–d, in that order.
        String cSymbology = "s";
        String cHeight = "h";
        String cWidth = "w";
        String cAlignment = "a";
        String cTextPosition = "t";
        String cStartData = "d";
        String cEndData = "e";
        // One-element cursor shared by the parseBarCodeAttribute calls; each call continues from
        // where the previous one stopped.
        int[] iOffset = new int[1];
        iOffset[0] = 0;
        //属性での名前と順序からsとh、hとw、wとa、aとt、およびtとdを
        //元に、Symbologyと高さなどの値を取得する
        if (strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData)) {
            //Symbology、高さ、幅、Alignment、TextPositionそしてBarCodeデータの開始、およびデータの終了の位置を取得
            int iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
            int iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
            int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
            int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
            int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
            // After the last parse the cursor gives the data start, and the data ends just before
            // the closing 'e'.
            int iStartIndex = iOffset[0];
            //終了は、属性の長さから-1の位置
            int iEndIndex = strAttribute.length() - 1;
            //属性値が不正か判定
            if (iSymbology < 0 || iHeight <= 0 || iWidth <= 0
                    || iStartIndex < 0 || iEndIndex < 0
                    || iStartIndex > iEndIndex) {
                // A negative symbology, a non-positive height or width, or a start index beyond
                // the end index is rejected.
                if (bThrowException) {
                    // Embedded attribute is invalid.
                    // It does not match the attribute specification.
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
                } else {
                    return new byte[0];
                }
            }

            // Takes the chars from one past the start index up to but not including the final
            // char, which the startsWith/endsWith check guarantees is 'e'.
            String strBarCodeData = strAttribute.substring(iStartIndex + 1,
                    iEndIndex);
            //90、180の回転の対応を取得する
            int iRotationMode = this.m_objPrinterSetting.getRotationMode();
            int[] aiBarCodeRotationList = this.m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);
            // A 90-degree rotation is allowed only if it appears in the station's barcode rotation
            // list.
            if (iRotationMode == POSPrinterConst.PTR_RP_LEFT90
                    || iRotationMode == POSPrinterConst.PTR_RP_RIGHT90) {
                boolean bSupport = false;
                for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
                    if (aiBarCodeRotationList[iCount] == iRotationMode) {
                        //対応あり
                        bSupport = true;
                        break;
                    }
                }
                if (!bSupport) {
                    if (bThrowException) {
                        throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                    } else {
                        return new byte[0];
                    }
                }
            }
            // The 180-degree rotation is checked against the same list separately.
            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                boolean bSupport = false;
                for (int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++) {
                    if (aiBarCodeRotationList[iCount] == iRotationMode) {
                        //対応あり
                        bSupport = true;
                        break;
                    }
                }
                if (!bSupport) {
                    if (bThrowException) {
                        throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                    } else {
                        return new byte[0];
                    }
                }
            }
            // Station 4 is refused even when its capability flag allowed barcodes.
            if(iStation == 4){
                //ステーション4ではバーコードを実行しません。
                if (bThrowException) {
                    throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
                }
                return new byte[0];
            }
            // Holds only the barcode block; text already gathered stays in the caller's buffer.
            ByteArray objCommandData = new ByteArray();

            // A partly filled line is fed first, in the caller's shared buffer
            // m_objTempCommandData, so the barcode starts on a fresh line.
            if(this.m_iCursorPosition != 0){
                feedLine("\n", this.m_objTempCommandData);
            }
            boolean bAddRotateCommand = false;
            // Any mode other than normal asks the creator to add its rotate command.
            if(iRotationMode != POSPrinterConst.PTR_RP_NORMAL){
                //回転指定ありにする
                bAddRotateCommand = true;
            }
            byte[] abyCommand = new byte[0];
            BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
            BarCodeCommandStruct objCommandStruct = null;
            try {
                // The symbology is set on the service before the creator is made, and the creator
                // is then asked for the command.
                this.m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
                objBarCodeCommandCreator = this.m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);
                // Creators of the extended type also get DPI, print area and the human-readable
                // text size.
                if (objBarCodeCommandCreator instanceof BaseBarCodeCommandCreator2) {
                    PrinterCommonProperties pcpObject = this.m_objPrinterCommonProperties;
                    ((BaseBarCodeCommandCreator2) objBarCodeCommandCreator).setPrintDpiX(this.m_objDeviceCapabilityStruct.getPrintDpiX(iStation));
                    ((BaseBarCodeCommandCreator2) objBarCodeCommandCreator).setPrintDpiY(this.m_objDeviceCapabilityStruct.getPrintDpiY(iStation));
                    ((BaseBarCodeCommandCreator2) objBarCodeCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStation));
                    ((BaseBarCodeCommandCreator2) objBarCodeCommandCreator).setPrintAreaY(this.m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));
                    // A text position of -11 gives a text size of zero. Otherwise the width is the
                    // default char width times the data length: 5 chars of width 12 give 60.
                    if (iTextPosition != -11) {
                        ((BaseBarCodeCommandCreator2) objBarCodeCommandCreator).setHRIFontSizeX(this.m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation) * strBarCodeData.length());
                        ((BaseBarCodeCommandCreator2) objBarCodeCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStation));
                    } else {
                        ((BaseBarCodeCommandCreator2) objBarCodeCommandCreator).setHRIFontSizeX(0);
                        ((BaseBarCodeCommandCreator2) objBarCodeCommandCreator).setHRIFontSizeY(0);
                    }
                }
                // The data string is turned into the bytes the symbology requires before the
                // command is built.
                byte[] abyBarCodeData = this.m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);

                objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, bAddRotateCommand);
                abyCommand = objCommandStruct.getCommand();
            } catch (IllegalParameterException ex1) {
                // Parameter errors and barcode errors are both reported as an invalid embedded
                // attribute; any other exception gets its own message.
                if (bThrowException) {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
                } else {
                    return new byte[0];
                }

            } catch (PrintBarCodeException ex2) {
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
            // Statistics are recorded before the empty-command check, so a barcode that yields no
            // bytes is still counted.
            this.m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(), this.m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
                    this.m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation), this.m_objPrinterSetting.getLineSpacing());
            this.m_objPrintStruct.setBarCodePrintedCount(1);

            // Returns before any rotation or alignment commands are added, so no wrapper is
            // emitted without a barcode.
            if (abyCommand.length == 0) {
                // コマンドが存在しない場合
                return new byte[0];
            }

            //180回転を指定した場合、上下反転コマンドを追加する
            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                // For 180 degrees, the barcode is wrapped between getCommandUpsideDown(false) and
                // getCommandUpsideDown(true).
                objCommandData.append(this.m_objCommandCreator.getCommandUpsideDown(false));
            }

            // Alignment is sent only when one is set and the station supports alignment.
            if (this.m_iAlignment != -1) {
                //アラインメントの設定、
                if(this.m_objDeviceCapabilityStruct.getCapAlignment(iStation)){
                    objCommandData.append(this.m_objCommandCreator.getCommandAlignment(-1,iStation));
                }
            }

            //BarCodeコマンドの設定
            objCommandData.append(abyCommand);

            //180回転の戻し
            if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
                objCommandData.append(this.m_objCommandCreator.getCommandUpsideDown(true));
            }
            iStation = this.m_objPrinterSetting.getStation();
            if(iStation == 1){
                iStation = this.m_objPrinterSetting.getSlipSelection();
            }
            if(iStation == 4){
                return new byte[0];
            }
            //改行扱いにしてカーソルの位置を行頭に戻す
            this.m_bESC_LineFeed = true;

            // The barcode counts as a line break: m_bESC_LineFeed tells createPrintCommand to
            // close the strike-through, and the cursor goes back to the line start.
            this.m_iCursorPosition = 0;

            // The barcode block is returned as its own array and appended by the caller after the
            // feed already written to its buffer.
            return objCommandData.getBytes();
        } else {
            if (bThrowException) {
                // Embedded attribute is invalid.
                // It does not match the attribute specification.
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            } else {
                return new byte[0];
            }
        }
    }
    /**
     * Decides whether one char counts as a two-byte (kanji-width) char for the given kanji set, by
     * encoding it in that set's charset and looking at the byte count. Exceptions are caught and
     * leave the result false.
     */
    protected boolean check2ByteCharUnicode(char cCharacter, int iKanjiSet, int iCurrentCharset){
        // Only when the current charset is 997 or equals the kanji set is the char tested. For any
        // other charset the answer is false, so the char uses normal width.
        if(iCurrentCharset == 997 || iKanjiSet == iCurrentCharset){
            boolean bRet = false;
            switch(iKanjiSet){
                case 932:
                    //SJISのMS932にして、double byteか判断
                    try {
                        char acData[] = new char[1];
                        acData[0] = cCharacter;
                        // A single char that MS932 encodes as two bytes is kanji; one-byte
                        // results, such as ASCII, are not.
                        byte[] abyData = new String(acData).getBytes("MS932");
                        if(abyData.length == 2){
                            //2byteChar
                            bRet = true;
                        }
                    } catch (Exception e) {
                        // 例外は発生しない
                    }

                    break;
                case 936:
                    //中国語の判定
                    try {
                        char acData[] = new char[1];
                        acData[0] = cCharacter;
                        byte[] abyData = null;
                        // The two-byte-character capability picks the encoder: value 8 uses
                        // GB2312, anything else GB18030.
                        if(this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
                            abyData = new String(acData).getBytes("GB2312");
                        }else{
                            //GB18030
                            abyData = new String(acData).getBytes("GB18030");
                        }
                        // For code page 936 a two-byte result is filtered by range, and four bytes
                        // are accepted only in certain ranges.
                        if(abyData.length == 2){
                            //2byteChar && 2byteCharの有効範囲
                            bRet = check2ByteChar(acData[0], abyData);
                        }else if(abyData.length == 4){
                            bRet = check4ByteChar(acData[0], abyData);
                        }else{
                            bRet = false;
                        }
                    } catch (Exception e) {
                        // 例外は発生しない
                    }
                    break;
                case 950:
                    //MS950にして、double byteか判断
                    try {
                        char acData[] = new char[1];
                        acData[0] = cCharacter;
                        // MS950 works like MS932: two bytes means kanji width.
                        byte[] abyData = new String(acData).getBytes("MS950");
                        if(abyData.length == 2){
                            //2byteChar
                            bRet = true;
                        }
                    } catch (Exception e) {
                        // 例外は発生しない
                    }
                    break;
                default:
                    break;

            }
            // Any kanji set other than 932, 936 or 950 falls to default and returns false.
            return bRet;
        }else{
            return false;
        }
    }
    /**
     * Range check for two-byte results under 936, chosen by the same capability value that picked
     * the encoder.
     */
    protected boolean check2ByteChar(char cText, byte[] abyText){
        if(this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
            return check2ByteCharForGB2312(cText, abyText);
        }else{
            return check2ByteCharForGB18030(cText, abyText);
        }
    }
    /**
     * Four-byte sequences are never accepted in the GB2312 mode; otherwise the GB18030 ranges
     * decide.
     */
    protected boolean check4ByteChar(char cText, byte[] abyText){
        if(this.m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
            return false;
        }else{
            return check4ByteCharForGB18030(cText, abyText);
        }
    }
    /**
     * Range filter for a GB2312 two-byte result. It rejects lead bytes outside an accepted band,
     * certain trail bytes, and gaps within specific rows; anything not rejected returns true.
     */
    protected boolean check2ByteCharForGB2312(char cText, byte[] abyText){
        //abyText = 2ByteChar
        if(abyText[0] < (byte)0xA1){
            return false;
        }
        if(abyText[0] >= (byte)0xF8){
            return false;
        }
        if(abyText[1] < (byte)0xA0){
            return false;
        }
        if(abyText[1] == (byte)0xA0 || abyText[1] == (byte)0xFF){
            return false;
        }
        if(abyText[0] == (byte)0xA2){
            if(abyText[1] >= (byte)0xA0 && abyText[1] <= (byte)0xB0){
                return false;
            }
            if(abyText[1] == (byte)0xE3 && abyText[1] == (byte)0xE4){
                return false;
            }
            if(abyText[1] == (byte)0xEF && abyText[1] == (byte)0xF0){
                return false;
            }
            if(abyText[1] >= (byte)0xFD){
                return false;
            }
        }
        if(abyText[0] == (byte)0xA4 && abyText[1] >= (byte)0xF4){
            return false;
        }
        if(abyText[0] == (byte)0xA5 && abyText[1] >= (byte)0xF7){
            return false;
        }
        if(abyText[0] == (byte)0xA6){
            if(abyText[1] >= (byte)0xB9 && abyText[1] <= (byte)0xC0){
                return false;
            }
            if(abyText[1] >= (byte)0xD9){
                return false;
            }
        }
        if(abyText[0] == (byte)0xA7){
            if(abyText[1] >= (byte)0xC2 && abyText[1] <= (byte)0xD0){
                return false;
            }
            if(abyText[1] >= (byte)0xF2){
                return false;
            }
        }
        if(abyText[0] == (byte)0xA8){
            if(abyText[1] >= (byte)0xBB && abyText[1] <= (byte)0xC0){
                return false;
            }
            if(abyText[1] >= (byte)0xC1 && abyText[1] <= (byte)0xC4){
                return false;
            }
            if(abyText[1] >= (byte)0xEA){
                return false;
            }
        }
        if(abyText[0] == (byte)0xA9){
            if(abyText[1] <= (byte)0xA3){
                return false;
            }
            if(abyText[1] >= (byte)0xF0){
                return false;
            }
        }
        // A lead byte from 0xAA through 0xAF is rejected whatever the trail byte.
        if(abyText[0] >= (byte)0xAA && abyText[0] <= (byte)0xAF){
            return false;
        }
        // A pair that passes every row test counts as double-width.
        return true;
    }
    /**
     * Filter for a GB18030 two-byte result: the char is first rejected if it falls in one of five
     * char ranges between 0xE766 and 0xE814, then the two bytes are checked against lead and trail
     * byte ranges. Anything not rejected returns true.
     */
    protected boolean check2ByteCharForGB18030(char cText, byte[] abyText){
        // For example, char 0xE770 lies in the second range, 0xE76D–0xE78C, and returns false
        // before its bytes are looked at.
        if(cText >= (char)0xE766 && cText <= (char)0xE76B){
            return false;
        }
        if(cText >= (char)0xE76D && cText <= (char)0xE78C){
            return false;
        }
        if(cText >= (char)0xE797 && cText <= (char)0xE7C6){
            return false;
        }
        if(cText >= (char)0xE7C9 && cText <= (char)0xE7E6){
            return false;
        }
        if(cText >= (char)0xE7F4 && cText <= (char)0xE814){
            return false;
        }
        // The byte checks apply only to chars outside the five ranges above.
        int[] aiText = new int[2];
        aiText[0] = (byte)(abyText[0] & 0xFF);
        aiText[1] = (byte)(abyText[1] & 0xFF);
        if(aiText[0] >= (byte)0xAA && aiText[0] <= (byte)0xAF && aiText[1] >= (byte)0xA1 && aiText[1] <= (byte)0xFE){
            return false;
        }
        if(aiText[0] >= 0xF8 && aiText[0] <= 0xFD && aiText[1] >= 0xA1 && aiText[1] <= 0xFE){
            return false;
        }
        if(aiText[0] >= (byte)0xA1 && aiText[0] <= (byte)0xA7 && aiText[1] >= 0x40 && aiText[1] <= 0x7e){
            return false;
        }
        return true;
    }
    /**
     * Accepts a GB18030 four-byte result only if it matches one of four byte patterns; every other
     * four-byte result returns false.
     */
    protected boolean check4ByteCharForGB18030(char cText, byte[] abyText){
        int[] aiText = new int[4];
        aiText[0] = abyText[0] & 0xFF;
        aiText[1] = abyText[1] & 0xFF;
        aiText[2] = abyText[2] & 0xFF;
        aiText[3] = abyText[3] & 0xFF;
        // Bytes are compared as unsigned values from the masking above. For instance, 81 39 F0 35
        // fails this exact match but fits the next pattern, since F0 lies in EF–FE and 35 in
        // 30–39.
        if(aiText[0] == 0x81 && aiText[1] == 0x39 && aiText[2] == 0xEE && aiText[3] == 0x39){
            return true;
        }
        if(aiText[0] == 0x81 && aiText[1] == 0x39 && aiText[2] >= 0xEF && aiText[2] <= 0xFE && aiText[3] >= 0x30 && aiText[3] <= 0x39){
            return true;
        }
        if(aiText[0] == 0xFE && aiText[1] == 0x30 && aiText[2] >= 0x81 && aiText[2] <= 0xFE && aiText[3] >= 0x30 && aiText[3] <= 0x39){
            return true;
        }
        if(aiText[0] == 0xFE && aiText[1] == 0x39 && aiText[2] >= 0x81 && aiText[2] <= 0xFE && aiText[3] >= 0x30 && aiText[3] <= 0x39){
            return true;
        }
        // A sequence outside the four patterns, such as one with lead byte 0x82, does not count as
        // double-width.
        return false;
    }
}
