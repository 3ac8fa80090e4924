package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;

/**
 * Holds statistics data, a print command and a dummy data size. All three are set only in the
 * constructor, and the byte array is kept as given.
 */
public class OutputToEJStruct{

	protected StatisticsPrintStruct m_StatStruct;

	protected byte[] m_abyCommand;

	protected int m_iDummyDataSize;

	public OutputToEJStruct(
		StatisticsPrintStruct statstruct,
		byte[] abyCommand,
		int DummyDataSize){
		m_StatStruct = statstruct;
		m_abyCommand = abyCommand;
		m_iDummyDataSize = DummyDataSize;
	}

	public StatisticsPrintStruct getStatisticsPrintStruct(){
		return m_StatStruct;
	}

	public byte[] getPrintCommand(){
		return m_abyCommand;
	}

	public int getDummyDataSize(){
		return m_iDummyDataSize;
	}
}
