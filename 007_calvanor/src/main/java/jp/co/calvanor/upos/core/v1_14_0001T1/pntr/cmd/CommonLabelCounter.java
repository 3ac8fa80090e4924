/*
 * Builds the byte sequences for four label counter commands: counter width and format, counter
 * mode with its range, step, repeat and current value, counter print, and counter value. Each
 * protected field holds a command prefix. Its setter accepts only one fixed literal or empty, and
 * the paired getter emits bytes only when the field equals that literal. So a field left empty by
 * the constructor or by a setter turns the command off, and the getter returns a zero-length
 * array. Getters check their numeric arguments and answer out-of-range input with that same empty
 * array instead of throwing, so a caller cannot tell a disabled command from a rejected argument.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * ラベルカウンタコマンドクラス。<br>
 * ※Adapterクラス用のコマンドメンバーを持つクラス
 *
 *     カウンタ開始値は unsigned short とする。
 *     カウンタインクリメント値は unsigned char とする。
 *     カウンタ繰返し回数は unsigned char とする。
 *     カウンタ現在値は unsigned short とする。
 */
public class CommonLabelCounter {
    /* ======================================================================== *
     * メンバー変数定義																																									*
     * ======================================================================== */
    /**
     * カウンタの幅を設定するコマンド
     */
    protected String m_strCounterFormat;
    /**
     * カウンタモードを有効にするコマンド
     */
    protected String m_strCounterMode;
    /**
     * カウンタの印字を設定するコマンド
     */
    protected String m_strCounterPrint;
    /**
     * カウンタの値を設定するコマンド
     */
    protected String m_strCounterValue;

    /* ======================================================================== *
     * コンストラクタ																																										*
     * ======================================================================== */
    /**
     * コンストラクタ。<br>
     * 本クラスのインスタンスを生成し、 初期化を行う。<br>
     */
    public CommonLabelCounter() {
        // Every command starts disabled, and each getter returns an empty array until its setter
        // stores the matching literal.
        m_strCounterFormat = "";
        m_strCounterMode = "";
        m_strCounterPrint = "";
        m_strCounterValue = "";
    }

    /* ======================================================================== *
     * メンバー関数																																										*
     * ======================================================================== */
    /**
     * カウンタの幅を設定するコマンドを設定する。<br>
     *
     * @param strNewCommand カウンタの幅を設定するコマンド <br>
     *               下記の値が使用可能。<br>
     *               "\u001dC0"　<br>
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException
     */
    public void setCommandCounterFormat(String strNewCommand) throws IllegalParameterException{
        // Null is treated as empty, which is an accepted value that disables the command.
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        // The field is cleared before validation so that a rejected value leaves the command
        // disabled rather than keeping the previously stored prefix; every setter in this class
        // follows the same order.
        m_strCounterFormat = "";
        if (!strNewCommand.equals("\u001dC0") &&
               !strNewCommand.equals("")) {
            throw new IllegalParameterException(
                  -1, "Illegal value was set in setCommandCounterFormat.");
        }
        m_strCounterFormat = strNewCommand;
    }

