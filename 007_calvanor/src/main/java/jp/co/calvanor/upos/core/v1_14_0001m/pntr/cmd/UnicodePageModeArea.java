/*
 * Builds page-mode print data for Unicode text. appendPrintData walks the input character by
 * character, measures each printable one against the page-mode area, and gathers runs of text into
 * a UnicodeByteArray buffer. A run is encoded as Unicode or, during a kanji run, in the code page
 * held in m_iKanjiSet. Characters registered in a UnicodeCharacterControl are replaced by command
 * bytes. CRLF wraps each finished line with positioning and feed commands and moves it into
 * m_listPageModeData, and getPageModeData joins that list into the page's output bytes.
 * savePageModeData, undoPageModeData and flushSavedPageModeData keep and discard a snapshot of the
 * list, the buffer and the cursors.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeCharacterControl;

import jpos.JposConst;

/**
 *
 * Unicode ページ モードの印字エリア
 *
 *
 */
public class UnicodePageModeArea extends CommonPageModeArea {

    /**
     * デバイス情報ファイル名
     */
    private String m_strDeviceInfoFileName = "";

    /**
     * 漢字モード時のコードページを表すデータ
     */
    private int m_iKanjiSet = 0;

    /**
     * 漢字モード中か否かを表すフラグ<br>
     * true:漢字モード<br>
     * false:Unicode モード
     */
    private boolean m_bKanjiMode = false;
    
    /**
     * Sets the registered-character table used by appendPrintData. While it is null, no input
     * character takes the replacement-command path, and every character goes through the escape,
     * printable or control branches instead.
     */
    public void setUnicodeCharacterControl( UnicodeCharacterControl objUnicodeCharacterControl ){
    	m_objUnicodeCharacterControl = objUnicodeCharacterControl;
    };

    /**
     * 外字定義クラス。<br>
     */
    protected UnicodeCharacterControl	m_objUnicodeCharacterControl  = null;
    
    /**
     * 明示的なデフォルトコンストラクタ<br>
     * <br>
     * ・スーパークラスのデフォルトコンストラクタが自動的に呼び出されます。<br>
     * <br>
     * ・m_objUnicodeCharacterControl には、既定の値が保持されます。<br>
     * <br>
     * ・m_objBufferData には、UnicodeByteArray の実体が保持されます。<br>
     */
    public UnicodePageModeArea() {
        // Both the live buffer and the snapshot copy must be UnicodeByteArray, because the methods
        // here cast m_objBufferData and m_objCopyBufferData to that type for kanji mode, device
        // info name and character table calls.
        m_objBufferData = new UnicodeByteArray();
        m_objCopyBufferData = new UnicodeByteArray();
    }

    /**
     * デバイス情報ファイルのファイル名を保持します。
     *
     * @param strDeviceInfoFileName デバイス情報ファイル名
     */
    public void setDeviceInfoFileName(String strDeviceInfoFileName) {
        // Kept so that each new buffer created later, at the end of appendPrintData, in CRLF, in
        // addDataBufferToList and in undoPageModeData, can be given the same device info name
        // through setDeviceInfoName.
        m_strDeviceInfoFileName = strDeviceInfoFileName;
    }

    /**
     * 印字データをバッファリングします。<br>
     * エスケープシーケンスの処理を行い、それ以外のデータをバッファリングします。<br>
     *
     * @param strData 印字データ
     * @param objPrinterSetting 現在のプリンタ設定
     * @param objPrinterCommonProperties プリンタ共通プロパティ
     *
     * @exception IllegalParameterException
     *      引数が null の場合<br>
     * @exception PrinterCommandException
     *      印字領域外にはみ出して印字する場合<br>
     *
     */
    @Override
    public void appendPrintData(
            String strData, BasePrinterSetting objPrinterSetting,
            PrinterCommonProperties objPrinterCommonProperties)
            throws IllegalParameterException, PrinterCommandException {

        // Scans the character set list and keeps the first of 932, 936 or 950 in m_iKanjiSet, the
        // only values check2ByteCharUnicode has an encoder for. If the list holds none of them,
        // m_iKanjiSet keeps its value from an earlier call, starting at 0, and with 0
        // check2ByteCharUnicode returns false for every character.
        boolean bFound = false;

        // 漢字モード時のコードページを保持します。
        int[] ia = objPrinterCommonProperties.getCharacterSetList();
        for (int ii = 0; ii < ia.length; ii++) {
            switch (ia[ii]) {
            case 932:
            case 936:
            case 950:
                bFound = true;
                m_iKanjiSet = ia[ii];
                break;
            default:
                break;
            }
            if(bFound)
                break;
        }

        if (strData == null) {
            throw new IllegalParameterException(
                    1004, "strData");
        }

        if (objPrinterSetting == null) {
            throw new IllegalParameterException(
                    1004, "objPrinterSetting");
        }

        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(
                    1004,
                    "objPrinterCommonProperties");
        }

        // Empty input returns before any state is touched: the settings, cursors and page-mode
        // list stay as they were, and no snapshot is taken.
        if (strData.equals("")) {
            return;
        }

        setPrintSetting(objPrinterSetting);

        // Station index 1 is replaced by the slip selection value. The same substitution comes
        // before each flexible-font code page lookup in this class, so the lookups and the font
        // and baseline queries use the selected station.
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        if (iStationIndex == 1) {
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }

        // Position and line settings are initialized before the cursors are derived from
        // m_iHorizontalPosition and m_iVerticalPosition below.
        initializePositionSetting();

        initializeLineSetting();

        m_objPrinterCommonProperties = objPrinterCommonProperties;

        // カレントベースラインを取得します。
        m_iCurrentBaseLine = m_objDeviceCapabilityStruct
                .getBaseLineDots(iStationIndex);

        // Area width and height follow the print direction. Directions 1 and 3 use the page-mode
        // area as it is, and 2 and 4 swap width and height. Any other direction leaves both at 0.
        int iAreaWidth = 0;
        int iAreaHeight = 0;
        if (m_iDirection == 1
            || m_iDirection == 3) {
            iAreaWidth = m_iPageModePrintAreaWidth;
            iAreaHeight = m_iPageModePrintAreaHeight;
        } else if (m_iDirection == 2
                || m_iDirection == 4) {
            iAreaWidth = m_iPageModePrintAreaHeight;
            iAreaHeight = m_iPageModePrintAreaWidth;
        }

        // 印字データを解析し、出力データを作成する準備を行います。
        int iOffset = -1;

        // 行間隔を取得します。
        int iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();

        // Font metrics come from the device capability for the current font index and station. ANK
        // and multi-byte metrics are kept separately because one line can mix both kinds of
        // character.
        int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
        CharacterInformationStruct objFont = m_objDeviceCapabilityStruct
                .getFontInfo(iFontIndex, iStationIndex);

        // フォントサイズを取得します。
        int iCurrentAnkFontWidth = objFont.getWidth();
        int iCurrentAnkFontHeight = objFont.getHeight();
        int iCurrentAnkFontUnit = objFont.getUnit();
        int iCurrentMltFontWidth = objFont.getKanjiWidth();
        int iCurrentMltFontHeight = objFont.getKanjiHeight();
        int iCurrentMltFontUnit = objFont.getKanjiUnit();

        // カレントカーソルを算出します。
        if (m_iAlignment == -1) {
            // With no alignment set (-1), the width cursor starts at the horizontal position;
            // otherwise it keeps its current value. The height cursor is set to the vertical
            // position, and the current baseline is moved down by the same amount.
            m_iWidthCursor = m_iHorizontalPosition;
        }
        m_iHeightCursor = m_iVerticalPosition;
        m_iCurrentBaseLine += m_iVerticalPosition;

        // In density 1 the area width, the width cursor and any font width whose unit is 0 are
        // doubled, so all horizontal comparisons below use the same doubled units. For example, a
        // 576-dot area becomes 1152 and a unit-0 ANK width of 12 becomes 24. Font widths with
        // another unit stay as they are.
        if (m_iDensity == 1) {
            // 2倍密度のときの調整です。
            iAreaWidth *= 2;

            m_iWidthCursor *= 2;

            // ANKフォント
            if (iCurrentAnkFontUnit == 0) {
                iCurrentAnkFontWidth *= 2;
            }

            // 漢字フォント
            if (iCurrentMltFontUnit == 0) {
                iCurrentMltFontWidth *= 2;
            }
        }

        // その他の初期化を行います。
        m_bFirstLine = true;
        // The current font fields start at 0 and are updated for each measured character, so CRLF,
        // which reads m_iCurrentFontHeight, sees the font of the last character measured.
        m_iCurrentFontWidth = 0;
        m_iCurrentFontHeight = 0;
        m_iCurrentFontUnit = 0;
        // These count printed characters and line feeds for this call only. They reach
        // m_objPrintStruct only when a buffer is moved into the list at the end, or in the
        // exception handler.
        int iTempCharCount = 0;
        int iTempLineFeedCount = 0;

