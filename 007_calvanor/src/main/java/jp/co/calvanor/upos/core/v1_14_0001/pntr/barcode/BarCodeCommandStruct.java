package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * Holds a built barcode command with its size, margins and the positions of the lines above and
 * below it.
 */
public class BarCodeCommandStruct {

	protected int m_iHeight = 0;
	protected int m_iWidth = 0;


	/**
	 * Null until setCommand runs; the getter returns this same array rather than a copy.
	 */
	protected byte[] m_abyCommand = null;

	protected int m_iMaxHeight = 0;
	protected int m_iMaxWidth = 0;
	protected int m_iLeftMargin = 0;
	protected int m_iRightMargin = 0;
	protected int m_iTopMargin = 0;
	protected int m_iBottomMargin = 0;

	protected int m_iAboveLine = 0;
	protected int m_iBelowLine = 0;

	/**
	 * Defaults to the negative PTR_BC_LEFT (-1), not PTR_CBC_LEFT.
	 */
	protected int m_iAlignment = BarCodeCommandConst.PTR_BC_LEFT;

	public byte[] getCommand(){
		return m_abyCommand;
	}

	public void setCommand(byte[] abyCommand){
		m_abyCommand = abyCommand;
	}

	public int getWidth(){
		return m_iWidth;
	}

	public void setWidth(int iWidth){
		m_iWidth = iWidth;
	}

	public int getHeight(){
		return m_iHeight;
	}

	public void setHeight(int iHeight){
		m_iHeight = iHeight;
	}

	public int getAboveLine(){
		return m_iAboveLine;
	}

	public void setAboveLine(int iAboveLine){
		m_iAboveLine = iAboveLine;
	}

	public int getBelowLine(){
		return m_iBelowLine;
	}

	public void setBelowLine(int iBelowLine){
		m_iBelowLine = iBelowLine;
	}

	public int getAlignment(){
		return m_iAlignment;
	}

	public void setAlignment(int iAlignment){
		m_iAlignment = iAlignment;
	}

	public int getTopMargin(){
		return m_iTopMargin;
	}

	public void setTopMargin(int iTopMargin){
		m_iTopMargin = iTopMargin;
	}

	public int getBottomMargin(){
		return m_iBottomMargin;
	}

	public void setBottomMargin(int iBottomMargin){
		m_iBottomMargin = iBottomMargin;
	}

	public int getLeftMargin(){
		return m_iLeftMargin;
	}

	public void setLeftMargin(int iLeftMargin){
		m_iLeftMargin = iLeftMargin;
	}

	public int getRightMargin(){
		return m_iRightMargin;
	}

	public void setRightMargin(int iRightMargin){
		m_iRightMargin = iRightMargin;
	}
}
