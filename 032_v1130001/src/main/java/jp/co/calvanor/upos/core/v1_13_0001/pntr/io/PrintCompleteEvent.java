/*
 * Event object that holds the OutputID whose printing completed, together with the source object
 * given to EventObject.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.io;

import java.util.EventObject;

/**
 * 印字完了イベント
 */
public class PrintCompleteEvent extends EventObject {
	private int m_iOutputID = 0;

	public PrintCompleteEvent(Object source, int iOutputID){
		super(source);
		m_iOutputID = iOutputID;
	}

	/**
	 * 印字が完了された値が返ります。<br>
	 * <br>
	 * @return 印字が完了された値
	 */
	public int getOutputID() {		// 印刷が完了されたOutputIDを取得する
		return m_iOutputID;
	}
}
