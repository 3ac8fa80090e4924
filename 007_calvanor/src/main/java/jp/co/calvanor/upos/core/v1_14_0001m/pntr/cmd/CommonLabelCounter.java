/*
 * Builds label counter printer commands from four prefixes supplied at setup: print format,
 * counter mode, print and counter value. Each setter accepts only an empty string or one exact GS
 * sequence, clearing the field first so a rejected value leaves it empty. Each getter returns an
 * empty array unless its prefix is stored and every argument is in range. It then appends the
 * prefix and its parameters to a fresh ByteArray.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>Title: CommonLabelCounter</p>
 * <p>Description: EPSON に依存しないラベルカウンタマンドutil.java</p>
 */
public class CommonLabelCounter
{
    // --------------------------------------------------------------------
    // protected メンバ変数
    // --------------------------------------------------------------------
    protected String    m_strCounterFormat = "";            // カウンタ印字方法設定コマンド
    protected String    m_strCounterMode = "";              // カウンタモード設定コマンド
    protected String    m_strCounterPrint = "";             // カウンタ印字コマンド
    /**
     * An empty field turns the matching getter into a no-op that returns zero bytes.
     */
    protected String    m_strCounterValue = "";             // カウンタ設定コマンド

    // --------------------------------------------------------------------
    // public メソッド
    // --------------------------------------------------------------------
    /** コマンド修得 */
    public void setCommandCounterFormat(String strNewCommand) throws IllegalParameterException
    {
        // Null is treated as empty and disables the command instead of failing.
        String strSendCode = strNewCommand==null? "": strNewCommand;
        m_strCounterFormat = "";

        if (!strSendCode.equals("") && !strSendCode.equals("\u001DC0")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCounterFormat.");
        }
        m_strCounterFormat = strSendCode;
    }

