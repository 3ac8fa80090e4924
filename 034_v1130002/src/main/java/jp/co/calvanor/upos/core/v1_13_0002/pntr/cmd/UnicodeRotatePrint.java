/*
 * Builds rotated (90-degree page-mode) printer command data from Unicode print text.
 * appendPrintData walks the text one character at a time and splits it into plain-text runs,
 * escape sequences, registered characters and control codes. Width, height and baseline cursors
 * inherited from CommonRotatePrint track where each character lands. Runs are encoded into a
 * UnicodeByteArray buffer, and CRLF queues each finished line in m_listRotateData followed by a
 * RotateLineFeedInfo holding its metrics. getRotateData later turns that queue into one page-mode
 * command block, and the saveRotateData/undoRotateData pair lets a failed append be rolled back.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CommonRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontDeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.RotateLineFeedInfo;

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
import jpos.POSPrinterConst;

/**
  * <p>Title: UnicodeRotatePrint </p>
 * <p>Description: Unicodeを使用したRotatePrint 機能 </p>
*/
public class UnicodeRotatePrint extends CommonRotatePrint {
    //キャラクタ制御情報保存用メンバ変数
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

/**
  * メンバ変数にキャラクタコントロール情報をセットします。
  * 
  * @param objUnicodeCharacterControl キャラクタ制御情報
  */
    public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl){
        // Stored as given. appendPrintData asks it whether each character is registered and, if
        // so, for the command bytes that stand in for that character. While this stays null,
        // registered-character handling is skipped and every character goes through the ordinary
        // branches.
        m_objUnicodeCharacterControl = objUnicodeCharacterControl;
    }

    //デバイス情報ファイルのパス・ファイル名を受け取る変数
    private String m_strDeviceInfoFileName = "";

    //CharacterSetListに含まれる漢字コードページ(932/936/950)
    //含まれない場合は0
    private int m_iKanjiSet = 0;

    //現在2バイト文字モードかどうか
    //デフォルトはfalse 
    private boolean m_bKanjiMode = false;

    //コンストラクタ
    public UnicodeRotatePrint() {
        super();   // create a Unicode buffer
        // Replaces the buffer the superclass set up. Every later cast of m_objBufferData to
        // UnicodeByteArray in this class depends on the buffer being that type, and those casts
        // would fail without this line.
        m_objBufferData = new UnicodeByteArray();
    }

/**
  * デバイス情報ファイルのパス・ファイル名を受け取る。
  * 
  * @param strDeviceInfoFileName デバイス情報ファイル
  */
    public void setDeviceInfoFileName(String strDeviceInfoFileName){
        // Only used by handing it to the buffer through setDeviceInfoName in appendPrintData, CRLF
        // and undoRotateData, so it has to be set before printing for those buffers to carry it.
        m_strDeviceInfoFileName = strDeviceInfoFileName;
    }

