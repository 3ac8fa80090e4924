package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * Maintenance counter commands, each disabled while its command string is empty.
 */
public class CommonMaintenanceCounter {

    protected String m_strGetMaintenanceCommand;
    protected String m_strResetMaintenanceCommand;

    /**
     * Constructor
     */
    public CommonMaintenanceCounter(){
        m_strGetMaintenanceCommand = "";
        m_strResetMaintenanceCommand = "";
    }

    /**
     * Set the command (Maintenance Counters -Get-)
     * @param strNewCommand New command (Maintenance Counter-Get-)
     * @throws IllegalParameterException Illegal parameter error
     */
    public void setCommandGetMaintenance(
            String strNewCommand)
                throws IllegalParameterException {

        if (strNewCommand == null) {
            strNewCommand = "";
        }

        // Cleared before validation, so a rejected value leaves the command disabled.
        m_strGetMaintenanceCommand = "";
        if (!strNewCommand.equals("")
                && !strNewCommand.equals("\u001Dg2")) {
            throw new IllegalParameterException(-1,
                    "Illegal value was set in setCommandGetMaintenance.");
        }

        m_strGetMaintenanceCommand = strNewCommand;
    }

    /**
     * Generate ESC/POS commands (Maintenance Counters -Get-)
     * @param iId ID
     * @return ESC/POS command (Maintenance Counters -Get-)
     */
    public byte[] getCommandGetMaintenance(
            int iId) {

        byte[] byCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        if (m_strGetMaintenanceCommand.equals("\u001Dg2")) {
            // Get accepts IDs 10 to 198. Anything else sends nothing.
            if (iId < 10 || iId > 198) {
                return byCommand;   // skip
            }

            int iLow = 0;
            int iHigh = 0;

            // Low byte first. Inside the accepted range the high byte is always 0; for example,
            // 150 gives 150 then 0.
            iLow = iId % 256;
            iHigh = iId / 256;

            objByteArray.append(m_strGetMaintenanceCommand);
            // A 0 byte precedes the ID.
            objByteArray.append(0);
            objByteArray.append(iLow);
            objByteArray.append(iHigh);

            byCommand = objByteArray.getBytes();
        }

        return byCommand;
    }

    /**
     * Set the command (Maintenance Counters -Reset-)
     * @param strNewCommand New command (Maintenance Counter-Reset-)
     * @throws IllegalParameterException Illegal parameter error
     */
    public void setCommandResetMaintenance(
            String strNewCommand)
                throws IllegalParameterException {

        if (strNewCommand == null) {
            strNewCommand = "";
        }

        // Cleared before validation, so a rejected value leaves the command disabled.
        m_strResetMaintenanceCommand = "";
        if (!strNewCommand.equals("")
                && !strNewCommand.equals("\u001Dg0")) {
            throw new IllegalParameterException(-1,
                    "Illegal value was set in setCommandResetMaintenance.");
        }

        m_strResetMaintenanceCommand = strNewCommand;
    }

    /**
     * Generate ESC/POS commands (Maintenance Counters -Reset-)
     * @param iId ID
     * @return ESC/POS command (Maintenance Counters -Reset-)
     */
    public byte[] getCommandResetMaintenance(
            int iId) {

        byte[] byCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        if (m_strResetMaintenanceCommand.equals("\u001Dg0")) {
            // Reset accepts only IDs 10 to 70, a narrower range than get.
            if (iId < 10 || iId > 70) {
                return byCommand;   // skip
            }

            objByteArray.append(m_strResetMaintenanceCommand);
            objByteArray.append(0);
            // The ID is sent as one byte followed by 0. This is the same low/high layout as get,
            // since the ID stays below 256.
            objByteArray.append(iId);
            objByteArray.append(0);

            byCommand = objByteArray.getBytes();
        }

        return byCommand;
    }
}
