/*
 * Specializes the parent initializer for one printer model: it sets the supported GSI function
 * numbers and a key-code query command, and skips firmware version parsing by ID. It also
 * interprets function type 111 and manages print color. Color is tracked in three places: the
 * device info's current color, the initialize setting (what is requested, -1 meaning none), and
 * the working setting. checkUserSetting reads the color from the printer only while the device
 * value is Integer.MIN_VALUE. createOtherUserSettingCommand emits a color command only when the
 * requested color differs from the device's, and decidePrinterSetting then copies the requested
 * color into the device info.
 */
package jp.co.calvanor.upos.T81.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * 初期化クラス（TM-T88Ⅳ）
 *
 */
public class T88IV_Initialization extends T88III_Initialization {
    /**
     * オブジェクトを初期化します。
     *
     * @param iPortType ポート種別です。
     */
    protected void initializeObject(int iPortType) {
        // The parent runs first so its defaults exist; the fields below then overwrite them for
        // this model.
        super.initializeObject(iPortType);

        // GSIでサポートしている機能
        m_abyGSISupportFunction = new byte[]{
            1, 2, 3, 69, 111, 112, 113
        };

        // キーコードコマンド
        m_abyGetKeyCodeCommand = new byte[]{
            0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40,
            0x4B, 0x43
        };

        // サポートされていない機能はある
        m_bCheckDeviceStrict = true;
    }

    /**
     * GSIでサポートしている機能を切り替えます。
     *
     * @param bKeyResponse キーコード(LF)対応FWか否かです。
     */
    public void checkDetailInformation(boolean bKeyResponse) {
        // Whatever list the parent or initializeObject left is always replaced below, so the
        // result depends only on bKeyResponse.
        super.checkDetailInformation(bKeyResponse);

        // キーコード(LF)対応FWか否か
        if (bKeyResponse) {
            // Firmware that answers key codes with LF adds functions 65 to 68 to the base list.
            m_abyGSISupportFunction = new byte[]{
                1, 2, 3, 65, 66, 67, 68, 69, 111, 112, 113
            };
        } else {
            m_abyGSISupportFunction = new byte[]{
                1, 2, 3, 69, 111, 112, 113
            };
        }
    }

    /**
     * IDよりファームウェアのバージョンを解析します。<br>
     * TM-T88IVでは何もしません。
     */
    protected void analyzeFirmwareVersionByID() {
        // Overridden as a no-op so the parent's ID-based version parsing is not done for this
        // model.
        return;
    }

