/*
 * Adds cancellation to the prescan of ScanningControl. preScanImage sends a fixed command and
 * waits up to 10000 ms for an information reply. It throws 205 when the prescan-cancel flag was
 * set, 201 on any other missing reply, and 203 on a short or unexpected reply.
 * waitInformationResponse waits on the lock m_objWaitInfo for m_abyInfoData, checking the cancel
 * flag and, when given a printer state, the printer condition on every pass. setPreScanCancel sets
 * the flag under the same lock and wakes the waiter.
 */
package jp.co.calvanor.upos.check.scan;

import jp.co.calvanor.upos.pntr.state.BaseCheckState;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * ＜ScanningControl 継承クラス＞ <p>
 * 
 * PreScan のキャンセルに対応した実装を行う
 */
public class ScanningControl_191 extends ScanningControl implements BaseScanningControl_191
{
    /** PreScan 処理のキャンセル状態 true=キャンセル*/
    protected volatile boolean m_bPreScanCancel = false;

    /**
     * preScanImage<br>
     * 画像のpreScan処理 呼び出し<br>
     *
     * @throws ScanException preScan処理に失敗した場合
     */
    protected void preScanImage() throws ScanException{

        byte[] abyCommand = {(byte)0x1D, (byte)0x28, (byte)0x47,
                            (byte)0x02, (byte)0x00, (byte)0x43, (byte)0x30};

        initializeWaitInformation(1);

        outputData(abyCommand, true, true);

        byte[] abyResponse = waitInformationResponse(10000L);

        // Null means no reply arrived in time; the flag is cleared here so the next prescan does
        // not start out canceled.
        if(abyResponse == null){
            // タイムアウトの場合
            if(m_bPreScanCancel == true){
                // UIのキャンセルによる中断
                m_bPreScanCancel = false;
                throw new ScanException(205);

            }else{
                throw new ScanException(201);
            }
        }

        // The reply must be at least 6 bytes long with 0x40 at index 5; anything else fails with
        // 203.
        if(abyResponse.length < 6 || abyResponse[5] != (byte)0x40)
            throw new ScanException(203,
                                    "Failed prescanning.");
    }


    /**
     * waitInformationResponse<br>
     * 情報応答の受信を待つ<br>
     *
     * @param lTimeout タイムアウト時間
     * @param objState プリンタの状態
     *
     * @return  受信したデータ
     * 
     * @throws ScanException キャンセルされた場合、またはプリンタの状態に問題がある場合
     */
    protected byte[] waitInformationResponse(long lTimeout, BaseCheckState objState)
                                                throws ScanException{
        byte[] abyReturn = null;
        // The deadline is fixed once, and each pass waits only for the time that is left.
        long lEndTime = System.currentTimeMillis() + lTimeout;
        long lWaitTime = lTimeout;

        synchronized(m_objWaitInfo){
            while(m_abyInfoData == null){

                lWaitTime = lEndTime - System.currentTimeMillis();
                // With under 50 ms left the loop ends, and the current m_abyInfoData, null on a
                // timeout, is returned.
                if(lWaitTime < 50L){
                    break;
                }

                // The cancel flag is checked before each wait. Check mode 1 gives code 205; any
                // other mode, or no state object, gives code 2. The flag is not cleared here.
                if(m_bPreScanCancel == true){
                    if((objState != null) &&
                            (objState.getCheckMode() == 1)){
                        // UIからのキャンセルによる中断
                        throw new ScanException(205);
                    }
                    throw new ScanException(2,
                                "Canceled by Pullout");
                }

                // Each pass checks printer condition 5. IllegalParameterException is ignored, and
                // PrinterStateException becomes ScanException 302.
                if(objState != null){
                    try{
                        // Pulloutによるキャンセルを確認
                        objState.confirmCondition(5);
                    }catch(IllegalParameterException _ex){
                    }catch(PrinterStateException _ex){
                        throw new ScanException(302,
                                _ex);
                    }

                    // With a state object, each wait is 100 ms so the condition is polled
                    // regularly; this replaces the remaining time even when less is left, so 70 ms
                    // remaining still waits 100 ms.
                    lWaitTime = 100L;
                }

                try{
                    // データ待ち
                    m_objWaitInfo.wait(lWaitTime);
                }catch(InterruptedException ex){}
            }

            abyReturn = m_abyInfoData;
        }

        return abyReturn;
    }

    /**
     * preScan処理のキャンセル
     * preScan処理中にキャンセルの場合にtrueに書き換えられる。<br>
     *
     * @param bFlag true:キャンセル
     */
    public void setPreScanCancel(boolean bFlag){
        // Setting the flag under the lock and notifying lets a waiting waitInformationResponse see
        // it at once instead of at its next timeout; setting false also wakes it, and it simply
        // waits again.
        synchronized(m_objWaitInfo){
            m_bPreScanCancel = bFlag;

            // 応答待ちを通知する
            m_objWaitInfo.notify();
        }

    }

}
