/*
 * Converts errors from the printer state layer (PrinterStateException) and the communication layer
 * (CommControlException) into JposException objects, each with a JavaPOS error code, an extended
 * error code and a message. Each public createJposException overload first clears the three
 * protected fields. It then fills them through the matching convertErrorCode overload and passes
 * their values to the four-argument createJposException, which builds the exception. Because all
 * overloads write and read the same instance fields, calls on one instance must not overlap. Some
 * results depend on whether CommonProperties.getUposVersion() returns "true", and the
 * station-aware overload uses its own table for station indices 5 to 9.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateConst;

import jpos.JposConst;
import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;

/**
 * 共通例外生成クラスです。
 */
public class CommonUPOSExceptionCreator implements BaseUPOSExceptionCreator {

    //========================================================================//
    // インスタンス変数
    //========================================================================//

    /** JavaPOSクラスのエラーコード */
    protected int m_iErrorCode = 0;
    /** JavaPOSクラスの拡張エラーコード */
    protected int m_iErrorCodeExtended = 0;
    /** JavaPOSクラスの例外に設定するメッセージ */
    protected String m_strMessage = "";

    /**
     * コンストラクタです。
     */
    public CommonUPOSExceptionCreator() {
    }

    //========================================================================//
    // 外部公開メソッド
    //========================================================================//

    /**
     * PrinterStateExceptionからUPOS例外を作成します。
     *
     * @param orgException 元になるPrinterStateException
     * @param bAfterQueue キューに送信後の処理であるかどうか
     * @return 生成された例外
     */
    @Override
    public JposException createJposException(PrinterStateException orgException, boolean bAfterQueue) {
        // The fields are cleared so that no code, extended code or message from an earlier
        // conversion survives into this one. convertErrorCode(PrinterStateException) then sets all
        // three fields in every case, default included. The four-argument overload receives the
        // field values as arguments, which Java passes by value, so they survive when that
        // overload clears the fields again.
        m_iErrorCode = 0;
        m_iErrorCodeExtended = 0;
        m_strMessage = "";

        //---------------------------------------------
        //元例外クラスからのエラー情報変換
        //---------------------------------------------
        convertErrorCode(orgException);

        //---------------------------------------------
        //JposException作成
        //---------------------------------------------
        return createJposException(m_iErrorCode, m_iErrorCodeExtended,
            m_strMessage, orgException);
    }

    /**
     * PrinterStateExceptionからUPOS例外を作成します。
     *
     * @param orgException 元になるPrinterStateException
     * @param iStationIndex ステーションインデックス
     * @param bAfterQueue キューに送信後の処理であるかどうか
     * @return 生成された例外
     */
    @Override
    public JposException createJposException(PrinterStateException orgException, int iStationIndex, boolean bAfterQueue) {
        // The fields are cleared for the same reason as in the two-argument overload. The station
        // index then decides which mapping table convertErrorCode uses: indices 5 to 9 get
        // station-specific handling and any other index gets the general PrinterStateException
        // table.
        m_iErrorCode = 0;
        m_iErrorCodeExtended = 0;
        m_strMessage = "";

        //---------------------------------------------
        //元例外クラスからのエラー情報変換
        //---------------------------------------------
        convertErrorCode(orgException, iStationIndex);

        //---------------------------------------------
        //JposException作成
        //---------------------------------------------
        return createJposException(m_iErrorCode, m_iErrorCodeExtended,
            m_strMessage, orgException);
    }

    /**
     * CommControlExceptionからUPOS例外を作成します。
     *
     * @param orgException 元になるCommControlException
     * @return 生成された例外
     */
    @Override
    public JposException createJposException(CommControlException orgException) {
        // The fields are cleared before the CommControlException table runs. That table sets the
        // error code and extended code in every case, and it replaces the message for most known
        // codes.
        m_iErrorCode = 0;
        m_iErrorCodeExtended = 0;
        m_strMessage = "";

        //---------------------------------------------
        //元例外クラスからのエラー情報変換
        //---------------------------------------------
        convertErrorCode(orgException);

        //---------------------------------------------
        //JposException作成
        //---------------------------------------------
        return createJposException(m_iErrorCode, m_iErrorCodeExtended,
            m_strMessage, orgException);
    }

