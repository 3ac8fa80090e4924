package jp.co.calvanor.upos.keylock;

import jp.co.calvanor.upos.CommonProperties;

/**
 * <p>
 * JavaPOS Keylockデバイスのプロパティ値を保持するクラス
 * 
 */
public class KeylockProperties extends CommonProperties {

// フィールド /////////////////////////////////////////////////////////////////////////////////
    // KeyPositionプロパティ(-1は不明)
    protected int m_iKeyPosition = -1;
    // PositionCountプロパティ
    protected int m_iPositionCount = 0;

    /*
     * (非 Javadoc)
     * @see jp.co.calvanor.upos.CommonProperties#reset()
     */
    public void reset() {
        super.reset();

        // After reset, KeyPosition is -1 (unknown) and PositionCount is 0 until open sets it from
        // the KeyPositionMap length.
        m_iKeyPosition = -1;
        m_iPositionCount = 0;
    }

    /**
     * KeyPosition値取得
     * @return KeyPosition値
     */
    public int getKeyPosition() {
        return m_iKeyPosition;
    }
    /**
     * KeyPosition値設定
     * @param KeyPosition 設定したいKeyPosition値
     */
    public void setKeyPosition(int KeyPosition) {
        m_iKeyPosition = KeyPosition;
    }

    /**
     * PositionCount値取得
     * @return PositionCount値
     */
    public int getPositionCount() {
        return m_iPositionCount;
    }
    /**
     * PositionCount値設定
     * @param PositionCount 設定したいPositionCount値
     */
    public void setPositionCount(int PositionCount) {
        m_iPositionCount = PositionCount;
    }
    
}