/**
  * PrintNormal、PrintBarCode、BeginPage&EndPageから印字データを渡される。
  * 文字ごとのループでエスケープシーケンスと通常文字を判断し
  * 見つかった通常文字列を相手デバイスのコマンドに変換して保存します。
  * 
  * @param strData 印字データ
  * @param setting プリンタ設定クラス
  * @param prop プリンタプロパティクラス
  * @exception IllegalParameterException 入力で不正を検出
  * @exception PrinterCommandException コマンドの編集／出力で不正を検出
  */
    public void appendPrintData(String strData,
                     BasePrinterSetting setting,
                     PrinterCommonProperties prop)
            throws IllegalParameterException, PrinterCommandException
    {
        // Picks the first of 932, 936 or 950 found in the property's character set list and keeps
        // it in m_iKanjiSet. For a list of 437, 936, 932 the loop stops at 936, because the three
        // cases fall through to one body and the loop breaks as soon as the flag is set.
        boolean bKanjiSetFound = false;
        //言語セットを取得します
        int[] iCharacterSetList = prop.getCharacterSetList();
        //言語セットループ
        for (int li = 0; li < iCharacterSetList.length; li++) {
            //現在の文字セットを取得します
            switch(iCharacterSetList[li]){
                case 932:
                    //日本語
                case 936:
                    //中国語
                case 950:
                    //台湾語
                    bKanjiSetFound = true;
                    m_iKanjiSet = iCharacterSetList[li];
                    break;
                default: break;
            }
            // Stopping at the first match keeps a later kanji code page in the list from
            // overwriting the one already chosen.
            if(bKanjiSetFound){
                break;
            }
        }
        
        //parameter check
        if (strData == null) {
            // Each null argument is reported with code 1004 and the parameter's name.
            throw new IllegalParameterException(1004, "strData");
        }        
        if (setting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }
        
        if (prop == null) {
            throw new IllegalParameterException(1004, "objPrinterCommonProperties");
        }
        
        //90度回転ON状態でない場合、例外がスローされる。
        if (!isRotate90()) {
            // Text is accepted only while 90-degree rotation is on. The throw comes before any
            // state is saved, so there is nothing to undo.
            throw new PrinterCommandException(-1,
                                    "AppendPrintData not in Rotate 90 mode");
        }

        //長さ0の文字列の場合何もしない
        if (strData.equals("")) {
            // An empty string returns before the setting is stored or any rotation state is
            // snapshotted, so it leaves the queue and the cursors untouched.
            return;
        }

        //印字設定クラスを保存
        setPrintSetting(setting);

        //印字するステーションを取得
        int iStation = m_objCurrentPrinterSetting.getStation();

        //ステーションスリップ時は用紙選択状態を調べ、スリップに合わせる
        if (iStation == 1) {
            // For station 1 the slip selection replaces the station number, and that resolved
            // value is what every capability and width lookup below uses.
            iStation = m_objCurrentPrinterSetting.getSlipSelection();
        }
        m_objPrinterCommonProperties = prop;
        // The axes are swapped for 90-degree printing. The limit along a line comes from the
        // station's maximum page height, and the limit for stacking lines comes from the station
        // line width.
        m_iPageModeMaxWidth = m_objDeviceCapabilityStruct.getMaxPageHeight(iStation);
        m_iPageModeMaxHeight = m_objPrinterCommonProperties.getStnLineWidth(iStation);

        // -1 means no plain-text run is pending; any other value is the index where the run not
        // yet written to the buffer begins. Every appendActualStringData call returns -1, so
        // assigning its result marks the run as flushed.
        int iCursorPosition = -1;    //未出力文字列の開始位置
        int iLineSpacing = m_objCurrentPrinterSetting.getLineSpacing();   //行間
        int iCharacterCount = 0;   //印字文字数
        int iLineFeedCount = 0;   //LF数

        // The snapshot is taken first so the catch block can restore the list, buffer and cursors
        // if a later step throws PrinterCommandException. The finally block discards the snapshot
        // either way.
        try{
            //ページモード印字情報を保存しておく
            saveRotateData();
            
            // A font-specific code page from the extended capability struct wins when it is not
            // -1; otherwise the property's character set is used. The same choice is repeated
            // wherever this class makes a fresh buffer.
            if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
            {
                ExtentionFontDeviceCapabilityStruct objFontCap = (ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct;
                int iCodePage = objFontCap.getFlexibleFontCodePage(iStation, setting.getFontIndex());
                
                if (iCodePage != -1){
                    m_objBufferData.setCodePage(iCodePage);
                } else {
                    m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }
            } else {
                m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
            
            //デバイス情報の設定
            ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
            ((UnicodeByteArray)m_objBufferData).setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());
            // Without a kanji code page in the list, the buffer is forced to kanji mode 0.
            // Otherwise it takes the mode held in the setting, which getRotateData writes back
            // from the buffers it emits.
            if (m_iKanjiSet == 0) {
                ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
            } else {
                ((UnicodeByteArray)m_objBufferData).setKanjiMode(setting.getKanjiModeForUnicode());
            }
            // The strike-through helper is primed with the text and with the buffer's code page,
            // tables and modes. It is then fed the attribute command, so its shadow copy of the
            // line starts with the same attributes as the real buffer.
            m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(iStation));
            //取消線バッファの初期化
            m_objESCStrikeThrough.initialize(strData,m_objDeviceCapabilityStruct.getHeadType(iStation),
                     m_objBufferData.getCodePage(),
                     ((UnicodeByteArray)m_objBufferData).getCharacterTable(),
                     ((UnicodeByteArray)m_objBufferData).getInternationalCharset(),
                     ((UnicodeByteArray)m_objBufferData).getKanjiMode(),m_iKanjiSet,
                     m_objDeviceCapabilityStruct.getTwoByteCharacter());
            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

            resetCharacterAttributes();   //文字情報クリア

            // strActualData is a working copy that insertLogo may replace during the loop, which
            // is why iLength is recomputed after each logo insertion.
            String strActualData = strData;   //印字データ
            int iLength = strActualData.length();   //印字データの長さ
            byte[] byEscapeSequence = new byte[0];   //文字列の前に付加するコマンド
            byte[] byData = new byte[0];   //登録文字のコマンド

            for (int iIndex = 0; iIndex < iLength; iIndex++) {
                char cData = strActualData.charAt(iIndex);
                // A registered character's command, stored in byData during its own iteration,
                // moves into byEscapeSequence here. The next flush writes it in place of the first
                // character of the run. For the text AbX with b registered: index 1 flushes A,
                // stores b's command and sets the run start to 1. Index 2 moves the command over,
                // and the final flush writes the command followed by substring(2, 3), which is X.
                if(byData.length != 0){
                    byEscapeSequence = new byte[byData.length];      //一時領域のバイト配列に代入(エスケープシーケンス用)
                    System.arraycopy(byData, 0, byEscapeSequence, 0, byData.length);
                    byData = new byte[0];
                }

                // The pending run is flushed before the line break so its bytes land on the
                // current line before CRLF queues the buffer.
                if (cData == '\n') {
                    //ここまでの文字を出力バッファに向かって出力します。
                    iCursorPosition = appendActualStringData(strActualData, iCursorPosition, iIndex, byEscapeSequence);
                    byEscapeSequence = new byte[0];
                    // Only an empty line adds the line spacing to the height cursor here, because
                    // a line with characters has already grown the cursor by their heights in the
                    // character branches. Example: spacing 30, cursor 560 and limit 576 give 590 >
                    // 576, which throws.
                    if (m_iWidthCursor == 0) {
                        //現在位置＋１行分の幅 > 印字エリアの幅 ?
                        if ((m_iHeightCursor + iLineSpacing) >
                            m_iPageModeMaxHeight) {
                            //用紙の端からもはみ出たため、エラー
                            throw new PrinterCommandException(
                                JposConst.JPOS_E_ILLEGAL,
                                1004,
                                "The print data is sticking out of the valid print area.");
                        }
                        //印字可能エリア内だったため、現在位置の足し込みを行う
                        else 
                        {
                            m_iHeightCursor += iLineSpacing;
                        }
                    }
                    // Queues the current buffer with its line metrics and starts a new one. A '\r'
                    // directly after is then skipped, so '\n\r' is one line feed and is counted
                    // once.
                    CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                    //\n\rが連続する場合の対応
                    if (iIndex < iLength -1 &&
                        strActualData.charAt(iIndex + 1) == '\r')
                    {
                        //もう１文字進める
                        iIndex++;
                    }
                    //改行回数のカウント
                    iLineFeedCount++;
                }
                else if (cData == '\r') {
                    //ここまでの文字を出力バッファに向かって出力します。
                    iCursorPosition =
                        appendActualStringData(strActualData, iCursorPosition,
                                              iIndex, byEscapeSequence);
                    byEscapeSequence = new byte[0];

                    //ラインの先頭の時何もしない
                    if (m_iWidthCursor != 0)
                    {
                        //[\r\n]の場合、何もしない
                        if (iIndex < iLength -1 &&
                            strActualData.charAt(iIndex + 1) == '\n')
                        {
                            //何もしない
                        }
                        else {
                            // A lone carriage return in mid-line acts as a line break. A '\r' at
                            // the start of a line, or one followed by '\n', does nothing and
                            // leaves the break to the '\n'. When the device's minimum line spacing
                            // is 0, a break with zero feed is queued and not counted. Otherwise
                            // the height check used for an empty '\n' line is applied, the cursor
                            // advances by the line spacing, and a line feed is counted.
                            if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStation) == 0) {
                                CRLF(0);
                            } else {
                                //現在位置＋１行分の幅 > 印字エリアの幅 ?
                                if ((m_iHeightCursor + iLineSpacing) >
                                    m_iPageModeMaxHeight) {
                                    //用紙の端からもはみ出たため、エラー
                                    throw new PrinterCommandException(
                                        JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "The print data is sticking out of the valid print area.");
                                } else {    //印字可能エリア内だったため、現在位置の足し込みを行う
                                    m_iHeightCursor +=
                                        m_objCurrentPrinterSetting.getLineSpacing();

                                    CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                                    iLineFeedCount += 1;    //改行回数をカウント
                                }
                            }
                        }
                    }
                }
                //エスケープシーケンス
                else if (strActualData.startsWith("\u001b|", iIndex)) {
                    //ここまでの文字を出力バッファに向かって出力します。
                    iCursorPosition =
                        appendActualStringData(strActualData, iCursorPosition,
                                            iIndex, byEscapeSequence);
                    byEscapeSequence = new byte[0];

                    // checkESC parses from just after the two-character prefix and reports in
                    // aiSetting[0] how many characters it consumed. The flags tested below are
                    // read only after it returns.
                    int[] aiSetting = {0};   //使用した文字数
                    //Escapeコードのチェックを行う
                    m_bESC_LineFeed = false;   //改行フラグOFF
                    byte[] byEscCommand = checkESC(strActualData, iIndex + 2, aiSetting);
                    // When the sequence broke the line, a pending strike-through is closed for the
                    // finished part, the helper restarts with the current attributes, and the
                    // width cursor returns to 0. The sequence's own bytes are still appended to
                    // the buffer but are kept out of the strike-through shadow.
                    if (m_bESC_LineFeed) {   //改行動作による初期化
                        //取消線付加
                        if (m_objESCStrikeThrough.getStrikeThroughEnable())
                        {
                            //取消線コマンドを保存
                            m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
                            m_objBufferData.append(getAttributeCommand());
                        }
                        //取消線バッファの初期化
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        m_iWidthCursor = 0;
                    }
                    m_objBufferData.append(byEscCommand);
                    if (!m_bESC_LineFeed)
                    {
                        m_objESCStrikeThrough.addStrikeThroughData(byEscCommand);
                    }
                    // Skips the consumed characters; the for loop's increment then moves one
                    // further.
                    iIndex += aiSetting[0];
                    //ロゴが指定されていた場合、印字データにロゴを挿入する
                    if (m_iLogoType != 0)
                    {
                        // The logo text is inserted right after the sequence, so the following
                        // iterations process it as ordinary input. iLength is refreshed to cover
                        // the longer string.
                        strActualData = insertLogo(strActualData,iIndex + 1,m_iLogoType);
                        iLength = strActualData.length();
                    }
                    // A sequence consuming more than one character marks the setting as containing
                    // escape sequences.
                    if (aiSetting[0] > 1) {
                        m_objCurrentPrinterSetting.setIncludeEscSequence(1);
                    }
                }
                else if (m_objUnicodeCharacterControl != null && m_objUnicodeCharacterControl.isRegistered(cData))
                {
                    //ここまでの文字を出力バッファに向かって出力します。
                    iCursorPosition =
                        appendActualStringData(strActualData, iCursorPosition,
                                            iIndex, byEscapeSequence);
                    byEscapeSequence = new byte[0];

                    //現在のUnicodeキャラクタセットを取得
                    int iISetInfo = ((UnicodeByteArray)m_objBufferData).getISetInfo();
                    int iTableInfo = ((UnicodeByteArray)m_objBufferData).getTableInfo();
                    int iKanjiMode = ((UnicodeByteArray)m_objBufferData).getKanjiMode();
                    //未設定の場合は初期値に置き換える
                    if(iISetInfo == 65535){iISetInfo = 0;}
                    if(iTableInfo == 65535){iTableInfo = 0;}
                    if(iKanjiMode == -1){
                        if(m_iKanjiSet != 0){
                            iKanjiMode = 2;
                        }else{
                            iKanjiMode = 0;
                        }
                    }
                    //登録文字のコマンドを取得（次の文字列出力時に付加する）
                    byData = m_objUnicodeCharacterControl.getCommand(cData,iISetInfo,iTableInfo,iKanjiMode);
                    boolean bDbcs = false;

                    //ワードチェック
                    if (m_objUnicodeCharacterControl.isWordChar(cData))
                    {
                        bDbcs = true;
                    } else {
                        //１バイト文字の場合はカウント
                        iCharacterCount++;
                    }

                    int iWidthScale = m_aiFontSize[0];
                    int iHeightScale = m_aiFontSize[1];
                    int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                    int iAddBaseLine = 0;
                    // Before the first character of the page, the height cursor jumps to the gap
                    // between the device baseline and this font's above-baseline height. Example:
                    // a device baseline of 24 and a font above-baseline of 18 set the cursor to 6,
                    // and iAddBaseLine keeps that gap for the height step below.
                    if (m_iHeightCursor == 0 && m_iWidthCursor == 0)
                    {
                        if (m_objDeviceCapabilityStruct.getBaseLineDots(iStation) > iAboveBaseLineDots)
                        {
                            //印字開始位置からベースラインまでの差分をだしておく
                            iAddBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(iStation) - iAboveBaseLineDots;
                            m_iHeightCursor = iAddBaseLine;
                        }
                    }

                    //現在の文字サイズを取得
                    int iWidth = m_objCurrentPrinterSetting.getCurrentCharWidth();
                    int iHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();
                    
                    if (bDbcs) { //2バイト文字場合
                        // With no kanji font, or with any two-byte metric equal to zero, the
                        // character gets no layout and its pending command is dropped. The
                        // continue leaves the run start as it was.
                        if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStation) <= 0)
                        {
                            //漢字フォントが存在しない場合は位置計算を行わない
                            byData = new byte[0];
                            continue;
                        } else {
                            iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
                            iWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                            iHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();

                            if (iAboveBaseLineDots == 0 || iWidth == 0 || iHeight == 0) {
                                byData = new byte[0];
                                continue;
                            }
                            //２バイト文字の場合はカウント
                            iCharacterCount++;
                            // Entering two-byte mode flushes the run so far with the single-byte
                            // encoder. This is needed because appendActualStringData chooses
                            // append_Kanji or append_Unicode from m_bKanjiMode for a whole run at
                            // once.
                            if (m_bKanjiMode == false) {
                                //1バイトモードから2バイトモードへ切り替わるため、ここまでの文字を出力
                                iCursorPosition =
                                    appendActualStringData(strActualData,
                                                           iCursorPosition,
                                                           iIndex,
                                                           byEscapeSequence);
                                byEscapeSequence = new byte[0];
                            }
                            m_bKanjiMode = true;    //2バイトモード
                        }
                    }
                    else {
                        // Leaving two-byte mode flushes the two-byte run before the flag flips,
                        // for the same reason.
                        if (m_bKanjiMode) {
                            //以前のデータは2バイトデータで、ここから1バイトデータ
                            iCursorPosition =
                                appendActualStringData(strActualData,
                                                       iCursorPosition,
                                                       iIndex,
                                                       byEscapeSequence);
                            byEscapeSequence = new byte[0];
                        }
                        m_bKanjiMode = false;   //2バイトモード終了
                    }
                    
                    // The width limit is doubled for station 1 or 3 when rotate font type 1 is
                    // used in a left or right 90-degree direction.
                    int iSlipRatio = 1;
                    if (((iStation == 1) || (iStation == 3)) && m_bSlipRotateFont && m_iSlipRotateFontType == 1) 
                    {
                        if ((this.getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) || (this.getModeDirection() == POSPrinterConst.PTR_RP_RIGHT90))
                        {
                            //スリップ回転フォント時は回転印字可能幅を2倍とする
                            iSlipRatio = 2;
                        }
                    }
                    
                    //用紙幅の端に着いた場合
                    if (m_iWidthCursor + (iWidth * iWidthScale) > m_iPageModeMaxWidth * iSlipRatio) {
                        //ここまでの文字を出力バッファに向かって出力します。
                        iCursorPosition = appendActualStringData(strActualData, iCursorPosition, iIndex, byEscapeSequence);
                        byEscapeSequence = new byte[0];
                        // If this character would pass the width limit, the run is flushed and the
                        // line is queued, so the character starts the next line. Example: with
                        // limit 512, cursor 500 and scale 1, a width of 12 reaches 512 and still
                        // fits, while a width of 13 wraps.
                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                        m_iWidthCursor = 0;
                    }
                    //文字数の加算
                    m_iWidthCharCursor += 1;

                    //行の先頭文字の場合はベースラインを設定
                    if ((m_iWidthCursor == 0) && (m_iHeightCursor != 0)) {
                        // For the first character on a line after the page has started, the line's
                        // above-baseline height restarts from this character's unscaled value
                        // before the maximum below raises it.
                        m_iAboveBaseLineDots = iAboveBaseLineDots;
                    }

                    //カーソル位置を文字の幅分移動
                    m_iWidthCursor += (iWidth) * iWidthScale;
                    iHeight = (iHeight * iHeightScale);
                    //ベースラインと改行幅の調整
                    m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iHeightScale);
                    // The line keeps its tallest scaled height and its largest scaled
                    // above-baseline value. CRLF stores both in the RotateLineFeedInfo and then
                    // resets them.
                    m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iHeight);

                    //未出力文字列の開始位置を保存
                    if (iCursorPosition == -1) {
                        // Marks the start of a new plain-text run; the character itself is written
                        // later by the next flush.
                        iCursorPosition = iIndex;
                    }
                    //高さの計算　行間設定と比較し、大きい方を利用する。
                    int iHeightAdjust = iHeight;
                    // The height a character needs is its scaled height plus the underline dots,
                    // raised to the line spacing if smaller; iSpaceDots records how much of that
                    // came from spacing. m_iFeedValue holds the largest such height already
                    // applied on this line, so the cursor grows only by the difference. Example:
                    // height 24 with spacing 30 gives 30 and 6 spacing dots. From feed 0 and
                    // cursor 0 the cursor becomes 30 and the feed 30, and a second character of
                    // the same size changes nothing.
                    int iSpaceDots = 0;
                    if (m_iUnderLineThickness > 0) {
                        // The underline reserve is the thickness plus one and only grows within a
                        // line; a thickness of 2 reserves 3 dots.
                        m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
                        iHeightAdjust += m_iUnderLineDots;
                    }
                    if (iHeightAdjust < iLineSpacing) {
                        iSpaceDots = iLineSpacing - iHeightAdjust;
                        iHeightAdjust = iLineSpacing;
                    }
                    if (m_iFeedValue < iHeightAdjust) {
                        boolean bOverHeight = false;
                        int iOverFeedValue = 0;
                        //印字可能エリアの高さを超える場合
                        if ((m_iHeightCursor + iHeightAdjust) > m_iPageModeMaxHeight) {
                            // When the needed height would pass the limit, dropping the spacing
                            // part is tried before failing, and the cursor is then pinned at the
                            // limit with the full height kept as feed. Example with limit 576,
                            // height 30, 6 spacing dots and feed 0: cursor 550 gives 580 > 576,
                            // but 550 + 24 = 574 fits, so the cursor becomes 576. Cursor 560 gives
                            // 584, and the check below throws.
                            if (iSpaceDots != 0) {
                                //行間分を除けば収まる場合は行間分を除く
                                iOverFeedValue = iHeightAdjust;
                                bOverHeight = true;
                                if ((m_iHeightCursor + (iHeightAdjust - iSpaceDots - m_iFeedValue)) <= m_iPageModeMaxHeight) {
                                    iHeightAdjust = iHeightAdjust - iSpaceDots;
                                }
                            }
                            if ((m_iHeightCursor + (iHeightAdjust - m_iFeedValue)) > m_iPageModeMaxHeight) {
                                throw new PrinterCommandException(
                                    JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The print data is sticking out of the valid print area.");
                            }
                        }
                        if (bOverHeight == false) {
                            if (iAddBaseLine != 0)
                            {
                                // On the page's first character the cursor, already set to the
                                // baseline gap, is raised by the font's above-baseline height
                                // instead of by the adjusted height.
                                m_iHeightCursor += m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                            } else {
                                m_iHeightCursor += iHeightAdjust - m_iFeedValue;
                            }
                            //最大高さを保持
                            m_iFeedValue = iHeightAdjust;
                        } else {
                            m_iHeightCursor = m_iPageModeMaxHeight;
                            m_iFeedValue = iOverFeedValue;
                        }
                    }
                }
                //制御コード以外の文字
                else if (cData > 0x1f) {
                    //１バイト文字の場合はカウント
                    if ((cData >= 0x21) && (cData <= 0x7e)) {
                        // Only 0x21 to 0x7E are counted here. A space, or any other character,
                        // counts only if the two-byte path below lays it out.
                        iCharacterCount++;
                    }

                    // The layout below mirrors the registered-character branch. The differences
                    // are that two-byte status comes from check2ByteCharUnicode and there is no
                    // pending command to drop when a character is skipped.
                    int iWidthScale = m_aiFontSize[0];
                    int iHeightScale = m_aiFontSize[1];
                    int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                    int iAddBaseLine = 0;
                    if (m_iHeightCursor == 0 && m_iWidthCursor == 0)
                    {
                        if (m_objDeviceCapabilityStruct.getBaseLineDots(iStation) > iAboveBaseLineDots)
                        {
                            //印字開始位置からベースラインまでの差分をだしておく
                            iAddBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(iStation) - iAboveBaseLineDots;
                            m_iHeightCursor = iAddBaseLine;
                        }
                    }

                    //現在の文字サイズを取得
                    int iWidth = m_objCurrentPrinterSetting.getCurrentCharWidth();
                    int iHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();
                    // Whether a character is two-byte depends on both the kanji code page and the
                    // current character set; see check2ByteCharUnicode.
                    if (check2ByteCharUnicode (cData, m_iKanjiSet,m_objPrinterCommonProperties.getCharacterSet())) { //2バイト文字場合
                        if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStation) <= 0)
                        {
                            //漢字フォントが存在しない場合は位置計算を行わない
                            continue;
                        } else {
                            iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
                            iWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                            iHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();

                            if (iAboveBaseLineDots == 0 || iWidth == 0 || iHeight == 0) {
                                continue;
                            }
                            //２バイト文字の場合はカウント
                            iCharacterCount++;
                            if (m_bKanjiMode == false) {
                                //1バイトモードから2バイトモードへ切り替わるため、ここまでの文字を出力
                                iCursorPosition =
                                    appendActualStringData(strActualData,
                                                           iCursorPosition,
                                                           iIndex,
                                                           byEscapeSequence);
                                byEscapeSequence = new byte[0];
                            }
                            m_bKanjiMode = true;    //2バイトモード
                        }
                    }
                    else
                    {
                        if (m_bKanjiMode) {
                            //以前のデータは2バイトデータで、ここから1バイトデータ
                            iCursorPosition =
                                appendActualStringData(strActualData,
                                                       iCursorPosition,
                                                       iIndex,
                                                       byEscapeSequence);
                            byEscapeSequence = new byte[0];
                        }
                        m_bKanjiMode = false;   //2バイトモード終了
                    }
                    
                    int iSlipRatio = 1;
                    if (((iStation == 1) || (iStation == 3)) 
                        && m_bSlipRotateFont
                        && m_iSlipRotateFontType == 1) 
                    {
                        if ((this.getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) || (this.getModeDirection() == POSPrinterConst.PTR_RP_RIGHT90))
                        {
                            //スリップ回転フォント時は回転印字可能幅を2倍とする
                            iSlipRatio = 2;
                        }
                    }
                    
                    //用紙幅の端に着いた場合
                    if (m_iWidthCursor + (iWidth * iWidthScale) > m_iPageModeMaxWidth * iSlipRatio) {
                        //ここまでの文字を出力バッファに向かって出力します。
                        iCursorPosition = appendActualStringData(strActualData, iCursorPosition, iIndex, byEscapeSequence);
                        byEscapeSequence = new byte[0];
                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                        m_iWidthCursor = 0;
                    }
                    //文字数の加算
                    m_iWidthCharCursor += 1;

                    //行の先頭文字の場合はベースラインを設定
                    if ((m_iWidthCursor == 0) && (m_iHeightCursor != 0)) {
                        m_iAboveBaseLineDots = iAboveBaseLineDots;
                    }

                    //カーソル位置を文字の幅分移動
                    m_iWidthCursor += (iWidth) * iWidthScale;
                    iHeight = (iHeight * iHeightScale);
                    //ベースラインと改行幅の調整
                    m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iHeightScale);
                    m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iHeight);

                    //未出力文字列の開始位置を保存
                    if (iCursorPosition == -1) {
                        iCursorPosition = iIndex;
                    }
                    //高さの計算　行間設定と比較し、大きい方を利用する。
                    int iHeightAdjust = iHeight;
                    int iSpaceDots = 0;
                    if (m_iUnderLineThickness > 0) {
                        m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
                        iHeightAdjust += m_iUnderLineDots;
                    }
                    if (iHeightAdjust < iLineSpacing) {
                        iSpaceDots = iLineSpacing - iHeightAdjust;
                        iHeightAdjust = iLineSpacing;
                    }
                    if (m_iFeedValue < iHeightAdjust) {
                        boolean bOverHeight = false;
                        int iOverFeedValue = 0;
                        //印字可能エリアの高さを超える場合
                        if ((m_iHeightCursor + iHeightAdjust) > m_iPageModeMaxHeight) {
                            if (iSpaceDots != 0) {
                                //行間分を除けば収まる場合は行間分を除く
                                iOverFeedValue = iHeightAdjust;
                                bOverHeight = true;
                                if ((m_iHeightCursor + (iHeightAdjust - iSpaceDots - m_iFeedValue)) <= m_iPageModeMaxHeight) {
                                    iHeightAdjust = iHeightAdjust - iSpaceDots;
                                }
                            }
                            if ((m_iHeightCursor + (iHeightAdjust - m_iFeedValue)) > m_iPageModeMaxHeight) {
                                throw new PrinterCommandException(
                                    JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The print data is sticking out of the valid print area.");
                            }
                        }
                        if (bOverHeight == false) {
                            if (iAddBaseLine != 0)
                            {
                                m_iHeightCursor += m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                            } else {
                                m_iHeightCursor += iHeightAdjust - m_iFeedValue;
                            }
                            //最大高さを保持
                            m_iFeedValue = iHeightAdjust;
                        } else {
                            m_iHeightCursor = m_iPageModeMaxHeight;
                            m_iFeedValue = iOverFeedValue;
                        }
                    }
                }
                //制御コード
                else {
                    //まず、文字列を溜めているバッファを出力してから制御コードを追加する
                    iCursorPosition = appendActualStringData(strActualData,
                                                             iCursorPosition,
                                                             iIndex,
                                                             byEscapeSequence);
                    byEscapeSequence = new byte[0];
                    // Control characters below 0x20, other than '\n' and '\r', are written raw
                    // after the pending run is flushed. They take no width or height.
                    m_objBufferData.append(cData);
                }
            }
            
            //登録文字のコマンドが残っている場合は付加する
            if (byData.length != 0) {
                // A registered character at the very end still has its command in byData. Moving
                // it over lets the final flush write the command; the substring after the run
                // start is empty in that case.
                byEscapeSequence = new byte[byData.length];      //一時領域のバイト配列に代入(エスケープシーケンス用)
                System.arraycopy(byData, 0, byEscapeSequence, 0, byData.length);
                byData = new byte[0];
            }
            //ここまでの文字を出力バッファに向かって出力します。
            appendActualStringData(strActualData, iCursorPosition,
                                   iLength, byEscapeSequence);
            byEscapeSequence = new byte[0];

            // The normal command goes to both the buffer and the strike-through shadow before the
            // attributes are reset.
            byte[] byVal = createNormalCommand();
            m_objBufferData.append(byVal);
            //取消線を付加
            m_objESCStrikeThrough.addStrikeThroughData(byVal);
            resetCharacterAttributes();   //文字情報クリア

            //出力すべきデータがある場合
            if (m_objBufferData.getBytes().length != 0) {
                //取消線付加
                if (m_objESCStrikeThrough.getStrikeThroughEnable())
                {
                    //取消線コマンドを保存
                    m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
                }

                //出力のラインをキューに入れます。
                m_listRotateData.add(m_objBufferData);
                // The pending bytes are queued with no RotateLineFeedInfo after them, so
                // getRotateData keeps them in the line data until it meets the next line info. A
                // fresh buffer with the same code page choice replaces them.
                m_objBufferData = new UnicodeByteArray();   //バッファをリセットします。
                if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
                {
                    ExtentionFontDeviceCapabilityStruct objFontCap = (ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct;
                    int iCodePage = objFontCap.getFlexibleFontCodePage(iStation, setting.getFontIndex());
                
                    if (iCodePage != -1){
                        m_objBufferData.setCodePage(iCodePage);
                    } else {
                        m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                    }
                } else {
                    m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }
                //漢字コードページが無い場合はKanjiModeを0にしておく
                if(m_iKanjiSet == 0){
                    ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
                }
                //プリント構造体に印字文字数を設定します。
                m_objPrintStruct.setCharPrintedCount(iCharacterCount);
                //プリント構造体に改行数を設定します。
                m_objPrintStruct.setLineFeedCount(iLineFeedCount);
                //プリント構造体に印字行数を設定します。
                m_objPrintStruct.setLinePrintedCount(1);
                m_objESCStrikeThrough.initialize();
            }
            
            //現在のUnicodeキャラクタセットを設定
            setting.setCharacterSet(((UnicodeByteArray)m_objBufferData).getTableInfo());
            setting.setInternationalCharacter(((UnicodeByteArray)m_objBufferData).getISetInfo());
        }
        catch (PrinterCommandException pce) {
            //ページモード印字情報復元
            undoRotateData();
            //例外処理をします
            throw pce;
        }
        finally
        {
            //ページモード印字情報を削除
            flushSavedRotateData();
        }
    }

