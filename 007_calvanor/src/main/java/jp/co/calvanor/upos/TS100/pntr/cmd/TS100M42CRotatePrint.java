/*
 * Builds the printer command bytes that print the buffered rotated data in page mode. The bytes go
 * in this order: an optional left margin feed, the page area, the page start in the rotation
 * direction, a fixed device command, then the buffered text. The text is flushed one line at a
 * time as line-feed entries are met, each flush preceded by a feed computed from baseline heights.
 * Last come any leftover text, the page print command (wrapped in bold on/off when slip emphasis
 * is set) and an optional right margin feed.
 */
package jp.co.calvanor.upos.TS100.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.RotateLineFeedInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jpos.POSPrinterConst;

/**
 * TS100M42CRotatePrint.java
 */
public class TS100M42CRotatePrint extends UnicodeRotatePrint {

//******************************************************************
// 公開メソッド
//******************************************************************
    /**
     * このメソッドは回転印字データを取得します。
     *
     * @return 回転印字データ
     */
    public byte[] getRotateData() {
        // 回転印字データが保持されていない場合
        if (m_listRotateData.isEmpty()){
            // With nothing buffered, no commands are produced, and saveRotateData and CRLF are not
            // called.
            return new byte[0];
        }

        byte abyCommand[];
        ByteArray objOutputData = new ByteArray();
        ByteArray objBufferData = new ByteArray();
        // Holds the feed still owed from the previous flushed line; it is added into the next
        // line's feed rather than sent at once.
        int iFeedDots = 0;
        boolean bFirst = true;
        // Read once; used both for the device baseline lookup and for the bold commands.
        int iCurStation = m_objCurrentPrinterSetting.getStation();

        //回転印字の前に時に必要な処理を行う
        saveRotateData();

        //行高さ復帰コマンド
        CRLF(m_objCurrentPrinterSetting.getLineSpacing());

        //印字前後の余白。方向 258 の場合は入れ替える
        int iLeftMarginDots = m_iBarCodeLeftMarginDots;
        int iRightMarginDots = m_iBarCodeRightMarginDots;
        // The left margin is fed before the page and the right margin after it, so for this
        // direction the two bar-code margins trade places.
        if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {
            iLeftMarginDots = m_iBarCodeRightMarginDots;
            iRightMarginDots = m_iBarCodeLeftMarginDots;
        }

        //ページモードにおける左余白の設定
        if (iLeftMarginDots != 0) {
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLeftMarginDots));
        }

        // スリップ印字範囲の設定
        objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight,m_iPageModeWidth,0,1));

        // 印字方向の設定
        objOutputData.append(m_objCommandCreator.getCommandPageBegin(getModeDirection(),m_iPageModeMaxHeight,m_iPageModeWidth));

        // M-42C特殊コマンド
        objOutputData.append("\u001D\u0024\u0014\000");

        // The list is in print order. Text accumulates in objBufferData until a line-feed entry
        // with a nonzero cursor width flushes it. Entries with a zero cursor width only add their
        // feed to the pending amount.
        for (int i = 0; i < m_listRotateData.size(); ++i) {
            Object obj = m_listRotateData.get(i);
            if (obj instanceof ByteArray) {
                //データの場合、追加
                objBufferData.append(((ByteArray)obj).getBytes());
                // Each Unicode entry overwrites the character set settings, so the last one in the
                // list is the one left in effect.
                if (obj instanceof UnicodeByteArray) {
                    //キャラクターセット情報の設定
                    m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)obj).getCharacterTable());
                    m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)obj).getInternationalCharset());
                    m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)obj).getKanjiMode());
                }
            }
            else if (obj instanceof RotateLineFeedInfo) {
                //行送りの場合
                RotateLineFeedInfo objLineFeedInfo = (RotateLineFeedInfo)obj;

                //文字幅に含まれているか
                if (objLineFeedInfo.getWidthCursor() == 0) {
                    //改行にカーソル幅を含んでいない場合
                    iFeedDots += objLineFeedInfo.getLineFeedDots();
                }
                else {
                    //改行の量を求める
                    //印字開始点からベースラインまで
                    if (bFirst) {
                        // For the first line, only the part above the device baseline is fed.
                        // Example: 30 dots above baseline against a device baseline of 24 gives a
                        // feed of 6. With 20 dots above baseline the feed is 0.
                        if (objLineFeedInfo.getAboveBaseLineDots() > 
                            m_objDeviceCapabilityStruct.getBaseLineDots(iCurStation)) {
                            iFeedDots = objLineFeedInfo.getAboveBaseLineDots() -
                                m_objDeviceCapabilityStruct.getBaseLineDots(iCurStation);
                        }
                        else {
                            //印字開始点よりベースラインが高い場合は、現在のベースラインより下から印字する
                            iFeedDots = 0;
                        }
                    }
                    else {
                        // For later lines, the above-baseline height is added to the
                        // below-baseline feed left over from the previous line.
                        iFeedDots += objLineFeedInfo.getAboveBaseLineDots();
                    }

                    //ベースラインまでの行送り
                    abyCommand = m_objCommandCreator.getCommandUnitFeed(iFeedDots);
                    objOutputData.append(abyCommand);

                    //溜めていた印字データ
                    objOutputData.append(objBufferData.getBytes());

                    // Buffer and feed are reset after the flush so the next line starts empty.
                    objBufferData = new ByteArray();
                    iFeedDots = 0;

                    //最大文字高さが行送り量より大きい場合、ベースラインより下の行送り量を変える。
                    if (objLineFeedInfo.getMaxCharHeightDots() > objLineFeedInfo.getLineFeedDots()) {
                        // Example: maximum height 40, line feed 30, 28 dots above baseline gives a
                        // feed of 12 below the baseline.
                        if (objLineFeedInfo.getMaxCharHeightDots() != objLineFeedInfo.getAboveBaseLineDots()) {
                            //最大文字高さの位置がベースラインまでの距離と異なる時
                            iFeedDots = objLineFeedInfo.getMaxCharHeightDots() - objLineFeedInfo.getAboveBaseLineDots();
                        }
                        else {
                            //最大文字高さの位置がベースラインまでの距離と同じ時
                            iFeedDots = objLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
                        }
                    }
                    else {
                        // Example: line feed 30 with 24 dots above baseline leaves 6 dots below
                        // the baseline.
                        iFeedDots = objLineFeedInfo.getLineFeedDots() - objLineFeedInfo.getAboveBaseLineDots();
                    }

                    // 範囲外の場合、改行量を修正する。
                    if (iFeedDots < 0) {
                        // Example: line feed 20 with 24 dots above baseline gives -4. The feed
                        // then ends up as the initial baseline dots, plus any added below-baseline
                        // dots.
                        iFeedDots = objLineFeedInfo.getLineFeedDots() - objLineFeedInfo.getMaxCharHeightDots();
                        //ベースラインを初期ベースラインに設定しなおす。
                        iFeedDots = objLineFeedInfo.getInitialBaseLineDots();
                    }
                    //ベースラインより下に追加された分を足しておく
                    iFeedDots += objLineFeedInfo.getAddedBelowBaseLineDots();

                    //初回ではない
                    bFirst = false;
                }
            }
        }

        //残りの印字データ
        if (objBufferData.getBytes().length != 0) {
            // Text after the last line-feed entry is appended without a feed before it.
            objOutputData.append(objBufferData.getBytes());
        }

        // スリップ強調指定時、強調を設定
        if (getSlipEmphasis()) {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            // Bold is switched on only around the page print command.
            objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iCurStation));
        }

        // ページモードの印字
        objOutputData.append(m_objCommandCreator.getCommandPagePrint());

        // スリップ強調指定時、強調を解除
        if (getSlipEmphasis()) {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            // Bold is switched off again so that printing after the page is not emphasized.
            objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, iCurStation));
        }

        //印字後の右余白
        if (iRightMarginDots != 0) {
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iRightMarginDots));
        }

        //コマンドバイト配列の取得
        abyCommand = objOutputData.getBytes();

        return abyCommand;
    }

}
