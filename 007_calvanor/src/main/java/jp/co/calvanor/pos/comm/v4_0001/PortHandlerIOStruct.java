/*
 * Carries the data for one portIoControl call: a send buffer with its byte count in, and a receive
 * buffer with the received byte count out.
 */
package jp.co.calvanor.pos.comm.v4_0001;

public class PortHandlerIOStruct extends CommonIOStruct
{
	private byte[] m_SendData;
	private int m_SendByte;
	private byte[] m_RecvData;
	private int m_RecvByte;

	public PortHandlerIOStruct()
	{
		m_SendData = null;
		m_SendByte = 0;
		m_RecvData = null;
		m_RecvByte = 0;
    }

	public void setSendData(byte[] Data, int Byte)
	{
		m_SendData = Data;
		m_SendByte = Byte;
    }

	/**
	 * setRecvBuffer and setRecvData write the same field, and both getters read it.
	 */
	public void setRecvBuffer(byte[] buffer)
	{
		m_RecvData = buffer;
    }

	public byte[] getRecvData()
	{
		return m_RecvData;
	}

	public int getRecvByte()
	{
		return m_RecvByte;
	}

	public byte[] getSendData()
	{
		return m_SendData;
    }

	public int getSendByte()
	{
		return m_SendByte;
    }

	public byte[] getRecvBuffer()
	{
		return m_RecvData;
	}

	public void setRecvData(byte[] Data)
	{
		m_RecvData = Data;
	}

	public void setRecvByte(int Byte)
	{
		m_RecvByte = Byte;
	}

}
