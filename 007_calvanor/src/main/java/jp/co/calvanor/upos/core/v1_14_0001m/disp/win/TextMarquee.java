/*
 * Steps a line-display marquee through a window's logical text one row or column per call,
 * building each frame as device command bytes. The marquee type picks the axis and one of four
 * frame builders, and the direction flag swaps in the opposite builder. A shared counter holds the
 * scroll position and wraps to zero on reaching the logical row or column count.
 * setCapWindowStruct and setTextDisplayData must be called first, since every builder reads both.
 * Reversing the type or changing the format re-maps the counter so scrolling continues from the
 * current place, and getOutputCommand wraps the latest frame in window create and delete commands.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.LineDisplayConst;

public class TextMarquee implements BaseDisplayMarquee {
	protected volatile int m_iMarqueeFormat = LineDisplayConst.DISP_MF_WALK;
	protected volatile int m_iMarqueeType = LineDisplayConst.DISP_MT_NONE;
	/**
	 * Last type other than NONE; setting NONE leaves it untouched, so UP, then NONE, then DOWN
	 * still counts as a reversal.
	 */
	protected volatile int m_iLastMarqueeType = LineDisplayConst.DISP_MT_NONE;
	/**
	 * True counts up and draws in the type's own direction; false counts down and draws the
	 * opposite way.
	 */
	protected volatile boolean m_bMarqueeDirection = true;
	/**
	 * Scroll position, normally 0 up to m_iMaxCount; it indexes the frame the next
	 * createNextOutputData call draws.
	 */
	protected volatile int m_iMarqueeCount = 0;
	/**
	 * Logical rows for up and down, logical columns for left and right, set by setMarqueeType.
	 */
	protected volatile int m_iMaxCount = 0;
	protected volatile int m_iAttribute = -1;
	protected TextDisplayData m_objTextDisplayData = null;
	protected CapWindowStruct m_objCapWindowStruct = null;
	/**
	 * Body of the latest frame from the four builders; getOutputCommand adds the window commands
	 * around it.
	 */
	protected byte[] m_abyOutputCommand = null;

	@Override
	public synchronized void createNextOutputData() {
		// NONE and INIT draw nothing and leave the counter alone.
		if ((m_iMarqueeType == LineDisplayConst.DISP_MT_NONE) || (m_iMarqueeType == LineDisplayConst.DISP_MT_INIT)) {
			return;
		}
		// Starts a new pass, e.g. with 20 logical columns a counter of 20 restarts at 0.
		if (m_iMarqueeCount >= m_iMaxCount) {
			m_iMarqueeCount = 0;
		}

		switch (m_iMarqueeType) {
		case LineDisplayConst.DISP_MT_UP:
			if (m_bMarqueeDirection == true) {
				createUpMarquee();
			} else {
				createDownMarquee();
			}
			break;
		case LineDisplayConst.DISP_MT_DOWN:
			if (m_bMarqueeDirection == true) {
				createDownMarquee();
			} else {
				createUpMarquee();
			}
			break;
		case LineDisplayConst.DISP_MT_LEFT:
			if (m_bMarqueeDirection == true) {
				createLeftMarquee();
			} else {
				createRightMarquee();
			}
			break;
		case LineDisplayConst.DISP_MT_RIGHT:
			if (m_bMarqueeDirection == true) {
				createRightMarquee();
			} else {
				createLeftMarquee();
			}
			break;
		default:
			// ここには来ない
			break;
		}
		// Advancing after drawing leaves the counter on the next frame to draw.
		updateMarqueeCount();
	}

	@Override
	public synchronized void setMarqueeType(int iMarqueeType) throws IllegalParameterException {
		// Repeating the current type keeps the position instead of restarting it.
		if (iMarqueeType == m_iMarqueeType) {
			return;
		}

		boolean bDirectionChange = false;
		int iViewSize = 0;

		switch (iMarqueeType) {
		case LineDisplayConst.DISP_MT_NONE:
			break;
		case LineDisplayConst.DISP_MT_UP:
			m_iMaxCount = m_objCapWindowStruct.getLogicalRows();
			// Only a switch to the exact opposite of the previous type counts as a reversal; the
			// viewport size is needed to re-map the counter.
			if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_DOWN) { // 前回が下方向のスクロール。
				iViewSize = m_objCapWindowStruct.getViewportRows();
				bDirectionChange = true;
			}
			break;
		case LineDisplayConst.DISP_MT_DOWN:
			m_iMaxCount = m_objCapWindowStruct.getLogicalRows();
			if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_UP) { // 前回が上方向のスクロール。
				iViewSize = m_objCapWindowStruct.getViewportRows();
				bDirectionChange = true;
			}
			break;
		case LineDisplayConst.DISP_MT_LEFT:
			m_iMaxCount = m_objCapWindowStruct.getLogicalColumns();
			if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_RIGHT) { // 前回が右方向のスクロール。
				iViewSize = m_objCapWindowStruct.getViewportColumns();
				bDirectionChange = true;
			}
			break;
		case LineDisplayConst.DISP_MT_RIGHT:
			m_iMaxCount = m_objCapWindowStruct.getLogicalColumns();
			if (m_iLastMarqueeType == LineDisplayConst.DISP_MT_LEFT) { // 前回が左方向のスクロール。
				iViewSize = m_objCapWindowStruct.getViewportColumns();
				bDirectionChange = true;
			}
			break;
		// INIT rewinds to the first frame moving forward, and that frame is drawn once a moving
		// type is set.
		case LineDisplayConst.DISP_MT_INIT:
			m_iMarqueeCount = 0;
			m_bMarqueeDirection = true;
			break;
		default:
			// Unknown values throw before the current type changes.
			throw new IllegalParameterException(1004, "iMarqueeType");
		}
		
		m_iMarqueeType = iMarqueeType;
		// NONE returns before the last type is recorded, so a later reversal is still detected.
		if (m_iMarqueeType == LineDisplayConst.DISP_MT_NONE) {
			return;
		}
		
		// 方向が変わった
		if (bDirectionChange == true) {
			// The re-mapped position is drawn straight away, so the first frame after the reversal
			// continues from the current place.
			directionChange(iViewSize);
			createNextOutputData();
		}
		
		// この設定を覚えておく
		m_iLastMarqueeType = m_iMarqueeType;
	}

	@Override
	public synchronized void setMarqueeFormat(int iFormat) throws IllegalParameterException {
		if (iFormat == m_iMarqueeFormat) {
			return;
		}
		
		// Only WALK and PLACE are valid; formatChange runs before the new format is stored and
		// reads only the type and counter.
		switch(iFormat) {
			case LineDisplayConst.DISP_MF_WALK:
			case LineDisplayConst.DISP_MF_PLACE:
				break;
			default:
				throw new IllegalParameterException(1004, "iFormat");
		}
		
			// スペースを埋めるか位置変更するか変わる
		formatChange();
		
		m_iMarqueeFormat = iFormat;
	}

	@Override
	public synchronized boolean isEndFlag() {
		// True right after the last frame of a pass, before the next createNextOutputData call
		// wraps the counter to 0.
		return m_iMarqueeCount >= m_iMaxCount;
	}

	@Override
	public synchronized TextDisplayData getTextDisplayData() {
		return m_objTextDisplayData;
	}

	@Override
	public synchronized void setTextDisplayData(TextDisplayData objTextDisplayData) {
		m_objTextDisplayData = objTextDisplayData;
	}

	@Override
	public synchronized byte[] getOutputCommand() {
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
	    DisplayWindowCommand objCommand = new DisplayWindowCommand();
        byte[] abyRet = new byte[0];
	    // On an IOException the empty array from above is returned.
	    try {
	    	objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
	    	objStream.write(m_abyOutputCommand);
	    	objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));

		    abyRet = objStream.toByteArray();
		    objStream.close();
		} catch (IOException e) {
			// あり得ない
		}
		objStream = null;
        return abyRet;
	}

	@Override
	public synchronized void setCapWindowStruct(CapWindowStruct objCapWindowStruct) {
		m_objCapWindowStruct = objCapWindowStruct;
	}

	@Override
	public synchronized void setAttribute(int iAttribute) {
		m_iAttribute = iAttribute;
	}

	@Override
	public int getAttribute() {
		return m_iAttribute;
	}

	protected void updateMarqueeCount() {
		if (m_bMarqueeDirection) {
			m_iMarqueeCount++;
		} else {
			m_iMarqueeCount--;
			// A backward step past 0 turns the direction forward so later steps count up again.
			if (m_iMarqueeCount < 0) {
				// ここまで来たらどうしよう…
				m_bMarqueeDirection = true;  // 一応 行かないとは思うけど…
			}
		}
	}

	/**
	 * Re-maps the counter when the type reverses. Because the counter already points past the
	 * frame just drawn, stepping back to the previous frame in the other direction takes two
	 * steps.
	 */
	protected void directionChange(int iViewSize) {
		// 進行時。つまり後退時に変更が来ていることが多い。
		// 前の方向へ動かす処理を行う。
		if (m_bMarqueeDirection == false) {
			// Moving backward: the flag flips and the counter gains 2, e.g. 3 becomes 5.
			m_bMarqueeDirection = true; 
			m_iMarqueeCount++;
			updateMarqueeCount();
		}
		else { // 逆進する
			// At the very start there is nothing to re-map.
			if (m_iMarqueeCount == 0) {    // 先頭に戻って
				return;
			}
			if (m_iMarqueeCount < iViewSize) { // ストロークの途中に戻ってくる
				if (m_iMarqueeFormat == LineDisplayConst.DISP_MF_WALK) {  // Wrapは、行きからリスタートなので、ここまで来るのは折り返し時だけ
					// WALK inside the first stroke: the counter loses 2 and the direction turns
					// backward, e.g. 3 becomes 1; at 1 it reaches -1 and updateMarqueeCount turns
					// it forward again.
					m_bMarqueeDirection = false; 
					m_iMarqueeCount--;
					updateMarqueeCount();
				}
				else {
					// PLACE inside the first stroke restarts the pass from 0 moving forward.
					m_bMarqueeDirection = true; // placeのときだけ、立ち上がり部分の今のまま継続
					m_iMarqueeCount = 0;
				}
			}
			else { // Wrapで、行きから折り返して戻ってきたときに、一度で戻る
				// Mirrors the position into the new direction, e.g. 20 logical, viewport 4,
				// counter 10 gives 20 - (10 - 4 + 1) = 13.
				m_iMarqueeCount = m_iMaxCount - (m_iMarqueeCount - iViewSize + 1);
			}
		}						
	}
	
	/**
	 * Resets to 0 when the counter is still within the first viewport-sized stroke; with type NONE
	 * or INIT the size stays 0, so the counter stays.
	 */
	protected void formatChange() {
		int iViewSize = 0;
		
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
		}

		if (m_iMarqueeCount < iViewSize) { // 最初のストローク
			m_iMarqueeCount = 0;
		}
	}
	
	/**
	 * Builds the frame for text moving left, e.g. viewport 20, counter 5: view column -15 under
	 * WALK, clamped to 0 under PLACE, columns 0 to 5 drawn; counter 25: view column 6, columns 6
	 * to 25.
	 */
	protected void createLeftMarquee() {
		int iViewPortColumn = m_iMarqueeCount - (m_objCapWindowStruct.getViewportColumns() - 1);
		// The view column is only set for building this frame and is restored afterward, so the
		// text data's own scroll position is unchanged.
		int iBackupViewPortColumn = m_objTextDisplayData.getViewColumn();
		if ((m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE) && (iViewPortColumn < 0)) {
			iViewPortColumn = 0;
		}
		m_objTextDisplayData.setViewColumn(iViewPortColumn);
		int iStart = 0;
		int iEnd = m_iMarqueeCount;
		if (m_iMarqueeCount > (m_objCapWindowStruct.getViewportColumns() - 1)) {
			iStart = m_iMarqueeCount - (m_objCapWindowStruct.getViewportColumns() - 1);
		}
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(0, iStart, m_objCapWindowStruct.getLogicalRows() - 1, iEnd, isRefreshCommand());
		} catch (IllegalParameterException e) {
			// ここに来るワケない
		}
		m_objTextDisplayData.setViewColumn(iBackupViewPortColumn);
	}

	/**
	 * Builds the frame for text moving right, e.g. 40 logical and 20 viewport columns, counter 5:
	 * view column 34 under WALK or 20 under PLACE, columns 34 to 39; counter 25: columns 14 to 33.
	 */
	protected void createRightMarquee() {
		int iViewPortColumn = m_objCapWindowStruct.getLogicalColumns() - 1 - m_iMarqueeCount;
		int iBackupViewPortColumn = m_objTextDisplayData.getViewColumn();
		// PLACE keeps the viewport right-aligned until the text fills it.
		if ((m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE) && (m_iMarqueeCount < (m_objCapWindowStruct.getViewportColumns() - 1))) {
			iViewPortColumn = m_objCapWindowStruct.getLogicalColumns() - m_objCapWindowStruct.getViewportColumns();
		}
		m_objTextDisplayData.setViewColumn(iViewPortColumn);
		int iStart = m_objCapWindowStruct.getLogicalColumns() - 1 - m_iMarqueeCount;
		int iEnd = m_objCapWindowStruct.getLogicalColumns() - 1;
		// Once the text fills the viewport the drawn range is capped at viewport width.
		if (m_iMarqueeCount > (m_objCapWindowStruct.getViewportColumns() - 1)) {
			iEnd = iStart + (m_objCapWindowStruct.getViewportColumns() - 1);
		}
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(0, iStart, m_objCapWindowStruct.getLogicalRows() - 1, iEnd, isRefreshCommand());
		} catch (IllegalParameterException e) {
			// ここに来るワケない
		}
		m_objTextDisplayData.setViewColumn(iBackupViewPortColumn);
	}

	/**
	 * Same as the left builder on rows, over every logical column.
	 */
	protected void createUpMarquee() {
		int iViewPortRow = m_iMarqueeCount - (m_objCapWindowStruct.getViewportRows() - 1);
		int iBackupViewPortRow = m_objTextDisplayData.getViewRow();
		if ((m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE) && (iViewPortRow < 0)) {
			iViewPortRow = 0;
		}
		m_objTextDisplayData.setViewRow(iViewPortRow);
		int iStart = 0;
		int iEnd = m_iMarqueeCount;
		if (m_iMarqueeCount > (m_objCapWindowStruct.getViewportRows() - 1)) {
			iStart = m_iMarqueeCount - (m_objCapWindowStruct.getViewportRows() - 1);
		}
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(iStart, 0, iEnd, m_objCapWindowStruct.getLogicalColumns() - 1, isRefreshCommand());
		} catch (IllegalParameterException e) {
			// ここに来るワケない
		}
		m_objTextDisplayData.setViewRow(iBackupViewPortRow);
	}

	/**
	 * Same as the right builder on rows, over every logical column.
	 */
	protected void createDownMarquee() {
		int iViewPortRow = m_objCapWindowStruct.getLogicalRows() - 1 - m_iMarqueeCount;
		int iBackupViewPortRow = m_objTextDisplayData.getViewRow();
		if ((m_iMarqueeFormat == LineDisplayConst.DISP_MF_PLACE) && (m_iMarqueeCount < (m_objCapWindowStruct.getViewportRows() - 1))) {
			iViewPortRow = m_objCapWindowStruct.getLogicalRows() - m_objCapWindowStruct.getViewportRows();
		}
		m_objTextDisplayData.setViewRow(iViewPortRow);
		int iStart = m_objCapWindowStruct.getLogicalRows() - 1 - m_iMarqueeCount;
		int iEnd = m_objCapWindowStruct.getLogicalRows() - 1;
		if (m_iMarqueeCount > (m_objCapWindowStruct.getViewportRows() - 1)) {
			iEnd = iStart + (m_objCapWindowStruct.getViewportRows() - 1);
		}
		try {
			m_abyOutputCommand = m_objTextDisplayData.getOutputCommand(iStart, 0, iEnd, m_objCapWindowStruct.getLogicalColumns() - 1, isRefreshCommand());
		} catch (IllegalParameterException e) {
			// ここに来るワケない
		}
		m_objTextDisplayData.setViewRow(iBackupViewPortRow);
	}

	/**
	 * Asks for a refresh only when drawing the first frame of a forward pass.
	 */
	protected boolean isRefreshCommand() {
		boolean bRefresh = false;

		if ((m_iMarqueeCount == 0) && (m_bMarqueeDirection == true)) { // 先頭で折り返し戻ってきた
			bRefresh = true;
		}

		return bRefresh;
	}
	
	// スタート時は位置調整を行うが
	// その後では一つ飛ばしなので
	// 左右なら カウントを２つ進めるまたは戻す
	// 上下なら カウントを２つ進めるまたは戻す
	@Override
	public void createRefreshCommand() {
		// Forward: steps back 2 and wraps below 0, e.g. max 20 with counter 1 gives 19; backward:
		// steps 2 further and, past the end, turns forward with the excess, e.g. 19 becomes 21
		// then 1.
		if (m_bMarqueeDirection) { // 順進時
			
			m_iMarqueeCount = m_iMarqueeCount - 2; // 二つ前に

			// ここでスクロール量のチェック
			if (m_iMarqueeCount < 0)  { // 先頭を越えた
				// スクロールを折り返して
				m_iMarqueeCount = m_iMaxCount + m_iMarqueeCount;
			}
		} else { // 逆進
			m_iMarqueeCount = m_iMarqueeCount + 2;
			// ここでスクロール量のチェック
			if (m_iMarqueeCount >= m_iMaxCount) {
				// スクロールを折り返して
				m_bMarqueeDirection = true;
				m_iMarqueeCount = m_iMarqueeCount - m_iMaxCount;
			}			
		}

		// Clearing the previous area lets the redraw below send a full frame.
		m_objTextDisplayData.resetOldArea();
		createNextOutputData();
	}

}