    /**
     * コマンド生成
     * @param iColumn 0, 1, 2, 3, 4, 5 (カウンタの桁数)
     * @param iFormat 0:空白, 1:0前詰, 2:0後詰
     */
    public byte[] getCommandCounterFormat(int iColumn, int iFormat)
    {
        byte abyCommand[] = new byte[0];

        ByteArray   objByteArray = new ByteArray();

        if (m_strCounterFormat.equals("\u001DC0")) {
            byte byFormat = 0;

            // A column count outside 0 to 5 gives no bytes rather than an exception.
            if (iColumn < 0 || iColumn > 5) {
                // カウンタの桁数 0〜5
                return abyCommand;
            }

            // The format value maps one to one onto the byte, so the switch only filters out
            // values other than 0, 1 and 2.
            switch (iFormat) {
                case 0:     // 空白
                    byFormat = 0x00;
                    break;
                case 1:     // 0 前詰
                    byFormat = 0x01;
                    break;
                case 2:     // 0 後詰
                    byFormat = 0x02;
                    break;
                default:
                    return abyCommand;
            }

            // コマンド作成
            objByteArray.append(m_strCounterFormat);

            // カウンタの桁数
            objByteArray.append(iColumn);

            // フォーマット
            objByteArray.append(byFormat);

            // The result is the GS C 0 prefix, the column count through ByteArray.append(int) and
            // the format byte; column 3 with format 1 gives GS C 0, then 3, then 0x01.
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

    /** コマンド修得 */
    public void setCommandCounterMode(String strNewCommand) throws IllegalParameterException
    {
        String strSendCode = strNewCommand==null? "": strNewCommand;
        m_strCounterMode = "";

        if (!strSendCode.equals("") && !strSendCode.equals("\u001DC;")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCounterMode.");
        }
        m_strCounterMode = strSendCode;
    }

    /**
     * コマンド生成
     * @param iRangeStart カウントmod範囲始点
     * @param iRangeEnd カウントmod範囲終点
     * @param iStep カウントStep
     * @param iRepeat カウントRepeat
     * @param iValue カウント初期値
     */
    public byte[] getCommandCounterMode(int iRangeStart, int iRangeEnd, int iStep, int iRepeat, int iValue)
    {
        byte abyCommand[] = new byte[0];

        ByteArray   objByteArray = new ByteArray();

        // Every parameter is range checked before anything is appended, so one bad value yields an
        // empty array with no partial command.
        if (m_strCounterMode.equals("\u001DC;")) {
            // The range start and end are checked separately; nothing here requires the start to
            // be below the end.
            if (iRangeStart < 0 || iRangeStart > 0xFFFF) {
                // カウントmod範囲始点 0x0000〜0xFFFF
                return abyCommand;
            }

            if (iRangeEnd < 0 || iRangeEnd > 0xFFFF) {
                // カウントmod範囲終点 0x0000〜0xFFFF
                return abyCommand;
            }

            if (iStep < 0 || iStep > 0xFF) {
                // カウントStep 0〜0xFF
                return abyCommand;
            }

            if (iRepeat < 0 || iRepeat > 0xFF) {
                // カウントRepeat 0〜0xFF
                return abyCommand;
            }

            if (iValue < 0 || iValue > 0xFFFF) {
                // カウント初期値 0〜0xFFFF
                return abyCommand;
            }

            // コマンド作成
            objByteArray.append(m_strCounterMode);

            // パラメータ

            // カウントmod範囲始点
            objByteArray.append(Integer.toString(iRangeStart));
            // Unlike the other counter commands, mode parameters are written as decimal text, each
            // ended by a semicolon; arguments 1, 100, 1, 1, 1 give the prefix followed by
            // "1;100;1;1;1;".
            objByteArray.append(";");

            // カウントmod範囲終点
            objByteArray.append(Integer.toString(iRangeEnd));
            objByteArray.append(";");

            // カウントStep
            objByteArray.append(Integer.toString(iStep));
            objByteArray.append(";");

            // カウントRepeat
            objByteArray.append(Integer.toString(iRepeat));
            objByteArray.append(";");

            // カウント初期値
            objByteArray.append(Integer.toString(iValue));
            objByteArray.append(";");

            // The length of a successful result depends on how many digits each of the five values
            // has.
            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }


    /** コマンド修得 */
    public void setCommandCounterPrint(String strNewCommand) throws IllegalParameterException
    {
        String strSendCode = strNewCommand==null? "": strNewCommand;
        m_strCounterPrint = "";

        if (!strSendCode.equals("") && !strSendCode.equals("\u001Dc")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCounterPrint.");
        }
        m_strCounterPrint = strSendCode;
    }

    /** コマンド生成 */
    public byte[] getCommandCounterPrint()
    {
        byte abyCommand[] = new byte[0];

        ByteArray   objByteArray = new ByteArray();

        // The print command takes no parameters, so the output is just the stored prefix.
        if (m_strCounterPrint.equals("\u001Dc")) {
            objByteArray.append(m_strCounterPrint);

            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }


    /** コマンド修得 */
    public void setCommandCounterValue(String strNewCommand) throws IllegalParameterException
    {
        String strSendCode = strNewCommand==null? "": strNewCommand;
        m_strCounterValue = "";

        if (!strSendCode.equals("") && !strSendCode.equals("\u001DC2")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCounterValue.");
        }
        m_strCounterValue = strSendCode;
    }

    /**
     * コマンド生成
     * @param iCount 0〜0xFFFF
     */
    public byte[] getCommandCounterValue(int iCount)
    {
        // Returns an empty array when the GS C 2 prefix is not stored or the count is out of
        // range.
        byte abyCommand[] = new byte[0];

        ByteArray   objByteArray = new ByteArray();

        if (m_strCounterValue.equals("\u001DC2")) {
            // The count must fit in two bytes because it is split into a low and a high byte
            // below.
            if (iCount < 0 || iCount > 0xFFFF) {
                // カウント値 0〜0xFFFF
                return abyCommand;
            }

            // コマンド作成
            objByteArray.append(m_strCounterValue);

            int iLow = 0;
            int iHigh = 0;

            // Low byte first: a count of 300 gives low 44 and high 1, written in that order.
            iLow = iCount % 256;
            iHigh = iCount / 256;

            // カウント値下位バイト
            objByteArray.append(iLow);

            // カウント値上位バイト
            objByteArray.append(iHigh);

            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }
}
