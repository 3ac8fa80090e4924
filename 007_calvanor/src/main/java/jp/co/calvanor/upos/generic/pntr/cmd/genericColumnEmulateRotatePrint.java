/*
 * Builds the command bytes for one block of rotated text printed in page mode. It first runs the
 * inherited saveRotateData and CRLF steps, emits an optional leading feed, sets the page-mode
 * printable area and begins the page in the current rotation direction. It then walks
 * m_listRotateData, buffering text bytes and, at each line marker, emitting a unit feed sized from
 * that marker's baseline figures before the buffered text. It ends by printing the page, wrapped
 * in bold on and off when slip emphasis is set, plus an optional trailing feed.
 */
package jp.co.calvanor.upos.generic.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.RotateLineFeedInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jpos.POSPrinterConst;

/**
 * genericのコマンド体系における回転印字処理を実現しています。
 *
 * ESC/POS(Bのコード体系)に使用しているクラスです。
 */
public class genericColumnEmulateRotatePrint extends UnicodeRotatePrint{
	/**
	 * <p>カラム・エミュレーションの回転印字データの取得を行います。</p>
	 *
	 * @return byte[] 回転印字データ
	 */
	public byte[] getRotateData(){
		// With nothing queued, no page-mode commands are produced at all and the result is an
		// empty array.
		if(m_listRotateData.isEmpty()){
			return new byte[0];
		}
		
		ByteArray objOutputData = new ByteArray();
		ByteArray objBufferData = new ByteArray();

		int iLineFeedDots = 0;
		boolean bFirst = true;
		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		// These inherited calls run before the list is walked, so the walk sees whatever state
		// they leave behind.
		saveRotateData();

		CRLF(m_objCurrentPrinterSetting.getLineSpacing());

		// The barcode left and right margins serve as the feeds before and after the block; for
		// PTR_RP_LEFT90 they swap, so left 10 and right 20 give a top feed of 20 and a bottom feed
		// of 10.
		int iTopMarginDots = m_iBarCodeLeftMarginDots;
		int iBottomMarginDots = m_iBarCodeRightMarginDots;
		// 回転方向が258の場合は上下マージンを入れ替える
		if(getModeDirection() == POSPrinterConst.PTR_RP_LEFT90){
			iTopMarginDots = m_iBarCodeRightMarginDots;
			iBottomMarginDots = m_iBarCodeLeftMarginDots;
		}
		
		// A zero margin adds no feed command.
		if(iTopMarginDots != 0){
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));
		}
		objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, m_iPageModeWidth, 0,1));

		objOutputData.append(m_objCommandCreator.getCommandPageBegin(getModeDirection() , m_iPageModeMaxHeight, m_iPageModeWidth));
		String strText = "";
		objOutputData.append(strText);

		for(int i=0;i<m_listRotateData.size();i++){
			Object obj = m_listRotateData.get(i);
			// Text is only buffered here and is written after the next marker's feed, so each
			// line's bytes follow its spacing; Unicode entries also update the current setting as
			// they are met.
			if(obj instanceof ByteArray){
				objBufferData.append(((ByteArray)obj).getBytes());
				//Unicodeのときだけ実行する箇所 begin.
				if(obj instanceof UnicodeByteArray){
					m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)obj).getCharacterTable());
					m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)obj).getInternationalCharset());
					m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)obj).getKanjiMode());
				}
				//Unicodeのときだけ実行する箇所 end.
			}else if(obj instanceof RotateLineFeedInfo){
				RotateLineFeedInfo objRotateLineFeedInfo = (RotateLineFeedInfo)obj;
				// A marker with width cursor 0 is an empty line: its feed only adds to the pending
				// total, so blank lines accumulate.
				if(objRotateLineFeedInfo.getWidthCursor() == 0){ //改行
					iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
					continue;
				}
				//１行目の各マージン幅は保持している物を使用する
				if(bFirst){
					if(objRotateLineFeedInfo.getAboveBaseLineDots() > m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)){
						iLineFeedDots = objRotateLineFeedInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
					}else{
						iLineFeedDots = 0;
					}
				}else{
					//２行目以降の各マージン幅は設定値を使用する
					iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
				}

				// The feed is emitted even when it is 0, then the buffered text is flushed and the
				// buffer restarted.
				objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
				objOutputData.append(objBufferData.getBytes());
				objBufferData = new ByteArray();

				iLineFeedDots = 0;

				// Carry for the next line: with max height 40, feed 30 and above 32 it is 8; if
				// max equals above it is feed minus current char height; otherwise feed 30 minus
				// above 24 gives 6.
				if(objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()){
					if(objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()){
						iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
					}else{
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
					}
				}else{
					iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
				}

				// A negative carry is replaced by the marker's initial baseline dots.
				if(iLineFeedDots < 0){
					iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getMaxCharHeightDots();
					iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
				}

				// Below-baseline additions join the carry, and clearing bFirst switches later
				// lines to the additive rule.
				iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();
				bFirst = false;
			}
		}
				
		// Text after the last marker has no feed of its own and is appended directly.
		if 	(objBufferData.getBytes().length != 0){
			objOutputData.append(objBufferData.getBytes());
		}

		// Bold is switched on just before the page print and off just after, using the current
		// font index and station.
		if(getSlipEmphasis()){
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
		}

		objOutputData.append(m_objCommandCreator.getCommandPagePrint());

		if(getSlipEmphasis()){
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, iStationIndex));
		}

		if(iBottomMarginDots != 0){
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));
		}
		return objOutputData.getBytes();
	}
}
