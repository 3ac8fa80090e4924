/*
 * Builds the byte sequences that request and reset maintenance counters by numeric ID. Each of the
 * two fields is set through its setter, which accepts one fixed literal or empty (null counts as
 * empty). The setter clears the field before checking, so a rejected value leaves it empty. The
 * matching getter emits bytes only while the field equals that literal; otherwise, or when the ID
 * is out of range, it returns an empty array.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * メインテナンスカウンタコマンドクラス。<br>
 * ※Adapterクラス用のコマンドメンバーを持つクラス
 *
 */
public class CommonMaintenanceCounter {
    /* ======================================================================== *
     * メンバー変数定義																																									*
     * ======================================================================== */
    /**
     * メインテナンスカウンタの値を取得するコマンド。<br>
     */
    protected String m_strGetMaintenanceCommand;
    /**
     * メインテナンスカウンタの値をリセットするコマンド。<br>
     */
    protected String m_strResetMaintenanceCommand;

    /* ======================================================================== *
     * コンストラクタ																																										*
     * ======================================================================== */
    /**
     * コンストラクタ。<br>
     * 本クラスのインスタンスを生成し、 初期化を行う。<br>
     */
    public CommonMaintenanceCounter() {
        // Both commands start disabled.
        m_strGetMaintenanceCommand = "";
        m_strResetMaintenanceCommand = "";
    }

    /* ======================================================================== *
     * メンバー関数																																										*
     * ======================================================================== */
    /**
     * カウンタの値を取得するコマンドを設定する。<br>
     *
     * @param strNewCommand カウンタの値を取得するコマンド <br>
     *               下記の値が使用可能。<br>
     *               "\u001dg2"　<br>
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException
     */
    public void setCommandGetMaintenance(String strNewCommand) throws IllegalParameterException{
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        // Cleared first so that a rejected value throws with the command disabled instead of
        // keeping the older prefix.
        m_strGetMaintenanceCommand = "";
        if (!strNewCommand.equals("\u001dg2") &&
               !strNewCommand.equals("")) {
            throw new IllegalParameterException(
                  -1, "Illegal value was set in setCommandGetMaintenance.");
        }
        m_strGetMaintenanceCommand = strNewCommand;
    }

    /**
     * カウンタの値を取得するコマンドを返す。<br>
     *
     * @param iId カウンタID(10～198)
     * @return カウンタの値を取得するコマンド
     */
    public byte[] getCommandGetMaintenance(int iId) {
        byte[] abyCommand = new byte[]{};
        ByteArray objByteArray = new ByteArray();
        int iLow = 0;
        int iHigh = 0;
        if (m_strGetMaintenanceCommand.equals("\u001dg2")) {
            // IDs outside 10 to 198 give an empty array rather than an exception.
            if(iId < 10 || iId > 198){
                return abyCommand;
            }

            // Split low byte first; because the range check caps the ID at 198, iLow always equals
            // iId and iHigh is always 0, so 150 gives 150 and 0.
            iLow = iId % 256;
            iHigh = iId / 256;
            objByteArray.append(m_strGetMaintenanceCommand);
            // The layout is the prefix, a 0, then the ID's low and high parts.
            objByteArray.append(0);
            objByteArray.append(iLow);
            objByteArray.append(iHigh);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

    /**
     * カウンタの値をリセットするコマンドを設定する。<br>
     *
     * @param strNewCommand カウンタの値をリセットするコマンド <br>
     *               下記の値が使用可能。<br>
     *               "\u001dg0"　<br>
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException
     */
    public void setCommandResetMaintenance(String strNewCommand) throws IllegalParameterException{
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        m_strResetMaintenanceCommand = "";
        if (!strNewCommand.equals("\u001dg0") &&
               !strNewCommand.equals("")) {
            throw new IllegalParameterException(
                  -1, "Illegal value was set in setCommandResetMaintenance.");
        }
        m_strResetMaintenanceCommand = strNewCommand;
    }

    /**
     * カウンタの値をリセットするコマンドを返す。<br>
     *
     * @param iId カウンタID(10～70)
     * @return カウンタの値をリセットするコマンド
     */
    public byte[] getCommandResetMaintenance(int iId) {
        byte[] abyCommand = new byte[]{};
        ByteArray objByteArray = new ByteArray();
        if(m_strResetMaintenanceCommand.equals("\u001dg0")){
            // The accepted ID range, 10 to 70, is narrower than for the get command; other IDs
            // give an empty array.
            if(iId < 10 || iId > 70){
                return abyCommand;
            }
            objByteArray.append(m_strResetMaintenanceCommand);
            // The ID sits between two 0 values, appended directly with no split; this has the same
            // shape as the get command's 0, low, high layout, since every accepted ID is below
            // 256.
            objByteArray.append(0);
            objByteArray.append(iId);
            objByteArray.append(0);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }
}
