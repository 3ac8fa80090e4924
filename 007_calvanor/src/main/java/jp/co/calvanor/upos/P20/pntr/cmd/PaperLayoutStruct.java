/*
 * Holds one paper layout: a paper type, six label values and a line width. Each has a plain getter
 * and setter that store any int without checking it.
 */
package jp.co.calvanor.upos.P20.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

public class PaperLayoutStruct extends CommonStruct {
    /**
     * Starts as the roll code from P20PaperTypeConst; the setter accepts any int, not only the
     * four defined codes.
     */
    private int m_iPaperType                = P20PaperTypeConst.PAPER_TYPE_ROLL;
    private int m_iLabelSa                  = 0;
    private int m_iLabelSb                  = 0;
    private int m_iLabelSc                  = 0;
    private int m_iLabelSd                  = 0;
    private int m_iLabelSe                  = 0;
    /**
     * The only label value with a nonzero default; the other five label values start at 0.
     */
    private int m_iLabelSf                  = 580;
    /**
     * Starts at 384 and is replaced only through setLineWidth.
     */
    private int m_iLineWidth                = 384;

    public int getPaperType() {
        return m_iPaperType;
    }

    public void setPaperType(int iPaperType) {
        m_iPaperType = iPaperType;
    }

    public int getLabelSa() {
        return m_iLabelSa;
    }

    public void setLabelSa(int iLabelSa) {
        m_iLabelSa = iLabelSa;
    }

    public int getLabelSb() {
        return m_iLabelSb;
    }

    public void setLabelSb(int iLabelSb) {
        m_iLabelSb = iLabelSb;
    }

    public int getLabelSc() {
        return m_iLabelSc;
    }

    public void setLabelSc(int iLabelSc) {
        m_iLabelSc = iLabelSc;
    }

    public int getLabelSd() {
        return m_iLabelSd;
    }

    public void setLabelSd(int iLabelSd) {
        m_iLabelSd = iLabelSd;
    }

    public int getLabelSe() {
        return m_iLabelSe;
    }

    public void setLabelSe(int iLabelSe) {
        m_iLabelSe = iLabelSe;
    }

    public int getLabelSf() {
        return m_iLabelSf;
    }

    public void setLabelSf(int iLabelSf) {
        m_iLabelSf = iLabelSf;
    }

    public int getLineWidth() {
        return m_iLineWidth;
    }

    public void setLineWidth(int iLineWidth) {
        m_iLineWidth = iLineWidth;
    }
}
