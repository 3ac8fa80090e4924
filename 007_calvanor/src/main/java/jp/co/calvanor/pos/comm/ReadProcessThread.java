/*
 * Reads from the port in each pass of the base loop and reports the received data and any nonzero
 * port status to the callbacks. Its buffer length, timeout and interval come from the
 * PortInitStruct in initializeThread.
 */
package jp.co.calvanor.pos.comm;

import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;

public class ReadProcessThread extends PortProcessThread
{
	protected byte[] m_abyDataBuffer = new byte[0];
	protected int    m_iLength = 4096;
	protected int    m_iTimeout = 1000;

    protected void setLength(int iLength)
    {
		m_iLength = iLength;
		m_abyDataBuffer = new byte[m_iLength];
	}

    protected void setTimeout(int iTimeout)
	{ 
        // Timeouts above 1000 are cut to 1000, so an input timeout of 5000 reads with 1000;
        // smaller values, including zero and negatives, are kept as given.
        if (iTimeout>1000) {
            m_iTimeout = 1000;
        }
        else {
            m_iTimeout = iTimeout;
        }
	}

	protected void initializeThread()
    {
		m_iThreadInterval = m_objPortInitStruct.getReadThreadInterval();
		setLength(m_objPortInitStruct.getInputBufferSize());
		setTimeout(m_objPortInitStruct.getInputTimeout());
	}

	/**
	 * データを読み取る
	 */
	protected void threadProcess()
	{
		int iReadDataCount =0;
		int iCurrentPortStatus =0;

		try
		{
			// The same buffer serves every pass, and the status is checked after each read whether
			// or not data arrived, so a status event goes out before the data event of the same
			// pass.
			iReadDataCount  = m_objBasePortIO.portRead(m_abyDataBuffer, m_abyDataBuffer.length, m_iTimeout);
	
			try
			{
				iCurrentPortStatus = m_objBasePortIO.checkPortStatus();
                if (iCurrentPortStatus != 0) {
					CommPortEvent objCommPortEvent = new CommPortEvent(iCurrentPortStatus,m_objBasePortControl);
					fireEventsForCallback(3,objCommPortEvent);
				}
			}
            catch (CommControlException cce2)
            {
                // SKIP
            }

			if (iReadDataCount  > 0)
			{
				CommDataEvent objCommDataEvent = new CommDataEvent(m_abyDataBuffer, iReadDataCount, m_objBasePortControl);
				fireEventsForCallback(1, objCommDataEvent);
			}
		}
		catch (CommControlException cce1)
		{
			// When the read throws, the status is still checked so that the failure can reach the
			// callbacks as a port event.
			try
            {
				iCurrentPortStatus = m_objBasePortIO.checkPortStatus();
	
				if (iCurrentPortStatus != 0)
                {
					CommPortEvent objCommPortEvent = new CommPortEvent(iCurrentPortStatus, m_objBasePortControl);
					fireEventsForCallback(3, objCommPortEvent);
				}
			}
            catch (CommControlException cce2)
            {
                // SKIP
            }
		}
	} // of threadProcess
}
