/*
 * Shared base for port implementations. It holds the initialized and open flags, the settings
 * copied from PortInitStruct, and the helpers that subclasses use to guard calls and raise errors.
 * Subclasses call checkInitialize or checkOpenPort at the start of each operation and report
 * failures through throwCommException, which builds a CommControlException with a message from
 * getErrorCodeString. initializeCommonSettings copies the common settings and then validates them.
 * The flags are set by subclasses, and term relies on m_bOpen to decide whether portClose is
 * needed.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.pos.comm.CommControlException;

/**
 * 各ポートインタフェースで汎用的に利用できるフィールドとメソッドを管理するクラス 各ポートインタフェースはこのクラスを継承して作成する。
 * 
 * 
 */
public abstract class CommonPortIO implements BasePortIO {

    /** 初期化済みフラッグ */
    protected boolean m_bInitialize = false;

    /** ポートオープンフラッグ */
    protected volatile boolean m_bOpen = false;

    /** ターゲットポート名 */
    protected String m_strPortName = "";

    /** 出力バッファサイズ */
    protected int m_iOutputBufferSize = 0x1000;

    /** 入力バッファサイズ */
    protected int m_iInputBufferSize = 0x1000;

    /** 出力タイムアウト値 */
    protected int m_iOutputTimeout = 100;

    /** 入力タイムアウト値 */
    protected int m_iInputTimeout = 100;

    /** オフライン時のリトライカウント */
    protected int m_iOfflineCount = 2;

    /** オフライン時のリトライ間隔(msec) */
    protected int m_iOfflineRetryIntervalTime = 25;

    /** 読み込み時のスリープ処理の実行/非実行 */
    protected boolean m_bSleepRead = false;

    /*== 自動認識用設定 ==*/
    protected String m_strDeviceID = "";

    /**
     * Stays null until initializeCommonSettings runs. Afterwards it is empty when no device ID
     * string is given, or holds one int per comma-separated entry; for example, "3,7" gives {3,
     * 7}.
     */
    protected int[] m_aiDeviceIDs = null;
    /*== 自動認識用設定終わり ==*/

    /**
     * 初期化されているかのチェックをします。
     * 
     * 
     * @throws CommControlException
     *             初期化されていなかった場合
     * 
     */
    protected void checkInitialize()
            throws CommControlException {
        // Throws PORT_ERROR_NOT_INITIALIZED (2) with the message "It is not initialized."
        if (!m_bInitialize) {
            // 初期化エラー
            throwCommException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
        }
    }

    /**
     * ポートがオープンされているかのチェックをします。
     * 
     * 
     * @throws CommControlException
     *             対象ポートがオープンされていなかった場合
     * 
     */
    protected void checkOpenPort()
            throws CommControlException {

        // 初期化チェック
        checkInitialize();

        // Initialization is checked first, so a never-initialized instance reports code 2 rather
        // than PORT_ERROR_NOT_OPEN (4). m_bOpen is volatile, so a close made on one thread is seen
        // by this check on another.
        if (!m_bOpen) {
            // オープンエラー
            throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
        }
    }

