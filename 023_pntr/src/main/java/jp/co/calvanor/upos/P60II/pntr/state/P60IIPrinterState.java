/*
 * Extends the common printer state with power-supply and battery decoding and power-off tracking.
 * analizeBatteryStatus reads an answer whose byte 2 selects mains or battery and whose byte 3
 * gives a battery level. It maps that level with one of two converters chosen by m_iBatteryMode,
 * stores both values in the property structure and passes change flags to notifyBatteryState.
 * analyzePowerState keeps a flag set while the last reported state is 2002, and
 * confirmOfflineIndependentStation rejects operations while it is set. Both steps act only when
 * the power-reporting capability equals 1.
 */
package jp.co.calvanor.upos.P60II.pntr.state;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.CommonPrinterState;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * プリンターステータスを解析する。<br>
 * プリンターから通知される詳細ステータスのバルク応答を解析する。<br>
 * １台のプリンタデバイスに対して１つのインスタンスが存在する。<br>
 *
 */
public class P60IIPrinterState extends CommonPrinterState {
    ///////////////////////////////////////////////////////////////////////////
    // 変数定義
    ///////////////////////////////////////////////////////////////////////////
    /// 電源OFF応答フラグ
    protected volatile boolean m_bPowerOFFResponse = false;

    ///////////////////////////////////////////////////////////////////////////
    // 一般メソッド定義
    ///////////////////////////////////////////////////////////////////////////
    /**
     * バッテリ状態を解析。<br>
     * 引数で渡されるバッテリ状態を解析してバッテリ状態を検知する。<br>
     *
     * @param abyData アンサ情報
     * @throws IllegalParameterException 引数(abyData)が不正
     */
    public void analizeBatteryStatus(
        byte[] abyData) throws IllegalParameterException {

        // バッテリ状態を記録
        if (abyData.length < 4 || abyData[0] != 0x37) {
            // Requires at least four bytes and a leading 0x37 before bytes 2 and 3 are read; a
            // null array fails with NullPointerException on length.
            throw new IllegalParameterException(1004,
                                                "abyData");
        }

        boolean bPowerBeingUpdated = false;
        boolean bBatteryBeingUpdated = false;
        int iPowerSupplyState = 0;
        int iBatteryState = 0;
        // Byte 2 0x30 gives 1015 and 1021 whatever byte 3 holds; 0x31 gives 1016 and decodes byte
        // 3; any other value leaves both 0.
        switch (abyData[2]) {
        case 0x30:
            // バッテリによる動作中以外は、以下に設定
            iPowerSupplyState = 1015;
            iBatteryState = 1021;
            break;

        case 0x31:
            iPowerSupplyState = 1016;

            // Mode 1 uses the Mode2 converter; mode 0 and every other value use the Mode1
            // converter.
            switch (m_iBatteryMode) {
            case 0: // バッテリレベル、バッテリ使用可能時間
            default:
                iBatteryState = convertBatteryStatusForBatteryMode1(abyData[3]);
                break;

            case 1: // バッテリ状態
                iBatteryState = convertBatteryStatusForBatteryMode2(abyData[3]);
                break;
            }

            break;

        default:
            break;
        }

        // Compared before the setters below overwrite the stored values.
        if (m_PrinterStatePropStruct.getPowerSupplyState() !=
            iPowerSupplyState) {
            bPowerBeingUpdated = true;
        }
        if (m_PrinterStatePropStruct.getBatteryState() != iBatteryState) {
            bBatteryBeingUpdated = true;
        }

        // The exception is rethrown as is; if the power value is rejected, the battery state is
        // never stored and no notification is sent.
        try {
            m_PrinterStatePropStruct.setPowerSupplyState(iPowerSupplyState);
            m_PrinterStatePropStruct.setBatteryState(iBatteryState);
        } catch (IllegalParameterException e) {
            throw e;
        }

        // The flags say which of the two values changed, so notifyBatteryState knows which changes
        // to report.
        notifyBatteryState(bPowerBeingUpdated,
                           bBatteryBeingUpdated, null);

    }

