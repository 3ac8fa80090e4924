package jp.co.calvanor.upos.P60II.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 * 紙の種類などによって変更する印字レイアウトなどの情報を管理するクラス
 *
 */
public class PaperLayoutStruct extends CommonStruct{
	/**
	 * 紙の種類			      :Default = 49 (ラベル紙)
	 */
	private int m_iPaperType;

	/**
	 * Sa(mm/10)			  :Default = 0 (0mm)
	 */
	private int m_iLabelSa;

	/**
	 * Sb(mm/10)			  :Default = 15 (1.5mm)
	 */
	private int m_iLabelSb;

	/**
	 * Sc(mm/10)			  :Default = 15 (1.5mm)
	 */
	private int m_iLabelSc;

	/**
	 * Sd(mm/10)			  :Default = 0 (0mm)
	 */
	private int m_iLabelSd;

	/**
	 * Se(mm/10)			  :Default = -15 (-1.5mm)
	 */
	private int m_iLabelSe;

	/**
	 * Sf(mm/10)			  :Default = 580 (58mm)
	 */
	private int m_iLabelSf;

	/**
	 * 一行の最大印字長           :Default = 388
	 */
	private int m_iLineWidth;

	/**
	 * Sa to Sf are in tenths of a millimetre, e.g. Se = -15 is -1.5 mm and Sf = 580 is 58 mm.
	 */
	public PaperLayoutStruct() {
		super();

		// PAPER_TYPE_LABEL is 0x31, which is the documented default of 49.
		m_iPaperType = P60IIPeelerPaperTypeConst.PAPER_TYPE_LABEL;
		m_iLabelSa = 0;
		m_iLabelSb = 15;
		m_iLabelSc = 15;
		m_iLabelSd = 0;
		m_iLabelSe = -15;
		m_iLabelSf = 580;
		m_iLineWidth = 388;

	}

	/**
	 * 紙の種類の取得
	 * @return iPaperType 紙の種類
	 */
	public int getPaperType(){
		return m_iPaperType;
	}

	/**
	 * 紙の種類の設定
	 * @param iPaperType 紙の種類
	 */
	public void setPaperType(int iPaperType){
		// Setters store values without range checks. Negative positions such as the Se default are
		// accepted.
		m_iPaperType = iPaperType;
	}

	/**
	 * Sa位置の取得
	 * @return iLabelSa Sa位置
	 */
	public int getLabelSa(){
		return m_iLabelSa;
	}

	/**
	 * Sa位置設定
	 * @param iLabelSa Sa位置
	 */
	public void setLabelSa(int iLabelSa){
		m_iLabelSa = iLabelSa;
	}

	/**
	 * Sb位置の取得
	 * @return iLabelSb Sb位置
	 */
	public int getLabelSb(){
		return m_iLabelSb;
	}

	/**
	 * Sb位置の設定
	 * @param iLabelSb Sb位置
	 */
	public void setLabelSb(int iLabelSb){
		m_iLabelSb = iLabelSb;
	}

	/**
	 * Sc位置の取得
	 * @return iLabelSc Sc位置
	 */
	public int getLabelSc(){
		return m_iLabelSc;
	}

	/**
	 * Sc位置設定
	 * @param iLabelSc Sc位置
	 */
	public void setLabelSc(int iLabelSc){
		m_iLabelSc = iLabelSc;
	}

	/**
	 * Sd位置の取得
	 * @return iLabelSd Sd位置
	 */
	public int getLabelSd(){
		return m_iLabelSd;
	}

	/**
	 * Sd位置設定
	 * @param iLabelSd Sd位置
	 */
	public void setLabelSd(int iLabelSd){
		m_iLabelSd = iLabelSd;
	}

	/**
	 * Se位置の取得
	 * @return iLabelSe Se位置
	 */
	public int getLabelSe(){
		return m_iLabelSe;
	}

	/**
	 * Se位置設定
	 * @param iLabelSe Se位置
	 */
	public void setLabelSe(int iLabelSe){
		m_iLabelSe = iLabelSe;
	}

	/**
	 * Sf位置の取得
	 * @return iLabelSf Sf位置
	 */
	public int getLabelSf(){
		return m_iLabelSf;
	}

	/**
	 * Sf位置設定
	 * @param iLabelSf Sf位置
	 */
	public void setLabelSf(int iLabelSf){
		m_iLabelSf = iLabelSf;
	}

	/**
	 * 一行の最大印字長の取得
	 * @return iLineWidth 一行の最大印字長
	 */
	public int getLineWidth(){
		return m_iLineWidth;
	}

	/**
	 * 一行の最大印字長設定
	 * @param iLineWidth 一行の最大印字長
	 */
	public void setLineWidth(int iLineWidth){
		m_iLineWidth = iLineWidth;
	}
}
