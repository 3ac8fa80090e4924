/*
 * Extends CommonEJService for the electronic journal. The constructor fills the description
 * fields, m_iDevelopmentStart and the confirm-state station list. openPort turns a failed port
 * open into a JposException.
 */
package jp.co.calvanor.upos.H6000V.ej;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.CommonEJService;
import jp.co.calvanor.upos.ej.UPOSElectronicJournalConst;

import jpos.JposException;

/**
 * TM-H-6000VのELJournalのサービスです。<br>
 */
public class H6000VService extends CommonEJService implements UPOSElectronicJournalConst
{
    /**
     * インスタンスを構築します。
     */
    public H6000VService()
    {
        m_strDeviceServiceDescription = "TM-H6000V ElectronicJournal Service Driver, Copyright(c) Seiko Epson Corporation 2010";
        m_strPhysicalDeviceDescription = "EPSON TM-H6000V ElectronicJournal";
        m_iDevelopmentStart = 2010;
        m_aiConfirmStateStations = new int[] {9};
    }

    /**
     * 指定された通信ポートをオープンします。<br>
     * 本メソッドでは、基底クラスの処理に加え、UPOS独自のポート名のエラー処理に対する対応を行います。
     *
     * @throws JposException
     *  ポートのオープンに失敗した場合
     */
    @Override
    protected void openPort() throws JposException
    {
        try {
            m_objPort.openPort();
        } catch (CommControlException ex) {
            // Every failed open increments m_iClaimErrorCount before either exception is thrown.
            m_iClaimErrorCount++;
            // ポート種別3でのエラーコード12はポート名の不正として扱う
            if (m_iXmlPortType == 3
                    && ex.getErrorCode() == 12)
            {
                // Only port type 3 with communication error code 12 gets error 106, extended code
                // 1001 and the port-name message. Every other failure goes through the generic
                // conversion of the CommControlException.
                throw m_objUPOSExceptionCreator.createJposException(
                        106,
                        1001,
                        "The port name is illegal. or couldn't be connected to the device.",
                        ex);
            } else {
                throw m_objUPOSExceptionCreator.createJposException(ex);
            }
        }
    }
}
