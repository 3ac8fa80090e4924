/*
 * Builds page-mode printer commands for text printed rotated by 90 degrees, encoding text as UTF-8
 * into UnicodeByteArray buffers. appendPrintData walks the input string and sorts it into runs of
 * plain text, embedded escape sequences, registered Unicode characters that get a replacement
 * command, and raw control codes, while moving width and height cursors against the rotated page
 * limits. Each finished line goes into m_listRotateData as a buffer followed by a
 * RotateLineFeedInfo written by CRLF, and getRotateData later replays that list into one stream
 * framed by page-mode setup, feeds between lines and a page print. Cursor and list state is
 * snapshotted by saveRotateData so that a PrinterCommandException can be rolled back by
 * undoRotateData, while flushRotateData clears everything. Bar code embedding and GB2312/GB18030
 * byte classification helpers complete the class.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.UnicodeConverterTable;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Unicodeのデータを90度回転させて印刷コマンドを生成する場合のBaseRotateクラスです。
 */
public class UnicodeRotatePrint_UTF8 extends CommonRotatePrint {

    /**
     * When this stays null, the registered-character branch of appendPrintData is never taken and
     * every printable character goes through the ordinary path instead.
     */
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;
    /**
     * Unicodeのバイト文字をコード文字に変換するクラスを初期化します。
     * @param objUnicodeCharacterControl Unicodeのバイト文字をコード文字に変換するクラス
     */
    public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl){
        m_objUnicodeCharacterControl = objUnicodeCharacterControl;
    }

    /**
     * 2バイト文字であるか否かを判定する
     * @param cData 印刷文字
     * @return boolean 2バイト文字の場合は trueを返す
     */
    protected boolean isFullWidthChar(char cData){
        boolean bResult = false;

        // Masking with 0xffff yields the UTF-16 code unit as a value from 0 to 0xFFFF.
        long lCodePoint = (long)((int)cData & 0xffff);

        /* 0x0020～0x007fは半角とみなし、それ以外は変換テーブルで判定する */
        if ((lCodePoint < 0x0020L) || (lCodePoint > 0x007fL)) {

            int[] aiUconvIndex = UnicodeConverterTable.getUconvIndex();

            // The two neighbouring index entries bracket this code point's slot in the converter
            // table: a non-empty slot (end greater than start) is read as half-width, an empty one
            // as full-width. For example, if the entries at cp-1 and cp are both 120, the
            // character counts as full-width. From appendPrintData this is reached only for
            // characters above 0x1f, so cp-1 is never negative there.
            int nStartPosition = aiUconvIndex[(int)(lCodePoint - 1L)];

            int nEndPosition = aiUconvIndex[(int)lCodePoint];

            if(nEndPosition > nStartPosition){
                /* 半角 */
                bResult = false;
            } else {
                /* 全角 */
                bResult = true;
            }
        } else {
            // Code points 0x20 to 0x7f are treated as half-width without any table lookup.
            bResult = false;
        }

        return bResult;
    }
	
    /**
     * CommonRotatePrintの初期化をします。
     */
    public UnicodeRotatePrint_UTF8(){
        // Every later replacement of m_objBufferData in this class also creates a
        // UnicodeByteArray, which keeps the many casts to UnicodeByteArray valid.
        m_objBufferData = new UnicodeByteArray();
    }

    /** デバイスの特性定義ファイルのファイル名 */
    private String m_strDeviceInfoFileName = "";
    
    /** 外字モード */
    private int m_iKanjiSet = 0;

    /** 漢字モード か否か */
    private boolean m_bKanjiMode = false;

    /**
     * デバイスの特性定義ファイルのファイル名を設定します。
     * @param strDeviceInfoFileName デバイスの特性定義ファイルのファイル名
     */
    public void setDeviceInfoFileName(String strDeviceInfoFileName){
        // The name is handed to each new buffer through setDeviceInfoName, in appendPrintData,
        // CRLF and undoRotateData.
        m_strDeviceInfoFileName = strDeviceInfoFileName;
    }

    /**
     * 印刷指定データを処理する
     * @param strData 処理データ
     * @param objPrinterSetting プリンタ設定クラス
     * @param objPrinterCommonProperties プリンタ共通クラス
     * @exception IllegalParameterException パラメータエラー
     * @exception PrinterCommandException プリンタコマンドエラー
     */
    @Override
    public void appendPrintData(String strData, BasePrinterSetting objPrinterSetting,
            PrinterCommonProperties objPrinterCommonProperties )
            throws IllegalParameterException, PrinterCommandException {

        // The kanji set is reset on every call, so later checks of m_iKanjiSet in this call see 0:
        // buffers get kanji mode 0 and registered characters default to kanji mode 0 rather than
        // 2.
        m_iKanjiSet = 0;
        // 引数チェック
        if(strData == null){
            // Each null argument is rejected with code 1004 and the argument name before any state
            // is touched.
            throw new IllegalParameterException(1004, "strData");
        }
        if(objPrinterSetting == null){
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }
        if(objPrinterCommonProperties == null){
            throw new IllegalParameterException(1004, "objPrinterCommonProperties");
        }
        // メソッド実行順チェック
        if ( !isRotate90() ){
            // The rotate-mode check comes before the empty-string shortcut, so even an empty call
            // fails when 90-degree rotation is not active.
            throw new PrinterCommandException(-1, "AppendPrintData not in Rotate 90 mode");
        }
        if(strData.equals("")){
            // Empty input returns before saveRotateData, so no snapshot is taken and nothing needs
            // undoing.
            return;
        }        

        // This comes first because the station, line spacing and font metrics below are all read
        // from m_objCurrentPrinterSetting.
        setPrintSetting(objPrinterSetting);
        // ステーションを取得
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // ステーションがMICRの場合はSlipSelectionを使用する
        if(iStationIndex == 1){
            // Station 1 is mapped to the slip selection, and that index is used for every
            // capability lookup that follows.
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }

        //PrinterCommonPropertiesクラスインスタンス生成
        m_objPrinterCommonProperties = objPrinterCommonProperties;
                    
        // RotateDataの幅・高さの初期化
        m_iPageModeMaxWidth  = m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
        // The axes are swapped for rotated text: the limit along a line comes from the maximum
        // page height, and the limit across lines from the station's line width.
        m_iPageModeMaxHeight = objPrinterCommonProperties.getStnLineWidth(iStationIndex);

        // iOffset is the start index of text not yet written to the buffer, with -1 meaning no run
        // is pending; every appendActualStringData call returns -1, so assigning its result back
        // closes the run. Line spacing is read once into iLineFeedDots for the height checks.
        int iOffset = -1;
        int iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();
        // The character count is bumped once for each printable half-width character and once for
        // each two-byte character that is kept; the line feed count is bumped for each '\n' and
        // for each '\r' that triggers a spaced line break.
        int iTempCharCount = 0;     // 印字文字数
        int iTempLineFeedCount = 0; // 改行数
    
        try {
            // The snapshot is taken before any change so the catch below can roll back; the
            // finally block discards the snapshot whether or not the call succeeds.
            saveRotateData();
            if ( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
                // A flexible-font code page for this station and font index takes priority; -1
                // means none is set, and the printer character set is used instead.
                int iCodePage = ((ExtentionFontDeviceCapabilityStruct)
                    m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex,
                    objPrinterSetting.getFontIndex());
                if (iCodePage != -1){
                    m_objBufferData.setCodePage( iCodePage );
                } else {
                    iCodePage = m_objPrinterCommonProperties.getCharacterSet();
                    m_objBufferData.setCodePage( iCodePage );
                }
            } else {
                m_objBufferData.setCodePage( m_objPrinterCommonProperties.getCharacterSet() );
            }

            ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

            ((UnicodeByteArray)m_objBufferData).setTwoByteCharacter(
            m_objDeviceCapabilityStruct.getTwoByteCharacter());
            // Since m_iKanjiSet was just reset to 0, this first branch is the one taken here.
            if( m_iKanjiSet == 0 ){
                ((UnicodeByteArray)m_objBufferData).setKanjiMode( 0 );
            } else {
                ((UnicodeByteArray)m_objBufferData).setKanjiMode( objPrinterSetting.getKanjiModeForUnicode());
            }

            // The strike-through tracker is primed with the input and the buffer's current
            // encoding state; it collects the text and attribute bytes of the open line so a
            // strike-through command can be emitted when the line closes.
            m_objESCStrikeThrough.setStrikeThroughSupported(
                m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex));
            m_objESCStrikeThrough.initialize(strData,
                m_objDeviceCapabilityStruct.getHeadType(iStationIndex),
                m_objBufferData.getCodePage(),
                ((UnicodeByteArray)m_objBufferData).getCharacterTable(),
                ((UnicodeByteArray)m_objBufferData).getInternationalCharset(),
                ((UnicodeByteArray)m_objBufferData).getKanjiMode(),
                m_iKanjiSet,
                m_objDeviceCapabilityStruct.getTwoByteCharacter()
            );
            // The active attribute command is recorded first so the strike-through replay of this
            // line starts with the same attributes.
            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
            resetCharacterAttributes();
            byte[] abyNormalCommand;
            // A registered character's replacement command travels in two slots: it is created in
            // Current, moved to Before at the start of the next iteration, and emitted at the next
            // flush in place of the run's first character. For "A★B" with ★ registered: at i=1 "A"
            // is flushed and the command is stored, and iOffset becomes 1; at i=2 it moves to
            // Before; the final flush writes the command and then "B".
            byte[] abyBeforeReplaceCommand = new byte[0];
            byte[] abyCurrentReplaceCommand = new byte[0];
            
            String strInput = strData;
            int iDataLen = strInput.length();
            // Besides the normal step, i can also advance for a '\n' followed by '\r', for the
            // characters an escape sequence consumes, and for the low half of a surrogate pair.
            for(int i = 0 ; i < iDataLen ; i++){

                char cInput = strInput.charAt(i);
                
                int    iSurrogate = 0;
                // A surrogate in the last position ends the loop. Otherwise iSurrogate makes the
                // loop skip the following unit after this one is handled, so a pair is measured as
                // one character.
                if(Character.isSurrogate(cInput)){
                	if(i+1 >= iDataLen){
                		// 次の文字が無い場合は処理を終了する
                		break;
                	}

                	iSurrogate = 1;
                }
                
                // 前回の置換コマンドを引き継ぐ
                if(abyCurrentReplaceCommand.length != 0){
                    // The hand-off moves the previous character's replacement command into Before,
                    // so only one command waits for a flush at a time.
                    abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
                    System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0 , abyCurrentReplaceCommand.length);
                    abyCurrentReplaceCommand = new byte[0];
                }
                
                if(cInput == '\n'){
                    // A line break first flushes the pending run, together with any waiting
                    // replacement command, so the text lands in the line being closed.
                    iOffset = appendActualStringData(strInput, iOffset, i , abyBeforeReplaceCommand);
                    abyBeforeReplaceCommand = new byte[0];
                    // 文字が無い行の場合、行送り分カーソルを進める
                    if(m_iWidthCursor == 0){
                        // A line with no characters still uses one line spacing of height. For
                        // example, height cursor 390 plus spacing 30 against a limit of 400 raises
                        // error 1004.
                        if(m_iHeightCursor + iLineFeedDots > m_iPageModeMaxHeight){
                                        throw new PrinterCommandException(
                                                            JposConst.JPOS_E_ILLEGAL,
                                                            1004,
                                                            "The print data is sticking out of the valid print area.");
                        } else {
                            //行送り分カーソル位置をずらす
                            m_iHeightCursor += iLineFeedDots;
                        }
                    }
                    // CRLF stores the current buffer and its line metrics and starts a fresh
                    // buffer for the next line.
                    CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                     // LFCRの処理
                    if((i < (iDataLen - 1)) && (strInput.charAt(i + 1) == '\r')){
                        // The '\r' of a "\n\r" pair is consumed here, so the pair makes one line
                        // break.
                        i++;
                    }
                    iTempLineFeedCount++; // 行送りの数をインクリメント
                }else if(cInput == '\r'){
                    // A carriage return flushes the pending run as well.
                    iOffset = appendActualStringData(strInput, iOffset, i , abyBeforeReplaceCommand);
                    abyBeforeReplaceCommand = new byte[0];
                    // It acts only when the line holds characters and is not followed by '\n',
                    // because that '\n' performs the break on the next iteration. With a minimum
                    // line spacing of 0 the line is closed without any height feed; otherwise it
                    // is handled like a newline and counted.
                    if((m_iWidthCursor != 0) && !((i < (iDataLen - 1)) && (strInput.charAt(i + 1) == '\n'))){
                        if(m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0){
                            CRLF(0);
                        } else {
                            if(m_iHeightCursor + iLineFeedDots > m_iPageModeMaxHeight){
                                throw new PrinterCommandException(
                                                        JposConst.JPOS_E_ILLEGAL,
                                                        1004,
                                                        "The print data is sticking out of the valid print area.");
                            } else {
                                //行送り分カーソル位置をずらす
                                m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
                            }
                            CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                            iTempLineFeedCount++; // 行送りの数をインクリメント
                        }
                    }
                }else if(strInput.startsWith("\u001b|", i)){
                    // An embedded "ESC|" sequence ends the current text run before its command
                    // bytes are added.
                    iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                    abyBeforeReplaceCommand = new byte[0];
                    int[] aiNumSkipChars = new int[1];
                    aiNumSkipChars[0] = 0;
                    m_bESC_LineFeed = false;
                    // checkESC starts just after the two-character prefix and reports how many
                    // more characters it consumed through the single-element array. The line-feed
                    // flag is cleared first, so a true value afterwards comes from this sequence.
                    abyNormalCommand = checkESC(strInput, (i + 2), aiNumSkipChars);
                    // A line feed inside the sequence closes the strike-through segment: the
                    // strike-through command and the current attributes are appended, the tracker
                    // restarts, and the width cursor goes back to 0 without a CRLF entry.
                    if(m_bESC_LineFeed){
                        if(m_objESCStrikeThrough.getStrikeThroughEnable()){
                            m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(
                                                    ((UnicodeByteArray)m_objBufferData).getCharacterTable()));
                            m_objBufferData.append(getAttributeCommand());
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        m_iWidthCursor = 0;
                    }
                    // The command bytes go into the buffer either way, but they go into the
                    // strike-through data only when no line feed restarted the tracker.
                    m_objBufferData.append(abyNormalCommand);
                    if(!m_bESC_LineFeed){
                    	m_objESCStrikeThrough.addStrikeThroughData(abyNormalCommand);
                    }

                    // Skipping the consumed characters leaves i on the sequence's last character,
                    // and the loop increment moves past it.
                    i += aiNumSkipChars[0];
    
                    if(m_iLogoType != 0){
                        // Logo text is spliced in right after the consumed sequence, and the
                        // length is refreshed so the loop also walks the inserted text.
                        strInput = insertLogo(strInput, i + 1, m_iLogoType);
                        iDataLen = strInput.length();
                    }
                    if (aiNumSkipChars[0] > 1){
                        // A sequence that consumed more than one character is flagged in the
                        // printer setting.
                        m_objCurrentPrinterSetting.setIncludeEscSequence( 1 );
                    }
                } else if( (m_objUnicodeCharacterControl != null) &&
                        (m_objUnicodeCharacterControl.isRegistered(cInput)) ) {
                    // 登録済みUnicode文字の場合
                    iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                    // This flush has already emitted any previous replacement command, so Before
                    // is cleared and this character can start a new run.
                    abyBeforeReplaceCommand = new byte[0];
                    // 未設定値の場合はデフォルト値に置き換える
                    int iLastISetInfo       = ((UnicodeByteArray)m_objBufferData).getISetInfo();
                    if( iLastISetInfo == 0xffff ){
                        iLastISetInfo = 0;
                    }
                    int iLastTableInfo      = ((UnicodeByteArray)m_objBufferData).getTableInfo();
                    if( iLastTableInfo == 0xffff ){
                        iLastTableInfo = 0;
                    }
                    int iLastKanjiMode    = ((UnicodeByteArray)m_objBufferData).getKanjiMode();
                    if( iLastKanjiMode == -1 ){
                        // KanjiModeのデフォルト値を設定
                        if( m_iKanjiSet != 0 ){
                        // 外字の場合は、外字指定
                            iLastKanjiMode = 2;
                        } else {
                            iLastKanjiMode = 0;
                        }
                    }

                    // The command stays in Current until the next iteration's hand-off, and is
                    // written where this character would be once its run is flushed.
                    abyCurrentReplaceCommand = m_objUnicodeCharacterControl.getCommand(
                                                        cInput, 
                                                        iLastISetInfo,
                                                        iLastTableInfo,
                                                        iLastKanjiMode);

                    boolean blnIsHalfLetter = false;                          // 全角文字か否か
                    // When isWordChar is false the character is counted and measured with
                    // single-byte metrics. When it is true, blnIsHalfLetter is set true, which
                    // selects the two-byte metrics and count below.
                    if(!m_objUnicodeCharacterControl.isWordChar(cInput)){
                        // 半角文字の場合
                        iTempCharCount++;                                     // 印字文字数を＋１する
                        blnIsHalfLetter = false;
                    }else{
                        // 全角文字の場合
                        blnIsHalfLetter = true;
                    }
                    int iCharHeight = 0;    // 文字の高さ
                    int iHScale = m_aiFontSize[0];
                    int iVScale = m_aiFontSize[1];
                    int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                    int iAddCharHeight = 0;
                    // For the first character on the page the height cursor drops to the baseline.
                    // For example, device baseline 24 and character above-baseline 18 start the
                    // cursor at 6.
                    if((m_iHeightCursor == 0) && 
                        (m_iWidthCursor == 0) &&
                        (m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) > iAboveBaseLineDots)){
                        // 先頭文字の場合、ベースラインまでカーソル位置を下げる
                        iAddCharHeight = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)
                                    - iAboveBaseLineDots;
                        m_iHeightCursor = iAddCharHeight;
                    }
                    int iFontWidth  = m_objCurrentPrinterSetting.getCurrentCharWidth();
                    int iFontHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();
                    if( blnIsHalfLetter ){
                        // Two-byte metrics need a kanji font. If there is none, or its
                        // above-baseline, width or height is 0, the character is skipped: its
                        // replacement command is discarded and, because iOffset is -1 after the
                        // flush above, it never enters a run.
                        if(m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) > 0){
                            iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
                            iFontWidth  = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                            iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
                            if( (iAboveBaseLineDots != 0) &&
                                (iFontWidth != 0) && (iFontHeight != 0) ){
                                    
                                // 文字数（全角半角混在）のカウンタを加算
                                iTempCharCount++;

                                // A switch from single-byte to two-byte flushes the run first, so
                                // each UTF-8 append and its strike-through entry carry a single
                                // m_bKanjiMode value.
                                if(!m_bKanjiMode){
                                      iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                                          abyBeforeReplaceCommand = new byte[0];
                                }
                                m_bKanjiMode = true;
                            }else{  
                                // 指定漢字フォントの文字幅および文字高さが0の場合
                                //SKIP
                              abyCurrentReplaceCommand = new byte[0];
                              continue;
                            }
                        } else {
                            // フォント設定が存在しない場合
                            //SKIP
                          abyCurrentReplaceCommand = new byte[0];
                          continue;
                        }
                    }else{
                        // The switch back to single-byte flushes for the same reason.
                        if(m_bKanjiMode){
                              iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                                  abyBeforeReplaceCommand = new byte[0];
                        }
                        m_bKanjiMode = false;
                    }
                    
                    // 印字エリア幅を設定
                    int iValue = 1;

                    // For slip stations 1 and 3 with slip rotate font type 1 in left or right
                    // 90-degree mode, the width limit is doubled; getRotateData halves the page
                    // width for station 1 in the matching setting.
                    if (((iStationIndex == 1) || (iStationIndex == 3)) 
                            && m_bSlipRotateFont){
                        if (m_iSlipRotateFontType == 1){ 
                            if ((getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) || (getModeDirection() == POSPrinterConst.PTR_RP_RIGHT90)){
                                iValue = 2;
                            }
                        }
                    }

                    // This wraps before the character that would overflow. Example: limit 500,
                    // cursor 480, width 12 at horizontal scale 2 gives 504 > 500, so the run is
                    // flushed, a CRLF is recorded and the character starts the next line.
                    if((m_iWidthCursor + (iFontWidth * iHScale)) > (m_iPageModeMaxWidth * iValue)){
                        iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                        abyBeforeReplaceCommand = new byte[0];
                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                        m_iWidthCursor = 0;
                    }

                    // m_iWidthCharCursor counts the characters placed so far.
                    m_iWidthCharCursor++; // 文字数カウントをアップ

                    // The first character of a line below the top resets the line's above-baseline
                    // height to its own, unscaled value; the max below then applies the vertical
                    // scale.
                    if(m_iWidthCursor == 0 && m_iHeightCursor != 0){
                        m_iAboveBaseLineDots = iAboveBaseLineDots;
                    }
                    m_iWidthCursor = m_iWidthCursor + (iFontWidth * iHScale);

                    iCharHeight = (iFontHeight * iVScale);
                            
                    // 倍幅・倍高を考慮する
                    m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
                    // Line maxima include the vertical scale. For example, above-baseline 18 at
                    // double height gives 36, and height 24 gives 48.
                    m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots,  iCharHeight);                  
                    
                    // The run starts at the first measured character; the run already open is kept
                    // if there is one.
                    if(iOffset == -1){
                        iOffset = i;
                    }

                    // The feed a character needs is its scaled height plus any underline space,
                    // and never less than the line spacing.
                    int iNecessaryLineFeedDots = iCharHeight;
                    int iLineToLineDots = 0;
                    // 下線使用時
                    if( (m_iUnderLineThickness > 0) ){
                        // 下線の行設定を行う
                        m_iUnderLineDots = Math.max(m_iUnderLineDots,  m_iUnderLineThickness+1);
                        // Underline space is at least one dot more than the thickness, and the
                        // largest value on the line is kept for CRLF.
                        iNecessaryLineFeedDots += m_iUnderLineDots;
                    }
                    
                    if(iNecessaryLineFeedDots < iLineFeedDots){
                        // iLineToLineDots is the inter-line gap included in the feed. For example,
                        // spacing 30 and height 24 give a gap of 6 and a feed of 30.
                        iLineToLineDots = iLineFeedDots - iNecessaryLineFeedDots;
                        iNecessaryLineFeedDots = iLineFeedDots;
                    }
                    // m_iFeedValue is the feed already charged to the height cursor for this line,
                    // so only a larger need moves the cursor, and only by the difference. For
                    // example, 30 charged and a double-height character needing 48 add 18.
                    if(m_iFeedValue < iNecessaryLineFeedDots){
                        boolean bLastLine = false;
                        int iOrgNecessaryLineFeedDots = 0;
                        // カーソルが用紙からはみ出てかつ、
                        // 行の間隔が設定されている場合、
                        if ((m_iHeightCursor + iNecessaryLineFeedDots) > m_iPageModeMaxHeight){
                            // On overflow, a line with a gap is treated as the last line and may
                            // drop its gap. Example, limit 400 and feed 30 with gap 6: cursor 372
                            // gives 402, then 372+24=396 fits, so the feed becomes 24; cursor 380
                            // gives 404, which still fails, and the recheck throws.
                            if (iLineToLineDots != 0){
                                //情報待避
                                iOrgNecessaryLineFeedDots = iNecessaryLineFeedDots;
                                //最終行設定
                                bLastLine = true;
                                // 行の間隔を除けば印字エリアを超えない場合、行の間隔をマイナスする
                                int iTmp = m_iHeightCursor 
                                        + (iNecessaryLineFeedDots - iLineToLineDots - m_iFeedValue);
                                // iTmp is the cursor after this feed with the gap removed and the
                                // already charged feed deducted.
                                if ((iTmp) <= m_iPageModeMaxHeight) {
                                    iNecessaryLineFeedDots -= iLineToLineDots;
                                }
                            }
                            // ここでもう一回チェックする
                            if ( (m_iHeightCursor 
                                    + (iNecessaryLineFeedDots - m_iFeedValue)) > m_iPageModeMaxHeight ) {
                                // Error 1004 means that even without the gap the line runs past
                                // the printable height.
                                throw new PrinterCommandException(
                                                    JposConst.JPOS_E_ILLEGAL,
                                                    1004,
                                                    "The print data is sticking out of the valid print area.");
                            }
                        }
                        if(!bLastLine){
                            //カーソル位置を動かす
                            if (iAddCharHeight != 0){
                                // When the cursor was just placed at the baseline offset, it is
                                // advanced only by the current above-baseline height. For example,
                                // 6 plus 18 reaches the baseline at 24.
                                m_iHeightCursor += m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                            }else{
                                // Otherwise the cursor grows by the newly needed part of the feed,
                                // and m_iFeedValue records the full amount for later characters on
                                // this line.
                                m_iHeightCursor += iNecessaryLineFeedDots - m_iFeedValue;
                            }
                            m_iFeedValue = iNecessaryLineFeedDots;
                        }else{
                            //最終行なのでHeightCursorを最大にセットし、復帰用に編集
                            // なおフィードの値は最終行とする
                            m_iHeightCursor = m_iPageModeMaxHeight;
                            // On the last line the cursor is pinned to the limit and the feed to
                            // the full need, so a later character on this line that needs more
                            // feed fails the height check.
                            m_iFeedValue    = iOrgNecessaryLineFeedDots;
                        }
                    }
                }else if(cInput > 0x1f){

                    // Only 0x21 to 0x7E count as half-width characters here; a space is measured
                    // but not counted.
                    if((0x21 <= cInput) && (cInput <= 0x7E)){
                        // 半角文字の場合
                        iTempCharCount++;                                     // 印字文字数を＋１する
                    }

                    int iCharHeight = 0;    // 文字の高さ
                    int iHScale = m_aiFontSize[0];
                    int iVScale = m_aiFontSize[1];
                    int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                    // The ordinary path mirrors the registered-character path above: it sets the
                    // baseline for the first character, selects the metrics, wraps on width
                    // overflow and charges height feed.
                    int iAddCharHeight = 0;
                    if((m_iHeightCursor == 0) && 
                        (m_iWidthCursor == 0) &&
                        (m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) > iAboveBaseLineDots)){
                        // 先頭文字の場合、ベースラインまでカーソル位置を下げる
                        iAddCharHeight = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)
                                    - iAboveBaseLineDots;
                        m_iHeightCursor = iAddCharHeight;
                    }
                    int iFontWidth  = m_objCurrentPrinterSetting.getCurrentCharWidth();
                    int iFontHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();

                  
                   // check2ByteCharUnicode uses the converter table, through isFullWidthChar, to
                   // decide whether the two-byte font metrics apply.
                   if( check2ByteCharUnicode(cInput, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet()) ){

                       if(m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) > 0){
                            iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
                            iFontWidth  = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                            iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
                            if( (iAboveBaseLineDots != 0) &&
                                (iFontWidth != 0) && (iFontHeight != 0) ){

                                // 文字数（全角半角混在）のカウンタを加算
                                iTempCharCount++;

                                // As in the registered path, entering two-byte mode flushes the
                                // run first so it is encoded with one mode.
                                if(!m_bKanjiMode){
                                      iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                                          abyBeforeReplaceCommand = new byte[0];
                                }
                                m_bKanjiMode = true;
                            }else{  
                                // 指定漢字フォントの文字幅および文字高さが0の場合
                                //SKIP
                              continue;
                            }
                        } else {
                            // フォント設定が存在しない場合
                            //SKIP
                          continue;
                        }
                    }else{
                        // Leaving two-byte mode flushes the two-byte run before single-byte text
                        // continues.
                        if(m_bKanjiMode){
                              iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                                  abyBeforeReplaceCommand = new byte[0];
                        }
                        m_bKanjiMode = false;
                    }
                    
                    
                    // 印字エリア幅を設定
                    int iValue = 1;

                    if (((iStationIndex == 1) || (iStationIndex == 3)) 
                            && m_bSlipRotateFont){
                        if (m_iSlipRotateFontType == 1){ 
                            if ((getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) || (getModeDirection() == POSPrinterConst.PTR_RP_RIGHT90)){
                                iValue = 2;
                            }
                        }
                    }

                    // The width wrap rule is the same: the run is flushed, a CRLF is recorded, and
                    // the character begins the new line.
                    if((m_iWidthCursor + (iFontWidth * iHScale)) > (m_iPageModeMaxWidth * iValue)){
                        iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                        abyBeforeReplaceCommand = new byte[0];
                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                      
                        m_iWidthCursor = 0;
                    }

                    m_iWidthCharCursor++; // 文字数カウントをアップ

                    if(m_iWidthCursor == 0 && m_iHeightCursor != 0){
                        m_iAboveBaseLineDots = iAboveBaseLineDots;
                    }
                    m_iWidthCursor = m_iWidthCursor + (iFontWidth * iHScale);

                    iCharHeight = (iFontHeight * iVScale);
                            
                    // 倍幅・倍高を考慮する
                    m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
                    m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots,  iCharHeight);                
                    
                    // This character opens a new run when none is pending.
                    if(iOffset == -1){
                        iOffset = i;
                    }

                    int iNecessaryLineFeedDots = iCharHeight;
                    int iLineToLineDots = 0;
                    // 下線使用時
                    if( (m_iUnderLineThickness > 0) ){
                        // 下線の行設定を行う
                        m_iUnderLineDots = Math.max(m_iUnderLineDots,  m_iUnderLineThickness+1);
                        iNecessaryLineFeedDots += m_iUnderLineDots;
                    }
                    
                    if(iNecessaryLineFeedDots < iLineFeedDots){
                        iLineToLineDots = iLineFeedDots - iNecessaryLineFeedDots;
                        iNecessaryLineFeedDots = iLineFeedDots;
                    }
                    // The height is charged as above: only the excess over the feed already
                    // charged moves the cursor, and on overflow the gap may be dropped on the last
                    // line.
                    if(m_iFeedValue < iNecessaryLineFeedDots){
                        boolean bLastLine = false;
                        int iOrgNecessaryLineFeedDots = 0;
                        // カーソルが用紙からはみ出てかつ、
                        // 行の間隔が設定されている場合、
                        if ((m_iHeightCursor + iNecessaryLineFeedDots) > m_iPageModeMaxHeight){
                            if (iLineToLineDots != 0){
                                //情報待避
                                iOrgNecessaryLineFeedDots = iNecessaryLineFeedDots;
                                //最終行設定
                                bLastLine = true;
                                // 行の間隔を除けば印字エリアを超えない場合、行の間隔をマイナスする
                                int iTmp = m_iHeightCursor 
                                        + (iNecessaryLineFeedDots - iLineToLineDots - m_iFeedValue);
                                if ((iTmp) <= m_iPageModeMaxHeight) {
                                    iNecessaryLineFeedDots -= iLineToLineDots;
                                }
                            }
                            // ここでもう一回チェックする
                            if ( (m_iHeightCursor 
                                    + (iNecessaryLineFeedDots - m_iFeedValue)) > m_iPageModeMaxHeight ) {
                                throw new PrinterCommandException(
                                                    JposConst.JPOS_E_ILLEGAL,
                                                    1004,
                                                    "The print data is sticking out of the valid print area.");
                            }
                        }
                        if(!bLastLine){
                            //カーソル位置を動かす
                            if (iAddCharHeight != 0){
                                m_iHeightCursor += m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                            }else{
                                m_iHeightCursor += iNecessaryLineFeedDots - m_iFeedValue;
                            }
                            m_iFeedValue = iNecessaryLineFeedDots;
                        }else{
                            //最終行なのでHeightCursorを最大にセットし、復帰用に編集
                            // なおフィードの値は最終行とする
                            m_iHeightCursor = m_iPageModeMaxHeight;
                            m_iFeedValue    = iOrgNecessaryLineFeedDots;
                        }
                    }
                }else{

                    // A control code ends the run. Here iSurrogate is 0, because control codes are
                    // not surrogates, so the run ends at i.
                    iOffset = appendActualStringData(strInput, iOffset, i+iSurrogate, abyBeforeReplaceCommand);
                        abyBeforeReplaceCommand = new byte[0];
                       
                    // 制御コード(0x00 - 0x1f)をそのまま設定
                    m_objBufferData.append(cInput);
                }
    
                // サロゲートペアの場合は下位サロゲートを読み飛ばす
                if(iSurrogate == 1){
                	// The low surrogate stays inside the pending run, because the next flush
                	// boundary lies past it.
                	i++;
                }
                 
            }

            // A registered character in the last position still has its command in Current, so it
            // is moved over for the final flush.
            if(abyCurrentReplaceCommand.length != 0){
                abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
                System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0 , abyCurrentReplaceCommand.length);
                    abyCurrentReplaceCommand = new byte[0];
            }
            // The final flush writes the remaining text up to the end of the input.
            iOffset = appendActualStringData(strInput, iOffset, iDataLen, abyBeforeReplaceCommand);
            abyBeforeReplaceCommand = new byte[0];
            // The closing normal command goes into both the buffer and the strike-through data.
            abyNormalCommand = createNormalCommand();
            m_objBufferData.append(abyNormalCommand);
            m_objESCStrikeThrough.addStrikeThroughData(abyNormalCommand);

            resetCharacterAttributes();

            // Only a non-empty buffer is stored as a partial line (without line info) and replaced
            // with a fresh one; the print struct counts are updated only in that case.
            if(m_objBufferData.getBytes().length != 0){
                if(m_objESCStrikeThrough.getStrikeThroughEnable()){
                    m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(
                        ((UnicodeByteArray)m_objBufferData).getCharacterTable()));
                }

                // 回転情報を格納
                m_listRotateData.add(m_objBufferData);

                // 新規にByteArrayを設定
                m_objBufferData = new UnicodeByteArray();
                if ( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
                    int iCodePage = ((ExtentionFontDeviceCapabilityStruct)
                        m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex,
                        objPrinterSetting.getFontIndex());
                    if (iCodePage != -1){
                        m_objBufferData.setCodePage( iCodePage );
                    } else {
                        iCodePage = m_objPrinterCommonProperties.getCharacterSet();
                        m_objBufferData.setCodePage( iCodePage );
                    }
                } else {
                    m_objBufferData.setCodePage( m_objPrinterCommonProperties.getCharacterSet() );
                }
                if(m_iKanjiSet == 0){
                    ((UnicodeByteArray)
                    m_objBufferData).setKanjiMode( 0 );
                }

                m_objPrintStruct.setCharPrintedCount( iTempCharCount );
                m_objPrintStruct.setLineFeedCount( iTempLineFeedCount );
                // Counts for this call: printed characters, line feeds, and one printed line.
                m_objPrintStruct.setLinePrintedCount(1);
                m_objESCStrikeThrough.initialize();
            }
            // The printer setting takes its table and international character values from
            // m_objBufferData, which by now is the fresh buffer if one was stored.
            objPrinterSetting.setCharacterSet(((UnicodeByteArray)m_objBufferData).getTableInfo());
            objPrinterSetting.setInternationalCharacter(((UnicodeByteArray)m_objBufferData).getISetInfo());
        } catch(PrinterCommandException pcex) {
            // Any command error rolls the rotate data back to the snapshot from saveRotateData and
            // then rethrows it unchanged.
            undoRotateData();
            throw pcex;

        } finally {
            flushSavedRotateData();
        }
    }

    /**
     * ページモードデータをを90度回転保存データをクリアします。
     */
    @Override
    public void flushRotateData(){
        // Clears all rotate state: cursors, buffer, strike-through data, line list, print struct,
        // bar code margins and the saved snapshot.
        m_iWidthCursor = 0;
        m_iWidthCharCursor = 0;
        m_iHeightCursor = 0;

        m_objBufferData = null;
        m_objBufferData = new UnicodeByteArray();
        m_objESCStrikeThrough.flushStrikeThroughData();

        m_listRotateData.clear();
        // A new empty list replaces the cleared one.
        m_listRotateData = new ArrayList<Object>();

        m_objPrintStruct = null;
        // バーコードのマージン
        m_iBarCodeLeftMarginDots  = 0;
        // Both bar code margins go back to 0, so getRotateData adds no margin feed until a bar
        // code sets them again.
        m_iBarCodeRightMarginDots = 0;
        
        flushSavedRotateData();
    }


    /**
     * 回転印字のCRLFを処理します
     * @param iLineFeedDots 行間のドッド数
     */
    @Override
    protected void CRLF(int iLineFeedDots){
        // The underline space added below the line is whatever part of m_iUnderLineDots does not
        // fit in the room between the line spacing and the tallest character.
        int iAddedUnderLineDots = 0;
        if(m_iUnderLineDots != 0){
            // Example: spacing 30, tallest 28, underline 3 gives a difference of 2, so 1 dot is
            // added. With a difference of 0 or less all 3 are added, and with 3 or more none are.
            int iUnderLineDifference = (m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots);
            if(iUnderLineDifference <= 0){
                iAddedUnderLineDots = m_iUnderLineDots;
            }else if(iUnderLineDifference < m_iUnderLineDots){
                iAddedUnderLineDots =  m_iUnderLineDots - iUnderLineDifference;
            }else{
                iAddedUnderLineDots = 0;
            }
        }
        // 回転情報を格納
        RotateLineFeedInfo objRotateLineFeedInfo = new RotateLineFeedInfo();
        // The line info carries everything getRotateData needs to compute the feed before and
        // after this line.
        objRotateLineFeedInfo.setLineFeedDots(iLineFeedDots);
        objRotateLineFeedInfo.setMaxCharHeightDots(m_iMaxCharHeightDots);
        objRotateLineFeedInfo.setAddedBelowBaseLineDots(iAddedUnderLineDots);// 下線分の追加ドット数
        objRotateLineFeedInfo.setWidthCursor(m_iWidthCursor);                // ページモードの幅をセット
        objRotateLineFeedInfo.setAboveBaseLineDots(m_iAboveBaseLineDots);    // ベースライン上の幅をセット
        // The initial baseline uses the raw station from the setting, without the slip-selection
        // mapping that code page selection below applies.
        objRotateLineFeedInfo.setInitialBaseLineDots(
            m_objDeviceCapabilityStruct.getBaseLineDots(
            m_objCurrentPrinterSetting.getStation()));
        // m_iPageModeWidth keeps the widest line seen, and getRotateData sizes the page area from
        // it.
        if (m_iWidthCursor > m_iPageModeWidth){
            m_iPageModeWidth = m_iWidthCursor;               // 印刷幅を保持（Print時に使う）
        }
        // An open strike-through is closed at the line end, and attributes are re-sent after its
        // command.
        if(m_objESCStrikeThrough.getStrikeThroughEnable()){
            m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(
                ((UnicodeByteArray)m_objBufferData).getCharacterTable()));
            m_objBufferData.append(getAttributeCommand());
        }
        m_objESCStrikeThrough.initialize();
        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
        // The buffer goes in before its line info, and getRotateData relies on this order to emit
        // the buffered bytes after the feed for that line.
        m_listRotateData.add(m_objBufferData);
        m_listRotateData.add(objRotateLineFeedInfo);
        
        // The new buffer gets the same code page selection as in appendPrintData, falling back to
        // the printer character set when no flexible-font page is set.
        m_objBufferData = new UnicodeByteArray();   // 回転用保存データ
        if ( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
            int iStationIndex = m_objCurrentPrinterSetting.getStation();
            // ステーションがMICRの場合はSlipSelectionを使用する
            if( iStationIndex == 1 ){
                iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
            }
            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)
                m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex,
                m_objCurrentPrinterSetting.getFontIndex());
            if (iCodePage != -1){
                m_objBufferData.setCodePage( iCodePage );
            } else {
                m_objBufferData.setCodePage( m_objPrinterCommonProperties.getCharacterSet() );
            }
        } else {
            m_objBufferData.setCodePage( m_objPrinterCommonProperties.getCharacterSet() );
        }
        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
        if(m_iKanjiSet == 0){
            ((UnicodeByteArray)m_objBufferData).setKanjiMode( 0 );
        }
        // Line state is reset for the next line: width 0, no tallest character, no underline, the
        // current above-baseline height, and feed 0, so the next character charges its full feed.
        m_iWidthCursor = 0;                         // カーソルを初期に戻す
        m_iMaxCharHeightDots = 0;
        m_iUnderLineDots = 0;
        m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
        m_iFeedValue = 0;
    }

    /**
     * 回転印字情報をもとに戻します。
     */
    @Override
    public void undoRotateData(){
        
        // The line list is restored as an ArrayList.clone of the snapshot, a shallow copy whose
        // entries are shared with the snapshot list.
        m_listRotateData.clear();
        m_listRotateData = null;
        m_listRotateData = (ArrayList) m_ListCopyRotateData.clone();
        // The buffer is rebuilt from the snapshot bytes, and the device info name is set again
        // below.
        m_objBufferData  = new UnicodeByteArray(m_objCopyBufferData.getBytes());

        // 回転モードデータにコードページ設定
        if ( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
            int iStationIndex = m_objCurrentPrinterSetting.getStation();

            // ステーションがMICRの場合はSlipSelectionを使用する
            if( iStationIndex == 1 ){
                iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
            }

            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)
                m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex,
                m_objCurrentPrinterSetting.getFontIndex());

            // コードページ未設定の場合は待避データのコードページを使用する
            if (iCodePage != -1){
                // A flexible-font code page, when one is set, takes priority; otherwise the code
                // page comes from the snapshot buffer.
                m_objBufferData.setCodePage( iCodePage );
            } else {
                m_objBufferData.setCodePage( m_objCopyBufferData.getCodePage() );
            }
        } else {
            m_objBufferData.setCodePage( m_objCopyBufferData.getCodePage() );
        }
                
        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

        // The strike-through data and the print counts are rolled back with the rest.
        m_objESCStrikeThrough.undoStrikeThroughData();

        m_objPrintStruct.resetCountData();

        // システム変数を復旧
          m_iFeedValue            = m_iCopyFeedValue;
          // The cursor and line metrics come back from the m_iCopy fields written by
          // saveRotateData.
          m_iPageModeMaxHeight    = m_iCopyPageModeHeight;
          m_iPageModeWidth        = m_iCopyPageModeWidth;
          m_iWidthCursor          = m_iCopyWidthCursor;
          m_iWidthCharCursor      = m_iCopyCursorPosition;
          m_iHeightCursor         = m_iCopyHeightCursor;
          m_iUnderLineDots        = m_iCopyUnderLineDots;
          m_iMaxCharHeightDots    = m_iCopyMaxCharHeightDots;
          m_iAboveBaseLineDots    = m_iCopyAboveBaseLineDots;
          // バックアップをクリア
        flushSavedRotateData();
    }

    /**
     * 実データ文字列の追加
     * @param strData 印刷データ
     * @param iOffset 印刷データのオフセット
     * @param iEnd 印刷データの終了位置
     * @return int 処理済みの印刷データオフセット
     */
    @Override
    protected int appendActualStringData(String strData, int iOffset, int iEnd){
        // With iOffset -1 nothing is written. Otherwise the text from iOffset up to iEnd is
        // encoded as UTF-8 and also given to the strike-through tracker. Any exception from the
        // substring or the conversion is caught and ignored, and -1 is still returned.
        if(iOffset != -1){
            try{
                // UTF8として変換し追加する
                ((UnicodeByteArray)m_objBufferData).append_Unicode_UTF8(strData.substring(iOffset, iEnd));
                m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset, iEnd), m_bKanjiMode);
            }catch(Exception e){
                // Nothing To Do.
            }
        }
        return -1;
    }

    /**
     * 実データ文字列の追加(置換コマンド対応)
     * @param strData 印刷データ
     * @param iOffset 印刷データのオフセット
     * @param iEnd 印刷データの終了位置
     * @param abyReplaceCommand 印刷用置換コマンドデータ
     * @return int 処理済みの印刷データオフセット
     */
    protected int appendActualStringData(String strData, int iOffset, int iEnd
                                    , byte[] abyReplaceCommand ){
        // Without a replacement command this falls back to the plain UTF-8 append.
        if((abyReplaceCommand == null) || (abyReplaceCommand.length == 0 )){
            // 通常コマンド処理
            return appendActualStringData( strData, iOffset, iEnd);
        }

        if(iOffset != -1){
            try{
                // 先頭文字の代わりに置換コマンドを追加
                ((UnicodeByteArray)m_objBufferData).append(abyReplaceCommand);
                m_objESCStrikeThrough.addStrikeThroughData(' ', m_bKanjiMode);
                // 残りの文字列を変換セット
                ((UnicodeByteArray)m_objBufferData).append_Unicode_UTF8(strData.substring(iOffset + 1, iEnd));
                m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset + 1, iEnd), m_bKanjiMode);
            }catch(Exception e){
                // Nothing To Do.
            }
        }
        return -1;
    }

    /**
     * Unicode用のバーコード印刷命令を生成します。
     * @param iNumber バーコード種別
     * @param strAttribute １次元バーコード 属性定義
     * @param bThrowException 例外を投げる場合 true
     * @return ネイティブコマンドのバイトストリーム
     * @exception PrinterCommandException プリンタコマンドエラー
     */
    @Override
    protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException{
        // Station 1 is mapped to the slip selection before the capability check, as elsewhere.
        int    iStation                      = m_objCurrentPrinterSetting.getStation();

        // ステーションがMICRの場合はSlipSelectionを使用する
        if(iStation == 1){
            iStation = m_objCurrentPrinterSetting.getSlipSelection();
        }

        // Without bar code support the result is an error or an empty array, depending on
        // bThrowException.
        boolean bFunction                    = m_objPrinterCommonProperties.getCapStnBarCode( iStation );
        if( bFunction == false && bThrowException ){
            throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC not supported.");
        } else if( bFunction == false ){
            return new byte[0];
        }

        // The attribute is a string that starts with "s" and ends with "e"; each value is parsed
        // between its marker letter and the next one, in the order s, h, w, a, t, d.
        String cSymbology = "s";
        String cHeight = "h";
        String cWidth = "w";
        String cAlignment = "a";
        String cTextPosition = "t";
        String cStartData = "d";
        String cEndData = "e";
        int iOffset[] = new int[1];
        iOffset[0] = 0;

        // 1D BarCode attribute section
        if(strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData)){
            // The shared iOffset array carries the parse position from one call to the next, so
            // these calls must stay in this order.
            int iSymbology = parseBarCodeAttribute(strAttribute,
                                cSymbology,
                                cHeight,
                                iOffset);
            int iHeight = parseBarCodeAttribute(strAttribute,
                                cHeight,
                                cWidth,
                                iOffset);
            int iWidth = parseBarCodeAttribute(strAttribute,
                                cWidth,
                                cAlignment,
                                iOffset);
            int iAlignment = parseBarCodeAttribute(strAttribute,
                                cAlignment,
                                cTextPosition,
                                iOffset);
            int iTextPosition = parseBarCodeAttribute(strAttribute,
                                cTextPosition,
                                cStartData,
                                iOffset);
            // After the last parse, iOffset[0] marks the position just before the data, and the
            // data ends before the final "e".
            int iStartIndex = iOffset[0];
            int iEndIndex = strAttribute.length()-1;

            // Error Check
            if((iSymbology < 0)    ||
               (iHeight <= 0)                    ||
               (iWidth <= 0)                     ||
               (iStartIndex < 0)                 ||
               (iEndIndex < 0)                   ||
               (iStartIndex > iEndIndex)){
                // １次元バーコードのフォーマット不正
                if(bThrowException){
                    throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                                                    "Embedded attribute is invalid. It does not match the attribute specification.");
                }else{
                    return new byte[0];
                }

            }
            // １次元バーコード文字データ
            // 属性部分と最後の終端文字を除いた文字列
            String strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);
            // The current rotation mode is passed to the creator along with the preset values.
            int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();
            // bar code command creator object
            BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
            byte[] abyBarCodeData = null;
            BarCodeCommandStruct objBarCodeStruct = null;
            try{
                /* save symbology */
                m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

                // The creator is set up with the station and the parsed height, width, alignment
                // and text position.
                objBarCodeCommandCreator
                    = m_objCommonPrinterService.createBarCodeInstance(
                    iStation,
                    iHeight, // preset
                    iWidth, // preset
                    iAlignment, // preset
                    iTextPosition, // preset         
                    iRotationMode); // rotate

                PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;
                // The print area uses the station line width for X and the maximum page height for
                // Y.
                objBarCodeCommandCreator.setPrintDpiX( m_objDeviceCapabilityStruct.getPrintDpiX(iStation) );
                objBarCodeCommandCreator.setPrintDpiY( m_objDeviceCapabilityStruct.getPrintDpiY(iStation) );
                objBarCodeCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStation));
                objBarCodeCommandCreator.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));

                // For any text position other than -11, the HRI size is the default character
                // width times the data length by the station line height; -11 sets both to 0.
                if (iTextPosition != -11) {
                    // 文字位置の設定 文字あり
                    objBarCodeCommandCreator.setHRIFontSizeX(
                        m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation) * strBarCodeData.length());
                    objBarCodeCommandCreator.setHRIFontSizeY(
                        pcpObject.getStnLineHeight(iStation));
                } else {
                    // 文字位置の設定 文字なし
                    objBarCodeCommandCreator.setHRIFontSizeX(0);
                    objBarCodeCommandCreator.setHRIFontSizeY(0);
                }

                // prepare bar code data
                abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology); 

                // create bar code data
                objBarCodeStruct = objBarCodeCommandCreator.createBarCodeCommand(
                                                iSymbology,
                                                abyBarCodeData,
                                                false); 
                                                
                // The bar code is added straight into the rotate data, so on success this method
                // returns an empty array (see the return below) and the caller appends nothing.
                appendBarcodeData(
                    objBarCodeStruct,
                    m_objCurrentPrinterSetting,
                    m_objPrinterCommonProperties
                    );

            }catch(IllegalParameterException ex1){
                // １次元バーコードのフォーマット不正
                if(bThrowException){
                    // Parameter and bar code errors both become the same invalid-attribute error,
                    // or an empty result when not throwing.
                    throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                                                    "Embedded attribute is invalid. It does not match the attribute specification.");
                }else{
                    return new byte[0];
                }

            } catch(PrintBarCodeException ex2 ){
                if(bThrowException){
                    throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                                                    "Embedded attribute is invalid. It does not match the attribute specification.");
                }else{
                    return new byte[0];
                }
            } catch(Exception ex ){
                if(bThrowException){
                    // Any other failure is reported with code -1, or as an empty result.
                    throw new PrinterCommandException( -1,
                                                    "CommonRotatePrint.CreateBarCodeCommand.getCommand");
                }else{
                    return new byte[0]; // doesn't throw exception
                }
            }
            return new byte[0];
        }
        // 属性定義の形式不正
        if(bThrowException){
            // An attribute not framed by "s" and "e" is invalid.
            throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                                            "Embedded attribute is invalid. It does not match the attribute specification.");
        }
        return new byte[0];
    }

    /*
     * Unicode文字が2バイト文字（全角）かどうかを判断します。
     */
    protected boolean check2ByteCharUnicode( char cCharacter,  int iKanjiSet, 
                                               int iCurrentCharset){
        boolean bReturn = false ;

        // iKanjiSet and iCurrentCharset are not used; the result comes only from the
        // converter-table lookup.
        bReturn = isFullWidthChar(cCharacter);

        return bReturn;
    }
    
    /**
     * 90度回転データを取得する
     * @return byte[] バイトストリームにて返却
     */
    @Override
    public byte[] getRotateData() {

        // With no stored lines there is nothing to print, and nothing is saved or changed.
        if ( m_listRotateData.isEmpty() ){
            return new byte[0];
        }

        ByteArray objOutputData                   = new ByteArray();
        ByteArray objBufferData                   = new ByteArray();
        int     iLineFeedDots     = 0;            
        boolean bFirst            = true;
        int      iStationIndex     = m_objCurrentPrinterSetting.getStation();

        // The snapshot is taken first, then a CRLF at the default spacing closes the open line so
        // its buffer and line info are in the list.
        saveRotateData();
        // デフォルト行送り量で行送りをする
        CRLF( m_objCurrentPrinterSetting.getLineSpacing() );

        // The bar code margins are swapped for left-90 mode, so the feed before the page uses the
        // right margin.
        int iTopMarginDots = m_iBarCodeLeftMarginDots;
        int iBottomMarginDots = m_iBarCodeRightMarginDots;
        if(getModeDirection() == POSPrinterConst.PTR_RP_LEFT90){
            iTopMarginDots = m_iBarCodeRightMarginDots;
            iBottomMarginDots = m_iBarCodeLeftMarginDots;
        }

        // 先頭側のマージン分を送る
        if (iTopMarginDots != 0){
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));
        }
        // PageModeDataを追加
        if  ((iStationIndex == 1) && m_bSlipRotateFont
                && (m_iSlipRotateFontType == 1)){
                // The page width is halved and rounded up when this station uses the doubled width
                // limit. For example, 301 dots become 151.
                int iPageModeWidth = m_iPageModeWidth;
                iPageModeWidth /= 2;
                // 奇数の場合は切り上げる
                if ((m_iPageModeWidth % 2) != 0){
                    iPageModeWidth++;
                }

                objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(
                                                        m_iPageModeMaxHeight , iPageModeWidth, 0, 1));
                // ページモード開始命令
                objOutputData.append(m_objCommandCreator.getCommandPageModeBegin(1));
                // 印字方向設定
                if ((getModeDirection() == POSPrinterConst.PTR_RP_LEFT90)){
                    // Direction is set with a fixed three-byte command; the right-90 variant
                    // differs only in its last byte.
                    byte[] abyBuffer = new byte[3];
                    abyBuffer[0] = 27;
                    abyBuffer[1] = 84;
                    abyBuffer[2] = 49;
                    objOutputData.append(abyBuffer);
                }else if((getModeDirection() == POSPrinterConst.PTR_RP_RIGHT90)){
                    byte[] abyBuffer = new byte[3];
                    abyBuffer[0] = 27;
                    abyBuffer[1] = 84;
                    abyBuffer[2] = 51;
                    objOutputData.append(abyBuffer);
                }
                // ページモード印字エリア設定
                objOutputData.append(m_objCommandCreator.getCommandPageModePrintArea(
                    new Rectangle(0, 0, m_iPageModeMaxHeight, iPageModeWidth)
                ));
        } else {

        // PageModeDataを追加
            objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(
                                                    m_iPageModeMaxHeight , m_iPageModeWidth, 0, 1));
        // In every other case, the page begin command carries the direction together with the page
        // size.
        objOutputData.append(m_objCommandCreator.getCommandPageBegin( getModeDirection (), 
                                                           m_iPageModeMaxHeight ,
                                                           m_iPageModeWidth ));
        }

        // Buffers are collected until a line info entry arrives; then the feed for that line is
        // sent, followed by the collected bytes.
        for(int i = 0; i < m_listRotateData.size(); i++){
            Object obj = m_listRotateData.get(i);

            if(obj instanceof ByteArray){
                objBufferData.append(((ByteArray) obj).getBytes());
                // Each Unicode buffer copies its character table, international character set and
                // kanji mode back into the printer setting, which ends up holding the last
                // buffer's values.
                if(obj instanceof UnicodeByteArray){
                    m_objCurrentPrinterSetting.setCharacterTableForUnicode(
                        ((UnicodeByteArray)obj).getCharacterTable());
                    m_objCurrentPrinterSetting.setInternationalCharForUnicode(
                        ((UnicodeByteArray)obj).getInternationalCharset());
                    m_objCurrentPrinterSetting.setKanjiModeForUnicode(
                        ((UnicodeByteArray)obj).getKanjiMode() );
                }
            }else if(obj instanceof RotateLineFeedInfo){
                RotateLineFeedInfo objRotateLineFeedInfo
                    = (RotateLineFeedInfo)obj; // 行送りオブジェクト
                
                int iWidth = objRotateLineFeedInfo.getWidthCursor();  
 
                // Lines with no characters only add to the pending feed, whatever their
                // above-baseline height.
                if(iWidth == 0){
                    //行送りのみ行なう場合、また、なにも文字が乗っていないエリアに行送りを
                    //行なう場合は、その行は行送りのみ（AboveBaseLineを考慮しない）
                    iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
                }else{
                    // 文字が存在する場合
                    if(bFirst){

                        // ベースライン分を除いて行送りを行う
                        if(objRotateLineFeedInfo.getAboveBaseLineDots() >
                           m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)){
                            // The first line with text feeds only the part of its above-baseline
                            // height beyond the device baseline, on top of any feed from empty
                            // lines before it. For example, 30 above with baseline 24 feeds 6.
                            iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots() -
                                        m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
                        }else{
                            // 先行する空行の行送りのみ行う
                        }

                    }else{
                        //２行目以降の場合は、ベースライン分実際に行送りを行う
                        iLineFeedDots = iLineFeedDots + objRotateLineFeedInfo.getAboveBaseLineDots();
                    }
                    objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
                    objOutputData.append(objBufferData.getBytes());

                    objBufferData = new ByteArray();
                    // The carried feed restarts at 0 and is then set to the space this line leaves
                    // below its baseline.
                    iLineFeedDots = 0;

                    // 次の行までの行送り量を算出する
                    if(objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()){
                        // A character taller than the line spacing carries its height below the
                        // baseline. For example, tallest 40 and above 32 carry 8; when both are
                        // equal, the spacing minus the current character height is used.
                        if(objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()){
                            iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots()
                                    - objRotateLineFeedInfo.getAboveBaseLineDots();
                        }else{
                            iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots()
                                    - m_objCurrentPrinterSetting.getCurrentCharHeight();
                        }
                    }else{
                        // Normally the spacing minus the above-baseline height is carried. For
                        // example, 30 minus 20 carries 10, so with the next line's 20 the
                        // baselines end up 30 apart.
                        iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots()
                                    - objRotateLineFeedInfo.getAboveBaseLineDots();
                    }

                    // A negative carry is replaced by the initial baseline dots stored with the
                    // line, and the underline dots from CRLF are then added.
                    if(iLineFeedDots < 0){
                        iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots()
                                    - objRotateLineFeedInfo.getMaxCharHeightDots();
                        // カーソル補正
                        iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
                    }
                    // 下線の設定を繰り越し
                    iLineFeedDots = iLineFeedDots + objRotateLineFeedInfo.getAddedBelowBaseLineDots();

                    bFirst = false;
                }
            }
        }

        // Bytes collected after the last line info are appended without a feed.
        if(objBufferData.getBytes().length != 0){
            // 残バッファを追加
              objOutputData.append(objBufferData.getBytes());
        }

        // With slip emphasis, bold is switched on before the page print and off right after it.
        if(getSlipEmphasis()){
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
        }
        objOutputData.append(m_objCommandCreator.getCommandPagePrint());
        if(getSlipEmphasis()){
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, iStationIndex));
        }

        // 末尾側のマージン分を送る
        if (iBottomMarginDots != 0){
            // The remaining bar code margin is fed after the page.
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));
        }

        return objOutputData.getBytes();

    }

    /**
     * 印刷バイト列が漢字かどうかを判断します。
     * @param cText 処理データ(1文字)
     * @param abyText 処理データのバイト列
     * @return boolean 漢字の場合 true
     */
    protected boolean check2ByteChar(char cText, byte[] abyText){
        // With the device's two-byte character setting 8, the GB2312 rules apply; with any other
        // setting, the GB18030 rules do.
        if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
            return check2ByteCharForGB2312(cText, abyText);
        }else{
            return check2ByteCharForGB18030(cText, abyText);
        }
    }

    /**
     * 印刷バイト列が4byte漢字かどうかを判断します。
     * @param cText 処理データ(1文字)
     * @param abyText 処理データのバイト列
     * @return boolean 4byte漢字の場合 true
     */
    protected boolean check4ByteChar(char cText, byte[] abyText){
        // Four-byte characters are recognised only under the GB18030 rules; setting 8 always
        // returns false.
        if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
            return false;
        }else{
            return check4ByteCharForGB18030(cText, abyText);
        }
    }

    /**
     * 印刷データがGB2312の場合に漢字かどうかを判断します。
     * @param cText 処理データ(1文字)
     * @param abyText 処理データのバイト列
     * @return boolean 漢字の場合 true
     */
    protected boolean check2ByteCharForGB2312(char cText, byte[] abyText){

        // The rules reject certain first and second byte values in turn, and anything that passes
        // all of them counts as two-byte. At least two bytes are read.
        if(abyText[0] < (byte)0xa1){
            return false;
        }
        if(abyText[0] >= (byte)0xf8){
            return false;
        }
        if(abyText[1] < (byte)0xa0){
            return false;
        }
        if((abyText[1] == (byte)0xa0) || (abyText[1] == (byte)0xff)){
            return false;
        }
        // The first bytes 0xa2, 0xa4, 0xa5, 0xa6, 0xa7, 0xa8 and 0xa9 each reject particular
        // second-byte ranges.
        if(abyText[0] == (byte)0xa2)
        {
            if ( ( ( abyText[1] >= (byte)0xa0 ) && ( abyText[1] <= (byte)0xb0) ) ||
              ( ( abyText[1] == (byte)0xe3) && ( abyText[1] == (byte)0xe4) ) ||
              ( ( abyText[1] == (byte)0xef) && ( abyText[1] == (byte)0xf0) ) ||
              ( abyText[1] >= (byte)0xfd ) )
                return false ;
        }
        if(( abyText[0] == (byte)0xa4) && ( abyText[1] >= (byte)0xf4) )
        {
            return false ;
        }
        if(( abyText[0] == (byte)0xa5) && ( abyText[1] >= (byte)0xf7) )
        {
            return false ;
        }
        if(abyText[0] == (byte)0xa6){
            if(((abyText[1] >= (byte)0xb9) && (abyText[1] <= (byte)0xc0))
            || (abyText[1] >= (byte)0xd9)){
                return false ;
            }
        }
        if(abyText[0] == (byte)0xa7){
            if(((abyText[1] >= (byte)0xc2) && (abyText[1] <= (byte)0xd0))
            || (abyText[1] >= (byte)0xf2)){
                return false ;
            }
        }
        if(abyText[0] == (byte)0xa8){
            if(((abyText[1] >= (byte)0xbb) && (abyText[1] <= (byte)0xc0))
            || ((abyText[1] >= (byte)0xc1) && (abyText[1] <= (byte)0xc4))
            || (abyText[1] >= (byte)0xea)){
                return false ;
            }
        }
        if(abyText[0] == (byte)0xa9){
            if((abyText[1] <= (byte)0xa3) || (abyText[1] >= (byte)0xf0)){
                return false ;
            }
        }
        // The first bytes 0xaa through 0xaf are rejected whatever the second byte is.
        if((abyText[0] >= (byte)0xaa)
        && (abyText[0] <= (byte)0xaf))
        {
            return false ;
        }

        return true ;
    }

    /**
     * 印刷データがGB18030の場合に漢字かどうかを判断します。
     * @param cText 処理データ(1文字)
     * @param abyText 処理データのバイト列
     * @return boolean 漢字の場合 true
     */
    protected boolean check2ByteCharForGB18030(char cText, byte[] abyText){
            // Five ranges of the UTF-16 value itself, all within the Unicode private use area, are
            // rejected before the bytes are looked at.
            if ((cText >= (char)(0xe766)) && (cText <= (char)(0xe76b))){
                return false;
            }
            if ((cText >= (char)(0xe76d)) && (cText <= (char)(0xe78c))){
                return false;
            }
            if ((cText >= (char)(0xe797)) && (cText <= (char)(0xe7c6))){
                return false;
            }
            if ((cText >= (char)(0xe7c9)) && (cText <= (char)(0xe7e6))){
                return false;
            }
            if ((cText >= (char)(0xe7f4)) && (cText <= (char)(0xe814))){
                return false;
            }

        int[] aiText = new int[2];
        // The bytes are masked to 0 to 255 so that the range checks below compare unsigned values.
        aiText[0] = abyText[0] & 0xff;
        aiText[1] = abyText[1] & 0xff;
        // The first bytes 0xaa to 0xaf and 0xf8 to 0xfd, each with a second byte of 0xa1 to 0xfe,
        // are rejected.
        if( (aiText[0] >= 0xaa) && (aiText[0] <= 0xaf)
            && (aiText[1] >= 0xa1) && (aiText[1] <= 0xfe) ){
            // AAA1 ～ AFFE は使用しない
            return false;
        }
        if( (aiText[0] >= 0xf8) && (aiText[0] <= 0xfd)
              && (aiText[1] >= 0xa1) && (aiText[1] <= 0xfe) ){
              return false;
        }
        // The first bytes 0xa1 to 0xa7 with a second byte of 0x40 to 0x7e are rejected; everything
        // else counts as two-byte.
        if( (aiText[0] >= 0xa1) && (aiText[0] <= 0xa7)
              && (aiText[1] >= 0x40) && (aiText[1] <= 0x7e) ){
              return false;
        }
        return true;
    }

    /**
     * 印刷データがGB18030の場合に4byte漢字かどうかを判断します。
     * @param cText 処理データ(1文字)
     * @param abyText 処理データのバイト列
     * @return boolean 4byte漢字の場合 true
     */
    protected boolean check4ByteCharForGB18030(char cText, byte[] abyText){

        // Four bytes are read and masked to unsigned values, so abyText must hold at least four
        // entries.
        int[] aiText = new int[4];
        aiText[0] = abyText[0] & 0xff;
        aiText[1] = abyText[1] & 0xff;
        aiText[2] = abyText[2] & 0xff;
        aiText[3] = abyText[3] & 0xff;

        // The result is true only for the exact sequence 81 39 EE 39 or one of the three ranges
        // below, each with a final byte of 0x30 to 0x39.
        if( (aiText[0] == 0x81) && (aiText[1] == 0x39) 
            && (aiText[2] == 0xee) && (aiText[3] == 0x39) ){
            return true;
        }
        if( (aiText[0] == 0x81) && (aiText[1] == 0x39) 
            && ((aiText[2] >= 0xef) && (aiText[2] <= 0xfe)) 
            && ((aiText[3] >= 0x30) && (aiText[3] <= 0x39)) ){
            return true;
        }
        if( (aiText[0] == 0xfe) && (aiText[1] == 0x30) 
            && ((aiText[2] >= 0x81) && (aiText[2] <= 0xfe)) 
            && ((aiText[3] >= 0x30) && (aiText[3] <= 0x39)) ){
            return true;
        }
        if( (aiText[0] == 0xfe) && (aiText[1] == 0x39) 
            && ((aiText[2] >= 0x81) && (aiText[2] <= 0xfe)) 
            && ((aiText[3] >= 0x30) && (aiText[3] <= 0x39)) ){
            return true;
        }
        // A four-byte sequence that matches none of the patterns is not counted as a four-byte
        // character.
        return false;
    }

}