        // 印字領域外へのはみ出しで例外となる場合があるため、保存しておきます。
        try {
	        // The snapshot is taken before the buffer's code page is set and before any data is
	        // added. The finally block discards it again, whether the loop ends normally or by an
	        // exception.
	        savePageModeData();
	
	        // Code page rule used for every new buffer in this class: a device capability of the
	        // extension-font type may name a flexible-font code page for the station and font. A
	        // result of -1 means there is none, and the common properties' character set is used
	        // instead.
	        if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
	                    int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct)
	                            .getFlexibleFontCodePage(iStationIndex,
	                            objPrinterSetting.getFontIndex());
	                    if(iCodePage != -1) {
	                        m_objBufferData.setCodePage(iCodePage);
	                    }else {
	                        m_objBufferData
	                            .setCodePage(objPrinterCommonProperties.getCharacterSet());
	                    }
	        } else {
	        	m_objBufferData
	        			.setCodePage(objPrinterCommonProperties.getCharacterSet());
	        }
	        ((UnicodeByteArray) m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
	        ((UnicodeByteArray) m_objBufferData).setTwoByteCharacter(
	        				m_objDeviceCapabilityStruct.getTwoByteCharacter());
	        // With no kanji code page found, the buffer is put in kanji mode 0. Otherwise it takes
	        // the printer setting's Unicode kanji mode.
	        if(m_iKanjiSet == 0)
	            ((UnicodeByteArray) m_objBufferData).setKanjiMode(0);
	        else
	            ((UnicodeByteArray) m_objBufferData).setKanjiMode(
	            			objPrinterSetting.getKanjiModeForUnicode());

	        // Attributes start from their defaults on each call. This also clears m_bKanjiMode, so
	        // a call never starts inside a kanji run.
	        resetCharacterAttributes();
	
	        String strInput;
	
	        // ロゴを作成します。
	        strInput = appendLogo(strData);
	
	        // Processing runs over the string returned by appendLogo, not over strData, while the
	        // strike-through helper below is still initialized with strData.
	        int iDataLen = strInput.length();
	
	        //取消線
	        m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct
	                .getStrikeThrough(iStationIndex));
	        // The strike-through helper is fed a copy of everything appended to the buffer: text
	        // runs, commands and tab spaces. It is given the buffer's code page, character table,
	        // international charset and kanji settings so that it encodes that copy the same way.
	        m_objESCStrikeThrough.initialize(strData,
	                                         m_objDeviceCapabilityStruct.getHeadType(iStationIndex),
	                                         m_objBufferData.getCodePage(),
	                                         ((UnicodeByteArray)m_objBufferData).getCharacterTable(),
	                                         ((UnicodeByteArray)m_objBufferData).getInternationalCharset(),
	                                         ((UnicodeByteArray)m_objBufferData).getKanjiMode(),
	                                         m_iKanjiSet,
	                                         m_objDeviceCapabilityStruct
	                                         .getTwoByteCharacter());
	        // The current attribute command is fed first, so the strike-through data starts with
	        // the same attributes as the text.
	        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
	        
	        char cInput;
	        // Replacement commands travel through two arrays. The command made for character i is
	        // held in abyCurrentReplaceCommand, moved into abyBeforeReplaceCommand at the top of
	        // the next iteration, and consumed by the next appendActualStringData call, which
	        // writes it in place of the flushed run's first character. Each call site then clears
	        // abyBeforeReplaceCommand, so each command is used once.
	        byte[] abyBeforeReplaceCommand = new byte[0];
	        byte[] abyCurrentReplaceCommand = new byte[0];
	
	        for (int i = 0; i < iDataLen; i++) {
	            cInput = strInput.charAt(i);
	            // The pending command is copied into the before-array so that the current array
	            // can be reset to empty for this character.
	            if (abyCurrentReplaceCommand.length != 0) {
	                abyBeforeReplaceCommand =
	                    new byte[abyCurrentReplaceCommand.length];
	                System.arraycopy(
	                    abyCurrentReplaceCommand,
	                    0, abyBeforeReplaceCommand, 0,
	                    abyCurrentReplaceCommand.length);
	                abyCurrentReplaceCommand = new byte[0];
	            }
	            // LF: the open run is flushed first, so its text lands in the buffer that CRLF is
	            // about to close.
	            if (cInput == '\n') {
	                iOffset = appendActualStringData(strInput, iOffset, i,
	                    abyBeforeReplaceCommand);
	                abyBeforeReplaceCommand = new byte[0];
	
	                // 改行コードの場合
	                if (m_iHeightCursor + iLineFeedDots <= iAreaHeight) { // 印字領域の高さ内であれば
	                    // The height cursor advances here only for an empty line, because a line
	                    // holding characters already advanced when its first character was placed.
	                    // For example, with spacing 30 and the cursor at 60, two LFs in a row move
	                    // it to 90 and then 120, while text followed by an LF adds nothing here.
	                    if (m_iWidthCursor == 0) { // 行の先頭だったら
	                        m_iHeightCursor += iLineFeedDots;
	                    }
	                    // The line feed is counted only when it fits within the area height, but
	                    // CRLF below is called either way.
	                    iTempLineFeedCount++;
	                }
	                
	                CRLF(m_objCurrentPrinterSetting.getLineSpacing());
	
	                // An LF directly followed by a CR counts as one line end, so the CR is
	                // skipped. A CR followed by an LF is left to the CR branch, which does nothing
	                // and lets the LF feed the line.
	                if (i < iDataLen - 1 // 最終データでなくて、
	                        && strInput.charAt(i + 1) == '\r') { // 次がＣＲであれば、
	                    i++; // ＣＲのデータは取り込まない
	                }
	            } else if (cInput == '\r') {
	                // CR: the open run is flushed. A CR on an empty line or just before an LF does
	                // nothing more.
	                iOffset = appendActualStringData(strInput, iOffset, i,
	                    abyBeforeReplaceCommand);
	                abyBeforeReplaceCommand = new byte[0];

	                // 行の先頭でなく、次がＬＦでない場合
	                if (m_iWidthCursor != 0
	                    && (i >= iDataLen - 1
	                        || strInput.charAt(i + 1) != '\n')) {
	                    // If the device's minimum line spacing for the station is 0, the line is
	                    // closed with a zero feed and the height cursor stays unchanged. Otherwise
	                    // the line is fed by the line spacing only when that stays strictly inside
	                    // the area height, and the feed is counted.
	                    if (m_objDeviceCapabilityStruct
	                            .getLineSpacingMin(iStationIndex) == 0) {
	                        CRLF(0);
	                    } else {
	                        if (m_iHeightCursor + iLineFeedDots < iAreaHeight) { // 印字領域の高さ内に収まっていれば、
	                            CRLF(m_objCurrentPrinterSetting.getLineSpacing()); // 改行する
	                            m_iHeightCursor += m_objCurrentPrinterSetting
	                                    .getLineSpacing(); // 行カーソルを増やす
	                            iTempLineFeedCount++;
	                        }
	                    }
	                }
	            } else if (cInput == '\t') {
	                // Tab: stops fall every 8 default-width characters. In density 1 the default
	                // width is doubled, matching the doubled area and cursor.
	                int iDefaultFontWidth
	                    = m_objDeviceCapabilityStruct
	                        .getDefaultCharWidth(iStationIndex);
	                int iDefaultFontHeight
	                    = m_objDeviceCapabilityStruct
	                        .getDefaultCharHeight(iStationIndex);
	
	                if (m_iDensity == 1) {
	                    iDefaultFontWidth *= 2;
	                }
	
	                // The stop is the next multiple of TAB_BASE strictly past the cursor, so a tab
	                // placed at a stop still moves a full stop. With a default width of 12,
	                // TAB_BASE is 96: a cursor of 100 gives (196 / 96) * 96 = 192, and a cursor of
	                // 96 also gives 192.
	                final int TAB_BASE = iDefaultFontWidth * 8;
	                int iTabPosition
	                    = (m_iWidthCursor + TAB_BASE)
	                      / TAB_BASE * TAB_BASE;
	
	                // タブ位置が印字領域を超える場合は改行します。
	                if (iTabPosition > iAreaWidth) {
	                    // A stop past the area width ends the line: the run is flushed and CRLF
	                    // closes the line, and the tab itself adds no bytes.
	                    iOffset = appendActualStringData(strInput, iOffset, i,
	                                    abyBeforeReplaceCommand);
	                    abyBeforeReplaceCommand = new byte[0];
	                    m_iWidthCursor = iAreaWidth;
	                    CRLF(m_objCurrentPrinterSetting.getLineSpacing());
	
	                } else {
	
	                    // With an alignment set, the tab is written as spaces in the default font
	                    // so that the printed gap matches the measured width. With no alignment,
	                    // the tab character itself is sent as data.
	                    if (m_iAlignment != -1) {
	                        UnicodeByteArray objTabData = new UnicodeByteArray();
	                        // set codepage 
	        		        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
	                            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct)
	                                    .getFlexibleFontCodePage(iStationIndex,
	                                    objPrinterSetting.getFontIndex());
	                            if(iCodePage != -1) {
	                            	objTabData.setCodePage(iCodePage);
	                            }else {
	                            	objTabData
	                                	.setCodePage(objPrinterCommonProperties.getCharacterSet());
	                            }
	                        } else {
	                        	objTabData
	                            	.setCodePage(objPrinterCommonProperties.getCharacterSet());
	                        }
	
	                        // Integer division drops any remainder. From cursor 100 to stop 192
	                        // with width 12, the count is 92 / 12 = 7 spaces.
	                        int iSpaceNumber
	                            = (iTabPosition - m_iWidthCursor)
	                              / iDefaultFontWidth;
	
	                        // デフォルトフォントのインデックスを検索します。
	                        int iDefaultFontIndex = 0;
	                        // Walks font indexes from 0 until one matches both the default width
	                        // and height. getFontInfo returning null ends the walk, and reaching
	                        // that end raises IllegalParameterException, which the
	                        // PrinterCommandException handler below does not catch.
	                        CharacterInformationStruct objDefaultFont = null;
	                        do{
	                            objDefaultFont =
	                                m_objDeviceCapabilityStruct.getFontInfo(
	                                    iDefaultFontIndex, iStationIndex);
	                            // 幅・高さが一致しているかをチェックします。
	                            if(objDefaultFont != null
	                                && iDefaultFontWidth
	                                    == objDefaultFont.getWidth()
	                                && iDefaultFontHeight
	                                        == objDefaultFont.getHeight()) {
									break;
	                            }
	                            iDefaultFontIndex++;
	                        } while(objDefaultFont != null);
	
	                        if(objDefaultFont == null) {
	                            throw new IllegalParameterException(
	                                -1,
	                                "Default font index was not found.");
	                        }
	
	                        // デフォルトフォントに設定
	                        objTabData.append(m_objCommandCreator.getCommandFont(
	                            iDefaultFontIndex, false,
	                            0, 1, 1, iStationIndex));
	
	                        // Reverse video is switched off for the spaces and switched back on
	                        // after the original font is restored, so the gap prints without
	                        // reverse video. The restored font carries bold, underline thickness
	                        // and both size scales.
	                        boolean bOrigReverseVideo = m_bReverseVideo;
	                        if(bOrigReverseVideo) {
								objTabData.append(
	                                createReverseVideoCommand(false, true));
	                        }
	                        int iCount = 0;
	                        for(iCount=0; iCount<iSpaceNumber; iCount++) {
	                            objTabData.append(0x20);
	                        }
	                        objTabData.append(m_objCommandCreator.getCommandFont(
	                            iFontIndex, m_bBold,
	                            m_iUnderLineThickness, m_aiFontSize[1],
	                            m_aiFontSize[0], iStationIndex));
	                        if(bOrigReverseVideo) {
	                            objTabData.append(
	                                createReverseVideoCommand(true, true));
	                        }
	                        // The run before the tab is flushed first so the tab bytes follow it.
	                        // The same bytes go to the strike-through helper, which keeps it
	                        // aligned with the buffer.
	                        iOffset = appendActualStringData(strInput, iOffset, i,
	                                        abyBeforeReplaceCommand);
	                        abyBeforeReplaceCommand = new byte[0];
	                        m_objBufferData.append(objTabData.getBytes());//１タブ分のコマンドセットを追加する
	                        // The width cursor jumps straight to the stop instead of advancing
	                        // once per space.
	                        m_iWidthCursor = iTabPosition;
	
	                        m_objESCStrikeThrough // 取り消し線印字データ追加
	                            .addStrikeThroughData(objTabData.getBytes());
					} else {
	                        iOffset = appendActualStringData(strInput, iOffset, i,
	                                        abyBeforeReplaceCommand);
	                        abyBeforeReplaceCommand = new byte[0];
	
	                        // With no alignment, the tab character is appended in the kanji code
	                        // page during a kanji run, else as Unicode. The width cursor is not
	                        // moved in this case.
	                        if( m_bKanjiMode ) { // 漢字モード時は m_iKanjiSet の文字として追加します。
	                            ((UnicodeByteArray)m_objBufferData)
	                                .append_Kanji( cInput, m_iKanjiSet );
	                        } else {
	                            ((UnicodeByteArray)m_objBufferData)
	                                .append_Unicode( cInput );
	                        }
	
	                        m_objESCStrikeThrough
	                            .addStrikeThroughData( cInput, m_bKanjiMode );
	                    }
	                }
	            } else if(strInput.startsWith("\u001b|", i)) {
	                // エスケープシーケンス部分の処理
	                iOffset = appendActualStringData(strInput, iOffset, i,
	                    abyBeforeReplaceCommand);
	                abyBeforeReplaceCommand = new byte[0];
	
	                // aiNumSkipChars is an out parameter. checkESC stores a count in it that is
	                // added to i afterwards, so the characters of the sequence are not processed
	                // again.
	                int[] aiNumSkipChars = new int[1];
	                aiNumSkipChars[0] = 0;
	
	                // The flag is cleared before checkESC so that it reflects only this sequence.
	                // When it is set, any strike-through for the ended line is written, the helper
	                // restarts from the attribute command, and the width cursor returns to 0.
	                m_bESC_LineFeed = false;
	                byte[] abyDate = checkESC(strInput, i + 2,
	                    aiNumSkipChars);
	
	                if(m_bESC_LineFeed) {
	                    //取消線
	                    if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
	                        m_objBufferData.append(m_objESCStrikeThrough
	                                .getStrikeThroughCommand(
	                                    ((UnicodeByteArray)m_objBufferData).getCharacterTable()));
	                        m_objBufferData.append(getAttributeCommand());
	                    }
	                    m_objESCStrikeThrough.initialize();
	                    m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
	
	                    m_iWidthCursor = 0;
	                }

	                // The sequence's bytes are appended after the strike-through handling. They
	                // are mirrored into the helper only when they did not end a line, so a
	                // restarted helper holds just the attribute command.
	                m_objBufferData.append(abyDate);

	                if(!m_bESC_LineFeed) {
	                    m_objESCStrikeThrough.addStrikeThroughData(abyDate);
	                }

	                i += aiNumSkipChars[0];
	
	                // A count above 1 marks the printer setting as having included an escape
	                // sequence.
	                if(aiNumSkipChars[0] > 1) {
	                    m_objCurrentPrinterSetting.setIncludeEscSequence(1);
	                }
	            } else if(m_objUnicodeCharacterControl != null
	                    && m_objUnicodeCharacterControl.isRegistered(cInput)) {
	                // 外字処理
	                iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
	                abyBeforeReplaceCommand = new byte[0];

					// The buffer's current international set, table and kanji mode are passed to
					// getCommand. The values 65535 and -1 are treated as not yet set and replaced
					// by 0, or by kanji mode 2 when a kanji code page is known.
					int iLastISetInfo = ((UnicodeByteArray)m_objBufferData).getISetInfo();
					int iLastTableInfo = ((UnicodeByteArray)m_objBufferData).getTableInfo();
					int iLastKanjiMode = ((UnicodeByteArray)m_objBufferData).getKanjiMode();
	
					// 未設定の場合は既定値を使用します。
					if(iLastISetInfo == 65535)
						iLastISetInfo = 0;
					if(iLastTableInfo == 65535)
						iLastTableInfo = 0;
					if(iLastKanjiMode == -1){
						if(m_iKanjiSet != 0)
							iLastKanjiMode = 2;
						else
							iLastKanjiMode = 0;
					}
	
					// The command waits until the next iteration, or until the end of the loop,
					// before a flush consumes it.
					abyCurrentReplaceCommand
						= m_objUnicodeCharacterControl.getCommand(
							cInput, iLastISetInfo, iLastTableInfo, iLastKanjiMode);
	
					// isWordChar decides whether the character is measured with the 2-byte
					// metrics, the role check2ByteCharUnicode plays for unregistered characters.
					boolean bMultiByte = false;
					if (!m_objUnicodeCharacterControl.isWordChar(cInput))
						bMultiByte = false;
					else
						bMultiByte = true;
	
	
					// A registered character at 0x1f or below is not measured and does not open a
					// run. Only its replacement command takes effect, appended at once.
					if(cInput <= 0x1f) {
						m_objBufferData.append(abyCurrentReplaceCommand);
						abyCurrentReplaceCommand = new byte[0];
					}
					// From here the registered character is measured exactly like an ordinary
					// printable one. The differences are that bMultiByte chooses the 2-byte
					// metrics and that each continue also drops the replacement command, so a
					// skipped character leaves no bytes at all.
					if(cInput > 0x1f) { // 制御文字以外
	                    int iCharHeight = 0;
	                    int iHScale = m_aiFontSize[0];
	                    int iVScale = m_aiFontSize[1];
	                    int iAboveBaseLineDots
	                        = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
	                    int iBelowBaseLineDots = 0;
	                    int iFontWidth = iCurrentAnkFontWidth;
	                    int iFontHeight = iCurrentAnkFontHeight;
	
	                    m_iCurrentFontWidth = iCurrentAnkFontWidth;
	                    m_iCurrentFontHeight = iCurrentAnkFontHeight;
	                    m_iCurrentFontUnit = iCurrentAnkFontUnit;
	
	                    if(iFontHeight > iAboveBaseLineDots) {
	                        iBelowBaseLineDots
	                            = iFontHeight - iAboveBaseLineDots;
	                    }
	                    // 2バイト文字のフォントが用いられる判定
	                    if (bMultiByte) {
	                        // On a station with no kanji fonts, a multi-byte registered character
	                        // is skipped together with its command.
	                        if(m_objDeviceCapabilityStruct
	                            .getKanjiFontNumber(iStationIndex) <= 0) { // ANKのみ対応のプリンタであれば、次の文字へ
	                            abyCurrentReplaceCommand = new byte[0];
	                            continue;
	                        }
	                        iAboveBaseLineDots
	                            = m_objCurrentPrinterSetting
	                                .getCurrent2ByteCharAboveBaseLine();
	                        // The kanji font metrics are overridden at once by the printer
	                        // setting's current 2-byte width and height. Only the density doubling
	                        // still depends on the kanji font unit.
	                        iFontWidth = iCurrentMltFontWidth;
	                        iFontHeight = iCurrentMltFontHeight;
	                        iFontWidth
	                            = m_objCurrentPrinterSetting
	                                .getCurrent2ByteCharWidth();
	                        iFontHeight
	                            = m_objCurrentPrinterSetting
	                                .getCurrent2ByteCharHeight();
	                        if (m_iDensity == 1 && iCurrentMltFontUnit == 0) {
	                            iFontWidth = iFontWidth * 2;
	                        }
	
	                        m_iCurrentFontWidth
	                            = iCurrentMltFontWidth;
	                        m_iCurrentFontHeight
	                            = iCurrentMltFontHeight;
	                        m_iCurrentFontUnit
	                            = iCurrentMltFontUnit;
	
	                        if(iFontHeight > iAboveBaseLineDots) {
	                            iBelowBaseLineDots
	                                = iFontHeight - iAboveBaseLineDots;
	                        }
	
	                        // 文字サイズが取得できない場合は処理しません。
	                        if(
	                            iAboveBaseLineDots == 0
	                            || iFontWidth == 0
	                            || iFontHeight == 0) {
	
	                            abyCurrentReplaceCommand = new byte[0];
	                            continue;
	                        }
	
	                        // Entering kanji mode flushes nothing here, because this branch
	                        // already flushed and reset iOffset to -1 at its start.
	                        if(!m_bKanjiMode) {//漢字モードでなければ
	                            iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
	                            abyBeforeReplaceCommand = new byte[0];
	                        }
	                        // 漢字モードフラグを立てる
	                        m_bKanjiMode = true;
	
	                    } else {
	                        if (m_bKanjiMode) {
	                            iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
	                            abyBeforeReplaceCommand = new byte[0];
	                        }
	                        // 漢字モードフラグを落とす
	                        m_bKanjiMode = false;
	                    }
	
	                    // 印字領域内に収まるかをチェックします。
	                    if(m_iWidthCursor + iFontWidth * iHScale > iAreaWidth) {
	                        iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
	                        abyBeforeReplaceCommand = new byte[0];
	                        CRLF(m_objCurrentPrinterSetting
	                                .getLineSpacing());
	                        m_iWidthCursor = 0;
	                    }
	
	                    // At a line start the above- and below-baseline values restart from this
	                    // character's own values. The maximum calculations below then fold in the
	                    // vertical scale.
	                    if(m_iWidthCursor == 0) {
	                        // 行の先頭のため、
	                        // 対ベースライン値をリセットします。
	                        m_iAboveBaseLineDots = iAboveBaseLineDots;
	                        m_iBelowBaseLineDots = iBelowBaseLineDots;
	                    }
	                    iCharHeight = iFontHeight * iVScale;
	                    
	                    m_iAboveBaseLineDots
	                        = Math.max(
	                            m_iAboveBaseLineDots,
	                            iAboveBaseLineDots * iVScale);
	                    m_iBelowBaseLineDots
	                        = Math.max(
	                            m_iBelowBaseLineDots,
	                            iBelowBaseLineDots * iVScale);
	
	                    m_iMaxCharHeightDots
	                        = Math.max(
	                            m_iMaxCharHeightDots,
	                            iCharHeight);
	
	                    // When a taller character comes later in the line, the line grows by the
	                    // difference between the new maximum height and the feed already taken,
	                    // and a result past the area height throws.
	                    int iWidenCursor = 0;
	                    // 行内で文字の高さが増えた場合は、高さカーソルを広げます。
	                    if (m_iWidthCursor != 0
	                            && m_iMaxCharHeightDots > m_iFeedValue) {
	                        iWidenCursor = m_iMaxCharHeightDots - m_iFeedValue;
	                        if (m_iHeightCursor + iWidenCursor > iAreaHeight) {//印字領域からはみ出してはいけない
	                            throw new PrinterCommandException(
	                                    JposConst.JPOS_E_ILLEGAL, 1004,
	                                    "The print data is sticking out of the valid print area.");
	                        }
	                        m_iHeightCursor += iWidenCursor;
	                        m_iFeedValue += iWidenCursor;
	                    }
	                    // The first character of a line reserves its height using the same rules
	                    // as the ordinary printable branch.
	                    if(m_iWidthCursor == 0) {
	                        // 下線の高さを算出します。
	                        if(m_iUnderLineThickness > 0) {
	                            m_iUnderLineDots
	                                = Math.max(
	                                    m_iUnderLineDots,
	                                    m_iUnderLineThickness + 1);
	                        }
	                        // 文字の高さと下線の高さをプラスした値を、必要な行間とします。
	                        int iNecessaryLineFeedDots
	                            = iCharHeight + m_iUnderLineDots;
	                        // 行間隔の方が大きければ、行間隔を使用します。
	                        if(iLineFeedDots > iNecessaryLineFeedDots) {
	                            iNecessaryLineFeedDots = iLineFeedDots;
	                        }
	
	                        // 文字が印字領域に収まらない場合は、例外を投げます。
	                        if (m_iHeightCursor + ( iCharHeight + m_iUnderLineDots )
	                                                           > iAreaHeight) {
	                            throw new PrinterCommandException(
	                                    JposConst.JPOS_E_ILLEGAL, 1004,
	                                    "The print data is sticking out of the valid print area.");
	                        }
	                        if(m_iHeightCursor
	                            + iNecessaryLineFeedDots > iAreaHeight) {
	                            m_iHeightCursor += iCharHeight + m_iUnderLineDots;
	                            m_iFeedValue = iCharHeight + m_iUnderLineDots;
	                        } else {
	                            m_iHeightCursor += iNecessaryLineFeedDots;
	                            m_iFeedValue = iNecessaryLineFeedDots;
	                        }
	                    }
	
	                    // 文字幅カーソルを算出します。
	                    m_iWidthCursor += iFontWidth * iHScale;
	                    m_iWidthCharCursor++;
	
	                    // Characters at 0x21 and above count as printed. A space counts only when
	                    // it is measured as multi-byte.
	                    if(cInput >= 0x21) {
	                        iTempCharCount++;
	                    } else if(bMultiByte) {
	                        iTempCharCount++; // 外字
	                    }
	
	                    // 実データの開始位置を保持します。
	                    if(iOffset == -1) {
	                        // The branch began by flushing, so iOffset is always -1 here and the
	                        // run starts at i. That position is the one appendActualStringData
	                        // replaces with the command bytes.
	                        iOffset = i;
	                    }	
	                }
	            } else if(cInput > 0x1f) { // 制御文字以外
	                // Ordinary printable character above 0x1f: it is measured with ANK metrics
	                // unless check2ByteCharUnicode says it prints as a 2-byte character in
	                // m_iKanjiSet. It joins the open run instead of being appended at once.
	                int iCharHeight = 0;
	                int iHScale = m_aiFontSize[0];
	                int iVScale = m_aiFontSize[1];
	                int iAboveBaseLineDots
	                    = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
	                int iBelowBaseLineDots = 0;
	                int iFontWidth = iCurrentAnkFontWidth;
	                int iFontHeight = iCurrentAnkFontHeight;

	                // These fields record the metrics of the last measured character, and CRLF
	                // uses m_iCurrentFontHeight.
	                m_iCurrentFontWidth = iCurrentAnkFontWidth;
	                m_iCurrentFontHeight = iCurrentAnkFontHeight;
	                m_iCurrentFontUnit = iCurrentAnkFontUnit;

	                // Below-baseline dots are the part of the font height that is not above the
	                // baseline. For example, height 24 with 20 dots above gives 4 below, and
	                // height 16 with 20 above gives 0.
	                if(iFontHeight > iAboveBaseLineDots) {
	                    iBelowBaseLineDots
	                        = iFontHeight - iAboveBaseLineDots;
	                }

	                // 2バイト文字のフォントが用いられる判定
	                if(check2ByteCharUnicode(cInput, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet())) {
	                    // On a station with no kanji fonts such characters are skipped: they are
	                    // not measured and do not start a run.
	                    if(m_objDeviceCapabilityStruct
	                        .getKanjiFontNumber(iStationIndex) <= 0) { // ANKのみ対応のプリンタであれば、次の文字へ
	                        continue;
	                    }
	                    iAboveBaseLineDots
	                        = m_objCurrentPrinterSetting
	                            .getCurrent2ByteCharAboveBaseLine();
	                    iFontWidth = iCurrentMltFontWidth;
	                    iFontHeight = iCurrentMltFontHeight;
	                    // The 2-byte width and height come from the printer setting's current
	                    // values and override the kanji metrics just read. With density 1 and
	                    // kanji unit 0 the width is doubled to match the doubled area.
	                    iFontWidth
	                        = m_objCurrentPrinterSetting
	                            .getCurrent2ByteCharWidth();
	                    iFontHeight
	                        = m_objCurrentPrinterSetting
	                            .getCurrent2ByteCharHeight();
	                    if (m_iDensity == 1 && iCurrentMltFontUnit == 0) {
	                        iFontWidth = iFontWidth * 2;
	                    }

	                    m_iCurrentFontWidth
	                        = iCurrentMltFontWidth;
	                    m_iCurrentFontHeight
	                        = iCurrentMltFontHeight;
	                    m_iCurrentFontUnit
	                        = iCurrentMltFontUnit;

	                    if(iFontHeight > iAboveBaseLineDots) {
	                        iBelowBaseLineDots
	                            = iFontHeight - iAboveBaseLineDots;
	                    }

	                    // 文字サイズが取得できない場合は処理しません。
	                    if(
	                        iAboveBaseLineDots == 0
	                        || iFontWidth == 0
	                        || iFontHeight == 0) {
	                        // A zero width, height or above-baseline value means the size is
	                        // unknown, so the character is skipped without being measured.
	                        continue;
	                    }
	                    // A run never mixes modes. Entering kanji mode flushes the Unicode run so
	                    // far, and leaving it flushes the kanji run, because
	                    // appendActualStringData encodes a whole run by m_bKanjiMode as it stands
	                    // at flush time.
	                    if(!m_bKanjiMode) {
		                    iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
	                        abyBeforeReplaceCommand = new byte[0];
	                    }
	                    // 漢字モードフラグを立てる
	                    m_bKanjiMode = true;
	                } else {
	                    if (m_bKanjiMode) {
	                        iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
	                        abyBeforeReplaceCommand = new byte[0];
	                    }
	                    // 漢字モードフラグを落とす
	                    m_bKanjiMode = false;
	                }

	                // 印字領域内に収まるかをチェックします。
	                if(m_iWidthCursor
	                    + iFontWidth * iHScale > iAreaWidth) {
	                    // Wrap example: area width 576, cursor 564, and font width 12 with
	                    // horizontal scale 2 give 564 + 24 = 588 > 576. The run is flushed, CRLF
	                    // closes the line, and this character starts the next line at cursor 0.
	                    iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
	                    abyBeforeReplaceCommand = new byte[0];
	                    CRLF(m_objCurrentPrinterSetting.getLineSpacing());
	                    m_iWidthCursor = 0;
	                }

	                if(m_iWidthCursor == 0) {
	                    // 行の先頭のため、
	                    // 対ベースライン値をリセットします。
	                    m_iAboveBaseLineDots = iAboveBaseLineDots;
	                    m_iBelowBaseLineDots = iBelowBaseLineDots;
	                }
	                // Character height is the font height times the vertical scale. The line's
	                // above- and below-baseline maxima use the same scale, and
	                // m_iMaxCharHeightDots keeps the tallest character on the line for CRLF's
	                // underline calculation.
	                iCharHeight = iFontHeight * iVScale;
	                
	                m_iAboveBaseLineDots
	                    = Math.max(
	                        m_iAboveBaseLineDots,
	                        iAboveBaseLineDots * iVScale);
	                m_iBelowBaseLineDots
	                    = Math.max(
	                        m_iBelowBaseLineDots,
	                        iBelowBaseLineDots * iVScale);

	                m_iMaxCharHeightDots
	                    = Math.max(
	                        m_iMaxCharHeightDots,
	                        iCharHeight);

	                // A taller character later in the line widens it: the height cursor and
	                // m_iFeedValue grow by the new maximum height minus the feed already taken.
	                // For example, a feed of 30 followed by a 48-dot character adds 18, making the
	                // feed 48. Passing the area height throws PrinterCommandException, which the
	                // handler below catches.
	                int iWidenCursor = 0;
	                // 行内で文字の高さが増えた場合は、高さカーソルを広げます。
	                if (m_iWidthCursor != 0
	                        && m_iMaxCharHeightDots > m_iFeedValue) {
	                    iWidenCursor = m_iMaxCharHeightDots - m_iFeedValue;
	                    if (m_iHeightCursor + iWidenCursor > iAreaHeight) {//印字領域からはみ出してはいけない
	                        throw new PrinterCommandException(
	                                JposConst.JPOS_E_ILLEGAL, 1004,
	                                "The print data is sticking out of the valid print area.");
	                    }
	                    m_iHeightCursor += iWidenCursor;
	                    m_iFeedValue += iWidenCursor;
	                }
	                // The first character of a line reserves the larger of the line spacing and
	                // its height plus the underline dots. If that full feed would pass the area
	                // height but the character fits, only its height plus the underline dots is
	                // taken. For example, with area 100, cursor 80, spacing 30 and height 16, the
	                // cursor moves to 96 and the feed becomes 16.
	                if(m_iWidthCursor == 0) {
	                    // 下線の高さを算出します。
	                    if(m_iUnderLineThickness > 0) {
	                        // Underline dots are the thickness plus 1, kept as the largest value
	                        // seen on the line. CRLF resets them.
	                        m_iUnderLineDots
	                            = Math.max(
	                                m_iUnderLineDots,
	                                m_iUnderLineThickness + 1);
	                    }
	                    // 文字の高さと下線の高さをプラスした値を、必要な行間とします。
	                    int iNecessaryLineFeedDots
	                        = iCharHeight + m_iUnderLineDots;
	                    // 行間隔の方が大きければ、行間隔を使用します。
	                    if(iLineFeedDots > iNecessaryLineFeedDots) {
	                        iNecessaryLineFeedDots = iLineFeedDots;
	                    }

	                    // 文字が印字領域に収まらない場合は、例外を投げます。
	                    if (m_iHeightCursor + ( iCharHeight + m_iUnderLineDots )
	                                                       > iAreaHeight) {
	                        throw new PrinterCommandException(
	                                JposConst.JPOS_E_ILLEGAL, 1004,
	                                "The print data is sticking out of the valid print area.");
	                    }
	                    if(m_iHeightCursor
	                        + iNecessaryLineFeedDots > iAreaHeight) {
	                        m_iHeightCursor += iCharHeight + m_iUnderLineDots;
	                        m_iFeedValue = iCharHeight + m_iUnderLineDots;
	                    } else {
	                        m_iHeightCursor += iNecessaryLineFeedDots;
	                        m_iFeedValue = iNecessaryLineFeedDots;
	                    }
	                }

	                // 文字幅カーソルを算出します。
	                m_iWidthCursor += iFontWidth * iHScale;
	                m_iWidthCharCursor++;

	                // Spaces are not counted as printed characters unless they print as 2-byte
	                // characters.
	                if(cInput >= 0x21) {
	                    iTempCharCount++;
	                } else if(check2ByteCharUnicode(cInput, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet())) {
	                    iTempCharCount++;
	                }

	                // 実データの開始位置を保持します。
	                if(iOffset == -1) {
	                    // Only the first character of a run records iOffset. Later characters
	                    // extend the run until a flush passes the current index as its end.
	                    iOffset = i;
	                }
	            } else {  // その他の制御文字

	                // Remaining control characters end the run and are appended at once, with no
	                // width or height accounting, and are mirrored into the strike-through helper.
	                iOffset = appendActualStringData(strInput, iOffset, i,
	                    abyBeforeReplaceCommand);
	                abyBeforeReplaceCommand = new byte[0];
	                
	                // The control character is appended once, by mode.
	                if( m_bKanjiMode ) { // 漢字モード時は m_iKanjiSet の文字として追加します。
	                    ((UnicodeByteArray)m_objBufferData)
	                        .append_Kanji( cInput, m_iKanjiSet );
	                } else {
	                    ((UnicodeByteArray)m_objBufferData)
	                        .append_Unicode( cInput );
	                }
	                
	                m_objESCStrikeThrough.addStrikeThroughData(
	                    cInput, m_bKanjiMode);
	            }
	        }
	        // A replacement command made for the very last character never reaches the top of the
	        // loop, so it is moved here for the final flush, which ends the run at iDataLen.
	        if (abyCurrentReplaceCommand.length != 0) {
	                abyBeforeReplaceCommand =
	                    new byte[abyCurrentReplaceCommand.length];
	                System.arraycopy(
	                    abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0,
	                    abyCurrentReplaceCommand.length);
	                abyCurrentReplaceCommand = new byte[0];
	        }
	        iOffset = appendActualStringData(strInput, iOffset, iDataLen, abyBeforeReplaceCommand);		        
	        abyBeforeReplaceCommand = new byte[0];
	        
	        // バッファがあれば、最後に改行して行の印字を保証します。		
	        if(m_objBufferData.getBytes().length != 0) {
	            // A non-empty buffer means the last line was not closed by a line end. CRLF closes
	            // it, and the print struct records one printed line.
	            CRLF(m_objCurrentPrinterSetting.getLineSpacing());
	            m_objPrintStruct.setLinePrintedCount(1);
	        }

	        // After the text, the command from createNormalCommand is appended to both the buffer
	        // and the strike-through helper, and the attributes are reset.
	        byte[] abyNormalCommand = createNormalCommand();
	        m_objBufferData.append(abyNormalCommand);
	        m_objESCStrikeThrough.addStrikeThroughData(abyNormalCommand);
	        resetCharacterAttributes();

	        // 印字データがあれば、Listに追加します。
	        if(m_objBufferData.getBytes().length != 0) {
			        //取消線
			        if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
			            // Strike-through is written only when it is enabled, after the normal
			            // command, using the buffer's character table.
			            m_objBufferData.append(m_objESCStrikeThrough
			                    .getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
			        }

			        // The buffer moves into the list, and a fresh one is set up the same way as at
			        // the start: code page, device info name and, with no kanji set, kanji mode 0.
			        // The counts for this call are then stored in the print struct.
			        m_listPageModeData.add(m_objBufferData);
			        m_objBufferData = new UnicodeByteArray();
			        // set codepage 
			        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
	                    int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct)
	                            .getFlexibleFontCodePage(iStationIndex,
	                            objPrinterSetting.getFontIndex());
	                    if(iCodePage != -1) {
	                    	m_objBufferData.setCodePage(iCodePage);
	                    }else {
	                    	m_objBufferData
	                    		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
	                    }
	                } else {
	                	m_objBufferData
	                		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
	                }
			        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
			        if(m_iKanjiSet == 0)
	                    ((UnicodeByteArray) m_objBufferData).setKanjiMode(0);
			        m_objPrintStruct.setCharPrintedCount(iTempCharCount);
			        m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);

			        m_objESCStrikeThrough.initialize();
	        }

	        // The printer setting takes its character table and international set from
	        // m_objBufferData as it stands after the block above.
	        objPrinterSetting.setCharacterSet(
	                ((UnicodeByteArray)m_objBufferData).getTableInfo());
	        objPrinterSetting.setInternationalCharacter(
	                ((UnicodeByteArray)m_objBufferData).getISetInfo());
        }catch(PrinterCommandException pcex){
        	// 印字領域外へのはみ出しで中断した場合、それまでのデータを確定させます。
	        if(m_objBufferData.getBytes().length != 0) {
	            // A PrinterCommandException from the loop ends processing early. The buffered part
	            // is closed like a normal end, with CRLF, the normal command and a move into the
	            // list. The exception is not rethrown, and the strike-through command is not added
	            // on this path.
	            CRLF(m_objCurrentPrinterSetting.getLineSpacing());
	            m_objPrintStruct.setLinePrintedCount(1);
	        }
	        m_objBufferData.append(createNormalCommand());
	        resetCharacterAttributes();
	        // 印字データがあれば、Listに追加します。
	        if(m_objBufferData.getBytes().length != 0) {
	            m_listPageModeData.add(m_objBufferData);
	            m_objBufferData = new UnicodeByteArray();
		        // set codepage 
		        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
                    int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct)
                            .getFlexibleFontCodePage(iStationIndex,
                            objPrinterSetting.getFontIndex());
                    if(iCodePage != -1) {
                    	m_objBufferData.setCodePage(iCodePage);
                    }else {
                    	m_objBufferData
                    		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                    }
                } else {
                	m_objBufferData
                		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }
		        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
		        if(m_iKanjiSet == 0)
                    ((UnicodeByteArray) m_objBufferData).setKanjiMode(0);
		        m_objPrintStruct.setCharPrintedCount(iTempCharCount);
		        m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
	        }
        }finally{
            // The snapshot is discarded on every exit, including exceptions of other types, which
            // still propagate.
            flushSavedPageModeData();
        }
    }

    /**
     * バッファをクリアします。
     * バッファリングデータとカーソルを初期化します。
     *
     */
    @Override
    public void flushPageModeData() {
        // Clears the page: the cursors go to 0, and the buffer, list, print struct and snapshot
        // are all reset.
        m_iWidthCursor = 0;
        m_iWidthCharCursor = 0;
        m_iHeightCursor = 0;

        m_objBufferData = null;
        m_objBufferData = new UnicodeByteArray();

		// Before the first appendPrintData the common properties are still null, so the new buffer
		// is left without a code page.
		if (m_objPrinterCommonProperties != null) {
	        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
                int iStationIndex = m_objCurrentPrinterSetting.getStation();
                if(iStationIndex == 1){
                    iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
                }

                int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct)
                        .getFlexibleFontCodePage(iStationIndex,m_objCurrentPrinterSetting.getFontIndex());
                if(iCodePage != -1) {
                	m_objBufferData.setCodePage(iCodePage);
                }else {
                	m_objBufferData
                		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }
            } else {
            	m_objBufferData
            		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
		}
		
        // The strike-through helper is flushed along with the data, so no strike-through from the
        // discarded page carries over.
        m_objESCStrikeThrough.flushStrikeThroughData();//取消線

        m_listPageModeData.clear();
        m_listPageModeData =  new ArrayList();
        // getPageModeData reads a null print struct as "no printed characters".
        m_objPrintStruct  = null;

        flushSavedPageModeData();
    }

    /**
     * 改行処理
     *
     * @param iLineFeedDots
     */
    @Override
    protected void CRLF(int iLineFeedDots) {
    	// Closes the current line. The buffered bytes are wrapped in a new block with positioning
    	// before them and a unit feed after them, the block joins m_listPageModeData, and a fresh
    	// buffer and line state take over. iLineFeedDots is the minimum feed below the line.
    	UnicodeByteArray objBufferData = new UnicodeByteArray();

        //描画ブロックデータを作成します。
        int iAboveAdjustment = 0;
        int iBelowAdjustment = 0;
        // The station's baseline dots split the line into the part above the baseline and the part
        // below it.
        int iBaseLineDots
            = m_objDeviceCapabilityStruct.getBaseLineDots(m_iStationIndex);
        int iBelowDots
            = m_iCurrentFontHeight
                - iBaseLineDots;
        int iPosition = 0;

        //印字方向から印字領域の高さを求めます
        int iAreaHeight = 0;
        // Area height depends on direction: 1 and 3 use the area height, and 2 and 4 use the area
        // width.
        if (m_iDirection == 1
            || m_iDirection == 3) {
            iAreaHeight = m_iPageModePrintAreaHeight;
        } else if (m_iDirection == 2
            || m_iDirection == 4) {
            iAreaHeight = m_iPageModePrintAreaWidth;
        }

        // If the line holds characters rising above the device baseline, the extra height is fed
        // before printing. For example, a baseline of 20 with a line reaching 40 dots above gives
        // an adjustment of 20.
        if(m_iAboveBaseLineDots > iBaseLineDots) {
            iAboveAdjustment = m_iAboveBaseLineDots - iBaseLineDots;
        }
		// When the baseline plus that adjustment would pass the area height, the baseline is
		// pinned to the area height and the line is not written. The buffer is replaced with an
		// empty one, the strike-through helper restarts, and the method returns without resetting
		// cursors, line maxima or m_bFirstLine.
		if(m_iCurrentBaseLine + iAboveAdjustment > iAreaHeight) {//印字領域からはみ出してはいけない
		    m_iCurrentBaseLine = iAreaHeight;

            m_objBufferData = null;
            m_objBufferData = new UnicodeByteArray();
	        if(m_objDeviceCapabilityStruct
	                instanceof ExtentionFontDeviceCapabilityStruct) {
                int iStationIndex = m_objCurrentPrinterSetting.getStation();
                if(iStationIndex == 1){
                    iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
                }

                int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct)
                        .getFlexibleFontCodePage(iStationIndex,m_objCurrentPrinterSetting.getFontIndex());
                if(iCodePage != -1) {
                	m_objBufferData.setCodePage(iCodePage);
                }else {
                	m_objBufferData
                		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }
            }else {
            	m_objBufferData
            		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
            ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
		    if(m_iKanjiSet == 0)
                ((UnicodeByteArray) m_objBufferData).setKanjiMode(0);
            // 次行の準備
            m_objESCStrikeThrough.initialize();
            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
		    return;
		}

		//取消線
        if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
            // Pending strike-through for this line is written into the buffer before it is
            // wrapped, followed by the attribute command. The helper then restarts for the next
            // line with the current attributes.
            m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(
            		((UnicodeByteArray)m_objBufferData).getCharacterTable()));
            m_objBufferData.append(getAttributeCommand());
        }
        m_objESCStrikeThrough.initialize();
        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

        // The feed after the line is the larger of the requested feed and the below-baseline dots,
        // plus any underline overflow. For example, a request of 30 with 6 dots below gives 30.
        iBelowAdjustment = iLineFeedDots;
        if(m_iBelowBaseLineDots > iBelowAdjustment) {
            iBelowAdjustment = m_iBelowBaseLineDots;
        }

        //その段にアンダーラインが存在する場合、行間からアンダーラインの分のスキップを設定する
        int iAddedUnderLineDots = 0;
        // Underline dots are added only where the line spacing minus the tallest character leaves
        // too little room. With underline 3 and tallest 24, spacing 30 gives a difference of 6 and
        // adds 0 dots, spacing 25 gives 1 and adds 2 dots, and spacing 24 or less adds all 3.
        if(m_iUnderLineDots != 0) {
            int iUnderLineDifference
                = m_objCurrentPrinterSetting.getLineSpacing()
                    - m_iMaxCharHeightDots;
            if(iUnderLineDifference <= 0) {
                iAddedUnderLineDots = m_iUnderLineDots;
            } else if(iUnderLineDifference < m_iUnderLineDots) {
                iAddedUnderLineDots = m_iUnderLineDots - iUnderLineDifference;
            } else {
                iAddedUnderLineDots = 0;
            }
        }
        iBelowAdjustment += iAddedUnderLineDots;
        // Only the first line with no alignment starts at m_iHorizontalPosition; every other line
        // starts at 0.
        if(m_iAlignment == -1 && m_bFirstLine) {
            //１行目のときだけ設定された横位置に移動して印字
            iPosition = m_iHorizontalPosition;
        }

        // Only the first line carries the print direction command and an absolute vertical
        // position of m_iVerticalPosition plus the baseline dots. Later blocks move vertically
        // only by relative unit feeds.
        if(m_bFirstLine) {
          objBufferData.append(// 正順印字にセットするコマンド
          	createPrintDirectionCommand(true));
          // 開始行目で先頭にセーブするデータを設定します。
          objBufferData.append(
              createVerticalPositionCommand(
                  m_iVerticalPosition
                      + iBaseLineDots, true));
        }
		if(iAboveAdjustment != 0) {
              objBufferData.append(
                  m_objCommandCreator.getCommandUnitFeed(iAboveAdjustment));
		}

        objBufferData.append(
            createHorizontalPositionCommand(iPosition, true));

        // Block order: direction and vertical position on the first line, the above-baseline feed
        // when non-zero, the horizontal position, the line's bytes, then the below feed. The
        // baseline moves by both feeds.
        objBufferData.append(m_objBufferData.getBytes());
        objBufferData.append(m_objCommandCreator.getCommandUnitFeed(iBelowAdjustment));
        m_iCurrentBaseLine += iAboveAdjustment + iBelowAdjustment;

        m_listPageModeData.add(objBufferData);
        // A fresh buffer and line state follow. m_iAboveBaseLineDots restarts from the setting's
        // current above-baseline value rather than 0, and m_bFirstLine becomes false.
        m_objBufferData = new UnicodeByteArray();
        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
            int iStationIndex = m_objCurrentPrinterSetting.getStation();
            if(iStationIndex == 1){
                iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
            }

            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct)
                    .getFlexibleFontCodePage(iStationIndex,m_objCurrentPrinterSetting.getFontIndex());
            if(iCodePage != -1) {
            	m_objBufferData.setCodePage(iCodePage);
            }else {
            	m_objBufferData
            		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        }else {
        	m_objBufferData
        		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
        }
        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
	    if(m_iKanjiSet == 0)
            ((UnicodeByteArray) m_objBufferData).setKanjiMode(0);
        m_iWidthCursor = 0;

        m_iMaxCharHeightDots           = 0;
        m_iUnderLineDots               = 0;
        m_iAboveBaseLineDots
            = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
        m_iBelowBaseLineDots           = 0;
        m_iFeedValue                   = 0;
        m_bFirstLine                   = false;
    }

    /**
     * 以前に保存したバッファの内容に戻します。
     *
     */
    @Override
    protected void undoPageModeData() {
        // Restores the state kept by savePageModeData. The list becomes a clone of the saved list,
        // which is shallow, so its elements are shared with the saved copy. The buffer becomes a
        // new UnicodeByteArray holding the saved bytes, with its code page and device info name
        // set again.
        m_listPageModeData.clear();
        m_listPageModeData = null;
        m_listPageModeData = (ArrayList)m_listCopyPageModeData.clone();
        m_objBufferData =
        	new UnicodeByteArray(m_objCopyBufferData.getBytes());
        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
            int iStationIndex = m_objCurrentPrinterSetting.getStation();
            if(iStationIndex == 1){
                iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
            }
            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct)
                    .getFlexibleFontCodePage(iStationIndex,m_objCurrentPrinterSetting.getFontIndex());
            if(iCodePage != -1) {
            	m_objBufferData.setCodePage(iCodePage);
            }else {
            	m_objBufferData
            		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        }else {
        	m_objBufferData
        		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
        }
        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

        // Strike-through data is undone and the print struct's counts are reset. The cursors,
        // feed, page size and line maxima return to their saved values, and the snapshot is then
        // discarded, so a later undo would restore the emptied snapshot.
        m_objESCStrikeThrough.undoStrikeThroughData();
        m_objPrintStruct.resetCountData();
        
        m_iFeedValue                   = m_iCopyFeedValue;
        m_iPageModeHeight              = m_iCopyPageModeHeight;
        m_iPageModeWidth               = m_iCopyPageModeWidth;
        m_iWidthCursor                 = m_iCopyWidthCursor;
        m_iWidthCharCursor             = m_iCopyCursorPosition;
        m_iHeightCursor                = m_iCopyHeightCursor;
        m_iUnderLineDots               = m_iCopyUnderLineDots;
        m_iMaxCharHeightDots           = m_iCopyMaxCharHeightDots;
        m_iAboveBaseLineDots           = m_iCopyAboveBaseLineDots;
        
        flushSavedPageModeData();
    }
   /**
     * バッファデータをリストに追加し、新しいバッファを用意します。
    */
    @Override
    protected void addDataBufferToList() {
	        // Moves the buffer into the list as it is, with none of CRLF's positioning or feeds,
	        // then sets up a fresh buffer by the usual code page rule.
	        m_listPageModeData.add(m_objBufferData);
	        m_objBufferData = new UnicodeByteArray();
	        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
                int iStationIndex = m_objCurrentPrinterSetting.getStation();
                if(iStationIndex == 1){
                    iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
                }

                int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct)
                        .getFlexibleFontCodePage(iStationIndex,m_objCurrentPrinterSetting.getFontIndex());
                if(iCodePage != -1) {
                	m_objBufferData.setCodePage(iCodePage);
                }else {
                	m_objBufferData
                		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }
             }else {
            	 m_objBufferData
            		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
             }
            ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
            if(m_iKanjiSet == 0)
                ((UnicodeByteArray) m_objBufferData).setKanjiMode(0);
    }
    
    /**
     * 印字データをバッファリングします。
     *
     * @param strData 実データ文字列
     * @param iOffset 実データオフセット位置
     * @param iEnd 実データ終端位置
     * @return バッファフラグ
     */
    @Override
    protected int appendActualStringData(String strData, int iOffset, int iEnd) {
        // Flushes the run strData[iOffset, iEnd) into the buffer and the strike-through helper. An
        // iOffset of -1 means no run is open, and nothing is added. Every caller stores the
        // returned -1 back into iOffset, which closes the run. For example, offset 5 and end 8 on
        // "abcdeXYZ" append "XYZ".
        if(iOffset != -1) {
            // Exceptions from the append calls are caught and dropped, and the method still
            // returns -1.
            try {
                // 漢字バッファフラグの状態により、振り分けます。
                if(m_bKanjiMode) {  // セットされている場合
                    // In kanji mode on station 1 at density 0, each character of the run is
                    // replaced by '?' and the length is kept, so "XYZ" becomes "???".
                    if (m_objCurrentPrinterSetting.getStation() == 1
                            && m_iDensity == 0) {
                        // 1倍密度のときは、文字を '?' に置き換えて追加します。
                        String strTmp = strData.substring(iOffset, iEnd);
                        int iLen = strTmp.length();
                        strTmp = "";
                        for (int i = 0; i < iLen; i++) {
                            strTmp = strTmp + "?";
                        }
	                    ((UnicodeByteArray)m_objBufferData)
	                            .append_Kanji( strTmp, m_iKanjiSet );
	                    m_objESCStrikeThrough.addStrikeThroughData(
	                            strTmp, m_bKanjiMode);
                    } else {
		        	    ((UnicodeByteArray)m_objBufferData)
				    	    	.append_Kanji(
		                            strData.substring(iOffset, iEnd), m_iKanjiSet );
	                    m_objESCStrikeThrough.addStrikeThroughData(
			                strData.substring(iOffset, iEnd), m_bKanjiMode);
                    }
	            } else {		
	                ((UnicodeByteArray)m_objBufferData)
			                .append_Unicode(strData.substring(iOffset, iEnd));
	                m_objESCStrikeThrough
	                        .addStrikeThroughData(strData.substring(iOffset, iEnd), m_bKanjiMode);
		        }
	        } catch(Exception e) {
	        }
        }

        // バッファフラグにfalseをセットします。
        return -1;
    }
    
    /**
     * 印字データをコマンドデータとともにバッファリングします。
     *
     * @param strData 実データ文字列
     * @param iOffset 実データオフセット位置
     * @param iEnd 実データ終端位置
     * @param abyReplaceCommand 実データの直前に追加を行うコマンドデータ
     * @return バッファフラグ
     */
    protected int appendActualStringData(String strData, int iOffset, int iEnd, byte[] abyReplaceCommand) {
    	// Without a replacement command this is the plain flush. With one, the run's first
    	// character is the registered character: its command bytes are appended in its place and
    	// the helper gets a space for it. The rest of the run, from iOffset + 1, is then appended
    	// by mode. For example, run "#AB" with command C writes C followed by "AB".
    	if(abyReplaceCommand == null || abyReplaceCommand.length == 0) {
            return appendActualStringData(strData, iOffset, iEnd);
    	}

        if(iOffset != -1) {
            try {
                // 漢字バッファフラグの状態により、振り分けます。
                if(m_bKanjiMode) {  // セットされている場合
                    // On station 1 at density 0 in kanji mode the command is not written, and the
                    // whole run, first character included, becomes '?' characters.
                    if (m_objCurrentPrinterSetting.getStation() == 1
                            && m_iDensity == 0) {
                        // 1倍密度のときは、文字を '?' に置き換えて追加します。
                        String strTmp = strData.substring(iOffset, iEnd);
                        int iLen = strTmp.length();
                        strTmp = "";
                        for (int i = 0; i < iLen; i++) {
                            strTmp = strTmp + "?";
                        }
		                ((UnicodeByteArray)m_objBufferData)
		                		.append_Kanji( strTmp, m_iKanjiSet );
	                    m_objESCStrikeThrough.addStrikeThroughData(
		                		strTmp, m_bKanjiMode);
                    } else {
                    	// 先頭の文字は置き換えコマンドとして追加します。
                    	((UnicodeByteArray)m_objBufferData).append(abyReplaceCommand);
	                	m_objESCStrikeThrough.addStrikeThroughData(
				                                 ' ', m_bKanjiMode);
		        	    ((UnicodeByteArray)m_objBufferData)
				    	    	.append_Kanji(
				    	    	    strData.substring(iOffset + 1, iEnd), m_iKanjiSet );
	                    m_objESCStrikeThrough.addStrikeThroughData(
	                            strData.substring(iOffset + 1, iEnd), m_bKanjiMode);
                    }
	            } else {
                        	((UnicodeByteArray)m_objBufferData).append(abyReplaceCommand);
		                m_objESCStrikeThrough
		                        .addStrikeThroughData(' ', m_bKanjiMode);
				((UnicodeByteArray)m_objBufferData)
						.append_Unicode(strData.substring(iOffset + 1, iEnd));
	                    m_objESCStrikeThrough
	                            .addStrikeThroughData(strData.substring(iOffset + 1, iEnd), m_bKanjiMode);
		        }
	        } catch(Exception e) {
	        }
	    }

	    // バッファフラグにfalseをセットします。
	    return -1;
    }

    /**
     * 埋め込みバーコード属性を解析し、バーコードデータをバッファに追加します。<br>
     *
     * @param iNumber					バーコードデータの先頭となるデータ要素のインデックス。
     * @param strAttribute				エンコーディング属性です。
     * @param bThrowException			例外を戻すかを示す値。
     * @return 空のバイト配列
     * @exception PrinterCommandException					コマンド生成失敗。
     *
     */
    @Override
    protected byte[] createBarCodeCommand( int iNumber, String strAttribute,
            boolean bThrowException )
            throws PrinterCommandException {
        // Parses an embedded barcode attribute and hands the resulting command struct to
        // appendBarcodeData. The return value is always an empty array. A failure either throws
        // PrinterCommandException or returns early, depending on bThrowException.
        boolean bFunction;
        int iPageModePrintDirection;
        int iStationIndex;
        int iAreaWidth = 0;
        int iSymbology, iHeight, iWidth, iAlignment, iTextPosition;
        int iOffset[]; // 文字列分析
        int iStartIndex, iEndIndex; // 文字列分析
        BarCodeCommandStruct objCommandStruct;

        // バーコード印字のサポートの状態を保持します。
        iStationIndex = m_objCurrentPrinterSetting.getStation();
        if(iStationIndex == 1) {
            iStationIndex =
                m_objCurrentPrinterSetting.getSlipSelection();
        }
		// Both capabilities must be true for the station, and & on booleans evaluates both calls.
		// An unsupported station returns an empty array with no exception, whatever
		// bThrowException says.
		bFunction =
			m_objPrinterCommonProperties.getCapStnBarCode(iStationIndex)
				& m_objPrinterCommonProperties.getCapStnPageModeBarCode(iStationIndex);
        if(bFunction == false) {
            return new byte[0];
        }

        // カレント印字方向を取得します。
        iPageModePrintDirection = getPrintDirection();
        // Directions outside 1 to 4 return an empty array.
        if (iPageModePrintDirection == 1
            || iPageModePrintDirection == 3) {
            iAreaWidth = m_iPageModePrintAreaWidth;
        } else if (iPageModePrintDirection == 2
            || iPageModePrintDirection == 4) {
            iAreaWidth = m_iPageModePrintAreaHeight;
        } else {
            return new byte[0];
        }

        // スリップステーションは、バーコードをサポートしません。
        if(iStationIndex == 4) {
            return new byte[0];
        }
        // コマンド生成エラーが発生した場合に備え、コマンドデータを独立させます。       
        ByteArray objCommandData = new UnicodeByteArray();
        // set codepage 
        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct)
                    .getFlexibleFontCodePage(iStationIndex,
                    m_objCurrentPrinterSetting.getFontIndex());
            if(iCodePage != -1) {
            	objCommandData.setCodePage(iCodePage);
            }else {
            	objCommandData
            		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        } else {
        	objCommandData
        		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
        }

        // print string
        if(m_iWidthCharCursor != 0) {
            objCommandData.append("\n");// 改行コードを加えます。
        }

        // 文字列分析
        String cSymbology = "s";
        String cHeight = "h";
        String cWidth = "w";
        String cAlignment = "a";
        String cTextPosition = "t";
        String cStartData = "d";
        String cEndData = "e";
        iOffset = new int[1];
        iOffset[0] = 0;

        // The attribute must begin with 's' and end with 'e'. parseBarCodeAttribute reads each
        // value between one marker and the next, in the order s, h, w, a, t, d, and advances the
        // shared iOffset so that each call starts where the previous one stopped.
        if(strAttribute.startsWith(cSymbology)
            && strAttribute.endsWith(cEndData)) {

            // 属性文字列を s, h, w, a, t, d, e の区切りで分割します。
            iSymbology
                = parseBarCodeAttribute(
                    strAttribute, cSymbology, cHeight, iOffset);
            iHeight
                = parseBarCodeAttribute(
                    strAttribute, cHeight, cWidth, iOffset);
            iWidth
                = parseBarCodeAttribute(
                    strAttribute, cWidth, cAlignment, iOffset);
            iAlignment
                = parseBarCodeAttribute(
                    strAttribute, cAlignment, cTextPosition, iOffset);
            iTextPosition
                = parseBarCodeAttribute(
                    strAttribute, cTextPosition, cStartData, iOffset);

            // After the last parse, iOffset[0] is the start index, and the data runs from one past
            // it up to, but not including, the final character. If iOffset[0] points at the 'd' of
            // "...dABCe", the data is "ABC". A negative symbology or start, a non-positive height
            // or width, or a start past the end is rejected.
            iStartIndex = iOffset[0];
            iEndIndex = strAttribute.length() - 1;

            if(iSymbology < 0
                || iHeight <= 0 || iWidth <= 0 || iStartIndex < 0
                || iEndIndex < 0
                || iStartIndex > iEndIndex) {
                if(bThrowException) {
                    throw new PrinterCommandException(
                        JposConst.JPOS_E_ILLEGAL,
                        "Barcode print is not supported.");
                } else {
                    return new byte[0];
                }
            }

            // バーコードデータ文字列を保持します。
            String strBarCodeData
                = strAttribute.substring(iStartIndex + 1, iEndIndex);

            // カレント印字の回転機能を保持します。
            int iRotationMode
                = m_objCurrentPrinterSetting.getRotationMode();

            BaseBarCodeCommandCreator objBarCodeCommandCreator = null;

            // The symbology is set on the printer service before the creator is built. The creator
            // is then given the station's DPI, line width and maximum page height.
            try {
                // シンボルの状態を保持します。
                m_objCommonPrinterService
                    .setBarCodeSymbology(iSymbology);

                // バーコードクラスを生成します。
                objBarCodeCommandCreator =
                    m_objCommonPrinterService.createBarCodeInstance(
                        iStationIndex, iHeight, iWidth,
                        iAlignment, iTextPosition, iRotationMode);

                PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;
                // プリンターのDPIXとDPIYとを設定ファイルの値から得る。
                objBarCodeCommandCreator.setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(
                        iStationIndex));
                objBarCodeCommandCreator.setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(
                        iStationIndex));
                
                objBarCodeCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
                objBarCodeCommandCreator.setPrintAreaY(
                        m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex));
                
                // HRI text size is reserved unless the text position is -11. Its width is the
                // default character width times the data length, and its height is the station's
                // line height. For example, width 12 with data "12345" gives 60.
                if (iTextPosition != -11) {
                    // HRI文字を印字する場合のサイズを設定します。
                    objBarCodeCommandCreator.setHRIFontSizeX(
                            m_objDeviceCapabilityStruct
                            .getDefaultCharWidth(iStationIndex) * strBarCodeData.length());
                    objBarCodeCommandCreator.setHRIFontSizeY(
                    		pcpObject.getStnLineHeight(iStationIndex));                    
                } else {
                	objBarCodeCommandCreator.setHRIFontSizeX(0);
                	objBarCodeCommandCreator.setHRIFontSizeY(0);
                }
                // バーコードクラスを使用し、バーコードデータを作成します。
                byte[] abyBarCodeData
                    = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
                // バーコードコマンドを作成します。
                objCommandStruct
				    = objBarCodeCommandCreator
						.createBarCodeCommand(
				                iSymbology,
				                abyBarCodeData,
				                false);
                // The command struct goes to appendBarcodeData with the current setting and the
                // common properties, and nothing comes back through this method's result.
                appendBarcodeData(
                		objCommandStruct,
                        m_objCurrentPrinterSetting,
                        m_objPrinterCommonProperties);
            } catch(IllegalParameterException ex1) {
                // Parameter and barcode errors become PrinterCommandException only when
                // bThrowException is set. A PrinterCommandException passes through unchanged, and
                // any other exception gives an empty result without a throw.
                if(bThrowException) {
                    throw new PrinterCommandException(
                        JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            } catch(PrintBarCodeException ex2) {
                if(bThrowException) {
                    throw new PrinterCommandException(
                        JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            } catch (PrinterCommandException pcex){
                throw pcex;
            }
            catch (Exception e){
                return new byte[0];
            }
        } else {  // バーコードの属性文字列の開始／終了のデータ部分が異常
            if(bThrowException) {
                throw new PrinterCommandException(
                    JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification.");
            }

            return new byte[0];
        }

        return new byte[0];
    }

    /**
     * PageModeのデータを保存し、リストPageModeDataを保存用リストにコピーします。
     *
     */
    @Override
    protected void savePageModeData() {
        // Snapshots the list as a shallow clone with shared elements, a copy of the buffer's
        // bytes, the strike-through helper's data, and the cursor, feed and line values that
        // undoPageModeData restores.
        m_listCopyPageModeData.clear();
        m_listCopyPageModeData = null;
        m_listCopyPageModeData
                = (ArrayList)m_listPageModeData.clone();
        m_objCopyBufferData =
        	new UnicodeByteArray(m_objBufferData.getBytes());
        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
            int iStationIndex = m_objCurrentPrinterSetting.getStation();
            if(iStationIndex == 1){
                iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
            }
            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct)
                    .getFlexibleFontCodePage(iStationIndex,m_objCurrentPrinterSetting.getFontIndex());
            if(iCodePage != -1) {
            	m_objBufferData.setCodePage(iCodePage);
            }else {
            	m_objBufferData
            		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        }else {
        	m_objBufferData
        		.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
        }
        ((UnicodeByteArray)m_objCopyBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
        
        m_objESCStrikeThrough.saveStrikeThroughData();//取消線

        m_iCopyFeedValue               = m_iFeedValue;
        m_iCopyPageModeHeight          = m_iPageModeHeight;
        m_iCopyPageModeWidth           = m_iPageModeWidth;
        m_iCopyPrintDirection          = m_iDirection;
        m_iCopyWidthCursor             = m_iWidthCursor;
        m_iCopyCursorPosition          = m_iWidthCharCursor;
        m_iCopyHeightCursor            = m_iHeightCursor;
        m_iCopyAboveBaseLineDots       = m_iAboveBaseLineDots;

        m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;
        m_iCopyUnderLineDots = m_iUnderLineDots;
    }

    /**
     * ページモードでセーブするコピーデータをクリアします。
     * 変数を初期化し、リストをクリアします
     *
     */
    @Override
    protected void flushSavedPageModeData() {
        // Discards the snapshot: an empty list, an empty copy buffer with code page -1 and an
        // empty device info name, a cleared strike-through save, and zeroed copied values.
        m_listCopyPageModeData.clear();
        m_listCopyPageModeData = null;
        m_listCopyPageModeData = new ArrayList();
        m_objCopyBufferData = null;
        m_objCopyBufferData = new UnicodeByteArray(0);
        m_objCopyBufferData.setCodePage(-1);
        ((UnicodeByteArray)m_objCopyBufferData).setDeviceInfoName("");
        m_objESCStrikeThrough.flushSavedStrikeThroughData();//取消線

        m_iCopyFeedValue               = 0;
        m_iCopyPageModeHeight          = 0;
        m_iCopyPageModeWidth           = 0;
        m_iCopyWidthCursor             = 0;
        m_iCopyCursorPosition          = 0;
        m_iCopyHeightCursor            = 0;
        m_iCopyAboveBaseLineDots       = 0;

        m_iCopyMaxCharHeightDots = 0;
        m_iCopyUnderLineDots = 0;
    }

    /**
     * 文字が2バイト文字として印字されるかをチェックします。
     *
     * @param cCharacter 文字
     * @param iKanjiSet 漢字コードページ
     * @param iCurrentCharset 現在選択されている文字セット
     * @return 2バイト文字の場合は true
     */

    protected boolean check2ByteCharUnicode(
                                  char cCharacter,
                                  int iKanjiSet,
                                  int iCurrentCharset) {

        // Returns true when the character would print as a 2-byte character of the kanji set.
        // Unless the current charset is 997, it must equal iKanjiSet; for example, kanji set 932
        // with any other current charset gives false at once.
        if(iCurrentCharset != 997
            && iKanjiSet != iCurrentCharset) {
            return false;
        }

        boolean bRet = false;

        // The character is encoded with the Java charset that the switch pairs with the kanji set.
        // For 932 and 950 a 2-byte result alone means true, and any other length means false. An
        // encoding exception leaves the result false, and any other kanji set, including 0, gives
        // false.
        switch(iKanjiSet) {
            case 932 :
                try {
		            char[] acData = new char[1];
		            acData[0] = cCharacter;
		            byte[] abyData = null;
		            abyData = new String(acData).getBytes("MS932");
                    if(abyData.length == 2) {
		                    bRet = true;
                    }
                } catch(Exception e) {
                }
                break;
            case 936:
              try {
		        char[] acData = new char[1];
		        acData[0] = cCharacter;
		        byte[] abyData = null;
                // For 936 the charset is GB2312 when the device's two-byte character value is 8,
                // and GB18030 otherwise. Two-byte and 4-byte results are then filtered by
                // check2ByteChar and check4ByteChar.
                if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
                    abyData = new String(acData).getBytes("GB2312");
                } else {
                    abyData = new String(acData).getBytes("GB18030");
                }
		        if (abyData.length == 2) {
                    bRet = check2ByteChar(acData[0], abyData);
                } else if (abyData.length == 4) {
                    bRet = check4ByteChar(acData[0], abyData);
                } else {
                    bRet = false;
                }
              } catch(Exception e) {
              }
                break;
            case 950:
                try {
                    char[] acData = new char[1];
                    acData[0] = cCharacter;
                    byte[] abyData = null;
                    abyData = new String(acData).getBytes("MS950");
                    if(abyData.length == 2) {
                        bRet = true;
                    }
                } catch(Exception e) {
                }
                break;
            default:
                break;
        }

        return bRet;
    }

    /**
     * 文字の属性をリセットします。
     *
     */
    @Override
    protected void resetCharacterAttributes() {
        // Restores the default attributes: bold, italic, reverse video and underline off, color 1,
        // scale 1 by 1, and no alignment (-1). It also leaves kanji mode, so the next run starts
        // as Unicode.
        m_bBold = false;
        m_iUnderLineThickness = 0;
        m_bItalic = false;
        m_iColor = 1;
        m_bReverseVideo = false;
        m_aiFontSize[0] = 1;
        m_aiFontSize[1] = 1;

        m_iAlignment = -1;
        m_bKanjiMode = false;
    }

    @Override
    public byte[] getPageModeData() {
        // Assembles the page: a print-area command for the page-mode rectangle, a bold command
        // when emphasis is on, and then every stored block in list order.
        ByteArray objOutputData = new ByteArray();

        int iLineFeedDots = 0;
        boolean bFirst = true;

        Iterator iteratorElement;
        int iStationIndex = m_iStationIndex;
        Rectangle objArea = new Rectangle();

        // 印字領域を指定します。
        objArea.x = m_iPageModePrintAreaX;
        objArea.y = m_iPageModePrintAreaY;
        objArea.width = m_iPageModePrintAreaWidth;
        objArea.height = m_iPageModePrintAreaHeight;
        objOutputData.append(
            m_objCommandCreator.getCommandPageModePrintArea(objArea));

        // 太字の設定がオンの時のみ、ここで出力します。
        if (m_bEmphasis) {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(
                m_objCommandCreator.getCommandBold(
                    iFontIndex, true,
                    0, 0, 0, iStationIndex));
        }
        
        if(m_listPageModeData.size() != 0) {
            // 以前までのデータを変換し出力データとします。
            Object obj;
            iteratorElement = m_listPageModeData.iterator();
            while (iteratorElement.hasNext()) {
                obj = iteratorElement.next();
                // Only ByteArray entries are written. Each UnicodeByteArray entry updates the
                // printer setting's Unicode table, international set and kanji mode, so after the
                // loop these match the last such entry.
                if(obj instanceof ByteArray) {
                    objOutputData
                        .append(((ByteArray)obj).getBytes());
		            if(obj instanceof UnicodeByteArray) {
                        m_objCurrentPrinterSetting
	                        .setCharacterTableForUnicode(
	                            ((UnicodeByteArray)obj).getCharacterTable());
    	                m_objCurrentPrinterSetting
	                        .setInternationalCharForUnicode(
	                            ((UnicodeByteArray)obj).getInternationalCharset());
                        m_objCurrentPrinterSetting
                            .setKanjiModeForUnicode(
                                ((UnicodeByteArray)obj).getKanjiMode());		
    		        }
                }
            }
        }
        // 印字文字がない場合は、空白を1文字出力します。
        if( m_objPrintStruct == null || m_objPrintStruct.getCharPrintedCount() == 0 ) {
            // With no print struct, as after flushPageModeData, or with no printed characters, a
            // single space is written between print direction commands 2 and 1. The space is added
            // only when some font index matches the default width and height; otherwise nothing is
            // added.
            boolean bFound = false;
            int iDefaultFontIndex = 0;
            int iDefaultFontWidth
                        = m_objDeviceCapabilityStruct
                            .getDefaultCharWidth(iStationIndex);
            int iDefaultFontHeight
                        = m_objDeviceCapabilityStruct
                            .getDefaultCharHeight(iStationIndex);

            CharacterInformationStruct objFont = null;
            do{
                objFont
                    = m_objDeviceCapabilityStruct.getFontInfo(
                        iDefaultFontIndex,iStationIndex);

                if(objFont != null && objFont.getWidth() == iDefaultFontWidth
                    && objFont.getHeight() == iDefaultFontHeight) {
                    //デフォルトの文字を発見
                    bFound = true;
                    break;
                }else {
                    iDefaultFontIndex++;
                }

            }while(objFont != null);

            if(bFound){
                ByteArray objDummy = new ByteArray();
                objDummy.append(m_objCommandCreator.getCommandPageModePrintDirection(2));
                objDummy.append(0x20);
                objDummy.append(m_objCommandCreator.getCommandPageModePrintDirection(1));
                objOutputData.append(objDummy.getBytes());
            }
        }
        return objOutputData.getBytes();

    }
    
    /**
     * 2バイトにエンコードされた文字が印字可能かをチェックします。
     *
     * @param cText 文字
     * @param abyText エンコードされた文字
     * @return 印字可能な場合は true
     */

    protected boolean check2ByteChar(
                                  char cText,
                                  byte[] abyText) {

        boolean bRet = false;

        // The GB2312 or GB18030 rules are chosen by the same two-byte character value (8) that
        // picked the encoder.
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            bRet = check2ByteCharForGB2312(
                    cText,
                    abyText);
        } else {
            bRet = check2ByteCharForGB18030(
                    cText,
                    abyText);

        }



        return bRet;
    }
    
    /**
     * 4バイトにエンコードされた文字が印字可能かをチェックします。
     *
     * @param cText 文字
     * @param abyText エンコードされた文字
     * @return 印字可能な場合は true
     */

    protected boolean check4ByteChar(
                                  char cText,
                                  byte[] abyText) {

        boolean bRet = false;

        // When that value is 8, a 4-byte result returns false; otherwise the GB18030 4-byte rules
        // apply.
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
        	bRet = false;
        } else {
            bRet = check4ByteCharForGB18030(
                    cText,
                    abyText);
        }
        

        return bRet;
    }
    
    
    /**
     * GB2312 の2バイト文字が印字可能かをチェックします。
     *
     * @param cText 文字
     * @param abyText エンコードされた文字
     * @return 印字可能な場合は true
     */

    protected boolean check2ByteCharForGB2312(
                                  char cText,
                                  byte[] abyText) {

		// Java bytes are signed, so each (byte) constant above 0x7f is negative, and the
		// comparisons order values as signed bytes: (byte)0xa1 is -95 and (byte)0xf8 is -8. Lead
		// or trail bytes outside the accepted ranges and the rejected cells listed below return
		// false; anything not rejected returns true.
		if (abyText[0] < (byte)0xa1) {
    		return false;
		}
		if (abyText[0] >= (byte)0xf8) {
    		return false;
		}
		if (abyText[1] < (byte)0xa0) {
    		return false;
		}
    	if (abyText[1] == (byte)0xa0 || abyText[1] == (byte)0xff) {
    		return false;
    	}
		// Row 0xa2 rejects trail bytes from 0xa0 to 0xb0 and from 0xfd up. The rows that follow
		// reject their own trail ranges in the same way.
		if (abyText[0] == (byte)0xa2) {
        	if (abyText[1] >= (byte)0xa0 && abyText[1] <= (byte)0xb0) {
	    		return false;
    		}
			if ((abyText[1] == (byte)0xe3) && (abyText[1] == (byte)0xe4)) {
		    	return false;
    		}
    		if ((abyText[1] == (byte)0xef) && (abyText[1] == (byte)0xf0)) {
		    	return false;
    		}
    		if ((abyText[1] >= (byte)0xfd )) {
	    		return false;
    		}
    	}
		if (abyText[0] == (byte)0xa4) {
        	if (abyText[1] >= (byte)0xf4) {
	    		return false;
    		}
    	}
    	if (abyText[0] == (byte)0xa5) {
        	if (abyText[1] >= (byte)0xf7) {
	    		return false;
    		}
    	}
    	if (abyText[0] == (byte)0xa6) {
        	if (abyText[1] >= (byte)0xb9 && abyText[1] <= (byte)0xc0) {
	    		return false;
    		}
        	if (abyText[1] >= (byte)0xd9) {
	    		return false;
    		}
    	}
        if (abyText[0] == (byte)0xa7) {
            if (abyText[1] >= (byte)0xc2 && abyText[1] <= (byte)0xd0) {
                return false;
            }
            if (abyText[1] >= (byte)0xf2) {
                return false;
            }
     	}
		if (abyText[0] == (byte)0xa8) {
        	if (abyText[1] >= (byte)0xbb && abyText[1] <= (byte)0xc0) {
	    		return false;
    		}
        	if (abyText[1] >= (byte)0xc1 && abyText[1] <= (byte)0xc4) {
	    		return false;
    		}
        	if (abyText[1] >= (byte)0xea) {
	    		return false;
    		}
    	}
        if (abyText[0] == (byte)0xa9) { 
        	if (abyText[1] <= (byte)0xa3) { 
	    		return false;
    		}
        	if (abyText[1] >= (byte)0xf0) {
	    		return false;
    		}
    	}
    	// Lead bytes 0xaa through 0xaf are rejected whatever the trail byte is.
    	if ((abyText[0] >= (byte)0xaa) && ((abyText[0] <= (byte)0xaf))) {
    		return false;
    	}

    	return true;
    }
    
    /**
     * GB18030 の2バイト文字が印字可能かをチェックします。
     *
     * @param cText 文字
     * @param abyText エンコードされた文字
     * @return 印字可能な場合は true
     */

    protected boolean check2ByteCharForGB18030(
                                  char cText,
                                  byte[] abyText) {
    	// 私用領域の一部の文字は対象外とします。
    	if(cText >= 0xe766 && cText <= 0xe76b){
    		return false;
    	}
    	if(cText >= 0xe76d && cText <= 0xe78c){
    		return false;
    	}
    	if(cText >= 0xe797 && cText <= 0xe7c6){
    		return false;
    	}
    	if(cText >= 0xe7c9 && cText <= 0xe7e6){
    		return false;
    	}
    	if(cText >= 0xe7f4 && cText <= 0xe814){
    		return false;
    	}
    	
    	// Masking and then casting back to byte keeps the signed values, so the (byte) constants
    	// below compare in the same signed form. For example, lead 0xab with trail 0xb0 falls in
    	// the first rejected block and returns false.
    	int[] aiText = new int[2];
    	aiText[0] = (byte) (abyText[0] & 0xff);
    	aiText[1] = (byte) (abyText[1] & 0xff);
    	if ((aiText[0] >= (byte)0xaa && aiText[0] <= (byte)0xaf) &&
    		(aiText[1] >= (byte)0xa1 && aiText[1] <= (byte)0xfe)) {
    		return false;
    	}
    	if ((aiText[0] >= 0xf8 && aiText[0] <= 0xfd) &&
    		(aiText[1] >= 0xa1 && aiText[1] <= 0xfe)) {
    		return false;
    	}
    	// Lead bytes 0xa1 to 0xa7 with a trail byte from 0x40 to 0x7e are rejected. Trail bytes in
    	// that range are below 0x80 and compare as plain ints.
    	if ((aiText[0] >= (byte)0xa1 && aiText[0] <= (byte)0xa7) &&
    		(aiText[1] >= 0x40 && aiText[1] <= 0x7e)) {
    		return false;
    	}
    	
    	return true;

    }
    
    /**
     * GB18030 の4バイト文字が印字可能かをチェックします。
     *
     * @param cText 文字
     * @param abyText エンコードされた文字
     * @return 印字可能な場合は true
     */
    
    protected boolean check4ByteCharForGB18030(
                                  char cText,
                                  byte[] abyText) {

  	    // Accepts only the listed 4-byte forms. The first test matches one exact sequence, and the
  	    // others fix the first two bytes, require the third byte in a range and the fourth between
  	    // 0x30 and 0x39. For example, 0x81 0x39 0xF0 0x35 passes the second test, since its third
  	    // byte lies between 0xEF and 0xFE.
  	    int[] aiText = new int[4];
        aiText[0] = (byte) (abyText[0] & 0xff);
		aiText[1] = (byte) (abyText[1] & 0xff);
		aiText[2] = (byte) (abyText[2] & 0xff);
        aiText[3] = (byte) (abyText[3] & 0xff);

        
    	if	(	abyText[0] == (byte)0x81  &&	
    			abyText[1] == (byte)0x39  &&
    			abyText[2] == (byte)0xee  &&
    			abyText[3] == (byte)0x39){
    			return true;
    	}

    	if	(	(aiText[0] == (byte)0x81) 		&& 
    			(aiText[1] == 0x39) 			&& 
    			(aiText[2] >= (byte)0xef) 		&& 
    			(aiText[2] <= (byte)0xfe) 		&& 
    			(aiText[3] >= 0x30)				&&
    			(aiText[3] <= 0x39) )
    			{
    			return true;
    	}
    			
		// The last two tests take first byte 0xfe with second byte 0x30 or 0x39, a third byte from
		// 0x81 to 0xfe, and a fourth from 0x30 to 0x39. Any other sequence returns false.
		if	(	(aiText[0] == (byte)0xfe) 		&& 
				(aiText[1] == 0x30) 			&& 
    			(aiText[2] >= (byte)0x81) 		&& 
    			(aiText[2] <= (byte)0xfe) 		&& 
    			(aiText[3] >= 0x30) 			&& 
    			(aiText[3] <= 0x39))
    			{
    			return true;
    	}
				
		if	(	(aiText[0] == (byte)0xfe) 		&& 
				(aiText[1] == 0x39) 			&& 
    			(aiText[2] >= (byte)0x81) 		&& 
    			(aiText[2] <= (byte)0xfe) 		&& 
    			(aiText[3] >= 0x30) 			&& 
    			(aiText[3] <= 0x39))
    			{
    			return true;
    	}
				
    	return false;

    }
}
