/*
 * Reuses the inherited electronic journal behaviour and only changes the description strings, the
 * development start year and the single station, 9, whose state is confirmed on enabling.
 */
package jp.co.calvanor.upos.T100.ej;

import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

/**
 * EJサービスクラス
 */
public class T100Service extends T88IVService implements UPOSElectronicJournalConst{

    /**
     * 互換デバイス名
     */
    protected String m_strCompatibleDeviceName = "";

    /**
     * 
     * コンストラクタ
     */
    public T100Service(){
        
        /*サービス／デバイス 説明*/
        m_strDeviceServiceDescription =
            "TM-T100 ElectronicJournal Service Driver, Copyright(c) Seiko Epson Corporation 2019";
        // These assignments run after the superclass constructor has set the same fields, so they
        // replace its values.
        m_strPhysicalDeviceDescription =
            "EPSON TM-T100 ElectronicJournal";

        /* 開発年度 */
        m_iDevelopmentStart = 2019;
        
        /*DeviceEnable状態取得メソッド実行時のCONFIRM状態確認ステーション*/
        m_aiConfirmStateStations = new int[]{9};
    }

}
