/*
 * Bundles one queued journal transaction so the caller reads back exactly the three values it
 * passed in, with no validation.
 */
package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.stat.StatisticsPrintStruct;

/**
 * One transaction queued for the journal: its statistics data, the print command and the size of
 * the dummy data in it. All three are set only in the constructor, and the byte array is kept as
 * given.
 */
public class OutputToEJStruct{
	protected StatisticsPrintStruct m_StatStruct;
	/**
	 * getPrintCommand returns this same array, so changes made through either reference show in
	 * both.
	 */
	protected byte[] m_abyCommand;
	protected int m_iDummyDataSize;

	/**
	 * Null arguments and negative sizes are accepted unchecked.
	 */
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
