package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import java.util.EventObject;
import java.util.Vector;

/**
 * Teletype 描画情報を表すクラスです。
 */
public class TeletypeNotifyEvent extends EventObject {
	/** カーソル位置（行） */
	private int m_iCursorRow = 0;
	/** カーソル位置（桁） */
	private int m_iCursorColumn = 0;
	/** 文字/ビットマップ描画情報 */
	private Vector m_vData = null;
	
	/**
	 * コンストラクタ。
	 * @param source イベント発生オブジェクト
	 * @param iCursorRow カーソル位置（行）
	 * @param iCursorColumn カーソル位置（桁）
	 * @param vData 文字/ビットマップ描画情報
	 */
	public TeletypeNotifyEvent(
		Object source, int iCursorRow, int iCursorColumn, Vector vData) {
		
		super(source);
		
		
		m_iCursorRow = iCursorRow;
		m_iCursorColumn = iCursorColumn;
		
		// The list is copied, so later changes to the caller's Vector do not reach the event. The
		// elements themselves are shared. A null list stays null.
		if (vData != null)
			m_vData = new Vector(vData);
	}
	
	/**
	 * カーソル位置（行）を取得します。
	 * @return カーソル位置（行）
	 */
	public int getCursorRow() {
		return m_iCursorRow;
	}
	
	/**
	 * カーソル位置（桁）を取得します。
	 * @return カーソル位置（桁）
	 */
	public int getCursorColumn() {
		return m_iCursorColumn;
	}

	/**
	 * 文字/ビットマップ描画情報を取得します。
	 * @return 文字/ビットマップ描画情報
	 */
	public Vector getData() {
		// This returns the event's own Vector, or null when none was given.
		return m_vData;
	}
}
