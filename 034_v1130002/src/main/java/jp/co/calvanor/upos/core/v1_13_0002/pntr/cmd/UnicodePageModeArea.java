/*
 * Buffers Unicode text for a POS printer's page mode and turns it into device bytes.
 * appendPrintData walks the input one char at a time and measures each glyph in dots against the
 * page-mode area. It gathers runs of same-mode characters into a UnicodeByteArray and passes each
 * finished line to CRLF, which wraps it in position and feed commands and adds it to
 * m_listPageModeData. getPageModeData later joins that list behind a print-area command. Width and
 * height cursors, baseline extents, kanji mode and strike-through tracking are fields these
 * methods share, so the order in which they update them matters, and savePageModeData,
 * undoPageModeData and flushSavedPageModeData keep and discard a snapshot of that state.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CommonPageModeArea;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontDeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnicodeCharacterControl;

import jpos.JposConst;

/**
 * PageModeエリア(Unicode対応)を扱うクラス。
 *
 */
public class UnicodePageModeArea extends CommonPageModeArea
{
    //************************************************************
    // メンバ変数
    //************************************************************
    /**
     * デバイス情報ファイル名
     */
    private String m_strDeviceInfoFileName = "";

    /**
     * 拡張漢字セット
     */
    private int m_iKanjiSet = 0;

    /**
     * 2バイト文字を処理する場合はtrue
     */
    private boolean m_bKanjiMode = false;

    /**
     * UnicodeCharacterControlクラスのインスタンス
     */
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

