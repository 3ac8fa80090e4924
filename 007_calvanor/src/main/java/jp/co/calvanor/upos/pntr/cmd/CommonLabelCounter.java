package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * Label counter command generators. Each command string is disabled while empty and enabled only
 * by its single accepted value. A disabled command, or any out-of-range argument, yields an empty
 * array.
 */
public class CommonLabelCounter {

    protected String m_strCounterFormat;
    protected String m_strCounterMode;
    protected String m_strCounterPrint;
    protected String m_strCounterValue;

    public CommonLabelCounter(){
        m_strCounterFormat = "";
        m_strCounterMode = "";
        m_strCounterPrint = "";
        m_strCounterValue = "";
    }

    /**
     * Set the command (Counter Format)
     * @param strNewCommand New format
     * @throws IllegalParameterException Illegal parameter error
     */
    public void setCommandCounterFormat(
            String strNewCommand)
                throws IllegalParameterException {

        // Null is treated as empty and disables the command.
        if (strNewCommand == null) {
            strNewCommand = "";
        }

        // Cleared before validation, so a rejected value leaves the command disabled.
        m_strCounterFormat = "";
        if (!strNewCommand.equals("")
                && !strNewCommand.equals("\u001dC0")) {
            throw new IllegalParameterException(-1,
                    "Illegal value was set in setCommandCounterFormat.");
        }

        m_strCounterFormat = strNewCommand;
    }

    /**
     * Generate ESC/POS commands (Counter format)
     * @param iColumn Column
     * @param iControl Control
     * @return ESC/POS command (Counter format)
     */
    public byte[] getCommandCounterFormat(
            int iColumn,
            int iControl) {

        byte[] byCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        if (m_strCounterFormat.equals("\u001dC0")) {
            // Column must be 0 to 5. Anything else sends nothing.
            if (iColumn < 0 || iColumn > 5) {
                return byCommand;   // skip
            }

            // only format values 0, 1 and 2 are accepted
            byte byAddition = 0x00;
            switch (iControl) {
            case 0:
                byAddition = 0x00;
                break;
            case 1:
                byAddition = 0x01;
                break;
            case 2:
                byAddition = 0x02;
                break;
            default:
                return byCommand;   // skip
            }

            // Output is the command string, the column, then the format byte 0, 1 or 2.
            objByteArray.append(m_strCounterFormat);
            objByteArray.append(iColumn);
            objByteArray.append(byAddition);

            byCommand = objByteArray.getBytes();
        }

        return byCommand;
    }

    /**
     * Set command (Counter Mode)
     * @param strNewCommand New command
     * @throws IllegalParameterException Illegal parameter error
     */
    public void setCommandCounterMode(
            String strNewCommand)
                throws IllegalParameterException {

        if (strNewCommand == null) {
            strNewCommand = "";
        }

        // Cleared before validation, so a rejected value leaves the command disabled.
        m_strCounterMode = "";
        if (!strNewCommand.equals("")
                && !strNewCommand.equals("\u001dC;")) {
            throw new IllegalParameterException(-1,
                    "Illegal value was set in setCommandCounterMode.");
        }

        m_strCounterMode = strNewCommand;
    }

    /**
     * Generate ESC/POS command (Counter mode)
     * @param iTopNumber Numbering bar code start value
     * @param iFinalNumber End value
     * @param iInterval Step width
     * @param iNumbers Number of repetitions
     * @param iBasisForCount Initial value
     * @return ESC/POS command (Counter mode)
     */
    public byte[] getCommandCounterMode(
            int iTopNumber,
            int iFinalNumber,
            int iInterval,
            int iNumbers,
            int iBasisForCount) {

        byte[] byCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        if (m_strCounterMode.equals("\u001dC;")) {
            // Start, end and initial values must be 0 to 65535. Step and repetitions must be 0 to
            // 255. One bad value drops the whole command.
            if (iTopNumber < 0 || iTopNumber > 65535) {
                return byCommand;   // skip
            }
            if (iFinalNumber < 0 || iFinalNumber > 65535) {
                return byCommand;   // skip
            }
            if (iInterval < 0 || iInterval > 255) {
                return byCommand;   // skip
            }
            if (iNumbers < 0 || iNumbers > 255) {
                return byCommand;   // skip
            }
            if (iBasisForCount < 0 || iBasisForCount > 65535) {
                return byCommand;   // skip
            }

            // Values are sent as decimal text, each followed by ';'. For example, 1, 100, 1, 1, 1
            // gives the command string then "1;100;1;1;1;".
            objByteArray.append(m_strCounterMode);
            objByteArray.append(Integer.toString(iTopNumber));
            objByteArray.append(";");
            objByteArray.append(Integer.toString(iFinalNumber));
            objByteArray.append(";");
            objByteArray.append(Integer.toString(iInterval));
            objByteArray.append(";");
            objByteArray.append(Integer.toString(iNumbers));
            objByteArray.append(";");
            objByteArray.append(Integer.toString(iBasisForCount));
            objByteArray.append(";");

            byCommand = objByteArray.getBytes();
        }

        return byCommand;
    }

    /**
     * Set the command(Counter Print)
     * @param strNewCommand New command (Counter Print)
     * @throws IllegalParameterException Illegal parameter error
     */
    public void setCommandCounterPrint(
            String strNewCommand)
                throws IllegalParameterException {

        if (strNewCommand == null) {
            strNewCommand = "";
        }

        // Cleared before validation, so a rejected value leaves the command disabled.
        m_strCounterPrint = "";
        if (!strNewCommand.equals("")
                && !strNewCommand.equals("\u001Dc")) {
            throw new IllegalParameterException(-1,
                    "Illegal value was set in setCommandCounterPrint.");
        }

        m_strCounterPrint = strNewCommand;
    }

    /**
     * Generate ESC/POS command (Counter Print)
     * @return ESC/POS command (Counter Print)
     */
    public byte[] getCommandCounterPrint() {

        byte[] byCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        if (m_strCounterPrint.equals("\u001Dc")) {
            objByteArray.append(m_strCounterPrint);

            byCommand = objByteArray.getBytes();
        }

        return byCommand;
    }

    /**
     * Set command (Counter Value)
     * @param strNewCommand New command (Counter Value)
     * @throws IllegalParameterException Illegal parameter error
     */
    public void setCommandCounterValue(
            String strNewCommand)
                throws IllegalParameterException {

        if (strNewCommand == null) {
            strNewCommand = "";
        }

        // Cleared before validation, so a rejected value leaves the command disabled.
        m_strCounterValue = "";
        if (!strNewCommand.equals("")
                && !strNewCommand.equals("\u001dC2")) {
            throw new IllegalParameterException(-1,
                    "Illegal value was set in setCommandCounterValue.");
        }

        m_strCounterValue = strNewCommand;
    }

    /**
     * Generate ESC/POS command (Counter value)
     * @param iCount Counter value
     * @return ESC/POS command (Counter value)
     */
    public byte[] getCommandCounterValue(
            int iCount) {

        byte[] byCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        if (m_strCounterValue.equals("\u001dC2")) {
            // The upper limit keeps the high part within one byte.
            if (iCount < 0 || iCount > 65535) {
                return byCommand;   // skip
            }

            objByteArray.append(m_strCounterValue);
            // Two bytes, low first. For example, 1000 gives low 232 and high 3.
            int iLow = iCount % 256;
            int iHigh = iCount / 256;
            objByteArray.append(iLow);
            objByteArray.append(iHigh);

            byCommand = objByteArray.getBytes();
        }

        return byCommand;
    }
}
