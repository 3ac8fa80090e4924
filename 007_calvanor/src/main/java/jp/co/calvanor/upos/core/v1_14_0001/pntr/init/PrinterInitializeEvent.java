/*
 * Event object carrying the initialization status bitmasks before and after a change, with helpers
 * that test bits and a toString that names the set flags.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.util.EventObject;

/**
 * 初期化処理で発行されるイベントをあらわすクラス。<br>
 */

public class PrinterInitializeEvent extends EventObject {

	/**
	* コンストラクタ。<br>
	* @see EventObject#EventObject(Object)
	* @param source ベースオブジェクト
	* @param iOldStatus   変化前 状態
	* @param iNewStatus 変化後 状態
	*/

	public PrinterInitializeEvent(Object source, int iOldStatus, int iNewStatus) {
		super(source);
		m_iOldStatus = iOldStatus;
		m_iNewStatus = iNewStatus;
	}

	private int m_iOldStatus = 0;
	private int m_iNewStatus = 0;

	public int getOldStatus() {
		return(m_iOldStatus);
	}

	public int getNewStatus() {
		return(m_iNewStatus);
	}

	/**
	 * The XOR keeps only bits that differ: old 0x10000 and new 0x1 give 0x10001, so asking about 1
	 * or 0x10000 returns true.
	 */
	public boolean isChangeStatus(int iStatus) {
		return(((m_iNewStatus ^ m_iOldStatus) & iStatus) != 0);
	}

	/**
	 * Tests the new status only, true if any bit of the given mask is set.
	 */
	public boolean checkStatus(int iStatus) {
		return(((m_iNewStatus) & iStatus) != 0);
	}

	@Override
	public String toString() {
		String strString = "PrinterInitializeEvent: source =";
		strString += this.source.toString();
		strString += ": OldStatus = (";
		strString += paramToString(m_iOldStatus);
		strString += ") : NewStatus = (";
		strString += paramToString(m_iNewStatus);
		strString += ")";

		return(strString);
	}

	/**
	 * Zero gives NONE; otherwise each known bit adds its name in fixed order joined by " | ", so
	 * 0x80000002 gives "RECOVERY_DONE | ERROR"; other bits are not shown, and a value with only
	 * such bits gives an empty string.
	 */
	private String paramToString(int iStatus) {
		String strRet = "";

		if (iStatus == 0) {
			strRet = "NONE";
		} else {
			if ((iStatus & 1) != 0) {
				if (!"".equals(strRet)) {
					strRet += " | ";
				}
				strRet += "INITIALIZE_DONE";
			}
			if ((iStatus & 2) != 0) {
				if (!"".equals(strRet)) {
					strRet += " | ";
				}
				strRet += "RECOVERY_DONE";
			}

			if ((iStatus & 4) != 0) {
				if (!"".equals(strRet)) {
					strRet += " | ";
				}
				strRet += "CLEAR_BUFFER_DONE";
			}

			if ((iStatus & 0x10000) != 0) {
				if (!"".equals(strRet)) {
					strRet += " | ";
				}
				strRet += "PROCESSING_INITIALIZE";
			}
			if ((iStatus & 0x20000) != 0) {
				if (!"".equals(strRet)) {
					strRet += " | ";
				}
				strRet += "PROCESSING_RECOVERY";
			}
			if ((iStatus & 0x40000) != 0) {
				if (!"".equals(strRet)) {
					strRet += " | ";
				}
				strRet += "PROCESSING_CLEAR_BUFFER";
			}
			if ((iStatus & 0x80000000) != 0) {
				if (!"".equals(strRet)) {
					strRet += " | ";
				}
				strRet += "ERROR";
			}
			if ((iStatus & 0x10000000) != 0) {
				if (!"".equals(strRet)) {
					strRet += " | ";
				}
				strRet += "STATUS_CHANGE";
			}
		}

		return(strRet);
	}

}