    /**
     * エラーコードと、メッセージとから例外を生成します。
     * <p>拡張エラーコードは0となります。</p>
     *
     * @param iErrorCode エラーコード
     * @param strMessage メッセージ
     * @param orgException 元になるException
     * @return 生成された例外
     */
    @Override
    public JposException createJposException(int iErrorCode, String strMessage, Exception orgException) {
        // The call delegates with an extended code of 0. This means a caller cannot pass an
        // extended code through this overload, although an override of convertErrorCode(int, int,
        // String) may still change it.
        return createJposException(iErrorCode, 0, strMessage, orgException);
    }

    /**
     * エラーコードと、メッセージとから例外を生成します。
     *
     * @param iErrorCode エラーコード
     * @param iErrorCodeExtended 拡張エラーコード
     * @param strMessage メッセージ
     * @param orgException 元になるException
     * @return 生成された例外
     */
    @Override
    public JposException createJposException(int iErrorCode, int iErrorCodeExtended, String strMessage, Exception orgException) {
        // Every createJposException path ends here, so the fields are cleared again and then
        // refilled from the arguments by convertErrorCode(int, int, String). A subclass that
        // overrides that method therefore adjusts the final codes for all entry points. For
        // example, the arguments (JPOS_E_OFFLINE, 5003, msg) are stored unchanged by this class's
        // version.
        m_iErrorCode = 0;
        m_iErrorCodeExtended = 0;
        m_strMessage = "";

        //---------------------------------------------
        //元例外クラスからのエラー情報変換
        //---------------------------------------------
        convertErrorCode(iErrorCode, iErrorCodeExtended, strMessage);

        //---------------------------------------------
        //メッセージ補正
        //---------------------------------------------
        if (null == m_strMessage) {
            // The message can be null when the source exception's getMessage() returned null or
            // when a caller passed null. It is replaced with an empty string, so the JposException
            // never carries a null message.
            m_strMessage = "";
        }

        //---------------------------------------------
        //JposException作成
        //---------------------------------------------
        if (null != orgException) {
            // A non-null source exception is attached as the cause, so the original stack trace
            // stays reachable from the JposException.
            return new JposException(m_iErrorCode, m_iErrorCodeExtended,
                                    m_strMessage, orgException);
        } else {
            // With no source exception, the constructor without a cause is used.
            return new JposException(m_iErrorCode, m_iErrorCodeExtended,
                                        m_strMessage);
        }
    }

    //========================================================================//
    // 内部処理メソッド
    //========================================================================//

    //------------------------------------------------------------------------//
    // エラー変換共通
    //------------------------------------------------------------------------//

