/*
 * Holds one paper layout as plain mutable fields with a getter and setter for each: a paper type,
 * six label values and a print width. By default the type is 0x30, which matches
 * L100PaperTypeConst.PAPER_TYPE_ROLL, each label value is 0 and the width is 576.
 */
package jp.co.calvanor.upos.L100.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class PaperLayoutStruct extends CommonStruct {

    /**
     * コンストラクタです。<br>
     * 各種情報を初期化します。<br>
     */
    public PaperLayoutStruct() {
    }

    ///////////////////////////
    //  prop.属性
    ///////////////////////////

    /**用紙種類*/
    private int m_iPaperType = 0x30;

    /**
     * The six label values Sa through Sf all start at 0, and nothing here gives them a unit or
     * checks their range.
     */
    private int m_iLabelSa = 0;

    private int m_iLabelSb = 0;

    private int m_iLabelSc = 0;

    private int m_iLabelSd = 0;

    private int m_iLabelSe = 0;

    private int m_iLabelSf = 0;

    /**印字幅*/
    private int m_iLineWidth = 576;

    public int getPaperType(){
        return m_iPaperType;
    }
    /**
     * Stores any int unchecked, so nothing limits it to the L100PaperTypeConst codes.
     */
    public void setPaperType(int iPaperType){
        m_iPaperType=iPaperType;
    }

    public int getLabelSa(){
        return m_iLabelSa;
    }
    public void setLabelSa(int iLabelSa){
        m_iLabelSa=iLabelSa;
    }

    public int getLabelSb(){
        return m_iLabelSb;
    }
    public void setLabelSb(int iLabelSb){
        m_iLabelSb=iLabelSb;
    }

    public int getLabelSc(){
        return m_iLabelSc;
    }
    public void setLabelSc(int iLabelSc){
        m_iLabelSc=iLabelSc;
    }

    public int getLabelSd(){
        return m_iLabelSd;
    }
    public void setLabelSd(int iLabelSd){
        m_iLabelSd=iLabelSd;
    }

    public int getLabelSe(){
        return m_iLabelSe;
    }
    public void setLabelSe(int iLabelSe){
        m_iLabelSe=iLabelSe;
    }

    public int getLabelSf(){
        return m_iLabelSf;
    }
    public void setLabelSf(int iLabelSf){
        m_iLabelSf=iLabelSf;
    }

    public int getLineWidth(){
        return m_iLineWidth;
    }
    /**
     * There is no range check, so zero or negative widths are stored as given.
     */
    public void setLineWidth(int iLineWidth){
        m_iLineWidth=iLineWidth;
    }
}
