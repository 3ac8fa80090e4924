package jp.co.calvanor.pos.comm.v4_0001;

import java.util.EventObject;

/**
 * 通信コントロールからのデータ受信時にユーザーに渡すデータ
 * 
 * 
 */
public class CommDataEvent extends EventObject {
    private byte[] m_abyData = null;
    private int m_iLength = 0;

    /**
     * イベントオブジェクトの生成
     * 
     * @param abyData
     *            イベントデータ
     * @param iLength
     *            イベントデータ長
     * @param objSource
     *            イベントデータの発行元オブジェクト
     */
    public CommDataEvent(byte[] abyData, int iLength, Object objSource) {
        super(objSource);

        m_iLength = iLength;

        // Copies the first iLength bytes, so later reuse of the caller's buffer does not change
        // the event. A negative iLength throws NegativeArraySizeException, and one larger than
        // abyData.length throws IndexOutOfBoundsException. EventObject rejects a null objSource.
        m_abyData = new byte[iLength];
        System.arraycopy(abyData, 0, m_abyData, 0, iLength);
    }

    /**
     * イベントデータの取得
     * 
     * @return イベントデータ
     */
    public byte[] getData() {
        return m_abyData;
    }

    /**
     * イベントデータ長の取得
     * 
     * @return イベントデータ長
     */
    public int getLength() {
        return m_iLength;
    }
}