/**
  * データをフラッシュする。
  * それまで保存していた印字データをクリアします。
  */
    public void flushRotateData(){
        // Resets the cursors, buffer, strike-through data, queued lines, barcode margins and
        // snapshot. It also leaves m_objPrintStruct null.
        m_iWidthCursor = 0;
        m_iWidthCharCursor = 0;
        m_iHeightCursor = 0;
        m_objBufferData = null;
        m_objBufferData = new UnicodeByteArray();

        m_objESCStrikeThrough.flushStrikeThroughData();

        m_listRotateData.clear();
        m_listRotateData = new java.util.ArrayList();
        m_objPrintStruct = null;
        m_iBarCodeLeftMarginDots = 0;
        m_iBarCodeRightMarginDots = 0;
        flushSavedRotateData();
    }

/**
  * 改行をサポートするメソッドです。(Unicode用)
  * バッファのデータと改行情報をキューに入れ、バッファをクリアします。
  * 
  * @param iLineSpacing 行間
  */
    protected void CRLF(int iLineSpacing) {

        // Works out how many underline dots do not fit in the space the line spacing leaves below
        // the tallest character. Example with spacing 30 and an underline of 3: a tallest height
        // of 24 leaves 6 and adds 0; 28 leaves 2 and adds 1; 30 or more adds all 3.
        int iUnderLineAddDots = 0;
        //下線が有効な場合
        if (m_iUnderLineDots != 0) {
            int iLineLeave = m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots;
            if (iLineLeave <= 0) {
                //行間に余白が無いため、下線高さ分を足す
                iUnderLineAddDots = m_iUnderLineDots;
            } else if (iLineLeave < m_iUnderLineDots) {
                //余白に下線が収まらない分を足す
                iUnderLineAddDots = m_iUnderLineDots - iLineLeave;
            }
        }

        //ページモードフィード情報を保存します。
        RotateLineFeedInfo objLfInfo = new RotateLineFeedInfo();
        // The info records the finished line's feed, tallest height, extra underline dots, width,
        // above-baseline height and the device baseline. getRotateData derives each line's feed
        // from these values.
        objLfInfo.setLineFeedDots(iLineSpacing);
        objLfInfo.setMaxCharHeightDots(m_iMaxCharHeightDots);
        objLfInfo.setAddedBelowBaseLineDots(iUnderLineAddDots);
        objLfInfo.setWidthCursor(m_iWidthCursor);
        objLfInfo.setAboveBaseLineDots(m_iAboveBaseLineDots);
        objLfInfo.setInitialBaseLineDots(m_objDeviceCapabilityStruct.getBaseLineDots(m_objCurrentPrinterSetting.getStation()));

        //現在の横位置の方が保持している横位置より大きい場合入れ替えます。
        if (m_iWidthCursor > m_iPageModeWidth) {
            // m_iPageModeWidth keeps the widest line seen, and getRotateData uses it as the page
            // extent.
            m_iPageModeWidth = m_iWidthCursor;
        }

        //取消線付加
        if (m_objESCStrikeThrough.getStrikeThroughEnable())
        {
            //取消線コマンドを保存
            m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
            // A pending strike-through is closed on this line and the attribute command is sent
            // again. The helper then restarts with the current attributes for the next line.
            m_objBufferData.append(getAttributeCommand());
        }
        //取消線バッファの初期化
        m_objESCStrikeThrough.initialize();
        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

        //現在のバッファ内のデータを出力対象としてキューに入れます。
        m_listRotateData.add(m_objBufferData);
        m_listRotateData.add(objLfInfo);
        m_objBufferData = new UnicodeByteArray();   //バッファ初期化

        // Same code page choice as in appendPrintData, with station 1 resolved through the slip
        // selection.
        if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
        {
            int iStation = m_objCurrentPrinterSetting.getStation();
            //ステーションスリップ時は用紙選択状態を調べ、スリップに合わせる
            if (iStation == 1) {
                iStation = m_objCurrentPrinterSetting.getSlipSelection();
            }
            ExtentionFontDeviceCapabilityStruct objFontCap = (ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct;
            int iCodePage = objFontCap.getFlexibleFontCodePage(iStation, m_objCurrentPrinterSetting.getFontIndex());
            
            if (iCodePage != -1){
                m_objBufferData.setCodePage(iCodePage);
            } else {
                m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        } else {
            m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
        }
        
        //デバイス情報の設定
        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
        //漢字コードページが無い場合はKanjiModeを0にしておく
        if(m_iKanjiSet == 0){
            ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
        }
        // The per-line metrics are reset. m_iFeedValue returns to 0 so the first character of the
        // next line applies its full height, while the height cursor is left for callers and
        // characters to advance.
        m_iWidthCursor = 0;         //位置をリセットします。
        m_iMaxCharHeightDots = 0;    //最大文字高さドットを初期化します。
        m_iUnderLineDots = 0;       //下線最大高さドットを初期化します。
        m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
        m_iFeedValue = 0;    //最大高さを初期化します。
    }

/**
  * ページモード印字データを元に戻す
  */
    public void undoRotateData()
    {
        // Restores the queue as a clone of the saved list. ArrayList.clone is shallow, so the
        // queued objects are shared with the saved copy.
        m_listRotateData.clear();
        m_listRotateData = null;
        m_listRotateData = (java.util.ArrayList)m_ListCopyRotateData.clone();
        // Only the bytes and the code page are carried over from the saved buffer here; the device
        // info name is set again below.
        m_objBufferData = new UnicodeByteArray(m_objCopyBufferData.getBytes());
        if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
        {
            int iStation = m_objCurrentPrinterSetting.getStation();
            //ステーションスリップ時は用紙選択状態を調べ、スリップに合わせる
            if (iStation == 1) {
                iStation = m_objCurrentPrinterSetting.getSlipSelection();
            }
            ExtentionFontDeviceCapabilityStruct objFontCap = (ExtentionFontDeviceCapabilityStruct) m_objDeviceCapabilityStruct;
            int iCodePage = objFontCap.getFlexibleFontCodePage(iStation, m_objCurrentPrinterSetting.getFontIndex());
            
            if (iCodePage != -1){
                m_objBufferData.setCodePage(iCodePage);
            } else {
                m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());
            }
        } else {
            m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());
        }
        //デバイス情報の設定
        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
        //取消線バッファを元に戻す
        m_objESCStrikeThrough.undoStrikeThroughData();
        // The print struct counters are reset, and each cursor and line metric, including
        // m_iPageModeMaxHeight, is copied back from the m_iCopy fields taken by saveRotateData.
        m_objPrintStruct.resetCountData();
        m_iFeedValue = m_iCopyFeedValue;
        m_iPageModeMaxHeight = m_iCopyPageModeHeight;
        m_iPageModeWidth = m_iCopyPageModeWidth;
        m_iWidthCursor = m_iCopyWidthCursor;
        m_iWidthCharCursor = m_iCopyCursorPosition;
        m_iHeightCursor = m_iCopyHeightCursor;
        m_iUnderLineDots = m_iCopyUnderLineDots;
        m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;
        m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;
        flushSavedRotateData();
    }

