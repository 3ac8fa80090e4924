/*
 * Builds the byte sequences for a printer's sideways page-mode commands: absolute position, page
 * area, print mode, clear, print direction, print area, print, upside-down, cancel and
 * printable-area size. Each command has a setter that checks a new command string against the
 * accepted literals and then stores it or throws IllegalParameterException. Each command also has
 * a getter that turns the stored string plus numeric arguments into a byte array through
 * ByteArray. Most getters emit bytes only when the stored string matches the literal they expect,
 * and return an empty array otherwise, so a caller must set a command before asking for its bytes.
 * Numeric parameters are written low byte first and high byte second, each split as value % 256
 * and value / 256.
 */
package jp.co.calvanor.upos.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * 共通制御コマンドクラス<BR>
 *<BR>
 *<BR>
 * CommonSidewayCommandクラスでは、POS用プリンタ、レシート用プリンタ制御コマンドを定義している。<BR>
 */
public class CommonSidewayCommand
{
    /**
     *水平方向絶対印字位置コマンドを指定する<BR>
     * 
     */
    protected String m_strHorizontalPosition = "";
    /**
     *垂直方向絶対印字位置コマンドを指定する<BR>
     * 
     */
    protected String m_strVerticalPosition = "";
    /**
     *領域設定コマンドを指定する<BR>
     * 
     */
    protected String m_strPageBegin = "";
    /**
     *印字モード設定コマンド(標準密度)を指定する<BR>
     * 
     */
    protected String m_strPageModeBeginNormal = "";
    /**
     *印字モード設定コマンド(倍密度)を指定する<BR>
     * 
     */
    protected String m_strPageModeBeginHalfDot = "";
    /**
     *印字データのクリアコマンドを指定する<BR>
     * 
     */
    protected String m_strPageModeClear = "";
    /**
     *印字方向指定コマンドを指定する<BR>
     * 
     */
    protected String m_strPageModePrintDirection = "";
    /**
     *印字領域指定コマンドを指定する<BR>
     * 
     */
    protected String m_strPageModePrintArea = "";
    /**
     *印字コマンドを指定する<BR>
     * 
     */
    protected String m_strPagePrint = "";
    /**
     *上下反転コマンドを指定する<BR>
     * 
     */
    protected String m_strUpsideDown = "";
    /**
     *印字、クリアコマンドを指定する<BR>
     * 
     */
    protected String m_strPageCancel = "";
    /**
     *灰色部の設定コマンドを指定する<BR>
     * 
     */
    protected String m_strPagePrintableAreaSize = "";


    /**
     * 絶対位置コマンドを変更する。<BR>
     * @param iDirection  設定するコマンド絶対位置コマンド
     * <BR>
     * <TABLE border="1" cellspacing="1" cellpadding="1">
     * 		<TR><TD>PTR_CMD_DIRECTION_X</TD><TD>0</TD><TD>水平方向絶対印字位置コマンドを指定する。</TD></TR>
     * 		<TR><TD>PTR_CMD_DIRECTION_Y</TD><TD>1</TD><TD>垂直方向絶対印字位置コマンドを指定する。</TD></TR>
     * </TABLE>
     * <BR>
     * @param  strNewCommand 	設定する絶対位置コマンド
     * @exception IllegalParameterException 設定コマンドが不正な場合に発生する。
     */
    public void setCommandPosition(int iDirection, String strNewCommand)
        throws IllegalParameterException
    {
        // A null command is treated like an empty string, so the equals checks below never see
        // null.
        if (strNewCommand == null) {
            strNewCommand = "";
        }

        // Only directions 0 and 1 are handled; any other direction falls through the switch
        // without throwing and changes no field.
        switch (iDirection) {

            case 0:
                // The field is cleared before the check, so a rejected command leaves it cleared
                // rather than keeping the earlier value.
                m_strHorizontalPosition = "";
                if(strNewCommand.equals("") || strNewCommand.equals("")) {
                    m_strHorizontalPosition = strNewCommand;
                } else {
                    // The exception code is -1, and the message names the X direction so a caller
                    // can tell which call failed.
                    throw new IllegalParameterException(-1,"Illegal value was set in PTR_CMD_DIRECTION_X of setCommandPosition.");
                }
                break;

            case 1:
                // The field is cleared before the check for the same reason as in the horizontal
                // case: a rejected command must not keep the old value.
                m_strVerticalPosition = "";
                if(strNewCommand.equals("") || strNewCommand.equals("")) {
                    m_strVerticalPosition = strNewCommand;
                } else {
                    throw new IllegalParameterException(-1,"Illegal value was set in PTR_CMD_DIRECTION_Y of setCommandPosition.");
                }
                break;
        }
    }