    /**
     * BatteryMode=1 バッテリレベル、バッテリ使用可能時間のバッテリステータス変換。<br>
     * BatteryMode=1 バッテリレベル、バッテリ使用可能時間のバッテリステータスを変換する。<br>
     * @param byBatteryStatus アンサ情報のバッテリステータス
     * @return プリンタステータスへ変換した結果
     */
    protected int convertBatteryStatusForBatteryMode1(byte byBatteryStatus) {
        int iState = 0;
        // For example 0x31 maps to 1018; 0x32 and 0x33 both map to 1017; 0x34 to 0x36 and unknown
        // bytes give 0.
        switch (byBatteryStatus) {
        case 0x30:
            iState = 1019;
            break;

        case 0x31:
            iState = 1018;
            break;

        case 0x32:
            iState = 1017;
            break;

        case 0x33:
            iState = 1017;
            break;

        case 0x34:
            iState = 0;
            break;

        case 0x35:
            iState = 0;
            break;

        case 0x36:
            iState = 0;
            break;

        default:
            break;
        }

        return iState;
    }

    /**
     * BatteryMode=2 バッテリ状態のバッテリステータス変換。<br>
     * BatteryMode=2 バッテリ状態のバッテリステータスを変換する。<br>
     * @param byBatteryStatus アンサ情報のバッテリステータス
     * @return プリンタステータスへ変換した結果
     */
    protected int convertBatteryStatusForBatteryMode2(byte byBatteryStatus) {
        int iState = 0;
        // Unlike the Mode1 table, 0x31 maps to 1019 here, so 0x30 and 0x31 share 1019, 0x32 gives
        // 1018 and 0x33 gives 1017; others give 0.
        switch (byBatteryStatus) {
        case 0x30:
            iState = 1019;
            break;

        case 0x31:
            iState = 1019;
            break;

        case 0x32:
            iState = 1018;
            break;

        case 0x33:
            iState = 1017;
            break;

        case 0x34:
            iState = 0;
            break;

        case 0x35:
            iState = 0;
            break;

        case 0x36:
            iState = 0;
            break;

        default:
            break;
        }

        return iState;
    }
    ///////////////////////////////////////////////////////////////////////////
    // 内部メソッド定義
    ///////////////////////////////////////////////////////////////////////////
    /**
     * デバイスの状態のチェック。<br>
     * @param iStationCadidate チェック対象のステーション
     * @throws PrinterStateException デバイスの状態異常が有る時
     */
    protected void confirmOfflineIndependentStation(int iStationCadidate) throws
        PrinterStateException {

        // 電源状態が対応していなければ何もしない
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
            // 変数で保持しているステータス情報を判断
            if (m_bPowerOFFResponse == true) {
                // Checked before the base checks, so a power-off state is reported as 2002 ahead
                // of other offline conditions.
                throw new PrinterStateException(2002,
                    "The power supply of the device is off.");
            }
        }

        // super.confirmOfflineIndependentStation呼び出し
        super.confirmOfflineIndependentStation(iStationCadidate);
    }

    /**
     * ステータス通知（電源状態の変更）。<br>
     * 現在の電源状態を設定し、プリンタステータス解析クラスに変更を通知する。<br>
     * @param iState デバイスステータス
     */
    synchronized public void analyzePowerState(int iState) {
        // 電源状態が対応していなければ何もしない
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1) {
            // Any state other than 2002 clears the flag, and the flag is updated before the base
            // processing runs.
            if (iState == 2002) {
                m_bPowerOFFResponse = true;
            } else {
                m_bPowerOFFResponse = false;
            }
        }

        // Base processing runs whether or not power reporting is supported.
        super.analyzePowerState(iState);
    }
}
