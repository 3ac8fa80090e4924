/*
 * Initialization for a model that turns off firmware-based limits on functions. After the parent's
 * printer setup it may, for one device name, send a verifiability command and check the reply. The
 * result goes into m_bFlag, which getDeviceSetting(-1) reports. Both overrides act only when the
 * runtime class name contains "T88III_Initialization"; other classes fall through to the parent.
 */
package jp.co.calvanor.upos.T81.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * <p>
 * T88III用初期化処理クラス</p>
 * 
 */
public class T88III_Initialization extends T88II_Initialization
{
	/**
	 * True unless the check below runs and fails.
	 */
	boolean m_bFlag = true;

	// ファームバージョンによる機能の制限は行わない。
	@Override
	protected void analyzeFirmwareVersionByID()
	{
	}

	/**
	 * m_bFlag is reset to true on each call, so a false value comes only from this call's check;
	 * if the check does not run, the flag stays true.
	 */
	@Override
	protected void initializePOSPrinter() throws JposException
	{
		// 親初期化
		super.initializePOSPrinter();
		m_bFlag = true;
		if(this.getClass().toString().indexOf("T88III_Initialization") != -1)
		{
			// TM-T88IVの場合のみ実施
			String strDeviceName = m_objDeviceInfo.getDeviceName();
			if(strDeviceName != null && strDeviceName.equals("TM-T88IV"))
			{
				Random random = new Random(System.currentTimeMillis());
				// The check runs for about one random value in ten. For example, 0x1234 = 4660 is
				// divisible by 10, so it runs, and iArg1 then becomes 0x34 = 52.
				int iArg1 = random.nextInt() & 0x7f7f;
				if(iArg1 % 10 == 0)
				{
					Verifiability objVerify = new Verifiability();
					iArg1 &= 0xff;
					int iArg2 = iArg1 >> 8;
					byte[] abyCommand = objVerify.getVerifiabilityCommand(0x31, iArg1, iArg2);
					byte[] abyResponseData = null;
					// レスポンス待ち準備
					synchronized (m_objResponse.getSynchronizedObject())
					{
						try
						{
							// レスポンス待ち設定
							m_objResponse.setWaitResponseMode(10);
							// コマンド発行
							outputData(abyCommand, true);
							// レスポンス取得
							abyResponseData = m_objResponse.waitResponse(10, m_lTimeout);
						}
						catch (JposException jex)
						{
							// レスポンス待ち設定解除
							m_objResponse.resetWaitResponseMode();
							// Wait mode is cleared only on this failure path, before the exception
							// is rethrown.
							throw jex;
						}
						if(abyResponseData != null && abyResponseData.length >= 20)
						{
							String strResponse;
							// A reply of at least 20 bytes is needed; bytes 3 to 18 are decoded
							// with the platform default charset and passed to checkPattern. A
							// shorter or null reply counts as a failure.
							strResponse = new String(abyResponseData, 3, 16);
							if(!objVerify.checkPattern(1, iArg1, strResponse))
								m_bFlag = false;
						}
						else
							m_bFlag = false;
					}
				}
			}
		}
	}

	@Override
	public Object getDeviceSetting(int iID)
	{
		// ID -1 returns the check result and ID -2 the device name; all other IDs, or any class
		// whose name does not match, go to the parent.
		if(this.getClass().toString().indexOf("T88III_Initialization") != -1)
		{
			if(iID == -1)
				return new Boolean(m_bFlag);
			else if(iID == -2)
				return m_objDeviceInfo.getDeviceName();
		}			
		return super.getDeviceSetting(iID);
	}
}
