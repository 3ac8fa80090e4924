package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * This class manages commands for page printer.<br>
 * This class change command according to the set value.<br>
 * Output a command of an empty character string if command is not set.
 */
public class CommonSidewayCommand {

    /**
     * Command to set horizontal absolute position
     */
    protected  String m_strHorizontalPosition  = "";

    /**
     * Command to set vertical absolute position
     */
    protected  String m_strVerticalPosition = "";

    /**
     * Command to start page mode
     */
    protected  String m_strPageBegin = "";

    /**
     * Command to start recNormal mode page data
     */
    protected  String m_strPageModeBeginNormal = "";

    /**
     * Command to start recHalfDot mode page data
     */
    protected  String m_strPageModeBeginHalfDot = "";

    /**
     * Command to clear page data
     */
    protected  String m_strPageModeClear = "";

    /**
     * Command to set print-direction of page data
     */
    protected  String m_strPageModePrintDirection = "";

    /**
     * Command to set print-area of page data
     */
    protected  String m_strPageModePrintArea = "";

    /**
     * Command to print page data
     */
    protected  String m_strPagePrint  = "";

    /**
     * Command to set upside-down
     */
    protected  String m_strUpsideDown  = "";

    /**
     * Command to cancel page data
     */
    protected  String m_strPageCancel = "";

    /**
     * Command to set the printable area size
     */
    protected  String m_strPagePrintableAreaSize = "";

    /**
     * Set the position command of the designated direction.
     * Command is set if this method is success.
     * <pre>
     *   0 (PTR_CMD_DIRECTION_X) : Command set to m_strHorizontalPosition.
     *   1 (PTR_CMD_DIRECTION_Y) : Command set to m_strVerticalPosition.
     *   Other direction : Ignore.
     *   Null : Set "".
     * </pre>
     * @param iDirection Designated direction.
     * @param strNewCommand Command to be set. "" is set if null is set.
     * @throws IllegalParameterException If an illegal command is set for the direction.
     */
    public void setCommandPosition(int iDirection, String strNewCommand) throws IllegalParameterException {
         if (strNewCommand == null) strNewCommand = "";

         switch(iDirection) {
         case 0:
             m_strHorizontalPosition = "";
             if (strNewCommand.equals("") || strNewCommand.equals("")) m_strHorizontalPosition = strNewCommand;
             else throw new IllegalParameterException(-1, "Illegal value was set in PTR_CMD_DIRECTION_X of setCommandPosition.");
             break;
         case 1:
             m_strVerticalPosition = "";
             if (strNewCommand.equals("") || strNewCommand.equals("")) m_strVerticalPosition = strNewCommand;
             else throw new IllegalParameterException(-1, "Illegal value was set in PTR_CMD_DIRECTION_Y of setCommandPosition.");
             break;
         default:
             break;
         }
    }

    /**
     * Generate a data string to be output from the direction of designation of an argument and the position.
     * The position is appended to the command in low byte / high byte order.<br>
     * An empty character string is output if it is not designated correctly.
     * @param iDirection Designated direction.
     * @param iPosition Printing start position
     * @return Command + [nL] + [nH]
     */
    public byte[] getCommandPosition(int iDirection, int iPosition) {
        // Return value
        byte[] abyCommand = new byte[0];

        int iLow, iHigh;
        ByteArray objByteArray = new ByteArray();

        switch(iDirection) {
        case 0:
            if (!m_strHorizontalPosition.equals("")) return abyCommand;

            iLow = iPosition % 256;
            iHigh = iPosition / 256;
            objByteArray.append(m_strHorizontalPosition);
            objByteArray.append(iLow);
            objByteArray.append(iHigh);
            abyCommand = objByteArray.getBytes();
            break;
        case 1:
            if (!m_strVerticalPosition.equals("")) return abyCommand;

            iLow = iPosition % 256;
            iHigh = iPosition / 256;
            objByteArray.append(m_strVerticalPosition);
            objByteArray.append(iLow);
            objByteArray.append(iHigh);
            abyCommand = objByteArray.getBytes();
            break;
         default:
             break;
        }
        return abyCommand;
    }