    /**
     * 共通設定をPortInitStructからセットアップする。
     * 
     * @param pii
     * @throws CommControlException
     */
    protected void initializeCommonSettings(PortInitStruct pii)
            throws CommControlException {
        // All values are copied before any check runs, so if a check below throws, the instance
        // keeps the settings it has just copied; a null pii fails here with a
        // NullPointerException.
        m_strPortName = pii.getPortName();
        m_iOutputBufferSize = pii.getOutputBufferSize();
        m_iInputBufferSize = pii.getInputBufferSize();
        m_iOutputTimeout = pii.getOutputTimeout();
        m_iInputTimeout = pii.getInputTimeout();
        m_iOfflineCount = pii.getOfflineCount();
        m_iOfflineRetryIntervalTime = pii.getOfflineRetryIntervalTime();

        m_strDeviceID = pii.getDeviceID();
        
        /*
         * メンバ変数の初期化
         */

        // ポート名の存在チェック
        // 0 Byteの場合や、Nullの場合、エラー
        if ((null == m_strPortName) || ("".equals(m_strPortName))) {
            // Both a null and an empty port name throw PORT_ERROR_INIT_INFO (7).
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
        }

        // バッファサイズ、タイムアウトのチェック
        // 0、マイナスのBufferサイズ、マイナスのタイムアウトの場合
        if ((m_iOutputBufferSize <= 0) || (m_iInputBufferSize <= 0)
                || (m_iOutputTimeout < 0) || (m_iInputTimeout < 0)) {

            // Buffer sizes must be at least 1, but timeouts may be 0: an output timeout of 0
            // passes, while an input buffer size of 0 throws.
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
        }

        // 読み込みスレッド間隔の設定取得
        // 0未満が設定されていた場合、スリープ読み込み実行フラッグを立てる
        if (0 > pii.getReadThreadInterval()) {
            // Only a negative interval turns sleep reading on: -1 sets true, while 0 or 50 set
            // false.
            m_bSleepRead = true;
        } else {
            m_bSleepRead = false;
        }
        
        // DeviceID のセット、個数の取得
        // デバイスIDが指定されていた場合
        if ((null != m_strDeviceID)
                && (0 != m_strDeviceID.length())) {
            // String.split drops trailing empty entries, so "3,7," yields two IDs. In "3,,7" the
            // empty middle entry is kept and fails parsing below, and entries with spaces, as in
            // "3, 7", also fail.
            String[] astrDeviceID = m_strDeviceID.split(",");
            m_aiDeviceIDs = new int[astrDeviceID.length];
            for (int iCount = 0; iCount < astrDeviceID.length; iCount++) {
                try {
                    // The array is allocated before parsing, so for "3,x" index 0 already holds 3
                    // when the second entry throws PORT_ERROR_INIT_INFO.
                    m_aiDeviceIDs[iCount] = Integer
                            .parseInt(astrDeviceID[iCount]);
                } catch (Exception ex) {
                    // 数値以外が記述されていた場合
                    // Errorとする
                    throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
                }
            }
        } else {
            // 自動認識系以外の場合
            m_aiDeviceIDs = new int[0];
        }
    }

    /**
     * CommControlExceptionを投げる
     * 
     * @param iError
     * @throws CommControlException
     */
    protected void throwCommException(int iError)
            throws CommControlException {
        // Every standard error goes through getErrorCodeString, so a subclass that overrides it
        // changes the messages of all these exceptions.
        throwCommException(iError, getErrorCodeString(iError));
    }

    /**
     * 指定したメッセージでCommControlExceptionを投げる
     * 
     * @param iError
     * @param strMessage
     * @throws CommControlException
     */
    protected void throwCommException(int iError, String strMessage)
            throws CommControlException {
        throw new CommControlException(iError, strMessage);
    }

