package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * PDF417Code クラスの固有のオプション項目を設定します。
 */
public class PDF417OptionalInfo
{
	/** PDF417Code の誤り訂正のレベル設定値 */
	protected int		m_iErrorCorrection	= -1;

	/** PDF417Code のコンパクトモード設定値 */
	protected int		m_iCompactMode		= -1;

	/** PDF417Code の１行中の文字数設定値 */
	protected int		m_iColumnCount		= -1;

	/** PDF417Code の行数設定値 */
	protected int		m_iRowCount			= -1;

	/** PDF417Code の縦横比の設定値 */
	protected int		m_iHeight			= -1;


	/**
	 * PDF417Code の誤り訂正のレベル情報を取得します。
	 * 
     *
	 * @return PDF417Code の誤り訂正のレベル情報
	 */
	public int getErrorCorrection(){
		// -1, the default of every field here, means unset. The creator then uses its own default
		// or omits the matching printer command.
		return m_iErrorCorrection;
	}

	/**
	 * PDF417Code の誤り訂正のレベル情報を設定します。
     *
     * @param iErrorCorrection PDF417Code の誤り訂正のレベル情報
	 */
	public void setErrorCorrection( int iErrorCorrection ){
		// Values 0 to 8 are used as the level, and other values are divided by 10, e.g. 40 becomes
		// 4.
		m_iErrorCorrection = iErrorCorrection;
	}

	/**
	 * PDF417Code のコンパクトモード情報を取得します。
	 * 
     *
	 * @return PDF417Code のコンパクトモード情報
	 */
	public int getCompactMode(){
		return m_iCompactMode;
	}

	/**
	 * PDF417Code のコンパクトモード情報を設定します。
	 * 
     *
     * @param iCompactMode PDF417Code のコンパクトモード情報
	 */
	public void setCompactMode( int iCompactMode ){
		m_iCompactMode = iCompactMode;
	}

	/**
	 * PDF417Code の１行中の文字数を取得します。
	 * 
	 *
	 * @return PDF417Code の１行中の文字数
	 */
	public int getColumnCount(){
		return m_iColumnCount;
	}

	/**
	 * PDF417Code の１行中の文字数を設定します。
	 * 
	 *
	 * @param iColumnCount PDF417Code の１行中の文字数
	 */
	public void setColumnCount( int iColumnCount ){
		m_iColumnCount = iColumnCount;
	}

	/**
	 * PDF417Code の行数を取得します。
	 * 
	 *
	 * @return PDF417Code の行数
	 */
	public int getRowCount(){
		return m_iRowCount;
	}

	/**
	 * PDF417Code の行数を設定します。
	 * 
	 *
	 * @param iRowCount PDF417Code の行数
	 */
	public void setRowCount( int iRowCount ){
		m_iRowCount = iRowCount;
	}

	/**
	 * PDF417Code の縦横比を取得します。
	 * 
	 *
	 * @return PDF417Code の縦横比
	 */
	public int getHeight(){
		return m_iHeight;
	}

	/**
	 * PDF417Code の縦横比を設定します。
	 * 
	 *
	 * @param iHeight PDF417Code の縦横比
	 */
	public void setHeight( int iHeight ){
		// A value of 1 makes the creator check height 2 and then halve the result.
		m_iHeight = iHeight;
	}
}
