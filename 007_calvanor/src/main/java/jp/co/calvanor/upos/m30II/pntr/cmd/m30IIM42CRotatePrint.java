/*
 * Turns the queued rotated-print items in m_listRotateData into one printer byte stream wrapped in
 * a page-mode area, begin and page print. Text chunks are buffered, and each line-feed entry with
 * a nonzero width cursor writes a unit feed and then the buffered bytes. The feed for the next
 * flush is carried in iLineFeedDots. Unicode chunks also push their character table, international
 * charset and kanji mode into m_objCurrentPrinterSetting as they pass. Barcode margins become unit
 * feeds before and after the page, and slip emphasis wraps the page print in bold on and off.
 */
package jp.co.calvanor.upos.m30II.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.RotateLineFeedInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jpos.POSPrinterConst;

/**
 *
 * RotatePrintクラス。
 */
public class m30IIM42CRotatePrint extends UnicodeRotatePrint {

	//******************************************************************************
	//  ClassName         : m30IIM42CRotatePrint
	//
	//  Resource Language : Java
	//******************************************************************************

	//******************************************************************************
	//  Methods
	//******************************************************************************

	//------------------------------------------------------------------------
	//  回転印字データの取得
	//------------------------------------------------------------------------
	@Override
	public byte[] getRotateData(){
		// With nothing queued this returns an empty array before saveRotateData or CRLF runs, so
		// no printer state is touched.
		if (m_listRotateData.isEmpty()){return new byte[0];}

		ByteArray objOutputData = new ByteArray();
		ByteArray objBufferData = new ByteArray();
		int iLineFeedDots = 0;		// 改行ドット数
		boolean bFirst = true;		// 最初の改行かどうか
		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		// 回転印字モードに入っても大丈夫なように現在の encoding等を保存しておく。
		saveRotateData();

		// Uses the current line spacing to end whatever line is pending before the page-mode
		// commands are appended.
		CRLF(m_objCurrentPrinterSetting.getLineSpacing());

		// バーコード データに左右マージンがある場合、ここで追加する。
		int iTopMarginDots = m_iBarCodeLeftMarginDots;
		int iBottomMarginDots = m_iBarCodeRightMarginDots;
		// Right90度の場合は、位置が逆になる
		if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90){
			// For LEFT90 the left and right barcode margins swap, so the top feed takes the right
			// margin.
			iTopMarginDots = m_iBarCodeRightMarginDots;
			iBottomMarginDots = m_iBarCodeLeftMarginDots;
		}
		// ページモードの開始位置に左右マージンに指定されるドット数を追加する。
		if (iTopMarginDots != 0){
			byte[] bytCommandMargin = m_objCommandCreator.getCommandUnitFeed(iTopMarginDots);
			objOutputData.append(bytCommandMargin);
		}

		// ページモードのエリア設定
		byte[] bytArea = m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, m_iPageModeWidth, 0, 1);
		objOutputData.append(bytArea);

		// ページモードの開始
		byte[] bytBegin = m_objCommandCreator.getCommandPageBegin(getModeDirection(), m_iPageModeMaxHeight, m_iPageModeWidth);
		objOutputData.append(bytBegin);

		// ページモードの縦方向絶対位置を設定 (GS $)
		objOutputData.append("\u001d$\u0014\0");
		// Items are processed in list order, so text always lands at the feed that was computed
		// before it.
		for (int i = 0; i < m_listRotateData.size(); i++){
			Object obj = m_listRotateData.get(i);
			if (obj instanceof ByteArray) {
				objBufferData.append(((ByteArray)obj).getBytes());
				if (obj instanceof UnicodeByteArray) {
					m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)obj).getCharacterTable());
					m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)obj).getInternationalCharset());
					m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)obj).getKanjiMode());
				}

			}else if (obj instanceof RotateLineFeedInfo){
				RotateLineFeedInfo objRotateLineFeedInfo = (RotateLineFeedInfo)obj;
				// A zero width cursor only adds to the pending feed and flushes nothing.
				if (objRotateLineFeedInfo.getWidthCursor() == 0){
					// 普通の改行
					iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
				}else{
					if (bFirst == true){
						// ベースラインの設定 (最初の印字位置)
						if (objRotateLineFeedInfo.getAboveBaseLineDots() > m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)){
							// The first flush aligns to the device baseline: above-baseline 30
							// against a station baseline of 24 gives a 6-dot feed, and 20 against
							// 24 gives 0.
							iLineFeedDots = objRotateLineFeedInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
						}else{
							iLineFeedDots = 0;
						}
					}else{
						// 次の文字の改行コードなので、縦書き行(高さ)分を印字する。
						iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
					}
					// 改行
					byte[] aniberLineFeed = m_objCommandCreator.getCommandUnitFeed(iLineFeedDots);
					objOutputData.append(aniberLineFeed);
					objOutputData.append(objBufferData.getBytes());

					// The buffer is replaced, so later text is held until the next line-feed
					// entry.
					objBufferData = new ByteArray();
					// 次の印字位置を算出
					iLineFeedDots = 0;
					if (objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()){

						if(objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()){
							// Example: max char height 32, line feed 24 and above-baseline 28 give
							// 4 dots, to which the added below-baseline dots are then added.
							iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
						} else {
							// ベースラインより下に基準文字（漢字などの一番大きい文字）があるので
							iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
						}
					}
					else{
						// 縦文字よりも画像データが大きい時、とくに印字に差は無い。
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
					}

					// A negative result ends up as the entry's initial baseline dots.
					if (iLineFeedDots < 0){
						// 画像データ等が大きい時に基準文字（漢字など）よりより上に印字されると印字上の問題が出てくる場合があるので、
						// その場合、改行幅を再計算する。
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getMaxCharHeightDots();
						iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
					}
					// This amount is added in every branch, including the negative case.
					iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();
					bFirst = false;
				}
			}
		}
		// 残っているが存在する場合
		if (objBufferData.getBytes().length != 0){
			// Text after the last line-feed entry is appended with no feed before it.
			objOutputData.append(objBufferData.getBytes());
		}

		// 強調モードの場合は一度印刷する
		if (getSlipEmphasis() == true){
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			// Bold is switched on before the page print so the whole page area prints emphasized.
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
		}

		objOutputData.append(m_objCommandCreator.getCommandPagePrint());

		// 強調モードの場合は2回目印刷
		if (getSlipEmphasis() == true){
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			// Bold is turned off after the page print so emphasis does not carry into later
			// output.
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, iStationIndex));
		}

		// バーコード データに左右マージンがある場合、ここで追加する。
		if (iBottomMarginDots != 0){
			byte[] bytCommandMargin = m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots);
			objOutputData.append(bytCommandMargin);
		}

		// The bottom margin feed, when present, is the last command in the returned stream.
		return objOutputData.getBytes();

	}

}
