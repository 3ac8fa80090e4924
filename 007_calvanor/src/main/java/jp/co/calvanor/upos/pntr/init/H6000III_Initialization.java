/*
 * Extends H6000II initialization with an extra function bit, a replaced setting command table and
 * a stricter maker check. After the parent check passes, checkMakerDevice sends a random challenge
 * pattern and accepts the device only if its reply matches. A missing, short or mismatched reply
 * raises JPOS_E_ILLEGAL with code 1001.
 */
package jp.co.calvanor.upos.pntr.init;

import java.util.Random;

import jpos.JposConst;
import jpos.JposException;

public class H6000III_Initialization extends H6000II_Initialization{


	/**
	 * <p>PrinterObjectの初期化</p>
	 */
	protected void initializeObject(int iTiming){
		super.initializeObject(iTiming);

        // Bit 0x40 is ORed in so the flags set by the parent stay set.
        m_iOtherFunction |= 0x40;

	    // 設定コマンドの変更
		m_abySettingCommand =  new byte[][]{new byte[]{0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x20},
												new byte[]{0x1B, 0x63, 0x31, 0x02, 0x1D, 0x50, (byte)0xB4, (byte)0xB4},
		                                            		new byte[]{0x1B, 0x63, 0x31, 0x04, 0x1D, 0x50, (byte)0x50, (byte)0x48},
		                                            		new byte[]{0x1D, 0x28, 0x48, 0x02, 0, 0x40, 0x01},
		                                            		new byte[0]
	                                            };
 	}

	/**
     * <p>EPSON製デバイスであるかの照合を実行する</p>
	 * @throws JposException 機種情報の照合エラー発生時
	 */
	protected void checkMakerDevice() throws JposException{
		super.checkMakerDevice();

		Verifiability verifiability = new Verifiability();
		Random rad = new Random(System.currentTimeMillis());
		int wP = rad.nextInt();
		// 照合用のパターンを生成
		wP &= 0x7F7F;
		char cP = (char)wP;

		byte byP = (byte)cP;
		int iPat = 49;
		byte[] abyAnswer2P = verifiability.getVerifiabilityCommand(iPat,byP,byP>>8);
		synchronized (m_lockResponse) {
			outputData(abyAnswer2P, true);
			waitResponse(10, m_lTimeout);
			// The reply must hold at least 20 bytes; bytes 3 to 18 are compared as text.
			if (m_abyResponseData != null && m_abyResponseData.length >= 20){
				if(!verifiability.checkPattern(1, byP,new String(m_abyResponseData,3,16))){
					throw new JposException(JposConst.JPOS_E_ILLEGAL,1001,"The port name is illegal. or couldn't be connected to the device.");
				}
			}else{
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1001,"The port name is illegal. or couldn't be connected to the device.");
			}
		}
	}


 }
