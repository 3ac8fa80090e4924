/*
 * Holds contrast settings: a type selecting the table shape (default 0) and a ratio (default 50),
 * where -1 makes ContrastImage measure one.
 */
package jp.co.calvanor.upos.check.image;

import jp.co.calvanor.uposcommon.util.CommonStruct;

public class ContrastConfigStruct extends CommonStruct{
	private int m_iType = 0;
	private int m_iRatio = 50;

	public ContrastConfigStruct() {
	}

	public int getType() {
		return m_iType;
	}

	public int getRatio() {
		return m_iRatio;
	}

	public void setType(int iType){
		m_iType = iType;
	}

	public void setRatio(int iRatio){
		m_iRatio = iRatio;
	}
}