/**
  * 出力予定のデータを文字コードに変換してバッファに保存する。（Unicode用）
  * 
  * @param data String
  * @param start int
  * @param end int
  * @return int
  */
    protected int appendActualStringData(String data, int start, int end) {
        // Does nothing when no run is pending (start is -1). Otherwise substring(start, end) is
        // encoded with the kanji encoder for m_iKanjiSet in two-byte mode, or with the Unicode
        // encoder otherwise, and the same text is mirrored into the strike-through shadow.
        // Example: ABC with start 0 and end 2 writes AB.
        if (start != -1) {
            try {
                if(m_bKanjiMode){
                    ((UnicodeByteArray)m_objBufferData).append_Kanji(data.substring(start, end),m_iKanjiSet);      //バッファにつなげます。
                } else {
                    ((UnicodeByteArray)m_objBufferData).append_Unicode(data.substring(start, end));      //バッファにつなげます。
                }
                //取消線付加
                m_objESCStrikeThrough.addStrikeThroughData(data.substring(start, end),m_bKanjiMode);
            }
            catch (Exception e) {
            }
        }
        // Returns -1 in every case, so callers can assign the result back to their run start.
        return -1;
    }

/**
  * 出力予定のデータを文字コードに変換してバッファに保存する。（Unicode用）
  * コマンドが指定された場合は、先頭の文字の代わりにコマンドを付加します。
  * 
  * @param data String
  * @param start int
  * @param end int
  * @param escapeSequence byte[]
  * @return int
  */
    protected int appendActualStringData(String data, int start, int end,
                                          byte[] escapeSequence) {

        // Without a command this is the plain flush. With one, the command is written and entered
        // in the strike-through shadow as a single placeholder space. The run's first character,
        // which the command replaces, is then left out through substring(start + 1, end).
        if ( escapeSequence == null || escapeSequence.length == 0)
        {
            return appendActualStringData(data, start, end);
        }

        if (start != -1) {
            try {
                ((UnicodeByteArray)m_objBufferData).append(escapeSequence); //事前にエスケープシーケンス付加
                //取消線付加(エスケープシーケンスは文字ではないので暫定Code ' ')
                m_objESCStrikeThrough.addStrikeThroughData(' ',m_bKanjiMode);
                if(m_bKanjiMode){
                    ((UnicodeByteArray)m_objBufferData).append_Kanji(data.substring(start + 1, end),m_iKanjiSet);      //バッファにつなげます。
                } else {
                    ((UnicodeByteArray)m_objBufferData).append_Unicode(data.substring(start + 1, end));      //バッファにつなげます。
                }
                //取消線付加
                m_objESCStrikeThrough.addStrikeThroughData(data.substring(start + 1, end),m_bKanjiMode);
            }
            catch (Exception e) {
            }
        }
        return -1;
    }

