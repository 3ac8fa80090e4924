/*
 * Extends the parent's printer initialization with an occasional verification exchange. After
 * initializePOSPrinter runs, and only when the runtime class is this one and the device name is
 * "TM-T88IV", a random draw decides whether to send a verification command and check the reply.
 * The outcome is kept in m_bFlag and returned by getDeviceSetting(-1).
 */
package jp.co.calvanor.upos.T100.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

public class T88III_Initialization extends T88II_Initialization
{
	boolean m_bFlag = true;
	
	public T88III_Initialization()
	{
		super();
	}
	
	protected void analyzeFirmwareVersionByID()
	{
	}

	/**
	 * Operate the UPOS device to initialize.
	 * @throws JposException When there's an error in the process.
	 */
	protected void initializePOSPrinter() throws JposException
	{
		super.initializePOSPrinter();
		
		m_bFlag = true;
		if (getClass().toString().indexOf("T88III_Initialization") != -1)
		{
			String strDeviceName = m_objDeviceInfo.getDeviceName();
			if (strDeviceName != null && strDeviceName.equals("TM-T88IV"))
			{
				Random random = new Random(System.currentTimeMillis());
				// The mask keeps bits 0-6 and 8-14, and the %10 test then passes about one draw in
				// ten. For example, 320 passes and becomes 64 after the next mask.
				int iParam1 = random.nextInt() & 0x00007f7f;
				int iParam2;
				if((iParam1 % 10) == 0)
				{
					Verifiability objVerify = new Verifiability();
					iParam1 = iParam1 & 0x000000ff;
					iParam2 = iParam1 >> 8;
					byte[] data = objVerify.getVerifiabilityCommand(0x31, iParam1, iParam2);
					byte[] abyResponseData = null;

					synchronized (m_objResponse.getSynchronizedObject())
					{
						try
						{
							m_objResponse.setWaitResponseMode(10);
							outputData(data, true);
							abyResponseData = m_objResponse.waitResponse(10, m_lTimeout);
						}
						catch (JposException jex)
						{
							// Clearing the wait mode before rethrowing keeps later responses from
							// being held for this exchange.
							m_objResponse.resetWaitResponseMode();
							throw jex;
						}
						
						if (abyResponseData == null || abyResponseData.length < 20)
						{
							m_bFlag = false;
							return;
						}
						
						String strResponse = new String(abyResponseData, 3, 16);
						
						if (!objVerify.checkPattern(0x01, iParam1, strResponse))
						{
							// Verification failed
							m_bFlag = false;
						}
					}
				}
			}
		}
	}
	
	public Object getDeviceSetting(int id)
	{
		if (getClass().toString().indexOf("T88III_Initialization") != -1)
		{
			if (id == -1)
			{
				return new Boolean(m_bFlag);
			}
			else if (id == -2)
			{
				return m_objDeviceInfo.getDeviceName();
			}
		}
		
		return super.getDeviceSetting(id);
	}

}