    /**
     * 絶対位置コマンドの変換を行う。<BR>
     * @param iDirection  設定するコマンド絶対位置コマンド
     * <BR>
     * <TABLE border="1" cellspacing="1" cellpadding="1">
     * 		<TR><TD>PTR_CMD_DIRECTION_X</TD><TD>0</TD><TD>水平方向絶対印字位置コマンドを指定する。</TD></TR>
     * 		<TR><TD>PTR_CMD_DIRECTION_Y</TD><TD>1</TD><TD>垂直方向絶対印字位置コマンドを指定する。</TD></TR>
     * </TABLE>
     * <BR>
     * @param iPosition 絶対位置
     * @return		作成されたコマンド
     */
    public byte[] getCommandPosition(int iDirection,int iPosition)
    {
        // The empty array is the result for an unknown direction and for a stored command that
        // does not match the expected literal.
        byte[] abyCommand = new byte[0];

        ByteArray objByteArray = new ByteArray();
        switch (iDirection) {

            case 0:
                if(m_strHorizontalPosition.equals("")) {
                    // No range check is made here, so the caller must keep iPosition within
                    // 0..65535 for two bytes to hold it; for example 300 gives low 44 and high 1.
                    int iLow = iPosition % 256;
                    int iHigh = iPosition / 256;
                    // The layout is the stored command prefix, then the low byte, then the high
                    // byte.
                    objByteArray.append(m_strHorizontalPosition);
                    objByteArray.append(iLow);
                    objByteArray.append(iHigh);

                    abyCommand = objByteArray.getBytes();
                }
                break;

            case 1:
                if(m_strVerticalPosition.equals("")) {
                    // This uses the same low/high split as the horizontal case, applied to the
                    // vertical prefix.
                    int iLow = iPosition % 256;
                    int iHigh = iPosition / 256;
                    objByteArray.append(m_strVerticalPosition);
                    objByteArray.append(iLow);
                    objByteArray.append(iHigh);

                    abyCommand = objByteArray.getBytes();
                }
                break;
        }
        return abyCommand;
    }

    /**
     * 領域設定コマンドを変更する。<BR>
     * @param  strNewCommand 	設定する領域設定コマンド
     * @exception IllegalParameterException 設定コマンドが不正な場合に発生する。
     */
     public void setCommandPageBegin(String strNewCommand) throws IllegalParameterException
    {
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        // The field is cleared before validation, so a rejected command does not leave the
        // previous command active.
        m_strPageBegin = "";
        if(strNewCommand.equals("") || strNewCommand.equals("")) {
            m_strPageBegin = strNewCommand;
        } else {
            throw new IllegalParameterException(-1,"Illegal value was set in setCommandPageBegin.");
        }
    }

