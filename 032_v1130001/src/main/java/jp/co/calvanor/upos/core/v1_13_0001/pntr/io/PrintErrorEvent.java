/*
 * Event object describing a print error: it holds the station indexes and the JposException given
 * at construction, and its getters return those same references, including the station array
 * itself.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.io;

import java.util.EventObject;

import jpos.JposException;

/**
 * 印字エラーイベント
 */
public class PrintErrorEvent extends EventObject {

	private int[] m_aiStationIndex = null;
	private JposException m_Exception = null;

	public PrintErrorEvent(Object source, int[] aiStationIndex, JposException Exception){
		super(source);
		m_aiStationIndex = aiStationIndex;
		m_Exception = Exception;
	}

	/**
	 * ステーション番号が返ります。<br>
	 * <br>
	 * @return ステーション番号
	 */
	public int[] getStationIndex() {
		return m_aiStationIndex;
	}

	/**
	 * JposExceptionが返ります。<br>
	 * <br>
	 * @return JposException
	 */
	public JposException getException() {
		return m_Exception;
	}

}
