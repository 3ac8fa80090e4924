/*
 * Mutable holder for paper layout settings: a paper type, six label values Sa to Sf, and a line
 * width. Every field has a plain getter and setter with no validation, so any int is stored as
 * given. The defaults are roll paper, zero for Sa to Se, 800 for Sf and 576 for the line width.
 */
package jp.co.calvanor.upos.P80.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/********************************************************************************
 * 用紙レイアウト用構造体
 ********************************************************************************
 */
public class PaperLayoutStruct extends CommonStruct {
    /**
     * This defaults to the roll constant from P80PaperTypeConst. The setter does not restrict the
     * value to the four declared paper type constants.
     */
    private int m_iPaperType = P80PaperTypeConst.PAPER_TYPE_ROLL;
    private int m_iLabelSa   = 0;
    private int m_iLabelSb   = 0;
    private int m_iLabelSc   = 0;
    private int m_iLabelSd   = 0;
    private int m_iLabelSe   = 0;
    /**
     * Sf is the only label value with a non-zero default.
     */
    private int m_iLabelSf   = 800;

    /**
     * The default line width is 576 until setLineWidth replaces it.
     */
    private int m_iLineWidth = 576;

    public int getPaperType(){return m_iPaperType;}
    /**
     * Any int is stored, including values that match none of the P80PaperTypeConst constants.
     */
    public void setPaperType(int iPaperType){
        this.m_iPaperType = iPaperType;
    }

    public int getLabelSa(){return m_iLabelSa;}
    public void setLabelSa(int iLabelSa){
        this.m_iLabelSa = iLabelSa;
    }

    public int getLabelSb(){return m_iLabelSb;}
    public void setLabelSb(int iLabelSb){
        this.m_iLabelSb = iLabelSb;
    }

    public int getLabelSc(){return m_iLabelSc;}
    public void setLabelSc(int iLabelSc){
        this.m_iLabelSc = iLabelSc;
    }

    public int getLabelSd(){return m_iLabelSd;}
    public void setLabelSd(int iLabelSd){
        this.m_iLabelSd = iLabelSd;
    }

    public int getLabelSe(){return m_iLabelSe;}
    public void setLabelSe(int iLabelSe){
        this.m_iLabelSe = iLabelSe;
    }

    public int getLabelSf(){return m_iLabelSf;}
    public void setLabelSf(int iLabelSf){
        this.m_iLabelSf = iLabelSf;
    }

    public int getLineWidth(){return m_iLineWidth;}
    /**
     * Negative or zero widths are stored unchanged.
     */
    public void setLineWidth(int iLineWidth){
        this.m_iLineWidth = iLineWidth;
    }

}
