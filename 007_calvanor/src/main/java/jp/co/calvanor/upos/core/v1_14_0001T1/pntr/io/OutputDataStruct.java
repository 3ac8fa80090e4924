/*
 * Holds one print request: copies of the command byte arrays, per-station start and end settings,
 * station indexes taken from the start settings, and the transmit parameters. The
 * setDataInformation overloads fill the data side and setTransmitInformation fills the transmit
 * side. MultiplePrintSender reads the output ID, transmit ID, station indexes and timeout from it.
 * getTimeoutTime and getAppendLF adjust their results instead of returning the stored value as is.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;

public class OutputDataStruct {
	private byte[][] m_abyOutputData = null;
	private int m_iOutputID = 0;
	private int m_iFlowType = 0;
	/**
	 * Default transmit type 2, the same value MultiplePrintSender sets before each send.
	 */
	private int m_iTransmitType = 2;
	/**
	 * Default timeout in the same units passed to waitPrinted. getTimeoutTime restores it whenever
	 * a negative value was stored.
	 */
	private long m_lTimeoutTime = 30000L;
	private int m_iPortTimeout = -1;
	private int m_iTransmitID = 0;
	private BasePrinterSetting[] m_aStartPrinterSetting = null;
	private BasePrinterSetting[] m_aEndPrinterSetting = null;
	private boolean m_bAppendDeviceSelect = true;
	/**
	 * Null until a setDataInformation call. After that it has one entry per start setting, or the
	 * single entry -1 when no start setting was given.
	 */
	private int[] m_aiStationIndex = null;
	private boolean m_bAppendLF = false;
	private int m_iMaxOutputSize = 0;

	private StatisticsPrintStruct m_statPrintStruct = new StatisticsPrintStruct(2);

	/**
	 * Instance variables
	 */
	private boolean m_IsWriteToEJ = false;

	/**
	 * Single-buffer form with bAppendLF defaulting to false.
	 */
	public void setDataInformation(byte[] abyOutputData, BasePrinterSetting startPrinterSetting, BasePrinterSetting endPrinterSetting, boolean bAppendDeviceSelect) {
		setDataInformation(abyOutputData, startPrinterSetting, endPrinterSetting, bAppendDeviceSelect, false);
	}

	/**
	 * Copies the buffer into a one-element array so later changes to the caller's bytes have no
	 * effect. An end setting is kept only when a start setting is given; with a null start, both
	 * settings are cleared and the station index becomes {-1}.
	 */
	public void setDataInformation(byte[] abyOutputData, BasePrinterSetting startPrinterSetting, BasePrinterSetting endPrinterSetting, boolean bAppendDeviceSelect,
			boolean bAppendLF) {
		if (abyOutputData != null) {
			m_abyOutputData = new byte[1][];
			m_abyOutputData[0] = new byte[abyOutputData.length];
			System.arraycopy(abyOutputData, 0, m_abyOutputData[0], 0, abyOutputData.length);
		}
		else {
			m_abyOutputData = null;
		}
		m_bAppendDeviceSelect = bAppendDeviceSelect;
		if (startPrinterSetting != null) {
			m_aStartPrinterSetting = new BasePrinterSetting[] { startPrinterSetting };
			if (endPrinterSetting != null) {
				m_aEndPrinterSetting = new BasePrinterSetting[] { endPrinterSetting };
			}
			else {
				m_aEndPrinterSetting = null;
			}
			m_aiStationIndex = new int[] { startPrinterSetting.getStation() };
		}
		else {
			m_aStartPrinterSetting = null;
			m_aEndPrinterSetting = null;
			m_aiStationIndex = new int[] { -1 };

		}
		m_bAppendLF = bAppendLF;
	}

	/**
	 * Multi-buffer form with bAppendLF defaulting to false.
	 */
	public void setDataInformation(byte[][] abyOutputData, BasePrinterSetting[] aStartPrinterSetting, BasePrinterSetting[] aEndPrinterSetting, boolean bAppendDeviceSelect) {
		setDataInformation(abyOutputData, aStartPrinterSetting, aEndPrinterSetting, bAppendDeviceSelect, false);
	}

	/**
	 * Copies each inner buffer and keeps null entries as null, but stores both settings arrays by
	 * reference. Unlike the single form, the end settings are kept even when the start settings
	 * are null. Each start setting must be non-null; for example, two start settings for stations
	 * a and b give station indexes {a, b}.
	 */
	public void setDataInformation(byte[][] abyOutputData, BasePrinterSetting[] aStartPrinterSetting, BasePrinterSetting[] aEndPrinterSetting, boolean bAppendDeviceSelect,
			boolean bAppendLF) {
		if (abyOutputData != null) {
			m_abyOutputData = new byte[abyOutputData.length][];
			for (int i = 0; i < abyOutputData.length; i++) {
				if (abyOutputData[i] != null) {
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
		if (aStartPrinterSetting != null) {
			m_aiStationIndex = new int[aStartPrinterSetting.length];
			for (int i = 0; i < m_aiStationIndex.length; i++) {
				m_aiStationIndex[i] = aStartPrinterSetting[i].getStation();
			}
		}
		else {
			m_aiStationIndex = new int[] { -1 };
		}
		m_bAppendLF = bAppendLF;
	}

	/**
	 * Leaves the maximum output size unchanged.
	 */
	public void setTransmitInformation(int iOutputID, int iFlowType, int iTransmitType, long lTimeoutTime) {
		m_iOutputID = iOutputID;
		m_iFlowType = iFlowType;
		m_iTransmitType = iTransmitType;
		m_lTimeoutTime = lTimeoutTime;
	}

	/**
	 * Same as the four-argument form, but also sets the maximum output size.
	 */
	public void setTransmitInformation(int iOutputID,
									   int iFlowType,
									   int iTransmitType,
									   long lTimeoutTime,
									   int iMaxOutputSize) {
		m_iOutputID = iOutputID;
		m_iFlowType = iFlowType;
		m_iTransmitType = iTransmitType;
		m_lTimeoutTime = lTimeoutTime;
		m_iMaxOutputSize = iMaxOutputSize;
	}

	public byte[][] getOutputData() {
		return m_abyOutputData;
	}

	public int getOutputID() {
		return m_iOutputID;
	}

	public int getFlowType() {
		return m_iFlowType;
	}

	public int getTransmitType() {
		return m_iTransmitType;
	}

	public void setTransmitType(int iTransmitType) {
		m_iTransmitType = iTransmitType;
	}

	public void setTransmitID(int iTransmitID) {
		m_iTransmitID = iTransmitID;
	}

	public int getTransmitID() {
		return m_iTransmitID;
	}

	/**
	 * A negative stored timeout is replaced by 30000 and saved. For example, -1 becomes 30000,
	 * while 0 is returned unchanged.
	 */
	public long getTimeoutTime() {
		if (m_lTimeoutTime < 0) {
			m_lTimeoutTime = 30000;
		}
		return m_lTimeoutTime;
	}

	public void setPortTimeout(int iPortTimeout) {
		m_iPortTimeout = iPortTimeout;
	}

	public int getPortTimeout() {
		return m_iPortTimeout;
	}

	public boolean getAppendDeviceSelect() {
		return m_bAppendDeviceSelect;
	}

	public BasePrinterSetting[] getStartSetting() {
		return m_aStartPrinterSetting;
	}

	public BasePrinterSetting[] getEndSetting() {
		return m_aEndPrinterSetting;
	}

	public int[] getStationIndex() {
		return m_aiStationIndex;
	}

	public boolean getAppendLF() {
		// When both start and end settings are present, no line feed is appended, whatever flag
		// was set.
		if (m_aStartPrinterSetting != null && m_aEndPrinterSetting != null) {
			return false;
		}
		return m_bAppendLF;
	}

	public int getMaxOutputSize() {
		return m_iMaxOutputSize;
	}

	/**
	 * Starts as the instance built at construction until setStatisticsPrintStruct replaces it.
	 */
	public StatisticsPrintStruct getStatisticsPrintStruct() {
		return m_statPrintStruct;
	}

	public void setStatisticsPrintStruct(StatisticsPrintStruct statstruct) {
		m_statPrintStruct = statstruct;
	}

	public void setWriteToEJ(boolean value) {
		m_IsWriteToEJ = value;
	}

	public boolean getWriteToEJ() {
		return m_IsWriteToEJ;
	}

	/**
	 * <P>Replaces the output data with the given array without copying it.
	 * 
	 * @param abyCommand
	 */
	public void setOutputData(byte[][] abyCommand) {
		m_abyOutputData = abyCommand;
	}

}
