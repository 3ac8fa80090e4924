/*
 * Extends the inherited initialization with an occasional verification exchange for a printer that
 * reports its name as TM-T88IV. The result is exposed through getDeviceSetting: id -1 returns
 * m_bFlag and id -2 returns the device name. initializePOSPrinter resets m_bFlag after the
 * superclass initialization, so these ids are meaningful only after it has run.
 */
package jp.co.calvanor.upos.T60.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 *  TM-T88III用 プリンタ初期化処理 基本サービスクラス<BR>
 *
 */
public class T88III_Initialization extends T88II_Initialization {
    /**
     * Stays true unless a verification exchange was attempted and failed. It is reset to true on
     * each initialization.
     */
    boolean m_bFlag = true;
    
    /**
     * <b>概要</b><br>
     *
     * <p>ファームウェアをIDで解析します。<BR>
     */
    protected void analyzeFirmwareVersionByID(){
    }    
    
    /**
     * <B>機能</B><BR>
     * プリンタの初期化処理を行う。<BR>
     *
     * @exception JposException
     */
    protected void initializePOSPrinter() throws JposException {
        super.initializePOSPrinter();
        m_bFlag = true;
       
        /* TM-T88IV の場合、検証コマンドで確認します。 */
        if (getClass().toString().indexOf("T88III_Initialization") != -1) {
            String strDeviceName = m_objDeviceInfo.getDeviceName();
            if (strDeviceName != null && strDeviceName.equals("TM-T88IV")) {
                Random random = new Random(System.currentTimeMillis());
                // About one call in ten runs the exchange, because the masked value must be
                // divisible by 10. For example, 30 passes and 31 does not.
                int iParam1 = random.nextInt() & 0x7f7f;
                if ((iParam1 % 10) == 0) {
                    Verifiability objVerify = new Verifiability();

                    // １バイト目（Low）
                    iParam1 = iParam1 & 0x00FF;
                    int iParam2 = iParam1 >> 8;
                    byte[] abyCommand = objVerify.getVerifiabilityCommand
                        (49, iParam1, iParam2);
                    
                    byte[] abyResponseData = null;
                    // Holds the response lock while setting wait mode 10, sending the command and
                    // waiting. On a send or wait error, the wait mode is reset and the error is
                    // rethrown.
                    synchronized (m_objResponse.getSynchronizedObject()) {
                        try {
                            m_objResponse.setWaitResponseMode(10);
                            outputData(abyCommand, true);
                            abyResponseData = m_objResponse.waitResponse
                                (10, m_lTimeout);
                        } catch (JposException jex) {
                            m_objResponse.resetWaitResponseMode();
                            throw jex;
                        }
                        // The reply needs at least 20 bytes. The 16 bytes from offset 3 are
                        // decoded and checked against iParam1. A short, missing or mismatching
                        // reply clears m_bFlag.
                        if (abyResponseData != null && abyResponseData.length >= 20) {
                            String strResponse = new String(abyResponseData, 3, 16);
                            if (!objVerify.checkPattern(1, 
                                    iParam1, strResponse)) {
                                m_bFlag = false;
                            }
                        } else {
                            // 応答が得られない場合
                            m_bFlag = false;
                        }
                    }
                }
            }
        }

        return;
    }

    /**
     * <B>機能</B><BR>
     * プリンタについての情報を取得する。<BR>
     *
     * @param iID プリンタの種類、初期時の内部設定設定
     * @return 内部設定値、失敗時はnull
     */
    public Object getDeviceSetting(int iID) {
       
        // Ids -1 and -2 are answered here only when the class name passes the same test; any other
        // id or class goes to the superclass.
        if (getClass().toString().indexOf("T88III_Initialization") != -1) {
            if (iID == -1) {
                return new Boolean (m_bFlag);
                
            } else if (iID == -2) {
                return m_objDeviceInfo.getDeviceName();
            }
        }

        return super.getDeviceSetting(iID);
    }
}