    /**
     * 領域設定コマンドの変換を行う。<BR>
     * @param  iRotate     回転方向<BR>
     * <TABLE border="1" cellspacing="1" cellpadding="1">
     * 		<TR><TD>PTR_RP_RIGHT90</TD><TD>257(0x0101)</TD><TD>右に90度回転しているので印字方向はBottom→Topになる。</TD></TR>
     * 		<TR><TD>PTR_RP_LEFT90</TD><TD>258(0x0102)</TD><TD>左に90度回転しているので印字方向はTop→Bottomになる。</TD></TR>
     * </TABLE>
     * @param iWidth 印字領域の横幅
     * @param iHeight 印字領域の縦幅
     * @return		作成されたコマンド
     */
    public byte[] getCommandPageBegin(int iRotate, int iWidth, int iHeight)
    {
        byte[] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        // Only rotations 257 and 258 produce a command; any other rotation gives an empty array
        // before the stored command is examined.
        if((iRotate != 258) &&
           (iRotate != 257)) {
            return abyCommand;
        }
        // Negative sizes are rejected, but there is no upper bound, so the caller keeps width and
        // height within 0..65535 for the two-byte split.
        if(iWidth < 0 || iHeight < 0) {
            return abyCommand;
        }

        if(m_strPageBegin.equals("")) {
            // Width 600 gives low 88 and high 2, and height 256 gives low 0 and high 1.
            int ixLow  = iWidth % 256;
            int ixHigh = iWidth / 256;
            int iyLow  = iHeight % 256;
            int iyHigh = iHeight / 256;

            objByteArray.append(m_strPageBegin);

            // These four zero bytes are written ahead of the width and height, so the area's
            // origin is always sent as zero.
            objByteArray.append(0);
            objByteArray.append(0);
            objByteArray.append(0);
            objByteArray.append(0);

            objByteArray.append(ixLow );
            objByteArray.append(ixHigh);
            objByteArray.append(iyLow );
            objByteArray.append(iyHigh);

            // A suffix that depends on the rotation is appended after the size bytes, and it
            // differs between the 258 and 257 cases.
            if (iRotate == 258) {
                objByteArray.append("");
            } else if (iRotate == 257) {
                objByteArray.append("");
            }

            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

    /**
     * 印字モード設定コマンドを変更する。<BR>
     * @param iDensity  印字モード<BR>
     * <TABLE border="1" cellspacing="1" cellpadding="1">
     * 		<TR><TD>NORMAL</TD><TD>0</TD><TD></TD></TR>
     * 		<TR><TD>HALF_DOT</TD><TD>1</TD><TD></TD></TR>
     * </TABLE>
     * @param  strNewCommand 	設定する印字モード設定コマンド<BR>
     * @exception IllegalParameterException 設定コマンドが不正な場合に発生する。
     */
    public void setCommandPageModeBegin(int iDensity, String strNewCommand) throws IllegalParameterException
    {
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        // bError starts true, so both a rejected string and an unknown density reach the single
        // throw below.
        boolean bError = true;

        // Unlike the other setters, this one does not clear the field first, so a rejected command
        // keeps the previous value for that density.
        switch (iDensity) {
            case 0:
                if(strNewCommand.equals("") || strNewCommand.equals("")) {
                    m_strPageModeBeginNormal   = strNewCommand;
                    bError = false;
                }
                break;

            case 1:
                if(strNewCommand.equals("") || strNewCommand.equals("")) {
                    m_strPageModeBeginHalfDot  = strNewCommand;
                    bError = false;
                }
                break;
        }
        if (bError) {
            throw new IllegalParameterException(-1,"Illegal value was set in setCommandPageModeBegin.");
        }
    }

    /**
     * 印字モード設定コマンドの変換を行う。<BR>
     * @param iDensity  印字モード<BR>
     * <TABLE border="1" cellspacing="1" cellpadding="1">
     * 		<TR><TD>NORMAL</TD><TD>0</TD><TD></TD></TR>
     * 		<TR><TD>HALF_DOT</TD><TD>1</TD><TD></TD></TR>
     * </TABLE>
     * @return		作成されたコマンド
     */
    public byte[] getCommandPageModeBigin(int iDensity)
    {
        byte   [] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        // The stored string is emitted as it is, with no check against a literal; an unset or
        // unknown density yields either the empty initial string or an empty array.
        switch (iDensity) {
            case 0:
                objByteArray.append(m_strPageModeBeginNormal);
                abyCommand = objByteArray.getBytes();
                break;
            case 1:
                objByteArray.append(m_strPageModeBeginHalfDot);
                abyCommand = objByteArray.getBytes();
                break;
        }
        return abyCommand;
    }

    /**
     * 印字データのクリアコマンドを変更する。<BR>
     * @param  strNewCommand 	設定する印字データのクリアコマンド<BR>
     * @exception IllegalParameterException 設定コマンドが不正な場合に発生する。
     */
    public void setCommandPageModeClear(String strNewCommand) throws IllegalParameterException
    {
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        // The field is cleared before validation, so a failed call does not keep the old clear
        // command.
        m_strPageModeClear = "";
        if(strNewCommand.equals("") || strNewCommand.equals("")) {
            m_strPageModeClear = strNewCommand;
        } else {
            throw new IllegalParameterException(-1,"Illegal value was set in setCommandPageModeClear.");
        }
    }

    /**
     * 印字データのクリアコマンドの変換を行う。<BR>
     * @return		作成されたコマンド
     */
    public byte[] getCommandPageModeClear()
    {
        byte   [] abyCommand = new byte[0];
        // When the stored command matches, a fixed one-byte array holding 24 is returned instead
        // of the stored string's bytes.
        if(m_strPageModeClear.equals("")) {
            abyCommand = new byte[1];
            abyCommand[0] = (byte)24;
        }
        return abyCommand;
    }

    /**
     * 印字方向指定コマンドを変更する。<BR>
     * @param strNewCommand 	設定する印字方向指定コマンド<BR>
     * @exception IllegalParameterException 設定コマンドが不正な場合に発生する。
     */
    public void setCommandPageModePrintDirection(String strNewCommand) throws IllegalParameterException
    {
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        // bError starts true and is lowered only when the string is accepted, so any other string
        // throws and leaves the field unchanged.
        boolean bError = true;
        if((strNewCommand.equals("") || strNewCommand.equals("")) ) {
            m_strPageModePrintDirection = strNewCommand;
            bError = false;
        }

        if (bError) {
            throw new IllegalParameterException(-1,"Illegal value was set in setCommandPageModePrintDirection.");
        }
    }
    /**
     * 印字方向指定コマンドを変換を行う。<BR>
     * @param iDirection 	設定する回転方向をコマンドで指定する。<BR>
     * <TABLE border="1" cellspacing="1" cellpadding="1">
     * 		<TR><TD>1(0x0001)</TD><TD>右方向への印字を設定する。</TD></TR>
     * 		<TR><TD>2(0x0002)</TD><TD>左方向への印字を設定する。</TD></TR>
     * 		<TR><TD>3(0x0003)</TD><TD>上方向への印字を設定する。</TD></TR>
     * 		<TR><TD>4(0x0004)</TD><TD>下方向への印字を設定する。</TD></TR>
     * </TABLE>
     * @return		作成されたコマンド
     */
    public byte[] getCommandPageModePrintDirection(int iDirection)
    {
        byte   [] abyCommand = new byte[0];
        byte byParam = 0;
        ByteArray objByteArray = new ByteArray();

        // The API directions 1..4 map to parameter bytes 0..3, one less than the input; for
        // example 3 becomes 2.
        switch (iDirection) {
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
            // An unknown direction returns an empty array at once, so no partial command is built.
            default:
                return abyCommand;
        }

        // Unlike most getters, this one has no stored-command check, so the prefix is always the
        // current field followed by the single parameter byte.
        objByteArray.append(m_strPageModePrintDirection);
        objByteArray.append(byParam);
        abyCommand = objByteArray.getBytes();
        return abyCommand;
    }

    /**
     * 印字領域指定コマンドの変更をする。<BR>
     * @param strNewCommand 	設定する印字領域指定コマンド<BR>
     * @exception IllegalParameterException 設定コマンドが不正な場合に発生する。
     */
    public void setCommandPageModePrintArea(String strNewCommand) throws IllegalParameterException
    {
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        // A rejected string throws without changing m_strPageModePrintArea, because the field is
        // assigned only on success.
        boolean bError = true;
        if(strNewCommand.equals("") || strNewCommand.equals("")) {
            m_strPageModePrintArea = strNewCommand;
            bError = false;
        }
        if (bError) {
            throw new IllegalParameterException(-1,"Illegal value was set in setCommandPageModePrintArea.");
        }
    }

    /**
     * 印字領域指定コマンドの変換を行う。<BR>
     * @param objArea 設定するエリア
     * @return		作成されたコマンド
     */
    public byte[] getCommandPageModePrintArea(Rectangle objArea)
    {
            byte[] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();
        int iXHighByte      = 0;
        int iXLowByte       = 0;
        int iYHighByte      = 0;
        int iYLowByte       = 0;
        int iWidthHighByte  = 0;
        int iWidthLowByte   = 0;
        int iHeightHighByte = 0;
        int iHeightLowByte  = 0;

        // A null area returns an empty array instead of failing on the field access below.
        if(objArea == null || (objArea instanceof Rectangle) == false ) {
            return abyCommand;
        }
        // Each of x, y, width and height must fit in 0..65535, so that value / 256 stays a single
        // byte; any value outside that range returns an empty array.
        if((objArea.x      < 0) || (objArea.x      > 65535) ||
                (objArea.y      < 0) || (objArea.y      > 65535) ||
                (objArea.width  < 0) || (objArea.width  > 65535) ||
                (objArea.height < 0) || (objArea.height > 65535)) {
            return abyCommand;
        }

        // x = 300 gives high 1 and low 44; width = 65535 gives high 255 and low 255.
        iXHighByte      = objArea.x / 256;
        iXLowByte       = objArea.x % 256;
        iYHighByte      = objArea.y / 256;
        iYLowByte       = objArea.y % 256;
        iWidthHighByte  = objArea.width / 256;
        iWidthLowByte   = objArea.width % 256;
        iHeightHighByte = objArea.height / 256;
        iHeightLowByte  = objArea.height % 256;
        // The order is prefix, then x, y, width and height, each as a low/high pair, which makes 8
        // parameter bytes after the prefix.
        objByteArray.append(m_strPageModePrintArea);
        objByteArray.append(iXLowByte);
        objByteArray.append(iXHighByte);

        objByteArray.append(iYLowByte);
        objByteArray.append(iYHighByte);

        objByteArray.append(iWidthLowByte );
        objByteArray.append(iWidthHighByte);
        objByteArray.append(iHeightLowByte);
        objByteArray.append(iHeightHighByte);

        abyCommand = objByteArray.getBytes();
        return abyCommand;
    }

    /**
     * 印字コマンドの変更をする。<BR>
     * @param strNewCommand 	設定する印字コマンド
     * @exception IllegalParameterException 設定コマンドが不正な場合に発生する。
     */
    public void setCommandPagePrint(String strNewCommand) throws IllegalParameterException
    {
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        // The only accepted non-empty value here is "\f", and the field is cleared first so a
        // rejected value does not survive.
        m_strPagePrint = "";
        if(strNewCommand.equals("") || strNewCommand.equals("\f")) {
            m_strPagePrint = strNewCommand;
        } else {
            throw new IllegalParameterException(-1,"Illegal value was set in setCommandPagePrint.");
        }
    }

    /**
     * 印字コマンドの変換を行う。<BR>
     * @return		作成されたコマンド
     */
    public byte[] getCommandPagePrint()
    {
        byte   [] abyCommand = new byte[0];
        // When "\f" is stored, the single byte 12 is returned, which is the char code of '\f' in
        // Java.
        if(m_strPagePrint.equals("\f")) {
            abyCommand = new byte[1];
            abyCommand[0] = (byte)12;
        }
        return abyCommand;
    }

    /**
     * 上下反転コマンドを変更する。<BR>
     * @param strNewCommand 	設定する上下反転コマンド<BR>
     * @exception IllegalParameterException 設定コマンドが不正な場合に発生する。
     */
    public void setCommandUpsideDown(String strNewCommand) throws IllegalParameterException
    {
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        // The field is cleared before validation, so a failed call does not keep the previous
        // command.
        m_strUpsideDown = "";
        if((strNewCommand.equals("") || strNewCommand.equals("")) ) {
            m_strUpsideDown = strNewCommand;
        } else {
            throw new IllegalParameterException(-1,"Illegal value was set in setCommandUpsideDown.");
        }
    }

    /**
     * 上下反転コマンドの変換を行う。<BR>
     * @param bUpsideDown 反転するか否か
     * @return		作成されたコマンド
     */
    public byte[] getCommandUpsideDown(boolean bUpsideDown)
    {
        byte   [] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        if(m_strUpsideDown.equals("")) {
            // The flag byte is 1 when reversing and 0 otherwise, and it is appended after the
            // stored command prefix.
            byte byUpsideDown = 0;
            if(bUpsideDown == true) {
                byUpsideDown = 0x01;
            }
            objByteArray.append(m_strUpsideDown);
            objByteArray.append(byUpsideDown);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

    /**
     * 印字, クリアコマンドを変更する。<BR>
     * @param strNewCommand 	設定する印字, クリアコマンド<BR>
     * @exception IllegalParameterException 設定コマンドが不正な場合に発生する。
     */
    public void setCommandPageCancel(String strNewCommand) throws IllegalParameterException
    {
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        // Three literals are accepted, and the stored one decides which branch
        // getCommandPageCancel takes.
        m_strPageCancel = "";
        if(strNewCommand.equals("") || strNewCommand.equals("")
                || strNewCommand.equals("")) {
            m_strPageCancel = strNewCommand;
        } else {
            throw new IllegalParameterException(-1,"Illegal value was set in setCommandPageCancel.");
        }
    }

    /**
     * 印字, クリアコマンドの変換を行う。<BR>
     * @return		作成されたコマンド
     */
    public byte[] getCommandPageCancel()
    {
        byte   [] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        // The first matching literal emits only the stored command, while the second emits the
        // command, an extra string and "\f".
        if(m_strPageCancel.equals("")) {
            objByteArray.append(m_strPageCancel);
            abyCommand = objByteArray.getBytes();
        } else if (m_strPageCancel.equals("")) {
            objByteArray.append(m_strPageCancel);
            objByteArray.append("");
            objByteArray.append("\f");
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

    /**
     * 灰色部の設定コマンドを変更する。<BR>
     * @param strNewCommand 	設定コマンド<BR>
     * @exception IllegalParameterException 設定コマンドが不正な場合に発生する。
     */
    public void setCommandPagePrintableAreaSize(String strNewCommand) throws IllegalParameterException
    {
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        // The field is cleared before validation, so a rejected command does not stay in effect.
        m_strPagePrintableAreaSize = "";
        if(strNewCommand.equals("") || strNewCommand.equals("")) {
            m_strPagePrintableAreaSize = strNewCommand;
        } else {
            throw new IllegalParameterException(-1,"Illegal value was set in setCommandPagePrintableAreaSize.");
        }
    }

    /**
     * 灰色部の設定コマンドの変換を行う。<BR>
     * @param  iWidth   印刷部の横幅
     * @param  iHeight  印刷部の縦幅
     * @param  iOffset  画像再印刷の際のオフセット
     * @param  iColor   印刷部の色指定
     * @return     作成されたコマンド
     */
    public byte[] getCommandPagePrintableAreaSize(int iWidth,int iHeight,int iOffset, int iColor)
    {
        byte   [] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();
        int iWidthHigh = 0;
        int iWidthLow  = 0;
        int iHeightHigh = 0;
        int iHeightLow  = 0;
        int iOffsetHigh = 0;
        int iOffsetLow  = 0;

        if(m_strPagePrintableAreaSize.equals("")) {
            // Width and height must be 1..65535, the offset 0..65535 and the color 1..3; any value
            // outside these ranges gives an empty array.
            if((iWidth > 65535) || (iWidth < 1) || (iHeight > 65535)
                    || (iHeight < 1) || (iOffset > 65535) || (iOffset < 0) || (iColor > 3) || (iColor < 1) ) {
                return abyCommand;
            }
            // Width 512 gives high 2 and low 0, and offset 10 gives high 0 and low 10.
            iWidthHigh = iWidth / 256;
            iWidthLow  = iWidth % 256;
            iHeightHigh = iHeight / 256;
            iHeightLow  = iHeight % 256;
            iOffsetHigh = iOffset / 256;
            iOffsetLow  = iOffset % 256;

            objByteArray.append(m_strPagePrintableAreaSize);
            objByteArray.append(iWidthLow);
            objByteArray.append(iWidthHigh);
            objByteArray.append(iHeightLow);
            objByteArray.append(iHeightHigh);
            objByteArray.append(iOffsetLow);
            objByteArray.append(iOffsetHigh);
            // The color is appended as one value with no low/high split, because its range 1..3
            // fits in a single byte.
            objByteArray.append(iColor);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

}
