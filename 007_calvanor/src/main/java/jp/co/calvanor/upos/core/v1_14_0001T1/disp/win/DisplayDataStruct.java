/*
 * Holds one int data type, which starts at 1 and is replaced unchecked by setDataType; the meaning
 * of each value is left to the code that reads it.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class DisplayDataStruct extends CommonStruct {
	/**
	 * データ種別を表す。
	 */
	private int m_iDataType = 1;

	/**
	 * データ種別を返す。
	 * @return データ種別
	 */
	public int getDataType() {
		return m_iDataType;
	}

	/**
	 * データ種別を設定する。
	 * @param iDataType データ種別
	 */
	public void setDataType( final int iDataType ) {
		m_iDataType = iDataType;
	}

}
