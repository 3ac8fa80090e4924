/*
 * Event passed to PrinterInitializeListener that carries the old and new initialization status as
 * bit masks built from the PTR_INIT_STATE_* flags. Helpers test single flags for a change or for
 * their new value, and toString names every set flag.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import java.util.EventObject;

/**
 * <p>PrinterInitializeListenerに送信するイベントを定義するクラスです。<br>
 * 
 *
 */
public class PrinterInitializeEvent 
extends EventObject{

    /**	<p>フィールド:以前の状態値  */
    private int m_iOldStatus = 0;
    /**	<p>フィールド:イベント発生後の状態値  */
    private int m_iNewStatus = 0;

                                                                                                                /**
     * <p>コンストラクタです。<br>
     * 
     * @param	source	イベント発生元
     * @param	oldStatus	以前の状態値
     * @param	newStatus	イベント発生後の状態値
     *
     */
    public PrinterInitializeEvent(Object source, int oldStatus, int newStatus){
        // EventObject rejects a null source with IllegalArgumentException, so every event has a
        // source for toString.
        super(source);
        m_iOldStatus = oldStatus;
        m_iNewStatus = newStatus;
    }
                                                                                                                /**
     * <p>以前の状態を取得するメソッドです。<br>
     *
     */
    public int getOldStatus(){
        return m_iOldStatus;
    }
                                                                                                                /**
     * <p>イベント発生後の状態を取得するメソッドです。<br>
     *
     */
    public int getNewStatus(){
        return m_iNewStatus;
    }
                                                                                                                /**
     * <p>指定した状態値が変化しているか確認するメソッドです。<br>
     * 
     * @param	status	状態値
     * 
     * @return	true	変化あり
     * 			false	変化なし
     */
    public boolean isChangeStatus(int status){
        // Example: old 0x00010000 and new 0x00000001 give an XOR of 0x00010001, so a mask of
        // INITIALIZE_DONE or PROCESSING_INITIALIZE returns true. A mask with several bits returns
        // true if any one of them changed.
        return (((m_iOldStatus ^ m_iNewStatus) & status) != 0);
    }
                                                                                                                /**
     * <p>指定した状態値が発生後の状態で立っているか確認するメソッドです。<br>
     *
     * @param	status	状態値
     * 
     * @return	true	ON
     * 			false	OFF
     */
    public boolean checkStatus(int status){
        // Only the new value is tested, and a multi-bit mask is true if any of its bits is set.
        return ((m_iNewStatus & status) != 0);
    }
                                                                                                                /**
     * <p>クラス情報を文字列に変換するメソッドです。<br>
     *
     */
    public String toString(){
        String tmp = "PrinterInitializeEvent: source =" + source.toString();
        tmp = tmp + ": OldStatus = (" + paramToString(m_iOldStatus);
        tmp = tmp + ") : NewStatus = (" + paramToString(m_iNewStatus );
        tmp = tmp + ")";
        return tmp;
    }
                                                                                                                /**
     * <p>整数値を文字列に変換するメソッドです。<br>
     *
     */
    private String paramToString(int val){
        // Named flags are appended in a fixed order and joined by " | ". For example, 0x80000001
        // gives "INITIALIZE_DONE | ERROR". A non-zero value with none of the eight named bits
        // gives an empty string.
        String tmp = "";
        if (val == 0){
            tmp = "NONE";
        }
        else{
            if ((val & PrinterInitializeConst.PTR_INIT_STATE_INITIALIZE_DONE) != 0){
                if(!"".equals(tmp)){
                    tmp = tmp + " | ";
                }
                tmp = tmp + "INITIALIZE_DONE";
            }
            if ((val & PrinterInitializeConst.PTR_INIT_STATE_RECOVERY_DONE) != 0){
                if(!"".equals(tmp)){
                    tmp = tmp + " | ";
                }
                tmp = tmp + "RECOVERY_DONE";
            }
            if ((val & PrinterInitializeConst.PTR_INIT_STATE_CLEAR_BUFFER_DONE) != 0){
                if(!"".equals(tmp)){
                    tmp = tmp + " | ";
                }
                tmp = tmp + "CLEAR_BUFFER_DONE";
            }
            if ((val & PrinterInitializeConst.PTR_INIT_STATE_PROCESSING_INITIALIZE) != 0){
                if(!"".equals(tmp)){
                    tmp = tmp + " | ";
                }
                tmp = tmp + "PROCESSING_INITIALIZE";
            }
            if ((val & PrinterInitializeConst.PTR_INIT_STATE_PROCESSING_RECOVERY) != 0){
                if(!"".equals(tmp)){
                    tmp = tmp + " | ";
                }
                tmp = tmp + "PROCESSING_RECOVERY";
            }
            if ((val & PrinterInitializeConst.PTR_INIT_STATE_PROCESSING_CLEAR_BUFFER) != 0){
                if(!"".equals(tmp)){
                    tmp = tmp + " | ";
                }
                tmp = tmp + "PROCESSING_CLEAR_BUFFER";
            }
            if ((val & PrinterInitializeConst.PTR_INIT_STATE_ERROR) != 0){
                if(!"".equals(tmp)){
                    tmp = tmp + " | ";
                }
                tmp = tmp + "ERROR";
            }
            if ((val & PrinterInitializeConst.PTR_INIT_STATE_STATUS_CHANGE) != 0){
                if(!"".equals(tmp)){
                    tmp = tmp + " | ";
                }
                tmp = tmp + "STATUS_CHANGE";
            }
        }
        return tmp;
    }
}
