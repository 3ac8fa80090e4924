/*
 * Extends the parent printer setup with an occasional challenge-response check run after the
 * parent's initialization. When the device name is "TM-T88IV", a random code decides whether a
 * verification command is sent; the reply is awaited under the response lock and the result is
 * stored in m_bFlag. getDeviceSetting exposes that flag and the device name through the IDs -1 and
 * -2.
 */
package jp.co.calvanor.upos.T81II.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * <p>タイトル: T88III_Initialization クラス</p>
 * <p>説明: T88IIIのライブラリ初期化クラス</p>
 */
public class T88III_Initialization extends T88II_Initialization {

    /** 検証結果格納フラグ <code>true</code>: 検証OK, <code>false</code>: 検証NG */
    boolean m_bFlag = true;

    //---------------------------------------------
    /**
     * <p>デバイス情報解析メソッド (ID方式) 。</p>
     * <br>
     * <p>このクラスでは何も行わない。</p>
     */
    protected void analyzeFirmwareVersionByID() {
    }

    //---------------------------------------------
    /**
     * <p>m_objPortControlを使い、プリンタとの通信を行い、
     * 各種情報をセットする。 </p>
     *
     * @exception jpos.JposException  プリンタとの通信ができなかった場合に発生する例外
     */
    protected void initializePOSPrinter() throws JposException{
        // Runs first so the device information read by the parent is available to the name check
        // below.
        super.initializePOSPrinter();
        // 初期状態は、検証成功
        m_bFlag = true;
        // The check runs only when the runtime class name contains this class's name, so
        // subclasses under other names skip it.
        if (this.getClass().toString().indexOf("T88III_Initialization") != -1) {
            String strDeviceName = m_objDeviceInfo.getDeviceName();
            if (strDeviceName != null && strDeviceName.equals("TM-T88IV")) {
                // 乱数が10で割り切れる場合のみiAckCodeの検証を実施
                Random random = new Random(System.currentTimeMillis());
                // Masking keeps the value between 0 and 0x7F7F; the modulo test below then lets
                // about one draw in ten through.
                int iAckCode = random.nextInt() & 0x7F7F;
                if (iAckCode % 10 == 0) {
                    // AckCodeを指定し、検証コマンドを作成
                    Verifiability objVerify = new Verifiability();
                    // Example: 0x1234 (4660) passes the test and becomes 0x34 (52) here.
                    iAckCode = iAckCode & 0xFF;
                    int iNAckCode = (iAckCode >> 8);
                    byte[] abyBuff = objVerify.getVerifiabilityCommand(49, iAckCode, iNAckCode);
                    // 応答コマンド格納先
                    byte[] abyResponseData = null;

                    // Holding the lock keeps setting the mode, sending and waiting together as one
                    // exchange.
                    synchronized (m_objResponse.getSynchronizedObject()) {
                        try {
                            // 応答種類（検証）を設定
                            m_objResponse.setWaitResponseMode(10);
                            outputData(abyBuff, true);
                            abyResponseData = m_objResponse.waitResponse(10, m_lTimeout);
                        } catch (JposException jex) {
                            // Clears the verification wait mode before rethrowing, so later
                            // responses are not awaited in that mode.
                            m_objResponse.resetWaitResponseMode();
                            throw jex;
                        }

                        // 受信エラーの場合
                        if (abyResponseData == null) {
                            // 検証失敗
                            m_bFlag = false;
                            return;
                        }
                        if (abyResponseData.length < 20) {
                            // 検証失敗
                            m_bFlag = false;
                            return;
                        }
                        // Reads the 16 bytes from offset 3 with the platform charset; the length
                        // check above keeps this in range.
                        String strResponse = new String(abyResponseData, 3, 16);
                        // 応答コードの検証を実施
                        if (!objVerify.checkPattern(1, iAckCode, strResponse)) {
                            // 検証失敗
                            m_bFlag = false;
                        }
                    }
                }
            }
        }
    }

    //---------------------------------------------
    // デバイスセッティングの取得
    //---------------------------------------------
    /**
     * <p>デバイスの設定を返す。</p>
     *
     * @param iID 取得する設定を表す番号
     * @return 設定値
     */
    public Object getDeviceSetting(int iID) {
        if (this.getClass().toString().indexOf("T88III_Initialization") != -1) {
            // IDs -1 and -2 are answered here only for this class name; all other IDs and classes
            // fall through to the parent.
            if (iID == -1) {
                return new Boolean(m_bFlag);
            } else if (iID == -2) {
                return m_objDeviceInfo.getDeviceName();
            }
        }
        return super.getDeviceSetting(iID);
    }
}