    /**
     * UnicodeCharacterControlクラスのインスタンスを設定する。
     *
     * @param objUnicodeCharacterControl UnicodeCharacterControlクラスのインスタンス
     */
    public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl)
    {
        // Optional; while it is null, appendPrintData never takes the character-macro branch, and
        // every char goes through the ordinary measuring path.
        m_objUnicodeCharacterControl = objUnicodeCharacterControl;
    }

    //************************************************************
    // コンストラクタ
    //************************************************************
    /**
     * コンストラクタ
     *
     */
    public UnicodePageModeArea()
    {
        // Both the working buffer and its undo copy are created as UnicodeByteArray because the
        // rest of the class casts them to that type to call append_Unicode, append_Kanji and the
        // table getters.
        m_objBufferData = new UnicodeByteArray();
        m_objCopyBufferData = new UnicodeByteArray();
    }

    /**
     * デバイス情報ファイル名を設定する。
     *
     * @param strDeviceInfoFileName デバイス情報ファイル名
     *
     */
    public void setDeviceInfoFileName(String strDeviceInfoFileName)
    {
        // Stored only; it reaches a buffer when appendPrintData or one of the buffer-reset steps
        // next calls setDeviceInfoName on it.
        m_strDeviceInfoFileName = strDeviceInfoFileName;
    }

    /**
     * PageModeエリア内のデータをバッファに書き込む。
     *
     * @param strData          印字データ
     * @param objPrinterSetting 文字情報
     * @param objPrinterCommonProperties プリンタ共通情報
     *
     * @exception IllegalParameterException 引数がnullか無効な値の場合。
     * @exception PrinterCommandException データの追加に失敗した場合。
     */
    public void appendPrintData(String strData,
                                BasePrinterSetting objPrinterSetting,
                                PrinterCommonProperties objPrinterCommonProperties)
    throws IllegalParameterException,
           PrinterCommandException
    {
        // 引数のチェック
        if( null == strData )
        {
            // Arguments are checked in parameter order, so when several are null the first one is
            // reported; each uses code 1004 with the argument's name.
            throw new IllegalParameterException(1004,
                                                "strData");
        }
        if( null == objPrinterSetting )
        {
            throw new IllegalParameterException(1004,
                                                "objPrinterSetting");
        }
        if( null == objPrinterCommonProperties )
        {
            throw new IllegalParameterException(1004,
                                                "objPrinterCommonProperties");
        }

        boolean bCharFlag = false;
        // Takes the first of 932, 936 or 950 found in the list as the kanji set and ignores later
        // entries. If none appears, m_iKanjiSet keeps the value it already had, which starts at 0,
        // and 0 makes new buffers use kanji mode 0.
        int[] aiCharacterSet = objPrinterCommonProperties.getCharacterSetList();
        for(int i = 0; i < aiCharacterSet.length; i++)
        {
            switch(aiCharacterSet[i])
            {
                case 932:
                case 936:
                case 950:
                    bCharFlag = true;
                    m_iKanjiSet = aiCharacterSet[i];
                    break;
                default:
                    break;
            }
            if( bCharFlag )
            {
                break;
            }
        }

        // The kanji-set scan above still runs for empty data, but nothing is buffered and no
        // cursor, setting or snapshot is touched.
        if(strData.equals(""))
        {
            return;
        }

        //文字属性クラス設定
        setPrintSetting(objPrinterSetting);
        //PaperSorceの値を取得。スリップの時のみ
        int iPaperSource = m_objCurrentPrinterSetting.getStation();
        // Station 1 is replaced by the slip selection, so the font, baseline and code-page lookups
        // below use that paper source.
        if(iPaperSource == 1)
        {
            iPaperSource = m_objCurrentPrinterSetting.getSlipSelection();
        }

        initializePositionSetting();
        initializeLineSetting();
        m_objPrinterCommonProperties = objPrinterCommonProperties;
        // The baseline starts at the device's baseline dots for this paper source and is then
        // shifted by the vertical position; CRLF compares it with the area limit.
        m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(iPaperSource);
        // Limit値を取得
        int iLimitHeight = 0;
        int iLimitWidth = 0;
        // Directions 1 and 3 keep the area's width and height, and 2 and 4 swap them, so
        // iLimitWidth is the length of a printed line in either orientation. For any other
        // direction both limits stay 0.
        if( (m_iDirection == 1) ||
            (m_iDirection == 3) )
        {
            iLimitWidth = m_iPageModePrintAreaWidth;
            iLimitHeight = m_iPageModePrintAreaHeight;
        }
        else if( (m_iDirection == 2) ||
                 (m_iDirection == 4) )
        {
            iLimitWidth = m_iPageModePrintAreaHeight;
            iLimitHeight = m_iPageModePrintAreaWidth;
        }
        int iLineSpacing = m_objCurrentPrinterSetting.getLineSpacing();
        int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
        CharacterInformationStruct objCharInfo =
                m_objDeviceCapabilityStruct.getFontInfo(iFontIndex, iPaperSource);
        int iFontWidth = objCharInfo.getWidth();
        int iFontHeight = objCharInfo.getHeight();
        int iFontUnitBase = objCharInfo.getUnit();
        int iKanjiFontWidth = objCharInfo.getKanjiWidth();
        int iKanjiFontHeight = objCharInfo.getKanjiHeight();
        int iKanjiFontUnitBase = objCharInfo.getKanjiUnit();
        // 位置の設定
        if( -1 == m_iAlignment )
        {
            // With alignment -1 the text starts at the explicit horizontal position; otherwise the
            // width cursor keeps whatever value it already holds.
            m_iWidthCursor = m_iHorizontalPosition;
        }
        // The height cursor and the baseline both start from the vertical position, so the height
        // checks below measure from that offset and not from the top of the area.
        m_iHeightCursor = m_iVerticalPosition;
        m_iCurrentBaseLine += m_iVerticalPosition;
        // Doubleが設定されている場合は２倍する。
        if( 1 == m_iDensity )
        {
            // Density 1 doubles every horizontal measure: the limit, the cursor, and the font
            // widths whose unit base is 0. Example: a 512-dot area and a 12-dot font with unit 0
            // become a 1024 limit and a 24-dot step; a font with a nonzero unit keeps its width.
            iLimitWidth *= 2;
            m_iWidthCursor *= 2;
            if( 0 == iFontUnitBase )
            {
                iFontWidth *= 2;
            }
            if( 0 == iKanjiFontUnitBase )
            {
                iKanjiFontWidth *= 2;
            }
        }
        // Line state restarts on each call. m_bFirstLine makes the first CRLF emit direction and
        // vertical-position commands, and iStartChar -1 means no run of characters is pending.
        m_bFirstLine        = true;
        m_iCurrentFontWidth     = 0;
        m_iCurrentFontHeight    = 0;
        m_iCurrentFontUnit      = 0;
        int iStartChar = -1;
        int iCharCount = 0;
        int iScrollCount = 0;
        try
        {
            // コピー用変数を退避
            savePageModeData();

            // Code page for the buffer: an ExtentionFontDeviceCapabilityStruct's flexible-font
            // code page is used unless it is -1, else the common character set. The same choice is
            // repeated wherever this class creates a new buffer.
            if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
            {
                int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iPaperSource, objPrinterSetting.getFontIndex());
                if(iCodePage != -1)
                {
                    m_objBufferData.setCodePage(iCodePage);
                }
                else
                {
                    m_objBufferData.setCodePage(objPrinterCommonProperties.getCharacterSet());
                }
            }
            else
            {
                m_objBufferData.setCodePage(objPrinterCommonProperties.getCharacterSet());
            }

            ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
            ((UnicodeByteArray)m_objBufferData).setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());

            // Kanji set 0 forces kanji mode 0 in the buffer; otherwise the mode comes from the
            // printer setting's Unicode kanji mode.
            if(m_iKanjiSet == 0)
            {
                ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
            }
            else
            {
                ((UnicodeByteArray)m_objBufferData).setKanjiMode(objPrinterSetting.getKanjiModeForUnicode());
            }

            // Attributes are reset before the logo is expanded, so the data starts in default
            // bold, underline, size, reverse-video and alignment state.
            resetCharacterAttributes();
            // From here on everything scans the logo-expanded string, and iDataLength is its
            // length, not the length of strData.
            String strLogoAppended = appendLogo(strData);        //ロゴ付きデータを処理
            int iDataLength = strLogoAppended.length();

            // Strike Through管理クラスのための初期設定
            m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(iPaperSource));
            // Strike-through tracking is seeded with the original strData and the buffer's code
            // page, table, charset and kanji mode, then with the current attribute command, so a
            // later strike-through replay begins with the right attributes.
            m_objESCStrikeThrough.initialize(
                    strData,
                    m_objDeviceCapabilityStruct.getHeadType(iPaperSource),
                    m_objBufferData.getCodePage(),
                    ((UnicodeByteArray) m_objBufferData).getCharacterTable(),
                    ((UnicodeByteArray) m_objBufferData).getInternationalCharset(),
                    ((UnicodeByteArray) m_objBufferData).getKanjiMode(),
                    m_iKanjiSet,
                    m_objDeviceCapabilityStruct.getTwoByteCharacter());
            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

            //一旦確定されたロゴデータ+ESCシーケンスの始まりの不確定なデータ
            byte[] abyteBuffer = new byte[0];
            //一旦確定された文字データの終わりの不確定なESCシーケンス
            byte[] abyteAddBuffer = new byte[0];
            // abyteBuffer and abyteAddBuffer carry a macro command from one char to the next. A
            // registered macro char stores its command in abyteAddBuffer, the next iteration moves
            // it into abyteBuffer, and the four-argument appendActualStringData then writes those
            // bytes in place of the run's first char. Each branch that flushes a run clears
            // abyteBuffer right after it.
            for(int iIndex = 0; iIndex < iDataLength; iIndex++)
            {
                char cCharData = strLogoAppended.charAt(iIndex);
                // The pending command replaces abyteBuffer instead of being added to it, so only
                // the latest pending macro command survives.
                if(abyteAddBuffer.length != 0)
                {
                    abyteBuffer = new byte[abyteAddBuffer.length];
                    System.arraycopy(abyteAddBuffer, 0, abyteBuffer, 0, abyteAddBuffer.length);
                    abyteAddBuffer = new byte[0];
                }

                // A newline flushes the pending run and ends the line. If one more line spacing
                // still fits and the cursor is at column 0, the blank line is added to the height
                // cursor; each newline that fits counts as one scroll.
                if( '\n' == cCharData )
                {
                    iStartChar = appendActualStringData(strLogoAppended,
                                                        iStartChar,
                                                        iIndex,
                                                        abyteBuffer);
                    abyteBuffer = new byte[0];

                    if( (m_iHeightCursor + iLineSpacing) <= iLimitHeight )
                    {
                        if( 0 == m_iWidthCursor )
                        {
                            m_iHeightCursor += iLineSpacing;
                        }
                        iScrollCount++;
                    }
                    CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                    // A '\r' directly after '\n' is consumed here, so the pair yields one line
                    // end, not two.
                    if( (iIndex < (iDataLength - 1)) &&
                        ('\r' == strLogoAppended.charAt(iIndex + 1)) )
                    {
                        iIndex++;
                    }
                }
                else if( '\r' == cCharData )
                {
                    iStartChar = appendActualStringData(strLogoAppended,
                                                        iStartChar,
                                                        iIndex,
                                                        abyteBuffer);
                    abyteBuffer = new byte[0];
                    // A lone '\r' ends a non-empty line. A '\r' at column 0, or one followed by
                    // '\n', only flushes the run and leaves the line end to the '\n' branch.
                    if( (0 != m_iWidthCursor) &&
                        ((iIndex >= (iDataLength - 1)) ||
                         ('\n' != strLogoAppended.charAt(iIndex + 1))) )
                    {
                        // When the device's minimum line spacing is 0, the carriage return feeds
                        // only the below-baseline dots. Otherwise a full line spacing is fed and
                        // counted, but only if it stays strictly inside the height limit.
                        if( 0 == m_objDeviceCapabilityStruct.getLineSpacingMin(iPaperSource) )
                        {
                            CRLF(0);
                        }
                        else if( (m_iHeightCursor + iLineSpacing) < iLimitHeight )
                        {
                            CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                            m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
                            iScrollCount++;
                        }
                    }
                }
                else if( '\t' == cCharData)
                {
                    // Tab stops are measured with the device's default char size, not with the
                    // current font.
                    int iTabWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(iPaperSource);
                    int iTabHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(iPaperSource);
                    if( 1 == m_iDensity)
                    {
                        iTabWidth *= 2;
                    }
                    // タブ位置は標準文字幅の8文字単位
                    int iTabStep = iTabWidth * 8;
                    // Integer division gives the next stop after the cursor and always moves
                    // forward, even from a stop. Example: width 12 gives a step of 96; a cursor of
                    // 100 gives (100+96)/96 = 2, so stop 192, and a cursor of 96 also gives 192.
                    int iTabPosition = (m_iWidthCursor + iTabStep)/iTabStep;
                    iTabPosition *= iTabStep;

                    // A stop past the end of the line fills the rest of the line and wraps; CRLF
                    // then resets the width cursor to 0.
                    if( iTabPosition > iLimitWidth )
                    {
                        m_iWidthCursor = iLimitWidth;
                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                    }
                    else
                    {
                        // With an alignment set, the tab is drawn as spaces in the default font.
                        // Example: stop 192, cursor 100 and width 12 give (192-100)/12 = 7 spaces;
                        // the remaining 8 dots are dropped by integer division, yet the cursor is
                        // still set to 192.
                        if (-1 != m_iAlignment)
                        {
                            UnicodeByteArray objDotBuffer = new UnicodeByteArray();

                            if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
                            {
                                int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iPaperSource, objPrinterSetting.getFontIndex());
                                if(iCodePage != -1)
                                {
                                    objDotBuffer.setCodePage(iCodePage);
                                }
                                else
                                {
                                    objDotBuffer.setCodePage(objPrinterCommonProperties.getCharacterSet());
                                }
                            }
                            else
                            {
                                objDotBuffer.setCodePage(objPrinterCommonProperties.getCharacterSet());
                            }

                            int iSpaceCount = (iTabPosition - m_iWidthCursor) / iTabWidth;

                            // 標準文字サイズのフォントを探す
                            int iDefaultFont = 0;
                            CharacterInformationStruct info;
                            // A linear search for the font whose size matches the default char
                            // size, where a null from getFontInfo ends the list. Because iTabWidth
                            // is doubled at density 1, at that density the search looks for a
                            // double-width font.
                            while (true)
                            {
                                info = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFont, iPaperSource);
                                if (info == null)
                                {
                                    break;
                                }
                                if (iTabWidth == info.getWidth() && iTabHeight == info.getHeight())
                                {
                                    break;
                                }
                                iDefaultFont++;
                            }

                            if (info == null)
                            {
                                // This IllegalParameterException is not caught below, so it leaves
                                // appendPrintData, though the finally block still drops the
                                // snapshot.
                                throw new IllegalParameterException(-1, "Default font index was not found.");
                            }
                            // Selects the default font with no bold, no underline and 1x1 size so
                            // each space has the width the count above assumed.
                            objDotBuffer.append(m_objCommandCreator.getCommandFont(iDefaultFont, false, 0, 1, 1, iPaperSource));

                            boolean isInversion = m_bReverseVideo;
                            // When reverse video is active, a reverse-video command built with
                            // false comes before the spaces and one built with true comes after
                            // them.
                            if (isInversion)
                            {
                                byte[] command = createReverseVideoCommand(false, true);
                                objDotBuffer.append(command);
                            }

                            int idx = 0;
                            for (idx = 0; idx < iSpaceCount; idx++)
                            {
                                objDotBuffer.append((int) ' ');
                            }

                            // Restores the current font with its bold, underline and
                            // magnification. m_aiFontSize[0] is horizontal and [1] vertical
                            // magnification, the same meaning used for iWidthDot and iHeightDot
                            // below.
                            objDotBuffer.append(m_objCommandCreator.getCommandFont(iFontIndex,
                                    m_bBold,
                                    m_iUnderLineThickness,
                                    m_aiFontSize[1],
                                    m_aiFontSize[0],
                                    iPaperSource));

                            if (isInversion)
                            {
                                byte[] command = createReverseVideoCommand(true, true);
                                objDotBuffer.append(command);
                            }

                            // The pending run is flushed before the space block is appended, so
                            // text keeps its order in the buffer.
                            iStartChar = appendActualStringData(strLogoAppended, iStartChar, iIndex, abyteBuffer);
                            abyteBuffer = new byte[0];

                            m_objBufferData.append(objDotBuffer.getBytes());
                            m_iWidthCursor = iTabPosition;

                            // The space bytes also go to strike-through tracking; continue skips
                            // the rest of the loop body because the cursor has already been moved
                            // to the stop.
                            m_objESCStrikeThrough.addStrikeThroughData(objDotBuffer.getBytes());
                            continue;
                        }
                        //タブの表示のためにいったんバッファに溜まったショット文字列を追加
                        iStartChar = appendActualStringData(strLogoAppended,
                                                            iStartChar,
                                                            iIndex,
                                                            abyteBuffer);
                        abyteBuffer = new byte[0];

                        // With alignment -1 the tab char itself is written in the current kanji or
                        // Unicode mode, and the width cursor is not changed.
                        if( m_bKanjiMode )
                        {
                            ((UnicodeByteArray)m_objBufferData).append_Kanji(cCharData, m_iKanjiSet);
                        }
                        else
                        {
                            ((UnicodeByteArray)m_objBufferData).append_Unicode(cCharData);
                        }
                        m_objESCStrikeThrough.addStrikeThroughData(cCharData, m_bKanjiMode);
                    }
                }
                else if( strLogoAppended.startsWith("\u001b|",
                                                    iIndex) )
                {
                    // ESC followed by '|' starts an embedded escape sequence; the run before it is
                    // flushed first so it is written under the attributes already in effect.
                    iStartChar = appendActualStringData(strLogoAppended,
                                                        iStartChar,
                                                        iIndex,
                                                        abyteBuffer);
                    abyteBuffer = new byte[0];

                    // checkESC parses from just after the two introducer chars and reports in
                    // aiStart[0] how far iIndex must move. m_bESC_LineFeed is cleared first so
                    // that only this sequence can set it.
                    int[] aiStart = new int[1];
                    aiStart[0] = 0;
                    m_bESC_LineFeed = false;
                    // データ文字列の次から解析をすべきなのでiIndex + 2の位置を渡す。
                    byte[] abyteData = checkESC(strLogoAppended,
                                                iIndex + 2,
                                                aiStart);
                    // A sequence that causes a line feed closes strike-through for the current
                    // line: the pending strike-through bytes and the attribute command go into the
                    // buffer, tracking restarts, and the width cursor returns to 0.
                    if(m_bESC_LineFeed)
                    {
                        // Strike Through処理のフラッシュ
                        if(m_objESCStrikeThrough.getStrikeThroughEnable())
                        {
                            m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
                            m_objBufferData.append(getAttributeCommand());
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        m_iWidthCursor = 0;
                    }
                    //文字関連のユニットコマンドを一旦バッファにためる
                    m_objBufferData.append(abyteData);
                    // Bytes from a line-feeding sequence are kept out of strike-through tracking,
                    // which was just restarted.
                    if(!m_bESC_LineFeed)
                    {
                        m_objESCStrikeThrough.addStrikeThroughData(abyteData);
                    }
                    // Skips the parsed sequence; the for loop's own increment follows.
                    iIndex += aiStart[0];

                    // A consumed length above 1 marks on the printer setting that an escape
                    // sequence was applied.
                    if( aiStart[0] > 1 )
                    {
                        //ESCシーケンス実施済フラグ
                        m_objCurrentPrinterSetting.setIncludeEscSequence(1);
                    }
                }
                // マクロ機能
                else if(m_objUnicodeCharacterControl != null && m_objUnicodeCharacterControl.isRegistered(cCharData))
                {
                    // A registered char is a macro. The run is flushed first, and the macro's
                    // command is built from the buffer's current charset index, table index and
                    // kanji mode.
                    iStartChar = appendActualStringData(strLogoAppended,
                                                        iStartChar,
                                                        iIndex,
                                                        abyteBuffer);
                    abyteBuffer = new byte[0];

                    int iCodePageIndex = ((UnicodeByteArray)m_objBufferData).getISetInfo();
                    int iCharTableIndex = ((UnicodeByteArray)m_objBufferData).getTableInfo();
                    int iKanjiMode = ((UnicodeByteArray)m_objBufferData).getKanjiMode();

                    // A getter result of 0xffff is replaced by index 0 before getCommand is
                    // called.
                    if( iCodePageIndex == 0xffff )
                    {
                        iCodePageIndex = 0;
                    }

                    if (iCharTableIndex == 0xffff)
                    {
                        iCharTableIndex = 0;
                    }

                    // Kanji mode -1 becomes 2 when a kanji set is active and 0 when none is.
                    if( iKanjiMode == -1)
                    {
                        if( m_iKanjiSet != 0 )
                        {
                            iKanjiMode = 2;
                        }
                        else
                        {
                            iKanjiMode = 0;
                        }
                    }
                    //文字マクロコマンドの取得
                    abyteAddBuffer = m_objUnicodeCharacterControl.getCommand(cCharData, iCodePageIndex, iCharTableIndex, iKanjiMode);


                    // 半角か、全角かチェックしてイニシャライズ実行
                    boolean isWordChar = m_objUnicodeCharacterControl.isWordChar(cCharData);


                    // 制御コードの場合
                    if (cCharData < 0x20)
                    {
                        // Macro chars below 0x20 take no width and start no run; their command
                        // stays in abyteAddBuffer for the next iteration.
                        continue;
                    }

                    // From here the steps mirror the printable-char branch below, except that
                    // isWordChar from the macro table chooses single-width or two-byte metrics
                    // instead of check2ByteCharUnicode.
                    int iWidthDot = 0;
                    int iHeightDot = 0;
                    int iTempAbove = 0;
                    int iTempBelow = 0;
                    int iStartAbove = 0;
                    int iStartBelow = 0;
                    int iCharWidth = 0;
                    int iCharHeight = 0;
                    iWidthDot           = m_aiFontSize[0];
                    iHeightDot          = m_aiFontSize[1];
                    iStartAbove         = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                    iStartBelow         = 0;
                    iCharWidth          = iFontWidth;
                    iCharHeight         = iFontHeight;
                    m_iCurrentFontWidth     = iFontWidth;
                    m_iCurrentFontHeight    = iFontHeight;
                    m_iCurrentFontUnit      = iFontUnitBase;

                    // The part below the baseline is the glyph height minus the part above it.
                    // Example: height 24 with 20 above gives 4 below; if the part above is not
                    // smaller than the height, the part below stays 0.
                    if( iCharHeight > iStartAbove )
                    {
                        iStartBelow = iCharHeight - iStartAbove;
                    }

                    if (isWordChar)
                    {
                        // A two-byte macro char needs a kanji font on this paper source; without
                        // one its command is dropped and the char is skipped.
                        if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iPaperSource) > 0)
                        {
                            iStartAbove           = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
                            iCharWidth            = iKanjiFontWidth;
                            iCharHeight           = iKanjiFontHeight;
                            // The kanji font sizes read just above are overwritten by the printer
                            // setting's current two-byte width and height; only the m_iCurrentFont
                            // fields keep the font's own values.
                            iCharWidth            = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                            iCharHeight           = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
                            if (m_iDensity == 1 && iKanjiFontUnitBase == 0) {
                                iCharWidth = iCharWidth * 2;
                            }
                            m_iCurrentFontWidth     = iKanjiFontWidth;
                            m_iCurrentFontHeight    = iKanjiFontHeight;
                            m_iCurrentFontUnit      = iKanjiFontUnitBase;

                            if( iCharHeight > iStartAbove )
                            {
                                iStartBelow = iCharHeight - iStartAbove;
                            }

                            // A zero above-baseline height, width or height means the two-byte
                            // char cannot be placed, so both the char and its command are skipped.
                            if( (0 == iStartAbove) ||
                                (0 == iCharWidth)  ||
                                (0 == iCharHeight) )
                            {
                                abyteAddBuffer = new byte[0];
                                continue;
                            }
                            // Entering kanji mode flushes the single-byte run first, because each
                            // run is appended under a single mode.
                            if( !m_bKanjiMode )
                            {
                                iStartChar = appendActualStringData(strLogoAppended,
                                                                    iStartChar,
                                                                    iIndex,
                                                                    abyteBuffer);
                                abyteBuffer = new byte[0];
                            }
                            m_bKanjiMode = true;
                        }
                        else
                        {
                            abyteAddBuffer = new byte[0];
                            continue;
                        }
                    }
                    else
                    {
                        //漢字モードの時で、今回がASCIIモードの時、バッファに貯めていた文字コードを一旦書き込む
                        if( m_bKanjiMode )
                        {
                            iStartChar = appendActualStringData(strLogoAppended,
                                                                iStartChar,
                                                                iIndex,
                                                                abyteBuffer);
                            abyteBuffer = new byte[0];
                        }
                        m_bKanjiMode = false;
                    }
                    // インデントが印字領域をはみ出していないかチェック
                    if( (m_iWidthCursor + iCharWidth * iWidthDot) > iLimitWidth )
                    {
                        //バッファに貯めていた文字コードを一旦書き込む
                        iStartChar = appendActualStringData(strLogoAppended,
                                                            iStartChar,
                                                            iIndex,
                                                            abyteBuffer);
                        abyteBuffer = new byte[0];
                        //CR+LF実行
                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                        // インデントをクリアする
                        m_iWidthCursor = 0;
                    }
                    // At the start of a line the baseline extents reset to this char's values;
                    // while the line goes on they only grow.
                    if( 0 == m_iWidthCursor )
                    {
                        m_iAboveBaseLineDots = iStartAbove;
                        m_iBelowBaseLineDots = iStartBelow;
                    }
                    // The extents scale with vertical magnification. Despite its name, iTempBelow
                    // is the full glyph height times iHeightDot; for example, height 24 at 2x
                    // gives 48.
                    iTempAbove = iStartAbove * iHeightDot;
                    iTempBelow = iCharHeight * iHeightDot;
                    m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots,
                                                    iTempAbove);
                    m_iBelowBaseLineDots = Math.max(m_iBelowBaseLineDots,
                                                    iStartBelow * iHeightDot);
                    m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots,
                                                    iTempBelow);
                    // A taller char later in a line deepens the line by the difference, added to
                    // both the cursor and the feed. Example: a feed of 30 followed by a 48-dot
                    // char adds 18. If that would pass the limit, the PrinterCommandException is
                    // caught below, which commits the data so far.
                    if( (0 != m_iWidthCursor) && (m_iMaxCharHeightDots > m_iFeedValue) )
                    {
                        int iAddFeedValue = m_iMaxCharHeightDots - m_iFeedValue;
                        if( (m_iHeightCursor + iAddFeedValue) > iLimitHeight )
                        {
                            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                              1004,
                                                              "The print data is " +
                                                              "sticking out of the " +
                                                              "valid print area.");
                        }
                        m_iHeightCursor += iAddFeedValue;
                        m_iFeedValue += iAddFeedValue;
                    }
                    // The first char of a line reserves the larger of glyph-plus-underline and the
                    // line spacing. Example: a 48-dot glyph with underline thickness 2, which
                    // gives 3 underline dots, and spacing 30 reserve 51.
                    if( 0 == m_iWidthCursor )
                    {
                        if( m_iUnderLineThickness > 0 )
                        {
                            m_iUnderLineDots = Math.max(m_iUnderLineDots,
                                                        m_iUnderLineThickness + 1);
                        }
                        int iLineHeight = iTempBelow + m_iUnderLineDots;
                        if( iLineSpacing > iLineHeight )
                        {
                            iLineHeight = iLineSpacing;
                        }
                        //今回分のHeightも足すことで、今回分の文字が印字領域をはみ出している場合のエラーを確実にする。
                        if( (m_iHeightCursor + iTempBelow + m_iUnderLineDots) > iLimitHeight )
                        {
                            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                              1004,
                                                              "The print data is " +
                                                              "sticking out of the " +
                                                              "valid print area.");
                        }

                        // If the glyph fits but a full line spacing does not, only the glyph and
                        // underline height is reserved, so the last line of the area can still
                        // print.
                        if( (m_iHeightCursor + iLineHeight) > iLimitHeight )
                        {
                            m_iHeightCursor += iTempBelow + m_iUnderLineDots;
                            m_iFeedValue = iTempBelow + m_iUnderLineDots;
                        }
                        else
                        {
                            m_iHeightCursor += iLineHeight;
                            m_iFeedValue = iLineHeight;
                        }
                    }
                    // Width advances by font width times horizontal magnification.
                    // m_iWidthCharCursor counts placed chars, and createBarCodeCommand reads it.
                    m_iWidthCursor += iCharWidth * iWidthDot;
                    m_iWidthCharCursor++;
                    // The printed-char count excludes chars below 0x21, such as a space, unless
                    // they are two-byte chars.
                    if( cCharData >= 0x21 )
                    {
                        iCharCount++;
                    }
                    else if(isWordChar)
                    {
                        iCharCount++;
                    }
                    // The char joins the current run; its text is written only when a later flush
                    // reaches it.
                    if( -1 == iStartChar )
                    {
                        iStartChar = iIndex;
                    }
                }
                else if( cCharData > 0x1F )
                {
                    // Chars from 0x20 up that are not macros or escapes. Metrics start from the
                    // single-byte font and switch to two-byte metrics when check2ByteCharUnicode
                    // says so.
                    int iWidthDot = 0;
                    int iHeightDot = 0;
                    int iTempAbove = 0;
                    int iTempBelow = 0;
                    int iStartAbove = 0;
                    int iStartBelow = 0;
                    int iCharWidth = 0;
                    int iCharHeight = 0;
                    iWidthDot = m_aiFontSize[0];
                    iHeightDot = m_aiFontSize[1];
                    iStartAbove = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                    iStartBelow = 0;
                    iCharWidth = iFontWidth;
                    iCharHeight = iFontHeight;
                    m_iCurrentFontWidth = iFontWidth;
                    m_iCurrentFontHeight = iFontHeight;
                    m_iCurrentFontUnit = iFontUnitBase;
                    if( iCharHeight > iStartAbove )
                    {
                        iStartBelow = iCharHeight - iStartAbove;
                    }
                    // 半角か、全角かチェックしてイニシャライズ実行
                    if(check2ByteCharUnicode(cCharData, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet()))
                    {
                        // Without a kanji font on this paper source, a two-byte char gets no width
                        // and no metrics and the loop moves on.
                        if( m_objDeviceCapabilityStruct.getKanjiFontNumber(iPaperSource) > 0 )
                        {
                            iStartAbove = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
                            iCharWidth = iKanjiFontWidth;
                            iCharHeight = iKanjiFontHeight;
                            iCharWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                            iCharHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
                            if (m_iDensity == 1 && iKanjiFontUnitBase == 0) {
                                iCharWidth = iCharWidth * 2;
                            }
                            m_iCurrentFontWidth = iKanjiFontWidth;
                            m_iCurrentFontHeight = iKanjiFontHeight;
                            m_iCurrentFontUnit = iKanjiFontUnitBase;
                            if( iCharHeight > iStartAbove )
                            {
                                iStartBelow = iCharHeight - iStartAbove;
                            }
                            if( (0 == iStartAbove) ||
                                (0 == iCharWidth)  ||
                                (0 == iCharHeight) )
                            {
                                continue;
                            }
                            // A change of mode always splits the run; the flush runs under the old
                            // mode, before m_bKanjiMode is changed.
                            if( !m_bKanjiMode )
                            {
                                iStartChar = appendActualStringData(strLogoAppended,
                                                                    iStartChar,
                                                                    iIndex,
                                                                    abyteBuffer);
                                abyteBuffer = new byte[0];
                            }
                            m_bKanjiMode = true;
                        }
                        else
                        {
                            continue;
                        }
                    }
                    else
                    {
                        //漢字モードの時で、今回がASCIIモードの時、バッファに貯めていた文字コードを一旦書き込む
                        if( m_bKanjiMode )
                        {
                            iStartChar = appendActualStringData(strLogoAppended,
                                                                iStartChar,
                                                                iIndex,
                                                                abyteBuffer);
                            abyteBuffer = new byte[0];
                        }
                        m_bKanjiMode = false;
                    }

                    // インデントが印字領域をはみ出していないかチェック
                    if( (m_iWidthCursor + iCharWidth * iWidthDot) > iLimitWidth )
                    {
                        //バッファに貯めていた文字コードを一旦書き込む
                        iStartChar = appendActualStringData(strLogoAppended,
                                                            iStartChar,
                                                            iIndex,
                                                            abyteBuffer);
                        abyteBuffer = new byte[0];
                        //CR+LF実行
                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                        // インデントをクリアする
                        m_iWidthCursor = 0;
                    }
                    // Same line-start reset as the macro branch: a new line takes this char's
                    // extents as its starting values.
                    if( 0 == m_iWidthCursor )
                    {
                        m_iAboveBaseLineDots = iStartAbove;
                        m_iBelowBaseLineDots = iStartBelow;
                    }
                    iTempAbove = iStartAbove * iHeightDot;
                    iTempBelow = iCharHeight * iHeightDot;
                    m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots,
                                                    iTempAbove);
                    m_iBelowBaseLineDots = Math.max(m_iBelowBaseLineDots,
                                                    iStartBelow * iHeightDot);
                    m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots,
                                                    iTempBelow);
                    // Mid-line growth: the difference between the tallest glyph and the feed
                    // already reserved is added, or the overflow exception ends the scan.
                    if( (0 != m_iWidthCursor) && (m_iMaxCharHeightDots > m_iFeedValue) )
                    {
                        int iAddFeedValue = m_iMaxCharHeightDots - m_iFeedValue;
                        if( (m_iHeightCursor + iAddFeedValue) > iLimitHeight )
                        {
                            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                              1004,
                                                              "The print data is " +
                                                              "sticking out of the " +
                                                              "valid print area.");
                        }
                        m_iHeightCursor += iAddFeedValue;
                        m_iFeedValue += iAddFeedValue;
                    }
                    // Line-start reservation: the glyph must fit on its own, and the full line
                    // spacing is used only when it also fits.
                    if( 0 == m_iWidthCursor )
                    {
                        if( m_iUnderLineThickness > 0 )
                        {
                            m_iUnderLineDots = Math.max(m_iUnderLineDots,
                                                        m_iUnderLineThickness + 1);
                        }
                        int iLineHeight = iTempBelow + m_iUnderLineDots;
                        if( iLineSpacing > iLineHeight )
                        {
                            iLineHeight = iLineSpacing;
                        }
                        //今回分のHeightも足すことで、今回分の文字が印字領域をはみ出している場合のエラーを確実にする。
                        if( (m_iHeightCursor + iTempBelow + m_iUnderLineDots) > iLimitHeight )
                        {
                            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                              1004,
                                                              "The print data is " +
                                                              "sticking out of the " +
                                                              "valid print area.");
                        }

                        if( (m_iHeightCursor + iLineHeight) > iLimitHeight )
                        {
                            m_iHeightCursor += iTempBelow + m_iUnderLineDots;
                            m_iFeedValue = iTempBelow + m_iUnderLineDots;
                        }
                        else
                        {
                            m_iHeightCursor += iLineHeight;
                            m_iFeedValue = iLineHeight;
                        }
                    }

                    // Horizontal step for this char, after any wrap above has reset the cursor to
                    // 0.
                    m_iWidthCursor += iCharWidth * iWidthDot;
                    m_iWidthCharCursor++;
                    // The count rule is the same as in the macro branch, with
                    // check2ByteCharUnicode standing in for isWordChar.
                    if( cCharData >= 0x21 )
                    {
                        iCharCount++;
                    }
                    else if(check2ByteCharUnicode(cCharData, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet()))
                    {
                        iCharCount++;
                    }
                    if( -1 == iStartChar )
                    {
                        iStartChar = iIndex;
                    }
                }
                else
                {
                    //制御文字の追加前にいったんバッファに溜まった文字列を追加
                    iStartChar = appendActualStringData(strLogoAppended,
                                                        iStartChar,
                                                        iIndex,
                                                        abyteBuffer);
                    abyteBuffer = new byte[0];

                    // Other control chars below 0x20 are written straight into the buffer in the
                    // current mode, take no width, and are recorded for strike-through.
                    if( m_bKanjiMode )
                    {
                        ((UnicodeByteArray)m_objBufferData).append_Kanji(cCharData, m_iKanjiSet);
                    }
                    else
                    {
                        ((UnicodeByteArray)m_objBufferData).append_Unicode(cCharData);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(cCharData, m_bKanjiMode);
                }
            }
            // A macro command left by the final char is moved into abyteBuffer so the final flush
            // writes it.
            if(abyteAddBuffer.length != 0)
            {
                //abyteBufferに加算する代わりに上書きする
                abyteBuffer = new byte[abyteAddBuffer.length];
                System.arraycopy(abyteAddBuffer, 0, abyteBuffer, 0, abyteAddBuffer.length);
                abyteAddBuffer = new byte[0];
            }

            //ここまでに残っている文字列・ESCコマンドをバッファに書き込んで、すべて確定
            iStartChar = appendActualStringData(strLogoAppended,
                                                iStartChar,
                                                iDataLength,
                                                abyteBuffer);
            //一旦確定された文字データの終わりの不確定なESCシーケンスをクリア
            abyteAddBuffer = new byte[0];

            // A non-empty buffer here is an unfinished line; CRLF emits it, and the print struct
            // records one printed line.
            if( 0 != m_objBufferData.getBytes().length )
            {
                CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                // 1行印字されたことを設定する
                m_objPrintStruct.setLinePrintedCount(1);
            }
            // 設定値を初期化させるコマンド
            byte[] abyteCommand = createNormalCommand();
            // The normal command is appended to close the data, and the attribute fields are reset
            // to match it.
            m_objBufferData.append(abyteCommand);
            m_objESCStrikeThrough.addStrikeThroughData(abyteCommand);
            resetCharacterAttributes();
            // 現在表示されている文字を設定し、バッファをクリアする
            if( 0 != m_objBufferData.getBytes().length )
            {
                // The strike-through overlay still pending is appended before the buffer is
                // committed.
                if( true == m_objESCStrikeThrough.getStrikeThroughEnable() )
                {
                    m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
                }
                // The buffer holding the trailing commands is committed as its own list entry and
                // replaced by a new one with the code page and device info name set; kanji mode is
                // forced to 0 only when no kanji set is active.
                m_listPageModeData.add(m_objBufferData);
                m_objBufferData = new UnicodeByteArray();

                if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
                {
                    int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iPaperSource, objPrinterSetting.getFontIndex());
                    if(iCodePage != -1)
                    {
                        m_objBufferData.setCodePage(iCodePage);
                    }
                    else
                    {
                        m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                    }
                }
                else
                {
                    m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }
                ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
                if(m_iKanjiSet == 0)
                {
                    ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
                }

                // Char and scroll counts are stored only when something was committed.
                m_objPrintStruct.setCharPrintedCount(iCharCount);
                m_objPrintStruct.setLineFeedCount(iScrollCount);
                m_objESCStrikeThrough.initialize();
            }
            // 外部の文字情報へ設定する
            objPrinterSetting.setCharacterSet(((UnicodeByteArray)m_objBufferData).getTableInfo());
            // Table and charset indices are read from the current working buffer and copied back
            // into the caller's printer setting.
            objPrinterSetting.setInternationalCharacter(((UnicodeByteArray)m_objBufferData).getISetInfo());
        }
        // 印字領域をはみ出した場合はそこまでのデータを確定して終了する
        catch(PrinterCommandException exception)
        {
            // An overflow ends the call without error. The lines built so far are committed as on
            // the normal path, minus the strike-through replay, and the exception is not rethrown.
            if( 0 != m_objBufferData.getBytes().length )
            {
                CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                // 1行印字されたことを設定する
                m_objPrintStruct.setLinePrintedCount(1);
            }
            // 設定値を初期化させるコマンド
            m_objBufferData.append(createNormalCommand());
            resetCharacterAttributes();
            // 現在表示されている文字を設定し、バッファをクリアする
            if( 0 != m_objBufferData.getBytes().length )
            {
                m_listPageModeData.add(m_objBufferData);
                m_objBufferData = new UnicodeByteArray();
                if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
                {
                    int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iPaperSource, objPrinterSetting.getFontIndex());
                    if(iCodePage != -1)
                    {
                        m_objBufferData.setCodePage(iCodePage);
                    }
                    else
                    {
                        m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                    }
                }
                else
                {
                    m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }
                ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
                if(m_iKanjiSet == 0)
                {
                    ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
                }

                m_objPrintStruct.setCharPrintedCount(iCharCount);
                m_objPrintStruct.setLineFeedCount(iScrollCount);
            }
            return;
        }
        finally
        {
            // Runs on every exit, so the snapshot taken at the start of the scan never outlives
            // the call.
            flushSavedPageModeData();
        }
    }

    /**
     * PageModeエリア内のデータをすべて破棄する。<br>
     *
     */
    public void flushPageModeData()
    {
        // Discards all page-mode output and cursor state. The new buffer gets a code page only
        // when m_objPrinterCommonProperties is already set.
        m_iWidthCursor                  = 0;
        m_iWidthCharCursor              = 0;
        m_iHeightCursor                 = 0;

        m_objBufferData = null;
        m_objBufferData = new UnicodeByteArray();
        if(m_objPrinterCommonProperties != null)
        {
            if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
            {
                int iPaperSource = m_objCurrentPrinterSetting.getStation();
                if (iPaperSource == 1)
                {
                    iPaperSource = m_objCurrentPrinterSetting.getSlipSelection();
                }
                int iCodePage =
                        ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iPaperSource, m_objCurrentPrinterSetting.getFontIndex());
                if(iCodePage != -1)
                {
                    m_objBufferData.setCodePage(iCodePage);
                }
                else
                {
                    m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }
            }
            else
            {
                m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        }
        // Strike-through data and the committed list are both cleared, so getPageModeData
        // afterwards emits only the area command and any placeholder.
        m_objESCStrikeThrough.flushStrikeThroughData();
        m_listPageModeData.clear();
        m_listPageModeData = new ArrayList();
        // With a null print struct, getPageModeData treats the area as having no printed chars and
        // adds its placeholder space.
        m_objPrintStruct = null;
        flushSavedPageModeData();
    }

    /**
     * バッファに貯まっているデータでRLまで一気に印字する
     *
     * @param iFeed 補正値
     *
     */
    protected void CRLF(int iFeed)
    {
        // Builds one output line: optional first-line preface, any extra feed for tall glyphs,
        // horizontal position, the buffered bytes, then the feed to the next baseline.
        UnicodeByteArray objBuffer = new UnicodeByteArray();

        // PageModeDataDirectionより印字領域を取得
        int iLimit = 0;
        int iAddFeed = 0;
        // The baseline comes from m_iStationIndex, not from the slip-resolved paper source used in
        // appendPrintData.
        int iBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(m_iStationIndex);
        int iBelowData = m_iCurrentFontHeight - iBaseLine;
        int iHorizontalPosition = 0;
        // The limit lies along the feed direction: area height for directions 1 and 3, width for 2
        // and 4, and 0 otherwise.
        if((m_iDirection == 1) ||
           (m_iDirection == 3))
        {
            iLimit = m_iPageModePrintAreaHeight;
        }
        else if((m_iDirection == 2) ||
                (m_iDirection == 4))
        {
            iLimit = m_iPageModePrintAreaWidth;
        }

        // ベースラインを求める
        if( m_iAboveBaseLineDots > iBaseLine )
        {
            // Extra feed lets a glyph rise higher above the baseline than the device baseline
            // allows. Example: 30 dots above against a baseline of 24 adds 6.
            iAddFeed = m_iAboveBaseLineDots - iBaseLine;
        }

        // 今回分の文字が印字領域をはみ出す場合
        if( (m_iCurrentBaseLine + iAddFeed) > iLimit )
        {
            // If the line would cross the end of the area, its buffered data is discarded instead
            // of printed, the baseline is pinned to the limit, and the cursors are left as they
            // are.
            m_iCurrentBaseLine = iLimit;
            m_objBufferData = null;
            m_objBufferData = new UnicodeByteArray();
            if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
            {
                int iPaperSource = m_objCurrentPrinterSetting.getStation();
                if (iPaperSource == 1)
                {
                    iPaperSource = m_objCurrentPrinterSetting.getSlipSelection();
                }
                int iCodePage =
                        ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iPaperSource, m_objCurrentPrinterSetting.getFontIndex());
                if(iCodePage != -1)
                {
                    m_objBufferData.setCodePage(iCodePage);
                }
                else
                {
                    m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }
            }
            else
            {
                m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
            ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
            if(m_iKanjiSet == 0)
            {
                ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
            }
            m_objESCStrikeThrough.initialize();
            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
            return;
        }

        // Before emitting, any strike-through overlay for the line is appended, then tracking
        // restarts with the attribute command for the next line.
        if( m_objESCStrikeThrough.getStrikeThroughEnable() )
        {
            m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
            m_objBufferData.append(getAttributeCommand());
        }
        m_objESCStrikeThrough.initialize();
        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
        //補正値とベースライン下の高さの大きい方をフィード量とする
        int iBasicFeed = iFeed > m_iBelowBaseLineDots ? iFeed : m_iBelowBaseLineDots;
        int iFeedWithUnderline = 0;

        //アンダーラインがはみ出さないように追加するフィード量を求める
        if(m_iUnderLineDots != 0)
        {
            // Adds only the part of the underline that the line spacing cannot hold. Example:
            // spacing 30 with a 28-dot tallest glyph leaves a 2-dot gap, so 3 underline dots add
            // 1; a 6-dot gap adds nothing; no gap adds all 3.
            int iLineSpacingInUnderLine = m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots;
            if(iLineSpacingInUnderLine <= 0)
            {
                iFeedWithUnderline = m_iUnderLineDots;
            }
            else if(iLineSpacingInUnderLine < m_iUnderLineDots)
            {
                iFeedWithUnderline = m_iUnderLineDots - iLineSpacingInUnderLine;
            }
        }

        //上のアンダーライン設定の場合の計算を加えた値がフィードに使われる
        int iSubmitedBasicFeed = iBasicFeed + iFeedWithUnderline;
        // Only the first line with alignment -1 starts at the explicit horizontal position; later
        // lines and aligned text start at 0.
        if( (m_iAlignment == -1) &&
            m_bFirstLine )
        {
            iHorizontalPosition = m_iHorizontalPosition;
        }
        // The first line sets the print direction and an absolute vertical position at the
        // vertical position plus the device baseline; later lines rely on the relative feeds.
        if( m_bFirstLine )
        {
            objBuffer.append(createPrintDirectionCommand(true));
            objBuffer.append(createVerticalPositionCommand(m_iVerticalPosition +
                                                           iBaseLine, true));
        }
        if( iAddFeed != 0 )
        {
            objBuffer.append(m_objCommandCreator.getCommandUnitFeed(iAddFeed));
        }
        objBuffer.append(createHorizontalPositionCommand(iHorizontalPosition,
                                                         true));
        // The line's bytes are copied into objBuffer, so resetting m_objBufferData below does not
        // affect the committed entry.
        objBuffer.append(m_objBufferData.getBytes());
        objBuffer.append(m_objCommandCreator.getCommandUnitFeed(iSubmitedBasicFeed));
        // The baseline advances by both feeds, so the next overflow test sees where the following
        // line really starts.
        m_iCurrentBaseLine += (iAddFeed + iSubmitedBasicFeed);
        m_listPageModeData.add(objBuffer);
        // 設定値を初期化して、Buffer のクリアを行なう
        m_objBufferData = new UnicodeByteArray();
        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
        {
            int iPaperSource = m_objCurrentPrinterSetting.getStation();
            if (iPaperSource == 1)
            {
                iPaperSource = m_objCurrentPrinterSetting.getSlipSelection();
            }
            int iCodePage =
                    ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iPaperSource, m_objCurrentPrinterSetting.getFontIndex());
            if(iCodePage != -1)
            {
                m_objBufferData.setCodePage(iCodePage);
            }
            else
            {
                m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        }
        else
        {
            m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
        }
        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
        if(m_iKanjiSet == 0)
        {
            ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
        }
        // Line state resets for the next line; above-baseline dots restart from the printer
        // setting's current value, not from 0.
        m_iWidthCursor = 0;
        m_iMaxCharHeightDots = 0;
        m_iUnderLineDots = 0;
        m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
        m_iBelowBaseLineDots = 0;
        m_iFeedValue = 0;
        m_bFirstLine = false;
    }

    /**
     * PageModeペイン内のバッファをUndoする。
     *
     */
    protected void undoPageModeData()
    {
        // Restores what savePageModeData captured: the list, the buffer bytes, strike-through
        // state and the cursors. It then drops the snapshot, so a second undo restores the empty
        // snapshot.
        m_listPageModeData.clear();
        m_listPageModeData = null;
        // ArrayList.clone is shallow, so the restored list shares its entry objects with the saved
        // copy.
        m_listPageModeData = (ArrayList) m_listCopyPageModeData.clone();
        // Rebuilding the buffer from bytes loses its settings, so the code page and device info
        // name are applied again.
        m_objBufferData = new UnicodeByteArray(m_objCopyBufferData.getBytes());
        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
        {
            int iPaperSource = m_objCurrentPrinterSetting.getStation();
            if (iPaperSource == 1)
            {
                iPaperSource = m_objCurrentPrinterSetting.getSlipSelection();
            }
            int iCodePage =
                    ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iPaperSource, m_objCurrentPrinterSetting.getFontIndex());
            if(iCodePage != -1)
            {
                m_objBufferData.setCodePage(iCodePage);
            }
            else
            {
                m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        }
        else
        {
            m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
        }
        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
        m_objESCStrikeThrough.undoStrikeThroughData();
        // Printed-line, char and feed counts in the print struct are reset and not restored from
        // the snapshot.
        m_objPrintStruct.resetCountData();
        m_iFeedValue = m_iCopyFeedValue;
        m_iPageModeHeight = m_iCopyPageModeHeight;
        m_iPageModeWidth = m_iCopyPageModeWidth;
        m_iWidthCursor = m_iCopyWidthCursor;
        m_iWidthCharCursor = m_iCopyCursorPosition;
        m_iHeightCursor = m_iCopyHeightCursor;
        m_iUnderLineDots = m_iCopyUnderLineDots;
        m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;
        m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;
        flushSavedPageModeData();
    }

    /**
     * 格納した文字列リスト[m_objBufferData]をリストに追加し、
     * 文字列リスト[m_objBufferData]の内容をクリアする。<br>
     *
     */
    protected void addDataBufferToList()
    {
        // Commits the working buffer even when it is empty, then installs a new buffer set up the
        // same way as after CRLF.
        m_listPageModeData.add(m_objBufferData);
        //全角判定用バッファを新しく生成
        m_objBufferData = new UnicodeByteArray();
        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
        {
            int iPaperSource = m_objCurrentPrinterSetting.getStation();
            if (iPaperSource == 1)
            {
                iPaperSource = m_objCurrentPrinterSetting.getSlipSelection();
            }
            int iCodePage =
                    ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iPaperSource, m_objCurrentPrinterSetting.getFontIndex());
            if(iCodePage != -1)
            {               
                m_objBufferData.setCodePage(iCodePage);
            }
            else
            {
                m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        }
        else
        {
            m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
        }
        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
        if(m_iKanjiSet == 0)
        {
            ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
        }
    }

    /**
     * 現在バッファに貯まっているデータを<br>
     * その時の漢字モード．タブモードに則って追加する<br>
     *
     * @param strData    追加対象文字列
     * @param iStartChar データの開始位置
     * @param iIndex     位置情報
     *
     * @return iStartChar             データの開始位置
     *
     */
    protected int appendActualStringData(String strData,
                                         int iStartChar,
                                         int iIndex)
    {
        try
        {
            // iStartChar -1 means no run is pending, so nothing is written. Example: "AB\n" with
            // the run starting at 0 and the newline at 2 writes "AB".
            if(iStartChar != -1)
            {
                if( m_bKanjiMode )
                {
                    //ステーション1かつ密度0の場合は'?'で置き換えて出力
                    if((m_objCurrentPrinterSetting.getStation() == 1) &&
                       (m_iDensity == 0))
                    {
                        // In kanji mode, station 1 at density 0 prints a '?' for each char of the
                        // run, so the output keeps the run's char count.
                        int iPrintCharCount = strData.substring(iStartChar, iIndex).length();
                        String strReplaceData = "";
                        for(int iIndexTemp = 0; iIndexTemp < iPrintCharCount; iIndexTemp++)
                        {
                            strReplaceData += "?";
                        }
                        ((UnicodeByteArray)m_objBufferData).append_Kanji(strReplaceData, m_iKanjiSet);
                        m_objESCStrikeThrough.addStrikeThroughData(strReplaceData, m_bKanjiMode);
                    }
                    else
                    {
                        ((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iStartChar, iIndex), m_iKanjiSet);
                        m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iStartChar, iIndex), m_bKanjiMode);
                    }
                }
                else
                {
                    ((UnicodeByteArray)m_objBufferData).append_Unicode(strData.substring(iStartChar, iIndex));
                    m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iStartChar, iIndex), m_bKanjiMode);
                }
            }
        }
        catch(Exception exception)
        {
            // 文字を配列に格納する時にエラーが発生しても何もしない。
        }
        // Always returns -1, which callers assign to iStartChar to close the run; errors while
        // appending are ignored, and the run is still treated as written.
        return -1;
    }

    /**
     * 現在バッファに貯まっているデータを<br>
     * その時の漢字モード．タブモードに則って追加する<br>
     *
     * @param strData    追加対象文字列
     * @param iStartChar データの開始位置
     * @param iIndex     位置情報
     * @param abyteBuffer 追加するデータ
     *
     * @return iStartChar             データの開始位置
     *
     */
    protected int appendActualStringData(String strData,
                                         int iStartChar,
                                         int iIndex,
                                         byte[] abyteBuffer)
    {
        // Without pending macro bytes this is the three-argument flush.
        if(abyteBuffer == null || abyteBuffer.length == 0)
        {
            return appendActualStringData(strData, iStartChar, iIndex);
        }
        try
        {
            // The macro bytes replace the run's first char. Strike-through records a single space
            // for it, then the rest of the run from iStartChar+1 is appended in the current mode.
            if(iStartChar != -1)
            {
                if(m_bKanjiMode)
                {
                    //ステーション1かつ密度0の場合は'?'で置き換えて出力
                    if((m_objCurrentPrinterSetting.getStation() == 1) &&
                       (m_iDensity == 0))
                    {
                        // In the '?' substitution path the macro bytes are not written, and every
                        // char of the run, including the first, becomes '?'.
                        int iPrintCharCount = strData.substring(iStartChar, iIndex).length();
                        String strReplaceData = "";
                        for(int iReplaceCount = 0; iReplaceCount < iPrintCharCount; iReplaceCount++)
                        {
                            strReplaceData += "?";
                        }
                        ((UnicodeByteArray)m_objBufferData).append_Kanji(strReplaceData, m_iKanjiSet);
                        m_objESCStrikeThrough.addStrikeThroughData(strReplaceData, m_bKanjiMode);
                    }
                    else
                    {
                        //バッファに先頭文字のコマンドを追加する
                        ((UnicodeByteArray)m_objBufferData).append(abyteBuffer);
                        m_objESCStrikeThrough.addStrikeThroughData(' ', m_bKanjiMode);
                        ((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iStartChar + 1, iIndex), m_iKanjiSet);
                        m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iStartChar + 1, iIndex), m_bKanjiMode);
                    }
                }
                else
                {
                    //バッファに先頭文字のコマンドを追加する
                    ((UnicodeByteArray)m_objBufferData).append(abyteBuffer);
                    m_objESCStrikeThrough.addStrikeThroughData(' ', m_bKanjiMode);
                    //バッファに残りの文字列をそのまま追加する
                    ((UnicodeByteArray)m_objBufferData).append_Unicode(strData.substring(iStartChar + 1, iIndex));
                    m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iStartChar + 1, iIndex), m_bKanjiMode);
                }
            }
        }
        catch(Exception exception)
        {
            // 文字を配列に格納する時にエラーが発生しても何もしない。
        }
        return -1;
    }

    /**
     * 指定された位置に指定されたバーコードを印字する。<br>
     *
     * @param iType         バーコードの種類を表す定数
     * @param strBarCodeData バーコードデータ
     * @param bThrowFlag    例外を投げる場合はtrue
     *
     * @return バー・コード・データ・コマンド
     *
     * @exception PrinterCommandException プリンタコマンドの取得・生成に失敗した場合。
     */
    protected byte[] createBarCodeCommand(int iType, String strBarCodeData, boolean bThrowFlag)
    throws PrinterCommandException
    {
        // The barcode goes into page-mode data through appendBarcodeData; this method itself
        // returns an empty array or throws.
        int iPaperSource = m_objCurrentPrinterSetting.getStation();

        if(iPaperSource == 1)
        {
            iPaperSource = m_objCurrentPrinterSetting.getSlipSelection();
        }

        // 属性をチェック
        if(!(m_objPrinterCommonProperties.getCapStnBarCode(iPaperSource) &
             m_objPrinterCommonProperties.getCapStnPageModeBarCode(iPaperSource)))
        {
            // Both capabilities must be true, and the non-short-circuit & calls both getters.
            // Unsupported stations return an empty array even when bThrowFlag is set.
            return new byte[0];
        }

        // 印字方向を取得
        int iPrintDirection = 0;
        int iPaperHeight = 0;
        iPrintDirection = getPrintDirection();

        // Print directions 1 to 4 continue; any other value returns an empty array.
        if( (1 == iPrintDirection) ||
            (3 == iPrintDirection) )
        {
            iPaperHeight = m_iPageModePrintAreaWidth;
        }
        else if( (2 == iPrintDirection) ||
                 (4 == iPrintDirection) )
        {
            iPaperHeight = m_iPageModePrintAreaHeight;
        }
        else
        {
            return new byte[0];
        }

        // Paper source 4 returns an empty array before any parsing.
        if(iPaperSource == 4)
        {
            return new byte[0];
        }

        ByteArray objCommand = new UnicodeByteArray();

        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
        {
            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iPaperSource, m_objCurrentPrinterSetting.getFontIndex());
            if(iCodePage != -1)
            {
                objCommand.setCodePage(iCodePage);
            }
            else
            {
                objCommand.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        }
        else
        {
            objCommand.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
        }

        // 現在位置をチェック
        if( m_iWidthCharCursor != 0 )
        {
            objCommand.append("\n");
        }
        // 引数のチェック
        int[] aiPosition = new int[1];
        aiPosition[0] = 0;
        int iSymbology;
        int iHeight;
        int iWidth;
        int iAlignmentMode;
        int iTextPosition;
        int iDataStart;
        int iDataSize;

        // do-while(false) lets break jump to the shared failure handling after the block.
        do
        {
            // 開始と終了
            if( !strBarCodeData.startsWith("s") ||
                !strBarCodeData.endsWith("e") )
            {
                // The attribute string must start with 's' and end with 'e'; otherwise parsing
                // stops at once.
                break;
            }
            // バーコードシンボル
            iSymbology = parseBarCodeAttribute(strBarCodeData,
                                               "s",
                                               "h",
                                               aiPosition);
            // 高さ
            iHeight = parseBarCodeAttribute(strBarCodeData,
                                            "h",
                                            "w",
                                            aiPosition);
            // 幅
            iWidth = parseBarCodeAttribute(strBarCodeData,
                                           "w",
                                           "a",
                                           aiPosition);
            // 配置
            iAlignmentMode = parseBarCodeAttribute(strBarCodeData,
                                                   "a",
                                                   "t",
                                                   aiPosition);
            // HRI文字の位置
            iTextPosition = parseBarCodeAttribute(strBarCodeData,
                                                  "t",
                                                  "d",
                                                  aiPosition);
            // 本体開始
            iDataStart = aiPosition[0];
            // iDataSize is the index of the trailing 'e'. A negative symbology, a height or width
            // below 1, or a data start past the end rejects the attributes.
            iDataSize = strBarCodeData.length() - 1;
            if( (iSymbology < 0) ||
                (iHeight < 1) ||
                (iWidth < 1) ||
                (iDataStart < 0) ||
                (iDataSize < 0) ||
                (iDataStart > iDataSize) )
            {
                if( bThrowFlag )
                {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                      "Barcode print is not supported.");
                }
                return new byte[0];
            }

            // The data to encode runs from after position iDataStart up to, but not including, the
            // trailing 'e'.
            strBarCodeData = strBarCodeData.substring(iDataStart + 1, iDataSize);
            int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();
            BaseBarCodeCommandCreator objBarCodeCreator = null;
            try
            {
                // バーコードのシンボルが変更された場合は保管している個所をクリアするため再度設定する。
                m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
                objBarCodeCreator =
                        m_objCommonPrinterService.createBarCodeInstance(iPaperSource,
                                                                        iHeight,
                                                                        iWidth,
                                                                        iAlignmentMode,
                                                                        iTextPosition,
                                                                        iRotationMode);
                objBarCodeCreator.setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iPaperSource));
                objBarCodeCreator.setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iPaperSource));
                // 印字領域の幅と高さをセットする
                objBarCodeCreator.setPrintAreaX(m_objPrinterCommonProperties.getStnLineWidth(iPaperSource));
                objBarCodeCreator.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iPaperSource));
                // The HRI size is the default char width times the data length by the station line
                // height; a text position of -11 sets both to 0.
                if( iTextPosition != -11 )
                {
                    objBarCodeCreator.setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iPaperSource) * strBarCodeData.length());
                    objBarCodeCreator.setHRIFontSizeY(m_objPrinterCommonProperties.getStnLineHeight(iPaperSource));
                }
                else
                {
                    objBarCodeCreator.setHRIFontSizeX(0);
                    objBarCodeCreator.setHRIFontSizeY(0);
                }

                // The data is converted for the symbology, encoded by the creator, and appended to
                // the page-mode buffers with the current settings.
                byte[] abyBarCodeConvertData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData,
                                                                                            iSymbology);
                // 生成したバーコードデータをセットする
                appendBarcodeData(objBarCodeCreator.createBarCodeCommand(iSymbology,
                                                                         abyBarCodeConvertData,
                                                                         false),
                                  m_objCurrentPrinterSetting,
                                  m_objPrinterCommonProperties);
            }
            catch(IllegalParameterException exception)
            {
                // Invalid parameters throw only when bThrowFlag is set; otherwise they yield an
                // empty array.
                if(bThrowFlag)
                {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                      "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            }
            catch(PrintBarCodeException exception)
            {
                if(bThrowFlag)
                {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                                      "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            }
            catch(PrinterCommandException exception)
            {
                // A PrinterCommandException is rethrown unchanged whatever bThrowFlag is.
                throw exception;
            }
            catch(Exception exception)
            {}

            // Both success and any other exception reach this line and return an empty array.
            return new byte[0];
        }while(false);


        // Reached only through break when the attribute string's framing is wrong.
        if(bThrowFlag)
        {
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                              "Embedded attribute is invalid. It does not match the attribute specification.");
        }
        // 属性が一致しない場合は無視
        return new byte[0];
    }

    /**
     * PageModeペイン内のデータをコピーする。<br>
     *
     */
    protected void savePageModeData()
    {
        // Snapshot for undoPageModeData: a shallow clone of the list and a new buffer holding a
        // copy of the current bytes.
        m_listCopyPageModeData.clear();
        m_listCopyPageModeData = null;
        m_listCopyPageModeData = (ArrayList) m_listPageModeData.clone();
        m_objCopyBufferData = new UnicodeByteArray(m_objBufferData.getBytes());

        // The code page is set on the live buffer here, while the copy only gets the device info
        // name.
        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
        {
            int iPaperSource = m_objCurrentPrinterSetting.getStation();
            if (iPaperSource == 1)
            {
                iPaperSource = m_objCurrentPrinterSetting.getSlipSelection();
            }
            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iPaperSource, m_objCurrentPrinterSetting.getFontIndex());
            if(iCodePage != -1)
            {
                m_objBufferData.setCodePage(iCodePage);
            }
            else
            {
                m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        }
        else
        {
            m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
        }
        ((UnicodeByteArray)m_objCopyBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

        // Strike-through state and the scalar cursors are saved beside the buffers; the direction
        // is saved but undoPageModeData does not read it back.
        m_objESCStrikeThrough.saveStrikeThroughData();
        m_iCopyFeedValue            = m_iFeedValue;
        m_iCopyPageModeHeight       = m_iPageModeHeight;
        m_iCopyPageModeWidth        = m_iPageModeWidth;
        m_iCopyPrintDirection       = m_iDirection;
        m_iCopyWidthCursor          = m_iWidthCursor;
        m_iCopyCursorPosition       = m_iWidthCharCursor;
        m_iCopyHeightCursor         = m_iHeightCursor;
        m_iCopyAboveBaseLineDots    = m_iAboveBaseLineDots;
        m_iCopyMaxCharHeightDots    = m_iMaxCharHeightDots;
        m_iCopyUnderLineDots        = m_iUnderLineDots;
    }

    /**
     * PageModeエリアのコピーしたデータを破棄する。<br>
     *
     */
    protected void flushSavedPageModeData()
    {
        // Resets every snapshot field to empty or zero, with code page -1 and an empty device info
        // name on the copy buffer.
        m_listCopyPageModeData.clear();
        m_listCopyPageModeData = null;
        m_listCopyPageModeData = new ArrayList();
        m_objCopyBufferData = null;
        m_objCopyBufferData = new UnicodeByteArray(0);
        m_objCopyBufferData.setCodePage(-1);
        ((UnicodeByteArray)m_objCopyBufferData).setDeviceInfoName("");
        m_objESCStrikeThrough.flushSavedStrikeThroughData();
        m_iCopyFeedValue            = 0;
        m_iCopyPageModeHeight       = 0;
        m_iCopyPageModeWidth        = 0;
        m_iCopyWidthCursor          = 0;
        m_iCopyCursorPosition       = 0;
        m_iCopyHeightCursor         = 0;
        m_iCopyAboveBaseLineDots    = 0;
        m_iCopyMaxCharHeightDots    = 0;
        m_iCopyUnderLineDots        = 0;
    }

    /**
     * 引数で指定された文字情報が２バイト文字かどうかを判定する<br>
     *
     * @param cCharacters 判定対象文字列
     * @param iCharacterCode 文字コード
     * @param iDeviceCharacterCode デバイスの文字コード（内部判定に使用）
     *
     * @return 判定結果
     *
     * @exception なし
     */
    protected boolean check2ByteCharUnicode(char cCharacters, int iCharacterCode, int iDeviceCharacterCode)
    {
        //デバイスの文字コードが997以外で、指定された文字コードと異なる場合は１バイトとみなす。
        if(iDeviceCharacterCode != 997)
        {
            // Unless the device code is 997, a kanji set that differs from the device code means
            // single-byte. Example: device 932 with kanji set 936 returns false without encoding
            // anything.
            if(iCharacterCode != iDeviceCharacterCode)
            {
                return false;
            }
        }
        switch( iCharacterCode )
        {
            case 932:
                //SJISの場合
                try
                {
                    char aCharacters[] = new char[1];
                    aCharacters[0] = cCharacters;

                    // Two bytes in MS932 means a two-byte char. Example: 'A' encodes to 1 byte and
                    // returns false.
                    byte abyCharArray[] = new String(aCharacters).getBytes("MS932");
                    if( abyCharArray.length == 2 )
                    {
                        return true;
                    }
                }
                catch( Exception exception )
                {
                }
                // Falls through to false when the length is not 2 or when encoding throws.
                break;

            case 936:
                //GB2312/GB18030の場合
                try
                {
                    char aCharacters[] = new char[1];
                    aCharacters[0] = cCharacters;

                    // Capability 8 encodes with GB2312 only; otherwise GB18030 is used, which can
                    // also produce 4-byte sequences for check4ByteChar.
                    byte abyCharArray[] = null;

                    //GB2312のみサポートの場合
                    if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8)
                    {
                        abyCharArray = new String(aCharacters).getBytes("GB2312");
                    }
                    else
                    {
                        abyCharArray = new String(aCharacters).getBytes("GB18030");
                    }
                    // Any length other than 2 or 4 falls through to false.
                    if( abyCharArray.length == 2 )
                    {
                        return check2ByteChar(aCharacters[0], abyCharArray);
                    }
                    else if( abyCharArray.length == 4 )
                    {
                        return check4ByteChar(aCharacters[0], abyCharArray);
                    }
                }
                catch( Exception exception )
                {
                }
                break;

            case 950:
                //Big5の場合
                try
                {
                    char aCharacters[] = new char[1];
                    aCharacters[0] = cCharacters;

                    // Big5 handling: same two-byte length test as for 932, using MS950.
                    byte abyCharArray[] = new String(aCharacters).getBytes("MS950");
                    if( abyCharArray.length == 2 )
                    {
                        return true;
                    }
                }
                catch( Exception exception )
                {
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 属性を保持する変数の初期化を行う。<br>
     *
     */
    protected void resetCharacterAttributes()
    {
        // Default attributes: no bold, underline, italic or reverse video, colour 1, 1x1 size,
        // alignment -1 and single-byte mode. appendPrintData calls this both before and after a
        // scan.
        m_bBold                 = false;
        m_iUnderLineThickness   = 0;
        m_bItalic               = false;
        m_iColor                = 1;
        m_bReverseVideo         = false;
        m_aiFontSize[0]         = 1;
        m_aiFontSize[1]         = 1;
        m_iAlignment            = -1;
        m_bKanjiMode            = false;
    }

    /**
     * PageModeエリアの印字データを取得する。
     *
     * @return 生成したデータ
     *
     */
    public byte[] getPageModeData()
    {
        // Output order: page-mode print area, optional bold command, each committed entry in list
        // order, then a placeholder space when nothing was printed.
        ByteArray objFiledData = new ByteArray();

        int iFontIndex          = 0;
        int iUnderlineThickness = 1;
        int iStationIndex       = m_iStationIndex;

        // PageModeエリアの設定
        Rectangle objPageModePrintArea = new Rectangle();
        objPageModePrintArea.x          = m_iPageModePrintAreaX;
        objPageModePrintArea.y          = m_iPageModePrintAreaY;
        objPageModePrintArea.width      = m_iPageModePrintAreaWidth;
        objPageModePrintArea.height     = m_iPageModePrintAreaHeight;

        objFiledData.append(m_objCommandCreator.getCommandPageModePrintArea(objPageModePrintArea));

        // 強調印字の設定
        if( m_bEmphasis )
        {
            iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            // With m_bEmphasis, bold is switched on for the current font with underline thickness
            // 1-1 = 0.
            objFiledData.append(m_objCommandCreator.getCommandBold(iFontIndex,
                                                                   true,
                                                                   iUnderlineThickness - 1,
                                                                   0,
                                                                   0,
                                                                   iStationIndex));
        }

        //バッファに情報が含まれている場合のみ、データを追加する
        if( m_listPageModeData.size() != 0 )
        {
            // Only ByteArray entries are emitted. Each UnicodeByteArray also copies its table,
            // charset and kanji mode into the current printer setting, so the last such entry's
            // values remain.
            for( int iListIndex = 0; iListIndex < m_listPageModeData.size(); iListIndex++ )
            {
                if(m_listPageModeData.get(iListIndex) instanceof ByteArray)
                {
                    objFiledData.append(((ByteArray)m_listPageModeData.get(iListIndex)).getBytes());
                    //PrinterSettingを有効にするためUnicode対応処理
                    if(m_listPageModeData.get(iListIndex) instanceof UnicodeByteArray)
                    {
                        m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)m_listPageModeData.get(iListIndex)).getCharacterTable());
                        m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)m_listPageModeData.get(iListIndex)).getInternationalCharset());
                        m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)m_listPageModeData.get(iListIndex)).getKanjiMode());
                    }
                }
            }
        }

        // ここでデータが存在しない場合空白のみ送ってやる
        if( ( m_objPrintStruct == null ) || ( m_objPrintStruct.getCharPrintedCount() == 0 ) )
        {
            // When no char was printed, a single space is sent so that the area is not empty, but
            // only if a default-size font exists.
            int iIndex = 0;
            int iCharacterWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(m_iStationIndex);
            int iCharacterHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(m_iStationIndex);
            boolean bFontFlag = false;

            CharacterInformationStruct objFontInfo;
            // getFontInfo returning null ends the search with bFontFlag still false.
            while ( true ) {
                objFontInfo = m_objDeviceCapabilityStruct.getFontInfo(iIndex, m_iStationIndex);
                if ((objFontInfo != null) &&
                    (objFontInfo.getWidth() == iCharacterWidth) &&
                    (objFontInfo.getHeight() == iCharacterHeight)) {
                    bFontFlag = true;
                    break;
                }
                iIndex += 1;
                if ( objFontInfo == null )  break;
            }
            if ( bFontFlag )
            {
                ByteArray objPageModeData = new ByteArray();
                // The space is wrapped in direction 2 and direction 1 commands.
                objPageModeData.append(m_objCommandCreator.getCommandPageModePrintDirection(2));
                objPageModeData.append((int)' ');
                objPageModeData.append(m_objCommandCreator.getCommandPageModePrintDirection(1));
                objFiledData.append(objPageModeData.getBytes());
            }
        }

        return objFiledData.getBytes();
    }


    /**
     * デバイスの準拠文字セットがGB2312もしくはGB18030か判断して２バイトと判断した引数をチェックする<br>
     * 本メソッドはGB2312,GB18030で共有されます。<br>
     *
     * @param cCharacter チェック対象の文字
     * @param abyCharArray チェック対象の文字列のバイト配列
     *
     * @return 判定結果
     *
     */
    protected boolean check2ByteChar(char cCharacter, byte[] abyCharArray)
    {
        // Capability 8 selects the GB2312 table check; any other value selects the GB18030 check.
        if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8)
        {
            return check2ByteCharForGB2312(cCharacter, abyCharArray);
        }
        else
        {
            return check2ByteCharForGB18030(cCharacter, abyCharArray);
        }
    }

    /**
     * デバイスの準拠文字セットがGB18030だった場合に４バイトと判断した引数をチェックする<br>
     *
     * @param cCharacter チェック対象の文字
     * @param abyCharArray チェック対象の文字列のバイト配列
     *
     * @return 判定結果
     *
     */
    protected boolean check4ByteChar(char cCharacter, byte[] abyCharArray)
    {
        //GB2312のみサポートの場合は４バイト文字を扱わないのでfalse
        if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8)
        {
            // With capability 8 a 4-byte sequence is never two-byte.
            return false;
        }
        return check4ByteCharForGB18030(cCharacter, abyCharArray);
    }

    /**
     * GB2312の場合、引数が２バイト文字かどうかを判定する<br>
     *
     * @param cCharacter チェック対象の文字
     * @param abyCharArray チェック対象の文字列のバイト配列
     *
     * @return 判定結果
     *
     */
    protected boolean check2ByteCharForGB2312(char cCharacter, byte[] abyCharArray)
    {
        //第1バイトがA1未満の場合は対象外なので、false
        if(abyCharArray[0] < (byte)0xA1)
        {
            // These comparisons use signed Java bytes; casting each bound to byte keeps their
            // order the same as unsigned order for bytes 0x80 to 0xFF. Example: B0 A1 passes every
            // test below and returns true.
            return false;
        }
        //第1バイトがF8以上の場合は対象外なので、false
        if(abyCharArray[0] >= (byte)0xF8)
        {
            return false;
        }
        //第2バイトがA0未満の場合は対象外なので、false
        if(abyCharArray[1] < (byte)0xA0)
        {
            return false;
        }
        //第2バイトが0xA0、0xFFはサポートしていないので、false
        if((abyCharArray[1] == (byte)0xA0) || (abyCharArray[1] == (byte)0xFF))
        {
            return false;
        }

        //A2区の未定義領域
        if(abyCharArray[0] == (byte)0xA2)
        {
            // Lead byte A2 rejects four trail ranges; each later lead byte from A4 to A9 has its
            // own rejected trail ranges.
            if(abyCharArray[1] >= (byte)0xA0 && abyCharArray[1] <= (byte)0xB0)
            {
                return false;
            }
            if((abyCharArray[1] == (byte)0xE3) || (abyCharArray[1] == (byte)0xE4))
            {
                return false;
            }
            if((abyCharArray[1] == (byte)0xEF) || (abyCharArray[1] == (byte)0xF0))
            {
                return false;
            }
            if(abyCharArray[1] >= (byte)0xFD)
            {
                return false;
            }
        }

        //A4区の未定義領域
        if(abyCharArray[0] == (byte)0xA4 && abyCharArray[1] >= (byte)0xF4)
        {
            return false;
        }

        //A5区の未定義領域
        if(abyCharArray[0] == (byte)0xA5 && abyCharArray[1] >= (byte)0xF7)
        {
            return false;
        }

        //A6区の未定義領域
        if(abyCharArray[0] == (byte)0xA6)
        {
            if(abyCharArray[1] >= (byte)0xB9 && abyCharArray[1] <= (byte)0xC0)
            {
                return false;
            }
            if(abyCharArray[1] >= (byte)0xD9)
            {
                return false;
            }
        }
        //A7区の未定義領域
        if(abyCharArray[0] == (byte)0xA7)
        {
            if(abyCharArray[1] >= (byte)0xC2 && abyCharArray[1] <= (byte)0xD0)
            {
                return false;
            }
            if(abyCharArray[1] >= (byte)0xF2)
            {
                return false;
            }
        }
        //A8区の未定義領域
        if(abyCharArray[0] == (byte)0xA8)
        {
            if(abyCharArray[1] >= (byte)0xBB && abyCharArray[1] <= (byte)0xC0)
            {
                return false;
            }
            if(abyCharArray[1] >= (byte)0xC1 && abyCharArray[1] <= (byte)0xC4)
            {
                return false;
            }
            if(abyCharArray[1] >= (byte)0xEA)
            {
                return false;
            }
        }
        //A9区の未定義領域
        if(abyCharArray[0] == (byte)0xA9)
        {
            // Earlier tests already rejected trail bytes below A1, so this removes A1 to A3 under
            // lead byte A9.
            if(abyCharArray[1] <= (byte)0xA3)
            {
                return false;
            }
            if(abyCharArray[1] >= (byte)0xF0)
            {
                return false;
            }
        }

        //AA～AF区は対象外
        if(abyCharArray[0] >= (byte)0xAA && abyCharArray[0] <= (byte)0xAF)
        {
            // Lead bytes AA to AF are rejected for every trail byte.
            return false;
        }
        return true;
    }

    /**
     * GB18030の場合、引数が２バイト文字かどうかを判定する<br>
     *
     * @param cCharacter チェック対象の文字
     * @param abyCharArray チェック対象の文字列のバイト配列
     *
     * @return 判定結果
     *
     */
    protected boolean check2ByteCharForGB18030(char cCharacter, byte[] abyCharArray)
    {
        //使用外文字の範囲
        if(cCharacter >= 0xe766 && cCharacter <= 0xe76b)
        {
            // Five char ranges are rejected before the bytes are examined.
            return false;
        }
        if(cCharacter >= 0xe76d && cCharacter <= 0xe78c)
        {
            return false;
        }
        if(cCharacter >= 0xe797 && cCharacter <= 0xe7c6)
        {
            return false;
        }
        if(cCharacter >= 0xe7c9 && cCharacter <= 0xe7e6)
        {
            return false;
        }
        if(cCharacter >= 0xe7f4 && cCharacter <= 0xe814)
        {
            return false;
        }

        //符号無しに変換
        int[] aiCharArray = new int[2];

        // Masking with 0xFF gives unsigned values, so plain int comparisons work. Example:
        // (byte)0xB0 is -80, and -80 & 0xFF is 176.
        aiCharArray[0] = abyCharArray[0] & 0xFF;
        aiCharArray[1] = abyCharArray[1] & 0xFF;

        //AAA1～AFFEの範囲は対象外
        if(aiCharArray[0] >= 0xAA && aiCharArray[0] <= 0xAF)
        {
            // Lead bytes AA to AF with a trail byte from A1 to FE are rejected.
            if(aiCharArray[1] >= 0xA1 && aiCharArray[1] <= 0xFE)
            {
                return false;
            }
        }

        //F8A1～FDFEの範囲は対象外
        if(aiCharArray[0] >= 0xF8 && aiCharArray[0] <= 0xFD)
        {
            // Lead bytes F8 to FD with a trail byte from A1 to FE are rejected.
            if(aiCharArray[1] >= 0xA1 && aiCharArray[1] <= 0xFE)
            {
                return false;
            }
        }

        //A140～A77Eの範囲は対象外
        if(aiCharArray[0] >= 0xA1 && aiCharArray[0] <= 0xA7)
        {
            // Lead bytes A1 to A7 with a trail byte from 40 to 7E are rejected; all other two-byte
            // values pass.
            if(aiCharArray[1] >= 0x40 && aiCharArray[1] <= 0x7E)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 4バイト文字のチェック<br>
     *
     * @param cCharacter    チェック対象の文字
     * @param abyCharArray チェック対象の文字列のバイト配列
     *
     * @return 判定結果
     *
     * @exception なし
     */
    protected boolean check4ByteCharForGB18030(char cCharacter, byte[] abyCharArray)
    {
        //符号無しに変換
        int[] aiCharArray = new int[4];
        // All four bytes are masked to unsigned before the range tests.
        aiCharArray[0] = abyCharArray[0] & 0xFF;
        aiCharArray[1] = abyCharArray[1] & 0xFF;
        aiCharArray[2] = abyCharArray[2] & 0xFF;
        aiCharArray[3] = abyCharArray[3] & 0xFF;

        //使用可能な範囲①
        if(aiCharArray[0] == 0x81 && aiCharArray[1] == 0x39 &&
           aiCharArray[2] == 0xEE && aiCharArray[3] == 0x39)
        {
            // Only four byte patterns count as two-byte; any other 4-byte value returns false.
            // Example: 81 39 EF 30 matches the second pattern and returns true.
            return true;
        }

        //使用可能な範囲②
        if(aiCharArray[0] == 0x81 && aiCharArray[1] == 0x39 &&
           aiCharArray[2] >= 0xEF && aiCharArray[2] <= 0xFE &&
           aiCharArray[3] >= 0x30 && aiCharArray[3] <= 0x39)
        {
            return true;
        }

        //使用可能な範囲③
        if(aiCharArray[0] == 0xFE && aiCharArray[1] == 0x30 &&
           aiCharArray[2] >= 0x81 && aiCharArray[2] <= 0xFE &&
           aiCharArray[3] >= 0x30 && aiCharArray[3] <= 0x39)
          {
              return true;
          }

        //使用可能な範囲④
        if(aiCharArray[0] == 0xFE && aiCharArray[1] == 0x39 &&
           aiCharArray[2] >= 0x81 && aiCharArray[2] <= 0xFE &&
           aiCharArray[3] >= 0x30 && aiCharArray[3] <= 0x39)
          {
              return true;
          }

        // Any 4-byte sequence outside these patterns is treated as not printable as a two-byte
        // char.
        return false;
    }
}