    /**
     * カウンタの幅を設定するコマンドを返す。<br>
     *
     * @param iColumn  カウンタの幅
     * @param iFormat  カウンタのフォーマット
     * @return カウンタの幅を設定するコマンド
     */
    public byte[] getCommandCounterFormat(int iColumn, int iFormat) {
        byte[] abyCommand = new byte[]{};
        ByteArray objByteArray = new ByteArray();

        byte byFormat = 0;
        //コマンドの設定が存在する場合のみ設定する。
        if (m_strCounterFormat.equals("\u001dC0")) {
            // Check available column
            //カウンタの幅
            if (iColumn < 0 || iColumn > 5) {
                // A width outside 0 to 5 yields an empty array, so no partial command is emitted.
                return abyCommand;
            }
            // Set available format
            switch (iFormat) {
                // Only formats 0, 1 and 2 pass, each mapping to the byte of the same value; any
                // other value returns the empty array.
                case 0x00:
                    byFormat = (byte)0x00;
                    break;
                case 0x01:
                    byFormat = (byte)0x01;
                    break;
                case 0x02:
                    byFormat = (byte)0x02;
                    break;
                default:
                    return abyCommand;
            }
            // Output is the prefix, then iColumn through ByteArray's int append, then the format
            // through its byte append; for example, width 3 and format 1 give the prefix followed
            // by 3 and 1.
            objByteArray.append(m_strCounterFormat);
            objByteArray.append(iColumn);
            objByteArray.append(byFormat);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

    /**
     * カウンタモードを有効にするコマンドを設定する。<br>
     *
     * @param strNewCommand カウンタモードを有効にするコマンド <br>
     *               下記の値が使用可能。<br>
     *               "\u001dC;"　<br>
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException
     */
    public void setCommandCounterMode(String strNewCommand) throws IllegalParameterException{
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        m_strCounterMode = "";
        if (!strNewCommand.equals("\u001dC;") &&
               !strNewCommand.equals("")) {
            throw new IllegalParameterException(
                  -1, "Illegal value was set in setCommandCounterMode.");
        }
        m_strCounterMode = strNewCommand;
    }

    /**
     * カウンタモードを有効にするコマンドを返す。<br>
     *
     * @param iRangeStart カウンタの開始値。<br>
     * @param iRangeEnd カウンタの終了値。<br>
     * @param iStep カウンタのインクリメント値(0～255)。<br>
     * @param iRepeat カウンタのインクリメントごとの繰返し回数(0～255)。<br>
     * @param iValue  カウンタの現在値(0～65535)。<br>
     * @return カウンタモードを有効にするコマンド
     */
    public byte[] getCommandCounterMode(int iRangeStart, int iRangeEnd, int iStep, int iRepeat, int iValue){
        byte[] abyCommand = new byte[]{};
        ByteArray objByteArray = new ByteArray();

        // All five arguments are range-checked before anything is appended, so a single bad value
        // returns an empty array instead of a truncated command.
        if (m_strCounterMode.equals("\u001dC;")) {
            // Check available iRangeStart value 開始値
            if (iRangeStart < 0 || iRangeStart > 65535) {
                return abyCommand;
            }
            // Check available iRangeEnd value  終了値
            if (iRangeEnd < 0 || iRangeEnd > 65535) {
                return abyCommand;
            }
            // Check available iStep value カウンタのインクリメント値
            if (iStep < 0 || iStep > 255) {
                return abyCommand;
            }
            // Check available iRepeate value カウンタのインクリメントごとの繰り返し回数
            if (iRepeat < 0 || iRepeat > 255) {
                return abyCommand;
            }
            // Check available iValue value カウンタの現在値:0～65535
            if (iValue < 0 || iValue > 65535) {
                return abyCommand;
            }
            // Unlike the other counter commands, these numbers are written as decimal ASCII text,
            // each followed by ';'; for example, start 1, end 100, step 1, repeat 2 and value 5
            // give the prefix then "1;100;1;2;5;".
            objByteArray.append(m_strCounterMode);
            // カウンタの開始値:0～65535)：ASCII
            objByteArray.append(Integer.toString(iRangeStart));
            objByteArray.append(";");
            // カウンタの終了値:0～65535)：ASCII
            objByteArray.append(Integer.toString(iRangeEnd));
            objByteArray.append(";");
            //カウンタのインクリメント値:0～255)：ASCII
            objByteArray.append(Integer.toString(iStep));
            objByteArray.append(";");
            //カウンタのインクリメントごとの繰り返し回数:0～255)：ASCII
            objByteArray.append(Integer.toString(iRepeat));
            objByteArray.append(";");
            //カウンタの現在値:0～65535：ASCII
            objByteArray.append(Integer.toString(iValue));
            objByteArray.append(";");
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

    /**
     * カウンタの印字を設定するコマンドを設定する。<br>
     *
     * @param strNewCommand カウンタの印字を設定するコマンド <br>
     *               下記の値が使用可能。<br>
     *               "\u001dc"　<br>
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException
     */
    public void setCommandCounterPrint(String strNewCommand) throws IllegalParameterException{
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        m_strCounterPrint = "";
        if (!strNewCommand.equals("\u001dc") &&
               !strNewCommand.equals("")) {
            throw new IllegalParameterException(
                  -1, "Illegal value was set in setCommandCounterPrint.");
        }
        m_strCounterPrint = strNewCommand;
    }

    /**
     * カウンタの印字を行うコマンドを返す。<br>
     *
     * @return カウンタの印字を行うコマンド
     */
    public byte[] getCommandCounterPrint() {
        // Takes no arguments: the command is the stored prefix alone, or nothing when disabled.
        byte[] abyCommand = new byte[]{};
        ByteArray objByteArray = new ByteArray();
        //コマンドの設定が存在する場合のみ設定する。
        if (m_strCounterPrint.equals("\u001dc")) {
            objByteArray.append(m_strCounterPrint);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

    /**
     * カウンタの値を設定するコマンドを設定する。<br>
     *
     * @param strNewCommand カウンタの値を設定するコマンド <br>
     *               下記の値が使用可能。<br>
     *               "\u001dC2"　<br>
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException
     */
    public void setCommandCounterValue(String strNewCommand) throws IllegalParameterException{
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        m_strCounterValue = "";
        // Accepts only the value-setting literal or empty; any other string throws with code -1
        // after the field has already been cleared.
        if (!strNewCommand.equals("\u001dC2") &&
               !strNewCommand.equals("")) {
            throw new IllegalParameterException(
                  -1, "Illegal value was set in setCommandCounterValue.");
        }
        m_strCounterValue = strNewCommand;
    }

    /**
     * カウンタの値を設定するコマンドを返す。<br>
     *
     * @param iCount  カウンタ値0-65535
     * @return カウンタの値を設定するコマンド
     */
    public byte[] getCommandCounterValue(int iCount) {
        byte[] abyCommand = new byte[]{};
        ByteArray objByteArray = new ByteArray();
        // These initial values are never emitted, because both are overwritten before use and the
        // early returns leave them unused.
        int iLow = 1;
        int iHigh = 1;
        //コマンドの設定が存在する場合のみ設定する。
        if (m_strCounterValue.equals("\u001dC2")) {
            // Check available count value
            if (iCount < 0 || iCount > 65535) {
                // Rejecting values above 65535 keeps iHigh within 0 to 255, so each part fits in
                // one byte.
                return abyCommand;
            }

            objByteArray.append(m_strCounterValue);
            // カウンタ値0～65535 (下位バイト、上位バイトの順)
            iLow = iCount % 256;
            iHigh = iCount / 256;
            // The low byte is appended before the high byte: 1000 gives 1000 % 256 = 232 then 1000
            // / 256 = 3, and 65535 gives 255 then 255.
            objByteArray.append(iLow);
            objByteArray.append(iHigh);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }
}
