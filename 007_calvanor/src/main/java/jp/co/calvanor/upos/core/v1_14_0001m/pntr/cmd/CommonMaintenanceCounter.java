/*
 * Builds printer maintenance counter commands: one reads a counter by identifier, the other resets
 * one. Each setter accepts only an empty string or one exact GS g sequence and clears the field
 * before checking. Each getter returns an empty array unless that prefix is stored and the
 * identifier is in range.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>Title: CommonMaintenanceCounter</p>
 * <p>Description: EPSON に依存しないプリンタ・メンテナンスカウンター機能 util.java</p>
 */
public class CommonMaintenanceCounter
{
    // --------------------------------------------------------------------
    // protected メンバ変数
    // --------------------------------------------------------------------
    protected String    m_strGetMaintenanceCommand = "";     // メンテナンスカウンター取得コマンド
    protected String    m_strResetMaintenanceCommand = "";  // メンテナンスカウンター設定コマンド
    // --------------------------------------------------------------------
    // public メソッド
    // --------------------------------------------------------------------
    /** コマンド修得 */
    public void setCommandGetMaintenance(String strNewCommand) throws IllegalParameterException
    {
        // Null becomes empty, disabling the read command.
        String strSendCode = strNewCommand==null? "": strNewCommand;
        m_strGetMaintenanceCommand = "";

        if (!strSendCode.equals("") && !strSendCode.equals("\u001Dg2")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandGetMaintenance.");
        }
        m_strGetMaintenanceCommand = strSendCode;
    }

    /**
     * コマンド生成
     * @param iId カウンター識別子 (10〜198)
     */
    public byte[] getCommandGetMaintenance(int iId)
    {
        byte abyCommand[] = new byte[0];
        ByteArray   objByteArray = new ByteArray();

        if (m_strGetMaintenanceCommand.equals("\u001Dg2")) {
            if (iId < 10 || iId > 198) {
                return abyCommand;
            }

            int iLow = 0;
            int iHigh = 0;

            // Identifiers outside 10 to 198 were rejected above, so iHigh is always 0 and iLow
            // equals iId; an identifier of 150 gives the prefix, then 0, 150, 0.
            iLow = iId % 256;
            iHigh = iId / 256;

            // コマンド作成
            objByteArray.append(m_strGetMaintenanceCommand);

            objByteArray.append(0);
            objByteArray.append(iLow);
            objByteArray.append(iHigh);

            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }


    /** コマンド修得 */
    public void setCommandResetMaintenance(String strNewCommand) throws IllegalParameterException
    {
        String strSendCode = strNewCommand==null? "": strNewCommand;
        m_strResetMaintenanceCommand = "";

        // Only the exact GS g 0 sequence or empty is kept; a rejected value leaves the field
        // empty.
        if (!strSendCode.equals("") && !strSendCode.equals("\u001Dg0")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandResetMaintenance.");
        }
        m_strResetMaintenanceCommand = strSendCode;
    }

    /**
     * コマンド生成
     * @param iId カウンター識別子 (10〜70)
     */
    public byte[] getCommandResetMaintenance(int iId)
    {
        byte abyCommand[] = new byte[0];

        ByteArray   objByteArray = new ByteArray();

        if (m_strResetMaintenanceCommand.equals("\u001Dg0")) {
            // The reset range of 10 to 70 is narrower than the read range of 10 to 198.
            if (iId < 10 || iId > 70) {
                return abyCommand;
            }

            // コマンド作成
            objByteArray.append(m_strResetMaintenanceCommand);

            // The identifier is written directly between two zeros, the same layout the read
            // command reaches with its low and high split; 20 gives the prefix then 0, 20, 0.
            objByteArray.append(0);
            objByteArray.append(iId);
            objByteArray.append(0);

            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }
}
