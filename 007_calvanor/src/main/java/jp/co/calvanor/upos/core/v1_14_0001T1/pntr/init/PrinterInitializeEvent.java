/*
 * Carries one initialization state change as a pair of PTR_INIT_STATE_* bit masks, old and new,
 * for PrinterInitializeListener.notifyInitStatus. isChangeStatus and checkStatus answer bit
 * questions about them, and toString names each set bit for trace output.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import java.util.EventObject;

public class PrinterInitializeEvent extends EventObject  {

    // 旧ステータス
    private int m_iOldStatus = 0;

    // 新ステータス
    private int m_iNewStatus = 0;

    // コンストラクタ
    public PrinterInitializeEvent(Object source, int iOldStatus, int iNewStatus) {
        super(source);
        m_iOldStatus = iOldStatus;
        m_iNewStatus = iNewStatus;
    }

    // 旧ステータスを返す
    public int getOldStatus() {
        return m_iOldStatus;
    }

    // 新ステータスを返す
    public int getNewStatus() {
        return m_iNewStatus;
    }

    // ステータス変化判断
    public boolean isChangeStatus(int iStatus) {
        // XOR keeps only the bits that differ; for example, old 0x00010000 and new 0x00000001 give
        // 0x00010001, so testing PTR_INIT_STATE_INITIALIZE_DONE returns true. With several bits in
        // iStatus, it is true if any one of them changed.
        return (((m_iNewStatus ^ m_iOldStatus) & iStatus) != 0);
    }

    // ステータス判断
    public boolean checkStatus(int iStatus) {
        // True if any bit of iStatus is set in the new state; it does not need all of them.
        return ((m_iNewStatus & iStatus) != 0);
    }

	//　内部イベント情報取得
	@Override
	public String toString() {

		String strString = "PrinterInitializeEvent: source =";

		// this.source is never null, because EventObject's constructor rejects a null source.
		strString =  strString + this.source.toString();
		strString =  strString + ": OldStatus = (";
		strString =  strString + paramToString(this.m_iOldStatus);
		strString =  strString + ") : NewStatus = (";
		strString =  strString + paramToString(this.m_iNewStatus);
		strString =  strString + ")";

		return strString;
	}

	private String paramToString(int iStatus) {
		String strRet = "";

		// A status of 0 is printed as NONE; otherwise each known bit adds its name.
		if(iStatus == PrinterInitializeConst.PTR_INIT_STATE_NONE) {
			strRet = "NONE";
		}else{
			// Names are added in bit order and joined with " | ", so 0x80000001 gives
			// "INITIALIZE_DONE | ERROR"; bits not checked here are left out, and a value with only
			// such bits gives an empty string.
			if((iStatus & PrinterInitializeConst.PTR_INIT_STATE_INITIALIZE_DONE) != 0){
				if(!"".equals(strRet)) {
					strRet = strRet + " | ";
				}
				strRet = strRet + "INITIALIZE_DONE";
			}
			if((iStatus & PrinterInitializeConst.PTR_INIT_STATE_RECOVERY_DONE) != 0){
				if(!"".equals(strRet)) {
					strRet = strRet + " | ";
				}
				strRet = strRet + "RECOVERY_DONE";
			}
			if((iStatus & PrinterInitializeConst.PTR_INIT_STATE_CLEAR_BUFFER_DONE) != 0){
				if(!"".equals(strRet)) {
					strRet = strRet + " | ";
				}
				strRet = strRet + "CLEAR_BUFFER_DONE";
			}
			if((iStatus & PrinterInitializeConst.PTR_INIT_STATE_PROCESSING_INITIALIZE) != 0){
				if(!"".equals(strRet)) {
					strRet = strRet + " | ";
				}
				strRet = strRet + "PROCESSING_INITIALIZE";
			}
			if((iStatus & PrinterInitializeConst.PTR_INIT_STATE_PROCESSING_RECOVERY) != 0){
				if(!"".equals(strRet)) {
					strRet = strRet + " | ";
				}
				strRet = strRet + "PROCESSING_RECOVERY";
			}
			if((iStatus & PrinterInitializeConst.PTR_INIT_STATE_PROCESSING_CLEAR_BUFFER) != 0){
				if(!"".equals(strRet)) {
					strRet = strRet + " | ";
				}
				strRet = strRet + "PROCESSING_CLEAR_BUFFER";
			}
			if((iStatus & PrinterInitializeConst.PTR_INIT_STATE_ERROR) != 0){
				if(!"".equals(strRet)) {
					strRet = strRet + " | ";
				}
				strRet = strRet + "ERROR";
			}
			if((iStatus & PrinterInitializeConst.PTR_INIT_STATE_STATUS_CHANGE) != 0){
				if(!"".equals(strRet)) {
					strRet = strRet + " | ";
				}
				strRet = strRet + "STATUS_CHANGE";
			}
		}

		return strRet;
	}
}