    /**
     * PrinterStateExceptionのエラーコード、エラー拡張コードから例外情報を補正します。
     *
     * @param orgException 元になるPrinterStateException
     * @param iStationIndex ステーションインデックス
     */
    protected void convertErrorCode(PrinterStateException orgException, int iStationIndex) {

        //---------------------------------------------
        //JPOS_VERSION情報取得
        //---------------------------------------------
        String ver_info = CommonProperties.getUposVersion();

        //---------------------------------------------
        //ステーションインデックスに従いエラー変換
        //---------------------------------------------
        if (iStationIndex == 5
         || iStationIndex == 6
         || iStationIndex == 7
         || iStationIndex == 8
         || iStationIndex == 9) {
            // Station 9 does not use the station table below. It takes the general table's result
            // and then narrows it.
            if (iStationIndex == 9) {
                convertErrorCode(orgException);

                // Codes that the general table reports as JPOS_E_EXTENDED (original codes 201 to
                // 216) become JPOS_E_FAILURE, and the extended code is kept. For example, original
                // 203 gives (JPOS_E_EXTENDED, 203), which is then changed to (JPOS_E_FAILURE,
                // 203).
                if (m_iErrorCode == JposConst.JPOS_E_EXTENDED) {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }

                // Every JPOS_E_OFFLINE result from the general table, for example (OFFLINE, 5007)
                // from original code 1024, is reported as JPOS_E_FAILURE for station 9. The
                // extended code is unchanged.
                if (m_iErrorCode == JposConst.JPOS_E_OFFLINE) {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }

                // Only JPOS_E_ILLEGAL with exactly this message, case-sensitive, is rewritten to
                // JPOS_E_FAILURE with extended code 1024. JPOS_E_ILLEGAL with any other message,
                // or with a null message, is left as the general table set it.
                if (m_iErrorCode == JposConst.JPOS_E_ILLEGAL &&
                    "Waiting for the completion of a form removal.".equals(m_strMessage)) {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                    m_iErrorCodeExtended = 1024;
                }

                // The early return keeps the station 5 to 8 table from overwriting the station 9
                // result.
                return;
            }

            // Stations 5 to 8 map the original error code directly. The message is copied
            // unchanged and may be null until the four-argument createJposException replaces null
            // with an empty string.
            int iOrgErrorCode = orgException.getErrorCode();
            orgException.getErrorCodeExtended();

            m_strMessage = orgException.getMessage();

            // Compared with the general table, this table makes codes 201 to 216, 1022 and 5002
            // depend on the version setting, and it has no case for 5014. Original 5014 therefore
            // yields the default -1 here. The version string is compared with equals, so
            // getUposVersion() must not return null when a version-dependent case is reached.
            switch (iOrgErrorCode) {
            case 0:
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                m_iErrorCodeExtended = 0;
                break;
            case 1:
                m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
                m_iErrorCodeExtended = 1005;
                break;
            case 3:
                m_iErrorCode = JposConst.JPOS_E_BUSY;
                m_iErrorCodeExtended = 0;
                break;
            case 108:
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                m_iErrorCodeExtended = 0;
                break;
            case 201:
                //---------------------------------------------
                //ステーションインデックス6は拡張エラーコード208で返す
                //---------------------------------------------
                if (iStationIndex == 6) {
                    // For station 6 only, original 201 becomes extended code 208. With the setting
                    // "true" the error code is JPOS_E_EXTENDED, whereas the other stations get
                    // JPOS_E_OFFLINE in that case.
                    if (ver_info.equals("true")) {
                        m_iErrorCode = JposConst.JPOS_E_EXTENDED;
                    } else {
                        m_iErrorCode = JposConst.JPOS_E_FAILURE;
                    }
                    m_iErrorCodeExtended = 208;
                    break;
                }
                // Stations 5, 7 and 8 keep 201 as the extended code. For example, station 7 with
                // the setting "true" gives (JPOS_E_OFFLINE, 201), and with any other value gives
                // (JPOS_E_FAILURE, 201).
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 201;
                break;
            // Codes 202 to 216 follow the same rule as 201 for stations other than 6. The extended
            // code equals the original code, and the error code is JPOS_E_OFFLINE for "true" or
            // JPOS_E_FAILURE otherwise.
            case 202:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 202;
                break;
            case 203:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 203;
                break;
            case 204:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 204;
                break;
            case 208:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 208;
                break;
            case 209:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 209;
                break;
            case 210:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 210;
                break;
            case 211:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 211;
                break;
            case 212:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 212;
                break;
            case 213:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 213;
                break;
            case 214:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 214;
                break;
            case 215:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 215;
                break;
            case 216:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 216;
                break;
            // Here 1022 depends on the version setting (JPOS_E_ILLEGAL for "true", otherwise
            // JPOS_E_FAILURE), while the general table always uses JPOS_E_ILLEGAL. In both tables
            // the extended code is 5005.
            case 1022:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 5005;
                break;
            // Codes 1023, 1024 and 1027 map to fixed results regardless of the version setting.
            // Their extended codes (5006, 5007, 5012) differ from the original codes.
            case 1023:
                m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
                m_iErrorCodeExtended = 5006;
                break;
            case 1024:
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                m_iErrorCodeExtended = 5007;
                break;
            case 1027:
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                m_iErrorCodeExtended = 5012;
                break;
            // These PrinterStateConst constants must be compile-time values distinct from every
            // other case label in this switch, otherwise the switch would not compile.
            case PrinterStateConst.PTR_STATE_POWER_OFF:
                m_iErrorCode = JposConst.JPOS_E_NOHARDWARE;
                m_iErrorCodeExtended = 5008;
                break;
            case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                m_iErrorCodeExtended = 0;
                break;
            case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                m_iErrorCodeExtended = 5009;
                break;
            // Codes 5001 to 5004 all depend on the version setting in this table. In the general
            // table, 5002 is always JPOS_E_OFFLINE.
            case 5001:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 5001;
                break;
            case 5002:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 5002;
                break;
            case 5003:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 5003;
                break;
            case 5004:
                if (ver_info.equals("true")) {
                    m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                } else {
                    m_iErrorCode = JposConst.JPOS_E_FAILURE;
                }
                m_iErrorCodeExtended = 5004;
                break;
            // Codes 5010, 5011 and 5013 always map to JPOS_E_OFFLINE, with the original code kept
            // as the extended code.
            case 5010:
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                m_iErrorCodeExtended = 5010;
                break;
            case 5011:
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                m_iErrorCodeExtended = 5011;
                break;
            case 5013:
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
                m_iErrorCodeExtended = 5013;
                break;

            // An unmapped original code produces error code -1 with extended code 0, and the
            // source exception's message is kept.
            default:
                m_iErrorCode = -1;
                m_iErrorCodeExtended = 0;
                break;
            }
        } else {
            // Any station index outside 5 to 9, including negative values, uses the general table
            // unchanged.
            convertErrorCode(orgException);
        }
    }

