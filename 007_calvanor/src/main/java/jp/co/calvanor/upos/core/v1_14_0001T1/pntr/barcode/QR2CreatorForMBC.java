/*
 * Reuses the inherited QR sizing and printer-command building, changing only the model byte to
 * '2'.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

public class QR2CreatorForMBC extends QR1CreatorForMBC {
    public QR2CreatorForMBC() {
        m_byQRModel = '2';
    }
}