/**
  * 埋め込みバーコード指定を解析し、バーコードデータを印字データに追加します。
  * 
  * @param iAttribute int
  * @param strBarCode String
  * @param bPageMode boolean 不正時に例外を通知するか
  * @exception PrinterCommandException エラー発生時にthrowされる
  * @return byte[]
  */
    protected byte[] createBarCodeCommand(int iAttribute, String strBarCode,
                                          boolean bPageMode) throws
        PrinterCommandException {
        //印字するステーションを取得
        int iStation = m_objCurrentPrinterSetting.getStation();
        
        //ステーションスリップ時は用紙選択状態を調べ、スリップに合わせる
        if (iStation == 1) {
            iStation = m_objCurrentPrinterSetting.getSlipSelection();
        }
        // When the station cannot print barcodes, page mode throws and other callers receive an
        // empty array. The same bPageMode split is used for every failure below.
        if (!m_objPrinterCommonProperties.getCapStnBarCode(iStation)) {
            //BCがサポートされていない場合は、例外
            if (bPageMode) {
                throw new PrinterCommandException(
                    JposConst.JPOS_E_FAILURE,
                    "BC not supported.");
            }
            return new byte[0];
        }

        int[] aiPosition = new int[1];
        aiPosition[0] = 0;

        //最初が"s"で始まり、"e"で終わっているか
        if (strBarCode.startsWith("s") && strBarCode.endsWith("e")) {
            // The text must start with s and end with e. Each parseBarCodeAttribute call reads the
            // value between two markers and advances aiPosition, so the calls must stay in s, h,
            // w, a, t order. The data is taken from the character after aiPosition up to, but not
            // including, the final e.
            int iBarCodeSymbol = parseBarCodeAttribute(strBarCode, "s", "h",
                aiPosition);
            int iHeight = parseBarCodeAttribute(strBarCode, "h", "w", aiPosition);
            int iWidth = parseBarCodeAttribute(strBarCode, "w", "a", aiPosition);
            int i2DorientationOption = parseBarCodeAttribute(strBarCode, "a", "t",
                aiPosition);
            int iBarcodeTextOption = parseBarCodeAttribute(strBarCode, "t", "d",
                aiPosition);
            //データ部の位置
            int iStartPos = aiPosition[0];
            int iEndPos = strBarCode.length() - 1;


            // A negative symbology, a non-positive height or width, or a data start past the end
            // rejects the whole attribute.
            if (iBarCodeSymbol < 0 || iHeight <= 0 || iWidth <= 0 || iStartPos < 0 ||
                iEndPos < 0 || iStartPos > iEndPos) {
                if (bPageMode) {
                    throw new PrinterCommandException(
                        JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            }
            //取得する文字列
            String strHriData = strBarCode.substring(iStartPos + 1, iEndPos);

            //印刷設定から回転方向を取得
            int direction = m_objCurrentPrinterSetting.getRotationMode();
            BaseBarCodeCommandCreator objBarCodeCreator = null;

            try {
                // The symbology is set on the service before the creator is built. The creator
                // then gets the station's dpi, the line width as its X area and the maximum page
                // height as its Y area.
                m_objCommonPrinterService.setBarCodeSymbology(iBarCodeSymbol);
                //BCインスタンスを取得
                objBarCodeCreator = m_objCommonPrinterService.createBarCodeInstance(
                    iStation, iHeight, iWidth, i2DorientationOption,
                    iBarcodeTextOption, direction);
                objBarCodeCreator.setPrintDpiX(m_objDeviceCapabilityStruct.
                                               getPrintDpiX(iStation));
                objBarCodeCreator.setPrintDpiY(m_objDeviceCapabilityStruct.
                                               getPrintDpiY(iStation));
                objBarCodeCreator.setPrintAreaX(m_objPrinterCommonProperties
                                                .getStnLineWidth(iStation));
                objBarCodeCreator.setPrintAreaY(m_objDeviceCapabilityStruct.
                                                getMaxPageHeight(iStation));

                //HRIを付加するか否か（-11: HRI無し）
                if (iBarcodeTextOption != -11)
                {
                    // The HRI width is the default character width times the data length; for
                    // example, 12 dots and 8 characters give 96. A text option of -11 turns HRI
                    // off and sets both sizes to 0.
                    objBarCodeCreator.setHRIFontSizeX(m_objDeviceCapabilityStruct.
                        getDefaultCharWidth(iStation) * strHriData.length());
                    objBarCodeCreator.setHRIFontSizeY(m_objPrinterCommonProperties.
                        getStnLineHeight(iStation));
                }
                else
                {
                    objBarCodeCreator.setHRIFontSizeX(0);
                    objBarCodeCreator.setHRIFontSizeY(0);
                }

                //BCデータを作成し、印字用データバッファに追加
                appendBarcodeData(objBarCodeCreator.createBarCodeCommand(iBarCodeSymbol,
                    m_objCommonPrinterService.convertBarCodeData(strHriData,
                    iBarCodeSymbol), false),
                                  m_objCurrentPrinterSetting,
                                  m_objPrinterCommonProperties);
            }
            catch (IllegalParameterException iex) {
                // Parameter and barcode errors map to JPOS_E_ILLEGAL, and any other exception maps
                // to code -1, each only when bPageMode is true.
                if (bPageMode) {
                    throw new PrinterCommandException(
                        JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            }
            catch (PrintBarCodeException pex) {
                if (bPageMode) {
                    throw new PrinterCommandException(
                    JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            }
            catch (Exception ex) {
                if (bPageMode) {
                    throw new PrinterCommandException(-1,
                        "CommonRotatePrint.CreateBarCodeCommand.getCommand");
                }
                return new byte[0];
            }
        }
        else {
            if (bPageMode) {
                throw new PrinterCommandException(
                    JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        }
        // On success the barcode bytes have already gone through appendBarcodeData, so the method
        // returns an empty array on every path.
        return new byte[0];
    }

/**
  * 与えられた文字が2バイト文字か調べます。
  * 
  * @param ch char
  * @param iKanjiSet int 漢字コードページ
  * @param iCharacterSet int 現在のキャラクタセット
  * @return boolean
  */
    protected boolean check2ByteCharUnicode(char ch, int iKanjiSet,
                                            int iCharacterSet) {
        //キャラクタセットが997以外で漢字コードページと異なる場合は１バイト文字として印刷
        if ((iCharacterSet != 997) && (iKanjiSet != iCharacterSet)) {
            // Two-byte output is possible only when the current character set equals the kanji
            // code page or is 997. For example, kanji page 932 with set 437 returns false for
            // every character.
            return false;
        }

        //文字判断の初期値を指定（1バイト文字として判断する）
        boolean bReturn = false;
        byte[] byVal = null;
        // For 932 and 950, a character is two-byte exactly when MS932 or MS950 encodes it in two
        // bytes; for example, A encodes in one byte and gives false. Any exception from encoding
        // leaves the result false.
        switch (iKanjiSet) {
        case 932:
            //日本語
            try {
                char[] cData = new char[] {  ch };
                byte[] byLength = new String(cData).getBytes("MS932");
                if (byLength.length == 2) {
                    bReturn = true;
                }
            }
            catch (Exception ex) {
            }
            break;
        case 936:
            //中国語（簡体字）
            try {
                //2バイト又は4バイトの場合は、対象範囲内かをチェックする
                char[] cData = new char[] {  ch };
                // For 936 the encoder depends on the device's two-byte setting: 8 selects GB2312
                // and any other value GB18030. Two-byte and four-byte results are then checked
                // against the printable ranges, and one-byte results are treated as single-byte.
                if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
                    byVal = new String(cData).getBytes("GB2312");
                }
                else {
                    byVal = new String(cData).getBytes("GB18030");
                }

                if (byVal.length == 2) {
                    bReturn = this.check2ByteChar(cData[0], byVal);
                }
                else if (byVal.length == 4) {
                    bReturn = this.check4ByteChar(cData[0], byVal);
                }
                else {
                    //1バイトの場合は1バイトの文字として判断する
                    bReturn = false;
                }
            }
            catch (Exception ex) {
            }
            break;
        case 950:
            //台湾語
            try {
                char[] cData = new char[] {  ch };
                byte[] byLength = new String(cData).getBytes("MS950");
                if (byLength.length == 2) {
                    bReturn = true;
                }
            }
            catch (Exception ex) {
            }
            break;
        // With no kanji code page (0), no character is two-byte.
        default:
            break;
        }
        return bReturn;
    }

/**
  * 保存した印字データからページモード印字コマンドを生成する。
  * 
  * @return byte[]
  */
    public byte[] getRotateData() {
        //展開データのリスト数が0の場合何もしない
        if (m_listRotateData.isEmpty()) {
            // An empty queue means nothing was appended, so no page-mode commands are produced at
            // all.
            return new byte[0];
        }
        //データ保持用バイト配列
        ByteArray objwholeData = new ByteArray();
        ByteArray objlineData = new ByteArray();
        //次の行までのフィード量
        int iHeight = 0;
        int iHeightDots = 0;
        boolean bFirstLine = true;
        // Unlike appendPrintData, the station is used here as set, without the slip-selection
        // substitution.
        int iStation = m_objCurrentPrinterSetting.getStation();
        saveRotateData();
        // The snapshot is taken, and then CRLF queues the still-open buffer with its line info, so
        // the last line is fed like all the others.
        CRLF(m_objCurrentPrinterSetting.getLineSpacing());

        //バーコードの余白（左90度回転時は左右を入れ替える）
        int iLeftMarginDots = m_iBarCodeLeftMarginDots;
        int iRightMarginDots = m_iBarCodeRightMarginDots;
        // For left 90-degree rotation the barcode margins swap sides. A non-zero left margin
        // becomes a unit feed before the page is opened.
        if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {
            iLeftMarginDots = m_iBarCodeRightMarginDots;
            iRightMarginDots = m_iBarCodeLeftMarginDots;
        }
        if (iLeftMarginDots != 0) {
            objwholeData.append(m_objCommandCreator.getCommandUnitFeed(iLeftMarginDots));
        }

        // Station 1 with rotate font type 1 halves the page width, rounding up (101 becomes 51),
        // sets the direction with an explicit ESC T command and declares the print area itself.
        // Otherwise getCommandPageBegin receives the direction and the full size.
        if (iStation == 1 && m_bSlipRotateFont && m_iSlipRotateFontType == 1) {
            //スリップ回転フォント時は幅を半分にする
            int iPageWidth = m_iPageModeWidth / 2;
            if (m_iPageModeWidth % 2 != 0) {
                iPageWidth++;
            }
            objwholeData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, iPageWidth, 0, 1));
            objwholeData.append(m_objCommandCreator.getCommandPageModeBegin(1));
            //ESC T n: ページモードの印字方向
            if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {
                objwholeData.append(new byte[]{27, 84, 49});
            } else if (getModeDirection() == POSPrinterConst.PTR_RP_RIGHT90) {
                objwholeData.append(new byte[]{27, 84, 51});
            }
            objwholeData.append(m_objCommandCreator.getCommandPageModePrintArea(new Rectangle(0, 0, m_iPageModeMaxHeight, iPageWidth)));
        } else {
            objwholeData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, m_iPageModeWidth, 0,
                    1));
            objwholeData.append(m_objCommandCreator.getCommandPageBegin(getModeDirection(), m_iPageModeMaxHeight,
                    m_iPageModeWidth));
        }

        // Queued byte buffers are collected in objlineData, and the setting follows each Unicode
        // buffer's table, international set and kanji mode, ending with the last one's values. A
        // line info with width 0 is an empty line whose feed is saved up. Any other line info
        // emits a feed and then the collected bytes.
        for (int iItem = 0; iItem < m_listRotateData.size(); iItem++) {
            Object objItem = m_listRotateData.get(iItem);
            if (objItem instanceof ByteArray) {
                ByteArray objByte = (ByteArray)objItem;
                byte[] byVal = objByte.getBytes();
                objlineData.append(byVal);
                if (objByte instanceof UnicodeByteArray)
                {
                    m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)objByte).getCharacterTable());
                    m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)objByte).getInternationalCharset());
                    m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)objByte).getKanjiMode());
                }
            }
            else if (objItem instanceof RotateLineFeedInfo) {
                RotateLineFeedInfo lfInfo = (RotateLineFeedInfo)objItem;
                if (lfInfo.getWidthCursor() == 0) {
                    //空行の場合は改行量を足し込む
                    iHeight += lfInfo.getLineFeedDots();
                } else {
                    int iLineFeedValue = 0;
                    // The first printed line is fed only by how far its above-baseline height
                    // exceeds the device baseline. Later lines are fed by the height carried over
                    // from below the previous baseline plus their own above-baseline height.
                    if (bFirstLine) {
                        if (lfInfo.getAboveBaseLineDots() > m_objDeviceCapabilityStruct.getBaseLineDots(iStation)) {
                            iLineFeedValue = lfInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(iStation);
                        }
                    } else {
                        iLineFeedValue = iHeight + lfInfo.getAboveBaseLineDots();
                    }
                    objwholeData.append(m_objCommandCreator.getCommandUnitFeed(
                        iLineFeedValue));
                    objwholeData.append(objlineData.getBytes());
                    objlineData = new ByteArray();
                    //次の行のためにベースラインより下の高さを求める
                    if (lfInfo.getMaxCharHeightDots() > lfInfo.getLineFeedDots())
                    {
                        if (lfInfo.getMaxCharHeightDots() != lfInfo.getAboveBaseLineDots())
                        {
                            iHeightDots = lfInfo.getMaxCharHeightDots() - lfInfo.getAboveBaseLineDots();
                        }
                        else
                        {
                            iHeightDots = lfInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
                        }
                    } else {
                        iHeightDots = lfInfo.getLineFeedDots() - lfInfo.getAboveBaseLineDots();
                    }
                    // A negative below-baseline value falls back to the device's initial baseline
                    // dots.
                    if (iHeightDots < 0)
                    {
                        iLineFeedValue = lfInfo.getLineFeedDots() - lfInfo.getMaxCharHeightDots();
                        //初期状態のベースライン
                        iHeightDots = lfInfo.getInitialBaseLineDots();
                    }
                    iHeight = iHeightDots + lfInfo.getAddedBelowBaseLineDots();
                    bFirstLine = false;
                }
            }
        }

        // Bytes queued after the last line info are written without a feed.
        if (objlineData.getBytes().length != 0) {
            objwholeData.append(objlineData.getBytes());
        }

        // Slip emphasis wraps the page print in bold on and bold off for the current font.
        if (getSlipEmphasis()) {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objwholeData.append(m_objCommandCreator.getCommandBold(iFontIndex,
                true, 0, 0, 0, iStation));
        }
        //印字する
        objwholeData.append(m_objCommandCreator.getCommandPagePrint());
        if (getSlipEmphasis()) {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objwholeData.append(m_objCommandCreator.getCommandBold(iFontIndex,
                false, 0, 0, 0, iStation));
        }
        //バーコードの右余白設定 指定されていた場合に出力する。
        if (iRightMarginDots != 0) {
            // A right margin is fed after the page is printed.
            objwholeData.append(m_objCommandCreator.getCommandUnitFeed(
                iRightMarginDots));
        }
        return objwholeData.getBytes();
    }

