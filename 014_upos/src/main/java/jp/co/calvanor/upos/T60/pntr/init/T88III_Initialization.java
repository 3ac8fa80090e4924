/*
 * Adds a response check to the parent's printer initialization. This check runs only for an
 * instance of exactly this class whose device name matches, and only on about one open in ten. The
 * outcome is kept in m_bFlag. getDeviceSetting exposes that flag under ID -1 and the device name
 * under -2, and passes every other ID to the parent.
 */
package jp.co.calvanor.upos.T60.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * ＴＭ−Ｔ８８ＩＩＩのＩｎｉｔｉａｌｉｚａｔｉｏｎクラス。<br>
 */
public class T88III_Initialization extends T88II_Initialization{

	// 検証結果フラグ
	boolean m_bFlag = true;

	/**
	 * 適合済みＩＤからのデバイス情報 の解析メソッド<br>
	 * 
	 */
	protected void analyzeFirmwareVersionByID(){
		return;
	}

	/**
	 * パラメータの初期化メソッド<br>
	 * 
	 * @exception JposException
	 *                初期化に失敗した場合に発生する例外
	 */
	protected void initializePOSPrinter() throws JposException{
		super.initializePOSPrinter();
		
		// The flag is reset on each initialization, so a failed check from an earlier open does
		// not carry over.
		m_bFlag = true;

		// サブクラスのインスタンスの場合は検証を行わない
		if (this.getClass().toString().indexOf("T88III_Initialization") == -1) {
			return;
		}

		String strDeviceName = m_objDeviceInfo.getDeviceName();

		// 型番が取得できない場合は検証を行わない
		if (strDeviceName == null) {
			return;
		}

		if (strDeviceName.equals("TM-T88IV")) {

		    Random random = new Random(System.currentTimeMillis());
		    int iParam1Value = random.nextInt();
		    // The mask gives 0 to 32639, and about one value in ten passes the %10 test. For
		    // example, 0x1234 is 4660, so it is checked, and its low byte 0x34 (52) becomes the
		    // first parameter.
		    iParam1Value = iParam1Value & 0x00007F7F;

		    int iModResult = iParam1Value % 10;

		    // 10回に1回程度の割合で検証を行う
		    if (iModResult != 0) {
		    	return;
		    }

		   	Verifiability objVerify = new Verifiability();

		   	iParam1Value = iParam1Value & 0x000000FF;
			int iParam2Value = iParam1Value >> 8;

			// コマンド生成
			byte[] abyCommand = objVerify.getVerifiabilityCommand(0x31, iParam1Value, iParam2Value);

			byte[] abyResponseData = null;

			synchronized(m_objResponse.getSynchronizedObject()){
				try{
					// The wait mode is set before the command is sent, so the reply is caught. If
					// a JposException occurs, the mode is reset and the exception is rethrown.
					m_objResponse.setWaitResponseMode(10);

					outputData(abyCommand, true);

					abyResponseData = m_objResponse.waitResponse(10, m_lTimeout);
				} catch(JposException jex){
					m_objResponse.resetWaitResponseMode();

					throw jex;
				}

				if (abyResponseData == null) {
					m_bFlag = false;
				    return;
				}
				// A reply under 20 bytes fails the check. Otherwise the 16 bytes from offset 3 are
				// compared.
				if (abyResponseData.length < 20) {
				    m_bFlag = false;
				    return;
				}

				// 判定用データの生成
				String strResponse = new String(abyResponseData, 3, 16);

				// 検証
				if (!objVerify.checkPattern(1, iParam1Value, strResponse)) {
				    m_bFlag = false;
				}
			}						
		}
	}
	
	/**
	 * 各種情報の取得<br>
	 * 
	 * @param iID 取得情報ＩＤ
	 * @return 取得情報
	 */
	public Object getDeviceSetting(int iID){
		if (this.getClass().toString().indexOf("T88III_Initialization") != -1) {
			
			// This is reached only for an instance of exactly this class. ID -1 returns the check
			// result and -2 returns the device name.
			if (iID == -1) {

				return new Boolean(m_bFlag);
			} else if (iID == -2) {
				
				return m_objDeviceInfo.getDeviceName();
			}
		}
		return super.getDeviceSetting(iID);
	}
}
