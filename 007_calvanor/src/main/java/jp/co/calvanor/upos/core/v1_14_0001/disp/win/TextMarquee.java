/*
 * Builds the successive frames of a marquee in a line display window. It shifts a temporary view
 * over a text area and asks that area for the bytes of the visible slice. Callers set the window
 * structure and the text area first, choose a type and a format, then call createNextOutputData
 * once per step and getOutputCommand to fetch that frame wrapped in window create and delete
 * commands. A counter climbs from 0 toward the window's logical row or column count, and a
 * direction flag makes it run back down after a reversal. isEndFlag reports when a pass reaches
 * that maximum, and createRefreshCommand rebuilds an earlier frame.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowCommand;

import jpos.LineDisplayConst;

public class TextMarquee implements BaseDisplayMarquee {
	/**
	 * マーキーフォーマット
	 */
	protected volatile int m_iMarqueeFormat = LineDisplayConst.DISP_MF_WALK;

	/**
	 * マーキーの属性 
	 */
	protected volatile int m_iMarqueeType = LineDisplayConst.DISP_MT_NONE;

	/**
	 * 直前のマーキーの属性 
	 */
	protected volatile int m_iLastMarqueeType = LineDisplayConst.DISP_MT_NONE;

	/**
	 * マーキーの方向
	 */
	protected volatile boolean m_bMarqueeDirection = true;

	/**
	 * マーキーのカウント
	 */
	protected volatile int m_iMarqueeCount = 0;

	/**
	 * マーキーのカウント最大値
	 */
	protected volatile int m_iMaxCount = 0;

	/**
	 * 属性の保持
	 */
	protected volatile int m_iAttribute = -1;

	/**
	 * テキストエリアの保持
	 */
	protected TextDisplayData m_objTextDisplayData = null;

	/**
	 * マーキー表示するキャプティブウィンドウ構造体
	 */
	protected CapWindowStruct m_objCapWindowStruct = null;

	/**
	 * 出力コマンドの保持
	 */
	protected byte[] m_abyOutputCommand = null;

	/**
	 * 次回出力コマンドの作成を行います。<br>
	 */
	@Override
	public synchronized void createNextOutputData() {
		// Nothing is built while stopped or after an INIT reset, so m_abyOutputCommand keeps the
		// last frame that was built.
		if (m_iMarqueeType == LineDisplayConst.DISP_MT_NONE
				|| m_iMarqueeType == LineDisplayConst.DISP_MT_INIT) {
			return;
		}

		// Once the count reaches the maximum set by setMarqueeType, a new pass starts at 0;
		// isEndFlag sees this boundary before the reset happens here.
		if (m_iMarqueeCount >= m_iMaxCount) {
			m_iMarqueeCount = 0;
		}

		// マーキータイプによって、コマンド作成メソッドを実行します
		switch (m_iMarqueeType) {
		case LineDisplayConst.DISP_MT_UP:
			if (m_bMarqueeDirection) {
				createUpMarquee();
			}
			else {
				createDownMarquee();
			}
			break;
		case LineDisplayConst.DISP_MT_DOWN:
			if (m_bMarqueeDirection) {
				createDownMarquee();
			}
			else {
				createUpMarquee();
			}
			break;
		case LineDisplayConst.DISP_MT_LEFT:
			if (m_bMarqueeDirection) {
				createLeftMarquee();
			}
			else {
				createRightMarquee();
			}
			break;
		case LineDisplayConst.DISP_MT_RIGHT:
			if (m_bMarqueeDirection) {
				createRightMarquee();
			}
			else {
				createLeftMarquee();
			}
			break;
		default:
			break;
		}
		
		// マーキーのカウントを処理します
		updateMarqueeCount();
	}
	
	/**
	 * マーキー表示ウィンドウの属性を設定します。<br><br>
	 * 
	 * @param iMarqueeType マーキーの属性<br>
	 * <ul>
	 * <li>0 : マーキー表示を停止します。</li>
	 * <li>1 : 上方向へマーキー表示します。</li>
	 * <li>2 : 下方向へマーキー表示します。</li>
	 * <li>3 : 左方向へマーキー表示します。</li>
	 * <li>4 : 右方向へマーキー表示します。</li>
	 * <li>5 : マーキーのカウントと方向を初期状態に戻します。</li>
	 * </ul>
	 * @throws IllegalParameterException 引数異常
	 */
	@Override
	public synchronized void setMarqueeType(int iMarqueeType) throws IllegalParameterException {
		
		// Repeating the current type returns at once, so the count and the direction survive
		// repeated calls.
		if (iMarqueeType == m_iMarqueeType) {
			return;
		}
		
		int iViewSize = 0;
		boolean bDirectionChange = false;
		switch (iMarqueeType) {
		case LineDisplayConst.DISP_MT_NONE:
			break;
		case LineDisplayConst.DISP_MT_UP:
			// Vertical types count over logical rows and horizontal ones over logical columns, so
			// a pass lasts that many steps.
			m_iMaxCount = m_objCapWindowStruct.getLogicalRows();
			// A reversal is checked against m_iLastMarqueeType, which NONE never overwrites, so
			// stopping and then choosing the opposite type still counts as a reversal.
			if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_DOWN) {
				iViewSize = m_objCapWindowStruct.getViewportRows();
				bDirectionChange = true;
			}
			break;
		case LineDisplayConst.DISP_MT_DOWN:
			m_iMaxCount = m_objCapWindowStruct.getLogicalRows();
			if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_UP) {
				iViewSize = m_objCapWindowStruct.getViewportRows();
				bDirectionChange = true;
			}
			break;
		case LineDisplayConst.DISP_MT_LEFT:		
			m_iMaxCount = m_objCapWindowStruct.getLogicalColumns();
			if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_RIGHT) {			
				iViewSize = m_objCapWindowStruct.getViewportColumns();
				bDirectionChange = true;
			}
			break;
		case LineDisplayConst.DISP_MT_RIGHT:
			m_iMaxCount = m_objCapWindowStruct.getLogicalColumns();
			if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_LEFT) {						
				iViewSize = m_objCapWindowStruct.getViewportColumns();
				bDirectionChange = true;	
			}
			break;
		case LineDisplayConst.DISP_MT_INIT:
			// INIT restarts at the first frame going forward; createNextOutputData draws nothing
			// while INIT is the stored type.
			m_iMarqueeCount = 0;
			m_bMarqueeDirection = true;
			break;
		default:
			// An unknown value throws before the stored type or the maximum changes.
			throw new IllegalParameterException(1004, "iMarqueeType");
		}
		m_iMarqueeType = iMarqueeType;

		// NONE only stores the type, keeping the count, the direction and the last type for a
		// later restart.
		if (iMarqueeType != LineDisplayConst.DISP_MT_NONE) {
			// 方向転換を行います
			if (bDirectionChange) {
				// The counter is adjusted before the new frame is drawn, so the first frame after
				// turning continues from the slice already shown.
				directionChange(iViewSize);
				
				// 次回出力コマンドの作成を行います。
				createNextOutputData();
			}

			// マーキータイプの保持
			m_iLastMarqueeType = iMarqueeType;
		}

		return;
	}
	
	/**
	 * マーキー表示ウィンドウのマーキーフォーマットを設定します。<br><br>
	 * 
	 * @param iFormat マーキーフォーマット<br>
	 * <ul>
	 * <li>0 : スクロールします。</li>
	 * <li>1 : スライドします。</li>
	 * </ul>
	 * @throws IllegalParameterException 引数異常
	 */
	@Override
	public synchronized void setMarqueeFormat(int iFormat) throws IllegalParameterException {

		if (iFormat == m_iMarqueeFormat) {
			return;
		}
		 
		switch (iFormat) {
		case LineDisplayConst.DISP_MF_WALK:
		case LineDisplayConst.DISP_MF_PLACE:	
			// formatChange runs while the old format is still stored; it only uses the viewport
			// size of the current type.
			formatChange();
			m_iMarqueeFormat = iFormat;
			break;
		default:
			throw new IllegalParameterException(1004, "iFormat");
		}
		
		return;
	}

	/**
	 * 一度のマーキーの全表示が終了したかを返します。<br>
	 * 
	 * @return true (マーキーの全表示が終了した) / false(マーキーの全表示が終了してない)
	 */
	@Override
	public synchronized boolean isEndFlag() {

		// Before any type is set m_iMaxCount is 0, so this reports true.
		if (m_iMarqueeCount >= m_iMaxCount) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * テキストエリアを取得します。<br><br>
	 * 
	 * @return テキストエリア
	 */
	@Override
	public synchronized TextDisplayData getTextDisplayData() {
		
		return m_objTextDisplayData;
		
	}

	/**
	 * テキストエリアを設定します。<br><br>
	 * 
	 * @param objTextDisplayData テキストエリア
	 */
	@Override
	public synchronized void setTextDisplayData(TextDisplayData objTextDisplayData){

		m_objTextDisplayData = objTextDisplayData;
		
	}
	
	/**
	 * 出力データを取得します。<br><br>
	 * 
	 * @return 出力コマンド
	 */
	@Override
	public synchronized byte[] getOutputCommand() {

		ByteArrayOutputStream objByteArrayOutputStream = new ByteArrayOutputStream();
		DisplayWindowCommand objCommand = new DisplayWindowCommand();
		byte[] abyRet = new byte[0];
		
		try {
			// The frame bytes are framed by the window create and delete commands for the same
			// captive window structure.
			objByteArrayOutputStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
			objByteArrayOutputStream.write(m_abyOutputCommand);
			objByteArrayOutputStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
		
			abyRet = objByteArrayOutputStream.toByteArray();
			objByteArrayOutputStream.close();
		} catch (IOException e) {
		}

		objByteArrayOutputStream = null;
		
		return abyRet;
	}

	/**
	 * キャプティブウィンドウ情報を設定します。<br><br>
	 * 
	 * @param objCapWindowStruct キャプティブウィンドウ情報
	 */
	@Override
	public synchronized void setCapWindowStruct(CapWindowStruct objCapWindowStruct) {

		m_objCapWindowStruct = objCapWindowStruct;
		
	}

	/**
	 * マーキー表示ウィンドウの属性を保持します。<br><br>
	 * @param iAttribute マーキーの属性
	 */
	@Override
	public synchronized void setAttribute(int iAttribute) {

		m_iAttribute = iAttribute;
		
	}

	/**
	 * Returns the value stored by setAttribute, which is -1 until it is first called.
	 */
	@Override
	public int getAttribute() {

		return m_iAttribute;
		
	}

	/**
	 * マーキーのカウントを処理します。<br><br>
	 */
	protected void updateMarqueeCount() {

		// Forward steps count up; reversed steps count down until the count goes below 0, which
		// turns the direction forward again.
		if (m_bMarqueeDirection) { 
			m_iMarqueeCount++;
		}
		else {
			// 返り方式の場合は、カウントダウンして表示を戻します
			m_iMarqueeCount--;
			
			if (m_iMarqueeCount < 0) {
				m_bMarqueeDirection = true;
			}
		}
		
	}

	/**
	 * マーキー方向を転換します。<br><br>
	 * 
	 */
	protected void directionChange(int iViewSize) {

		// Turning back from a reversal sets the direction forward and raises the count by two in
		// total, here and in updateMarqueeCount, so 3 becomes 5.
		if (!m_bMarqueeDirection) { 
			m_bMarqueeDirection = true;
			// マーキーカウントを正転方式にするため加算する
			m_iMarqueeCount++;
			updateMarqueeCount();
		}
		else {
			// At count 0 nothing has scrolled yet, so the pass simply carries on forward.
			if (m_iMarqueeCount == 0) {
				// 何もしない
			}
			else {
				// With fewer steps than the viewport size, WALK runs the text back out by lowering
				// the count by two (4 with a view of 6 becomes 2). If that goes negative,
				// updateMarqueeCount flips the direction again.
				if (m_iMarqueeCount < iViewSize) {
					if (m_iMarqueeFormat == LineDisplayConst.DISP_MF_WALK) {
						m_bMarqueeDirection = false;
						m_iMarqueeCount--;
						updateMarqueeCount();
					}
					else {
						// マーキーフォーマットが「スライド」の場合
						/// マーキーカウントを０に設定して正転方式にする
						m_bMarqueeDirection = true;
						// With PLACE, reversing while the text is still entering restarts the pass
						// from count 0 going forward.
						m_iMarqueeCount = 0;
					}
				}
				else {
					// Otherwise the count is mirrored so the new direction starts from the same
					// slice: max 20, view 4, count 10 gives 20 - 7 = 13.
					m_iMarqueeCount = m_iMaxCount - (m_iMarqueeCount - iViewSize + 1);
				}
			}
		}
	}

	/**
	 * フォーマットが変わった場合の処理を行います。<br><br>
	 * 
	 */
	protected void formatChange() {

		int iViewSize = 0;
		
		// マーキータイプによって、表示サイズを取得します
		switch (m_iMarqueeType) {
		case LineDisplayConst.DISP_MT_UP:
			iViewSize = m_objCapWindowStruct.getViewportRows();
			break;
		case LineDisplayConst.DISP_MT_DOWN:
			iViewSize = m_objCapWindowStruct.getViewportRows();
			break;
		case LineDisplayConst.DISP_MT_LEFT:
			iViewSize = m_objCapWindowStruct.getViewportColumns();
			break;
		case LineDisplayConst.DISP_MT_RIGHT:
			iViewSize = m_objCapWindowStruct.getViewportColumns();
			break;
		default:
			break;
		}
			
		/// 表示サイズ未満の場合はマーキーカウントを０に設定する
		if (m_iMarqueeCount < iViewSize) {
			m_iMarqueeCount = 0;
		}
	}

	/**
	 * 左マーキーの表示情報を作成します。<br><br>
	 * 
	 */
	protected void createLeftMarquee() {
		
		// The view starts viewport-width minus one behind the count: with 4 viewport columns,
		// count 2 gives -1 and count 6 gives 3.
		int iViewPortColumn = m_iMarqueeCount - (m_objCapWindowStruct.getViewportColumns() - 1);
		// The text area's own view column is saved here and put back after output, so the shifted
		// view lasts only for building this frame.
		int iBackupViewPortColumn = m_objTextDisplayData.getViewColumn();
		
		// PLACE pins the view start at column 0 while the count is below the viewport width; WALK
		// lets it go negative.
		if (m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE && iViewPortColumn < 0) {
			iViewPortColumn = 0;
		}

		// ビュー開始位置の更新
		m_objTextDisplayData.setViewColumn(iViewPortColumn);
		
		// 出力範囲の設定
		int iStart = 0;
		// The output range is at most one viewport wide: with 4 viewport columns, count 2 sends
		// columns 0..2 and count 6 sends 3..6.
		int iEnd = m_iMarqueeCount;
		if (m_iMarqueeCount > m_objCapWindowStruct.getViewportColumns() - 1) {
			iStart =  m_iMarqueeCount - (m_objCapWindowStruct.getViewportColumns() - 1);
		}

		// 座標を設定します			
		try {
			// All logical rows go out. A parameter error leaves the previous frame in
			// m_abyOutputCommand.
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(0, iStart, m_objCapWindowStruct.getLogicalRows()-1, iEnd, isRefreshCommand());
		} catch (IllegalParameterException e) {
		}

		// ビュー開始位置を元に戻す
		m_objTextDisplayData.setViewColumn(iBackupViewPortColumn);

	}

	/**
	 * 右マーキーの表示情報を作成します。<br><br>
	 * 
	 */
	protected void createRightMarquee() {
		
		// The window mirrors the left case from the right edge: with 20 logical and 4 viewport
		// columns, count 2 gives view 17 and range 17..19, while count 6 gives view 13 and range
		// 13..16.
		int iViewPortColumn = m_objCapWindowStruct.getLogicalColumns() - 1 - m_iMarqueeCount;
		int iBackupViewPortColumn = m_objTextDisplayData.getViewColumn();
		
		// PLACE holds the view at the last full viewport (column 16 in that example) until the
		// count reaches the viewport width minus one.
		if (m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE && m_iMarqueeCount < m_objCapWindowStruct.getViewportColumns() - 1) {
			iViewPortColumn = m_objCapWindowStruct.getLogicalColumns() - m_objCapWindowStruct.getViewportColumns();
		}

		// ビュー開始位置の更新
		m_objTextDisplayData.setViewColumn(iViewPortColumn);
		
		// 出力範囲の設定
		int iStart = m_objCapWindowStruct.getLogicalColumns() - 1 - (m_iMarqueeCount);
		int iEnd = m_objCapWindowStruct.getLogicalColumns() - 1;
		if (m_iMarqueeCount > m_objCapWindowStruct.getViewportColumns() - 1) {
			iEnd = iStart + (m_objCapWindowStruct.getViewportColumns() - 1);
		}

		// 座標を設定します			
		try {			
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(0, iStart, m_objCapWindowStruct.getLogicalRows()-1, iEnd, isRefreshCommand());
		} catch (IllegalParameterException e) {
		}

		// ビュー開始位置を元に戻す
		m_objTextDisplayData.setViewColumn(iBackupViewPortColumn);

	}

	/**
	 * 上マーキーの表示情報を作成します。<br><br>
	 * 
	 */
	protected void createUpMarquee() {
		
		// The same as the left marquee but over rows: with 2 viewport rows, count 3 gives view row
		// 2 and range 2..3.
		int iViewPortRow = m_iMarqueeCount - (m_objCapWindowStruct.getViewportRows() - 1);
		int iBackupViewPortRow = m_objTextDisplayData.getViewRow();
		
		if (m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE && iViewPortRow < 0) {
			iViewPortRow = 0;
		}
		
		// ビュー開始位置の更新
		m_objTextDisplayData.setViewRow(iViewPortRow);
		
		// 出力範囲の設定
		int iStart = 0;
		int iEnd = m_iMarqueeCount;
		if (m_iMarqueeCount > m_objCapWindowStruct.getViewportRows() - 1) {
			iStart = m_iMarqueeCount - (m_objCapWindowStruct.getViewportRows() - 1);
		}

		// 座標を設定します
		try {
			// Every logical column of the selected rows is sent.
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(iStart, 0, iEnd, m_objCapWindowStruct.getLogicalColumns()-1, isRefreshCommand());
		} catch (IllegalParameterException e) {
		}
		
		// ビュー開始位置を元に戻す
		m_objTextDisplayData.setViewRow(iBackupViewPortRow);
	}

	/**
	 * 下マーキーの表示情報を作成します。<br><br>
	 * 
	 */
	protected void createDownMarquee() {
		
		// Mirrors the up marquee from the bottom row, as the right marquee does for columns.
		int iViewPortRow = m_objCapWindowStruct.getLogicalRows() - 1 - m_iMarqueeCount;
		int iBackupViewPortRow = m_objTextDisplayData.getViewRow();

		// PLACE holds the view on the bottom viewport-sized block of rows while the text is
		// entering.
		if (m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE && m_iMarqueeCount < m_objCapWindowStruct.getViewportRows() - 1) {
			iViewPortRow = m_objCapWindowStruct.getLogicalRows() - m_objCapWindowStruct.getViewportRows();
		}

		
		// ビュー開始位置の更新
		m_objTextDisplayData.setViewRow(iViewPortRow);
		
		// 出力範囲の設定
		int iStart = m_objCapWindowStruct.getLogicalRows() - 1 - (m_iMarqueeCount);
		int iEnd = m_objCapWindowStruct.getLogicalRows() - 1;
		if (m_iMarqueeCount > m_objCapWindowStruct.getViewportRows() - 1) {
			iEnd = iStart + (m_objCapWindowStruct.getViewportRows() - 1);
		}

		// 座標を設定します
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(iStart, 0, iEnd, m_objCapWindowStruct.getLogicalColumns()-1, isRefreshCommand());
		} catch (IllegalParameterException e) {
		}
		
		// ビュー開始位置を元に戻す
		m_objTextDisplayData.setViewRow(iBackupViewPortRow);
		
	}

	/**
	 * Refreshコマンドを付与するかを返します。<br><br>
	 * 
	 * @return true (付与する) / false (付与しない)
	 */
	protected boolean isRefreshCommand() {
		
		boolean bRefresh = false;
		
		// カウンターが0、マーキー方向が正転の場合に、Refreshコマンドを付与する
		if (m_iMarqueeCount == 0 && m_bMarqueeDirection) {
			// Only the first frame of a forward pass asks the text area to add a refresh.
			bRefresh = true;
		}
		
		return bRefresh;
		
	}
	
	/**
	 * リフレッシュコマンドを作成します。<br>
	 * マーキーのカウント数を戻し、再度出力データを作成します。<br><br>
	 * 
	 */
	@Override
	public void createRefreshCommand() {

		if (m_bMarqueeDirection) {
			// Steps back two. With the +1 after output in createNextOutputData, the rebuilt frame
			// is one before the current count. Below zero it wraps to the end of the pass: count 1
			// with max 20 becomes -1, then 19.
			m_iMarqueeCount = m_iMarqueeCount - 2;
			if (m_iMarqueeCount < 0) {
				m_iMarqueeCount = m_iMaxCount + m_iMarqueeCount;
			}
		}
		else {
			// When reversed, the count moves two steps the other way; past the maximum it turns
			// forward and wraps, so max 20 and count 19 become 21 and then 1 going forward.
			m_iMarqueeCount = m_iMarqueeCount + 2;
			if (m_iMarqueeCount >= m_iMaxCount) {
				m_bMarqueeDirection = true;
				m_iMarqueeCount = m_iMarqueeCount - m_iMaxCount;
			}
		}

		// 前回出力エリアをリセットします
		m_objTextDisplayData.resetOldArea();

		// 次回出力コマンドを作成します
		createNextOutputData();
	}	

	/**
	 * UTF-8使用フラグを設定する。
	 * This marquee builds its frames from single-byte text only, so the flag is kept and
	 * nothing else changes.
	 * @param UTF8Use	UTF-8使用フラグ
	 */
	@Override
	public void setUTF8State(boolean UTF8Use) {
		m_bUTF8State = UTF8Use;
	}

	/**
	 * UTF-8使用フラグ
	 */
	protected boolean m_bUTF8State = false;
}
