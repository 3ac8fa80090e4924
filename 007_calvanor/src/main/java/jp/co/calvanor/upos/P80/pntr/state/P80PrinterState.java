/*
 * Turns printer battery and power reports into stored state codes, and reports power-off as an
 * offline error. analizeBatteryStatus reads the supply byte and, when that byte is 49, a charge
 * byte mapped through one of two tables chosen by m_iBatteryMode. It writes both codes into the
 * shared property struct and then has the base class notify whichever changed. analyzePowerState
 * records in m_bPowerOFFResponse whether the latest power report was 2002, and
 * confirmOfflineIndependentStation reads that flag to reject station checks while it is set; both
 * act only when the power reporting capability equals 1.
 */
package jp.co.calvanor.upos.P80.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.CommonPrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * CommonPrinterStateクラスを総括するためのクラスです。
 */
public class P80PrinterState extends CommonPrinterState{

    /**
     * 電源OFFのレスポンス
     */
    protected volatile boolean m_bPowerOFFResponse = false;
    
    /**
     * <p>
     * 電源供給状態とバッテリ状態を解析する。<br>
     * Analyse the power supply state and battery state.<br>
     * <p>
     * @param abyData データ<br>data
     * @throws IllegalParameterException 引数例外 <br>Parameter error
     */    
    @Override
    public void analizeBatteryStatus(byte[] abyData) throws IllegalParameterException {
        //パラメータの不正時に例外を投げる
        if(!((abyData.length >= 4) && (abyData[0] == (byte)'7'))){
            // The packet must have at least 4 bytes and start with '7'. Otherwise error 1004 is
            // raised before any stored state is touched.
            throw new IllegalParameterException(1004, "abyData");
        }
        
        boolean bPowerSupplyNotify = false;
        boolean bBatteryStateNotify = false;
        
        int iPowerSupplyState = 0;
        int iBatteryState = 0;
        
        // Byte 2 selects the supply state. Any value other than 48 or 49 leaves both codes at 0,
        // and 0 is then stored and compared like any other code.
        switch(abyData[2]){
            case 48:
                iPowerSupplyState    = 1015;
                iBatteryState= 1021;
                break;
            case 49:
                iPowerSupplyState = 1016;
                // Only mode 1 uses the second table. Mode 0 and every unknown mode fall back to
                // the first table.
                switch(m_iBatteryMode) {
                    case 0:
                        iBatteryState    = convertBatteryStatusForBatteryMode1(abyData[3]);
                        break;
                    case 1:
                        iBatteryState    = convertBatteryStatusForBatteryMode2(abyData[3]);
                        break;
                    default:
                        iBatteryState    = convertBatteryStatusForBatteryMode1(abyData[3]);
                }
                break;
        }
        
        // Each new code is compared with the stored one before it is written, so only a value that
        // actually changed is flagged for notification.
        if (m_PrinterStatePropStruct.getPowerSupplyState() != iPowerSupplyState) {
            bPowerSupplyNotify = true;
        }

        if (m_PrinterStatePropStruct.getBatteryState() != iBatteryState) {
            bBatteryStateNotify = true;
        }
        
        try {
            m_PrinterStatePropStruct.setPowerSupplyState(iPowerSupplyState);
            m_PrinterStatePropStruct.setBatteryState(iBatteryState);            
        }
        catch (IllegalParameterException e) {
            throw e;
        }

        // Both flags are passed together, so a single call can report a supply change, a battery
        // change, both or neither.
        notifyBatteryState(bPowerSupplyNotify, bBatteryStateNotify, null);        
    }
    
    /**
     * <p>
     * バッテリ状態を変換する（バッテリモード１）<br>
     * Convert battery state (battery mode 1)<br>
     * <p>
     * @param byData バッテリデータ<br>Battery data
     * @return バッテリ状態<br>Battery state
     */
    protected int convertBatteryStatusForBatteryMode1(byte byData) {
        int iBatteryState = 0;
        
        //充電状態により、Statusを切り替える。
        switch(byData) {
            case 48:
                iBatteryState    = 1019;
                break;
            case 49:
                iBatteryState    = 1018;
                break;
            case 50:
                iBatteryState   = 1212;
                break;
            case 51:
                iBatteryState   = 1211;
                break;
            case 52:
                iBatteryState   = 1017;
                break;
            case 53:
                iBatteryState   = 1210;
                break;
            case 54:
                iBatteryState   = 0;
                break;
            default:
                break;
        }

        return iBatteryState;
    }

    /**
     * <p>
     * バッテリ状態を変換する（バッテリモード２）<br>
     * Convert battery state (battery mode 2)<br>
     * <p>
     * @param byData バッテリデータ<br>Battery data
     * @return バッテリ状態<br>Battery state
     */
    protected int convertBatteryStatusForBatteryMode2(byte byData) {
        // Unlike the first table, this one maps both 48 and 49 to 1019, and each later byte takes
        // the code of the byte before it there. For example, byte 50 gives 1212 in mode 1 but 1018
        // here. Unlisted bytes give 0, the same as 54.
        int iBatteryState = 0;
        
        //充電状態により、Statusを切り替える。
        switch(byData) {
            case 48:
                iBatteryState   = 1019;
                break;
            case 49:
                iBatteryState   = 1019;
                break;
            case 50:
                iBatteryState   = 1018;
                break;
            case 51:
                iBatteryState   = 1212;
                break;
            case 52:
                iBatteryState   = 1211;
                break;
            case 53:
                iBatteryState   = 1017;
                break;
            case 54:
                iBatteryState   = 0;
                break;
            default:
                break;
        }
        
        return iBatteryState;
    }

    /**
     * 該当するオフライン状態を確認する条件に電源OFF状態の確認が追加された。
     *
     * @param iStation 確認対象のステーション。　This station is questioned.
     *
     * @throws PrinterStateException
     *             電源OFFが発生したとき。
     *              This exception is thrown when an offline state occur.
     */
    @Override
    protected void confirmOfflineIndependentStation(int iStation) throws PrinterStateException {
        // The power-off flag is tested before the base class's station checks, so while it is set
        // error 2002 is thrown without those checks running.
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1){
            if(m_bPowerOFFResponse){
                throw new PrinterStateException(2002,"The power supply of the device is off.");
            }
        }
        super.confirmOfflineIndependentStation(iStation);
    }    
    
    /**
     * 電源状態を解析し、電源OFFのレスポンスを保持する。
     * 
     * Analyze the power state and keep whether the power off response occurred.
     * 
     * @param iPower 電源状態<br>power state
     */
    @Override
    public synchronized void analyzePowerState(int iPower){
        // The flag changes only when power reporting is 1, so it keeps its last value otherwise.
        // The base class still analyzes every report.
        if (m_PrinterStateCapStruct.getCapPowerReporting() == 1){
            if(iPower == 2002){
                m_bPowerOFFResponse = true;
            }else{
                m_bPowerOFFResponse = false;
            }
        }
        super.analyzePowerState(iPower);
    }
}
