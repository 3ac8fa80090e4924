/*
 * Holds one print request's output bytes and how to send them: the data buffers, optional start
 * and end printer settings, station indexes, flow and transmit type, timeout, maximum output size
 * and statistics. The setDataInformation overloads deep-copy the byte buffers but keep the setting
 * objects by reference, and they derive one station index per start setting. The
 * setTransmitInformation overloads fill the sending parameters. Getters hand back the internal
 * arrays themselves, and setOutputData swaps in a buffer array without copying it.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;

public class OutputDataStruct
{

	/**
	 * Each row is one output buffer. In the multi-buffer form, individual rows may be null.
	 */
	private byte[][] m_abyOutputData	= null;
	private int		m_iOutputID			= 0;
	private int		m_iFlowType			= 0;
	private int		m_iTransmitType		= 2;
	private long	m_lTimeoutTime		= 30000;//30sec
	private int		m_iPortTimeout		= -1;
	private int		m_iTransmitID		= 0;
	private BasePrinterSetting[] m_aStartPrinterSetting	= null;
	private BasePrinterSetting[] m_aEndPrinterSetting		= null;
	private boolean m_bAppendDeviceSelect	= true;
	/**
	 * Holds one entry per start setting, taken from its getStation(), or a single -1 when there
	 * are no start settings.
	 */
	private int[] m_aiStationIndex		= null;
	private boolean m_bAppendLF			= false;
	/**
	 * Stays 0 unless the five-argument setTransmitInformation sets it.
	 */
	private int	m_iMaxOutputSize	= 0;
	private StatisticsPrintStruct m_statPrintStruct =
				new StatisticsPrintStruct(2);
	private boolean m_IsWriteToEJ = false;
	
	public OutputDataStruct()
	{
	}
	
	/**
	 * Delegates with bAppendLF set to false.
	 */
	public void setDataInformation(byte[] abyOutputData,
								   BasePrinterSetting startPrinterSetting,
								   BasePrinterSetting endPrinterSetting,
								   boolean bAppendDeviceSelect)
	{
		setDataInformation(abyOutputData, 
						   startPrinterSetting,
						   endPrinterSetting,
						   bAppendDeviceSelect, false);
	}

	public void setDataInformation(byte[] abyOutputData,
								   BasePrinterSetting startPrinterSetting,
								   BasePrinterSetting endPrinterSetting,
								   boolean bAppendDeviceSelect,
								   boolean bAppendLF)
	{
		// Copies the bytes so that later edits to the caller's array do not change the stored
		// data.
		if (abyOutputData != null)
		{
			m_abyOutputData = new byte[1][];
			m_abyOutputData[0] = new byte[abyOutputData.length];
			System.arraycopy(abyOutputData, 0, m_abyOutputData[0], 0, abyOutputData.length);
		}
		else
		{
			m_abyOutputData = null;
		}

		m_bAppendDeviceSelect = bAppendDeviceSelect;
		if (startPrinterSetting != null)
		{
			m_aStartPrinterSetting = new BasePrinterSetting[1];
			m_aStartPrinterSetting[0] = startPrinterSetting;
	
			// An end setting is kept only when a start setting is also given. An end setting
			// passed alone is dropped, because the else branch below clears it.
			if (endPrinterSetting != null)
			{
				m_aEndPrinterSetting = new BasePrinterSetting[1];
				m_aEndPrinterSetting[0] = endPrinterSetting;
			}
			else
			{	
				m_aEndPrinterSetting = null;
			}

			m_aiStationIndex = new int[1];
			m_aiStationIndex[0] = startPrinterSetting.getStation();
		}
		else
		{
			m_aStartPrinterSetting = null;
			m_aEndPrinterSetting = null;
			// -1 marks that no station was given.
			m_aiStationIndex = new int[1];
			m_aiStationIndex[0] = -1;
		}

		m_bAppendLF = bAppendLF;
	}

	public void setDataInformation(byte[][] abyOutputData,
								   BasePrinterSetting[] aStartPrinterSetting,
								   BasePrinterSetting[] aEndPrinterSetting,
								   boolean bAppendDeviceSelect)
	{
		setDataInformation(abyOutputData, 
						   aStartPrinterSetting,
						   aEndPrinterSetting,
						   bAppendDeviceSelect, false);
	}
	
	/**
	 * Unlike the single-buffer form, the setting arrays are stored as passed. End settings are
	 * therefore kept even when the start settings are null.
	 */
	public void setDataInformation(byte[][] abyOutputData,
								   BasePrinterSetting[] aStartPrinterSetting,
								   BasePrinterSetting[] aEndPrinterSetting,
								   boolean bAppendDeviceSelect,
								   boolean bAppendLF)
	{
		int i = 0;
				
		if (abyOutputData != null)
		{
			m_abyOutputData = new byte[abyOutputData.length][];
			for (i = 0;i < abyOutputData.length; i++)
			{
				if (abyOutputData[i] != null)
				{
					m_abyOutputData[i] = new byte[abyOutputData[i].length];
					System.arraycopy(abyOutputData[i], 0, m_abyOutputData[i], 0, abyOutputData[i].length);
				}
				else
				{
					m_abyOutputData[i] = null;
				}
			}
		}
		else
		{
			m_abyOutputData = null;
		}
		
		m_aStartPrinterSetting = aStartPrinterSetting;
		m_aEndPrinterSetting = aEndPrinterSetting;

		m_bAppendDeviceSelect = bAppendDeviceSelect;

		if (aStartPrinterSetting != null)
		{
			// The station array's length follows the start settings, not the number of data rows.
			// A null element in aStartPrinterSetting throws a NullPointerException at
			// getStation().
			m_aiStationIndex = new int[aStartPrinterSetting.length];
			for (i = 0; i < m_aiStationIndex.length; i++)
			{
				m_aiStationIndex[i] = aStartPrinterSetting[i].getStation();
			}
		}
		else
		{
			m_aiStationIndex = new int[1];
			m_aiStationIndex[0] = -1;
		}

		m_bAppendLF = bAppendLF;
	}

	/**
	 * Leaves m_iMaxOutputSize at its previous value.
	 */
	public void setTransmitInformation(int iOutputID,
									   int iFlowType,
									   int iTransmitType,
									   long lTimeoutTime)
	{
		m_iOutputID = iOutputID;
		m_iFlowType = iFlowType;
		m_iTransmitType = iTransmitType;
		m_lTimeoutTime = lTimeoutTime;
	}

	public void setTransmitInformation(int iOutputID,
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

	public byte[][] getOutputData()
	{
		return m_abyOutputData;
	}

	public int getOutputID()
	{
		return m_iOutputID;
	}

	public int getFlowType()
	{
		return m_iFlowType;
	}

	public int getTransmitType()
	{
		return m_iTransmitType;
	}
	
	public void setTransmitType(int iTransmitType)
	{
		m_iTransmitType = iTransmitType;
	}
	
	public void setTransmitID(int iTransmitID)
	{
		m_iTransmitID = iTransmitID;
	}

	public int getTransmitID()
	{
		return m_iTransmitID;
	}
	
	public long getTimeoutTime()
	{
		// A negative timeout is replaced with 30000 and written back, so a stored -1 reads as
		// 30000 from then on. A timeout of 0 is returned unchanged.
		if (m_lTimeoutTime < 0)
		{
			m_lTimeoutTime = 30000;//30sec
		}

		return m_lTimeoutTime;
	}
	
	public void setPortTimeout(int iPortTimeout)
	{
		m_iPortTimeout = iPortTimeout;
	}
	
	public int getPortTimeout()
	{
		return m_iPortTimeout;
	}
	
	public boolean getAppendDeviceSelect()
	{
		return m_bAppendDeviceSelect;
	}
	
	public BasePrinterSetting[] getStartSetting()
	{
		return m_aStartPrinterSetting;
	}

	public BasePrinterSetting[] getEndSetting()
	{
		return m_aEndPrinterSetting;
	}

	/**
	 * Returns the internal array, so callers share and can modify it.
	 */
	public int[] getStationIndex()
	{
		return m_aiStationIndex;
	}
	
	public boolean getAppendLF()
	{
		boolean bResult = m_bAppendLF;
		
		// When both start and end settings are present, this reports false whatever flag was
		// stored. For example, bAppendLF true with both settings set returns false.
		if ((m_aStartPrinterSetting != null) &&
			(m_aEndPrinterSetting != null))
		{
			bResult = false;
		}
		return bResult;
	}
	
	public int getMaxOutputSize()
	{
		return m_iMaxOutputSize;
	}

	public StatisticsPrintStruct getStatisticsPrintStruct()
	{
		return m_statPrintStruct;
	}

	public void setStatisticsPrintStruct(StatisticsPrintStruct statstruct){
		m_statPrintStruct = statstruct;
		return;
	}

	public void setWriteToEJ(boolean value) {
		m_IsWriteToEJ = value;
	}
	
	public boolean getWriteToEJ() {
		return m_IsWriteToEJ;
	}

	/**
	 * Stores the array without copying it. The station indexes and settings are left as they were,
	 * so their lengths may no longer match the number of rows.
	 */
	public void setOutputData(byte[][] abyCommand)
	{
		m_abyOutputData = abyCommand;
	}

}