    /**
     * エラーコード文字列を取得
     * 
     * @param iErrorCode
     * @return エラーコード文字列
     */
    protected String getErrorCodeString(int iErrorCode) {
        // Starts with the decimal code as text, so a code without a case still gets a message; for
        // example, PORT_ERROR_BUSY (13) yields "13".
        String strMessage = String.valueOf(iErrorCode);

        // The cases cover codes 1 to 9 and 11; codes 10, 12, 13, 20 and 21 fall to the default and
        // keep the numeric text.
        switch (iErrorCode) {
        case CommControlConst.PORT_ERROR_INITIALIZED:
            strMessage = "It had already been initialized.";
            break;
        case CommControlConst.PORT_ERROR_NOT_INITIALIZED:
            strMessage = "It is not initialized.";
            break;
        case CommControlConst.PORT_ERROR_BADPORT:
            strMessage = "The port name is illegal.";
            break;
        case CommControlConst.PORT_ERROR_NOT_OPEN:
            strMessage = "The port is not open.";
            break;
        case CommControlConst.PORT_ERROR_PORTUSED:
            strMessage = "The port is being used by the other system.";
            break;
        case CommControlConst.PORT_ERROR_STREAM:
            strMessage = "Failed in the acquisition of the input/output stream.";
            break;
        case CommControlConst.PORT_ERROR_INIT_INFO:
            strMessage = "The contents of the initialization information class are illegal.";
            break;
        case CommControlConst.PORT_ERROR_PARAM:
            strMessage = "The parameter is illegal.";
            break;
        case CommControlConst.PORT_ERROR_NOTSUPPORT:
            strMessage = "The setting is not supported.";
            break;
        case CommControlConst.PORT_ERROR_ALREADYOPEN:
            strMessage = "The port is already open.";
            break;
        default:
            // なにもしない
            break;
        }

        return strMessage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void term()
            throws CommControlException {
        // ポートが開かれていた場合、閉じる
        if (m_bOpen) {
            // Every exception from portClose is swallowed, so term returns normally even when
            // closing fails; with CommonNetIO, a failing portCloseImpl then leaves m_bOpen true.
            try {
                portClose();
            } catch (Exception exception) {
                // Termに入るケースはクラスインスタンスが破棄されるとき
                // 例外処理は関係ないので、何もしない。
            }
        }

    }

    /**
     * ポートの電源状態を取得します。
     * 
     * @param iFlow
     *            チェックするステータスのためのフロー制御
     * @return ポートの電源状態
     * 
     * @throws 以下の場合に発生
     *             <LI>指定したフロー制御の種類に不正があった場合
     * 
     */
    @Override
    public int checkPowerStatus(int iFlow)
            throws CommControlException {
        // オープンチェック
        checkOpenPort();

        // チェック
        if (iFlow == CommControlConst.PORT_FLOW_RTS_CTS
                || iFlow == CommControlConst.PORT_FLOW_DTR_DSR
                || iFlow == CommControlConst.PORT_FLOW_ON
                || iFlow == CommControlConst.PORT_FLOW_OFF) {
        } else {
            // エラーを投げる
            throwCommException(CommControlConst.PORT_ERROR_PARAM);
        }

        // The flow value only gates the call and is not forwarded; the result comes from the
        // no-argument checkPowerStatus. CommonNetIO overrides this method to pass the flow on.
        return checkPowerStatus();
    }

    /**
     * The abstract redeclarations from here on add no behavior; they keep these BasePortIO methods
     * mandatory for concrete subclasses.
     */
    @Override
    public abstract void init(PortInitStruct pis)
            throws CommControlException;

    @Override
    public abstract void portOpen()
            throws CommControlException;

    @Override
    public abstract void portClose()
            throws CommControlException;

    @Override
    public abstract void portReconnect()
    throws CommControlException;

    @Override
    public abstract void portReset()
            throws CommControlException;

    @Override
    public abstract int portWrite(byte[] abyData, int iOffset,
            int iOutputLength)
            throws CommControlException;

    @Override
    public abstract int portWrite(byte[] abyData, int iOffset,
            int iOutputLength, int iTimeout)
            throws CommControlException;

    @Override
    public int portWrite(byte[] abyData, int iOffset,
            int iOutputLength, int iMaxOutputSize, int iTimeout)
            throws CommControlException {
        // iMaxOutputSize and iTimeout are both ignored and the write goes through the 3-argument
        // form. A call with a 5000 ms timeout therefore still uses that form's own timeout, such
        // as m_iOutputTimeout in CommonNetIO.
        return portWrite(abyData, iOffset, iOutputLength);
    }

    @Override
    public abstract int portRead(byte[] abyDataBuffer, int iLength)
            throws CommControlException;

    @Override
    public abstract int portRead(byte[] abyDataBuffer, int iLength,
            int iTimeout)
            throws CommControlException;
    
    @Override
    public abstract void portClear(int iClear)
            throws CommControlException;

    @Override
    public abstract void portIoControl(CommonIOStruct cis)
            throws CommControlException;

    @Override
    public abstract int checkPowerStatus()
            throws CommControlException;

    @Override
    public abstract int checkPortStatus()
            throws CommControlException;

    @Override
    public abstract void setFlowType(int iFlow)
            throws CommControlException;

    @Override
    public abstract int getFlowType()
            throws CommControlException;

    @Override
    public abstract int getCapPowerStatus()
            throws CommControlException;

    @Override
    public abstract int getFlowControl() throws CommControlException;

    @Override
    public boolean isPortOpen() {
        // There is no initialization check, so this returns false rather than throwing on a fresh
        // instance.
        return m_bOpen;
    }

    @Override
    public String getPortName() throws CommControlException {
        // There is no initialization check here either; before initializeCommonSettings runs, this
        // returns the initial empty string.
        return m_strPortName;
    }
}
