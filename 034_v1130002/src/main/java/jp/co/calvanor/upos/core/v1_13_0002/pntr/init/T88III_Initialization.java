package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * [T88IIIシリーズ] 初期化クラス
 */
public class T88III_Initialization extends T88II_Initialization {

	/**
	 * ファームIDによる動作仕様設定
	 */
	protected void analyzeFirmwareVersionByID() {
	}
	
	/**
	 * プリンタIDを取得し、レスポンスを返すことでデバイス反応確認
	 */
	protected void checkEPSONDevice() throws JposException {

		byte[] byteCommand = {0x1d, 0x49, 0x04};
		int iCheckEPSONDevice = Integer.MIN_VALUE;

		// 既に取得済みの場合は何もしない
		if(m_iCustomID != Integer.MIN_VALUE) {
			// A value other than Integer.MIN_VALUE means an earlier call already stored the ID, so
			// no command is sent again.
			return ;
		}
		
		// レスポンス設定
		synchronized (m_lockResponse) {
			// If sending or waiting fails, the response wait set up just above is cleared before
			// the exception is passed on.
			try {
				// レスポンス待ちの設定を行う
				setWaitResponceMode(5);
				// コマンド発行（GS I）
				outputData(byteCommand, true);
				// デバイスレスポンス受信待ち
				waitResponse(5, m_lTimeout);
			}
			catch (JposException e) {
				// 待機解除
				resetWaitResponceMode();
				throw e;
			}

			// A null buffer means no reply arrived, so this is reported as JPOS_E_FAILURE rather
			// than the illegal-port error used below.
			if (m_abyResponseData == null) {	// データが取得できなかった場合は、通信異常とする
				// 配列がない場合は例外スロー
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}
			// Only the first byte is looked at; any non-zero value is rejected as an illegal or
			// unconnected device.
			if (m_abyResponseData[0] != 0){
				// ID値が0以外の場合は接続デバイス異常
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
			}
			// IDを保持
			iCheckEPSONDevice = m_abyResponseData[0] & 0xFF;
			
			// customID保持
			m_iCustomID = iCheckEPSONDevice;
			
			// デバイス確認結果を設定
			byte[] byteEPSONDeviceFlg = new byte[] {
					(byte) 0, (byte) 0,
					(byte) 0, (byte) 0 };
			// Four zero bytes under this key record the device as confirmed; T70_Initialization
			// writes {1,0,0,0} under the same key on failure.
			GetPHInfomation.setDeviceInformation("", byteEPSONDeviceFlg,
					1610874882, m_objPortControl);
		}
	}
	
}
