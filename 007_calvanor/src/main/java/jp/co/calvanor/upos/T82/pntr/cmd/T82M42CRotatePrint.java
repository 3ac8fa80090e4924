/*
 * Builds the printer byte stream for rotated text buffered in m_listRotateData, placing it inside
 * a page-mode region that is fed out with top and bottom margins. Text entries collect in a line
 * buffer. Each line-feed entry that has a width cursor flushes that buffer, preceded by a unit
 * feed worked out from the line's baseline and character-height metrics. The leftover feed is
 * carried into the next line. When slip emphasis is on, bold-on and bold-off commands bracket the
 * page print.
 */
package jp.co.calvanor.upos.T82.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.RotateLineFeedInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jpos.POSPrinterConst;

/**
 * 回転印刷データを生成するクラス。
 *
 */
public class T82M42CRotatePrint extends UnicodeRotatePrint{
	/**
	 * 回転データを返します。
	 *
	 * @return 回転データ
	 */
	public byte[] getRotateData() {
		//バッファに何もない場合は0バイトを返す。
		if (m_listRotateData.isEmpty()) {
			// Returning here, before saveRotateData and CRLF run, means an empty list leaves the
			// object's state unchanged.
			return new byte[0];
		}

		ByteArray objOutputData = new ByteArray();
		// objOutputData is the finished stream, while objBufferData holds the current line's text
		// until a line-feed entry flushes it.
		ByteArray objBufferData = new ByteArray();

		// iLineFeedDots carries the feed still owed before the next flushed line.
		int iLineFeedDots       = 0;
		int iTopMarginDots      = 0;
		int iBottomMarginDots   = 0;
		// The first flushed line measures its feed against the device baseline instead of adding
		// to the pending feed.
		boolean bFirst = true;

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		saveRotateData();
		CRLF(m_objCurrentPrinterSetting.getLineSpacing());

		// The barcode left and right margins serve as the top and bottom feeds of the rotated
		// block.
		iTopMarginDots    = m_iBarCodeLeftMarginDots;
		iBottomMarginDots = m_iBarCodeRightMarginDots;

		// 回転方向が258の時は上下マージンを入れ替える
		if(getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {
			iTopMarginDots    = m_iBarCodeRightMarginDots;
			iBottomMarginDots = m_iBarCodeLeftMarginDots;
		}

		// 上マージン設定
		if(iTopMarginDots != 0) {
			//上マージン分フィードする。
			objOutputData.append( m_objCommandCreator.getCommandUnitFeed(iTopMarginDots) );
		}

		// The printable area is set before page mode begins, using the same height and width.
		objOutputData.append( m_objCommandCreator.getCommandPagePrintableAreaSize(
				m_iPageModeMaxHeight,
				m_iPageModeWidth,
				0,
				1) );
		objOutputData.append( m_objCommandCreator.getCommandPageBegin(
				getModeDirection(),
				m_iPageModeMaxHeight,
				m_iPageModeWidth));
		// ページモードの縦方向絶対位置指定
		objOutputData.append( "\u001d$\u0014\0" );

		// Entries are handled in list order, and types other than ByteArray and RotateLineFeedInfo
		// are skipped.
		for (int i=0; i<m_listRotateData.size(); i++) {
			Object obj = m_listRotateData.get(i);
			if (obj instanceof ByteArray) {
				//テキストの場合
				//バッファにデータを追加する。
				objBufferData.append( ((ByteArray)obj).getBytes() );
				// The setting is overwritten for each Unicode chunk, so it ends up holding the
				// values of the last chunk seen.
				if (obj instanceof UnicodeByteArray) {
					//フォント情報を更新する。
					m_objCurrentPrinterSetting.
							setCharacterTableForUnicode(((UnicodeByteArray) obj).
							getCharacterTable());
					m_objCurrentPrinterSetting.
							setInternationalCharForUnicode(((UnicodeByteArray) obj).
							getInternationalCharset());
					m_objCurrentPrinterSetting.
							setKanjiModeForUnicode(((UnicodeByteArray) obj).
							getKanjiMode());
				}
			} else if (obj instanceof RotateLineFeedInfo) {
				//ラインフィード情報の場合
				RotateLineFeedInfo objRotateLineFeedInfo = (RotateLineFeedInfo)obj;
				// A zero width cursor flushes nothing and only adds its feed dots, so consecutive
				// such entries sum.
				if (objRotateLineFeedInfo.getWidthCursor() == 0) {
					iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
				} else {
					if (bFirst) {
						// For example, an above-baseline height of 30 against a device baseline of
						// 24 feeds 6, and anything at or below the baseline feeds 0.
						if(objRotateLineFeedInfo.getAboveBaseLineDots() > m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)) {
							//１行目のみの特殊処理
							iLineFeedDots = objRotateLineFeedInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
						} else {
							iLineFeedDots = 0;
						}
					} else {
						iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
					}
					//印字する文字高さ分のデータを印刷する。
					objOutputData.append(
							m_objCommandCreator.getCommandUnitFeed(iLineFeedDots) );
					objOutputData.append( objBufferData.getBytes() );
					// A fresh buffer makes the next line start empty.
					objBufferData = new ByteArray();

					// 文字サイズの高さがラインフィードの高さより大きいかどうか
					iLineFeedDots = 0;

					// This is the trailing feed after the line. Example: char height 48 exceeds
					// line feed 30 and the above-baseline height is 40, giving 48−40=8. With char
					// height 20, line feed 30 and above-baseline 24, it gives 30−24=6.
					if(objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()) {
						// 文字サイズの高さがラインフィードの高さより大きい場合

						if(objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()) {
							// 文字サイズの高さと文字幅の高さが異なる場合は、
							// 文字サイズ－文字幅をフィードする。
							iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
						} else {
							// 文字サイズの高さと文字幅の高さが同じ場合、
							// ラインフィードの高さ－現在の文字高さをフィードする。
							iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
						}
					} else {
						// 文字サイズの高さがラインフィードの高さよりも小さい場合
						// ラインフィードの高さ－文字幅の高さをフィードする
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
					}

					// A negative result is replaced by the initial baseline dots, which is the
					// value kept after both assignments.
					if(iLineFeedDots < 0) {
						// エラーチェック
						// 結果値が負の値の場合はエラーにしない。
						// その場合は、初期ベースラインのドット数をフィードする。
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getMaxCharHeightDots();
						iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
					}
					// フィード対象のベースラインより下のピクセルを加算する。
					iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();

					bFirst = false;
				}
			}
		}
		// Text after the last line-feed entry is appended with no feed before it.
		if (objBufferData.getBytes().length != 0) {
			objOutputData.append(objBufferData.getBytes());
		}
		if (getSlipEmphasis()) {
			// 強調印字のon/offは印刷のタイミングで行う。
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(
					m_objCommandCreator.getCommandBold(
							iFontIndex, true, 0, 0, 0, iStationIndex) );	// 強調パターンON
		}
		// Bold must already be on when the page is printed, and it is turned off right afterwards.
		objOutputData.append( m_objCommandCreator.getCommandPagePrint() );
		if (getSlipEmphasis()) {
			//強調印字を行ったら、最後にOFFにする。
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(
					m_objCommandCreator.getCommandBold(
							iFontIndex, false, 0, 0, 0, iStationIndex) );	// 強調パターンOFF
		}
		// 下マージン設定
		if(iBottomMarginDots != 0) {
			//下マージン分フィードする。
			objOutputData.append( m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots) );
		}

		return objOutputData.getBytes();
	}
}
