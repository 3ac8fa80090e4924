package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

/**
 * デバイスサービス用のPDF417オプション属性クラス。
 * 
 *
 */
public class PDF417OptionalInfo {
	
	/** 誤り訂正レベル*/
	protected int m_iErrorCorrection    = -1;
	/** 簡略モード*/
	protected int m_iCompactMode        = -1;
	/** コラム数*/
	protected int m_iColumnCount        = -1;
	/** 行数*/
	protected int m_iRowCount           = -1;
	/** 高さ*/
	protected int m_iHeight             = -1;
    
	
	/**
	 * コンストラクタ<br>
	 *
	 */
	public PDF417OptionalInfo(){
	}
	/**
	 * 誤り訂正レベルを取得します。<br>
	 *
	 * @return 誤り訂正レベル
	 */
	public int getErrorCorrection(){
	    // -1 in any field means unset. The PDF417 creator then uses its default and omits that
	    // setting command.
	    return m_iErrorCorrection;
	}
    
	/**
	 * 誤り訂正レベルを設定します。<br>
	 *
	 * @param iErrorCorrection 誤り訂正レベル
	 */
	public void setErrorCorrection(int iErrorCorrection){
	    // Levels 0 to 8 are sent as given. Other values except -1 are divided by 10, so 30 means
	    // level 3.
	    m_iErrorCorrection = iErrorCorrection;
	}

	/** 
	 * 簡略モードを取得する<br>
	 * 
	 * @return 簡略モード
	 */
	public int getCompactMode(){
	    return m_iCompactMode;
	}
	
	/**
	 * 簡略モードを設定する<br>
	 * 
	 * @param iCompactMode 簡略モード
	 */
	public void setCompactMode(int iCompactMode){
	    m_iCompactMode = iCompactMode;
	}
    
	/**
	 * コラム数を取得する<br>
	 * 
	 * @return コラム数
	 */
	public int getColumnCount(){
	    return m_iColumnCount;
	}
	
	/**
	 * コラム数を設定する<br>
	 * 
	 * @param iColumnCount コラム数
	 */
	public void setColumnCount(int iColumnCount){
	    m_iColumnCount = iColumnCount;
	}

    /** 
     * 行数を取得する<br>
     * 
     * @return 行数
     */
	public int getRowCount(){
	    return m_iRowCount;
	}
	
	/**
	 * 行数を設定する<br>
	 * 
	 * @param iRowCount 行数
	 */
	public void setRowCount(int iRowCount){
	    m_iRowCount = iRowCount;
	}
    
	/**
	 * 高さを取得する<br>
	 * 
	 * @return 高さ
	 */
	public int getHeight(){
	    return m_iHeight;
	}
	
	/**
	 * 高さを設定する<br>
	 * 
	 * @param iHeight 高さ
	 */
	public void setHeight(int iHeight){
	    m_iHeight = iHeight;
	}
}