    /**
     * PrinterStateExceptionのエラーコード、エラー拡張コードから例外情報を補正します。
     *
     * @param orgException 元になるPrinterStateException
     */
    protected void convertErrorCode(PrinterStateException orgException) {

        //---------------------------------------------
        //JPOS_VERSION情報取得
        //---------------------------------------------
        String ver_info = CommonProperties.getUposVersion();

        //---------------------------------------------
        //エラーコード、メッセージ取得
        //---------------------------------------------
        int iOrgErrorCode = orgException.getErrorCode();
        orgException.getErrorCodeExtended();
        // The message is copied as is. Every case below keeps it, and a null value is replaced
        // later by the four-argument createJposException.
        m_strMessage = orgException.getMessage();

        // In this table, codes 201 to 216 always become JPOS_E_EXTENDED, with the original code as
        // the extended code. Only 5001, 5003 and 5004 consult the version setting.
        switch (iOrgErrorCode) {
        case 0:
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 0;
            break;
        case 1:
            m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
            m_iErrorCodeExtended = 1005;
            break;
        case 3:
            m_iErrorCode = JposConst.JPOS_E_BUSY;
            m_iErrorCodeExtended = 0;
            break;
        case 108:
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 0;
            break;
        case 201:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 201;
            break;
        case 202:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 202;
            break;
        case 203:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 203;
            break;
        case 204:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 204;
            break;
        case 208:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 208;
            break;
        case 209:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 209;
            break;
        case 210:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 210;
            break;
        case 211:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 211;
            break;
        case 212:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 212;
            break;
        case 213:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 213;
            break;
        case 214:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 214;
            break;
        case 215:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 215;
            break;
        case 216:
            m_iErrorCode = JposConst.JPOS_E_EXTENDED;
            m_iErrorCodeExtended = 216;
            break;
        // Unlike the station table, 1022 maps to JPOS_E_ILLEGAL for any version setting.
        case 1022:
            m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
            m_iErrorCodeExtended = 5005;
            break;
        case 1023:
            m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
            m_iErrorCodeExtended = 5006;
            break;
        case 1024:
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 5007;
            break;
        case 1027:
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 5012;
            break;
        // The three power-state constants give the same results as in the station table.
        case PrinterStateConst.PTR_STATE_POWER_OFF:
            m_iErrorCode = JposConst.JPOS_E_NOHARDWARE;
            m_iErrorCodeExtended = 5008;
            break;
        case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 0;
            break;
        case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 5009;
            break;
        // For example, original 5001 gives (JPOS_E_OFFLINE, 5001) when getUposVersion() returns
        // "true", and (JPOS_E_FAILURE, 5001) for any other non-null value.
        case 5001:
            if (ver_info.equals("true")) {
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            } else {
                m_iErrorCode = JposConst.JPOS_E_FAILURE;
            }
            m_iErrorCodeExtended = 5001;
            break;
        // In this table, 5002 does not consult the version setting.
        case 5002:
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 5002;
            break;
        case 5003:
            if (ver_info.equals("true")) {
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            } else {
                m_iErrorCode = JposConst.JPOS_E_FAILURE;
            }
            m_iErrorCodeExtended = 5003;
            break;
        case 5004:
            if (ver_info.equals("true")) {
                m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            } else {
                m_iErrorCode = JposConst.JPOS_E_FAILURE;
            }
            m_iErrorCodeExtended = 5004;
            break;
        case 5010:
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 5010;
            break;
        case 5011:
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 5011;
            break;
        case 5013:
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 5013;
            break;
        // Code 5014 appears only in this table. Stations 5 to 8 send it to their default case
        // instead.
        case 5014:
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 5014;
            break;

        // An unknown code yields -1 with extended code 0. Station 9 passes that -1 through
        // untouched, because none of its remapping checks match it.
        default:
            m_iErrorCode = -1;
            m_iErrorCodeExtended = 0;
            break;
        }
    }