    /**
     * Set the designated command to the command to start the page mode.
     * <pre>
     *   Null : Set "".
     * </pre>
     * @param strNewCommand Command to be set. "" is set if null is set.
     * @throws IllegalParameterException If an illegal value is set.
     */
    public void setCommandPageBegin(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null) strNewCommand = "";

        // PageBegin command is set if command matches the pattern.
        m_strPageBegin = "";
        if (strNewCommand.equals("") || strNewCommand.equals("")) m_strPageBegin = strNewCommand;
        else throw new IllegalParameterException(-1, "Illegal value was set in setCommandPageBegin.");
    }

    /**
     * Generate and return output data that means the start of the page mode.
     * A command string is generated with the size of the print area and the rotation.<br>
     * An empty character string is output if it is not designated correctly.
     * @param iRotate Designated rotation of print (258 or 257).
     * @param iWidth Size of the horizontal direction of the print area.
     * @param iHeight Size of the vertical direction of the print area.
     * @return Command + [0][0][0][0] + [nxL]+[nxH]+[nyL]+[nyH] + rotation
     */
    public byte[] getCommandPageBegin(int iRotate, int iWidth, int iHeight) {
        // Return value
        byte[] abyCommand = new byte[0];

        if (iRotate != 258 && iRotate != 257) return abyCommand;
        if (iWidth < 0 || iHeight < 0) return abyCommand;

        if (m_strPageBegin.equals("")) {
            int ixLow, ixHigh, iyLow, iyHigh;
            ixLow = iWidth % 256;
            ixHigh = iWidth / 256;

            iyLow = iHeight % 256;
            iyHigh = iHeight / 256;

            ByteArray objByteArray = new ByteArray();
            objByteArray.append(m_strPageBegin);
            objByteArray.append(0);
            objByteArray.append(0);
            objByteArray.append(0);
            objByteArray.append(0);
            objByteArray.append(ixLow);
            objByteArray.append(ixHigh);
            objByteArray.append(iyLow);
            objByteArray.append(iyHigh);

            if (iRotate == 258) objByteArray.append("");
            else if (iRotate == 257) objByteArray.append("");
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

    /**
     * Set the designated command to the command to start the page mode data of the density.
     * <pre>
     *   0 : Set to m_strPageModeBeginNormal.
     *   1 : Set to m_strPageModeBeginHalfDot.
     *   Null : Set to "".
     * </pre>
     * @param iDensity Density of dot.
     * @param strNewCommand Command to be set. "" is set if null is set.
     * @throws IllegalParameterException If an illegal value or an illegal density is set.
     */
    public void setCommandPageModeBegin(int iDensity, String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null) strNewCommand = "";

        // Command is set if it fulfills of the regular expression pattern.
        boolean bError = false;
        switch(iDensity) {
        case 0:
            if (strNewCommand.equals("") || strNewCommand.equals("")) m_strPageModeBeginNormal = strNewCommand;
            else bError = true;
            break;
        case 1:
            if (strNewCommand.equals("") || strNewCommand.equals("")) m_strPageModeBeginHalfDot = strNewCommand;
            else bError = true;
            break;
        default:
            bError = true;
        }
        if (bError == true) throw new IllegalParameterException(-1, "Illegal value was set in setCommandPageModeBegin.");
    }

    /**
     * Generate and return output data that means the start of the page mode data.
     * The command which is set to {@link #setCommandPageModeBegin} for the density is returned.<br>
     * An empty character string is output if it is not designated correctly.
     * @param iDensity Density of dot
     * @return Command for the density
     */
    public byte[] getCommandPageModeBigin(int iDensity) {
        // Return value
        byte[] abyCommand = new byte[0];

        ByteArray objByteArray = new ByteArray();
        switch(iDensity) {
        case 0:
            objByteArray.append(m_strPageModeBeginNormal);
            abyCommand = objByteArray.getBytes();
            break;
        case 1:
            objByteArray.append(m_strPageModeBeginHalfDot);
            abyCommand = objByteArray.getBytes();
            break;
        default:
            break;
        }
        return abyCommand;
    }

    /**
     * Set to incorporate the command to cancel page data.
     * <pre>
     *   Null : Set to "" .
     * </pre>
     * @param strNewCommand Command to be set.
     * @throws IllegalParameterException If an illegal value is set.
     */
    public void setCommandPageModeClear(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null) strNewCommand = "";

        // Command is set if it fulfills the regular expression pattern
        m_strPageModeClear = "";
        if (strNewCommand.equals("") || strNewCommand.equals("")) m_strPageModeClear = strNewCommand;
        else throw new IllegalParameterException(-1, "Illegal value was set in setCommandPageModeClear.");
    }

    /**
     * Generate and return the command to cancel page data.
     * @return [CAN]
     */
    public byte[] getCommandPageModeClear() {
        // Return value
        byte[] abyCommand = new byte[0];

        if (m_strPageModeClear.equals("")) {
            abyCommand = new byte[1];
            abyCommand[0] = (byte)0x18;
        }
        return abyCommand;
    }

     /**
     * Set to incorporate the command to set print-direction of page data.
     * <pre>
     *   Null : Set to "".
     * </pre>
     * @param strNewCommand Command to be set. "" is set if it is set to null.
     * @throws IllegalParameterException If an illegal value is set.
     */
    public void setCommandPageModePrintDirection(String strNewCommand) throws IllegalParameterException {

        if (strNewCommand == null)  strNewCommand = "";

        // Command is set if it fulfills the regular expression pattern
        boolean bError = false;
        if (strNewCommand.equals("") || strNewCommand.equals("")) m_strPageModePrintDirection = strNewCommand;
        else bError = true;
        if (bError == true) throw new IllegalParameterException(-1, "Illegal value was set in setCommandPageModePrintDirection.");
    }

    /**
     * Generate and return the command to set print-direction of page data.
     * The direction (1 to 4) is converted into the command parameter (0 to 3).<br>
     * An empty character string is output if it is not designated correctly.
     * @param iDirection Direction of page mode
     * @return Command + [n]
     */
    public byte[] getCommandPageModePrintDirection(int iDirection) {
        // Return value
        byte[] abyCommand = new byte[0];

        byte byParam = 0;
        ByteArray objByteArray = new ByteArray();
        switch(iDirection) {
        case 1:
            byParam = 0;
            break;
        case 2:
            byParam = 1;
            break;
        case 3:
            byParam = 2;
            break;
        case 4:
            byParam = 3;
            break;
        default:
            return abyCommand;
        }
        objByteArray.append(m_strPageModePrintDirection);
        objByteArray.append(byParam);
        abyCommand = objByteArray.getBytes();
        return abyCommand;
    }

    /**
     * Set to incorporate the command to set print-area of page data.
     * <pre>
     *   Null : Set to "".
     * </pre>
     * @param strNewCommand Command to be set. "" is set if it is set to null.
     * @throws IllegalParameterException If an illegal value is set.
     */
    public void setCommandPageModePrintArea(String strNewCommand) throws IllegalParameterException {

        if (strNewCommand == null) strNewCommand = "";

        // Command is set if it fulfills the regular expression pattern
        boolean bError = false;
        if (strNewCommand.equals("") || strNewCommand.equals("")) m_strPageModePrintArea = strNewCommand;
        else bError = true;
        if (bError == true) throw new IllegalParameterException(-1, "Illegal value was set in setCommandPageModePrintArea.");
    }

    /**
     * Generate and return the command to set print-area of page data.
     * Generate a data string that will be output based on a rectangle argument.
     * Set nothing in the parameter if argument is null; command is not output.
     * An empty character string is output if it is not designated correctly.
     * @param objArea Rectangular print area
     * @return Command + [nxL]+[nxH]+[nyL]+[nyH]+[dxL]+[dxH]+[dyL]+[dyH]
     */
    public byte[] getCommandPageModePrintArea(Rectangle objArea) {
        // Return value
        byte[] abyCommand = new byte[0];

        ByteArray objByteArray = new ByteArray();

        //Set nothing in the parameter if argument is null; command is not output.
        if (objArea == null || !(objArea instanceof Rectangle)) return abyCommand;
        if (objArea.x < 0 || objArea.x > 65535 || objArea.y < 0 || objArea.y > 65535
            || objArea.width < 0 || objArea.width > 65535 || objArea.height < 0 || objArea.height > 65535)
        {
            return abyCommand;
        }

        int iXHighByte = 0;
        int iXLowByte = 0;
        int iYHighByte = 0;
        int iYLowByte = 0;
        int iWidthHighByte = 0;
        int iWidthLowByte = 0;
        int iHeightHighByte = 0;
        int iHeightLowByte = 0;

        // Conversion process of command data
        iXHighByte = objArea.x / 256;
        iXLowByte = objArea.x % 256;
        iYHighByte = objArea.y / 256;
        iYLowByte = objArea.y % 256;
        iWidthHighByte  = objArea.width / 256;
        iWidthLowByte  = objArea.width % 256;
        iHeightHighByte = objArea.height / 256;
        iHeightLowByte = objArea.height % 256;

        // Append command string to command data
        objByteArray.append(m_strPageModePrintArea);
        objByteArray.append(iXLowByte);
        objByteArray.append(iXHighByte);
        objByteArray.append(iYLowByte);
        objByteArray.append(iYHighByte);
        objByteArray.append(iWidthLowByte);
        objByteArray.append(iWidthHighByte);
        objByteArray.append(iHeightLowByte);
        objByteArray.append(iHeightHighByte);

        abyCommand = objByteArray.getBytes();
        return abyCommand;
    }

    /**
     * Set to incorporate the command to print page data.
     * <pre>
     *   "\f" : set to m_strPagePrint.
     *   Empty Character String : set to "".
     *   Null : set to "".
     * </pre>
     * @param strNewCommand Command to be set.
     * @throws IllegalParameterException If an illegal value is set.
     */
    public void setCommandPagePrint(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null) strNewCommand = "";

        // command is set if it fulfills the regular expression pattern.
        m_strPagePrint = "";
        if (strNewCommand.equals("\f") || strNewCommand.equals("")) m_strPagePrint = strNewCommand;
        else throw new IllegalParameterException(-1, "Illegal value was set in setCommandPagePrint.");
    }

    /**
     * Generate and return the command to print page data.
     * @return [FF]
     */
    public byte[] getCommandPagePrint() {
        // Return value
        byte[] abyCommand = new byte[0];

        // Do not set any command if the command string is set to ""
        if (m_strPagePrint.equals("\f")) {
            abyCommand = new byte[1];
            abyCommand[0] = (byte)0x0C;
        }
    
        return abyCommand;
    }

    /**
     * Set to incorporate the command to set upside-down.
     * <pre>
     *   Null : Set to "".
     * </pre>
     * @param strNewCommand Command to be set.
     * @throws IllegalParameterException If an illegal value is set.
     * @see #getCommandUpsideDown
     */
    public void setCommandUpsideDown(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null) strNewCommand = "";

        // Command is set if it fulfills the regular expression pattern.
        m_strUpsideDown = "";
        if (strNewCommand.equals("") || strNewCommand.equals("")) m_strUpsideDown = strNewCommand;
        else throw new IllegalParameterException(-1, "Illegal value was set in setCommandUpsideDown.");
    }

    /**
     * Generate and return the command to set upside-down.
     * A command string is generated with the parameter 1 (true) or 0 (false).<br>
     * An empty character string is output if it is not designated correctly.
     * @param bUpsideDown true or false.
     * @return Command + [n]
     * @see #setCommandUpsideDown
     */
    public byte[] getCommandUpsideDown(boolean bUpsideDown) {
        // Return value
        byte[] abyCommand = new byte[0];

        if (m_strUpsideDown.equals("")) {
            byte byUpsideDown;
            if (bUpsideDown) byUpsideDown = 1;
            else byUpsideDown = 0;
            ByteArray objByteArray = new ByteArray();
            objByteArray.append(m_strUpsideDown);
            objByteArray.append(byUpsideDown);
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

    /**
     * Function to set the command to cancel the page.<br>
     * <pre>
     *   Null : Set to "".
     * </pre>
     * @param strNewCommand Command to be set.
     * @throws IllegalParameterException If an illegal value is set.
     */
    public void setCommandPageCancel(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null) strNewCommand = "";

        // command is set if it fulfills the regular expression pattern.
        m_strPageCancel = "";
        if (strNewCommand.equals("") || strNewCommand.equals("") ||  strNewCommand.equals(""))
             m_strPageCancel = strNewCommand;
        else throw new IllegalParameterException(-1, "Illegal value was set in setCommandPageCancel.");
    }

    /**
     * Function to get the command to cancel the page.<br>
     * A command parameter is set according a command to be set.<br>
     * Output command with an empty character string if it is not designated correctly. 
     * @return Command to be set
     */
    public byte[] getCommandPageCancel() {
        // Return value
        byte[] abyCommand = new byte[0];

        ByteArray objByteArray = new ByteArray();

        if (m_strPageCancel.equals("")) {
            objByteArray.append(m_strPageCancel);
            abyCommand = objByteArray.getBytes();
        }
        else if (m_strPageCancel.equals("")) {
            objByteArray.append(m_strPageCancel);
            objByteArray.append("");
            objByteArray.append("\f");
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

    /**
     * Set to incorporate the command to set the printable area size.
     * <pre>
     *   Null : Set to "".
     * </pre>
     * @param strNewCommand Command to be set.
     * @throws IllegalParameterException If an illegal value is set.
     */
    public void setCommandPagePrintableAreaSize(String strNewCommand) throws IllegalParameterException {
        if (strNewCommand == null) strNewCommand = "";

        m_strPagePrintableAreaSize = "";
        if (strNewCommand.equals("")|| strNewCommand.equals("")) {
            m_strPagePrintableAreaSize = strNewCommand;
        }
        else {
            throw new IllegalParameterException(-1,
                                "Illegal value was set in setCommandPagePrintableAreaSize.");
        }
    }

    /**
     * Generate and return the command to set the printable area size.<br>
     * <pre>Format:Command,nxL,nxH,nyL,nyH,offsetL,offsetH,n</pre>
     * <pre>nxL,nxH : horizontal printable area size(from-1 to 65535)</pre>
     * <pre>nyL,nyH : vertical printable area size(from-1 to 65535)</pre>
     * <pre>offset : distance from left edge of paper to left edge of printable area(from-0 to 65535)</pre>
     * <pre>n : color to make printable area(from-1 to 3)</pre>
     * @param iWidth horizontal printable area size(from-1 to 65535)
     * @param iHeight vertical printable area size(from-1 to 65535)
     * @param iOffset distance from left edge of paper to left edge of printable area(from-0 to 65535)
     * @param iColor printable area color(from-1 to 3)
     * @return output command data
     */
    public byte[] getCommandPagePrintableAreaSize(int iWidth, int iHeight, int iOffset, int iColor) {
        // Return value
        byte[] abyCommand = new byte[0];

        ByteArray objByteArray = new ByteArray();

        if (m_strPagePrintableAreaSize.equals("")) {

            if (iWidth > 65535 || iWidth < 1) {
                return abyCommand;
            }
            if (iHeight > 65535 || iHeight < 1) {
                return abyCommand;
            }
            if (iOffset > 65535 || iOffset < 0) {
                return abyCommand;
            }
            if (iColor > 3 || iColor < 1) {
                return abyCommand;
            }


            int iWidthHigh;    //horizontal printable area size(high byte)
            int iWidthLow;     //horizontal printable area size(low byte)
            int iHeightHigh;   //vertical printable area size(high byte)
            int iHeightLow;    //vertical printable area size(low byte)
            int iOffsetHigh;   //distance from left printable area to left edge of paper(high byte)
            int iOffsetLow;    //distance from left printable area to left edge of paper(low byte)

            // Conversion process of command data
            iWidthHigh = iWidth / 256;
            iWidthLow = iWidth % 256;
            iHeightHigh = iHeight / 256;
            iHeightLow = iHeight % 256;
            iOffsetHigh = iOffset / 256;
            iOffsetLow = iOffset % 256;

            // Append command string to command data
            objByteArray.append(m_strPagePrintableAreaSize);
            objByteArray.append(iWidthLow);
            objByteArray.append(iWidthHigh);
            objByteArray.append(iHeightLow);
            objByteArray.append(iHeightHigh);
            objByteArray.append(iOffsetLow);
            objByteArray.append(iOffsetHigh);
            objByteArray.append(iColor);

            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

}
