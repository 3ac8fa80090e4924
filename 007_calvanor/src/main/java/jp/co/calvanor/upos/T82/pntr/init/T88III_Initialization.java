/*
 * Extends the earlier initialization with an occasional device check after printer setup. It runs
 * only when the runtime class name contains T88III_Initialization and the reported device name is
 * TM-T88IV, and then only when a masked random value is divisible by 10. The check sends a
 * Verifiability command and compares the reply, storing the result in m_bFlag. getDeviceSetting
 * returns that flag for ID -1 and the device name for ID -2.
 */
package jp.co.calvanor.upos.T82.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * TM-T88III専用の初期化処理を実現するクラス。
 *
 */
public class T88III_Initialization extends T88II_Initialization
{

	/**
	 * プリンター判定フラグ
	 * 属性判定の戻り値
	 */
	boolean 		m_bFlag;


	/**
	 * コンストラクタ。
	 *
	 */
	public T88III_Initialization() {
		// The flag stays true unless a check actually runs and fails.
		m_bFlag = true;
	}

	/**
	 * なにもしない
	 */
	@Override
	protected void analyzeFirmwareVersionByID() {
	}

	/**
	 * プリンター属性判定を追加する。
	 *
	 * @throws JposException 属性判定時に発生
	 */
	@Override
	protected void initializePOSPrinter() throws JposException {
		super.initializePOSPrinter();

		// オブジェクト属性判定
		m_bFlag = true;
		// toString yields "class " followed by the full name, so a subclass with a different name
		// skips the check.
		if (this.getClass().toString().indexOf("T88III_Initialization")  != -1 ){
			// クラスがT88III_Initializationの場合
				// T88IVの場合のみ
			String strDeviceName = m_objDeviceInfo.getDeviceName();
			if (strDeviceName != null && strDeviceName.equals("TM-T88IV")){
				// プリンター判定
				// Verifiabilityの取得
				Random ran = new Random(System.currentTimeMillis());
				int instr = ran.nextInt();
				// 下位2バイトをそれぞれ7ビットに制限する
				instr = instr & 0x7f7f;
				// Masking with 0x7f7f keeps the value non-negative, so only exact multiples of 10
				// trigger the check.
				if ((instr % 10) == 0){
					// 一定の割合でVerifiabilityを取得
					Verifiability verify = new Verifiability();
					int lsl = instr & 0xff; // LSB
					int msl = lsl >> 8;
					byte abyCommand[] = verify.getVerifiabilityCommand(0x31, lsl, msl);
					byte byResponse[] = null;
					// 送信
					synchronized (m_objResponse.getSynchronizedObject()) {
						try {
							// Wait mode is set before sending so the reply is captured, and it is
							// reset if sending or waiting throws.
							m_objResponse.setWaitResponseMode(10);
							outputData(abyCommand, true);
							// レスポンスも受ける。
							byResponse = m_objResponse.waitResponse(
									10,
									m_lTimeout);
						} catch (JposException jex) {
							m_objResponse.resetWaitResponseMode();
							throw jex;
						}
						if (byResponse == null || byResponse.length < 20) {
						//無応答または応答が20バイト未満の場合はフラグをfalseにする
							m_bFlag = false;
							return;
						}
						// 判定
						String strRes = new String(byResponse, 3, 16);
						if (verify.checkPattern(1, lsl, strRes) == false) {
							// プリンター属性フラグをfalseにセット
							m_bFlag = false;
						}
					}
				}
			}
		}
	}

	/**
	 * 値の要求に対応する。
	 *
	 * @param iID    値を取得する対象のパラメータID
	 * @return iIDに対応するデバイスに設定された値
	 */
	@Override
	public Object getDeviceSetting(int iID)
	{
		// オブジェクト属性判定
		if (this.getClass().toString().indexOf("T88III_Initialization")  != -1 ){
			// クラスがT88III_Initializationの場合
			switch(iID) {
				case(-1) : // プリンター判定フラグ返却
					return new Boolean(m_bFlag);					// プリンター種別フラグ返却
				case(-2) : // 判定用プリンター名返却
					return m_objDeviceInfo.getDeviceName();			// プリンター名返却
			}
		}
		// Other IDs, and all IDs for classes whose names do not match, go to the superclass.
		return super.getDeviceSetting(iID);
	}
}
