/*
 * Carries one generated barcode from the creator to its caller: the command bytes plus width,
 * height, alignment, margins, and the lines above and below the barcode. getRotateCommand reads
 * the command and margins from it and stores the wrapped command back into the same object.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

public class BarCodeCommandStruct {
	
	protected int		m_iHeight = 0;									// バーコードの高さ
	/**
	 * The creator sets this in dots, after dividing the code width by its resolution.
	 */
	protected int		m_iWidth = 0;									// バーコードの幅
	protected int		m_iMaxHeight = 0;								// バーコードのMAX高さ
	protected int		m_iMaxWidth = 0;								// バーコードのMAX幅

	protected int		m_iLeftMargin = 0;								// バーコードの左マージン
	protected int		m_iRightMargin = 0;								// バーコードの右マージン
	protected int		m_iTopMargin = 0;								// バーコードの上マージン
	protected int		m_iBottomMargin = 0;							// バーコードの下マージン
	protected int		m_iAboveLine = 0;								// バーコードの上ライン
	protected int		m_iBelowLine = 0;								// バーコードの下ライン
	/**
	 * Starts at -1, the value the creator's switch treats as left alignment.
	 */
	protected int		m_iAlignment = -1;								// バーコードの位置

	//バーコードの展開コマンド
	protected byte[]	m_abyCommand = null;

	public byte[] getCommand(){
		return m_abyCommand;
	}
	public void setCommand(byte[] commandand){
		m_abyCommand = commandand;
	}

	//幅
	public int getWidth(){
		return m_iWidth;
	}
	public void setWidth(int width){
		m_iWidth = width;
	}

	//高さ
	public int getHeight(){
		return m_iHeight;
	}
	public void setHeight(int height){
		m_iHeight = height;
	}

	//ライン
	public int getAboveLine(){
		return m_iAboveLine;
	}
	public void setAboveLine(int Above){
		m_iAboveLine = Above;
	}
	//ライン
	public int getBelowLine(){
		return m_iBelowLine;
	}
	public void setBelowLine(int Below){
		m_iBelowLine = Below;
	}

	//アライメント
	public int getAlignment(){
		return m_iAlignment;
	}
	public void setAlignment(int Position){
		m_iAlignment = Position;
	}

	//上余白
	public int getTopMargin(){
		return m_iTopMargin;
	}
	public void setTopMargin(int topmargin){
		m_iTopMargin = topmargin;
	}
	// 下余白
	public int getBottomMargin(){
		return m_iBottomMargin;
	}
	public void setBottomMargin(int bottommargin){
		m_iBottomMargin = bottommargin;
	}

	//左余白
	public int getLeftMargin(){
		return m_iLeftMargin;
	}
	public void setLeftMargin(int leftmargin){
		m_iLeftMargin = leftmargin;
	}
	//右余白
	public int getRightMargin(){
		return m_iRightMargin;
	}
	public void setRightMargin(int rightmargin){
		m_iRightMargin = rightmargin;
	}

}
