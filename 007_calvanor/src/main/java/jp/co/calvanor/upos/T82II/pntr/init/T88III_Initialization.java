/*
 * Adds a randomly triggered response check to printer initialization and makes its result readable
 * through getDeviceSetting. initializePOSPrinter first runs the parent, then may send a
 * Verifiability command and compare the reply, storing the outcome in m_bFlag.
 */
package jp.co.calvanor.upos.T82II.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * T88IIIFirmwareの初期化クラス
 */
public class T88III_Initialization extends T88II_Initialization
{
	/** 確認結果フラグ */
	boolean		m_bFlag = true;

	/**
	 * ファームウェアバージョンの解析を行う。このクラスでは何も行わない。
	 */
	protected void analyzeFirmwareVersionByID()
	{
	}

	/**
	 * POSPrinterの初期化を行う。<br>
	 * このクラス自身で接続デバイスがTM-T88IVの場合、乱数により一定の割合で
	 * 確認コマンドを送信し、応答を検証した結果を保持する。<br>
	 * @throws jpos.JposException POSPrinterの初期化に失敗。
	 */
	protected void initializePOSPrinter() throws jpos.JposException
	{
		super.initializePOSPrinter();
		// Reset on each initialization, so an earlier failed check does not carry over.
		m_bFlag = true;

		// The class-name test limits the check and the extra setting types to this class and not
		// its subclasses.
		if( getClass().toString().indexOf("T88III_Initialization") != -1 ) {
			//TM-T88IVの場合のみ確認を行う
			String strModel = m_objDeviceInfo.getDeviceName();
			if( strModel != null && strModel.equals("TM-T88IV") ) {
				// 乱数により一定の割合でのみ確認を行う
				Random objRandam = new Random( System.currentTimeMillis() );
				int iRandamNum = objRandam.nextInt() & 0x007F7F;
				// About one run in ten passes this test and sends the check.
				if( iRandamNum%10 == 0 ) {
					Verifiability objVeri = new Verifiability();
					iRandamNum &= 0x00FF;
					int iCutMode   = iRandamNum;
					int iCutCount  = iRandamNum>>8;
					byte[] abyCheckData = objVeri.getVerifiabilityCommand(49 ,iCutMode ,iCutCount);
			
					byte[] abyResRecvData = null;

					synchronized(m_objResponse.getSynchronizedObject()) {
						try {
						// The wait mode is reset only when output or waiting throws; the exception
						// is then rethrown.
						m_objResponse.setWaitResponseMode(10);
						outputData(abyCheckData, true);
						abyResRecvData = m_objResponse.waitResponse(10, m_lTimeout);
						} catch (JposException e) {
							m_objResponse.resetWaitResponseMode();
							throw e;
						}
						// Replies shorter than 20 bytes fail; otherwise bytes 3 to 18 are compared
						// as a 16-character string.
						if( abyResRecvData != null && abyResRecvData.length >= 20 ){
							String strResult = new String(abyResRecvData,3,16);
							if (!objVeri.checkPattern(1 ,iRandamNum ,strResult)) {
								m_bFlag = false;
							}
						}
						else {
							m_bFlag = false;
						}
					}
				}
			}
		}
	}


	/**
	 * デバイスの情報を取得する。<br>
	 * このクラス自身の場合は以下に対応<br>
	 * 	[-1]	確認結果をBooleanで返す。<br>
	 * 	[-2]	デバイス名をStringで返す。<br>
	 * それ以外は親クラスの処理に従う。<br>
	 * @param iDeviceType 情報のタイプ
	 * @return 取得した情報
	 */
	public Object getDeviceSetting(int iDeviceType)
	{
		if( getClass().toString().indexOf("T88III_Initialization") != -1 ) {
			// -1 returns the last check result and -2 the device name; all other types go to the
			// parent.
			if( iDeviceType == -1 ) {
				return new Boolean(m_bFlag);
			}
			// デバイス名を返す
			if( iDeviceType == -2 ) {
				return m_objDeviceInfo.getDeviceName();
			}
		}
		return super.getDeviceSetting(iDeviceType);
	}

}
