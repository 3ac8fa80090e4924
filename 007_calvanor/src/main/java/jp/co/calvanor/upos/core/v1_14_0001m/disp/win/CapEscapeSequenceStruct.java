package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 * ディスプレイのエスケープシーケンス機能を使用できるかを取得/設定するためのクラス
 */
public class CapEscapeSequenceStruct extends CommonStruct {
    
    //ボールド
    private boolean m_bESCBold = false;
    //反転
    private boolean m_bESCReverse = false;
    //点滅
    private boolean m_bESCBlink = false;
    
    //横基準サイズ
    private int m_iESCHorizontalRate = 0;
    //縦基準サイズ
    private int m_iESCVerticalRate = 0;

    //ビットマップ
    private boolean m_bESCBitmap = false;
    
    /**
     * ボールド設定を返す。
     * @return ボールド設定
     */
    public boolean getESCBold() {
        // All three flags start false and both rates start 0, so a new instance reports no escape
        // sequence support until a setter runs.
        return(m_bESCBold);
    }
    
    /**
     * ボールド設定をセットする。
     * @param bESCBold ボールド設定
     */
    public void setESCBold(boolean bESCBold) {
        this.m_bESCBold = bESCBold;
    }

    /**
     * 反転設定を返す。
     * @return 反転設定
     */
    public boolean getESCReverse() {
        return(m_bESCReverse);
    }

    /**
     * 反転設定を設定する。
     * @param bESCReverse 反転設定
     */
    public void setESCReverse(boolean bESCReverse) {
        this.m_bESCReverse = bESCReverse;
    }
    
    /**
     * 点滅設定を返す。
     * @return 点滅設定
     */
    public boolean getESCBlink() {
        return(m_bESCBlink);
    }
    
    /**
     * 点滅設定を設定する。
     * @param bESCBlink 点滅設定
     */
    public void setESCBlink(boolean bESCBlink) {
        this.m_bESCBlink = bESCBlink;
    }

    /**
     * 横基準サイズを返す。
     * @return 横基準サイズ
     */
    public int getESCHorizontalRate() {
        // The rate is stored as given. No setter checks its range, and 0 is the initial value.
        return(m_iESCHorizontalRate);
    }
    
    /**
     * 横基準サイズを設定する。
     * @param iESCHorizontalRate 横基準サイズ
     */
    public void setESCHorizontalRate(int iESCHorizontalRate) {
        this.m_iESCHorizontalRate = iESCHorizontalRate;
    }

    
    /**
     * 縦基準サイズを返す。
     * @return 縦基準サイズ
     */
    public int getESCVerticalRate() {
        return(m_iESCVerticalRate);
    }
    
    /**
     * 縦基準サイズを設定する。
     * @param iESCVerticalRate 縦基準サイズ
     */
    public void setESCVerticalRate(int iESCVerticalRate) {
        // The vertical rate is independent of the horizontal rate; setting one never changes the
        // other.
        this.m_iESCVerticalRate = iESCVerticalRate;
    }
    
    /**
     * ビットマップ設定を返す。
     * @return ビットマップ設定
     */
    public boolean getESCBitmap() {
        return(m_bESCBitmap);
    }
    
    /**
     * ビットマップ設定を設定する。
     * @param bESCBitmap ビットマップ設定
     */
    public void setESCBitmap(boolean bESCBitmap) {
        this.m_bESCBitmap = bESCBitmap;
    }
}
