/*
 * Turns printer-state failures and port-communication failures into JposException objects by
 * mapping their codes to a numeric error code, an extended code and a message. Each public
 * conversion clears the three protected fields and lets a convertErrorCode overload fill them. It
 * then hands them to the four-argument createJposException, which clears them again and refills
 * them through convertErrorCode(int, int, String) before building the exception. Because every
 * public path ends in that three-argument hook, a subclass that overrides it can adjust the final
 * codes for every kind of input. The fields are rewritten on each call, so they hold the outcome
 * of only the latest conversion.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateConst;

import jpos.JposException;

/**
 * ベースオブクラスの UPOS 例外生成クラスの基本機能クラス
 */
public class CommonUPOSExceptionCreator implements BaseUPOSExceptionCreator {

    /** エラーコード */
    protected int m_iErrorCode = 0;
    /** 拡張エラーコード */
    protected int m_iErrorCodeExtended = 0;
    /** メッセージ */
    protected String m_strMessage = "";

    /**
     * PrinterStateException を例外に変換
     * 
     * @param orgException   元の例外
     * @param bAfterQueue    キュー処理後かどうか
     */
    @Override
    public JposException createJposException(PrinterStateException orgException, boolean bAfterQueue) {
        // 初期化
        m_iErrorCode = 0;
        m_iErrorCodeExtended = 0;
        m_strMessage = "";

        JposException objJposException;

        // convertErrorCode reads the code and message from orgException and writes all three
        // fields; a code missing from its table leaves error code -1 and extended code 0, with the
        // original message kept.
        convertErrorCode(orgException);
        // The field values are passed as arguments, so the reset at the start of the four-argument
        // overload does not lose them; that overload then runs the three-argument hook on them.
        objJposException = createJposException(m_iErrorCode, m_iErrorCodeExtended, m_strMessage, orgException);

        return objJposException;
    }

    /**
     * PrinterStateException をステーションに応じて例外に変換
     * 
     * @param orgException   元の例外
     * @param iStationIndex  ステーションのインデックス
     * @param bAfterQueue    キュー処理後かどうか
     */
    @Override
    public JposException createJposException(PrinterStateException orgException, int iStationIndex, boolean bAfterQueue) {
        // 初期化
        m_iErrorCode = 0;
        m_iErrorCodeExtended = 0;
        m_strMessage = "";

        JposException objJposException;

        // Station indexes 5 to 9 get their own mapping; any other index uses the same general
        // table as the two-argument overload.
        convertErrorCode(orgException, iStationIndex);
        objJposException = createJposException(m_iErrorCode, m_iErrorCodeExtended, m_strMessage, orgException);

        return objJposException;
    }

    /**
     * CommControlException を例外に変換
     * 
     * @param orgException   元の例外
     */
    @Override
    public JposException createJposException(CommControlException orgException) {
        // 初期化
        m_iErrorCode = 0;
        m_iErrorCodeExtended = 0;
        m_strMessage = "";

        JposException objJposException;

        // Fills the fields from the communication error table; most codes replace the message with
        // a fixed English text, while 20, 21 and unlisted codes keep the exception's own message.
        convertErrorCode(orgException);
        objJposException = createJposException(m_iErrorCode, m_iErrorCodeExtended, m_strMessage, orgException);

        return objJposException;
    }

    /**
     * JPOSのエラーコードを指定して JposException を生成
     * 
     * @param iErrorCode     エラーコード
     * @param strMessage     メッセージ
     * @param orgException   元の例外
     * @return   JposException
     */
    @Override
    public JposException createJposException(int iErrorCode, String strMessage, Exception orgException) {
        // Delegates with extended code 0, so callers of this overload always get 0 as the extended
        // code unless an override of the hook changes it.
        return createJposException(iErrorCode, 0, strMessage, orgException);
    }

    /**
     * JPOSのエラーコードと拡張エラーコードを指定して JposException を生成
     * 
     * @param iErrorCode     エラーコード
     * @param iErrorCodeExtended   拡張エラーコード
     * @param strMessage     メッセージ
     * @param orgException   元の例外
     * @return   JposException
     */
    @Override
    public JposException createJposException(int iErrorCode, int iErrorCodeExtended, String strMessage, Exception orgException) {
        // 初期化
        m_iErrorCode = 0;
        // Clearing first means that, if an override of the hook leaves a field unset, a value from
        // an earlier conversion cannot reach the new exception.
        m_iErrorCodeExtended = 0;
        m_strMessage = "";

        JposException objJposException;

        // Runs the overridable hook, which in this class copies the arguments unchanged;
        // subclasses may remap them here before the exception is built.
        convertErrorCode(iErrorCode, iErrorCodeExtended, strMessage);
        // Checked after the hook, so a null message from either the caller or an override still
        // ends up as an empty string in the exception.
        if (m_strMessage == null) {
            m_strMessage = "";
        }
        // The constructor that takes a cause is used only when one exists, so a null orgException
        // yields an exception with no attached original.
        if (orgException != null) {
            objJposException = new JposException(m_iErrorCode, m_iErrorCodeExtended, m_strMessage, orgException);
        } else {
            objJposException = new JposException(m_iErrorCode, m_iErrorCodeExtended, m_strMessage);
        }

        return objJposException;
    }