/**
  * 2バイト文字か調べる
  * 
  * @param ch char
  * @param arrData byte[]
  * @return boolean
  */
    protected boolean check2ByteChar(char ch, byte[] arrData) {
        boolean bReturn = false;
        // A two-byte setting of 8 selects the GB2312 table check and any other value selects
        // GB18030, matching the encoder chosen in check2ByteCharUnicode.
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            bReturn = this.check2ByteCharForGB2312(ch, arrData);
        }
        else {
            bReturn = this.check2ByteCharForGB18030(ch, arrData);
        }
        return bReturn;
    }
/**
  * 4バイト文字が印字対象か調べる
  * 
  * @param ch char
  * @param arrData byte[]
  * @return boolean
  */
    protected boolean check4ByteChar(char ch, byte[] arrData) {
        boolean bReturn = false;
        // Under the GB2312 setting, four-byte sequences are never printed.
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8)
        {
            //GB2312は4バイト文字無し
            bReturn = false;
        }
        else
        {
            bReturn = this.check4ByteCharForGB18030(ch, arrData);
        }
        return bReturn;
    }

/**
  * GB2312の印字可能なコードであるかチェックして、TRUEを返却します。
  * 
  * @param ch char
  * @param arrData byte[]
  * @return boolean
  */

    protected boolean check2ByteCharForGB2312(char ch, byte[] arrData) {
        // The comparisons are signed, so each hex constant is cast to byte. For bytes from 0x80 to
        // 0xFF signed order matches unsigned order; for example, 0xA1 is -95 and 0xF8 is -8.
        // Within that range, lead bytes below 0xA1 or from 0xF8 are rejected, as are trail bytes
        // below or equal to 0xA0 and 0xFF.
        if (arrData[0] < (byte)0xa1)
        {
            return false;
        }
        if (arrData[0] >= (byte)0xf8)
        {
            return false;
        }
        if (arrData[1] < (byte)0xa0)
        {
            return false;
        }
        if (arrData[1] == (byte)0xa0 || arrData[1] == (byte)0xff)
        {
            return false;
        }
        //文字チェック
        //記号
        if (arrData[0] == (byte)0xa2) {
            if (arrData[1] >= (byte)0xa0 && arrData[1] <= (byte)
                0xb0
                )
            {
                return false;
            }
            if (arrData[1] == (byte)0xe3 || arrData[1] == (byte)0xe4)
            {
                return false;
            }
            if (arrData[1] == (byte)0xef || arrData[1] == (byte)0xf0)
            {
                return false;
            }
            if (arrData[1] >= (byte)0xfd)
            {
                return false;
            }
        }
        //ひらがな
        if (arrData[0] == (byte)0xa4) {
            if (arrData[1] >= (byte)0xf4)
            {
                return false;
            }
        }
        //カタカナ
        if (arrData[0] == (byte)0xa5) {
            if (arrData[1] >= (byte)0xf7)
            {
                return false;
            }
        }
        //ギリシャ文字
        if (arrData[0] == (byte)0xa6) {
            if (arrData[1] >= (byte)0xb9 && arrData[1] <= (byte)
                0xc0
                )
            {
                return false;
            }
            if (arrData[1] >= (byte)0xd9)
            {
                return false;
            }
        }
        //ロシア文字
        if (arrData[0] == (byte)0xa7) {
            if (arrData[1] >= (byte)0xc2 && arrData[1] <= (byte)
                0xd0
                )
            {
                return false;
            }
            if (arrData[1] >= (byte)0xf2)
            {
                return false;
            }
        }
        if (arrData[0] == (byte)0xa8) {
            if (arrData[1] >= (byte)0xbb && arrData[1] <= (byte)0xc0)
            {
                return false;
            }
            if (arrData[1] >= (byte)0xc1 && arrData[1] <= (byte)0xc4)
            {
                return false;
            }
            if (arrData[1] >= (byte)0xea)
            {
                return false;
            }
        }
        if (arrData[0] == (byte)0xa9) {
            if (arrData[1] <= (byte)0xa3)
            {
                return false;
            }
            if (arrData[1] >= (byte)0xf0)
            {
                return false;
            }
        }
        //0xAA～0xAFは対象外
        if (arrData[0] >= (byte)0xaa && arrData[0] <= (byte)
            0xaf
            )
        {
            // Lead bytes 0xAA to 0xAF are rejected whatever the trail byte is.
            return false;
        }
        return true;
    }

