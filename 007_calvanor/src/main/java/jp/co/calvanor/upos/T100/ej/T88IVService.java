/*
 * Sets up the common electronic journal service with fixed description text, a development start
 * year of 2007, and station 9 as the only station whose state is confirmed.
 */
package jp.co.calvanor.upos.T100.ej;

import jp.co.calvanor.upos.core.v1_14_0001.ej.CommonEJService;
import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

/**
 *   EJサービスクラス<br>
 */
public class T88IVService extends CommonEJService implements UPOSElectronicJournalConst{
    
    /** コンストラクタ */
    public T88IVService(){
        
        // サービス／デバイス 説明
        m_strDeviceServiceDescription =
            "TM-T88IV ElectronicJournal Service Driver, Copyright(c) Seiko Epson Corporation 2007-2008";
        // A subclass constructor that runs afterwards can reassign these fields, as T100Service
        // does.
        m_strPhysicalDeviceDescription =
            "EPSON TM-T88IV ElectronicJournal";

        // 開発年度
        m_iDevelopmentStart = 2007;
        
        // 状態チェックを行うステーション
        m_aiConfirmStateStations = new int[]{9};
    }
    
}