    /**
     * ステーションに応じてエラーコードの変換を行う
     * 
     * @param orgException   元の例外
     * @param iStationIndex  ステーションのインデックス
     */
    protected void convertErrorCode(PrinterStateException orgException, int iStationIndex)
    {
        int iOrgErrorCode;
        int iOrgErrorCodeExtended;
        // Read once per call; in the version-dependent cases below, the string "true" selects the
        // first code and any other value selects the second, usually 108 versus 111.
        String ver_info = CommonProperties.getUposVersion();

        // Only indexes 5 through 9 take this branch; index 9 reuses the general table and then
        // remaps its result, while indexes 5 to 8 use a separate table.
        if((iStationIndex == 5) || (iStationIndex == 6) || (iStationIndex == 7) || (iStationIndex == 8) || (iStationIndex == 9))
        {
            if(iStationIndex == 9)
            {
                // For index 9 the general table runs first and its result is then narrowed: 114
                // and 108 both become 111 with the extended code kept, so code 201 ends as 111/201
                // and code 0 as 111/0.
                convertErrorCode(orgException);
                if (m_iErrorCode == 114) {
                    m_iErrorCode = 111;
                }
                if (m_iErrorCode == 108) {
                    m_iErrorCode = 111;
                }

                // The comparison is exact and relies on m_strMessage having been copied from
                // orgException by the general table; only on a match is the extended code also
                // replaced, giving 111/1024.
                if (m_iErrorCode == 106 &&
                    "Waiting for the completion of a form removal.".equals(m_strMessage)) {
                    m_iErrorCode = 111;
                    m_iErrorCodeExtended = 1024;
                }
            }
            else
            {
                // Indexes 5 to 8 repeat the general table with three differences: codes 201 to
                // 216, 5002 and 1022 depend on the version setting instead of giving a fixed code,
                // and 5014 is not listed, so it falls to the default.
                iOrgErrorCode = orgException.getErrorCode();
                iOrgErrorCodeExtended = orgException.getErrorCodeExtended();
                m_strMessage  = orgException.getMessage();

                switch (iOrgErrorCode) {
                case 0:
                    m_iErrorCode = 108;
                    m_iErrorCodeExtended = 0;
                    break;
                case 1:
                    m_iErrorCode = 106;
                    m_iErrorCodeExtended = 1005;
                    break;
                case 3:
                    m_iErrorCode = 113;
                    m_iErrorCodeExtended = 0;
                    break;
                case 108:
                    m_iErrorCode = 108;
                    m_iErrorCodeExtended = 0;
                    break;
                case 201:
                    // Index 6 differs for code 201: the result is 114 when the setting is "true"
                    // and 111 otherwise, and the extended code is 208 rather than 201; the break
                    // inside the if keeps the generic 201 path below from overwriting it.
                    if(iStationIndex == 6)
                    {
                        if(ver_info.equals("true")){
                            m_iErrorCode = 114;
                        } else {
                            m_iErrorCode = 111;
                        }
                        m_iErrorCodeExtended = 208;
                        break;
                    }
                    // For indexes 5, 7 and 8 the same code gives 108 with "true" and 111
                    // otherwise, with extended code 201; for example, index 5 with any other
                    // setting yields 111/201.
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 201;
                    break;
                case 202:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 202;
                    break;
                case 203:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 203;
                    break;
                case 204:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 204;
                    break;
                case 208:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 208;
                    break;
                case 209:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 209;
                    break;
                case 210:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 210;
                    break;
                case 211:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 211;
                    break;
                case 212:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 212;
                    break;
                case 213:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 213;
                    break;
                case 214:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 214;
                    break;
                case 215:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 215;
                    break;
                case 216:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 216;
                    break;
                case 1022:
                    // Unlike the general table, which always gives 106/5005, this table gives 111
                    // with extended code 5005 unless the setting is "true".
                    if(ver_info.equals("true")){
                        m_iErrorCode = 106;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 5005;
                    break;
                case 1023:
                    m_iErrorCode = 106;
                    m_iErrorCodeExtended = 5006;
                    break;
                case 1024:
                    m_iErrorCode = 108;
                    m_iErrorCodeExtended = 5007;
                    break;
                case 1027:
                    m_iErrorCode = 108;
                    m_iErrorCodeExtended = 5012;
                    break;
                // These three cases use named constants from PrinterStateConst, so their values
                // must not equal any literal case in this switch, or the class will not compile.
                case PrinterStateConst.PTR_STATE_POWER_OFF:
                    m_iErrorCode = 107;
                    m_iErrorCodeExtended = 5008;
                    break;
                case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
                    m_iErrorCode = 108;
                    m_iErrorCodeExtended = 0;
                    break;
                case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
                    m_iErrorCode = 108;
                    m_iErrorCodeExtended = 5009;
                    break;
                case 5001:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 5001;
                    break;
                case 5002:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 5002;
                    break;
                case 5003:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 5003;
                    break;
                case 5004:
                    if(ver_info.equals("true")){
                        m_iErrorCode = 108;
                    } else {
                        m_iErrorCode = 111;
                    }
                    m_iErrorCodeExtended = 5004;
                    break;
                case 5010:
                    m_iErrorCode = 108;
                    m_iErrorCodeExtended = 5010;
                    break;
                case 5011:
                    m_iErrorCode = 108;
                    m_iErrorCodeExtended = 5011;
                    break;
                case 5013:
                    m_iErrorCode = 108;
                    m_iErrorCodeExtended = 5013;
                    break;
                default:
                    // Unlisted codes, including 5014 here, give -1 with extended code 0, while the
                    // message stays as copied from orgException.
                    m_iErrorCode = -1;
                    m_iErrorCodeExtended = 0;
                    break;
                }

            }
        }
        else
        {
            // Any other index, including negative ones, uses the general table unchanged.
            convertErrorCode(orgException);
        }
    }

    /**
     * エラーコードの変換を行う
     * 
     * @param orgException   元の例外
     */
    protected void convertErrorCode(PrinterStateException orgException) {
        int iOrgErrorCode;
        int iOrgErrorCodeExtended;
        // Only the 5001, 5003 and 5004 cases of this table consult the setting; every other listed
        // code maps to a fixed pair.
        String ver_info = CommonProperties.getUposVersion();

        // Only the original error code selects the case; the message is copied unchanged, so the
        // resulting exception carries the state exception's own text.
        iOrgErrorCode = orgException.getErrorCode();
        iOrgErrorCodeExtended = orgException.getErrorCodeExtended();
        m_strMessage  = orgException.getMessage();

        switch (iOrgErrorCode) {
        case 0:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 0;
            break;
        // Codes 0 and 108 both give 108 with extended code 0, so after this table the two can no
        // longer be told apart.
        case 1:
            m_iErrorCode = 106;
            m_iErrorCodeExtended = 1005;
            break;
        case 3:
            m_iErrorCode = 113;
            m_iErrorCodeExtended = 0;
            break;
        case 108:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 0;
            break;
        // Each code from 201 to 216 listed here maps to 114 and keeps the original code as the
        // extended code; for example, 209 becomes 114/209.
        case 201:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 201;
            break;
        case 202:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 202;
            break;
        case 203:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 203;
            break;
        case 204:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 204;
            break;
        case 208:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 208;
            break;
        case 209:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 209;
            break;
        case 210:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 210;
            break;
        case 211:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 211;
            break;
        case 212:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 212;
            break;
        case 213:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 213;
            break;
        case 214:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 214;
            break;
        case 215:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 215;
            break;
        case 216:
            m_iErrorCode = 114;
            m_iErrorCodeExtended = 216;
            break;
        // The 10xx codes are moved into the 5xxx extended range; for example, 1024 becomes
        // 108/5007 and 1027 becomes 108/5012.
        case 1022:
            m_iErrorCode = 106;
            m_iErrorCodeExtended = 5005;
            break;
        case 1023:
            m_iErrorCode = 106;
            m_iErrorCodeExtended = 5006;
            break;
        case 1024:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 5007;
            break;
        case 1027:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 5012;
            break;
        case PrinterStateConst.PTR_STATE_POWER_OFF:
            m_iErrorCode = 107;
            m_iErrorCodeExtended = 5008;
            break;
        case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 0;
            break;
        case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 5009;
            break;
        // 5001 gives 108/5001 when the setting is "true" and 111/5001 otherwise, while 5002 below
        // is fixed at 108/5002.
        case 5001:
            if(ver_info.equals("true")){
                m_iErrorCode = 108;
            } else {
                m_iErrorCode = 111;
            }
            m_iErrorCodeExtended = 5001;
            break;
        case 5002:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 5002;
            break;
        case 5003:
            if(ver_info.equals("true")){
                m_iErrorCode = 108;
            } else {
                m_iErrorCode = 111;
            }
            m_iErrorCodeExtended = 5003;
            break;
        case 5004:
            if(ver_info.equals("true")){
                m_iErrorCode = 108;
            } else {
                m_iErrorCode = 111;
            }
            m_iErrorCodeExtended = 5004;
            break;
        case 5010:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 5010;
            break;
        case 5011:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 5011;
            break;
        case 5013:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 5013;
            break;
        case 5014:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 5014;
            break;
        default:
            // Unlisted codes give -1 with extended code 0 and keep the original message.
            m_iErrorCode = -1;
            m_iErrorCodeExtended = 0;
            break;
        }
    }

    /**
     * エラーコードの変換を行う
     * 
     * @param orgException   元の例外
     */
    protected void convertErrorCode(CommControlException orgException) {
        int iOrgErrorCode;

        // Only the error code is read here; the message copied next survives only for codes 20, 21
        // and unlisted ones, since every other case overwrites it with fixed text.
        iOrgErrorCode = orgException.getErrorCode();
        m_strMessage  = orgException.getMessage();

        switch (iOrgErrorCode) {
        case 2:
            m_iErrorCode = 101;
            m_iErrorCodeExtended = 0;
            m_strMessage = "It is not initialized.";
            break;
        case 3:
            m_iErrorCode = 106;
            m_iErrorCodeExtended = 1001;
            m_strMessage = "The port name is illegal. or couldn't be connected to the device.";
            break;
        case 4:
            m_iErrorCode = 103;
            m_iErrorCodeExtended = 0;
            m_strMessage = "The port is not open.";
            break;
        case 5:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 1001;
            m_strMessage = "The port is being used by the other system.";
            break;
        case 6:
            m_iErrorCode = 106;
            m_iErrorCodeExtended = 0;
            m_strMessage = "Failed in the acquisition of the input/output stream.";
            break;
        case 7:
            m_iErrorCode = 104;
            m_iErrorCodeExtended = 0;
            m_strMessage = "The contents of the initialization information class are illegal.";
            break;
        case 8:
            m_iErrorCode = 106;
            m_iErrorCodeExtended = 1004;
            m_strMessage = "Parameter is illegal.";
            break;
        case 9:
            m_iErrorCode = 106;
            m_iErrorCodeExtended = 1003;
            m_strMessage = "The setting is not supported.";
            break;
        case 10:
            m_iErrorCode = 106;
            m_iErrorCodeExtended = 0;
            m_strMessage = "Failed the native method processing.";
            break;
        case 11:
            m_iErrorCode = 106;
            m_iErrorCodeExtended = 1005;
            m_strMessage = "The port is already open.";
            break;
        case 12:
            m_iErrorCode = 107;
            m_iErrorCodeExtended = 0;
            m_strMessage = "The power supply of the device is off.";
            break;
        case 13:
            m_iErrorCode = 108;
            m_iErrorCodeExtended = 0;
            m_strMessage = "The device is busy.";
            break;
        // Codes 20 and 21 both give 106 and keep the exception's own message; they differ only in
        // the extended code, 1005 versus 0.
        case 20:
            m_iErrorCode = 106;
            m_iErrorCodeExtended = 1005;
            m_strMessage = orgException.getMessage();
            break;
        case 21:
            m_iErrorCode = 106;
            m_iErrorCodeExtended = 0;
            m_strMessage = orgException.getMessage();
            break;
        default:
            // Unlisted communication codes give -1 with extended code 0.
            m_iErrorCode = -1;
            m_iErrorCodeExtended = 0;
            break;
        }
    }

    /**
     * 指定されたエラーコード、拡張エラーコード、メッセージをそのまま設定する
     * 
     * @param iErrorCode     エラーコード
     * @param iErrorCodeExtended   拡張エラーコード
     * @param strMessage     メッセージ
     */
    protected void convertErrorCode(int iErrorCode, int iErrorCodeExtended, String strMessage) {
        // This base hook copies its inputs as they are; because every conversion path ends here,
        // an override can remap the final values for all inputs.
        m_iErrorCode = iErrorCode;
        m_iErrorCodeExtended = iErrorCodeExtended;
        m_strMessage = strMessage;
    }

}