/**
  * GB18030の2バイト文字が印字対象か調べる
  * 
  * @param ch char
  * @param arrData byte[]
  * @return boolean
  */
    
    protected boolean check2ByteCharForGB18030(char ch, byte[] arrData) {
        //対象外のUnicode範囲
        if (ch >= '\ue766' && ch <= '\ue76b') {
            // Characters in these five ranges between U+E766 and U+E814, all inside the Unicode
            // Private Use Area, are rejected before their bytes are looked at.
            return false;
        }
        if (ch >= '\ue76d' && ch <= '\ue78c') {
            return false;
        }
        if (ch >= '\ue797' && ch <= '\ue7c6') {
            return false;
        }
        if (ch >= '\ue7c9' && ch <= '\ue7e6') {
            return false;
        }
        if (ch >= '\ue7f4' && ch <= '\ue814') {
            return false;
        }
        // Masking with 0xff and casting back to byte gives the signed value again, so the limits
        // are written as negatives: 0xAA is -86, 0xAF is -81, 0xA1 is -95, 0xA7 is -89, 0xF8 is
        // -8, 0xFD is -3 and 0xFE is -2, matching the hex ranges in the comments.
        int[] aiData = new int[2];
        aiData[0] = (byte) (arrData[0] & 0xff);
        aiData[1] = (byte) (arrData[1] & 0xff);
        //0xAAA1～0xAFFE
        if (aiData[0] >= -86 && aiData[0] <= -81 && aiData[1] >= -95 && aiData[1] <= -2) {
            return false;
        }
        //0xF8A1～0xFDFE
        if (aiData[0] >= -8 && aiData[0] <= -3 && aiData[1] >= -95 && aiData[1] <= -2) {
            return false;
        }
        //0xA140～0xA77E
        if (aiData[0] >= -95 && aiData[0] <= -89 && aiData[1] >= 64 && aiData[1] <= 126) {
            return false;
        }
        return true;
    }

