package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.util.Comparator;

/**
 * 拡張フォントの文字情報を管理するクラス<br>
 */
public class ExtentionCharacterStruct extends CharacterInformationStruct implements Comparator {

	/** フォント情報→基準線 */
	private int		m_iBaseLine;
	
	/** フォント情報→対応コードページ */
	private int		m_iCodePage;
	
	/** フォント情報→フォントの高さ */
	private int		m_iHeight;
	
	/** フォント情報→指定したフォントの種別 */
	private int		m_iNumber;
	
	/** フォント情報→登録状態 */
	private int		m_iRegisterd;

	/** フォント情報→ステーションの対応区分</br>
	 *  (0:未定義 1:JRN 2:REC 4:SLP 8:VALI)
	 */
	private int		m_iStation;

	/** フォント情報→フォントの幅 */
	private int		m_iWidth;

	/** フォント情報→フォントの行間 */
	private int		m_iLineFeed;

	/**
	 * Neither constructor sets this, so it stays 0 until setPrintCommand is called.
	 */
	private int		m_iPrintCommand;


	/**
	 * ExtentionCharacterStructコンストラクタ<br><br>
	 * 
	*/
	public ExtentionCharacterStruct() {
		super();
		
		m_iBaseLine= 0;
		
		// The default constructor starts the code page at -1; every other field starts at 0.
		m_iCodePage= -1;
		
		m_iHeight= 0;
		
		m_iNumber= 0;
		
		m_iRegisterd= 0;

		m_iStation= 0;

		m_iWidth= 0;

		m_iLineFeed= 0;

	}
	
	/**
	 * ExtentionCharacterStructコンストラクタ<br><br>
	 * 
	 * @param	iCodePage	コードページ
	 * @param   iStation	ステーション
	 * @param   iRegisterd	登録状態
	 * @param   iBaseLine	基準線
	 * @param   iLineFeed	行間
	 * @param   iHeight		フォントの高さ
	 * @param   iWidth		フォントの幅
	 * @param   iNumber		フォントの種別
	*/
	public ExtentionCharacterStruct(int	iCodePage,
						 			int	iStation,
						 			int	iRegisterd,
						 			int iBaseLine,
						 			int iLineFeed,
						 			int iHeight,
						 			int iWidth,
						 			int iNumber
						)	
	{
		
		m_iBaseLine = iBaseLine;
		m_iCodePage = iCodePage;
		m_iHeight	= iHeight;
		m_iNumber	= iNumber;
		m_iRegisterd= iRegisterd;
		m_iStation	= iStation;
		m_iWidth	= iWidth;
		m_iLineFeed = iLineFeed;
	
	}

	
	/**
	 * 基準線の変更<br>
	 * 
	 * @param  iBaseLine	基準線値
	 */
	public void setBaseLine(int iBaseLine) {
		m_iBaseLine = iBaseLine;
	}
    
	/**
	 * 基準線値の参照<br>
	 * 
	 */
	public int getBaseLine() {
		return m_iBaseLine;
	}

	/**
	 * コードページの変更<br>
	 * 
	 * @param  iCodePage	コードページ
	 */
	public void setCodePage(int iCodePage) {
		m_iCodePage = iCodePage;
	}
    
	/**
	 * コードページの参照<br>
	 * 
	 */
	public int getCodePage() {
		return m_iCodePage;
	}

	/**
	 * フォントの高さの変更<br>
	 * 
	 * @param  iHeight	高さ値
	 */
	public void setHeight(int iHeight) {
		m_iHeight = iHeight;
	}
    
	/**
	 * フォントの高さの参照<br>
	 * 
	 */
	public int getHeight() {
		return m_iHeight;
	}

	/**
	 * 特殊フォントの種別の変更<br>
	 * 
	 * @param  iNumber フォントの種別
	 */
	public void setNumber(int iNumber) {
		m_iNumber = iNumber;
	}
    
	/**
	 * 特殊フォントの種別の参照<br>
	 * 
	 */
	public int getNumber() {
		return m_iNumber;
	}

	/**
	 * 登録状態の変更<br>
	 * 
	 * @param  iRegisterd 登録状態
	 */
	public void setRegisterd(int iRegisterd) {
		m_iRegisterd = iRegisterd;
	}
    
	/**
	 * 登録状態の参照<br>
	 * 
	 */
	public int getRegisterd() {
		return m_iRegisterd;
	}

	/**
	 * ステーションの指定の変更<br>
	 * 
	 * @param  iStation ステーション
	 */
	public void setStation(int iStation) {
		m_iStation = iStation;
	}
    
	/**
	 * ステーションの指定の参照<br>
	 * 
	 */
	public int getStation() {
		return m_iStation;
	}

	/**
	 * フォントの幅の変更<br>
	 * 
	 * @param  iWidth フォントの幅
	 */
	public void setWidth(int iWidth) {
		m_iWidth = iWidth;
	}
    
	/**
	 * フォントの幅の参照<br>
	 * 
	 */
	public int getWidth () {
		return m_iWidth;
	}

	/**
	 * 行間の変更<br>
	 * 
	 * @param  iLineFeed 行間
	 */
	public void setLineFeed(int iLineFeed) {
		m_iLineFeed = iLineFeed;
	}
    
	/**
	 * 行間の参照<br>
	 * 
	 */
	public int getLineFeed () {
		return m_iLineFeed;
	}	

	/**
	 * プリントコマンドの変更<br>
	 * 
	 * @param  iPrintCommand プリントコマンド
	 */
	public void setPrintCommand(int iPrintCommand) {
		m_iPrintCommand = iPrintCommand;
	}
    
	/**
	 * プリントコマンドの参照<br>
	 * 
	 */
	public int getPrintCommand() {
		return m_iPrintCommand;
	}	

	/**
	 * フォントの幅の降順に並べるコンパレータ<br>
	 * nullは後ろに並べる<br>
	 * 
	 * @param lhp 比較対象
	 * @param rhp 比較対象
	 * 
	 * @return
	 * 戻り値< 0:lhpがrhpより前<br>
	 * 戻り値=0:lhpとrhpが同じ<br>
	 * 戻り値> 0:lhpがrhpより後<br>
	*/
	public int compare(Object lhp, Object rhp) {
		// Nulls sort last. When both are null the result is 1. Any non-null value that is not an
		// ExtentionCharacterStruct throws ClassCastException.
		if(lhp == null) return 1;
		if(rhp == null) return -1;
		
		// rhp minus lhp sorts by descending width. For example, widths 12 and 24 give 12, so the
		// wider one comes first.
		int iRslt = (((ExtentionCharacterStruct)rhp).getWidth() - 
				  		((ExtentionCharacterStruct)lhp).getWidth());
		
		return iRslt;
	}

}
