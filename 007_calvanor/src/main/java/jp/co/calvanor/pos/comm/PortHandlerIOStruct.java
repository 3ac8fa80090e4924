/*
 * Holds one I/O-control exchange for PortHandlerIO.portIoControl. The caller supplies the send
 * bytes and count and a receive buffer, and portIoControl then stores the filled buffer and the
 * received count. The receive buffer and the received data share one field, so getRecvBuffer and
 * getRecvData return the same array.
 */
package jp.co.calvanor.pos.comm;

import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

public class PortHandlerIOStruct extends CommonIOStruct {

	private	byte[]	m_SendData = null;
	private int		m_SendByte = 0;
	private	byte[]	m_RecvData = null;
	private int		m_RecvByte = 0;

	/**
	 * Keeps the array reference itself, together with the count the caller gives.
	 */
	public void setSendData (byte[] Data, int Byte) {
		m_SendData = Data;
		m_SendByte = Byte;
		return;
	}

	public void setRecvBuffer (byte[] buffer) {
		m_RecvData = buffer;
	};

	public byte[] getRecvData () {
		return m_RecvData;
	}

	public int getRecvByte() {
		return m_RecvByte;
	};

	public byte[] getSendData () {
		return m_SendData;
	}

	public int getSendByte() {
		return m_SendByte;
	};

	public byte[] getRecvBuffer () {
		return m_RecvData;
	}

	public void setRecvData (byte[] Data) {
		m_RecvData = Data;
		return;
	}

	public void setRecvByte (int Byte) {
		m_RecvByte = Byte;
		return;
	}
}