    /**
     * CommControlExceptionのエラーコード、エラー拡張コードから例外情報を補正します。
     *
     * @param orgException 元になるCommControlException
     */
    protected void convertErrorCode(CommControlException orgException) {

        //---------------------------------------------
        //エラーコード、メッセージ取得
        //---------------------------------------------
        int iOrgErrorCode = orgException.getErrorCode();

        // The original message is kept only for codes 20, 21 and the default case. Every other
        // known code replaces it with a fixed English text.
        m_strMessage = orgException.getMessage();

        switch (iOrgErrorCode) {
        // Code 2 is reported as JPOS_E_CLOSED, and the message is replaced by a fixed text.
        case 2:
            //---------------------------------------------
            //未初期化
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_CLOSED;
            m_iErrorCodeExtended = 0;
            m_strMessage = "It is not initialized.";
            break;
        case 3:
            //---------------------------------------------
            //ポート名不正または接続失敗
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
            m_iErrorCodeExtended = 1001;
            m_strMessage = "The port name is illegal. or couldn't be connected to the device.";
            break;
        case 4:
            //---------------------------------------------
            //ポート未オープン
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_NOTCLAIMED;
            m_iErrorCodeExtended = 0;
            m_strMessage = "The port is not open.";
            break;

        // Code 5 shares extended code 1001 with code 3, but it is reported as JPOS_E_OFFLINE
        // instead of JPOS_E_ILLEGAL.
        case 5:
            //---------------------------------------------
            //他システムで使用中
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 1001;
            m_strMessage = "The port is being used by the other system.";
            break;

        case 6:
            //---------------------------------------------
            //入出力ストリーム取得失敗
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
            m_iErrorCodeExtended = 0;
            m_strMessage = "Failed in the acquisition of the input/output stream.";
            break;

        case 7:
            //---------------------------------------------
            //初期化情報不正
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_NOSERVICE;
            m_iErrorCodeExtended = 0;
            m_strMessage = "The contents of the initialization information class are illegal.";
            break;

        case 8:
            //---------------------------------------------
            //不正なパラメータ
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
            m_iErrorCodeExtended = 1004;
            m_strMessage = "Parameter is illegal.";
            break;

        case 9:
            //---------------------------------------------
            //未サポートの設定
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
            m_iErrorCodeExtended = 1003;
            m_strMessage = "The setting is not supported.";
            break;

        case 10:
            //---------------------------------------------
            //ネイティブメソッド処理失敗
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
            m_iErrorCodeExtended = 0;
            m_strMessage = "Failed the native method processing.";
            break;

        case 11:
            //---------------------------------------------
            //ポートオープン済み
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
            m_iErrorCodeExtended = 1005;
            m_strMessage = "The port is already open.";
            break;

        // Code 12 is reported as JPOS_E_NOHARDWARE with no extended code.
        case 12:
            //---------------------------------------------
            //電源OFFエラー
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_NOHARDWARE;
            m_iErrorCodeExtended = 0;
            m_strMessage = "The power supply of the device is off.";
            break;

        // Busy code 13 from the communication layer maps to JPOS_E_OFFLINE. By contrast,
        // PrinterStateException code 3 maps to JPOS_E_BUSY.
        case 13:
            //---------------------------------------------
            //ビジー
            //---------------------------------------------
            m_iErrorCode = JposConst.JPOS_E_OFFLINE;
            m_iErrorCodeExtended = 0;
            m_strMessage = "The device is busy.";
            break;

        // Codes 20 and 21 are both JPOS_E_ILLEGAL. They differ only in the extended code (1005
        // versus 0), and both keep the source exception's own message.
        case 20:
            m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
            m_iErrorCodeExtended = 1005;
            m_strMessage = orgException.getMessage();
            break;

        case 21:
            m_iErrorCode = JposConst.JPOS_E_ILLEGAL;
            m_iErrorCodeExtended = 0;
            m_strMessage = orgException.getMessage();
            break;

        // An unknown communication code yields -1 with extended code 0, and the original message
        // is kept.
        default:
            m_iErrorCode = -1;
            m_iErrorCodeExtended = 0;
            break;
        }
    }

    /**
     * エラーコード、エラー拡張コードから例外情報を補正します。
     *
     * @param iErrorCode エラーコード
     * @param iErrorCodeExtended 拡張エラーコード
     * @param strMessage メッセージ
     */
    protected void convertErrorCode(int iErrorCode, int iErrorCodeExtended, String strMessage) {
        // This method is the last step of every createJposException path and stores the values
        // unchanged. Overriding it is the way to remap codes for all entry points at once.
        m_iErrorCode = iErrorCode;
        m_iErrorCodeExtended = iErrorCodeExtended;
        m_strMessage = strMessage;
    }
}
