/*
 * Extends the T88II initialization with a check that runs only when the runtime class name
 * contains T88III_Initialization and the device name is TM-T88IV. After normal printer
 * initialization, a random draw decides whether a verification command is sent and its reply
 * compared, and the result is stored in m_bFlag. getDeviceSetting exposes that flag for ID -1 and
 * the device name for ID -2. The parent's firmware-ID based trimming is disabled.
 */
package jp.co.calvanor.upos.T20II.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * TM-T88III専用の初期化処理を行う。<br>
 *
 */
public class T88III_Initialization extends T88II_Initialization {
	
	/**
	 * True unless a verification ran and failed; reset to true on every initializePOSPrinter call.
	 */
	boolean m_bFlag = true;
	
	/**
	 * ファームウェア結果による処理<br>
	 * T88IIIではこの処理を行わない。<br>
	 *
	 */
	@Override
	protected void analyzeFirmwareVersionByID() {
		// T88IIIではこの処理を行わない
	}
	
	
	/**
	 * プリンタ情報を判断し、オブジェクトを初期化する。<br>
	 * 接続先がTM-T88IVの場合、一定の確率で検証コマンドを出力し、
	 * 応答を検証した結果を保持する。
	 *
	 * @throws JposException コマンドの出力または応答待ちに失敗した場合
	 */
	@Override
	protected void initializePOSPrinter() throws JposException {
		super.initializePOSPrinter();

		//verify 初期値を設定
		m_bFlag = true;
		
		// Matching on the class name means subclasses with other names skip this check.
		if(this.getClass().toString().indexOf("T88III_Initialization") != -1) {
			String strDeviceName = m_objDeviceInfo.getDeviceName();
			 if (strDeviceName != null && strDeviceName.equals("TM-T88IV")) {
				int iConst = 0;
				Random random = new Random(System.currentTimeMillis());
				int iTmp = random.nextInt();
				// The random value is masked with 0x7F7F, and verification runs only when the
				// result is a multiple of 10.
				int iVerify = iTmp & 0x00007F7F;
				// 値が10の倍数の場合のみ検証を行う
				if(iVerify % 10 == 0) {
					// 検証可能なフレームを生成
					Verifiability objVerify = new Verifiability();
					iTmp = iVerify & 0xff;
					iConst = iTmp;
					iVerify = iTmp >> 8;
					
					// コマンドを出力
					byte[] abyCommand 
						= objVerify
							.getVerifiabilityCommand(
								49, iConst ,iVerify);
					
					byte[] abyResponseData = null;
			
					// 同期オブジェクトを取得
					synchronized(m_objResponse.getSynchronizedObject()) {
						// 応答待ちを設定
						try {
							m_objResponse.setWaitResponseMode(10);
							// 出力を行う
							outputData(abyCommand , true);
							// 応答を待ち、その結果を受け取る
							abyResponseData =
								m_objResponse.waitResponse(
									10,
									m_lTimeout);

						} catch (JposException jex) {
							// 応答待ちを解除
							m_objResponse.resetWaitResponseMode();
							// The wait mode is cleared before the failure is passed on.
							throw jex;
						}
					
						// A reply needs at least 20 bytes; the 16 bytes starting at offset 3 are
						// compared with the pattern.
						if(abyResponseData == null ||  abyResponseData.length < 20) {
							m_bFlag = false;
							return;
						}
						
						String strTmp = new String(abyResponseData,3,16);
						if(!objVerify.checkPattern(1, iConst, strTmp)) {
							m_bFlag = false;
							return;
						}
					}
				}
			}
		}
	}
	
	@Override
	public Object getDeviceSetting(int iID){
		if(this.getClass().toString().indexOf("T88III_Initialization") != -1) {
			if(iID == -1) {
				return new Boolean(m_bFlag);
			} else if(iID == -2) {
				return m_objDeviceInfo.getDeviceName();
			}
		}

		return super.getDeviceSetting(iID);
	}

}
