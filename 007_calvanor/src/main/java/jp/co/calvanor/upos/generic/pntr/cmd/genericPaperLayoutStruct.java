/*
 * Holds paper layout settings for the command layer: a paper type code, six label layout
 * parameters Sa to Sf and a line width. Every value is a plain int with a matching getter and
 * setter and no validation, so callers must supply meaningful values. Defaults are set once in the
 * constructor, and a value read before any setter runs is that default.
 */
package jp.co.calvanor.upos.generic.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * ESC/POS(Bのコード体系)のコマンドで使用されるパラメータの設定クラスです。
 *
 * ESC/POS(Bのコード体系)に使用しているクラスです。
 */
public class genericPaperLayoutStruct extends CommonStruct {

//	-------------------------------------------------------------------------
//	メンバー変数宣言
//	-------------------------------------------------------------------------
	/** 用紙レイアウトタイプ */
	private int m_iPaperType;
	
	/** ラベル用紙用のレイアウト情報:Sa パラメタ */
	private int m_iLabelSa;

	/** ラベル用紙用のレイアウト情報:Sb パラメタ */
	private int m_iLabelSb;

	/** ラベル用紙用のレイアウト情報:Sc パラメタ */
	private int m_iLabelSc;

	/** ラベル用紙用のレイアウト情報:Sd パラメタ */
	private int m_iLabelSd;

	/** ラベル用紙用のレイアウト情報:Se　パラメタ*/
	private	int m_iLabelSe;

	/** ラベル用紙用のレイアウト情報:Sf パラメタ */
	private int m_iLabelSf;

	/** 行幅 */
	private int m_iLineWidth;

	/**
	 * Defaults are a roll paper type, zeros for Sa to Se, 800 for Sf and 576 for the line width.
	 */
	public genericPaperLayoutStruct(){
		super();

		//用紙レイアウトタイプ初期化:Roll = '0'
		m_iPaperType = genericPaperTypeConst.PAPER_TYPE_ROLL;

		//ラベル用紙用の各レイアウトパラメタ初期化:Sa～Se=0、Sf=800
		m_iLabelSa = 0;
		m_iLabelSb = 0;
		m_iLabelSc = 0;
		m_iLabelSd = 0;
		m_iLabelSe = 0;
		// Sf is the only label parameter with a nonzero default.
		m_iLabelSf = 800;

		m_iLineWidth = 576;
	}

	/**
	 * 用紙レイアウトタイプを取得します。
	 */
	public int getPaperType() {
		return m_iPaperType;
	}

	/**
	 * 用紙レイアウトタイプを設定します。
	 */
	public void setPaperType(int iPaperType) {
		// Any int is stored; nothing checks it against the four genericPaperTypeConst codes 0x30
		// to 0x33.
		this.m_iPaperType = iPaperType;
	}

	/**
	 * ラベル用紙用のレイアウト情報:Sa を取得します。
	 */
	public int getLabelSa() {
		return m_iLabelSa;
	}

	/**
	 * ラベル用紙用のレイアウト情報:Sa を設定します。
	 */
	public void setLabelSa(int iLabelSa) {
		// Label parameters are stored as given, including negative values.
		this.m_iLabelSa = iLabelSa;
	}

	/**
	 * ラベル用紙用のレイアウト情報:Sb を取得します。
	 */
	public int getLabelSb() {
		return m_iLabelSb;
	}

	/**
	 * ラベル用紙用のレイアウト情報:Sb を設定します。
	 */
	public void setLabelSb(int iLabelSb) {
		this.m_iLabelSb = iLabelSb;
	}

	/**
	 * ラベル用紙用のレイアウト情報:Sc を取得します。
	 */
	public int getLabelSc() {
		return m_iLabelSc;
	}

	/**
	 * ラベル用紙用のレイアウト情報:Sc を設定します。
	 */
	public void setLabelSc(int iLabelSc) {
		this.m_iLabelSc = iLabelSc;
	}

	/**
	 * ラベル用紙用のレイアウト情報:Sd を取得します。
	 */
	public int getLabelSd() {
		return m_iLabelSd;
	}

	/**
	 * ラベル用紙用のレイアウト情報:Sd を設定します。
	 */
	public void setLabelSd(int iLabelSd) {
		this.m_iLabelSd = iLabelSd;
	}

	/**
	 * ラベル用紙用のレイアウト情報:Seパラメタを取得します。
	 */
	public int getLabelSe() {
		return m_iLabelSe;
	}
	
	/**
	 * ラベル用紙用のレイアウト情報:Seパラメタを設定します。
	 */
	public void setLabelSe(int iLabelSe) {
		this.m_iLabelSe = iLabelSe;
	}

	/**
	 * ラベル用紙用のレイアウト情報:Sf を取得します。
	 */
	public int getLabelSf() {
		return m_iLabelSf;
	}

	/**
	 * ラベル用紙用のレイアウト情報:Sf を設定します。
	 */
	public void setLabelSf(int iLabelSf) {
		this.m_iLabelSf = iLabelSf;
	}
	
	/**
	 * <p>行幅を取得します。</p>
	 *
	 * @return 行幅
	 */
	public int getLineWidth(){
		return m_iLineWidth;
	}

	/**
	 * <p>行幅を設定します。</p>
	 *
	 * @param iLineWidth 行幅の指定値
	 */
	public void setLineWidth(int iLineWidth){
		// The width is stored without any range check.
		this.m_iLineWidth = iLineWidth;
	}
}
