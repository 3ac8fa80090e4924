/*
 * Adds an occasional device verification step to T88II_Initialization. initializePOSPrinter first
 * runs the parent setup. For a device whose stored name matches one fixed string, it then
 * sometimes sends a command built by Verifiability and records the outcome in m_bFlag.
 * getDeviceSetting returns that flag for ID -1 and the device name for ID -2. Both methods act
 * only when the runtime class name contains "T88III_Initialization"; otherwise they fall back to
 * the parent's behaviour.
 */
package jp.co.calvanor.upos.T81II.pntr.init;

import java.util.Random;

import jp.co.calvanor.upos.pntr.init.Verifiability;

import jpos.JposException;

/**
 * プリンタオブジェクト構築情報格納クラス<P>
 */
public class T88III_Initialization extends T88II_Initialization {
    /**
     * <p>デバイス検証結果のフラグ</p>
     */
    //------------------------------------------------------------
    boolean m_bFlag = true;
    //------------------------------------------------------------

    /**
     * <p>ファームウェアバージョンより機種区分の解析をおこない、その値をデバイス情報として保存します。</p>
     * <p>不要</p>
     */
    //------------------------------------------------------------
    protected void analyzeFirmwareVersionByID() {
        
    }
    //------------------------------------------------------------

    /**
     * <p>DeviceNameがTM-T88IVの場合、検証コマンドを送信しデバイスの検証を行う<br>
     * 自分自身がT88IIIのインスタンスである場合のみ実行する。</p>
     *
     * @exception JposException 上位コールまでリターン
     */
    //------------------------------------------------------------
    protected void initializePOSPrinter() throws JposException {
        super.initializePOSPrinter();
        // The flag is reset to true on every call, so a call that skips verification reports
        // success.
        m_bFlag = true;
        // 自分自身がT88IIIのインスタンスかどうか
        String strClass = this.getClass().toString();
        // getClass().toString() gives "class " plus the full name, so subclasses whose names lack
        // this text return here after the parent setup.
        if(strClass.indexOf("T88III_Initialization") == -1) {
            return;
        }
        // デバイス名を取得
        String strDeviceName = m_objDeviceInfo.getDeviceName();
        if ( ( strDeviceName == null ) || ( ! strDeviceName.equals("TM-T88IV")) ) {
            return;
        }

        Random random = new Random(System.currentTimeMillis());
        // Masking with 0x7f7f keeps the value non-negative. Only values divisible by 10 continue
        // to verification, which is about one call in ten.
        int iPrnValue = random.nextInt() & 0x7f7f;
        // 検証を行うかどうかをチェック
        if( (iPrnValue % 10) != 0) return;
        // 検証コマンド作成
        Verifiability objVerifiability = new Verifiability();

        //下位8bit
        iPrnValue = iPrnValue & 0xff;
        int iPrnValueXh = iPrnValue >> 8;

        byte[] bCmdBuffer =
            objVerifiability.getVerifiabilityCommand(
                            49,
                            iPrnValue,
                            iPrnValueXh);
        byte[] btResonceData = null;
        // レスポンス待ち
        synchronized( m_objResponse.getSynchronizedObject() ) {
            // The lock is held from setting wait mode 10 until the reply arrives. On a
            // JposException the wait mode is reset before the exception is rethrown.
            try {
                // レスポンス同期設定し、コマンドを出力
                m_objResponse.setWaitResponseMode(10);
                // 出力
                outputData(bCmdBuffer, true);
                // レスポンス待ち
                btResonceData = m_objResponse.waitResponse(10, m_lTimeout);
            }
            catch(JposException e) {
                m_objResponse.resetWaitResponseMode(); // レスポンス同期を解除
                throw e;
            }
            // A missing reply, or one shorter than 20 bytes, marks verification as failed.
            // Otherwise checkPattern compares the 16 bytes starting at offset 3.
            if((btResonceData == null) || (btResonceData.length < 20)) {
                m_bFlag = false;
                return;
            }

            //Verifiability Response 比較実行
            String strResponseData = new String(btResonceData, 3, 16);
            boolean bResult = true;
            bResult = objVerifiability.checkPattern(1, iPrnValue, strResponseData);
            if (bResult == false) {
                m_bFlag = false;
            }
            return;
        }
    }
    //------------------------------------------------------------

    /**
     * <p>指定IDで取得されている情報を返す。</p>
     * <p>自分自身がT88IIIのインスタンスでない場合、またはIDが-1、-2以外の場合は
     * 上位クラスの設定値を返す。</p> 
     *
     * @param i_iSettingID 返す設定IDを指定<BR>
     *                     -1  検証結果フラグ<BR>
     *                     -2  DeviceName<BR>
     *                     上記以外 上位クラスの設定値<BR>
     *
     * @return 取得した値
     */
    //------------------------------------------------------------
    public Object getDeviceSetting(int i_iSettingID) {
        // 自分自身がT88IIIのインスタンスか否か
        String strClass = this.getClass().toString();
        if(strClass.indexOf("T88III_Initialization") == -1) {
            return super.getDeviceSetting(i_iSettingID);
        }
        // ID -1 returns the flag boxed as a Boolean. ID -2 returns the stored device name, which
        // can be null.
        if ( i_iSettingID == -1 ) {
            return (new Boolean(m_bFlag));
        }
        else if ( i_iSettingID == -2 ) {
            // デバイス名を取得
            return (m_objDeviceInfo.getDeviceName());
        }
        else {
            return ( super.getDeviceSetting(i_iSettingID) );
        }
    }
    //------------------------------------------------------------
}
