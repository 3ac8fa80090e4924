package jp.co.calvanor.upos.disp.win;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * 汎用表示データ構造体ｸﾗｽです。
 */
public class DisplayDataStruct extends CommonStruct {

	/**
	 * デフォルトコンストラクタ
	 */
	public DisplayDataStruct() {
		super();
		// Every new instance, including subclasses, starts as character data (0x01) until
		// setDataType changes it.
		m_iDataType = 0x01;
	}

	/* --------------------------------------------------------------------- */
	/* -- public method -- */
	/* --------------------------------------------------------------------- */

	/**
	 * 汎用情報データタイプを取得します。<br> 
	 * メンバ変数「m_iDataType」のゲッターです。
	 * 
	 * @return 汎用情報データタイプ : 0x01(文字データ), 0x02(制御データ) 
	 */
	public int getDataType() {
		return m_iDataType;
	}

	/**
	 * 汎用情報データタイプを設定します。<br>
	 * メンバ変数「m_iDataType」のセッターです。
	 * 
	 * @param iDataType 汎用情報データタイプ : 0x01(文字データ), 0x02(制御データ) 
	 */
	public void setDataType(int iDataType) {
		// Any int is stored. Values other than 0x01 and 0x02 are not rejected here.
		m_iDataType = iDataType;
	}

	/* --------------------------------------------------------------------- */
	/* -- private member -- */
	/* --------------------------------------------------------------------- */
	/**
	 * 汎用情報データタイプ / 0x01(文字データ), 0x02(制御データ)
	 */
	private int m_iDataType;
}