/**
  * GB18030の4バイト文字が印字対象か調べる
  * 
  * @param ch char
  * @param arrData byte[]
  * @return boolean
  */
    protected boolean check4ByteCharForGB18030(char ch, byte[] arrData) {
        // Uses the same signed conversion. Only these patterns are accepted: 0x81 0x39 0xEE 0x39
        // exactly; 0x81 0x39 with a third byte from 0xEF to 0xFE; and 0xFE 0x30 or 0xFE 0x39 with
        // a third byte from 0x81 to 0xFE. All but the first need a last byte from 0x30 to 0x39,
        // and everything else returns false.
        int[] aiData = new int[4];
        aiData[0] = (byte) (arrData[0] & 0xff);
        aiData[1] = (byte) (arrData[1] & 0xff);
        aiData[2] = (byte) (arrData[2] & 0xff);
        aiData[3] = (byte) (arrData[3] & 0xff);
        if (aiData[0] == -127 && aiData[1] == 57 && aiData[2] == -18 && aiData[3] == 57) {
            return true;
        }
        if (aiData[0] == -127 && aiData[1] == 57 && aiData[2] >= -17 && aiData[2] <= -2 && aiData[3] >= 48 && aiData[3] <= 57) {
            return true;
        }
        if (aiData[0] == -2 && aiData[1] == 48 && aiData[2] >= -127 && aiData[2] <= -2 && aiData[3] >= 48 && aiData[3] <= 57) {
            return true;
        }
        if (aiData[0] == -2 && aiData[1] == 57 && aiData[2] >= -127 && aiData[2] <= -2 && aiData[3] >= 48 && aiData[3] <= 57) {
            return true;
        }
        return false;
    }
}
