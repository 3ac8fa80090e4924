package jp.co.calvanor.upos.P20.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * <p>Title: PaperLayoutStruct for P20</p>
 *
 * <p>Description: This class saves data of the label size.
 * This class saves data of sa - sf.
 * All data are saved as dot measure.
 *  </p>
 *
 */
public class PaperLayoutStruct extends CommonStruct {

	/**
	 * <p><b>Printer paper type</b></p>
	 */
	private int m_iPaperType;
	/**
	 * <p><b>Label type (continuous paper = 0)</b></p>
	 */
	private int m_iLabelSa;
	/**
	 * <p><b>Land (length) of the label and length of the peel label</b></p>
	 */
	private int m_iLabelSb;
	/**
	 * <p><b>Label (land) without a mark</b></p>
	 */
	private int m_iLabelSc;
	/**
	 * <p><b>Feeding margin of the head of the label</b></p>
	 */
	private int m_iLabelSd;
	/**
	 * <p><b>Hole (height) of the label with hole</b></p>
	 */
	private int m_iLabelSe;
	/**
	 * <p><b>Paper length of the label</b></p>
	 */
	private int m_iLabelSf;
	/**
	 * <p><b>Printable width</b></p>
	 */
	private int m_iLineWidth;

	/**
	 * <p>PaperLayoutStruct class Constructor.</p>
	 */
	public PaperLayoutStruct() {
		// The defaults describe continuous paper: type 0x30 pairs with LabelSa 0, and the
		// label-only fields Sb to Se stay 0. Length and width are in dots, like every field of
		// this class.
		m_iPaperType	=   0x30;		// 0x30 : continuous paper
		m_iLabelSa		=      0;			// continuous paper then "0"
		m_iLabelSb		=      0;
		m_iLabelSc		=      0;
		m_iLabelSd		=      0;
		m_iLabelSe		=      0;
		m_iLabelSf		=  0x244;		// 580dots
		// The setters only store values. Changing the paper type does not adjust the label fields
		// or the width, so a caller switching to labels must set all of them together.
		m_iLineWidth	=  0x180;		// 384dots
	}
	/**
	 * <p>Obtain the value of printer paper type.</p>
	 * @return m_iPaperType : Printer paper type
	 */
	public int getPaperType(){ return m_iPaperType; }
	/**
	 * <p>Set the value of printer paper type.</p>
	 * @param iPaperType Printer paper type
	 */
	public void setPaperType(int iPaperType){ m_iPaperType = iPaperType; }

	/**
	 * <p>Obtain the label size LabelSa.</p>
	 * @return m_iLabelSa : Label type (continuous paper = 0)
	 */
	public int getLabelSa(){ return m_iLabelSa; }
	/**
	 * <p>Set the label size LabelSa.</p>
	 * @param iLabelSa Label type (continuous paper = 0)
	 */
	public void setLabelSa(int iLabelSa){ m_iLabelSa = iLabelSa; }

	/**
	 * <p>Obtain the label size LabelSb.</p>
	 * @return m_iLabelSb : Land (length) of the label and length of the peel label
	 */
	public int getLabelSb(){ return m_iLabelSb; }
	/**
	 * <p>Set the label size LabelSb.</p>
	 * @param iLabelSb Land (length) of the label and length of the peel label
	 */
	public void setLabelSb(int iLabelSb){ m_iLabelSb = iLabelSb; }

	/**
	 * <p>Obtain the label size LabelSc.</p>
	 * @return m_iLabelSc: Label (land) without a mark
	 */
	public int getLabelSc(){ return m_iLabelSc; }
	/**
	 * <p>Set the label size LabelSc.</p>
	 * @param iLabelSc Label (land) without a mark
	 */
	public void setLabelSc(int iLabelSc){ m_iLabelSc = iLabelSc; }

	/**
	 * <p>Obtain the label size LabelSd.</p>
	 * @return m_iLabelSd : Feeding margin of the head of the label
	 */
	public int getLabelSd(){ return m_iLabelSd; }
	/**
	 * <p>Set the label size LabelSd.</p>
	 * @param iLabelSd Feeding margin of the head of the label
	 */
	public void setLabelSd(int iLabelSd){ m_iLabelSd = iLabelSd; }

	/**
	 * <p>Obtain the label size LabelSe.</p>
	 * @return m_iLabelSe : Hole (height) of the label with hole
	 */
	public int getLabelSe(){ return m_iLabelSe; }
	/**
	 * <p>Set the label size LabelSe.</p>
	 * @param iLabelSe Hole (height) of the label with hole
	 */
	public void setLabelSe(int iLabelSe){ m_iLabelSe = iLabelSe; }

	/**
	 * <p>Obtain the label size LabelSf.</p>
	 * @return m_iLabelSf : Paper length of the label
	 */
	public int getLabelSf(){ return m_iLabelSf; }
	/**
	 * <p>Set the label size LabelSf.</p>
	 * @param iLabelSf Paper length of the label
	 */
	public void setLabelSf(int iLabelSf){ m_iLabelSf = iLabelSf; }

	/**
	 * <p>Obtain the value of printable width.</p>
	 * @return m_iLineWidth : Printable width
	 */
	public int getLineWidth(){ return m_iLineWidth; }
	/**
	 * <p>Set the value of printable width.</p>
	 * @param iLineWidth Printable width
	 */
	public void setLineWidth(int iLineWidth){ m_iLineWidth = iLineWidth; }

}
