/*
 * Describes one print job: its data segments, start and end settings per segment, station indexes,
 * and send options such as transmit type, timeouts, maximum output size and the assigned transmit
 * ID. The setDataInformation overloads copy the data and derive the station indexes from the start
 * settings, using {-1} when there are none. The transmit ID is filled in by the sender after
 * construction.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;

public class OutputDataStruct{

	private byte[][] m_abyOutputData = null;
	private int m_iOutputID = 0;
	private int m_iFlowType = 0;
	/**
	 * Defaults: transmit type 2 (wait for print), a 30000 ms overall timeout, and a -1 port
	 * timeout.
	 */
	private int m_iTransmitType = 2;
	private long m_lTimeoutTime = 30000;
	private int m_iPortTimeout = -1;
	private int m_iTransmitID = 0;

	private BasePrinterSetting[] m_aStartPrinterSetting = null;
	private BasePrinterSetting[] m_aEndPrinterSetting = null;
	private boolean m_bAppendDeviceSelect = true;
	private boolean m_bAppendLF = false;

	private int m_iMaxOutputSize = 0;


	public void setDataInformation(
			byte[] abyOutputData,
			BasePrinterSetting startPrinterSetting,
			BasePrinterSetting endPrinterSetting,
			boolean bAppendDeviceSelect)
	{
		setDataInformation(abyOutputData, startPrinterSetting, endPrinterSetting, bAppendDeviceSelect, false);
	}

	/**
	 * Copies the single segment. With no start setting, the end setting is ignored as well.
	 */
	public void setDataInformation(
			byte[] abyOutputData,
			BasePrinterSetting startPrinterSetting,
			BasePrinterSetting endPrinterSetting,
			boolean bAppendDeviceSelect,
			boolean bAppendLF)
	{
		if(abyOutputData != null){
			m_abyOutputData = new byte[1][];
			m_abyOutputData[0] = new byte[abyOutputData.length];
			System.arraycopy(abyOutputData, 0, m_abyOutputData[0], 0, abyOutputData.length);
		}
		else {
			m_abyOutputData = null;
		}


		m_bAppendDeviceSelect = bAppendDeviceSelect;

		if(startPrinterSetting != null){
			m_aStartPrinterSetting = new BasePrinterSetting[]{startPrinterSetting};
			if(endPrinterSetting != null){
				m_aEndPrinterSetting = new BasePrinterSetting[]{endPrinterSetting};
			}
			else {
				m_aEndPrinterSetting = null;
			}

			m_aiStationIndex = new int[]{startPrinterSetting.getStation()};
		}
		else {
			m_aStartPrinterSetting = null;
			m_aEndPrinterSetting = null;
			m_aiStationIndex = new int[]{-1};
		}
		m_bAppendLF = bAppendLF;
	}


	public void setDataInformation(
			byte[][] abyOutputData,
			BasePrinterSetting[] aStartPrinterSetting,
			BasePrinterSetting[] aEndPrinterSetting,
			boolean bAppendDeviceSelect)
	{

		setDataInformation(abyOutputData, aStartPrinterSetting, aEndPrinterSetting, bAppendDeviceSelect, false);
	}

	/**
	 * Each segment is deep-copied, but the setting arrays are kept by reference.
	 */
	public void setDataInformation(
			byte[][] abyOutputData,
			BasePrinterSetting[] aStartPrinterSetting,
			BasePrinterSetting[] aEndPrinterSetting,
			boolean bAppendDeviceSelect,
			boolean bAppendLF)
	{
		if(abyOutputData != null){
			m_abyOutputData = new byte[abyOutputData.length][];
			for(int i = 0; i < abyOutputData.length; i++){
				if(abyOutputData[i] != null){
					m_abyOutputData[i] = new byte[abyOutputData[i].length];
					System.arraycopy(abyOutputData[i], 0, m_abyOutputData[i], 0, abyOutputData[i].length);
				}
				else {
					m_abyOutputData[i] = null;
				}
			}
		}
		else {
			m_abyOutputData = null;
		}

		m_aStartPrinterSetting = aStartPrinterSetting;
		m_aEndPrinterSetting = aEndPrinterSetting;

		m_bAppendDeviceSelect = bAppendDeviceSelect;

		if(aStartPrinterSetting != null){
			m_aiStationIndex = new int[aStartPrinterSetting.length];
			for(int i = 0; i < m_aiStationIndex.length; i++){
				m_aiStationIndex[i] = aStartPrinterSetting[i].getStation();
			}
		}
		else {
			m_aiStationIndex = new int[]{-1};
		}
		m_bAppendLF = bAppendLF;
	}

	/**
	 * This overload leaves the maximum output size unchanged.
	 */
	public void setTransmitInformation(
			int iOutputID,
			int iFlowType,
			int iTransmitType,
			long lTimeoutTime)
	{
		m_iOutputID = iOutputID;
		m_iFlowType = iFlowType;
		m_iTransmitType = iTransmitType;
		m_lTimeoutTime = lTimeoutTime;
	}

	public void setTransmitInformation(
			int iOutputID,
			int iFlowType,
			int iTransmitType,
			long lTimeoutTime,
			int iMaxOutputSize)
	{
		m_iOutputID = iOutputID;
		m_iFlowType = iFlowType;
		m_iTransmitType = iTransmitType;
		m_lTimeoutTime = lTimeoutTime;
		m_iMaxOutputSize = iMaxOutputSize;
	}

	public byte[][] getOutputData(){
		return m_abyOutputData;
	}

	public int getOutputID(){
		return m_iOutputID;
	}

	public int getFlowType(){
		return m_iFlowType;
	}

	public int getTransmitType(){
		return m_iTransmitType;
	}

	public void setTransmitType(int iTransmitType) {
		m_iTransmitType = iTransmitType;
	}

	public void setTransmitID(int iTransmitID) {
		m_iTransmitID = iTransmitID;
	}

	public int getTransmitID(){
		return m_iTransmitID;
	}

	/**
	 * A negative timeout is replaced by 30000 and stays that way.
	 */
	public long getTimeoutTime(){
		if(m_lTimeoutTime < 0){
			m_lTimeoutTime = 30000;
		}
		return m_lTimeoutTime;
	}

	public void setPortTimeout(int iPortTimeout){
		m_iPortTimeout = iPortTimeout;
	}

	public int getPortTimeout(){
		return m_iPortTimeout;
	}

	public boolean getAppendDeviceSelect(){
		return m_bAppendDeviceSelect;
	}

	public BasePrinterSetting[] getStartSetting(){
		return m_aStartPrinterSetting;
	}

	public BasePrinterSetting[] getEndSetting(){
		return m_aEndPrinterSetting;
	}

	private int[] m_aiStationIndex = null;
	public int[] getStationIndex(){
		return m_aiStationIndex;
	}

	/**
	 * Reports false whenever both start and end settings are present.
	 */
	public boolean getAppendLF() {
		if(	m_aStartPrinterSetting != null
			&& m_aEndPrinterSetting != null
		){
			return false;
		}

		return m_bAppendLF;
	}


	public int getMaxOutputSize(){
		return m_iMaxOutputSize;
	}

	private StatisticsPrintStruct	m_statPrintStruct
		= new StatisticsPrintStruct(2);

	public StatisticsPrintStruct getStatisticsPrintStruct(){
		return m_statPrintStruct;
	}
	public void setStatisticsPrintStruct(StatisticsPrintStruct statstruct){
		m_statPrintStruct = statstruct;
	}

	private boolean m_IsWriteToEJ = false;
	public void setWriteToEJ(boolean value) { m_IsWriteToEJ = value; }
	public boolean getWriteToEJ() { return m_IsWriteToEJ; }

	/**
	 * Stores the array by reference, unlike setDataInformation, which copies it.
	 */
	public void setOutputData(byte[][] abyCommand) {
		m_abyOutputData = abyCommand;
	}
}
