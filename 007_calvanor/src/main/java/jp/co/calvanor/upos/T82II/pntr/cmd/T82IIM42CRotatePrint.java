/*
 * Builds the command bytes that print the queued rotated content in page mode for this printer
 * model. getRotateData walks m_listRotateData, in which print data (ByteArray) alternates with
 * line-feed records (RotateLineFeedInfo). Data is held in a buffer until a line-feed record that
 * moved the cursor arrives, then written after a feed sized from that record's baseline metrics.
 * Page setup comes before the lines, and page print, optional emphasis and the bottom margin come
 * after, all drawn from state kept by the UnicodeRotatePrint base class.
 */
package jp.co.calvanor.upos.T82II.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.RotateLineFeedInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jpos.POSPrinterConst;

/**
 * T82IIM42シリーズ用 回転印字コマンド生成クラス
 */
public class T82IIM42CRotatePrint extends UnicodeRotatePrint
{
	/**
	 * 回転印字用に蓄積されたデータを元に回転印字データを生成する。<br>
	 * 蓄積データを基に以下の順でコマンド生成を行なう。<br>
	 * <ol>
	 *   <li>上マージン分の紙送り(マージン指定があった場合のみ)</li>
	 *   <li>ページモードのエリア設定</li>
	 *   <li>ページモードの開始(方向＋起点設定)</li>
	 *   <li>縦方向絶対位置の設定</li>
	 *   <li>印字データ(各印字データ+改行に必要な紙送りコマンド)</li>
	 *   <li>強調の設定(スリップ/EM時のみコマンド生成)</li>
	 *   <li>ページプリント</li>
	 *   <li>強調の解除(スリップ/EM時のみコマンド生成)</li>
	 *   <li>下マージン分の紙送り(マージン指定があった場合のみ)</li>
	 * </ol>
	 * @return 蓄積データを基に生成した回転印字コマンド
	 */
	@Override
	public byte[] getRotateData()
	{
		// With nothing queued, no margins or page-mode commands are emitted either.
		if (m_listRotateData.isEmpty()) {
			return new byte[0];
		}

		// コマンド生成用バッファ
		ByteArray objOutputData = new ByteArray();
		// コマンドバッファ（改行処理対応用）
		ByteArray objBufferData = new ByteArray();
		// 改行処理用Feed幅格納変数
		int iLineFeedDots = 0;
		// 初回の改行情報かどうか
		boolean bFirst = true;

		// The station selects the device baseline and is passed to the bold commands below.
		int station = m_objCurrentPrinterSetting.getStation();
	
		// Both calls run before the list is read, so the loop sees the list as these calls leave
		// it.
		saveRotateData();
		CRLF(m_objCurrentPrinterSetting.getLineSpacing());

		// 上下マージンのvalue設定
		int iTopMargin = m_iBarCodeLeftMarginDots;
		// Barcode left/right margins act as top/bottom margins in rotated output; for example,
		// with left 10 and right 0 the output starts with a 10-dot feed.
		int iBottomMargin = m_iBarCodeRightMarginDots;

		// 回転設定によりバーコードマージン値の管理値が異なるので、ここで調整する。
		if( getModeDirection() == POSPrinterConst.PTR_RP_LEFT90 ) {
			// Under left-90 rotation the two margins swap, so the same 10 and 0 give no top feed
			// and a 10-dot bottom feed.
			iTopMargin = m_iBarCodeRightMarginDots;
			iBottomMargin = m_iBarCodeLeftMarginDots;
		}

		// 上マージン設定（使用時のみ生成）
		if(iTopMargin != 0){
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMargin));
		}

		//----- PageModeのエリア設定
		objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(
			m_iPageModeMaxHeight ,
			m_iPageModeWidth ,
			0 ,
			1
		));

		//----- 方向＋起点設定 -----
		objOutputData.append(m_objCommandCreator.getCommandPageBegin(
			getModeDirection() ,
			m_iPageModeMaxHeight ,
			m_iPageModeWidth
		));
	
		// ページモードの縦方向絶対位置を設定 (GS $)
		objOutputData.append("\u001d$\u0014\0");

		// Each element is either buffered data or a line break; the order of the elements is the
		// print order.
		for (int i = 0; i < m_listRotateData.size(); i++)
		{
			// シーケンスデータにByteArrayの場合は、バッファに退避
			// 改行情報(RotateLineFeedInfo)の場合は、バッファを改行情報に応じて処理する。
			Object objRotateElement = m_listRotateData.get(i);

			if (objRotateElement instanceof ByteArray) {
				// バッファに退避
				objBufferData.append(((ByteArray)objRotateElement).getBytes());

				// UnicodeByteArrayの場合、追加情報も復元
				if (objRotateElement instanceof UnicodeByteArray) {
					// These values go into the current setting as each element is read, so the
					// last Unicode element processed decides the final state.
					m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)objRotateElement).getCharacterTable());
					m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)objRotateElement).getInternationalCharset());

					m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)objRotateElement).getKanjiMode());
				}
				
			} else if (objRotateElement instanceof RotateLineFeedInfo) {

				RotateLineFeedInfo objRotateLineFeedInfo = (RotateLineFeedInfo)objRotateElement;

				// A record whose cursor never moved has no data to flush, so only its feed is
				// carried forward to the next real line.
				if (objRotateLineFeedInfo.getWidthCursor() == 0) {
					// 横方向のカーソルが移動していない場合は改行幅を加算するのみ
					iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
				} else {
					// 初回はデバイスのベースラインを超える分だけ送る
					if (bFirst) {
						// The first line feeds only the part above the device baseline: 30 dots
						// above with a 24-dot baseline gives 6; this assignment replaces any feed
						// added by earlier zero-width records.
						if (objRotateLineFeedInfo.getAboveBaseLineDots() > m_objDeviceCapabilityStruct.getBaseLineDots(station)) {
							iLineFeedDots = objRotateLineFeedInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(station);
						}
						else { // 負になったときのための処理
							iLineFeedDots = 0;
						}
					} else {
						// 初回以外はベースラインは考慮しない
						iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
					}

					// 改行処理
					objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
					// 	データ処理
					objOutputData.append(objBufferData.getBytes());
					// バッファの初期化
					objBufferData = new ByteArray();

					// 次の行までの改行幅(ベースラインより下の部分)の計算
					int iLineSpacing = 0;
					// Below-baseline space for the next feed: height 40 over a 30 feed with 32
					// above gives 8; when height equals the above-baseline value, the current
					// character height is taken from the feed; otherwise, as with 30 minus 24, the
					// result is 6.
					if (objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()) {
						// 印字データ幅が指定改行幅を超える場合
						if(objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()){
							iLineSpacing = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
						}else{
							iLineSpacing = (objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight());
						}
					} else {
						// 印字データが改行幅より小さい場合は、指定値
						iLineSpacing = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
					}
					// 負になった場合は初期ベースライン値を使う
					if (iLineSpacing < 0) {
						iLineSpacing = (objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getMaxCharHeightDots());
						// A negative result is replaced by the record's initial baseline value.
						iLineSpacing = objRotateLineFeedInfo.getInitialBaseLineDots();
					}
					// ベースライン下に追加された分を加算する
					iLineSpacing += objRotateLineFeedInfo.getAddedBelowBaseLineDots();

					// This value becomes the starting feed for the next flushed line, to which
					// that line's above-baseline dots are added.
					iLineFeedDots = iLineSpacing;
					// 1回処理したらFalseにする
					bFirst = false;
				}
			}
		}
		// 残ったデータがあった場合
		if (objBufferData.getBytes().length != 0) {
			// 	データ処理
			objOutputData.append(objBufferData.getBytes());
		}

		//----- スリップ/EM分の設定 -----
		if (getSlipEmphasis()) {
			// Bold is turned on only around the page print and turned off right after, so it does
			// not leak into later output.
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(m_objCommandCreator.getCommandBold(
				iFontIndex, true, 0, 0, 0, station));
		}

		//----- ページプリント -----
		objOutputData.append(m_objCommandCreator.getCommandPagePrint());

		//----- スリップ/EM分の解除 -----
		if (getSlipEmphasis()) {
		    int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(m_objCommandCreator.getCommandBold(
			 	iFontIndex, false, 0, 0, 0, station));
		}

		// 下マージン設定（使用時のみ生成）
		if(iBottomMargin != 0){
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMargin));
		}
		// The layout is top margin, area, page begin, vertical position, lines, bold/page
		// print/bold off, then bottom margin.
		return objOutputData.getBytes();
	}
}