    /**
     * プリンタ機能結果の解析を行います。
     *
     * @param iFunctionType プリンタ機能種別です。
     * @param abyFunction プリンタ機能結果です。
     *
     * @exception JposException
     */
    protected void analyzePrinterFunction(int iFunctionType,
            byte[] abyFunction)
            throws JposException {
        try {
            // 機能種別毎の解析
            switch (iFunctionType) {
                case 111:
                    // BYTE4 のビット2,3 が共に立っていれば色設定を 1 にする
                    if ((abyFunction[3] & 0x0C) == 0x0C) {
                        TraceWriter.println("m_objDeviceInfo@"
                                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                        m_objDeviceInfo.setDeviceColorSetting(1);
                        TraceWriter.println("m_objDeviceInfo@"
                                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                        // Device info, working setting and initialize setting are all set to 1 so
                        // they agree.
                        m_objSetting.setColorSetting(1);
                        m_objInitializeSetting.setColorSetting(1);
                    }
                    break;

                default:
                    super.analyzePrinterFunction(iFunctionType, abyFunction);
                    break;
            }
        } catch (JposException je) {
            // JposExceptions, including those from the parent, pass through with their own error
            // code instead of being rewrapped.
            throw je;
        } catch (Exception e) {
            throw new JposException(
                    JposConst.JPOS_E_FAILURE,
                    0, "No response from the device.", e);
        }

        return;
    }

    /**
     * プリンタ機能のレスポンス状態による応答長区分を返します。
     *
     * @param iFunctionType プリンタ機能種別です。
     * @return プリンタ機能応答データ種別
     */
    protected int checkPrinterFuncResType(int iFunctionType) {
        int iResponseType = -1;

        switch (iFunctionType) {
            case 111:
                // Replies to function 111 are classed as response type 8; every other type is
                // decided by the parent.
                iResponseType = 8;
                break;
            default:
                iResponseType = super.checkPrinterFuncResType(iFunctionType);
                break;
        }

        return iResponseType;
    }

    /**
     * 色設定コマンドを作成します。
     *
     * @return 各種設定コマンド
     *
     * @exception JposException
     */
    protected byte[] createOtherUserSettingCommand() throws JposException {
        ByteArrayOutputStream oByteArrayOutputStream
                = new ByteArrayOutputStream();
        // 色設定
        byte[] abyColor = new byte[0];
        // Example: device color 1 and requested color 3 differ and the request is not -1, so a
        // command is built. A request of -1, or one equal to the device color, leaves the array
        // empty.
        if ((m_objDeviceInfo.getDeviceColorSetting()
                != m_objInitializeSetting.getColorSetting()) &&
                (m_objInitializeSetting.getColorSetting()
                != -1)) {
            // 赤色印字設定(印字色)
            // GS ( E pL pH fn a n m
            //      | 29| 40|69| 4|0| 5|116|1|m|
            abyColor = new byte[]{
                29, 0x28, 69,
                4, 0, 5, 0, 0, 0};
            // Fills a = 116 and n = 1 of the layout above; m stays 0 unless red is requested.
            abyColor[6] = 116;
            abyColor[7] = 1;
            // 赤色が設定されている場合
            if ((m_objInitializeSetting.getColorSetting()
                    & 2) == 2) {
                // Example: requested color 3 gives 3 & 2 = 2, so m = 1; requested color 1 gives m
                // = 0.
                abyColor[8] = 0x01;
            }
        }

        try {
            // When no color command is needed, writing the empty array makes the method return a
            // zero-length result.
            oByteArrayOutputStream.write(abyColor);
        } catch (IOException e) {// ここにこない
        }

        return oByteArrayOutputStream.toByteArray();
    }

    /**
     * 色設定を行います。
     *
     * @exception JposException
     */
    protected void decidePrinterSetting() throws JposException {
        // 色設定
        if (m_objInitializeSetting.getColorSetting() != -1) {
            // Runs only when a color was requested, and happens before the parent's setting step
            // runs.
            TraceWriter.println("m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
            TraceWriter.println("m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
        super.decidePrinterSetting();
    }

    /**
     * ユーザ設定を確認します。
     *
     * @exception JposException
     */
    protected void checkUserSetting() throws JposException {
        // Printer functions are checked through the parent before the color is read.
        super.checkPrinterFunction();

        // 色設定取得コマンド
        byte[] abyColor = new byte[]{
            29, 0x28, 69,
            0x02, 0x00, 0x06, 0x00 };
        byte[] abyResponseDate = null;

        //--- カラー設定確認
        if (m_objDeviceInfo.getDeviceColorSetting()
                == Integer.MIN_VALUE) {
            // The query is sent only while the device color is still Integer.MIN_VALUE; once any
            // value is stored, later calls skip it.
            TraceWriter.println("m_objResponse.get()@"
                    + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            // Holding this lock keeps setting the wait mode, sending and waiting together against
            // other code using the same object.
            synchronized (m_objResponse.getSynchronizedObject()) {
                // Completes the color query by filling its last byte with 116.
                abyColor[6] = 116;
                // コマンドを送信します。
                try {
                    m_objResponse.setWaitResponseMode(7);
                    outputData(abyColor, true);
                    abyResponseDate = m_objResponse.waitResponse(7, m_lTimeout);
                } catch (JposException jex) {
                    // The wait mode is cleared before rethrowing so it is not left set after a
                    // failed send or wait.
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@"
                            + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw jex;
                }
                // A null reply means nothing arrived within m_lTimeout, which is reported as
                // JPOS_E_TIMEOUT.
                if (abyResponseDate == null) {
                    TraceWriter.println("m_objResponse.get()@"
                            + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw new JposException(
                            JposConst.JPOS_E_TIMEOUT,
                            0, "Could not complete processing within the given amount of time.");
                }

                // BYTE7: 印字色 ('2' の場合は黒・赤)
                int iSetting = 1;
                // Example: response byte 6 equal to '2' (0x32) stores 3 for black and red; any
                // other value stores 1.
                if (abyResponseDate[6] == 0x32) { //'2'
                    iSetting = 1 | 2;
                }

                TraceWriter.println("m_objDeviceInfo@"
                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setDeviceColorSetting(iSetting);
                TraceWriter.println("m_objDeviceInfo@"
                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
            // Closes the "in" trace written before the lock was taken.
            TraceWriter.println("m_objResponse.get()@"
                            + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
        }
    }
}
