/*
 * Builds the printer command bytes for rotated text by replaying the buffered rotate entries in
 * m_listRotateData inside one page-mode page. First the entries are saved and closed with CRLF.
 * Then the top margin feed, the page area size, the page begin and the vertical position commands
 * are emitted. Text entries collect in a buffer, and each line-feed entry with a non-zero width
 * cursor emits a unit feed and then flushes that buffer. The leftover offset is carried forward to
 * the next line. The page print command follows, wrapped in bold on/off when slip emphasis is set,
 * and then the bottom margin feed.
 */
package jp.co.calvanor.upos.P80.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.RotateLineFeedInfo;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;
import jpos.POSPrinterConst;

/********************************************************************************
 * P80用回転印字制御クラス<br>
 *  
 * ページモードを使用して回転印字データを生成する。<br>
 ********************************************************************************/
public class P80M42CRotatePrint extends UnicodeRotatePrint {
    /********************************************************************************
	 * 回転印字データ取得<br>
	 * 
	 * 保持している回転印字データから、ページモードで印字するコマンド列を生成する。<br>
	 * 
     ********************************************************************************
	 */
	@Override
	public byte[] getRotateData() {
		// An empty list yields a zero-length array, so no page-mode or margin commands are emitted
		// at all.
		if( m_listRotateData.isEmpty() ){
			return new byte[0];
		}

		//コマンド保持用
		ByteArray objOutputData = new ByteArray();
		//印字データ保持用
		ByteArray objBufferData = new ByteArray();
		//フラグ用
		int     iLineFeedDots     = 0;		//改行サイズ
		// Only the first flushing line feed is measured against the device baseline; later ones
		// add to the carried offset.
		boolean bFirst            = true;	//最初のデータか否か
		
		int iStationIndex;						//印字ステーション
		// The station selects the device baseline used for the first line and is passed to the
		// bold commands.
		iStationIndex = m_objCurrentPrinterSetting.getStation();	

		// m_listRotateData を一旦保存し、それらを含めて描画処理を行う。
		saveRotateData();

		//改行により、行末まで埋める
		CRLF(m_objCurrentPrinterSetting.getLineSpacing());
		//物理印字開始位置マージンサイズ
		int iTopMarginDots     = m_iBarCodeLeftMarginDots;
		int iBottomMarginDots  = m_iBarCodeRightMarginDots;
		// 方向を考慮したマージンを設定
		// 方向が258の場合は上下のマージンを入れ替える
		if( getModeDirection() == POSPrinterConst.PTR_RP_LEFT90 )
		{
			// For LEFT90 the margins swap, so the right barcode margin is fed before the page and
			// the left one after it.
			iTopMarginDots = m_iBarCodeRightMarginDots;
			iBottomMarginDots = m_iBarCodeLeftMarginDots;
		}

		//マージン設定
		if( iTopMarginDots != 0 ){
			// A zero margin emits no feed command.
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));	
		}

		//ページモードサイズ設定
		objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(
		           	m_iPageModeMaxHeight, //領域高さ
		           	m_iPageModeWidth,     //領域幅
		           	0,                    //領域原点X
		           	1));                  //領域原点Y

		//ページモード開始
		objOutputData.append(m_objCommandCreator.getCommandPageBegin(
			getModeDirection(),
		    m_iPageModeMaxHeight,
            m_iPageModeWidth));	
		

		//ページモードの縦方向印字位置設定
		objOutputData.append("\u001d$\u0014\0");	
		
		// Entries are handled in list order. ByteArray text accumulates in objBufferData until a
		// RotateLineFeedInfo with a non-zero width cursor flushes it.
		for( int i=0; i< m_listRotateData.size(); i++ )
		{
			Object obj = m_listRotateData.get(i);
			if( obj instanceof ByteArray ){
				//印字文字列
				objBufferData.append(((ByteArray)obj).getBytes());

				//文字テーブル、国際文字、漢字モードの取得
				if( obj instanceof UnicodeByteArray ){
					// These calls overwrite the shared current printer setting, so the last
					// Unicode entry's table, charset and kanji mode remain after the loop.
					m_objCurrentPrinterSetting.setCharacterTableForUnicode(
						((UnicodeByteArray)obj).getCharacterTable());
					m_objCurrentPrinterSetting.setInternationalCharForUnicode(
						((UnicodeByteArray)obj).getInternationalCharset());
					m_objCurrentPrinterSetting.setKanjiModeForUnicode(
						((UnicodeByteArray)obj).getKanjiMode());
				}
			}
			else if(obj instanceof RotateLineFeedInfo ){
				//改行コマンド
				RotateLineFeedInfo objRotateLineFeedInfo = ( RotateLineFeedInfo )obj;

				//各ラインは、幅0としている
				if( objRotateLineFeedInfo.getWidthCursor() == 0 ){
					//LRF で加算する
					iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
				}
				else {

					//総和するのは最初以外
					if( bFirst ){
						// For example, aboveBaseLine 30 with a device baseline of 24 gives a first
						// feed of 6; aboveBaseLine 20 gives 0.
						if(objRotateLineFeedInfo.getAboveBaseLineDots() >
							m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)) {
							iLineFeedDots = objRotateLineFeedInfo.getAboveBaseLineDots() 
								- m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
						}
						else {
							iLineFeedDots = 0;
						}
					}
					else{
						//基線までの高さまでの改行
						iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
					}
					// The feed precedes the buffered text, so dots from zero-width entries and the
					// previous line's residual are applied before this line prints.
					objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));	
					//実際的な印字コマンドの追加
					objOutputData.append(objBufferData.getBytes());
					//印字データをクリア
					objBufferData = new ByteArray();
					//最大文字高さがとその行高さがアンマッチな場合の補正値設定
					iLineFeedDots=0;
					//最大文字高さが改行量より大きい場合
					if( objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots() ){
						//最大文字高さと基線までの高さが異なる場合
						if( objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots() ){
							// This sets the residual for the next line. For example, maxChar 40,
							// lineFeed 30 and aboveBase 32 give 8.
							iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
						}
						else{
							// When the max char height equals aboveBase, the residual is the line
							// feed minus the current character height.
							iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();  
						}
					}
					else{
						// For example, lineFeed 30 and aboveBase 24 leave 6 dots.
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();  
					}
					//0より小さい場合には、初期基線位置を設定する
					if( iLineFeedDots < 0 ){
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getMaxCharHeightDots();
						// A negative residual is replaced by the entry's initial baseline dots.
						iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
					}
					//基線より下の追加分を加算
					iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();
					//最初の1回のみif文を通らない
					bFirst = false;
				}
			}
		}
		//OutputDataの残り分追加
		if(objBufferData.getBytes().length != 0 ) {
			// Text after the last flushing line feed is appended with no preceding feed.
			objOutputData.append(objBufferData.getBytes());
		}				
		//スリップエンファシス印字処理
		if(getSlipEmphasis()){
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			// Bold is switched on with the current font index just before the page is printed.
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
		}
		//ページを出力
		objOutputData.append(m_objCommandCreator.getCommandPagePrint());
		//スリップエンファシス印字処理
		if(getSlipEmphasis()){
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			// Bold is switched off right after the page print, so only this page is emphasised.
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, iStationIndex));
		}

		//マージン設定
		if( iBottomMarginDots != 0 ){
			// The bottom margin is fed after the page has printed.
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));	
		}
		return objOutputData.getBytes();
	}
}
