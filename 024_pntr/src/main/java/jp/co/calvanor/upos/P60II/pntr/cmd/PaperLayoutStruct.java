package jp.co.calvanor.upos.P60II.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * ラベル用紙の設定などに関する情報を保持するストラクチャ クラスです。
 */
public class PaperLayoutStruct extends CommonStruct {

    /** 用紙タイプ */
    private int m_iPaperType = 0x31;
    /** ラベルSa */
    private int m_iLabelSa = 0;
    /** ラベルSb */
    private int m_iLabelSb = 15;
    /** ラベルSc */
    private int m_iLabelSc = 15;
    /** ラベルSd */
    private int m_iLabelSd = 0;
    /** ラベルSe */
    private int m_iLabelSe = -15;
    /** ラベルSf */
    private int m_iLabelSf = 580;
    /** 印字幅ドット数 */
    private int m_iLineWidth = 388;

    /**
     * 用紙タイプを返します。
     * @return 用紙タイプ
     */
    public int getPaperType() {
        // Returns the value as stored; it is 0x31 until setPaperType is called.
        return m_iPaperType;
    }

    /**
     * 用紙タイプをセットします。
     * @param i 用紙タイプ
     */
    public void setPaperType(int i) {
        // Stored without any range check, so every int value is kept exactly as given.
        m_iPaperType = i;
    }

    /**
     * Saを返します。
     * @return Saの値
     */
    public int getLabelSa() {
        return m_iLabelSa;
    }

    /**
     * Saをセットします。
     * @param i Saの値
     */
    public void setLabelSa(int i) {
        m_iLabelSa = i;
    }

    /**
     * Sbを返します。
     * @return Sbの値
     */
    public int getLabelSb() {
        return m_iLabelSb;
    }

    /**
     * Sbをセットします。
     * @param i Sbの値
     */
    public void setLabelSb(int i) {
        m_iLabelSb = i;
    }

    /**
     * Scを返します。
     * @return Scの値
     */
    public int getLabelSc() {
        return m_iLabelSc;
    }

    /**
     * Scをセットします。
     * @param i Scの値
     */
    public void setLabelSc(int i) {
        m_iLabelSc = i;
    }

    /**
     * Sdを返します。
     * @return Sdの値
     */
    public int getLabelSd() {
        return m_iLabelSd;
    }

    /**
     * Sdをセットします。
     * @param i Sdの値
     */
    public void setLabelSd(int i) {
        m_iLabelSd = i;
    }

    /**
     * Seを返します。
     * @return Seの値
     */
    public int getLabelSe() {
        return m_iLabelSe;
    }

    /**
     * Seをセットします。
     * @param i Seの値
     */
    public void setLabelSe(int i) {
        // Negative values are valid here and kept as given; the default itself is -15.
        m_iLabelSe = i;
    }

    /**
     * Sfを返します。
     * @return Sfの値
     */
    public int getLabelSf() {
        return m_iLabelSf;
    }

    /**
     * Sfをセットします。
     * @param i Sfの値
     */
    public void setLabelSf(int i) {
        // Stored as given; nothing checks Sf against the other label values or against the line
        // width.
        m_iLabelSf = i;
    }

    /**
     * 印字幅ドット数を返します。
     * @return 印字幅ドット
     */
    public int getLineWidth() {
        return m_iLineWidth;
    }

    /**
     * 印字幅ドット数をセットします。
     * @param i 印字幅ドット数
     */
    public void setLineWidth(int i) {
        // Not checked against the label values; the default is 388 dots.
        m_iLineWidth = i;
    }
}
