/*
 * Builds the page-mode command bytes for a 90 or 270 degree rotated print from the inherited list
 * m_listRotateData, which mixes text chunks (ByteArray) and line-feed records
 * (RotateLineFeedInfo). Text chunks collect in a buffer, and each line-feed record with a nonzero
 * width cursor writes a unit feed, flushes that buffer after it, and works out the feed carried
 * into the next record. Around this loop the output gets a top margin feed, the printable-area and
 * page-begin commands and a start position, then an optional bold pair around the page-print
 * command, then a bottom margin feed. Each command comes from m_objCommandCreator, and the loop
 * updates the shared m_objCurrentPrinterSetting.
 */
package jp.co.calvanor.upos.m50.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.RotateLineFeedInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jpos.POSPrinterConst;

/********************************************************************
 *                                                                  *
 *   M50カラムエミュレーション 90度/270度回転印刷コマンド作成クラス   *
 *                                                                  *
 ********************************************************************/
public class m50ColumnEmulateRotatePrint extends UnicodeRotatePrint {

    //==============================================================
    //      Public methods
    //==============================================================
    /**
     * <p>
     *  90度/270度回転(ページモード)印刷の印刷コマンド(バイト列)を作成します。
     * </p>
     *
     * @return Print command by byte array.
     */
    @Override
    public byte[] getRotateData() {
        // 回転動作に必要な情報が無い場合
        if (m_listRotateData.isEmpty()) return new byte[0];

        // Holds the whole command in the order it is sent, and is turned into the returned bytes
        // at the end.
        ByteArray objOutputData = new ByteArray();
        // Text chunks seen since the last printing line-feed record; they are written only after
        // that record's feed, so the text lands below the feed.
        ByteArray objBufferData = new ByteArray();
        // Feed carried from one line-feed record into the next; zero-width records only add to it.
        int iLineFeedDots = 0;
        // Stays true until the first record with a nonzero width cursor is written; that record's
        // feed is measured against the device baseline instead of added to the carry.
        boolean bFirst = true;
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        int iTopMarginDots;
        int iBottomMarginDots;

        //------------------------------------------------------------------
        // 印刷コマンド作成部(判定)
        //------------------------------------------------------------------
        // 改行情報、文字情報の保存(印刷を無意味なものにしない為に印刷基準点なども保存しておく)
        saveRotateData();

        // 必要に応じて印刷基準点を戻す
        CRLF(m_objCurrentPrinterSetting.getLineSpacing());

        // 回転印刷に合わせて余白を変更
        iTopMarginDots = m_iBarCodeLeftMarginDots;
        // The barcode left and right margins become top and bottom feeds. With left 10 and right
        // 20, a LEFT90 page gets top 20 and bottom 10, and any other direction gets top 10 and
        // bottom 20.
        iBottomMarginDots = m_iBarCodeRightMarginDots;
        if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {
            iTopMarginDots = m_iBarCodeRightMarginDots;
            iBottomMarginDots = m_iBarCodeLeftMarginDots;
        }
        // 上部余白を印刷
        if (iTopMarginDots != 0) {
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));
        }

        // ページモード印刷領域の設定
        objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, m_iPageModeWidth, 0, 1));

        // ページモードの開始指定印刷コマンド(ESC L)
        objOutputData.append(m_objCommandCreator.getCommandPageBegin(getModeDirection(), m_iPageModeMaxHeight, m_iPageModeWidth));

        // ページモード印刷開始位置を設定
        // GS $ 20
        objOutputData.append("\u001d$\u0014\0");

        // コマンドの書き込み
        for (int i = 0; i < m_listRotateData.size(); i++) {
            Object obj = m_listRotateData.get(i);
            // 文字データ
            if (obj instanceof ByteArray) {
                objBufferData.append(((ByteArray) obj).getBytes());
                // 内部バッファーに保存
                if (obj instanceof UnicodeByteArray) {
                    // Each Unicode chunk copies its character table, international charset and
                    // kanji mode into the current settings, so after the loop they hold the values
                    // of the last Unicode chunk in the list.
                    m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray) obj).getCharacterTable());
                    m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray) obj).getInternationalCharset());
                    m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray) obj).getKanjiMode());
                }
            // 改行情報
            } else if (obj instanceof RotateLineFeedInfo) {
                RotateLineFeedInfo objRotateLineFeedInfo = (RotateLineFeedInfo) obj;

                // 改行ミスによる再印字時に、文字送りによる空白文字を印字しない処理の場合
                if (objRotateLineFeedInfo.getWidthCursor() == 0) {
                    // A zero-width record writes nothing; its feed only piles up, e.g. two records
                    // of 30 dots add 60 to the carry.
                    iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
                // それ以外
                } else {
                    // 文字の印字の場合
                    if (bFirst) {   // 最初の文字の場合
                        // On the first printed line only the height above the device baseline is
                        // fed: above-baseline 40 with a device baseline of 24 gives 16, and 24 or
                        // less gives 0. This assignment replaces any carry built by earlier
                        // zero-width records.
                        if (objRotateLineFeedInfo.getAboveBaseLineDots()
                                >
                            m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)) {

                            iLineFeedDots = objRotateLineFeedInfo.getAboveBaseLineDots()
                                            - m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
                        } else {
                            // (現在の基準点 - 現在の全文字の最大文字サイズ)が印刷可能エリア高さの領域に入るように補正している
                            iLineFeedDots = 0;
                        }
                    } else {  // 2文字目以降
                        // Later lines add their above-baseline height to the carry left by the
                        // previous record.
                        iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
                    }

                    // 垂直相対改行(LF)
                    // LF ( p(pL pH) (1 1) cx(cxL cxH) cy(cyL cyH) )
                    objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
                    // The text buffered before this record follows its feed.
                    objOutputData.append(objBufferData.getBytes());

                    // A new buffer keeps the flushed chunks from being written a second time.
                    objBufferData = new ByteArray();

                    iLineFeedDots = 0;
                    // Carry for the next record. With max height 48, feed 30 and above-baseline 24
                    // it is 48 - 24 = 24; if above-baseline were 48 it is 30 minus the current
                    // character height; with feed 60 and max height 48 it is 60 - 24 = 36.
                    if (objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()) {
                        if (objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()) {
                            // 最大の高さの文字の下に現在の文字を印字する場合
                            iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                        } else {
                            // 最大の高さの文字の位置に現在の文字を上書き印字する場合
                            iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
                        }
                    } else {
                        iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                    }
                    // A negative carry is replaced by the record's initial baseline dots.
                    if (iLineFeedDots < 0) {
                        // ドット指定改行の場合
                        iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getMaxCharHeightDots();
                        iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
                    }
                    // The record's extra below-baseline dots are added last, whichever branch set
                    // the carry.
                    iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();

                    // 一度でも出力を行った場合にフラグを下げる
                    bFirst = false;
                }
            }
        }

        // 残っているバッファーがあれば出力
        if (objBufferData.getBytes().length != 0) {
            // Text after the last printing line-feed record is still written, with no feed before
            // it.
            objOutputData.append(objBufferData.getBytes());
        }

        // 強調印刷の開始・停止
        if (getSlipEmphasis()) {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            // With slip emphasis set, bold is turned on before the page-print command and off
            // after it, using the current font index and station, so the printed page is
            // bracketed.
            objOutputData.append(m_objCommandCreator.getCommandBold(
                                    iFontIndex, true, 0, 0, 0, iStationIndex));
        }

        // ページモード印刷コマンド(FF)
        objOutputData.append(m_objCommandCreator.getCommandPagePrint());

        // 強調印刷の開始・停止
        if (getSlipEmphasis()) {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(m_objCommandCreator.getCommandBold(
                                    iFontIndex, false, 0, 0, 0, iStationIndex));
        }

        // 下部余白を印刷
        if (iBottomMarginDots != 0) {
            // The bottom margin feed is sent after the page has been printed.
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));
        }

        return objOutputData.getBytes();
    }
}
